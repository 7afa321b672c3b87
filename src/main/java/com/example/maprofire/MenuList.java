/*
 * Builds the app's main menu screen and sends each menu choice to the screen or loader that
 * handles it. onCreate first copies configuration tables into the shared application object
 * (MaproGlobal), then counts the records stored in several tables and shows those counts inside
 * the menu labels. onListItemClick matches a tapped label against the same label strings, sets
 * shared navigation flags and starts the next activity. The fill methods parse delimited strings
 * read through GetContentsGenTable into lists and arrays held on the application object, which the
 * next screens read. The Pending Retailers branch depends on FillArraysFromRecordStore setting
 * bProcessingRetailersList before it starts the retailer list.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A ListActivity, so the menu rows come from the adapter set in onCreate and taps arrive through
 * onListItemClick.
 */
public class MenuList extends ListActivity {
	/**
	 * Handshake flag: FillArraysFromRecordStore sets it true as its last step, and the Pending
	 * Retailers branch of onListItemClick waits for that before it starts the next screen.
	 */
	boolean bProcessingRetailersList = false;
	/**
	 * Running counter passed to IntmediateDelay by FillSchWisePurcFreeItems; it is an instance
	 * field, so it keeps counting across calls.
	 */
	int ProcCount = 1;
	int iCount = 0;
	int iNOCount = 0;
	int iRetCount = 0;
	int iGRCount = 0;
	int iERCount = 0;
	int iCFBCount = 0;
	int iCompetCt = 0;
	int iStoredOutstandingBills = 0;

	/**
	 * Fills the shared globals first, then builds the menu. Each loader and each counter runs in
	 * its own try, so one failing table gives that value its fallback (a zero count, or day close
	 * off) and the rest of the screen still loads.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
       setContentView(R.layout.testmapro);
       MaproGlobal appState = ((MaproGlobal)getApplicationContext());

       // Checks location access first; if LocationUpdate reports it cannot get a location, the
       // settings alert is shown. Any exception here is only logged, so startup goes on.
       try
       {
    	   LocationUpdate   LocationUpdateObj = new LocationUpdate(this);
           if (LocationUpdateObj.canGetLocation == false)
           {
        	   LocationUpdateObj.showSettingsAlert();

           }
       }
       catch (Exception e)
       {
    	   Log.i("Exception Occured ..", "While displaying settings alert  "+ e.toString()); 
       }          
       
       // The outer try catches anything the inner blocks let through, including adapter creation;
       // in that case it logs and the list stays empty.
       try
       {
       Log.i("A","A");
       // SetGlobVarsFromCompConfig and SetRetailerCompulsaryInfoTags reset or overwrite shared
       // flags, so they run before any screen this menu opens can read them.
       try
       {
    	   SetGlobVarsFromCompConfig();
       }
       catch(Exception e)
       {
    	   Log.i("MenuList...","error in SetGlobVarsFromCompConfig");
       }
	   
       Log.i("B","B");
       try
       {
    	   SetRetailerCompulsaryInfoTags();
       }
       catch(Exception e)
       {
    	   Log.i("MenuList...","error in SetRetailerCompulsaryInfoTags");
       }
       
       Log.i("C","C");
       try
       {
    	   appState.FillCompetitorsArray(); 
       }
       catch(Exception e)
       {
    	   Log.i("MenuList...","error in FillCompetitorsArray");
       }

       Log.i("D","D");

       // A non-empty DAYCLOSEFLUSHTBL entry marks a day close as in progress; an empty value, or
       // an exception while reading, clears the flag.
       try
       {
    	   String dayClose="";
    	   dayClose=appState.GetContentsGenTable("DAYCLOSEFLUSHTBL");
    	   if(dayClose.equals("") || dayClose==null)
    		   appState.bDayCloseInProgress = false;
    	   else
    		   appState.bDayCloseInProgress = true;
       }
       catch(Exception e)
       {
    	   appState.bDayCloseInProgress = false;
       }

       // These counts are kept in fields because onListItemClick rebuilds the "Stored ... (n ) "
       // labels from them to recognise a tap, so they must not change between building the list
       // and handling the click.
       try
       {
    	   iCount=getRecordCountStoredOrders(); 
       }
       catch(Exception e)
       {
    	   iCount=0;
       }

       try
       {
    	   iNOCount=getRecordCountNoOrders(); 
       }
       catch(Exception e)
       {
    	   iNOCount=0;
       }
 
       try
       {
    	   iRetCount=getRecordCountRetailers();
       }
       catch(Exception e)
       {
    	   iRetCount=0; 
       }
 
       try
       {
    	   iGRCount=getRecordCountGoodReturns();
       }
       catch(Exception e)
       {
    	   iGRCount=0; 
       }

       try
       {
    	   iERCount=getRecordCountExpiryReturns();
       }
       catch(Exception e)
       {
    	   iERCount=0; 
       }      

       try
       {
    	   iCFBCount=getRecordCountCompFBs();
       }
       catch(Exception e)
       {
    	   iCFBCount=0; 
       }  

       try
       {
    	   iCompetCt=getRecordCountCompetitors();
       }
       catch(Exception e)
       {
    	   iCompetCt=0; 
       }  
       try
       {
    	   iStoredOutstandingBills=getOutStandingBillsCount();
       }
       catch (Exception e)
       {
    	   iStoredOutstandingBills=0;
       }
       
       // The label text is the key used by both ImageAdapter.getView (for icons) and
       // onListItemClick (for routing); changing a string here means changing it in both places.
       ArrayList<String> myarraylist=new ArrayList<String>();
       myarraylist.add("Pending Retailers");
       myarraylist.add("Ordered Retailers");
       myarraylist.add("No Order Retailers");
       myarraylist.add("Today's Plan");
       myarraylist.add("Messages");
       myarraylist.add("Daily Sales");
       myarraylist.add("Pending Invoices");
       myarraylist.add("Day Close");
       myarraylist.add("Tools and Updates");
       myarraylist.add("Notification and Other Settings");
       
       //Setting Stored  options 
       myarraylist.add("Stored Orders (" + iCount + " ) " );
       
       // Promoter logins get no return entries, so the list positions of the later entries depend
       // on the login type; the code routes by text, never by position.
       if (!appState.bPromoterLogin){
	       myarraylist.add("Sales Returns (" + iGRCount + " ) " );
	       myarraylist.add("Expiry Returns (" + iERCount + " ) " );
       }
       myarraylist.add("Stored No Orders (" + iNOCount + " ) " );
       myarraylist.add("Stored Retailers (" + iRetCount + " ) " );
       myarraylist.add("Stored Competitors (" + iCompetCt + " ) " );
       myarraylist.add("Stored Comp. Feedbacks (" + iCFBCount + " ) " );
       myarraylist.add("Stored Pending Bills (" + iStoredOutstandingBills + " ) " );
       
       // Argument order matches the constructor (context, layout, limage, textId, imageId, items),
       // so image2 becomes the left icon and image1 the arrow.
       ImageAdapter adapter = new ImageAdapter(this, R.layout.testmapro, R.id.image2, R.id.text1, R.id.image1, myarraylist);
       
       setListAdapter(adapter);
       }
       catch (Exception e)
       {
    	   Log.i("Error OnCreate..MenuList", e.toString()); 
       }
    }

	/**
	 * Reads COMPANYCONFIG as one "~"-separated record and copies selected positions into globals.
	 * Every position is parsed in its own try, so a short or malformed record gives that setting
	 * its default without affecting the others.
	 */
	public void SetGlobVarsFromCompConfig()
	{
		String sRst = "";
		String[] arrData = new String[1];
	      MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	       sRst = appState.GetContentsGenTable("COMPANYCONFIG");
	       
	       // The test is "> 0", so nothing is set when the record has no "~" or starts with one;
	       // the globals then keep whatever values they held before.
	       if (sRst.indexOf("~")>0)
	       {
		       arrData = appState.split(sRst, "~");
		       try
		       {
		    	   // Position 0 is the maximum allowed deduction, parsed as a double and passed
		    	   // through appState.round; a value that does not parse gives 0.
		    	   appState.dMaxAllowedDeduction = appState.round(Double.parseDouble(arrData[0]));
		   		} 
		   		catch (Exception e)
		   		{
		   			appState.dMaxAllowedDeduction = 0;
		   		}
		       try
		       {
		    	   appState.sCompConfSMSFooter = arrData[6];
		   		} 
		   		catch (Exception e)
		   		{
		   			appState.sCompConfSMSFooter = "";
		   		}
		       try
		       {
		    	   // The flag is inverted: "Y" in position 28 turns reporting-authority SMS off,
		    	   // and any other value, or a missing position, leaves it on. Position 29 works
		    	   // the same way for retailer SMS.
		    	   if (arrData[28].equalsIgnoreCase("Y"))
		    	   {
		    		   appState.SendReportingAuthSMS = false;
		    	   }
		    	   else
		    	   {
		    		   appState.SendReportingAuthSMS = true;
		    	   }
		       } 
		  	   catch (Exception e)
		       {
		       		Log.i("Exception Occured ... ","While setting .." + e.toString()); 
		       		appState.SendReportingAuthSMS = true;
		       }
		       try
		       {
		    	   if (arrData[29].equalsIgnoreCase("Y"))
		    	   {
		    		   appState.SendRetailerSMS = false;
		    	   }
		    	   else
		    	   {
		    		   appState.SendRetailerSMS = true;
		    	   }
		       } 
		  	   catch (Exception e)
		       {
		       		Log.i("Exception Occured ... ","While setting .." + e.toString()); 
		       		appState.SendRetailerSMS = true;

		       }
		       try
		       {
		    	   // Position 30 is kept as the string "Y" or "N", not as a boolean; a missing
		    	   // position gives "N".
		    	   if (arrData[30].equalsIgnoreCase("Y"))
		    	   {
		    		   appState.gDontCheckOrderReplAmountsCondition = "Y";
		    	   }
		    	   else
		    	   {
		    		   appState.gDontCheckOrderReplAmountsCondition = "N";
		    	   }	
		       } 
		  	   catch (Exception e)
		       {
		       		Log.i("Exception Occured ... ","While setting .." + e.toString()); 
		       		appState.gDontCheckOrderReplAmountsCondition = "N";
		       }
		       try
		       {
		    	   // Position 31 set to "Y" shows the collection option; anything else, including
		    	   // a missing position, hides it.
		    	   if (arrData[31].equalsIgnoreCase("Y"))
		    	   {
		    		   appState.gShowCollectionOption = true;
		    	   }
		    	   else
		    	   {
		    		   appState.gShowCollectionOption = false;
		    	   }
		       } 
		  	   catch (Exception e)
		       {
		       		Log.i("Exception Occured ... ","While setting .." + e.toString()); 
		       		appState.gShowCollectionOption = false;
		       }
		    	   
	       }
	}
	
