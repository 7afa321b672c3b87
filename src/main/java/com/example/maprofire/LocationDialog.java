/*
 * Shows a success toast after a location pickup, then moves on and closes itself without showing a
 * layout. The destination is chosen by testing sCalledPickupLocationServiceFrom against
 * "OrderSaving": MenuListAdv on a match, otherwise OrderOptionOutletHistoryTab.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class LocationDialog extends Activity
{
	String title;
	String message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		MaproGlobal appState=  (MaproGlobal) getApplicationContext();
		appState.updateActivityLog("LocationDialog");
		// onCreate runs on the main thread, so runOnUiThread runs the block at once; the
		// isFinishing check stops it on an activity that is already closing.
		runOnUiThread(new Runnable() 
		{
			public void run()
			{
				 if (!isFinishing())
				 {
					Toast.makeText(LocationDialog.this, "Location picked up successfully", Toast.LENGTH_LONG).show();
					if(appState.sCalledPickupLocationServiceFrom == "OrderSaving")
					{
						Intent menu = new Intent(LocationDialog.this, MenuListAdv.class);
							LocationDialog.this.startActivity(menu);
							LocationDialog.this.finish();
					}
					else
					{
						Intent menu = new Intent(LocationDialog.this, OrderOptionOutletHistoryTab.class);
							LocationDialog.this.startActivity(menu);
							LocationDialog.this.finish();
					}
				 }
			}
		});
	}
	/**
	 * Asks the runtime to run pending finalizers and collect garbage; the VM may ignore the
	 * request.
	 */
	@SuppressWarnings("deprecation")
	public void freeMemory()
	{
		System.runFinalization();
	    Runtime.getRuntime().gc();
	    System.gc();
	}
}
