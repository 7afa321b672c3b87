/*
 * Lets the user pick a route to take orders on, then loads that route's pending retailers into
 * shared tables and moves on to the MenuListAdv screen. onCreate refreshes the ordered and
 * no-order retailer lists on the shared MaproGlobal application object. It merges fantom routes
 * from the FANTOMROUTES table into the parallel route name and code lists, then either selects a
 * lone route automatically or lists them all. Every exit, including Back and the empty-route
 * dialog, starts MenuListAdv and finishes this activity.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.field.connekt.R;

import java.util.ArrayList;

public class TakeOrderRouteList extends ListActivity {

	int iSelInd;
	AlertDialog alertDialog;
	/**
	 * Fantom route entries split from FANTOMROUTES, with their codes kept at the same indexes;
	 * both stay null until that table holds a '~'.
	 */
	ArrayList<String> arrFRoutes=null;
		ArrayList<String> arrFRouteCodes=null;
		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.takeorderroutelist);
			MaproGlobal MPG = (MaproGlobal) getApplicationContext();
			MPG.updateActivityLog("TakeOrderRouteList");
			MPG.arrOrderedRetailers = MPG.GetOrdereredRetailers(); // arrOrderedRetailers holds the retailer ids which already got an order
			// Both lists are loaded before any route is chosen, because the retailer filter below
			// checks them to skip retailers that have already been handled.
			MPG.arrNoOrderedRetailers = MPG.GetNOOrdereredRetailers();
			
			 String sFRoutes ="";
				
				try
				{
					sFRoutes = MPG.GetContentsGenTable("FANTOMROUTES");
					// Without a '~' the table is not split and arrFRouteCodes stays null, so the
					// size check below throws into the empty catch and no fantom routes are
					// merged.
					if ( sFRoutes.indexOf("~") >= 0 )
					{
						arrFRoutes = MPG.splitToArrayList(sFRoutes,"~");
						arrFRouteCodes = MPG.SplitReplaceArrayList(arrFRoutes, "|", 1, 0);
					}
					
					
					if ( arrFRouteCodes.size() > 0 )
					{
				
					// Relies on arrFRoutes and arrFRouteCodes being index-aligned. A fantom route
					// is added to both shared lists only when its code is not already there, so
					// reopening this screen does not duplicate it.
					for ( int i = 0 ; i < arrFRouteCodes.size() ; i ++)
					{
					if(!RouteExistsInarrTORouteSearch(arrFRouteCodes.get(i)))
					{	
						MPG.arrTORouteSearch.add(arrFRoutes.get(i).toString());
						MPG.arrTORouteSearchCode.add(arrFRouteCodes.get(i).toString());
					}
					}
					}
					
				}catch(Exception e)
				{
					
				}
			
			// only one route: no need to show the list, take it directly
			if (MPG.arrTORouteSearch.size() == 1)
			{
				int position = 0;
				iSelInd = position;
				Log.i("Item at position : " , position + "");
				
				// A route's retailers are stored in the general table under 'route' plus the code,
				// so code 12 reads 'route12'; a blank value leads to the Sync Masters dialog
				// instead.
				MPG.sClusterRetailers = MPG.GetContentsGenTable( "route"+ MPG.arrTORouteSearchCode.get(position));
				if (!MPG.sClusterRetailers.trim().equals(""))
				{
					String RetArray[] = MPG.ArrayFromString(MPG.sClusterRetailers);
				    String[] sOrdered ={""};
					String sPRets = "";
				    for ( String ThisRetailer:RetArray )
				    {
				    	// Only entries with a '#' after the first character are considered, and
				    	// field 0 is the retailer id checked against the ordered and no-order
				    	// lists.
				    	if ( ThisRetailer.indexOf("#") > 0 )
				    	{
			    			String[] sRetInfo = MPG.split(ThisRetailer,"#");
			    			
			    			if ( MPG.RetailerExistsInOrderedRetailers(sRetInfo[0]) || MPG.RetailerExistsInNOOrderedRetailers(sRetInfo[0]) )
			    				continue; // already done -- skip
			    			else
			    			{
			    				
			    				if (MPG.bModernTradeOptionsForSP) {
				    				String[] spliRet = MPG.split(ThisRetailer, "#");

				    				// With the modern-trade flag on, a retailer is kept only when
				    				// its field 39 is 'Y', so each such entry needs at least 40
				    				// '#'-separated fields.
				    				if( spliRet[39].trim().equalsIgnoreCase("Y") ){
				    					// Kept retailers are joined with a trailing '~', as in
				    					// 'A#..~B#..~'; if none are kept, the pending table is
				    					// stored as an empty string.
				    					sPRets += ThisRetailer+"~";
				    				}
				    				
			    				}else{
				    				
				    				sPRets += ThisRetailer+"~";
				    			
			    				}
							}
				    	}
				    	
				    }
				    
				    MPG.InitTableWithThis("PendingRetailerTBL", sPRets);
				    String sAddrStore = MPG.GetContentsGenTable( "addr"+ MPG.gRouteCode);
					MPG.InitTableWithThis("RetAddrStoreTBL", sAddrStore);
					MPG.FillRetailerArray();
					MPG.FillORetailerArray();
					MPG.FillNORetailerArray();
					
					Toast.makeText
					(TakeOrderRouteList.this, "Retailers have been added to Route List... ", Toast.LENGTH_LONG).show();
					
					// Finishing after starting MenuListAdv removes this list from the back stack,
					// so Back from the menu does not return here.
					startActivity(new Intent("com.example.mapro.MenuListAdv"));
				    finish();
				}
				else
				{
					// The dialog's OK button also goes to MenuListAdv, so an empty route never
					// leaves the user on this screen.
					alertDialog = new AlertDialog.Builder(TakeOrderRouteList.this).create();
				     alertDialog.setTitle("Retailers were not found for this route ");
				     alertDialog.setMessage("Sync Masters First");
				     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent("com.example.mapro.MenuListAdv"));
							    finish();
								
							}
				     		});
				     alertDialog.show();
				}
				
			}
			else
			{    
				  
		          try {
		        	   
		        	  int rows = MPG.arrTORouteSearch.size();
		  			  // Rows show the names from arrTORouteSearch, and the same position is used
		  			  // to look up the code in arrTORouteSearchCode for the row colour.
		  			  setListAdapter(new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1, R.id.image1,
		  			MPG.arrTORouteSearch)
		  			  {
		  			    @Override
		  			    public View getView(int position, View convertView, ViewGroup parent)
		  			    {
		  			        // The background is set on both branches because list rows are
		  			        // recycled; setting it only for fantom rows would leave grey on reused
		  			        // views.
		  			        View view = super.getView(position, convertView, parent);
		  			        
		  			        MaproGlobal MPG = (MaproGlobal) TakeOrderRouteList.this.getApplicationContext();
		  			        
		  			       
		  			        // fantom routes are shown on a grey background
		  			        if(RouteIsFantom(MPG.arrTORouteSearchCode.get(position)))
		  			        {
		  			        	view.setBackgroundColor(Color.LTGRAY);
		  			        }
		  			        else
		  			        	view.setBackgroundColor(Color.WHITE);
		  			           
		  			           
		  			        return view;
		  			    }
		  			});
		        	    
		          } catch (SQLiteException e) {
		              Log.e(getClass().getSimpleName(), "Route List... Could not create or Open the database");
		          } 
			}
		
		}
		/**
		 * Linear scan of the shared route codes. It trims the stored codes but not the argument,
		 * and returns false when the list is empty.
		 */
		public boolean RouteExistsInarrTORouteSearch(String sRouteCode)
		{
			boolean bExists = false;
			MaproGlobal MPG = (MaproGlobal) getApplicationContext();
			if ( MPG.arrTORouteSearchCode.size() > 0 )
			{
				for ( int i = 0 ; i < MPG.arrTORouteSearchCode.size() ; i++ )
				{
					if ( MPG.arrTORouteSearchCode.get(i).toString().trim().equals(sRouteCode))
						{bExists = true; break;}
				}
			}
			else
				bExists = false;
			return bExists;
		}
		/**
		 * Reloads the fantom codes when the list is empty. If the list is null, the exception is
		 * caught and false is returned, so the row is drawn white.
		 */
		public boolean RouteIsFantom(String sRoute)
		{
			boolean bIsFantom= false;
			MaproGlobal MPG = (MaproGlobal) getApplicationContext();
			String sFRoutes ="";
			try
			{
				if ( arrFRouteCodes.size() <= 0 )
				{
					sFRoutes = MPG.GetContentsGenTable("FANTOMROUTES");
					if ( sFRoutes.indexOf("~") >= 0 )
					{
						arrFRoutes = MPG.splitToArrayList(sFRoutes,"~");
						arrFRouteCodes = MPG.SplitReplaceArrayList(arrFRoutes, "|", 1, 0);
					}
				}
				int i = 0;
				while(i < arrFRouteCodes.size())
				{
					// Trims the argument but not the stored code, the reverse of
					// RouteExistsInarrTORouteSearch.
					if(sRoute.trim().equals(arrFRouteCodes.get(i).toString()))
					{
					bIsFantom = true;
					break;
					}
					i++;
				}
			}catch(Exception e)
			{}
			return bIsFantom;

		}
		
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			 MaproGlobal MPG = (MaproGlobal) getApplicationContext();
			 iSelInd = position;
			 Log.i("Item at position : " , position + "");
			 // The position indexes both shared lists, so they must stay aligned. STOREROUTE
			 // receives 'code:name', for example '12:North'.
			 MPG.gRouteCode = MPG.arrTORouteSearchCode.get(position);
			 MPG.sRoute = MPG.arrTORouteSearch.get(position);
		 	 MPG.InitTableWithThis("STOREROUTE",MPG.gRouteCode + ":" + MPG.sRoute); 
			 
		   	 // The URL carries the user id, password, route id, date and time, and it is fetched
		   	 // before the route's retailer table is read.
		   	 MPG.sUrl = MPG.SetDefaultRouteURL +"&uid="+MPG.sUserId+"&pwd="+MPG.sPwd+"&routeid="+MPG.gRouteCode+"&date="+MPG.getDate()+"&time="+MPG.getTimeWithSec();
		     MPG.GetURLOutput(MPG.sUrl);
				
				// From here on, the filtering and hand-off repeat the single-route path in
				// onCreate, so a change to one should be made to both.
				MPG.sClusterRetailers = MPG.GetContentsGenTable( "route"+ MPG.gRouteCode);
				if (!MPG.sClusterRetailers.trim().equals(""))
				{
					String RetArray[] = MPG.ArrayFromString(MPG.sClusterRetailers);
				    String[] sOrdered ={""};
					String sPRets = "";
				    for ( String ThisRetailer:RetArray )
				    {
				    	if ( ThisRetailer.indexOf("#") > 0 )
				    	{
			    			String[] sRetInfo = MPG.split(ThisRetailer,"#");
			    			
			    			if ( MPG.RetailerExistsInOrderedRetailers(sRetInfo[0]) || MPG.RetailerExistsInNOOrderedRetailers(sRetInfo[0]) )
			    				continue; // already done -- skip
			    			else
			    			{
			    				
			    				if (MPG.bModernTradeOptionsForSP) {
				    				String[] spliRet = MPG.split(ThisRetailer, "#");

				    				if( spliRet[39].trim().equalsIgnoreCase("Y") ){
				    					sPRets += ThisRetailer+"~";
				    				}
				    				
			    				}else{
				    				
				    				sPRets += ThisRetailer+"~";
				    			
			    				}
							}
				    	}
				    	
				    }
				    
				    MPG.InitTableWithThis("PendingRetailerTBL", sPRets);
				    String sAddrStore = MPG.GetContentsGenTable( "addr"+ MPG.gRouteCode);
					MPG.InitTableWithThis("RetAddrStoreTBL", sAddrStore);
					MPG.FillRetailerArray();
					MPG.FillORetailerArray();
					MPG.FillNORetailerArray();
					
					Toast.makeText
					(TakeOrderRouteList.this, "Retailers have been added to Route List... ", Toast.LENGTH_LONG).show();
					
					startActivity(new Intent("com.example.mapro.MenuListAdv"));
				    finish();
				}
				else
				{
					alertDialog = new AlertDialog.Builder(TakeOrderRouteList.this).create();
				     alertDialog.setTitle("Retailers were not found for this route ");
				     alertDialog.setMessage("Sync Masters First");
				     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent("com.example.mapro.MenuListAdv"));
							    finish();
								
							}
				     		});
				     alertDialog.show();
				}
		}
			@Override
		    public void onBackPressed() {
		         // Back never returns to an earlier screen; it always opens MenuListAdv and
		         // finishes this activity.
		         DoThisOnBackButtonClick();
		    }
		    
		    @Override
		    protected void onResume() {
		        super.onResume();
		    }
		      @Override
		      protected void onPause() {
		        super.onPause();
		      }

		      public void DoThisOnBackButtonClick()
				{
				  startActivity(new Intent("com.example.mapro.MenuListAdv"));
				  finish();
				}
	}
