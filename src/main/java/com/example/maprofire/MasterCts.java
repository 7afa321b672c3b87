/*
 * Shows every value of one column of one table in the private SQLite database "MaproDb" as a plain
 * text list, choosing the table by the master name that MastersList stored in the shared
 * MaproGlobal object. onCreate reads sMasterName and compares it, ignoring case, against sixteen
 * fixed names. It runs the single-column query of the matching branch and copies each row's string
 * into the list adapter. The database is opened and closed within onCreate. A back button returns
 * to MastersList through an action-string intent and finishes this screen.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.field.connekt.R;

import java.util.ArrayList;

public class MasterCts extends ListActivity {

	String sUrl = "";
	/**
	 * Held in a field so the finally block can close it whichever branch ran; it stays null if
	 * openOrCreateDatabase itself throws, which the null check in finally allows for.
	 */
	SQLiteDatabase sampleDB = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.i("In OnCreate ", "MasterCts.java");
		// The cast works only when the application class is MaproGlobal; its sMasterName must
		// already be set by MastersList, because every branch below compares against it.
		MaproGlobal MapGlobal = ((MaproGlobal) getApplicationContext());
			
		super.onCreate(savedInstanceState);
		// Filled by at most one branch; if sMasterName matches none of the sixteen names, it stays
		// empty and the adapter shows no rows.
		ArrayList<String> personList = new ArrayList<String>();
		// ListActivity needs this layout to hold a ListView with id android.R.id.list, so that
		// setListAdapter below has a list to bind to.
		setContentView(R.layout.mastercts);
			
		try
		{
				
			// This creates an empty database if none exists. A query against a table that is not
			// there then throws SQLiteException, which the catch below handles.
			sampleDB = openOrCreateDatabase("MaproDb", MODE_PRIVATE, null);
			Log.i("Created database using openOrCreateDatabase", "MaproDb");
			
			// Assigned only inside a matching branch, and closed in that same branch.
			Cursor c = null;
	    	
			// Load the single column of the master table selected in MastersList
			if (MapGlobal.sMasterName.equalsIgnoreCase("Sales Person"))
			{
				// Every branch follows this pattern. moveToFirst returns false on an empty table,
				// so the do-while never reads a row. Otherwise each row adds one string, so rows A
				// and B give [A, B] in the order the cursor returns them.
				c = sampleDB.rawQuery("SELECT SPNAME FROM SPNAME", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							// The name passed to getColumnIndex must match the column named in the
							// SELECT, because the index is looked up by that name.
							String SPNAME = c.getString(c.getColumnIndex("SPNAME"));
							personList.add(SPNAME);
						}while (c.moveToNext());
					}
				}
				// Closing the cursor here releases it before the database is closed in the finally
				// block.
				c.close();
				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Scheme Master"))
			{
				c = sampleDB.rawQuery("SELECT SCHMASTER FROM SCHMASTERTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String SCHMASTER = c.getString(c.getColumnIndex("SCHMASTER"));
							personList.add(SCHMASTER);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Business Category"))
			{
				c = sampleDB.rawQuery("SELECT BUSICAT FROM BUSCATTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String BUSICAT = c.getString(c.getColumnIndex("BUSICAT"));
							personList.add(BUSICAT);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Price Point Index"))
			{
				c = sampleDB.rawQuery("SELECT PRICEPTIND FROM PRICEPTINDTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String PRICEPTIND = c.getString(c.getColumnIndex("PRICEPTIND"));
							personList.add(PRICEPTIND);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Reporting Authority"))
			{
				c = sampleDB.rawQuery("SELECT REPAUTH FROM REPAUTHTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String REPAUTH = c.getString(c.getColumnIndex("REPAUTH"));
							personList.add(REPAUTH);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Scheme Slabs"))
			{
				c = sampleDB.rawQuery("SELECT SCHSLAB FROM SCHSLABTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String SCHSLAB = c.getString(c.getColumnIndex("SCHSLAB"));
							personList.add(SCHSLAB);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("No Order Reasons"))
			{
				c = sampleDB.rawQuery("SELECT NOORDRSN FROM NOORDRSNTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String NOORDRSN = c.getString(c.getColumnIndex("NOORDRSN"));
							personList.add(NOORDRSN);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Route List"))
			{
				c = sampleDB.rawQuery("SELECT CLUSTROUTES FROM CLUSTROUTESTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String CLUSTROUTES = c.getString(c.getColumnIndex("CLUSTROUTES"));
							personList.add(CLUSTROUTES);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("ER/GR Items"))
			{
				c = sampleDB.rawQuery("SELECT ERGRITEMS FROM ERGRITEMSTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String ERGRITEMS = c.getString(c.getColumnIndex("ERGRITEMS"));
							personList.add(ERGRITEMS);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Item Category"))
			{
				c = sampleDB.rawQuery("SELECT ITEMCAT FROM ITEMCATTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String ITEMCAT = c.getString(c.getColumnIndex("ITEMCAT"));
							personList.add(ITEMCAT);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Scheme Info"))
			{
				c = sampleDB.rawQuery("SELECT SCHINFO FROM SCHINFOTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String SCHINFO = c.getString(c.getColumnIndex("SCHINFO"));
							personList.add(SCHINFO);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Price Point Schemes"))
			{
				c = sampleDB.rawQuery("SELECT PRICEPTSCH FROM PRICEPTSCHTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String PRICEPTSCH = c.getString(c.getColumnIndex("PRICEPTSCH"));
							personList.add(PRICEPTSCH);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Replacement Items"))
			{
				c = sampleDB.rawQuery("SELECT REPLITEMS FROM REPLITEMSTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String REPLITEMS = c.getString(c.getColumnIndex("REPLITEMS"));
							personList.add(REPLITEMS);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Other Order Reasons"))
			{
				// Only the string given to getColumnIndex must match the selected column; the
				// local variable name on the next line plays no part in the lookup.
				c = sampleDB.rawQuery("SELECT OTHERORDERREASONMASTER FROM OTHERORDERREASONMASTERTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String OTHERORDERREASONSMASTER = c.getString(c.getColumnIndex("OTHERORDERREASONMASTER"));
							personList.add(OTHERORDERREASONSMASTER);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Stock Taking"))
			{
				// Unlike the other branches, the table and column names differ in more than the
				// TBL suffix. Both must stay exactly as the database defines them.
				c = sampleDB.rawQuery("SELECT STOCKTAKING FROM NOSTOCKTAKINGTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String STOCKTAKING = c.getString(c.getColumnIndex("STOCKTAKING"));
							personList.add(STOCKTAKING);
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			else if (MapGlobal.sMasterName.equalsIgnoreCase("Last Update No"))
			{
				c = sampleDB.rawQuery("SELECT LASTUPDTNO FROM LASTUPDTNOTBL", null);
				if (c != null ) {
					if  (c.moveToFirst()) {
						do {
							String LASTUPDTNO = c.getString(c.getColumnIndex("LASTUPDTNO"));
							personList.add(LASTUPDTNO);
							
						}while (c.moveToNext());
					}
				}
				c.close();				
			}
			
			// Reached only if no query threw. It binds the collected strings one per row, using
			// the platform's single-text-view item layout.
			setListAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, personList));
		}
		catch (SQLiteException se )
		{
			// A missing table or an unopenable database lands here. The adapter is then never set,
			// so the screen shows no rows.
			Log.e(getClass().getSimpleName(), "Could not create or Open the database");
		} finally {
			// Runs on both success and failure, so the database handle is never left open after
			// onCreate.
			if (sampleDB != null)
				sampleDB.close();
			
		}
		
	}
	
	/**
	 * Dispatches on the clicked view's id, so views with any other id do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btBackCts:

			// The action string must match an intent filter declared for the masters list screen.
			// finish() then removes this screen, so pressing Back there does not return here.
			startActivity(new Intent("com.example.mapro.MastersList"));
			finish();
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
