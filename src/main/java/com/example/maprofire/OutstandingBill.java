/*
 * Shows the selected retailer's pending bills as a table of checkable rows, then passes the ticked
 * bills on through MaproGlobal before starting the CashPayment, ChequePayment or PartialNoPayment
 * intent actions. onCreate reads the retailer's cached bill string and rewrites its separators. It
 * then builds the table with CreateReviewTable, which calls createReviewRow and CreateGridView
 * once per record, and re-ticks the bills saved in m.GlobalSelectedBillsList through
 * GetSelectedBillIndices and SetCheckboxesAndURLs. CreateGridView fills several lists in step, one
 * entry per row, and the click handlers pair those lists by position. When nothing is cached,
 * ShowConfirmation offers a download; the menu refresh instead runs GetBillsForRetailer in the
 * background, which caches the reply and starts the OutstandingBill action again.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class OutstandingBill extends Activity {

	LinearLayout lLinearLayout;
	TextView tvTotalBillAmt,tvTotalReceiptAmt;

	String OutstandingBillsData="";
	/**
	 * For each record it builds in full, CreateGridView appends one entry to ChkBxList,
	 * tvHyperlink, AllBills, AllBillAmounts, ReceiptBillAmounts and OutstandingBillAmt, in row
	 * order. So a position in any of these lists names the same row, and the click handlers and
	 * SetCheckboxesAndURLs pair them up by that position.
	 */
	private List<CheckBox> ChkBxList = new ArrayList<CheckBox>();
	private List<TextView> tvHyperlink = new ArrayList<TextView>();
	private List<String> AllBills = new ArrayList<String>();
	/**
	 * Row positions of previously selected bills, kept as decimal strings and parsed back with
	 * Integer.parseInt in SetCheckboxesAndURLs. GetSelectedBillIndices creates the list afresh, so
	 * that method has to run before SetCheckboxesAndURLs.
	 */
	ArrayList<String> sSelBillIndices;
	private List<String> AllBillAmounts = new ArrayList<String>();
	private List<String> ReceiptBillAmounts = new ArrayList<String>();
	private List<Double> OutstandingBillAmt = new ArrayList<Double>();
	/**
	 * Rebuilt from the ticked boxes on every checkbox, Cash, Cheque and PAR/NO click. The Cash and
	 * Cheque handlers put receipt amounts into BillAmountForSelectedBills, while
	 * SetSelectedBillsData and the checkbox handler put invoice amounts there, so GetAmount sums
	 * whichever kind was stored last.
	 */
	private List<String> SelectedBills = new ArrayList<String>();	
	private List<String> BillAmountForSelectedBills = new ArrayList<String>();
	private List<String> ReceiptAmountForSelectedBills = new ArrayList<String>();
	/**
	 * The Total row stores the sum of all row balances in TotalAmount, and SetSelectedBillsData
	 * and the payment clicks later overwrite it with GetAmount. TotalReceiptAmount starts at 0.0,
	 * which is what the Total row shows at first.
	 */
	double TotalAmount = 0.0;
	double TotalReceiptAmount = 0.0;
	/**
	 * Set by the checkbox handler to the position of the box just ticked.
	 */
	int gSelCheckBoxIndex=0;


	//Index for Bill String 
	int DealerIdIndex=9;
	/**
	 * BillNoIndx is the field that IndexOfSelectedBillNoInAllBillsList matches bill numbers
	 * against; it holds the same position as Bill_Number below.
	 */
	int BillNoIndx=4;
	int BillDateIndex=3;
	int PPAmountIndex=13;
	int PPReasonIndex=14;
	int PPRemark=15;	
	/**
	 * These are the positions that CreateGridView and the PAR/NO link handlers index into after
	 * splitting one record on '#'. A record with too few fields makes those reads throw, and the
	 * surrounding catch ends the work for that record.
	 */
	int Bill_Date=3,PostDatedChequeAmt=11,Bill_Number=4,OutStandingBillAmt=8;
	int Bill_Amount=7,DueDate=12;
	int PartialAmount=13,PartialReason=14,PaymentRemark=15;
	
	/**
	 * Every line of a GetBillsForRetailer reply is appended here; only the first line is used, and
	 * the list is cleared after a read that completes.
	 */
	public ArrayList<String> list_for_buffer = new ArrayList<String>();
	
	String sContents="";
	String sFileName="";
	/**
	 * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
	 */
	public static final int progress_sync_outst_bills = 6; 
	private ProgressDialog dialog6;
	TextView textview1;
	/**
	 * Background download for the menu refresh. onPreExecute shows the progress dialog,
	 * doInBackground fetches and caches the bills, and onPostExecute closes the dialog and, on
	 * success, offers to start the OutstandingBill action again.
	 */
	private class GetBillsForRetailer extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			MaproGlobal m = (MaproGlobal) getApplicationContext();
			String sResponse="";

			try {

				String sCompleteURL="";
				// The query carries the retailer code and the user's credentials. Only spaces are
				// escaped, as %20, so other reserved characters in these values pass through
				// unchanged.
				sCompleteURL = m.GetOutStandingBillsURL + "&retcode=" + m.sSelectedRetailerCode + "&uid=" + m.sUserId + "&pwd=" + m.sPwd;
				sCompleteURL=sCompleteURL.replace(" ", "%20"); 

				publishProgress("Downloading Retailer Outstanding Bills");

				// Credentials are left out of the log
				Log.i("URL Fired (run) =  ",m.GetOutStandingBillsURL + "&retcode=" + m.sSelectedRetailerCode);
				try{
					URL loadURL = new URL(sCompleteURL);
					URLConnection urlcon = loadURL.openConnection();
					// Both timeouts are 30 seconds; a timeout throws into the catch below, and the
					// result becomes "error".
					urlcon.setConnectTimeout(30000);
					urlcon.setReadTimeout(30000);
					BufferedReader  bufferedReader = new BufferedReader(new InputStreamReader(urlcon.getInputStream()),20000);
					String strLine = null;
					Log.i("hi21234", "hi221434");
					while ((strLine = bufferedReader.readLine()) != null)
					{
						Log.i("Line Read",strLine);
						list_for_buffer.add(strLine);
					}

					bufferedReader.close();

					try
					{
						// Only the first line of the reply is kept. An empty reply makes get(0)
						// throw, and sResponse then becomes empty rather than "error".
						sResponse = list_for_buffer.get(0).toString();}
					catch(Exception e)
					{
						Log.i("Blank Response From Server","For : " + m.GetOutStandingBillsURL + "&retcode=" + m.sSelectedRetailerCode);
						sResponse = "";
					}

					Log.i("AddResponseGenTable...line1 ", sResponse); 

					// Anything from "<!DOCTYPE" onward is cut off, so "A#B~C#D<!DOCTYPE html>"
					// becomes "A#B~C#D"; a reply that starts with that marker becomes empty.
					int index=sResponse.toString().indexOf("<!DOCTYPE");
					Log.i("index -- ", String.valueOf(index)); 
					if(index>=0)
					{
						sResponse=sResponse.substring(0, index).trim();
					}

					list_for_buffer.clear();

					Log.i("sResponse ", sResponse);

				}
				catch(Exception ex){
					Log.i("Connection Timeout","Please try again later..." + ex.toString());
					Log.i("Exception Occured","In GetUrlOutput   " + ex.toString());
					sResponse="error";
				}
				Log.i("Response Obtained",sResponse + "");

				// An empty response is not "error", so it is still written to the cache and
				// reported as success; onCreate will then find nothing and ask for a download
				// again.
				if(sResponse.equalsIgnoreCase("error"))
					return "error";
				else{
					// Stored under the same "RETAILEROUTSTANDING"+code key that onCreate reads
					// through GetContentsGenTable.
					m.WriteContentsToFile("RETAILEROUTSTANDING" + m.sSelectedRetailerCode ,sResponse);
					Log.i("Completed For " + m.sSelectedRetailerCode, sResponse);
					publishProgress("Get Outstanding Bills Completed ::: ");
				}

			} catch (Exception ex) {
				// A failure outside the inner try, such as in the file write, also ends as
				// "error".
				publishProgress("Connection timed out please try again later.");
				return "error";
			}

			return "Retailer Outstanding Bills completed successfully";
		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute before either outcome is shown.
			dismissDialog(progress_sync_outst_bills);

			if (result.equalsIgnoreCase("error"))
			{
				try {
					textview1.setText("Connection Timed Out. Please try again later...");

				} catch (Exception e) {
				}
			}
			else
			{
				try {
					textview1.setText(result);
				} catch (Exception e) {
				}

				AlertDialog alertDialog = new AlertDialog.Builder(OutstandingBill.this).create();
				alertDialog.setTitle("Downloading Retailer Outstanding Bills Completed successfully");

				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	


						// Starts the activity registered for the
						// "com.example.mapro.OutstandingBill" action and finishes this instance,
						// so the table is rebuilt from the freshly cached data.
						startActivity(new Intent("com.example.mapro.OutstandingBill"));finish();
						return;		

					}});

				alertDialog.show();
				return;

			}

		}

		@Override
		protected void onPreExecute() {
			// The progress dialog is created by onCreateDialog for this id.
			super.onPreExecute();
			//Show dialog
			showDialog(progress_sync_outst_bills);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			try {
				// Strings passed to publishProgress in doInBackground arrive here on the UI
				// thread.
				textview1.setText(values[0]);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.outstandingbill);
			MaproGlobal m = (MaproGlobal) getApplicationContext();
			m.updateActivityLog("OutstandingBill");
			lLinearLayout = (LinearLayout) findViewById(R.id.linearlayout1);
			lLinearLayout.setPadding(0,0,0,0);

			TextView lWindow = new TextView(this);

			// The retailer's mobile number is looked up by name in whichever retailer list this
			// screen was reached from. If neither flag is set or no name matches,
			// m.gMobNoOfRetailer keeps its previous value.
			if(m.bCalledFromOrderedRetailer)
			{
				int nOrdRetIndex,nOrdIndex;
				nOrdRetIndex=m.ORetNames.size();
				// nOrdIndex advances in step with i, so the number comes from the same position as
				// the matched name.
				nOrdIndex=0;
				for(int i=0;i<nOrdRetIndex;i++)
				{
					if(m.ORetNames.get(i).trim().equals(m.sSelectedRetailerName))
					{
						m.gMobNoOfRetailer=m.ORetailersNumber.elementAt(nOrdIndex).toString();
						break;		
					}
					nOrdIndex++;
				}					
			}
			else if(m.bCalledFromNoOrderRetailer)
			{
				int nOrdRetIndex;
				nOrdRetIndex=m.NORetNames.size();
				for(int i=0;i<nOrdRetIndex;i++)
				{
					if(m.NORetNames.get(i).trim().equals(m.sSelectedRetailerName))
					{
						// Field 11 of the no-order retailer's record is its number
						String[] arrNORetInfo = m.split(m.arrNORetailerInfo[i], "#");
						m.gMobNoOfRetailer = arrNORetInfo.length > 11 ? arrNORetInfo[11] : "";
						break;		
					}
				}					
			}

			// Cached bills for this retailer, written either by GetBillsForRetailer or by the Yes
			// answer in ShowConfirmation.
			String sRetOutstanding = m.GetContentsGenTable("RETAILEROUTSTANDING"+m.sSelectedRetailerCode);

			// With nothing cached, the user is asked to download; in that case neither the table
			// nor the saved selection is built.
			if(sRetOutstanding.trim().equals(null) || sRetOutstanding.trim().equals("") ){
				m.strWarning="Pending Bills are not present in the system. download bills from \"Retailer Outstanding Bills\" Click on yes to download pending bill for "+ m.sSelectedRetailerName.toUpperCase();
				ShowConfirmation("",m.strWarning);
			
			}else{
				OutstandingBillsData = sRetOutstanding;
				// If MaproGlobal holds a bill list from an earlier visit and the sixth
				// '#'-separated field of both strings is equal, that earlier list replaces the
				// cached data, and the two are treated as the same download.
				if(!m.GlobalAllBillsList.equalsIgnoreCase(""))
				{
					String[] sLatestDate = m.split(OutstandingBillsData, "#");
					String[] sPrevTotDate = m.split(m.GlobalAllBillsList, "#");
					if(sLatestDate[5].equalsIgnoreCase(sPrevTotDate[5])){
						OutstandingBillsData = m.GlobalAllBillsList;
					}
				}
				// Separators are rewritten with m.replaceString before the records are split;
				// ShowConfirmation applies the same steps to a fresh download.
				OutstandingBillsData = m.replaceString(OutstandingBillsData, "#", "^", false);
				OutstandingBillsData = m.replaceString(OutstandingBillsData, "&", ",", false);
				// Records are separated by '~', and indexOf(...)>0 means a '~' only at position 0
				// does not count. Each record gets "####" appended before the records are rejoined
				// with '~', so "R1~R2" becomes "R1####~R2####".
				if (OutstandingBillsData.indexOf("~")>0)
				{					
					String[] sSplittedData = m.split(OutstandingBillsData, "~");
					int ncount = sSplittedData.length;
					String s= "";

					for(int i=0;i<ncount;i++)
					{
						if(!sSplittedData[i].trim().equals(null) && sSplittedData[i].trim()!=""){

							if(s.trim().equals(null) || s.trim()==""){
								s = sSplittedData[i] + "####";
							}else{
								s = s + "~" + sSplittedData[i] + "####";
							}
						}
					}
					OutstandingBillsData=s;
				}
				else{
					// A single record without '~' gets the same "####" suffix.
					String s = OutstandingBillsData + "####";
					OutstandingBillsData=s;
				}
				lLinearLayout.setPadding(1, 0, 0, 0);
				// The table must be added before the next two calls. Building it fills ChkBxList,
				// tvHyperlink and the amount lists and creates tvTotalReceiptAmt, all of which
				// GetSelectedBillIndices and SetCheckboxesAndURLs use.
				lLinearLayout.addView(CreateReviewTable());
				GetSelectedBillIndices();
				SetCheckboxesAndURLs();
				lLinearLayout.addView(lWindow);	
			}			
		}
		catch(Exception E)
		{
		}
	}

	/**
	 * Returns the position, among the '~'-separated records of m.GlobalAllBillsList, of the record
	 * whose field BillNoIndx equals Inp ignoring case, or -1 if there is none. The loop has no
	 * break, so with matches at 0 and 2 it returns 2. A list without a '~' after position 0 yields
	 * -1, and an exception while scanning ends the search with the result found so far.
	 */
	public int IndexOfSelectedBillNoInAllBillsList(String Inp)
	{
		int returnValue=-1;
		try{

			MaproGlobal m = (MaproGlobal) getApplicationContext();
			// An empty global list is seeded from this screen's data, which also changes what
			// m.GlobalAllBillsList holds for later screens.
			if(m.GlobalAllBillsList.trim().equals(null) || m.GlobalAllBillsList.trim()=="" ){
				m.GlobalAllBillsList = OutstandingBillsData;
			}
			if (m.GlobalAllBillsList.indexOf("~")>0)
			{					
				String[] sSplittedAllData = m.split(m.GlobalAllBillsList, "~");
				int Ln = sSplittedAllData.length;

				for(int j = 0;j<Ln;j++)
				{
					if(!sSplittedAllData[j].trim().equals(null))					
					{											
						String[] sCurrentBillset = m.split(sSplittedAllData[j], "#");
						String sBillNum = sCurrentBillset[BillNoIndx];
						if(sBillNum.equalsIgnoreCase(Inp))
						{
							returnValue= j;
						}						
					}
				}
			}
		}
		catch(Exception e)
		{			
		}
		return returnValue;
	}
	/**
	 * Turns m.GlobalSelectedBillsList, whose entries have the form billno^amount and are joined by
	 * '~', into row positions in sSelBillIndices. It first unticks every box and hides every
	 * PAR/NO link, so SetCheckboxesAndURLs only has to switch on the matches. For
	 * "INV7^500~INV9^250", where INV9 is the third record and INV7 is not found, the result is
	 * ["2"].
	 */
	public void GetSelectedBillIndices()
	{
		try{
			MaproGlobal m = (MaproGlobal) getApplicationContext();
			String[] sSplittedAllData = m.split(m.GlobalAllBillsList, "~");
			sSelBillIndices = new ArrayList<String>();
			for (CheckBox cBox : ChkBxList) 
			{
				cBox.setChecked(false);
			}
			for(TextView cLinkView: tvHyperlink)
			{
				cLinkView.setVisibility(View.INVISIBLE);
			}
			int Ln = sSplittedAllData.length;
			if(m.GlobalSelectedBillsList.indexOf("~") > 0 )
			{
				String[] sSelBl = m.split(m.GlobalSelectedBillsList, "~");
				for(int k = 0;k<sSelBl.length;k++)
				{
					// Entries without a '^' after position 0 are skipped, and bill numbers that
					// are not found (-1) are left out.
					if(sSelBl[k].indexOf("^") > 0 )
					{
						String[] sFldSetVal = m.split(sSelBl[k], "^");
						int Indx=-1;
						Indx=IndexOfSelectedBillNoInAllBillsList(sFldSetVal[0]);
						if(Indx>=0)
							sSelBillIndices.add(String.valueOf(Indx));
					}					

				}
			}
			else if(m.GlobalSelectedBillsList.indexOf("^") > 0 ) 
			{
				// A single entry has no '~' and is handled here in the same way.
				String[] sFldSetVal = m.split(m.GlobalSelectedBillsList, "^");
				int Indx=-1;
				Indx=IndexOfSelectedBillNoInAllBillsList(sFldSetVal[0]);
				if(Indx>=0)
					sSelBillIndices.add(String.valueOf(Indx));
			}

		}
		catch(Exception e)
		{
		}
	}
	/**
	 * Ticks each box whose position is in sSelBillIndices and adds that row's receipt amount to
	 * the Receipt Amt total. For example, positions ["0","2"] with receipt amounts 500.0, 200.0
	 * and 75.5 tick boxes 0 and 2 and show "575.5". It then shows and wires the PAR/NO link of
	 * each matched row; unmatched links keep the INVISIBLE state set by GetSelectedBillIndices.
	 */
	public void SetCheckboxesAndURLs()
	{
		try{

			int nSelBillsCount= sSelBillIndices.size();
			boolean bSelBillFound = false;
			double dSelBillAmt=0.0;
			Log.i("Total Selected Bills",String.valueOf(nSelBillsCount));
			int f=0;
			for(CheckBox cBox : ChkBxList)
			{
				for(int p=0; p < nSelBillsCount;p++)
				{
					if(f==Integer.parseInt(sSelBillIndices.get(p)))//if current checkbox Index matches any of the saved.
					{
						Log.i("Found",sSelBillIndices.get(p));
						cBox.setChecked(true);
						bSelBillFound = true;
						dSelBillAmt+=Double.parseDouble(ReceiptBillAmounts.get(f));
						break;
					}					
				}
				if(bSelBillFound == false)
				{
					Log.i("Not Found",String.valueOf(f));
					cBox.setChecked(false);
					try{
						Log.i("Selected Bill ",sSelBillIndices.get(f));}
					catch(Exception e)
					{
					}
				}
				f++;
			}

			// Only the text is written here; TotalReceiptAmount and m.dTotalReceiptAmountOS change
			// only when a checkbox click runs GetReceiptAmount.
			tvTotalReceiptAmt.setText(dSelBillAmt + "");
			
			int cLinkIndx=0;

			bSelBillFound = false;
			for(TextView cLinkView: tvHyperlink)
			{					
				for(int p=0; p < nSelBillsCount;p++)
				{
					if(cLinkIndx==Integer.parseInt(sSelBillIndices.get(p)))//if current checkbox Index matches any of the saved.
					{
						cLinkView.setVisibility(View.VISIBLE);
						// A restored link gets a handler like the one a checkbox tick installs,
						// except that this one also rebuilds the billno^amount list itself before
						// leaving.
						cLinkView.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View view)
							{
								SetSelectedBillsData();
								String lPrtialPr = AllBills.get(gSelCheckBoxIndex).toString();
								MaproGlobal m = (MaproGlobal) getApplicationContext();		

								String[] sSplittedAllData = m.split(OutstandingBillsData, "~");
								int ncount = sSplittedAllData.length;

								// The record published is the one at the link's own position in
								// OutstandingBillsData, which relies on the rows having been built
								// in the same '~' order.
								int p =  tvHyperlink.indexOf(view);

								String[] sFldsList = m.split(sSplittedAllData[p], "#");								

								String sBill_Amount = sFldsList[Bill_Amount];	        	         
								// The chosen bill's number, amounts and date go into MaproGlobal
								// before the PartialNoPayment action is started below.
								m.gBillNo = sFldsList[Bill_Number]; 
								try {
									m.gBillAmount = Double.parseDouble(sBill_Amount);
								} catch (Exception e) {
									m.gBillAmount = 0.0;
								}
								m.gBillDate  = sFldsList[Bill_Date]; 

								try {
									m.gPDCAmount = Double.parseDouble(sFldsList[PostDatedChequeAmt]);
								} catch (Exception e) {
									m.gPDCAmount = 0.0;
								}

								try {
									m.gOutstAmount = Double.parseDouble(sFldsList[OutStandingBillAmt]);
								} catch (Exception e) {
									m.gOutstAmount = 0.0;
								}

								String sAllSelected="";
								for (int q = 0; q < SelectedBills.size(); q++)
								{
									if(!SelectedBills.get(q).equals(null) && !BillAmountForSelectedBills.get(q).equals(null) )
									{
										String s1=SelectedBills.get(q).toString();
										String s2=BillAmountForSelectedBills.get(q).toString();
										if(sAllSelected.equals(null) || sAllSelected.trim()=="")
										{											
											sAllSelected=s1+"^"+s2;
										}
										else
										{
											sAllSelected=sAllSelected + "~" + s1+"^"+s2;
										}											
									}
								}
								TotalAmount=GetAmount();
								m.gTotAmtOUTST=String.valueOf(TotalAmount);
								// The selection is written only when at least one bill is ticked,
								// so an empty selection keeps the previous global list.
								if(sAllSelected.length()>=1)
								{
									m.GlobalSelectedBillsList=sAllSelected;
								}
								m.GlobalAllBillsList=OutstandingBillsData;
								startActivity(new Intent("com.example.mapro.PartialNoPayment"));
								finish();
							}
						});
						bSelBillFound = true;
						break;
					}					
				}
				if(bSelBillFound == false)
				{
					cLinkView.setVisibility(View.INVISIBLE);
				}
				cLinkIndx++;
			}
		}
		catch(Exception e)
		{
		}
	}
	//Code to create Review Table
	private TableLayout CreateReviewTable() 
	{
		// Rows are added in a fixed order: title rows, the two header rows, one grid per bill
		// record, then Total, the Cash/Cheque buttons and the footer. Total has to follow the
		// records because it sums OutstandingBillAmt, which the record grids fill.
		TableRow lTableRow;
		MaproGlobal m = (MaproGlobal) getApplicationContext(); 
		TableLayout lTableLayout = new TableLayout(this);
		try
		{

			lTableLayout.setShrinkAllColumns(true); 
			lTableLayout.setStretchAllColumns(true);

			// The retailer name row is added only when the name is not empty.
			if(!m.sSelectedRetailerName.equals("") && m.sSelectedRetailerName != null) {
				lTableRow = createReviewRow("" + m.sSelectedRetailerName, 15);
				lTableLayout.addView(lTableRow);
			}	
			

			lTableRow = createReviewRow("Pending Bills", 35);
			lTableLayout.addView(lTableRow);

			lTableRow = createReviewRow("Select bill for payment", 15);
			lTableLayout.addView(lTableRow);

			lTableRow = createReviewRow("Headers", 10);
			lTableLayout.addView(lTableRow);

			lTableRow = createReviewRow("Headers1", 10);
			lTableLayout.addView(lTableRow);

			// Each '~'-separated record becomes one row. The "####" suffix added in onCreate means
			// every record contains '#', which routes it to the grid branch of createReviewRow.
			if (OutstandingBillsData.indexOf("~")>0)
			{					
				String[] sSplittedData = m.split(OutstandingBillsData, "~");

				for(String s:sSplittedData)
				{
					lTableRow = createReviewRow(s, 12);
					lTableLayout.addView(lTableRow);
				}

			}else{

				lTableRow = createReviewRow(OutstandingBillsData, 12);
				lTableLayout.addView(lTableRow);
			}

			lTableRow = createReviewRow("Total", 12);
			lTableLayout.addView(lTableRow);

			lTableRow = createReviewRow("B", 12);
			lTableLayout.addView(lTableRow);

			lTableRow = createReviewRow("Footer", 12);
			lTableLayout.addView(lTableRow);

		}
		catch(Exception E)
		{
		}
		return lTableLayout;	
	}

	/**
	 * Builds one row from a keyword or a text value. "Headers", "Headers1", "Total", "B" and
	 * "Footer" get fixed layouts, any value containing '#' becomes a bill grid, and anything else
	 * is shown as plain text. The '#' test comes before "B" and "Footer", so a bill record is
	 * never taken for either keyword.
	 */
	private TableRow createReviewRow(String pvalue,int psize) 
	{
		TableRow lTableRow;
		MaproGlobal m = (MaproGlobal) getApplicationContext(); 
		String s1 = "";

		// This runs before the branch is chosen, so keywords such as "Headers" and "Total" are
		// appended to m.gMessageToPrint as well.
		m.gMessageToPrint = m.gMessageToPrint + pvalue + " <0x0D/0x0A> ";

		s1=pvalue;

		String sInportTable = "PRINTTBL";
		// Read once up front. Only the plain-text branch writes it back, extended by '$' and the
		// value, while each header branch calls InitTableWithThis with its own tab-separated
		// column line instead.
		String sValues=m.GetContentsGenTable(sInportTable);

		lTableRow = new TableRow(this);
		try 
		{		
			lTableRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
			if(s1.equals("Headers")){
				m.InitTableWithThis(sInportTable,  "Date\tInvoice Amt\t\tO/A\t\tN/P");
				TableLayout pTable = new TableLayout(this);
				TableRow pTableHdrRow = new TableRow(this);
				pTableHdrRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
				pTable.setShrinkAllColumns(true); 
				pTable.setStretchAllColumns(true);							
				TextView pHdr1 = new TextView(this);
				pHdr1.setWidth(120);
				pHdr1.setTextSize(psize);
				pTableHdrRow.addView(pHdr1);
				TextView pHdr2 = new TextView(this);
				pHdr2.setWidth(200);
				pHdr2.setText("Date");
				pHdr2.setTextColor(Color.BLACK);
				pHdr2.setTextSize(psize);
				pHdr2.setTypeface(null, Typeface.BOLD);
				pTableHdrRow.addView(pHdr2);
				TextView pHdr3 = new TextView(this);
				pHdr3.setWidth(200);
				pHdr3.setTextColor(Color.BLACK);
				pHdr3.setText("Invoice Amount");
				pHdr3.setTypeface(null, Typeface.BOLD);
				pHdr3.setTextSize(psize);
				pTableHdrRow.addView(pHdr3);							
				TextView pHdr4 = new TextView(this);
				pHdr4.setWidth(200);
				pHdr4.setText("O/A");
				pHdr4.setTextColor(Color.BLACK);
				pHdr4.setTypeface(null, Typeface.BOLD);
				pHdr4.setTextSize(psize);
				pTableHdrRow.addView(pHdr4);
				TextView pHdr6 = new TextView(this);
				pHdr6.setWidth(150);
				pHdr6.setText("N/P");
				pHdr6.setTextColor(Color.BLACK);
				pHdr6.setTypeface(null, Typeface.BOLD);
				pHdr6.setTextSize(psize);
				pTableHdrRow.addView(pHdr6);
				pTable.addView(pTableHdrRow);
				lTableRow.addView(pTable);				
				return lTableRow;
			}

			else if(s1.equals("Headers1")){
				m.InitTableWithThis(sInportTable, "Invoice No\tPDC Amount\tReceipt Amt\t\tPartial");

				TableLayout pTable = new TableLayout(this);

				TableRow pTableHdrRow = new TableRow(this);
				pTableHdrRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
				pTable.setShrinkAllColumns(true); 
				pTable.setStretchAllColumns(true);		

				TextView pHdr1 = new TextView(this);
				pHdr1.setWidth(120);
				pHdr1.setTextSize(psize);
				pTableHdrRow.addView(pHdr1);

				TextView pHdr2 = new TextView(this);
				pHdr2.setWidth(200);
				pHdr2.setText("Invoice No");
				pHdr2.setTextColor(Color.BLACK);
				pHdr2.setTypeface(null, Typeface.BOLD);
				pHdr2.setTextSize(psize);
				pTableHdrRow.addView(pHdr2);

				TextView pHdr4 = new TextView(this);
				pHdr4.setWidth(200);
				pHdr4.setText("PDC Amount");
				pHdr4.setTypeface(null, Typeface.BOLD);
				pHdr4.setTextColor(Color.BLACK);
				pHdr4.setTextSize(psize);
				pTableHdrRow.addView(pHdr4);							

				TextView pHdr5 = new TextView(this);
				pHdr5.setWidth(200);
				pHdr5.setText("Receipt Amt");
				pHdr5.setTypeface(null, Typeface.BOLD);
				pHdr5.setTextColor(Color.BLACK);
				pHdr5.setTextSize(psize);
				pTableHdrRow.addView(pHdr5);

				TextView pHdr6 = new TextView(this);
				pHdr6.setWidth(150);
				pHdr6.setText("Partial");
				pHdr6.setTypeface(null, Typeface.BOLD);
				pHdr6.setTextSize(psize);
				pHdr6.setTextColor(Color.BLACK);
				pTableHdrRow.addView(pHdr6);

				pTable.addView(pTableHdrRow);	
				lTableRow.addView(pTable);				
				return lTableRow;
			}
			else if(s1.trim().equals("Total"))
			{
				//2 rows 1 for labels, other with textboxes  

				TableLayout pTable = new TableLayout(this);

				TableRow pTableHdrRow = new TableRow(this);
				pTableHdrRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));


				TextView pHdr11 = new TextView(this);
				pHdr11.setWidth(80);
				pHdr11.setTextSize(psize);
				pTableHdrRow.addView(pHdr11);
				TextView pHdr21 = new TextView(this);
				pHdr21.setWidth(80);
				pHdr21.setTextSize(psize);
				pTableHdrRow.addView(pHdr21);

				TextView pHdr316 = new TextView(this);
				pHdr316.setWidth(120);								

				pHdr316.setText("__________");
				pHdr316.setTextColor(Color.BLACK);
				pHdr316.setTextSize(psize);
				pTableHdrRow.addView(pHdr316);


				TextView pHdr416 = new TextView(this);
				pHdr416.setWidth(120);
				pHdr416.setText("__________");
				pHdr416.setTextColor(Color.BLACK);
				pHdr416.setTextSize(psize);
				pTableHdrRow.addView(pHdr416);					
				pTable.addView(pTableHdrRow);

				TableRow pTableHdrRow1 = new TableRow(this);

				pTableHdrRow1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));


				TextView pHdr11Txt = new TextView(this);
				pHdr11Txt.setWidth(80);
				pHdr11Txt.setTextSize(psize);
				pTableHdrRow1.addView(pHdr11Txt);							

				TextView pHdr21Txt = new TextView(this);
				pHdr21Txt.setWidth(80);
				pHdr21Txt.setTextSize(psize);
				pTableHdrRow1.addView(pHdr21Txt);					

				TextView pHdr3161 = new TextView(this);
				pHdr3161.setWidth(120);		
				// tvTotalBillAmt and tvTotalReceiptAmt are kept as fields, so later calls can
				// update the totals after the table is built.
				tvTotalBillAmt=pHdr3161;
				// Sets TotalAmount to the sum of every row's balance; this depends on the bill
				// grids having been created earlier in CreateReviewTable.
				TotalAmount=GetOutstandingAmount();
				tvTotalBillAmt.setText(String.valueOf(TotalAmount));
				tvTotalBillAmt.setTextColor(Color.BLACK);
				tvTotalBillAmt.setTextSize(psize);
				pTableHdrRow1.addView(pHdr3161);					

				TextView pHdr4161 = new TextView(this);
				pHdr4161.setWidth(120);
				tvTotalReceiptAmt=pHdr4161;
				// Shows 0.0 until SetCheckboxesAndURLs or a checkbox click writes the selected
				// receipt total.
				tvTotalReceiptAmt.setText(String.valueOf(TotalReceiptAmount));
				tvTotalReceiptAmt.setTextSize(psize);
				tvTotalReceiptAmt.setTextColor(Color.BLACK);						
				pTableHdrRow1.addView(pHdr4161);			
				pTable.addView(pTableHdrRow1);

				lTableRow.addView(pTable);	

				return lTableRow;
			}
			else if(s1.contains("#"))
			{
				// There is no early return here, so the row holding the grid is returned by the
				// method's last line.
				lTableRow.addView(CreateGridView(s1));
			}
			else if(s1.trim().equals("B"))
			{
				//Buttons for cash and cheque payment 
				TableLayout pTable = new TableLayout(this);

				TableRow pTableHdrRow = new TableRow(this);
				pTableHdrRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
				pTable.setShrinkAllColumns(true); 
				pTable.setStretchAllColumns(true);							

				Button pButton = new Button(this);
				pButton.setWidth(150);
				pButton.setText("Cash");
				pButton.setTextColor(Color.BLACK);
				pButton.setTypeface(null, Typeface.BOLD);
				pButton.setTextSize(psize);
				pButton.setClickable(true);
				pButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View view)
					{
						// Cash and Cheque both collect the ticked bills with their receipt amounts
						// from ReceiptBillAmounts, not invoice amounts, before the payment method
						// runs, so GetAmount there totals the amounts to be received.
						SelectedBills =new ArrayList<String>();
						BillAmountForSelectedBills = new ArrayList<String>();
						int f=0;
						for(CheckBox cBox : ChkBxList)
						{
							if(cBox.isChecked())
							{
								SelectedBills.add(AllBills.get(f));
								BillAmountForSelectedBills.add(ReceiptBillAmounts.get(f));
							}
							f++;
						}
						CashPaymentClick();
					}
				});				
				pTableHdrRow.addView(pButton);

				Button pButton1 = new Button(this);
				pButton1.setWidth(150);
				pButton1.setText("Cheque");
				pButton1.setTypeface(null, Typeface.BOLD);
				pButton1.setTextColor(Color.BLACK);							
				pButton1.setTextSize(psize);
				pButton1.setClickable(true);
				pButton1.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View view)
					{
						SelectedBills =new ArrayList<String>();
						BillAmountForSelectedBills = new ArrayList<String>();
						int f=0;
						for(CheckBox cBox : ChkBxList)
						{
							if(cBox.isChecked())
							{
								SelectedBills.add(AllBills.get(f));
								BillAmountForSelectedBills.add(ReceiptBillAmounts.get(f));
							}
							f++;
						}
						ChequePaymentClick();
					}
				});				
				pTableHdrRow.addView(pButton1);							
				pTable.addView(pTableHdrRow);	
				lTableRow.addView(pTable);					
				return lTableRow;
			}
			else if(s1.trim().equals("Footer"))
			{

				//Hint about the payment mode
				TableLayout pTable = new TableLayout(this);

				TableRow pTableHdrRow = new TableRow(this);
				pTableHdrRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));

				TextView pHdr15 = new TextView(this);
				pHdr15.setWidth(500);

				pHdr15.setTextColor(Color.BLACK);

				pHdr15.setText("*Select Cash/Cheque based on mode of payment.");
				pHdr15.setTextSize(psize);
				pTableHdrRow.addView(pHdr15);

				pTable.addView(pTableHdrRow);	
				lTableRow.addView(pTable);				
				return lTableRow;
			}
			else
			{
				// The value is also appended to the PRINTTBL table, joined to the existing
				// contents with '$'.
				m.InitTableWithThis(sInportTable, sValues + "$" + s1);

				TextView pValueTxt = new TextView(this);
				pValueTxt.setTextSize(psize);
				pValueTxt.setTextColor(Color.BLACK);				
				pValueTxt.setText(s1);			

				lTableRow.addView(pValueTxt);
			}
		} 
		catch (Exception E) 
		{
		}
		return lTableRow;
	}
	//Code to create Grid view 
	public TableLayout CreateGridView(String pInpStrToBrkn)
	{
		// Builds the two-row grid for one bill record split on '#'. Row one holds the checkbox,
		// date, invoice amount, balance and a hidden PAR/NO link; row two holds the bill number,
		// the PDC amount when it is non-zero, and the receipt amount.
		TableLayout lTableLayout;

		lTableLayout = new TableLayout(this);
		try {
			lTableLayout.setShrinkAllColumns(true);
			lTableLayout.setStretchAllColumns(true);

			MaproGlobal m = (MaproGlobal) getApplicationContext();

			String sInportTable = "PRINTTBL";
			m.GetContentsGenTable(sInportTable);

			Log.i("In create Grid view","In create Grid view");
			CheckBox pCheckBox = new CheckBox(this);
			// Uses the platform's holo light check drawable, looked up by name in the system
			// resources.
			pCheckBox.setButtonDrawable(Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android"));
			TextView pHyperLink = new TextView(this);

			String[] sSplittedData = m.split(pInpStrToBrkn, "#");		            

			double dBillAmt=0.0;
			double dPartialAmt=0.0;
			double dOsAmm=0.0;
			double dBalance=0.0;
			String sOSAmt = "";
			String sPartialAmt = "";


			// Fields that are missing or not numeric count as 0.0.
			try {
				dBillAmt=Double.parseDouble(sSplittedData[Bill_Amount]);
			} catch (Exception e) {
				dBillAmt=0.0;
			}						

			try {
				dPartialAmt=Double.parseDouble(sSplittedData[PostDatedChequeAmt]);
			} catch (Exception e) {
				dPartialAmt=0.0;
			}
			try {
				dOsAmm=Double.parseDouble(sSplittedData[OutStandingBillAmt]);
			} catch (Exception e) {
				dOsAmm=0.0;
			}
			// The balance is the outstanding amount minus the post-dated cheque amount;
			// outstanding 800 and PDC 300 give 500.0, which is shown in the O/A column.
			dBalance=dOsAmm-dPartialAmt;
			try
			{sOSAmt=sOSAmt + String.valueOf(dBalance);}												
			catch(Exception e)
			{
				sOSAmt="";
				dOsAmm=0.0;							
			}
			// When the partial field is zero, missing or not numeric, the receipt amount is the
			// balance, and the Partial cell shows the PDC amount if that is non-zero; a non-zero
			// partial field takes the other path below. With outstanding 800, PDC 300 and partial
			// 0, the receipt is 500.0 and the cell shows 300.0; with partial 200, the receipt is
			// 200.0 and the cell is blank.
			try {

				if((Double.parseDouble(sSplittedData[PartialAmount])== 0.0f || Double.parseDouble(sSplittedData[PartialAmount])== 0.00) )

					if((dPartialAmt == 0.0f || dPartialAmt == 0.00) )

					{
						sPartialAmt="";
						try {
							dOsAmm= dBalance;
						} catch (Exception e) {

						}						

					}
					else
					{
						try 
						{									 
							sPartialAmt=sPartialAmt + String.valueOf(dPartialAmt);}												
						catch(Exception e)
						{
							sPartialAmt="";				
						}
						dOsAmm= dBalance;

					}									
				else{
					// A partial amount replaces the receipt amount
					dOsAmm= Double.parseDouble(sSplittedData[PartialAmount]);
					sPartialAmt="";
				}
			}
			catch(Exception e){
				if((dPartialAmt == 0.0f || dPartialAmt == 0.00) )

				{
					sPartialAmt="";
					try {
						dOsAmm= dBalance;
					} catch (Exception e1) {

					}						

				}
				else
				{
					try 
					{									 
						sPartialAmt=sPartialAmt + String.valueOf(dPartialAmt);}												
					catch(Exception e1)
					{
						sPartialAmt="";									
					}								
					dOsAmm= dBalance;
				}
			}
			try
			{
				String sDueAmt = sSplittedData[DueDate];
			}
			catch(Exception e)
			{
			}


			Double.parseDouble(sOSAmt);
			TableRow pTableRow1 = new TableRow(this);
			pTableRow1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));

			pCheckBox.setChecked(false);
			pCheckBox.setFocusable(false);								
			pCheckBox.setFocusableInTouchMode(false);
			// Finds the clicked box's position by walking ChkBxList, then shows or hides the
			// PAR/NO link at that position. Afterwards it rebuilds the selected lists from all
			// ticked boxes and refreshes the receipt total, so unticking also lowers the total.
			pCheckBox.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View view) 
				{             		               	
					int jj = 0;
					for (CheckBox pCurCheckBox : ChkBxList) 
					{
						if(pCurCheckBox==view)
						{
							int f=0;
							if(pCurCheckBox.isChecked())
							{								
								for (TextView pCurHyperLink : tvHyperlink) 
								{
									if(f==jj)//If current hyperlink index if equals to checkbox index. 
									{
										gSelCheckBoxIndex=f;
										pCurHyperLink.setVisibility(View.VISIBLE);
										// setOnClickListener replaces any earlier listener, so
										// each new tick re-registers the same handler on this
										// link.
										pCurHyperLink.setOnClickListener(new View.OnClickListener()
										{
											public void onClick(View view)
											{
												// Unlike the restored links, this handler leaves the
												// billno^amount list to SetSelectedBillsData and
												// stores the full bill list before reading the
												// record.
												SetSelectedBillsData();
												MaproGlobal m = (MaproGlobal) getApplicationContext();
												m.GlobalAllBillsList=OutstandingBillsData;
												String lPrtialPr = AllBills.get(gSelCheckBoxIndex).toString();									                	        	         


												String[] sSplittedAllData = m.split(OutstandingBillsData, "~");
												int ncount = sSplittedAllData.length;

												int p =  tvHyperlink.indexOf(view);

												String[] sFldsList = m.split(sSplittedAllData[p], "#");								

												String sBill_Amount = sFldsList[Bill_Amount];	        	         
												m.gBillNo = sFldsList[Bill_Number]; 
												try {
													m.gBillAmount = Double.parseDouble(sBill_Amount);
												} catch (Exception e) {
													m.gBillAmount = 0.0;
												}
												m.gBillDate  = sFldsList[Bill_Date]; 

												try {
													m.gPDCAmount = Double.parseDouble(sFldsList[PostDatedChequeAmt]);
												} catch (Exception e) {
													m.gPDCAmount = 0.0;
												}

												try {
													m.gOutstAmount = Double.parseDouble(sFldsList[OutStandingBillAmt]);
												} catch (Exception e) {
													m.gOutstAmount = 0.0;
												}
												startActivity(new Intent("com.example.mapro.PartialNoPayment"));
												finish();
											}
										});
										break;
									}
									f++;
								}
							}
							else
							{
								for (TextView pCurHyperLink : tvHyperlink) 
								{
									if(f==jj)//If current hyperlink index if equals to checkbox index. 
									{
										pCurHyperLink.setVisibility(View.INVISIBLE);							    		
										break;
									}
									f++;
								}
							}
						}
						jj++;															
					}
					//Fill Selected Bills here
					SelectedBills =new ArrayList<String>();
					BillAmountForSelectedBills = new ArrayList<String>();
					ReceiptAmountForSelectedBills = new ArrayList<String>();
					int f=0;
					for(CheckBox cBox : ChkBxList)
					{
						if(cBox.isChecked())
						{
							SelectedBills.add(AllBills.get(f));
							// Invoice amounts go to BillAmountForSelectedBills here, while receipt
							// amounts get their own list for the receipt total.
							BillAmountForSelectedBills.add(AllBillAmounts.get(f));
							ReceiptAmountForSelectedBills.add(ReceiptBillAmounts.get(f));
						}
						f++;
					}
					TotalReceiptAmount=GetReceiptAmount();
					tvTotalReceiptAmt.setText(String.valueOf(TotalReceiptAmount));
				}
			});		
			pTableRow1.addView(pCheckBox);		            	
			// The adds below run in this order for every row, which keeps a position the same
			// across all of the per-row lists.
			ChkBxList.add(pCheckBox);				
			pTableRow1.addView(CreateTextView(sSplittedData[Bill_Date],150));
			pTableRow1.addView(CreateTextView(sSplittedData[Bill_Amount],150));
			AllBillAmounts.add(sSplittedData[Bill_Amount]);								
			pTableRow1.addView(CreateTextView(sOSAmt,150));
			OutstandingBillAmt.add(Double.parseDouble(sOSAmt));								

			pHyperLink.setText("PAR/NO");
			pHyperLink.setWidth(100);													
			pHyperLink.setTextColor(Color.BLACK);
			pHyperLink.setVisibility(View.INVISIBLE);
			pHyperLink.setTextSize(10);

			pHyperLink.setAutoLinkMask(0);
			pHyperLink.setClickable(true);								

			pTableRow1.addView(pHyperLink);
			//Add Headerlink for future use.
			tvHyperlink.add(pHyperLink);								
			pTableRow1.setPadding(0,0,0,-5);
			lTableLayout.addView(pTableRow1);

			TableRow pTableRow2 = new TableRow(this);
			pTableRow2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
			pTableRow2.addView(CreateTextView("",70));
			pTableRow2.addView(CreateTextView(sSplittedData[Bill_Number],150));
			AllBills.add(sSplittedData[Bill_Number]);
			pTableRow2.addView(CreateTextView(sPartialAmt, 150));
			pTableRow2.addView(CreateTextView("" + String.valueOf(dOsAmm),150));
			// Holds the receipt amount chosen above as text, such as "500.0"; this is what the
			// Cash and Cheque buttons and SetCheckboxesAndURLs add up.
			ReceiptBillAmounts.add(String.valueOf(dOsAmm));
			pTableRow2.setPadding(0,-5,0,0);
			lTableLayout.addView(pTableRow2);

		} 
		catch (Exception e) 
		{
		}	

		return lTableLayout;
	}

	/**
	 * Black text cell, size 10, of the given pixel width; used for the grid's value cells.
	 */
	public TextView CreateTextView(String pInputText,int pWidth)
	{
		TextView CreatedTextView = new TextView(this);
		try
		{
			CreatedTextView.setWidth(pWidth);
			CreatedTextView.setText(pInputText);							
			CreatedTextView.setTextColor(Color.BLACK);
			CreatedTextView.setTextSize(10);
		}
		catch(Exception e)
		{

		}
		return CreatedTextView;
	}

	/**
	 * Rebuilds SelectedBills and BillAmountForSelectedBills from the ticked boxes using invoice
	 * amounts, then publishes them as m.GlobalSelectedBillsList and their sum as m.gTotAmtOUTST.
	 * Ticked INV1 (1000) and INV3 (250) give "INV1^1000~INV3^250" and "1250.0". With no box
	 * ticked, the global list is left as it was, while gTotAmtOUTST becomes "0.0".
	 */
	public void SetSelectedBillsData()
	{
		try{
			MaproGlobal m = (MaproGlobal) getApplicationContext();
			SelectedBills =new ArrayList<String>();
			BillAmountForSelectedBills = new ArrayList<String>();
			int f=0;

			for(CheckBox cBox : ChkBxList)
			{
				if(cBox.isChecked())
				{
					SelectedBills.add(AllBills.get(f));
					BillAmountForSelectedBills.add(AllBillAmounts.get(f));
				}
				f++;
			}

			String sAllSelected="";
			for (int i = 0; i < SelectedBills.size(); i++)
			{
				if(!SelectedBills.get(i).equals(null) && !BillAmountForSelectedBills.get(i).equals(null) )
				{
					String s1=SelectedBills.get(i).toString();
					String s2=BillAmountForSelectedBills.get(i).toString();
					if(sAllSelected.equals(null) || sAllSelected.trim()=="")
					{
						sAllSelected=s1+"^"+s2;
					}
					else
					{
						sAllSelected=sAllSelected + "~" + s1+"^"+s2;
					}

				}
			}
			TotalAmount=GetAmount();
			m.gTotAmtOUTST=String.valueOf(TotalAmount);
			if(sAllSelected.length()>=1)
			{
				m.GlobalSelectedBillsList=sAllSelected;
			}
		}
		catch(Exception e)
		{

		}

	}

	/**
	 * Expects SelectedBills and BillAmountForSelectedBills to have been filled by the Cheque
	 * button handler. With nothing selected, it shows an alert and stays on this screen. Otherwise
	 * it writes the selection, its total and the full bill list to MaproGlobal and starts the
	 * ChequePayment action; unlike SetSelectedBillsData, it writes the selection string without
	 * checking its length.
	 */
	public void ChequePaymentClick()
	{
		MaproGlobal m = (MaproGlobal) getApplicationContext();
		try
		{
			if(SelectedBills.size() == 0)
			{
				AlertDialog alertDialog = new AlertDialog.Builder(OutstandingBill.this).create();
				alertDialog.setTitle("No Bill selected");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						return;
					}});
				alertDialog.show();
				return;
			}

			TotalAmount=GetAmount();
			String sAllSelected="";
			for (int i = 0; i < SelectedBills.size(); i++)
			{
				if(!SelectedBills.get(i).toString().equals(null) && SelectedBills.get(i).toString()!="" && !BillAmountForSelectedBills.get(i).toString().equals(null) && BillAmountForSelectedBills.get(i).toString()!="")
				{
					String s1=SelectedBills.get(i).toString();
					String s2=BillAmountForSelectedBills.get(i).toString();
					if(sAllSelected.trim().equals(null) || sAllSelected.trim()=="")
					{
						sAllSelected=s1+"^"+s2;
					}
					else
					{
						sAllSelected=sAllSelected + "~" + s1+"^"+s2;
					}

				}
			}
			m.gTotAmtOUTST=String.valueOf(TotalAmount);
			m.GlobalSelectedBillsList=sAllSelected;
			m.GlobalAllBillsList=OutstandingBillsData;

			startActivity(new Intent("com.example.mapro.ChequePayment"));
			finish();
		}
		catch(Exception e)
		{

		}
	}


	/**
	 * Follows the same steps as ChequePaymentClick, using the lists filled by the Cash button, and
	 * ends by starting the CashPayment action.
	 */
	public void CashPaymentClick()
	{

		try
		{
			MaproGlobal m = (MaproGlobal) getApplicationContext();

			if(SelectedBills.size() == 0)
			{
				AlertDialog alertDialog = new AlertDialog.Builder(OutstandingBill.this).create();
				alertDialog.setTitle("No Bill selected");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						return;
					}});
				alertDialog.show();
				return;
			}
			TotalAmount=GetAmount();
			String sAllSelected="";
			for (int i = 0; i < SelectedBills.size(); i++)
			{
				if(!SelectedBills.get(i).toString().equals(null) && SelectedBills.get(i).toString()!="" && !BillAmountForSelectedBills.get(i).toString().equals(null) && BillAmountForSelectedBills.get(i).toString()!="")
				{
					String s1=SelectedBills.get(i).toString();
					String s2=BillAmountForSelectedBills.get(i).toString();
					if(sAllSelected.trim().equals(null) || sAllSelected.trim()=="")
					{
						sAllSelected=s1+"^"+s2;
					}
					else
					{
						sAllSelected=sAllSelected + "~" + s1+"^"+s2;
					}

				}
			}
			m.gTotAmtOUTST=String.valueOf(TotalAmount);
			m.GlobalSelectedBillsList=sAllSelected;
			m.GlobalAllBillsList=OutstandingBillsData;
			startActivity(new Intent("com.example.mapro.CashPayment"));
			finish();
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Sums BillAmountForSelectedBills, which holds invoice or receipt amounts depending on which
	 * handler filled it last. The catch is outside the loop, so a value that fails to parse ends
	 * the sum there: "100", "x", "50" gives 100.0.
	 */
	public double GetAmount()
	{
		double d=0.0;
		try
		{
			for(int i=0;i<BillAmountForSelectedBills.size();i++)
			{
				d+=Double.parseDouble(BillAmountForSelectedBills.get(i));    	
			}
		}
		catch(Exception e)
		{

		}
		return d;
	}

	/**
	 * Sums the per-row balances stored by CreateGridView; the result is 0.0 before any grid is
	 * built.
	 */
	public double GetOutstandingAmount()
	{
		double d=0.0;
		try
		{
			for(int i=0;i<OutstandingBillAmt.size();i++)
			{
				d+=OutstandingBillAmt.get(i).doubleValue();    	
			}
		}
		catch(Exception e)
		{

		}
		return d;
	}
	/**
	 * Sums the ticked rows' receipt amounts and also stores the result in m.dTotalReceiptAmountOS;
	 * as in GetAmount, a failed parse ends the sum early.
	 */
	public double GetReceiptAmount()
	{
		double d=0.0;
		MaproGlobal m = (MaproGlobal) getApplicationContext();
		try
		{
			for(int i=0;i<ReceiptAmountForSelectedBills.size();i++)
			{
				d+=Double.parseDouble(ReceiptAmountForSelectedBills.get(i));
			}
		}
		catch(Exception e)
		{

		}
		m.dTotalReceiptAmountOS=d;

		return d;
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.outstandingbillmenu, menu);
		return true;
	}

	/**
	 * The refresh item downloads this retailer's bills again in the background.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case R.id.obsrefresh:
			try {
				CheckForOutstandingBillsOfRet() ;
			}
			catch(Exception ex)
			{

			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Downloads the outstanding bills of the selected retailer
	public void CheckForOutstandingBillsOfRet()
	{
		try{
			MaproGlobal maprogCtrl = (MaproGlobal) getApplicationContext();
			maprogCtrl.TurnOnDataConnection();
			// execute() runs onPreExecute on this thread at once, so the progress dialog appears
			// before the download begins.
			new GetBillsForRetailer().execute();
		}
		catch(Exception e)
		{

		}
	}
	/**
	 * Builds the non-cancelable progress dialog for progress_sync_outst_bills; any other id yields
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) 
		{
		case progress_sync_outst_bills:

			try {
				dialog6 = new ProgressDialog(this);
				dialog6.setMessage("Processing ...");
				dialog6.setTitle("Sync Outstanding Bills");
				dialog6.setProgress(0);
				dialog6.setCancelable(false);
				dialog6.show();

			} catch (Exception e) {
			}
			return dialog6;

		default:
			return null;
		}

	} 
	//Asks whether the pending bills should be downloaded.

	public void ShowConfirmation(String strWarn, String pMsg) {

		// Yes downloads through m.GetURLOutput directly inside the click handler, using
		// m.OutstandingBillUrl rather than the URL field GetBillsForRetailer uses; No leaves the
		// screen the way Back does. The dialog cannot be dismissed without a choice.
		try{

			AlertDialog.Builder a_builder = new AlertDialog.Builder(OutstandingBill.this);
			a_builder.setMessage(pMsg);  
			a_builder.setCancelable(false); 

			a_builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DoThisOnBackButtonClick();
				}
			});
			a_builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					MaproGlobal m = (MaproGlobal) getApplicationContext();

					String sResponse="";
					String sCompleteURL="";
					sCompleteURL=m.OutstandingBillUrl + "&retcode=" + m.sSelectedRetailerCode 
							+ "&uid=" + m.sUserId + "&pwd=" + m.sPwd;

					sResponse=m.GetURLOutput(sCompleteURL);

					// An "error" reply is reported as no outstanding bills and leads to the
					// OrderOptionOutletHistoryTab action.
					if(sResponse.equalsIgnoreCase("error"))
					{
						AlertDialog alertDialog = new AlertDialog.Builder(OutstandingBill.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setMessage("No Outstanding Bills");

						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {	
								startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));finish();
								return;		
							}}); 

						alertDialog.show();
						return;
					}

					if(sResponse.equals(null) || sResponse.trim().equals(""))
					{

						// An empty reply ends the same way when sContents is also blank.
						if(sContents.trim().equals(null) || sContents.trim().equals("")){
							AlertDialog alertDialog = new AlertDialog.Builder(OutstandingBill.this).create();
							alertDialog.setTitle("No Outstanding Bills");

							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {	
									startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));finish();
									return;		
								}}); 

							alertDialog.show();
							return;
						}
					}
					else{

						sFileName="RETAILEROUTSTANDING"+m.sSelectedRetailerCode;
						// The reply is cached under the key that onCreate reads, then prepared
						// with the same steps as in onCreate before the table is added; the saved
						// selection is not re-applied here.
						m.InitTableWithThis(sFileName, sResponse);
						OutstandingBillsData = sResponse;
						OutstandingBillsData = m.replaceString(OutstandingBillsData, "#", "^", false);
						OutstandingBillsData = m.replaceString(OutstandingBillsData, "&", ",", false);
						if (OutstandingBillsData.indexOf("~")>0)
						{					
							String[] sSplittedData = m.split(OutstandingBillsData, "~");
							int ncount = sSplittedData.length;
							String s= "";

							for(int i=0;i<ncount;i++)
							{
								if(!sSplittedData[i].trim().equals(null) && sSplittedData[i].trim()!=""){

									if(s.trim().equals(null) || s.trim()==""){
										s = sSplittedData[i] + "####";
									}else{
										s = s + "~" + sSplittedData[i] + "####";
									}
								}
							}
							OutstandingBillsData=s;
						}
						else{
							String s = OutstandingBillsData + "####";
							OutstandingBillsData=s;
						}

						lLinearLayout.setPadding(1, 0, 0, 0);
						lLinearLayout.addView(CreateReviewTable());

					}			
				}});
			Log.i("**","77");
			AlertDialog a_dialog = a_builder.create();
			a_dialog.show();

		}
		catch(Exception ex )
		{
		}  
	}


	public void onBackPressed() {

		// Back does not close the screen directly; it goes through the same save-and-leave path as
		// the No answer.
		DoThisOnBackButtonClick();
	}



	/**
	 * Saves the current selection to MaproGlobal through SetSelectedBillsData, then starts the
	 * OrderOptionOutletHistoryTab action and finishes this activity.
	 */
	public void DoThisOnBackButtonClick()
	{

		try 
		{
			SetSelectedBillsData();
			startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));finish();
		}
		catch (Exception e)
		{

		}
	}
}
