/*
 * Shows a two-column table of scheme names and their valid-upto text, read from the general table
 * under the MaproGlobal.SchemeClosingInfo key. onCreate parses the stored string into the parallel
 * schemeName and schemeDate arrays. addHeaders then draws a title row and an underline row, and
 * addData adds one row per scheme. Rows are appended in call order, so the headers must be added
 * before the data. Once the table is built, SchemeInfoTag in MaproGlobal is set to false.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.field.connekt.R;

public class SchemeClosingInfo extends Activity {

	/**
	 * Parallel arrays in which index i holds the name and the valid-upto text of the same scheme;
	 * both stay null when nothing is stored.
	 */
	String[] schemeName, schemeDate;
	TextView tvScheme, tvDate;
	TableLayout tableLayout;
	TableRow row;
	String display = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scheme_closing_info);
		MaproGlobal mgValue = (MaproGlobal) getApplicationContext();
		mgValue.updateActivityLog("SchemeClosingInfo");
		String[] values = null;
		String strClosingInfo = mgValue.GetContentsGenTable(MaproGlobal.SchemeClosingInfo);
		// Records are separated by '^' and each record's fields by '#', so "A#X^B#Y" gives the
		// names A and B and the dates X and Y; fields after the second are ignored.
		if(strClosingInfo.length() > 0)
		{
			values = mgValue.split(strClosingInfo, "^");
			int i=0;
			// Both arrays are sized to the record count, so the counter i fills every slot exactly
			// once.
			schemeName = new String[values.length];
			schemeDate = new String[values.length];
			for(String value : values){
				String[] scheme = mgValue.split(value, "#");
				schemeName[i]=scheme[0];
				schemeDate[i]=scheme[1];
				i++;
			}
		}
		tableLayout = (TableLayout) findViewById(R.id.maintable);
		addHeaders();
		addData();
		mgValue.SchemeInfoTag = false;
	}

	/** This function add the headers to the table **/
	public void addHeaders() {
		/** Create a TableRow dynamically **/
		row = new TableRow(this);
		// FILL_PARENT width with WRAP_CONTENT height lets each row span the table while its height
		// follows its text.
		row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		/** Creating a TextView to add to the row **/
		TextView tvName = new TextView(this);
		tvName.setText("Schemes");
		tvName.setTextColor(Color.GRAY);
		tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		tvName.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		tvName.setPadding(5, 5, 5, 0);
		row.addView(tvName);

		/** Creating a TextView to add to the row **/
		TextView tvRoute = new TextView(this);
		tvRoute.setText("Valid Upto");
		tvRoute.setTextColor(Color.GRAY);
		tvRoute.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		tvRoute.setPadding(5, 5, 5, 0);
		tvRoute.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		row.addView(tvRoute);

		/** Add the row to the table **/
		tableLayout.addView(row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		/** Creating a TableRow dynamically **/
		row = new TableRow(this);
		// This second header row holds only underscore text under each column and serves as a
		// divider between the titles and the data.
		row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		/** Creating a TextView to add to the row **/
		TextView tvDash1 = new TextView(this);
		tvDash1.setText("______________________");
		tvDash1.setTextColor(Color.BLACK);
		tvDash1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		tvDash1.setPadding(5, 0, 0, 0);
		tvDash1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		row.addView(tvDash1);

		/** Creating a TextView to add to the row **/
		TextView tvDash2 = new TextView(this);
		tvDash2.setText("______________________");
		tvDash2.setTextColor(Color.BLACK);
		tvDash2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		tvDash2.setPadding(5, 0, 0, 0);
		tvDash2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		row.addView(tvDash2);

		/** Add the row to the table **/
		tableLayout.addView(row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

	}

	/** This function add the data to the table **/
	public void addData() {
		// Nothing stored, so there are no rows to add
		if (schemeName == null) {
			return;
		}
		// Both arrays have the same length, so the bound taken from schemeName also covers the
		// reads from schemeDate.
		for (int current = 0; current < schemeName.length; current++) {

			/** Create a TableRow dynamically **/
			row = new TableRow(this);
			row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

			/** Creating a TextView to add to the row **/
			tvScheme = new TextView(this);
			tvScheme.setText(schemeName[current]);
			tvScheme.setTextColor(Color.BLACK);
			tvScheme.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			tvScheme.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			tvScheme.setPadding(5, 5, 5, 5);
			row.addView(tvScheme);

			/** Creating a TextView to add to the row **/
			tvDate = new TextView(this);
			tvDate.setText(schemeDate[current]);
			tvDate.setTextColor(Color.BLACK);
			tvDate.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			tvDate.setPadding(5, 5, 5, 5);
			tvDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			row.addView(tvDate);

			/** Add the row to the table **/
			tableLayout.addView(row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * MenuListAdv is started without finish(), so this screen stays beneath it in the back stack.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MenuListAdv.class));
	}

}
