/*
 * Lets a field user photograph either a selfie or a bike meter, shrinks the photo on external
 * storage and posts it to the upload URL held by the application object. A button starts the
 * camera with a file name built from the user id and the date. The UploadMeterFlag field set at
 * that moment decides in onActivityResult which background task uploads. Both tasks rebuild the
 * file name from the shared sDate field, so sDate must still hold the value it had when the name
 * was made; it is saved and restored with the instance state for that reason. SelfieFor, read from
 * the launching intent, picks the M or E naming and where Next and Back lead, and selfie uploads
 * the server does not accept are appended to the comma-separated IMAGEFLUSHTBL list kept by the
 * application object.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * Fields below carry capture state from a button click to onActivityResult, which may arrive in a
 * recreated instance of this activity.
 */
public class Selfie extends Activity
{

	/**
	 * Request code for both camera launches; onActivityResult does not check it, so
	 * UploadMeterFlag alone tells the two kinds of capture apart.
	 */
	private static final int Code = 1;
	private TextView tv;

	/**
	 * Date text shared by the naming methods and the upload tasks: day-month-year for selfies,
	 * with hour-minute-second added for meter photos. Each writer overwrites it, so the last value
	 * written before an upload decides which file name that upload looks for.
	 */
	String sDate="";
	/**
	 * Absolute path of the pending selfie file; FinalPath is its directory, which UploadImage
	 * joins with the rebuilt name. Both are emptied if the capture fails to start.
	 */
	String PhotoPath = "";
	String FinalPath = "";
	
	/**
	 * Same pair for the meter photo, read by UploadMeterReadingPhoto.
	 */
	String PhotoPathMeter = "";
	String FinalPathMeter = "";
	
	/**
	 * Request code passed with the storage and camera permission request in onCreate.
	 */
	public final static int REQUEST_SEND_MAIL=1;
	/**
	 * The activity itself, used as the Context when the meter reading dialog is inflated and
	 * built.
	 */
	final Context context = this;
	AlertDialog alertDialog;
	/**
	 * Selfie file name set by UploadImage on its worker thread and read again in its catch block,
	 * so a failure is queued under the name just tried.
	 */
	String FileName="";
	
