/*
 * Lets the user pick or type a scheme name from appState.arrAppSchemes and checks it, ignoring
 * case, against that list. An exact match stores its position in searchIndex, sets Search and
 * jumps to the SchsPoDetsTab screen. Choosing a suggestion and the search menu entry run identical
 * checks through SearchForGivenTextInArray, and empty text or no match only shows a dialog. Back,
 * from the key or the menu, returns to SchsPoDetsTab and finishes this activity.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.field.connekt.R;

import java.util.ArrayList;

public class SearchScheme extends Activity implements TextWatcher{

	String search_scheme = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchscheme);
		
		appState.updateActivityLog("SearchScheme");
		
		// An empty scheme list shows a dialog, but setup continues behind it; only OK navigates
		// away to SchsPoDetsTab.
		if (appState.arrAppSchemes.size() <= 0) {
			AlertDialog alert = new AlertDialog.Builder(SearchScheme.this)
					.create();
			alert.setTitle("No schemes ..");
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SearchScheme.this.startActivity(new Intent(
							"com.example.mapro.SchsPoDetsTab"));
					SearchScheme.this.finish();
				}
			});
			alert.show();
		}
		
		final AutoCompleteTextView schName = (AutoCompleteTextView)  findViewById(R.id.txtSchName);
		
		// The TextWatcher callbacks are empty, so suggestion filtering comes from the adapter
		// alone.
		schName.addTextChangedListener(this);
		
		// The adapter and every search read appState.arrAppSchemes, so a found position matches
		// the order of the suggestion list.
		ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,appState.arrAppSchemes);
		schName.setAdapter(adapter);
		
		
		schName.setOnItemClickListener(new AdapterView.OnItemClickListener () {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// Writes the chosen suggestion into the field and reads it back, so the search text
			// equals the suggestion.
			String temp = parent.getItemAtPosition(position).toString();
			
			schName.setText(temp);
			
			MaproGlobal appState = ((MaproGlobal) getApplicationContext());
			
			AutoCompleteTextView searchSchName = (AutoCompleteTextView)  findViewById(R.id.txtSchName);
			
			String search_string = searchSchName.getText().toString();
			
			if (search_string.equalsIgnoreCase("")) {

				AlertDialog alert = new AlertDialog.Builder(SearchScheme.this).create();
				alert.setTitle("Specify Search String ..");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Showing Alert Message
				alert.show();
			} else {
				// On a match searchIndex already holds the list position; for example, "Diwali" in
				// ["Summer","Diwali"] gives 1. Search is set to true only on this path.
				if (SearchForGivenTextInArray(appState.arrAppSchemes, search_string)) {
					appState.Search = true;
					
					SearchScheme.this.startActivity(new Intent(
							"com.example.mapro.SchsPoDetsTab"));
					SearchScheme.this.finish();
				} else {
					AlertDialog alert = new AlertDialog.Builder(SearchScheme.this).create();
					alert.setTitle("Not Found !!!");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// Showing Alert Message
					alert.show();
				}
			}
		}
		});
		
		
		}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.searchschmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		// Handle item selection
		switch (item.getItemId()) {
		
		// Searches the typed text directly, so trailing spaces or partial names fail the exact
		// comparison and show Not Found.
		case R.id.searchscheme:
			
			AutoCompleteTextView searchSchName = (AutoCompleteTextView)  findViewById(R.id.txtSchName);
			
			String search_string = searchSchName.getText().toString();
			
			if (search_string.equalsIgnoreCase("")) {

				AlertDialog alert = new AlertDialog.Builder(SearchScheme.this).create();
				alert.setTitle("Specify Search String ..");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Showing Alert Message
				alert.show();
			} else {
				if (SearchForGivenTextInArray(appState.arrAppSchemes, search_string)) {
					appState.Search = true;
					
					startActivity(new Intent(
							"com.example.mapro.SchsPoDetsTab"));
					SearchScheme.this.finish();
				} else {
					AlertDialog alert = new AlertDialog.Builder(SearchScheme.this).create();
					alert.setTitle("Not Found !!!");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// Showing Alert Message
					alert.show();
				}
			}
			
			
			return true;
		case R.id.serchschback:
			DoThisOnBackButtonClick();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Walks the list from index 0 and stops at the first element equal to search_string ignoring
	 * case, storing its index in appState.searchIndex. With no hit it returns false and leaves
	 * searchIndex as it was; the logging does not change the outcome.
	 */
	public boolean SearchForGivenTextInArray(ArrayList <String> arrayList, String search_string) {
		
		boolean bSearchResult = false;
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		int arrLength = arrayList.size();
		
		if (arrLength > 0) {
			Log.i("First Element", arrayList.get(0).toString());
		}
		Log.i("Search String", search_string);
		
		for (int i = 0; i < arrLength; i++) {
			
			Log.i("", "Entered for loop");
			
			Log.i("Scheme Name :" , arrayList.get(i).toString());
			
			String strSchName = arrayList.get(i).toString();
			

			if (search_string.toString().equalsIgnoreCase(strSchName)) {
				Log.i("", "Entered if loop");
				Log.i("Ret Name :" , arrayList.get(i).toString());
				appState.searchIndex = i;
				bSearchResult = true;
				return bSearchResult;
			}
		}
		return bSearchResult;
	}
	
	@Override
	public void onBackPressed() {

		DoThisOnBackButtonClick();
	}
	
	/**
	 * Returns to SchsPoDetsTab through its action string and finishes this activity; both the back
	 * key and the back menu item use it.
	 */
	public void DoThisOnBackButtonClick() {

		SearchScheme.this.startActivity(new Intent(
		"com.example.mapro.SchsPoDetsTab"));
		SearchScheme.this.finish();
	}
}
