/*
 * Shows two tabs, an order list and the outlet history, for the retailer held in the shared
 * MaproGlobal object, and records which tab is in front. In flow-based mode with a focused
 * retailer that has no stored location, it starts PickupLocationService and closes itself, or asks
 * the user to turn location on. The options menu offers a photo screen, back navigation and a
 * manual location pickup. Back navigation picks the next screen from flags on the shared object. A
 * successful activity result starts UploadImage, which posts the captured photo as multipart form
 * data while a progress dialog is shown.
 */
package com.example.maprofire;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OrderOptionOutletHistoryTab extends TabActivity {

	RelativeLayout lRelativeLayout;
	/**
	 * Set to 0 for the "First Tab" tag and 1 for the "Second Tab" tag, and only by the tab change
	 * listener below.
	 */
	public int iCurrentTab =0 ;
	public String sMess = "",PhotoPath="",FinalPath="",URLforUploading="";
	
	/**
	 * Replaced on each pickup attempt, so the settings alert comes from the same instance that
	 * reported location was unavailable.
	 */
	LocationUpdate gps;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	
		// Any exception in setup is caught and ignored, so the screen is left as far as it got.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.outlethisttab);
			 
			MaproGlobal global = ((MaproGlobal) getApplicationContext());
			global.updateActivityLog("OrderOptionOutletHistoryTab");
			
			
			int i=0;
			TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		 
	        // These tag strings are what onTabChanged compares, so renaming a tag here means
	        // changing the listener too.
	        TabHost.TabSpec spec1 = mTabHost.newTabSpec("First Tab");
	        TabHost.TabSpec spec2 = mTabHost.newTabSpec("Second Tab");

	        
	        spec1.setIndicator("Order");
	        spec1.setContent(new Intent(this, OrderOptionListAdv.class));
	        spec2.setIndicator("Outlet History");
	        spec2.setContent(new Intent(this, HistoryTab.class));

	        mTabHost.addTab(spec1);	 
	        mTabHost.addTab(spec2); 
	        
	        // Set the text colour of every tab title to black
			 
			TabHost tabHost = getTabHost();
	  
			// The cast expects each indicator to hold a TextView with id android.R.id.title; if
			// not, the exception jumps to the outer catch and skips the listener and the location
			// check below.
			for(i=0;i<tabHost.getTabWidget().getChildCount();i++)
			{
			    TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			    tv.setTextColor(Color.parseColor("#000000"));
			}
	          
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
 				@Override
				public void onTabChanged(String arg0) {
					 
					// Any other tag leaves iCurrentTab unchanged.
					if (arg0.equals("First Tab")){
						
						iCurrentTab = 0;
						
					}else if (arg0.equals("Second Tab")){
						 
						iCurrentTab = 1;
						 
					}
						
			 	}        
			});
			 
			if (global.bFlowBasedWorking){
				if (global.bFocussedRetailer){
					// A pickup starts only when both flags are set and LocationCapturedForRetailer
					// finds no row for the selected retailer.
					if (!LocationCapturedForRetailer()){
					
						// These steps match the pickuploc menu case, so a change to one should be
						// made to the other.
						global.TurnOnDataConnection();
						global.sAct = "PickupLocation";
						
						 gps = new LocationUpdate(OrderOptionOutletHistoryTab.this);
						 
					     // check if GPS enabled     
					     if(gps.canGetLocation()){ 
					    	 
					    	 startService(new Intent(OrderOptionOutletHistoryTab.this, PickupLocationService.class));
					    	 
					    	 // The activity closes right after the service starts, so in this case
					    	 // the tabs are never left on screen.
					    	 finish();
					    	 
					     }else{
					    	 
					    	 gps.showSettingsAlert();
					    	 
								// Counts the attempts that found location unavailable; this class
								// only increments it.
								global.iNoOfTimesZeroLocationsFound++;
					    	 
						}						
							
					}
					
				}
				
			} // if (global.bFlowBasedWorking){									
			
		} // try
		catch(Exception ex){
			
		}
		
	}

	/**
	 * Returns true only when RetailersWithCapturedLocation has at least one row for
	 * sSelectedRetailerCode. It returns false when no row matches or when any step throws. The
	 * database is opened and the table set up through the global object before the query.
	 */
	public boolean LocationCapturedForRetailer(){
		String sSql="";
		Cursor cu;
		boolean blnret = false;
		
		try{

			MaproGlobal global = ((MaproGlobal) getApplicationContext());
			
			global.OpenOrCreateDB();
			global.CreateRetailersWithCapturedLocation();
			
			sSql = "Select * from RetailersWithCapturedLocation where RetailerCode = ?";
			
			// String.valueOf turns a null retailer code into the text "null", so the query then
			// matches only rows stored with that literal code.
			cu = global.SQLITEDATABASE.rawQuery(sSql, new String[]{String.valueOf(global.sSelectedRetailerCode)});
			if (cu.moveToFirst()){
				if (cu.getCount()>0){
					blnret = true;
				}
			}
			cu.close();
			
		} // try
		catch(Exception ex){
		}
		return blnret;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.orderoptionmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal global;
		
		try{
			
		global = ((MaproGlobal) getApplicationContext());
		
		switch (item.getItemId()) {
		
		case R.id.photo:
			// Opens the photo screen by its action name and closes this one.
			Intent intent = new Intent("com.example.mapro.PhotoDisplayMerchTab");
			startActivity(intent);
			finish();
			return true;
		
		case R.id.ooback:
			DoThisOnBackButtonClick();
				return true;
		
		// Unlike onCreate, this runs without checking for a stored location, so the user can
		// capture one again on demand.
		case R.id.pickuploc:
			global.TurnOnDataConnection();
			global.sAct = "PickupLocation";
			
			 gps = new LocationUpdate(OrderOptionOutletHistoryTab.this);
			 
		     // check if GPS enabled     
		     if(gps.canGetLocation()){
		     	    
		    	 startService(new Intent(OrderOptionOutletHistoryTab.this, PickupLocationService.class));
		    	 
		    	 finish();
		    	 
		     }else{
		                 
		    	 gps.showSettingsAlert();
		    	 
					global.iNoOfTimesZeroLocationsFound++;
		     } 
		     
		     return true;
			  		
		default:
			return super.onOptionsItemSelected(item);
		}
		} // try
		catch(Exception ex){
			// Any exception still reports the menu event as handled.
			return true;
		}
	}

	/**
	 * A retailer login always returns to MenuListAdv. Otherwise an unflushed-retailer call goes to
	 * StoredOrders, and every other case, including no flag set, goes to PendingOrderedNORetsTab.
	 * The flags are tested in order: with both bCalledFromPendingRetailer and
	 * bCalledFromUnFlushedRetailer true, the pending branch wins and StoredOrders is never opened.
	 */
	public void DoThisOnBackButtonClick(){
		MaproGlobal global ;

		try{
		global = ((MaproGlobal) getApplicationContext());
			
		if (global.gRetailerLogin){
			Intent intent = new Intent("com.example.mapro.MenuListAdv");
			startActivity(intent);			
			finish();
										
		}else{
			if (global.bCalledFromPendingRetailer){
				
				Intent intent = new Intent("com.example.mapro.PendingOrderedNORetsTab");
				startActivity(intent);
				finish();		
				
			} else if (global.bCalledFromOrderedRetailer){
				
				Intent intent = new Intent("com.example.mapro.PendingOrderedNORetsTab");
				startActivity(intent);
				finish();		
					
			} else if (global.bCalledFromNoOrderRetailer){
				
				Intent intent = new Intent("com.example.mapro.PendingOrderedNORetsTab");
				startActivity(intent);
				finish();		
						
			} else if (global.bCalledFromUnFlushedRetailer){
				
				Intent intent = new Intent("com.example.mapro.StoredOrders");
				startActivity(intent);
				finish();		
								
			} else if (global.bCalledFromNewOrderNOR){
				
				Intent intent = new Intent("com.example.mapro.PendingOrderedNORetsTab");
				startActivity(intent);
				finish();		
				
			} else if (global.bCalledFromNewOrderOR){

				Intent intent = new Intent("com.example.mapro.PendingOrderedNORetsTab");
				startActivity(intent);
				finish();		
									
			} else {

			Intent intent = new Intent("com.example.mapro.PendingOrderedNORetsTab");
			startActivity(intent);
			finish();		
			}
		}
		finish();		
		} // try
		catch(Exception ex){
			
		}
	}
	
	/**
	 * Makes a CapturedPhotos folder under external storage if it is absent. It returns the File
	 * for IMG_<PhotoNumber>.jpg inside that folder, for example IMG_7.jpg when PhotoNumber is 7.
	 * The file itself is not created. It returns null on any exception. UploadImage reads this
	 * path, so PhotoNumber must still hold the number used when the photo was taken.
	 */
	protected File CreateDirForImages(){ 
		File ret=null;
		String path="";
		
		MaproGlobal global = ((MaproGlobal) getApplicationContext());
		try{
		 
		path = Environment.getExternalStorageDirectory().getPath();				
		File folder = new File(path,"CapturedPhotos"); 
		
	    if(!folder.exists()){
	    	folder.mkdirs(); 		    	
	    }

	    ret = new File(folder.getAbsolutePath() + File.separator + "IMG_"+global.PhotoNumber+".jpg"); 
	   	   
		} // try
		catch(Exception ex){
			ret = null;
		}
		return ret;
	}
	
	@Override 
	protected void onActivityResult(int Code, int res, Intent data){
	    super.onActivityResult(Code, res, data);

	    try{

	        // The request code is not checked, so any RESULT_OK returned to this activity starts
	        // an upload.
	        if(res == RESULT_OK){
	             
	            Toast.makeText(OrderOptionOutletHistoryTab.this,"Image Captured Successfully !!!",Toast.LENGTH_SHORT).show();
				
	            UploadImage jj = new UploadImage();
	            jj.execute();
	    		                                                               	            	            
	          }

	    } // try
	    catch (Exception ex){   
	               Toast.makeText(OrderOptionOutletHistoryTab.this,"Exception in Activity Result :  " + ex.toString(),Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Created in onCreateDialog for progress_bar and dismissed by id in UploadImage.onPostExecute.
	 */
	private ProgressDialog dialog;  
	public static final int progress_bar = 0; 
	private static final int Code = 1;

	  @Override
	  protected Dialog onCreateDialog(int id)
	  {
	    // Only the progress_bar id yields a dialog; any other id gives null.
	    switch (id)
	    {
	    case progress_bar:
	      dialog = new ProgressDialog(this);
	      dialog.setMessage("Processing ...");
	      dialog.setTitle("Uploading Image");
	      dialog.setProgress(0);
	      dialog.setCancelable(true);
	      dialog.show();
	      return dialog;

	    default:
	      return null;
	    }
	  }
	  /**
	   * Each time the screen returns to the front, it shows the settings alert if location is
	   * unavailable.
	   */
	  @Override
	protected void onResume() {
			
			try{
				LocationUpdate local = new LocationUpdate(OrderOptionOutletHistoryTab.this);
			     
				 if(!local.canGetLocation){
				
					 local.showSettingsAlert();
				 }

			} // try
			catch (Exception ex){				
			}
			
			// Kept in its own try so that a failed location check cannot stop super.onResume from
			// running.
			try{
				super.onResume();
			} // try
			catch (Exception ex){				
			}
	  }

	  /**
	   * onPreExecute shows the progress dialog on the UI thread and doInBackground sends the file.
	   * onPostExecute dismisses the dialog and shows either the server's response message or the
	   * exception text as a toast.
	   */
	  public class UploadImage extends AsyncTask<Void, Void, String>
	  {
	    @Override
	    protected String doInBackground(Void... params)
	    {
	      try
	      {
	        MaproGlobal global = ((MaproGlobal) getApplicationContext());

	        // The server gets this name, not the local IMG_n.jpg name; for example, retailer R12
	        // and user U5 give R12#R12#U5#R12.jpg.
	        String fileName = global.sSelectedRetailerCode+"#"+global.sSelectedRetailerCode+"#"+global.sUserId+"#"+global.sSelectedRetailerCode +".jpg";

	        // If CreateDirForImages returns null, this line throws, and the catch below returns
	        // the error text.
	        FileInputStream fis = new FileInputStream(CreateDirForImages());
	        HttpURLConnection urlconnection = (HttpURLConnection) (new URL(global.uploadURL).openConnection());
	        urlconnection.setDoInput(true);
	        urlconnection.setDoOutput(true);
	        urlconnection.setUseCaches(false);
	        urlconnection.setRequestMethod("POST");
	        urlconnection.setRequestProperty("Connection", "Keep-Alive");
	        // The boundary text here must match the delimiter lines written at the start and end
	        // of the body.
	        urlconnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
	        urlconnection.setRequestProperty("uploaded_file", "Temp.jpg");

	 
	 
	        DataOutputStream dos = new DataOutputStream(urlconnection.getOutputStream());
	        dos.writeBytes("--" + "*****" + "\r\n");
	        dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + fileName + "\"\r\n");
	        dos.writeBytes("\r\n");
	        // available() serves as the remaining size, and each chunk is capped at 1024 * 1024 =
	        // 1,048,576 bytes; a 300,000-byte file goes out in one chunk.
	        int bytesAvailable = fis.available();
	        int maxBufferSize = 1024 * 1024;
	        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
	        byte[] buffer = new byte[bufferSize];

	        // Read image data for the buffer and write it on DataOutputStream
	        int bytesRead = fis.read(buffer, 0, bufferSize);
	        // Ends when read returns 0, which happens once available() reaches 0 and bufferSize
	        // becomes 0, or when it returns -1.
	        while (bytesRead > 0)
	        {
	          dos.write(buffer, 0, bufferSize);
	          bytesAvailable = fis.available();
	          bufferSize = Math.min(bytesAvailable, maxBufferSize);
	          bytesRead = fis.read(buffer, 0, bufferSize);
	        }

	        dos.writeBytes("\r\n");
	        // The boundary followed by "--" closes the multipart body.
	        dos.writeBytes("--" + "*****" + "--" + "\r\n");

	        // Sends the request and waits for the reply; the code is dropped and only the message
	        // is returned.
	        urlconnection.getResponseCode();
	        String serverResponseMessage = urlconnection.getResponseMessage();

	        fis.close();

	        dos.flush();
	        dos.close();

	        return serverResponseMessage;
	      }
	      catch (Exception ex)
	      {
	        // The error is returned as text, not thrown, so onPostExecute still runs, dismisses
	        // the dialog and shows it.
	        return "Exception :  " + ex.toString() + "Image could not be saved. Pls try again later";
	      }
	    }

	    @Override
	    protected void onPreExecute() {
	      super.onPreExecute();
	      showDialog(progress_bar);
	    }

	    @Override
	    protected void onPostExecute(String result) {

	    	OrderOptionOutletHistoryTab.this.dismissDialog(progress_bar);
	      Toast.makeText(OrderOptionOutletHistoryTab.this, "Server Response : " + result , Toast.LENGTH_LONG).show();
	    }
	  }

}
