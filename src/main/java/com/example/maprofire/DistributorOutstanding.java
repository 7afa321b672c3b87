/*
 * Shows the distributor outstanding page in an embedded WebView and returns to the main menu on
 * back. The page address is built from the global server address, publish name and current user
 * id.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.field.connekt.R;

public class DistributorOutstanding extends Activity {
	WebView wvDistOutstanding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distributor_outstanding);
		MaproGlobal gn = (MaproGlobal) getApplicationContext();
		gn.updateActivityLog("DistributorOutstanding");
		wvDistOutstanding = (WebView) findViewById(R.id.wvDistOutstanding);
		wvDistOutstanding.getSettings().setJavaScriptEnabled(true);
		wvDistOutstanding.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to an
		// external browser.
		wvDistOutstanding.setWebViewClient(new WebViewClient());
		wvDistOutstanding.setWebChromeClient(new WebChromeClient());
		
		// The user id travels as the userid query parameter, so the page shows that user's data.
		String strDistOutstandingURL="http://" + gn.sIPAddress + "/" + gn.sPublishName+ "/connecthtml5/HTML_Forms/DistributorOutstanding.html?userid="+gn.sUserId;
		wvDistOutstanding.loadUrl(strDistOutstandingURL);
	}

	@Override
	public void onBackPressed() {
		// Back always opens the MenuListAdv screen and finishes this one, rather than returning to
		// whatever came before.
		Intent objIntent = new Intent(
				"com.example.mapro.MenuListAdv");
		startActivity(objIntent);
		finish();
	}
}
