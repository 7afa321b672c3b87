/*
 * Downloads master data, retailer lists, scheme and price tables, order history, outstanding bills
 * and images from a web service. Each reply is stored through the MaproGlobal application object
 * under a table name. Each clickable label starts one AsyncTask inner class. Its onPreExecute
 * shows a progress dialog built by onCreateDialog from an id constant, doInBackground issues HTTP
 * GETs with credentials appended, onProgressUpdate writes status into lblProgress, and
 * onPostExecute dismisses the dialog and shows an alert. Every fetch shares the list_for_buffer
 * field, keeps only the first reply line and cuts it at any "<!DOCTYPE" marker. SyncMasters runs
 * in order because its later stages read tables its earlier stages stored.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.util.ByteArrayBuffer;

public class MarketData extends Activity {
	/**
	 * Ids passed to showDialog and dismissDialog and matched in onCreateDialog, one per task type.
	 * progress_bar_complogo has no case there, so DownloadCompLogo shows its progress with
	 * progress_bar_images instead.
	 */
	public static final int progress_bar_history = 0; 
	public static final int progress_bar_images = 2;
	public static final int progress_bar_complogo = 3; 
	public static final int progress_sync_masters = 4;
	public static final int progress_sync_scheme_with_stock = 5;
	public static final int progress_sync_outst_bills = 6;
	TextView txtPrHis, txtProdStkAdd, lblProgress;
	/**
	 * SelectedRetailer is set true by SyncMasters whenever it handles the SELECTEDROUTERETAILER
	 * entry. bSkippedSync is set per download step: true when the step took its skip branch and
	 * false when it went to the server. Only the most recent step's outcome is held.
	 */
	boolean SelectedRetailer=false,bSkippedSync=false;
	int CalledSyncMasters=-1 ;
	/**
	 * Line buffer shared by every task and by fireUrl. A fetch appends each line it reads, takes
	 * element 0 as the whole reply and then clears the list, so a reply spread over several lines
	 * keeps only its first line.
	 */
	public ArrayList<String> list_for_buffer = new ArrayList<String>();
	public ArrayList<String> list_for_buffer1 = new ArrayList<String>();

	// Hides the password value of a url before it is written to the log
	private static String MaskPassword(String url) {
		// Null passes straight through, so the Log.i calls receive null rather than an exception
		// from replaceAll.
		if (url == null)
			return null;
		// Case-insensitive match of "pwd=" plus everything up to the next "&" or the end of the
		// string. For example "x?uid=u&pwd=abc&r=5" becomes "x?uid=u&pwd=****&r=5". Only the
		// logged text changes; callers still fire the unmasked URL.
		return url.replaceAll("(?i)pwd=[^&]*", "pwd=****");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketdata);	 
		// The application object, cast to MaproGlobal, is where every task reads and writes tables
		// and session values such as user id, password and route code. Other screens see this
		// screen's downloads through it.
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.SelfieT = "M";
		appState.updateActivityLog("MarketData");
		// With appState.DMDCall set, a full master sync starts on opening the screen, without a
		// click. SyncMasters clears DMDCall at the start of doInBackground. The task starts before
		// lblProgress is looked up. That works because onPreExecute only shows a dialog, and
		// progress updates are queued on the main thread until onCreate returns.
		if (appState.DMDCall == true)
		{
			SyncMasters sm = new SyncMasters();
			sm.execute();
		}
		lblProgress = (TextView) findViewById(R.id.lblProgress);
		lblProgress.setText("");
		final TextView txtrps = (TextView) findViewById(R.id.txtrps); 
		// Refresh of master data. The user is asked first when data seems present, otherwise the
		// sync starts right away.
		txtrps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MaproGlobal appState = ((MaproGlobal) getApplicationContext());
				boolean refresh=false;
				
				String a = appState.GetContentsGenTable("COMPANYCONFIG");			
				String b = appState.GetContentsGenTable("CLUSTROUTESTBL");
				// Both COMPANYCONFIG and CLUSTROUTESTBL longer than five characters after trimming
				// counts as data already downloaded, so a confirmation is shown. If either is five
				// characters or fewer, the sync starts at once without asking.
				if (a.trim().length() > 5 && b.trim().length() > 5)
				{
					appState.strWarning = "Don't download the data on daily basis. It is required to download only when prices are changed. Do you really want to download data? " ;
					// In this branch refresh stays false, so only the dialog's Yes button starts
					// SyncMasters, and a second task is not started below as well.
					ShowConfirmationDownload("",appState.strWarning);
				}
				else{
					appState.TurnOnDataConnection();
					refresh=true;
				}
				if(refresh!=false){
					SyncMasters sync= new SyncMasters();
					sync.execute();
				}
			}
		});
		txtProdStkAdd = (TextView) findViewById(R.id.txtprodstkad);
		// SyncSchemeWithStock loops over the entries of the stored PRICEPTINDTBL table, which
		// SyncMasters writes. Data is turned on first so the fetches can reach the server.
		txtProdStkAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MaproGlobal appState = ((MaproGlobal) getApplicationContext());
				appState.TurnOnDataConnection();
				SyncSchemeWithStock  sSync = new SyncSchemeWithStock();
				sSync.execute();
			}
		});
		
		txtPrHis = (TextView) findViewById(R.id.txtprhis);
		// GetRetailerHistory fetches for appState.gRouteCode only, so the history belongs to the
		// route selected at the time of the click.
		txtPrHis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MaproGlobal appstate = ((MaproGlobal)getApplicationContext());
				appstate.TurnOnDataConnection();
				GetRetailerHistory retHis = new GetRetailerHistory();
				retHis.execute();
			}
		});
		
		TextView txtUnAssRetailers = (TextView) findViewById(R.id.txtretoutbills);
		txtUnAssRetailers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MaproGlobal appstate = ((MaproGlobal)getApplicationContext());
				// GetRetailerOutstandingBills reads the stored retailer list "route"+gRouteCode,
				// so with an empty route code an alert asking for a route is shown and nothing is
				// downloaded.
				if(appstate.gRouteCode.trim().equals(null) || (appstate.gRouteCode.trim().equals("")))
				{
					AlertDialog alertDialog = new AlertDialog.Builder(MarketData.this).create();
					alertDialog.setTitle("Select route first");
					alertDialog.setButton("OK",new DialogInterface.OnClickListener() {	  public void onClick(DialogInterface dialog, int which) {	 
					}
					});
					
					alertDialog.show();
				}
				else
				{	
					
					String strRouteName = appstate.GetContentsGenTable("route"+appstate.gRouteCode);
					strRouteName = strRouteName.trim();
					
					// The task starts only when the stored list for this route is non-empty. The
					// task repeats the same check itself and returns an empty result when it
					// fails.
					if(strRouteName.length() > 0)
					{
						appstate.TurnOnDataConnection();
					GetRetailerOutstandingBills getOutBills = new GetRetailerOutstandingBills();
					getOutBills.execute();
					}
					
				}
			}
		});
		
		final TextView txtUnAssRouteRets = (TextView) findViewById(R.id.txtunassrouterets);
		txtUnAssRouteRets.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				String tempAllRoutes = appState.GetContentsGenTable("ALLROUTES");
				int idxTemp = tempAllRoutes.indexOf("~");
				// idxTemp > 0 needs a "~" after the first character, so a list that is empty, has
				// no separator or starts with "~" leaves this screen as it is.
				if (idxTemp > 0)
				{
					// The flag and the two arrays are set before the UnAssignedRouteList screen
					// starts, since that is where they are consumed. finish() then removes this
					// screen from the back stack.
					appState.calledFromUnAssignedRoute = true;
					appState.arrUnAssRoutesForAddRetailer = appState.split(tempAllRoutes, "~");
					appState.arrUnAssRouteCodesForAddRetailer = appState.SplitReplaceArray(appState.arrUnAssRoutesForAddRetailer,"|",1, 0);
					Intent i= new Intent("com.example.mapro.UnAssignedRouteList");
					startActivity(i);
					finish();
				}
			}
		});
		
		TextView txtCompLogo = (TextView) findViewById(R.id.txtcomplogo);
		txtCompLogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				appState.TurnOnDataConnection();
				DownloadCompLogo get = new DownloadCompLogo();
				get.execute();
			}
		});
		
		TextView DownloadImages = (TextView) findViewById(R.id.txtprimages);
		DownloadImages.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				appState.TurnOnDataConnection();
				DownloadProductImages get = new DownloadProductImages();
				get.execute();
			}
		});
	}
	
	/**
	 * Shows a non-cancelable Yes/No dialog with the given message. Yes turns the data connection
	 * on and runs SyncMasters; No only logs. An exception while building or showing the dialog is
	 * swallowed, and then no sync starts.
	 */
	public void ShowConfirmationDownload(String Title, String message) {

		try {
			
					final AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(message);
					// Back presses and outside taps do not close the dialog, so the user has to
					// choose Yes or No.
					builder.setCancelable(false);
					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Log.i("In Confirmation OK", "No Clicked");

								}
								});

					// The sync starts only from this button, which keeps the onCreate click
					// handler from starting a second task.
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									MaproGlobal appState = ((MaproGlobal)getApplicationContext());
									appState.TurnOnDataConnection();
									SyncMasters sync= new SyncMasters();
									sync.execute();
								}
							});
							

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
					
		} catch (Exception e) {
	
		}

	}
	/**
	 * Builds the progress dialog for an id passed to showDialog. The Activity keeps the returned
	 * dialog per id, so each task's later dismissDialog with the same id closes it. Every dialog
	 * is non-cancelable, so it stays up until the task dismisses it. An id with no case returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog0,dialog2,dialog4,dialog5,dialog6;
		switch (id) {
		case progress_bar_history:
			dialog0 = new ProgressDialog(MarketData.this);
			dialog0.setMessage("Processing ...");
			dialog0.setTitle("Get Retailer History");
			dialog0.setProgress(0);
			dialog0.setCancelable(false);
			dialog0.show();
			return dialog0;
		case progress_bar_images:
			dialog2 = new ProgressDialog(MarketData.this);
			dialog2.setMessage("Processing ...");
			dialog2.setTitle("Downloading Images");
			dialog2.setProgress(0);
			dialog2.setCancelable(false);
			dialog2.show();
			return dialog2;
		case progress_sync_masters:
			dialog4 = new ProgressDialog(MarketData.this);
			dialog4.setMessage("Processing ...");
			dialog4.setTitle("Sync Masters");
			dialog4.setProgress(0);
			dialog4.setCancelable(false);
			dialog4.show();
			return dialog4;
		case progress_sync_scheme_with_stock:
			dialog5 = new ProgressDialog(MarketData.this);
			dialog5.setMessage("Processing ...");
			dialog5.setTitle("Sync Scheme With Stock");
			dialog5.setProgress(0);
			dialog5.setCancelable(false);
			dialog5.show();
			return dialog5;
		case progress_sync_outst_bills:
			dialog6 = new ProgressDialog(MarketData.this);
			dialog6.setMessage("Processing ...");
			dialog6.setTitle("Sync Outstanding Bills");
			dialog6.setProgress(0);
			dialog6.setCancelable(false);
			dialog6.show();
			return dialog6;
		default:
			return null;
		}

	}
	
	/**
	 * Downloads the stock-aware scheme tables. It fetches one STKPRICEPOINTSCHEME table, then for
	 * each stored price point a purchase-item list and a free-item list, stored as
	 * "SchemePurchaseItemsWS"+id and "SchemeFreeItemsWS"+id. The first failed fetch returns
	 * "error" and stops the task; tables already written stay stored.
	 */
	public class SyncSchemeWithStock extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the main thread before doInBackground starts. onPostExecute
			// dismisses it for both the success result and the error result.
			showDialog(progress_sync_scheme_with_stock);
			
		}
		protected String doInBackground(String... values) {
			
			 
			 // All URLs, credentials and storage calls below go through this application object,
			 // read from the background thread.
			 MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			 
			 try
			 {
				 String responseFromServer = "";
				 publishProgress("Downloading Schemes with stock");
				 
				 // PricePointSchemeWSURL is a static field of MaproGlobal, while most URLs in this
				 // file are instance fields of appState.
				 String CompulsoryParamsUrl = MaproGlobal.PricePointSchemeWSURL;
				 if (CompulsoryParamsUrl.indexOf("uid=") <= 0) {
						 CompulsoryParamsUrl += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
					}
					// Only spaces are percent-encoded; other characters in codes or credentials go
					// into the URL as they are.
					CompulsoryParamsUrl = CompulsoryParamsUrl.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParamsUrl));

					try {  Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParamsUrl));
					URL receivedDataUrl = new URL(CompulsoryParamsUrl);
					URLConnection receivedDataConnection = receivedDataUrl.openConnection();
					// Connect and read timeouts of 30 seconds each. A timeout throws into the
					// catch below, which turns the reply into "error".
					receivedDataConnection.setConnectTimeout(30000);
					receivedDataConnection.setReadTimeout(30000); 
					BufferedReader br = null;
						
						// 20000 is the reader's buffer size in characters, not a limit on the
						// reply length.
						br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
						Log.i("hi21234",  "hi221434");
						String Line;
						
						// Every line is buffered although only element 0 is used.
						while ((Line = br.readLine()) != null) 
						{
							Log.i("Line Read", Line);
							list_for_buffer.add(Line);
						}

						br.close();
							
					try{ 
						responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
					}
					catch(Exception e)
					{
						Log.i("Blank Response", "For : " + MaskPassword(CompulsoryParamsUrl));	
						responseFromServer = "";
					}
					Log.i("AddResponseGenTable.", responseFromServer);
					
							int index;
							// Anything from "<!DOCTYPE" on is dropped and the rest trimmed. For
							// example "A#1~B#2~<!DOCTYPE html>" becomes "A#1~B#2~", and a reply
							// that starts with the marker becomes empty.
							index = responseFromServer.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								String mainData = "";
								mainData = responseFromServer.substring(0, index)
									.trim(); 
								responseFromServer = mainData;
							}
						 
						// Clearing here keeps this reply's lines from being read as element 0 by
						// the next fetch.
						list_for_buffer.clear();
						Log.i("sResponse here ", responseFromServer);
						
					} catch (Exception e) { 
						publishProgress("Connection Timeout Please try again later..." + e.toString());
						Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
						// "error" is the sentinel that carries a failure to the check below. A
						// server reply whose first line is "error" in any case is handled the same
						// way.
						responseFromServer = "error";	
								
					}
					 if (responseFromServer.equalsIgnoreCase("error"))
						{
							return "error";
						}
					 
					Log.i("Response Obtained " + MaskPassword(CompulsoryParamsUrl), responseFromServer);
					// Written before the per-price-point loops, so this table stays stored even if
					// a later fetch fails.
					appState.WriteContentsToFile("STKPRICEPOINTSCHEME",responseFromServer);
					publishProgress("Sync Scheme with Stock  :" + "STKPRICEPOINTSCHEME");
					
					String strPricePointList = appState.GetContentsGenTable("PRICEPTINDTBL");//Price point table i.e.  pricepointindextbl
					// Each price point entry is split on "#": field 0 is the id used in table
					// names and sent as "ppid", and field 1 is sent as "pp". With fewer than two
					// fields, arrDetails[1] throws and the outer catch returns "error".
					String[] arrPriceList = appState.ArrayFromString(strPricePointList);
					int ppCount = arrPriceList.length;
					String[] arrDetails=new String[1];
					arrDetails[0]=""; 
					Log.i("FillSchwisePFItems", "Now Filling Scheme Purchase Items With Stock");
					
					// Purchase items for every price point are fetched before any free items, and
					// each table is written as soon as its reply arrives.
					for(int iLoopPricePoints=0; iLoopPricePoints < ppCount; iLoopPricePoints++){
						
						arrDetails = appState.split(arrPriceList[iLoopPricePoints], "#");
						 
						String CompulsoryParams3 = MaproGlobal.SchemePurchaseItemsPPWSURL + "&ppid=" + arrDetails[0] +"&pp=" + arrDetails[1];
						 // The "WS" suffix keeps these tables apart from "SchemePurchaseItems"+id,
						 // which SyncMasters writes from a different URL.
						 String route_header_tablename3 = "SchemePurchaseItemsWS" + arrDetails[0];
						 if (CompulsoryParams3.indexOf("uid=") <= 0) {
							 CompulsoryParams3 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
						}
						CompulsoryParams3 = CompulsoryParams3.replace(" ", "%20");
						Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams3));
						
						// Same fetch sequence as above: open with 30-second timeouts, buffer the
						// lines, keep the first, cut at "<!DOCTYPE", then clear the buffer.
						try {  
							Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams3));
							URL receivedDataUrl = new URL(CompulsoryParams3);
							URLConnection receivedDataConnection = receivedDataUrl.openConnection();
							receivedDataConnection.setConnectTimeout(30000);
							receivedDataConnection.setReadTimeout(30000); 
							BufferedReader br = null;
								
								br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
								Log.i("hi21234",  "hi221434");
								String Line;
								
								while ((Line = br.readLine()) != null) 
								{
									Log.i("Line Read", Line);
									list_for_buffer.add(Line);
								}

								br.close();
									
							try{ 
								responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
							}
							catch(Exception e)
							{
								Log.i("Blank Response r", "For : " + MaskPassword(CompulsoryParams3));	
								responseFromServer = "";
							}
							Log.i("..line1 ", responseFromServer);
							
									int index;
									index = responseFromServer.toString().indexOf("<!DOCTYPE");
									Log.i("index -- ", String.valueOf(index));
									if (index >= 0) {
										String mainData = "";
										mainData = responseFromServer.substring(0, index)
											.trim(); 
										responseFromServer = mainData;
									}
								 
								list_for_buffer.clear();
								Log.i("sResponse here in ", responseFromServer);
								
							} catch (Exception e) { 
								Log.i("Connection Timeout", "Please try again later..." + e.toString());
								Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
								responseFromServer = "error";	
										
							}

						
						// One failed price point ends the whole task, so the remaining price
						// points and the free-item loop are not fetched.
						if (responseFromServer.equalsIgnoreCase("error")) {
							return "error";
						}
										
						Log.i("Response ", responseFromServer);
						appState.WriteContentsToFile(route_header_tablename3, responseFromServer);
						publishProgress("Fill Schemewise Purchase Items  :" + route_header_tablename3);
					}
					 Log.i("FillSchwisePFItems", "Now Filling Scheme Free Items with Stock");
					 
						// Second pass over the same price point list, for free items, with the
						// same id and value fields.
						for(int iLoopPricePoints=0; iLoopPricePoints < ppCount; iLoopPricePoints++){
							
							arrDetails = appState.split(arrPriceList[iLoopPricePoints], "#");
							 
							String CompulsoryParams3 = MaproGlobal.SchemeFreeItemsPPWSURL + "&ppid=" + arrDetails[0] +"&pp=" + arrDetails[1];
							 // Free items are stored per price point id as "SchemeFreeItemsWS"+id,
							 // for example id 3 gives "SchemeFreeItemsWS3".
							 String route_header_tablename3 = "SchemeFreeItemsWS" + arrDetails[0];
							 if (CompulsoryParams3.indexOf("uid=") <= 0) {
								 CompulsoryParams3 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
							}
							CompulsoryParams3 = CompulsoryParams3.replace(" ", "%20");
							Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParamsUrl));
							
							try {  
								Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams3));
								URL receivedDataUrl = new URL(CompulsoryParams3);
								URLConnection receivedDataConnection = receivedDataUrl.openConnection();
								receivedDataConnection.setConnectTimeout(30000);
								receivedDataConnection.setReadTimeout(30000); 
								BufferedReader br = null;
									
									br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
									Log.i("hi21234",  "hi221434");
									String Line;
									
									while ((Line = br.readLine()) != null) 
									{
										Log.i("Line Read", Line);
										list_for_buffer.add(Line);
									}

									br.close();
										
								try{ 
									responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
								}
								catch(Exception e)
								{
									Log.i("Blank Response ", "For : " + MaskPassword(CompulsoryParams3));	
									responseFromServer = "";
								}
								Log.i("...line1 ", responseFromServer);
								
										int index;
										index = responseFromServer.toString().indexOf("<!DOCTYPE");
										Log.i("index -- ", String.valueOf(index));
										if (index >= 0) {
											String mainData = "";
											mainData = responseFromServer.substring(0, index)
												.trim(); 
											responseFromServer = mainData;
										}
									 
									list_for_buffer.clear();
									Log.i("sResponse here ", responseFromServer);
									
								} catch (Exception e) { 
									Log.i("Connection Timeout", "Please try again later..." + e.toString());
									Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
									responseFromServer = "error";	
											
								}

							
							if (responseFromServer.equalsIgnoreCase("error")) {
								return "error";
							}
							
							
							Log.i("Response Obtained ", responseFromServer);
							appState.WriteContentsToFile(route_header_tablename3, responseFromServer);
							
							publishProgress("Fill Schemewise Purchase Items  :" + route_header_tablename3);
						}
						// Any text other than "error" counts as success in onPostExecute.
						return "Sync Scheme with stock completed successfully";
			 }
			 catch (Exception e)
			 {
				 Log.i("Exception ", "In Scheme with stock   " + e.toString());	
				 
					publishProgress("Connection Timed out please try again later...");
						
					return "error";
					
			 }
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the main thread, so the label can be updated here. values[0] is the single
			// string each publishProgress call passes.
			lblProgress.setText(values[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Only the exact sentinel, compared without case, counts as failure.
			if (result.equalsIgnoreCase("error")) {
				lblProgress.setText("Connection has timed out please try again later...");
			}
			else
			{
				// The label ends with the fixed completion text because the second setText
				// replaces the first.
				lblProgress.setText(result);
				lblProgress.setText("Sync Scheme with stock completed successfully");
				AlertDialog alertDialog = new AlertDialog.Builder(MarketData.this).create();
	            alertDialog.setTitle("Sync Scheme with stock completed successfully");
	            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	             
	            alertDialog.show();
			}
			// Dismissed in both branches with the id onPreExecute passed to showDialog, after any
			// success alert has been shown.
			dismissDialog(progress_sync_scheme_with_stock);
		}
		
	}
	
	/**
	 * Full master download, run in stages: master tables, retailers and addresses of every cluster
	 * route, retailers of fantom routes, scheme purchase and free items, scheme rates with the
	 * LastUpdate and replacement lists, price lists, and then rebuilding SQLite tables from the
	 * stored text. Stages up to the scheme rates return "error" on their first failure. The price
	 * list stage only logs its exceptions.
	 */
	public class SyncMasters extends AsyncTask<String, String, String> {

		/**
		 * Name and reply lists are filled side by side, so the same index means the same table,
		 * while the tables are written to storage.
		 */
		ArrayList<String> SyncMastersTableName = new ArrayList<String>();
		ArrayList<String> SyncMastersResponse  = new ArrayList<String>();
		ArrayList<String> SyncRetailersRouteName = new ArrayList<String>();
		ArrayList<String> SyncRetailersRouteResponse  = new ArrayList<String>();
		ArrayList<String> SyncRetailersAddrName = new ArrayList<String>();
		ArrayList<String> SyncRetailersAddrResponse  = new ArrayList<String>();
		ArrayList<String> SyncSchemeRateName = new ArrayList<String>();
		ArrayList<String> SyncSchemeRateResponse  = new ArrayList<String>();  
		/**
		 * SyncSchemeRateCount holds the number of price point entries. It bounds the scheme-rate,
		 * LastUpdate and replacement-item loops.
		 */
		int SyncRetailersCount,SyncSchemeRateCount;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_sync_masters);
		}

		@SuppressLint("LongLogTag")
		@Override
		protected String doInBackground(String... values) {
			 // responseFromServer holds replies of the item, rate and price stages, and
			 // responseFromServer1 those of the master and retailer stages. Each fetch overwrites
			 // them before the error check.
			 String responseFromServer = "";	 
			 String responseFromServer1 = "";
			 
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			try{
				// DMDCall is cleared and DMDSTATUS set to START before any fetch. END is written
				// only after the last download stage, so a run that returns "error" early leaves
				// START stored.
				appState.DMDCall = false;
				appState.InitTableWithThis("DMDSTATUS", "START");
				// Runs before the loop, which builds the RetAddrStoreTBL and SELECTEDROUTERETAILER
				// URLs from appState.gRouteCode and sRoute.
				appState.GetRouteNameAndCodeFromStore();
				Log.i("Sync Masters","Started");
				String CompulsoryParams = "";
				publishProgress("Sync Masters Started...");
				
				
				// Each name is both the stored table name and the key that picks its URL below.
				// PRICEPTINDTBL, CLUSTROUTESTBL, FANTOMROUTES, SCHMASTERTBL, PRICEPTSCHTBL,
				// COMPETITORS and COMPETITORPRODUCTS must be stored in this stage because later
				// stages and the final rebuild read them back. Entries taken from appState fields
				// match a branch only when the field holds that branch's exact text, ignoring
				// case.
				String[] arrParams = { "COMPETITORS", //competitor master
						"SPNAME", //salesperson name
						"REPAUTHTBL", //Reporting to Authority Name/mob
						"CatMasterCFBTBL", //item category table for competitor feedback
						"CATSUBCATS", //item categories w subcats
						"OTHERORDERREASONMASTERTBL", //other order reason master
						"SELECTEDROUTERETAILER", //retailers on selected route
						"PRICEPTINDTBL", //pricepoint table url index 
						"PRICEPTSCHTBL", //pricepoint and schemes
						"COMPANYCONFIG", //company config
						"BUSCATTBL", //business category tbl
						"CLUSTROUTESTBL", //routes under cluster table
						"NOORDRSNTBL", //no order reasons
						"RetAddrStoreTBL", //retailer addres store
						"SCHSLABTBL", //scheme slab
						"SCHMASTERTBL", //scheme master orig
						"ERGRITEMSTBL", //ergr itemstbl
						"ITEMCATTBL", //item category table
		                "SCHINFOTBL",
		                "REPLITEMSTBL",
		                "NOSTOCKTAKINGTBL",
		                "RETCOMPFLDSTBL",
		                "NONORPARTIALPAYMENTREASONMASTER",
		                "REPORTINGTOAUTHEMAIL",
		                appState.StateHSN,
		                appState.AllItemsHSNCodes,
		                "ALLROUTES",
		                appState.EditRoutePlanValues,
		                appState.ShowUserRouteList,
		                appState.UserMessages,
		                "FANTOMROUTES",
		                "COMPETITORPRODUCTS",
		                "SALESPERSONBUSINESSCAT",
		                "AllowStoreVisitSequence",
					};
				 
				// Logs the whole table list, one name per line, before any fetch.
				Log.i("Params Value", appState.ConvertArrayToString(arrParams, "\n"));
				for(int iLoopRecords = 0; iLoopRecords < arrParams.length; iLoopRecords++ )
				{ 
					// The list holds 34 names, so progress reads from "1/34" to "34/34".
					String route_header_tablename = arrParams[iLoopRecords].toString();
					// CATSUBCATS and RetAddrStoreTBL are checked before the long chain. The
					// address URL gets "&route=" plus the current route code.
					if (arrParams[iLoopRecords].equalsIgnoreCase("CATSUBCATS")) {
						CompulsoryParams = MaproGlobal.CatWiseSubCatURL;
					}
					else if (route_header_tablename.equalsIgnoreCase("RetAddrStoreTBL")) {
						// RetailerAddressURL is static on MaproGlobal. The cluster-route stage
						// later reuses it with each route code instead of gRouteCode.
						CompulsoryParams = MaproGlobal.RetailerAddressURL + "&route=" + appState.gRouteCode;
					}
					else {
				
						if (arrParams[iLoopRecords].equalsIgnoreCase("SPNAME")){
							CompulsoryParams = appState.SalesPersonNameURL;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("COMPETITORS")) {
							CompulsoryParams = MaproGlobal.CompetitorsMasterURL;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("COMPETITORPRODUCTS")) {
							CompulsoryParams = MaproGlobal.CompetitorProductsURL;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("SALESPERSONBUSINESSCAT")) {
							CompulsoryParams = appState.SalesPersonBusinessCatURL;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("CLUSTROUTESTBL")) {
							CompulsoryParams = appState.RouteListURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("ALLROUTES")) {
							CompulsoryParams = appState.GetAllRoutesListURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("COMPANYCONFIG")) {
							CompulsoryParams = MaproGlobal.CompanyConfigURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("SCHMASTERTBL")) {
							CompulsoryParams = appState.SchemeMasterURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("BUSCATTBL")) {
							CompulsoryParams = appState.BusinessCatMasterURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("PRICEPTINDTBL")) {
							CompulsoryParams = appState.PricePointIndexURL  ;
						}		
						else if (arrParams[iLoopRecords].equalsIgnoreCase("ITEMCATTBL")) {
							CompulsoryParams = appState.ItemCateoryMasterURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("ERGRITEMSTBL")) {
							CompulsoryParams = appState.ERGRItemListURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("NOORDRSNTBL")) {
							CompulsoryParams = appState.GetNoOrderReasonsListURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("SCHSLABTBL")) {
							CompulsoryParams = appState.SchemeSlabURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("StateHSN")) {
							CompulsoryParams = appState.GetStateHSNURL  ;
						}
						
						else if (arrParams[iLoopRecords].equalsIgnoreCase("UserMessages")) {
							CompulsoryParams = appState.GetMessageForUser  ;
						}
						
						else if (arrParams[iLoopRecords].equalsIgnoreCase("AllItemsHSNCodes")) {
							CompulsoryParams = appState.GetAllItemsHSNCodesURL  ;
						}
							
						else if (arrParams[iLoopRecords].equalsIgnoreCase("REPAUTHTBL")) {
							CompulsoryParams = appState.GetReportingToAuthorityURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("CatMasterCFBTBL")) {
							CompulsoryParams = MaproGlobal.ItemCateoryForCompFBURL  ;
						}				
						else if (arrParams[iLoopRecords].equalsIgnoreCase("SCHINFOTBL")) {
							CompulsoryParams = appState.SchemeInfoURL  ;
						}		
						else if (arrParams[iLoopRecords].equalsIgnoreCase("PRICEPTSCHTBL")) {
							CompulsoryParams = appState.PricePointSchemeURL  ;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("REPLITEMSTBL")) {
							CompulsoryParams = appState.ReplacementOrderURL  ;
						}		
						else if (arrParams[iLoopRecords].equalsIgnoreCase("OTHERORDERREASONMASTERTBL")) {
							CompulsoryParams = appState.OtherOrderReasonURL  ;
						}		
						else if (arrParams[iLoopRecords].equalsIgnoreCase("NOSTOCKTAKINGTBL")) {
							CompulsoryParams = appState.SetStockTakingURL  ;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("RETCOMPFLDSTBL")) {
							CompulsoryParams = appState.RetCompulsoryFieldsURL  ;
						}	
						else if (arrParams[iLoopRecords].equalsIgnoreCase("NONORPARTIALPAYMENTREASONMASTER")) {
							CompulsoryParams = appState.NoPaymentReasonURL  ;
						}		
						else if (arrParams[iLoopRecords].equalsIgnoreCase("REPORTINGTOAUTHEMAIL")) {
							CompulsoryParams = appState.GetReportingAuthorityEmailURL  ;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("FANTOMROUTES")) {
							CompulsoryParams = appState.GetFantomRoutesURL  ;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("AllowStoreVisitSequence")) {
							CompulsoryParams = appState.GetStoreVisitSequenceURL  ;
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("SELECTEDROUTERETAILER")) 	{
							// With no selected route the base URL is fired without a route
							// parameter and the label says so. In both cases the URL used is kept
							// in appState.sSelectedRouteURLCalled.
							if (appState.sRoute.equals("") || appState.sRoute=="" ){
								publishProgress(" No Route Selected ");
								SelectedRetailer = true;
								appState.sSelectedRouteURLCalled = appState.SelectedRouteRetailerURL;
								CompulsoryParams = appState.sSelectedRouteURLCalled;
							}
							else{
							SelectedRetailer = true;
							appState.sSelectedRouteURLCalled = appState.SelectedRouteRetailerURL + "&route=" + appState.gRouteCode ;
							CompulsoryParams = appState.sSelectedRouteURLCalled;
							}
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("EditRoutePlanValues")) 	{
							// Both route-plan URLs are built from the server address and
							// GetRoutePlan. They differ only in "all=yes" versus "all=no".
							CompulsoryParams = "http://"+appState.sIPAddress+appState.GetRoutePlan+"&all=yes";
						}
						else if (arrParams[iLoopRecords].equalsIgnoreCase("ShowUserRouteList")) 	{
							CompulsoryParams = "http://"+appState.sIPAddress+appState.GetRoutePlan+"&all=no";
						}
					}
					if (CompulsoryParams.indexOf("uid=") <= 0) {
						// When sUserId is empty, the login name and password are copied into
						// sUserId and sPwd. Since they stay in appState, every later URL in this
						// run uses them. A null sUserId does not take this path, because
						// "".equals(null) is false.
						if("".equals(appState.sUserId))	{
							appState.sUserId = appState.gUserName; 
							appState.sPwd = appState.gPassword;
						}
						CompulsoryParams += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
					}
					// Encoding happens after the credentials are appended, so spaces inside them
					// are encoded too.
					CompulsoryParams = CompulsoryParams.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams));
					
					
					// fileExist is the stored content of this table. Together with
					// UrlExistInFiredUrlsArrayList it decides whether the fetch is skipped.
					String fileExist = appState.GetContentsGenTable(route_header_tablename);
				    
					// A skipped entry uses continue, so it is neither rewritten nor added to
					// SyncMastersTableName, and only progress is published.
					if (UrlExistInFiredUrlsArrayList(CompulsoryParams) && fileExist.trim() != ""	&&  !fileExist.trim().equals(null)) {
						 
						// Progress counts from 1, for example the third entry shows "3/34".
						publishProgress("Sync Masters Processing :  " + (iLoopRecords + 1) + "/" + arrParams.length);
						continue;
					}
					else {
						Log.i("Getting Response", "From Common Function");
						try {  Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams));
							URL receivedDataUrl = new URL(CompulsoryParams);
							URLConnection receivedDataConnection = receivedDataUrl.openConnection();
							receivedDataConnection.setConnectTimeout(30000);
							// Master tables get a 300-second read timeout, ten times the 30
							// seconds used elsewhere, with 30 seconds to connect.
							receivedDataConnection.setReadTimeout(300000); 
							BufferedReader br = null;
								
								br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
								Log.i("hi21234",  "hi221434");
								String Line;
								
								while ((Line = br.readLine()) != null) 
								{
									Log.i("Line Read", Line);
									list_for_buffer.add(Line);
								}

								br.close();
									
							try{ 
								responseFromServer1 = list_for_buffer.get(0).toString(); // throws when the server returned no lines
							}
							catch(Exception e)
							{
								Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams));	
								responseFromServer1 = "";
							}
							Log.i("AddResponseGenTable...line1 ", responseFromServer1);
							
									int index;
									index = responseFromServer1.toString().indexOf("<!DOCTYPE");
									Log.i("index -- ", String.valueOf(index));
									if (index >= 0) {
										String mainData = "";
										mainData = responseFromServer1.substring(0, index)
											.trim(); 
										responseFromServer1 = mainData;
									}
								 
								list_for_buffer.clear();
								Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer1);
								// After a successful read the URL is appended to
								// appState.arrUrlsFiredSuccessfully. Adding at index size() puts
								// it at the end.
								int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
								appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams);
							} catch (Exception e) { 
								Log.i("Connection Timeout", "Please try again later..." + e.toString());
								Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
								responseFromServer1 = "error";	
								
							}

						
						Log.i("Response Obtained for :  " + route_header_tablename, responseFromServer1);
					}
					// A failure on any master table ends the whole task with "error" before the
					// retailer stages start. Tables fetched so far stay stored.
					if (responseFromServer1.equalsIgnoreCase("error")) {
						return "error";
					}
					
					// Recorded in the parallel lists before the reply is written below.
					SyncMastersTableName.add(route_header_tablename);
					SyncMastersResponse .add(responseFromServer1);
					// The selected route's retailer list is not written as received. It is kept in
					// sRespGotSelectedRouteRetailer and filtered into a pending-retailer list.
					if (route_header_tablename.equalsIgnoreCase("SELECTEDROUTERETAILER")) {
						ArrayList<String> arrValuesTemp = new ArrayList<String>();
						appState.sRespGotSelectedRouteRetailer=responseFromServer1;			
						
						Log.i("Value of Selected Route Retailes", appState.sRespGotSelectedRouteRetailer);
						// Filtering runs only if a "~" appears after the first character. A reply
						// without it leaves PendingRetailerTBL and the route table as they were.
						if(appState.sRespGotSelectedRouteRetailer.indexOf("~")>0){
							arrValuesTemp=appState.ArrayListFromString(appState.sRespGotSelectedRouteRetailer, "~");
							
							int size=arrValuesTemp.size();
							String pendingRetailers="";
							for(int i=0;i<size;i++){
								StringTokenizer st;
								 String temp=arrValuesTemp.get(i);
								 // Records whose first "#" is missing or at position 0 are
								 // dropped. The first "#" token is the retailer id, and retailers
								 // already in the ordered or no-order lists are left out. For
								 // example, with R1 ordered, "R1#a~R2#b~" yields "R2#b~".
								 if(temp.indexOf("#")>0){
									 st = new StringTokenizer(temp,"#");
										String RetId=st.nextToken();
										if(appState.RetailerExistsInOrderedRetailers(RetId)|| appState.RetailerExistsInNOOrderedRetailers(RetId))
											continue;
										// With modern trade options on, field 39 of the record,
										// counting from 0, must be "Y" in any case. A record with
										// fewer than 40 fields throws, and the stage's catch
										// returns "error".
										if (appState.bModernTradeOptionsForSP) {
											String[] retData = appState.split( temp, "#" );
											if( retData[39].trim().equalsIgnoreCase("Y"))
												pendingRetailers+=temp+"~";
										}else
											pendingRetailers+=temp+"~";
								 }
							}
							// The same filtered text, each record ending in "~", goes to
							// PendingRetailerTBL and to "route"+gRouteCode.
							appState.InitTableWithThis("PendingRetailerTBL", pendingRetailers);
							appState.InitTableWithThis("route"+appState.gRouteCode, pendingRetailers);
							
							// Runs only after both pending tables are stored. The route string of
							// ordered retailers is passed to
							// FillRoutesStoresWithRoutesOfPendingRetailers.
							String OrderedRoutes=appState.GetRetRouteStrForOrderedRets();
							appState.FillRoutesStoresWithRoutesOfPendingRetailers(OrderedRoutes);
						}
					}
                    else if (route_header_tablename.equalsIgnoreCase("SALESPERSONBUSINESSCAT")) {
                       
						// The business category is kept trimmed, both as a table and in
						// gSalesPersonBusinessCategory. onPostExecute compares it with a
						// COMPANYCONFIG field.
						appState.InitTableWithThis("SALESPERSONBUSINESSCAT", responseFromServer1.trim());
						appState.gSalesPersonBusinessCategory=responseFromServer1.trim();	
                    }
					else{
						// Every other master reply is written as received, after the DOCTYPE cut.
						appState.WriteContentsToFile(route_header_tablename, responseFromServer1);
					}
					// Progress is also published after a fetched table, in the same "n/34" format
					// as the skip branch.
					publishProgress("Sync Masters Processing :  " + (iLoopRecords + 1) + "/" + arrParams.length);
				
				}
				// Runs once, after the loop has stored every master table.
				appState.FillCategorywiseItemsRecordstores();
			}
			catch(Exception e){
				Log.i("Exception in Sync Masters",""+e.toString());
				return	 "error"; 
			}

			try {
				Log.i("Sync Retailers","Started");
				publishProgress("Sync Retailers Started");
				Log.i("In FillRetailersOfAllRoutes...","Start");
				// The cluster route list comes from CLUSTROUTESTBL, stored in the master stage.
				// arrRouteSearch and arrRouteSearchCode are rebuilt only when the list contains
				// "~"; otherwise whatever those appState lists already hold is used as the route
				// set.
				appState.sRouteList = appState.GetContentsGenTable("CLUSTROUTESTBL");
				int idxRoutes = appState.sRouteList.indexOf("~");
				if (idxRoutes >= 0)
				{
					appState.arrRouteSearch = appState.splitToArrayList(appState.sRouteList, "~");
					appState.arrRouteSearchCode = appState.SplitReplaceArrayList(appState.arrRouteSearch,"|",1, 0);
				}
				int routeCount = appState.arrRouteSearch.size();
				String route_table_name2 = "";String CompulsoryParams2;

				// First pass: one retailer list per cluster route code.
				for(int iLoopRecords = 0; iLoopRecords < routeCount; iLoopRecords++ )
				{
					Log.i("appState.arrRouteSearchCode.get(i1) ==", appState.arrRouteSearchCode.get(iLoopRecords));
					// The reply is stored as "route" plus the code, for example code 12 gives
					// table "route12".
					CompulsoryParams2 = appState.SelectedRouteRetailerURL + "&route=" + appState.arrRouteSearchCode.get(iLoopRecords);
					route_table_name2 = "route" + appState.arrRouteSearchCode.get(iLoopRecords);
					if (CompulsoryParams2.indexOf("uid=") <= 0) {
						CompulsoryParams2 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
					}
					CompulsoryParams2 = CompulsoryParams2.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams2));

					String FileOutput = appState.GetContentsGenTable(route_table_name2);
					// The skip branch sets responseFromServer1 to "" before the shared write below
					// the if.
					if (UrlExistInFiredUrlsArrayList(CompulsoryParams2) && FileOutput.trim() != ""	&&  !FileOutput.trim().equals(null)) {
						publishProgress("Sync Retailers Part I ...  " + ( iLoopRecords + 1) + "/" + routeCount);
						responseFromServer1 = "";
					}
					else {
						try {  Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams2));
						URL receivedDataUrl = new URL(CompulsoryParams2);
						URLConnection receivedDataConnection = receivedDataUrl.openConnection();
						receivedDataConnection.setConnectTimeout(30000);
						// These per-route fetches use 30-second timeouts, unlike the 300-second
						// read timeout of the master tables.
						receivedDataConnection.setReadTimeout(30000); 
						BufferedReader br = null;
							
							br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
							Log.i("hi21234",  "hi221434");
							String Line;
							
							while ((Line = br.readLine()) != null) 
							{
								Log.i("Line Read", Line);
								list_for_buffer.add(Line);
							}

							br.close();
								
						try{ 
							responseFromServer1 = list_for_buffer.get(0).toString(); // throws when the server returned no lines
						}
						catch(Exception e)
						{
							Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams2));	
							responseFromServer1 = "";
						}
						Log.i("AddResponseGenTable...line1 ", responseFromServer1);
						
								int index;
								index = responseFromServer1.toString().indexOf("<!DOCTYPE");
								Log.i("index -- ", String.valueOf(index));
								if (index >= 0) {
									String mainData = "";
									mainData = responseFromServer1.substring(0, index)
										.trim(); 
									responseFromServer1 = mainData;
								}
							 
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer1);
							int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
							appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams2);
						} catch (Exception e) { 
							Log.i("Connection Timeout", "Please try again later..." + e.toString());
							Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
							responseFromServer1 = "error";	
							
						}
					}
					Log.i("Response Obtained", "" + responseFromServer1);
					if (responseFromServer1.equalsIgnoreCase("error")) {
						return "error";
					}
					// Written in the background thread as soon as each route's reply passes the
					// error check.
					appState.WriteContentsToFile(route_table_name2, responseFromServer1);
					Log.i("Completed For " + route_table_name2, responseFromServer1);
					publishProgress("Sync Retailers Part I ...  " + ( iLoopRecords + 1 ) + "/" + routeCount);
				}

				Log.i("FillRetsOfAllRoutes","Now Filling Addr Stores");
				
				// Second pass over the same route codes, fetching addresses. They are stored as
				// "addr"+code and also collected in SyncRetailersAddrName and
				// SyncRetailersAddrResponse.
				for(int iLoopRecords = 0; iLoopRecords < routeCount; iLoopRecords++ )
				{ 
					CompulsoryParams2 = MaproGlobal.RetailerAddressURL + "&route=" + appState.arrRouteSearchCode.get(iLoopRecords);
					Log.i("RetailerAddressURL1 = ", MaskPassword(CompulsoryParams2));
					// For code 12 the table is "addr12", next to "route12" from the first pass.
					route_table_name2 = "addr" + appState.arrRouteSearchCode.get(iLoopRecords);
					if (CompulsoryParams2.indexOf("uid=") <= 0) {
						CompulsoryParams2 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
					}
					CompulsoryParams2 = CompulsoryParams2.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams2));
					
					String FileOutput = appState.GetContentsGenTable(route_table_name2);
						if (UrlExistInFiredUrlsArrayList(CompulsoryParams2) && FileOutput.trim() != ""	&&  !FileOutput.trim().equals(null)) {
							publishProgress("Sync Retailers Part II ...  " + ( iLoopRecords + 1) + "/" + routeCount);
							responseFromServer1 = "";
					}
					else {
						try {  Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams2));
						URL receivedDataUrl = new URL(CompulsoryParams2);
						URLConnection receivedDataConnection = receivedDataUrl.openConnection();
						receivedDataConnection.setConnectTimeout(30000);
						receivedDataConnection.setReadTimeout(30000); 
						BufferedReader br = null;
							
							br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
							Log.i("hi21234",  "hi221434");
							String Line;
							
							while ((Line = br.readLine()) != null) 
							{
								Log.i("Line Read", Line);
								list_for_buffer.add(Line);
							}

							br.close();
								
						try{ 
							responseFromServer1 = list_for_buffer.get(0).toString(); // throws when the server returned no lines
						}
						catch(Exception e)
						{
							Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams2));	
							responseFromServer1 = "";
						}
						Log.i("AddResponseGenTable...line1 ", responseFromServer1);
						
								int index;
								index = responseFromServer1.toString().indexOf("<!DOCTYPE");
								Log.i("index -- ", String.valueOf(index));
								if (index >= 0) {
									String mainData = "";
									mainData = responseFromServer1.substring(0, index)
										.trim(); 
									responseFromServer1 = mainData;
								}
							 
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer1);
							int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
							appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams2);
						} catch (Exception e) { 
							Log.i("Connection Timeout", "Please try again later..." + e.toString());
							Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
							responseFromServer1 = "error";	
							
						}
					}
					if (responseFromServer1.equalsIgnoreCase("error")) {
						return "error";
					}	
					
					// The two lists grow by one entry per route, in route order.
					SyncRetailersAddrName .add(route_table_name2);
					SyncRetailersAddrResponse .add(responseFromServer1);
					appState.WriteContentsToFile(route_table_name2, responseFromServer1);
					 
					publishProgress("Sync Retailers Part II ...  " + ( iLoopRecords + 1 ) + "/" + routeCount);
				}
			}
			catch(Exception e){
				Log.i("Exception Occured", "In Sync Retailers .. " + e.toString());
				return "error";
			}

			try {
				Log.i("In FillRetailersOfFantomRoutes...","Start");
				String route_table_name1 = "";
				String CompulsoryParams1;
				// sRouteList is reused here, so after this stage it holds the fantom route list
				// and no longer the cluster routes.
				appState.sRouteList = appState.GetContentsGenTable("FANTOMROUTES");
				 int idx = appState.sRouteList.indexOf("~");
				 if (idx >= 0 )
				 {
					 appState.arrFantomRoutes = appState.splitToArrayList(appState.sRouteList, "~");
					 appState.arrFantomRouteCodes = appState.SplitReplaceArrayList(appState.arrFantomRoutes,"|",1, 0);					  
				 }
				int fantomCount = appState.arrFantomRoutes.size();
				
				// The fantom route count comes from arrFantomRoutes, which is rebuilt only when
				// the stored list contains "~".
				for(int iLoopRecords = 0; iLoopRecords < fantomCount; iLoopRecords++ )
				{
					Log.i("appState.arrFantomRouteCodes.get(i1) ==", appState.arrFantomRouteCodes.get(iLoopRecords));
					// Fantom route retailers have their own URL but are stored under the same
					// "route"+code naming as cluster routes.
					CompulsoryParams1 = appState.GetFantomRouteRetailersURL+ "&route=" + appState.arrFantomRouteCodes.get(iLoopRecords);
					
					route_table_name1 = "route"+appState.arrFantomRouteCodes.get(iLoopRecords);
					 
					if (CompulsoryParams1.indexOf("uid=") <= 0) {
						CompulsoryParams1 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
					}
					CompulsoryParams1 = CompulsoryParams1.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams1));
					
					String FileOutput = appState.GetContentsGenTable(route_table_name1);
					if (UrlExistInFiredUrlsArrayList(CompulsoryParams1) && FileOutput.trim() != ""	&&  !FileOutput.trim().equals(null)) {
							 
						publishProgress("Sync Retailers Part III ...  " + ( iLoopRecords + 1) + "/" + fantomCount);
						responseFromServer1 = "";
						
					}
					else {
						try {  Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams1));
						URL receivedDataUrl = new URL(CompulsoryParams1);
						URLConnection receivedDataConnection = receivedDataUrl.openConnection();
						receivedDataConnection.setConnectTimeout(30000);
						receivedDataConnection.setReadTimeout(30000); 
						BufferedReader br = null;
							
							br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
							Log.i("hi21234",  "hi221434");
							String Line;
							
							while ((Line = br.readLine()) != null) 
							{
								Log.i("Line Read", Line);
								list_for_buffer.add(Line);
							}

							br.close();
								
						try{ 
							responseFromServer1 = list_for_buffer.get(0).toString(); // throws when the server returned no lines
						}
						catch(Exception e)
						{
							Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams1));	
							responseFromServer1 = "";
						}
						Log.i("AddResponseGenTable...line1 ", responseFromServer1);
						
								int index;
								index = responseFromServer1.toString().indexOf("<!DOCTYPE");
								Log.i("index -- ", String.valueOf(index));
								if (index >= 0) {
									String mainData = "";
									mainData = responseFromServer1.substring(0, index)
										.trim(); 
									responseFromServer1 = mainData;
								}
							 
							list_for_buffer.clear();
							Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer1);
							int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
							appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams1);
						} catch (Exception e) { 
							Log.i("Connection Timeout", "Please try again later..." + e.toString());
							Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
							responseFromServer1 = "error";	
							
						}
					}
				
					Log.i("Response Obtained", "" + responseFromServer1);
					if (responseFromServer1.equalsIgnoreCase("error")) {
						return "error";
					}	
					
					// A fantom code equal to a cluster code writes the same "route"+code table,
					// and the later write replaces the earlier one.
					appState.WriteContentsToFile(route_table_name1, responseFromServer1);
					Log.i("Completed For " + route_table_name1, responseFromServer1);
					
					publishProgress("Sync Retailers Part III ...  " + ( iLoopRecords + 1 ) + "/" + fantomCount);
				}
			}
			catch(Exception e){
				Log.i("Exception Occured", "In Sync Retailers .. " + e.toString());
				return "error";
			}
					
			try {
				Log.i("Starting","Sync Purchase and Free Items" );	

				publishProgress("Downloading Purchase Items");
				 String CompulsoryParams3 = "" ;
				 String route_header_tablename3 = "";
				
				String[] arrDetails=new String[1];
				arrDetails[0]="";
				
				// The price point list is read again from its stored table in each stage instead
				// of being kept in a variable.
				String strPricePointList = appState.GetContentsGenTable("PRICEPTINDTBL");//Price point table i.e.  pricepointindextbl
				String[] arrPriceList = appState.ArrayFromString(strPricePointList);
				int ppCount = arrPriceList.length;
				
				for(int iLoopPricePoints=0; iLoopPricePoints < ppCount; iLoopPricePoints++){
					
					arrDetails = appState.split(arrPriceList[iLoopPricePoints], "#");
					 
					// The table name uses field 0, the id, while the URL sends both fields. For
					// example entry "3#PP30" gives "&ppid=3&pp=PP30" and table
					// "SchemePurchaseItems3".
					CompulsoryParams3 = appState.SchemePurchaseItemsPPURL +  "&ppid=" + arrDetails[0] + "&pp=" + arrDetails[1];
					 route_header_tablename3 = "SchemePurchaseItems" + arrDetails[0];
					 if (CompulsoryParams3.indexOf("uid=") <= 0) {
						 CompulsoryParams3 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
					}
					CompulsoryParams3 = CompulsoryParams3.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams3));
					
					String fileExist = appState.GetContentsGenTable(route_header_tablename3);
					
					String Line;
					
					// The skip test needs both a recorded URL and non-empty stored content for
					// this table.
					if (UrlExistInFiredUrlsArrayList(CompulsoryParams3) && fileExist.trim() != ""	&&  !fileExist.trim().equals(null)) {
						 
						publishProgress("Purchase Items Completed ...  " + (iLoopPricePoints + 1) + "/" + ppCount);
						
						
						bSkippedSync = true;
						
					}
					else {
						// Marked as fetched before the request, so an error still leaves
						// bSkippedSync false.
						bSkippedSync = false;
						try {  
							Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams3));
							URL receivedDataUrl = new URL(CompulsoryParams3);
							URLConnection receivedDataConnection = receivedDataUrl.openConnection();
							receivedDataConnection.setConnectTimeout(30000);
							receivedDataConnection.setReadTimeout(30000); 
							BufferedReader br = null;
								
								br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
								Log.i("hi21234",  "hi221434");
								 
								
								while ((Line = br.readLine()) != null) 
								{
									Log.i("Line Read", Line);
									list_for_buffer.add(Line);
								}

								br.close();
									
							try{ 
								responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
							}
							catch(Exception e)
							{
								Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams3));	
								responseFromServer = "";
							}
							Log.i("AddResponseGenTable...line1 ", responseFromServer);
							
									int index;
									index = responseFromServer.toString().indexOf("<!DOCTYPE");
									Log.i("index -- ", String.valueOf(index));
									if (index >= 0) {
										String mainData = "";
										mainData = responseFromServer.substring(0, index)
											.trim(); 
										responseFromServer = mainData;
									}
								 
								list_for_buffer.clear();
								Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer);
								int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
								appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams3);
							} catch (Exception e) { 
								Log.i("Connection Timeout", "Please try again later..." + e.toString());
								Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
								responseFromServer = "error";	
								
							}

						
					}
					// The error check sits outside the fetch try block, so the skip path and a
					// successful fetch both reach the write.
					if (responseFromServer.equalsIgnoreCase("error"))
					{
						return "error";
					}
					
					Log.i("Response Obtained For Url" + MaskPassword(CompulsoryParams3), responseFromServer);
					appState.WriteContentsToFile(route_header_tablename3, responseFromServer);
					responseFromServer = "";
					publishProgress("Purchase Items Completed ...  " + (iLoopPricePoints+1) + "/" + ppCount);
					
					
				}
				
				 Log.i("FillSchwisePFItems", "Now Filling Scheme Free Items");
				 
				 publishProgress("Downloading Free Items");
					
					// Free items are fetched only after every price point's purchase items have
					// been written.
					for(int iLoopPricePoints=0; iLoopPricePoints < ppCount; iLoopPricePoints++){
						
						arrDetails = appState.split(arrPriceList[iLoopPricePoints], "#");
						 
						CompulsoryParams3 = appState.SchemeFreeItemsPPURL + "&ppid=" + arrDetails[0] + "&pp=" + arrDetails[1];
						
						 // Stored as "SchemeFreeItems"+id, without the "WS" suffix that
						 // SyncSchemeWithStock uses.
						 route_header_tablename3 = "SchemeFreeItems" + arrDetails[0];
						 if (CompulsoryParams3.indexOf("uid=") <= 0) {
							 CompulsoryParams3 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
						}
						CompulsoryParams3 = CompulsoryParams3.replace(" ", "%20");
						Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams3));
										
						String fileExist = appState.GetContentsGenTable(route_header_tablename3);
						
						String Line;
						
						if (UrlExistInFiredUrlsArrayList(CompulsoryParams3) && fileExist.trim() != ""	&&  !fileExist.trim().equals(null)) {
							 
							publishProgress("Free Items Completed ...  " + (iLoopPricePoints+ 1) + "/" + ppCount);
							
							
							bSkippedSync = true;
							responseFromServer = "";
							
						}
						else {
							bSkippedSync=false;
							try {  
								Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams3));
								URL receivedDataUrl = new URL(CompulsoryParams3);
								URLConnection receivedDataConnection = receivedDataUrl.openConnection();
								receivedDataConnection.setConnectTimeout(30000);
								receivedDataConnection.setReadTimeout(30000); 
								BufferedReader br = null;
									
									br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
									Log.i("hi21234",  "hi221434");
									 
									
									while ((Line = br.readLine()) != null) 
									{
										Log.i("Line Read", Line);
										list_for_buffer.add(Line);
									}
	
									br.close();
										
								try{ 
									responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
								}
								catch(Exception e)
								{
									Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams3));	
									responseFromServer = "";
								}
								Log.i("AddResponseGenTable...line1 ", responseFromServer);
								
										int index;
										index = responseFromServer.toString().indexOf("<!DOCTYPE");
										Log.i("index -- ", String.valueOf(index));
										if (index >= 0) {
											String mainData = "";
											mainData = responseFromServer.substring(0, index)
												.trim(); 
											responseFromServer = mainData;
										}
									 
									list_for_buffer.clear();
									Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer);
									int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
									appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams3);
								} catch (Exception e) { 
									Log.i("Connection Timeout", "Please try again later..." + e.toString());
									Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
									responseFromServer = "error";	
									
								}

							
						}
						if (responseFromServer.equalsIgnoreCase("error")) {
							return "error";
						}
						Log.i("Response Obtained for Url:  " + MaskPassword(CompulsoryParams3), responseFromServer);
						appState.WriteContentsToFile(route_header_tablename3, responseFromServer);
						
						publishProgress("Free Items Completed ...  " + (iLoopPricePoints + 1) + "/" + ppCount);
						
						
					}
			}
			catch(Exception e){
				Log.i("Exception Occured ", "In Sync Purchase and free items...." + e.toString());
				publishProgress("Exception Occured in Sync Purchase and Free Items ...");
				return "error";
			}

			try {
					String[] arrDetails = new String[1]; 
					arrDetails[0] = "";
					
					
					Log.i("Starting ", "Sync Scheme Rates");				
					 String CompulsoryParams4 =  "";
					 String route_header_tablename4 = "" ;
					
					String strPricePointList = appState.GetContentsGenTable("PRICEPTINDTBL");//Price point table i.e.  pricepointindextbl
					Log.i("sPricePoints", "   " + strPricePointList);
					String[] arrPriceList = appState.ArrayFromString(strPricePointList);
					
					// One scheme-rate fetch per price point entry. The same count bounds the
					// LastUpdate and replacement loops.
					SyncSchemeRateCount=arrPriceList.length; 
					
					Log.i("FillSchwisePFItems", "Now Filling Scheme rates");
					
					for(int iLoopPricePoints=0; iLoopPricePoints <SyncSchemeRateCount; iLoopPricePoints++){
						
						arrDetails = appState.split(arrPriceList[iLoopPricePoints], "#");
						 String PricePoint = arrDetails[0];
						 CompulsoryParams4 = appState.pricepointschemewiserateNewURL + "&ppid=" + arrDetails[0] + "&pp=" + arrDetails[1];
						 // The id from field 0 names the table, for example "PRICEPTSCHRATE3".
						 route_header_tablename4 = "PRICEPTSCHRATE" + PricePoint;
						
						 if (CompulsoryParams4.indexOf("uid=") <= 0)
							{
								CompulsoryParams4 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
							}
						CompulsoryParams4 = CompulsoryParams4.replace(" ", "%20");
						Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams4));
						
						String fileExist = appState.GetContentsGenTable(route_header_tablename4);
						
						String Line;
						
						if (UrlExistInFiredUrlsArrayList(CompulsoryParams4) && fileExist.trim() != ""	&&  !fileExist.trim().equals(null)) {
							 
							bSkippedSync = true;
							publishProgress("Completed ...  " + (iLoopPricePoints + 1) + "/" + SyncSchemeRateCount + "\t (" + route_header_tablename4 + " )");
							responseFromServer = "";
							
						}
						else {
							bSkippedSync = false;
							try {  
								Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams4));
								URL receivedDataUrl = new URL(CompulsoryParams4);
								URLConnection receivedDataConnection = receivedDataUrl.openConnection();
								// Scheme rates get two-minute connect and read timeouts and a
								// 30000-character buffer, longer than the other fetches in this
								// stage.
								receivedDataConnection.setConnectTimeout(120000);
								receivedDataConnection.setReadTimeout(120000); 
								BufferedReader br = null;

								br = new BufferedReader(new InputStreamReader(
										receivedDataConnection.getInputStream()), 30000);
								Log.i("hi21234", "hi221434");
								while ((Line = br.readLine()) != null) {
									Log.i("Line Read", Line);
									list_for_buffer.add(Line);
								}

								br.close();

								try {
									responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
								} catch (Exception e) {
									Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams4));
									responseFromServer = "";
								}
								Log.i("AddResponseGenTable...line1 ", responseFromServer);

								int index;
								index = responseFromServer.toString().indexOf(
										"<!DOCTYPE");
								Log.i("index -- ", String.valueOf(index));
								if (index >= 0) {
									String mainData = "";
									mainData = responseFromServer.substring(0,
											index).trim();
									responseFromServer = mainData;
								}

								list_for_buffer.clear();
								Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer);
								int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
								appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams4);
							} catch (SocketTimeoutException ste){
							
								responseFromServer = "";
								
								ste.printStackTrace();
								responseFromServer = "error";
							}
							catch (Exception e) { 
								Log.i("Connection Timeout", "Please try again later..." + e.toString());
								Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
								responseFromServer = "error";	
								
							}
							
						}
						
						// An error on any price point ends the task here, before LastUpdate, the
						// replacement lists and the price lists.
						if (responseFromServer.equalsIgnoreCase("error"))
						{
							return "error";
						}
						
						// Scheme-rate tables and, later, the replacement lists go into the same
						// name and reply lists.
						SyncSchemeRateName.add(route_header_tablename4);
						SyncSchemeRateResponse.add(responseFromServer);
						appState.WriteContentsToFile(route_header_tablename4, responseFromServer);
						
						publishProgress("Completed ...  " + (iLoopPricePoints + 1) + "/" + SyncSchemeRateCount + "\t (" + route_header_tablename4 + " )");
						
						
					}
										
										
					// Stores the last update time of every item together with the server's current date/time
					try {
						for(int iLoopPricePoints=0; iLoopPricePoints <SyncSchemeRateCount; iLoopPricePoints++){
							
							arrDetails = appState.split(arrPriceList[iLoopPricePoints], "#");
							 String PricePoint = arrDetails[0];
							 // The ERGR item list is queried with the price point value from field
							 // 1, not the id, and stored per id as "LastUpdate"+id.
							 CompulsoryParams4 = appState.ERGRItemListURL + "&pricepoint=" + arrDetails[1];
							 route_header_tablename4 = "LastUpdate" + PricePoint;
							
							 if (CompulsoryParams4.indexOf("uid=") <= 0)
								{
									CompulsoryParams4 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
								}
							CompulsoryParams4 = CompulsoryParams4.replace(" ", "%20");
							Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams4));
							

							// The server's current date and time come from a separate
							// GetCurrentDateTime call built from sIPAddress and sPublishFoler.
							// Credentials are always appended here.
							String CompulsoryParams5 = "http://" + appState.sIPAddress + "/" + appState.sPublishFoler
									+ "/Default.aspx?platform=android&act=GetCurrentDateTime&uid="+ appState.sUserId 
									+"&pwd="+ appState.sPwd;
							
							String responseFromServer5 = "";
							String responseFromServer6 = "";
							// fireUrl returns the first reply line without the DOCTYPE cut, "" for
							// an empty reply and "error" on failure.
							responseFromServer5 = fireUrl(CompulsoryParams4);
							responseFromServer6 = fireUrl(CompulsoryParams5);
							
							// Each "~" record is split on "|", and its field 1 is paired with the
							// server time; pairs are joined with "#". For example reply "A|x~B|y"
							// with time T gives "x~T#y~T". A record without field 1 throws, which
							// ends this LastUpdate loop with a log entry while the sync carries
							// on.
							String[] arrSchTotal = appState.split( responseFromServer5, "~");
							String responseFromServer2 = "";
							
							for(int iLoop=0; iLoop< arrSchTotal.length; iLoop++){
								
							  String[] itemSchLastUpd = appState.split(arrSchTotal[iLoop], "|");
							  String varTemp = itemSchLastUpd[1] + "~" + responseFromServer6;
							  // "#" goes only before the second and later pairs, so the result has
							  // no leading separator.
							  if (responseFromServer2.length() > 0)
									varTemp = "#" + varTemp;
								
								responseFromServer2 += varTemp;
							}
							
							// One LastUpdate table per price point, written after all its records
							// are joined.
							appState.WriteContentsToFile(route_header_tablename4, responseFromServer2);
						}
					} catch (Exception e) {
						Log.i("Error writing File LastUpdate...", e.toString());
					}
					
					for(int iLoopPricePoints=0; iLoopPricePoints < SyncSchemeRateCount; iLoopPricePoints++){
						
						arrDetails = appState.split(arrPriceList[iLoopPricePoints], "#");
						 String PricePoint = arrDetails[0];
						 CompulsoryParams4 = appState.ERGRItemListURL + "&pricepoint=" + arrDetails[1];
						 // Same ERGR URL as the LastUpdate loop, fetched again and stored
						 // unchanged as "ERGRReplItemList"+id.
						 route_header_tablename4 = "ERGRReplItemList" + PricePoint;
						
						 if (CompulsoryParams4.indexOf("uid=") <= 0)
							{
								CompulsoryParams4 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
							}
						CompulsoryParams4 = CompulsoryParams4.replace(" ", "%20");
						Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams4));
						
						String fileExist = appState.GetContentsGenTable(route_header_tablename4);
						
						String Line;
						
						if (UrlExistInFiredUrlsArrayList(CompulsoryParams4) && fileExist.trim() != ""	&&  !fileExist.trim().equals(null)) {
							 
							bSkippedSync = true;
							publishProgress("Completed ...  " + (iLoopPricePoints + 1) + "/" + SyncSchemeRateCount + "\t (" + route_header_tablename4 + " )");
							responseFromServer = "";
						}
						else {
							bSkippedSync = false;
							try {  
								Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams4));
								URL receivedDataUrl = new URL(CompulsoryParams4);
								URLConnection receivedDataConnection = receivedDataUrl.openConnection();
								receivedDataConnection.setConnectTimeout(30000);
								receivedDataConnection.setReadTimeout(30000); 
								BufferedReader br = null;
									
									br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
									Log.i("hi21234",  "hi221434");
									while ((Line = br.readLine()) != null) 
									{
										Log.i("Line Read", Line);
										list_for_buffer.add(Line);
									}
	 
									br.close();
										
								try{ 
									responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
								}
								catch(Exception e)
								{
									Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams4));	
									responseFromServer = "";
								}
								Log.i("AddResponseGenTable...line1 ", responseFromServer);
								
										int index;
										index = responseFromServer.toString().indexOf("<!DOCTYPE");
										Log.i("index -- ", String.valueOf(index));
										if (index >= 0) {
											String mainData = "";
											mainData = responseFromServer.substring(0, index)
												.trim(); 
											responseFromServer = mainData;
										}
									 
									list_for_buffer.clear();
									Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer);
									int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
									appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams4);
								} catch (Exception e) { 
									Log.i("Connection Timeout", "Please try again later..." + e.toString());
									Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
									responseFromServer = "error";	
									
								}
 
							
						}
						
						if (responseFromServer.equalsIgnoreCase("error")) {
							return "error";
						}
						SyncSchemeRateName.add(route_header_tablename4);
						SyncSchemeRateResponse.add(responseFromServer);
						appState.WriteContentsToFile(route_header_tablename4, responseFromServer);
						
						publishProgress("Completed ...  " + (iLoopPricePoints + 1) + "/" + SyncSchemeRateCount + "\t (" + route_header_tablename4 + " )");
						
					}
			}
			catch(Exception e){
				Log.i("Exception Occured ", "In Sync Scheme Rate ... " + e.toString());
				return "error";
			}

			try {
					(new String[1])[0] = "";
					Log.i("Starting ", "Sync Price List");				
					String CompulsoryParams5 = "";
					String route_header_tablename5 = "" ;
					String[] arrDetails;
					String strPricePointList = appState.GetContentsGenTable("PRICEPTINDTBL");
					String[] arrPriceList = appState.ArrayFromString(strPricePointList);
					
					// PricinglistCount bounds both the PRICELIST and the ITEMMULTIPLEMRPS loops.
					int PricinglistCount=arrPriceList.length; 
					
					Log.i("FillSchwisePFItems", "Now Filling Price Lists");
					
					for (int iLoopPricePoints = 0; iLoopPricePoints < PricinglistCount; iLoopPricePoints++) {
							
						arrDetails = appState.split(arrPriceList[iLoopPricePoints], "#");
						 // Price lists are stored as "PRICELIST"+id, and a progress line names
						 // each table before its fetch.
						 CompulsoryParams5 = appState.PricePointNewURL + "&ppid=" + arrDetails[0] + "&pp=" + arrDetails[1];
						 route_header_tablename5 = "PRICELIST" + arrDetails[0];
						 publishProgress("Processing :  " + route_header_tablename5);
						 if (CompulsoryParams5.indexOf("uid=") <= 0)
							{
								CompulsoryParams5 += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
							}
							CompulsoryParams5 = CompulsoryParams5.replace(" ", "%20");
							Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams5));
							
							String fileExist = appState.GetContentsGenTable(route_header_tablename5);
							
							String Line;

							// Same skip test as the earlier stages: a recorded URL plus non-empty
							// stored content.
							if (UrlExistInFiredUrlsArrayList(CompulsoryParams5)	&& fileExist.trim() != ""
									&& !fileExist.trim().equals(null)) {

								bSkippedSync = true;
								publishProgress("Completed ...  " + (iLoopPricePoints + 1) + "/" + PricinglistCount
												+ "\t ("
												+ route_header_tablename5
												+ " )");
								responseFromServer = "";
								
							}
							else {
								bSkippedSync = false;
								try {  
									Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams5));
									URL receivedDataUrl = new URL(CompulsoryParams5);
									URLConnection receivedDataConnection = receivedDataUrl.openConnection();
									receivedDataConnection.setConnectTimeout(30000);
									receivedDataConnection.setReadTimeout(30000); 
									BufferedReader br = null;
										
										br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
										Log.i("hi21234",  "hi221434");
										while ((Line = br.readLine()) != null) 
										{
											Log.i("Line Read", Line);
											list_for_buffer.add(Line);
										}

										br.close();
											
									try{ 
										responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
									}
									catch(Exception e)
									{
										Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams5));	
										responseFromServer = "";
									}
									Log.i("AddResponseGenTable...line1 ", responseFromServer);
									
											int index;
											index = responseFromServer.toString().indexOf("<!DOCTYPE");
											Log.i("index -- ", String.valueOf(index));
											if (index >= 0) {
												String mainData = "";
												mainData = responseFromServer.substring(0, index)
													.trim(); 
												responseFromServer = mainData;
											}
										 
										list_for_buffer.clear();
										Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer);
										int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
										appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams5);
									} catch (Exception e) { 
										Log.i("Connection Timeout", "Please try again later..." + e.toString());
										Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
										responseFromServer = "error";	
										
									}
									

								
							}
							// Inside this try, an "error" reply still ends the task. Only
							// exceptions thrown by this stage are logged and passed over.
							if (responseFromServer.equalsIgnoreCase("error")) {return "error";}
							
							appState.WriteContentsToFile(route_header_tablename5, responseFromServer);
							
							publishProgress("Completed ...  "
									+ (iLoopPricePoints + 1) + "/"
									+ PricinglistCount + "\t ("
									+ route_header_tablename5 + " )");
							
							
						}
					
					Log.i("FillItemsWithMultipleMRPs", "Now Filling Items with multiple MRPs");
					for (int iLoopPricePoints = 0; iLoopPricePoints < PricinglistCount; iLoopPricePoints++) {
						String PP = arrPriceList[iLoopPricePoints];
						String[] params = appState.split(PP, "#");
						
						// The multiple-MRP lists are stored as "ITEMMULTIPLEMRPS"+id.
						CompulsoryParams5 = appState.ItemsMultipleMrpsURL + "&ppid=" + params[0] + "&pp=" + params[1];
						route_header_tablename5 = "ITEMMULTIPLEMRPS" + params[0];
						publishProgress("Processing :  " + route_header_tablename5);
						
						if (CompulsoryParams5.indexOf("uid=") <= 0)
						{
							CompulsoryParams5 += "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
						}
						CompulsoryParams5 = CompulsoryParams5.replace(" ", "%20");
						Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams5));
						String cachedResponse = appState.GetContentsGenTable(route_header_tablename5);									
						String Line;
						if (UrlExistInFiredUrlsArrayList(CompulsoryParams5)	&& cachedResponse.trim() != ""	&& !cachedResponse.trim().equals(null))
						{
							bSkippedSync = true;									
							publishProgress("Completed ...  " + (iLoopPricePoints + 1) + "/" + PricinglistCount	+ "\t (" + route_header_tablename5 + " )");									
							responseFromServer = "";
						}
						else {
							bSkippedSync = false;
							try {
								Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams5));
								URL receivedDataUrl = new URL(CompulsoryParams5);
								URLConnection receivedDataConnection = receivedDataUrl.openConnection();
								// Two-minute timeouts and a 5000*6 = 30000-character buffer,
								// matching the scheme-rate fetch.
								receivedDataConnection.setConnectTimeout(2 * 60000);
								receivedDataConnection.setReadTimeout(2 * 60000);
								BufferedReader br = null;
								br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 5000 * 6);
								Log.i("hi21234", "hi221434");
								while ((Line = br.readLine()) != null) {
									Log.i("Line Read", Line);
									list_for_buffer.add(Line);
								}
								br.close();																	
								try {
									responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
								} catch (Exception e) {
									Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams5));
									responseFromServer = "";
								}
								Log.i("AddResponseGenTable...line1 ", responseFromServer);
								
								int index;
								index = responseFromServer.toString().indexOf("<!DOCTYPE");
								Log.i("index -- ", String.valueOf(index));
								if (index >= 0) {
									String mainData = "";
									mainData = responseFromServer.substring(0, index).trim();
									responseFromServer = mainData;
								}
								list_for_buffer.clear();
								Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer);
								int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
								appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams5);
							} catch (Exception e) { 
								Log.i("Connection Timeout", "Please try again later..." + e.toString());
								Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
								responseFromServer = "error";									
							}

						}
						if (responseFromServer.equalsIgnoreCase("error")) { return "error"; } 							
						
						appState.WriteContentsToFile(route_header_tablename5, responseFromServer);
							
						publishProgress("Completed ...  " + (iLoopPricePoints + 1) + "/" + PricinglistCount + "\t (" + route_header_tablename5 + " )");

					}
					
					// Credentials are appended here without the indexOf check used for the other
					// URLs.
					CompulsoryParams5 = appState.GetDistinctPricePoint+ "&uid="+appState.sUserId+"&pwd="+appState.sPwd;
					
					route_header_tablename5 ="PRICEPOINTSFORDISCONTOTAL";
					
					CompulsoryParams5 = CompulsoryParams5.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams5));
					
					String fileExist = appState.GetContentsGenTable(route_header_tablename5);
					
					String Line;
					if (UrlExistInFiredUrlsArrayList(CompulsoryParams5) && fileExist.trim() != ""	&&  !fileExist.trim().equals(null)) {
						
						bSkippedSync = true;
						publishProgress("Sync Price List Processing  : " + route_header_tablename5);
						responseFromServer = "";
						
					}
					else {
						bSkippedSync = false;
						try {  
							Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams5));
							URL receivedDataUrl = new URL(CompulsoryParams5);
							URLConnection receivedDataConnection = receivedDataUrl.openConnection();
							receivedDataConnection.setConnectTimeout(30000);
							receivedDataConnection.setReadTimeout(30000); 
							BufferedReader br = null;
								
								br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
								Log.i("hi21234",  "hi221434");
								while ((Line = br.readLine()) != null) 
								{
									Log.i("Line Read", Line);
									list_for_buffer.add(Line);
								}

								br.close();
									
							try{ 
								responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
							}
							catch(Exception e)
							{
								Log.i("Blank Response From Server", "For : " + MaskPassword(CompulsoryParams5));	
								responseFromServer = "";
							}
							Log.i("AddResponseGenTable...line1 ", responseFromServer);
							
									int index;
									index = responseFromServer.toString().indexOf("<!DOCTYPE");
									Log.i("index -- ", String.valueOf(index));
									if (index >= 0) {
										String mainData = "";
										mainData = responseFromServer.substring(0, index)
											.trim(); 
										responseFromServer = mainData;
									}
									 
									list_for_buffer.clear();
									Log.i("sResponse here in GetUrlOutputCommon Function ", responseFromServer);
									int iNewArraySize = appState.arrUrlsFiredSuccessfully.size();
									appState.arrUrlsFiredSuccessfully.add(iNewArraySize, CompulsoryParams5);
								} catch (Exception e) { 
									Log.i("Connection Timeout", "Please try again later..." + e.toString());
									Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
									responseFromServer = "error";	
									
								}
								


						}
						if (responseFromServer.equalsIgnoreCase("error")) {return "error";}
						// A single table for all price points, written after the per-price-point
						// loops.
						appState.WriteContentsToFile("PRICEPOINTSFORDISCONTOTAL", responseFromServer);
						publishProgress("Sync Price List Processing  : " + route_header_tablename5);
			}
			catch(Exception e){
				// This catch only logs, so, unlike the earlier stages, an exception here still
				// leads to DMDSTATUS END and a success result.
				Log.i("Exception Occured", "In Sync PriceList ... " + e.toString());
			}
								
					// Reached only when no earlier stage returned "error".
					appState.InitTableWithThis("DMDSTATUS", "END");
					 
					try {
						// A failure here is logged and the rebuild continues.
						appState.SetGlobVarsFromCompConfig();
					} catch (Exception e12) {
						Log.i("MenuList...", "error in SetGlobVarsFromCompConfig");
						}
					// Cleared once this run has rewritten the stored tables.
					appState.bFilledArraysFromRecordStore = false;
					
					// The Competitors table is dropped and recreated before filling, so its rows
					// come only from the COMPETITORS text stored in this run.
					appState.OpenOrCreateDB();
				    appState.dropTable("Competitors");
				    appState.CreateCompetitorsMaster();	
				     try{
					  String temp=appState.GetContentsGenTable("COMPETITORS");
	                  // Apostrophes are removed from the text through appState.replaceString
	                  // before it is parsed.
	                  temp=appState.replaceString(temp, "'", "", true);
		     
			            // Records are separated by "~" and fields by "#", and the first six fields
			            // fill the six columns. A record with fewer than six fields throws, and
			            // the catch stops filling at that record, leaving the rows already
			            // inserted.
			            if (temp.indexOf("~") > 0)
					   {
						   String[] TempArr= appState.split(temp,"~");
						   for(int j=0;j<TempArr.length;j++)
						   {
							   if(TempArr[j].indexOf("#")>0)
							   {
								   String[] TempArr1= appState.split(TempArr[j],"#");
								   String QryInsertion = "Insert into Competitors(CompetitorCode, CompetitorName, RegionCode, RegionName, AreaCode, AreaName) VALUES (?, ?, ?, ?, ?, ?)";
								   
								   // Bound "?" parameters pass the field values as data, not as
								   // part of the SQL text.
								   appState.SQLITEDATABASE.execSQL(QryInsertion, new Object[] {
										   TempArr1[0], TempArr1[1], TempArr1[2],
										   TempArr1[3], TempArr1[4], TempArr1[5] });
							   }
						   }
					   }
						  
					   }catch (Exception e) {
						   Log.i("Err..FillCmps", e.toString()); 
					}
				     // The same drop, recreate and fill for CompetitorProducts from
				     // COMPETITORPRODUCTS, without removing apostrophes.
				     appState.OpenOrCreateDB();
				     appState.dropTable("CompetitorProducts");
				     appState.CreateCompetitorProductsMaster();
				     
			try {
				String temp = appState.GetContentsGenTable("COMPETITORPRODUCTS");

				// As above, the text must have a "~" after its first character, and each record a
				// "#" after its first character, or no rows are added.
				if (temp.indexOf("~") > 0) {
					String[] TempArr = appState.split(temp, "~");
					for (int j = 0; j < TempArr.length; j++) {
						if (TempArr[j].indexOf("#") > 0) {
							String[] TempArr1 = appState.split(TempArr[j],"#");
							String QryInsertion = "Insert into CompetitorProducts(CompetitorCode, CompetitorName, SubCatCode, SubCatName, ProductCode, ProductName) VALUES (?, ?, ?, ?, ?, ?)";

							appState.SQLITEDATABASE.execSQL(QryInsertion, new Object[] {
									TempArr1[0], TempArr1[1], TempArr1[2],
									TempArr1[3], TempArr1[4], TempArr1[5] });
						}
					}
				}

			} catch (Exception e) {
				Log.i("Err..FillCmpPrs", e.toString());
			}   
			
					// Called here because it reads SCHMASTERTBL, PRICEPTSCHTBL and the
					// "SchemePurchaseItems" tables written earlier in this run.
					FillPricePtSchWiseProdDetails();
					
				     // The database is opened again before the Schemes table is created and
				     // filled.
				     appState.OpenOrCreateDB();
				     appState.CreateSchemesMaster();
				     
				     try{
							 String temp1=appState.GetContentsGenTable("PRICEPTSCHTBL");
				    	     // Each "~" record of PRICEPTSCHTBL carries the price point code in
				    	     // field 0, its description in field 1 and its schemes in field 2.
				    	     if (temp1.indexOf("~") > 0)
					         {
						        String[] TempArr= appState.split(temp1,"~");
				    		        for(int j=0;j<TempArr.length;j++)
					               {
						             if(TempArr[j].indexOf("#")>0)
						             {
							               String[] TempArr1= appState.split(TempArr[j],"#");
							               String[] TempArr2 = new String[2];
							              // Field 2 is expanded only when it contains "^" after
							              // its first character, and each ":" pair becomes a row.
							              // For example "P1#Desc#S1:One^S2:Two" inserts (P1, Desc,
							              // S1, One) and (P1, Desc, S2, Two). A field holding one
							              // scheme without "^" adds no row.
							              if(TempArr1[2].indexOf("^")>0)
								             {
								                 TempArr2= appState.split(TempArr1[2],"^");
								                 for(int k=0;k<TempArr2.length;k++)
								                   {
								                      if(TempArr2[k].indexOf(":")>0)
								                       {
								                          String[] TempArr3 = appState.split(TempArr2[k],":");
								                          String QryInsertion = "Insert into Schemes(PricePointCode, PricePointDescr, SchemeCode, SchemeName) VALUES (?, ?, ?, ?)";
								                   
								                                 appState.SQLITEDATABASE.execSQL(QryInsertion, new Object[] {
								                                		 TempArr1[0], TempArr1[1], TempArr3[0], TempArr3[1] });
								                     }
							                 }
								         }
						         }
					      }	   
				     }
				     }catch (Exception e) 
				     {
				    	 Log.i("Err..FillSchs", e.toString());   
				     }
					 
					publishProgress("Sync Masters Completed Successfully ");
				
				// This text is shown in lblProgress by onPostExecute.
				return "Sync Masters Completed.";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			 
			// An "error" result only changes the label; no alert is shown and no config flags
			// change.
			if (result.equalsIgnoreCase("error")) {
				lblProgress.setText("Connection has timed out please try again later...");
			}
			else
			{
				try
				{
					MaproGlobal appState = ((MaproGlobal)getApplicationContext());
					// When field 38 of COMPANYCONFIG, counting from 0, is "y" in any case,
					// COMPULSARYPRICELISTCHANGE is cleared. A shorter config throws and the check
					// is skipped silently.
					String [] arrTemp = appState.split( appState.GetContentsGenTable("COMPANYCONFIG"), "~");
					if (arrTemp[38].trim().equalsIgnoreCase("y"))
						appState.InitTableWithThis("COMPULSARYPRICELISTCHANGE", "");
					
				}
				catch (Exception ex)
				{
					
				}
				lblProgress.setText(result);
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(MarketData.this).create();
                alertDialog.setTitle("Sync Masters Completed Successfully");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                	                  // The selfie setting is worked out only when the user taps
                	                  // OK, from the config stored by this sync.
                	                  public void onClick(DialogInterface dialog, int which) { 
                	                	    
                	                     	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
                	                    	String performanceObj=appState.GetContentsGenTable("COMPANYCONFIG");
											
                 						if (performanceObj != null || !performanceObj.equalsIgnoreCase("")) { 
                 							if (performanceObj.indexOf("~") > 0) {
                 								String[] arrPerformaceObj = appState.split(performanceObj, "~");
                 								try{
                 								// Field 35 of COMPANYCONFIG is searched for the
                 								// salesperson's category as a substring. For example
                 								// field "GT,MT" with category "MT" stores "Y". An
                 								// empty category is found at index 0, so then any
                 								// non-blank field gives "Y".
                 								appState.gSelfieCompulsary = arrPerformaceObj[35];
                 								
                 								if(appState.gSalesPersonBusinessCategory.trim().equals("")){
                 									// When the category in memory is blank, the stored
                 									// SALESPERSONBUSINESSCAT table is used instead.
                 									appState.gSalesPersonBusinessCategory=appState.GetContentsGenTable("SALESPERSONBUSINESSCAT");
                 								}
                 								
                 								if (!appState.gSelfieCompulsary.trim().equals("")
                 										&& appState.gSelfieCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory) != -1)
                 									appState.InitTableWithThis("SELFIECOMPULSARY", "Y");
                 								else
                 									appState.InitTableWithThis("SELFIECOMPULSARY", "N");
                 								
                 								}catch (Exception ex) {
                 									// A config with fewer than 36 fields throws, and
                 									// SELFIECOMPULSARY is set to "N".
                 									appState.InitTableWithThis("SELFIECOMPULSARY", "N");
                                                }
                 							}
                 						} 
                	                    }

                	          });

               	                alertDialog.show();
			}
			// The progress dialog is dismissed in both branches; the success alert stays up after
			// it closes.
			dismissDialog(progress_sync_masters);
		}
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			lblProgress.setText(values[0]);
		}
	}

	/**
	 * Fetches a "#"-separated list of product codes, then downloads one image per code into the
	 * "connekt" folder on external storage as "wspl"+code+".png". A failed image is logged and the
	 * loop goes on; only a failed code list ends the task with "error".
	 */
	public class DownloadProductImages extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_images);
		}
		@Override
		protected String doInBackground(String... values) {
			 // Both the code list and each image use credentials from this application object.
			 MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			 String responseFromServer,CompulsoryParams ; 
			 try
			 {
				 publishProgress("Downloading Product Images...");
				 
				 // This task and the logo task send appState.sPassword, while the sync tasks send
				 // sPwd.
				 CompulsoryParams = MaproGlobal.GetProductCodesURL + "&uid=" + appState.sUserId
							+ "&pwd=" + appState.sPassword ;
					CompulsoryParams = CompulsoryParams.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams));
					
					Log.i("Getting Response", "From Common Function");
				try {		
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams));
					URL receivedDataUrl = new URL(CompulsoryParams);
					URLConnection receivedDataConnection = receivedDataUrl.openConnection();
					receivedDataConnection.setConnectTimeout(30000);
					receivedDataConnection.setReadTimeout(30000); 
					BufferedReader br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
					Log.i("hi21234",  "hi221434");
					String Line;
					
					while ((Line = br.readLine()) != null) 
					{
						Log.i("Line Read", Line);
						list_for_buffer.add(Line);
					}

					br.close();

					try{ 
						responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
					}
					catch(Exception e)
					{
						Log.i("Blank Response ", "For : " + MaskPassword(CompulsoryParams));
						// A blank code list returns "error" here, unlike the sync tasks, which
						// store an empty reply.
						return	 "error"; 
					}
					Log.i("...line1 ", responseFromServer);

					int index;
					index = responseFromServer.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(index));
					if (index >= 0) {
						String mainData = "";
						mainData = responseFromServer.substring(0, index).trim(); 
						responseFromServer = mainData;
					}
					list_for_buffer.clear();
					Log.i("sResponse here ", responseFromServer);
				}
				catch(Exception e)
				{
					Log.i("Connection Timeout", "Please try again later..." + e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
					responseFromServer = "error";
				}
				if (responseFromServer.equalsIgnoreCase("error"))
				{
					return "error";
				}
				// product codes are separated by '#'
				if (responseFromServer.contains("#")) {
					// The list is split only when it contains "#", so a single code without "#"
					// downloads nothing. For example "P1#P2" downloads the images for P1 and P2.
					String[] receivedCodes = appState.split(responseFromServer, "#");
					for (int i = 0; i < receivedCodes.length; i++) {
						String code = receivedCodes[i];
						Log.i("Code Formed", code);
						
						// The product code goes last in the image URL, after the credentials.
						String DownLoadImageURL = appState.DownloadImageURL + "&uid=" + appState.sUserId
						+ "&pwd=" + appState.sPassword + "&productId=" + code;
						Log.i("URL Formed :  ", MaskPassword(DownLoadImageURL));
							
							// The file path is worked out before the download. Its parent folder
							// is stored in appState.FolderPathForDownloadedImages.
							File file = CreateDirForImages(code);
							String filepath = file.getAbsolutePath();
						 
						 // The folder is the path up to the last separator, for example
						 // ".../connekt" for ".../connekt/wsplP1.png".
						 int pos = filepath.lastIndexOf(File.separator);
						 appState.FolderPathForDownloadedImages = filepath.substring(0, pos);
						 Log.i("Folder Path", appState.FolderPathForDownloadedImages);
						try {
							
							URL url = new URL(DownLoadImageURL);
							URLConnection conn = url.openConnection();
							conn.connect();
							
							conn.getContentLength();

							conn.setConnectTimeout(30000);
    						conn.setReadTimeout(30000); 
    						InputStream is = conn.getInputStream();
    						
    						BufferedInputStream inStream = new BufferedInputStream(is);
    						
							ByteArrayBuffer baf = new ByteArrayBuffer(50);
							int current = 0;
							// Bytes are read one at a time from a BufferedInputStream into a
							// ByteArrayBuffer with initial capacity 50 that grows as needed.
							while ((current = inStream.read()) != -1) {
								baf.append((byte) current);
							} 
							// The file is opened only after the whole image has been read, so a
							// failed read leaves that code's existing file as it was.
							FileOutputStream fos = new FileOutputStream(file); 
							fos.write(baf.toByteArray());
							fos.close();

						} catch (Exception e) {
							Log.i("Exception in ", "Forming URL" + MaskPassword(DownLoadImageURL));

						} 
						
						// Progress is published whether or not this image was saved.
						publishProgress("Completed  : " + ( i + 1) + "/ " + receivedCodes.length);
					}
				}
				publishProgress("Product Images Downloaded");
				
				return "Downloading Product Images Completed successfully";
			 }
			 catch (Exception e)
			 {
				 publishProgress("Connection Timed out please try again later...");
						
					return "error";
					
			 }
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Every progress message is prefixed with "Image Downloading : ".
			lblProgress.setText("Image Downloading : " + values[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed first, before the label and alert are updated.
			dismissDialog(progress_bar_images);
			if (result.equalsIgnoreCase("error")) {
				lblProgress.setText("Connection Timed Out. Please try again later...");
			}
			else
			{ 
				lblProgress.setText(result);
				AlertDialog alertDialog = new AlertDialog.Builder(MarketData.this).create();
	            alertDialog.setTitle("Downloading Product Images Completed successfully");
	            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	             
	            alertDialog.show();
			}
		}
		
	}
	
	/**
	 * Makes sure appState.CustomerId is known, asking the server when it is empty. Then it
	 * downloads the company logo into the "connekt" folder as "wspl_logo_"+CustomerId+".png". It
	 * reuses the product-image progress dialog id.
	 */
	public class DownloadCompLogo extends AsyncTask<String, String, String> {
		String ImageName = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_images);
		}

		@Override
		protected String doInBackground(String... values) {
			 MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			 try{
				 // A null or empty CustomerId is fetched with GetURLOutput and kept in appState
				 // for later runs. A reply of "error" returns "Error", which onPostExecute matches
				 // as failure ignoring case. Exceptions in this block are swallowed and the
				 // download still runs.
				 if (appState.CustomerId != null && !appState.CustomerId.equals("") )
						ImageName = "wspl_logo_" +  appState.CustomerId + ".jpg";
				 else {
						String CusId = appState.GetURLOutput("http://"+appState.sIPAddress+MaproGlobal.GetCustomerId
								+ "uid="+appState.sUserId
								+ "&pwd="+ appState.sPassword+"&act=getcustomerid");
							
						if (CusId.equals("error"))
						 return "Error"; 
						appState.CustomerId = CusId;
						ImageName = "wspl_logo_" +  CusId + ".jpg";
				 }
												
			}
			catch(Exception e){}	
			try  
			{
				 publishProgress("Downloading Company Logo...");
				 // Credentials are appended with sPassword and without the indexOf check used by
				 // the sync tasks.
				 String DownLoadImageURL = appState.DownloadLogoURL+ "&uid=" + appState.sUserId + "&pwd=" + appState.sPassword; 	
				 DownLoadImageURL = DownLoadImageURL.replace(" ", "%20");
					Log.i("URL Formed :  ", MaskPassword(DownLoadImageURL));
						
						// The logo file name embeds appState.CustomerId, which the block above
						// sets first.
						File file = CreateDirForLogo();
						String filepath = file.getAbsolutePath();
					
					 int pos = filepath.lastIndexOf(File.separator);
					 appState.FolderPathForDownloadedImages = filepath.substring(0, pos);
					 Log.i("Folder Path", appState.FolderPathForDownloadedImages);
					try {
						
						URL url = new URL(DownLoadImageURL);
						URLConnection conn = url.openConnection();
						conn.connect();
						
						conn.getContentLength();

						conn.setConnectTimeout(30000);
						conn.setReadTimeout(30000); 
						InputStream is = conn.getInputStream();
						
						BufferedInputStream inStream = new BufferedInputStream(is);
						
						ByteArrayBuffer baf = new ByteArrayBuffer(50);
						int current = 0;
						while ((current = inStream.read()) != -1) {
							baf.append((byte) current);
						} 
						FileOutputStream fos = new FileOutputStream(file); 
						fos.write(baf.toByteArray());
						fos.close(); 
						

					} catch (Exception e) {
						Log.i("Exception in ", "Forming URL" + MaskPassword(DownLoadImageURL));

					} 
					
				// The success text is returned even when the byte download failed, because that
				// failure is only logged.
				publishProgress("Downloading Logo Completed successfully");
				return "Downloading Logo Completed successfully";
			}
			catch (Exception e)   
			{
				publishProgress("Connection Timed out please try again later...");				
				return "error";
			}
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			lblProgress.setText("Image Downloading : " + values[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDialog(progress_bar_images);
			if (result.equalsIgnoreCase("error")) {
				lblProgress.setText("Connection Timed Out. Please try again later...");
			}
			else
			{
				lblProgress.setText(result);
				AlertDialog alertDialog = new AlertDialog.Builder(MarketData.this).create();
	            alertDialog.setTitle("Downloading Company Logo Completed successfully");
	            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	             
	            alertDialog.show();
			}
		}
		
	}
	
	/**
	 * Fetches three replies for appState.gRouteCode: order history, last order details and all
	 * order details. The first two are held in lists and written in onPostExecute only when
	 * doInBackground does not return "error". The third is stored in the background as soon as it
	 * arrives.
	 */
	private class GetRetailerHistory extends AsyncTask<String, String, String> {
		
		ArrayList<String> orderHistory = new ArrayList<String>();
		ArrayList<String> orderHistoryResponse  = new ArrayList<String>();
		ArrayList<String> LastUpdate = new ArrayList<String>();
		ArrayList<String> LastUpdateResponse  = new ArrayList<String>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_history);
		}
		
		@Override
		protected String doInBackground(String... param) {
			
			String responseFromServer;
			MaproGlobal appState = ((MaproGlobal) getApplicationContext());
						
			
			try{
				publishProgress("Downloading Retailer History...");
				
				// "routecode" is appended before the credentials, so the indexOf check finds
				// "uid=" only when the base URL already has it.
				String CompulsoryParams = appState.OrderHistoryURL + "&routecode=" +  appState.gRouteCode;
				Log.i("URL formed : ", "For Order history : " + MaskPassword(CompulsoryParams));
				
				if (CompulsoryParams.indexOf("uid=") <= 0) {
					CompulsoryParams += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
				}
				CompulsoryParams = CompulsoryParams.replace(" ", "%20");
				Log.i("URL Fired =  ", MaskPassword(CompulsoryParams));
				
				Log.i("Calling ", "GetUrl Output Function ");
				try {
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams));
					URL receivedDataUrl = new URL(CompulsoryParams);
					URLConnection receivedDataConnection = receivedDataUrl.openConnection();
					receivedDataConnection.setConnectTimeout(30000);
					receivedDataConnection.setReadTimeout(30000); 
					BufferedReader br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
					Log.i("hi21234",  "hi221434");
					String Line;
					while ((Line = br.readLine()) != null) 
					{
						Log.i("Line Read", Line);
						list_for_buffer.add(Line);
					}
					br.close();
					try{ 
						responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
					}
					catch(Exception e)
					{
						Log.i("Blank Response ", "For : " + MaskPassword(CompulsoryParams));
						responseFromServer = "";
					}
					Log.i("..line1 ", responseFromServer);
					int index;
					index = responseFromServer.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(index));
					if (index >= 0) {
						String mainData = "";
						mainData = responseFromServer.substring(0, index).trim(); 
						responseFromServer = mainData;
					}
					list_for_buffer.clear();
					Log.i("sResponse here  ", responseFromServer);
				} catch (Exception e) { 
					Log.i("Connection Timeout", "Please try again later..." + e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
					responseFromServer = "error";
				}
				if (responseFromServer.equalsIgnoreCase("error"))
				{
					return "error";
				}
				
				// Held here instead of being written at once, so an error on a later fetch leaves
				// the stored history as it was.
				orderHistory.add("ORDERHISTORYSTORETBL");
				orderHistoryResponse.add(responseFromServer);
				publishProgress("ORDERHISTORYSTORETBL");
			
				//Last Order Details
				
				CompulsoryParams = appState.LastOrderDetailsURL + "&routecode=" +  appState.gRouteCode;
				// The last order details use the same route code and the same list-then-write
				// handling.
				Log.i("URL formed : ", "For Last Order Detail : " + MaskPassword(CompulsoryParams));
				
				if (CompulsoryParams.indexOf("uid=") <= 0) {
					CompulsoryParams += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
				}
				CompulsoryParams = CompulsoryParams.replace(" ", "%20");
				Log.i("URL Fired =  ", MaskPassword(CompulsoryParams));
				
				try {
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams));
					URL receivedDataUrl = new URL(CompulsoryParams);
					URLConnection receivedDataConnection = receivedDataUrl.openConnection();
					receivedDataConnection.setConnectTimeout(30000);
					receivedDataConnection.setReadTimeout(30000); 
					BufferedReader br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
					Log.i("hi21234",  "hi221434");
					String Line;
					while ((Line = br.readLine()) != null) 
					{
						Log.i("Line Read", Line);
						list_for_buffer.add(Line);
					}
					br.close();
					try{ 
						responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
					}
					catch(Exception e)
					{
						Log.i("Blank Response", "For : " + MaskPassword(CompulsoryParams));
						responseFromServer = "";
					}
					Log.i("...line1 ", responseFromServer);
					int index;
					index = responseFromServer.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(index));
					if (index >= 0) {
						String mainData = "";
						mainData = responseFromServer.substring(0, index).trim(); 
						responseFromServer = mainData;
					}
					list_for_buffer.clear();
					Log.i("sResponse here ", responseFromServer);
				} catch (Exception e) { 
					Log.i("Connection Timeout", "Please try again later..." + e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
					responseFromServer = "error";
				}
				if (responseFromServer.equalsIgnoreCase("error"))
				{
					return "error";
				}
				
				LastUpdate.add("LASTORDERDETAILSSTORETBL");
				LastUpdateResponse.add(responseFromServer);
				publishProgress("LASTORDERDETAILSSTORETBL");
				
				
								
				//No Order Details
								
				CompulsoryParams = appState.AllOrderDetailsURl + "&routecode=" + appState.gRouteCode ;  
				// The third reply is never held in a list; it is stored directly below.
				Log.i("URL formed : ", "NoOrderUrl : " + MaskPassword(CompulsoryParams));
				if (CompulsoryParams.indexOf("uid=") <= 0) {
					CompulsoryParams += "&uid="+ appState.sUserId +"&pwd="+ appState.sPwd;
				}
				CompulsoryParams = CompulsoryParams.replace(" ", "%20");
				Log.i("URL Fired =  ", MaskPassword(CompulsoryParams));
				
				try {
					Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams));
					URL receivedDataUrl = new URL(CompulsoryParams);
					URLConnection receivedDataConnection = receivedDataUrl.openConnection();
					receivedDataConnection.setConnectTimeout(30000);
					receivedDataConnection.setReadTimeout(30000); 
					BufferedReader br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
					Log.i("hi21234",  "hi221434");
					String Line;
					while ((Line = br.readLine()) != null) 
					{
						Log.i("Line Read", Line);
						list_for_buffer.add(Line);
					}
					br.close();
					try{ 
						responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
					}
					catch(Exception e)
					{
						Log.i("Blank Response", "For : " + MaskPassword(CompulsoryParams));
						responseFromServer = "";
					}
					Log.i("..line1 ", responseFromServer);
					int index;
					index = responseFromServer.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(index));
					if (index >= 0) {
						String mainData = "";
						mainData = responseFromServer.substring(0, index).trim(); 
						responseFromServer = mainData;
					}
					list_for_buffer.clear();
					Log.i("sResponse here ", responseFromServer);
				} catch (Exception e) { 
					Log.i("Connection Timeout", "Please try again later..." + e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
					responseFromServer = "error";
				}
				if (responseFromServer.equalsIgnoreCase("error"))
				{
					return "error";
				}
				
				// Stored from the background thread before the other two replies reach storage in
				// onPostExecute.
				appState.InitTableWithThis("ALLLASTORDERDETAILS", responseFromServer);
				return "Get Retailer History Completed Successfully";
			}
			catch(Exception e)
			{
				Log.i("Exception Occured", "In Get Retailer History   " + e.toString());
				publishProgress("Connection Timed out please try again later...");
				return "error";
			}
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			lblProgress.setText("Completed for : " + values[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before either branch, so the alert appears with no progress dialog behind
			// it.
			dismissDialog(progress_bar_history);
			if (result.equalsIgnoreCase("error")) {
				lblProgress.setText("Connection has timed out.Please try again later..");
			}
			else
			{
				String routeTable = "",RouteTableResponse ="";
				MaproGlobal appState = ((MaproGlobal) getApplicationContext());
				
				// Each list holds one entry per successful run, written under its table name on
				// the main thread.
				int iLoop = orderHistory.size();
				for (int i = 0; i < iLoop; i++) {
					 routeTable = orderHistory.get(i).toString();
					 RouteTableResponse = orderHistoryResponse.get(i).toString();
					Log.i("routeTable",routeTable);
					Log.i("RouteTableResponse",RouteTableResponse);
					appState.WriteContentsToFile(routeTable, RouteTableResponse);
				}
				
				
				iLoop = LastUpdate.size();
				for (int i = 0; i < iLoop; i++) {
					routeTable = LastUpdate.get(i).toString();
					RouteTableResponse = LastUpdateResponse.get(i).toString();
					appState.WriteContentsToFile(routeTable, RouteTableResponse);
				}
				
				lblProgress.setText(result);
				AlertDialog alertDialog = new AlertDialog.Builder(MarketData.this).create();
	            alertDialog.setTitle("Downloading Retailer History Completed successfully");
	            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	             
	            alertDialog.show();
			}
		}
	}
	
	/**
	 * For each retailer in the stored table "route"+gRouteCode, fetches that retailer's
	 * outstanding bills and stores them as "RETAILEROUTSTANDING"+retailer code. The first failed
	 * fetch ends the task with "error"; bills fetched before it stay stored.
	 */
	private class GetRetailerOutstandingBills extends AsyncTask<String, String, String> {
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_sync_outst_bills);
		}
		
		@Override
		protected String doInBackground(String... param) {
			
			String responseFromServer;
			MaproGlobal appState = ((MaproGlobal) getApplicationContext());
						
			
			try{
				publishProgress("Downloading Retailer Outstanding Bills");
				
				// The retailer list comes from storage, written by SyncMasters or earlier
				// downloads, not from the server.
				String strRouteName = appState.GetContentsGenTable("route"+appState.gRouteCode);
				if(strRouteName.trim().length() > 0)
				{
				String[] arrSplit = appState.split(strRouteName, "~");
				
				for(int i=0;i<arrSplit.length;i++)
				{
					String strTemp = arrSplit[i];
				// Empty records are passed over.
				if(!strTemp.trim().equals(null) && (strTemp.trim() != ""))
				{
				// The retailer code is the first "#" field of each "~" record. For example
				// "R5#A#B" gives code R5 and table "RETAILEROUTSTANDINGR5".
				String strRetCode = appState.split(strTemp, "#")[0];
				
				// Credentials are appended directly, without the uid check used elsewhere.
				String CompulsoryParams = appState.GetOutStandingBillsURL + "&retcode=" +  strRetCode
						+ "&uid="+ appState.sUserId
						+ "&pwd="+appState.sPwd;
				CompulsoryParams = CompulsoryParams.replace(" ", "%20");
				Log.i("URL Fired (run) =  ", MaskPassword(CompulsoryParams));
				
				
				try {  
					URL receivedDataUrl = new URL(CompulsoryParams);
					URLConnection receivedDataConnection = receivedDataUrl.openConnection();
					receivedDataConnection.setConnectTimeout(30000);
					receivedDataConnection.setReadTimeout(30000); 
					BufferedReader br = null;
						
						br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
						Log.i("hi21234",  "hi221434");
						String Line;
						
						while ((Line = br.readLine()) != null) 
						{
							Log.i("Line Read", Line);
							list_for_buffer.add(Line);
						}

						br.close();
							
					try{ 
						responseFromServer = list_for_buffer.get(0).toString(); // throws when the server returned no lines
					}
					catch(Exception e)
					{
						Log.i("Blank Response", "For : " + MaskPassword(CompulsoryParams));	
						responseFromServer = "";
					}
					Log.i("..line1 ", responseFromServer);
					
							int index;
							index = responseFromServer.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								String mainData = "";
								mainData = responseFromServer.substring(0, index)
									.trim(); 
								responseFromServer = mainData;
							}
						 
						list_for_buffer.clear();
						Log.i("sResponse here ", responseFromServer);
						
					} catch (Exception e) { 
						Log.i("Connection Timeout", "Please try again later..." + e.toString());
						Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
						responseFromServer = "error";	
								
					}
				Log.i("Response Obtained", ""+responseFromServer);
				if (responseFromServer.equalsIgnoreCase("error"))
				{
					return "error";
				}
				
				
				// One table per retailer, written as soon as its reply passes the error check.
				appState.WriteContentsToFile("RETAILEROUTSTANDING"+strRetCode, responseFromServer);
				Log.i("C "+"RETAILEROUTSTANDING"+strRetCode, responseFromServer);
				
				
				// Progress shows the record position counting from 1, including skipped empty
				// records.
				publishProgress("Get Outstanding Bills Completed ::: "+(i+1));
				}
				}
				// An empty stored route list returns "" instead. onPostExecute treats "" as
				// success and shows the completion alert with an empty label.
				return "Retailer Outstanding Bills completed successfully";
				}
				else
					return "";
			}
			catch(Exception e)
			{
				publishProgress("Connection timed out please try again later.");
				return "error";
			}
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			lblProgress.setText(values[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDialog(progress_sync_outst_bills);
			if (result.equalsIgnoreCase("error")) {
				lblProgress.setText("Connection Timed Out. Please try again later...");
			}
			else
			{
				lblProgress.setText(result);
				AlertDialog alertDialog = new AlertDialog.Builder(MarketData.this).create();
	            alertDialog.setTitle("Downloading Retailer Outstanding Bills Completed successfully");
	            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	             
	            alertDialog.show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The delivery person's Sync Data goes back to the delivery person's menu
		Intent i = new Intent(((MaproGlobal) getApplicationContext()).gDeliveryPersonLogin ? "com.example.mapro.DPMainMenu" : "com.example.mapro.MenuListAdv");
		// finish() removes this screen after the menu screen is started.
		startActivity(i);
		finish();
	}
	
	/**
	 * For each stored price point, writes per-scheme tables keyed by the price point id plus the
	 * scheme code, and the price point's scheme list. All of it comes from tables SyncMasters
	 * stored earlier. Any exception stops the whole fill and is only printed.
	 */
	public void FillPricePtSchWiseProdDetails()
	{
		try
		{
			MaproGlobal appState = ((MaproGlobal) getApplicationContext());
			// Each entry is split on "#": field 0 is the id used in table names, and field 1 is
			// the value matched against other tables.
			String[] pricePoints = appState.ArrayFromString(appState.GetContentsGenTable("PRICEPTINDTBL"));
			
			int ppCnt = pricePoints.length;
			for (int i = 0; i < ppCnt; i++) {
				String[] arrValuesTotal = appState.split(pricePoints[i], "#");
				
				// SCHMASTERTBL is read and split again for every price point. The scheme code is
				// the text before the first ":" of each record.
				String[] schemeDet = appState.split(appState.GetContentsGenTable("SCHMASTERTBL"), "~");
				int schmCount = schemeDet.length;
				for (int iSchemeLoop = 0; iSchemeLoop < schmCount; iSchemeLoop++) {
					String schCode = appState.split(schemeDet[iSchemeLoop],":")[0];
					// The table name joins the PricePointSchemeMaster prefix, the price point id
					// and the scheme code, for example prefix + "3" + "S1".
					appState.InitTableWithThis(appState.PricePointSchemeMaster+ arrValuesTotal[0] + schCode, schemeDet[iSchemeLoop]);
					
					appState.sRstSchemePurchaseItems = appState.GetContentsGenTable( "SchemePurchaseItems" + arrValuesTotal[0]);
					
					// ParseTokenIndirect gets the purchase-item text, the "~" and "#" separators,
					// index 0, the key price point value plus scheme code, and index 2. A
					// non-empty result is stored under PricePointSchemeProducts + id + scheme
					// code.
					String varTemp = appState.ParseTokenIndirect(appState.sRstSchemePurchaseItems, "~", "#", 0, arrValuesTotal[1] + schCode, 2);
					if (varTemp.length() > 0)
						appState.InitTableWithThis(appState.PricePointSchemeProducts+ arrValuesTotal[0] + schCode, varTemp);
				}
				// assigns the schemes of this price point
				String[] schemeDetTotal = appState.split(appState.GetContentsGenTable("PRICEPTSCHTBL"), "~");
				int iCount = schemeDetTotal.length;
				for( int j1 = 0; j1 < iCount; j1++ )
				{
					String itemArr[] = appState.split(schemeDetTotal[j1], "#");
					// A PRICEPTSCHTBL record belongs to this price point when its field 0 equals
					// the price point value from field 1 of the index entry, ignoring case.
					if( itemArr[0].equalsIgnoreCase(arrValuesTotal[1]) )
					{
						// Field 2 is stored under PricePointScheme + id only when the record has
						// more than two fields.
						if( itemArr.length > 2)
							appState.InitTableWithThis(appState.PricePointScheme + arrValuesTotal[0], itemArr[2]);
					}
				}
			}
		}
		catch(Exception ex)
		{
			// The stack trace is printed and the caller carries on with the rest of the rebuild.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Creates the "connekt" folder under external storage if it is missing, and returns the file
	 * "wspl"+code+".png" in it without creating the file.
	 */
	protected File CreateDirForImages(String code) {
		 
		String ExistingFolderPath = "";
		
		ExistingFolderPath = Environment.getExternalStorageDirectory().getPath();
		File connektDir = new File(ExistingFolderPath ,"connekt");
		if (!connektDir.exists()) {
			connektDir.mkdirs();
		}
		// For code "P1" the result is ".../connekt/wsplP1.png".
		return new File(connektDir.getAbsolutePath()
				+ File.separator + "wspl" + code + ".png");
	}
	
	/**
	 * Same folder as the product images. The file name embeds appState.CustomerId, so a null id
	 * gives "wspl_logo_null.png" by string concatenation.
	 */
	protected File CreateDirForLogo() {
		 
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		String ExistingFolderPath = "";
		
		ExistingFolderPath = Environment.getExternalStorageDirectory().getPath();
		File connektDir = new File(ExistingFolderPath ,"connekt");
		if (!connektDir.exists()) {
			connektDir.mkdirs();
		}
		// The logo is saved with a ".png" name.
		return new File(connektDir.getAbsolutePath()
				+ File.separator + "wspl_logo_" + appState.CustomerId + ".png");
	}
	
	/**
	 * Synchronous GET with 30-second timeouts. It returns the first reply line, "" for an empty
	 * reply and "error" on any exception. It shares list_for_buffer with the tasks and, unlike
	 * their inline fetches, does not cut at "<!DOCTYPE". It has to run off the main thread, as in
	 * SyncMasters, because Android rejects network calls on the main thread.
	 */
	public String fireUrl(String UrlToBeFired) {

			BufferedReader br = null;
	        String sResponse = "";
	        try
	        {
	        	Log.i("URL Fired (run) =  ", MaskPassword(UrlToBeFired));
	            URL receivedDataUrl = new URL(UrlToBeFired);
	            URLConnection receivedDataConnection = receivedDataUrl.openConnection();
	        	receivedDataConnection.setConnectTimeout(30000);
				receivedDataConnection.setReadTimeout(30000); 
	            br = new BufferedReader(new InputStreamReader(receivedDataConnection.getInputStream()), 20000);
	            Log.i("hi21234", "hi221434");
	            String Line;
	            while ((Line = br.readLine()) != null)
	            {
	            	Log.i("Line Read", Line);
	            	list_for_buffer.add(Line);
	            }

	            br.close();
				
	            try{ 
		            sResponse=  list_for_buffer.get(0).toString(); // throws when the server returned no lines
		            }
		            catch(Exception e)
		            {
		            	Log.i("Blank Response", "For : " + MaskPassword(UrlToBeFired));	
		            }
					
	            // Cleared on the success path before returning.
	            list_for_buffer.clear();
	            Log.i("sResponse here in ", sResponse);
	            return sResponse;
	            
	        }
	        catch (Exception e) 
	        {	
	        	Log.i("Connection Timeout", "Please try again later..." + e.toString());
	        	Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
					// The same sentinel the tasks check with equalsIgnoreCase.
					sResponse="error";		
	        	return sResponse;	
	        }
	}

	/**
	 * Returns the local flag, which is never changed from false. So every caller's skip condition
	 * is false and each table is fetched from the server.
	 */
	public boolean UrlExistInFiredUrlsArrayList(String UrlMain) {
		boolean ifAlreadyExists = false;
		MaproGlobal appState = (MaproGlobal) getApplicationContext();
		return ifAlreadyExists;
	}
}
