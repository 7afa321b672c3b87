/*
 * Shows the cummSchsList.html page for the selected retailer inside a WebView and returns to
 * OrderOptionOutletHistoryTab on back. The page address is built from the server address, publish
 * name, retailer code and user id held on MaproGlobal.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.field.connekt.R;

public class SpecialScheme extends Activity {
    WebView wvForSpecialScheme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is swallowed, and the activity stays open with whatever had
        // been set up by then.
        try {
        setContentView(R.layout.activity_special_scheme);
            MaproGlobal myApp = (MaproGlobal)getApplicationContext();
            myApp.updateActivityLog("SpecialScheme");
            	wvForSpecialScheme = (WebView)findViewById(R.id.webViewForScheme);
                wvForSpecialScheme.getSettings().setJavaScriptEnabled(true);
                wvForSpecialScheme.getSettings().setDomStorageEnabled(true);
                // A default WebViewClient keeps pages the site navigates to inside this view
                // instead of handing them to a browser.
                wvForSpecialScheme.setWebViewClient(new WebViewClient());
                wvForSpecialScheme.setWebChromeClient(new WebChromeClient());
                // Plain http is used, and the retailer code and user id are appended as query
                // values without URL encoding.
                String specialSchemeUrl = "http://" + myApp.sIPAddress + "/" + myApp.sPublishName + "/connecthtml5/HTML_Forms/cummSchsList.html?retcode=" + myApp.sSelectedRetailerCode + "&userid=" + myApp.sUserId;
                wvForSpecialScheme.loadUrl(specialSchemeUrl);
        }catch(Exception ex){}

    }

    @Override
    public void onBackPressed() {

        try {
            // Back always leads to OrderOptionOutletHistoryTab, whatever screen opened this one,
            // and this activity is closed.
            Intent OrderOptHist = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
            startActivity(OrderOptHist);
            finish();
        }catch(Exception ex){
        }

    }

}
