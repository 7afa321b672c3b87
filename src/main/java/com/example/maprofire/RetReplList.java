/*
 * Shows the selected retailer's name above three return options and routes each choice to the next
 * screen, setting MaproGlobal flags on the way. Goods and expiry returns go straight to their item
 * lists when the matching global vector already holds entries; otherwise CategoriesList is opened
 * with gCatListCalledFrom set. A replacement order first loads the price-point replacement items
 * into three parallel global arrays and then opens CategoriesList. Back leads to the edit order
 * list or the outlet history tab, depending on bCalledForEditOrderForm.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;

public class RetReplList extends ListActivity { 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderoptionlist);
		Global.updateActivityLog("RetReplList");
		ArrayList<String> listOrderOptions = new ArrayList<String>(); 
		ArrayList<String> listValues = new ArrayList<String>(); 
		TextView txtView=(TextView) findViewById(R.id.lblRetailer);
		txtView.setText(Global.sSelectedRetailerName);
		
		// These labels are matched case-insensitively in onListItemClick, so changing one here
		// needs the same change there.
		listOrderOptions.add("Goods Return");
		listOrderOptions.add("Expiry Return");
		listOrderOptions.add("Replacement Order");
		 
		setListAdapter(new ImageAdapter(this,
                R.layout.orderoptionlist, R.id.text1, R.id.image1, listOrderOptions));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.orderoptionmenu, menu);
	return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
		case R.id.ooback:
			// Back to previous level
					DoThisOnBackButtonClick();
					return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		String item = (String) getListView().getItemAtPosition(position);
		
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		Log.i("List Selection Value: ",(String) getListView().getItemAtPosition(position));
		if (item.equalsIgnoreCase("Goods Return"))
		{
			// Recorded before branching, so it is set whichever screen opens next.
			Global.sCalledFrom="GoodsReturn";
			// Check vctSRVector has filled?
    		if (Global.vctSRVector != null && Global.vctSRVector.size() > 0)
			{
    			Intent intent = new Intent("com.example.mapro.GoodsReturnList");
				startActivity(intent);
			    finish();
			}
    		else
    		{
    			// Records which option led to CategoriesList: GR here, ER and REPL below.
    			Global.gCatListCalledFrom="GR";
    			Intent intent = new Intent("com.example.mapro.CategoriesList");
				startActivity(intent);
			    finish();
    		}
		}
		else if (item.equalsIgnoreCase("Expiry Return"))
		{
			Global.sCalledFrom="ExpiryReturn";
			// Check vctERVector has filled?
    		if (Global.vctERVector != null && Global.vctERVector.size() > 0)
			{
    			Intent intent = new Intent("com.example.mapro.ExpiryReturnList");
				startActivity(intent);
			    finish();
			}
    		else
    		{
    			Global.gCatListCalledFrom="ER";
    			Intent intent = new Intent("com.example.mapro.CategoriesList");
				startActivity(intent);
			    finish();
    		}
		} 
		else if (item.equalsIgnoreCase("Replacement Order"))
		{
			// First Fill up the arrays for the local tables contents store...
			CreateCategorywiseReplItemsArray();
			Log.i("CreateCategorywiseReplItemsArray over","OOList");
			Global.gCatListCalledFrom="REPL";
			Intent intent = new Intent("com.example.mapro.CategoriesList");
			startActivity(intent);
		    finish();
		}
			
		else
		{
			// Any row text other than the three options opens MenuListAdv.
			Intent intent = new Intent("com.example.mapro.MenuListAdv");
			startActivity(intent);
		    finish();
		}
	}
	
	public void CreateCategorywiseReplItemsArray()
	{
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
			// The table name includes the retailer's price point ID, so each price point reads its
			// own replacement item list.
			String RstCategories = "ERGRReplItemList" + Global.sSelectedRetPricePointID;
			String sRstCategoryItems = Global.GetContentsGenTable(RstCategories);
			// Check this contains ~ sign means it has further items...else not..
			if (sRstCategoryItems.indexOf("~")>=0)
			{
				// Each ~ record is split on | into category code, item code and item name; a
				// record C1|I7|Soap adds C1~, I7~ and Soap~ to the three strings, which are then
				// split so index i of each array describes the same item.
				String diffFields[]= Global.split(sRstCategoryItems,"~");
				int len=diffFields.length;
				String sCats="",sOnlyItemCodes="",sOnlyItemNames="";
				try {
				for(int i=0;i<len;i++)
				{
					String diff2Fields[]= Global.split(diffFields[i],"|");
					sCats+=diff2Fields[0]+"~";
					sOnlyItemCodes+=diff2Fields[1]+"~";
					sOnlyItemNames+=diff2Fields[2]+"~";
				}
				Global.arrReplacementCatCodes   = Global.split(sCats,"~");
				Global.arrReplacementItemCodes  = Global.split(sOnlyItemCodes,"~");
				Global.arrReplacementItemNames  = Global.split(sOnlyItemNames,"~");
				
				} catch (Exception e) { 
		    		// A record with fewer than three fields throws and ends the pass, leaving the
		    		// global arrays with their earlier contents, as they also stay when the text
		    		// holds no ~.
		    		Log.i("Error in FillCategorywiseItemsRecordstores....",e.toString());
				}
			}  // End if for "~"
	}
	@Override
	public void onBackPressed()
	{ 
		DoThisOnBackButtonClick();
	}
	public void DoThisOnBackButtonClick()
	{
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		// Set for the edit-order flow, so back returns to the edit order list instead of the
		// outlet history tab.
		if (Global.bCalledForEditOrderForm)
		{
			Intent intOutletMenu = new Intent("com.example.mapro.EditOrderList");
	    	startActivity(intOutletMenu);
	    	finish();
		}
		else
		{
			Intent intOutletMenu = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
	    	startActivity(intOutletMenu);
	    	finish();
		}
	}
}
