/*
 * Shows each route as a table row with a day-of-week and a visit-frequency spinner and saves the
 * choices as the user's route plan. onCreate parses the "~"/"|" route table into code and name
 * lists in MaproGlobal, reads earlier saved choices, and builds one row per route. createRow keeps
 * the route label and both spinners in three lists at the same index. The save menu item walks
 * those lists in parallel to write "code^name^day^freq~" records. The freeze flag decides whether
 * the spinners can be changed.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class UserRoutePlan  extends Activity
{

	public RelativeLayout layout;  
	/**
	 * RouteList, DaysList and FreqList are filled together in createRow, so index k in each
	 * belongs to the same route row.
	 */
	public List<TextView>RouteList = new ArrayList<TextView>();  
	public List<Spinner>DaysList = new ArrayList<Spinner>();   
	public List<Spinner>FreqList = new ArrayList<Spinner>();   
	AlertDialog alertDialog;
	String userRoutePlan = "";
	String userEditValues ="";
	/**
	 * Saved "code^name^dayIndex^freqIndex" records from the edit table, used to preselect
	 * spinners; stays empty when the table holds no "~".
	 */
	String[] arrUserEdit = new String[0];
	String freezeUserPlan = "";


	/**
	 * Spinner order matters: saved day values are positions in this array, so 0 is Monday and 6 is
	 * Sunday.
	 */
	String[] arrDays  = {"Monday",  
			"Tuesday",  
			"Wednesday",  
			"Thursday",  
			"Friday",  
			"Saturday",  
			"Sunday" };

	/**
	 * Saved frequency values are positions here: 0 Weekly, 1 Fortnightly, 2 Monthly.
	 */
	String[] arrFreq  = {"Weekly",  
			"Fortnightly",  
			"Monthly"};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.userrouteplan);
		setTitle("Route Plan");
		MaproGlobal global=(MaproGlobal) getApplicationContext();
		global.updateActivityLog("UserRoutePlan");


		global.sRouteList  = global.GetContentsGenTable("CLUSTROUTESTBL");
		layout = (RelativeLayout) findViewById(R.id.linearlayout1);
		
		userEditValues = global.GetContentsGenTable(global.EditRoutePlanValues);
		if(userEditValues.indexOf("~")>0){
			arrUserEdit = global.split(userEditValues, "~");
		}
		freezeUserPlan = global.GetContentsGenTable("FreezeUserRoutePlan");
		// When route data is missing, an alert asks the user to download market data first; the
		// table below is still built from whatever arrRouteSearch holds.
		if(global.sRouteList.trim().equals(null) || global.sRouteList.trim() == ""){
			alertDialog = new AlertDialog.Builder(UserRoutePlan.this).create();
			alertDialog.setTitle("No Routes... Download Market Data First.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 

					return; } }); 
			alertDialog.show(); 
		}
		else{
			if(global.sRouteList.indexOf("~")>=0){
			  
				global.routeslist = new ArrayList<String>();
				global.routescodelist = new ArrayList<String>();

				StringTokenizer st=new StringTokenizer(global.sRouteList,"~");

				while (st.hasMoreTokens()) {
					String curRoute=st.nextToken();
					String sRetCode[];
					String sRetName[];
					//fill the route codes and names directly
					StringTokenizer stRoute=new StringTokenizer(curRoute,"|");
					// Each route token is read as alternating code and name, so "R01|North" adds
					// R01 to routescodelist and North to routeslist.
					while(stRoute.hasMoreTokens()){
						sRetCode = new String[1];
						sRetCode[0] = stRoute.nextToken();
						try{global.routescodelist.add(sRetCode[0]);}catch(Exception e){}
						
						sRetName = new String[1];
						sRetName[0] = stRoute.nextToken();
						try{global.routeslist.add(sRetName[0]);}catch(Exception e){}
					}
				}

				// arrRouteSearch holds the raw route entries, and arrRouteSearchCode is derived
				// from them index by index; createRow and the save step both rely on that shared
				// indexing.
				global.arrRouteSearch = global.splitToArrayList(global.sRouteList,"~");
				global.arrRouteSearchCode = global.SplitReplaceArrayList(global.arrRouteSearch,"|",1,0);

				
				
			}
		}
		
		int iTempRouteSearchsize =global.arrRouteSearch.size() ;
		
		layout.addView(tableLayout(iTempRouteSearchsize));
	}

	private TableLayout tableLayout(int size)
	{     
		TableLayout tl = new TableLayout(this);     
		ViewGroup.LayoutParams tlParams = new ViewGroup.LayoutParams(     
				ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);     

		tl.setLayoutParams(tlParams);     
		tl.setBackgroundColor(Color.WHITE);     
		// create row     
		for(int c=0;c<size;c++)     
		{         
			tl.addView(createRow(c));    
		}     
		//return layout after adding rows     
		return tl;
	}
	/**
	 * Builds row id from route entry id: a label, a day spinner, a blank spacer and a frequency
	 * spinner. It then applies any saved choice whose first field equals the route code at the
	 * same index.
	 */
	private TableRow createRow(int id)
	{
		
		MaproGlobal global2=(MaproGlobal) getApplicationContext();
		TableRow tr = new TableRow(this); 
		tr.setWeightSum(3);
		TableRow.LayoutParams params = new TableRow.LayoutParams(     
				TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT);     
		
		params.weight = 1;
		
		// Zero width with weight 1 lets the three views that share these params split the row
		// evenly against the weight sum of 3; the spacer has no weight.
		params.width = 0;  
		params.weight = (float) 1.0;

		try{             
			//Create a TextView to set Route NAme
			TextView RouteNametv= new TextView(this);     
			RouteNametv.setText(global2.arrRouteSearch.get(id));
			RouteNametv.setTextColor(Color.parseColor("#37474f"));
			RouteNametv.setLayoutParams(params);
			// Add textView to list             
			RouteList.add(RouteNametv);             
			//Add TextView to Row             
			tr.addView(RouteNametv);    

			
			//Create a Spinner to set Days            
			Spinner DaysSpinner= new Spinner(this);
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
	                R.layout.spinner_dropdown_item,
	                arrDays);
			
			DaysSpinner.setBackgroundColor(Color.parseColor("#607d8b"));
			
			DaysSpinner.setPadding(10, 0, 10, 0);
			DaysSpinner.setLayoutParams(params);
		
			DaysSpinner.setAdapter(adapter);

			// Spinners are editable only when the freeze flag reads "n" in any case; any other
			// value, including blank, locks the saved plan.
			if(freezeUserPlan.trim().equalsIgnoreCase("n"))
				DaysSpinner.setEnabled(true);
			else
				DaysSpinner.setEnabled(false);
		
			DaysList.add(DaysSpinner);             

			tr.addView(DaysSpinner);    
			
			TextView textv= new TextView(this);     
			textv.setText("    ");        
			textv.setTextColor(Color.WHITE);   
			tr.addView(textv); 
			
			//Create a Spinner for Frequency             
			Spinner FreqSpinner= new Spinner(this);
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
	                R.layout.spinner_dropdown_item,
	                arrFreq);
			
			FreqSpinner.setBackgroundColor(Color.parseColor("#455a64"));
		
			FreqSpinner.setAdapter(adapter2);
			FreqSpinner.setPadding(10, 0, 10, 0);
			
			FreqSpinner.setLayoutParams(params);
			
			if(freezeUserPlan.trim().equalsIgnoreCase("n"))
				FreqSpinner.setEnabled(true);
			else
				FreqSpinner.setEnabled(false);
		
			FreqList.add(FreqSpinner); 

			tr.addView(FreqSpinner);
			if(arrUserEdit.length>0){
				try {
					for(int k=0;k<arrUserEdit.length;k++){
						 if(arrUserEdit[k].indexOf("^")>0){
					    	   String[] arrValues = global2.split(arrUserEdit[k], "^");
					    	   if(arrValues.length >2){
					    	   // For a record "R01^North^2^1" on the row whose code is R01, the
					    	   // day spinner moves to Wednesday and the frequency spinner to
					    	   // Fortnightly; empty fields leave the defaults.
					    	   if(arrValues[0].equalsIgnoreCase(global2.arrRouteSearchCode.get(id))){
					    		   if(!arrValues[2].equalsIgnoreCase(""))
					    			   DaysSpinner.setSelection(Integer.parseInt(arrValues[2]));
					    		   if(arrValues.length >3){
					    			   if(!arrValues[3].equalsIgnoreCase(""))
					    				   FreqSpinner.setSelection(Integer.parseInt(arrValues[3]));
					    		   }
					    		  
					    	   }
					    	   }
					      }
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}

			tr.setPadding(10, 10, 10, 10);

		}    
		catch(Exception e){
			Log.i("Error in CreateStockRow",e.toString());
		}

		return tr;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater(); // create a menu inflater
		inflater.inflate(R.menu.save_menu, menu);
		return true;
	}
	
	@SuppressLint("LongLogTag")
	@Override    
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.save:                
			
			MaproGlobal global=(MaproGlobal) getApplicationContext();
			userRoutePlan = "";
			 
			try {
				for(int k=0;k<RouteList.size();k++){
					
					TextView RouteView = RouteList.get(k);                 
					Spinner DaySpinner = DaysList.get(k); 
					Spinner FreqSpinner = FreqList.get(k);                 
					String Route = RouteView.getText().toString();
					// The route code is found by looking up the label text in arrRouteSearch, so
					// rows with identical text all resolve to the first matching entry's code.
					int posR =  global.arrRouteSearch.indexOf(Route);
					String routecode = String.valueOf(global.arrRouteSearchCode.get(posR));
					String dayspos = String.valueOf(DaySpinner.getSelectedItemPosition());
					String freqpos = String.valueOf(FreqSpinner.getSelectedItemPosition());
					Log.i("Routecode|Route|Day|Freq", "------"+routecode+"^"+Route+"^"+dayspos+"^"+freqpos);
					// Positions are stored rather than names, in the same layout createRow reads
					// back, so a saved "R01^North^2^1~" restores Wednesday and Fortnightly.
					userRoutePlan += routecode+"^"+Route+"^"+dayspos+"^"+freqpos+"~";
				}
				Log.i("User Route Plan--------", userRoutePlan);
				// The whole plan overwrites the edit table, then the main menu opens and this
				// screen finishes.
				global.InitTableWithThis(global.EditRoutePlanValues, userRoutePlan);
				Toast.makeText(this, "User route plan saved successfully", Toast.LENGTH_LONG).show();
				Intent launchNewIntent = new Intent(this,MenuListAdv.class);
				startActivity(launchNewIntent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
			
			default:                    
				return super.onOptionsItemSelected(item);        
			}
		}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("UserRoutePlan", "Pause");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("UserRoutePlan", "Resume");

	}

	@Override
	public void onBackPressed() {
		
		// The default back handling runs first, then the main menu is started explicitly.
		super.onBackPressed();
		Intent intent = new Intent("com.example.mapro.MenuListAdv");
	    startActivity(intent);
	    finish();
	    
	}

}
