package com.example.maprofire;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.field.connekt.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MenuListAdv extends Activity implements View.OnClickListener {
	String sDate = "";
	boolean bProceed = true;
	int selectedTabIndex = 1;
	boolean FlushStoredOrder = false;
	
	private Runnable FlushStoredOrderTask = new Runnable() {
		public void run() {
			Intent LocService = new Intent(
					com.example.maprofire.MenuListAdv.this,
					com.example.maprofire.FlushService.class);
			startService(LocService);
		}
	};

	/**
	 * Counts entries of FLUSTOUTSTANDINGBILLTBL split on "~", skipping blank ones. Any exception
	 * returns the count reached so far.
	 */
	public int getOutStandingBillsCount() {
		int finalval = 0;
		String[] BillAry = null;
		MaproGlobal gb = ((MaproGlobal) getApplicationContext());
		try {
			String BillOutStandString = gb
					.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL");
			if (BillOutStandString.equals(null) || BillOutStandString.trim().equals("")) {
				return 0;
			} else {
				BillAry = gb.split(BillOutStandString, "~");
				for (int i = 0; i < BillAry.length; i++) {
					if (!BillAry[i].equals(null) && !BillAry[i].trim().equals(""))
						finalval = finalval + 1;
				}
			}
		} catch (Exception ex) {

		}
		return finalval;
	}

	/**
	 * With "~" the count is the number of split pieces, blanks included, unlike
	 * getOutStandingBillsCount. A single record with no "~" counts as 1 only if it contains
	 * "&srno=". The table read is outside the try, so its exceptions reach the caller.
	 */
	public int getRecordCountCompFBs() {
		int finalval = 0;
		String[] CompFBMsgAry = { "" };
		MaproGlobal gb = ((MaproGlobal) getApplicationContext());
		String CompFBString = gb.GetContentsGenTable("STORECOMPFEEDBACK");
		try {
			if (CompFBString.indexOf("~") >= 0) {
				CompFBMsgAry = gb.split(CompFBString, "~");
				finalval = CompFBMsgAry.length;
			} else if (CompFBString.indexOf("&srno=") >= 0) {
				finalval = 1;
			}

		} catch (Exception ex) {

		}
		return finalval;
	}

	@Override
	public void onBackPressed() {
		try {
			final MaproGlobal gb = ((MaproGlobal) getApplicationContext());

			new AlertDialog.Builder(this).setTitle("Really Exit?")
					.setMessage("Are you sure you want to exit?")
					.setNegativeButton(android.R.string.no, null)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							// Order on confirm: normal back handling, then the first process whose
							// name contains "ConnektApp" is passed to restartPackage, then the
							// task stack is closed, and finally System.exit ends the process.
							MenuListAdv.super.onBackPressed();
							final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
							List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

							for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {

								if (runningAppProcessInfo.processName.contains("ConnektApp")) {
									am.restartPackage(runningAppProcessInfo.processName);
									break;
								}

							}
							// finishAffinity exists only from API 16. Older devices rely on finish
							// and System.exit.
							if (Build.VERSION.SDK_INT >= 16) {
								finishAffinity();
							}
							finish();
							System.exit(0);

						}
					}).create().show();

		}

		catch (Exception ex) {
		}
	}
	
	/**
	 * Only for retailer login. Tab 1 shows the three retailer items, tabs 0 and 2 hide them, and
	 * other indexes leave them as they are.
	 */
	@Override
	  public boolean onPrepareOptionsMenu(Menu menu) {
		final MaproGlobal gb = ((MaproGlobal) getApplicationContext());
		if (gb.gRetailerLogin) {
			try {
				MenuItem RefreshForRetailer = menu
						.findItem(R.id.capture_selfie);
				MenuItem RefreshForRetailerLocal = menu
						.findItem(R.id.btnRefreshForRetailer);
				MenuItem CheckDBForRetailer = menu
						.findItem(R.id.btnCheckDataBuffers_Retailer);
				if (selectedTabIndex == 0) {
					RefreshForRetailer.setVisible(false);
					RefreshForRetailerLocal.setVisible(false);
					CheckDBForRetailer.setVisible(false);

				} else if (selectedTabIndex == 1) {
					RefreshForRetailer.setVisible(true);
					RefreshForRetailerLocal.setVisible(true);
					CheckDBForRetailer.setVisible(true);

				} else if (selectedTabIndex == 2) {
					RefreshForRetailer.setVisible(false);
					RefreshForRetailerLocal.setVisible(false);
					CheckDBForRetailer.setVisible(false);

				}
			} catch (Exception e) {
				Log.i("Exception Occured",
						"While preparing menu  " + e.toString());
			}
		}
	    return super.onPrepareOptionsMenu(menu);
	  }
	
	/**
	 * For retailer login, retailer_main_meu is inflated only on tab 1, and tab 0 returns with an
	 * empty menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		final MaproGlobal gb = ((MaproGlobal) getApplicationContext());
		if (gb.gRetailerLogin) {
			if (selectedTabIndex == 0) {
				return true;
			}
			if (selectedTabIndex == 1) {
				mi.inflate(R.menu.retailer_main_meu, menu);
			} else if (selectedTabIndex == 0) {
				return true;
			}
		} else {
			try {
				MenuItem verifydata = menu.findItem(R.id.verifyorderdata);
				String VerifyBeforeDayColse = gb
						.GetContentsGenTable("VERIFYBEFOREDAYCLOSE");
				// verifyorderdata is shown only when VERIFYBEFOREDAYCLOSE is "true" after
				// trimming, ignoring case.
				if (VerifyBeforeDayColse.trim().equalsIgnoreCase("true")) {
					verifydata.setVisible(true);

				} else {
					verifydata.setVisible(false);
				}
			}

			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		try {
			// Switch AllowStoreVisitSequence Logic
			String tempIsStoreVisitSequence = gb
					.GetContentsGenTable("AllowStoreVisitSequence");
			if (tempIsStoreVisitSequence != "") {
				MenuItem MT_retailerSeq = menu.findItem(R.id.mt_retailerseq);
				// The visit-sequence item is shown only for business category "M" with
				// AllowStoreVisitSequence "y".
				if (gb.gSalesPersonBusinessCategory.trim().equalsIgnoreCase("M")
						&& tempIsStoreVisitSequence.trim()
								.equalsIgnoreCase("y"))
				{
					MT_retailerSeq.setVisible(true);
				} else {
					MT_retailerSeq.setVisible(false);
					
				}
			}

			// For Displaying Usersrouteplan.
			MenuItem UserRoutePlan = menu.findItem(R.id.userrouteplan);
			String ShowUserRoutePlan = gb
					.GetContentsGenTable("ShowUserRoutePlan");
			// The item may be absent from the menu, hence the null check. It is shown only for "y"
			// and category "M".
			if (UserRoutePlan != null && ShowUserRoutePlan != "") {
				if (ShowUserRoutePlan.trim().equalsIgnoreCase("y")
						&& gb.gSalesPersonBusinessCategory.trim()
								.equalsIgnoreCase("M")) {
					UserRoutePlan.setVisible(true);

				} else {
					UserRoutePlan.setVisible(false);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns <external storage>/connekt/ImgName, creating the folder if missing but not the file.
	 * It returns null on any exception. "selfie_img.jpg" is a fixed name, so each capture targets
	 * the same path.
	 */
	protected File CreateDirForImages(String ImgName) {
		String sImgName = ImgName;

		String connectDir = "";
		File rootDir = null;
		try {
			String imgFileName = sImgName;
			File outputFile = null;

			// create the connekt folder on external storage if it is missing
			File sdCard = Environment.getExternalStorageDirectory();

			String strPath = sdCard.getPath();
			connectDir = "connekt";
			File connectDirectory = new File(strPath, connectDir);
			if (!connectDirectory.exists())
				connectDirectory.mkdirs();

			outputFile = new File(connectDirectory.getAbsolutePath()
					+ File.separator + imgFileName);

			return outputFile;

		} catch (Exception ex) {

		}
		return rootDir;
	}

	
		/**
		 * Most items start a screen by action string and then finish this one. Any exception
		 * escaping the switch still reports the item as handled.
		 */
		@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			File outputFile;
			final MaproGlobal gb = ((MaproGlobal) getApplicationContext());
		try {
			
			switch (item.getItemId()) {

			case R.id.checkdatabuffers:
				Intent gotoStoredItems = new Intent(
						"com.example.mapro.StoredItems");
				startActivity(gotoStoredItems);
				finish();
				return true;
			case R.id.btnRefreshForRetailer:
				// The flag is set first, and the service starts 100 ms later on the main thread's
				// Handler.
				gb.FlushStoredOrder = true;
				new Handler().postDelayed(FlushStoredOrderTask, 100);
				return true;

			case R.id.btnCheckDataBuffers_Retailer:
				Intent gotoStoredItemsRetailer = new Intent(
						"com.example.mapro.StoredItems");
				startActivity(gotoStoredItemsRetailer);
				finish();
				return true;

			case R.id.verifyorderdata:
				// sAct is set before the task starts.
				gb.sAct = "SyncIncompleteOrders";
				new SyncIncompleteOrders().execute();
				return true;
			case R.id.nomarketactivity:
				Intent nomarket = new Intent("com.example.mapro.NoMarketActivity");
				startActivity(nomarket);		
				finish();
				return true;
				
			case R.id.sendreportsms:
				Toast.makeText(getApplicationContext(),
						"Please wait.... Getting SMS Data from Server...",
						Toast.LENGTH_LONG).show();
				gb.SendTotalOrderAmtSMS_UrlOutput();
				return true;
			case R.id.downloadmarketdata:
				Intent gotoMarketData = new Intent(
						"com.example.mapro.MarketData");
				startActivity(gotoMarketData);
				finish();
				return true;
			case R.id.userrouteplan:
				Intent gotoUserRoutePlan = new Intent(
						"com.example.mapro.UserRoutePlan");
				startActivity(gotoUserRoutePlan);
				finish();
				return true;

			case R.id.createmyroute:
				Intent gotoCreateRoute = new Intent(
						"com.example.mapro.CreateRoute");
				startActivity(gotoCreateRoute);
				finish();
				return true;
			case R.id.pendingdelivery:
				Intent gotoPendingInvoice = new Intent(
						"com.example.mapro.PendingInvoices");
				startActivity(gotoPendingInvoice);
				finish();
				return true;
				
			case R.id.salespersonhistory:
				Intent gotoSalesPersonHistory = new Intent(
						"com.example.mapro.SalesPersonHistory");
				startActivity(gotoSalesPersonHistory);
				finish();
				return true;
			case R.id.mt_retailerseq:
				Intent gotoMT_SequenceVisit = new Intent(
						"com.example.mapro.ModernTrade_RouteList");
				startActivity(gotoMT_SequenceVisit);
				finish();
				return true;

			case R.id.todaysgreetings:
				CreateBirthdayList();
				Intent gotoDisplayBirthdayList = new Intent(
						"com.example.mapro.DisplayBirthdayList");
				startActivity(gotoDisplayBirthdayList);
				finish();
				return true;

			case R.id.notificationsettings:
				Intent gotoNotificationSettings = new Intent(
						"com.example.mapro.NotificationSettings");
				startActivity(gotoNotificationSettings);
				Toast.makeText(this, "Notifications and Other Settings",
						Toast.LENGTH_LONG).show();
				finish();
				return true;
			case R.id.capture_selfie:
				try {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					PackageManager mypackagemanager = getPackageManager();
					boolean HAS_FRONT_CAMERA = mypackagemanager
							.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
					boolean HAS_CAMERA = mypackagemanager
							.hasSystemFeature(PackageManager.FEATURE_CAMERA);
					// The camera-facing extra 1 is added only when a front camera exists.
					if (HAS_FRONT_CAMERA) {
						intent.putExtra("android.intent.extras.CAMERA_FACING",
								1);
					}

					// If the helper returns null, getAbsolutePath throws, the catch below swallows
					// it, and no camera opens.
					outputFile = CreateDirForImages("selfie_img.jpg");
					String outputfilestr1 = "";
					String outputfilestr = outputFile.getAbsolutePath();

					int k = outputfilestr.lastIndexOf(File.separator);
					outputfilestr1 = outputfilestr.substring(0, k);
					// The authority passed to FileProvider must match a provider declared in the
					// manifest, or getUriForFile throws. The result returns with request code 1.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							FileProvider.getUriForFile(MenuListAdv.this, "com.field.connekt.provider", outputFile));
					
					startActivityForResult(intent, 1);

				} catch (Exception ex) {

				}

				return true;
			case R.id.dayclose:
				try {
					if (gb.gDoNotAllowToCloseDayIfOutletsArePending) {
						String RetTblStr = gb.GetContentsGenTable("PendingRetailerTBL");
						String[] RetTblAry = gb.ArrayFromString(RetTblStr);
						if (RetTblAry != null && RetTblAry.length > 0) {
							// bProceed is an instance field that nothing here sets back to true.
							// The OK button starts a fresh MenuListAdv, which begins with it true.
							bProceed = false;
							AlertDialog ad = new AlertDialog.Builder(
									MenuListAdv.this).create();
							ad.setTitle("DayClose");
							ad.setMessage("Before closing the day, please enter Order or NoOrder for all the outlets to visit today.");
							ad.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											Intent gotoriskPotential = new Intent(
													"com.example.mapro.MenuListAdv");
											startActivity(gotoriskPotential);
											finish();
										}
									});
							ad.show();
						}
					}
				} catch (Exception ex) {
					Log.i("Error...", ex.toString());
				}
				try {
					if (bProceed) {
						gb.SelfieT = "E";
						// The category is reloaded from SALESPERSONBUSINESSCAT when it is blank,
						// before the selfie rule is checked.
						if (gb.gSalesPersonBusinessCategory.trim().equals(""))
						{
							gb.gSalesPersonBusinessCategory = gb
									.GetContentsGenTable("SALESPERSONBUSINESSCAT");
						}
						// A selfie is required when gSelfieCompulsary contains the category as a
						// substring. For example "MG" matches "M". If the category is still blank,
						// indexOf("") is 0, so any non-blank setting requires a selfie.
						if (!gb.gSelfieCompulsary.trim().equals("")
								&& gb.gSelfieCompulsary.trim().indexOf(gb.gSalesPersonBusinessCategory) != -1) {
							Intent myintent = new Intent(this,
									com.example.maprofire.Selfie.class);
							myintent.putExtra("SelfieT",
									gb.SelfieT);
							startActivity(myintent);
							finish();
						} else {
							// When no selfie is needed, DailySales is told it was opened from day
							// close.
							gb.sDailySalesCalledFrom = "CloseDay";
							Intent gotoSalescheck = new Intent(
									"com.example.mapro.DailySales");
							startActivity(gotoSalescheck);
							finish();
						}
					}
				} catch (Exception ex) {
				}
				return true;
			case R.id.clearActivityLog:
				try {
					gb.DeleteFile(gb.ActivityLog);
				} catch (Exception ex) {
					Log.i("ErrDropping ActivityLog", ex.toString());
				}
				// continues into the repair confirmation below
			case R.id.cmdrepair:
                      try
                      {                 
                       	gb.strWarning="Are you sure you want to repair? ";                  
   						ShowConfirmationForReset("",gb.strWarning); 
						return true;
                      }
                        catch(Exception ex)
                        {
                        	
                        }
				return true;

			default:
				return super.onOptionsItemSelected(item);
			}

		} catch (Exception ex) {
			return true;
		}
		
	}
	/**
	 * The name is wspl_selfie_<retailer code>_<timestamp>.png. As a side effect the sDate field is
	 * overwritten.
	 */
	protected File CreateDirForImages() {

		String connectDir = "";
		File rootDir = null;
		final MaproGlobal gb = ((MaproGlobal) getApplicationContext());
		try {
			
			String imgFileName = "";
			File outputFile = null;

			// create the connekt folder on external storage if it is missing
			File sdCard = Environment.getExternalStorageDirectory();
			String strPath = sdCard.getPath();
			connectDir = "connekt";
			File connectDirectory = new File(strPath, connectDir);
			if (!connectDirectory.exists())
				connectDirectory.mkdirs();

			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			// Calendar.HOUR is the 12-hour clock, so 2 AM and 2 PM give the same hour. MONTH is
			// zero-based, hence the +1. There is no zero padding: 14:07:09 on the 5th of month
			// index 2 gives "5-3-<year>-2-7-9".
			int hour = cal.get(Calendar.HOUR);
			int minutes = cal.get(Calendar.MINUTE);
			int seconds = cal.get(Calendar.SECOND);
			sDate = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-"
					+ String.valueOf(year) + "-" + String.valueOf(hour) + "-"
					+ String.valueOf(minutes) + "-" + String.valueOf(seconds);

			imgFileName = "wspl_selfie_" + gb.sSelectedRetailerCode + "_"
					+ sDate + ".png";

			outputFile = new File(connectDirectory.getAbsolutePath()
					+ File.separator + imgFileName);

			return outputFile;

		} catch (Exception ex) {

		}
		return rootDir;
	}
	
	/**
	 * The name holds only the day, so a second selfie of the same type on the same day reuses the
	 * same path. Unlike the sibling helpers there is no try, so exceptions reach the caller.
	 * SelfieFor "M" gives selfie_M_, and any other value gives selfie_E_.
	 */
	protected File CreateDirForSelfies() {

		String connectDir = "";

		final MaproGlobal gb = ((MaproGlobal) getApplicationContext());

		String imgFileName;
		File outputFile = null;

		// create the connekt folder on external storage if it is missing
		File sdCard = Environment.getExternalStorageDirectory();
		String strPath = sdCard.getPath();
		connectDir = "connekt";
		File connectDirectory = new File(strPath, connectDir);
		if (!connectDirectory.exists())
			connectDirectory.mkdirs();

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		sDate = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-"
				+ String.valueOf(year);

		if (gb.SelfieFor.trim().equalsIgnoreCase("M"))
			imgFileName = "selfie_M_" + gb.sUserId + "_salesPerson_"
					+ sDate + ".png";
		else
			imgFileName = "selfie_E_" + gb.sUserId + "_salesPerson_"
					+ sDate + ".png";

		outputFile = new File(connectDirectory.getAbsolutePath()
				+ File.separator + imgFileName);

		return outputFile;
	}

	protected File CreateDirForBikeMeterPhotos() {
		String connectDir = "";
		File rootDir = null;
		final MaproGlobal gb = ((MaproGlobal) getApplicationContext());
		try {

			String imgFileName = "";

			File outputFile = null;

			// create the connekt folder on external storage if it is missing
			File sdCard = Environment.getExternalStorageDirectory();

			String strPath = sdCard.getPath();
			connectDir = "connekt";
			File connectDirectory = new File(strPath, connectDir);
			if (!connectDirectory.exists())
				connectDirectory.mkdirs();

			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			int hour = cal.get(Calendar.HOUR);
			int minutes = cal.get(Calendar.MINUTE);
			int seconds = cal.get(Calendar.SECOND);
			sDate = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-"
					+ String.valueOf(year) + "-" + String.valueOf(hour) + "-"
					+ String.valueOf(minutes) + "-" + String.valueOf(seconds);

			// The name is meter_<user id>_<timestamp>.png, with the same 12-hour and no-padding
			// format as above.
			imgFileName = "meter_" + gb.sUserId + "_" + sDate + ".png";
			outputFile = new File(connectDirectory.getAbsolutePath()
					+ File.separator + imgFileName);
			return outputFile;

		} catch (Exception ex) {

		}
		return rootDir;
	}

	public void CreateBirthdayList() {

		final MaproGlobal gb = ((MaproGlobal) getApplicationContext());
		final Calendar c = Calendar.getInstance();

		StringBuilder sb = new StringBuilder();
		String sDate;
		String[] ClstrRouteAry;
		try {
			String ClstrRoutes = gb.GetContentsGenTable("CLUSTROUTESTBL");
			// An empty CLUSTROUTESTBL returns before the reset below, so RetailerBirthdayList
			// keeps its previous contents and BIRTHDAYTBL is left unchanged.
			if (ClstrRoutes == null || ClstrRoutes.equals(""))
				return;

			String CurrentDate = String.valueOf(c.get(Calendar.DATE)) + "-"
					+ String.valueOf(c.get(Calendar.MONTH) + 1) + "-"
					+ String.valueOf(c.get(Calendar.YEAR));
			// Birthdays are matched on "day-month" without padding, e.g. "5-3", against the value
			// GetRetailerBirthDay derives from field 12.
			sDate = String.valueOf(c.get(Calendar.DATE)) + "-"
					+ String.valueOf(c.get(Calendar.MONTH) + 1);
			// The list is reset here, and rebuilt from BIRTHDAYTBL at the end when that read is
			// non-null.
			gb.RetailerBirthdayList = new ArrayList<String>();

			ClstrRouteAry = gb.split(ClstrRoutes, "~");
		} catch (Exception e) {
			Log.i("Exception ", e.toString());
			return;
		}
		String sRetBirthDay, routeName, retCode, retName, retAdd, retOwner, retContact, retailerList;
		String[] cols, RetailerRoutes;
		for (int r = 0; r < ClstrRouteAry.length; r++) {
			// a failure in one route is logged and the remaining routes are still scanned
			try {
				if (ClstrRouteAry[r] != null && !ClstrRouteAry[r].equals("")) {
					cols = gb.split(ClstrRouteAry[r], "|");
					retailerList = gb.GetContentsGenTable("route" + cols[0]);
					// Each route entry is "code|name". The retailer list comes from the table
					// "route" + code, and an entry without a name column throws and is skipped.
					routeName = cols[1];
					if (retailerList == null || retailerList.equals(""))
						continue;
					RetailerRoutes = gb.split(retailerList, "~");

					for (int i = 0; i < RetailerRoutes.length; i++) {
						if (RetailerRoutes[i] == null
								|| RetailerRoutes[i].equals(""))
							continue;
						
						// Each retailer record needs at least 17 "#" fields, since indexes 0 to 16
						// are read. A shorter record throws, and the rest of that route is skipped
						// by the outer catch.
						sRetBirthDay = GetRetailerBirthDay(gb.split( RetailerRoutes[i],"#")[12]);
						retCode =  gb.split(RetailerRoutes[i], "#")[0];
						retName =  gb.split(RetailerRoutes[i], "#")[16];
						retAdd = gb.split(RetailerRoutes[i], "#")[3];
						retOwner =  gb.split(RetailerRoutes[i], "#")[11];
						retContact =  gb.split(RetailerRoutes[i], "#")[9];
						String retailerDCODE = gb.split(RetailerRoutes[i], "#")[10];
						String retailerTIN = gb.split(RetailerRoutes[i], "#")[1];

						if (sDate.equals(sRetBirthDay)) {
							sb.append(routeName + "#" + retailerTIN + "#"
									+ retCode + "#" + retName + "#" + retAdd
									+ "#" + retOwner + "#" + retContact
									+ "#" + retailerDCODE + "#temp" + "~");
							gb.RetailerBirthdayList
									.add(routeName + "#" + retailerTIN + "#"
											+ retCode + "#" + retName + "#"
											+ retAdd + "#" + retOwner + "#"
											+ retContact + "#" + retailerDCODE + "#temp"+ "~");
						}
					}
				}
			} catch (Exception e) {
				Log.i("Exception.... ", e.toString());
			}
		}
		try {
			String StrBirthday = sb.toString();
			// The whole table is replaced. It becomes empty when nobody matches, and the list is
			// then rebuilt from what was stored.
			gb.InitTableWithThis("BIRTHDAYTBL", StrBirthday);
			//check
			String strBirthdays = gb.GetContentsGenTable("BIRTHDAYTBL");
			if (strBirthdays != null) {
				gb.RetailerBirthdayList = gb.CreateArrayListFromString(
						strBirthdays, "~");
			}
		} catch (Exception e) {
			Log.i("Exception ", e.toString());
		}
	}

	
}
