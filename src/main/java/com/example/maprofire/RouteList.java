/*
 * Lets the user pick a sales route and loads that route's pending retailers into the shared
 * MaproGlobal application state, then moves on to the MenuListAdv activity. onCreate first merges
 * the routes stored under FANTOMROUTES into appState.arrRouteSearch and arrRouteSearchCode, two
 * parallel lists that are always indexed alike. If exactly one route results, it is loaded at
 * once; otherwise the list is shown, with FANTOMROUTES entries shaded grey. Loading a route,
 * whether from onCreate, a list click or the load menu item, does the same steps: it stores the
 * route under STOREROUTE, calls the route URL, filters the "route"+code retailer records into
 * PendingRetailerTBL and rebuilds the retailer arrays.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.field.connekt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RouteList extends ListActivity {
	/**
	 * Index into the parallel route lists: set to 0 when there is a single route, or to the
	 * clicked position. The load menu item reads it, and it stays 0 if nothing was clicked.
	 */
	int iSelInd;
	/**
	 * Whole "~"-separated entries read from FANTOMROUTES. arrFRouteCodes holds the field
	 * SplitReplaceArrayList takes from each entry, in the same order, so index ic matches in both.
	 * Both stay null until FANTOMROUTES contains a "~".
	 */
	ArrayList<String> arrFRoutes= null;
	ArrayList<String> arrFRouteCodes= null;
	AlertDialog alertDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routelist);
		
		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.updateActivityLog("RouteList");
		
		// The ordered and no-order lists are refreshed before any loading, so the filters below
		// leave out retailers that already have a result.
		appState.arrOrderedRetailers=appState.GetOrdereredRetailers();
		appState.arrNoOrderedRetailers=appState.GetNOOrdereredRetailers();		
				
		String s="";
		try
		{
			// If FANTOMROUTES has no "~", arrFRouteCodes stays null and the size check throws. The
			// empty catch absorbs that, so the merge is simply skipped.
			s=appState.GetContentsGenTable("FANTOMROUTES");
			if (s.indexOf("~")>=0)
			{
				arrFRoutes = appState.splitToArrayList(s.toString(),"~");
				arrFRouteCodes = appState.SplitReplaceArrayList(arrFRoutes,"|",1,0);
			}
			if (arrFRouteCodes.size()>0)
			{
				for (int ic=0; ic<arrFRouteCodes.size();ic++)
				{
					// A route is appended to both shared lists at the same time, which keeps name
					// and code aligned. It is appended only when its code is not already present,
					// so reopening this screen does not add it twice.
					if (RouteExistsInarrRouteSearch(arrFRouteCodes.get(ic))==false)
					{
						appState.arrRouteSearch.add(arrFRoutes.get(ic).toString());
						appState.arrRouteSearchCode.add(arrFRouteCodes.get(ic).toString());
					}
				}
			}
					
		}catch (Exception ex){}
		
		// With exactly one route there is nothing to choose, so the route is selected and loaded
		// without showing the list.
		if (appState.arrRouteSearch.size() == 1) {
			iSelInd = 0;

			Log.i("Item at position : ", "" + 0);

			appState.gRouteCode = appState.arrRouteSearchCode.get(0);
			appState.sRoute = appState.arrRouteSearch.get(0);
			// STOREROUTE holds "code:name"; for example, code R12 with name North gives
			// "R12:North".
			appState.InitTableWithThis("STOREROUTE",
					appState.gRouteCode + ":" + appState.sRoute);

			// The query adds the user id, password, route id, and current date and time to
			// SetDefaultRouteURL. The return value of GetURLOutput is not used here.
			appState.sUrl = appState.SetDefaultRouteURL + "&uid=" + appState.sUserId + "&pwd="
					+ appState.sPwd + "&routeid=" + appState.gRouteCode
					+ "&date=" + appState.getDate() + "&time="
					+ appState.getTimeWithSec();
			appState.GetURLOutput(appState.sUrl);
			appState.sClusterRetailers = appState
					.GetContentsGenTable("route"
							+ appState.gRouteCode);
			// A blank retailer string for the route skips the filtering and shows the "Sync
			// Masters First" dialog instead.
			if (!appState.sClusterRetailers.trim().equals("")) {
				
				
				
				String[] stringArray1 = appState
						.ArrayFromString(appState.sClusterRetailers);
				String sClTotal = "";
				String strClString[] = { "" };
				// totalWeeks is the number of retailer records, and that count is also stored in
				// ClusterRetailersCount.
				int totalWeeks = stringArray1.length;
                appState.ClusterRetailersCount=totalWeeks;
				String sPendRetailers = "";
				String sRetailerResp = "";
				boolean bMTradeAdded=true;
				
				for (int i = 0; i < totalWeeks; i++) {	
					
					// Only records with a "#" after the first character are considered; a record
					// that starts with "#" is skipped because indexOf returns 0.
					if (stringArray1[i].indexOf("#")>0)
					{
						bMTradeAdded=true;
						
						String[] retDetails=appState
								.split(stringArray1[i], "#");
						
						
						// The first "#" field is the retailer id. Retailers already in the ordered
						// or no-order lists are not added as pending.
						if ((!(appState.RetailerExistsInOrderedRetailers(retDetails[0])))
								&& (!(appState
										.RetailerExistsInNOOrderedRetailers(retDetails[0]))))	
						{
							// column 39 flags modern-trade retailers
							if (appState.bModernTradeOptionsForSP)
							{
								// With the modern-trade option on, a record is kept only if the
								// field at index 39, trimmed, equals "Y" in any case. With the
								// option off, every remaining record is kept.
								sRetailerResp = appState
										.split(stringArray1[i], "#")[39];
								if (sRetailerResp.trim().equalsIgnoreCase("Y"))
								{
									bMTradeAdded=true;					
								}
								else
								{
									bMTradeAdded=false;
								}
	
							}
							if (bMTradeAdded)
							{
								// Kept records are joined with a trailing "~"; for example,
								// records A and B give "A~B~".
								sPendRetailers += stringArray1[i] + "~";
							}
						}	
					}
				}
				// PendingRetailerTBL is overwritten and becomes an empty string when no record
				// passes. Both tables are written before the three Fill calls run.
				appState.InitTableWithThis("PendingRetailerTBL",
						sPendRetailers);
				sClTotal = appState.GetContentsGenTable("addr"
						+ appState.gRouteCode);
				appState.InitTableWithThis("RetAddrStoreTBL",
						sClTotal);
				appState.FillRetailerArray();				
				appState.FillORetailerArray();				
				appState.FillNORetailerArray();				
				Toast.makeText(this,
						"Retailers have been added to Route List... ",
						Toast.LENGTH_LONG).show();
	
				// finish() removes this screen, so going back from the menu does not return to the
				// route list.
				Intent intent = new Intent("com.example.mapro.MenuListAdv");
				startActivity(intent);
				finish();
	
			} else {
				
				// Here the menu opens only after OK is pressed.
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Retailers were not found for this route ");
				alertDialog.setMessage("Sync Masters First");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent("com.example.mapro.MenuListAdv");
						startActivity(intent);
						finish();
					}
				}); 
				
				alertDialog.show();
			}
		} else {
			 
				 try 
			      {      
					appState.arrRouteSearch.size();
					
					// The adapter shows arrRouteSearch. Each row's shade comes from the code at
					// the same position in arrRouteSearchCode, which relies on the two lists
					// staying aligned.
					setListAdapter(new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1, R.id.image1,appState.arrRouteSearch) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
						      View view = super.getView(position, convertView, parent);
						      final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
						      if( RouteIsFantom(appState.arrRouteSearchCode.get(position))) 
						      {
						         view.setBackgroundColor(Color.LTGRAY);
						      } 
						      else
						      {
						         view.setBackgroundColor(Color.WHITE);
						      }
						      return view;
						   }
					   });				
				
				} catch (SQLiteException se) 
			      {
			            Log.e(getClass().getSimpleName(), "Route List... Could not create or Open the database");
			      }
		}	
	}

	
	/**
	 * Linear scan that compares each stored code, trimmed, with the argument as given (not
	 * trimmed). An empty list returns false.
	 */
	public boolean RouteExistsInarrRouteSearch(String strRouteCode)
	{
		
		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		if ((appState.arrRouteSearchCode.size())>0)
		{
			for (int j=0; j<appState.arrRouteSearchCode.size();j++)
			{
				if((appState.arrRouteSearchCode.get(j).toString()).trim().equals(strRouteCode)==true)
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	
	
	/**
	 * Called for every visible row. When the cached code list is empty, it rereads FANTOMROUTES
	 * and searches that. If the list is null, the exception is caught and the result stays false.
	 */
	public boolean RouteIsFantom(String strRouteCode)
	{
		boolean bIsFantom=false;
		
		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		try 
	      {
		if (arrFRouteCodes.size()<=0)
		{
			 
			 String s=appState.GetContentsGenTable("FANTOMROUTES");
			 if (s.indexOf("~")>=0)
			 {
					arrFRoutes = appState.splitToArrayList(s.toString(),"~");
					arrFRouteCodes = appState.SplitReplaceArrayList(arrFRoutes,"|",1,0);
					for (int j=0; j<arrFRouteCodes.size();j++)
					{
						if (strRouteCode.trim().equals(arrFRouteCodes.get(j).toString())==true)
						{
								bIsFantom=true;
								break;
						}
					}	
			 }
		}
		else
		{
			for (int j=0; j<arrFRouteCodes.size();j++)
			{
				if (strRouteCode.trim().equals(arrFRouteCodes.get(j).toString())==true)
				{
						bIsFantom=true;
						break;
				}
			}	
		}
	      }catch (Exception e){}
		return bIsFantom;
	}
	
	
	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {

		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		// A route already recorded for today is refused. OK only clears STOREROUTE and the route
		// globals, and nothing is loaded.
		if (appState.CheckIfRouteIsSelectedToday(appState.arrRouteSearchCode.get(position))==true)
		{
			 
			 alertDialog = new AlertDialog.Builder(this).create();
			 alertDialog.setTitle("Alert");
			 alertDialog.setMessage("You have collected orders from route "+appState.arrRouteSearch.get(position)+" today. \n Please select another route");
			 alertDialog.setButton("OK", new DialogInterface.OnClickListener()
			 {
			  
			  @Override
			  public void onClick(DialogInterface dialog, int which)
			  {
			   appState.InitTableWithThis("STOREROUTE","");
			   appState.gRouteCode="";
			   appState.sRoute="";
			   

			  } 
			 });
			 alertDialog.show(); 
		}
		else	
		{	
			String sOthWork = appState.GetContentsGenTable("OTHERWORK");
			// On "Leave" the route globals are cleared and no selection is recorded. The retailer
			// loading below still runs, now with an empty route code.
			if (sOthWork.equalsIgnoreCase("Leave"))
			{
				appState.gRouteCode="";
				appState.sRoute="";
				
			}
			else
			{
				
					
					iSelInd = position;
					Log.i("Item at position : ", "" + position);
		
					appState.gRouteCode = appState.arrRouteSearchCode.get(position);
					appState.sRoute = appState.arrRouteSearch.get(position);
					appState.InitTableWithThis("STOREROUTE",
							appState.gRouteCode + ":" + appState.sRoute);
		
					appState.sUrl = appState.SetDefaultRouteURL + "&uid=" + appState.sUserId + "&pwd="
							+ appState.sPwd + "&routeid=" + appState.gRouteCode
							+ "&date=" + appState.getDate() + "&time="
							+ appState.getTimeWithSec();
					appState.GetURLOutput(appState.sUrl);
					// When sMobileDate is blank it is filled with today's date in dd-MM-yyyy form,
					// which also keys the day's table name.
					if (appState.sMobileDate.trim().equals(""))
					{
						Date d = new Date();
						SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
				        appState.sMobileDate = sdf2.format(d);
					}
					
					
					// The day's choices are kept as "date#code~code~". The first choice of a day
					// deletes older TODAYSSELROUTES entries and starts the string, for example
					// "D#R1~"; a later R2 makes it "D#R1~R2~", and a repeat is not appended.
					String sTodaysSelRoutes=appState.GetContentsGenTable("TODAYSSELROUTES"+appState.sMobileDate);
					if (sTodaysSelRoutes.trim().equals(""))
					{
						appState.DeleteAllExistingFiles("TODAYSSELROUTES");  
						appState.InitTableWithThis("TODAYSSELROUTES"+appState.sMobileDate,appState.sMobileDate+"#"+appState.gRouteCode+"~");
					}
					else
					{
						if (appState.CheckIfRouteIsSelectedToday(appState.gRouteCode)==false)
						{		
							appState.InitTableWithThis("TODAYSSELROUTES"+appState.sMobileDate,sTodaysSelRoutes+appState.gRouteCode+"~");
						}	
					}
			}	
					
					

					appState.sClusterRetailers = appState
							.GetContentsGenTable("route"
									+ appState.gRouteCode);
					if (!appState.sClusterRetailers.trim().equals("")) {
						
						
							
							
									
						
						 
						String[] stringArray1 = appState
								.ArrayFromString(appState.sClusterRetailers);
						String sClTotal = "";
						String strClString[] = { "" };
						int totalWeeks = stringArray1.length;
						String sPendRetailers = "";
						String sRetailerResp = "";
						boolean bMTradeAdded=true;
						// Same filter as in onCreate, except that the flag is reset at the start
						// of every record.
						for (int i = 0; i < totalWeeks; i++) {
							bMTradeAdded=true;
							if (stringArray1[i].indexOf("#")>0)
							{
								bMTradeAdded=true;
								String[] retDetails=appState
										.split(stringArray1[i], "#");							
							
								if ((!(appState.RetailerExistsInOrderedRetailers(retDetails[0])))
										&& (!(appState
												.RetailerExistsInNOOrderedRetailers(retDetails[0]))))	
								{
									if (appState.bModernTradeOptionsForSP)
									{
										sRetailerResp = appState
												.split(stringArray1[i], "#")[39];
										if (sRetailerResp.trim().equalsIgnoreCase("Y"))
										{
											bMTradeAdded=true;					
										}
										else
										{
											bMTradeAdded=false;
										}
			
									}
									if (bMTradeAdded)
									{
										sPendRetailers += stringArray1[i] + "~";
									}
								}
							}
						}
						appState.InitTableWithThis("PendingRetailerTBL",
								sPendRetailers);
						sClTotal = appState.GetContentsGenTable("addr"
								+ appState.gRouteCode);
						appState.InitTableWithThis("RetAddrStoreTBL",
								sClTotal);
						appState.FillRetailerArray();				
						appState.FillORetailerArray();				
						appState.FillNORetailerArray();	
						Toast.makeText(this,
								"Retailers have been added to Route List... ",
								Toast.LENGTH_LONG).show();
			
						Intent intent = new Intent("com.example.mapro.MenuListAdv");
						startActivity(intent);
						finish();
			
					} else {
						
						alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setTitle("Retailers were not found for this route ");
						alertDialog.setMessage("Sync Masters First");
						alertDialog.setButton("OK", new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{

								Intent intent = new Intent("com.example.mapro.MenuListAdv");
								startActivity(intent);
								finish();
								
							}
						}); 
						
						alertDialog.show();
					}
			}
			
			
		
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.routelistmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.cmdbackroute: {
			DoThisOnBackButtonClick();
			return true;
		}
		// Loads the route at iSelInd, which is 0 if no row was clicked. This URL has no date or
		// time parameters, and this path records nothing in TODAYSSELROUTES.
		case R.id.cmdloadroute: {
				
			appState.gRouteCode = appState.arrRouteSearchCode.get(iSelInd);
			appState.sRoute = appState.arrRouteSearch.get(iSelInd);
			appState.InitTableWithThis("STOREROUTE",
					appState.gRouteCode + ":" + appState.sRoute);
	
			appState.sUrl = appState.SetDefaultRouteURL + "&uid=" + appState.sUserId + "&pwd="
					+ appState.sPwd + "&routeid=" + appState.gRouteCode;
			appState.GetURLOutput(appState.sUrl);
			appState.sClusterRetailers = appState
					.GetContentsGenTable("route"
							+ appState.gRouteCode);
			if (!appState.sClusterRetailers.trim().equals("")) {
				String[] stringArray1 = appState
						.ArrayFromString(appState.sClusterRetailers);
				String sClTotal = "";
				String strClString[] = { "" };
				int totalWeeks = stringArray1.length;
				String sPendRetailers = "";
				String sRetailerResp = "";
				boolean bMTradeAdded=true;
				for (int i = 0; i < totalWeeks; i++) {
					bMTradeAdded=true;
					if (stringArray1[i].indexOf("#")>0)
					{
						bMTradeAdded=true;
						String[] retDetails=appState
								.split(stringArray1[i], "#");							
				
						if ((!(appState.RetailerExistsInOrderedRetailers(retDetails[0])))
								&& (!(appState
										.RetailerExistsInNOOrderedRetailers(retDetails[0]))))	
						{		
							
							if (appState.bModernTradeOptionsForSP)
							{
								sRetailerResp = appState
										.split(stringArray1[i], "#")[39];
								if (sRetailerResp.trim().equalsIgnoreCase("Y"))
								{
									bMTradeAdded=true;					
								}
								else
								{
									bMTradeAdded=false;
								}
	
							}
							if (bMTradeAdded)
							{
								sPendRetailers += stringArray1[i] + "~";
							}
						}	
					}	
				}
				appState.InitTableWithThis("PendingRetailerTBL",
						sPendRetailers);
				sClTotal = appState.GetContentsGenTable("addr"
						+ appState.gRouteCode);
				appState.InitTableWithThis("RetAddrStoreTBL",
						sClTotal);
				appState.FillRetailerArray();				
				appState.FillORetailerArray();				
				appState.FillNORetailerArray();	
				// Unlike the other load paths, success is shown in a dialog rather than a toast,
				// and the menu opens only after OK is pressed.
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Retailers have been added to Route List... ");
				
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{

						Intent intent = new Intent("com.example.mapro.MenuListAdv");
						startActivity(intent);
						finish();
						
					}
				}); 
				
				alertDialog.show();
			} else {
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Retailers were not found for this route ");
				alertDialog.setMessage("Sync Masters First");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{

						Intent intent = new Intent("com.example.mapro.MenuListAdv");
						startActivity(intent);
						finish();
						
					}
				}); 
				
				alertDialog.show();
			}

			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	
	@Override
	public void onBackPressed() {
		
		DoThisOnBackButtonClick();
		
	}
	
	/**
	 * Shared by the back menu item and the system back key. Both open MenuListAdv and close this
	 * screen.
	 */
	public void DoThisOnBackButtonClick()
	{	
		
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
		
	}
	
	/**
	 * Only the superclass call is made; no route state is saved or restored here.
	 */
	@Override
	protected void onResume() {
		
		
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		
	
		super.onPause();
	}

}
