/*
 * Shows a two-row menu, "New Order" and "Sales Return", each with an icon. The action is chosen by
 * the clicked row's label text, not by its position. New Order sets the global flags and opens
 * RouteListForAddRetailer. Sales Return goes ahead only when the DMDSTATUS table reads "END";
 * otherwise it shows a toast. When it goes ahead, it sets up the shared order form for returns and
 * opens SchsPoDetsTab.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TakeOrderOptionsForm extends Activity {
	
	ArrayList<HashMap<String, String>> TOList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeorderoptions);
		MaproGlobal global = (MaproGlobal) getApplicationContext();
		global.updateActivityLog("TakeOrderOptionsForm");
		ListView listView = (ListView) findViewById(R.id.lstViewForTakeOrderOptions);
		
		HashMap<String, String> temphashmap = new HashMap<String, String>();         
		temphashmap.put("ItemName", "New Order");    	
		// The drawable id is stored as a string; SimpleAdapter parses such a string as a resource
		// id when binding it to an ImageView.
		temphashmap.put("ItemPath", Integer.toString(R.drawable.pending_retailers));
		TOList.add(temphashmap);
		
		temphashmap = new HashMap<String, String>();         
		temphashmap.put("ItemName", "Sales Return");    	
		temphashmap.put("ItemPath", Integer.toString(R.drawable.no_order_retailers));
		TOList.add(temphashmap);
		
		SimpleAdapter arrayAdapter = new SimpleAdapter(this,	TOList,	
			            R.layout.order_option_list_design,new String[] {"ItemName","ItemPath" }, 
			            new int[] {R.id.lblTextViewForOOL,R.id.imgForOrderOption });
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
			@Override
	         public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	    	 {
	    		
	    	    @SuppressWarnings("unchecked")
	    	    HashMap<String, String> o = (HashMap<String, String>) parent.getItemAtPosition(pos);
	
	    	    Log.i("Item Clicked ","Item Clicked ::::    "+ o.get("ItemName").toString()); 
	    	    MaproGlobal gFreeSwitch = (MaproGlobal) getApplicationContext();
	    	    if (o.get("ItemName").toString().equalsIgnoreCase("New Order"))
	    	    {
	    	    	// Sets the global mode for a new order as opposed to adding a retailer, before
	    	    	// the route list is opened.
	    	    	gFreeSwitch.bAddRetailer = false;
	    	    	gFreeSwitch.bTakeOrderMT = true;
	    	    	startActivity(new Intent("com.example.mapro.RouteListForAddRetailer"));
	    	    	finish();
	    	    	
	    	    }
	    	    else if (o.get("ItemName").toString().equalsIgnoreCase("Sales Return"))
	    	    {  
	    	    	String sDmdSatus = gFreeSwitch.GetContentsGenTable("DMDSTATUS");
	    	 		// The comparison trims the value and ignores case, so " end " also counts as
	    	 		// finished.
	    	 		if (!sDmdSatus.trim().equalsIgnoreCase("END"))
	    	 		{
	    	 			gFreeSwitch.ShowToastMessage();
	    	 		}
	    	 		else
	    	 		{
	    	 			// Stock fields are hidden and the form is labelled for return quantities
	    	 			// of purchase items, before the applicable schemes are prepared.
	    	 			gFreeSwitch.bShowStockTBs = false;
	    	 			gFreeSwitch.sTypeOfItemsShOForm = "PURCHASE";
	    	 			gFreeSwitch.sHintForEditText = "Return Qty";
	    	 			gFreeSwitch.sShowingOrderFormFor = "Return";
		            	freeMemory();
		                gFreeSwitch.ShowApplicableSchemesList();		                            
		                startActivity (new Intent ("com.example.mapro.SchsPoDetsTab"));
		                finish ();	    	 			
	    	 		}
	    	    }
	    	 }
		
		  
		});		
		
	}
	/**
	 * Asks the runtime to run pending finalizers and collect garbage before the next screen opens;
	 * both calls are only hints.
	 */
	public void freeMemory()
	{
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
	@Override
    public void onPause()
	{
      super.onPause();
    }
	@Override
    protected void onResume() {
      super.onResume();
	}    
	@Override
	public void onBackPressed()
	{
		
		// Back always returns to the MenuListAdv screen and finishes this one.
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
	}
}
