/*
 * Runs a quantity-entry screen for the items picked for replacement, using lists and a string
 * vector held in the shared MaproGlobal application object. onCreate builds one title row and one
 * quantity row per picked item, then fills each quantity box from the matching vector entry. Each
 * entry has the form "retailer#itemcode#name#rate#qty". Adding to the cart writes the typed
 * quantities back into that vector with a computed rate and a running total, then opens the cart
 * screen. The Add Items link, the menu and Back each start another screen and finish this one.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ReplItemsEntry extends Activity {
	TextView tvRAddItems;
	/**
	 * Quantity boxes in row order; index i lines up with arrSelItemCodesForReplEntry index i and
	 * LblsList index i, and both fill and save walk them by that shared index.
	 */
	public List<EditText> oqtyTextList = new ArrayList<EditText>();
	public LinearLayout layout;
	/**
	 * Title labels in row order; their text is parsed later for the item name and the bracketed
	 * rate.
	 */
	private List<TextView> LblsList = new ArrayList<TextView>();

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MaproGlobal ms = (MaproGlobal) this.getApplicationContext();

		setContentView(R.layout.ergritementry);

		ms.updateActivityLog("ReplItemsEntry");

		ms.bReturnEntryCalledFrom = "Repl";// dont delete

		layout = (LinearLayout) findViewById(R.id.linearlayout1);
		tvRAddItems = new TextView(this);
		tvRAddItems.setVisibility(TextView.VISIBLE);
		SpannableString content = new SpannableString("Add Items");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		tvRAddItems.setText(content);
		tvRAddItems.setTextSize(25);
		tvRAddItems.setAutoLinkMask(0);
		tvRAddItems.setPadding(150, 0, 0, 0);
		tvRAddItems.setClickable(true);
		tvRAddItems.setTextColor(Color.parseColor("#000000"));
		// Shown only when nothing is selected; tapping it opens the item picker and finishes this
		// screen, so Back does not return here.
		tvRAddItems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("com.example.mapro.ReplTab"));
				finish();
			}
		});
		layout.addView(tvRAddItems);
		// Any exception here is swallowed, so a null selection list leaves only the Add Items link
		// on screen.
		try {

			int noOfItems = ms.arrSelItemsForReplEntry.size();
			if (noOfItems > 0) {
				tvRAddItems.setVisibility(TextView.INVISIBLE);
				layout.addView(tableLayout(noOfItems));
				// Must run after tableLayout, because it walks oqtyTextList, which createQtyRow
				// fills.
				AssignValuesToQtyTextBoxes();// dont delete
			}
		} catch (Exception e) {
		}

	}

	/**
	 * For each box, finds the first vector entry whose second field equals the item code at the
	 * same index, then copies that entry's fifth field into the box. For example, entry
	 * "R1#I7#Soap#12.5#3" puts "3" in the box for I7. With no match sVecEntry is "", no entry
	 * containing '#' equals it, and the box stays empty.
	 */
	public void AssignValuesToQtyTextBoxes() {
		int len = 0, idx = 0;
		MaproGlobal ms = (MaproGlobal) this.getApplicationContext();

		for (EditText qtytextbox : oqtyTextList) 
		{
			String ergrSKUCodeForSelectedTownandPrincipal = ms.arrSelItemCodesForReplEntry.get(idx);
			// Overwrites the shared sVecEntry on every box.
			ms.sVecEntry = GetVectorEntryForTheItem(ms.vctReplacementVector, ergrSKUCodeForSelectedTownandPrincipal);

			len = ms.vctReplacementVector.size();

			for (int i = 0; i < len; i++) 
			{
				String vectorentry = ms.vctReplacementVector.elementAt(i);

				// The '#' check skips entries with no fields; the break keeps only the first equal
				// entry.
				if (vectorentry.trim().equals(ms.sVecEntry.trim()) && vectorentry.indexOf("#") > 0) 
				{
					qtytextbox.setText(ms.split(vectorentry, "#")[4]);
					break;
				}
			}
			idx++;
		}
	}

	/**
	 * Adds two rows per item, so title rows sit at even positions and quantity rows at odd ones.
	 */
	private TableLayout tableLayout(int noof) {

		TableLayout table = new TableLayout(this);
		table.setShrinkAllColumns(true);
		table.setStretchAllColumns(true);

		for (int Idx = 0; Idx < noof; Idx++) {

			table.addView(createTitleRow(Idx));
			table.addView(createQtyRow(Idx));
		}
		return table;
	}

	/**
	 * The label text comes from arrSelItemsForReplEntry and is later split at "MRP" and between
	 * brackets, so it is expected to look like "Soap MRP (12.50)".
	 */
	private TableRow createTitleRow(int Idx) {

		TableRow row = new TableRow(this);

		try {
			MaproGlobal ms = (MaproGlobal) this.getApplicationContext();
			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			TextView tblblTitle = new TextView(this);

			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView tblblGap = new TextView(this);
			tblblGap.setVisibility(1);
			tblblGap.setText("                                              ");
			tblblGap.setTextSize(-1);

			String ss = ms.arrSelItemsForReplEntry.get(Idx);
			tblblTitle.setText(ss);
			tblblTitle.setTextColor(Color.BLACK);
			row.addView(tblblTitle);
			row.addView(tblblGap);
			LblsList.add(tblblTitle);

		} catch (Exception e) {
			Log.i("Error in CreateTitleRow", e.toString());
		}
		return row;
	}

	/**
	 * Each call appends one box to oqtyTextList, keeping it in step with the title rows.
	 */
	private TableRow createQtyRow(int rowno) {
		TableRow row = new TableRow(this);
	
		try {
			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView qtylbl = new TextView(this);
			qtylbl.setText("Quantity");
			qtylbl.setTextColor(Color.BLACK);
			row.addView(qtylbl);

			EditText tblqty = new EditText(this);
			tblqty.setTextColor(Color.BLACK);
			// Numeric input keeps the text in the form Integer.parseInt expects when the cart is
			// updated.
			tblqty.setInputType(InputType.TYPE_CLASS_NUMBER);
			tblqty.setTextSize(15.0f);
			tblqty.setHint("Qty");
			tblqty.setHintTextColor(Color.BLACK);
			tblqty.setBackgroundResource(R.drawable.bgedittext);
			row.addView(tblqty);

			oqtyTextList.add(tblqty);

		} catch (Exception e) {
			Log.i("Error in CreateQtyRow", e.toString());
		}
		return row;
	}

	/**
	 * Returns the first entry whose '#'-separated second field equals ergrItemCode exactly, or ""
	 * when none matches or the vector is empty. Entries with no '#' after the first character are
	 * skipped.
	 */
	public String GetVectorEntryForTheItem(Vector<String> vct, String ergrItemCode) 
	{
		int len = 0;
		String sReturnString = "", sTempStr = "";
		String arrTempTownCodes[] = new String[1];
		arrTempTownCodes[0] = "";
		MaproGlobal ms = (MaproGlobal) this.getApplicationContext();
		len = vct.size();
		for (int i = 0; i < len; i++) 
		{
			sTempStr = vct.elementAt(i).toString();
			if (sTempStr.indexOf("#") > 0) 
			{
				arrTempTownCodes = ms.split(sTempStr, "#");
				if (arrTempTownCodes[1].equals(ergrItemCode)) 
				{
					sReturnString = sTempStr;
					break;
				}
			}
		}
		return sReturnString;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.replentry_menu, menu);
		return true;
	}

	/**
	 * Three items are handled here; any other id goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.additemsrepl:
			startActivity(new Intent("com.example.mapro.ReplTab"));
			finish();
			return true;
		case R.id.addtocartrepl:
			AddReplItemsToCart();
			return true;
		case R.id.replentryback:
			DoThisOnBackButtonClick();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Order matters: the vector and total are rewritten before the cart screen starts, so that
	 * screen reads the updated values.
	 */
	public void AddReplItemsToCart() {
		MaproGlobal ms = (MaproGlobal) this.getApplicationContext();
		AddtoReplacementVector();
		ms.arrMatchingItems = null;
		ms.arrMatchingItemCodes = null;
		ms.bReturnEntryCalledFrom = "Repl";// dont delete
		startActivity(new Intent("com.example.mapro.RetReplTab"));
		finish();
	}

	/**
	 * Rewrites the entries for the boxes on this screen and recomputes dblRepTotalAmount from
	 * them; any exception ends the method early, skipping the remaining boxes. The caller moves on
	 * to the cart.
	 */
	public void AddtoReplacementVector() {
		try {
			MaproGlobal ms = (MaproGlobal) this.getApplicationContext();
			int i = 0;
			int idx = 0;
			String itemcode = "";
			int qty;
			ms.dblRepTotalAmount = 0;
			// Drops entries whose second field matches, ignoring case, any string in
			// arrSelItemsForReplEntry.
			for (i = 0; i < ms.vctReplacementVector.size(); i++) {
				String sElement = ms.vctReplacementVector.elementAt(i)
						.toString();
				String arrElements[] = ms.split(sElement, "#");
				itemcode = arrElements[1];
				for (int j = 0; j < ms.arrSelItemsForReplEntry.size(); j++) {
					String itemcode_arrSel = ms.arrSelItemsForReplEntry
							.get(j);
					if (itemcode.equalsIgnoreCase(itemcode_arrSel)) {
						ms.vctReplacementVector.remove(i);
					}
				}
				Log.i("ELement ", "" + sElement);
			}

			// idx advances for every box, including empty ones, so the code list and label list
			// stay aligned with the boxes.
			for (EditText qtytextbox : oqtyTextList) {
				// An empty box is skipped entirely: no entry is written and nothing is added to
				// the total.
				if (!(qtytextbox.getText().toString().equals(""))) {
					qty = Integer.parseInt(qtytextbox.getText().toString());
					ms.sRepItemCode = ms.arrSelItemCodesForReplEntry
							.get(idx);
					// A zero quantity only rewrites an entry that already exists, taking the rate
					// from the label, and adds nothing to the total. A new zero entry is never
					// appended.
					if (qty == 0) {
						if (CheckIfItemExistsInReplacementVector(ms.sRepItemCode) == true) {
							String tmpstr = LblsList.get(idx).getText()
									.toString();
							int ind = tmpstr.indexOf("MRP");
							if (ind > 0) {
								tmpstr = tmpstr
										.substring(0, tmpstr.indexOf("MRP"));
							}
							ms.sRepItemName = tmpstr;
							tmpstr = LblsList.get(idx).getText().toString();
							// The rate is the text between the first "(" and the first ")". For
							// "Soap MRP (12.50)" the name is "Soap " and the rate is "12.50".
							ms.sRepMRP = tmpstr.substring(
									tmpstr.indexOf("(") + 1,
									tmpstr.indexOf(")"));
							String sqty = Integer.toString(qty);
							ms.dblRepTotalAmount = ms.dblRepTotalAmount
									+ ms.round(Double
											.parseDouble(ms.sRepMRP)
											* Double.parseDouble(sqty));
							UpdateElementInVctReplacementVector(
									ms.sSelectedRetailerCode + "#"
											+ ms.sRepItemCode,
									ms.sSelectedRetailerCode + "#"
											+ ms.sRepItemCode + "#"
											+ ms.sRepItemName + "#"
											+ ms.sRepMRP + "#" + qty);
						}
					}

					else {
						// A non-zero quantity takes its rate and tax from the price table instead
						// of the label.
						String tmpstr = LblsList.get(idx).getText().toString();
						int ind = tmpstr.indexOf("MRP");
						if (ind > 0) {
							tmpstr = tmpstr.substring(0, tmpstr.indexOf("MRP"));
						}
						ms.sRepItemName = tmpstr;

						double rateValue = 0;
						double vatValue = 0;
						ms.gSelectedCategoryCode = ms
								.GetCategoryCodeForTheReplacementItem(ms.sRepItemCode);
						Log.i("gSelectedCategoryCode = ",
								ms.gSelectedCategoryCode);
						// The table text is split into items on '~' and into fields on '|': field
						// 0 is the category, field 1 the item code, field 3 the rate and field 4
						// the tax percent. With no '~', rate and tax stay 0, so the stored rate
						// becomes 0.
						String ReplacementItems = ms.GetContentsGenTable("ERGRReplItemList"
								+ ms.sSelectedRetPricePointID);
						if (ReplacementItems.indexOf("~") < 0) {
							// do nothing
						} else {
							String Items[] = ms.split(ReplacementItems, "~");
							String eachItem[] = new String[Items.length];
							int ItemsLength = Items.length;
							boolean bFoundFlag = false;

							for (int jdx = 0; jdx < ItemsLength; jdx++) {
								try {
									eachItem = ms.split(Items[jdx], "|");
									if (ms.gSelectedCategoryCode
											.equals(eachItem[0])
											&& ms.sRepItemCode
													.equals(eachItem[1])) {

										String sCodevalue = ms
												.getHSNCodeOfSelectedItem(ms.sRepItemCode);

										// With no HSN code, the tax comes from field 4 of the
										// table row. Otherwise it comes from the GST lookup.
										if (sCodevalue
												.equalsIgnoreCase("")
												|| sCodevalue.length() <= 0
												|| sCodevalue
														.equalsIgnoreCase(null)) {
											try {
												Log.i("Category and Item matched....",
														"so getting MRP and Vat%");
												try {
													rateValue = ms
															.round(Double
																	.parseDouble(eachItem[3]));
													Log.i("ratevalue =",
															String.valueOf(rateValue));
													// The flag is set even when the tax parse then
													// fails, so the break below still stops at the first
													// matching row.
													bFoundFlag = true;
												} catch (Exception e) {
													try {
														Log.i("Error ratevalue =",
																String.valueOf(rateValue));
														rateValue = 0;
													} catch (Exception e2) {
														Log.i("Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID",
																e2.toString());
														break;
													}
												}

												try {
													vatValue = ms
															.round(Double
																	.parseDouble(eachItem[4]));
													Log.i("vatvalue =",
															String.valueOf(vatValue));
													bFoundFlag = true;
												} catch (Exception e) {
													try {
														Log.i("Error vatvalue =",
																String.valueOf(vatValue));
														vatValue = 0;
													} catch (Exception e2) {
														Log.i("Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID",
																e2.toString());
														break;
													}
												}
												if (bFoundFlag == true) {
													break;
												}
											} catch (Exception e) {
												Log.i("Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID",
														e.toString());
												break;
											}
										}

										else {
											String GSTValArr = ms
													.getGstPerForItem(sCodevalue);
											String eachItem1[] = ms
													.split(GSTValArr, "|");
											try {
												rateValue = ms
														.round(Double
																.parseDouble(eachItem[3]));
											} catch (Exception e) {
												rateValue = 0;
											}
											// Each missing GST part defaults to "0", so a short
											// lookup result still adds up.
											String sItem11Val = "0";
											try {
												sItem11Val = eachItem1[1];
											} catch (Exception e) {
											}
											String sItem12Val = "0";
											try {
												sItem12Val = eachItem1[2];
											} catch (Exception e) {
											}
											String sItem13Val = "0";
											try {
												sItem13Val = eachItem1[3];
											} catch (Exception e) {
											}
											String sItem14Val = "0";
											try {
												sItem14Val = eachItem1[4];
											} catch (Exception e) {
											}

											// the GST parts add up to the tax percentage; the search goes on with the next entry
											try {
												vatValue = ms
														.round(Double.parseDouble(sItem11Val)
																+ Double.parseDouble(sItem12Val)
																+ Double.parseDouble(sItem13Val)
																+ Double.parseDouble(sItem14Val));
												bFoundFlag = true;
											} catch (Exception e) {
												Log.i("Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID",
														e.toString());
												break;
											}
										}
									}
								} catch (Exception e) {
									Log.i("Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID",
											e.toString());
									break;
								}
							}// for loop

						}

						// Strips the allowed deduction and then the tax from the table rate. With
						// rate 126, a deduction of 5 and tax of 20: 126 − 126/105×5 = 120, then
						// 120 − 120/120×20 = 100.
						double Originalrate = rateValue
								- ((rateValue / (ms.dMaxAllowedDeduction + 100)) * ms.dMaxAllowedDeduction);
						double sellingrate = Originalrate
								- (((Originalrate) / (vatValue + 100)) * vatValue);
						double provideDecimal = 0;
						try {
							provideDecimal = ms.round(sellingrate);
						} catch (Exception e) {
						}
						// The stored rate is the rounded selling rate, so the total adds round(100
						// × 3) = 300 for three units at the example rate.
						ms.sRepMRP = String.valueOf(provideDecimal);
						String sqty = Integer.toString(qty);
						ms.dblRepTotalAmount = ms.dblRepTotalAmount
								+ ms.round(Double.parseDouble(ms.sRepMRP)
										* Double.parseDouble(sqty));
						// Rewrites the entry for this retailer and item in place, or appends a new
						// five-field entry when none exists.
						if (CheckIfItemExistsInReplacementVector(ms.sRepItemCode) == true) {
							UpdateElementInVctReplacementVector(
									ms.sSelectedRetailerCode + "#"
											+ ms.sRepItemCode,
									ms.sSelectedRetailerCode + "#"
											+ ms.sRepItemCode + "#"
											+ ms.sRepItemName + "#"
											+ ms.sRepMRP + "#" + qty);
						} else {
							ms.vctReplacementVector.addElement(ms.sSelectedRetailerCode
									+ "#"
									+ ms.sRepItemCode
									+ "#"
									+ ms.sRepItemName
									+ "#"
									+ ms.sRepMRP
									+ "#"
									+ String.valueOf(qty));

						}
					}
				}
				idx++;
			}

			// Set after all boxes are processed; an exception earlier skips this and the vector
			// print.
			ms.sCalledFrom = "ReplacementOrder";
			ms.PrintVector(ms.vctReplacementVector, "ReplVector....");
		} catch (Exception e) {
			Log.i("Error in AddtoReplacementVector()!!!!!!!!!!!", e.toString());

		}
	}

	/**
	 * True when any entry contains "retailer#itemcode#" as a substring.
	 */
	public boolean CheckIfItemExistsInReplacementVector(String ItemCodeName) {
		int len = 0, i = 0;
		String sTempOSKUStr = "", sTempErgrStr = "";
		boolean bfound = false;

		String arrTempTownCodes[] = new String[1];
		arrTempTownCodes[0] = "";
		MaproGlobal ms = (MaproGlobal) this.getApplicationContext();

		// The trailing '#' keeps code "I1" from matching an entry for "I12".
		sTempErgrStr = ms.sSelectedRetailerCode + "#" + ItemCodeName + "#";
		len = ms.vctReplacementVector.size();
		for (i = 0; i < len; i++) {
			sTempOSKUStr = ms.vctReplacementVector.elementAt(i).toString();
			if (sTempOSKUStr.indexOf(sTempErgrStr) >= 0) {
				bfound = true;
				break;
			}
		}
		return bfound;
	}

	/**
	 * Replaces only the first entry containing sCheckStr followed by "#"; nothing is added when none does.
	 */
	public void UpdateElementInVctReplacementVector(String sCheckStr,
			String sUpdateStr) {
		int len = 0, i = 0;
		String sTempStr = "";
		MaproGlobal ms = (MaproGlobal) this.getApplicationContext();
		len = ms.vctReplacementVector.size();

		for (i = 0; i < len; i++) {
			sTempStr = ms.vctReplacementVector.elementAt(i).toString();
			// Appending '#' to "retailer#code" stops one code from matching a longer code that
			// starts with it.
			if (sTempStr.indexOf(sCheckStr + "#") >= 0) {
				ms.vctReplacementVector.setElementAt(sUpdateStr, i);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	/**
	 * Used by both the hardware Back key and the menu's back item, so both lead to the same
	 * screen.
	 */
	public void DoThisOnBackButtonClick() {
		startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
		finish();
	}

}
