/*
 * Shows a daily sales report and a close-day button, which is hidden when the global
 * sDailySalesCalledFrom value is "dailysales". onCreate starts the DailySalesReport AsyncTask,
 * which downloads the report text on a background thread. Its onPostExecute either renders that
 * text or, when the text fails its non-empty check, rebuilds a report from orders, replacements
 * and returns held in the application's general table. Rendering splits the text into lines and
 * turns each line into colored TextViews or two-column TableRows inside a TableLayout. The
 * progress dialogs, the button state and the split delimiter are fields shared by the activity and
 * the inner task, so the button must be bound before the task is executed.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;

public class DailySales extends Activity {
	LinearLayout lLinearLayout;
	Button bCloseDay;
	/**
	 * Static, so it outlives this activity instance; onCreateDialog creates it, and onCreate and
	 * onPostExecute dismiss it, which assumes onPreExecute has already called showDialog.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds the progress dialog
	 * only for this id.
	 */
	public static final int progress_bar_history = 1;
	/**
	 * Shared between CreateReviewTable and CreateTextBlockRowTwoCols: each call may reassign it,
	 * and the next two-column row splits on whatever value was set last.
	 */
	String sDelimiter = ",";
	/**
	 * Reused for every "No Network" alert; each error path overwrites it with a new dialog.
	 */
	AlertDialog alertDialog;
	
@SuppressLint("LongLogTag")
public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dayclosedailysales);
	
	MaproGlobal aState = (MaproGlobal) getApplicationContext();
	
	// The button must be found before the task runs, because onPreExecute and onPostExecute both
	// change its visibility and enabled state.
	bCloseDay=(Button)findViewById(R.id.btnDayClose);
	
	if (aState.sDailySalesCalledFrom.trim().toLowerCase().equals("dailysales"))	
	{
		bCloseDay.setVisibility(View.GONE);
	}
	else
	{
		bCloseDay.setVisibility(View.VISIBLE);
	}
	
	bCloseDay.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v)
		{
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
						
			// Unpushed orders block closing the day: the user is sent to push them first, and only
			// a clean state opens the day-close screen.
			if(appState.GetContentsGenTable("UnpushedDataFound").trim().equalsIgnoreCase("Y"))
			{	
				String PickupOrderDetails = appState.GenerateStoredOrdersDetailMessage();
				ShowConfirmation("",PickupOrderDetails);	
			}
			else
			{
				Intent intDayclose = new Intent("com.example.mapro.Dayclose");
				startActivity(intDayclose);
				finish();
			}
		}//End of onclick of Day close button		
	});//End of setOnClickListener of Day close button
		
	// The data connection is switched on before the task is executed, so the download in
	// doInBackground has a network to use.
	aState.updateActivityLog("DailySales");
	try
	{
		aState.TurnOnDataConnection();
		// execute() runs onPreExecute on this thread before it returns, so the button is hidden
		// and both progress dialogs are requested by the time the next line runs.
		new DailySalesReport(DailySales.this).execute();		
	}
	catch (Exception eLogins) {
		Log.i("Exception Occured in daily sales report ..... " , eLogins.toString());
		
		bCloseDay.setEnabled(false);
		 alertDialog = new AlertDialog.Builder(DailySales.this).create();

		 // Setting Dialog Title
		 alertDialog.setTitle("No Network");

		 // Setting Dialog Message
		 alertDialog.setMessage("Connection Timed out please try again later.");



		 // Setting OK Button
		 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog,	int which) { } });

		 // Showing Alert Message
		 alertDialog.show();
		
									
    	
	}
	
	// If the managed progress dialog is already showing at this point, it is dismissed here; the
	// task's own dialog stays up until onPostExecute.
	if(progressDialog != null && progressDialog.isShowing())
	{
		progressDialog.dismiss();	
	}
}//End of onCreate method

/**
 * The dialog cannot be cancelled and offers only "Push Orders", so the user can leave it only by
 * going to the stored-items screen, which also finishes this activity.
 */
public void ShowConfirmation(String Title,String Message)
{
	AlertDialog.Builder alert = new AlertDialog.Builder(DailySales.this);
	alert.setMessage(Message);
	alert.setCancelable(false);
	alert.setPositiveButton("Push Orders", new DialogInterface.OnClickListener() 
	{
		public void onClick(DialogInterface dialog,int whichButton){
			
			Intent intr=new Intent("com.example.mapro.StoredItems");
			startActivity(intr);
			finish();
			
		}			
	});
	
	AlertDialog alertDialogPickupOrders = alert.create();
	alertDialogPickupOrders.show();
}


private String[] readDB(String key)
{
	String[] returnValue;					
		
	MaproGlobal appState = (MaproGlobal) getApplicationContext();	
	returnValue = appState.getList(key);
	
	return  returnValue;
}//End of readDB method

public void onBackPressed(){
	   
	DoThisOnBackButtonClick();
	
}//End of onBackPressed method

/**
 * Shared by the hardware back key and the menu's back item: both open the menu screen and finish
 * this activity rather than popping the back stack.
 */
public void DoThisOnBackButtonClick()
{
	Intent intMenuListAdv = new Intent("com.example.mapro.MenuListAdv");
	startActivity(intMenuListAdv);
	finish();
}//End of DoThisOnBackButtonClick method

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.dailysalesmenu, menu);
	return true;
}//End of onCreateOptionsMenu method

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	switch (item.getItemId()) {
	case R.id.retback:
		DoThisOnBackButtonClick();
	    return true;	            
	default:
	    return super.onOptionsItemSelected(item);
	}
}//End of onOptionsItemSelected method

/**
 * Called through showDialog in onPreExecute. The dialog is stored in the static field so other
 * methods can dismiss it; any other id yields no dialog.
 */
protected Dialog onCreateDialog(int id) {
	switch (id) {
	case progress_bar_history:
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Processing ...");
		progressDialog.setTitle("Daily Sales Report");
		progressDialog.setProgress(0);
		progressDialog.setCancelable(false);
		progressDialog.show();
        return progressDialog;
	default:			
		return null;
	}
}//End of onCreateDialog method