	/**
	 * True when the last capture started was a meter photo; each button sets it before the camera
	 * opens.
	 */
	boolean UploadMeterFlag;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meterselfie);
		final MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		
		maproglobal.updateActivityLog("Selfie");
		ImageView im=(ImageView)findViewById(R.id.compnyLogo);
		final Bundle bundle=getIntent().getExtras();
		// The launching intent must carry a SelfieT extra: a null bundle fails here and a null
		// value fails at the later trim calls. M and E are the values compared, case-insensitively
		// after trimming.
		maproglobal.SelfieFor = bundle.getString("SelfieT");
		TextView btnSelfie=(TextView)findViewById(R.id.tvSelfie);
		TextView btnbikeMeter=(TextView)findViewById(R.id.tvBikeMeterReadingPhoto);
		TextView tvBikeMeterReading=(TextView)findViewById(R.id.tvBikeMeterReading);
		TextView tvNext=(TextView)findViewById(R.id.tvNext);
		
		String[] PERMISSIONS = {
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.CAMERA
				};
		// Asks only when at least one of the two is missing; below API 23 hasPermissions reports
		// true and no request is made.
		if(!hasPermissions(Selfie.this, PERMISSIONS)){
			ActivityCompat.requestPermissions(Selfie.this, PERMISSIONS, REQUEST_SEND_MAIL  );
		}
		
		btnSelfie.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
				// Cleared before the camera starts so onActivityResult runs UploadImage for this
				// capture.
				UploadMeterFlag = false;
				
				 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				 PackageManager pm = getPackageManager();
				 boolean frontCamera = pm.hasSystemFeature("android.hardware.camera.front");
				 boolean backCamera = pm.hasSystemFeature("android.hardware.camera");
				 // The facing extra is added only when the device reports a front camera; other
				 // devices get the plain capture intent.
				 if(frontCamera == true)
				 {
					 intent.putExtra("android.intent.extras.CAMERA_FACING", 1);  //1 mean FrontCamera
				 }
				
                try
                {
                	maproglobal.bPhotoType = "Selfie";
              	    // CreateDirForSelfies also rewrites sDate to today's day-month-year, which
              	    // UploadImage later uses to find this same file.
              	    File myImagePath = Selfie.this.CreateDirForSelfies(); 
              	 	PhotoPath = myImagePath.getAbsolutePath();
              	 	// Keeps the directory part: a path ending in /connekt/selfie_M_... yields
              	 	// everything up to /connekt, and UploadImage appends the name again.
              	 	FinalPath = PhotoPath.substring(0, PhotoPath.lastIndexOf(File.separator));
              	 	// With EXTRA_OUTPUT the camera writes the full-size photo straight to this
              	 	// file instead of returning it in the result intent.
              	 	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myImagePath));
              	 	startActivityForResult(intent, Code);
              	}
              	catch (Exception e)
              	{
                	  PhotoPath = "";
                	  FinalPath = "";
                	  Toast.makeText(Selfie.this,  "Exception Occured :  "+e.toString(), Toast.LENGTH_LONG).show();
              	}
             
			}
		});
		
		btnbikeMeter.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
				 // Set so onActivityResult runs UploadMeterReadingPhoto.
				 UploadMeterFlag = true;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try
                {
                	maproglobal.bPhotoType = "meter_Reading";
                    // Sets sDate with the time of day, so each meter photo gets its own file while
                    // selfies share one name per day.
                    File myImagePath = Selfie.this.CreateDirForBikeMeterReading(); 
              	 	PhotoPathMeter = myImagePath.getAbsolutePath();
              	 	FinalPathMeter = PhotoPathMeter.substring(0, PhotoPathMeter.lastIndexOf(File.separator));
              	 	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myImagePath));
              	 	startActivityForResult(intent, Code);
              	}
              	catch (Exception e)
              	{
                	  PhotoPathMeter = "";
                	  FinalPathMeter = "";
                	  Toast.makeText(Selfie.this,  "Exception Occured :  "+e.toString(), Toast.LENGTH_LONG).show();
              	}
             
			}
		});
		
		tvBikeMeterReading.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.customdialog, null);
 
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
				alertDialogBuilder.setView(promptsView);
 
				final EditText userInput = (EditText) promptsView
						.findViewById(R.id.editTextDialogUserInput);
 
				// The dialog holds a text field for the reading; setCancelable(false) keeps Back
				// and outside touches from closing it, so only the two buttons dismiss it.
				alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("OK",
					  new DialogInterface.OnClickListener() 
				      {
					    public void onClick(DialogInterface dialog,int id) 
					      {
					 
					      }
				      })
					.setNegativeButton("Cancel",
					  new DialogInterface.OnClickListener()
				      {
					    public void onClick(DialogInterface dialog,
							                int id) 
					     {
						   dialog.cancel();
					     }
				     });
 
				AlertDialog alertDialog = alertDialogBuilder.create();
 
				alertDialog.show();
			}
		});
		
		tvNext.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				
				MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
	    		 Calendar c = Calendar.getInstance();
	  	     	  int year = c.get(Calendar.YEAR);
	  	     	  int month = c.get(Calendar.MONTH);
	  	     	  int day = c.get(Calendar.DAY_OF_MONTH);
	  	     	  
	  	     	  // Calendar.MONTH counts from 0, so the +1 gives the usual month number; the
	  	     	  // fifth day of the third month starts "5-3-", with no zero padding. Writing
	  	     	  // sDate here replaces any timestamped value left by a meter capture.
	  	     	  sDate=String.valueOf(day)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year);
	    		  
	    		  // M leads to MenuListAdv and closes this screen; any other value records
	    		  // CloseDay for DailySales and opens it by action name, leaving this screen below
	    		  // it. The file check gives the same outcome in both branches.
	    		  if(maproglobal.SelfieFor.trim().equalsIgnoreCase("M"))
	    		  {
	    			  String fname="selfie_M_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
	    			  String file_path = Environment.getExternalStorageDirectory()+ "/connekt/"+fname;
	    			  File chk=new File(file_path);
	    			  if(chk.exists()==true)
	    			  {
	    				  Intent intent = new Intent(Selfie.this, MenuListAdv.class); 
		                  startActivity(intent);
		                  finish();
	    			  }
	    			  else
	    			  {
	    				  Intent intent = new Intent(Selfie.this, MenuListAdv.class);
		                  startActivity(intent);
		                  finish();
	    			  }
	    		  }
	    		  else
	    		  {
	    			  String fname="selfie_E_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
	    			  String file_path = Environment.getExternalStorageDirectory()+ "/connekt/"+fname;
	    			  File chk=new File(file_path);
	    			  
	    			  if(chk.exists()==true)
	    			  {
	    				  maproglobal.sDailySalesCalledFrom = "CloseDay";
	    				  startActivity(new Intent("com.example.mapro.DailySales"));
	    			  }
	    			  else
	    			  {
	    				  maproglobal.sDailySalesCalledFrom = "CloseDay";
	    				  startActivity(new Intent("com.example.mapro.DailySales"));
	    			  }
	    			  
	    		  }
			}
		});
		// Move on directly when today's selfie has already been taken
		 Calendar c = Calendar.getInstance();
	     int year = c.get(Calendar.YEAR);
	     int month = c.get(Calendar.MONTH);
	     int day = c.get(Calendar.DAY_OF_MONTH);
	     // Same day-only text CreateDirForSelfies produces, so the check finds a selfie taken
	     // earlier today at any hour.
	     sDate=String.valueOf(day)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year);
	     // For M an existing selfie sends the user to MenuListAdv and ends this screen; for any
	     // other value DailySales opens over it without finish, so Back returns here.
	     if(maproglobal.SelfieFor.trim().equalsIgnoreCase("M"))
		    {
				  String fname="selfie_M_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
				  String file_path = Environment.getExternalStorageDirectory()+ "/connekt/"+fname;
				  File chk=new File(file_path);
				  
				  if(chk.exists()==true)
				  {
					  Intent intent = new Intent(Selfie.this, MenuListAdv.class); 
		              startActivity(intent);
		              finish();
				  }
			}
		 else
			{
				  String fname="selfie_E_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
				  String file_path = Environment.getExternalStorageDirectory()+ "/connekt/"+fname;
				  File chk=new File(file_path);
				  
				  if(chk.exists()==true)
				  {
					  maproglobal.sDailySalesCalledFrom = "CloseDay";
					  startActivity(new Intent("com.example.mapro.DailySales")); 
				  }
			}
	}
	
	/**
	 * True below API 23, where permissions are granted at install, or when context or the list is
	 * null; otherwise false at the first permission not granted, and true once all pass.
	 */
	public static boolean hasPermissions(Context context, String... permissions) 
		{
		    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) 
		    {
		        for (String permission : permissions) 
		        {
		        	if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) 
		        	{
		                return false;
		            }
		        }
		     }
		    return true;
		}
	
	
	/**
	 * Back never reaches super: M returns to LoginForm and E to MenuListAdv, both finishing this
	 * screen, while any other value leaves it open.
	 */
	@Override
		public void onBackPressed() 
	{
		MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
		  if(maproglobal.SelfieFor.trim().equalsIgnoreCase("M"))
          {
        	  Intent intent = new Intent(Selfie.this, LoginForm.class); 
              startActivity(intent);
              finish();
          }
		  if(maproglobal.SelfieFor.trim().equalsIgnoreCase("E"))
          {
				Intent intent = new Intent(Selfie.this, MenuListAdv.class); 
		        startActivity(intent);
		        finish();
          }
	    }
	
	/**
	 * Makes the connekt directory on external storage if absent and returns a File the camera will
	 * create, named Bike_meter_reading_, user id, _salesPerson_ and sDate. Calendar.HOUR is the
	 * 12-hour field, so 14:07:09 adds "-2-7-9" after the date, the same as 02:07:09.
	 */
	protected File CreateDirForBikeMeterReading()
	{
		MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
		String path ="";
		path = Environment.getExternalStorageDirectory().getPath();
		File dir=new File(path,"connekt");
		if(dir.exists()==false)
		{
			dir.mkdirs();
		}
		String fname="";
        
		Calendar c = Calendar.getInstance();
  	    int year = c.get(Calendar.YEAR);
  	     int month = c.get(Calendar.MONTH);
  	     int day = c.get(Calendar.DAY_OF_MONTH);
  	     int hr = c.get(Calendar.HOUR);
  	     int min = c.get(Calendar.MINUTE);
  	     int sec = c.get(Calendar.SECOND);
  	     
  	     sDate=String.valueOf(day)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year)+"-"+String.valueOf(hr)+"-"+String.valueOf(min)+"-"+String.valueOf(sec);
  	     
			fname="Bike_meter_reading_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
  	    return new File(dir.getAbsolutePath() + File.separator + fname);
	}
	/**
	 * Same directory step, but the name has no time part, so each new selfie of one kind on one
	 * day reuses the same file. Only SelfieFor trimming to M gives the M prefix; any other value
	 * gets E, and UploadImage must rebuild the identical name from SelfieFor and sDate.
	 */
	protected File CreateDirForSelfies() 
	{
 
		  MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
		String path ="";
		path = Environment.getExternalStorageDirectory().getPath();
		File dir=new File(path,"connekt");
		if(dir.exists()==false)
		{
			dir.mkdirs();
		}
		String fname="";
        
		Calendar c = Calendar.getInstance();
  	    int year = c.get(Calendar.YEAR);
  	     int month = c.get(Calendar.MONTH);
  	     int day = c.get(Calendar.DAY_OF_MONTH);
  	     sDate=String.valueOf(day)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year);
		if(maproglobal.SelfieFor.trim().equalsIgnoreCase("M"))
		{
			fname="selfie_M_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
  	    return new File(dir.getAbsolutePath() + File.separator + fname);
		}
		else
		{
			fname="selfie_E_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
  	    return new File(dir.getAbsolutePath() + File.separator + fname);
		}
		  
	 }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful capture uploads; a cancelled camera starts no task. If the activity
		// was recreated while the camera ran, onRestoreInstanceState has already put back
		// UploadMeterFlag, the paths and sDate, because this callback comes just before onResume.
		if (resultCode == RESULT_OK) 
		{
			try
			{
				MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
				if(Selfie.this.UploadMeterFlag == true)
				 new UploadMeterReadingPhoto().execute();
				else
				 new UploadImage().execute();
				
			}
			catch (Exception e)
			{
				
			}
			     
		} 
   }

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// If this activity is destroyed while the camera runs, these values let the upload started
		// from onActivityResult find the captured file.
		super.onSaveInstanceState(outState);
		outState.putBoolean("UploadMeterFlag", UploadMeterFlag);
		outState.putString("PhotoPath", PhotoPath);
		outState.putString("FinalPath", FinalPath);
		outState.putString("PhotoPathMeter", PhotoPathMeter);
		outState.putString("FinalPathMeter", FinalPathMeter);
		outState.putString("sDate", sDate);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Runs after onCreate, so the restored sDate replaces the day-only value onCreate just
		// wrote, and a timestamped meter name survives recreation.
		super.onRestoreInstanceState(savedInstanceState);
		UploadMeterFlag = savedInstanceState.getBoolean("UploadMeterFlag");
		PhotoPath = savedInstanceState.getString("PhotoPath", "");
		FinalPath = savedInstanceState.getString("FinalPath", "");
		PhotoPathMeter = savedInstanceState.getString("PhotoPathMeter", "");
		FinalPathMeter = savedInstanceState.getString("FinalPathMeter", "");
		sDate = savedInstanceState.getString("sDate", sDate);
	}

