/*
 * Splash screen that shows an optional customer logo, then after two seconds opens either the
 * login form or the activation form and closes itself. The logo file lives under external storage
 * in "connekt", and its name comes from the value stored under gCon.CUSTID. The logo is drawn at
 * half its stored size. The choice of the next screen happens on a background thread, using the
 * stored "WSPLSETTINGS" value.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.field.connekt.R;

import java.io.File;

//this is launch activity
public class AppName extends Activity {

	String ImageName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_activity);
	
		MaproGlobal gCon;
		gCon = (MaproGlobal) getApplicationContext();
		
		gCon.updateActivityLog("AppName");
		try{

			// The file name follows the stored customer value, e.g. a value of "12" gives
			// "wspl_logo_12.png"; with no file present the layout's own image stays.
			ImageName="wspl_logo_"+gCon.GetContentsGenTable(gCon.CUSTID)+".png";
			ImageView imgView = (ImageView) findViewById(R.id.imageView1);
			imgView.setMaxWidth(100);
			imgView.setMaxHeight(50);
			String strLogoPath=Environment.getExternalStorageDirectory().getPath()+File.separator+"connekt"+File.separator+ImageName;
			File fileLogo=new File(strLogoPath);
			if(fileLogo.exists())
			{
				try{
					// A bounds-only decode gives outWidth and outHeight without loading pixels, so
					// a 400x200 logo is scaled to 200x100 below.
					BitmapFactory.Options dimensions = new BitmapFactory.Options();
					dimensions.inJustDecodeBounds = true;
					// reads only the image dimensions
					BitmapFactory.decodeFile(strLogoPath, dimensions);

					// A second, full decode is needed because the bounds-only pass returns no
					// bitmap.
					Bitmap Bitmapimg=BitmapFactory.decodeFile(strLogoPath);

					//This will return a bitmap scaled to half of the original dimensions.
					Bitmapimg = Bitmap.createScaledBitmap(Bitmapimg, dimensions.outWidth/2, dimensions.outHeight/2, true);
					imgView.setImageBitmap(Bitmapimg);
					Log.i("Done...... printing Company Logo","0");
				}
				catch(Exception e)
				{
					Log.i("Error in printing Company Logo",e.toString());

				}
			}
		}
		catch(Exception e)
		{
			Log.i("Error in printing Company Logo","2");
		}
		
		
		Thread splashTimer= new Thread(){
			public void run()
			{
				try
				{
				
				   // The two-second sleep keeps the splash visible; it runs on this thread so the
				   // UI thread is not blocked.
				   sleep(2000);
				   MaproGlobal gCon = (MaproGlobal) getApplicationContext();
				   String sWSPLS=gCon.GetContentsGenTable("WSPLSETTINGS");
				   Log.i("WSPLSETTINGS",sWSPLS);
				   // This is a substring test, so any stored value containing "True" leads to
				   // login and anything else, including an empty value, leads to activation.
				   if(sWSPLS.contains("True"))
				   {
					    startActivity(new Intent("com.example.mapro.LoginForm"));
					    finish();
					}
					else
					{
						 
					    startActivity(new Intent("com.example.mapro.ActivationForm"));
					    finish();
					}
					   
				}
				catch(Exception ex)
				{
					
				}
				finally
				{
					// Runs even when the lookup or launch throws, so the splash never stays on
					// screen.
					AppName.this.finish();
				}
			}
		}; 
		
		splashTimer.start();
	}
}
