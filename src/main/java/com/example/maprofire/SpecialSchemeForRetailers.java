/*
 * Loads SpecialScheme_for_Retailers.html for the current user into a WebView. It uses the same
 * server address, publish name and WebView settings as SpecialScheme but passes no retailer code,
 * and it returns to MenuListAdv on back.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.field.connekt.R;

public class SpecialSchemeForRetailers extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_scheme);
        MaproGlobal myApp = (MaproGlobal)getApplicationContext();
        myApp.updateActivityLog("SpecialSchemeForRetailers");
        // Unlike SpecialScheme, setup here has no try block, so any exception propagates out of
        // onCreate.
        WebView wvForSpecialScheme = (WebView)findViewById(R.id.webViewForScheme);
        wvForSpecialScheme.getSettings().setJavaScriptEnabled(true);
        wvForSpecialScheme.getSettings().setDomStorageEnabled(true);
        wvForSpecialScheme.setWebViewClient(new WebViewClient());
        wvForSpecialScheme.setWebChromeClient(new WebChromeClient());
        // Only the user id is sent, so the page does not vary with the selected retailer.
        String specialSchemeUrl = "http://" + myApp.sIPAddress + "/" + myApp.sPublishName + "/connecthtml5/HTML_Forms/SpecialScheme_for_Retailers.html?userid=" + myApp.sUserId;
        wvForSpecialScheme.loadUrl(specialSchemeUrl);

    }
    @Override
    public void onBackPressed() {
        // Back always opens MenuListAdv rather than returning to the previous activity, and this
        // page is closed.
        Intent MainActivity = new Intent("com.example.mapro.MenuListAdv");
        startActivity(MainActivity);
        finish();
    }
}
