package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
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
import java.util.Calendar;
import java.util.Vector;

public class ADDORetailer extends Activity {

	ListView listView;
	
	/**
	 * Request code passed to startActivityForResult for the camera. It has the same value 1 as
	 * REQUEST_SEND_MAIL, so a camera result also enters the REQUEST_SEND_MAIL branch of
	 * onActivityResult and shows one of its two toasts.
	 */
	private static final int Code = 1;
	int count = 0;
	public static final int REQUEST_SEND_MAIL = 1;
	/**
	 * Absolute path of the file handed to the camera as EXTRA_OUTPUT; only its directory part is
	 * kept for later use, in FinalPath.
	 */
	String PhotoPath = "";
	/**
	 * Directory of the last capture file. UploadImage opens the photo as new File(FinalPath,
	 * FileName), and onSaveInstanceState keeps it so the upload still finds the file if the
	 * activity is recreated while the camera is in front.
	 */
	String FinalPath = "";
	Intent captureImage = null;
	/**
	 * Photo file name last built by UploadImage; the same name is appended to IMAGEFLUSHTBL when
	 * the upload is not accepted.
	 */
	String FileName = "";
	/**
	 * Timestamp part of the photo name, day-month-year-hour-minute-second, written by
	 * CreateDirForImages. onActivityResult and UploadImage rebuild the file name from it, so it
	 * must still hold the value of the capture being handled.
	 */
	String sDate="";
	/**
	 * Text of the dialog last raised by ShowConfirmation or ShowConfirmationDD. The Yes handler of
	 * ShowConfirmation reads this field rather than its own message, so a dialog raised later
	 * replaces the text that handler tests.
	 */
	public String sMess = "";

	
	/**
	 * Builds the retailer list from the MaproGlobal arrays of the selected route. Row text comes
	 * from SelRetNamesToDisplay while the click handler indexes arrRetsOfSelRoute,
	 * arrRetInfoOfSelRoute and arrRetAddrOfSelRoute by row position, so all of these are read as
	 * parallel lists with one entry per row. With no retailers the activity shows a dialog whose
	 * OK button only closes it, and the list stays empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.addoretailer);
		listView=(ListView) findViewById(R.id.list);
		
		// MaproGlobal is the Application object, so values assigned through appState stay in place
		// after this activity finishes.
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.updateActivityLog("ADDORetailer");
		
		Log.i("Size of table", appState.arrRetsOfSelRoute+  "Size");
		if(appState.arrRetsOfSelRoute != null && appState.arrRetsOfSelRoute.length > 0)
		{
			try{
				if(appState.arrRetsOfSelRoute != null)
				{
					// Each display entry is split on '#' by ImageAdapter.getView into name,
					// contact person and contact number.
					ImageAdapter itemList = new ImageAdapter(ADDORetailer.this, R.layout.textcolor2,R.id.Rettext1,R.id.Rettext2,R.id.Rettext3, appState.SelRetNamesToDisplay);
					listView.setAdapter(itemList);
					// Multiple choice mode only changes how rows are marked; the click handler
					// still acts on the single tapped row.
					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
					listView.setOnItemClickListener(new OnItemClickListener() {

						
						// Handles a tap on a retailer: appends it to TODAYSOTHERROUTEOUTLETS, adds
						// it to the pending stores unless
						// CheckIfRetailerAlreadyExistsInPendingONORetailers finds it, prepares the
						// order state, and then picks the next screen from bTakeOrderMT, the photo
						// rule and whether vctOrderVector already holds an order.
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long rowid) {
							
							int count=0;
							MaproGlobal appState = ((MaproGlobal) getApplicationContext());
							Vector<String> vctForCode= new Vector();
							Vector<String> vctForName= new Vector();
							Vector<String> vctForRetPriceID= new Vector();
							Vector<String> vctForRetPriceName= new Vector();
							Vector<String> vctForRetInfoArr= new Vector();
							Vector<String> vctForRetAddrArr= new Vector();
							Vector<String> vctForRetsMap= new Vector();
							
							 // The loop bound is the length of arrRetsOfSelRoute, but the record
							 // and address are read from arrRetInfoOfSelRoute and
							 // arrRetAddrOfSelRoute at the same index, so those arrays must be at
							 // least as long. A position beyond the bound leaves every vector
							 // empty.
							 count= appState.arrRetsOfSelRoute.length;
							for(int i=0; i<count; i++)
							{
								if(i == position)
								{
									
									String sRetailerRecord = appState.arrRetInfoOfSelRoute[i];
									String sRetAddrrecord =  appState.arrRetAddrOfSelRoute[i];
									Log.i("Info :  ", "sRetailerRecord :  " + sRetailerRecord);
									Log.i("Info2  : ", " sRetAddrrecord :  " + sRetAddrrecord);
									vctForRetInfoArr.add(sRetailerRecord);
									vctForRetAddrArr.add(sRetAddrrecord);
									
									// The record must contain '#' after its first character;
									// otherwise only the info and address vectors get an entry and
									// the selection fields keep their earlier values. Field 0 is
									// the retailer code, field 1 the name and field 13 the price
									// point, so a record with fewer than 14 fields throws at field
									// 13, and nothing in this handler catches it.
									if(sRetailerRecord.indexOf("#") > 0 )
									{
										String[] arrRetailerInfo = appState.split(sRetailerRecord,"#");
										vctForCode.add(arrRetailerInfo[0]);
										vctForName.add(arrRetailerInfo[1]);
										
										vctForRetPriceID.add(arrRetailerInfo[13]);
										// The vector named vctForRetPriceName holds
										// gOtherRouteCode, the route the retailer is taken from;
										// it is passed on as sAllRetRouteCodes.
										vctForRetPriceName.add(appState.gOtherRouteCode);
										vctForRetsMap.add(arrRetailerInfo[0] + "#" + arrRetailerInfo[1]);
										// Appends "routeCode#retailerCode~" to
										// TODAYSOTHERROUTEOUTLETS before the existence check
										// further down, so tapping the same retailer twice adds
										// the same entry twice.
										String existingData = appState.GetContentsGenTable("TODAYSOTHERROUTEOUTLETS");
										appState.InitTableWithThis("TODAYSOTHERROUTEOUTLETS", existingData + appState.gOtherRouteCode + "#" + arrRetailerInfo[0] + "~");
										
										// These become the current selection.
										// DoSettingsNecessaryToTakeOrderOfThisRetailer later
										// compares sSelectedRetailerCode with entry 0 of the
										// reloaded retailer list, and SetRetailerInfo overwrites
										// all three from that list.
										appState.sSelectedRetailerCode= arrRetailerInfo[0];
										appState.sSelectedRetailerName= arrRetailerInfo[1];
										appState.sSelectedRetPricePoint= arrRetailerInfo[13];
									}
									// Only the clicked row is taken. Each
									// vector below therefore holds at most one entry.
									break;
								}
							}
							
							boolean bRetailerExists= false;
							
							try {
								// elementAt(0) throws when the clicked row is out of range or the
								// record had no '#'. The catch then leaves bRetailerExists false.
								bRetailerExists =CheckIfRetailerAlreadyExistsInPendingONORetailers(vctForCode.elementAt(0));
							}
							catch(Exception e) {}
							
							// Only a retailer not found in the pending, ordered or no-order tables
							// is added to the stores below; either way the order preparation that
							// follows still runs.
							if(!bRetailerExists) {
							
								// Each vector holds at most one element here, so each joined
								// string carries the values of the tapped retailer alone.
								String sAllRetailerCodes = appState.CreateStringFromVector(vctForCode, "~");
								String sAllRetailerNames = appState.CreateStringFromVector(vctForName, "~"); 
								String sAllRetPrices = appState.CreateStringFromVector(vctForRetPriceID, "~"); 
								String sAllRetInfo = appState.CreateStringFromVector(vctForRetInfoArr, "~"); 
								String sAllRetAddr = appState.CreateStringFromVector(vctForRetAddrArr, "~"); 
								String sAllRetRouteCodes = appState.CreateStringFromVector(vctForRetPriceName, "~"); 
								String sAllRetsMap = appState.CreateStringFromVector(vctForRetsMap, "~"); 
								
								// The four MaproGlobal updates receive the same retailer in
								// parallel strings: info and address records, then code, name and
								// price point, then code and route code twice.
								appState.UpdateOtherRetailersInPendingRetailerRS(sAllRetInfo, sAllRetAddr);
								appState.UpdateOtherRelatedArrays(sAllRetailerCodes, sAllRetailerNames, sAllRetPrices);
								appState.UpdateOtherRetailersRouteInRS(sAllRetailerCodes, sAllRetRouteCodes);
								appState.UpdateOtherRetailersInfoInArray(sAllRetailerCodes, sAllRetRouteCodes);
								try {
									// Appends "code#name" to ORETSWOORDERTBL. A failure here is
									// only logged; the MaproGlobal updates above stay in place.
									String sPrevData =appState.GetContentsGenTable("ORETSWOORDERTBL");
									sAllRetsMap = sPrevData + sAllRetsMap;
									appState.InitTableWithThis("ORETSWOORDERTBL", sAllRetsMap);
								}
								catch(Exception e)
								{
									Log.i("", "Error Updateing other Retailers in ORETSWOORDER!!!!" + e.toString());
								}
							
							
							}  //if(!bRetailerExists)
							
							
							// Reloads the retailer arrays and may itself show a confirmation
							// dialog or start another activity through
							// ContinueTakingOrderFromTheRetailer; the routing below runs after it
							// returns in any case.
							DoSettingsNecessaryToTakeOrderOfThisRetailer();
							
							// bTakeOrderMT decides between the order path and the outlet history
							// screen.
							if(appState.bTakeOrderMT==true)
							{
								
								// The business category is loaded from SALESPERSONBUSINESSCAT when
								// it is still blank.
								if(appState.gSalesPersonBusinessCategory.trim().equals(""))
								{
									appState.gSalesPersonBusinessCategory=appState.GetContentsGenTable("SALESPERSONBUSINESSCAT");
								}//if(appState.gSalesPersonBusinessCategory=="")
			
								// Photo rule: the category only has to occur somewhere in
								// gRetailerPhotoCompulsary; for example category "C2" in "C1,C2"
								// gives index 3 and a photo is needed. A blank category gives
								// index 0, so it also counts as needing a photo. In this class
								// gRetailerPhotoCompulsary is assigned only by
								// RetailerPhotoTakenToday, so this test uses the value left by the
								// last such call or set elsewhere.
								if(appState.gRetailerPhotoCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory) != -1)
								{
									if (RetailerPhotoTakenToday()==true)
									{
										if(appState.bCalledFromOrderedRetailer==true)
										{
											// With an order already held, COMPANYCONFIG decides:
											// field 39 'y' opens AlertActivity; a non-empty config
											// without that setting, or without any '~', opens
											// nothing here; an empty or null config resets the
											// order state and opens SchsPoDetsTab.
											if(appState.vctOrderVector.size() > 0)
											{
												String sCompConfig = appState.GetContentsGenTable("COMPANYCONFIG");
												if(sCompConfig != null && !sCompConfig.equalsIgnoreCase(""))
												{
													if(sCompConfig.indexOf("~") > 0)
													{
														String[] arrCompConfig = appState.split(sCompConfig,"~");
														if(arrCompConfig[39].trim().equalsIgnoreCase("y"))
														{
															Intent intentHomePage = new Intent("com.example.mapro.AlertActivity");		
															startActivity(intentHomePage);
															finish();
														} 
													}
												}
												else
												{
													// Marks the flow as coming from an ordered retailer
													// and clears the order, return, stock, discount,
													// scheme, rate and PO values held in MaproGlobal
													// before the order form opens.
													appState.bCalledFromNoOrderRetailer=false;
													appState.bCalledFromPendingRetailer=false;
													appState.bCalledFromOrderedRetailer=true;
													appState.bCalledFromUnFlushedRetailer=false;
													appState.bCalledFromNewOrderNOR=false;
													appState.sSelectedRetIndex="";
													appState.vctOrderVector = new Vector();	
													appState.gFreeQtyForWeightBasedFreeQtyScheme="0";
													appState.vctItemsWithChangedMRPs = new Vector();
													appState.bDiscountOnTotalApplied=false;
													appState.vctReplacementVector = new Vector();
													appState.vctStockVector = new Vector();
													appState.vctSRVector = new Vector();
													appState.vctERVector = new Vector();
													appState.vctItemDiscountVector = new Vector();	
													appState.vctSchemeValidation = new Vector();
													appState.dblBackupTotalOrderQty=0;
													appState.gGlobalSchemeCode="";
													appState.gDiscPercOnTotalValue="";
													appState.vctRates = new Vector();
													appState.gSpecialDiscPerc="";
													appState.gSpecialDiscReason="";
													appState.gCashDisc="";
													appState.gPO_NO="";
													appState.gPO_Note="";
													appState.bFocussedRetailer=false;
													appState.vctEnteredQtys = new Vector<String>();
													Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
													startActivity(intentOrder);
													finish();
												}
											} 
											else
											{
												// No order held yet: request garbage collection,
												// build the applicable scheme list and open the
												// order form.
												freeMemory();
												appState.ShowApplicableSchemesList();
												Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
												startActivity(intentOrder);
												finish();
											}
										} //if(appState.bCalledFromOrderedRetailer==true)
										else
										{
											
											freeMemory();
											appState.ShowApplicableSchemesList();
											Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
											startActivity(intentOrder);
											finish();
										}//if(appState.bCalledFromOrderedRetailer==true)
									} //if (RetailerPhotoTakenToday()==true)
									else
									{				
										// No photo yet for the current date: the camera starts and
										// its result is handled in onActivityResult. A failure to
										// build the file or start the camera is ignored and the
										// list stays on screen.
										try
										{
											StartImageCapture();
										}
										catch(Exception e){}
									}
								}  //if(appState.gRetailerPhotoCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory) != -1)
								else //for others
								{
									// Category without the photo rule: the same choice without the
									// photo and COMPANYCONFIG checks, so in this branch an
									// existing order always opens AlertActivity.
									if(appState.bCalledFromOrderedRetailer==true)
									{
										if(appState.vctOrderVector.size() > 0)
										{
											Intent intentHomePage = new Intent("com.example.mapro.AlertActivity");
											startActivity(intentHomePage);
											finish();
										}
										else
										{
											appState.ShowApplicableSchemesList();
											Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
											startActivity(intentOrder);
											finish();
										}
									}
									else
									{
										appState.ShowApplicableSchemesList();
										Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
										startActivity(intentOrder);
										finish();
									}
			
								}  //if(appState.gRetailerPhotoCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory) != -1)
							} //if(appState.bTakeOrderMT==true)
							else //~if(appState.bTakeOrderMT==true)
							{																
								// Without bTakeOrderMT the tap leads to the outlet history screen.
								Intent intentHomePage = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
								startActivity(intentHomePage);
								finish();
							} //~if(appState.bTakeOrderMT==true)
						}
					});

				}
			}
			catch(Exception e)
			{
				// Reached only if building the adapter or registering the listener throws; taps
				// themselves run later, outside this try.
				Toast.makeText(this, "No Items for the Return Invoice", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			// No retailers for the route: a dialog whose OK button only closes it; the activity
			// stays open.
			AlertDialog alert = new AlertDialog.Builder(ADDORetailer.this).create();
	        alert.setTitle("No Other Retailers to add..");
	        alert.setButton("OK", new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int id) {
	            	  		
	            }});
	        alert.show();
	        
		}
		
			
	}
	
	/**
	 * Returns true when sRetailerCode matches field 0 of any '#'-separated record in
	 * PendingRetailerTBL, then OrderedRetailerTBL, then NoOrderRetailerTBL, compared trimmed and
	 * ignoring case. For example a pending record "R1#..." matches code "r1". An exception is
	 * logged and the value found so far is returned.
	 */
	public boolean CheckIfRetailerAlreadyExistsInPendingONORetailers(String sRetailerCode)
	{
		boolean res=false;
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		try
		{
			
			String sPendingRets = appState.GetContentsGenTable("PendingRetailerTBL");
			// A null result from ArrayFromString skips this table.
			String [] arrPOND = appState.ArrayFromString(sPendingRets);
					
				if (arrPOND!=null)
				{
					for (int i=0; i<arrPOND.length; i++)
					{
						String [] arrPOND1 = appState.split(arrPOND[i], "#");
								
						if (arrPOND1[0].trim().equalsIgnoreCase(sRetailerCode))
						{
							res=true;	
							break;
						}
					}
				}
					
				// The ordered and no-order tables are read only when no earlier table matched.
				if (!res)
				{
					String sOrdRets =appState.GetContentsGenTable("OrderedRetailerTBL");
					String [] arrOrd = appState.ArrayFromString(sOrdRets);
					if (arrOrd != null)
					{
						for (int i=0; i<arrOrd.length; i++)
						{
							
							String [] arrOrd1 =appState.split(arrOrd[i], "#");
											
							if (arrOrd1[0].trim().equalsIgnoreCase(sRetailerCode))
							{
								res=true;	
								break;
							}
						}
					}
				}
						
					
				if (!res)
				{
					String sNORets =appState.GetContentsGenTable("NoOrderRetailerTBL");
					String [] arrNORets = appState.ArrayFromString(sNORets);
					if (arrNORets != null)
					{
						for (int i=0; i<arrNORets.length; i++)
						{
							
							String [] arrNORets1 = appState.split(arrNORets[i], "#");
							if (arrNORets1[0].trim().equalsIgnoreCase(sRetailerCode))
							{
								res=true;	
								break;
							}
						}
					}
				}
			
		} // try
		catch (Exception e)
		{
			Log.i("Err--CheckRetInPend", e.toString());
		}
		return res;
		
	}

	
	/**
	 * This returns true when a display photo for the selected retailer is found today as a file
	 * in the connekt folder. The name is also noted in TODAYS_RET_PHOTOS_PO. It is always
	 * false when the salesperson's category does not require a photo.
	 */
	public boolean RetailerPhotoTakenToday()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		boolean bPhotoTaken=false;
		try
		{	
			
			// Reloads the photo rule from field 37 of the '~'-separated COMPANYCONFIG on each
			// call; a config with fewer fields throws and the method returns false.
			String sCompConfig = appState.GetContentsGenTable("COMPANYCONFIG");
			appState.gRetailerPhotoCompulsary = appState.split(sCompConfig, "~")[37];
			
			if(appState.gSalesPersonBusinessCategory.trim().equals(""))
			{
				appState.gSalesPersonBusinessCategory = appState.GetContentsGenTable("SALESPERSONBUSINESSCAT");
			}
			if(appState.gRetailerPhotoCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory) != -1)
			{			
				// Photos are looked for in the same folder under external storage that
				// CreateDirForImages creates.
				File sdCard = Environment.getExternalStorageDirectory();		
				File dir = new File (sdCard, "connekt");						
				Calendar now = Calendar.getInstance();
				
				int year = now.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, hence the +1 below.
				int month = now.get(Calendar.MONTH);
				int day = now.get(Calendar.DAY_OF_MONTH);
				int hour = now.get(Calendar.HOUR);
				int minute = now.get(Calendar.MINUTE);
				int second = now.get(Calendar.SECOND);
						
				// Date without leading zeros and without the time; day 5 with MONTH 2 gives "5-3-"
				// followed by the year.
				String sDate = String.valueOf(day) + "-" + String.valueOf(month+1) + "-" + String.valueOf(year);
				// CreateDirForImages names display photos
				// "wspl_r_<code>_<day-month-year-hour-minute-second>.png", so this prefix matches
				// any display photo of the selected retailer taken on the current date.
				String sDateSearch = "wspl_r_" + appState.sSelectedRetailerCode + "_" + sDate;	
				
				// Records the search prefix in TODAYS_RET_PHOTOS_PO before the folder is scanned,
				// whether or not a photo is found; the returned flag is not used.
				CheckAndAddEntryInTodaysRetPhotosForPO(sDateSearch);
				{
					// listFiles returns null when the folder is missing; the for-each then throws
					// and the outer catch leaves the result false.
					File[] files = dir.listFiles();
					String name="";
					for(File file : files)
					{
					 //check whether file exists or not
					  if(file.isFile())
						  {//if it is a file
							try
							{
								name=file.getName();
							}
							catch(Exception e)
							{
								Log.i("Error", e.toString());
							}
							// Substring match, so the time suffix after the date does not matter.
							if(name.indexOf(sDateSearch) >= 0)
							{
							 bPhotoTaken=true;
							 break;
							}
						}//if file
					}//for
				}//if
			}//if	
		}
		catch(Exception e)
		{
			Log.i("ErrRetPhotoTakenToday..", e.toString());
		}
		
		return bPhotoTaken;
	}
	
	
	/**
	 * Adds sNewFileName to the '~'-terminated list in TODAYS_RET_PHOTOS_PO and returns true only
	 * when it was not there yet. Stored names are trimmed and compared ignoring case. Example:
	 * stored "a~" with "b" becomes "a~b~" and returns true; a second call with "B" leaves it
	 * unchanged and returns false.
	 */
	public boolean CheckAndAddEntryInTodaysRetPhotosForPO(String sNewFileName)
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		boolean bImageTakenToday=false;
		try
		{		
			String sExistingFileNames = appState.GetContentsGenTable("TODAYS_RET_PHOTOS_PO");
			boolean bFileFound=false;
			String sNewFileNames = sExistingFileNames;
			// Without a '~' after the first character the stored text counts as empty: an empty
			// table, or one holding a single name with no '~', is replaced by just the new name
			// and '~'.
			if(sExistingFileNames.indexOf("~") > 0)
			{
				String[] arrExistingFileNames = appState.split(sExistingFileNames,"~");
				for(int i=0; i<arrExistingFileNames.length; i++)
				{
					if(arrExistingFileNames[i].trim().equalsIgnoreCase(sNewFileName))
					{
						bFileFound=true;
						break;
					}
				}
				
				if(!bFileFound)
				{
					sNewFileNames = sExistingFileNames + sNewFileName + "~";
					bImageTakenToday=true;
				}
			}
			else
			{
				sNewFileNames = sNewFileName + "~";
				bImageTakenToday=true;
			}
			
			// The table is rewritten even when nothing changed.
			appState.InitTableWithThis("TODAYS_RET_PHOTOS_PO", sNewFileNames);
			
		}
		catch(Exception e)
		{
			
		}
		
		// An exception from the table access leaves false.
		return bImageTakenToday;
		
	}
	
