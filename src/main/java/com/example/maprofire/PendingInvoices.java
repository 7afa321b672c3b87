/*
 * Lists pending invoices fetched from a URL held in MaproGlobal, one row per "~"-separated entry,
 * and shows details for a tapped row in a dialog. ShowPendingInvoicesList fills the shared arrays
 * sArrPendRets and sArrPendRetCodes. The click handler uses the tapped position as an index into
 * sArrPendRetCodes to set gRetCodeForPIDetails before readDB fetches the PIDetails list. The
 * options menu offers a back item and a select item that shows the same dialog without setting a
 * code.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PendingInvoices extends Activity {
	String strSelectedPI="";
	ListView lstPendingInvoices;
	/**
	 * Static, so the value outlives this activity instance; onListItemClick writes it.
	 */
	private static int lastClickId = -1;
    private int clearposition=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pendinginvoices);
		MaproGlobal globalvariable=(MaproGlobal)getApplicationContext();
		  globalvariable.updateActivityLog("PendingInvoices");
		lstPendingInvoices = (ListView)findViewById(R.id.lstpendingInvoicesList);
		ShowPendingInvoicesList();
	}
	
	/**
     * method to show pending invoices list
     */
    public void ShowPendingInvoicesList(){
 		
	    MaproGlobal globalvariable = (MaproGlobal) getApplicationContext();
	    String chequeDetailsURL="";
	    // Turn on the data connection before fetching the list
		globalvariable.TurnOnDataConnection();
	    chequeDetailsURL=globalvariable.PendingInvoicesListURL;
	    // The request is PendingInvoicesListURL with uid and pwd appended after "&", so the base
	    // URL must already hold a query string for these to form valid parameters.
	    String outputCheckDetails = globalvariable.GetURLOutput(chequeDetailsURL+"&uid="+globalvariable.sUserId+"&pwd="+globalvariable.sPwd);
	    ArrayList<HashMap<String, String>> aryPendingInvoices = new ArrayList<HashMap<String, String>>();
	    try
   	    {
	    	// A response with no "~" after its first character counts as no invoices: only the
	    	// label text changes and the list stays empty.
	    	if(outputCheckDetails.indexOf("~")>0)
	    	{
 			 globalvariable.sArrPendRets = globalvariable.split(outputCheckDetails, "~");
 	      	
 			 // The code array is derived from sArrPendRets by SplitReplaceArray with "#" and the
 			 // indexes 1 and 0; the click handler reads it by row position.
 			 globalvariable.sArrPendRetCodes=globalvariable.SplitReplaceArray(globalvariable.sArrPendRets,"#",1,0);
 			 
 			 if (globalvariable.sArrPendRet != null) {
	      		    ArrayList<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
	      		 for (int cnt=0;cnt<(globalvariable.sArrPendRets.length);cnt++)
		      	 {
		      		// Empty entries are skipped, so they produce no row.
		      		if ((globalvariable.sArrPendRets[cnt].equalsIgnoreCase(""))|| globalvariable.sArrPendRets== null)
					continue;
		      				
		      				HashMap<String, String> map = new HashMap<String, String>();
		      				map.put("DataItem",globalvariable.sArrPendRets[cnt]);
		      				fillMaps.add(map);
		      		}
	             // Each map's DataItem value is bound to the lblMenuItem text view of
	             // listadapter_for_menu.
	             SimpleAdapter fileList = new SimpleAdapter(this,fillMaps,R.layout.listadapter_for_menu,new String[] { "DataItem" },new int[] { R.id.lblMenuItem });

	            lstPendingInvoices.setAdapter(fileList);
	            lstPendingInvoices.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	 		    	 @SuppressWarnings("rawtypes")
						@Override
	 		    	    // Click event for single list row
	 		    	    public void onItemClick(AdapterView<?> parent, View view, int position,
	 		    	    		long id) {
	 		    	    	
	 		    	  HashMap o = (HashMap) parent.getItemAtPosition(position);
	 		    	 MaproGlobal globalvariable = (MaproGlobal) getApplicationContext();
	 		    	 // Sets the shared selection state first, then reads the PIDetails list and
	 		    	 // shows its lines joined with newlines in a dialog.
	 		    	 globalvariable.sAct = "PIDetails";
	 		    	 globalvariable.gRetCodeForPIDetails = globalvariable.sArrPendRetCodes[position];
	 		    	 globalvariable.sReport = readDB(globalvariable.sAct);
	 				String cPendingSumm=globalvariable.ConvertArrayToString(globalvariable.sReport, "\n");
	 				AlertDialog dialog = new AlertDialog.Builder(PendingInvoices.this).create();
				 	 dialog.setMessage(cPendingSumm);
				     dialog.setButton("OK", new DialogInterface.OnClickListener()
					 {
						public void onClick(DialogInterface dialog,int which)
					    {
						
					    }
				      });				         
				      dialog.show(); 	
	 				
		       }
	         });
	    	}
	    	}
	    	else
	    	{
	    	
	 			 TextView lblPendinginvoices = (TextView)findViewById(R.id.lblpendinginvoices);
	 			 lblPendinginvoices.setText("No Pending Invoices");
	 			
	    	}	
		}
	    	catch (Exception e) {
	    		Log.i("Exception occured ", "In Pending Invoices : " + e.toString()); 
			}
      }


    
    /**
     * Stores the position in the static lastClickId and logs it.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
    	MaproGlobal globalvariable=(MaproGlobal) getApplicationContext();
    	 Log.i("Selected position : ", String.valueOf(position));
        lastClickId = position;
    }

	/**
	 * Delegates to MaproGlobal.getList with the given key and returns its array as is.
	 */
	public String[] readDB(String sKey) {
		// Getting global variable context 
		MaproGlobal globalvariable = (MaproGlobal) getApplicationContext();

		return globalvariable.getList(sKey);

	}
	
	@Override
    public void onBackPressed()
    {
			// Back always returns to the MenuListAdv screen and closes this one.
			DoThisOnBackButtonClick();
    }
    
    public void DoThisOnBackButtonClick()
    {
    	startActivity(new Intent("com.example.mapro.MenuListAdv"));										
 		finish();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pendinginvoicesmenu, menu);
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.back:
			DoThisOnBackButtonClick();
			return true;			
		// This path does not set gRetCodeForPIDetails, so the dialog uses whichever code was set
		// last.
		case R.id.select:
			MaproGlobal globalvariable = (MaproGlobal) getApplicationContext();
	 		    	 globalvariable.sAct = "PIDetails";
	 		    	 globalvariable.sReport = readDB(globalvariable.sAct);
	 		    	
	 				String cPendingSumm=globalvariable.ConvertArrayToString(globalvariable.sReport, "\n");
	 				AlertDialog dialog = new AlertDialog.Builder(PendingInvoices.this).create();
				 	 dialog.setMessage(cPendingSumm);
				     dialog.setButton("OK", new DialogInterface.OnClickListener()
					 {
						public void onClick(DialogInterface dialog,int which)
					    {
						
					    }
				      });				         
				      dialog.show(); 				 	
		 	
				return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    /**
     * Joins the lines into one buffer, passing each through replaceString with "^", " " and true,
     * and ends every line with "\n" followed by "\r". An empty array gives an empty buffer.
     */
    public StringBuffer MakeBuffer(String[] sOutput)
	{
    	MaproGlobal globalvariable=(MaproGlobal) getApplicationContext();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sOutput.length; i++) {
					
					sb.append(globalvariable.replaceString(sOutput[i],"^"," ",true));
					sb.append('\n');
					sb.append('\r');
					 	
				}
					
		
		return sb;
	} 
    
}
