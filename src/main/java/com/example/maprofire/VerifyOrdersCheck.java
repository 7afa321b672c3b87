/*
 * Shows one checkbox for verifying orders before the day is closed, kept in step with the
 * "VERIFYBEFOREDAYCLOSE" entry of the general table and a shared flag. On creation the table value
 * sets both the box and the flag; each tap writes the new state to the flag and the table, then
 * leaves for the advanced menu list.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.field.connekt.R;

public class VerifyOrdersCheck extends Activity {

	CheckBox chkVerify;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		setContentView(R.layout.verifyorderscheck);
		appState.updateActivityLog("VerifyOrdersCheck");

		chkVerify = (CheckBox) findViewById(R.id.checkverify);

		/* read the value from general table */
		String sData = appState.GetContentsGenTable("VERIFYBEFOREDAYCLOSE");
		// Only "true", in any letter case and ignoring surrounding spaces, counts as set; any
		// other value, including empty, clears the box.
		if(sData.trim().equalsIgnoreCase("true")){ 
			appState.bVerifyOrdersBeforeDayClose = true;
			chkVerify.setChecked(true);
		}
		else{
			appState.bVerifyOrdersBeforeDayClose = false;
			chkVerify.setChecked(false);
		}

		chkVerify.setOnClickListener(new View.OnClickListener() {  
       	public void onClick(View v){
       		boolean checkedStatus = ((CheckBox) v).isChecked();
       			if(checkedStatus == true){
       				appState.bVerifyOrdersBeforeDayClose = true;
       				appState.InitTableWithThis("VERIFYBEFOREDAYCLOSE", "true");
       				// The back handler is reused so the screen closes right after the choice is
       				// saved.
       				onBackPressed();
       									
       			}  
       			else{  
       				appState.bVerifyOrdersBeforeDayClose = false;
       				appState.InitTableWithThis("VERIFYBEFOREDAYCLOSE", "false");
       				onBackPressed();
       			}
        }  
});	
		
	}	
	@Override
	public void onBackPressed(){
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();		
	}
}
