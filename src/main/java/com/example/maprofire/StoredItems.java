/*
 * Shows, per kind of field data (orders, no-order visits, sales and expiry returns, retailers,
 * competitors, competitor feedback, outstanding collections, leaves, holidays, meetings and other
 * work), how many records have been pushed and how many are still stored on the device. All counts
 * come from the application object MaproGlobal and its string tables, whose entries are split on
 * separators such as "~", "#" and "^". onCreate builds every line once. A Timer then re-reads the
 * counts every five seconds on the UI thread, and the push button and menu start FlushService
 * behind a progress dialog. The nested AsyncTasks compare local orders with server replies and
 * queue retailers again, or replay stored request URLs and keep only those the server did not
 * answer with TRUE.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

/**
 * Activity whose fields hold the counts last read for each category, so that onCreate and the
 * refresh task share them. The one progress dialog and the push button's enabled state tell the
 * other methods whether a push is running.
 */
public class StoredItems extends Activity {
	/**
	 * Push button. Its enabled state also drives the first three menu items in
	 * onPrepareOptionsMenu. It is disabled when a push starts and enabled again by onResume, by
	 * the refresh task once no orders or no-orders are left, or by
	 * SyncIncompleteOrdersAndNoOrdersNew when it finishes.
	 */
	Button bPushToServer;
	/**
	 * One TextView per category. Each starts INVISIBLE and is shown only when its category has
	 * something pushed or remaining. INVISIBLE keeps the view's space in the layout, so the lines
	 * never shift position.
	 */
	TextView txtERs;
	TextView txtNoOrders;
	TextView txtOrders;
	TextView txtSRs;
	TextView txtStCompFbs;
	TextView txtStComps;
	TextView txtStHolidays;
	TextView txtStLeaves;
	TextView txtStMeetings;
	TextView txtStOtherWork;
	TextView txtStPendBills;
	TextView txtStRets;

	/**
	 * Stored order and no-order counts, re-read in onCreate and on every refresh tick.
	 */
	int iOrderCount = 0;
	int iNOrderCount = 0;

	/**
	 * Stored goods-return and expiry-return counts. They are filled only when the login is not a
	 * promoter login, otherwise they stay zero.
	 */
	int iGRCount = 0;
	int iERCount = 0;
	/**
	 * Remaining counts for retailers, competitors, competitor feedback and outstanding bills, plus
	 * the count of newly added competitors. The refresh task overwrites them on each tick.
	 */
	int StoredRetailerCount = 0;
	int StoredCompCount = 0;
	int StoredCompFdbkCount = 0;
	int StoredOutstandingBills = 0;
	int NewCompAddedCount = 0;

	/**
	 * Entries in STORECOMPEDIT and TODAYSOUTSTANDING. Each is used as the pushed side of its line
	 * after the stored count is subtracted.
	 */
	int CompFeedBack = 0;
	int TodaysOutCount = 0;

	/**
	 * Refresh timer created by StartRefreshing and cancelled in onBackPressed and onDestroy. Its
	 * task runs on the timer's own thread and must hop to the UI thread before touching views.
	 */
	private Timer tm;
	private TestTimerTask tt;
	/**
	 * Entries counted in NoOrderRetailerTBL. It serves as the total side of the no-order line,
	 * from which the remaining no-orders are subtracted.
	 */
	int GetNoOrderedRetailerCount = 0;

	/**
	 * Pushed and remaining counts for leaves, holidays, meetings and other work. Each pair comes
	 * from two URL lists in MaproGlobal tables.
	 */
	int iFlushedLeaves = 0;
	int iStoredLeaves = 0;

	int iFlushedHolidays = 0;
	int iStoredHolidays = 0;

	int iFlushedMeetings = 0;
	int iStoredMeetings = 0;

	int iFlushedOtherWork = 0;
	int iStoredOtherWork = 0;

	/**
	 * Remaining orders and no-orders seen on the last refresh tick. Each is updated only while its
	 * category total is above zero, and both start at 0. The refresh task closes the progress
	 * dialog and re-enables the push button only when both are zero.
	 */
	int iLeftOrders = 0;
	int iLeftNoORders = 0;

