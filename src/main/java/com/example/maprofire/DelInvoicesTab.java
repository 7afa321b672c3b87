/*
 * Two-tab screen whose Deliveries and Invoices tabs each host a separate activity, DeliveriesTab
 * and InvoicesTab. A tab-change listener keeps iCurrentTab in step with the visible tab, and back
 * returns to the main menu.
 */
package com.example.maprofire;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.field.connekt.R;

public class DelInvoicesTab extends TabActivity
{
	
	RelativeLayout lRelativeLayout;
	public int iCurrentTab					= 0;
	
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.delinvoicestab);
        final MaproGlobal MyAppGlob	= (MaproGlobal) getApplicationContext();
        
        MyAppGlob.updateActivityLog("DelInvoicesTab");
        
        
        TabHost tab_Host = (TabHost)findViewById(android.R.id.tabhost);
        
        // These tag strings are the ids the change listener compares against, so renaming a tag
        // requires changing the listener too.
        TabHost.TabSpec tab1 = tab_Host.newTabSpec("First Tab");
        TabHost.TabSpec tab2 = tab_Host.newTabSpec("Second Tab");
        
        tab1.setIndicator("Deliveries");
        tab1.setContent(new Intent(this,DeliveriesTab.class));
        tab2.setIndicator("Invoices");
        tab2.setContent(new Intent(this,InvoicesTab.class));
        
        tab_Host.addTab(tab1);
        tab_Host.addTab(tab2);
        
        tab_Host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				
				// iCurrentTab is 0 for Deliveries and 1 for Invoices; it is only set on a change,
				// so it stays at its initial 0 while the first tab shows at start.
				if(tabId.equals("First Tab"))
				{
										
					iCurrentTab=0;
				}
				else if(tabId.equals("Second Tab"))
				{
										
					iCurrentTab=1;
				}
				
			}
		});
        
    }
	
	@Override
	public void onBackPressed() {
		
		Log.i("a","a");
		DoThisOnBackButtonClick();
	}
	
	
	/**
	 * Opens the main menu by its action string and finishes, so this tab screen leaves the back
	 * stack.
	 */
	public void DoThisOnBackButtonClick()
	{
		Intent myIntent2 = new Intent("com.example.mapro.DPMainMenu");
		startActivity(myIntent2);
		finish();
	}
       
}
