/*
 * Lists the names of the tables in the local MaproDb SQLite database, sorted by name, and opens
 * the table viewer for the one tapped. The chosen name reaches the viewer through the application
 * object's selectedTable field, which is set before the viewer starts. Back returns to the tools
 * screen.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.List;

public class ListallTables extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listalltables);
		 List<String> tables = new ArrayList<String>();
		 // The create and upgrade callbacks are empty, so the database is opened at version 1
		 // without its schema being changed and only tables that already exist are listed.
		 SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(ListallTables.this, "MaproDb", null, 1) {
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
				@Override
				public void onCreate(SQLiteDatabase db) {
				}
			};
			SQLiteDatabase db = dbHelper.getWritableDatabase();
	         // sqlite_master holds one row per schema object, and filtering on type 'table' drops
	         // indexes, views and triggers.
	         String sql="SELECT name FROM sqlite_master WHERE type='table' ORDER BY name";
	         Cursor cursor = db.rawQuery(sql, null);
	         if(cursor.getCount()>0){
	            while(cursor.moveToNext()){
	                String tableName=cursor.getString(0);
	                tables.add(tableName);
	            }}
	         ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
	 				android.R.layout.simple_list_item_1, tables);
	         setListAdapter(adapter);
	        
	}
	@Override
	public void onBackPressed() 
	{
		DoThisOnBackButtonClick();
	}
	public void DoThisOnBackButtonClick()
	{
		Intent NewAct = new Intent("com.example.mapro.ToolsandUpdate");
		startActivity(NewAct);
		finish();
	}
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{
		MaproGlobal mapro=(MaproGlobal) getApplicationContext();
		 String  selectedFromList =(String) (getListView().getItemAtPosition(position));
		 Log.i("Selected Table", selectedFromList);
		 mapro.selectedTable = selectedFromList;
		 Intent NewAct = new Intent("com.example.mapro.ViewTableContents");
			startActivity(NewAct);
			finish();
	 }
	}
