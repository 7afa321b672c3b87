/*
 * Shows a two-tab screen whose Weekly and Monthly tabs each host their own activity. The caller
 * picks the first tab through MaproGlobal.gCalledSalesPersonHistory, which onCreate reads once and
 * then resets. A tab-change listener keeps iCurrentTab in step with the visible tab for the
 * options menu. Back and the menu's back item both leave through the MenuListAdv action.
 */
package com.example.maprofire;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.field.connekt.R;

@SuppressWarnings("deprecation")
public class SalesPersonHistory extends TabActivity {

	RelativeLayout relativeLayout;
	/**
	 * 0 for the Weekly tab and 1 for Monthly; it changes only through the tab-change listener.
	 */
	public int iCurrentTab = 0;

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		final MaproGlobal mainVar = (MaproGlobal) getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salespersonhisttab);

		mainVar.updateActivityLog("SalesPersonHistory");
		
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		TabHost.TabSpec firstTabSpec = tabHost.newTabSpec("First Tab");
		TabHost.TabSpec secondTabSpec = tabHost.newTabSpec("Second Tab");
		firstTabSpec.setIndicator("Weekly");

		firstTabSpec.setContent(new Intent(this, WeeklyTab.class));
		secondTabSpec.setIndicator("Monthly");

		secondTabSpec.setContent(new Intent(this, MonthlyTab.class));
		Log.i("TEST1", "TEST1");
		
		for (int i = 0; i < tabHost.getTabWidget().getChildCount()  ; i++)
        {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#000000"));
        }
		
		tabHost.addTab(firstTabSpec);
		Log.i("TEST2", "TEST2");
		tabHost.addTab(secondTabSpec);
		Log.i("TEST3", "TEST3");
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabName) {

				// These tags must match the ones passed to newTabSpec, or iCurrentTab keeps its
				// old value.
				if (tabName.equals("First Tab")) {
					iCurrentTab = 0;
				} else if (tabName.equals("Second Tab")) {
					iCurrentTab = 1;
				}

			}

		});
		// "Week" or "Month", compared ignoring case and surrounding spaces, picks the tab; any
		// other value opens Weekly. Every branch clears the field, so a later launch without a new
		// value opens Weekly.
		if (mainVar.gCalledSalesPersonHistory.trim().equalsIgnoreCase("Week")) {
			tabHost.setCurrentTab(0);
			mainVar.gCalledSalesPersonHistory = "";
		} else if (mainVar.gCalledSalesPersonHistory.trim().equalsIgnoreCase(
				"Month")) {
			tabHost.setCurrentTab(1);
			mainVar.gCalledSalesPersonHistory = "";
		} else {
			tabHost.setCurrentTab(0);
			mainVar.gCalledSalesPersonHistory = "";
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.salespersonhist_menu, menu);
		return true;
	}
	

	public boolean onOptionsItemSelected(MenuItem item)
	{
		final MaproGlobal mgValue = (MaproGlobal) getApplicationContext();
        switch (item.getItemId())
        {
           case R.id.histback:
        	   DoThisOnBackButtonClick();
               return true;
          case R.id.histrefresh:
        	  try
        	  {
	        	  // Both branches fire the same SalesPersonHistory action and finish this screen,
	        	  // so the current tab does not change what is launched.
	        	  if(iCurrentTab == 0)
	        	  {
	        		  startActivity(new Intent("com.example.mapro.SalesPersonHistory"));
	                  finish();
	        	  }
	        	  else
	        	  {
	        		  startActivity(new Intent("com.example.mapro.SalesPersonHistory"));
	                  finish();
	        	  }
        	  }
        	  catch(Exception e)
        	  {
        		  
        	  }
               return true;
          default:
              return super.onOptionsItemSelected(item);
        }
	}
	

	/**
	 * Back goes through DoThisOnBackButtonClick, so it behaves like the menu's back item.
	 */
	public void onBackPressed() {
		Log.i("a", "a");
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick() {

		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
	}

}
