/*
 * Lists the expiry-return rows held in appState.vctERVector. FillExpiryReturnArray rebuilds two
 * parallel lists from the vector: display names, taken from each row's last "|" field, and item
 * codes, taken from its first. The adapter and the tap handler both index these lists by position.
 * A tap stores the item's name, code and full row in shared state and opens ExpiryReturnEntryForm
 * to edit it. The menu can delete the last chosen item, go back, or start adding through the
 * categories list.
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

import java.util.ArrayList;
import java.util.Vector;

public class ExpiryReturnList extends ListActivity {

	/**
	 * Holds the position of the last tapped row.
	 */
	int dClickId = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expiryreturnlist);
		
		final MaproGlobal appState = (MaproGlobal) this.getApplicationContext();
		appState.updateActivityLog("ExpiryReturnList");

		// This must run before the adapter is set, because the adapter shows arrExpiryReturnList
		// as rebuilt here.
		FillExpiryReturnArray();
		Log.i("On Create....ExpiryReturnList...", String.valueOf(appState.arrExpiryReturnList.size()));
		if((appState.arrExpiryReturnList != null )&&(appState.arrExpiryReturnList.size() > 0))
		{
			try{
				Log.i("Length of appState.arrExpiryReturnList.size()", String.valueOf(appState.arrExpiryReturnList.size()));
				setListAdapter(new ImageAdapter(this, R.layout.expiryreturnlist, R.id.text1, R.id.image1, appState.arrExpiryReturnList));
			}catch(SQLiteException e){
				Log.e(getClass().getSimpleName(), "Items List... Could not create or Open the database");
			}
		}
		else
		{
			// An empty vector leaves the list unset and shows "No Items" on this screen.
			AlertDialog alertDialog = new AlertDialog.Builder(ExpiryReturnList.this).create();
			alertDialog.setTitle("No Items");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { return; } });
			alertDialog.show(); 
		}
	}
	
	public void onBackPressed() { 
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick()
	{
		// Back always leads to RetReplList, whatever the vector holds.
		startActivity(new Intent("com.example.mapro.RetReplList"));
		finish();
	}

	public void FillExpiryReturnArray () {
		

		try{

			final MaproGlobal appState = (MaproGlobal) this.getApplicationContext();

			// Fetch from vector not from list
			String sToSet;
			int iSize = appState.vctERVector.size();

			String sArr[];

			// Both lists are replaced rather than cleared, so entries from an earlier fill never
			// remain. They are sized to the vector.
			appState.arrExpiryReturnList = null;
			appState.arrExpiryReturnCodeList = null;
			
			appState.arrExpiryReturnList = new ArrayList<String>(iSize);
			appState.arrExpiryReturnCodeList = new ArrayList<String>(iSize);
			
			Log.i("iSize =", String.valueOf(iSize));
			Log.i("Length of appState.arrExpiryReturnList...", String.valueOf(appState.arrExpiryReturnList.size()));
			
			for (int i=0; i<iSize; i++) {
				String aa = appState.vctERVector.elementAt(i);
				sArr = appState.split(aa, "|");
				Log.i("i =",String.valueOf(i));
				// The name is the last field and the code the first. For a row "C01|...|Soap", the
				// list gets "Soap" and the code list gets "C01".
				sToSet = sArr[(sArr.length-1)] ;
				Log.i("sToSet =",sToSet);
				Log.i("sArr[0] = ",sArr[0]);
				appState.arrExpiryReturnList.add(i, sToSet);
				appState.arrExpiryReturnCodeList.add(i, sArr[0]);
				
			}
			Log.i("arrExpiryReturnList filled successfully!!!!!","size is " + appState.arrExpiryReturnList.size());
		}catch(Exception e){
			Log.i("Error in FillExpiryReturnArray.." ,e.toString());
		}
	}	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		dClickId = position;
		final MaproGlobal appState = (MaproGlobal) this.getApplicationContext();
		try{
			// The same position indexes both lists, because they were filled in the same order.
			appState.gSelectedERGRItem = appState.arrExpiryReturnList.get(position);
			appState.gSelectedERGRItemCode = appState.arrExpiryReturnCodeList.get(position);
			// Both branches do the same thing. sVecEntry is the row the entry form matches to
			// prefill its fields.
			if(appState.gCatListCalledFrom.trim().equals("ER")){
				appState.sVecEntry = GetVectorEntryForTheItem(appState.vctERVector,appState.gSelectedERGRItemCode);
				startActivity(new Intent("com.example.mapro.ExpiryReturnEntryForm"));
				finish();
			}else{
				appState.sVecEntry = GetVectorEntryForTheItem(appState.vctERVector,appState.gSelectedERGRItemCode);
				startActivity(new Intent("com.example.mapro.ExpiryReturnEntryForm"));
				finish();
			}
		}catch(Exception e){
			appState.MyDEBUG("Error Selecting ER Entry!!!!! ");
		}
	}

	

	/**
	 * Returns the first row whose first "|" field equals sItemCode exactly, case included, or ""
	 * when none does.
	 */
	public String GetVectorEntryForTheItem(Vector<String> vctVector, String sItemCode){
		String sToSet = "";
    	String sArr[] = new String[ 1 ]; 
    	sArr[0] = "";
    	final MaproGlobal appState = (MaproGlobal) this.getApplicationContext();

    	int iSize = vctVector.size();

    	for (int i=0; i<iSize; i++) {
    		String aa = vctVector.elementAt(i);
    		if (aa.indexOf("|") > 0) {
    			sArr = appState.split(aa,"|");
    			if (sArr[ 0 ].equals (sItemCode))                 
    			{
    				sToSet = aa;
    				break;
    			}
    		}
    	}
    	return sToSet;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.expiryreturnlistmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		final MaproGlobal appState = (MaproGlobal) this.getApplicationContext();
		switch (item.getItemId()) {
		case R.id.deleteer:
			// The return item last chosen: a tap on a row opens its entry form, so no row stays selected here
			appState.iSelExpiryReturn = appState.vctERVector.indexOf(GetVectorEntryForTheItem(appState.vctERVector, appState.gSelectedERGRItemCode));
			if (appState.iSelExpiryReturn >= 0)
				appState.vctERVector.removeElementAt(appState.iSelExpiryReturn);
			FillExpiryReturnArray();
			// After a delete, an empty list goes to RetReplList and a non-empty one goes to the
			// categories list.
			if (appState.arrExpiryReturnList.size()<=0 ){
				startActivity(new Intent("com.example.mapro.RetReplList"));
				finish();
			}else{
				startActivity(new Intent("com.example.mapro.CategoriesList"));
				finish();
			}
			break;
		case R.id.backer:
			DoThisOnBackButtonClick();
			break;
		case R.id.adder:
			Log.i("Add ER","Show cat list");
			// Clears edit mode and marks the categories list as opened for expiry returns before
			// opening it.
			appState.bEditOrder = false;
			appState.gCatListCalledFrom = "ER";
			startActivity(new Intent("com.example.mapro.CategoriesList"));
			finish();
			break;
		default:
			return true;
		}
		
		return true;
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
