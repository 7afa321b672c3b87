/*
 * Shows the retailers held in the shared MaproGlobal application object and sends a tap or
 * context-menu choice on to the next screen. onCreate joins each retailer's code, name, contact
 * person, landmark, number and an optional location flag into one '#'-separated row, and
 * ImageAdapter splits that row again to draw it. Taps and menu choices copy the chosen retailer's
 * fields into MaproGlobal. When order, return, expiry, replacement or stock data are already held,
 * they first ask through ShowConfirmation, whose Yes handler branches on
 * MaproGlobal.sCalledConfFrom. The order path can require an owner photo: onActivityResult shrinks
 * it and UploadImage posts it, and on failure it queues the file name so the photo can be sent
 * later.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

public class RetailersList extends ListActivity {
	/**
	 * Message last passed to ShowConfirmation. The Yes handler reads this field when it is
	 * clicked, not its own argument, so a later ShowConfirmation call replaces the text that an
	 * earlier open dialog tests.
	 */
	public String sMess = "";
	String sCurrRetCode = "";
	/**
	 * One display row per retailer, in the same order as the MaproGlobal lists. A list position is
	 * therefore also the index into arrRetailerInfo, arrRetailerCodeList and the other parallel
	 * lists, and every click handler relies on that.
	 */
	public ArrayList<String> ListUsedForDisplaying = new ArrayList<String>();
	/**
	 * Number handed to the dialer by the Call Retailer paths, read from ContactPersonsNumber at
	 * the selected index.
	 */
	String sSelectedRetailerMobile = "";
	/**
	 * Dialog id passed to showDialog and dismissDialog around the image upload.
	 */
	public static final int progress_bar= 0;
	/**
	 * Absolute path of the file the camera is asked to write. It is cleared together with
	 * FinalPath when launching the camera fails.
	 */
	String PhotoPath = "";
	String FinalPath = "";
	/**
	 * Timestamp written by the last AddInEntryInRetailerInOutTimingTable call, as year-month-day
	 * hour:minute:second without zero padding.
	 */
	String sDateTime = "";
	/**
	 * Image file name set by UploadImage. Its catch block uses it to queue the file for a later
	 * retry.
	 */
	String FileName = "";
	
	/**
	 * Request code for the camera launch. onActivityResult tests only the result code, not this
	 * value.
	 */
	private static final int Code = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retailerslist);

		// Every handler in this class recasts the application context to MaproGlobal, and all
		// cross-screen state lives in that one shared object.
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		objMaproGlobal.updateActivityLog("RetailersList");
		
		objMaproGlobal.SelfieT = "O";
		
		try
		{
			// Any exception from these two MaproGlobal calls is swallowed, so the list is built
			// from whatever the shared lists hold afterwards.
			try
			{
				objMaproGlobal.FillRetailerArray();
				objMaproGlobal.FillArraysFromRecordStore();
			}
			catch (Exception e)
			{				
			}
			
			// The loop is bounded by arrRetailerList alone. Every parallel list read below must
			// have at least as many entries, because an IndexOutOfBoundsException is not caught by
			// the SQLiteException handler.
			for (int i = 0; i < objMaproGlobal.arrRetailerList.size(); i++)
			{
				String sRetCode = objMaproGlobal.arrRetailerCodeList.get(i).toString();
				// Each field gets a trailing space so that even an empty field leaves a non-blank
				// token. String.split drops trailing empty strings, and ImageAdapter reads index
				// 4. For example, an empty contact number gives "R1#Shop #A #B # ", which still
				// splits into five parts.
				String sRetName = objMaproGlobal.arrRetailerList.get(i).toString() + " ";
				String sContactPerson = objMaproGlobal.ContactPersonsNames.get(i).toString() + " ";
				String sRetLandmark = objMaproGlobal.RetailerLandmark.get(i).toString() + " ";
				String sContactNo = objMaproGlobal.ContactPersonsNumber.get(i).toString() + " ";
				// The location flag is added to the row only when non-empty. ImageAdapter decides
				// the marker from arrRetLatLngImageShow directly, not from this sixth field.
				String sLatLonFlag = objMaproGlobal.arrRetLatLngImageShow.get(i).toString();				
				if (sLatLonFlag.equalsIgnoreCase(null) || sLatLonFlag.equals(""))
				{
					sLatLonFlag = "";
				}
				String sItemToAdd = "";
				if (sLatLonFlag.equals(""))
				{
					sItemToAdd = sRetCode + "#" + sRetName + "#" + sContactPerson + "#" + sRetLandmark + "#" + sContactNo;
				}
				else
				{
					sItemToAdd = sRetCode + "#" + sRetName + "#" + sContactPerson + "#" + sRetLandmark + "#" + sContactNo + "#" + sLatLonFlag;
				}
				ListUsedForDisplaying.add(sItemToAdd);				
			}
			
			// The adapter is given the row layout and the ids of its two images and three texts,
			// and it fills them from ListUsedForDisplaying by position.
			ArrayAdapter<String> myadapter = new ImageAdapter(this,
					R.layout.retailerslist, R.id.Retimage, R.id.Rettext1,
					R.id.Rettext2, R.id.Rettext3, R.id.image1, ListUsedForDisplaying);
			setListAdapter(myadapter);

			ListView lst = getListView();
			// Registering the list makes a long press call onCreateContextMenu.
			registerForContextMenu(lst);

			// A search screen can set Search and searchIndex before opening this one. selection
			// scrolls to that row and clears the flag, so the jump happens once.
			if (objMaproGlobal.Search)
				selection(lst, objMaproGlobal.searchIndex);
		}
		catch (SQLiteException e)
		{
			Log.e(getClass().getSimpleName(),
					"Retailers List... Could not create or Open the database");
		}
		// This runs whether or not the database error was caught.
		objMaproGlobal.bCalledForEditOrderForm=false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo)
	{
		// The menu is built only for the retailer list itself.
		if (v == getListView())
		{
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			String ListItem = (String) getListView().getItemAtPosition(
					info.position);
			// The header shows field 1 of the row, the retailer name with its trailing space.
			String[] sSplit = ListItem.split("#");
			menu.setHeaderTitle(sSplit[1]);
			String[] rank = getResources()
					.getStringArray(R.array.menuforRetailers);
			for (int i = 0; i < rank.length; i++)
			{
				// Each item id equals its index in R.array.menuforRetailers, which lets
				// onContextItemSelected map the id back to the same label text.
				menu.add(Menu.NONE, i, i, rank[i]);

			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		// The chosen label is compared as text below, so renaming an entry in the string array
		// turns off its branch without any error.
		String[] menuItems = getResources().getStringArray(R.array.menuforRetailers);
		String menuItemName = menuItems[menuItemIndex];
		int listPosition = info.position;
		String listItemContent=(String)getListView().getItemAtPosition(info.position);
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		int VCSIZE = 0;
		int VCSRLIST = 0;
		int VCEXPLIST = 0;
		int VCREPLACEMENTLIST = 0;
		int VCSTOCKLIST = 0;
		// All three branches first check whether any of the five shared vectors (order, return,
		// expiry, replacement, stock) holds data. Only when all five are empty do they act at
		// once; otherwise they ask before resetting.
		if (menuItemName.equalsIgnoreCase("Edit Retailer"))
		{
			VCSIZE = objMaproGlobal.vctOrderVector.size();
			VCSRLIST = objMaproGlobal.vctSRVector.size();
			VCEXPLIST = objMaproGlobal.vctERVector.size();
			VCREPLACEMENTLIST = objMaproGlobal.vctReplacementVector.size();
			VCSTOCKLIST = objMaproGlobal.vctStockVector.size();
			if (VCSIZE == 0 && VCSRLIST == 0 && VCEXPLIST == 0 && VCREPLACEMENTLIST == 0 && VCSTOCKLIST == 0)
			{
				// These shared fields tell RetailerEntry to open in edit mode for this list index.
				objMaproGlobal.bEditRetailer = true;
				objMaproGlobal.iSelectedRetailerIndex = listPosition;
				objMaproGlobal.sCalledRetailerEntryFrom = "PendingRetailers";
				Log.i("iSelectedRetailerIndex", "" + objMaproGlobal.iSelectedRetailerIndex);
				// The network state is read before TurnOnDataConnection runs, so the test reflects
				// the connection as it was before that call.
				ConnectivityManager conMgrC = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfoC = conMgrC.getActiveNetworkInfo();
				objMaproGlobal.TurnOnDataConnection();
				if ((netInfoC != null) && netInfoC.isConnected())
				{
					// The screen is started by an action string, and this list finishes so that
					// Back does not return here.
					Intent retEdit = new Intent("com.example.mapro.RetailerEntry");
					startActivity(retEdit);
					finish();
				}
				else
				{
					// Without a connection the user only sees this alert, and the list stays open.
					AlertDialog alertDialog = new AlertDialog.Builder(RetailersList.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setMessage("Can not edit retailer.\nIt needs internet availability. Try after some time after checking data availability. ");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						} });
					alertDialog.show();
				}
			}
			else
			{
				// The warning names sSelectedRetailerName, which is not updated here. It names the
				// retailer last stored by SetRetailerInfo, whose data are pending. sCalledConfFrom
				// tells the Yes handler to continue into editing.
				objMaproGlobal.iSelectedRetailerIndex = listPosition;
				objMaproGlobal.strWarning = "Order data of " + objMaproGlobal.sSelectedRetailerName + " is available. Do you want to reset this order data ?";
				objMaproGlobal.sCalledConfFrom = "EditRetailerPrompt";
				ShowConfirmation("", objMaproGlobal.strWarning);
			}		
		}
		else if (menuItemName.equalsIgnoreCase("Discontinue Retailer"))
		{
			VCSIZE = objMaproGlobal.vctOrderVector.size();
			VCSRLIST = objMaproGlobal.vctSRVector.size();
			VCEXPLIST = objMaproGlobal.vctERVector.size();
			VCREPLACEMENTLIST = objMaproGlobal.vctReplacementVector.size();
			VCSTOCKLIST = objMaproGlobal.vctStockVector.size();
			if (VCSIZE == 0 && VCSRLIST == 0 && VCEXPLIST == 0 && VCREPLACEMENTLIST == 0 && VCSTOCKLIST == 0)
			{
				objMaproGlobal.iSelectedRetailerIndex = listPosition;
				// The code is the text before the first '~' and then before the first '#'. For
				// example, "R12#Shop#...~x" gives "R12".
				objMaproGlobal.sSelectedRetailerCode = objMaproGlobal.split(objMaproGlobal.split(objMaproGlobal.arrRetailerInfo[objMaproGlobal.iSelectedRetailerIndex],"~")[0],"#")[0];
				Intent intentDiscontinueRetailer = new Intent("com.example.mapro.Discontinue");
				startActivity(intentDiscontinueRetailer);
				finish();
			}
			else
			{
				objMaproGlobal.iSelectedRetailerIndex = listPosition;
				objMaproGlobal.strWarning = "Order data of " + objMaproGlobal.sSelectedRetailerName + " is available. Do you want to reset this order data ?";
				objMaproGlobal.sCalledConfFrom = "DiscontinueRetailerPrompt";
				ShowConfirmation("", objMaproGlobal.strWarning);
			}
		}
		else if (menuItemName.equalsIgnoreCase("Call Retailer"))
		{
			VCSIZE = objMaproGlobal.vctOrderVector.size();
			VCSRLIST = objMaproGlobal.vctSRVector.size();
			VCEXPLIST = objMaproGlobal.vctERVector.size();
			VCREPLACEMENTLIST = objMaproGlobal.vctReplacementVector.size();
			VCSTOCKLIST = objMaproGlobal.vctStockVector.size();
			if (VCSIZE == 0 && VCSRLIST == 0 && VCEXPLIST == 0 && VCREPLACEMENTLIST == 0 && VCSTOCKLIST == 0)
			{
				try
				{
					objMaproGlobal.iSelectedRetailerIndex = listPosition;
					objMaproGlobal.sSelectedRetailerCode = objMaproGlobal.split(objMaproGlobal.split(objMaproGlobal.arrRetailerInfo[objMaproGlobal.iSelectedRetailerIndex],"~")[0],"#")[0];
					// The number comes from ContactPersonsNumber without the trailing space added
					// for display.
					sSelectedRetailerMobile = objMaproGlobal.ContactPersonsNumber.get(objMaproGlobal.iSelectedRetailerIndex).toString();
	
					Log.i("Selected Phone no ", sSelectedRetailerMobile);
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call. Any failure is only printed, and the list stays.
					Intent dialnumber = new Intent(Intent.ACTION_DIAL);
					dialnumber.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialnumber.addCategory(Intent.CATEGORY_DEFAULT);  
					dialnumber.setData(Uri.parse("tel:"+sSelectedRetailerMobile));
					startActivity(dialnumber);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Yes on this prompt resets the pending data and then dials, through the
				// CallRetailerPrompt branch.
				objMaproGlobal.iSelectedRetailerIndex = listPosition;
				objMaproGlobal.strWarning = "Order data of " + objMaproGlobal.sSelectedRetailerName + " is available. Do you want to reset this order data ?";
				objMaproGlobal.sCalledConfFrom = "CallRetailerPrompt";
				ShowConfirmation("", objMaproGlobal.strWarning);
			}
			
		}
		// The item is reported as handled for any label, including ones no branch matches.
		return true;
	}

	private void selection(ListView lst, int index)
	{
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		// setSelection only scrolls the list. Clearing Search afterwards keeps a later onCreate
		// from jumping again.
		lst.setSelection(index);
		objMaproGlobal.Search = false;
	}

	public void onBackPressed()
	{
		// Back always opens MenuListAdv and finishes this screen, instead of returning to whatever
		// screen was under it.
		DoThisOnBackButtonClick();
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.retlist_options_menu, menu);
		// Function to check Setting and enable/disable menu options
		MenuItem mnuRetAddO = menu.findItem(R.id.addotherret);
		
		// The company setting is a '~'-separated record, and field index 39 holds a y/n switch for
		// the add-other-retailer item. If the setting is missing or has no '~' after its first
		// character, the item keeps its visibility from the menu XML. A record with fewer than 40
		// fields throws here.
		String sSetting = objMaproGlobal.GetContentsGenTable("COMPANYCONFIG");
		if (sSetting != null && !sSetting.equalsIgnoreCase("") && sSetting.indexOf("~") > 0)
		{
			sSetting = objMaproGlobal.split(sSetting, "~")[39].trim();
			if (sSetting.equalsIgnoreCase("y"))			
				mnuRetAddO.setVisible(true);
			else				
				mnuRetAddO.setVisible(false);
		}
		
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		// Handle item selection
		switch (item.getItemId())
		{
			// Each navigation choice finishes this screen after starting the next one.
			case R.id.searchret:
				Intent intent4 =new Intent("com.example.mapro.Search");
				startActivity(intent4);
				finish();
				return true;
			case R.id.backrlist:
				DoThisOnBackButtonClick();
				return true;
			
			case R.id.addret:

				// These four flags tell the route screen that a brand-new outlet is being added.
				objMaproGlobal.bAddRetailer = true;
				objMaproGlobal.bEditRetailer = false;
				objMaproGlobal.bAddOutletFromOtherRoute = false;
				objMaproGlobal.bAddNewOutlet = true;				
				
				Intent routeList=new Intent("com.example.mapro.RouteListForAddRetailer");
				startActivity(routeList);
				finish();
				return true;

			case R.id.addotherret:
				Log.i("", "Add Other Retailer Selected");
				// This flag set marks the add as taking an existing outlet from another route, the
				// opposite of the addret case.
				objMaproGlobal.bAddRetailer=false;		
				objMaproGlobal.calledFromUnAssignedRoute=false;
				objMaproGlobal.bAddOutletFromOtherRoute=true;
				objMaproGlobal.bAddNewOutlet=false;
				Intent intent1=new Intent("com.example.mapro.RouteListForAddOutletOtherRoute");
				startActivity(intent1);
				finish();	
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shared by the Back key and the back menu item.
	 */
	public void DoThisOnBackButtonClick()
	{
		Intent intent2back = new Intent("com.example.mapro.MenuListAdv");
		startActivity(intent2back);
		finish();
	}

	/**
	 * Index set first, because SetRetailerInfoPrompt, SetRetailerInfo and the confirmation
	 * branches all read iSelectedRetailerIndex later.
	 */
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		try
		{
			objMaproGlobal.iSelectedRetailerIndex = position;

			String strItem = (String) getListView().getItemAtPosition(position);
			
			// The pending-retailer table is used below only as a fallback source for the state
			// code.
			String sPendingRetailers = objMaproGlobal.GetContentsGenTable("PendingRetailerTBL");
			String[] sPendingRetailersArray = objMaproGlobal.split(sPendingRetailers, "~");
			// The retailer record is '#'-separated. Fields read from it: 10 is email, 11 mobile,
			// 15 category, 17 and 18 the special discount and its reason, 19 and 20 latitude and
			// longitude, 27 state code, 28 GST type.
			String[] strRetDTLS = objMaproGlobal.split(objMaproGlobal.arrRetailerInfo[position], "#");
			// If no address is stored, the one-element default makes the address check in
			// SetRetailerInfoPrompt hit index 1 and skip quietly.
			String[] strRetAddress = { "" };
			try
			{
				strRetAddress = objMaproGlobal.split(objMaproGlobal.arrRetailerAddr[position], "#");
			}
			catch (Exception ex)
			{

			}

			String strPrompt = SetRetailerInfoPrompt(strRetDTLS, strRetAddress);
			// This overwrites the step markers that SetRetailerInfoPrompt writes into gsRetPrompt.
			// The Yes handler later treats an empty gsRetPrompt as no missing fields.
			objMaproGlobal.gsRetPrompt = strPrompt;
			
			//Check whether this outlet of any other route
			String sRoute = objMaproGlobal.GetRouteForTheRetailer(strRetDTLS[0]);
			// Entry of the special discount is disabled when the record already carries a
			// discount. A record too short to have field 17 leaves the discount "" and entry
			// enabled.
			objMaproGlobal.bDisableSpecialDiscEntry = false;
			try
			{
				objMaproGlobal.gSpecialDiscPerc = strRetDTLS[17];
				if (objMaproGlobal.gSpecialDiscPerc.trim().equals(""))
					objMaproGlobal.bDisableSpecialDiscEntry = false;
				else
					objMaproGlobal.bDisableSpecialDiscEntry = true;
			}
			catch (Exception ex)
			{
				objMaproGlobal.gSpecialDiscPerc = "";
			}

			try
			{
				// Each optional field below falls back to a default when the record is too short
				// to contain it.
				objMaproGlobal.gSpecialDiscReason = strRetDTLS[18];
			}
			catch (Exception ex)
			{
				objMaproGlobal.gSpecialDiscReason = "";
			}

			try
			{
				objMaproGlobal.gMobNoOfRetailer = strRetDTLS[11];
			}
			catch (Exception ex)
			{
				objMaproGlobal.gMobNoOfRetailer = "";
			}
			try
			{
				objMaproGlobal.RetailerEmailAddress = strRetDTLS[10];
			}
			catch (Exception ex)
			{
				objMaproGlobal.RetailerEmailAddress = "";
			}

			try
			{
				objMaproGlobal.sSelectedRetCat = strRetDTLS[15];
				// Only the length test catches an empty category, which then becomes "A". The
				// stored value is not trimmed.
				if (objMaproGlobal.sSelectedRetCat.trim().equals(null) || objMaproGlobal.sSelectedRetCat == "" || objMaproGlobal.sSelectedRetCat.length() <= 0)
					objMaproGlobal.sSelectedRetCat = "A";
			}
			catch (Exception ex)
			{
				objMaproGlobal.sSelectedRetCat = "A";
			}
			// GST type of the retailer (SC or IN)
			try
			{
				objMaproGlobal.sSelectedGSTtype = strRetDTLS[28];
				if (objMaproGlobal.sSelectedGSTtype.trim().equals(null) || objMaproGlobal.sSelectedGSTtype == "" || objMaproGlobal.sSelectedGSTtype.length() <= 0)
				{
					objMaproGlobal.sSelectedGSTtype = "SC";
				}				
			}
			catch (Exception ex)
			{
				objMaproGlobal.sSelectedGSTtype = "SC";
			}
			
			try
			{
				// If the record has no state code, it is taken from field 27 of the second '~'
				// entry of the pending-retailer table. Any failure there leaves the code "".
				objMaproGlobal.distributorStateCode = strRetDTLS[27];
				if (objMaproGlobal.distributorStateCode.trim().equals(null) || objMaproGlobal.distributorStateCode == "" || objMaproGlobal.distributorStateCode.length() <= 0)
				{
					String[] sPendingRetailersArray1 = objMaproGlobal.split(sPendingRetailersArray[1], "#");
					objMaproGlobal.distributorStateCode = sPendingRetailersArray1[27];
				}
			}
			catch (Exception ex)
			{
				objMaproGlobal.distributorStateCode = "";
			}
			
			// The HSN table holds '~'-separated entries of '|'-separated fields, with the state
			// code first. For state "27", an entry "27|a|b|c|d|e" adds "a|b|c|d|e".
			// vctItemHSNCodes is appended to and not cleared in this method.
			String sGetHSNCodes = objMaproGlobal.GetContentsGenTable(objMaproGlobal.StateHSN);
			if (sGetHSNCodes.indexOf("~") > 0)
			{
				String[] sHSNCodes = objMaproGlobal.split(sGetHSNCodes, "~");
				for (int ii = 0; ii < sHSNCodes.length; ii++)
				{
					String[] sHSNCodesInner = objMaproGlobal.split(sHSNCodes[ii], "|");
					if (sHSNCodesInner[0].equalsIgnoreCase(objMaproGlobal.distributorStateCode))
					{
						objMaproGlobal.vctItemHSNCodes.add(sHSNCodesInner[1] + "|" + sHSNCodesInner[2] + "|" + sHSNCodesInner[3] + "|" + sHSNCodesInner[4] + "|" + sHSNCodesInner[5]);
					}
				}
				objMaproGlobal.arrItemHSNCodes = objMaproGlobal.CreateArrayFromVector(objMaproGlobal.vctItemHSNCodes);
			}
			else
			{
				// With no '~' after the first character, the whole table is treated as one entry.
				// arrItemHSNCodes is rebuilt only when that entry matches.
				String[] sHSNCodesInner = objMaproGlobal.split(sGetHSNCodes, "|");
				if (sHSNCodesInner[0].equalsIgnoreCase(objMaproGlobal.distributorStateCode))
				{
					objMaproGlobal.vctItemHSNCodes.add(sHSNCodesInner[1] + "|" + sHSNCodesInner[2] + "|" + sHSNCodesInner[3] + "|" + sHSNCodesInner[4] + "|" + sHSNCodesInner[5]);
					objMaproGlobal.arrItemHSNCodes = objMaproGlobal.CreateArrayFromVector(objMaproGlobal.vctItemHSNCodes);
				}
			}
			
			try
			{
				// A missing or empty latitude or longitude becomes "0", not "".
				objMaproGlobal.gsLatitude = strRetDTLS[19];
				if (objMaproGlobal.gsLatitude.trim().equals(null) || objMaproGlobal.gsLatitude == "" || objMaproGlobal.gsLatitude.length() <= 0)
					objMaproGlobal.gsLatitude = "0";
			}
			catch (Exception ex)
			{
				objMaproGlobal.gsLatitude = "0";
			}

			try
			{
				objMaproGlobal.gsLongitude = strRetDTLS[20];
				if (objMaproGlobal.gsLongitude.trim().equals(null) || objMaproGlobal.gsLongitude == "" || objMaproGlobal.gsLongitude.length() <= 0)
					objMaproGlobal.gsLongitude = "0";
			}
			catch (Exception ex)
			{
				objMaproGlobal.gsLongitude = "0";
			}
			
			// The retailer counts as from another route only when a route is found for its code
			// and it differs from the current gRouteCode.
			if (sRoute.equals(""))
			{
				objMaproGlobal.gbOtherRetailer = false;
			}
			else
			{
				if (sRoute.equals(objMaproGlobal.gRouteCode))
					objMaproGlobal.gbOtherRetailer = false;
				else
					objMaproGlobal.gbOtherRetailer = true;
			}			
			
			//To check if the outlet is focused or not - used to check for photo
			objMaproGlobal.bFocussedRetailer = objMaproGlobal.CheckIfOutletIsFocussedOrNot(objMaproGlobal.sSelectedRetailerCode);
			
			// sSelectedRetailerCode still holds the previously chosen retailer here. A match means
			// any pending data belong to this same retailer, so nothing needs resetting.
			if (objMaproGlobal.sSelectedRetailerCode.equalsIgnoreCase(objMaproGlobal.arrRetailerCodeList.get(position)))
			{
				objMaproGlobal.bClearVectorData = false;
				if (strPrompt.equalsIgnoreCase(""))
				{
					Log.i("**","11");
					ContinueTakingOrderFromTheRetailer();
				}
				else
				{
					Log.i("**","22");
					// sCalledConfFrom is left unchanged. Because a non-empty prompt always
					// contains the closing sentence, the Yes handler's missing-field check runs
					// before its branch test.
					ShowConfirmation("", strPrompt);				
				}
			}
			else
			{
				int VCSIZE = objMaproGlobal.vctOrderVector.size();
				int VCSRLIST = objMaproGlobal.vctSRVector.size();
				int VCEXPLIST = objMaproGlobal.vctERVector.size();
				int VCREPLACEMENTLIST = objMaproGlobal.vctReplacementVector.size();
				int VCSTOCKLIST = objMaproGlobal.vctStockVector.size();
				Log.i("**","33");

				// A different retailer with no pending data can be switched to directly.
				if (VCSIZE == 0 && VCSRLIST == 0 && VCEXPLIST == 0 && VCREPLACEMENTLIST == 0 && VCSTOCKLIST == 0)
				{
					objMaproGlobal.bClearVectorData = false;					 
					if (strPrompt.equalsIgnoreCase(""))
					{
						// ContinueTakingOrderFromTheRetailer calls SetRetailerInfo again itself,
						// so the shared retailer fields are filled twice on this path.
						SetRetailerInfo();
						ContinueTakingOrderFromTheRetailer();
					}
					else
					{
						objMaproGlobal.sCalledConfFrom="RetPrompt";
						ShowConfirmation("", strPrompt);
					}
				}
				else
				{
					// Pending data for the previous retailer exist. With missing fields, the field
					// prompt is put first, bClearVectorData is set, and the Yes handler's
					// missing-field check applies.
					objMaproGlobal.strWarning = "Order data of " + objMaproGlobal.sSelectedRetailerName + " is available. Do you want to reset this order data ?";
					if (!strPrompt.equalsIgnoreCase(""))
					{
						objMaproGlobal.bClearVectorData = true;
						objMaproGlobal.strWarning = strPrompt + objMaproGlobal.strWarning;
					}
					ShowConfirmation("", objMaproGlobal.strWarning);
				}
			}
			// Cleared on every successful tap.
			objMaproGlobal.sCalledPickupLocationServiceFrom = "";
		}
		catch (Exception e1)
		{
			// After any failure the next Yes click falls into the handler's last branch.
			objMaproGlobal.sCalledConfFrom = "";
			Log.i("ErrorSelRetailer!!!!! ", e1.toString());
		}
		Log.i("**","44");		
	}

	/**
	 * Copies the selected index's code, name and price point from the parallel lists into the
	 * shared fields.
	 */
	public void SetRetailerInfo()
	{
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		objMaproGlobal.bSendSMSIfFirstOrder = false;
		objMaproGlobal.GlobalAllBillsList = "";
		objMaproGlobal.sSelectedRetailerCode = objMaproGlobal.arrRetailerCodeList.get(objMaproGlobal.iSelectedRetailerIndex);
		objMaproGlobal.sSelectedRetailerName = objMaproGlobal.arrRetailerList.get(objMaproGlobal.iSelectedRetailerIndex);
		objMaproGlobal.sSelectedRetPricePoint = objMaproGlobal.arrRetPricePointList.get(objMaproGlobal.iSelectedRetailerIndex);

		// The price point ID must be found before the item arrays and the price list for it are
		// loaded, so these steps keep this order.
		objMaproGlobal.sSelectedRetPricePointID = objMaproGlobal.GetPricePointIDOfSelectedPricePoint(objMaproGlobal.sSelectedRetPricePoint);
		objMaproGlobal.FillItemArraysForTheSelectedPPID(objMaproGlobal.sSelectedRetPricePointID);

		objMaproGlobal.sSelectedRetailerPONO = "";
		objMaproGlobal.sSelectedRetailerPONote = "";
		// This recomputes the focused flag for the new code after a reset cleared it, so
		// ContinueTakingOrderFromTheRetailer reads the flag of the retailer just chosen.
		objMaproGlobal.bFocussedRetailer = objMaproGlobal.CheckIfOutletIsFocussedOrNot(objMaproGlobal.sSelectedRetailerCode);
		objMaproGlobal.gSpecialDiscPerc="";
		objMaproGlobal.gSpecialDiscReason="";
		
		String[] strRetDTLS = objMaproGlobal.split(objMaproGlobal.arrRetailerInfo[objMaproGlobal.iSelectedRetailerIndex], "#");
		objMaproGlobal.bDisableSpecialDiscEntry = false;
		try
		{
			// Same discount rule as in onListItemClick, re-applied because the reset blocks clear
			// these fields before calling here.
			objMaproGlobal.gSpecialDiscPerc = strRetDTLS[17];
			if (objMaproGlobal.gSpecialDiscPerc.trim().equals(""))
				objMaproGlobal.bDisableSpecialDiscEntry = false;
			else
				objMaproGlobal.bDisableSpecialDiscEntry = true;
		}
		catch (Exception ex)
		{
			objMaproGlobal.gSpecialDiscPerc = "";
		}

		try
		{
			objMaproGlobal.gSpecialDiscReason = strRetDTLS[18];
		}
		catch (Exception ex)
		{
			objMaproGlobal.gSpecialDiscReason = "";
		}
		
		// The price list is loaded only for a non-blank name.
		if (!objMaproGlobal.sSelectedRetailerName.trim().equals(""))
		{
			objMaproGlobal.FillPriceListDetails(objMaproGlobal.sSelectedRetPricePoint, "", objMaproGlobal.sSelectedRetPricePointID);
		}
	}

	/**
	 * The dialog cannot be cancelled, and No only logs. After No, sCalledConfFrom and all other
	 * shared state stay as they were for the next dialog.
	 */
	public void ShowConfirmation(String sTitle, String sMessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(sMessage);
		builder.setCancelable(false);

		builder.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Log.i("In Confirmation OK", "No Clicked");
			}
		}
		);

		// Stored before the listener is built. The listener reads the field at click time.
		sMess = sMessage;
		builder.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
				Log.i("Confirmation OK....Yes",objMaproGlobal.sCalledConfFrom);
				// This check is not part of the sCalledConfFrom chain below. Once RetailerEntry
				// starts, the chain is skipped. The phrase matches only the closing sentence
				// SetRetailerInfoPrompt adds when a field is missing. Yes on any such prompt
				// therefore opens RetailerEntry in edit mode, but only when a network connection
				// is up.
				if (sMess.trim().indexOf("information in Retailer entry")>0)
				{
					// Set before the network test, so bEditRetailer stays true even when the alert
					// is shown instead.
					objMaproGlobal.bEditRetailer = true;
					ConnectivityManager conMgrC1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfoC1 = conMgrC1.getActiveNetworkInfo();
					objMaproGlobal.TurnOnDataConnection();
					if ((netInfoC1 != null) && netInfoC1.isConnected())
					{
						Intent retEdit = new Intent("com.example.mapro.RetailerEntry");
						startActivity(retEdit);
						finish();
						objMaproGlobal.sCalledConfFrom = "";
						return;
					}
					else
					{
						AlertDialog alertDialog = new AlertDialog.Builder(RetailersList.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setMessage("Can not edit retailer.\nIt needs internet availability. Try after some time after checking data availability. ");
						alertDialog.setButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) {
								return;
							} });
						alertDialog.show();
					}
				}
				
				// RetPrompt comes from a tap on a different retailer with no pending data. The
				// value is cleared first so that a nested prompt can set its own.
				if (objMaproGlobal.sCalledConfFrom.equals("RetPrompt"))
				{
					Log.i("**","55");
					objMaproGlobal.sCalledConfFrom = "";
					
					// New empty vectors and lists replace the shared ones, so any object still
					// holding an old reference keeps the old contents.
					if (objMaproGlobal.bClearVectorData)
					{
						objMaproGlobal.dblBackupTotalOrderQty = 0.0;
						objMaproGlobal.vctOrderVector = new Vector<String>();
						objMaproGlobal.gFreeQtyForWeightBasedFreeQtyScheme = "0";
						objMaproGlobal.vctItemsWithChangedMRPs = new Vector<String>();
						objMaproGlobal.bDisplayCompCessColumn = false;
						objMaproGlobal.bDiscountOnTotalApplied = false;
						objMaproGlobal.vctSRVector = new Vector<String>();
						objMaproGlobal.vctERVector = new Vector<String>();
						objMaproGlobal.vctStockVector = new Vector<String>();
						objMaproGlobal.vctReplacementVector = new Vector<String>();
						objMaproGlobal.vctSchemeValidation = new Vector<String>();
						objMaproGlobal.vctReplacementVector = new Vector<String>();
						objMaproGlobal.gGlobalSchemeCode = "";
						objMaproGlobal.gDiscPercOnTotalValue = "";
						objMaproGlobal.gSpecialDiscPerc = "";
						objMaproGlobal.gSpecialDiscReason = "";
						objMaproGlobal.gCashDisc = "";
						objMaproGlobal.sSelectedRetIndex = "";
						objMaproGlobal.bCalledForEditOrderForm=false;
						objMaproGlobal.bFocussedRetailer = false;
						objMaproGlobal.vctEnteredQtys = new Vector<String>();						
						objMaproGlobal.arrSelItemsForRetEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemCodesForRetEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemsForExpEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemCodesForExpEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemsForReplEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemCodesForReplEntry = new ArrayList<String>();						
					}
					
					// Runs after the reset because it reloads the discount fields the reset just
					// cleared.
					SetRetailerInfo();
					
					try
					{
						String sQTY = "0";
						String sPingInd = "";
						
						// The last-order table holds '#'-separated entries of the form
						// code~quantity|value. For "R12~5|31#R13~0|2" with R12 selected, sPingInd
						// becomes "31", which is 30 or more and triggers the alert. If no entry
						// matches, sPingInd stays "", parseInt throws, and the empty catch lets
						// the flow go on.
						String sLastOrderDetailsFrmStoreTbl = objMaproGlobal.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
						//Look up the last order details of the selected retailer
						if (sLastOrderDetailsFrmStoreTbl.indexOf("#") > 0)
						{
							String[] sSplit2 = objMaproGlobal.split(sLastOrderDetailsFrmStoreTbl, "#");
							for (int yy = 0; yy < sSplit2.length; yy++)
							{
								if (sSplit2[yy].indexOf("~") > 0)
								{
									String[] sSplit3 = objMaproGlobal.split(sSplit2[yy], "~");
									if (sSplit3[0].trim().equals(objMaproGlobal.sSelectedRetailerCode))
									{
										String[] sSplitFinal = objMaproGlobal.split(sSplit3[1], "|");
										sQTY = sSplitFinal[0];
										sPingInd = sSplitFinal[1];
										break;
									}
								}
							}
								
							int iPingInd = Integer.parseInt(sPingInd);
							if (iPingInd >= 30)
							{
								objMaproGlobal.sCalledFrom = "ShowOOList";
								// OK on this alert opens the order screen. The early return skips
								// the location prompt.
								AlertDialog alertDialog = new AlertDialog.Builder(RetailersList.this).create();
								alertDialog.setTitle("Order not received for more than 90 days");
								alertDialog.setButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										Intent intentOrderTaking2 = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
										startActivity(intentOrderTaking2);
										finish();
									} });
								alertDialog.show();
								return;
							}
						}				
					}
					catch (Exception e)
					{
						
					}

					// A blank coordinate leads to a second confirmation, whose Yes goes to the
					// TakeLatLon branch.
					if (objMaproGlobal.gsLatitude.trim().equals("") || objMaproGlobal.gsLongitude.trim().equals(""))
					{
						objMaproGlobal.sCalledConfFrom = "TakeLatLon";
						objMaproGlobal.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
						ShowConfirmation("", objMaproGlobal.strWarning);
					}
					else
					{
						Intent intentOrderTaking = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
						startActivity(intentOrderTaking);
						finish();
					}
				}	
				else if (objMaproGlobal.sCalledConfFrom.equals("TakeLatLon"))
				{
					Log.i("**","66");
					objMaproGlobal.sCalledConfFrom = "";
					
					if (objMaproGlobal.bClearVectorData)
					{
						objMaproGlobal.dblBackupTotalOrderQty = 0.0;
						objMaproGlobal.vctOrderVector = new Vector<String>();
						objMaproGlobal.gFreeQtyForWeightBasedFreeQtyScheme = "0";
						objMaproGlobal.vctItemsWithChangedMRPs = new Vector<String>();
						objMaproGlobal.bDisplayCompCessColumn = false;
						objMaproGlobal.bDiscountOnTotalApplied = false;
						objMaproGlobal.vctSRVector = new Vector<String>();
						objMaproGlobal.vctERVector = new Vector<String>();
						objMaproGlobal.vctStockVector = new Vector<String>();
						objMaproGlobal.vctReplacementVector = new Vector<String>();
						objMaproGlobal.vctSchemeValidation = new Vector<String>();
						objMaproGlobal.vctReplacementVector = new Vector<String>();
						objMaproGlobal.gGlobalSchemeCode = "";
						objMaproGlobal.gDiscPercOnTotalValue = "";
						objMaproGlobal.gSpecialDiscPerc="";
						objMaproGlobal.gSpecialDiscReason="";
						objMaproGlobal.gCashDisc = "";
						objMaproGlobal.sSelectedRetIndex = "";
						objMaproGlobal.bFocussedRetailer = false;
						objMaproGlobal.vctEnteredQtys = new Vector<String>();
						objMaproGlobal.arrSelItemsForRetEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemCodesForRetEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemsForExpEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemCodesForExpEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemsForReplEntry = new ArrayList<String>();
						objMaproGlobal.arrSelItemCodesForReplEntry = new ArrayList<String>();
					}
					
					SetRetailerInfo();
					
					try
					{
						String sQTY = "0";
						String sPingInd = "";
						
						String sLastOrderDetailsFrmStoreTbl = objMaproGlobal.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
						//Look up the last order details of the selected retailer
						if (sLastOrderDetailsFrmStoreTbl.indexOf("#") > 0)
						{
							String[] sSplit2 = objMaproGlobal.split(sLastOrderDetailsFrmStoreTbl, "#");
							for (int yy = 0; yy < sSplit2.length; yy++)
							{
								if (sSplit2[yy].indexOf("~") > 0)
								{
									String[] sSplit3 = objMaproGlobal.split(sSplit2[yy], "~");
									if (sSplit3[0].trim().equals(objMaproGlobal.sSelectedRetailerCode))
									{
										String[] sSplitFinal = objMaproGlobal.split(sSplit3[1], "|");
										sQTY = sSplitFinal[0];
										sPingInd = sSplitFinal[1];
										break;
									}
								}
							}
													
							// A missing match throws here as in the RetPrompt branch and is
							// ignored.
							int iPingInd = Integer.parseInt(sPingInd);
							if (iPingInd >= 30)
							{
								objMaproGlobal.sCalledFrom = "ShowOOList";
	    
	    						AlertDialog alertDialog = new AlertDialog.Builder(RetailersList.this).create();
								alertDialog.setTitle("Order not received for more than 90 days");
								alertDialog.setButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										Intent intentOrderTaking2 = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
										startActivity(intentOrderTaking2);
										finish();
									} });
								alertDialog.show();
								return;
							}
						}				
					}
					catch (Exception e)
					{
						
					}
					
					// Reached after a Yes to the location question or when the last-order lookup
					// failed.
					Intent intentOrderTaking = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
					startActivity(intentOrderTaking);
					finish();
				}
				else if (objMaproGlobal.sCalledConfFrom.equals("EditRetailerPrompt"))
				{
					objMaproGlobal.sCalledConfFrom = "";
					objMaproGlobal.dblBackupTotalOrderQty = 0.0;
					objMaproGlobal.vctOrderVector = new Vector<String>();
					objMaproGlobal.gFreeQtyForWeightBasedFreeQtyScheme = "0";
					objMaproGlobal.vctItemsWithChangedMRPs = new Vector<String>();
					objMaproGlobal.bDisplayCompCessColumn = false;
					objMaproGlobal.bDiscountOnTotalApplied = false;
					objMaproGlobal.vctSRVector = new Vector<String>();
					objMaproGlobal.vctERVector = new Vector<String>();
					objMaproGlobal.vctStockVector = new Vector<String>();
					objMaproGlobal.vctReplacementVector = new Vector<String>();
					objMaproGlobal.vctSchemeValidation = new Vector<String>();
					objMaproGlobal.vctReplacementVector = new Vector<String>();
					objMaproGlobal.gGlobalSchemeCode = "";
					objMaproGlobal.gDiscPercOnTotalValue = "";
					objMaproGlobal.gSpecialDiscPerc="";
					objMaproGlobal.gSpecialDiscReason="";
					objMaproGlobal.gCashDisc = "";
					objMaproGlobal.sSelectedRetIndex = "";
					objMaproGlobal.bCalledForEditOrderForm=false;	
					objMaproGlobal.bFocussedRetailer = false;	
					objMaproGlobal.vctEnteredQtys = new Vector<String>();
					objMaproGlobal.arrSelItemsForRetEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForRetEntry = new ArrayList<String>();					
					objMaproGlobal.arrSelItemsForExpEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForExpEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemsForReplEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForReplEntry = new ArrayList<String>();

					// From here the steps match the direct Edit Retailer path in
					// onContextItemSelected.
					objMaproGlobal.bEditRetailer = true;
					objMaproGlobal.sCalledRetailerEntryFrom = "PendingRetailers";
					Log.i("iSelectedRetailerIndex", "" + objMaproGlobal.iSelectedRetailerIndex);
					ConnectivityManager conMgrC = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfoC = conMgrC.getActiveNetworkInfo();
					objMaproGlobal.TurnOnDataConnection();
					if ((netInfoC != null) && netInfoC.isConnected())
					{
						Intent retEdit = new Intent("com.example.mapro.RetailerEntry");
						startActivity(retEdit);
						finish();
					}
					else
					{
						AlertDialog alertDialog = new AlertDialog.Builder(RetailersList.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setMessage("Can not edit retailer.\nIt needs internet availability. Try after some time after checking data availability. ");
						alertDialog.setButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) {
								return;
							} });
						alertDialog.show();
					}
				}
				else if (objMaproGlobal.sCalledConfFrom.equals("DiscontinueRetailerPrompt"))
				{
					objMaproGlobal.sCalledConfFrom = "";
					objMaproGlobal.dblBackupTotalOrderQty = 0.0;
					objMaproGlobal.vctOrderVector = new Vector<String>();
					objMaproGlobal.gFreeQtyForWeightBasedFreeQtyScheme = "0";
					objMaproGlobal.vctItemsWithChangedMRPs = new Vector<String>();
					objMaproGlobal.bDisplayCompCessColumn = false;
					objMaproGlobal.bDiscountOnTotalApplied = false;
					objMaproGlobal.vctSRVector = new Vector<String>();
					objMaproGlobal.vctERVector = new Vector<String>();
					objMaproGlobal.vctStockVector = new Vector<String>();
					objMaproGlobal.vctReplacementVector = new Vector<String>();
					objMaproGlobal.vctSchemeValidation = new Vector<String>();
					objMaproGlobal.vctReplacementVector = new Vector<String>();
					objMaproGlobal.gGlobalSchemeCode = "";
					objMaproGlobal.gDiscPercOnTotalValue = "";
					objMaproGlobal.gSpecialDiscPerc="";
					objMaproGlobal.gSpecialDiscReason="";
					objMaproGlobal.gCashDisc = "";
					objMaproGlobal.sSelectedRetIndex = "";
					objMaproGlobal.bCalledForEditOrderForm=false;	
					objMaproGlobal.bFocussedRetailer = false;	
					objMaproGlobal.vctEnteredQtys = new Vector<String>();
					objMaproGlobal.arrSelItemsForRetEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForRetEntry = new ArrayList<String>();						
					objMaproGlobal.arrSelItemsForExpEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForExpEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemsForReplEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForReplEntry = new ArrayList<String>();
					
					objMaproGlobal.sSelectedRetailerCode = objMaproGlobal.split(objMaproGlobal.split(objMaproGlobal.arrRetailerInfo[objMaproGlobal.iSelectedRetailerIndex],"~")[0],"#")[0];
					Intent intentDiscontinueRetailer = new Intent("com.example.mapro.Discontinue");
					startActivity(intentDiscontinueRetailer);
					finish();
				}
				else if (objMaproGlobal.sCalledConfFrom.equals("CallRetailerPrompt"))
				{
					objMaproGlobal.sCalledConfFrom = "";
					objMaproGlobal.dblBackupTotalOrderQty = 0.0;
					objMaproGlobal.vctOrderVector = new Vector<String>();
					objMaproGlobal.gFreeQtyForWeightBasedFreeQtyScheme = "0";
					objMaproGlobal.vctItemsWithChangedMRPs = new Vector<String>();
					objMaproGlobal.bDisplayCompCessColumn = false;
					objMaproGlobal.bDiscountOnTotalApplied = false;
					objMaproGlobal.vctSRVector = new Vector<String>();
					objMaproGlobal.vctERVector = new Vector<String>();
					objMaproGlobal.vctStockVector = new Vector<String>();
					objMaproGlobal.vctReplacementVector = new Vector<String>();
					objMaproGlobal.vctSchemeValidation = new Vector<String>();
					objMaproGlobal.vctReplacementVector = new Vector<String>();
					objMaproGlobal.gGlobalSchemeCode = "";
					objMaproGlobal.gDiscPercOnTotalValue = "";
					objMaproGlobal.gSpecialDiscPerc="";
					objMaproGlobal.gSpecialDiscReason="";
					objMaproGlobal.gCashDisc = "";
					objMaproGlobal.sSelectedRetIndex = "";
					objMaproGlobal.bCalledForEditOrderForm=false;	
					objMaproGlobal.bFocussedRetailer = false;	
					objMaproGlobal.vctEnteredQtys = new Vector<String>();
					objMaproGlobal.arrSelItemsForRetEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForRetEntry = new ArrayList<String>();						
					objMaproGlobal.arrSelItemsForExpEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForExpEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemsForReplEntry = new ArrayList<String>();
					objMaproGlobal.arrSelItemCodesForReplEntry = new ArrayList<String>();

					try
					{
						objMaproGlobal.sSelectedRetailerCode=objMaproGlobal.split(objMaproGlobal.split(objMaproGlobal.arrRetailerInfo[objMaproGlobal.iSelectedRetailerIndex],"~")[0],"#")[0];
						sSelectedRetailerMobile = objMaproGlobal.ContactPersonsNumber.get(objMaproGlobal.iSelectedRetailerIndex).toString();
						
						Log.i("Selected Phone no ", sSelectedRetailerMobile);
						Intent dialnumber = new Intent(Intent.ACTION_DIAL);
						dialnumber.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						dialnumber.addCategory(Intent.CATEGORY_DEFAULT);  
						dialnumber.setData(Uri.parse("tel:"+sSelectedRetailerMobile));
						startActivity(dialnumber);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}								
				}
				else
				{
					// Because the flag is set just above, the reset below runs on every pass
					// through this branch.
					objMaproGlobal.bClearVectorData = true;
					// gsRetPrompt holds the prompt built on the last tap. When the missing-field
					// check above found no network, control continues here with a non-empty
					// gsRetPrompt, and the pending retailers screen is opened.
					if (objMaproGlobal.gsRetPrompt.trim().equals(""))
					{
						Log.i("IF PART RETLIST", "1");
						if (objMaproGlobal.bClearVectorData)
						{
							objMaproGlobal.dblBackupTotalOrderQty = 0.0;
							objMaproGlobal.vctOrderVector = new Vector<String>();
							objMaproGlobal.gFreeQtyForWeightBasedFreeQtyScheme = "0";
							objMaproGlobal.vctItemsWithChangedMRPs = new Vector<String>();
							objMaproGlobal.bDisplayCompCessColumn = false;
							objMaproGlobal.bDiscountOnTotalApplied = false;
							objMaproGlobal.vctSRVector = new Vector<String>();
							objMaproGlobal.vctERVector = new Vector<String>();
							objMaproGlobal.vctStockVector = new Vector<String>();
							objMaproGlobal.vctReplacementVector = new Vector<String>();
							objMaproGlobal.vctSchemeValidation = new Vector<String>();
							objMaproGlobal.vctReplacementVector = new Vector<String>();
							objMaproGlobal.gGlobalSchemeCode = "";
							objMaproGlobal.gDiscPercOnTotalValue = "";
							objMaproGlobal.gSpecialDiscPerc="";
							objMaproGlobal.bFocussedRetailer = false;
							objMaproGlobal.gSpecialDiscReason="";
							objMaproGlobal.gCashDisc = "";
							objMaproGlobal.sSelectedRetIndex = "";
							objMaproGlobal.vctEnteredQtys = new Vector<String>();
							objMaproGlobal.arrSelItemsForRetEntry = new ArrayList<String>();
							objMaproGlobal.arrSelItemCodesForRetEntry = new ArrayList<String>();
							objMaproGlobal.arrSelItemsForExpEntry = new ArrayList<String>();
							objMaproGlobal.arrSelItemCodesForExpEntry = new ArrayList<String>();
							objMaproGlobal.arrSelItemsForReplEntry = new ArrayList<String>();
							objMaproGlobal.arrSelItemCodesForReplEntry = new ArrayList<String>();
						}
						
						SetRetailerInfo();
						
						try
						{
							String sQTY = "0";
							String sPingInd = "";
							
							String sLastOrderDetailsFrmStoreTbl = objMaproGlobal.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
							//Look up the last order details of the selected retailer
							if (sLastOrderDetailsFrmStoreTbl.indexOf("#") > 0)
							{
								String[] sSplit2 = objMaproGlobal.split(sLastOrderDetailsFrmStoreTbl, "#");
								for (int yy = 0; yy < sSplit2.length; yy++)
								{
									if (sSplit2[yy].indexOf("~") > 0)
									{
										String[] sSplit3 = objMaproGlobal.split(sSplit2[yy], "~");
										if (sSplit3[0].trim().equals(objMaproGlobal.sSelectedRetailerCode))
										{
											String[] sSplitFinal = objMaproGlobal.split(sSplit3[1], "|");
											sQTY = sSplitFinal[0];
											sPingInd = sSplitFinal[1];
											break;
										}
									}
								}
								
								// A missing match throws here and is ignored by the empty catch.
								int iPingInd = Integer.parseInt(sPingInd);
								if (iPingInd >= 30)
								{
									objMaproGlobal.sCalledFrom = "ShowOOList";
									AlertDialog alertDialog = new AlertDialog.Builder(RetailersList.this).create();
									alertDialog.setTitle("Order not received for more than 90 days");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											Intent intentOrderTaking2 = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
											startActivity(intentOrderTaking2);
											finish();
										} });
									alertDialog.show();
									return;
								}
							}
						}
						catch (Exception e)
						{
							
						}
						
						if (objMaproGlobal.gsLatitude.trim().equals("") || objMaproGlobal.gsLongitude.trim().equals(""))
						{
							objMaproGlobal.sCalledConfFrom = "TakeLatLon";
							objMaproGlobal.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
							ShowConfirmation("", objMaproGlobal.strWarning);
						}
						else
						{
							Intent intentOrderTaking = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
							startActivity(intentOrderTaking);
							finish();
						}
					}
					else
					{
						Log.i("ELSE PART RETLIST", "1");
						// This branch does not reset any shared state before leaving.
						Intent intentPendingRetailers = new Intent("com.example.mapro.PendingOrderedNORetsTab");
						startActivity(intentPendingRetailers);
						finish();
					}
				}
			}
		});
		Log.i("**","77");	
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shared end step for a tap that needs no question. It resets state when asked, reloads the
	 * retailer, checks the last order, then checks location and the owner photo.
	 */
	public void ContinueTakingOrderFromTheRetailer()
	{
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		
		if (objMaproGlobal.bClearVectorData)
		{
			objMaproGlobal.dblBackupTotalOrderQty = 0.0;
			objMaproGlobal.vctOrderVector = new Vector<String>();
			objMaproGlobal.gFreeQtyForWeightBasedFreeQtyScheme = "0";
			objMaproGlobal.vctItemsWithChangedMRPs = new Vector<String>();
			objMaproGlobal.bDisplayCompCessColumn = false;
			objMaproGlobal.bDiscountOnTotalApplied = false;
			objMaproGlobal.vctSRVector = new Vector<String>();
			objMaproGlobal.vctERVector = new Vector<String>();
			objMaproGlobal.vctStockVector = new Vector<String>();
			objMaproGlobal.vctReplacementVector = new Vector<String>();
			objMaproGlobal.vctSchemeValidation = new Vector<String>();
			objMaproGlobal.vctReplacementVector = new Vector<String>();
			objMaproGlobal.gGlobalSchemeCode = "";
			objMaproGlobal.gDiscPercOnTotalValue = "";
			objMaproGlobal.gSpecialDiscPerc="";
			objMaproGlobal.gSpecialDiscReason="";
			objMaproGlobal.gCashDisc = "";
			objMaproGlobal.sSelectedRetIndex = "";						
			objMaproGlobal.bFocussedRetailer = false;	
			objMaproGlobal.vctEnteredQtys = new Vector<String>();	
			objMaproGlobal.arrSelItemsForRetEntry = new ArrayList<String>();
			objMaproGlobal.arrSelItemCodesForRetEntry = new ArrayList<String>();
			objMaproGlobal.arrSelItemsForExpEntry = new ArrayList<String>();
			objMaproGlobal.arrSelItemCodesForExpEntry = new ArrayList<String>();
			objMaproGlobal.arrSelItemsForReplEntry = new ArrayList<String>();
			objMaproGlobal.arrSelItemCodesForReplEntry = new ArrayList<String>();	
		}
		
		// Called after the reset, which cleared bFocussedRetailer, so the flag is recomputed for
		// the new retailer.
		SetRetailerInfo();
		
		try  
		{
			String sQTY = "0";
			// Starts at "0", unlike the Yes-handler copies, so a retailer with no last-order entry
			// parses to 0 and continues normally.
			String sPingInd = "0";
			
			String sLastOrderDetailsFrmStoreTbl = objMaproGlobal.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
			//Look up the last order details of the selected retailer
			if (sLastOrderDetailsFrmStoreTbl.indexOf("#") > 0)
			{
				String[] sSplit2 = objMaproGlobal.split(sLastOrderDetailsFrmStoreTbl, "#");
				for (int yy = 0; yy < sSplit2.length; yy++)
				{
					if (sSplit2[yy].indexOf("~") > 0)
					{
						String[] sSplit3 = objMaproGlobal.split(sSplit2[yy], "~");
						if (sSplit3[0].trim().equals(objMaproGlobal.sSelectedRetailerCode))
						{
							String[] sSplitFinal = objMaproGlobal.split(sSplit3[1], "|");
							sQTY = sSplitFinal[0];
							sPingInd = sSplitFinal[1];
							break;
						}
					}
				}
				
				int iPingInd = Integer.parseInt(sPingInd);
				if (iPingInd >= 30)
				{
					// Only this copy of the lookup also sets sAct.
					objMaproGlobal.sAct = "ShowOOList";
					objMaproGlobal.sCalledFrom = "ShowOOList";
					
					AlertDialog alertDialog = new AlertDialog.Builder(RetailersList.this).create();
					alertDialog.setTitle("Order not received for more than 90 days");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intentOrderTaking2 = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
							startActivity(intentOrderTaking2);
							finish();
						} });
					alertDialog.show();
					return;
				}
			}	
		}
		catch (Exception e)
		{	
			// A record with fewer than two '|' parts or a non-numeric value lands here, and the
			// flow goes on to the location check.
			Log.i("Error..ContTakOrder", e.toString());
		}
		
		if (objMaproGlobal.gsLatitude.trim().equals("") || objMaproGlobal.gsLongitude.trim().equals(""))
		{
			objMaproGlobal.sCalledConfFrom = "TakeLatLon";
			objMaproGlobal.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
			ShowConfirmation("", objMaproGlobal.strWarning);
		}
		else
		{
			// The photo step runs only in flow-based working for a focused retailer. Otherwise the
			// order screen opens at once.
			if(objMaproGlobal.bFlowBasedWorking && objMaproGlobal.bFocussedRetailer)
			{
				// The same name formula is repeated in CreateDirForImages, ImageAdapter,
				// onActivityResult and UploadImage, and all of them must produce the same file
				// name.
				String sImagePath = "wspl_"+objMaproGlobal.CustomerId+"_retailer_"+objMaproGlobal.sSelectedRetailerCode+".png";
				String sPath = Environment.getExternalStorageDirectory().toString() + "/connekt/"+ sImagePath;
				String sFilePath = Environment.getExternalStorageDirectory().toString()+ "/connekt";
				if(!(objMaproGlobal.CheckFileExists(sFilePath, sImagePath)))
				{
					// The camera writes to the file given by EXTRA_OUTPUT, and the result arrives
					// in onActivityResult. Any failure here shows a toast and leaves this screen
					// open.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try
					{						
						objMaproGlobal.bPhotoType = "Owner";
						File sImagePath1 = CreateDirForImages();
						PhotoPath = sImagePath1.getAbsolutePath();
						// FinalPath is the photo's directory.
						FinalPath = PhotoPath.substring(0, PhotoPath.lastIndexOf(File.separator));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sImagePath1));
						startActivityForResult(intent, Code);
					}
					catch(Exception e)
					{
						PhotoPath = "";
						FinalPath = "";
						Toast.makeText(RetailersList.this, "Exception Occured :  " + e.toString(), Toast.LENGTH_LONG).show();
					}					
				}
				else
				{
					Intent i = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
					startActivity(i);
					finish();
				}
				// The in-time is recorded as soon as the camera or order screen is started, before
				// any photo is actually taken.
				AddInEntryInRetailerInOutTimingTable();
			}
			else
			{
				Intent intentOrderTaking = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
				startActivity(intentOrderTaking);
				finish();
			}
		}
	}
	
	public void AddInEntryInRetailerInOutTimingTable()
	{
		// The database and table are opened or created before the query, so this works on first
		// use.
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		
		//Create The DB and Open It
		objMaproGlobal.OpenOrCreateDB();
		//Create tables if not exists
		objMaproGlobal.CreateRetailerInOutTimingsMaster();
		final Calendar cal =Calendar.getInstance();
		int yr = cal.get(Calendar.YEAR);
		int mon = cal.get(Calendar.MONTH);
		int dir = cal.get(Calendar.DATE);
		// Calendar.HOUR_OF_DAY is the 24-hour field, so 14:07:09 is stored as "14:7:9".
		// MONTH is zero-based, hence the +1. No field is zero-padded.
		int hr = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		
		sDateTime = String.valueOf(yr) + "-" + String.valueOf((mon + 1)) + "-" + String.valueOf(dir) + " " + String.valueOf(hr) + ":" + String.valueOf(min) + ":" + String.valueOf(sec);
		String sRetCode = String.valueOf(objMaproGlobal.sSelectedRetailerCode);
		String sQry = "Select * from RetailerInOutTimings where RetailerCode = ?";
		// Zero rows lead to an insert. One or more rows get the in-time updated.
		Cursor c = objMaproGlobal.SQLITEDATABASE.rawQuery(sQry, new String[] { sRetCode });
        if(c.moveToFirst())
        {
        	// moveToFirst returns true only when at least one row exists, so this count test
        	// passes whenever it is reached.
        	if(c.getCount() > 0)
        	{
        		Log.i("Record exists...", "");
        		//Update In Time
        		String sUqry = "Update RetailerInOutTimings Set RetailerInTime = ? where RetailerCode = ?";
        		// The update applies to every row with this retailer code.
        		objMaproGlobal.SQLITEDATABASE.execSQL(sUqry, new Object[] { sDateTime, sRetCode });
        	}
        	else
        	{
        		//Insert in RetailerInOutTimings Table
	    		String sIqry = "Insert into RetailerInOutTimings(RetailerCode, RetailerInTime, RetailerOutTime, Pushed) "
    				+ "VALUES (?, ?, '', 'N')";
	    		
	    		// A new row starts with an empty out-time and Pushed set to 'N'.
	    		objMaproGlobal.SQLITEDATABASE.execSQL(sIqry, new Object[] { sRetCode, sDateTime });	    		
        	}
        }
        else
        {
        	//Insert in RetailerInOutTimings Table
    		String sIqry = "Insert into RetailerInOutTimings(RetailerCode, RetailerInTime, RetailerOutTime, Pushed) "
				+ "VALUES (?, ?, '', 'N')";
    		
    		objMaproGlobal.SQLITEDATABASE.execSQL(sIqry, new Object[] { sRetCode, sDateTime });	
        }
	}

	/**
	 * Builds the missing-field message. The name is always checked, and each other field is
	 * checked only when its Compulsory flag is set. Record fields used: 1 name, 2 landmark, 3
	 * contact person, 4 VAT, 5 CST, 9 phone, 10 email, 11 mobile, 12 birth date, 16 shop owner,
	 * plus address field 1. It returns "" when nothing is missing.
	 */
	public String SetRetailerInfoPrompt(String[] strRetDTLS,String[] strRetAddress) {
		String sPrompt = "";
		
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		try {
			// A missing name is the only case where the header itself is extended, so a record
			// with just a blank name still produces a prompt.
			if (strRetDTLS[1].trim().equals(""))
				sPrompt = "Following information was not found in our record"
						+ " " + "Name" + "\n";
			else
				sPrompt = "Following information was not found in our record";
		} catch (Exception ex) {
			sPrompt = "Following information was not found in our record";
		}
		// These step values are overwritten by onListItemClick with the returned prompt.
		objMaproGlobal.gsRetPrompt = "1";

		try {
			// If the record is too short for a checked field, the exception is ignored, so a short
			// record passes every check except the shop-owner one.
			if (objMaproGlobal.bLandmarkCompulsory && strRetDTLS[2].trim().equals("")) {
				sPrompt = sPrompt + " Landmark" + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "12";

		try {
			if (objMaproGlobal.bContactPerCompulsory && strRetDTLS[3].trim().equals("")) {
				sPrompt = sPrompt + " Contact Person" + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "123";

		try {
			if (objMaproGlobal.bVATCompulsory && strRetDTLS[4].trim().equals("")) {
				sPrompt = sPrompt + " Vat" + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "1234";

		try {
			if (objMaproGlobal.bCSTCompulsory && strRetDTLS[5].trim().equals("")) {
				sPrompt = sPrompt + " CST" + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "12345";

		try {
			if (objMaproGlobal.bAddrCompulsory && strRetAddress[1].trim().equals("")) {
				sPrompt = sPrompt + " Address" + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "123456";

		try {
			if (objMaproGlobal.bPhoneCompulsory && strRetDTLS[9].trim().equals("")) {
				sPrompt = sPrompt + " Phone No." + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "1234567";

		try {
			if (objMaproGlobal.bMobileNoCompulsory && strRetDTLS[11].trim().equals("")) {
				sPrompt = sPrompt + " Mobile No." + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "12345678";

		try {
			if (objMaproGlobal.bBirthDateCompulsory && strRetDTLS[12].trim().equals("")) {
				sPrompt = sPrompt + " Birth Date" + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "123456789";

		try {
			if (objMaproGlobal.bEmailIdCompulsory && strRetDTLS[10].trim().equals("")) {
				sPrompt = sPrompt + " Email Addr" + "\n";
			}
		} catch (Exception ex) {

		}
		objMaproGlobal.gsRetPrompt = "12345678910";

		// Check for shop owner name
		try {
			// The && stops the index lookup when the flag is off. So the catch runs only when
			// owner entry is compulsory and field 16 is absent, and then the owner counts as
			// missing.
			if (objMaproGlobal.bShopOwnerCompulsory && strRetDTLS[16].trim().equals("")) {
				sPrompt = sPrompt + " Shop Owner" + "\n";
			}
			objMaproGlobal.gsRetPrompt = "123456891011";
		} catch (Exception ex) {
			objMaproGlobal.MyDEBUG("Shop Owner ERROR: ");
			sPrompt = sPrompt + " Shop Owner" + "\n";
			objMaproGlobal.gsRetPrompt = "123456789101112";
		}				
				
		// For example, with only the mobile missing the result is the header, " Mobile No.\n",
		// then " Enter this information in Retailer entry for proceeding. \n". The confirmation
		// handler searches for that closing phrase.
		if (!sPrompt.equalsIgnoreCase("Following information was not found in our record"))
			sPrompt = sPrompt + " Enter this information in Retailer entry for proceeding. " + "\n";
		if (sPrompt.equalsIgnoreCase("Following information was not found in our record"))
			sPrompt = "";
		objMaproGlobal.gsRetPrompt = "12345678910111213";
		return sPrompt;
	}

	/**
	 * Draws one retailer row from a '#'-joined display string: saved photo or default image, name,
	 * contact person with landmark, number, and a red dot when the location flag is not "1".
	 */
	public class ImageAdapter extends ArrayAdapter<String>
	{
		
		ArrayList<String> Details;
		Activity context;

		int RetImageId;
		int layoutId;
		int RtextId;
		int RtextCntName;
		int RtextCntPrsn;
		int  RetLatImage;

		/**
		 * Stores the layout and view ids. The row strings go both to ArrayAdapter and to Details,
		 * which getView reads.
		 */
		ImageAdapter(Activity c, int lid, int imgid, int textId, int textCn, int textCp,int imgLatLon, ArrayList<String> text)
		{
			super(c, lid, text);
			this.context = c;
			this.Details = text;
			layoutId = lid;
			RetImageId = imgid;
			RtextId = textId;
			RtextCntName = textCn;
			RtextCntPrsn = textCp;
			RetLatImage = imgLatLon;
			
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on each call, and convertView is not reused.
			View row = context.getLayoutInflater().inflate(layoutId, null);

			TextView mytext = (TextView) row.findViewById(RtextId);
			TextView mytext1 = (TextView) row.findViewById(RtextCntName);
			TextView mytext2 = (TextView) row.findViewById(RtextCntPrsn);
			ImageView RetImage = (ImageView) row.findViewById(RetImageId);
			ImageView RetLatImage = (ImageView) row.findViewById(this.RetLatImage);
			
			String[] sSplit = Details.get(position).toString().split("#");

			//Show the retailer's saved image if present, otherwise the default image
			MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
			// Field 0 of the row is the retailer code, which builds the same photo file name used
			// when the photo was taken.
			String sImgName = "wspl_"+objMaproGlobal.CustomerId+"_retailer_"+sSplit[0]+".png";
			String sPath = Environment.getExternalStorageDirectory().toString() + "/connekt/"+ sImgName;
			String sFilePath = Environment.getExternalStorageDirectory().toString()+ "/connekt";
			if(objMaproGlobal.CheckFileExists(sFilePath, sImgName))
			{
				try
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode only reads the image size into options. The second decode
					// loads the full bitmap.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(sPath, options);
					Bitmap mBitmap = BitmapFactory.decodeFile(sPath);
					int oriWidth = options.outWidth;
					int oriHeight = options.outHeight;
					final double dblScaleFactor = 1.2;
					double oWidth = (double) oriWidth;
					double oHeight = (double) oriHeight;
					// The thumbnail is the original size divided by 1.2. For example, a 600 by 480
					// image becomes 500 by 400.
					int nHeight =  (int)( oHeight / dblScaleFactor );
					int nWidth =  (int)( oWidth / dblScaleFactor );
					try
					{				
						Bitmap thumbnail = Bitmap.createScaledBitmap(mBitmap, nWidth, nHeight, true);
						RetImage.setImageBitmap(thumbnail);
					}
					catch(Exception ex)
					{
						Log.i("Error Showing image", ex.toString());
					}
				}				
				catch(Exception e)
				{
					Log.i("Error Showing image", e.toString());
				}				
			}
			else
			{
				RetImage.setImageResource(R.drawable.default_image);
			}
			
			mytext.setText(sSplit[1].toString());
			// Thanks to the space added in onCreate, a blank landmark is " ", which trims to
			// empty, and then only the contact person is shown.
			if (sSplit[3].trim().length() > 0)
			{
				mytext1.setText(sSplit[2].toString() + "/" + sSplit [3].toString());
			}
			else
			{
				mytext1.setText(sSplit[2].toString()); //Contact Person
			}
			mytext2.setText(sSplit[4].toString()); //contact no
			
			// The marker is chosen from the shared list at the same position. For "1", the image
			// from the layout is left in place.
			if(!objMaproGlobal.arrRetLatLngImageShow.get(position).equals("1"))
				RetLatImage.setImageResource(R.drawable.red_dot);
			
			return row;
		}

	}
	
	public void onClick(View v)
	{
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		v.getId();
	}

	/**
	 * Makes sure the image folder exists and returns the file path for the selected retailer's
	 * photo. The file itself is not created here.
	 */
	protected File CreateDirForImages()
	{
		MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
		String path = Environment.getExternalStorageDirectory().getPath();
		File dir = new File(path, "connekt");
		if (!dir.exists())
		{
			dir.mkdirs();
		}		
		String imgName = "wspl_"+objMaproGlobal.CustomerId+"_retailer_"+objMaproGlobal.sSelectedRetailerCode+".png";
		return new File(dir.getAbsolutePath()+File.separator+imgName);
	}
	
	/**
	 * Only RESULT_OK is handled. After a cancelled capture this screen stays open, although the
	 * in-time was already recorded.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The same file is scaled to 120x150 PNG and written back in place, then the upload task
		// starts. A missing file returns without leaving the screen.
		if(resultCode==Activity.RESULT_OK)
		{
			try
			{
				Toast.makeText(RetailersList.this, "Image Captured Successfully !!!", Toast.LENGTH_SHORT).show();
				
				MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
				UploadImage u = new UploadImage();
				
				String retImgName = "wspl_" + objMaproGlobal.CustomerId + "_retailer_" + objMaproGlobal.sSelectedRetailerCode + ".png";					
				String imgPath = Environment.getExternalStorageDirectory() + "/connekt/" + retImgName;
				File imgFile = new File(imgPath);
				
				if (imgFile.exists())
				{
					// decodeSampled reads the file at reduced size, and createScaledBitmap then
					// forces exactly 120 wide by 150 high.
					Bitmap myBitmap = MaproGlobal.decodeSampled(imgPath, 120, 150);
					Bitmap mBitmap = Bitmap.createScaledBitmap(myBitmap, 120, 150, true);
					
					ByteArrayOutputStream stream = new ByteArrayOutputStream();  
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);		        
					
					File file =  new File(imgPath);  
					FileOutputStream fos = null;	        
					fos = new FileOutputStream(file);
	        
					fos.write(stream.toByteArray());   
					fos.close();
					mBitmap.recycle();
					myBitmap.recycle();
					// The upload runs in the background. This screen finishes right after starting
					// it, and onPostExecute then shows its toast.
					u.execute();
				}
				else
				{
					return;
				}
				
				Intent intentOrderTaking1 = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");  
				startActivity(intentOrderTaking1);
				finish();
			}
			catch(Exception e)
			{
				Toast.makeText(RetailersList.this, "Exception in Activity Result :  " + e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
		
	/**
	 * Posts the selected retailer's photo as a multipart form to MaproGlobal.uploadURL. On a
	 * non-OK reply or any exception, it appends the file name to IMAGEFLUSHTBL so it can be sent
	 * later.
	 */
	public class UploadImage extends AsyncTask<Void , Void, String>
	{	
		@Override
		protected String doInBackground(Void... params)
		{			
			try
			{
				MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
				
				// FileName is set before any step that can fail, so the catch block queues the
				// current retailer's file.
				FileName = "wspl_"+objMaproGlobal.CustomerId+"_retailer_"+objMaproGlobal.sSelectedRetailerCode+".png";
				
				String imgPath = Environment.getExternalStorageDirectory() + "/connekt/" + FileName;
				File imgFile = new File(imgPath);
				
				if (imgFile.exists())
				{
					   	// The file is scaled to 120 by 150 and rewritten again, after
					   	// onActivityResult already did so.
					   	Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);
				        Bitmap mBitmap = Bitmap.createScaledBitmap(myBitmap, 120, 150, true);
				        
				        ByteArrayOutputStream stream = new ByteArrayOutputStream();  
				        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);		        
				        
				        File file =  new File(imgPath);  
				        FileOutputStream fos = null;	        
				        fos = new FileOutputStream(file);
				        
				        fos.write(stream.toByteArray());   
				        fos.close(); 
				        mBitmap.recycle();	
				        myBitmap.recycle();
				}
				else
				{
					return "error";
				}
				
				File fi = new File(imgPath);
		        FileInputStream fileInputStream = new FileInputStream(fi);
		        
		        String  sSaveImageName = "";
		        // Sent as the multipart filename: the retailer code twice, the user id, the code
		        // with ".jpg", then "Owner", all joined by '#'.
		        sSaveImageName = objMaproGlobal.sSelectedRetailerCode + "#" + objMaproGlobal.sSelectedRetailerCode + "#" + objMaproGlobal.sUserId + "#" + objMaproGlobal.sSelectedRetailerCode + ".jpg#Owner";

		        HttpURLConnection conn = (HttpURLConnection) new URL(objMaproGlobal.uploadURL).openConnection();
		                
		        conn.setDoInput(true);        
		        conn.setDoOutput(true);
		        conn.setUseCaches(false);
		        
		        // The same boundary appears in the Content-Type header, before the part and, with
		        // a trailing "--", after it.
		        String boundary = "*****";
		        
		        conn.setRequestMethod("POST");
		        conn.setRequestProperty("Connection", "Keep-Alive");
		        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
		        
		        conn.setRequestProperty("uploaded_file", "Temp.jpg");
		        String responseMessage = null;
		        
		        DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );
		        dos.writeBytes("--" + boundary + "\r\n");
		        dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=" + "\""+ sSaveImageName +"\"" + "\r\n");
		        dos.writeBytes("\r\n");
		        
		        // The file is copied in chunks of at most 1048576 bytes, each sized from
		        // available(). The loop ends when a read returns no bytes.
		        int bytesAvailable = fileInputStream.available(); 
		        int maxBufferSize = 1048576;
		        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
		        byte[] buffer = new byte[bufferSize];
		                
		        // read file and write it into form...
		        int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
		          
		        while (bytesRead > 0) 
		        {
		              dos.write(buffer, 0, bufferSize);
		              bytesAvailable = fileInputStream.available();
		              bufferSize = Math.min(bytesAvailable, maxBufferSize);
		              bytesRead = fileInputStream.read(buffer, 0, bufferSize);
		        }
		        
		        dos.writeBytes("\r\n");       
		        dos.writeBytes("--" + boundary + "--" + "\r\n");
		        // Reading the response code sends the request and waits for the reply.
		        conn.getResponseCode();
	            responseMessage = conn.getResponseMessage();
	            // The lower-cased test already matches "ok" in any letter case, so the file is
	            // queued only when the reply message contains no "ok" at all.
	            if (responseMessage.toLowerCase().indexOf("ok") < 0 && responseMessage.indexOf("Ok") < 0 && responseMessage.indexOf("ok") < 0)
	            {
		            // Remember the image so that it can be sent again later
		            String Details = objMaproGlobal.GetContentsGenTable("IMAGEFLUSHTBL");	            
		            // The queue is one comma-separated string. For example, an existing "a.png"
		            // becomes "a.png,b.png".
		            if (Details.trim().equals(""))
		            {
		            	objMaproGlobal.InitTableWithThis("IMAGEFLUSHTBL", FileName);            	
		            }
		            else
		            {
		            	objMaproGlobal.InitTableWithThis("IMAGEFLUSHTBL", Details + ","+ FileName);
		            }
		            Log.i("ImgIMAGEFLUSHTBL ", FileName);
				}
	            
	            fileInputStream.close();
	            dos.flush();
	            dos.close();
				
				return responseMessage;
			}
			catch(Exception e)
			{
				// Any failure, including a missing reply message, queues the file the same way and
				// returns an error text for the toast.
				MaproGlobal objMaproGlobal = ((MaproGlobal) getApplicationContext());
				String Details = objMaproGlobal.GetContentsGenTable("IMAGEFLUSHTBL");	
				if (Details.trim().equals(""))
				{
					objMaproGlobal.InitTableWithThis("IMAGEFLUSHTBL", FileName);            	
				}
				else
				{
					objMaproGlobal.InitTableWithThis("IMAGEFLUSHTBL", Details + ","+ FileName);
				}
				Log.i("ImgNameIMAGEFLUSHTBL ", FileName);
				
				return "Exception :  " + e.toString() + "Image could not be saved. Pls try again later";
			}				
		}
	
		protected void onPostExecute(String postResult)
		{
			try
			{
				// Wrapped in try because dismissDialog can fail once the activity has finished or
				// the dialog was never shown.
				dismissDialog(progress_bar);
			}
			catch(Exception ex)
			{				
			}
			Toast.makeText(RetailersList.this, "Server Response : " + postResult, Toast.LENGTH_LONG).show();
		}
		
	    @Override
	    protected void onPreExecute()
	    {
	    	super.onPreExecute();
	    	// Runs on the UI thread before doInBackground, showing the progress dialog that
	    	// onPostExecute removes.
	    	showDialog(progress_bar);
		}
	}

}