	/**
	 * Builds every line once, wires the click handlers and starts the five-second refresh last.
	 * Each table read has its own try, so a failing read leaves that count at its previous value
	 * (zero on first start) while the other lines are still built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.storeditems);

		// The Application object holds the shared tables, flags and URLs. updateActivityLog
		// records that this screen was opened.
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		mg.updateActivityLog("StoredItems");

		txtOrders = (TextView) findViewById(R.id.txtorders);
		txtNoOrders = (TextView) findViewById(R.id.txtnoorders);
		txtSRs = (TextView) findViewById(R.id.txtsalesreturns);
		txtERs = (TextView) findViewById(R.id.txtexpiryreturns);
		txtStRets = (TextView) findViewById(R.id.txtstoredretailers);
		txtStComps = (TextView) findViewById(R.id.txtstoredcomps);
		txtStCompFbs = (TextView) findViewById(R.id.txtstoredcompfbs);
		txtStPendBills = (TextView) findViewById(R.id.txtstoredpendbills);

		txtStLeaves = (TextView) findViewById(R.id.txtstoredleaves);
		txtStHolidays = (TextView) findViewById(R.id.txtstoredholidays);
		txtStMeetings = (TextView) findViewById(R.id.txtstoredmeetings);
		txtStOtherWork = (TextView) findViewById(R.id.txtstoredotherwork);

		txtOrders.setVisibility(View.INVISIBLE);
		txtNoOrders.setVisibility(View.INVISIBLE);
		txtSRs.setVisibility(View.INVISIBLE);
		txtERs.setVisibility(View.INVISIBLE);
		txtStRets.setVisibility(View.INVISIBLE);
		txtStComps.setVisibility(View.INVISIBLE);
		txtStCompFbs.setVisibility(View.INVISIBLE);
		txtStPendBills.setVisibility(View.INVISIBLE);

		txtStLeaves.setVisibility(View.INVISIBLE);
		txtStHolidays.setVisibility(View.INVISIBLE);
		txtStMeetings.setVisibility(View.INVISIBLE);
		txtStOtherWork.setVisibility(View.INVISIBLE);

		// Scratch text shared by every block below and never cleared between them. A line whose
		// block is skipped but whose setText still runs receives the text left by an earlier
		// block, while its view stays hidden.
		String sStOrdersInfo = "";
		int iFlushedOrders = 0;
		int iStoredOrders = 0;

		// Stored orders are the ones still waiting to be pushed. The OrderedRetailerTBL count is
		// the total, from which the pushed figure is derived.
		try {
			iStoredOrders = mg.getRecordCountStoredOrders();
		} catch (Exception ex) {
		}
		try {
			iFlushedOrders = mg
					.getorderRetailerCount("OrderedRetailerTBL");
		} catch (Exception ex) {
		}

		// The line appears when either count is positive. Pushed is the total minus the stored
		// count, floored at zero. With 7 entries in OrderedRetailerTBL and 3 stored orders it
		// reads "Orders: 4 pushed, 3 remaining". With 2 and 5 it reads "0 pushed, 5 remaining".
		if (iStoredOrders + iFlushedOrders > 0) {

			int iPushedCnt = (iFlushedOrders - iStoredOrders) < 0 ? 0
					: (iFlushedOrders - iStoredOrders);
			String sPushedData = iPushedCnt + " pushed";
			String sRemainingData = iStoredOrders + " remaining";

			try {
				// Copies the stored count into the field. It differs from iStoredOrders only if
				// the table changed between the two reads.
				iOrderCount = mg.getRecordCountStoredOrders();
			} catch (Exception ex) {
			}

			txtOrders.setVisibility(View.VISIBLE);
			sStOrdersInfo = "Orders: " + sPushedData + ", " + sRemainingData;
			txtOrders.setText(sStOrdersInfo);
			txtOrders.setTextColor(Color.parseColor("#000000"));

			// Opens the stored-orders screen by its intent action and finishes this one. finish()
			// leads to onDestroy, which cancels the refresh timer.
			txtOrders.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent("com.example.mapro.StoredOrders"));
					finish();
				}
			});
		}

		// The no-order line uses the same pushed-equals-total-minus-remaining rule, with
		// NoOrderRetailerTBL as the total.
		try {
			iNOrderCount = mg.getRecordCountStoredNoOrders();
		} catch (Exception e1) {
		}
		try {
			GetNoOrderedRetailerCount = mg
					.getorderRetailerCount("NoOrderRetailerTBL");
		} catch (Exception ex) {
		}

		if (iNOrderCount + GetNoOrderedRetailerCount > 0) {

			int iNOrderPushedCount = (GetNoOrderedRetailerCount - iNOrderCount) < 0 ? 0
					: (GetNoOrderedRetailerCount - iNOrderCount);
			String sPushedData = iNOrderPushedCount + " pushed";
			String sRemainingData = iNOrderCount + " remaining";

			// bModernTradeOptionsForSP only changes the label ("Visits" or "No Orders"). The
			// counts are the same either way.
			if (mg.bModernTradeOptionsForSP) {
				sStOrdersInfo = "Visits: " + sPushedData + ", "
						+ sRemainingData;
			} else {
				sStOrdersInfo = "No Orders: " + sPushedData + ", "
						+ sRemainingData;
			}
			txtNoOrders.setText(sStOrdersInfo);
			txtNoOrders.setVisibility(View.VISIBLE);
			txtNoOrders.setTextColor(Color.parseColor("#000000"));

			txtNoOrders.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent("com.example.mapro.StoredNoOrders"));
					finish();
				}
			});
		}

		// Promoter logins skip both return lines entirely, so those views stay hidden and iGRCount
		// and iERCount stay zero.
		if (!mg.bPromoterLogin) {
			try {
				iGRCount = mg.getRecordCountGoodReturns();
			} catch (Exception ex) {
			}
			try {
				iERCount = mg.getRecordCountExpiryReturns();
			} catch (Exception ex) {
			}

			int iGRFlushedCount = 0;
			int iERFlushedCount = 0;

			// getCountForReturns counts retailers that have returns recorded under their index
			// keys, and that figure is the total side of each return line. A failure leaves it at
			// 0.
			try {
				iGRFlushedCount = getCountForReturns("goods");
			} catch (Exception ex) {

			}
			try {
				iERFlushedCount = getCountForReturns("expiry");
			} catch (Exception ex) {

			}

			// Example: 4 retailers with goods returns and 1 stored goods return reads "Sales
			// Returns: 3 pushed, 1 remaining". If the stored count is larger, pushed is shown as
			// 0.
			if (iGRCount + iGRFlushedCount > 0) {

				int iSRsPushedCount = (iGRFlushedCount - iGRCount) < 0 ? 0
						: (iGRFlushedCount - iGRCount);
				String sPushedData = iSRsPushedCount + " pushed";
				String sRemainingData = iGRCount + " remaining";

				sStOrdersInfo = "Sales Returns: " + sPushedData + ", "
						+ sRemainingData;
				txtSRs.setText(sStOrdersInfo);
				txtSRs.setVisibility(View.VISIBLE);
				txtSRs.setTextColor(Color.parseColor("#000000"));
			}

			if (iERCount + iERFlushedCount > 0) {

				int iERPushedCount = (iERFlushedCount - iERCount) < 0 ? 0
						: (iERFlushedCount - iERCount);
				String sPushedData = iERPushedCount + " pushed";
				String sRemainingData = iERCount + " remaining";

				sStOrdersInfo = "Expiry Returns: " + sPushedData + ", "
						+ sRemainingData;
				txtERs.setText(sStOrdersInfo);
				txtERs.setVisibility(View.VISIBLE);
				txtERs.setTextColor(Color.parseColor("#000000"));
			}
		}

		// NEWLYADDEDRETSTBL holds a single number, not a list. Blank text or text that is not a
		// number leaves the count at zero, because the NumberFormatException is caught.
		int NewRetailerAddedCount = 0;

		// This calls the MaproGlobal method, not this class's method of the same name.
		try {
			StoredRetailerCount = mg.getRecordCountRetailers();
		} catch (Exception ex) {
		}
		try {

			String sTemp = mg.GetContentsGenTable("NEWLYADDEDRETSTBL");
			if (!sTemp.trim().equals("")) {
				NewRetailerAddedCount = Integer.parseInt(sTemp);
			}
		} catch (Exception ex) {
		}
		// Pushed is new retailers minus stored, floored at zero. For example, 6 added and 2 stored
		// reads "Retailers: 4 pushed, 2 remaining". The else branch hides the line explicitly,
		// since the refresh task may have shown it earlier.
		if (StoredRetailerCount + NewRetailerAddedCount > 0) {

			int iNoOrdersPushedCount = (NewRetailerAddedCount - StoredRetailerCount) < 0 ? 0
					: (NewRetailerAddedCount - StoredRetailerCount);
			String sPushedData = iNoOrdersPushedCount + " pushed";
			String sRemainingData = StoredRetailerCount + " remaining";

			sStOrdersInfo = "Retailers: " + sPushedData + ", "
					+ sRemainingData;
			txtStRets.setVisibility(View.VISIBLE);
		} else {
			txtStRets.setVisibility(View.INVISIBLE);
		}
		// The text and click handler are set whether or not the line is visible. A hidden line
		// still carries whatever text sStOrdersInfo held.
		txtStRets.setText(sStOrdersInfo);
		txtStRets.setTextColor(Color.parseColor("#000000"));
		txtStRets.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("com.example.mapro.StoredRetailers"));
				finish();
			}
		});

		// Newly added competitors come from the NEWLYADDEDCOMP list. Stored competitors come from
		// MaproGlobal's own counter.
		try {
			NewCompAddedCount = this.getCountofNewlyAddedComp();
		} catch (Exception ex) {

		}
		try {
			StoredCompCount = mg.getRecordCountCompetitors();
		} catch (Exception ex) {
		}

		// Here pushed is simply the newly added count; it is not a difference. With 2 new and 5
		// stored the line reads "Competitors: 2 pushed, 5 remaining". The refresh task computes
		// new minus stored, floored at zero, so this text can change at the first tick.
		if (NewCompAddedCount + StoredCompCount > 0) {

			int iNoOrdersPushedCount = (NewCompAddedCount < 0 ? 0
					: NewCompAddedCount);
			String sPushedData = iNoOrdersPushedCount + " pushed";
			String sRemainingData = StoredCompCount + " remaining";

			sStOrdersInfo = "Competitors: " + sPushedData + ", "
					+ sRemainingData;
			txtStComps.setVisibility(View.VISIBLE);
			txtStComps.setTextColor(Color.parseColor("#000000"));
		}
		txtStComps.setText(sStOrdersInfo);

		// Feedback totals come from the STORECOMPEDIT list. Stored feedback comes from
		// MaproGlobal's counter.
		try {
			CompFeedBack = this.getCompFeedBack();
		} catch (Exception ex) {

		}
		try {
			StoredCompFdbkCount = mg.getRecordCountCompFBs();
		} catch (Exception ex) {
		}
		// Pushed is the total minus stored, floored at zero. With 5 and 2 the line reads
		// "Competitor Feedback: 3 pushed, 2 remaining".
		if (CompFeedBack + StoredCompFdbkCount > 0) {

			int iNoOrdersPushedCount = (CompFeedBack - StoredCompFdbkCount) < 0 ? 0
					: (CompFeedBack - StoredCompFdbkCount);
			String sPushedData = iNoOrdersPushedCount + " pushed";
			String sRemainingData = StoredCompFdbkCount + " remaining";

			sStOrdersInfo = "Competitor Feedback: " + sPushedData + ", "
					+ sRemainingData;
			txtStCompFbs.setVisibility(View.VISIBLE);
			txtStCompFbs.setTextColor(Color.parseColor("#000000"));
		}

		// This runs even when the block above was skipped, so the hidden feedback line then holds
		// the previous category's text. Tapping it opens the stored-feedback screen.
		txtStCompFbs.setText(sStOrdersInfo);
		txtStCompFbs.setTextColor(Color.parseColor("#000000"));
		txtStCompFbs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("com.example.mapro.StoredCompFeedback"));
				finish();
			}
		});

		// The outstanding line exists only when the collection option is on. Any exception, for
		// example a missing TODAYSOUTSTANDING table, leaves it hidden.
		try {
			if (mg.gShowCollectionOption) {
				TodaysOutCount = getTodaysOutstandingCount();
				StoredOutstandingBills = mg.getOutStandingBillsCount();
				if (TodaysOutCount + StoredOutstandingBills > 0) {

					int iNoOrdersPushedCount = (TodaysOutCount - StoredOutstandingBills) < 0 ? 0
							: (TodaysOutCount - StoredOutstandingBills);
					String sPushedData = iNoOrdersPushedCount + " pushed";
					String sRemainingData = StoredOutstandingBills
							+ " remaining";

					sStOrdersInfo = "Outstanding Collection: " + sPushedData
							+ ", " + sRemainingData;
					txtStPendBills.setVisibility(View.VISIBLE);
				}
				txtStPendBills.setText(sStOrdersInfo);
				txtStPendBills.setTextColor(Color.parseColor("#000000"));
			}
		} catch (Exception e2) {

		}

		// These helpers catch their own exceptions and return 0 on failure, so no try is needed
		// around them here. The text is always set, but the line becomes visible only when either
		// count is positive.
		iFlushedLeaves = getTodaysFlushedLeaves();
		iStoredLeaves = getTodaysStoredLeaves();

		String sPushedData = iFlushedLeaves + " pushed";
		String sRemainingData = iStoredLeaves + " remaining";

		sStOrdersInfo = "Leaves: " + sPushedData + ", " + sRemainingData;
		txtStLeaves.setText(sStOrdersInfo);
		if (iFlushedLeaves > 0 || iStoredLeaves > 0) {
			txtStLeaves.setVisibility(View.VISIBLE);
			txtStLeaves.setTextColor(Color.parseColor("#000000"));
		}

		iFlushedHolidays = getTodaysFlushedHolidays();
		iStoredHolidays = getTodaysStoredHolidays();

		sPushedData = iFlushedHolidays + " pushed";
		sRemainingData = iStoredHolidays + " remaining";

		sStOrdersInfo = "Holidays: " + sPushedData + ", " + sRemainingData;
		txtStHolidays.setText(sStOrdersInfo);
		if (iFlushedHolidays > 0 || iStoredHolidays > 0) {
			txtStHolidays.setVisibility(View.VISIBLE);
			txtStHolidays.setTextColor(Color.parseColor("#000000"));
		}

		iFlushedMeetings = getTodaysFlushedMeetings();
		iStoredMeetings = getTodaysStoredMeetings();

		sPushedData = iFlushedMeetings + " pushed";
		sRemainingData = iStoredMeetings + " remaining";

		sStOrdersInfo = "Meetings: " + sPushedData + ", " + sRemainingData;
		txtStMeetings.setText(sStOrdersInfo);
		if (iFlushedMeetings > 0 || iStoredMeetings > 0) {
			txtStMeetings.setVisibility(View.VISIBLE);
			txtStMeetings.setTextColor(Color.parseColor("#000000"));
		}

		iFlushedOtherWork = getTodaysFlushedOtherWork();
		iStoredOtherWork = getTodaysStoredOtherWork();

		sPushedData = iFlushedOtherWork + " pushed";
		sRemainingData = iStoredOtherWork + " remaining";

		sStOrdersInfo = "Other Work: " + sPushedData + ", " + sRemainingData;
		txtStOtherWork.setText(sStOrdersInfo);
		if (iFlushedOtherWork > 0 || iStoredOtherWork > 0) {
			txtStOtherWork.setVisibility(View.VISIBLE);
			txtStOtherWork.setTextColor(Color.parseColor("#000000"));
		}

		// Push button handler. It checks connectivity before changing any state, so an offline
		// press leaves the button usable.
		bPushToServer = (Button) findViewById(R.id.btpushtoserver);
		bPushToServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaproGlobal mg = ((MaproGlobal) getApplicationContext());
				// With a network the button is disabled and greyed, and sAct and FlushStoredOrder
				// are set on MaproGlobal before the flush is posted. The posted task then creates
				// the progress dialog and starts FlushService.
				if (mg.isNetworkConnected()) {
					bPushToServer.setEnabled(false);
					try {
						bPushToServer.setBackgroundColor(Color
								.parseColor("#E6E6E6"));
					} catch (Exception ex) {
						Log.i("Err...", ex.toString());
					}

					mg.sAct = "FlushOrder";
					mg.FlushStoredOrder = true;
					// A Handler created here binds to the UI thread's looper. The 100 ms delay
					// lets this click return before the progress dialog is built on the same
					// thread.
					Handler myHandler = new Handler();
					myHandler.postDelayed(FlushStoredOrderTask, 100);
				} else {
					try {
						// dialog is null until the first push has run FlushStoredOrderTask. The
						// resulting exception is swallowed, so an offline press before any push is
						// harmless here.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception ex) {

					}

					bPushToServer.setEnabled(true);
					try {
						bPushToServer.setBackgroundColor(Color
								.parseColor("#848484"));
					} catch (Exception ex) {
						Log.i("Err...", ex.toString());
					}

					AlertDialog noDataDialog = new AlertDialog.Builder(StoredItems.this)
							.create();
					noDataDialog.setTitle("Alert");
					noDataDialog
							.setMessage(
									"Data Connectivity not available for pushing orders."
											+ " \n\n One of these remedies will help:"
											+ " \n\n 1. Check data settings"
											+ " \n 2. Switch data sim"
											+ " \n 3. Restart handset"
											+ " \n 4.Recharge data plan.");
					// The empty listener only gives the dialog an OK button. Pressing it closes
					// the AlertDialog by default.
					noDataDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					noDataDialog.show();
				}
			}
		});

		// Called last so that every view and bPushToServer exist before the first tick, which runs
		// immediately.
		StartRefreshing();

	}

	/**
	 * Counts the '~'-separated entries of the table whose name is held in mg.FLUSHEDLEAVEURL. A
	 * piece that is blank after trimming is not counted, so pieces "a", " " and "b" give 2. Any
	 * exception, including a null table value, is caught and the count reached so far is returned,
	 * so the result is never negative.
	 */
	public int getTodaysFlushedLeaves() {
		MaproGlobal mg = ((MaproGlobal) getApplicationContext());
		int isize = 0;
		try {

			String sTemp = mg.GetContentsGenTable(mg.FLUSHEDLEAVEURL);
			if (sTemp.trim().equals(null) || sTemp.trim() == "") {
				return 0;
			} else {
				String[] arURLs = mg.split(sTemp, "~");
				for (int i = 0; i < arURLs.length; i++) {
					if (!arURLs[i].trim().equals("")
							&& arURLs[i].trim() != "") {
						isize++;
					}
				}
			}
		} catch (Exception ex) {

		}
		return isize;
	}

	/**
	 * Same count over the table named by mg.STORELEAVEURL. onCreate and the refresh task show it
	 * as the remaining leaves.
	 */
	public int getTodaysStoredLeaves() {
		MaproGlobal mg = ((MaproGlobal) getApplicationContext());
		int isize = 0;
		try {

			String sTemp = mg.GetContentsGenTable(mg.STORELEAVEURL);
			if (sTemp.trim().equals(null) || sTemp.trim() == "") {
				return 0;
			} else {
				String[] arURLs = mg.split(sTemp, "~");
				for (int i = 0; i < arURLs.length; i++) {
					if (!arURLs[i].trim().equals("")
							&& arURLs[i].trim() != "") {
						isize++;
					}
				}
			}
		} catch (Exception ex) {

		}
		return isize;
	}

	/**
	 * Same count over the table named by mg.FLUSHEDHOLIDAYURL. It is shown as the pushed holidays.
	 */
	public int getTodaysFlushedHolidays() {
		MaproGlobal mg = ((MaproGlobal) getApplicationContext());
		int isize = 0;
		try {

			String sTemp = mg.GetContentsGenTable(mg.FLUSHEDHOLIDAYURL);
			if (sTemp.trim().equals(null) || sTemp.trim() == "") {
				return 0;
			} else {
				String[] arURLs = mg.split(sTemp, "~");
				for (int i = 0; i < arURLs.length; i++) {
					if (!arURLs[i].trim().equals("")
							&& arURLs[i].trim() != "") {
						isize++;
					}
				}
			}
		} catch (Exception ex) {

		}
		return isize;
	}

	/**
	 * Same count over the table named by mg.STOREHOLIDAYURL. It is shown as the remaining
	 * holidays.
	 */
	public int getTodaysStoredHolidays() {
		MaproGlobal mg = ((MaproGlobal) getApplicationContext());
		int isize = 0;
		try {

			String sTemp = mg.GetContentsGenTable(mg.STOREHOLIDAYURL);
			if (sTemp.trim().equals(null) || sTemp.trim() == "") {
				return 0;
			} else {
				String[] arURLs = mg.split(sTemp, "~");
				for (int i = 0; i < arURLs.length; i++) {
					if (!arURLs[i].trim().equals("")
							&& arURLs[i].trim() != "") {
						isize++;
					}
				}
			}
		} catch (Exception ex) {

		}
		return isize;
	}

	/**
	 * Same count over the table named by mg.FLUSHEDMEETINGURL. It is shown as the pushed meetings.
	 */
	public int getTodaysFlushedMeetings() {
		MaproGlobal mg = ((MaproGlobal) getApplicationContext());
		int isize = 0;
		try {

			String sTemp = mg.GetContentsGenTable(mg.FLUSHEDMEETINGURL);
			if (sTemp.trim().equals(null) || sTemp.trim() == "") {
				return 0;
			} else {
				String[] arURLs = mg.split(sTemp, "~");
				for (int i = 0; i < arURLs.length; i++) {
					if (!arURLs[i].trim().equals("")
							&& arURLs[i].trim() != "") {
						isize++;
					}
				}
			}
		} catch (Exception ex) {

		}
		return isize;
	}

