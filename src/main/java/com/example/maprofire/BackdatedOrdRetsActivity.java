/*
 * Day-close screen shown when stored orders still exist. It lists the retailer names parsed from
 * "FLUSHRETTBL". OK sends the close-day request built from the stored credentials to
 * gCon.CloseDayURL. If the reply does not confirm saving, the request is kept in
 * "DAYCLOSEFLUSHTBL" and the day-close flag is raised. Either way it resets day data, deletes the
 * cache and the whole "connekt" folder, clears the route, and returns to login. Back returns to
 * login without sending anything.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.File;
import java.util.Vector;

public class BackdatedOrdRetsActivity extends Activity {

	TextView AlertMessage;
	Button btnOk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backdatedordretslist);

		final MaproGlobal gCon;
		gCon = (MaproGlobal) getApplicationContext();
		
		gCon.updateActivityLog("BackdatedOrdRetsActivity");

		AlertMessage = (TextView) findViewById(R.id.lblWarning);

		Vector<String> vRets = new Vector<String>();
		String[] sArrayOfRets;

		// retailers to be displayed on screen are to be fetched from Data Table

		String sRets;
		// Stored as "code#name" records joined by "^~", e.g. "R1#Shop A^~R2#Shop B" lists "Shop A"
		// and "Shop B".
		sRets = gCon.GetContentsGenTable("FLUSHRETTBL");
		if (sRets.length() > 0) {
			// A non-empty value without "^~" adds no names, so the generic message below is shown
			// instead of a list.
			if (sRets.indexOf("^~") >= 0) {
				String[] sArrayRetCodeValues = gCon.split(sRets,
						"^~");

				for (String sRetCodeWithValue : sArrayRetCodeValues) {

					String[] sArrayRetCodeAndRetValue = gCon.split(
							sRetCodeWithValue, "#");
					vRets.addElement(sArrayRetCodeAndRetValue[1]);
				}
			}

			sArrayOfRets = gCon.CreateArrayFromVector(vRets);

			if (sArrayOfRets.length > 0) {
				AlertMessage
						.setText("Orders of following retailers are found in system.");
				ListView lstRetailers;
				// --- to create an array adapter
				ArrayAdapter<String> adapterRets;

				// --- to inflate the listview
				lstRetailers = (ListView) findViewById(R.id.lstRets);
				adapterRets = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, sArrayOfRets) {
					// Overrides the row view only to force black text on the built-in list layout.
					public View getView(int position, View convertView,
							ViewGroup parent) {

						View view = super.getView(position, convertView, parent);
						TextView TV2 = (TextView) view
								.findViewById(android.R.id.text1);
						TV2.setTextColor(Color.BLACK);
						return view;
					}
				};

				lstRetailers.setAdapter(adapterRets);

			} else {
				AlertMessage
						.setText("Orders of some retailers are found in system.");
				
			}
		}

		// If OK then set variable bDayClosedFromBackdatedOrdersActivity(global
		// variable) to true

		btnOk = (Button) findViewById(R.id.btnok);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaproGlobal gCon = (MaproGlobal) getApplicationContext();
				gCon.bDayClosedFromBackdatedOrdersActivity = true;

				// The fixed parameters are sent empty; only the user id and password carry data.
				String sTempAddrData = "&competitoractivity=&marketfeedback=&otherworkdone=";
				sTempAddrData = sTempAddrData + "&uid=" + gCon.sUserId
						+ "&pwd=" + gCon.sPwd;

				// "#" and ":" are replaced with "WSPLSEP1" and "WSPLSEP2" and spaces with %20,
				// before the base URL is prefixed so the URL itself is untouched.
				sTempAddrData = gCon.replaceString(sTempAddrData,
						"#", "WSPLSEP1", true);
				sTempAddrData = gCon.replaceString(sTempAddrData,
						":", "WSPLSEP2", true);
				sTempAddrData = gCon.replaceString(sTempAddrData, " ", "%20",
						true);

				sTempAddrData = gCon.CloseDayURL + sTempAddrData;

				String sOutput = gCon.GetURLOutput(sTempAddrData);
				String sl = sOutput.toLowerCase();
				// Success needs "save" in the reply, in any case, and no "not" or "error"
				// anywhere; e.g. "Not saved" counts as failure.
				if (((sl.indexOf("save") < 0) && (sOutput.indexOf("Saved") < 0)
						&& (sOutput.indexOf("saved") < 0)) || sl.indexOf("not") >= 0 || sl.indexOf("error") >= 0) 

				{

					// On failure the full request URL is kept in "DAYCLOSEFLUSHTBL" with the
					// in-progress flag raised; on success both are cleared.
					gCon.bDayCloseInProgress = true;
					
					gCon.InitTableWithThis("DAYCLOSEFLUSHTBL",
							sTempAddrData);

				} else {
					gCon.bDayCloseInProgress = false;
					gCon.InitTableWithThis("DAYCLOSEFLUSHTBL", "");	

				}

				// The reset runs whatever the server answered.
				gCon.ResetAllTheRelatedDataAfterDayClosed();
				//Deleting cache files from the Cache Folder
				MaproGlobal.deleteCache(getApplicationContext());
				
				gCon.SalesPersonCanChangeRoute = true;// to allow salesman show
														// routes and change
														// route
				File dir = new File(Environment.getExternalStorageDirectory() + "/connekt");
				// Removes the whole external "connekt" folder, including the logo file the splash
				// screen reads.
				gCon.deleteRecursive(dir);
				
				gCon.InitTableWithThis("STOREROUTE", "");
				gCon.gRouteCode = "";
				gCon.sRoute = "";
				Intent i=new Intent("com.example.mapro.LoginForm");
				startActivity(i);
				finish();

			}
		});

	}
	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	/**
	 * Leaving by Back skips the close-day request and the data reset.
	 */
	public void DoThisOnBackButtonClick() {
		Intent i=new Intent("com.example.mapro.LoginForm");
		startActivity(i);
		finish();
	}
}
