/*
 * Shows a retailer's recent orders from a locally stored record, and monthly order and invoice
 * figures for the current and previous year fetched from a server. onCreate looks up the selected
 * retailer's stored record. If there is none, a dialog sends the user back to the history options
 * screen. Otherwise DisplayOrderHistory fills the last-orders list. Then the
 * GetOrderAndInvoiceHistory task runs, and onCreate waits for it with get(), so the response
 * fields it sets are complete before they are parsed into the two monthly lists. The "Include/Hide
 * No Orders" link flips DisplayNoOrdersInHistory and switches between DisplayNoOrderHistory and
 * DisplayOrderHistory.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class HistoryTab extends Activity{
    public static final int progress_bar_history = 0;
    /**
     * Holds the lines read from the server response; the task cleans it after a successful read
     * and uses only its first line.
     */
    public ArrayList<String> list_for_buffer = new ArrayList<String>();
    
    TextView tvRetName, tvOrderDate,tvOrderAmt;
    TextView tvCurrentYear, tvLastYear;
    TextView tvlastorders, tvnoorders;
    
    String sCurrYearStr = "";
    String sPreviousYearStr = "";
    /**
     * Set by the background task in the form "Month#Order#Invoice~m#o#i~...", with the header row
     * first; both stay empty if the task fails or finds no data.
     */
    String sOrderAndInvoiceHistoryRespCY = "";
    String sOrderAndInvoiceHistoryRespLY = "";
    
    /**
     * Toggle state for the no-orders link: false shows plain orders, true shows orders and
     * no-orders.
     */
    boolean DisplayNoOrdersInHistory = false;
    
	ArrayList<HashMap<String, String>> listDataCY = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listDataLY = new ArrayList<HashMap<String, String>>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historytab);
        
    	final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	appState.updateActivityLog("HistoryTab");
    	
        tvOrderDate = (TextView) findViewById(R.id.lblorderdateh);
        tvOrderDate.setText("Order Date");
        tvOrderAmt = (TextView) findViewById(R.id.lblamounth);
        tvOrderAmt.setText("Amount");
        tvRetName = (TextView) findViewById(R.id.lblretnameh);
        tvRetName.setText(appState.sSelectedRetailerName);

        tvCurrentYear = (TextView) findViewById(R.id.lblcurrentyear);
        final Calendar cal = Calendar.getInstance();
        // The labels use the device's current year Y and Y-1.
        int iYear = cal.get(Calendar.YEAR);
        tvCurrentYear.setText("Current Year " + String.valueOf(iYear));     
       
        tvLastYear = (TextView) findViewById(R.id.lbllastyear);
        tvLastYear.setText("Last Year "+ String.valueOf(iYear-1));
        
        tvlastorders = (TextView) findViewById(R.id.lbllastorders);
        tvnoorders = (TextView) findViewById(R.id.lblincludehidenoorders);
        
        tvlastorders.setText("Last 5 Orders");
        SpannableString content = new SpannableString("Include No Orders");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		tvnoorders.setText(content);
		
		// Each tap flips the flag, swaps the heading and link text, and calls the matching display
		// method.
		tvnoorders.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(!DisplayNoOrdersInHistory) {
					DisplayNoOrdersInHistory = true;

					tvlastorders.setText("Last 5 Orders and No-Orders");
					SpannableString content = new SpannableString("Hide No Orders");
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					tvnoorders.setText(content);					
					DisplayNoOrderHistory();
				} else {
					DisplayNoOrdersInHistory = false;

					tvlastorders.setText("Last 5 Orders");
					SpannableString content = new SpannableString("Include No Orders");
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					tvnoorders.setText(content);
					DisplayOrderHistory();
				}
			}
		});

		String sRetailerRecord = GetRecordForTheRetailer(appState.sSelectedRetailerCode);
		// An empty record means nothing is stored for this retailer, which leads to the dialog
		// branch below.
		if(sRetailerRecord!=null && !sRetailerRecord.equals("")) {
			DisplayOrderHistory();
			
			// get the monthly order and invoice history for the current and last year
			try{
				// execute().get() waits on this thread until doInBackground returns. The connect
				// and read timeouts of 30 seconds each bound that wait, and the fields read below
				// are set only by then.
				new GetOrderAndInvoiceHistory().execute().get();
				
				// The response is split on "~" into rows and each row on "#" into three columns.
				// Example: "Month#Order#Invoice~Jan#5#3~" gives a header row, then Month=Jan,
				// Order=5, Invoice=3. Pieces with no "#", or with "#" at position 0, are skipped.
				if(!sOrderAndInvoiceHistoryRespCY.trim().equals(null)
						&& sOrderAndInvoiceHistoryRespCY.trim()!="" && sOrderAndInvoiceHistoryRespCY.indexOf("~") > 0)
				{
					String []result = appState.split(sOrderAndInvoiceHistoryRespCY,"~");
					String []result1 = new String[1];
					HashMap<String, String> mapCY;
			        for (int i = 0; i < result.length; i++) {
			            if (result[i].indexOf("#") > 0) {
			            	result1 = appState.split(result[i],"#");
			            	mapCY = new HashMap<String, String>();
			            	mapCY.put("Month", result1[0]);
			            	mapCY.put("Order", result1[1]);
			            	mapCY.put("Invoice", result1[2]);
			            	listDataCY.add(mapCY);
			            }
			        }
				}
				String[] from = { "Month", "Order", "Invoice" };
		        int[] to = { R.id.lblCol1, R.id.lblCol2, R.id.lblCol3};
		        // The current-year adapter is attached even when no rows were parsed, which shows
		        // an empty list.
		        SimpleAdapter listAdapter = new SimpleAdapter(this, listDataCY, R.layout.listadapterthreecols, from, to);
		        ListView listView = (ListView)findViewById(R.id.listCurrentYear);
		        listView.setAdapter(listAdapter);
		        
				if(!sOrderAndInvoiceHistoryRespLY.trim().equals(null)
						&& sOrderAndInvoiceHistoryRespLY.trim()!="" && sOrderAndInvoiceHistoryRespLY.indexOf("~") > 0)
				{
					String []result = appState.split(sOrderAndInvoiceHistoryRespLY,"~");
					String []result1 = new String[1];
					HashMap<String, String> mapLY;
			        for (int i = 0; i < result.length; i++) {
			            if (result[i].indexOf("#") > 0) {
			            	result1 = appState.split(result[i],"#");
			            	mapLY = new HashMap<String, String>();
			            	mapLY.put("Month", result1[0]);
			            	mapLY.put("Order", result1[1]);
			            	mapLY.put("Invoice", result1[2]);
			            	listDataLY.add(mapLY);
			            }
			        }
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			
			String[] fromLY = { "Month", "Order", "Invoice" };
	        int[] toLY = { R.id.lblCol1, R.id.lblCol2, R.id.lblCol3};
	        SimpleAdapter listAdapterLY = new SimpleAdapter(this, listDataLY, R.layout.listadapterthreecols, fromLY, toLY);
	        ListView listViewLY = (ListView)findViewById(R.id.listLastYear);
	        listViewLY.setAdapter(listAdapterLY);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(HistoryTab.this).create();
			alertDialog.setTitle("Nothing to view");
			alertDialog.setMessage("Use 'Retailer Purchase History' option to " +
					"get the history records.\n" +
					"You will see the history records if they are available in database.");
				
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
					finish();
				}
			});
			alertDialog.show();
		}
    }
	
	public void DisplayOrderHistory() {
		ArrayList<HashMap<String, String>> listDataHDT = new ArrayList<HashMap<String, String>>();
		
		final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		// The stored record holds entries separated by "#", each "date|amount". Example:
		// "d1|120.456#d2|80" gives two rows, with each amount passed through appState.round.
		appState.arrRetHist = appState.split(GetRecordForTheRetailer(appState.sSelectedRetailerCode),"#");
		
		try {
			int iSize = appState.arrRetHist.length;
			String []sDetail = new String[1];
			sDetail[0] = "";
	
			for(int i=0; i<iSize; i++){
				if(appState.arrRetHist[i]!="") {
					sDetail = appState.split(appState.arrRetHist[i],"|");
					// Writes the rounded form back into the shared arrRetHist, so other readers
					// see "date|roundedAmount".
					appState.arrRetHist[i] = sDetail[0] + "|" + String.valueOf(appState.round(Double.parseDouble(sDetail[1])));
			    	HashMap<String, String> map = new HashMap<String, String>();
			    	map.put("OrderDate", sDetail[0]);
			    	map.put("Amount", String.valueOf(appState.round(Double.parseDouble(sDetail[1]))));
			    	listDataHDT.add(map);
				}
			}
			String[] from = { "OrderDate", "Amount" };
	        int[] to = { R.id.lblReportCol1, R.id.lblReportCol2 };
	        SimpleAdapter listAdapter = new SimpleAdapter(this, listDataHDT, R.layout.listadaptertwocols, from, to);
	        ListView listView = (ListView)findViewById(R.id.listLODetails);
	        listView.setAdapter(listAdapter);
	        
		} catch(Exception e1) {
			Log.i("Exception Occured ", e1.toString());
		}
	}

	/**
	 * Reads the retailer's no-order record and rewrites appState.arrRetHist as "field|field"
	 * entries. It changes only that shared array, not any list view.
	 */
	public void DisplayNoOrderHistory() {
		final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		String sNoOrderRecord = GetNoOrderRecordForTheRetailer(appState.sSelectedRetailerCode);
		
		if(!sNoOrderRecord.trim().equals(null) && sNoOrderRecord.trim()!="") {
			appState.arrRetHist = appState.split(sNoOrderRecord,"#");
			try {
				int iSize = appState.arrRetHist.length;
				String []sDetail = new String[1];
				sDetail[0] = "";
		
				for(int i=0; i<iSize; i++){
					if(appState.arrRetHist[i]!="") {
						sDetail = appState.split(appState.arrRetHist[i],"|");
						appState.arrRetHist[i] = sDetail[0] + "|" + sDetail[1];
					}
				}
			} catch(Exception e1) {
				Log.i("Exception Occured ", e1.toString());
			}
		}
	}
	
	/**
	 * The Gen table value has the form "code~record^code~record". The loop keeps scanning, so the
	 * last matching code wins. Example: "R1~a|1#b|2^R2~c|3" for "R2" returns "c|3". A value with
	 * no "^" after position 0 returns "".
	 */
	public String GetRecordForTheRetailer(String sRetailerCode) {
		//returns the record for the given retailer code from the Gen table.
		String sRecord = "";
		String sCode = "";
		String [] sArr = new String[1];
		sArr[0] = "";
		sArr[0] = "";
		final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		String s = appState.GetContentsGenTable("ORDERHISTORYSTORETBL");
		if(s!=null && s.indexOf("^")>0)	{
			sArr = appState.split(s,"^");
			int iSize = sArr.length;
			for(int i=0; i<iSize; i++) {
				//Now split the sArr for every entry of duration
				String sDuration = sArr[i];
				if(sDuration!=null && sDuration.indexOf("~")>0) {
					String [] s1 = appState.split(sDuration,"~");
					sCode = s1[0];
					if(sCode.equals(sRetailerCode)) {
						sRecord = s1[1];
					}
				}
			}
		}
		return sRecord;

	}

	/**
	 * Same lookup as GetRecordForTheRetailer, applied to the ALLLASTORDERDETAILS table.
	 */
	public String GetNoOrderRecordForTheRetailer(String sRetailerCode) {
		//returns the no-order record for the given retailer code from the Gen table.
		String sRecord = "";
		String sCode = "";
		String [] sArr = new String[1];
		sArr[0] = "";
		sArr[0] = "";
		final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		String s = appState.GetContentsGenTable("ALLLASTORDERDETAILS");
		if(s!=null && s.indexOf("^")>0)	{
			sArr = appState.split(s,"^");
			int iSize = sArr.length;
			for(int i=0; i<iSize; i++) {
				//Now split the sArr for every entry of duration
				String sDuration = sArr[i];
				if(sDuration!=null && sDuration.indexOf("~")>0) {
					String [] s1 = appState.split(sDuration,"~");
					sCode = s1[0];
					if(sCode.equals(sRetailerCode)) {
						sRecord = s1[1];
					}
				}
			}
		}
		return sRecord;
	}

	
	 @Override
	 public void onBackPressed() {
		DoThisOnBackButtonClick();
	 }
	 
	 public void DoThisOnBackButtonClick() {
	    	// Back always returns to the history options screen; finish() removes this screen from
	    	// the stack.
	    	Intent orderhistoryoptions = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
	    	startActivity(orderhistoryoptions);
	        finish();
	 }
	 
		/**
		 * Fetches and reshapes the monthly history on a background thread, and reports back only
		 * through the outer fields sOrderAndInvoiceHistoryRespCY and
		 * sOrderAndInvoiceHistoryRespLY.
		 */
		private class GetOrderAndInvoiceHistory extends AsyncTask<String, String, String> {
	        
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

	        @Override
	        protected void onProgressUpdate(String... progress1) {
	           super.onProgressUpdate(progress1);
	        }

	        @Override
	        protected String doInBackground(String... f_url) {
	    		// Reset so that a repeated run does not append to an earlier result.
	    		sCurrYearStr = "";
				final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			    String sURLToFire = "";
				sURLToFire = appState.GetOrderAndInvoiceHistory;
				// Credentials and the retailer code are added as query parameters to the base URL
				// held in app state.
				sURLToFire = sURLToFire + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd + "&retailercode=" + appState.sSelectedRetailerCode;
				// same URL with the password hidden, used for logging only
				String sURLForLog = appState.GetOrderAndInvoiceHistory + "&uid=" + appState.sUserId + "&pwd=****&retailercode=" + appState.sSelectedRetailerCode;
				Log.i("URL formed : ", "For Order history : " + sURLForLog);
				try {
	        			// Only spaces are encoded, as %20; all other characters go into the URL as
	        			// they are.
	        			String sResponse = sURLToFire.replace(" ", "%20");
	        			Log.i("URL Fired =  ", sURLForLog);
	        			Log.i("Calling ", "GetUrl Output Function ");
	        		    	try {
	        					Log.i("URL Fired (run) =  " , sURLForLog);
	        					URL url = new URL(sResponse);
	        		            URLConnection ucon = url.openConnection();
	        		            ucon.setConnectTimeout(30000);
	        		            ucon.setReadTimeout(30000);
	        		            BufferedReader in = new BufferedReader(
	        		                                new InputStreamReader(ucon.getInputStream()),20000);
	        		            String line = "1";
	        		            Log.i("hi21234", "hi221434");
	        		            // All lines are collected, but only the first is used below.
	        		            while ((line = in.readLine()) != null) {
	        		                Log.i("Line Read" ,  line);
	        		                list_for_buffer.add(line);
	        		            }
	        		            in.close();
	        		            
	        		            // only the first line of the response is used
	        		            try {
	        		            	sResponse = list_for_buffer.get(0).toString();
	        		            } catch(Exception e1) {
	        		            	Log.i("Blank Response From Server", "For : " + sURLForLog);   
	        		            	sResponse = "";
	        		            }
	        		            Log.i("AddResponseGenTable...line1 " ,  sResponse);

	        		            // cut off any HTML page appended to the response
	        		    	    int index = sResponse.toString().indexOf("<!DOCTYPE");
	        		    	    Log.i("index -- " , String.valueOf(index));
	
	        		    	    // Example: "CY:...^LY:...<!DOCTYPE html>..." keeps only the text
	        		    	    // before "<!DOCTYPE", trimmed.
	        		    	    if( index >= 0){
	        		    	        sResponse = sResponse.substring(0, index).trim();
	        		    	    }
		        		        list_for_buffer.clear();
		        				Log.i("sResponse here in GetUrlOutputCommon Function " , sResponse);
	        	    	    } catch(Exception e) {
	        	    	    	Log.i("Connection Timeout", "Please try again later..." + e.toString());
	        	    			Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
	        	    			// Any network or read failure becomes "error", which returns early
	        	    			// and leaves both response fields unchanged.
	        	    			sResponse = "error";
	        	    		}
						
						if(sResponse.equalsIgnoreCase("error"))
						{
							return "error";
						}
						else 
						{
							try
							{
								// The expected shape is "label:m#o#i~m#o#i^label:m#o#i~...": the
								// part before "^" is the current year, the part after it is the
								// previous year, and the months follow ":". Example:
								// "CY:Jan#5#3~Feb#2#1^LY:Jan#4#4" gives sCurrYearStr
								// "Month#Order#Invoice~Jan#5#3~Feb#2#1~".
								String arrCurrPreviousYr[] = appState.split(sResponse, "^");

								String arrCurrYr[] = appState.split(arrCurrPreviousYr[0], ":");
								if(!(arrCurrYr[1].trim().equals(null)) && arrCurrYr[1].trim()!="") {
									String arrCurrYrData[] = appState.split(arrCurrYr[1],"~");
									sCurrYearStr =  sCurrYearStr+"Month#Order#Invoice~";
									for(int i=0;i<arrCurrYrData.length;i++)
									{
										if(!(arrCurrYrData[i].trim().equals(null)) && arrCurrYrData[i].trim()!="") {
											String arrCurrYearDetails[] = appState.split(arrCurrYrData[i],"#");
											sCurrYearStr =  sCurrYearStr + arrCurrYearDetails[0] + "#" + arrCurrYearDetails[1] +
															"#" + arrCurrYearDetails[2] + "~";
										}
									}
									// Assigned before the previous year is parsed, so the current
									// year is kept even if a missing "^" part throws at the next
									// split.
									sOrderAndInvoiceHistoryRespCY = sCurrYearStr;
								}

								//for previous year
								sPreviousYearStr = "";
								String arrPreviousYr[] = appState.split(arrCurrPreviousYr[1], ":");
								if(!(arrPreviousYr[1].trim().equals(null)) && arrPreviousYr[1].trim()!="") {
									String arrPreviousYrData[] = appState.split(arrPreviousYr[1],"~");
									sPreviousYearStr =  sPreviousYearStr+"Month#Order#Invoice~";
									for(int i=0;i<arrPreviousYrData.length;i++)
									{
										if(!(arrPreviousYrData[i].trim().equals(null)) && arrPreviousYrData[i].trim()!="") {
											String arrPreviousYearDetails[] = appState.split(arrPreviousYrData[i],"#");
											sPreviousYearStr =  sPreviousYearStr + arrPreviousYearDetails[0] + "#" +
																					arrPreviousYearDetails[1] + "#" + arrPreviousYearDetails[2] + "~";
										}
									}
								}
								// Unlike the current-year field, this one is assigned whenever the
								// previous-year part parses, even to "" when it has no data.
								sOrderAndInvoiceHistoryRespLY = sPreviousYearStr;
							} catch (Exception e) {
								Log.i("Error....", e.toString());														
							}

							// Success is returned even when parsing above failed and was only
							// logged.
							return "Get Order and Invoice History Completed Successfully";
						}
				} catch (Exception e) {
					Log.i("Exception Occured", "In Get Retailer History   " + e.toString());
					// The message reaches onProgressUpdate, which only passes it to the
					// superclass.
					publishProgress("Connection Timed out please try again later..."); 
					return "error";
				}
	        }

	        @Override
	        protected void onPostExecute(String file_url) {
	        	super.onPostExecute(file_url);
	        	file_url.equalsIgnoreCase("error");
	        }
		}
}