/**
 * Builds the report from stored data when the server gives none. The header holds the date,
 * salesperson name and call counts. Per-retailer amounts come from orders, replacements, goods
 * returns and expiry returns, followed by a per-product quantity list and totals. Any uncaught
 * exception, such as a stored entry with too few fields, makes the whole method return "error".
 */
@SuppressLint("LongLogTag")
public String CalculateDailySalesReportLocally()
{		
	String sFinal= "";		
	int iVisitedCalls=0 , iProductiveCalls=0, iNonProductiveCalls=0, iNewlyAddedRetailers=0;
	MaproGlobal appState = (MaproGlobal)getApplicationContext();
	
	int dCurrentYear = 0;
    int dCurrentMonth = 0;
    int dCurrentDay = 0;
	String SPName = "";
	
	try
	{
		Calendar c = Calendar.getInstance(); 
		dCurrentYear   = c.get(Calendar.YEAR);
		dCurrentMonth  = c.get(Calendar.MONTH);
		dCurrentDay    = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1. The date is written day-month-year with no
		// zero padding.
		String sCalendarDate = String.valueOf((dCurrentDay) + "-"+ String.valueOf(dCurrentMonth+1))+ "-" + String.valueOf(dCurrentYear);
		
		SPName = appState.GetContentsGenTable("SPNAME");
		
		// Only the part before the first "#" is kept as the name; a value with no "#", or one that
		// starts with "#", gives a blank name.
		if (SPName.indexOf("#") > 0)
		{		
			try
			{
				String[] sSPNames = appState.split(SPName,"#");
				SPName = sSPNames[0];									
			}
			catch (Exception eSPName) {
				SPName = "";													
			}				
	
		}	
		else
		{
			SPName = "";
		}
				
		iNonProductiveCalls=appState.getNoOrderCount();
		iProductiveCalls=appState.getOrderedCount();
				
		ArrayList<String> alTotalOrderAndReplItems = new ArrayList<String>();
		ArrayList<String> alRetailersList = new ArrayList<String>();
		ArrayList<String> alOrderedItemsList = new ArrayList<String>();
				
		int iTotOrdRetQty=0;
		double iTotOrdRetValue=0;
		
		appState.FillORetailerArray();
		iNewlyAddedRetailers=0;
		
		try
		{
			// A missing or non-numeric count leaves the newly added retailers at 0 instead of
			// failing the report.
			iNewlyAddedRetailers=Integer.parseInt(appState.GetContentsGenTable("NEWLYADDEDRETSTBL"));
		}
		catch (Exception e) {				
		}
		
		// Visited calls are the ordered count plus the no-order count; for example, 7 with orders
		// and 3 without gives 10.
		iVisitedCalls=iProductiveCalls+iNonProductiveCalls;	
		// The first line, "date | name:", is what CreateReviewTable splits on "|" for the heading.
		// The second line, starting with a space, becomes its summary row.
		sFinal = sCalendarDate +" | "+SPName+":\n Total Retailers:"+appState.ClusterRetailersCount
				+"\n Visited Calls:"+iVisitedCalls+"\n Productive Calls:"+iProductiveCalls
				+"\n Non-productive Calls:"+iNonProductiveCalls+"\n Newly Added Retailers:"+iNewlyAddedRetailers  +"\n";
				
		String sSplitRSR = "";
						
		// Entries are separated by "~", and each one is "retailerId#retailerName". The id is the
		// key suffix for every per-retailer lookup below.
		String sOrderedRetailerTBL = appState.GetContentsGenTable("OrderedRetailerTBL");								
		if (!sOrderedRetailerTBL.trim().equals(null))
		{
			if (sOrderedRetailerTBL.trim() != "")
			{
				String[] arrOrderedRetailer = appState.split(sOrderedRetailerTBL,"~");
				for (int k =0;k<arrOrderedRetailer.length;k++)
				{
					if (!arrOrderedRetailer[k].trim().equals(null))
					{
						if (arrOrderedRetailer[k].trim() != "")
						{
							String[] sSRRetailerDetail = appState.split(arrOrderedRetailer[k],"#");
							String sSRRetailerName = sSRRetailerDetail[1];
							String sSRRetailer = sSRRetailerDetail[0];					
							// The list of this retailer's order ids; each id plus the retailer id
							// keys one stored order text.
							String[] arrRetSRItemsId = appState.split(appState.GetContentsGenTable("ORDEREDRETAILERINDEX"+sSRRetailer),"~");
							double dActualSRValue=0;
							for (int l =0;l<arrRetSRItemsId.length;l++)
							{
								if (!String.valueOf(l).trim().equals(null))
								{
									if (!String.valueOf(l).trim().equals(""))
									{
										String sOrderSplitRSR="";
										// One stored order: "~"-separated lines whose "#" fields
										// hold, at index 2, a "^"-separated product list. Each
										// product is ":"-separated with the id at 1, the quantity
										// at 3 and two free quantities at 4 and 6.
										sOrderSplitRSR = appState.GetContentsGenTable("RETAILERORDER"+arrRetSRItemsId[l]+sSRRetailer);								
										
										if (sOrderSplitRSR != "")
										{
											// a failing order line ends the scan of this order's lines
											try
											{
												String[] arrOrderedRetailerDetail = appState.split(sOrderSplitRSR,"~");
												for (int m =0;m<arrOrderedRetailerDetail.length;m++) 
												{
													if (!arrOrderedRetailerDetail[m].trim().equals(null))
													{
														if (arrOrderedRetailerDetail[m].trim() != "")
														{											
															String[] ordrwise = appState.split(arrOrderedRetailerDetail[m],"#");
															String[] prodrwise = appState.split(ordrwise[2],"^");
															for (int p =0;p<prodrwise.length;p++)
															{
																// a failing product skips the rest of this line
																try
																{
																	String[] splitprod = appState.split(prodrwise[p], ":");
																	String productid = splitprod[1];
																	String qty = splitprod[3];
																	
																	double freeqty = 0.0;
																	try{
																		// The two free-quantity fields are summed and
																		// rounded; either one missing or non-numeric gives
																		// 0.
																		freeqty = appState.round(Double.parseDouble(splitprod[4]) + Double.parseDouble(splitprod[6]));
																	}
																	catch(Exception e)
																	{
																		freeqty = 0.0;
																	}
																	// Entries are "productId,qty(qty + 0),free". With no
																	// free quantity the third field is left empty, and
																	// the aggregation below then reads it as 0.
																	if(freeqty == 0.0)
																	{
																		alOrderedItemsList.add(productid + "," + qty +"(" + qty + " + 0)"+ ","); 
																	}
																	else
																	{
																		alOrderedItemsList.add(productid + "," + qty +"(" + qty + " + 0)" + ","+freeqty); 
																	}
																}
																catch (Exception eProduct) {
																	break;
																}
															}
															// a line without a fourth field ends the scan of this order
															String sLineField = ordrwise[3];
														}
													}
												}
											}
											catch (Exception eOrderLines) {
											}
											
											try
											{
												// The order value is the ninth "#"-separated field
												// of the whole stored order text. A missing or bad
												// field is logged and adds nothing to this
												// retailer's order amount.
												dActualSRValue = dActualSRValue + Double.parseDouble(appState.split(sOrderSplitRSR,"#")[8]);
											}
											catch (Exception eOrderValue) {
												Log.i("Exception OCcured in getting ordered items ", eOrderValue.toString());
											}
										}
									}
								}	
							}							
							String sRetailerReplIndex = appState.GetContentsGenTable("RETAILERREPLINDEX"+sSRRetailer);
							double iPerRetReplAmount = 0.0;
							double dReplValue = 0.0;
							double dReplPrice = 0.0;
							double dReplQty = 0.0;
							
							// An index without a "~" after its first character is treated as
							// having no replacements.
							if (sRetailerReplIndex.indexOf("~")>0)
							{
								String[] arrRetReplIds = appState.split(sRetailerReplIndex,"~");	
								for (int j=0;j<arrRetReplIds.length;j++)
								{
									try
									{
										if (arrRetReplIds[j] !="")
										{
											// Replacement records are ":"-separated, and each is
											// "#"-separated with the SKU at 1, the quantity at 3
											// and the unit price at 4.
											String sRetReplCodes[] = appState.split(appState.GetContentsGenTable("RETAILERREPL"+arrRetReplIds[j]+sSRRetailer),":");
											for (int k1 =0;k1<sRetReplCodes.length;k1++)
											{
												if (sRetReplCodes[k1] !="")
												{
													String[] sProducts = appState.split(sRetReplCodes[k1],"#");
													// The price point is read at position k, the index
													// of the current retailer within OrderedRetailerTBL.
													String pricepointid = appState.GetPricePointIDOfSelectedPricePoint(appState.arrORetPricePointList[k]);
													String SelectItemVAT = GetVatPercentageForItem(sProducts[1],pricepointid);
													dReplQty=Double.parseDouble(sProducts[3]);											
													dReplPrice=Double.parseDouble(sProducts[4]);
													dReplValue = dReplQty * dReplPrice;
													// VAT is added as a percentage of the line value.
													// For example, quantity 2 at price 50 gives 100, and
													// 5 percent VAT makes it 105 before rounding.
													dReplValue = dReplValue + Double.parseDouble(SelectItemVAT)*dReplValue/100;
													iPerRetReplAmount = iPerRetReplAmount + appState.round(dReplValue);		
												}
											}												
										}
									}
									catch (Exception eRetReplGet) {									
										Log.i("Exception OCcured in getting replacement items " , eRetReplGet.toString());
										
									}
									
								}
							}
							else
							{
								iPerRetReplAmount = 0;
							}
							
							// Goods returns use the same index scheme as replacements, but their
							// records are "|"-separated with the SKU at 0 and the value taken as
							// field 3 times field 2.
							String sRetSRIndex = appState.GetContentsGenTable("RETAILERSRINDEX"+sSRRetailer);
							double dGoodsRetAmount = 0.0;
							if (sRetSRIndex.indexOf("~") > 0 )
							{
								String[] sSRIds = appState.split(sRetSRIndex,"~");
								
								for (int l1=0;l1< sSRIds.length;l1++)
								{
									if (sSRIds[l1] != "")
									{
										try
										{
											sSplitRSR = appState.GetContentsGenTable("RETAILERSR"+sSRIds[l1]+sSRRetailer);
											
											// A failure in one return id is logged and skips only
											// that id's remaining records; the other ids are still
											// summed.
											String[] sGoodReturn = appState.split(sSplitRSR,"~");
											for (int k1=0;k1 < sGoodReturn.length;k1++)
											{
												if (sGoodReturn[k1] != "")
												{	
													String[] sItems = appState.split(sGoodReturn[k1],"|");
													String pricepointid = appState.GetPricePointIDOfSelectedPricePoint(appState.arrORetPricePointList[k]);
													String SelectItemVAT = GetVatPercentageForItem(sItems[0],pricepointid);
													double dTempValue = Double.parseDouble(sItems[3])*Double.parseDouble(sItems[2]);
													dTempValue = dTempValue + Double.parseDouble(SelectItemVAT)*dTempValue/100;
													dGoodsRetAmount = dGoodsRetAmount + appState.round(dTempValue);
												}
											}
										}
										catch (Exception egr) {
											Log.i("Exception OCcured in getting goodsReturn items " , egr.toString());
											
										}
										
									}
								}
							}
							
							double dExpRetAmount = 0.0;
							// Expiry returns follow exactly the goods-return layout and VAT rule,
							// under their own key prefixes.
							String sRetExpIndex = appState.GetContentsGenTable("RETAILEREXPINDEX"+sSRRetailer);
							if (sRetExpIndex.indexOf("~") > 0)
							{
								String[] sExpIds = appState.split(sRetExpIndex,"~");
								
								for (int l1=0;l1< sExpIds.length;l1++)
								{
									if (sExpIds[l1] != "")
									{
										try
										{
											sSplitRSR = appState.GetContentsGenTable("RETAILEREXP"+sExpIds[l1]+sSRRetailer);
											
											String[] sGoodReturn = appState.split(sSplitRSR,"~");
											for (int k1=0;k1 < sGoodReturn.length;k1++)
											{
												if (sGoodReturn[k1] != "")
												{	
													String[] sItems = appState.split(sGoodReturn[k1],"|");
													String pricepointid = appState.GetPricePointIDOfSelectedPricePoint(appState.arrORetPricePointList[k]);
													String SelectItemVAT = GetVatPercentageForItem(sItems[0],pricepointid);
													double dTempValue = Double.parseDouble(sItems[3])*Double.parseDouble(sItems[2]);
													dTempValue = dTempValue + Double.parseDouble(SelectItemVAT)*dTempValue/100;
													dExpRetAmount = dExpRetAmount + appState.round(dTempValue);
												}
											}
										}
										catch (Exception epr) {
											Log.i("Exception OCcured in getting goodsReturn items " , epr.toString());
											
										}
										
									}
								}
							}								
														
							// Net value per retailer is order plus replacement, minus goods return
							// plus expiry return. For example, 500 + 50 − (10 + 20) adds 520 to
							// the total.
							iTotOrdRetValue = iTotOrdRetValue + (dActualSRValue + iPerRetReplAmount) - (dExpRetAmount + dGoodsRetAmount);
							
							String sOrderRetailerQty ="";

							// The " - Order Amount - " text is what CreateReviewTable later looks
							// for to split this entry into label and amount; the other amounts are
							// appended only when non-zero.
							sOrderRetailerQty = sSRRetailerName.toUpperCase() + " - Order Amount - "+String.valueOf(dActualSRValue);
							
							
							
							if (dGoodsRetAmount != 0.0)
							{
								sOrderRetailerQty = sOrderRetailerQty +" ,Goods Return Amount - "+String.valueOf(dGoodsRetAmount);
							}
							
							if (dExpRetAmount != 0.0)
							{
								sOrderRetailerQty = sOrderRetailerQty + " ,"+ "Expiry Return Amount - "+String.valueOf(dExpRetAmount);
							}
							
							if (iPerRetReplAmount != 0.0)
							{
								sOrderRetailerQty = sOrderRetailerQty +" ,Replacement Amount - "+String.valueOf(iPerRetReplAmount);
							}
			
							alRetailersList.add(sOrderRetailerQty);
						}
					}
				}
			}										
		}
		
		// Merges entries for the same product id. Quantities and the free-quantity third field are
		// added, so the final list holds one line per product.
		for(int l=0;l<alOrderedItemsList.size();l++)
		{
			if(alOrderedItemsList.get(l).trim().equals(null) || alOrderedItemsList.get(l).trim() == "")
			{
				
			}
			else
			{
				String sItemLine = alOrderedItemsList.get(l);
				String[] sku1 = appState.split(sItemLine, ",");
				String pid1 = sku1[0];
				String qty = appState.split(sku1[1],"(")[0];
				Double dQty = Double.parseDouble(qty);
				// The third field is empty when there was no free quantity, so a missing or blank
				// field counts as 0.
				Double value = (sku1.length > 2 && sku1[2].trim().length() > 0) ? Double.parseDouble(sku1[2].trim()) : 0.0;
				double dproducts = 0;
				double dvalues = 0;
				int found = 0;
				// Matching on "id," rather than just the id keeps "P1" from matching "P10".
				for(int m=0;m<alTotalOrderAndReplItems.size();m++)
				{
					if(alTotalOrderAndReplItems.get(m).startsWith(pid1 + ","))
					{
						found = 1;
						String subsku = alTotalOrderAndReplItems.get(m);
						String[] getqty = appState.split(subsku,",");
						String tempqty = getqty[0];
						double subqty = Double.parseDouble(appState.split(getqty[1],"(")[0]);
						double subvalue = Double.parseDouble(getqty[2]);
						dproducts = subqty + dQty;
						dvalues = subvalue + value;
						String a = alTotalOrderAndReplItems.get(m);
						a.toString();
						// Merged lines use " (" and " , " with spaces. The split on "(" and the
						// parse below still work because Double.parseDouble ignores surrounding
						// whitespace.
						alTotalOrderAndReplItems.set(m, pid1 + "," + dproducts + " ("+dproducts+" + 0)" + " , "+ dvalues);
						break;
					}
					
				}
				if(found ==0)
				{
					alTotalOrderAndReplItems.add(pid1 + "," + dQty + " ("+dQty+" + 0)" + " , "+ value);
				}			
			}
			
		}
		String rep = "";
		// Total quantity adds the whole-number part of each product's quantity. For example,
		// "P1,7.0 (7.0 + 0) , 3.0" adds 7.
		for (int h=0;h<(alTotalOrderAndReplItems.size());h++)
		{
			String[] values = appState.split(alTotalOrderAndReplItems.get(h),",");
			String prodv = values[1];
			String[] dv = appState.split(prodv,"(");
			iTotOrdRetQty=iTotOrdRetQty+(int)Double.parseDouble(dv[0]);
			rep = rep +  alTotalOrderAndReplItems.get(h)+"\n";
		}
		
		// Retailer entries all go on one line, separated by ", ". The totals follow on that same
		// line, ahead of the trailing blank lines.
		sFinal = sFinal+rep+" Ordered Retailers: ";
		for (int h=0;h<alRetailersList.size();h++)
		{
			sFinal=sFinal+alRetailersList.get(h)+ ", ";
			
		}			
					
		sFinal=sFinal+"Total Qty = "+iTotOrdRetQty+" Total Value= "+iTotOrdRetValue;				
		sFinal = sFinal+"\n \n \n";
	}
	catch (Exception eDailySalesReport) {			
		return "error";
	}
		
	return sFinal;		
}//End of CalculateDailySalesReportLocally method

