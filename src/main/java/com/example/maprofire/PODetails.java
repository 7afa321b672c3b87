/*
 * Edits the purchase-order number, note, cash discount and discount reason for the order held in
 * the application's vctOrderVector, whose entries are #-separated strings. On create, an empty
 * vector triggers an alert that sends the user to the order options screen. Otherwise
 * ResetPODetailsControls copies fields 11, 12 and 16 to 19 of the entries into MaproGlobal fields
 * and the text boxes. Saving from the menu reads the boxes back, and SavePODetailsInOrderVector
 * writes fields 11, 12 and 15 to 19 of every entry containing #. It then confirms with a dialog
 * whose OK returns to the order options screen.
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

import com.field.connekt.R;

public class PODetails extends Activity{

	/**
	 * Shared by the discount warning and the save confirmation; when both appear, the reference
	 * ends on the confirmation.
	 */
	AlertDialog alertDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.podetailes);
		MaproGlobal  applicationContext = ((MaproGlobal)getApplicationContext());	
		applicationContext.updateActivityLog("PODetails");
		applicationContext.sCalledFrom="PODetails";
		applicationContext.sAct="PODetails";
		Log.i("Entering PO Details.....vctOrderVector.size() = ", applicationContext.vctOrderVector.size() + "");
		if(applicationContext.vctOrderVector.size()>0){
			ResetPODetailsControls();
		}else{
			
			// A local dialog, separate from the field; its OK leaves this screen, so nothing here
			// can be edited without an order.
			AlertDialog alertDialog = new AlertDialog.Builder(PODetails.this).create();
			alertDialog.setTitle("Place the Odrer first.");   
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int which) {
					Intent nextActivity=new Intent("com.example.mapro.OrderOptionList");
					startActivity(nextActivity);
					finish();    
				}
			});					
			alertDialog.show();
		}
	}
	
	/**
	 * The values live on MaproGlobal, so when no entry contains #, values left from an earlier
	 * visit stay in place.
	 */
	public void ResetPODetailsControls(){
		MaproGlobal  applicationContext = ((MaproGlobal)getApplicationContext());	
		String 	Elements[] = {""};
		EditText text_PONo;
		EditText text_Note;
		EditText text_CashDisc;
		EditText text_Reason;
		int iNoOfElements = 0;
		int i = 0;
		
		text_PONo = (EditText) findViewById(R.id.txtPONo);
		text_Note = (EditText) findViewById(R.id.txtNote);
		text_CashDisc = (EditText) findViewById(R.id.txtCashDisc) ;
		text_Reason  = (EditText) findViewById(R.id.txtReason);
		// A non-empty gCashDisc from an earlier save disables the box; its text may still be
		// replaced further down by gSpecialDiscPerc.
		if(applicationContext.gCashDisc.equals("")){
			text_CashDisc.setText("");
		}else{
			text_CashDisc.setEnabled(false);
			text_CashDisc.setText(applicationContext.gCashDisc);
		}
		
		// The flags carry across entries. The loop stops after the first entry by which a
		// non-empty PO number and a non-empty note have both been seen, leaving that entry's
		// values in the globals. Otherwise the last #-entry wins.
		boolean bPO_NO_Done=false;
		boolean bPO_Note_Done=false;
		iNoOfElements = applicationContext.vctOrderVector.size();
		for (i = 0; i < iNoOfElements; i++) {
			Object element = applicationContext.vctOrderVector.elementAt(i);
			String Elementwisedata = element.toString();			
			if(Elementwisedata.indexOf("#") >= 0){
				Elements = applicationContext.split(Elementwisedata, "#");
				try	{					
					// Each field is guarded on its own. An entry of 13 pieces keeps fields 11 and
					// 12 and blanks fields 16 to 19 instead of failing.
					applicationContext.sSelectedRetailerPONO = Elements[11];
					if(!applicationContext.sSelectedRetailerPONO.trim().equals(""))bPO_NO_Done=true;
				} catch (Exception e) {
					applicationContext.sSelectedRetailerPONO="";
				}
				
				try {
					applicationContext.sSelectedRetailerPONote = Elements[12];
					if(!applicationContext.sSelectedRetailerPONote.trim().equals(""))bPO_Note_Done=true;
				} catch (Exception e) {
					applicationContext.sSelectedRetailerPONote="";
				}
				
				try {
					applicationContext.sCashDiscReason = Elements[16];
				} catch (Exception e) {
					applicationContext.sCashDiscReason="";
				}
				
				try {
					applicationContext.sCashDiscPerc = Elements[17];
				} catch (Exception e) {
					applicationContext.sCashDiscPerc="";
				}
				
				try {
					applicationContext.sDiscGivenOnTotal = Elements[18];
				} catch (Exception e) {
					applicationContext.sDiscGivenOnTotal="";
				}
				
				try {
					applicationContext.sTotalPayableAmt = Elements[19];
				} catch (Exception e) {
					applicationContext.sTotalPayableAmt="";
				}
				
				if(bPO_NO_Done==true  && bPO_Note_Done==true){
					break;
				}
			}
		}
		
		if(applicationContext.sSelectedRetailerPONO.equals("")){
			text_PONo.setText("");
		}else{
			text_PONo.setText(applicationContext.sSelectedRetailerPONO);
		}
		
		
		if(applicationContext.sSelectedRetailerPONote.equals("")){
			text_Note.setText("");
		}else{
			text_Note.setText(applicationContext.sSelectedRetailerPONote);
		}
		
		applicationContext.gSpecialDiscPerc = applicationContext.sCashDiscPerc;
		applicationContext.gSpecialDiscReason = applicationContext.sCashDiscReason;
		
		try {
			// Empty, null or non-numeric text falls back to 0; for example, 12.5 gives 12.5 and a
			// blank gives 0.
			applicationContext.gUserEnteredTotalDisc = Double.parseDouble(applicationContext.sDiscGivenOnTotal);
		} catch (Exception e) {
			applicationContext.gUserEnteredTotalDisc = 0;
		}
		
		try {
			applicationContext.gTotPayableAmt = Double.parseDouble(applicationContext.sTotalPayableAmt);
		} catch (Exception e) {
			applicationContext.gTotPayableAmt = 0;
		}

		// An empty percent clears the discount box but still shows any stored reason.
		if(applicationContext.gSpecialDiscPerc.equals("") ){			
			text_CashDisc.setText("");	
			text_Reason.setText(applicationContext.gSpecialDiscReason);
		}else {
			if(applicationContext.bDisableSpecialDiscEntry){
				text_CashDisc.setText(applicationContext.gSpecialDiscPerc);
				text_Reason.setText(applicationContext.gSpecialDiscReason);
			}else{
				text_CashDisc.setText(applicationContext.gSpecialDiscPerc);
				text_Reason.setText(applicationContext.gSpecialDiscReason);
			}
		}
	}//ResetPODetailsControls(...) Ends

	public void DoThisOnBackButtonClick(){
		Intent myintent  = new Intent("com.example.mapro.OrderOptionList");
		startActivity(myintent);
		finish();   
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.podetails_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal  applicationContext = ((MaproGlobal)getApplicationContext());
		switch (item.getItemId()) {
		case R.id.podback:
			DoThisOnBackButtonClick();
			// falls through to the save handling
		case R.id.podsave:

			EditText CashDisc = (EditText) findViewById(R.id.txtCashDisc) ;
			// A blank box skips the check. A value of 100 or more, or text that does not parse,
			// shows a warning: 150 or 5% warns, while 12.5 does not. The warning does not stop the
			// save below.
			if(!CashDisc.getText().toString().trim().equals("")){
				boolean bCheckDisc;
				try {
					bCheckDisc = Double.parseDouble(CashDisc.getText().toString()) >= 100;
				} catch (NumberFormatException e) {
					bCheckDisc = true;
				}
				if(bCheckDisc){
					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Please Check the Cash Discount..."); 
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
					{// code for OK button
						public void onClick(final DialogInterface dialog, int which) 
						{	
						}
					});									
					alertDialog.show();	 
				}
			}
			EditText Reason  = (EditText) findViewById(R.id.txtReason);
			// The same text goes into both gCashDisc and gSpecialDiscPerc, which land in fields 15
			// and 17.
			applicationContext.gCashDisc = CashDisc.getText().toString();
			applicationContext.gSpecialDiscPerc =  CashDisc.getText().toString();
			applicationContext.gSpecialDiscReason = Reason.getText().toString();
			SavePODetailsInOrderVector();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;

	}

	/**
	 * Every entry containing # gets the same values. Each such entry must split into at least 20
	 * pieces, since indices up to 19 are assigned. ConvertToString rejoins the pieces with #, and
	 * the result replaces the entry at the same index.
	 */
	public void SavePODetailsInOrderVector(){
		MaproGlobal  applicationContext = ((MaproGlobal)getApplicationContext());	
		EditText PONo = (EditText) findViewById(R.id.txtPONo);
		EditText Note = (EditText) findViewById(R.id.txtNote);
		applicationContext.gPO_NO = PONo.getText().toString();
		applicationContext.gPO_Note = Note.getText().toString();
		applicationContext.sCalledFrom="PODetails";
		String 	Elements[]={""};
		int iNoOfElements = applicationContext.vctOrderVector.size();
		int i = 0;
		for (i = 0; i < iNoOfElements; i++) {
			String element = applicationContext.vctOrderVector.elementAt(i);
			Log.i("Element at" + i , " in the vector is" + element);
			String Elementwisedata = element.toString();
			Log.i("sSelectedSchemeCode = " , applicationContext.sSelectedSchemeCode+"");
			if(Elementwisedata.indexOf("#") >= 0){
				Elements = applicationContext.split(Elementwisedata, "#");

				Elements[11]=applicationContext.gPO_NO;
				Elements[12]=applicationContext.gPO_Note;
				Elements[15]=applicationContext.gCashDisc;
				Elements[16]=applicationContext.gSpecialDiscReason;
				Elements[17]=applicationContext.gSpecialDiscPerc;
				// Concatenation turns 0 into 0.0 and keeps 12.5 as 12.5. These are the values
				// ResetPODetailsControls loaded, since no box on this screen sets them.
				Elements[18]=applicationContext.gUserEnteredTotalDisc+"";
				Elements[19]=applicationContext.gTotPayableAmt+"";
				

				element = applicationContext.ConvertToString(Elements,"#");
				applicationContext.vctOrderVector.setElementAt(element, i);//to set the element on particular index
			}
		}//for loop end
		applicationContext.PrintVector(applicationContext.vctOrderVector,"Order Vector After Updating PO Details ");

		
		
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("PO Details are updated.");		 
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		{// code for OK button
			public void onClick(final DialogInterface dialog, int which) 
			{	
				Intent nextActivity=new Intent("com.example.mapro.OrderOptionList");
				startActivity(nextActivity);
				finish();	
			}
		});									
		alertDialog.show();	 
	}

	/**
	 * Does not call super, so leaving always goes through DoThisOnBackButtonClick to the order
	 * options screen.
	 */
	public void onBackPressed()
	{
		DoThisOnBackButtonClick();    
	} 	
}
