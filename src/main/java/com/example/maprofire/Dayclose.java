/*
 * Runs the end-of-day close for a salesperson: the activity collects three free-text notes and,
 * when a button is pressed with a network available, sends them with the user's credentials to the
 * close-day address, then wipes the day's application data and local files. Two AsyncTask classes
 * compare locally stored retailer orders and no-order records with counts and quantities reported
 * by the server, and queue every retailer that disagrees for re-sending. All of them share state
 * through the MaproGlobal application object, both its flags (UserCanDayClose, sAct,
 * bDayCloseInProgress) and a key-value store read with GetContentsGenTable and written with
 * InitTableWithThis. Keys in that store are built by concatenation, such as "RETAILERORDER" +
 * instance + retailer code.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Vector;

public class Dayclose extends Activity
{
	public SQLiteDatabase sampleDB = null;
	
	/**
	 * Bound in onCreate. ClickedOnSave reads et1, et2 and et3 into the competitoractivity,
	 * marketfeedback and otherworkdone request parameters, in that order.
	 */
	EditText et1, et2, et3;
	Button btndayclose;
	
	/**
	 * These hold the note texts as captured at the moment ClickedOnSave builds its request, and
	 * are overwritten on every call.
	 */
	String sCompActString = "";
	String sFeedbackString = "";
	String sOtherWorkDone = "";
	
	/**
	 * This dialog id links showDialog in onPreExecute, the progress dialog built by
	 * onCreateDialog, and dismissDialog in onPostExecute.
	 */
	public static final int progress_syncincomplete = 13;
	
	private ProgressDialog dialog13;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dayclose);
		
		// Logs this visit on the shared object and marks the selfie type as "E".
		// DoThisOnBackButtonClick later passes that value to the Selfie activity.
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		appState.updateActivityLog("Dayclose");
		appState.SelfieT = "E";
		
		et1 = (EditText)findViewById(R.id.txtCA);
		et2 = (EditText)findViewById(R.id.txtMF);
		et3 = (EditText)findViewById(R.id.txtOWD);
		
		
		btndayclose = (Button)this.findViewById(R.id.btdayclose);
		btndayclose.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The grey background is only visual feedback; the button stays enabled and its
				// listener stays attached.
				btndayclose.setBackgroundColor(Color.GRAY);
				MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				// Closing the day is allowed only with a connection, because ClickedOnSave has to
				// reach the close-day address; the else branch only explains this and returns to
				// the menu.
				if(appState.isNetworkConnected())
				{
					appState.sAct = "DayClose";
					Toast.makeText(getApplicationContext(), "Your data has been reset", Toast.LENGTH_LONG).show();
					// finish() only schedules this activity's destruction, so the EditText views
					// still hold the typed text when ClickedOnSave reads them two lines later.
					startActivity(new Intent("com.example.mapro.MenuListAdv"));
					finish();
					appState.SendTotalOrderAmtSMS_UrlOutput();
					// False means no "bufferspresent" flag is sent; only the confirmation path in
					// ShowConfirmation passes true.
					ClickedOnSave(false);
				}
				else
				{
					AlertDialog alert = new AlertDialog.Builder(Dayclose.this).create();   
			        alert.setTitle("Alert");   
			        alert.setMessage("Can not close the day without internet availability. Try after some time after checking data availablility. \n In case you are not able to do it today, you will be able to sync the pending orders before start of next working day.");   
			        alert.setButton("OK", new DialogInterface.OnClickListener()
					{   
			            @Override   
			            public void onClick(DialogInterface dialog, int which) 
			            {
			            	startActivity(new Intent("com.example.mapro.MenuListAdv"));
							finish();
			            }
					});   
			        alert.show();
				}
				
			}
		});
		
	}

	
	 
	/**
	 * Handles only the sync-progress id: it builds a non-cancelable progress dialog, so the user
	 * can't dismiss it while the task runs. Any other id gets null.
	 */
	@Override
    protected Dialog onCreateDialog(int id) 
    {
        switch (id) 
        {
            case progress_syncincomplete:
            	dialog13 = new ProgressDialog(this);
            	dialog13.setMessage("Processing ...");
            	dialog13.setTitle("Syncing Incomplete Orders..");
            	dialog13.setProgress(0);
            	dialog13.setCancelable(false);
            	dialog13.show();
            return dialog13;
            
            default:
            return null;
        }
    }
	
	 /**
	  * Fetches today's ordered retailers from the server and compares them with the orders stored
	  * on the phone. Every retailer found only locally, or whose item codes differ, is added to
	  * the flush list and its order data is copied under STOREORDERS and NEWSTORDINDEX keys. It
	  * then checks the no-order count the same way, and any failure comes back as a result string
	  * containing "Error".
	  */
	 public class SyncIncompleteOrdersAndNoOrdersIfAny extends AsyncTask<String, String, String>
     { 
		 /**
		  * Column positions inside one '#'-separated stored order record: position 3 must be a
		  * positive number together with position 8 for an item to count on the local side, and
		  * position 8 alone decides whether a retailer has a real order.
		  */
		 int TOTAL_PURCQTY_PER_SCHEME = 3;
		 int TOTAL_ORDER_AMOUNT = 8 ;
		
         @Override 
         protected String doInBackground(String... params) 
         { 
              MaproGlobal appState;
              String url;
              try
              {
            	  // Code for Syncing order from web 
            	  appState = ((MaproGlobal)getApplicationContext());
            	  Vector<String> vSOrders = new Vector<String>();
            	  // Credentials travel in the query string; the log line below omits the password.
            	  url = appState.TodaysOrderedRetailerURL + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
          		  Log.i("URL Formed :", "" + appState.TodaysOrderedRetailerURL + "&uid=" + appState.sUserId);
              }
              catch(Exception e) { return "Error Occured while performing Sync Incomplete Orders "; }
              try
              { 	
            	  String line1 = "";
                  String line = "";
                  URL mlURL = new URL(url);
                  HttpURLConnection mlHttpConn = (HttpURLConnection) mlURL.openConnection();
  				  // Both timeouts are 40000 ms, so a stalled server blocks this background thread
  				  // for at most about 40 seconds per phase.
  				  mlHttpConn.setConnectTimeout(40000);
  				  mlHttpConn.setReadTimeout(40000);
                  BufferedReader rd = null;
                  try
                  {
                  	// If the stream can't be opened, rd stays null. The read loop's exception is
                  	// then only logged, and rd.close() throws into the outer catch, which returns
                  	// an error result.
                  	rd = new BufferedReader( new InputStreamReader( mlHttpConn.getInputStream() ) );
                  }
                  catch(Exception ex)
                  {
                  	Log.i("Error creating rd " + ex.toString(), "");
                  }
          		  Log.i("hi21234" , "hi221434");
                  try
                  {
                  	// Only the last line of the body is kept in line1; earlier lines are
                  	// overwritten.
                  	while((line = rd.readLine()) != null)
                  	{
                  		line1 = line;
                  		line = "";
                  	}
                  }
                  catch(Exception ep)
                  {
                  	Log.i("Exception Occured", "In line1 = rd.readLine()  " + ep.toString());
                  }   
                  rd.close();	
                  Log.i("ARGT...line1 ",line1);
              	  int index = line1.toString().indexOf("<!DOCTYPE");
              	  Log.i("index -- ", String.valueOf(index));
              	  // Cuts off any HTML page appended after the data. For example, "R1#P1|x<!DOCTYPE
              	  // html>" becomes "R1#P1|x", and a body without the marker (index -1) is kept
              	  // whole.
              	  line1 = (index >= 0) ? line1.substring(0, index).trim(): line1;
              	  Log.i("Response for URL", line1); 
              	  Log.i("Response ;;", line1);
                  // An empty response means the server holds no orders for today, so every local
                  // retailer with a positive order amount has to be flushed.
                  if(line1.equals("") || line1.equals(null))
        		  {
                	  // No orders on the web: every ordered retailer with a positive quantity has to be flushed

                		  if(!appState.isNetworkConnected())
                		  {
                			  // Returning "Error" makes onPostExecute show the connectivity alert.
                			  return "Error";
                		  }
					  
							// Entries of OrderedRetailerTBL are '#'-separated: field 0 is the
							// retailer code, and field 1 is passed on with it into the flush
							// entry.
							appState.arrORetailerInfo = appState.ArrayFromString(appState.GetContentsGenTable("OrderedRetailerTBL"));
							if(appState.arrORetailerInfo != null)
							{
								// iCount is the found flag: it becomes 1 as soon as one stored
								// record has an amount above zero, and both loops below stop on
								// it.
								int iCount = 0;
								int iSize = appState.arrORetailerInfo.length;
								if(iSize > 0)
								{
									for(int i=0;i<iSize;i++)
									{
										// In this branch UserCanDayClose is cleared for any
										// non-empty ordered-retailer list, whether or not a
										// positive amount is found.
										appState.UserCanDayClose = false;
										String sORetCode = appState.arrORetailerInfo[i];
										String [] sRetInfo = appState.split(sORetCode, "#");
										String retailerCode1 = sRetInfo[0];
										// ORDEREDRETAILERINDEX+code lists the order instance
										// numbers of that retailer. Each instance's records sit
										// under RETAILERORDER+instance+code as '~'-separated
										// records of '#'-separated fields.
										String [] arrOIndex = appState.ArrayFromString(appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retailerCode1));
										int len = arrOIndex.length;
										
										for(int k=0;k<len;k++)
										{
											String instanceNo = arrOIndex[k];
											String sRetailerOrder = appState.GetContentsGenTable("RETAILERORDER" + instanceNo + retailerCode1);
											if(sRetailerOrder != "")
											{
												try
												{
													String [] arrOrders = appState.split(sRetailerOrder, "~");
													for(int l=0;l<arrOrders.length;l++)
													{
														if(arrOrders[l].trim().equals(null) || arrOrders[l].trim() == "") { continue; }
														// Takes field 8 of the record. A record whose ninth
														// field is 125.5 sets iCount to 1, while 0 or an
														// unparsable value leaves it unchanged; too-short
														// records throw and are swallowed by the outer
														// catch.
														String sQty = appState.split(arrOrders[l], "#")[TOTAL_ORDER_AMOUNT];
														try
														{
															if(Double.parseDouble(sQty) > 0){iCount=1; break;}
														} catch(Exception e){ }
													}
												} catch(Exception ex) {}
												
											}
											if(iCount == 1) { break; }
										}
										
										
										if(iCount == 1)
										{
											// This entry will be passed in the incomplete function.
											appState.PrependRetailerInFlushRET(retailerCode1 + "#" + sRetInfo[1]);
											String indexForThisRet = appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retailerCode1);
											appState.InitTableWithThis("NEWSTORDINDEX" + retailerCode1,indexForThisRet);
											String [] arr = appState.ArrayFromString(indexForThisRet); 
											for(String s:arr)
											{
												String sRetailerOrder = appState.GetContentsGenTable("RETAILERORDER" + s + retailerCode1);
												appState.InitTableWithThis("STOREORDERS" + s + retailerCode1,sRetailerOrder);
											}
											
										}
										
										
									}
								}
								
							}
				  }
              	  else
              	  {
                	  // Orders found on the web
                	  appState.InitTableWithThis("STOREINCORDERS", line1);
                	  
                	  String retCode_Web = "";
                	  Vector<String> v1 = new Vector<String>(); 
                	  
						Vector<String> arrResponse = new Vector<String>(); 
						// One entry per store: "R1#...^R2#..." gives two entries. The test is
						// indexOf > 0, so a '^' at position 0 leaves the whole string as a single
						// entry.
						if(line1.indexOf("^") > 0)
						{
							arrResponse = appState.CreateVectorFromArray(appState.split(line1, "^"));  // More then one stores ordered
						}
						else
						{ 
							// Single store has place order
							arrResponse.addElement(line1);
						}

						// Shared by every not-on-web check below, both the one inside this loop
						// and the final pass after it.
						int iCount = 0;
  					for(int m = 0; m < arrResponse.size();m++)
  					{
  						try
  						{
	  						// Each entry is "retcode[$instance]#items": field 1 holds
	  						// '~'-separated items, and each item is '|'-separated with the item
	  						// code first.
	  						String [] sResponse = appState.split(arrResponse.elementAt(m), "#");
	  						
	  						// for handling promoter results comming in
	  						String arPInst = "";
							// "R7$2#..." gives retailer R7 and promoter instance 2. Without '$',
							// the local order is looked up as instance "1".
							if(sResponse[0].indexOf("$") > 0)
							{
								String [] ar = appState.split(sResponse[0], "$");
								retCode_Web = ar[0];
								arPInst = ar[1];
							}
							else
							{
		                		  retCode_Web = sResponse[0];
		                		  arPInst="1";
							}
	                		  Vector<String> v = new Vector<String>();
	                		  // v ends up holding the item codes the server has for this retailer
	                		  // and instance; empty item strings are left out.
	                		  String [] arr = appState.split(sResponse[1], "~");
	                		  for(String s : arr) 
	                		  { 
	                			  String [] arrFields = appState.split(s, "|"); 
	                			  String sCode =  arrFields[0]; 
	                			  if(sCode != "") { v.addElement(arrFields[0]); } 
	                		  } //   Created vector from webvalues
	
	                		  try
	                		  {
	                			  // The instance index is copied into NEWSTORDINDEX for every
	                			  // retailer the server reports, whether or not its items match;
	                			  // errors here are ignored.
	                			  String indexForThisRet = appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retCode_Web);
	                    		  appState.InitTableWithThis("NEWSTORDINDEX" + retCode_Web,indexForThisRet);
	                		  } catch(Exception e) {  }
	
	                		  String app1 = appState.GetContentsGenTable("RETAILERORDER" + arPInst + retCode_Web);
	                		  if(!app1.equals("") && app1 != null)
	                		  {
	                			  String [] app = appState.split(app1, "~"); 
	                			  v1 = new Vector<String>();
	                			  // Collects field 1 of each local record whose field 3 and field
	                			  // 8 are both positive. A record where either field is missing or
	                			  // not a number is still included through the catch.
	                			  for(String s : app) 
	                			  { 
	                				  String [] ar = appState.split(s, "#");
	                				  try
	                				  {
	                					  if(Double.parseDouble(ar[TOTAL_PURCQTY_PER_SCHEME]) > 0 && Double.parseDouble(ar[TOTAL_ORDER_AMOUNT]) > 0)
	                					  {
	                						  v1.addElement(ar[1]); 
	                					  }
	                				  }
	                				  catch(Exception e)
	                				  {
	                					  v1.addElement(ar[1]);
	                				  }
	                			  }
		                	  
	                			  // A non-zero result from CompareTwoVectors counts as a mismatch.
	                			  // The retailer is then prepended to the flush list under the
	                			  // name from GetNameOfSelectedRetailer, and only this instance's
	                			  // local order is copied to STOREORDERS.
	                			  if(appState.CompareTwoVectors(v1, v) != 0)
	                			  {
		                			// 	non matching
		                			appState.UserCanDayClose = false;
									String retName = appState.GetNameOfSelectedRetailer(retCode_Web);
			                		appState.PrependRetailerInFlushRET(retCode_Web + "#" + retName);
			                		appState.InitTableWithThis("STOREORDERS" + arPInst + retCode_Web,app1);
	                			  }
	                		  }
  						} catch(Exception e) {}
                	  
                	  // check if there is some ordered retailer which is not there on web
                	  if(arrResponse.size() > 0)
                	  {
                		   // This block sits inside the loop over web entries, so it runs once per
                		   // entry and again after the loop. Local retailers missing from the
                		   // response with a positive amount are flushed exactly as in the
                		   // empty-response branch.
                		   appState.arrORetailerInfo = appState.ArrayFromString(appState.GetContentsGenTable("OrderedRetailerTBL"));
                		   if(appState.arrORetailerInfo != null)
                		   {
			    		   		int iSize = appState.arrORetailerInfo.length;
			    		   		if(iSize > 0)
			    		   		{
			    		   			for(int i=0;i<iSize;i++)
		    		   				{
				    		   			String sORetCode = appState.arrORetailerInfo[i];
			    		   				String [] sRetInfo = appState.split(sORetCode, "#");
				    		   			String retailerCode1 = sRetInfo[0];
				    		   			// RetailerEntryFoundOnWeb checks the code against the
				    		   			// parsed web entries; only retailers absent there are
				    		   			// examined.
				    		   			if(appState.RetailerEntryFoundOnWeb(retailerCode1, arrResponse) == false)
				    		   			{
				    		   				String [] arrOIndex = appState.ArrayFromString(appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retailerCode1));
				    		   				int len = arrOIndex.length;
				    		   				for(int k=0;k<len;k++)
				    		   				{
				    		   					String instanceNo = arrOIndex[k];
				    		   					String sRetailerOrder = appState.GetContentsGenTable("RETAILERORDER" + instanceNo + retailerCode1);
				    		   					if(sRetailerOrder != "")
				    		   					{
				    		   						try
				    		   						{
														String [] arrOrders = appState.split(sRetailerOrder, "~");
														for(int l=0;l<arrOrders.length;l++)
														{
															if(arrOrders[l].trim().equals(null) || arrOrders[l].trim() == "") { continue; }
															String sQty = appState.split(arrOrders[l], "#")[TOTAL_ORDER_AMOUNT];
															try
															{
																if(Double.parseDouble(sQty) > 0){iCount=1; break;}
															} catch(Exception e){}
														}
				    		   						} catch(Exception ex) {}
				    		   						
				    		   					}
				    		   					if(iCount == 1) { break; }
				    		   				}
				    		   				if(iCount == 1)
				    		   				{
				    		   					appState.UserCanDayClose = false;
				    		   					appState.PrependRetailerInFlushRET(retailerCode1 + "#" + sRetInfo[1]);
				    		   					String indexForThisRet = appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retailerCode1);
				    		   					appState.InitTableWithThis("NEWSTORDINDEX" + retailerCode1,indexForThisRet);
				    		   					String [] arr = appState.ArrayFromString(indexForThisRet); 
				    		   					for(String s:arr)
				    		   					{
				    		   						String sRetailerOrder = appState.GetContentsGenTable("RETAILERORDER" + s + retailerCode1);
				    		   						appState.InitTableWithThis("STOREORDERS" + s + retailerCode1,sRetailerOrder);
				    		   					}
				    		   				}
				    		   			}
	    		   				}
			    		   		}
                		   } // Array of ordered retailers.
                	  }
  					} // for 
                	  
                	  // once more after all the web orders are processed
                	  appState.arrORetailerInfo = appState.ArrayFromString(appState.GetContentsGenTable("OrderedRetailerTBL"));
                	  // Same check as inside the loop. It also covers the case where the parsed
                	  // response had no entries, because the in-loop block then never ran.
                	  if(appState.arrORetailerInfo != null)
                	  {
                		  int iSize = appState.arrORetailerInfo.length;
                		  if(iSize > 0)
                		  {
                			  for(int i=0;i<iSize;i++)
                			  {
                				  String sORetCode = appState.arrORetailerInfo[i];
                				  String [] sRetInfo = appState.split(sORetCode, "#");
                				  String retailerCode1 = sRetInfo[0];
                				  if(appState.RetailerEntryFoundOnWeb(retailerCode1, arrResponse) == false)
                				  {
                					  String [] arrOIndex = appState.ArrayFromString(appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retailerCode1));
                					  int len = arrOIndex.length;
                					  for(int k=0;k<len;k++)
                					  {
                						  String instanceNo = arrOIndex[k];
                						  String sRetailerOrder = appState.GetContentsGenTable("RETAILERORDER" + instanceNo + retailerCode1);
                						  if(sRetailerOrder != "")
                						  {
                							  try
                							  {
                								  String [] arrOrders = appState.split(sRetailerOrder, "~");
                								  for(int l=0;l<arrOrders.length;l++)
                								  {
                									  if(arrOrders[l].trim().equals(null) || arrOrders[l].trim() == "") { continue; }
                									  String sQty = appState.split(arrOrders[l], "#")[TOTAL_ORDER_AMOUNT];
                									  try
                									  {
                										  if(Double.parseDouble(sQty) > 0){iCount=1; break;}
                									  } catch(Exception e){}
                								  }
                							  } catch(Exception ex) {}
                						  }
                						  if(iCount == 1) { break; }
                					  }
                					  if(iCount == 1)
                					  {
                						  appState.UserCanDayClose = false;
                						  appState.PrependRetailerInFlushRET(retailerCode1 + "#" + sRetInfo[1]);
                						  String indexForThisRet = appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retailerCode1);
                						  appState.InitTableWithThis("NEWSTORDINDEX" + retailerCode1,indexForThisRet);
                						  String [] arr = appState.ArrayFromString(indexForThisRet); 
                						  for(String s:arr)
                						  {
                							  String sRetailerOrder = appState.GetContentsGenTable("RETAILERORDER" + s + retailerCode1);
                							  appState.InitTableWithThis("STOREORDERS" + s + retailerCode1,sRetailerOrder);
                						  }
                					  }
                				  }
                			  }
                		  }
                	  }
                  }
				  // Code for handling pending NO OrderRetailerCall 
				  	
            	  int OrderNoOrderCount = 0;
            	  // Counts pending no-order records and entries of NoOrderRetailerTBL; a failure
            	  // in either count is treated as 0.
            	  try
            	  {
            		  OrderNoOrderCount = appState.getRecordCountStoredNoOrders();
            	  }catch(Exception e){ }
            	  
            	  int NTBL_RETAILER_COUNT = 0;
				  try
				  {
				    appState.getClass(); 
					NTBL_RETAILER_COUNT = appState.getorderRetailerCount("NoOrderRetailerTBL");
				  } catch(Exception e) {  }
				  
				  // With nothing pending on either side, the server is not asked for its no-order
				  // count.
				  if( (OrderNoOrderCount + NTBL_RETAILER_COUNT) == 0 ){ return "Sync Incomplete Orders Completed Successfully";}
				  	else
				  	{
						// The flag is set on the shared object before the count request, so it
						// stays set even if the request fails.
						appState.bCalledFromFlushOrders = true;
						// The route code is sent along, so the server count is compared per route.
						String noOrderURL = appState.GetTodaysNoOrderCountURL + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd + "&routecode=" + appState.gRouteCode;
						
						  
						try
						{
			              String line3 = "";
			              URL noURL = new URL(noOrderURL);
			              HttpURLConnection noHttpConn = (HttpURLConnection) noURL.openConnection();
						  noHttpConn.setConnectTimeout(40000);
						  noHttpConn.setReadTimeout(40000);
			              BufferedReader rdn = null;
			              try
			              {
			              	rdn = new BufferedReader( new InputStreamReader( noHttpConn.getInputStream() ) );
			              }
			              catch(Exception ex)
			              {
			              	Log.i("Error creating rd " + ex.toString(), "");
			              }
			      		  Log.i("hi21234" , "hi221434");
			      		  // line1 is cleared so the order response parsed above can't be mistaken
			      		  // for the count. If nothing is read, parseInt("") below throws and the
			      		  // outer catch returns an error.
			      		  line1 = "";
			              try
			              {
			              	while((line3 = rdn.readLine()) != null)
			              	{
			              		line1 = line3;
			              		line3 = "";
			              	}
			              }
			              catch(Exception ep)
			              {
			              	Log.i("Exception Occured", "In line1 = rd.readLine()  " + ep.toString());
			              }   
			              rdn.close();	
			              Log.i("...line1 ",line1);
			          	  int ind = line1.toString().indexOf("<!DOCTYPE");
			          	  Log.i("index -- ", String.valueOf(ind));
			              line1 = (ind >= 0) ? line1.substring(0, ind).trim(): line1;
			        	  Log.i("Response for URL", line1);
				  		} catch(Exception e) {Log.i("Exception Occured", "" + e.toString()); return "Error Occured while Getting NoOrder Count o web" + e.toString();}
			      	      
			      	    String [] arrayNTBLRetailers = appState.ArrayFromString(appState.GetContentsGenTable("NoOrderRetailerTBL"));
			      	    // The local count of no-order retailers. When the table yields null, this
			      	    // becomes parseInt(""), which throws into the outer catch.
			      	    int ccReturned = Integer.parseInt( ( (arrayNTBLRetailers != null) ? String.valueOf(arrayNTBLRetailers.length) : ""));
			      	      
			      	    // The server is expected to answer with a bare integer; anything else ends
			      	    // the task with an error result.
			      	    int cc = Integer.parseInt(line1);
			      	      
			      	    // For example, a server count of 3 against 5 local entries blocks the day
			      	    // close and appends all 5 retailers, as "code#field1", to the no-order
			      	    // flush list, not just the missing ones.
			      	    if(cc != ccReturned)
			      	    { // there is a problem with the data recived from server.
			      	    	appState.UserCanDayClose = false;
			      	    	int iNTBL_RETAILER_COUNT = (arrayNTBLRetailers != null) ? arrayNTBLRetailers.length : 0;
			                if(iNTBL_RETAILER_COUNT > 0)
			                {
			                    for(int i=0; i<iNTBL_RETAILER_COUNT; i++)
			                    {
	                            	String [] rData = appState.split(arrayNTBLRetailers[i], "#"); 
				    		   		appState.AppendRetailerInNOOrderFlushRET(rData[0] + "#" + rData[1]);
			                    }
			                }
			      	    }
			    } // when there are records last time
        	  return "Sync Incomplete Orders Completed Successfully";

              }catch(Exception e) { Log.i("Exception Occured", "" + e.toString()); return "Error Occured while Syncing Orders " + e.toString();}
              
         } 
         /**
          * Any result containing "error" in any case shows both the alert and a toast; the success
          * message contains no such word. The progress dialog is dismissed after that in every
          * case.
          */
         @Override 
         protected void onPostExecute(String result) 
         { 
              super.onPostExecute(result);
              try
              {
            	  if(result.trim().toLowerCase().contains("error"))
            	  {
            		  AlertDialog alert = new AlertDialog.Builder(Dayclose.this).create();   
            	      alert.setTitle("Alert");   
            	      alert.setMessage("Data Connectivity not available. Can not sync the pending orders.");   
            	      alert.setButton("OK", new DialogInterface.OnClickListener()
            		{   
            	            @Override   
            	            public void onClick(DialogInterface dialog, int which) 
            	            {
            	            	
            	            }
            	      });   
            	      alert.show();
            		  Toast.makeText(Dayclose.this, "Data Connectivity not available. Can not sync the pending orders.", Toast.LENGTH_LONG).show();  
            	  }
                  
              }catch(Exception e) { }
              try
              {
            	  dismissDialog(progress_syncincomplete);
              } catch(Exception e)
              {
            	  dismissDialog(progress_syncincomplete);
              }
         } 

         @Override 
         protected void onPreExecute() 
         { 
              super.onPreExecute();
              // Runs on the UI thread before doInBackground, so the non-cancelable progress dialog
              // covers the whole sync.
              showDialog(progress_syncincomplete);  
         } 

         @Override 
         protected void onProgressUpdate(String... values) { super.onProgressUpdate(values);  }         
    }
	
	
	
	 /**
	  * For each ordered retailer and each of its order instances, asks the server for the item
	  * codes and quantities it holds and compares them with the locally stored order items. A
	  * retailer with any instance that fails the comparison is flushed with a snapshot of its
	  * data; the others set bReached. Without a network connection it skips all of this and still
	  * returns the completion message.
	  */
	 public class SyncIncompleteOrdersAndNoOrdersNew extends AsyncTask<String, String, String>
     { 
         @Override 
         protected String doInBackground(String... params) 
         { 
              try
              { 	
            	  // Code for Syncing order from web 
            	  MaproGlobal appState = ((MaproGlobal)getApplicationContext());
            	  
            	  if(appState.isNetworkConnected())
            	  {
	    				appState.arrORetailerInfo = appState.ArrayFromString(appState.GetContentsGenTable("OrderedRetailerTBL"));
	    				if(appState.arrORetailerInfo != null)
						{
	    					int iSize = appState.arrORetailerInfo.length;
		    				if(iSize > 0)
		    				{
		    					// last response received from the web, kept when a request fails
		    					String line1 = "";
		    					// 1 when the last compared item was found in the web order
		    					int iMatched = 0;
			    					
		    					for(int i=0;i<iSize;i++)
		    					{
		    						String sORetCode = appState.arrORetailerInfo[i];
		    						String [] sRetInfo = appState.split(sORetCode, "#");
		    						String retailerCode1 = sRetInfo[0];
		    						//  for every ordered retailer, now check if all the orders in each retailer match the web orders
		    						String [] arrOIndex = appState.ArrayFromString(appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retailerCode1));
		    						int len = arrOIndex.length;
		    						// Reset for each retailer; set by the first instance that
		    						// fails, which also stops checking that retailer's remaining
		    						// instances.
		    						boolean bMismatch = false;
		    						
		    						for(int s=0;s<len;s++)
		    						{
		    							String instanceNo = arrOIndex[s];
		    							
		    							// One request per retailer and instance, so the number of
		    							// calls equals the total number of stored order instances.
		    							String url = appState.GetOrderItemQtysUrl + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd + "&retcode=" + retailerCode1 + "&instance=" + instanceNo;
		    							Log.i("URL Formed :", "" + appState.GetOrderItemQtysUrl + "&uid=" + appState.sUserId + "&retcode=" + retailerCode1 + "&instance=" + instanceNo);
		    							
		    							try
		    							{
		    								URL mlURL = new URL(url);
		    								HttpURLConnection  mlHttpConn = (HttpURLConnection) mlURL.openConnection();
		    								mlHttpConn.setConnectTimeout(40000);
		    								mlHttpConn.setReadTimeout(40000);
		    								BufferedReader rd = null;
		    								try
		    								{
		    									rd = new BufferedReader( new InputStreamReader( mlHttpConn.getInputStream() ) );
		    								}
		    								catch(Exception efr)
		    								{
		    									Log.i("Error creating rd " + efr.toString(), "");
		    								}
		    								Log.i("hi21234" , "hi221434");
		    								String line = "";
		    								String response = "";
		    								try
		    								{
		    									// As in the other task, only the last line of the
		    									// body is kept.
		    									while((line = rd.readLine()) != null)
		    									{
		    										response = line;
		    									}
		    								}
		    								catch(Exception ep)
		    								{
		    									Log.i("Exception Occured", "In line1 = rd.readLine()  " + ep.toString());
		    								}   
		    								rd.close();	
		    								Log.i("ARGT...line1 ",response);
		    								// To remove HTML tag from the string
		    								int index = response.toString().indexOf("<!DOCTYPE");
		    								Log.i("index -- ", String.valueOf(index));
		    								line1 = (index >= 0) ? response.substring(0, index).trim(): response;
		    								Log.i("Response for URL", line1);
		    								Log.i("Response ;;", line1);
		    							}
		    							catch(Exception eConn)
		    							{
		    								// keep the previous response
		    							}
		    							
		    							// With nothing from the server, a stored order longer than
		    							// one character counts as a mismatch, and a blank one lets
		    							// the next instance be checked.
		    							if(line1.equals("") || line1.equals(null))
		    							{
		    								// nothing on the web: an order stored only on the mobile has to be flushed
		    								if(appState.GetContentsGenTable("RETAILERORDER" + instanceNo + retailerCode1).trim().length() > 1)
		    								{
		    									bMismatch = true;
		    									break;
		    								}
		    								continue;
		    							}
		    							
		    							try
		    							{
		    								// Collapses doubled "^~^~" separators before
		    								// splitting, so the split yields no empty records
		    								// between them.
		    								String sRetailerOrder = appState.replaceString(appState.GetContentsGenTable("RETAILERORDER" + instanceNo + retailerCode1), "^~^~", "^~", true);
		    								String [] arrOrders = appState.split(sRetailerOrder, "~");
		    								int iOrders = arrOrders.length;
		    								
		    								for(int index1 = 0;index1<iOrders;index1++)
		    								{
		    									if(arrOrders[index1] == "") continue;
		    									String sOrder11;
		    									int iCaret;
		    									try
		    									{
		    										// Records with no '#' after the first character are
		    										// skipped. Field 2 holds the order's items,
		    										// separated by '^'.
		    										if(arrOrders[index1].indexOf("#") <= 0) continue;
		    										String [] arrOrderFields = appState.split(arrOrders[index1], "#");
		    										sOrder11 = arrOrderFields[2]; // items of the order, separated by ^
		    										iCaret = sOrder11.indexOf("^");
		    									}
		    									catch(Exception e) { continue; }
		    									
		    									// Each local item is ':'-separated, with the code at
		    									// position 0 and the quantity at position 3, and the
		    									// server line is '#'-separated "code^qty" pairs. For
		    									// example, local "P12:a:b:5" matches web "P12^5":
		    									// the code compares without case and the local parts
		    									// are trimmed.
		    									if(iCaret > 0)
		    									{
		    										// every item of the order has to be found on the web with the same quantity
		    										String sTempArrayforOrderItem [];
		    										try
		    										{
		    											sTempArrayforOrderItem = appState.split(sOrder11, "^");
		    										}
		    										catch(Exception e) { continue; }
		    										boolean bFailed = false;
		    										for(int item = 0; item < sTempArrayforOrderItem.length; item++)
		    										{
		    											try
		    											{
		    												// Cleared before every item, so the loop stops at
		    												// the first item that has no code-and-quantity match
		    												// on the server.
		    												iMatched = 0;
		    												if(sTempArrayforOrderItem[item].indexOf(":") > 0)
		    												{
		    													String sTemparrForBits [] = appState.split(sTempArrayforOrderItem[item], ":");
		    													if(line1.indexOf("#") > 0)
		    													{
		    														String [] arrWeb = appState.split(line1, "#");
		    														for(int k = 0; k < arrWeb.length; k++)
		    														{
		    															if(arrWeb[k].indexOf("^") > 0)
		    															{
		    																String [] arrRateValQty = appState.split(arrWeb[k], "^");
		    																String orderWebItemCode = arrRateValQty[0];
		    																String orderWebItemQty = arrRateValQty[1];
		    																if(sTemparrForBits[0].trim().equalsIgnoreCase(orderWebItemCode) && sTemparrForBits[3].trim().equalsIgnoreCase(orderWebItemQty))
		    																{
		    																	iMatched = 1;
		    																	break;
		    																}
		    															}
		    														}
		    													}
		    												}
		    											}
		    											catch(Exception efor1)
		    											{
		    												iMatched = 0;
		    												// A malformed item, such as one with fewer than four
		    												// ':' parts, skips the whole order without marking a
		    												// mismatch.
		    												bFailed = true;
		    												break;
		    											}
		    											if(iMatched == 0) break;
		    										}
		    										if(bFailed) continue;
		    										// An unmatched item ends the scan of this instance's
		    										// orders; the check after the try then flags the
		    										// retailer.
		    										if(iMatched == 0) break; // item not found on the web
		    									}
		    									else // no ^ 
		    									{
		    										// A single-item order gets the same comparison.
		    										// iMatched is reset after each web pair that
		    										// differs, so it ends as 1 only if a pair matched
		    										// before the loop stopped; exceptions leave it
		    										// unchanged.
		    										try
		    										{
		    											if(sOrder11.indexOf(":") > 0)
		    											{
		    												String sTemparrForBits [] = appState.split(sOrder11, ":");
		    												if(line1.indexOf("#") > 0)
		    												{
		    													String [] arrWeb = appState.split(line1, "#");
		    													for(int k = 0; k < arrWeb.length; k++)
		    													{
		    														if(arrWeb[k].indexOf("^") > 0)
		    														{
		    															String [] arrRateValQty = appState.split(arrWeb[k], "^");
		    															String orderWebItemCode = arrRateValQty[0];
		    															String orderWebItemQty = arrRateValQty[1];
		    															if(sTemparrForBits[0].trim().equalsIgnoreCase(orderWebItemCode) && sTemparrForBits[3].trim().equalsIgnoreCase(orderWebItemQty))
		    															{
		    																iMatched = 1;
		    																break;
		    															}
		    															iMatched = 0;
		    														}
		    													}
		    												}
		    											}
		    										}
		    										catch(Exception e12) { }
		    									}
		    								}
		    							}
		    							catch(Exception eappState)
		    							{
		    								Log.i("A...Err...", eappState.toString());
		    							}
		    							
		    							// A non-zero iMatched accepts the instance and moves on to
		    							// the next; otherwise the retailer is marked as
		    							// mismatched.
		    							if(iMatched != 0) continue;
		    							
		    							// This means incorrect condition.
		    							bMismatch = true;
		    							break;
		    						}
		    						
		    						// A mismatched retailer is queued and snapshotted the same way
		    						// as in the other task. Retailers without a mismatch set the
		    						// shared bReached flag.
		    						if(bMismatch)
		    						{
		    							appState.PrependRetailerInFlushRET(retailerCode1 + "#" + sRetInfo[1]);
		    							String indexForThisRet = appState.GetContentsGenTable("ORDEREDRETAILERINDEX" + retailerCode1);
		    							appState.InitTableWithThis("NEWSTORDINDEX" + retailerCode1,indexForThisRet);
		    							String [] arr = appState.ArrayFromString(indexForThisRet); 
		    							for(String s:arr)
		    							{
		    								String sRetailerOrder = appState.GetContentsGenTable("RETAILERORDER" + s + retailerCode1);
		    								appState.InitTableWithThis("STOREORDERS" + s + retailerCode1,sRetailerOrder);
		    							}
		    						}
		    						else
		    						{
		    							appState.bReached = true;
		    						}
		    					}
		    				}
						}
            	  }       
        	  return "Syncing completed...";
            
              }catch(Exception e) { return "Error " + e.toString();}
              
         } 
         @Override 
         protected void onPostExecute(String result) 
         { 
              // The same toast appears whatever the result string is, including an "Error ..."
              // result, and no dialog is involved.
              try
              {
            	  Toast.makeText(Dayclose.this, "Syncing completed...", Toast.LENGTH_LONG).show();
              }catch(Exception e) { }
         } 

         @Override 
         protected void onPreExecute() 
         { 
              super.onPreExecute();
         } 
    }
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.dayclosemenu, menu);
		return true;
	}  
	
	/**
	 * Hardware back and the menu's back item share DoThisOnBackButtonClick.
	 */
	@Override
	public void onBackPressed()
	{
		DoThisOnBackButtonClick(); 
	}
	
	public void DoThisOnBackButtonClick()
	{
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		
		// When this screen was opened from the working-day check, back is refused with a toast and
		// the activity stays open.
		if(appState.callFromWorkingDayFunc)
		{
			Toast.makeText(Dayclose.this, "Please, close the day", Toast.LENGTH_LONG).show();
		}
		else
		{
			// The business category is loaded from SALESPERSONBUSINESSCAT only when it is still
			// blank in memory.
			if(appState.gSalesPersonBusinessCategory.trim().equals("")) { appState.getClass(); appState.gSalesPersonBusinessCategory = appState.GetContentsGenTable("SALESPERSONBUSINESSCAT"); }
			 // Selfie is compulsory for this business category
				 if(!appState.gSelfieCompulsary.trim().equals("") && appState.gSelfieCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory) != -1 )
				 {
				 	if(appState.SelfieFor.trim().equalsIgnoreCase("E"))
				 	{
				 		 Calendar c1 = Calendar.getInstance();

						 int yr = c1.get(Calendar.YEAR);
						 int month = c1.get(Calendar.MONTH);
						 // Calendar.MONTH counts from 0, hence +1. Nothing is zero-padded, so day
						 // 5 of month index 2 gives "5-3-" followed by the year.
						 String sToday = String.valueOf(c1.get(Calendar.DATE)) + "-" + String.valueOf(month+1) + "-" + String.valueOf(yr);
						 String filename = "selfie_E_" + appState.sUserId +"_salesPerson_"+sToday+".png"; 
						 // The selfie file is looked up in the "connekt" folder on external
						 // storage. ClickedOnSave deletes that whole folder after a day close.
						 String path = Environment.getExternalStorageDirectory() +"/connekt/" + filename;
						 File f = new File(path);
						 if(f.exists())
						 {
					     	startActivity(new Intent("com.example.mapro.MenuListAdv"));
							finish();
						 }
						 else
						 {
							Intent i = new Intent(this, Selfie.class);
			  	            // Passes on the "E" selfie type set in onCreate.
			  	            i.putExtra("SelfieT",appState.SelfieT);
			  	          	startActivity(i);
			  	          	finish();
						 }
				 	}
				 	else
				 	{
				     	startActivity(new Intent("com.example.mapro.MenuListAdv"));
						finish();
				 	}
				 }
				 else
				 {
				 	startActivity(new Intent("com.example.mapro.MenuListAdv"));
					finish();
				 }
				 
		}
	}
	
	/**
	 * Returns false when verification before day close is required and not yet done (after showing
	 * an alert that leads back to the menu), or when any pending local record still waits to be
	 * sent. It returns true when nothing is pending, and also when counting throws, through ret.
	 */
	public Boolean GetStatusOfBuffers()
	{
		boolean ret = true;
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		try
		{
			appState.getClass();
			// The check runs only when VERIFYBEFOREDAYCLOSE holds "true" in any case; an exception
			// here is only logged, and the pending-record check still runs.
			String s = appState.GetContentsGenTable("VERIFYBEFOREDAYCLOSE");
			if(s.trim().equalsIgnoreCase("true"))
			{
				if(appState.bProceedForDayClose == false)
				{
					//Now show message for verifying the data as requested.
					AlertDialog alert = new AlertDialog.Builder(Dayclose.this).create();   
			        alert.setTitle("Please Verify Order data before day close.");   
			        alert.setButton("OK", new DialogInterface.OnClickListener()
					{   
			            @Override   
			            public void onClick(DialogInterface dialog, int which) 
			            {
			            	startActivity(new Intent("com.example.mapro.MenuListAdv"));
							finish();
			            }
					});   
			        alert.show();
					
					return false;
				}
			}
		}catch(Exception e)
		{
			Log.i("Eror......k", e.toString());
		}
		try
		{
			int itotalOrders_ServerBuffer = appState.getRecordCountStoredOrders();
			// No-order records count only outside the modern-trade mode, and good and expiry
			// returns only for non-promoter logins.
			int itotalNoOrders_ServerBuffer = (!appState.bModernTradeOptionsForSP) ? appState.getRecordCountStoredNoOrders() : 0;
			int itotalGoodReturn_ServerBuffer = 0;
			int itotalExpiryReturn_ServerBuffer = 0;
      		if(!appState.bPromoterLogin)
      		{
      			itotalGoodReturn_ServerBuffer = appState.getRecordCountGoodReturns();
      			itotalExpiryReturn_ServerBuffer = appState.getRecordCountExpiryReturns();
      		}			
			int itotalUntaggedRetailers_ServerBuffer = appState.getRecordCountRetailers();
			int itotalCompetitorStock = appState.getRecordCountCompetitors();
			int itotalCompetitorFeedbacks = appState.getRecordCountCompFBs();
			int itotalOutStandingsBills_ServerBuffer = 0;
			try
			{ 
				// Outstanding bills count only when the collection option is on; a failure while
				// counting them counts as 0.
				itotalOutStandingsBills_ServerBuffer = (appState.gShowCollectionOption) ? appState.getOutStandingBillsCount() : 0;
			} catch(Exception e){ }
				
			// Eight buffers are summed, so a single pending record of any kind, for example one
			// untagged retailer, is enough to return false.
			int iSum = itotalOrders_ServerBuffer + itotalNoOrders_ServerBuffer + itotalGoodReturn_ServerBuffer + itotalExpiryReturn_ServerBuffer + itotalUntaggedRetailers_ServerBuffer + itotalCompetitorStock + itotalCompetitorFeedbacks + itotalOutStandingsBills_ServerBuffer;
			if(iSum > 0)
			{
				// If some records are present in the mobile then dont allow user to dayclose the application.
		 		return false;
			}
			else
			{
				return true;
			}
			
		}catch(Exception e)
		{
			return ret;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		MaproGlobal appstate = ((MaproGlobal)getApplicationContext());
		switch (item.getItemId()) 
		{
	        // The menu's back item runs the same guarded navigation as the hardware back key.
	        case R.id.retback:
	        	DoThisOnBackButtonClick();
	            return true;
	        default:
	        return super.onOptionsItemSelected(item);
		}
	} 
	
	/**
	 * Asks before closing. "No" only logs; "Yes" shows a reset notice whose OK button navigates to
	 * the menu, sends the order-amount SMS and calls ClickedOnSave(true), so the request carries
	 * bufferspresent=true. The dialog can't be cancelled by touching outside it or pressing back.
	 */
	public void ShowConfirmation(String sTitle, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
 	        builder.setMessage(message);
 	        builder.setCancelable(false);
 	        builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
 	        {

 	            @Override
 	            public void onClick(DialogInterface dialog, int which) 
 	            {
 	                Log.i("In Confirmation OK", "No Clicked");
 	                
 	            }
 	            public void onClick(View v) {
 	            } 

 	        });
 	        
 	        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
 	        {
 	            @Override
 	            public void onClick(DialogInterface dialog, int which) 
 	            {
 	            	final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
 	            	appState.sAct = "DayClose";
 	            	AlertDialog alert = new AlertDialog.Builder(Dayclose.this).create();   
                    alert.setTitle("Your data has been reset."); 
                    alert.setButton("OK", new DialogInterface.OnClickListener()
                    {   
                        @Override   
                        public void onClick(DialogInterface dialog, int which) 
                        {
                        	startActivity(new Intent("com.example.mapro.MenuListAdv"));
                       	    finish();
                       	    appState.SendTotalOrderAmtSMS_UrlOutput();
                       	    ClickedOnSave(true);
                        }
                    });  
                    alert.show();
 	            }
 	            public void onClick(View v) {
 	            } 

 	        });
 	        AlertDialog alert1 = builder.create();
 	        alert1.show();
		
	}
	
	
 /**
  * Builds the close-day request from the three notes and the credentials, sends it, records the
  * result in DAYCLOSEFLUSHTBL, and then resets all day data and deletes local files whether or not
  * the server accepted it.
  */
 private void ClickedOnSave(boolean hasBuffers) 
 {
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		
		sCompActString = et1.getText().toString();
		sFeedbackString = et2.getText().toString();
		sOtherWorkDone = et3.getText().toString();
		
		String sParams = "";
		String sEncodedParams = "";
		
		// Every '&' typed in the notes becomes ";amp" so it can't start a new query parameter. For
		// example, "A&B" is sent as "A;ampB".
		sParams = "&competitoractivity=" + appState.replaceString(sCompActString, "&", ";amp",true) +
		"&marketfeedback=" + appState.replaceString(sFeedbackString,"&", ";amp",true) + "&otherworkdone=" + 
		appState.replaceString(sOtherWorkDone,"&", ";amp",true) + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
		
		if(hasBuffers)
		{
			sParams = sParams + "&bufferspresent=true";
		}

		String url = appState.CloseDayURL + sParams;
		// The encoding covers the whole parameter string, credentials included: '#' becomes
		// WSPLSEP1, ':' becomes WSPLSEP2 and spaces become %20. For example, "x y#z" becomes
		// "x%20yWSPLSEP1z".
		sEncodedParams = appState.replaceString(sParams, "#", "WSPLSEP1",true);
		sEncodedParams = appState.replaceString(sEncodedParams, ":", "WSPLSEP2",true);
		sEncodedParams = appState.replaceString(sEncodedParams, " ", "%20",true);
		
		url = appState.CloseDayURL + sEncodedParams;
		String user_Response = appState.GetURLOutput(url);
		
		// The web answers with a "saved" message when the day close has been stored.
		boolean bFound = false;
       	// Any "save" in the lower-cased reply counts as success; "Saved" and "saved" are also
       	// covered by this first check.
       	if(user_Response.toLowerCase().indexOf("save") >= 0)
       	{
       		bFound = true;
       	} 
       	else 
       	{ 
       		if(user_Response.indexOf("Saved") >= 0) 
       		{
       			bFound = true;
       		} 
       		else 
       		{
       			if(user_Response.indexOf("saved") >= 0) { bFound = true; }
       		}
       	}       	
       	// "not" or "error" anywhere in the reply overrides success; for example, "Not saved" is
       	// treated as a failure.
       	if(user_Response.toLowerCase().indexOf("not") >= 0 || user_Response.toLowerCase().indexOf("error") >= 0) { bFound = false; }
       	// On success the stored request is cleared and the in-progress flag is reset. On failure
       	// the full encoded URL is kept in DAYCLOSEFLUSHTBL and bDayCloseInProgress stays true.
       	if(bFound)
       	{
       		appState.bDayCloseInProgress = false;
			appState.getClass();
			appState.InitTableWithThis("DAYCLOSEFLUSHTBL","");
       	}
       	else
       	{
       		appState.getClass(); 
			appState.InitTableWithThis("DAYCLOSEFLUSHTBL",url);
       		appState.bDayCloseInProgress = true;
       	}
       	// This reset runs after both outcomes, so local day data is cleared even when the server
       	// did not confirm the close.
       	appState.ResetAllTheRelatedDataAfterDayClosed();
       	MaproGlobal.deleteCache(getApplicationContext());
       	//reset the canchangeroute var.
       	appState.SalesPersonCanChangeRoute = true;
       	
		// to delete the files from the folder
       	appState.deleteRecursive(new File(Environment.getExternalStorageDirectory() +"/connekt"));
       	appState.deleteEmptyFiles();
 }
}
