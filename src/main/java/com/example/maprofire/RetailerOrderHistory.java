/*
 * Shows one retailer's order history as a two-column list of order date and amount. The data comes
 * from the generic-table entry ORDERHISTORYSTORETBL. If that entry is empty, onCreateView starts
 * GetRetailerOrderHistory, which downloads the history, stores it in that entry and then calls
 * DisplayOrderHistory. Otherwise the retailer code is taken from the retailer info and the list is
 * built right away. Both paths set mg.sSelectedRetailerCode from field 3 of RETAILER_RELATED_INFO
 * before DisplayOrderHistory reads it, so that order must be kept.
 */
package com.example.maprofire;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class RetailerOrderHistory extends Fragment {
	View rootView;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.retailer_order_history, container, false);

            MaproGlobal mg = (MaproGlobal) getActivity().getApplicationContext();
            mg.updateActivityLog("RetailerOrderHistory");
            String sOrderHistoryRetailerRecords = mg.GetContentsGenTable("ORDERHISTORYSTORETBL");
            
            // An empty cached history triggers a download; the list is filled later, from
            // onPostExecute.
            if (sOrderHistoryRetailerRecords.equalsIgnoreCase("") || sOrderHistoryRetailerRecords == null) {
            	new GetRetailerOrderHistory().execute();
            }
            else {
            	String sRetailerInfo = mg.GetContentsGenTable(mg.RETAILER_RELATED_INFO);
                String arrRetInfo[] = mg.split(sRetailerInfo, "#");
                // The selected retailer code must be set here because DisplayOrderHistory looks up
                // records by mg.sSelectedRetailerCode.
                mg.sSelectedRetailerCode = arrRetInfo[3];
            	DisplayOrderHistory();
            }
            
            setHasOptionsMenu(false);
            setMenuVisibility(false);
            
            return rootView;
    }
	
	
	/**
	 * Returns the history text for one retailer, or "" when there is no match. The stored text is
	 * records split on "^", each in the form "id~history". For example "R1~a|10#b|5^R2~c|7" with
	 * "R2" gives "c|7". If several records share the id, the last one wins.
	 */
	public String GetRecordForTheRetailer(String sRetailerIDToFetch) {
		String sRetailerHistoryForAMonth = "";
		String arrRecords[] = {""};
		String arrRetRecords[] = {""};

		MaproGlobal mg = (MaproGlobal) getActivity().getApplicationContext();
		
		String sOrderHistoryRetailerRecords = mg.GetContentsGenTable("ORDERHISTORYSTORETBL");
    	// The text must contain "^" after its first character. A cache holding a single record
    	// with no "^" yields "".
    	if (sOrderHistoryRetailerRecords != null && sOrderHistoryRetailerRecords.indexOf("^") > 0) {
    		arrRecords = mg.split(sOrderHistoryRetailerRecords, "^");
    		for (String s: arrRecords) {
    			// A "~" at position 0, meaning an empty id, makes the record be skipped.
    			if (s != null && s.indexOf("~") > 0) {
    				arrRetRecords = mg.split(s, "~");
    				if (arrRetRecords[0].equals(sRetailerIDToFetch)) {
    					sRetailerHistoryForAMonth = arrRetRecords[1];
    				}
    			}
    		}
    	}
    	
		return sRetailerHistoryForAMonth;
	}
	
	
	/**
	 * Splits the retailer's history on "#" into "date|amount" entries and binds them to the
	 * ListView through SimpleAdapter rows with keys OrderDate and Amount.
	 */
	public void DisplayOrderHistory () {
		String sRetailerHistoryForAMonth = "";
		ArrayList<HashMap<String, String>> settingsList = new ArrayList<HashMap<String, String>>();
		String arrValues[] = {""};
		
		MaproGlobal mg = (MaproGlobal) getActivity().getApplicationContext();
		sRetailerHistoryForAMonth = GetRecordForTheRetailer(mg.sSelectedRetailerCode);

		// mg.arrRetHist is shared state. The loop below rewrites each non-empty entry in place
		// with its amount passed through mg.round.
		mg.arrRetHist = mg.split(sRetailerHistoryForAMonth, "#");
    	try {
    		int iPos = 0;
    		String sRetHist = "";
    		arrValues[0] = "";
			
			// iPos counts every element, empty ones included, so it stays aligned with
			// mg.arrRetHist while the for-each skips blanks.
			for (String s1 : mg.arrRetHist) {
				
				if (!"".equals(s1)) {
	    			arrValues = mg.split(mg.arrRetHist[iPos], "|");
	    			
	    			mg.arrRetHist[iPos] = arrValues[0] + "|" + mg.round(Double.parseDouble(arrValues[1]));
	    			
	    			sRetHist += arrValues[0] + "\t\t\t" + mg.round(Double.parseDouble(arrValues[1])) + "\n";
	    			
	    			HashMap<String, String> tmp = new HashMap<String, String>();
	    			tmp.put("OrderDate", arrValues[0]);
	    			tmp.put("Amount", mg.round(Double.parseDouble(arrValues[1])) + "");
	    			settingsList.add(tmp);
				}
	    		
				iPos++;
			}
            
        	SimpleAdapter adapter = new SimpleAdapter(getActivity().getBaseContext(), settingsList,
        			R.layout.listadaptertwocols, new String[] { "OrderDate", "Amount"}, 
        			new int[] {R.id.lblReportCol1, R.id.lblReportCol2 });
        
        	ListView myList = (ListView) rootView.findViewById(R.id.lstRetailerOrderhistory);
        	myList.setAdapter(adapter);
    	}
    	catch (Exception e) {
			Log.i ("Exception Occured ", e.toString());
		}
	}
	
	
	/****** Downloading the retailer order history and storing it in the generic table --- S T A R T ******/
    
    public class GetRetailerOrderHistory extends AsyncTask<String, String, String>{
    	/**
    	 * Reads route code (field 8), user (6), password (7) and retailer code (3) from the
    	 * "#"-split RETAILER_RELATED_INFO and builds the order-history URL. It returns "success"
    	 * only when a non-empty response was stored in ORDERHISTORYSTORETBL, and "" otherwise.
    	 */
    	protected String doInBackground(String... urls) {
    		String sStatus = "", sResponse = "";
    		MaproGlobal mg;
    		URLConnection ucon;
    		try {
    			mg = (MaproGlobal) getActivity().getApplicationContext();
    			/* Fetching User Name and password from common and generic table */
            	String sTempString = mg.GetContentsGenTable(mg.RETAILER_RELATED_INFO);
            	String[] arrSettings;
            	arrSettings = mg.split(sTempString,"#");
            	
            	mg.gRouteCode = arrSettings[8];
            	String sUsername = arrSettings[6];
            	String sPassword = arrSettings[7];
            	mg.sSelectedRetailerCode = arrSettings[3];
            	
            	String sURLFull = mg.OrderHistoryURL + "&routecode=" + mg.gRouteCode + "&uid=" + sUsername + "&pwd=" + sPassword;
    			// Spaces in the field values are percent-encoded so the URL can be opened.
    			sURLFull = sURLFull.replaceAll(" ", "%20");
    	
    			URL url = new URL(sURLFull);
    			ucon = url.openConnection();
    		} catch (Exception e) {
    			Log.i("Exception Occured","In getting order history of retailer  " + e.toString());
    			return sStatus;
    		}
    		
    		try {
    			BufferedReader in; 
    			// Reads block for at most 25 seconds; the reader below uses a 20000-character
    			// buffer.
    			ucon.setReadTimeout(25000);
    			
				try {
					in = new BufferedReader(
					new InputStreamReader(ucon.getInputStream()), 20000);
				} catch (Exception e) {
					in=null;
					Log.i ("Error " + e.toString(), "");
				}
				
	            String line = "";
	            String[] sLines = new String[10000];
	            int iPos = 0;
	            while ((line = in.readLine()) != null) {
	            	sLines[iPos] = line;
	            	iPos++;
	            }
	            
	            // Only the first response line is used.
	            sResponse = sLines[0];
	            int iHtmlGarbage = sResponse.toString().indexOf("<!DOCTYPE");
	            Log.i("index -- ", String.valueOf(iHtmlGarbage));
	            
	            // The first line is cut at "<!DOCTYPE" and trimmed, so "abc <!DOCTYPE html>"
	            // becomes "abc".
	            if (iHtmlGarbage >= 0) {
	            	sResponse =  sResponse.substring(0, iHtmlGarbage);
	            	sResponse = sResponse.trim();
	            }
	            Log.i("sResponse here ==== ", sResponse);

	            if (!sResponse.equalsIgnoreCase("") && sResponse != null) {
	            	mg.InitTableWithThis("ORDERHISTORYSTORETBL", sResponse);
	            	sStatus = "success";
	            }
	 		} catch (Exception e) {
	 			Log.i("Exception Occured","While downloading data after firing url    " + e.toString());
	 		}
         	
         	return sStatus;
    	}
    	
    	protected void onPostExecute(String result){
    		// The fragment may have been detached while downloading, so the display runs only
    		// while getActivity() is non-null.
    		if(result.equalsIgnoreCase("success") && getActivity() != null) {
    			DisplayOrderHistory();
    		}
    		super.onPostExecute(result);
    	}
     }
    
    /****** Downloading the retailer order history --- E N D ******/
}
