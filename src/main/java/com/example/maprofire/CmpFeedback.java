/*
 * Shows a form for recording one competitor feedback entry: a category spinner, a sub-category
 * spinner that follows it, and text fields for packing, item, MRP, quantities, discounts and
 * remarks. Category and sub-category lists are parsed from general-table contents and cached on
 * the shared MaproGlobal application object, so later visits reuse them. When global.bEditCFB is
 * set, onCreate fills the form from a stored '#'-delimited record; otherwise the form starts
 * blank. Saving validates MRP, builds a '#'-delimited record and a query string from the form, and
 * passes them to global.SaveThroughWeb.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.field.connekt.R;

import java.util.Calendar;
import java.util.Vector;

public class CmpFeedback extends Activity
{
	/**
	 * Kept as fields because the category listener, PopulateCompetitorFBForm and
	 * BuildRecordCompFeedback all read the selected positions, which index into the parallel code
	 * lists on global.
	 */
	Spinner spCat, spSubCat;
	/**
	 * Title for the post-save dialog, chosen from global.bErrorWhileSaving after the record is
	 * built.
	 */
	String sAlertMsg = "";
	/**
	 * Category position whose sub-categories are currently loaded. It starts at -1, so the first
	 * real selection always loads. PopulateCompetitorFBForm also sets it, so the listener skips
	 * the stored record's position and keeps the sub-category picked from that record.
	 */
	int iLoadedCatPos = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MaproGlobal global = (MaproGlobal) getApplicationContext();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmp_feedback);
		global.updateActivityLog("CmpFeedback");

		EditText txtPacking = (EditText) findViewById(R.id.txtPacking);
		String sPacking = txtPacking.getText().toString();

		EditText txtItem = (EditText) findViewById(R.id.txtItem);
		String sItem = txtItem.getText().toString();

		EditText txtMRP = (EditText) findViewById(R.id.txtMRP);
		String sMRP = txtMRP.getText().toString();

		EditText txtPQ = (EditText) findViewById(R.id.txtPQ);
		String sPQ = txtPQ.getText().toString();

		EditText txtFreeQty = (EditText) findViewById(R.id.txtFreeQty);
		String sFreeQty = txtFreeQty.getText().toString();

		EditText txtDisc = (EditText) findViewById(R.id.txtDisc);
		String sDisc = txtDisc.getText().toString();

		EditText txtPPDisc = (EditText) findViewById(R.id.txtPPDisc);
		String sPPDisc = txtPPDisc.getText().toString();

		EditText txtRemarks = (EditText) findViewById(R.id.txtRemarks);
		String sRemarks = txtRemarks.getText().toString();

		spCat = (Spinner) findViewById(R.id.spinnerCat);
		spSubCat = (Spinner) findViewById(R.id.spinnerSubCat);

		// Category lists are built only when nothing is cached on global yet, so a second visit
		// reuses the first parse.
		if (global.arrCategoryNameCFBList != null && global.arrCategoryNameCFBList.size() > 0)
		{
			Log.i("Categories array not null", "Proceeding");
		}
		else
		{
			Log.i("Filling Cat Array", "1");
			FillCategoriesForCFBArray();
		}

		// Spinner positions map onto arrCategoryCodeCFBList by index, because both lists come from
		// the same parsing loop.
		ArrayAdapter<String> adapterCat = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, global.arrCategoryNameCFBList);
		spCat.setAdapter(adapterCat);

		spCat.setOnItemSelectedListener(new ItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				MaproGlobal global = (MaproGlobal) getApplicationContext();
				// Tells PopulateCompetitorFBForm("") that the category spinner now holds a real
				// selection.
				global.gbCategorySelected = true;
				// get selected items
				int iPos = arg0.getSelectedItemPosition();
				// The same position fires again when the user re-picks it. For example, re-picking
				// position 2 while iLoadedCatPos is 2 returns here and keeps the current
				// sub-category choice.
				if (iPos == iLoadedCatPos)
				{
					return;
				}
				iLoadedCatPos = iPos;
				String sCatCode = global.arrCategoryCodeCFBList.get(iPos);

				FillSubCatArrayForCategory(sCatCode);

				// An empty argument makes PopulateCompetitorFBForm rebind the sub-category spinner
				// for the new category instead of loading a stored record.
				PopulateCompetitorFBForm("");

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		if (global.arrSubCategoryNameList != null && global.arrSubCategoryNameList.size() > 0)
		{
			Log.i("Sub Categories array not null", "Proceeding");
		}
		else
		{
			Log.i("Filling SubCat Array", "1");
			String sCat = "";
			try
			{

				// The name read here is overwritten at once by the code at the same position,
				// because sub-category lookup keys on the code. If nothing is selected, the
				// exception is swallowed and sCat stays empty.
				sCat = spCat.getSelectedItem().toString();
				int iCatPos = spCat.getSelectedItemPosition();
				sCat = global.arrCategoryCodeCFBList.get(iCatPos);

			}
			catch (Exception e)
			{
			}
			FillSubCatArrayForCategory(sCat);
		}

		ArrayAdapter<String> adapterSubCat = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, global.arrSubCategoryNameList);
		spSubCat.setAdapter(adapterSubCat);

		spSubCat.setOnItemSelectedListener(new ItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		// check whether to update or save
		if (global.bEditCFB)
		{
			// This runs after both adapters are set, so the selections PopulateCompetitorFBForm
			// makes land on populated spinners.
			Log.i("Edit CFB", global.arrStoredCFBFullRecord[global.iSelIndx]);
			PopulateCompetitorFBForm(global.arrStoredCFBFullRecord[global.iSelIndx]);
		}

	}

	/**
	 * Reads the "CatMasterCFBTBL" general table, splits it on '~' into entries of the form
	 * code|name, and rebuilds global.CatCodes and CatNames. It then copies them into the parallel
	 * arrCategoryCodeCFBList and arrCategoryNameCFBList. bCategoriesFound records whether any
	 * entry list was obtained.
	 */
	public void FillCategoriesForCFBArray()
	{
		String SeparateBy[] = new String[1];
		SeparateBy[0] = "";

		MaproGlobal global = (MaproGlobal) getApplicationContext();

		// reset the category vectors
		global.CatCodes = new Vector<String>();
		global.CatNames = new Vector<String>();
		global.bCategoriesFound = false;

		String sRst = global.GetContentsGenTable("CatMasterCFBTBL");

		// With empty contents only the flag is cleared, and the two CFB lists keep whatever they
		// held before.
		if (sRst.trim().equalsIgnoreCase("") || sRst.trim().equals(null))
		{
			// not retrieved...
			global.bCategoriesFound = false;

		}
		else
		{
			// retrieved...
			try
			{
				global.arrCategoriesCFBList = global.ArrayListFromString(sRst, "~");

			}
			catch (Exception e)
			{
				global.arrCategoriesCFBList = null;
			}

			if (global.arrCategoriesCFBList != null && global.arrCategoriesCFBList.size() > 0)
			{
				global.bCategoriesFound = true;
				String arrStr[];
				int iCnt = 0;
				// modify arraylist into 2 vectors
				int iSize = global.arrCategoriesCFBList.size();

				if (!(iSize > 0))
				{
					return;
				}

				try
				{
					for (iCnt = 0; iCnt < iSize; iCnt++)
					{
						// A lone "|" entry carries no code or name and is skipped.
						if (global.arrCategoriesCFBList.get(iCnt).trim().equals("|"))
						{
							continue;
						}
						// indexOf > 0 requires at least one character before the '|'. "C01|Soaps"
						// adds code C01 and name Soaps, while "|Soaps" or an entry with no '|'
						// adds nothing.
						if (global.arrCategoriesCFBList.get(iCnt).indexOf("|") > 0)
						{
							arrStr = global.split(global.arrCategoriesCFBList.get(iCnt), "|");
							global.CatCodes.addElement(arrStr[0]);
							global.CatNames.addElement(arrStr[1]);
						}
					}
				}
				catch (Exception e)
				{
					// Entries added before the failure are kept, and the lists below are still
					// built from the partly filled vectors.
					Log.i("Error Filling CFB Category arrays...", e.toString());
				}

				// now move to arraylists

				global.arrCategoryCodeCFBList = global.CreateArrayListFromVector(global.CatCodes);
				global.arrCategoryNameCFBList = global.CreateArrayListFromVector(global.CatNames);

			}
			else
			{
				global.bCategoriesFound = false;

			}

		}
	}

	/**
	 * Loads the sub-category names of one category from the "CATSUBCATS" general table, keeping
	 * the raw text in global.sRstCatsSubCats. Each row is catcode#subcats, and only the first row
	 * whose code matches case-insensitively is used. Its sub-category part is split on '^' into
	 * several names: "C01#A^B" gives [A, B] and "C01#A" gives [A].
	 */
	public void FillSubCatArrayForCategory(String sCatCode)
	{
		MaproGlobal global = (MaproGlobal) getApplicationContext();
		// Both lists are cleared first, so a failure below leaves them null rather than holding
		// the previous category's entries.
		global.arrSubCategoryCodeList = null;
		global.arrSubCategoryNameList = null;

		Vector<String> vctSC = new Vector<String>();

		try
		{
			String sRst = global.GetContentsGenTable("CATSUBCATS");
			global.sRstCatsSubCats = sRst;

			String arrRetStr[] = global.ArrayFromString(global.sRstCatsSubCats);
			String arrStr[];

			for (String sRet : arrRetStr)
			{
				if (sRet.indexOf("#") > 0)
				{
					arrStr = global.split(sRet, "#");

					if (arrStr[0].equalsIgnoreCase(sCatCode))
					{

						// check whether sub cat string is delimited or not...
						if (arrStr[1].indexOf("^") > 0)
						{
							String arrSC[] = global.split(arrStr[1], "^");
							for (String sSC : arrSC)
							{
								vctSC.addElement(sSC);
							}

						}
						else
						{
							vctSC.addElement(arrStr[1]);
						}

						// Stops at the first matching row; later rows for the same code are
						// ignored.
						break;

					}
				}
			}

			// now move to arraylists

			// sub cat namelist
			global.arrSubCategoryNameList = global.CreateArrayListFromVector(vctSC);

			String sDelimiter = "|";
			int iIndexReturnedString = 1;
			int iIndexToAppend = 0;
			// The code list is derived from the name list. BuildRecordCompFeedback indexes it with
			// the sub-category spinner position, which is bound to the name list, so the two are
			// used as parallel lists.
			global.arrSubCategoryCodeList = global.SplitReplaceArrayList(global.arrSubCategoryNameList, sDelimiter, iIndexReturnedString, iIndexToAppend);

		}
		catch (Exception e)
		{
			Log.i("Error in FillSubCatArrayForCategory()", e.toString());
		}

	}

	@Override
	public void onBackPressed()
	{
		DoThisOnBackButtonClick();

	}

	/**
	 * While editing, goes back to the stored-feedback screen; otherwise goes to the competitor
	 * list. finish() keeps this form off the back stack.
	 */
	public void DoThisOnBackButtonClick()
	{
		MaproGlobal global = (MaproGlobal) getApplicationContext();

		if (global.bEditCFB)
		{
			Intent myIntent = new Intent("com.example.mapro.StoredCompFeedback");
			startActivity(myIntent);
			finish();
		}
		else
		{
			Intent myIntent = new Intent("com.example.mapro.CompetitorList");
			startActivity(myIntent);
			finish();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cmp_feedback_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		MaproGlobal global = (MaproGlobal) getApplicationContext();

		switch (item.getItemId())
		{
			case R.id.cmpfbsave:
				// save
				if (ValidateCompFBEntry())
				{
					try
					{

						// Set before BuildRecordCompFeedback runs, so they are in place when it
						// hands off to global.SaveThroughWeb.
						global.bCalledFromFlushOrders = false;
						global.sAct = "SaveCompFB";

						BuildRecordCompFeedback();

						// Read after BuildRecordCompFeedback returns; when set, the user is told
						// the feedback was stored locally.
						if (global.bErrorWhileSaving)
						{
							sAlertMsg = "Feedback stored locally";
						}
						else
						{
							sAlertMsg = "Saved Feedback!!!";
						}

						AlertDialog AD = new AlertDialog.Builder(this).create();
						AD.setTitle(sAlertMsg);

						AD.setButton("OK", new DialogInterface.OnClickListener()
						{
							// OK always leads to the outlet history tab, whatever the save
							// outcome.
							public void onClick(DialogInterface dialog, int whichButton)
							{

								Intent myIntent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
								startActivity(myIntent);
								finish();

							}
						});

						AD.show();
					}
					catch (Exception e)
					{
						// If nothing is selected in a spinner, the position is -1 and the list
						// lookup throws. The dialog is then skipped and the form stays open.
						Log.i("Error Saving Competitor", e.toString());
					}

				}
				else
				{
					// MRP is the only field checked, so a failed validation always means a missing
					// or non-positive MRP.
					AlertDialog AD = new AlertDialog.Builder(this).create();
					AD.setTitle("Enter MRP !!!");

					AD.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{

						}
					});

					AD.show();
				}

				return true;

			case R.id.cmpfbback:

				DoThisOnBackButtonClick();

				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns true only when the MRP text parses as a number above zero. "12.5" passes; "0", ""
	 * and "abc" leave dMRP at 0 and fail.
	 */
	public boolean ValidateCompFBEntry()
	{
		boolean bValidate = false;

		EditText txtMRP = (EditText) findViewById(R.id.txtMRP);
		double dMRP = 0;

		try
		{
			dMRP = Double.parseDouble(txtMRP.getText().toString());
		}
		catch (Exception e)
		{
		}

		if (dMRP > 0)
		{
			bValidate = true;
		}

		return bValidate;

	}

	/**
	 * With an empty argument, it rebinds the sub-category spinner for the current category once
	 * gbCategorySelected is set. Otherwise it splits a stored record on '#' and fills the form.
	 * Fields: 0 competitor code, 1 category code, 2 sub-category name, 3 packing, 4 item, 5 MRP, 6
	 * disc, 7 PQ, 8 free qty, 9 PP disc, 10 remarks, 11 serial number.
	 */
	public void PopulateCompetitorFBForm(String sStoredFB)
	{
		String sDS = "";

		MaproGlobal global = (MaproGlobal) getApplicationContext();

		if (sStoredFB.trim().equals(""))
		{

			if (global.arrCategoryNameList == null)
			{
				FillCategoriesForCFBArray();
			}

			if (global.gbCategorySelected)
			{
				sDS = spCat.getSelectedItem().toString(); // name
				int iPos = spCat.getSelectedItemPosition();
				FillSubCatArrayForCategory(global.arrCategoryCodeCFBList.get(iPos));

				// need to refresh the sub categries spinner

				ArrayAdapter<String> adapterSC = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, global.arrSubCategoryNameList);
				spSubCat.setAdapter(adapterSC);
				spSubCat.refreshDrawableState();
			}

		}
		else
		// populate form
		{
			// split string:
			String arrStr[];
			// A record with no '#' after its first character leaves the form untouched.
			if (sStoredFB.indexOf("#") > 0)
			{
				arrStr = global.split(sStoredFB, "#");

				// now populate form:
				global.gSelectedCompetitorCd = arrStr[0];

				try
				{
					// A record with only eleven fields has no serial number, so
					// gSrNoOfEditedRecord becomes empty and the edit save sends an empty srno.
					global.gSrNoOfEditedRecord = arrStr[11];
				}
				catch (Exception e)
				{
					global.gSrNoOfEditedRecord = "";
				}

				if (global.arrCategoryNameList == null)
				{
					FillCategoriesForCFBArray();
				}

				// A lookup failure here is swallowed, so the text fields below are still filled.
				try
				{
					spCat = (Spinner) findViewById(R.id.spinnerCat);
					spSubCat = (Spinner) findViewById(R.id.spinnerSubCat);

					int iPos = 0;
					iPos = global.GetIndexFromArrayList(global.arrCategoryCodeCFBList, arrStr[1]);
					spCat.setSelection(iPos);

					int iCatPos = spCat.getSelectedItemPosition();

					FillSubCatArrayForCategory(global.arrCategoryCodeCFBList.get(iCatPos));
					// Marks this category as loaded, so the listener's callback for the same
					// position does not reload the list and reset the selection made below.
					iLoadedCatPos = iCatPos;

					ArrayAdapter<String> adapterSubCat = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, global.arrSubCategoryNameList);
					spSubCat.setAdapter(adapterSubCat);
					spSubCat.refreshDrawableState();

					int iSubPos = 0;
					iSubPos = global.GetIndexFromArrayList(global.arrSubCategoryNameList, arrStr[2]);
					spSubCat.setSelection(iSubPos);

				}
				catch (Exception e)
				{
				}

				EditText txtPacking = (EditText) findViewById(R.id.txtPacking);
				String sPacking = txtPacking.getText().toString();

				EditText txtItem = (EditText) findViewById(R.id.txtItem);
				String sItem = txtItem.getText().toString();

				EditText txtMRP = (EditText) findViewById(R.id.txtMRP);
				String sMRP = txtMRP.getText().toString();

				EditText txtPQ = (EditText) findViewById(R.id.txtPQ);
				String sPQ = txtPQ.getText().toString();

				EditText txtFreeQty = (EditText) findViewById(R.id.txtFreeQty);
				String sFreeQty = txtFreeQty.getText().toString();

				EditText txtDisc = (EditText) findViewById(R.id.txtDisc);
				String sDisc = txtDisc.getText().toString();

				EditText txtPPDisc = (EditText) findViewById(R.id.txtPPDisc);
				String sPPDisc = txtPPDisc.getText().toString();

				EditText txtRemarks = (EditText) findViewById(R.id.txtRemarks);
				String sRemarks = txtRemarks.getText().toString();

				// populate the fields
				txtPacking.setText(arrStr[3]);
				txtItem.setText(arrStr[4]);
				txtMRP.setText(arrStr[5]);
				txtPQ.setText(arrStr[7]);
				txtFreeQty.setText(arrStr[8]);
				txtDisc.setText(arrStr[6]);
				txtPPDisc.setText(arrStr[9]);
				txtRemarks.setText(arrStr[10]);

			}

		}
	}

	/**
	 * Reads the form and maps both spinner positions to codes through the parallel global lists.
	 * It builds an eleven-field '#'-record, keeping a copy with the serial number appended in
	 * global.gCompFBStr. It then assembles the save parameters and hands them, with the base URL,
	 * to global.SaveThroughWeb.
	 */
	public void BuildRecordCompFeedback()
	{
		EditText txtPacking = (EditText) findViewById(R.id.txtPacking);
		String sPacking = txtPacking.getText().toString();

		EditText txtItem = (EditText) findViewById(R.id.txtItem);
		String sItem = txtItem.getText().toString();

		EditText txtMRP = (EditText) findViewById(R.id.txtMRP);
		String sMRP = txtMRP.getText().toString();

		EditText txtPQ = (EditText) findViewById(R.id.txtPQ);
		String sPQ = txtPQ.getText().toString();

		EditText txtFreeQty = (EditText) findViewById(R.id.txtFreeQty);
		String sFreeQty = txtFreeQty.getText().toString();

		EditText txtDisc = (EditText) findViewById(R.id.txtDisc);
		String sDisc = txtDisc.getText().toString();

		EditText txtPPDisc = (EditText) findViewById(R.id.txtPPDisc);
		String sPPDisc = txtPPDisc.getText().toString();

		EditText txtRemarks = (EditText) findViewById(R.id.txtRemarks);
		String sRemarks = txtRemarks.getText().toString();

		// build the main string...
		MaproGlobal global = (MaproGlobal) getApplicationContext();
		int iPos = spCat.getSelectedItemPosition();
		String sCatCode = global.arrCategoryCodeCFBList.get(iPos);

		iPos = spSubCat.getSelectedItemPosition();
		String sSubCatCode = global.arrSubCategoryCodeList.get(iPos);

		String sPacking1, sItem1, sFreeQty1, sMRP1, sDisc1, sPQ1, sPPDisc1, sRemarks1;

		sPacking1 = sPacking;
		sItem1 = sItem;
		sMRP1 = sMRP;
		sDisc1 = sDisc;
		sFreeQty1 = sFreeQty;
		sPQ1 = sPQ;
		sPPDisc1 = sPPDisc;
		sRemarks1 = sRemarks;

		// Get Current Date and Time
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so the fifth day
		// of the third month gives 5-3-<year>, and 9:07:03 gives 9-7-3.
		String sUserEnteredDT = c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);

		String sMobileTime = c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND);

		// respCompFB: CompetitorCode, catcode, subcatcode, packing, item, mrp,
		// disc, pq, freeqty, ppdisc, remarks, sno
		String sCompFB = global.gSelectedCompetitorCd + "#" + sCatCode + "#" + sSubCatCode + "#" + sPacking1 + "#" + sItem1 + "#" + sMRP1 + "#" + sDisc1 + "#"
				+ sPQ1 + "#" + sFreeQty1 + "#" + sPPDisc1 + "#" + sRemarks1;

		Log.i("BuildRecordCompFeedback...strToAddInRSs", sCompFB);
		global.gCompFBStr = global.gSelectedCompetitorCd + "#" + sCatCode + "#" + sSubCatCode + "#" + sPacking1 + "#" + sItem1 + "#" + sMRP1 + "#" + sDisc1
				+ "#" + sPQ1 + "#" + sFreeQty1 + "#" + sPPDisc1 + "#" + sRemarks1 + "#" + global.gSrNoCompFB;

		String sUrl = "";

		// Base address and credentials are kept apart from the parameter string; both are passed
		// to SaveThroughWeb.
		sUrl = MaproGlobal.SaveCompFeedbackURL + "&uid=" + global.sUserId + "&pwd=" + global.sPwd;

		// An edit resends under the serial number taken from the stored record; a new entry uses
		// global.gSrNoCompFB.
		if (global.bEditCFB)
		{

			global.sUrl = "&retailer=" + global.sSelectedRetailerCode + "&srno=" + global.gSrNoOfEditedRecord + "&competitorinfo=" + sCompFB + "&mobiledate="
					+ sUserEnteredDT + "&mobiletime=" + sMobileTime;

		}
		else
		{
			global.sUrl = "&retailer=" + global.sSelectedRetailerCode + "&srno=" + String.valueOf(global.gSrNoCompFB) + "&competitorinfo=" + sCompFB
					+ "&mobiledate=" + sUserEnteredDT + "&mobiletime=" + sMobileTime;
		}

		// A raw '#' would start a URL fragment and cut off the query, and spaces are not valid in
		// a URL. So '#', ':' and '^' are swapped for the WSP tokens and spaces for %20 across the
		// whole parameter string.
		global.sUrl = global.replaceString(global.sUrl, "#", "WSP1", true);
		global.sUrl = global.replaceString(global.sUrl, ":", "WSP2", true);
		global.sUrl = global.replaceString(global.sUrl, "^", "WSP3", true);
		global.sUrl = global.replaceString(global.sUrl, " ", "%20", true);

		global.SaveThroughWeb(global.sUrl, sUrl, "SaveCompFB", false, "");

	}

}
