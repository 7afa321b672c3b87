/*
 * Lets a user enter order, free or return quantities per item and saves them into vectors kept on
 * the MaproGlobal application object. onCreate builds the item table through tableLayout and the
 * create*Row methods, which append views to parallel lists, so position k in each list matches
 * index k of the global item arrays. It then refills the fields from the order, return or
 * entered-quantity vectors. AddCart and the menu save through AddItemsToOrderVector,
 * AddItemsToVector or UpdateSalesReturnVector, which validate rows, write delimited strings, work
 * out scheme free quantity or discount, then open the next screen by intent action and finish.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Form that shows either purchase or free items, chosen by appState.sTypeOfItemsShOForm. Entry i
 * of LblsList and oqtyTextList lines up with index i of the matching item-code array.
 * These two lists are read by position together with arrFreeItemCodes or arrPurchaseItemCodes,
 * so all of them must have the same length and order or indexing throws.
 *
 * Order entry screen. Each row is a label in LblsList paired by position with a quantity field in
 * oqtyTextList.
 * Entry n in both lists belongs to entry n of the purchase or free item arrays, so all of them
 * must be kept in the same order.
 *
 * Row i of LblsList, oqtyTextList, stkTextList and stkExpDetails describes the same purchase item
 * as index i of the global purchase item arrays. The methods below rely on that alignment and keep
 * it when reordering.
 *
 * Row builder for the order form. LblsList and PhysicalStockList are matched by position: the MRP
 * picker walks PhysicalStockList and recolours the LblsList entry with the same index, so both
 * lists must hold one entry per row, in row order.
 *
 * Order/return entry screen; the three EditText lists are filled row by row, so list position k
 * stands for purchase item k.
 */
public class OrderForm extends Activity 
{
	/**
	 * Header label showing a running total such as "Purchase Items (7)"; onCreate and each
	 * quantity field's focus-lost listener overwrite it, so the last writer decides what the user
	 * sees.
	 */
	public TextView PurchaseItemLabel;
	/**
	 * Container from the layout resource that receives the generated item table once, in onCreate.
	 */
	public RelativeLayout layout;
	/**
	 * Scratch value shared by the stock parsers in onCreate, the distributor stock dialog and
	 * GetDistributorStockForItem; ItemName holds the name cut from the stock line being read, and
	 * a line without a usable '-' leaves the previous value in place.
	 */
	String ItemCode = "";
	String ItemName = "";
	/**
	 * Item part and quantity part of a distributor stock line, split at its last '-' in the stock
	 * dialog handler.
	 */
	String sSub1 = "", sSub2 = "";
	/**
	 * The two parts rejoined with "--", so that a split on "--" hands back the quantity as piece
	 * 1.
	 */
	String NewItem = "";
	/**
	 * Quantity text taken from piece 1 of that split, shown as "Available   <qty>".
	 */
	String DistributorStock = "";
	/**
	 * Purchase item name being matched against stock lines, replaced by its MRP-adjusted form in
	 * the dialog handler when the user picked another MRP.
	 */
	String ItemNameP = "";
	/**
	 * Split results kept as fields by the stock parsers; only the parse in progress reads them.
	 */
	String[] TempArr = null, sTRArr = null;
	/**
	 * Raw distributor stock lines that matched a purchase item, in match order; the dialog handler
	 * reads their names back to recolour rows.
	 */
	Vector<String> Stock = new Vector<String>();
	/**
	 * Display strings for matched stock lines; createStockRow shows entry rowNumber in red once
	 * the list is non-empty, and the dialog handler reads entry j for Stock entry j, so both are
	 * appended in the same step when a line holds a '-'.
	 */
	Vector<String> DistributorStockList = new Vector<String>();
	/**
	 * One title label per item, appended by createTitleRow in row order; its text is the item name
	 * plus any "(qty)" already ordered, and saving, sorting and the stock pickers read or recolour
	 * it by row index.
	 */
	public List<TextView> LblsList = new ArrayList<TextView>();		
	/**
	 * Stock text per item from createStockRow; the MRP picker and the distributor stock dialog
	 * walk it by position and recolour the LblsList label at the same index.
	 */
	public List<TextView> PhysicalStockList = new ArrayList<TextView>();		
	/**
	 * Quantity field per item from createTextRow, tagged "O" or "R" plus the item code; every save
	 * and validation path reads it by position against the global item arrays.
	 */
	public List<EditText> oqtyTextList  = new ArrayList<EditText>();
	/**
	 * Stock count fields; createStockEntryRow adds one only on purchase forms with bShowStockTBs
	 * set, so the list can be empty.
	 */
	public List<EditText> stkTextList = new ArrayList<EditText>();
	/**
	 * Stock expiry text fields, added under the same condition as stkTextList, so index k of both
	 * belongs to the same item.
	 */
	public List<EditText> stkExpDetails = new ArrayList<EditText>();
	/**
	 * Cleared when the user leaves through DoThisOnBackButtonClick.
	 */
	public List<ImageView> stkImage = new ArrayList<ImageView>();
	/**
	 * Shows a short toast of AllowedFreeQty; AddCart posts it three seconds ahead, and the value
	 * is read when the task runs, so it reflects any recalculation done by the save in between.
	 */
	private Runnable DisplayFreeQtyTask = new Runnable() {
		@Override
		public void run() {
			MaproGlobal myGlobalVars = (MaproGlobal) getApplicationContext();
			Toast.makeText(OrderForm.this, "Total Free Items : " + myGlobalVars.AllowedFreeQty, (0)).show();
		}
	};
	/**
	 * Item name rewritten with the MRP the user picked, or empty when none was picked; filled from
	 * GetChangedItemNameWithSelectedMrpByUser.
	 */
	String sRevisedItemName = "";
	/**
	 * MRP choices shown by the long-press picker; GetDifferentMRPsForTheItem rewrites it on every
	 * long press.
	 */
	String[] arrMRPsArray = null;
	/**
	 * Full detail record behind each MRP choice, same length and order as arrMRPsArray, because
	 * the picker reads both with the chosen position.
	 */
	String[] arrMRPOtherDetails = null;
	/**
	 * Text of the distributor stock report dialog, report lines separated by blank lines.
	 */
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
	
	/**
	 * Builds the rows, parsing distributor stock first so createStockRow can show it, then
	 * restores quantities: for orders from the matching order vector entry, or vctEnteredQtys when
	 * none matched; for returns from vctSRVector.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform);
		
		// Records this screen in the app's activity log before anything else runs.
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
		
		// The free item array sets the row count only when the type field holds "FREE"; any other
		// value uses the purchase array, which the purchase row builders then index per row.
		if (myGlobalVars.sTypeOfItemsShOForm == "FREE")
			no_of_rows = myGlobalVars.arrFreeItems.length;
		else
			no_of_rows = myGlobalVars.arrPurchaseItems.length;

		// The bottom Save button runs AddCart, which totals the fields and then saves into the
		// order or return vector.
		btnBottomSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				AddCart();
			}
		});

		// Distributor stock is parsed here, before the table is built, because createStockRow
		// reads DistributorStockList while it creates each row.
		if(myGlobalVars.bGetDistributorStock==true)
		{
			
			// The stock report array is joined with '~' and split again, giving one element per
			// report line; an all-blank report skips parsing.
			String q = myGlobalVars.ConvertArrayToString(myGlobalVars.sItemsDistrStock,"~");
			if(!q.trim().equals("")){q.trim();}			
			
			if(!q.trim().equals("") && q.trim()!=null)
			{
				String[] items =myGlobalVars.split(q,"~");
				boolean bItemNumbersExists = false;
				// A ':' anywhere in the report means lines carry name, physical stock and
				// order-booked quantity as ':' fields; otherwise lines are '-'-separated with the
				// name between the dashes.
				if(q.contains(":")){
					bItemNumbersExists = true;					
				}
				if(bItemNumbersExists==true)
				{
					// Any exception stops this parse silently, keeping whatever was appended
					// before it.
					try
					{
						// Each purchase item is checked against every stock line; the first line
						// containing the item name wins and the scan moves to the next item.
						for (int k=0;k<myGlobalVars.arrPurchaseItems.length;k++)
						{				
							if(!myGlobalVars.arrPurchaseItems[k].trim().equals(null) && myGlobalVars.arrPurchaseItems[k].trim()!= "")
							{									
								String Tmpstr = myGlobalVars.arrPurchaseItems[k].trim();
								// Only the text before "MRP" is searched for, so a stock line
								// naming the item without its MRP text still matches.
								if (Tmpstr.contains("MRP"))
								{
									Tmpstr = myGlobalVars.split(Tmpstr, "MRP")[0];
									Tmpstr=Tmpstr.trim();
								}
								
								String item_phy_qty = "";
								String item_as_qty = "";
								String item_ob_qty = "";
								for (int m=0;m<items.length;m++){				
									if(!items[m].trim().equals(null) && items[m].trim()!= ""){
										if(items[m].contains(Tmpstr)){								
											String stock_str = items[m];									
											// Field 1 is physical stock and field 2 order-booked
											// quantity; GetIntegerFromString turns each into an
											// int.
											item_phy_qty = myGlobalVars.split(stock_str,":")[1];
											item_ob_qty = myGlobalVars.split(stock_str,":")[2];
											int iTmpPhyQty = myGlobalVars.GetIntegerFromString(item_phy_qty);
											int iTmpObQty = myGlobalVars.GetIntegerFromString(item_ob_qty);
											// Available is physical minus booked, shown in
											// brackets when negative: physical 10 and booked 12
											// give "PS  10 , OB  12 , AS ( -2 )", while 10 and 4
											// end in "AS  6".
											int iAvltQty = iTmpPhyQty - iTmpObQty; 					
											if (iAvltQty < 0)
											{ 
												item_as_qty = "PS  "+iTmpPhyQty+" , OB  "+iTmpObQty+" , AS ( "+ iAvltQty+" )";
											}
											else
											{
												item_as_qty = "PS  "+iTmpPhyQty+" , OB  "+iTmpObQty+" , AS  "+ iAvltQty ;	
											}										
											// Both vectors grow together here, one entry per
											// matched item; items without a matching line add
											// nothing, so list position counts matches rather than
											// rows.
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
								// In this format the whole purchase item name, MRP text included,
								// is compared.
								ItemNameP = myGlobalVars.arrPurchaseItems[k].trim();
								for (int m=0;m<items.length;m++){				
									if(!items[m].trim().equals(null) && items[m].trim()!= ""){
										
										// Field 1 of a '-' split is taken as the name; quotes are
										// stripped and case is ignored in the comparison below.
										if(items[m].indexOf("-") > 0)
										{
											sTRArr = myGlobalVars.split(items[m], "-");
											ItemName = sTRArr[1];											
										}
																				
										if(ItemName.replace("\"", "").trim().equalsIgnoreCase(ItemNameP.trim()))
										{								
											if(items[m].contains("-"))
											{
												int indexForItemStockWiseQty = -1;
												// The text after the last '-' is the quantity: for
												// "A1-Soap-25" the item part is "A1-Soap"; rejoining
												// as "A1-Soap--25" and taking piece 1 of a "--"
												// split returns "25".
												indexForItemStockWiseQty = items[m].lastIndexOf('-');															
												String sItemPart = items[m].substring(0, indexForItemStockWiseQty);
												String sQtyPart = items[m].substring(indexForItemStockWiseQty+1, items[m].length());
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

		// The table must exist before the restore code below, which walks oqtyTextList; building
		// it also fills LblsList, PhysicalStockList and the stock lists in row order.
		layout.addView(tableLayout(no_of_rows));//This table layout will show items on order form
		
		//If Stock Yes
		if(myGlobalVars.bShowStockTBs == true)
		{
			// Stock and expiry fields are prefilled from vctStockVector for the selected retailer.
			AssignStockValuesToTextBoxex();
		}
		else
		{
			// With stock fields hidden, a true backup flag turns them back on for later forms;
			// this form has already been built without them.
			if(myGlobalVars.bStockYesNoBackup == true)
			{
				myGlobalVars.bShowStockTBs = myGlobalVars.bStockYesNoBackup;				
			}
		}
		
		// When opened from the review screen the header shows the allowed free quantity instead of
		// an item total.
		if(myGlobalVars.CallFromReviewAndSave == true)
		{
			PurchaseItemLabel.setText("Allowed Free Qty ( "+ myGlobalVars.AllowedFreeQty+" )");
		}
		
		// Order mode restores quantities from vctOrderVector; any other value of
		// sShowingOrderFormFor is treated as returns and restores from vctSRVector.
		if(myGlobalVars.sShowingOrderFormFor.trim().equalsIgnoreCase("Order"))
		{
			sTmp = "";
			sToken = "";
			int iVectorSize = 0;				
			boolean bEntryFound = false;
			// An order entry belongs to this retailer and scheme when it starts with
			// "retailer#scheme#".
			sToken = myGlobalVars.sSelectedRetailerCode + "#" + myGlobalVars.sSelectedSchemeCode;
			iVectorSize = myGlobalVars.vctOrderVector.size();
			// Every matching entry is applied in vector order, so when more than one carries this
			// retailer and scheme, later entries overwrite the fields they name.
			for(i = 0; i < iVectorSize; i++)
			{
				sTmp = myGlobalVars.vctOrderVector.elementAt(i);
				Log.i("sTmp::::", sTmp);
				if(sTmp.startsWith(sToken + "#"))
				{	
					Log.i("sToken====",sToken);					

					// Purchase rows come from field 2 of the '#' entry: items joined by '^', each
					// with its code in ':' field 0 and its quantity in field 3.
					if(myGlobalVars.sTypeOfItemsShOForm == "PURCHASE" || myGlobalVars.sTypeOfItemsShOForm.equals("PURCHASE"))
					{

						if(myGlobalVars.sShowingOrderFormFor.trim().equalsIgnoreCase("Order"))
						{
							if(sTmp.indexOf("#")>=0)
							{
								arrSeparatedPurchaseItems = myGlobalVars.split(sTmp, "#");
								String sPurchaseItemsStr = arrSeparatedPurchaseItems[2];																																												
								// The item list is read only when it contains a '^'.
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
											// j walks arrPurchaseItemCodes in step with the
											// fields, so field k receives the quantity of any item
											// whose code equals code k, ignoring case.
											for (EditText et:oqtyTextList)
											{													
												String sTemp2 = myGlobalVars.arrPurchaseItemCodes[j];
												String sTemp3 = arrSeparatedPurchaseItems[0];
												try
												{
													if(sTemp2==sTemp3 || sTemp2.equalsIgnoreCase(sTemp3))
													{	
														iOrdrQry = Integer.parseInt(arrSeparatedPurchaseItems[3]);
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
									
									// The header shows the sum of restored purchase quantities,
									// e.g. 3 and 4 give "Purchase Items (7)".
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
					    
						// Free rows come from field 7 of the same entry, with the code in ':'
						// field 0 and the quantity in field 2.
						if(sTmp.indexOf("#")>=0)
						{
							arrSeparatedFreeItems = myGlobalVars.split(sTmp, "#");
							String sFreeItemsStr = arrSeparatedFreeItems[7];
							Log.i("sFreeItemsStr---", sFreeItemsStr);																	
							if (sFreeItemsStr.indexOf("^")>=0)
							{
								arrSeparatedForPartialUpdation = myGlobalVars.split(sFreeItemsStr,"^");																	
								int varLen = arrSeparatedForPartialUpdation.length;														
								int iOrdrQry = 0;
								// The free total is rebuilt from zero so restoring does not add
								// onto an earlier count.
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
								// Header such as "Free Items (5)"; the same global total is shown
								// again by later toasts and by AddCart on free forms.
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
			
			// When no order entry matched any row, quantities come from vctEnteredQtys, the
			// snapshot taken before the search or discount screens opened; that call first blanks
			// every field.
			if(bEntryFound==false)
			{
				AssignValuesToFormFromEntQtysVector();
			}
			Log.i("Added by Alex 4","Purchase Items ----------->"+myGlobalVars.TotalPurchaseItemsToBeDisplayed);
			Log.i("Added by Alex 5","Free Items ----------->"+myGlobalVars.TotalFreeQuantityToBeDisplayed);
			
			// On purchase forms the toast shows purchase and free totals together only when both
			// are positive, the purchase total alone when there is no free quantity, and nothing
			// otherwise.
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
			// Return mode: for each row the return vector element for that item code is found,
			// then its '|' field 2 becomes the field's text.
			sToken = "";
			j = 0;			
			for (EditText et:oqtyTextList)
			{													
				String sTemp2 = myGlobalVars.arrPurchaseItemCodes[j];
				// The element is kept in sVecEntry on the global object; with no element for the
				// code it is empty, and only a blank vector element could then match below.
				myGlobalVars.sVecEntry = GetVectorEntryForTheItem(myGlobalVars.vctSRVector,sTemp2);
				int iVectorSizeForSR = 0;

				iVectorSizeForSR = myGlobalVars.vctSRVector.size();					
				for(i = 0; i < iVectorSizeForSR; i++)
				{
					sTmp = myGlobalVars.vctSRVector.elementAt(i);
					if (sTmp.trim().equals(myGlobalVars.sVecEntry.trim()))
					{
						// Elements without a '|' after their first character are ignored.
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
	 * Returns the first element whose '|' field 0 equals sItemCode exactly, case included, or ""
	 * when none does; clearing the candidate on every miss keeps a non-matching last element from
	 * being returned.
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
	

	/**
	 * Inflates the order form menu; visibility of its free items and discount entries is set in
	 * onPrepareOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.orderformmenu, menu);
		return true;
	}

	/**
	 * Each menu entry either opens another screen and finishes this one, or shows a dialog; every
	 * id, listed or not, is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		final MaproGlobal myGlobalVars = (MaproGlobal) getApplicationContext();
		
		switch (item.getItemId()) 
		{
			// Opens the image viewer and finishes without saving, so quantities typed since the
			// last save are not written to any vector.
			case R.id.productinfo:
				Log.i("Starting Activity1","To view Images1");
				startActivity(new Intent("com.example.mapro.ViewImages"));
				finish();
				Log.i("Starting Activity2","To view Images2");
				return true;
				
			case R.id.freeitems:				
				// The flag raised around the save keeps its special discount and FOrder paths from
				// navigating; the type is set to "PURCHASE" first so AddItemsToOrderVector skips
				// its FREE branch, and the free total starts again from zero.
				myGlobalVars.bShowFreeItemsButtonPressed = true;				
				myGlobalVars.sTypeOfItemsShOForm = "PURCHASE";
				myGlobalVars.TotalFreeQuantityToBeDisplayed = 0;
				AddItemsToOrderVector();
				myGlobalVars.FreeItemsForm();
				myGlobalVars.bShowFreeItemsButtonPressed = false;
				// This restarts this same form so onCreate rebuilds the rows, unless the save above
				// has already moved on to another screen. finish() keeps the old copy off the back stack.
				if (!isFinishing())
				{
					startActivity(new Intent("com.example.mapro.OrderForm"));
					finish();
				}
				return true;

			case R.id.searchproduct:
				// Snapshots the typed quantities into vctEnteredQtys so onCreate and tableLayout
				// can put them back when the form returns from the search screen.
				FillVectorWithItemsAndQtys();
				Toast.makeText(this, "Total Purchase Items : " + myGlobalVars.TotalPurchaseItemsToBeDisplayed, (0)).show();
				startActivity(new Intent("com.example.mapro.SearchItems"));
				finish();
				return true;

			case R.id.ofback:
				DoThisOnBackButtonClick();
				return true;
				
			case R.id.zero:				
				// Zeroing is refused for free-quantity-on-total schemes; for any other scheme the
				// entry is cancelled before the total is recalculated, so the new total no longer
				// includes it.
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
					CancelTheSchemeEntryFromOrderVector();
					myGlobalVars.CalculateAndUpdateTotalAmount("");
					startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
				}		
				
				return true;
				
			case R.id.diststock:
				
				// Stock is refetched through readDB, which hands the "DistributorStock" action to
				// getList; both stock vectors are replaced first so lines from an earlier fetch
				// are not mixed in.
				myGlobalVars.TurnOnDataConnection();
				
				myGlobalVars.sAct = "DistributorStock";
				DistributorStockList = new Vector<String>();
				Stock = new Vector<String>();
							
				myGlobalVars.sItemsDistrStock = null;				
				
				myGlobalVars.sReport = readDB(myGlobalVars.sAct);
				myGlobalVars.sItemsDistrStock = myGlobalVars.sReport;
							
				boolean bIsNull = false;
				// A report whose first two lines are both blank is treated as no stock or no
				// connection.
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
					// The report is shown with a blank line between entries; parsing and row
					// colouring happen only when OK is pressed.
					sMsg = myGlobalVars.ConvertArrayToString(myGlobalVars.sReport,"\n\n");
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(OrderForm.this).create();
					alertDialog.setMessage(sMsg);
					
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
												
							//Fetch the distributor stock again if it is blank and fill the stock vectors
							String q = myGlobalVars.ConvertArrayToString(myGlobalVars.sItemsDistrStock,"~");						
							// If the saved report is blank by the time OK is pressed, it is
							// fetched once more before parsing.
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
										
										// When the user has picked another MRP for the item, its
										// name with that MRP is matched instead, so the stock line
										// for the chosen MRP is the one found.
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
													// The name is the text between the first and last
													// '-': "A1-Soap (45)-12" gives "Soap (45)", and the
													// quantity after the last '-' gives "Available
													// 12".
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
									// Each row's label starts red and turns black only when some
									// Stock entry names the row's item; the row's stock text then
									// takes the DistributorStockList entry at that Stock entry's
									// position.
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
														
										// The name compared is the row's purchase item, replaced
										// by its MRP-adjusted form when one exists, ignoring case.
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
				// With both flags off the dialog can only be closed with OK, the button whose
				// handler does the parsing and colouring.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
			    
				}
				return true;
				
			case R.id.discount:
				// Snapshots the typed quantities before opening the item discount screen, as for
				// search.
				FillVectorWithItemsAndQtys();
				startActivity(new Intent("com.example.mapro.ItemLevelDisc"));
				finish();
				return true;
				
			default:
				// Unlisted ids are consumed as well, so no default menu handling runs.
				return true;
		}
	}		

	/**
	 * Returns the item name with its last "(...)" replaced by the MRP the user picked for this
	 * retailer, or "" when none was picked or the name has no "(". The MRP picker writes entries
	 * as retailer plus ':' plus the chosen detail record, so ':' field 1 is the item code and
	 * field 5 the record's MRP; "Soap (45)" with field 5 "50" becomes "Soap (50)".
	 */
	public String GetChangedItemNameWithSelectedMrpByUser(String ItemCode, String ItemName)
	{
    	String ReturnValue = "";
    	MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
    	
		try {
			
			int TotalItems = mapro_global.vctItemsWithChangedMRPs.size();

			if( TotalItems > 0 )
			{
				for(int j = 0; j < TotalItems; j++) 
				{
					String sOrderString = mapro_global.vctItemsWithChangedMRPs.elementAt(j);
					
					// The first entry containing "retailer:code:" anywhere in its text is used.
					int Ind = sOrderString.indexOf(mapro_global.sSelectedRetailerCode + ":"+ItemCode+":");
					if( Ind >= 0 )
					{
						// Field 5 holds the MRP selected by the user
						String[] NewData = mapro_global.split(sOrderString,":");
						
						ReturnValue = ItemName.substring(0,ItemName.lastIndexOf("(")) + "("+NewData[5].trim()+")";
						return ReturnValue;
					}
				}
			}
		} catch (Exception e) {
		}
		
		return ReturnValue;
	}

