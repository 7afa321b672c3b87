/*
 * Shows the retailers that have an order and, on a tap, makes that retailer the current one before
 * opening the order screens. All data lives on the shared MaproGlobal object: the list rows come
 * from the general table OrderedRetailerTBL, and the amounts come from the OrderedAmountOfRetailer
 * vector. A click stores the row position, loads that retailer's code, name and price point,
 * clears the previous order, and reads the state code and GST type from the parallel info array.
 * It then gathers the HSN codes for that state and hands over to OrderOptionOutletHistoryTab. The
 * row position must index all the ordered-retailer arrays in the same order as OrderedRetailerTBL.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Lists the retailers that have an order, each with its order amount. Tapping a row opens that
 * retailer's options, as NoOrderRetailers does for a no-order retailer.
 */
public class ORetailersList extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oretailerslist);
		// Every method here reads and writes the application-wide MaproGlobal, so values set on
		// this screen are the ones the later screens see.
		MaproGlobal application = (MaproGlobal) getApplicationContext();
		application.updateActivityLog("ORetailersList");
		ShowOrderedRetailersList();
	}

	/**
	 * One row per "code#name#..." line of OrderedRetailerTBL. The amount of row i is entry i of
	 * OrderedAmountOfRetailer, which OrderedRetailersClick fills from the same table.
	 */
	public void ShowOrderedRetailersList() {
		final MaproGlobal application = (MaproGlobal) getApplicationContext();
		// When the lines array is null, no adapter is set, so the list shows no rows.
		String[] lines = application.ArrayFromString(application.GetContentsGenTable("OrderedRetailerTBL"));
		if (lines == null) {
			return;
		}
		ArrayList<String> values = new ArrayList<String>();
		for (int i = 0; i < lines.length; i++) {
			// Field 1 of each "#"-separated line is the shown name, e.g. "R01#Shop A#..." gives
			// "Shop A".
			values.add(application.split(lines[i], "#")[1]);
		}
		// The stock adapter fills only OrdRetText1 with the name, so getView is overridden to fill
		// the amount into OrdAmtText2 of the same row.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.ordered_retailers, R.id.OrdRetText1, values) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				String sAmount = "";
				try {
					// A missing entry or vector shows a blank amount instead of breaking the row.
					sAmount = application.OrderedAmountOfRetailer.elementAt(position);
				} catch (Exception e) {
				}
				((TextView) row.findViewById(R.id.OrdAmtText2)).setText(sAmount);
				return row;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MaproGlobal application = (MaproGlobal) getApplicationContext();
		// Set before any later screen starts, so they can tell the retailer was picked from the
		// ordered list.
		application.bCalledFromOrderedRetailer = true;
		// The row position is the index into the ordered-retailer arrays.
		application.iOSelectedRetailerIndex = position;
		// Must follow the index assignment above, because SetORetailerInfo reads
		// iOSelectedRetailerIndex.
		SetORetailerInfo();
		// Runs after the retailer is loaded and clears only per-order values, so the retailer's
		// code, name and price point remain.
		ResetPreviousOrder();

		String[] arrRetailerInfo = application.split(application.arrORetailerInfo[position], "#");
		// Field 27 is the distributor state code ("" when missing), field 28 the GST type ("SC" when missing).
		try {
			application.distributorStateCode = arrRetailerInfo[27];
		} catch (Exception ex) {
			application.distributorStateCode = "";
		}
		try {
			application.sSelectedGSTtype = arrRetailerInfo[28];
			if (application.sSelectedGSTtype.trim().equals("")) {
				application.sSelectedGSTtype = "SC";
			}
		} catch (Exception ex) {
			application.sSelectedGSTtype = "SC";
		}

		// StateHSN entries are "state|f1|f2|f3|f4|f5", joined by "~"; those of the distributor's state are kept.
		String sData = application.GetContentsGenTable(application.StateHSN);
		// Only contents that hold a "~" past the first character are parsed. Otherwise the loop is
		// skipped and arrItemHSNCodes keeps its earlier value.
		if (sData.indexOf("~") > 0) {
			String[] sHSNEntries = application.split(sData, "~");
			for (int countHSN = 0; countHSN < sHSNEntries.length; countHSN++) {
				String[] sHSNByState = application.split(sHSNEntries[countHSN], "|");
				if (sHSNByState[0].equalsIgnoreCase(application.distributorStateCode)) {
					// For example, with state code "27", the entry "27|a|b|c|d|e" adds
					// "a|b|c|d|e". The state is compared ignoring case.
					application.vctItemHSNCodes.add(sHSNByState[1] + "|" + sHSNByState[2] + "|" + sHSNByState[3] + "|" + sHSNByState[4] + "|" + sHSNByState[5]);
				}
			}
			// Rebuilt from the whole vector, which is appended to here rather than recreated.
			application.arrItemHSNCodes = application.CreateArrayFromVector(application.vctItemHSNCodes);
		}
		application.ShowApplicableSchemesList();
		startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
		// Finishing removes this list from the back stack, so leaving the order screens does not
		// return here.
		finish();
	}

	/**
	 * Loads the retailer at iOSelectedRetailerIndex from the ordered code, name and price point arrays.
	 */
	public void SetORetailerInfo() {
		MaproGlobal application = (MaproGlobal) getApplicationContext();
		// The three arrays are read at the same index, so they must stay aligned with one another.
		application.sSelectedRetailerCode = application.arrORetailerCodeList[application.iOSelectedRetailerIndex];
		application.sSelectedRetailerName = application.arrORetailerList[application.iOSelectedRetailerIndex];
		application.sSelectedRetPricePoint = application.arrORetPricePointList[application.iOSelectedRetailerIndex];
		// The price point ID is looked up first because both calls below are keyed by it.
		application.sSelectedRetPricePointID = application.GetPricePointIDOfSelectedPricePoint(application.sSelectedRetPricePoint);
		application.FillItemArraysForTheSelectedPPID(application.sSelectedRetPricePointID);
		if (!application.sSelectedRetailerName.trim().equals("")) {
			application.FillPriceListDetails(application.sSelectedRetPricePoint, "", application.sSelectedRetPricePointID);
		}
	}

	/**
	 * Empties every per-order value, so nothing of the last retailer's order carries over.
	 */
	public void ResetPreviousOrder() {
		MaproGlobal application = (MaproGlobal) getApplicationContext();
		// Vectors are replaced with new instances instead of cleared. Any code still holding an
		// old vector keeps its old contents.
		application.dblBackupTotalOrderQty = 0.0;
		application.vctOrderVector = new Vector<>();
		application.gFreeQtyForWeightBasedFreeQtyScheme = "0";
		application.vctItemsWithChangedMRPs = new Vector<>();
		application.bDiscountOnTotalApplied = false;
		application.vctSRVector = new Vector<>();
		application.vctERVector = new Vector<>();
		application.vctStockVector = new Vector<>();
		application.vctReplacementVector = new Vector<>();
		application.vctSchemeValidation = new Vector<>();
		application.gGlobalSchemeCode = "";
		application.gDiscPercOnTotalValue = "";
		application.gSpecialDiscPerc = "";
		application.bFocussedRetailer = false;
		application.gSpecialDiscReason = "";
		application.gCashDisc = "";
		application.sSelectedRetIndex = "";
		application.vctEnteredQtys = new Vector<>();
		application.bCalledForEditOrderForm = false;
	}

	@Override
	public void onBackPressed() {
		// Back returns to MenuListAdv and finishes, so this screen is not kept beneath it.
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
	}
}
