/*
 * Lists stored competitor feedback entries and lets the user pick one to edit. onCreate first
 * calls FindStoredCompetitors, which reads the STORECOMPFEEDBACK and STORECOMPEDIT tables through
 * the shared MaproGlobal application object. It fills that object's arrStoredCFBs (display text)
 * and arrStoredCFBFullRecord (raw record) arrays in step. ShowStoredFeedbacksList then shows the
 * display array, or a dialog when it is null or empty. A row tap records its position, and the
 * edit menu copies that position into appState.iSelIndx before starting the CmpFeedback action, so
 * one index addresses both shared arrays.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.Vector;

public class StoredCompFeedback extends ListActivity
{
	/**
	 * Position of the last tapped row, or -1 before any tap; being static, it outlives this
	 * activity instance within the process and is read by the edit menu item.
	 */
	private static int lastClickId = -1;
	private int clearposition = 0;
	AlertDialog alertDialog;

	String[] arrSubCategoryNameList = { "" };
	String[] arrSubCategoryCodeList = { "" };
	String sRstCatsSubCats = "";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stored_cmp_fb);
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.updateActivityLog("StoredCompFeedback");
		// Order matters: the shared arrays must be rebuilt before the list reads them.
		FindStoredCompetitors();
		ShowStoredFeedbacksList();
	}
	public void FindStoredCompetitors()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		String sStrdCfbs = appState.GetContentsGenTable("STORECOMPFEEDBACK");
		try
		{
			// Cleared first so that input without '~', or an exception before the assignments
			// below, leaves both arrays null and the list falls back to the No Feedbacks dialog.
			appState.arrStoredCFBs = null;
			appState.arrStoredCFBFullRecord = null;

			if (sStrdCfbs.contains("~")) 
			{
				final Vector<String> tmpStoredCFBs = new Vector<String>();
				final Vector<String> tmpStoredCFBFullRecord = new Vector<String>(); 
				String[] arrStrdCfbs;
				arrStrdCfbs = appState.split(sStrdCfbs, "~");
				for (int i = 0; i < arrStrdCfbs.length; i++)
				{
					String sCmpCode;
					String[] arrStrdCfbHeader;
					final String sRequiredDets;
					arrStrdCfbHeader = appState.split(arrStrdCfbs[i], "&");
					// The fourth element of the header, after SplitReplaceArrayNew on '=', holds
					// the details whose part before 'WSP1' is the competitor code; a header with
					// too few fields throws here and is caught below.
					sRequiredDets = appState.SplitReplaceArrayNew(arrStrdCfbHeader, "=", 0, 1)[3];
					Log.i("Required String :::: ", " :::: "+sRequiredDets );

					sCmpCode = appState.split(sRequiredDets, "WSP1")[0];
					Log.i("Required Code to compare :::: ", " :::: "+sCmpCode );
					final String[] sRstStrdCompEdits;
					String[] arrCmpDets;
					// STORECOMPEDIT is read again for every feedback record; each '#'-separated
					// edit whose first field matches the code case-insensitively is kept.
					String sETContents = appState.GetContentsGenTable("STORECOMPEDIT");
					Log.i("Content of STORECOMPEDIT are::::: ", sETContents);
					sRstStrdCompEdits = appState.split(sETContents, "~");
					int iETCount = sRstStrdCompEdits.length;
					arrCmpDets = new String[1];
					arrCmpDets[0] = "";
					final String[] arrScmpSubCateSubCateName = new String[1];
					arrScmpSubCateSubCateName[0] = "";
					for (int j=0; j<iETCount; j++)
					{
						if (sRstStrdCompEdits[j].indexOf("#") >= 0)
						{
							arrCmpDets = appState.split(sRstStrdCompEdits[j], "#");
							if (arrCmpDets[0].equalsIgnoreCase(sCmpCode))
							{
								// Display text is competitor name, '|', sub-category name, built
								// from fields 0, 1 and 2 of the edit; its full record is appended
								// in the same step, so the two vectors stay index-aligned with the
								// list rows.
								tmpStoredCFBs.addElement(GetCompetitorsName(arrCmpDets[0])+"|"+getSubCatNameForSubCat(arrCmpDets[1], arrCmpDets[2]));
								tmpStoredCFBFullRecord.addElement(sRstStrdCompEdits[j]);
							}
						}
					}
				}
				appState.arrStoredCFBs = appState.CreateArrayFromVector(tmpStoredCFBs);
				appState.arrStoredCFBFullRecord = appState.CreateArrayFromVector(tmpStoredCFBFullRecord);
			}
		}
		catch (Exception e)
		{
			Log.i("Exception Occured", "In Stored Comp. Feedback"+ "");
		}
	}

	public void ShowStoredFeedbacksList() 
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		if (appState.arrStoredCFBs != null && appState.arrStoredCFBs.length > 0) 
		{
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
				appState.arrStoredCFBs);
			setListAdapter(adapter);
		}
		else
		{
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertDialog = alertBuilder.create();
			alertDialog.setTitle("No Feedbacks");
			DialogInterface.OnClickListener listener;
			listener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// OK returns to the StoredItems action and closes this screen, the same route
					// as the back button.
					startActivity(new Intent("com.example.mapro.StoredItems"));
					finish();
				}
			};

			alertDialog.setButton("OK", listener);
			alertDialog.show();
			return;
		}
	}

	public void FormArrayOfStoredFeedbacks()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		String sETContents=appState.GetContentsGenTable("STORECOMPEDIT");
		Log.i("Content of STORECOMPEDIT are::::: ",sETContents);
		String[] sRstStrdCompEdits = appState.split(sETContents, "~");
		final Vector<String> tmpStoredCompFBs = new Vector<String>();
		final Vector<String> tmpStoredCompFBFullRecord = new Vector<String>();
		int iDCount = sRstStrdCompEdits.length;
		String[] arrCmpDets = new String[1];
		arrCmpDets[0] = "";
		final String[] arrScmpSubCateSubCateName = new String[1];
		arrScmpSubCateSubCateName[0] = "";
		for (int i = 0; i < iDCount; i++) 
		{
			if (sRstStrdCompEdits[i].indexOf("#") >= 0)
			{
				tmpStoredCompFBFullRecord.addElement(sRstStrdCompEdits[i]);
				arrCmpDets = appState.split(sRstStrdCompEdits[i], "#");
				tmpStoredCompFBs.addElement(GetCompetitorsName(arrCmpDets[0])+"|"+getSubCatNameForSubCat(arrCmpDets[1], arrCmpDets[2]));
			}
		}
		appState.arrStoredCFBs = appState.CreateArrayFromVector(tmpStoredCompFBs);
		appState.arrStoredCFBFullRecord = appState.CreateArrayFromVector(tmpStoredCompFBFullRecord);
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id)
	{
		Log.i("Selected position : ", String.valueOf(position));
		StoredCompFeedback.lastClickId = position;
	}

	public String GetCompetitorsName(String sCompCode)
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		// The COMPETITORS table is reloaded into the shared sRstCompetitorDets on every call, so
		// each list row triggers a fresh read.
		appState.sRstCompetitorDets = appState.GetContentsGenTable("COMPETITORS");

		String sCompName = "";

		String[] arrRstCompetitors = null;
		// Records are 'code#name'; indexOf > 0 requires the separator after the first character,
		// and the first case-insensitive code match wins. With no match, or no '~' past position
		// 0, the result is the empty string.
		if (appState.sRstCompetitorDets.indexOf("~") > 0) 
		{
			arrRstCompetitors = appState.split(appState.sRstCompetitorDets, "~");
			int iCompetitorCount = arrRstCompetitors.length;
			for (int iLcv = 0; iLcv < iCompetitorCount; iLcv++) 
			{
				if (arrRstCompetitors[iLcv].indexOf("#") > 0) 
				{
					String[] arrRstInfo = appState.split(arrRstCompetitors[iLcv], "#");

					if (arrRstInfo[0].equalsIgnoreCase(sCompCode)) 
					{
						sCompName = arrRstInfo[1];
						break;
					}
				}
			}
		}
		return sCompName;
	}

	public String getSubCatNameForSubCat(String sCatCode, String sSubCatCode) 
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		try {
			arrSubCategoryCodeList = null;
			arrSubCategoryNameList = null;
			@SuppressWarnings("unused")
			Vector<String> vSubCat = new Vector<String>();

			// CATSUBCATS rows have the form 'cat#subs', where subs is either one 'code|name' pair
			// or several joined by '^'. For example, the row C1#S1|Soap^S2|Shampoo looked up with
			// C1 and S2 yields Shampoo.
			sRstCatsSubCats = appState.GetContentsGenTable("CATSUBCATS");
			String[] arrRstCatsSubCats = appState.ArrayFromString(sRstCatsSubCats);
			int iSCCount = arrRstCatsSubCats.length;

			String sSubCatName = "";

			for (int iLcv = 0; iLcv < iSCCount; iLcv++) 
			{
				if (arrRstCatsSubCats[iLcv].indexOf("#") > 0) 
				{
					String[] arrRstCatSubCat = appState.split( arrRstCatsSubCats[iLcv], "#");

					if (arrRstCatSubCat[0].equalsIgnoreCase(sCatCode)) 
					{
						if (arrRstCatSubCat[1].indexOf("^") > 0) 
						{
							String[] arrSubs = appState.split(arrRstCatSubCat[1], "^");
							int iCount = arrSubs.length;

							for (int iCnt = 0; iCnt < iCount; iCnt++) 
							{
								String[] arrSub = appState.split(arrSubs[iCnt], "|");

								if (arrSub[0].equalsIgnoreCase(sSubCatCode))
								{
									sSubCatName = arrSub[1];
									// This break leaves only the inner loop, so a later row with
									// the same category code can replace the name already found.
									break;
								}
							}
						} 
						else
						{
							String[] arrSub = appState.split(arrRstCatSubCat[1], "|");

							if (arrSub[0].equalsIgnoreCase(sSubCatCode)) 
							{
								sSubCatName = arrSub[1];
								// Here the break leaves the row loop, ending the search at the
								// first single-entry match.
								break;
							}
						}
					}
				}
			}
			return (sSubCatName);
		} catch (Exception e) 
		{
			Log.i("Error in getSubCatNameForSubCat()", e.toString());
		}
		// Reached only after an exception, which yields an empty name instead of failing the row.
		return "";
	}

	@Override
	public void onBackPressed()
	{
		DoThisOnBackButtonClick();
	}
	public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent("com.example.mapro.StoredItems"));
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.storedfbmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		switch (item.getItemId()) 
		{
		case R.id.stfbback:
			DoThisOnBackButtonClick();
			return true;

		// Sets the shared edit flag and selected index; with no row tapped, lastClickId is -1 and
		// is clamped to 0, so the first feedback is edited.
		case R.id.stfbedit: 
			appState.bEditCFB = true;
			try 
			{
				appState.iSelIndx = StoredCompFeedback.lastClickId;
			} catch (Exception e) 
			{
				appState.iSelIndx = 0;
			}
			if (appState.iSelIndx < 0) 
			{
				appState.iSelIndx = 0;
			}
			startActivity(new Intent("com.example.mapro.CmpFeedback"));
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
