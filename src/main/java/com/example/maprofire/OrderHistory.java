/*
 * Lists the selected retailer's order history dates held in MaproGlobal.arrRetHist, with each
 * amount rounded. Tapping a row stores that row and starts ShowOrderHistoryReport. The task shows
 * a progress dialog through the activity's managed dialog id, fetches that date's report from the
 * server with the user's credentials, and shows the text in an alert. The select menu item reruns
 * the task for the last tapped row. Back always returns to OrderOptionList.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class OrderHistory extends ListActivity {
	
    public static final int progress_bar_history = 1;
	/**
	 * Kept static, so it outlives this activity instance. Only the row index is kept here; the
	 * task reads strSelected.
	 */
	private static int lastClickId = -1;
	private int clearposition = 0;
	private static ProgressDialog dialog0;
	String strSelected = "";
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.orderhistory);
		MaproGlobal gg = (MaproGlobal) getApplicationContext();
		gg.updateActivityLog("OrderHistory");
		Log.i("Order History","1  Order History");
		String[] arrhistLocal = null;
		// arrhistLocal points at the same array as gg.arrRetHist, so the rounded text is written
		// back into the global array. For example, "X|12.345" becomes "X|" followed by
		// gg.round(12.345).
		if (gg.arrRetHist != null) {
			try {
				arrhistLocal = gg.arrRetHist;
				int histCount = arrhistLocal.length;
				String[] spltArr = { "" };

				for (int i = 0; i < histCount; i++) {

					spltArr = gg.split(arrhistLocal[i], "|");
					arrhistLocal[i] = spltArr[0] + "|"
							+ gg.round(Double.parseDouble(spltArr[1]));

				}
				ArrayAdapter<String> ArrAdptr = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, arrhistLocal);
				setListAdapter(ArrAdptr);
			} catch (Exception e) {
				Log.i("Error !!", "Error showing the Retailer History!!!!");
			}

		}
	}

	public void onListItemClick(ListView parent, View v, int position, long id) {
		MaproGlobal gg = (MaproGlobal) getApplicationContext();
		Log.i("Selected position : ", String.valueOf(position));
		// Data is turned on before the report task needs the network.
		gg.TurnOnDataConnection();		
		lastClickId = position;
		strSelected = (String)getListView().getItemAtPosition(lastClickId);
		gg.TurnOnDataConnection();
		new ShowOrderHistoryReport().execute();
	

	 }
	/**
	 * event trigerred when menu button is clicked
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.orderhistory_menu, menu);
	    return true;
	}	 
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.ohback:
				DoThisOnBackButtonClick();
	            return true;
	        case R.id.ohselect:
	        	// This uses whatever row was tapped last. If none was, strSelected is "", indexOf
	        	// gives -1, nothing is fetched and the dialog shows an empty message.
	        	new ShowOrderHistoryReport().execute();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}
	public void DoThisOnBackButtonClick(){
		startActivity(new Intent("com.example.mapro.OrderOptionList"));
		finish();     	
	}

	/**
	 * A thin pass-through to gg.getList with logging.
	 */
	public String[] readDB(String sA) {
		MaproGlobal gg = (MaproGlobal) getApplicationContext();
		String[] newArray;
		Log.i("calling getList From readdb....sA = ", sA);
		newArray = gg.getList(sA);
		return newArray;
	}

	public class ShowOrderHistoryReport extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_history);
	
			
		}
		
		protected String doInBackground(String... args) {
			String[] a = {""};
			String page="";
			MaproGlobal gg = (MaproGlobal) getApplicationContext();
			
			try{
				
				// The check needs '|' after the first character. The date part before it becomes
				// the report date, and flags on MaproGlobal mark the call as an order-history
				// request.
				if (strSelected.indexOf("|") > 0){			
				
					a = gg.split(strSelected, "|");		
					
					gg.sGlobalDateForReport = a[0];
					gg.sAct ="GetHistoryOfDate";
					gg.CalledforOrderHistory = true;
					String sURL = gg.GetHistoryOfDateURL+"&uid=" + gg.sUserId + "&pwd=" + gg.sPwd
							+ "&retailercode=" + gg.sSelectedRetailerCode+ "&date=" +gg.sGlobalDateForReport ;

					// Spaces are the only characters escaped, so other reserved characters in the
					// values go out as they are.
					sURL = sURL.replace(" ", "%20");
					// Same URL with the password masked, for logging only
					String sLogURL = (gg.GetHistoryOfDateURL+"&uid=" + gg.sUserId + "&pwd=***"
							+ "&retailercode=" + gg.sSelectedRetailerCode+ "&date=" +gg.sGlobalDateForReport).replace(" ", "%20");
					Log.i("Url Formed", "Get Order History  : " + sLogURL);
					ArrayList<String> lines = new ArrayList<String>();
					try {
						URLConnection conn = new URL(sURL).openConnection();
						// Connecting and reading each time out after 30 seconds. A timeout reaches
						// the catch below and becomes "error".
						conn.setConnectTimeout(30000);
						conn.setReadTimeout(30000);
						BufferedReader in = new BufferedReader(
								new InputStreamReader(conn.getInputStream()), 20000);
						Log.i("hi21234", "hi221434");
						String line;
						while ((line = in.readLine()) != null) {
							Log.i("Line Read", line);
							lines.add(line);
						}
						in.close();
						String firstLine = "";
						try {
							// An empty response makes get(0) throw, which leaves page as "".
							// Otherwise the lines are joined with no separator.
							firstLine = lines.get(0).toString();
							page = gg.ConvertArrayListToString(lines, "");
						} catch (Exception e) {
							Log.i("Blank Response From Server", "For : " + sLogURL);
							page = firstLine;
						}
						Log.i("AddResponseGenTable...line1 ", page);
						// Drop any HTML page the server appends after the report text
						int index = page.indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(index));
						// Text from the first "<!DOCTYPE" onward is cut off. For example, "Total
						// 5<!DOCTYPE html>..." becomes "Total 5".
						if (index >= 0) {
							page = page.substring(0, index).trim();
						}
						lines.clear();
						Log.i("sResponse here in GetUrlOutputCommon Function ", page);
					} catch (Exception e) {
						Log.i("Connection Timed Out", "  " + e.toString());
						page = "error";
					}
					
				}					
				
				
				if( page.equalsIgnoreCase("error")){
					return "error";
				}else{
					return page;
				}	
			
			}catch(Exception e){
				return "error";
			}			
			
			
			
		}
		
		   /**
	     * After completing background task
	     * **/
	    protected void onPostExecute(String genHist) {
	    	super.onPostExecute(genHist);
	    	dismissDialog(progress_bar_history);

	    	String sFinal="";
	    	
	    	
	    	
	    	// The check ignores case, so a server reply that is exactly "error" also produces the
	    	// timeout message.
	    	if (genHist.equalsIgnoreCase("error")){
	    			sFinal = "Connection has timed out.Please try again later..";
	    	}else{
	    		sFinal = genHist;
	    	}

			AlertDialog alertDialog = new AlertDialog.Builder(
					OrderHistory.this).create();
			
			
			alertDialog.setMessage(sFinal);

			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				
				}
			});

			alertDialog.show();
			
	    	}
	    	
	    

	}	
	

/**
 * Managed dialog for showDialog/dismissDialog. It is built once per id, and that id always maps to
 * a non-cancelable progress dialog stored in the static dialog0.
 */
@Override
protected Dialog onCreateDialog(int id) {
	switch (id) {
	case progress_bar_history:
		dialog0 = new ProgressDialog(this);
		dialog0.setMessage("Processing ...");
		dialog0.setTitle("Order History");
		dialog0.setProgress(0);
	    dialog0.setCancelable(false);
	    dialog0.show();
		return dialog0;
	default: 
		return null;
	
}
}
	
	
	
}
