/*
 * Shows the unassigned routes kept in the shared application object as a multi-choice list and
 * copies the checked route names and codes back into that object on every tap. The add action then
 * starts a background task that downloads retailer data and retailer-address data for each
 * selected route code. Each response is stored under "route" or "addr" plus the code, and a URL is
 * skipped if it is already recorded as fired and its table has content. After a successful run,
 * selected routes missing from CLUSTROUTESTBL are appended to it. Back, the back menu item and the
 * add action all open the MarketData screen and finish this one.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

public class UnAssignedRouteList extends Activity {
	/**
	 * Created only in onCreateDialog for progress_sync_masters; onPostExecute reads it to decide
	 * whether to dismiss the dialog.
	 */
	private ProgressDialog dialog4;
	ListView listView;
	TextView textview1;
	Button bAdd;
	int count = 0;
	/**
	 * Dialog ID passed to showDialog and dismissDialog and matched in onCreateDialog.
	 */
	public static final int progress_sync_masters = 4;
	/**
	 * Holds the lines of one HTTP response; only the first line is used, and the list is cleared
	 * after each successful read.
	 */
	public ArrayList<String> list_for_buffer = new ArrayList<String>();
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addoretailer);
		MaproGlobal objMaproGlobal = (MaproGlobal) getApplicationContext();
		listView = (ListView) findViewById(R.id.list);
		bAdd = (Button) findViewById(R.id.bAdd);
		// The add button is shown only when calledFromUnAssignedRoute is set, but the addroute
		// menu item reaches onAddClick in either case.
		if (objMaproGlobal.calledFromUnAssignedRoute) {
			bAdd.setVisibility(View.VISIBLE);
		} else {
			bAdd.setVisibility(View.INVISIBLE);
		}
		objMaproGlobal.updateActivityLog("UnAssignedRouteList");
		// The list, its click listener and the add button listener are set up only when there is
		// at least one unassigned route; otherwise an alert appears whose OK button does nothing.
		if (objMaproGlobal.arrUnAssRoutesForAddRetailer != null
				&& objMaproGlobal.arrUnAssRoutesForAddRetailer.length > 0) {
			try {
				if (objMaproGlobal.arrUnAssRoutesForAddRetailer != null) {
					// The adapter shows the route names, and the click listener reads the codes
					// array at the same position, so both arrays must line up by index.
					listView.setAdapter(new ArrayAdapter(
							UnAssignedRouteList.this,
							R.layout.custom_list_item_multiple_choice,
							objMaproGlobal.arrUnAssRoutesForAddRetailer));
					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Collect the names and codes of all checked routes
							MaproGlobal objMaproGlobal = (MaproGlobal) getApplicationContext();
							// The selection is rebuilt from scratch on every tap: with names
							// [A,B,C] and rows 0 and 2 checked, arrSelectedRoutes becomes [A,C]
							// and the codes follow the same rows.
							Vector VRoutes = new Vector();
							Vector VRouteCodes = new Vector();
							int iLength = objMaproGlobal.arrUnAssRoutesForAddRetailer.length;
							for (int k = 0; k < iLength; k++) {
								if (listView.isItemChecked(k)) {
									VRoutes.addElement(objMaproGlobal.arrUnAssRoutesForAddRetailer[k]);
									VRouteCodes.addElement(objMaproGlobal.arrUnAssRouteCodesForAddRetailer[k]);
								}
							}

							objMaproGlobal.arrSelectedRoutes = objMaproGlobal
									.CreateArrayFromVector(VRoutes);
							objMaproGlobal.arrSelectedRouteCodes = objMaproGlobal
									.CreateArrayFromVector(VRouteCodes);
						}
					});
				}
			} catch (Exception e) {
				Toast.makeText(UnAssignedRouteList.this,
						"No Unassigned Routes...", Toast.LENGTH_LONG).show();
				return;

			}
			bAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onAddClick();
				}
			});
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("No Unassigned Routes..");
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertDialog.show();
		}

	}

	public void onAddClick() {
		MaproGlobal objMaproGlobal = (MaproGlobal) getApplicationContext();
		// Syncs only when the click listener has stored at least one selected code.
		if (objMaproGlobal.arrSelectedRouteCodes.length > 0) {
			new SyncRetailersForSelectedRoutes().execute();
			// The screen switches to MarketData right after the task starts and does not wait for
			// it to finish.
			DoThisOnBackButtonClick();
		}

	}

	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
		return;
	}

	public void DoThisOnBackButtonClick() {
		startActivity(new Intent("com.example.mapro.MarketData"));
		finish();

	}

	/** Inflating the Menu XML Layout for this activity */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.unassignedroutelistmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.addobackroutelist:
			DoThisOnBackButtonClick();
			return true;

		case R.id.addroute:
			onAddClick();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Case-insensitive linear scan of the URLs recorded by a successful fetch; the sync task uses
	 * it to skip repeat downloads.
	 */
	public boolean UrlExistInFiredUrlsArrayList(String sUrl) {
		boolean existInArrayList = false;
		String existUrl = "";
		MaproGlobal objMaproGlobal = (MaproGlobal) getApplicationContext();
		int len = objMaproGlobal.arrUrlsFiredSuccessfully.size();

		for (int i = 0; i < len; i++) {
			existUrl = objMaproGlobal.arrUrlsFiredSuccessfully.get(i);
			if (existUrl.equalsIgnoreCase(sUrl)) {
				existInArrayList = true;
				break;

			}
		}

		return existInArrayList;
	}
	
	/**
	 * onPreExecute shows the progress dialog, doInBackground runs the retailer pass and then the
	 * address pass, and onPostExecute updates CLUSTROUTESTBL and dismisses the dialog.
	 */
	public class SyncRetailersForSelectedRoutes extends
			AsyncTask<String, String, String> {
		protected String doInBackground(String... aurl) {
			MaproGlobal objMaproGlobal = (MaproGlobal) getApplicationContext();
			try {
				int totLen = objMaproGlobal.arrSelectedRouteCodes.length;
				// Kept as the total shown in the progress text and reused as the bound of the
				// address pass.
				int totlen1 = totLen;
				String sUrlToFire = "";
				String sTableName = "";
				String sResponse = "";
				for (int i = 0; i < totLen; i++) {
					sUrlToFire = objMaproGlobal.SelectedRouteRetailerURL
							+ "&route="
							+ objMaproGlobal.arrSelectedRouteCodes[i];
					sTableName = "route"
							+ objMaproGlobal.arrSelectedRouteCodes[i];
					// indexOf returns -1 when "uid=" is absent, so the credentials are appended in
					// that case and also when the URL starts with "uid=".
					if (sUrlToFire.indexOf("uid=") <= 0) {
						sUrlToFire += "&uid=" + objMaproGlobal.sUserId + "&pwd="
								+ objMaproGlobal.sPwd;
					}
					// Spaces are encoded before the lookup and before the URL is recorded, so the
					// fired-URL list always compares encoded forms.
					sUrlToFire = sUrlToFire.replace(" ", "%20");
					// Everything from "&pwd=" onward is cut off, so the password stays out of the
					// log.
					Log.i("URL Fired (run) =  ", sUrlToFire.split("&pwd=")[0]);
					sResponse = "";
					boolean bContinue = true;
					String existingContent = objMaproGlobal
							.GetContentsGenTable(sTableName);
					// Skip URLs already fetched whose table has content
					if (UrlExistInFiredUrlsArrayList(sUrlToFire)
							&& existingContent.trim() != ""
							&& !existingContent.trim().equals(null)) {
						bContinue = false;
						publishProgress("Sync Unassigned Retailers...  " + (i + 1) + "/" + totlen1);
					}
					if (bContinue) {
						URL url;
						try {
							String line1 = "";
							Log.i("URL Fired (run) =  ", sUrlToFire.split("&pwd=")[0]);
							url = new URL(sUrlToFire);
							URLConnection connection = url.openConnection();
							// Connect and read each time out after 30 seconds; the reader uses a
							// 20000-character buffer.
							connection.setConnectTimeout(30000);
							connection.setReadTimeout(30000);
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(
											connection.getInputStream()), 20000);
							String line = "";
							Log.i("hi21234", "hi221434");
							while ((line = reader.readLine()) != null) {
								Log.i("Line Read", line);
								list_for_buffer.add(line);
							}
							reader.close();
							try {
								// get(0) throws on an empty response, which is caught and turns
								// into an empty string that is still written to the table.
								line1 = list_for_buffer.get(0).toString();
							} catch (Exception e) {
								line1 = "";
								Log.i("Blank Response From Server", "For : "
										+ sUrlToFire.split("&pwd=")[0]);
							}
							Log.i("AddResponseGenTable...line1 ", line1);
							// Drop everything from the DOCTYPE onwards
							int iIndexofDields = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(iIndexofDields));
							if (iIndexofDields >= 0) {
								line1 = line1.substring(0, iIndexofDields);
								line1 = line1.trim();
							}
							list_for_buffer.clear();
							sResponse = line1;
							Log.i("sResponse here in GetUrlOutputCommon Function ",
									sResponse);
							 // The URL is recorded only after a read that completes, so a failed
							 // fetch is tried again on the next sync.
							 int iPos =objMaproGlobal.arrUrlsFiredSuccessfully.size();
							 objMaproGlobal.arrUrlsFiredSuccessfully.add(iPos,sUrlToFire); //Adding this url(i) to FiredSuccessfully ArrayLIst

						} catch (Exception e) {
							Log.i("Connection Timeout",
									"Please try again later..." + e.toString());
							Log.i("Exception Occured", "In GetUrlOutput   "
									+ e.toString());
							// "error" is the failure sentinel, so a server reply that is exactly
							// "error", in any case, also aborts the sync.
							sResponse = "error";
						}

					}
					Log.i("Response Obtained", "" + sResponse);
					// One failed route stops the whole sync; tables written for earlier routes are
					// kept.
					if (sResponse.equalsIgnoreCase("error")) {
						return "error";
					}
					// Write the response to file unless it was already stored
					if (!bContinue) {
						// already stored
					}else{
						objMaproGlobal.WriteContentsToFile(sTableName,
								sResponse);
						Log.i("Completed For " + sTableName, sResponse);
					}
					// onProgressUpdate only calls super, so these messages never reach the dialog.
					publishProgress("Sync Retailers Part I ...  " +(i+1) + "/" + totlen1);
				}
				// The address pass repeats the same steps with the static RetailerAddressURL and
				// the "addr" table prefix.
				for (int i = 0; i < totlen1; i++) {
					sUrlToFire = MaproGlobal.RetailerAddressURL + "&route="
							+ objMaproGlobal.arrSelectedRouteCodes[i];

					Log.i("RetailerAddressURL1 = ", sUrlToFire);
					sTableName = "addr"
							+ objMaproGlobal.arrSelectedRouteCodes[i];
					if (sUrlToFire.indexOf("uid=") <= 0) {
						sUrlToFire += "&uid=" + objMaproGlobal.sUserId + "&pwd="
								+ objMaproGlobal.sPwd;
					}
					sUrlToFire = sUrlToFire.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", sUrlToFire.split("&pwd=")[0]);
					sResponse = "";
					boolean bContinue = true;
					String existingContent = objMaproGlobal
							.GetContentsGenTable(sTableName);
					// Skip URLs already fetched whose table has content
					if (UrlExistInFiredUrlsArrayList(sUrlToFire)
							&& existingContent.trim() != ""
							&& !existingContent.trim().equals(null)) {
						bContinue = false;
						publishProgress("Sync Retailers Part II ...  " + (i + 1) + "/" + totlen1);
						
					}
					
					if (bContinue) {
						URL url;
						try {
							String line1 = "";
							Log.i("URL Fired (run) =  ", sUrlToFire.split("&pwd=")[0]);
							url = new URL(sUrlToFire);
							URLConnection connection = url.openConnection();
							connection.setConnectTimeout(30000);
							connection.setReadTimeout(30000);
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(
											connection.getInputStream()), 20000);
							String line = "";
							Log.i("hi21234", "hi221434");
							while ((line = reader.readLine()) != null) {
								Log.i("Line Read", line);
								list_for_buffer.add(line);
							}
							reader.close();
							try {
								line1 = list_for_buffer.get(0).toString();
							} catch (Exception e) {
								line1 = "";
								Log.i("Blank Response From Server", "For : "
										+ sUrlToFire.split("&pwd=")[0]);
							}
							Log.i("AddResponseGenTable...line1 ", line1);
							// Drop everything from the DOCTYPE onwards
							int iIndexofDields = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(iIndexofDields));
							if (iIndexofDields >= 0) {
								line1 = line1.substring(0, iIndexofDields);
								line1 = line1.trim();
							}
							list_for_buffer.clear();
							sResponse = line1;
							Log.i("sResponse here in GetUrlOutputCommon Function ",
									sResponse);
							 int iPos =objMaproGlobal.arrUrlsFiredSuccessfully.size();
							 objMaproGlobal.arrUrlsFiredSuccessfully.add(iPos,sUrlToFire); //Adding this url(i) to FiredSuccessfully ArrayLIst

						} catch (Exception e) {
							Log.i("Connection Timeout",
									"Please try again later..." + e.toString());
							Log.i("Exception Occured", "In GetUrlOutput   "
									+ e.toString());
							sResponse = "error";
						}

					}
					if (sResponse.equalsIgnoreCase("error")) {
						return "error";
					}
					// Write the response to file unless it was already stored
					if (!bContinue) {
						    
								// already stored
						}else{
							
								objMaproGlobal.WriteContentsToFile(sTableName,
										sResponse);
						}
					publishProgress("Sync Retailer Addresses...  " +(i+1) + "/" + totlen1);
				}
			} catch (Exception e) {
				Log.i("Exception Occured", "In Sync Retailers .. " + e.toString());
				return "error";
			}
			// This is the result string sent to onPostExecute;
			publishProgress("Sync Retailers from unassigned routes completed successfully...");
			return ("Sync Retailers from unassigned routes completed successfully.");
		}

		protected void onPostExecute(String result) {// on ui thread!
			MaproGlobal objMaproGlobal = (MaproGlobal) getApplicationContext();
			super.onPostExecute(result);
			// The error path leaves CLUSTROUTESTBL untouched and only shows a toast.
			if (result.equalsIgnoreCase("error")) {
				Toast.makeText(UnAssignedRouteList.this,
						"Please check your internet connection",
						Toast.LENGTH_LONG).show();
				
			} else {

				if (objMaproGlobal.arrSelectedRouteCodes.length > 0) {
					String sRouteRecords = "";
					String[] arrRouteRecords;
					String sSelRouteRecords = objMaproGlobal
							.GetContentsGenTable("CLUSTROUTESTBL");
					// CLUSTROUTESTBL holds "~"-separated records, each of the form "code|name".
					arrRouteRecords = objMaproGlobal.split(sSelRouteRecords, "~");
					String sRouteCode = "";
					String sRouteName = "";
					String sNewEntries = "";
					boolean routeFound = false;
					// Append selected routes that are not yet in the cluster routes table
					for (int i = 0; i < objMaproGlobal.arrSelectedRouteCodes.length; i++) {
						routeFound = false;
						// The scan does not stop at a match; it checks every record.
						for (int j = 0; j < arrRouteRecords.length; j++) {
							sRouteRecords = arrRouteRecords[j];
							String[] arrRouteDetails = objMaproGlobal.split(
									sRouteRecords, "|");
							sRouteCode = arrRouteDetails[0];

							if (sRouteCode.equalsIgnoreCase(objMaproGlobal.arrSelectedRouteCodes[i])) {
								routeFound = true;
							}
						}
						if (routeFound != true) {
							sRouteCode = objMaproGlobal.arrSelectedRouteCodes[i];
							sRouteName = objMaproGlobal.arrSelectedRoutes[i];
							// Example: selected codes [R1,R2] with names [North,South] and a table
							// of "R1|North~" give the new entries "R2|South~".
							sNewEntries += sRouteCode + "|" + sRouteName + "~";
						}
					}
					sSelRouteRecords = sSelRouteRecords + sNewEntries;
					// Collapses any doubled "~" left when the old contents and the new entries are
					// joined, then replaces the table with the result.
					sSelRouteRecords = objMaproGlobal.replaceString(
							sSelRouteRecords, "~~", "~", true);
					objMaproGlobal.InitTableWithThis("CLUSTROUTESTBL",
							sSelRouteRecords);
				}

			}
				
			// dialog4 exists here only if showDialog ran onCreateDialog in onPreExecute.
			if (dialog4.isShowing()) {
				dismissDialog(progress_sync_masters);
			}

		}

		protected void onPreExecute() {
			super.onPreExecute();
            showDialog(progress_sync_masters);

		}

		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);

		}
	}
	@Override
	protected Dialog onCreateDialog( int id )
	{
		// Any ID other than progress_sync_masters returns null.
		Dialog dialog = null;
		switch( id )
		{
		
			
		case progress_sync_masters:
			this.dialog4 = new ProgressDialog(this);
			dialog4.setMessage("Processing...");
			dialog4.setTitle("Sync Retailers from unassigned routes...");
			dialog4.setProgress(0);
			dialog4.setCancelable(false);
			// Shown here as well as by showDialog; the dialog is not cancelable, so it stays up
			// until onPostExecute dismisses it.
			dialog4.show();
			dialog = dialog4;
			break;
		
		}
		return dialog;
	}
}
