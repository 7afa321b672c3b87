/*
 * Lets a field user record why a selected retailer placed no order, using shared state held in the
 * MaproGlobal application object. onCreate loads reason texts and codes from the NOORDRSNTBL table
 * into a spinner, and the submit button then stores the chosen reason and code, writes the
 * no-order record and save time, and moves the retailer between tables. It also saves any pending
 * stock entry, clears the shared order and stock state, starts background services when online and
 * opens the next screen. BuildNOReasonsArray must run before the adapter is built, and SaveStock
 * must run before the stock vector is cleared.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class NoOrderTab extends Activity 
{
	Spinner spReasons;
	String sAlertMsg = "",sMsg = "";
	AlertDialog alertDialog;

	/**
	 * Static, so the last selected position is shared by every instance of this screen and
	 * outlives it; -1 means nothing has been chosen yet.
	 */
	private static int lastClickId = -1;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// The application context is cast to MaproGlobal, so the app's application class must be
    	// MaproGlobal or this throws ClassCastException.
    	MaproGlobal sState = 	(MaproGlobal)getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noordertab);                          
        sState.updateActivityLog("NoOrderTab");
        
        spReasons = (Spinner) findViewById(R.id.spinnerreasons);
    	BuildNOReasonsArray();
    	
    	// The form is only wired up when at least one reason exists and the first is non-blank;
    	// otherwise control falls through to the toast at the end and the submit button gets no
    	// listener.
    	if(sState.arrNoOrderReason != null && sState.arrNoOrderReason.size() > 0
    			&& !sState.arrNoOrderReason.get(0).equals(""))
    	{
    		ArrayAdapter arradapter = new ArrayAdapter(this,R.layout.customspinneritem,sState.arrNoOrderReason);
	        spReasons.setAdapter(arradapter);
	        // Both callbacks are empty; the click handler reads the spinner position directly when
	        // the user submits.
	        spReasons.setOnItemSelectedListener(new ItemSelectedListener()
	        {
	        	@Override
	        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	        	{
	        	}

	        	@Override
	        	public void onNothingSelected(AdapterView<?> parent)
	        	{
	        	}
	        });
        
	        Button btnsubmit = (Button) findViewById(R.id.btnsavereason);
	        btnsubmit.setClickable(true);
	        
	        btnsubmit.setOnClickListener(new View.OnClickListener() 
	        {
				@Override
				public void onClick(View arg0) 
				{
			    	final MaproGlobal ss = (MaproGlobal)getApplicationContext();			
					// Disabled straight away to block repeated submits; only the stock-required
					// branch below enables it again.
					arg0.setClickable(false);
					
					// A focussed retailer cannot get a no-order reason until a stock entry exists,
					// so the handler shows an alert and returns without saving.
					if(ss.bFocussedRetailer && ss.vctStockVector.size() <=0)
					{
						AlertDialog alertDialog = new AlertDialog.Builder(NoOrderTab.this).create();
						alertDialog.setTitle("Focussed Outlet");	    
				
						alertDialog.setMessage("Stock Entry Compulsary");         
				                                              
						    alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
						    {
						        public void onClick(DialogInterface dialog, int which) 
						        {			           
						        	return ;
						        }
						    });     
							alertDialog.show();
							arg0.setClickable(true);
							return;
					}
					
					spReasons.getSelectedItem().toString();
					int intReasonCodeIndex = spReasons.getSelectedItemPosition();
					
					Log.i("Selected position : ",String.valueOf(intReasonCodeIndex));
					
					// After this block lastClickId always equals the current position.
					if(lastClickId == -1 || lastClickId != intReasonCodeIndex)
					{
						lastClickId = intReasonCodeIndex;
					}
					
					// If the position is out of range, for example -1 when nothing is selected,
					// get throws and the first reason is used instead.
					try
					{
						ss.strSelReason = ss.arrNoOrderReason.get(lastClickId);
					}
					catch (Exception e) 
					{
						ss.strSelReason = ss.arrNoOrderReason.get(0);
					}
					
					Log.i("Reason : ",ss.strSelReason);
					
					// Codes are looked up by the same position as reasons, so both lists must stay
					// index-aligned; the first code is the fallback.
					try
					{
						ss.strSelReasonCode = ss.arrNoOrderReasonCodes.get(lastClickId);
					}
					catch (Exception e) 
					{
						ss.strSelReasonCode = ss.arrNoOrderReasonCodes.get(0);
					}
					
					Log.i(ss.strSelReasonCode,ss.strSelReason);
		      			      		    		
		        	ss.sAct = "SaveNoOrderReason";
		        	try
		        	{
		        		if(ss.sAct == "SaveNoOrderReason")
		        		{
		        			// Clearing bCalledFromFlushOrders makes BuildRecordNoOrderReason take
		        			// its local-store branch rather than posting to the web.
		        			ss.sCalledFrom = "";
		        			ss.bCalledFromFlushOrders = false;
		        			 
		        			BuildRecordNoOrderReason();
		        			
		        			if(ss.SendReportingAuthSMS)
		        			{
		        				ss.CheckIfFirseOrderOrNot();
		        			}
		        			String sIndex;
		        			// The index returned by the removal from the pending table is added at
		        			// the start of the no-order table.
		        			if(ss.bCalledFromPendingRetailer)
		        			{/*Move the retailer from the pending retailers table to the no order retailers table*/
	        					sIndex = ss.RemoveFromPendingRetailers("PendingRetailerTBL", ss.iSelectedRetailerIndex);
	        					ss.AddToGenRecordStoreAtStart("NoOrderRetailerTBL", sIndex,"~");
			           		}
		        			
		        			try
							{
		        				if(ss.strSelReason.trim().equals(""))
								{
							   		Log.i("Error !!!"," Select some Reason");
								}
								else
								{
									// A retailer listed in ORETSWOORDERTBL gets its code appended
									// with a "~" separator to NOORDSOTHERRETSTBL; for code R01 the
									// table gains "R01~".
									if(ss.RetailerExistsInRS("ORETSWOORDERTBL", ss.sSelectedRetailerCode))
			    					{			   						
			   							String sContents = ss.GetContentsGenTable("NOORDSOTHERRETSTBL");
			   							sContents = sContents + ss.sSelectedRetailerCode + "~";
			   							ss.InitTableWithThis("NOORDSOTHERRETSTBL", sContents);
			    					}
									else if(ss.bFocussedRetailer && ss.vctStockVector.size() == 0)
									{
										return;
									}
								}
							}
							catch (Exception e) {
								Log.i("Error","Adding in NOORDSOTHERRETS!!");
							}
		        			
		        			ss.FillRetailerArray();
		        			
		        			if(ss.bErrorWhileSaving)
		        				{sMsg = "Reason stored locally ...";}
		        				else
		        				{sMsg = "Reason saved ...";}
		        				Log.i("Came here...", sMsg);
		        				// The pickup service is started on every online save, while
		        				// bSimpleServiceRunning keeps SimpleService from being started
		        				// more than once.
		        				if(ss.onlineOfflineTag == "Y"){
		        					NoOrderTab.this.startService(new Intent(NoOrderTab.this, PickupLocationOrderService.class));
		        					if(!ss.bSimpleServiceRunning)
		        					{
		        						ss.bSimpleServiceRunning = true;
		        						Intent intent = new Intent(NoOrderTab.this, SimpleService.class);
		        						NoOrderTab.this.startService(intent);
		        					
		        					}
		        				}
		        				Toast.makeText(getApplicationContext(),"Reason Saved",Toast.LENGTH_LONG).show();
		        				if(ss.bFlowBasedWorking && ss.bFocussedRetailer)
		        					startActivity(new Intent("com.example.mapro.CompCategoriesList"));
		        				else
		        					startActivity(new Intent("com.example.mapro.MenuListAdv"));
		        				
		        				Log.i("Reseting data..", "Saved no order");
		    				
		    	    			ss.vctOrderVector = new Vector();
		    	    			ss.gFreeQtyForWeightBasedFreeQtyScheme="0";
		    	    			ss.vctItemsWithChangedMRPs =new Vector();
		    	    			ss.bDiscountOnTotalApplied = false;
		    	    			ss.vctReplacementVector = new Vector();
		    	    			// SaveStock reads vctStockVector, so it has to run before the
		    	    			// vector is replaced on the next lines.
		    	    			if(ss.vctStockVector.size() > 0)
		    	    				SaveStock();
		    	    			ss.vctStockVector = new Vector();
		    	    			ss.vctSRVector = new Vector();
		    	    			ss.vctERVector = new Vector();
		    	    			ss.vctItemDiscountVector = new Vector();
		    	    			ss.vctSchemeValidation = new Vector();
		    	    			ss.dblBackupTotalOrderQty = 0.0;
		    	    			ss.gGlobalSchemeCode ="";
		    	    			ss.gDiscPercOnTotalValue="";
		    	    			ss.vctRates = new Vector();
		    	    			ss.gSpecialDiscPerc = "";
		    	    			ss.gSpecialDiscReason = "";
		    	    			ss.gCashDisc = "";
		    	    			ss.gPO_NO = "";
		    	    			ss.gPO_Note = "";
		    	    			
		    	    			ss.bCalledForEditOrderForm = false;
		  	        	      	
		  	        	      	ss.arrSelItemsForRetEntry = new ArrayList<String>();
			  	        	    ss.arrSelItemCodesForRetEntry = new ArrayList<String>();
			  	        	    ss.arrSelItemsForExpEntry = new ArrayList<String>();
			  	        	    ss.arrSelItemCodesForExpEntry = new ArrayList<String>();
			  	        	    ss.arrSelItemsForReplEntry = new ArrayList<String>();
			  	        	    ss.arrSelItemCodesForReplEntry = new ArrayList<String>();
			  	        	    
		    	    			if(ss.SendReportingAuthSMS)
		    	    				ss.SendSMSToRepAuthorityIfFirstOrderOfTheDay(" No Order ",ss.sSelectedRetailerCode,ss.gRouteCode);
		    	    			}
						}
		        	catch (Exception e) {
					}
		        	// Runs when stock is still pending after the try block, for instance when an
		        	// exception ended it before the reset above; the exception itself is
		        	// swallowed.
		        	if(ss.vctStockVector.size() > 0)
		    		{
	        			  SaveStock();
		    		}
				}
			});
	        return;
    	}
    	
    	Toast.makeText(this, "Get No Order Reasons", Toast.LENGTH_LONG).show();
    }
    
    /**
     * Persists the current stock vector for the selected retailer under a freshly allocated index.
     * For index 3 and retailer R01 it writes the keys STORESTOCKRS3R01 and RETAILERSTOCKRS3R01. It
     * then queues the retailer as "code#name" for flushing, records the save time, clears the
     * shared order and stock state and shows a confirmation.
     */
    public void SaveStock()
    {	
    	final MaproGlobal ss = (MaproGlobal)getApplicationContext();
		Calendar cal = Calendar.getInstance();
		
		int iCurrentAttendanceID = ss.AppendAndReturnIndexInOrdRetIndexRS(ss.sSelectedRetailerCode,"RETAILERSTOCKINDEX");
		ss.AppendIndexInIndexRS(ss.sSelectedRetailerCode,iCurrentAttendanceID,"STORESTOCKINDEX");
		ss.PushInStockStore(ss.sSelectedRetailerCode,"STORESTOCKRS"+String.valueOf(iCurrentAttendanceID)+ss.sSelectedRetailerCode,ss.vctStockVector);
		ss.PushInStockStore(ss.sSelectedRetailerCode,"RETAILERSTOCKRS"+String.valueOf(iCurrentAttendanceID)+ss.sSelectedRetailerCode,ss.vctStockVector);
		ss.AppendRetailerInFlushRET(ss.sSelectedRetailerCode+"#"+ss.sSelectedRetailerName);
		
		String sTemp;
		// Calendar months are zero-based, hence the +1; fields are not zero-padded.
		sTemp = (cal.get(Calendar.DATE)) +"-" + (cal.get(Calendar.MONTH) +1) +"-"+ cal.get(Calendar.YEAR);
		String sTime;
		// For example, hour 9, minute 7 and second 3 give "9-7-3".
		sTime = (cal.get(Calendar.HOUR_OF_DAY)) +"-" + (cal.get(Calendar.MINUTE)) +"-"+ (cal.get(Calendar.SECOND));
		ss.UpdateRetSaveTimeInRS("RETAILERSAVETIME", ss.sSelectedRetailerCode, String.valueOf(iCurrentAttendanceID), sTemp, sTime , 0,0);        		
		        		
		ss.vctOrderVector = new Vector();
		ss.gFreeQtyForWeightBasedFreeQtyScheme="0";
		ss.bDiscountOnTotalApplied = false;
		
		ss.vctStockVector = new Vector();
		ss.vctSRVector = new Vector();
		ss.vctERVector = new Vector();
		ss.vctReplacementVector = new Vector();
		
		ss.arrSelItemsForRetEntry = new ArrayList<String>();
   	    ss.arrSelItemCodesForRetEntry = new ArrayList<String>();
   	    ss.arrSelItemsForExpEntry = new ArrayList<String>();
   	    ss.arrSelItemCodesForExpEntry = new ArrayList<String>();
   	    ss.arrSelItemsForReplEntry = new ArrayList<String>();
   	    ss.arrSelItemCodesForReplEntry = new ArrayList<String>();
		
		AlertDialog alertDialog = new AlertDialog.Builder(NoOrderTab.this).create();
		alertDialog.setTitle("Stock Stored");	    
		    alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		    {
		        public void onClick(DialogInterface dialog, int which) 
		        {			           
		          
		        }
		    });     
			alertDialog.show();
    }
    
    /**
     * Back navigation always opens the outlet-history screen and closes this one, instead of
     * returning to the previous activity.
     */
    @Override
    public void onBackPressed()
    {
    	DoThisOnBackButtonClick();
    }
    public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
		finish();
	}
	
    /**
     * Splits the "~"-separated NOORDRSNTBL contents into reasons and derives the matching codes
     * with SplitReplaceArrayList. Both are copied pairwise into vectors and back into ArrayLists.
     * If the contents hold no "~", the shared lists are left as they were. Any exception, such as
     * a code list shorter than the reason list, is logged, and arrNoOrderReason keeps the value
     * set by the split.
     */
    public void BuildNOReasonsArray()
    {
    	final MaproGlobal ss = (MaproGlobal)getApplicationContext();
    	
    	Vector<String> vctReasons = new Vector<String>();
		Vector<String> vctReasonCodes = new Vector<String>();
		
		try
    	{
			String sContent = ss.GetContentsGenTable("NOORDRSNTBL");
			
			if(sContent.equals(""))
			{
				sContent = ss.GetContentsGenTable("NOORDRSNTBL");
			}
			
    		if(sContent.indexOf("~")>=0)
    		{ 			    			
    		
    			ss.arrNoOrderReason = ss.splitToArrayList(sContent, "~");
    			ss.arrNoOrderReasonCodes = ss.SplitReplaceArrayList(ss.arrNoOrderReason, "|", 1, 0); 
    			
    			int i;
    			
    			for(i=0;i<ss.arrNoOrderReason.size();i++)
    			{
    				vctReasons.addElement(ss.arrNoOrderReason.get(i));
    				vctReasonCodes.addElement(ss.arrNoOrderReasonCodes.get(i));
    			}
    			ss.arrNoOrderReason = ss.CreateArrayListFromVector(vctReasons);
    			ss.arrNoOrderReasonCodes = ss.CreateArrayListFromVector(vctReasonCodes);
    		}
    	}
		catch (Exception e) 
		{
			Log.i("EBuildNOReasonArray() ",e.toString());
		}
    }
    
	/**
	 * Either builds a web request for the reason or stores it locally, depending on
	 * bCalledFromFlushOrders. The local record is "code|reason|issues" under STORENOORDER plus the
	 * retailer code, and the retailer is queued as "code#name" for a later flush.
	 */
	public void BuildRecordNoOrderReason()
	{
		final MaproGlobal ss = (MaproGlobal)getApplicationContext();
		if(ss.bCalledFromFlushOrders)
		{
			// The request head carries the user id and password as query parameters, and the body
			// carries the reason, code, retailer and issues.
			String sHead = ss.NoOrderReasonURL +"&uid="+ ss.sUserId +"&pwd="+ ss.sPwd;
			ss.sUrl = "&Reason="+ ss.strSelReason +"&ReasonCode="+ ss.strSelReasonCode +"&retailercode="+ ss.sSelectedRetailerCode +"&issues="+ ss.IssuesEntered ;
			ss.sGlobalReason = ss.strSelReason;
			ss.sGlobalReasonCode = "Reason Code" + ss.strSelReasonCode;
					
			ss.SaveThroughWeb(ss.sUrl, sHead, "No Order Reason",false,ss.sSelectedRetailerCode);	
		}
		else
		{  	  	
        	ss.AppendRetailerInNOOrderFlushRET(ss.sSelectedRetailerCode+"#"+ss.sSelectedRetailerName);
        	PushInNoOrderStore(ss.sSelectedRetailerCode,"STORENOORDER", ss.strSelReasonCode + "|" + ss.strSelReason + "|" + ss.IssuesEntered);
    		
    		Calendar cal = Calendar.getInstance();
    		String sTemp;
    		sTemp = (cal.get(Calendar.DATE)) +"-" + (cal.get(Calendar.MONTH) +1) +"-"+ cal.get(Calendar.YEAR);
    		String sTime;
    		sTime = (cal.get(Calendar.HOUR_OF_DAY)) +"-" + (cal.get(Calendar.MINUTE)) +"-"+ (cal.get(Calendar.SECOND));
    		UpdateNORetSaveTimeInRS("NORETAILERSAVETIME", ss.sSelectedRetailerCode, sTemp, sTime);
		}
	}
	
	
	/**
	 * The store key is the identifier followed by the retailer value, so STORENOORDER with R01
	 * gives STORENOORDERR01, one entry per retailer.
	 */
	public void PushInNoOrderStore(String sRetailerName,String sIndentifier,String sData)
	{
		final MaproGlobal ss = (MaproGlobal)getApplicationContext();
		ss.InitTableWithThis(sIndentifier + sRetailerName, sData);
	}
	/**
	 * Keeps one "retailer#date#time" entry per retailer in a "~"-separated table. An existing
	 * retailer's entry is replaced in place; a new retailer is appended with a trailing "~". The
	 * whole table is then written back.
	 */
	public void UpdateNORetSaveTimeInRS(String strGenNORetailerSaveTimeTBL, String strRetailer, String sDate, String sTime)
	{
		final MaproGlobal ss = (MaproGlobal)getApplicationContext();
		String[] sTemp = new String[1];
		sTemp[0] = "";
		String[] sTemp1 = new String[1];
		sTemp1[0] = "";
		
		String sContents = ss.GetContentsGenTable(strGenNORetailerSaveTimeTBL);	
		String sData = "";
		
		if(ss.RetailerExistsInRS(strGenNORetailerSaveTimeTBL, strRetailer))
		{
			
			// The existing entry can only be rewritten when a "~" appears after the first
			// character; otherwise the contents are written back unchanged.
			if(sContents.indexOf("~")>0)
			{
				sTemp = ss.split(sContents, "~");
				for(int i=0;i<sTemp.length;i++)
				{
					if(sTemp[i].indexOf("#")>0)
					{
						sTemp1 = ss.split(sTemp[i], "#");
						// Matching ignores case and surrounding spaces and stops at the first hit.
						// In "R01#a#b~R02#c#d~", updating r02 replaces only the second entry.
						if(sTemp1[0].trim().equalsIgnoreCase(strRetailer))
						{
							sData = strRetailer + "#" + sDate + "#"+ sTime;
							sTemp[i] = sData;
							break;
						}
					}
				}
				sData = ss.GetStringFromArray(sTemp, "~");
				sContents = sData;
			}
		}
		else
		{
			sData = strRetailer + "#" + sDate + "#"+ sTime + "~";
			sContents = sContents + sData;
		}
		ss.InitTableWithThis(strGenNORetailerSaveTimeTBL, sContents);
	}
}
