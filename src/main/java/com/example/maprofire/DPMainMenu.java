/*
 * Main menu for a delivery user: it shows today's date and, when the select label is tapped, runs
 * ShowLoadingSlip in the background. That task fetches the loading slip list and, for each slip,
 * its retailer list and product summary, and stores them as tables in the shared MaproGlobal
 * application object before opening the loading slip list. The deliveries label reads the retailer
 * table of the slip held in MaproGlobal's gLoadingSlipNo, splits it into two lists and opens the
 * delivery invoice tabs. All state passes through MaproGlobal, so that label only finds data after
 * a fetch has run. The options menu leads to data sync or day close.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;

public class DPMainMenu extends Activity{
	/**
	 * Dialog id used by showDialog and dismissDialog; onCreateDialog builds the progress dialog
	 * for this id.
	 */
	public static final int progress_bar_history=1;
	/**
	 * Holds the progress dialog made in onCreateDialog; being static, it is shared by every
	 * instance of this activity.
	 */
	static private ProgressDialog dialog0;
	String sResp="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dpmainmenu);
		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.updateActivityLog("DPMainMenu");
		ImageView ImgConnekt = (ImageView)findViewById(R.id.imgconnekt);
		ImgConnekt.setImageResource(R.drawable.conkt2);
		TextView txtdate = (TextView) findViewById(R.id.txtDate);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so 1 is added; day 5 of the third month prints as 5/3/
		// followed by the year.
		txtdate.setText(day + "/" + (month + 1) + "/" + year);

		TextView txtselect = (TextView) findViewById(R.id.txtselect);
		TextView lblshowdeliveries = (TextView) findViewById(R.id.lblshowdeliveries);
		TextView lblshowload = (TextView) findViewById(R.id.lblshowload);
		
		txtselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// The data connection is switched on before the fetch; if this throws, the
					// error is logged and no fetch starts.
					appState.TurnOnDataConnection();
					new ShowLoadingSlip().execute();
				} catch (Exception ex) {
					Log.i("Error in GetURLOutput--GetLoadingSlipURL", ex.toString());
				}
			}

		});

		lblshowdeliveries.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// Both lists are recreated on every tap, so records from an earlier tap never
					// carry over.
					appState.arrRetLsItemSrc = new ArrayList<String>();
					appState.arrRetLstInvSrc = new ArrayList<String>();
					// gLoadingSlipNo and gLoadingSlipDate hold the last slip handled by
					// ShowLoadingSlip, so only that slip's retailers are read here.
					appState.sSelectedLoadingSlip = appState.gLoadingSlipNo;
					appState.sSelectedDateFromLoadingSlip = appState.gLoadingSlipDate;
					// Table written by FormatAndFillDataAsPerRequirement as '^'-joined records
					// whose fields are '#'-separated.
					String strSelItem = appState.GetContentsGenTable("LSRETAILERSLISTFORDP" + appState.sSelectedLoadingSlip);
					String Items[] = null;
					String ItemsArr[] = null;
					// indexOf greater than 0 means several records; a single record with no '^'
					// goes to the else branch and is split directly.
					if (strSelItem.indexOf("^") > 0) {
						Items = appState.split(strSelItem,"^");
						for (int i = 0; i < Items.length; i++) {
							if (Items[i].trim().equals(null) || Items[i].trim() == ""){}
							else{
								ItemsArr = appState.split(Items[i],"#");
								// Field 9 picks the target list: '0' goes to arrRetLsItemSrc, '1'
								// to arrRetLstInvSrc, and any other value is dropped;
								// FormatAndFillDataAsPerRequirement always writes '0' here and
								// '000' in field 10.
								if (ItemsArr[9].equals("0")) {
									// Record becomes field3#field1#slip number#slip
									// date#field2#field4.
									appState.arrRetLsItemSrc.add(ItemsArr[3] + "#" + ItemsArr[1] + "#"
											+ appState.sSelectedLoadingSlip + "#" + appState.sSelectedDateFromLoadingSlip + "#" + ItemsArr[2] + "#" + ItemsArr[4]);
								}
								else if (ItemsArr[9].equals("1")) {
									// Record becomes field3#field2#field4#field8~field10#field1.
									appState.arrRetLstInvSrc.add(ItemsArr[3] + "#" + ItemsArr[2] + "#" + ItemsArr[4] + "#"
											+ ItemsArr[8] + "~" + ItemsArr[10]+"#"+ItemsArr[1]);
								}
							 }
							}
						} 
					else {
						// Single record, using the same field mapping as the loop above.
						ItemsArr = appState.split(strSelItem, "#");
						if (ItemsArr[9].equals("0")) {
							appState.arrRetLsItemSrc.add(ItemsArr[3] + "#" + ItemsArr[1] + "#"
									+ appState.sSelectedLoadingSlip + "#" + appState.sSelectedDateFromLoadingSlip + "#" + ItemsArr[2] + "#" + ItemsArr[4]);
						}
						else if (ItemsArr[9].equals("1")) {
							appState.arrRetLstInvSrc.add(ItemsArr[3] + "#" + ItemsArr[2] + "#" + ItemsArr[4] + "#"
									+ ItemsArr[8]+ "~" + ItemsArr[10]+"#"+ItemsArr[1]);
						}
					}
				// Target screen is chosen by intent action name, and this activity closes so back
				// does not return here.
				startActivity(new Intent("com.example.mapro.DelInvoicesTab"));						
				finish();
				} catch (Exception e) {
					Log.i("Error", e.toString());
				}
			}
		});
	}
	 /** Format and save data for Retail Orders. **/
	  public void FormatAndFillDataAsPerRequirement(String sResponse,String TableName) {
		    // The response is '~'-separated retailer blocks, and each block is '^'-separated: a
		    // ':'-separated header comes first and '#'-separated item rows follow. For each block
		    // the item rows are stored under a per-retailer table and one summary record is added
		    // to arrRetOrdSrc. The summary records are then joined with '^' and stored under
		    // TableName.
		    String arrResponse[]=null,arrResponseItems[]=null,MainItems[]=null;
		    String sCurrData="";
		    String sRetailer_id="",sFinal="";
		    ArrayList<String>arrRetOrdSrc=new ArrayList<String>();
		    final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		    // Format and Process retail orders data for Retailer Orders..
		    try {
		    	arrResponse = appState.split(sResponse,"~");
		        for (int i = 0; i<arrResponse.length; i++) {
		        	if (arrResponse[i].trim().equals(null)|| arrResponse[i].trim().equals("")) {
		        	} 
		        	else {
		        	try{
		        		// A block with no '^' part makes arrResponseItems[1] throw; the inner
		        		// catch then skips just that block.
		        		arrResponseItems = null;arrResponseItems=appState.split(arrResponse[i],"^");
		        		String sHead = arrResponseItems[0];String sItems = arrResponseItems[1];
		        		MainItems=appState.split(sHead, ":");String ItemArr[] = appState.split(sItems, "#");
		        		// Summary fields in order: header 5, 6, 3, 4, 1, 7, then fields 10 and 11
		        		// of the first item row, then header0:header2, then the fixed '0' and
		        		// '000'. The deliveries label in onCreate reads these last two as fields 9
		        		// and 10.
		        		arrRetOrdSrc.add(MainItems[5]+"#"+MainItems[6]+"#"+MainItems[3]+"#"+MainItems[4]+"#"+MainItems[1]+"#"+
		        			MainItems[7]+"#"+ItemArr[10]+"#"+ItemArr[11]+"#"+MainItems[0]+":"+MainItems[2]+"#"+"0"+"#"+"000");
		        		 // Prefix stored ahead of the item rows, built from header fields 0, 1 and
		        		 // 2 as written here and ending in '^'.
		        		 sRetailer_id=MainItems[0]+":"+MainItems[1]+":"+MainItems[2]+MainItems[2]+"^";
		                 // Rejoins every part after the header with '^'; parts H, A, B give 'A^B',
		                 // which is stored after the prefix.
		                 for (int k = 1; k < arrResponseItems.length; k++) {
		                     if (sCurrData.equals(null) || sCurrData.equals("")) {
		                         sCurrData = arrResponseItems[k];
		                     } else {
		                         sCurrData = sCurrData + "^" + arrResponseItems[k];
		                     }
		                 }
		                 sCurrData = sRetailer_id + sCurrData;
		                 // The table key joins header fields 0 and 3; a header starting
		                 // 'R1:a:b:S5' gives LSORDERFORRETDP_R1_S5.
		                 appState.InitTableWithThis("LSORDERFORRETDP_" + MainItems[0] + "_" + MainItems[3], sCurrData);
		                 // Reset so the next block does not append to this one.
		                 sCurrData = "";
		        		}
		        	catch(Exception ex){}
		        	}
		        }
		        // Joins the summary records with '^', with no separator before the first; records
		        // X and Y give 'X^Y'.
		        for (int m=0;m<arrRetOrdSrc.size();m++) {
		            if (sFinal.equals(null)||sFinal.equals("")){
		            	sFinal = arrRetOrdSrc.get(m);
		            } 
		            else {
		               	sFinal=sFinal + "^"+ arrRetOrdSrc.get(m);
		            }
		    	}
		        appState.InitTableWithThis(TableName,sFinal);
		    } catch (Exception e) {}
	  }
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dpoptionmenu, menu);
		return true;
	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		// Both commands open their screen by action name and close this one; any other item falls
		// through to the default handling.
		switch (item.getItemId()) {
			case R.id.cmdsyncdata:
				startActivity(new Intent("com.example.mapro.MarketData"));
				finish();
				return true;
			case R.id.cmddayclose:
				startActivity(new Intent("com.example.mapro.Dayclose"));
				finish();
				return true;
		    }
		return super.onOptionsItemSelected(item);
		}

	 @Override
	 protected Dialog onCreateDialog(int id) {
		 // Reached through showDialog in onPreExecute; the dialog can't be cancelled, so the user
		 // waits until onPostExecute dismisses it.
		 switch (id) {
		 	case progress_bar_history:
		 		dialog0 = new ProgressDialog(this);
		 		dialog0.setMessage("Processing ...");
		 		dialog0.setTitle("Getting Loading Slip....");
		 		dialog0.setProgress(0);
		 		dialog0.setCancelable(false);
		 		dialog0.show();
		 		  return dialog0;
		    default:
		    	return null;
		    }
	 }
	// Generating a new thread...
			public class ShowLoadingSlip extends AsyncTask<String, String, String> {
				/**
				 * Runs on the UI thread before doInBackground and puts up the progress dialog.
				 */
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showDialog(progress_bar_history);
				}
				@Override
				protected String doInBackground(String... arg0) {
					// Makes one request for the slip list, then three requests per slip for
					// retailers and product summary. It returns 'error' if the list reply is
					// 'error' or any per-slip reply is blank or 'error'; otherwise it returns the
					// slip list text.
					String sResp="";
					final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
					try {
						// Only spaces are encoded as %20; other characters go into the URL
						// unchanged.
						String sUrl=appState.GetLoadingSlipURL + "&uid=" + appState.sUserId+"&pwd=" +appState.sPwd+ "&dp=" +appState.sUserId;
						sUrl = sUrl.replace(" ", "%20");
						Log.i("Url Formed","Get Loading Slip for DP  : " + sUrl);
						ArrayList<String> loLst=new ArrayList<String>();
							URL url = null; 
						try { 
							String readLine = null; 
							url = new URL(sUrl); 
							URLConnection uc = url.openConnection(); 
							// Connect and read timeouts of 30 seconds; a failure in this first
							// request is caught below and leaves sResp empty.
							uc.setConnectTimeout(30000); 
							uc.setReadTimeout(30000);
							BufferedReader in = new BufferedReader(new InputStreamReader( uc.getInputStream()), 20000);
							Log.i("hi21234", "hi221434");
							  while ((readLine = in.readLine()) != null) { 
								Log.i("Line Read", readLine);
			                  loLst.add(readLine);
							  }
							  in.close(); 

							sResp="";
							try{
							// get(0) throws on an empty reply, which skips the conversion and
							// leaves sResp empty.
							sResp = loLst.get(0).toString();
							sResp = appState.ConvertArrayListToString(loLst, "");
							} 
							catch(Exception ex)
							{
								Log.i("Blank Response From Server","For : " + sUrl);
								}
								
							Log.i("AddResponseGenTable...line1 ",sResp);
							// Everything from '<!DOCTYPE' on is removed; 'A$1^B$2<!DOCTYPE
							// html>...' becomes 'A$1^B$2'.
							int strt = sResp.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(strt));

							// Drop the HTML page the server may append after the data
							if (strt >= 0)
								sResp = sResp.substring(0, strt).trim();

							loLst.clear();
							loLst = null;
							Log.i("sResponse here in GetUrlOutputCommon Function ",sResp);
							} catch (Exception to) {
								Log.i("Connection Timed Out", "  " + to.toString());
								sResp = "";
							} 

						// Only a reply of exactly 'error', in any case, stops here; an empty reply
						// goes on and is stored.
						if (sResp.equalsIgnoreCase("error")) {
							return "error";
						}
						
							// The reply holds '^'-separated slips, each '$'-separated with the
							// slip number first and the date second.
							appState.InitTableWithThis("LOADINGSLIPNOS", sResp);
							appState.LoadingSlipData = appState.split(sResp,"^");
							for (int m = 0; m < appState.LoadingSlipData.length; m++){
								appState.LoadingSlipItems = appState.split(appState.LoadingSlipData[m],"$");
								// These globals are overwritten on each pass, so after the loop
								// they hold the last slip, which the deliveries label reads.
								appState.gLoadingSlipNo = appState.LoadingSlipItems[0];
								appState.gLoadingSlipDate = appState.LoadingSlipItems[1];
								
								/* Getting Retailer Details for Selected Loading Slip */
								String sRetResp="";
								String sUrl1=appState.GetRetailersListLS + "&uid=" + appState.sUserId+"&pwd=" +appState.sPwd+
								"&lsno="+appState.gLoadingSlipNo+ "&dp=" +appState.sUserId;
								sUrl1 = sUrl1.replace(" ", "%20");
								URL url1 = null;loLst=new ArrayList<String>(); 
									String readLine = null; 
									// This request and the product-summary one have no try of
									// their own, so an I/O failure jumps to the outer catch and
									// the task returns the slip list text rather than 'error'.
									url1 = new URL(sUrl1); 
									URLConnection uc1 = url1.openConnection(); 
									uc1.setConnectTimeout(30000); 
									uc1.setReadTimeout(30000);
									BufferedReader in1 = new BufferedReader(new InputStreamReader( uc1.getInputStream()), 20000);
									Log.i("hi21234", "hi221434");
									  while ((readLine = in1.readLine()) != null) { 
										Log.i("Line Read", readLine);
					                  loLst.add(readLine);
									  }
									  in1.close(); 
								
								try{
									sRetResp = loLst.get(0).toString();
									sRetResp = appState.ConvertArrayListToString(loLst, "");}
								catch(Exception ex) {
									Log.i("Blank Response From Server","For : " + sUrl);
								}
								
								Log.i("AddResponseGenTable...line1 ",sRetResp);
								int strt=sRetResp.toString().indexOf("<!DOCTYPE");
								Log.i("index -- ", String.valueOf(strt));

								if (strt >= 0)
									sRetResp = sRetResp.substring(0, strt).trim();

								loLst.clear();
								loLst = null;
								Log.i("sResponse here in GetUrlOutputCommon Function ",sRetResp);
								// A blank or 'error' retailer reply ends the whole task, even when
								// earlier slips were already stored.
								if (sRetResp.equals(null) || sRetResp.equals("") || sRetResp.toLowerCase().equals("error")) {
									return "error";} 
								else{
									// Stored under LSRETAILERSLISTFORDP plus the slip number, the
									// key the deliveries label reads.
									FormatAndFillDataAsPerRequirement(sRetResp, "LSRETAILERSLISTFORDP" + appState.gLoadingSlipNo);
								}
								
								//Loading Slip Product Data for Product Summary Screen
								String sResp2="";
								String sUrl2=appState.GetProductSummaryLS + "&uid=" + appState.sUserId+"&pwd=" +appState.sPwd+
								"&lsno="+appState.gLoadingSlipNo+ "&dp=" +appState.sUserId;
								sUrl2 = sUrl2.replace(" ", "%20");
								URL url2 = null;loLst=new ArrayList<String>(); 
									url2 = new URL(sUrl2); 
									URLConnection uc2 = url2.openConnection(); 
									uc2.setConnectTimeout(30000); 
									uc2.setReadTimeout(30000);
									BufferedReader in2 = new BufferedReader(new InputStreamReader( uc2.getInputStream()), 20000);
									Log.i("hi21234", "hi221434");
									  while ((readLine = in2.readLine()) != null) { 
										Log.i("Line Read", readLine);
					                  loLst.add(readLine);
									  }
									  in2.close(); 
								
								try{
									sResp2 = loLst.get(0).toString();
									sResp2 = appState.ConvertArrayListToString(loLst, "");}
								catch(Exception ex) {
									Log.i("Blank Response From Server","For : " + sUrl);
								}
								
								Log.i("AddResponseGenTable...line1 ",sResp2);
								strt=sResp2.toString().indexOf("<!DOCTYPE");
								Log.i("index -- ", String.valueOf(0));

								if (strt >= 0)
									sResp2 = sResp2.substring(0, strt);

								// Trimmed in every case, while the two earlier replies are trimmed
								// only when HTML was cut off.
								sResp2 = sResp2.trim();
								loLst.clear();
								loLst = null;
								Log.i("sResponse here in GetUrlOutputCommon Function ",sResp2);
								if (sResp2.equals(null) || sResp2.equals("") || sResp2.toLowerCase().equals("error")) {
									return "error";} 
								else{
									// Stored per slip for the product summary screen.
									appState.InitTableWithThis("LSPRODUCTSUMMARYFORDP" + appState.gLoadingSlipNo, sResp2);
								}
								
							}
						
					} catch (Exception ex) {Log.i("ERROR>>>>>>>>>>>>>", ex.toString());}
					// Returns the slip list reply; onPostExecute only checks it against 'error'.
					return sResp;
				}

				@Override
				protected void onPostExecute(String sResp) {
					super.onPostExecute(sResp);
					// Dismissed before the branch, so the progress dialog goes away on both
					// outcomes.
					dismissDialog(progress_bar_history);
					Log.i("In Post Execute", "In Post Execute");
					// On 'error' an alert appears and the user stays here to try again; otherwise
					// the loading slip list opens and this activity closes.
					if (sResp.equalsIgnoreCase("error")) {
						final AlertDialog dia = new AlertDialog.Builder(DPMainMenu.this).create();
						dia.setMessage("Connection has timed out.Please try again later..");
						// The button has an empty handler, so pressing it only closes the alert.
						dia.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
							});
						dia.show();	
					} 
					else{
						Intent i = new Intent("com.example.mapro.LoadingSlipList");
						startActivity(i);
						finish();
					}
				}
			}
}
