/*
 * Shows a list of maintenance actions and runs the work for the tapped entry: syncing master
 * tables, retailers, scheme items, price lists, rates, images, order history and incomplete
 * orders, or posting a leave, holiday, meeting or other-work status. Each sync is an AsyncTask.
 * Its onPreExecute shows a progress dialog by id, and doInBackground builds a URL with uid and pwd
 * appended, reads the reply and cuts it at any "<!DOCTYPE". Its onPostExecute writes the gathered
 * table-name and response pairs through MaproGlobal.WriteContentsToFile, dismisses the dialog and
 * puts a result in textview1. Most shared state lives in the MaproGlobal application object;
 * NormalRun fills its sRespGot strings, which WriteAllStringsToDatabase later stores. The tasks
 * share list_for_buffer and clear it after each response, so they rely on running one at a time.
 */
package com.example.maprofire;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.http.util.ByteArrayBuffer;

public class ToolsandUpdate extends ListActivity {

	/**
	 * Dialog ids passed to showDialog and dismissDialog and matched in onCreateDialog, where each
	 * id gets its own ProgressDialog field; the value 3 is not assigned to any constant, so
	 * onCreateDialog has no case for it.
	 */
	public static final int progress_bar = 0;
	public static final int progress_bar_rets = 1;
	public static final int progress_bar_items = 2;
	public static final int progress_bar_pricelist = 4;
	public static final int progress_itemswith_stock = 5;
	public static final int progress_bar_schrates = 6;
	public static final int progress_bar_images = 7;
	public static final int progress_bar_history = 8;
	public static final int progress_syncincomplete = 9;
	/**
	 * Status line that every task overwrites with its progress messages and its final result
	 * string.
	 */
	TextView textview1;
	/**
	 * Set to true by NormalRun when it fetches SELECTEDROUTERETAILER; WriteAllStringsToDatabase
	 * rebuilds PendingRetailerTBL only while this is true.
	 */
	boolean SelectedRetailer = false;
	/**
	 * SyncMasters1 sets this false and then true around launching NormalRun; execute returns at
	 * once, so true means the task was started, not that it has finished.
	 */
	boolean bSyncComplete = false;

	int ProcCount = 1;
	private ProgressDialog dialog;
	private Thread downloadThread;
	/**
	 * Collects every line of the response currently being read; the tasks mostly take element 0 as
	 * the reply and clear the list after each URL so the next URL's first line lands at index 0.
	 */
	public ArrayList<String> list_for_buffer = new ArrayList<String>();
	/**
	 * Second line buffer, used only by the ERGR pass of FillSchRates for the lines after the
	 * first.
	 */
	public ArrayList<String> list_for_buffer1 = new ArrayList<String>();

	/**
	 * NormalRun resets this to -1 as soon as it has picked the subset, so one SyncMasters2 or
	 * SyncMasters3 call affects exactly one run.
	 */
	int CalledSyncMasters = -1; // 2 or 3 makes NormalRun sync only a subset of
								// the master tables, -1 means no subset
	boolean GetRouteNameandCode = false;
	String AsyncTaskFor = "";
	/**
	 * Cleared before most tasks are launched; within this class only NormalRun.onPostExecute sets
	 * it back to true, after the master tables are written.
	 */
	public boolean bNetworkCallComplete = false;
	/**
	 * Written by DownloadImages with the product code being downloaded; DownloadProductImages uses
	 * a local variable of the same name instead.
	 */
	public String productCode = "";

	/**
	 * Hold the dialogs built by onCreateDialog, one per dialog id; dialog1 is also read by
	 * NormalRun to log whether its dialog is showing.
	 */
	private static ProgressDialog dialog1;
	private static ProgressDialog dialog2;
	private static ProgressDialog dialog3;
	private ProgressDialog dialog4;
	private ProgressDialog dialog5;
	private ProgressDialog dialog6;
	private ProgressDialog dialog7;
	private ProgressDialog dialog8;

	/**
	 * Builds the action list; the label strings double as the keys onListItemClick compares
	 * against, so renaming a label means changing its branch there too.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolsandupdate);

		// The status view the tasks write into; it must be bound here before any task runs, since
		// every onProgressUpdate and onPostExecute uses it.
		textview1 = (TextView) findViewById(R.id.toolsandupdate);

		// The labels "Sync Masters 2", "Sync Masters 3" and "List all Tables" have branches in
		// onListItemClick but are not added to this list, so those branches are reached only if
		// such labels are added here.
		ArrayList<String> values = new ArrayList<String>();
		values.add("Get Retailer History");
		values.add("Sync Masters");
		values.add("Sync Retailers");
		values.add("Sync Purchase and Free Items");
		values.add("Sync Scheme with Stock");
		values.add("Sync Scheme Rates");
		values.add("Sync Price List");
		values.add("Download Product Images");
		values.add("Sync Incomplete Orders");
		values.add("Reset");
		values.add("On Leave");
		values.add("Holiday");
		values.add("Meeting");
		values.add("Other Work");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, values);

		// updates list on start of the activity
		setListAdapter(adapter);
	}

	/**
	 * Dispatches on the tapped label with a case-insensitive comparison; each sync label starts a
	 * new AsyncTask, while status labels first ask for confirmation and then post to the server
	 * and return to the MenuListAdv screen.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// get selected string from the list on clicking any item
		String choosedItem = (String) getListView().getItemAtPosition(position);

		// The application object holds the credentials, URLs and stored tables that every branch
		// below uses.
		MaproGlobal vGlob = (MaproGlobal) getApplicationContext();

		Log.i("List Selection Value: ",
				(String) getListView().getItemAtPosition(position));

		// on clicking the row according to the row, user will be redirected to
		// the desired page respectively
		vGlob.TurnOnDataConnection(); // Turning on 3G Data Connection
		if (choosedItem.equalsIgnoreCase("Get Retailer History")) {
			new GetRetailerHistory().execute();
		} else if (choosedItem.equalsIgnoreCase("Sync Retailers")) {
			// Cleared before the task starts; NormalRun is the only task here that sets it back to
			// true.
			bNetworkCallComplete = false;
			new FillRetailersOfAllRoutes().execute();

		} else if (choosedItem.equalsIgnoreCase("Sync Purchase and Free Items")) {
			bNetworkCallComplete = false;
			new FillSchemewisePFItemsPLs().execute();

		} else if (choosedItem.equalsIgnoreCase("Sync Scheme with Stock")) {
			bNetworkCallComplete = false;
			new FillSchemewiseStockItems().execute();
		} else if (choosedItem.equalsIgnoreCase("Sync Price List")) {
			bNetworkCallComplete = false;
			new FillPriceList().execute();
		} else if (choosedItem.equalsIgnoreCase("Download Product Images")) {
			bNetworkCallComplete = false;
			new DownloadProductImages().execute();
		} else if (choosedItem.equalsIgnoreCase("Sync Scheme Rates")) {
			bNetworkCallComplete = false;
			new FillSchRates().execute();
		} else if (choosedItem.equalsIgnoreCase("Sync Masters 2")) {
			SyncMasters2();
		} else if (choosedItem.equalsIgnoreCase("Sync Masters 3")) {
			SyncMasters3();
		} else if (choosedItem.equalsIgnoreCase("Sync Masters")) {
			bNetworkCallComplete = false;
			SyncMasters1();
		} else if (choosedItem.equalsIgnoreCase("Sync Incomplete Orders")) {
			// Records the current action in shared state before the incomplete-order sync runs.
			vGlob.sAct = "SyncIncompleteOrders";
			new SyncIncompleteOrders().execute();
		} else if (choosedItem.equalsIgnoreCase("List all Tables")) {
			// Opens the table list screen by its action string and closes this activity, so Back
			// will not return here.
			String sCls = "com.example.mapro.ListallTables";
			this.startActivity(new Intent(sCls));
			this.finish();

		} else if (choosedItem.equalsIgnoreCase("Reset")) {
			// Reset asks for confirmation first; only the Yes button calls ResetData, and No just
			// closes the dialog with nothing changed.
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setMessage("Are you sure you want to Reset?");
			alertDialog.setTitle("Reset");

			alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					return;

				}
			});
			alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MaproGlobal vGlob = (MaproGlobal) getApplicationContext();
					vGlob.ResetData(); // Calling function to reset the table
										// data
					return;

				}
			});
			alertDialog.show();

		} else if (choosedItem.equalsIgnoreCase("On Leave")) {
			// Leave can be posted only when OrdersGivenForSelectedRoute finds no ordered or
			// no-order retailers; otherwise an information dialog is shown and nothing is sent.
			if (OrdersGivenForSelectedRoute() == true) {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.setTitle("Orders are present in the system. You can not avail this option.");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				alertDialog.show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("Are you on leave?")
						.setNegativeButton("No", null)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int arg) {
										// Posts the leave status, then moves to MenuListAdv and
										// finishes this activity.
										onLeave();
										String sCls = "com.example.mapro.MenuListAdv";
										startActivity(new Intent(sCls));
										finish();
									}
								}).create().show();
			}

		} else if (choosedItem.equalsIgnoreCase("Holiday")) {
			// Same order check as On Leave: a holiday cannot be posted once any order or no-order
			// entry exists.
			if (OrdersGivenForSelectedRoute() == true) {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.setTitle("Orders are present in the system. You can not avail this option.");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				alertDialog.show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("Is it a Holiday?")
						.setNegativeButton("No", null)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int arg) {
										Holiday();
										String sCls = "com.example.mapro.MenuListAdv";
										startActivity(new Intent(sCls));
										finish();
									}
								}).create().show();
			}

		} else if (choosedItem.equalsIgnoreCase("Meeting")) {
			// Unlike On Leave and Holiday, Meeting and Other Work run no order check before asking
			// for confirmation.
			new AlertDialog.Builder(this)
					.setTitle("In a Meeting?")
					.setNegativeButton("No", null)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg) {
									Meeting();
									String sCls = "com.example.mapro.MenuListAdv";
									startActivity(new Intent(sCls));
									finish();
								}
							}).create().show();

		} else if (choosedItem.equalsIgnoreCase("Other Work")) {
			new AlertDialog.Builder(this)
					.setTitle("Do You have other work?")
					.setNegativeButton("No", null)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg) {
									OtherWork();
									String sCls = "com.example.mapro.MenuListAdv";
									startActivity(new Intent(sCls));
									finish();
								}
							}).create().show();

		}
	}

	/**
	 * Subset 2 covers the seven price point, company config, business category, route, no-order
	 * reason and retailer address tables; the subset check in NormalRun comes after the full-list
	 * check, so it wins even when bCalledSyncMasters is still set.
	 */
	public void SyncMasters2() {
		Log.i("Called ", "Sync Masters1 ");
		CalledSyncMasters = 2;
		new NormalRun().execute();
	}

	/**
	 * Subset 3 covers the eight scheme, item category, replacement item, stock taking and
	 * compulsory field tables.
	 */
	public void SyncMasters3() {
		Log.i("Called ", "Sync Masters2 ");
		CalledSyncMasters = 3;
		new NormalRun().execute();
	}

	public void onLeave() {
		// Builds the status URL by adding uid and pwd to OnLeaveURL and hands it to SaveThroughWeb
		// with the tag "OnLeave"; Holiday, Meeting and OtherWork follow the same pattern with
		// their own URLs.
		final MaproGlobal vGlob = (MaproGlobal) getApplicationContext();
		String sUrl = MaproGlobal.OnLeaveURL + "&uid=" + vGlob.sUserId + "&pwd="
				+ vGlob.sPwd;

		vGlob.SaveThroughWeb("", sUrl, "OnLeave", false, "");

	}

	public void Holiday() {
		final MaproGlobal vGlob = (MaproGlobal) getApplicationContext();
		String sUrl = MaproGlobal.HolidayURL + "&uid=" + vGlob.sUserId + "&pwd="
				+ vGlob.sPwd;

		vGlob.SaveThroughWeb("", sUrl, "Holiday", false, "");

	}

	public void Meeting() {
		final MaproGlobal vGlob = (MaproGlobal) getApplicationContext();
		String sUrl = MaproGlobal.MeetingURL + "&uid=" + vGlob.sUserId + "&pwd="
				+ vGlob.sPwd;

		// Passes the tag "OnLeave", the same tag onLeave uses, although the URL is MeetingURL.
		vGlob.SaveThroughWeb("", sUrl, "OnLeave", false, "");

	}

	public void OtherWork() {
		final MaproGlobal vGlob = (MaproGlobal) getApplicationContext();
		String sUrl = MaproGlobal.OtherWorkURL + "&uid=" + vGlob.sUserId + "&pwd="
				+ vGlob.sPwd;

		// Also tagged "OnLeave", with OtherWorkURL as the URL.
		vGlob.SaveThroughWeb("", sUrl, "OnLeave", false, "");

	}

	/**
	 * Reports whether the day already has ordered or no-order retailers by reading both stored
	 * tables; it also overwrites vGlob.arrORetailerInfo or vGlob.arrNORetailerInfo with the parsed
	 * array as a side effect.
	 */
	public boolean OrdersGivenForSelectedRoute() {
		final MaproGlobal vGlob = (MaproGlobal) getApplicationContext();

		boolean isRouteHavingOrders = false;

		String sORet = vGlob.GetContentsGenTable("OrderedRetailerTBL");
		String sNORet = vGlob.GetContentsGenTable("NoOrderRetailerTBL");

		// Enters only when at least one table's text is non-blank after trimming.
		if ((!sORet.trim().equals("") && !sORet.trim().equals(null))
				|| (!sNORet.trim().equals("") && !sNORet.trim().equals(null))) {
			// OrderedRetailerTBL is checked first; NoOrderRetailerTBL is parsed only when the
			// ordered table is blank.
			if (!sORet.trim().equals("") && !sORet.trim().equals(null)) {
				vGlob.arrORetailerInfo = vGlob.ArrayFromString(sORet);

				if (vGlob.arrORetailerInfo != null
						|| vGlob.arrORetailerInfo.length > 0) {
					isRouteHavingOrders = true;
				}
			} else {
				vGlob.arrNORetailerInfo = vGlob.ArrayFromString(sNORet);

				if (vGlob.arrNORetailerInfo != null
						|| vGlob.arrNORetailerInfo.length > 0) {
					isRouteHavingOrders = true;
				}
			}
		}
		return isRouteHavingOrders;
	}

