/*
 * Lists the routes held in MaproGlobal and, when one is tapped, loads that route's retailers and
 * opens the retailer screen. onCreate copies the route names and codes into two lists in the same
 * order and shows the names in the list. onListItemClick reads the route's cached retailer and
 * address strings. When the retailer cache is blank it first fetches and caches it with
 * SyncRetailersForSelectedRoute. It then fills the MaproGlobal arrays and vectors that the next
 * screen reads. All state passes through the shared MaproGlobal application object, so the names
 * list and the codes list must stay index-aligned.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

public class RouteListForFRouteRets extends ListActivity {
	ListView listView;
	/**
	 * Collects the raw lines of the last HTTP response; doInBackground uses only the first line
	 * and clears the list after a successful read.
	 */
	public ArrayList<String> list_for_buffer = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.froutelistaddretailer);
		final MaproGlobal mgPC = (MaproGlobal) getApplicationContext();
        mgPC.updateActivityLog("RouteListForFRouteRets");
        // The route names array must hold at least one entry; when it is null or empty, an alert
        // asks the user to download market data and the list gets no adapter.
        if (mgPC.arrRoutesRetAddition != null && mgPC.arrRoutesRetAddition.length > 0) {
			try {
				// Names and codes are converted in the same order, so a list position maps to the
				// same route in both lists, which onListItemClick relies on.
				mgPC.arlRoutesRetAddition = mgPC.CreateArrayListFromArray(mgPC.arrRoutesRetAddition);
				mgPC.arlRouteCodesRetAddition = mgPC.CreateArrayListFromArray(mgPC.arrRouteCodesRetAddition);
				setListAdapter(new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1,R.id.image1, 
						mgPC.arlRoutesRetAddition));
			} catch (Exception e) {				
			}
		} else {
			
			AlertDialog alertDialog = new AlertDialog.Builder(RouteListForFRouteRets.this).create();
			alertDialog.setTitle("No Routes found.. Download Market data.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MaproGlobal mgValue = (MaproGlobal) getApplicationContext();
		Log.i("Route at position : " , "" + position);
		// The tapped position indexes both lists, so the selected code and name always come from
		// the same route.
		mgValue.sSelOrgRouteCode = mgValue.arlRouteCodesRetAddition.get(position);
		mgValue.sSelOrgRouteName = mgValue.arlRoutesRetAddition.get(position);
		// Retailers and addresses are cached per route under the keys "route" plus code and "addr"
		// plus code; only a blank retailer entry triggers a fetch.
		mgValue.sClusterRetailers = mgValue.GetContentsGenTable("route" + mgValue.sSelOrgRouteCode);
		String sClusterRetailers4Addr = mgValue.GetContentsGenTable("addr" + mgValue.sSelOrgRouteCode);
		if (mgValue.sClusterRetailers.trim().equals("")) {
			try {
				// get() waits until doInBackground has written the response under the route key,
				// so the re-read below sees the fetched data; on failure the cached entry is left
				// unchanged.
				AsyncTask<String, String, String> temp = new SyncRetailersForSelectedRoute().execute();
				temp.get();
			} catch (Exception e) {
				Log.i("Exp..", e.toString());
			}
			mgValue.sClusterRetailers = mgValue.GetContentsGenTable("route"+ mgValue.sSelOrgRouteCode);
		}
		String[] arrRetsForSelRoute = null , arrRetAddr  = null;
		int iTotalRetsOrgInRoute = 0;
		String[] arrDispRetsOfSelRoute;
		// Results from the previous route are cleared first, so a route with no usable retailers
		// leaves these arrays null instead of showing stale data.
		mgValue.arrRetInfoOfSelRoute = null; 
		mgValue.arrRetAddrOfSelRoute = null;
		mgValue.SelRetNames = new Vector<String>();
		mgValue.SelRetCodes = new Vector<String>();
		mgValue.SelRetPricePoint = new Vector<String>();
		mgValue.SelFRetNamesToDisplay = new Vector<String>();
		mgValue.SelRetInfo = new Vector<String>();
		try {
			arrRetsForSelRoute = mgValue.ArrayFromString(mgValue.sClusterRetailers);
		} catch (Exception e) {
	
		}
		try {
			arrRetAddr = mgValue.ArrayFromString(sClusterRetailers4Addr);
		} catch (Exception e) {
	
		}
		try {
			arrDispRetsOfSelRoute = new String[1];
			String sList="", sListAdd="";
			int iLen=0;
			arrDispRetsOfSelRoute[0] = "";
			if(arrRetsForSelRoute != null)
			{
				iTotalRetsOrgInRoute = arrRetsForSelRoute.length;
				for (int i = 0; i < iTotalRetsOrgInRoute; i++) {
					// Only entries with a '#' after the first character are kept, and each kept
					// entry takes the address at the same index, so the two '~'-joined strings
					// stay aligned entry for entry.
					if(arrRetsForSelRoute[i].indexOf("#")>0){
						mgValue.split(arrRetsForSelRoute[i], "#");
						try {
							sList=sList+arrRetsForSelRoute[i]+"~";
						} catch (Exception e) {
							sList=sList+"~";
						}
						try {
							// If the address array is null or shorter than the retailer array, the
							// catch appends an empty slot instead, which keeps the alignment.
							sListAdd=sListAdd+arrRetAddr[i]+"~";
						} catch (Exception e) {
							sListAdd=sListAdd+"~";
						}
					}
				}
				mgValue.arrRetInfoOfSelRoute=mgValue.split(sList,"~");
				mgValue.arrRetAddrOfSelRoute=mgValue.split(sListAdd, "~");
			}
			if (mgValue.arrRetInfoOfSelRoute != null) 
			{
				int len1 = mgValue.arrRetInfoOfSelRoute.length;
				if(len1>0)
				{
					for (iLen = 0 ; iLen < len1 ; iLen++)
					{
						// Each record is '#'-separated: field 0 is the code, field 1 the name and
						// field 13 the price point. A record with fewer than 14 fields throws into
						// the outer catch, which skips navigation.
						String[] arrTemp1 = mgValue.split(mgValue.arrRetInfoOfSelRoute[iLen], "#");
						mgValue.SelRetNames.addElement(arrTemp1[1]);
						mgValue.SelRetCodes.addElement(arrTemp1[0]);
						mgValue.SelRetPricePoint.addElement(arrTemp1[13]);
						mgValue.SelFRetNamesToDisplay.addElement(arrTemp1[1]);
						mgValue.SelRetInfo.addElement(mgValue.arrRetInfoOfSelRoute[iLen]);
					}
					// The vectors are copied in the same order, so index i in each resulting array
					// refers to the same retailer.
					mgValue.arrRetsOfSelRoute = mgValue.CreateArrayFromVector(mgValue.SelRetNames);
					mgValue.arrRetCodesOfSelRoute = mgValue.CreateArrayFromVector(mgValue.SelRetCodes);
					mgValue.arrRetPPsOfSelRoute = mgValue.CreateArrayFromVector(mgValue.SelRetPricePoint);
					mgValue.arrDisplayRetsOfSelRoute = mgValue.CreateArrayFromVector(mgValue.SelFRetNamesToDisplay);
					mgValue.arrSelRetInfo=mgValue.CreateArrayFromVector(mgValue.SelRetInfo);
				}
			}
			// The address array is set only when the retailer string parsed to a non-null array;
			// otherwise it is still null from the reset above and the alert is shown.
			if (mgValue.arrRetAddrOfSelRoute != null) 
			{
				startActivity(new Intent("com.example.mapro.RetailersOfSelRoute"));
				finish();
			} else {

				AlertDialog alertDialog = new AlertDialog.Builder(RouteListForFRouteRets.this).create();
				alertDialog.setTitle("No Retailers found..");
				alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		} catch (Exception e) {
			Log.i("", "ErrorAddingRetailers" + e.toString());
		}
	}
	
	/**
	 * Fetches the selected route's retailers from the server and caches the first response line
	 * under "route" plus the route code. It returns "error" when the request or caching fails, and
	 * a success message otherwise.
	 */
	public class SyncRetailersForSelectedRoute extends AsyncTask <String, String, String> {

		

		@Override
		  protected String doInBackground(String... urls) {
			String sResponse = "";
			MaproGlobal mgValue = (MaproGlobal) getApplicationContext();			
			String sBase , sKey ,sUrlfinal;
			String jsonString = "";
			try {
				sBase = mgValue.SelectedRouteRetailerURL + "&route=" + mgValue.sSelOrgRouteCode;
				sKey = "route" + mgValue.sSelOrgRouteCode;
				sUrlfinal = "";
				// Credentials are appended only when the configured URL does not already contain
				// "uid=" after its first character.
				if (sBase.indexOf("uid=") > 0 ) {
					sUrlfinal = sBase;
				} else
				{
					sUrlfinal = sBase + "&uid=" + mgValue.sUserId + "&pwd=" + mgValue.sPwd;
				}
				// Only spaces are escaped; any other character in the route code or credentials
				// goes into the URL unchanged.
				sUrlfinal = sUrlfinal.replace(" ", "%20");
				// Keep the password out of the log
				String sLogUrl = sUrlfinal.replaceAll("pwd=[^&]*", "pwd=****");
				Log.i("URL Fired (run) =  " , sLogUrl);
				sResponse = mgValue.GetContentsGenTable(sKey);
				try {
					Log.i("URL Fired (run) =  " , sLogUrl);
					String result = "";
		            URL url = new URL(sUrlfinal);					
		            URLConnection conn = url.openConnection();	
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					// Both timeouts are 30 seconds; a timeout throws into the inner catch, which
					// sets the result to "error".
					BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()), 20000);
					String line;
					Log.i("hi21234", "hi221434");
		            
					while ((line = rd.readLine()) != null) 
		            {
						Log.i("Line Read", line);
		            	list_for_buffer.add(line);
		            }                          
		            rd.close(); 
		            try {
		            	// Only the first line of the body is used; an empty body makes get(0)
		            	// throw, so the result becomes an empty string, which is still cached as a
		            	// success.
		            	result = list_for_buffer.get(0).toString();
					} catch (Exception e) {
						Log.i("Blank Response" , "For : " + sLogUrl);
				 		result = "";
					}        
					Log.i("...line1 ",result );
					// Everything from "<!DOCTYPE" onward is cut off; for example "A#B~C<!DOCTYPE
					// html>" becomes "A#B~C".
					int index = result.toString().indexOf("<!DOCTYPE");      		
					Log.i("index -- ",String.valueOf(index));
		            	
		            if(index >= 0)
		            {
		    			result = result.substring(0, index).trim();	            	  
					}
		            list_for_buffer.clear();
		            Log.i("sResponse here", result);
		            int length = mgValue.arrUrlsFiredSuccessfully.size();
		            mgValue.arrUrlsFiredSuccessfully.add(length, sUrlfinal);
		            jsonString = result;
		        } catch(Exception e) {
		        	// Fetching the data failed, so mark the response as an error.
		        	Log.i("Connection Timeout" , "Please try again later..." + e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
		        	jsonString = "error";
		       }

				Log.i("Response Obtained", "" + jsonString);
				sResponse = jsonString;
				// A first line reading "error" in any letter case counts as a failure and is not
				// cached.
				if (sResponse.equalsIgnoreCase("error")) {
					return "error";
				} else {
					mgValue.WriteContentsToFile(sKey, sResponse);
					Log.i("Completed For " + sKey, sResponse);
					return "Sync Retailer from route completed successfully.";
				}
			} catch (Exception e) {
				Log.i("Exception Occured", "Sync Retailer .. " + e.toString());
			}	
			return "error";
		  }

		  @Override
		  protected void onPostExecute(String result) {
			MaproGlobal mgValue = (MaproGlobal) getApplicationContext();
		    super.onPostExecute(result);
		    // Only failures give feedback; a successful fetch shows nothing here.
		    if(result.equalsIgnoreCase("error")){
		    	Toast.makeText(RouteListForFRouteRets.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
		    }
		  }

		  @Override
		  protected void onPreExecute() {
		    super.onPreExecute();
		  }

		  @Override
		  protected void onProgressUpdate(String... values) {
		    super.onProgressUpdate(values);
		  }

	}
	
	
	/**
	 * Back goes to the RetailersOfFRoute action and closes this screen, rather than returning to
	 * the screen that opened it.
	 */
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick() {
		startActivity(new Intent("com.example.mapro.RetailersOfFRoute"));
		finish();
	}
}
