/*
 * Shows a screen where the user enters one discount for the whole order. The kind of discount
 * comes from the shared sTotalDiscType: a percentage, an amount, or a free quantity of the first
 * free item. The result is written into the order rows held on the MaproGlobal application object.
 * onCreate labels the screen with the range gTotalDiscStart to gTotalDiscEnd. The OK listener
 * parses and checks the entry, then calls UpdateFreeQtyOnTotalInOrderVector or
 * UpdateDiscOnTotalInOrderVector, which rewrite fields 18 to 21 of each "#"-separated row in
 * vctOrderVector and, for a discount, rebuild vctDiscountVector. Both an accepted entry and Back
 * start the ReviewAndSaveLandsc action and finish this activity.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.Vector;

/**
 * Holds no fields of its own. Every value it reads or writes lives on the MaproGlobal application
 * object, so whatever is set here is what the review screen sees next.
 */
public class DiscountOnTotal extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discountontotal);
		final MaproGlobal gd = (MaproGlobal) this.getApplicationContext();
		gd.updateActivityLog("DiscountOnTotal");
		final EditText txtTDisc = (EditText) findViewById(R.id.txtdiscontot);

		final TextView txtFrom = (TextView) findViewById(R.id.widget60);
		final Button btDiscOk = (Button) findViewById(R.id.bttotdiscok);
		Window window = getWindow();

		if (gd.sTotalDiscType.equalsIgnoreCase("Perc")) {
			window.setTitle("Discount Perc("
					+ String.valueOf(gd.round(gd.gTotalDiscStart))
					+ "-"
					+ String.valueOf(gd.round(gd.gTotalDiscEnd))
					+ ")");

			txtFrom.setText("Discount Perc("
					+ String.valueOf(gd.round(gd.gTotalDiscStart))
					+ "-"
					+ String.valueOf(gd.round(gd.gTotalDiscEnd))
					+ ")");
			txtTDisc.setText("0");
		} else if (gd.sTotalDiscType.equalsIgnoreCase("Amount")) {
			window.setTitle("Discount Amount("
					+ String.valueOf(gd.round(gd.gTotalDiscStart))
					+ "-"
					+ String.valueOf(gd.round(gd.gTotalDiscEnd))
					+ ")");

			txtFrom.setText("Discount Amount("
					+ String.valueOf(gd.round(gd.gTotalDiscStart))
					+ "-"
					+ String.valueOf(gd.round(gd.gTotalDiscEnd))
					+ ")");
			txtTDisc.setText("0");
		}

		else {
			// Reached for any type other than "Perc" or "Amount". The (int) casts truncate, so
			// bounds of 2.9 and 10.0 read "( 2-10 )" after the item name.
			window.setTitle("Free Quantity - " + gd.arrFreeItems[0]
					+ "( "
					+ String.valueOf((int) gd.gTotalDiscStart)
					+ "-"
					+ String.valueOf((int) gd.gTotalDiscEnd)
					+ " )");

			txtFrom.setText("Free Quantity - " + gd.arrFreeItems[0]
					+ "( "
					+ String.valueOf((int) gd.gTotalDiscStart)
					+ "-"
					+ String.valueOf((int) gd.gTotalDiscEnd)
					+ " )");

			txtTDisc.setText("0");
		}

		// Greys the button on every tap, but nothing here disables it. A second tap runs the whole
		// check again.
		btDiscOk.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				btDiscOk.setBackgroundColor(Color.GRAY);
				MaproGlobal gd = (MaproGlobal) getApplicationContext();

				try {

					String UserEnteredDisc = txtTDisc.getText().toString();
					// A blank or non-numeric entry fails to parse and leaves enteredDisc at 0, so
					// the checks below treat it as zero.
					double enteredDisc = 0;
					try {
						enteredDisc = Double.parseDouble(UserEnteredDisc);
					} catch (Exception ex) {

					}

					// This check compares the entry with gTotalOrderAmount in every mode, so a
					// percentage or a free quantity larger than the order value is also refused
					// here.
					if (enteredDisc > gd.gTotalOrderAmount) {
						// The dialog's OK handler only returns, so the dialog closes and the user
						// stays on this screen to correct the entry. No order row is touched.
						AlertDialog ad = new AlertDialog.Builder(
								DiscountOnTotal.this).create();
						ad.setTitle("Entered discount is greater than the total order value");
						ad.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										return;
									}
								});
						ad.show();
					} else {
						// Cleared before the remaining checks, so a refused entry leaves the
						// shared discount at 0 rather than at an earlier value.
						gd.gUserEnteredTotalDisc = 0;
						// This blank check only shows a dialog. It does not stop the steps below,
						// which then run with enteredDisc at 0.
						if (UserEnteredDisc.trim().equals("")) {
							AlertDialog ad = new AlertDialog.Builder(
									DiscountOnTotal.this).create();
							ad.setTitle("Enter discount");
							ad.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											return;
										}
									});
							ad.show();
						}

						// Only the upper bound gTotalDiscEnd is checked against the entry. In this
						// class gTotalDiscStart is used only for display.
						if (enteredDisc > gd.gTotalDiscEnd) {
							AlertDialog ad = new AlertDialog.Builder(
									DiscountOnTotal.this).create();
							ad.setTitle("Discount exceeds the limit!!!");
							ad.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											return;
										}
									});
							ad.show();
						} else if (gd.sTotalDiscType.equals("Free Quantity")) {
							// Appends one item to two running strings: a name line "name#qty" and
							// a code record "code#qty^". enteredDisc is a double, so a code X with
							// 5 appends "X#5.0^".
							gd.gFreeItNmTotSchm = gd.gFreeItNmTotSchm
									+ gd.arrFreeItems[0] + "#"
									+ enteredDisc + "\n";
							gd.gFreeItCdTotSchm = gd.gFreeItCdTotSchm
									+ gd.arrFreeItemCodes[0] + "#"
									+ enteredDisc + "^";

							// Must run after the append, because it reads the code string that was
							// just extended.
							UpdateFreeQtyOnTotalInOrderVector();
							Intent ik = new Intent(
									"com.example.mapro.ReviewAndSaveLandsc");
							startActivity(ik);
							finish();
						} else {
							// A negative entry passes the checks above but is not stored. The rows
							// stay unchanged and the review screen still opens.
							if (enteredDisc >= 0) {
								gd.gUserEnteredTotalDisc = enteredDisc;
								UpdateDiscOnTotalInOrderVector();
							}
							Intent ik = new Intent(
									"com.example.mapro.ReviewAndSaveLandsc");
							startActivity(ik);
							finish();
						}
					}

				} catch (Exception ex) {
				}

			}
		});

	}

	/**
	 * Reads index 0 of gFreeItCdTotSchm split on "#" as the item code, and index 1, cut at its
	 * first "^", as the quantity. After several appends only the first code and quantity are used.
	 * That pair is written into fields 20 and 21 of every row that contains "#".
	 */
	public void UpdateFreeQtyOnTotalInOrderVector() {
		String freeIt = "";
		String freeQty;
		String[] arrFreeItem = new String[1];
		arrFreeItem[0] = "";

		final MaproGlobal gd = (MaproGlobal) this.getApplicationContext();

		if (!gd.gFreeItCdTotSchm.trim().equals("")) {
			try {
				arrFreeItem = gd.split(gd.gFreeItCdTotSchm, "#");
				String itemCode = arrFreeItem[0];
				freeQty = arrFreeItem[1];
				if (freeQty.indexOf("^") >= 0) {
					freeQty = freeQty.substring(0, freeQty.indexOf("^"));
				}
				freeIt = itemCode;
			} catch (Exception ex) {
				freeQty = "";
			}

			// The size is read once. This is sound because the loop only replaces elements in
			// place and never adds or removes any.
			int length = gd.vctOrderVector.size();

			for (int i = 0; i < length; i++) {
				String order = gd.vctOrderVector.elementAt(i);
				if (order.indexOf("#") >= 0) {

					String[] eachOrder = gd.split(order, "#");

					// Each row must have at least 22 "#" fields for these writes. The row is
					// rejoined with ConvertToString and stored back at the same index.
					eachOrder[20] = String.valueOf(freeIt);
					eachOrder[21] = String.valueOf(freeQty);
					String newOrderValue = gd.ConvertToString(eachOrder, "#");
					gd.vctOrderVector.setElementAt(newOrderValue, i);

				}

			}
		}

	}

	

	/**
	 * Replaces vctDiscountVector with a new list and adds one entry for each order row that
	 * contains "#". Its indexes therefore follow those rows, not every element of vctOrderVector.
	 * For "Perc", each entry chains one "~"-separated record per slab, and fields 18 and 19 get
	 * the percent and a tax-inclusive total. For "Amount", fields 18 and 19 get the percent and a
	 * share of the discount, and the entry is empty.
	 */
	public void UpdateDiscOnTotalInOrderVector() {
		String[] arrFreeItem = new String[1];
		arrFreeItem[0] = "";

		final MaproGlobal gd = (MaproGlobal) this.getApplicationContext();

		if (gd.gUserEnteredTotalDisc >= 0) {
			gd.vctDiscountVector = new Vector<String>();
			String discountVector = "";
			int length = gd.vctOrderVector.size();

			double tdd1 = 0;
			double tdd2 = 0;
			double tdd3 = 0;

			double tdd4 = 0;

			// These totals are reset for each row but not between slabs, so the tdd values in
			// each record are running sums within that row.
			double tendTotal = 0;
			for (int i = 0; i < length; i++) {
				String order = gd.vctOrderVector.elementAt(i);
				if (order.indexOf("#") >= 0) {

					String[] eachOrder = gd.split(order, "#");
					// Field 1 is passed as the product id to setPurchaseRateAndVat. Field 2 holds
					// the row's slabs, either several joined by "^" or just one. Each slab splits
					// on ":", with the rate lookup key at index 0 and the value to discount at
					// index 4.
					String productId = eachOrder[1];
					tdd1 = 0;
					tdd2 = 0;
					tdd3 = 0;
					tdd4 = 0;
					tendTotal = 0;

					if (gd.sTotalDiscType.equalsIgnoreCase("Perc")) {
						String productSlabs = eachOrder[2];
						// A "^" after the first character selects the multi-slab path. A string
						// with no "^", or one that starts with it, is treated as a single slab.
						if (productSlabs.indexOf("^") > 0) {
							String[] arrTaxSlabs = gd.split(productSlabs, "^");
							int lengtht = arrTaxSlabs.length;
							discountVector = "";

							for (int t = 0; t < lengtht; t++) {
								// Slabs without a ":" after their first character are skipped and
								// add no record.
								if (arrTaxSlabs[t].indexOf(":") > 0) {
									String[] splitTaxes = gd.split(
											arrTaxSlabs[t], ":");

									double itemTax = 0;
									double itemVat = 0;

									 itemTax = (Double.parseDouble(splitTaxes[4]) - (Double
												.parseDouble(splitTaxes[4])
												* gd.gUserEnteredTotalDisc / 100))
												* itemTax / 100;

									 itemVat = (Double.parseDouble(splitTaxes[4]) - (Double
												.parseDouble(splitTaxes[4])
												* gd.gUserEnteredTotalDisc / 100))
												* itemVat / 100;

									// The "#" field count of the returned rate string picks the
									// layout. Up to four fields is the short form, with the tax at
									// index 1. More fields is the extended form, with an extra tax
									// at index 4 and three VAT parts at indexes 5 to 7.
									String sOrgitemRate = gd
											.setPurchaseRateAndVat(
													splitTaxes[0], productId,
													gd.sSelectedRetPricePoint,
													gd.sSelectedRetPricePointID);
									String[] arrItemRate = gd.split(sOrgitemRate,
											"#");
									String itemRate = "0";
									String sTax = "0";
									String exTax = "0";
									String vatTax = "0";
									String vat1 = "0";
									String vat2 = "0";
									String vat3 = "0";
									// In the short form, each slab adds its discounted value plus
									// sTax percent of it to tendTotal. For value 200, a 10%
									// discount and tax 5, it adds 180 + 9 = 189.
									if (arrItemRate.length <= 4) {

										try {
											itemRate = arrItemRate[0];
											sTax = arrItemRate[1];

										} catch (Exception ex) {

										}
										try {
											vatTax = arrItemRate[2];
											

										} catch (Exception ex) {

										}

										itemTax = (Double.parseDouble(splitTaxes[4]) - (Double
												.parseDouble(splitTaxes[4])
												* gd.gUserEnteredTotalDisc / 100))
												* Double.parseDouble(sTax) / 100;

										tendTotal = tendTotal
												+ (Double.parseDouble(splitTaxes[4]) - (Double
														.parseDouble(splitTaxes[4])
														* gd.gUserEnteredTotalDisc / 100))
												+ (Double.parseDouble(splitTaxes[4]) - (Double
														.parseDouble(splitTaxes[4])
														* gd.gUserEnteredTotalDisc / 100))
												* Double.parseDouble(sTax) / 100;

									}

									else {

										// Any missing or invalid rate field skips all tax totals for this slab
										try {
											itemRate = arrItemRate[0];
											exTax = arrItemRate[4];
											vat1 = arrItemRate[5];
											vat2 = arrItemRate[6];
											vat3 = arrItemRate[7];

											// exTax takes precedence: when it is positive, VAT
											// parts 1 and 2 are skipped. vat3 is handled
											// separately below and can add on top of either
											// branch.
											if (Double.parseDouble(exTax) > 0) {
												tdd1 = tdd1
														+ (Double
																.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														* Double.parseDouble(exTax)
														/ 100;

												tendTotal = tendTotal
														+ (Double.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														+ (Double.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														* Double.parseDouble(exTax) / 100;

											} else if (Double
													.parseDouble(vat1) > 0) {
												// Here this branch needs vat1 to be positive. The
												// single-slab path below also accepts vat2 on its
												// own.
												tdd2 = tdd2
														+ (Double
																.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														* Double.parseDouble(vat1)
														/ 100;

												tdd3 = tdd3
														+ (Double
																.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														* Double.parseDouble(vat2)
														/ 100;

												tendTotal = tendTotal
														+ (Double.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														+ (Double.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														* Double.parseDouble(vat1) / 100;

												tendTotal = tendTotal
														+ (Double.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														* Double.parseDouble(vat2) / 100;

											}

											if (Double.parseDouble(vat3) > 0) {
												tdd4 = tdd4
														+ (Double
																.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														* Double.parseDouble(vat3)
														/ 100;

												// Adds the discounted value itself only when neither
												// branch above already added it, so a slab carrying
												// only vat3 still counts its base once. For value
												// 100, a 0% discount and vat3 of 4 alone, it adds
												// 100 + 4.
												tendTotal = (Double.parseDouble(exTax) > 0
														|| Double.parseDouble(vat1) > 0 ? 0
														: (Double.parseDouble(splitTaxes[4])
														- (Double
																.parseDouble(splitTaxes[4])
																* gd.gUserEnteredTotalDisc / 100)))
														+ tendTotal
														+ (Double.parseDouble(splitTaxes[4])
																- (Double
																		.parseDouble(splitTaxes[4])
																		* gd.gUserEnteredTotalDisc / 100))
														* Double.parseDouble(vat3) / 100;
											}

										} catch (Exception ex) {

										}

									}

									// discPerc holds the slab value from index 4. The record
									// starts with value~percent~discount~, then the rounded
									// discounted value followed by the percent in brackets and
									// "~". For 200 at 10% it starts "200.0~10.0~20.0~".
									double discPerc = Double
											.parseDouble(splitTaxes[4]);
									String forSlabVat = String.valueOf(discPerc)
											+ "~"
											+ String.valueOf(gd.gUserEnteredTotalDisc)
											+ "~"
											+ String.valueOf((discPerc * gd.gUserEnteredTotalDisc) / 100)
											+ "~"
											+ String.valueOf(gd
													.round(discPerc
															- ((discPerc * gd.gUserEnteredTotalDisc) / 100)))
											+ "(" + gd.gUserEnteredTotalDisc
											+ "%)" + "~";

									// Next come the tax on the discounted value and the rounded
									// tax-inclusive value. The extended form then adds the rate
									// and running tdd amount for ex-tax, VAT 1, VAT 2 and VAT 3 in
									// that order, with 0~0 for any that does not apply. Each
									// record ends in "#^#".
									if (Double.parseDouble(exTax) > 0) {

										if (Double.parseDouble(vat3) > 0) {
											forSlabVat = forSlabVat
													+ String.valueOf((discPerc
															- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
															* (Double.parseDouble(exTax) + Double.parseDouble(vat3)) / 100)
													+ "~"
													+ String.valueOf(gd
															.round(discPerc
																	- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
																	+ (discPerc
																			- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																			* (Double.parseDouble(exTax) + Double.parseDouble(vat3)) / 100))
													+ "~" + exTax + "~"
													+ String.valueOf(tdd1)
													+ "~0~0~0~0~" + vat3 + "~"
													+ String.valueOf(tdd4) + "#^#";

										} else {
											forSlabVat = forSlabVat
													+ String.valueOf((discPerc
															- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
															* Double.parseDouble(exTax) / 100)
													+ "~"
													+ String.valueOf(gd
															.round(discPerc
																	- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
																	+ (discPerc
																			- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																			* Double.parseDouble(exTax) / 100))
													+ "~" + exTax + "~"
													+ String.valueOf(tdd1)
													+ "~0~0~0~0~0~0#^#";
										}

									} else if (!(Double.parseDouble(vat1) > 0)
											&& !(Double.parseDouble(vat2) > 0)) {

										// Covers the short form, whose extended fields stay "0",
										// and also an extended rate with no positive tax. In both
										// cases the tax comes from sTax and no rate pairs follow.
										forSlabVat = forSlabVat
												+ String.valueOf((discPerc
														- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
														* Double.parseDouble(sTax) / 100)
												+ "~"
												+ String.valueOf(gd
														.round(discPerc
																- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
																+ (discPerc
																		- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																		* Double.parseDouble(sTax) / 100))
												+ "#^#";

									} else if (Double.parseDouble(vat3) > 0) {

										forSlabVat = forSlabVat
												+ String.valueOf((discPerc
														- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
														* (Double.parseDouble(vat1) + Double.parseDouble(vat2) + Double.parseDouble(vat3)) / 100)
												+ "~"
												+ String.valueOf(gd
														.round(discPerc
																- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
																+ (discPerc
																		- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																		* (Double.parseDouble(vat1) + Double.parseDouble(vat2) + Double.parseDouble(vat3)) / 100))
												+ "~0~0~" + vat1 + "~"
												+ String.valueOf(tdd2)
												+ "~" + vat2 + "~"
												+ String.valueOf(tdd3)
												+ "~" + vat3 + "~"
												+ String.valueOf(tdd4)
												+ "#^#";

									} else {

										forSlabVat = forSlabVat
												+ String.valueOf((discPerc
														- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
														* (Double.parseDouble(vat1) + Double.parseDouble(vat2)) / 100)
												+ "~"
												+ String.valueOf(gd
														.round(discPerc
																- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
																+ (discPerc
																		- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																		* (Double.parseDouble(vat1) + Double.parseDouble(vat2)) / 100))
												+ "~0~0~" + vat1 + "~"
												+ String.valueOf(tdd2)
												+ "~" + vat2 + "~"
												+ String.valueOf(tdd3)
												+ "~0~0#^#";

									}

									// Records are concatenated, so a row's entry holds every slab
									// record in slab order, each ending in "#^#".
									discountVector = discountVector
											+ forSlabVat;
									forSlabVat = "";

								}

							}

						}

						else {

							// A single-slab row builds one record and assigns discountVector
							// rather than appending to it. Here sTax reads the extra tax at index
							// 4 of the extended form.
							String[] splitTaxes = gd.split(productSlabs,
									":");

							double itemTax = 0;
							double itemVat = 0;

							 itemTax = (Double.parseDouble(splitTaxes[4]) - (Double
										.parseDouble(splitTaxes[4])
										* gd.gUserEnteredTotalDisc / 100))
										* itemTax / 100;

							 itemVat = (Double.parseDouble(splitTaxes[4]) - (Double
										.parseDouble(splitTaxes[4])
										* gd.gUserEnteredTotalDisc / 100))
										* itemVat / 100;

							String sOrgitemRate = gd.setPurchaseRateAndVat(
									splitTaxes[0], productId,
									gd.sSelectedRetPricePoint,
									gd.sSelectedRetPricePointID);
							String[] arrItemRate = gd.split(sOrgitemRate, "#");
							String itemRate = "0";
							String sTax = "0";
							String vat1 = "0";
							String vat2 = "0";
							String vat3 = "0";

							// Rate strings of up to four "#" fields carry the tax at index 1.
							if (arrItemRate.length <= 4) {
								// A missing or non-numeric index 1 counts as 0% tax. For value 50,
								// a 20% discount and tax 12, it adds 40 × 1.12 = 44.8.
								double shortTax = 0;
								try {
									shortTax = Double.parseDouble(arrItemRate[1]);
								} catch (Exception ex) {

								}
								tendTotal = tendTotal
										+ (Double.parseDouble(splitTaxes[4]) - (Double
												.parseDouble(splitTaxes[4])
												* gd.gUserEnteredTotalDisc / 100))
										* (1 + shortTax / 100);
							}

							// Any missing or invalid rate field skips the tax totals below for this item
							try {
								itemRate = arrItemRate[0];
								sTax = arrItemRate[4];
								vat1 = arrItemRate[5];
								vat2 = arrItemRate[6];
								vat3 = arrItemRate[7];

								// sTax (index 4) takes precedence over the VAT parts. Either vat1
								// or vat2 being positive adds both of them.
								if (Double.parseDouble(sTax) > 0) {
									tdd1 = tdd1
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											* Double.parseDouble(sTax) / 100;
									tendTotal = tendTotal
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											* Double.parseDouble(sTax) / 100;

								} else if (Double.parseDouble(vat1) > 0
										|| Double.parseDouble(vat2) > 0) {
									tdd2 = tdd2
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											* Double.parseDouble(vat1) / 100;

									tendTotal = tendTotal
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											* Double.parseDouble(vat1) / 100;

									tdd3 = tdd3
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											* Double.parseDouble(vat2) / 100;

									tendTotal = tendTotal
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											* Double.parseDouble(vat2) / 100;
								}

								if (Double.parseDouble(vat3) > 0) {
									tdd4 = tdd4
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											* Double.parseDouble(vat3) / 100;

									// The discounted base is added only when none of sTax, vat1 or
									// vat2 already added it.
									tendTotal = tendTotal
											+ (Double.parseDouble(sTax) > 0
													|| Double.parseDouble(vat1) > 0
													|| Double.parseDouble(vat2) > 0 ? 0
													: (Double.parseDouble(splitTaxes[4]) - (Double
															.parseDouble(splitTaxes[4])
															* gd.gUserEnteredTotalDisc / 100)))
											+ (Double.parseDouble(splitTaxes[4]) - (Double
													.parseDouble(splitTaxes[4])
													* gd.gUserEnteredTotalDisc / 100))
											* Double.parseDouble(vat3) / 100;
								}

							} catch (Exception ex) {

							}

							double discPerc = Double.parseDouble(splitTaxes[4]);
							// Same record layout as the multi-slab path, except that the
							// discounted value here is not rounded and carries no bracketed
							// percent.
							String forSlabVat = String.valueOf(discPerc)
									+ "~"
									+ String.valueOf(gd.gUserEnteredTotalDisc)
									+ "~"
									+ String.valueOf((discPerc * gd.gUserEnteredTotalDisc) / 100)
									+ "~"
									+ String.valueOf(discPerc
											- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
									+ "~";

							if (Double.parseDouble(sTax) > 0) {
								if (Double.parseDouble(vat3) > 0) {
									discountVector = forSlabVat
											+ String.valueOf((discPerc
													- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
													* (Double.parseDouble(sTax) + Double.parseDouble(vat3)) / 100)
											+ "~"
											+ String.valueOf(gd
													.round(discPerc
															- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
															+ (discPerc
																	- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																	* (Double.parseDouble(sTax) + Double.parseDouble(vat3)) / 100))
											+ "~" + sTax + "~"
											+ String.valueOf(tdd1)
											+ "~0~0~0~0~" + vat3 + "~"
											+ String.valueOf(tdd4) + "#^#";
								} else {
									discountVector = forSlabVat
											+ String.valueOf((discPerc
													- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
													* Double.parseDouble(sTax) / 100)
											+ "~"
											+ String.valueOf(gd
													.round(discPerc
															- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
															+ (discPerc
																	- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																	* Double.parseDouble(sTax) / 100))
											+ "~" + sTax + "~"
											+ String.valueOf(tdd1)
											+ "~0~0~0~0~0~0#^#";
								}
							} else if (!(Double.parseDouble(vat1) > 0)
									&& !(Double.parseDouble(vat2) > 0)) {
								// Multiplying by zero makes the tax field 0 and the total equal to
								// the rounded discounted value.
								discountVector = forSlabVat
										+ String.valueOf((discPerc
												- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
												* Double.parseDouble("0") / 100)
										+ "~"
										+ String.valueOf(gd
												.round(discPerc
														- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
														+ (discPerc
																- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																* Double.parseDouble("0") / 100))
										+ "#^#";
							} else if (Double.parseDouble(vat3) > 0) {
								discountVector = forSlabVat
										+ String.valueOf((discPerc
												- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
												* (Double.parseDouble(vat1) + Double.parseDouble(vat2) + Double.parseDouble(vat3)) / 100)
										+ "~"
										+ String.valueOf(gd
												.round(discPerc
														- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
														+ (discPerc
																- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																* (Double.parseDouble(vat1) + Double.parseDouble(vat2) + Double.parseDouble(vat3)) / 100))
										+ "~0~0~" + vat1 + "~"
										+ String.valueOf(tdd2)
										+ "~" + vat2 + "~"
										+ String.valueOf(tdd3)
										+ "~" + vat3 + "~"
										+ String.valueOf(tdd4)
										+ "#^#";
							} else {
								discountVector = forSlabVat
										+ String.valueOf((discPerc
												- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
												* (Double.parseDouble(vat1) + Double.parseDouble(vat2)) / 100)
										+ "~"
										+ String.valueOf(gd
												.round(discPerc
														- ((discPerc * gd.gUserEnteredTotalDisc) / 100)
														+ (discPerc
																- ((discPerc * gd.gUserEnteredTotalDisc) / 100))
																* (Double.parseDouble(vat1) + Double.parseDouble(vat2)) / 100))
										+ "~0~0~" + vat1 + "~"
										+ String.valueOf(tdd2)
										+ "~" + vat2 + "~"
										+ String.valueOf(tdd3)
										+ "~0~0#^#";
							}

						}

						// Field 18 holds the entered percent and field 19 the row total.
						eachOrder[18] = String
								.valueOf(gd.gUserEnteredTotalDisc);
						try {
							eachOrder[19] = String.valueOf(tendTotal);

						} catch (Exception ex) {
						}
					} else {
						// Any type other than "Perc" comes here. Only "Amount" changes fields 18
						// and 19; other types keep them and get an empty discount entry.
						if (gd.sTotalDiscType.equalsIgnoreCase("Amount")) {

							eachOrder[18] = String
									.valueOf(gd.gUserEnteredTotalDisc);
							try {
								// The amount discount is shared by each row's part of the order's
								// value (field 8), e.g. 500 of 1000 less 50 gives 475.
								double dAllOrdersValue = 0;
								// The sum covers every element and is recomputed for each row. An
								// element without a numeric field 8 throws, which leaves field 19
								// unchanged for this row while field 18 is already set.
								for (int r = 0; r < gd.vctOrderVector.size(); r++)
									dAllOrdersValue = dAllOrdersValue + Double.parseDouble(gd.split(gd.vctOrderVector.elementAt(r), "#")[8]);
								eachOrder[19] = String.valueOf((Double
										.parseDouble(eachOrder[8]))
										- (gd.gUserEnteredTotalDisc * Double.parseDouble(eachOrder[8]) / dAllOrdersValue));

							} catch (Exception ex) {

							}

						}
						// For non-"Perc" types the entry added below is always empty.
						discountVector = "";
					}

					// The row is written back in place and its discount entry is appended in the
					// same pass, which keeps the two lists aligned.
					String newOrderValue = gd.ConvertToString(eachOrder, "#");
					gd.vctOrderVector.setElementAt(newOrderValue, i);
					gd.vctDiscountVector.addElement(discountVector);

				}

			}

		}

	}

	/**
	 * Replaces the default back behaviour. Instead of only closing, it opens the review screen as
	 * accepting an entry does, but leaves the order data untouched.
	 */
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick() {
		Intent ik = new Intent("com.example.mapro.ReviewAndSaveLandsc");
		startActivity(ik);
		finish();
	}

}
