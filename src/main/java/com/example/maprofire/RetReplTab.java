/*
 * Hosts the goods return, expiry return and replacement entry screens as three tabs and picks the
 * starting tab from Global.bReturnEntryCalledFrom, clearing it afterwards. The options menu either
 * opens the item search screen for the current tab and finishes this host, or asks the current
 * tab's activity, found by its tab tag, to add its items to the cart. Back always goes to the
 * outlet history tab.
 */
package com.example.maprofire;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.field.connekt.R;

 public class RetReplTab extends TabActivity {
	RelativeLayout lRelativeLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrepltab);
		Global.updateActivityLog("RetReplTab");
		final TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// These tags are the keys later passed to getLocalActivityManager().getActivity to reach
		// each tab's activity, so they must stay unchanged.
		TabSpec firstTabSpec = tabHost.newTabSpec("First Tab");
		TabSpec secondTabSpec = tabHost.newTabSpec("Second Tab");
		TabSpec thirdTabSpec = tabHost.newTabSpec("Third Tab");
		firstTabSpec.setIndicator("Goods Return");
		firstTabSpec.setContent(new Intent(this,GRERItemsEntry.class));
		secondTabSpec.setIndicator("Expiry Return");
		secondTabSpec.setContent(new Intent(this,ExpiryItemsEntry.class));
		thirdTabSpec.setIndicator("Replacement");
		thirdTabSpec.setContent(new Intent(this,ReplItemsEntry.class));
		tabHost.addTab(firstTabSpec);
		tabHost.addTab(secondTabSpec);
		tabHost.addTab(thirdTabSpec);
        
        // Tab Background
        TabWidget widget = tabHost.getTabWidget();
        // Sets every tab title to black text.
        for(int i = 0; i < widget.getChildCount(); i++) { 
        	View v = widget.getChildAt(i); 
        	TextView tab = (TextView)v.findViewById(android.R.id.title);  
        	// Color 
            tab.setTextColor(Color.parseColor("#000000"));
        }
		//Check the flag to set the focus
        if (Global.bReturnEntryCalledFrom.trim().equalsIgnoreCase("Repl"))
        {
        	// The flag is cleared in every branch, so a later open with no new flag starts on the
        	// Goods Return tab; ReplTab sets Repl, which selects tab 2 here.
        	Global.bReturnEntryCalledFrom = "";
        	tabHost.setCurrentTab(2);
        }
        else if (Global.bReturnEntryCalledFrom.trim().equalsIgnoreCase("ER"))
        {
        	Global.bReturnEntryCalledFrom = "";
        	tabHost.setCurrentTab(1);
        }
        else
        {
        	Global.bReturnEntryCalledFrom = "";
        	tabHost.setCurrentTab(0);
        }
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.retrepltab_menu, menu);
		return true;
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
      MaproGlobal Global = ((MaproGlobal) getApplicationContext());
      Intent intent;
      // Current Tab Activity Reference..
      GRERItemsEntry grref = (GRERItemsEntry)getLocalActivityManager().getActivity("First Tab");  
      ExpiryItemsEntry erref = (ExpiryItemsEntry)getLocalActivityManager().getActivity("Second Tab");
      ReplItemsEntry replref = (ReplItemsEntry)getLocalActivityManager().getActivity("Third Tab");
      // Handle item selection
      switch (item.getItemId()) {     
      case R.id.tabadditems:
    	  // The search screen for the current tab replaces this host; ReplTab, for tab 2, comes
    	  // back here on add or back with the flag that reselects tab 2.
    	  if (getTabHost().getCurrentTab() == 0)
          {
    		  intent = new Intent("com.example.mapro.GRTab");
  				startActivity(intent);
  			    finish(); 
          }
          else if (getTabHost().getCurrentTab() == 1)
          {
        	  intent = new Intent("com.example.mapro.ERTab");
				startActivity(intent);
			    finish(); 
          }
          else if (getTabHost().getCurrentTab() == 2)
          {
        	  intent = new Intent("com.example.mapro.ReplTab");
				startActivity(intent);
			    finish(); 
          }
		     else
		     {
		    	 intent = new Intent("com.example.mapro.GRTab");
					startActivity(intent);
				    finish();
		     } 
          return true; 
      case R.id.tabaddtocart:
      	// Tab 1 uses the expiry entry, tab 2 the replacement entry, and any other index the goods
      	// return entry.
      	if (getTabHost().getCurrentTab() == 1)
          {
      		erref.AddERItemsToCart();
          }
          else if (getTabHost().getCurrentTab() == 2)
          {
        	  replref.AddReplItemsToCart();
          }
		     else
		     {
		    	 grref.AddGRItemsToCart(); 
		     } 
          return true;
      case R.id.tabback:
      	// Back to previous level
      			DoThisOnBackButtonClick();
      			return true;
      default:
          return super.onOptionsItemSelected(item);
      }
  } 
	
    public void onBackPressed()
    { 
    	Log.i("a","a");
	   // Back to previous level
    	DoThisOnBackButtonClick();
    }
    /**
     * Shared by the back key and the back menu item; the flag is not read here, so back always
     * leads to the outlet history tab.
     */
    public void DoThisOnBackButtonClick()
    { 
	Intent intent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
	 	startActivity(intent);
	    finish();
    }
}
