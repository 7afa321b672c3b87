/*
 * Lists the retailers stored locally in the FantomRetailers table for the route in
 * myApp.sSelFRouteId, and uploads that list. onCreate fills the shared arrFantomRetailerCodes and
 * arrFantomRetailers lists on the application object and shows the names. The add image loads the
 * ALLROUTES table into route arrays on the application object, then opens the route list screen.
 * The save image builds a delimited string from the route's rows and sends it to the save URL. It
 * then starts DownloadFantomRetailers, which refetches every route's retailer data into per-route
 * files, and returns to the CreateRoute screen.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RetailersOfFRoute extends ListActivity  {

	ImageView imgAddRetailer,imgSaveRetailer;
	ListView FRouteListView;
	/**
	 * Holds the lines of one route's server response inside DownloadFantomRetailers; it is emptied
	 * after the first line is taken, so one route's lines do not carry into the next.
	 */
	public ArrayList<String> list_for_buffer=new ArrayList<String>();
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retailersoffroute);
		
		final MaproGlobal myApp = (MaproGlobal)getApplicationContext();
		
		imgAddRetailer=(ImageView)findViewById(R.id.imgAddRetailer);
		imgAddRetailer.setOnClickListener(new View.OnClickListener()	{
			public void onClick(View v) {
				final MaproGlobal myApp = (MaproGlobal)RetailersOfFRoute.this.getApplicationContext();
				String sFilename="ALLROUTES";
				String str=myApp.GetContentsGenTable(sFilename);
				// indexOf("~")>0 needs a separator after the first character, so contents with no
				// "~", or with one only at position 0, take the "download data first" alert
				// instead.
				if(str.indexOf("~")>0){
					myApp.arrRoutesRetAddition=myApp.split(str,"~");
					myApp.arrRouteCodesRetAddition=myApp.SplitReplaceArray(myApp.arrRoutesRetAddition,"|",1,0);
					Intent myIntent=new Intent("com.example.mapro.RouteListForFRouteRets");
					startActivity(myIntent);
					// Finishing means the back button from the route list does not land on this
					// screen again.
					finish();
				}else{
					AlertDialog alert = new AlertDialog.Builder(RetailersOfFRoute.this).create();
					alert.setTitle("Download data");
					alert.setMessage("No routes found, \nDownload data first.");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					alert.show();
				}
				
			}
		});
		
		imgSaveRetailer=(ImageView)findViewById(R.id.imgSaveRoute);
		imgSaveRetailer.setOnClickListener(new View.OnClickListener()	{
			public void onClick(View v) {
				
				final MaproGlobal myApp = (MaproGlobal)RetailersOfFRoute.this.getApplicationContext();
				try {
					myApp.OpenOrCreateDB();
					String sSQL="",sRetList="";
					String sRetName="", sRetCode="", sOrgRouteCode="", sOrgRouteName="";
					
					// Every query on FantomRetailers in this class is preceded by this call.
					myApp.CreateFantomRetailersMaster();
					
					sSQL="Select * from FantomRetailers where FantomRouteCode = ?";
					Cursor curIdTbl = myApp.SQLITEDATABASE.rawQuery(sSQL, new String[]{String.valueOf(myApp.sSelFRouteId)});
					
					// moveToFirst is false only when the route has no rows; the upload is then
					// skipped after the alert, and the cursor is closed before returning.
					if(curIdTbl.moveToFirst()){
						
						int iNoOfRecords=curIdTbl.getCount();
							
						if(iNoOfRecords>0){
							do	{
								sRetName = curIdTbl.getString(curIdTbl.getColumnIndex("RetailerName"));
								sRetCode = curIdTbl.getString(curIdTbl.getColumnIndex("RetailerCode"));
								sOrgRouteCode = curIdTbl.getString(curIdTbl.getColumnIndex("OrgRouteCode"));
								sOrgRouteName = curIdTbl.getString(curIdTbl.getColumnIndex("OrgRouteName"));
								
								// Each row becomes code^name^orgCode^orgName followed by "~", so
								// two rows give "C1^Shop A^R7^North~C2^Shop B^R7^North~", with a
								// trailing separator.
								sRetList += sRetCode + "^" + sRetName + "^" + sOrgRouteCode + "^" + sOrgRouteName + "~";
							} while (curIdTbl.moveToNext());
								
						}
							
					}else{
						AlertDialog alert = new AlertDialog.Builder(RetailersOfFRoute.this).create();
						alert.setTitle("Add Retailers to this route first.");
						alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
						alert.show();
						curIdTbl.close();
						return;
					}
					curIdTbl.close();
					
					// The route name and retailer list are URL-encoded as UTF-8 so that spaces,
					// "^" and "~" survive in the query string; uid, pwd and the route id are
					// appended as they are.
					sSQL=myApp.SaveFantomRouteRetailersURL + "&uid=" + myApp.sUserId + "&pwd=" + myApp.sPwd 
							+ "&fantomrouteid=" + myApp.sSelFRouteId + "&fantomrouteName=" + URLEncoder.encode(String.valueOf(myApp.sSelFRouteName), "UTF-8") + "&retilerslist=" + URLEncoder.encode(sRetList, "UTF-8");
					String sResponse= myApp.GetURLOutput(sSQL);
					
					// An answer of "Y" in any case, or any text containing "Saved", counts as
					// success; on failure only the toast differs, and the download and navigation
					// still run.
					if(sResponse.equalsIgnoreCase("Y") || (sResponse.indexOf("Saved")>=0)){
						Toast.makeText(RetailersOfFRoute.this, "Uploaded Successfullly.", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(RetailersOfFRoute.this, "Unable to upload route.", Toast.LENGTH_SHORT).show();
					}
					// The task runs in the background while this activity finishes straight away,
					// so navigation does not wait for the per-route downloads.
					DownloadFantomRetailers DFR=new DownloadFantomRetailers();
					DFR.execute();
					
					
					Intent myIntent=new Intent("com.example.mapro.CreateRoute");
					startActivity(myIntent);
					finish();
				}
				catch (Exception e) {
					return;
				}
			}
		});

		// Recreated on every onCreate so that retailers of a previously shown route do not stay in
		// the shared lists.
		myApp.arrFantomRetailerCodes=new ArrayList<String>();
		myApp.arrFantomRetailers=new ArrayList<String>();

		try {
			myApp.OpenOrCreateDB();
			String sSQL="",sFRetName="",sFRetCode="";
			
			myApp.CreateFantomRetailersMaster();
			
			sSQL="Select * from FantomRetailers where FantomRouteCode = ?";
			Cursor curIdTbl = myApp.SQLITEDATABASE.rawQuery(sSQL, new String[]{String.valueOf(myApp.sSelFRouteId)});
			
			if(curIdTbl.moveToFirst()){
				if(curIdTbl.getCount()>0){
					do	{
						sFRetCode = curIdTbl.getString(curIdTbl.getColumnIndex("RetailerCode"));
						sFRetName = curIdTbl.getString(curIdTbl.getColumnIndex("RetailerName"));
						
						myApp.arrFantomRetailerCodes.add(sFRetCode);
						myApp.arrFantomRetailers.add(sFRetName);
					} while (curIdTbl.moveToNext());
				}
			}
			curIdTbl.close();
		}
		catch (Exception e) {}
		
		try	{
			myApp.arrFantomRetailers.size();
			
			setListAdapter(new ImageAdapter(this,R.layout.orderoptionlist,R.id.text1,R.id.image1,myApp.arrFantomRetailers));
		}
		catch (SQLiteException e) {
			Log.e(getClass().getSimpleName(), "Retailers List..");
		}
	}
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
	
	}
	
	/**
	 * For each route code in the FANTOMROUTES table, fetches that route's retailers and saves the
	 * first response line to the file "route" plus the code. It returns "error" at the first
	 * failing route, which stops the remaining routes while keeping files already written, and
	 * null when all routes succeed.
	 */
	public class DownloadFantomRetailers extends AsyncTask<String, String, String>	{
		protected String doInBackground(String... params) {
			
			final MaproGlobal myApp = (MaproGlobal)RetailersOfFRoute.this.getApplicationContext();
			int iNoOfFRoutes = 0;
			String sResponse = "";
			
			try	{
				Log.i("In DFR...", "Start");
				
				myApp.sRouteList = myApp.GetContentsGenTable("FANTOMROUTES");
				
				// Without a "~", the route arrays are not reassigned and keep whatever they held
				// before this run.
				if (myApp.sRouteList.indexOf("~") >= 0)	{
					myApp.arrFantomRoutes = myApp.splitToArrayList( myApp.sRouteList, "~");
					myApp.arrFantomRouteCodes = myApp.SplitReplaceArrayList(myApp.arrFantomRoutes,"|",1,0);
				}
			
				iNoOfFRoutes = myApp.arrFantomRoutes.size();

				for (int iCnt = 0; iCnt < iNoOfFRoutes; iCnt++)	{
					
					Log.i("arrFantomRouteCodes(i) ", myApp.arrFantomRouteCodes.get(iCnt));
			
					String sRetailersRouteiD=myApp.GetFantomRouteRetailersURL  + "&route=" + myApp.arrFantomRouteCodes.get(iCnt);
					String sRetInfoFile = "route" + myApp.arrFantomRouteCodes.get(iCnt);
					
						
					// Credentials are appended only when the URL lacks "uid=" after its first
					// character.
					if(sRetailersRouteiD.indexOf("uid=")<=0){
						sRetailersRouteiD+="&uid=" + myApp.sUserId + "&pwd=" + myApp.sPwd;
					}
					
					// The route code is not URL-encoded, so only spaces are escaped here; other
					// characters pass through unchanged.
					sRetailersRouteiD=sRetailersRouteiD.replace(" ", "%20");
		
					Log.i("URL Fired (run) for route ", myApp.arrFantomRouteCodes.get(iCnt));
					
					myApp.GetContentsGenTable(sRetInfoFile);
					
					try {
						
						Log.i("URL Fired (run) for route ", myApp.arrFantomRouteCodes.get(iCnt));
						
						URL url = new URL(sRetailersRouteiD);
		
						URLConnection ucon = url.openConnection();
						// 30-second connect and read limits; a timeout is caught below and turns
						// into "error".
						ucon.setConnectTimeout(30000);
						ucon.setReadTimeout(30000);
						
						BufferedReader in = new BufferedReader(new InputStreamReader(ucon.getInputStream()),20000);
						
						Log.i("hi21234", "hi221434");
						
						String inputLine = null;
						//READ THE RESPONSE FROM THE SERVER AND PLACE IT IN THE ARRAYLIST
						while ((inputLine = in.readLine()) != null) {
			
							Log.i("Line Read", inputLine);
							list_for_buffer.add(inputLine);
						}
						in.close();
					
						try	{
							// Only the first line is kept; an empty response throws an index
							// exception and becomes "".
							sResponse=list_for_buffer.get(0).toString();
						}
						catch (Exception e) {
							Log.i("Blank Response ", "For route : " + myApp.arrFantomRouteCodes.get(iCnt));
							sResponse="";
						}
						Log.i("...line1 ", sResponse);
		
						int index=sResponse.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(index));
		
						String str1="";
						// Cuts any appended HTML page, so "A|B~C|D<!DOCTYPE html>" is saved as
						// "A|B~C|D".
						if(index>=0){
							str1=sResponse;
							str1=str1.substring(0,index);
							sResponse=str1.trim();
						}
						
						list_for_buffer.clear();
				
						Log.i("sResponse here  ", sResponse);
					}
					catch (Exception e) {
						Log.i("Connection Timeout", "Please try again later..." + e.toString());
						Log.i("Exception Occured", "In GetUrlOutput   " + e.toString());
						sResponse = "error";
					}
					Log.i("Response Obtained", "" + sResponse);
		
					if (sResponse.equalsIgnoreCase("error"))	{
						return "error";
					}
					// An empty response is still written, replacing the route's file contents with
					// an empty string.
					myApp.WriteContentsToFile(sRetInfoFile, sResponse);
					Log.i("Completed For " + sRetInfoFile,sResponse);
				}
				return null;
			}
			catch (Exception e) {
				Log.i("Exception Occured", "In Sync Retailers .. " + e.toString());
				return "error";
			}
		}
	}
	
	@Override
	public void onBackPressed() 
	{
	// Back always goes to CreateRoute, the same place a save ends up.
	DoThisOnBackButtonClick();    
	}

	public void DoThisOnBackButtonClick()
	{
		Intent myIntent=new Intent("com.example.mapro.CreateRoute");
		startActivity(myIntent);
		finish();
	}


}
