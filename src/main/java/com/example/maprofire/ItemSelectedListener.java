/*
 * Shows a long toast naming the spinner entry picked, using the adapter item's toString at that
 * position; clearing the selection does nothing.
 */
package com.example.maprofire;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

 public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	// Showing selected spinner item
	Toast.makeText(parent.getContext(), "Item is "+parent.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
 }
 public void onNothingSelected(AdapterView<?> arg0) {
 }

}
