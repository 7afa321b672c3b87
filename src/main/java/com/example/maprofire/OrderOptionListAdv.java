/*
 * Shows the actions available for the selected outlet as a labelled list inside the
 * OrderOptionOutletHistoryTab tab host. onCreate puts the retailer name in the header and builds
 * seven rows through ImageAdapter. A click finds the row's label, sets the order-form values on
 * MaproGlobal for "Take Order" only, starts the matching intent action and finishes. Back is
 * passed to the parent tab activity.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;

/**
 * The "Order" tab of OrderOptionOutletHistoryTab: what can be done at the selected outlet. Each
 * choice opens its screen, which comes back to OrderOptionOutletHistoryTab.
 */
public class OrderOptionListAdv extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderoptionlist);
		// The retailer name shown here is the one chosen on the previous screen and stored on
		// MaproGlobal.
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		Global.updateActivityLog("OrderOptionListAdv");
		((TextView) findViewById(R.id.lblRetailer)).setText(Global.sSelectedRetailerName);

		ArrayList<String> listOrderOptions = new ArrayList<String>();
		listOrderOptions.add("Take Order");
		listOrderOptions.add("No Order");
		listOrderOptions.add("Return & Replacement");
		listOrderOptions.add("Outstanding Bills");
		listOrderOptions.add("Competitor Feedback");
		listOrderOptions.add("Display Photos");
		listOrderOptions.add("Schemes");
		setListAdapter(new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1, R.id.image1, listOrderOptions));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The label is read back from the adapter, so the match below depends on the exact text of
		// each row.
		String item = (String) getListView().getItemAtPosition(position);
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		// Rows are matched by their label text, so the labels added in onCreate and these strings
		// must change together.
		if (item.equals("Take Order")) {
			// Only "Take Order" sets these shared values, and it sets them before the order screen
			// starts so that screen finds them.
			Global.bUpdateSystemDateToOrderURL = true;
			Global.sHintForEditText = "Order Qty";
			Global.sShowingOrderFormFor = "Order";
			startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
		} else if (item.equals("No Order")) {
			startActivity(new Intent("com.example.mapro.NoOrderStkTab"));
		} else if (item.equals("Return & Replacement")) {
			startActivity(new Intent("com.example.mapro.RetReplList"));
		} else if (item.equals("Outstanding Bills")) {
			startActivity(new Intent("com.example.mapro.OutstandingBill"));
		} else if (item.equals("Competitor Feedback")) {
			startActivity(new Intent("com.example.mapro.CompCategoriesList"));
		} else if (item.equals("Display Photos")) {
			startActivity(new Intent("com.example.mapro.DisplayImages"));
		} else if (item.equals("Schemes")) {
			startActivity(new Intent("com.example.mapro.SpecialScheme"));
		}
		// Runs after every click, including one whose label matches nothing, so this tab's
		// activity always closes.
		finish();
	}

	/**
	 * getParent() must be an OrderOptionOutletHistoryTab, or the cast below throws
	 * ClassCastException.
	 */
	@Override
	public void onBackPressed() {
		// Back leaves the outlet the way the tab screen's own back item does.
		((OrderOptionOutletHistoryTab) getParent()).DoThisOnBackButtonClick();
	}
}