/**
 * Looks up the VAT percentage for a SKU in the price point's item list. The list is "~"-separated
 * records of "|"-separated fields, matched on field 1 and returning field 4. With no list or no
 * match it returns an empty string, and the callers' parse of that lands in their catch blocks.
 */
public String GetVatPercentageForItem(String ItemSKUCode,String PricePointID)
{
	
    String[] arrItems;
    String[] arrItemDetails;    	
    
	MaproGlobal appState = ((MaproGlobal) this.getApplicationContext());
	String asVATPercentage  = "";
	
	String CurItemCode = "";
	String sCodeTable = appState.GetContentsGenTable("ERGRReplItemList"+PricePointID);
	
	if (sCodeTable != "")
	{
		arrItems = appState.split(sCodeTable,"~");	
		for (int j=0;j<arrItems.length;j++)
		{
			if (arrItems[j]!= "") 
			{
				arrItemDetails = appState.split(arrItems[j],"|");
				CurItemCode = arrItemDetails[1];
				if (CurItemCode.equals(ItemSKUCode))
				{
					return arrItemDetails[4];
				}											
			}
		}
	}
	
	return asVATPercentage;
}//End of GetVatPercentageForItem method

/**
 * Appends the built table below the existing content of the layout; calling it twice would add a
 * second table.
 */
