/*
 * Lets the user find a retailer by typing into an autocomplete field, then prepares the shared
 * order state in the MaproGlobal application object for taking an order from that retailer.
 * onTextChanged rebuilds four parallel match lists from the full retailer lists. The item-click
 * handler reads the first match, builds a prompt of missing mandatory fields, and then either
 * moves on to the order history screen or shows a yes/no dialog. The dialog's Yes handler branches
 * on Global.sCalledConfFrom, Global.bClearVectorData and the dialog message, so callers set those
 * before calling ShowConfirmation. SetRetailerInfo reads the full lists at
 * Global.iSelectedRetailerIndex, so that index must be set before it runs.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Implements TextWatcher so that onTextChanged can refilter the retailer matches on each edit of
 * the name field. All state that other screens use is written to the application object, not kept
 * in this activity.
 */
public class Search extends Activity implements TextWatcher {

	/**
	 * Holds the message of the most recently built confirmation dialog. The Yes handler reads it
	 * through Search.this, so each ShowConfirmation call overwrites what any earlier dialog's Yes
	 * button will test.
	 */
	public String sMess = "";
	String search_retailer = "";

	public ArrayList<String> RetailerList = new ArrayList<String>();

	/**
	 * The autocomplete name field, assigned in onCreate. onTextChanged reads its text and swaps
	 * its adapter.
	 */
	AutoCompleteTextView sRetName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All shared retailer and order data lives on the application object, reached by casting
		// the application context.
		final MaproGlobal Global = (MaproGlobal) getApplicationContext();

		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookup of the name field finds
		// nothing.
		setContentView(R.layout.searchretailer);

		Global.updateActivityLog("Search");

		sRetName = (AutoCompleteTextView) findViewById(R.id.txtName);

		sRetName.addTextChangedListener(this);
		
		// At first the dropdown offers every retailer name. onTextChanged replaces this adapter
		// with one over the filtered matches.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				Global.arrRetailerList);

		sRetName.setAdapter(adapter);

		sRetName.addTextChangedListener(this);
		
		// Runs when a suggestion is tapped. It copies the first matched retailer's details into
		// Global and decides whether to continue directly, ask to fill missing fields, or ask to
		// reset existing order data.
		sRetName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				final MaproGlobal Global = (MaproGlobal) getApplicationContext();
				