	/**
	 * Counts stored no-order records in FLUSHNOORDERTBL, which are separated by "^~".
	 */
	public int getRecordCountNoOrders()
 	{
 		String sRst = "";
 		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
 		sRst = appState.GetContentsGenTable("FLUSHNOORDERTBL");
 		String[] arrData = new String[1];
 		arrData[0] = "";
 		int nCount = 0;
 		String[] arrSplit;
 		// A table without any "^~" gives 0, even if it holds a single record; otherwise the count
 		// is the number of pieces appState.split returns.
 		if (sRst.indexOf("^~")>=0)
 		{
 			arrSplit = appState.split(sRst,"^~");
 			nCount = arrSplit.length;
 		}
 		return nCount;
 	}

		/**
		 * Counts stored retailers. Records are separated by "~", and a single record with no "~"
		 * is recognised by its "&Name=" field.
		 */
		public int getRecordCountRetailers()
		{
			String sRst = "";
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			sRst = appState.GetContentsGenTable("RETAILER");
			String[] arrData = new String[1];
			arrData[0] = "";
			int nCount = 0;
			// Example: one record such as "...&Name=X..." with no "~" takes the else branch and
			// counts 1; an empty table matches neither test and counts 0.
			if (sRst.indexOf("~")>=0)
			{
				arrData = appState.split(sRst,"~");
				nCount = arrData.length;
			}
			else if (sRst.indexOf("&Name=") >=0)
			{
				nCount=1;
			}
			return nCount;
		}
			
		/**
		 * Counts saved goods-return lines over all stores found in FLUSHRETTBL. Each record there
		 * begins with a store code before "#"; that code selects a per-store index table, and each
		 * index entry names one goods-return record.
		 */
		public int getRecordCountGoodReturns()
			{
	    	     String[] arrData = new String[1]; 
	    	     String[] arrTmp = new String[1];
	    	     MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	    	     String sBStoreCode = "";
	    	     String sBInput = "";
	    	     int sBCount = 0;
	    	     int iReturnArraySize = 0;
	    	     String sRets = "";	
				try
				{
					sRets = appState.GetContentsGenTable("FLUSHRETTBL");
					if (sRets.indexOf("^~")>=0)
					{
						arrData = appState.split(sRets,"^~");
						// A failure inside one store's lookup is swallowed and the loop goes on to
						// the next store; a failure while splitting a record ends the loop,
						// keeping the count reached so far.
						for (String arrDatum : arrData) {
							try {
								arrTmp = appState.split(arrDatum, "#");
								sBStoreCode = arrTmp[0];

								try {
									// The index key is "STORESRINDEX" followed by the store code,
									// and each return record's key is "STOREGOODSRETURN" + index
									// entry + store code.
									sBInput = appState.GetContentsGenTable("STORESRINDEX" + sBStoreCode);
									String[] arrListofGRItem = appState.ArrayFromString(sBInput);
									iReturnArraySize = arrListofGRItem.length;

									if (iReturnArraySize > 0) {
										for (int j = 0; j < iReturnArraySize; j++) {
											sBInput = arrListofGRItem[j];
											sBInput = appState.GetContentsGenTable("STOREGOODSRETURN" + sBInput + sBStoreCode);
											// Only non-blank records are counted, so an index
											// entry whose record has been cleared adds nothing.
											if (!sBInput.trim().equals(""))
												sBCount++;
										}
									}
								} catch (Exception e) {
								}
							} catch (Exception e)
							{
								break;
							}
						}
					}
				}
				catch (Exception e)
				{
				}
				return sBCount;
			}

			/**
			 * Works like getRecordCountGoodReturns, but with the expiry keys: the index is
			 * "STOREEXPINDEX" + store code and each record is "STOREEXPIRYRETURN" + entry + store
			 * code.
			 */
			public int getRecordCountExpiryReturns()
			{
				String[] arrData = new String[1];
	    	    String[] arrTmp = new String[1];
	    	     MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	    	     String sBStoreCode = "";
	    	     String sBInput = "";
	    	     int sBCount = 0;
	    	     int iReturnArraySize = 0;
	    	     String sRets="";
				try
				{
					sRets = appState.GetContentsGenTable("FLUSHRETTBL");
					if (sRets.indexOf("^~")>= 0 )
					{
						arrData = appState.split(sRets,"^~");
						for (String arrDatum : arrData) {
							try {
								arrTmp = appState.split(arrDatum, "#");
								sBStoreCode = arrTmp[0];
								try {
									// The index lookup and its parsing share one try, so a store
									// with an unreadable index adds nothing and the next store is
									// counted.
									String[] arrListofGRItem = appState.ArrayFromString(appState.GetContentsGenTable("STOREEXPINDEX" + sBStoreCode));
									iReturnArraySize = arrListofGRItem.length;
									if (iReturnArraySize > 0) {
										for (int j = 0; j < iReturnArraySize; j++) {
											sBInput = arrListofGRItem[j];
											sBInput = appState.GetContentsGenTable("STOREEXPIRYRETURN" + sBInput + sBStoreCode);
											if (!sBInput.trim().equals(""))
												sBCount++;
										}
									}

								} catch (Exception e) {
								}
							} catch (Exception e) {
								break;
							}
						}
					}
				}
				catch (Exception e)
				{
				}
				return sBCount;
			}


	    	

