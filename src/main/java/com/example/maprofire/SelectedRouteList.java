/*
 * Shows the current route as a single list row and offers load, change-route and back actions from
 * the options menu, keeping all state in the shared MaproGlobal application object and its stored
 * tables. On creation it refreshes the ordered and no-order retailer lists. Loading a route is
 * refused once any ordered or no-order entry exists. Otherwise it stores the route, requests it
 * from the server, writes the route's unserved retailers to the pending table and refills the
 * retailer arrays. A row tap only records the index that the load action reads later.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.ArrayList;

public class SelectedRouteList  extends ListActivity {

	/**
	 * Index of the last tapped row, 0 until a tap; load reads arrRouteSearch and
	 * arrRouteSearchCode at this index, so it must be in range for both.
	 */
	int selection_position = 0;
	
    AlertDialog alertDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selroutelist);
        
        // These lists must be current before a load, because the filter below checks each retailer
        // against them.
        MaproGlobal mapro = (MaproGlobal) getApplicationContext( );
		mapro.arrOrderedRetailers = mapro.GetOrdereredRetailers();
		mapro.arrNoOrderedRetailers = mapro.GetNOOrdereredRetailers();
        
		ArrayList<String> clist = new ArrayList<String>();
		
		// The adapter always holds this one row, so a tap can only set selection_position to 0.
		clist.add(mapro.sRoute);
		ListAdapter rAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,clist);
		
		setListAdapter(rAdapter);

        
    }
    
    @Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		selection_position = position;
	}
    
    public boolean onCreateOptionsMenu(Menu menu) {
    	    getMenuInflater().inflate(R.menu.selectedroutelistmenu, menu);
    	    return true;
       	}
    
    /**
     * Delegates to MaproGlobal.getList with the given function name; load uses "GetRouteList".
     */
    public String[] readDB(String sFunName) {
		MaproGlobal mapro = (MaproGlobal) getApplicationContext( );
		return mapro.getList(sFunName);
	}
    
   
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		MaproGlobal mapro = (MaproGlobal) getApplicationContext( );
		
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.routeload:
			
			 
			// Both lists are read at selection_position below, so they must stay in step.
			mapro.arrRouteSearch = mapro.CreateArrayListFromArray(readDB("GetRouteList"));
		    mapro.arrRouteSearchCode = mapro.SplitReplaceArrayList(mapro.arrRouteSearch, "|", 1,0);
	
			// Checked before any route state is written, so a refused load changes nothing.
			if(OrdersGivenForSelectedRoute()){
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Cannot change the route ");
				alertDialog.setMessage("Already placed one or more order(s) on current route.");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
				return true;
				
			}
		    
			// Only the first load sets gRouteCode; later loads keep the stored code and replace
			// just the name. STOREROUTE holds "code:name", e.g. code 12 and name North give
			// "12:North".
			if (mapro.gRouteCode == null){
				mapro.gRouteCode = mapro.arrRouteSearchCode.get(selection_position);
				mapro.sRoute = mapro.arrRouteSearch.get(selection_position);
				mapro.InitTableWithThis("STOREROUTE", mapro.gRouteCode + ":" + mapro.sRoute);
			}
			else{
				mapro.sRoute = mapro.arrRouteSearch.get(selection_position);
				mapro.InitTableWithThis("STOREROUTE", mapro.gRouteCode + ":" + mapro.sRoute);
			}	

			mapro.sUrl = mapro.SetDefaultRouteURL 
					+ "&uid=" + mapro.sUserId 
					+ "&pwd=" + mapro.sPwd 
					+ "&routeid=" + mapro.gRouteCode;

			// The response is only logged; the route's retailers and addresses are then read from
			// the tables named "route" and "addr" plus the route code.
			String sAccessResp = mapro.GetURLOutput(mapro.sUrl);
			Log.i("Resp got = ",sAccessResp);
			
			mapro.sClusterRetailers = mapro.GetContentsGenTable("route" + mapro.gRouteCode);

			try
			{   
				String[] sarrClusterRetailers = mapro.ArrayFromString(mapro.sClusterRetailers);

				String [] skuLine = {""};
				String sNewRoute = "";
				
				// Keep retailers that have neither an order nor a no-order entry;
				// with modern trade options only those flagged "Y" in field 39
				for(String action: sarrClusterRetailers) {
					// indexOf greater than 0 skips lines with no "#" and lines starting with "#".
					// Field 0 is the retailer id. Kept lines are joined with a trailing "~", so
					// two kept lines A and B give "A~B~".
					if (action.indexOf("#") > 0){

						String[] sarrLineValues = mapro.split(action, "#");
							
						if (!mapro.RetailerExistsInOrderedRetailers(sarrLineValues[0])){
							if (!mapro.RetailerExistsInNOOrderedRetailers(sarrLineValues[0])){
								if(mapro.bModernTradeOptionsForSP){
									
									
									String[] sarrLine = mapro.split(action, "#");
									
									if (sarrLine[39].trim().equalsIgnoreCase("Y")){
										sNewRoute = sNewRoute + action + "~";
									}
								}
								else{
									
									sNewRoute = sNewRoute + action + "~";
								}
							}
						}
					}
				}

				mapro.InitTableWithThis("PendingRetailerTBL", sNewRoute);

				String sClusterStoreRetailers = mapro.GetContentsGenTable("addr" + mapro.gRouteCode);
				mapro.InitTableWithThis("RetAddrStoreTBL",sClusterStoreRetailers);
					
			}
			catch(Exception e)
			{
				// Any failure above, including a kept line with fewer than 40 fields under modern
				// trade options, stores the unfiltered retailer list as pending, and the address
				// table is not copied.
				mapro.InitTableWithThis("PendingRetailerTBL", mapro.sClusterRetailers);	
			}

			// Refilled after the tables are written so the arrays match the new pending, ordered
			// and no-order tables.
			mapro.FillRetailerArray();
			mapro.FillORetailerArray();
			mapro.FillNORetailerArray();


			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Retailers have been added to RouteList...");
			// The screen changes only after the user presses OK.
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent("com.example.mapro.MenuListAdv");
					startActivity(i);
					finish();
				}
			});
			alertDialog.show();

			return true;

		case R.id.selrouteback:
			DoThisOnBackButtonClick();
			return true;
			
		case R.id.routechange:
			
			// Unlike the load action, pressing OK here also leaves for the menu screen.
			if(OrdersGivenForSelectedRoute()){
				try{
					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Cannot change the route ");
					alertDialog.setMessage("Already placed one or more order(s) on current route.");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent("com.example.mapro.MenuListAdv");
							startActivity(i);
							finish();
						}
					});
					alertDialog.show();
					return true;
				}
				catch (Exception e){
					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Cannot change the route ");
					alertDialog.setMessage("Already placed one or more order(s) on current route.");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent("com.example.mapro.MenuListAdv");
							startActivity(i);
							finish();
						}
					});
					alertDialog.show();
					return true;
				}
				
				
			}
			
			
			mapro.sRouteList = mapro.GetContentsGenTable("CLUSTROUTESTBL");
			
			// A list without "~" ends the action with no dialog, staying on this screen.
			if(mapro.sRouteList.indexOf("~")>=0){
				mapro.arrRouteSearch = mapro.splitToArrayList(mapro.sRouteList, "~");
			    mapro.arrRouteSearchCode = mapro.SplitReplaceArrayList(mapro.arrRouteSearch, "|", 1,0);
			    // Set before RouteList starts, together with the rebuilt route and code lists.
			    mapro.bChangeRouteIsSelected = true;
			}
			else{
				return true;
			}
			
			Intent i = new Intent("com.example.mapro.RouteList");
			startActivity(i);
			finish();

			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    
    /**
     * Checks the ordered table first and the no-order table only when the ordered one is blank
     * after trimming. Non-blank content is parsed into arrORetailerInfo or arrNORetailerInfo as a
     * side effect, and the method then returns true. Returns false when both tables are blank.
     */
    public boolean OrdersGivenForSelectedRoute(){
    	
    	String sOrderedRetailers = null;
		String sNOrderedRetailers = null;
		MaproGlobal mapro = (MaproGlobal) getApplicationContext( );
		

		sOrderedRetailers = mapro.GetContentsGenTable("OrderedRetailerTBL");
		sNOrderedRetailers = mapro.GetContentsGenTable("NoOrderRetailerTBL");
		
		if (!sOrderedRetailers.trim().equals("") && !sOrderedRetailers.trim().equals(null)){
			mapro.arrORetailerInfo = mapro.ArrayFromString(sOrderedRetailers);		
			if (mapro.arrORetailerInfo != null || mapro.arrORetailerInfo.length > 0){
				return true;
			}
		}
		else if(!sNOrderedRetailers.trim().equals("") && !sNOrderedRetailers.trim().equals(null)){
			mapro.arrNORetailerInfo = mapro.ArrayFromString(sNOrderedRetailers);
			if (mapro.arrNORetailerInfo != null || mapro.arrNORetailerInfo.length > 0){
				return true;
			}
		}
		
		return false;

    }
    
    
    public void onBackPressed() {
    	   DoThisOnBackButtonClick();
    	}
    
    /**
     * Shared by the back key and the back menu item; finish removes this screen so returning from
     * the menu does not land here.
     */
    public void DoThisOnBackButtonClick(){
    	Intent i = new Intent("com.example.mapro.MenuListAdv");
    	startActivity(i);
    	finish();
    	return;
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
