/*
 * Shows a full-screen in-app web view of the company page and logs the visit in the shared
 * application state. On back, it clears the product-range flag and returns to the MenuListAdv
 * screen.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.field.connekt.R;

public class AboutCompany extends Activity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The window-feature request must come before setContentView below, because that call adds
		// the content. If it fails, the error is only logged and the page still loads with the
		// title bar.
		try
		{
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    }catch(Exception de){
		Log.i("Exception Occured","While Displaying full screen  "+de.toString());
	}
    	setContentView(R.layout.about_company);
        MaproGlobal appState = ((MaproGlobal)getApplicationContext());
        appState.updateActivityLog("AboutCompany");
        
        
        WebView wbAboutCompanyLabel = (WebView) findViewById(R.id.wbAboutCompanyLabel);
        wbAboutCompanyLabel.getSettings().setJavaScriptEnabled(true);
        wbAboutCompanyLabel.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to an
        // external browser.
        wbAboutCompanyLabel.setWebViewClient(new WebViewClient());
        wbAboutCompanyLabel.setWebChromeClient(new WebChromeClient());

        // Either branch loads the same company page, so the flag only matters for the back
        // handling below.
        if(appState.bCalledFromProductRange)  wbAboutCompanyLabel.loadUrl("http://www.company.example");
        else  wbAboutCompanyLabel.loadUrl("http://www.company.example");
        
       	                
	}       
       @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	        MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	        // The flag is cleared on leaving so that a later visit starts without it set.
	        if(appState.bCalledFromProductRange) appState.bCalledFromProductRange=false;
	        Intent iMenuListAdv = new Intent("com.example.mapro.MenuListAdv");
	        startActivity(iMenuListAdv);
	        finish();
	       	        
	    }	   
}
