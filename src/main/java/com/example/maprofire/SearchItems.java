/*
 * Lets the user pick or type an item name and checks it, ignoring case, against the app's shared
 * free or purchase item array. On a match it records the position in MaproGlobal and returns to
 * the order form. onCreate chooses the array and sets up an AutoCompleteTextView. Choosing a
 * suggestion runs the same check as the search menu entry: both call SearchForGivenTextInArray,
 * which writes searchIndex before the caller sets Search to true. Empty text or no match only
 * shows a dialog and keeps the screen open, and back, from the key or the menu, opens the order
 * form and finishes this activity.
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

public class SearchItems extends Activity implements TextWatcher {

	
	String search_item = "";
	/**
	 * Array chosen in onCreate; it feeds both the dropdown adapter and every search, so the
	 * suggestions and the matched index refer to the same order.
	 */
	String [] arrAppItems = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchitem);
		
		appState.updateActivityLog("SearchItems");
		
		int arr_len = 0;
		
		// Picks the item source from the global form type: the FREE branch uses arrFreeItems,
		// every other case uses arrPurchaseItems.
		if (appState.sTypeOfItemsShOForm == "FREE"){
			arr_len = appState.arrFreeItems.length;
			arrAppItems = appState.arrFreeItems;
		}
		else {
			arr_len = appState.arrPurchaseItems.length;
			arrAppItems = appState.arrPurchaseItems;
		}
		
		// The empty-array dialog does not stop onCreate, so the field and adapter are still set up
		// behind it; only tapping OK leaves for the order form.
		if (arr_len <= 0) {
			AlertDialog alert = new AlertDialog.Builder(SearchItems.this)
					.create();
			alert.setTitle("No schemes ..");
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SearchItems.this.startActivity(new Intent(
							"com.example.mapro.OrderForm"));
					SearchItems.this.finish();
				}
			});
			alert.show();
		}
		
		
		final AutoCompleteTextView itemName = (AutoCompleteTextView)  findViewById(R.id.txtItemName);
		
		// All three TextWatcher callbacks below are empty, so typing only drives the adapter's own
		// filtering.
		itemName.addTextChangedListener(this);
		
		ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,arrAppItems);
		itemName.setAdapter(adapter);
		
		
		itemName.setOnItemClickListener(new AdapterView.OnItemClickListener () {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// Copies the chosen suggestion into the field and then reads the field back, so the
			// search below sees exactly the suggestion text.
			String temp = parent.getItemAtPosition(position).toString();
			
			itemName.setText(temp);
			
			AutoCompleteTextView searchItemName = (AutoCompleteTextView)  findViewById(R.id.txtItemName);
			
			String search_string = searchItemName.getText().toString();
			
			if (search_string.equalsIgnoreCase("")) {

				AlertDialog alert = new AlertDialog.Builder(SearchItems.this).create();
				alert.setTitle("Specify Search String ..");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Showing Alert Message
				alert.show();
			} else {
				// A match has already stored the array position in appState.searchIndex, and
				// Search is set only on this path; for example, picking "Oil" from {"Soap","Oil"}
				// leaves searchIndex at 1 and Search true.
				if (SearchForGivenTextInArray(arrAppItems, search_string)) {
					MaproGlobal appState = ((MaproGlobal) getApplicationContext());
					appState.Search = true;
					
					SearchItems.this.startActivity(new Intent(
							"com.example.mapro.OrderForm"));
					SearchItems.this.finish();
				} else {
					AlertDialog alert = new AlertDialog.Builder(SearchItems.this).create();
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
		getMenuInflater().inflate(R.menu.searchitemsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		// Handle item selection
		switch (item.getItemId()) {
		
		// The menu search runs the same checks on whatever was typed, which need not be a
		// suggestion; the match ignores case but not extra characters, so "oil" finds "Oil" but
		// "oil " does not.
		case R.id.searchitems:
			
			AutoCompleteTextView searchItemName = (AutoCompleteTextView)  findViewById(R.id.txtItemName);
			
			String search_string = searchItemName.getText().toString();
			
			if (search_string.equalsIgnoreCase("")) {

				AlertDialog alert = new AlertDialog.Builder(SearchItems.this).create();
				alert.setTitle("Specify Search String ..");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Showing Alert Message
				alert.show();
			} else {
				if (SearchForGivenTextInArray(arrAppItems, search_string)) {
					appState.Search = true;
					
					startActivity(new Intent(
							"com.example.mapro.OrderForm"));
					SearchItems.this.finish();
				} else {
					AlertDialog alert = new AlertDialog.Builder(SearchItems.this).create();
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
		case R.id.serchitemsback:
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
	 * Linear scan for the first element equal to search_string, ignoring case. On a hit it writes
	 * that index to appState.searchIndex and returns true at once; otherwise it returns false and
	 * leaves searchIndex unchanged, and duplicate names resolve to the lowest index.
	 */
	public boolean SearchForGivenTextInArray(String [] arrayList, String search_string) {
		
		boolean bSearchResult = false;
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		int arrLength = arrayList.length;
		
		// The log calls here and in the loop only trace the search and do not affect the result.
		if (arrLength > 0) {
			Log.i("First Element", arrayList[0].toString());
		}
		Log.i("Search String", search_string);
		
		for (int i = 0; i < arrLength; i++) {
			
			Log.i("", "Entered for loop");
			
			Log.i("Scheme Name :" , arrayList[i].toString());
			
			String strSchName = arrayList[i].toString();
			

			if (search_string.toString().equalsIgnoreCase(strSchName)) {
				Log.i("", "Entered if loop");
				Log.i("Ret Name :" , arrayList[i].toString());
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
	 * Opens the order form by its action string and finishes this activity so it is not left on
	 * the back stack; both the back key and the back menu item use it.
	 */
	public void DoThisOnBackButtonClick() {

		SearchItems.this.startActivity(new Intent(
		"com.example.mapro.OrderForm"));
		SearchItems.this.finish();
	}
}
