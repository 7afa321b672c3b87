/*
 * Lists the items in appState.arrGRERItemList and, on a tap, records the chosen item and its code,
 * finds that code's entry in the matching global vector, and opens a return entry screen.
 * gCatListCalledFrom decides the branch: "GR" uses vctSRVector and the goods return form, and
 * anything else uses vctERVector and the expiry return form. Back, by key or menu, goes to the
 * categories list and finishes this activity.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.Vector;

public class SelCatItemsForm extends ListActivity{

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.selectedcatitems);
		
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		appState.updateActivityLog("SelCatItemsForm");
		
		// A null or empty list shows a dialog whose OK does nothing, so the screen stays open with
		// no adapter set.
		if ((appState.arrGRERItemList == null) || (appState.arrGRERItemList.size() <= 0)) {
			AlertDialog alert = new AlertDialog.Builder(SelCatItemsForm.this)
					.create();
			alert.setTitle("No Items");
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alert.show();
		}
		else
		{
        
		try {
		Log.i("Length of appState.arrGRERItemList.size()", String.valueOf(appState.arrGRERItemList.size()));
		
		// The adapter gets the list itself, so tapped positions are indexes into arrGRERItemList.
		ImageAdapter itemlist = new ImageAdapter(
				SelCatItemsForm.this,
				R.layout.selectedcatitems, 
						R.id.text1,
						R.id.image1, 
						appState.arrGRERItemList
				);
		
		setListAdapter(itemlist);
		} catch (SQLiteException ex) {
			Log.e(getClass().getSimpleName(),"Items List... Could not create or Open the database");
		}
		}

    }
	@Override
	public void onBackPressed() {

		DoThisOnBackButtonClick();
	}
	public void DoThisOnBackButtonClick() {

		SelCatItemsForm.this.startActivity(new Intent("com.example.mapro.CategoriesList"));
		SelCatItemsForm.this.finish();
	}
	
	 @Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		 final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		 
		 try {
			 // Name and code come from two lists at the same position, so arrGRERItemList and
			 // arrGRERItemCodeList must stay in the same order; a missing code or a null
			 // gCatListCalledFrom throws and is caught below.
			 appState.gSelectedERGRItem = appState.arrGRERItemList.get(position);
			 appState.gSelectedERGRItemCode = appState.arrGRERItemCodeList.get(position);
			 if (((appState.gCatListCalledFrom).trim()).equals("GR")) {
                     // sVecEntry becomes "" when no vector entry carries this code.
                     appState.sVecEntry =  GetVectorEntryForTheItem(appState.vctSRVector,appState.gSelectedERGRItemCode);
                     startActivity(new Intent("com.example.mapro.GoodsReturnEntryForm"));
			 }
			 else {   
                   appState.sVecEntry =  GetVectorEntryForTheItem(appState.vctERVector,appState.gSelectedERGRItemCode);
                   startActivity(new Intent("com.example.mapro.ExpiryReturnEntryForm"));
			 }
			 SelCatItemsForm.this.finish();

		 } catch (Exception ex) {
			 // Any failure is only logged through MyDEBUG; the activity is not finished and no
			 // form is opened in that case.
			 appState.MyDEBUG("Error Selecting Category!!!!! ");
         }	
	 } 
	 
	// Returns the vector entry whose first "|" field equals the item code, or "" if none matches
	public String GetVectorEntryForTheItem(Vector <String> vctVector, String SelItemCode)
	{
		String VecEntry = "";
		
		String arrVecActualEntry[] = new String [1];
		arrVecActualEntry[0] = "";
		
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		int vect_size = 0;
		
		vect_size = vctVector.size();
		
		for (int i = 0; i < vect_size; i++)
		{
			String CurEntry =  vctVector.elementAt(i);
			// Entries with no "|" or with "|" at index 0 are skipped; the rest are split by
			// appState.split and only the first piece is compared with the code, so "A12|5" can
			// match code "A12" while "|A12" never does.
			if (CurEntry.indexOf("|") > 0) {
				arrVecActualEntry = appState.split(CurEntry, "|");
				if (arrVecActualEntry[0].equals(SelItemCode)) {
					VecEntry = CurEntry;
					// break keeps the first matching entry when several share the code.
					break;
				}
			}
			else continue;
		}
		
		return VecEntry;
		
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.categorieslistmenu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		switch (item.getItemId()) {
		// After going back, the method still falls through to the superclass handler and returns
		// its result.
		case R.id.catsback:
			DoThisOnBackButtonClick();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void onClick(View src) {
		
        switch (src.getId())
        {
               default:
                       break;
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
