/*
 * Shows the breakdown held in the static MaproGlobal.DisplayDetails string: a route name, a PC
 * count and total value in two labels, and one row per retailer with its rounded amount in a
 * two-column list. onCreate finds the labels before calling DetailDisplay, which writes to them.
 * Pressing back opens the activity with the SalesPersonHistory action and closes this one.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayDetails extends Activity{
	
	TextView tvRouteName,tvPC;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displaydetails);
		((MaproGlobal)getApplicationContext()).updateActivityLog("DisplayDetails");
		
		tvRouteName = (TextView)this.findViewById(R.id.textRepRouteRets);
		tvPC = (TextView)this.findViewById(R.id.textPCTotValue);
		
		
		// Must run after the two labels are found, since DetailDisplay writes into them.
		DetailDisplay();
	}
	
	public void DetailDisplay()
	{
		MaproGlobal mapro_global = (MaproGlobal) getApplicationContext();
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		
		// Set on the shared application object before any parsing, so the flag stays set even if
		// the parse below fails.
		mapro_global.bCalledFromMenuPanaromaRoutes = true;
		// Any bad index or number below jumps to the empty catch, which also skips attaching the
		// adapter, so the list stays blank.
		try	
		{
			String sInPutDet =  "";
			sInPutDet = MaproGlobal.DisplayDetails;
			// Without a '#' no labels are changed and an empty list is attached.
			if (sInPutDet.contains("#"))
			{
				ArrayList<String> listRetailer = new ArrayList<String>();
				ArrayList<Double> listTemp = new ArrayList<Double>();
				ArrayList<Double> listTemp2 = new ArrayList<Double>();
				
				// The indexing expects text like "R12#5#3400.50#Shop A:1200|Shop B:2200.5": "R12"
				// becomes the route label, 5 and 3400.50 fill the PC line, and the rest is the
				// retailer part.
				String xx[] = mapro_global.split(sInPutDet, "#");
				tvRouteName.setText(xx[0]);
				tvPC.setText("PC : " + xx[1] + "     Total Value : " + xx[2]);
				String sRetails = xx[3];
				if (sRetails.contains("|"))  // means if more than one retailer
				{
					String sFinalRetails = "";
					String sRet[] = mapro_global.split(sRetails,"|");
					for (int j=0;j<sRet.length;j++)
					{
						String sRet1 = sRet[j];
						String xAmount [] = mapro_global.split(sRet1,":");
						
						// Parsing here fails fast on a non-numeric amount, before any row is
						// added.
						listTemp.add(Double.parseDouble(xAmount[1]));
						listTemp2.add(Double.parseDouble(xAmount[1]));
						listRetailer.add(sRet1);
					}
					
					for (int k=0;k<listRetailer.size();k++)
					{
						String sRet1 = listRetailer.get(k);
						String xAmount [] = mapro_global.split(sRet1,":");
						
						sFinalRetails = sFinalRetails + xAmount[0] + "			" + xAmount[1] + "\n";
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("RetName",xAmount[0]);
	        			// For "Shop B:2200.5" the row holds RetName "Shop B" and Amount as the
	        			// text of round(2200.5).
	        			map.put("Amount",""+ mapro_global.round(Double.parseDouble(xAmount[1])));
	        			list.add(map);
					}
				}
				else
				{
					// A single retailer with no '|' gives exactly one row.
					String xAmount [] = mapro_global.split(sRetails,":");
					
					String sFinalRetails = xAmount[0] + "			" + xAmount[1] + "\n";
					
					HashMap<String, String> map = new HashMap<String, String>();
        			map.put("RetName",xAmount[0]);
        			map.put("Amount",""+ mapro_global.round(Double.parseDouble(xAmount[1])));
        			list.add(map);
				}
				
			}
			
			SimpleAdapter sAdap;    
			sAdap = new SimpleAdapter(this, list, 
				R.layout.listadaptertwocols,
				new String[] {"RetName","Amount"}, new int[] {R.id.lblReportCol1,R.id.lblReportCol2});
			ListView myList=(ListView)findViewById(R.id.listReportDetails) ;
			myList.setAdapter(sAdap);
			
		}
		catch (Exception e)
		{
			
		}
	}
	
		
	@Override
	public void onBackPressed() {
		
		DoThisOnBackButtonClick();
	}
	
	/**
	 * finish() after starting the history screen keeps this one off the back stack.
	 */
	public void DoThisOnBackButtonClick() {
		
		Intent i;
		i = new Intent("com.example.mapro.SalesPersonHistory");
		startActivity(i);
		finish();
	}
}
