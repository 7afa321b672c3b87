/*
 * Lets the user switch SMS, WhatsApp and email notices on or off, choose an option for each from a
 * spinner, and set a pickup-location flag. Every change is written straight into string fields of
 * the MaproGlobal application object. On create, the toggles start unchecked and the spinner
 * listeners are attached. AssignSettingsIfAlreadySet then restores the screen from the SMSSETTINGS
 * and LOCATIONDATA values returned by GetContentsGenTable. A channel value is Y# plus the chosen
 * entry plus ^ when on, and N#^ when off.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.field.connekt.R;

public class OutletTab extends Activity{
	
	
	Spinner spsms,spwhatsapp,spemail,sppickloc;
	LinearLayout lLinearLayout;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outlettab);
		MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());	
		applicationContext.updateActivityLog("OutletTab");

		// Installs a VM policy built with no detections enabled, replacing whichever VM policy was
		// in effect.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		 // Both toggles start unchecked; the restore at the end of onCreate may check them again.
		 ToggleButton OutletSms = (ToggleButton) findViewById(R.id.togglebutton);
		 OutletSms.setChecked(false);
		 ToggleButton PL = (ToggleButton) findViewById(R.id.togglebuttonPL);
		 PL.setChecked(false);
		spsms = (Spinner) findViewById(R.id.spinner1);	
		spsms.setVisibility(View.VISIBLE);
		// The current position is remembered before the listener is attached. A callback reporting
		// that same position leaves gRetSMS alone, and only a changed position is written. The
		// WhatsApp and email spinners below follow the same rule.
		iCurrentSelectionSMS=spsms.getSelectedItemPosition();
		spsms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());
					if(iCurrentSelectionSMS != position)
					{
						// Example: picking an entry shown as Daily stores Y#Daily^.
						applicationContext.gRetSMS=  "Y#" +parent.getItemAtPosition(position).toString() + "^";
					}	
					iCurrentSelectionSMS=position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		
		spwhatsapp = (Spinner) findViewById(R.id.spinnerwp);
		iCurrentSelectionWAP=spwhatsapp.getSelectedItemPosition();
		spwhatsapp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());
					if(iCurrentSelectionWAP != position)
					{
						applicationContext.gRetWhatsApp=  "Y#" +parent.getItemAtPosition(position).toString() + "^";
					}	
					iCurrentSelectionWAP=position;
			}		
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		
		spemail = (Spinner) findViewById(R.id.spinnerem);
		iCurrentSelectionEM=spemail.getSelectedItemPosition();
		spemail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());
					if(iCurrentSelectionEM != position)
					{
						applicationContext.gRetEmail =  "Y#" +parent.getItemAtPosition(position).toString() + "^";
					}	
					iCurrentSelectionEM=position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
	
		
		// Runs after the listeners are attached, so any selection callback its setSelection calls
		// trigger reaches them.
		AssignSettingsIfAlreadySet();
	}
	
	/**
	 * Restores the channel toggles by splitting SMSSETTINGS on ^ and then each piece on #. Piece 0
	 * drives SMS, piece 2 WhatsApp and piece 1 email. A piece whose first field is Y (trimmed, any
	 * case) checks the toggle, shows the spinner and selects the index GetIndexFromArray finds for
	 * the second field in arrRetSettings. Anything else unchecks the toggle and hides the spinner.
	 * Example: a piece Y#Weekly at position 2 turns WhatsApp on with Weekly selected.
	 */
	public void AssignSettingsIfAlreadySet()
	{
		MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());
		try
		{
			String sVFld="SMSSETTINGS";
			sVFld=applicationContext.GetContentsGenTable(sVFld);
			// The ^ must come after position 0; otherwise all three channels keep what onCreate
			// set, though LOCATIONDATA below is still read.
			if(sVFld.indexOf("^") > 0)
			{
					String[] sValFldArr1=applicationContext.split(sVFld,"^");
					String[] sValFldArr2=applicationContext.split(sValFldArr1[0],"#");
					if(sValFldArr2[0].trim().equalsIgnoreCase("Y"))
					{
						ToggleButton OutletSms = (ToggleButton) findViewById(R.id.togglebutton);
						spsms = (Spinner) findViewById(R.id.spinner1);
						spsms.setVisibility(View.VISIBLE);
						OutletSms.setChecked(true);
						// A Y piece with no second field, or fewer than three pieces, throws here
						// or below, and the catch ends the whole restore silently, LOCATIONDATA
						// included.
						int index =applicationContext.GetIndexFromArray(applicationContext.arrRetSettings,sValFldArr2[1]);
						spsms.setSelection(index);
					}
					else
					{
						ToggleButton OutletSms = (ToggleButton) findViewById(R.id.togglebutton);
						OutletSms.setChecked(false);
						spsms = (Spinner) findViewById(R.id.spinner1);
						spsms.setVisibility(View.GONE);
					}
					

					String[] sValFldArr3=applicationContext.split(sValFldArr1[2],"#");
					if(sValFldArr3[0].trim().equalsIgnoreCase("Y"))
					{
						ToggleButton OutletWp = (ToggleButton) findViewById(R.id.togglebuttonWP);
						spwhatsapp = (Spinner) findViewById(R.id.spinnerwp);
						spwhatsapp.setVisibility(View.VISIBLE);
						OutletWp.setChecked(true);
						int index =applicationContext.GetIndexFromArray(applicationContext.arrRetSettings,sValFldArr3[1]);
						spwhatsapp.setSelection(index);
					}
					else
					{
						ToggleButton OutletWp = (ToggleButton) findViewById(R.id.togglebuttonWP);
						OutletWp.setChecked(false);
						spwhatsapp = (Spinner) findViewById(R.id.spinnerwp);
						spwhatsapp.setVisibility(View.GONE);
					}
					
					
					
					
					String[] sValFldArr4=applicationContext.split(sValFldArr1[1],"#");
					if(sValFldArr4[0].trim().equalsIgnoreCase("Y"))
					{
						ToggleButton OutletEm = (ToggleButton) findViewById(R.id.togglebuttonEM);
						OutletEm.setChecked(true);
						spemail = (Spinner) findViewById(R.id.spinnerem);
						spemail.setVisibility(View.VISIBLE);
						int index =applicationContext.GetIndexFromArray(applicationContext.arrRetSettings,sValFldArr4[1]);
						spemail.setSelection(index);
					}
					else
					{
						ToggleButton OutletWp = (ToggleButton) findViewById(R.id.togglebuttonEM);
						OutletWp.setChecked(false);
						spemail = (Spinner) findViewById(R.id.spinnerem);
						spemail.setVisibility(View.GONE);
					}
			 }
			
			
				// Read whether or not SMSSETTINGS held anything. A trimmed, case-insensitive
				// "false" unchecks the toggle and "true" checks it.
				String sVFld1="LOCATIONDATA";
				// Any other text, including an empty one, leaves the toggle unchecked as onCreate
				// set it.
				sVFld1=applicationContext.GetContentsGenTable(sVFld1);
				if(sVFld1.trim().equalsIgnoreCase("false"))
				 {
					 ToggleButton PL = (ToggleButton) findViewById(R.id.togglebuttonPL);
					 PL.setChecked(false);
				 }
				else if(sVFld1.trim().equalsIgnoreCase("true"))
				 {
					 ToggleButton PL = (ToggleButton) findViewById(R.id.togglebuttonPL);
					 PL.setChecked(true);
				 }
		}
		
		
		catch(Exception e)
		{
			
		}
		 
	}
	
	/**
	 * The view passed in must be a ToggleButton. Switching on stores the first arrRetSettings
	 * entry rather than the spinner's current choice; the spinner replaces it only when its
	 * position changes.
	 */
	public void onToggleClicked(View view) 
	{
		MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());
		boolean on = ((ToggleButton) view).isChecked();
		if (on) 
		{
			Log.i("onToggleClicked", "The toggle is enabled");
			spsms.setVisibility(View.VISIBLE);
			applicationContext.gRetSMS=  "Y#" + applicationContext.arrRetSettings[0]+ "^";
		} 
		else 
		{
			Log.i("onToggleClicked", "The toggle is disabled");
			spsms.setVisibility(View.GONE);
			applicationContext.gRetSMS=  "N#^";
			}
	}
	
	/**
	 * WhatsApp counterpart of onToggleClicked, writing gRetWhatsApp.
	 */
	public void onToggleClickedWP(View view) 
	{
		MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());
		boolean on = ((ToggleButton) view).isChecked();
		if (on) 
		{
			Log.i("WP onToggleClicked", "The toggle is enabled");
			spwhatsapp.setVisibility(View.VISIBLE);
			applicationContext.gRetWhatsApp =  "Y#" + applicationContext.arrRetSettings[0]+ "^";
		} 
		else 
		{
			Log.i("WP onToggleClicked", "The toggle is disabled");
			spwhatsapp.setVisibility(View.GONE);
			applicationContext.gRetWhatsApp= "N#^";
			}
	}
	
	/**
	 * Email counterpart of onToggleClicked, writing gRetEmail.
	 */
	public void onToggleClickedEm(View view) 
	{
		MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());
		boolean on = ((ToggleButton) view).isChecked();
		if (on) 
		{
			Log.i("EM onToggleClicked", "The toggle is enabled");
			spemail.setVisibility(View.VISIBLE);
			applicationContext.gRetEmail=  "Y#" + applicationContext.arrRetSettings[0]+ "^";
		} 
		else 
		{
			Log.i("EM onToggleClicked", "The toggle is disabled");
			spemail.setVisibility(View.GONE);
			applicationContext.gRetEmail=  "N#^";
		}
	}
	/**
	 * Uses the same true/false words that the restore matches for LOCATIONDATA.
	 */
	public void onToggleClickedPl(View view) 
	{
		MaproGlobal applicationContext = ((MaproGlobal)getApplicationContext());
		boolean on = ((ToggleButton) view).isChecked();
		if (on) 
		{
			applicationContext.gRetPickuploc=  "true";
		} 
		else 
		{
			applicationContext.gRetPickuploc=  "false";
		}
	}
	

		
		
	
	/**
	 * Does not call super, so back always goes through DoThisOnBackButtonClick instead of the
	 * default finish.
	 */
	public void onBackPressed(){DoThisOnBackButtonClick();}  
	/**
	 * Last spinner positions the listeners have seen; onCreate replaces the first three with each
	 * spinner's starting position.
	 */
	int iCurrentSelectionSMS=0;
	int iCurrentSelectionWAP=0;
	int iCurrentSelectionEM=0;
	int iCurrentSelectionPL=0;
	/**
	 * Finishes after starting the menu screen, so this screen is not left on the back stack.
	 */
	public void DoThisOnBackButtonClick()
	{ 
		Intent myintent = new Intent("com.example.mapro.MenuListAdv");
		startActivity(myintent);
		finish();
	}
	
	

}
