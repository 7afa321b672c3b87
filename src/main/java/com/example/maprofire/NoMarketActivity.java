/*
 * Lets a field user record a day without market work by picking a reason from a spinner,
 * optionally with a from/to date range and a description. The save button matches the selected
 * item's text, runs that reason's checks, asks for confirmation, and then calls onLeave, Holiday,
 * Meeting or OtherWork. Each of these builds a request URL from the shared MaproGlobal application
 * state and sends it synchronously. The URL is then appended to a flushed table on success or a
 * store table on failure. The two date fragments call back into SetDateToTextViewS and
 * SetDateToTextViewE, which keep the labels in the dd-MM-yyyy text that isDateAfter later parses.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.field.connekt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Hosts two static DialogFragment pickers that cast getActivity() to this class, so they must only
 * be shown from this activity.
 */
public class NoMarketActivity extends FragmentActivity {
	
	/**
	 * Reason picker, filled from the nomactarr array resource; its item text decides which save
	 * branch runs.
	 */
	Spinner spreason;
	/**
	 * Last reason text read in the save handler, compared after trim and without regard to case.
	 */
	String sSelReason = "";
	String sStartdate = "";
	String sEnddate = "";
	ImageView CalendarImageS,CalendarImageE;
	TextView TVFromDate,TVToDate,TVFD,TVTD;
	EditText otherWork_Description;
	/**
	 * Seed for both date pickers: when empty they open on the current date, otherwise they parse
	 * it as day, month and year.
	 */
	String dateFromText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nomarketactivity);
		
		// Records this screen in the application-wide activity log before the views are set up.
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		appState.updateActivityLog("NoMarketActivity");
		
		// Today's date; Calendar.MONTH is zero-based, so one is added before each setter call,
		// because the setters expect a month from 1 to 12.
		final Calendar cal = Calendar.getInstance();
		final int year = cal.get(Calendar.YEAR);
		final int  month = cal.get(Calendar.MONTH);
		final int day = cal.get(Calendar.DAY_OF_MONTH);
		
		otherWork_Description = (EditText) findViewById(R.id.otherWrk_Description);
		
		TVFD     = (TextView) findViewById(R.id.lblSD);
		TVFromDate  = (TextView) findViewById(R.id.datePickerlblS);
		// Today always equals today, so the backdating check in SetDateToTextViewS passes and the
		// From label starts filled.
		SetDateToTextViewS(year, month+1, day);
		
		TVTD     = (TextView) findViewById(R.id.lblTD);
		TVToDate = (TextView) findViewById(R.id.datePickerlblE);
		// The To label also starts at today, so if the user picks nothing the range is a single
		// day and isDateAfter accepts it as equal.
		SetDateToTextViewE(year, month+1, day);
		
		CalendarImageS = (ImageView) findViewById(R.id.calenderImageS);
		CalendarImageS.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Both pickers share the same tag, and each click creates a new fragment instance.
				DialogFragment newFragmentS = new SelectDateFragmentS();
				newFragmentS.show(getSupportFragmentManager(),"DatePicker");
			}
		 });
		
		CalendarImageE = (ImageView) findViewById(R.id.calenderImageE);
		CalendarImageE.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				DialogFragment newFragmentE = new SelectDateFragmentE();
				newFragmentE.show(getSupportFragmentManager(),"DatePicker");
			}
		});
		
		// The closed spinner uses spinner_item, while the open list uses the platform dropdown
		// layout set below.
		spreason = (Spinner) findViewById(R.id.spinner);
		// Application of the Array to the Spinner
		ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(this,
				R.array.nomactarr, R.layout.spinner_item);
				    
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spreason.setAdapter(spinnerArrayAdapter);
		spreason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Visibility is chosen by position, while the save handler goes by text, so
				// reordering the array resource changes which reason shows the date fields.
				switch(position)
				{
				// Position 0 shows the date range and the description; it is the only layout in
				// which the From and To labels can be changed.
				case 0:
					  TVFromDate.setVisibility(View.VISIBLE);
					  TVFD.setVisibility(View.VISIBLE);
					  TVToDate.setVisibility(View.VISIBLE);
					  TVTD.setVisibility(View.VISIBLE);
					  CalendarImageS.setVisibility(View.VISIBLE);
					  CalendarImageE.setVisibility(View.VISIBLE);
					  otherWork_Description.setVisibility(View.VISIBLE);
					  
					break;
				// Positions 1 and 2 hide every date view and the description; hidden labels keep
				// whatever text they already hold.
				case 1:
					  TVFromDate.setVisibility(View.GONE);
					  TVToDate.setVisibility(View.GONE);
					  CalendarImageS.setVisibility(View.GONE);
					  CalendarImageE.setVisibility(View.GONE);
					  TVFD.setVisibility(View.GONE);
					  TVTD.setVisibility(View.GONE);
					  otherWork_Description.setVisibility(View.GONE);
					break;
				case 2:
					  TVFromDate.setVisibility(View.GONE);
					  TVToDate.setVisibility(View.GONE);
					  CalendarImageS.setVisibility(View.GONE);
					  CalendarImageE.setVisibility(View.GONE);
					  TVFD.setVisibility(View.GONE);
					  TVTD.setVisibility(View.GONE);
					  otherWork_Description.setVisibility(View.GONE);
					break;
				// Position 3 keeps only the description, which OtherWork sends as its reason
				// parameter.
				case 3:
					  TVFromDate.setVisibility(View.GONE);
					  TVToDate.setVisibility(View.GONE);
					  CalendarImageS.setVisibility(View.GONE);
					  CalendarImageE.setVisibility(View.GONE);
					  TVFD.setVisibility(View.GONE);
					  TVTD.setVisibility(View.GONE);
					  otherWork_Description.setVisibility(View.VISIBLE);
					  
					  // Puts the cursor in the description so it can be typed at once.
					  otherWork_Description.requestFocus();
					break;
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
	   final Button btsave = (Button) this.findViewById(R.id.btsave);
	   btsave.setOnClickListener(new View.OnClickListener()
	   {          
		        public void onClick(View v) 
		        {

		        	MaproGlobal appState = (MaproGlobal)getApplicationContext();
		            // getSelectedItem() is read on every click, so the latest spinner choice
		            // always applies.
		            sSelReason = spreason.getSelectedItem().toString();
		            
		            // Leave is refused when retailer records exist, then needs the To date on or
		            // after the From date, and only then asks for confirmation.
		            if (sSelReason.trim().equalsIgnoreCase("Leave")) 
		            {
		            	if(OrdersGivenForSelectedRoute())
		            	{
		            		AlertDialog alertDialog = new AlertDialog.Builder(NoMarketActivity.this).create();
		            		alertDialog.setTitle("Orders are present in the system. You can not avail this option.");
		            		alertDialog.setButton("OK", new
		            		DialogInterface.OnClickListener() 
		            		{
		            			public void onClick(DialogInterface dialog, int which) 
		            			{
		            			}
		            		  });
		            		alertDialog.show();
		            	}
		            	else
		            	{
		            		
		            		// isDateAfter returns false both on a parse failure and on a To date
		            		// before the From date, so both cases show this message.
		            		if(!isDateAfter(TVFromDate.getText().toString(),TVToDate.getText().toString()))
		 					{
		            			AlertDialog builder = new AlertDialog.Builder(NoMarketActivity.this).create();
		            	        builder.setMessage("To Date must be greater or equal to the From date.");
		            			builder.setButton("OK", new 
		            			DialogInterface.OnClickListener() 
		            			{
		            				public void onClick(DialogInterface dialog, int which) 
		            				{
		            			
		            				}
		            			});
		            	        builder.show();
		 					}
		            		else
		            		{	            		
			            		// Nothing is sent unless the user taps Yes; No only closes the
			            		// dialog.
			            		new AlertDialog.Builder(NoMarketActivity.this)
			            		.setTitle("Are you on leave?")
			            		.setNegativeButton("No", null)
			            		.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
			            		{
									public void onClick(DialogInterface dialog, int which) 
									{
										onLeave();			
									}
			            		})
			            		.create()
			            		.show();
		            		}
		            	}
		            }
		            else if (sSelReason.trim().equalsIgnoreCase("Holiday")) 
		            {
		            	// Holiday uses the same retailer check as Leave but no date check, since
		            	// its URL carries no dates.
		            	if(OrdersGivenForSelectedRoute())
		            	{
		            		// show alert box to inform user orders are present
		            		AlertDialog alertDialog = new AlertDialog.Builder(NoMarketActivity.this).create();
		            		alertDialog.setTitle("Orders are present in the system. You can not avail this option.");
		            		alertDialog.setButton("OK", new
		            		DialogInterface.OnClickListener() 
		            		{
		            			public void onClick(DialogInterface dialog, int which) 
		            			{
		            			}
		            		  });
		            		alertDialog.show();
		            	}
		            	else
		            	{
			            	new AlertDialog.Builder(NoMarketActivity.this)
							.setTitle("Is it a Holiday?")
							.setNegativeButton("No", null)
							.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									Holiday();			
								}
		            		})
		            		.create()
		            		.show();
		            	}
		            }
		            else if (sSelReason.trim().equalsIgnoreCase("Meeting")) 
		            {
		            	// Meeting and Other Work skip the retailer check and go straight to
		            	// confirmation.
		            	new AlertDialog.Builder(NoMarketActivity.this)
						.setTitle("In a Meeting?")
						.setNegativeButton("No", null)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								Meeting();			
							}
	            		})
	            		.create()
	            		.show();
		            }
		            else if (sSelReason.trim().equalsIgnoreCase("Other Work")) 
		            {		            
		            	
		            	// Other Work sends whatever the description holds, including empty text.
		            	new AlertDialog.Builder(NoMarketActivity.this)
						.setTitle("Do You have other work?")
						.setNegativeButton("No", null)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								OtherWork();			
							}
	            		})
	            		.create()
	            		.show();
		            	
		            }	
		      
		        }
		    });
		
	}
	
	/**
	 * Returns false when both retailer table strings are blank after trim. Otherwise bFound starts
	 * true and can only be cleared by the array checks below. As a side effect, the parsed arrays
	 * are stored on appState.
	 */
	public boolean OrdersGivenForSelectedRoute()
	{
		boolean bFound=true;
		MaproGlobal appState = (MaproGlobal)getApplicationContext();
		
		// Each table is read from the general table store as a single string and later turned into
		// an array with ArrayFromString.
		String sOrderRetailer = appState.GetContentsGenTable("OrderedRetailerTBL");
		String sNoOrderRetailer = appState.GetContentsGenTable("NoOrderRetailerTBL");
		
		// if both retailer without orders and with orders are not present, simply return false
		
		if(    (sOrderRetailer.trim().equals("") || sOrderRetailer.trim().equals(null))
				&& (sNoOrderRetailer.trim().equals("") || sNoOrderRetailer.trim().equals(null)) )
			return false;
		
		// Because of the else-if, the not-ordered table is parsed only when the ordered table is
		// blank, so the ordered table takes precedence.
		if(! (sOrderRetailer.trim().equals("") || sOrderRetailer.trim().equals(null)) )
		{
			appState.arrORetailerInfo = appState.ArrayFromString(sOrderRetailer);
		    
			if( (appState.arrORetailerInfo == null)  && (appState.arrORetailerInfo.length <= 0) )
			{
				bFound = false;
		    }
		}
		else if(! (sNoOrderRetailer.trim().equals("") || sNoOrderRetailer.trim().equals(null)) )
		{
			appState.arrNORetailerInfo = appState.ArrayFromString(sNoOrderRetailer);
			if( (appState.arrNORetailerInfo == null)  && (appState.arrNORetailerInfo.length <= 0) )
			{
				bFound = false;
		    }
		}
		
		return bFound;
	}
	
	/**
	 * Sends the leave range and description. Holiday, Meeting and OtherWork share the same
	 * sequence: build the URL, mark OTHERWORK, send, and log the URL under a flushed key on
	 * success or a store key on failure. Each then shows a non-cancelable dialog that returns to
	 * the menu.
	 */
	public void onLeave() 
	{
		
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		// Sending data to server
		
		String sFormDate = TVFromDate.getText().toString();
		// Both labels are sent as shown, in the dd-MM-yyyy form the setters write.
		String sToDate = TVToDate.getText().toString();
		String sDescription = otherWork_Description.getText().toString();
		
		String sResp="";
		String sURL="";
		// The user id and password are read from appState when the URL is built, so they must
		// already be set before this screen saves.
		sURL = appState.OnLeaveURL + "&uid=" + appState.sUserId
				+ "&pwd=" + appState.sPwd 
				+ "&fromdate=" + sFormDate 
				+ "&todate=" + sToDate 
				+ "&reason=" + sDescription 
				+ "&transtype=" + "OnLeave";
		
		// Update online in-time table with OnLeave
		appState.InitTableWithThis("OTHERWORK", "Leave");
		
		// OTHERWORK was set before this call, so it holds Leave whether or not the server saves
		// the request. The call blocks until a response arrives or the request times out.
		sResp = appState.GetURLOutputLessTimeOut(sURL);
		
		// Success needs "Saved" and no "not" in any letter case: "Saved" succeeds, while "Not
		// Saved" fails because its lower-case form contains "not".
		if(sResp.contains("Saved") && !sResp.toLowerCase().contains("not"))
		{
			String sFlushedURLcontents = appState.GetContentsGenTable(appState.FLUSHEDLEAVEURL);
			// The table holds URLs, each ending in "~". If the stored text contains "&transtype="
			// past index 0, the new URL is appended; otherwise, for example when the text is
			// empty, the table is replaced with just this URL.
			if(sFlushedURLcontents.indexOf("&transtype=") > 0)
			{
				sFlushedURLcontents = sFlushedURLcontents + sURL + "~";
				appState.InitTableWithThis(appState.FLUSHEDLEAVEURL, sFlushedURLcontents);
			}
			else
			{
				sFlushedURLcontents = sURL + "~";
				appState.InitTableWithThis(appState.FLUSHEDLEAVEURL, sFlushedURLcontents);
			}
			
			
			showDialogSuccess(); // success message when server responds saved
		}
		else
		{	
			// Failed requests go to the store table, the data buffer named in the failure message,
			// in the same "~"-terminated form.
			String sStoreURLcontents = appState.GetContentsGenTable(appState.STORELEAVEURL);
			if(sStoreURLcontents.indexOf("&transtype=") > 0)
			{
				sStoreURLcontents = sStoreURLcontents + sURL + "~";
				appState.InitTableWithThis(appState.STORELEAVEURL, sStoreURLcontents);
			}
			else
			{
				sStoreURLcontents = sURL + "~";
				appState.InitTableWithThis(appState.STORELEAVEURL, sStoreURLcontents);
			}
			
			showDialogFail(); // failure message when server does not respond saved
		}
	}

	/**
	 * Same send-and-log sequence as onLeave, but with only user id, password and transtype, logged
	 * under the holiday flushed and store keys.
	 */
	public void Holiday() 
	{
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		
		// Sending data to server
		
		String sResp="";
		String sURL="";
		// No dates or description are sent, so the range fields play no part here.
		sURL = appState.HolidayURL + "&uid=" + appState.sUserId 
				+ "&pwd=" + appState.sPwd 
				+ "&transtype=" + "Holiday";
		
		// Update online in-time table with Holiday
		appState.InitTableWithThis("OTHERWORK", "Holiday");
		
		sResp = appState.GetURLOutputLessTimeOut(sURL);
		
		if(sResp.contains("Saved") && !sResp.toLowerCase().contains("not"))
		{
			String sFlushedURLcontents = appState.GetContentsGenTable(appState.FLUSHEDHOLIDAYURL);
			if(sFlushedURLcontents.indexOf("&transtype=") > 0)
			{
				sFlushedURLcontents = sFlushedURLcontents + sURL + "~";
				appState.InitTableWithThis(appState.FLUSHEDHOLIDAYURL, sFlushedURLcontents);
			}
			else
			{
				sFlushedURLcontents = sURL + "~";
				appState.InitTableWithThis(appState.FLUSHEDHOLIDAYURL, sFlushedURLcontents);
			}
			
			showDialogSuccess();
		}
		else
		{
			// Request not saved on the server, keep the url in the data buffer
			String sStoreURLcontents = appState.GetContentsGenTable(appState.STOREHOLIDAYURL);
			if(sStoreURLcontents.indexOf("&transtype=") > 0)
			{
				sStoreURLcontents = sStoreURLcontents + sURL + "~";
				appState.InitTableWithThis(appState.STOREHOLIDAYURL, sStoreURLcontents);
			}
			else
			{
				sStoreURLcontents = sURL + "~";
				appState.InitTableWithThis(appState.STOREHOLIDAYURL, sStoreURLcontents);
			}
			
			showDialogFail();
		}
	}

	/**
	 * Same sequence as Holiday, using the meeting URL, the Meeting OTHERWORK value and the meeting
	 * keys.
	 */
	public void Meeting() 
	{
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		
		// Sending data to server
		
		String sResp="";
		String sURL="";
		sURL = appState.MeetingURL + "&uid=" + appState.sUserId 
				+ "&pwd=" + appState.sPwd 
				+ "&transtype=" + "Meeting";
		
		// Update online in-time table with Meeting
        appState.InitTableWithThis("OTHERWORK", "Meeting");
        
		sResp = appState.GetURLOutputLessTimeOut(sURL);
		
		if(sResp.contains("Saved") && !sResp.toLowerCase().contains("not"))
		{
			String sFlushedURLcontents = appState.GetContentsGenTable(appState.FLUSHEDMEETINGURL);
			if(sFlushedURLcontents.indexOf("&transtype=") > 0)
			{
				sFlushedURLcontents = sFlushedURLcontents + sURL + "~";
				appState.InitTableWithThis(appState.FLUSHEDMEETINGURL, sFlushedURLcontents);
			}
			else
			{
				sFlushedURLcontents = sURL + "~";
				appState.InitTableWithThis(appState.FLUSHEDMEETINGURL, sFlushedURLcontents);
			}
			
			showDialogSuccess();
		}
		else
		{
			// Request not saved on the server, keep the url in the data buffer
			String sStoreURLcontents = appState.GetContentsGenTable(appState.STOREMEETINGURL);
			if(sStoreURLcontents.indexOf("&transtype=") > 0)
			{
				sStoreURLcontents = sStoreURLcontents + sURL + "~";
				appState.InitTableWithThis(appState.STOREMEETINGURL, sStoreURLcontents);
			}
			else
			{
				sStoreURLcontents = sURL + "~";
				appState.InitTableWithThis(appState.STOREMEETINGURL, sStoreURLcontents);
			}
			
			showDialogFail();
		}
	}

	/**
	 * Same sequence as the others; the description is read first and sent as reason, even when it
	 * is empty.
	 */
	public void OtherWork() 
	{
		String sDescription = otherWork_Description.getText().toString();
		
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		
		// Sending data to server
		
		String sResp="";
		String sURL="";
		// Unlike onLeave, reason comes after transtype, and no date parameters are added.
		sURL = appState.OtherWorkURL + "&uid=" + appState.sUserId 
				+ "&pwd=" + appState.sPwd 
				+ "&transtype=" + "OtherWork"
				+ "&reason=" + sDescription;
				
		// Update online in-time table with OtherWork
		appState.InitTableWithThis("OTHERWORK", "OtherWork");
		
		sResp = appState.GetURLOutputLessTimeOut(sURL);
		
		if(sResp.contains("Saved") && !sResp.toLowerCase().contains("not"))
		{
			String sFlushedURLcontents = appState.GetContentsGenTable(appState.FLUSHEDOTHERWORKURL);
			if(sFlushedURLcontents.indexOf("&transtype=") > 0)
			{
				sFlushedURLcontents = sFlushedURLcontents + sURL + "~";
				appState.InitTableWithThis(appState.FLUSHEDOTHERWORKURL, sFlushedURLcontents);
			}
			else
			{
				sFlushedURLcontents = sURL + "~";
				appState.InitTableWithThis(appState.FLUSHEDOTHERWORKURL, sFlushedURLcontents);
			}
			
			showDialogSuccess();
		}
		else
		{ 
			// Request not saved on the server, keep the url in the data buffer
			String sStoreURLcontents = appState.GetContentsGenTable(appState.STOREOTHERWORKURL);
			if(sStoreURLcontents.indexOf("&transtype=") > 0)
			{
				sStoreURLcontents = sStoreURLcontents + sURL + "~";
				appState.InitTableWithThis(appState.STOREOTHERWORKURL, sStoreURLcontents);
			}
			else
			{
				sStoreURLcontents = sURL + "~";
				appState.InitTableWithThis(appState.STOREOTHERWORKURL, sStoreURLcontents);
			}
			
			showDialogFail();
		}
	}
	
	//show success response message alert dialog box
	public void showDialogSuccess() 
	{
        // The dialog cannot be cancelled, so the only way out is OK, which opens the menu activity
        // by its intent action and finishes this one.
        AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setMessage("Your request saved successfully");
        builder.setButton("OK", new 
		DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				
				startActivity(new Intent("com.example.mapro.MenuListAdv"));
				finish();
			}
		  });
        builder.setCancelable(false);
        builder.show();
	}
	
	//show failure response message alert dialog box
	public void showDialogFail() 
	{
        // Shown when the reply lacks a plain "Saved"; by then the request URL is already in the
        // store table.
        AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setMessage("Your request stored locally. Please check data buffer");
        builder.setButton("OK", new 
		DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				
				startActivity(new Intent("com.example.mapro.MenuListAdv"));
				finish();
			}
		  });
        builder.setCancelable(false);
        builder.show();
	}
	
	public void showDialogNetworkConn() 
	{
        // Unlike the other two dialogs, OK here only dismisses the dialog and the screen stays
        // open.
        AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setMessage("Internet connection not available, please try again later");
        builder.setButton("OK", new 
		DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		  });
        builder.setCancelable(false);
        builder.show();
	}
		
	@Override
	public void onBackPressed()
	{		
		// Back does not just pop this activity; it opens the menu by intent action and then
		// finishes, the same as the OK buttons.
		DoThisOnBackButtonClick();
	}
	
	
	public void DoThisOnBackButtonClick()
	{		
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
	}
	
