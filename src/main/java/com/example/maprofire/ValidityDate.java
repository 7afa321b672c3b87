/*
 * Lets the user view and set one validity date for all order lines held in the shared order vector
 * of the application. On creation the form shows the date from field 22 of the first '#'-separated
 * order line that has one, or, when the vector is empty, an alert asking for an order first. The
 * calendar icon opens a date picker fragment whose choice is written into the text view as
 * day-month-year. Saving copies that text into field 22 of every '#'-containing line, and every
 * exit path returns to the order option list.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The inner fragment below is a static class recreated through its no-argument constructor; the
 * ValidFragment lint check is suppressed here.
 */
@SuppressLint("ValidFragment")
public class ValidityDate extends FragmentActivity {

	/**
	 * Text view showing the chosen date; each method looks it up again before using it.
	 */
	TextView		date;
	/**
	 * Date string the picker starts from; while it holds no "20" the picker opens on today's date.
	 */
	String        dateFromText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validitydate);
		
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		appState.updateActivityLog("ValidityDate");
		Log.i("Validity Date ", " Validity Date Form Displayed ");
		
		// Runs before the calendar listener is attached, so any stored date is already on screen
		// when the user first taps the icon.
		ShowValDateForm();
		
		ImageView imgCalendar = (ImageView) findViewById(R.id.calimage);
		imgCalendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("Date ", "" + dateFromText);
				// A new fragment is made on each tap; it reads its starting date from this
				// activity when its dialog is built.
				DialogFragment newFragment = new SelectDateFragment();
				newFragment.show(getSupportFragmentManager(), "DatePicker");
			}
	    });		 
	}

	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Casts the host activity, so this fragment only works when shown by a ValidityDate
			// screen.
			String dateFromText = ((ValidityDate) getActivity()).dateFromText;
			// Use the stored date if present, otherwise the current date
			Log.i("Date ", "" + dateFromText);
			// Text containing "20" is taken as a full date, e.g. "05/11/2023" splits on "/" into
			// day 5, month 11, year 2023; the first of "/", "-" or space found after position 0
			// picks the separator.
			if (dateFromText.contains("20")){
				String[] dateParts = null;
				MaproGlobal appState = ((MaproGlobal) getActivity().getApplicationContext());
				if (dateFromText.indexOf("/") > 0){
					dateParts = appState.split(dateFromText, "/");	
				}
				else if (dateFromText.indexOf("-") > 0){
					dateParts = appState.split(dateFromText, "-");	
				}
				else if (dateFromText.indexOf(" ") > 0){
					dateParts = appState.split(dateFromText, " ");	
				}

				String sDate  = dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2]; 
				Log.i("Test Date : ", " " + sDate);
				
				String day_s = dateParts[0];
				String month_s = dateParts[1];
				String year_s = dateParts[2];
	
				// Create a new instance of DatePickerDialog and return it
				int d    = Integer.parseInt(day_s);
				int m    = Integer.parseInt(month_s);
				int y    = Integer.parseInt(year_s);
				// DatePickerDialog takes a zero-based month, so month 11 is passed as 10.
				return new DatePickerDialog (getActivity(), this, y, m-1, d);
				
			}
			else{
				final Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				// Calendar.MONTH is already zero-based, so it is passed unchanged.
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				return new DatePickerDialog (getActivity(), this, year, month, day);
			}	
		}

		/**
		 * The picker reports a zero-based month; adding one turns index 0 into 1 for January
		 * before the text is built.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			((ValidityDate) getActivity()).SetDateToTextView(year, month+1, day);
		}
	}

	public void SetDateToTextView(int year, int month, int day){
		String str_date; 
		
		date = (TextView) this.findViewById(R.id.textView2);
		// No zero padding is added, so 5 March 2024 shows as "5-3-2024".
		str_date = day + "-" + month + "-" + year;
		date.setText(str_date);
		
	}
	public void ShowValDateForm(){
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		// These flags are read by run() below to decide which message or screen follows.
		appState.sCalledFrom = "ValidityDate";
		appState.sAct        = "ValidityDate";
		
		if(appState.vctOrderVector.size() > 0) {
			String sLine = "";
			String str_date = "";
			boolean bFound  = false;
            
			int    count = appState.vctOrderVector.size();

			String vStr[];
			for(int i = 0; i < count; i++){
				sLine = appState.vctOrderVector.elementAt(i);
				// Only lines containing '#' are treated as order records; all others are skipped.
				if(sLine.indexOf("#") >= 0){
					vStr = appState.split(sLine, "#");
					
					try{
						// Index 22 holds the validity date; a line with fewer fields throws here
						// and is treated as having no date.
						str_date = vStr[22];
						if (!str_date.trim().equals(""))									//  If a validity date is present.
							bFound = true;
					}
					catch(Exception e){
						str_date = "";
					}	

					// Stops at the first non-blank date; if none is found, str_date keeps the
					// value from the last record examined.
					if(bFound == true)
						break;
				}	
			}	
			
			if (!str_date.equals("")){
			
				date = (TextView) this.findViewById(R.id.textView2);
				// The shared helper reformats the stored date before it is displayed.
				str_date = appState.SetDateToTextView(str_date);
				date.setText(str_date);
			}			

		}	
		else{
			AlertDialog alertDialog = new AlertDialog.Builder(ValidityDate.this).create();
			alertDialog.setTitle("Place the order first...");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int which) { 
   				// Confirming the alert leaves for the order option list and closes this screen.
   				startActivity(new Intent("com.example.mapro.OrderOptionList"));
		  	 	finish();
 			   } });
			alertDialog.show();
		}	
	}
	
	@Override	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.validitydate_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){  
	        case R.id.valDateback:  
	        	 DoThisOnBackButtonClick();
	             return true;  
	        case R.id.valDatesave:   
	        	 SaveValidityDateInOrderVector();
	        	 return true; 
	        default:  
	            return super.onOptionsItemSelected(item);  
        }  
	}	
	
	/**
	 * Shared by the back menu item and the hardware back key, so both leave the same way.
	 */
	public void DoThisOnBackButtonClick() {
		startActivity(new Intent("com.example.mapro.OrderOptionList"));
      	finish();	
	}

	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();	
	}

	/**
	 * Writes the date shown in the text view into every order record, then confirms and leaves.
	 */
	public void SaveValidityDateInOrderVector(){
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		int count;
		String sLine;
		String[] vStr;

		appState.PrintVector(appState.vctOrderVector, "Order Vector before Updating ValidityDate ");
				
		String[] arrElements = new String[1];
		arrElements[0] = "";

		appState.sCalledFrom = "ValidityDate";
		date = (TextView) this.findViewById(R.id.textView2);
		
		// The text view's content is stored as is, including an empty string when no date was
		// picked or found.
		appState.gEnteredValidityDate = date.getText().toString();
		Log.i("gEnteredValidityDate = ", appState.gEnteredValidityDate);
		
		count = appState.vctOrderVector.size();
		// Every '#' line receives the same date, not only the first one.
		for(int i = 0; i < count; i++){
			sLine = appState.vctOrderVector.elementAt(i);
			if(sLine.indexOf("#") >= 0){
				vStr = appState.split(sLine, "#");  				
				// A line with fewer than 23 fields is padded with empty fields for this assignment.
				if (vStr.length < 23) {
					String[] vPad = new String[23];
					Arrays.fill(vPad, "");
					System.arraycopy(vStr, 0, vPad, 0, vStr.length);
					vStr = vPad;
				}
				vStr[22] = appState.gEnteredValidityDate;
 
				// Rejoins the fields with '#' and replaces the line in place, so the vector keeps
				// its size and order.
				sLine = appState.ConvertToString(vStr, "#");
				appState.vctOrderVector.setElementAt(sLine, i);
			}
		}	
		
		appState.PrintVector(appState.vctOrderVector, "Order Vector after Updating ValidityDate ");
		
		// The screen closes only after the user confirms this alert.
		AlertDialog alertDialog = new AlertDialog.Builder(ValidityDate.this).create();
		alertDialog.setTitle("Validity date is Updated.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
 			startActivity(new Intent("com.example.mapro.OrderOptionList"));
		  	finish();
			} });
		alertDialog.show();		

	}

	/**
	 * When sAct is "ValidityDate", shows a one-line message in a new scroll view, chosen by
	 * whether orders exist; otherwise, when sCalledFrom is "ValidityDate", clears both flags and
	 * goes to the order option list.
	 */
	public void run() {
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		try{
			ScrollView sv = new ScrollView(this);
			TextView tv;
			LinearLayout ll;
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			sv.addView(ll);

			tv = new TextView(this);			
			if(appState.sAct.equals("ValidityDate")){
				if(appState.vctOrderVector.size() > 0){
					tv.setText("Validity date is updated.");
					ll.addView(tv);
					setContentView(sv);	
				}
				else{
					tv.setText("Place the order first.");
					ll.addView(tv);
					setContentView(sv);					
				}
				// Clearing sAct means a second call takes the other branch instead of showing the
				// message again.
				appState.sAct = "";
			}
			else 
				
			if(appState.sCalledFrom == "ValidityDate"){
				
				appState.sAct = "";
				appState.sCalledFrom = "";
                
				startActivity(new Intent("com.example.mapro.OrderOptionList"));
	        	finish();
			}

	    }
		catch(Exception e1){
			Log.i("Exception ...", "Exception ..." + e1.getStackTrace().toString());
		}

	}

}
