/*
 * Builds a return-entry screen that shows one title row, one MRP box and one quantity box for each
 * item held in the shared application object's selected-for-return lists, and fills those boxes
 * from matching entries in the shared return vector vctSRVector. When the add-to-cart menu action
 * runs, each item whose boxes are both filled is parsed, priced net of the allowed deduction and
 * the tax rate, and written back into vctSRVector as item code, MRP, quantity, amount and item
 * name. All state passes through the MaproGlobal application context, so the item name and code
 * lists must stay aligned by index. Box creation order is what ties box i to item i.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GRERItemsEntry extends Activity{

	//****************************************************************************************************************************************** 
	// GRERItemsEntry Form  
	// Entering the MRP and quantity of the items to be returned
	//******************************************************************************************************************************************



	public List<TextView> LblsList = new ArrayList<TextView>();;

	/**
	 * MRP boxes in item order; index i pairs with oqtyTextList index i and with item index i of
	 * the shared selection lists.
	 */
	public List<EditText> omrpTextList = new ArrayList<EditText>();
	public List<EditText> oqtyTextList = new ArrayList<EditText>();

	/**
	 * Container from the ergritementry layout that receives the "Add Items" link and then the item
	 * table.
	 */
	public LinearLayout layout;

	TextView tvAddItems;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MaproGlobal mapro = (MaproGlobal) getApplicationContext();
		setContentView(R.layout.ergritementry);
		mapro.updateActivityLog("GRERItemsEntry");

		// An empty source marker defaults to "GR", which is also the value AddGRItemsToCart leaves
		// behind.
		if (mapro.bReturnEntryCalledFrom.trim().equals("") || mapro.bReturnEntryCalledFrom.equals(null) ) {
			mapro.bReturnEntryCalledFrom = "GR";
		}

		layout = (LinearLayout) findViewById(R.id.linearlayout1);

		// The underlined "Add Items" text acts as a link that opens GRTab and closes this screen;
		// the same action is offered in the menu.
		tvAddItems = new TextView(this);
		tvAddItems.setVisibility(View.VISIBLE);
		SpannableString content = new SpannableString("Add Items");
		content.setSpan(new UnderlineSpan(),0, content.length(), 0);
		tvAddItems.setText(content);
		tvAddItems.setTextSize(25);
		tvAddItems.setAutoLinkMask(0);
		tvAddItems.setPadding(150, 0, 0,0);
		tvAddItems.setClickable(true);
		tvAddItems.setTextColor(Color.parseColor("#000000"));
		tvAddItems.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent("com.example.mapro.GRTab");
				startActivity(in);
				finish();
			}
		});
		layout.addView(tvAddItems);
		// Any exception while building or filling the table is caught and ignored, so the screen
		// then shows only the link.
		try {
			int iCount = mapro.arrSelItemsForRetEntry.size();
			if (iCount > 0) {
				// INVISIBLE rather than GONE, so the link still takes up its space above the
				// table.
				tvAddItems.setVisibility(View.INVISIBLE);
				layout.addView(tableLayout(iCount));
				AssignValuesToMrpQtyTextBoxes(); 
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * For item i, finds its vector entry by code, then rescans the vector for that same entry and
	 * copies field 1 into MRP box i and field 2 into quantity box i; for example "A12|45.0|3|Soap"
	 * gives MRP "45.0" and quantity "3". When no entry exists the lookup returns "", nothing
	 * matches and the box stays empty. Also leaves the last lookup result in mapro.sVecEntry.
	 */
	public void AssignValuesToMrpQtyTextBoxes (){
		MaproGlobal mapro = (MaproGlobal) getApplicationContext();
		//For Assigning the MRP Values
		int iOmrpCount = 0;
		for (EditText editText : omrpTextList) {
			mapro.sVecEntry = GetVectorEntryForTheItem(mapro.vctSRVector,mapro.arrSelItemCodesForRetEntry.get(iOmrpCount));
			int len=mapro.vctSRVector.size();
			for (int pos=0; pos<len;pos++) {
				String vecItem = mapro.vctSRVector.elementAt(pos);
				if ((vecItem.trim().equals(mapro.sVecEntry.trim())) && vecItem.indexOf("|") > 0) {
					editText.setText(mapro.split(vecItem, "|")[1]);
					break;
				}
			}
			// The counter moves on for every box, keeping the box and item-code indexes in step.
			iOmrpCount++;
		}//end of foreach loop 
		//For Assigning the Quantity
		int iOqtyCount = 0;
		for (EditText editText : oqtyTextList) {
			mapro.sVecEntry = GetVectorEntryForTheItem(mapro.vctSRVector,mapro.arrSelItemCodesForRetEntry.get(iOqtyCount));
			int len=mapro.vctSRVector.size();
			for (int pos=0; pos<len;pos++) {
				String vecItem = mapro.vctSRVector.elementAt(pos);
				if ((vecItem.trim().equals(mapro.sVecEntry.trim())) && vecItem.indexOf("|") > 0) {
					editText.setText(mapro.split(vecItem, "|")[2]);
					break;
				}
			}
			iOqtyCount++;
		}//end of foreach loop 
	}

	/**
	 * Adds three rows per item, always title, MRP, then quantity, so iCount 2 gives six rows;
	 * because each row builder appends its box to a list, list order follows item order.
	 */
	private TableLayout tableLayout(int iCount) {

		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setShrinkAllColumns(true);
		tableLayout.setStretchAllColumns(true);

		for (int i = 0; i < iCount; i++) {
			tableLayout.addView(createTitleRow(i));
			tableLayout.addView(createMRPRow(i));
			tableLayout.addView(createQtyRow(i));
		}
		return tableLayout;
	}

	/**
	 * Shows the item name from arrSelItemsForRetEntry at index i next to a blank spacer label;
	 * each name label is also kept in LblsList.
	 */
	private TableRow createTitleRow(int i) {

		TableRow row = new TableRow(this);

		try {
			MaproGlobal mapro = (MaproGlobal) getApplicationContext();

			row.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT));
			row.setGravity(Gravity.CENTER_HORIZONTAL);

			TextView tvLabel1 = new TextView(this);
			LayoutParams labelParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			TextView tvLabel2 = new TextView(this);
			tvLabel2.setVisibility(1);
			tvLabel2.setText("                                              ");
			tvLabel2.setTextSize(-1);

			tvLabel1.setText(mapro.arrSelItemsForRetEntry.get(i));
			tvLabel1.setTextColor(Color.BLACK);
			tvLabel1.setTextSize(-1);

			row.addView(tvLabel1);
			row.addView(tvLabel2);

			LblsList.add(tvLabel1);

		} catch (Exception ex) {
			Log.i("Error in CreateTitleRow", ex.toString());
		}

		return row;
	}

	/**
	 * The quantity box accepts only numeric input and is appended to oqtyTextList as it is built.
	 */
	private TableRow createQtyRow(int i) {

		TableRow row = new TableRow(this);

		try {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT);

			row.setLayoutParams(lp);
			row.setGravity(Gravity.CENTER_HORIZONTAL);

			TextView tvCaption = new TextView(this);
			tvCaption.setText("Quantity");
			tvCaption.setTextColor(Color.BLACK);
			row.addView(tvCaption);

			EditText txtBx = new EditText(this);
			txtBx.setTextColor(Color.BLACK);
			txtBx.setHint("Qty");
			txtBx.setHintTextColor(Color.BLACK);
			txtBx.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtBx.setTextSize(15);
			txtBx.setTextColor(Color.BLACK);
			txtBx.setBackgroundResource(R.drawable.bgedittext);
			row.addView(txtBx);

			oqtyTextList.add(txtBx);

		} catch (Exception ex) {
			Log.i("Error in CreateQtyRow", ex.toString());
		}

		return row;
	}

	/**
	 * Like the quantity row but with a fixed box width of 100; the box is appended to
	 * omrpTextList.
	 */
	private TableRow createMRPRow(int i) {

		MaproGlobal mapro = (MaproGlobal) getApplicationContext();

		TableRow row = new TableRow(this);

		try {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT);

			row.setLayoutParams(lp);
			row.setGravity(Gravity.CENTER_HORIZONTAL);

			TextView tvCaption = new TextView(this);
			tvCaption.setTextColor(Color.BLACK);
			tvCaption.setText("MRP");
			row.addView(tvCaption);

			EditText txtBx = new EditText(this);
			txtBx.setTextColor(Color.BLACK);
			txtBx.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtBx.setHint("MRP");
			txtBx.setHintTextColor(Color.BLACK);
			txtBx.setBackgroundResource(R.drawable.bgedittext);
			txtBx.setTextSize(15);
			txtBx.setWidth(100);
			row.addView(txtBx);

			omrpTextList.add(txtBx);

		} catch (Exception ex) {
			Log.i("Error in CreateMRPRow", ex.toString());
		}

		return row;
	}

	/**
	 * Returns the first entry whose first "|" field, as split by mapro.split, equals itemCode, or
	 * "" when none does; entries with no "|" or with "|" at position 0 are skipped. For
	 * ["A1|10|2|x", "B2|5|1|y"] and "B2" the result is "B2|5|1|y".
	 */
	public String GetVectorEntryForTheItem(Vector<String> vector,String itemCode) {
		String entry = "";
		String s[] = new String[1];
		s[0] = "";
		MaproGlobal mapro = (MaproGlobal) getApplicationContext();
		String vecEntry = "";
		int len=vector.size();
		for (int i=0; i<len;i++) {
			vecEntry = vector.elementAt(i);
			if (vecEntry.indexOf("|") > 0) {
				s = mapro.split(vecEntry, "|");
				if (s[0].equals(itemCode)) {
					entry = vecEntry;
					break;
				}  
			}
		}
		return entry;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ergritemsentry_menu, menu);
		return true;
	}

	/**
	 * Menu actions: add to cart, back (same as the back key), and add items, which reopens GRTab
	 * and closes this screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.addtocart:
			AddGRItemsToCart();
			return true;
		case R.id.ergrentryback:
			DoThisOnBackButtonClick();
			return true;
		case R.id.additems:
			Intent in = new Intent("com.example.mapro.GRTab");
			startActivity(in);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Walks MRP box i with quantity box i; MRP is parsed as a double and quantity as an int, and a
	 * parse failure is caught below so that item is skipped. Only items where both values are zero
	 * or more are priced and stored.
	 */
	public void AddGRItemsToCart() {
		MaproGlobal mapro = (MaproGlobal) getApplicationContext();
		String sMrp;
		String sQty;

		int iOMRPCount = 0;
		for (EditText editText : omrpTextList) {

			sMrp = editText.getText().toString();
			sQty = oqtyTextList.get(iOMRPCount).getText().toString();

			if (!(sMrp.trim().equals(null)) && (sMrp.trim() != "") && !(sQty.trim().equals(null)) && (sQty.trim() != "")) {

				try {
					double dbMRP = Double.parseDouble(sMrp);
					int iQty = Integer.parseInt(sQty);

					if (dbMRP >= 0 && iQty >= 0) {

						mapro.gSelectedERGRItem = mapro.arrSelItemsForRetEntry.get(iOMRPCount);
						mapro.gSelectedERGRItemCode = mapro.arrSelItemCodesForRetEntry.get(iOMRPCount);
						// Capture the rate at the time of entry
						String sOrderString = "";
						// The MRP is always written, even when it is 0, so the quantity stays in
						// the same field.
						sOrderString = dbMRP + mapro.FieldSeparator;
						sOrderString += iQty + mapro.FieldSeparator;

						Log.i("GR Entry sOrderString", sOrderString);

						// Both branches make the chosen item the current selection, which the rate
						// lookup and the vector write below read.
						if (mapro.bEditOrder == true) { // If Editing an existing item
							mapro.strSelectedItem = mapro.gSelectedERGRItem;
							mapro.sSelItemCode = mapro.gSelectedERGRItemCode; 
						} else {
							mapro.strSelectedItem = mapro.gSelectedERGRItem;
							mapro.sSelItemCode = mapro.gSelectedERGRItemCode;
						}

						// Result is a "#"-separated rate string; the "#######" value marks that no
						// rate was found, and the fallback below is used.
						String sMRPsVAT = mapro.setPurchaseRateAndVat(mapro.sSelItemCode, "", mapro.sSelectedRetPricePoint, mapro.sSelectedRetPricePointID);
						if (sMRPsVAT.equalsIgnoreCase("#######")) {
							// No rate found for the price point: look it up in the replacement item list of the price point
							Log.i("Calculating vat from","ERGRReplItemList +<PPID>");
							String sTempSelGoodsReturnItem=mapro.gSelectedERGRItemCode;
							String sTempGoodsReturnCategory=mapro.GetCategoryCodeForTheReplacementItem(sTempSelGoodsReturnItem);
							// The table text is split into records on "~" and each record into
							// fields on "|": field 0 category, field 1 item code, fields 3 to 5
							// numeric values.
							String sGenTableContents=mapro.GetContentsGenTable("ERGRReplItemList" + mapro.sSelectedRetPricePointID);
							if (sGenTableContents.indexOf("~") >= 0) {
								String[] sArysGenTable = mapro.split(sGenTableContents, "~");
								int iLength = sArysGenTable.length;
								String sGenTabFields[]=new String[iLength];
								// The scan does not stop at a match, so the last matching record
								// wins; an exception on any record ends the scan.
								for (int iCount=0; iCount<iLength;iCount++) {
									try {
										sGenTabFields=mapro.split(sArysGenTable[iCount], "|");
										// Match on both the category and the item code
										if(sTempGoodsReturnCategory.equalsIgnoreCase(sGenTabFields[0]) && sTempSelGoodsReturnItem.equalsIgnoreCase(sGenTabFields[1]))
										{
											String sItemHsnCode = mapro.getHSNCodeOfSelectedItem(mapro.sSelItemCode);
											// With an HSN code, the four GST parts from
											// getGstPerForItem are added after the four numeric
											// fields, giving eight "#" tokens; without one, only
											// four.
											if(!sItemHsnCode.equalsIgnoreCase("") && sItemHsnCode.length()>0 && !sItemHsnCode.equalsIgnoreCase(null)){
												String sItemGstPer = "";;
												sItemGstPer = mapro.getGstPerForItem(sItemHsnCode);
												String[] sGstTabFields = mapro.split(sItemGstPer, "|");
												// Unreadable fields default to 0
												double dbField3 = 0;
												try {
													dbField3 = Double.parseDouble(sGenTabFields[3]);
												} catch (Exception e) {}
												double dbRoundedField3 = 0;
												try {
													dbRoundedField3 = mapro.round(Double.parseDouble(sGenTabFields[3]));
												} catch (Exception e) {}
												double dbRoundedField4 = 0;
												try {
													dbRoundedField4 = mapro.round(Double.parseDouble(sGenTabFields[4]));
												} catch (Exception e) {}
												double dbRoundedField5 = 0;
												try {
													dbRoundedField5 = mapro.round(Double.parseDouble(sGenTabFields[5]));
												} catch (Exception e) {}
												String sCgst = "0";
												try {
													sCgst = sGstTabFields[1];
												} catch (Exception e) {}
												String sSgst = "0";
												try {
													sSgst = sGstTabFields[2];
												} catch (Exception e) {}
												String sUtgst = "0";
												try {
													sUtgst = sGstTabFields[3];
												} catch (Exception e) {}
												String sGstComp = "0";
												try {
													sGstComp = sGstTabFields[4];
												} catch (Exception e) {}
												// Token order: rounded field 3, rounded field 4,
												// rounded field 5, unrounded field 3, then CGST,
												// SGST, UTGST and GST compensation.
												sMRPsVAT=dbRoundedField3+"#"+dbRoundedField4+"#"+dbRoundedField5+"#"
														+dbField3 + "#" + sCgst + "#" + sSgst + "#" 
														+ sUtgst + "#" + sGstComp;
											}else{
												double dbField3 = 0;
												try {
													dbField3 = Double.parseDouble(sGenTabFields[3]);
												} catch (Exception e) {}
												double dbRoundedField3 = 0;
												try {
													dbRoundedField3 = mapro.round(Double.parseDouble(sGenTabFields[3]));
												} catch (Exception e) {}
												double dbRoundedField4 = 0;
												try {
													dbRoundedField4 = mapro.round(Double.parseDouble(sGenTabFields[4]));
												} catch (Exception e) {}
												double dbRoundedField5 = 0;
												try {
													dbRoundedField5 = mapro.round(Double.parseDouble(sGenTabFields[5]));
												} catch (Exception e) {}
												sMRPsVAT=dbRoundedField3+"#"+dbRoundedField4+"#"+dbRoundedField5+"#"+dbField3;
											}
										}
									} catch (Exception e) {
										Log.i("In Goods Return and entry form ....", "Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID" + e.toString());
										break;
									}
								}
							}
						}

						String[] sMRPsVATTokens = mapro.split(sMRPsVAT, "#");
						// Removes the allowed deduction already inside the MRP: x − x/(100+d)·d
						// equals x·100/(100+d), so MRP 110 with d 10 gives 100.
						double dbMRPForVatCalc = dbMRP - (dbMRP / (100 + mapro.dMaxAllowedDeduction)) * mapro.dMaxAllowedDeduction;
						double dbVAT = 0;
						// Four or fewer tokens means token 1 is the single rate; more means the
						// rate is the sum of tokens 4 to 7, so GST parts 9, 9, 0, 0 give 18. A
						// failed parse leaves the rate at 0.
						if(sMRPsVATTokens.length <= 4)
						{
							try {
								dbVAT = mapro.round(Double.parseDouble(sMRPsVATTokens[1]));
							} catch (Exception e) {}
						}
						// sum all the GST(CGST + SGST + UTGST + GST Compensation)
						else
						{
							try {
								dbVAT = mapro.round(Double.parseDouble(sMRPsVATTokens[4]) + Double.parseDouble(sMRPsVATTokens[5]) + Double.parseDouble(sMRPsVATTokens[6]) + Double.parseDouble(sMRPsVATTokens[7]));
							} catch (Exception e) {}
						}
						// Takes the rate out the same way: 100 with rate 18 gives 100·100/118,
						// about 84.75, before mapro.round.
						dbMRPForVatCalc = dbMRPForVatCalc - (dbMRPForVatCalc / (100 + dbVAT)) * dbVAT;
						double dbSelItemAmount =  0;
						try {
							dbSelItemAmount = mapro.round(dbMRPForVatCalc);
						} catch (Exception ex) {
						}
						try {
							// The order string now holds MRP, quantity and net amount, each
							// followed by FieldSeparator.
							sOrderString += dbSelItemAmount + mapro.FieldSeparator;	
							sOrderString = mapro.replaceString(sOrderString + "~", "~", "", true);

							// A code not yet in the vector gets a new "code|order string|item
							// name" entry and the rate lookup is run again; a code already there
							// is passed to UpdateVector with the same new text.
							if (!(mapro.CheckInVector(mapro.vctSRVector,mapro.sSelItemCode))) {
								mapro.vctSRVector.addElement(mapro.sSelItemCode + "|" +sOrderString+mapro.strSelectedItem);
								mapro.setPurchaseRateAndVat(mapro.sSelItemCode, "", mapro.sSelectedRetPricePoint, mapro.sSelectedRetPricePointID);
							} else
								mapro.UpdateVector(mapro.vctSRVector, mapro.sSelItemCode, mapro.sSelItemCode + "|" +sOrderString+mapro.strSelectedItem);
						} catch (Exception ex) {
							Log.i("Error updating return values", ex.toString());
						}				
					}
				} catch (Exception ex) {
					Log.i("Error updating return values", ex.toString());
				}
			}
			// Advances for every box, filled or not, so box i always maps to item i.
			iOMRPCount = iOMRPCount + 1;
		}

		// After all items, the matching-item lists are cleared, the source marker is reset and
		// RetReplTab is opened; this screen is not finished here, unlike the other navigation
		// paths.
		mapro.arrMatchingItems = null;
		mapro.arrMatchingItemCodes = null;
		// Reset mapro.bReturnEntryCalledFrom
		mapro.bReturnEntryCalledFrom = "GR";
		Intent in = new Intent("com.example.mapro.RetReplTab");
		startActivity(in);
	}

	/**
	 * The back key runs the same path as the back menu item.
	 */
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	/**
	 * Opens OrderOptionOutletHistoryTab and closes this screen; entered values not yet added to
	 * the cart are not saved.
	 */
	public void DoThisOnBackButtonClick() {
		Intent in = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
		startActivity(in);
		finish();//finishing activity	
	}

}
