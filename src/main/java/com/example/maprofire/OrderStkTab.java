/*
 * Shows two tabs, Purchase running OrderTab and Stock running StockTab, with black tab titles. The
 * back key always opens SchsPoDetsTab by its action name and closes this screen.
 */
package com.example.maprofire;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.field.connekt.R;

public class OrderStkTab extends TabActivity {

	RelativeLayout lRelativeLayout;
	@Override
	public void onCreate(Bundle savedInstanceState){
	
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderstktab);
		 
		int i=0;
		final TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		 
	        TabHost.TabSpec spec1 = mTabHost.newTabSpec("First Tab");
	        TabHost.TabSpec spec2 = mTabHost.newTabSpec("Second Tab");

	        
	        spec1.setIndicator("Purchase");
	        spec1.setContent(new Intent(this, OrderTab.class));
	        spec2.setIndicator("Stock");
	        spec2.setContent(new Intent(this, StockTab.class));

	        mTabHost.addTab(spec1);	 
	        mTabHost.addTab(spec2); 
	        
	        // Set the text colour of every tab title to black
			 
			TabHost tabHost = getTabHost();
	  
			// Nothing here catches exceptions, so an indicator without an android.R.id.title
			// TextView makes onCreate throw.
			for(i=0;i<tabHost.getTabWidget().getChildCount();i++)
			{
			    TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			    tv.setTextColor(Color.parseColor("#000000"));
			}
			 
	          
	}
		
	@Override
	public void onBackPressed() {
		Log.i("a", "a");
		
		DoThisOnBackButtonClick();
			
	}

	/**
	 * The target does not depend on where this screen was opened from.
	 */
	public void DoThisOnBackButtonClick(){
		Intent intent = new Intent("com.example.mapro.SchsPoDetsTab");
		startActivity(intent);		
		
		finish();
	}

}
