package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Lists retailers whose stored orders are still in FLUSHRETTBL and opens a tapped one for editing.
 */
public class StoredOrders extends ListActivity {

	String[] arrOtherOrderReasons = {""};
	ArrayList<String> ListItemSource = new ArrayList<String>();
	/**
	 * Static, so the last tapped row outlives this activity instance; -1 means no row has been
	 * tapped yet.
	 */
	private static int lastClickId = -1;
	private int clearposition = 0;
	String sRstWSPricePointScheme = "";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		// Any setup failure is swallowed, so the screen stays open and the list may be empty.
		try
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storedorders);
		
		MaproGlobal global = (MaproGlobal) getApplicationContext();		
		global.updateActivityLog("StoredOrders");		

		// The codes array comes from the same FLUSHRETTBL records, so its indices line up with the
		// list rows. ShowIndicesForTheSelectedStoredRetailer relies on this.
		global.arrUnflushedRetailers = global.split(global.GetContentsGenTable("FLUSHRETTBL"), "^~");
        global.arrUnflushedRetCodes = global.SplitReplaceArray(global.arrUnflushedRetailers, "#", 1, 0);
        ShowUnflushedRetailersList();        
	}
	catch(Exception e)
	{
	}
	}
    /**
     * Rebuilds the adapter from arrUnflushedRetailers. When that array is null, the adapter
     * already set stays in place.
     */
    public void ShowUnflushedRetailersList()
    {
   	 MaproGlobal global = (MaproGlobal) getApplicationContext();   	 
    	 try
    	 {
    		 if(global.arrUnflushedRetailers != null)
    		 {
    		 	ListItemSource = global.CreateArrayListFromArray(global.arrUnflushedRetailers);
    	    	StoredOrderAdapter mtempAdapter = new StoredOrderAdapter(this, R.layout.ordered_retailers, R.id.OrdRetText1, R.id.OrdAmtText2, ListItemSource);
    	    	setListAdapter(mtempAdapter);	
    	   	 }
    	 }
    	 catch (SQLiteException e)
  		{    		    		
  			Log.e(getClass().getSimpleName(), "Stored Order List... Could not create or Open the database");    		
  		}
    }
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		Log.i("Selected position : ", String.valueOf(position));
		// The tapped row is recorded, then its retailer's stored order is opened for editing.
		lastClickId = position;
		ShowIndicesForTheSelectedStoredRetailer();
	}
	@Override
	public void onBackPressed()
	{
		DoThisOnBackButtonClick();
	}

	/**
	 * Goes back to StoredItems and finishes this screen, so it does not stay on the back stack.
	 */
	public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent("com.example.mapro.StoredItems"));
		finish();
   	 
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.storedorders_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		 MaproGlobal global = (MaproGlobal) getApplicationContext();
	    	switch (item.getItemId()) 
	    	{
		    	case R.id.soback:
		    		DoThisOnBackButtonClick();
		    		break;		    	
	    	}		
		return super.onOptionsItemSelected(item);
	}
	
    /**
     * ConfType is not used. global.sSelectedRetailerCode must hold the retailer before this is
     * shown, because Yes deletes that retailer's data and No only closes the dialog.
     */
    public void ShowConfirmation(String ConfType, String strMessage) 
    { 
    	try{
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(strMessage);
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int id) 
            {            		    
            }
        });
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int id) 
            {
           		 MaproGlobal global = (MaproGlobal) getApplicationContext();
           		 global.sCalledConfFrom = "";
           		 // The FLUSHRETTBL entry and the STOREORDERS table are cleared before the arrays
           		 // are re-read. Re-reading first would show the deleted retailer again.
           		 DeleteCurrentRetailerRecordFromFLUSHRET(global.sSelectedRetailerCode);
           		 global.InitTableWithThis("STOREORDERS" + global.sSelectedRetailerCode,"");
           		 global.arrUnflushedRetailers = global.split(global.GetContentsGenTable("FLUSHRETTBL"), "^~");
           		 global.arrUnflushedRetCodes = global.SplitReplaceArray(global.arrUnflushedRetailers, "#", 1, 0);
           		 ShowUnflushedRetailersList();
            }
        });
      AlertDialog alert = builder.create();
      alert.show();
    	}
    	catch (Exception e) {
    	}
    }    
    /**
     * Rewrites FLUSHRETTBL without records whose first "#" field equals sRetailerCode. Records
     * with no "#" are dropped as well. If the table has no "^~", nothing is written. Each kept
     * record gets a trailing "^~": "A#1^~B#2^~" minus A writes "B#2^~". When nothing is kept, an
     * empty table is written. A failure before the write leaves the table unchanged.
     */
    public void DeleteCurrentRetailerRecordFromFLUSHRET(String sRetailerCode)
    {
    	MaproGlobal global = (MaproGlobal) getApplicationContext();
        String[] arrRstOrders = {""};
        String[] arrNewRstOrders = {""};
        String sRstOrders = global.GetContentsGenTable("FLUSHRETTBL");
        Log.i("","In DeleteCurrentRetailerRecordFromFLUSHRET-------------------sRstOrders = "+sRstOrders);
        String sNewString = "";
        try
        {
        	if (sRstOrders.indexOf("^~") >= 0)
        	{
		        	arrRstOrders = global.split(sRstOrders,"^~");
		        	int length = arrRstOrders.length;
		        	for (int iloop = 0; iloop < length; iloop++)
		        	{
		        		if (arrRstOrders[iloop].indexOf("#") >= 0)
		        		{
				        	arrNewRstOrders = global.split(arrRstOrders[iloop],"#");
				        	if (!arrNewRstOrders[0].equals(sRetailerCode))
				        	{
				        		sNewString = sNewString + arrRstOrders[iloop] + "^~";        		
				        	}
		        		}
		        	}
		        	Log.i("","DeleteCurrentRetailerRecordFromFLUSHRET........sNewString formed here = "+sNewString);
		        	if (sNewString.trim().equals("^~"))
		        	{
		        		global.InitTableWithThis("FLUSHRETTBL","");
		        	}
		        	else
		        	{
		        		global.InitTableWithThis("FLUSHRETTBL",sNewString);	
		        	}			    		    		        		        			    	
		    	}		    	        
		    	        
        }
        catch (Exception e) 
    	{
		}
    }
   /**
    * The shared arrays are first reset to {""}, then each one is loaded in its own try. A failing
    * table therefore does not stop the others, and a reset array that fails to load keeps {""}.
    */
   public void FillArraysFromRecordStore()
   {
    	 MaproGlobal global = (MaproGlobal) getApplicationContext();
    	 global.arrPricePointScheme = new String[]{""};
		 global.arrSchemePurchaseItems = new String[]{""};
		 global.arrSchemeFreeItems = new String[]{""};
		 global.arrSchemeMaster = new String[]{""};
		 global.arrBusiCat = new String[]{""};
		 arrOtherOrderReasons = new String[]{""};
		 
		 try
		{
		 global.sRstPricePointScheme = global.GetContentsGenTable("PRICEPTSCHTBL");
		 global.arrPricePointScheme = global.ArrayFromString(global.sRstPricePointScheme);	        
		}
		 catch(Exception e)
		 {        	
		 }
		 
		// STKPRICEPOINTSCHEME
		 try
		{
		 sRstWSPricePointScheme = global.GetContentsGenTable("STKPRICEPOINTSCHEME");
		}
		 catch(Exception e)
		 {
		 }        
		  
		 try
		{
		 global.sRstClusterRoute = global.GetContentsGenTable("CLUSTROUTESTBL");
		 global.arrRouteSearch = global.ArrayListFromString(global.sRstClusterRoute, "~");	        
		} 
		 catch(Exception e)
		 {        	
		 }
		 try
		{
		 global.sRstBusiCat = global.GetContentsGenTable("BUSCATTBL");
		 global.arrBusiCat = global.ArrayFromString(global.sRstBusiCat);
		 global.arrBusiCatCode = global.SplitReplaceArray(global.arrBusiCat, "|", 1, 0);
		}
		 catch(Exception e)
		 {
		     Log.i("1..", "ERROR in BUSINESS CAT FILLING");	        	
		 }        
		 
		 try
		{
		 global.sRstSchemeMaster = global.GetContentsGenTable("SCHMASTERTBL");
		 global.arrSchemeMaster = global.ArrayFromString(global.sRstSchemeMaster);	
		}
		 catch(Exception e)
		 {        	
		 } 
	   	   
	     try
		{
		 global.sRstERGRItemList = global.GetContentsGenTable("ERGRITEMSTBL");
		}
		 catch(Exception e)
		 {        	
		 }
	     try
		{
		 global.sRstCategiriesList = global.GetContentsGenTable("CatMasterCFBTBL");
	     }
	     catch(Exception ex)
	     {
	    	 
	     }
	   	  
		 // Gets the master price point
		 try
		{
		 global.sRstPricePoint = global.GetContentsGenTable("PRICELIST");	 
		 global.arrPricePoint = global.ArrayFromString(global.sRstPricePoint);	 
		}
		 catch(Exception e)
		 {
		 }        
	 	
	 	try
		{
	 		arrOtherOrderReasons = global.ArrayFromString(global.GetContentsGenTable("OTHERORDERREASONMASTERTBL"));
	 	} 
		 catch(Exception e)
		 {
		     Log.i("2..", "FillArraysFromRecordStore......arrOtherOrderReasons =  Exception");	        	
		 }        
		 
		 try
		{
		 	// Stock text boxes are hidden only when NOSTOCKTAKINGTBL is "yes" (any case) and the
		 	// login is not a promoter login. The backup flag always mirrors bShowStockTBs.
		 	String sNoStockTaking = global.GetContentsGenTable("NOSTOCKTAKINGTBL");
		 	if (sNoStockTaking.toLowerCase().equals("yes"))
	 		{
		 		if (global.bPromoterLogin)
		 		{
		 			global.bShowStockTBs = true;
		 			global.bStockYesNoBackup = true;
		 		}
		 		else
		 		{
		 			global.bShowStockTBs = false;
		 			global.bStockYesNoBackup = false;
		 		}
	 		}
	 		else
	 		{
	 			global.bShowStockTBs = true;
	 			global.bStockYesNoBackup = true;
	 		}
	 	} 
		 catch(Exception e)
		 {

		 }
		 
   }
   
   /**
    * Requires lastClickId to be a tapped row and arrUnflushedRetCodes to be in list order. A
    * retailer with exactly one stored index opens straight into OrderOptionList. Any other count
    * goes to IndicesList so the user can pick.
    */
   public void ShowIndicesForTheSelectedStoredRetailer()
   {
	   MaproGlobal global = (MaproGlobal) getApplicationContext();
	   int iIndexForRetailer = 0;
	   iIndexForRetailer = lastClickId;

       global.sSelectedRetailerName = (String) getListView().getItemAtPosition(lastClickId);
       global.sSelectedRetailerCode = global.arrUnflushedRetCodes[iIndexForRetailer];
       // The price point is looked up by retailer code, then its ID by price point. Both are ""
       // when there is no match.
       global.sSelectedRetPricePoint = GetPricePointOfSelectedRetailer(global.sSelectedRetailerCode);
       
       global.sSelectedRetPricePointID = GetPricePointIDOfSelectedPricePoint(global.sSelectedRetPricePoint);
       global.FillItemArraysForTheSelectedPPID(global.sSelectedRetPricePointID);
       
       global.bEditOrder = true;
       global.FillPriceListDetails(global.sSelectedRetPricePoint, "", global.sSelectedRetPricePointID);
       
       global.sSelectedRetailerPONO = "";
       global.sSelectedRetailerPONote = "";
       
       String[] arrIndicesForRetailer = global.ArrayFromString(global.GetContentsGenTable("ORDEREDRETAILERINDEX" + global.sSelectedRetailerCode));

       if(arrIndicesForRetailer.length == 1)
       {
    	   String sRetailerOrder = global.GetContentsGenTable("RETAILERORDER" + arrIndicesForRetailer[0] + global.sSelectedRetailerCode);
    	   // Doubled "^~^~" separators are reduced to "^~" before the order is split on "~". Each
    	   // record becomes one vctOrderVector element; the empty piece after the last "~" is none.
    	   sRetailerOrder = global.replaceString(sRetailerOrder, "^~^~", "^~",true);

    	   String[] arrSingleRetailerOrder = {""};
    	   if (sRetailerOrder != "" || sRetailerOrder != null)
    	   {
    		   arrSingleRetailerOrder = global.ArrayFromString(sRetailerOrder);
	    	   
	    	   int intRecsInOrder = arrSingleRetailerOrder.length;
	    	   int iCnter = 0;
	           
	    	   // sets all global variables used for order calculations to initial status, so that all new vectors and strigs to be used for this view will be created
	           global.dblBackupTotalOrderQty = 0;
	           global.vctOrderVector = new Vector<String>();
	           global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
	           global.vctItemsWithChangedMRPs = new Vector<String>();
	           global.bDiscountOnTotalApplied = false;
	           for (iCnter = 0; iCnter < intRecsInOrder; iCnter++)
	           {
	        	   global.vctOrderVector.addElement(arrSingleRetailerOrder[iCnter]);
	           } 
           
    	   }
           // The single-index path always uses index "1". The edit fills below run only after
           // vctOrderVector is rebuilt.
           global.sSelectedRetIndex = "1";
           global.SetTheCashOrSpecialDiscountIfGivenInEditedOrder();
           global.FillERVectorForEditOrder();
           global.FillSRVectorForEditOrder();
           global.FillReplacementVectorForEditOrder();
           global.FillStockVectorForEditOrder();
           global.FillSchemeValidationVectorForEditOrder();

           startActivity(new Intent("com.example.mapro.OrderOptionList"));
           finish();
       }
       else
       {
    	   Log.i("Since Length != 1"," Showing Indices List");
   		global.arrIndicesToShow = global.CreateArrayListFromArray(arrIndicesForRetailer);
   		global.sCalledIndicesListFrom = "StoredRet";
   		startActivity(new Intent("com.example.mapro.IndicesList"));
	   	finish();    	   
       }

   }
   /**
    * Returns field 13 of the first OrderedRetailerTBL record whose field 0 equals RetailerCode. It
    * returns "" when none matches. A matching record with fewer fields throws, and the exception
    * is swallowed, so "" is returned then too.
    */
   public String GetPricePointOfSelectedRetailer(String RetailerCode)
   {
   String sPricePoint = "";
   MaproGlobal global = (MaproGlobal) getApplicationContext();
   String sRetInfo = "";
   String sCmpRetCode = "";
   String[] arrRetInfo = {""};
   sRetInfo = global.GetContentsGenTable("OrderedRetailerTBL");
   
	try 
	{
		global.arrORetailerInfo =  global.ArrayFromString(sRetInfo);
		if (global.arrORetailerInfo!= null)
		{
		   	   final int length = global.arrORetailerInfo.length;
		       if (length > 0) 
		       {
		        for (int iStokCnter = 0; iStokCnter < length; iStokCnter++) 
		        {
		           arrRetInfo = global.split(global.arrORetailerInfo[iStokCnter], "#");
		            sCmpRetCode = arrRetInfo[0];
	            			 if (sCmpRetCode.equals(RetailerCode))
	            			 {
	            				 sPricePoint = arrRetInfo[13];
	            				 break;
	            			 }		           		        			 
		        }
		       }
		}
    } 
	catch (Exception e) 
	{
    }
	return sPricePoint;
    }
   /**
    * Matches field 1 of PRICEPTINDTBL records ignoring case and returns field 0 of the first
    * match, or "". A record without "#" throws, and the exception is swallowed, so the search
    * stops there.
    */
   public String GetPricePointIDOfSelectedPricePoint(String selectedPP)
   {
   String sPPID = "";
   MaproGlobal global = (MaproGlobal) getApplicationContext();
   String sPPTBL = "";
   String sCmpPP = "";
   String[] arrPPIDInfo = {""};
   
	try 
	{
		sPPTBL = global.GetContentsGenTable("PRICEPTINDTBL");
		arrPPIDInfo =  global.ArrayFromString(sPPTBL);
		if (arrPPIDInfo!= null)
		{
		   	   final int length = arrPPIDInfo.length;
		       if (length > 0) 
		       {
		    	   String[] arrRetPPInf = {""};
		        for (int iStokCnter = 0; iStokCnter < length; iStokCnter++) 
		        {
		        	arrRetPPInf = global.split(arrPPIDInfo[iStokCnter], "#");
		        	sCmpPP = arrRetPPInf[1];
		            
		            if (sCmpPP.equalsIgnoreCase(selectedPP))
            			 {
		            		sPPID = arrRetPPInf[0];
            				 break;
            			 }		           		        			 
		        }
		       }
		}
    } 
	catch (Exception e) 
	{
    }
	return sPPID;
    }

   /**
    * Each item is "name#text". Field 0 goes to the name view and field 1 to the second view. An
    * item with no "#" sets only the name. Rows are inflated anew on each call, and convertView is
    * not reused.
    */
   public class StoredOrderAdapter extends ArrayAdapter<String> {
   	ArrayList<String> items;
   	Activity context;
   	int layoutId;
   	int stRetName;
   	int stReason;
   	boolean[] arrows;
  	StoredOrderAdapter(Activity context, int LayoutId, int RetName, int Reason, ArrayList<String> ListItems) {
   		super(context, LayoutId, ListItems);
   		this.context = context;
   		this.items = ListItems;
   		this.layoutId = LayoutId;
   		this.stRetName = RetName;
   		this.stReason = Reason;
   	}
   	@Override
   	public View getView(int position, View convertView, ViewGroup parent)
   	{
   		View row = context.getLayoutInflater().inflate(layoutId,null);
   		TextView tvRetName = (TextView) row.findViewById(stRetName);
   		TextView tvReason = (TextView) row.findViewById(stReason);
   		try {
       			String[] spArray = items.get(position).toString().split("#");			                	          			
	            tvRetName.setText(spArray[0].toString());
	            tvReason.setText(spArray[1].toString());

		}catch (Exception e) {
		}		

   		return row;
   	}
   }
}