		/**
		 * Counts stored competitor records: pieces separated by "~", or 1 when a single record
		 * holds "&location=", otherwise 0.
		 */
		public int getRecordCountCompetitors()
		{
			String sRst = "";
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			sRst = appState.GetContentsGenTable("STORECOMPETITOR");
			String[] arrData = new String[1];
			arrData[0] = "";
			int nCount = 0;
			if (sRst.indexOf("~")>=0)
			{
				arrData = appState.split(sRst,"~");
				nCount = arrData.length;
			}
			else if (sRst.indexOf("&location=")>=0)
			{
				nCount=1;
			}
			return nCount;
		}
		
		/**
		 * Counts stored outstanding bills in FLUSTOUTSTANDINGBILLTBL. A null or blank table
		 * returns 0 before any split.
		 */
		public int getOutStandingBillsCount() {
			int record_count=0;
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			
			String stored_bills = "";
			stored_bills = appState.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL");
			
			if(stored_bills == null || stored_bills.trim().equals(""))
				return 0;
			
			// Unlike the other counters, this one splits even without a "~", so a single bill
			// counts 1, and null or whitespace-only pieces are skipped, so a stray empty piece
			// between two "~" adds nothing.
			String[] arrBills = appState.split(stored_bills, "~");
			for(int i=0; i < arrBills.length; i++) {				
				if(arrBills[i] == null || arrBills[i].trim().equals(""))
					continue;
				
				record_count++;
			}
			
			return record_count;
		}
		
		/**
		 * Counts stored competitor feedbacks: pieces separated by "~", or 1 when a single record
		 * holds "&srno=", otherwise 0.
		 */
		public int getRecordCountCompFBs()
		{
			String sRst = "";
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			sRst = appState.GetContentsGenTable("STORECOMPFEEDBACK");
			String[] arrData = new String[1];
			arrData[0] = "";
			int nCount = 0;
			if (sRst.indexOf("~")>=0)
			{
				arrData = appState.split(sRst,"~");
				nCount = arrData.length;
			}
			else if (sRst.indexOf("&srno=")>=0)
			{
				nCount=1;
			}
			return nCount;
		}
		
		/**
		 * Replaces the default back action with a confirmation dialog; the No button has no
		 * listener and only closes the dialog.
		 */
		@Override
		public void onBackPressed() {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    	alert.setTitle("Really Exit?");
	    	alert.setMessage("Are you sure you want to exit?");
	    	alert.setNegativeButton(android.R.string.no,null);
	    	// On Yes, the default back handling runs first, then a matching process is restarted,
	    	// the home screen is brought up and this activity finishes.
	    	alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MenuList.super.onBackPressed();
					
					// Looks through the running processes for the first name containing the given
					// text and passes that name to restartPackage; the loop stops at the first
					// match.
					final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) { 
					    if (appProcess.processName.contains("ConnektApp")) { 
					        activityManager.restartPackage(appProcess.processName);
					        break;
					    }
					}
					
