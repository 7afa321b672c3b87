/*
 * Shows the modern-trade fill rate report, an HTML page served from the configured server, in a
 * WebView keyed by the user's id as salespersoncode. onCreate sets up the WebView and derives
 * date, time and sales-person strings from the clock and MaproGlobal. It then builds and loads the
 * URL and registers WebAppInterface as "android". The back key and the page's back call both
 * launch ModernTradeReports and finish this activity.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.field.connekt.R;

import java.util.Calendar;

public class ModernTradeFillRateReport extends Activity 
{
	private static final int Code = 1;
	WebView webView;
	String FinalPath = "";
	String PhotoPath = "";
	String sCatCode  = "";
	String sSalesPersonName = "";
	String sMobileDate = "";
	String sMobileTime = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moderntrade_options);
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		appState.updateActivityLog("ModernTradeFillRateReport");
		webView=(WebView)findViewById(R.id.wvModernTrade);
		
		webView.clearHistory();
        webView.clearCache(true);        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebViewClient yourWebClient = new WebViewClient();
        // set the client
        webView.setWebViewClient(yourWebClient);
        webView.setWebChromeClient(new WebChromeClient());
        Calendar calendarForDate  = Calendar.getInstance();    	      
        // With MONTH zero-based and no padding, 9:05:07 on day 5 of March gives date 5-3-YYYY and
        // time 9-5-7.
        sMobileDate = calendarForDate.get(Calendar.DATE) + "-" + (calendarForDate.get(Calendar.MONTH)+1) + "-" + calendarForDate.get(Calendar.YEAR);
        sMobileTime = calendarForDate.get(Calendar.HOUR_OF_DAY) + "-" + calendarForDate.get(Calendar.MINUTE) + "-" + calendarForDate.get(Calendar.SECOND);
        String sTempName = appState.GetContentsGenTable("SPNAME");
    	// indexOf > 0 demands a '#' after at least one character, so a name such as "#12" is not
    	// split.
    	if(sTempName.indexOf("#") > 0)
    	{
    		String[] SPNameSplit = appState.split(sTempName,"#");
    		
    		try
    		{
    			sSalesPersonName = SPNameSplit[0];
    		}
    		catch(Exception e){}
    	}
    	String sURL = "http://" + appState.sIPAddress + "/" +  appState.sPublishName + "/ConnectHTML5/HTML_Forms/MTFillRateReport.html?salespersoncode=" + appState.sUserId;
    	// Only spaces are percent-encoded; a publish name "My App" becomes "My%20App".
    	sURL = sURL.replace(" ", "%20");
    	Log.i("Url Formed", "Get Order History  : " + sURL);
    	webView.loadUrl(sURL);
    	webView.getSettings().setAllowFileAccess(false);
    	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);    	
    	webView.addJavascriptInterface(new WebAppInterface(this), "android");     	
	}
	@Override
    public void onBackPressed()
    {
    	Intent intent = new Intent("com.example.mapro.ModernTradeReports");
		startActivity(intent);
		finish();
    }  
	
	public class WebAppInterface 
	{
		Context mContext;
		/**
		 * Set when the object is constructed, through the enclosing activity, so each
		 * WebAppInterface uses the outer instance's MaproGlobal.
		 */
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		WebAppInterface(Context c) 
	    {
	        mContext = c;
	        
	    } 
	    
	    /**
	     * Runs when page script calls android.onBackPressed(); startActivity and finish act on the
	     * enclosing activity, not on this helper object.
	     */
	    @JavascriptInterface
		public void onBackPressed()
	    {
	    	Intent intent = new Intent("com.example.mapro.ModernTradeReports");
			startActivity(intent);
			finish();
	    }  
	}  	
	
}
