/*
 * Lets the user pick an other-order reason for the selected retailer, save it and go on to
 * ReviewAndSaveLandsc. Reasons come from the list cached on MaproGlobal, else from the
 * OTHERORDERREASONMASTERTBL general table, else from the reasons URL; a server result is written
 * to that table. Each source is "~"-separated. Saving rewrites two "~"-separated lists of
 * "retailer#value" entries: it sets the retailer's reason in OTHERORDERREASON and drops the
 * retailer from ORETSWOORDERTBL. Pausing closes the screen.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.field.connekt.R;

public class OtherOrderReasons extends Activity {

	/**
	 * Being static, it keeps its value across instances of this screen and starts at 0.
	 */
	private static int lastClickId; //Keep track of last clicked Spinner Item 
	Spinner spooReasons;
    
	 @Override
public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherorderreasons);
		
		MaproGlobal global = ((MaproGlobal) getApplicationContext());
		
		global.updateActivityLog("OtherOrderReasons");
		
			 
		spooReasons = (Spinner)findViewById(R.id.spinnerooreasons);

		try{
			
			
			// On this first-load path the adapter is set but no item-selected listener is
			// attached; the save button reads the selection directly either way.
			if(global.arrOtherOrderReasons == null){
				
				try{
					String sContentsOfOOrdReas = "";
					
					sContentsOfOOrdReas = global.GetContentsGenTable("OTHERORDERREASONMASTERTBL");
					
					// Stored table content is used first; the server is asked only when the table
					// is empty.
					if(sContentsOfOOrdReas.trim().length()>0){
						//read from Table
						
						global.arrOtherOrderReasons = global.ArrayListFromString(sContentsOfOOrdReas,"~");
				
					}else{
						
						String sOOrdsReas = global.GetURLOutput(global.OtherOrderReasonURL+"&uid="+global.sUserId+"&pwd="+global.sPwd);
						
						if(sOOrdsReas.length()>0){
							global.InitTableWithThis("OTHERORDERREASONMASTERTBL", sOOrdsReas);
							global.arrOtherOrderReasons = global.ArrayListFromString(sOOrdsReas,"~");
						}else{
							// The placeholder list is not written to the table, but because the
							// cached list is now non-null, later openings in this process reuse
							// it.
							global.arrOtherOrderReasons = global.ArrayListFromString("ReasonNotAvailable~","~");
						}
					}
						
				
					  ArrayAdapter retReas = new ArrayAdapter(OtherOrderReasons.this,R.layout.customspinneritem, global.arrOtherOrderReasons);
					  spooReasons.setAdapter(retReas);
				}catch(Exception E){
					Log.e(getClass().getSimpleName(), "OO Reasons List... Could not load reasons", E);
					Toast.makeText(OtherOrderReasons.this, "Could not load reasons", Toast.LENGTH_LONG).show();
				}
			
			}else{
				
				Log.i("LenarrOtherOrderReasons", String.valueOf(global.arrOtherOrderReasons.size()));
			
			// An empty cached list leaves the spinner empty behind the alert, so pressing save
			// then only shows "No reason selected".
			if(global.arrOtherOrderReasons.size()>0){
				
					Log.i("ShowingOOrderRList", "1");
					
	
				  ArrayAdapter retReas = new ArrayAdapter(OtherOrderReasons.this,R.layout.customspinneritem, global.arrOtherOrderReasons);
				  spooReasons.setAdapter(retReas);
				  spooReasons.setOnItemSelectedListener(new ItemSelectedListener() {
					  @Override
					  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					  }

					  @Override
					  public void onNothingSelected(AdapterView<?> parent) {
					  }
				  });
				
				
			}else{
				
				AlertDialog alertDialog = new AlertDialog.Builder(OtherOrderReasons.this).create();
		        alertDialog.setTitle("Nothing to View");
		        
		        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {

		            }
		        });
		        
		        alertDialog.show();

			}
			}
			
			
		} catch (SQLiteException se) {

			Log.e(getClass().getSimpleName(), "OO Reasons List... Could not create or Open the database");
		
		}
	
		Button btnSaveOOReason = (Button) findViewById(R.id.btnsaveooreason);
		btnSaveOOReason.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				
				if (spooReasons.getSelectedItem() == null) {
					Toast.makeText(OtherOrderReasons.this, "No reason selected", Toast.LENGTH_SHORT).show();
					return;
				}
				String sOtherOrderReason = spooReasons.getSelectedItem().toString();
		        
		    	int lastPosition = spooReasons.getSelectedItemPosition();
		        
		    	Log.i("Selected position : ",String.valueOf(lastPosition));
		    
		    	// Once this runs, lastClickId always equals lastPosition.
		    	if ((lastClickId == -1) || (lastClickId != lastPosition)) { 
		    		//Remember the new last clicked 
		    		
		    		lastClickId = lastPosition;
		    	}
		    	
				MaproGlobal global = ((MaproGlobal) getApplicationContext());
				
				try{
					// Reads the reason by index from the cached list, not from the spinner; an
					// out-of-range index, such as 5 in a three-item list, falls back to item 0.
					sOtherOrderReason = global.arrOtherOrderReasons.get(lastClickId);
				}catch(Exception e){
					sOtherOrderReason = global.arrOtherOrderReasons.get(0);
				}
				
				global.gOtherOrderReason = sOtherOrderReason;	//length may be 0 too
				
				UpdateOOReasonInRS(global.sSelectedRetailerCode, sOtherOrderReason);

				// Both review flags are cleared before ReviewAndSaveLandsc opens.
				global.gbShowReviewDetails = false;
				global.gbReviewForJustFormSMS = false;				
				
				Intent intent = new Intent("com.example.mapro.ReviewAndSaveLandsc");
				startActivity(intent);
				
				finish();

			}			
		});				

	}

	 /**
	  * A retailer already in OTHERORDERREASON gets its entry replaced in place; a new retailer is
	  * appended, so saving reason C for R3 adds "R3#C~". Then, if the retailer is listed in
	  * ORETSWOORDERTBL, that list is rebuilt without it: "R1#x~R2#y~" with R2 removed becomes
	  * "R1#x~".
	  */
	 public void UpdateOOReasonInRS(String sRetailerCode,String sOrdReason){
			
			String sRetPos = "";
			String[] sContents = new String[1],PosTest=new  String[1];
			String sDataToStore = "";
			
			sContents[0] = "";
			PosTest[0] = "";
			
			MaproGlobal global = ((MaproGlobal) getApplicationContext());
		    
			String sContentsOfRS = global.GetContentsGenTable("OTHERORDERREASON");	
	    	
			
	    	if (global.RetailerExistsInRS("OTHERORDERREASON", sRetailerCode)){
		    		
		    	//Have to update.
		    	
		    	if (sContentsOfRS.indexOf("~")>0){
		    		
			    	sContents = global.split(sContentsOfRS,"~");
			    	for (int i=0;i<sContents.length;i++){
			    		// Entries with no "#" after their first character are left as they are.
			    		if (sContents[i].indexOf("#")>0){
				    		PosTest = global.split(sContents[i],"#"); 
				    		if (PosTest[0].equals(sRetailerCode)){
				    			sContents[i] = sRetailerCode + "#" + sOrdReason;
				    			break;
				    		}
			    		}
		    		}
		    					    		
			    	sContentsOfRS = global.GetStringFromArray(sContents, "~");
		    	}
		    	
	    	} else {
	    		//Need to append.

	    		sDataToStore = sRetailerCode + "#" + sOrdReason + "~";
	    		
	    		sContentsOfRS = sContentsOfRS + sDataToStore;	    		
	    	}
	    	
	    	global.InitTableWithThis("OTHERORDERREASON", sContentsOfRS);	    	
	    	
	       	
	    	String sContentsOfPendingRS = global.GetContentsGenTable("ORETSWOORDERTBL");
			
	    	
	    	// The pending list is rewritten only when the retailer is found there; otherwise it is
	    	// left alone.
	    	if (global.RetailerExistsInRS("ORETSWOORDERTBL", sRetailerCode)){
	    		
	    		// Keep every pending entry except the one for this retailer
	    		if (sContentsOfPendingRS.indexOf("~")>0){
		    		
			    	sContents = global.split(sContentsOfPendingRS,"~");
			    	sRetPos = "";
			    	for (int i=0;i<sContents.length;i++){
			    		if (sContents[i].indexOf("#")>0){
				    		PosTest = global.split(sContents[i],"#"); 
				    		if (!(PosTest[0].equals(sRetailerCode))){
				    			sRetPos = sRetPos + sContents[i] + "~"; 
				    		}
			    		}
		    		}
		    					    		
			    	
		    	}
	    	
	    	// If the stored pending text has no "~" after its first character, sRetPos stays empty
	    	// and the table is written empty.
	    	global.InitTableWithThis("ORETSWOORDERTBL", sRetPos);	    			    		
	    		
	    	}
	    	
		}


	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.otherorderreasonsmenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		MaproGlobal global = ((MaproGlobal) getApplicationContext());
		
		switch (item.getItemId()) {
		case R.id.ooreasonback: 
			DoThisOnBackButtonClick();
			return true;		
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void DoThisOnBackButtonClick(){
		
		Intent intent = new Intent("com.example.mapro.ReviewAndSaveLandsc");
		startActivity(intent);
		
		finish();
	}
	
	protected void onResume() {
		super.onResume();
	}  // end of onResume()
	
	/**
	 * Any pause, such as switching to another app, closes this screen, so the user does not return
	 * to it.
	 */
	protected void onPause() {
		super.onPause();

		finish();
	}
	
}
