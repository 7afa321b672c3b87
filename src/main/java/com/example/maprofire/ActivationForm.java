/*
 * Reactivates the app for a user. Username, password and security code come from the form, through
 * either the submit button or the save menu item, and go to the ActivateUser task. That task calls
 * the reactivation URL, then fetches retailer details and company configuration and stores them
 * through the shared MaproGlobal state. The task's result string drives onPostExecute, which shows
 * an error, writes a "True#uid#pwd" record to WSPLSETTINGS and opens the login screen, or sends
 * the user to the home screen. A debug menu item checks a passphrase before uploading debug files.
 */
package com.example.maprofire;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class ActivationForm extends Activity {
	/**
	 * Name of the settings store. CreateDirForImages uses it as the text file name, and the same
	 * literal is passed to WriteContentsToFile.
	 */
	String StoreName="WSPLSETTINGS";

	/**
	 * Kept as a field so the task's onPreExecute can create the progress dialog and onPostExecute
	 * can dismiss it.
	 */
	private ProgressDialog dialog1;
    
	EditText uN;
	EditText pWd;
	EditText sCode;	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activationform);
		
	    final MaproGlobal appState = ((MaproGlobal) getApplicationContext());
        appState.updateActivityLog("ActivationForm");
        
		uN=(EditText)findViewById(R.id.txtUsername);
		pWd=(EditText)findViewById(R.id.txtPassword);
		sCode=(EditText)findViewById(R.id.txtSecurityCode);
		
		Button buttSubmit=(Button)findViewById(R.id.btsubmit);
	
		buttSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Called on every tap before the fields are checked, so it runs even when
				// validation then fails.
				appState.TurnOnDataConnection();				
				String uid,pwd,sCode;
				
				uid=uN.getText().toString();
				pwd=pWd.getText().toString();
				sCode=ActivationForm.this.sCode.getText().toString();	
			
				
				// Any empty field blocks the request. Input is not trimmed, so whitespace-only
				// text passes this check.
				if ((uid.equalsIgnoreCase("")) || (pwd.equalsIgnoreCase(""))|| (sCode.equalsIgnoreCase(""))){
					AlertDialog.Builder biewAlert = new AlertDialog.Builder(ActivationForm.this);														
					biewAlert.setTitle("Alert");
					biewAlert.setMessage("All fields are compulsory");
					biewAlert.setPositiveButton("OK",
					    new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int whichButton) {}
					}); 
					biewAlert.show();
				}
				else{
					ActivateUser a=new ActivateUser();
					// Arguments are positional: doInBackground reads values[0] as user id,
					// values[1] as password and values[2] as security code.
					a.execute(uid,pwd,sCode);
				}		


			}
		});
	
		String[] p = new String[]{
                      Manifest.permission.WRITE_EXTERNAL_STORAGE,
                      Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA
		                  };
		// If any of the three permissions is missing, all three are requested together with
		// request code 1.
		if (!hasPermissions(this, p))
	    ActivityCompat.requestPermissions(this, p, 1);

	}
	
	/**
	 * Returns true below Android M, when context or the list is null, or when every listed
	 * permission is granted. The first denied permission returns false at once, and an empty list
	 * gives true.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu items for use in the action bar
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.activation_menu, menu);
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
		String uid,pwd,sCode;
		
        final MaproGlobal appState = ((MaproGlobal)getApplicationContext());

	    switch (item.getItemId()) {
	    // The exit item consumes the click and does nothing else.
	    case R.id.actExit:
	        return true;
	    case R.id.debugFiles:
	    	
	    	LayoutInflater li = LayoutInflater.from(ActivationForm.this);
			View promptsView = li.inflate(R.layout.userprompt, null);

			// set the prompt layout on the alert dialog builder
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivationForm.this);
			alertDialogBuilder.setView(promptsView);

			final EditText userPassPhrase = (EditText) promptsView
					.findViewById(R.id.etInput);
			final EditText userId = (EditText) promptsView
					.findViewById(R.id.etUid);
			
			

			// set dialog message
			alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
												
				// The passphrase check runs synchronously inside the click handler. The server
				// must answer exactly "Y" (any case) before the SD card directory is created and
				// the debug upload starts.
				String uri = "http://" + appState.FIXED_LOGIN_IP
						+ appState.CheckPassPhraseURL + "&passphrase="
						+ userPassPhrase.getText().toString() + "&uid=" + userId.getText().toString();

				String results = appState.GetURLOutput(uri);
				if (results.equalsIgnoreCase("Y")) {
					appState.CreateDirectoryOnSdCard();
					appState.readFromUploadDebug();					
				} 
				else{
					Toast.makeText(ActivationForm.this, "Incorrect username or passphrase", Toast.LENGTH_SHORT).show();
				}
						}
					})
			.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

	    	
	    	return true;
	    // Same validation and task launch as the submit button in onCreate, so both entry points
	    // behave alike.
	    case R.id.actSave:	    	
	    	appState.TurnOnDataConnection();
			
			uid=uN.getText().toString();
			pwd=pWd.getText().toString();
			sCode=ActivationForm.this.sCode.getText().toString();	
		
			
			if ((uid.equalsIgnoreCase("")) || (pwd.equalsIgnoreCase(""))|| (sCode.equalsIgnoreCase(""))){
				AlertDialog.Builder biewAlert = new AlertDialog.Builder(ActivationForm.this);														
				biewAlert.setTitle("Alert");
				biewAlert.setMessage("All fields are compulsory");
				biewAlert.setPositiveButton("OK",
				    new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int whichButton) {}
				}); 
				biewAlert.show();
			}
			else{
				ActivateUser a=new ActivateUser();
				a.execute(uid,pwd,sCode);
			}		
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Runs reactivation off the main thread. The result is "error" on failure and "success" after
	 * the full sequence. When the server's second response field is not "true", that field is
	 * returned as-is, for example "Not a retailer".
	 */
	public class ActivateUser extends AsyncTask<String, String, String>
	{		
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog1=new ProgressDialog(ActivationForm.this);
			dialog1.setMessage("Processing ...");
			dialog1.setTitle("Validating User");
			dialog1.setProgress(0);
			
			dialog1.setCancelable(false);
			dialog1.show();
		}
		
		protected String doInBackground(String... values)
		{
			// Default result, returned unchanged when the first reply is empty or when an
			// exception reaches the outer catch.
			String issuccess="error";
			
			
			try 
			{					           
				final MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				
				BufferedReader in = null;
				String trmrsp="";
				
				
					
				// These shared fields are filled before BuildRecordReactivate is called, so any
				// use it makes of them sees the entered values.
				appState.gUserName=values[0];
				appState.gPassword=values[1];
				appState.gSecurityCode=values[2];
				
				String params = appState.BuildRecordReactivate();
				String sEncodedParams=appState.ReactivationURL+params;
				// Only spaces are escaped; every other character goes into the URL as typed.
				sEncodedParams=sEncodedParams.replaceAll(" ", "%20");
				// the parameters carry the user's credentials, so only the base URL is logged
				Log.i("Activation URL-",appState.ReactivationURL);
				
				URL url = new URL(sEncodedParams);
				URLConnection urlConn = url.openConnection();				
				// Both timeouts are 60000 ms, so this request waits up to a minute to connect and
				// a minute between reads.
				urlConn.setReadTimeout(60000);
				urlConn.setConnectTimeout(60000);
				
				// If opening the stream fails, in stays null and the readLine below throws. The
				// outer catch then leaves the result as "error".
				try
						{ 
						  in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()), 20000);
						} catch (Exception e) 
						{
						  Log.i("Error "+e.toString(),"");  
						}
		      
		      
			      String[] sArrError=new String[10000] ;
			      // Reads every line of the reply until readLine returns null; only the first line
			      // is used afterwards.
			      for (int i=0; (sArrError[i] = in.readLine()) != null; i++);
			   	        
		          
		          String sRetVal = sArrError[0];
		          // When the first line also carries an HTML document, the text from "<!DOCTYPE"
		          // on is dropped, so "1~true<!DOCTYPE html>" becomes "1~true".
		          int index = sRetVal.toString().indexOf("<!DOCTYPE");
		          Log.i("index -- ",String.valueOf(index));
		          if(index<0) {;}
		          else sRetVal=sRetVal.substring(0,index).trim();
		                                   	        
			      
			        if(!sRetVal.trim().equalsIgnoreCase(""))
			        {  
			        	// The second tilde-separated field holds the outcome. For "1~true" it is
			        	// "true", and the retailer and company steps run.
			        	String[] vSplitByTilde = appState.split(sRetVal, "~");
			        	trmrsp = vSplitByTilde[1];
			        	if(trmrsp.trim().equalsIgnoreCase("true")) {
			        		
			        		StringBuilder urlString=new StringBuilder();
			        		// A second request with the same uid and pwd asks for retailer
			        		// details, passing the user id as the retailer login id.
			        		urlString.append("http://"+appState.FIXED_LOGIN_IP+"/"+appState.sPublishFoler+"/Default.aspx?act=getdetailsofretailer");
			        		urlString.append("&uid="+values[0]);
			        		urlString.append("&pwd="+values[1]);
			        		urlString.append("&retailerloginid="+values[0]);
			        		
			        		String encodedURL=urlString.toString().replaceAll(" ", "%20");
			        		
			        		url = new URL(encodedURL);
			        		urlConn = url.openConnection();
			        		
			        		
			        		urlConn.setConnectTimeout(60000);
			        		urlConn.setReadTimeout(60000);
			        		
			        		try 
			        		{
			        			in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()), 20000);
			        			
			        			String[] sArrRetailer=new String[10000] ;
			        		      for (int i=0; (sArrRetailer[i] = in.readLine()) != null; i++);
			        		      String sArrErrorResult = sArrRetailer[0];
			        		      
			        		      int index1 = sArrErrorResult.toString().indexOf("<!DOCTYPE");
			        		      Log.i("index -- ",String.valueOf(index1));
			        		      if(index1>=0){  sArrErrorResult=sArrErrorResult.substring(0,index1).trim();}
			        		      
			        		      
			        		      // An empty reply is handled as a non-retailer login, and only
			        		      // the "True#uid#pwd" settings record is written. A non-empty
			        		      // reply sets the retailer flag, stores "uid~retailer" and the
			        		      // reply itself, then rebuilds the URLs from FIXED_LOGIN_IP.
			        		      if(sArrErrorResult.trim().equalsIgnoreCase(""))
			        		      {
			        		    	  String recd_values = "True#"+values[0]+"#"+values[1];
			        					appState.WriteContentsToFile("WSPLSETTINGS", recd_values);
			        		    	  

			        		      }else
			        		      {
			        		    	  appState.gRetailerLogin=true;
			        		    	  appState.InitTableWithThis("IDENTIFYUSER", values[0]+"~"+"retailer");
			        		    	  appState.InitTableWithThis(appState.RETAILER_RELATED_INFO, sArrErrorResult);
			        		    	  
			        		    	  appState.RedefineUrls(appState.FIXED_LOGIN_IP);
			        		    	 
			        		      }
			        		} 
			        		catch (Exception ex) 
			        		{
			        			// A failed retailer request still writes the same settings record,
			        			// and activation goes on to the company step.
			        			Log.i("Exception Occured","While Creating buffer  "+ex.toString());
			        			String recd_values = "True#"+values[0]+"#"+values[1];
								appState.WriteContentsToFile("WSPLSETTINGS", recd_values);
			        		}
			        		
			        		try
			        		{
			        			StringBuilder sb = null;
			        			String sUrl=appState.CompanyConfigURL;
			        			if(appState.CompanyConfigURL.indexOf("http://")>=0) {
					        		sb = new StringBuilder(appState.CompanyConfigURL);
					        		sb = sb.append("&uid="+values[0]);
					        		sb = sb.append("&pwd="+values[1]);
					        	}
					        	else {
					        		sb = new StringBuilder("http://"+appState.FIXED_LOGIN_IP+appState.CompanyConfigURL);
						      		sb = sb.append("&uid="+values[0]);
						      		sb = sb.append("&pwd="+values[1]);
					        	}
			        			
			        			sUrl=sb.toString();
		       	            	String sEncodedUrl=sUrl.replaceAll(" ", "%20");
		       				    URL url_company = new URL(sEncodedUrl);
		       				    URLConnection urlc_company = url_company.openConnection();
		       				    BufferedReader ccfg = new BufferedReader(new InputStreamReader(urlc_company.getInputStream()), 20000);
		       				    String[] sArrCCFG=new String[10000] ;
		       				    for (int i=0; (sArrCCFG[i] = ccfg.readLine()) != null; i++);
		       				    String company_config = sArrCCFG[0];
		       				    int index_cmpny = company_config.toString().indexOf("<!DOCTYPE");
		       			        Log.i("index -- ",String.valueOf(index_cmpny));
		       			        // Only a first line without "<!DOCTYPE" is stored as
		       			        // COMPANYCONFIG.
		       			        if(index_cmpny<0) { appState.InitTableWithThis("COMPANYCONFIG", company_config);}
		       			        else sRetVal="".substring(0,index_cmpny).trim();

		       			        // Reaching this line marks full success, whichever branch the
		       			        // retailer step took.
		       			        trmrsp="success";
		       				   
			        		} catch (Exception ex) {
			        			Log.i("Exception Occured ","While getting customer details  "+ex.toString());
			        			// A failure while fetching company configuration ends the task
			        			// with "error", even if the settings record was already written.
			        			return issuccess;
			        		}
			        		
			        		
			        	}
			        	// When the second field was not "true", it passes back unchanged.
			        	// onPostExecute treats "Not a retailer" specially and anything else as an
			        	// error.
			        	issuccess=trmrsp;
			       }
			}
			catch (Exception EX)
		    {
		    	Log.i("Exception Occured","While processing request  "+EX.toString());
		    }
			          
		    return issuccess;
		}
		
		protected void onPostExecute(String issuccess)
		{
			if(dialog1.isShowing())
			{
				dialog1.dismiss();
			}
			// Any result other than "success" or "Not a retailer" (compared ignoring case) shows
			// the generic alert and leaves the form open for another try.
			if(!issuccess.equalsIgnoreCase("success") && !issuccess.equalsIgnoreCase("Not a retailer")){
				
				AlertDialog.Builder builder1=new AlertDialog.Builder(ActivationForm.this);
				builder1.setTitle("Alert");
				builder1.setMessage("Either entered details are incorrect. Or Data Network is not available"); 
				builder1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                         }
		        });
				builder1.show();
			}else if(issuccess.equalsIgnoreCase("success")){
				
				MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				String sUserDetail=appState.GetContentsGenTable(appState.RETAILER_RELATED_INFO);
				
				appState.split(sUserDetail,"#");					
				// The record is rebuilt from the form fields as they are now, in the same
				// "True#user#password" form the task may already have written.
				String strStoreRecord = "True"+"#"+uN.getText().toString()+"#"+pWd.getText().toString();
				appState.WriteContentsToFile("WSPLSETTINGS", strStoreRecord);
				
				AlertDialog.Builder builder=new AlertDialog.Builder(ActivationForm.this);
				builder.setTitle("Congratulations !!!");
				builder.setMessage("Your application has successfully reactivated now. The Program will now exit. \nPlease launch the application to login and start using it...\nHave a nice day!!! ");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	// The login screen opens only after the user confirms, and this form is
		            	// finished so it does not stay on the back stack.
		            	Intent iLogin = new Intent("com.example.mapro.LoginForm");
						startActivity(iLogin);
						finish();
		            }
		        });
				
				
				builder.show();
			}else if(issuccess.equalsIgnoreCase("Not a retailer")){
				AlertDialog.Builder builder=new AlertDialog.Builder(ActivationForm.this);
				builder.setTitle("Congratulations !!!");
				builder.setMessage("Your application has successfully reactivated now. The Program will now exit. \nPlease launch the application to login and start using it...\nHave a nice day!!! ");
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	// In the non-retailer case the user goes to the device home screen instead
		            	// of the login screen, and this form finishes.
		            	Intent iHome = new Intent(Intent.ACTION_MAIN);
                        iHome.addCategory(Intent.CATEGORY_HOME);
                        iHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(iHome);	
						finish();							
		            }
		        });
				builder.show();
			}
					
			super.onPostExecute(issuccess);
		}
				
	}

	
	/**
	 * Builds the path of WSPLSETTINGS.txt inside an Activation folder under the app's private
	 * files directory, creating the folder if absent. The file itself is not created here.
	 */
	protected File CreateDirForImages(){
		String name= getFilesDir().getAbsolutePath();
		File folder=new File(name,"Activation");				
		if(!folder.exists()){
			folder.mkdirs();
		}
		return new File(folder.getAbsolutePath()+File.separator+StoreName+".txt");
	}	
}
