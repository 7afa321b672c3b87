/*
 * Hosts the notification settings as two tabs, Outlet and Manager, each filled by its own
 * activity, and turns the tab titles black. The menu and the back key both end by opening
 * MenuListAdv and finishing. Save first writes the pickup location and a concatenation of the six
 * SMS, email and WhatsApp strings kept on MaproGlobal into two tables. A debug menu item runs
 * UploadFile, which posts every file in the app's files directory to gg.fileUploadURL as a
 * multipart request. All settings state lives in MaproGlobal, so the tab activities and this one
 * share it without passing data.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("deprecation")
public class NotificationSettings extends  TabActivity {
	String Amount ="";
	String TotalAmountDisplayed = "";
	EditText txtRemark;
RelativeLayout lRelativeLayout;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationssettings);
		MaproGlobal gg = (MaproGlobal) getApplicationContext();
		gg.updateActivityLog("NotificationSettings");



		TabHost tabHost=(TabHost)findViewById(android.R.id.tabhost);
		TabHost.TabSpec firstTabSpec =tabHost.newTabSpec("First Tab");
		TabHost.TabSpec secondTabSpec =tabHost.newTabSpec("Second Tab");
		
		/**
		 * Each tab gets its label and the activity that supplies its content
		 */
		firstTabSpec.setIndicator("Outlet");
		
		// Intents aimed at activity classes make each tab body a separate embedded activity rather
		// than a view.
		firstTabSpec.setContent(new Intent(this,OutletTab.class));
		
		secondTabSpec.setIndicator("Manager");				
		secondTabSpec.setContent(new Intent(this,ManagerTab.class));		
		
		Log.i("TEST1","TEST1");
		tabHost.addTab(firstTabSpec);
		Log.i("TEST2","TEST2");
		
		tabHost.addTab(secondTabSpec);
		Log.i("TEST3","TEST3");

		// For a TabActivity this is the same host that was found by id, as long as the layout uses
		// android.R.id.tabhost. The loop runs after both addTab calls, so getChildCount is 2 and
		// both indicators are recoloured.
		TabHost tabhost = getTabHost();  // The activity TabHost
		for(int i=0;i<tabhost.getTabWidget().getChildCount();i++)
	    {
	       // Each default tab indicator holds a TextView with the id android.R.id.title.
	       TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
	       tv.setTextColor(Color.parseColor("#000000"));
	    }

	}


	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.notificationsettings_menu, menu);
	  
	    return true;
	}

	/**
	 * event trigerred when menu button is clicked
	 */
	
		 
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	MaproGlobal gg= (MaproGlobal) getApplicationContext();
	    	
	        switch (item.getItemId()) {
	            case R.id.settings_save:
	            {
	            	
							try{
								gg.InitTableWithThis("LOCATIONDATA", gg.gRetPickuploc);
								// Order matters here: outlet SMS, email, WhatsApp, then manager
								// SMS, email, WhatsApp. Whatever reads SMSSETTINGS back has to
								// split it in the same order.
								gg.sFinalResultSettings = gg.gRetSMS + gg.gRetEmail + gg.gRetWhatsApp + gg.gManagerSMS+ gg.gManagerEmail + gg.gManagerWhatsApp;
								gg.InitTableWithThis("SMSSETTINGS", gg.sFinalResultSettings);
								{
							   		// show() does not block. Execution goes on to start
							   		// MenuListAdv and finish straight away, so the OK handler's
							   		// own navigation runs only if the user still reaches the
							   		// dialog.
							   		AlertDialog alertDialog = new AlertDialog.Builder(NotificationSettings.this).create();
							   		alertDialog.setTitle("Settings Saved Successfully");						
							   		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {										
													startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));	
													finish();	
											return;
										}
									});						
							   		alertDialog.show(); 						   		
								}
								startActivity(new Intent("com.example.mapro.MenuListAdv"));	
								
	      						 // Any exception in the save steps is swallowed, and the item is
	      						 // still reported as handled.
	      						 finish();
							}catch(Exception e) {
							}

							return true;	            	 
	            }
	            
	            case R.id.settings_back:
	            {
	            	DoThisOnBackButtonClick();
	                return true;	            }
	            
	           
	            case R.id.settings_filedebug:
	            {
	             	new UploadFile().execute();
	            	return true;
	            }
	        
	        }
	        	return super.onOptionsItemSelected(item);
	    	}
	 
		@Override
		public void onBackPressed() 
		{
			Log.i("a","a");
			DoThisOnBackButtonClick();
		}	 
	    /**
	     * Shared by the back menu item and the hardware back key. It shows the current global
	     * values as a dialog title, then opens MenuListAdv and finishes without saving anything.
	     */
	    public void DoThisOnBackButtonClick()
	    {
	    	MaproGlobal gg= (MaproGlobal) getApplicationContext();
	    	
	    	String sfinal = "";
	    	// Unlike the saved string, this one includes the pickup location and orders SMS,
	    	// WhatsApp, email.
	    	sfinal = gg.gRetSMS + gg.gRetWhatsApp + gg.gRetEmail +gg.gRetPickuploc +  gg.gManagerSMS + gg.gManagerWhatsApp+ gg.gManagerEmail ;
	    	
			
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	   		alertDialog.setTitle(sfinal);	
			
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
							return;
						
				}
			});
				     
	   		alertDialog.show(); 
			
			startActivity(new Intent("com.example.mapro.MenuListAdv"));	
			 finish();
	
	    	
	    }

		/**
		 * Runs on a worker thread and talks to no views. onPreExecute and onPostExecute add
		 * nothing to the base behaviour.
		 */
		public class UploadFile extends AsyncTask<Void, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			protected String doInBackground(Void... params) {
				MaproGlobal gg = (MaproGlobal) getApplicationContext();
				String ConcatenatedString;
				String currentPath, fName = "";

				File f1 = new File(getFilesDir().getAbsolutePath());
				currentPath = getFilesDir().getAbsolutePath();
				try {
					// If the directory cannot be listed, listFiles gives null and the length
					// access throws. The outer catch then returns "error".
					File[] files1 = f1.listFiles();
					for (int i = 0; i < files1.length; i++) {
						// A failure on one file is only logged, and the loop moves on to the next
						// file.
						try {
							fName = files1[i].getName();
							// The name with ".txt" cut off is used as a table name for
							// GetContentsGenTable.
							String frm = gg.split(fName, ".txt")[0];

							String lineEnd = "\r\n";
							String twoHyphens = "--";
							String boundary = "*****";

							int bytesRead, bytesAvailable, bufferSize;
							byte[] buffer;


							byte[] csvData = ( (gg.GetContentsGenTable(frm)).toString()).getBytes()  ;

							// The multipart filename carries the user id and the local file name,
							// joined by '#'.
							ConcatenatedString = gg.sUserId+ "#" + fName;

							FileInputStream fileInputStream1 = new FileInputStream(
									new File(currentPath, fName));
							URL url = new URL(gg.fileUploadURL);
							HttpURLConnection conn1 = (HttpURLConnection) url
									.openConnection();
							conn1.setDoInput(true);
							conn1.setDoOutput(true);
							conn1.setUseCaches(false);

							conn1.setRequestMethod("POST");
							conn1.setRequestProperty("Connection", "Keep-Alive");

							conn1.setRequestProperty("Content-Type",
									"multipart/form-data;boundary=" + boundary);

							conn1.setRequestProperty("uploaded_file", "Temp.jpg");

							DataOutputStream dos = new DataOutputStream(
									conn1.getOutputStream());
							dos.writeBytes(twoHyphens + boundary + lineEnd);
							// The part header is followed by an empty line before the body bytes,
							// as multipart framing requires.
							dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";"
									+ "filename=\""
									+ ConcatenatedString
									+ "\""
									+ lineEnd);

							dos.writeBytes(lineEnd);

							// The first read is sized by the length of the table-contents array.
							// Later reads are sized by available() and capped at 1 MiB.
							buffer = csvData;
							bufferSize = buffer.length;

							bytesRead = fileInputStream1.read(buffer, 0, bufferSize);
							while (bytesRead > 0) {
								dos.write(buffer, 0, bufferSize);
								bytesAvailable = fileInputStream1.available();
								bufferSize = Math.min(bytesAvailable, 1 * 1024 * 1024);
								bytesRead = fileInputStream1.read(buffer, 0, bufferSize);
							}
							dos.writeBytes(lineEnd);
							// The closing boundary is the boundary with "--" added at both ends.
							dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

							// getResponseCode makes the request finish. The code and message are
							// read but not acted on.
							int serverResponseCode = conn1.getResponseCode();
							String serverResponseMessage = conn1
									.getResponseMessage();

							fileInputStream1.close();
							dos.flush();
							dos.close();
						} catch (Exception e) {
							Log.i("MYAPP", "exception", e);
						}
					}
				} catch (Exception e) {
					Log.i("error occured while uploading file to server. Please try again later", "");

					return "error";
				}
				return "success";
			}

			protected void onPostExecute(String result) {

			}

		}
}
