/*
 * Shows stored order entries from MaproGlobal.sRemOrderDetails as a table, one row per entry, each
 * with a name and a second value. The string is split on "$$" into records, and each record on
 * "^^" into a left-aligned name 220 wide and a centred value 40 wide. Exceptions are swallowed, so
 * malformed data leaves an empty or partial table. Back returns to the StoredItems activity.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

public class UnpushedOrderDetails extends Activity {

	String[] arrRetailers = null;
	String[] arrRetilerDetails = null;
	String sRetName = "";
	String sRetIndex = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unpushedretailers);

		try {
			LinearLayout linearForTableView = (LinearLayout) findViewById(R.id.LLUnpushedRetailers);
			linearForTableView.addView(CreateReviewTable());
		} catch (Exception e) {

		}
	}

	/**
	 * Rows are built only when "$$" occurs after index 0, so a lone record without "$$" shows
	 * nothing. Example: "A^^1$$B^^2" gives two rows.
	 */
	private TableLayout CreateReviewTable() {
		MaproGlobal objMaproGlobal = (MaproGlobal) getApplicationContext();
		TableLayout tableForReviewTable = new TableLayout(this);

		try {
			tableForReviewTable.setShrinkAllColumns(true);
			tableForReviewTable.setStretchAllColumns(true);
			String sRecords = objMaproGlobal.sRemOrderDetails;
			if (sRecords.indexOf("$$") > 0) {
				arrRetailers = objMaproGlobal.split(sRecords, "$$");
				String sFontColour = "#000000";
				int iRetailersCount = arrRetailers.length;
				for (int i = 0; i < iRetailersCount; i++) {
					tableForReviewTable.addView(createReviewRow(
							arrRetailers[i], sFontColour));

				}
			}
		} catch (Exception e) {
		}
		return tableForReviewTable;
	}

	/**
	 * A record without "^^" still adds an empty row that carries the 10-pixel margins.
	 */
	private TableRow createReviewRow(String sRecord, String sFontColour) {
		TableRow reviewRow = new TableRow(this);
		LinearLayout.LayoutParams LLParamsForTR = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		LLParamsForTR.setMargins(10, 10, 10, 10);
		reviewRow.setLayoutParams(LLParamsForTR);

		if (sRecord.contains("^^")) {
			reviewRow.addView(CreateGridView(sRecord));
		}
		return reviewRow;
	}

	public TableLayout CreateGridView(String sRecord) {
		TableLayout tableRowForSelectedRetailers = new TableLayout(this);

		tableRowForSelectedRetailers.setShrinkAllColumns(true);
		tableRowForSelectedRetailers.setStretchAllColumns(true);
		try {

			MaproGlobal objMaproGlobal = (MaproGlobal) getApplicationContext();

			if (sRecord.contains("^^")) {
				// Only the first two "^^" fields are used. A record with fewer fields throws, the
				// exception is caught, and an empty inner table is returned.
				arrRetilerDetails = objMaproGlobal.split(sRecord, "^^");
				sRetName = arrRetilerDetails[0];
				sRetIndex = arrRetilerDetails[1];

				TableRow reviewRow = new TableRow(this);
				LinearLayout.LayoutParams LLParamsForTR = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				reviewRow.setLayoutParams(LLParamsForTR);

				reviewRow.addView(
						CreateTextView(sRetName, 220,"L"));
				reviewRow.addView(
						CreateTextView(sRetIndex, 40,"R"));

				tableRowForSelectedRetailers.addView(reviewRow);
			}

		} catch (Exception e) {
		}
		return tableRowForSelectedRetailers;
	}

	public TextView CreateTextView(String sText, int iWidth,String sGravity) {
		TextView textView = new TextView(this);
		textView.setWidth(iWidth);
		textView.setText(sText);

		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		// "R", after trimming, centres the text; any other value left-aligns it.
		if(sGravity.trim().equals("R")){
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
		}else{
			textView.setGravity(Gravity.LEFT);
		}
		
		return textView;
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent("com.example.mapro.StoredItems"));
		finish();
		return;
	}
}
