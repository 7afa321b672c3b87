/*
 * Lets the user discontinue the selected retailer by typing a reason. The on-screen button and the
 * menu OK item both run DiscontinueRetailer, which stops early if the reason is blank. Otherwise
 * it sets fields on the shared MaproGlobal application object and passes a request built from them
 * to mg.SaveThroughWeb. Back, from the hardware key or the menu, goes to the pending-orders tab
 * with nothing saved.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Discontinue extends Activity {

	Button btnDiscontinue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discontinue);

		btnDiscontinue = (Button)findViewById(R.id.btnDiscontinue);
		
		btnDiscontinue.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				DiscontinueRetailer();
			}
		});
		
		MaproGlobal mg = (MaproGlobal)getApplicationContext();
		mg.updateActivityLog("Discontinue");
	}

	/**
	 * strReason is written to the shared object before the blank check, so a rejected empty entry
	 * still replaces any earlier reason. The toast then leaves the screen open for another try.
	 */
	public void DiscontinueRetailer()
	{
		MaproGlobal mg = (MaproGlobal)getApplicationContext();
		EditText t = (EditText)findViewById(R.id.txtReason);
		mg.strReason = t.getText().toString();
		if (mg.strReason.equals("")) {
			Toast.makeText(this, "Enter Reason ..", Toast.LENGTH_LONG).show();
			return;
		}
		// These flags are set before the request is built so that they are already on the shared
		// object when SaveThroughWeb runs.
		mg.bCalledFromFlushOrders = false;
		mg.sAct = "Discontinue";
		BuildRecordDiscontinueRet();			
		// The toast and the move to MenuListAdv follow straight after the save call, with no check
		// of its outcome here.
		Toast.makeText(this, "The retailer has been discontinued...", Toast.LENGTH_LONG).show();		
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.discontinue_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	MaproGlobal mg = (MaproGlobal)getApplicationContext();
    	// Handle item selection
    	switch (item.getItemId()) {       
        case R.id.discback: // Back
        	DoThisOnBackButtonClick();
        	return true;
        case R.id.discok:
        		DiscontinueRetailer();
        	return true;
        default:
            return super.onOptionsItemSelected(item);
    	}    	
    }    
    
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();	
	}
	
	public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
		finish();
	}
	
	public void BuildRecordDiscontinueRet()
	{
		MaproGlobal mg = (MaproGlobal)getApplicationContext();
		// Credentials go on the base URL as query parameters. For example, user "u1" with password
		// "p" appends "&uid=u1&pwd=p". Only the reason is encoded; the other values are appended
		// as they are.
		String strFunctionName = "&uid=" + mg.sUserId + "&pwd=" +mg.sPwd;        			
		String strUrl = mg.DiscontinuationURL + strFunctionName;
		String strUrlParams = "&retailercode=" + mg.sSelectedRetailerCode + "&reason=" + encodeParam(mg.strReason);
		mg.SaveThroughWeb(strUrlParams, strUrl, "DiscontinueRetailer", false, mg.sSelectedRetailerCode);
	}

	/**
	 * Null becomes "" rather than the text "null". Form encoding turns a space into "+" and "&"
	 * into "%26", so a reason can't break into extra parameters. UTF-8 is always available on
	 * Java, so the catch is not expected to run.
	 */
	private static String encodeParam(String value)
	{
		if (value == null)
			return "";
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
