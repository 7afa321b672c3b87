/*
 * Shows the routes of the current cluster, minus the route already being worked, and acts on the
 * one the user taps. Route names come from the CLUSTROUTESTBL entry of the general table, split on
 * "~", and a parallel list of codes is derived from them. Both lists live on the shared
 * MaproGlobal object and must stay index-aligned, because a tapped position indexes both. In
 * add-retailer mode the pick is stored and the retailer entry screen opens. Otherwise the chosen
 * route's retailers, minus those already ordered, become parallel arrays on the global object
 * before the ADDORetailer screen opens.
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
import android.widget.ListAdapter;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.Vector;

public class RouteListForAddOutletOtherRoute extends ListActivity  {

	int listIndex =0;
	/**
	 * Holds the last tapped position, set only in add-retailer mode.
	 */
	int selectedIndex;
	/**
	 * Reused for each retailer row in onListItemClick; the two lookup methods declare a local of
	 * the same name that hides this field.
	 */
	String[] sTempA = {""};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routelistaddretailer);
		MaproGlobal gb = (MaproGlobal) getApplicationContext();
		gb.updateActivityLog("RouteListForAddOutletOtherRoute");
       	 
		try
		{
			String tmpStr;
			tmpStr=gb.GetContentsGenTable("CLUSTROUTESTBL");
			// The route lists are rebuilt only when the stored string contains "~"; otherwise the
			// lists already on the global object are shown as they are.
			if (tmpStr.indexOf("~")>=0)
			{
				gb.arrRoutesForAddOutletOtherRoute = gb.splitToArrayList(tmpStr,"~");
				gb.arrRouteCodesForAddOutletOtherRoute = gb.SplitReplaceArrayList(gb.arrRoutesForAddOutletOtherRoute, "|", 1, 0);
			}

			// leave out the current route
			for(int i=0;i<gb.arrRouteCodesForAddOutletOtherRoute.size();i++)
			{
				// The match is trimmed and case-insensitive against gb.gRouteCode, and the same
				// index is removed from both lists so names and codes stay paired.
				if(gb.arrRouteCodesForAddOutletOtherRoute.get(i).trim().equalsIgnoreCase(gb.gRouteCode))
				{
					gb.arrRouteCodesForAddOutletOtherRoute.remove(i);
					gb.arrRoutesForAddOutletOtherRoute.remove(i);
				}
			}
					
			// The adapter wraps the same list held on the global object, so a position it reports
			// indexes both route lists directly.
			ListAdapter adapter = new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1, R.id.image1, gb.arrRoutesForAddOutletOtherRoute);
			setListAdapter(adapter);
		} 	
		catch (SQLiteException se) 
		{
			Log.e(getClass().getSimpleName(), "Route List... Could not create or Open the database");
		} 
		catch (Exception ee) 
		{    			 
			Log.i("Error Filling Routes",ee.toString());
		}
	}
	// Back key functionality
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick(){
		MaproGlobal gb = (MaproGlobal) getApplicationContext();
		// bTakeOrderMT picks which screen Back returns to; finish() closes this one either way.
		if (gb.bTakeOrderMT){
			startActivity(new Intent("com.example.mapro.MenuListAdv"));
			finish();
		}else{
			startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
			finish();
		}
		
	}

	 

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id)
	{
		MaproGlobal gb = (MaproGlobal) getApplicationContext();
		Log.i(gb.bAddRetailer + "123", "Clicked on some menu");	
		
		if (gb.bAddRetailer){
			selectedIndex=position;
			gb.gSelectedRouteForAddRetailer=gb.arrRoutesForAddOutletOtherRoute.get(selectedIndex);
			gb.gSelectedRouteCodeForAddRetailer=gb.arrRouteCodesForAddOutletOtherRoute.get(selectedIndex);
			startActivity(new Intent("com.example.mapro.RetailerEntry"));
			finish();
		}else{
			// The earlier pick's arrays are nulled and the vectors replaced, so rows from a
			// previous route never mix with this one.
			gb.arrRetsOfSelRoute=null;
			gb.arrRetCodesOfSelRoute=null;
			gb.arrRetPPsOfSelRoute=null;
			gb.arrDisplayRetsOfSelRoute=null;
			
			gb.SelRetNames = new Vector<String>();
			gb.SelRetCodes = new Vector<String>();
			gb.SelRetPricePoint = new Vector<String>();
			gb.SelRetNamesToDisplay = new Vector<String>();
			
			gb.gOtherRouteName = gb.arrRoutesForAddOutletOtherRoute.get(position);
			gb.gOtherRouteCode = gb.arrRouteCodesForAddOutletOtherRoute.get(position);
			
			// Retailer and address rows are stored under keys made by prefixing the route code;
			// for a code of R12 the keys are "routeR12" and "addrR12".
			gb.sClusterRetailers=gb.GetContentsGenTable("route" + gb.gOtherRouteCode);
			String sClustAddress = gb.GetContentsGenTable("addr" + gb.gOtherRouteCode);
			
			String retInfoArray[] = null;
			try
			{
				// A parse failure leaves this array null; the loop below then throws, the outer
				// catch logs it, and no screen is opened.
				retInfoArray = gb.ArrayFromString(gb.sClusterRetailers);
			}
			catch (Exception e) 
			{
			}
			
			String retAddressArray[] = null;
			try
			{
				retAddressArray = gb.ArrayFromString(sClustAddress);
			}
			catch (Exception e1) 
			{
			}

			try 
			{
				String sTemp2 = "";
				String sTemp = "";
				for(int i = 0; i < retInfoArray.length; i++)
				{
					// Only rows with "#" after the first character are used; their field 0 is the
					// retailer ID checked against the ordered table.
					if (retInfoArray[i].indexOf ("#") > 0){

						// skip retailers that have already been ordered
						if (!RetailerExistsInOrderedRetailers(gb.split(retInfoArray[i], "#")[0])){

							// Kept rows and their addresses are appended at the same step, so
							// after filtering address i still belongs to retailer i; a missing
							// address adds an empty "~" slot.
							try{sTemp += retInfoArray[i] +    "~";} catch (Exception e){sTemp += "~"; }
	
							try{sTemp2 += retAddressArray[i] + "~";}catch (Exception e){sTemp2 += "~"; } 
						}			
					}

				}

				gb.arrRetInfoOfSelRoute=gb.split(sTemp,"~");
				gb.arrRetAddrOfSelRoute=gb.split(sTemp2,"~");

				if (gb.arrRetInfoOfSelRoute!=null)
				{
					int n = gb.arrRetInfoOfSelRoute.length;
					Log.i("Length of array::::::"," : "+n);
					if (n>0)
					{
						for (int i=0; i < n; i++)
						{							
							// Field 1 gives the name, field 0 the code and field 13 the price
							// point; the display text is built as "f1#f3/f2#f9".
							sTempA = gb.split(gb.arrRetInfoOfSelRoute[i] ,"#");

							gb.SelRetNames.addElement(sTempA[1]);
							gb.SelRetCodes.addElement(sTempA[0]);
							gb.SelRetPricePoint.addElement(sTempA[13]);
							gb.SelRetNamesToDisplay.addElement(sTempA[1] + "#"+sTempA[3].toString() + "/" + sTempA[2].toString() + "#" + 
									sTempA[9]); 
							
						}
						// Each vector becomes an array in insertion order, so index i refers to
						// the same retailer in all four arrays.
						gb.arrRetsOfSelRoute=gb.CreateArrayFromVector(gb.SelRetNames);
						gb.arrRetCodesOfSelRoute=gb.CreateArrayFromVector(gb.SelRetCodes);
						gb.arrRetPPsOfSelRoute=gb.CreateArrayFromVector(gb.SelRetPricePoint);
						gb.arrDisplayRetsOfSelRoute=gb.CreateArrayFromVector(gb.SelRetNamesToDisplay);				
					}
				}
				// Reached only if every row parsed; any exception above skips navigation and
				// leaves this list on screen.
				startActivity(new Intent("com.example.mapro.ADDORetailer"));
				finish();

			} 
			catch (Exception ee) 
			{    			 
				Log.i("","Error in adding other retailers" + ee.toString());
			} 	
		}
	}  


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.routelistaddretailermenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal gb = (MaproGlobal) getApplicationContext();	
		// Handle item selection
		switch (item.getItemId()) {
		// The menu's back item follows the same path as the hardware Back key.
		case R.id.routeARback:
			DoThisOnBackButtonClick();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Closing on every pause means each return to this screen runs onCreate again, which
		// reloads the route list.
		finish();

	}
	
	/**
	 * Returns true at the first row of OrderedRetailerTBL whose field 0 equals retailerID exactly,
	 * case-sensitive. An empty table returns false without parsing, and rows with no "#" after the
	 * first character are skipped.
	 */
	public boolean RetailerExistsInOrderedRetailers(String retailerID)
	{
		MaproGlobal gb = (MaproGlobal) getApplicationContext();	
		String[] sTempA = {""};
		
		String orderedRetailerTBL = "";
		String[] orderedRetailerStringArray;
		boolean RetailerExistsInOrderedRetailers = false;
		String temp;
		orderedRetailerTBL = gb.GetContentsGenTable("OrderedRetailerTBL");
		
		if (orderedRetailerTBL.equals(""))
		{
			RetailerExistsInOrderedRetailers = false;
			return RetailerExistsInOrderedRetailers;
		}
		
		orderedRetailerStringArray = gb.ArrayFromString(orderedRetailerTBL);
		for(int i = 0; i < orderedRetailerStringArray.length; i++){
			if (orderedRetailerStringArray[i].indexOf ("#") > 0){			
				sTempA = gb.split(orderedRetailerStringArray[i], "#");
				temp=sTempA[0];		
				if(temp.equals(retailerID)){
					RetailerExistsInOrderedRetailers = true;
					break;
				}
		   }
		}
		return RetailerExistsInOrderedRetailers;
	}
	
	/**
	 * Same lookup as RetailerExistsInOrderedRetailers, but against NoOrderRetailerTBL.
	 */
	public boolean RetailerExistsInNOOrderedRetailers(String retailerID)
	{
		MaproGlobal gb = (MaproGlobal) getApplicationContext();	
		String[] sTempA = {""};
		
		String orderedRetailerTBL = "";
		String[] orderedNORetailerStringArray;
		boolean RetailerExistsInOrderedRetailers = false;
		String temp;
		orderedRetailerTBL = gb.GetContentsGenTable("NoOrderRetailerTBL");
		
		if (orderedRetailerTBL.equals(""))
		{
			RetailerExistsInOrderedRetailers = false;
			return RetailerExistsInOrderedRetailers;
		}
		
		orderedNORetailerStringArray = gb.ArrayFromString(orderedRetailerTBL);
		for(int i = 0; i < orderedNORetailerStringArray.length; i++)
		{				
			if (orderedNORetailerStringArray[i].indexOf ("#") > 0)
			{
				sTempA = gb.split(orderedNORetailerStringArray[i], "#");
				temp=sTempA[0];		
				if(temp.equals(retailerID))
				{
					RetailerExistsInOrderedRetailers = true;
					break;
				}
		   }
		}
		return RetailerExistsInOrderedRetailers;
	}

	public void onClick(View v) {
				
		
	}
}
