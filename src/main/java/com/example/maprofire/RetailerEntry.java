/*
 * Lets a field user create a new retailer or edit an existing one, sends the details to a web
 * service and keeps a '#'-delimited copy in the application's shared tables. onCreate binds the
 * form and fills the business-category and class spinners. In edit mode it also takes one retailer
 * record from MaproGlobal, chosen by the calling list or by retailer login, and hands it to
 * PopulateRetailer. The Save menu item runs ValidateRetailerEntry and then BuildRecordAddRetailer,
 * which rebuilds a record whose field positions mirror the ones PopulateRetailer reads, plus a URL
 * query. Much state lives on MaproGlobal (bEditRetailer, sSelectedRetailerCode, price point,
 * special discount, coordinates), so onCreate must run before any save.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class RetailerEntry extends FragmentActivity {

	EditText RetName;
	EditText RetLM;
	EditText RetCP;
	EditText RetVat;
	EditText RetCst;
	EditText RetAddr;
	EditText RetPhone;
	EditText RetEmail;
	EditText RetMobile;
	EditText RetSO;
	EditText RetFSSAINo;
	EditText RetGSTNumber;
	EditText RetPANNumber;
	EditText RetAadharNumber;

	Spinner spBC;
	Spinner spClass;
	TextView DBLabel;
	ImageView CalendarImage;
	String sAlertMsg="";

	CheckBox chqFocussedOutlet;
	CheckBox chqOutletVisit;
	CheckBox chqOutletOrder;
	/**
	 * Values for the three checkboxes: focussed uses Yes/No, while visit and order use Y/N.
	 * PopulateRetailer compares against the same spellings, so changing one side alone would stop
	 * the boxes from loading checked.
	 */
	String sFocussedRet="No";
	String sVisit="";
	String sOrder="";

	String sRetName = "", sRetLM = "", sRetCP = "";
	String sRetBC = "", sRetClass = "";
	String sRetVat = "", sRetCst = "";
	String sRetAddr = "", sRetPhone = "", sRetMob = "", sRetSO = "";
	String sRetBD = "", sRetEmail = "", sRetFssaiNo = "", sRetGSTNo = "";
	String sRetPanNo = "", sRetAadharNo = "";
	String sRetBCCode = "";
	/**
	 * Raw birth date from field 12 of the loaded record. Only PopulateRetailer sets it, and
	 * SelectDateFragment parses it to open the picker on that date; for a new retailer it stays
	 * empty and the picker starts on today.
	 */
	String dateFromText="";

	TextView businessClassLbl, classlbl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Retailer Entry.. ", "1");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retailerentry);

		// The application object holds the shared tables and flags this screen reads and writes;
		// each method here casts it again rather than keeping it in a field.
		MaproGlobal myApplication = (MaproGlobal) getApplicationContext();
		myApplication.updateActivityLog("RetailerEntry");

		chqFocussedOutlet=(CheckBox)findViewById(R.id.focussedout);
		chqOutletVisit=(CheckBox)findViewById(R.id.outletvisit);
		chqOutletOrder=(CheckBox)findViewById(R.id.outletorder);

		// INVISIBLE, not GONE, so the two checkboxes keep their space in the layout;
		// BuildRecordAddRetailer still writes their values as Y or N either way.
		if(myApplication.bModernTradeOptionsForSP){
			chqOutletVisit.setVisibility(View.VISIBLE);
			chqOutletOrder.setVisibility(View.VISIBLE);
		}else{
			chqOutletVisit.setVisibility(View.INVISIBLE);
			chqOutletOrder.setVisibility(View.INVISIBLE);
		}

		this.businessClassLbl = (TextView) this.findViewById(R.id.lblBC);
		this.classlbl = (TextView) this.findViewById(R.id.lblClass);

		this.RetName = (EditText) this.findViewById(R.id.txtRetName);
		// These early reads capture only the freshly inflated form. The values that are saved are
		// read again in ValidateRetailerEntry and BuildRecordAddRetailer.
		this.sRetName = this.RetName.getText().toString();

		this.RetLM = (EditText) this.findViewById(R.id.txtLandmark);
		this.sRetLM = this.RetLM.getText().toString();

		this.RetCP = (EditText) this.findViewById(R.id.txtCP);
		this.sRetCP = this.RetCP.getText().toString();

		// creating business spinner
		String sBCList = myApplication.GetContentsGenTable("BUSCATTBL");
		// Falls back to a built-in three-entry list when the BUSCATTBL table is empty; entries are
		// separated by '~' and each one is code|label.
		if (sBCList == "") {
			sBCList = "A|A~B|B~C|C";
		}
		spBC = (Spinner) findViewById(R.id.spinnerBC);
		// The spinner is filled only when the list has a '~' after position 0. With a single entry
		// it stays empty: its selected position is then -1, the arrBusiCatCode lookup at save time
		// throws, and the catch blocks store a blank label and code.
		if (sBCList.indexOf("~") > 0) {
			String[] arrBCList = myApplication.split(sBCList, "~");

			String[] arrBC = new String[arrBCList.length];

			for (int i = 0; i < arrBCList.length; i++) {
				// Keeps only the part after '|' for display, so the fallback entry 'B|B' shows as
				// 'B'. The code is recovered later by spinner position from
				// myApplication.arrBusiCatCode, so that array must follow the same order as this
				// list.
				arrBC[i] = myApplication.split(arrBCList[i], "|")[1];
			}

			ArrayAdapter<String> adpBC = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, arrBC);
			// Set spinner data
			this.spBC.setAdapter(adpBC);
			// Set spinner item selection listener
			spBC.setOnItemSelectedListener(new ItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}

		// creating class spinner

		String[] arrClass = { "A", "B", "C", "Standalone" };

		// PopulateRetailer selects by the index GetIndexFromArray finds in myApplication.arrClass,
		// and saving stores the selected label. arrClass must therefore hold these four values in
		// this order.
		spClass = (Spinner) findViewById(R.id.spinnerClass);
		ArrayAdapter<String> adpclass = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arrClass);
		// Set spinner data
		this.spClass.setAdapter(adpclass);
		spClass.setOnItemSelectedListener(new ItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		this.RetVat = (EditText) this.findViewById(R.id.txtVat);
		this.sRetVat = this.RetVat.getText().toString();

		this.RetCst = (EditText) this.findViewById(R.id.txtCst);
		this.sRetCst = this.RetCst.getText().toString();

		this.RetAddr = (EditText) this.findViewById(R.id.txtAddr);
		this.sRetAddr = this.RetAddr.getText().toString();

		this.RetPhone = (EditText) this.findViewById(R.id.txtPhone);
		this.sRetPhone = this.RetPhone.getText().toString();

		this.RetMobile = (EditText) this.findViewById(R.id.txtMobile);
		this.sRetMob = this.RetMobile.getText().toString();

		this.RetEmail = (EditText) this.findViewById(R.id.txtEmail);
		this.sRetEmail = this.RetEmail.getText().toString();

		this.RetSO = (EditText) this.findViewById(R.id.txtSO);
		this.sRetSO = this.RetSO.getText().toString();

		this.RetFSSAINo = (EditText) this.findViewById(R.id.txtfssaino);
		this.sRetFssaiNo = this.RetFSSAINo.getText().toString();

		this.RetGSTNumber = (EditText) this.findViewById(R.id.txtgstno);
		this.sRetGSTNo = this.RetGSTNumber.getText().toString();

		this.RetPANNumber = (EditText) this.findViewById(R.id.txtpanno);
		this.sRetPanNo = this.RetPANNumber.getText().toString();

		this.RetAadharNumber = (EditText) this.findViewById(R.id.txtaadharno);
		this.sRetAadharNo = this.RetAadharNumber.getText().toString();

		this.DBLabel = (TextView) this.findViewById(R.id.datePickerlbl);
		this.DBLabel.setText("");

		this.CalendarImage = (ImageView) this
				.findViewById(R.id.calenderImage);
		// Shown as a fragment so the dialog can reach this activity through getActivity(), both
		// for the start date and to return the chosen one.
		CalendarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new SelectDateFragment();
				newFragment.show(getSupportFragmentManager(), "DatePicker");
			}
		});
		// The label was cleared just above, so this is always empty here; the birth date that is
		// saved is read again at save time.
		this.sRetBD = this.DBLabel.getText().toString();

		// In edit mode the name is locked, which keeps the key the duplicate-name check relies on;
		// that check runs only when adding.
		if (myApplication.bEditRetailer) {
			this.RetName.setEnabled(false);

			String sRetInfo = "", sRetAddr = "";
			// For a field user the source list decides which info array and which selected index
			// are used, either by sCalledRetailerEntryFrom or by the matching bCalledFrom flag.
			// The address always comes from arrRetailerAddr at that same index.
			if(!myApplication.gRetailerLogin){
				if (myApplication.sCalledRetailerEntryFrom == "PendingRetailers") {
					sRetInfo = myApplication.arrRetailerInfo[myApplication.iSelectedRetailerIndex];
					sRetAddr = myApplication.arrRetailerAddr[myApplication.iSelectedRetailerIndex];
				} else if (myApplication.sCalledRetailerEntryFrom == "OrderedRetailers"
						|| myApplication.bCalledFromOrderedRetailer) {
					sRetInfo = myApplication.arrORetailerInfo[myApplication.iOSelectedRetailerIndex];
					sRetAddr = myApplication.arrRetailerAddr[myApplication.iOSelectedRetailerIndex];
				} else if (myApplication.sCalledRetailerEntryFrom == "NOOrderedRetailers"
						|| myApplication.bCalledFromNoOrderRetailer) {
					sRetInfo = myApplication.arrNORetailerInfo[myApplication.iNOSelectedRetailerIndex];
					sRetAddr = myApplication.arrRetailerAddr[myApplication.iNOSelectedRetailerIndex];
				} else {
					sRetInfo = myApplication.arrRetailerInfo[myApplication.iSelectedRetailerIndex];
					sRetAddr = myApplication.arrRetailerAddr[myApplication.iSelectedRetailerIndex];
				}
			}else{
				// On retailer login the category and class controls are hidden, and the record
				// comes from the owner and address tables instead of a list.
				spBC.setVisibility(View.GONE);
				spClass.setVisibility(View.GONE);
				businessClassLbl.setVisibility(View.GONE);
				classlbl.setVisibility(View.GONE);

				sRetInfo = myApplication.GetContentsGenTable(myApplication.RETAILER_OWNER_INFO);
				sRetAddr = myApplication.GetContentsGenTable(myApplication.RETAILER_ADDRESS_INFO);
			}
			// Only the first '~' entry is used as the retailer record; PopulateRetailer reads
			// arrRetInfo[0].
			String[] arrRetInfo = myApplication.split(sRetInfo, "~");
			String[] arrRetAddr = myApplication.split(sRetAddr, "#");

			// Fields 17 to 20 (special discount percent and reason, latitude, longitude) have no
			// widgets. They are parked on MaproGlobal here and written back unchanged by the edit
			// branch of BuildRecordAddRetailer. A missing field becomes an empty string instead of
			// failing.
			if(sRetInfo.indexOf("#") > 0){
				String[] sLatSplit = myApplication.split(sRetInfo, "#");
				try{
					myApplication.gsLatitude = sLatSplit[19];
				}catch(Exception e){
					myApplication.gsLatitude = "";
				}
				try{
					myApplication.gsLongitude = sLatSplit[20];
				}catch(Exception e){
					myApplication.gsLongitude = "";
				}
				try{
					myApplication.gSpecialDiscPerc = sLatSplit[17];
				}catch(Exception e){
					myApplication.gSpecialDiscPerc = "";
				}
				try{
					myApplication.gSpecialDiscReason = sLatSplit[18];
				}catch(Exception e){
					myApplication.gSpecialDiscReason = "";
				}
			}

			PopulateRetailer(arrRetInfo, arrRetAddr);
		}
	}

	/**
	 * Splits the first record on '#' and copies each field into its widget by fixed position: 0
	 * code, 1 name, 2 landmark, 3 contact, 4 VAT, 5 CST, 9 phone, 10 email, 11 mobile, 12 birth
	 * date, 13 price point, 14 category code, 15 class, 16 shop owner, 21 FSSAI, 25 GST, 34 PAN,
	 * 35 Aadhar, 38 to 40 the flags. Each read has its own try, so a short record fills what it
	 * has.
	 */
	private void PopulateRetailer(String[] arrRetInfo, String[] arrRetAddr) {
		MaproGlobal myApplication = (MaproGlobal) getApplicationContext();
		String[] arrCurRetInfo = myApplication.split(arrRetInfo[0], "#");

		// Stored globally because the address lookup below and the later save record and URL all
		// use it. It is outside any try, so the record must have at least field 0.
		myApplication.sSelectedRetailerCode = arrCurRetInfo[0];

		try {
			String sRetName = arrCurRetInfo[1];
			this.RetName.setText(sRetName);
		} catch (Exception e) {
		}

		try {
			String sLandmark = arrCurRetInfo[2];
			this.RetLM.setText(sLandmark);
		} catch (Exception e) {
		}

		try {
			String sContactPerson = arrCurRetInfo[3];
			this.RetCP.setText(sContactPerson);
		} catch (Exception e) {
		}

		// Both spinner lookups share one outer try, so if the category lookup throws the class
		// spinner is not set either. A missing field leaves that lookup key empty.
		try {
			String sBusinessCategory = "";
			try {
				sBusinessCategory = arrCurRetInfo[14];
			} catch (Exception e) {
			}

			int id = myApplication.GetIndexFromArray(
					myApplication.arrBusiCatCode, sBusinessCategory);
			this.spBC.setSelection(id);

			String sClass = "";
			try {
				sClass = arrCurRetInfo[15];
			} catch (Exception e) {
			}

			id = myApplication.GetIndexFromArray(myApplication.arrClass,
					sClass);
			this.spClass.setSelection(id);

		} catch (Exception e) {
		}

		try {
			String sVATNo = arrCurRetInfo[4];
			this.RetVat.setText(sVATNo);
		} catch (Exception e) {
		}

		try {
			String sCSTNo = arrCurRetInfo[5];
			this.RetCst.setText(sCSTNo);
		} catch (Exception e) {
		}

		// The address is not taken from the record's field 6; it is matched by retailer code in
		// the RetAddrStoreTBL table.
		try {
			String sCurRetTotalAddr = "";
			sCurRetTotalAddr = GetAddressForTheRetailer(myApplication.sSelectedRetailerCode);

			this.RetAddr.setText(sCurRetTotalAddr);
		} catch (Exception e) {
		}

		try {
			String sPhone = arrCurRetInfo[9];
			this.RetPhone.setText(sPhone);
		} catch (Exception e) {
		}

		try {
			String sEmail = arrCurRetInfo[10];
			this.RetEmail.setText(sEmail);
		} catch (Exception e) {
		}

		try {
			String sMobile = arrCurRetInfo[11];
			this.RetMobile.setText(sMobile);
		} catch (Exception e) {
		}

		// The raw value is kept for the date picker, while the label shows the value after
		// MaproGlobal.SetDateToTextView has formatted it.
		try {
			dateFromText = arrCurRetInfo[12];
			this.DBLabel.setText(myApplication
					.SetDateToTextView(arrCurRetInfo[12]));
		} catch (Exception e) {
		}

		// Loading the price point also resolves its ID and refills the item arrays for that ID.
		// The same sSelectedRetPricePoint is written back as field 13 on save.
		try {
			myApplication.sSelectedRetPricePoint = arrCurRetInfo[13];
			// set price point ID for the selected price point
			myApplication.sSelectedRetPricePointID = myApplication
					.GetPricePointIDOfSelectedPricePoint(myApplication.sSelectedRetPricePoint);

			myApplication
					.FillItemArraysForTheSelectedPPID(myApplication.sSelectedRetPricePointID);

		} catch (Exception e) {
		}

		try {
			String sSO = arrCurRetInfo[16];
			this.RetSO.setText(sSO);
		} catch (Exception e) {
		}

		try {
			String sFSSAINo = arrCurRetInfo[21];
			this.RetFSSAINo.setText(sFSSAINo);
		} catch (Exception e) {
		}

		try {
			String sGSTNo = arrCurRetInfo[25];
			this.RetGSTNumber.setText(sGSTNo);
		} catch (Exception e) {
		}

		try {
			String sPANNo = arrCurRetInfo[34];
			this.RetPANNumber.setText(sPANNo);
		} catch (Exception e) {
		}

		try {
			String sAadharNo = arrCurRetInfo[35];
			this.RetAadharNumber.setText(sAadharNo);
		} catch (Exception e) {
		}


		// Any value other than Yes (case and spaces ignored) unchecks the box; a missing field
		// leaves the box as the layout set it.
		try {
			String sFousedOut = arrCurRetInfo[38];
			if(sFousedOut.trim().equalsIgnoreCase("Yes"))
				chqFocussedOutlet.setChecked(true);
			else
				chqFocussedOutlet.setChecked(false);
		} catch (Exception e) {
		}

		// Visit and order use Y rather than Yes, matching what BuildRecordAddRetailer writes.
		try {
			String sOutletVis = arrCurRetInfo[39];
			if(sOutletVis.trim().equalsIgnoreCase("Y"))
				chqOutletVisit.setChecked(true);
			else
				chqOutletVisit.setChecked(false);
		} catch (Exception e) {
		}

		try {
			String sOutletOrd = arrCurRetInfo[40];
			if(sOutletOrd.trim().equalsIgnoreCase("Y"))
				chqOutletOrder.setChecked(true);
			else
				chqOutletOrder.setChecked(false);
		} catch (Exception e) {
		}
	}

	/**
	 * Scans RetAddrStoreTBL for the entry whose first '#' field equals the given retailer code and
	 * returns that entry's second field. Entries without a '#' after position 0 are skipped, and
	 * no match returns an empty string. For example, an entry 'R12#Main Road##' looked up with
	 * 'R12' returns 'Main Road'.
	 */
	private String GetAddressForTheRetailer(String iSelectedRetailerIndex) {

		MaproGlobal myApplication = (MaproGlobal) getApplicationContext();

		String sRetailerAddressList = myApplication.GetContentsGenTable("RetAddrStoreTBL");
		String[] splitRetAddr = myApplication.ArrayFromString(sRetailerAddressList);
		String sRetIndexAddress = "";
		String[] splitAddr = new String[1];
		for (String curRetAddr : splitRetAddr) {
			if(curRetAddr.indexOf("#") > 0){
				splitAddr = myApplication.split(curRetAddr, "#");
				if(splitAddr[0].equals(iSelectedRetailerIndex)){
					sRetIndexAddress = splitAddr[1];
					break;
				}
			}

		}

		return sRetIndexAddress;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.retentrymenu, menu);
		return true;
	}

	/**
	 * Back returns to the calling screen. Save needs a connected network, validates, builds and
	 * sends the record, then opens OutletHistoryTab when the screen came from OutletInfo and
	 * MenuListAdv otherwise.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal myApplication = (MaproGlobal) getApplicationContext();
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.retback:

			DoThisOnBackButtonClick();
			return true;

		case R.id.saveret:

			// The connection state is read before TurnOnDataConnection is called, so the check
			// below uses the state as it was at this moment.
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			myApplication
					.TurnOnDataConnection();

			if (networkInfo != null && networkInfo.isConnected()) {
				if (myApplication.bEditRetailer) {
					myApplication.sCalledFrom = "";
					Log.i("SaveRetailer", "bEditRetailer is true");
					if (ValidateRetailerEntry()) {
						Log.i("SaveRetailer", "EditRetailer ...entry is valid");
						myApplication.bCalledFromFlushOrders = false;
						myApplication.sAct = "UpdateRetailer";
						this.BuildRecordAddRetailer();
						// bErrorWhileSaving is read only after BuildRecordAddRetailer has made its
						// SaveThroughWeb call; here it just chooses sAlertMsg.
						if (myApplication.bErrorWhileSaving) {
							sAlertMsg="Retailer stored locally";
						} else {
							if(myApplication.bEditRetailer)
								myApplication.bEditRetailer=false;
							sAlertMsg="Saved!!!";
						}
						Toast.makeText(RetailerEntry.this, "Saved",
								Toast.LENGTH_LONG).show();

						// Retailer is saved so Go to previous activity
						if(myApplication.gRetEntryCalledFrom.trim().
								equalsIgnoreCase("OutletInfo")){
							Intent i=new Intent("com.example.mapro.OutletHistoryTab");
							startActivity(i);
							finish();
						}else{
							Intent i=new Intent("com.example.mapro.MenuListAdv");
							startActivity(i);
							finish();
						}
					}
				} else {
					myApplication.sCalledFrom = "";
					if (ValidateRetailerEntry()) {
						// Stops the same new retailer from being saved twice in a row. The first
						// save records the name; a second save with exactly the same name
						// (case-sensitive, untrimmed) returns false without saving. A different
						// name replaces the remembered one.
						if(myApplication.gLastRetailerName.trim().equals("")){
							myApplication.gLastRetailerName=this.sRetName;
						}else{
							if(myApplication.gLastRetailerName.equals(this.sRetName)){
								Toast.makeText(RetailerEntry.this, "Retailer Saved Already!!!",
										Toast.LENGTH_LONG).show();
								return false;
							}else{
								myApplication.gLastRetailerName=this.sRetName;
							}
						}

						myApplication.bCalledFromFlushOrders = false;
						// Counts new retailers in NEWLYADDEDRETSTBL: a stored '4' becomes '5',
						// while an empty or non-numeric value makes parseInt throw and the count
						// restarts at '1'.
						String sRetCount = myApplication.GetContentsGenTable("NEWLYADDEDRETSTBL");
						int iCount;
						try{
							iCount = Integer.parseInt(sRetCount);
							iCount++;
							myApplication.InitTableWithThis("NEWLYADDEDRETSTBL", String.valueOf(iCount));
						}catch(Exception e){
							myApplication.InitTableWithThis("NEWLYADDEDRETSTBL", "1");
						}


						// sAct names the action on MaproGlobal before the record is built; the
						// edit branch sets UpdateRetailer the same way.
						myApplication.sAct = "AddRetailer";
						this.BuildRecordAddRetailer();
						if (myApplication.bErrorWhileSaving) {
							sAlertMsg="Retailer stored locally";
						} else {
							if(myApplication.bEditRetailer)
								myApplication.bEditRetailer=false;
							
							// For a new retailer the local route and pending lists are updated
							// only when the save reported no error.
							myApplication.UpdateRetailerEntryInRouteRSandPendingRetailerRS();
							sAlertMsg="Saved!!!";
						}
						Toast.makeText(RetailerEntry.this, "Retailer stored locally",
								Toast.LENGTH_LONG).show();
						
						// Retailer is saved so Go to previous activity
						if(myApplication.gRetEntryCalledFrom.trim().
								equalsIgnoreCase("OutletInfo")){
							Intent i=new Intent("com.example.mapro.OutletHistoryTab");
							startActivity(i);
							finish();
						}else{
							Intent i=new Intent("com.example.mapro.MenuListAdv");
							startActivity(i);
							finish();
						}
					}
				}
			} else {

				// Without a connection nothing is validated or saved. The OK button only closes
				// the alert, and the form keeps what was typed.
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("Can not save retailer.\nIt needs internet availability. " +
						"Try after some time after checking data availability. ");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}

				});
				alertDialog.show();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Rereads every field into the s* members, then checks the name, a duplicate name (add mode
	 * only) and each field MaproGlobal marks as compulsory. The first failure shows a toast and
	 * returns false. SetRetailerCompulsaryInfoTags is called before any b*Compulsory flag is read.
	 */
	public boolean ValidateRetailerEntry() {

		MaproGlobal myApplication = (MaproGlobal) getApplicationContext();
		myApplication
				.SetRetailerCompulsaryInfoTags(); // Get compulsory information
		// tags

		this.RetName = (EditText) this.findViewById(R.id.txtRetName);
		this.sRetName = this.RetName.getText().toString();

		this.RetLM = (EditText) this.findViewById(R.id.txtLandmark);
		this.sRetLM = this.RetLM.getText().toString();

		this.RetCP = (EditText) this.findViewById(R.id.txtCP);
		try {
			this.sRetCP = this.RetCP.getText().toString();
		} catch (Exception e) {
			this.sRetCP = "";
		}

		// The category code is looked up by spinner position in arrBusiCatCode. An empty spinner
		// gives position -1, which throws and stores a blank label and code.
		try {
			this.sRetBC = String.valueOf(this.spBC.getSelectedItem());
			int id = this.spBC.getSelectedItemPosition();
			this.sRetBCCode = String
					.valueOf(myApplication.arrBusiCatCode[id]);
		} catch (Exception e) {
			this.sRetBC = "";
			this.sRetBCCode = "";
		}

		try {
			this.sRetClass = String.valueOf(this.spClass.getSelectedItem());
		} catch (Exception e) {
			this.sRetClass = "";
		}

		this.RetVat = (EditText) this.findViewById(R.id.txtVat);
		this.sRetVat = this.RetVat.getText().toString();

		this.RetCst = (EditText) this.findViewById(R.id.txtCst);
		this.sRetCst = this.RetCst.getText().toString();

		this.RetAddr = (EditText) this.findViewById(R.id.txtAddr);
		this.sRetAddr = this.RetAddr.getText().toString();

		this.RetPhone = (EditText) this.findViewById(R.id.txtPhone);
		this.sRetPhone = this.RetPhone.getText().toString();

		this.RetMobile = (EditText) this.findViewById(R.id.txtMobile);
		this.sRetMob = this.RetMobile.getText().toString();

		this.RetEmail = (EditText) this.findViewById(R.id.txtEmail);
		this.sRetEmail = this.RetEmail.getText().toString();

		this.RetSO = (EditText) this.findViewById(R.id.txtSO);
		this.sRetSO = this.RetSO.getText().toString();

		this.RetFSSAINo = (EditText) this.findViewById(R.id.txtfssaino);
		this.sRetFssaiNo = this.RetFSSAINo.getText().toString();

		this.RetGSTNumber = (EditText) this.findViewById(R.id.txtgstno);
		this.sRetGSTNo = this.RetGSTNumber.getText().toString();

		this.RetPANNumber = (EditText) this.findViewById(R.id.txtpanno);
		this.sRetPanNo = this.RetPANNumber.getText().toString();

		this.RetAadharNumber = (EditText) this.findViewById(R.id.txtaadharno);
		this.sRetAadharNo = this.RetAadharNumber.getText().toString();

		this.sRetBD = this.DBLabel.getText().toString();

		// The name is always required; a name of only spaces counts as empty.
		if (this.sRetName.trim().equals("")) {
			Toast.makeText(RetailerEntry.this, "Enter Retailer Name",
					Toast.LENGTH_LONG).show();
			return false;
		}

		// An empty route for the new retailer defaults to the current route. Both
		// RetailerNameAlreadyExists and the save URL use this value.
		if(myApplication.gSelectedRouteCodeForAddRetailer.trim().equals("")){
			myApplication.gSelectedRouteCodeForAddRetailer = myApplication.gRouteCode;
		}
		// Check for the name of retailer is it already exists
		if(!myApplication.bEditRetailer){
			// Checked only when adding: in edit mode the name field is disabled, and the
			// retailer's own name would match its existing record.
			if(RetailerNameAlreadyExists(this.sRetName)){
				Toast.makeText(RetailerEntry.this, "Retailer already Exists!! Enter different name",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		String sMsg;
		int iRetLandmark = 0;

		// Each field gets a flag of 0 when it is required and blank, and 1 otherwise. Landmark
		// also sets the start of sMsg: 'Landmark' when it is missing, the heading line otherwise,
		// with later missing fields appended.
		if (myApplication.bLandmarkCompulsory && this.sRetLM.trim().equals("")) {
			sMsg = "Landmark \n";
		} else {
			sMsg = "Enter following information for the retailer \n";
			iRetLandmark = 1;
		}

		int iRetCP = 0;
		if (myApplication.bContactPerCompulsory) {
			if (this.sRetCP.trim().equals("")) {
				sMsg += "Contact Person \n";
			} else {
				iRetCP = 1;
			}
		} else {
			iRetCP = 1;
		}

		int iRetAddr = 0;
		if (myApplication.bAddrCompulsory) {
			if (this.sRetAddr.trim().equals("")) {
				sMsg += "Address \n";
			} else {
				iRetAddr = 1;
			}
		} else {
			iRetAddr = 1;
		}

		int iRetPhone = 0;
		if (myApplication.bPhoneCompulsory) {
			if (this.sRetPhone.trim().equals("")) {
				sMsg += "Phone No. \n";
			} else {
				iRetPhone = 1;
			}
		} else {
			iRetPhone = 1;
		}

		int iRetMob = 0;
		if (myApplication.bMobileNoCompulsory) {
			if (this.sRetMob.trim().equals("")) {
				sMsg += "Mobile No. \n";
			} else {
				iRetMob = 1;
			}
		} else {
			iRetMob = 1;
		}

		int iRetSO = 0;
		if (myApplication.bShopOwnerCompulsory) {
			if (this.sRetSO.trim().equals("")) {
				sMsg += "Shop Owner \n";
			} else {
				iRetSO = 1;
			}
		} else {
			iRetSO = 1;
		}

		int iRetVAT = 0;
		if (myApplication.bVATCompulsory) {
			if (this.sRetVat.trim().equals("")) {
				sMsg += "VAT \n";
			} else {
				iRetVAT = 1;
			}
		} else {
			iRetVAT = 1;
		}

		int iRetCST = 0;
		if (myApplication.bCSTCompulsory) {
			if (this.sRetCst.trim().equals("")) {
				sMsg += "CST \n";
			} else {
				iRetCST = 1;
			}
		} else {
			iRetCST = 1;
		}

		int iRetBD = 0;
		if (myApplication.bBirthDateCompulsory) {
			if (this.sRetBD.trim().equals("")) {
				sMsg += "Birth Date \n";
			} else {
				iRetBD = 1;
			}
		} else {
			iRetBD = 1;
		}

		int iRetEmail = 0;
		if (myApplication.bEmailIdCompulsory) {
			if (this.sRetEmail.trim().equals("")) {
				sMsg += "Email Addr. \n";
			} else {
				iRetEmail = 1;
			}
		} else {
			iRetEmail = 1;
		}

		// Any zero flag fails validation with one fixed toast that does not list the fields. For
		// example, a compulsory phone left blank gives iRetPhone 0, so the method returns false.
		if (iRetLandmark == 0 || iRetCP == 0 || iRetAddr == 0 || iRetPhone == 0
				|| iRetMob == 0 || iRetSO == 0 || iRetVAT == 0 || iRetCST == 0
				|| iRetBD == 0 || iRetEmail == 0) {
			Toast.makeText(RetailerEntry.this,
					"Enter the information for retailer", Toast.LENGTH_LONG)
					.show();

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Loads the route table named 'route' plus the route code and compares field 1 of each '#'
	 * record with the name, trimmed and lower-cased, so 'Corner Shop ' matches 'corner shop'. A
	 * table with no '~' after position 0, including an empty table or a single record, returns
	 * false without comparing.
	 */
	public boolean RetailerNameAlreadyExists(String sRetailerName){
		String[] arrAllRetailerInfo = new String[1];
		String[] arrRetInfo = new String[1];
		MaproGlobal myApplication = (MaproGlobal) getApplicationContext();

		if(myApplication.gSelectedRouteCodeForAddRetailer.trim().equals("")){
			myApplication.gSelectedRouteCodeForAddRetailer = myApplication.gRouteCode;
		}

		String sRouteRS = myApplication.GetContentsGenTable("route" + myApplication.gSelectedRouteCodeForAddRetailer);
		if(sRouteRS.indexOf("~") > 0){
			arrAllRetailerInfo = myApplication.split(sRouteRS, "~");
		}else{
			return false;
		}

		for(String curRetInfo : arrAllRetailerInfo){
			if(curRetInfo.indexOf("#") > 0){
				arrRetInfo = myApplication.split(curRetInfo, "#");
				if(arrRetInfo[1].trim().toLowerCase().equals(sRetailerName.trim().toLowerCase()))
					return true;
			}
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	/**
	 * Goes to OutletHistoryTab when a field user opened the screen from OutletInfo, to
	 * RetailerProfileInformation for a retailer login, and to PendingOrderedNORetsTab otherwise.
	 * The first two routes also clear gRetEntryCalledFrom.
	 */
	public void DoThisOnBackButtonClick(){
		MaproGlobal myApplication = (MaproGlobal) getApplicationContext();

		if(myApplication.gRetEntryCalledFrom.trim().
				equalsIgnoreCase("OutletInfo") && !myApplication.gRetailerLogin){
			myApplication.gRetEntryCalledFrom = "";
			Intent intentHome=new Intent("com.example.mapro.OutletHistoryTab");
			startActivity(intentHome);
			finish();
		}else{
			if(myApplication.gRetailerLogin){
				myApplication.gRetEntryCalledFrom = "";
				Intent i=new Intent("com.example.mapro.RetailerProfileInformation");
				startActivity(i);
				finish();
			}else{
				Intent intentHome=new Intent("com.example.mapro.PendingOrderedNORetsTab");
				startActivity(intentHome);
				finish();
			}
		}
	}

	/**
	 * Reads the form into the s* fields and builds two outputs from them. One is strToAddInRSs, a
	 * '#'-delimited record on MaproGlobal whose positions are the ones PopulateRetailer reads. The
	 * other is a query string in myApplication.sUrl for the web call. The widgets must already be
	 * bound by onCreate, and no validation is repeated here.
	 */
	public void BuildRecordAddRetailer() {
		MaproGlobal myApplication = (MaproGlobal) getApplicationContext();

		this.sRetName = this.RetName.getText().toString();

		this.sRetLM = this.RetLM.getText().toString();

		this.sRetCP = this.RetCP.getText().toString();

		try {
			this.sRetBC = String.valueOf(this.spBC.getSelectedItem());
			int id = this.spBC.getSelectedItemPosition();
			this.sRetBCCode = String
					.valueOf(myApplication.arrBusiCatCode[id]);
		} catch (Exception e) {
			this.sRetBC = "";
			this.sRetBCCode = "";
		}

		try {
			this.sRetClass = String.valueOf(this.spClass.getSelectedItem());
		} catch (Exception e) {
			this.sRetClass = "";
		}

		this.sRetVat = this.RetVat.getText().toString();

		this.sRetCst = this.RetCst.getText().toString();

		this.sRetAddr = this.RetAddr.getText().toString();

		this.sRetPhone = this.RetPhone.getText().toString();

		this.sRetMob = this.RetMobile.getText().toString();

		this.sRetEmail = this.RetEmail.getText().toString();

		this.sRetSO = this.RetSO.getText().toString();

		this.sRetFssaiNo = this.RetFSSAINo.getText().toString();

		this.sRetBD = this.DBLabel.getText().toString();
		
		this.sRetGSTNo = this.RetGSTNumber.getText().toString();

		this.sRetPanNo = this.RetPANNumber.getText().toString();

		this.sRetAadharNo = this.RetAadharNumber.getText().toString();

		if(chqFocussedOutlet.isChecked())
			sFocussedRet="Yes";
		else
			sFocussedRet="No";

		if(chqOutletVisit.isChecked())
			sVisit="Y";
		else
			sVisit="N";

		if(chqOutletOrder.isChecked())
			sOrder="Y";
		else
			sOrder="N";
		
		// Common fields 0 to 16. After the address (field 6), the '##' plus '#' leave fields 7 and
		// 8 empty, so phone lands at 9, email 10, mobile 11, birth date 12, price point 13,
		// category code 14, class 15 and shop owner 16.
		myApplication.strToAddInRSs = myApplication.sSelectedRetailerCode + "#"
				+ this.sRetName + "#" + this.sRetLM + "#" + this.sRetCP + "#"
				+ this.sRetVat + "#" + this.sRetCst + "#" + this.sRetAddr
				+ "##" + "#" + this.sRetPhone + "#" + this.sRetEmail + "#"
				+ this.sRetMob + "#" + this.sRetBD + "#"
				+ myApplication.sSelectedRetPricePoint + "#" + 
				this.sRetBCCode + "#" + this.sRetClass + "#" + this.sRetSO;

		// Address entry in the format GetAddressForTheRetailer parses: code, '#', address, then
		// two empty fields.
		String sRetAddrToStore = myApplication.sSelectedRetailerCode + "#" + this.sRetAddr + "##";
		Log.i("In Add/Update Retailer",String.valueOf(myApplication.bEditRetailer));
		// bEditRetailer is cleared as soon as the edit branch is taken, so any later read during
		// this save sees add mode.
		if (myApplication.bEditRetailer) {
			myApplication.bEditRetailer = false;
			// The edit record appends field 17 discount percent, 18 reason, 19 latitude and 20
			// longitude (as parked by onCreate), then 21 FSSAI, three empty fields, 25 GST, eight
			// empty fields, 34 PAN, 35 Aadhar, two empty fields, and 38 focussed, 39 visit, 40
			// order, with a trailing '#'.
			myApplication.strToAddInRSs = myApplication.strToAddInRSs + "#"
					+ myApplication.gSpecialDiscPerc + "#" 
					+ myApplication.gSpecialDiscReason + "#" + myApplication.gsLatitude + "#" 
					+ myApplication.gsLongitude + "#"
					+this.sRetFssaiNo + "#" + "#" + "#" + "#" +this.sRetGSTNo +"#"+"#"+"#"+"#"+"#"+"#"+"#"+"#"+"#"+ this.sRetPanNo + "#" +this.sRetAadharNo + "#"+ "#" + "#" + this.sFocussedRet + "#" + this.sVisit + "#" + this.sOrder + "#";

			
			// The update endpoint and the user id and password form the base URL. The field values
			// go separately in sUrl, and both are passed to SaveThroughWeb.
			String sURL = myApplication.UpdateRetailerDetailsURL + "&uid=" +
					myApplication.sUserId + "&pwd=" + myApplication.sPwd;

			// Free-text values go through encodeParam so that characters such as '&' or spaces
			// cannot break up the query. Category code, class, retailer and route codes and the
			// flags are appended as they are, and address2 and address3 are always sent empty.
			myApplication.sUrl = "&Name=" + encodeParam(this.sRetName) + "&Landmark="
					+ encodeParam(this.sRetLM) + "&contactperson=" + encodeParam(this.sRetCP)
					+ "&businesscategory=" + this.sRetBCCode + "&class="
					+ this.sRetClass + "&vatno=" + encodeParam(this.sRetVat) + "&cstno="
					+ encodeParam(this.sRetCst) + "&address1=" + encodeParam(this.sRetAddr)
					+ "&address2=&address3="
					+ "&phone=" + encodeParam(this.sRetPhone) + "&emailid=" + encodeParam(this.sRetEmail)
					+ "&mobileno=" + encodeParam(this.sRetMob) + "&birthdate=" + encodeParam(this.sRetBD)
					+ "&shopowner=" + encodeParam(this.sRetSO) + "&retailercode="
					+ myApplication.sSelectedRetailerCode + "&routecode=" + 
					myApplication.gSelectedRouteCodeForAddRetailer + "&fssaino=" + encodeParam(this.sRetFssaiNo) +"&gstno=" +
					encodeParam(this.sRetGSTNo) +"&panno="+encodeParam(this.sRetPanNo)+"&aadharno="+encodeParam(this.sRetAadharNo)+"&focussed=" + 
					this.sFocussedRet + "&Visit=" + this.sVisit + "&Order=" + this.sOrder;

			/**
			 * TEST Method to Display URL which is prepared for Webservice call
			 */
			Log.i("SaveURL", myApplication.sUrl);
			myApplication.SaveThroughWeb(myApplication.sUrl, sURL, "UpdateRetailer", false, myApplication.sSelectedRetailerCode);
			// After the web call, the route and pending-retailer lists receive the new record and
			// address, keyed by the same retailer code.
			myApplication.UpdateRetailerDetailsInRouteRSandPendingRetailerRS(
					myApplication.sSelectedRetailerCode, myApplication.strToAddInRSs, sRetAddrToStore);
		} else {
			// A new retailer has no discount or coordinates, so fields 17 to 20 stay empty and
			// FSSAI still lands at 21. From there on the positions match the edit record, and
			// field 0 is sSelectedRetailerCode as it currently stands.
			myApplication.strToAddInRSs = myApplication.strToAddInRSs + "#"
					+ "#" + "#" + "#"+ "#" +this.sRetFssaiNo + "#" + "#" + "#" + "#" +this.sRetGSTNo +"#"+"#"+"#"+"#"+"#"+"#"+"#"+"#"+"#"+ this.sRetPanNo + "#" + this.sRetAadharNo + "#"+ "#" + "#" + this.sFocussedRet + "#" +
					this.sVisit + "#" + this.sOrder + "#";

			String sURL = myApplication.AddRetailerDetailsURL + "&uid="
					+ myApplication.sUserId + "&pwd=" + myApplication.sPwd;

			myApplication.sUrl = "&Name=" + encodeParam(this.sRetName) + "&Landmark="
					+ encodeParam(this.sRetLM) + "&contactperson=" + encodeParam(this.sRetCP)
					+ "&businesscategory=" + this.sRetBCCode + "&class="
					+ this.sRetClass + "&vatno=" + encodeParam(this.sRetVat) + "&cstno="
					+ encodeParam(this.sRetCst) + "&address1=" + encodeParam(this.sRetAddr)
					+ "&address2=&address3=" + "&phone=" + encodeParam(this.sRetPhone)
					+ "&emailid=" + encodeParam(this.sRetEmail) + "&mobileno="
					+ encodeParam(this.sRetMob) + "&birthdate=" + encodeParam(this.sRetBD)
					+ "&shopowner=" + encodeParam(this.sRetSO) + "&routecode=" + 
					myApplication.gSelectedRouteCodeForAddRetailer + "&fssaino=" + encodeParam(this.sRetFssaiNo) +"&gstno=" +
					encodeParam(this.sRetGSTNo) +"&panno="+encodeParam(this.sRetPanNo)+"&aadharno="+encodeParam(this.sRetAadharNo)+"&focussed=" + 
					this.sFocussedRet + "&Visit=" + this.sVisit + "&Order=" + this.sOrder;

			// No retailer code is sent for a new retailer: the query has no retailercode parameter
			// and the last argument is empty.
			myApplication.SaveThroughWeb(myApplication.sUrl, sURL, "AddRetailer", false, "");
		}
	}

	/**
	 * Writes day-month-year without zero padding, so day 7 and month 3 give '7-3-' followed by the
	 * year. Callers pass a month counted from 1.
	 */
	public void SetDateToTextView(int year, int month, int day) {
		DBLabel.setText("" + day + "-" + month + "-" + year);
	}

	private void setListAdapter(ArrayAdapter<String> adp) {

	}

	/**
	 * Form-encodes a value as UTF-8, so 'A & B' becomes 'A+%26+B'. Every Java platform must
	 * support UTF-8, so the fallback to the raw value is not expected to run.
	 */
	private String encodeParam(String sValue) {
		try {
			return URLEncoder.encode(sValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return sValue;
		}
	}

	/**
	 * Opens the platform date picker on the stored birth date when there is one and on today
	 * otherwise, then passes the chosen date back to the hosting RetailerEntry.
	 */
	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment
	implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			RetailerEntry act = (RetailerEntry) getActivity();
			String dateFromText = act.dateFromText;
			Log.i("Date ",""+dateFromText);
			if(!dateFromText.equalsIgnoreCase("")){
				MaproGlobal myApplication = (MaproGlobal) act.getApplicationContext();
				int day, month, year;
				String[] dateArr = null;

				// Splits on the first separator present, checked in the order '/', '-', ' ', and
				// treats the parts as day, month and year. A value starting '12-5-' gives day 12
				// and month 5.
				if (dateFromText.indexOf("/") > 0) {
					dateArr = myApplication.split(dateFromText,"/");
				} else if (dateFromText.indexOf("-") > 0) {
					dateArr = myApplication.split(dateFromText,"-");
				} else if (dateFromText.indexOf(" ") > 0) {
					dateArr = myApplication.split(dateFromText," ");
				}
				String mynewdate = dateArr[0]+"/"+dateArr[1]+"/"+dateArr[2];
				Log.i("Test Date : " ," " + mynewdate);

				String sDay = dateArr[0];
				String sMonth = dateArr[1];
				String sYear = dateArr[2];

				day = Integer.parseInt(sDay);
				month = Integer.parseInt(sMonth);
				year = Integer.parseInt(sYear);

				// DatePickerDialog counts months from 0, so month 5 is passed as 4.
				return new DatePickerDialog(act, this, year,
						(month - 1), day);

			}else{
				// Use the current date as the default date in the picker
				final Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				// Calendar.MONTH is already 0-based, so it is passed as it is.
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);

				// Create a new instance of DatePickerDialog and return it
				return new DatePickerDialog(act, this, year, month, day);
			}
		}

		/**
		 * The picker's 0-based month is raised by 1 before display, so index 2 shows as 3.
		 * dateFromText is not changed here, so reopening the picker starts from the loaded date
		 * again.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Show the date chosen by the user
			((RetailerEntry) getActivity()).SetDateToTextView(year, month + 1, day);
		}

	}
}