/**
 * Shrinks the meter photo in place and posts it as one multipart/form-data part; the result is the
 * HTTP reason phrase, "error" when the file is absent, or an exception text.
 */
public class UploadMeterReadingPhoto extends AsyncTask<Void, Void, String>
{
	@Override
	protected String doInBackground(Void... arg0) 
	{
		try
		{
		  MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
		  // Rebuilt from sDate, so it matches the captured file only while sDate still holds the
		  // timestamp CreateDirForBikeMeterReading set.
		  String fname="Bike_meter_reading_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
		  String file_path = Environment.getExternalStorageDirectory()+ "/connekt/"+fname;
		  // A missing file returns "error", which onPostExecute shows because it lacks ok.
		  if(new File(file_path).exists())
		  {
				   Bitmap bmp = MaproGlobal.decodeSampled(file_path, 120, 150);
		           // The sampled bitmap is forced to exactly 120 by 150 pixels with filtering,
		           // whatever the photo's aspect ratio, then written back over the original file
		           // as PNG, a format that ignores the quality argument.
		           Bitmap nbp= Bitmap.createScaledBitmap(bmp, 120, 150, true);
		           ByteArrayOutputStream baos = new ByteArrayOutputStream();      
		           nbp.compress(Bitmap.CompressFormat.PNG, 100, baos); 
			       File saveto = new File(file_path);
		           FileOutputStream fos;
		           fos = new FileOutputStream(saveto);
		           fos.write(baos.toByteArray());
		           fos.close();
		           nbp.recycle();
		           bmp.recycle();
		  }
		  else
		 	return("error");
		  
		// Reaches the same rewritten file through the directory saved at capture time; if that
		// path was cleared, the open fails and the catch returns an exception message.
		String existingFileName = Selfie.this.FinalPathMeter+ "/"+fname; 
		// The name sent to the server carries the user id between # marks and ends with the Meter
		// Reading label, though the bytes sent are the PNG just written.
		String newFileName = "Bike_meter_reading"+"#"+maproglobal.sUserId+"#_salesPerson_"+".jpg#Meter Reading";
		
		String serverResponseMessage = "";
        FileInputStream fileInputStream;
        fileInputStream = new FileInputStream(new File(existingFileName) );
        String urlString = maproglobal.uploadSelfie;
        /** Creating new URL Connection for the connection to be made **/
        HttpURLConnection conn = (HttpURLConnection)new URL(urlString).openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        /** Setting http POST method **/
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        /** Setting Output content type **/
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+"*****");
        // Sent as a request header, not a form field. The boundary ***** from Content-Type opens
        // the part as --***** and closes the body as --*****--.
        conn.setRequestProperty("uploaded_file", "Temp.png");
        /** Creating output stream object ***/
        DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
        /** Sending the opening boundary **/
        outputStream.writeBytes("--" + "*****" + "\r\n");
        /** trying to create Content Disposition form Data on the newFile name */
        outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
                                                                     + newFileName + "\""+ "\r\n");
        // The blank line ends the part headers; raw file bytes follow.
        outputStream.writeBytes("\r\n");
        /** Creating buffer object in accordance to the file size **/
        int bytesAvailable = fileInputStream.available();
        // 1048576 bytes is 1 MiB, the most read in one pass.
        int maxBufferSize = 1048576;
        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
        byte[] buf = new byte[bufferSize];
        // available() sizes each chunk: for a 30,000-byte file the first read takes all 30,000,
        // the next available() is 0, a zero-length read returns 0 and the loop stops. Larger files
        // go in 1 MiB chunks, never longer than the buffer; an empty file sends no bytes.
        int bytesRead = fileInputStream.read(buf, 0, bufferSize);
        /** Reading the raw image data into the buffer **/
        while (bytesRead > 0)
        {
            outputStream.write(buf, 0, bufferSize);
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            bytesRead = fileInputStream.read(buf, 0, bufferSize);
        }
        // CRLF ends the file data before the closing boundary.
        outputStream.writeBytes("\r\n");
        outputStream.writeBytes("--" + "*****" + "--" + "\r\n");
        /** read out the server response regarding the successfull creation of the file       **/
        int serverResponseCode = conn.getResponseCode();
        // Asking for the response code completes the request and waits for the reply; only the
        // reason phrase reaches onPostExecute.
        serverResponseMessage = conn.getResponseMessage();
        /** Closing all the initialized object and flushing and closing the outputStream Obj  **/
        fileInputStream.close();
        outputStream.flush();
        outputStream.close();
        return serverResponseMessage;
		}
		catch(Exception e)
		{
			// Any failure, including an empty saved directory, becomes a message that
			// onPostExecute shows.
			return ("Exception :  "+e.toString()+"Image could not be saved. Pls try again later");
		}
		
	}

	/**
	 * A reply without "ok", or the error, is shown to the user, who can take the reading again.
	 */
	@Override
	protected void onPostExecute(String result) 
	{
		// getResponseMessage gives null for a reply with no reason phrase
		if (result != null && result.toLowerCase().indexOf("ok") < 0)
			Toast.makeText(Selfie.this, result, Toast.LENGTH_LONG).show();
	}

}
	/**
	 * Selfie counterpart of the meter task: same shrinking and upload, plus adding the file name
	 * to IMAGEFLUSHTBL when the reply lacks ok or any step throws.
	 */
	public class UploadImage extends AsyncTask<Void, Void, String>
	{
		@SuppressLint("LongLogTag") 
		@Override
		protected String doInBackground(Void... arg0) 
		{
			try
			{
			  MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
			  // Uses SelfieFor as given, neither trimmed nor upper-cased, so it finds the file
			  // only when that value matches the M or E that CreateDirForSelfies chose; sDate must
			  // still be the day-only text.
			  FileName="selfie_"+maproglobal.SelfieFor+"_"+maproglobal.sUserId+"_"+"salesPerson"+"_"+sDate+ ".png";
			  String file_path = Environment.getExternalStorageDirectory()+ "/connekt/"+FileName;
			  // A missing file returns "error" before any queueing, so that name is not added to
			  // IMAGEFLUSHTBL.
			  if(new File(file_path).exists())
			  {
					   Bitmap bmp = MaproGlobal.decodeSampled(file_path, 120, 150);
			           Bitmap nbp= Bitmap.createScaledBitmap(bmp, 120, 150, true);
			           ByteArrayOutputStream baos = new ByteArrayOutputStream();      
			           nbp.compress(Bitmap.CompressFormat.PNG, 100, baos); 
				       File saveto = new File(file_path);
			           FileOutputStream fos;
			           fos = new FileOutputStream(saveto);
			           fos.write(baos.toByteArray());
			           fos.close();
			           nbp.recycle();
			           bmp.recycle();
			  }
			  else
			 	return("error");
			  
			String existingFileName = Selfie.this.FinalPath+ "/"+FileName; 
			// Ends with "#Selfie" followed by the SelfieFor value, so the server name tells the
			// two selfie kinds apart.
			String newFileName = "selfie_"+"#"+maproglobal.sUserId+"#_salesPerson_"+".jpg#Selfie"+maproglobal.SelfieFor;
			
			String serverResponseMessage = "";
	        FileInputStream fileInputStream;
	        fileInputStream = new FileInputStream(new File(existingFileName) );
	        String urlString = maproglobal.uploadSelfie;
	        /** Creating new URL Connection for the connection to be made **/
	        HttpURLConnection conn = (HttpURLConnection)new URL(urlString).openConnection();
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        conn.setUseCaches(false);
	        /** Setting http POST method **/
	        conn.setRequestMethod("POST");
	        conn.setRequestProperty("Connection", "Keep-Alive");
	        /** Setting Output content type **/
	        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+"*****");
	        conn.setRequestProperty("uploaded_file", "Temp.png");
	        /** Creating output stream object ***/
	        DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
	        /** Sending the opening boundary **/
	        outputStream.writeBytes("--" + "*****" + "\r\n");
	        /** trying to create Content Disposition form Data on the newFile name */
	        outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
	                                                                     + newFileName + "\""+ "\r\n");
	        outputStream.writeBytes("\r\n");
	        /** Creating buffer object in accordance to the file size **/
	        int bytesAvailable = fileInputStream.available();
	        int maxBufferSize = 1048576;
	        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
	        byte[] buf = new byte[bufferSize];
	        int bytesRead = fileInputStream.read(buf, 0, bufferSize);
	        /** Reading the raw image data into the buffer **/
	        while (bytesRead > 0)
	        {
	            outputStream.write(buf, 0, bufferSize);
	            bytesAvailable = fileInputStream.available();
	            bufferSize = Math.min(bytesAvailable, maxBufferSize);
	            bytesRead = fileInputStream.read(buf, 0, bufferSize);
	        }
	        outputStream.writeBytes("\r\n");
	        outputStream.writeBytes("--" + "*****" + "--" + "\r\n");
	        /** read out the server response regarding the successfull creation of the file       **/
	        int serverResponseCode = conn.getResponseCode();
	        // A null reason phrase throws in the test below and is queued by the catch instead.
	        // The lower-cased check already covers Ok and ok, so ok in any case counts as
	        // accepted.
	        serverResponseMessage = conn.getResponseMessage();
	        
	        // Remember images the server did not accept so they can be sent again later
	        if ( (serverResponseMessage.toLowerCase().indexOf("ok")<0) && (serverResponseMessage.indexOf("Ok")<0)
		    		&& (serverResponseMessage.indexOf("ok")<0) ) 
		    { 
		          // The list is one comma-joined string: an empty table gets the bare name,
		          // otherwise a comma and the name are appended, e.g. a.png then a.png,b.png. A
		          // name that fails twice appears twice.
		          String Details = maproglobal.GetContentsGenTable("IMAGEFLUSHTBL");
		          if(Details.trim().equals(""))
		          {
		        	    maproglobal.InitTableWithThis("IMAGEFLUSHTBL", FileName);
		          }
		          else
		          {
		        	   maproglobal.InitTableWithThis("IMAGEFLUSHTBL", Details+","+FileName);
		          }
		           
		          Log.i("Image Name from IMAGEFLUSHTBL ", FileName);
		    } 
	         
	        /** Closing all the initialized object and flushing and closing the outputStream Obj  **/
	        fileInputStream.close();
	        outputStream.flush();
	        outputStream.close();
	        return serverResponseMessage;
			}
			catch(Exception e)
			{
				// A failure at any step after FileName is set, including the connection, queues
				// the name the same way as a reply without ok.
				MaproGlobal maproglobal = (MaproGlobal)getApplicationContext();
		          String Details = maproglobal.GetContentsGenTable("IMAGEFLUSHTBL");
		          if(Details.trim().equals(""))
		          {
		        	    maproglobal.InitTableWithThis("IMAGEFLUSHTBL", FileName);
		          }
		          else
		          {
		        	   maproglobal.InitTableWithThis("IMAGEFLUSHTBL", Details+","+FileName);
		          }
				
		          Log.i("Image Name from IMAGEFLUSHTBL ", FileName);
				return ("Exception :  "+e.toString()+"Image could not be saved. Pls try again later");
			}
			
		}

		/**
		 * The result is dropped; a failed selfie shows nothing and is only recorded in
		 * IMAGEFLUSHTBL.
		 */
		@Override
		protected void onPostExecute(String result) 
		{
			
		}

	        
	}

}
