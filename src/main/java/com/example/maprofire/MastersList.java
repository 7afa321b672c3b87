/*
 * Shows a fixed list of sixteen master names. When one is tapped, it records that name in the
 * shared MaproGlobal object and opens MasterCts, which reads the name to pick the table it
 * displays. Each name here must equal, ignoring case, one that MasterCts compares against, or that
 * screen shows an empty list. A back button goes to the main menu through an action-string intent.
 * Both ways of leaving finish this screen.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.ArrayList;

public class MastersList extends ListActivity {
	
	String sUrl = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.masterslist);	
				
		
		// The order here is the on-screen order, and onListItemClick's position indexes into it;
		// position 0 is Sales Person and position 2 is Business Category.
		ArrayList<String> MasterNameList = new ArrayList<String>();
		
		MasterNameList.add("Sales Person");
		MasterNameList.add("Scheme Master");
		MasterNameList.add("Business Category");
		MasterNameList.add("Price Point Index");
		MasterNameList.add("Reporting Authority");
		MasterNameList.add("Scheme Slabs");
		MasterNameList.add("No Order Reasons");
		MasterNameList.add("Route List");
		MasterNameList.add("ER/GR Items");
		MasterNameList.add("Item Category");
		MasterNameList.add("Scheme Info");
		MasterNameList.add("Price Point Schemes");
		MasterNameList.add("Replacement Items");
		MasterNameList.add("Other Order Reasons");
		MasterNameList.add("Stock Taking");
		MasterNameList.add("Last Update No");
		// The adapter holds these Strings directly, which is what lets onListItemClick cast the
		// selected item back to String.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MasterNameList));
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btBackM:

			// Resolved by the action string through the intent filters, not by class. finish()
			// keeps this list off the back stack.
			startActivity(new Intent("com.example.mapro.MenuList"));
			finish();
			break;
		}
	}
	
	@Override
	 public void onListItemClick(ListView parent, View v, int position, long id) {
		 // getting values from selected ListItem
		MaproGlobal MapGlobal = ((MaproGlobal) getApplicationContext());
		// For example, tapping the third row yields "Business Category" here.
		String sListViewSelection = (String) getListView().getItemAtPosition(position);
		Log.i("List Selection Value: ", (String) getListView().getItemAtPosition(position));
		
		// Each branch stores the fixed spelling of the name it matched. Every item in the list
		// matches exactly one branch, so sMasterName is always replaced on a tap.
		if (sListViewSelection.equalsIgnoreCase("Sales Person"))
		{
			MapGlobal.sMasterName = "Sales Person";
		}
		else if (sListViewSelection.equalsIgnoreCase("Scheme Master"))
		{
			MapGlobal.sMasterName = "Scheme Master";
		}
		else if (sListViewSelection.equalsIgnoreCase("Business Category"))
		{
			MapGlobal.sMasterName = "Business Category";
		}
		else if (sListViewSelection.equalsIgnoreCase("Price Point Index"))
		{
			MapGlobal.sMasterName = "Price Point Index";
		}
		else if (sListViewSelection.equalsIgnoreCase("Reporting Authority"))
		{
			MapGlobal.sMasterName = "Reporting Authority";
		}
		else if (sListViewSelection.equalsIgnoreCase("Scheme Slabs"))
		{
			MapGlobal.sMasterName = "Scheme Slabs";
		}
		else if (sListViewSelection.equalsIgnoreCase("No Order Reasons"))
		{
			MapGlobal.sMasterName = "No Order Reasons";
		}
		else if (sListViewSelection.equalsIgnoreCase("Route List"))
		{
			MapGlobal.sMasterName = "Route List";
		}
		else if (sListViewSelection.equalsIgnoreCase("ER/GR Items"))
		{
			MapGlobal.sMasterName = "ER/GR Items";
		}
		else if (sListViewSelection.equalsIgnoreCase("Item Category"))
		{
			MapGlobal.sMasterName = "Item Category";
		}
		
		else if (sListViewSelection.equalsIgnoreCase("Scheme Info"))
		{
			MapGlobal.sMasterName = "Scheme Info";
		}
		else if (sListViewSelection.equalsIgnoreCase("Price Point Schemes"))
		{
			MapGlobal.sMasterName = "Price Point Schemes";
		}
		else if (sListViewSelection.equalsIgnoreCase("Replacement Items"))
		{
			MapGlobal.sMasterName = "Replacement Items";
		}
		else if (sListViewSelection.equalsIgnoreCase("Other Order Reasons"))
		{
			MapGlobal.sMasterName = "Other Order Reasons";
		}
		else if (sListViewSelection.equalsIgnoreCase("Stock Taking"))
		{
			MapGlobal.sMasterName = "Stock Taking";
		}
		else if (sListViewSelection.equalsIgnoreCase("Last Update No"))
		{
			MapGlobal.sMasterName = "Last Update No";
		}
		// Started only after sMasterName is set, because MasterCts reads it in its onCreate.
		// finish() drops this screen, so MasterCts's own back button reopens it afresh.
		startActivity(new Intent("com.example.mapro.MasterCts"));
		finish();
		
	 }
	

}
