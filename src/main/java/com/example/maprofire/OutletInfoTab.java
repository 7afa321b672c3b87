/*
 * Shows one selected retailer's details as a table of label and value rows built in code. It also
 * lets the user replace the retailer's photo with a camera capture, which is shrunk and posted to
 * a server, and it moves the user on to order screens after confirmations. Retailer data is read
 * from, and order state written back to, the shared MaproGlobal application object.
 * CreateReviewTable parses the retailer record into this activity's string fields before
 * createReviewRow reads them, so parsing must finish before any row is built. The photo path runs
 * from the click listener through CreateDirForImages, the camera, onActivityResult and
 * UploadImage; ShowConfirmation, ContinueTakingOrderFromTheRetailer and SetRetailerInfo reset
 * per-order state in MaproGlobal and choose the next screen.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import java.util.ArrayList;
import java.util.Vector;

public class OutletInfoTab extends Activity{
	/**
	 * Request code passed to startActivityForResult when the photo is tapped, and returned to
	 * onActivityResult with the camera result.
	 */
	private static final int Code = 1;
	private ProgressDialog dialog;
	LocationUpdate gps;
	/**
	 * Set to a new ImageView each time the Photo row is built, so it refers to the view of the
	 * most recent table.
	 */
	ImageView imgRetPhoto ;
	public static final int REQUEST_SEND_MAIL = 1;
	/**
	 * Display values filled by CreateReviewTable from fixed positions of the retailer record and
	 * read later by createReviewRow; each starts as an empty string, and stays empty when its
	 * position is absent from the record.
	 */
	String sSelectedRetailerLandmark = "", sSelectedRetailerCP = "", sSelectedRetailerBC = "", sSelectedRetailerClass = "", sSelectedRetailerVAT = "", sSelectedRetailerCST = "", sSelectedRetailerAddr = "", sSelectedRetailerPhone = "",sSelectedRetailerMobile = "",sSelectedRetailerEmail = "",sSelectedRetailerSO = "",sSelectedRetailerBD = "", sSelectedRetailerFssaiNo = "";
	String sSelectedRetailerPanNo = "",sSelectedRetailerAadharNo = "",sSelectedRetailerGSTNo = "";
	/**
	 * Flags from record positions 39 and 40; the visit and order rows read Yes only when the
	 * trimmed value equals "Y", ignoring case.
	 */
	String sSelectedRetailerOrder = "", sSelectedRetailerVisit = "";
	/**
	 * Defaults to "No"; the focussed row shows Yes only for a trimmed value equal to "Yes",
	 * ignoring case, so any other text reads as No.
	 */
	String sFocussedRet = "No";
	/**
	 * Dialog id that UploadImage passes to showDialog before the upload and to dismissDialog after
	 * it.
	 */
	public static final int progress_bar = 0;
    /**
     * Holds the message of the latest ShowConfirmation call so the Yes listener can test its text
     * after the dialog closes; a later call overwrites it.
     */
    public String sMess = "";
    /**
     * Set in the photo click listener to the absolute path of the capture target, with FinalPath
     * holding its parent folder; both are cleared if launching the camera fails.
     */
    String PhotoPath = "";
    String FinalPath = "";
	/**
	 * Written by UploadImage before the upload and appended to the IMAGEFLUSHTBL list whenever the
	 * upload does not succeed.
	 */
	String FileName = "";
    
	/**
	 * Root container from the layout; onCreate adds the whole generated table to it as its one
	 * dynamic child.
	 */
	LinearLayout lLinearLayout;
		/**
		 * Records this screen in the shared activity log, then builds the detail table from the
		 * currently selected retailer.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.outtletinfo);
			MaproGlobal gb = (MaproGlobal)getApplicationContext();
			gb.updateActivityLog("OutletInfoTab");

			lLinearLayout = (LinearLayout)findViewById(R.id.linearlayout1);
			// The second call replaces the first, so the container ends with one pixel of left
			// padding and none on the other sides.
			lLinearLayout.setPadding(0, 0, 0, 0);
			lLinearLayout.setPadding(1, 0, 0, 0);
			
			lLinearLayout.addView(CreateReviewTable());				
		}

		/**
		 * Builds the detail table in two stages. First it fills the string fields from the
		 * retailer record, split on '~' and then on '#'. Position 2 is landmark, 3 contact person,
		 * 4 VAT, 5 CST, 9 phone, 10 email, 11 mobile, 12 birth date, 14 category code, 15 class,
		 * 16 shop owner, 21 fssai, 25 gst, 34 pan, 35 aadhar, 38 focussed, 39 visit and 40 order.
		 * Each read sits in its own try, so a short record fills only the positions it has; for
		 * example, four '#' parts set landmark and contact person and leave VAT onward empty.
		 * Second, it appends the rows in display order.
		 */
		private TableLayout CreateReviewTable()
		{			
			MaproGlobal gb = (MaproGlobal)getApplicationContext();
			TableLayout tableLayout = new TableLayout(this);
			tableLayout.setShrinkAllColumns(true);
			tableLayout.setStretchAllColumns(true);

			// A retailer login reads its own owner and address data from the general table;
			// otherwise the record comes from whichever retailer list opened this screen.
			if(gb.gRetailerLogin)
			{
				
				// The owner string is parsed only when it is non-empty; otherwise every display
				// field keeps its initial value and the rows show blanks.
				String sOwnerInfo = gb.GetContentsGenTable(gb.RETAILER_OWNER_INFO);
				if(!sOwnerInfo.equalsIgnoreCase("") && sOwnerInfo != null)
				{
					String sAddressInfo = gb.GetContentsGenTable(gb.RETAILER_ADDRESS_INFO);
					// An empty address string is replaced with a placeholder before splitting, so
					// the address parse below has input to work on and the address stays blank.
					if(sAddressInfo.equalsIgnoreCase("") || sAddressInfo == null)
					{
						sAddressInfo = "###~";
					}
					String[] arrOwnerInfo = gb.split(sOwnerInfo, "~");
					String[] arrAddressInfo = gb.split(sAddressInfo, "#");
					try
					{
						// The address is taken from the second '#' part only when it is longer
						// than one character, so a single-character value is left out.
						if(arrAddressInfo[1].length()>1)
							sSelectedRetailerAddr = arrAddressInfo[1];
					}catch(Exception e)
					{
					}
					// Only the part before the first '~' carries the '#'-separated fields;
					// anything after it is not read here.
					String[] arrOwn = gb.split(arrOwnerInfo[0], "#");
					try{
						sSelectedRetailerCP = arrOwn[3];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerVAT = arrOwn[4];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerCST = arrOwn[5];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerEmail = arrOwn[10];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerBD = arrOwn[12];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerSO = arrOwn[16];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerPhone = arrOwn[9];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerMobile = arrOwn[11];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerLandmark = arrOwn[2];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerFssaiNo = arrOwn[21];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerGSTNo = arrOwn[25];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerPanNo = arrOwn[34];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerAadharNo = arrOwn[35];
					}catch(Exception e)
					{
	
					}
					try{
						sFocussedRet = arrOwn[38];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerVisit = arrOwn[39];
					}catch(Exception e)
					{
	
					}
					try{
						sSelectedRetailerOrder = arrOwn[40];
					}catch(Exception e)
					{
	
					}

					String sBC = "";
					try{
						sBC = arrOwn[14];
					}catch(Exception e)
					{
					}
					try
					{
						// Maps the category code to its display name through the parallel arrays
						// arrBusiCatCode and arrBusiCat. If the lookup throws, both the category
						// and the class keep their earlier values, because the class read sits
						// inside this try.
						int idx_bc = gb.GetIndexFromArray(gb.arrBusiCatCode, sBC);
						sSelectedRetailerBC = gb.arrBusiCat[idx_bc];
						try{
							sSelectedRetailerClass = arrOwn[15];
						}catch(Exception e)
						{
							sSelectedRetailerClass = "";
						}
					}catch(Exception e)
					{
					}
				}				
			}
			else
			{
				String sRetInfo = "", sRetInfoAddress ="";
				// The three flags are tested in order and the first one set wins. Each list has
				// its own info array and index, but the address always comes from arrRetailerAddr
				// at that index. If no flag is set, both strings stay empty and every field parse
				// falls through to its catch.
				if(gb.bCalledFromPendingRetailer)
				{
					sRetInfo = gb.arrRetailerInfo[gb.iSelectedRetailerIndex]; sRetInfoAddress = gb.arrRetailerAddr[gb.iSelectedRetailerIndex];
	
				}
				else
					if(gb.bCalledFromNoOrderRetailer)
					{
						sRetInfo = gb.arrNORetailerInfo[gb.iNOSelectedRetailerIndex]; 
						sRetInfoAddress = gb.arrRetailerAddr[gb.iNOSelectedRetailerIndex];
					}
					else
						if(gb.bCalledFromOrderedRetailer)
						{
							sRetInfo = gb.arrORetailerInfo[gb.iOSelectedRetailerIndex]; 
							sRetInfoAddress = gb.arrRetailerAddr[gb.iOSelectedRetailerIndex];
						}
				// Same positional parse as the retailer-login branch, applied to the record chosen
				// above.
				String[] arrOwnerInfo = gb.split(sRetInfo, "~");
				String[] arrAddressInfo = gb.split(sRetInfoAddress, "#");
				String[] arrOwn = gb.split(arrOwnerInfo[0], "#");
				try
				{
					if(arrAddressInfo[1].length()>1)
						sSelectedRetailerAddr = arrAddressInfo[1];
				}catch(Exception e)
				{

				}

				try{
					sSelectedRetailerCP = arrOwn[3];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerVAT = arrOwn[4];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerCST = arrOwn[5];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerEmail = arrOwn[10];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerBD = arrOwn[12];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerSO = arrOwn[16];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerPhone = arrOwn[9];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerMobile = arrOwn[11];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerLandmark = arrOwn[2];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerFssaiNo = arrOwn[21];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerGSTNo = arrOwn[25];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerPanNo = arrOwn[34];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerAadharNo = arrOwn[35];
				}catch(Exception e)
				{

				}
				// Unlike the retailer-login branch, this one resets the focus flag to "No" when
				// position 38 is missing.
				try{
					sFocussedRet = arrOwn[38];
				}catch(Exception e)
				{
					sFocussedRet = "No";
				}
				try{
					sSelectedRetailerVisit = arrOwn[39];
				}catch(Exception e)
				{

				}
				try{
					sSelectedRetailerOrder = arrOwn[40];
				}catch(Exception e)
				{

				}

				// The category code at position 14 starts as empty, so a record without it looks
				// up an empty code.
				String sBC = "";
				try{
					sBC = arrOwn[14];
				}catch(Exception e)
				{
				}
				try
				{
					int idx_bc = gb.GetIndexFromArray(gb.arrBusiCatCode, sBC);
					sSelectedRetailerBC = gb.arrBusiCat[idx_bc];
					try{
						sSelectedRetailerClass = arrOwn[15];
					}catch(Exception e)
					{
						sSelectedRetailerClass = "";
					}
				}catch(Exception e)
				{

				}
			
			}

			// A label made only of spaces matches no key in createReviewRow and falls through to
			// its plain-text case, which adds a blank spacer row; the retailer name is shown the
			// same way at size 20.
			tableLayout.addView(createReviewRow("                               ",15));
			tableLayout.addView(createReviewRow(gb.sSelectedRetailerName,20));
			
			tableLayout.addView(createReviewRow("                               ",15));
			// The Photo row comes before every data block, so the image sits directly under the
			// retailer name.
			tableLayout.addView(createReviewRow("Photo",12));	
			tableLayout.addView(createReviewRow("                               ",15));
			
			// Business category and class rows are shown only for non-retailer logins, since only
			// that branch is meant to show them.
			if(!gb.gRetailerLogin)
			{
				tableLayout.addView(createReviewRow("BCat",15));
				tableLayout.addView(createReviewRow("                               ",15));
				tableLayout.addView(createReviewRow("Class",15));
				tableLayout.addView(createReviewRow("                               ",15));
			}
			
			tableLayout.addView(createReviewRow("focussed",15));
			tableLayout.addView(createReviewRow("                               ",15));
			
			tableLayout.addView(createReviewRow("ContPers",15));
			// The mobile block, with its dial and SMS entries, appears only when the mobile number
			// has more than five characters; a five-digit value such as 12345 hides it.
			if(sSelectedRetailerMobile.length()>5)
			{
				tableLayout.addView(createReviewRow("                               ",15));
				tableLayout.addView(createReviewRow("mobile",15));
			}
			tableLayout.addView(createReviewRow("                               ",15));
			tableLayout.addView(createReviewRow("landmark",15));
			tableLayout.addView(createReviewRow("                               ",15));
			tableLayout.addView(createReviewRow("addr",15));
			
			// The email block is added only when the address has more than three characters.
			if(sSelectedRetailerEmail.length()>3)
			{
				tableLayout.addView(createReviewRow("                               ",15));
				tableLayout.addView(createReviewRow("email",15));
				
			}
			tableLayout.addView(createReviewRow("                               ",15));
			tableLayout.addView(createReviewRow("shopowner",15));
			tableLayout.addView(createReviewRow("                               ",15));
			// The fssai block is added only when its value has more than three characters.
			if(sSelectedRetailerFssaiNo.length()>3)
			{
				tableLayout.addView(createReviewRow("                               ",15));
				tableLayout.addView(createReviewRow("fssai",15));
			}
			tableLayout.addView(createReviewRow("dateofbirth",15));
			tableLayout.addView(createReviewRow("                               ",15));
			tableLayout.addView(createReviewRow("gst",15));
			
			tableLayout.addView(createReviewRow("                               ",15));
			tableLayout.addView(createReviewRow("panno",15));
			tableLayout.addView(createReviewRow("                               ",15));
			tableLayout.addView(createReviewRow("aadharno",15));
			tableLayout.addView(createReviewRow("                               ",15));
			// The visit and order rows are always added, but createReviewRow fills them only when
			// bModernTradeOptionsForSP is set; otherwise they are empty rows.
			tableLayout.addView(createReviewRow("visit",15));
			tableLayout.addView(createReviewRow("                               ",15));
			tableLayout.addView(createReviewRow("order",15));
			tableLayout.addView(createReviewRow("                               ",15));

			return tableLayout;
		}
		
		/**
		 * Builds one row for the key in param_name. Known keys get a nested table with a black
		 * label at textsize + 5 above a red value at textsize, taken from the fields
		 * CreateReviewTable set. The Photo key gets an image, and any other key is shown as plain
		 * black text. For example, key "landmark" at size 15 gives a 20 sp label and a 15 sp
		 * value.
		 */
		private TableRow createReviewRow(String param_name,int textsize){
			MaproGlobal gb = (MaproGlobal)getApplicationContext();
			TableRow tr = new TableRow(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			tr.setLayoutParams(params);

			// The photo block loads the stored capture for this customer and retailer, or a
			// default drawable, and makes the image tappable to take a new one.
			if(param_name.equals("Photo"))
			{
				TableLayout tblImage = new TableLayout(this);
				TableRow trl = new TableRow(this);
				trl.setLayoutParams(params);
				tblImage.setShrinkAllColumns(true);
				tblImage.setStretchAllColumns(true);

				imgRetPhoto = new ImageView(this);

				String sImg = Environment.getExternalStorageDirectory().toString(); 
				// This name pattern, built from CustomerId and the retailer code, is repeated in
				// CreateDirForImages, onActivityResult and UploadImage, and all four must match
				// for a capture to show and upload.
				String sFileName = "wspl_"+gb.CustomerId+"_retailer_"+gb.sSelectedRetailerCode+".png";

				sImg += "/connekt/"+sFileName;

				if(gb.CheckFileExists(Environment.getExternalStorageDirectory().toString() + "/connekt",sFileName) ){
					try{

						// The first decode sets inJustDecodeBounds, so it reads only the stored
						// width and height without allocating pixels; the second decode loads the
						// full bitmap.
						BitmapFactory.Options ws = new BitmapFactory.Options();
						ws.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(sImg, ws);
						Bitmap b1 = BitmapFactory.decodeFile(sImg);
						// The displayed size is the stored size divided by 1.2: a 120 by 150 file
						// shows at 100 by 125. nh holds the width and nw the height, in the order
						// createScaledBitmap expects.
						int nh = (int) (ws.outWidth / 1.2);   
						int nw = (int) (ws.outHeight /1.2);
						try{
							// If the file cannot be decoded, scaling throws, the error is logged,
							// and the view is left without an image.
							Bitmap scaled = Bitmap.createScaledBitmap(b1, nh, nw, true);
							imgRetPhoto.setImageBitmap(scaled);
						}catch(Exception e)
						{
							Log.i("Error Showing image", e.toString());
						}
					}catch(Exception e)
					{
						Log.i("Error Showing image", e.toString());
					}
				}else{
					// No stored capture for this retailer, so a bundled placeholder image is shown
					// instead.
					imgRetPhoto.setImageResource(R.drawable.default_image_white);
				}

				// Tapping the photo opens the camera with EXTRA_OUTPUT set to this retailer's
				// file, so a new capture replaces the old photo.
				imgRetPhoto.setOnClickListener(new View.OnClickListener() {
					@Override 
					public void onClick(View v){

						// Marks the pending photo as the owner's in shared state before the camera
						// is launched.
						final MaproGlobal gb = (MaproGlobal) getApplicationContext();
						
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 

						try { 
							gb.bPhotoType = "Owner";
								File file = CreateDirForImages();
								
								PhotoPath = file.getAbsolutePath();
								// Keeps only the folder part of the path, everything before the
								// last separator.
								FinalPath = PhotoPath.substring( 0, PhotoPath.lastIndexOf(File.separator));
							
								// The camera writes straight to the retailer's file, so
								// onActivityResult finds the new image at the same fixed path it
								// builds itself.
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
								startActivityForResult(cameraIntent, Code); 
								
							
						} catch (Exception ex) {
							// Any failure in preparing the folder or launching the camera clears
							// both paths and reports the exception text in a toast.
							PhotoPath = "";
							FinalPath = "";
							Toast.makeText(OutletInfoTab.this, "Exception Occured :  "+ex.toString(), Toast.LENGTH_LONG).show();
						} 
					}
				});

				trl.addView(imgRetPhoto);
				tblImage.addView(trl);
				tr.addView(tblImage);
			}
			else
				if(param_name.equals("BCat"))
				{
					TableLayout tblbcat = new TableLayout(this);
					TableRow trbcat = new TableRow(this);
					trbcat.setLayoutParams(params);
					tblbcat.setShrinkAllColumns(true);
					tblbcat.setStretchAllColumns(true);
					
					TextView tvBCat = new TextView(this);
					tvBCat.setWidth(150);
					tvBCat.setText("Business Category");
					tvBCat.setTextColor(Color.BLACK);
					tvBCat.setTextSize(textsize+5);
					
					trbcat.addView(tvBCat);
					tblbcat.addView(trbcat);
					
					TableRow trbc = new TableRow(this);
					trbc.setLayoutParams(params);
					
					TextView tvBC = new TextView(this);
					tvBC.setWidth(150);
					tvBC.setText(sSelectedRetailerBC);
					tvBC.setTextColor(Color.RED);
					tvBC.setTextSize(textsize);
					
					trbc.addView(tvBC);
					tblbcat.addView(trbc);
					tr.addView(tblbcat);
					
				}
				else
					if(param_name.equals("Class"))
					{
						TableLayout tbl_class = new TableLayout(this);
						TableRow tr_class = new TableRow(this);
						tr_class.setLayoutParams(params);
						tbl_class.setShrinkAllColumns(true);
						tbl_class.setStretchAllColumns(true);
					
						TextView tvClass = new TextView(this);
						tvClass.setWidth(150);
						tvClass.setText("Class");
						tvClass.setTextColor(Color.BLACK);
						tvClass.setTextSize(textsize+5);
						
						tr_class.addView(tvClass);
						tbl_class.addView(tr_class);
						
						TableRow trclass = new TableRow(this);
						trclass.setLayoutParams(params);
						
						TextView tvcl = new TextView(this);
						tvcl.setWidth(150);
						tvcl.setText(sSelectedRetailerClass);
						tvcl.setTextColor(Color.RED);
						tvcl.setTextSize(textsize);
						
						trclass.addView(tvcl);
						tbl_class.addView(trclass);
						tr.addView(tbl_class);
					}
					else
						if(param_name.equals("ContPers"))
						{
							TableLayout tblcp = new TableLayout(this);
							TableRow trcp = new TableRow(this);
							trcp.setLayoutParams(params);
							tblcp.setShrinkAllColumns(true);
							tblcp.setStretchAllColumns(true);
							
							TextView tvConper = new TextView(this);
							tvConper.setWidth(150);
							tvConper.setText("Contact Person");
							tvConper.setTextColor(Color.BLACK);
							tvConper.setTextSize(textsize+5);
							
							trcp.addView(tvConper);
							tblcp.addView(trcp);
							
							TableRow trcps = new TableRow(this);
							trcps.setLayoutParams(params);
							
							TextView tvcps = new TextView(this);
							tvcps.setWidth(150);
							tvcps.setText(sSelectedRetailerCP);
							tvcps.setTextColor(Color.RED);
							tvcps.setTextSize(textsize);
						
							trcps.addView(tvcps);
							tblcp.addView(trcps);
							tr.addView(tblcp);

						}
						else
							if(param_name.equals("mobile"))
							{
								TableLayout tblm = new TableLayout(this);
								TableRow trman = new TableRow(this);
								trman.setLayoutParams(params);
								tblm.setShrinkAllColumns(true);
								tblm.setStretchAllColumns(true);
							
						
							TextView tvmobtext = new TextView(this);
							tvmobtext.setWidth(150);
							tvmobtext.setText("Contact Person");
							tvmobtext.setTextColor(Color.BLACK);
							tvmobtext.setTextSize(textsize+5);
							
							trman.addView(tvmobtext);
							tblm.addView(trman);
							
							TableRow trmobno = new TableRow(this);
							trmobno.setLayoutParams(params);
							
							TextView tvmobNo = new TextView(this);
							tvmobNo.setWidth(150);
							tvmobNo.setText(sSelectedRetailerMobile);
							tvmobNo.setTextColor(Color.RED);
							tvmobNo.setTextSize(textsize);
							
							trmobno.addView(tvmobNo);
							tblm.addView(trmobno);
							
						tvmobNo.setOnClickListener(new View.OnClickListener() {
							@Override 
							public void onClick(View v){
								Log.i("Phone no for caling",sSelectedRetailerMobile);
								// ACTION_DIAL opens the dialer with the number filled in and waits
								// for the user to place the call.
								Intent callIntent = new Intent(Intent.ACTION_DIAL); 
								callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
								callIntent.addCategory(Intent.CATEGORY_DEFAULT);
								// The number is used exactly as parsed from the record, prefixed
								// with the tel: scheme.
								String tel = "tel:" + sSelectedRetailerMobile; 
								callIntent.setData(Uri.parse(tel));
								startActivity(callIntent);
							}
						});
							

						TableRow trsms = new TableRow(this);
						trsms.setLayoutParams(params);
						
						TextView tvmessage = new TextView(this);
						tvmessage.setWidth(150);
						tvmessage.setText("text");
						tvmessage.setTextColor(Color.BLACK);
						tvmessage.setTextSize(textsize+5);
						
						trsms.addView(tvmessage);
						tblm.addView(trsms);
						
						TableRow trsms1 = new TableRow(this);
						trsms1.setLayoutParams(params);
						
						TextView tvsms = new TextView(this);
						tvsms.setWidth(150);
						tvsms.setText("SMS");
						tvsms.setTextColor(Color.RED);
						tvsms.setTextSize(textsize);
						
						tvsms.setOnClickListener(new View.OnClickListener() {
							@Override 
							public void onClick(View v){	
							}
						});
						
						
						trsms1.addView(tvsms);
						tblm.addView(trsms1);

						tr.addView(tblm);

							}
							else

								if(param_name.equals("landmark"))
								{
						TableLayout tblLm = new TableLayout(this);
						TableRow trlandmark = new TableRow(this);
						trlandmark.setLayoutParams(params);
						tblLm.setShrinkAllColumns(true);
						tblLm.setStretchAllColumns(true);
						
						TextView tvlandmark = new TextView(this);
						tvlandmark.setWidth(150);
						tvlandmark.setText("Landmark");
						tvlandmark.setTextColor(Color.BLACK);
						tvlandmark.setTextSize(textsize+5);
						
						trlandmark.addView(tvlandmark);
						tblLm.addView(trlandmark);
						
						TableRow trl = new TableRow(this);
						trl.setLayoutParams(params);
						
						TextView tvLandmark = new TextView(this);
						tvLandmark.setWidth(150);
						tvLandmark.setText(sSelectedRetailerLandmark);
						tvLandmark.setTextColor(Color.RED);
						tvLandmark.setTextSize(textsize);
						
						trl.addView(tvLandmark);
						tblLm.addView(trl);
						tr.addView(tblLm);
								}
								else

									if(param_name.equals("addr"))
									{
						TableLayout tbladdr = new TableLayout(this);
						TableRow trAddr = new TableRow(this);
						trAddr.setLayoutParams(params);
						tbladdr.setShrinkAllColumns(true);
						tbladdr.setStretchAllColumns(true);
						
						TextView tvAddr = new TextView(this);
						tvAddr.setWidth(150);
						tvAddr.setText("Address");
						tvAddr.setTextColor(Color.BLACK);
						tvAddr.setTextSize(textsize+5);
						
						trAddr.addView(tvAddr);
						tbladdr.addView(trAddr);
						
						TableRow trw = new TableRow(this);
						trw.setLayoutParams(params);
						
						TextView tvaddrw = new TextView(this);
						tvaddrw.setWidth(150);
						tvaddrw.setText(sSelectedRetailerAddr);
						tvaddrw.setTextColor(Color.RED);
						tvaddrw.setTextSize(textsize);
						
						trw.addView(tvaddrw);
						tbladdr.addView(trw);
						tr.addView(tbladdr);
									}
									else

										if(param_name.equals("email"))
										{
						TableLayout tble = new TableLayout(this);
						TableRow tre = new TableRow(this);
						tre.setLayoutParams(params);
						tble.setShrinkAllColumns(true);
						tble.setStretchAllColumns(true);
						
						TextView tvemail = new TextView(this);
						tvemail.setWidth(150);
						tvemail.setText("Send Email");
						tvemail.setTextColor(Color.BLACK);
						tvemail.setTextSize(textsize+5);
						
						tre.addView(tvemail);
						tble.addView(tre);
						
						TableRow tre1 = new TableRow(this);
						tre1.setLayoutParams(params);
						
						TextView tvemailsend = new TextView(this);
						tvemailsend.setWidth(150);
						tvemailsend.setText(sSelectedRetailerEmail);
						tvemailsend.setTextColor(Color.RED);
						tvemailsend.setTextSize(textsize);
						
						tre1.addView(tvemailsend);
						tble.addView(tre1);
						tr.addView(tble);
						
						tvemailsend.setOnClickListener(new View.OnClickListener() {
							@Override 
							public void onClick(View v){
							
								// Builds a send intent addressed to the retailer's email, with
								// empty subject, body and CC, and shows a chooser so the user
								// picks the mail app.
								Intent ine = new Intent(Intent.ACTION_SEND);
								ine.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {sSelectedRetailerEmail});
								ine.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
								ine.putExtra(android.content.Intent.EXTRA_TEXT, "");
								ine.putExtra(android.content.Intent.EXTRA_CC, "");
								ine.setType("text/html");
								
								startActivity(Intent.createChooser(ine, "Send mail"));	
								// This screen is closed right after the chooser opens, so
								// returning from the mail app does not come back here.
								finish();
							
							}
						});
						
									}
									else

										if(param_name.equals("shopowner"))
										{
						TableLayout tblspowner = new TableLayout(this);
						TableRow trspowner = new TableRow(this);
						trspowner.setLayoutParams(params);
						tblspowner.setShrinkAllColumns(true);
						tblspowner.setStretchAllColumns(true);
						
						TextView tvspowner = new TextView(this);
						tvspowner.setWidth(150);
						tvspowner.setText("Shop Owner");
						tvspowner.setTextColor(Color.BLACK);
						tvspowner.setTextSize(textsize+5);
						
						trspowner.addView(tvspowner);
						tblspowner.addView(trspowner);
								
						TableRow trspw = new TableRow(this);
						trspw.setLayoutParams(params);
								
						TextView tvspw = new TextView(this);
						tvspw.setWidth(150);
						tvspw.setText(sSelectedRetailerSO);
						tvspw.setTextColor(Color.RED);
						tvspw.setTextSize(textsize);
								
						trspw.addView(tvspw);
						tblspowner.addView(trspw);
						tr.addView(tblspowner);
										}
										else

											if(param_name.equals("fssai"))
											{
						TableLayout tblFsSi = new TableLayout(this);
						TableRow trfssai = new TableRow(this);
						trfssai.setLayoutParams(params);
						tblFsSi.setShrinkAllColumns(true);
						tblFsSi.setStretchAllColumns(true);
						
						TextView tvfssai = new TextView(this);
						tvfssai.setWidth(150);
						tvfssai.setText("Fssai Number");
						tvfssai.setTextColor(Color.BLACK);
						tvfssai.setTextSize(textsize+5);
						
						trfssai.addView(tvfssai);
						tblFsSi.addView(trfssai);
						
						TableRow trfssainumber = new TableRow(this);
						trfssainumber.setLayoutParams(params);
						
						TextView tvfssaino = new TextView(this);
						tvfssaino.setWidth(150);
						tvfssaino.setText(sSelectedRetailerFssaiNo);
						tvfssaino.setTextColor(Color.RED);
						tvfssaino.setTextSize(textsize);
						
						trfssainumber.addView(tvfssaino);
						tblFsSi.addView(trfssainumber);
						tr.addView(tblFsSi);

											}
											else

												if(param_name.equals("dateofbirth"))
												{
						TableLayout tblDob = new TableLayout(this);
						TableRow trDob = new TableRow(this);
						trDob.setLayoutParams(params);
						tblDob.setShrinkAllColumns(true);
						tblDob.setStretchAllColumns(true);
						
						TextView tvDob = new TextView(this);
						tvDob.setWidth(150);
						tvDob.setText("Date of birth");
						tvDob.setTextColor(Color.BLACK);
						tvDob.setTextSize(textsize+5);
						
						trDob.addView(tvDob);
						tblDob.addView(trDob);
						
						TableRow trDobr = new TableRow(this);
						trDobr.setLayoutParams(params);
						
						TextView tvDobr = new TextView(this);
						tvDobr.setWidth(150);
						tvDobr.setText(sSelectedRetailerBD);
						tvDobr.setTextColor(Color.RED);
						tvDobr.setTextSize(textsize);
						
						trDobr.addView(tvDobr);
						tblDob.addView(trDobr);
						tr.addView(tblDob);
												}
												else
													if(param_name.equals("vat"))
													{
														TableLayout vattbl = new TableLayout(this);
						TableRow vattr = new TableRow(this);
						vattr.setLayoutParams(params);
						vattbl.setShrinkAllColumns(true);
						vattbl.setStretchAllColumns(true);
						TextView vattv = new TextView(this);
						vattv.setWidth(150);
						vattv.setText("VAT number");
						vattv.setTextColor(Color.BLACK);
						vattv.setTextSize(textsize+5);
						vattr.addView(vattv);
						vattbl.addView(vattr);
						
						TableRow vatrin = new TableRow(this);
						vatrin.setLayoutParams(params);
						
						TextView vatin = new TextView(this);
						vatin.setWidth(150);
						vatin.setText(sSelectedRetailerVAT);
						vatin.setTextColor(Color.RED);
						vatin.setTextSize(textsize);
						
						vatrin.addView(vatin);
						vattbl.addView(vatrin);
						tr.addView(vattbl);
													}
													else
														if(param_name.equals("cst"))
														{
						TableLayout csttbl = new TableLayout(this);
						TableRow csttbr = new TableRow(this);
						csttbr.setLayoutParams(params);
						csttbl.setShrinkAllColumns(true);
						csttbl.setStretchAllColumns(true);
						TextView csttv = new TextView(this);
						csttv.setWidth(150);
						csttv.setText("CST number");
						csttv.setTextColor(Color.BLACK);
						csttv.setTextSize(textsize+5);
						
															csttbr.addView(csttv);
						csttbl.addView(csttbr);

						TableRow trcstin = new TableRow(this);
						trcstin.setLayoutParams(params);
						
						TextView cstnum = new TextView(this);
						cstnum.setWidth(150);
						cstnum.setText(sSelectedRetailerCST);
						cstnum.setTextColor(Color.RED);
						cstnum.setTextSize(textsize);
						
						trcstin.addView(cstnum);
						csttbl.addView(trcstin);
						tr.addView(csttbl);

						}
														else

															if(param_name.equals("gst"))
															{
						TableLayout tblgst = new TableLayout(this);
						TableRow trgst = new TableRow(this);
						trgst.setLayoutParams(params);
						tblgst.setShrinkAllColumns(true);
						tblgst.setStretchAllColumns(true);
						
						TextView tvgst = new TextView(this);
						tvgst.setWidth(150);
						tvgst.setText("GST Number");
						tvgst.setTextColor(Color.BLACK);
						tvgst.setTextSize(textsize+5);
						
						trgst.addView(tvgst);
						tblgst.addView(trgst);
						
						TableRow trgstinbr = new TableRow(this);
						trgstinbr.setLayoutParams(params);
						
						TextView tvgstinbr = new TextView(this);
						tvgstinbr.setWidth(150);
						tvgstinbr.setText(sSelectedRetailerGSTNo);
						tvgstinbr.setTextColor(Color.RED);
						tvgstinbr.setTextSize(textsize);
						
						trgstinbr.addView(tvgstinbr);
						tblgst.addView(trgstinbr);
						tr.addView(tblgst);

															}
															else

																if(param_name.equals("panno"))
																{
						TableLayout tblpan = new TableLayout(this);
						TableRow trpan = new TableRow(this);
						trpan.setLayoutParams(params);
						tblpan.setShrinkAllColumns(true);
						tblpan.setStretchAllColumns(true);
						
						TextView tvpan = new TextView(this);
						tvpan.setWidth(150);
						tvpan.setText("PAN Number");
						tvpan.setTextColor(Color.BLACK);
						tvpan.setTextSize(textsize+5);
						
						trpan.addView(tvpan);
						tblpan.addView(trpan);
						
						TableRow trpanin = new TableRow(this);
						trpanin.setLayoutParams(params);
						
						TextView tvpanin = new TextView(this);
						tvpanin.setWidth(150);
						tvpanin.setText(sSelectedRetailerPanNo);
						tvpanin.setTextColor(Color.RED);
						tvpanin.setTextSize(textsize);
						
						trpanin.addView(tvpanin);
						tblpan.addView(trpanin);
						tr.addView(tblpan);

																}
																else
																	if(param_name.equals("aadharno"))
																	{
						TableLayout tblaadhaar = new TableLayout(this);
						TableRow traadhaar = new TableRow(this);
						traadhaar.setLayoutParams(params);
						tblaadhaar.setShrinkAllColumns(true);
						tblaadhaar.setStretchAllColumns(true);
						
						TextView tvaadhaar = new TextView(this);
						tvaadhaar.setWidth(150);
						tvaadhaar.setText("Aadhar Number");
						tvaadhaar.setTextColor(Color.BLACK);
						tvaadhaar.setTextSize(textsize+5);
						
						traadhaar.addView(tvaadhaar);
						tblaadhaar.addView(traadhaar);
						
						TableRow traadhaarin = new TableRow(this);
						traadhaarin.setLayoutParams(params);
						
						TextView tvaadhaarin = new TextView(this);
						tvaadhaarin.setWidth(150);
						tvaadhaarin.setText(sSelectedRetailerAadharNo);
						tvaadhaarin.setTextColor(Color.RED);
						tvaadhaarin.setTextSize(textsize);
						
						traadhaarin.addView(tvaadhaarin);
						tblaadhaar.addView(traadhaarin);
						tr.addView(tblaadhaar);
																	}
																	else
																		if(param_name.equals("focussed"))
																		{
						TableLayout tblfocus = new TableLayout(this);
						TableRow trfocus = new TableRow(this);
						trfocus.setLayoutParams(params);
						tblfocus.setShrinkAllColumns(true);
						tblfocus.setStretchAllColumns(true);
						
						TextView tvfocus = new TextView(this);
						tvfocus.setWidth(140);
						
						// Only the value Yes, trimmed and ignoring case, shows the outlet as
						// focussed; an empty or missing value shows No.
						if(sFocussedRet.trim().equalsIgnoreCase("Yes"))
							tvfocus.setText("Focussed Outlet: Yes");
						else
							tvfocus.setText("Focussed Outlet: No");
						
						tvfocus.setTextColor(Color.BLACK);
						tvfocus.setTextSize(textsize+5);
						trfocus.addView(tvfocus);
						tblfocus.addView(trfocus);
						tr.addView(tblfocus);
																		}
																		else
																			if(param_name.equals("visit"))
																			{
																				// Without bModernTradeOptionsForSP the outer row is
																				// returned with no child views.
																				if(gb.bModernTradeOptionsForSP)	
																				{
						TableLayout tblvisuit = new TableLayout(this);
						TableRow trvisuit = new TableRow(this);
						trvisuit.setLayoutParams(params);
						tblvisuit.setShrinkAllColumns(true);
						tblvisuit.setStretchAllColumns(true);
						
						TextView tvvisuit = new TextView(this);
						tvvisuit.setWidth(90);
						
						if(sSelectedRetailerVisit.trim().equalsIgnoreCase("Y"))
							tvvisuit.setText("Visit: Yes");
						else
							tvvisuit.setText("Visit: No");
						
						tvvisuit.setTextColor(Color.BLACK);
						tvvisuit.setTextSize(textsize+5);
						trvisuit.addView(tvvisuit);
						tblvisuit.addView(trvisuit);
						tr.addView(tblvisuit);
																		}	
																			}
																			else
																				if(param_name.equals("order"))
																				{
																					// Same gating as the visit row: the order flag is
																					// shown only when modern trade options are enabled.
																					if(gb.bModernTradeOptionsForSP)	
																					{
						TableLayout tblord = new TableLayout(this);
						TableRow trord = new TableRow(this);
						trord.setLayoutParams(params);
						tblord.setShrinkAllColumns(true);
						tblord.setStretchAllColumns(true);
						
						TextView tvord = new TextView(this);
						tvord.setWidth(90);
						
						if(sSelectedRetailerOrder.trim().equalsIgnoreCase("Y"))
							tvord.setText("Order: Yes");
						else
							tvord.setText("Order: No");
						
						tvord.setTextColor(Color.BLACK);
						tvord.setTextSize(textsize+5);
						trord.addView(tvord);
						tblord.addView(trord);
						tr.addView(tblord);
					}
																				}
																				else
																				{
					// Fallback for spacer labels, the retailer name and any key not matched above:
					// the key itself is shown as text.
					TextView textView = new TextView(this);
					textView.setTextSize(textsize);
					textView.setTextColor(Color.BLACK);
					textView.setText(param_name);
					tr.addView(textView);
				}

				return tr;
			}
			/**
			 * Makes sure the connekt folder exists in external storage and returns the File for
			 * this retailer's photo. Only the folder is created here; the image file is written by
			 * the camera app.
			 */
			protected File CreateDirForImages() {

				MaproGlobal gb = (MaproGlobal) getApplicationContext();
				File file;
					String  path = Environment.getExternalStorageDirectory().getPath();
					file = new File(path, "connekt");
					if (!file.exists()) {
						file.mkdirs();
					}
					
					String sFileName = "";
					
						// Must build the same file name as the photo row and UploadImage, or the
						// new capture would not be found.
						sFileName = "wspl_"+gb.CustomerId+"_retailer_"+gb.sSelectedRetailerCode+".png";
						file = new File( file.getAbsolutePath() + File.separator + sFileName);		
						
				 
			        return file; 
			    } 
						
			
			/**
			 * Handles the camera result. On RESULT_OK the stored photo is shrunk and rewritten,
			 * then the upload task starts, and then the screen is restarted so the photo
			 * row reloads from the file.
			 */
			@Override 
			protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
				super.onActivityResult(requestCode, resultCode, intent);

				try{

					// Reports the outcome of a mail request based only on the result code.
					if (requestCode == REQUEST_SEND_MAIL) {

						if (resultCode == Activity.RESULT_OK) {
							Toast.makeText(this, "message successfully sent", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, "sorry, message could not sent", Toast.LENGTH_SHORT).show();

						} 

					}
					
					// Any RESULT_OK result is handled as a finished photo capture, whatever the
					// request code.
					if (resultCode == RESULT_OK) { 
						Toast.makeText(this, "Image Captured Successfully !!!", Toast.LENGTH_SHORT).show();
						final MaproGlobal gb = (MaproGlobal)getApplicationContext();
						
								// The upload task is started once the stored photo has been rewritten.
								
						
						

						String sImg = Environment.getExternalStorageDirectory() +"/connekt/"; 
						String sFileName = "wspl_"+gb.CustomerId+"_retailer_"+gb.sSelectedRetailerCode+".png";
						sImg += sFileName;

						// The capture is expected at the same fixed path the click listener passed
						// to the camera.
						File fle = new File(sImg);
						if(!fle.exists())
						{
							// With no file present the upload task still runs; it finds no file
							// and returns "error", which its onPostExecute shows in a toast.
							new UploadImage().execute();
							return;
						}else{

							// The capture is decoded at reduced size, then scaled to exactly 120
							// by 150 pixels and rewritten over the original file as PNG, keeping
							// storage and upload small.
							Bitmap b = MaproGlobal.decodeSampled(sImg, 120, 150);

							Bitmap out = Bitmap.createScaledBitmap(b, 120, 150, true);

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// PNG is lossless, so the quality value of 100 has no effect on the
							// output.
							out.compress(Bitmap.CompressFormat.PNG, 100, baos);

							File file = new File(sImg);
							FileOutputStream fOut = new FileOutputStream(file);
							fOut.write(baos.toByteArray());
							fOut.close();

							out.recycle();
							b.recycle();

							// The upload runs in the background while this screen restarts.
							new UploadImage().execute();

							// Restarting with the same intent runs onCreate again, which rebuilds
							// the table and loads the newly written photo.
							Intent refresh = getIntent();
							finish();
							startActivity(refresh);
							finish();
						}



					}

				}catch(Exception e)
				{
					// Decode, scaling or file write failures end up here and are shown as a toast
					// with the exception text.
					Toast.makeText(this, "Exception in Activity Result :  "+e.toString(), Toast.LENGTH_SHORT).show();
				}

			} 
	/**
	 * Background task that shrinks the retailer's stored photo again and posts it to gb.uploadURL
	 * as a multipart/form-data request. onPreExecute shows the progress dialog; doInBackground
	 * returns the server's reason phrase or an error text; onPostExecute dismisses the dialog and
	 * shows that text. Any failed or exception-ending attempt records the file name in the
	 * IMAGEFLUSHTBL list.
	 */
	public class UploadImage extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params) {

			try {
				final MaproGlobal gb = (MaproGlobal)getApplicationContext();
				
				String sImg = "";

				// Sets the shared FileName field, which the catch block below also uses to record
				// the failed file.
				FileName = "wspl_"+gb.CustomerId+"_retailer_"+gb.sSelectedRetailerCode+".png";
				sImg = Environment.getExternalStorageDirectory() + "/connekt/"+FileName;

				File fle = new File(sImg);
				
				// A missing photo ends the task at once with the result "error".
				if(!fle.exists())
				{
					return "error";
				}
				else
				{
					Bitmap b = BitmapFactory.decodeFile(sImg);

					// Scaled to the same fixed 120 by 150 size used in onActivityResult and
					// written back before it is uploaded.
					Bitmap out = Bitmap.createScaledBitmap(b, 120, 150, true);

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					out.compress(Bitmap.CompressFormat.PNG, 100, baos);

					File file = new File(sImg);
					FileOutputStream fOut = new FileOutputStream(file);
					fOut.write(baos.toByteArray());
					fOut.close();

					out.recycle();
					b.recycle();

					// The file just rewritten is reopened for the upload.
					FileInputStream fis = new FileInputStream(new File(sImg));

					// Upper limit on each read chunk: 1 * 1024 * 1024 = 1,048,576 bytes.
					int bufferLimit = 1 * 1024*1024;
					int bytesRead, bytesAvailable, bufferSize;
					byte[] buffer;
					URL url;
					HttpURLConnection myConnection;
					DataOutputStream dos;

					String crlf = "\r\n";
					String twoHyphens = "--";
					String boundary =  "*****";

					url = new URL(gb.uploadURL);

					myConnection = (HttpURLConnection) url.openConnection();
					myConnection.setDoInput(true);
					myConnection.setDoOutput(true);
					myConnection.setUseCaches(false);

					myConnection.setRequestMethod("POST");
					myConnection.setRequestProperty("Connection", "Keep-Alive");
					// The boundary string declared in this header must match the one written
					// between the parts below, or the server cannot split the body.
					myConnection.setRequestProperty("Content-Type","multipart/form-data;boundary="+boundary);
					myConnection.setRequestProperty("uploaded_file", "Temp.jpg");

					dos = new DataOutputStream( myConnection.getOutputStream() );
					dos.writeBytes(twoHyphens + boundary + crlf);

					// The part's filename field carries upload details joined by '#': for retailer
					// code R1 and user U7 it reads R1#R1#U7#R1.jpg#Owner.
					dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + gb.sSelectedRetailerCode + "#" + gb.sSelectedRetailerCode + "#" + gb.sUserId+ "#"+gb.sSelectedRetailerCode+".jpg#Owner" + "\"" + crlf);

					dos.writeBytes(crlf);


					// For a local file, available() gives the bytes still unread, so it is used
					// here as the remaining length.
					bytesAvailable = fis.available();

					bufferSize = Math.min(bytesAvailable, bufferLimit);
					buffer = new byte[bufferSize];

						// Each pass reads up to one chunk and writes it. A 300,000-byte file is
						// read in one pass; then available() returns 0, the next read asks for 0
						// bytes and returns 0, and the loop ends.
						bytesRead = fis.read(buffer, 0, bufferSize);

					while (bytesRead > 0)
					{
						dos.write(buffer, 0, bufferSize);
						bytesAvailable = fis.available();
						bufferSize = Math.min(bytesAvailable, bufferLimit);
			  	bytesRead = fis.read(buffer, 0, bufferSize);
					}

					// Ends the file data and writes the closing boundary, which is the boundary
					// with two hyphens on each side.
					dos.writeBytes(crlf);
					dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

					// Asking for the response code sends the request and reads the status line;
					// only the reason phrase is then used.
					myConnection.getResponseCode();
					String serverResponseMessage = myConnection.getResponseMessage();

					// The upload counts as failed only when the lowercased reason phrase contains
					// no "ok"; a failed upload's file name is recorded for later.
					if(serverResponseMessage.toLowerCase().indexOf("ok")<0 && serverResponseMessage.indexOf("Ok")<0 && serverResponseMessage.indexOf("ok")<0)
					{
						String sTmp = gb.GetContentsGenTable("IMAGEFLUSHTBL");
						
						// The first recorded name is stored alone and later ones are appended
						// after a comma, for example a.png and then a.png,b.png.
						if(sTmp.trim().equals(""))
							gb.InitTableWithThis("IMAGEFLUSHTBL", FileName);
						else
							gb.InitTableWithThis("IMAGEFLUSHTBL", sTmp+","+FileName);
						
						Log.i("Image Name  ", FileName);
					}
	
					fis.close();
					dos.flush();
					dos.close();
					
					return serverResponseMessage;
				}
			}catch(Exception e)
			{
				
				// Any exception, whether in file access, the network or response handling, records
				// the file name the same way and returns a message that includes the exception
				// text.
				MaproGlobal gb = (MaproGlobal)getApplicationContext();
				String sTmp = gb.GetContentsGenTable("IMAGEFLUSHTBL");
				
				if(sTmp.trim().equals(""))
					gb.InitTableWithThis("IMAGEFLUSHTBL", FileName);
				else
					gb.InitTableWithThis("IMAGEFLUSHTBL", sTmp+","+FileName);
				
				Log.i("Image Name ", FileName);
				return "Exception :  "+e.toString()+"Image could not be saved. Pls try again later";
			}


		}

		@Override
		protected void onPostExecute(String result) {
			
		try {
			// A failure to dismiss the progress dialog is ignored so the result toast still
			// appears.
			dismissDialog(progress_bar);
		}catch(Exception e)
		{
			
		}
		Toast.makeText(OutletInfoTab.this, "Server Response : "+result, Toast.LENGTH_LONG).show();
		
		
		
		}
		
		
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Runs on the UI thread before the background work starts.
			showDialog(progress_bar);
		}
		}

		/**
		 * Adds this screen's options menu from its menu resource.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.outletinfo_menu, menu);
		return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
			MaproGlobal gb = (MaproGlobal)getApplicationContext();
		switch (item.getItemId()) {
		// The back item opens the outlet history screen by its action string and closes this one.
		case R.id.outletinfoback:                       
			startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));

			finish();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		}
		/**
		 * Shows a non-cancelable Yes/No box with astrMess; sTitle is not applied. No only logs.
		 * Yes first checks the message text for a prompt to edit the retailer entry, then acts on
		 * gb.sCalledConfFrom, so one Yes can trigger both actions. RetPrompt and the default
		 * branch reset order state and may chain into a second confirmation; TakeLatLon resets
		 * state and proceeds to ordering.
		 */
		public void ShowConfirmation(String sTitle, String astrMess)
		{
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);

			// Set the message to display
			alertBox.setMessage(astrMess);
			// The box cannot be dismissed with the back key; the user must choose Yes or No.
			alertBox.setCancelable(false);
			// Set a listener callback for the 'No' button
			alertBox.setNegativeButton("No", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {
					Log.i("In Confirmation OK", "No Clicked");

				}
			});

			// Set a listener callback for the 'Yes' button
			sMess = astrMess;
			alertBox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					MaproGlobal gb = (MaproGlobal)getApplicationContext();
					
					Log.i("....Yes Clicked", gb.sCalledConfFrom);

					// Matches the closing sentence added by SetRetailerInfoPrompt, so accepting a
					// missing-information prompt opens the retailer entry screen in edit mode.
					if(sMess.trim().indexOf("information in Retailer entry")>0)
					{
						gb.bEditRetailer = true;

						gb.gRetEntryCalledFrom = "OutletInfo";
						startActivity(new Intent("com.example.mapro.RetailerEntry"));
						finish();
					}
					// The marker is cleared before anything else, so a nested ShowConfirmation
					// below sets TakeLatLon and the next Yes takes that branch.
					if(gb.sCalledConfFrom.equals("RetPrompt"))
					{
						Log.i("**", "55");
						gb.sCalledConfFrom = "";

						// With bClearVectorData set, every order, return, stock, scheme and
						// discount holder in shared state is replaced with an empty value before
						// the new retailer is loaded.
						if(gb.bClearVectorData)
						{
							gb.dblBackupTotalOrderQty = 0.0d;
							gb.vctOrderVector = new Vector<String>();
							gb.gFreeQtyForWeightBasedFreeQtyScheme = "0";
							gb.vctItemsWithChangedMRPs = new Vector<String>();
							gb.bDisplayCompCessColumn = false;
							gb.bDiscountOnTotalApplied = false;
							gb.vctSRVector = new Vector<String>();
							gb.vctERVector = new Vector<String>();
							gb.vctStockVector = new Vector<String>();
							gb.vctReplacementVector = new Vector<String>();
							gb.vctSchemeValidation = new Vector<String>();
							gb.vctReplacementVector =  new Vector<String>();
							gb.gGlobalSchemeCode = "";
							gb.gDiscPercOnTotalValue = ""; 
							gb.gSpecialDiscPerc = "";
							gb.gSpecialDiscReason = "";
							gb.gCashDisc = "";

							gb.sSelectedRetIndex = "";
							gb.bFocussedRetailer = false;
							gb.vctEnteredQtys = new Vector<String>();
							
							gb.arrSelItemsForRetEntry = new ArrayList<String>(); 
	    					gb.arrSelItemCodesForRetEntry = new ArrayList<String>();
	    					gb.arrSelItemsForExpEntry = new ArrayList<String>(); 
	    					gb.arrSelItemCodesForExpEntry = new ArrayList<String>();
	    					gb.arrSelItemsForReplEntry = new ArrayList<String>(); 
	    					gb.arrSelItemCodesForReplEntry = new ArrayList<String>();

							
						}
						// Loads the selected retailer's code, name, price point and special
						// discount into shared state before the days check, which compares against
						// the loaded code.
						SetRetailerInfo();
						String sDays = "0";
						try
						{
							String[] st;
							st = new String[1]; st[0] = "";
							st = new String[1]; st[0] = "";
							st = new String[1]; st[0] = "";
							// The table holds '#'-separated entries of the form code~date|days. An
							// entry R1~X|45 for selected code R1 sets sDays to 45, which reaches
							// the 30-day alert.
							String sDefaultContents = gb.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
							
							// indexOf must be above 0, so a table with no '#', or one starting
							// with '#', is treated as 0 days.
							if(sDefaultContents.indexOf("#") > 0)
							{
								String[] myStringsDefaultContents = gb.split(sDefaultContents, "#");
								for(String s : myStringsDefaultContents)
								{
									if(s.indexOf("~") > 0)
									{
										String[] str2 = gb.split(s, "~");  
										if(str2[0].trim().equals(gb.sSelectedRetailerCode))
										{
											String[] str = gb.split(str2[1], "|");
											
											String sLastDateOfOrder = str[0];
											sDays = str[1];
											break;
										}	 
									}
									
								}
								// A retailer with no matching entry keeps sDays at 0; a days value
								// that is not a number throws, and the catch moves on to the
								// location check.
								int iDays = Integer.parseInt(sDays);
							
								// At 30 or more days the alert is shown and this handler returns;
								// its OK button opens the outlet history screen.
								if(iDays >= 30)
								{
									gb.sCalledFrom = "ShowOOList";
									AlertDialog alertDialog = new AlertDialog.Builder(OutletInfoTab.this).create();
									alertDialog.setTitle("Order not received for more than 30 days");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {																
											startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
											finish();
										}
									});
									alertDialog.show();
									
									return;
								}
								
							}
							else
								sDays = "0";
							
						}catch(Exception e)
						{
							
						}
						
						// A missing latitude or longitude chains a second confirmation asking
						// whether to collect the location later; otherwise the flow goes straight
						// to the outlet history screen.
						if(gb.gsLatitude.trim().equals("") || gb.gsLongitude.trim().equals(""))
						{
							gb.sCalledConfFrom = "TakeLatLon";
							gb.strWarning = "Location data for this retailer is not available. \n" +
									"Do you want to pick up the location data later? ";
							
							ShowConfirmation("", gb.strWarning);
						}
						else
						{
							startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
							finish();
						}
					}
					else
						if(gb.sCalledConfFrom.equals("TakeLatLon"))
						{
							gb.sCalledConfFrom = "";

							if(gb.bClearVectorData)
							{
								gb.dblBackupTotalOrderQty = 0.0d;
								gb.vctOrderVector = new Vector<String>();
								gb.gFreeQtyForWeightBasedFreeQtyScheme = "0";
								gb.vctItemsWithChangedMRPs = new Vector<String>();
								gb.bDisplayCompCessColumn = false;
								gb.bDiscountOnTotalApplied = false;
								gb.vctSRVector = new Vector<String>();
								gb.vctERVector = new Vector<String>();
								gb.vctStockVector = new Vector<String>();
								gb.vctReplacementVector = new Vector<String>();
								gb.vctSchemeValidation = new Vector<String>();
								gb.vctReplacementVector =  new Vector<String>();
								gb.gGlobalSchemeCode = "";
								gb.gDiscPercOnTotalValue = ""; 
								gb.gSpecialDiscPerc = "";
								gb.gSpecialDiscReason = "";
								gb.gCashDisc = "";

								gb.sSelectedRetIndex = "";
								gb.vctEnteredQtys = new Vector<String>();
								gb.bFocussedRetailer = false;
								gb.arrSelItemsForRetEntry = new ArrayList<String>(); 
    							gb.arrSelItemCodesForRetEntry = new ArrayList<String>();
    							gb.arrSelItemsForExpEntry = new ArrayList<String>(); 
    							gb.arrSelItemCodesForExpEntry = new ArrayList<String>();
    							gb.arrSelItemsForReplEntry = new ArrayList<String>(); 
    							gb.arrSelItemCodesForReplEntry = new ArrayList<String>();

							}
							SetRetailerInfo();
							String sDays = "0";
							try
							{
								String[] st;
								st = new String[1]; st[0] = "";
								st = new String[1]; st[0] = "";
								st = new String[1]; st[0] = "";
								String sDefaultContents = gb.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
								if(sDefaultContents.indexOf("#") > 0)
								{
									String[] myStringsDefaultContents = gb.split(sDefaultContents, "#");
									for(String s : myStringsDefaultContents)
									{
										if(s.indexOf("~") > 0)
										{
											String[] str2 = gb.split(s, "~");  
											if(str2[0].trim().equals(gb.sSelectedRetailerCode))
											{
												String[] str = gb.split(str2[1], "|");
												
												String sLastDateOfOrder = str[0];
												sDays = str[1];
												break;
											}	 
										}
										
									}
									int iDays = Integer.parseInt(sDays);
								
									if(iDays >= 30)
									{
										gb.sCalledFrom = "ShowOOList";
										AlertDialog alertDialog = new AlertDialog.Builder(OutletInfoTab.this).create();
										alertDialog.setTitle("Order not received for more than 30 days");
										alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {																
												startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
												finish();
											}
										});
										alertDialog.show();
										
										return;
									}
									
								}
								else
									sDays = "0";
								
							}catch(Exception e)
							{
								
							}
							
							startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
							finish();
						}
						else
						{
							
							// Setting the flag here makes the reset just below always run in this
							// branch.
							gb.bClearVectorData = true;
							// An empty gsRetPrompt follows the same path as RetPrompt.
							// SetRetailerInfoPrompt leaves gsRetPrompt non-empty, so after it has
							// run this branch returns to the retailer list screen instead.
							if(gb.gsRetPrompt.trim().equals(""))
							{  
								Log.i("IF PART RETLIST", "1");
								
								if(gb.bClearVectorData)
								{
									gb.dblBackupTotalOrderQty = 0.0d;
									gb.vctOrderVector = new Vector<String>();
									gb.gFreeQtyForWeightBasedFreeQtyScheme = "0";
									gb.vctItemsWithChangedMRPs = new Vector<String>();
									gb.bDisplayCompCessColumn = false;
									gb.bDiscountOnTotalApplied = false;
									gb.vctSRVector = new Vector<String>();
									gb.vctERVector = new Vector<String>();
									gb.vctStockVector = new Vector<String>();
									gb.vctReplacementVector = new Vector<String>();
									gb.vctSchemeValidation = new Vector<String>();
									gb.vctReplacementVector =  new Vector<String>();
									gb.gGlobalSchemeCode = "";
									gb.gDiscPercOnTotalValue = ""; 
									gb.gSpecialDiscPerc = "";
									gb.gSpecialDiscReason = "";
									gb.gCashDisc = "";

									gb.sSelectedRetIndex = "";
									gb.vctEnteredQtys = new Vector<String>();
									gb.bFocussedRetailer = false;
									gb.arrSelItemsForRetEntry = new ArrayList<String>(); 
	    							gb.arrSelItemCodesForRetEntry = new ArrayList<String>();
	    							gb.arrSelItemsForExpEntry = new ArrayList<String>(); 
	    							gb.arrSelItemCodesForExpEntry = new ArrayList<String>();
	    							gb.arrSelItemsForReplEntry = new ArrayList<String>(); 
	    							gb.arrSelItemCodesForReplEntry = new ArrayList<String>();

								}
								SetRetailerInfo();
								String sDays = "0";
								try
								{
									String[] st;
									st = new String[1]; st[0] = "";
									st = new String[1]; st[0] = "";
									st = new String[1]; st[0] = "";
									String sDefaultContents = gb.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
									if(sDefaultContents.indexOf("#") > 0)
									{
										String[] myStringsDefaultContents = gb.split(sDefaultContents, "#");
										for(String s : myStringsDefaultContents)
										{
											if(s.indexOf("~") > 0)
											{
												String[] str2 = gb.split(s, "~");  
												if(str2[0].trim().equals(gb.sSelectedRetailerCode))
												{
													String[] str = gb.split(str2[1], "|");
													
													String sLastDateOfOrder = str[0];
													sDays = str[1];
													break;
												}	 
											}
											
										}
										int iDays = Integer.parseInt(sDays);
									
										if(iDays >= 30)
										{
											gb.sCalledFrom = "ShowOOList";
											AlertDialog alertDialog = new AlertDialog.Builder(OutletInfoTab.this).create();
											alertDialog.setTitle("Order not received for more than 30 days");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {																
													startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
													finish();
												}
											});
											alertDialog.show();
											
											return;
										}
										
									}
									else
										sDays = "0";
									
								}catch(Exception e)
								{
									
								}
								
								if(gb.gsLatitude.trim().equals("") || gb.gsLongitude.trim().equals(""))
								{
									gb.sCalledConfFrom = "TakeLatLon";
									gb.strWarning = "Location data for this retailer is not available. \n" +
											"Do you want to pick up the location data later? ";
									
									ShowConfirmation("", gb.strWarning);
								}
								else
								{
									startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
									finish();
								}

							}
							else
							{
								// Returns to the list of pending, ordered and no-order retailers.
								Log.i("ELSE PART RETLIST", "1");
								startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
								finish();
							}
						}
				}

			});
			// display the dialog
			alertBox.create().show();
		}
		
		/**
		 * Copies the retailer at gb.iSelectedRetailerIndex from the parallel lists into the shared
		 * selected-retailer fields. It resolves the price point ID, loads that price point's items
		 * and clears the PO number and note. It also takes the special discount and its reason
		 * from positions 17 and 18 of the retailer record. The lists must share one index order,
		 * because the same index is used for all of them.
		 */
		public void SetRetailerInfo() {

			final MaproGlobal gb = (MaproGlobal)getApplicationContext();

			gb.GlobalAllBillsList = "";
			gb.sSelectedRetailerCode = gb.arrRetailerCodeList.get(gb.iSelectedRetailerIndex);

			gb.sSelectedRetailerName = gb.arrRetailerList.get(gb.iSelectedRetailerIndex);
			gb.sSelectedRetPricePoint = gb.arrRetPricePointList.get(gb.iSelectedRetailerIndex);
			// The price point ID is derived from the price point name and drives the item arrays
			// loaded next.
			gb.sSelectedRetPricePointID = gb.GetPricePointIDOfSelectedPricePoint(gb.sSelectedRetPricePoint);
			gb.FillItemArraysForTheSelectedPPID(gb.sSelectedRetPricePointID);
			gb.sSelectedRetailerPONO = "";
			gb.sSelectedRetailerPONote = "";
			gb.bFocussedRetailer = gb.CheckIfOutletIsFocussedOrNot(gb.sSelectedRetailerCode);
			gb.gSpecialDiscPerc = "";
			gb.gSpecialDiscReason = "";
			gb.bFocussedRetailer = gb.CheckIfOutletIsFocussedOrNot(gb.sSelectedRetailerCode);

			// The record is split on '#' here without cutting at '~' first, unlike
			// CreateReviewTable.
			String[] arrTmpRetInfoToManupulate = gb.split(gb.arrRetailerInfo[gb.iSelectedRetailerIndex],"#");

			// Special discount entry stays enabled unless the record supplies a non-empty discount
			// at position 17.
			gb.bDisableSpecialDiscEntry = false;
			try
			{	
				gb.gSpecialDiscPerc = arrTmpRetInfoToManupulate[17];

				if(!gb.gSpecialDiscPerc.trim().equals(""))
					gb.bDisableSpecialDiscEntry = true;
			}
			catch (Exception e) {
				gb.gSpecialDiscPerc = "";

			}

			try
			{	
				// A record without position 18 leaves the discount reason empty.
				gb.gSpecialDiscReason = arrTmpRetInfoToManupulate[18];
			}
			catch (Exception e) {
				gb.gSpecialDiscReason = "";

			}

			// The price list is filled only for a retailer with a non-blank name.
			if(!gb.sSelectedRetailerName.trim().equals(""))
			{
				gb.FillPriceListDetails(gb.sSelectedRetPricePoint,"",gb.sSelectedRetPricePointID);
			}

		}
		/**
		 * Starts an order for the selected retailer outside the confirmation box. It resets order
		 * state when bClearVectorData is set, loads the retailer, and shows the 30-day alert if
		 * the last order is that old. Otherwise it asks about missing location data or opens the
		 * outlet history screen.
		 */
		public void ContinueTakingOrderFromTheRetailer()
		{
			final MaproGlobal gb = (MaproGlobal) getApplicationContext();
			 if(gb.bClearVectorData)
			 {
				 gb.dblBackupTotalOrderQty = 0.0d;
				 gb.vctOrderVector = new Vector<String>();
				 gb.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				 gb.vctItemsWithChangedMRPs = new Vector<String>(); 
				 gb.bDisplayCompCessColumn = false;
				 gb.bDiscountOnTotalApplied = false;
				 gb.vctSRVector = new Vector<String>();
				 gb.vctERVector = new Vector<String>();	
				 gb.vctStockVector = new Vector<String>();
				 gb.vctReplacementVector = new Vector<String>();
				 gb.vctSchemeValidation = new Vector<String>();
				 gb.vctReplacementVector =  new Vector<String>();
				 gb.gGlobalSchemeCode = "";
				 gb.gDiscPercOnTotalValue = ""; 
				 gb.gSpecialDiscPerc = "";
				 gb.gSpecialDiscReason = "";
				 gb.gCashDisc = "";
				 
				 gb.sSelectedRetIndex = "";	
				 gb.bDisplayCompCessColumn = false;
				 gb.bFocussedRetailer = false;
				 gb.vctEnteredQtys = new Vector<String>();
				 gb.arrSelItemsForRetEntry = new ArrayList<String>(); 
	    		 gb.arrSelItemCodesForRetEntry = new ArrayList<String>();
	    		 gb.arrSelItemsForExpEntry = new ArrayList<String>(); 
	    		 gb.arrSelItemCodesForExpEntry = new ArrayList<String>();
	    		 gb.arrSelItemsForReplEntry = new ArrayList<String>(); 
	    		 gb.arrSelItemCodesForReplEntry = new ArrayList<String>();
			 }
			 SetRetailerInfo();
			 
			 String sDays = "0";
				
			 try{

				 String[] st;
				 st = new String[1]; st[0] = "";
				 st = new String[1]; st[0] = "";
				 st = new String[1]; st[0] = "";
				 // Same code~date|days table and matching rule as in ShowConfirmation; parse
				 // errors are logged and the flow continues to the location check.
				 String sDefaultContents = gb.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
				 if(sDefaultContents.indexOf("#") > 0)
				 {
					 String[] myStringsDefaultContents = gb.split(sDefaultContents, "#");
					 for(String s : myStringsDefaultContents)
					 {
						 if(s.indexOf("~") > 0)
						 {
							 String[] str2 = gb.split(s, "~");  
							 if(str2[0].trim().equals(gb.sSelectedRetailerCode))
							 {
								 String[] str = gb.split(str2[1], "|");
								 String sLastDateOfOrder = str[0];
								 sDays = str[1];
								 break;
							 }	 
						 }
					 }
					 int iDays = Integer.parseInt(sDays);

					 if(iDays >= 30)
					 {
						 // Here the marker is stored in both sAct and sCalledFrom before the alert
						 // is shown.
						 gb.sAct = gb.sCalledFrom = "ShowOOList";
						 AlertDialog alertDialog = new AlertDialog.Builder(OutletInfoTab.this).create();
						 alertDialog.setTitle("Order not received for more than 30 days");
						 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {																
								 startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
								 finish();
							 }
						 });
						 alertDialog.show();

						 return;
					 }

				 }
				 else
					 sDays = "0";
			 }
			 catch(Exception e)
			 {
				 Log.i("ErContiTakingOrder", e.toString());
			 }
			 
        	 // Empty coordinates route through the TakeLatLon confirmation, whose Yes branch then
        	 // proceeds to ordering.
        	 if(gb.gsLatitude.trim().equals("") || gb.gsLongitude.trim().equals(""))
        	 {
        		 gb.sCalledConfFrom = "TakeLatLon";
        		 gb.strWarning = "Location data for this retailer is not available. \n" +
        		 		"Do you want to pick up the location data later? ";
        		 
        		 ShowConfirmation("", gb.strWarning);
        	 }
        	 else
        	 {
        		 startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
        		 finish();
        	 }
		}
		/**
		 * Builds a prompt listing the compulsory retailer fields that are empty, using the same
		 * positions as CreateReviewTable plus the second '#' part of the address. It returns an
		 * empty string when nothing is missing. gsRetPrompt is set to a growing progress string
		 * after each check, so it is always non-empty once this runs. For example, an empty
		 * landmark with bLandmarkCompulsory set yields the header, " Landmark", and the closing
		 * instruction to use Retailer entry.
		 */
		public String SetRetailerInfoPrompt(String[] strRetInfo, String[] arrRetAddr)
		{
			String sPrompt = "";
			MaproGlobal gb = (MaproGlobal) getApplicationContext();
			try
			{
				// An empty name at position 1 adds " Name" to the header; when the record has no
				// position 1, the plain header is used.
				if(strRetInfo[1].trim().equals(""))
					sPrompt = sPrompt + "Following information was not found in our record" + " Name\n";
				else
					sPrompt = sPrompt + "Following information was not found in our record" + "";
			}catch(Exception e)
			{
				sPrompt = sPrompt + "Following information was not found in our record";
			}

			gb.gsRetPrompt = "1";
			try
			{
				// Each check runs only when its compulsory flag is set. A record too short for the
				// position throws, and the field is then silently treated as present.
				if(gb.bLandmarkCompulsory)
				{
					if(strRetInfo[2].trim().equals(""))
					{
						sPrompt = sPrompt + " Landmark\n";
					}
				}
			}catch(Exception e)
			{
			}
			gb.gsRetPrompt = "12";
			try
			{
				if(gb.bContactPerCompulsory)
					if(strRetInfo[3].trim().equals(""))                      //Contact Person
					{
						sPrompt = sPrompt + " Contact Person\n";
					}
			}catch(Exception e)
			{

			}
			gb.gsRetPrompt = "123";
			try
			{
				if(gb.bVATCompulsory)
				{
					if(strRetInfo[4].trim().equals(""))
					{
						sPrompt = sPrompt + " Vat\n";
					}
				}
			}catch(Exception e)
			{

			}
			gb.gsRetPrompt = "1234";
			try
			{
				if(gb.bCSTCompulsory)
					if(strRetInfo[5].trim().equals(""))
					{
						sPrompt = sPrompt + " CST\n";
					}
			}catch(Exception e)
			{

			}
			gb.gsRetPrompt = "12345";
			try
			{
				if(gb.bAddrCompulsory)
					if(arrRetAddr[1].trim().equals(""))
					{
						sPrompt = sPrompt + " Address\n";
					}
			}catch(Exception e)
			{

			}
			gb.gsRetPrompt = "123456";
			try
			{
				if(gb.bPhoneCompulsory)
					if(strRetInfo[9].trim().equals(""))
					{
						sPrompt = sPrompt + " Phone No.\n";
					}
			}catch(Exception e)
			{

			}
			gb.gsRetPrompt = "1234567";
			try
			{
				if(gb.bMobileNoCompulsory)
					if(strRetInfo[11].trim().equals(""))
					{
						sPrompt = sPrompt + " Mobile No.\n";
					}
			}catch(Exception e)
			{

			}
			gb.gsRetPrompt = "12345678";
			try{
				if(gb.bBirthDateCompulsory)
					if(strRetInfo[12].trim().equals(""))
					{
						sPrompt = sPrompt + " Birth Date\n";
					}
			}catch(Exception e)
			{

			}
			gb.gsRetPrompt = "123456789";
			try
			{
				if(gb.bEmailIdCompulsory)
					if(strRetInfo[10].trim().equals(""))
					{
						sPrompt = sPrompt + " Email Addr\n";
					}
			}catch(Exception e)
			{

			}
			gb.gsRetPrompt = "12345678910";
			try
			{
				// Shop owner is the exception: when it is compulsory and position 16 is absent,
				// the catch still lists it as missing.
				if(gb.bShopOwnerCompulsory)
				{
					if(strRetInfo[16].trim().equals(""))
					{
						sPrompt = sPrompt + " Shop Owner\n";
					}	  
				}
				gb.gsRetPrompt = "123456891011";
			}catch(Exception e)
			{
				gb.MyDEBUG("Shop Owner ERROR: ");
				sPrompt = sPrompt + " Shop Owner\n";
				gb.gsRetPrompt = "123456789101112";
			}

			// A prompt equal to the bare header means nothing was missing, so it becomes empty;
			// any other prompt gets the closing sentence that ShowConfirmation looks for.
			if(!sPrompt.equalsIgnoreCase("Following information was not found in our record"))
			{
				sPrompt = sPrompt + " Enter this information in Retailer entry for proceeding. \n";
			}
			else
			{
				sPrompt = "";
			}
			gb.gsRetPrompt = "12345678910111213";
			return sPrompt;

		}
		/**
		 * Back is routed to the outlet history screen instead of the default return to the
		 * previous screen.
		 */
		@Override
		public void onBackPressed()
		{
			
            DoThisOnBackButtonClick();  //Function to perform back button click.
           
		}
		
		/**
		 * Opens the outlet history screen by its action string and closes this one, so this screen
		 * is not left on the back stack.
		 */
		public void DoThisOnBackButtonClick()
		{	
			
			startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			finish();

		}
	}
