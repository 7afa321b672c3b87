/*
 * Shows, captures and uploads merchandise photos for the retailer held in the shared MaproGlobal
 * state. The photos live in the "connekt" folder on external storage. On create it keeps the files
 * whose names carry the retailer prefix and that are also listed in the TODAYSRET_MER_PHOTOS
 * table. It pairs each with a description from TODAYSRET_MER_PH_DESCR and shows the last one, and
 * Next and Previous step through the two parallel lists. Capturing works in two steps:
 * CreateDMDirForImages stores appState.sDate and names the target file, then onActivityResult
 * rebuilds that name from the shared state, registers it, shrinks the file in place and restarts
 * the activity. The save button records the description and starts UploadImage, which posts the
 * file as multipart data and appends failed names to IMAGEFLUSHTBL.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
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
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Vector;

public class MerchandiseImages extends Activity {
	/**
	 * Displays the current photo, or the imagenot_available drawable when there is none to show.
	 */
	ImageView image;  
	/**
	 * Index into vctMerMatchingFileNames and vctMerMatchingFileDescr; set to count - 1 when photos
	 * are found, and kept within 0..count-1 by the Next and Previous handlers.
	 */
	int currentImageNumber = 0;
	String ImageType = "";  
	/**
	 * Parallel to vctMerMatchingFileDescr: the same index gives a file name and the description
	 * read for it at load time.
	 */
	Vector<String> vctMerMatchingFileNames;
	Vector<String> vctMerMatchingFileDescr;
	/**
	 * Number of matched photos counted in onCreate; it is not updated afterwards, so it bounds
	 * paging until the activity restarts.
	 */
	int count;
	/**
	 * Full path of the file handed to the camera; FinalPath holds its directory part.
	 */
	String PhotoPath = "";  
	String FinalPath = "";	
	/**
	 * Name of the photo shown at load or named for the last capture; Next and Previous do not
	 * change it, and the save button uploads under this name.
	 */
	String imageName = "";
	/**
	 * Request code for the camera intent started by the capture button.
	 */
	private static final int Code = 1; 
	/**
	 * Set by UploadImage.doInBackground from its parameters and read again in its exception path.
	 */
	String FileName="";
	String Description = "";
	EditText etImageDescriptionM;
 
	public static final int REQUEST_SEND_MAIL = 1;
	public static final int progress_bar = 0;

	public void onCreate(Bundle savedInstanceState) {  
		 try
		 {
				  super.onCreate(savedInstanceState);         
		          setContentView(R.layout.merchandiseimages);
		          MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		          appState.updateActivityLog("MerchandiseImages");
		          Button btnNextM = (Button)findViewById(R.id.buttonNextM);
		          Button btnPrevM = (Button)findViewById(R.id.buttonPrevM);
		          Button btnCaptureM = (Button)findViewById(R.id.buttonCaptureM);	
		          Button btnSaveAndUploadM = (Button)findViewById(R.id.btnsaveanduploadM);
		          image = (ImageView)findViewById(R.id.mimageView); 	
		          etImageDescriptionM = (EditText)findViewById(R.id.txtImgDescrM);
		          
		          vctMerMatchingFileNames = new Vector<String>();
		          vctMerMatchingFileDescr = new Vector<String>();

				  // Photos are read from the "connekt" subfolder of the primary external storage,
				  // the same folder CreateDMDirForImages writes to.
				  File exsdCard = Environment.getExternalStorageDirectory();
				  File sdCard = new File(exsdCard, "connekt");
				  File[] images = null;
				  String fname = "";				
				  // This is a containment test on the code and its "_" separator, so retailer
				  // code 12 does not match names built for 123.
				  String match = "wspl_m_" + appState.sSelectedRetailerCode + "_";
				  // listFiles returns null when the folder is missing or unreadable, in which case
				  // nothing is matched and count ends at 0.
				  if (sdCard.listFiles()!=null)
				  {
					  images = sdCard.listFiles();
					  for (File ff: images) {
				          if (ff.isFile()) {   
				        	  try 
				        	  {
				        		  fname = ff.getName();
				              } 
				              catch (Exception e)
				        	  {
				            	  Log.i("Error", e.toString());
				              }
				              if (fname.indexOf(match)>=0)
				              {
				            	  // A file on disk whose name is not also registered in
				            	  // TODAYSRET_MER_PHOTOS is left out, even if the retailer prefix
				            	  // matches.
				            	  if(CheckIfRetailerPhotoFoundInTodaysPhotos(fname) == true)
				            	  {
				            		  vctMerMatchingFileNames.add(fname);
				            		  // The description is looked up right away so both vectors
				            		  // grow together and stay index-aligned.
				            		  String imageDescr = GetImageDescription(fname);
				            		  vctMerMatchingFileDescr.add(imageDescr);
				            	  }
				              }
				          } // end if to check for a file
					  }
				  } 
		          try
		          {
		        	  count = vctMerMatchingFileNames.size();
		          }
		          catch(Exception e)
		          {
		        	  count = 0;
		          }
		          // File.listFiles gives no guaranteed order, so the photo shown first is the last
		          // one in listing order, not necessarily the newest.
		          if (count > 0)
		          {		        		  
			          imageName = vctMerMatchingFileNames.get(count - 1).toString();
			          currentImageNumber = count -1;
			          String destPathImage = Environment.getExternalStorageDirectory().toString() + "/connekt/" + imageName;    
			          image.setImageDrawable(Drawable.createFromPath(destPathImage));  
			          
			          String imageDescription = GetImageDescription(imageName);
			          etImageDescriptionM.setText(imageDescription);
		   
		          }
		          else
		          {
		        	 image.setImageResource(R.drawable.imagenot_available);
		          }
		          
		          btnSaveAndUploadM.setOnClickListener(new View.OnClickListener() 
				  {
					public void onClick(View v) {
							
							String imageDescription = etImageDescriptionM.getText().toString();
							MaproGlobal appState = ((MaproGlobal)getApplicationContext());
						   	// With no photo loaded, a name is built from the current sDate using
						   	// the same pattern as a capture, so the description is still stored
						   	// under a file-style key.
						   	if(imageName.trim().equals(""))
						   	{
						   		imageName = "wspl_m_" + appState.sSelectedRetailerCode + "_" + appState.sDate + ".png" ;
						   	}
						   	// The description is stored before the upload starts, so it is kept
						   	// even if the upload fails.
						   	appState.AddEntryInTODAYSRET_MER_PH_DESCR(imageName, imageDescription);
								
						   	UploadImage iu = new UploadImage();
							// Runs off the UI thread; params[0] is the file name and params[1] the
							// description, matching what doInBackground reads.
							iu.execute(imageName,imageDescription);
						
					}
				  });  

		          btnNextM.setOnClickListener(new View.OnClickListener() 
		          {
		                
		                 public void onClick(View v) 
		                 {
		                	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		                	// count is fixed at load, so photos added later do not become
		                	// reachable by paging until the activity restarts.
		                	if(currentImageNumber < count - 1)
		                	{
		                		currentImageNumber++; 
		                		String imageNameNext = vctMerMatchingFileNames.get(currentImageNumber).toString();
		            	
		                		String destPathImageN = Environment.getExternalStorageDirectory().toString() + "/connekt/" + imageNameNext;
		                		String path = Environment.getExternalStorageDirectory().toString() + "/connekt";
								try
								{
									// Rechecks the file on disk, since it may have been removed
									// after the folder was listed.
									if(appState.CheckFileExists(path, imageNameNext) == true)
									{ 						

				                		image.setImageDrawable(Drawable.createFromPath(destPathImageN));
									}
									else
									{
										image.setImageResource(R.drawable.imagenot_available);
									}
								}
								catch(Exception e)
								{
									Log.i("Exception Occured " , "" + e.toString());
									image.setImageResource(R.drawable.imagenot_available);
								}	
								Log.i("Image path", "" + destPathImageN);
								String imageDescr = vctMerMatchingFileDescr.get(currentImageNumber).toString();
								// An empty cached description is fetched again, which picks up
								// descriptions saved with the save button after the list was
								// built.
								if(imageDescr.trim().equals(""))
								{
									imageDescr = GetImageDescription(imageNameNext);
								}
								etImageDescriptionM.setText(imageDescr);	
		                	}
		                	else
		                	{
								Toast.makeText(MerchandiseImages.this, "Last Image !!", Toast.LENGTH_SHORT).show();  
		                	}
		                }
		          });
		          btnPrevM.setOnClickListener(new View.OnClickListener() 
			         {		               
				        public void onClick(View v) 
				        {	
		                	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				        	// Mirror of the Next handler: steps back one index and stops with a
				        	// toast at index 0.
				        	if(currentImageNumber > 0)
				        	{
				        		currentImageNumber--; 
				        		String imageNamePrev = vctMerMatchingFileNames.get(currentImageNumber).toString(); 
				        		String destPathImageP = Environment.getExternalStorageDirectory().toString() + "/connekt/" + imageNamePrev;
				        		String path = Environment.getExternalStorageDirectory().toString() + "/connekt";
								try
								{
									if(appState.CheckFileExists(path, imageNamePrev) == true)
									{ 						

				                		image.setImageDrawable(Drawable.createFromPath(destPathImageP));
									}
									else
									{
										image.setImageResource(R.drawable.imagenot_available);
									}
								}
								catch(Exception e)
								{
									
								}
								Log.i("Image path", "" + destPathImageP);
								String imageDescr = vctMerMatchingFileDescr.get(currentImageNumber).toString();
								if(imageDescr.trim().equals(""))
								{
									imageDescr = GetImageDescription(imageNamePrev);
								}
								etImageDescriptionM.setText(imageDescr);								
				        	}
				        	else
				        	{
								Toast.makeText(MerchandiseImages.this, "First Image !!", Toast.LENGTH_SHORT).show();  
				        	}
				       }
				 }); 
		          btnCaptureM.setOnClickListener(new View.OnClickListener() 
			         {
		              	public void onClick(View v) 
		        	 	{
	                		  try  
	                		  {	            			 
	                			  MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	                			  // bPhotoType must be set before CreateDMDirForImages runs,
	                			  // because both it and onActivityResult choose the name prefix
	                			  // from this value.
	                			  appState.bPhotoType = "Merchandise";
	                			  ImageType = "Stock";
	                			  
	                			  Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
	                			  // Returns null if the folder or name cannot be prepared;
	                			  // getAbsolutePath on the next line then throws, and the catch
	                			  // below logs it.
	                			  File file = CreateDMDirForImages();
	                			  
	                			  PhotoPath = file.getAbsolutePath();
	                		 	  // Strips the file name, e.g. "/x/connekt/a.png" gives
	                		 	  // "/x/connekt".
	                		 	  FinalPath = PhotoPath.substring(0, PhotoPath.lastIndexOf(File.separator));  	
	                			  i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));                  //output an uri at which image capture is present.. Same is used to find the original image afterwards
	                			  startActivityForResult(i, Code);   	   
	                		  } catch(Exception exc) {Log.i("Exception Occured", "Exception Occured in dispcapture... " + exc.toString());}                  
	                	 }
    	         });

		 }
		 catch(Exception ex)
		 {
			 
		 }
	}	
	

	/**
	 * Finds the description stored for a photo. TODAYSRET_MER_PH_DESCR holds "~"-separated entries
	 * of the form name#description, split with appState.split. The first entry whose name matches
	 * after trimming, ignoring case, wins; its description is returned untrimmed, e.g. entry
	 * "b.png#front" and a request for "B.PNG" give "front". The method returns "" when nothing
	 * matches, when the table has no "~" after index 0 (so a lone entry is not searched), or when
	 * any step throws.
	 */
	public String GetImageDescription(String pictureName)
     {
		 String strToReturn = "";
	     MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	     try
	     {
	    	 String strSelectedRetailers = appState.GetContentsGenTable("TODAYSRET_MER_PH_DESCR");
	    	 if(strSelectedRetailers.indexOf("~") > 0)
        	 {
	    		 String[] strRetailersArr = appState.split(strSelectedRetailers, "~");
	    		 for(int i = 0; i< strRetailersArr.length;i++)
	    		 {
	    			 if(strRetailersArr[i].indexOf("#") > 0)
	    			 {        				 
	    				 String[] strPhoto = appState.split(strRetailersArr[i], "#");
	    				 if(pictureName.trim().equalsIgnoreCase(strPhoto[0].trim()))
	    				 {
	    					 return strPhoto[1];
	    				 }
	    			 }
	    		 }
	    	 } 
        }
	    catch(Exception e)
	    {
	        	
	    }	 
    	return strToReturn;
     }	
	

	/**
	 * Returns true when PictureName, trimmed and ignoring case, equals one of the "~"-separated
	 * entries of TODAYSRET_MER_PHOTOS. As in GetImageDescription, a table without a "~" after its
	 * first character gives false, and so does any exception.
	 */
	public boolean CheckIfRetailerPhotoFoundInTodaysPhotos(String PictureName)
	{	
		boolean result = false;
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		try
		{
			 boolean ifExists = false;
			 String TodaysPhotos = appState.GetContentsGenTable("TODAYSRET_MER_PHOTOS");
			 if(TodaysPhotos.indexOf("~") > 0)
			 {
				 String[] TodsPhotoArr = appState.split(TodaysPhotos, "~");
				 for(int j = 0; j< TodsPhotoArr.length ; j++)
		    	 {
		    		 if(PictureName.trim().equalsIgnoreCase(TodsPhotoArr[j].trim()))
		    		 {
		    			 ifExists = true;
		    			 break;
		    		 }
		    	 }
		    	 result = ifExists;
			 }
		}
		catch(Exception e)
		{
			
		}
		return result;
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            try
            {
            	if (requestCode == REQUEST_SEND_MAIL)
                {
                      if (resultCode == RESULT_OK)
                      {
                            Toast.makeText(this, "message successfully sent", Toast.LENGTH_SHORT).show();
                       }
                      else
                      {
                      	Toast.makeText(this, "sorry, message could not sent", Toast.LENGTH_SHORT).show();
                      }
                 }            
                   
            	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
            	
             // The image name is rebuilt from the shared sDate and bPhotoType rather than from
             // this activity's fields, giving the same name CreateDMDirForImages passed to the
             // camera.
             if (resultCode == RESULT_OK)    
             { 
                  Toast.makeText(this, "Image Captured Successfully !!!", Toast.LENGTH_SHORT).show();  
                
                  if(appState.bPhotoType.equalsIgnoreCase("Display"))
                  {
                	  imageName = "wspl_r_" + appState.sSelectedRetailerCode + "_" + appState.sDate + ".png" ;
                  	  // Registering the name puts the photo in the table onCreate filters by, so
                  	  // it shows up after the restart below.
                  	  appState.AddEntryInTODAYSRETPHOTOS(imageName);
                  }
                  else if(appState.bPhotoType.equalsIgnoreCase("Merchandise"))
                  {
                   	  imageName = "wspl_m_" + appState.sSelectedRetailerCode + "_" + appState.sDate + ".png" ;
                      appState.AddEntryInTODAYSRET_MER_PHOTOS(imageName); 
                  }
 			  
                  Bitmap thumbnail=null;
                       
                  String fullPath = Environment.getExternalStorageDirectory() + "/connekt/" + imageName;
                  
                  File ifl = new File(fullPath);
                  // The name has already been registered by this point, so a capture whose file
                  // was not written still leaves its table entry behind.
                  if (!ifl.exists())    
                  {           	  
                	  return;
                  }

	              // The photo is reduced to exactly 120x150 pixels, which does not keep its aspect
	              // ratio, and PNG ignores the quality argument. The result overwrites the
	              // captured file at the same path, so the full-size image is not kept.
	              thumbnail = MaproGlobal.decodeSampled(fullPath, 120, 150); 
	              Bitmap scaled = Bitmap.createScaledBitmap(thumbnail, 120, 150, true);
	
	              ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	              scaled.compress(Bitmap.CompressFormat.PNG, 100, bytes);
	
	              File fl = new File(fullPath); 
	              FileOutputStream fo = new FileOutputStream(fl);
	              fo.write(bytes.toByteArray()); 
	
	              fo.close();      
	                 
	              scaled.recycle();
	           	  thumbnail.recycle();
               
           		 // Restarting with the same intent makes onCreate scan the folder again and show
           		 // the new photo as the last entry.
           		 Intent iCamera = getIntent();
           		 finish();
           		 startActivity(iCamera);
           		 finish();
                  
             }
             }
             catch(Exception e)
             {
            	 
             }
      }
	 
   /**
    * Makes sure the connekt folder exists, stamps the capture time into appState.sDate and builds
    * imageName from it. It returns the target File for the camera, or null on any exception.
    */
   protected File CreateDMDirForImages()
   {
	   try
	   {
		   MaproGlobal appStat = ((MaproGlobal)getApplicationContext());
		   
		   String baseDir = android.os.Environment.getExternalStorageDirectory().getPath();
		   File path = new File(baseDir, "connekt");
           
           if (!path.exists())
           {
         	  path.mkdirs();
           } 
           
           
           // sDate is day-month-year-hour-minute-second without padding. MONTH is zero-based,
           // hence the +1, and HOUR is the 12-hour value 0 to 11 with no AM/PM. For example, the
           // 5th of March at 14:07:09 gives "5-3-<year>-2-7-9".
           Calendar cal = Calendar.getInstance();
           int year = cal.get(Calendar.YEAR);
           int month = cal.get(Calendar.MONTH);
           int day = cal.get(Calendar.DAY_OF_MONTH);  
           
           int hour = cal.get(Calendar.HOUR);
           int minute = cal.get(Calendar.MINUTE);
           int seconds = cal.get(Calendar.SECOND);
           
           appStat.sDate = String.valueOf(day) + "-" + String.valueOf(month+1) + "-" + String.valueOf(year) + "-" +  String.valueOf(hour)+ "-" +  String.valueOf(minute) + "-" +  String.valueOf(seconds);
           
           // If bPhotoType is neither "Display" nor "Merchandise", imageName keeps its previous
           // value.
           if(appStat.bPhotoType.equalsIgnoreCase("Display"))
           {
        	   imageName = "wspl_r_" + appStat.sSelectedRetailerCode + "_" + appStat.sDate + ".png" ;
           }
           else if(appStat.bPhotoType.equalsIgnoreCase("Merchandise"))
           {
        	   imageName = "wspl_m_" + appStat.sSelectedRetailerCode + "_" + appStat.sDate + ".png" ;
           }
           return new File(path.getAbsolutePath() + File.separator + imageName);  
     
	   }
	   catch(Exception e)
	   {
		   return null;
	   }
   }

	@Override
	    public void onBackPressed() { 		
	    		DoThisOnBackButtonClick();
	    }
	    
		/**
		 * If the app runs in flow-based mode with a focused retailer, a feedback dialog appears.
		 * Both buttons record the retailer's out-time and open MenuListAdv, and Ok also stores the
		 * typed text in appState.IssuesEntered. In every other case the screen goes straight to
		 * OrderOptionOutletHistoryTab.
		 */
		public void DoThisOnBackButtonClick()
		{		
			try
			{
				MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				
				if(appState.bFlowBasedWorking == true)
				{	
					if(appState.bFocussedRetailer == true)
					{
						AlertDialog.Builder alert = new AlertDialog.Builder(MerchandiseImages.this); 
						final EditText input = new EditText(this);
				        alert.setTitle("Issues/Feedback");
				        
				        TextView myMsg = new TextView(MerchandiseImages.this);
				        myMsg.setText("Issues/Feedback");
				        myMsg.setBackgroundColor(Color.WHITE);
				        myMsg.setPadding(10, 10, 10, 10);
				        myMsg.setGravity(Gravity.CENTER);
				        myMsg.setTextColor(Color.BLACK);
				        myMsg.setTextSize(20);
				        

				        alert.setView(myMsg);
				        input.setSingleLine(false);
				        // Multi-line input with the IME enter action turned off, so Enter inserts
				        // a new line instead of submitting.
				        input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				        alert.setView(input);
				        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				      
				      
				        	public void onClick(DialogInterface dialog, int whichButton) {
							  MaproGlobal appState = ((MaproGlobal)getApplicationContext());
							  UpdateOutEntryInRetailerInOutTimingTable();
							  appState.IssuesEntered = input.getText().toString().trim();
							  dialog.cancel();
							  // finish after startActivity removes this screen from the back
							  // stack.
							  startActivity(new Intent("com.example.mapro.MenuListAdv")); 
							  finish();
				        	}
				        });

				      
				         alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


							public void onClick(DialogInterface dialog, int which) {
							  UpdateOutEntryInRetailerInOutTimingTable();
							dialog.cancel();
							  startActivity(new Intent("com.example.mapro.MenuListAdv")); 
							  finish();
				        	}
				        });
				        alert.show();
					}
					else
					{
						startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
				        finish();
					}
				}
				else
				{
					startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			        finish();
				}
			}
			catch(Exception e)
			{
				
			}
		}

	    /**
	     * Timestamp most recently written by UpdateOutEntryInRetailerInOutTimingTable.
	     */
	    String sDateTime = "";
	    /**
	     * Sets RetailerOutTime for the selected retailer, inserting a row with an empty in time
	     * and Pushed 'N' if none exists. Times are unpadded with a 24-hour hour, e.g. "<year>-3-5
	     * 2:7:9".
	     */
	    public void UpdateOutEntryInRetailerInOutTimingTable()
	    {
	    	 try
		     {
			    MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			    // The database is opened and the table created, if needed, before it is queried.
			    appState.OpenOrCreateDB();
				appState.CreateRetailerInOutTimingsMaster();
				
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minutes = cal.get(Calendar.MINUTE);
				int seconds = cal.get(Calendar.SECOND);
				
				sDateTime = String.valueOf(year) + "-" + String.valueOf(month+1) + "-" + String.valueOf(day) + " " + String.valueOf(hour) + ":" +  String.valueOf(minutes)+ ":" +  String.valueOf(seconds);
				
				String retailerCode = String.valueOf(appState.sSelectedRetailerCode);
				String query = "Select * from RetailerInOutTimings where RetailerCode = ?";
				Cursor c = appState.SQLITEDATABASE.rawQuery(query, new String[] { retailerCode });
				// moveToFirst is false when no row exists for the retailer, which leads to the
				// insert in the outer else.
				if(c.moveToFirst())
				{
					if(c.getCount() > 0)
					{
						Log.i("Record exists..." , "");
						// Sets the out-time on every row for this retailer code.
						query = "Update RetailerInOutTimings Set RetailerOutTime = ? where RetailerCode = ?";
						appState.SQLITEDATABASE.execSQL(query, new Object[] { sDateTime, retailerCode });
					}
					else
					{
						query = "Insert into RetailerInOutTimings(RetailerCode, RetailerInTime, RetailerOutTime, Pushed) " +
						"VALUES (?, '', ?, 'N')";
						appState.SQLITEDATABASE.execSQL(query, new Object[] { retailerCode, sDateTime });
					}
				}
				else
				{
					query = "Insert into RetailerInOutTimings(RetailerCode, RetailerInTime, RetailerOutTime, Pushed) " +
					"VALUES (?, '', ?, 'N')";
					appState.SQLITEDATABASE.execSQL(query, new Object[] { retailerCode, sDateTime });
				}
	    	 }
	    	 catch(Exception exp)
	    	 {
	    		 
	    	 }
	    	 

	    }
	    /**
	     * Uploads one photo and its description over HTTP in the background and reports the
	     * server's status message to onPostExecute.
	     */
	    public class UploadImage extends AsyncTask<String, String, String> {
	    	 
			@Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

			@Override
			protected String doInBackground(String... params) {
				try{	
				MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				
				FileName = params[0];
				Description = params[1];
				
				String root = null;
			    try {
			    	root = String.valueOf(Environment.getExternalStorageDirectory());
			    }
			    catch (Exception e) {
			         Log.i("INTERNAL.. NOT Found", e.toString());
			    }
	
			    String root1 = null;
			    try {
			    	root1 = System.getenv("SECONDARY_STORAGE");
			    }
			    catch (Exception e) {
			         Log.i("External NOT Found", e.toString());
			    }
	
				// The primary external storage is tried first, then the path in the
				// SECONDARY_STORAGE environment variable; if the file is in neither, "error" is
				// returned and nothing is queued for retry.
				File test = new File(root + "/connekt/" + FileName);
			    
			    String Finalroot ;
			    if ((test.exists()) == true)
			    {
			    	Finalroot = root;
			    }
			    else 
			    {
			    	test = new File(root1 + "/connekt/" + FileName);
			    	if ((test.exists()) == true)
				    {
			    		Finalroot = root1;
				    }
				    else
					{
				    	
				    	return "error";
					}
			    }
			  
			    FileInputStream fin = new FileInputStream(new File(Finalroot + "/connekt/" + FileName));
				String query =  appState.uploadURL + "?userid=" + appState.sUserId;
				// URLEncoder uses form encoding, which turns spaces into "+", so they are
				// rewritten as "%20", e.g. "front shelf" becomes "front%20shelf".
				query +=  "&description=" +  URLEncoder.encode(Description, "UTF-8").replace("+", "%20");
				
				// The description is percent-encoded above; spaces elsewhere in the URL are
				// escaped here.
				query = query.replaceAll(" ","%20");
				URL url = new URL(query);	

				Log.i("Upload File URL----",query); 					
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				// The body is one multipart part framed by the "*****" boundary: an opening
				// boundary line, a Content-Disposition header naming the full local path, a blank
				// line, the file bytes, then the closing boundary.
				con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + "*****");
				con.setRequestProperty("uploaded_file", "Temp.png");


				DataOutputStream dos = new DataOutputStream(con.getOutputStream());
				dos.writeBytes("--" + "*****" + "\r\n");
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""+ Finalroot + "/connekt/" + FileName +"\"" + "\r\n");

				dos.writeBytes("\r\n");

				// The file is copied in chunks sized by available(), at most 1 MiB each, until a
				// read returns 0 or -1.
				int bytesAvailable = fin.available();
				int bufferSize = Math.min(bytesAvailable, 1024*1024);
				byte[] buffer = new byte[bufferSize];

				int bytesRead = fin.read(buffer, 0, bufferSize);

				while (bytesRead > 0) 
				{
					dos.write(buffer, 0, bufferSize);
					bytesAvailable = fin.available();
					bufferSize = Math.min(bytesAvailable, 1024*1024);
					bytesRead =  fin.read(buffer, 0, bufferSize);						
				} 

				dos.writeBytes("\r\n");
				dos.writeBytes("--" + "*****" + "--" + "\r\n");
				// Calling getResponseCode sends the request and reads the status line, so the
				// response message is available after it.
				con.getResponseCode();
				String ResponseMessage = con.getResponseMessage();	
				
				// Success means the status message contains "ok" in any letter case, e.g. "OK";
				// the lowercase test alone covers the two case-sensitive ones.
				if (!(((ResponseMessage.toLowerCase()).indexOf("ok")) >= 0 || ((ResponseMessage).indexOf("Ok")) >= 0 || ((ResponseMessage).indexOf("ok")) >= 0))
				{	
					// remember the file so its upload can be retried later
					String uniqueID = FileName;
					String imageFlushTable = appState.GetContentsGenTable("IMAGEFLUSHTBL");
					if(imageFlushTable.trim().equals(""))
					{
						appState.InitTableWithThis("IMAGEFLUSHTBL" , uniqueID);
					}
					else
					{
						// Names build up as a comma-separated list, e.g. "a.png" followed by
						// "b.png" gives "a.png,b.png".
						appState.InitTableWithThis("IMAGEFLUSHTBL" , imageFlushTable + "," + uniqueID);
					}
					Log.i("UploadImage...", "" + uniqueID);			
									
					fin.close();
					dos.flush();
					dos.close();	
				}
				return ResponseMessage;				 

			}  
			catch (Exception ex)
			{		
				// Any exception queues the file the same way as a non-ok response. The returned
				// text starts with "Exception", so onPostExecute shows no toast for it.
				MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				String uniqueID = FileName;
				String imageFlushTable = appState.GetContentsGenTable("IMAGEFLUSHTBL");
				if(imageFlushTable.trim().equals(""))
				{
					appState.InitTableWithThis("IMAGEFLUSHTBL" , uniqueID);
				}
				else
				{
					appState.InitTableWithThis("IMAGEFLUSHTBL" , imageFlushTable + "," + uniqueID);
				}
				Log.i("UploadImage...C..", "" + uniqueID);
				return("Exception :  " + ex.toString() + "Image could not be saved. Pls try again later");

			}						
}
 
			@Override
			protected void onPostExecute(String args) {
				// Only "error" and an exact case-insensitive "ok" produce a toast; any other
				// message shows nothing.
				if(args.equals("error"))
				{
					Toast.makeText( MerchandiseImages.this, "Error uploading file", Toast.LENGTH_LONG).show();
				}
				else if (args.equalsIgnoreCase("ok"))
				{
					Toast.makeText( MerchandiseImages.this, "Uploaded sucessfully", Toast.LENGTH_LONG).show();
				}			
				
			}		
	   }
}
