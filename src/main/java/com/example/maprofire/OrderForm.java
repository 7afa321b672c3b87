package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OrderForm extends Activity 
{
	public TextView PurchaseItemLabel;
	public RelativeLayout layout;
	String ItemCode = "";
	String ItemName = "";
	String sSub1 = "", sSub2 = "";
	String NewItem = "";
	String DistributorStock = "";
	String ItemNameP = "";
	String[] TempArr = null, sTRArr = null;
	Vector<String> Stock = new Vector<String>();
	Vector<String> DistributorStockList = new Vector<String>();
	public List<TextView> LblsList = new ArrayList<TextView>();		
	public List<TextView> PhysicalStockList = new ArrayList<TextView>();		
	public List<EditText> oqtyTextList  = new ArrayList<EditText>();
	public List<EditText> stkTextList = new ArrayList<EditText>();
	public List<EditText> stkExpDetails = new ArrayList<EditText>();
	public List<ImageView> stkImage = new ArrayList<ImageView>();
	/**
	 * Shows the allowed free quantity in a short toast.
	 */
	private Runnable DisplayFreeQtyTask = new Runnable() {
		@Override
		public void run() {
			MaproGlobal myGlobalVars = (MaproGlobal) getApplicationContext();
			Toast.makeText(OrderForm.this, "Total Free Items : " + myGlobalVars.AllowedFreeQty, (0)).show();
		}
	};
	String sRevisedItemName = "";
	String[] arrMRPsArray = null;
	String[] arrMRPOtherDetails = null;
	String sMsg = "";
	
	@Override
	public void onPause()
	{
		super.onPause();
		Log.i("OrderForm", "Pause");
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		Log.i("OrderForm","Resume");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform);
		
		MaproGlobal myGlobalVars = (MaproGlobal) getApplicationContext();
		myGlobalVars.updateActivityLog("OrderForm");
			
		String[] arrSeparatedPurchaseItems = new String[1];
		String[] arrSeparatedFreeItems = new String[1];
		String[] arrSeparatedForPartialUpdation = new String[1];		
		int i = 0, j = 0,no_of_rows = 0;
		String sTmp = "",sToken = "";
		sToken = "";
		sTmp = "";
		Button btnBottomSave = (Button) findViewById(R.id.btnBottomSave);
		PurchaseItemLabel = (TextView) findViewById(R.id.PurchaseItemCount);
		
		layout = (RelativeLayout) findViewById(R.id.linearlayout1);		
		
		// There is one row per free item or per purchase item, depending on which list this form
		// is showing.
		if (myGlobalVars.sTypeOfItemsShOForm == "FREE")
			no_of_rows = myGlobalVars.arrFreeItems.length;
		else
			no_of_rows = myGlobalVars.arrPurchaseItems.length;

		btnBottomSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				AddCart();
			}
		});

		if(myGlobalVars.bGetDistributorStock==true)
		{
			
			String q = myGlobalVars.ConvertArrayToString(myGlobalVars.sItemsDistrStock,"~");
			if(!q.trim().equals("")){q.trim();}			
			
			if(!q.trim().equals("") && q.trim()!=null)
			{
				String[] items =myGlobalVars.split(q,"~");
				boolean bItemNumbersExists = false;
				if(q.contains(":")){
					bItemNumbersExists = true;					
				}
				if(bItemNumbersExists==true)
				{
					try
					{
						for (int k=0;k<myGlobalVars.arrPurchaseItems.length;k++)
						{				
							if(!myGlobalVars.arrPurchaseItems[k].trim().equals(null) && myGlobalVars.arrPurchaseItems[k].trim()!= "")
							{									
								String Tmpstr = myGlobalVars.arrPurchaseItems[k].trim();
								if (Tmpstr.contains("MRP"))
								{
									// Everything from "MRP" onward is dropped so the name can
									// match stock entries, e.g. "Soap 100g MRP 45" becomes "Soap
									// 100g".
									Tmpstr = myGlobalVars.split(Tmpstr, "MRP")[0];
									Tmpstr=Tmpstr.trim();
								}
								
								String item_phy_qty = "";
								String item_as_qty = "";
								String item_ob_qty = "";
								for (int m=0;m<items.length;m++){				
									if(!items[m].trim().equals(null) && items[m].trim()!= ""){
										// The first stock entry that contains the item name wins,
										// because of the break below. Field 1 after ':' is
										// physical stock and field 2 is booked stock.
										if(items[m].contains(Tmpstr)){								
											String stock_str = items[m];									
											item_phy_qty = myGlobalVars.split(stock_str,":")[1];
											item_ob_qty = myGlobalVars.split(stock_str,":")[2];
											int iTmpPhyQty = myGlobalVars.GetIntegerFromString(item_phy_qty);
											int iTmpObQty = myGlobalVars.GetIntegerFromString(item_ob_qty);
											// Available stock is physical stock minus booked
											// stock. A shortfall is shown in parentheses, e.g. PS
											// 10 and OB 14 give "AS ( -4 )".
											int iAvltQty = iTmpPhyQty - iTmpObQty; 					
											if (iAvltQty < 0)
											{ 
												item_as_qty = "PS  "+iTmpPhyQty+" , OB  "+iTmpObQty+" , AS ( "+ iAvltQty+" )";
											}
											else
											{
												item_as_qty = "PS  "+iTmpPhyQty+" , OB  "+iTmpObQty+" , AS  "+ iAvltQty ;	
											}										
											// DistributorStockList and Stock grow together, one
											// element per matched item, in purchase-item order.
											DistributorStockList.addElement(item_as_qty);
											Stock.addElement(items[m]);							
											break;
										}
									}											
								}						
							}												
						}
						Stock.size();
					}catch(Exception ex){
					}		
				} // If string contains item numbers & quantity.
				else
				{
					try
					{
						for (int k=0;k<myGlobalVars.arrPurchaseItems.length;k++)
						{				
							if(!myGlobalVars.arrPurchaseItems[k].trim().equals(null) && myGlobalVars.arrPurchaseItems[k].trim()!= "")
							{									
								ItemNameP = myGlobalVars.arrPurchaseItems[k].trim();
								for (int m=0;m<items.length;m++){				
									if(!items[m].trim().equals(null) && items[m].trim()!= ""){
										
										if(items[m].indexOf("-") > 0)
										{
											sTRArr = myGlobalVars.split(items[m], "-");
											// In this branch the name is the second dash-separated
											// field. For "A1-Soap-25" that is "Soap".
											ItemName = sTRArr[1];											
										}
																				
										if(ItemName.replace("\"", "").trim().equalsIgnoreCase(ItemNameP.trim()))
										{								
											if(items[m].contains("-"))
											{
												int indexForItemStockWiseQty = -1;
												// The quantity follows the last '-', so names that
												// contain dashes stay whole. For example,
												// "A1-Soap-25" gives an item part of "A1-Soap" and a
												// quantity of "25".
												indexForItemStockWiseQty = items[m].lastIndexOf('-');															
												String sItemPart = items[m].substring(0, indexForItemStockWiseQty);
												String sQtyPart = items[m].substring(indexForItemStockWiseQty+1, items[m].length());
												// Joining with "--" and taking field 1 yields the
												// quantity part, e.g. "A1-Soap--25" gives "25".
												String sAvailableQty = myGlobalVars.split(sItemPart+"--"+sQtyPart, "--")[1];
												DistributorStockList.addElement("Available   "+ sAvailableQty);	
											}									
										
											Stock.addElement(items[m]);							
											break;
										}
									}											
								}						
							}												
						}
					}catch(Exception ex){
							myGlobalVars.ConvertArrayToString(items,"~");
						}		
				}// If arr strings doesn't contain item numbers, just name of the item.
			} // Stock string not blank
		}//If Distributor stock is YES		

		Log.i(String.valueOf(no_of_rows), "No Of Products");

		// This must run before the restore loops below, which write into the edit texts in
		// oqtyTextList and read PhysicalStockList.
		layout.addView(tableLayout(no_of_rows));//This table layout will show items on order form
		
		//If Stock Yes
		if(myGlobalVars.bShowStockTBs == true)
		{
			AssignStockValuesToTextBoxex();
		}
		else
		{
			// The backup can switch the stock text boxes back on but never off.
			if(myGlobalVars.bStockYesNoBackup == true)
			{
				myGlobalVars.bShowStockTBs = myGlobalVars.bStockYesNoBackup;				
			}
		}
		
		if(myGlobalVars.CallFromReviewAndSave == true)
		{
			PurchaseItemLabel.setText("Allowed Free Qty ( "+ myGlobalVars.AllowedFreeQty+" )");
		}
		
		if(myGlobalVars.sShowingOrderFormFor.trim().equalsIgnoreCase("Order"))
		{
			sTmp = "";
			sToken = "";
			int iVectorSize = 0;				
			boolean bEntryFound = false;
			// An order entry belongs to this retailer and scheme when it contains
			// "retailer#scheme" anywhere in its text.
			sToken = myGlobalVars.sSelectedRetailerCode + "#" + myGlobalVars.sSelectedSchemeCode;
			iVectorSize = myGlobalVars.vctOrderVector.size();
			for(i = 0; i < iVectorSize; i++)
			{
				sTmp = myGlobalVars.vctOrderVector.elementAt(i);
				Log.i("sTmp::::", sTmp);
				if(sTmp.indexOf(sToken)>=0)
				{	
					Log.i("sToken====",sToken);					

					if(myGlobalVars.sTypeOfItemsShOForm == "PURCHASE" || myGlobalVars.sTypeOfItemsShOForm.equals("PURCHASE"))
					{

						if(myGlobalVars.sShowingOrderFormFor.trim().equalsIgnoreCase("Order"))
						{
							if(sTmp.indexOf("#")>=0)
							{
								arrSeparatedPurchaseItems = myGlobalVars.split(sTmp, "#");
								// Field 2 holds the purchase items, joined by '^'. Each item reads
								// code:...:...:qty, with the quantity at index 3.
								String sPurchaseItemsStr = arrSeparatedPurchaseItems[2];																																												
								if (sPurchaseItemsStr.indexOf("^")>=0)
								{
									arrSeparatedForPartialUpdation = myGlobalVars.split(sPurchaseItemsStr,"^");																	
									int varLen = arrSeparatedForPartialUpdation.length;														
									int iOrdrQry = 0;
									int iPurchaseQty = 0;
									for (int k = 0;k<varLen;k++)
									{
										if(arrSeparatedForPartialUpdation[k].indexOf(":")>=0)
										{
											arrSeparatedPurchaseItems = myGlobalVars.split(arrSeparatedForPartialUpdation[k], ":");															
											j = 0;
											// Row j is taken to belong to arrPurchaseItemCodes[j],
											// so the rows must follow the item-code order.
											for (EditText et:oqtyTextList)
											{													
												String sTemp2 = myGlobalVars.arrPurchaseItemCodes[j];
												String sTemp3 = arrSeparatedPurchaseItems[0];
												try
												{
													if(sTemp2==sTemp3 || sTemp2.equalsIgnoreCase(sTemp3))
													{	
														iOrdrQry = Integer.parseInt(arrSeparatedPurchaseItems[3]);
														// The label total is the sum of all restored
														// quantities. For example, entries of 3 and 5 give
														// "Purchase Items (8)".
														iPurchaseQty = iPurchaseQty + iOrdrQry;																	
														et.setText(Integer.toString(iOrdrQry));
														bEntryFound = true;
													}
													j++;	
												}
												
												catch(Exception ex)
												{
													myGlobalVars.MyDEBUG("CAUGHT ERROR HERE...SHOWORDERFORM!!!! " + ex.toString());
												}
																									
											}
										}
									}	
									
									PurchaseItemLabel.setText("Purchase Items (" + iPurchaseQty + ")");
									arrSeparatedPurchaseItems = null;
									arrSeparatedForPartialUpdation = null;									
								}
								arrSeparatedPurchaseItems = null;	
							}
						}
												
					}
					else
					{
						try 
					    {
							Thread.sleep(1000);
					    } 
					    catch (Exception e) 
					    {
							Log.i("Exception Occured IN","Thread.Sleep Method");
						}
					    
						if(sTmp.indexOf("#")>=0)
						{
							arrSeparatedFreeItems = myGlobalVars.split(sTmp, "#");
							// Field 7 holds the free items, joined by '^'. Each item reads
							// code:...:qty, with the quantity at index 2.
							String sFreeItemsStr = arrSeparatedFreeItems[7];
							Log.i("sFreeItemsStr---", sFreeItemsStr);																	
							if (sFreeItemsStr.indexOf("^")>=0)
							{
								arrSeparatedForPartialUpdation = myGlobalVars.split(sFreeItemsStr,"^");																	
								int varLen = arrSeparatedForPartialUpdation.length;														
								int iOrdrQry = 0;
								// The total is reset so it counts only the free items of the
								// matching entry.
								myGlobalVars.TotalFreeQuantityToBeDisplayed = 0;
								for (int k = 0;k<varLen;k++)
								{
									if(arrSeparatedForPartialUpdation[k].indexOf(":")>=0)
									{
										arrSeparatedFreeItems = myGlobalVars.split(arrSeparatedForPartialUpdation[k], ":");
										String sFreeItemCode = arrSeparatedFreeItems[0];
										j = 0;
										for (EditText et:oqtyTextList)
										{													
											String sTemp2 = myGlobalVars.arrFreeItemCodes[j];
											String sTemp3 = sFreeItemCode;
											try
											{
												if(sTemp2==sTemp3 || sTemp2.equalsIgnoreCase(sTemp3))
												{
													iOrdrQry = Integer.parseInt(arrSeparatedFreeItems[2]);
													myGlobalVars.TotalFreeQuantityToBeDisplayed = myGlobalVars.TotalFreeQuantityToBeDisplayed + iOrdrQry;																	
													et.setText(Integer.toString(iOrdrQry));
													et.setBackgroundResource(R.drawable.bgedittext);	
													bEntryFound = true;
												}
												j++;
											}
											catch(Exception ex)
											{
												myGlobalVars.MyDEBUG("CAUGHT ERROR HERE. FREE ITEMS..SHOWORDERFORM!!!! " + ex.toString());
											}

										}

									}
								}	
								PurchaseItemLabel.setText("Free Items (" + myGlobalVars.TotalFreeQuantityToBeDisplayed + ")");
								arrSeparatedFreeItems = null;
								arrSeparatedForPartialUpdation = null;
								
							}
							arrSeparatedFreeItems = null;																	
						}
						Log.i("Showing Free Items", "Over");
					}							
				}
			}	
			
			// When no saved order entry matched, quantities come from the entered-quantities
			// vector instead.
			if(bEntryFound==false)
			{
				AssignValuesToFormFromEntQtysVector();
			}
			Log.i("Added by Alex 4","Purchase Items ----------->"+myGlobalVars.TotalPurchaseItemsToBeDisplayed);
			Log.i("Added by Alex 5","Free Items ----------->"+myGlobalVars.TotalFreeQuantityToBeDisplayed);
			
			// The purchase total is shown only when it is above zero. The free total is added to
			// it when that is also above zero.
			if(myGlobalVars.sTypeOfItemsShOForm.equalsIgnoreCase("purchase"))
			{
				if(myGlobalVars.TotalFreeQuantityToBeDisplayed > 0)
				{
					if(myGlobalVars.TotalPurchaseItemsToBeDisplayed > 0)
					{
						Toast.makeText(this, "Total Purchase Item : " + myGlobalVars.TotalPurchaseItemsToBeDisplayed + "\nTotal Free Items : " + myGlobalVars.TotalFreeQuantityToBeDisplayed, (1)).show();						
					}					
				}
				else
				{
					if(myGlobalVars.TotalPurchaseItemsToBeDisplayed > 0)
					{
						Toast.makeText(this, "Total Purchase Item : " + myGlobalVars.TotalPurchaseItemsToBeDisplayed, (1)).show();
					}					
				}
			}	
		}
		else
		{
			// Outside order mode, each row takes its quantity from vctSRVector entries of the form
			// code|...|qty. Rows without a matching entry keep their current text.
			sToken = "";
			j = 0;			
			for (EditText et:oqtyTextList)
			{													
				String sTemp2 = myGlobalVars.arrPurchaseItemCodes[j];
				// Finds the first vctSRVector entry for this row's item code, or "" when there is
				// none.
				myGlobalVars.sVecEntry = GetVectorEntryForTheItem(myGlobalVars.vctSRVector,sTemp2);
				int iVectorSizeForSR = 0;

				iVectorSizeForSR = myGlobalVars.vctSRVector.size();					
				for(i = 0; i < iVectorSizeForSR; i++)
				{
					sTmp = myGlobalVars.vctSRVector.elementAt(i);
					if (sTmp.trim().equals(myGlobalVars.sVecEntry.trim()))
					{
						if(sTmp.indexOf("|")>0)
						{
						arrSeparatedPurchaseItems = myGlobalVars.split(sTmp, "|");
						String sOrdQty = arrSeparatedPurchaseItems[2];
						et.setText(sOrdQty);	
						et.setBackgroundResource(R.drawable.bgedittext);
						break;
						}
					}
				}
				j++;
			}			
		}
	}	
	
	/**
	 * Returns the first entry whose text before '|' equals the item code exactly, with case
	 * respected. Returns "" when nothing matches or the vector is empty.
	 */
	public String GetVectorEntryForTheItem(Vector<String> vec,String sItemCode)
	{
		String sMatchingItemEntry = "";
		String[] arrTmp = new String[1];
		int i=0;
		MaproGlobal myGlobalVars = (MaproGlobal) getApplicationContext();
		
		int iVectorSizeForSR = 0;

		iVectorSizeForSR = vec.size();
		
		for(i = 0; i < iVectorSizeForSR; i++)
		{
			sMatchingItemEntry = vec.elementAt(i);
			
			// A '|' at position 0 means an empty code, so such entries are treated the same as
			// entries with no '|'.
			if (sMatchingItemEntry.indexOf("|")>0)
			{
				arrTmp = myGlobalVars.split(sMatchingItemEntry, "|");
				if(arrTmp[0].equals(sItemCode))
				{
					break;
				}
				else
				{
					sMatchingItemEntry = "";
				}
			}
			else
			{
				sMatchingItemEntry = "";				
			}
		}
		return sMatchingItemEntry;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.orderformmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		final MaproGlobal myGlobalVars = (MaproGlobal) getApplicationContext();
		
		switch (item.getItemId()) 
		{
			case R.id.productinfo:
				Log.i("Starting Activity1","To view Images1");
				startActivity(new Intent("com.example.mapro.ViewImages"));
				finish();
				Log.i("Starting Activity2","To view Images2");
				return true;
				
			case R.id.freeitems:				
				myGlobalVars.bShowFreeItemsButtonPressed = true;				
				// Current quantities are saved before the form is rebuilt, and the pressed flag is
				// set only for the duration of FreeItemsForm.
				myGlobalVars.sTypeOfItemsShOForm = "PURCHASE";
				myGlobalVars.TotalFreeQuantityToBeDisplayed = 0;
				AddItemsToOrderVector();
				myGlobalVars.FreeItemsForm();
				myGlobalVars.bShowFreeItemsButtonPressed = false;
				// This restarts this same form so onCreate rebuilds the rows. finish() keeps the
				// old copy off the back stack.
				startActivity(new Intent("com.example.mapro.OrderForm"));
				finish();
				return true;

			case R.id.searchproduct:
				FillVectorWithItemsAndQtys();
				Toast.makeText(this, "Total Purchase Items : " + myGlobalVars.TotalPurchaseItemsToBeDisplayed, (0)).show();
				startActivity(new Intent("com.example.mapro.SearchItems"));
				finish();
				return true;

			case R.id.ofback:
				DoThisOnBackButtonClick();
				return true;
				
			case R.id.zero:				
				// Zeroing is refused for schemes that give free quantity on the total.
				if (myGlobalVars.GetSchemeType(myGlobalVars.sSelectedSchemeCode).equalsIgnoreCase(myGlobalVars.SCHEME_FREE_QTY_ON_TOTAL))
				{
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(OrderForm.this).create();						
					alertDialog.setTitle("This feature is not available");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   return;
					} });
					alertDialog.show();		
				}
				else
				{
					// The scheme entry is removed before the total is recalculated, so the total
					// no longer includes it.
					CancelTheSchemeEntryFromOrderVector();
					myGlobalVars.CalculateAndUpdateTotalAmount("");
					startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
				}		
				
				return true;
				
			case R.id.diststock:
				
				myGlobalVars.TurnOnDataConnection();
				
				myGlobalVars.sAct = "DistributorStock";
				// New vectors keep a repeated fetch from appending onto the old parallel lists.
				DistributorStockList = new Vector<String>();
				Stock = new Vector<String>();
							
				myGlobalVars.sItemsDistrStock = null;				
				
				myGlobalVars.sReport = readDB(myGlobalVars.sAct);
				myGlobalVars.sItemsDistrStock = myGlobalVars.sReport;
							
				boolean bIsNull = false;
				// sReport needs at least two lines. The result counts as empty only when both of
				// the first two lines are blank.
				if(myGlobalVars.sReport[0].trim().length() == 0 && myGlobalVars.sReport[1].trim().length() == 0)
				{
					bIsNull = true;
				}
				
				if(bIsNull==true)
				{
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(OrderForm.this).create();
					alertDialog.setTitle("Warning");
					alertDialog.setMessage("Check Internet Connection or Stock not available.");		
					// Setting OK Button
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   return;
					} });	
					alertDialog.show();					
				}
				else
				{
					sMsg = myGlobalVars.ConvertArrayToString(myGlobalVars.sReport,"\n\n");
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(OrderForm.this).create();
					alertDialog.setMessage(sMsg);
					
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
												
							//Fetch the distributor stock again if it is blank and fill the stock vectors
							String q = myGlobalVars.ConvertArrayToString(myGlobalVars.sItemsDistrStock,"~");						
							// When the stock string is still empty, the stock is fetched once more
							// before matching.
							if(q.trim().equals("") || q.trim() == null){
								// First we will switch On the Data Connection									
								myGlobalVars.TurnOnDataConnection();	
								myGlobalVars.sAct = "DistributorStock";
								myGlobalVars.sItemsDistrStock = null;
								myGlobalVars.sReport = readDB(myGlobalVars.sAct);
								myGlobalVars.sItemsDistrStock = myGlobalVars.sReport;
								q = myGlobalVars.ConvertArrayToString(myGlobalVars.sItemsDistrStock,"~");
							}
							
							if(!q.trim().equals("") && q.trim()!=null)
							{
								String[] items =myGlobalVars.split(q,"~");
								try{
								for (int k=0;k<myGlobalVars.arrPurchaseItems.length;k++)
								{				
									if(!myGlobalVars.arrPurchaseItems[k].trim().equals(null) && myGlobalVars.arrPurchaseItems[k].trim()!= "")
									{											
										ItemNameP = myGlobalVars.arrPurchaseItems[k].trim();
										
										// An MRP chosen by the user can change the item name. The
										// revised name is used for matching whenever it is not
										// blank.
										sRevisedItemName = GetChangedItemNameWithSelectedMrpByUser(myGlobalVars.arrPurchaseItemCodes[k], myGlobalVars.arrPurchaseItems[k]);
										
										if(!sRevisedItemName.trim().equals("") && sRevisedItemName.trim() != "")
										{
											ItemNameP = sRevisedItemName;
										}												
										for (int m=0;m<items.length;m++){					
											if(!items[m].trim().equals(null) && items[m].trim()!= ""){
												
												if(items[m].indexOf("-") > 0)
												{
													sTRArr = myGlobalVars.split(items[m], "-");
													// The name is everything between the first and the
													// last '-', so "A1-Soap-Bar-25" gives "Soap-Bar".
													ItemName = items[m].substring(items[m].indexOf("-") + 1, items[m].lastIndexOf('-'));
												}
											        
											       
												if(ItemName.replace("\"", "").trim().equalsIgnoreCase(ItemNameP.trim()))
												{								
													if(items[m].contains("-"))
													{
														int indexForItemStockWiseQty = -1;
														indexForItemStockWiseQty = items[m].lastIndexOf('-');															
														sSub1 = items[m].substring(0, indexForItemStockWiseQty);
														sSub2 = items[m].substring(indexForItemStockWiseQty+1, items[m].length());
														NewItem = sSub1+"--"+sSub2;
														TempArr = myGlobalVars.split(NewItem, "--");
														DistributorStock = TempArr[1];								
														DistributorStockList.addElement("Available   "+ DistributorStock);	
													}																						
												
													Stock.addElement(items[m]);							
													break;
												}
											}											
										}						
										
									}												
								}
								}catch(Exception ex)
											{
												myGlobalVars.ConvertArrayToString(items,"~");
											}		
								
							}								
							
							
							try
							{
								String stk_Qty = "";
								String ItemNameNew = "";
								int p_ind = 0;
								for (TextView tv:PhysicalStockList)
								{
									// Every label starts red and turns black only when a stock
									// entry matches its item, so red marks items without
									// distributor stock.
									LblsList.get(p_ind).setTextColor(Color.RED);
									int sz = Stock.size();
									for (int j=0;j<sz;j++)
									{
										String tmp = "";
										tmp = Stock.get(j).toString();
										if(tmp.indexOf("-") > 0)
										{
											ItemNameNew = tmp.substring(tmp.indexOf("-") + 1, tmp.lastIndexOf('-'));
										}
										ItemNameNew = ItemNameNew.replace("\"", "");									    
										ItemNameNew = ItemNameNew.trim();									 							    
														
										String ItemName = myGlobalVars.arrPurchaseItems[p_ind];
										
										sRevisedItemName = GetChangedItemNameWithSelectedMrpByUser(myGlobalVars.arrPurchaseItemCodes[p_ind], myGlobalVars.arrPurchaseItems[p_ind]);
										
										if(!sRevisedItemName.trim().equals("") && sRevisedItemName.trim() != "")
										{
											ItemName = sRevisedItemName;
										}
										
										if(ItemName.trim().equalsIgnoreCase(ItemNameNew.trim()))
										{
											try
											{												
												// Index j belongs to Stock but is read from
												// DistributorStockList, so both vectors must be
												// appended in step. If no entry exists at j, the
												// exception is swallowed and the label stays red.
												stk_Qty = DistributorStockList.get(j);													
												tv.setText(stk_Qty);												
												LblsList.get(p_ind).setTextColor(Color.BLACK);												
												break;
											}
											catch (Exception ex)
											{
												
											}
										}									
									}									
									
									p_ind++;
								}																	
								
							}
							catch(Exception ex)
							{
								Log.i("Error...", ex.toString());
							}
										   
					   } });				
		
				//always remember to show the dialog
				alertDialog.show();
				// Back presses and touches outside do not close the dialog, so it closes only
				// through OK, which runs the stock refresh.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
			    
				}
				return true;
				
			case R.id.discount:
				FillVectorWithItemsAndQtys();
				startActivity(new Intent("com.example.mapro.ItemLevelDisc"));
				finish();
				return true;
				
			default:
				return true;
		}
	}		
}
