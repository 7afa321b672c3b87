/*
 * Shows an order form of quantity boxes for either the purchase items or the free items of the
 * selected retailer and scheme, and keeps all order state in the MaproGlobal application object so
 * that every screen sees the same data. onCreate builds the table and then reloads quantities from
 * the order vector records whose prefix is "<retailer>#<scheme>#". When none match, it reloads
 * them from the entered-quantities vector instead. The options menu saves quantities, switches
 * between purchase and free modes, opens the discount, image and distributor stock screens, or
 * zeroes the current scheme's records. Order records are '#'-separated strings: field 2 holds
 * '^'-separated purchase items and field 7 holds free items, each item being ':'-separated.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OrderTab extends Activity {
	
	/**
	 * Heading above the table. It shows the allowed free quantity on re-entry from review, and
	 * after loading it shows the summed quantity of the items filled from the order vector.
	 */
	public TextView PurchaseItemLabel;
	public  RelativeLayout layout;
	
	 /**
	  * Item name labels, kept in the same order as oqtyTextList.
	  * ValidateEnteredFreeQtyAndFormFreeItemsString reads both lists with one shared index.
	  */
	 private List<TextView> LblsList = new ArrayList<TextView>();
     /**
      * Quantity boxes in display order. Every loop that maps a box to an item uses the box's
      * position as the index into arrPurchaseItemCodes or arrFreeItemCodes, so this list must
      * follow that array's order.
      */
     private List<EditText> oqtyTextList = new ArrayList<EditText>();
     private List<ImageView> stkImage = new ArrayList<ImageView>();
	 /**
	  * Text for the distributor stock dialog, built from the report lines joined by newlines.
	  */
	 String sMsg ="";

	 /**
	  * Toasts the current AllowedFreeQty. The global is read when the task runs, not when it is
	  * created, so a later change to the value is reflected.
	  */
	 private Runnable DisplayFreeQtyTask = new Runnable()
	 {
	     public void run()
	     {
	         MaproGlobal appGlb = (MaproGlobal) OrderTab.this.getApplicationContext();
	         Toast.makeText(OrderTab.this, "Total Free Items : " + appGlb.AllowedFreeQty, Toast.LENGTH_SHORT).show();
	     }
	 };
	 
		/**
		 * Builds the form and then fills it, and the order matters: the table must exist before
		 * the quantity loops run, because those loops walk oqtyTextList. Quantities come first
		 * from the order vector. The entered-quantities vector is used only when no box was filled
		 * from a matching record.
		 */
		@Override
	    public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState) ;
	        setContentView(R.layout.orderform ) ;           

			String[] arrAllShemesDetails = new String[1];
			arrAllShemesDetails[0] = "";
			arrAllShemesDetails[0] = "";
			arrAllShemesDetails[0] = "";
	                            
	        PurchaseItemLabel = (TextView) findViewById(R.id.PurchaseItemCount);

	        layout = (RelativeLayout)findViewById(R.id.linearlayout1);  
	        
	        int NoOfProducts = 0;
	        
			MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();


	        // The row count is taken from the free item list in free mode and from the purchase
	        // item list in purchase mode.
	        if (aGlobal.sTypeOfItemsShOForm == "FREE")
	        {
	        	NoOfProducts = aGlobal.arrFreeItems.length;
	        }
	        else
	        {
	        	NoOfProducts = aGlobal.arrPurchaseItems.length;
	        }

	        Log.i(String.valueOf(NoOfProducts), "No Of Products");

	        // The table is added before any loading, so the quantity boxes are present when the
	        // loops below set their text.
	        layout.addView(tableLayout(NoOfProducts)); 
	        
	        // Coming back from review shows the allowed free quantity. A matching record below can
	        // then replace this label text with an item total.
	        if (aGlobal.CallFromReviewAndSave == true)
	        {
	        	PurchaseItemLabel.setText("Allowed Free Qty ( " + aGlobal.AllowedFreeQty + " )");
	        }

	        Integer iQtyEntered = 0;
	        
	        boolean bQtyFilled = false;
	        
	        // Retailer and scheme codes joined with '#'. A trailing '#' is added when matching, so
	        // retailer R1 with scheme S1 does not also match a record for scheme S10.
	        String sToken = aGlobal.sSelectedRetailerCode + "#" + aGlobal.sSelectedSchemeCode;
	        
	        int iTotalCount = aGlobal.vctOrderVector.size();
	        
	        for (int i=0;i<iTotalCount;i++)
	        {
	            String sTmp = aGlobal.vctOrderVector.elementAt(i);
		        
	        	Log.i("sTmp::::",sTmp);
	        	
	        	// A record belongs to the current order when it starts with "<retailer>#<scheme>#".
	        	// Every matching record is applied in turn, so a later match overwrites the
	        	// boxes and the label.
	        	if (sTmp.startsWith(sToken + "#"))
	        	{
	            	Log.i("sToken====",sToken);
	        		
		        	// Purchase mode reads field 2. It is processed only when that field contains
		        	// '^'. For example, field 2 "P1:a:b:5^P2:a:b:3" sets box P1 to 5 and box P2 to
		        	// 3, and the label becomes "Purchase Items (8)".
		        	if (aGlobal.sTypeOfItemsShOForm == "PURCHASE" || aGlobal.sTypeOfItemsShOForm.equals("PURCHASE")) 
		        	{
		                if ((sTmp.indexOf("#") >= 0) )  
		                {
		                	arrAllShemesDetails = aGlobal.split(sTmp, "#");
		                	
		                    String sPurchaseItemsStr = arrAllShemesDetails[2];
		                    
		                    if (sPurchaseItemsStr.indexOf("^") >= 0)
		                    {
		                    	
		                        String[] arrPurchaseItemsStr = aGlobal.split(sPurchaseItemsStr, "^");

		                        int iTotalCnt2 = arrPurchaseItemsStr.length;

		                        Integer iDeliveredQty = 0;

		                        for (int k = 0; k < iTotalCnt2; k++)
		                        {
		                            String sTmp2 = arrPurchaseItemsStr[k];

		                            if (sTmp2.indexOf(":") >= 0)
		                            {
		                            	
		                                String[] arrTmp2 = aGlobal.split(sTmp2, ":");

		                                String sItmCde = arrTmp2[0];

		                                int iCnt = 0;
		                                
		                                
		                                // Every box is checked for each item. The code at the
		                                // box's position is compared with equalsIgnoreCase, so
		                                // "p1" fills the box for "P1".
		                                for (EditText qtyTxt : oqtyTextList) {

		                                	
		                                    String sItmCdeInDrObj = aGlobal.arrPurchaseItemCodes[iCnt];
		                                    
		                                    try
		                                    {
		                                        if ((sItmCdeInDrObj == sItmCde) || (sItmCdeInDrObj.equalsIgnoreCase(sItmCde)))
		                                        {
		                                            // In a purchase item the quantity is the fourth ':'
		                                            // part. In a free item it is the third part.
		                                            iQtyEntered = Integer.parseInt(arrTmp2[3]);
		                                            iDeliveredQty = iDeliveredQty + iQtyEntered;
		                                            qtyTxt.setText(Integer.toString(iQtyEntered));
		                                            bQtyFilled = true;
		                                        }

		                                        iCnt = iCnt + 1;
		                                    }
		                                    catch (Exception e)
		                                    {
		                                        aGlobal.MyDEBUG("CAUGHT ERROR HERE...SHOWORDERFORM!!!! " + e.toString());
		                                    }
		                                }
		                            }
		                        }
		                        // The label total counts only items whose code matched a box. An
		                        // item whose code matches no box adds nothing.
		                        PurchaseItemLabel.setText("Purchase Items (" + iDeliveredQty + ")");
		                    }
		                }
		        	} 	
		        	else
		        	{
		                
		                // Pauses the calling thread for one second before free items are read. An
		                // exception here is only logged, and loading then continues.
		                try
		                {
		                    Thread.sleep(1000);
		                }
		                catch (Exception e)
		                {
		                	Log.i("Exception Occured IN","Thread.Sleep Method");
		                }


		                if ((sTmp.indexOf("#") >= 0))
		                {
		                	arrAllShemesDetails = aGlobal.split(sTmp, "#");

		                    // Free mode reads field 7, using the same '^' and ':' layout as field
		                    // 2 but with the quantity at index 2.
		                    String sFreeItemsStr = arrAllShemesDetails[7];
		                    
		                    Log.i("sFreeItemsStr---",sFreeItemsStr);

		                    if (sFreeItemsStr.indexOf("^") >= 0)
		                    {
		                        String[] arrFreeItemsStr = aGlobal.split(sFreeItemsStr, "^");

		                        int iTotalCnt2 = arrFreeItemsStr.length;

		                        Integer iDeliveredQty = 0;
		                        
		                        // Reset for each matching record that has a '^' in field 7, so
		                        // after the loop the free total reflects only the last such
		                        // record.
		                        aGlobal.TotalFreeQuantityToBeDisplayed = 0;

		                        for (int k = 0; k < iTotalCnt2; k++)
		                        {
		                            String sTmp2 = arrFreeItemsStr[k];

		                            if (sTmp2.indexOf(":") >= 0)
		                            {
		                            	
		                                String[] arrTmp2 = aGlobal.split(sTmp2, ":");

		                                String sItmCde = arrTmp2[0];

		                                int iCnt = 0;

		                                for (EditText qtyTxt : oqtyTextList)
		                                {
		                                    String sItmCdeInDrObj = aGlobal.arrFreeItemCodes[iCnt];

		                                    try
		                                    {
		                                        if ((sItmCdeInDrObj == sItmCde) || (sItmCdeInDrObj.equalsIgnoreCase(sItmCde)))
		                                        {
		                                            iQtyEntered = Integer.parseInt(arrTmp2[2]);
		                                            // Each matched quantity is added both to the global
		                                            // free total, which the toasts below read, and to
		                                            // the local count used for the label.
		                                            aGlobal.TotalFreeQuantityToBeDisplayed = aGlobal.TotalFreeQuantityToBeDisplayed + iQtyEntered;
		                                            iDeliveredQty = iDeliveredQty + iQtyEntered;
		                                            qtyTxt.setText(Integer.toString(iQtyEntered));
		                                            bQtyFilled = true;
		                                        }
		                                        iCnt = iCnt + 1;
		                                    }
		                                    catch (Exception e)
		                                    {
		                                        aGlobal.MyDEBUG("CAUGHT ERROR HERE. FREE ITEMS..SHOWORDERFORM!!!! " + e.toString());
		                                    }
		                                }
		                            }
		                        }
		                        PurchaseItemLabel.setText("Free Items (" + iDeliveredQty + ")");
		                    }
		                }

		                
		                Log.i("Showing Free Items", "Over");
		            }
	        	}
	        }

	        // Nothing found in the order vector, fall back to the quantities entered earlier
	        if (bQtyFilled==false)
	        {
	        	// Fills the purchase boxes from vctEnteredQtys, the snapshot that
	        	// FillVectorWithItemsAndQtys saves before the discount screen opens.
	        	AssignValuesToFormFromEntQtysVector();	
	        }
	        
	        Log.i("Added by Alex 4", "Purchase Items ----------->" + aGlobal.TotalPurchaseItemsToBeDisplayed);

	        Log.i("Added by Alex 5", "Free Items ----------->" + aGlobal.TotalFreeQuantityToBeDisplayed);
	        	
	        	// The totals toast appears only in purchase mode, and only when the purchase total
	        	// is positive. The free total is added to the text when it is above zero. For
	        	// example, purchase 12 and free 0 shows only the purchase line.
	        	if(aGlobal.sTypeOfItemsShOForm.equalsIgnoreCase("purchase"))
	        	{
	        	
		            if (aGlobal.TotalFreeQuantityToBeDisplayed > 0)
		            {
		                if (aGlobal.TotalPurchaseItemsToBeDisplayed > 0)
		                {
		                	
		                	 Toast.makeText(OrderTab.this, 
		     		                "Total Purchase Item : " + aGlobal.TotalPurchaseItemsToBeDisplayed +
		     		                "\nTotal Free Items : " + aGlobal.TotalFreeQuantityToBeDisplayed,
		     		               Toast.LENGTH_LONG).show();
		                
		                }	                     
		            }
		            else
		            {
		            	 if (aGlobal.TotalPurchaseItemsToBeDisplayed > 0)
			                {
			                	
			                	 Toast.makeText(OrderTab.this, 
			     		                "Total Purchase Item : " + aGlobal.TotalPurchaseItemsToBeDisplayed ,
			     		               Toast.LENGTH_LONG).show();
			                
			                }
		            }
	        	}

	        Log.i("Finished OnCreate", "Order Form");
	        		        
		}


	
	/**
	 * Inflates the order form menu. Which entries are visible is decided each time in
	 * onPrepareOptionsMenu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.orderformmenu, menu);
	    return true;
	}
	
	
	 /**
	  * Handles menu choices and returns true for every item, including ids that are not listed in
	  * the switch. Most branches start another screen by action name and then finish this one.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        MaproGlobal mg = (MaproGlobal)getApplicationContext();
	        switch (item.getItemId()) {
	        case R.id.ofback:
	        	DoThisOnBackButtonClick();
	        	break;
	        case R.id.diststock:	
	        	
		            	// Enables the data connection first, and then loads the distributor stock
		            	// list under the action "DistributorStock".
		            	mg.TurnOnDataConnection();
		                
		            	Toast.makeText(OrderTab.this, "You have chosen the " +
		                           "Distributor Stock menu option", Toast.LENGTH_SHORT).show();
		                
		            	mg.sAct = "DistributorStock";
		            	
		                mg.sItemsDistrStock = null;
		            
		                // The same array is kept in both sReport and sItemsDistrStock before it is
		                // joined for display.
		                mg.sReport = readDB(mg.sAct);
		                mg.sItemsDistrStock = mg.sReport;
		                
		            	sMsg = mg.ConvertArrayToString(mg.sItemsDistrStock, "\n");
		            	
		            	
						AlertDialog Dialog = new AlertDialog.Builder(OrderTab.this).create();
						Dialog.setMessage(sMsg);
						// The OK button has an empty handler, so pressing it only closes the
						// dialog.
						Dialog.setButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
							}
						});
						Dialog.show();
		
		            break;
		        case R.id.freeitems:	
		        	
		        	  // The flag is raised only while the save runs. It makes
		        	  // AddItemsToOrderVector skip its special-discount navigation, because this
		        	  // branch chooses the next screen itself.
		        	  mg.bShowFreeItemsButtonPressed = true;
		              

		            // Forces the purchase path of AddItemsToOrderVector and clears the free total
		            // before saving, so the reopened form counts free quantities from zero.
		            mg.sTypeOfItemsShOForm = "PURCHASE";
		            mg.TotalFreeQuantityToBeDisplayed = 0;
		            AddItemsToOrderVector();
		            mg.FreeItemsForm();            
		            mg.bShowFreeItemsButtonPressed = false;

		            // Restarts this same form by its action name. The form that opens then reads
		            // whatever mode FreeItemsForm left in the global.
		            startActivity(new Intent("com.example.mapro.OrderTab"));
					finish();
		        	
		        	break;
		        case R.id.discount:
		        	// Saves the current boxes into vctEnteredQtys before leaving, so that a later
		        	// onCreate can restore them.
		        	FillVectorWithItemsAndQtys();
					startActivity(new Intent("com.example.mapro.ItemLevelDisc"));
					finish();
		        	
		        	break;
		        case R.id.productinfo:
		        	Log.i("Starting Activity1", "To view Images1");
		        	startActivity(new Intent("com.example.mapro.ViewImages"));
		        	finish();
		        	Log.i("Starting Activity2", "To view Images2");

		        	break;
		        case R.id.zero:
		        	
		        	// Zeroing is refused for free-quantity-on-total schemes; a dialog is shown and
		        	// the form stays open.
		        	String sRecordSchemeType1 = mg.GetSchemeType(mg.sSelectedSchemeCode);

		            if (sRecordSchemeType1.equalsIgnoreCase(mg.SCHEME_FREE_QTY_ON_TOTAL))
		            {
		            	AlertDialog FFSDialog = new AlertDialog.Builder(OrderTab.this).create();
		            		FFSDialog.setTitle("This feature is not available");
		            		FFSDialog.setButton("OK", new DialogInterface.OnClickListener() {

		            		@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
							}
						});
		            		FFSDialog.show();
		            }
		            else
		            {
		            
		            // Zeroes the stored quantities of this scheme, then recomputes the total
		            // amount before returning to the scheme details screen.
		            CancelTheSchemeEntryFromOrderVector();

		            mg.CalculateAndUpdateTotalAmount("");

		            startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
		            }
		        	
		        	break;
	        }
			return true;  
	        
	    }
	
	/**
	 * For each order record of the selected retailer and scheme, sets every quantity-like field to
	 * 0 and keeps the codes. In each purchase item, parts 3 to 8 are zeroed, so
	 * "P1:a:b:5:1:2:3:4:5" becomes "P1:a:b:0:0:0:0:0:0". In each free item, part 2 is zeroed.
	 * Record fields 3 to 6, 8 and 9 are zeroed, and the rebuilt record replaces the old one at the
	 * same index.
	 */
	public void CancelTheSchemeEntryFromOrderVector()
	{

	    String sSchCdeInStr = "";
	    
	    String[] arrTmp2 = new String[1];
	    arrTmp2[0] = "";
	    String[] arrFreeOrdSteIndExplodeSubItem = new String[1];
	    arrFreeOrdSteIndExplodeSubItem[0] ="";
	    String[] arrOrdSteIndExplodeSubItem = new String[1];
	    arrOrdSteIndExplodeSubItem[0] = "";
	    String[] arrSchDetAndRetItemsDetails1 = new String[1];
	    arrSchDetAndRetItemsDetails1[0] = "";

	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();

	    // The size is read once before the loop. This holds because records are only replaced in
	    // place, never added or removed.
	    int iArrSize = aGlobal.vctOrderVector.size();

	    String sTmp = "";

	    for (int i = 0; i < iArrSize; i++)
	    {
	    	sTmp = aGlobal.vctOrderVector.elementAt(i);
	        if (sTmp.indexOf("#") >= 0)
	        {
	            arrSchDetAndRetItemsDetails1 = aGlobal.split(sTmp, "#");

	            sSchCdeInStr = arrSchDetAndRetItemsDetails1[1];

	            // Matched on the scheme code in field 1 and the retailer code in field 0, so only
	            // the selected retailer's records with this scheme are reset.
	            if (aGlobal.sSelectedSchemeCode.equals(sSchCdeInStr) && aGlobal.sSelectedRetailerCode.equals(arrSchDetAndRetItemsDetails1[0]))
	            {
	                String sPurchaseItemsStr = arrSchDetAndRetItemsDetails1[2];

	                String[] arrPurchaseItemsStr = aGlobal.split(sPurchaseItemsStr, "^");

	                int iTotalCnt2 = arrPurchaseItemsStr.length;

	                for (int k = 0; k < iTotalCnt2; k++)
	                {
	                    String sTmp2 = arrPurchaseItemsStr[k];
	                    arrOrdSteIndExplodeSubItem = aGlobal.split(sTmp2, ":");

	                    // An item with fewer than nine ':' parts throws before it is rejoined, so
	                    // it is left exactly as it was.
	                    try
	                    {
	                        arrOrdSteIndExplodeSubItem[3] = String.valueOf(0);
	                        arrOrdSteIndExplodeSubItem[4] = String.valueOf(0);
	                        arrOrdSteIndExplodeSubItem[5] = String.valueOf(0);
	                        arrOrdSteIndExplodeSubItem[6] = String.valueOf(0);
	                        arrOrdSteIndExplodeSubItem[7] = String.valueOf(0);
	                        arrOrdSteIndExplodeSubItem[8] = String.valueOf(0);

	                        arrPurchaseItemsStr[k] = aGlobal.GetStringFromArray(arrOrdSteIndExplodeSubItem, ":");
	                    }
	                    catch (Exception e)
	                    {
	                    }
	                }

	                String sPurchaseStrAfterCancel = aGlobal.GetStringFromArray(arrPurchaseItemsStr, "^");

	                String sFreeItemsStr = arrSchDetAndRetItemsDetails1[7];

	                String[] arrFreeItemsStr = aGlobal.split(sFreeItemsStr, "^");

	                int iTotalCnt3 = arrFreeItemsStr.length;

	                for (int k = 0; k < iTotalCnt3; k++)
	                {
	                    String sTmp2 = arrFreeItemsStr[k];
	                    arrFreeOrdSteIndExplodeSubItem = aGlobal.split(sTmp2, ":");

	                    // A free item with fewer than three parts is likewise left unchanged.
	                    try
	                    {
	                        arrFreeOrdSteIndExplodeSubItem[2] = String.valueOf(0);

	                        arrFreeItemsStr[k] = aGlobal.GetStringFromArray(arrFreeOrdSteIndExplodeSubItem, ":");
	                    }
	                    catch (Exception e)
	                    {
	                    }
	                }

	                String sFreeItemsStrAfterCancel = aGlobal.GetStringFromArray(arrFreeItemsStr, "^");

	                arrSchDetAndRetItemsDetails1[2] = sPurchaseStrAfterCancel;

	                arrSchDetAndRetItemsDetails1[7] = sFreeItemsStrAfterCancel;

	                arrSchDetAndRetItemsDetails1[3] = String.valueOf(0);
	                arrSchDetAndRetItemsDetails1[4] = String.valueOf(0);
	                arrSchDetAndRetItemsDetails1[5] = String.valueOf(0);
	                arrSchDetAndRetItemsDetails1[6] = String.valueOf(0);
	                arrSchDetAndRetItemsDetails1[8] = String.valueOf(0);
	                arrSchDetAndRetItemsDetails1[9] = String.valueOf(0);

	                String sNewScheOrderStr = aGlobal.GetStringFromArray(arrSchDetAndRetItemsDetails1, "#");

	                aGlobal.vctOrderVector.setElementAt(sNewScheOrderStr, i);
	            }
	        }
	    }
	}
	
	/**
	 * Shared by the menu's back entry and the hardware back key. Coming from review, the flag is
	 * cleared so that the next onCreate does not show the allowed-free label, and review opens
	 * again. Otherwise the scheme details screen opens.
	 */
	public void DoThisOnBackButtonClick()
	{
		final MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();


    if ((aGlobal.CallFromReviewAndSave == true))
    {
    	aGlobal.CallFromReviewAndSave = false;

        startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
		finish();
    }
    else
    {
    	    startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
			finish();
    }
}
	
	
	
	/**
	 * Runs before each display of the menu, so visibility follows the currently selected scheme.
	 * The free items and discount entries are shown only for the SCHEME_FREE_QTY type, compared
	 * case-insensitively. The null checks cover a menu that lacks either entry.
	 */
	public boolean onPrepareOptionsMenu (Menu menu)
	{
		MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();
		String sRecordSchemeType = aGlobal.GetSchemeType(aGlobal.sSelectedSchemeCode);
		
		MenuItem miFreeItems = menu.findItem(R.id.freeitems);
		MenuItem miDiscounts = menu.findItem(R.id.discount);
		
		if (sRecordSchemeType.equalsIgnoreCase(aGlobal.SCHEME_FREE_QTY))
        {

			  if (miFreeItems != null)
					 miFreeItems.setVisible(true);
		    if (miDiscounts != null)
				   miDiscounts.setVisible(true);
        }
		  else
		      {
				  if (miFreeItems != null)
						miFreeItems.setVisible(false);
				  if (miDiscounts != null)
					   miDiscounts.setVisible(false);
			 }
		      
		return super.onPrepareOptionsMenu (menu);
	}
	
	/**
	 * Reports whether a record for the selected retailer and scheme has a non-blank free items
	 * field. Each matching record overwrites the result, so the last match decides. With no match
	 * the result is false.
	 */
	public boolean bFreeItemsDefinedAlready()
	{
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();

	    boolean bRetVal = false;

	    String[] arrAllShemesDetails = new String[1];
	    arrAllShemesDetails[0] = "";

	    String sToken = aGlobal.sSelectedRetailerCode + "#" + aGlobal.sSelectedSchemeCode;

	    String sTmp;
	    
	    int iTotalCount = aGlobal.vctOrderVector.size();
	    

	    for (int i = 0; i < iTotalCount;i++)
	    {
	        sTmp = aGlobal.vctOrderVector.elementAt(i);
	        if (sTmp.startsWith(sToken + "#"))
	        {
	            if (sTmp.indexOf("#") >= 0)
	            {
	            	arrAllShemesDetails = aGlobal.split(sTmp, "#");
	                bRetVal = (!arrAllShemesDetails[7].trim().equals("") && (arrAllShemesDetails[7].trim() != null));
	            }
	        }
	    }
	    return bRetVal;
	}
	
	
	/**
	 * Saves the form's quantities and then chooses the next screen. In free mode the entry is
	 * validated first, and an invalid entry shows a dialog and saves nothing.
	 * Free-quantity-on-total schemes are checked against the allowed quantity and then go to
	 * review. Other schemes save the free items. In purchase mode the purchase items are saved
	 * first, and for SCHEME_FREE_QTY the free items and a discount screen may follow.
	 */
	public void AddItemsToOrderVector()
	{
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();

		if (aGlobal.sTypeOfItemsShOForm.equals("FREE")){	
		if (ValidateItemEntry() != true)	
        {
			AlertDialog IDialog = new AlertDialog.Builder(OrderTab.this).create();
			IDialog.setTitle("Invalid Entry");
			IDialog.setButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(
						android.content.DialogInterface dialog,
						int which) {
				}
			});
			IDialog.show();
			return;
        }

	        if (aGlobal.GetSchemeType(aGlobal.sSelectedSchemeCode)
								.equalsIgnoreCase(
										aGlobal.SCHEME_FREE_QTY_ON_TOTAL)) {
				// On failure the validator has already shown its dialog and cleared the strings,
				// so the form stays open for correction.
				if ((ValidateEnteredFreeQtyAndFormFreeItemsString() == true)) {
					// When no free item had a quantity, both review flags are cleared so that
					// review does not show free items on the total.
					if (aGlobal.gFreeItNmTotSchm.trim().equals("")) {
						aGlobal.bShowFreeItemsOnTotalOnReviewForm = false;
						aGlobal.bUpdatedFreeQtyOnReviewForm = false;
					}

					else {
						aGlobal.bShowFreeItemsOnTotalOnReviewForm = true;

					}
					startActivity(new Intent(
							"com.example.mapro.ReviewAndSaveLandsc"));
					finish();
				}
        	}
	        else
			{
	        aGlobal.bCallFreeItemsSavingByDefault = false;
	        aGlobal.sTypeOfItemsShOForm = "FREE";
	        AddItemsToVector();
	        }

        }
		else
		{
        // When ValidateItemEntry returns false, the purchase path saves and returns to scheme
        // details without the free item and discount steps.
        if (ValidateItemEntry() != true)
		  	{
			  	AddItemsToVector();
			  	startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
				finish();
		  	}
		else
	  	{
        if (bFreeItemsDefinedAlready() == true)
	        {
	        aGlobal.bCallFreeItemsSavingByDefault = true;
	        }
	        else
		        {
		        aGlobal.bCallFreeItemsSavingByDefault = true;
		        }

	     // The mode must be set before each AddItemsToVector call, because that call saves
	     // according to the current mode. The same routine is used first for purchase items and
	     // then, below, for free items.
	     aGlobal.sTypeOfItemsShOForm = "PURCHASE";
	    AddItemsToVector();

        if (aGlobal.GetSchemeType(aGlobal.sSelectedSchemeCode)
				.equalsIgnoreCase(aGlobal.SCHEME_FREE_QTY)) {
			if (aGlobal.bCallFreeItemsSavingByDefault == true) {
				aGlobal.sTypeOfItemsShOForm = "FREE";
					// Free items are saved only when at least one free unit is allowed.
					if (aGlobal.AllowedFreeQty >= 1) {
						AddItemsToVector();
					}
					// Promoter logins skip discount entry altogether. Other logins get discount
					// entry when discount percentages are shown and CheckPurchaseQtyAndDiscAmount
					// is positive. They get special discount entry when gDiscOnFreeQty is above
					// zero, unless the free items menu started the save, in which case that caller
					// handles navigation.
					if (aGlobal.bPromoterLogin == false) {
						if (aGlobal.bShowDiscountPerc == true) {

							if (CheckPurchaseQtyAndDiscAmount() > 0) {
								aGlobal.gsDiscOrSpDisc = "Discount";
								startActivity(new Intent(
										"com.example.mapro.DiscountEntry"));
								finish();
							} else {
								aGlobal.sCalledFrom = "";
								startActivity(new Intent(
										"com.example.mapro.SchsPoDetsTab"));
								finish();
							}

							Log.i("Show Order Form",
									"CollectDiscountPercFromUser");
						} else {

							if (aGlobal.bShowFreeItemsButtonPressed == false) {
								aGlobal.sCalledFrom = "";
								if (Double.parseDouble(aGlobal.gDiscOnFreeQty) > 0) {
									aGlobal.gbNormalDiscount = false;
									aGlobal.gsDiscOrSpDisc = "Special Discount";
									startActivity(new Intent(
											"com.example.mapro.DiscountEntry"));
									finish();
								} else {
									aGlobal.sCalledFrom = "";
									startActivity(new Intent(
											"com.example.mapro.SchsPoDetsTab"));
									finish();
								}
							}
							Log.i("else part", "bShowDiscountPerc");
						}
					} else {
						aGlobal.sCalledFrom = "";
						startActivity(new Intent(
								"com.example.mapro.SchsPoDetsTab"));
						finish();
					}

			}

		 }
	  	}
	}

	
  }

	/**
	 * Collects the free box values into two global strings and checks their sum against
	 * AllowedFreeQty. A blank or non-numeric box counts as 0. For example, boxes 2, 0 and 3,
	 * labelled A, B and C with codes F1, F2 and F3 under scheme S, give "A:2\nC:3\n" and
	 * "S#F1:2^F3:3^", for a total of 5.
	 */
	public boolean ValidateEnteredFreeQtyAndFormFreeItemsString()
	{
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();
	    boolean bRetFawl = true;
	    aGlobal.gFreeItCdTotSchm = aGlobal.sSelectedSchemeCode + "#";
	    aGlobal.gFreeItNmTotSchm = "";

	    int iTotalFreeQtyNewEntered = 0;
	    String sToken = "";
	    String sAmount = "";
	    
	    int count = 0;

	   
	    for (EditText qtyTxt : oqtyTextList) {

	        int iEntered = 0;

	        try
	        {
	            iEntered = Integer.parseInt(qtyTxt.getText().toString());
	        }
	        catch (Exception e)
	        {
	        }

	        iTotalFreeQtyNewEntered = iTotalFreeQtyNewEntered + iEntered;

	        sAmount = Integer.toString(iEntered);
	        sToken = LblsList.get(count).getText().toString();

	        if (iEntered != 0)
	        {
	            aGlobal.gFreeItNmTotSchm = aGlobal.gFreeItNmTotSchm + (sToken + ":" + sAmount + "\n");
	            aGlobal.gFreeItCdTotSchm = aGlobal.gFreeItCdTotSchm + (aGlobal.arrFreeItemCodes[count] + ":" + sAmount + "^");
	        }

	        count++;
	    }
	    
	    Log.i("ValidateEnteredFreeQtyAndFormFreeItemsString......gFreeItCdTotSchm = ", aGlobal.gFreeItCdTotSchm);
	    Log.i("ValidateEnteredFreeQtyAndFormFreeItemsString......gFreeItNmTotSchm = ", aGlobal.gFreeItNmTotSchm);

	    // A sum equal to the allowed quantity is accepted. An accepted entry is written into the
	    // order vector only when at least one box was non-zero.
	    if (aGlobal.AllowedFreeQty >= iTotalFreeQtyNewEntered)
	    {
	        if (aGlobal.gFreeItNmTotSchm != "")
	        {
	            UpdateFreeQtyOnTotalInOrderVector();
	        }
	    }
	    else
	    {
	        // When the sum exceeds the allowed quantity, both strings are cleared so that later
	        // steps see no free items, and the method returns false.
	        aGlobal.gFreeItNmTotSchm = "";
	        aGlobal.gFreeItCdTotSchm = ""; 
	            
	        AlertDialog FDialog = new AlertDialog.Builder(OrderTab.this).create();
	   		FDialog.setTitle("Qty Exceeds Allowed Free Qty");
	   		FDialog.setButton("OK", new DialogInterface.OnClickListener() {

	   		@Override
			public void onClick(
					android.content.DialogInterface dialog,
					int which) {
				}
			});
	   		FDialog.show();
	
	        bRetFawl = false;
	    }

	    return bRetFawl;
	}

	/**
	 * Splits gFreeItCdTotSchm at '#' into the scheme code and the free item list, for example
	 * "S#F1:2^F3:3^" gives S and "F1:2^F3:3^". It then writes these into fields 20 and 21 of every
	 * order record that contains '#', whatever that record's retailer or scheme. If the split
	 * fails, the free list is left empty.
	 */
	public void UpdateFreeQtyOnTotalInOrderVector()
	{
		String[] arrAllShemesDetails = new String[1];
		arrAllShemesDetails[0] = "";
	    String sFreeQty = "";
	    String sSchemeCode = "";
	    String sOrderString = "";
	    
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();


	    if (!aGlobal.gFreeItCdTotSchm.trim().equals(""))
	    {
	        // gFreeItCdTotSchm holds "<scheme code>#<free item codes and quantities>"
	        try
	        {
	        	arrAllShemesDetails = aGlobal.split(aGlobal.gFreeItCdTotSchm, "#");

	            String sCodePart = arrAllShemesDetails[0];
	            sFreeQty = arrAllShemesDetails[1];
	            sSchemeCode = sCodePart;
	        }
	        catch (Exception e)
	        {
	            sFreeQty = "";
	        }
	    
	    int iCount = aGlobal.vctOrderVector.size();

	    for (int i = 0; i < iCount; i++){

	    	sOrderString = aGlobal.vctOrderVector.elementAt(i);
	        if (sOrderString.indexOf("#") >= 0)
	        {
	        	arrAllShemesDetails = aGlobal.split(sOrderString, "#");

	            arrAllShemesDetails[20] = String.valueOf(sSchemeCode);
	            arrAllShemesDetails[21] = String.valueOf(sFreeQty);

	            String st = aGlobal.ConvertToString(arrAllShemesDetails, "#");
	            aGlobal.vctOrderVector.setElementAt(st, i);
	        }
	    }
	    }


	}


	/**
	 * Clears every box, then fills the free boxes from vctPurcItemRatio entries. In each entry the
	 * code is '|' field 0 and the quantity is field 7. A code is matched to a box by position in
	 * arrFreeItemCodes, case-sensitively. A failing entry is skipped, and boxes filled before it
	 * keep their values.
	 */
	public void AssignValuesToFormFromRatioVector()
	{
	    String sFreeItemCode = "";
	    int iFreeQtyEntered = 0;
	    int iFreeQtyAllowed = 0;
	    boolean bFreeQtyFilled = false;
	    String[] arrInFreeItem = new String[1];
	    arrInFreeItem[0] = "";
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();

	    int iFCnt = aGlobal.arrFreeItems.length;
	    int iArrSize = aGlobal.vctPurcItemRatio.size();
	    
	    String sVctStr = "";

	    for (EditText qtyTxt : oqtyTextList) {
	    	
	        qtyTxt.setText("");
	    }

	    bFreeQtyFilled = false;
	    int iFrCnt = 0;

	    for (int i = 0; i < iArrSize; i++)
	    {
	        sVctStr = aGlobal.vctPurcItemRatio.elementAt(i);

	        // The '|' must come after at least one character, so an entry that starts with '|' is
	        // ignored.
	        if (sVctStr.indexOf("|") > 0)
	        {
	            arrInFreeItem = aGlobal.split(sVctStr, "|");

	            sFreeItemCode = arrInFreeItem[0];

	            try
	            {
	                iFrCnt = 0;
	                for (EditText qtyTxt : oqtyTextList)
	                {
	                    String sCodeInFreeItmArr = aGlobal.arrFreeItemCodes[iFrCnt];

	                    if ((sCodeInFreeItmArr == sFreeItemCode) || (sCodeInFreeItmArr.equals(sFreeItemCode)))
	                    {
	                        iFreeQtyEntered = Integer.parseInt(arrInFreeItem[7]);
	                        qtyTxt.setText(Integer.toString(iFreeQtyEntered));
	                        iFreeQtyAllowed = iFreeQtyAllowed + iFreeQtyEntered;
	                        bFreeQtyFilled = true;
	                    }
	                    iFrCnt++;
	                }
	            }
	            catch (Exception e)
	            {
	            }
	        }
	    }

	    // The remaining allowed free quantity goes to the first item
	    if (aGlobal.AllowedFreeQty > iFreeQtyAllowed)
	    {
	        // Any shortfall against the allowed quantity is added to the first box. For example,
	        // with 10 allowed and boxes filled with 4 and 3, the first box goes from 4 to 7.
	        int iRemainingFreeQty = aGlobal.AllowedFreeQty - iFreeQtyAllowed;

	        Iterator<EditText> qtyIterator = oqtyTextList.iterator();
	        if (qtyIterator.hasNext())
	        {
	            EditText qtyTxt = qtyIterator.next();
	            qtyTxt.setText(String.valueOf(Integer.parseInt(qtyTxt.getText().toString()) + iRemainingFreeQty));
	        }
	    }

	    // When no entry matched any box, the first box receives the whole allowed quantity.
	    if (bFreeQtyFilled == false)
	    {
	        Iterator<EditText> qtyIterator = oqtyTextList.iterator();
	        if (qtyIterator.hasNext())
	        {
	            qtyIterator.next().setText(String.valueOf(aGlobal.AllowedFreeQty));
	        }
	    }
	}
	
	/**
	 * Replaces vctEnteredQtys with one "code|name|qty" entry for each purchase box holding a
	 * positive number, such as "P1|<name>|5". Blank, zero, negative or non-numeric boxes are left
	 * out. The code and name are taken from the purchase arrays by box position.
	 */
	public void FillVectorWithItemsAndQtys()
	{
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();

	    aGlobal.vctEnteredQtys = new Vector<String>();

	    String sItemCode = "";
	    String sItemName = "";
	    int iQty = 0;

	    int iCount = 0;

	    for (EditText txt : oqtyTextList)
	    {
	        sItemCode = aGlobal.arrPurchaseItemCodes[iCount];
	        sItemName = aGlobal.arrPurchaseItems[iCount];
	        try
	        {
	            iQty = Integer.parseInt(txt.getText().toString());
	        }
	        catch (Exception e)
	        {
	            iQty = 0;
	        }

	        if (iQty > 0)
	        {
	            aGlobal.vctEnteredQtys.addElement(sItemCode + "|" + sItemName + "|" + String.valueOf(iQty));
	        }

	        iCount = iCount + 1;
	    }
	}

	/**
	 * Reverses FillVectorWithItemsAndQtys. It blanks every box and then sets each box whose
	 * purchase code equals an entry's field 0 to that entry's field 2, so a saved "P1|<name>|5"
	 * puts 5 in the P1 box. Boxes without an entry stay blank.
	 */
	public void AssignValuesToFormFromEntQtysVector()
	{
	    String sFreeItemCode = "";
	    int iFreeQtyEntered = 0;
	    String[] arrInFreeItem = new String[1];
	    arrInFreeItem[0] = "";
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();

	    int iFCnt = aGlobal.arrPurchaseItems.length;
	    int iArrSize = aGlobal.vctEnteredQtys.size();
	    String sVctStr = "";

	    for (EditText qtyTxt : oqtyTextList)
	    {
	        qtyTxt.setText("");
	    }

	    int iFrCnt = 0;

	    for (int i = 0; i < iArrSize; i++)
	    {
	        sVctStr = aGlobal.vctEnteredQtys.elementAt(i);

	        if (sVctStr.indexOf("|") > 0)
	        {
	            arrInFreeItem = aGlobal.split(sVctStr, "|");

	            sFreeItemCode = arrInFreeItem[0];

	                iFrCnt = 0;
	                for (EditText qtyTxt : oqtyTextList)
	                {
	                    String sCodeInFreeItmArr = aGlobal.arrPurchaseItemCodes[iFrCnt];

	                    if ((sCodeInFreeItmArr == sFreeItemCode) || (sCodeInFreeItmArr.equals(sFreeItemCode)))
	                    {
	                        iFreeQtyEntered = Integer.parseInt(arrInFreeItem[2]);
	                        qtyTxt.setText(Integer.toString(iFreeQtyEntered));
	                    }
	                    iFrCnt++;
	                }
	        }
	    }

	}
	
	int CheckPurchaseQtyAndDiscAmount()
	{
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();

	    return 0;
	}

	public double  GetLowestApplicableRate(Vector<String> ItemPurcQty)
	{
	    double dLowestApplRate = 0;
	    
	    MaproGlobal aGlobal = (MaproGlobal)getApplicationContext();

	    int iTotalCount_ItemPurcQty = aGlobal.CreateArrayFromVector(ItemPurcQty).length;

	    return dLowestApplRate;
	}

	public boolean CheckIfItemExistsInStockVector(String sItem)
	{
	    String[] arrStockItem = new String[1];
	    arrStockItem[0] = "";

	    return false;
	}
	
	public void AddItemsToVector()
	{
	}

	public void FillVectorPurcItemRatio(String sItem)
	{
	}
	
	public String GetPurchaseItemCode(String sItemName)
	{
	    return "";
	}
	
	public double GetAverageDiscountAmount(Vector<String> vctTotalDiscountIndex)
	{
	    return 0;
	}

	public void UpdateTotalApplAmountInSpDiscArray(String sItemCode, double dApplAmt, double dDiscAmt, double dNetAmt)
	{
	}
	
	public boolean ValidateItemEntry()
	{
	    return false;
	}

	public void SortfMaproItems()
	{



	    return;
	}
	
	private TableLayout tableLayoutForText() {
	    return new TableLayout(this);
	}
	

	private TableLayout tableLayout(int cNo) {
	    
	    return new TableLayout(this);
	}
	
	
	/**
	 * Returns a new table row. If creation throws, the error is logged and null is returned, so
	 * callers must allow for a missing row.
	 */
	private View createRow(int i) { 

	  View row = null;

	  try 
	  {
	 
	   row = new TableRow(this);

	  } 
	  
	  catch (Exception e) 
	  {
	   Log.i("Exception Occured ",  "In Creating Title Row  " + e.toString());
		
	  }

	  return row;
	}

	
	/**
	 * Returns whether the file at the given path and name exists, and logs the result either way.
	 */
	protected boolean CheckFileExists(String path, String fileName){
        File file = new File(path, fileName);
        if (!file.exists()){
        	Log.i("Returning Value","false");
        	return false;
        }
        else
        {
        	Log.i("Returning Value","true");        	
        	return true;
        }
        	
      }
	

	private TableRow createStockRow(int Idx)
	{

		return new TableRow(this);
	}

	public String GetStockValueForItem(String sItem)
	{
	    return "";
	}
	
	public String GetQtyEnteredfortheItemfromVector(String sItem)
	{
	    MaproGlobal aGlobal = (MaproGlobal) this.getApplicationContext();
	    String sRetVal = "";

	    String sSelectedRetailer = aGlobal.sSelectedRetailerCode + "#" + aGlobal.sSelectedSchemeCode;

	    return sRetVal;
	}
	

	/**
	 * Passes the action name to the global getList and returns its array unchanged. The
	 * distributor stock menu calls it with "DistributorStock".
	 */
	public String[] readDB(String sAction)
	  {
	    MaproGlobal aGlobal = (MaproGlobal) this.getApplicationContext();
	    Log.i("", "calling getList From readdb....sA = " + sAction);

	    return aGlobal.getList(sAction);
	  }
	
	
	
	/**
	 * Routes the hardware back key through the same navigation as the menu's back entry, instead
	 * of the default behaviour of only closing this screen.
	 */
	@Override
    public void onBackPressed()
    { 
        DoThisOnBackButtonClick();
    	
    }
}
