/*
 * Lists the order indices held in the global arrIndicesToShow for the selected retailer. Tapping
 * an index loads the stored order table for that index and retailer and rebuilds the global order
 * vector from it. It then refills the other edit-order vectors through MaproGlobal and opens the
 * order option list. The back button, the hardware back key and the menu item all go to the
 * pending orders tab and close this screen.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.Vector;

public class IndicesList extends ListActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indiceslist);
		
		MaproGlobal maproglobal=(MaproGlobal)IndicesList.this.getApplicationContext();
		maproglobal.updateActivityLog("IndicesList");
		
		BackButton = (Button) findViewById(R.id.indicesback);
		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DoThisOnBackButtonClick();
			}
		});
		
		try {
			MaproGlobal maproglobals;
			maproglobals = ((MaproGlobal)IndicesList.this.getApplicationContext());
			
			// The condition only guards the log line; the adapter is built either way, and an
			// empty list simply shows no rows.
			if (maproglobals.arrIndicesToShow.size() > 0)
			Log.i("If Part..Showing IndicesList", "1");
			// The adapter is backed directly by the global list rather than a copy made here.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					IndicesList.this, android.R.layout.simple_list_item_1,
					maproglobals.arrIndicesToShow);
			
			setListAdapter(adapter);

		} catch (SQLiteException se) {
			Log.e(getClass().getSimpleName(),
					"Schemes List... Could not create or Open the database");
		}
	}
	
	public void onListItemClick(ListView l, View v, int position, long id) {
		MaproGlobal maproglobals;
		maproglobals = ((MaproGlobal)IndicesList.this.getApplicationContext());
		
		// The selected index and the current retailer code form the table name, for example index
		// "2" with retailer "R10" gives "RETAILERORDER2R10".
		maproglobals.sSelectedRetIndex = (String) getListView().getItemAtPosition(
				position);
		
		String checkTable1 = "";
		checkTable1 = "RETAILERORDER"
				+ maproglobals.sSelectedRetIndex
				+ maproglobals.sSelectedRetailerCode;

		String getTable1= maproglobals
				.GetContentsGenTable(checkTable1);
		getTable1=maproglobals.replaceString(getTable1,"^~^~","^~",true); //collapse doubled separators
		String idetails_temp[]=new String[1];
		idetails_temp[0]="";
		if(getTable1!=""||getTable1!=null){
		
		// Each '~'-separated piece of the stored order becomes one element of the order vector.
		idetails_temp=maproglobals.split(getTable1, "~");
		// rebuild the order vector from the stored order
		int iDetails = idetails_temp.length;
			// Clears the totals, scheme values, changed-MRP items and discount flag left from any
			// earlier order before the vector is refilled.
			maproglobals.dblBackupTotalOrderQty = 0.00;
			maproglobals.vctOrderVector = new Vector<String>();
			maproglobals.gFreeQtyForWeightBasedFreeQtyScheme = "0";
			maproglobals.vctItemsWithChangedMRPs = new Vector<String>();
			maproglobals.bDiscountOnTotalApplied=false;
			
			for (int i = 0; i < iDetails; i++) {
				maproglobals.vctOrderVector.addElement(idetails_temp[i]);
			}
		}
		// These fill steps run only after the global order state above has been reset and rebuilt.
		maproglobals.SetTheCashOrSpecialDiscountIfGivenInEditedOrder();
		maproglobals.FillERVectorForEditOrder();
		
		maproglobals.FillSRVectorForEditOrder();
		maproglobals.FillReplacementVectorForEditOrder();

		maproglobals.FillStockVectorForEditOrder();
		maproglobals.FillSchemeValidationVectorForEditOrder();
		
		Intent intent = new Intent("com.example.mapro.OrderOptionList");
		startActivity(intent);
		// Finishing removes this list from the back stack, so going back from the order options
		// does not return here.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// The hardware back key goes to the pending orders tab instead of the previous activity.
		DoThisOnBackButtonClick();
	}
	
	public void DoThisOnBackButtonClick(){
		Intent intent = new Intent("com.example.mapro.PendingOrderedNORetsTab");
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.indiceslistmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal maproglobals;
		maproglobals = ((MaproGlobal)IndicesList.this.getApplicationContext());
		// The menu item shares the indicesback id with the on-screen button, so both lead back.
		if(item.getItemId()==R.id.indicesback){
			DoThisOnBackButtonClick();
		}
		return super.onOptionsItemSelected(item);
	}
	
		public void onClick() {
			DoThisOnBackButtonClick();
		}
		protected void onResume() {
			super.onResume();
		}
		
		protected void onPause() {
			super.onPause();
		}
		
		
		/**
		 * Assigned in onCreate and wired to DoThisOnBackButtonClick.
		 */
		Button BackButton;
		
			
}
