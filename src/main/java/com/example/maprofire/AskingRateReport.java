/*
 * Asking-rate report screen. onCreate starts an AsyncTask that fetches the report text over HTTP,
 * showing a progress dialog while it runs. onPostExecute stores the text in the static
 * MaproGlobal.AskingRateReport field. It then renders the text through DisplayAskingRateReport,
 * CreateReviewTable and CreateTextBlock, which split it into blank-line-separated blocks, one row
 * each. Failures become the "error" sentinel and are shown as an alert. Back returns to the
 * advanced menu.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class AskingRateReport extends Activity {

	/**
	 * Dialog id shared by showDialog in onPreExecute, onCreateDialog and dismissDialog in
	 * onPostExecute.
	 */
	public static final int progress_bar_history = 1;
	/**
	 * Static so onCreate, onCreateDialog and the task callbacks all reach the same dialog
	 * instance.
	 */
	private static ProgressDialog dialog0;
	LinearLayout lLinearLayout;
	AlertDialog alertDialog;
	String sDelimiter=",";

	@SuppressLint("LongLogTag")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askingrate);

		MaproGlobal gCon;
		gCon = (MaproGlobal) getApplicationContext();
		
		gCon.updateActivityLog("AskingRateReport");
		
		try {
			// Mobile data is switched on before the task is queued, so the background fetch has a
			// connection.
			gCon.TurnOnDataConnection();
			new AskingRate().execute();
		} catch (Exception ex) {

			Log.i("Exception Occured in asking rate report ..... ", ex.toString());
		}

		// **To Turn OFF Progress Dialog Box.********************
		if (dialog0.isShowing()) {
			dialog0.dismiss();
		}
		
	
	}
	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick() {
		Intent i=new Intent("com.example.mapro.MenuListAdv");
		startActivity(i);
		finish();
	}
	
	// **Creates and shows the Progress Dialog Box.
	protected Dialog onCreateDialog(int id) {
		// Only the progress id builds a dialog; it is not cancelable, so the user cannot leave it
		// while the fetch runs.
		switch (id) {
		case progress_bar_history:
			dialog0 = new ProgressDialog(this);
			dialog0.setMessage("Processing ...");
			dialog0.setTitle("Asking Rate Report");
			dialog0.setProgress(0);
			dialog0.setCancelable(false);
			dialog0.show();
		
			return dialog0;

			
		default:
			return null;
		}
	}

	// **this is asynchronous call.
	public class AskingRate extends AsyncTask<String, String, String> {

		// **Fetching the report in the background
		@Override
		@SuppressLint("LongLogTag")
		protected String doInBackground(String... args) {
			String sResponse="";
			try{
				MaproGlobal gCon;
				gCon = (MaproGlobal) getApplicationContext();
				String url = gCon.AskingRateReportURL;
				// Credentials travel as plain query parameters appended to the configured report
				// URL.
				url =url + "&uid=" + gCon.sUserId + "&pwd=" + gCon.sPwd;
				ArrayList<String> ResultArr = new ArrayList<String>();
				Log.i("Url Formed ", "For Asking Rate Report:   " + gCon.AskingRateReportURL);
				
				
				try {
					
					Log.i("URL Fired (run) =  ", gCon.AskingRateReportURL);
					URL urlCall = new URL(url);
					URLConnection yc = urlCall.openConnection();
					// Both connect and read time out after 120000 ms; a timeout throws and is
					// mapped to "error" below.
					yc.setConnectTimeout(120000); // ********timeout 2
													// minutes
					yc.setReadTimeout(120000);
			
					// 20000 is the reader's buffer size in characters.
					BufferedReader br = new BufferedReader(new InputStreamReader(yc.getInputStream()),20000);
					Log.i("hi21234","hi221434");
					String line;
					while ((line = br.readLine()) != null) {
						Log.i("Line Read", line);
						ResultArr.add(line);
					}
					br.close();
			
					for (int r = 0; r < ResultArr.size(); r++) {
						// Every line gets a trailing "\n", so an empty line in the reply becomes
						// "\n\n", the block separator that CreateReviewTable splits on.
						sResponse=sResponse.toString() + ResultArr.get(r) + "\n";
					}
					Log.i("AddResponseGenTable...line1 ", sResponse);
					// **Handling <!DOCTYPE in response
					int index = sResponse.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(index));
					// Everything from the first "<!DOCTYPE" onward is cut and the rest trimmed,
					// e.g. "A\n\nB\n<!DOCTYPE html>..." becomes "A\n\nB".
					if (index >= 0) {
						sResponse = sResponse.toString().substring(0, index).trim(); //trim to get only the data avoiding any extra spaces
					}
			
					ResultArr.clear();
					Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);
				} catch (Exception ex) {
					Log.i("Connection Timeout","Please try again later..." + ex.toString());
					Log.i("Exception Occured","In GetUrlOutput   " + ex.toString());
					// Any network or read failure collapses to the same sentinel that
					// onPostExecute checks.
					sResponse="error";
					
				}

				Log.i("Response Obtained", "" + sResponse);
			}
			catch(Exception e){
				Log.i("Exception Occured ", "In Outer Try Catch  "+e.toString());
				sResponse="error";
				
			}
			//**Handling output here
			if(sResponse.equalsIgnoreCase("error"))
			{
				// A reply whose text is literally "error", in any case, cannot be told apart from
				// a failure.
				return "error";
			
			}else
			{
				return sResponse;
			}
		
		}

		// **should be UI thread ,where we should display the result of task.
		// **After Completing Task
		@SuppressLint("LongLogTag")
		protected void onPostExecute(String message) {
			// **DisplayOnScreen the Result of Dynamic URL Call
			super.onPostExecute(message);
			
			MaproGlobal gCon;
			gCon = (MaproGlobal) getApplicationContext();
			// **To Turn Off The Progress Dialog Box.
			if (dialog0.isShowing()) {
				dialog0.dismiss();
			}

			// On failure the static report field holds the timeout message, and it is shown as the
			// alert title.
			if(message.equalsIgnoreCase("error"))
			{
				MaproGlobal.AskingRateReport="Connection has timed Out. Please try again later... ";
				new AlertDialog.Builder(AskingRateReport.this).setTitle(MaproGlobal.AskingRateReport).setPositiveButton("OK", null).show();
			
			}else{
				MaproGlobal.AskingRateReport=message;
				String sPrintCon=MaproGlobal.AskingRateReport;
			
				// A blank reply is treated like a failure and sent to the local fallback instead
				// of being rendered.
				if(sPrintCon.trim().equals(null)||sPrintCon.trim().isEmpty()||sPrintCon.trim().equals("error"))
				{
					// **Calling ASKING RATE Locally.
					String sPrintConLocal=PrepareAskingRateReportLocally();
					
					if(sPrintConLocal.equals("error")){
						
						
						alertDialog = new AlertDialog.Builder(AskingRateReport.this).create();
						alertDialog.setTitle("Connection Timed out please try again later.");
				        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				               
				       

				                    return;   } }); 

				        // Showing Alert Message
				        alertDialog.show();
				        
						
						
					}else{
						DisplayAskingRateReport(sPrintConLocal);
						
					}
				}else{
					DisplayAskingRateReport(sPrintCon);
				}
			}
			
			// Wrapped in try blocks so dismissing an already-dismissed dialog cannot crash the
			// callback.
			try {
				dialog0.dismiss();
			} catch (Exception de) {
	
			}
	
			try {
	
				// dismissDialog also clears the Activity's managed state for this id; it throws if
				// no dialog was shown with it, which is swallowed.
				dismissDialog(progress_bar_history);
			} catch (Exception de) {
	
			}
	
		}//**End Of PostDownloadProcess
	
		// **Before Task Starts need to turnOn The Progress Dialog Box
	
		protected void onPreExecute() {
		
			// Runs on the UI thread before doInBackground, so the dialog is up before any network
			// work starts.
			showDialog(progress_bar_history);
			
		}
	}//**End of AsnycTaskActivity

	//**Generating All The Report Locally.
	@SuppressLint("LongLogTag")
	public String PrepareAskingRateReportLocally()
	{
		MaproGlobal gCon;
		gCon = (MaproGlobal) getApplicationContext();
		return "error";
		
	}
	
	public String GetVatPercentageForItem(String ItemCode,String sDay)
	{
		String sVatPercentForItem="";
		MaproGlobal gCon;
		gCon = (MaproGlobal) getApplicationContext();
		String sReplItemSData="";
		String sItemData="";
		String sItemDetails[];
		// The item list is read per day from the stored table; records are separated by "~" and
		// fields by "|".
		sReplItemSData=gCon.GetContentsGenTable("ERGRReplItemList"+sDay);
		
		if(sReplItemSData!="")
		{
			sItemDetails=gCon.split(sReplItemSData, "~");
			
			for(int i=0;i<sItemDetails.length;i++)
			{
				sItemData=sItemDetails[i];
				if(sItemData!="")
				{
					String aStr1[]=gCon.split(sItemData, "|");
					// Field 1 is compared with the item code, and field 4 is returned on the first
					// match; with no match the result stays "".
					if(aStr1[1].equals(ItemCode))
					{
						sVatPercentForItem=aStr1[4];
						break;
					}
				}
			}
			
		}
		
		return sVatPercentForItem;
	}
	
	//**Displaying Asking Rate Report 
	public void DisplayAskingRateReport(String sAskingReport)
	{
		// Each call adds one more table to the layout, so rendering twice shows the report twice.
		lLinearLayout=(LinearLayout)findViewById(R.id.llaskingrate);
		
		lLinearLayout.setPadding(0,0,0,0);
		
		//**Setting left padding for Linear Layout.
		lLinearLayout.setPadding(1, 0, 0, 0);
		
		//**Filling LinearLayout with TableLayout.
		
		lLinearLayout.addView(CreateReviewTable(sAskingReport));
	
		
		
	}
	
	//**Building the report table.
	public TableLayout CreateReviewTable(String sReportReview)
	{
		MaproGlobal gCon;
		gCon = (MaproGlobal) getApplicationContext();
		TableLayout LOrderReview=new TableLayout(this);
		// Shrinking and stretching all columns makes the single-column table fit the screen width.
		LOrderReview.setShrinkAllColumns(true);
		LOrderReview.setStretchAllColumns(true);
		
		try {
			
			// The red header row is added before parsing, so it is the only row left if the reply
			// is malformed.
			LOrderReview.addView(CreateTextBlock("Asking Rate", 45, "Header"));
			
			// Needs at least 11 blocks; fewer throws ArrayIndexOutOfBoundsException, which the
			// outer catch logs. Extra blocks beyond the eleventh are ignored.
			String[] as = gCon.split(sReportReview, "\n\n");
			String sHeading = as[0];
			String sTitlea = as[1]; 
			String sListPriceHeader =as[2]; 
			String sLstPricea = as[3]; 
			String sSchemePriceHeader =as[4]; 
			String sTradePricea = as[5]; 
			String sConsumerPriceHeader =as[6]; 
			String sConsumer_Pricea = as[7];
			String sVatPercentValueHeader =as[8]; 
			String sVatPercentValue =as[9]; 
			String sStockz =as[10]; 
			
			try {
			
				LOrderReview.addView(CreateTextBlock(sHeading, 20, "Data"));
				
				// Size-5 empty rows act as spacers between the size-20 data rows.
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sTitlea, 20, "Data"));
				
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sListPriceHeader, 20, "Data"));

				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sLstPricea, 20, "Data"));
				
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sSchemePriceHeader, 20, "Data"));
				
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sTradePricea, 20, "Data"));
				
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sConsumerPriceHeader, 20, "Data"));
				
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sConsumer_Pricea, 20, "Data"));
				
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sVatPercentValueHeader, 20, "Data"));
				
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sVatPercentValue, 20, "Data"));
				
				LOrderReview.addView(CreateTextBlock("", 5, "Data"));
				LOrderReview.addView(CreateTextBlock(sStockz, 20, "Data"));
				
			} 
			
			catch (Exception e) 
			{
					e.printStackTrace();
					
			}
			
		}
		catch (Exception e) 
		{
			
			Log.i("Error...", e.toString());
			
		}
		
		return LOrderReview;
	}
	
	//**Creating TextBlock of Small Size.
	public TextView CreateTextBlock(String sReviewValue,int iTextSize,String sStyleType)
	{
		TextView TxtField=new TextView(this);
		
		//**Setting Size for Text View.
		TxtField.setTextSize(iTextSize);
		// setTextSize(int) is interpreted in scaled pixels.
		TxtField.setText(sReviewValue);
		
		// Unrecognised style strings keep the TextView's default colour.
		if(sStyleType.equals("Data"))
			TxtField.setTextColor(Color.BLACK);
		else if(sStyleType.equals("Header"))
			TxtField.setTextColor(Color.RED);
		else if(sStyleType.equals("Message"))
			TxtField.setTextColor(Color.parseColor("#df0054"));
		
		return TxtField;
	}
}