	/**
	 * Same count over the table named by mg.STOREMEETINGURL. It is shown as the remaining
	 * meetings.
	 */
	public int getTodaysStoredMeetings() {
		MaproGlobal mg = ((MaproGlobal) getApplicationContext());
		int isize = 0;
		try {

			String sTemp = mg.GetContentsGenTable(mg.STOREMEETINGURL);
			if (sTemp.trim().equals(null) || sTemp.trim() == "") {
				return 0;
			} else {
				String[] arURLs = mg.split(sTemp, "~");
				for (int i = 0; i < arURLs.length; i++) {
					if (!arURLs[i].trim().equals("")
							&& arURLs[i].trim() != "") {
						isize++;
					}
				}
			}
		} catch (Exception ex) {

		}
		return isize;
	}

	/**
	 * Same count over the table named by mg.FLUSHEDOTHERWORKURL. It is shown as the pushed other
	 * work.
	 */
	public int getTodaysFlushedOtherWork() {
		MaproGlobal mg = ((MaproGlobal) getApplicationContext());
		int isize = 0;
		try {

			String sTemp = mg.GetContentsGenTable(mg.FLUSHEDOTHERWORKURL);
			if (sTemp.trim().equals(null) || sTemp.trim() == "") {
				return 0;
			} else {
				String[] arURLs = mg.split(sTemp, "~");
				for (int i = 0; i < arURLs.length; i++) {
					if (!arURLs[i].trim().equals("")
							&& arURLs[i].trim() != "") {
						isize++;
					}
				}
			}
		} catch (Exception ex) {

		}
		return isize;
	}

	/**
	 * Same count over the table named by mg.STOREOTHERWORKURL. It is shown as the remaining other
	 * work.
	 */
	public int getTodaysStoredOtherWork() {
		MaproGlobal mg = ((MaproGlobal) getApplicationContext());
		int isize = 0;
		try {

			String sTemp = mg.GetContentsGenTable(mg.STOREOTHERWORKURL);
			if (sTemp.trim().equals(null) || sTemp.trim() == "") {
				return 0;
			} else {
				String[] arURLs = mg.split(sTemp, "~");
				for (int i = 0; i < arURLs.length; i++) {
					if (!arURLs[i].trim().equals("")
							&& arURLs[i].trim() != "") {
						isize++;
					}
				}
			}
		} catch (Exception ex) {

		}
		return isize;
	}

	/**
	 * Counts the '~'-split pieces of TODAYSOUTSTANDING, which is the total side of the outstanding
	 * line. There is no try here, so a null table value throws to the caller. In onCreate and the
	 * refresh task the caller's catch then leaves the outstanding line unchanged.
	 */
	public int getTodaysOutstandingCount() {
		int isize = 0;
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		String sTemp = mg.GetContentsGenTable("TODAYSOUTSTANDING");
		if (sTemp.trim().equals(null) || sTemp.trim() == "") {
			return 0;
		} else {
			String[] arURLs = mg.split(sTemp, "~");
			for (int i = 0; i < arURLs.length; i++) {
				if (!arURLs[i].trim().equals(null) && arURLs[i].trim() != "") {
					isize++;
				}
			}

			return isize;
		}
	}

	/**
	 * Counts the '~'-split pieces of STORECOMPEDIT, which is the total side of the competitor
	 * feedback line. A null table value throws to the caller, which catches it and keeps the
	 * previous count.
	 */
	public int getCompFeedBack() {
		int isize = 0;
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		String sTemp = mg.GetContentsGenTable("STORECOMPEDIT");
		if (sTemp.trim().equals(null) || sTemp.trim() == "") {
			return 0;
		} else {
			String[] arURLs = mg.split(sTemp, "~");
			for (int i = 0; i < arURLs.length; i++) {
				if (!arURLs[i].trim().equals(null) && arURLs[i].trim() != "") {
					isize++;
				}
			}

			return isize;
		}
	}

	/**
	 * Counts retailers, not individual returns. For each entry of OrderedRetailerTBL, the part
	 * before the first '#' is the retailer code. A retailer adds one only if at least one of its
	 * index entries passes the check, however many it has. Any category other than "goods" or
	 * "expiry" (compared after toLowerCase) gives 0.
	 */
	public int getCountForReturns(String sCategory) {
		int iSize = 0;
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		String retsTemp = mg.GetContentsGenTable("OrderedRetailerTBL");
		if (retsTemp.trim().equals(null) || retsTemp.trim() == "") {
			return 0;
		} else {
			int i = 0, j = 0;
			String[] retsinfo = mg.split(retsTemp, "~");

			for (i = 0; i < retsinfo.length; i++) {
				if (!retsinfo[i].trim().equals(null)
						&& retsinfo[i].trim() != "") {
					// Every non-empty entry must contain a retailer code at field 0. Entries are
					// looked up by that code, so duplicate codes are counted once per entry.
					String[] sRet = mg.split(retsinfo[i], "#");
					String sRetCode = sRet[0];
					// Goods returns are found through the list in RETAILERSRINDEX plus the code,
					// then through RETAILERSR plus each index value plus the code. For example,
					// retailer A with index "1~2" looks up RETAILERSR1A and RETAILERSR2A.
					if (sCategory.toLowerCase().equals("goods")) {
						String sGRs = mg.GetContentsGenTable("RETAILERSRINDEX"
								+ sRetCode);
						if (sGRs.trim().equals(null) || sGRs.trim() == "") {

						} else {
							String[] arGRs = mg.split(sGRs, "~");
							boolean bGR = false;
							for (j = 0; j < arGRs.length; j++) {
								if (!arGRs[j].trim().equals(null)
										&& arGRs[j].trim() != "") {
									String sTempPlaces = mg
											.GetContentsGenTable("RETAILERSR"
													+ arGRs[j] + sRetCode);
									if (!sTempPlaces.trim().equals(null)
											&& sTempPlaces.trim() != "") {
										bGR = true;
									}
								}
							}
							// bGR only records that some entry passed, so a retailer with three
							// returns still adds 1.
							if (bGR == true) {
								iSize++;
							}
						}
					} else if (sCategory.toLowerCase().equals("expiry")) {
						// The expiry branch follows the same pattern, starting from the list
						// stored under RETAILEREXPINDEX plus the code.
						String sERs = mg.GetContentsGenTable("RETAILEREXPINDEX"
								+ sRetCode);
						if (sERs.trim().equals(null) || sERs.trim() == "") {

						} else {
							String[] arERs = mg.split(sERs, "~");
							boolean bER = false;
							for (j = 0; j < arERs.length; j++) {
								if (!arERs[j].trim().equals(null)
										&& arERs[j].trim() != "") {
									String sTempPlaces = mg
											.GetContentsGenTable("RETAILEREXPINDEX"
													+ arERs[j] + sRetCode);
									if (!sTempPlaces.trim().equals(null)
											&& sTempPlaces.trim() != "") {
										bER = true;
									}
								}
							}
							if (bER == true) {
								iSize++;
							}
						}
					}
				}
			}
		}
		return iSize;
	}

	/**
	 * Counts the '~'-split pieces of FLUSTOUTSTANDINGBILLTBL. onCreate and the refresh task call
	 * MaproGlobal's method of the same name, not this one.
	 */
	public int getOutStandingBillsCount() {
		int isize = 0;
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		String sTemp = mg.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL");
		if (sTemp.trim().equals(null) || sTemp.trim() == "") {
			return 0;
		} else {
			String[] arURLs = mg.split(sTemp, "~");
			for (int i = 0; i < arURLs.length; i++) {
				if (!arURLs[i].trim().equals(null) && arURLs[i].trim() != "") {
					isize++;
				}
			}

			return isize;
		}
	}

	/**
	 * Runs on the UI thread, posted from the push button or the sync menu item. It shows the
	 * progress dialog and then starts FlushService. The dialog stays up until onResume, a refresh
	 * tick with nothing left, or SyncIncompleteOrdersAndNoOrdersNew closes it.
	 */
	private Runnable FlushStoredOrderTask = new Runnable() {
		@Override
		public void run() {
			// Each run replaces dialog, so only the most recent progress dialog can be dismissed
			// by the other methods.
			dialog = new ProgressDialog(StoredItems.this, R.style.NewDialog);
			dialog.setMessage("Pushing data....Please wait..");
			dialog.show();

			// The service is started after the dialog is shown, so the user sees the busy state
			// before any push work begins.
			startService(new Intent(StoredItems.this, FlushService.class));
			try {
				bPushToServer
						.setBackgroundColor(Color.parseColor("#E6E6E6"));
			} catch (Exception ex) {
				Log.i("Err...", ex.toString());
			}
		}
	};

	/**
	 * With a '~' present, the count is the number of pieces mg.split returns. With no '~', one
	 * record is recognised by its "&location=" marker, and anything else counts 0. For example,
	 * "a~b~c" gives 3, text containing "&location=" without '~' gives 1, and a null table gives 0.
	 */
	public int getRecordCountCompetitors() {
		MaproGlobal MaproGlobal1 = (MaproGlobal) getApplicationContext();
		int irecordCount = 0;

		String competitortbl = MaproGlobal1
				.GetContentsGenTable("STORECOMPETITOR");

		String[] RetInfo = new String[1];
		RetInfo[0] = "";
		// Checking for null first means a missing STORECOMPETITOR table yields 0 instead of an
		// exception.
		if (competitortbl != null) {
			if (competitortbl.indexOf("~") >= 0) {
				RetInfo = MaproGlobal1.split(competitortbl, "~");
				irecordCount = RetInfo.length;
			} else if (competitortbl.indexOf("&location=") >= 0) {
				irecordCount = 1;
			}
		}
		return irecordCount;
	}

	/**
	 * Same scheme as the competitor count, over STORECOMPFEEDBACK. The "&srno=" marker identifies
	 * a single record that has no '~'.
	 */
	public int getRecordCountCompFBs() {
		MaproGlobal MaproGlobal1 = (MaproGlobal) getApplicationContext();
		int irecordCount = 0;

		String competitortbl = MaproGlobal1
				.GetContentsGenTable("STORECOMPFEEDBACK");

		String[] RetInfo = new String[1];
		RetInfo[0] = "";
		if (competitortbl != null) {
			if (competitortbl.indexOf("~") >= 0) {
				RetInfo = MaproGlobal1.split(competitortbl, "~");
				int icount = RetInfo.length;
				for (int i = 0; i < RetInfo.length; i++) {
					if (RetInfo[i] != "") {
						irecordCount++;
					}
				}
			} else if (competitortbl.indexOf("&srno=") >= 0) {
				irecordCount = 1;
			}
		}
		return irecordCount;
	}

	/**
	 * Same scheme over the RETAILER table. The "&Name=" marker identifies a single stored retailer
	 * that has no separator.
	 */
	public int getRecordCountRetailers() {
		MaproGlobal MaproGlobal1 = (MaproGlobal) getApplicationContext();
		int irecordCount = 0;

		String competitortbl = MaproGlobal1.GetContentsGenTable("RETAILER");

		String[] RetInfo = new String[1];
		RetInfo[0] = "";
		if (competitortbl != null) {

			if (competitortbl.indexOf("~") >= 0) {
				RetInfo = MaproGlobal1.split(competitortbl, "~");
				for (int i = 0; i < RetInfo.length; i++) {
					if (RetInfo[i] != "") {
						irecordCount++;
					}
				}
			} else if (competitortbl.indexOf("&Name=") >= 0) {
				irecordCount = 1;
			}
		}
		return irecordCount;
	}

	/**
	 * Counts the '~'-split pieces of NEWLYADDEDCOMP. A null table value throws, and both callers
	 * catch that and keep their previous count.
	 */
	public int getCountofNewlyAddedComp() {
		int iSize = 0;
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		String newCompTbl = mg.GetContentsGenTable("NEWLYADDEDCOMP");
		if (newCompTbl.trim().equals(null) || newCompTbl.trim() == "") {
			return 0;
		} else {
			String[] arNewCompTbl = mg.split(newCompTbl, "~");
			for (int i = 0; i < arNewCompTbl.length; i++) {
				if (!arNewCompTbl[i].trim().equals(null)
						&& arNewCompTbl[i].trim() != "") {
					iSize++;
				}
			}
		}
		return iSize;
	}

