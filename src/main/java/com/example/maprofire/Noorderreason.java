/*
 * Lets the user pick a no-order reason for the currently selected retailer and records it. On
 * creation it loads the reason texts and their codes into the shared MaproGlobal object and lists
 * them. If no reasons are available, it shows a dialog that leads back to the menu screen. Tapping
 * a row, or choosing the save menu item after a tap, copies the matching reason and code into
 * shared state and writes the no-order record. It then moves the retailer from the pending table
 * to the no-order table, refreshes retailer data, shows a result dialog and clears the
 * per-retailer order state. BuildNOReasonsArray must run before any selection is read, because it
 * fills the arrays that the index lookups use.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class Noorderreason extends ListActivity { 
	
	/**
	 * Index of the last tapped reason, where -1 means nothing has been chosen. It is static, so it
	 * outlives an activity instance, which is why onCreate resets it.
	 */
	private static int lastClickId=-1;
	AlertDialog alertDialog;
	public String reason="";
	int reason_code=0;
	/**
	 * Row whose background is set back to black on the next tap; it starts at the first row.
	 */
	private int clearposition=0;
	/**
	 * Title of the result dialog, chosen from bErrorWhileSaving after the record is written.
	 */
	String sMsg="";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
       
    		super.onCreate(savedInstanceState); 
    		setContentView(R.layout.noorderreason);       
    		final MaproGlobal apstate = (MaproGlobal) getApplicationContext();
    		// Without this reset, a selection from an earlier instance would let the save menu
    		// item pass its -1 check before the user tapped anything.
    		lastClickId = -1;

       
    		
    		// Must come before the check below, since it is what fills arrNoOrderReason and
    		// arrNoOrderReasonCodes.
    		BuildNOReasonsArray();

    		 // The list is shown only when the array exists, has entries and its first entry is
    		 // not blank; any other case takes the dialog branch.
    		 if((apstate.arrNoOrderReason!=null)&&(apstate.arrNoOrderReason.size()>0)&&(!apstate.arrNoOrderReason.get(0).equals("")))
    		 {
    			 // The adapter shows arrNoOrderReason as stored, and each row's position is also
    			 // the index of its code in arrNoOrderReasonCodes.
    			 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,
    		    apstate.arrNoOrderReason);
    				
    					    setListAdapter(adapter); 
    			 
    		    		
    		 }
    		 else
    		 {
    			 
    		        // With no reasons there is nothing to pick, so the dialog's only button leaves
    		        // for the menu screen and finishes this activity.
    		        alertDialog = new AlertDialog.Builder(this).create();
    		        alertDialog.setTitle("Get No Order Reasons");

    		        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

    		          public void onClick(DialogInterface dialog, int which) {
    		                
    		                   startActivity(new Intent("com.example.mapro.MenuListAdv"));
    		                   finish();
    		            }
    		          });
    		        alertDialog.show();
    		      		    		 
    		 }
  }

   
   /**
    * A tap both selects and saves at once, running the same save sequence as the savenoorder menu
    * item.
    */
   @Override
    public void onListItemClick(ListView l, View v, int position, long id) {         
         
    	Log.i("Selected position : ",String.valueOf(position));
         // Resets the previously tapped row; getChildAt indexes the list's child views, not
         // adapter positions.
         l.getChildAt(clearposition).setBackgroundResource(R.color.black);

         // Either way lastClickId ends equal to position; for example, tapping row 3 twice leaves
         // it at 3, and the save below still runs again.
         if((lastClickId==-1)||(lastClickId!=position))
         {
       	  lastClickId=position;
       	  clearposition=position;
         }
          
            final  MaproGlobal apstate = (MaproGlobal) getApplicationContext();
            
            
            
            // If the lookup throws, for example because the index is past the end, the first
            // reason is used instead.
            try {
   	   	 apstate.strSelReason = apstate.arrNoOrderReason.get(lastClickId);
   	          } 
   	          catch(Exception e) {
   	        	  apstate.strSelReason =apstate.arrNoOrderReason.get(0);
   	          }
   	          Log.i("Reason : ",apstate.strSelReason);
   	          
   	          // Uses the same index as the reason lookup, so code and text stay paired; a failure
   	          // falls back to the first code, matching the reason fallback.
   	          try {
   	   	 apstate.strSelReasonCode = apstate.arrNoOrderReasonCodes.get(lastClickId);
   	          } 
   	          catch(Exception e) {
   	        	  apstate.strSelReasonCode =apstate.arrNoOrderReasonCodes.get(0);
   	          }
   	          
   	          Log.i(apstate.strSelReasonCode,apstate.strSelReason);
   	       
          	apstate.sAct="SaveNoOrderReason";
          	try
              {
                     if (apstate.sAct == "SaveNoOrderReason")
                     {
                    	 
                   	  apstate.sCalledFrom="";
                    	
                     // Cleared before BuildRecordNoOrderReason, so from this screen that method
                     // always takes its local-store branch, not the web upload.
                     apstate.bCalledFromFlushOrders = false;
                     // The record is written before the retailer leaves the pending table.
                     // RemoveFromPendingRetailers returns the retailer data that is then stored at
                     // the start of NoOrderRetailerTBL.
                     BuildRecordNoOrderReason();
                     
                     
                     //Send SMS to local Rep Authority if it is first order of the day for route.
                     if(apstate.SendReportingAuthSMS)
                     	apstate.CheckIfFirseOrderOrNot();
                     
                     
                     //Remove retailer from pending retailers
                     String RetailerInfoData = apstate.RemoveFromPendingRetailers("PendingRetailerTBL",apstate.iSelectedRetailerIndex);
                     
                     
                   //Try adding retailer in NoOrderRetailerTBL
                     apstate.AddToGenRecordStoreAtStart("NoOrderRetailerTBL",RetailerInfoData,"~");
                     
                     
                     //Update NOORDSOTHERRETSTBL if retailer is in ORETSWOORDERTBL
                     try
                     {
                    	 // A blank reason skips only the NOORDSOTHERRETSTBL update; the record and
                    	 // table moves above have already happened.
                    	 if (apstate.strSelReason.trim().equals(""))
                    	 	{
                    		 	Log.i("Error !!!", " Select some Reason");

                    	 	}
                    	 else
                    	 {
                    	 

                    	 if (apstate.RetailerExistsInRS("ORETSWOORDERTBL", apstate.sSelectedRetailerCode))
         	        		{
                    		 
                    		 // The code is appended with a trailing "~" and the whole string is
                    		 // written back. For example, "R1~" plus R2 becomes "R1~R2~".
                    		 String sReasons = apstate.GetContentsGenTable("NOORDSOTHERRETSTBL");
         	        			sReasons += apstate.sSelectedRetailerCode + "~";
                            
         	        			apstate.InitTableWithThis("NOORDSOTHERRETSTBL", sReasons);
         	        		}
                    	 }
                     }
                     catch(Exception e)
                     {
                    	 Log.i("Error","Adding in NOORDSOTHERRETS!!");
                     }
                    	 
                     // Rebuilds the retailer list from the tables just changed, so later screens
                     // no longer see this retailer as pending.
                     apstate.FillRetailerArray();
                     
                     
                     if (apstate.bErrorWhileSaving)
                    	 sMsg = "Reason stored locally ...";
                     else
                    	 sMsg = "Reason saved ...";
                     
                     Log.i("Came here...",sMsg);
    	   	       
                     // show() does not block, so the reset below runs while the dialog is up; its
                     // OK button goes to the menu screen and finishes this activity.
                     alertDialog = new AlertDialog.Builder(this).create();
    		        alertDialog.setTitle(sMsg);

    		        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

    		          public void onClick(DialogInterface dialog, int which) {
    		                
    		                   startActivity(new Intent("com.example.mapro.MenuListAdv"));
    		                   finish();
    		            }
    		          });
    		        alertDialog.show();
    		      		    		 
                     
                     //Reseting all vectors for the current retailer  
                     Log.i("Reseting data..","Saved no order");
                   	 // Each collection is replaced with a new empty one, and the scalar fields are
                   	 // set back to zero or empty. This way, the next retailer's order does not
                   	 // start with this retailer's items, schemes or discounts.
                   	 apstate.vctOrderVector = new Vector<String>();
                   	 apstate.gFreeQtyForWeightBasedFreeQtyScheme = "0";
                   	 apstate.vctItemsWithChangedMRPs = new Vector<String>();
                   	 apstate.bDiscountOnTotalApplied = false;
                   	 apstate.vctReplacementVector = new Vector<String>();
                     apstate.vctStockVector = new Vector<String>();
                     apstate.vctSRVector = new Vector<String>();
                    apstate.vctERVector = new Vector<String>();
                    apstate.vctItemDiscountVector = new Vector<String>();
                    apstate.vctSchemeValidation = new Vector<String>();
                    apstate.dblBackupTotalOrderQty = 0;
                    apstate.gGlobalSchemeCode = "";
                    apstate.gDiscPercOnTotalValue = "";
                    apstate.vctRates = new Vector<String>();
                    apstate.gSpecialDiscPerc = "";
	         	    // The special discount, cash discount and PO fields are also per-retailer
	         	    // order inputs, so they are cleared together with the vectors.
	         	    apstate.gSpecialDiscReason = "";
	         	    apstate.gCashDisc = "";
	         	    apstate.gPO_NO = "";
	         	    apstate.gPO_Note = "";
	         	    apstate.bCalledForEditOrderForm = false;
	         	    
	         	    // The three pairs of item and item-code selection lists are cleared in pairs,
	         	    // so each pair stays the same length.
	         	    apstate.arrSelItemsForRetEntry = new ArrayList<String>();
	         	    apstate.arrSelItemCodesForRetEntry = new ArrayList<String>();
	         	    
	         	    apstate.arrSelItemsForExpEntry = new ArrayList<String>();
	         	    apstate.arrSelItemCodesForExpEntry = new ArrayList<String>();
	         	    
	         	    apstate.arrSelItemsForReplEntry = new ArrayList<String>();
	         	    apstate.arrSelItemCodesForReplEntry = new ArrayList<String>();
	         	   
	         	    //Send SMS to local Rep Authority if it is first order of the day for route.
                 	if(apstate.SendReportingAuthSMS)
                 		apstate.SendSMSToRepAuthorityIfFirstOrderOfTheDay(" No Order ",apstate.sSelectedRetailerCode, apstate.gRouteCode);
	         	    
                     }
              
             }
                 catch(Exception e) {
                      
              }
    } 
   
   
   /**
    * Reads the NOORDRSNTBL table, splits it on "~" into reason entries, and derives a parallel
    * code list through SplitReplaceArrayList. It then copies both lists, index by index, into new
    * lists built from Vectors. Any exception is only logged, leaving the shared arrays in whatever
    * state they reached.
    */
   public void BuildNOReasonsArray()
   {
       final MaproGlobal apstate =	 (MaproGlobal) getApplicationContext();
  		 
       Vector<String> sNORTemp = new Vector<String>();
       Vector<String> sNORCodesTemp = new Vector<String>();
       
  		 try
  		 {    
             String sNoOrderReasons = apstate.GetContentsGenTable("NOORDRSNTBL");
             
             // When the first read comes back empty, the table is read once more before giving up.
             if (sNoOrderReasons.equals(""))
           	  sNoOrderReasons = apstate.GetContentsGenTable("NOORDRSNTBL");
            // Only content with at least one "~" is parsed. Anything else leaves arrNoOrderReason
            // and arrNoOrderReasonCodes as they were, so onCreate then decides from those earlier
            // values.
            if(sNoOrderReasons.indexOf("~")>=0)
              {
            	 apstate.arrNoOrderReason =  apstate.splitToArrayList(sNoOrderReasons, "~");
            	 apstate.arrNoOrderReasonCodes = apstate.SplitReplaceArrayList(apstate.arrNoOrderReason, "|", 1, 0);
                  
                  // The loop count comes from the reason list alone. If the code list is shorter,
                  // get throws, the catch logs it, and the arrays stay as split.
                  int  iLoopCount = apstate.arrNoOrderReason.size();
                  for (int i = 0; i < iLoopCount; i++)
                  {
              	  sNORTemp.addElement(apstate.arrNoOrderReason.get(i));
              	  sNORCodesTemp.addElement(apstate.arrNoOrderReasonCodes.get(i));
                  }
                  
                  apstate.arrNoOrderReason = apstate.CreateArrayListFromVector(sNORTemp);
                  apstate.arrNoOrderReasonCodes= apstate.CreateArrayListFromVector(sNORCodesTemp);
              }
           }
	   	catch(Exception e)
	   	{
	   		Log.i("Error in BuildNOReasonArray() ", e.toString());
	   	}
       
       
       
   }
    
  
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.noordermenu, menu);
      return true;
  }
  
  /**
   * The back item leaves the screen; the save item runs the save sequence again for the stored
   * selection.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	  final  MaproGlobal apstate = (MaproGlobal) getApplicationContext();
     
      switch (item.getItemId())
      {
	      case R.id.noorderback:       
		       	  DoThisOnBackButtonClick();
	    	  	  return true;

	    	  case R.id.savenoorder:
	    		  // -1 means no row has been tapped since onCreate, so nothing is saved and only a
	    		  // toast is shown.
	    		  if (lastClickId == -1)
	    		  {
	    			  Toast.makeText(this, "Select some Reason", Toast.LENGTH_SHORT).show();
	    			  return true;
	    		  }
		    	  // Same lookup and fallback as in onListItemClick, but driven by the stored
		    	  // lastClickId rather than a fresh position.
		    	  try {
		  	   	 apstate.strSelReason = apstate.arrNoOrderReason.get(lastClickId);
		  	          } 
		  	          catch(Exception e) {
		  	        	  apstate.strSelReason =apstate.arrNoOrderReason.get(0);
		  	          }
		  	          Log.i("Reason : ",apstate.strSelReason);
		  	          
		  	          try {
		  	   	 apstate.strSelReasonCode = apstate.arrNoOrderReasonCodes.get(lastClickId);
		  	          } 
		  	          catch(Exception e) {
		  	        	  apstate.strSelReasonCode =apstate.arrNoOrderReasonCodes.get(0);
		  	          }
		  	          
		  	          Log.i(apstate.strSelReasonCode,apstate.strSelReason);
		  	       
		         	apstate.sAct="SaveNoOrderReason";
		         	try
		             {
		                    if (apstate.sAct == "SaveNoOrderReason")
		                    {
		                   	  apstate.sCalledFrom="";
		                    	
		                    // As in the tap handler, this forces the local-store branch of
		                    // BuildRecordNoOrderReason.
		                    apstate.bCalledFromFlushOrders = false;
		                    BuildRecordNoOrderReason();
		                    
		                    
		                    //Send SMS to local Rep Authority if it is first order of the day for route.
		                    if(apstate.SendReportingAuthSMS)
		                    	apstate.CheckIfFirseOrderOrNot();
		                    
		                    
		                    //Remove retailer from pending retailers
		                    String RetailerInfoData = apstate.RemoveFromPendingRetailers("PendingRetailerTBL",apstate.iSelectedRetailerIndex);
		                    
		                    
		                  //Try adding retailer in NoOrderRetailerTBL
		                    apstate.AddToGenRecordStoreAtStart("NoOrderRetailerTBL",RetailerInfoData,"~");
		                    
		                    
		                    //Update NOORDSOTHERRETSTBL if retailer is in ORETSWOORDERTBL
		                    try
		                    {
		                   	 if (apstate.strSelReason.trim().equals(""))
		                   	 	{
		                   		 	Log.i("Error !!!", " Select some Reason");

		                   	 	}
		                   	 else
		                   	 {
		                   	 

		                   	 if (apstate.RetailerExistsInRS("ORETSWOORDERTBL", apstate.sSelectedRetailerCode))
		        	        		{
		                   		 
		                   		 String sReasons = apstate.GetContentsGenTable("NOORDSOTHERRETSTBL");
		        	        			sReasons += apstate.sSelectedRetailerCode + "~";
		                           
		        	        			apstate.InitTableWithThis("NOORDSOTHERRETSTBL", sReasons);
		        	        		}
		                   	 }
		                    }
		                    catch(Exception e)
		                    {
		                   	 Log.i("Error","Adding in NOORDSOTHERRETS!!");
		                    }
		                   	 
		                    // Refreshes the retailer list after the table changes above, as in the
		                    // tap handler.
		                    apstate.FillRetailerArray();
		                    
		                    
		                    if (apstate.bErrorWhileSaving)
		                   	 sMsg = "Reason stored locally ...";
		                    else
		                   	 sMsg = "Reason saved ...";
		                    
		                    Log.i("Came here...",sMsg);
		   	   	       
		                    alertDialog = new AlertDialog.Builder(this).create();
		   		        alertDialog.setTitle(sMsg);

		   		        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

		   		          public void onClick(DialogInterface dialog, int which) {
		   		                
		   		                   startActivity(new Intent("com.example.mapro.MenuListAdv"));
		   		                   finish();
		   		            }
		   		          });
		   		        alertDialog.show();
		   		      		    		 
		                    
		                    //Reseting all vectors for the current retailer  
		                    Log.i("Reseting data..","Saved no order");
		                  	 // The same per-retailer reset as in onListItemClick; both copies need
		                  	 // the same fields, or the two save routes would leave different state
		                  	 // behind.
		                  	 apstate.vctOrderVector = new Vector<String>();
		                  	 apstate.gFreeQtyForWeightBasedFreeQtyScheme = "0";
		                  	 apstate.vctItemsWithChangedMRPs = new Vector<String>();
		                  	 apstate.bDiscountOnTotalApplied = false;
		                  	 apstate.vctReplacementVector = new Vector<String>();
		                     apstate.vctStockVector = new Vector<String>();
		                     apstate.vctSRVector = new Vector<String>();
		                    apstate.vctERVector = new Vector<String>();
		                    apstate.vctItemDiscountVector = new Vector<String>();
		                    apstate.vctSchemeValidation = new Vector<String>();
		                    apstate.dblBackupTotalOrderQty = 0;
		                    apstate.gGlobalSchemeCode = "";
		                    apstate.gDiscPercOnTotalValue = "";
		                    apstate.vctRates = new Vector<String>();
		                    apstate.gSpecialDiscPerc = "";
			         	    apstate.gSpecialDiscReason = "";
			         	    apstate.gCashDisc = "";
			         	    apstate.gPO_NO = "";
			         	    apstate.gPO_Note = "";
			         	    apstate.bCalledForEditOrderForm = false;
			         	    
			         	    apstate.arrSelItemsForRetEntry = new ArrayList<String>();
			         	    apstate.arrSelItemCodesForRetEntry = new ArrayList<String>();
			         	    
			         	    apstate.arrSelItemsForExpEntry = new ArrayList<String>();
			         	    apstate.arrSelItemCodesForExpEntry = new ArrayList<String>();
			         	    
			         	    apstate.arrSelItemsForReplEntry = new ArrayList<String>();
			         	    apstate.arrSelItemCodesForReplEntry = new ArrayList<String>();
			         	   
			         	    //Send SMS to local Rep Authority if it is first order of the day for route.
		                 	if(apstate.SendReportingAuthSMS)
		                 		apstate.SendSMSToRepAuthorityIfFirstOrderOfTheDay(" No Order ",apstate.sSelectedRetailerCode, apstate.gRouteCode);
			         	    
		                    }
		             
		            }
		                catch(Exception e) {
		                     
		             }
	    	  	  return true;
	    	  	  
	    	  default:
	    	        return super.onOptionsItemSelected(item);
      }
      
      
  
  }
  
  /**
   * Both the hardware back key and the back menu item go to the outlet history tab screen rather
   * than the previous activity.
   */
  public void onBackPressed() {
      // do something here and don't write super.onBackPressed()
	  DoThisOnBackButtonClick();
	  
  }
  
  /**
   * Starts the target screen by its action string, then finishes so this screen is not left on the
   * back stack.
   */
  public void DoThisOnBackButtonClick()
  {
	  startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
	  finish();
      
  }
  
  /**
   * Writes the chosen reason in one of two ways, picked by bCalledFromFlushOrders. When it is set,
   * it sends the reason over the web through SaveThroughWeb. Otherwise, it stores the reason
   * locally with the save date and time for later flushing.
   */
  public void BuildRecordNoOrderReason()
  {
  	final MaproGlobal  apState =  (MaproGlobal) getApplicationContext();
  	
  	if (apState.bCalledFromFlushOrders)
  	{
          
     
      // User id and password go on the base URL, while the reason fields go separately in sUrl.
      // For example, reason "Shop closed", code 4 and retailer R1 give "&Reason=Shop
      // closed&ReasonCode=4&retailercode=R1".
      String sNORURL = apState.NoOrderReasonURL + "&uid=" + apState.sUserId + "&pwd=" + apState.sPwd;
  		apState.sUrl = "&Reason=" + apState.strSelReason +
  				"&ReasonCode=" +apState.strSelReasonCode +
  		           "&retailercode=" + apState.sSelectedRetailerCode
  		           ;
  		apState.sGlobalReason = apState.strSelReason;
          // The stored code carries a text prefix; code 4 becomes "Reason Code4".
          apState.sGlobalReasonCode = "Reason Code" + apState.strSelReasonCode;
  		apState.SaveThroughWeb(apState.sUrl, sNORURL, "No Order Reason", false,apState.sSelectedRetailerCode );
          
  		
  	}
  	else
  	{
  		           
          
          
          
  	String sRetailerCode = apState.sSelectedRetailerCode;
      	// The flush list entry is code and name joined by "#". The reason is then stored in a
      	// table named after the retailer, as code and text joined by "|", for example "4|Shop
      	// closed".
      	apState.AppendRetailerInNOOrderFlushRET(sRetailerCode + "#" + apState.sSelectedRetailerName);
          
          //store Reason string in GEN record with key as Retailercode + Reason
          PushInNoOrderStore(sRetailerCode, "STORENOORDER", apState.strSelReasonCode + "|" + apState.strSelReason
          );
           
      	Calendar c = Calendar.getInstance();
      	int mDate=c.get(Calendar.DAY_OF_MONTH);
           int mMonth=c.get(Calendar.MONTH);
           int mYear=c.get(Calendar.YEAR);
          
         
          
          // Calendar.MONTH counts from zero, hence the +1. Nothing is zero-padded, so day 5 with
          // MONTH 2 gives "5-3-" followed by the year.
          String sTime = mDate + "-" + (mMonth + 1) + "-" + mYear ;
      	int mHr=c.get(Calendar.HOUR_OF_DAY);
      	int mMin=c.get(Calendar.MINUTE);
      	int mSec=c.get(Calendar.SECOND);
       
      	
    	// The time uses "-" as well and has no padding either; 09:07:05 becomes "9-7-5".
    	String sTimeNow = mHr + "-" + mMin + "-" + mSec ;
          

      
       //Update NoOrderRetailerSaveTimeTBL with the time
          UpdateNORetSaveTimeInRS("NORETAILERSAVETIME", apState.sSelectedRetailerCode, sTime,sTimeNow);

	}
  	
  	
  }
 
  
  
 
  /**
   * The table name is the key followed by the retailer code; for example, "STORENOORDER" and R1
   * give "STORENOORDERR1". sReasonData is written to it through InitTableWithThis.
   */
  public void PushInNoOrderStore(String sRetailercode,String sKey , String sReasonData)
  {
	  MaproGlobal apState = (MaproGlobal) getApplicationContext();
	  sKey += sRetailercode;
	  
	   apState.InitTableWithThis(sKey, sReasonData);
  }
  
  /**
   * The table holds "~"-separated entries of the form code#date#time. An existing entry for the
   * retailer is rewritten in place; otherwise a new entry is appended. Either way, the whole
   * content is written back.
   */
  public void UpdateNORetSaveTimeInRS(String sTableName,String RetailerCode, String sDate,String sTime)
  {
      
       final MaproGlobal apState = (MaproGlobal) getApplicationContext();

  	String[] sTemp = new String[1];
  	sTemp[0] =  "";
  	
  	sTemp[0] =  "";
  	
  	String sRetailerData = apState.GetContentsGenTable(sTableName);
  	
      if (apState.RetailerExistsInRS(sTableName, RetailerCode))
      {
      	
          // Entries are rewritten only when a "~" appears after the first character; otherwise the
          // content read above is written back unchanged.
          if (sRetailerData.indexOf("~") > 0)
          {
              sTemp = apState.split(sRetailerData, "~");
              int iRetCount = sTemp.length;
      
          	for (int i = 0; i < iRetCount; i++)
          	{
          		// An entry is matched on its first "#" field, trimmed and compared ignoring case.
          		// Only the first match is replaced, because of the break.
          		if (sTemp[i].indexOf("#") > 0)
          		{
              		String sStr = apState.split(sTemp[i], "#")[0].trim();

      				if (sStr.equalsIgnoreCase(RetailerCode))
      				{
      					sTemp[i] = RetailerCode + "#" + sDate + "#" + sTime;
      					break;
      				}
          		}
          	}
      
      		sRetailerData = apState.GetStringFromArray(sTemp, "~");
          }
      		                     		
      	}
      	
      	else
      	{
      		
      		// A retailer not yet in the table gets a new entry, for example "R1#5-3-…#9-7-5~",
      		// appended to the end of the existing content.
      		String sTempStr = RetailerCode + "#" + sDate + "#" + sTime + "~";
      		
      		sRetailerData += sTempStr;
      		
      	}
      	
      	
      	// This write happens in both branches, so the table always ends holding sRetailerData.
      	apState.InitTableWithThis(sTableName, sRetailerData);
   }
  
}
