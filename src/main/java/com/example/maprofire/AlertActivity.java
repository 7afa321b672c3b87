/*
 * Asks whether to take another order for a retailer that has already ordered. Yes resets the order
 * state in MaproGlobal and opens SchsPoDetsTab; No and Back both return to
 * PendingOrderedNORetsTab.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.field.connekt.R;

import java.util.Vector;

public class AlertActivity extends Activity {
	
	Button btnYes, btnNo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertactivity);
		MaproGlobal appState=((MaproGlobal)getApplicationContext());
		appState.updateActivityLog("AlertActivity");
		
		// Any exception while finding the buttons or attaching listeners is swallowed, so the
		// activity still opens.
		try{
			btnYes = (Button) findViewById(R.id.btyes);
			btnYes.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					MaproGlobal appState=((MaproGlobal)getApplicationContext());
					Log.i( "ConfOK....Yes Clicked",appState.sCalledConfFrom) ;
		
					// Only the ordered-retailer and new-order-for-ordered-retailer flags are set
					// true; the other caller flags are cleared.
					appState.bCalledFromNoOrderRetailer=false;
					appState.bCalledFromPendingRetailer=false;
					appState.bCalledFromOrderedRetailer=true;
					appState.bCalledFromUnFlushedRetailer=false;
					appState.bCalledFromNewOrderNOR=false;
					appState.bCalledFromNewOrderOR=true;
					appState.sSelectedRetIndex="";
					// Every order, stock, return, discount and scheme vector is replaced with a
					// new empty one. The discount, scheme, cash-discount and PO fields are also
					// cleared, so nothing from the previous order carries into the new one.
					appState.vctOrderVector = new Vector();
					appState.gFreeQtyForWeightBasedFreeQtyScheme="0";
					appState.vctItemsWithChangedMRPs=new Vector();
					appState.bDiscountOnTotalApplied=false;
					appState.vctReplacementVector=new Vector();
					appState.vctStockVector=new Vector();
					appState.vctSRVector=new Vector();
					appState.vctERVector=new Vector();
					appState.vctItemDiscountVector=new Vector();
					appState.vctSchemeValidation=new Vector();
					appState.dblBackupTotalOrderQty = 0;
					appState.gGlobalSchemeCode="";
					appState.gDiscPercOnTotalValue="";
					appState.vctRates = new Vector();
					appState.gSpecialDiscPerc="";
					appState.gSpecialDiscReason="";
					appState.bFocussedRetailer=false;
					appState.gCashDisc = "";
					appState.gPO_NO = "";
					appState.gPO_Note = "";
					appState.vctEnteredQtys=new Vector();
					
					Intent iSChsPodo = new Intent("com.example.mapro.SchsPoDetsTab");
		  			startActivity(iSChsPodo);
		  			// Finishing keeps this prompt off the back stack.
		  			finish();
				}	
			});	
			
			btnNo = (Button) findViewById(R.id.btno);
			btnNo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No leaves the order state untouched and goes back to the retailer tabs.
					Intent iSelectOrderRet = new Intent("com.example.mapro.PendingOrderedNORetsTab");
					startActivity(iSelectOrderRet);
					finish();
					
				}
			});

			
		}catch(Exception e){}
	}
	
	@Override
    public void onBackPressed() {
        DoThisOnBackButtonClick();
    }
    
    public void DoThisOnBackButtonClick(){
        final Intent iPndRet = new Intent("com.example.mapro.PendingOrderedNORetsTab");
        startActivity(iPndRet);
    	finish(); 
    }

}