	/**
	 * Compares today's orders as the server reports them with the orders stored on the phone, and
	 * copies any order the server lacks into a STOREORDERS table while listing its retailer
	 * through AppendRetailerInFlushRET. Example reply "R1$2#10|a~11|b^R2#12|c": retailer R1 with
	 * price point 2 and server order ids 10 and 11, retailer R2 with the default price point "1"
	 * and order id 12.
	 */
	public void FlushIncompleteOrdersSchemewise() {
		// FlushIncompleteOrders
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		String orderedRetailers[] = { "" };
		Vector<String> vIncomingRetailers = new Vector<String>();

		String sURL = appState.TodaysOrderedRetailerURL + "&uid="
				+ appState.sUserId + "&pwd=" + appState.sPwd;

		// Fetches the list of retailers the server has orders for today; the result decides
		// between the compare path and the flush-everything path below.
		String sResponse = appState.GetURLOutput(sURL);

		if (!sResponse.equals("") && !sResponse.equals(null)) {

			// The raw reply is kept in STOREINCORDERS before any parsing.
			appState.InitTableWithThis("STOREINCORDERS", sResponse);

			String ppdetailsinc[] = { "" };
			String nosche[] = { "" };
			String scheid[] = { "" };
			String ppid[] = { "" };
			String checkscheid[] = { "" };
			String retailerPPfalse[] = { "" };

			vIncomingRetailers = new Vector<String>();

			// Retailers are separated by "^"; a "^" at position 0 does not count, so the whole
			// reply is then treated as a single retailer.
			if (sResponse.indexOf("^") > 0) { // more than 1 retailer
				vIncomingRetailers = appState.CreateVectorFromArray(appState
						.split(sResponse, "^"));
			} else { // 1 is all
				vIncomingRetailers.addElement(sResponse);
			}

			for (int iLoop = 0; iLoop < vIncomingRetailers.size(); iLoop++) {
				try {
					// retcode, orders of all schemes
					String sRSIArr[] = appState.split(
							vIncomingRetailers.elementAt(iLoop), "#");

					String sPPIdV;
					String sRetCode;

					// A retailer code may carry "$<price point id>"; without a "$" after position
					// 0 the price point id defaults to "1".
					if (sRSIArr[0].indexOf("$") > 0) {
						String[] sRCodeSchArr = appState.split(sRSIArr[0], "$");

						sRetCode = sRCodeSchArr[0];
						sPPIdV = sRCodeSchArr[1];

					} else {
						sRetCode = sRSIArr[0];
						sPPIdV = "1";
					}

					// all scheme wise orders
					String sArrSch[] = appState.split(sRSIArr[1], "~");

					Vector<String> vOrders = new Vector<String>();

					for (int iSch = 0; iSch < sArrSch.length; iSch++) {
						// Collects the first "|" field of each "~"-separated scheme entry as a
						// server order id, e.g. "10|a~11|b" gives 10 and 11.
						String scheid1[] = appState.split(sArrSch[iSch], "|");

						if (scheid1[0] != "") {
							try {
								vOrders.addElement(scheid1[0]);
							} catch (Exception ex) {

							}
						}
					}

					try {
						// The retailer's ORDEREDRETAILERINDEX table is copied to NEWSTORDINDEX
						// whether or not any order turns out to be missing.
						String sOrderRetIndxRecVal = appState
								.GetContentsGenTable("ORDEREDRETAILERINDEX"
										+ sRetCode);

						appState.InitTableWithThis("NEWSTORDINDEX" + sRetCode,
								sOrderRetIndxRecVal);

					} catch (Exception ex) {

					}

					try {
						// Local orders live in RETAILERORDER<ppid><code>; each "~" entry's second
						// "#" field is the order id compared with the server's ids.
						String sOrderRetRecVal = appState
								.GetContentsGenTable("RETAILERORDER" + sPPIdV
										+ sRetCode);

						if (!sOrderRetRecVal.equals("")
								&& sOrderRetRecVal != null) {
							String sTmp[] = appState.split(sOrderRetRecVal,
									"~");

							Vector<String> vRetItems = new Vector<String>();
							for (int iSch = 0; iSch < sTmp.length; iSch++) {
								vRetItems.addElement(appState.split(
										sTmp[iSch], "#")[1]);
							}

							// the retailer order needs to be flushed into a
							// new table of flush
							if (CompareTwoVectors(vRetItems, vOrders) != 0) {
								appState.AppendRetailerInFlushRET(sRetCode
										+ "#"
										+ GetNameOfSelectedRetailer(sRetCode));

								appState.InitTableWithThis("STOREORDERS"
										+ sPPIdV + sRetCode, sOrderRetRecVal);
							}
						}
					} catch (Exception ex) {

					}

				} catch (Exception ex) {

				}

				// This check sits inside the retailer loop, so it runs once for each incoming
				// retailer and re-reads OrderedRetailerTBL each time.
				if (vIncomingRetailers.size() > 0) {
					// check mobile side ordered retailers but not in
					// website's stack.
					appState.arrORetailerInfo = appState
							.ArrayFromString(appState
									.GetContentsGenTable("OrderedRetailerTBL"));

					if (appState.arrORetailerInfo != null) {
						int iTotalRets = appState.arrORetailerInfo.length;

						if (iTotalRets > 0) {
							for (int iRet = 0; iRet < iTotalRets; iRet++) {
								String sRetInfoArr[] = appState.split(
										appState.arrORetailerInfo[iRet], "#");

								// A locally ordered retailer whose code appears nowhere in the
								// server reply has all of its local orders flushed.
								if (!RetailerEntryFoundOnWeb(sRetInfoArr[0],
										vIncomingRetailers)) {
									appState.AppendRetailerInFlushRET(sRetInfoArr[0]
											+ "#" + sRetInfoArr[1]);

									// This path reads RETAILERORDER<code> and writes
									// STOREORDERS<code> with no price point id in the key, unlike
									// the other paths in this method.
									String sOTBLCont = appState
											.GetContentsGenTable("RETAILERORDER"
													+ sRetInfoArr[0]);

									// flush table created for each retailer
									appState.InitTableWithThis("STOREORDERS"
											+ sRetInfoArr[0], sOTBLCont);
								}
							}
						}
					}
				}

			} // Retailer Loop from vector
		} else {

			// An empty reply means the server has nothing for today, so every locally ordered
			// retailer is listed and all its per-price-point orders are copied, e.g. index "1~2"
			// for R5 copies RETAILERORDER1R5 and RETAILERORDER2R5.
			appState.arrORetailerInfo = appState.ArrayFromString(appState
					.GetContentsGenTable("OrderedRetailerTBL"));

			if (appState.arrORetailerInfo != null) {
				int iTotalRets = appState.arrORetailerInfo.length;

				if (iTotalRets > 0) {
					for (int iLoop = 0; iLoop < iTotalRets; iLoop++) {
						String sORetDetailArr[] = appState.split(
								appState.arrORetailerInfo[iLoop], "#");
						String sRetailerCode = sORetDetailArr[0];

						appState.AppendRetailerInFlushRET(sRetailerCode + "#"
								+ sORetDetailArr[1]);

						String sStoreIdxTBLContents = appState
								.GetContentsGenTable("ORDEREDRETAILERINDEX"
										+ sRetailerCode);
						appState.InitTableWithThis("NEWSTORDINDEX"
								+ sRetailerCode, sStoreIdxTBLContents);

						for (String sPP : appState
								.ArrayFromString(sStoreIdxTBLContents)) {
							String sSOTBLContents = appState
									.GetContentsGenTable("RETAILERORDER" + sPP
											+ sRetailerCode);
							appState.InitTableWithThis("STOREORDERS" + sPP
									+ sRetailerCode, sSOTBLContents);
						}
					}
				}
			}
		}

	}

	/**
	 * Returns 1 when some element of vRetItems is absent from vInc and 0 otherwise; order and
	 * duplicates do not matter. For example, [10, 11] against [10] gives 1, [10] against [10, 11]
	 * gives 0, and an empty vRetItems gives 0.
	 */
	public int CompareTwoVectors(Vector<String> vRetItems, Vector<String> vInc) {
		// for finding whether the schemewise orders' are got in website or not.
		int iValue = 0;

		for (int iR = 0; iR < vRetItems.size(); iR++) {
			String sRetItem = vRetItems.elementAt(iR);
			boolean tobepushed = false;
			for (int iINc = 0; iINc < vInc.size(); iINc++) {
				String sIncItem = vInc.elementAt(iINc);
				if (sRetItem.equals(sIncItem)) {
					tobepushed = true;
				}
			}

			// Stops at the first local item with no match, since one missing order is enough to
			// flush.
			if (tobepushed == false) {
				iValue = 1;
				break;
			}
		}
		return iValue;
	}

	// checks whether the retailer code is among the retailers returned by the
	// web
	public boolean RetailerEntryFoundOnWeb(String sRetInfoArr,
			Vector<String> vIncomingRetailers) {
		// Each server entry's first "#" field may carry "$<price point id>", which is cut off
		// before comparing, so entry "R7$3#..." matches code "R7"; the match is exact and
		// case-sensitive.
		final MaproGlobal vGlob = ((MaproGlobal) getApplicationContext());

		String AllData[] = { "" };
		// all incoming retailers from web
		String sOrderedRetailerArray[] = vGlob
				.CreateArrayFromVector(vIncomingRetailers);
		boolean isFound = false;

		for (String loopValue : sOrderedRetailerArray) {
			AllData = vGlob.split(loopValue, "#");

			String sPPId = "1";
			String sRetCode = AllData[0];

			if (AllData[0].indexOf("$") > 0) {
				String[] sRetInfoArr1 = vGlob.split(AllData[0], "$");
				sRetCode = sRetInfoArr1[0];
				sPPId = sRetInfoArr1[1];
			}

			if (sRetCode.equals(sRetInfoArr)) {
				isFound = true;
				break;
			}
		}
		return isFound;
	}

	// retriving the name of the selected retailer on the basis of the code of
	// the retailer
	public String GetNameOfSelectedRetailer(String sRetCode) {
		// Reloads OrderedRetailerTBL into vGlob.arrORetailerInfo on every call, replacing the
		// shared array, and scans its "code#name" entries; an empty table or an unknown code
		// returns "".
		final MaproGlobal vGlob = ((MaproGlobal) getApplicationContext());

		String sORetInfo = "";
		String sORet = "";
		String oRetArr[] = { "" };

		sORet = vGlob.GetContentsGenTable("OrderedRetailerTBL");

		vGlob.arrORetailerInfo = vGlob.ArrayFromString(sORet);

		if (vGlob.arrORetailerInfo == null
				|| vGlob.arrORetailerInfo.length <= 0) {
			// do nothing
		} else {
			int iTotal = vGlob.arrORetailerInfo.length;

			// scanning the ordered retailers to find the name of the selected
			// retailer
			for (int iLoop = 0; iLoop < iTotal; iLoop++) {
				oRetArr = vGlob.split(vGlob.arrORetailerInfo[iLoop], "#");

				// if the retailer code matches, the respective retailer name
				// is returned back
				if (oRetArr[0].equals(sRetCode)) {
					sORetInfo = oRetArr[1];
					break;
				}
			}
		}
		return sORetInfo;
	}

	/**
	 * Called from NormalRun.onPostExecute on the UI thread after all fetches. It stores every
	 * sRespGot string under its table name, including tables the last run did not fetch, which get
	 * whatever their field held before. The stored names differ from NormalRun's tags in places,
	 * e.g. tag SCHMASTER becomes SCHMASTERTBL and NOORDRRSNTBL becomes NOORDRSNTBL.
	 */
	public void WriteAllStringsToDatabase() {
		String routeRetailerCode = "";

		MaproGlobal vGlob = ((MaproGlobal) getApplicationContext());
		// The pending retailer list is rebuilt only after a run that fetched
		// SELECTEDROUTERETAILER, and only when that reply contains "~" after position 0.
		if (SelectedRetailer) {
			String sRetailerCode = "";

			ArrayList<String> arrSelectedRets = new ArrayList<String>();
			String sPendingRetailer = "";

			if (vGlob.sRespGotSelectedRouteRetailer.indexOf("~") > 0) {
				arrSelectedRets = vGlob.ArrayListFromString(
						vGlob.sRespGotSelectedRouteRetailer, "~");
				int iTotalRets = arrSelectedRets.size();

				for (int iLoop = 0; iLoop < iTotalRets; iLoop++) {
					String sRet = arrSelectedRets.get(iLoop);

					// Entries are "code#..." and only those with a "#" after position 0 are
					// examined; a retailer already ordered or marked no-order is left out.
					// Example: reply "R1#A~R2#B" with R1 ordered gives PendingRetailerTBL "R2#B~".
					if (sRet.indexOf("#") > 0) {
						StringTokenizer st = new StringTokenizer(sRet, "#");
						sRetailerCode = st.nextToken();

						if (!vGlob.RetailerExistsInOrderedRetailers(sRetailerCode)
								&& !vGlob
										.RetailerExistsInNOOrderedRetailers(sRetailerCode)) {
							sPendingRetailer += sRet + "~";
						}

					}
				}

				vGlob.InitTableWithThis("PendingRetailerTBL", sPendingRetailer);

				// The route string for already ordered retailers is computed after the pending
				// list is saved and is used to fill the route stores.
				routeRetailerCode = vGlob.GetRetRouteStrForOrderedRets();

				vGlob.FillRoutesStoresWithRoutesOfPendingRetailers(routeRetailerCode);
			}
		}
		vGlob.WriteContentsToFile("CATSUBCATS", vGlob.sRespGotCatSubCat);

		Log.i("CatSubCat", vGlob.sRespGotCatSubCat);

		vGlob.WriteContentsToFile("COMPETITORS", vGlob.sRespGotCompetitors);

		Log.i("Competitors", vGlob.sRespGotCompetitors);

		vGlob.WriteContentsToFile("COMPANYCONFIG", vGlob.sRespGotCompConfig);

		Log.i("CompanyConfig", vGlob.sRespGotCompConfig);

		vGlob.WriteContentsToFile("SPNAME", vGlob.sRespGotSPName);

		vGlob.WriteContentsToFile("SCHMASTERTBL", vGlob.sRespGotSchMaster);
		vGlob.WriteContentsToFile("BUSCATTBL", vGlob.sRespGotBusCat);

		vGlob.WriteContentsToFile("PRICEPTINDTBL", vGlob.sRespGotPricePTIndTbl);

		vGlob.WriteContentsToFile("REPAUTHTBL", vGlob.sRespGotRepAuth);
		vGlob.WriteContentsToFile("SCHSLABTBL", vGlob.sRespGotSchSlab);
		vGlob.WriteContentsToFile("NOORDRSNTBL", vGlob.sRespGotNOORDRRSN);
		vGlob.WriteContentsToFile("CLUSTROUTESTBL", vGlob.sRespGotClustroute);

		vGlob.WriteContentsToFile("ERGRITEMSTBL", vGlob.sRespGotERGRItemsTbl);
		vGlob.WriteContentsToFile("ITEMCATTBL", vGlob.sRespGotItemCat);

		vGlob.WriteContentsToFile("CatMasterCFBTBL", vGlob.sRespGotCatMasterCFB);

		vGlob.WriteContentsToFile("SCHINFOTBL", vGlob.sRespGotSCHINFO);
		vGlob.WriteContentsToFile("PRICEPTSCHTBL",
				vGlob.sRespGotPricePointScheme);
		vGlob.WriteContentsToFile("REPLITEMSTBL", vGlob.sRespGotReplItems);

		vGlob.WriteContentsToFile("OTHERORDERREASONMASTERTBL",
				vGlob.sRespGotOrderReasonMaster);

		vGlob.WriteContentsToFile("NOSTOCKTAKINGTBL",
				vGlob.sRespGotNoStockTaking);

		vGlob.WriteContentsToFile("RETCOMPFLDSTBL", vGlob.sRespGotRetCompFlds);

		vGlob.WriteContentsToFile("RetAddrStoreTBL",
				vGlob.sRespGotRetAddrStore);

		// Runs last, after RETCOMPFLDSTBL has been written above, and recomputes the compulsory
		// field flags from that table.
		SetRetailerCompulsaryInfoTags();

	}

	/**
	 * Prepares a full master sync: it sets bCalledSyncMasters so NormalRun uses its 22-table list,
	 * clears bURLInProgress and loads the stored route name and code before launching the task.
	 */
	public void SyncMasters1() {
		final MaproGlobal vGlob = ((MaproGlobal) getApplicationContext());
		bSyncComplete = false;

		vGlob.bCalledSyncMasters = true;

		try {
			Log.i("In SyncMasters... UserId =", vGlob.sUserId);
			Log.i("In SyncMasters... Password =", "****");
			// Cleared here; the sync tasks set it back to true when they start or finish.
			MaproGlobal.bURLInProgress = false;

			ArrayList<String> Routes = new ArrayList<String>();
			Log.i("S", "3");
			// Loads the selected route so NormalRun can put gRouteCode into the route-specific
			// URLs.
			vGlob.GetRouteNameAndCodeFromStore(); // Retrieve selected route

			new NormalRun().execute();
		} catch (Exception ex) {

			Log.i("Error in SyncMasters...", ex.toString());
		}
		bSyncComplete = true;
	}

