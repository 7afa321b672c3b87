/*
 * Lets the user page through today's photos of the selected retailer stored under "connekt" on
 * external storage, edit each photo's description, take a new photo and upload the shown one.
 * onCreate fills two parallel vectors, names and descriptions, with files whose name holds
 * "wspl_r_<retailer code>_" and that appear in the TODAYSRETPHOTOS table. Next and Prev move
 * currentImageNumber within them. Capture asks CreateDMDirForImages for a timestamped file and
 * launches the camera. onActivityResult then records the name, shrinks the file to 120x150 and
 * restarts the activity so the list is rebuilt. Save stores the description and runs UploadImage,
 * which posts the file and queues its name in IMAGEFLUSHTBL when the reply lacks "ok".
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class DisplayImages extends Activity {
	private static final int Code = 1;
	/**
	 * Indexed together with vctMatchingFileDescr: position i in both refers to the same file.
	 */
	Vector<String> vctMatchingFileNames;
	Vector<String> vctMatchingFileDescr;
	EditText etImageDescription;
	/**
	 * Index of the shown photo, kept within 0..count-1 by the Next and Prev handlers.
	 */
	int currentImageNumber = 0;
	int count;
	
	String ImageType = "";
	 String PhotoPath = "";
	  String FinalPath = "";
	ImageView image;
	/**
	 * Used as the request code when the camera is launched.
	 */
	public static final int REQUEST_SEND_MAIL = 1;
	 /**
	  * Name of the shown photo; it is replaced after a capture and used by Save as the file to
	  * upload.
	  */
	 String imageName = "";
	 public static final int progress_bar = 0;
	 /**
	  * Written by UploadImage's background thread from its parameters.
	  */
	 String FileName = "";
	 String Description = "";
	
	
	public void onCreate(Bundle savedInstanceState) {
		  try {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.displayimages);
		   MaproGlobal mg = (MaproGlobal) getApplicationContext();
		   mg.updateActivityLog("DisplayImages");
		   
		   Button bNext = (Button)this.findViewById(R.id.buttonNext);
		   Button bPrev = (Button)this.findViewById(R.id.buttonPrev);
		   Button bCapture = (Button)this.findViewById(R.id.buttonCapture);
		   Button bSaveAndUpdate = (Button)this.findViewById(R.id.btnsaveandupload);
		   
		   
		   etImageDescription =  (EditText)this.findViewById(R.id.txtImgDescr);
		   
		   image = (ImageView) this.findViewById(R.id.dimageView);
		   vctMatchingFileNames = new Vector<String>();
		   
		   vctMatchingFileDescr = new Vector<String>();
		   File sdCardRoot   = Environment.getExternalStorageDirectory();
		   File yourDir     = new File(sdCardRoot, "connekt");
		   
		   // For retailer code "R7" the prefix is "wspl_r_R7_", matched anywhere in the file name.
		   String sRetailerCode = "wspl_r_"+mg.sSelectedRetailerCode+"_";
			// listFiles returns null when the folder is missing or unreadable; the scan is then
			// skipped and count ends at 0.
			if (yourDir.listFiles() != null)
			{
			
		   for (File f : yourDir.listFiles()) {
		    if (f.isFile())
		      {
		     String sOrigFileName = "";
		     try
		     {
		      sOrigFileName = f.getName();
		     }
		     catch (Exception e)
		     {
		    	 Log.i("Error",e.toString());
		     }
		     if (sOrigFileName.indexOf(sRetailerCode)>=0)
		     {
		    	 
		    	 // Files with the right prefix that are not listed in TODAYSRETPHOTOS are left
		    	 // out.
		    	 if (CheckIfRetailerPhotoFoundInTodaysPhotos(sOrigFileName)==true)
		    	 {
		    	 vctMatchingFileNames.add(sOrigFileName);
		    	 String desc = GetImageDescription(sOrigFileName);
		    	 vctMatchingFileDescr.add(desc);
		    	 }
		    	 
		     }
		   }//if isFile
		  }
		  }
			
			
			try
			{
			 count=vctMatchingFileNames.size();		 
			}
			catch (Exception e)
			{
				count = 0;
			}
			  
			 if (count >0)
			 {
			  // Starts on the last match in the order listFiles returned them, which that method
			  // does not sort.
			  imageName = vctMatchingFileNames.get(count-1).toString();
			  currentImageNumber = count-1;
			  // This local PhotoPath hides the field of the same name; the field keeps the capture
			  // path.
			  String PhotoPath = Environment.getExternalStorageDirectory().toString() + "/connekt/" + imageName;
			  
			  image.setImageDrawable(Drawable.createFromPath(PhotoPath));
			  String sImgDesc = GetImageDescription(imageName);
              etImageDescription.setText(sImgDesc);
			  }
			 else
			 {
			  image.setImageResource(R.drawable.imagenot_available);
			 }
			 
			 
			 bSaveAndUpdate.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  String sDescr = etImageDescription.getText().toString();
				  MaproGlobal mg = (MaproGlobal) getApplicationContext();
				  if (imageName.trim().equals(""))
					{
						// Builds the same name a capture would get from the current sDate, so Save
						// still has a file name when nothing is shown.
						imageName= "wspl_r_"+mg.sSelectedRetailerCode+"_"+mg.sDate+".png";
					}

				// The description is recorded before the upload starts, so it is kept even if the
				// upload fails.
				mg.AddEntryInTODAYSRET_PH_DESCR(imageName,sDescr);		
				new UploadImage().execute(imageName,sDescr);
			  }
			 });
			 
			 
			 bNext.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
			   MaproGlobal mapro_global = (MaproGlobal) getApplicationContext();
			   // With count 3 the last index is 2, so Next stops there and shows a toast instead.
			   if (currentImageNumber < (count-1))
			   {
			    currentImageNumber++;
			    String auxName = vctMatchingFileNames.get(currentImageNumber).toString();
			    String PhotoPath = Environment.getExternalStorageDirectory().toString() + "/connekt/" + auxName;
			    
			    String PhotoPath2 = Environment.getExternalStorageDirectory().toString() + "/connekt";
			    
			    try
			    {
			     // A listed name whose file is gone shows the placeholder image rather than
			     // failing.
			     boolean bCheck = mapro_global.CheckFileExists(PhotoPath2, auxName);
			     if (bCheck ==true)
			      image.setImageDrawable(Drawable.createFromPath(PhotoPath));
			     else
			      image.setImageResource(R.drawable.imagenot_available);
			    }
			    catch  (Exception e)
			    {
			     Log.i("Exception Occured ",""+ e.toString());
			     image.setImageResource(R.drawable.imagenot_available);
			    }
			    
			    Log.i("Image path",""+ PhotoPath);
			    // Descriptions are cached at onCreate; an empty one is looked up again so text
			    // saved since then appears.
			    String sImgDesc = vctMatchingFileDescr.get(currentImageNumber).toString();
			    if (sImgDesc.trim().equals(""))
			    	sImgDesc = 	GetImageDescription(auxName);
			    etImageDescription.setText(sImgDesc);
			   }
			   else
			   {
				   Toast.makeText(DisplayImages.this, "Last Image !!",Toast.LENGTH_SHORT).show();
			   }
			  }
			 });
			    
			    
			    
			 
			 bPrev.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
			   MaproGlobal mapro_global = (MaproGlobal) getApplicationContext();
			   // Mirror of Next, stopping at index 0.
			   if (currentImageNumber > 0)
			   {
			    currentImageNumber--;
			    String auxName = vctMatchingFileNames.get(currentImageNumber).toString();
			    String PhotoPath = Environment.getExternalStorageDirectory().toString() + "/connekt/" + auxName;
			    String PhotoPath2 = Environment.getExternalStorageDirectory().toString() + "/connekt";
			    try
			    {
			     boolean bCheck = mapro_global.CheckFileExists(PhotoPath2, auxName);
			     if (bCheck ==true)
			      image.setImageDrawable(Drawable.createFromPath(PhotoPath));
			     else
			      image.setImageResource(R.drawable.imagenot_available);
			    }
			    catch  (Exception e)
			    {
			     
			    }
			    
			    Log.i("Image path",""+ PhotoPath);
			    String sImgDesc = vctMatchingFileDescr.get(currentImageNumber).toString();
			    if (sImgDesc.trim().equals(""))
			    	sImgDesc = 	GetImageDescription(auxName);
			    etImageDescription.setText(sImgDesc);
			   }
			   else
			   {
				   Toast.makeText(DisplayImages.this, "First Image !!",Toast.LENGTH_SHORT).show();
			   }
			  }
			 });
			    
			 bCapture.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
			    try 
			    {
					MaproGlobal mg = (MaproGlobal) getApplicationContext();
					// "Display" selects the "wspl_r_" prefix both when the file is named and when
					// the result comes back.
					mg.bPhotoType="Display";
			    	ImageType = "Stock";
			    	Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    		// CreateDMDirForImages returns null on failure; getAbsolutePath then
			    		// throws, the catch logs it and the camera is not started.
			    		File newfile = CreateDMDirForImages();
			    		PhotoPath = newfile.getAbsolutePath();
			    		FinalPath = PhotoPath.substring(0,PhotoPath.lastIndexOf(File.separator));
			    		
			    		// EXTRA_OUTPUT makes the camera write the full-size image to this file,
			    		// which onActivityResult later checks for and shrinks.
			    		pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT , Uri.fromFile(newfile));
			    	
			    		startActivityForResult(pictureIntent,REQUEST_SEND_MAIL); 
			    }
				catch (Exception e)
				{
					Log.i("Exception Occured","Exception Occured in dispcapture... " + e.toString());
				}
					
			   }
			  });
			 }
			 catch  (Exception e)
			  {
				 
			}
	}
	/**
	 * TODAYSRETPH_DESCR is read as "name#text~name#text~...". Each entry whose '#' comes after its
	 * first character is compared to the name case-insensitively after trimming. The first match's
	 * text is returned, e.g. "a.png" against "a.png#front shelf~" gives "front shelf". A table
	 * with no '~' past position 0, or a failure, yields "".
	 */
	public String GetImageDescription(String sImgName)
	{
		String sRetAns = "";
		
		
		MaproGlobal mapro_global = (MaproGlobal) getApplicationContext();
		try
		{
			String sRuleId =  mapro_global.GetContentsGenTable("TODAYSRETPH_DESCR");
			if (sRuleId.indexOf("~")>0)
			{
				String [] x = mapro_global.split(sRuleId, "~");
				for (int i=0;i<x.length;i++)
				{
					if (x[i].indexOf("#")>0)
					{
						String [] y = mapro_global.split(x[i], "#");
						if (sImgName.trim().equalsIgnoreCase(y[0].trim()))
						{
							sRetAns = y[1];
							break;
						}
					}
				}
				
			}
		}
		catch (Exception e)
		{
		}
		
		return sRetAns;
		
	}
	
	/**
	 * Splits TODAYSRETPHOTOS on '~' and returns true when any entry equals the name, ignoring case
	 * and surrounding spaces. A table with no '~' after its first character gives false.
	 */
	public boolean CheckIfRetailerPhotoFoundInTodaysPhotos(String sOrigFileName)
	{
		MaproGlobal mapro_global = (MaproGlobal) getApplicationContext();
		boolean bRetAns = false;
		try
		{
			String sRuleId =  mapro_global.GetContentsGenTable("TODAYSRETPHOTOS");
			if (sRuleId.indexOf("~")>0)
			{
				String [] x = mapro_global.split(sRuleId, "~");
				for (int i=0;i<x.length;i++)
				{
					if (sOrigFileName.trim().equalsIgnoreCase(x[i].trim()))
					{
						bRetAns = true;
						break;
					}
				}
				
			}
		}
		catch (Exception e)
		{
		}
		return bRetAns;
		
	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  try
	  {
	   if (requestCode == REQUEST_SEND_MAIL) {
	    if (resultCode == RESULT_OK) {
	     Toast.makeText(this, "message successfully sent", Toast.LENGTH_SHORT).show();
	    } else {
	     Toast.makeText(this, "sorry, message could not sent", Toast.LENGTH_SHORT).show();
	    }
	   }
	    // Runs for any request code that returned RESULT_OK, after the toast above.
	    if ( resultCode == RESULT_OK ){
	     Toast.makeText(this,
	           "Image Captured Successfully !!!",
	           Toast.LENGTH_SHORT).show();
	     MaproGlobal mapro_global = (MaproGlobal) getApplicationContext();
	     if (mapro_global.bPhotoType.equalsIgnoreCase("Display"))
	      {
	       // sDate was set by CreateDMDirForImages just before the camera opened, so this rebuilds
	       // the very name the camera wrote to. A bPhotoType other than the two handled leaves
	       // imageName unchanged.
	       imageName= "wspl_r_"+mapro_global.sSelectedRetailerCode+"_"+mapro_global.sDate+".png";
	       mapro_global.AddEntryInTODAYSRETPHOTOS(imageName);
	      }
	      else
	      if (mapro_global.bPhotoType.equalsIgnoreCase("Merchandise"))
	      {
	       imageName= "wspl_m_"+mapro_global.sSelectedRetailerCode+"_"+mapro_global.sDate+".png";
	       mapro_global.AddEntryInTODAYSRET_MER_PHOTOS(imageName);
	      }
	     
	     String sFileName = Environment.getExternalStorageDirectory().toString() + "/connekt/" + imageName;
	      File localFile = new File(sFileName);
	            // If the camera saved nothing, the method returns before resizing and no restart
	            // happens.
	            if (!localFile.exists()) // while capturing failed to save image...
	            {
	             return;
	            }
	    //Begin code for resizing image
	         Bitmap bitmap = MaproGlobal.decodeSampled(sFileName, 120, 150);
	         // createScaledBitmap forces exactly 120x150 regardless of the source's aspect ratio.
	         Bitmap bOutput = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
	         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	      // PNG is lossless, so the quality value 100 has no effect.
	      bOutput.compress(Bitmap.CompressFormat.PNG, 100, bytes);
	      
	      File file = new File(sFileName);
	      
	      // Overwrites the captured file with the small version, so later viewing and upload use
	      // the 120x150 image.
	      FileOutputStream fo = new FileOutputStream(file);
	      //write the bytes in file
	      fo.write(bytes.toByteArray());
	      fo.close();
	      bOutput.recycle();
	      bitmap.recycle();

	    //ends code for resizing image
	     Intent mainIntent = getIntent();
	     // Relaunching with the same intent makes onCreate run again and pick up the new file; the
	     // second finish has no further effect.
	     finish();
	     startActivity(mainIntent);
	     finish();
	    }
	  }
	  catch(Exception e)
	  {
	   
	  }
	 }
	
	/**
	 * Makes sure the "connekt" folder exists, stamps mg.sDate and returns the file for the new
	 * photo; any failure returns null. The stamp is day-month-year-hour-minute-second without zero
	 * padding. Calendar.MONTH counts from 0, so index 2 becomes 3, and HOUR is 12-hour, so hour 14
	 * reads as 2.
	 */
	protected File CreateDMDirForImages() {
		
		
		MaproGlobal mg = (MaproGlobal) getApplicationContext();
		
		String baseDir = Environment.getExternalStorageDirectory().getPath();

		File dirWENOMDir = new File(baseDir, "connekt");
		try {

			if (!dirWENOMDir.exists()) 
			{
					dirWENOMDir.mkdirs();
			}
			
			Calendar calendar = Calendar.getInstance();
		    String year = String.valueOf(calendar.get(Calendar.YEAR));
		    String month = String.valueOf(calendar.get(Calendar.MONTH));
		    String day = String.valueOf(calendar.get(Calendar.DATE));
		    String hours = String.valueOf(calendar.get(Calendar.HOUR));
		    String minutes = String.valueOf(calendar.get(Calendar.MINUTE));
		    String seconds = String.valueOf(calendar.get(Calendar.SECOND));

		    mg.sDate = day + "-" + String.valueOf(Integer.parseInt(month) + 1)+ "-" + year + "-" + hours + "-" + minutes + "-" + seconds;
		    
		    // A bPhotoType other than the two handled keeps the previous imageName.
		    if (mg.bPhotoType.equalsIgnoreCase("Display"))
			{
				imageName= "wspl_r_"+mg.sSelectedRetailerCode+"_"+mg.sDate+".png";
			}
			else
			if (mg.bPhotoType.equalsIgnoreCase("Merchandise"))
			{
				imageName= "wspl_m_"+mg.sSelectedRetailerCode+"_"+mg.sDate+".png";
			}
			
			return new File(dirWENOMDir.getAbsolutePath() + File.separator
					+ "" + imageName);
			
			

		} catch (Exception e) {
			return null;
		}
		

	}	

	@Override
	public void onBackPressed() {
		
		DoThisOnBackButtonClick();
	}
	
	public void DoThisOnBackButtonClick() {
		try
		{
		
		MaproGlobal mapro_global = (MaproGlobal) getApplicationContext();
		
		// In flow-based work on a focused retailer the user is asked about merchandise photos
		// first; otherwise the outlet history screen opens directly.
		if (mapro_global.bFlowBasedWorking && mapro_global.bFocussedRetailer)
		{
			ShowConfirmation("","Do you want to capture Merchandise Images ?");
		}
		else
		{
			Intent i = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
			startActivity(i);
			finish();
		}
		}
		catch (Exception e)
		{
			
		}
		
	}
	/**
	 * Only the second argument is used, as the dialog text. Because the dialog cannot be
	 * cancelled, the user must pick Yes (merchandise photos) or No (outlet history), and either
	 * choice closes this activity.
	 */
	public void ShowConfirmation(String sRouteCode,String sRouteName) {
		
		try
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(DisplayImages.this);
			alert.setMessage(sRouteName);
			alert.setCancelable(false);
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Log.i("In Confirmation OK","No Clicked");
				
				Intent i = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
				startActivity(i);
				finish();
				
			}
			public void onClick(View view) {

				
			}
		});
		
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				Intent i = new Intent("com.example.mapro.MerchandiseImages");
				
				startActivity(i);
				finish();
				
				
			}
			public void onClick(View view) {

				
			}
		});
		AlertDialog alertDlg = alert.create();
			alertDlg.show();
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Takes the file name and the description as its two parameters and returns "error", the
	 * server's response message, or an exception text for onPostExecute.
	 */
	public class UploadImage extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			
			MaproGlobal mg = (MaproGlobal) getApplicationContext();
			
			FileName = params[0];
			Description = params[1];
	    
	    String file = null;
		try
			{	
			file = String.valueOf(Environment.getExternalStorageDirectory());
			}
			catch (Exception eSD)
			{
				Log.i("INTERNAL.. NOT Found",eSD.toString());
			}
			String extdir = null;
			try
			{
				extdir = System.getenv("SECONDARY_STORAGE");
			}
			catch (Exception eSDExt)
			{
				Log.i("External NOT Found",eSDExt.toString());
			}
			
			// Looks first in primary external storage, then under the SECONDARY_STORAGE path; if
			// that variable is unset the path starts with "null" and the lookup gives "error".
			String sFileName = file + "/connekt/" + FileName;
			
			try
			{
				if (!(new File(sFileName)).exists())
				{
					sFileName = extdir + "/connekt/" + FileName;
					if (!(new File(sFileName)).exists())
					{
						return "error";
					}
				}
				
			  
			  FileInputStream fileInputStream = new FileInputStream(new File(sFileName) );
			  
			  
			  String urlString = mg.uploadURL + "?userid=" + mg.sUserId ;
			  // The description travels in the query string, percent-encoded as UTF-8.
			  urlString = urlString + "&description=" + URLEncoder.encode(Description, "UTF-8").replace("+", "%20");
			  
			  // Turns spaces left by uploadURL or the user id into "%20"; the description was
			  // already encoded above.
			  urlString = urlString.replaceAll(" ", "%20");
			  URL url = new URL(urlString);
			  Log.i("Upload File URL----",urlString);
			    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			    conn.setDoInput(true);
			    conn.setDoOutput(true);
			    conn.setUseCaches(false);
			    conn.setRequestMethod("POST");
			    conn.setRequestProperty("Connection", "Keep-Alive");
			    // The boundary "*****" must match the markers written at the start and end of the
			    // body.
			    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+"*****");
			
			  
			    conn.setRequestProperty("uploaded_file", "Temp.png");
			    
			    
			  DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );
			  
			          dos.writeBytes("--"+"*****"+"\r\n"); 
			          // The filename sent is the full local path, not just the file name.
			          dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=" +"\"" + sFileName + "\"" +"\r\n");
			          dos.writeBytes("\r\n");

			          // create a buffer of maximum size
			          int bytesAvailable = fileInputStream.available();

			          // available() is taken as the remaining file size, and reads are capped at 1
			          // MB.
			          int maxBufferSize = 1024*1024;
			          int bufferSize = Math.min(bytesAvailable, maxBufferSize);
			          byte[] buffer = new byte[bufferSize];

			          // read file and write it into form...
			          int bytesRead = fileInputStream.read(buffer, 0, bufferSize);  

			          while (bytesRead > 0)
			          {
			            dos.write(buffer, 0, bufferSize);
			            bytesAvailable = fileInputStream.available();
			            bufferSize = Math.min(bytesAvailable, maxBufferSize);
			            bytesRead = fileInputStream.read(buffer, 0,bufferSize);   
			          }

			          // send multipart form data necesssary after file data...
			          dos.writeBytes("\r\n");
			          dos.writeBytes("--"+"*****" + "--" +"\r\n");

			        // getResponseCode sends the request and waits for the reply; the reason phrase
			        // (e.g. "OK") is what decides success below.
			        conn.getResponseCode();
			        String rm = conn.getResponseMessage();

			        	       String jsonResponse = rm;
			        // keep the file queued for a later retry unless the server answered OK
			        if (jsonResponse.toLowerCase().indexOf("ok")<0)
			        	if (jsonResponse.indexOf("Ok")<0 && jsonResponse.indexOf("ok")<0)
			        
			        {
						// IMAGEFLUSHTBL holds comma-separated file names: empty becomes "a.png",
						// and a later failure makes it "a.png,b.png".
						String sFlushTable = mg.GetContentsGenTable("IMAGEFLUSHTBL");
						if (sFlushTable.trim().equals(""))
						{
							mg.InitTableWithThis("IMAGEFLUSHTBL",FileName);
						}
						else
						{
							mg.InitTableWithThis("IMAGEFLUSHTBL",sFlushTable+","+FileName);		
						}
						
						Log.i("UploadImage...",FileName);
			        	
			        }
			        
			          // close streams
			          fileInputStream.close();
			          dos.flush(); 
			          dos.close();    
			          
			          

			        return rm;         

			}
			catch (Exception e)
			{
				// Any failure, including a failed connection, queues the file name the same way.
				String sFlushTable = mg.GetContentsGenTable("IMAGEFLUSHTBL");
				if (sFlushTable.trim().equals(""))
				{
					mg.InitTableWithThis("IMAGEFLUSHTBL",FileName);
				}
				else
				{
					mg.InitTableWithThis("IMAGEFLUSHTBL",sFlushTable+","+FileName);					
				}
				
				Log.i("UploadImage...C..",FileName);
				return "Exception :  "+ e.toString() + "Image could not be saved. Pls try again later";
			}
			}
			

		/**
		 * Shows a toast only for "error" or an exact "ok" in any case; other replies such as
		 * "Created" and exception text show nothing.
		 */
		@Override
		protected void onPostExecute(String result) {
			
			if (result.equals("error")) 
			{
				Toast.makeText(DisplayImages.this, "Error uploading file", Toast.LENGTH_LONG).show();
			}
			else if (result.equalsIgnoreCase("ok"))
			{
				Toast.makeText(DisplayImages.this, "Uploaded sucessfully", Toast.LENGTH_LONG).show();
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			
			
		}
	}	
}