	/**
	 * Counts stored expiry returns, not retailers. FLUSHRETTBL lists retailers separated by "^~",
	 * with the code before the first '#'. For each code, STOREEXPINDEX plus the code gives the
	 * instances, and each instance whose STOREEXPIRYRETURN plus instance plus code text is
	 * non-blank adds one. For example, two retailers with 2 and 1 such returns give 3.
	 */
	public int getRecordCountExpiryReturns() {
		MaproGlobal MapProGlobal1 = (MaproGlobal) getApplicationContext();
		int iResIndex = 0;
		String[] sStrForIndex = new String[1];
		sStrForIndex[0] = "";
		String[] sRetNamePlace = new String[1];
		sRetNamePlace[0] = "";
		String[] sRes = new String[1];
		sRes[0] = "";
		try {
			String sRetIndex = MapProGlobal1.GetContentsGenTable("FLUSHRETTBL");
			if (sRetIndex != null && sRetIndex != "") {
				// Only a table containing "^~" is examined; text without that separator gives 0.
				if (sRetIndex.indexOf("^~") >= 0) {
					sStrForIndex = MapProGlobal1.split(sRetIndex, "^~");
					for (int i = 0; i < sStrForIndex.length; i++) {
						String[] sTemp = MapProGlobal1.split(sStrForIndex[i], "#");
						try {
							// A failure for one retailer is logged and the loop moves on to the
							// next, so a broken index reduces the count instead of stopping it.
							String[] sIndex = MapProGlobal1
									.ArrayFromString(MapProGlobal1
											.GetContentsGenTable("STOREEXPINDEX"
													+ sTemp[0]));
							int isize = sIndex.length;
							if (isize > 0) {
								for (int j = 0; j < isize; j++) {
									String sStoredReturns = MapProGlobal1
											.GetContentsGenTable("STOREEXPIRYRETURN"
													+ sIndex[j] + sTemp[0]);
									if (!sStoredReturns.trim().equals("")) {
										iResIndex++;
									}
								}
							}
						} catch (Exception e) {
							Log.i("Exce", e.toString());
						}

					}
				}
			}

		} catch (Exception e) {
			Log.i("Exce:  ", e.toString());
		}

		return iResIndex;
	}

	/**
	 * Same walk as the expiry count, but through STORESRINDEX and STOREGOODSRETURN keys, so it
	 * counts individual stored goods returns.
	 */
	public int getRecordCountGoodReturns() {
		MaproGlobal MapProGlobal1 = (MaproGlobal) getApplicationContext();
		int iResIndex = 0;
		String[] sStrForIndex = new String[1];
		sStrForIndex[0] = "";
		String[] sRetNamePlace = new String[1];
		sRetNamePlace[0] = "";
		String[] sRes = new String[1];
		sRes[0] = "";
		try {
			String sRetIndex = MapProGlobal1.GetContentsGenTable("FLUSHRETTBL");
			if (sRetIndex != null && sRetIndex != "") {
				if (sRetIndex.indexOf("^~") >= 0) {
					sStrForIndex = MapProGlobal1.split(sRetIndex, "^~");
					for (int i = 0; i < sStrForIndex.length; i++) {
						String[] sTemp = MapProGlobal1.split(sStrForIndex[i], "#");
						try {
							String[] sIndex = MapProGlobal1
									.ArrayFromString(MapProGlobal1
											.GetContentsGenTable("STORESRINDEX"
													+ sTemp[0]));
							int isize = sIndex.length;
							if (isize > 0) {
								for (int j = 0; j < isize; j++) {
									String sStoredReturns = MapProGlobal1
											.GetContentsGenTable("STOREGOODSRETURN"
													+ sIndex[j] + sTemp[0]);
									if (!sStoredReturns.trim().equals("")) {
										iResIndex++;
									}
								}
							}
						} catch (Exception e) {
							Log.i("Excep:: ", e.toString());
						}

					}
				}
			}

		} catch (Exception e) {
			Log.i("Exce:: ", e.toString());
		}

		return iResIndex;
	}

