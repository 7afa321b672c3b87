package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MatrixActivity extends Activity { 
	// Class is derived from Activity.
 
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
    { 
		super.onCreate(savedInstanceState);
	}  
	
	@Override
    public void onBackPressed() { 
		// When back button is pressed this is called.
        this.DoThisOnBackButtonClick();      
    } 
    
	 /**
	  * The back key opens the advanced menu, and finish keeps this activity off the back stack.
	  */
	 public void DoThisOnBackButtonClick() {
	    	
	    	// Returns to the advanced menu list.
	    	startActivity(new Intent("com.example.mapro.MenuListAdv"));
	    	finish();
	    	
	    }

}
