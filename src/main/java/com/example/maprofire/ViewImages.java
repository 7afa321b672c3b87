/*
 * Pages through product images for the items in the application's purchase arrays, one image at a
 * time. Each image is loaded from a file named "wspl" plus the item code plus ".png" in the
 * connekt folder on external storage, with a placeholder shown when the file is absent. The next
 * and previous buttons move currentImageNumber between 0 and count minus one, showing a toast at
 * either end, and back returns to the order form.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.field.connekt.R;

public class ViewImages extends Activity {
			/**
			 * Number of pages, taken from the length of arrPurchaseItems; file names come from
			 * arrPurchaseItemCodes at the same index, so both arrays must line up.
			 */
			int count;
	ImageView image,freeItem;
	/**
	 * Index of the item now shown; starts at the first item.
	 */
	int currentImageNumber = 0;
     
	 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewimages);
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.updateActivityLog("ViewImages");

		final Button nextButton = (Button) findViewById(R.id.button2);
		Log.i("1", "1");
    	final Button previousButton = (Button) findViewById(R.id.button1);
    	Log.i("1", "1");
        image = (ImageView) findViewById(R.id.imageView1);
        Log.i("1", "1");
        Log.i("1", "1");
		
        count=appState.arrPurchaseItems.length;
       
        // Index 0 is read at once, so at least one item code must exist when this screen opens; a
        // code of 101 gives "wspl101.png".
        String fileName = "wspl" + appState.arrPurchaseItemCodes[currentImageNumber]+".png";
        

          try {
        	   String imgPath = Environment.getExternalStorageDirectory().toString()+"/connekt/" + fileName;
        	   // The file's existence is checked first so a missing image falls back to the
        	   // placeholder drawable.
        	   boolean isExists = appState.CheckFileExists(Environment.getExternalStorageDirectory().toString()+"/connekt", fileName);
        	   if (isExists)
        	      image.setImageDrawable(Drawable.createFromPath(imgPath));
        	   else
        		  image.setImageResource(R.drawable.imagenot_available);
	           Log.i("Image path", ""+imgPath);
	           Log.i("Image Path", appState.FolderPathForDownloadedImages);
	           Log.i("Image Found", fileName);
          	}
          catch (Exception e) {
	         Log.i("image not found", fileName);
	      }
        
		Log.i("Value of count","in ViewImages : " + count);
		
		nextButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {	
        		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
        		// With count 3 the index can reach 0, 1 and 2; a tap at 2 only shows the "Last
        		// Image" toast.
        		if (currentImageNumber < count - 1) {
        			currentImageNumber++;
        			String fileName = "wspl" + appState.arrPurchaseItemCodes[currentImageNumber]+".png";
        	        String imgPath = Environment.getExternalStorageDirectory().toString()+"/connekt/" + fileName;
        	        String sFolder = Environment.getExternalStorageDirectory().toString()+"/connekt";
        	        try{ 
        		        
        	          boolean isExists = appState.CheckFileExists(sFolder, fileName);
        	          if (isExists)
        	            image.setImageDrawable(Drawable.createFromPath(imgPath));
        	          else
           		        image.setImageResource(R.drawable.imagenot_available);
        	        }
        	        catch(Exception e)
        	        {
        	        	Log.i("Exception Occured ",""+e.toString());
        	        	// Any failure while loading shows the placeholder instead of leaving the
        	        	// previous product's image.
        	        	image.setImageResource(R.drawable.imagenot_available);
        	        }
        	          Log.i("Image path", ""+imgPath);
        		}
        		
        		else {
        			Toast.makeText(ViewImages.this, "Last Image !!", Toast.LENGTH_SHORT).show(); 
        		}
        	}
        });
		
		previousButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				MaproGlobal appState = ((MaproGlobal) getApplicationContext());
				// Index 0 is the lower bound; a tap there only shows the "First Image" toast.
				if (currentImageNumber > 0) {
					currentImageNumber--;
					String fileName = "wspl" + appState.arrPurchaseItemCodes[currentImageNumber]+".png"; 
					String imgPath = Environment.getExternalStorageDirectory().toString()+"/connekt/" + fileName;
			         String sFolder = Environment.getExternalStorageDirectory().toString()+"/connekt";
			         
			         // A failure here is ignored, so the view keeps the image from the last
			         // successful load.
			         try{
			           boolean isExists = appState.CheckFileExists(sFolder, fileName);
			           if (isExists)
			             image.setImageDrawable(Drawable.createFromPath(imgPath));
			           else
			        	 image.setImageResource(R.drawable.imagenot_available);
			         }
			         catch(Exception e)
			         {
			        	 
			         }
					
			          Log.i("Image path", ""+imgPath);
			      } 
				else {
					Toast.makeText(ViewImages.this, "First Image !!",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}
	/**
	 * Shared by the back menu item and the hardware back key.
	 */
	public void DoThisOnBackButtonClick() {
		startActivity(new Intent("com.example.mapro.OrderForm"));
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.viewimages_menu, menu);
		return true;
	}
   
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()) {
		case R.id.imagesback:
			    DoThisOnBackButtonClick();
				return true;
		default:
            return super.onOptionsItemSelected(item);    
		}
	}
}
