/*
 * Shows the user's messages as one block of text. On create it sets appState.sAct to "Messages",
 * fetches the lines through appState.getList into appState.sReport, joins them with newlines and
 * puts the result in textView2. The back key and the retback menu item both open MenuListAdv and
 * finish this screen.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.field.connekt.R;

public class Messages extends Activity {
	
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.messages);
	       	    	        	        
	        Log.i("Entered ", "in Messages activity");
	       
	        MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	        appState.updateActivityLog("Messages");

	        appState.sAct = "Messages";
	        appState.sReport = readDB(appState.sAct);
	        ShowReport(appState.ConvertArrayToString(appState.sReport,"\n"));
	        
	    }
	    private String[] readDB(String sAct)
	    {
        	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
        	return appState.getList(sAct);      	
	    }
	    /**
	     * A null string shows "No Messages..."; if setting the text throws, "Report too long" is
	     * shown instead.
	     */
	    private void ShowReport(String s)
	    {
	    	try
	    	{
	    		if (s==null)
	    		{
		    		TextView tvHeader = (TextView)findViewById(R.id.textView2);
				    tvHeader.setText("No Messages...");
	    		}
	    		else
	    		{
		    		TextView tvHeader = (TextView)findViewById(R.id.textView2);
				    tvHeader.setText(s);

	    		}
	    	}
	    	catch(Exception e)
	    	{
	    		TextView tvHeader = (TextView)findViewById(R.id.textView2);
			    tvHeader.setText("Report too long");
	    	}
	    }
	    
		@Override
	    public void onBackPressed() { 
			
	    		DoThisOnBackButtonClick();
	    }
	    
		public void DoThisOnBackButtonClick()
		{
	    		startActivity(new Intent("com.example.mapro.MenuListAdv"));
				
		        // Finishing after starting the menu removes this screen from the back stack.
		        finish();
		}
	    @Override
		  public boolean onCreateOptionsMenu(Menu menu) 
		  {
		    getMenuInflater().inflate(R.menu.messagesmenu, menu);
			
			return true;
		  }
 
		/**
		 * The retback item behaves like the back key; other items go to the default handling.
		 */
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			switch (item.getItemId()) {
			
				case R.id.retback:
					DoThisOnBackButtonClick();
					return true;
		
							
				default:
					return super.onOptionsItemSelected(item);
				}
		}
		
		
}
