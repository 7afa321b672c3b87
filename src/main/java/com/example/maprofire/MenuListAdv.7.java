package com.example.maprofire;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.field.connekt.R;
import java.io.File;
import java.util.ArrayList;

public class MenuListAdv extends Activity implements View.OnClickListener {

	/**
	 * Shows a Yes/No dialog with the given message. Only Yes wipes local data. No only writes a
	 * log line and leaves everything as it was.
	 */
	public void ShowConfirmationForReset(String title,
			String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			// The dialog cannot be closed with Back or an outside tap. The user has to answer Yes
			// or No.
			builder.setCancelable(false);
			builder.setNegativeButton(
					android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.i("In Confirmation OK", "No Clicked");
						}
					});
			builder.setPositiveButton(
					android.R.string.yes, new DialogInterface.OnClickListener() {
						// This runs later on the UI thread, after ShowConfirmationForReset has
						// returned. The outer try/catch therefore does not cover anything thrown
						// in this handler. A throw in a step with no try of its own ends the
						// handler before the later steps and the jump to the home screen.
						public void onClick(DialogInterface dialog, int which) {
							// This cast only works while the app's Application class is
							// MaproGlobal. Any other class makes it throw ClassCastException.
							MaproGlobal global = (MaproGlobal) getApplicationContext();
							Log.i("In Confirmation..Yes",
									global.sCalledConfFrom);
							Log.i("Started Repair Activity", "1");

							// Index record stores and the cache are cleared before any table file,
							// each by a single call with no try.
							global.DeleteAllIndexRecordStores();
							MaproGlobal.deleteCache(getApplicationContext());

							// FLUSH DATA TABLES
							try {
								global
										.DeleteFile(global.ActivityLog);
							} catch (Exception err) {
								Log.i("ED ActivityLog", err.toString());
							}
							// Each table gets its own try, so a failure is logged under its own
							// tag and the reset goes on to the next table. Writing an empty string
							// clears the contents under that name.
							try {
								global.WriteContentsToFile(
										"PendingRetailerTBL", "");
							} catch (Exception err) {
								Log.i("ED PendingRetailerTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"OrderedRetailerTBL", "");
							} catch (Exception err) {
								Log.i("ED OrderedRetailerTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"NoOrderRetailerTBL", "");
							} catch (Exception err) {
								Log.i("ED NoOrderRetailerTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"RETAILERROUTESTBL", "");
							} catch (Exception err) {
								Log.i("ED RETAILERROUTESTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"ORDEREDRETROUTES", "");
							} catch (Exception err) {
								Log.i("ED ORDEREDRETROUTESTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"OTHERORDERREASON", "");
							} catch (Exception err) {
								Log.i("ED OTHERORDERREASONTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"RETAILERSAVETIME", "");
							} catch (Exception err) {
								Log.i("ED RETAILERSAVETIMETBL", err.toString());
							}
							try {
								global.WriteContentsToFile("DISTINCTORDERDATES",
										"");
							} catch (Exception err) {
								Log.i("ED DISTINCTORDERDATES", err.toString());
							}
							try {
								global.WriteContentsToFile("MISCURLSTOFLUSH",
										"");
							} catch (Exception err) {
								Log.i("ED MISCURLSTOFLUSH", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"NORETAILERSAVETIME", "");
							} catch (Exception err) {
								Log.i("ED NORETAILERSAVETIME", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"FLUSHNOORDERTBL", "");
							} catch (Exception err) {
								Log.i("ED FLUSHNOORDERTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"FLUSHRETTBL", "");
							} catch (Exception err) {
								Log.i("ED FLUSHRETTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"STORECOMPEDIT", "");
							} catch (Exception err) {
								Log.i("ED STORECOMPEDIT", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"STORECOMPETITOR", "");
							} catch (Exception err) {
								Log.i("ED STORECOMPETITOR", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"STORECOMPFEEDBACK", "");
							} catch (Exception err) {
								Log.i("ED STORECOMPFEEDBACK", err.toString());
							}
							try {
								// This name comes from a field on global rather than a literal, so
								// the file cleared is whatever STORELEAVEURL holds at this moment.
								global.WriteContentsToFile(
										global.STORELEAVEURL, "");
							} catch (Exception err) {
								Log.i("ED STORELEAVEURL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"TODAYSTOTORDAMT", "");
							} catch (Exception err) {
								Log.i("ED TODAYSTOTORDAMT", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"NEWLYADDEDRETSTBL", "");
							} catch (Exception err) {
								Log.i("ED NEWLYADDEDRETSTBL", err.toString());
							}

							try {
								global.WriteContentsToFile(
										"ORETSWOORDERTBL", "");
							} catch (Exception err) {
								Log.i("ED ORETSWOORDERTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"NOORDSOTHERRETSTBL", "");
							} catch (Exception err) {
								Log.i("ED NOORDSOTHERRETSTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"STKPRICEPOINTSCHEME", "");
							} catch (Exception err) {
								Log.i("ED STKPRICEPOINTSCHEME", err.toString());
							}
							try {
								global.WriteContentsToFile("NOORDRSNTBL",
										"");
							} catch (Exception err) {
								Log.i("ED NOORDRSNTBL", err.toString());
							}
							try {
								global.WriteContentsToFile("SCHSLABTBL",
										"");
							} catch (Exception err) {
								Log.i("ED SCHSLABTBL", err.toString());
							}
							try {
								global.WriteContentsToFile("FLUSTOUTSTANDINGBILLTBL",
										"");
							} catch (Exception err) {
								Log.i("ED FLUSTOUTSTANDINGBIL", err.toString());
							}

							// OpenOrCreateDB has to run first so SQLITEDATABASE is open.
							// CreateFantomRoutesMaster makes sure FantomRoutes exists before the
							// delete runs against it. All the drops share this one try, so if one
							// call throws, the drops after it are skipped for this reset.
							try { // Fantom routes
								// to flush
								global.OpenOrCreateDB();
								global.CreateFantomRoutesMaster();
								global.SQLITEDATABASE
										.execSQL("delete from FantomRoutes");
								global.dropTable("FantomRoutes");
								global.dropTable("FantomRetailers");
								global.dropTable("CompetitorFeedback");
								global.dropTable("Schemes");
								global.dropTable("Products");
								global.dropTable("SchemeBaseProducts");
								global.dropTable("SchemePackings");
								global.dropTable("SchemeProductDetail");
								global.dropTable("PackingTypesForSchemeBPsPacking");
								global.dropTable("PackingsForSchemeBPs");
								global.dropTable("BPsForSchemePacking");
								global.dropTable("Competitors");
								global.dropTable("CompetitorProducts");
								global.dropTable("RetailerInOutTimings");
								global.dropTable("RetailersWithCapturedLocation");
								global.dropTable("ORDEREDRETAILERINDEX");
							} catch (Exception err1) {
								Log.i("err drop fantomr", err1.toString());
							}

							// These four calls have no try of their own. If one throws, the files
							// below, the photo folders and the jump to the home screen are all
							// skipped.
							global.ResetWithStockSchemesItemRSs();
							global.DeleteCategorywiseItemsRecordstores();
							global.DeleteSchPurFreeItemRatePLRSs();
							global.DeleteRSOfAllRetsAddrs();

							// A second pass over master and configuration tables, run after the
							// database drops and record-store resets above.
							try {
								global
										.WriteContentsToFile("BUSCATTBL", "");
							} catch (Exception err) {
								Log.i("ED BUSCATTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"CATSUBCATS", "");
							} catch (Exception err) {
								Log.i("ED CATSUBCATSTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"COMPANYCONFIG", "");
							} catch (Exception err) {
								Log.i("ED COMPANYCONFIGTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"COMPETITORS", "");
							} catch (Exception err) {
								Log.i("ED COMPETITORSTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"ITEMCATTBL", "");
							} catch (Exception err) {
								Log.i("ED ITEMCATTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"CatMasterCFBTBL", "");
							} catch (Exception err) {
								Log.i("ED CatMasterCFBTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"CLUSTROUTESTBL", "");
							} catch (Exception err) {
								Log.i("ED CLUSTROUTESTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"DAYCLOSEFLUSHTBL", "");
							} catch (Exception err) {
								Log.i("ED DAYCLOSEFLUSHTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"ERGRITEMSTBL", "");
							} catch (Exception err) {
								Log.i("ED ERGRITEMSTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"LASTUPDATENO", "");
							} catch (Exception err) {
								Log.i("ED STORELASTUPDATENO", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"LASTORDERDETAILSSTORETBL", "");
							} catch (Exception err) {
								Log.i("LASTORDERDETAILSTORETBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"NOSTOCKTAKINGTBL", "");
							} catch (Exception err) {
								Log.i("ED NOSTOCKTAKINGTBL", err.toString());
							}
							try {
								global.WriteContentsToFile("ORDERHISTORYSTORETBL",
										"");
							} catch (Exception err) {
								Log.i("ED ORDERHISTORYSTORETBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"OTHERORDERREASONMASTERTBL", "");
							} catch (Exception err) {
								Log.i("OTHERORDERRSONMASTERTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"PASSWORD", "");
							} catch (Exception err) {
								Log.i("ED STOREPASSWORD", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"PRICELIST", "");
							} catch (Exception err) {
								Log.i("ED PRICELIST", err.toString());
							}
							try {
								global.WriteContentsToFile("PRICEPTINDTBL",
										"");
							} catch (Exception err) {
								Log.i("ED PRICEPOINTINDEX", err.toString());
							}
							try {
								global.WriteContentsToFile("PRICEPTSCHTBL",
										"");
							} catch (Exception err) {
								Log.i("ED PRICEPTSCHTBL", err.toString());
							}
							try {
								global.WriteContentsToFile("REPAUTHTBL",
										"");
							} catch (Exception err) {
								Log.i("ED REPAUTHTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"RETAILER", "");
							} catch (Exception err) {
								Log.i("ED STORERETAILER", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"RETAILERROUTESTBL", "");
							} catch (Exception err) {
								Log.i("ED RETAILERROUTESTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"RETCOMPFLDSTBL", "");
							} catch (Exception err) {
								Log.i("ED RETCOMPFLDSTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"RETDICCONREASONS", "");
							} catch (Exception err) {
								Log.i("ED RETDICCONREASONS", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"REPLITEMSTBL", "");
							} catch (Exception err) {
								Log.i("ED REPLITEMSTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"RetAddrStoreTBL", "");
							} catch (Exception err) {
								Log.i("ED RetAddrStoreTBL", err.toString());
							}
							try {
								global.WriteContentsToFile("SCHEMESLAB",
										"");
							} catch (Exception err) {
								Log.i("ED SCHEMESLAB", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"STOREDISRETS", "");
							} catch (Exception err) {
								Log.i("ED STOREDISRETS", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"STOREINCORDERS", "");
							} catch (Exception err) {
								Log.i("ED STOREINCORDERS", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"STOREROUTE", "");
								// STOREROUTE is both written empty and passed through
								// InitTableWithThis. Both calls are in one try, so if the write
								// throws, the init is skipped.
								global.InitTableWithThis("STOREROUTE", "");
							} catch (Exception err) {
								Log.i("ED STOREROUTE", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"SPNAME", "");
							} catch (Exception err) {
								Log.i("ED SPNAMETBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"SCHINFOTBL", "");
							} catch (Exception err) {
								Log.i("ED SCHINFOTBL", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"SCHMASTERTBL", "");
							} catch (Exception err) {
								Log.i("ED SCHMASTERTBL", err.toString());
							}
							try {
								// As with STORELEAVEURL, the name cleared here is whatever
								// STORETRURLS holds at this moment.
								global.WriteContentsToFile(
										global.STORETRURLS, "");
							} catch (Exception err) {
								Log.i("ED STORETRURLS", err.toString());
							}
							try {
								global.WriteContentsToFile(
										"WSPLSETTINGS", "");
							} catch (Exception err) {
								Log.i("ED STORENAME", err.toString());
							}
							try {
								// From here on, tables are reset with InitTableWithThis. A failure
								// is ignored without a log line, except for
								// ALLOWORDERFROMOTHERROUTE below.
								global.InitTableWithThis("NEWLYADDEDCOMP", "");
							} catch (Exception err) {
							}
							try {
								global
										.InitTableWithThis("TODAYSOUTSTANDING", "");
							} catch (Exception err) {
							}
							try {
								// The table name here is the current value of global.CUSTID, not a
								// fixed string.
								global.InitTableWithThis(global.CUSTID, "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"SELFIECOMPULSARY", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"ALLOWEDITORDER", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"RETAILERPHOTOCOMPULSARY", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSRETPHOTOS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYS_RET_PHOTOS_PO", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSRETPH_DESCR", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSRET_MER_PHOTOS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSRET_MER_PH_DESCR", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSPOPHOTOS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"ALLOWORDERFROMOTHERROUTE", "");
							} catch (Exception err) {
								Log.i("ErrALLOWORDFRMOTROUTE", err.toString());
							}
							try {
								global.InitTableWithThis(
										"ALLOWPRICELISTCHANGE", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"COMPULSARYPRICELISTCHANGE", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"DISPLAYWEIGHTINPREVIEW", "");
							} catch (Exception err) {
							}

							try {
								global.InitTableWithThis(
										"TODAYSNOORDERS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSOTHERROUTEOUTLETS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSADDEDRETAILERS", "");
							} catch (Exception err) {
							}

							try {
								global.InitTableWithThis(
										"TODAYSUPDATEDRETAILERS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSADDEDCOMPETITORS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSUPDATEDCOMPETITORS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSCOMPFBS", "");
							} catch (Exception err) {
							}

							try {
								global.InitTableWithThis(
										"TODAYSDISCRETS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis("TODAYSLEAVES",
										"");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSHOLIDAYS", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis("TODAYSMEETINGS",
										"");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis(
										"TODAYSOTHERWORK", "");
							} catch (Exception err) {
							}
							try {
								global.InitTableWithThis("TODAYSORDERLATLONS",
										"");
							} catch (Exception err) {
							}

							// Clear every table file stored in the app's files directory
							String tempYourDirPath = getFilesDir().getAbsolutePath();
							File tempYourDirFile = new File(tempYourDirPath);

							File[] tempYourFiles = tempYourDirFile.listFiles();

							// This catches every stored table file, including ones not named
							// above. Each name loses ".txt" before it is initialised: for example
							// "RETAILER.txt" is passed as "RETAILER". There is no try here, so a
							// throw on one file stops the loop and the rest of the handler.
							for (int tempYourFCounter = 0; tempYourFCounter < tempYourFiles.length; tempYourFCounter++) {
								File tempYourFile = tempYourFiles[tempYourFCounter];
								String tempYourRecStoreName = tempYourFile.getName();
								String tempCompName = tempYourRecStoreName.replaceAll(".txt", "");
								global.InitTableWithThis(tempCompName, "");
							}

							// Three photo folders at the top of external storage: one named after
							// the current profile, plus "connekt" and "connektUP". Each is removed
							// along with its contents.
							File Product_descriptionPhotos = new File(
									Environment.getExternalStorageDirectory() + "/"
											+ global.sCurrentProfile);
							File store_photos = new File(Environment.getExternalStorageDirectory()
									+ "/connekt");
							File store_photos_up = new File(Environment.getExternalStorageDirectory()
									+ "/connektUP");
							global.deleteRecursive(Product_descriptionPhotos);
							global.deleteRecursive(store_photos);
							global.deleteRecursive(store_photos_up);

							// After a reset the salesperson is allowed to change route again.
							global.SalesPersonCanChangeRoute = true;

							// A new empty list replaces the old one, so no URL counts as already
							// fired after the reset.
							global.arrUrlsFiredSuccessfully = new ArrayList<String>();

							Log.i("Repair Activity", "Over");
							// This goes to the launcher's home screen in a task of its own.
							// finish() then closes this activity, so Back does not return to it
							// after the wipe.
							Intent i = new Intent(Intent.ACTION_MAIN);
							i.addCategory(Intent.CATEGORY_HOME);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							finish();
						}
					});
			Log.i("**", "77");
			// The method returns as soon as the dialog is on screen. The wipe itself only happens
			// if and when Yes is tapped.
			builder.create().show();
		} catch (Exception err) {
		}

	}

}