///////////////////////////////////////////////////////
	
	@SuppressLint("ValidFragment")
	public static class SelectDateFragmentS extends DialogFragment implements DatePickerDialog.OnDateSetListener 
	{
		
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{ 	
			// Reads the host activity's field, so the cast fails if the fragment is shown from
			// another activity.
			NoMarketActivity act = (NoMarketActivity) getActivity();
			String dateFromText = act.dateFromText;
			Log.i("Date ", ""+dateFromText);
			if(!dateFromText.equalsIgnoreCase("")) 
			{
			    // Use the stored date as the default date in the picker
				MaproGlobal appState = (MaproGlobal)act.getApplicationContext();
				String[] arrayDate = null;
				// The first separator found wins, checked as slash, then dash, then space; because
				// the test is indexOf > 0, a separator at index 0 is ignored.
				if(dateFromText.indexOf("/")>0)
					arrayDate = appState.split(dateFromText, "/");
				else if(dateFromText.indexOf("-")>0)
					arrayDate = appState.split(dateFromText, "-");
				else if(dateFromText.indexOf(" ")>0)
					arrayDate = appState.split(dateFromText, " ");
				
				String dateChois = arrayDate[0] +"/"+arrayDate[1]+"/"+arrayDate[2];
				Log.i("Test Date : ", " " + dateChois);
				// The parts are read as day, month and year in that order; a month of 3 becomes 2
				// for DatePickerDialog, which counts months from 0.
				String sDay = arrayDate[0];
				String sMnt = arrayDate[1];
				String sYear = arrayDate[2];
				
				int iDay = Integer.parseInt(sDay);
				int iMnt = Integer.parseInt(sMnt);
				int iYr = Integer.parseInt(sYear);
				// Create a new instance of DatePickerDialog and return it
				
				return new DatePickerDialog(act,this,iYr,iMnt-1,iDay);
			} 
			else  
			{
				// Use the current date as the default date in the picker
				final Calendar c = Calendar.getInstance();
				int iYear = c.get(Calendar.YEAR);
				int iMonth = c.get(Calendar.MONTH);
				int iDay = c.get(Calendar.DAY_OF_MONTH);
				// Create a new instance of DatePickerDialog and return it
				return new DatePickerDialog(act,this,iYear,iMonth,iDay);
			}
		
		} // End onCreateDialog
		
		/**
		 * The picker reports a zero-based month, so one is added before the setter validates and
		 * formats the date.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
	        ((NoMarketActivity) getActivity()).SetDateToTextViewS(year,month+1,day);
		}
	}
	
///////////////////////////////////////
	
	@SuppressLint("LongLogTag")
	public void SetDateToTextViewS(int year, int month, int day)
	{
		
		 // Day and month are padded to two digits, so day 5 gives "05" and month 11 stays "11",
		 // producing dd-MM-yyyy text.
		 String sdDay =  (day<=9) ? "0"+String.valueOf(day) : String.valueOf(day);
		 String sMonth = (month<=9) ? "0"+ String.valueOf(month) : String.valueOf(month);
		 String currDate = sdDay + "-" +sMonth+ "-" + year;
         
		 // Any parse exception is swallowed, so the From label keeps its previous text with no
		 // message.
		 try 
         {
			 @SuppressLint("SimpleDateFormat") 
			 SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			 Date date1 = df.parse(currDate);
			
			 Calendar calendar = Calendar.getInstance();
			 int sydate = calendar.get(Calendar.YEAR);
			 int smdate = calendar.get(Calendar.MONTH);
			 int sdate = calendar.get(Calendar.DAY_OF_MONTH);
			 // Today's string is built without padding; SimpleDateFormat still parses one-digit
			 // day and month fields here because dashes separate them. Both parsed dates fall at
			 // midnight, so only the calendar day is compared.
			 String todaysDt = sdate + "-" + (smdate+1) + "-" + sydate;
			 Date date2 = df.parse(todaysDt);
			
		     // Today or later is accepted; an earlier date leaves the From label unchanged and
		     // shows the alert below.
		     if(date1.after(date2) || date1.equals(date2))
		     {
		    	 Log.i("Date greater than todays date", "");
		    	 TVFromDate.setText(currDate);
		     }
		     else
		     {
		          AlertDialog alertDialog = new AlertDialog.Builder(NoMarketActivity.this).create();
		          alertDialog.setTitle("Backdated entries not allowed.");
		          alertDialog.setButton("OK", new
		          DialogInterface.OnClickListener() 
		          {
		            	public void onClick(DialogInterface dialog, int which) 
		            	{ 
		            		
		            	}
		           });
		          alertDialog.show();
		     }

         } 
		 catch (Exception e) 
		 {
		 }
        
	}
	
	/**
	 * Unlike the From setter, this one accepts any date, including past ones; the order against
	 * From is checked only at save time, by isDateAfter.
	 */
	public void SetDateToTextViewE(int year, int month, int day)
	{ 
		try
		{
			 String sdDay =  (day<=9) ? "0"+String.valueOf(day) : String.valueOf(day);
			 String sMonth = (month<=9) ? "0"+ String.valueOf(month) : String.valueOf(month);
			 String currDate = sdDay + "-" +sMonth+ "-" + year;
	        
			 
	    	 // Called once from onCreate with today's date and afterwards only from
	    	 // SelectDateFragmentE.
	    	 TVToDate.setText(currDate);
	    
	    	
		}
		catch(Exception e)
		{
			
		}
    
		
	}
	
	@SuppressLint("ValidFragment")
	public static class SelectDateFragmentE extends DialogFragment implements DatePickerDialog.OnDateSetListener 
	{
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
			// Uses the same seeding logic as SelectDateFragmentS, and also reads dateFromText
			// rather than the To label.
			NoMarketActivity act = (NoMarketActivity) getActivity();
			String dateFromText = act.dateFromText;
			Log.i("Date ", ""+dateFromText);
			if(!dateFromText.equalsIgnoreCase("")) 
			{
			    // Use the stored date as the default date in the picker
				MaproGlobal appState = (MaproGlobal)act.getApplicationContext();
				String[] arrayDate = null;
				if(dateFromText.indexOf("/")>0)
					arrayDate = appState.split(dateFromText, "/");
				else if(dateFromText.indexOf("-")>0)
					arrayDate = appState.split(dateFromText, "-");
				else if(dateFromText.indexOf(" ")>0)
					arrayDate = appState.split(dateFromText, " ");
				
				String dateChois = arrayDate[0] +"/"+arrayDate[1]+"/"+arrayDate[2];
				Log.i("Test Date : ", " " + dateChois);
				String sDay = arrayDate[0];
				String sMnt = arrayDate[1];
				String sYear = arrayDate[2];
				
				int iDay = Integer.parseInt(sDay);
				int iMnt = Integer.parseInt(sMnt);
				int iYr = Integer.parseInt(sYear);
				// Create a new instance of DatePickerDialog and return it
				
				return new DatePickerDialog(act,this,iYr,iMnt-1,iDay);
			} 
			else  
			{
				// Use the current date as the default date in the picker
				final Calendar c = Calendar.getInstance();
				int iYear = c.get(Calendar.YEAR);
				int iMonth = c.get(Calendar.MONTH);
				int iDay = c.get(Calendar.DAY_OF_MONTH);
				// Create a new instance of DatePickerDialog and return it
				return new DatePickerDialog(act,this,iYear,iMonth,iDay);
			}
		}

		/**
		 * Adds one to the zero-based month before handing the date to SetDateToTextViewE.
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			((NoMarketActivity) getActivity()).SetDateToTextViewE(year,monthOfYear+1,dayOfMonth);
		}
	}
	
	
	//////////////////////////////////
	/// check Date from and Date TO and return if DTO >= DFrm

	public static boolean isDateAfter(String startDate,String endDate)
	{
	    try
	    {
	        // Both strings must follow the dd-MM-yyyy form that the two setters write. The method
	        // returns true when the end date equals or follows the start date, so equal labels
	        // pass.
	        String myFormatString = "dd-MM-yyyy";
	        SimpleDateFormat df = new SimpleDateFormat(myFormatString);
	        Date date1 = df.parse(endDate);
	        Date startingDate = df.parse(startDate);

	        if (date1.after(startingDate) || date1.equals(startingDate))
	            return true;
	        else
	            return false;
	    } 
	    catch (Exception e)
	    {
	    	// Any parse failure counts as false, which blocks the Leave save path with the
	    	// date-order message.
	    	return false;
	    }

	}

}
