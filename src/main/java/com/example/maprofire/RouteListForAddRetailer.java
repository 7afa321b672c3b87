/*
 * Lists every route of the current cluster and acts on the one tapped. Route names from the
 * CLUSTROUTESTBL table entry and a code list derived from them are kept on the shared MaproGlobal
 * object. The two lists are kept index-aligned, because a tapped position reads both. With
 * bAddRetailer set, the chosen route is stored and the retailer entry screen opens. Otherwise the
 * route's not-yet-ordered retailers are turned into parallel arrays on the global object for the
 * ADDORetailer screen.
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

public class RouteListForAddRetailer extends ListActivity  {

	int listIndex =0;
	int selectedIndex;
	/**
	 * Reused per retailer row in onListItemClick; the lookup methods use a local of the same name
	 * that hides it.
	 */
	String[] sTempA = {""};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routelistaddretailer);
		MaproGlobal gb = (MaproGlobal) getApplicationContext();
		gb.updateActivityLog("RouteListForAddRetailer");
       	 
		try
		{
			String tmpStr;
			tmpStr=gb.GetContentsGenTable("CLUSTROUTESTBL");
			// Without a "~" in the stored string the lists are not rebuilt, and whatever the
			// global object already holds is displayed.
			if (tmpStr.indexOf("~")>=0)
			{
				gb.arrRoutesForAddRetailer = gb.splitToArrayList(tmpStr,"~");
				gb.arrRouteCodesForAddRetailer = gb.SplitReplaceArrayList(gb.arrRoutesForAddRetailer, "|", 1, 0);
			}
			
			// Unlike the other-route list, no route is removed here, so the current route can also
			// be picked.
			ListAdapter adapter = new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1, R.id.image1, gb.arrRoutesForAddRetailer);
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
		// Back goes to MenuListAdv in take-order mode and to PendingOrderedNORetsTab otherwise,
		// closing this screen.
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
			// The name and code are read at the same position, which relies on the two lists being
			// built together in onCreate.
			gb.gSelectedRouteForAddRetailer=gb.arrRoutesForAddRetailer.get(selectedIndex);
			gb.gSelectedRouteCodeForAddRetailer=gb.arrRouteCodesForAddRetailer.get(selectedIndex);
			startActivity(new Intent("com.example.mapro.RetailerEntry"));
			finish();
		}else{
			// Prior results are cleared before loading, so a failed load leaves these arrays null
			// rather than holding another route's data.
			gb.arrRetsOfSelRoute=null;
			gb.arrRetCodesOfSelRoute=null;
			gb.arrRetPPsOfSelRoute=null;
			gb.arrDisplayRetsOfSelRoute=null;
			
			gb.SelRetNames = new Vector<String>();
			gb.SelRetCodes = new Vector<String>();
			gb.SelRetPricePoint = new Vector<String>();
			gb.SelRetNamesToDisplay = new Vector<String>();
			
			gb.gOtherRouteName = gb.arrRoutesForAddRetailer.get(position);
			gb.gOtherRouteCode = gb.arrRouteCodesForAddRetailer.get(position);
			
			// The route code selects the storage keys, e.g. code R12 reads "routeR12" for
			// retailers and "addrR12" for addresses.
			gb.sClusterRetailers=gb.GetContentsGenTable("route" + gb.gOtherRouteCode);
			String sClustAddress = gb.GetContentsGenTable("addr" + gb.gOtherRouteCode);
			
			String retInfoArray[] = null;
			try
			{
				retInfoArray = gb.ArrayFromString(gb.sClusterRetailers);
			}
			catch (Exception e) 
			{
			}
			
			String retAddressArray[] = null;
			try
			{
				// Address and retailer rows are matched purely by position, so both entries must
				// list retailers in the same order.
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
					if (retInfoArray[i].indexOf ("#") > 0){

						// skip retailers that have already been ordered
						if (!RetailerExistsInOrderedRetailers(gb.split(retInfoArray[i], "#")[0])){

							try{sTemp += retInfoArray[i] +    "~";} catch (Exception e){sTemp += "~"; }
	
							// An address missing at index i still adds an empty "~" slot, keeping
							// the two joined strings aligned.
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
							// Fields 0, 1 and 13 feed the code, name and price-point vectors; the
							// display entry joins fields 1, 3, 2 and 9 as "f1#f3/f2#f9".
							sTempA = gb.split(gb.arrRetInfoOfSelRoute[i] ,"#");

							gb.SelRetNames.addElement(sTempA[1]);
							gb.SelRetCodes.addElement(sTempA[0]);
							gb.SelRetPricePoint.addElement(sTempA[13]);
							gb.SelRetNamesToDisplay.addElement(sTempA[1] + "#"+sTempA[3].toString() + "/" + sTempA[2].toString() + "#" + 
									sTempA[9]); 
							
						}
						gb.arrRetsOfSelRoute=gb.CreateArrayFromVector(gb.SelRetNames);
						gb.arrRetCodesOfSelRoute=gb.CreateArrayFromVector(gb.SelRetCodes);
						gb.arrRetPPsOfSelRoute=gb.CreateArrayFromVector(gb.SelRetPricePoint);
						gb.arrDisplayRetsOfSelRoute=gb.CreateArrayFromVector(gb.SelRetNamesToDisplay);				
					}
				}
				// Runs only if the whole block completes; an exception above is logged and the
				// user stays on this list.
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
		// Finishing on pause means every return here goes through onCreate and rereads
		// CLUSTROUTESTBL.
		finish();

	}
	
	/**
	 * Scans OrderedRetailerTBL for a row whose first "#" field equals retailerID exactly, stopping
	 * at the first hit; an empty table gives false at once.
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
	 * Identical scan against NoOrderRetailerTBL, returning true when retailerID appears there.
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
