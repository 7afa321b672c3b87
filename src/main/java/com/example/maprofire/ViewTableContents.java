/*
 * Shows every row of the table named by the shared selectedTable field, and offers a menu item
 * that deletes all rows of that table. Both paths open the "MaproDb" database at version 1 through
 * a helper whose create and upgrade hooks do nothing, so the database and the table must already
 * exist. Back returns to the table list screen.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.field.connekt.R;

public class ViewTableContents extends Activity{

	@Override  
 	public void onCreate(Bundle savedInstanceState) {  
   		super.onCreate(savedInstanceState);  
   		setContentView(R.layout.viewcontents);  
   		MaproGlobal appState = ((MaproGlobal) getApplicationContext());  
   		Log.i("Dsiplaying Contents", "From table "+appState.selectedTable);
   		TextView tableName_tv = (TextView) findViewById(R.id.TableName);
   		TextView contents_tv = (TextView) findViewById(R.id.contents_ofTable);

   		tableName_tv.setText(appState.selectedTable);

   		// Empty hooks mean opening this helper creates no tables and changes no schema.
   		SQLiteOpenHelper helper = new SQLiteOpenHelper(ViewTableContents.this, "MaproDb", null, 1){

   			@Override
    		public void onCreate(SQLiteDatabase db) {
    		}

    		@Override
         	public void onUpgrade(SQLiteDatabase db, int oldVersion,
         			int newVersion) {
         	} 
   		};



   		SQLiteDatabase dbase = helper.getWritableDatabase();
   		// The table name is joined directly into the SQL, so it must be a plain, valid table name.
   		String sSql = "SELECT * FROM " + appState.selectedTable;
   		Cursor cursor = dbase.rawQuery(sSql, null);
   		String outputText = "";
   		try{
   			// For an empty table moveToFirst returns false and the contents view keeps its layout
   			// text.
   			if (cursor.moveToFirst()) {
   				do {

   					// Each row is appended to outputText as one line, with its columns separated
   					// by tabs.
   					for (int i = 0; i < cursor.getColumnCount(); i++) {
   						// A NULL column comes back from getString as null and is appended as
   						// "null"; a row (1, "x") becomes "1\tx\t" followed by a newline.
   						outputText += cursor.getString(i) + "\t";
   					}
   					outputText += "\n";

   				} while (cursor.moveToNext());

   				dbase.close();
   				
   				contents_tv.setText(outputText);
   			}
   		}
   		catch(Exception e){
   			Log.i("Exception", "Error occured : " + e.toString());
   		}
   		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tablecontents_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.retback:
 			 DoThisOnBackButtonClick();
			return true;
		case R.id.delete:
			Delete();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

 	public void DoThisOnBackButtonClick() {
 		startActivity(new Intent("com.example.mapro.ListallTables"));
		finish();

	}
	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}
	
	/**
	 * Removes all rows of the selected table without asking; the text view is not redrawn, so old
	 * contents stay visible until the screen is reopened.
	 */
	public void Delete() {
		MaproGlobal mapro = (MaproGlobal) getApplicationContext();
		SQLiteOpenHelper helper = new SQLiteOpenHelper(ViewTableContents.this, "MaproDb", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {

			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
			}

		};
		SQLiteDatabase dbase = helper.getWritableDatabase();
		String sSql = "DELETE FROM " + mapro.selectedTable;
		dbase.execSQL(sSql);
		dbase.close();
	}
}
