/*
 * Shows, one at a time, the merchandise photos stored for the selected retailer that were also
 * taken today. onCreate scans the "connekt" folder on external storage and keeps the file names
 * that carry the retailer's "wspl_m_" prefix and also appear in today's photo list held in the
 * general table. It then shows the first match, or a placeholder when there is none. The next and
 * previous buttons move currentImageNumber through that list and reload the image. Pressing back
 * opens another screen by its action string and closes this one.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.File;
import java.util.Vector;

public class PhotoMerchandiseTab extends Activity {
	/**
	 * Number of matched file names, fixed once onCreate finishes; both buttons keep
	 * currentImageNumber between 0 and count - 1.
	 */
	int count;
	Vector<String> vctMerMatchingFileNames;
	/**
	 * Index in vctMerMatchingFileNames of the photo on screen; it starts at 0 because onCreate
	 * shows the first match.
	 */
	int currentImageNumber = 0;
	ImageView image, freeItem;
	String PhotoPath = "", FinalPath = "", ImageType = "", sDate = "";

	public static final int progress_bar = 0;
	public static final int REQUEST_SEND_MAIL = 1;

	private static final int Code = 1;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photomerchandise);
		MaproGlobal appG = ((MaproGlobal) getApplicationContext());
		appG.updateActivityLog("PhotoMerchandiseTab");
		Button btnNextImage = (Button) findViewById(R.id.mbutton2);
		Button btnPreviousImage = (Button) findViewById(R.id.mbutton1);
		image = (ImageView) findViewById(R.id.mimageView1);

		vctMerMatchingFileNames = new Vector<String>();
		File extrlDir = Environment.getExternalStorageDirectory();
		File connektPath = new File(extrlDir, "connekt");
		// For example, retailer code R12 gives "wspl_m_R12_". The test below uses indexOf, so the
		// prefix may appear anywhere in a file name, not only at its start.
		String sMerchandisePhotoPrefix = "wspl_m_" + appG.sSelectedRetailerCode + "_";
		// listFiles returns null when the folder is missing or is not a directory; the scan is
		// then skipped, the vector stays empty and the placeholder is shown.
		if (connektPath.listFiles() != null) {
			File[] connektPathFiles = connektPath.listFiles();
			String fileName = "";
			for (File file : connektPathFiles) {
				if (file.isFile()) {
					try {
						fileName = file.getName();
					} catch (Exception e) {
						Log.i("Error", e.toString());
					}

					if (fileName.indexOf(sMerchandisePhotoPrefix) >= 0) {
						// A file is kept only when it passes both the prefix test and today's
						// list, so older photos of the same retailer are left out.
						if (CheckIfRetailerPhotoFoundInTodaysPhotos(fileName)) {
							vctMerMatchingFileNames.add(fileName);
						}
					}
				}
			}
		}
		try {
			count = vctMerMatchingFileNames.size();
		} catch (Exception e) {
			count = 0;
		}
		if (count > 0) {
			// The first match is decoded without an existence check because the folder listing has
			// just found it.
			String filename = vctMerMatchingFileNames.get(0).toString();
			String sPhotoPath = Environment.getExternalStorageDirectory()
					.toString() + "/connekt/" + filename;
			Drawable d = Drawable.createFromPath(sPhotoPath);
			image.setImageDrawable(d);
		} else {
			image.setImageResource(R.drawable.imagenot_available);
		}
		btnNextImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaproGlobal appG = ((MaproGlobal) getApplicationContext());
				// With count 3, the index moves 0 to 1 to 2; once it reaches 2, a further tap only
				// shows the toast.
				if (currentImageNumber < count - 1) {
					currentImageNumber++;
					String filename = vctMerMatchingFileNames.get(
							currentImageNumber).toString();
					String sPhotoPath = Environment.getExternalStorageDirectory()
							.toString() + "/connekt/" + filename;
					boolean exists = false;
					String sSDCard_Path = Environment.getExternalStorageDirectory()
							.toString() + "/connekt";
					try {
						// The file is checked again before decoding because it may have been
						// removed since the listing; a missing file, or any failure while loading,
						// shows the placeholder instead.
						exists = appG.CheckFileExists(sSDCard_Path, filename);
						if (exists) {
							Drawable d = Drawable.createFromPath(sPhotoPath);
							image.setImageDrawable(d);
						} else {
							image.setImageResource(R.drawable.imagenot_available);
						}
					} catch (Exception ex) {
						Log.i("Exception Occured ", ""+ex.toString());
						image.setImageResource(R.drawable.imagenot_available);
					}
					Log.i("Image path", "" + sPhotoPath);
				} else {
					Toast.makeText(PhotoMerchandiseTab.this, "Last Image !!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnPreviousImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaproGlobal appG = ((MaproGlobal) getApplicationContext());
				// Mirrors the next button, stepping down to index 0, where the toast is shown
				// instead.
				if (currentImageNumber > 0) {
					currentImageNumber--;
					String filename = vctMerMatchingFileNames.get(
							currentImageNumber).toString();
					String sPhotoPath = Environment.getExternalStorageDirectory()
							.toString() + "/connekt/" + filename;
					boolean exists = false;
					String sSDCard_Path = Environment.getExternalStorageDirectory()
							.toString() + "/connekt";
					try {
						exists = appG.CheckFileExists(sSDCard_Path, filename);
						if (exists) {
							Drawable d = Drawable.createFromPath(sPhotoPath);
							image.setImageDrawable(d);
						} else {
							image.setImageResource(R.drawable.imagenot_available);
						}
					} catch (Exception ex) {
					}
					Log.i("Image path", "" + sPhotoPath);
				} else {
					Toast.makeText(PhotoMerchandiseTab.this, "First Image !!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Reads the general-table value TODAYSRET_MER_PHOTOS, splits it on "~" and returns true at the
	 * first entry that equals the given name after trimming both sides, ignoring case. For
	 * example, "a.jpg~b.jpg" accepts " B.JPG ".
	 */
	public boolean CheckIfRetailerPhotoFoundInTodaysPhotos(
			String sRetailerPhotoFileName) {
		boolean bFlag = false;
		MaproGlobal appO = ((MaproGlobal) getApplicationContext());
		String sTodaysPhotos = appO.GetContentsGenTable("TODAYSRET_MER_PHOTOS");
		int tildeIndex = sTodaysPhotos.indexOf("~");
		// The list is split only when it holds a "~" after its first character; a value with a
		// single entry and no "~" returns false.
		if (tildeIndex > 0) {
			String[] arrTodaysPhotos = appO.split(sTodaysPhotos, "~");
			for (int i = 0; i < arrTodaysPhotos.length; i++) {
				if (sRetailerPhotoFileName.trim().equalsIgnoreCase(
						arrTodaysPhotos[i].trim())) {
					return true;
				}
			}
		}
		return bFlag;
	}

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	/**
	 * The target screen is started through an action string, and finish() removes this tab from
	 * the back stack.
	 */
	public void DoThisOnBackButtonClick() {
		Intent objIntent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
		startActivity(objIntent);
		finish();
	}
}