					// An ACTION_MAIN intent with CATEGORY_HOME opens the launcher, so the user
					// ends on the home screen rather than on another activity of this app.
					Intent startMain = new Intent(Intent.ACTION_MAIN);
				    startMain.addCategory(Intent.CATEGORY_HOME);
				    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				    startActivity(startMain);
				    finish();
				}
			});
	    	AlertDialog alertDialog = alert.create();
	    	alertDialog.show();
	  }

	/**
	 * Sums the sizes of each store's stored-order index, NEWSTORDINDEX + store code, for every
	 * store listed in FLUSHRETTBL. Example: two stores whose indexes hold 2 and 3 entries give 5.
	 */
	public int getRecordCountStoredOrders()
	{
		String sRst = "";

		String[] arrData = new String[1];
		arrData[0] = "";
		String[] tResults = new String[1];
		tResults[0] = "";

		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		sRst = appState.GetContentsGenTable("FLUSHRETTBL");
		int nCount = 0;

		String[] arrListStr;
		int iReturnArraySize = 0;

		if (sRst.indexOf("^~")>=0)
		{
			arrData = appState.split(sRst,"^~");
			for(String arrDatum:arrData)
			{
				// This split is outside the inner try, so a failure here leaves the method;
				// onCreate then catches it and shows 0 stored orders.
				tResults = appState.split(arrDatum,"#");
				String sStoreCode = tResults[0];

				try
				{
					sRst = appState.GetContentsGenTable("NEWSTORDINDEX"+sStoreCode);
					Log.i("getRecordCountStoredOrders+++++++++++++++sRstIndices = ",sRst);

					Log.i(" Recordstore : ","NEWSTORDINDEX"+sStoreCode);
					arrListStr = appState.ArrayFromString(sRst);
					iReturnArraySize = arrListStr.length;

					// A failed index lookup for one store is swallowed in the catch below and adds
					// nothing to the total.
					if(iReturnArraySize>0)
					{
						nCount = nCount + iReturnArraySize;
					}
				}
				catch(Exception e)
				{
				}
			}
		}
		return nCount;
	}



 	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		// Inflate the menu; this adds items to the action bar if it is present.
 		getMenuInflater().inflate(R.menu.mainlistmenu, menu);
 		return true;
 	}
 
 	/**
 	 * Only the flush item is handled here; every other menu item goes to the default handling.
 	 */
 	@Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 		MaproGlobal appState = (MaproGlobal) getApplicationContext();
 		int id = item.getItemId();
 		
 		// Sets the shared action name and flush flag before the service is started, so
 		// FlushService can read them once it runs.
 		if(id == R.id.flushstorders) {
 			appState.sAct = "FlushOrder";
 			
 			appState.FlushStoredOrder = true;
 			// Starting the service is posted with a 100 ms delay on the main thread's Handler, so
 			// this call returns at once.
 			new Handler().postDelayed(FlushStoredOrderTask, 100);
 			
 			Log.i("Flushing Stored Orders", "Manually Started");
 			Log.i("Flushing Stored Orders", "Manually Stopped");
 			
 			return true;
 		}
 		
 		return super.onOptionsItemSelected(item);
 	}

	/**
	 * Runs on the main thread when the Handler posts it and only starts FlushService.
	 */
	private Runnable FlushStoredOrderTask = new Runnable() {
		public void run() {
			startService(new Intent(MenuList.this, FlushService.class));
		}
	};
	boolean FlushStoredOrder = false;
 
	/**
	 * Calls appState.FlushStoredOrders directly, so the flush runs on the calling thread instead
	 * of through FlushService.
	 */
	public void FlushOrderForTesting()
	{	
		MaproGlobal appState = (MaproGlobal)getApplicationContext();
		appState.FlushStoredOrders();
	}
	
 	public void FillItemsForOnePP()
 	{
 		String sUrl = "";	
 		MaproGlobal appState = (MaproGlobal)getApplicationContext();
	      try
	      {
	    	  sUrl = appState.SchemePurchaseItemsPPURL + "&ppid=3" + "&pp=PUNE RETAILER PRICE";
	      }
	      catch(Exception e)
	      {
	    	  Log.i("Error filling SchemePurchaseItems3", e.toString()); 
	      }
	      
	      try
	      {
	    	  sUrl = appState.SchemeFreeItemsPPURL + "&ppid=3" + "&pp=PUNE RETAILER PRICE";
	      }
	      catch(Exception e)
	      {
	    	  Log.i("Error filling SchemeFreeItems3", e.toString()); 
	      }
		
		  sUrl = appState.pricepointschemewiserateNewURL  + "&ppid=3" + "&pp=PUNE RETAILER PRICE";
	      
		  sUrl = appState.PricePointNewURL + "&ppid=3" + "&pp=PUNE RETAILER PRICE";
 	}
 	
  /**
   * Routes a tap by comparing the row's text with the labels built in onCreate, ignoring case; a
   * label with no matching branch does nothing.
   */
  @Override
  public void onListItemClick(ListView parent, View v, int position,long id) 
  {
	String sSelectedListItem = "";
    sSelectedListItem = (String)getListView().getItemAtPosition(position);
    
    MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    
    Log.i("List Selection Value: ", (String)getListView().getItemAtPosition(position));
    
      // The three retailer branches each set exactly one bCalledFrom flag to true and clear the
      // others, so the next screen can tell which list it was opened for.
      if (sSelectedListItem.equalsIgnoreCase("Pending Retailers"))
      {
    	  appState.bCalledFromPendingRetailer = true;
  		appState.bCalledFromOrderedRetailer = false;
  		appState.bCalledFromNoOrderRetailer = false;
  		appState.bCalledFromUnFlushedRetailer = false;
  		appState.bCalledFromNewOrderOR = false;
		appState.bCalledFromNewOrderNOR = false;
    	  Log.i("Pending Retailer Selected", "1");
    	  try
    	  {
    		  // The flag is cleared before loading and set again by FillArraysFromRecordStore; if
    		  // either load throws, the error is logged and the wait below still depends on that
    		  // flag.
    		  bProcessingRetailersList = false;
    		  FillRetailerArray();
    		  Log.i("Pending Retailer Selected", "2");
    		  FillArraysFromRecordStore();
    		  Log.i("Pending Retailer Selected", "3");
    	  }
          catch (Exception e){Log.i("Error.. onListItemClick.. Pending Retailers", e.toString());}
    	  // Wait until FillArraysFromRecordStore has set the flag
    	  while (bProcessingRetailersList == false)
    	  {}
    	  // Cleared again after the wait so the next selection of this entry waits for a fresh
    	  // load.
    	  bProcessingRetailersList = false;
    	  startActivity(new Intent("com.example.mapro.RetailersList"));
    	  finish();
    	  Log.i("Pending Retailer Selected", "4");
      }
      else if (sSelectedListItem.equalsIgnoreCase("Ordered Retailers"))
      {
    	  String sTemp = "";
    	  sTemp = appState.GetContentsGenTable("OrderedRetailerTBL");
    	  Log.i("sTemp",sTemp);
    	  appState.bCalledFromPendingRetailer = false;
    	  appState.bCalledFromOrderedRetailer = true;
   		  appState.bCalledFromNoOrderRetailer = false;
    	  appState.bCalledFromUnFlushedRetailer = false;
    	  appState.bCalledFromNewOrderOR = false;
		  appState.bCalledFromNewOrderNOR = false;
    	  // Ordered and No Order Retailers use the loaders on appState, then
    	  // FillArraysFromRecordStore, and both open the same tabbed screen; the flags set above
    	  // tell it which list to show.
    	  appState.FillORetailerArray();
    	  FillArraysFromRecordStore();
    	  startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
    	  finish();
      }
 	 else if (sSelectedListItem.equalsIgnoreCase("Print"))
	     {
	     }
      else if (sSelectedListItem.equalsIgnoreCase("Messages"))
      {
    	  startActivity(new Intent("com.example.mapro.Messages"));
		  finish();
		  Log.i("Messages selected", "5");
      }
      else if (sSelectedListItem.equalsIgnoreCase("No Order Retailers"))
      {
    	  appState.bCalledFromNoOrderRetailer = true;
    	  appState.bCalledFromPendingRetailer = false;
   		  appState.bCalledFromOrderedRetailer = false;
    	  appState.bCalledFromUnFlushedRetailer = false;
    	  appState.bCalledFromNewOrderOR = false;
		  appState.bCalledFromNewOrderNOR = false;
		  
    	  appState.FillNORetailerArray();
    	  FillArraysFromRecordStore();
    	  startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
    	  finish();
      }
      else if (sSelectedListItem.equalsIgnoreCase("Stored Orders (" + iCount + " ) " ))
      {
    	  startActivity(new Intent("com.example.mapro.StoredOrders"));
		  finish();
		  Log.i("Strored Orders selected", "9");
      }
      else if (sSelectedListItem.equalsIgnoreCase("Stored No Orders (" + iNOCount + " ) " ))
      {
    	  startActivity(new Intent("com.example.mapro.StoredNoOrders"));
		  finish();
		  Log.i("StoredNO (" + iNOCount + " ) selected", "11");
      }
      else if (sSelectedListItem.equalsIgnoreCase("Stored Retailers (" + iRetCount + " ) " ))
      {
    	  startActivity(new Intent("com.example.mapro.StoredRetailers"));
		  finish();
		  Log.i("12", "Stored Retailers (" + iRetCount + " ) selected");
      }
      else if (sSelectedListItem.equalsIgnoreCase("Stored Comp. Feedbacks (" + iCFBCount + " ) " ))
      {
    	  startActivity(new Intent("com.example.mapro.StoredCompFeedback"));
		  finish();
      }

  	 else if (sSelectedListItem.equalsIgnoreCase("Day Close"))
     {
    	  startActivity(new Intent("com.example.mapro.Dayclose"));
		  finish();
		  Log.i("Day Close selected", "8");
     }
      else if (sSelectedListItem.equalsIgnoreCase("Pending Invoices"))
      {
    	  startActivity(new Intent("com.example.mapro.PendingInvoices"));
		  finish();
		  Log.i("PInvoices selected", "7");
      }
      else if (sSelectedListItem.equalsIgnoreCase("Daily Sales"))
      {
    	  startActivity(new Intent("com.example.mapro.DailySales"));
		  finish();
		  Log.i("Daily Sales selected", "6");
      }
      else if (sSelectedListItem.equalsIgnoreCase("Tools and Updates"))
      {
    	  startActivity(new Intent("com.example.mapro.ToolsandUpdate"));
		  finish();
		  Log.i("Tools", "9");
      }
      else if (sSelectedListItem.equalsIgnoreCase("Test"))
      {
      }
      else if(sSelectedListItem.equalsIgnoreCase("Get Retailer History"))
      {
    	  appState.GetRetailerHistory();
      }
      else if(sSelectedListItem.equalsIgnoreCase("View Masters"))
      {
    	  startActivity(new Intent("com.example.mapro.MastersList"));
    	  finish();
      }
      else if(sSelectedListItem.equalsIgnoreCase("Today's Plan"))
      {
    	  // Asks the server for today's route using the stored user id and password, then chooses
    	  // between the route picker (RouteList) and the selected-route screen (SelectedRouteList)
    	  // based on the answer and on CLUSTROUTESTBL.
    	  appState.bChangeRouteIsSelected = false;
    	  String URL = appState.TodaysRouteURL + "&uid=" + appState.sUserId + "&pwd=" +appState.sPwd;
    	  try
    	  {
    		  String response = appState.GetURLOutput(URL);
    		  // A blank response falls back to the locally stored cluster routes and the route is
    		  // set to "No Route".
    		  if(appState.bBlankResponse)
    		  {
    			  appState.sRoute = "No Route";
    			  appState.sRouteList = appState.GetContentsGenTable("CLUSTROUTESTBL");
   			      if(appState.sRouteList.indexOf("~")>=0)
   			      {   				    				  
    				  // Each "~" piece is a "code|name" pair, appended to routescodelist and
    				  // routeslist in step. Example: "R1|North~R2|South" appends R1, R2 and North,
    				  // South. StringTokenizer drops empty tokens, so a blank field shifts the
    				  // pairing.
    				  StringTokenizer stroutes = new StringTokenizer(appState.sRouteList,"~");
    					
  					  while(stroutes.hasMoreTokens())
  					  {
  						  String route = stroutes.nextToken();
  						  StringTokenizer stcode = new StringTokenizer(route,"|");
  						  
  						  while(stcode.hasMoreTokens())
  						  {
  							  String sRouteCode = stcode.nextToken();
  							  try
  							  {
  								  appState.routescodelist.add(sRouteCode);
  							  }
  							  catch (Exception e){}
  							  // This nextToken is outside a try, so a piece with a code but no
  							  // name throws; the outer catch logs it and no screen is started.
  							  String sRouteName = stcode.nextToken();
      					  	  try
  							  {
  								  appState.routeslist.add(sRouteName);
  							  }
  							  catch (Exception e){}
  						  }
  					  }

      				  startActivity(new Intent("com.example.mapro.RouteList"));
      				  finish();
   			      }
   			      else
    			  {
 				     startActivity(new Intent("com.example.mapro.SelectedRouteList"));
     				  finish();
   			      }
    		  }
    		  else
    		  {
    				
    			 // A null response uses the cluster-route fallback below; with no "~" in that
    			 // table no activity is started and the menu stays open.
    			 if(response!=null)
    		  	 {
		    			if(response.indexOf("~")>=0)
		    			{
		    				String[] sArrPddList = new String[1];
		    				sArrPddList = appState.split(response,"~");
		    				// Only the first "~" record is used. When it holds the field
		    				// separator, its first two "|" tokens become the route code and name.
		    				if(sArrPddList[0].indexOf(appState.FieldSeparator)>= 0)
		    				{		    					
		    					appState.split(sArrPddList[0], "|");
		    					
		    					StringTokenizer st =  new StringTokenizer(sArrPddList[0],"|");
		    					appState.gRouteCode = st.nextToken();
		    					appState.sRoute = st.nextToken();
		    					
		    					// The chosen route is saved in STOREROUTE as "code:name", for
		    					// example "R1:North".
		    					appState.InitTableWithThis("STOREROUTE", appState.gRouteCode + ":" + appState.sRoute);
		    					
		    					startActivity(new Intent("com.example.mapro.SelectedRouteList"));
		    	    				finish();
		    				}
		    				else
		    				{
		    					Log.i("No Route1....", "No");
		    					appState.sRoute = "No Route";
		    				  	  // Without a route in the response, arrRouteSearchCode is rebuilt
		    				  	  // from the arrRouteSearch already held on appState.
		    				  	  appState.arrRouteSearchCode= appState.SplitReplaceArrayList(appState.arrRouteSearch,"|", 1, 0);
			    					startActivity(new Intent("com.example.mapro.SelectedRouteList"));
			    					finish();
		    				}
		    			}
		    			else
		    			{
		    				appState.sRoute = "No Route";
		    				// A response without "~" is handled like the blank case: the picker
		    				// opens when several cluster routes are stored, otherwise the
		    				// selected-route screen.
		    				appState.sRouteList = appState.GetContentsGenTable("CLUSTROUTESTBL");
		    				if(appState.sRouteList.indexOf("~")>=0)
		    				{
		    					appState.arrRouteSearch = appState.splitToArrayList(appState.sRouteList, "~");
		    					appState.arrRouteSearchCode= appState.SplitReplaceArrayList(appState.arrRouteSearch,"|", 1, 0);
		    					startActivity(new Intent("com.example.mapro.RouteList"));
		    					finish();
		    				}
		    				else
		    				{
		    					startActivity(new Intent("com.example.mapro.SelectedRouteList"));
		    					finish();
		    				}
		    			}
		    				
		    		 }
    			 else
    			 {
    				  // Null response: the route picker opens when cluster routes with "~" exist;
    				  // otherwise nothing is started.
    				  appState.sRoute = "No Route";
    				  appState.sRouteList = appState.GetContentsGenTable("CLUSTROUTESTBL");
    				  if(appState.sRouteList.indexOf("~")>=0)
    				  {
    					  appState.arrRouteSearch = appState.splitToArrayList(appState.sRouteList, "~");
    					  appState.arrRouteSearchCode= appState.SplitReplaceArrayList(appState.arrRouteSearch,"|", 1, 0);
    					  startActivity(new Intent("com.example.mapro.RouteList"));
    					  finish();
    				  }
    			 }
    		  }
    	  }
    	  catch (Exception e)
    	  {
    		  Log.i("Error in Todays Plan URL", e.toString());
    	  }
      }
      else if(sSelectedListItem.equalsIgnoreCase("Notification and Other Settings"))
      {
    	  startActivity(new Intent("com.example.mapro.NotificationSettings"));
    	  finish();
      }
 
 	} 
  /**
   * Runs the route parse and the price-point parse in this order.
   */
  public void OtherInfo()
  {
	  FillRetailersOfAllRoutes();
	  FillSchWisePurcFreeItems();
  }

  /**
   * Turns RETCOMPFLDSTBL, a "~" list of field names, into the "compulsory" flags used when a
   * retailer is entered.
   */
  public void SetRetailerCompulsaryInfoTags()
  {
 	 String records = "";
 	 String[] arrData = new String[1];
 	 arrData[0] = "";
      MaproGlobal appState = (MaproGlobal)getApplicationContext();
       records = appState.GetContentsGenTable("RETCOMPFLDSTBL");
       
 		// All ten flags are cleared first, so a field dropped from the table stops being
 		// compulsory.
 		appState.bLandmarkCompulsory = false;
 		appState.bContactPerCompulsory = false;
 		appState.bAddrCompulsory = false;
 		appState.bPhoneCompulsory = false;
 		appState.bMobileNoCompulsory = false;
 		appState.bShopOwnerCompulsory = false;
 		appState.bVATCompulsory = false;
 		appState.bCSTCompulsory = false;
 		appState.bBirthDateCompulsory = false;
 		appState.bEmailIdCompulsory = false;
 		
       // Flags are set only when the table contains a "~"; a table with a single name sets none.
       // Names are trimmed and matched exactly and case-sensitively, so "Address~Mobile No" sets
       // bAddrCompulsory and bMobileNoCompulsory.
       if (records.indexOf("~")>=0)
       {
	       arrData = appState.split(records, "~");
	       for (int i=0;i<arrData.length;i++)
	       {
	    	   if (arrData[i].trim().equals("Landmark"))
	    	   {
	    		   appState.bLandmarkCompulsory = true;
	    	   }     
	    	   if (arrData[i].trim().equals("Contact Person"))
	    	   {
	    		   appState.bContactPerCompulsory = true;
	    	   }   
	    	   if (arrData[i].trim().equals("Address"))
	    	   {
	    		   appState.bAddrCompulsory = true;
	    	   }
	    	   if (arrData[i].trim().equals("Phone No"))
	    	   {
	    		   appState.bPhoneCompulsory = true;
	    	   }
	    	   if (arrData[i].trim().equals("Mobile No"))
	    	   {
	    		   appState.bMobileNoCompulsory = true;
	    	   }
	    	   if (arrData[i].trim().equals("Shop Owner"))
	    	   {
	    		   appState.bShopOwnerCompulsory = true;
	    	   }
	    	   if (arrData[i].trim().equals("VAT No"))
	    	   {
	    		   appState.bVATCompulsory = true;
	    	   }
	    	   if (arrData[i].trim().equals("CST No"))
	    	   {
	    		   appState.bCSTCompulsory = true;
	    	   }
	    	   if (arrData[i].trim().equals("Birth Date"))
	    	   {
	    		   appState.bBirthDateCompulsory = true;
	    	   }
	    	   if (arrData[i].trim().equals("Email Id"))
	    	   {
	    		   appState.bEmailIdCompulsory = true;
	    	   }
	       }
       }

  }
            
  
  /**
   * Appends the "code|name" pairs from CLUSTROUTESTBL to routescodelist and routeslist, then walks
   * them by index. Both branches parse the same way; the lists are appended to, not cleared.
   */
  public void FillRetailersOfAllRoutes()
  {
	  String url = "";
      MaproGlobal appState = (MaproGlobal)getApplicationContext();
      
      Log.i("In FillRetailersOfAllRoutes...","Start");
      
      	// Same pair parsing as in Today's Plan: each "~" piece is split on "|", the first token
      	// going to the code list and the next to the name list.
      	appState.sRouteList = appState.GetContentsGenTable("CLUSTROUTESTBL");
      	
      	if(appState.sRouteList.indexOf("~")>=0)
      	{
			  StringTokenizer stroutes = new StringTokenizer(appState.sRouteList,"~");
				
				  while(stroutes.hasMoreTokens())
				  {
					  String route = stroutes.nextToken();
					  StringTokenizer stcode = new StringTokenizer(route,"|");
					  
					  while(stcode.hasMoreTokens())
					  {
						  String sRouteCode = stcode.nextToken();
						  try
						  {
							  appState.routescodelist.add(sRouteCode);
						  }
						  catch (Exception e){}
						  String sRouteName = stcode.nextToken();
	  					  try
						  {
								  appState.routeslist.add(sRouteName);
						  }
						  catch (Exception e){}
					  }
				  }
      	}
		else         
		{
			appState.sRouteList = appState.GetContentsGenTable("CLUSTROUTESTBL");
			Log.i("Else Part", "Came up to here");
			StringTokenizer stroutes = new StringTokenizer(appState.sRouteList,"~");
			
			  while(stroutes.hasMoreTokens())
			  {
				  String route = stroutes.nextToken();
				  StringTokenizer stcode = new StringTokenizer(route,"|");
				  
				  while(stcode.hasMoreTokens())
				  {
					  String sRouteCode = stcode.nextToken();
					  try
					  {
						  appState.routescodelist.add(sRouteCode);
	
					  }
					  catch (Exception e){}
					  String sRouteName = stcode.nextToken();
					  try
					  {
							  appState.routeslist.add(sRouteName);

					  }
					  catch (Exception e){}
				  }
			  }
		}
		
	      
			// The loop takes its bound from routeslist and reads routescodelist at the same index,
			// so the two lists must stay the same length; a shorter code list throws
			// IndexOutOfBoundsException.
			int rsize = appState.routeslist.size();			
			
			for (int i = 0; i < rsize; i++)
			{
				Log.i("appState.routeslist.get(i) ==",appState.routeslist.get(i));

				url = appState.SelectedRouteRetailerURL + "&route=" + appState.routescodelist.get(i);
			}
  }
  
  
  /**
   * Parses PRICEPTINDTBL into price-point ids and details, then walks them by index.
   */
  public void FillSchWisePurcFreeItems()
  {
	  	String sPP = "";	
	  	
	    MaproGlobal appState = (MaproGlobal)getApplicationContext();
	    
	    sPP= appState.GetContentsGenTable("PRICEPTINDTBL");
	    
	    // Each "~" piece is "id#detail", appended to ppids and ppdets in step; an id with no
	    // detail makes the second nextToken throw, which nothing here catches.
	    if (sPP.indexOf("~") >= 0)
	    {
	    	StringTokenizer stpp = new StringTokenizer(sPP,"~");
			while(stpp.hasMoreTokens())
			{
				String route = stpp.nextToken();
				StringTokenizer stcode = new StringTokenizer(route,"#");
				while(stcode.hasMoreTokens())
				{
					String sPPId = stcode.nextToken();
					try
					{
						appState.ppids.add(sPPId);
					}
					catch (Exception e){}
					
					String sPPDetail = stcode.nextToken();
					try
					{
						appState.ppdets.add(sPPDetail);
					}
					catch (Exception e){}
				}
			}
	    }
	    
	    
		int psize = appState.ppids.size();
		String sUrl = "";
		
		for (int i = 0; i < psize; i++)
		{
			Log.i("appState.ppids.get(i) ==",appState.ppids.get(i));
		      try
		      {
		    	  sUrl = appState.SchemePurchaseItemsPPURL +"&ppid=" + appState.ppids.get(i)+ "&pp=" + appState.ppdets.get(i);
		      }
		      catch(Exception e)
		      {
		    	  Log.i("Error filling SchemePurchaseItems", appState.ppids.get(i)); 
		      }
		      
		      IntmediateDelay(ProcCount);
		      // ProcCount rises by two for each price point and is never reset here.
		      ProcCount=ProcCount+1;
		      
		      try
		      {
		    	  sUrl = appState.SchemeFreeItemsPPURL +"&ppid=" + appState.ppids.get(i)+ "&pp=" + appState.ppdets.get(i);
		      }
		      catch(Exception e)
		      {
		    	  Log.i("Error filling SchemeFreeItems", appState.ppids.get(i)); 
		      }
		      
		      IntmediateDelay(ProcCount);
		      ProcCount=ProcCount+1;
			
			  sUrl = appState.pricepointschemewiserateNewURL +"&ppid=" + appState.ppids.get(i)+ "&pp=" + appState.ppdets.get(i);
		      
			  sUrl = appState.PricePointNewURL + "&ppid=" + appState.ppids.get(i)+ "&pp=" + appState.ppdets.get(i);
			  
			  IntmediateDelay(ProcCount);
		}
	    
  }
  
  /**
   * Rebuilds the pending-retailer collections on appState from PendingRetailerTBL; the Pending
   * Retailers menu branch calls it before FillArraysFromRecordStore.
   */
  public void FillRetailerArray()
  {
	  // Locks on this activity, the same monitor the synchronized FillArraysFromRecordStore uses,
	  // so the two never run at once on one instance.
	  synchronized(this){ 
  	      MaproGlobal appState = (MaproGlobal)getApplicationContext();
	
	      try
	      {
	    	  // Fresh collections are assigned before loading; if loading fails the method returns
	    	  // early and the later screens see empty lists instead of stale ones.
	    	  appState.RetNames = new Vector<String>();
	    	  appState.RetPricePoint = new Vector<String>();
	    	  appState.RetCodes = new Vector<String>();
	    	  appState.ContactPersonsNames = new ArrayList<String>();
	    	  appState.ContactPersonsNumber = new ArrayList<String>();
	    	  
	    	  Log.i("FillRetailerArray......", "1");
		      appState.arrRetailerList = new ArrayList<String>();
		      appState.ConvertArrayListToString(appState.arrRetailerList,"");
		      appState.arrRetailerCodeList = new ArrayList<String>();
		      appState.arrRetPricePointList = new ArrayList<String>();
		      
		      appState.arrRetailerAddr = appState.ArrayFromString(appState.GetContentsGenTable("RetAddrStoreTBL"));
		      
		      // Each pending-retailer record is a "#"-separated row: position 0 is the code, 1 the
		      // name, 3 the contact person, 11 the contact number and 13 the price point.
		      appState.arrRetailerInfo = appState.ArrayFromString(appState.GetContentsGenTable("PendingRetailerTBL"));
		      appState.ConvertArrayToString(appState.arrRetailerInfo,"");
	      }
	      catch (Exception e) {Log.i("Error in FillRetailerArray!!!!!", e.toString()); return;}
	
	      try
	      {
		      if (appState.arrRetailerInfo.length == 0)
		      {
		      }
		      else
		      {
					int length = appState.arrRetailerInfo.length;
					String[] arrRetailerInfo = new String[1];
					arrRetailerInfo[0] = "";
					
					if(length > 0)
					{

						// Each field is added in its own try, so a record too short for one
						// position is logged and the loop moves on to the next field and the next
						// record.
						for (int i = 0; i < length; i++)
						{
							try
							{ 
								arrRetailerInfo = appState.split(appState.arrRetailerInfo[i], "#");
							}
							catch (Exception e) {Log.i("Error in split " + String.valueOf(i), e.toString());}
							try
							{ 
								appState.RetNames.add(arrRetailerInfo[1]);
							}
							catch (Exception e) {Log.i("Error retnames " + String.valueOf(i), e.toString());}
							try
							{
								appState.RetCodes.add(arrRetailerInfo[0]);
							}
							catch (Exception e) {Log.i("Error retcodes " + String.valueOf(i), e.toString());}
							try
							{
								appState.RetPricePoint.add(arrRetailerInfo[13]);
							}
							catch (Exception e) {Log.i("Error retpps " + String.valueOf(i), e.toString());}
							try
							{
								appState.ContactPersonsNames.add(arrRetailerInfo[3]);
							}
							catch (Exception e) {Log.i("Exception Occured", "While adding contact person names ... " + e.toString());}
							try
							{
								appState.ContactPersonsNumber.add(arrRetailerInfo[11]);
							}
							catch (Exception e) {Log.i("Exception Occured", "While adding contact person number ... " + e.toString());}
						}
						
						Log.i("FillRetailerArray......", "4.5");
						
						// The list views used by later screens are copied from the vectors only
						// after the whole loop has run.
						appState.arrRetailerList = appState.CreateArrayListFromVector(appState.RetNames);
						appState.arrRetailerCodeList = appState.CreateArrayListFromVector(appState.RetCodes);
						appState.arrRetPricePointList = appState.CreateArrayListFromVector(appState.RetPricePoint);
						Log.i("FillRetailerArray......", "5");
					}
		      }
	      }
	      catch (Exception e) {}
	      
	  }
	  }
  
  /**
   * Fills the ordered-retailer vectors and arrays from OrderedRetailerTBL, using positions 0
   * (code), 1 (name) and 13 (price point) of each "#" record.
   */
  public void FillORetailerArray()
  {
	  String[] arrORetailerInfo = new String[1];
	  arrORetailerInfo[0] = "";
	  
      MaproGlobal appState = (MaproGlobal)getApplicationContext();
      
      appState.ORetNames = new Vector<String>();
      appState.ORetPricePoint = new Vector<String>();
      appState.ORetCodes = new Vector<String>();
      
      // Null or empty input leaves the vectors empty and the array fields as they were.
      appState.arrORetailerInfo = appState.ArrayFromString(appState.GetContentsGenTable("OrderedRetailerTBL"));
      
      if (!(appState.arrORetailerInfo == null))
      {
    	  if (appState.arrORetailerInfo.length > 0)
    	  {
				int length = appState.arrORetailerInfo.length;
				
				if(length > 0)
				{
					for (int i = 0; i < length; i++)
					{
						// There is no try here, so a record shorter than 14 fields throws out of
						// the method with the vectors partly filled.
						arrORetailerInfo = appState.split(appState.arrORetailerInfo[i], "#");
						appState.ORetNames.addElement(arrORetailerInfo[1]);
						appState.ORetCodes.addElement(arrORetailerInfo[0]);
						appState.ORetPricePoint.addElement(arrORetailerInfo[13]);
					}
					
					appState.arrORetailerList = appState.CreateArrayFromVector(appState.ORetNames);
					appState.arrORetailerCodeList = appState.CreateArrayFromVector(appState.ORetCodes);
					appState.arrORetPricePointList = appState.CreateArrayFromVector(appState.ORetPricePoint);
				}
    	  }
      }
  }
  
  /**
   * Same as the ordered-retailer loader, but for NoOrderRetailerTBL and more tolerant: records
   * without "#" are skipped and a short record is dropped in the catch.
   */
  public void FillNORetailerArray()
  {
	  String[] arrNORetailerInfo = new String[1];
	  arrNORetailerInfo[0] = "";
	  
      MaproGlobal appState = (MaproGlobal)getApplicationContext();
      
      appState.NORetNames = new Vector<String>();
      appState.NORetPricePoint = new Vector<String>();
      appState.NORetCodes = new Vector<String>();
      
      appState.arrNORetailerInfo = appState.ArrayFromString(appState.GetContentsGenTable("NoOrderRetailerTBL"));
      
      if (!(appState.arrNORetailerInfo == null))
      {
    	  if (appState.arrNORetailerInfo.length > 0)
    	  {
				int length = appState.arrNORetailerInfo.length;
				
				if(length > 0)
				{
					for (int i = 0; i < length; i++)
					{
						// A failure in the middle of a record can leave the three vectors with
						// different lengths, because each addElement runs in turn.
						if(appState.arrNORetailerInfo[i].indexOf("#")>=0)
						{
							try 
							{
								arrNORetailerInfo = appState.split(appState.arrNORetailerInfo[i], "#");
								appState.NORetNames.addElement(arrNORetailerInfo[1]);
								appState.NORetCodes.addElement(arrNORetailerInfo[0]);
								appState.NORetPricePoint.addElement(arrNORetailerInfo[13]);
							}
							catch (Exception e) {}
						}
					}
					
					// The arrays are built even when every record was skipped, giving empty arrays
					// rather than the old contents.
					appState.arrNORetailerList = appState.CreateArrayFromVector(appState.NORetNames);
					appState.arrNORetailerCodeList = appState.CreateArrayFromVector(appState.NORetCodes);
					appState.arrNORetPricePointList = appState.CreateArrayFromVector(appState.NORetPricePoint);
				}
    	  }
      }
  }
  
  
  
  /**
   * Groups ERGRITEMSTBL rows ("category|a|b") into one table per category named "CategoryItems" +
   * category, each holding "a|b~" pairs.
   */
  public void FillCategorywiseItemsRecordstores()
  {
      MaproGlobal appState = (MaproGlobal)getApplicationContext();
	  String sItem = "";
	  String[] arrItem;
	  String OldCat = "";
	  String InputString = ""; 
	  
	  sItem = appState.GetContentsGenTable("ERGRITEMSTBL");
	  
	  // Nothing is written unless the table contains a "~".
	  if (sItem.indexOf("~")>= 0)
	  {
		  arrItem = appState.split(sItem, "~");
		  
		  try
		  {
			  for(int k = 0; k < arrItem.length; k++)
			  {
				  String e = arrItem[k];
				  String[] Info = appState.split(e, "|");
	
				  // Rows are grouped by run, so the input must be sorted by category. Example:
				  // "C1|a|x~C1|b|y~C2|c|z" writes CategoryItemsC1 as "a|x~b|y~" and
				  // CategoryItemsC2 as "c|z~".
				  if (OldCat.trim().equals(""))
				  {
					  OldCat = Info[0];
					  InputString = InputString + Info[1] + "|" + Info[2] + "~"; 
				  }
				  else if (OldCat.trim().equals(Info[0]))
				  {
					  InputString = InputString + Info[1] + "|" + Info[2] + "~"; 
				  }
				  else
				  {   	    				  
					  // A category change writes the finished group before the new category starts
					  // its own string.
					  appState.InitTableWithThis("CategoryItems" + OldCat, InputString);
					  
					  OldCat = Info[0];
					  InputString = Info[1] + "|" + Info[2] + "~"; 
				  }
			  }
			  
			  // The last group is written after the loop, since no further change of category
			  // triggers it.
			  appState.InitTableWithThis("CategoryItems" + OldCat, InputString);
		  }
		  catch (Exception e)
		  {
			  Log.i("Error in FillCategorywiseItemsRecordstores....", e.toString()); 
		  }
	  }
  }

  /**
   * Loads the master lists the order screens read and, as its last step, sets
   * bProcessingRetailersList so the Pending Retailers branch can go on.
   */
  public synchronized void FillArraysFromRecordStore()
  {
	  MaproGlobal appState = (MaproGlobal)getApplicationContext();
	  String[] arrCat = new String[1];
	  arrCat[0] = "";
	  ArrayList<String> sArrList = new ArrayList<String>();
	  
	  // The fallback arrays all point at the same one-element array, so any load that fails below
	  // leaves its field holding that shared placeholder.
	  appState.arrPricePointScheme = arrCat;
	  appState.arrSchemePurchaseItems = arrCat;
	  appState.arrSchemeFreeItems = arrCat;
	  appState.arrSchemeMaster = arrCat;
	  appState.arrBusiCat = arrCat;
	  appState.arrOtherOrderReasons = sArrList;
	  try
	  {
		  appState.sRstPricePointScheme = appState.GetContentsGenTable("PRICEPTSCHTBL");
          try {
				  appState.arrPricePointScheme = appState.ArrayFromString(appState.sRstPricePointScheme);
          } catch (Exception e) {
          }

	  }
	  catch (Exception e) 
	  {
	  }
	  
	  try
	  {
		  appState.sRstWSPricePointScheme = appState.GetContentsGenTable("STKPRICEPOINTSCHEME");
		  Log.i("sRstWSPricePointScheme filled here", appState.sRstWSPricePointScheme);
	  }
	  catch (Exception e)
	  {
	  }
	  try
	  {
		  appState.sRstClusterRoute = appState.GetContentsGenTable("CLUSTROUTESTBL");
		  // The cluster-route string is also kept split on "~" as arrRouteSearch, which the
		  // Today's Plan branch later turns into route codes.
		  appState.arrRouteSearch = appState.ArrayListFromString(appState.sRstClusterRoute, "~");
	  }
	  catch (Exception e)
	  {}
	  
	  try
	  {
		  appState.sRstBusiCat = appState.GetContentsGenTable("BUSCATTBL");

		  appState.arrBusiCat = appState.ArrayFromString(appState.sRstBusiCat);
		  // Business-category codes are derived from the "|" rows in arrBusiCat through
		  // SplitReplaceArray.
		  appState.arrBusiCatCode = appState.SplitReplaceArray(appState.arrBusiCat, "|", 1, 0);
	  }
	  catch (Exception e)
	  {
	  }
	  try
	  {
		  appState.sRstSchemeMaster = appState.GetContentsGenTable("SCHMASTERTBL");
		  
		  appState.arrSchemeMaster = appState.ArrayFromString(appState.sRstSchemeMaster);  
	  }
	  catch (Exception e)
	  {
	  }
	  
	  try
	  {
		  appState.sRstERGRItemList = appState.GetContentsGenTable("ERGRITEMSTBL");
	  }
	  catch (Exception e)
	  {
	  }
	  
	  try
	  {
		  appState.sRstCategiriesList = appState.GetContentsGenTable("ITEMCATTBL");
	  }
	  catch (Exception e)
	  {

	  }
	  
	  try
	  {
		  appState.arrOtherOrderReasons = appState.ArrayListFromString(appState.GetContentsGenTable("OTHERORDERREASONMASTERTBL"),"~");
	  }
	  catch (Exception e)
	  {
	  }
	  
	  try
	  {
		  String sTmp = appState.GetContentsGenTable("NOSTOCKTAKINGTBL");

		  // When NOSTOCKTAKINGTBL says "yes" (any case), stock fields are shown only to promoter
		  // logins; any other value shows them to everyone. The backup flag always follows
		  // bShowStockTBs.
		  if(sTmp.toLowerCase().equals("yes"))
		  {
			  if(appState.bPromoterLogin)
			  {
				  appState.bShowStockTBs = true;
				  appState.bStockYesNoBackup = true;
			  }
			  else
			  {
				  appState.bShowStockTBs = false;
				  appState.bStockYesNoBackup = false;
			  }
		  }
		  else
		  {
			  appState.bShowStockTBs = true;
			  appState.bStockYesNoBackup = true;
		  }
	  }
	  catch (Exception e)
	  {
	  }
	  
	  // Set last, after every table above has been read, because the Pending Retailers branch
	  // waits on this flag.
	  bProcessingRetailersList = true;
  }
  
  /**
   * Draws each menu row from the given layout: the label text, a left icon picked from the label,
   * and the arrow image.
   */
  public class ImageAdapter extends ArrayAdapter<String> {
		Activity context;
		ArrayList<String> items;
		int layoutId;
		int textId;
		int imageId;
		int limage;
		boolean arrows[];

		/**
		 * The resource ids are kept for getView; items is the same list passed to the ArrayAdapter
		 * superclass.
		 */
		ImageAdapter(Activity context,int layoutId,int limage, int textId,int imageId, ArrayList<String> items) {
			super(context, layoutId, items);
			this.context = context;
			this.items = items;
			this.layoutId = layoutId;
			this.textId = textId;
			this.imageId = imageId;
			this.limage = limage;
		}

		/**
		 * Inflates a new row for every call and looks up the label and both images by the ids
		 * given to the constructor.
		 */
		@Override
		public View getView(int position,View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View row = inflater.inflate(layoutId, null);
			TextView label = (TextView) row.findViewById(textId);
			
			label.setText(items.get(position).toString());
			
			ImageView arrowImage=(ImageView)row.findViewById(imageId);
			ImageView image=(ImageView)row.findViewById(limage);
			String textis = items.get(position).toString();
			
			// Fixed labels are matched exactly, ignoring case; labels that carry a count such as
			// "Stored Orders (3 ) " are matched with contains, because the number changes. A label
			// that matches nothing keeps the layout's default image.
			if (textis.equalsIgnoreCase("Pending Retailers"))
				image.setImageResource(R.drawable.pending_retailers); 
			else if (textis.equalsIgnoreCase("Ordered Retailers"))
				image.setImageResource(R.drawable.ordered_retailers); 
			else if (textis.equalsIgnoreCase("No Order Retailers"))
				image.setImageResource(R.drawable.no_order_retailers); 
			else if(textis.equalsIgnoreCase("Today's Plan"))
				image.setImageResource(R.drawable.todays_plans); 
			else if (textis.equalsIgnoreCase("Messages"))
				image.setImageResource(R.drawable.messages); 
			else if (textis.equalsIgnoreCase("Daily Sales"))
				image.setImageResource(R.drawable.daily_sales); 
			else if (textis.equalsIgnoreCase("Pending Invoices"))
				image.setImageResource(R.drawable.pending_invoices); 
			else if (textis.equalsIgnoreCase("Day Close"))
				image.setImageResource(R.drawable.dayclose); 
			else if (textis.equalsIgnoreCase("Tools and Updates"))
				image.setImageResource(R.drawable.tools_and_updates);
			else if (textis.contains("Stored Orders"))
				image.setImageResource(R.drawable.stored_orders);
			else if (textis.contains("Sales Returns"))
				image.setImageResource(R.drawable.sales_return);
			else if (textis.contains("Expiry Returns"))
				image.setImageResource(R.drawable.expired_return);
			else if (textis.contains("Stored No Orders"))
				image.setImageResource(R.drawable.stored_no_orders);
			else if (textis.contains("Stored Retailers"))
				image.setImageResource(R.drawable.stored_retailers);
			else if (textis.contains("Get Retailer History"))
				image.setImageResource(R.drawable.get_retailer_history);
			else if (textis.contains("Stored Comp. Feedbacks"))
				image.setImageResource(R.drawable.stored_comp_feedback);
			else if (textis.contains("Stored Competitors"))
				image.setImageResource(R.drawable.stored_competitors);
			else if (textis.contains("Stored Pending Bills"))
				image.setImageResource(R.drawable.pending_bills_blue);
			
			// Every row gets the same arrow, whatever its label.
			arrowImage.setImageResource(R.drawable.arrow);
			
			return(row);
		}
	}
  
  public void IntmediateDelay(int iDelay)
  {
  	for (int i=0;i<10000;i++)
  	{
  		
  	}
  }
  
  public void SyncMastersTest()
  {
 	  int i = 0;
	  int k = 0;
	  
 	  for (i=0; i<1000;i++)
 	  {
 		  for (k=0;k<1000;k++)
 		  {
 			  
 		  }
 	  }
  }

}
