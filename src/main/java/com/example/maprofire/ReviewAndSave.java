/*
 * Builds a review of the current order held in the shared MaproGlobal application object, then
 * saves it. On creation a DisplayReviewTable task runs on a worker thread. It walks the order
 * vector, the sales and expiry return vectors and the replacement vector, and works out net, tax,
 * return and payable amounts. It passes each display line through publishProgress to
 * onProgressUpdate, which adds a row, and createReviewRow also appends every row's text to the
 * PRINTTBL print table. The totals land in shared fields such as gTotalOrderAmount, dTotalSRAmount
 * and sGlobSMSString, which the save option reads after waiting on the task. Saving checks
 * discounts and the return-versus-replacement rules, then SaveOrder stores the order, returns and
 * replacement under per-retailer indexed tables, notifies, clears the in-memory order and opens
 * the next screen.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Vector;

public class ReviewAndSave extends Activity {
	LinearLayout GloballinearLayout;
	/**
	 * Table that onProgressUpdate appends each computed review row to; it is looked up in onCreate
	 * before the task starts, so it is set before any progress update can run.
	 */
	TableLayout FinalTableLayout;
	/**
	 * Set to true in SaveOrder when an e-mail, Whatsapp or manager notification is due; SaveOrder
	 * then opens the notification list instead of the main menu.
	 */
	boolean DontNavigateToMenu = false;
	/**
	 * Kept so the save option can block on get() until the totals this task writes are in place.
	 */
	DisplayReviewTable ReviewTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reviewandsave);

		GloballinearLayout = (LinearLayout) findViewById(R.id.LinearLayoutForRAS);
		FinalTableLayout = (TableLayout) findViewById(R.id.GlobalTableLayout);
		// The task is started before CreatePrintFile clears PRINTTBL, but its rows reach
		// createReviewRow only through onProgressUpdate on the main thread, which cannot run until
		// onCreate returns, so the print table is empty before the first row is added. A failure
		// starting the task is ignored.
		try {
			ReviewTask = new DisplayReviewTable();
			ReviewTask.execute();
		} catch (Exception e) {
		}
		CreatePrintFile();
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		// The task also writes this message when it reaches its totals; SaveOrder builds it with
		// FormSMSStringForOrder whenever it is still blank at save time.
		MpEnv.sGlobSMSString = "";
		// When a discount percentage on the total has been chosen, the shared total amount is
		// recalculated with it before the review is read.
		if (MpEnv.gDiscPercOnTotalValue != "")
			MpEnv.CalculateAndUpdateTotalAmount(String.valueOf(MpEnv.gDiscPercOnTotalValue));
		// createReviewRow appends every row's text here, so it is emptied before the task's rows
		// arrive.
		MpEnv.gMessageToPrint = "";
		MpEnv.ShowApplyTotalDiscMenu = false;
		// PRICEPOINTSFORDISCONTOTAL is a "~"-separated list of price point IDs; the
		// apply-total-discount item is offered only when the selected retailer's price point is in
		// it, compared without case. Example: "PP1~PP3" with "pp3" selected sets the flag, which
		// onPrepareOptionsMenu reads. The flag is set to false first so an earlier retailer's
		// value does not carry over.
		String strPOIDs = MpEnv.GetContentsGenTable("PRICEPOINTSFORDISCONTOTAL");
		String[] arrPPs = strPOIDs.split("~");
		for (String PPID : arrPPs)
			if (PPID.equalsIgnoreCase(MpEnv.sSelectedRetPricePoint))
				MpEnv.ShowApplyTotalDiscMenu = true;

	}

	/**
	 * Resets the print table to an empty string; createReviewRow then adds each row behind a "$",
	 * and the print option turns those marks into line breaks.
	 */
	public void CreatePrintFile() {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		MpEnv.InitTableWithThis("PRINTTBL", "");
	}

	@Override
	public void onBackPressed() {
		// Uses the same method as the menu's back item, so both open the SchsPoDetsTab activity
		// and finish this screen.
		DoThisOnBackButtonClick();
		return;
	}

	public void DoThisOnBackButtonClick() {
		Intent intent = new Intent("com.example.mapro.SchsPoDetsTab");
		startActivity(intent);
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.reviewandsavemenu, menu);
		return true;
	}

	private void sendMessage(int font) {
		// Broadcasts an integer as the "myFont" extra with a wildcard MIME type; nothing is
		// returned to this screen.
		Intent intent = new Intent();
		intent.putExtra("myFont", font);
		intent.setAction("com.softland.iprintMarvel.Bluetooth");
		intent.setType("*/*");
		sendBroadcast(intent);
	}

	private void sendMessage(String msg) {
		// Sends the text as the "message" extra of a broadcast on its own action; the print item
		// uses this with the PRINTTBL contents.
		Intent intent = new Intent();
		intent.putExtra("message", msg);
		intent.setAction("com.softland.iprintMarvel.Bluetooth.message");
		intent.setType("*/*");
		sendBroadcast(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		switch (item.getItemId()) {
		case R.id.revdetails:
			// While this flag is true the review computation skips most per-line rows and several
			// totals; it stays set in the shared object after this screen finishes.
			MpEnv.gbShowReviewDetails = true;

			intent = new Intent("com.example.mapro.ReviewDetails");
			startActivity(intent);
			this.finish();

			break;
		case R.id.saveorder:
			// The checks below read the totals and flags that the review task sets, so a save
			// waits for it; it works on the order in memory alone and ends quickly.
			try {
				ReviewTask.get();
			} catch (Exception e) {
			}

			Log.i("Save", "1");
			String strMessage = "";
			// Preset to true so only ValidateDiscountsForAllSchemes can turn it off; the text it
			// returns is shown only when it does.
			MpEnv.bGlobalDiscountCheckOK = true;
			strMessage = MpEnv.ValidateDiscountsForAllSchemes();
			Log.i("Save", "2");
			// Worked out here for every save, but read only in the branch below that runs without
			// the "Y" flag.
			MpEnv.bReplaceOrderOK = MpEnv.ValidateReplacementOrder();
			// A failed discount check shows the message and returns without saving; the OK handler
			// does nothing, so the user stays on this screen.
			if (MpEnv.bGlobalDiscountCheckOK == false) {
				Log.i("Save", "3");
				final AlertDialog test = new AlertDialog.Builder(this).create();
				test.setMessage(strMessage);
				test.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				test.show();
				return true;
			} else {
				// With this flag at "Y" the replacement-versus-return rule below is skipped;
				// instead, once any sales return, expiry return or replacement exists, the payable
				// gTotalOrderAmount must be above zero. Example: order value 500 with a 600 sales
				// return gives -100 and is refused, while 700 against 600 gives 100 and saves.
				if (MpEnv.gDontCheckOrderReplAmountsCondition == "Y") {
					int SRCount = MpEnv.vctSRVector.size();
					int ERCount = MpEnv.vctERVector.size();
					int ORCount = MpEnv.vctReplacementVector.size();
					double Rep_Amount = MpEnv.gTotalOrderAmount;
					if ((SRCount + ERCount + ORCount) > 0) {
						if (Rep_Amount <= 0.0) {
							final AlertDialog test = new AlertDialog.Builder(
									this).create();
							test.setTitle("Order Amount should be greater than return amount");
							test.setButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							test.show();
							return true;

						} else {
							// The same save step repeats in every accepted branch: an ordinary
							// retailer is saved at once after its amount is added to the day's
							// total, while an other retailer without a stated reason is sent to
							// OtherOrderReasons first and nothing is saved here.
							if (MpEnv.gbOtherRetailer == false) {
								Log.i("Save", "7");
								AddOrderValueToRSValue();
								SaveOrder();
							} else {
								Log.i("Save", "8");
								if (MpEnv.gOtherOrderReason.trim().equals("")) {
									Log.i("Save", "8.1");
									intent = new Intent("com.example.mapro.OtherOrderReasons");
									startActivity(intent);
									this.finish();
								} else {
									Log.i("Save", "8.2");
									AddOrderValueToRSValue();
									SaveOrder();
								}
							}
						}
					} else {
						// No returns and no replacement leave nothing to compare, so only the
						// other-retailer reason check stands before the save.
						if (MpEnv.gbOtherRetailer == false) {
							Log.i("Save", "7");
							AddOrderValueToRSValue();
							SaveOrder();
						} else {
							Log.i("Save", "8");
							if (MpEnv.gOtherOrderReason.trim().equals("")) {
								Log.i("Save", "8.1");
								intent = new Intent("com.example.mapro.OtherOrderReasons");
								startActivity(intent);
								this.finish();
							} else {
								Log.i("Save", "8.2");
								AddOrderValueToRSValue();
								SaveOrder();
							}
						}
					}
				} else {
					Log.i("Save", "4");
					// Without the "Y" flag a replacement order must pass ValidateReplacementOrder,
					// computed above from the totals the review left.
					if (MpEnv.vctReplacementVector.size() > 0) {
						if (MpEnv.bReplaceOrderOK == false) {
							Log.i("Save", "5");
							final AlertDialog test = new AlertDialog.Builder(
									this).create();
							test.setTitle("Replacement Amount should be greater or equal to Sales Return Amount");
							test.setButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							test.show();
							return true;
						} else {
							Log.i("Save", "6");

							if (MpEnv.gbOtherRetailer == false) {
								Log.i("Save", "7");
								AddOrderValueToRSValue();
								SaveOrder();
							} else {
								Log.i("Save", "8");
								if (MpEnv.gOtherOrderReason.trim().equals("")) {
									Log.i("Save", "8.1");
									intent = new Intent("com.example.mapro.OtherOrderReasons");
									startActivity(intent);
									this.finish();
								} else {
									Log.i("Save", "8.2");
									AddOrderValueToRSValue();
									SaveOrder();
								}
							}
						}
					} else {
						// Returns entered with no replacement order are refused outright; returns
						// have to be covered by a replacement.
						if ((MpEnv.vctERVector != null && MpEnv.vctERVector
								.size() > 0)
								|| (MpEnv.vctSRVector != null && MpEnv.vctSRVector
										.size() > 0)) {
							Log.i("Save", "9");
							final AlertDialog test = new AlertDialog.Builder(
									this).create();
							test.setMessage("Give Replacement Order greater or equal to Return Amount");
							test.setButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							test.show();
							return true;
						} else {
							// With neither returns nor replacement the save depends only on the
							// other-retailer reason.
							Log.i("Save", "10");
							if (MpEnv.gbOtherRetailer == false) {
								AddOrderValueToRSValue();
								SaveOrder();
							} else {
								if (MpEnv.gOtherOrderReason.trim().equals("")) {
									Log.i("Save", "11");
									intent = new Intent("com.example.mapro.OtherOrderReasons");
									startActivity(intent);
									this.finish();
								} else {
									Log.i("Save", "12");
									AddOrderValueToRSValue();
									SaveOrder();
								}
							}
						}
					}
				}
			}
			Log.i("Save", "13");
			break;

		case R.id.reviewback:

			DoThisOnBackButtonClick();
			break;

		case R.id.applytotdisc:
			// Both lookups scan the scheme master; each clears gFullRecordForFreeQtyOnTotalSch and
			// sets gGlobalSchemeCode on a match, so when both kinds exist the percentage lookup,
			// run second, decides those two values. Only a free-quantity scheme with no percentage
			// scheme goes straight to the free-item form; every other case, including neither
			// being defined, opens DiscountOnTotal.
			MpEnv.bFreeQtyOnTotalSchDefined = IsFreeQtyOnTotalSchDefined();
			MpEnv.bDiscPercOnTotalSchDefined = IsDiscPercOnTotalSchDefined();
			if (MpEnv.bFreeQtyOnTotalSchDefined == true
					&& MpEnv.bDiscPercOnTotalSchDefined == false)
				ApplyFreeQtyOnTotalScheme();
			else {
				intent = new Intent("com.example.mapro.DiscountOnTotal");
				startActivity(intent);
				this.finish();
			}
			break;
		case R.id.printreview:

			// PRINTTBL's "$" separators become newlines and fixed control markers are put before
			// and after the text; the result goes out as one broadcast.
			String str = "<0x10>"+MpEnv.GetContentsGenTable("PRINTTBL").replace("$","\n")+"<0x0D><0x0D><0x0D><0x0D>";
			str = str + "<0x0D><0x0D><0x0D><0x0D>";
			sendMessage(str);

			break;
		case R.id.printableFormat:
			intent = new Intent("com.example.mapro.ReviewAndSaveNew");
			startActivity(intent);
			this.finish();
			break;

		case R.id.otherorderreason:

			intent = new Intent("com.example.mapro.OtherOrderReasons");
			startActivity(intent);
			this.finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Scans SCHMASTERTBL, "~"-separated records of ":"-separated fields where field 0 is the
	 * scheme code and field 2 its type, for the first record whose type equals
	 * SCHEME_DISC_PERC_ON_TOTAL ignoring case. On a match it stores the record, puts the code in
	 * gSchCdForDiscPercOnTotalSch and gGlobalSchemeCode, and returns true; otherwise it returns
	 * false with the stored record cleared. Every record scanned needs at least three fields, or
	 * the field 2 read throws.
	 */
	public boolean IsDiscPercOnTotalSchDefined() {
		String sRecord = "";
		boolean TrueOrFalse = false;
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		MpEnv.gFullRecordForFreeQtyOnTotalSch = "";
		String strRecords = MpEnv
				.GetContentsGenTable("SCHMASTERTBL");
		String[] arrayRecords = MpEnv.split(strRecords, "~");
		int iSize = arrayRecords.length;
		for (int k = 0; k < iSize; ++k) {
			sRecord = arrayRecords[k];
			String[] arrayFields = MpEnv.split(sRecord, ":");
			if (arrayFields[2].equalsIgnoreCase(MpEnv.SCHEME_DISC_PERC_ON_TOTAL)) {
				MpEnv.gFullRecordForFreeQtyOnTotalSch = sRecord;
				MpEnv.gSchCdForDiscPercOnTotalSch = arrayFields[0];
				MpEnv.gGlobalSchemeCode = MpEnv.gSchCdForDiscPercOnTotalSch;
				TrueOrFalse = true;
				break;
			}
		}
		return TrueOrFalse;
	}

	/**
	 * The same scan as IsDiscPercOnTotalSchDefined but for SCHEME_FREE_QTY_ON_TOTAL, filling
	 * gSchCdForFreeQtyOnTotalSch; both write gFullRecordForFreeQtyOnTotalSch, so whichever runs
	 * later decides its value.
	 */
	public boolean IsFreeQtyOnTotalSchDefined() {
		String sRecord = "";
		boolean TrueOrFalse = false;
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		MpEnv.gFullRecordForFreeQtyOnTotalSch = "";
		String strRecords = MpEnv
				.GetContentsGenTable("SCHMASTERTBL");
		String[] arrayRecords = MpEnv.split(strRecords, "~");
		int iSize = arrayRecords.length;
		for (int k = 0; k < iSize; ++k) {
			sRecord = arrayRecords[k];
			String[] arrayFields = MpEnv.split(sRecord, ":");
			if (arrayFields[2].equalsIgnoreCase(MpEnv.SCHEME_FREE_QTY_ON_TOTAL)) {
				MpEnv.gFullRecordForFreeQtyOnTotalSch = sRecord;
				MpEnv.gSchCdForFreeQtyOnTotalSch = arrayFields[0];
				MpEnv.gGlobalSchemeCode = MpEnv.gSchCdForFreeQtyOnTotalSch;
				TrueOrFalse = true;
				break;
			}
		}

		return TrueOrFalse;
	}

	public void ApplyFreeQtyOnTotalScheme() {
		// Runs the slab check for the free-quantity-on-total scheme with a fixed amount of 100.0
		// and makes it the selected scheme, which FreeItemsForm then reads from
		// sSelectedSchemeCode.
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		MpEnv.ValidateDiscountPercFromSchmSlab(MpEnv.gSchCdForFreeQtyOnTotalSch, 100.0);
		MpEnv.sSelectedSchemeCode = MpEnv.gSchCdForFreeQtyOnTotalSch;
		FreeItemsForm();
	}

	/**
	 * Prepares the shared free-item state for the order form and leaves for it. For a
	 * free-quantity-on-total scheme the allowed free quantity comes from the scheme slab for
	 * dblTotalAmount and must parse as an integer; any failure, including a decimal such as "2.5",
	 * sets it to 0.
	 */
	public void FreeItemsForm() {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		MpEnv.sCalledFrom = "FOrder";

		String SchemeType = MpEnv
				.GetSchemeType(MpEnv.sSelectedSchemeCode);
		if (SchemeType
				.equalsIgnoreCase(MpEnv.SCHEME_FREE_QTY_ON_TOTAL)) {
			try {
				String strReturn = MpEnv
						.GetDiscountRatioFromSchemeSlab(
								SchemeType,
								MpEnv.sSelectedSchemeCode, 0.0,
								MpEnv.dblTotalAmount);
				MpEnv.AllowedFreeQty = Integer.parseInt(strReturn);

			} catch (Exception e) {
				MpEnv.AllowedFreeQty = 0;
			}
		}

		// The lookup key is the price point joined to the scheme code, e.g. "PP1" and "S7" give
		// "PP1S7"; the "^"-separated result lists the scheme's free items.
		String strToken = MpEnv.ParseTokenIndirect(
				MpEnv.sRstSchemeFreeItems,
				"~", "#", 0,
				MpEnv.sSelectedRetPricePoint
						+ MpEnv.sSelectedSchemeCode, 2);

		// A "^" in the result means at least one free item, and arrFreeItemCodes is derived from
		// the ":" fields of each entry. Without "^" both arrays hold one empty entry, so the order
		// form gets an empty entry rather than null.
		if (strToken.indexOf("^") >= 0) {
			MpEnv.arrFreeItems = MpEnv.split(strToken, "^");
			MpEnv.arrFreeItemCodes = MpEnv.SplitReplaceArray(
					MpEnv.arrFreeItems, ":", 1, 0);
			String[] arrDisplayItemsCopy = new String[MpEnv.arrFreeItemCodes.length];
			String[] arrDisplayItemCodesCopy = new String[MpEnv.arrFreeItems.length];
			System.arraycopy(MpEnv.arrFreeItemCodes, 0, arrDisplayItemsCopy,
					0, MpEnv.arrFreeItemCodes.length);
			System.arraycopy(MpEnv.arrFreeItems, 0, arrDisplayItemCodesCopy,
					0, MpEnv.arrFreeItemCodes.length);

		} else {
			MpEnv.arrFreeItems = new String[] { "" };
			MpEnv.arrFreeItemCodes = MpEnv.arrFreeItems;

			String[] arrDisplayItemsCopy = new String[MpEnv.arrFreeItemCodes.length];
			String[] arrDisplayItemCodesCopy = new String[MpEnv.arrFreeItems.length];

			System.arraycopy(MpEnv.arrFreeItemCodes, 0, arrDisplayItemsCopy,
					0, MpEnv.arrFreeItemCodes.length);
			System.arraycopy(MpEnv.arrFreeItems, 0, arrDisplayItemCodesCopy,
					0, MpEnv.arrFreeItemCodes.length);

		}
		// "FREE" tells the order form to list free items, and CallFromReviewAndSave records that
		// it was opened from this screen.
		MpEnv.sTypeOfItemsShOForm = "FREE";

		MpEnv.bDisplayTheOrderForm = true;
		Log.i("Leaving FreeItemsForm", "Showing order form");

		MpEnv.CallFromReviewAndSave = true;

		Intent intent = new Intent("com.example.mapro.OrderForm");
		startActivity(intent);
		this.finish();
	}

	/**
	 * Shows the other-order-reason item only for an other retailer and the apply-total-discount
	 * item only when onCreate found the retailer's price point in PRICEPOINTSFORDISCONTOTAL;
	 * Android calls this before the menu is shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();

		MenuItem itemOR = menu.findItem(R.id.otherorderreason);

		if (MpEnv.gbOtherRetailer == true) {
			if (itemOR != null) {
				itemOR.setVisible(true);
			}
		} else {
			itemOR.setVisible(false);
		}

		MenuItem itemTD = menu.findItem(R.id.applytotdisc);
		if (MpEnv.ShowApplyTotalDiscMenu == true) {
			if (itemTD != null) {
				itemTD.setVisible(true);
			}
		} else {
			itemTD.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Finds the scheme master record of the first total-type scheme (discount amount, discount
	 * percentage or free quantity on total) for the selected price point. When arrAppSchemesCode
	 * is empty or starts with a blank code it is rebuilt from PRICEPTSCHTBL, the record goes to
	 * gTotalSchemeDefined and the method returns "". When the list already starts with a code the
	 * record is returned and gTotalSchemeDefined is left alone. The review reads both, so either
	 * route reaches the total-discount step.
	 */
	public String GetSchRcdIfDiscOnTotalSchemePresentInMaster() {

		String strSchRcd = "";
		String SchemeType = "";
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		// A price point record without "^" leaves the list unbuilt and gTotalSchemeDefined
		// unchanged, so the method returns "" with nothing found.
		if (MpEnv.arrAppSchemesCode.size() <= 0) {
			MpEnv.sRstPricePointScheme = MpEnv
					.GetContentsGenTable("PRICEPTSCHTBL");
			String strPricePointRcd = MpEnv
					.ParseTokenIndirect(MpEnv.sRstPricePointScheme,
							"~",
							"#", 0,
							MpEnv.sSelectedRetPricePoint, 2);
			if (strPricePointRcd.indexOf("^") >= 0) {
				MpEnv.arrAppSchemes = MpEnv.CreateArrayListFromString(strPricePointRcd, "^");

				// and we'll split the list based on the scheme code!
				MpEnv.arrAppSchemesCode = MpEnv.SplitReplaceArrayList(MpEnv.arrAppSchemes, ":", 1, 0);

				MpEnv.gTotalSchemeDefined = "";
				String sCurSchemeCode = "";
				int iSize = MpEnv.arrAppSchemesCode.size();
				for (int i = 0; i < iSize; ++i) {
					sCurSchemeCode = MpEnv.arrAppSchemesCode.get(i);
					SchemeType = MpEnv
							.GetSchemeType(sCurSchemeCode);
					if (SchemeType
							.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_TOTAL)
							|| SchemeType
									.equalsIgnoreCase(MpEnv.SCHEME_DISC_PERC_ON_TOTAL)
							|| SchemeType
									.equalsIgnoreCase(MpEnv.SCHEME_FREE_QTY_ON_TOTAL)) {

						// The first total-type code wins; later ones in the list are not looked
						// at.
						MpEnv.gTotalSchemeDefined = GetFullRecordForSchemeFromMaster(MpEnv.arrAppSchemesCode.get(i));
						break;
					}
				}
			}

		} else {

			// A list whose first code is blank counts as empty and is rebuilt below.
			boolean result = MpEnv.arrAppSchemesCode.get(0).trim().equals("");
			if (result == false) {

				for (int j = 0; j < MpEnv.arrAppSchemesCode.size(); j++) {
					SchemeType = MpEnv
							.GetSchemeType(MpEnv.arrAppSchemesCode.get(j));
					if (SchemeType
							.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_TOTAL)
							|| SchemeType
									.equalsIgnoreCase(MpEnv.SCHEME_DISC_PERC_ON_TOTAL)
							|| SchemeType
									.equalsIgnoreCase(MpEnv.SCHEME_FREE_QTY_ON_TOTAL)) {
						// This branch alone fills the return value.
						strSchRcd = GetFullRecordForSchemeFromMaster(MpEnv.arrAppSchemesCode.get(j));
						break;
					}

				}

			} else {

				MpEnv.sRstPricePointScheme = MpEnv
						.GetContentsGenTable("PRICEPTSCHTBL");
				String strPricePointRcd = MpEnv
						.ParseTokenIndirect(MpEnv.sRstPricePointScheme,
								"~",
								"#", 0,
								MpEnv.sSelectedRetPricePoint, 2);
				if (strPricePointRcd.indexOf("^") >= 0) {
					MpEnv.arrAppSchemes = MpEnv.CreateArrayListFromString(strPricePointRcd, "^");
					MpEnv.arrAppSchemesCode = MpEnv.SplitReplaceArrayList(MpEnv.arrAppSchemes, ":", 1, 0);
					MpEnv.gTotalSchemeDefined = "";
					String sCurSchemeCode = "";
					int iSize = MpEnv.arrAppSchemesCode.size();
					for (int i = 0; i < iSize; ++i) {
						sCurSchemeCode = MpEnv.arrAppSchemesCode.get(i);
						SchemeType = MpEnv
								.GetSchemeType(sCurSchemeCode);
						if (SchemeType
								.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_TOTAL)
								|| SchemeType
										.equalsIgnoreCase(MpEnv.SCHEME_DISC_PERC_ON_TOTAL)
								|| SchemeType
										.equalsIgnoreCase(MpEnv.SCHEME_FREE_QTY_ON_TOTAL)) {

							MpEnv.gTotalSchemeDefined = GetFullRecordForSchemeFromMaster(MpEnv.arrAppSchemesCode.get(i));
							break;
						}
					}
				}

			}

		}

		return strSchRcd;
	}

	/**
	 * Returns the first SCHMASTERTBL record whose code, field 0, matches ignoring case, or "" when
	 * none does.
	 */
	public String GetFullRecordForSchemeFromMaster(String strSchemeCode) {
		String strRcd = "";
		String[] arrRcds = new String[1];
		arrRcds[0] = "";
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		String strRecords = MpEnv
				.GetContentsGenTable("SCHMASTERTBL");
		String[] arrayRecords = MpEnv.split(strRecords, "~");
		int iSize = arrayRecords.length;
		for (int k = 0; k < iSize; ++k) {
			String sRecord = arrayRecords[k];
			String[] arrayFields = MpEnv.split(sRecord, ":");
			if (arrayFields[0].equalsIgnoreCase(strSchemeCode)) {
				strRcd = sRecord;
				break;
			}
		}

		return strRcd;

	}

	/**
	 * Returns a scheme's special discount from arrSchemeFreeQtySpecDisc entries shaped
	 * "code:value". An entry needs its ":" after position 0, and the first entry with the exact
	 * trimmed code and a numeric value above zero wins. Example: {"S1:0","S1:5"} gives "5"; a
	 * non-numeric value is skipped; no match gives "".
	 */
	public String GetSpecialDiscountForScheme(String strSchemeCode) {
		String strSpecialDiscountForScheme = "";
		String[] strRecords = new String[1];
		strRecords[0] = "";
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();

		int iSize = MpEnv.arrSchemeFreeQtySpecDisc.length;
		if (iSize > 0) {
			for (int i = 0; i < iSize; ++i) {
				if (MpEnv.arrSchemeFreeQtySpecDisc[i].indexOf(":") > 0) {
					String[] arrRow = MpEnv.split(
							MpEnv.arrSchemeFreeQtySpecDisc[i], ":");
					if (arrRow[0].trim().equals(strSchemeCode) == true) {
						try {
							double dbls = Double.parseDouble(arrRow[1]);
							if (dbls > 0) {
								strSpecialDiscountForScheme = arrRow[1];
								break;
							}
						} catch (Exception ex) {
							continue;
						}
					}
				}
			}
		}
		return strSpecialDiscountForScheme;
	}

	/**
	 * Builds the review as a TableLayout on the calling thread with the same calculation
	 * DisplayReviewTable runs, adding rows directly instead of publishing them, and it writes the
	 * same shared totals.
	 */
	private TableLayout CreateReviewTable() {
		String[] ArrayOrderFormat = new String[1];
		String[] ArrContainingField = new String[1];
		ArrayOrderFormat[0] = " ";
		ArrContainingField[0] = " ";
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		TableLayout tl = new TableLayout(this);
		// Shrinking and stretching every column lets long row texts wrap to the screen width.
		tl.setShrinkAllColumns(true);
		tl.setStretchAllColumns(true);
		TableRow tr1;

		// check whether there is something in the order vector
		int iOrderVecSize = MpEnv.vctOrderVector.size();
		// Only the normal order flow warns about an empty order; when the review only forms the
		// SMS text, an empty order vector passes silently. The warning does not stop the method,
		// and the loop below does nothing for zero orders.
		if (MpEnv.gbReviewForJustFormSMS == false)// for normal Orderflow
													// validate iOrderVecSize
			if (iOrderVecSize == 0) {
				final AlertDialog test = new AlertDialog.Builder(this).create();
				test.setTitle("Nothing to Review");
				test.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				test.show();
			}

		// Reset here because the total-discount step below adds each line's share to it.
		MpEnv.dDiscAmtGivenOnTotal = 0;

		if (MpEnv.sSelectedRetailerName.equals("")
				|| MpEnv.sSelectedRetailerName == null) {
		} else {
			tr1 = createReviewRow("Retailer: " + MpEnv.sSelectedRetailerName);
			tl.addView(tr1);
		}

		// Run once before the lines and again after the totals, so the second result reflects the
		// final amounts.
		MpEnv.ValidateDiscountsForAllSchemes();

		double dTotalNetAmount = 0.0;
		double dTotalDiscAmount = 0.0;
		double dOrderValue = 0.0;
		double dTotalSpecDiscAmount = 0.0;
		double dItemDiscValue = 0.0;
		String strSchRcdForDiscOnTotal = "";
		String sFreeDiscValue = "";
		String sRemainingDisc = "";
		String sSpecial_DiscPerc_Disc = "";
		String sDiscTotal = "";
		// Each order record covers one scheme; vctPurcFreeItems is replaced per record so it
		// gathers only that record's purchased and free items.
		for (int j = 0; j < iOrderVecSize; j++) {
			MpEnv.vctPurcFreeItems = new Vector();
			String OrderVectorRecord = MpEnv.vctOrderVector.elementAt(j);

			// vctSchemeValidation must hold an entry at the same index as each order record; a
			// missing one shows a hint dialog and returns the rows built so far, leaving the
			// shared totals below not updated.
			try {
				String ValidationRecord = MpEnv.vctSchemeValidation
						.elementAt(j);
			} catch (Exception ex) {
				final AlertDialog test = new AlertDialog.Builder(this).create();
				test.setTitle("To review Order. Pl. goto Order Screen, View Order and then Review");
				test.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				test.show();
				return tl;
			}

			// Order record fields used: 1 scheme code, 2 "^"-separated purchase items, 5 and 8
			// numeric values, 7 free items, 9 the entered discount percentage and 18 the entered
			// total discount.
			String[] ArrayOrderVector = MpEnv.split(OrderVectorRecord, "#");
			String sSchemeCode = ArrayOrderVector[1];
			String sPurchaseItems = ArrayOrderVector[2];
			String sFreeItems = ArrayOrderVector[7];
			String sItemsName = ArrayOrderVector[5];
			String itemCode = ArrayOrderVector[5];
			String sUserEntrdDiscPerc = ArrayOrderVector[9];
			String sFreeDiscPerc = ArrayOrderVector[8];
			String sSchemeName = MpEnv.GetSchemeName(sSchemeCode);
			String sSchemeType = MpEnv.GetSchemeType(sSchemeCode);
			// These parses throw on a non-numeric field 5 or 8; nothing here catches that, so the
			// exception leaves this method.
			Double.parseDouble(sItemsName);
			Double.parseDouble(sFreeDiscPerc);

			try {
				// A missing or non-numeric field 18 counts as no total discount. The master lookup
				// runs while no record has been found and an order carries a positive total
				// discount, and a non-empty result is kept for later orders.
				MpEnv.gUserEnteredTotalDisc = Double.parseDouble(ArrayOrderVector[18]);
				if (MpEnv.gUserEnteredTotalDisc > 0
						&& strSchRcdForDiscOnTotal.trim().equals(""))
					strSchRcdForDiscOnTotal = GetSchRcdIfDiscOnTotalSchemePresentInMaster();
			} catch (Exception ex) {
				MpEnv.gUserEnteredTotalDisc = 0.0;
			}

			if (!MpEnv.gbShowReviewDetails) {
				tr1 = createReviewRow("--------------------");
				tl.addView(tr1);

				tr1 = createReviewRow("Scheme: " + sSchemeName);
				tl.addView(tr1);

			}
			if (!MpEnv.gbShowReviewDetails) {
				tr1 = createReviewRow("Purchase Items: ");
				tl.addView(tr1);
			}

			double dOrderNetAmount = 0.0;
			double dOrderTotalAmount = 0.0;
			// Purchase item fields after splitting on ":": 0 item code, 1 name, 3 quantity, 7 item
			// discount. The "code#name#qty" entry built from fields 0, 1 and 3 is what matching
			// free items are later merged into.
			if (sPurchaseItems.indexOf("^") >= 0) {
				String[] arrStrPItems = MpEnv.split(sPurchaseItems, "^");
				double dTotalVatAmount = 0.0;
				for (int s = 0, length = arrStrPItems.length; s < length; ++s) {
					try {
						if (arrStrPItems[s].indexOf(":") < 0)
							continue;
						String[] arrStrItemDetails = MpEnv.split(arrStrPItems[s], ":");
						String sPurcItem = arrStrItemDetails[0] + "#"
								+ arrStrItemDetails[1] + "#"
								+ arrStrItemDetails[3];
						MpEnv.vctPurcFreeItems.addElement(sPurcItem);

						// setPurchaseRateAndVat returns "#"-separated rate, VAT percentage and
						// optionally CST percentage. With fewer than two fields the rate is reset
						// to "0", so the line's gross becomes 0; a missing third field keeps CST
						// at "0".
						String PurchaseRateLtQtAeVat = MpEnv.setPurchaseRateAndVat(arrStrItemDetails[0], sSchemeCode, MpEnv.sSelectedRetPricePoint, MpEnv.sSelectedRetPricePointID);
						String[] arrVATQ = MpEnv.split(PurchaseRateLtQtAeVat, "#");
						String sVatPerc = "0";
						String sPurchaseRate;
						try {
							sPurchaseRate = arrVATQ[0];
							sVatPerc = arrVATQ[1];
						} catch (Exception e) {
							sPurchaseRate = "0";
						}
						String sCstPerc = "0";
						try {
							sCstPerc = arrVATQ[2];
						} catch (Exception e) {
						}
						sFreeDiscValue = "";
						try {
							sFreeDiscValue = arrStrItemDetails[7];
						} catch (Exception e) {
						}
						String sItemName = arrStrItemDetails[1];

						// item discount shown next to the amount, e.g. "(5)"
						String sItemDiscPerc = "";
						String sItemDiscDispl = "";
						try {
							sItemDiscPerc = arrStrItemDetails[7];
							if (sItemDiscPerc != ""
									&& Double.parseDouble(sItemDiscPerc) != 0)
								sItemDiscDispl = "(" + sItemDiscPerc + ")";
						} catch (Exception e) {
						}

						double userQty = 0.0;
						double schemeQty = 0.0;
						double dVatAmt = 0.0;
						double dCstAmt = 0.0;
						String sItemDiscAmt = "";
						String sFiscalDiscount = "";
						try {
							// userQty holds the gross amount, quantity times rate: 10 units at 25
							// give 250. The item discount is a percentage of that gross, except
							// for SCHEME_DISC_AMOUNT_ON_RATE schemes where field 7 is an amount
							// per unit: 4 percent takes 10 and leaves 240, while 2 per unit takes
							// 20 and leaves 230.
							userQty = MpEnv.round(Double
									.parseDouble(arrStrItemDetails[3])
									* Double.parseDouble(sPurchaseRate));
							double pQty = Double.parseDouble(arrStrItemDetails[2])
									* Double.parseDouble(arrStrItemDetails[3]);
							MpEnv.round(userQty - MpEnv.round(pQty));
							dItemDiscValue = sItemDiscPerc.trim().equals("") ? 0 : Double.parseDouble(sItemDiscPerc);
							double dItemDisc;
							if (!sSchemeType.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_RATE))
								dItemDisc = MpEnv.round(userQty * dItemDiscValue / 100.0);
							else
								dItemDisc = MpEnv.round(Double.parseDouble(arrStrItemDetails[3]) * dItemDiscValue);
							double dAfterItemDisc = MpEnv.round(userQty - dItemDisc);
							// The fiscal discount works out to gross times field 9 divided by
							// field 8: a gross of 250, field 8 of 100 and field 9 of 2 give a base
							// of 250 and a discount of 5, so after a 10 item discount the net is
							// 240 − 5 = 235.
							double dFiscalBase = userQty * 100.0 / Double.parseDouble(sFreeDiscPerc);
							double FiscalDisc = MpEnv.round(Double.parseDouble(sUserEntrdDiscPerc) * dFiscalBase / 100.0);
							schemeQty = dAfterItemDisc - FiscalDisc;

							// a failure from here on keeps the net amount but drops the taxes
							try {
								// A scheme's special discount from GetSpecialDiscountForScheme
								// comes off the net as a percentage: 5 on a net of 240 takes 12
								// and leaves 228.
								String sspecdiscount = GetSpecialDiscountForScheme(sSchemeCode);
								if (!sspecdiscount.trim().equals("")) {
									if (!sspecdiscount.trim().equals(null)
											&& Double.parseDouble(sspecdiscount) > 0) {
										double specalldiscount = MpEnv
												.round(Double.parseDouble(sspecdiscount) * schemeQty / 100.0);
										schemeQty -= specalldiscount;
										sSpecial_DiscPerc_Disc = "-"
												+ specalldiscount
												+ "("
												+ MpEnv.round(Double
														.parseDouble(sspecdiscount))
												+ ")";
									}
								}

								// A record held in gTotalSchemeDefined replaces the one from the
								// lookup's return; its field 0 is the code and field 2 the type,
								// mapped to "Amount", "Perc" or "Item".
								if (!MpEnv.gTotalSchemeDefined.trim().equals(""))
									strSchRcdForDiscOnTotal = MpEnv.gTotalSchemeDefined;

								String[] arrSchFlds = new String[1];
								arrSchFlds[0] = "";
								if (!strSchRcdForDiscOnTotal.equals("")
										&& strSchRcdForDiscOnTotal.indexOf(":") > 0) {
									arrSchFlds = MpEnv.split(strSchRcdForDiscOnTotal, ":");
									String strSchemeCode = arrSchFlds[0];
									String strSchemeType = arrSchFlds[2];

									if (strSchemeType
											.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_TOTAL)) {
										MpEnv.sTotalDiscType = "Amount";
									} else if (strSchemeType
											.equalsIgnoreCase(MpEnv.SCHEME_DISC_PERC_ON_TOTAL)) {
										MpEnv.sTotalDiscType = "Perc";
									} else if (strSchemeType
											.equalsIgnoreCase(MpEnv.SCHEME_FREE_QTY_ON_TOTAL)) {
										MpEnv.sTotalDiscType = "Item";
									}

									// The slab check gets dTotalNetAmount, which grows only after
									// each order's lines are done, so it sees the net of earlier
									// orders, 0 for the first. gTotalDiscStart and gTotalDiscEnd
									// copy the range the check leaves in gstartDiscPerc and
									// gendDiscPerc.
									MpEnv.ValidateDiscountPercFromSchmSlab(
											strSchemeCode,
											dTotalNetAmount);
									MpEnv.gTotalDiscStart = MpEnv.gstartDiscPerc;
									MpEnv.gTotalDiscEnd = MpEnv.gendDiscPerc;

									if (MpEnv.gUserEnteredTotalDisc > 0) {
										if (MpEnv.sTotalDiscType
												.equalsIgnoreCase("Amount")) {
											// The entered amount is shared by the line's part of
											// the whole order's value (field 8 of every order).
											double dAllOrdersValue = 0;
											for (int r = 0; r < iOrderVecSize; r++)
												dAllOrdersValue = dAllOrdersValue + Double.parseDouble(MpEnv.split(MpEnv.vctOrderVector.elementAt(r), "#")[8]);
											// Example: an entered total of 100, a line gross of
											// 250 and field 8 summing to 1000 over all orders take
											// 25 off this line. The "Item" type takes nothing off
											// here.
											double userTotalDisc = MpEnv.round(MpEnv.gUserEnteredTotalDisc * userQty / dAllOrdersValue);
											schemeQty = schemeQty - userTotalDisc;
											sDiscTotal = "-" + userTotalDisc;
											MpEnv.dDiscAmtGivenOnTotal = MpEnv.dDiscAmtGivenOnTotal
													+ userTotalDisc;
										} else if (MpEnv.sTotalDiscType
												.equalsIgnoreCase("Perc")) {
											// A percentage total discount applies to the net left
											// after the earlier discounts: 10 on 200 takes 20.
											// Each line's amount is added to dDiscAmtGivenOnTotal
											// for the summary row.
											double userTotalDisc = MpEnv
													.round(MpEnv.gUserEnteredTotalDisc * schemeQty / 100.0);
											schemeQty = schemeQty - userTotalDisc;
											MpEnv.dDiscAmtGivenOnTotal = MpEnv.dDiscAmtGivenOnTotal
													+ userTotalDisc;
											sDiscTotal = "-"
													+ userTotalDisc
													+ "("
													+ MpEnv.gUserEnteredTotalDisc
													+ ")";
										} else if (MpEnv.sTotalDiscType
												.equalsIgnoreCase("Item")) {

										}
									}
								}

								// The order-level gSpecialDiscPerc comes off last, before taxes,
								// and is summed on its own for the "Total Special Disc Given" row.
								if (!MpEnv.gSpecialDiscPerc.trim().equals("")) {
									double sSpclDiscPerc = MpEnv.round(Double
											.parseDouble(MpEnv.gSpecialDiscPerc) * schemeQty / 100.0);
									schemeQty -= sSpclDiscPerc;
									sRemainingDisc = "-"
											+ sSpclDiscPerc
											+ "("
											+ MpEnv.gSpecialDiscPerc
											+ ")";
									dTotalSpecDiscAmount = dTotalSpecDiscAmount
											+ sSpclDiscPerc;
								}

								// VAT and CST are taken on the final net: 200 at 5 and 2 give 10
								// and 4. A failure in the CST step zeroes CST and also skips the
								// discount texts and the dTotalDiscAmount sum for this line.
								dVatAmt = MpEnv.round(Double.parseDouble(sVatPerc) * schemeQty / 100.0);
								try {
									dCstAmt = MpEnv.round(Double.parseDouble(sCstPerc) * schemeQty / 100.0);
									sItemDiscAmt = (dItemDisc > 0.0) ? "-" + dItemDisc : "";
									sFiscalDiscount = (FiscalDisc > 0.0) ? (" - "
											+ FiscalDisc
											+ "("
											+ MpEnv.gDiscPercOnTotalValue + ")")
											: "";
									dTotalDiscAmount = dTotalDiscAmount + dItemDisc + FiscalDisc;
								} catch (Exception ex) {
									dCstAmt = 0.0;
								}
							} catch (Exception ex) {
							}
						} catch (Exception ex) {
						}

						String sString = ":"
								+ arrStrItemDetails[3]
								+ " * "
								+ sPurchaseRate
								+ " = "
								+ MpEnv.round(userQty)
								+ sItemDiscAmt
								+ sItemDiscDispl
								+ sFiscalDiscount
								+ sSpecial_DiscPerc_Disc
								+ sDiscTotal
								+ sRemainingDisc
								+ " = " + MpEnv.round(schemeQty);
						String PRVATQ = ":" + arrStrItemDetails[3];
						if (dItemDiscValue > 0.0) {
							if (sSchemeType.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_RATE))
								PRVATQ = PRVATQ + " -- (" + dItemDiscValue + ")";
							else
								PRVATQ = PRVATQ + " -- (" + dItemDiscValue + "%)";
						}
						// The line total adds the taxes to the net, 200 + 10 + 4 = 214;
						// dOrderTotalAmount keeps the taxed sums while dOrderNetAmount keeps the
						// pre-tax nets.
						double dLineTotal = MpEnv.round(schemeQty + dVatAmt + dCstAmt);
						sItemsName = String.valueOf(MpEnv.round(Double.parseDouble(sItemsName) + dCstAmt));
						sFreeDiscPerc = String.valueOf(MpEnv.round(Double.parseDouble(sFreeDiscPerc) + dCstAmt));
						dLineTotal = MpEnv.round(dLineTotal);
						dTotalVatAmount = MpEnv.round(dTotalVatAmount + dVatAmt);
						if (dCstAmt == 0.0)
							sString = sString + " + " + dVatAmt + "(" + sVatPerc + ") = " + dLineTotal;
						else
							sString = sString + " + " + dVatAmt + "(" + sVatPerc + ") + "
									+ dCstAmt + " = " + dLineTotal;
						// Only the item name with its quantity and discount mark is shown, e.g.
						// "Soap:10 -- (4.0%)"; the amounts go into the totals only.
						if (MpEnv.gbShowReviewDetails == false)
							tl.addView(createReviewRow(sItemName + PRVATQ));
						dOrderTotalAmount += dLineTotal;
						dOrderNetAmount += schemeQty;
					} catch (Exception ex) {
						// An exception in a line's outer block ends this order's item loop; lines
						// already summed stay in the totals.
						Log.i("Exception Occured ", "" + ex.toString());
						break;
					}
				}// end of for
			}

			// The "Discount:" row uses the last purchase line's field 7 and is skipped when that
			// line had an item discount above zero.
			if (sFreeItems != "" && sFreeItems.equals("") == false) {
				if (!MpEnv.gbShowReviewDetails)
					tl.addView(createReviewRow("Free Items: "));
			} else {
				if (!sFreeDiscValue.equals("0.0") && !sFreeDiscValue.equals("") && !MpEnv.gbShowReviewDetails)
					if (!(dItemDiscValue > 0)) {
						tl.addView(createReviewRow("Discount: " + sFreeDiscValue));
					}
			}
			// Free item fields: 0 code, 1 name, 2 quantity. A free item whose code matches a
			// purchased one is appended to that entry, e.g. "A1#Soap#10" with "A1:Soap:2" becomes
			// "A1#Soap#10#2"; otherwise it is added as "A1#Soap#0#2", with 0 purchased.
			if (sFreeItems.indexOf("^") >= 0) {
				String sAE = "";

				String[] ArrFree = MpEnv.split(sFreeItems, "^");
				for (int i = 0, length = ArrFree.length; i < length; ++i) {
					if (ArrFree[i].indexOf(":") >= 0) {
						String[] Friew = MpEnv.split(ArrFree[i], ":");
						int iPSize = MpEnv.vctPurcFreeItems.size();
						boolean bItemCodePresent = false;
						for (int r = 0; r < iPSize; r++) {
							String Vctr = MpEnv.vctPurcFreeItems.elementAt(r);
							String[] sArr = MpEnv.split(Vctr, "#");
							if (sArr[0].equalsIgnoreCase(Friew[0])) {
								Vctr = Vctr + "#" + Friew[2];
								MpEnv.vctPurcFreeItems.setElementAt(Vctr, r);
								bItemCodePresent = true;
							}
						}

						if (bItemCodePresent == false) {
							sAE = Friew[0] + "#" + Friew[1] + "#" + "0" + "#"
									+ Friew[2];
							MpEnv.vctPurcFreeItems.addElement(sAE);
						}

						if (!MpEnv.gbShowReviewDetails) {
							tr1 = createReviewRow(Friew[1] + " : " + Friew[2]);
							tl.addView(tr1);
						}

					}
				}
			}

			// dTotalNetAmount feeds the "Total Order Amount" row and dStTotalOrderAmt, while
			// dOrderValue, with taxes, feeds the payable total.
			dTotalNetAmount += dOrderNetAmount;
			dOrderValue += dOrderTotalAmount;

			int iPSize = MpEnv.vctPurcFreeItems.size();

			String Qty = "";

			for (int r = 0; r < iPSize; r++) {
				String Vctr = MpEnv.vctPurcFreeItems.elementAt(r);
				String[] sArr1 = MpEnv.split(Vctr, "#");
				for (int h = 1, length = sArr1.length; h < length; ++h) {
					Qty += sArr1[h] + ",";
				}
			}

		}// end of for
		MpEnv.dStTotalOrderAmt = MpEnv.round(dTotalNetAmount);
		if (!MpEnv.gbShowReviewDetails)
			tl.addView(createReviewRow("Total Order Amount: "
					+ String.valueOf(MpEnv.round(dTotalNetAmount))));

		// Counts item and fiscal discounts only; total and special discounts have their own rows.
		if (dTotalDiscAmount > 0 && !MpEnv.gbShowReviewDetails)
			tl.addView(createReviewRow("(Inclusive of Discount :"
					+ String.valueOf(MpEnv.round(dTotalDiscAmount)) + ")"));

		// Sales return records are "|"-separated: field 0 item code, fields 2 and 3 multiplied for
		// the line amount, then VAT and CST are added: 4 × 50 = 200 at 5% VAT gives 210.
		MpEnv.dTotalSRAmount = 0;
		if (MpEnv.vctSRVector != null && MpEnv.vctSRVector.size() > 0) {
			tl.addView(createReviewRow("Sales Return---------------------"));
			int iSRCount = MpEnv.vctSRVector.size();
			if (iSRCount > 0) {
				for (int j = 0; j < iSRCount; j++) {
					String sSREntityRecord = MpEnv.vctSRVector.elementAt(j);
					String[] arrGoodsRet = MpEnv.split(sSREntityRecord, "|");
					String sGRMRPVatExcTemp2 = MpEnv.setPurchaseRateAndVat(
							arrGoodsRet[0], "",
							MpEnv.sSelectedRetPricePoint,
							MpEnv.sSelectedRetPricePointID);
					// When the looked-up VAT is blank, VAT and CST come from ERGRReplItemList plus
					// the price point ID: "~" records whose "|" fields are 0 category, 1 item
					// code, 3 MRP, 4 VAT and 5 CST, matched on the item's category and code. No
					// match rebuilds the string with zeros. A rate string with fewer than two
					// fields throws into the catch below and keeps the original string.
					try {
						String sVatPerc = MpEnv.split(sGRMRPVatExcTemp2, "#")[1];
						if (sVatPerc.trim().equals(""))// no vat...get from
														// ERGRReplItemLts to
														// avoid divide by zero
														// exception
						{
							Log.i("Vat Percentage obtained as blank ...",
									"Hence Calculating from ERGRReplItemList");
							Log.i("Calculating vat from",
									"ERGRReplItemList +<PPID>");
							String sItemCd1 = arrGoodsRet[0];
							String sItemCatCd1 = MpEnv
									.GetCategoryCodeForTheReplacementItem(sItemCd1);
							String sGRReplItePP1 = MpEnv
									.GetContentsGenTable("ERGRReplItemList"
											+ MpEnv.sSelectedRetPricePointID);
							if (sGRReplItePP1.indexOf("~") >= 0) {
								String[] arrGRItemList = MpEnv.split(
										sGRReplItePP1, "~");
								int iCount = arrGRItemList.length;
								String[] arrItems = new String[iCount];
								double dMRP1 = 0.0;
								double dVAT1 = 0.0;
								double dCST1 = 0.0;
								double dMRPTemp = 0.0;
								try {
									// the last matching record is used
									for (int q = 0; q < iCount; ++q) {
										String[] arrFlds1 = MpEnv.split(arrGRItemList[q], "|");
										if (sItemCatCd1.equalsIgnoreCase(arrFlds1[0])
												&& sItemCd1.equalsIgnoreCase(arrFlds1[1])) {
											dMRPTemp = 0.0;
											try {
												dMRPTemp = Double.parseDouble(arrFlds1[3]);
											} catch (Exception dd1) {
											}
											dMRP1 = 0.0;
											try {
												dMRP1 = MpEnv.round(Double.parseDouble(arrFlds1[3]));
											} catch (Exception dd) {
											}
											dVAT1 = 0.0;
											try {
												dVAT1 = MpEnv.round(Double.parseDouble(arrFlds1[4]));
											} catch (Exception dd) {
											}
											dCST1 = 0.0;
											try {
												dCST1 = MpEnv.round(Double.parseDouble(arrFlds1[5]));
											} catch (Exception dd) {
											}
										}
									}
									sGRMRPVatExcTemp2 = dMRP1 + "#" + dVAT1 + "#"
											+ dCST1 + "#" + dMRPTemp;
								} catch (Exception de) {
									Log.i("In Goods Return and entry form ....",
											"Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"
													+ de.toString());
								}
							}

						}
					} catch (Exception e) {
						Log.i("Exception Occured",
								"While calculating VAT% from new method "
										+ e.toString());
					}

					// An unreadable VAT or CST percentage counts as 0, so the line is then taken
					// without that tax.
					double dVatPercGR = 0.0;
					try {
						dVatPercGR = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExcTemp2, "#")[1]));
					} catch (Exception e) {
					}
					double dCstPercGR = 0.0;
					try {
						dCstPercGR = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExcTemp2, "#")[2]));
					} catch (Exception e) {
					}

					// Apply Excise duty + VAT + CST
					double dCSTAmtGR = 0.0;
					double lineAmt;
					double dVatAmtGR;
					try {
						// A non-numeric quantity or rate zeroes the line together with its taxes.
						lineAmt = Double.parseDouble(arrGoodsRet[2]) * Double.parseDouble(arrGoodsRet[3]);
						dVatAmtGR = MpEnv.round(dVatPercGR * lineAmt / 100.0);
						dCSTAmtGR = MpEnv.round(dCstPercGR * lineAmt / 100.0);
					} catch (Exception eEx) {
						dVatAmtGR = 0.0;
						lineAmt = 0.0;
					}
					double dblSRLineAmount = MpEnv.round(lineAmt + dVatAmtGR + dCSTAmtGR);

					MpEnv.dTotalSRAmount += dblSRLineAmount;

				}// end of goods return for
				// The sum of rounded lines is rounded again for the row and for gTotalOrderAmount.
				MpEnv.dTotalSRAmount = MpEnv.round(MpEnv.dTotalSRAmount);

				tr1 = createReviewRow("Total SR Amount  "
						+ String.valueOf(MpEnv.dTotalSRAmount));
				tl.addView(tr1);
			}
		}// end of sales Return

		// Expiry Return-if present
		MpEnv.dTotalERAmount = 0;
		// Expiry returns use the same record layout and tax fallback as sales returns and sum into
		// dTotalERAmount.
		if (MpEnv.vctERVector != null && MpEnv.vctERVector.size() > 0) {
			tl.addView(createReviewRow("Expiry Return---------------------"));
			int iERCount = MpEnv.vctERVector.size();
			if (iERCount > 0) {
				for (int j = 0; j < iERCount; j++) {
					String sERREntityRecord = MpEnv.vctERVector.elementAt(j);
					String[] arrERGoodsRet = MpEnv.split(sERREntityRecord, "|");
					String sGRMRPVatExcTemp = MpEnv.setPurchaseRateAndVat(
							arrERGoodsRet[0], "",
							MpEnv.sSelectedRetPricePoint,
							MpEnv.sSelectedRetPricePointID);
					try {
						String sVatPerc = MpEnv.split(sGRMRPVatExcTemp, "#")[1];
						if (sVatPerc.trim().equals(""))// no vat...get from
														// ERGRReplItemLts to
														// avoid divide by zero
														// exception
						{
							Log.i("Vat Percentage obtained as blank ...",
									"Hence Calculating from ERGRReplItemList");
							Log.i("Calculating vat from",
									"ERGRReplItemList +<PPID>");
							String sReplWithItemCd = arrERGoodsRet[0];
							String sItemCatCd = MpEnv
									.GetCategoryCodeForTheReplacementItem(sReplWithItemCd);
							String sERReplItePP = MpEnv
									.GetContentsGenTable("ERGRReplItemList"
											+ MpEnv.sSelectedRetPricePointID);
							if (sERReplItePP.indexOf("~") >= 0) {
								String[] arrERItemList = MpEnv.split(
										sERReplItePP, "~");
								int iCount = arrERItemList.length;
								String[] arrItems = new String[iCount];
								double dMRP = 0.0;
								double dVAT = 0.0;
								double dCST = 0.0;
								double dMRPTemp = 0.0;
								try {
									// the last matching record is used
									for (int q = 0; q < iCount; ++q) {
										String[] arrFlds = MpEnv.split(arrERItemList[q], "|");
										if (sItemCatCd.equalsIgnoreCase(arrFlds[0])
												&& sReplWithItemCd.equalsIgnoreCase(arrFlds[1])) {
											dMRPTemp = 0.0;
											try {
												dMRPTemp = Double.parseDouble(arrFlds[3]);
											} catch (Exception dd1) {
											}
											dMRP = 0.0;
											try {
												dMRP = MpEnv.round(Double.parseDouble(arrFlds[3]));
											} catch (Exception dd) {
											}
											dVAT = 0.0;
											try {
												dVAT = MpEnv.round(Double.parseDouble(arrFlds[4]));
											} catch (Exception dd) {
											}
											try {
												dCST = MpEnv.round(Double.parseDouble(arrFlds[5]));
											} catch (Exception dd) {
												dCST = 0.0;
											}
										}
									}
									sGRMRPVatExcTemp = dMRP + "#" + dVAT + "#"
											+ dCST + "#" + dMRPTemp;
								} catch (Exception de) {
									Log.i("In Goods Return and entry form ....",
											"Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"
													+ de.toString());
								}
							}

						}
					} catch (Exception e) {
						Log.i("Exception Occured",
								"While calculating VAT% from new method "
										+ e.toString());
					}
					double dVatPercER = 0.0;
					try {
						dVatPercER = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExcTemp, "#")[1]));
					} catch (Exception e) {
					}
					double dCstPercER = 0.0;
					try {
						dCstPercER = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExcTemp, "#")[2]));
					} catch (Exception e) {
					}

					// Apply Excise duty + VAT + CST
					double dCSTAmtER = 0.0;
					double lineAmt;
					double dVatAmtER;
					try {
						lineAmt = Double.parseDouble(arrERGoodsRet[2])
								* Double.parseDouble(arrERGoodsRet[3]);
						dVatAmtER = MpEnv.round(dVatPercER * lineAmt / 100.0);
						dCSTAmtER = MpEnv.round(dCstPercER * lineAmt / 100.0);
					} catch (Exception e) {
						dVatAmtER = 0.0;
						lineAmt = 0.0;
					} // end of apply tax calculations
					double dblERLineAmount = MpEnv.round(lineAmt + dVatAmtER + dCSTAmtER);

					MpEnv.dTotalERAmount += dblERLineAmount;

				}// end of ER for

				MpEnv.dTotalERAmount = MpEnv.round(MpEnv.dTotalERAmount);

				tr1 = createReviewRow("Total ER Amount   "
						+ String.valueOf(MpEnv.dTotalERAmount));
				tl.addView(tr1);
			}

		}// end of Expiry Return
			// Replacement Order-if present
		MpEnv.dblRepTotalAmount = 0.0;
		// Replacement records are "#"-separated: field 1 item code, fields 3 and 4 multiplied for
		// the amount. Unlike the returns, ERGRReplItemList is read for every line, whatever the
		// rate lookup gave.
		if (MpEnv.vctReplacementVector != null
				&& MpEnv.vctReplacementVector.size() > 0) {
			tl.addView(createReviewRow("Replacement Order---------------------"));

			int iOrCount = MpEnv.vctReplacementVector.size();
			String[] arr = new String[1];
			arr[0] = "";
			double dblRepTotal = 0.0;

			for (int j = 0; j < iOrCount; j++) {
				String sOrEntityRecord = MpEnv.vctReplacementVector
						.elementAt(j);
				String[] arrGoodsRet = MpEnv.split(sOrEntityRecord, "#");
				String sGRMRPVatExc = MpEnv.setPurchaseRateAndVat(
						arrGoodsRet[1], "",
						MpEnv.sSelectedRetPricePoint,
						MpEnv.sSelectedRetPricePointID);
				String sReplWithItemCode = arrGoodsRet[1];
				String sItemCode = MpEnv
						.GetCategoryCodeForTheReplacementItem(arrGoodsRet[1]);
				Log.i("Replacement Item Code ", "" + sItemCode);
				String sGRReplItePP = MpEnv
						.GetContentsGenTable("ERGRReplItemList"
								+ MpEnv.sSelectedRetPricePointID);
				if (sGRReplItePP.indexOf("~") >= 0) {
					String[] arrGRItemList = MpEnv.split(sGRReplItePP, "~");
					int iCount = arrGRItemList.length;
					String[] arrItems = new String[iCount];
					boolean bValueFound = false;
					double dMRPTemp = 0.0;
					double dMRP2 = 0.0;
					double dVAT2 = 0.0;
					double dCST2 = 0.0;
					try {
						// stops at the first matching record with a readable value
						for (int q = 0; q < iCount; ++q) {
							String[] arrFlds = MpEnv.split(arrGRItemList[q], "|");
							// A match on category and item code stops the scan once any of its
							// MRP, VAT or CST fields parses; a match with all three unreadable
							// lets the scan go on.
							if (sItemCode.equalsIgnoreCase(arrFlds[0])
									&& sReplWithItemCode.equalsIgnoreCase(arrFlds[1])) {
								dMRPTemp = 0.0;
								try {
									dMRPTemp = Double.parseDouble(arrFlds[3]);
								} catch (Exception dd1) {
								}
								try {
									dMRP2 = MpEnv.round(Double.parseDouble(arrFlds[3]));
									bValueFound = true;
								} catch (Exception dd) {
									dMRP2 = 0.0;
								}
								try {
									dVAT2 = MpEnv.round(Double.parseDouble(arrFlds[4]));
									bValueFound = true;
								} catch (Exception dd) {
									dVAT2 = 0.0;
								}
								try {
									dCST2 = MpEnv.round(Double.parseDouble(arrFlds[5]));
									bValueFound = true;
								} catch (Exception dd) {
									dCST2 = 0.0;
								}
								if (bValueFound)
									break;
							}
						}
						sGRMRPVatExc = dMRP2 + "#" + dVAT2 + "#" + dCST2 + "#" + dMRPTemp;
					} catch (Exception de) {
						Log.i("ReviewOrder....",
								"Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"
										+ de.toString());
					}
				}
				double dVatPercRep = 0.0;
				try {
					dVatPercRep = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExc, "#")[1]));
				} catch (Exception e) {
				}
				double dCstPercRep = 0.0;
				try {
					dCstPercRep = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExc, "#")[2]));
				} catch (Exception e) {
				}
				// Apply Excise duty + VAT + CST
				if (Double.parseDouble(arrGoodsRet[4]) != 0) {
					// Lines whose field 4 is 0 add nothing, and field 4 must be numeric since its
					// parse is not guarded. Example: 3 × 40 = 120 at 5% VAT adds 126.
					double lineAmt = MpEnv.round(Double.parseDouble(arrGoodsRet[3])
							* Double.parseDouble(arrGoodsRet[4]));
					double sVatAmt = 0.0;
					try {
						sVatAmt = MpEnv.round(dVatPercRep * lineAmt / 100.0);
					} catch (Exception dd) {
					}
					double sCSTAmtGR = 0.0;
					try {
						sCSTAmtGR = MpEnv.round(dCstPercRep * lineAmt / 100.0);
					} catch (Exception dd) {
					}
					dblRepTotal += MpEnv.round(lineAmt + sVatAmt + sCSTAmtGR);
				}// end of if 4>0

			}// end of j for----------------------------

			MpEnv.dblRepTotalAmount = dblRepTotal;
			tr1 = createReviewRow("Total Replacement Order Amount:  "
					+ Double.toString(MpEnv.round(MpEnv.dblRepTotalAmount)));
			tl.addView(tr1);

		}// end of Replacement Order-if present
		// Payable total is the taxed order value less sales and expiry returns plus the
		// replacement: 1000 − 150 − 50 + 200 = 1000. The save checks read this value.
		MpEnv.gTotalOrderAmount = dOrderValue - MpEnv.dTotalSRAmount
				- MpEnv.dTotalERAmount + MpEnv.dblRepTotalAmount;

		// Change Message String
		MpEnv.sGlobSMSString = "Thank You for placing order.\n"
				+ "Your Order Amount is: ";
		// The SMS text adds the first "#" field of SPNAME when SPNAME holds a "#" after position
		// 0, then the company footer.
		MpEnv.sGlobSMSString = MpEnv.sGlobSMSString + ""
				+ String.valueOf(MpEnv.round(MpEnv.gTotalOrderAmount))
				+ "\n";
		String strRecords = MpEnv
				.GetContentsGenTable("SPNAME");
		String spName = "";
		if (strRecords.indexOf("#") > 0) {
			String[] arrayRecords = MpEnv.split(strRecords, "#");
			try {
				spName = arrayRecords[0];

			} catch (Exception ex) {
				spName = "";
			}
		}
		if (spName.trim().equals(""))
			MpEnv.sGlobSMSString = MpEnv.sGlobSMSString
					+ ", " + MpEnv.sCompConfSMSFooter;
		else
			MpEnv.sGlobSMSString = MpEnv.sGlobSMSString + spName
					+ ", " + MpEnv.sCompConfSMSFooter;

		// End Change Message String

		if (MpEnv.dDiscAmtGivenOnTotal > 0
				&& MpEnv.gbShowReviewDetails == false) {
			tr1 = createReviewRow("Discount given on total: "
					+ Double.toString(MpEnv
							.round(MpEnv.dDiscAmtGivenOnTotal)));
			tl.addView(tr1);
		}

		if (dTotalSpecDiscAmount > 0) {
			tr1 = createReviewRow("Total Special Disc Given: "
					+ String.valueOf(MpEnv.round(dTotalSpecDiscAmount)));
			tl.addView(tr1);
		}

		if (MpEnv.gbShowReviewDetails == false) {
			tr1 = createReviewRow("Total Payable Amount: "
					+ String.valueOf(MpEnv.round(MpEnv.gTotalOrderAmount)));
			tl.addView(tr1);
		}

		// Showing the free items on total marks them as shown on this form; the next check sets
		// the same mark when they are due to show but no name exists.
		if (MpEnv.gFreeItNmTotSchm.trim().equals("") == false) {
			if (MpEnv.gbShowReviewDetails == false) {
				tr1 = createReviewRow("Free Items on Total: "
						+ MpEnv.gFreeItNmTotSchm);
				tl.addView(tr1);

				MpEnv.bUpdatedFreeQtyOnReviewForm = true;
			}
		}

		if (MpEnv.bShowFreeItemsOnTotalOnReviewForm == true
				&& MpEnv.bUpdatedFreeQtyOnReviewForm == false)
			MpEnv.bUpdatedFreeQtyOnReviewForm = true;

		// Both checks run again on the final totals so the save path and the menu see current
		// results.
		MpEnv.ValidateDiscountsForAllSchemes();
		MpEnv.bReplaceOrderOK = MpEnv.ValidateReplacementOrder();

		return tl;

	}

	/**
	 * Joins every element with a trailing "~"; a null or empty vector gives "". The same join
	 * serves sales returns, order records and the changed-MRP list.
	 */
	public String CreateSRString(Vector VectorSR) {
		String strFromVectorSR = "";
		if (VectorSR != null && VectorSR.size() >= 0) {
			int iSize = VectorSR.size();
			for (int i = 0; i < iSize; i++) {

				strFromVectorSR += VectorSR.elementAt(i) + "~";
			}
		}
		return strFromVectorSR;
	}

	public String CreateERString(Vector VectorER) {
		String strFromVectorER = "";
		// The expiry counterpart of CreateSRString, with the same "~" join and the same empty
		// result.
		if (VectorER != null && VectorER.size() >= 0) {
			int iSize = VectorER.size();
			for (int i = 0; i < iSize; i++) {
				strFromVectorER += VectorER.elementAt(i) + "~";
			}
		}
		return strFromVectorER;
	}

	/**
	 * Records the sales returns for the selected retailer. When flushing they are sent through
	 * SaveThroughWeb on the goods-return URL with the user's credentials; otherwise they are
	 * written under the retailer's next sales-return index to both a STOREGOODSRETURN and a
	 * RETAILERSR table, as BuildRecordSaveOrder does for orders.
	 */
	public void BuildRecordGoodsReturnInformation() {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		String SelectedRetailerCode = "";

		String sGoodsRetRecord = CreateSRString(MpEnv.vctSRVector);
		// Spaces become "%20" for the URL; the stored copies are built from the vector again and
		// keep plain spaces.
		sGoodsRetRecord = MpEnv.replaceString(sGoodsRetRecord, " ", "%20", true);

		// authenticate authorization parameters
		String strAuth = "&uid=" + MpEnv.sUserId + "&pwd=" + MpEnv.sPwd;
		String sURL = MpEnv.AddGoodsReturnInfoURL + strAuth;

		SelectedRetailerCode = MpEnv.sSelectedRetailerCode;
		MpEnv.sUrl = sGoodsRetRecord + "&retailercode=" + SelectedRetailerCode;
		if (MpEnv.bCalledFromFlushOrders == true) {
			MpEnv.SaveThroughWeb(MpEnv.sUrl, sURL, "AddGoodsReturnInfo",
					false, MpEnv.sSelectedRetailerCode);
		} else {
			// The index is reused while an order is being edited, otherwise the next one is
			// appended to RETAILERSRINDEX plus the retailer code and then listed in STORESRINDEX.
			int iRetIndex = AppendAndReturnIndexInOrdRetIndexRS(
					MpEnv.sSelectedRetailerCode,
					"RETAILERSRINDEX");
			AppendIndexInIndexRS(MpEnv.sSelectedRetailerCode,
					iRetIndex,
					"STORESRINDEX");
			PushInGoodsReturnStore("STOREGOODSRETURN" + iRetIndex
							+ MpEnv.sSelectedRetailerCode,
					MpEnv.vctSRVector);
			PushInGoodsReturnStore("RETAILERSR" + iRetIndex
					+ MpEnv.sSelectedRetailerCode, MpEnv.vctSRVector);
		}
	}

	public void BuildRecordExpiryReturnInformation() {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		String SelectedRetailerCode = "";

		String sExpiryRetRecord = CreateERString(MpEnv.vctERVector);
		// Same encoding and flush-or-store choice as for sales returns, with the expiry URL and
		// the RETAILEREXP and STOREEXPIRYRETURN tables.
		sExpiryRetRecord = MpEnv.replaceString(sExpiryRetRecord, " ", "%20",
				true);

		// authenticate authorization parameters
		String strAuth = "&uid=" + MpEnv.sUserId + "&pwd=" + MpEnv.sPwd;
		String sURL = MpEnv.AddExpiryReturnInfoURL + strAuth;
		SelectedRetailerCode = MpEnv.sSelectedRetailerCode;
		MpEnv.sUrl = sExpiryRetRecord + "&retailercode=" + SelectedRetailerCode;
		if (MpEnv.bCalledFromFlushOrders == true) {
			MpEnv.SaveThroughWeb(MpEnv.sUrl, sURL, "AddExpiryReturnInfo",
					false, MpEnv.sSelectedRetailerCode);
		} else {

			int iRetIndex = AppendAndReturnIndexInOrdRetIndexRS(
					MpEnv.sSelectedRetailerCode,
					"RETAILEREXPINDEX");
			AppendIndexInIndexRS(MpEnv.sSelectedRetailerCode,
					iRetIndex,
					"STOREEXPINDEX");
			PushInExpiryReturnStore("STOREEXPIRYRETURN" + iRetIndex
					+ MpEnv.sSelectedRetailerCode, MpEnv.vctERVector);
			PushInExpiryReturnStore("RETAILEREXP" + iRetIndex
					+ MpEnv.sSelectedRetailerCode, MpEnv.vctERVector);

		}

	}

	public void PushInGoodsReturnStore(String sRecStoreName,
			Vector vctSRVector) {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		// An empty vector writes "", so the index still has a table behind it; otherwise the
		// "~"-joined returns are written.
		if (vctSRVector.size() == 0) {
			MpEnv.InitTableWithThis(sRecStoreName, "");
		} else {
			String strFromVectorGoodsReturn = CreateSRString(vctSRVector);
			MpEnv.InitTableWithThis(sRecStoreName,
					strFromVectorGoodsReturn);

		}

	}

	public void PushInExpiryReturnStore(String sRecStoreName,
			Vector vctERVector) {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		// Same as PushInGoodsReturnStore for expiry returns.
		if (vctERVector.size() == 0) {
			MpEnv.InitTableWithThis(sRecStoreName, "");
		} else {
			String strFromVectorExpiryReturn = CreateERString(vctERVector);
			MpEnv.InitTableWithThis(sRecStoreName,
					strFromVectorExpiryReturn);

		}

	}

	/**
	 * Saves the reviewed order and moves on. The steps run in order: the SMS text is made if
	 * missing, the order is stored, the sales and expiry returns are stored, the retailer is
	 * notified, the in-memory order is cleared, the retailer lists are updated for the flow that
	 * opened the order, and the next screen opens. Clearing must follow the storage calls, which
	 * read the vectors.
	 */
	public void SaveOrder() {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		Log.i("SaveOrder", "1");
		if (MpEnv.sGlobSMSString.trim().equals("")) {
			FormSMSStringForOrder();
		}

		// false makes the Build methods write to the local tables instead of sending over the web.
		MpEnv.bCalledFromFlushOrders = false;
		Log.i("SaveOrder", "2");
		BuildRecordSaveOrder();
		Log.i("SaveOrder", "3");
		if (MpEnv.vctSRVector.size() > 0 && MpEnv.vctSRVector != null) { // if one or more goods return entered
			Log.i("SaveOrder", "4");
			BuildRecordGoodsReturnInformation();
		} else {
			Log.i("SaveOrder", "4.1");
			// With no sales returns an empty slot is still reserved, so each save adds one entry
			// to the sales return index lists just as it does to the order index list.
			int iRetIndex = AppendAndReturnIndexInOrdRetIndexRS(
					MpEnv.sSelectedRetailerCode,
					"RETAILERSRINDEX");
			AppendIndexInIndexRS(MpEnv.sSelectedRetailerCode,
					iRetIndex,
					"STORESRINDEX");
			PushInGoodsReturnStore("STOREGOODSRETURN" + iRetIndex
							+ MpEnv.sSelectedRetailerCode,
					MpEnv.vctSRVector);
			PushInGoodsReturnStore("RETAILERSR" + iRetIndex
					+ MpEnv.sSelectedRetailerCode, MpEnv.vctSRVector);
		}

		if (MpEnv.vctERVector.size() > 0 && MpEnv.vctERVector != null) { // if one or more expiry return entered
			Log.i("SaveOrder", "5");
			BuildRecordExpiryReturnInformation();
		} else {
			Log.i("SaveOrder", "6");
			// The same empty-slot reservation for expiry returns.
			int iRetIndex = AppendAndReturnIndexInOrdRetIndexRS(
					MpEnv.sSelectedRetailerCode,
					"RETAILEREXPINDEX");
			AppendIndexInIndexRS(MpEnv.sSelectedRetailerCode,
					iRetIndex,
					"STOREEXPINDEX");
			PushInExpiryReturnStore("STOREEXPIRYRETURN" + iRetIndex
							+ MpEnv.sSelectedRetailerCode,
					MpEnv.vctERVector);
			PushInExpiryReturnStore("RETAILEREXP" + iRetIndex
					+ MpEnv.sSelectedRetailerCode, MpEnv.vctERVector);
		}

		// Clears the origin marker that FreeItemsForm sets.
		MpEnv.sCalledFrom = "";
		try {
			final AlertDialog test = new AlertDialog.Builder(this).create();
			test.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			test.show();

		} catch (Exception ex) {
			Log.i("Error n ====", ex.toString());

		}
		Calendar calen = Calendar.getInstance();
		String ToDayDate = calen.get(Calendar.DAY_OF_MONTH) + "-"
				+ (calen.get(Calendar.MONTH) + 1) + "-"
				+ calen.get(Calendar.YEAR);
		String ToTime = calen.get(Calendar.HOUR_OF_DAY) + "-"
				+ calen.get(Calendar.MINUTE) + "-"
				+ calen.get(Calendar.SECOND);

		Log.i("SaveOrder", "7");

		// Counts messages sent; the SMS goes only when the text is set, the retailer's mobile
		// number has at least 10 characters, SendRetailerSMS is on and the retailer SMS setting is
		// enabled.
		int iNoOfMsgsSent = 0;
		if (MpEnv.sGlobSMSString.trim().equals("")) {
			MpEnv.MyDEBUG("SMS String not set.....");
		} else {
			if (MpEnv.gMobNoOfRetailer.trim().equals("") == false
					&& MpEnv.SendRetailerSMS == true
					&& MpEnv.gMobNoOfRetailer.length() >= 10) {
				if (MpEnv.GetNotificationSettingFor("Retailer", "SMS") == true) {
					MpEnv.sendsms(
							MpEnv.GetMessageAsPerSettings("Retailer",
									"SMS"), MpEnv.gMobNoOfRetailer,
							"SaveOrder() from Review and Save");
					iNoOfMsgsSent = 1;
				}
			}
		}
		// When bErrorWhileSaving is set the user is told the order was kept on the device.
		if (MpEnv.bErrorWhileSaving) {
			final AlertDialog test = new AlertDialog.Builder(this).create();
			test.setTitle("Order stored locally");
			test.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			test.show();

		}
		// Fresh vectors and blank order fields make the next order start empty; sSelectedRetIndex
		// is cleared so the next save appends a new index instead of reusing this one.
		MpEnv.vctOrderVector = new Vector();
		MpEnv.gFreeQtyForWeightBasedFreeQtyScheme = "0";
		MpEnv.vctReplacementVector = new Vector();
		MpEnv.vctStockVector = new Vector();
		MpEnv.vctSRVector = new Vector();
		MpEnv.vctERVector = new Vector();
		MpEnv.vctItemDiscountVector = new Vector();
		MpEnv.vctSchemeValidation = new Vector();
		MpEnv.dblBackupTotalOrderQty = 0;
		MpEnv.gGlobalSchemeCode = "";
		MpEnv.gDiscPercOnTotalValue = "";
		MpEnv.vctRates = new Vector();
		MpEnv.gSpecialDiscPerc = "";
		MpEnv.gSpecialDiscReason = "";
		MpEnv.gCashDisc = "";
		MpEnv.gPO_NO = "";
		MpEnv.gPO_Note = "";
		MpEnv.sSelectedRetIndex = "";
		// If more than one preference settings fired,
		// then list all modes of communication.
		try {
			// An enabled e-mail setting with a valid address, or an enabled Whatsapp setting, adds
			// to the count, keeps the user off the main menu and sets CallForSendReportingAuthMsg.
			if (MpEnv.GetNotificationSettingFor("Retailer", "EMail") == true) {
				if (MpEnv
						.ValidateEmailAddress(MpEnv.RetailerEmailAddress) == true) {
					iNoOfMsgsSent = iNoOfMsgsSent + 1;
					DontNavigateToMenu = true;
					MpEnv.CallForSendReportingAuthMsg = true;
				}
			}

			if (MpEnv.GetNotificationSettingFor("Retailer", "Whatsapp") == true) {
				iNoOfMsgsSent = iNoOfMsgsSent + 1;
				DontNavigateToMenu = true;
				MpEnv.CallForSendReportingAuthMsg = true;
			}

		} catch (Exception Ex) {
		}

		// An order opened from the pending list moves that retailer out of PendingRetailerTBL and
		// RetAddrStoreTBL by index and into OrderedRetailerTBL. The returned string, less its last
		// character, is taken as the retailer record with the code in field 0; an empty return
		// would make substring throw.
		if (MpEnv.bCalledFromPendingRetailer == true) {
			MpEnv.bCalledFromPendingRetailer = false;
			// A positive return from GetManagerSettings is added to the message count and sends
			// the user to the notification list.
			int iRet = MpEnv.GetManagerSettings();
			if (iRet > 0) { // manager settings fired
				iNoOfMsgsSent = iNoOfMsgsSent + iRet;
				DontNavigateToMenu = true;
				MpEnv.CallForSendReportingAuthMsg = true;
			}
			if (DontNavigateToMenu == false) {
				MpEnv.bCalledFromPendingRetailer = false;
			}
			if (MpEnv.SendReportingAuthSMS == true) {
				MpEnv.SendSMSToRepAuthorityIfFirstOrderOfTheDay(
						" Order ", MpEnv.sSelectedRetailerCode,
						MpEnv.gRouteCode);
			}
			Log.i("Removing Ret at index",
					String.valueOf(MpEnv.iSelectedRetailerIndex));
			String RemainingPendingRetailers = MpEnv
					.RemoveFromPendingRetailers("PendingRetailerTBL",
							MpEnv.iSelectedRetailerIndex);
			MpEnv.RemoveFromPendingRetailers("RetAddrStoreTBL",
					MpEnv.iSelectedRetailerIndex);

			String sRetailerRecord = RemainingPendingRetailers.substring(0,
					(RemainingPendingRetailers.length() - 1));
			if (sRetailerRecord.indexOf("#") > 0) {
				String[] arrParam = MpEnv.split(sRetailerRecord, "#");
				// Only a retailer not yet in OrderedRetailerTBL is added, at the start, and its
				// route gOtherRouteCode is recorded in ORDEREDRETROUTES.
				boolean bOrdOrNOrdRet = MpEnv.CheckRetailerInOrderedRetailerRS(arrParam[0]);
				if (bOrdOrNOrdRet == false) {
					MpEnv.AddToGenRecordStoreAtStart(
							"OrderedRetailerTBL",
							sRetailerRecord,
							"~");
					UpdateORetRouteInORRS(arrParam[0], MpEnv.gOtherRouteCode);
				}

			}

			// Refills the three retailer arrays from the changed tables.
			MpEnv.FillRetailerArray();
			MpEnv.FillORetailerArray();
			MpEnv.FillNORetailerArray();
		} else {
			// An order opened from the no-order list moves the retailer the same way from
			// NoOrderRetailerTBL at iNOSelectedRetailerIndex, without a route record.
			if (MpEnv.bCalledFromNoOrderRetailer == true) {
				MpEnv.bCalledFromNoOrderRetailer = false;
				int iRet = MpEnv.GetManagerSettings();
				if (iRet > 0) { // manager settings fired
					iNoOfMsgsSent = iNoOfMsgsSent + iRet;
					DontNavigateToMenu = true;
					MpEnv.CallForSendReportingAuthMsg = true;
				}
				if (DontNavigateToMenu == false) {
					MpEnv.bCalledFromNoOrderRetailer = false;
				}
				if (MpEnv.SendReportingAuthSMS == true) {
					MpEnv.SendSMSToRepAuthorityIfFirstOrderOfTheDay(
							" Order ", MpEnv.sSelectedRetailerCode,
							MpEnv.gRouteCode);
				}

				String RemainingRetailers = MpEnv.RemoveFromPendingRetailers(
						"NoOrderRetailerTBL",
						MpEnv.iNOSelectedRetailerIndex);
				String sRetailerRecord = RemainingRetailers.substring(0,
						(RemainingRetailers.length() - 1));
				if (sRetailerRecord.indexOf("#") > 0) {
					String[] arrParam = MpEnv.split(sRetailerRecord, "#");
					boolean bOrdOrNOrdRet = MpEnv.CheckRetailerInOrderedRetailerRS(arrParam[0]);
					if (bOrdOrNOrdRet == false) {
						MpEnv.AddToGenRecordStoreAtStart(
								"OrderedRetailerTBL",
								sRetailerRecord,
								"~");
					}
				}
				MpEnv.FillRetailerArray();
				MpEnv.FillORetailerArray();
				MpEnv.FillNORetailerArray();
			} else {
				// For any other origin the first set flag is cleared, so the next order starts
				// without it.
				if (MpEnv.bCalledFromOrderedRetailer == true) {
					MpEnv.bCalledFromOrderedRetailer = false;
				} else {
					if (MpEnv.bCalledFromUnFlushedRetailer == true) {
						MpEnv.bCalledFromUnFlushedRetailer = false;
					} else {
						if (MpEnv.bCalledFromNewOrderNOR) {
							MpEnv.bCalledFromNewOrderNOR = false;
						} else {
							if (MpEnv.bCalledFromNewOrderOR) {
								MpEnv.bCalledFromNewOrderOR = false;
							}
						}
					}
				}
			}
		}

		// Without a redirect the main menu opens; with one, the notification list opens only when
		// at least one message was counted, otherwise this screen stays.
		if (DontNavigateToMenu == false) {
			Intent Intent = new Intent("com.example.mapro.MenuListAdv");
			startActivity(Intent);
			this.finish();
		} else {
			if (DontNavigateToMenu == true && iNoOfMsgsSent >= 1) {
				Log.i("A", "A");
				Intent SHForPrinting = new Intent("com.example.mapro.SendNotificationMenuList");

				startActivity(SHForPrinting);
				this.finish();
				Log.i("B", "B");
			}

		}

	}

	/**
	 * Adds "code#route~" to ORDEREDRETROUTES when the retailer is not listed yet; the table is
	 * written back either way, unchanged when it was already listed.
	 */
	public void UpdateORetRouteInORRS(String strRetailerCode,
			String strRouteCode) {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		boolean bRecordPresent = false;
		String strRecords = MpEnv
				.GetContentsGenTable("ORDEREDRETROUTES");
		bRecordPresent = MpEnv.RetailerExistsInRS(
				"ORDEREDRETROUTES", strRetailerCode);
		if (!bRecordPresent) {
			String sNewRcd = strRetailerCode + "#" + strRouteCode
					+ "~";
			strRecords = strRecords + sNewRcd;
		}

		MpEnv.InitTableWithThis("ORDEREDRETROUTES",
				strRecords);
	}

	/**
	 * Writes every order record followed directly by today's date as "year#month#day" and then
	 * "~"; the month is Calendar's zero-based value plus one.
	 */
	public void PushOrderInRetailerOrderRS(String sTempRSName,
			Vector<String> TempVector) {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		Calendar calen = Calendar.getInstance();
		String ToDay = calen.get(Calendar.YEAR) + "#"
				+ (calen.get(Calendar.MONTH) + 1) + "#"
				+ calen.get(Calendar.DAY_OF_MONTH);
		int iSize = TempVector.size();
		String RetailerOrderRecords = "";
		for (int i = 0; i < iSize; i++) {
			RetailerOrderRecords = RetailerOrderRecords
					+ TempVector.elementAt(i) + ToDay
					+ "~";
		}
		String[] arr = new String[1];
		arr[0] = "";
		MpEnv.InitTableWithThis(sTempRSName, RetailerOrderRecords);
	}

	/**
	 * Joins the scheme validation records with "~" and writes them without a date.
	 */
	public void PushSchemeValidationVectorInRS(String sValTempRSName,
			Vector<String> SchValVector) {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		Calendar calen = Calendar.getInstance();
		String ToDay = calen.get(Calendar.YEAR) + "#"
				+ (calen.get(Calendar.MONTH) + 1) + "#"
				+ calen.get(Calendar.DAY_OF_MONTH);
		int iSize = SchValVector.size();
		String SchValVectorRecords = "";
		for (int i = 0; i < iSize; i++) {
			SchValVectorRecords = SchValVectorRecords
					+ SchValVector.elementAt(i)
					+ "~";
		}
		String[] arr = new String[1];
		arr[0] = "";

		MpEnv.InitTableWithThis(sValTempRSName,
				SchValVectorRecords);
	}

	/**
	 * Writes the replacement records to sOrderTableName as built by GetReplacementString, or ""
	 * when there are none.
	 */
	public void PushInReplacementStore(String sRecStoreName,
			String sOrderTableName, Vector vctReplacementVector) {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		if (vctReplacementVector.size() == 0) {

			MpEnv.InitTableWithThis(sOrderTableName, "");

		} else {
			String strFromVectorOrder = GetReplacementString(vctReplacementVector);
			MpEnv.InitTableWithThis(sOrderTableName,
					strFromVectorOrder);
		}

	}

	/**
	 * Keeps the first five "#" fields of each record and ends each with ":" rather than "~":
	 * "1#A7#Soap#3#40#x" becomes "1#A7#Soap#3#40:". Records without "#" are skipped; one with
	 * fewer than five fields throws out of the method.
	 */
	public String GetReplacementString(Vector<String> OrderVector) {
		String sOrderString = "";
		String[] arr = new String[1];
		arr[0] = "";
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		int Size = OrderVector.size();
		for (int i = 0; i < Size; i++) {
			String Record = OrderVector.elementAt(i);
			if (Record.indexOf("#") >= 0) {
				String[] Arr = MpEnv.split(Record, "#");
				String vctRecord = Arr[0] + "#" + Arr[1] + "#" + Arr[2] + "#"
						+ Arr[3] + "#" + Arr[4] + ":";
				sOrderString = sOrderString + vctRecord;
			}
		}
		return sOrderString;
	}

	/**
	 * Returns the storage index for this save. Editing an order reuses sSelectedRetIndex and
	 * writes nothing. Otherwise the list "<name><code>" is read; when ArrayFromString yields n
	 * entries, n+1 is appended and returned, e.g. two entries in "1~2~" give "1~2~3~" and 3. No
	 * entries or a read failure writes "1~" and returns 1.
	 */
	public int AppendAndReturnIndexInOrdRetIndexRS(String sSelectedRetailerCode,
			String sRetailerOrderIndex) {
		String sReturnIndexes = "1~";
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		int iRetIdx = 1;

		if (MpEnv.sSelectedRetIndex.trim().equals("")) {
			String[] strRetAddrFields = new String[1];
			strRetAddrFields[0] = "";
			try {
				Log.i("AppendAndReturnIndexInOrdRetIndexRS", sRetailerOrderIndex
						+ "  " + sSelectedRetailerCode);
				String strTemp = MpEnv.GetContentsGenTable(sRetailerOrderIndex
						+ sSelectedRetailerCode);
				String[] arrRetIndex = MpEnv.ArrayFromString(strTemp);
				int iNoOfIndexes = arrRetIndex.length;
				if (iNoOfIndexes > 0) {
					iNoOfIndexes = iNoOfIndexes + 1;
					sReturnIndexes = strTemp + String.valueOf(iNoOfIndexes)
							+ "~";
					iRetIdx = iNoOfIndexes;
				}

			} catch (Exception ex) {

			}
			MpEnv.InitTableWithThis(sRetailerOrderIndex
					+ sSelectedRetailerCode, sReturnIndexes);
		} else {
			iRetIdx = Integer.parseInt(MpEnv.sSelectedRetIndex);
		}
		return iRetIdx;
	}

	/**
	 * Appends the index unless it is listed already, as an edited order's reused index is.
	 */
	public void AppendIndexInIndexRS(String sRetCode, int iIndex,
			String sRSName) {
		String[] strRetAddrFields = new String[1];
		strRetAddrFields[0] = "";
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		String sReturnIndexes = "1~";
		try {
			Log.i("AppendIndexInIndexRS", sRSName + "   " + sRetCode);
			String strTemp = MpEnv.GetContentsGenTable(sRSName
					+ sRetCode);
			sReturnIndexes = strTemp + String.valueOf(iIndex)
					+ "~";
			// Wrapping both sides in "~" makes the test match whole entries: "1~12~" does not
			// contain index 2, while "2~5~" does and is written back unchanged.
			if (("~" + strTemp).indexOf("~" + iIndex + "~") >= 0)
				sReturnIndexes = strTemp;
		} catch (Exception ex) {

		}
		MpEnv.InitTableWithThis(sRSName + sRetCode, sReturnIndexes);
	}

	/**
	 * Copies the PO number, PO note, cash discount, special discount reason and percentage,
	 * entered total discount and gTotPayableAmt into fields 11, 12 and 15 to 19 of every order
	 * record. Nothing changes when the five PO and discount strings are all blank. A record with
	 * fewer than 20 fields throws, which is logged and ends the update with later records
	 * unchanged.
	 */
	public void UpdatePODiscDetailsInOrderVector() {
		String[] arr = new String[1];
		arr[0] = "";
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		boolean bString = MpEnv.gPO_NO.equals("");
		bString &= MpEnv.gPO_Note.equals("");
		bString &= MpEnv.gCashDisc.equals("");
		bString &= MpEnv.gSpecialDiscReason.equals("");
		bString &= MpEnv.gSpecialDiscPerc.equals("");

		if (bString) {
			Log.i("UpdatePODDInOrderVector", "1");
		} else {
			if (MpEnv.gSpecialDiscPerc.equals(0)) {
				Log.i("UpdatePODDInOrderVector", "0.1");
			} else {
				Log.i("UpdatePODDInOrderVector", "2");
				try {
					int Size = MpEnv.vctOrderVector.size();
					for (int i = 0; i < Size; i++) {
						String Record = MpEnv.vctOrderVector
								.elementAt(i);
						if (Record.indexOf("#") >= 0) {
							String[] Arr = MpEnv.split(Record, "#");
							Arr[11] = MpEnv.gPO_NO;
							Arr[12] = MpEnv.gPO_Note;

							Arr[15] = MpEnv.gCashDisc;
							Arr[16] = MpEnv.gSpecialDiscReason;
							Arr[17] = MpEnv.gSpecialDiscPerc;
							Arr[18] = String
									.valueOf(MpEnv.gUserEnteredTotalDisc);
							Arr[19] = String.valueOf(MpEnv.gTotPayableAmt);

							String vctRecord = MpEnv.ConvertToString(Arr,
									"#");
							MpEnv.vctOrderVector.setElementAt(vctRecord,
									i);

						}

					}

				} catch (Exception ex) {
					Log.i("Error Updating PO Details", ex.toString());
				}
			}
		}

	}

	/**
	 * Puts gRouteCode in field 13 and gGlobalSchemeCode in field 14 of every record; a record too
	 * short for either keeps its fields and is rejoined as it was.
	 */
	public void UpdateRouteCodeandGlobalSchemecodeInOrderVector() {
		String[] arr = new String[1];
		arr[0] = "";

		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();

		int Size = MpEnv.vctOrderVector.size();
		for (int i = 0; i < Size; i++) {
			String Record = MpEnv.vctOrderVector.elementAt(i);
			if (Record.indexOf("#") >= 0) {
				String[] Arr = MpEnv.split(Record, "#");
				try {
					Arr[13] = MpEnv.gRouteCode;
				} catch (Exception ex) {
				}

				try {
					Arr[14] = MpEnv.gGlobalSchemeCode;
				} catch (Exception ex) {
				}

				String vctRecord = MpEnv.ConvertToString(Arr, "#");
				MpEnv.vctOrderVector.setElementAt(vctRecord, i);

			}

		}

	}

	/**
	 * Builds the SMS text from vctSchemeValidation instead of the review totals: field 3 of each
	 * ":" record is summed, skipping non-numeric ones, so 250 and 150 make 400. SaveOrder uses it
	 * only when the text is blank.
	 */
	public void FormSMSStringForOrder() {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		MpEnv.sGlobSMSString = "";
		MpEnv.sGlobSMSString = "Thank You for placing the order.\n"
				+ "Your Order Amount is: ";
		int iSchemeValSize = MpEnv.vctSchemeValidation.size();
		double dblAAAmount = 0;
		for (int iRowNo = 0; iRowNo < iSchemeValSize; iRowNo++) {
			String sCurRcd = MpEnv.vctSchemeValidation
					.elementAt(iRowNo);
			if (sCurRcd.indexOf(":") > 0) {
				String[] arrFIelds = MpEnv.split(sCurRcd, ":");
				try {
					dblAAAmount = dblAAAmount + Double.parseDouble(arrFIelds[3]);
				} catch (Exception ex) {
				}
			}
		}
		MpEnv.sGlobSMSString = MpEnv.sGlobSMSString
				+ String.valueOf(MpEnv.round(dblAAAmount)) + "\n";
		String strRecords = MpEnv
				.GetContentsGenTable("SPNAME");
		String spName = "";
		if (strRecords.indexOf("#") > 0) {
			String[] arrayRecords = MpEnv.split(strRecords, "#");
			try {
				spName = arrayRecords[0];

			} catch (Exception ex) {
				spName = "";
			}
		}

		if (spName.trim().equals(""))
			MpEnv.sGlobSMSString = MpEnv.sGlobSMSString + ", " + MpEnv.sCompConfSMSFooter;
		else
			MpEnv.sGlobSMSString = MpEnv.sGlobSMSString + spName + ", " + MpEnv.sCompConfSMSFooter;
	}

	/**
	 * Besides building the row, adds its text to gMessageToPrint and to PRINTTBL behind a "$", so
	 * after CreatePrintFile the table starts with "$" and each shown row is also printed; the
	 * weight of 1 spreads the row across the table.
	 */
	private TableRow createReviewRow(String text) {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		MpEnv.gMessageToPrint = MpEnv.gMessageToPrint
				+ text + " <0x0D/0x0A> ";
		MpEnv.InitTableWithThis("PRINTTBL",
				MpEnv.GetContentsGenTable("PRINTTBL")
						+ "$" + text);

		TableRow tr;
		tr = new TableRow(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		tr.setLayoutParams(lp);

		TextView tv = new TextView(this);
		tv.setTextSize(18);
		tv.setText(text);

		tr.addView(tv);

		return tr;
	}

	/**
	 * When no other-order reason is set, adds this order's payable total to TODAYSTOTORDAMT:
	 * "1200.5" plus 300 gives 1500.5. Unparsable contents, such as an empty table, are replaced by
	 * this order's amount alone.
	 */
	public void AddOrderValueToRSValue() {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		if (MpEnv.gOtherOrderReason.trim().equals("")) {// add to Today's
															// OrderAmount only
															// if no other order
															// reason present
			String sTodaysOrders = MpEnv
					.GetContentsGenTable("TODAYSTOTORDAMT");
			MpEnv.MyDEBUG("Contents of TODAYSTOTORDAMT ------- " + sTodaysOrders);
			try {
				double dTodaysOrderAmount = Double.parseDouble(sTodaysOrders);
				dTodaysOrderAmount += MpEnv.gTotalOrderAmount;
				MpEnv.MyDEBUG("Review Save......putting order amount in TODAYSTOTORDAMT.... "
						+ String.valueOf(dTodaysOrderAmount));
				MpEnv.InitTableWithThis(
						"TODAYSTOTORDAMT",
						String.valueOf(dTodaysOrderAmount));
			} catch (Exception ex) {
				MpEnv.MyDEBUG("Error              " + ex.toString());
				MpEnv.MyDEBUG("Error adding Order Amt in RS....So putting "
						+ String.valueOf(MpEnv.gTotalOrderAmount)
						+ " in the RS ");
				MpEnv.InitTableWithThis(
						"TODAYSTOTORDAMT",
						String.valueOf(MpEnv.gTotalOrderAmount));

			}
		}
	}

	/**
	 * Stores the order (one "~" record per scheme, see PushOrderInRetailerOrderRS) under the
	 * retailer's next index, or sends it when flushing.
	 */
	public void BuildRecordSaveOrder() {
		MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();
		// PO, discounts and payable (fields 11 to 19), route and global scheme (13, 14)
		UpdatePODiscDetailsInOrderVector();
		UpdateRouteCodeandGlobalSchemecodeInOrderVector();

		if (MpEnv.bCalledFromFlushOrders == true) {
			// "#" would end the URL, so the records are encoded as the flush sends them.
			String sOrderRecord = CreateSRString(MpEnv.vctOrderVector);
			try {
				sOrderRecord = URLEncoder.encode(sOrderRecord, "UTF-8");
			} catch (Exception ex) {
			}
			String strAuth = "&uid=" + MpEnv.sUserId + "&pwd=" + MpEnv.sPwd;
			// The address is built from sHttp, sIPAddress and the publish folder with the
			// saveorder action and credentials; retailer code and records go in sUrl, passed
			// separately.
			String sURL = MpEnv.sHttp + MpEnv.sIPAddress + "/" + MaproGlobal.sPublishFoler
					+ "/Default.aspx?act=saveorder" + strAuth;
			MpEnv.sUrl = "&retailercode=" + MpEnv.sSelectedRetailerCode + "&records=" + sOrderRecord;
			MpEnv.SaveThroughWeb(MpEnv.sUrl, sURL, "SaveOrder", false,
					MpEnv.sSelectedRetailerCode);
		} else {
			// While editing, sSelectedRetIndex is reused, so the same RETAILERORDER and
			// STOREORDERS table names are written again instead of a new index being added.
			int iRetIndex = AppendAndReturnIndexInOrdRetIndexRS(
					MpEnv.sSelectedRetailerCode,
					"ORDEREDRETAILERINDEX");
			AppendIndexInIndexRS(MpEnv.sSelectedRetailerCode,
					iRetIndex,
					"NEWSTORDINDEX");
			// RETAILERORDER is kept for the day's screens and editing; STOREORDERS is the copy
			// FlushStoredOrders sends and clears.
			PushOrderInRetailerOrderRS("RETAILERORDER" + iRetIndex
					+ MpEnv.sSelectedRetailerCode, MpEnv.vctOrderVector);
			PushOrderInRetailerOrderRS("STOREORDERS" + iRetIndex
					+ MpEnv.sSelectedRetailerCode, MpEnv.vctOrderVector);

			// Like the returns in SaveOrder, every order takes a replacement slot, empty or not.
			int iReplIndex = AppendAndReturnIndexInOrdRetIndexRS(
					MpEnv.sSelectedRetailerCode,
					"RETAILERREPLINDEX");
			// The replacement has its own index list, so its number can differ from the order's.
			String sReplStore = "RETAILERREPL" + iReplIndex + MpEnv.sSelectedRetailerCode;
			PushInReplacementStore(sReplStore, sReplStore, MpEnv.vctReplacementVector);
			// The MRPs picked for this order, read back when it is edited.
			MpEnv.InitTableWithThis("RETAILERCHANGEDMRPS" + iRetIndex
					+ MpEnv.sSelectedRetailerCode,
					CreateSRString(MpEnv.vctItemsWithChangedMRPs));

			// The retailer is listed as "code#name" for the next flush.
			MpEnv.AppendRetailerInFlushRET(MpEnv.sSelectedRetailerCode + "#"
					+ MpEnv.sSelectedRetailerName);

			// Dates ("," list) with orders not yet closed, checked at login for backdated orders.
			String sOrderDates = MpEnv.GetContentsGenTable("DISTINCTORDERDATES");
			String sToday = MpEnv.getDate();
			// indexOf tests today's text anywhere in the list, so a date already present is not
			// added twice.
			if (sOrderDates.trim().equals("")) {
				MpEnv.InitTableWithThis("DISTINCTORDERDATES", sToday);
			} else if (sOrderDates.indexOf(sToday) < 0) {
				MpEnv.InitTableWithThis("DISTINCTORDERDATES", sOrderDates + "," + sToday);
			}
		}
	}

	/**
	 * Runs the review calculation on a worker thread and hands each display line to the main
	 * thread through publishProgress; what it computes goes into shared MaproGlobal fields. The
	 * whole body sits in one try, so any exception ends it quietly with the rows and totals
	 * reached so far. The save option calls get() to wait for it.
	 */
	public class DisplayReviewTable extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {

			try {
				String[] ArrayOrderFormat = new String[1];
				String[] ArrContainingField = new String[1];
				ArrayOrderFormat[0] = " ";
				ArrContainingField[0] = " ";
				MaproGlobal MpEnv = (MaproGlobal) getApplicationContext();

				// check whether there is something in the order vector
				int iOrderVecSize = MpEnv.vctOrderVector.size();
				// The warning does not stop the task; an empty order still gets its return and
				// replacement sections and totals.
				if (MpEnv.gbReviewForJustFormSMS == false)// for normal Orderflow
															// validate iOrderVecSize
					if (iOrderVecSize == 0) {
						// A dialog is built on the main thread; this runs on a worker.
						runOnUiThread(new Runnable() {
							public void run() {
								final AlertDialog test = new AlertDialog.Builder(
										ReviewAndSave.this).create();
								test.setTitle("Nothing to Review");
								test.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								test.show();
							}
						});
					}

				// Reset so the per-line total discounts below start from zero on each run.
				MpEnv.dDiscAmtGivenOnTotal = 0;

				if (MpEnv.sSelectedRetailerName.equals("")
						|| MpEnv.sSelectedRetailerName == null) {
				} else {

					publishProgress("Retailer: " + MpEnv.sSelectedRetailerName);
				}

				MpEnv.ValidateDiscountsForAllSchemes();

				double dTotalNetAmount = 0.0;
				double dTotalDiscAmount = 0.0;
				double dOrderValue = 0.0;
				double dTotalSpecDiscAmount = 0.0;
				double dItemDiscValue = 0.0;
				String strSchRcdForDiscOnTotal = "";
				String sFreeDiscValue = "";
				String sRemainingDisc = "";
				String sSpecial_DiscPerc_Disc = "";
				String sDiscTotal = "";

				// Each record covers one scheme, and vctPurcFreeItems is replaced so it holds only
				// that record's items.
				for (int j = 0; j < iOrderVecSize; j++) {
					MpEnv.vctPurcFreeItems = new Vector();
					String OrderVectorRecord = MpEnv.vctOrderVector
							.elementAt(j);

					// A missing validation record returns right after posting the dialog; rows
					// published earlier stay, and gTotalOrderAmount and the other totals keep
					// their previous values, which the save checks would then read.
					try {
						String ValidationRecord = MpEnv.vctSchemeValidation
								.elementAt(j);
					} catch (Exception ex) {
						runOnUiThread(new Runnable() {
							public void run() {
								final AlertDialog test = new AlertDialog.Builder(
										ReviewAndSave.this).create();
								test.setTitle("To review Order. Pl. goto Order Screen, View Order and then Review");
								test.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								test.show();
							}
						});
						return null;
					}

					String[] ArrayOrderVector = MpEnv.split(OrderVectorRecord,
							"#");
					String sSchemeCode = ArrayOrderVector[1];
					String sPurchaseItems = ArrayOrderVector[2];
					String sFreeItems = ArrayOrderVector[7];
					String sItemsName = ArrayOrderVector[5];
					String itemCode = ArrayOrderVector[5];
					String sUserEntrdDiscPerc = ArrayOrderVector[9];
					String sFreeDiscPerc = ArrayOrderVector[8];
					String sSchemeName = MpEnv.GetSchemeName(sSchemeCode);
					String sSchemeType = MpEnv.GetSchemeType(sSchemeCode);
					// Fields 5 and 8 must be numeric; a failure here reaches the outer catch and
					// ends the task.
					Double.parseDouble(sItemsName);
					Double.parseDouble(sFreeDiscPerc);

					try {
						MpEnv.gUserEnteredTotalDisc = Double.parseDouble(ArrayOrderVector[18]);
						if (MpEnv.gUserEnteredTotalDisc > 0
								&& strSchRcdForDiscOnTotal.trim().equals(""))
							strSchRcdForDiscOnTotal = GetSchRcdIfDiscOnTotalSchemePresentInMaster();
					} catch (Exception ex) {
						MpEnv.gUserEnteredTotalDisc = 0.0;
					}

					if (MpEnv.gbShowReviewDetails == false) {

						publishProgress("--------------------");

						publishProgress("Scheme: " + sSchemeName);

					}

					if (!MpEnv.gbShowReviewDetails)
						publishProgress("Purchase Items: ");

					double dOrderNetAmount = 0.0;
					double dOrderTotalAmount = 0.0;
					// Example line: 6 units at 50 make a gross of 300; a 10 percent item discount
					// takes 30 and leaves 270.
					if (sPurchaseItems.indexOf("^") >= 0) {
						String[] arrStrPItems = MpEnv.split(sPurchaseItems, "^");
						double dTotalVatAmount = 0.0;
						for (int s = 0, length = arrStrPItems.length; s < length; ++s) {
							try {
								if (arrStrPItems[s].indexOf(":") < 0)
									continue;
								String[] arrStrItemDetails = MpEnv.split(
										arrStrPItems[s], ":");
								String sPurcItem = arrStrItemDetails[0] + "#"
										+ arrStrItemDetails[1] + "#"
										+ arrStrItemDetails[3];
								MpEnv.vctPurcFreeItems.addElement(sPurcItem);

								String PurchaseRateLtQtAeVat = MpEnv
										.setPurchaseRateAndVat(
												arrStrItemDetails[0],
												sSchemeCode,
												MpEnv.sSelectedRetPricePoint,
												MpEnv.sSelectedRetPricePointID);
								String[] arrVATQ = MpEnv.split(
										PurchaseRateLtQtAeVat, "#");
								String sVatPerc = "0";
								String sPurchaseRate;
								try {
									sPurchaseRate = arrVATQ[0];
									sVatPerc = arrVATQ[1];
								} catch (Exception e) {
									sPurchaseRate = "0";
								}
								String sCstPerc = "0";
								try {
									sCstPerc = arrVATQ[2];
								} catch (Exception e) {
								}
								sFreeDiscValue = "";
								try {
									sFreeDiscValue = arrStrItemDetails[7];
								} catch (Exception e) {
								}
								String sItemName = arrStrItemDetails[1];

								// item discount shown next to the amount, e.g. "(5)"
								String sItemDiscPerc = "";
								String sItemDiscDispl = "";
								try {
									sItemDiscPerc = arrStrItemDetails[7];
									if (sItemDiscPerc != ""
											&& Double.parseDouble(sItemDiscPerc) != 0)
										sItemDiscDispl = "(" + sItemDiscPerc + ")";
								} catch (Exception e) {
								}

								double userQty = 0.0;
								double schemeQty = 0.0;
								double dVatAmt = 0.0;
								double dCstAmt = 0.0;
								String sItemDiscAmt = "";
								String sFiscalDiscount = "";
								try {
									userQty = MpEnv.round(Double
											.parseDouble(arrStrItemDetails[3])
											* Double.parseDouble(sPurchaseRate));
									double pQty = Double.parseDouble(arrStrItemDetails[2])
											* Double.parseDouble(arrStrItemDetails[3]);
									MpEnv.round(userQty - MpEnv.round(pQty));
									dItemDiscValue = sItemDiscPerc.trim().equals("") ? 0 : Double.parseDouble(sItemDiscPerc);
									double dItemDisc;
									if (!sSchemeType.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_RATE))
										dItemDisc = MpEnv.round(userQty * dItemDiscValue / 100.0);
									else
										dItemDisc = MpEnv.round(Double.parseDouble(arrStrItemDetails[3]) * dItemDiscValue);
									double dAfterItemDisc = MpEnv.round(userQty - dItemDisc);
									// Continuing: field 8 of 200 and field 9 of 4 give a base of
									// 300 × 100 / 200 = 150 and a fiscal discount of 6, leaving a
									// net of 264.
									double dFiscalBase = userQty * 100.0 / Double.parseDouble(sFreeDiscPerc);
									double FiscalDisc = MpEnv.round(Double.parseDouble(sUserEntrdDiscPerc) * dFiscalBase / 100.0);
									schemeQty = dAfterItemDisc - FiscalDisc;

									// a failure from here on keeps the net amount but drops the taxes
									try {
										String sspecdiscount = GetSpecialDiscountForScheme(sSchemeCode);
										if (!sspecdiscount.trim().equals("")) {
											if (!sspecdiscount.trim().equals(null)
													&& Double.parseDouble(sspecdiscount) > 0) {
												double specalldiscount = MpEnv
														.round(Double.parseDouble(sspecdiscount) * schemeQty / 100.0);
												schemeQty -= specalldiscount;
												sSpecial_DiscPerc_Disc = "-"
														+ specalldiscount
														+ "("
														+ MpEnv.round(Double
																.parseDouble(sspecdiscount))
														+ ")";
											}
										}

										// The record from gTotalSchemeDefined, when present,
										// replaces the one the lookup returned.
										if (!MpEnv.gTotalSchemeDefined.trim().equals(""))
											strSchRcdForDiscOnTotal = MpEnv.gTotalSchemeDefined;

										String[] arrSchFlds = new String[1];
										arrSchFlds[0] = "";
										if (!strSchRcdForDiscOnTotal.equals("")
												&& strSchRcdForDiscOnTotal.indexOf(":") > 0) {
											arrSchFlds = MpEnv.split(strSchRcdForDiscOnTotal, ":");
											String strSchemeCode = arrSchFlds[0];
											String strSchemeType = arrSchFlds[2];

											if (strSchemeType
													.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_TOTAL)) {
												MpEnv.sTotalDiscType = "Amount";
											} else if (strSchemeType
													.equalsIgnoreCase(MpEnv.SCHEME_DISC_PERC_ON_TOTAL)) {
												MpEnv.sTotalDiscType = "Perc";
											} else if (strSchemeType
													.equalsIgnoreCase(MpEnv.SCHEME_FREE_QTY_ON_TOTAL)) {
												MpEnv.sTotalDiscType = "Item";
											}

											// As in CreateReviewTable, the slab sees only the net
											// of orders finished before this one.
											MpEnv.ValidateDiscountPercFromSchmSlab(
													strSchemeCode,
													dTotalNetAmount);
											MpEnv.gTotalDiscStart = MpEnv.gstartDiscPerc;
											MpEnv.gTotalDiscEnd = MpEnv.gendDiscPerc;

											if (MpEnv.gUserEnteredTotalDisc > 0) {
												if (MpEnv.sTotalDiscType
														.equalsIgnoreCase("Amount")) {
													// The entered amount is shared by the line's part of
													// the whole order's value (field 8 of every order).
													double dAllOrdersValue = 0;
													for (int r = 0; r < iOrderVecSize; r++)
														dAllOrdersValue = dAllOrdersValue + Double.parseDouble(MpEnv.split(MpEnv.vctOrderVector.elementAt(r), "#")[8]);
													// Example: an entered total of 60 with field 8
													// summing to 600 takes 30 off a line whose gross is
													// 300.
													double userTotalDisc = MpEnv.round(MpEnv.gUserEnteredTotalDisc * userQty / dAllOrdersValue);
													schemeQty = schemeQty - userTotalDisc;
													sDiscTotal = "-" + userTotalDisc;
													MpEnv.dDiscAmtGivenOnTotal = MpEnv.dDiscAmtGivenOnTotal
															+ userTotalDisc;
												} else if (MpEnv.sTotalDiscType
														.equalsIgnoreCase("Perc")) {
													double userTotalDisc = MpEnv
															.round(MpEnv.gUserEnteredTotalDisc * schemeQty / 100.0);
													schemeQty = schemeQty - userTotalDisc;
													MpEnv.dDiscAmtGivenOnTotal = MpEnv.dDiscAmtGivenOnTotal
															+ userTotalDisc;
													sDiscTotal = "-"
															+ userTotalDisc
															+ "("
															+ MpEnv.gUserEnteredTotalDisc
															+ ")";
												} else if (MpEnv.sTotalDiscType
														.equalsIgnoreCase("Item")) {

												}
											}
										}

										// The order-level special percentage comes off last: 5 on
										// 240 takes 12.
										if (!MpEnv.gSpecialDiscPerc.trim().equals("")) {
											double sSpclDiscPerc = MpEnv.round(Double
													.parseDouble(MpEnv.gSpecialDiscPerc) * schemeQty / 100.0);
											schemeQty -= sSpclDiscPerc;
											sRemainingDisc = "-"
													+ sSpclDiscPerc
													+ "("
													+ MpEnv.gSpecialDiscPerc
													+ ")";
											dTotalSpecDiscAmount = dTotalSpecDiscAmount
													+ sSpclDiscPerc;
										}

										// Taxes on the final net: 200 at 12.5 percent VAT adds 25.
										dVatAmt = MpEnv.round(Double.parseDouble(sVatPerc) * schemeQty / 100.0);
										try {
											dCstAmt = MpEnv.round(Double.parseDouble(sCstPerc) * schemeQty / 100.0);
											sItemDiscAmt = (dItemDisc > 0.0) ? "-" + dItemDisc : "";
											sFiscalDiscount = (FiscalDisc > 0.0) ? (" - "
													+ FiscalDisc
													+ "("
													+ MpEnv.gDiscPercOnTotalValue + ")")
													: "";
											dTotalDiscAmount = dTotalDiscAmount + dItemDisc + FiscalDisc;
										} catch (Exception ex) {
											dCstAmt = 0.0;
										}
									} catch (Exception ex) {
									}
								} catch (Exception ex) {
								}

								String sString = ":"
										+ arrStrItemDetails[3]
										+ " * "
										+ sPurchaseRate
										+ " = "
										+ MpEnv.round(userQty)
										+ sItemDiscAmt
										+ sItemDiscDispl
										+ sFiscalDiscount
										+ sSpecial_DiscPerc_Disc
										+ sDiscTotal
										+ sRemainingDisc
										+ " = " + MpEnv.round(schemeQty);
								String PRVATQ = ":" + arrStrItemDetails[3];
								if (dItemDiscValue > 0.0) {
									if (sSchemeType.equalsIgnoreCase(MpEnv.SCHEME_DISC_AMOUNT_ON_RATE))
										PRVATQ = PRVATQ + " -- (" + dItemDiscValue + ")";
									else
										PRVATQ = PRVATQ + " -- (" + dItemDiscValue + "%)";
								}
								// The taxed line total joins dOrderTotalAmount and the pre-tax net
								// joins dOrderNetAmount.
								double dLineTotal = MpEnv.round(schemeQty + dVatAmt + dCstAmt);
								sItemsName = String.valueOf(MpEnv.round(Double.parseDouble(sItemsName) + dCstAmt));
								sFreeDiscPerc = String.valueOf(MpEnv.round(Double.parseDouble(sFreeDiscPerc) + dCstAmt));
								dLineTotal = MpEnv.round(dLineTotal);
								dTotalVatAmount = MpEnv.round(dTotalVatAmount + dVatAmt);
								if (dCstAmt == 0.0)
									sString = sString + " + " + dVatAmt + "(" + sVatPerc + ") = " + dLineTotal;
								else
									sString = sString + " + " + dVatAmt + "(" + sVatPerc + ") + "
											+ dCstAmt + " = " + dLineTotal;
								// The row text is handed to onProgressUpdate, which builds the row
								// on the main thread.
								if (MpEnv.gbShowReviewDetails == false)
									publishProgress(sItemName + PRVATQ);
								dOrderTotalAmount += dLineTotal;
								dOrderNetAmount += schemeQty;
							} catch (Exception ex) {
								// A failure ends only this order's item loop; later orders still
								// run.
								Log.i("Exception Occured ", "" + ex.toString());
								break;
							}
						}// end of for
					}

					// A non-empty free-item field gets a heading; otherwise a "Discount:" row may
					// show the last line's field 7.
					if (sFreeItems != "" && sFreeItems.equals("") == false) {
						if (!MpEnv.gbShowReviewDetails)
							publishProgress("Free Items: ");
					} else {
						if (!sFreeDiscValue.equals("0.0") && !sFreeDiscValue.equals("") && !MpEnv.gbShowReviewDetails)
							if (!(dItemDiscValue > 0)) {
								publishProgress("Discount: " + sFreeDiscValue);
							}
					}

					if (sFreeItems.indexOf("^") >= 0) {
						String sAE = "";

						String[] ArrFree = MpEnv.split(sFreeItems, "^");
						for (int i = 0, length = ArrFree.length; i < length; ++i) {
							if (ArrFree[i].indexOf(":") >= 0) {
								String[] Friew = MpEnv.split(ArrFree[i], ":");
								int iPSize = MpEnv.vctPurcFreeItems.size();
								boolean bItemCodePresent = false;
								for (int r = 0; r < iPSize; r++) {
									String Vctr = MpEnv.vctPurcFreeItems
											.elementAt(r);
									String[] sArr = MpEnv.split(Vctr, "#");
									if (sArr[0]
											.equalsIgnoreCase(Friew[0])) {
										// A free item matching a purchased code is appended to
										// that entry, otherwise it is added with 0 purchased.
										Vctr = Vctr + "#" + Friew[2];
										MpEnv.vctPurcFreeItems.setElementAt(Vctr, r);
										bItemCodePresent = true;
									}
								}

								if (bItemCodePresent == false) {
									sAE = Friew[0] + "#" + Friew[1] + "#"
											+ "0" + "#" + Friew[2];
									MpEnv.vctPurcFreeItems.addElement(sAE);
								}

								if (!MpEnv.gbShowReviewDetails)
									publishProgress(Friew[1] + " : " + Friew[2]);

							}
						}
					}

					// Net and taxed order sums are added after the order's lines, which is why
					// later slab checks see only earlier orders.
					dTotalNetAmount += dOrderNetAmount;
					dOrderValue += dOrderTotalAmount;

					int iPSize = MpEnv.vctPurcFreeItems.size();

					String Qty = "";

					for (int r = 0; r < iPSize; r++) {
						String Vctr = MpEnv.vctPurcFreeItems
								.elementAt(r);
						String[] sArr1 = MpEnv.split(Vctr, "#");
						for (int h = 1, length = sArr1.length; h < length; ++h) {
							Qty += sArr1[h] + ",";
						}
					}

				}// end of for
				// The pre-tax net is kept in dStTotalOrderAmt and shown as the order amount.
				MpEnv.dStTotalOrderAmt = MpEnv.round(dTotalNetAmount);
				if (!MpEnv.gbShowReviewDetails)
					publishProgress("Total Order Amount: "
							+ String.valueOf(MpEnv.round(dTotalNetAmount)));
				if (dTotalDiscAmount > 0 && !MpEnv.gbShowReviewDetails)
					publishProgress("(Inclusive of Discount :"
							+ String.valueOf(MpEnv.round(dTotalDiscAmount)) + ")");

				// Reset before summing so a review with no sales returns leaves 0.
				MpEnv.dTotalSRAmount = 0;
				if (MpEnv.vctSRVector != null && MpEnv.vctSRVector.size() > 0) {
					publishProgress("Sales Return---------------------");
					int iSRCount = MpEnv.vctSRVector.size();
					if (iSRCount > 0) {
						for (int j = 0; j < iSRCount; j++) {
							String sSREntityRecord = MpEnv.vctSRVector
									.elementAt(j);
							String[] arrGoodsRet = MpEnv.split(sSREntityRecord,
									"|");
							String sGRMRPVatExcTemp2 = MpEnv.setPurchaseRateAndVat(
									arrGoodsRet[0], "",
									MpEnv.sSelectedRetPricePoint,
									MpEnv.sSelectedRetPricePointID);
							try {
								// The blank-VAT fallback to ERGRReplItemList works as in
								// CreateReviewTable, the last match winning.
								String sVatPerc = MpEnv.split(sGRMRPVatExcTemp2, "#")[1];
								if (sVatPerc.trim().equals(""))// no vat...get
																// from
																// ERGRReplItemLts
																// to avoid divide by
																// zero
																// exception
								{
									Log.i("Vat Percentage obtained as blank ...",
											"Hence Calculating from ERGRReplItemList");
									Log.i("Calculating vat from",
											"ERGRReplItemList +<PPID>");

									String sItemCd1 = arrGoodsRet[0];
									String sItemCatCd1 = MpEnv
											.GetCategoryCodeForTheReplacementItem(sItemCd1);
									String sGRReplItePP1 = MpEnv
											.GetContentsGenTable("ERGRReplItemList"
													+ MpEnv.sSelectedRetPricePointID);
									if (sGRReplItePP1.indexOf("~") >= 0) {
										String[] arrGRItemList = MpEnv.split(
												sGRReplItePP1, "~");
										int iCount = arrGRItemList.length;
										String[] arrItems = new String[iCount];
										double dMRP1 = 0.0;
										double dVAT1 = 0.0;
										double dCST1 = 0.0;
										double dMRPTemp = 0.0;
										try {
											// the last matching record is used
											for (int q = 0; q < iCount; ++q) {
												String[] arrFlds1 = MpEnv.split(arrGRItemList[q], "|");
												if (sItemCatCd1.equalsIgnoreCase(arrFlds1[0])
														&& sItemCd1.equalsIgnoreCase(arrFlds1[1])) {
													dMRPTemp = 0.0;
													try {
														dMRPTemp = Double.parseDouble(arrFlds1[3]);
													} catch (Exception dd1) {
													}
													try {
														dMRP1 = MpEnv.round(Double.parseDouble(arrFlds1[3]));
													} catch (Exception dd) {
														dMRP1 = 0.0;
													}
													try {
														dVAT1 = MpEnv.round(Double.parseDouble(arrFlds1[4]));
													} catch (Exception dd) {
														dVAT1 = 0.0;
													}
													try {
														dCST1 = MpEnv.round(Double.parseDouble(arrFlds1[5]));
													} catch (Exception dd) {
														dCST1 = 0.0;
													}
												}
											}
											sGRMRPVatExcTemp2 = dMRP1 + "#" + dVAT1 + "#"
													+ dCST1 + "#" + dMRPTemp;
										} catch (Exception de) {
											Log.i("In Goods Return and entry form ....",
													"Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"
															+ de.toString());
										}
									}

								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"While calculating VAT% from new method "
												+ e.toString());
							}

							// Unreadable percentages count as 0.
							double dVatPercGR = 0.0;
							try {
								dVatPercGR = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExcTemp2, "#")[1]));
							} catch (Exception e) {
							}
							double dCstPercGR = 0.0;
							try {
								dCstPercGR = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExcTemp2, "#")[2]));
							} catch (Exception e) {
							}

							// Apply Excise duty + VAT + CST
							double dCSTAmtGR = 0.0;
							double lineAmt;
							double dVatAmtGR;
							try {
								// Example: 3 × 80 = 240 with 5% VAT and 1% CST adds 12 and 2.4,
								// giving 254.4.
								lineAmt = Double.parseDouble(arrGoodsRet[2]) * Double.parseDouble(arrGoodsRet[3]);
								dVatAmtGR = MpEnv.round(dVatPercGR * lineAmt / 100.0);
								dCSTAmtGR = MpEnv.round(dCstPercGR * lineAmt / 100.0);
							} catch (Exception eEx) {
								lineAmt = 0.0;
								dVatAmtGR = 0.0;
							}
							double dblSRLineAmount = MpEnv.round(lineAmt + dVatAmtGR + dCSTAmtGR);

							MpEnv.dTotalSRAmount += dblSRLineAmount;

						}// end of goods return for
						MpEnv.dTotalSRAmount = MpEnv.round(MpEnv.dTotalSRAmount);

						publishProgress("Total SR Amount  "
								+ String.valueOf(MpEnv.dTotalSRAmount));
					}
				}// end of sales Return

				// Reset before summing so a review with no expiry returns leaves 0.
				MpEnv.dTotalERAmount = 0;
				if (MpEnv.vctERVector != null && MpEnv.vctERVector.size() > 0) {
					publishProgress("Expiry Return---------------------");
					int iERCount = MpEnv.vctERVector.size();
					if (iERCount > 0) {
						for (int j = 0; j < iERCount; j++) {
							String sERREntityRecord = MpEnv.vctERVector
									.elementAt(j);
							String[] arrERGoodsRet = MpEnv.split(
									sERREntityRecord, "|");
							String sGRMRPVatExcTemp = MpEnv.setPurchaseRateAndVat(
									arrERGoodsRet[0], "",
									MpEnv.sSelectedRetPricePoint,
									MpEnv.sSelectedRetPricePointID);
							try {
								String sVatPerc = MpEnv.split(sGRMRPVatExcTemp, "#")[1];
								if (sVatPerc.trim().equals(""))// no vat...get
																// from
																// ERGRReplItemLts
																// to avoid divide by
																// zero
																// exception
								{
									Log.i("Vat Percentage obtained as blank ...",
											"Hence Calculating from ERGRReplItemList");
									Log.i("Calculating vat from",
											"ERGRReplItemList +<PPID>");

									String sReplWithItemCd = arrERGoodsRet[0];
									String sItemCatCd = MpEnv
											.GetCategoryCodeForTheReplacementItem(sReplWithItemCd);
									String sERReplItePP = MpEnv
											.GetContentsGenTable("ERGRReplItemList"
													+ MpEnv.sSelectedRetPricePointID);
									if (sERReplItePP.indexOf("~") >= 0) {
										String[] arrERItemList = MpEnv.split(
												sERReplItePP, "~");
										int iCount = arrERItemList.length;
										String[] arrItems = new String[iCount];
										double dMRP = 0.0;
										double dVAT = 0.0;
										double dCST = 0.0;
										double dMRPTemp = 0.0;
										try {
											// the last matching record is used
											for (int q = 0; q < iCount; ++q) {
												String[] arrFlds = MpEnv.split(arrERItemList[q], "|");
												if (sItemCatCd.equalsIgnoreCase(arrFlds[0])
														&& sReplWithItemCd.equalsIgnoreCase(arrFlds[1])) {
													dMRPTemp = 0.0;
													try {
														dMRPTemp = Double.parseDouble(arrFlds[3]);
													} catch (Exception dd1) {
													}
													dMRP = 0.0;
													try {
														dMRP = MpEnv.round(Double.parseDouble(arrFlds[3]));
													} catch (Exception dd) {
													}
													dVAT = 0.0;
													try {
														dVAT = MpEnv.round(Double.parseDouble(arrFlds[4]));
													} catch (Exception dd) {
													}
													try {
														dCST = MpEnv.round(Double.parseDouble(arrFlds[5]));
													} catch (Exception dd) {
														dCST = 0.0;
													}
												}
											}
											sGRMRPVatExcTemp = dMRP + "#" + dVAT + "#"
													+ dCST + "#" + dMRPTemp;
										} catch (Exception de) {
											Log.i("In Goods Return and entry form ....",
													"Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"
															+ de.toString());
										}
									}

								}
							} catch (Exception e) {
								Log.i("Exception Occured",
										"While calculating VAT% from new method "
												+ e.toString());
							}

							double dVatPercER = 0.0;
							try {
								dVatPercER = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExcTemp, "#")[1]));
							} catch (Exception e) {
							}
							double dCstPercER = 0.0;
							try {
								dCstPercER = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExcTemp, "#")[2]));
							} catch (Exception e) {
							}

							// Apply Excise duty + VAT + CST
							double dCSTAmtER = 0.0;
							double lineAmt;
							double dVatAmtER;
							try {
								lineAmt = Double.parseDouble(arrERGoodsRet[2])
										* Double.parseDouble(arrERGoodsRet[3]);
								dVatAmtER = MpEnv.round(dVatPercER * lineAmt / 100.0);
								dCSTAmtER = MpEnv.round(dCstPercER * lineAmt / 100.0);
							} catch (Exception e) {
								lineAmt = 0.0;
								dVatAmtER = 0.0;
							} // end of apply tax calculations

							double dblERLineAmount = MpEnv.round(lineAmt + dVatAmtER + dCSTAmtER);

							MpEnv.dTotalERAmount += dblERLineAmount;

						}// end of ER for
						MpEnv.dTotalERAmount = MpEnv.round(MpEnv.dTotalERAmount);
						publishProgress("Total ER Amount   "
								+ String.valueOf(MpEnv.dTotalERAmount));
					}

				}// end of Expiry Return

				// Replacement Order-if present
				MpEnv.dblRepTotalAmount = 0;
				// The replacement total is only added when the vector exists and has entries;
				// otherwise it stays 0.
				if (MpEnv.vctReplacementVector != null
						&& MpEnv.vctReplacementVector.size() > 0) {
					publishProgress("Replacement Order---------------------");
					int iOrCount = MpEnv.vctReplacementVector.size();
					String[] arr = new String[1];
					arr[0] = "";
					double dblRepTotal = 0.0;
					for (int j = 0; j < iOrCount; j++) {
						String sOrEntityRecord = MpEnv.vctReplacementVector
								.elementAt(j);
						String[] arrGoodsRet = MpEnv.split(sOrEntityRecord, "#");
						String sGRMRPVatExc = MpEnv.setPurchaseRateAndVat(
								arrGoodsRet[1], "",
								MpEnv.sSelectedRetPricePoint,
								MpEnv.sSelectedRetPricePointID);

						String sReplWithItemCode = arrGoodsRet[1];
						String sItemCode = MpEnv
								.GetCategoryCodeForTheReplacementItem(arrGoodsRet[1]);
						Log.i("Replacement Item Code ", "" + sItemCode);
						String sGRReplItePP = MpEnv
								.GetContentsGenTable("ERGRReplItemList"
										+ MpEnv.sSelectedRetPricePointID);
						if (sGRReplItePP.indexOf("~") >= 0) {
							String[] arrGRItemList = MpEnv.split(sGRReplItePP,
									"~");
							int iCount = arrGRItemList.length;
							String[] arrItems = new String[iCount];
							boolean bValueFound = false;
							double dMRPTemp2 = 0.0;
							double dMRP2 = 0.0;
							double dVAT2 = 0.0;
							double dCST2 = 0.0;
							try {
								// stops at the first matching record with a readable value
								for (int q = 0; q < iCount; ++q) {
									String[] arrFlds = MpEnv.split(arrGRItemList[q], "|");
									if (sItemCode.equalsIgnoreCase(arrFlds[0])
											&& sReplWithItemCode.equalsIgnoreCase(arrFlds[1])) {
										dMRPTemp2 = 0.0;
										try {
											dMRPTemp2 = Double.parseDouble(arrFlds[3]);
										} catch (Exception dd1) {
										}
										try {
											dMRP2 = MpEnv.round(Double.parseDouble(arrFlds[3]));
											bValueFound = true;
										} catch (Exception dd) {
											dMRP2 = 0.0;
										}
										try {
											dVAT2 = MpEnv.round(Double.parseDouble(arrFlds[4]));
											bValueFound = true;
										} catch (Exception dd) {
											dVAT2 = 0.0;
										}
										try {
											dCST2 = MpEnv.round(Double.parseDouble(arrFlds[5]));
											bValueFound = true;
										} catch (Exception dd) {
											dCST2 = 0.0;
										}
										// Stops at the first matching record with any readable
										// field.
										if (bValueFound)
											break;
									}
								}
								sGRMRPVatExc = dMRP2 + "#" + dVAT2 + "#" + dCST2
										+ "#" + dMRPTemp2;
							} catch (Exception de) {
								Log.i("ReviewOrder....",
										"Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"
												+ de.toString());
							}
						}
						double dVatPercRep = 0.0;
						try {
							dVatPercRep = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExc, "#")[1]));
						} catch (Exception e) {
						}
						double dCstPercRep = 0.0;
						try {
							dCstPercRep = MpEnv.round(Double.parseDouble(MpEnv.split(sGRMRPVatExc, "#")[2]));
						} catch (Exception e) {
						}

						// Apply Excise duty + VAT + CST
						if (Double.parseDouble(arrGoodsRet[4]) != 0) {
							// A non-numeric field 4 throws to the outer catch, ending the task
							// before gTotalOrderAmount is updated.
							double lineAmt = MpEnv.round(Double.parseDouble(arrGoodsRet[3])
									* Double.parseDouble(arrGoodsRet[4]));
							double sVatAmt = 0.0;
							try {
								sVatAmt = MpEnv.round(dVatPercRep * lineAmt / 100.0);
							} catch (Exception dd) {
							}
							double sCSTAmtGR = 0.0;
							try {
								sCSTAmtGR = MpEnv.round(dCstPercRep * lineAmt / 100.0);
							} catch (Exception dd) {
							}
							dblRepTotal += MpEnv.round(lineAmt + sVatAmt + sCSTAmtGR);
						}// end of if 4>0

					}// end of j for----------------------------

					MpEnv.dblRepTotalAmount = dblRepTotal;
					String[] strRepAmounts = new String[]
											 {"Total Replacement Order Amount:  "+ Double.toString(MpEnv.round(MpEnv.dblRepTotalAmount))};
					publishProgress(strRepAmounts[0]);
				}// end of Replacement Order-if present
				// Example: 800 − 0 − 100 + 150 = 850 payable.
				MpEnv.gTotalOrderAmount = dOrderValue - MpEnv.dTotalSRAmount
						- MpEnv.dTotalERAmount + MpEnv.dblRepTotalAmount;

				// Change Message String
				MpEnv.sGlobSMSString = "Thank You for placing order.\n"
						+ "Your Order Amount is: ";
				// Rebuilt from the final payable total so SaveOrder has the text ready.
				MpEnv.sGlobSMSString = MpEnv.sGlobSMSString
						+ String.valueOf(MpEnv.round(MpEnv.gTotalOrderAmount)) + "\n";
				String strRecords = MpEnv
						.GetContentsGenTable("SPNAME");
				String spName = "";
				if (strRecords.indexOf("#") > 0) {
					String[] arrayRecords = MpEnv.split(strRecords, "#");
					try {
						spName = arrayRecords[0];

					} catch (Exception ex) {
						spName = "";
					}
				}
				if (spName.trim().equals(""))
					MpEnv.sGlobSMSString = MpEnv.sGlobSMSString + ", "
							+ MpEnv.sCompConfSMSFooter;
				else
					MpEnv.sGlobSMSString = MpEnv.sGlobSMSString + spName + ", "
							+ MpEnv.sCompConfSMSFooter;
				// End Change Message String

				if (MpEnv.dDiscAmtGivenOnTotal > 0
						&& MpEnv.gbShowReviewDetails == false) {
					publishProgress("Discount given on total: "
							+ Double.toString(MpEnv.round(MpEnv.dDiscAmtGivenOnTotal)));

				}

				if (dTotalSpecDiscAmount > 0) {
					publishProgress("Total Special Disc Given: "
							+ String.valueOf(MpEnv.round(dTotalSpecDiscAmount)));

				}

				if (MpEnv.gbShowReviewDetails == false) {

					publishProgress("Total Payable Amount: "
							+ String.valueOf(MpEnv.round(MpEnv.gTotalOrderAmount)));
				}

				// Shown only outside the details view, which also marks the free items as updated
				// here.
				if (MpEnv.gFreeItNmTotSchm.trim().equals("") == false) {
					if (MpEnv.gbShowReviewDetails == false) {
						publishProgress("Free Items on Total: " + MpEnv.gFreeItNmTotSchm);

						MpEnv.bUpdatedFreeQtyOnReviewForm = true;
					}
				}

				if (MpEnv.bShowFreeItemsOnTotalOnReviewForm == true
						&& MpEnv.bUpdatedFreeQtyOnReviewForm == false)
					MpEnv.bUpdatedFreeQtyOnReviewForm = true;

				// The final checks run after all totals so the save option, waiting on get(),
				// reads results for this order.
				MpEnv.ValidateDiscountsForAllSchemes();
				MpEnv.bReplaceOrderOK = MpEnv.ValidateReplacementOrder();

			} catch (Exception e) {

			}

			// The result is not read; onPostExecute only calls the superclass.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on the main thread once per publishProgress call; each call passes one string, so
		 * only text[0] is used, and createReviewRow both builds the row and adds its text to the
		 * print table.
		 */
		@Override
		protected void onProgressUpdate(String... text) {
			super.onProgressUpdate(text);
			TableRow tr1 = createReviewRow(text[0]);
			FinalTableLayout.addView(tr1);
		}

	}
}
