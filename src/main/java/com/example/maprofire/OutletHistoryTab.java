/*
 * Shows a retailer's outlet info and order history as two tabs, and decides which screen comes
 * next when the user leaves or confirms a prompt. The back key and both menu items start the
 * OrderOptionOutletHistoryTab action and finish this activity. ShowConfirmation shows a Yes/No
 * dialog whose Yes handler branches on the message text and on global.sCalledConfFrom. On Yes it
 * can clear the order state held in MaproGlobal, load the selected retailer through
 * SetRetailerInfo, look for a gap of 30 or more in the last-order table, then check the stored
 * location, and it can show a second dialog tagged TakeLatLon. ContinueTakingOrderFromTheRetailer
 * runs that same sequence without a dialog, and SetRetailerInfoPrompt builds the missing-fields
 * message that the Yes handler recognises.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class OutletHistoryTab extends TabActivity {

	/**
	 * Tracks the selected tab: 0 for "First Tab", 1 for "Second Tab". Only the tab-change listener
	 * in onCreate writes it, and any other tab id leaves it unchanged.
	 */
	public int iCurrentTab = 0;
    RelativeLayout lRelativeLayout;
    /**
     * Holds the message of the most recent ShowConfirmation call. The Yes handler reads this field
     * when it is clicked, not a copy taken when its dialog was built.
     */
    public String sMess = "";
	
	/**
	 * Builds the tab host with one tab per activity and hooks the listener that keeps iCurrentTab
	 * in step. Any exception here is caught and dropped, so a failure part way through leaves the
	 * tabs that were already added.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.outlethisttab);
	        
	        // The cast requires the application object to be a MaproGlobal; otherwise the
	        // ClassCastException lands in the empty catch below and no tabs are built.
	        MaproGlobal global = (MaproGlobal) getApplicationContext();
	        global.updateActivityLog("OutletHistoryTab");
	        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
	        TabHost.TabSpec spec1 = tabHost.newTabSpec("First Tab");
	        TabHost.TabSpec spec2 = tabHost.newTabSpec("Second Tab");
	
	        spec1.setIndicator("Outlet Info");        
	        // Tab content is given as an Intent, so each tab runs its own activity, OutletInfoTab
	        // or HistoryTab, inside the host rather than a view from this layout.
	        spec1.setContent(new Intent(this, OutletInfoTab.class));

	        spec2.setIndicator("Outlet History");        
	        spec2.setContent(new Intent(this, HistoryTab.class));
	
	        tabHost.addTab(spec1);
	        tabHost.addTab(spec2);

		    TabHost tabHost1 = getTabHost();

		    // Colours each tab title black. The title TextView is found by android.R.id.title
		    // inside each indicator view, so this loop must run after both addTab calls.
		    for(int i=0;i<tabHost1.getTabWidget().getChildCount();i++)
		    {
		         TextView tv = (TextView) tabHost1.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
		         tv.setTextColor(Color.parseColor("#000000"));
		    }
	        
	        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
	        {

				public void onTabChanged(String tabId) 
				{
					// These ids are the tags given to newTabSpec above; renaming a tag there
					// without changing it here stops iCurrentTab from updating.
					if (tabId.equals("First Tab"))
					{
						iCurrentTab = 0;
					}
					else if (tabId.equals("Second Tab"))
					{
						iCurrentTab = 1;
					}
				}
	        });
		}
	    catch (Exception e) 
	    {
		}
	}
	
	
	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.outlethistory_menu, menu);
		return true;
	}
	
	/**
	 * Both handled items lead to the same screen: oinfoback breaks out of the switch and reaches
	 * the final return true, while outerback goes through DoThisOnBackButtonClick. Unknown ids go
	 * to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	 	MaproGlobal global = (MaproGlobal) getApplicationContext();

	      // Handle item selection
	      try
	      {
			switch (item.getItemId()) 
			{
				case R.id.oinfoback:
					startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
					finish();
					break;
	            case R.id.outerback:
	            	DoThisOnBackButtonClick();
	                return true;
	                
				default:
					return super.onOptionsItemSelected(item);
			}
	      }
	      catch(Exception e)
	      {
	    	  
	      }
	      return true;
	 }
	
	/**
	 * Does not call super, so the default back behaviour never runs. Back instead opens the
	 * order-option screen and finishes this one.
	 */
	@Override
	public void onBackPressed()
	{
		Log.i("a","a");
		DoThisOnBackButtonClick();
	}
	
	/**
	 * Starts the screen by its action string. If no activity handles that action, startActivity
	 * throws, the catch swallows it, and finish is never reached, so this screen stays open.
	 */
	public void DoThisOnBackButtonClick()
	{
		try
		{
			startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			finish();
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Shows a modal Yes/No dialog with strMessage. "No" only logs; all of the routing lives in the
	 * Yes handler. The handler can call this method again, which stacks a second dialog.
	 */
	public void ShowConfirmation(String strTitle,String strMessage)
	{
		  try 
		  {
			  
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    
			    builder.setMessage(strMessage);
			    // With cancelable off, the back key cannot dismiss the dialog; the user has to
			    // pick Yes or No.
			    builder.setCancelable(false);
			    
			    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			            Log.i("In Confirmation OK", "No Clicked");
			           
			        }

					public void onClick(View v) {
					}   
			    });
			    // Set before the dialog is shown, so the Yes handler sees this text unless another
			    // ShowConfirmation call replaces it before the click.
			    sMess = strMessage;
			    // Routes on three cases in order: the Retailer-entry phrase in sMess first, then
			    // sCalledConfFrom equal to "RetPrompt", then "TakeLatLon", and finally the
			    // fallback that depends on gsRetPrompt.
			    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	MaproGlobal global = (MaproGlobal) getApplicationContext();
			            Log.i("ConfOK....Yes Clicked", global.sCalledConfFrom);
			            // SetRetailerInfoPrompt builds its message so that this phrase never
			            // starts at index 0, which is why "> 0" finds it. finish() does not end
			            // this handler, so it returns once RetailerEntry is started, skipping the
			            // sCalledConfFrom checks below.
			            if (sMess.trim().indexOf("information in Retailer entry") > 0)
			            {
				            global.bEditRetailer = true;
			            	global.gRetEntryCalledFrom = "OutletInfo";
			            	startActivity(new Intent("com.example.mapro.RetailerEntry"));
			            	finish();
			            	return;
			            	
			            }
			            // sCalledConfFrom is cleared right away, so a second dialog shown later in
			            // this branch can set its own tag without this branch matching again.
			            if (global.sCalledConfFrom.equals("RetPrompt"))
			            {
			            	Log.i("**", "55");
			            	global.sCalledConfFrom = "";
			            	// Resets the order, return, expiry, replacement and scheme state to
			            	// fresh empty collections and blank strings only when bClearVectorData
			            	// is set. This keeps items from the previous retailer out of the new
			            	// order.
			            	if (global.bClearVectorData)
		            		{
				            	global.dblBackupTotalOrderQty = 0;
				            	
				            	global.vctOrderVector = new Vector<>();
				            	global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				            	global.vctItemsWithChangedMRPs = new Vector<>();
				            	global.bDiscountOnTotalApplied = false;
				                global.vctSRVector = new Vector<>();
			        			global.vctERVector = new Vector<>();
			        			global.vctStockVector = new Vector<>();
			        			global.vctReplacementVector = new Vector<>();
			        			global.vctSchemeValidation = new Vector<>();
			        			global.vctReplacementVector = new Vector<>();
			        			global.gGlobalSchemeCode = "";
			        			global.gDiscPercOnTotalValue = "";
			    	            global.gSpecialDiscPerc = "";
			    	            global.gSpecialDiscReason = "";
			    	            global.gCashDisc = "";
			    	            global.sSelectedRetIndex = "";
			    	            global.vctEnteredQtys = new Vector<>();
			    	            
			    	            global.arrSelItemsForRetEntry = new ArrayList<String>();
			    	            global.arrSelItemCodesForRetEntry = new ArrayList<String>();
			    				
			    	            global.arrSelItemsForExpEntry = new ArrayList<String>();
			    	            global.arrSelItemCodesForExpEntry = new ArrayList<String>();
			    	            
			    	            global.arrSelItemsForReplEntry = new ArrayList<String>();
			    	            global.arrSelItemCodesForReplEntry = new ArrayList<String>();
			            		}
			            	
			            	// Must run before the lookup below, because the lookup matches records
			            	// against sSelectedRetailerCode, which SetRetailerInfo sets.
			            	SetRetailerInfo();
			            try
			            {
				    		String strLastOrdArr[] = {"","",""};
				    		strLastOrdArr[0] = "";
				    		strLastOrdArr[1] = "";
				    		strLastOrdArr[2] = "";

				    		String strLastOrderDetails = "";
				    		// The table text is a '#'-separated list of records of the form
				    		// code~a|b. For example, with "R1~x|12#R2~y|45#" and R2 selected, the
				    		// R2 record is split on '|', its second piece "45" is kept, and
				    		// because 45 >= 30 the alert is shown.
				    		strLastOrderDetails = global.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
				    		
				    		int idxOfHash = 0;
				    		idxOfHash = strLastOrderDetails.indexOf("#");
				    		
				    		// A text with no '#', or with '#' only at index 0, skips the lookup
				    		// entirely and goes on to the location check.
				    		if (idxOfHash > 0)
				    		{
				    			String[] arrLastOrder = global.split(strLastOrderDetails, "#");
				    			
				    			strLastOrderDetails = "";
				    			
				    			for (String strLastOrd : arrLastOrder)
				    			{
				    				idxOfHash = strLastOrd.indexOf("~");
					    		
				    				if (idxOfHash > 0)
				    				{
				    					strLastOrdArr = global.split(strLastOrd, "~");
				    					
				    					// The first record whose code matches ends the loop. If
				    					// nothing matches, strLastOrderDetails stays blank and no
				    					// alert is shown.
				    					if (strLastOrdArr[0].trim().equals(global.sSelectedRetailerCode))
				    					{
				    						strLastOrdArr = global.split(strLastOrdArr[1], "|");
				    						strLastOrderDetails = strLastOrdArr[1];
				    						break;
				    					}
				    				}
				    			}
				    			
				    			if (!strLastOrderDetails.trim().equals(""))
				    			{
				    				// A non-numeric value, or a record with fewer than two '|'
				    				// pieces, throws. The exception is caught below and flow goes
				    				// on to the location check as if no alert were needed.
				    				if (Integer.parseInt(strLastOrderDetails) >= 30)
				    				{
										global.sCalledFrom = "ShowOOList";
										AlertDialog alert = new AlertDialog.Builder(OutletHistoryTab.this).create(); 
										alert.setTitle("Order not received for more than 30 days");
										alert.setButton("OK", new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
												startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
												finish();
											}
										});
										alert.show();
										
				    					// Leaves the Yes handler, so the location check is skipped
				    					// and only the alert's OK button navigates away.
				    					return;
				    				}
				    			}
				    		}
			            }
			            catch(Exception e)
			            {
			            	
			            }
			            
			            // Both coordinates must be non-blank to go straight to the order-option
			            // screen. Otherwise a second confirmation is tagged TakeLatLon so that its
			            // Yes is handled by the branch below.
			            if (!global.gsLatitude.trim().equals("") && !global.gsLongitude.trim().equals(""))
			            {
			            	startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			            	finish();
			            }
			            else
			            {
			            	global.sCalledConfFrom = "TakeLatLon";
			            	global.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
			            	ShowConfirmation("", global.strWarning);
			            }
			            }
			            else if (global.sCalledConfFrom.equals("TakeLatLon"))
			            {
			            	// Reached from the location prompt. The steps match the RetPrompt
			            	// branch except at the end, where it navigates without checking the
			            	// coordinates again, because saying Yes here means the location will
			            	// be picked up later.
			            	global.sCalledConfFrom = "";
			            	if (global.bClearVectorData)
		            		{
				            	global.dblBackupTotalOrderQty = 0;
				            	
				            	global.vctOrderVector = new Vector<>();
				            	global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				            	global.vctItemsWithChangedMRPs = new Vector<>();
				            	global.bDiscountOnTotalApplied = false;
				                global.vctSRVector = new Vector<>();
			        			global.vctERVector = new Vector<>();
			        			global.vctStockVector = new Vector<>();
			        			global.vctReplacementVector = new Vector<>();
			        			global.vctSchemeValidation = new Vector<>();
			        			global.vctReplacementVector = new Vector<>();
			        			global.gGlobalSchemeCode = "";
			        			global.gDiscPercOnTotalValue = "";
			    	            global.gSpecialDiscPerc = "";
			    	            global.gSpecialDiscReason = "";
			    	            global.gCashDisc = "";
			    	            global.sSelectedRetIndex = "";
			    	            global.vctEnteredQtys = new Vector<>();
			    	            
			    	            global.arrSelItemsForRetEntry = new ArrayList<String>();
			    	            global.arrSelItemCodesForRetEntry = new ArrayList<String>();
			    				
			    	            global.arrSelItemsForExpEntry = new ArrayList<String>();
			    	            global.arrSelItemCodesForExpEntry = new ArrayList<String>();
			    	            
			    	            global.arrSelItemsForReplEntry = new ArrayList<String>();
			    	            global.arrSelItemCodesForReplEntry = new ArrayList<String>();
		            		}
			            	
			            	SetRetailerInfo();
			            	
			            	try
				            {
					    		String strLastOrdArr[] = {"","",""};
					    		strLastOrdArr[0] = "";
					    		strLastOrdArr[1] = "";
					    		strLastOrdArr[2] = "";

					    		String strLastOrderDetails = "";
					    		strLastOrderDetails = global.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
					    		
					    		int idxOfHash = 0;
					    		idxOfHash = strLastOrderDetails.indexOf("#");
					    		
					    		if (idxOfHash > 0)
					    		{
					    			String[] arrLastOrder = global.split(strLastOrderDetails, "#");
					    			
					    			strLastOrderDetails = "";
					    			
					    			for (String strLastOrd : arrLastOrder)
					    			{
					    				idxOfHash = strLastOrd.indexOf("~");
						    		
					    				if (idxOfHash > 0)
					    				{
					    					strLastOrdArr = global.split(strLastOrd, "~");
					    					
					    					if (strLastOrdArr[0].trim().equals(global.sSelectedRetailerCode))
					    					{
					    						strLastOrdArr = global.split(strLastOrdArr[1], "|");
					    						strLastOrderDetails = strLastOrdArr[1];
					    						break;
					    					}
					    				}
					    			}
					    			
					    			if (!strLastOrderDetails.trim().equals(""))
					    			{
					    				if (Integer.parseInt(strLastOrderDetails) >= 30)
					    				{
											global.sCalledFrom = "ShowOOList";
											AlertDialog alert = new AlertDialog.Builder(OutletHistoryTab.this).create(); 
											alert.setTitle("Order not received for more than 30 days");
											alert.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
													finish();
												}
											});
											alert.show();
											
					    					return;
					    				}
					    			}
					    		}
				            }
				            catch(Exception e)
				            {
				            	
				            }
			            	
			            	// Reached when the last-order check showed no alert, whatever the
			            	// coordinates are.
			            	startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			            	finish();
			            }
			            else
			            {
			            	// Forced to true, so the reset block below always runs on this path.
			            	global.bClearVectorData =true;
			            	// A blank gsRetPrompt runs the full load, last-order check and
			            	// location sequence. When SetRetailerInfoPrompt has left it non-empty,
			            	// Yes goes to the pending-retailers screen instead.
			            	if (global.gsRetPrompt.trim().equals(""))
				            {
			            		Log.i("IF PART RETLIST", "1");
			            		if (global.bClearVectorData)
			            		{
					            	global.dblBackupTotalOrderQty = 0;
					            	
					            	global.vctOrderVector = new Vector<>();
					            	global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
					            	global.vctItemsWithChangedMRPs = new Vector<>();
					            	global.bDiscountOnTotalApplied = false;
					                global.vctSRVector = new Vector<>();
				        			global.vctERVector = new Vector<>();
				        			global.vctStockVector = new Vector<>();
				        			global.vctReplacementVector = new Vector<>();
				        			global.vctSchemeValidation = new Vector<>();
				        			global.vctReplacementVector = new Vector<>();
				        			global.gGlobalSchemeCode = "";
				        			global.gDiscPercOnTotalValue = "";
				    	            global.gSpecialDiscPerc = "";
				    	            global.gSpecialDiscReason = "";
				    	            global.gCashDisc = "";
				    	            global.sSelectedRetIndex = "";
				    	            global.vctEnteredQtys = new Vector<>();
				    	            
				    	            global.arrSelItemsForRetEntry = new ArrayList<String>();
				    	            global.arrSelItemCodesForRetEntry = new ArrayList<String>();
				    				
				    	            global.arrSelItemsForExpEntry = new ArrayList<String>();
				    	            global.arrSelItemCodesForExpEntry = new ArrayList<String>();
				    	            
				    	            global.arrSelItemsForReplEntry = new ArrayList<String>();
				    	            global.arrSelItemCodesForReplEntry = new ArrayList<String>();				
			            		}
			            		
				            	SetRetailerInfo();
				            try
				            {
					    		String strLastOrdArr[] = {"","",""};
					    		strLastOrdArr[0] = "";
					    		strLastOrdArr[1] = "";
					    		strLastOrdArr[2] = "";

					    		String strLastOrderDetails = "";
					    		strLastOrderDetails = global.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
					    		
					    		int idxOfHash = 0;
					    		idxOfHash = strLastOrderDetails.indexOf("#");
					    		
					    		if (idxOfHash > 0)
					    		{
					    			String[] arrLastOrder = global.split(strLastOrderDetails, "#");
					    			
					    			strLastOrderDetails = "";
					    			
					    			for (String strLastOrd : arrLastOrder)
					    			{
					    				idxOfHash = strLastOrd.indexOf("~");
						    		
					    				if (idxOfHash > 0)
					    				{
					    					strLastOrdArr = global.split(strLastOrd, "~");
					    					
					    					if (strLastOrdArr[0].trim().equals(global.sSelectedRetailerCode))
					    					{
					    						strLastOrdArr = global.split(strLastOrdArr[1], "|");
					    						strLastOrderDetails = strLastOrdArr[1];
					    						break;
					    					}
					    				}
					    			}
					    			
					    			if (!strLastOrderDetails.trim().equals(""))
					    			{
					    				if (Integer.parseInt(strLastOrderDetails) >= 30)
					    				{
											global.sCalledFrom = "ShowOOList";
											AlertDialog alert = new AlertDialog.Builder(OutletHistoryTab.this).create(); 
											alert.setTitle("Order not received for more than 30 days");
											alert.setButton("OK", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
													finish();
												}
											});
											alert.show();
											
					    					return;
					    				}
					    			}
					    		}
				            }
				            catch(Exception e)
				            {
				            	
				            }
				            
				            if (!global.gsLatitude.trim().equals("") && !global.gsLongitude.trim().equals(""))
				            {
				            	startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
				            	finish();
				            }
				            else
				            {
				            	global.sCalledConfFrom = "TakeLatLon";
				            	global.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
				            	ShowConfirmation("", global.strWarning);
				            }
				            
				        }
				        else
				        {
				            Log.i("ELSE PART RETLIST", "1");
				        	// Leaves without loading the retailer or resetting any state beyond
				        	// setting bClearVectorData.
				        	startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
				            finish();			        	
				        }
			            	
			            }
			           
			        }

					public void onClick(View v) {
					}  
			    });

			    AlertDialog alert = builder.create();

			    alert.show();
		  } 
		  catch (Exception e) 
		  {
		  }
		}
	
	/**
	 * Copies the retailer at iSelectedRetailerIndex into the sSelected* globals, then loads its
	 * price point and item data. The index must be set first; an index outside the lists throws,
	 * and the outer catch leaves whatever fields were already assigned.
	 */
	public void SetRetailerInfo()
	{
        try
        {
	        MaproGlobal global = (MaproGlobal) getApplicationContext();
	        global.GlobalAllBillsList = "";
	        
	        //get the retailer code from the list
	        global.sSelectedRetailerCode = global.arrRetailerCodeList.get(global.iSelectedRetailerIndex);

	        // arrRetailerCodeList, arrRetailerList, arrRetPricePointList and arrRetailerInfo are
	        // read with the same index, so they must stay aligned entry for entry.
	        global.sSelectedRetailerName = global.arrRetailerList.get(global.iSelectedRetailerIndex);
	        global.sSelectedRetPricePoint = global.arrRetPricePointList.get(global.iSelectedRetailerIndex);
	        global.sSelectedRetPricePointID = global.GetPricePointIDOfSelectedPricePoint(global.sSelectedRetPricePoint);
	        global.FillItemArraysForTheSelectedPPID(global.sSelectedRetPricePointID);
	        global.sSelectedRetailerPONO = "";
	        global.sSelectedRetailerPONote = "";
	        //check if the selected retailer is a focussed outlet or not.
	        global.bFocussedRetailer = global.CheckIfOutletIsFocussedOrNot(global.sSelectedRetailerCode);
	        
	        global.gSpecialDiscPerc = "";
	        global.gSpecialDiscReason = "";
	        
	        // The retailer's record is '#'-separated. Indices 17 and 18 supply the special
	        // discount, and each is read in its own try so that a short record only blanks that
	        // one value.
	        String[] arrRetInfo = global.split(global.arrRetailerInfo[global.iSelectedRetailerIndex], "#");
	        
	        // Cleared before the try so that a record without index 17 leaves special-discount
	        // entry enabled. A non-blank value at index 17 disables the entry.
	        global.bDisableSpecialDiscEntry = false;
	        
	        try
	        {
	        	global.gSpecialDiscPerc = arrRetInfo[17];
	        	
	        	global.bDisableSpecialDiscEntry = global.gSpecialDiscPerc.trim().equals("")?false:true;
	        }
	        catch(Exception e)
	        {
	        	global.gSpecialDiscPerc = "";
	        }
	        try
	        {
	        	global.gSpecialDiscReason = arrRetInfo[18];	        	
	        }
	        catch(Exception e)
	        {
	        	global.gSpecialDiscReason = "";	        	
	        }
	        
	        // Price list details are filled only for a retailer with a non-blank name, so a blank
	        // name keeps the previously loaded price list.
	        if (!global.sSelectedRetailerName.trim().equals(""))
	        {
	        	global.FillPriceListDetails(global.sSelectedRetPricePoint,"", global.sSelectedRetPricePointID);
	        }
	        
        }
        catch(Exception e)
        {
        	
        }

	}
	/**
	 * Runs the reset, retailer load, last-order check and location check directly, without a
	 * confirmation. Unlike the dialog paths, it also clears bFocussedRetailer and logs errors from
	 * the lookup.
	 */
	public void ContinueTakingOrderFromTheRetailer()
	{
		try
		{
			String strLastOrderDetails = "0";	
			MaproGlobal global = (MaproGlobal) getApplicationContext();
		    if (global.bClearVectorData)
		    {
	        	global.dblBackupTotalOrderQty = 0;
	        	
	        	global.vctOrderVector = new Vector<>();
	        	global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
	        	global.vctItemsWithChangedMRPs = new Vector<>();
	        	global.bDiscountOnTotalApplied = false;
	            global.vctSRVector = new Vector<>();
    			global.vctERVector = new Vector<>();
    			global.vctStockVector = new Vector<>();
    			global.vctReplacementVector = new Vector<>();
    			global.vctSchemeValidation = new Vector<>();
    			global.vctReplacementVector = new Vector<>();
    			global.gGlobalSchemeCode = "";
    			global.gDiscPercOnTotalValue = "";
	            global.gSpecialDiscPerc = "";
	            // Cleared here because SetRetailerInfo may not run below; when it does run, it
	            // sets this flag again.
	            global.bFocussedRetailer = false;
	            global.gSpecialDiscReason = "";
	            global.gCashDisc = "";
	            global.sSelectedRetIndex = "";
	            global.vctEnteredQtys = new Vector<>();
	            global.arrSelItemsForRetEntry = new ArrayList<String>();
	            global.arrSelItemCodesForRetEntry = new ArrayList<String>();
				
	            global.arrSelItemsForExpEntry = new ArrayList<String>();
	            global.arrSelItemCodesForExpEntry = new ArrayList<String>();
	            
	            global.arrSelItemsForReplEntry = new ArrayList<String>();
	            global.arrSelItemCodesForReplEntry = new ArrayList<String>();
		    }
		    
		    // SetRetailerInfo is skipped only when bCalledFromPendingRetailer is false and
		    // bCalledFromNoOrderRetailer is true. In that case the lookup uses the retailer code
		    // left from an earlier selection.
		    if (global.bCalledFromPendingRetailer)
		    {
		    	SetRetailerInfo();
		    }
		    else if (global.bCalledFromNoOrderRetailer)
		    {
		    }
		    else if (global.bCalledFromNoOrderRetailer)
		    {
		    }
		    else
		    {
		    	SetRetailerInfo();
		    }
	    
			try
		    {
		    	String strLastOrdArr[] = {"","",""};
	    		strLastOrdArr[0] = "";
	    		strLastOrdArr[1] = "";
	    		strLastOrdArr[2] = "";

	    		strLastOrderDetails = "";
	    		strLastOrderDetails = global.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
	    		
	    		int idxOfHash = 0;
	    		idxOfHash = strLastOrderDetails.indexOf("#");
	    		
	    		if (idxOfHash > 0)
	    		{
	    			String[] arrLastOrder = global.split(strLastOrderDetails, "#");
	    			
	    			strLastOrderDetails = "";
	    			
	    			for (String strLastOrd : arrLastOrder)
	    			{
	    				idxOfHash = strLastOrd.indexOf("~");
		    		
	    				if (idxOfHash > 0)
	    				{
	    					strLastOrdArr = global.split(strLastOrd, "~");
	    					
	    					if (strLastOrdArr[0].trim().equals(global.sSelectedRetailerCode))
	    					{
	    						strLastOrdArr = global.split(strLastOrdArr[1], "|");
	    						strLastOrderDetails = strLastOrdArr[1];
	    						break;
	    					}
	    				}
	    			}
	    			
	    			if (!strLastOrderDetails.trim().equals(""))
	    			{
	    				if (Integer.parseInt(strLastOrderDetails) >= 30)
	    				{
							// Unlike the matching alerts in ShowConfirmation, this path also sets
							// sAct.
							global.sAct = "ShowOOList";
							global.sCalledFrom = "ShowOOList";
							AlertDialog alert = new AlertDialog.Builder(OutletHistoryTab.this).create(); 
							alert.setTitle("Order not received for more than 30 days");
							alert.setButton("OK", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
									finish();
								}
							});
							alert.show();
							
	    					return;
	    				}
	    			}
	    		}
	    		
		    }
		    catch(Exception e)
		    {
		    	Log.i("Error..CTOrderFRetailer", e.toString());
		    }
		    
	        // Missing coordinates lead to the TakeLatLon confirmation, whose Yes goes on to the
	        // order-option screen after repeating the load and check.
	        if (!global.gsLatitude.trim().equals("") && !global.gsLongitude.trim().equals(""))
	        {
	        	startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
	        	finish();
	        }
	        else
	        {
	        	global.sCalledConfFrom = "TakeLatLon";
	        	global.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
	        	ShowConfirmation("", global.strWarning);
	        }
	        
		} 
		catch (Exception e) 
		{
			
		}
	}
	
	/**
	 * Returns the list of retailer fields that are blank in arrRIfo, checking each optional field
	 * only when its compulsory flag is set. The result is empty when nothing is missing. Every
	 * check sits in its own try, so a record too short for one index just skips that field.
	 */
	public String SetRetailerInfoPrompt(String[] arrRIfo, String[] arUsrData)
	{
		try
		{
	    	String strMsg = "Following information was not found in our record";
	        MaproGlobal global = (MaproGlobal) getApplicationContext();
	        try
	        {
		        // Name is the only field checked whatever the flags say.
		        if (arrRIfo[1].trim().equals(""))
		        {
		            strMsg += " Name\n";
		        }
	        }
	        catch(Exception e)
	        {
	        }
	        // gsRetPrompt is overwritten after each check and ends non-empty on a normal return,
	        // which sends a later fallback Yes in ShowConfirmation to the pending-retailers
	        // screen.
	        global.gsRetPrompt = "1";
	        try
	        {
	                if (global.bLandmarkCompulsory)
	                {
	                    if (arrRIfo[2].trim().equals(""))
	                    {
	                        strMsg += " Landmark\n";
	                    }
	                }	        	
	        }
	        catch(Exception e)
	        {
	        	
	        }
	        global.gsRetPrompt = "12";
	        try
	        {

	            if (global.bContactPerCompulsory)
	            {
	                if (arrRIfo[3].trim().equals(""))
	                {
	                    strMsg += " Contact Person\n";
	                }
	            }	        	
	        }
	        catch(Exception e)
	        {
	        }
	        global.gsRetPrompt = "123";
	        try
	        {
	            if (global.bVATCompulsory)
	            {
	                if (arrRIfo[4].trim().equals(""))
	                {
	                    strMsg += " Vat\n";
	                }
	            }
	        }
	        catch(Exception e)
	        {
	        }
	        global.gsRetPrompt = "1234";
	        try
	        {
	                if (global.bCSTCompulsory)
	                {
	                    if (arrRIfo[5].trim().equals(""))
	                    {
	                        strMsg += " CST\n";
	                    }
	                }
	        }
	        catch(Exception e)
	        {
	        }
	        global.gsRetPrompt = "12345";
	        try
	        {
	                if (global.bAddrCompulsory)
	                {
	                    // Address is the only field read from arUsrData rather than arrRIfo.
	                    if (arUsrData[1].trim().equals(""))
	                    {
	                        strMsg += " Address\n";
	                    }
	                }	        	
	        }
	        catch(Exception e)
	        {
	        }
	        global.gsRetPrompt = "123456";
	        try
	        {
	                if (global.bPhoneCompulsory)
	                {
	                    if (arrRIfo[9].trim().equals(""))
	                    {
	                        strMsg += " Phone No.\n";
	                    }
	                }
	        }
	        catch(Exception e)
	        {
	        }
	        global.gsRetPrompt = "1234567";
	        try
	        {
	                if (global.bMobileNoCompulsory)
	                {
	                    if (arrRIfo[11].trim().equals(""))
	                    {
	                        strMsg += " Mobile No.\n";
	                    }
	                }	        	
	        }
	        catch(Exception e)
	        {
	        }
	        global.gsRetPrompt = "12345678";
	        try
	        {
	            if (global.bBirthDateCompulsory)
	            {
	                if (arrRIfo[12].trim().equals(""))
	                {
	                    strMsg += " Birth Date\n";
	                }
	            }	        	
	        }
	        catch(Exception e)
	        {
	        }
	        global.gsRetPrompt = "123456789";
	        try
	        {
	                if (global.bEmailIdCompulsory)
	                {
	                    if (arrRIfo[10].trim().equals(""))
	                    {
	                        strMsg += " Email Addr\n";
	                    }
	                }	        	
	        }
	        catch(Exception e)
	        {
	        }
	        global.gsRetPrompt = "12345678910";
	        // Unlike the other checks, a failure here still reports the field. With
	        // bShopOwnerCompulsory set and arrRIfo shorter than 17 entries, the catch appends "
	        // Shop Owner".
	        try
	        {
	                if (global.bShopOwnerCompulsory)
	                {
	                    if (arrRIfo[16].trim().equals(""))
	                    {
	                        strMsg += " Shop Owner\n";
	                    }
	                }
	            global.gsRetPrompt = "123456891011";
	            
	        }
	        catch(Exception e)
	        {
	            global.MyDEBUG("Shop Owner ERROR: ");
	            strMsg += " Shop Owner\n";
	            global.gsRetPrompt = "123456789101112";
	        }
	        // With nothing appended, the text still equals its starting value and the result is
	        // "". Otherwise the trailer is added; its words are the phrase ShowConfirmation's Yes
	        // handler looks for to open RetailerEntry. For example, a blank name gives "...record
	        // Name\n Enter this information in Retailer entry for proceeding. \n".
	        strMsg = strMsg.equalsIgnoreCase("Following information was not found in our record")?"":(strMsg + " Enter this information in Retailer entry for proceeding. \n");
	        global.gsRetPrompt = "12345678910111213";
	        return strMsg;
		}
		catch(Exception e)
		{
			// An exception outside the inner tries returns "", the same result as having nothing
			// missing.
			return "";	
		}
	}
}