public void DisplayDailySalesReport(String msData)
{
	lLinearLayout = (LinearLayout) findViewById(R.id.linearlayout1);
	lLinearLayout.setPadding(0,0,0,0);
	lLinearLayout.setPadding(1,0,0,0);
	lLinearLayout.addView(CreateReviewTable(msData));
}//End of DisplayDailySalesReport method

public TableLayout CreateReviewTable(String msData)
{
	MaproGlobal appState = (MaproGlobal) getApplicationContext();	
	
	TableLayout table = new TableLayout(this);
	table.setShrinkAllColumns(true);
	table.setStretchAllColumns(true);
	
	String[] sReportSet;
	String[] sMessageData;
	String[] sFOSPersonalDetails; 
	String[] sTerritoryKeyData;
	String[] sOrderDetails;
	
	
	try 
	{
		//Adding title for ReviewTable	
		table.addView(CreateTextBlock("Daily Sales", 45,"Header"));
			
		if (msData.indexOf("$$$$") > 0)
		{
			// several reports joined by "$$$$"
			sReportSet = appState.split(msData,"$$$$");
			
			for (int i=0;i<sReportSet.length;i++)
			{				
				sTerritoryKeyData = appState.split(sReportSet[i],"\n");
				
				table.addView(CreateTextBlock("========================================================", 20,"Data"));						
				table.addView(CreateTextBlock(sTerritoryKeyData[1], 20,	"Header"));
				
				// Name details split on "|". When field 1 holds "~"-separated messages, all but
				// the last are numbered as message rows and the last becomes a heading. Failures
				// here are printed and the rest of the report is still rendered.
				sFOSPersonalDetails = appState.split(sTerritoryKeyData[3], "|");
				
				try {
					if (sFOSPersonalDetails[1].indexOf("~") > 0)
					{
						sMessageData = appState.split(sFOSPersonalDetails[1],"~");
						int ix=0;
						int jx = 1;
						while (ix < sMessageData.length-1)
						{
							table.addView(CreateTextBlock(jx +". "+sMessageData[ix].trim(), 20,	"Message"));
							ix++;
							jx = jx + 1;
						}
						
						table.addView(CreateTextBlock(sMessageData[sMessageData.length -1].trim(), 20,	"Header"));
						table.addView(CreateTextBlock(sFOSPersonalDetails[0].trim(), 20,	"Data"));
					}
					else
					{
						table.addView(CreateTextBlock(sFOSPersonalDetails[1].trim(), 20,	"Header"));
						table.addView(CreateTextBlock(sFOSPersonalDetails[2].trim(), 20,	"Data"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Spaces are tripled, colons become spaces, and the first three characters are
				// dropped. For example, " Total Retailers:12" becomes "Total   Retailers 12".
				String sSummary = sTerritoryKeyData[4].replace(" ", "   ").replace(":", " ");
				table.addView(CreateTextBlock(sSummary.substring(3, sSummary.length()), 20,"Data"));
				
				if(sReportSet[i].toLowerCase().contains("Total Value".toLowerCase()))
				{		            
					    // The business figure is the lowercased text after "total value=" up to
					    // the first "day" that follows it.
					    table.addView(CreateTextBlock("Business  "+ appState.split((appState.split(sReportSet[i].toLowerCase(),"total value=")[1]),"day")[0], 20, "Data"));												
				}
				
		            table.addView(CreateTextBlock("Products Sold in Pcs", 20,"Header"));
		            for (int k=5; k<sTerritoryKeyData.length;k++)
		            {			    	          
		                
		                String retailData =sTerritoryKeyData[k];
		                String retName = retailData;
		                
		                if(retName != "")
		                {
		                	retailData = sTerritoryKeyData[k].trim();
		                
		                // For example, "SHOP - Order Amount - 500.0" splits on "-" into three
		                // parts, and the row text becomes "SHOP- 500.0". Setting the delimiter to
		                // "-" makes CreateTextBlockRowTwoCols put " 500.0" in the right-hand
		                // column.
		                if (retailData.indexOf("Order Amount -") > 0)
		                {
		                	String[] arrOrdeAmt = appState.split(retailData,",");
		                	for (int l=0;l<arrOrdeAmt.length;l++)
		                	{
		                		if (arrOrdeAmt[l].indexOf("-") > 0)
		                		{
		                			String[] arrAmtCatg = appState.split(arrOrdeAmt[l],"-");
		                			sDelimiter = "-";
		                			String s = arrAmtCatg[0].trim() + "-" + arrAmtCatg[2];
		                			 table.addView(CreateTextBlockRowTwoCols(s, 20,"Data"));
		                		}
		                	}
		                }
		                else if (retailData.indexOf("Total Qty=") >= 0)
		                {
		                	  // Splits a totals line at "Total Value=", so the quantity part is
		                	  // shown as a heading row and the value part as a data row.
		                	  int index = retailData.indexOf("Total Value=");
		                	  String query = retailData.substring(0, index);
		                	  String queryValue = retailData.substring(index, retailData.length());
		                	  table.addView(CreateTextBlockRowTwoCols(query, 20,"Header")); 
		                	  table.addView(CreateTextBlockRowTwoCols(queryValue, 20,"Data")); 
		                }
		                else
		                {
		                	 // Section labels and total lines are shown as red heading rows; the
		                	 // remaining lines are filtered below.
		                	 if (retailData.indexOf("Base Productwise")>=0 || retailData.indexOf("Ordered Retailers") >= 0  || retailData.indexOf("Total Qty") >= 0  || retailData.indexOf("Total Value") >= 0)
		                	 {
		                		 table.addView(CreateTextBlockRowTwoCols(retailData.trim(), 20,"Header"));	                 
		                	 }
		                	 else
		                	 {
		                		 // day status, competitor, feedback and other work lines are not shown here
		                		 if (retailData.trim().indexOf("Day not closed") < 0
		                				 && retailData.indexOf("Day Closed") < 0
		                				 && retailData.indexOf("Competetor Activity") < 0
		                				 && retailData.indexOf("Market Feedback") < 0
		                				 && retailData.indexOf("Other Work Done") < 0)
		                		 {
		                			 table.addView(CreateTextBlockRowTwoCols(retailData.trim(), 20,"Data"));
		                		 }
		                	 }
		                }
		                
		                
		                }
		                
		            }
			}
		}
		else
		{
			sOrderDetails = appState.split(msData,"\n");
			
			// In the single-report form, a line without "~" messages shows field 1 as the heading
			// and field 0 as the data row. For the local report that is the salesperson name above
			// the date.
			sFOSPersonalDetails = appState.split(sOrderDetails[0], "|");
			
			try {
				if (sFOSPersonalDetails[1].indexOf("~") > 0)
				{
					sMessageData = appState.split(sFOSPersonalDetails[1],"~");
					int ix=0;
					int jx = 1;
					while (ix < sMessageData.length-1)
					{
						table.addView(CreateTextBlock(jx +". "+sMessageData[ix].trim(), 20,	"Message"));
						ix++;
						jx = jx + 1;
					}
					
					table.addView(CreateTextBlock(sMessageData[sMessageData.length -1].trim(), 20,	"Header"));
					table.addView(CreateTextBlock(sFOSPersonalDetails[0].trim(), 20,	"Data"));
				}
				else
				{
						
					table.addView(CreateTextBlock(sFOSPersonalDetails[1].trim(), 20,	"Header"));
					table.addView(CreateTextBlock(sFOSPersonalDetails[0].trim(), 20,	"Data"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The stored route is shown as the text after its first ":", and only when the stored
			// value is not blank.
			String sRoute = appState.GetContentsGenTable("STOREROUTE");
			
			if (!sRoute.trim().equals(null) && sRoute.trim() != "")
			{
				sRoute = "Route : " + appState.split(sRoute,":")[1];
				
				table.addView(CreateTextBlock(sRoute, 20,	"Header"));
			}
			
			String sSummary = sOrderDetails[1].replace(" ", "   ").replace(":", " ");
			table.addView(CreateTextBlock(sSummary.substring(3, sSummary.length()), 20,"Data"));
			
			if(msData.toLowerCase().contains("Total Value".toLowerCase()))
			{		            
				    table.addView(CreateTextBlock("Business  "+ appState.split((appState.split(msData.toLowerCase(),"total value=")[1]),"day")[0], 20, "Data"));												
			}
			
			
			
	            table.addView(CreateTextBlock("Products Sold in Pcs", 20,"Header"));
	            // Unlike the multi-report branch, lines here are never filtered out; a "Day not
	            // closed" line is only shown as a heading.
	            for (int k=2; k<sOrderDetails.length;k++)
	            {			    	          
	                
	                String retailData =sOrderDetails[k];
	                String retName = retailData;
	                
	                if(retName != "")
	                {
	                	retailData = sOrderDetails[k].trim();
	                
	                if (retailData.indexOf("Order Amount -") > 0)
	                {
	                	String[] arrOrdeAmt = appState.split(retailData,",");
	                	for (int l=0;l<arrOrdeAmt.length;l++)
	                	{
	                		if (arrOrdeAmt[l].indexOf("-") > 0)
	                		{
	                			String[] arrAmtCatg = appState.split(arrOrdeAmt[l],"-");
	                			sDelimiter = "-";
	                			String s = arrAmtCatg[0].trim() + "-" + arrAmtCatg[2];
	                			 table.addView(CreateTextBlockRowTwoCols(s, 20,"Data"));
	                		}
	                	}
	                }
	                else if (retailData.indexOf("Total Qty=") >= 0)
	                {
	                	  int index = retailData.indexOf("Total Value=");
	                	  String query = retailData.substring(0, index);
	                	  String queryValue = retailData.substring(index, retailData.length());
	                	  table.addView(CreateTextBlockRowTwoCols(query, 20,"Header")); 
	                	  table.addView(CreateTextBlockRowTwoCols(queryValue, 20,"Data")); 
	                }
	                else
	                {
	                	 if (retailData.indexOf("Base Productwise")>=0 || retailData.indexOf("Ordered Retailers") >= 0  || retailData.indexOf("Total Qty") >= 0  || retailData.indexOf("Total Value") >= 0)
	                	 {
	                		 table.addView(CreateTextBlockRowTwoCols(retailData.trim(), 20,"Header"));	                 
	 	                	
	                	 }
	                	 else
	                	 {
		                	 if (retailData.trim().indexOf("Day not closed")>=0 )
							{
		                		 table.addView(CreateTextBlockRowTwoCols(retailData.trim(), 20,"Header"));
							}
		                	 else
		                	 {
		                		 table.addView(CreateTextBlockRowTwoCols(retailData.trim(), 20,"Data"));
		                	 }
			                 							                	
	                	 }
	                }
	                
	                
	                }
	                
	            }
		}				
		

		
	} catch (Exception eopDCTL) 
	{				
	}
	
	return table;
}//End of CreateReviewTable method

/**
 * Builds a single text row. "Data" is black, "Header" red and "Message" a fixed custom color; any
 * other type keeps the default text color.
 */
public TextView CreateTextBlock(String text,int iFontSize,String sMsgType) 
{
	TextView tv = new TextView(this);
    tv.setTextSize(iFontSize);        
    tv.setText(text);
    
    if (sMsgType.equals("Data"))
    {	    	
    	tv.setTextColor(Color.BLACK);
    	    	
    }
    else if (sMsgType.equals("Header"))
    {   
       tv.setTextColor(Color.RED);
    }
    else if (sMsgType.equals("Message"))
    {
    	tv.setTextColor(Color.parseColor("#df0054"));
    }
        
    return tv;
}//End of CreateTextBlock method

/**
 * Splits text into a left label and a right value using the shared sDelimiter, which labels
 * containing "Base Productwise Summary" or "Ordered Retailers:" reset first. The right column
 * holds the last piece, and the left holds everything before that piece's first occurrence. For
 * example, with "-", "SHOP- 500.0" becomes "SHOP-" and " 500.0".
 */
public TableRow CreateTextBlockRowTwoCols(String text,int iFontSize,String sMsgType)
{
	MaproGlobal aState = (MaproGlobal) this.getApplicationContext();
	
	TextView tv = new TextView(this);
	TextView tv2 = new TextView(this);
	
    tv.setTextSize(iFontSize);    
    tv2.setTextSize(iFontSize);
    
    // Fixed pixel widths of 450 and 100 for the label and value columns.
    tv.setWidth(450);
    tv2.setWidth(100);
    
    tv.setTextColor(Color.parseColor("#000000"));
	tv2.setTextColor(Color.parseColor("#000000"));
    
	TableRow row = new TableRow(this);
	row.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));    
	
	String[] sTemp = null;
	if (text.indexOf("Base Productwise Summary") >= 0)
	{
		sDelimiter = "-";		
	}
	
	if (text.indexOf("Ordered Retailers:") >= 0)
	{
		sDelimiter = ",";	
	}
	
	// The delimiter must appear after the first character. Text that starts with it, or lacks it,
	// becomes a single-column row.
	if (text.indexOf(sDelimiter) > 0)
	{
		sTemp = aState.split(text,sDelimiter);
		
		int j = sTemp.length;
		if (j > 0)					
		{
			tv.setText(text.substring(0, text.indexOf(sTemp[j-1])));
			tv2.setText(sTemp[j-1]);
		}
		else
		{
			tv.setText(text);
			tv2.setText("");
		}
		
	    row.addView(tv);
	    row.addView(tv2);    
	}
	else
	{
		// A lone "." or a blank line adds no view, so the row stays empty.
		if (text.trim().equalsIgnoreCase(".") || text.trim().equalsIgnoreCase("") )
		{
			
		}
		else
		{
			tv.setTextSize(iFontSize);   
			tv.setText(text);
		    
		    
		    if (sMsgType.equals("Data"))
		    {
		    	tv.setTextColor(Color.BLACK);
		    	
		    }
		    else if (sMsgType.equals("Header"))
		    {
		    	tv.setTextColor(Color.RED);
		    	
		    }
		    row.addView(tv);
		}		
	}

    
    // Applied last, so it sets the final color of both columns: black for "Data", red for
    // "Header".
    if (sMsgType.equals("Data"))
    {
    	tv.setTextColor(Color.BLACK);
    	tv2.setTextColor(Color.BLACK);
    }
    else if (sMsgType.equals("Header"))
    {
    	tv.setTextColor(Color.RED);
    	tv2.setTextColor(Color.RED);
    }    

    return row;
}

private void ShowReport(String msData)
{
}

/**
 * Downloads the report text off the UI thread. onPreExecute and onPostExecute run on the UI thread
 * and touch the activity's button and dialogs. Any failure is reported to onPostExecute as the
 * string "error".
 */
public class DailySalesReport extends AsyncTask<String,String,String> {
	
	private ProgressDialog dialog;
	public DailySalesReport(DailySales activity) 
	{
		// A second progress dialog, owned by this task, with the app's dialog style; it is shown
		// in onPreExecute and dismissed in onPostExecute.
		dialog = new ProgressDialog(activity,R.style.NewDialog);	
		
	}
	
	/**
	 * Reads every line of the response, joins the lines with "\n" and drops everything from the
	 * first "<!DOCTYPE" onward. For example, "report\n<!DOCTYPE html>..." becomes "report".
	 */
	@SuppressLint("LongLogTag") 
	@Override
    protected String doInBackground(String... aurl) 
	{       
    	String sResponse = "";
    	String url = "";
		ArrayList<String> sGenTbl = new ArrayList<String>();
    	try
    	{
    		 MaproGlobal appState = (MaproGlobal) getApplicationContext();
    		    	    	  
    		  // User id, password and route code are appended as query parameters to the
    		  // configured daily sales URL.
    		  url =appState.DailySalesURL +"&uid="+ appState.sUserId +"&pwd="+ appState.sPwd +"&routecode="+ appState.gRouteCode ;     		  
    		  // credentials are kept out of the log
    		  Log.i("Url Formed ", "For Daily Sales Report:   " + appState.DailySalesURL);
    		
    		  try{
    			  Log.i("URL Fired (run) =  ", appState.DailySalesURL);
    			  
    			  URL yahoo = new URL(url);
    			  URLConnection yc = yahoo.openConnection();
    			  // Connect and read timeouts are each 120000 ms, so a stalled server ends in the
    			  // catch below after at most two minutes per phase.
    			  yc.setConnectTimeout(120000);
    			  yc.setReadTimeout(120000);
    			  
    			  // The reader uses a 20000-character buffer; readLine strips the line endings,
    			  // which the loop below restores as "\n".
    			  BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
    			  String inputLine;
    			  Log.i("hi21234","hi221434");
    			  while ((inputLine = in.readLine()) != null)
    			  {
    				  Log.i("Line Read", inputLine);
    				  sGenTbl.add(inputLine);       
    			  }
    			  in.close();
    			  
    			  for (int j=0;j<sGenTbl.size();j++)
    			  {
    				  sResponse = sResponse + sGenTbl.get(j) + "\n";       
    			  }
    			  
    			  Log.i("AddResponseGenTable...line1 ", sResponse);
    			  int index = sResponse.toString().indexOf("<!DOCTYPE");
    			  Log.i("index -- ", String.valueOf(index));
    			  if (index >= 0) {
    				  sResponse = sResponse.substring(0, index).trim();
    			  }
    			  
    			  sGenTbl.clear();
    			  
    			  Log.i("sResponse here in GetUrlOutputCommon Function ", sResponse);
    		  }
    		  catch (Exception e) {
    			  Log.i("Connection Timeout", "Please try again later..." + e.toString());
    			  Log.i("Exception Occured",   "In GetUrlOutput   " + e.toString());		
    			  sResponse = "error";
    		  }
    		     		   
    		   Log.i("Response Obtained", "" + sResponse);			
    		   // A server reply whose full text is "error" in any case cannot be told apart from a
    		   // failed request, because both take this path.
    		   if (sResponse.equalsIgnoreCase("error")) 
    		   {
    			   return "error";
    		   }
    		   else 
    		   {
    			   return sResponse;	    			   
    		   }
    		    			
    	}
    	catch (Exception e) 
    	{	    	
    		Log.i("Exception Occured ", "In Outer Try Catch  " + e.toString());
    		return "error";	    		   	
    	}
    }
	    
	
    /**
     * Runs on the UI thread. It restores the button's visibility, then shows an alert for "error",
     * the downloaded report for usable text, or the locally calculated report otherwise. Finally
     * it dismisses both progress dialogs, ignoring failures.
     */
    @Override
    protected void onPostExecute(String sResponse) 
    {    	
    	super.onPostExecute(sResponse);
    	
    	MaproGlobal appState = (MaproGlobal) getApplicationContext();
	    String sReportText;
	    
	    // onPreExecute hid the button, so its visibility is restored here by the same rule
	    // onCreate uses.
	    if (appState.sDailySalesCalledFrom.trim().toLowerCase().equals("dailysales"))	
    	{
    		bCloseDay.setVisibility(View.GONE);	
    		
    	}
    	else
    	{
    		bCloseDay.setVisibility(View.VISIBLE);
    	}
		// progressDialog was set when onPreExecute's showDialog reached onCreateDialog, so this
		// dismissal depends on that call having happened.
		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
    	
		if (sResponse.equalsIgnoreCase("error"))
		{				    			
		    // The stored report is replaced by a timeout message, and close-day stays disabled
		    // until a report loads.
		    appState.DailySalesReport = "Connection has timed Out. Please try again later... ";
		    
		    bCloseDay.setEnabled(false);
		    
		    alertDialog = new AlertDialog.Builder(DailySales.this).create();

			 // Setting Dialog Title
			 alertDialog.setTitle("No Network");

			 // Setting Dialog Message
			 alertDialog.setMessage("Connection Timed out please try again later.");



			 // Setting OK Button
			 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog,	int which) { } });

			 // Showing Alert Message
			 alertDialog.show();
		}
		else
		{
		
			bCloseDay.setEnabled(true);
			// The raw server text is kept in global state before display, whether or not it turns
			// out to be usable.
			appState.DailySalesReport = sResponse;
			sReportText = appState.DailySalesReport;			
			
		
			if (!sReportText.trim().equals(null) && sReportText.trim() != "" && !sReportText.trim().equals("error"))
			{
				DisplayDailySalesReport(sReportText);
			}
			else
			{
				// The local calculation is the fallback when the server text fails the check
				// above; if it also fails, the same "No Network" alert is shown.
				sReportText = CalculateDailySalesReportLocally();
				
				if (sReportText.equals("error"))
				{
					alertDialog = new AlertDialog.Builder(DailySales.this).create();

					 // Setting Dialog Title
					 alertDialog.setTitle("No Network");

					 // Setting Dialog Message
					 alertDialog.setMessage("Connection Timed out please try again later.");



					 // Setting OK Button
					 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog,	int which) { } });

					 // Showing Alert Message
					 alertDialog.show();
				}
				else
				{
					DisplayDailySalesReport(sReportText);
				}							
								
			}				
		}
		

		// Every dismissal is wrapped separately, so a dialog that is already gone or was never
		// registered cannot stop the others from being closed.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		try {
			dismissDialog(progress_bar_history);
		} catch (Exception e) {
		}
		
		try {
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		 
    
    }//end of onPostExecute(String sResponse)
    
    /**
     * Hides close-day so the day cannot be closed while the report loads, and shows both the
     * managed progress dialog and the task's own dialog.
     */
    @Override
    protected void onPreExecute() 
    {           
    	bCloseDay.setVisibility(View.GONE);
    	showDialog(progress_bar_history);
    	
    	dialog.setMessage("Generating Daily Sales Report, please wait.");
        dialog.show();
    }
  }
}//End of Class DailySales
