/*
 * Tells the user that no location could be picked up, using an alert dialog over an activity with
 * no layout of its own. Pressing OK opens OrderOptionOutletHistoryTab and closes this activity.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class LocationDialog_Fail extends Activity
{
	String title;
	String message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		MaproGlobal appState=  (MaproGlobal) getApplicationContext();
		appState.updateActivityLog("LocationDialog_Fail");
		
		runOnUiThread(new Runnable() 
		{
			public void run()
			{
				 if (!isFinishing())
				 {
					 // The dialog is built only while the activity is not finishing, and its
					 // single OK button is set through the older setButton form.
					 AlertDialog alertDialog = new AlertDialog.Builder(LocationDialog_Fail.this).create();
				     alertDialog.setTitle("Location");
				     alertDialog.setMessage("Can not pick up location");
				     alertDialog.setButton("OK",new DialogInterface.OnClickListener() 
				      {
				         public void onClick(DialogInterface dialog, int which) 
				         { 
				        	 Intent menu = new Intent(LocationDialog_Fail.this, OrderOptionOutletHistoryTab.class);
							LocationDialog_Fail.this.startActivity(menu);
							LocationDialog_Fail.this.finish();
				        }
				     });
				     alertDialog.show();
				 }
			}
		});
	}
}
