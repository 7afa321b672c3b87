/*
 * Shows a retailer's profile: a photo plus shop name, owner, address and contact number, which are
 * fields 1, 3, 6 and 9 of the "#"-split RETAILER_OWNER_INFO entry. The photo is read from the
 * fixed path connekt/selfie_img.jpg on external storage. Tapping it launches the camera, which
 * writes to that same file through CreateDirForImages, and onActivityResult reloads it. The back
 * key opens the menu activity and finishes this one; the edit menu item sets MaproGlobal flags and
 * opens the retailer entry screen.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.File;

public class RetailerProfileInformation extends Activity {
	ImageView imgRetailerOwner;
	TextView RetailerShopName, RetailerOwner, RetailerAddress, RetailerNumber;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retailerprofileinfo);
        
        MaproGlobal mg = (MaproGlobal) getApplicationContext();
        mg.updateActivityLog("RetailerOrderHistory");

        imgRetailerOwner = (ImageView) findViewById(R.id.imgRetailerProfilePhoto);
        
        /**** Setting the image of the retailer ****/
        try {
			String sSelfieImagePathFull = Environment.getExternalStorageDirectory() + "/connekt/selfie_img.jpg";
        	File selfieImgFile = new File(sSelfieImagePathFull);
		    
		    // With no saved photo, the view keeps whatever its layout defines.
		    if (!selfieImgFile.exists()) {
		    }
		    else {
            	BitmapFactory.Options option = new BitmapFactory.Options();
            	option.inJustDecodeBounds = true;
            	Bitmap bitmap = BitmapFactory.decodeFile(sSelfieImagePathFull ,option);
            	String imagePath = sSelfieImagePathFull;
            	bitmap = BitmapFactory.decodeFile(imagePath);
            	Bitmap immagex=bitmap;
            	// The photo is forced to 200x200 pixels whatever its aspect ratio.
            	Bitmap scaledBitmap = Bitmap.createScaledBitmap(immagex, 200, 200, true);
            	
            	BitmapDrawable ob = new BitmapDrawable(getResources(), scaledBitmap);
				imgRetailerOwner.setImageDrawable(ob);
				// Clearing the background leaves only the photo drawn.
				imgRetailerOwner.setBackgroundResource(0);
            }
        }catch (Exception e){}
		/**** Setting the image of the retailer - - E N D ****/
        
        imgRetailerOwner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	try {
				    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				    getPackageManager();
				    
				    // This resolves to the same path that onCreate and onActivityResult read, so a
				    // new capture replaces the shown photo.
				    File retImageFile = CreateDirForImages("selfie_img.jpg");
				    String retPath = retImageFile.getAbsolutePath();
				    String tmpPath = retPath.substring(0,retPath.lastIndexOf(File.separator));
				    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(retImageFile));
				    
				    // onActivityResult only checks resultCode, so this request code is not
				    // compared there.
				    startActivityForResult(intent,1); // 1 is the image request code.
			    } catch (Exception e){ }
			}
        });
        
        /**** Displaying the basic retailer information ****/
        RetailerShopName = (TextView) findViewById(R.id.valRetailerShopName);
        RetailerOwner = (TextView) findViewById(R.id.valRetailerOwnerName);
        RetailerAddress = (TextView) findViewById(R.id.valRetailerAddress);
        RetailerNumber = (TextView) findViewById(R.id.valRetailerContactNumber);

        String sOwnerInfo = mg.GetContentsGenTable(mg.RETAILER_OWNER_INFO);
        // An empty owner entry leaves the text views with their layout values.
        if (!sOwnerInfo.equalsIgnoreCase("")) {
        	String arrOwnerInfo[] = mg.split(sOwnerInfo, "#");
        	RetailerShopName.setText(arrOwnerInfo[1]);
        	RetailerOwner.setText(arrOwnerInfo[3]);
        	RetailerAddress.setText(arrOwnerInfo[6]);
        	RetailerNumber.setText(arrOwnerInfo[9]);
        }
        /**** Displaying the basic retailer information - - E N D ****/
	}
	
	/**
	 * Ensures the connekt directory exists under external storage, so the camera can write into
	 * it, and returns a File for the given name inside it. The file itself is not created.
	 */
	protected File CreateDirForImages(String sImageName){
        
		final String sDirectoryPath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(sDirectoryPath, "connekt");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file.getAbsolutePath() + File.separator + sImageName);
    }
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        /******** After shooting and saving the image ********/
        if (resultCode == Activity.RESULT_OK){
        	try {
        		String sSelfieImagePathFull = Environment.getExternalStorageDirectory() + "/connekt/selfie_img.jpg";
        		File selfieImgFile = new File(sSelfieImagePathFull);

        	    if (!selfieImgFile.exists()) {
        	    	
        	    }
        	    else {
	            	BitmapFactory.Options option = new BitmapFactory.Options();
	            	option.inJustDecodeBounds = true;
	            	Bitmap bitmap = BitmapFactory.decodeFile(sSelfieImagePathFull ,option);
	            	String imagePath = sSelfieImagePathFull;
	            	bitmap = BitmapFactory.decodeFile(imagePath);
	            	Bitmap immagex=bitmap;

	            	Bitmap scaledBitmap = Bitmap.createScaledBitmap(immagex, 200, 200, true);
	            	
		        	BitmapDrawable ob = new BitmapDrawable(getResources(), scaledBitmap);
					imgRetailerOwner.setImageDrawable(ob);
					imgRetailerOwner.setBackgroundResource(0);
        	    }
        	}catch (Exception e){
        		Log.i("Exception Occured","While setting picture  " + e.toString());
        	}
       }
    }
	
	/**
	 * After the default back handling, the menu activity is started explicitly and this activity
	 * is finished, so it does not stay on the back stack.
	 */
	public void onBackPressed() {
		super.onBackPressed();
        Intent i = new Intent("com.example.mapro.MenuListAdv");
   		startActivity(i);
   		finish();
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.btnEditRetailerMenu) {
			MaproGlobal mg = (MaproGlobal) getApplicationContext();
    		// These shared flags are set before startActivity so the retailer entry screen can
    		// read them when it opens.
    		mg.bEditRetailer = true;
    		mg.gRetEntryCalledFrom = "OutletInfo";
			Intent i = new Intent("com.example.mapro.RetailerEntry");
    		startActivity(i);
    		
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.retailer_profile_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
}
