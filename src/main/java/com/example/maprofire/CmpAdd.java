/*
 * Lets the user add a new competitor or edit an existing one, with the mode chosen by the shared
 * MaproGlobal flag bEditCompetitor. In edit mode, onCreate finds the selected competitor's record
 * (code#name#location, with records joined by "~") and pre-fills the name and location fields.
 * Tapping the save menu item validates that both fields are non-blank, then sets sAct and calls
 * BuildRecordAddCompetitor, which passes an encoded parameter string to SaveThroughWeb. After the
 * save, bErrorWhileSaving picks the title of the confirmation dialog, and its OK button opens the
 * outlet history screen. Back, from either the device or the menu, returns to the competitor list.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.field.connekt.R;

public class CmpAdd extends Activity {
	/**
	 * Each of these mirrors the text of its EditText and is re-read from the view before every
	 * use, so no method relies on a value cached by another.
	 */
	String sCompName="";
	String sCompLoc="";
	String sAlertMsg="";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		MaproGlobal gCampGlobal = ((MaproGlobal) this.getApplicationContext());	
		Log.i("Arrieved in OnCreate...", "CmpAdd");
		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.addcompetitor);		
		gCampGlobal.updateActivityLog("CmpAdd");		
		
		EditText txtACName=(EditText) findViewById(R.id.txtACName);				
		EditText txtACLocation=(EditText) findViewById(R.id.txtACLocation);		
		// These are read before the edit-mode fill below, so they hold the layout's initial text,
		// not the competitor being edited.
		sCompName= txtACName.getText().toString();
		sCompLoc= txtACLocation.getText().toString();		
		
		if (gCampGlobal.bEditCompetitor)
		{
			String TokenEditedComp;
			String sCmp[];
			// An empty string comes back when no code matches; indexOf("#") is then -1 and both
			// fields stay as laid out.
			TokenEditedComp=GetRecordOfSelectedCompetitor(gCampGlobal.gSelectedCompetitorCd);				
			// The test needs "#" after position 0, so the code field must be non-empty;
			// "C1#Acme#Pune" gives name "Acme" and location "Pune", and the record must have at
			// least three fields.
			if (TokenEditedComp.indexOf("#")>0)
			{
				sCmp=gCampGlobal.split(TokenEditedComp, "#");
				txtACName.setText(sCmp[1].toString());
				txtACLocation.setText(sCmp[2].toString());
			}			
		}
	}
	
	/**
	 * Reloads the COMPETITORS table into the shared sRstCompetitorDets, overwriting what was
	 * there, then returns the first record whose code matches CmpCD ignoring case, or "" when none
	 * does.
	 */
	public String GetRecordOfSelectedCompetitor(String CmpCD)
	{
		MaproGlobal gCampGlobal = ((MaproGlobal) this.getApplicationContext());				
		String sCompetitor="";
		String sCmpArr[];
		gCampGlobal.sRstCompetitorDets=gCampGlobal.GetContentsGenTable("COMPETITORS");				
		
		// A "~" after position 0 means several records: "C1#A#X~C2#B#Y" splits into two records,
		// and each is matched on field 0; text with no "~" is treated as one record in the else
		// branch.
		if (gCampGlobal.sRstCompetitorDets.indexOf("~")>0) 
		{							
			String sTmpCmpDets[]=gCampGlobal.split(gCampGlobal.sRstCompetitorDets, "~");
			int i,iCnt;
			iCnt=sTmpCmpDets.length;
			for(i=0;i<iCnt;i++)
			{
				if (sTmpCmpDets[i].indexOf("#")>0)
				{
					sCmpArr=gCampGlobal.split(sTmpCmpDets[i],"#");
					if (sCmpArr[0].equalsIgnoreCase(CmpCD))
					{
						sCompetitor=sTmpCmpDets[i];
						return sCompetitor;
					}
				}								
			}
		} 
		else 
		{						
			if (gCampGlobal.sRstCompetitorDets.indexOf("#")>0)
			{					
				sCmpArr=gCampGlobal.split(gCampGlobal.sRstCompetitorDets, "#");
				if (sCmpArr[0].equalsIgnoreCase(CmpCD))
				{
					sCompetitor=gCampGlobal.sRstCompetitorDets;
				}					
			}
		}
		return sCompetitor;
	}
		
	@Override
	public void onBackPressed()
	{
		DoThisOnBackButtonClick();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addcompetitor_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		MaproGlobal gCampGlobal = ((MaproGlobal) this.getApplicationContext());		

		switch (item.getItemId()) {
		  case R.id.addcmpback:
			  	DoThisOnBackButtonClick();
			  	return true;
		  case R.id.addcmpsave:
			  {

			  	EditText txtACName=(EditText) findViewById(R.id.txtACName);				
				EditText txtACLocation=(EditText) findViewById(R.id.txtACLocation);		
				sCompName= txtACName.getText().toString();
				sCompLoc= txtACLocation.getText().toString();
				
				if (ValidateCompetitorEntry())
				{
					// The edited record is written into the local competitor set before the web
					// save, built as code#name#location from the selected code and the fresh field
					// values.
					if (gCampGlobal.bEditCompetitor)
					{
						gCampGlobal.bCalledFromFlushOrders=false;
						gCampGlobal.gFullRecOfEditedCompetitor=gCampGlobal.gSelectedCompetitorCd+"#"+sCompName+"#"+sCompLoc;
						gCampGlobal.UpdateEditedCompEntryInCompRS(gCampGlobal.gFullRecOfEditedCompetitor);
						// sAct is set before BuildRecordAddCompetitor so the shared state names
						// this action while the save runs.
						gCampGlobal.sAct="EditComp";
						BuildRecordAddCompetitor();
						if (gCampGlobal.bErrorWhileSaving)
		                {
			                sAlertMsg = "Competitor stored locally";
		                }
		                else
		                {
			                sAlertMsg = "Saved Competitor!!!";
		                }
						AlertDialog alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setTitle(sAlertMsg);						
						// Only the OK button navigates; it starts the history screen by action
						// string and finishes this activity so it does not remain underneath.
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
						{
		      	      		public void onClick(DialogInterface dialog, int which) 
		      	      		{
			      	        	startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			      	        	finish();			
		      	      		}
						});
						alertDialog.show();
					}// Edit Competitor End
					else
					{
						// The add path mirrors the edit path but skips the local record update and
						// sends no competitor code.
						gCampGlobal.bCalledFromFlushOrders=false;
						gCampGlobal.sAct="AddComp";			
						BuildRecordAddCompetitor();
						if (gCampGlobal.bErrorWhileSaving)
		                {
			                sAlertMsg = "Competitor stored locally";
		                }
		                else
		                {
			                sAlertMsg = "Saved Competitor !!!";
		                }
						AlertDialog alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setTitle(sAlertMsg);						
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
						{
		      	      		public void onClick(DialogInterface dialog, int which) 
		      	      		{
			      	        	startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			      	        	finish();			
		      	      		}
						});
						alertDialog.show();
					}
				}								
			  	// True is returned even when validation fails; the validation dialog is then the
			  	// only feedback, and the screen stays open.
			  	return true;
			  }
		  default:
			  	return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shared by the hardware back key and the back menu item; finish() keeps this screen off the
	 * back stack.
	 */
	public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent("com.example.mapro.CompetitorList"));
        finish();   	
	}
	
	/**
	 * Name is checked before location, so only the first blank field is reported; trim() makes
	 * whitespace-only input count as blank.
	 */
	public boolean ValidateCompetitorEntry(){
		
		EditText txtACName=(EditText) findViewById(R.id.txtACName);				
		EditText txtACLocation=(EditText) findViewById(R.id.txtACLocation);		
		sCompName= txtACName.getText().toString();
		sCompLoc= txtACLocation.getText().toString();		
		boolean bIsValid=false;
		
		if(sCompName.trim().equals("")){
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Enter Name !!!");								
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
      	      public void onClick(DialogInterface dialog, int which) {				
      	      }
			});
			alertDialog.show();
		}
		else if(sCompLoc.trim().equals("")){
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Enter Location !!!");								
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
      	      public void onClick(DialogInterface dialog, int which) {				
      	      }
			});
			alertDialog.show();
		}
		else{
			bIsValid = true;
		}
		return bIsValid;
	}

	/**
	 * Builds the endpoint from the update or save URL plus uid and pwd, and stores the form
	 * parameters in the shared sUrl; only the edit path adds competitorCode.
	 */
	public void BuildRecordAddCompetitor()
	{
		EditText txtACName=(EditText) findViewById(R.id.txtACName);				
		EditText txtACLocation=(EditText) findViewById(R.id.txtACLocation);		
		sCompName= txtACName.getText().toString();
		sCompLoc= txtACLocation.getText().toString();
		MaproGlobal gCampGlobal = ((MaproGlobal) this.getApplicationContext());		
		String sTmpSaveCompetitor="";
		if (gCampGlobal.bEditCompetitor)
		{			
			sTmpSaveCompetitor=MaproGlobal.UpdateCompetitorURL+"&uid="
				+gCampGlobal.sUserId+"&pwd="+gCampGlobal.sPwd;
		
			gCampGlobal.sUrl="&name="+encodeParam(sCompName)+"&location="+
			encodeParam(sCompLoc)+"&competitorCode="+encodeParam(gCampGlobal.gSelectedCompetitorCd);
			gCampGlobal.SaveThroughWeb(gCampGlobal.sUrl,sTmpSaveCompetitor,
					"EditComp", false,"");
		}
		else
		{
			sTmpSaveCompetitor=MaproGlobal.SaveCompetitorURL+"&uid="
				+gCampGlobal.sUserId+"&pwd="+gCampGlobal.sPwd;
		
			gCampGlobal.sUrl="&name="+encodeParam(sCompName)+"&location="+encodeParam(sCompLoc);
			gCampGlobal.SaveThroughWeb(gCampGlobal.sUrl,sTmpSaveCompetitor,
					"AddComp", false,"");
		}
	}

	/**
	 * Null becomes "", and anything else is form-encoded in UTF-8, so "New Delhi" becomes
	 * "New+Delhi" and "A&B" becomes "A%26B", keeping "&" from splitting parameters.
	 */
	private static String encodeParam(String value)
	{
		if (value == null)
		{
			return "";
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is a charset every Java platform must support, so this raw-value fallback is
			// not reached in practice.
			return value;
		}
	}
}