	/**
	 * Totals the fields for a toast and the global counters, then saves: orders through
	 * UpdateFreeQtyOnTotalInOrderVector and AddItemsToOrderVector, returns through
	 * UpdateSalesReturnVector. Both totals are zeroed first so each press recounts from the
	 * fields.
	 */
	public void AddCart()
	{
		MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
		
		mapro_global.TotalReturnItemsToBeDisplayed = 0;
		mapro_global.TotalPurchaseItemsToBeDisplayed = 0;
		
		StringBuilder sb = new StringBuilder();
		StringBuilder sb_stock = new StringBuilder();
		StringBuilder sb_return = new StringBuilder();
		
		if ( mapro_global.sTypeOfItemsShOForm.equalsIgnoreCase("purchase") ) 
		{
			if( mapro_global.sShowingOrderFormFor.trim().equalsIgnoreCase("Order") )
			{
		        for (EditText ed : oqtyTextList) 
		        {
		        	String sOqty = ed.getText().toString();
		        	// Only positive purchase quantities count; blank fields are skipped before
		        	// parsing.
		        	if( !sOqty.equalsIgnoreCase("") && ( Integer.parseInt(sOqty) > 0 ) ) 
		        	{
		        		mapro_global.TotalPurchaseItemsToBeDisplayed += Integer.parseInt(sOqty);
		        	}
		        }
		        
		        Toast.makeText(OrderForm.this, "Total Purchase Items : " + mapro_global.TotalPurchaseItemsToBeDisplayed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				for (EditText ed : oqtyTextList) 
		        {
		        	String sOqty = ed.getText().toString();
		        	// Return totals add every non-blank field, zero included.
		        	if( !sOqty.equalsIgnoreCase("") ) 
		        	{
		        		mapro_global.TotalReturnItemsToBeDisplayed += Integer.parseInt(sOqty);
		        	}
		        }
				Toast.makeText(OrderForm.this, "Total Return Items : " + mapro_global.TotalReturnItemsToBeDisplayed, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			// Free forms do not recount here; the toast shows the total last set while restoring
			// or saving.
			Log.i("Added by Alex 6", "Free Items From Add Cart----------->" + mapro_global.TotalFreeQuantityToBeDisplayed);
			Toast.makeText(OrderForm.this, "Total Free Items : " + mapro_global.TotalFreeQuantityToBeDisplayed, Toast.LENGTH_LONG).show();
		}
		
        if( mapro_global.sShowingOrderFormFor.trim().equalsIgnoreCase("Order") )
        {
        	for (EditText ed : oqtyTextList) 
        	{
        		if((ed.getText().toString()).equals(""))
        		{
        			// skip empty entries
        		}
        		else
        		{
        			// If the first pass left the total at zero, as on a free form, fields are
        			// added only while it stays at zero: "0", "3", "2" give 0, then 3, and "2" is
        			// skipped.
        			if( mapro_global.TotalPurchaseItemsToBeDisplayed <= 0 )
        			{
        				String sOqty = ed.getText().toString();
        				if( !sOqty.equalsIgnoreCase("") ) 
        				{	
        				mapro_global.TotalPurchaseItemsToBeDisplayed += Integer.parseInt(sOqty);
        				}
        			}
        			
        			// Tags starting with "O" are order quantities, the rest are stock
        			int ind = ed.getTag().toString().indexOf("O");
		    			if( ind == 0 )
		    			{
		    				// Each entry is "tag!quantity", e.g. "OC9!3", appended with no
		    				// separator; these builders only feed the log lines below.
		    				sb.append(ed.getTag().toString() + "!" + ed.getText().toString());
		    			}
		    			else
		    			{
		    				sb_stock.append(ed.getTag().toString() + "!" + ed.getText().toString());
		    			}
        		}
        	}
        }
        else
        {
        	for (EditText ed : oqtyTextList) 
        	{
	        	if((ed.getText().toString()).equals(""))
	    		{
	    			// skip empty entries
	    		}
	    		else
	    		{
	    			if( mapro_global.TotalReturnItemsToBeDisplayed <= 0 )
        			{
        				String sOqty = ed.getText().toString();
        				if( !sOqty.equalsIgnoreCase("") ) 
        				{
        					mapro_global.TotalReturnItemsToBeDisplayed += Integer.parseInt(sOqty);
        				}
        			}
	    			
	    			// Return entries carry the "R" tags set by createTextRow, e.g. "RC9!2".
	    			sb_return.append(ed.getTag().toString() + "!" + ed.getText().toString());
	    		}
        	}
        }
        
		Log.i("Order Items", sb.toString());
		
		Log.i("Stock Items", sb_stock.toString());

		Log.i("Return Items", sb_return.toString());
		
		Log.i("Total Purchase Item : ", "" + mapro_global.TotalPurchaseItemsToBeDisplayed);
		
		// Cleared so a free-on-total list from an earlier save is not carried into this one.
		mapro_global.gFreeItNmTotSchm = "";
		mapro_global.gFreeItCdTotSchm = "";
		
		if( mapro_global.sShowingOrderFormFor.trim().equalsIgnoreCase("Order") )
		{
			UpdateFreeQtyOnTotalInOrderVector();
			AddItemsToOrderVector();
		}
		else
		{
			UpdateSalesReturnVector();
		}
		
		{
			if( ! mapro_global.CallFromReviewAndSave )
			{
				// The delayed toast is skipped when the form came from the review screen; the flag
				// is reset afterwards so the next open behaves normally.
				if( mapro_global.AllowedFreeQty > 0 )
				{
					Handler mHandler = new Handler();   
					mHandler.postDelayed(DisplayFreeQtyTask, 3000);
				}
			}
			
			mapro_global.CallFromReviewAndSave = false;
		}
	}
	
	/**
	 * Handles the first order entry whose fields 0 and 1 equal the selected retailer and scheme
	 * codes: it is zeroed for an ordered retailer, otherwise removed.
	 */
	public void CancelTheSchemeEntryFromOrderVector()
	{
		String[] orderdata = new String [1];

		 orderdata[0]   =   "";
		 
		 String[] SchemeCodeDetails = new String [1];
		 
		 SchemeCodeDetails[0]   =   "";
		 
		 String[] AllItemsDetails = new String [1];
		 
		 AllItemsDetails[0]     =   "";
		 
		 String[] ItemsDetsData_ForCal = new String [1];
		 
		 ItemsDetsData_ForCal[0] = "";
		 
		 String[] ItemsDetsData_ForCal_SCHM = new String [1];
		 
		 ItemsDetsData_ForCal_SCHM[0] = "";
		 
		 MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
			
		 // The size is read once; that holds only because the loop stops right after its single
		 // change, including a removal.
		 int TotalItemsInOrdVector = mapro_global.vctOrderVector.size();
	
		 for(int VecInd = 0; VecInd < TotalItemsInOrdVector; VecInd++) 
		{
			 String sOrderString = mapro_global.vctOrderVector.elementAt(VecInd);
			 
			 int Ind1 = sOrderString.indexOf("#");
				if( Ind1 >= 0 )
				{
					String[] AdjData = mapro_global.split(sOrderString,"#");
					
					if( mapro_global.sSelectedSchemeCode.equals(AdjData[1]) && mapro_global.sSelectedRetailerCode.equals(AdjData[0]))
					{
						// For an already ordered retailer the entry is kept with its figures reset, otherwise it is removed
						if( mapro_global.bCalledFromOrderedRetailer ) 
						{
							 // Item records in field 2 get ':' fields 3 to 8 set to "0"; a record
							 // with fewer fields throws inside the try and is kept as it was,
							 // since it is stored back only after all six writes.
							 String[] ItemsDetsData = mapro_global.split(AdjData[2],"^");
							 
							int TotalItems = ItemsDetsData.length;
							
							for(int m = 0; m < TotalItems; m++) 
							{
								String[] SchDets = mapro_global.split(ItemsDetsData[m],":");
								
								try {
									SchDets[3] = String.valueOf(0);
									SchDets[4] = String.valueOf(0);
									SchDets[5] = String.valueOf(0);
									SchDets[6] = String.valueOf(0);
									SchDets[7] = String.valueOf(0);
									SchDets[8] = String.valueOf(0);
									
									ItemsDetsData[m] = mapro_global.GetStringFromArray(SchDets, ":");
									
								} catch (Exception e) {
								}
							}
							
							String items_details = mapro_global.GetStringFromArray(ItemsDetsData, "^");
							
							// Update for the scheme items
							
							 String[] ItemsDetsDataSCHM = mapro_global.split(AdjData[7],"^");
							 int TotalItemsSCHM = ItemsDetsDataSCHM.length;
							 
							 for(int m = 0; m < TotalItemsSCHM; m++) 
							 {
								// Records in field 7 get their quantity, ':' field 2, set to "0".
								String[] SchSData = mapro_global.split(ItemsDetsDataSCHM[m],":");
								
								try {
									SchSData[2] = String.valueOf(0);
									ItemsDetsDataSCHM[m] = mapro_global.GetStringFromArray(SchSData, ":");
									
								} catch (Exception e) {
								}
							}
							 
							String items_details_schm = mapro_global.GetStringFromArray(ItemsDetsDataSCHM, "^");
								
								AdjData[2] = items_details;
								
								AdjData[7] =  items_details_schm; 
								
								// Entry fields 3 to 6, 8 and 9 are zeroed and fields 2 and 7
								// replaced by the zeroed lists; the rebuilt entry goes back at the
								// same position.
								AdjData[3] = String.valueOf(0);
									 
								AdjData[4] = String.valueOf(0);
									
								AdjData[5] = String.valueOf(0);
								AdjData[6] = String.valueOf(0);
								
								AdjData[8] = String.valueOf(0);
								AdjData[9] = String.valueOf(0);
									
								sOrderString = mapro_global.GetStringFromArray(AdjData, "#");
								
								mapro_global.vctOrderVector.setElementAt(sOrderString, VecInd);
						}
						else
						{
							mapro_global.vctOrderVector.remove(VecInd);
						}
						break;
					}
				}
			}
	}
	
	/**
	 * Back goes through DoThisOnBackButtonClick instead of finishing straight away, so the screen
	 * to return to is chosen explicitly.
	 */
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();	
	}
	
	/**
	 * Leaves without saving: to the review screen when opened from it, clearing that flag,
	 * otherwise to the scheme tab.
	 */
	public void DoThisOnBackButtonClick()
	{
		MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
		
		if( (stkImage) != null )
		{
			stkImage.clear();
		}
		
		if( mapro_global.CallFromReviewAndSave )
		{
			mapro_global.CallFromReviewAndSave = false;
		    
		      Intent intent = new Intent( "com.example.mapro.ReviewAndSaveLandsc"); 
		      startActivity(intent); 
		      OrderForm.this.finish();
		}
		else
		{
			  Intent intent = new Intent( "com.example.mapro.SchsPoDetsTab"); 
			  startActivity(intent); 
			  OrderForm.this.finish();
		}
	}
	
	/**
	 * The free items and discount menu entries are shown only for SCHEME_FREE_QTY schemes; the
	 * null checks cover a menu without those ids.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MaproGlobal mapro_global = (MaproGlobal)this.getApplicationContext();
		
		String sSchemePackageType = mapro_global.GetSchemeType(mapro_global.sSelectedSchemeCode); 
		
		MenuItem free_items_item = menu.findItem(R.id.freeitems);
		
		MenuItem discount_item = menu.findItem(R.id.discount);
			
		if( sSchemePackageType.equalsIgnoreCase(mapro_global.SCHEME_FREE_QTY))
		{
			if( free_items_item != null )
				free_items_item.setVisible(true);
			if( discount_item != null )
				discount_item.setVisible(true);
		}
		else
		{
			if( free_items_item != null )
				free_items_item.setVisible(false);
			if( discount_item != null )
			discount_item.setVisible(false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * True as soon as one stock field holds a number of zero or more; blank fields are skipped,
	 * and a non-numeric entry met before any valid one ends the scan with false. An empty stock
	 * list, as when stock fields are hidden, gives false.
	 */
	public boolean ValidateStockEntry()
	{
	  boolean DataCorrect = false;	
	  try {
	        for (EditText ed : stkTextList) 
	        {
	        	if( (ed.getText().toString()).equals("") )
	    		{
	    			// skip empty entries
	    		}
	    		else
	    		{
	    			if( Integer.parseInt(ed.getText().toString()) >= 0 )
	    			{
	    				DataCorrect = true;
	    				break;
	    			}
	    		}
	        }
		  } catch (Exception e)
		  {
		  }
	
	return DataCorrect;
	}
	
	/**
	 * Used by AddItemsToOrderVector; false for an empty order vector or when no entry contains
	 * "retailer#scheme".
	 */
	public boolean bFreeItemsDefinedAlready()
	{
		boolean bReturnValue = false;
		MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
		
		String[] AdjData = new String [1];
							
		AdjData[0] = "";
		
		 String sRetailerDetails = mapro_global.sSelectedRetailerCode + "#" + mapro_global.sSelectedSchemeCode;
		 
		 int VectorSize = mapro_global.vctOrderVector.size();
				
				if( VectorSize > 0 )
				{
					// The last matching entry decides whether scheme items (field 7) are defined
					for(int i = 0; i < VectorSize; i++) 
					{
						String sOrderString = mapro_global.vctOrderVector.elementAt(i);
						
						// The match is by containment anywhere in the entry, not only at its
						// start.
						int Ind1 = sOrderString.indexOf(sRetailerDetails);
						if( Ind1 >= 0 )
						{
							Ind1 = sOrderString.indexOf("#");
							if( Ind1 >= 0 )
							{
								AdjData = mapro_global.split(sOrderString,"#");
								
								if( ! (AdjData[7].trim().equals("")) && ! (AdjData[7].trim() == null))
								{
									bReturnValue = true;
								}
								else
								{
									bReturnValue = false;
								}
							}
						}
					}
				}
				else
				{
					bReturnValue  = false;
				}
			
		return bReturnValue;
	}
	
	/**
	 * Saves return quantities. An invalid entry shows a dialog and saves nothing; otherwise each
	 * non-zero row is priced and upserted into vctSRVector keyed by item code, and the scheme tab
	 * opens even if some rows failed.
	 */
	public void UpdateSalesReturnVector()
	{
		MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
		if( ! ValidateItemEntry() )
		{
			final AlertDialog alertDialog = new AlertDialog.Builder(OrderForm.this).create();
			alertDialog.setTitle("Invalid Entry");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
					
				return;
			}}); 
			alertDialog.show();
		}
		else
		{
			try{
				int TotalItems = oqtyTextList.size();
				String priceWithoutVat = "", priceOnMrp = "", priceOnItemMrp = "", Discount = "", discountAmt = ""; 
				String dis1 = "", disAmt1 = "", dis2 = "", disAmt2 = "";
				String[] d = null;
				// i counts rows and is advanced for blank and zero fields too, so it stays equal
				// to the field's position in the item arrays.
				int i = 0; 
				for (EditText ed : oqtyTextList) 
		        {
		        	if( (ed.getText().toString()).equals("") )
		    		{
		        		i++;
		    		}
		    		else if( (Double.parseDouble(ed.getText().toString()) == 0) )
		    		{
		    			i++;
		    		}
		    		else
		    		{
		    			String sOrderedQuantity = Integer.toString(Integer.parseInt(ed.getText().toString()));
		    			
		    			// Only purchase forms produce return entries; on other forms rows just
		    			// advance the index.
		    			if( mapro_global.sTypeOfItemsShOForm.equals("PURCHASE") || mapro_global.sTypeOfItemsShOForm == "PURCHASE" )
		    			{
		    				String sSelectedItem = mapro_global.arrPurchaseItemCodes[i];
		    				
		    				String sItemName = mapro_global.arrPurchaseItems[i];
		    				
	    					String discountPerc = mapro_global.GetItemDiscountPerc(mapro_global.sSelectedSchemeCode,mapro_global.arrPurchaseItemCodes[i]);
		    				
		    				String res = mapro_global.UpdatePerItemRateVatAndAmount(sSelectedItem,sItemName,sOrderedQuantity,discountPerc,mapro_global.sSelectedSchemeCode,
		    						mapro_global.sSelectedRetPricePoint,mapro_global.sSelectedRetPricePointID,"","","","");
		    	        
		    	        	// Result fields are read by ':' position: 2 is the price without VAT,
		    	        	// 16 and 17 go to priceOnMrp and priceOnItemMrp, 18 to 23 to the three
		    	        	// discount and amount pairs. These locals live outside the loop, so a
		    	        	// result lacking some fields reuses the previous row's values for
		    	        	// them.
		    	        	if( res.indexOf(":")  > 0 )
			    			{
		    	        		d = mapro_global.split(res,":");
			                    priceWithoutVat = String.valueOf(d[2]);
			                    
			                    try {
			                    	priceOnMrp = String.valueOf(d[16]);
				                    priceOnItemMrp = String.valueOf(d[17]);
			                    } catch (Exception e) {
			                    }
			                    
			                    try {
			                    	Discount = String.valueOf(d[18]);
				                    discountAmt = String.valueOf(d[19]);
			                    } catch (Exception e) {
			                    }
			                    
			                    try {
			                    	dis1 = String.valueOf(d[20]);
				                    disAmt1 = String.valueOf(d[21]);
			                    } catch (Exception e) {
			                    }
			                    
			                    try {
			                    	dis2 = String.valueOf(d[22]);
				                    disAmt2 = String.valueOf(d[23]);
			                    } catch (Exception e) {
			                    }
		    				} 
		    				
			    			try {
		    	        		if( priceWithoutVat.trim().equals(null) )
					    		{
									//do nothing
					    		}
		    	        		else if( priceWithoutVat.trim() == "" )
					    		{
									//do nothing
					    		}
			    				else if( sOrderedQuantity.trim().equals(null) )
			    				{
			    					//do nothing
			    				}
			    				else if( sOrderedQuantity.trim() == "" )
			    				{
			    					//do nothing
			    				}
			    				else
			    				{
		    	        			double MRPPerItem = Double.parseDouble(priceWithoutVat);
		    	        			int OrderQty = Integer.parseInt(sOrderedQuantity);
			    	        		
			    					// Rows with a negative price or quantity are skipped.
			    					if( MRPPerItem >= 0 && OrderQty >= 0 )
			    					{
			    						String sOrderString = "";
			    						mapro_global.gSelectedERGRItem = mapro_global.arrPurchaseItems[i];
			    						mapro_global.gSelectedERGRItemCode = mapro_global.arrPurchaseItemCodes[i];
			    						mapro_global.strSelectedItem = mapro_global.gSelectedERGRItem;
			    				        mapro_global.sSelItemCode = mapro_global.gSelectedERGRItemCode;
			    				        
			    				        // The price part is left out when the price is 0; price
			    				        // 12.5 and quantity 4 start the string with "12.5", a
			    				        // separator, "4", a separator.
			    				        sOrderString += ((MRPPerItem != 0) ? "" + MRPPerItem + mapro_global.FieldSeparator : "") + 
				        						OrderQty + mapro_global.FieldSeparator;
			    				        
			    				        Log.i("GR Entry sOrderString", sOrderString);

										try {
											mapro_global.round(Double.parseDouble(d[6]));
										} catch (Exception e) {
										}
			    				       
			    				        sOrderString += String.valueOf( MRPPerItem ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( priceOnMrp ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( priceOnItemMrp ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( Discount ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( discountAmt ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( dis1 ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( disAmt1 ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( dis2 ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( disAmt2 ) + mapro_global.FieldSeparator;
			
			    				        sOrderString += mapro_global.sSelectedSchemeCode+mapro_global.FieldSeparator;
			    						
			    	    				sOrderString = mapro_global.replaceString(sOrderString+"~", "~", "", true);
			    	    				
			    	    				// One element per item code: a new code is appended as
			    	    				// code|fields|item name, an existing one is replaced
			    	    				// through UpdateVector.
			    	    				if( ! mapro_global.CheckInVector(mapro_global.vctSRVector, mapro_global.sSelItemCode) )
			                            {
			                                    mapro_global.vctSRVector.addElement(mapro_global.sSelItemCode+"|"+sOrderString+mapro_global.strSelectedItem);
			                            }
			                            else
			                            {
			                                    mapro_global.UpdateVector(mapro_global.vctSRVector, mapro_global.sSelItemCode, mapro_global.sSelItemCode+"|"+sOrderString+mapro_global.strSelectedItem);
			                            }
			    					}
			     				}
			    			} catch (Exception e) {
			    				Log.i("updating return values", e.toString());
			    			}
	    				}
		    			
		    			i++;
		        	}
		        }
			}
			catch(Exception e)
			{
				Log.i("UpdateSalesReturnVector", e.toString());
			}
	        
	        // sCalledFrom is cleared before leaving for the scheme tab.
	        mapro_global.sCalledFrom = "";
			  
			   Intent intent = new Intent( "com.example.mapro.SchsPoDetsTab"); 
			   startActivity(intent); 
			   OrderForm.this.finish();
		}
	}

    /**
     * Validates and saves the form along three paths: a FREE form, a purchase form whose item
     * check fails but which is saved when stock was entered, and a valid purchase form. Each
     * failed check shows a dialog and returns without saving; the successful paths mostly finish
     * this screen.
     */
    public void AddItemsToOrderVector()
	{
    	//Fills Current Order vector with Purchase and Free items
    	
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	if (appState.sTypeOfItemsShOForm.equals("FREE"))//Free items are currently on the form, else the Purchase items
    	{//FREE item Checks
    		
    		//Below are checks which are also made on Purchase Form
    		if (ValidateItemEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Invalid Entry");
    			
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		
    		if (ValidateStockExpiryEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Enter Stock");
    			
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		//Stock entry is compulsory for a focussed retailer
    		if(appState.bFocussedRetailer==true)
			{
				// With bFocussedRetailer set, every row with a quantity needs a readable,
				// non-negative stock figure at the same index.
				if(CheckIfStockEntered()==false)
				{
					AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
					someError.setTitle("Focussed Outlet");
					someError.setMessage("Stock Entry Compulsary for every Ordered Item");
					
					someError.setButton("OK", new DialogInterface.OnClickListener() {
						 
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					someError.show();
					return;
				}
					
			}
    		
    		String sSchemeType="";
			sSchemeType =appState.GetSchemeType(appState.sSelectedSchemeCode);
    			
    		// Free on Total scheme
    		if (sSchemeType.equalsIgnoreCase(appState.SCHEME_FREE_QTY_ON_TOTAL))
			{
    			// Free-on-total schemes check the entered free total against AllowedFreeQty and
    			// write the code list; the review screen flags are then set by whether a list was
    			// built.
    			if(ValidateEnteredFreeQtyAndFormFreeItemsString()==true)
    			{
    				if(appState.gFreeItNmTotSchm.trim().equals(""))
    				{
    					appState.bShowFreeItemsOnTotalOnReviewForm=false;
    					appState.bUpdatedFreeQtyOnReviewForm=false;
    				}
    				else
    					appState.bShowFreeItemsOnTotalOnReviewForm=true;
    				startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
    				finish();
    			}
    		}else{
    			// Other schemes save the free rows through AddItemsToVector with the type "FREE"
    			// and default free saving turned off.
    			appState.bCallFreeItemsSavingByDefault=false;
    			appState.sTypeOfItemsShOForm="FREE";
    			AddItemsToVector();
    		}
    		
    	}else if (ValidateItemEntry()==false)
    	{//Order items not valid: save the entries and go to the schemes screen
    		
    		// The quantity check failed, e.g. all quantities blank or a zero rate; the form is
    		// still saved when at least one stock count was entered, so a visit with stock counts
    		// and no quantities is recorded.
    		if (ValidateStockEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Invalid Entry");
    			someError.setMessage("Please check rate and quantity for the entered items");
    		    
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		if (ValidateStockExpiryEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Enter Stock");
    			
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		//Stock entry is compulsory for a focussed retailer
    		if(appState.bFocussedRetailer==true)
			{
				if(CheckIfStockEntered()==false)
				{
					AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
					someError.setTitle("Focussed Outlet");
					someError.setMessage("Stock Entry Compulsary for every Ordered Item");
					
					someError.setButton("OK", new DialogInterface.OnClickListener() {
						 
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					someError.show();
					return;
				}
					
			}
    		
    		AddItemsToVector();
    		startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
    		finish();
    		
    	}else{////MAIN PURCHASE ITEM checks
    		
    		if (ValidateStockExpiryEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Enter Stock");
    			
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		//Stock entry is compulsory for a focussed retailer
    		if(appState.bFocussedRetailer==true)
			{
				if(CheckIfStockEntered()==false)
				{
					AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
					someError.setTitle("Focussed Outlet");
					someError.setMessage("Stock Entry Compulsary for every Ordered Item");
					
					someError.setButton("OK", new DialogInterface.OnClickListener() {
						 
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					someError.show();
					return;
				}
					
			}
    		
    		boolean bFreeItemsDefinedAlreadyVar=bFreeItemsDefinedAlready();
    		if(bFreeItemsDefinedAlreadyVar==false)
    		{
    			appState.bCallFreeItemsSavingByDefault=true;
    		}else{
    			appState.bCallFreeItemsSavingByDefault=true;
    		}
    		
    		// AddItemsToVector may itself switch the type to "FREE" and refill these fields with
    		// free quantities when the scheme grants at least one free unit.
    		appState.sTypeOfItemsShOForm="PURCHASE";
    		AddItemsToVector();
    		
    		String sSchemeType="";
			sSchemeType =appState.GetSchemeType(appState.sSelectedSchemeCode);
			
			// Non-free schemes: value-discount schemes with a start discount above zero stay on
			// this screen, other value-discount cases return to the scheme tab, and remaining
			// types only clear sCalledFrom, any navigation having been done inside
			// AddItemsToVector.
			if (!sSchemeType.equalsIgnoreCase(appState.SCHEME_FREE_QTY) && !sSchemeType.equalsIgnoreCase(appState.SCHEME_FREE_QTY_FIXED))
			{
	    		if (sSchemeType.equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_VALUE))//Discount on Total item basis
				{
	    			if (appState.gstartDiscPerc > 0)
					{
	    			}else{
	    				appState.sCalledFrom="";
	    				startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
	    				finish();
	    			}
				}else{
		    		appState.sCalledFrom="";
				}
			}else if (appState.bCallFreeItemsSavingByDefault==true)
			{
				//Saving free items entered on the form, then go to the discount screen as per validations
				appState.sTypeOfItemsShOForm="FREE";
				// This second AddItemsToVector call reads the free quantities that
				// AssignValuesToFormFromRatioVector placed in the same fields, now saved as free
				// rows.
				if(appState.AllowedFreeQty>=1)
				{
					AddItemsToVector();
				}
				
				if (appState.bPromoterLogin==false)
				{
					if (appState.bShowDiscountPerc==true)
					{//Go to DISCOUNT SCREEN
						// The discount path is taken only when CheckPurchaseQtyAndDiscAmount
						// counts at least one row; otherwise the scheme tab opens.
						if (CheckPurchaseQtyAndDiscAmount()>0)
						{
							appState.gsDiscOrSpDisc="Discount";
							ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount();
						}
						else
						{
							appState.sCalledFrom="";
							startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
							finish();
						}
						Log.i("Show Order Form", "CollectDiscountPercFromUser");
					}else{
						//Go to SPECIAL DISCOUNT SCREEN
						if (appState.bShowFreeItemsButtonPressed==true)
						{ }
						else{ 
							// While the free items menu action runs nothing navigates here,
							// leaving the restart to the menu handler.
							appState.sCalledFrom="";
							
							// A special discount applies when the scheme sets a positive discount
							// on free quantity.
							if (Double.parseDouble(appState.gDiscOnFreeQty)>0)
							{
								appState.gbNormalDiscount=false;
								appState.gsDiscOrSpDisc="Special Discount";
								ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount();
							}
							else{
								appState.sCalledFrom="";
								startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
								finish();
							}
						}
					}
				}else{
					//Promoter logins
		    		appState.sCalledFrom="";
		    		startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
		    	}
			}
    	}
	}
	
    /**
     * Chooses between asking the user for a discount and applying one directly. Special discounts
     * always go to the discount entry screen; when the slab's start and end discounts both round
     * to 0 the discount is applied without asking; otherwise, and on any exception, the discount
     * entry screen opens.
     */
    public void ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount()
	{
    	//Validate if discount entered is within the limits
    	final MaproGlobal appState = ((MaproGlobal)getApplicationContext());

    	try {
	    	appState.ValidateDiscountPercFromSchmSlab(appState.sSelectedSchemeCode, 1001);
			
			//To collect the discount or special discount percentage from user.
			if (appState.gsDiscOrSpDisc.toLowerCase().equals("special discount"))
			{
				startActivity(new Intent("com.example.mapro.DiscountEntry"));
				finish();
			}else if (appState.round(appState.gstartDiscPerc) == appState.round(appState.gendDiscPerc) && appState.round(appState.gendDiscPerc) == 0) {
				
				// Weight based rate
				if(appState.bAmountOnRateBasedOnWeight==true)
				{
					// Weight-based rate schemes go straight back to the scheme tab.
					appState.sCalledFrom="";
					startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
				}else{
					//Default discount for all items
					appState.gbNormalDiscount = true;
					String sSchemeType="";
					final String sSchemeCode=appState.sSelectedSchemeCode;
					
					sSchemeType =appState.GetSchemeType(sSchemeCode);
					
					if (sSchemeType.equals(appState.SCHEME_DISC_PERC_ON_RATE))// This discount applies on every item of qualifying purchase qty automatically.i.e., Normal Discount
		        	{
		        		// The rounded end discount is the value applied and checked against the
		        		// slab; in this branch it rounds to 0.
		        		String sDiscPerc =String.valueOf(appState.round(appState.gendDiscPerc));
		        		String sConfmDiscPerc="";
		        		double dConfmDiscPerc;
		        		sConfmDiscPerc =sDiscPerc;
		        		dConfmDiscPerc=Double.parseDouble(sConfmDiscPerc);
		        		final String sTmpSchemeType =appState.GetSchemeType(sSchemeCode);
		        		Boolean bValidDiscPerc =appState.ValidateDiscountPercFromSchmSlab(sSchemeCode, dConfmDiscPerc);
		        		// A value outside the slab shows which limit was exceeded, amount or
		        		// percentage by bDiscountAmount, and stops.
		        		if(bValidDiscPerc==false)
		        		{
		        			String sValidation = "";
		        			if (appState.bDiscountAmount==true)
		        			{sValidation = "Discount Amount Exceeding Limit";}
		        			else{sValidation = "Discount Percentage Exceeding Limit";}
		        			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
		        			someError.setTitle(sValidation);
		        			
		        			someError.setButton("OK", new DialogInterface.OnClickListener() {
		        				 
		        				public void onClick(DialogInterface dialog, int which) {
		        				}
		        			});
		        			someError.show();
		        			return;
		        		}else{//VALID disc%
		        			
		        			if(appState.gbNormalDiscount==true)
		        			{
		        				// Normal discounts record the ratio and the applied percentage for
		        				// the scheme check.
		        				appState.AddToSchemeValidation(sSchemeCode, appState.VALIDATE_SCHEME_RATIO, String.valueOf(appState.gendDiscPerc));
		        				appState.AddToSchemeValidation(sSchemeCode, appState.VALIDATE_SCHEME_DISC_PERC, String.valueOf(dConfmDiscPerc));
		        			}
		        			
		        			// Percentage-on-total schemes store the percentage and recompute the
		        			// order total with it.
		        			if(sTmpSchemeType.equals(appState.SCHEME_DISC_PERC_ON_TOTAL)){
		        				appState.gDiscPercOnTotalValue=sDiscPerc;
		        				appState.CalculateAndUpdateTotalAmount(sDiscPerc);
		        			}
		        		 	if(sTmpSchemeType.equals(appState.SCHEME_DISC_PERC_ON_VALUE)){
		        		 		appState.gDiscPercOnItemsValue=sDiscPerc;
					    	}else{
					    		// Other scheme types recompute rates for every item of the scheme
					    		// with the confirmed percentage, then the total.
					    		if(appState.gbNormalDiscount==true)
								{
									appState.CalculateRateandAmountforScheme(sSchemeCode, dConfmDiscPerc, true, sSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID);
									appState.CalculateAndUpdateTotalAmount("");
								}
		        		 		// A special discount is stored per scheme together with the free
		        		 		// quantity, then a dialog leads back to the scheme tab.
		        		 		if(appState.gbNormalDiscount==false) // Called for a special discount
			        			{
			        				appState.gbNormalDiscount=true;
			        				AddOrUpdateArrayOfSpecialDiscOnFreeQty(sSchemeCode, String.valueOf(dConfmDiscPerc), appState.gDiscOnFreeQty); 
			        				
			        				AlertDialog discApl = new AlertDialog.Builder(OrderForm.this).create();
				        			discApl.setTitle("Discount Applied");
				        			discApl.setButton("OK", new DialogInterface.OnClickListener() {
				        					 
				        					public void onClick(DialogInterface dialog, int which) {
				        						
				        						startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
				        						finish();
				        						
				        					}
				        				});
				        			discApl.show();
				        			return;
			        			}
		        		 		// After a normal discount, a positive discount on free quantity
		        		 		// sends the user on to enter a special discount; a blank or
		        		 		// unreadable value returns to the scheme tab.
		        		 		appState.gbNormalDiscount=false;
		        		 		try {
		        		 			if (Double.parseDouble(appState.gDiscOnFreeQty)>0)
		        		 			{
		        		 				appState.gsDiscOrSpDisc="Special Discount";
		        		 				startActivity(new Intent("com.example.mapro.DiscountEntry"));
		        		 				finish();
		        		 			}else{
		        		 				appState.sCalledFrom="";
		        		 				startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
		        		 				finish();
		        		 			}
		        		 		} catch (Exception e) {
		        		 			appState.sCalledFrom="";
		        		 			startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
		        		 			finish();
		        		 		}
					    	}
		        		}
		        	}else if (sSchemeType.equals(appState.SCHEME_DISC_AMOUNT_ON_RATE))
		        	{
		        		// Amount-on-rate schemes go back to the scheme tab without applying
		        		// anything here.
		        		appState.sCalledFrom="";
		        		startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
						finish();
		        	}
				}
			}else {
				startActivity(new Intent("com.example.mapro.DiscountEntry"));
				finish();
			}
    	} catch (Exception e) {
    		Log.i("Apply Disc auto.",e.toString());
    		startActivity(new Intent("com.example.mapro.DiscountEntry"));
			finish();
		}
	}
    
    /**
     * Stores discount and free quantity per scheme in arrSchemeFreeQtySpecDisc as
     * "scheme:disc:freeQty:f3:f4:f5". The first entry for the scheme is rewritten keeping fields 3
     * to 5, which UpdateTotalApplAmountInSpDiscArray owns; a new entry gets those three empty.
     */
    public void AddOrUpdateArrayOfSpecialDiscOnFreeQty(String sSchemeCode, String sDiscToAdjust, String sFreeQtyToAdjust)
	{
    	boolean bAdjustingList = false;
    	String sFrst="",sAft="";
    	String[] arrFr = new String[1];
    	arrFr[0]="";
    	 
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	
    	if (appState.arrSchemeFreeQtySpecDisc.length == 0) // array of scheme code, discount and free qty entries
		{
			// An empty array, or one holding a single blank entry, is replaced by the one new
			// entry.
			appState.arrSchemeFreeQtySpecDisc = new String[]{sSchemeCode + ":" + sDiscToAdjust+":" +sFreeQtyToAdjust+":::"};
			bAdjustingList=true;
		}
		else{
			int a = appState.arrSchemeFreeQtySpecDisc.length;
			if (a==1 && appState.arrSchemeFreeQtySpecDisc[0].trim().equals(""))
	        {
	            appState.arrSchemeFreeQtySpecDisc[0] = sSchemeCode + ":" + sDiscToAdjust+":" +sFreeQtyToAdjust+":::";
	        }else{
	        	for(int i=0;i<a;i++)
				{
	        		if(appState.arrSchemeFreeQtySpecDisc[i].indexOf(":")>0)
	        		{
	        			String[] arrTemp = appState.split(appState.arrSchemeFreeQtySpecDisc[i],":");
		                String sSchmCode = arrTemp[0];
		                
		                if (sSchmCode.trim().equals(sSchemeCode))
		        		{
		        			// Modify the prev
		                	sFrst = sSchemeCode+":"+sDiscToAdjust + ":" +sFreeQtyToAdjust+":"+arrTemp[3]+":"+arrTemp[4]+":"+arrTemp[5]; 
		                	appState.arrSchemeFreeQtySpecDisc[i]=sFrst;
			            	bAdjustingList=true;
		                	break;
		        		}
	        		}
				}//End of br i
	        	if (bAdjustingList==false)
				{
					// Add to array
					int iLen = appState.arrSchemeFreeQtySpecDisc.length; 
					for (int i=0;i<iLen;i++)
					{
						sAft = sAft + appState.arrSchemeFreeQtySpecDisc[i]+"^^";
					}//End of for i
					// New entries are appended by joining all with "^^" and splitting again:
					// ["S1:5:2:100:10:3"] plus scheme S2, "4", "1" gives
					// "S1:5:2:100:10:3^^S2:4:1:::", two entries.
					sAft = sAft+sSchemeCode + ":" + sDiscToAdjust + ":" +sFreeQtyToAdjust+":::";					
					arrFr = appState.split(sAft,"^^");
					appState.arrSchemeFreeQtySpecDisc=arrFr;
					bAdjustingList=true;
					
				}//End of adding a record
	        }//end of else add new record to a !=0 array based on old and new scheme codes
		}//End of adjusting a new array or an exiting array

	}
    //ValidateEnteredFreeQty
    public boolean ValidateEnteredFreeQtyAndFormFreeItemsString() {
    	
    	// Sums all free fields, reading blank or unreadable text as 0, and builds two lists of
    	// non-zero rows: codes as "scheme#code:qty^" pieces and labels as "label:qty" lines.
    	// Scheme S1 with A=2, B=0, C=1 gives "S1#A:2^C:1^" and total 3; with 3 allowed the list is
    	// written to the order vector and true returned, with 2 allowed both lists are cleared and
    	// a dialog shown.
    	int iterator = 0,iQty = 0, iTotalQty = 0;
    	
    	boolean bReturnValue = false;
    	String sSgiDesc ="";
    	String sCurrentCtUserEntered ="";
    	String sFreeItemSplit="";
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	
    	appState.gFreeItCdTotSchm=appState.sSelectedSchemeCode+"#";
    	appState.gFreeItNmTotSchm = "";
      
    	iterator = 0;
	    for (EditText oqty: oqtyTextList) {
	    	iQty = 0;
		    try {
	            iQty = Integer.parseInt(oqty.getText().toString());
		    }catch (Exception e) {
	            iQty = 0;
		    }
		    iTotalQty = iTotalQty + iQty;
		    
		    sCurrentCtUserEntered = Integer.toString(iQty);
		    // Row labels come from LblsList and codes from arrFreeItemCodes at the same index.
		    sSgiDesc = LblsList.get(iterator).getText().toString();
		        	        
		    if(iQty!=0)
		    {
		    	appState.gFreeItNmTotSchm=appState.gFreeItNmTotSchm+sSgiDesc+":"+sCurrentCtUserEntered+"\n";
		    	sFreeItemSplit = appState.arrFreeItemCodes[iterator];
		    	appState.gFreeItCdTotSchm=appState.gFreeItCdTotSchm+sFreeItemSplit+":"+sCurrentCtUserEntered+"^";
		    }
		        	
		    iterator++;
	    }
	    	
	    Log.i("ValidateEnteredFreeQty", appState.gFreeItCdTotSchm);
	    Log.i("ValidateEnteredFreeQty", appState.gFreeItNmTotSchm);
	    if (appState.AllowedFreeQty >= iTotalQty)
		{
			if (appState.gFreeItNmTotSchm !="")
			{	UpdateFreeQtyOnTotalInOrderVector();}
			bReturnValue = true;
		}else
		{
			appState.gFreeItNmTotSchm="";
			appState.gFreeItCdTotSchm="";
			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
			someError.setTitle("Qty Exceeds Allowed Free Qty");
			someError.setButton("OK", new DialogInterface.OnClickListener() {
				 
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			someError.show();
			bReturnValue = false;
		}
    	
    	return bReturnValue;
        
    }
    
    /**
     * Copies gFreeItCdTotSchm into fields 20 and 21 of each order vector entry that contains a
     * '#': piece 0 of its '#' split, the scheme code, into field 20, and piece 1, the code:qty
     * list, into field 21. An empty list leaves the vector unchanged.
     */
    public void UpdateFreeQtyOnTotalInOrderVector()
	{
    	String sFreeItemCode="",sFreeItemQty="";
    	String[] arrItemSplit =new String[1];;
    	String[] arrOrderHksSplit =new String[1];;
    	arrItemSplit[0]="";
    	arrOrderHksSplit[0]="";
    	
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	if(appState.gFreeItCdTotSchm.trim().equals("")==false)
    	{
	    	try {
				arrItemSplit = appState.split(appState.gFreeItCdTotSchm, "#");//Scheme code and the free items string
				// A list without a '#' part makes the split short; both values then become "".
				sFreeItemCode = arrItemSplit[0];
				sFreeItemQty = arrItemSplit[1];
			} catch (Exception e) {
				sFreeItemCode = "";
				sFreeItemQty = "";
			}
	    	
    		for (int iC = 0; iC< appState.vctOrderVector.size(); iC++)
        	{
    			String sOrderHks = appState.vctOrderVector.elementAt(iC);
    			if (sOrderHks.indexOf("#")>=0)
            	{
        			//CSV to str[]
                	arrOrderHksSplit = appState.split(sOrderHks,"#");
                	arrOrderHksSplit[20] = sFreeItemCode;//free item code field
                	arrOrderHksSplit[21] = sFreeItemQty;//free item qty field
                	//str[] to CSV
                    sOrderHks = appState.ConvertToString(arrOrderHksSplit,"#");
                    appState.vctOrderVector.setElementAt(sOrderHks,iC);
            	}
        	}
    	}
	}
    
    /**
     * Fills the quantity fields from vctPurcItemRatio, built by FillVectorPurcItemRatio: each
     * entry's '|' field 7, its allocated quantity, goes to the row whose free item code equals
     * field 0. Ratio entries carry purchase item codes, so a row receives one only when its free
     * code equals a purchase code.
     */
    public void AssignValuesToFormFromRatioVector() {
    	int iTotQty = 0;
    	boolean bRatioFound = false;
    	
    	String sArrayOfRatios = "";
    	String sItemPart = "";
    	String[] arrOfRatios = new String[1]; arrOfRatios[0]="";
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	int iNumOfFreeItms = appState.arrFreeItems.length;
    	int ia= appState.vctPurcItemRatio.size();
    	
    	// All fields are blanked first so quantities from the previous form do not remain.
    	for (EditText oqty: oqtyTextList) { 
    		oqty.setText("");
        }
    	for (int iterator = 0; iterator< ia; iterator++) {
    		sArrayOfRatios = appState.vctPurcItemRatio.elementAt(iterator);
    		if(sArrayOfRatios.indexOf("|")>0)
    		{
    			arrOfRatios = appState.split(sArrayOfRatios,"|");//str[0] is the item code, str[7] the free qty
    			sItemPart = arrOfRatios[0];
    			try {
    				int iterator1 = 0;
    				for (EditText oqty: oqtyTextList) {
    					if(appState.arrFreeItemCodes[iterator1]==sItemPart || appState.arrFreeItemCodes[iterator1].equals(sItemPart))
        				{
        					int iQty_freeitem = Integer.parseInt(arrOfRatios[7]);
        					oqty.setText(Integer.toString(iQty_freeitem));
                			iTotQty = iTotQty + iQty_freeitem;
                			bRatioFound=true;
        				}
        				iterator1++;
    				}
    			} catch (Exception e) {
    			}
    		}
    	}///End of for loop for finding free item given by ratios in vector
    		
    	//Free qty still left goes to the very first item
		if(appState.AllowedFreeQty > iTotQty)
		{
			// The leftover goes to the first row: 5 allowed with 2 and 1 allocated leaves 2, so a
			// first row holding 2 ends with 4.
			int iFreeBal = appState.AllowedFreeQty - iTotQty;
			Iterator<EditText> objSFra = oqtyTextList.iterator();
			if (objSFra.hasNext()) {
				EditText oqty = objSFra.next();
				int iFirstQty = 0;
				try {
	                iFirstQty = Integer.parseInt(oqty.getText().toString());
				}catch (Exception e) {
		        }
				oqty.setText(String.valueOf(iFirstQty + iFreeBal));
	    	}
    	}
    	
	    // With no match at all the first row gets the whole allowed quantity.
	    if(bRatioFound==false)
		{
	    	Iterator<EditText> objSFra = oqtyTextList.iterator();
	    	if (objSFra.hasNext()) {
	    		objSFra.next().setText(String.valueOf(appState.AllowedFreeQty));
	    	}
		}
    }

    /**
     * Replaces vctEnteredQtys with one "code|description|qty" element per row whose quantity
     * parses above 0; blanks and unreadable text count as 0 and are left out. Rows 3, blank and 2
     * for items A, B, C give elements for A with 3 and C with 2.
     */
    public void FillVectorWithItemsAndQtys() {
        MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	String sArticleNumber = "";
    	String sDescription = "";
    	String sQuantity = "";
        String sTmp = "";
        int iQty = 0;

        // Store values into vector, rates are not considered here
        appState.vctEnteredQtys = new Vector<String>();//Clear values
     
        int iterator = 0; 
        for (EditText oqty: oqtyTextList) {
        	
        	sArticleNumber= appState.arrPurchaseItemCodes[iterator];
        	sDescription= appState.arrPurchaseItems[iterator];
        
        	iQty = 0;
        	try {
				iQty = Integer.parseInt(oqty.getText().toString());
			} catch (Exception e) {
				iQty=0;
			}
		
        	sQuantity=String.valueOf(iQty);
        	if (iQty>0)
        	{
        		sTmp = sArticleNumber  +"|"+sDescription+"|" +sQuantity;
        		appState.vctEnteredQtys.addElement(sTmp);
        	}
        	
        	iterator++;
        }
    }

    /**
     * Blanks every field, then for each snapshot element sets the quantity, field 2, in each row
     * whose purchase code equals field 0; a later element for the same code overwrites an earlier
     * one.
     */
    public void AssignValuesToFormFromEntQtysVector() {
    	String sItemPart1="";
    	String sArrayOfRatios1="";
    	String[] arrOfRatios1=new String[1];
    	arrOfRatios1[0]="";
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	int iNumOfFreeItms = appState.arrPurchaseItems.length;
    	int a=appState.vctEnteredQtys.size();
    	
		int iterator= 0; 
    	for (EditText oqty: oqtyTextList) {
    		oqty.setText("");
        }
    	for (iterator = 0; iterator< a; iterator++) {
    		sArrayOfRatios1=appState.vctEnteredQtys.elementAt(iterator);
    		if(sArrayOfRatios1.indexOf("|")>0)
    		{
    			arrOfRatios1 = appState.split(sArrayOfRatios1, "|");//str[0] is the item code, str[1] the item desc, str[2] the qty
    			sItemPart1=arrOfRatios1[0];
    			int iterator1 =0;
    			for (EditText oqty: oqtyTextList) {
    				if(appState.arrPurchaseItemCodes[iterator1]==(sItemPart1)|| appState.arrPurchaseItemCodes[iterator1].equals(sItemPart1))
    				{
    					oqty.setText(Integer.toString((Integer.parseInt(arrOfRatios1[2]))));
    				}
    				iterator1++;
    			}
    		}
    	}///End of for loop for finding entered items in vector
    }

	/**
	 * Saves the rows into the order vector and recomputes the scheme. Purchase forms first store
	 * stock and sort rows; each non-zero row then adds a segment to sOrderItems and to the scheme
	 * totals, and the slab gives the free quantity or discount. It may switch this form to free
	 * items, recomputes amounts and navigates by sCalledFrom.
	 */
	public void AddItemsToVector()
	{
		MaproGlobal AppState = (MaproGlobal)getApplicationContext();
		AppState.vctRates = new Vector<String>();
		
		int intOrderQty = 0,i = 0;
		String sOrderItems = "";
		double dblPurcAmount = 0;
		String sBasePCode = "";
		String sBasePName = "";
		double dblItemFreeAmount = 0;
		double dblRatioForScheme = 0;
		
		// Per-save scheme totals and slab bounds start from zero.
		AppState.dblSchemeWiseTotalPurcQty = 0;
		AppState.dblSchemeWiseTotalWeight = 0;
		AppState.dblSchemeWiseTotalValue = 0;
		AppState.gstartDiscPerc = 0;
		AppState.gendDiscPerc = 0;
		AppState.gFreeQtyForWeightBasedFreeQtyScheme = "0";
		
		//Add Purchase ITems to global vector
		if (AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE")
		{
			// Stock is stored before sorting because AddToStockVector pairs stock field k with
			// arrPurchaseItems[k]; SortfMaproItems then moves fields and global arrays in the same
			// swaps, keeping that pairing.
			AddToStockVector();
			SortfMaproItems();
		}
        String sSelectedRetPricePoint = "";
		TextView lblTempText;
		
		int iSize = oqtyTextList.size();
		String sItemName = "";
		for (EditText oqty : oqtyTextList)
		{
			// i is 1-based here, which is why every array read below uses i-1.
			i = i + 1;				
			// Blank or zero fields are skipped entirely.
			if (!(oqty.getText().toString().equals("") || Double.parseDouble(oqty.getText().toString()) == 0.0))
			{
				intOrderQty = Integer.parseInt(oqty.getText().toString());
				
				if (AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE")
				{
					try
					{
						String strSchemeType = AppState.GetSchemeType(AppState.sSelectedSchemeCode);
						// A scheme with no type shows a dialog that returns to the scheme tab; the
						// loop keeps going meanwhile.
						if (strSchemeType.trim().equals("")) 
						{
							AlertDialog ad1 = new AlertDialog.Builder(this).create();
							ad1.setMessage("Invalid Scheme");
							ad1.setButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,int which)
									{
										startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
										finish();
									}
								});			
						ad1.setCancelable(false);
						ad1.show();
						}
						else
						{
							boolean bFreeQtyScheme = strSchemeType.equalsIgnoreCase(AppState.SCHEME_FREE_QTY) || strSchemeType.equalsIgnoreCase(AppState.SCHEME_FREE_QTY_FIXED);
							// Value-discount schemes add quantity × rate, the rate being '#' field
							// 0 of setPurchaseRateAndVat: 3 units at 40.5 add 121.5.
							if (!bFreeQtyScheme && strSchemeType.equalsIgnoreCase(AppState.SCHEME_DISC_PERC_ON_VALUE))
							{
								//capture Total Purchase Value for the set of items of this scheme
								try
								{
									sSelectedRetPricePoint = AppState.setPurchaseRateAndVat(AppState.arrPurchaseItemCodes[i-1],AppState.sSelectedSchemeCode,AppState.sSelectedRetPricePoint,AppState.sSelectedRetPricePointID); 
									String[] strRatesplit = AppState.split(sSelectedRetPricePoint, "#");
									sSelectedRetPricePoint = strRatesplit[0];
									AppState.dblSchemeWiseTotalValue = AppState.dblSchemeWiseTotalValue + (intOrderQty *  (Double.parseDouble(sSelectedRetPricePoint)));
								}
								catch (Exception e)
								{
								}
							}
							else
							{
								if (bFreeQtyScheme)
								{
									// Items carrying their own discount are not counted in the scheme quantity
									String sItemDiscPerc = "";
									try
									{
										sItemDiscPerc = AppState.GetItemDiscountPerc(AppState.sSelectedSchemeCode,AppState.arrPurchaseItemCodes[i-1]);
									}
									catch (Exception e)
									{
									}
									// Rows of 5 and 3 where the second item has a 10% discount of
									// its own add 5 to the scheme quantity.
									if (sItemDiscPerc.equals("") || Double.parseDouble(sItemDiscPerc) == 0)
									{
										AppState.dblSchemeWiseTotalPurcQty = AppState.dblSchemeWiseTotalPurcQty + intOrderQty;
									}
								}
								else
								{
									AppState.dblSchemeWiseTotalPurcQty = AppState.dblSchemeWiseTotalPurcQty + intOrderQty;
								}
								// Unlike the totals reset at the top, this backup total is not
								// reset in this method.
								AppState.dblBackupTotalOrderQty = AppState.dblBackupTotalOrderQty + intOrderQty;
								try
								{
									// Weight and purchase amount both multiply the quantity by the
									// item's ratio: 4 units at 0.25 add 1.0. These locals live
									// across rows, so a row whose lookup fails keeps the previous
									// row's value.
									AppState.dblSchemeWiseTotalWeight = AppState.dblSchemeWiseTotalWeight + intOrderQty * Double.parseDouble(AppState.arrPurchaseItemRatios[i-1]);
								}
								catch (Exception e)
								{
								}
								try
								{
									dblPurcAmount = intOrderQty *  Double.parseDouble(AppState.arrPurchaseItemRatios[i-1]);
								}
								catch (Exception e)
								{
								}
								try
								{
									dblRatioForScheme = Double.parseDouble(AppState.arrPurchaseItemRatios[i-1]);
								}
								catch (Exception e)
								{
								}
								try
								{
									sBasePCode = AppState.arrPurchaseItemBasePCodes[i-1];
								}
								catch (Exception e)
								{
								}
								try
								{
									sBasePName = AppState.arrPurchaseItemBasePNames[i-1];
								}
								catch (Exception e)
								{
								}
							}
						}
						
					}
					catch (Exception e) {
						AppState.MyDEBUG("AddItemsToVector......Error!!!!!!");
					}
				}
				else
				{
					// Free rows carry no base product or ratio.
					sBasePCode = "";
					sBasePName = "";
					dblRatioForScheme = 0;
					dblPurcAmount = 0;
				}
				
				// The running backup total is recorded for the scheme check after every counted
				// row.
				AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_TOT_ORD_QTY, String.valueOf(AppState.dblBackupTotalOrderQty));
				String sOrderQty = Integer.toString(intOrderQty);
				lblTempText = LblsList.get(i-1);
				sItemName = lblTempText.getText().toString();	
				
				if (intOrderQty != 0)
				{
					if (AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE")
					{
						// UpdatePerItemRateVatAndAmount returns the row's segment and also sets
						// per-item amounts on the global object, which are added to the scheme
						// accumulators right after the call.
						sOrderItems += AppState.UpdatePerItemRateVatAndAmount(AppState.arrPurchaseItemCodes[i-1],AppState.arrPurchaseItems[i-1],sOrderQty,AppState.GetItemDiscountPerc(AppState.sSelectedSchemeCode,AppState.arrPurchaseItemCodes[i-1]),
								AppState.sSelectedSchemeCode, AppState.sSelectedRetPricePoint, AppState.sSelectedRetPricePointID, String.valueOf(dblRatioForScheme), String.valueOf(dblPurcAmount), sBasePCode, sBasePName);
						AppState.dGlobalPurcAmountForScheme = AppState.dGlobalPurcAmountForScheme + AppState.dPurcAmountForScheme;
						AppState.dGlobalItemDiscGivenForScheme = AppState.dGlobalItemDiscGivenForScheme + AppState.dItemDiscGivenForScheme;
						AppState.dGlobalSchemeSpDiscAppAmount = AppState.dGlobalSchemeSpDiscAppAmount + AppState.dItemLevelSpDiscAppAmount;
					}
					else
					{
						// Free items: collect rate details and the total free amount
						try
						{
							if (AppState.arrFreeItems.length > 0)
							{
								String[] strRatesplit = AppState.split(AppState.setPurchaseRateAndVat(AppState.arrFreeItemCodes[i-1],AppState.sSelectedSchemeCode,AppState.sSelectedRetPricePoint,AppState.sSelectedRetPricePointID), "#");
								AppState.vctRates.addElement(strRatesplit[0]);
								// Free segments are "code:name:qty:rate:f5:f6^", taking '#' fields
								// 0, 5 and 6 of the rate lookup; each rate is also kept in
								// vctRates.
								sOrderItems += AppState.arrFreeItemCodes[i-1] + ":" + AppState.arrFreeItems[i-1] + ":" + sOrderQty + ":" + strRatesplit[0] + ":" + strRatesplit[5] + ":" + strRatesplit[6] + "^";
								double dblFreeAmount;
								try
								{
									// Free amount is rate × quantity, rounded: rate 12.5 and
									// quantity 4 add 50.
									dblFreeAmount = AppState.round(Double.parseDouble(strRatesplit[0]) * Double.parseDouble(sOrderQty));
								}
								catch (Exception ex)
								{
									Log.i("dblItemFreeAmount", ex.toString());
									dblFreeAmount = 0;
								}
								dblItemFreeAmount = dblItemFreeAmount + dblFreeAmount;
							}
						}
						catch (Exception e)
						{
							Log.i("Err", e.toString());
						}
					}
				}
				else
				{
					//If item is in cart, then only add with 0 quantity
					if ((AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE") && CheckIfItemExistsInStockVector(AppState.arrPurchaseItemCodes[i-1]))
					{
						sOrderItems += AppState.UpdatePerItemRateVatAndAmount(AppState.arrPurchaseItemCodes[i-1],sItemName,sOrderQty,AppState.GetItemDiscountPerc(AppState.sSelectedSchemeCode,AppState.arrPurchaseItemCodes[i-1]),
								AppState.sSelectedSchemeCode, AppState.sSelectedRetPricePoint, AppState.sSelectedRetPricePointID, String.valueOf(dblRatioForScheme), String.valueOf(dblPurcAmount), sBasePCode, sBasePName);
						AppState.dGlobalPurcAmountForScheme = AppState.dGlobalPurcAmountForScheme + AppState.dPurcAmountForScheme;
						AppState.dGlobalItemDiscGivenForScheme = AppState.dGlobalItemDiscGivenForScheme + AppState.dItemDiscGivenForScheme;
						AppState.dGlobalSchemeSpDiscAppAmount = AppState.dGlobalSchemeSpDiscAppAmount + AppState.dItemLevelSpDiscAppAmount;
					}
				}
			}
		}
		String sRetAndSchCode = "";
		// Key of the order vector entry being updated, "retailer#scheme".
		sRetAndSchCode = AppState.sSelectedRetailerCode + "#" + AppState.sSelectedSchemeCode;
			if (AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE")
			{
				String sSchemeType= AppState.GetSchemeType(AppState.sSelectedSchemeCode);
				if (sSchemeType.trim().equals("")) 
				{
					// Without a scheme type nothing is written and no amounts or navigation
					// follow.
					return;
				}
				
				String sDiscountRatio;
				// Set when the scheme slab could not be read or validated
				boolean bSlabNotSet = false;
				try
				{
					// The slab is looked up by total weight, total value or total quantity, chosen
					// by the scheme's basis flags in that order.
					if (AppState.bAmountOnRateBasedOnWeight)
					{
						sDiscountRatio = AppState.GetDiscountRatioFromSchemeSlab(sSchemeType,AppState.sSelectedSchemeCode, AppState.dblSchemeWiseTotalWeight, 9999999.99);
					}
					else if (AppState.bPercOnRateBasedOnValue)
					{
						sDiscountRatio = AppState.GetDiscountRatioFromSchemeSlab(sSchemeType,AppState.sSelectedSchemeCode, AppState.dblSchemeWiseTotalValue, 9999999.99);
					}
					else
					{
						sDiscountRatio = AppState.GetDiscountRatioFromSchemeSlab(sSchemeType,AppState.sSelectedSchemeCode, AppState.dblSchemeWiseTotalPurcQty, 9999999.99);
					}
				}
				catch (Exception ex)
				{
					// An unreadable slab yields ratio "0" and marks the slab unset, which decides
					// whether the catch below shows a dialog.
					sDiscountRatio = "0";
					bSlabNotSet = true;
				}
				if (!bSlabNotSet)
				{
					try
					{
						AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_RATIO, sDiscountRatio);
					}
					catch (Exception ex)
					{
						bSlabNotSet = true;
					}
				}
				
				try
				{
					// Scheme types whose name has "Quantity" past its first character compute a
					// free quantity.
					if  (sSchemeType.indexOf("Quantity") > 0)
					{
						double dFreeQty = 0;
						double sSchemeDiscPer = 0;
						if (AppState.bAmountOnRateBasedOnWeight)
						{
							if (sSchemeType.indexOf("Fixed") > 0)
							{
								// Fixed weight-based schemes grant the whole free figure, rounded
								// down.
								AppState.AllowedFreeQty = (int) Math.floor(Double.parseDouble(AppState.gFreeQtyForWeightBasedFreeQtyScheme));
							}
							else
							{
								try
								{
									// Weight-based: floor(free × weight / slab step); free 2,
									// weight 25 and step 10 give 5.
									AppState.AllowedFreeQty = (int) Math.floor((Double.parseDouble(AppState.gFreeQtyForWeightBasedFreeQtyScheme)* AppState.dblSchemeWiseTotalWeight)/ Double.parseDouble(AppState.gSlabAboveQtyPerScheme));
								}
								catch (Exception exp)
								{
									AppState.AllowedFreeQty = 0;
								}
							}
						}
						else
						{					
							try{
								// Quantity-based: quantity × ratio / slab step, each value rounded
								// first; 30 units, ratio 2 and step 10 give 6 free, and the
								// matching percentage is 2 × 100 / 10 = 20.
								dFreeQty = (AppState.round(AppState.dblSchemeWiseTotalPurcQty) * AppState.round(Double.parseDouble(sDiscountRatio)))/AppState.round(Double.parseDouble(AppState.gSlabAboveQtyPerScheme));
							}
							catch (Exception ex)
							{
								
							}
							try{
								sSchemeDiscPer = (AppState.round(Double.parseDouble(sDiscountRatio))*100)/ AppState.round(Double.parseDouble(AppState.gSlabAboveQtyPerScheme));
							}
							catch (Exception ex)
							{
								
							}
							AppState.AllowedFreeQty = AppState.GetIntegerFromDouble(dFreeQty);
						}
						
						// Under one free unit the scheme becomes a discount:
						// DeleteSchemeRecordFromOrderVector is called for it, the free amount is
						// recorded as 0 and the percentage recorded.
						if (AppState.AllowedFreeQty < 1)
						{
							AppState.bShowDiscountPerc = true;
							AppState.bShowFreeItems = false;
							
							AppState.DeleteSchemeRecordFromOrderVector(AppState.sSelectedSchemeCode);
							String sRetailerSchemeCode = "";
							sRetailerSchemeCode = AppState.sSelectedRetailerCode + ":" + AppState.sSelectedSchemeCode;
							
							AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_FREE_AMT, "0");
							AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_DISC_PERC, String.valueOf(AppState.round(sSchemeDiscPer)));
						}
						else
						{
							// Otherwise free items are offered and the discount percentage
							// recorded as 0.
							AppState.bShowDiscountPerc = false;
							AppState.bShowFreeItems = true;
							AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_DISC_PERC, "0");
						}
					}
					// "Amount" in the type name marks discounts as amounts, which changes the
					// limit message in ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount.
					if (sSchemeType.indexOf("Amount") >= 0)
						AppState.bDiscountAmount = true;
					else
						AppState.bDiscountAmount = false;
						
					// The segments go to UpdateOrderVectorForPurchaseAndFreeItems, then the
					// special discount totals are stored; the accumulators are cleared afterwards
					// so the next save starts from zero.
					AppState.UpdateOrderVectorForPurchaseAndFreeItems(AppState.sTypeOfItemsShOForm, sRetAndSchCode, sOrderItems);
					UpdateTotalApplAmountInSpDiscArray(AppState.sSelectedSchemeCode, AppState.dGlobalSchemeSpDiscAppAmount, AppState.dGlobalPurcAmountForScheme, AppState.dGlobalItemDiscGivenForScheme);
					AppState.dGlobalSchemeSpDiscAppAmount = 0;
					AppState.dGlobalPurcAmountForScheme = 0;
					AppState.dGlobalItemDiscGivenForScheme = 0;
					if (AppState.bCallFreeItemsSavingByDefault)
					{
						if (AppState.AllowedFreeQty >= 1) 
						{
								// With default free saving on and at least one free unit, free
								// quantities are split over the purchase items; unless a promoter
								// is logged in, this form switches to free items and gets those
								// quantities in its fields.
								FillVectorPurcItemRatio(AppState.sSelectedSchemeCode);
								if (!AppState.bPromoterLogin)
								{
									AppState.FreeItemsForm();
									AppState.gbDisplayOrderForm = false;
									AppState.sTypeOfItemsShOForm = "FREE";
									AssignValuesToFormFromRatioVector();	
								}
						}
						else {
							AppState.bShowDiscountPerc = true;
							AppState.bShowFreeItems = false;
							
						}
					}
				}
				catch (Exception ex)
				{
					// Only a slab failure produces this dialog; any other exception here is
					// swallowed.
					if (bSlabNotSet)
					{
						AlertDialog ad1 = new AlertDialog.Builder(this).create();
						ad1.setMessage("Scheme slab not set");
						ad1.setButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,int which)
							{
								startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
								finish();
							}
						});			
						ad1.setCancelable(false);
						ad1.show();
					}
				}
			}
			else
			{
				GetLowestApplicableRate(AppState.vctRates);
				GetAverageDiscountAmount(AppState.vctRates);
				// Free forms write their segments into the entry and record the total free amount
				// for the scheme check.
				AppState.UpdateOrderVectorForPurchaseAndFreeItems(AppState.sTypeOfItemsShOForm, sRetAndSchCode, sOrderItems);
				AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_FREE_AMT, String.valueOf(dblItemFreeAmount));
			}
		
		AppState.bUpdateBasicWithoutItemLevelDiscount = true;
		// Rates and amounts of the whole scheme are recomputed with no discount, then the order
		// total.
		AppState.CalculateRateandAmountforScheme(AppState.sSelectedSchemeCode, 0, true, AppState.sSelectedSchemeCode, AppState.sSelectedRetPricePoint, AppState.sSelectedRetPricePointID);
		
		AppState.CalculateAndUpdateTotalAmount("");
		
		String sSchemeType = AppState.GetSchemeType(AppState.sSelectedSchemeCode);
		
		// Weight-based free schemes update the entry once more using DiscountRatio and switch to
		// free items.
		if ((sSchemeType.equalsIgnoreCase(AppState.SCHEME_FREE_QTY)) && AppState.bAmountOnRateBasedOnWeight) 
		{
			AppState.UpdateOrderVectorForFreeQtyBasedOnWeightScheme(AppState.sTypeOfItemsShOForm, sRetAndSchCode, sOrderItems, AppState.DiscountRatio);
			AppState.bShowDiscountPerc = false;
			AppState.bShowFreeItems = true;
		}
		
		if ((sSchemeType.equalsIgnoreCase(AppState.SCHEME_FREE_QTY_FIXED)) && AppState.bAmountOnRateBasedOnWeight) 
		{
			AppState.UpdateOrderVectorForFreeQtyBasedOnWeightScheme(AppState.sTypeOfItemsShOForm, sRetAndSchCode, sOrderItems, AppState.DiscountRatio);
			AppState.bShowDiscountPerc = false;
			AppState.bShowFreeItems = true;
		}
		
		
		
		// Callers marked "POrder" continue: with free items offered and no promoter login,
		// FreeItemsForm runs and this form restarts; when a discount applies, the same discount
		// flow as in AddItemsToOrderVector follows.
		if ((AppState.sCalledFrom == "POrder") || AppState.sCalledFrom.equals("POrder"))
		{
		if (AppState.bShowFreeItems)
			{
				if (!AppState.bPromoterLogin)
				{
					AppState.FreeItemsForm();
				
					startActivity(new Intent("com.example.mapro.OrderForm"));
					finish();
				}
				
			}
			if (AppState.bShowDiscountPerc)
			{
				if (!AppState.bPromoterLogin)
				{
					if (CheckPurchaseQtyAndDiscAmount() > 0)
					{
						AppState.gsDiscOrSpDisc = "Discount";
						ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount();
					}
					else
					{
						AppState.sCalledFrom = "";
						startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
						finish();
					}
				}
				else
				{
					AppState.sCalledFrom = "";
					startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
				}
			}
		}
		else if((AppState.sCalledFrom == "FOrder" || AppState.sCalledFrom.equals("FOrder")))
		{
			// Callers marked "FOrder" return to the scheme tab unless the free items menu action
			// is running.
			AppState.sCalledFrom = "";
			if (!AppState.bShowFreeItemsButtonPressed)
			{
				startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
				finish();
			}
		}
		
	}

		//Function to check No of Purchase Items with discount ammounts.
		int CheckPurchaseQtyAndDiscAmount()
		{
			// Counts fields with a positive quantity while the item discount vector has no
			// "retailer:scheme:code" key, the code being arrPurchaseItemCodes[0]; the save paths
			// enter the discount flow only when the count is above 0.
			int intCount = 0;
			MaproGlobal global = ((MaproGlobal) getApplicationContext());
			for (EditText txtOQty : oqtyTextList) 
			{
				String Value = txtOQty.getText().toString();
				if (Value.equals("")==false) {
					//Check if this Purchase Item has Multiple Discount Amounts
					String tmpPurchageItemCode = global.arrPurchaseItemCodes[0];
					String tmpKey = global.sSelectedRetailerCode + ":"
							+ global.sSelectedSchemeCode + ":"
							+ tmpPurchageItemCode;
					if (Integer.parseInt(txtOQty.getText().toString()) > 0
							&& global.CheckInItemDiscountVector(tmpKey) == false) {
						intCount = intCount + 1;
					}
				} 
			}
			return intCount;
		}


	
		/**
		 * Smallest parseable rate; unparseable entries are skipped, so ["12.5", "9", "x"] give 9.
		 * An empty vector or an unreadable first rate leaves the start value 0, which positive
		 * rates never go below.
		 */
		public double  GetLowestApplicableRate(Vector<String>vctTmpApplicableRates){
			double LowestVal = 0;
			MaproGlobal global = ((MaproGlobal)getApplicationContext());
			
			String[] ArrayRates = global.CreateArrayFromVector(vctTmpApplicableRates);
			
			try{
				
				   LowestVal = Double.parseDouble(ArrayRates[0]);	
				
			}catch(Exception ex){
			}
			
			
			for(int j=1;j<ArrayRates.length;j++){
				try{
					if(Double.parseDouble(ArrayRates[j])< LowestVal){
						LowestVal = Double.parseDouble(ArrayRates[j]);
					}	
					
				}catch(Exception ex){}
				
			}
			return LowestVal;
		}
		/**
		 * Rebuilds vctPurcItemRatio from the order entry whose field 1 equals the argument, a
		 * scheme code in AddItemsToVector's call. Each item of field 2 gives
		 * "code|f2|value|total|allowed|pct|share|0", pct = value × 100 / entry field 3 and share =
		 * allowed × pct / 100 rounded: value 300 of 1000 with 5 allowed gives 30 and 1.5, stored
		 * as 2.0. Entries are then sorted and the allowed quantity split over them in field 7.
		 */
		public void FillVectorPurcItemRatio(String pPurcItemCode)
		{
					String Item1 = "";
					String Item2 = "";
					MaproGlobal global = ((MaproGlobal) getApplicationContext());	
					int IntOrderVectorSize = global.vctOrderVector.size();
					for (int i = 0; i < IntOrderVectorSize; i++) {
						String Str = global.vctOrderVector.elementAt(i);
						if (Str.indexOf("#") >= 0) {
							String[] ArrItem = global.split(Str, "#");
							// A later matching entry starts the vector again, so the last match
							// for the scheme wins.
							if (ArrItem[1].equals(pPurcItemCode)) {
								//Scheme Selected, So Calculate the Ratio. 
								global.vctPurcItemRatio = new Vector<String>();
								
									if (ArrItem[2].indexOf("^") > 0) {
										//Multiple Schemes Selected.
										String[] arrSchemeItems = global.split(ArrItem[2],
												"^");
										int lenSchItems = arrSchemeItems.length;
										for (int k = 0; k < lenSchItems; k++) {
											if (arrSchemeItems[k].indexOf(":") > 0) 
											{
												String[] arrSchemeEachItem = global.split(arrSchemeItems[k],":");
												
												try
												{
													//Calculate The Ratio of each Scheme Item
													// the Ratio = (Value of Each Scheme Item / Total value of all Scheme Items ) * 100
													double doubleTemp = global.round((Double.parseDouble(arrSchemeEachItem[3]) * 100)/ Double.parseDouble(ArrItem[3]));
													doubleTemp = (global.AllowedFreeQty * doubleTemp) / 100;
													
													Item1 =arrSchemeEachItem[0] + "|" + arrSchemeEachItem[2] + "|" +arrSchemeEachItem[3] + "|" + ArrItem[3] + "|" + global.AllowedFreeQty + "|" + global.round(((Double.parseDouble(arrSchemeEachItem[3]) * 100) / Double.parseDouble(ArrItem[3]))) + "|" +(double) Math.round(doubleTemp )+ "|0";
												}catch(Exception e)
												{
													global.MyDEBUG("Error Calculating the Ratio of Purchase Items!!!!");
													 // An item that fails to compute is stored as
													 // "Error"; it sorts with key 0 and is skipped by the
													 // allocation.
													 Item1 = "Error";
												}
												global.vctPurcItemRatio.addElement(Item1);
											}										
										}
									} else {
										if (ArrItem[2].indexOf(":") > 0) {
											//Calculate The Ratio of each Scheme Item
											// the Ratio = (Value of Each Scheme Item / Total value of all Scheme Items ) * 100
											String[] arrSchemeEachItem = global.split(ArrItem[2],":");	
											try
											{
												double doubleTemp = global.round((Double.parseDouble(arrSchemeEachItem[3]) * 100)/ Double.parseDouble(ArrItem[3]));
												doubleTemp = (global.AllowedFreeQty * doubleTemp) / 100;
												Item2 =arrSchemeEachItem[0] + "|" + arrSchemeEachItem[2] + "|" +arrSchemeEachItem[3] + "|" + ArrItem[3] + "|" + global.AllowedFreeQty + "|" + global.round(((Double.parseDouble(arrSchemeEachItem[3]) * 100) / Double.parseDouble(ArrItem[3]))) + "|" +(double) Math.round(doubleTemp) + "|0";
											}catch(Exception e)
											{
												Item2 = "Error";
											}
											
											global.vctPurcItemRatio.addElement(Item2);
											
									}									
								}							
							}
						}
					}
					
					//Ascending order of ratio
					String[] ArrRatio = global.CreateArrayFromVector(global.vctPurcItemRatio);
					
					Vector<String>TmpVector = new Vector<String>();
					String[] sort;
					
					double AscRatio;
				    
				    int arrlen = ArrRatio.length;
				    for(int i=0;i<arrlen;i=i+1){			    	
				    	
				    	// The sort key is '|' field 1; entries without a '|' or with an unreadable
				    	// key sort as 0.
				    	int len = ArrRatio[i].indexOf("|");
				    	
				    	if(len>0){
				    		String[] Ratios = global.split(ArrRatio[i], "|");
				    		
				    		try{
				    			 AscRatio = Double.parseDouble(Ratios[1]);
				    		}catch(Exception Ex){
				    			 AscRatio = 0;
				    		}
					    
					    TmpVector.addElement(Double.toString(AscRatio));
				    	}else{
				    		//if | is not present then use it directly with 0
				    		TmpVector.addElement(Double.toString(0));
				    	}
				    }
				    
				    sort = global.CreateArrayFromVector(TmpVector);
				    
					   arrlen = sort.length;
					   // Bubble sort ascending on the keys, moving each ratio entry with its key
					   // so both arrays keep the same order.
					   for(int i=0; i<arrlen; i++) 
					   {   
					       double n = arrlen - i;
						   for(int j=0; j<n-1; j=j+1) 
						   {	     
							if(Double.parseDouble(sort[j]) > Double.parseDouble(sort[j+1]))
							   		{
							    	String temp = sort[j+1];
							    	sort[j+1] = sort[j];
							    	sort[j] = temp;
							    	
							    	String temp1 = ArrRatio[j+1];
							    	ArrRatio[j+1] = ArrRatio[j];
							    	ArrRatio[j] = temp1;
							   		}				   
						   }
					   }
					
					global.vctPurcItemRatio = new Vector<String>();
					global.vctPurcItemRatio = global.CreateVectorFromArray(ArrRatio);
					
					//Allocate the integer ratio..
					String strItem = "";
					String[] strEachItem;
					String[] strEachItem1;
					int intAllocatedQty=0;
					int intTempVal=0;
					int PacketSize;
					// Each item gets at least 1, and the total allocated does not exceed AllowedFreeQty.
					int intVctPurcItemRatioSize = global.vctPurcItemRatio.size();
						for (int i = 0; i < intVctPurcItemRatioSize; i++) {
							strItem = global.vctPurcItemRatio.elementAt(i);							
							if (strItem.indexOf("|") > 0) {
								PacketSize=1;
								strEachItem = global.split(strItem, "|");
								String PSize = "0";
								// Each entry's base allocation is the integer part of its share,
								// at least 1; an entry is cut to what remains once the total would
								// pass the allowed quantity, and gets 0 after that. Shares 2.0,
								// 2.0, 2.0 with 5 allowed give 2, 2, 1.
								if(strEachItem[6].indexOf(".") > 0){
									String[] PacketArray = global.split(strEachItem[6], ".");
									if(Integer.parseInt(PacketArray[0]) == 0)
										PSize = Integer.toString(PacketSize);
									else
										PSize = PacketArray[0];
								}
								else{
									if(Integer.parseInt(strEachItem[6])==0)
										PSize = Integer.toString(PacketSize);
									else
										PSize = strEachItem[6];
								}
								if(intAllocatedQty>=global.AllowedFreeQty)
									strItem = strEachItem[0]+"|"+strEachItem[1]+"|"+strEachItem[2]+"|"+strEachItem[3]+"|"+strEachItem[4]+"|"+strEachItem[5]+"|"+strEachItem[6]+"|0";
								else if(((Integer.parseInt(PSize)) + intAllocatedQty)>global.AllowedFreeQty)
								{
									PSize = Integer.toString(global.AllowedFreeQty - intAllocatedQty);
									strItem = strEachItem[0]+"|"+strEachItem[1]+"|"+strEachItem[2]+"|"+strEachItem[3]+"|"+strEachItem[4]+"|"+strEachItem[5]+"|"+strEachItem[6]+"|" + PSize;
								}
								else
									strItem = strEachItem[0]+"|"+strEachItem[1]+"|"+strEachItem[2]+"|"+strEachItem[3]+"|"+strEachItem[4]+"|"+strEachItem[5]+"|"+strEachItem[6]+"|" + PSize;
								
								global.vctPurcItemRatio.setElementAt(strItem, i);
								intAllocatedQty = intAllocatedQty + Integer.parseInt(PSize);
							}
						}
					
						//If less than AllowedFreeQty was allocated, add the rest to the first item
						if(intAllocatedQty< global.AllowedFreeQty)
						{
							// Any shortfall goes to the first entry: shares 0.0 and 1.0 with 5
							// allowed give 1 and 1, then the first becomes 1 + 3 = 4.
							intTempVal = global.AllowedFreeQty - intAllocatedQty;							
							strEachItem1 = global.split(global.vctPurcItemRatio.elementAt(0), "|");
							intTempVal = intTempVal + Integer.parseInt(strEachItem1[7]);
							strItem = strEachItem1[0]+"|"+strEachItem1[1]+"|"+strEachItem1[2]+"|"+strEachItem1[3]+"|"+strEachItem1[4]+"|"+strEachItem1[5]+"|"+strEachItem1[6]+"|"+ String.valueOf(intTempVal);
							global.vctPurcItemRatio.setElementAt(strItem, 0);
						}
				}
		
			/**
			 * Stores three totals per scheme in fields 3 to 5 of arrSchemeFreeQtySpecDisc, keeping
			 * fields 1 and 2 set by AddOrUpdateArrayOfSpecialDiscOnFreeQty. AddItemsToVector
			 * passes the special discount applicable amount, the purchase amount and the item
			 * discount given, in that order; a new entry is "code:::a:b:c".
			 */
			public void UpdateTotalApplAmountInSpDiscArray(String pPurcItemCode,double pTotalAppliableAmount,double pTotalDiscountAmount,double pTotalDiscPercentage)
			{
				MaproGlobal global = (MaproGlobal)getApplicationContext();
				int intSpDiscItemsSize = 0;
				try{
					intSpDiscItemsSize = global.arrSchemeFreeQtySpecDisc.length;
				}catch (Exception e) {
					Log.i("UpdateTotalApplAmount", e.toString());
					// A missing array counts as empty.
					intSpDiscItemsSize = 0;
				}
				
				if(intSpDiscItemsSize == 0){
					global.arrSchemeFreeQtySpecDisc = new String[] { pPurcItemCode + ":" +":"+":" + String.valueOf(pTotalAppliableAmount) + ":" + String.valueOf(pTotalDiscountAmount) +":"+String.valueOf(pTotalDiscPercentage) };
				}else{
					boolean bolItemlFound = false;
					if(intSpDiscItemsSize == 1 && global.arrSchemeFreeQtySpecDisc[0].trim().equals(""))
					{
						global.arrSchemeFreeQtySpecDisc[0] = pPurcItemCode + ":" +":"+":" + String.valueOf(pTotalAppliableAmount) + ":" + String.valueOf(pTotalDiscountAmount) + ":" + String.valueOf(pTotalDiscPercentage);
						bolItemlFound = true;
					}
					else
					{
							 for( int i = 0; i< intSpDiscItemsSize; i++ ){
								 String strEachItem = global.arrSchemeFreeQtySpecDisc[i];
								  if (strEachItem.indexOf(":") > 0) {
										String[] arrColsEachItem = global.split(strEachItem,":");
										String strItem = arrColsEachItem[0];
										if(strItem.trim().equals(pPurcItemCode))
										{							
											// Field 3 holds the rebuilt entry for a moment before
											// it replaces the old one.
											arrColsEachItem[3] = arrColsEachItem[0]+ ":" + arrColsEachItem[1]+ ":" + arrColsEachItem[2]+ ":" + String.valueOf(pTotalAppliableAmount) + ":" + String.valueOf(pTotalDiscountAmount) + ":"+ String.valueOf(pTotalDiscPercentage);							
											global.arrSchemeFreeQtySpecDisc[i] = arrColsEachItem[3];
											bolItemlFound = true;											
											break;							
										}
									}
							 }
					}
					
					if(bolItemlFound == false)
					{
						
						int intItemSize = global.arrSchemeFreeQtySpecDisc.length; 
						String arrSpecDiscItems = "";
						for( int i = 0; i< intItemSize; i++ ){
							String SpecDiscItem = global.arrSchemeFreeQtySpecDisc[i];
							// New entries are appended by joining with "^^" and splitting again,
							// as in AddOrUpdateArrayOfSpecialDiscOnFreeQty.
							arrSpecDiscItems = arrSpecDiscItems + SpecDiscItem + "^^";
						}	
						String strNewSpecDiscItem = arrSpecDiscItems + pPurcItemCode + ":" +":"+":" + String.valueOf(pTotalAppliableAmount) + ":" + String.valueOf(pTotalDiscountAmount) +":"+String.valueOf(pTotalDiscPercentage);
						String[] arrNewSpecDiscPerItem = global.split(strNewSpecDiscItem, "^^");
						global.arrSchemeFreeQtySpecDisc = arrNewSpecDiscPerItem;
					}
				}
				
			}
			/**
			 * Reorders purchase rows by quantity, highest first, and reorders the global name,
			 * code, ratio and base arrays in the same swaps so index k still describes row k.
			 * Quantities 0, 5, 2 become 5, 2, 0; unreadable quantities count as 0, and equal ones
			 * keep their order since only a strictly smaller one is moved down.
			 */
			public void SortfMaproItems() {
				String strOrderQtys = "";
				String strPurcItmNames = "";
				String strStkQty = "";
				String strPurcItmRatios = "";
				String strPurcItmBasePCodes = "";
				String strPurcItmBasePNames = "";
				String strExpdtytester = "";
				MaproGlobal global = ((MaproGlobal) getApplicationContext());

				// A value that cannot be read keeps the value read for the previous row.
				String strExpdty = "";
				String strStockQty = "";
				String strPurcItemRatio = "";
				String strPurcItemBasePCode = "";
				String strPurcItemBasePName = "";
				
				int i = 0;
				
				// Each row's values are gathered into '~'-joined strings, then split into arrays
				// that are sorted together.
				for (EditText txtOQty : oqtyTextList) {
					int oqtyQty = 0;
					try {
						oqtyQty = Integer.parseInt(txtOQty.getText().toString());
					} catch (Exception ex) {
					}
					 
					String strPurcItmName = LblsList.get(i).getText().toString();

					try {
						strExpdty = stkExpDetails.get(i).getText().toString();
					} catch (Exception ex) {
					}
					try {
						strStockQty = stkTextList.get(i).getText().toString();
					} catch (Exception ex) {
					}
					try {
						strPurcItemRatio = global.arrPurchaseItemRatios[i].toString();
					} catch (Exception ex) {
					}
					try {
						strPurcItemBasePCode = global.arrPurchaseItemBasePCodes[i].toString();
					} catch (Exception ex) {
					}
					try {
						strPurcItemBasePName = global.arrPurchaseItemBasePNames[i].toString();
					} catch (Exception ex) {
					}
					
					strOrderQtys = strOrderQtys + Integer.toString(oqtyQty) + "~";
					strPurcItmNames = strPurcItmNames + strPurcItmName + "~";
					strStkQty = strStkQty + strStockQty + "~";
					strExpdtytester = strExpdtytester + strExpdty + "~";
					strPurcItmRatios = strPurcItmRatios + strPurcItemRatio + "~";
					strPurcItmBasePCodes = strPurcItmBasePCodes + strPurcItemBasePCode	+ "~";
					strPurcItmBasePNames = strPurcItmBasePNames + strPurcItemBasePName + "~";
					i++;
				}
				String[] separated = global.split(strOrderQtys, "~");
				String[] arrPurcItmNames = global.split(strPurcItmNames, "~");		
				String[] arrStkQty = global.split(strStkQty, "~");
				global.split(strPurcItmRatios, "~");
				global.split(strPurcItmBasePCodes, "~");
				global.split(strPurcItmBasePNames, "~");
				String[] arrExpdty = global.split(strExpdtytester, "~");
				
				// Sort the rows by order quantity, descending.
				int len = separated.length;				
				  for(int i1=0; i1<len; i1++) 
				  {    
					  double n = len-i1;				   
					  for(int j=0; j<n-1; j=j+1) {
					     int IntFreeQty=0;
					     // Swaps of the global arrays are seen by every other screen that reads
					     // them.
					     IntFreeQty=Integer.parseInt(separated[j]);
					     if(IntFreeQty<Integer.parseInt(separated[j+1]))
					   		{
					    	String temp = separated[j+1];
					    	separated[j+1] = separated[j];
					    	separated[j] = temp;
					    	
					    	String temp3 = arrPurcItmNames[j+1];
					    	arrPurcItmNames[j+1] = arrPurcItmNames[j];
					    	arrPurcItmNames[j] = temp3;					    					    	
					    	
					    	String temp4 = arrStkQty[j+1];
					    	arrStkQty[j+1] = arrStkQty[j];
					    	arrStkQty[j] = temp4;
					    	
					    	String temp10 = arrExpdty[j+1];
					    	arrExpdty[j+1] = arrExpdty[j];
					    	arrExpdty[j] = temp10;
					    	
					    	String temp5 = global.arrPurchaseItems[j+1];
					    	global.arrPurchaseItems[j+1] = global.arrPurchaseItems[j];
					    	global.arrPurchaseItems[j] = temp5;	
					    	
					    	String temp6 = global.arrPurchaseItemCodes[j+1];
					    	global.arrPurchaseItemCodes[j+1] = global.arrPurchaseItemCodes[j];
					    	global.arrPurchaseItemCodes[j] = temp6;	
					    	
					    	String temp7 = global.arrPurchaseItemRatios[j+1];
					    	global.arrPurchaseItemRatios[j+1] = global.arrPurchaseItemRatios[j];
					    	global.arrPurchaseItemRatios[j] = temp7;	
					    	
					    	String temp8 = global.arrPurchaseItemBasePCodes[j+1];
					    	global.arrPurchaseItemBasePCodes[j+1] = global.arrPurchaseItemBasePCodes[j];
					    	global.arrPurchaseItemBasePCodes[j] = temp8;
					    	
					    	String temp9 = global.arrPurchaseItemBasePNames[j+1];
					    	global.arrPurchaseItemBasePNames[j+1] = global.arrPurchaseItemBasePNames[j];
					    	global.arrPurchaseItemBasePNames[j] = temp9;
					   		}				   
					  }
				  }

					//Swapping the values for the oqtyTextList.
					int counterindex = 0;

					// The sorted quantities, labels and stock counts are written back into the
					// existing fields in list order.
					for (EditText txtOQty : oqtyTextList) {
						try {
							txtOQty.setText(separated[counterindex]);
							counterindex = counterindex + 1;
						} catch (Exception ex) {
						}
					}

					int counterindex1 = 0;
					for (TextView txtPname : LblsList) {
						try {
							txtPname.setText(arrPurcItmNames[counterindex1]);
							counterindex1 = counterindex1 + 1;
						} catch (Exception ex) {
						}
					}
					

					int counterTxtIndex = 0;
					for (EditText stkTxt : stkTextList) {
						try {
							stkTxt.setText(arrStkQty[counterTxtIndex]);
							stkTxt.setBackgroundResource(R.drawable.bgedittext);
							counterTxtIndex = counterTxtIndex + 1;
						} catch (Exception ex) {
						}
					}
			}
			
			/**
			 * For each stock field holding a non-negative integer, stores
			 * "retailer#code#stock#expiry" in vctStockVector, replacing the retailer's earlier
			 * record for the code, and passes the count to the competitor feedback table. Blank or
			 * unreadable counts are skipped; R1, C9, 12 and "B7" give "R1#C9#12#B7".
			 */
			public void AddToStockVector()
			{
				MaproGlobal global = ((MaproGlobal)getApplicationContext());
				
				//1. If Item Exists with the Same retail code then Update the Value with New Quantity and Updated Expiry Date.
				//2. Else Add this item as a new element
				int counterindex = 0;
				
				for (EditText stkTxt : stkTextList) {
					
					String rStock = stkTxt.getText().toString();
					int StkQty = -1;
					try{
						
					    StkQty = Integer.parseInt(rStock);
					    
					}catch (Exception ex){
					}
					if(     StkQty >= 0   ){
						String strPurchItem = global.arrPurchaseItems[counterindex];	
						// The code comes from the name through GetPurchaseItemCode, so an item
						// whose name cannot be found is stored with an empty code.
						String strPurchItemCode = GetPurchaseItemCode(strPurchItem);
						boolean bolExists = CheckIfItemExistsInStockVector(strPurchItemCode);
						String strExpDetail = stkExpDetails.get(counterindex).getText().toString();
						if(bolExists == true){
							UpdateElementInVctStockVector(global.sSelectedRetailerCode + "#" + strPurchItemCode, global.sSelectedRetailerCode + "#" + strPurchItemCode+"#" +String.valueOf(StkQty) + "#"+strExpDetail);
							
						}else{
							global.vctStockVector.addElement(global.sSelectedRetailerCode + "#" + strPurchItemCode+"#" +String.valueOf(StkQty) + "#"+strExpDetail);
						}
						
						//Add or Update Item in Competitor Feedback.
						AddOrUpdateEntryInCompetitorFeedbackTable(global.sSelectedRetailerCode,strPurchItemCode,strPurchItem,String.valueOf(StkQty));

						
					}
					
					counterindex = counterindex + 1;
					
				}
			}
			
			/**
			 * Records the stock count as "My Stock" feedback, only for item codes listed in
			 * CompetitorProducts. An existing row for route, item and retailer gets its MyStockQty
			 * updated; otherwise a new row is inserted with the date and time. Values are passed
			 * as bind arguments.
			 */
			public void AddOrUpdateEntryInCompetitorFeedbackTable(String sRtlCode,String sItemCode,String sItemName,String sStkQty){
				MaproGlobal global = ((MaproGlobal)getApplicationContext());
				global.OpenOrCreateDB();
				global.CreateCompetitorProductsMaster();
				global.CreateCompetitorFeedbackMaster();
				
				String sql = "";
				Calendar c = Calendar.getInstance(); 
				// The date is day, month and year joined by '-' without zero padding, the month
				// plus one because Calendar months count from 0; the time is hour, minute and
				// second joined the same way.
				String sToDate = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.YEAR);
	  	        String sTime =  c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND);
				
	  	        sql = "Select * from CompetitorProducts where ProductCode = ?";
	  	        Cursor cur = global.SQLITEDATABASE.rawQuery(sql, new String[] { String.valueOf(sItemCode) });	
				// With no product row nothing is written.
				if(cur.moveToFirst()){
					if (cur.getCount() > 0) {
						//Entry According to product code is present, so we can proceed forward. 
						sql = "Select * from CompetitorFeedback where RouteCode = ? and ItemCode = ? and RetailerCode = ?";
		  	            Cursor tmpcur = global.SQLITEDATABASE.rawQuery(sql, new String[] { String.valueOf(global.gRouteCode), String.valueOf(sItemCode), String.valueOf(sRtlCode) });	
						if(tmpcur.moveToFirst()){	
							if (tmpcur.getCount() > 0) {
		        		        	//Record present, so update record. 
		        		        	sql = "Update CompetitorFeedback Set MyStockQty = ? where RouteCode = ? and ItemCode = ? and RetailerCode = ?";
		        		        	global.SQLITEDATABASE.execSQL(sql, new Object[] { String.valueOf(sStkQty), String.valueOf(global.gRouteCode), String.valueOf(sItemCode), String.valueOf(sRtlCode) });
		        		    }else{
		        		        	sql = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName, RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty, CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName) " +
		        		        			"VALUES(?, ?, 'My Stock', 'My Stock', ?, ?, "+
		        		        			"?, ?, ?, '', '', '', '', ?, ?, "+
		        		        			"'', '', '', '')";
		        		        	global.SQLITEDATABASE.execSQL(sql, new Object[] { String.valueOf(global.gRouteCode), String.valueOf(global.sRoute), String.valueOf(sItemCode), String.valueOf(sItemName),
		        		        			String.valueOf(global.sSelectedRetailerCode), String.valueOf(global.sSelectedRetailerName), String.valueOf(sStkQty), sToDate, sTime });
		        		        }
		        		    }else{
		        		    	sql = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName, RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty, CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName) " +
	        		        			"VALUES(?, ?, 'My Stock', 'My Stock', ?, ?, "+
	        		        			"?, ?, ?, '', '', '', '', ?, ?, "+
	        		        			"'', '', '', '')";
	        		        	global.SQLITEDATABASE.execSQL(sql, new Object[] { String.valueOf(global.gRouteCode), String.valueOf(global.sRoute), String.valueOf(sItemCode), String.valueOf(sItemName),
	        		        			String.valueOf(global.sSelectedRetailerCode), String.valueOf(global.sSelectedRetailerName), String.valueOf(sStkQty), sToDate, sTime });
		        		    }
						tmpcur.close();
						
						}
				}//Else don't record any entry.
				cur.close();
			}
			
			/**
			 * Replaces the first stock record that starts with sFind followed by '#'; when none
			 * does nothing changes, which is why AddToStockVector checks first.
			 */
			public void UpdateElementInVctStockVector(String sFind, String sReplaceWith){
				String sRecord = "";
				MaproGlobal global = ((MaproGlobal)getApplicationContext());
				
		        int size = global.vctStockVector.size();
		        for(int i=0;i<size;i++){
		        	sRecord = global.vctStockVector.elementAt(i);
		        	// Only the record of sFind, the retailer and item code, is replaced.
		        	if(sRecord.startsWith(sFind + "#")){
		        		//Found
		        		global.vctStockVector.setElementAt(sReplaceWith, i);
		        		break;
		        	}
		        }
			}
			
			/**
			 * The trailing '#' in the check keeps code C1 from matching a record for C12.
			 */
			public boolean CheckIfItemExistsInStockVector(String sItemCode){
				MaproGlobal global = ((MaproGlobal)getApplicationContext());
				String sRecord = "";
				// A record starts with retailer#code#.
				String sCheckString = global.sSelectedRetailerCode + "#" + sItemCode;
				boolean bolRecordFound = false;
				
		        int size = global.vctStockVector.size();
		        for(int i=0;i<size;i++){
		        	sRecord = global.vctStockVector.elementAt(i);
		        	if(sRecord.startsWith(sCheckString + "#")){
		        		//Found
		        		bolRecordFound = true;
		        		break;
		        	}
		        }
		        return bolRecordFound;
			}

	/**
	 * For each non-blank quantity the stock field at the same index must be readable and not
	 * negative. A negative figure returns false at once; a blank or unreadable one, or no stock
	 * field at that index, sets false and the scan goes on. Quantity "3" with stock "" gives
	 * false.
	 */
	public boolean CheckIfStockEntered()
	{
		String sOrderQuantity="";
		boolean bValid = true;
		int iTemp=0;
		try {

			Iterator<EditText> iterQty = oqtyTextList.iterator();
			System.out.println("Iterating through Stock ArrayList elements...");
			while(iterQty.hasNext()) {
				try
				{	
					sOrderQuantity=String.valueOf(iterQty.next().getText());
					if(!sOrderQuantity.trim().equals(""))
					{
						if(Double.parseDouble(stkTextList.get(iTemp).getText().toString())<0)
							return false;
						
					}
				} catch (Exception e) {
					Log.i("Err",e.toString());
					bValid=false;
				}
				iTemp++;
			}
		} catch (Exception e) {
			Log.i("Validating Stock Entry.",e.toString());
		}

		return bValid;
		
	}


	/**
	 * Each non-blank expiry needs a stock count above 0 at the same index, a blank count reading
	 * as 0: expiry "B7" with stock "" or "0" gives false. Errors on one row are logged and the
	 * scan moves on.
	 */
	public boolean ValidateStockExpiryEntry()
	{
		MaproGlobal glob= (MaproGlobal) getApplicationContext();
		String sOrderQuantity="";
		boolean bValid = false;
		int iTemp=0;

		try {

			Iterator<EditText> iterQty = stkExpDetails.iterator();
			System.out.println("Iterating through Stock ArrayList elements...");
			while(iterQty.hasNext()) {
				try
				{
					sOrderQuantity=String.valueOf(iterQty.next().getText());
					if(!sOrderQuantity.trim().equals(""))
					{
						String tempQty=stkTextList.get(iTemp).getText().toString();
						
						if(tempQty.trim().equals(""))
							tempQty="0";
							if(Double.parseDouble(tempQty)<=0)
								return false;
					}
				} catch (Exception e) {
					Log.i("Err",e.toString());
				}
				iTemp++;
			}
			bValid=true;
		} catch (Exception e) {
			Log.i("Validating Item Entry.",e.toString());
		}

		return bValid;
	}


	/**
	 * Every positive quantity needs a positive rate, '#' field 0 of setPurchaseRateAndVat for the
	 * purchase code at that index; a zero or unreadable rate returns false at once. Rows of 0 or
	 * blank count as valid only when bFreeQtyOnTotalSchDefined is set, so all-blank rows otherwise
	 * give false. Quantities 2 and blank with rate 15 give true.
	 */
	public boolean ValidateItemEntry()
	{
		MaproGlobal glob= (MaproGlobal) getApplicationContext();
		boolean bValid = false;
		int iTemp=0;

		try {

			Iterator<EditText> iterQty = oqtyTextList.iterator();
			while(iterQty.hasNext()) {
				EditText etQty=iterQty.next();
				double dOqty=0;

				try
				{
					String tempQty=etQty.getText().toString();
					if(tempQty.equals(""))
						tempQty="0";



					dOqty=Double.parseDouble(tempQty);
				} catch (Exception e) {

				}
				if(dOqty>0)
				{
					try
					{
						String sPriceVat = glob.setPurchaseRateAndVat(
								glob.arrPurchaseItemCodes[iTemp], glob.sSelectedSchemeCode,
								glob.sSelectedRetPricePoint, glob.sSelectedRetPricePointID);

						String[] arrTemp=glob.split(sPriceVat,"#");
						if (arrTemp[0].trim().equalsIgnoreCase(""))
							arrTemp[0] = "0";

						if((dOqty*Double.parseDouble(arrTemp[0]))>0)
							bValid=true;
						else
							return false;


					} catch (Exception e) {
						Log.i("Err",e.toString());
						return false;
					}
				}
				else
				{
					if(glob.bFreeQtyOnTotalSchDefined)
					{
						if(dOqty==0)	
							bValid=true;		
					}
				}

				iTemp++;
			}
		} catch (Exception e) {
			Log.i("Validating Item Entry.",e.toString());
		}

		return bValid;
	}
	/**
	 * Adds seven rows per item in the order image, title, stock, details, quantity, stock count,
	 * expiry, each built in its own try. The builders append to LblsList, PhysicalStockList,
	 * oqtyTextList and the stock lists in item order, which makes list position equal the item
	 * index.
	 */
	private TableLayout tableLayout(int numRows) {
		
		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tableLayout.setBackgroundColor(Color.WHITE);

		// Each item gets image, title, stock, details, text, stock entry and expiry rows.
		for (int rowNumber = 0; rowNumber < numRows; rowNumber++) {
			try
			{
				View tableRow=createImageRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}

			try{
				TableRow tableRow=createTitleRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}

		

			try{
				TableRow tableRow=createStockRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}
		
			try{
				TableRow tableRow=createDetailsRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}
			
			try{
				TableRow tableRow=createTextRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}
			
		
			try{
				TableRow tableRow=createStockEntryRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}
			
			try{
				TableRow tableRow=createStockExpiryDetailsRow(rowNumber);
				tableLayout.addView(tableRow);
			}
			catch(Exception e){Log.i("Excp",e.toString());}

		
		}

		MaproGlobal glob=(MaproGlobal)getApplicationContext();

		if(glob.Search)
		{
			int iCount=0;
			// After a search, snapshot quantities are restored and the searched row's quantity
			// field gets focus.
			AssignValuesToFormFromEntQtysVector();

			Iterator<EditText> iterOQty=oqtyTextList.iterator();

			// Focus the quantity field of the searched item.
			while(iterOQty.hasNext())
			{
				EditText t=iterOQty.next();


				if(iCount==glob.searchIndex)
					t.requestFocus();

				iCount++;
			}


		}
		return tableLayout;
	}

	/**
	 * Shows the item's picture file, named after its purchase item code with ".png", from a folder
	 * on external storage. A missing file leaves the row empty; otherwise the bounds are read, the
	 * image decoded and scaled to the bounds divided by 1.2, so 600 × 480 becomes 500 × 400; a
	 * decode failure shows the placeholder drawable.
	 */
	private View createImageRow(int rowNumber) {  

		MaproGlobal glob=(MaproGlobal)getApplicationContext();
		TableRow tableRow=null ;
		ImageView img=null;
		String imgLocation= "";
		try {

			tableRow = new TableRow(this);
			
			tableRow.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tableRow.setBackgroundColor(Color.WHITE);

			tableRow.setGravity(Gravity.LEFT);

			img = new ImageView(this);
			
			img.setMaxWidth(250);
			img.setMaxHeight(250);
			

			String strImgName="";

			String code=glob.arrPurchaseItemCodes[rowNumber];
			Log.i("Code Formed","Code Formed : "+ code);
			strImgName="wspl"+code+".png";

			imgLocation = Environment.getExternalStorageDirectory()
					.toString() + "/connekt/" + strImgName;
			String imgPath = Environment.getExternalStorageDirectory()
					.toString() + "/connekt";
			File imgFile=new File(imgLocation);

			if(!imgFile.exists())
				return tableRow;

			try
			{
				if(CheckFileExists(imgPath,strImgName))
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imgLocation, options);
					Bitmap bmpUnscaled = BitmapFactory.decodeFile(imgLocation);

					// Shrink the image to its bounds divided by 1.2.
					Bitmap bmpScaled = Bitmap.createScaledBitmap(bmpUnscaled, (int)(options.outWidth / 1.2), (int)(options.outHeight / 1.2), true);
					img.setImageBitmap(bmpScaled);
				}
				else
				{
					
					img.setVisibility(View.INVISIBLE);
				}
			}
			catch(Exception e)
			{
				img.setImageResource(R.drawable.imagenot_available);
			}


		} catch (Exception e) { 
			// Null is returned when the row itself cannot be built.
			return null;
		} 
		try
		{
			Log.i("Image Path formed ","" + imgLocation);
			tableRow.addView(img);
			return tableRow;
	}
		catch(Exception e)
		{}
		return null;
		
	}  

	/**
	 * True when imgName exists inside folder imgpath.
	 */
	protected boolean CheckFileExists(String imgpath, String imgName) {

		File myFile = new File(imgpath,imgName);

		if(!myFile.exists()) { 
			Log.i("Returning Value","false");

			return false; 
		}
		Log.i("Returning Value","true");
		return true;
		}

	/**
	 * Shows the item's stock under its title and adds the text to PhysicalStockList. The stock is
	 * looked up by the item name cut before "MRP"; results of five characters or fewer show
	 * nothing, longer ones with ':' show physical, booked and available, e.g. "X:20:5" gives "PS:
	 * 20 OB: 5 AS: 15".
	 */
	private TableRow createStockRow(int rowNumber) {
		TableRow tableRow = new TableRow(this);

		TextView textView=null;

		try
		{
			MaproGlobal glob= (MaproGlobal) getApplicationContext();
			textView = new TextView(this);
			textView.setTextColor(Color.BLACK);
		
			TextView textView1 = new TextView(this);
			textView1.setVisibility(View.VISIBLE);
			textView1.setText("                                              ");
			textView1.setTextSize(-1);
			
		
			
		String strPhysicalStock="";

		strPhysicalStock=GetDistributorStockForItem((glob.sTypeOfItemsShOForm
				.equals("PURCHASE")) ? (glob.arrPurchaseItems[rowNumber].indexOf("MRP")>0) ? (glob.split(glob.arrPurchaseItems[rowNumber],
						"MRP")[0])
						: glob.arrPurchaseItems[rowNumber] : (glob.arrFreeItems[rowNumber].indexOf("MRP")>0) ? (glob
								.split(glob.arrFreeItems[rowNumber],
										"MRP")[0])
										: glob.arrFreeItems[rowNumber]);

		if(strPhysicalStock.length()<=5)
		{
			textView.setText("");
			textView.setTextColor(getResources().getColor(R.color.golden_yellow));
		}
		else
		{
			try
			{
				// Stock text is split on ':' into physical stock and order booked; AS is their difference.
				if(strPhysicalStock.indexOf(":")>0)
				{
				String[] arrPhst = glob.split(strPhysicalStock, ":");

				int as=Integer.parseInt(arrPhst[1])- Integer.parseInt(arrPhst[2]);
				textView.setText("PS: " + arrPhst[1]+ " OB: " + arrPhst[2] + " AS: "+ String.valueOf(as));
				textView.setTextColor(getResources().getColor(R.color.golden_yellow));

				}

			}
			catch(Exception e)
			{
				textView.setText("");
			}
		}
		// Distributor stock parsed in onCreate replaces that text, in red, using the entry at this
		// row's index.
		if(DistributorStockList.size()>0)
		{
			textView.setText(DistributorStockList.get(rowNumber));
			
			textView.setTextColor(Color.RED);
		}
		
		
		PhysicalStockList.add(textView);


		tableRow.addView(textView);
	
		}
		catch(Exception e)
		{Log.i("Error in CreateStockRow",e.toString());}
		return tableRow;
	}
	
	/**
	 * Title label: the item name before "MRP", plus "(n)" for a purchase item already in the order
	 * vector with quantity n, so "Soap 100g " and 3 give "Soap 100g (3)". Its text later serves as
	 * the item description in saves and sorting.
	 */
	private TableRow createTitleRow(int rowNumber) {
		TableRow tableRow = new TableRow(this);

		TextView tv2=null;
		TextView textView1=null;

		try
		{
			MaproGlobal glob= (MaproGlobal) getApplicationContext();
		
			tv2 = new TextView(this);
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv2.setTextSize(20);
			
			tv2.setMaxWidth(-1);
			tv2.setPadding(0, 0, 10, 5);
			
		
			
		
		
			textView1 = new TextView(this);
			textView1.setVisibility(View.INVISIBLE);
			textView1.setText("                                              ");
			

			String itemname="";
			
			if(glob.sTypeOfItemsShOForm.equals("PURCHASE"))
				{
				itemname=glob.split(glob.arrPurchaseItems[rowNumber],"MRP")[0];
				String strQty= "";
				try
				{
					strQty= GetQtyEnteredfortheItemfromVector(glob.arrPurchaseItems[rowNumber]);
				}
				catch(Exception e){};


				tv2.setText(itemname+strQty);
				}
			else
				{
				itemname=glob.split(glob.arrFreeItems[rowNumber],"MRP")[0];


				tv2.setText(itemname);
				
				}
		
		
			
		tableRow.addView(tv2);
		
		tableRow.addView(textView1);
	
		LblsList.add(tv2);
		}
		catch(Exception e)
		{Log.i("Error in CreateTitleRow",e.toString());}
		return tableRow;
	}

    /**
     * Price line under each item, from the '#' fields of setPurchaseRateAndVat: 0 rate, 3 MRP, 4
     * IGST, 5 SGST, 6 CGST, 7 cess. Free forms get an empty line. A long press lets the user pick
     * another MRP for the item.
     */
    private TableRow createDetailsRow(final int j)
	{
		String[] arrTmp=null;
		String sVat="";
		String sMRP="";
		String sIGST="";
		String sSGST="";
		String sCGST="";
		String sAddlCess="";
		String sVatTmp ="";
		String sLblText="";
		TextView lbl1=null;
		final TableRow tr = new TableRow(this);
		try
		{
			final com.example.maprofire.MaproGlobal appState = (com.example.maprofire.MaproGlobal)getApplicationContext();

			LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);

			tr.setLayoutParams(tp);

			lbl1=  new TextView(this);
			lbl1.setTextSize(15);
			lbl1.setTextColor(getResources().getColor(R.color.black));
			if(appState.sTypeOfItemsShOForm.equals("PURCHASE"))
			{
				arrTmp = appState.split(appState.setPurchaseRateAndVat(appState.arrPurchaseItemCodes[j], appState.sSelectedSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID), "#");
				//here it may happen that 0th index of arrTmp is Null
				sVatTmp = String.valueOf(arrTmp[0]);
			}
			else
			{
				arrTmp = appState.split(appState.setPurchaseRateAndVat(appState.arrFreeItemCodes[j], appState.sSelectedSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID), "#");
				sVatTmp = String.valueOf(arrTmp[0]);
			}
			// The full format needs fields 0 to 7 all non-empty; otherwise the fallback below puts
			// "0" for missing values.
			if(appState.sTypeOfItemsShOForm.equals("FREE"))
				sLblText = "";
			else if(!arrTmp[0].equalsIgnoreCase("") && !arrTmp[1].equalsIgnoreCase("") && !arrTmp[2].equalsIgnoreCase("") && !arrTmp[3].equalsIgnoreCase("")
					&& !arrTmp[4].equalsIgnoreCase("") && !arrTmp[5].equalsIgnoreCase("") && !arrTmp[6].equalsIgnoreCase("") && !arrTmp[7].equalsIgnoreCase(""))
			{
				double dIGST = Double.parseDouble(arrTmp[4]);
				double dSGST = Double.parseDouble(arrTmp[5]);
				double dCGST = Double.parseDouble(arrTmp[6]);
				double dAddlCess = Double.parseDouble(arrTmp[7]);

				// With every tax at 0 the label names IGST for type "I" and SGST with CGST for any
				// other type.
				if(dIGST == 0 && dSGST == 0 && dCGST ==0 && dAddlCess ==0)
				{
					if(appState.sSelectedGSTtype.equalsIgnoreCase("I"))
						sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" IGST-0%";
					else if(appState.sSelectedGSTtype.equalsIgnoreCase("SC"))
						sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%";
					else
						sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%";
				}
				else
				{
					float fVat=0, fSGSTpc=0, fCGSTpc=0;
					if(dIGST > 0)
					{
						if( (arrTmp[4] == null || arrTmp[4].isEmpty() || arrTmp[4].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null")) )
						{
							sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" IGST-"+arrTmp[4]+"%";
						}
						else
						{
							// rate with IGST added, rounded to two decimals
							float fIGST=0;
							try
							{
								fVat = Float.parseFloat(String.valueOf(arrTmp[0]));
							}
							catch(Exception e) {}
							try
							{
								fIGST = Float.parseFloat(String.valueOf(arrTmp[4]));
							}
							catch(Exception e) {}

							// Rate including IGST, rounded to cents: rate 100 with IGST 18 shows
							// "Rate-118.0(100+I-18%)".
							double dTotRate = fVat + fIGST/100.0F*fVat;
							long lTotRate = Math.round(dTotRate*100.0);
							sLblText = "MRP-"+arrTmp[3]+" Rate-"+lTotRate/100.0+"("+arrTmp[0]+"+I-"+arrTmp[4]+"%)";
						}
					}
					else if( dSGST > 0 || dCGST>0)
					{
						if( (arrTmp[5] == null || arrTmp[5].isEmpty() || arrTmp[5].equals("null") || arrTmp[6] == null || arrTmp[6].isEmpty() || arrTmp[6].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null")) )
						{
							sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-"+arrTmp[5]+"% CGST-"+arrTmp[6]+"%";
						}
						else
						{
							// rate with SGST and CGST added, rounded to two decimals
							float fSGST=0, fCGST=0;
							try
							{
								fVat = Float.parseFloat(String.valueOf(arrTmp[0]));
							}
							catch(Exception e) {}

							try
							{
								fSGST = Float.parseFloat(String.valueOf(arrTmp[5]));
							}
							catch(Exception e) {}
							try
							{
								fCGST = Float.parseFloat(String.valueOf(arrTmp[6]));
							}
							catch(Exception e) {}

							fSGSTpc = fSGST/100.0F;
							fCGSTpc = fCGST/100.0F;

							// Rate including SGST and CGST: 100 with 9% and 9% gives 118.0.
							double dTotRate = fVat + fVat*fSGSTpc + fVat*fCGSTpc;
							long lTotRate = Math.round(dTotRate*100.0);
							sLblText = "MRP-"+arrTmp[3]+" Rate-"+lTotRate/100.0+"("+arrTmp[0]+"+S-"+arrTmp[5]+"%+C-"+arrTmp[6]+"%)";
						}
					}
					else
					{
						sLblText = "";
					}

					if(dAddlCess > 0)
					{
						if( !((arrTmp[7] == null || arrTmp[7].isEmpty() || arrTmp[7].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null"))) )
						{
							float fCess=0;
							try
							{
								fVat = Float.parseFloat(String.valueOf(arrTmp[0]));
							}
							catch(Exception e) {}
							try
							{
								fCess = Float.parseFloat(String.valueOf(arrTmp[7]));
							}
							catch(Exception e)
							{
								fCess = 0;
							}
							// A positive cess turns on bDisplayCompCessColumn, then "+CC-<cess>%"
							// is appended to the text.
							if(fCess > 0)
								appState.bDisplayCompCessColumn = true;

							// the total rate including cess is worked out but not shown
							double dTotRate = fVat + fSGSTpc*fVat + fCGSTpc*fVat + fVat*(fCess/100.0F);
							Math.round(dTotRate*100.0);
							sLblText = sLblText+"+CC-"+arrTmp[7]+"%";
						}
					}
				}
			}
			else
			{
				//if any of the fields gets nothing as value, just leave it as "0"
				try { if(arrTmp[0]!="" && arrTmp!=null) sVat = arrTmp[0]; else sVat="0"; } catch(Exception e) {}
				try { if(arrTmp[3]!="" && arrTmp[3]!=null) sMRP = arrTmp[3]; else sMRP="0"; } catch(Exception e) {}
				try { if(arrTmp[4]!="" && arrTmp[4]!=null) sIGST = arrTmp[4]; else sIGST="0"; } catch(Exception e) {}
				try { if(arrTmp[5]!="" && arrTmp[5]!=null) sSGST = arrTmp[5]; else sSGST="0"; } catch(Exception e) {}
				try { if(arrTmp[6]!="" && arrTmp[6]!=null) sCGST = arrTmp[6]; else sCGST="0"; } catch(Exception e) {}
				try { if(arrTmp[7]!="" && arrTmp[7]!=null) sAddlCess = arrTmp[7]; else sAddlCess="0"; } catch(Exception e) {}

				try
				{
					if(arrTmp[1]=="" || arrTmp[1]==null) arrTmp[1]="0";
					if(arrTmp[2]=="" || arrTmp[2]==null) arrTmp[2]="0";

					String sText;
					if(appState.sSelectedGSTtype.equalsIgnoreCase("I"))
						sText = "MRP-"+sMRP+" Rate-"+sVat+" IGST-"+sIGST+"%";
					else if(appState.sSelectedGSTtype.equalsIgnoreCase("SC"))
						sText = "MRP-"+sMRP+" Rate-"+sVat+" SGST-"+sSGST+"% CGST-"+sCGST+"%";
					else
						sText = "MRP-"+sMRP+" Rate-"+sVat+" SGST-"+sSGST+"% CGST-"+sCGST+"%";

					if(Double.parseDouble(sAddlCess) > 0)
						sLblText = sText+"+CC-"+sAddlCess+"%";
					else
						sLblText = sText;
				}
				catch(Exception e)
				{
					Log.i("Error in CreateStockRow", e.toString());
					return tr;
				}
			}
			final TextView tT1=lbl1;

			//replace possible line breaks
			String sT = appState.replaceString(sLblText, "\n", "", true);
			sT = appState.replaceString(sT, "\r", "", true);
			try
			{
				lbl1.setText(sT);
				// The tag "code#$#row" lets the long-press handler recover the item code and the
				// row index.
				lbl1.setTag(appState.arrPurchaseItemCodes[j]+"#$#"+j);
			}
			catch(Exception e)
			{
				lbl1.setText("MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%");
			}
	
			lbl1.setOnClickListener(new View.OnClickListener()
			{			
				@Override
				public void onClick(View v)
				{
				}
			});
			lbl1.setOnLongClickListener(new View.OnLongClickListener()
			{		
				@Override
				public boolean onLongClick(View v)
				{
					String sT2 = tT1.getTag().toString();
					String sItemCodeID_VLbl = "";
					if(sT2.indexOf("#$#") > 0 )
					{
						String[] arrTag = appState.split(sT2, "#$#");
						sItemCodeID_VLbl = arrTag[0];
					}
					// This lookup fills arrMRPsArray and arrMRPOtherDetails, which the choice
					// handler reads by the picked position.
					String [] arrMRPs = GetDifferentMRPsForTheItem(sItemCodeID_VLbl);

					if(arrMRPs.length > 0 )
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(OrderForm.this);
				        builder.setTitle("Pick MRP");
				        builder.setItems(arrMRPs, new DialogInterface.OnClickListener()
				        {
				            @Override
				            public void onClick(DialogInterface dialog, int item)
				            {
				            	com.example.maprofire.MaproGlobal appState= (com.example.maprofire.MaproGlobal)getApplicationContext();
				            	
				            	Toast.makeText(getApplicationContext(),arrMRPsArray[item], Toast.LENGTH_SHORT).show();

				            	String sICstr = "";
				            	String sT2 = tT1.getTag().toString();
				            	if(sT2.indexOf("#$#") > 0 )
				            	{
				            		String[] arrTag = appState.split(sT2, "#$#");
				            		sICstr = arrTag[0];
				            	}
				            	boolean isFound = false;
				            	int nL = appState.vctItemsWithChangedMRPs.size();
				            	if(nL > 0)
				            	{
				            		for(int iCntItems=0; iCntItems<nL; iCntItems++)
				            		{
				            			String sString = appState.vctItemsWithChangedMRPs.elementAt(iCntItems);
				    					if(sString.indexOf(":") > 0 )
				    					{
				    						String[] arrTemp = appState.split(sString, ":");

				    						// One record per retailer and item: the one found is
				    						// replaced, otherwise a new one is added.
				    						if(arrTemp[0].trim().equalsIgnoreCase(appState.sSelectedRetailerCode) && arrTemp[1].trim().equalsIgnoreCase(sICstr))
				    						{
				    							String sTempStr = appState.sSelectedRetailerCode+":"+arrMRPOtherDetails[item];
				    							appState.vctItemsWithChangedMRPs.setElementAt(sTempStr, iCntItems);
				    							isFound = true;
				    							break;
				    						}
				    					}
				            		}
				            	}
				            	if(!isFound)
				            	{
				            		appState.vctItemsWithChangedMRPs.addElement(appState.sSelectedRetailerCode+":"+arrMRPOtherDetails[item]);
				            	}
				            	//Display with changed MRP details
				            	try
				            	{
				            		String[] arrTmp=null;
				            		String sVatTmp="";
				            		String sLblText="";
				            		
				            		// The chosen record's ':' field 0 is the item code used to
				            		// reprice the label.
				            		String[] arrTmpStr = appState.split(arrMRPOtherDetails[item], ":");
				            		
				            		if(appState.sTypeOfItemsShOForm.equals("PURCHASE"))
				        			{
				        				arrTmp = appState.split(appState.setPurchaseRateAndVat(arrTmpStr[0], appState.sSelectedSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID), "#");
				        				sVatTmp = String.valueOf(arrTmp[0]);
				        			}
				        			else
				        			{
				        				arrTmp = appState.split(appState.setPurchaseRateAndVat(arrTmpStr[0], appState.sSelectedSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID), "#");
				        				sVatTmp = String.valueOf(arrTmp[0]);
				        			}
				            		
									// No emptiness checks here; an unreadable tax field ends the
									// handler through the outer catch, leaving the label as it
									// was.
									double dIGST = Double.parseDouble(arrTmp[4]);
									double dSGST = Double.parseDouble(arrTmp[5]);
									double dCGST = Double.parseDouble(arrTmp[6]);
									double dAddlCess = Double.parseDouble(arrTmp[7]);
									
									if(dIGST == 0 && dSGST == 0 && dCGST ==0 && dAddlCess ==0)
									{
										if(appState.sSelectedGSTtype.equalsIgnoreCase("I"))
											sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" IGST-0%";
										else if(appState.sSelectedGSTtype.equalsIgnoreCase("SC"))
											sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%";
										else
											sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%";
									}
									else
									{
										float fVat=0, fSGSTpc=0, fCGSTpc=0;
										if(dIGST > 0)
										{
											if( (arrTmp[4] == null || arrTmp[4].isEmpty() || arrTmp[4].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null")) )
											{
												sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" IGST-"+arrTmp[4]+"%";
											}
											else
											{
												// rate with IGST added, rounded to two decimals
												float fIGST=0;
												try{fVat = Float.parseFloat(String.valueOf(arrTmp[0]));}catch(Exception e) {}
												try{fIGST = Float.parseFloat(String.valueOf(arrTmp[4]));}catch(Exception e) {}

												double dTotRate = fIGST/100.0F*fVat + fVat;
												long lTotRate = Math.round(dTotRate*100.0);
												sLblText = "MRP-"+arrTmp[3]+" Rate-"+lTotRate/100.0+"("+arrTmp[0]+"+I-"+arrTmp[4]+"%)";
											}
										}
										else if( dSGST > 0 || dCGST>0)
										{
											if( (arrTmp[5] == null || arrTmp[5].isEmpty() || arrTmp[5].equals("null") || arrTmp[6] == null || arrTmp[6].isEmpty() || arrTmp[6].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null")) )
											{
												sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-"+arrTmp[5]+"% CGST-"+arrTmp[6]+"%";
											}
											else
											{
												// rate with SGST and CGST added, rounded to two decimals
												float fSGST=0, fCGST=0;
												try
												{
													fVat = Float.parseFloat(String.valueOf(arrTmp[0]));
												}
												catch(Exception e) {}

												try{fSGST = Float.parseFloat(String.valueOf(arrTmp[5]));}catch(Exception e) {}
												try{fCGST = Float.parseFloat(String.valueOf(arrTmp[6]));}catch(Exception e) {}

												fSGSTpc = fSGST/100.0F;
												fCGSTpc = fCGST/100.0F;

												double dTotRate = fVat*fSGSTpc + fVat + fVat*fCGSTpc;
												long lTotRate = Math.round(dTotRate*100.0);
												sLblText = "MRP-"+arrTmp[3]+" Rate-"+lTotRate/100.0+"("+arrTmp[0]+"+S-"+arrTmp[5]+"%+C-"+arrTmp[6]+"%)";
											}
										}
										else
											sLblText = "";

										if(dAddlCess > 0)
										{
											if( !((arrTmp[7] == null || arrTmp[7].isEmpty() || arrTmp[7].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null"))) )
											{
												float fCess=0;
												try{fVat = Float.parseFloat(String.valueOf(arrTmp[0]));}catch(Exception e) {}
												try
												{
													fCess = Float.parseFloat(String.valueOf(arrTmp[7]));
												}
												catch(Exception e)
												{
													fCess = 0;
												}
												if(fCess > 0)
													appState.bDisplayCompCessColumn = true;

												// the total rate including cess is worked out but not shown
												double dTotRate = fSGSTpc*fVat + fVat + fCGSTpc*fVat + fVat*(fCess/100.0F);
												Math.round(dTotRate*100.0);
												sLblText = sLblText+"+cc-"+arrTmp[7]+"%";
											}
										}
									}

									tT1.setText(sLblText);
				            		
									sT2 = tT1.getTag().toString();
					            	// Row index taken from the tag; 0 when it cannot be read.
					            	int nItem = 0;
					            	if(sT2.indexOf("#$#") > 0 )
					            	{
					            		String[] arrTag = appState.split(sT2, "#$#");
					            		sT2 = arrTag[1];
					            		try
					            		{
					            			int nT = Integer.parseInt(sT2);
					            			nItem = nT;
					            		}
					            		catch(Exception e) {}
					            	}

					            	try
					            	{
					            		int nItemTmp = 0;
					            		for(TextView lbl: PhysicalStockList)
					            		{
					            			if(nItemTmp == nItem )
					            			{
					            				// Stock is looked up with the row's name carrying
					            				// the new MRP: "Soap (45)" with MRP 50 looks up
					            				// "Soap (50)". A blank result shows 0 and turns the
					            				// label red; above 0 turns it black.
					            				String sItemNameWithMRP = appState.arrPurchaseItems[nItemTmp].substring(0, appState.arrPurchaseItems[nItemTmp].lastIndexOf("("))+ "("+arrTmp[3].trim()+")";
					            				
					            				String sPhysicalStock = GetDistributorStockForItem(sItemNameWithMRP);
					            				if(sPhysicalStock.trim().equals(""))
					            					sPhysicalStock ="0";
					            				lbl.setText("Available   "+sPhysicalStock);
					            				//Set color whether it is available or not
					            				if(Double.parseDouble(sPhysicalStock) > 0)
					            				{
					            					LblsList.get(nItemTmp).setTextColor(Color.BLACK);
					            				}
												else
												{
													LblsList.get(nItemTmp).setTextColor(Color.RED);
												}
					            			}
					            			nItemTmp =nItemTmp + 1;
					            		}
									}
									catch(Exception e)
									{
										try
										{
											Log.i("Error...", e.toString());
										}
										catch(Exception e1) {}
									}
				            	}
								catch(Exception e)
								{
								}
				            }
				        });
				        AlertDialog alert = builder.create();
				        
				        alert.show();
					}
					return true;
				}
			});
			tr.addView(lbl1);
		}
		catch(Exception e)
		{
			Log.i("Error in CreateStockRow", e.toString());
		}
		return tr;
	}

	/* function for getting different MRPs for the given item */
	public String[] GetDifferentMRPsForTheItem(String sItemName)
	{
		String sStockDetails=""; 
		
		MaproGlobal g = (MaproGlobal) getApplicationContext(); 
		
		// Reads the multiple-MRP table for the selected price point: items split by '^', fields by
		// ':', field 0 compared with sItemName (the long-press handler passes the item code) and
		// field 4 the MRP. An item holding '~' lists several records, all returned, from the first
		// matching item only: "C9:a:b:c:45~C9:a:b:c:50" gives 45 and 50.
		sStockDetails = g.GetContentsGenTable("ITEMMULTIPLEMRPS"+g.sSelectedRetPricePointID);
			
			 
		Vector<String> vctMrps = new Vector<String>(); 
		Vector<String> vctOtherDetails = new Vector<String>();
		
		if( sStockDetails.indexOf("^")>0) 
		{  	
		 String[] arrItems = g.split(sStockDetails, "^");
			 	
		 	for( int i=0;i<arrItems.length;i++)
			 { 
		  		 if( arrItems[i].indexOf(":") > 0) 
		  		 {
			   		String[] arrContens = g.split(arrItems[i],":"); 
			   		  
			   		
			   		if( arrContens[0].trim().equalsIgnoreCase(sItemName) )
			   		{ 
			   				if( arrItems[i].indexOf("~") > 0) 
					   		{
			   					String[] arrVariations = g.split( arrItems[i],"~");
			   					for( int j=0;j<arrVariations.length;j++)
			   					{
			   						String[] arrContents = g.split(arrVariations[j],":");
			   						vctMrps.addElement(arrContents[4]);
			   						vctOtherDetails.addElement(arrVariations[j]);
			   					}
			   					break;
			   					 
					   		}
					   		else
					   		{
					   			vctMrps.addElement(arrContens[4]); 
						   		vctOtherDetails.addElement(arrItems[i]); 
						   		break;
					   		} 
			   		}
		  		 }
			 } }
		else
		{  String[] arrContens = g.split(sStockDetails,":"); 
	   		// Content without a '^' is read as a single record.
	   		if( arrContens[0].trim().equalsIgnoreCase(sItemName) )
	   		{
	   			vctMrps.addElement(arrContens[4]); 
		   		vctOtherDetails.addElement(sStockDetails); 
	   		} 
		}
		
		arrMRPsArray = g.CreateArrayFromVector(vctMrps); 
	 	arrMRPOtherDetails = g.CreateArrayFromVector(vctOtherDetails);	

		
			return arrMRPsArray;
	}
	
	/**
	 * Scans the distributor stock lines for the item and returns the text after the last '-', or
	 * "" when none matches or a line cannot be cut. The name is the text between the first and
	 * last '-' without quotes; it matches when equal ignoring case or when it contains the
	 * argument as given, so "A1-\"Soap (45)\"-12" matches "Soap" and gives "12". It also
	 * overwrites the ItemName field.
	 */
	public String GetDistributorStockForItem(String sItemName)
	{
		String sResult="";
		
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		 
		try
		{
			int max = g.sItemsDistrStock.length; 
			
			for(int i=0;i<max;i++)
			{ 
				String[] arrItemWise = g.split(g.sItemsDistrStock[i],"-");
				
				ItemName = g.sItemsDistrStock[i].substring( g.sItemsDistrStock[i].indexOf("-")+1  ,    g.sItemsDistrStock[i].lastIndexOf('-') );
				ItemName = ItemName.replace("\"","");

				if( sItemName.trim().equalsIgnoreCase(ItemName) || ItemName.indexOf(sItemName.trim()) >= 0 )
				{
					sResult = arrItemWise[arrItemWise.length-1];
					break;
				}
				
				   
			} 
		}
		catch(Exception e)
		{
			
		}
		
		return sResult;
	}
	
	

	/**
	 * Numeric stock field tagged "S" plus the purchase code, added to stkTextList only on purchase
	 * forms with stock fields on; otherwise the empty row keeps the seven-rows-per-item layout.
	 */
	public TableRow createStockEntryRow(int i) {
		TableRow trow = new TableRow(this);
		try {
			MaproGlobal g = (MaproGlobal) getApplicationContext();

			if(g.sTypeOfItemsShOForm.equals("PURCHASE") && g.bShowStockTBs) {
				 
				EditText tb1 = new EditText(this);
				tb1.setTextColor(Color.BLACK);
				tb1.setBackgroundResource(R.drawable.bgedittext);
				tb1.setPadding(10, 10, 10, 10);
				tb1.setInputType(InputType.TYPE_CLASS_NUMBER);
				tb1.setTag("S" + g.arrPurchaseItemCodes[i]);
				tb1.setTextSize(15);
				tb1.setHint(" Stock");
				tb1.setHintTextColor(getResources().getColor(R.color.black));
				trow.addView(tb1);
				stkTextList.add(tb1);
			}

		} catch (Exception ex) {
			Log.i("createStockEntryRow", ex.toString());
		}
		return trow;
	}

	/*
	 * function for creating a TableRow holding the EditText for the stock
	 * expiry details of a purchase item.
	 */
	
	private TableRow createStockExpiryDetailsRow(int i) {
		TableRow trow = new TableRow(this);
		try {
			MaproGlobal g = (MaproGlobal) getApplicationContext();
			
			if(g.sTypeOfItemsShOForm.equals("PURCHASE") && g.bShowStockTBs){
			
			EditText stock_details = new EditText(this);
			stock_details.setTextColor(Color.BLACK);
			stock_details.setBackgroundResource(R.drawable.bgedittext);
			stock_details.setPadding(10, 10, 10, 10);
			stock_details.setInputType(InputType.TYPE_CLASS_TEXT);
			// The expiry field carries the same "S" tag as the stock field of its row; the two are
			// told apart by which list holds them.
			stock_details.setTag("S" + g.arrPurchaseItemCodes[i]);
			stock_details.setTextSize(15);
			stock_details.setHint("Stock Expiry Details");
			stock_details.setHintTextColor(getResources().getColor(R.color.black));
			trow.addView(stock_details);
			stkExpDetails.add(stock_details);
			}

		} catch (Exception ex) {
			Log.i("createStockEntryRow", ex.toString());
		}
		return trow;
	}

	/**
	 * Quantity field, tagged "O" plus the code for orders and free items or "R" for returns;
	 * AddCart sorts saved entries by that first letter.
	 */
	private TableRow createTextRow(int i) {
		TableRow trow = new TableRow(this);

		LinearLayout.LayoutParams textRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		  
		trow.setLayoutParams(textRowParams);

		try {
			MaproGlobal g = (MaproGlobal) getApplicationContext();

			EditText tb = new EditText(this);
			tb.setTextColor(Color.BLACK);
			tb.setBackgroundResource(R.drawable.bgedittext);
			tb.setPadding(10, 10, 10, 10);
			tb.setInputType(InputType.TYPE_CLASS_NUMBER);

			if (g.sTypeOfItemsShOForm.equals("PURCHASE")){
				
				if(  g.sShowingOrderFormFor.trim().equalsIgnoreCase("Order"))
					tb.setTag("O" + g.arrPurchaseItemCodes[i]);
				else
					tb.setTag("R" + g.arrPurchaseItemCodes[i]);
			}else
				tb.setTag("O" + g.arrFreeItemCodes[i]);
			tb.setTextSize(15);
			tb.setMaxWidth(LinearLayout.LayoutParams.MATCH_PARENT);

			

			tb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					MaproGlobal g = (MaproGlobal) getApplicationContext();
					if (!hasFocus) {
						
						// Leaving a field checks that the market data download status reads "END";
						// if not, a dialog sends the user to the menu screen.
						if (!g.GetContentsGenTable("DMDSTATUS").trim().equalsIgnoreCase("END")) {
							AlertDialog alert = new AlertDialog.Builder(OrderForm.this)
							.create();
							alert.setTitle("Please Download Market Data.");
							alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent("com.example.mapro.MenuListAdv"));
							finish();
							}
							});

							alert.show();
						}
						// The header is then recounted from all fields: "2", "" and "5" give
						// "Purchase Items (7)"; free forms leave the header alone.
						int totalItems = 0;
						 
						for( EditText edt : oqtyTextList  )
						{
							String editText = edt.getText().toString();
							
							if (!editText.equalsIgnoreCase(""))
								totalItems = totalItems + Integer.parseInt(editText);
						} 

						if (g.sTypeOfItemsShOForm.equals("PURCHASE")){
								if( g.sShowingOrderFormFor.trim().equalsIgnoreCase("Order"))
									PurchaseItemLabel.setText("Purchase Items (" + totalItems + ")");
						else
									PurchaseItemLabel.setText("Return Items (" + totalItems + ")");
						}  

					}
					 
				}
			});
			 
			tb.setHint(g.sHintForEditText); 
			tb.setHintTextColor(getResources().getColor(R.color.black));

			trow.addView(tb);

			oqtyTextList.add(tb);

		 

		} catch (Exception ex) {
			Log.i("Error in CreateTextRow", ex.toString());
		}
		return trow;
	}

	/**
	 * Prefills each stock and expiry field from vctStockVector, looking up field k by
	 * arrPurchaseItems[k]; items without a record get "".
	 */
	public void AssignStockValuesToTextBoxex()
	{
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		int stockcounter = 0;
		int STKExpCounter = 0; // index for the stock expiry details, item-wise
		
		for( EditText view : stkTextList  )
		{	
			String stockValue = GetStockValueForItem(g.arrPurchaseItems[stockcounter]);
			view.setText(stockValue);
			stockcounter = stockcounter + 1; 
		}

		for( EditText view2 : stkExpDetails  )
		{	 
			String stockValue2 =  GetStockExpDetailsForItem(g.arrPurchaseItems[STKExpCounter]);
			view2.setText(stockValue2);
			STKExpCounter = STKExpCounter + 1; 
		}
		
	}

	/**
	 * Finds the stock figure, '#' field 2, of the record for this retailer and the item's code;
	 * vector elements may hold several records joined by '^'. "R1#C9#12#B7" gives "12"; "" when
	 * nothing matches.
	 */
	public String GetStockValueForItem(String sItemName)
	{
		String[] arrStock = new String[1];
		arrStock[0] = "";

		String[] arrItemWise = new String[1];
		arrItemWise[0] = "";

		MaproGlobal g = (MaproGlobal) getApplicationContext();

		String sItemCode1 = GetPurchaseItemCode(sItemName);
		String sTemp2="";   
		 
		// A record starts with retailer#itemcode#; field 2 is the stock value.
		sTemp2 = g.sSelectedRetailerCode + "#" + sItemCode1;  

		int max = g.vctStockVector.size();
		String sFinalStockValue = ""; 
		 
		for( int i=0; i<max;i++)
		{
			String sStockDetails = g.vctStockVector.elementAt(i);
			
			if( sStockDetails.indexOf("^")>0)
			{
				String[] arrStockItems = g.split(sStockDetails,"^");
				int max2 = arrStockItems.length;

				for( int j=0; j<max2;j++)
				{  
					if( arrStockItems[j].startsWith(sTemp2 + "#") )
					{ 
						String[] arrStockDetails = g.split(arrStockItems[j],"#");
						sFinalStockValue = arrStockDetails[2]; 
						break;
					}
				}
			}
			else
			{
				if( sStockDetails.startsWith(sTemp2 + "#") )
				{
					String[] arrStockDetails = g.split(sStockDetails,"#");
					sFinalStockValue = arrStockDetails[2]; 
					break;
				}
			}	
		}
		return sFinalStockValue;
	}
	
	/**
	 * Same lookup as GetStockValueForItem, returning '#' field 3, the expiry text; "" when the
	 * code lookup fails.
	 */
	public String GetStockExpDetailsForItem(String sItemName)
	{
		String[] arrStock = new String[1];
		arrStock[0] = "";

		String[] arrItemWise = new String[1];
		arrItemWise[0] = "";

		MaproGlobal g = (MaproGlobal) getApplicationContext();

		String sStockExpDetails = "";
		String sTemp2 = "";
		int max = 0;

		try {
			String sItemCode1 = GetPurchaseItemCode(sItemName);

			sTemp2 = g.sSelectedRetailerCode + "#" + sItemCode1;

			max = g.vctStockVector.size();
		} catch (Exception e) {
			return "";
		}

		String sStockDetails = "";

		for (int i = 0; i < max; i++) {
			// a failure stops the search but keeps what was found so far
			try {
				sStockDetails = g.vctStockVector.elementAt(i);

				if (sStockDetails.indexOf("^") > 0) {
					String arrStockItems[] = g.split(sStockDetails, "^");
					int max2 = arrStockItems.length;

					for (int j = 0; j < max2; j++) {
						if (arrStockItems[j].startsWith(sTemp2 + "#")) {
							String[] arrStockDetails = g.split(arrStockItems[j], "#");
							sStockExpDetails = arrStockDetails[3];
							break;
						}
					}
				} else {
					if (sStockDetails.startsWith(sTemp2 + "#")) {
						String[] arrStockDetails = g.split(sStockDetails, "#");
						sStockExpDetails = arrStockDetails[3];
						break;
					}
				}
			} catch (Exception e) {
				break;
			}

		}

		return sStockExpDetails; 
	}
	
	/**
	 * Returns the code at the index of the matching purchase name, "" if none. The loop does not
	 * stop at a match, so with duplicate names the last index wins; "Soap(3)" matches "Soap"
	 * because "Soap(3)(" starts with "Soap(".
	 */
	public String GetPurchaseItemCode(String sItemName)
	{
		MaproGlobal g = (MaproGlobal) getApplicationContext();

		int j = 0;
		String sItemCode1 = "";
		j = g.arrPurchaseItems.length;  

		for (int i = 0; i < j; i++) {
			// The name matches alone or before a "(qty)" suffix, case-sensitively; a name that
			// only lies inside another does not match.
			if( (sItemName + "(").startsWith(g.arrPurchaseItems[i] + "(") )
					      { sItemCode1 = g.arrPurchaseItemCodes[i];}
		} 
		
		return sItemCode1; 
	}
 
	/**
	 * Scans this retailer's and scheme's order entries whose item list has a '^' and returns "(n)"
	 * for the first item whose ':' field 1 equals the name ignoring case, n being field 3; a
	 * quantity of 0 or no match gives "".
	 */
	public String GetQtyEnteredfortheItemfromVector(String sItemName) {
		MaproGlobal g = (MaproGlobal) getApplicationContext();

		String sTemp2="";
		 
		sTemp2= g.sSelectedRetailerCode+"#"+g.sSelectedSchemeCode;
 

		int max = g.vctOrderVector.size();
		String sQty = "";
		 
		for (int i = 0; i < max; i++) {
			String sStockDetails =  g.vctOrderVector.elementAt(i) ;
			
			if (sStockDetails.startsWith(sTemp2 + "#")) {
				if( sStockDetails.indexOf("#")>=0)
				{
					String[] arrStockItems = g.split(sStockDetails, "#");
					String sItemStock = arrStockItems[2]; 

					if( sItemStock.indexOf("^")>=0)
					{
						String[] arrStock = g.split(sItemStock, "^");

						int kMax = arrStock.length;
						for( int k=0; k<kMax; k++)
						{
							if( arrStock[k].indexOf(":")>=0)
							{
								String[] arrItemWise = g.split(arrStock[k], ":");
								if( arrItemWise.length > 1)
								{
									String sItemNameORCode = arrItemWise[1];

									if( sItemName == sItemNameORCode || sItemName.equalsIgnoreCase(sItemNameORCode) )
									{
										int d = Integer.parseInt(arrItemWise[3]);  // entered quantity
										
										if( d>0)
											sQty = "(" + Integer.toString(d) +")";
										return sQty;
									}
								}
							}  	
						}		
					}
				}						
			}
		}		
		return sQty; 
	}
	  
	/**
	 * Passes the action name to getList on the global object and returns its lines; the stock menu
	 * uses "DistributorStock".
	 */
	public String[] readDB(String sA) {
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		Log.i("","calling getList From readdb....sA = "+sA);
		return g.getList(sA);

	}
 
	public double GetAverageDiscountAmount(Vector<String> vctAvgDisAmount) {
		 
		                return 0;
	}
}
