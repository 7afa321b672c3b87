/*
 * Shows the selected retailer's delivery options and rebuilds that retailer's order in the shared
 * MaproGlobal application object before opening the invoice or edit screens.
 * FillOrderDetailsOfRetailer reads two stored strings: the loading slip's retailer rows and the
 * retailer's order rows. FillOrderDetailsList groups the order rows by index, and only the first
 * group is used. For each retailer row with the selected code, the matching order row goes to one
 * of four fill methods, chosen by type. Those methods and the screen's click handlers share state
 * only through MaproGlobal fields, so the price point fields must be set before any fill method
 * runs. In the stored strings "^", "~", "#", ":" and "|" separate records, groups, fields, header
 * parts and list entries.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class DelsOptionList extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The application object is cast to MaproGlobal; it holds the selected retailer and every
		// order, return and scheme field this screen reads or rebuilds.
		MaproGlobal mGlblVarsCls_obj = (MaproGlobal)this.getApplicationContext();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.datesoptionlist);
		
		TextView txtRetName = (TextView) findViewById(R.id.txtRetName);
		// Shows the retailer name held in the shared application object rather than one passed in
		// the launching Intent.
		txtRetName.setText(mGlblVarsCls_obj.sSelectedRetailerName);
		
		
		ImageView delsInvsImg		= (ImageView)findViewById(R.id.imgdelsinvs);
		delsInvsImg.setImageResource(R.drawable.pending_invoices);
		delsInvsImg.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				MaproGlobal mGlblVarsCls_obj = (MaproGlobal)getApplicationContext();
			}

		});
		
		TextView txtdelsinvs = (TextView)findViewById(R.id.txtdelsinvs);
		txtdelsinvs.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				MaproGlobal mGlblVarsCls_obj = (MaproGlobal)getApplicationContext();
				// Loads the order only when the max order index is 1, and opens the invoice on it.
				if(mGlblVarsCls_obj.gMaxOrderIndexForSelectedRetailer == 1)
				{
					// The shared vectors are rebuilt before MakeInvoice is started; when the index
					// is anything but 1, tapping this label does nothing.
					FillOrderDetailsOfRetailer();
					startActivity(new Intent(DelsOptionList.this, MakeInvoice.class));
				}
			}

		});
		
		ImageView collImg		= (ImageView)findViewById(R.id.imgcoll);
		collImg.setImageResource(R.drawable.pending_invoices);
		collImg.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Opens whichever activity is registered for this action string; the text label
				// below starts the same Intent, so the image and the label act as one button.
				startActivity(new Intent("com.example.mapro.OutstandingBill"));
			}

		});
		
		TextView txtcoll = (TextView)findViewById(R.id.txtcoll);
		txtcoll.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				startActivity(new Intent("com.example.mapro.OutstandingBill"));
			}

		});
		
		ImageView edotder = (ImageView)findViewById(R.id.imgedotder);
		edotder.setImageResource(R.drawable.pending_invoices);
		edotder.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				MaproGlobal mGlblVarsCls_obj = (MaproGlobal)getApplicationContext();
			}

		});
		
		TextView txtedotder = (TextView)findViewById(R.id.txtedorder);
		txtedotder.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Only the text label is wired to ClickedOnDelAndInvoice, which picks the next
				// screen from the retailer's max order index.
				ClickedOnDelAndInvoice();
			}

		});
	}
	
	public void DoThisOnBackButtonClick()
	{
		// The tab screen is started explicitly and this activity is finished, so Back replaces
		// this screen instead of returning to the previous one on the stack.
		startActivity(new Intent("com.example.mapro.DelInvoicesTab"));
		finish();
	}
	
	/**
	 * Called when the edit order entry is clicked.
	 */

	public void ClickedOnDelAndInvoice()
	{
		MaproGlobal mGlblVarsCls_obj = (MaproGlobal)this.getApplicationContext();
	
		try
		{
			// With index 1 the order is loaded here before EditOrderList opens; for any other
			// value EditOrderDetailsGrid opens and the shared vectors are left as they are.
			if(mGlblVarsCls_obj.gMaxOrderIndexForSelectedRetailer == 1)
			{
				FillOrderDetailsOfRetailer();
				
				startActivity(new Intent("com.example.mapro.EditOrderList"));
			}
			else
			{
				startActivity(new Intent("com.example.mapro.EditOrderDetailsGrid"));
			}
		}
		catch(Exception e)
		{
			// Failures are caught here, including ActivityNotFoundException when no activity
			// matches the action string; they are only logged and the user stays on this screen.
			Log.i("Exception Occured ", "In Function ClickedOnDelAndInvoice   " + e.toString());
		}
	}

	/**
	 * Loads the selected retailer's order on the selected loading slip
	 * into the order, return and replacement vectors.
	 */
	
	public void FillOrderDetailsOfRetailer()
	{
		try
		{

			MaproGlobal mGlblVarsCls_obj = (MaproGlobal)getApplicationContext();
			int i;

			// Every order, return, replacement, stock and scheme vector is replaced and the scheme
			// flags are reset, so nothing from a previously loaded retailer is merged into the
			// rebuilt order.
			mGlblVarsCls_obj.gSelectedOrderIndex = 0;
			mGlblVarsCls_obj.vctOrderVector 			= new Vector<String>(); 			// Order Vector
			mGlblVarsCls_obj.gFreeQtyForWeightBasedFreeQtyScheme = "0";
			mGlblVarsCls_obj.vctItemsWithChangedMRPs	= new Vector<String>();
			mGlblVarsCls_obj.bDiscountOnTotalApplied	= false;

			mGlblVarsCls_obj.vctSRVector 				= new Vector<String>();
			mGlblVarsCls_obj.vctERVector 				= new Vector<String>();			// Expiry Vector (Return)
			mGlblVarsCls_obj.vctReplacementVector 		= new Vector<String>();			// Replacement Vector
			mGlblVarsCls_obj.vctStockVector 			= new Vector<String>();
			mGlblVarsCls_obj.vctSchemeValidation 		= new Vector<String>();

			// The retailer rows for the selected loading slip, one "^"-separated record per
			// retailer entry.
			String sRetailerData 						= mGlblVarsCls_obj.GetContentsGenTable("LSRETAILERSLISTFORDP" + mGlblVarsCls_obj.sSelectedLoadingSlip);

			// The slip order the retailer's row carries, as DPMainMenu stores it.
			String sRetailerOrderList  					= mGlblVarsCls_obj.GetContentsGenTable("LSORDERFORRETDP_" + mGlblVarsCls_obj.gSelOrderNo + "_" + mGlblVarsCls_obj.sSelectedRetailerCode);

			ArrayList<String> itemList					= new ArrayList<String>();

			String[] arrRetData			 				= mGlblVarsCls_obj.split(sRetailerData,"^");

			// Order rows for the selected order number and retailer, "~"-separated, each starting
			// with a ":"-separated header.
			String orderDetailsArr[]					= mGlblVarsCls_obj.split(sRetailerOrderList,"~");

			FillOrderDetailsList(orderDetailsArr,itemList);

			// The selected order index is set to the retailer's maximum index.
			mGlblVarsCls_obj.gSelectedOrderIndex		= mGlblVarsCls_obj.gMaxOrderIndexForSelectedRetailer;

			// Only the first group built by FillOrderDetailsList is read. If no group was added,
			// get(0) throws and the outer catch ends the load with the vectors still empty.
			String currentOrderItemsArr[]				= mGlblVarsCls_obj.split(itemList.get(0).toString(),"~"); 	

			String retailerDetails					= "";

			// In each retailer row, "#" field 2 is the retailer code, field 4 the order amount,
			// field 5 the order type and fields 6 and 7 the price point's id and name.
			for(i = 0;i < arrRetData.length; i ++)
			{
				// Empty records, such as the one left after a trailing "^", are skipped before
				// field access.
				if(arrRetData[i] == null || arrRetData[i].equalsIgnoreCase("") == true)
					continue;

				retailerDetails						= arrRetData[i];

				String[] arrRetDetails 				= mGlblVarsCls_obj.split(retailerDetails,"#");

				// Rows that belong to other retailers on the same slip are skipped.
				if(arrRetDetails[2].equalsIgnoreCase(mGlblVarsCls_obj.sSelectedRetailerCode) == false)
				{
					continue;
				}

				String itemCode						= arrRetDetails[4];
				String itemType						= arrRetDetails[5];
				// These fields are set per matching row before the fill call below, so each fill
				// method prices its items with that row's price point.
				mGlblVarsCls_obj.sSelectedRetPricePointID	= arrRetDetails[6];
				mGlblVarsCls_obj.sSelectedRetPricePoint		= arrRetDetails[7];

				for(int itemCount = 0;itemCount < currentOrderItemsArr.length; itemCount ++)
				{
					// The header is the part of the order row before the first "^"; the remaining
					// "^" parts are item records.
					String itemCodeDetails				= mGlblVarsCls_obj.split(currentOrderItemsArr[itemCount],"^")[0];
					String[] itemCodes					= mGlblVarsCls_obj.split(itemCodeDetails, ":");

					// Matches on the order amount in ":" field 1. Only the first matching order
					// is sent on for each retailer row.
					if(itemCode.equalsIgnoreCase(itemCodes[1]) == true)
					{
						// Types are compared case-insensitively. A type other than these four
						// fills nothing, but the break still stops the search for that retailer
						// row.
						if(itemType.equalsIgnoreCase("replacement") == true)
						{
							FillReplacementVector(currentOrderItemsArr[itemCount]);
						}
						else if(itemType.equalsIgnoreCase("retailer expiry return") == true)
						{
							FillExpiryReturnVector(currentOrderItemsArr[itemCount]);
						}
						else if(itemType.equalsIgnoreCase("retailer return") == true)
						{
							FillGoodsReturnVector(currentOrderItemsArr[itemCount]);
						}
						else if(itemType.equalsIgnoreCase("retailer") == true)
						{
							FillOrderVector(currentOrderItemsArr[itemCount]);
						}

						break;
					}
				}
			}

			// Runs once, after every retailer row has been handled, on the fully rebuilt state.
			mGlblVarsCls_obj.ShowApplicableSchemesList( );
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Groups consecutive order rows by the integer in ":" field 2 of each header and joins each
	 * run with "~". Example: indexes 2, 2, 1, 2 give three entries, "r1~r2", "r3" and "r4",
	 * because a return to an earlier index starts a new entry. An orderIndex of 0 serves as the
	 * marker that no group has started.
	 */
	public void FillOrderDetailsList(String[] orderDetailsArr, ArrayList<String> itemList)
	{
		MaproGlobal mGlblVarsCls_obj = (MaproGlobal)getApplicationContext();

		int i, orderIndex;
		String orderDetails;

		orderIndex										= 0;
		orderDetails									= "";
		
		for(i = 0;i < orderDetailsArr.length; i ++)
		{
			String retailerDetails						= orderDetailsArr[i];

			String itemPart[]							= mGlblVarsCls_obj.split(retailerDetails, "^");
			String itemInfo[]							= mGlblVarsCls_obj.split(itemPart[0], ":");

			if(orderIndex == 0)
			{
				orderIndex								= mGlblVarsCls_obj.GetIntegerFromString(itemInfo[2]);

				orderDetails							= retailerDetails;
			}
			else if(mGlblVarsCls_obj.GetIntegerFromString(itemInfo[2]) == orderIndex)
			{
				orderDetails 							= orderDetails + "~" + retailerDetails;
			}
			else
			{
				// The index changed, so the finished run is stored and a new run starts with this
				// row.
				itemList.add(orderDetails);

				orderIndex								= mGlblVarsCls_obj.GetIntegerFromString(itemInfo[2]);
				orderDetails							= retailerDetails;
			}
		}

		// The loop stores a run only when the index changes, so the last run is added here; with
		// an empty input array, nothing is added.
		if(orderDetails != null && orderDetails.equalsIgnoreCase("") == false)
		{
			itemList.add(orderDetails);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		DoThisOnBackButtonClick();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.orderoptionmenu, menu);
		return true;
	}
	
	/**
	 * Sorts the order's item records into groups by scheme code, then feeds each group to the
	 * order vector as one purchase entry. Record 0 of the "^" split is the header, so both loops
	 * start at 1.
	 */
	public void FillOrderVector(String currentOrderDetails)
	{
		try
		{
			int itemCount, itemIndex, i;
			MaproGlobal mGlblVarsCls_obj = (MaproGlobal)getApplicationContext();

			String[] currentOrderItemsArr 				= mGlblVarsCls_obj.split(currentOrderDetails,"^");

			ArrayList<String> schemeDistinctItemList	= new ArrayList<String>();

			for(itemCount = 1;itemCount < currentOrderItemsArr.length; itemCount ++)
			{
				if(currentOrderItemsArr[itemCount] == null || currentOrderItemsArr[itemCount].equalsIgnoreCase("") == true)
				{
					continue;
				}

				String itemDetails 					= currentOrderItemsArr[itemCount];

				String arrItemDetails[]				= mGlblVarsCls_obj.split(itemDetails, "#");

				// Each list entry is "schemeCode~item~item…", keyed by "#" field 8. Example: items
				// A (S1), B (S2) and C (S1) give "S1~A~C" and "S2~B", so items join their scheme
				// group even when they are not adjacent.
				if(schemeDistinctItemList.size() > 0)
				{
					boolean bDistinctItem			= true;

					for(i = 0;i < schemeDistinctItemList.size(); i ++)
					{
						String[] itemDetailsArr		= mGlblVarsCls_obj.split(schemeDistinctItemList.get(i).toString(), "~");

						if(itemDetailsArr[0].equalsIgnoreCase(arrItemDetails[8]) == true)
						{
							schemeDistinctItemList.set(i, schemeDistinctItemList.get(i).toString() + "~" + currentOrderItemsArr[itemCount]);

							bDistinctItem			= false;

							break;
						}
					}

					if(bDistinctItem == true)
					{
						schemeDistinctItemList.add(arrItemDetails[8] + "~" + currentOrderItemsArr[itemCount]);
					}
				}
				else
				{
					schemeDistinctItemList.add(arrItemDetails[8] + "~" + currentOrderItemsArr[itemCount]);
				}
			}

			for(itemIndex = 0;itemIndex < schemeDistinctItemList.size(); itemIndex ++)		//  Scheme Looop
			{
				String[] schemeDistinctItemsArr 					= mGlblVarsCls_obj.split(schemeDistinctItemList.get(itemIndex).toString(), "~");

				// Entry 0 of the group is the scheme code, so the arrays get one slot for each
				// item. Example: "S1~A~C" gives length 3 and arrays of 2.
				mGlblVarsCls_obj.arrPurchaseItemCodes			= new String [schemeDistinctItemsArr.length - 1];
				mGlblVarsCls_obj.arrPurchaseItems					= new String [schemeDistinctItemsArr.length - 1];

				int k = 0, arrdItemCount;

				for(arrdItemCount = 1;arrdItemCount < schemeDistinctItemsArr.length; arrdItemCount ++)
				{
					String[] arrCurItemDetails					= mGlblVarsCls_obj.split(schemeDistinctItemsArr[arrdItemCount],"#");

					// Every item in a group shares field 8, so the code is the same each time; the
					// name kept is the last item's field 9.
					mGlblVarsCls_obj.sSelectedSchemeCode			= arrCurItemDetails[8];
					mGlblVarsCls_obj.sSelectedSchemeName			= arrCurItemDetails[9];

					mGlblVarsCls_obj.arrPurchaseItemCodes[k]		= arrCurItemDetails[1];
					mGlblVarsCls_obj.arrPurchaseItems[k]			= arrCurItemDetails[2];

					k = k + 1;
				}

				// Totals are cleared for each scheme group so that one scheme's quantities,
				// weights and values do not carry into the next.
				mGlblVarsCls_obj.dblBackupTotalOrderQty				= 0;
				mGlblVarsCls_obj.dblSchemeWiseTotalPurcQty			= 0;
				mGlblVarsCls_obj.dblSchemeWiseTotalWeight			= 0;
				mGlblVarsCls_obj.dblSchemeWiseTotalValue				= 0;

				String sSchemeType;

				sSchemeType																				= mGlblVarsCls_obj.GetSchemeType(mGlblVarsCls_obj.sSelectedSchemeCode);

				// A scheme type that matches none of the constants below leaves all three show
				// flags false, while bDiscountAmount and gGlobalSchemeCode keep their previous
				// values.
				mGlblVarsCls_obj.bShowPurchaseItems 			= false;
				mGlblVarsCls_obj.bShowFreeItems 				= false;
				mGlblVarsCls_obj.bShowDiscountPerc 			= false;

				if(sSchemeType.equalsIgnoreCase(mGlblVarsCls_obj.SCHEME_FREE_QTY.toLowerCase()))
				{
					mGlblVarsCls_obj.bShowPurchaseItems 	= true;
					mGlblVarsCls_obj.bShowFreeItems 		= false;
					mGlblVarsCls_obj.bShowDiscountPerc 	= false;

					mGlblVarsCls_obj.bDiscountAmount		= false;
				}
				else if(sSchemeType.toLowerCase().equals(mGlblVarsCls_obj.SCHEME_DISC_PERC_ON_RATE.toLowerCase()))
				{
					mGlblVarsCls_obj.bShowPurchaseItems 					= true;
					mGlblVarsCls_obj.bShowFreeItems 					= false;
					mGlblVarsCls_obj.bShowDiscountPerc 					= true;

					mGlblVarsCls_obj.bDiscountAmount 						= false;
				}
				else if(sSchemeType.equalsIgnoreCase(mGlblVarsCls_obj.SCHEME_DISC_AMOUNT_ON_RATE.toLowerCase()))
				{
					mGlblVarsCls_obj.bShowPurchaseItems 					= true;
					mGlblVarsCls_obj.bShowFreeItems 					= false;
					mGlblVarsCls_obj.bShowDiscountPerc 					= true;

					mGlblVarsCls_obj.bDiscountAmount 						= true;
				}
				else if(sSchemeType.equalsIgnoreCase(mGlblVarsCls_obj.SCHEME_DISC_PERC_ON_TOTAL.toLowerCase()))
				{
					mGlblVarsCls_obj.bShowPurchaseItems 				= false;
					mGlblVarsCls_obj.bShowFreeItems 					= false;
					mGlblVarsCls_obj.bShowDiscountPerc 					= true;

					mGlblVarsCls_obj.bDiscountAmount 					= false;
					// Schemes applied to the total or the value also record their code as the
					// global scheme code; the rate-based and free-quantity types do not.
					mGlblVarsCls_obj.gGlobalSchemeCode					= mGlblVarsCls_obj.sSelectedSchemeCode;
				}
				else if(sSchemeType.equalsIgnoreCase(mGlblVarsCls_obj.SCHEME_DISC_PERC_ON_VALUE.toLowerCase()))
				{
					mGlblVarsCls_obj.bShowPurchaseItems 			= false;
					mGlblVarsCls_obj.bShowFreeItems 				= false;
					mGlblVarsCls_obj.bShowDiscountPerc 				= true;

					mGlblVarsCls_obj.bDiscountAmount 				= false;
					mGlblVarsCls_obj.gGlobalSchemeCode				= mGlblVarsCls_obj.sSelectedSchemeCode;

				}

				else if(sSchemeType.equalsIgnoreCase(mGlblVarsCls_obj.SCHEME_DISC_AMOUNT_ON_TOTAL.toLowerCase()))
				{
					mGlblVarsCls_obj.bShowPurchaseItems 					= false;
					mGlblVarsCls_obj.bShowFreeItems 					= false;
					mGlblVarsCls_obj.bShowDiscountPerc 					= true;

					mGlblVarsCls_obj.bDiscountAmount 					= true;
					mGlblVarsCls_obj.gGlobalSchemeCode					= mGlblVarsCls_obj.sSelectedSchemeCode;

				}

				else if(sSchemeType.equalsIgnoreCase(mGlblVarsCls_obj.SCHEME_FREE_QTY_ON_TOTAL.toLowerCase()))
				{
					mGlblVarsCls_obj.bShowPurchaseItems 				= false;
					mGlblVarsCls_obj.bShowFreeItems 					= true;
					mGlblVarsCls_obj.gGlobalSchemeCode					= mGlblVarsCls_obj.sSelectedSchemeCode;
					mGlblVarsCls_obj.bShowDiscountPerc 					= false;
					mGlblVarsCls_obj.bDiscountAmount 					= false;
				}

				mGlblVarsCls_obj.sTypeOfItemsShOForm 				= "PURCHASE";
				// The scheme's items, priced at the retailer's price point, as the order form adds them.
				String sItems										= "";

				int l, k1 = 0;

				boolean bAddtoCart									= true;

				for(l = 1; l < schemeDistinctItemsArr.length; l ++)
				{
					if(schemeDistinctItemsArr[l] == null || schemeDistinctItemsArr[l].equalsIgnoreCase("") == true)
					{
						continue;
					}

					String[] schemeDistinctItemDetails 			= mGlblVarsCls_obj.split(schemeDistinctItemsArr[l], "#");

					// Each item is priced with its code, name and quantity ("#" fields 1, 2 and
					// 3), and the results are concatenated into one string for the whole group.
					sItems = sItems + mGlblVarsCls_obj.UpdatePerItemRateVatAndAmount(schemeDistinctItemDetails[1], schemeDistinctItemDetails[2], schemeDistinctItemDetails[3], "0",
							mGlblVarsCls_obj.sSelectedSchemeCode, mGlblVarsCls_obj.sSelectedRetPricePoint, mGlblVarsCls_obj.sSelectedRetPricePointID, "0", "0", "", "");

					String itemRateAndVat 							= mGlblVarsCls_obj.setPurchaseRateAndVat(schemeDistinctItemDetails[1], schemeDistinctItemDetails[8], mGlblVarsCls_obj.sSelectedRetPricePoint, mGlblVarsCls_obj.sSelectedRetPricePointID);

					// If any item's rate lookup returns "#######", an alert is shown, the rest of
					// this group is skipped, and the group is not added. Later scheme groups are
					// still processed.
					if(itemRateAndVat.equalsIgnoreCase("#######") == true)
					{
						AlertDialog myAlertDialog 	= new AlertDialog.Builder(DelsOptionList.this).create();
						myAlertDialog.setMessage("Current order cannot be edited");
						myAlertDialog.setTitle("Alert");
						myAlertDialog.show();

						bAddtoCart						= false;

						break;
					}

					k1 = k1 + 1;
				}

				if(bAddtoCart == true)
				{
					// The group is stored under the key "retailerCode#schemeCode".
					mGlblVarsCls_obj.UpdateOrderVectorForPurchaseAndFreeItems(mGlblVarsCls_obj.sTypeOfItemsShOForm, mGlblVarsCls_obj.sSelectedRetailerCode + "#" + mGlblVarsCls_obj.sSelectedSchemeCode, sItems);
				}
			}
		}
		catch(Exception er)
		{
			Log.i("Exception Occured .. ", "Exception Occured in Fill Order Vector .. " + er.toString() + "\n Total Exception :::: " + er.toString());
		}
	}

	/**
	 * For each return record, a one-item selection is built in the shared lists with the "SR"
	 * prefix. A fresh GRERItemsEntry gets that item's rate and quantity, then adds it to its cart.
	 * Each iteration replaces the shared lists, so each cart call sees one item only.
	 */
	public void FillGoodsReturnVector(String orderDetails)
	{
		try
		{
			MaproGlobal mGlblVarsCls_obj = (MaproGlobal)getApplicationContext();
			int i;

			String[] currentOrderItemsArr 		= mGlblVarsCls_obj.split(orderDetails,"^");

			for(i = 1;i < currentOrderItemsArr.length; i ++)
			{
				if(currentOrderItemsArr[i] == null || currentOrderItemsArr[i].equalsIgnoreCase("") == true)
				{
					continue;
				}

				String[] itemArr					= mGlblVarsCls_obj.split(currentOrderItemsArr[i],"#");

				mGlblVarsCls_obj.arrGRERItemList		= new ArrayList<String>();
				mGlblVarsCls_obj.arrGRERItemCodeList 	= new ArrayList<String>();

				mGlblVarsCls_obj.arrGRERItemList.add("SR" + "#" + itemArr[2]);
				mGlblVarsCls_obj.arrGRERItemCodeList.add("SR" + "#" + itemArr[1]);

				mGlblVarsCls_obj.sSelItemCode			= itemArr[1];

				String itemRates = mGlblVarsCls_obj.setPurchaseRateAndVat(mGlblVarsCls_obj.sSelItemCode, "", mGlblVarsCls_obj.sSelectedRetPricePoint, mGlblVarsCls_obj.sSelectedRetPricePointID);

				int rateField					= 3;

				if(itemRates.equalsIgnoreCase("#######") == true)
				{
					// Falls back to the replacement item list when the price-point lookup returns
					// the "#######" result. That list gives "MRP#rate#VAT#", so the MRP, which
					// the price-point result holds in field 3, is field 0 there.
					itemRates = GetItemRateAndVat(itemArr[1]);
					rateField					= 0;
				}


				// Example: when the price-point result is "a#b#c#d#…", the rate taken is "d". When
				// the fallback is used, "12.5#10.0#5.0#" gives "12.5".
				String sRate					= mGlblVarsCls_obj.split(itemRates, "#")[rateField];

				GRERItemsEntry objGRERItems	= new GRERItemsEntry();

				objGRERItems.omrpTextList.get(0).setText(sRate);

				// Every "-" is removed, so a stored quantity of "-5" is entered as "5".
				objGRERItems.oqtyTextList.get(0).setText(itemArr[3].replace("-", ""));

				objGRERItems.AddGRItemsToCart();
			}
		}
		catch(Exception er)
		{
			Log.i("Exception Occured .. ", "Exception Occured in Fill Order Vector .. " + er.toString() + "\n Total Exception :::: " + er.toString());
		}
	}

	/**
	 * Works like FillGoodsReturnVector but uses the "ER" prefix, ExpiryItemsEntry and
	 * AddERItemsToCart. The rate lookup and the fallback to field 0 are the same.
	 */
	public void FillExpiryReturnVector(String orderDetails)
	{
		try
		{
			MaproGlobal mGlblVarsCls_obj 			= (MaproGlobal)getApplicationContext();
			int i;

			String[] currentOrderItemsArr 		= mGlblVarsCls_obj.split(orderDetails,"^");

			for(i = 1;i < currentOrderItemsArr.length; i ++)
			{
				if(currentOrderItemsArr[i] == null || currentOrderItemsArr[i].equalsIgnoreCase("") == true)
				{
					continue;
				}

				String[] itemArr					= mGlblVarsCls_obj.split(currentOrderItemsArr[i],"#");

				mGlblVarsCls_obj.arrGRERItemList		= new ArrayList<String>();
				mGlblVarsCls_obj.arrGRERItemCodeList 	= new ArrayList<String>();

				mGlblVarsCls_obj.arrGRERItemList.add("ER" + "#" + itemArr[2]);
				mGlblVarsCls_obj.arrGRERItemCodeList.add("ER" + "#" + itemArr[1]);

				mGlblVarsCls_obj.sSelItemCode			= itemArr[1];

				String sPurcRate					= mGlblVarsCls_obj.setPurchaseRateAndVat(mGlblVarsCls_obj.sSelItemCode, "", mGlblVarsCls_obj.sSelectedRetPricePoint, mGlblVarsCls_obj.sSelectedRetPricePointID);

				int rateField					= 3;

				// equals is used here instead of equalsIgnoreCase; for this string of "#"
				// characters the result is the same.
				if(sPurcRate.equals("#######") == true)
				{
					sPurcRate					= GetItemRateAndVat(itemArr[1]);
					rateField					= 0;
				}

				String sRate					= mGlblVarsCls_obj.split(sPurcRate, "#")[rateField];

				ExpiryItemsEntry objGRERItems	= new ExpiryItemsEntry();

				objGRERItems.omrpTextList.get(0).setText(sRate);

				objGRERItems.oqtyTextList.get(0).setText(itemArr[3].replace("-", ""));

				objGRERItems.AddERItemsToCart();
			}
		}
		catch(Exception er)
		{
			Log.i("Exception Occured .. ", "Exception Occured in Fill Order Vector .. " + er.toString() + "\n Total Exception :::: " + er.toString());
		}
	}

	/**
	 * For each record, the shared replacement arrays are set to one element (category, code and
	 * name) before a fresh ReplItemsEntry adds it. Unlike returns, the quantity is passed on
	 * unchanged, sign included.
	 */
	public void FillReplacementVector(String orderDetails)
	{
		try
		{
			MaproGlobal mGlblVarsCls_obj 			= (MaproGlobal)getApplicationContext();
			int i;

			String[] currentOrderItemsArr 		= mGlblVarsCls_obj.split(orderDetails,"^");

			for(i = 1;i < currentOrderItemsArr.length; i ++)
			{
				if(currentOrderItemsArr[i] == null || currentOrderItemsArr[i].equalsIgnoreCase("") == true)
				{
					continue;
				}

				String[] itemArr							= mGlblVarsCls_obj.split(currentOrderItemsArr[i],"#");

				mGlblVarsCls_obj.arrReplacementCatCodes	= new String[1];
				mGlblVarsCls_obj.arrReplacementItemCodes	= new String[1];
				mGlblVarsCls_obj.arrReplacementItemNames	= new String[1];

				mGlblVarsCls_obj.arrReplacementCatCodes[0]		= mGlblVarsCls_obj.GetCategoryCodeForTheReplacementItem(itemArr[1]);
				mGlblVarsCls_obj.arrReplacementItemCodes[0]	= itemArr[1];
				mGlblVarsCls_obj.arrReplacementItemNames[0]	= itemArr[2];

				ReplItemsEntry objReplItems 	= new ReplItemsEntry();

				objReplItems.oqtyTextList.get(0).setText(itemArr[3]);

				objReplItems.AddtoReplacementVector();
			}
		}
		catch(Exception er)
		{
			Log.i("Exception Occured .. ", "Exception Occured in Fill Order Vector .. " + er.toString() + "\n Total Exception :::: " + er.toString());
		}
	}

	/**
	 * Looks up an item in the replacement list for the current price point and returns
	 * "MRP#rate#VAT#". It also stores the code in gSelectedERGRItemCode as a side effect.
	 */
	public String GetItemRateAndVat(String gSelectedERGRItemCode)
	{
		double dPurcRate, dMRP, dVatPerc;

		String curItemReplCode, curItemCatCode, replItemList;

		String replItemDetails[], arrItemDetails[], itemDetails = "";

		try
		{
			MaproGlobal mGlblVarsCls_obj = (MaproGlobal)getApplicationContext();

			int i;

			mGlblVarsCls_obj.gSelectedERGRItemCode 		= gSelectedERGRItemCode;

			curItemReplCode 			= mGlblVarsCls_obj.gSelectedERGRItemCode;
			curItemCatCode 			= mGlblVarsCls_obj.GetCategoryCodeForTheReplacementItem(curItemReplCode);

			dPurcRate 				= 0;
			dMRP 					= 0;
			dVatPerc 				= 0;

			replItemList			= mGlblVarsCls_obj.GetContentsGenTable("ERGRReplItemList" + mGlblVarsCls_obj.sSelectedRetPricePointID);

			// A list without "~", including a single-entry list, skips the lookup and returns "".
			if(replItemList.indexOf("~") >= 0)
			{
				replItemDetails 					= mGlblVarsCls_obj.split(replItemList, "~");

				itemDetails							= "";

				// every matching entry is read; the last match wins
				for(i = 0; i < replItemDetails.length; i ++)
				{
					itemDetails						= "";

					// Entry fields: 0 is the category, 1 the item code, and 3, 4 and 5 the MRP,
					// purchase rate and VAT percent.
					arrItemDetails					= mGlblVarsCls_obj.split(replItemDetails[i], "|");

					if(curItemCatCode.equals(arrItemDetails[0]) == true && curItemReplCode.equals(arrItemDetails[1]) == true)
					{
						try
						{
							// Each value is parsed and rounded separately, so one unparsable field
							// becomes 0 without losing the other two.
							dMRP 				= mGlblVarsCls_obj.round(Double.parseDouble(arrItemDetails[3]));
						}
						catch(Exception er)
						{
							dMRP 				= 0;
						}

						try
						{
							dPurcRate 			= mGlblVarsCls_obj.round(Double.parseDouble(arrItemDetails[4]));
						}
						catch(Exception er)
						{
							dPurcRate 			= 0;
						}

						try
						{
							dVatPerc 				= mGlblVarsCls_obj.round(Double.parseDouble(arrItemDetails[5]));
						}
						catch(Exception er)
						{
							dVatPerc 			= 0;
						}
					}
				}

				itemDetails							= "";

				// If nothing matched, all three values stay 0 and the result is "0.0#0.0#0.0#".
				itemDetails							= dMRP + "#" + dPurcRate + "#" + dVatPerc + "#";
			}
		}
		catch(Exception er)
		{
			// Any failure during the lookup returns "", the same as a list without "~".
			itemDetails								= "";

			Log.i("Exception Occured .. ", "Exception Occured in Fill Order Vector .. " + er.toString() + "\n Total Exception :::: " + er.toString());
		}

		return itemDetails;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		MaproGlobal mGlblVarsCls_obj = (MaproGlobal) this.getApplicationContext();

		switch (item.getItemId())
		{
		case R.id.photo:
			// The photo screen is started and this activity is finished; any other item goes to
			// the default handling.
			startActivity(new Intent("com.example.mapro.PhotoDisplayMerchTab"));
			finish();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