	/** Progress Dialog Box */

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only progress_syncincomplete builds a dialog. showDialog in
		// SyncIncompleteOrders.onPreExecute leads here, and dismissDialog in its onPostExecute
		// closes it. Any other id returns null.
		switch (id) {

		case progress_syncincomplete: {

			dialog3 = new ProgressDialog(this);
			dialog3.setMessage("Processing ...");
			dialog3.setTitle("Sync Incomplete Orders");
			dialog3.setProgress(0);

			// The dialog is not cancelable, so the user cannot dismiss it while the task is
			// running.
			dialog3.setCancelable(false);
			dialog3.show();
			return dialog3;
		}

		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.storeditemsmenu, menu);
		return true;
	}

	/**
	 * The first three items follow the push button's enabled state, so these actions cannot start
	 * while a push is running. This relies on the menu holding at least three items.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (bPushToServer.isEnabled()) {
			menu.getItem(0).setEnabled(true);
			menu.getItem(1).setEnabled(true);
			menu.getItem(2).setEnabled(true);
		} else {
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
			menu.getItem(2).setEnabled(false);
		}
		return true;
	}

	/**
	 * Each branch reads MaproGlobal state. The sync branches set mg.sAct before starting work, as
	 * the push button does.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		switch (item.getItemId()) {
		// The details text is stored in sRemOrderDetails for the UnpushedOrderDetails screen to
		// read. When it is blank after trimming, a dialog reports that nothing is left, with the
		// current time.
		case R.id.btnorderstatus: {
			mg.sRemOrderDetails = mg.getStoredOrdersDetails();
			Log.i(" sRemOrderDetails = ", mg.sRemOrderDetails);
			if (mg.sRemOrderDetails.trim().length() > 0) {
				startActivity(new Intent("com.example.mapro.UnpushedOrderDetails"));
				finish();
			} else {
				AlertDialog statusDialog = new AlertDialog.Builder(this).create();
				statusDialog.setTitle("Connekt");
				statusDialog.setMessage("All orders are pushed.\nNothing to view as on "
						+ mg.getTimeWithSec());
				statusDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				statusDialog.show();
			}
			return true;
		}
		// Starts the no-order count comparison only with a network. Otherwise it shows an alert
		// and nothing is changed.
		case R.id.btnsyncnoorders:
			if (mg.isNetworkConnected()) {
				mg.sAct = "SyncNoOrders";
				new SyncNoOrdersAsCountMismatch().execute();
			} else {
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Alert");
				alertDialog
						.setMessage("Data Connectivity not available. Can not sync the pending orders.");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alertDialog.show();
			}
			return true;
		// First runs the same flush as the push button. Then, if still connected, it checks
		// whether any orders or no-orders appear pushed and, if so, starts the comparison with the
		// server.
		case R.id.btnsyncwithserver:
			if (mg.isNetworkConnected()) {
				bPushToServer.setEnabled(false);
				try {
					bPushToServer.setBackgroundColor(Color
							.parseColor("#E6E6E6"));
				} catch (Exception ex) {
					Log.i("Err...", ex.toString());
				}

				mg.sAct = "FlushOrder";
				mg.FlushStoredOrder = true;
				Handler myHandler = new Handler();
				myHandler.postDelayed(FlushStoredOrderTask, 100);
			} else {
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception ex) {

				}

				bPushToServer.setEnabled(true);
				try {
					bPushToServer.setBackgroundColor(Color
							.parseColor("#848484"));
				} catch (Exception ex) {
					Log.i("Err...", ex.toString());
				}

				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Alert");
				alertDialog
						.setMessage(
								"Data Connectivity not available for pushing orders."
										+ " \n\n One of these remedies will help:"
										+ " \n\n 1. Check data settings"
										+ " \n 2. Switch data sim"
										+ " \n 3. Restart handset"
										+ " \n 4.Recharge data plan.");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alertDialog.show();
			}

			if (mg.isNetworkConnected()) {
				int iStoredData = mg.getRecordCountStoredOrders();
				String sRetStr = "OrderedRetailerTBL";
				int iRetailerFlushedCount = mg.getorderRetailerCount(sRetStr);

				// Unlike the screen lines, this difference is not floored, so it can be negative,
				// and only a positive value starts the comparison. For example, 5 entries and 2
				// stored give 3, which starts it, while 2 entries and 5 stored give -3, which does
				// not.
				int iOrderPushedCount = (iStoredData + iRetailerFlushedCount) > 0 ? (iRetailerFlushedCount - iStoredData)
						: 0;

				iStoredData = mg.getRecordCountStoredNoOrders();
				sRetStr = "NoOrderRetailerTBL";
				iRetailerFlushedCount = mg.getorderRetailerCount(sRetStr);

				int iNoOrderPushedCount = (iStoredData + iRetailerFlushedCount) > 0 ? (iRetailerFlushedCount - iStoredData)
						: 0;

				// The task compares every ordered retailer with the server, whether the trigger
				// came from orders or from no-orders.
				if (iOrderPushedCount > 0 || iNoOrderPushedCount > 0) {

					if (mg.isNetworkConnected()) {

						mg.sAct = "SyncIncompleteOrders";
						try {
							SyncIncompleteOrdersAndNoOrdersNew task = new SyncIncompleteOrdersAndNoOrdersNew();
							task.execute();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setTitle("Alert");
						alertDialog
								.setMessage("Data Connectivity not available. Can not sync the pending orders.");
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						alertDialog.show();
					}
				}
			} else {
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Alert");
				alertDialog
						.setMessage("Data Connectivity not available. Can not sync the pending orders.");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alertDialog.show();
			}
			return true;
		// Returns to the main menu and finishes this screen, which cancels the timer in onDestroy.
		case R.id.sitback:
			startActivity(new Intent("com.example.mapro.MenuListAdv"));
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Cancels the timer first so that no tick runs after leaving. tm can only be null if
	 * StartRefreshing never ran, and that case is caught.
	 */
	@Override
	public void onBackPressed() {
		try {
			tm.cancel();
		} catch (Exception e) {
			Log.i("Exception Occured", "While cancelling refresh timer  "
					+ e.toString());
		}
		// Both branches open MenuListAdv, but only the non-retailer branch finishes this activity.
		// For retailer logins this screen stays on the back stack with its timer already
		// cancelled, and nothing here restarts it.
		if (((MaproGlobal) getApplicationContext()).gRetailerLogin) {
			startActivity(new Intent("com.example.mapro.MenuListAdv"));
		} else {
			startActivity(new Intent("com.example.mapro.MenuListAdv"));
			finish();
		}
	}

	/**
	 * Timer.cancel stops any further runs; a tick already executing is allowed to finish.
	 */
	@Override
	protected void onDestroy() {
		try {
			tm.cancel();
		} catch (Exception e) {
			Log.i("Exception Occured", "While cancelling refresh timer  "
					+ e.toString());
		}
		super.onDestroy();
	}

	/**
	 * Runs after onCreate and whenever the screen comes back to the foreground. It always
	 * re-enables the push button, closes any progress dialog and restores the normal grey, so a
	 * push is no longer shown as busy once the user returns.
	 */
	@Override
	protected void onResume() {
		Log.i("ResumedStItemsAftFlush", "");
		bPushToServer.setEnabled(true);
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
		}
		try {
			bPushToServer.setBackgroundColor(Color.parseColor("#848484"));
		} catch (Exception ex) {
			Log.i("Err...", ex.toString());
		}
		super.onResume();
	}

	public void FillItemsForOnePP() {
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		try {
			String sURL = mg.SchemePurchaseItemsPPURL
					+ "&ppid=3&pp=PUNE RETAILER PRICE";
		} catch (Exception ex) {
			Log.i("Error filling SchemePurchaseItems3", ex.toString());
		}
		try {
			String sURL = mg.SchemeFreeItemsPPURL
					+ "&ppid=3&pp=PUNE RETAILER PRICE";
		} catch (Exception ex) {
			Log.i("Error filling SchemeFreeItems3", ex.toString());
		}
		String sURL = mg.pricepointschemewiserateNewURL
				+ "&ppid=3&pp=PUNE RETAILER PRICE";
		String sURL1 = mg.PricePointNewURL + "&ppid=3&pp=PUNE RETAILER PRICE";
	}

	/**
	 * Schedules TestTimerTask with no initial delay and then every 5000 ms, measured from the end
	 * of each run. Call it only once: a second call would overwrite tm, and the earlier timer
	 * could no longer be cancelled by this class.
	 */
	public void StartRefreshing() {
		tm = new Timer();
		tt = new TestTimerTask();
		tm.schedule(tt, 0L, 5000L);
	}

	public void IntmediateDelay(int iDelay) {
		for (int i = 0; i < 10000; i++) {
		}
	}

	public void SyncMastersTest() {
		for (int i = 0; i < 1000; i++) {
			for (int j = 0; j < 1000; j++) {
			}
		}
	}

	/** Refreshes the counts shown on screen */
	public class TestTimerTask extends TimerTask {
		/**
		 * Runs on the Timer's thread and only posts work to the UI thread, because views and the
		 * push button may be touched only there. All table reads therefore also run on the UI
		 * thread every five seconds.
		 */
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MaproGlobal mg = (MaproGlobal) getApplicationContext();
					// One try covers orders through competitor feedback, so an exception anywhere
					// in that span logs and ends this tick early. The outstanding, leave, holiday,
					// meeting and other-work blocks each have their own try and cannot stop one
					// another.
					try {
						int iStoredOrders = mg.getRecordCountStoredOrders();
						int iFlushedOrders = mg
								.getorderRetailerCount("OrderedRetailerTBL");
						// Only the text and click handler are refreshed here; visibility is not
						// changed. An order line hidden in onCreate therefore stays hidden even if
						// orders appear later.
						if (iStoredOrders + iFlushedOrders > 0) {
							int iPushedCnt = (iFlushedOrders - iStoredOrders) < 0 ? 0
									: (iFlushedOrders - iStoredOrders);
							String sPushedData = iPushedCnt + " pushed";
							String sRemainingData = iStoredOrders + " remaining";
							// Recorded only while the order total is positive. A category that
							// drops to zero keeps its last recorded value.
							iLeftOrders = iStoredOrders;
							try {
								iOrderCount = mg.getRecordCountStoredOrders();
							} catch (Exception ex) {
							}
							String sStOrdersInfo = "Orders: " + sPushedData
									+ ", " + sRemainingData;
							txtOrders.setText(sStOrdersInfo);
							txtOrders.setTextColor(Color.parseColor("#000000"));
							// A new listener replaces the previous one on every tick, with the
							// same target screen.
							txtOrders.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent("com.example.mapro.StoredOrders"));
									finish();
								}
							});
						}
						// Both counts share one try, so a failure in the second read keeps the
						// previous no-order total.
						try {
							iNOrderCount = mg.getRecordCountStoredNoOrders();
							GetNoOrderedRetailerCount = mg
									.getorderRetailerCount("NoOrderRetailerTBL");
						} catch (Exception ex) {
						}
						if (iNOrderCount + GetNoOrderedRetailerCount > 0) {
							int iNOrderPushedCount = (GetNoOrderedRetailerCount - iNOrderCount) < 0 ? 0
									: (GetNoOrderedRetailerCount - iNOrderCount);
							String sPushedData = iNOrderPushedCount + " pushed";
							String sRemainingData = iNOrderCount + " remaining";
							iLeftNoORders = iNOrderCount;
							String sStOrdersInfo = mg.bModernTradeOptionsForSP ? "Visits: "
									+ sPushedData + ", " + sRemainingData
									: "No Orders: " + sPushedData + ", "
											+ sRemainingData;
							txtNoOrders.setText(sStOrdersInfo);
							txtNoOrders.setTextColor(Color.parseColor("#000000"));
							txtNoOrders.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent("com.example.mapro.StoredNoOrders"));
									finish();
								}
							});
						}
						// Both categories show nothing left, so the push is treated as finished:
						// the progress dialog is closed and the button is re-enabled in its normal
						// grey. dialog may still be null here, and that is caught.
						if (iLeftOrders == 0 && iLeftNoORders == 0) {
							try {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							} catch (Exception ex) {
							}
							bPushToServer.setEnabled(true);
							try {
								bPushToServer.setBackgroundColor(Color
										.parseColor("#848484"));
							} catch (Exception ex) {
								Log.i("Err...", ex.toString());
							}
						}
						try {
							StoredRetailerCount = mg.getRecordCountRetailers();
						} catch (Exception ex) {
						}
						// Falls back to zero for blank text, text that is not a number, or a
						// failed read, so the retailer line is always recomputed on every tick.
						int NewRetailerAddedCount;
						try {
							String sTemp = mg
									.GetContentsGenTable("NEWLYADDEDRETSTBL");
							if (!sTemp.trim().equals("")) {
								NewRetailerAddedCount = Integer.parseInt(sTemp);
							} else {
								NewRetailerAddedCount = 0;
							}
						} catch (Exception ex) {
							NewRetailerAddedCount = 0;
						}
						// This is the only line the refresh task both shows and hides, following
						// the same floored-difference rule as onCreate.
						if (StoredRetailerCount + NewRetailerAddedCount > 0) {
							int iRetPushedCount = (NewRetailerAddedCount - StoredRetailerCount) < 0 ? 0
									: (NewRetailerAddedCount - StoredRetailerCount);
							String sPushedData = iRetPushedCount + " pushed";
							String sRemainingData = StoredRetailerCount
									+ " remaining";
							String sStOrdersInfo = "Retailers: " + sPushedData
									+ ", " + sRemainingData;
							txtStRets.setVisibility(View.VISIBLE);
							txtStRets.setText(sStOrdersInfo);
							txtStRets.setTextColor(Color.parseColor("#000000"));
							txtStRets.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent("com.example.mapro.StoredRetailers"));
									finish();
								}
							});
						} else {
							txtStRets.setVisibility(View.INVISIBLE);
						}
						// One try covers both reads, so a failure in the second leaves the stored
						// competitor count from the previous tick.
						try {
							NewCompAddedCount = getCountofNewlyAddedComp();
							StoredCompCount = mg.getRecordCountCompetitors();
						} catch (Exception ex) {
						}
						// Pushed is new minus stored, floored at zero. With 2 new and 5 stored the
						// line reads "Competitors: 0 pushed, 5 remaining", which differs from
						// onCreate's rule.
						if (NewCompAddedCount + StoredCompCount > 0) {
							int iCompPushedCount = (NewCompAddedCount - StoredCompCount) < 0 ? 0
									: (NewCompAddedCount - StoredCompCount);
							String sPushedData = iCompPushedCount + " pushed";
							String sRemainingData = StoredCompCount
									+ " remaining";
							String sStOrdersInfo = "Competitors: " + sPushedData
									+ ", " + sRemainingData;
							txtStComps.setText(sStOrdersInfo);
						}
						try {
							CompFeedBack = getCompFeedBack();
							StoredCompFdbkCount = mg.getRecordCountCompFBs();
						} catch (Exception ex) {
						}
						// Feedback uses total minus stored, floored at zero. When both counts are
						// zero the text is cleared.
						if (CompFeedBack + StoredCompFdbkCount > 0) {
							int iFbPushedCount = (CompFeedBack - StoredCompFdbkCount) < 0 ? 0
									: (CompFeedBack - StoredCompFdbkCount);
							String sPushedData = iFbPushedCount + " pushed";
							String sRemainingData = StoredCompFdbkCount
									+ " remaining";
							String sStOrdersInfo = "Competitor Feedback: "
									+ sPushedData + ", " + sRemainingData;
							txtStCompFbs.setText(sStOrdersInfo);
							txtStCompFbs.setTextColor(Color.parseColor("#000000"));
							txtStCompFbs.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent("com.example.mapro.StoredCompFeedback"));
									finish();
								}
							});
						} else {
							txtStCompFbs.setText("");
						}
					} catch (Exception ex) {
						Log.i("Error writing to textboxes........", ex.toString());
						return;
					}
					// Only the text is refreshed. The view's visibility is left as onCreate set
					// it.
					try {
						if (mg.gShowCollectionOption) {
							TodaysOutCount = getTodaysOutstandingCount();
							StoredOutstandingBills = mg.getOutStandingBillsCount();
							if (TodaysOutCount + StoredOutstandingBills > 0) {
								int iOutPushedCount = (TodaysOutCount - StoredOutstandingBills) < 0 ? 0
										: (TodaysOutCount - StoredOutstandingBills);
								String sPushedData = iOutPushedCount + " pushed";
								String sRemainingData = StoredOutstandingBills
										+ " remaining";
								String sStOrdersInfo = "Outstanding Collection: "
										+ sPushedData + ", " + sRemainingData;
								txtStPendBills.setText(sStOrdersInfo);
							}
						}
					} catch (Exception ex) {
					}
					// Each of these four blocks only ever turns its line visible, never hidden. A
					// line shown once stays shown for as long as this screen lives.
					try {
						iFlushedLeaves = getTodaysFlushedLeaves();
						iStoredLeaves = getTodaysStoredLeaves();
						String sPushedData = iFlushedLeaves + " pushed";
						String sRemainingData = iStoredLeaves + " remaining";
						String sStOrdersInfo = "Leaves: " + sPushedData + ", "
								+ sRemainingData;
						txtStLeaves.setText(sStOrdersInfo);
						if (iFlushedLeaves > 0 || iStoredLeaves > 0) {
							txtStLeaves.setVisibility(View.VISIBLE);
							txtStLeaves.setTextColor(Color.parseColor("#000000"));
						}
					} catch (Exception ex) {
					}
					try {
						iFlushedHolidays = getTodaysFlushedHolidays();
						iStoredHolidays = getTodaysStoredHolidays();
						String sPushedData = iFlushedHolidays + " pushed";
						String sRemainingData = iStoredHolidays + " remaining";
						String sStOrdersInfo = "Holidays: " + sPushedData + ", "
								+ sRemainingData;
						txtStHolidays.setText(sStOrdersInfo);
						if (iFlushedHolidays > 0 || iStoredHolidays > 0) {
							txtStHolidays.setVisibility(View.VISIBLE);
							txtStHolidays.setTextColor(Color.parseColor("#000000"));
						}
					} catch (Exception ex) {
					}
					try {
						iFlushedMeetings = getTodaysFlushedMeetings();
						iStoredMeetings = getTodaysStoredMeetings();
						String sPushedData = iFlushedMeetings + " pushed";
						String sRemainingData = iStoredMeetings + " remaining";
						String sStOrdersInfo = "Meetings: " + sPushedData + ", "
								+ sRemainingData;
						txtStMeetings.setText(sStOrdersInfo);
						if (iFlushedMeetings > 0 || iStoredMeetings > 0) {
							txtStMeetings.setVisibility(View.VISIBLE);
							txtStMeetings.setTextColor(Color.parseColor("#000000"));
						}
					} catch (Exception ex) {
					}
					try {
						iFlushedOtherWork = getTodaysFlushedOtherWork();
						iStoredOtherWork = getTodaysStoredOtherWork();
						String sPushedData = iFlushedOtherWork + " pushed";
						String sRemainingData = iStoredOtherWork + " remaining";
						String sStOrdersInfo = "Other Work: " + sPushedData
								+ ", " + sRemainingData;
						txtStOtherWork.setText(sStOrdersInfo);
						if (iFlushedOtherWork > 0 || iStoredOtherWork > 0) {
							txtStOtherWork.setVisibility(View.VISIBLE);
							txtStOtherWork.setTextColor(Color.parseColor("#000000"));
						}
					} catch (Exception ex) {
					}
				}
			});
		}
	}

	/**
	 * Shared alert used by the menu handlers. Each use replaces the previous reference.
	 */
	AlertDialog alertDialog;

	/**
	 * Progress dialog created by FlushStoredOrderTask. It is null until the first push, which is
	 * why every isShowing call is wrapped in a try.
	 */
	private ProgressDialog dialog;

	/**
	 * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
	 */
	public static final int progress_syncincomplete = 3;

	/**
	 * Holds the sync-incomplete progress dialog built in onCreateDialog.
	 */
	private ProgressDialog dialog3;

	/**
	 * Downloads today's ordered-retailer data and compares it with the orders kept on the device.
	 * Retailers whose items differ, or which are missing from the reply but have an order amount
	 * above zero, are queued again for flushing, and their orders are copied to STOREORDERS keys.
	 */
	public class SyncIncompleteOrders extends AsyncTask<String, String, String> {
		/**
		 * Positions in a '#'-split stored order line that are read as the purchase quantity and
		 * the order amount.
		 */
		int TOTAL_PURCQTY_PER_SCHEME = 3;
		int TOTAL_ORDER_AMOUNT = 8;

		@Override
		protected String doInBackground(String... params) {
			MaproGlobal mg = null;
			String sURLString = "";
			try {
				mg = (MaproGlobal) getApplicationContext();
				String[] retInfo = new String[1];
				retInfo[0] = "";
				Vector<String> ErrorRetailers = new Vector<String>();
				// The user id and password are sent as query parameters. The log line omits the
				// password.
				sURLString = mg.TodaysOrderedRetailerURL + "&uid="
						+ mg.sUserId + "&pwd" + "=" + mg.sPwd;
				Log.i("URL Formed :", "" + mg.TodaysOrderedRetailerURL
						+ "&uid=" + mg.sUserId);
			} catch (Exception e) {
				return "Error Occured while performing Sync Incomplete Orders ";
			}

			// Only the last line of the reply is kept, and anything from "<!DOCTYPE" onwards is
			// cut off. If the stream cannot be opened, rd stays null, and the close below throws
			// to the outer catch, which returns an error text.
			try {
				HttpURLConnection connection = null;
				URL url = new URL(sURLString);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(40000);
				connection.setReadTimeout(40000);

				BufferedReader rd = null;

				try {
					rd = new BufferedReader(new InputStreamReader(
							connection.getInputStream()));
				} catch (Exception e) {

					Log.i("Error creating rd " + e.toString(), "");
				}

				Log.i("hi21234", "hi221434");

				String line1 = "";
				try {
					String line;
					while ((line = rd.readLine()) != null) {
						line1 = line;
					}
				} catch (Exception e) {
					Log.i("Exception Occured",
							"In line1 = rd.readLine()  " + e.toString());
				}

				rd.close();

				Log.i("...line1 ", line1);
				// The cut keeps only the text before any HTML page the server appends. For
				// example, "R1#A|2<!DOCTYPE html..." becomes "R1#A|2".
				int index = line1.toString().indexOf("<!DOCTYPE");
				Log.i("index -- ", String.valueOf(index));
				if (index >= 0) {
					line1 = line1.substring(0, index).trim();
				}
				Log.i("Response for URL", line1);
				String sFullURL = line1;

				Log.i("Response ", sFullURL);
				// The raw reply is stored under STOREINCORDERS before it is parsed, so it is kept
				// even if parsing fails later.
				if (!sFullURL.equals("") && !sFullURL.equals(null)) {
					mg.InitTableWithThis("STOREINCORDERS", sFullURL);

					String[] arURLs = new String[1];
					arURLs[0] = "";
					Vector<String> sFullURLInfo = new Vector<String>();
					// Web entries are separated by '^'. The check is indexOf > 0, so a reply that
					// starts with '^' is treated as a single entry.
					if (sFullURL.indexOf("^") > 0) {
						String[] sInfo = mg.split(sFullURL, "^");
						sFullURLInfo = mg.CreateVectorFromArray(sInfo);
					} else {
						sFullURLInfo.addElement(sFullURL);
					}

					boolean bOrderFound = false;
					// each web entry is compared with the stored orders; after
					// each entry, and once more at the end, stored retailers
					// missing from the web response are queued again
					for (int i = 0; i <= sFullURLInfo.size(); i++) {
						// The extra pass, when i equals the size, skips the comparison and runs
						// only the missing-retailer scan below.
						if (i < sFullURLInfo.size()) {
							try {
								String[] sTempA = mg.split(
										sFullURLInfo.elementAt(i), "#");

								// An entry is the retailer code, optionally followed by "$" and a
								// stored flag that defaults to "1", then '#', then '~'-separated
								// items whose code comes before '|'. For example, "R12$0#A|5~B|2"
								// gives code R12, flag 0 and items A and B.
								String sRId = "";
								String sStoredFlag = "1";
								if (sTempA[0].indexOf("$") > 0) {
									String[] sTempB = mg.split(sTempA[0], "$");
									sRId = sTempB[0];
									sStoredFlag = sTempB[1];
								} else {
									sRId = sTempA[0];
								}
								String[] sTemp1A = mg.split(sTempA[1], "~");

								Vector<String> items = new Vector<String>();

								for (int x = 0; x < sTemp1A.length; x++) {

									String[] sTemp1B = mg.split(sTemp1A[x], "|");

									String temp = sTemp1B[0];
									if (temp != "") {
										try {
											items.addElement(sTemp1B[0]);
										} catch (Exception ex) {

										}
									}
								}

								// The retailer's order index is copied to NEWSTORDINDEX for every
								// web entry, whether or not any difference is found.
								String sIndex = "";
								try {
									sIndex = mg
											.GetContentsGenTable("ORDEREDRETAILERINDEX"
													+ sRId);
									try {
										mg.InitTableWithThis("NEWSTORDINDEX"
												+ sRId, sIndex);
									} catch (Exception e) {

									}
								} catch (Exception e) {

								}
								// Only an index containing '~' after its first character is
								// walked. An index without '~' is not compared at all.
								if (sIndex.indexOf("~") > 0) {
									String[] sIndexInfo = mg.split(sIndex, "~");
									for (int r = 0; r < sIndexInfo.length; r++) {

										String sTempOrder = mg
												.GetContentsGenTable("RETAILERORDER"
														+ sIndexInfo[r] + sRId);
										if (sTempOrder.equals("") || sTempOrder == null) {

										} else {
											String[] sTempOrderInfo = mg
													.split(sTempOrder, "~");

											Vector<String> TempItems = new Vector<String>();
											for (int s = 0; s < sTempOrderInfo.length; s++) {

												String[] sTempOrderInfoInfo = mg.split(
														sTempOrderInfo[s], "#");

												// A local item is listed when both its quantity and
												// its amount are above zero. It is also listed when
												// either field is missing or not a number, because
												// the catch adds it too.
												try {

													if (Double
															.parseDouble(sTempOrderInfoInfo[TOTAL_PURCQTY_PER_SCHEME]) > 0
															&& Double
																	.parseDouble(sTempOrderInfoInfo[TOTAL_ORDER_AMOUNT]) > 0) {
														TempItems
																.addElement(sTempOrderInfoInfo[1]);
													}

												} catch (Exception e) {
													TempItems
															.addElement(sTempOrderInfoInfo[1]);
												}
											}

											// A nonzero CompareTwoVectors result means the local
											// and web item lists differ. The retailer is then put
											// at the front of the flush queue, and this order is
											// stored under STOREORDERS plus the flag plus the
											// code.
											if (mg.CompareTwoVectors(TempItems, items) != 0) {
												mg.PrependRetailerInFlushRET(sRId
														+ "#"
														+ mg.GetNameOfSelectedRetailer(sRId));
												mg.InitTableWithThis("STOREORDERS"
														+ sStoredFlag + sRId,
														sTempOrder);
											}
										}
									}
								}
							} catch (Exception e) {
								Log.i("Err..", e.toString());
							}
						}

						// Runs on every pass, including the extra one. It re-reads
						// OrderedRetailerTBL so that retailers absent from the web reply are
						// checked against their local orders.
						mg.arORetailerInfo = mg
								.ArrayFromString(mg
										.GetContentsGenTable("OrderedRetailerTBL"));
						if (mg.arORetailerInfo != null) {
							if (mg.arORetailerInfo.length > 0) {
								for (int r = 0; r < mg.arORetailerInfo.length; r++) {
									String[] RetInfo = mg
											.split(mg.arORetailerInfo[r], "#");
									// RetailerEntryFoundOnWeb decides absence using the code in
									// field 0 of each local entry.
									if (!mg.RetailerEntryFoundOnWeb(RetInfo[0],
											sFullURLInfo)) {
										bOrderFound = false;

										String[] sIndexInfo = mg
												.ArrayFromString(mg
														.GetContentsGenTable("ORDEREDRETAILERINDEX"
																+ RetInfo[0]));
										for (int y = 0; y < sIndexInfo.length; y++) {
											String sTempOrder = mg
													.GetContentsGenTable("RETAILERORDER"
															+ sIndexInfo[y]
															+ RetInfo[0]);
											if (sTempOrder != "") {
												// an order line with an amount above zero
												try {
													String[] sTempOrderInfo = mg
															.split(sTempOrder, "~");
													for (int m = 0; m < sTempOrderInfo.length; m++) {
														String sAmount;
														try {
															// Blank lines are skipped. A line with fewer than
															// nine '#' fields makes the index lookup throw,
															// which ends the scan of that order.
															if (sTempOrderInfo[m].trim().equals(null)
																	|| sTempOrderInfo[m].trim() == "") {
																continue;
															}
															sAmount = mg.split(
																	sTempOrderInfo[m], "#")[8];
														} catch (Exception e) {
															break;
														}
														try {
															if (Double.parseDouble(sAmount) > 0) {
																bOrderFound = true;
																break;
															}
														} catch (Exception e) {
														}
													}
												} catch (Exception e) {
												}
											}
											if (bOrderFound) {
												break;
											}
										}

										// A missing retailer with a positive amount goes to the
										// front of the flush queue. Its index and every order
										// instance are copied to NEWSTORDINDEX and STOREORDERS
										// keys, so the next flush sends all of them again.
										if (bOrderFound) {
											mg.PrependRetailerInFlushRET(RetInfo[0]
													+ "#" + RetInfo[1]);
											String sIndex1 = mg
													.GetContentsGenTable("ORDEREDRETAILERINDEX"
															+ RetInfo[0]);
											mg.InitTableWithThis(
													"NEWSTORDINDEX"
															+ RetInfo[0],
													sIndex1);
											String[] sIndexInfo1 = mg
													.ArrayFromString(sIndex1);
											for (int q = 0; q < sIndexInfo1.length; q++) {
												String sOrder1 = mg
														.GetContentsGenTable("RETAILERORDER"
																+ sIndexInfo1[q]
																+ RetInfo[0]);
												mg.InitTableWithThis(
														"STOREORDERS"
																+ sIndexInfo1[q]
																+ RetInfo[0],
														sOrder1);
											}
										}
									}
								}
							}
						}
					}
				} else {

					// With an empty reply and no network the task ends with "Error". With a
					// network, every ordered retailer that has an order line above zero is queued
					// again, using the same scan as above.
					if (!mg.isNetworkConnected()) {
						return "Error";
					}

					mg.arORetailerInfo = mg
							.ArrayFromString(mg
									.GetContentsGenTable("OrderedRetailerTBL"));
					if (mg.arORetailerInfo != null) {
						if (mg.arORetailerInfo.length > 0) {
							boolean bOrderFound = false;
							for (int x = 0; x < mg.arORetailerInfo.length; x++) {
								bOrderFound = false;
								String[] RetInfo = mg.split(
										mg.arORetailerInfo[x], "#");

								String[] sIndexInfo = mg
										.ArrayFromString(mg
												.GetContentsGenTable("ORDEREDRETAILERINDEX"
														+ RetInfo[0]));
								for (int y = 0; y < sIndexInfo.length; y++) {
									String sTempOrder = mg
											.GetContentsGenTable("RETAILERORDER"
													+ sIndexInfo[y] + RetInfo[0]);
									if (sTempOrder != "") {
										// an order line with an amount above zero
										try {
											String[] sTempOrderInfo = mg.split(
													sTempOrder, "~");
											for (int r = 0; r < sTempOrderInfo.length; r++) {
												String sAmount;
												try {
													if (sTempOrderInfo[r].trim().equals(null)
															|| sTempOrderInfo[r].trim() == "") {
														continue;
													}
													sAmount = mg.split(
															sTempOrderInfo[r], "#")[8];
												} catch (Exception e) {
													break;
												}
												try {
													if (Double.parseDouble(sAmount) > 0) {
														bOrderFound = true;
														break;
													}
												} catch (Exception e) {
												}
											}
										} catch (Exception e) {
										}
									}
									if (bOrderFound) {
										break;
									}
								}

								if (bOrderFound) {
									mg.PrependRetailerInFlushRET(RetInfo[0]
											+ "#" + RetInfo[1]);
									String sIndex1 = mg
											.GetContentsGenTable("ORDEREDRETAILERINDEX"
													+ RetInfo[0]);
									mg.InitTableWithThis("NEWSTORDINDEX"
											+ RetInfo[0], sIndex1);
									String[] sIndexInfo1 = mg
											.ArrayFromString(sIndex1);
									for (int z = 0; z < sIndexInfo1.length; z++) {
										String sOrder = mg
												.GetContentsGenTable("RETAILERORDER"
														+ sIndexInfo1[z]
														+ RetInfo[0]);
										mg.InitTableWithThis(
												"STOREORDERS"
														+ sIndexInfo1[z]
														+ RetInfo[0],
												sOrder);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i("Exception Occured", "" + e.toString());

				return "Error Occured while performing Sync Incomplete Orders "
						+ e.toString();
			}
			// Reached whether or not any retailer was queued again.
			return "Sync Incomplete Orders Completed Successfully";
		}

		/**
		 * Shows an alert and a toast when the result text contains "error". The progress dialog is
		 * then dismissed by id.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				if (result.trim().contains("error")) {
					AlertDialog errorDialog = new AlertDialog.Builder(StoredItems.this)
							.create();
					errorDialog.setTitle("Alert");
					errorDialog
							.setMessage("Data Connectivity not available. Can not sync the pending orders.");
					errorDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					errorDialog.show();
					Toast.makeText(
							StoredItems.this,
							"Data Connectivity not available. Can not sync the pending orders.",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {

			}

			try {
				dismissDialog(progress_syncincomplete);
			} catch (Exception e) {
				dismissDialog(progress_syncincomplete);
			}

		}

		/**
		 * showDialog leads to onCreateDialog, which builds and shows the non-cancelable progress
		 * dialog before the background work starts.
		 */
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			showDialog(progress_syncincomplete);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}

	/** Compares each stored order with the quantities on the web */
	public class SyncIncompleteOrdersAndNoOrdersNew extends
			AsyncTask<String, String, String> {
		/**
		 * For each retailer in OrderedRetailerTBL and each instance in its ORDEREDRETAILERINDEX
		 * list, it requests GetOrderItemQtysUrl for that retailer and instance and compares the
		 * reply with RETAILERORDER plus instance plus code. It stops at the first instance that
		 * differs. Without a network nothing is done, and the completion text is still returned.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();

				if (mg.isNetworkConnected()) {
					mg.arORetailerInfo = mg
							.ArrayFromString(mg
									.GetContentsGenTable("OrderedRetailerTBL"));
					if (mg.arORetailerInfo != null) {
						if (mg.arORetailerInfo.length > 0) {
							String sURL;

							// bDiffFound is reset after each differing retailer. bSameFound is
							// never reset per retailer or instance, so its last value carries into
							// the next comparison.
							boolean bDiffFound = false;
							boolean bSameFound = false;
							int i;
							String sResponse = "";
							String sNewResponse = "";
							for (i = 0; i < mg.arORetailerInfo.length; i++) {

								String[] sTemp = mg.split(
										mg.arORetailerInfo[i], "#");

								String sIndex = mg
										.GetContentsGenTable("ORDEREDRETAILERINDEX"
												+ sTemp[0]);
								String[] sArIndex = mg
										.ArrayFromString(sIndex);

								// Each instance needs its own request, so a retailer with three
								// instances costs up to three round trips, stopping early at the
								// first difference.
								for (int j = 0; j < sArIndex.length; j++) {
									sURL = mg.GetOrderItemQtysUrl + "&uid="
											+ mg.sUserId + "&pwd" + "="
											+ mg.sPwd + "&retcode" + "="
											+ sTemp[0] + "&instance="
											+ sArIndex[j];
									Log.i("URL Formed :", "" + mg.GetOrderItemQtysUrl
											+ "&uid=" + mg.sUserId + "&retcode="
											+ sTemp[0] + "&instance=" + sArIndex[j]);

									// Holds the reply to restore into sResponse after this
									// instance is compared.
									String sSavedResponse;
									try {

										HttpURLConnection connection = null;

										URL url = new URL(sURL);
										connection = (HttpURLConnection) url
												.openConnection();
										connection.setConnectTimeout(40000);
										connection.setReadTimeout(40000);

										BufferedReader rd = null;

										try {
											rd = new BufferedReader(
													new InputStreamReader(
															connection
																	.getInputStream()));
										} catch (Exception e) {

											Log.i("Error creating rd "
													+ e.toString(), "");
										}

										Log.i("hi21234", "hi221434");

										String line1 = "";
										try {
											String line;
											while ((line = rd.readLine()) != null) {
												line1 = line;
											}
										} catch (Exception e) {
											Log.i("Exception Occured",
													"In line1 = rd.readLine()  "
															+ e.toString());
										}

										rd.close();

										Log.i("ARGT...line1 ", line1);
										int index = line1.toString().indexOf(
												"<!DOCTYPE");
										Log.i("index -- ",
												String.valueOf(index));
										// The reply is cut before any "<!DOCTYPE", as in the other
										// requests, so an appended HTML page is not treated as
										// item data.
										if (index >= 0) {
											sResponse = line1
													.substring(0, index).trim();
										} else {
											sResponse = line1;
										}
										Log.i("Response for URL", sResponse);
										Log.i("Response ;;", sResponse);
										// On success the saved copy equals the new reply, so the
										// exchange at the end of the loop leaves sResponse holding
										// it.
										sSavedResponse = sResponse;
									} catch (Exception ex) {
										// keep the last usable response
										sSavedResponse = sResponse;
										sResponse = sNewResponse;
									}

									// Decides for this instance whether the local order differs
									// from the web.
									boolean bOrderDiffers;
									if (sResponse.equals("")
											|| sResponse.equals(null)) {
										// nothing on the web: differs only if an order is stored here
										bOrderDiffers = mg.GetContentsGenTable(
												"RETAILERORDER"
														+ sArIndex[j]
														+ sTemp[0]).trim().length() > 1;
									} else {
										// Local order lines come from RETAILERORDER, after
										// mg.replaceString turns "^~^~" into "^~". The result is
										// split on '~' into lines.
										String[] StrQty = new String[0];
										try {
											String sRetQty1 = mg
													.GetContentsGenTable("RETAILERORDER"
															+ sArIndex[j] + sTemp[0]);
											sRetQty1 = mg.replaceString(sRetQty1,
													"^~^~", "^~", true);
											if (!(sRetQty1 == null && sRetQty1 == "")) {
												StrQty = mg.split(sRetQty1, "~");
											}
										} catch (Exception ex) {
											Log.i("A...Err...", ex.toString());
										}

										// In each line, field 2 of the '#' split holds the items:
										// one item, or several joined by '^'. Each item is
										// ':'-separated, with its code at position 0 and its
										// quantity at position 3. Lines without a '#' after the
										// first character are skipped.
										for (int k = 0; k < StrQty.length; k++) {
											if (StrQty[k] == "") {
												continue;
											}
											String[] sTempA;
											int iCaretIndex;
											try {
												if (StrQty[k].indexOf("#") <= 0) {
													continue;
												}
												sTempA = mg.split(StrQty[k], "#");
												iCaretIndex = sTempA[2].indexOf("^");
											} catch (Exception ex) {
												Log.i("Err", ex.toString());
												continue;
											}

											// An item is matched against '#'-separated reply
											// entries, each read as code^quantity^flag, comparing
											// code and quantity without regard to case.
											if (iCaretIndex <= 0) {
												// single item line
												try {
													if (sTempA[2].indexOf(":") > 0) {
														String[] sTempA2 = mg
																.split(sTempA[2], ":");
														// A match sets bSameFound and stops. Any
														// non-matching entry containing '^' sets it back to
														// false. The result stays in bSameFound and the
														// outer loop continues, so a later line overrides
														// it.
														if (sResponse.indexOf("#") > 0) {
															String[] sRes = mg
																	.split(sResponse, "#");
															for (int r = 0; r < sRes.length; r++) {
																if (sRes[r].indexOf("^") > 0) {
																	String[] sRes1 = mg
																			.split(sRes[r], "^");
																	String sCode = sRes1[0];
																	String sQty = sRes1[1];
																	if (sTempA2[0].trim()
																			.equalsIgnoreCase(sCode)
																			&& sTempA2[3].trim()
																					.equalsIgnoreCase(sQty)) {
																		bSameFound = true;
																		break;
																	}
																	bSameFound = false;
																}
															}
														}
													}
												} catch (Exception ex) {
													Log.i("Err", ex.toString());
												}
												continue;
											}

											// several items in one line: each must be found on the web
											String[] sTempA1;
											// Splitting on '^' gives one piece per item in the
											// line.
											try {
												sTempA1 = mg.split(sTempA[2], "^");
											} catch (Exception ex) {
												Log.i("Err", ex.toString());
												continue;
											}
											// Marks a line abandoned because of a parse error.
											// Such a line is skipped without deciding the result.
											boolean bLineFailed = false;
											for (int g = 0; g < sTempA1.length; g++) {
												try {
													bSameFound = false;
													if (sTempA1[g].indexOf(":") > 0) {
														String[] sTempA2 = mg
																.split(sTempA1[g], ":");
														if (sResponse.indexOf("#") > 0) {
															String[] sRes = mg
																	.split(sResponse, "#");
															for (int r = 0; r < sRes.length; r++) {
																if (sRes[r].indexOf("^") > 0) {
																	String[] sRes1 = mg
																			.split(sRes[r], "^");
																	String sCode = sRes1[0];
																	String sQty = sRes1[1];
																	// Because && binds tighter than ||, a reply entry
																	// whose third field is "I" matches any item.
																	// Otherwise the code and the quantity must both
																	// match. For example, the entry "X^5^I" matches
																	// every item.
																	if (sRes1[2].trim()
																			.equalsIgnoreCase("I")
																			|| sTempA2[0].trim()
																					.equalsIgnoreCase(sCode)
																			&& sTempA2[3].trim()
																					.equalsIgnoreCase(sQty)) {
																		bSameFound = true;
																		break;
																	}
																}
															}
														}
													}
												} catch (Exception ex) {
													bSameFound = false;
													Log.i("Err", ex.toString());
													bLineFailed = true;
													break;
												}
												// The first unmatched item ends the line. The check
												// after the item loop then ends the whole scan with
												// bSameFound false, so the order counts as
												// different.
												if (!bSameFound) {
													break;
												}
											}
											if (bLineFailed) {
												continue;
											}
											if (!bSameFound) {
												break;
											}
										}
										// If no line was checked, bSameFound keeps its value from
										// the previous instance or retailer, which is false at the
										// very start.
										bOrderDiffers = !bSameFound;
									}

									// After a successful request both variables hold the reply
									// just compared. After a failed one, the previous reply is
									// reused for the comparison.
									sNewResponse = sResponse;
									sResponse = sSavedResponse;
									if (bOrderDiffers) {
										bDiffFound = true;
										break;
									}
								}

								// A differing retailer is put at the front of the flush queue. Its
								// index and every order instance are copied to NEWSTORDINDEX and
								// STOREORDERS keys, then the flag is cleared for the next
								// retailer.
								if (bDiffFound) {

									mg.PrependRetailerInFlushRET(sTemp[0]
											+ "#" + sTemp[1]);
									String sTemprtailerIndex = mg
											.GetContentsGenTable("ORDEREDRETAILERINDEX"
													+ sTemp[0]);
									mg.InitTableWithThis("NEWSTORDINDEX"
											+ sTemp[0], sTemprtailerIndex);
									String[] sArTemprtailerIndex = mg
											.ArrayFromString(sTemprtailerIndex);
									for (int x = 0; x < sArTemprtailerIndex.length; x++) {
										String sTempOrder = mg
												.GetContentsGenTable("RETAILERORDER"
														+ sArTemprtailerIndex[x]
														+ sTemp[0]);
										mg.InitTableWithThis("STOREORDERS"
												+ sArTemprtailerIndex[x]
												+ sTemp[0], sTempOrder);
									}

									bDiffFound = false;
								} else {
									// Set whenever a retailer shows no difference. Nothing in this
									// class clears it.
									mg.bReached = true;
								}
							}

						}
					}

				}
			} catch (Exception ex) {
				return "Error " + ex.toString();
			}
			return "Syncing completed...";

		}

		/**
		 * Shows the same completion toast whatever doInBackground returned. It re-enables the push
		 * button and closes the progress dialog, and a null dialog is caught.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				Toast.makeText(StoredItems.this, "Syncing completed...",
						Toast.LENGTH_LONG).show();

				bPushToServer.setEnabled(true);

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception ex) {
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Replays queued leave requests. TODAYSLEAVES holds URLs joined by "^^~^^". Each URL is
	 * requested, and only those whose last reply line (cut before "<!DOCTYPE") is not "TRUE",
	 * ignoring case, are written back. For example, replies TRUE, FALSE and TRUE leave only the
	 * second URL plus "^^~^^".
	 */
	public class SyncLeaves extends AsyncTask<String, String, String> {

		/**
		 * bCalledFromFlushOrders is set on the background thread and cleared in onPostExecute on
		 * the UI thread, so it stays true for the whole run, including the error returns.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysLeaves = mg
						.GetContentsGenTable("TODAYSLEAVES");

				// When the split gives no entries, the table is left untouched.
				String[] sATodaysLeaves = mg.CreateArrayFromString(sTodaysLeaves,
						"^^~^^");
				if (sATodaysLeaves.length > 0) {
					String sRETAILERINDEXToStore = "";
					// The kept URLs are built up in order and written back only after the loop has
					// finished.
					for (int i = 0; i < sATodaysLeaves.length; i++) {
						String sURLString = sATodaysLeaves[i];
						Log.i("URL Formed for Sync Leaves:", "" + sURLString);

						HttpURLConnection connection = null;
						// Any exception, such as a bad URL, a timeout or a null reader at close,
						// returns at once without rewriting the table. Every URL, including those
						// already accepted in this run, then stays queued and is requested again
						// next time.
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							// Only the last line of the reply survives the read loop. The text
							// from "<!DOCTYPE" onwards is dropped before the check.
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							// Any reply other than TRUE, including an empty one, keeps the URL
							// queued for a later run.
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sATodaysLeaves[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Leaves "
									+ e.toString();
						}
					}
					// Replaces the whole table with the URLs still pending, or with an empty
					// string when all of them were accepted.
					mg.InitTableWithThis("TODAYSLEAVES", sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Leaves ";
			}
			return "Sync Leaves Completed Successfully";
		}

		/**
		 * Clears the flag set at the start, on the UI thread, whatever result was returned.
		 */
		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSHOLIDAYS.
	 */
	public class SyncHolidays extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysLeaves = mg
						.GetContentsGenTable("TODAYSHOLIDAYS");

				String[] sATodaysLeaves = mg.CreateArrayFromString(sTodaysLeaves,
						"^^~^^");
				if (sATodaysLeaves.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sATodaysLeaves.length; i++) {
						String sURLString = sATodaysLeaves[i];
						Log.i("URL Formed for Sync Holidays:", "" + sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sATodaysLeaves[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Holidays "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSHOLIDAYS", sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Holidays ";
			}
			return "Sync Holidays Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSMEETINGS.
	 */
	public class SyncMeetings extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysLeaves = mg
						.GetContentsGenTable("TODAYSMEETINGS");

				String[] sATodaysLeaves = mg.CreateArrayFromString(sTodaysLeaves,
						"^^~^^");
				if (sATodaysLeaves.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sATodaysLeaves.length; i++) {
						String sURLString = sATodaysLeaves[i];
						Log.i("URL Formed for Sync Meetings:", "" + sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sATodaysLeaves[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Meetings "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSMEETINGS", sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Meetings ";
			}
			return "Sync Meetings Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSOTHERWORK. Its log tag
	 * reads "Sync Leaves".
	 */
	public class SyncOtherWork extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysLeaves = mg
						.GetContentsGenTable("TODAYSOTHERWORK");

				String[] sATodaysLeaves = mg.CreateArrayFromString(sTodaysLeaves,
						"^^~^^");
				if (sATodaysLeaves.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sATodaysLeaves.length; i++) {
						String sURLString = sATodaysLeaves[i];
						Log.i("URL Formed for Sync Leaves:", "" + sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sATodaysLeaves[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Other Work "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSOTHERWORK", sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Other Work ";
			}
			return "Sync Other Work Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSUPDATEDCOMPETITORS.
	 */
	public class SyncUpdatedCompetitors extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysOrdRetUrls = mg
						.GetContentsGenTable("TODAYSUPDATEDCOMPETITORS");

				String[] sAURLsTodaysOrdRetUrls = mg.CreateArrayFromString(
						sTodaysOrdRetUrls, "^^~^^");
				if (sAURLsTodaysOrdRetUrls.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sAURLsTodaysOrdRetUrls.length; i++) {
						String sURLString = sAURLsTodaysOrdRetUrls[i];
						Log.i("URL Formed for Sync Updated Competitors:", ""
								+ sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sAURLsTodaysOrdRetUrls[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Updated Competitors "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSUPDATEDCOMPETITORS",
							sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Updated Competitors ";
			}
			return "Sync Updated Competitors Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSCOMPFBS.
	 */
	public class SyncCompetitorFeedbacks extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysOrdRetUrls = mg
						.GetContentsGenTable("TODAYSCOMPFBS");

				String[] sAURLsTodaysOrdRetUrls = mg.CreateArrayFromString(
						sTodaysOrdRetUrls, "^^~^^");
				if (sAURLsTodaysOrdRetUrls.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sAURLsTodaysOrdRetUrls.length; i++) {
						String sURLString = sAURLsTodaysOrdRetUrls[i];
						Log.i("URL Formed for Sync Competitors Feedback:", ""
								+ sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sAURLsTodaysOrdRetUrls[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Competitor Feedback "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSCOMPFBS",
							sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Updated Competitors ";
			}
			return "Sync Competitor Feedbacks Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSDISCRETS. Its log tag reads
	 * "Sync Competitors Feedback".
	 */
	public class SyncDiscontinuedRets extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();

				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysOrdRetUrls = mg.GetContentsGenTable("TODAYSDISCRETS");

				String[] sAURLsTodaysOrdRetUrls = mg.CreateArrayFromString(sTodaysOrdRetUrls,
						"^^~^^");
				if (sAURLsTodaysOrdRetUrls.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sAURLsTodaysOrdRetUrls.length; i++) {
						String sURLString = sAURLsTodaysOrdRetUrls[i];
						Log.i("URL Formed for Sync Competitors Feedback:", ""
								+ sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sAURLsTodaysOrdRetUrls[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Discontinued Retailers "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSDISCRETS", sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Discontinued Retailers ";
			}
			return "Sync Discontinued Retailers Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSUPDATEDRETAILERS.
	 */
	public class SyncUpdatedRetailers extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysOrdRetUrls = mg
						.GetContentsGenTable("TODAYSUPDATEDRETAILERS");

				String[] sAURLsTodaysOrdRetUrls = mg.CreateArrayFromString(
						sTodaysOrdRetUrls, "^^~^^");
				if (sAURLsTodaysOrdRetUrls.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sAURLsTodaysOrdRetUrls.length; i++) {
						String sURLString = sAURLsTodaysOrdRetUrls[i];
						Log.i("URL Formed :", "" + sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response ", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sAURLsTodaysOrdRetUrls[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Updated Retailers "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSUPDATEDRETAILERS",
							sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Updated Retailers ";
			}
			return "Sync Updated Retailers Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSADDEDCOMPETITORS.
	 */
	public class SyncAddedCompetitors extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysOrdRetUrls = mg
						.GetContentsGenTable("TODAYSADDEDCOMPETITORS");

				String[] sAURLsTodaysOrdRetUrls = mg.CreateArrayFromString(
						sTodaysOrdRetUrls, "^^~^^");
				if (sAURLsTodaysOrdRetUrls.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sAURLsTodaysOrdRetUrls.length; i++) {
						String sURLString = sAURLsTodaysOrdRetUrls[i];
						Log.i("URL Formed for Sync Added Competitors:", ""
								+ sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sAURLsTodaysOrdRetUrls[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Added Competitors "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSADDEDCOMPETITORS",
							sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Updated Retailers ";
			}
			return "Sync Added Competitors Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSADDEDRETAILERS. Here the
	 * flag is set after the scratch array is made, which changes nothing about the order of the
	 * requests.
	 */
	public class SyncAddedRetailers extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				String[] retInfo = new String[1];
				retInfo[0] = "";
				mg.bCalledFromFlushOrders = true;
				String sTodaysOrdRetUrls = mg
						.GetContentsGenTable("TODAYSADDEDRETAILERS");

				String[] sAURLsTodaysOrdRetUrls = mg.CreateArrayFromString(
						sTodaysOrdRetUrls, "^^~^^");
				if (sAURLsTodaysOrdRetUrls.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < sAURLsTodaysOrdRetUrls.length; i++) {
						String sURLString = sAURLsTodaysOrdRetUrls[i];
						Log.i("URL Formed :", "" + sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += sAURLsTodaysOrdRetUrls[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Added Retailers "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSADDEDRETAILERS",
							sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Added";
			}
			return "Sync Added Retailers Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;

			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSNOORDERS.
	 */
	public class SyncNoOrders extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysOrdRetUrls = mg
						.GetContentsGenTable("TODAYSNOORDERS");

				String[] saTodaysOrderRetUrls = mg.CreateArrayFromString(
						sTodaysOrdRetUrls, "^^~^^");
				if (saTodaysOrderRetUrls.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < saTodaysOrderRetUrls.length; i++) {
						String sURLString = saTodaysOrderRetUrls[i];
						Log.i("URL Formed for Sync No Orders :", "" + sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += saTodaysOrderRetUrls[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync No Orders "
									+ e.toString();
						}

					}
					mg.InitTableWithThis("TODAYSNOORDERS", sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync No Orders ";
			}
			return "Sync No Orders Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Same replay pattern as SyncLeaves, over the URLs queued in TODAYSORDERLATLONS.
	 */
	public class SyncOrderLatLons extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;
				String[] retInfo = new String[1];
				retInfo[0] = "";
				String sTodaysOrdRetUrls = mg
						.GetContentsGenTable("TODAYSORDERLATLONS");

				String[] saTodaysOrderRetUrls = mg.CreateArrayFromString(
						sTodaysOrdRetUrls, "^^~^^");
				if (saTodaysOrderRetUrls.length > 0) {
					String sRETAILERINDEXToStore = "";
					for (int i = 0; i < saTodaysOrderRetUrls.length; i++) {
						String sURLString = saTodaysOrderRetUrls[i];
						Log.i("URL Formed for Sync Order Lat Lon:", ""
								+ sURLString);

						HttpURLConnection connection = null;
						try {
							URL url = new URL(sURLString);
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(40000);
							connection.setReadTimeout(40000);

							BufferedReader rd = null;

							try {
								rd = new BufferedReader(new InputStreamReader(
										connection.getInputStream()));
							} catch (Exception e) {

								Log.i("Error creating rd " + e.toString(), "");
							}

							Log.i("hi21234", "hi221434");

							String line1 = "";
							try {
								String line;
								while ((line = rd.readLine()) != null) {
									line1 = line;
								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"In line1 = rd.readLine()  "
												+ e.toString());
							}

							rd.close();

							Log.i("AddResponseGenTable...line1 ", line1);
							int index = line1.toString().indexOf(
									"<!DOCTYPE");
							Log.i("index -- ", String.valueOf(index));
							if (index >= 0) {
								line1 = line1.substring(0, index).trim();
							}
							Log.i("Response for URL", line1);
							Log.i("Response for further Use", line1);
							if (!line1.equalsIgnoreCase("TRUE")) {
								sRETAILERINDEXToStore += saTodaysOrderRetUrls[i]
										+ "^^~^^";
							}
						} catch (Exception e) {
							Log.i("Exception Occured", "" + e.toString());

							return "Error Occured while Sync Order Lat Lon "
									+ e.toString();
						}
					}
					mg.InitTableWithThis("TODAYSORDERLATLONS",
							sRETAILERINDEXToStore);
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync Order Lat Lon ";
			}
			return "Sync Order Lat Lon Completed Successfully";
		}

		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);

		}
	}

	/**
	 * Compares the server's count of today's no-orders for the route with the number of entries in
	 * NoOrderRetailerTBL. When the two differ, every local no-order retailer is appended to the
	 * no-order flush queue. The fields keep the counts and the URL on the task instance, so a new
	 * instance is needed for each run, as AsyncTask requires anyway.
	 */
	public class SyncNoOrdersAsCountMismatch extends AsyncTask<String, String, String> {

		String sCountNoOrdersOnWeb = "";
		String sCountNoOrdersOnMobile = "";
		String sNewStr = "";
		String[] sTempA = null;
		String[] sLocalNoOrders = null;
		String sUrlToFire = "";

		/**
		 * The flag stays set until onPostExecute clears it on the UI thread, including when an
		 * error text is returned.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				MaproGlobal mg = (MaproGlobal) getApplicationContext();
				mg.bCalledFromFlushOrders = true;

				/** Compare the No Orders Count that we are having and get it from web */
				sUrlToFire = mg.GetTodaysNoOrderCountURL + "&uid=" + mg.sUserId + "&pwd"
						+ "=" + mg.sPwd + "&routecode" + "=" + mg.gRouteCode;

				// The last reply line, cut before "<!DOCTYPE", is taken as the web count. A
				// request failure returns its own error text before any local data is read.
				HttpURLConnection connection = null;
				try {
					URL url = new URL(sUrlToFire);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(40000);
					connection.setReadTimeout(40000);

					BufferedReader rd = null;

					try {
						rd = new BufferedReader(new InputStreamReader(connection
								.getInputStream()));
					} catch (Exception e) {
						Log.i("Error creating rd " + e.toString(), "");
					}

					Log.i("hi21234", "hi221434");

					String line1 = "";
					try {
						String line;
						while ((line = rd.readLine()) != null) {
							line1 = line;
						}
					} catch (Exception e) {
						Log.i("Exception Occured",
								"In line1 = rd.readLine()  " + e.toString());
					}

					rd.close();

					Log.i("...line1 ", line1);
					int index = line1.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(index));
					if (index >= 0) {
						line1 = line1.substring(0, index).trim();
					}
					Log.i("Response for URL", line1);
					sCountNoOrdersOnWeb = line1;
				} catch (Exception e) {
					Log.i("Exception Occured", "" + e.toString());
					return "Error Occured while Getting NoOrder Count o web"
							+ e.toString();
				}

				// The local count is the number of entries in NoOrderRetailerTBL.
				sLocalNoOrders = mg.ArrayFromString(mg
						.GetContentsGenTable("NoOrderRetailerTBL"));

				if (sLocalNoOrders != null) {
					sCountNoOrdersOnMobile = String
							.valueOf(sLocalNoOrders.length);
				}

				// Both counts go through Integer.parseInt. A reply that is not a number, or a null
				// local array that leaves the mobile count as "", throws, and the outer catch
				// returns the generic error text. For example, web "3" and 5 local entries appends
				// all 5.
				if (Integer.parseInt(sCountNoOrdersOnMobile) != Integer
						.parseInt(sCountNoOrdersOnWeb)
						&& sLocalNoOrders != null) {
					if (sLocalNoOrders.length > 0) {
						for (int i = 0; i < sLocalNoOrders.length; i++) {
							// Each entry contributes its first two '#' fields, the code and the
							// name. An entry that splits into fewer than two fields throws and
							// stops the run, leaving the entries already appended in the queue.
							sTempA = mg.split(sLocalNoOrders[i], "#");

							mg.AppendRetailerInNOOrderFlushRET(sTempA[0]
									+ "#" + sTempA[1]);
						}
					}
				}

			} catch (Exception e) {
				return "Error Occured while performing Sync No Orders ";
			}
			return "Sync No Orders Completed Successfully";
		}

		/**
		 * Only clears the flag. The result text is not shown to the user.
		 */
		@Override
		protected void onPostExecute(String result) {
			MaproGlobal mg = ((MaproGlobal) getApplicationContext());
			mg.bCalledFromFlushOrders = false;
			super.onPostExecute(result);

		}
	}

}