				try {

					// The index is fixed at 0, so the first entry of the match lists is used
					// whatever position was tapped. Because the match lists are rebuilt on each
					// keystroke, that entry is the first match for the current text.
					Global.iSelectedRetailerIndex = 0;
					
					// The info string is split on "#" into positional fields. Below, field 0 gives
					// the route lookup key, 10 the email, 11 the mobile number, 17 and 18 the
					// special discount, and 19 and 20 the coordinates.
					String[] sRetailerInfo = Global
							.split(Global.sMatchedRetailerInfo
									.get(Global.iSelectedRetailerIndex)
									.toString(), "#");

					// Defaults to a one-element array so that, if the address lookup throws, the
					// prompt builder still receives an array. Reading its index 1 then fails and
					// is caught there.
					String[] sRetailerAddr = { "" };

					try {
						sRetailerAddr = Global
								.split(Global.sMatchedRetailerAddrs
										.get(Global.iSelectedRetailerIndex)
										.toString(), "#");
					} catch (Exception e) {

					}
					// An empty result means no mandatory field is missing. It is also stored in
					// Global.gsRetPrompt, which the final branch of the Yes handler tests.
					String sPP = SetRetailerInfoPrompt(sRetailerInfo, sRetailerAddr);

					Global.gsRetPrompt = sPP;

					String sRouteCode = "";
					// The route code is compared with the current route below to flag a retailer
					// from another route.
					sRouteCode = Global.GetRouteForTheRetailer(sRetailerInfo[0]);

					// Get Special Discount Percentage for the retailer .
					Global.bDisableSpecialDiscEntry = false;
					// If the info string has fewer than 18 fields, the index error is caught and
					// the percentage becomes empty. A non-blank percentage disables manual special
					// discount entry.
					try {
						Global.gSpecialDiscPerc = sRetailerInfo[17];
						Global.bDisableSpecialDiscEntry = (Global.gSpecialDiscPerc
								.trim().equals("")) ? false : true;
					} catch (Exception e) {
						Global.gSpecialDiscPerc = "";
					}

					// Get Special Discount Reason for the retailer .
					try {
						Global.gSpecialDiscReason = sRetailerInfo[18];
					} catch (Exception e) {
						Global.gSpecialDiscReason = "";
					}

					// Get Mobile No. Of the retailer .
					try {
						Global.gMobNoOfRetailer = sRetailerInfo[11];
					} catch (Exception e) {
						Global.gMobNoOfRetailer = "";
					}

					// Get Email Address of the retailer .
					try {
						Global.RetailerEmailAddress = sRetailerInfo[10];
					} catch (Exception e) {
						Global.RetailerEmailAddress = "";
					}


					// Get Latitude information of the retailer.
					try {
						// A missing or zero-length field becomes "0". A whitespace-only value is
						// kept, and only such a value trims to empty in the later location check
						// that asks about picking up location data.
						Global.gsLatitude = sRetailerInfo[19];
						if (Global.gsLatitude.trim().equals(null)
								|| Global.gsLatitude == ""
								|| Global.gsLatitude.length() <= 0) {
							Global.gsLatitude = "0";
						}
					} catch (Exception e) {
						Global.gsLatitude = "0";
					}

					// Get Longitude information of the retailer.
					try {
						Global.gsLongitude = sRetailerInfo[20];

						if (Global.gsLongitude.trim().equals(null)
								|| Global.gsLongitude == ""
								|| Global.gsLongitude.length() <= 0) {
							Global.gsLongitude = "0";
						}
					} catch (Exception e) {
						Global.gsLongitude = "0";
					}

					// Check If the selected retailer is on other route .
					if (!sRouteCode.equals("")) {
						Global.gbOtherRetailer = (sRouteCode
								.equals(Global.gRouteCode)) ? false : true;
					} else {

						Global.gbOtherRetailer = false;

					}

					// When the selected code equals the code of the chosen retailer, order data is
					// kept and no reset question is asked.
					if (Global.sSelectedRetailerCode
							.equalsIgnoreCase(Global.sMatchedRetailerCodes
									.get(Global.iSelectedRetailerIndex))) {
						Global.bClearVectorData = false;
						// With nothing missing, order taking continues at once. Otherwise the
						// prompt text contains "information in Retailer entry", so Yes on that
						// dialog opens retailer entry.
						if (sPP.equalsIgnoreCase("")) {
                            Log.i("**","11");
							ContinueTakingOrderFromTheRetailer();
						} else {
                            Log.i("**","22");
							ShowConfirmation("", sPP);
						}
					} else {
						// We need to check if the selected retailer is getting
						// changed or not .
						int iOrderSize = Global.vctOrderVector.size();
						int iSRSize = Global.vctSRVector.size();
						int iERSize = Global.vctERVector.size();
						int iRepl = Global.vctReplacementVector.size();
						int iStockcollection = Global.vctStockVector.size();
                        Log.i("**","33");
						if (iOrderSize == 0 && iSRSize == 0 && iERSize == 0
								&& iRepl == 0 && iStockcollection == 0) {
							Global.bClearVectorData = false;
							if (sPP.equalsIgnoreCase("")) {
								SetRetailerInfo();
								ContinueTakingOrderFromTheRetailer();
							} else {

								// Yes first tests the message text. Because this prompt is
								// non-empty, Yes opens retailer entry and clears this marker
								// there.
								Global.sCalledConfFrom = "RetPrompt";
								ShowConfirmation("", sPP);
							}
						} else {
							// Warns that data entered for the previously selected retailer would
							// be lost.
							Global.strWarning = "Order data of "
									+ Global.sSelectedRetailerName
									+ " is available. Do you want to reset this order data ?";

							// With missing fields, the prompt is put in front of the warning, and
							// the clear flag is set for whichever branch Yes takes.
							if (sPP.equalsIgnoreCase("") == false) {
								Global.bClearVectorData = true;
								Global.strWarning = sPP + Global.strWarning;
							}
							// If Global.sCalledConfFrom holds neither marker and the prompt is
							// empty, Yes reaches the final branch, which clears the order data and
							// continues, because Global.gsRetPrompt is empty. With a non-empty
							// prompt, the message text sends Yes to retailer entry.
							ShowConfirmation("", Global.strWarning);
						}
					}

				} catch (Exception e) {
					// Clearing the marker after a failure keeps a later dialog from following a
					// branch set for this selection.
					Global.sCalledConfFrom = "";
					Log.i("ErrSelectingRetailer ", e.toString());
				}
                Log.i("**","44");
			}
		});

	}

	/**
	 * Loads the selected retailer into Global from the full lists at
	 * Global.iSelectedRetailerIndex, which the caller must set first. It fills the item arrays for
	 * that retailer's price point, resets the PO fields, and reloads the special discount from the
	 * full info array rather than the match list. It then fills the price list when the name is
	 * not blank.
	 */
	public void SetRetailerInfo() {

		final MaproGlobal Global = (MaproGlobal) getApplicationContext();
		// Clears the bills list so nothing from the previous retailer remains.
		Global.GlobalAllBillsList = "";

		// Get Main Global Info
		Global.sSelectedRetailerCode = Global.arrRetailerCodeList
				.get(Global.iSelectedRetailerIndex);
		Global.sSelectedRetailerName = Global.arrRetailerList
				.get(Global.iSelectedRetailerIndex);
		Global.sSelectedRetPricePoint = Global.arrRetPricePointList
				.get(Global.iSelectedRetailerIndex);

		// Get the Main Price Point ID of the selected retailer
		Global.sSelectedRetPricePointID = Global
				.GetPricePointIDOfSelectedPricePoint(Global.sSelectedRetPricePoint);

		// Fill Item Codes and Item Names corresponding to the price point.
		Global.FillItemArraysForTheSelectedPPID(Global.sSelectedRetPricePointID);

		// Reset PO No and PO Note for the retailer selected .
		Global.sSelectedRetailerPONO = "";
		Global.sSelectedRetailerPONote = "";
		Global.gSpecialDiscPerc = "";
		Global.gSpecialDiscReason = "";

		// Recomputed for each selection; the Yes handler's reset sets it to false first.
		Global.bFocussedRetailer = Global
				.CheckIfOutletIsFocussedOrNot(Global.sSelectedRetailerCode);

		// Get Special Discount Percentage for the retailer .
		String[] sRetailerInfo = Global
				.split(Global.arrRetailerInfo[Global.iSelectedRetailerIndex],
						"#");

		// Same parsing as in the click handler, but from Global.arrRetailerInfo at the full-list
		// index. A string with fewer than 18 fields leaves the percentage empty, and entry stays
		// enabled.
		Global.bDisableSpecialDiscEntry = false;
		try {
			Global.gSpecialDiscPerc = sRetailerInfo[17];
			Global.bDisableSpecialDiscEntry = (Global.gSpecialDiscPerc.trim()
					.equals("")) ? false : true;
		} catch (Exception e) {
			Global.gSpecialDiscPerc = "";
		}

		// Get Special Discount Reason for the retailer .
		try {
			Global.gSpecialDiscReason = sRetailerInfo[18];
		} catch (Exception e) {
			Global.gSpecialDiscReason = "";
		}

		// A blank retailer name skips filling the price list.
		if (!Global.sSelectedRetailerName.trim().equals("")) {
			Global.FillPriceListDetails(Global.sSelectedRetPricePoint, "",
					Global.sSelectedRetPricePointID);
		}
	}

	/**
	 * Builds the missing-field prompt. Each check runs only when its Global compulsory flag is on,
	 * and each tests one fixed field index of the info or address array for a blank value. An
	 * index error is swallowed for every field except shop owner. Returns "" when nothing was
	 * appended. Example: with only bVATCompulsory on and field 4 blank, it returns the header, "
	 * Vat\n", then the instruction sentence.
	 */
	public String SetRetailerInfoPrompt(String[] sRetailerInfo,
			String[] sRetailerAddr) {
		final MaproGlobal Global = (MaproGlobal) getApplicationContext();

		String sPP = "";
		String sPrompt = "";

		// Getting Retailer Name
		try {
			// The name is checked without any flag: a blank field 1 always adds " Name\n". If
			// field 1 is absent, only the header is kept.
			if (sRetailerInfo[1].trim().equals("")) {
				sPrompt = "Following information was not found in our record" + " Name\n";
			} else {
				sPrompt = "Following information was not found in our record";
			}
		} catch (Exception e) {
			sPrompt = "Following information was not found in our record";
		}

		// Global.gsRetPrompt is overwritten with a growing digit string as each check passes. The
		// click handler replaces it with the returned prompt afterwards.
		Global.gsRetPrompt = "1";
		// Getting Retailer Landmark location information .
		try {
			if (Global.bLandmarkCompulsory) {
				if (sRetailerInfo[2].trim().equals("")) {
					sPrompt = sPrompt + " Landmark\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "12";

		// Getting Retailer Contact Person
		try {
			if (Global.bContactPerCompulsory) {
				if (sRetailerInfo[3].trim().equals("")) {
					sPrompt = sPrompt + " Contact Person\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "123";

		// Getting Retailer Vat
		try {
			if (Global.bVATCompulsory) {
				if (sRetailerInfo[4].trim().equals("")) {
					sPrompt = sPrompt + " Vat\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "1234";

		// Getting Retailer CST
		try {
			if (Global.bCSTCompulsory) {
				if (sRetailerInfo[5].trim().equals("")) {
					sPrompt = sPrompt + " CST\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "12345";

		// Getting Retailer Address
		try {
			if (Global.bAddrCompulsory) {
				// The address is field 1 of the separate address array. The caller's one-element
				// default makes this check fail silently.
				if (sRetailerAddr[1].trim().equals("")) {
					sPrompt = sPrompt + " Address\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "123456";

		// Getting Retailer Phone No.
		try {
			if (Global.bPhoneCompulsory) {
				if (sRetailerInfo[9].trim().equals("")) {
					sPrompt = sPrompt + " Phone No.\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "1234567";


		// Getting Retailer Customer Mobile No.
		try {
			if (Global.bMobileNoCompulsory) {
				if (sRetailerInfo[11].trim().equals("")) {
					sPrompt = sPrompt + " Mobile No.\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "12345678";


		// Getting Retailer BirthDate
		try {
			if (Global.bBirthDateCompulsory) {
				if (sRetailerInfo[12].trim().equals("")) {
					sPrompt = sPrompt + " Birth Date\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "123456789";


		// Getting Retailer EMailID
		try {
			if (Global.bEmailIdCompulsory) {
				if (sRetailerInfo[10].trim().equals("")) {
					sPrompt = sPrompt + " Email Addr\n";
				}
			}
		} catch (Exception e) {
		}

		Global.gsRetPrompt = "12345678910";

		// Getting Shop Owner
		try {
			// Unlike the other checks, an info string with fewer than 17 fields, when this flag is
			// on, lands in the catch, and Shop Owner is counted as missing.
			if (Global.bShopOwnerCompulsory) {
				if (sRetailerInfo[16].trim().equals("")) {
					sPrompt = sPrompt + " Shop Owner\n";
				}
			}
			Global.gsRetPrompt = "123456891011";
		} catch (Exception e) {
			Global.MyDEBUG("Shop Owner ERROR: ");
			sPrompt = sPrompt + " Shop Owner\n";
			Global.gsRetPrompt = "123456789101112";
		}

		// Nothing missing gives an empty prompt.
		if (!sPrompt
				.equalsIgnoreCase("Following information was not found in our record")) {
			sPP = sPrompt
					+ " Enter this information in Retailer entry for proceeding. \n";
		}

		Global.gsRetPrompt = "12345678910111213";

		return sPP;
	}

	/**
	 * Shows a non-cancelable Yes/No dialog. No only logs. Yes chooses its action from the stored
	 * message and Global.sCalledConfFrom, so the marker must be set before this is called.
	 */
	public void ShowConfirmation(String s, String sMess) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(sMess);
		builder.setCancelable(false);

		builder.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i("In Confirmation OK", "No Clicked");
					}
				});

		// Stored before the listener is attached so the Yes handler can test the text of the
		// prompt.
		this.sMess = sMess;
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final MaproGlobal Global = (MaproGlobal) getApplicationContext();

						Log.i("Yes Clicked", Global.sCalledConfFrom);

						// Prompts built here begin with the header, so the phrase is never at
						// position 0, and indexOf greater than 0 detects any missing-field prompt.
						// Such a prompt opens retailer entry in edit mode and closes this screen.
						if (Search.this.sMess.trim().indexOf("information in Retailer entry") > 0) {
							Global.bEditRetailer = true;
							Intent ibank = new Intent(
									"com.example.mapro.RetailerEntry");
							startActivity(ibank);
							finish();
							Global.sCalledConfFrom = "";
							return;
						}
						// Continues after a missing-field prompt that resolved without going to
						// retailer entry. It clears order data when the flag is set, reloads the
						// retailer, checks the days since the last order, then checks the
						// location.
						if (Global.sCalledConfFrom.equals("RetPrompt") == true) {
                            Log.i("**","55");
							Global.sCalledConfFrom = "";
							if (Global.bClearVectorData == true) {
								Global.dblBackupTotalOrderQty = 0;
								Global.vctOrderVector = new Vector<String>();
								Global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
								Global.vctItemsWithChangedMRPs = new Vector<String>();
								Global.bDisplayCompCessColumn = false;
								Global.bDiscountOnTotalApplied = false;

								// Initialise SR Vect .
								Global.vctSRVector = new Vector<String>();

								// Initialise ER Vect .
								Global.vctERVector = new Vector<String>();

								// Initialise Stock Collection Vector .
								Global.vctStockVector = new Vector<String>();

								// Initialise Replacement Vector .
								Global.vctReplacementVector = new Vector<String>();

								// Initialise Item Validation Vector .
								Global.vctSchemeValidation = new Vector<String>();

								// Initialise Replacement Vector .
								Global.vctReplacementVector = new Vector<String>();

								// Reset Global Scheme Code for the selected
								// retailer as No global scheme code is applied
								// on this retailer .
								Global.gGlobalSchemeCode = "";

								// Reset Discount Percentage on the total value
								// for the selected retailer.
								Global.gDiscPercOnTotalValue = "";

								// Reset Customer Wise Special Discount
								// Percentage for the selected retailer.
								Global.gSpecialDiscPerc = "";
								Global.gSpecialDiscReason = "";
								Global.gCashDisc = "";
								Global.sSelectedRetIndex = "";
								Global.bFocussedRetailer = false;

								// Init item qty vector
								Global.vctEnteredQtys = new Vector<String>();
								Global.arrSelItemsForRetEntry = new ArrayList<String>();
								Global.arrSelItemCodesForRetEntry = new ArrayList<String>();
								Global.arrSelItemsForExpEntry = new ArrayList<String>();
								Global.arrSelItemCodesForExpEntry = new ArrayList<String>();
								Global.arrSelItemsForReplEntry = new ArrayList<String>();
								Global.arrSelItemCodesForReplEntry = new ArrayList<String>();
							}
							// The matched retailer is looked up in the full lists, as in
							// ContinueTakingOrderFromTheRetailer.
							Global.iSelectedRetailerIndex = GetSelectedRetailerIndex(Global.sMatchedRetailerCodes.get(0));
							SetRetailerInfo();
							// Continue Order Taking .

							try {
								String[] tbl = { "" };
								tbl[0] = "";
								tbl[0] = "";
								tbl[0] = "";
								String sLastOrderDetStoreTblContents = "";
								sLastOrderDetStoreTblContents = Global
										.GetContentsGenTable("LASTORDERDETAILSSTORETBL");

								// The table holds "#"-separated records shaped like code~x|days.
								// For contents "R1~A|45#R2~B|3" with R2 selected, sAns becomes
								// "3", so 3 is below 30 and order taking goes on. If no record
								// matches, sAns stays "", and parseInt throws into the silent
								// catch.
								if (sLastOrderDetStoreTblContents.indexOf("#") > 0) {
									// Split & fetch each string .
									tbl = Global.split(
											sLastOrderDetStoreTblContents, "#");

									String sCode = "";
									String sAns = "";
									int iDays = 0;

									int iSize = tbl.length;
									for (int i = 0; i < iSize; i++) {
										if (tbl[i].indexOf("~") > 0) {
											String[] sInfo = Global.split(tbl[i],
													"~");
											String[] sAnsInfo;
											if (sInfo[0].trim().equals(
													Global.sSelectedRetailerCode)) {

												sAnsInfo = Global.split(
														sInfo[1], "|");
												sCode = sAnsInfo[0];
												sAns = sAnsInfo[1];
												break;
											}

										}
									}
									iDays = Integer.parseInt(sAns);
									// Thirty days or more shows an alert whose OK opens the order
									// history tab. The return skips the location check.
									if (iDays >= 30) {
										Global.sCalledFrom = "ShowOOList";

										AlertDialog exitAlert = new AlertDialog.Builder(
												Search.this).create();
										exitAlert
												.setTitle("Order not received for more than 90 days");
										exitAlert.setButton("OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent ifireorder = new Intent(
																"com.example.mapro.OrderOptionOutletHistoryTab");
														startActivity(ifireorder);
														finish();
													}
												});
										exitAlert.show();
										return;
									}
								}

							} catch (Exception e) {
								// Do Nothing
							}

							// Check if the latitude and longitude information
							// for the selected retailer's location is null or
							// not .
							if (Global.gsLatitude.trim().equals("")
									|| Global.gsLongitude.trim().equals("")) {
								Global.sCalledConfFrom = "TakeLatLon";
								Global.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
								ShowConfirmation("", Global.strWarning);
							} else {
								Intent ift = new Intent(
										"com.example.mapro.OrderOptionOutletHistoryTab");
								startActivity(ift);
								finish();
							}
						} else if (Global.sCalledConfFrom.equals("TakeLatLon") == true) {
                             Log.i("**","66");
							Global.sCalledConfFrom = "";
							if (Global.bClearVectorData == true) {
								Global.dblBackupTotalOrderQty = 0;
								Global.vctOrderVector = new Vector<String>();
								Global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
								Global.vctItemsWithChangedMRPs = new Vector<String>();
								Global.bDisplayCompCessColumn = false;
								Global.bDiscountOnTotalApplied = false;

								// Initialise SR Vect .
								Global.vctSRVector = new Vector<String>();

								// Initialise ER Vect .
								Global.vctERVector = new Vector<String>();

								// Initialise Stock Collection Vector .
								Global.vctStockVector = new Vector<String>();

								// Initialise Replacement Vector .
								Global.vctReplacementVector = new Vector<String>();

								// Initialise Item Validation Vector .
								Global.vctSchemeValidation = new Vector<String>();

								// Initialise Replacement Vector .
								Global.vctReplacementVector = new Vector<String>();

								// Reset Global Scheme Code for the selected
								// retailer as No global scheme code is applied
								// on this retailer .
								Global.gGlobalSchemeCode = "";

								// Reset Discount Percentage on the total value
								// for the selected retailer.
								Global.gDiscPercOnTotalValue = "";

								// Reset Customer Wise Special Discount
								// Percentage for the selected retailer.
								Global.gSpecialDiscPerc = "";
								Global.gSpecialDiscReason = "";
								Global.gCashDisc = "";
								Global.sSelectedRetIndex = "";
								Global.bFocussedRetailer = false;

								// Init item qty vector
								Global.vctEnteredQtys = new Vector<String>();
								Global.arrSelItemsForRetEntry = new ArrayList<String>();
								Global.arrSelItemCodesForRetEntry = new ArrayList<String>();
								Global.arrSelItemsForExpEntry = new ArrayList<String>();
								Global.arrSelItemCodesForExpEntry = new ArrayList<String>();
								Global.arrSelItemsForReplEntry = new ArrayList<String>();
								Global.arrSelItemCodesForReplEntry = new ArrayList<String>();
							}
							SetRetailerInfo();
							// Continue Order Taking .

							try {
								String[] tbl = { "" };
								tbl[0] = "";
								tbl[0] = "";
								tbl[0] = "";
								String sLastOrderDetStoreTblContents = "";
								sLastOrderDetStoreTblContents = Global
										.GetContentsGenTable("LASTORDERDETAILSSTORETBL");

								if (sLastOrderDetStoreTblContents.indexOf("#") > 0) {
									// Split & fetch each string .
									tbl = Global.split(
											sLastOrderDetStoreTblContents, "#");

									String sCode = "";
									String sAns = "";
									int iDays = 0;

									int iSize = tbl.length;
									for (int i = 0; i < iSize; i++) {
										if (tbl[i].indexOf("~") > 0) {
											String[] sInfo = Global.split(tbl[i],
													"~");
											String[] sAnsInfo;
											if (sInfo[0].trim().equals(
													Global.sSelectedRetailerCode)) {

												sAnsInfo = Global.split(
														sInfo[1], "|");
												sCode = sAnsInfo[0];
												sAns = sAnsInfo[1];
												break;
											}

										}
									}
									iDays = Integer.parseInt(sAns);
									if (iDays >= 30) {
										Global.sCalledFrom = "ShowOOList";

										AlertDialog exitAlert = new AlertDialog.Builder(
												Search.this).create();
										exitAlert
												.setTitle("Order not received for more than 90 days");
										exitAlert.setButton("OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent ifireorder = new Intent(
																"com.example.mapro.OrderOptionOutletHistoryTab");
														startActivity(ifireorder);
														finish();
													}
												});
										exitAlert.show();
										return;
									}
								}

							} catch (Exception e) {
								// Do Nothing
							}

							Intent ifty = new Intent(
									"com.example.mapro.OrderOptionOutletHistoryTab");
							startActivity(ifty);
							finish();
						} else {
							// Reached when no marker matched. Setting the flag here makes the
							// clear below always run. An empty stored prompt continues with order
							// taking; otherwise it returns to the retailer list.
							Global.bClearVectorData = true;
							if (Global.gsRetPrompt.trim().equals("") == true) {
                                Log.i("IF PART RETLIST","1");
								if (Global.bClearVectorData == true) {
									Global.dblBackupTotalOrderQty = 0;
									Global.vctOrderVector = new Vector<String>();
									Global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
									Global.vctItemsWithChangedMRPs = new Vector<String>();
									Global.bDisplayCompCessColumn = false;
									Global.bDiscountOnTotalApplied = false;

									// Initialise SR Vect .
									Global.vctSRVector = new Vector<String>();

									// Initialise ER Vect .
									Global.vctERVector = new Vector<String>();

									// Initialise Stock Collection Vector .
									Global.vctStockVector = new Vector<String>();

									// Initialise Replacement Vector .
									Global.vctReplacementVector = new Vector<String>();

									// Initialise Item Validation Vector .
									Global.vctSchemeValidation = new Vector<String>();

									// Initialise Replacement Vector .
									Global.vctReplacementVector = new Vector<String>();

									// Reset Global Scheme Code for the selected
									// retailer as No global scheme code is
									// applied
									// on this retailer .
									Global.gGlobalSchemeCode = "";

									// Reset Discount Percentage on the total
									// value
									// for the selected retailer.
									Global.gDiscPercOnTotalValue = "";

									// Reset Customer Wise Special Discount
									// Percentage for the selected retailer.
									Global.gSpecialDiscPerc = "";
									Global.gSpecialDiscReason = "";
									Global.gCashDisc = "";
									Global.sSelectedRetIndex = "";
									Global.bFocussedRetailer = false;

									// Init item qty vector
									Global.vctEnteredQtys = new Vector<String>();
									Global.arrSelItemsForRetEntry = new ArrayList<String>();
									Global.arrSelItemCodesForRetEntry = new ArrayList<String>();
									Global.arrSelItemsForExpEntry = new ArrayList<String>();
									Global.arrSelItemCodesForExpEntry = new ArrayList<String>();
									Global.arrSelItemsForReplEntry = new ArrayList<String>();
									Global.arrSelItemCodesForReplEntry = new ArrayList<String>();
								}
								// The matched retailer is looked up in the full lists, as in
								// ContinueTakingOrderFromTheRetailer.
								Global.iSelectedRetailerIndex = GetSelectedRetailerIndex(Global.sMatchedRetailerCodes.get(0));
								SetRetailerInfo();
								// Continue Order Taking .

								try {
									String[] tbl = { "" };
									tbl[0] = "";
									tbl[0] = "";
									tbl[0] = "";
									String sLastOrderDetStoreTblContents = "";
									sLastOrderDetStoreTblContents = Global
											.GetContentsGenTable("LASTORDERDETAILSSTORETBL");

									if (sLastOrderDetStoreTblContents
											.indexOf("#") > 0) {
										// Split & fetch each string .
										tbl = Global
												.split(sLastOrderDetStoreTblContents,
														"#");

										String sCode = "";
										String sAns = "";
										int iDays = 0;

										int iSize = tbl.length;
										for (int i = 0; i < iSize; i++) {
											if (tbl[i].indexOf("~") > 0) {
												String[] sInfo = Global.split(
														tbl[i], "~");
												String[] sAnsInfo;
												if (sInfo[0].trim().equals(
														Global.sSelectedRetailerCode)) {

													sAnsInfo = Global.split(
															sInfo[1], "|");
													sCode = sAnsInfo[0];
													sAns = sAnsInfo[1];
													break;
												}

											}
										}
										iDays = Integer.parseInt(sAns);
										if (iDays >= 30) {
											Global.sCalledFrom = "ShowOOList";

											AlertDialog exitAlert = new AlertDialog.Builder(
													Search.this).create();
											exitAlert
													.setTitle("Order not received for more than 90 days");
											exitAlert
													.setButton(
															"OK",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	Intent ifireorder = new Intent(
																			"com.example.mapro.OrderOptionOutletHistoryTab");
																	startActivity(ifireorder);
																	finish();
																}
															});
											exitAlert.show();
											return;
										}
									}

								} catch (Exception e) {
									// Do Nothing
								}

								// Check if the latitude and longitude
								// information
								// for the selected retailer's location is null
								// or
								// not .
								if (Global.gsLatitude.trim().equals("")
										|| Global.gsLongitude.trim().equals("")) {
									Global.sCalledConfFrom = "TakeLatLon";
									Global.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
									ShowConfirmation("", Global.strWarning);
								} else {
									Intent if_oo_l = new Intent(
											"com.example.mapro.OrderOptionOutletHistoryTab");
									startActivity(if_oo_l);
									finish();
								}
							} else {
								Log.i("ELSE PART RETLIST","1");
								Intent iReturn = new Intent(
										"com.example.mapro.PendingOrderedNORetsTab");
								startActivity(iReturn);
								finish();
							}
						}
					}

				});
        Log.i("**","77");
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Direct path after a selection needs no prompt. It clears order data when
	 * Global.bClearVectorData is set, resolves the full-list index of the first match, loads the
	 * retailer, applies the 30-day check, then either asks about missing location data or opens
	 * the history tab.
	 */
	public void ContinueTakingOrderFromTheRetailer() {
		final MaproGlobal Global = (MaproGlobal) getApplicationContext();

		if (Global.bClearVectorData == true) {
			Global.dblBackupTotalOrderQty = 0;

        	Global.vctOrderVector = new Vector<String>();
        	Global.gFreeQtyForWeightBasedFreeQtyScheme = "0";
        	Global.vctItemsWithChangedMRPs = new Vector<String>();
        	Global.bDiscountOnTotalApplied = false;

			// Initialise SR Vect .
        	Global.vctSRVector = new Vector<String>();

			// Initialise ER Vect .
        	Global.vctERVector = new Vector<String>();

			// Initialise Stock Collection Vector .
        	Global.vctStockVector = new Vector<String>();

        	Global.vctReplacementVector = new Vector<String>();
			// Initialise Item Validation Vector .
        	Global.vctSchemeValidation = new Vector<String>();

			// Initialise Replacement Vector .
			Global.vctReplacementVector = new Vector<String>();

			// Reset Global Scheme Code for the selected retailer as No global
			// scheme code is applied
			// on this retailer .
			Global.gGlobalSchemeCode = "";

			// Reset Discount Percentage on the total value for the selected
			// retailer.
			Global.gDiscPercOnTotalValue = "";

			// Reset Customer Wise Special Discount Percentage for the selected
			// retailer.
			Global.gSpecialDiscPerc = "";
			Global.gSpecialDiscReason = "";
			Global.gCashDisc = "";
			Global.sSelectedRetIndex = "";

			Global.bDisplayCompCessColumn = false;

			Global.bFocussedRetailer = false;

			// Initialise Qty Vector .
			Global.vctEnteredQtys = new Vector<String>();
			Global.arrSelItemsForRetEntry = new ArrayList<String>();
			Global.arrSelItemCodesForRetEntry = new ArrayList<String>();

			Global.arrSelItemsForExpEntry = new ArrayList<String>();
			Global.arrSelItemCodesForExpEntry = new ArrayList<String>();

			Global.arrSelItemsForReplEntry = new ArrayList<String>();
			Global.arrSelItemCodesForReplEntry = new ArrayList<String>();
		}

		// The first matched code is looked up in the full code list, because SetRetailerInfo reads
		// the full lists.
		Global.iSelectedRetailerIndex = GetSelectedRetailerIndex(Global.sMatchedRetailerCodes
				.get(0));

		SetRetailerInfo();

		// Retailer selected .

		// Check how many days have passed since the last order of the outlet.
		try {
			// Search & fetch Contents gen table .
			String[] tbl = { "" };
			tbl[0] = "";
			tbl[0] = "";
			tbl[0] = "";
			String sLastOrderDetStoreTblContents = "";
			sLastOrderDetStoreTblContents = Global
					.GetContentsGenTable("LASTORDERDETAILSSTORETBL");

			if (sLastOrderDetStoreTblContents.indexOf("#") > 0) {
				// Split & fetch each string .
				tbl = Global.split(sLastOrderDetStoreTblContents, "#");

				String sCode = "";
				// Starts at "0", unlike the dialog branches, so a retailer with no matching record
				// counts as 0 days and reaches the location check.
				String sAns = "0";
				int iDays = 0;
				int iSize = tbl.length;
				for (int i = 0; i < iSize; i++) {
					if (tbl[i].indexOf("~") > 0) {
						String[] sInfo = Global.split(tbl[i], "~");
						String[] sAnsInfo;

						if (sInfo[0].trim().equals(
								Global.sSelectedRetailerCode)) {
							sAnsInfo = Global.split(sInfo[1], "|");

							sCode = sAnsInfo[0];
							sAns = sAnsInfo[1];
							break;
						}
					}
				}

				iDays = Integer.parseInt(sAns);

				if (iDays >= 30) {
					// Both fields are set to the same value for the next screen. The dialog
					// branches set only sCalledFrom.
					Global.sAct = "ShowOOList";
					Global.sCalledFrom = "ShowOOList";

					AlertDialog exitAlert = new AlertDialog.Builder(this)
							.create();
					exitAlert.setTitle("Order not received for more than 90 days");
					exitAlert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent ifnro = new Intent(
									"com.example.mapro.OrderOptionOutletHistoryTab");
							startActivity(ifnro);
							finish();
						}
					});
					exitAlert.show();
					return;
				}

			}

		} catch (Exception e) {
			Log.i("ContinueTakingOrder", e.toString());
		}

		// Check if the latitude and longitude information for the selected
		// retailer's location is null or not .
		if (Global.gsLatitude.trim().equals("")
				|| Global.gsLongitude.trim().equals("")) {
			// Setting the marker makes Yes on the location question open the history tab through
			// the TakeLatLon branch.
			Global.sCalledConfFrom = "TakeLatLon";
			Global.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
			ShowConfirmation("", Global.strWarning);
		} else {
			Intent ift = new Intent(
					"com.example.mapro.OrderOptionOutletHistoryTab");
			startActivity(ift);
			finish();
		}
	}

	/**
	 * Returns the index in the full code list of the first code that equals the argument after
	 * trimming, ignoring case. When nothing matches, it returns 0, which is the first retailer.
	 */
	public int GetSelectedRetailerIndex(String sSelRetName) {

		final MaproGlobal Global = (MaproGlobal) getApplicationContext();

		int iIndex = 0;
		int iSize = Global.arrRetailerCodeList.size(), i = 0;
		for (i = 0; i < iSize; i++) {
			if (sSelRetName.trim().equalsIgnoreCase(
					Global.arrRetailerCodeList.get(i))) {
				iIndex = i;
				break;
			}
		}
		return (iIndex);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.searchmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final MaproGlobal Global = (MaproGlobal) getApplicationContext();

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.searchret:

			// The typed text is used untrimmed, so only a truly empty field gets the "Specify
			// Search String" alert.
			AutoCompleteTextView txtName = (AutoCompleteTextView) findViewById(R.id.txtName);
			String sName = txtName.getText().toString();
			if (sName.equalsIgnoreCase("")) {
				AlertDialog exitAlert = new AlertDialog.Builder(this).create();
				exitAlert.setTitle("Specify Search String ..");
				exitAlert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				exitAlert.show();
			} else {
				// Only a full name equal to the typed text, ignoring case, counts; a partial name
				// gives "Not Found". A hit stores the index in Global.searchIndex and sets
				// Global.Search before opening the retailer list.
				if (SearchForGivenTextInArray(Global.arrRetailerList,
						sName) == true) {
					Global.Search = true;
					Intent iret = new Intent(
							"com.example.mapro.PendingOrderedNORetsTab");
					startActivity(iret);
					finish();
				} else {
					AlertDialog exitAlert = new AlertDialog.Builder(this)
							.create();
					exitAlert.setTitle("Not Found !!!");
					exitAlert.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					exitAlert.show();
				}
			}
			return true;

		case R.id.retback:
			// The menu back item and the device back key share one handler.
			DoThisOnBackButtonClick();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// ///Fetch Corresponding Values.
	public boolean SearchForGivenTextInArray(ArrayList<String> sArray,
			String sSearchStr) {
		final MaproGlobal Global = (MaproGlobal) getApplicationContext();

		// Linear scan for a case-insensitive exact match. It records the first hit's index in
		// Global.searchIndex and returns true, or false if there is none. The list must hold at
		// least one element, since its first element is logged before the loop.
		int iSize = sArray.size();
		Log.i("First Element", sArray.get(0).toString());
		Log.i("Search String", sSearchStr);

		for (int i = 0; i < iSize; i++) {
			Log.i("", "Entered for loop");
			Log.i("Ret Name :", sArray.get(i).toString());
			String s = sArray.get(i).toString();
			if (sSearchStr.toString().equalsIgnoreCase(s)) {
				Log.i("", "Entered if loop");
				Log.i("Ret Name :", sArray.get(i).toString());
				Global.searchIndex = i;
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {

		// Back does not return to the previous screen in the stack but always opens the retailer
		// list.
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick() {

		// Opening the list and finishing keeps this screen off the back stack.
		Intent ireturn = new Intent(
				"com.example.mapro.PendingOrderedNORetsTab");
		startActivity(ireturn);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	/**
	 * Rebuilds the four match lists in step, so index k in codes, names, addresses and info always
	 * refers to the same retailer. A name matches when it contains the trimmed typed text,
	 * ignoring case, so empty text matches everyone. For "ab", "Abc Store" and "Cab" match and "X"
	 * does not. An exception leaves the lists partly filled and the old adapter in place.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		final MaproGlobal Global = (MaproGlobal) getApplicationContext();

		try {
			Global.sMatchedRetailerCodes = new ArrayList<String>();
			Global.sMatchedRetailers = new ArrayList<String>();
			Global.sMatchedRetailerAddrs = new ArrayList<String>();
			Global.sMatchedRetailerInfo = new ArrayList<String>();

			int textlength = sRetName.getText().length();
			int iSize = Global.arrRetailerList.size();

			for (int i = 0; i < iSize; i++) {

				// This pre-check uses the untrimmed length while the match uses trimmed text. With
				// "ab " typed, length 3, the name "ab" of length 2 is skipped.
				if (textlength <= Global.arrRetailerList.get(i).length()) {

					if (Global.arrRetailerList.get(i)
							.toLowerCase()
							.indexOf(
									sRetName.getText().toString()
											.toLowerCase().trim()) >= 0) {
						Global.sMatchedRetailerCodes
								.add(Global.arrRetailerCodeList.get(i)
										.toString());
						Global.sMatchedRetailers.add(Global.arrRetailerList.get(
								i).toString());
						Global.sMatchedRetailerAddrs
								.add(Global.arrRetailerAddr[i].toString());
						Global.sMatchedRetailerInfo
								.add(Global.arrRetailerInfo[i].toString());
					}
				}
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line,
					Global.sMatchedRetailers);

			// The dropdown now shows only matches. Because these names line up with the match
			// lists, the click handler's index 0 is the first suggestion.
			sRetName.setAdapter(adapter);
		} catch (Exception e) {
		}
	}
}