/**
 * Asks the runtime to run pending finalizers and collect garbage; both calls are requests the
 * runtime may delay or ignore.
 */
public void freeMemory()
	{
    	System.runFinalization();
        Runtime.getRuntime().gc();
         System.gc();
    }
	
	
	/**
	 * Starts the camera for a display photo. CreateDirForImages sets sDate and returns the target
	 * file, the camera writes its picture there through EXTRA_OUTPUT, and onActivityResult later
	 * rebuilds the same name from bPhotoType and sDate.
	 */
	public void StartImageCapture()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		// "Display" selects the "wspl_r_" prefix in CreateDirForImages, onActivityResult and
		// UploadImage.
		appState.bPhotoType="Display";
		
		captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = CreateDirForImages();
		PhotoPath=file.getAbsolutePath();
		// Keeps the directory part, e.g. "/x/dir/a.png" gives "/x/dir", which UploadImage combines
		// with FileName.
		FinalPath = PhotoPath.substring(0, PhotoPath.lastIndexOf(File.separator));
		captureImage.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
		startActivityForResult(captureImage, Code); 
	}
	
	/**
	 * Only sDate and FinalPath are saved; both are needed to find the captured file after the
	 * activity is recreated while the camera runs.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("sDate", sDate);
		outState.putString("FinalPath", FinalPath);
	}

	/**
	 * The current values serve as defaults, so a missing key leaves the field unchanged.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		sDate = savedInstanceState.getString("sDate", sDate);
		FinalPath = savedInstanceState.getString("FinalPath", FinalPath);
	}
	
	/**
	 * Handles the camera result. On RESULT_OK it rebuilds the file name, records it in
	 * TODAYSRETPHOTOS or TODAYSRET_MER_PHOTOS, replaces the picture with a 120 by 150 PNG, starts
	 * UploadImage and relaunches this activity. Any exception, including one from the table
	 * updates, is swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);		
	
		try
		{
			MaproGlobal appState;
			
			// This branch tests only the request code; the camera request uses the same code, so
			// it also shows a toast here.
			if (requestCode == REQUEST_SEND_MAIL) {  
		        if (resultCode == RESULT_OK) {  
		            Toast.makeText(ADDORetailer.this, "message successfully sent", Toast.LENGTH_SHORT).show();  
		        } else {  
		            Toast.makeText(ADDORetailer.this, "sorry, message could not sent", Toast.LENGTH_SHORT).show();  
		        }  
		    }
	
			// RESULT_OK is tested without the request code, so any successful result is treated as
			// a photo.
			if(resultCode == Activity.RESULT_OK)//-1
			{
				Toast.makeText(this, "Image Captured Successfully !!!", Toast.LENGTH_SHORT).show();
				appState = ( (MaproGlobal) getApplicationContext());
				String FilenameOnly="";
					// The name matches the captured file only if sDate still holds the timestamp
					// CreateDirForImages set for this capture.
					if(appState.bPhotoType.equalsIgnoreCase("Display"))
					{
						FilenameOnly="wspl_r_" + appState.sSelectedRetailerCode + "_" + sDate + ".png";
						AddEntryInTODAYSRETPHOTOS(FilenameOnly);
					}
					else if(appState.bPhotoType.equalsIgnoreCase("Merchandise"))
					{
						FilenameOnly="wspl_m_" + appState.sSelectedRetailerCode + "_" + sDate + ".png";
						AddEntryInTODAYSRET_MER_PHOTOS(FilenameOnly);
					}
				
					String Fname = Environment.getExternalStorageDirectory()+"/connekt/" + FilenameOnly;
						
					// When no file with that name exists, handling stops: no resize, upload or
					// relaunch.
					if(!new File(Fname ).exists())
					{
						return;
					}
									
					// decodeSampled is asked for 120 by 150, and createScaledBitmap then forces
					// exactly that size regardless of the photo's aspect ratio.
					Bitmap bmp = MaproGlobal.decodeSampled(Fname, 120, 150);
					Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmp, 120, 150, true);
					
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The quality argument has no effect for lossless PNG.
					resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					
					File f = new File(Fname);
					
					// The thumbnail overwrites the captured file under the same name.
					FileOutputStream fos = new FileOutputStream(f);
					fos.write(bos.toByteArray());
					fos.close();
					
					// Both bitmaps are recycled once their bytes are on disk.
					resizedBitmap.recycle();
					resizedBitmap=null;
					
					bmp.recycle();
					bmp=null;
					
					// The upload runs in the background and finds the same file through sDate,
					// FileName and FinalPath; it decodes and rescales the file a second time.
					new UploadImage().execute();
					
					// Restarts this screen with the intent it was opened with, so the list is
					// rebuilt and a second tap on the retailer now finds the photo.
					Intent intent = getIntent();
					finish();
					startActivity(intent);
					finish();
	
			}
			else
			{
				Log.i("Camera Return", "Order Option List");
			}
			
			
			appState = ( (MaproGlobal) getApplicationContext());
				
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	
	/**
	 * Same '~'-list update as CheckAndAddEntryInTodaysRetPhotosForPO, for TODAYSRET_MER_PHOTOS,
	 * but with no return value and no catch, so a table failure reaches the caller's catch.
	 */
	public void AddEntryInTODAYSRET_MER_PHOTOS(String sNewFileName)
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		String sExistingFileNames = appState.GetContentsGenTable("TODAYSRET_MER_PHOTOS");
		boolean bFileFound=false;
		String sNewFileNames = sExistingFileNames;
		if(sExistingFileNames.indexOf("~") > 0)
		{
			String[] arrExistingFileNames = appState.split(sExistingFileNames,"~");
			for(int i=0; i<arrExistingFileNames.length; i++)
			{
				if(arrExistingFileNames[i].trim().equalsIgnoreCase(sNewFileName))
				{
					bFileFound=true;
					break;
				}
			}
			
			if(!bFileFound)
			{
				sNewFileNames = sExistingFileNames + sNewFileName + "~";
			}
		}
		else
		{
			sNewFileNames = sNewFileName + "~";
		}
		
		appState.InitTableWithThis("TODAYSRET_MER_PHOTOS", sNewFileNames);
		
	}

	/**
	 * Same update for TODAYSRETPHOTOS, which onActivityResult calls for display photos.
	 */
	public void AddEntryInTODAYSRETPHOTOS(String sNewFileName)
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		String sExistingFileNames = appState.GetContentsGenTable("TODAYSRETPHOTOS");
		boolean bFileFound=false;
		String sNewFileNames = sExistingFileNames;
		if(sExistingFileNames.indexOf("~") > 0)
		{
			String[] arrExistingFileNames = appState.split(sExistingFileNames,"~");
			for(int i=0; i<arrExistingFileNames.length; i++)
			{
				if(arrExistingFileNames[i].trim().equalsIgnoreCase(sNewFileName))
				{
					bFileFound=true;
					break;
				}
			}
			
			if(!bFileFound)
			{
				sNewFileNames = sExistingFileNames + sNewFileName + "~";
			}
		}
		else
		{
			sNewFileNames = sNewFileName + "~";
		}
		
		appState.InitTableWithThis("TODAYSRETPHOTOS", sNewFileNames);
		
	}
	/**
	 * Makes sure the photo folder exists, stores a fresh timestamp in sDate and returns the target
	 * file, named from the prefix for bPhotoType, the selected retailer code and sDate.
	 */
	protected File CreateDirForImages()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		String root_sd = Environment.getExternalStorageDirectory().getPath();
		String root = root_sd;
		File pathDir = new File (root, "connekt");
		
		// The mkdirs result is not checked; if it fails, the returned path still points into the
		// missing folder.
		if(!pathDir.exists()) //creating directory
		{
			pathDir.mkdirs();		
		}//if file doesnt exits
		
		Calendar now = Calendar.getInstance();
		
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Calendar.HOUR is the 12-hour field, 0 to 11, and no AM/PM marker is added to the name.
		int hour = now.get(Calendar.HOUR);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);
		
		// Example: 14:07:09 on day 5 with MONTH 2 gives "5-3-<year>-2-7-9".
		sDate = String.valueOf(day) + "-" + String.valueOf(month+1) + "-" + String.valueOf(year)+ "-" + String.valueOf(hour) + "-" + String.valueOf(minute) + "-" + String.valueOf(second);
				
		String FilenameOnly="";
		if(appState.bPhotoType.equalsIgnoreCase("Display"))
		{
			FilenameOnly="wspl_r_" + appState.sSelectedRetailerCode + "_" + sDate + ".png";
		}
		else if(appState.bPhotoType.equalsIgnoreCase("Merchandise"))
		{
			FilenameOnly="wspl_m_" + appState.sSelectedRetailerCode + "_" + sDate + ".png";
		}
		// With a bPhotoType other than "Display" or "Merchandise" the name is empty and the path
		// ends in the separator.
		return new File(pathDir.getAbsolutePath() + File.separator + FilenameOnly);
	}
	
	
	/**
	 * Back does not just close the screen; it opens one of the route lists.
	 */
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}
	
	/**
	 * bAddOutletFromOtherRoute selects which route list opens; this screen finishes either way.
	 * The menu's back item calls this method too.
	 */
	public void DoThisOnBackButtonClick()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		if(appState.bAddOutletFromOtherRoute)
		{
			Intent intent = new Intent("com.example.mapro.RouteListForAddOutletOtherRoute");
			startActivity(intent);
			finish();
		}
		else
		{
			Intent intent = new Intent("com.example.mapro.RouteListForAddRetailer");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * List adapter whose rows show three text fields taken from one '#'-separated string per
	 * retailer.
	 */
	public class ImageAdapter extends ArrayAdapter<String>
	{
		Activity context;
		Vector<String> Details ;
		int layoutId;
		int RtextId, RtextCntName, RetMob;
		
		/**
		 * The three ids are the text views for name, contact person and number inside the row
		 * layout RlayoutId.
		 */
		ImageAdapter(Activity context, int RlayoutId, int RTextName, int RtextCntNm,int RetMbNum, Vector<String> arr1)
		{
		super(context, RlayoutId,arr1);
		this.context = context;
		Details = arr1;
		layoutId = RlayoutId;
		RtextId = RTextName;
		
		RtextCntName = RtextCntNm;
		RetMob = RetMbNum;
		
		}
		
		/**
		 * A new row is inflated on every call; convertView is not reused.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

	        View row=null;
	        	LayoutInflater inflater=context.getLayoutInflater();
	        	row=inflater.inflate(layoutId, null);
	                      
	        TextView name=(TextView) row.findViewById(RtextId);
	        TextView cnt1=(TextView) row.findViewById(RtextCntName);
	        TextView mob=(TextView) row.findViewById(RetMob);
	        		
	        // String.split drops trailing empty fields, so "Shop#Ann" gives two parts: name and
	        // contact are set, index 2 throws, and the catch blanks the contact again while
	        // keeping the name. "Shop##" gives one part and ends the same way.
	        String[] sRetailerDetails=Details.get(position).toString().split("#");
	       
	        		try
	        		{
	        		name.setText(sRetailerDetails[0].toString()); //Retailer Name
	        		cnt1.setText(sRetailerDetails[1].toString());// ContactPerson Name
	        		mob.setText(sRetailerDetails[2].toString());// Contact person Number
	        		}
	        		catch(Exception e)
	        		{
	        			e.printStackTrace();
	        			name.setText(sRetailerDetails[0].toString()); //Retailer Name
		        		cnt1.setText("");// ContactPerson Name
		        		mob.setText("");// Contact person Number
	          	}
	return (row);
	        		
	}

	 }
	
	/**
	 * Posts the resized photo to appState.uploadURL as multipart form data off the main thread.
	 * The result is the server's response message, or text starting with "Exception :" when any
	 * step throws; a message without "ok" and an exception both add the file name to
	 * IMAGEFLUSHTBL.
	 */
	public class UploadImage extends AsyncTask<Void, Void, String>
	{
		
		@Override
		protected String doInBackground(Void... params)
		{
			try
			{	
				String boundary =  "*****";
				MaproGlobal appState = ((MaproGlobal) getApplicationContext());
				
				// Rebuilds the name as CreateDirForImages and onActivityResult do, keeping it in
				// the FileName field for the catch below.
				if(appState.bPhotoType.equalsIgnoreCase("Display"))
				{
					FileName="wspl_r_" + appState.sSelectedRetailerCode + "_" + sDate + ".png";
				}
				else if(appState.bPhotoType.equalsIgnoreCase("Merchandise"))
				{
					FileName="wspl_m_" + appState.sSelectedRetailerCode + "_" + sDate + ".png";
				}
				
				String Fname = Environment.getExternalStorageDirectory()+"/connekt/" + FileName;
					
				// A missing file returns "error", which onPostExecute does not treat as an
				// exception, so nothing is queued and no screen opens.
				if(!new File(Fname ).exists())
				{
					return "error";
				}
								
				// The file was already reduced in onActivityResult; it is decoded, scaled to 120
				// by 150 again and written back.
				Bitmap bmp = BitmapFactory.decodeFile(Fname);
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmp, 120, 150, true);
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				
				File f = new File(Fname);
				
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(bos.toByteArray());
				fos.close();
				
				resizedBitmap.recycle();
				resizedBitmap=null;
				
				bmp.recycle();
				bmp=null;
			
				// The upload reads from FinalPath plus FileName; if FinalPath does not name the
				// folder holding that file, opening fails and the catch queues the name.
				FileInputStream fileInputStream = new FileInputStream(new File(FinalPath,FileName) );
				String FileNameOnly;
				// The tab host is looked up in this activity's own layout; when findViewById finds
				// no such view the call on it throws and the catch queues the file.
				TabHost host = (TabHost)findViewById(android.R.id.tabhost);
				if(host.getCurrentTabTag().equalsIgnoreCase("First Tab"))
				{
					// The multipart file name carries the retailer code three times, the user id
					// and a kind: "Stock" on the tab tagged "First Tab", otherwise "Merchandise".
					// For code R1 and user U on that tab: "R1#R1#U#R1.png#Stock".
					FileNameOnly = appState.sSelectedRetailerCode + "#" + appState.sSelectedRetailerCode + "#" + appState.sUserId + "#" + appState.sSelectedRetailerCode + ".png" + "#Stock";
				}
				else
				{
					FileNameOnly = appState.sSelectedRetailerCode + "#" + appState.sSelectedRetailerCode + "#" + appState.sUserId + "#" + appState.sSelectedRetailerCode + ".png" + "#Merchandise";
				}
				
				// A single POST with keep-alive and no caching; output is enabled so the body can
				// be streamed.
				URL url = new URL(appState.uploadURL);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				// The boundary string must match the one written around the file part below.
				con.setRequestProperty("Content-Type", "multipart/form-data;boundary="	+ boundary);
				con.setRequestProperty("uploaded_file", "Temp.png");
				
				DataOutputStream dos = new DataOutputStream(con.getOutputStream());
				// One part only, headed by the Content-Disposition line and a blank line, followed
				// by the raw PNG bytes.
				dos.writeBytes("--" + boundary + "\r\n");
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";" + "filename=" + "\""+ FileNameOnly + "\""	+ "\r\n");
				dos.writeBytes("\r\n");
				
				// Chunks are sized from available() and capped at 1 MiB; the loop ends when read
				// returns 0 or -1. For a 300 KB file the first chunk is the whole file, after
				// which available() is 0 and the zero-length read ends the loop.
				int bytesAvailable = fileInputStream.available();
				
				int maxBufferSize = 1024 * 1024;
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];
				
				// read file and write it into form...
				int bytesRead = fileInputStream.read(buffer, 0,bufferSize);
				
				while (bytesRead > 0)
				{
					dos.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0,	bufferSize);				
				}
				
				// "--" + boundary + "--" closes the multipart body.
				dos.writeBytes("\r\n");
				dos.writeBytes("--" + boundary + "--" + "\r\n");
				
				String str1 ="",str2="";
				
				 // getResponseCode sends the request and reads the status line; the decision below
				 // uses only the response message.
				 str1 = String.valueOf(con.getResponseCode());
				
				 str2 = con.getResponseMessage();
				// The lower-cased test already covers the other two, so the upload counts as
				// accepted whenever the message contains "ok" in any case, e.g. "OK"; a message
				// such as "Not Found" queues the file.
				if(str2.toLowerCase().indexOf("ok") < 0 && str2.indexOf("Ok") < 0 && str2.indexOf("ok") < 0 )
				{
					// IMAGEFLUSHTBL is a comma-separated list of file names; the first name is
					// stored without a leading comma.
					String FileFlushTBL = appState.GetContentsGenTable("IMAGEFLUSHTBL");
					if(FileFlushTBL.trim().equals(""))
					{
						appState.InitTableWithThis("IMAGEFLUSHTBL", FileName);
					}
					else
					{
						appState.InitTableWithThis("IMAGEFLUSHTBL", FileFlushTBL + "," + FileName);
					}
					Log.i("Image Name ", FileName);
				}	
					fileInputStream.close();
					dos.flush();
					dos.close();
				// The response message goes to onPostExecute, which acts only on exception text.
				return str2;
			}
			catch(Exception e)
			{
				// Any failure in the steps above queues the same FileName the same way.
				MaproGlobal appState = ((MaproGlobal) getApplicationContext());
				String FileFlushTBL = appState.GetContentsGenTable("IMAGEFLUSHTBL");
				if(FileFlushTBL.trim().equals(""))
				{
					appState.InitTableWithThis("IMAGEFLUSHTBL", FileName);
				}
				else
				{
					appState.InitTableWithThis("IMAGEFLUSHTBL", FileFlushTBL + "," + FileName);
				}
				Log.i("Image Name ", FileName);
				
				// The "Exception :" prefix is what onPostExecute looks for.
				return "Exception :  " + e.toString() + "Image could not be saved. Pls try again later";
			}
		}
		
		/**
		 * Runs on the main thread. After an exception it opens SchsPoDetsTab and finishes this
		 * activity; any other result changes nothing, since onActivityResult has already
		 * relaunched the list.
		 */
		@Override
		protected void onPostExecute(String result)
		{				
			try
			{					
				if(result.contains("Exception :"))
				{
					Intent intent = new Intent("com.example.mapro.SchsPoDetsTab");	
					startActivity(intent);
					finish();
				}
				
			}
			catch(Exception e)
			{
				
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}
	
	
	/* Menu Items Start Here !!!*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addoretailer_menu, menu);
		return true;
	}
	
	/**
	 * The menu's back item behaves like the hardware back button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{	
		int itemId = item.getItemId();
		switch(itemId)
		{
			case R.id.addoback :
				DoThisOnBackButtonClick();
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	
	
	
	///////////////////////
	public void DoSettingsNecessaryToTakeOrderOfThisRetailer()
	{		
		// Reloads the retailer arrays and prepares MaproGlobal for an order from entry 0 of them:
		// prompt for missing data, special discount, contact data, category, GST type, state HSN
		// codes, location and whether the retailer belongs to another route. It then continues
		// directly or asks for confirmation. An exception not caught locally lands in the outer
		// catch, which only clears sCalledConfFrom, so the later steps and the continuation are
		// skipped.
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());	
		try{
		// After these reloads, entry 0 of arrRetailerCodeList, arrRetailerInfo and arrRetailerAddr
		// is the retailer this method prepares; the check on sSelectedRetailerCode further down
		// compares it with the tapped one. An empty list throws into the outer catch.
		appState.FillRetailerArray();
		appState.FillArraysFromRecordStore();	
		String sFirstRetCode = appState.arrRetailerCodeList.get(0).toString();
		
		String sFirstRetailerName = appState.arrRetailerList.get(0).toString() + " ";
		String sFirstRetLName = appState.ContactPersonsNames.get(0).toString() + " ";
		String sFirstRetMobile = appState.ContactPersonsNumber.get(0).toString() + " ";
		
		String sFirstRetInfo = sFirstRetCode + "#" + sFirstRetailerName + "#" + sFirstRetLName + "#" + sFirstRetMobile;
		
		appState.bCalledForEditOrderForm=false;
		
		// Index 0 is also what SetRetailerInfo reads.
		appState.iSelectedRetailerIndex = 0;
		String[] arrRetInfo = appState.split(appState.arrRetailerInfo[0],"#");
		// Default of one empty field when the address entry is missing, so reading index 1 in
		// SetRetailerInfoPrompt throws there and the address check is skipped.
		String[] arrRetAddrInfo = {""};
		try
		{
			arrRetAddrInfo = appState.split(appState.arrRetailerAddr[0],"#");
		}
		catch(Exception e){}
		
		// SetRetailerInfoPrompt writes progress markers into gsRetPrompt; the next line replaces
		// them with the prompt, which is empty when nothing compulsory is missing. The Yes handler
		// of ShowConfirmation later tests gsRetPrompt for being empty.
		String sRetInfoPromptGeneral = SetRetailerInfoPrompt(arrRetInfo, arrRetAddrInfo);
		appState.gsRetPrompt = sRetInfoPromptGeneral;
			
		// Route of the retailer per GetRouteForTheRetailer, compared with gRouteCode further down.
		String sTodaysCoverageRouteCode = appState.GetRouteForTheRetailer(arrRetInfo[0]);
		
		appState.bDisableSpecialDiscEntry=false;
		try
		{
			// Field 17 is the special discount; a non-blank value disables its entry, and a
			// missing field clears it with entry left enabled.
			appState.gSpecialDiscPerc=arrRetInfo[17];
			appState.bDisableSpecialDiscEntry = (appState.gSpecialDiscPerc.trim().equals("")?false:true);
		}
		catch(Exception e)
		{
			appState.gSpecialDiscPerc="";
		}
		
		try
		{
			appState.gSpecialDiscReason=arrRetInfo[18];
		}
		catch(Exception e)
		{
			appState.gSpecialDiscReason="";
		}
		
		try
		{
		// Fields 11 and 10 give mobile number and e-mail; a missing field becomes empty.
		appState.gMobNoOfRetailer=arrRetInfo[11];
		}
		catch(Exception e)
		{
			appState.gMobNoOfRetailer="";
		}
		
		try
		{
		appState.RetailerEmailAddress=arrRetInfo[10];
		}
		catch(Exception e)
		{
			appState.RetailerEmailAddress="";
		}
		
		try
		{
		// Field 15 is the retailer category. An empty or missing field falls back to "A"; a field
		// of spaces has a length above zero and is kept as it is.
		appState.sSelectedRetCat=arrRetInfo[15];
			if(appState.sSelectedRetCat.trim().equals(null)||appState.sSelectedRetCat==""||appState.sSelectedRetCat.length()<=0)
			{
				appState.sSelectedRetCat = "A";
			}
		}
		catch(Exception e)
		{
			appState.sSelectedRetCat="A";
		}
		
		
		try
		{
		// Field 28, the GST type, falls back to "SC" in the same way.
		appState.sSelectedGSTtype=arrRetInfo[28];
			if(appState.sSelectedGSTtype.trim().equals(null)||appState.sSelectedGSTtype==""||appState.sSelectedGSTtype.length()<=0)
			{
				appState.sSelectedGSTtype = "SC";
			}
		}
		catch(Exception e)
		{
			appState.sSelectedGSTtype="SC";
		}
		
		/* This is the distributor state code */
		try
		{
		// Field 27 is the distributor state code, used to pick the HSN rows below.
		appState.distributorStateCode=arrRetInfo[27];
			if(appState.distributorStateCode.trim().equals(null)||appState.distributorStateCode==""||appState.distributorStateCode.length()<=0)
			{
				appState.distributorStateCode = "";
			}
		}
		catch(Exception e)
		{
			appState.distributorStateCode="";
		}
		/* Collect the HSN codes of the distributor's state */
		String Matcher = appState.GetContentsGenTable(appState.StateHSN);
	
		// The table named by StateHSN holds '~'-separated rows of '|'-separated fields: state
		// code, then five values. Rows for the distributor's state are appended without their
		// state code to vctItemHSNCodes, which this method does not clear, so repeated calls add
		// them again. Example: row "S1|a|b|c|d|e" with state "S1" adds "a|b|c|d|e". A matching row
		// with fewer than six fields throws into the outer catch.
		if(Matcher.indexOf("~") > 0)
		{
			String[] a =  appState.split(Matcher, "~");
			for(int i=0;i<a.length;i++)
			{
				String[] b =  appState.split(a[i], "|");
				if(b[0].equalsIgnoreCase(appState.distributorStateCode))
				{
					appState.vctItemHSNCodes.add(b[1] + "|" + b[2] + "|" + b[3] + "|" + b[4] + "|" +b[5]);
				}	
			}
			appState.arrItemHSNCodes = appState.CreateArrayFromVector(appState.vctItemHSNCodes);	
		}
		else
		{
			// Text without '~' after its first character is handled as one row; arrItemHSNCodes is
			// rebuilt only if that row matches.
			String[] b =  appState.split(Matcher, "|");
			if(b[0].equalsIgnoreCase(appState.distributorStateCode))
			{
				appState.vctItemHSNCodes.add(b[1] + "|" + b[2] + "|" + b[3] + "|" + b[4] + "|" +b[5]);
				appState.arrItemHSNCodes = appState.CreateArrayFromVector(appState.vctItemHSNCodes);
			}
		}
		
		try
		{
			// Fields 19 and 20 are latitude and longitude; empty or missing values become "0". So
			// when ContinueTakingOrderFromTheRetailer is called from this method, its
			// blank-location test fires only for a value made of spaces.
			appState.gsLatitude=arrRetInfo[19];
			if(appState.gsLatitude.trim().equals(null)||appState.gsLatitude==""||appState.gsLatitude.length()<=0)
			{
				appState.gsLatitude = "0";
			}
		}
		catch(Exception e)
		{
			appState.gsLatitude="0";
		}
		
		try
		{
			appState.gsLongitude=arrRetInfo[20];
			if(appState.gsLongitude.trim().equals(null)||appState.gsLongitude==""||appState.gsLongitude.length()<=0)
			{
				appState.gsLongitude = "0";
			}
		}
		catch(Exception e)
		{
			appState.gsLongitude="0";
		}
		
		// gbOtherRetailer is true when the retailer's route is known and differs from gRouteCode;
		// route "B" against gRouteCode "A" gives true, an unknown route gives false.
		if(sTodaysCoverageRouteCode.equals(""))
		{
			appState.gbOtherRetailer = false;
		}
		else
		{
			appState.gbOtherRetailer = !(sTodaysCoverageRouteCode.equals(appState.gRouteCode));
		}
		
		// When the tapped retailer is entry 0, held order data is kept (bClearVectorData false).
		// Without a prompt the order flow continues; otherwise the prompt is shown, and because it
		// contains the Retailer entry sentence, Yes opens RetailerEntry.
		if(appState.sSelectedRetailerCode.equalsIgnoreCase(appState.arrRetailerCodeList.get(0)))
		{
			appState.bClearVectorData=false;
							
			if(sRetInfoPromptGeneral.equalsIgnoreCase(""))
			{
				Log.i("**", "11");				
				ContinueTakingOrderFromTheRetailer();
			}
			else
			{
				Log.i("**", "22");
				ShowConfirmation("", sRetInfoPromptGeneral);
			}
		}
		else
		{
			// For a different retailer, the sizes of vctOrderVector, vctSRVector, vctERVector,
			// vctReplacementVector and vctStockVector decide whether to warn first.
			int iOrderVctSize = appState.vctOrderVector.size();
			int iSRVctSize = appState.vctSRVector.size();
			int iERVctSize = appState.vctERVector.size();
			int iReplacementVctSize = appState.vctReplacementVector.size();
			int iStockVctSize = appState.vctStockVector.size();
			
			Log.i("**", "33");
			
			// Nothing held: SetRetailerInfo runs here and again inside
			// ContinueTakingOrderFromTheRetailer; with a prompt, the confirmation is raised under
			// RetPrompt instead.
			if(iOrderVctSize == 0 && iSRVctSize == 0 && iERVctSize == 0 && iReplacementVctSize == 0 && iStockVctSize == 0)
			{
				appState.bClearVectorData=false;
							
				if(sRetInfoPromptGeneral.equalsIgnoreCase(""))//there is no need to enter any extra info
				{
					SetRetailerInfo();
					ContinueTakingOrderFromTheRetailer();
				}
				else
				{
					// Yes on this prompt is matched by its text and opens RetailerEntry, which
					// clears this value again.
					appState.sCalledConfFrom = "RetPrompt";
					ShowConfirmation("", sRetInfoPromptGeneral);
				}
			}
			else
			{
				// Data is held for a previous retailer, so the user is asked whether to reset it.
				// With a prompt, bClearVectorData is set and the prompt is placed in front, so Yes
				// again opens RetailerEntry; without one and with sCalledConfFrom empty, Yes
				// reaches the retailer-change branch of ShowConfirmation, which sets
				// bClearVectorData itself and resets the data.
				appState.strWarning = "Order data of " + appState.sSelectedRetailerName + " is available. Do you want to reset this order data ?";
				
				if(!sRetInfoPromptGeneral.equalsIgnoreCase(""))//there is need to enter some extra info
				{
					appState.bClearVectorData=true;
					appState.strWarning = sRetInfoPromptGeneral + appState.strWarning;
				}					
				
				ShowConfirmation("", appState.strWarning);
			}
		}
		} // try
		catch (Exception e)
		{
			// Any uncaught failure above ends here; only sCalledConfFrom is reset, and no dialog
			// or screen change follows.
			appState.sCalledConfFrom = "";
		}
		
	} // void DoSettingsNecessaryToTakeOrderOfThisRetailer()
	
	
	
	/**
	 * Builds the text listing compulsory retailer fields that are blank. Each check runs only when
	 * its MaproGlobal flag is set, reads one field of the '#'-split info record, or of the address
	 * record for Address, and appends its label; a missing field is skipped. With nothing added
	 * the result is empty. Example: with only bVATCompulsory set and field 4 blank, the text is
	 * the header, " Vat", a line break and the closing sentence.
	 */
	public String SetRetailerInfoPrompt(String[] arrRetInfo, String[] arrRetAddrInfo)
	{
		 
		String sRetInfoPrompt="";
		
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		try
		{
			// Name is checked without a flag; a missing field 1 only sets the header.
			if(arrRetInfo[1].trim().equals(""))
			{
				sRetInfoPrompt = "Following information was not found in our record";
				sRetInfoPrompt += " " + "Name" + "\n";
			}
			else
			{
				sRetInfoPrompt = "Following information was not found in our record";
			}
		}
		catch(Exception e)
		{
			sRetInfoPrompt = "Following information was not found in our record";
		}
		
		// gsRetPrompt receives a growing marker after each step; the caller overwrites it with the
		// returned text.
		appState.gsRetPrompt = "1";
		try
		{
			if(appState.bLandmarkCompulsory)
				if(arrRetInfo[2].trim().equals(""))
					sRetInfoPrompt += " " + "Landmark" + "\n";
			
				
		}
		catch(Exception e){}

		appState.gsRetPrompt = "12";
		try
		{
			if(appState.bContactPerCompulsory)
				if(arrRetInfo[3].trim().equals(""))
					sRetInfoPrompt += " " + "Contact Person" + "\n";
		}
		catch(Exception e){}
		
		appState.gsRetPrompt = "123";
		try
		{
			if(appState.bVATCompulsory)
				if(arrRetInfo[4].trim().equals(""))
					sRetInfoPrompt += " " + "Vat" + "\n";
		}
		catch(Exception e){}
		
		appState.gsRetPrompt = "1234";
		try
		{
			if(appState.bCSTCompulsory)
				if(arrRetInfo[5].trim().equals(""))
					sRetInfoPrompt += " " + "CST" + "\n";
		}
		catch(Exception e){}
		
		appState.gsRetPrompt = "12345";
		try
		{
			// Address is field 1 of the address record, not of the info record.
			if(appState.bAddrCompulsory)
				if(arrRetAddrInfo[1].trim().equals(""))
					sRetInfoPrompt += " " + "Address" + "\n";
		}
		catch(Exception e){}
		
		appState.gsRetPrompt = "123456";
		try
		{
			if(appState.bPhoneCompulsory)
				if(arrRetInfo[9].trim().equals(""))
					sRetInfoPrompt += " " + "Phone No." + "\n";
		}
		catch(Exception e){}

		appState.gsRetPrompt = "1234567";
		try
		{
			if(appState.bMobileNoCompulsory)
				if(arrRetInfo[11].trim().equals(""))
					sRetInfoPrompt += " " + "Mobile No." + "\n";
		}
		catch(Exception e){}

		appState.gsRetPrompt = "12345678";
		try
		{
			if(appState.bBirthDateCompulsory)
	        	if(arrRetInfo[12].trim().equals(""))
	        		sRetInfoPrompt += " " + "Birth Date" + "\n";			
		}
		catch(Exception e){}

		appState.gsRetPrompt = "123456789";
		try
		{
			if(appState.bEmailIdCompulsory)
				if(arrRetInfo[10].trim().equals(""))
					sRetInfoPrompt += " " + "Email Addr" + "\n";																	
		}
		catch(Exception e){}

        appState.gsRetPrompt = "12345678910";
		try
		{
			// Unlike the other checks, a missing field 16 with the flag set lands in the catch,
			// which adds "Shop Owner" anyway; with the flag off the field is never read.
			if(appState.bShopOwnerCompulsory)
	        	if(arrRetInfo[16].trim().equals(""))
	        		sRetInfoPrompt += " " + "Shop Owner" + "\n";
	        
			appState.gsRetPrompt = "123456891011";
		}
		catch(Exception e)
		{
			appState.MyDEBUG("Shop Owner ERROR: ");
			sRetInfoPrompt += " " + "Shop Owner" + "\n";
			appState.gsRetPrompt = "123456789101112";
		}
		
		
		
		// Text still equal to the bare header means nothing was added and the result becomes
		// empty; otherwise the closing sentence is appended, which the Yes handler of
		// ShowConfirmation matches to open RetailerEntry.
		if(!sRetInfoPrompt.equalsIgnoreCase("Following information was not found in our record"))
		{
			sRetInfoPrompt += " " + "Enter this information in Retailer entry for proceeding. " + "\n";
		}
		else
		{
			sRetInfoPrompt ="";
		}
		appState.gsRetPrompt = "12345678910111213";
		
		return sRetInfoPrompt;	
	}
	
	
	
	
	
	/**
	 * Loads the retailer at iSelectedRetailerIndex from the parallel lists into the selection
	 * fields, looks up its price point id, fills the item arrays for it and clears PO number, note
	 * and special discount before reading discount fields 17 and 18 again. The price list is
	 * filled only for a non-blank name.
	 */
	public void SetRetailerInfo()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.GlobalAllBillsList="";		
		// These overwrite the code, name and price point set by the tap handler.
		appState.sSelectedRetailerCode = appState.arrRetailerCodeList.get(appState.iSelectedRetailerIndex);
		appState.sSelectedRetailerName = appState.arrRetailerList.get(appState.iSelectedRetailerIndex);
		
		appState.sSelectedRetPricePoint = appState.arrRetPricePointList.get(appState.iSelectedRetailerIndex); 	
		appState.sSelectedRetPricePointID = appState.GetPricePointIDOfSelectedPricePoint(appState.sSelectedRetPricePoint);
		appState.FillItemArraysForTheSelectedPPID(appState.sSelectedRetPricePointID);
		
		appState.sSelectedRetailerPONO = "";
		appState.sSelectedRetailerPONote = "";
		appState.gSpecialDiscPerc="";
		appState.gSpecialDiscReason="";
		
		String[] arrRetInfo = appState.split(appState.arrRetailerInfo[appState.iSelectedRetailerIndex],"#");
		appState.bDisableSpecialDiscEntry=false;
		try
		{
			appState.gSpecialDiscPerc=arrRetInfo[17];
			appState.bDisableSpecialDiscEntry = (appState.gSpecialDiscPerc.trim().equals("")?false:true);
		}
		catch(Exception e)
		{
			appState.gSpecialDiscPerc="";
		}
		
		try
		{
			appState.gSpecialDiscReason=arrRetInfo[18];
		}
		catch(Exception e)
		{
			appState.gSpecialDiscReason="";
		}
		
		
		if(!appState.sSelectedRetailerName.trim().equals(""))
		{
			appState.FillPriceListDetails(appState.sSelectedRetPricePoint, "", appState.sSelectedRetPricePointID);
		}
	}
	
	
	
	/**
	 * Continues the order flow for the selected retailer: optional reset of held data,
	 * SetRetailerInfo, a stop when the stored day count since the last order is 30 or more, a
	 * prompt when location is blank, then the tap handler's routing with two more gates,
	 * AllowUserToProceed and DMDSTATUS equal to "END".
	 */
	public void ContinueTakingOrderFromTheRetailer()
	{		
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		// bClearVectorData comes from DoSettingsNecessaryToTakeOrderOfThisRetailer or the
		// confirmation handler; true discards the data held for the previous retailer.
		if(appState.bClearVectorData)
		{
			appState.dblBackupTotalOrderQty=0;
			appState.vctOrderVector = new Vector();		
			appState.gFreeQtyForWeightBasedFreeQtyScheme="0";
			appState.vctItemsWithChangedMRPs = new Vector();
			appState.bDiscountOnTotalApplied=false;
			appState.vctSRVector = new Vector();
			appState.vctERVector = new Vector();
			appState.vctStockVector = new Vector();
			appState.vctReplacementVector = new Vector();			
			appState.vctSchemeValidation = new Vector();
			appState.vctReplacementVector = new Vector();
			appState.gGlobalSchemeCode="";
			appState.gDiscPercOnTotalValue="";
			appState.gSpecialDiscPerc="";
			appState.gSpecialDiscReason="";
			appState.gCashDisc="";
			appState.sSelectedRetIndex="";
			appState.vctEnteredQtys = new Vector<String>();//for ordered retailer
			appState.arrSelItemsForRetEntry = new ArrayList<String>();
			appState.arrSelItemCodesForRetEntry = new ArrayList<String>();
			appState.arrSelItemsForExpEntry = new ArrayList<String>();
			appState.arrSelItemCodesForExpEntry = new ArrayList<String>();
			appState.arrSelItemsForReplEntry = new ArrayList<String>();
			appState.arrSelItemCodesForReplEntry = new ArrayList<String>();
		}	
		
		SetRetailerInfo();	
		
		//Stop here if the last order of the retailer is too old
		try
		{				
			// LASTORDERDETAILSSTORETBL holds '#'-separated records "code~index|days";
			// "R1~4|45#R2~7|3" gives 45 for R1. An unlisted retailer keeps "0" and passes; a
			// non-numeric count throws, the catch ignores it and the flow goes on. Text without
			// '#' after its first character is not checked at all.
			String sDays = "0";
			String[] arrLastOrderRetsDays = {""};
			String sRetIndex = "0";
			String sLastOrdersOfRetailers = appState.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
			if(sLastOrdersOfRetailers.indexOf("#") > 0)
			{
				String[] arrLastOrdersOfRetailers = appState.split(sLastOrdersOfRetailers, "#");
				for(int i=0; i<arrLastOrdersOfRetailers.length; i++)
				{
					if(arrLastOrdersOfRetailers[i].indexOf("~") > 0)
					{
						arrLastOrderRetsDays = appState.split(arrLastOrdersOfRetailers[i], "~");
						if(arrLastOrderRetsDays[0].trim().equals(appState.sSelectedRetailerCode))
						{
							String[] sLastOrderRetOnArray = appState.split(arrLastOrderRetsDays[1], "|");
							sRetIndex = sLastOrderRetOnArray[0];
							sDays = sLastOrderRetOnArray[1];
							break;
						}
					}
				}
				
				// From 30 on, the flow stops behind a dialog whose OK opens the outlet history
				// screen.
				if(Integer.parseInt(sDays) >= 30)
				{
					// Both values are set to "ShowOOList" before the dialog; this class does not
					// read them.
					appState.sAct="ShowOOList";
					appState.sCalledFrom = "ShowOOList";
					AlertDialog alert = new AlertDialog.Builder(ADDORetailer.this).create();
			        alert.setTitle("Order not received for more than 90 days");
			        alert.setButton("OK", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int id) {
		            	  Intent intent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
							startActivity(intent);
							finish();
		            }});
			        alert.show();				
					
					return;//Important to avoid further processing in this method
				}
			}
		}
		catch(Exception e)
		{
			
		}
		
		//Now for location data checking, first going to check the input information
		if(appState.gsLatitude.trim().equals("") || appState.gsLongitude.trim().equals(""))//Location data is not there so ask the user to pick location data 
		{
			// Blank location: ask whether to pick it later. Yes reaches the TakeLatLon branch of
			// ShowConfirmation, which opens the outlet history screen; No leaves the user on this
			// list.
			appState.sCalledConfFrom = "TakeLatLon";
			appState.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
			ShowConfirmation("", appState.strWarning);
			
		}
		else
		{
		
		if(appState.bTakeOrderMT==true)
		{
			// Settings for the order form that opens next.
			appState.bUpdateSystemDateToOrderURL=true;
			appState.sHintForEditText="Order Qty";
			appState.sShowingOrderFormFor="Order";
			
			// False leads to the ShowConfirmationDD prompt about a changed price list.
			if(AllowUserToProceed())
			{	
				// With anything other than "END" in DMDSTATUS only ShowToastMessage runs and the
				// user stays here.
				if(appState.GetContentsGenTable("DMDSTATUS").trim().equalsIgnoreCase("END"))
				{
					if(appState.gSalesPersonBusinessCategory.trim().equals(""))
					{
						appState.gSalesPersonBusinessCategory=appState.GetContentsGenTable("SALESPERSONBUSINESSCAT");
					}//if(appState.gSalesPersonBusinessCategory=="")
					
					// Same photo rule and routing as the tap handler; in this class
					// gRetailerPhotoCompulsary is refreshed only inside RetailerPhotoTakenToday,
					// which runs after this test.
					if(appState.gRetailerPhotoCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory) != -1)
					{
						if(RetailerPhotoTakenToday() == true)
						{
					
					if(appState.bCalledFromOrderedRetailer==true){
						if(appState.vctOrderVector.size() >  0)
						{
							
							String sCompConfig = appState.GetContentsGenTable("COMPANYCONFIG");
							if(sCompConfig != null && !sCompConfig.equalsIgnoreCase(""))
							{
								if(sCompConfig.indexOf("~") > 0)
								{
									String[] arrCompConfig = appState.split(sCompConfig,"~");
									// A non-empty COMPANYCONFIG without field 39 'y' opens
									// nothing.
									if(arrCompConfig[39].trim().equalsIgnoreCase("y"))
									{
										Intent intentHomePage = new Intent("com.example.mapro.AlertActivity");		
										startActivity(intentHomePage);
										finish();
									}
								}
							}
							else
							{					
								// Empty COMPANYCONFIG: reset the order state and open the order
								// form as an ordered retailer.
								appState.bCalledFromNoOrderRetailer=false;
								appState.bCalledFromPendingRetailer=false;
								appState.bCalledFromOrderedRetailer=true;
								appState.bCalledFromUnFlushedRetailer=false;
								appState.bCalledFromNewOrderNOR=false;
								appState.sSelectedRetIndex="";
								appState.vctOrderVector = new Vector();		
								appState.gFreeQtyForWeightBasedFreeQtyScheme="0";
								appState.vctItemsWithChangedMRPs = new Vector();
								appState.bDiscountOnTotalApplied=false;
								appState.vctReplacementVector = new Vector();
								appState.vctStockVector = new Vector();
								appState.vctSRVector =new Vector();
								appState.vctERVector =new Vector();
								appState.vctItemDiscountVector = new Vector();
								appState.vctSchemeValidation = new Vector();
								appState.dblBackupTotalOrderQty=0;
								appState.gGlobalSchemeCode="";
								appState.gDiscPercOnTotalValue="";
								appState.vctRates = new Vector();
								appState.gSpecialDiscPerc="";
								appState.gSpecialDiscReason="";
								appState.gCashDisc="";
								appState.gPO_NO="";
								appState.gPO_Note="";
								appState.bFocussedRetailer=false;
								appState.vctEnteredQtys = new Vector<String>();
								Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
								startActivity(intentOrder);
								finish();
							}
						}//if(appState.vctOrderVector.size() >  0)
						else
						{//There is no order.. proceed
							freeMemory();
							appState.ShowApplicableSchemesList();
							Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
							startActivity(intentOrder);
							finish();
						}
					
					}
					else
					{
						freeMemory();
						appState.ShowApplicableSchemesList();
						Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
						startActivity(intentOrder);
						finish();
					}
							
						}
						else
						{
							try
							{
								// The camera result is handled in onActivityResult, which
								// relaunches this list; errors starting the camera are ignored.
								StartImageCapture();
							}
							catch(Exception e){}
						}
					}
					else
					{
						if(appState.bCalledFromOrderedRetailer==true){
							if(appState.vctOrderVector.size() >  0)
							{
								Intent intentHomePage = new Intent("com.example.mapro.AlertActivity");		
								startActivity(intentHomePage);
								finish();
							}//if(appState.vctOrderVector.size() >  0)
							else
							{//There is no order.. proceed
								appState.ShowApplicableSchemesList();
								Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
								startActivity(intentOrder);
								finish();
							}
						
						}
						else
						{
							appState.ShowApplicableSchemesList();
							Intent intentOrder = new Intent("com.example.mapro.SchsPoDetsTab");
							startActivity(intentOrder);
							finish();
						}
					}
				} //Check if downloading is over or not
				else
				{
					appState.ShowToastMessage(); //Show the message to end downloading
				}
			}
			else
			{
				ShowConfirmationDD("Alert","Pricelist has changed. Do you want to download data now?");
			}
		}//if(appState.bTakeOrderMT==true)
		else
		{			
			Intent intentHomePage = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
			startActivity(intentHomePage);
			finish();
		}
		
		} //// if(appState.gsLatitude.trim().equals("") || appState.gsLongitude.trim().equals(""))//Location data is not there so ask the user to pick location data

	
	}
	
	/**
	 * Non-cancelable Yes/No dialog. No only logs; Yes opens MarketData and finishes this screen.
	 * sMess is set here, but this dialog's handlers do not read it.
	 */
	public void ShowConfirmationDD(String strHdr, String strMsg)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(strMsg);
		builder.setTitle(strHdr);
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.noc, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
												
				Log.i("In Confirmation OK", "No Clicked");
			}
		});

		sMess =strMsg;
		builder.setPositiveButton(R.string.yesc, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
								
				MaproGlobal appState=(MaproGlobal)getApplicationContext();
				Intent intentHomePage = new Intent("com.example.mapro.MarketData");
				startActivity(intentHomePage);
				finish();
				
			}
		});
		AlertDialog alert=builder.create();
		alert.show();
	}
	
	/**
	 * Returns false only when COMPANYCONFIG field 39 is 'y' and COMPULSARYPRICELISTCHANGE has a
	 * '~' after its first character with field 1 other than 'y'; "X~n" gives false, "X~Y" true.
	 * Any exception, such as a config with fewer than 40 fields, leaves true.
	 */
	public boolean AllowUserToProceed()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		boolean bAllowUserToProceed=true;
		try
		{
			String sCompConfig = appState.GetContentsGenTable("COMPANYCONFIG");
			
				String[] arrCompConfig = appState.split(sCompConfig,"~");
				if(arrCompConfig[39].trim().equalsIgnoreCase("y"))
				{
					String sVal = appState.GetContentsGenTable("COMPULSARYPRICELISTCHANGE");
					if(!sVal.trim().equalsIgnoreCase("") && !sVal.trim().equals(null))
					{
						if(sVal.indexOf("~") > 0)
						{
							bAllowUserToProceed = appState.split(sVal, "~")[1].trim().equalsIgnoreCase("y");
						}
					}
				}
		}
		catch(Exception e){}
		return bAllowUserToProceed;
	}
	
	
	/**
	 * Non-cancelable dialog whose Yes handler picks the next step: the Retailer entry text opens
	 * RetailerEntry; otherwise sCalledConfFrom selects the RetPrompt, TakeLatLon or
	 * retailer-change branch. No only logs and leaves the user on this list.
	 */
	public void ShowConfirmation(String strHdr, String strMsg)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(strMsg);
		builder.setCancelable(false);
		builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
												
				Log.i("In Confirmation OK", "No Clicked");
			}
		});

		sMess =strMsg;
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				
				
				MaproGlobal appState=(MaproGlobal)getApplicationContext();
				
				
				// SetRetailerInfoPrompt ends every non-empty prompt with "Enter this information
				// in Retailer entry for proceeding.", and this substring test is how a
				// missing-information prompt is recognised. The handler returns once RetailerEntry
				// starts, so the sCalledConfFrom branches below do not run.
				if(sMess.trim().indexOf("information in Retailer entry") > 0)
				{
					appState.bEditRetailer = true;
					Intent intent = new Intent("com.example.mapro.RetailerEntry");
					startActivity(intent);
					finish();
					// finish() does not stop this handler, so sCalledConfFrom is still cleared
					// before the return.
					appState.sCalledConfFrom = "";
					return;
				}
				
				
				// RetPrompt branch: clear the marker first so a nested ShowConfirmation below can
				// set its own, reset held data if asked, load the retailer, run the last-order and
				// location checks, and open the outlet history screen rather than the order form.
				if(appState.sCalledConfFrom.equals("RetPrompt"))//Confirmation raised for missing retailer information
				{
					Log.i("**", "55");
										
					appState.sCalledConfFrom="";
			        
			        // Same reset as in ContinueTakingOrderFromTheRetailer, plus clearing
			        // bCalledForEditOrderForm.
			        if(appState.bClearVectorData)
					{
						appState.dblBackupTotalOrderQty=0;
						appState.vctOrderVector = new Vector();		
						appState.gFreeQtyForWeightBasedFreeQtyScheme="0";
						appState.vctItemsWithChangedMRPs = new Vector();
						appState.bDiscountOnTotalApplied=false;
						appState.vctSRVector = new Vector();
						appState.vctERVector = new Vector();
						appState.vctStockVector = new Vector();
						appState.vctReplacementVector = new Vector();			
						appState.vctSchemeValidation = new Vector();
						appState.vctReplacementVector = new Vector();
						appState.gGlobalSchemeCode="";
						appState.gDiscPercOnTotalValue="";
						appState.gSpecialDiscPerc="";
						appState.gSpecialDiscReason="";
						appState.gCashDisc="";
						appState.sSelectedRetIndex="";
						appState.bCalledForEditOrderForm=false;
						appState.vctEnteredQtys = new Vector<String>();//for ordered retailer
						appState.arrSelItemsForRetEntry = new ArrayList<String>();
						appState.arrSelItemCodesForRetEntry = new ArrayList<String>();
						appState.arrSelItemsForExpEntry = new ArrayList<String>();
						appState.arrSelItemCodesForExpEntry = new ArrayList<String>();
						appState.arrSelItemsForReplEntry = new ArrayList<String>();
						appState.arrSelItemCodesForReplEntry = new ArrayList<String>();
					}	
			        
					SetRetailerInfo();
					/** Stop here if the last order of the retailer is too old **/
					try
					{				
						String sDays = "0";
						String[] arrLastOrderRetsDays = {""};
						String sRetIndex = "0";
						String sLastOrdersOfRetailers = appState.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
						if(sLastOrdersOfRetailers.indexOf("#") > 0)
						{
							String[] arrLastOrdersOfRetailers = appState.split(sLastOrdersOfRetailers, "#");
							for(int i=0; i<arrLastOrdersOfRetailers.length; i++)
							{
								if(arrLastOrdersOfRetailers[i].indexOf("~") > 0)
								{
									arrLastOrderRetsDays = appState.split(arrLastOrdersOfRetailers[i], "~");
									if(arrLastOrderRetsDays[0].trim().equals(appState.sSelectedRetailerCode))
									{
										String[] sLastOrderRetOnArray = appState.split(arrLastOrderRetsDays[1], "|");
										sRetIndex = sLastOrderRetOnArray[0];
										sDays = sLastOrderRetOnArray[1];
										break;
									}
								}
							}
							
							// Same 30-day stop as in ContinueTakingOrderFromTheRetailer, without
							// setting sAct.
							if(Integer.parseInt(sDays) >= 30)
							{
								appState.sCalledFrom = "ShowOOList";
								AlertDialog alert = new AlertDialog.Builder(ADDORetailer.this).create();
						        alert.setTitle("Order not received for more than 90 days");
						        alert.setButton("OK", new DialogInterface.OnClickListener() {
					              public void onClick(DialogInterface dialog, int id) {
					            	  Intent intent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
										startActivity(intent);
										finish();
					            }});
						        alert.show();				
								
								return;//Important to avoid further processing in this method
							}
						}
					}
					catch(Exception e)
					{
						
					}			
					
					/* Location data related stuff start */					
										
					if(appState.gsLatitude.trim().equals("") || appState.gsLongitude.trim().equals(""))//Location data is not there so ask the user to pick location data/ dont ask for taking order..jump to next activity
					{													
						// Raises a second dialog from inside this handler; its Yes handler then
						// takes the TakeLatLon branch.
						appState.sCalledConfFrom = "TakeLatLon";
						appState.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
						ShowConfirmation("", appState.strWarning);
						
					}
					else																		
					{	
						Intent intentHomePage = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
						startActivity(intentHomePage);
						finish();
					}	
					
					/* Location data related stuff end*/	
						
				} //if(appState.sCalledConfFrom.equals("RetPrompt"))
				else if(appState.sCalledConfFrom.equals("TakeLatLon"))//Confirmation raised for missing location data
				{
					// TakeLatLon branch: reset if asked, load the retailer, check the last order,
					// then open the outlet history screen without testing location again.
					Log.i("**", "66");
					
					appState.sCalledConfFrom="";
					
					if(appState.bClearVectorData)
					{
						appState.dblBackupTotalOrderQty=0;
						appState.vctOrderVector = new Vector();		
						appState.gFreeQtyForWeightBasedFreeQtyScheme="0";
						appState.vctItemsWithChangedMRPs = new Vector();
						appState.bDiscountOnTotalApplied=false;
						appState.vctSRVector = new Vector();
						appState.vctERVector = new Vector();
						appState.vctStockVector = new Vector();
						appState.vctReplacementVector = new Vector();			
						appState.vctSchemeValidation = new Vector();
						appState.vctReplacementVector = new Vector();
						appState.gGlobalSchemeCode="";
						appState.gDiscPercOnTotalValue="";
						appState.gSpecialDiscPerc="";
						appState.gSpecialDiscReason="";
						appState.gCashDisc="";
						appState.sSelectedRetIndex="";
						appState.vctEnteredQtys = new Vector<String>();//for ordered retailer
						appState.arrSelItemsForRetEntry = new ArrayList<String>();
						appState.arrSelItemCodesForRetEntry = new ArrayList<String>();
						appState.arrSelItemsForExpEntry = new ArrayList<String>();
						appState.arrSelItemCodesForExpEntry = new ArrayList<String>();
						appState.arrSelItemsForReplEntry = new ArrayList<String>();
						appState.arrSelItemCodesForReplEntry = new ArrayList<String>();
					}	
					
					SetRetailerInfo();				

					/** Stop here if the last order of the retailer is too old **/
					try
					{				
						String sDays = "0";
						String[] arrLastOrderRetsDays = {""};
						String sRetIndex = "0";
						String sLastOrdersOfRetailers = appState.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
						if(sLastOrdersOfRetailers.indexOf("#") > 0)
						{
							String[] arrLastOrdersOfRetailers = appState.split(sLastOrdersOfRetailers, "#");
							for(int i=0; i<arrLastOrdersOfRetailers.length; i++)
							{
								if(arrLastOrdersOfRetailers[i].indexOf("~") > 0)
								{
									arrLastOrderRetsDays = appState.split(arrLastOrdersOfRetailers[i], "~");
									if(arrLastOrderRetsDays[0].trim().equals(appState.sSelectedRetailerCode))
									{
										String[] sLastOrderRetOnArray = appState.split(arrLastOrderRetsDays[1], "|");
										sRetIndex = sLastOrderRetOnArray[0];
										sDays = sLastOrderRetOnArray[1];
										break;
									}
								}
							}
							
							if(Integer.parseInt(sDays) >= 30)
							{
								appState.sCalledFrom = "ShowOOList";
								AlertDialog alert = new AlertDialog.Builder(ADDORetailer.this).create();
						        alert.setTitle("Order not received for more than 90 days");
						        alert.setButton("OK", new DialogInterface.OnClickListener() {
					              public void onClick(DialogInterface dialog, int id) {
					            	  Intent intent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
										startActivity(intent);
										finish();
					            }});
						        alert.show();
								
								return;//Important to avoid further processing in this method
							}
						}
					}
					catch(Exception e)
					{
						
					}
			        	
					Intent intentHomePage = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
					startActivity(intentHomePage);
					finish();
				}
				else//For changing retailer
				{
					
					// Retailer-change branch: bClearVectorData is forced on, so the reset below
					// always runs.
					appState.bClearVectorData=true;
									
					// gsRetPrompt holds the prompt built in
					// DoSettingsNecessaryToTakeOrderOfThisRetailer, empty when nothing compulsory
					// was missing; empty repeats the RetPrompt steps, non-empty opens
					// PendingOrderedNORetsTab.
					if(appState.gsRetPrompt.trim().equals(""))
					{
						
						Log.i("IF PART RETLIST", "1");
						if(appState.bClearVectorData) 
						{
							appState.dblBackupTotalOrderQty=0;
							appState.vctOrderVector = new Vector();		
							appState.gFreeQtyForWeightBasedFreeQtyScheme="0";
							appState.vctItemsWithChangedMRPs = new Vector();
							appState.bDiscountOnTotalApplied=false;
							appState.vctSRVector = new Vector();
							appState.vctERVector = new Vector();
							appState.vctStockVector = new Vector();
							appState.vctReplacementVector = new Vector();			
							appState.vctSchemeValidation = new Vector();
							appState.vctReplacementVector = new Vector();
							appState.gGlobalSchemeCode="";
							appState.gDiscPercOnTotalValue="";
							appState.gSpecialDiscPerc="";
							appState.gSpecialDiscReason="";
							appState.gCashDisc="";
							appState.sSelectedRetIndex="";
							appState.vctEnteredQtys = new Vector<String>();//for ordered retailer
							appState.arrSelItemsForRetEntry = new ArrayList<String>();
							appState.arrSelItemCodesForRetEntry = new ArrayList<String>();
							appState.arrSelItemsForExpEntry = new ArrayList<String>();
							appState.arrSelItemCodesForExpEntry = new ArrayList<String>();
							appState.arrSelItemsForReplEntry = new ArrayList<String>();
							appState.arrSelItemCodesForReplEntry = new ArrayList<String>();
						}	
						
						SetRetailerInfo();


						/** Stop here if the last order of the retailer is too old **/
						try
						{				
							String sDays = "0";
							String[] arrLastOrderRetsDays = {""};
							String sRetIndex = "0";
							String sLastOrdersOfRetailers = appState.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
							if(sLastOrdersOfRetailers.indexOf("#") > 0)
							{
								String[] arrLastOrdersOfRetailers = appState.split(sLastOrdersOfRetailers, "#");
								for(int i=0; i<arrLastOrdersOfRetailers.length; i++)
								{
									if(arrLastOrdersOfRetailers[i].indexOf("~") > 0)
									{
										arrLastOrderRetsDays = appState.split(arrLastOrdersOfRetailers[i], "~");
										if(arrLastOrderRetsDays[0].trim().equals(appState.sSelectedRetailerCode))
										{
											String[] sLastOrderRetOnArray = appState.split(arrLastOrderRetsDays[1], "|");
											sRetIndex = sLastOrderRetOnArray[0];
											sDays = sLastOrderRetOnArray[1];
											break;
										}
									}
								}
								
								if(Integer.parseInt(sDays) >= 30)
								{
									appState.sCalledFrom = "ShowOOList";
									AlertDialog alert = new AlertDialog.Builder(ADDORetailer.this).create();
							        alert.setTitle("Order not received for more than 90 days");
							        alert.setButton("OK", new DialogInterface.OnClickListener() {
						              public void onClick(DialogInterface dialog, int id) {
						            	  Intent intent = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
											startActivity(intent);
											finish();
						            }});
							        alert.show();
							
									
									return;//Important to avoid further processing in this method
								}
							}
						}
						catch(Exception e)
						{
							
						}			
						
						/* Location data related stuff start */					

						if(appState.gsLatitude.trim().equals("") || appState.gsLongitude.trim().equals(""))//Location data is not there so ask the user to pick location data/ dont ask for taking order..jump to next activity
						{													
							appState.sCalledConfFrom = "TakeLatLon";
							appState.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
							ShowConfirmation("", appState.strWarning);
							
						}
						else																	
						{	
							Intent intentHomePage = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");						
							startActivity(intentHomePage);
							finish();
						}					
						
						/* Location data related stuff end*/					
						
					}	
					else
					{
						Log.i("ELSE PART RETLIST", "1");
						Intent intentOrdRet = new Intent("com.example.mapro.PendingOrderedNORetsTab");						
						startActivity(intentOrdRet);
						finish();
					}

				}
				    	 	                    
			}
			});

		Log.i("**", "77");
		
		// The dialog is shown without waiting; this method returns at once and the choice is
		// handled later in the listeners.
		AlertDialog alert=builder.create();
		alert.show();
		
	}
}
