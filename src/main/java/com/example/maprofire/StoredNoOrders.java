/*
 * Lists retailers with stored no-order entries that have not been flushed, each with a reason, and
 * lets the user return to StoredItems. onCreate reads FLUSHNOORDERTBL into the shared
 * arrUnflushedNORetailers and its retailer codes. It then looks up a STORENOORDER record per code
 * and builds ListItemSource entries of 'record#reason' plus the index-aligned
 * arrUnflushedNORetailerReasons array. StoredNoOrderAdapter renders those entries two fields per
 * row. ShowConfirmation, when accepted, deletes the selected retailer's record and repeats the
 * same rebuild before re-setting the adapter.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class StoredNoOrders extends ListActivity
{
	/**
	 * Position of the last tapped row, or -1 before any tap; being static, it persists across
	 * instances within the process.
	 */
	private static int lastClickId = -1;
	private int clearposition = 0;
	ArrayList<String> ListItemSource = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storednoorders);
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.updateActivityLog("StoredNoOrders");
		// Records are separated by '^~'; the codes come from each record's '#'-separated field 1
		// via SplitReplaceArray, and the loop below expects one code per record at the same index.
		appState.arrUnflushedNORetailers = appState.ArrayFromStringWithSep(appState.GetContentsGenTable("FLUSHNOORDERTBL"),"^~");
		appState.arrUnflushedNORetCodes = appState.SplitReplaceArray(appState.arrUnflushedNORetailers, "#", 1, 0);
		Vector<String> vStNOOReasons = new Vector<String>();
		String sReason = "";
		for(int iLcv=0; iLcv<appState.arrUnflushedNORetCodes.length; iLcv++)
		{
			String sRetCode = appState.arrUnflushedNORetCodes[iLcv];
			// Default reason when no STORENOORDER value has a '|' or reading it throws; otherwise
			// field 1 of the '|'-split value is used.
			sReason = "NE";
			try
			{
				String sOrdValueActual = appState.GetContentsGenTable("STORENOORDER"+sRetCode);
				if(sOrdValueActual.contains("|"))
				{
					sReason = appState.split(sOrdValueActual,"|")[1];
					vStNOOReasons.add(sReason);
				}
				else
				{
					vStNOOReasons.add("NE");
				}
			}
			catch (Exception e) 
			{
				Log.i("Exception Occured", " "+e.toString());
				vStNOOReasons.add("NE");
			}
			// Added once per retailer whichever branch ran, so ListItemSource and the reasons
			// vector keep the same length as the retailer array.
			ListItemSource.add(appState.arrUnflushedNORetailers[iLcv]+"#"+sReason);
		}
		appState.arrUnflushedNORetailerReasons = appState.CreateArrayFromVector(vStNOOReasons);
		ShowUnflushedNORetailersList();
	}

	public void ShowUnflushedNORetailersList() 
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());     
		try 
		{
			// With a null retailer array no adapter is set and the list stays empty.
			if (appState.arrUnflushedNORetailers != null) 
			{
				StoredNoOrderAdapter adapter = new StoredNoOrderAdapter(this, R.layout.no_order_retailers, R.id.NoOrdRetText1, R.id.NoOrdAmtText2, ListItemSource);

				setListAdapter(adapter);
			}
		}
		catch (SQLiteException e)
		{
			Log.e(getClass().getSimpleName(), "Stored Order List... Could not create or Open the database");
		} 
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id)
	{
		Log.i("Selected position : ", String.valueOf(position));
		StoredNoOrders.lastClickId = position;
	}

	@Override
	public void onBackPressed(){
		DoThisOnBackButtonClick();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.storedno_orders_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		switch (item.getItemId()) 
		{
		case R.id.snoback:
			// No return here, so after starting StoredItems the method still returns the
			// superclass result.
			DoThisOnBackButtonClick();
		}
		return super.onOptionsItemSelected(item);
	}

	public void DoThisOnBackButtonClick(){
		startActivity(new Intent("com.example.mapro.StoredItems"));
		finish();
	}

	public class StoredNoOrderAdapter extends ArrayAdapter<String> 
	{
		Activity context;
		int layoutId;
		int stRetName, stReason;
		ArrayList<String> items;
		boolean[] arrows;

		StoredNoOrderAdapter(Activity ctx, int layoutId, int strtname, int stamtamt,ArrayList<String> items) 
		{
			super(ctx, layoutId, items);
			this.context = ctx;
			this.items = items;
			this.layoutId = layoutId;
			this.stRetName = strtname;
			this.stReason = stamtamt;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflator = context.getLayoutInflater();
			// Each row is inflated anew instead of reusing convertView.
			View row = inflator.inflate(layoutId, null);
			TextView txtretname = (TextView) row.findViewById(stRetName);
			TextView txtNoOrdAmtText = (TextView) row.findViewById(stReason);

			try 
			{
				// String.split treats '#' literally; the text before the first '#' goes to the
				// first view and the next field to the second. An entry without a second field
				// throws, is caught, and leaves the row's text as inflated.
				String sRetAndAmt = items.get(position).toString();
				String[] arrRets = sRetAndAmt.split("#");
				txtretname.setText(arrRets[0].toString());                                 
				txtNoOrdAmtText.setText(arrRets[1].toString());                                 
			}
			catch (Exception e) 
			{

			}
			return row;
		}
	}
	
	public void ShowConfirmation(String sTitle,String sMessage)
	{
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(sMessage);
		// The dialog cannot be dismissed with back; No just closes it without changes.
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{

			}
		});
	
		alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) 
		{
			MaproGlobal appState = ((MaproGlobal) getApplicationContext());
			appState.sCalledConfFrom = ""; 
			
			// Deletes the record for the shared sSelectedRetailerCode, then rebuilds the retailer,
			// code and reason data the same way onCreate does, so the list reflects the deletion.
			appState.DeleteCurrentRetailerRecordFromFLUSHNOORDER(appState.sSelectedRetailerCode);

			appState.arrUnflushedNORetailers = appState.ArrayFromStringWithSep(appState.GetContentsGenTable("FLUSHNOORDERTBL"),"^~");
			appState.arrUnflushedNORetCodes = appState.SplitReplaceArray(appState.arrUnflushedNORetailers, "#", 1, 0);
			ListItemSource.clear();
			Vector<String> vReasons = new Vector<String>();
			for(int iLcv=0; iLcv<appState.arrUnflushedNORetCodes.length; iLcv++)
			{
				String sReason = "NE";
				try
				{
					String sVal = appState.GetContentsGenTable("STORENOORDER"+appState.arrUnflushedNORetCodes[iLcv]);
					if(sVal.contains("|"))
					{
						sReason = appState.split(sVal,"|")[1];
					}
				}
				catch (Exception e)
				{
					Log.i("Exception Occured", " "+e.toString());
				}
				vReasons.add(sReason);
				ListItemSource.add(appState.arrUnflushedNORetailers[iLcv]+"#"+sReason);
			}
			appState.arrUnflushedNORetailerReasons = appState.CreateArrayFromVector(vReasons);
			ShowUnflushedNORetailersList();
		}
		});
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