	// to read the retailer list from the database
	private String[] readDB(String key) {

		MaproGlobal vGlob = ((MaproGlobal) this.getApplicationContext());
		// FillRetailersOfAllRoutes uses this with "GetRouteList" when CLUSTROUTESTBL holds no "~"
		// separated route list.
		return vGlob.getList(key);

	}

	// sets the compulsory retailer field flags from the RETCOMPFLDSTBL list
	public void SetRetailerCompulsaryInfoTags() {
		// All ten flags are reset to false first, so a field dropped from the server list stops
		// being compulsory.
		String arrFlds[] = { "" };
		MaproGlobal vGlob = ((MaproGlobal) getApplicationContext());

		String sCompFlds = vGlob.GetContentsGenTable("RETCOMPFLDSTBL");

		vGlob.bLandmarkCompulsory = false;
		vGlob.bContactPerCompulsory = false;
		vGlob.bAddrCompulsory = false;
		vGlob.bPhoneCompulsory = false;
		vGlob.bMobileNoCompulsory = false;
		vGlob.bShopOwnerCompulsory = false;
		vGlob.bVATCompulsory = false;
		vGlob.bCSTCompulsory = false;
		vGlob.bBirthDateCompulsory = false;
		vGlob.bEmailIdCompulsory = false;

		// The list is parsed only when it contains a "~"; a single name with no "~" sets no flag.
		// Example: "Landmark~ Address ~" sets the landmark and address flags, since each name is
		// trimmed; names are matched exactly and case-sensitively.
		if (sCompFlds.indexOf("~") >= 0) {
			arrFlds = vGlob.split(sCompFlds, "~");
			for (int iLoop = 0; iLoop < arrFlds.length; iLoop++) {
				String sFld = arrFlds[iLoop].trim();
				if (sFld.equals("Landmark")) {
					vGlob.bLandmarkCompulsory = true;
				}
				if (sFld.equals("Contact Person")) {
					vGlob.bContactPerCompulsory = true;
				}
				if (sFld.equals("Address")) {
					vGlob.bAddrCompulsory = true;
				}
				if (sFld.equals("Phone No")) {
					vGlob.bPhoneCompulsory = true;
				}
				if (sFld.equals("Mobile No")) {
					vGlob.bMobileNoCompulsory = true;
				}
				if (sFld.equals("Shop Owner")) {
					vGlob.bShopOwnerCompulsory = true;
				}
				if (sFld.equals("VAT No")) {
					vGlob.bVATCompulsory = true;
				}
				if (sFld.equals("CST No")) {
					vGlob.bCSTCompulsory = true;
				}
				if (sFld.equals("Birth Date")) {
					vGlob.bBirthDateCompulsory = true;
				}
				if (sFld.equals("Email Id")) {
					vGlob.bEmailIdCompulsory = true;
				}
			}
		}
	}

	/**
	 * Fetches the master tables one URL each and stores each reply in an sRespGot field of
	 * MaproGlobal; onPostExecute then writes them all through WriteAllStringsToDatabase. The task
	 * is started with no arguments, so the table list comes from bCalledSyncMasters or
	 * CalledSyncMasters, and with neither set the list is empty and nothing is fetched.
	 */
	private class NormalRun extends AsyncTask<String, String, String> {

		boolean errorOccured = false;
		/**
		 * Number of tables in this run, used by onProgressUpdate as the denominator.
		 */
		int total = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the Sync Masters dialog on the UI thread before the background work starts.
			showDialog(progress_bar);
		}

