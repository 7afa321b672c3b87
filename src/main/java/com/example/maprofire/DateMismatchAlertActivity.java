/*
 * Screen for when the server date and the phone date differ: each button adds a report URL
 * carrying the user id, password, both dates and the chosen action to the MISCURLSTOFLUSH general
 * table. Proceed then opens the menu list and Exit ends the process. All data comes from and goes
 * back to the MaproGlobal application object, which holds the URL base, credentials and dates.
 * Pressing back ends the process without adding any URL.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.field.connekt.R;

public class DateMismatchAlertActivity extends Activity{
	
	Button btnProceed,btnExit;
	
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.datemismalertactivity);
        final MaproGlobal MyAppGlob	= (MaproGlobal) getApplicationContext();
        
        MyAppGlob.updateActivityLog("DateMismatchAlertActivity");
        
        btnProceed=(Button)findViewById(R.id.btproceed);
        
        btnProceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MaproGlobal MyAppGlob	= (MaproGlobal) getApplicationContext();
				String sUrlToBeFlushe	= "";
				// The query values are appended as they are, with no encoding; only the action
				// value, proceed here, tells this report apart from the Exit one.
				sUrlToBeFlushe			= MyAppGlob.DateMismatchUrl
										 	+"&uid="+MyAppGlob.sUserId
											+"&pwd="+MyAppGlob.sPwd
											+"&serverdate="+MyAppGlob.sServerDate
											+"&mobiledate="+MyAppGlob.sMobileDate
											+"&action=proceed";
				
				// The queue is one string: existing contents are joined to the new URL with the
				// "^^~~^^" separator, so queued "A" plus new "B" is stored as "A^^~~^^B", and an
				// empty table stores just "B".
				String sUrlsArray	= MyAppGlob.GetContentsGenTable("MISCURLSTOFLUSH");
				if(sUrlsArray.trim() != "" && !(sUrlsArray.trim().equals("")) )
				{
					sUrlsArray		= sUrlsArray + "^^~~^^" + sUrlToBeFlushe;
					MyAppGlob.InitTableWithThis("MISCURLSTOFLUSH",sUrlsArray);
				}
				else
				{
					MyAppGlob.InitTableWithThis("MISCURLSTOFLUSH", sUrlToBeFlushe);
				}
				// The menu is opened by its action string, and finish removes this screen so back
				// from the menu does not return here.
				Intent myIntent2 = new Intent("com.example.mapro.MenuListAdv");
				startActivity(myIntent2);
				finish();
			}
        });
        btnExit=(Button)findViewById(R.id.btexit);
        btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					
				MaproGlobal MyAppGlob	= (MaproGlobal) getApplicationContext();
				String sUrlToBeFlushe	= "";
				// Built the same way as the Proceed URL; only action=exit differs.
				sUrlToBeFlushe	= MyAppGlob.DateMismatchUrl
								 +"&uid="+MyAppGlob.sUserId
								 +"&pwd="+MyAppGlob.sPwd
								 +"&serverdate="+MyAppGlob.sServerDate
								 +"&mobiledate="+MyAppGlob.sMobileDate
								 +"&action=exit";
				
				String sUrlsArray	= MyAppGlob.GetContentsGenTable("MISCURLSTOFLUSH");
				if(sUrlsArray.trim() != "" && !(sUrlsArray.trim().equals("")))
				{
					sUrlsArray=sUrlsArray + "^^~~^^" + sUrlToBeFlushe;
					MyAppGlob.InitTableWithThis("MISCURLSTOFLUSH",sUrlsArray);
				}
				else
				{
					MyAppGlob.InitTableWithThis("MISCURLSTOFLUSH", sUrlToBeFlushe);
				}

				// The URL is written to the table before the process is terminated.
				System.exit(0);
				finish();
			}
       });
    }
	
	@Override
	public void onBackPressed() {
		
		DoThisOnBackButtonClick();
	}
	
	
	/**
	 * Unlike both buttons, back ends the process without queuing a report.
	 */
	public void DoThisOnBackButtonClick()
	{
		
		System.exit(0);
		finish();
	}
}
