/*
 * Lists the salesman's own routes from the FANTOMROUTES table and opens a route's retailers when
 * its row is tapped. The table's "code|name" records are split into two shared lists on the
 * application object, with names shown and codes kept at the same positions. The tapped row
 * therefore picks both sSelFRouteId and sSelFRouteName before RetailersOfFRoute starts. Every way
 * out starts the next screen and finishes this one.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.ArrayList;

/**
 * "Create My Route": the salesman's own (fantom) routes, from FANTOMROUTES ("code|name~..."). A row
 * opens that route's retailers (RetailersOfFRoute); the button adds a route (AddFantomRoute).
 */
public class CreateRoute extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createroute);
		MaproGlobal myApp = (MaproGlobal) getApplicationContext();
		myApp.updateActivityLog("CreateRoute");

		// AddFantomRoute appends to these lists, so they are set even when there is no route yet.
		myApp.arrFantomRoutes = new ArrayList<String>();
		myApp.arrFantomRouteCodes = new ArrayList<String>();
		String sFRoutes = myApp.GetContentsGenTable("FANTOMROUTES");
		// A table with no "~" counts as having no route, and the empty lists set above stay.
		if (sFRoutes.indexOf("~") >= 0) {
			myApp.arrFantomRoutes = myApp.splitToArrayList(sFRoutes, "~");
			// With "|", 1, 0 a record "12|North" leaves "North" in arrFantomRoutes and puts "12"
			// at the same position of the returned code list.
			myApp.arrFantomRouteCodes = myApp.SplitReplaceArrayList(myApp.arrFantomRoutes, "|", 1, 0);
		}
		setListAdapter(new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1, R.id.image1, myApp.arrFantomRoutes));

		((Button) findViewById(R.id.btnAddFRoute)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent("com.example.mapro.AddFantomRoute"));
				finish();
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MaproGlobal myApp = (MaproGlobal) getApplicationContext();
		// position indexes both lists, which SplitReplaceArrayList left in step.
		myApp.sSelFRouteId = myApp.arrFantomRouteCodes.get(position);
		myApp.sSelFRouteName = myApp.arrFantomRoutes.get(position);
		startActivity(new Intent("com.example.mapro.RetailersOfFRoute"));
		finish();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
	}
}