		@Override
		protected String doInBackground(String... arrSyncOptions) {
			try {
				final MaproGlobal vGlob = ((MaproGlobal) getApplicationContext());

				String URLCreatedForRead = "";
				String ResponseForTable = "";

				int i = 0;

				// The full list is used once: the flag is cleared here, so a later run without
				// SyncMasters1 does not repeat it.
				if (vGlob.bCalledSyncMasters) {
					arrSyncOptions = new String[22];

					arrSyncOptions[0] = "COMPETITORS";
					arrSyncOptions[1] = "SPNAME";
					arrSyncOptions[2] = "REPAUTHTBL";
					arrSyncOptions[3] = "CatMasterCFBTBL";
					arrSyncOptions[4] = "CATSUBCATS";
					arrSyncOptions[5] = "OTHERORDERREASONMASTERTBL";
					arrSyncOptions[6] = "SELECTEDROUTERETAILER";
					arrSyncOptions[7] = "PRICEPTINDTBL";
					arrSyncOptions[8] = "PRICEPTSCHTBL";
					arrSyncOptions[9] = "COMPANYCONFIG";
					arrSyncOptions[10] = "BUSCATTBL";
					arrSyncOptions[11] = "CLUSTROUTESTBL";
					arrSyncOptions[12] = "NOORDRSNTBL";
					arrSyncOptions[13] = "RetAddrStoreTBL";

					arrSyncOptions[14] = "SCHSLABTBL";
					arrSyncOptions[15] = "SCHMASTERTBL";
					arrSyncOptions[16] = "ERGRITEMSTBL";
					arrSyncOptions[17] = "ITEMCATTBL";
					arrSyncOptions[18] = "SCHINFOTBL";
					arrSyncOptions[19] = "REPLITEMSTBL";
					arrSyncOptions[20] = "NOSTOCKTAKINGTBL";
					arrSyncOptions[21] = "RETCOMPFLDSTBL";
					vGlob.bCalledSyncMasters = false;

				}

				// Checked after the full list, so a subset replaces it when both are set;
				// CalledSyncMasters is reset to -1 immediately after.
				if (CalledSyncMasters == 2) {
					arrSyncOptions = new String[7];

					arrSyncOptions[0] = "PRICEPTINDTBL";
					arrSyncOptions[1] = "PRICEPTSCHTBL";
					arrSyncOptions[2] = "COMPANYCONFIG";
					arrSyncOptions[3] = "BUSCATTBL";
					arrSyncOptions[4] = "CLUSTROUTESTBL";
					arrSyncOptions[5] = "NOORDRSNTBL";
					arrSyncOptions[6] = "RetAddrStoreTBL";

					CalledSyncMasters = -1;
				}

				if (CalledSyncMasters == 3) {
					arrSyncOptions = new String[8];

					arrSyncOptions[0] = "SCHSLABTBL";
					arrSyncOptions[1] = "SCHMASTERTBL";
					arrSyncOptions[2] = "ERGRITEMSTBL";
					arrSyncOptions[3] = "ITEMCATTBL";
					arrSyncOptions[4] = "SCHINFOTBL";
					arrSyncOptions[5] = "REPLITEMSTBL";
					arrSyncOptions[6] = "NOSTOCKTAKINGTBL";
					arrSyncOptions[7] = "RETCOMPFLDSTBL";

					CalledSyncMasters = -1;
				}

				showDialog(progress_bar);
				Log.i("Status of dialog box1", "" + dialog1.isShowing());

				Log.i("Params Value",
						vGlob.ConvertArrayToString(arrSyncOptions, "\n"));

				for (i = 0; i < arrSyncOptions.length; i++) {

					String sTables = "";

					sTables = arrSyncOptions[i];

					String sTotal = arrSyncOptions[i];
					total = arrSyncOptions.length;

					// Each table name picks a URL and a tag for the reply. URLCreatedForRead and
					// ResponseForTable are declared outside the loop, so a name with no branch
					// keeps the previous table's URL, which is then skipped as already fired.
					if (sTables.equalsIgnoreCase("CATSUBCATS")) {
						ResponseForTable = "SCatSubCat";
						URLCreatedForRead = MaproGlobal.CatWiseSubCatURL;

					}

					else if (sTables.equalsIgnoreCase("RetAddrStoreTBL")) {

						URLCreatedForRead = MaproGlobal.RetailerAddressURL
								+ "&route=" + vGlob.gRouteCode;
						ResponseForTable = "RetAddrStoreTBL";
					} else if (sTables.equalsIgnoreCase("SPNAME")) {
						ResponseForTable = "SPNAME";
						URLCreatedForRead = vGlob.SalesPersonNameURL;

					}

					else if (sTables.equalsIgnoreCase("COMPETITORS")) {
						ResponseForTable = "COMPETITORS";
						URLCreatedForRead = MaproGlobal.CompetitorsMasterURL;

					}

					else if (sTables.equalsIgnoreCase("CLUSTROUTESTBL")) {
						ResponseForTable = "CLUSTROUTES";

						URLCreatedForRead = vGlob.RouteListURL;

					}

					else if (sTables.equalsIgnoreCase("COMPANYCONFIG")) {
						URLCreatedForRead = MaproGlobal.CompanyConfigURL;

						ResponseForTable = "COMPANYCONFIG";

					}

					else if (sTables.equalsIgnoreCase("SCHMASTERTBL")) {
						ResponseForTable = "SCHMASTER";
						URLCreatedForRead = vGlob.SchemeMasterURL;
					}

					else if (sTables.equalsIgnoreCase("BUSCATTBL")) {
						ResponseForTable = "BUSCAT";

						URLCreatedForRead = vGlob.BusinessCatMasterURL;
					}

					else if (sTables.equalsIgnoreCase("PRICEPTINDTBL")) {
						URLCreatedForRead = vGlob.PricePointIndexURL;

						ResponseForTable = "PRICEPTINDTBL";

					}

					else if (sTables.equalsIgnoreCase("ITEMCATTBL")) {
						URLCreatedForRead = vGlob.ItemCateoryMasterURL;

						ResponseForTable = "ITEMCATTBL";

					}

					else if (sTables.equalsIgnoreCase("ERGRITEMSTBL")) {
						URLCreatedForRead = vGlob.ERGRItemListURL;

						ResponseForTable = "ERGRITEMSTBL";

					}

					else if (sTables.equalsIgnoreCase("NOORDRSNTBL")) {
						ResponseForTable = "NOORDRRSNTBL";

						URLCreatedForRead = vGlob.GetNoOrderReasonsListURL;

					}

					else if (sTables.equalsIgnoreCase("SCHSLABTBL")) {
						URLCreatedForRead = vGlob.SchemeSlabURL;

						ResponseForTable = "SCHSLABTBL";

					}

					else if (sTables.equalsIgnoreCase("REPAUTHTBL")) {
						ResponseForTable = "REPAUTHTBL";

						URLCreatedForRead = vGlob.GetReportingToAuthorityURL;

					}

					else if (sTables.equalsIgnoreCase("CatMasterCFBTBL")) {
						ResponseForTable = "CatMasterCFBTBL";

						URLCreatedForRead = MaproGlobal.ItemCateoryForCompFBURL;

					}

					else if (sTables.equalsIgnoreCase("SCHINFOTBL")) {
						URLCreatedForRead = vGlob.SchemeInfoURL;

						ResponseForTable = "SCHINFOTBL";

					}

					else if (sTables.equalsIgnoreCase("PRICEPTSCHTBL")) {
						URLCreatedForRead = vGlob.PricePointSchemeURL;

						ResponseForTable = "PRICEPTSCHTBL";

					}

					else if (sTables.equalsIgnoreCase("REPLITEMSTBL")) {
						URLCreatedForRead = vGlob.ReplacementOrderURL;

						ResponseForTable = "REPLITEMSTBL";
					}

					else if (sTables
							.equalsIgnoreCase("OTHERORDERREASONMASTERTBL")) {
						ResponseForTable = "OTHERORDERREASONMASTERTBL";

						URLCreatedForRead = vGlob.OtherOrderReasonURL;

					}

					else if (sTables.equalsIgnoreCase("NOSTOCKTAKINGTBL")) {
						URLCreatedForRead = vGlob.SetStockTakingURL;

						ResponseForTable = "NOSTOCKTAKINGTBL";

					}

					else if (sTables.equalsIgnoreCase("RETCOMPFLDSTBL")) {
						URLCreatedForRead = vGlob.RetCompulsoryFieldsURL;

						ResponseForTable = "RETCOMPFLDSTBL";

					}

					else if (sTables.equalsIgnoreCase("SELECTEDROUTERETAILER")) {

						// With no selected route the route parameter is left off the URL and a
						// notice is shown; SelectedRetailer is set true either way.
						if (!vGlob.sRoute.equals("") && vGlob.sRoute != "") {

							SelectedRetailer = true;
							vGlob.sSelectedRouteURLCalled = vGlob.SelectedRouteRetailerURL
									+ "&route=" + vGlob.gRouteCode;
							URLCreatedForRead = vGlob.sSelectedRouteURLCalled;
						} else {
							publishProgress(" No Route Selected ");
							SelectedRetailer = true;

							vGlob.sSelectedRouteURLCalled = vGlob.SelectedRouteRetailerURL;
							URLCreatedForRead = vGlob.sSelectedRouteURLCalled;
						}
						ResponseForTable = "SELECTEDROUTERETAILER";

					}

					// Connectivity is checked for every table; losing it ends the run with "", yet
					// onPostExecute still writes all stored strings.
					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();
					if (networkInfo == null || !networkInfo.isConnected()) {
						publishProgress("Internet Connection not available.");
						return "";
					}

					try {
						MaproGlobal.bURLInProgress = true;

						// uid and pwd are appended only when the URL does not already contain
						// "uid=" after position 0, so URLs that carry their own credentials are
						// left alone.
						if (URLCreatedForRead.indexOf("uid=") <= 0) {

							if (vGlob.sUserId == "") {
								vGlob.sUserId = vGlob.gUserName;
								vGlob.sPwd = vGlob.gPassword;
							}

							URLCreatedForRead = URLCreatedForRead + "&uid="
									+ vGlob.sUserId + "&pwd=" + vGlob.sPwd;
						}
						// Only spaces are encoded, as %20; other characters pass through
						// unchanged.
						URLCreatedForRead = URLCreatedForRead.replace(" ",
								"%20");
						// A URL already in arrUrlsFiredSuccessfully, compared case-insensitively,
						// is not fetched again, and its sRespGot field keeps its earlier value; a
						// changed route or password yields a new URL and a fresh fetch.
						boolean sURLExe = UrlExistInFiredUrlsArrayList(URLCreatedForRead);

						if (sURLExe == false) {

							// The logged URL is cut at "&pwd=", so the password and anything after
							// it are not written to the log.
							Log.i("URL Fired (run) =  ",
									URLCreatedForRead.split("&pwd=")[0]);

							HttpURLConnection connection = (HttpURLConnection) new URL(
									URLCreatedForRead).openConnection();
							// 20 s for both connecting and reading.
							connection.setConnectTimeout(20000);
							connection.setReadTimeout(20000);

							String line1 = "";
							BufferedReader rd = null;
							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception ex) {
								Log.i("Error creating rd " + ex.toString(), "");
							}
							Log.i("hi21234", "hi221434");
							try {
								// only the last line of the response is kept
								String sLine;
								while ((sLine = rd.readLine()) != null) {
									line1 = sLine;
								}

							} catch (Exception ex) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine() "
												+ ex.toString());
							}

							rd.close(); // Closing BR stream

							Log.i("AddResponseGenTable...line1 ", line1);
							// Anything from "<!DOCTYPE" on is cut off and the rest trimmed, e.g.
							// "a~b <!DOCTYPE html>" becomes "a~b"; the later tasks cut their
							// replies the same way.
							int idx = line1.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(idx));
							if (idx >= 0) {
								line1 = line1.substring(0, idx).trim();
							}

							// Routes the cleaned reply to the sRespGot field matching the tag
							// chosen above; WriteAllStringsToDatabase reads these fields.
							if (ResponseForTable == "SCatSubCat") {
								vGlob.sRespGotCatSubCat = line1;

								Log.i("Entered ", "in Cat Sub Cat");
							} else if (ResponseForTable == "RetAddrStoreTBL") {
								vGlob.sRespGotRetAddrStore = line1;

							} else if (ResponseForTable == "SPNAME") {
								vGlob.sRespGotSPName = line1;

							} else if (ResponseForTable == "COMPETITORS") {
								vGlob.sRespGotCompetitors = line1;

							} else if (ResponseForTable == "CLUSTROUTES") {
								vGlob.sRespGotClustroute = line1;

							}

							else if (ResponseForTable == "COMPANYCONFIG") {
								vGlob.sRespGotCompConfig = line1;

							} else if (ResponseForTable == "SCHMASTER") {
								vGlob.sRespGotSchMaster = line1;

							} else if (ResponseForTable == "BUSCAT") {
								vGlob.sRespGotBusCat = line1;

							} else if (ResponseForTable == "PRICEPTINDTBL") {
								vGlob.sRespGotPricePTIndTbl = line1;

							} else if (ResponseForTable == "ITEMCATTBL") {
								vGlob.sRespGotItemCat = line1;

							} else if (ResponseForTable == "ERGRITEMSTBL") {
								vGlob.sRespGotERGRItemsTbl = line1;

							} else if (ResponseForTable == "NOORDRRSNTBL") {
								vGlob.sRespGotNOORDRRSN = line1;

							} else if (ResponseForTable == "SCHSLABTBL") {
								vGlob.sRespGotSchSlab = line1;

							} else if (ResponseForTable == "REPAUTHTBL") {
								vGlob.sRespGotRepAuth = line1;

							}

							else if (ResponseForTable == "CatMasterCFBTBL") {
								vGlob.sRespGotCatMasterCFB = line1;

							} else if (ResponseForTable == "SCHINFOTBL") {
								vGlob.sRespGotSCHINFO = line1;

							} else if (ResponseForTable == "PRICEPTSCHTBL") {
								vGlob.sRespGotPricePointScheme = line1;

							}

							else if (ResponseForTable == "REPLITEMSTBL") {
								vGlob.sRespGotReplItems = line1;

							} else if (ResponseForTable == "OTHERORDERREASONMASTERTBL") {
								vGlob.sRespGotOrderReasonMaster = line1;

							} else if (ResponseForTable == "NOSTOCKTAKINGTBL") {
								vGlob.sRespGotNoStockTaking = line1;

							} else if (ResponseForTable == "RETCOMPFLDSTBL") {
								vGlob.sRespGotRetCompFlds = line1;

							} else if (ResponseForTable == "SELECTEDROUTERETAILER") {
								vGlob.sRespGotSelectedRouteRetailer = line1;

							}

							Log.i("sResponse here ==== ", line1);
							// Adding the URL to the Url array...for
							// checking when for next URL call is made, whether the
							// current URL called or not

							int iCount = vGlob.arrUrlsFiredSuccessfully.size();
							// Appends the URL so later runs in the same process skip it through
							// UrlExistInFiredUrlsArrayList.
							vGlob.arrUrlsFiredSuccessfully.add(iCount,
									URLCreatedForRead);

						} else
							publishProgress(String.valueOf(i));

					} catch (Exception ex) {
						// Any failure while fetching ends the whole run; tables fetched before it
						// keep their new values and are still written by onPostExecute.
						return ("Unable to retrieve web page. URL may be invalid.");
					}

					// Sends the zero-based table index, so with 22 tables the last update reads
					// "Completed for :21/ 22".
					publishProgress(String.valueOf(i));

				}
			} catch (Exception ex) {
				Log.i("Unable to retrieve web page. ",
						"URL may be invalid   " + ex.toString());
				return ("Unable to retrieve web page. URL may be invalid. ");
			}
			if (errorOccured == false) {
				return ("Sync Masters Completed Successfully ");
			} else {
				return ("Sync Masters operation completed with some errors. \nPlease try again");
			}
		}

		@Override
		protected void onProgressUpdate(String... Msg) {
			textview1.setText("Completed for :" + Msg[0] + "/ " + total);
		}

		@Override
		protected void onPostExecute(String result) {

			MaproGlobal vGlob = ((MaproGlobal) getApplicationContext());

			// Writes all master strings before the dialog is dismissed; it runs even when
			// doInBackground returned an error text.
			WriteAllStringsToDatabase();
			dismissDialog(progress_bar);

			textview1.setText("" + result);

			MaproGlobal.bURLInProgress = true;

			// Builds the category-wise item stores from the tables just written, so it must follow
			// WriteAllStringsToDatabase.
			vGlob.FillCategorywiseItemsRecordstores();

			bNetworkCallComplete = true;

			MaproGlobal.bURLInProgress = true;
		}
	}

	/**
	 * Fetches retailers for every route of the sales person in two passes, first the retailer list
	 * and then the address list per route. Replies are kept in parallel lists named "route<code>"
	 * and "addr<code>", which onPostExecute writes.
	 */
	private class FillRetailersOfAllRoutes extends
			AsyncTask<String, String, String> {

		/**
		 * Taken when the task object is constructed, on the UI thread, and used in onPostExecute.
		 */
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		// populating the retailer list for the Routes of that SalesPerson
		ArrayList<String> addr = new ArrayList<String>();
		/**
		 * Parallel lists: entry i of addr names the table whose content is entry i of
		 * addrResponse; route and routeResponse pair up the same way.
		 */
		ArrayList<String> addrResponse = new ArrayList<String>();

		ArrayList<String> route = new ArrayList<String>();
		ArrayList<String> routeResponse = new ArrayList<String>();

		/**
		 * Count holds the current route index and total the route count, both shown in progress
		 * text.
		 */
		int Count, total;

		boolean forRoute = false, forAddr = false;

		@Override
		protected void onPreExecute() {
			MaproGlobal.bURLInProgress = true;

			super.onPreExecute();
			showDialog(progress_bar_rets);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				final MaproGlobal appstate = ((MaproGlobal) getApplicationContext());

				Log.i("In FillRetailersOfAllRoutes...", "Start");

				appstate.sRouteList = appstate
						.GetContentsGenTable("CLUSTROUTESTBL");

				// The route list comes from CLUSTROUTESTBL when it holds "~" separated entries,
				// otherwise from the stored GetRouteList; both go through SplitReplaceArrayList to
				// get the codes.
				if (appstate.sRouteList.indexOf("~") >= 0) {
					appstate.arrRouteSearch = appstate.splitToArrayList(
							appstate.sRouteList, "~");
					appstate.arrRouteSearchCode = appstate
							.SplitReplaceArrayList(appstate.arrRouteSearch,
									"|", 1, 0);
				} else {

					appstate.arrRouteSearch = appstate
							.CreateArrayListFromArray(readDB("GetRouteList"));

					appstate.arrRouteSearchCode = appstate
							.SplitReplaceArrayList(appstate.arrRouteSearch,
									"|", 1, 0);

				}
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				// Checked once, before any route is fetched.
				if (networkInfo == null || !networkInfo.isConnected()) {
					publishProgress("Internet Connection not available.");
					return "";
				}

				int iTotalRoutes = appstate.arrRouteSearch.size();
				total = iTotalRoutes;
				for (int i1 = 0; i1 < iTotalRoutes; i1++) {

					String line1 = "";
					String sURL;
					String sRouteCode;

					// A failure while building a URL, such as a missing route code, ends the whole
					// task with a timeout message.
					try {
						Count = i1;
						forRoute = true;

						Log.i("appState.arrRouteSearchCode.get(i1) ==",
								appstate.arrRouteSearchCode.get(i1));
						sURL = appstate.SelectedRouteRetailerURL + "&route="
								+ appstate.arrRouteSearchCode.get(i1);

						sRouteCode = "route"
								+ appstate.arrRouteSearchCode.get(i1);
					} catch (Exception ex) {
						Log.i("Error Filling SelectedRouteRetailers",
								ex.toString());

						return "Connection Time Out Please try again later...";
					}

					// a failed call stores an empty response for the route
					try {
						if (sURL.indexOf("uid=") <= 0) {
							sURL = sURL + "&uid=" + appstate.sUserId
									+ "&pwd=" + appstate.sPwd;
						}
						String sURLFired = sURL.replace(" ", "%20");

						Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);
						URLConnection connection = new URL(sURLFired)
								.openConnection();

						// allows user to configure time out settings when
						// the url is called and user can avoid web failure
						connection.setConnectTimeout(20000);
						connection.setReadTimeout(20000);

						// used to read the string from web, and converts
						// it into buffer
						BufferedReader br = null;
						try {
							InputStream contentStream = connection
									.getInputStream();

							InputStreamReader ipStream = new InputStreamReader(
									contentStream);
							br = new BufferedReader(ipStream, 20000);
						} catch (Exception ex) {
							Log.i("Error creating rd " + ex.toString(), "");
						}

						// used to read line by line data from br
						Log.i("hi21234", "hi221434");

						// All lines are buffered but only the first is kept; an empty body makes
						// get(0) throw, and the catch stores "" for that route.
						while ((line1 = br.readLine()) != null) {
							Log.i("Line Read", line1);
							list_for_buffer.add(line1);
						}

						br.close(); // Closing BR stream

						line1 = list_for_buffer.get(0).toString();
						Log.i("AddResponseGenTable...line1 ", line1);
						int idx = line1.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(idx));
						if (idx >= 0) {
							line1 = line1.substring(0, idx).trim();
						}
					} catch (Exception ex) {
						line1 = "";
					}
					// One entry is added per route even after a failed call, which keeps the lists
					// aligned by index for onPostExecute.
					route.add(sRouteCode);
					routeResponse.add(line1);

					publishProgress(sRouteCode);
					// Cleared so the next route's first line is read from index 0.
					list_for_buffer.clear();
					forRoute = false;

				}
				Log.i("FillRetsOfAllRoutes", "Now Filling Addr Stores");

				for (int i1 = 0; i1 < iTotalRoutes; i1++) {

					String line2 = "";
					String sURL1;
					String sRouteCode;

					try {
						Count = i1;
						forAddr = true;

						// The second pass uses the static RetailerAddressURL with the same route
						// codes and the same one-line handling.
						sURL1 = MaproGlobal.RetailerAddressURL + "&route="
								+ appstate.arrRouteSearchCode.get(i1);
						Log.i("RetailerAddressURL1 = ", sURL1);

						sRouteCode = "addr"
								+ appstate.arrRouteSearchCode.get(i1);
					} catch (Exception ex) {
						Log.i("Error Filling RetailerAddresses", ex.toString());

						return "Connection Time Out Please try again later...";
					}

					// a failed call stores an empty response for the route
					try {
						if (sURL1.indexOf("uid=") <= 0) {
							sURL1 = sURL1 + "&uid=" + appstate.sUserId
									+ "&pwd=" + appstate.sPwd;
						}
						String sURLFired = sURL1.replace(" ", "%20");

						Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);
						URLConnection connection = new URL(sURLFired)
								.openConnection();

						// allows user to configure time out settings when
						// the url is called and user can avoid web failure
						connection.setConnectTimeout(20000);
						connection.setReadTimeout(20000);

						// used to read the string from web, and converts
						// it into buffer
						BufferedReader br = null;
						try {
							InputStream contentStream = connection
									.getInputStream();

							InputStreamReader ipStream = new InputStreamReader(
									contentStream);
							br = new BufferedReader(ipStream, 20000);
						} catch (Exception ex) {
							Log.i("Error creating rd " + ex.toString(), "");
						}

						// used to read line by line data from br
						Log.i("hi21234", "hi221434");

						while ((line2 = br.readLine()) != null) {
							list_for_buffer.add(line2);
						}

						br.close(); // Closing BR stream
						line2 = list_for_buffer.get(0).toString();
						Log.i("AddResponseGenTable...line1 ", line2);
						int idx1 = line2.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(idx1));
						if (idx1 >= 0) {
							line2 = line2.substring(0, idx1).trim();
						}
					} catch (Exception ex) {
						line2 = "";
					}

					addr.add(sRouteCode);
					addrResponse.add(line2);

					publishProgress(sRouteCode);
					list_for_buffer.clear();
					forAddr = false;

				}
				Log.i("Leaving FillRetsOfAllRoutes", "");
				return ("Sync Retailers Completed Successfully");
			} catch (Exception ex) {
				Log.i("Error in FillRetailerArray...", ex.toString());
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(String... Msg) {
			if (forRoute) {
				textview1.setText("Completed for Part I :" + Count + "("
						+ Msg[0] + ")/ " + total);
			} else if (forAddr) {
				textview1.setText("Completed for Part II :" + Count + "("
						+ Msg[0] + ")/ " + total);
			}

		}

		@Override
		protected void onPostExecute(String result) {
			int iCount = 0;
			try {
				// Both list pairs are walked with the route count; if the address pass ended
				// early, addr.get throws, and the catch dismisses the dialog, logs the route that
				// failed and shows the result.
				int iSize = route.size();

				Log.i("In onPostExecute..iSize = ", String.valueOf(iSize));

				for (; iCount < iSize; iCount++) {
					String routeTable = route.get(iCount).toString();
					String RouteTableResponse = routeResponse.get(iCount)
							.toString();

					Log.i("routeTable", routeTable);
					Log.i("RouteTableResponse", RouteTableResponse);

					appState.WriteContentsToFile(routeTable,
							RouteTableResponse);

					String addrTbl = addr.get(iCount).toString();
					String addrRec = addrResponse.get(iCount).toString();

					appState.WriteContentsToFile(addrTbl, addrRec);
				}

				dismissDialog(progress_bar_rets);

				textview1.setText("Completed for :" + result);

			} catch (Exception ex) {
				dismissDialog(progress_bar_rets);
				Log.i("Error in Creating Files ->", route.get(iCount)
						.toString() + "\t\t" + ex.toString());
				textview1.setText(result);

			}
		}
	}

	/**
	 * Downloads product images for the purchase items of the schemes that apply to the selected
	 * price point. It derives the price point from PRICEPTINDTBL, fills the scheme and item arrays
	 * in MaproGlobal, and then for each scheme saves each item's .png through CreateDirForImages.
	 */
	private class DownloadImages extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arrSyncOptions) {

			String sResp = "";

			MaproGlobal appState;
			String sIP;
			String sCustId;
			int iTotalSch;
			try {
				appState = ((MaproGlobal) getApplicationContext());

				sIP = appState.sHttp + appState.sIPAddress;

				sCustId = appState.CustomerId;

				appState.sRstPricePointScheme = appState
						.GetContentsGenTable("PRICEPTSCHTBL");

				String sPricePoints = appState
						.GetContentsGenTable("PRICEPTINDTBL");
				int iLen = sPricePoints.length();
				Log.i("SelectedRetPP : ", "" + sPricePoints);

				// temp is the text after the first "#", and the price point starts at temp's first
				// "#" index plus 3 within the full string. Example "1#A#2#B": temp is "A#2#B", its
				// "#" is at 1, so the result is substring(4), "2#B".
				String temp = sPricePoints.substring(
						sPricePoints.indexOf("#") + 1, iLen);
				String sSelectedPP = sPricePoints.substring(
						temp.indexOf("#") + 3, iLen);
				Log.i("Required String for testing", sSelectedPP);
				appState.sSelectedRetPricePoint = sSelectedPP;
				Log.i("Value of temp for testing", temp);

				appState.ShowApplicableSchemesList();

				/* for pricepoint scheme */

				appState.FillItemArraysForTheSelectedPPID(appState
						.GetPricePointIDOfSelectedPricePoint(appState.sSelectedRetPricePoint));

				// An empty scheme list, or any failure in this setup, returns "" before any
				// download.
				if (appState.arrAppSchemes.size() <= 0) {
					return sResp;
				}
				iTotalSch = appState.arrAppSchemes.size();
			} catch (Exception ex) {
				return sResp;
			}

			for (int iSch = 0; iSch < iTotalSch; iSch++) {
				String sSchPurcItems;
				String param;
				try {
					String sSchCode = appState.arrAppSchemesCode.get(iSch);

					sSchPurcItems = appState.sRstSchemePurchaseItems;

					// The lookup key is the selected price point followed by the scheme code; it
					// is passed to ParseTokenIndirect over the scheme purchase items.
					param = appState.sSelectedRetPricePoint + sSchCode;
				} catch (Exception ex) {
					continue;
				}

				String PurchaseItemsArray[];
				try {
					String inputStr = appState.ParseTokenIndirect(
							sSchPurcItems, "~", "#", 0, param, 2);

					Log.i("Selected Scheme items", "Items :  " + inputStr);

					// A scheme whose item string has no "^" is skipped.
					if (inputStr.indexOf("^") < 0) {
						continue;
					}
					PurchaseItemsArray = appState.SplitReplaceArray(
							appState.ArrayFromStringWithSep(inputStr, "^"),
							":", 1, 0);
				} catch (Exception ex) {
					continue;
				}

				for (int index1 = 0; index1 < PurchaseItemsArray.length; index1++) {

					String sWebSerURL;
					String baseDir;
					try {
						productCode = PurchaseItemsArray[index1];

						Log.i("Code Formed", productCode);

						// The image URL is built from sIP, CustomerId and the product code, with a
						// .png suffix.
						sWebSerURL = sIP + "/Nucleus/Customerdata/" + sCustId
								+ "/images/big/" + productCode + ".png";

						Log.i("URL Formed :  ", sWebSerURL);

						// CreateDirForImages throws for a code whose file would resolve outside
						// the image folder; the catch skips such an item.
						baseDir = CreateDirForImages(productCode)
								.getAbsolutePath();

						// The shared folder path is the file path up to its last separator.
						appState.FolderPathForDownloadedImages = baseDir
								.substring(0,
										baseDir.lastIndexOf(File.separator));
						Log.i("Folder Path",
								appState.FolderPathForDownloadedImages);
					} catch (Exception ex) {
						continue;
					}

					try {

						URL url = new URL(sWebSerURL);
						// create the new connection
						URLConnection ucon = url.openConnection();

						// set up some things on the connection
						ucon.connect();
						int fileSize = ucon.getContentLength();

						// download the file
						InputStream input = new BufferedInputStream(
								url.openStream(), 8192);
						OutputStream output = new FileOutputStream(baseDir);

						byte data[] = new byte[1024];

						int numRead;

						// Copies the image in 1024-byte chunks from a separate stream opened on
						// the same URL.
						while ((numRead = input.read(data)) != -1) {
							output.write(data, 0, numRead);
						}

						// flushing output
						output.flush();

						// closing streams
						output.close();
						input.close();

					}

					catch (Exception e) {
						// A failed download is only logged; the loop goes on with the next item.
						Log.i("Exception in ", "Forming URL" + sWebSerURL);

					}

					try {
						// The progress text shows the scheme index, not the item index.
						publishProgress("Completed" + ": " + iSch);
					} catch (Exception ex) {
					}
				}
			}
			sResp = "Completed Downloading Images";
			return sResp;
		}

		@Override
		protected void onPreExecute() {
			MaproGlobal.bURLInProgress = true;
			super.onPreExecute();
			showDialog(progress_bar_images);
		}

		@Override
		protected void onProgressUpdate(String... sMsg) {
			super.onProgressUpdate(sMsg);
			textview1.setText("Image Downloading : " + sMsg[0]);
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			try {
				dismissDialog(progress_bar_items);

				textview1.setText(unused);
			} catch (Exception ex) {
				dismissDialog(progress_bar_images);
				textview1.setText(unused);

			}

		}
	}

	/**
	 * For each price point in PRICEPTINDTBL, fetches the scheme purchase item list and then the
	 * scheme free item list, each into a table named by the price point id. The name and reply
	 * lists are filled in the background and written in onPostExecute.
	 */
	private class FillSchemewisePFItemsPLs extends
			AsyncTask<String, String, String> {

		MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		ArrayList<String> SchPItms = new ArrayList<String>();
		ArrayList<String> SchPItmsResponse = new ArrayList<String>();

		ArrayList<String> SchFItms = new ArrayList<String>();
		ArrayList<String> SchFItmsResponse = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			MaproGlobal.bURLInProgress = true;

			super.onPreExecute();
			showDialog(progress_bar_items);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String[] pricepoints = { "" };
				final MaproGlobal appstate = ((MaproGlobal) getApplicationContext());

				Log.i("In Fill Schwise PF Items...", "Start");

				String sPricePoints = appstate
						.GetContentsGenTable("PRICEPTINDTBL");
				pricepoints = appstate.ArrayFromString(sPricePoints);

				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();

				// Connectivity is checked once, before the first price point.
				if (networkInfo == null || !networkInfo.isConnected()) {
					publishProgress("Internet Connection not available.");
					return "";
				}

				int iTotalPP = pricepoints.length;

				for (int i = 0; i < iTotalPP; i++) {

					String sURL;
					String sTable;
					try {
						// Entries look like "ppid#pp", e.g. "3#P1" gives the URL suffix
						// "&ppid=3&pp=P1" and table SchemePurchaseItems3.
						String[] pp = appstate.split(pricepoints[i], "#");

						sURL = appstate.SchemePurchaseItemsPPURL + "&ppid="
								+ pp[0] + "&pp=" + pp[1];

						sTable = "SchemePurchaseItems" + pp[0];
					} catch (Exception ex) {
						Log.i("Error Filling Scheme Purchase Items",
								ex.toString());

						return "Error Filling Scheme Purchase Items"
								+ ex.toString();
					}

					String line1 = "";

					try {

						if (sURL.indexOf("uid=") <= 0) {
							sURL = sURL + "&uid=" + appstate.sUserId
									+ "&pwd=" + appstate.sPwd;
						}
						String sURLFired = sURL.replace(" ", "%20");

						Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);

						try {
							URLConnection connection = new URL(sURLFired)
									.openConnection();

							// allows user to configure time out settings when
							// the url is called and user can avoid web failure
							connection.setConnectTimeout(30000);
							connection.setReadTimeout(30000);

							BufferedReader br = null;
							try {
								br = new BufferedReader(new InputStreamReader(
										connection.getInputStream()), 20000);
							} catch (Exception ex) {
								Log.i("Error creating rd " + ex.toString(), "");
							}

							// used to read line by line data from br
							while ((line1 = br.readLine()) != null) {
								list_for_buffer.add(line1);
							}

							br.close(); // Closing BR stream
							// Only the first line is kept; an empty reply makes get(0) throw,
							// which stores "" for this price point.
							line1 = list_for_buffer.get(0).toString();
							Log.i("AddResponseGenTable...line1 ", line1);
							int idx1 = line1.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(idx1));
							if (idx1 >= 0) {
								line1 = line1.substring(0, idx1).trim();
							}

						} catch (Exception ex) {
							publishProgress("Error writing Sch Purc Items"
									+ ex.toString());
							line1 = "";
						}
					} catch (Exception ex) {
						publishProgress("Error writing Sch Purc Items.."
								+ ex.toString());
						line1 = "";
					}

					// Added even after a failed call so the lists stay aligned with the price
					// point order.
					SchPItms.add(sTable);
					SchPItmsResponse.add(line1);

					publishProgress(sTable);
					list_for_buffer.clear();

				}

				Log.i("FillSchwisePFItems", "Now Filling Scheme Free Items");

				for (int i = 0; i < iTotalPP; i++) {
					try {

						String[] pp = appstate.split(pricepoints[i], "#");

						String sURL = appstate.SchemeFreeItemsPPURL + "&ppid="
								+ pp[0] + "&pp=" + pp[1];

						// Free items go to SchemeFreeItems<ppid>; a failure outside the fetch ends
						// the task here too.
						String sTable = "SchemeFreeItems" + pp[0];

						String line = "";
						try {
							if (sURL.indexOf("uid=") <= 0) {
								sURL = sURL + "&uid=" + appstate.sUserId
										+ "&pwd=" + appstate.sPwd;
							}
							String sURLFired = sURL.replace(" ", "%20");

							Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);

							try {
								URLConnection connection = new URL(sURLFired)
										.openConnection();

								// allows user to configure time out settings
								// when the url is called and user can avoid
								// web failure
								connection.setConnectTimeout(30000);
								connection.setReadTimeout(30000);

								BufferedReader br = null;
								try {
									br = new BufferedReader(
											new InputStreamReader(connection
													.getInputStream()), 20000);
								} catch (Exception ex) {
									Log.i("Error creating rd " + ex.toString(),
											"");
								}

								// used to read line by line data from br
								while ((line = br.readLine()) != null) {
									list_for_buffer.add(line);
								}

								br.close(); // Closing BR stream
								line = list_for_buffer.get(0).toString();
								Log.i("AddResponseGenTable...line1 ", line);
								int idx1 = line.toString().indexOf("<!DOCTYPE");
								Log.i("index -- ", String.valueOf(idx1));
								if (idx1 >= 0) {
									line = line.substring(0, idx1).trim();
								}
							} catch (Exception ex) {
								publishProgress("Error writing Sch Free Items"
										+ ex.toString());
								line = "";
							}
						} catch (Exception ex) {
							publishProgress("Error writing Sch Free Items"
									+ ex.toString());
							line = "";
						}

						SchFItms.add(sTable);
						SchFItmsResponse.add(line);

						publishProgress(sTable);
						list_for_buffer.clear();

					} catch (Exception ex) {
						Log.i("Error Filling Scheme Free Items", ex.toString());

						return "Error Filling Scheme Free Items" + ex.toString();
					}
				}

				return "Sync Purchase and Free Items";

			} catch (Exception ex) {
				Log.i("Error in Filling Scheme PurcFree Items...",
						ex.toString());

			}
			return "";

		}

		@Override
		protected void onProgressUpdate(String... Msg) {
			textview1.setText("Completed for :" + Msg[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				String[] pricepoints = { "" };
				String sPricePoints = appState
						.GetContentsGenTable("PRICEPTINDTBL");
				// The count comes from re-reading PRICEPTINDTBL, so it matches the lists only when
				// both loops finished; otherwise get(i) throws and the catch shows only the result
				// text.
				pricepoints = appState.ArrayFromString(sPricePoints);

				for (int i = 0; i < pricepoints.length; i++) {

					String sTable = SchPItms.get(i).toString();
					String sTableResponse = SchPItmsResponse.get(i).toString();

					Log.i("sSchPItems", sTable);
					Log.i("sSchPItemsResponse", sTableResponse);

					appState.WriteContentsToFile(sTable, sTableResponse);

					sTable = SchFItms.get(i).toString();
					sTableResponse = SchFItmsResponse.get(i).toString();

					Log.i("sSchPItems", sTable);
					Log.i("sSchFItemsResponse", sTableResponse);

					appState.WriteContentsToFile(sTable, sTableResponse);

				}

				dismissDialog(progress_bar_items);

				textview1.setText("Completed for :" + result);

			} catch (Exception ex) {

				textview1.setText(result);

				Log.i("Error", ex.toString());

			}

		}

	}

	/**
	 * Fetches the price list for each price point into PRICELIST<ppid>, then fetches the distinct
	 * price points for the discount total. The per-price-point lists are written in onPostExecute,
	 * but the discount table is written directly in the background.
	 */
	private class FillPriceList extends AsyncTask<String, String, String> {

		MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		ArrayList<String> SchPLs = new ArrayList<String>();
		ArrayList<String> SchPLsResponse = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			MaproGlobal.bURLInProgress = true;

			super.onPreExecute();
			showDialog(progress_bar_pricelist);
		}

		@Override
		protected String doInBackground(String... params) {
			String[] pricepoints = { "" };
			int iTotalPP;
			try {
				String sPricePoints = appState
						.GetContentsGenTable("PRICEPTINDTBL");
				pricepoints = appState.ArrayFromString(sPricePoints);
				iTotalPP = pricepoints.length;

				Log.i("FillSchwisePFItems", "Now Filling Price Lists");

				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				// Connectivity is checked once, before the loop; any setup failure returns "".
				if (networkInfo == null || !networkInfo.isConnected()) {
					publishProgress("Internet Connection not available.");
					return "";
				}
			} catch (Exception ex) {
				Log.i("Error in Filling Scheme PurcFree Items...",
						ex.toString());
				return "";
			}

			for (int i = 0; i < iTotalPP; i++) {
				try {

					String[] pp = appState.split(pricepoints[i], "#");

					String sURLPList = appState.PricePointNewURL + "&ppid="
							+ pp[0] + "&pp=" + pp[1];

					String sTableName = "PRICELIST" + pp[0];

					// Reports the table about to be fetched; a second message follows once its
					// reply is stored.
					publishProgress("Processing :  " + sTableName);

					String line = "";

					try {
						if (sURLPList.indexOf("uid=") <= 0) {
							sURLPList = sURLPList + "&uid=" + appState.sUserId
									+ "&pwd=" + appState.sPwd;
						}
						String sURLFired = sURLPList.replace(" ", "%20");

						Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);

						try {
							URLConnection connection = new URL(sURLFired)
									.openConnection();
							connection.setConnectTimeout(30000);
							connection.setReadTimeout(30000);

							BufferedReader br = null;
							try {
								br = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception ex1) {
								Log.i("Error creating rd " + ex1.toString(), "");
							}

							// the first line is the price list, the rest is
							// only buffered
							line = br.readLine();

							String sLine;
							while ((sLine = br.readLine()) != null) {
								list_for_buffer.add(sLine);
								Log.i("Value added in the list",
										"list_for_buffer"
												+ list_for_buffer.get(0)
														.toString());
							}

							br.close(); // Closing BR stream
							int idx1 = line.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(idx1));
							if (idx1 >= 0) {
								line = line.substring(0, idx1).trim();
							}

						} catch (Exception ex1) {
							publishProgress("Error writing PriceList"
									+ ex1.toString());
							line = "";
						}

					} catch (Exception ex1) {
						publishProgress("Error writing PriceList..."
								+ ex1.toString());
						line = "";
					}

					SchPLs.add(sTableName);
					SchPLsResponse.add(line);

					publishProgress(sTableName);

					list_for_buffer.clear();

				} catch (Exception ex) {
					// A malformed price point entry ends the task before the discount fetch.
					Log.i("Error Filling Price Lists ", ex.toString());

					return "Error Filling PriceLists. Connection has timed out";
				}
			}

			// Fetched once after all price lists, with uid and pwd always appended.
			String sURL = appState.GetDistinctPricePoint + "&uid="
					+ appState.sUserId + "&pwd=" + appState.sPwd;
			String sRst = sURL.replace(" ", "%20");
			Log.i("URL Fired (run) =  ", sRst.split("&pwd=")[0]);

			try {
				Log.i("URL Fired (run) =  ", sRst.split("&pwd=")[0]);
				URLConnection connection = new URL(sRst).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);

				BufferedReader br = new BufferedReader(new InputStreamReader(
						connection.getInputStream()), 20000);
				Log.i("hi21234", "hi221434");

				String line1;
				while ((line1 = br.readLine()) != null) {
					Log.i("Line Read", line1);
					list_for_buffer.add(line1);
				}

				br.close(); // Closing BR stream
				try {
					// An empty reply leaves the buffer empty, so get(0) throws and an empty string
					// is used.
					sRst = list_for_buffer.get(0).toString();
				} catch (Exception ex) {
					Log.i("Blank Response From Server", "For : " + sRst.split("&pwd=")[0]);
					sRst = "";
				}
				Log.i("AddResponseGenTable...line1 ", sRst);
				int idx1 = sRst.toString().indexOf("<!DOCTYPE");
				Log.i("index -- ", String.valueOf(idx1));
				if (idx1 >= 0) {
					sRst = sRst.substring(0, idx1).trim();
				}

				list_for_buffer.clear();

				Log.i("sResponse here in GetUrlOutputCommon Function ", sRst);

			} catch (Exception ex) {
				Log.i("Connection Timeout",
						"Please try again later..." + ex.toString());

				Log.i("Exception Occured", "In GetUrlOutput   " + ex.toString());

				sRst = "error";
			}

			// The check is case-insensitive, so a reply of "ERROR" is also taken as a failure and
			// nothing is written.
			if (sRst.equalsIgnoreCase("error")) {
				return "Connection Time Out. Please Try Again Later.";
			}

			// Written here, in the background, unlike the price lists.
			appState.WriteContentsToFile("PRICEPOINTSFORDISCONTOTAL", sRst);
			publishProgress("Sync Price List Processing  : "
					+ "PRICEPOINTSFORDISCONTOTAL");
			return "Sync Price List";
		}

		@Override
		protected void onProgressUpdate(String... Msg) {
			textview1.setText("Completed for :" + Msg[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				String[] pricepoints = { "" };
				String sPricePoints = appState
						.GetContentsGenTable("PRICEPTINDTBL");
				pricepoints = appState.ArrayFromString(sPricePoints);

				for (int i = 0; i < pricepoints.length; i++) {

					String sTable = SchPLs.get(i).toString();
					String sTableResponse = SchPLsResponse.get(i).toString();

					// The shared sPLs and sPLsResponse fields are overwritten on each pass, so
					// afterwards they hold the last price point's pair.
					appState.sPLs = sTable;
					appState.sPLsResponse = sTableResponse;

					Log.i("sPLs", appState.sPLs);
					Log.i("sPLsResponse", appState.sPLsResponse);

					appState.WriteContentsToFile(appState.sPLs,
							appState.sPLsResponse);

				}

				dismissDialog(progress_bar_pricelist);

				textview1.setText("Completed for :" + result);

			} catch (Exception ex) {

				dismissDialog(progress_bar_pricelist);
				Log.i("Error in Schwise PF Items",
						"Error in Writing Schwise PF Items to Database-> "
								+ ex.toString());
				textview1.setText(result);

				Log.i("Error", ex.toString());

			}

		}

	}

	/**
	 * Fetches scheme rates per price point into PRICEPTSCHRATE<ppid>, then the ERGR item list per
	 * price point into ERGRReplItemList<ppid>, keeping the first line of each reply. onPostExecute
	 * writes both lists pairwise by index.
	 */
	private class FillSchRates extends AsyncTask<String, String, String> {

		MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		ArrayList<String> SchPPSchRate = new ArrayList<String>();
		ArrayList<String> SchPPSchRateResponse = new ArrayList<String>();

		ArrayList<String> ERGRITEM = new ArrayList<String>();
		ArrayList<String> ERGRITEMResponse = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			MaproGlobal.bURLInProgress = true;

			super.onPreExecute();
			showDialog(progress_bar_schrates);
		}

		@Override
		protected String doInBackground(String... params) {
			String[] pricepoints = { "" };
			int iTotalPP;
			try {
				Log.i("Entering ", "Sync Scheme Rate");

				String sPricePoints = appState
						.GetContentsGenTable("PRICEPTINDTBL");

				Log.i("sPricePoints", "   " + sPricePoints);
				pricepoints = appState.ArrayFromString(sPricePoints);
				iTotalPP = pricepoints.length;

				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				// Connectivity is checked once; a failure reading the price points returns "".
				if (networkInfo == null || !networkInfo.isConnected()) {
					publishProgress("Internet Connection not available.");
					return "";
				}
				Log.i("FillSchwisePFItems", "Now Filling Scheme rates");
			} catch (Exception ex) {
				Log.i("Error in Filling Scheme PurcFree Items...",
						ex.toString());
				return "";
			}

			for (int ipp = 0; ipp < iTotalPP; ipp++) {
				String sURL;
				String sTable;
				try {
					String[] pp = appState.split(pricepoints[ipp], "#");
					sURL = appState.pricepointschemewiserateNewURL + "&ppid="
							+ pp[0] + "&pp=" + pp[1];

					// The table name is published before the fetch and again once the reply is
					// stored.
					sTable = "PRICEPTSCHRATE" + pp[0];

					publishProgress(sTable);
				} catch (Exception ex) {
					// an unreadable price point ends the rate pass; the ERGR
					// pass still runs
					break;
				}

				String sURLFired;
				try {
					if (sURL.indexOf("uid=") <= 0) {
						sURL = sURL + "&uid=" + appState.sUserId + "&pwd="
								+ appState.sPwd;
					}
					sURLFired = sURL.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);
				} catch (Exception ex) {
					return "Connection has timed out. Please try again later";
				}

				String line1 = "";
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							sURLFired).openConnection();

					// 25 s for connecting and reading.
					connection.setConnectTimeout(25000);
					connection.setReadTimeout(25000);

					// used to read the string from web, and converts it
					// into buffer
					BufferedReader br = null;
					try {
						br = new BufferedReader(new InputStreamReader(
								connection.getInputStream()));
					} catch (Exception ex) {
						Log.i("Error creating rd " + ex.toString(), "");

						publishProgress("Error creating rd  " + ex.toString());
					}

					// the first line holds the rates, the rest is only
					// buffered
					line1 = br.readLine();
					String sLine;
					while ((sLine = br.readLine()) != null) {

						list_for_buffer.add(sLine);

						// Each extra line is also shown in the status text; the index printed is
						// always 0.
						publishProgress("Value of list " + String.valueOf(0)
								+ ":" + sLine);

					}

					br.close(); // Closing BR stream
					int idx1 = line1.toString().indexOf("<!DOCTYPE");
					if (idx1 >= 0) {
						line1 = line1.substring(0, idx1).trim();
					}
				} catch (Exception ex1) {
					publishProgress("Error writing Rates" + ex1.toString());
					Log.i("Added for testing ", "" + ex1.toString());

					// Unlike the other sync tasks, a failed rate fetch ends the whole task here
					// instead of storing an empty reply.
					return "Connection has timed out. Please try again later";
				}

				SchPPSchRate.add(sTable);
				Log.i("Added for testing 2 ", " " + sTable);
				SchPPSchRateResponse.add(line1);
				Log.i("Added for testing 3 ", " " + line1);

				publishProgress(sTable);

				list_for_buffer.clear();
			}

			for (int ipp = 0; ipp < iTotalPP; ipp++) {
				String sURL;
				String sTable;
				try {
					String[] pp = appState.split(pricepoints[ipp], "#");
					// This URL passes only the price point text, e.g. entry "3#P1" gives
					// "&pricepoint=P1" and table ERGRReplItemList3.
					sURL = appState.ERGRItemListURL + "&pricepoint=" + pp[1];
					sTable = "ERGRReplItemList" + pp[0];
					publishProgress(sTable);
				} catch (Exception ex) {
					Log.i("Error Filling Scheme Rates", ex.toString());
					publishProgress("Error Filling Scheme Rates"
							+ ex.toString());
					return "Connection has timed out. Please try again later";
				}

				String line2 = "";
				try {
					if (sURL.indexOf("uid=") <= 0) {
						sURL = sURL + "&uid=" + appState.sUserId + "&pwd="
								+ appState.sPwd;
					}
					String sURLFired = sURL.replace(" ", "%20");

					Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);

					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(
								sURLFired).openConnection();

						// allows user to configure time out settings when
						// the url is called and user can avoid web failure
						connection.setConnectTimeout(25000);
						connection.setReadTimeout(25000);

						// used to read the string from web, and converts
						// it into buffer
						BufferedReader br = null;
						try {
							br = new BufferedReader(new InputStreamReader(
									connection.getInputStream()));
						} catch (Exception ex) {
							Log.i("Error creating rd " + ex.toString(), "");

							publishProgress("Error creating rd  "
									+ ex.toString());
						}

						// the first line holds the item list, the rest is
						// only buffered
						line2 = br.readLine();
						String sLine;
						while ((sLine = br.readLine()) != null) {

							// Uses the second buffer, which is cleared after every price point.
							list_for_buffer1.add(sLine);
							publishProgress("Value of list "
									+ String.valueOf(0) + ":" + sLine);

						}

						br.close(); // Closing BR stream
						int idx1 = line2.toString().indexOf("<!DOCTYPE");
						if (idx1 >= 0) {
							line2 = line2.substring(0, idx1).trim();
						}
					} catch (Exception ex) {
						publishProgress("Error writing Rates" + ex.toString());
						Log.i("Added for testing ", "" + ex.toString());

						return "Connection has timed out. Please try again later";
					}
				} catch (Exception ex) {
					return "Connection has timed out. Please try again later";
				}

				ERGRITEM.add(sTable);

				Log.i("Added for testing 2 ", " " + sTable);

				ERGRITEMResponse.add(line2);

				Log.i("Added for testing 3 ", " " + line2);

				publishProgress(sTable);
				list_for_buffer1.clear();
			}
			return "Sync Scheme Rate";

		}

		@Override
		protected void onProgressUpdate(String... Msg) {
			textview1.setText("Completed for :" + Msg[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				String[] pricepoints = { "" };
				String sPricePoints = appState
						.GetContentsGenTable("PRICEPTINDTBL");
				pricepoints = appState.ArrayFromString(sPricePoints);

				for (int i = 0; i < pricepoints.length; i++) {

					// Both lists are read with the same index, so rate table i and ERGR table i
					// belong to the same price point.
					appState.sSchPPSchRate = SchPPSchRate.get(i).toString();

					appState.sSchPPSchRateResponse = SchPPSchRateResponse
							.get(i).toString();

					Log.i("sSchPPSchRate", appState.sSchPPSchRate);
					Log.i("sSchPPSchRateResponse",
							appState.sSchPPSchRateResponse);

					appState.WriteContentsToFile(appState.sSchPPSchRate,
							appState.sSchPPSchRateResponse);

					String sTable = ERGRITEM.get(i).toString();
					String sResp = ERGRITEMResponse.get(i).toString();

					Log.i("ERGR TableName", sTable);
					Log.i("ERGR Response", sResp);

					appState.WriteContentsToFile(sTable, sResp);

				}

				dismissDialog(progress_bar_schrates);

				textview1.setText("Completed for :" + result);

			} catch (Exception ex) {
				dismissDialog(progress_bar_schrates);
				textview1.setText(result);
				Log.i("Error", ex.toString());
			}

		}

	}

	/**
	 * Gets a "#" separated list of product codes from GetProductCodesURL, then downloads each
	 * code's image through DownloadImageURL into the image folder. For example, a reply "A1#B2"
	 * yields two downloads; a reply without "#" downloads nothing and still reports success.
	 */
	public class DownloadProductImages extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				final MaproGlobal appstate = ((MaproGlobal) getApplicationContext());

				// Credentials here use appstate.sPassword, a different field from the sPwd the
				// other tasks send.
				String sURL = (MaproGlobal.GetProductCodesURL + "&uid="
						+ appstate.sUserId + "&pwd=" + appstate.sPassword)
						.replace(" ", "%20");

				Log.i("URL Fired (run) =  ", sURL.split("&pwd=")[0]);
				Log.i("Getting Response", "From Common Function");

				String line1 = "";
				String sRst = "";

				try {
					Log.i("URL Fired (run) =  ", sURL.split("&pwd=")[0]);

					URLConnection connection = new URL(sURL).openConnection();
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);

					// used to read the string from web, and converts it
					// into buffer
					BufferedReader br = new BufferedReader(
							new InputStreamReader(connection.getInputStream()),
							20000);
					Log.i("hi21234", "hi221434");

					while ((line1 = br.readLine()) != null) {

						Log.i("Line Read", line1);
						list_for_buffer.add(line1);
					}

					br.close(); // Closing BR stream
					try {
						// Only the first line is used; an empty reply becomes "".
						line1 = list_for_buffer.get(0).toString();

					} catch (Exception ex) {
						Log.i("Blank Response From Server", "For : " + sURL.split("&pwd=")[0]);
						line1 = "";

					}
					Log.i("AddResponseGenTable...line1 ", line1);
					int idx1 = line1.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(idx1));
					if (idx1 >= 0) {
						line1 = line1.substring(0, idx1).trim();
					}

					sRst = line1;

					list_for_buffer.clear();

					Log.i("sResponse here in GetUrlOutputCommon Function ",
							line1);

				}

				catch (Exception ex) {
					Log.i("Connection Timeout",
							"Please try again later..." + ex.toString());

					Log.i("Exception Occured", "In GetUrlOutput   "
							+ ex.toString());

					sRst = "error";
				}

				// Any exception in the fetch above returns "error", which onPostExecute turns into
				// a timeout message.
				if (sRst.equalsIgnoreCase("error")) {
					return "error";
				}

				if (sRst.contains("#")) {
					String AllData[] = appstate.split(sRst, "#");
					for (int i = 0; i < AllData.length; i++) {
						String productCode = AllData[i];
						Log.i("Code Formed", productCode);
						String sWebSerURL = appstate.DownloadImageURL
								+ "&uid=" + appstate.sUserId + "&pwd="
								+ appstate.sPassword + "&productId="
								+ productCode;

						Log.i("URL Formed :  ", sWebSerURL.split("&pwd=")[0]);
						File newpda;
						try {
							// Codes whose file would land outside the image folder are logged and
							// skipped.
							newpda = CreateDirForImages(productCode);
						} catch (IllegalArgumentException ex) {
							Log.i("Invalid product code", productCode);
							continue;
						}

						String baseDir = newpda.getAbsolutePath();

						appstate.FolderPathForDownloadedImages = baseDir
								.substring(0,
										baseDir.lastIndexOf(File.separator));
						Log.i("Folder Path",
								appstate.FolderPathForDownloadedImages);
						try {
							URLConnection ucon = new URL(sWebSerURL)
									.openConnection();
							ucon.connect();
							int fileSize = ucon.getContentLength();
							ucon.setConnectTimeout(30000);
							ucon.setReadTimeout(30000);

							// download the file
							InputStream is = ucon.getInputStream();
							BufferedInputStream bis = new BufferedInputStream(is);

							// The whole image is collected in a growing buffer before the file is
							// opened, so a read failure leaves any earlier file for that code
							// untouched.
							ByteArrayBuffer baf = new ByteArrayBuffer(50);
							int currentByte;

							while ((currentByte = bis.read()) != -1) {
								baf.append((byte) currentByte);
							}

							FileOutputStream writer = new FileOutputStream(
									newpda);
							writer.write(baf.toByteArray());
							writer.close();

						} catch (Exception e) {
							Log.i("Exception in ", "Forming URL" + sWebSerURL.split("&pwd=")[0]);

						}

						// Counts from 1, e.g. the third of ten codes shows "3/ 10"; it is
						// published whether or not that download worked.
						publishProgress("Completed  : " + (i + 1) + "/ "
								+ AllData.length);
					}
				}
			} catch (Exception ex) {
				return "error";
			}
			return "Downloading Product Images Completed successfully";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_images);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDialog(progress_bar_images);
			// The match is case-insensitive, so any casing of "error" shows the timeout text.
			if (result.equalsIgnoreCase("error")) {
				textview1.setText("Connection Timed Out. Please try again later...");
			} else {
				textview1.setText(result);
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			textview1.setText("Image Downloading : " + values[0]);
		}

	}

	/**
	 * Fetches the stock price point scheme list once into STKPRICEPOINTSCHEME, then for each price
	 * point the purchase and free items with stock into SchemePurchaseItemsWS<ppid> and
	 * SchemeFreeItemsWS<ppid>. onPostExecute writes the single table first and then the
	 * per-price-point pairs.
	 */
	private class FillSchemewiseStockItems extends
			AsyncTask<String, String, String> {
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		ArrayList<String> PPSchsWS = new ArrayList<String>();
		ArrayList<String> PPSchsWSResponse = new ArrayList<String>();

		ArrayList<String> SchPItmsWS = new ArrayList<String>();
		ArrayList<String> SchPItmsWSResponse = new ArrayList<String>();

		ArrayList<String> SchFItmsWS = new ArrayList<String>();
		ArrayList<String> SchFItmsWSResponse = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			MaproGlobal.bURLInProgress = true;

			super.onPreExecute();
			showDialog(progress_itemswith_stock);
		}

		@Override
		protected String doInBackground(String... params) {
			String sMsg = "";
			try {
				String[] pricepoints = { "" };
				String line = "";

				// The first fetch happens before the connectivity check below; if it fails, "" is
				// stored for it.
				String sURL = MaproGlobal.PricePointSchemeWSURL;

				try {
					if (sURL.indexOf("uid=") <= 0) {
						sURL = sURL + "&uid=" + appState.sUserId + "&pwd="
								+ appState.sPwd;
					}
					String sURLFired = sURL.replace(" ", "%20");
					Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);

					try {
						URLConnection connSchPP = new URL(sURLFired)
								.openConnection();

						// allows user to configure time out settings when
						// the url is called and user can avoid web failure
						connSchPP.setConnectTimeout(30000);
						connSchPP.setReadTimeout(30000);

						// used to read the string from web, and converts
						// it into buffer
						BufferedReader br = null;
						try {
							InputStream contentStream = connSchPP
									.getInputStream();

							InputStreamReader ipStream = new InputStreamReader(
									contentStream);
							br = new BufferedReader(ipStream, 20000);
						} catch (Exception ex) {
							Log.i("Error creating rd " + ex.toString(), "");
						}
						// used to read line by line data from br
						while ((line = br.readLine()) != null) {
							list_for_buffer.add(line);
						}

						br.close(); // Closing BR stream
						line = list_for_buffer.get(0).toString();
						Log.i("AddResponseGenTable...line1--- ", line);
						int idx1 = line.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(idx1));
						if (idx1 >= 0) {
							line = line.substring(0, idx1).trim();
						}

					} catch (Exception ex) {
						publishProgress("Error writing PP Schs WS"
								+ ex.toString());
						line = "";
					}
				} catch (Exception ex) {
					publishProgress("Error writing PP Schs WS..."
							+ ex.toString());
					line = "";
				}
				PPSchsWS.add("STKPRICEPOINTSCHEME");
				PPSchsWSResponse.add(line);

				publishProgress("STKPRICEPOINTSCHEME");
				list_for_buffer.clear();

				String sPricePoints = appState
						.GetContentsGenTable("PRICEPTINDTBL");
				pricepoints = appState.ArrayFromString(sPricePoints);
				int iTotalPP = pricepoints.length;

				Log.i("FillSchwisePFItems",
						"Now Filling Scheme Purchase Items With Stock");

				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();

				// Checked only after the scheme list fetch, before the per-price-point loops.
				if (networkInfo == null || !networkInfo.isConnected()) {
					publishProgress("Internet Connection not available.");
					return "";
				}

				for (int i = 0; i < iTotalPP; i++) {
					String sURL1;
					String sTable;
					try {
						String[] pp = appState.split(pricepoints[i], "#");

						sURL1 = MaproGlobal.SchemePurchaseItemsPPWSURL
								+ "&ppid=" + pp[0] + "&pp=" + pp[1];

						sTable = "SchemePurchaseItemsWS" + pp[0];
					} catch (Exception ex) {
						publishProgress("Error Filling Purchase Items WS"
								+ ex.toString());
						// A malformed price point entry ends the task; the message names a timeout
						// although the cause is the parse.
						return "Error Filling Scheme Purc Items with Stock due to Connection TimeOut";
					}

					try {

						if (sURL1.indexOf("uid=") <= 0) {
							sURL1 = sURL1 + "&uid=" + appState.sUserId
									+ "&pwd=" + appState.sPwd;
						}
						String sURLFired = sURL1.replace(" ", "%20");

						Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);

						try {
							URLConnection connection = new URL(sURLFired)
									.openConnection();

							// allows user to configure time out settings when
							// the url is called and user can avoid web failure
							connection.setConnectTimeout(30000);
							connection.setReadTimeout(30000);

							// used to read the string from web, and converts
							// it into buffer
							BufferedReader br = null;
							try {
								InputStream contentStream = connection
										.getInputStream();

								InputStreamReader ipStream = new InputStreamReader(
										contentStream);
								br = new BufferedReader(ipStream, 20000);
							} catch (Exception ex) {
								Log.i("Error creating rd " + ex.toString(), "");
							}
							// used to read line by line data from br

							while ((line = br.readLine()) != null) {
								list_for_buffer.add(line);
							}

							br.close(); // Closing BR stream
							// First line only; an empty reply makes get(0) throw and "" is stored.
							line = list_for_buffer.get(0).toString();
							Log.i("AddResponseGenTable...line1 ", line);
							int idx1 = line.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(idx1));
							if (idx1 >= 0) {
								line = line.substring(0, idx1).trim();
							}

						} catch (Exception ex) {
							publishProgress("Error writing Sch Purc Items WS"
									+ ex.toString());

							line = "";
						}
					} catch (Exception ex) {
						publishProgress("Error writing Sch Purc ItemsWS..."
								+ ex.toString());

						line = "";
					}

					SchPItmsWS.add(sTable);
					SchPItmsWSResponse.add(line);

					publishProgress(sTable);
					list_for_buffer.clear();
				}

				Log.i("FillSchwisePFItems",
						"Now Filling Scheme Free Items with Stock");

				for (int i = 0; i < iTotalPP; i++) {
					String sURL1;
					String sTable;
					try {
						String[] pp = appState.split(pricepoints[i], "#");

						sURL1 = MaproGlobal.SchemeFreeItemsPPWSURL + "&ppid="
								+ pp[0] + "&pp=" + pp[1];

						sTable = "SchemeFreeItemsWS" + pp[0];
					} catch (Exception ex) {
						Log.i("Error Filling Scheme Free Items with stock",
								ex.toString());

						sMsg = "Error Filling Free Items WS due to Connection TimeOut";
						return sMsg;
					}

					try {

						if (sURL1.indexOf("uid=") <= 0) {
							sURL1 = sURL1 + "&uid=" + appState.sUserId
									+ "&pwd=" + appState.sPwd;
						}
						String sURLFired = sURL1.replace(" ", "%20");

						Log.i("URL Fired (run) =  ", sURLFired.split("&pwd=")[0]);

						try {
							URLConnection connection = new URL(sURLFired)
									.openConnection();

							// allows user to configure time out settings when
							// the url is called and user can avoid web failure
							connection.setConnectTimeout(30000);
							connection.setReadTimeout(30000);

							// used to read the string from web, and converts
							// it into buffer
							BufferedReader br = null;
							try {
								InputStream contentStream = connection
										.getInputStream();

								InputStreamReader ipStream = new InputStreamReader(
										contentStream);
								br = new BufferedReader(ipStream, 20000);
							} catch (Exception ex) {
								Log.i("Error creating rd " + ex.toString(), "");
							}
							// used to read line by line data from br

							while ((line = br.readLine()) != null) {
								list_for_buffer.add(line);
							}

							br.close(); // Closing BR stream
							line = list_for_buffer.get(0).toString();
							Log.i("AddResponseGenTable...line1 ", line);
							int idx1 = line.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ", String.valueOf(idx1));
							if (idx1 >= 0) {
								line = line.substring(0, idx1).trim();
							}

						} catch (Exception ex) {
							publishProgress("Error writing Sch Free Items WS"
									+ ex.toString());

							line = "";
						}
					} catch (Exception ex) {
						publishProgress("Error writing Sch Free Items WS..."
								+ ex.toString());

						line = "";
					}

					SchFItmsWS.add(sTable);
					SchFItmsWSResponse.add(line);

					publishProgress(sTable);
					list_for_buffer.clear();
				}

				// Set only when both loops finish; any uncaught exception leaves sMsg as "".
				sMsg = "Sync Scheme with Stock";

			} catch (Exception ex) {
				Log.i("Exception Occured :", "in FillSchemeWiseStockItems  "
						+ ex.toString());
			}
			return sMsg;
		}

		@Override
		protected void onProgressUpdate(String... Msg) {
			textview1.setText("Completed for :" + Msg[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Written first, since index 0 always holds the scheme list once the first fetch
				// step has run.
				String sStkPPScheme = PPSchsWS.get(0).toString();
				String sStkPPSchemeResponse = PPSchsWSResponse.get(0)
						.toString();

				Log.i("sSchPPSchsWS", sStkPPScheme);
				Log.i("sSchPPSchsRespWS", sStkPPSchemeResponse);

				appState.WriteContentsToFile(sStkPPScheme, sStkPPSchemeResponse);

				String[] pricepoints = { "" };
				String sPricePoints = appState
						.GetContentsGenTable("PRICEPTINDTBL");
				pricepoints = appState.ArrayFromString(sPricePoints);

				for (int i = 0; i < pricepoints.length; i++) {

					String sTable = SchPItmsWS.get(i).toString();
					String sTableResponse = SchPItmsWSResponse.get(i)
							.toString();

					Log.i("sSchPItems", sTable);
					Log.i("sSchPItemsWSResponse", sTableResponse);

					appState.WriteContentsToFile(sTable, sTableResponse);

					sTable = SchFItmsWS.get(i).toString();
					sTableResponse = SchFItmsWSResponse.get(i).toString();

					Log.i("sSchFItemsWs", sTable);
					Log.i("sSchFItemsWsResponse", sTableResponse);

					appState.WriteContentsToFile(sTable, sTableResponse);
				}

				dismissDialog(progress_itemswith_stock);
				textview1.setText("Completed for :" + result);

			} catch (Exception ex) {

				textview1.setText(result);
				Log.i("Error", ex.toString());
			}
		}
	}

	/**
	 * Fetches the order history and the last order details for gRouteCode and stores each reply's
	 * first line in ORDERHISTORYSTORETBL and LASTORDERDETAILSSTORETBL, written in onPostExecute.
	 */
	private class GetRetailerHistory extends
			AsyncTask<String, String, String> {

		ArrayList<String> orderHistory = new ArrayList<String>();
		ArrayList<String> orderHistoryResponse = new ArrayList<String>();

		ArrayList<String> LastUpdate = new ArrayList<String>();
		ArrayList<String> LastUpdateResponse = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_history);
		}

		@Override
		protected String doInBackground(String... params) {
			String ret = "";
			MaproGlobal appState = ((MaproGlobal) getApplicationContext());

			String line = "";
			String sQry = appState.OrderHistoryURL + "&routecode="
					+ appState.gRouteCode;

			Log.i("URL formed : ", "For Order history : " + sQry);

			try {
				if (sQry.indexOf("uid=") <= 0) {
					sQry = sQry + "&uid=" + appState.sUserId + "&pwd="
							+ appState.sPwd;
				}
				sQry = sQry.replace(" ", "%20");

				Log.i("URL Fired =  ", sQry.split("&pwd=")[0]);

				try {
					URLConnection connection = new URL(sQry).openConnection();

					// 10 s here, against 20 s for the last order details call.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);

					// used to read the string from web, and converts it into
					// buffer

					BufferedReader br = null;

					try {
						br = new BufferedReader(new InputStreamReader(
								connection.getInputStream()), 20000);
					} catch (Exception ex) {
						Log.i("Error creating rd " + ex.toString(), "");
					}

					// Lines are read into a fixed array of 10000; a reply of 10000 or more lines
					// overflows it, and the catch then stores "".
					String arr[] = new String[10000];

					int i = 0;
					while ((arr[i] = br.readLine()) != null) {
						i++;
					}

					br.close(); // Closing RD stream

					line = arr[0];

					Log.i("Get Reatiler History...line1 ", line);
					int idx1 = line.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(idx1));
					if (idx1 >= 0) {
						line = line.substring(0, idx1).trim();
					}

				} catch (Exception ex) {
					// Any failure stores an empty history reply; the task goes on to the second
					// call.
					line = "";
				}
				orderHistory.add("ORDERHISTORYSTORETBL");
				orderHistoryResponse.add(line);

				publishProgress("ORDERHISTORYSTORETBL");
			} catch (Exception ex) {
				Log.i("Error Filling SelectedRouteRetailers", ex.toString());
			}

			sQry = appState.LastOrderDetailsURL + "&routecode="
					+ appState.gRouteCode;
			Log.i("URL formed : ", "For Last Order Detail : " + sQry);

			try {
				if (sQry.indexOf("uid=") <= 0) {
					sQry = sQry + "&uid=" + appState.sUserId + "&pwd="
							+ appState.sPwd;
				}

				sQry = sQry.replace(" ", "%20");

				Log.i("URL Fired =  ", sQry.split("&pwd=")[0]);

				try {
					URLConnection connection = new URL(sQry).openConnection();

					connection.setConnectTimeout(20000);
					connection.setReadTimeout(20000);

					// used to read the string from web, and converts it into
					// buffer

					BufferedReader br = null;
					try {
						br = new BufferedReader(new InputStreamReader(
								connection.getInputStream()), 20000);
					} catch (Exception ex) {
						Log.i("Error creating rd " + ex.toString(), "");
					}

					String arr[] = new String[10000];

					int i = 0;

					while ((arr[i] = br.readLine()) != null) {
						i++;
					}

					br.close(); // Closing RD stream

					line = arr[0];

					Log.i("Get Reatiler History...line1 ", line);
					int idx1 = line.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(idx1));
					if (idx1 >= 0) {
						line = line.substring(0, idx1).trim();
					}
					// ret holds the reply only until the completion message replaces it below;
					// LastUpdateResponse has already taken the reply by then.
					ret = line;

				} catch (Exception ex) {
				}
				// Added even when the fetch failed, with ret still "".
				LastUpdate.add("LASTORDERDETAILSSTORETBL");
				LastUpdateResponse.add(ret);

				publishProgress("LASTORDERDETAILSSTORETBL");

				ret = "Completed Get Retailer History";

			} catch (Exception ex) {
				Log.i("Error Filling SelectedRouteRetailers", ex.toString());

				return "Connection Time in Get Retailer History Please try again later";
			}
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal appState = ((MaproGlobal) getApplicationContext());

			String routeTable, RouteTableResponse;

			// Each list holds one entry, added in doInBackground.
			int iSize = orderHistory.size();
			for (int iCount = 0; iCount < iSize; iCount++) {
				routeTable = orderHistory.get(iCount).toString();
				RouteTableResponse = orderHistoryResponse.get(iCount)
						.toString();

				Log.i("routeTable", routeTable);
				Log.i("RouteTableResponse", RouteTableResponse);

				appState.WriteContentsToFile(routeTable, RouteTableResponse);
			}

			int iSize1 = LastUpdate.size();
			for (int iCount = 0; iCount < iSize; iCount++) {
				routeTable = LastUpdate.get(iCount).toString();
				RouteTableResponse = LastUpdateResponse.get(iCount)
						.toString();

				appState.WriteContentsToFile(routeTable, RouteTableResponse);
			}

			dismissDialog(progress_bar_history);
			textview1.setText(result);

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			textview1.setText("Completed for : " + values[0]);
		}
	}

	/**
	 * Runs the same order comparison as FlushIncompleteOrdersSchemewise but fetches today's
	 * ordered retailers itself, with a 40 s timeout, and keeps only the last line of the reply.
	 * Its check for retailers that are ordered on the phone but missing on the server runs once,
	 * after the last incoming retailer, and copies each of their per-price-point tables.
	 */
	public class SyncIncompleteOrders extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// Default result, returned when an exception escapes the inner block.
			String sRet = "Error Occured while performing Sync Incomplete Orders ";
			try {
				MaproGlobal appState = ((MaproGlobal) getApplicationContext());
				String orderedRetailers[] = { "" };
				Vector<String> vIncomingRetailers = new Vector<String>();

				String sURL = appState.TodaysOrderedRetailerURL + "&uid="
						+ appState.sUserId + "&pwd=" + appState.sPwd;

				Log.i("URL Formed for Sync Incomplete Orders :", "" + sURL.split("&pwd=")[0]);
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							sURL).openConnection();

					connection.setConnectTimeout(40000);
					connection.setReadTimeout(40000);

					// used to read the string from web, and converts it into
					// buffer

					BufferedReader rd = null;
					try {
						rd = new BufferedReader(new InputStreamReader(
								connection.getInputStream()));
					} catch (Exception ex) {
						Log.i("Error creating rd " + ex.toString(), "");
					}

					String line1 = "";
					Log.i("hi21234", "hi221434");
					try {
						// only the last line of the response is kept
						String sLine;
						while ((sLine = rd.readLine()) != null) {
							line1 = sLine;
						}

					} catch (Exception ex) {
						Log.i("Exception Occured",
								"In line1 = rd.readLine()  " + ex.toString());
					}

					rd.close(); // Closing RD stream

					Log.i("AddResponseGenTable...line1 ", line1);
					int idx1 = line1.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(idx1));
					if (idx1 >= 0) {
						line1 = line1.substring(0, idx1).trim();
					}

					Log.i("Response for URL", line1);
					String sResponse = "";
					sResponse = line1;

					Log.i("Response for further Use", sResponse);
					// An empty reply means the server has nothing, so every locally ordered
					// retailer is listed and all its per-price-point order tables are copied to
					// STOREORDERS<pp><code>.
					if (sResponse.equals("") || sResponse.equals(null)) {

						appState.arrORetailerInfo = appState
								.ArrayFromString(appState
										.GetContentsGenTable("OrderedRetailerTBL"));

						if (appState.arrORetailerInfo != null) {
							int iTotalRets = appState.arrORetailerInfo.length;

							if (iTotalRets > 0) {
								for (int iLoop = 0; iLoop < iTotalRets; iLoop++) {
									String sORetDetailArr[] = appState.split(
											appState.arrORetailerInfo[iLoop],
											"#");
									String sRetailerCode = sORetDetailArr[0];

									appState.AppendRetailerInFlushRET(sRetailerCode
											+ "#" + sORetDetailArr[1]);

									String sStoreIdxTBLContents = appState
											.GetContentsGenTable("ORDEREDRETAILERINDEX"
													+ sRetailerCode);
									appState.InitTableWithThis("NEWSTORDINDEX"
											+ sRetailerCode,
											sStoreIdxTBLContents);

									for (String sPP : appState
											.ArrayFromString(sStoreIdxTBLContents)) {
										String sSOTBLContents = appState
												.GetContentsGenTable("RETAILERORDER"
														+ sPP + sRetailerCode);
										appState.InitTableWithThis(
												"STOREORDERS" + sPP
														+ sRetailerCode,
												sSOTBLContents);
									}

								}
							}
						}
					} else {
						// The raw reply is stored before parsing, with the same "^", "$", "#", "~"
						// and "|" layout that FlushIncompleteOrdersSchemewise reads.
						appState.InitTableWithThis("STOREINCORDERS", sResponse);

						String ppdetailsinc[] = { "" };
						String nosche[] = { "" };
						String scheid[] = { "" };
						String ppid[] = { "" };
						String checkscheid[] = { "" };
						String retailerPPfalse[] = { "" };

						vIncomingRetailers = new Vector<String>();

						if (sResponse.indexOf("^") > 0) { // more than 1
							// retailer
							vIncomingRetailers = appState
									.CreateVectorFromArray(appState.split(
											sResponse, "^"));
						} else { // 1 is all
							vIncomingRetailers.addElement(sResponse);
						}

						for (int iLoop = 0; iLoop < vIncomingRetailers.size(); iLoop++) {
							try {
								// retcode, orders of all schemes
								String sRSIArr[] = appState.split(
										vIncomingRetailers.elementAt(iLoop),
										"#");

								String sPPIdV;
								String sRetCode;

								if (sRSIArr[0].indexOf("$") > 0) {
									String[] sRCodeSchArr = appState.split(
											sRSIArr[0], "$");

									sRetCode = sRCodeSchArr[0];
									sPPIdV = sRCodeSchArr[1];

								} else {
									sRetCode = sRSIArr[0];
									sPPIdV = "1";
								}

								// all scheme wise orders
								String sArrSch[] = appState.split(sRSIArr[1],
										"~");

								Vector<String> vOrders = new Vector<String>();

								for (int iSch = 0; iSch < sArrSch.length; iSch++) {
									String scheid1[] = appState.split(
											sArrSch[iSch], "|");

									if (scheid1[0] != "") {
										try {
											vOrders.addElement(scheid1[0]);
										} catch (Exception ex) {
											// skipping for the blank values
										}
									}
								}

								try {
									String sOrderRetIndxRecVal = appState
											.GetContentsGenTable("ORDEREDRETAILERINDEX"
													+ sRetCode);

									appState.InitTableWithThis("NEWSTORDINDEX"
											+ sRetCode, sOrderRetIndxRecVal);

								} catch (Exception ex) {

								}

								String sOrderRetRecVal = appState
										.GetContentsGenTable("RETAILERORDER"
												+ sPPIdV + sRetCode);

								if (!sOrderRetRecVal.equals("")
										&& sOrderRetRecVal != null) {
									String sTmp[] = appState.split(
											sOrderRetRecVal, "~");

									Vector<String> vRetItems = new Vector<String>();
									try {
										for (int iSch = 0; iSch < sTmp.length; iSch++) {
											vRetItems.addElement(appState
													.split(sTmp[iSch], "#")[1]);
										}

										// the retailer order needs to be
										// flushed into a new table of flush
										if (CompareTwoVectors(vRetItems,
												vOrders) != 0) {
											appState.AppendRetailerInFlushRET(sRetCode
													+ "#"
													+ GetNameOfSelectedRetailer(sRetCode));

											appState.InitTableWithThis(
													"STOREORDERS" + sPPIdV
															+ sRetCode,
													sOrderRetRecVal);
										}
									} catch (Exception ex) {

									}
								}

							} catch (Exception ex) {

							}

							// Runs only on the last iteration, so OrderedRetailerTBL is read and
							// scanned once per sync.
							if (iLoop == vIncomingRetailers.size() - 1) {
								// check mobile side ordered retailers but not
								// in website's stack.
								appState.arrORetailerInfo = appState
										.ArrayFromString(appState
												.GetContentsGenTable("OrderedRetailerTBL"));

								if (appState.arrORetailerInfo != null) {
									int iTotalRets = appState.arrORetailerInfo.length;

									if (iTotalRets > 0) {
										for (int iRet = 0; iRet < iTotalRets; iRet++) {
											String sRetInfoArr[] = appState
													.split(appState.arrORetailerInfo[iRet],
															"#");

											if (!RetailerEntryFoundOnWeb(
													sRetInfoArr[0],
													vIncomingRetailers)) {
												appState.AppendRetailerInFlushRET(sRetInfoArr[0]
														+ "#"
														+ sRetInfoArr[1]);

												String sStoreIdxTBLContents = appState
														.GetContentsGenTable("ORDEREDRETAILERINDEX"
																+ sRetInfoArr[0]);
												appState.InitTableWithThis(
														"NEWSTORDINDEX"
																+ sRetInfoArr[0],
														sStoreIdxTBLContents);

												// Copies every price point's order table listed in
												// the retailer's ORDEREDRETAILERINDEX.
												for (String sPP : appState
														.ArrayFromString(sStoreIdxTBLContents)) {
													String sOTBLCont = appState
															.GetContentsGenTable("RETAILERORDER"
																	+ sPP
																	+ sRetInfoArr[0]);

													// flush table created for
													// each retailer
													appState.InitTableWithThis(
															"STOREORDERS"
																	+ sPP
																	+ sRetInfoArr[0],
															sOTBLCont);
												}
											}
										}
									}
								}
							}

						} // Retailer Loop from vector
					}

				} catch (Exception ex) {
					Log.i("Exception Occured", "" + ex.toString());
					// The returned text carries the exception message, which onPostExecute shows.
					sRet = "Error Occured while performing Sync Incomplete Orders "
							+ ex.toString();
					return sRet;
				}
				sRet = "Sync Incomplete Orders Completed Successfully";
			} catch (Exception ex) {
			}
			return sRet;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_syncincomplete);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dismissDialog(progress_syncincomplete);
				textview1.setText(result);
			} catch (Exception ex) {
				dismissDialog(progress_syncincomplete);
				textview1.setText(result);
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// The task publishes no progress, so the status text changes only when it finishes.
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Back leaves through DoThisOnBackButtonClick instead of the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		// Pressing Back button

		DoThisOnBackButtonClick();
	}

	/**
	 * Opens MenuListAdv by its action string and finishes this activity, so it is not kept on the
	 * back stack.
	 */
	public void DoThisOnBackButtonClick() {
		String sCls = "com.example.mapro.MenuListAdv";
		startActivity(new Intent(sCls));
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.toolsupdatemenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// retback behaves like Back; clearLog empties SMSLOG; smsLog shows the log in a dialog.
		switch (item.getItemId()) {
		case R.id.retback:
			DoThisOnBackButtonClick();
			return true;
		case R.id.clearLog:
			MaproGlobal vGlob = ((MaproGlobal) getApplicationContext());
			vGlob.WriteContentsToFile("SMSLOG", "");
			return true;
		case R.id.smsLog:
			// showing Log
			vGlob = ((MaproGlobal) getApplicationContext());
			// vGlob was declared in the clearLog case; all case labels share one block, so it is
			// in scope here and is only reassigned. The log entries are split on "$" and shown one
			// per line.
			String arrLog[] = vGlob.split(vGlob.GetContentsGenTable("SMSLOG"),
					"$");
			String message = "";
			for (int i = 0; i < arrLog.length; i++) {
				message += arrLog[i] + "\n";
			}

			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("SMS Log");
			alertDialog.setMessage(message);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});
			// Not cancelable, so only the OK button closes the log.
			alertDialog.setCancelable(false);
			alertDialog.show();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private boolean CheckServiceStaus() {
		// Returns true when a service whose class name is exactly
		// com.example.maprofire.SimpleService is in the running service list.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.example.maprofire.SimpleService".equals(service.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear, case-insensitive search of MaproGlobal.arrUrlsFiredSuccessfully; NormalRun uses it
	 * to skip URLs that already succeeded.
	 */
	public boolean UrlExistInFiredUrlsArrayList(String sURL) {
		boolean bFlag = false;

		MaproGlobal vGlob = (MaproGlobal) getApplicationContext();

		int iSize = vGlob.arrUrlsFiredSuccessfully.size();

		for (int iCount = 0; iCount < iSize; iCount++) {
			String sCompare = vGlob.arrUrlsFiredSuccessfully.get(iCount);
			if (sCompare.equalsIgnoreCase(sURL)) {
				bFlag = true;
				break;
			}
		}
		return bFlag;
	}

	/**
	 * Returns the image file "wspl<code>.png" inside a fixed folder under external storage,
	 * creating the folder if needed but not the file. The canonical path check rejects a code that
	 * would resolve outside the folder, e.g. "../x", with IllegalArgumentException; an IOException
	 * during the check is reported the same way.
	 */
	protected File CreateDirForImages(String productCode) {
		String imPath = "wspl" + productCode + ".png";

		String path2 = Environment.getExternalStorageDirectory().getPath();

		File newpda2 = new File(path2, "connekt");

		if (!newpda2.exists()) {

			newpda2.mkdirs();

		}

		File target = new File(newpda2.getAbsolutePath() + File.separator + imPath);
		try {
			String sBase = newpda2.getCanonicalPath() + File.separator;
			if (!target.getCanonicalPath().startsWith(sBase)) {
				throw new IllegalArgumentException("Invalid product code: "
						+ productCode);
			}
		} catch (IOException ex) {
			throw new IllegalArgumentException("Invalid product code: "
					+ productCode);
		}
		newpda2 = target;
		return newpda2;
	}

	/**
	 * Creates a new cancelable ProgressDialog for each known id and stores it in its field;
	 * unknown ids, such as 3, return null. Activity keeps a managed dialog per id, so
	 * onCreateDialog runs again only after that id's dialog is removed.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case progress_bar:
			dialog1 = new ProgressDialog(this);
			dialog1.setMessage("Processing ...");
			dialog1.setTitle("Sync Masters");
			dialog1.setProgress(0);

			// Cancelable, so Back can close the dialog while its task keeps running.
			dialog1.setCancelable(true);
			dialog1.show();
			return dialog1;

		case progress_bar_rets:
			dialog2 = new ProgressDialog(this);
			dialog2.setMessage("Processing ...");
			dialog2.setTitle("Sync Retailers");
			dialog2.setProgress(0);

			dialog2.setCancelable(true);
			dialog2.show();
			return dialog2;

		case progress_bar_items:
			dialog3 = new ProgressDialog(this);
			dialog3.setMessage("Processing ...");
			dialog3.setTitle("Sync Schemewise Items");
			dialog3.setProgress(0);

			dialog3.setCancelable(true);
			dialog3.show();
			return dialog3;

		case progress_bar_pricelist:
			dialog5 = new ProgressDialog(this);
			dialog5.setMessage("Processing ...");
			dialog5.setTitle("Sync Price List");
			dialog5.setProgress(0);

			dialog5.setCancelable(true);
			dialog5.show();
			return dialog5;
		case progress_itemswith_stock:
			// This id uses the unnumbered dialog field rather than a numbered one.
			dialog = new ProgressDialog(this);
			dialog.setMessage("Processing ...");
			dialog.setTitle("Sync Scheme with stock");
			dialog.setProgress(0);

			dialog.setCancelable(true);
			dialog.show();
			return dialog;
		case progress_bar_schrates:
			dialog6 = new ProgressDialog(this);
			dialog6.setMessage("Processing ...");
			dialog6.setTitle("Sync Scheme Rates");
			dialog6.setProgress(0);

			dialog6.setCancelable(true);
			dialog6.show();
			return dialog6;
		case progress_bar_images:
			dialog7 = new ProgressDialog(this);
			dialog7.setMessage("Processing ...");
			dialog7.setTitle("Downloading Images");
			dialog7.setProgress(0);

			dialog7.setCancelable(true);
			dialog7.show();
			return dialog7;
		case progress_bar_history:
			dialog8 = new ProgressDialog(this);
			dialog8.setMessage("Processing ...");
			dialog8.setTitle("Get Retailer History");
			dialog8.setProgress(0);

			dialog8.setCancelable(true);
			dialog8.show();
			return dialog8;
		case progress_syncincomplete:
			dialog4 = new ProgressDialog(this);
			dialog4.setMessage("Processing ...");
			dialog4.setTitle("Sync Incomplete Orders");
			dialog4.setProgress(0);
			dialog4.setCancelable(true);
			dialog4.show();
			return dialog4;
		default:
			return null;
		}
	}

	// busy loop that does no work
	private void IntmediateDelay(int iDelay) {
		for (int iLoop = 0; iLoop < 10000; iLoop++) {
		}
	}
}
