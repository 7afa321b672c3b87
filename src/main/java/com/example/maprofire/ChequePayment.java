/*
 * Collects cheque details for the retailer's selected outstanding bills, checks them, records the
 * collection in the app's shared tables and texts a notice. onCreate builds one table through
 * CreateReviewTable, which asks createReviewRow for each row by keyword; those rows create the
 * input fields that later steps read, so ChequePayment works only after that build. Save runs
 * ChequePayment, which validates the fields and compares the amount with the outstanding total,
 * then ShowConfirmation, whose Yes handler matches selected bills against all bills, writes
 * records to FLUSTOUTSTANDINGBILLTBL and TODAYSOUTSTANDING and sends the SMS. Shared state lives
 * in the MaproGlobal application object: bill lists, totals, retailer data and named tables. The
 * date picker fragment writes back through SetDateToTextView.
 */
package com.example.maprofire;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.Calendar;

/**
 * Screen activity whose EditText fields are assigned only while createReviewRow builds the
 * matching rows; ChequePayment reads them back on Save.
 */
public class ChequePayment extends FragmentActivity {

	LinearLayout lnLinearLayout;
	/**
	 * These stay null until CreateReviewTable has built the Number, BankName, ChequeDate, Amount
	 * and R rows, so nothing may read them before onCreate has added the table.
	 */
	EditText txtAmount, txtNumber, txtRemark, DateLabel, txBName;
	String Amount = "";
	/**
	 * Cheque values copied from the fields by ChequePayment and read again by the Yes handler when
	 * it builds records and the SMS text.
	 */
	String cRemark, ChqNo, ChqAmount, BankName, TotalAmountDisplayed = "";
	String ChqDate;
	// column positions in an outstanding bill entry split by #
	int DealerIdIndex = 9;
	/**
	 * BillNoIndx and BillDateIndex pick the values written as bno and bdate; the Yes handler
	 * matches bills on column 4 directly, the same column as BillNoIndx.
	 */
	int BillNoIndx = 4;
	int BillDateIndex = 3;
	int PPAmountIndex = 13;
	/**
	 * PPReasonIndex and PPRemark feed npreason and nprmk; an entry too short for them drops to the
	 * catch branch, which writes those two fields empty.
	 */
	int PPReasonIndex = 14;
	int PPRemark = 15;
	/**
	 * Set from dTotalReceiptAmountOS once the form passes validation, then compared with the
	 * cheque amount and quoted in the SMS.
	 */
	double tobepayedAmount = 0.00;
	/**
	 * Read by SelectDateFragment to seed the picker; while it is empty the picker opens on today's
	 * date.
	 */
	String dateFromText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Records the screen in the activity log, then inserts the whole generated form into
		// linearlayout1, after which all input fields exist.
		setContentView(R.layout.chequepayment);
		MaproGlobal applicationclass = (MaproGlobal) getApplicationContext();
		applicationclass.updateActivityLog("ChequePayment");

		lnLinearLayout = (LinearLayout) findViewById(R.id.linearlayout1);
		lnLinearLayout.setPadding(0, 0, 0, 0);
		lnLinearLayout.setPadding(1, 0, 0, 0);
		lnLinearLayout.addView(CreateReviewTable());
	}

	/**
	 * Builds the form top to bottom: optional retailer name, title, Number, BankName, ChequeDate,
	 * Amount, Remark, column headers, one row per selected bill, a blank row, Total and the Save
	 * button. The order here is the on-screen order and also decides what PRINTTBL holds, because
	 * the Headers row resets that table.
	 */
	private TableLayout CreateReviewTable() {

		MaproGlobal applicationclass = (MaproGlobal) getApplicationContext();

		TableLayout tl = new TableLayout(this);
		tl.setShrinkAllColumns(true);
		tl.setStretchAllColumns(true);

		// The retailer name row is skipped when no name is set or the name is empty.
		if (applicationclass.sSelectedRetailerName != null
				&& !applicationclass.sSelectedRetailerName.equals("")) {

			TableRow tbrowRetailerName = createReviewRow(
					applicationclass.sSelectedRetailerName, 12);
			tl.addView(tbrowRetailerName);
		}
		TableRow tbrowTitle = createReviewRow("Cheque Payment", 35);
		tl.addView(tbrowTitle);
		
		
		TableRow tbrowNumber = createReviewRow("Number", 15);
		tl.addView(tbrowNumber);
		
		TableRow tbBankName =  createReviewRow("BankName", 15);
				tl.addView(tbBankName);
		
		TableRow tbchqDate =  createReviewRow("ChequeDate", 15);
						tl.addView(tbchqDate);

		
		TableRow tbAmount =  createReviewRow("Amount", 15);
		tl.addView(tbAmount);
		
		
		
		
		TableRow tbrowRemark = createReviewRow("R", 15);
		tl.addView(tbrowRemark);

		TableRow tbroHeader = createReviewRow("Headers", 20);
		tl.addView(tbroHeader);

		// Amount and TotalAmountDisplayed both take the global outstanding total; a failure leaves
		// them as they were.
		try {
			Amount = applicationclass.gTotAmtOUTST;
			TotalAmountDisplayed = Amount;

		} catch (Exception e) {
		}
		// A null bill list or a malformed entry throws inside this block; the catch drops the
		// remaining bill rows, and the form goes on with the blank, total and button rows.
		try {
			String GlblSldBillLst = applicationclass.GlobalSelectedBillsList;

			// Bill rows are drawn only when the list holds a ^ after its first character; entries
			// are separated by ~ and each one has the form billNo^amount.
			if (!GlblSldBillLst.trim().equals(null)
					&& GlblSldBillLst.indexOf("^") > 0) {
				// With several bills each non-empty ~ part becomes its own row at size 20; with a
				// single bill the whole list is one row at size 12.
				if (GlblSldBillLst.indexOf("~") > 0) {
					String[] strArrayRows = applicationclass.split(
							GlblSldBillLst, "~");
					for (int i = 0, arrLength = strArrayRows.length; i < arrLength; i++) {

						if (!strArrayRows[i].trim().equals(null)
								&& strArrayRows[i].trim() != "") {
							TableRow myrow = createReviewRow(strArrayRows[i],
									20);
							tl.addView(myrow);
						}
					}
				} else {
					TableRow myrow = createReviewRow(GlblSldBillLst, 12);
					tl.addView(myrow);
				}
			}
		} catch (Exception e) {
		}

		TableRow tbrowBlank = createReviewRow("BlankRow", 15);
		tl.addView(tbrowBlank);

		TableRow tbrowTotalAmount = createReviewRow("Total", 15);
		tl.addView(tbrowTotalAmount);

		TableRow tbrowButton = createReviewRow("B", 20);
		tl.addView(tbrowButton);

		return tl;
	}

	/**
	 * Returns a row for a keyword (Headers, Number, BankName, Amount, ChequeDate, B, R, Total,
	 * BlankRow). Text holding ^ becomes a bill grid, and any other text becomes a plain label that
	 * is also appended to PRINTTBL. Keywords are tested before ^, so an entry equal to a keyword
	 * is built as that control.
	 */
	private TableRow createReviewRow(String text, int iFontSize) {

		MaproGlobal applicationclass = (MaproGlobal) getApplicationContext();
		// Current PRINTTBL contents; only the plain-label branch extends them.
		String reviewTable = applicationclass.GetContentsGenTable("PRINTTBL");

		TableRow myrow = new TableRow(this);
		myrow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f));

		// Headers resets PRINTTBL to the header line, discarding what earlier label rows such as
		// the retailer name and title had appended.
		if (text.equals("Headers")) {
			
			reviewTable = " Invoice Number\t\tAmount";
			applicationclass.InitTableWithThis("PRINTTBL", reviewTable);
			
			TableLayout tblHdr = new TableLayout(this);
			TableRow tbrowHdr = new TableRow(this);
			tbrowHdr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tblHdr.setShrinkAllColumns(true);
			tblHdr.setStretchAllColumns(true);

			TextView tv12 = new TextView(this);
			tv12.setWidth(150);
			tv12.setText("Invoice Number");
			tv12.setTextColor(Color.BLACK);
			tv12.setTextSize(iFontSize);
			tbrowHdr.addView(tv12);

			TextView tv13 = new TextView(this);
			tv13.setWidth(150);
			tv13.setText("Amount");
			tv13.setTextColor(Color.BLACK);
			tv13.setTextSize(iFontSize);
			tbrowHdr.addView(tv13);

			tblHdr.addView(tbrowHdr);
			myrow.addView(tblHdr);

			return myrow;
		} 
		
		else if (text.equals("Number")) {

			TableLayout tblno = new TableLayout(this);

			TableRow tbr = new TableRow(this);
			tbr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tblno.setShrinkAllColumns(true);
			tblno.setStretchAllColumns(true);

			TextView tv = new TextView(this);
			tv.setWidth(150);
			tv.setText("Number");
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(20);
			tbr.addView(tv);
			
			txtNumber = new EditText(this);
			txtNumber.setTextColor(Color.BLACK);
			txtNumber.setTextSize(iFontSize);
			txtNumber.setWidth(250);
			tbr.addView(txtNumber);
			
			tblno.addView(tbr);
			myrow.addView(tblno);

			return myrow;

		} 
		
		
		
else if (text.equals("BankName")) {

			TableLayout tblbn = new TableLayout(this);

			TableRow tbrbn = new TableRow(this);
			tbrbn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tblbn.setShrinkAllColumns(true);
			tblbn.setStretchAllColumns(true);

			TextView tvBN = new TextView(this);
			tvBN.setWidth(150);
			tvBN.setText("Bank Name");
			tvBN.setTextColor(Color.BLACK);
			tvBN.setTextSize(20);
			tbrbn.addView(tvBN);
			
			txBName = new EditText(this);
			txBName.setTextColor(Color.BLACK);
			
			txBName.setTextSize(iFontSize);
			txBName.setWidth(250);
			tbrbn.addView(txBName);
			
			tblbn.addView(tbrbn);
			myrow.addView(tblbn);

			return myrow;

		} 
		
	
else if (text.equals("Amount")) {

			TableLayout tblat = new TableLayout(this);

			TableRow tbrat = new TableRow(this);
			tbrat.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tblat.setShrinkAllColumns(true);
			tblat.setStretchAllColumns(true);

			TextView tvAT = new TextView(this);
			tvAT.setWidth(150);
			tvAT.setText("Amount");
			tvAT.setTextColor(Color.BLACK);
			tvAT.setTextSize(20);
			tbrat.addView(tvAT);
			
			txtAmount = new EditText(this);
			txtAmount.setTextColor(Color.BLACK);
			txtAmount.setTextSize(iFontSize);
			txtAmount.setWidth(250);
		
			// The amount is read-only and preset to gTotAmtOUTST, so the cheque amount
			// ChequePayment reads is this preset total, not a typed value.
			txtAmount.setEnabled(false);
			txtAmount.setText(String.valueOf(applicationclass.gTotAmtOUTST));

			tbrat.addView(txtAmount);
			
			tblat.addView(tbrat);
			myrow.addView(tblat);

			return myrow;

		} 
		
else if (text.equals("ChequeDate")) {

			
			TableLayout tblcdate = new TableLayout(this);

			TableRow tbrcdate = new TableRow(this);
			tbrcdate.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tblcdate.setShrinkAllColumns(true);
			tblcdate.setStretchAllColumns(true);

			TextView tvCDate = new TextView(this);
			tvCDate.setWidth(170);
			tvCDate.setText("Chq. Date");
			tvCDate.setTextColor(Color.BLACK);
			tvCDate.setTextSize(20);
			tbrcdate.addView(tvCDate);
			
			DateLabel = new EditText(this);
			DateLabel.setWidth(200);
			DateLabel.setTextSize(15);
			// Disabled so the date can be filled only by the picker, through SetDateToTextView.
			DateLabel.setEnabled(false);
			
			DateLabel.setTextColor(Color.BLACK);

			tbrcdate.addView(DateLabel);
			
			
			ImageView img = new ImageView(this);
			img.setImageResource(getResources().getIdentifier(
					"calendar_icon", "drawable", getPackageName()));

			try {
			// Tapping the calendar icon shows SelectDateFragment, which sends the chosen date back
			// through onDateSet.
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					DialogFragment dateDialog = new SelectDateFragment();
					dateDialog.show(getSupportFragmentManager(),"DatePicker");
				
					
				}
			});
			} catch (Exception e) {
				Log.i("Error", e.toString());
			}

			tbrcdate.addView(img);
			
			
			
			
			tblcdate.addView(tbrcdate);
			myrow.addView(tblcdate);

			
			
			return myrow;

		} 
		else if (text.contains("^")) {

			// A billNo^amount entry is drawn by CreateGridView and then falls through to the
			// shared return at the end.
			myrow.addView(CreateGridView(text));

		} else if (text.trim().equals("B")) {

			TableLayout tl = new TableLayout(this);
			TableRow tbrow = new TableRow(this);
			tbrow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tl.setShrinkAllColumns(true);
			tl.setStretchAllColumns(true);

			Button signButton = new Button(this);
			signButton.setWidth(150);
			signButton.setText("Save");
			signButton.setTextColor(Color.BLACK);
			signButton.setTextSize(iFontSize);
			signButton.setTypeface(null, Typeface.BOLD);
			signButton.setClickable(true);
			// Save runs ChequePayment, which validates the form before anything is stored.
			signButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					ChequePayment();

				}
			});
			tbrow.addView(signButton);

			tl.addView(tbrow);
			myrow.addView(tl);

			return myrow;

		} else if (text.trim().equals("R")) {

			// The Remark label and its input sit on two stacked rows of one inner table.
			TableLayout tblr = new TableLayout(this);
			TableRow tbr = new TableRow(this);
			tbr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tblr.setShrinkAllColumns(true);
			tblr.setStretchAllColumns(true);

			TextView tv = new TextView(this);
			tv.setWidth(150);
			tv.setText("Remark");
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(20);
			tbr.addView(tv);
			
			tblr.addView(tbr);
			
			

			TableRow tbr1 = new TableRow(this);
			tbr1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tblr.setShrinkAllColumns(true);
			tblr.setStretchAllColumns(true);

			
			txtRemark = new EditText(this);
			txtRemark.setTextColor(Color.BLACK);
			txtRemark.setTextSize(iFontSize);
			txtRemark.setWidth(150);
			tbr1.addView(txtRemark);
			tblr.addView(tbr1);

			myrow.addView(tblr);

			return myrow;

		} else if (text.equals("Total")) {

			TableLayout tlTotal = new TableLayout(this);
			TableRow tbrow = new TableRow(this);
			tbrow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			tlTotal.setShrinkAllColumns(true);
			tlTotal.setStretchAllColumns(true);

			// Total HEADING
			TextView tv2 = new TextView(this);
			tv2.setWidth(150);
			tv2.setText("Total");
			tv2.setTextColor(Color.BLACK);
			tv2.setTextSize(20);
			tbrow.addView(tv2);

			TextView tv3 = new TextView(this);
			tv3.setWidth(235);
			tv3.setTextSize(iFontSize);
			tbrow.addView(tv3);

			// TOTAL VALUE
			TextView tv = new TextView(this);
			tv.setTextColor(Color.BLUE);
			tv.setTextSize(20);
			tv.setWidth(250);
			// Shown in blue and disabled; it repeats gTotAmtOUTST, the same value preset in the
			// Amount field.
			tv.setEnabled(false);
			tv.setText(String.valueOf(applicationclass.gTotAmtOUTST));
			tbrow.addView(tv);

			tlTotal.addView(tbrow);

			myrow.addView(tlTotal);

			return myrow;

		} else if (text.equals("BlankRow")) {

			// Adds an empty inner table as a spacer between the bill rows and the total.
			TableLayout tlTotal = new TableLayout(this);
			tlTotal.setShrinkAllColumns(true);
			tlTotal.setStretchAllColumns(true);

			TableRow tbroBlankBottom = new TableRow(this);
			tbroBlankBottom.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));

			// Blank HEADING
			TextView tvBB = new TextView(this);
			tvBB.setWidth(150);
			tvBB.setTextSize(20);
			tbroBlankBottom.addView(tvBB);
			myrow.addView(tlTotal);

			return myrow;

		} else {
			// Plain label rows are appended to PRINTTBL after a $; for example, contents H plus
			// label L become H$L.
			reviewTable = reviewTable + "$" + text;
			applicationclass.InitTableWithThis("PRINTTBL", reviewTable);

			TextView txt = new TextView(this);
			txt.setTextSize(iFontSize);
			txt.setTextColor(Color.BLACK);

			txt.setText(text);
			
			
			
			myrow.addView(txt);
		}
		return myrow;
	}

	
	/**
	 * Splits billNo^amount and lays out an empty 80-wide spacer, then the bill number and pending
	 * amount at width 150 each. An entry with fewer than two ^ parts throws, and the catch in
	 * CreateReviewTable absorbs it.
	 */
	public TableLayout CreateGridView(String strRow) {
		TableLayout tblResv = new TableLayout(this);
		tblResv.setShrinkAllColumns(true);
		tblResv.setStretchAllColumns(true);

		MaproGlobal applicationclass = (MaproGlobal) getApplicationContext();
		applicationclass.GetContentsGenTable("PRINTTBL");

		Log.i("In create Grid view", "In create Grid view");
		String[] strArrayColumns;

		strArrayColumns = applicationclass.split(strRow, "^");

		TableRow tbrow0 = new TableRow(this);
		tbrow0.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f));

		TextView tv0 = new TextView(this);
		tv0.setWidth(80);
		tv0.setTextSize(20);
		tbrow0.addView(tv0);

		TextView tvBillNumber = CreateTextView(strArrayColumns[0], 150);
		tbrow0.addView(tvBillNumber);

		TextView tvPending = CreateTextView(strArrayColumns[1], 150);
		tbrow0.addView(tvPending);

		tblResv.addView(tbrow0);

		return tblResv;
	}

	/**
	 * Black size-20 text cell of the given width, used for the bill grid columns.
	 */
	public TextView CreateTextView(String text, int iWidth) {

		TextView tv = new TextView(this);
		tv.setWidth(iWidth);
		tv.setText(text);
		tv.setTextSize(20);
		tv.setTextColor(Color.BLACK);

		return tv;
	}
	
	/**
	 * Save handler: copies the five fields into the cheque strings and builds a message naming the
	 * missing ones. Only when nothing is missing does it compare the amount with the outstanding
	 * total and ask for confirmation.
	 */
	public void ChequePayment() {
		

		  MaproGlobal applicationclass = (MaproGlobal)getApplicationContext();
		
		   cRemark = txtRemark.getText().toString();
		   ChqNo = txtNumber.getText().toString();
		   ChqAmount = txtAmount.getText().toString();
		   BankName = txBName.getText().toString();
		   ChqDate =  DateLabel.getText().toString();
		  
		   // Starts as Enter and gains one label per empty field; for example, an empty number and
		   // bank name give Enter Cheque Number Bank Name. It still equals Enter only when every
		   // field has text.
		   String message = "Enter";
			
	      
		   if (!String.valueOf(ChqNo).equals(null)  && String.valueOf(ChqNo).trim()!="" && ChqNo.length() != 0) {
				
				
			} else {
				
				message = message + " Cheque Number";
			}
	       
		   if (String.valueOf(ChqAmount).equals(null)  || String.valueOf(ChqAmount).trim()=="" || ChqAmount.length() == 0) {
					
					message = message + " Cheque Amount ";
				}
		   
		   if (String.valueOf(BankName).equals(null)  || String.valueOf(BankName).trim()=="" || BankName.length() == 0) {
				
				message = message + " Bank Name";
			}
			   if (String.valueOf(cRemark).equals(null) || String.valueOf(cRemark).trim()=="" || cRemark.length() == 0) {
					message = message + " Remark";
				}
			   
			   if (String.valueOf(ChqDate).equals(null)|| String.valueOf(ChqDate).trim()=="" ||ChqDate.length() == 0) {
						message = message + " Cheque Date";
					}
			   
			   
				// Any missing field shows the message as the alert title and stops here; OK just
				// closes the alert.
				if (!message.equals("Enter")) {

					AlertDialog alertDialog = new AlertDialog.Builder(ChequePayment.this)
							.create();
					alertDialog.setTitle(message);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
						
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					// Showing Alert
					alertDialog.show();

					
				} else {
					
					// The payable total is kept in tobepayedAmount because the Yes handler later
					// quotes it in the SMS.
					tobepayedAmount = applicationclass.dTotalReceiptAmountOS;
					
					// A cheque below the payable total is refused: the alert's OK opens
					// OrderOptionList and finishes this screen without saving. Equal or larger
					// amounts go on to confirmation. parseDouble throws on text that is not a
					// number.
					if(Double.parseDouble(ChqAmount)  < tobepayedAmount){
						AlertDialog alertDialog = new AlertDialog.Builder(ChequePayment.this)
						.create();
				alertDialog.setTitle("Cheque amount is less than total payable amount");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
					
							public void onClick(DialogInterface dialog,
									int which) {
								Intent ShowSalesHistoryActivity = new Intent(
										"com.example.mapro.OrderOptionList");
								startActivity(ShowSalesHistoryActivity);
								finish();

							}
						});

				// Showing Alert
				alertDialog.show();
					}
					else{
					
					
					ShowConfirmation("Cheque Payment", "Do you want to proceed ?");
					

					}
				}
			   
			  
			  

	}
	
	/**
	 * Non-cancelable yes/no dialog; No only logs, and Yes performs the whole save.
	 */
	public void ShowConfirmation(String title, String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ChequePayment.this);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {

				Log.i("In Confirmation OK", "No Clicked");
			}

			public void onClick(View arg0) {
				
			}
		});

		builder.setPositiveButton(
				"Yes", new DialogInterface.OnClickListener() {
			
					// Save sequence: build the bill records, mark the retailer in
					// TODAYSOUTSTANDING, append the records to FLUSTOUTSTANDINGBILLTBL, send the
					// SMS, then show Collection Saved. All of it sits in one try, so an exception
					// at any step skips the remaining steps, including the saved alert.
					public void onClick(DialogInterface dialog, int which) {

						MaproGlobal applicationclass = (MaproGlobal)getApplicationContext();
						// collected bill entries, separated by ~
						String selctedBillsID = "";
						
						try {

							String[] strArrayAllBills = null;
							String[] strArraySelectedBills = null;

							// Selected bills are ~ separated billNo^amount entries, and all bills
							// are ~ separated rows whose columns are separated by #.
							strArraySelectedBills = applicationclass.split(
									applicationclass.GlobalSelectedBillsList, "~");
							strArrayAllBills = applicationclass.split(
									applicationclass.GlobalAllBillsList, "~");

							// For each selected bill, scans all bills for the first row whose
							// column 4 equals the selected number and adds one record; a selected
							// bill with no match adds nothing.
							for (int iIndex1 = 0, arrLength = strArraySelectedBills.length; iIndex1 < arrLength; iIndex1++) {

								if (!strArraySelectedBills[iIndex1].equals(null)
										&& strArraySelectedBills[iIndex1].trim() != "") {

									String str = strArraySelectedBills[iIndex1];

									String[] strArraySelected = applicationclass
											.split(str, "^");
									String selectedBillNo = strArraySelected[0];
									String selectedBillArnt = strArraySelected[1];

									String strArrayAllBill = "";
									int arraylengh = strArrayAllBills.length;
									for (int i = 0; i < arraylengh; i++) {

										if (!strArrayAllBills[i].equals(null)
												&& strArrayAllBills[i].trim() != "") {
											strArrayAllBill = strArrayAllBills[i];
											String[] strSTotalBills = applicationclass.split(
													strArrayAllBill, "#");

											// chk if same bill no
											if (strSTotalBills[4].equals(selectedBillNo)) {
												// Records after the first are prefixed with ~, so
												// two bills give
												// &bdate=...&chqrmk=R~&bdate=...&chqrmk=R. ramt is
												// the selected bill's amount, and the cheque fields
												// repeat in every record.
												if (!selctedBillsID.equals(null)
														&& selctedBillsID.trim() != "") {
													try {
														selctedBillsID = selctedBillsID + "~&bdate="
																+ strSTotalBills[BillDateIndex]
																+ "&bno="
																+ strSTotalBills[BillNoIndx]
																+ "&retcode="
																+ applicationclass.sSelectedRetailerCode
																+ "&ramt=" + selectedBillArnt
																+ "&cno="
																+ ChqNo										
																+ "&cdate="
																+ ChqDate
																+ "&camt="
																+ ChqAmount										
																+ "&dbank="			
																+ BankName
																+ "&npreason="
																+ strSTotalBills[PPReasonIndex]
																		+ "&nprmk="
																		+ strSTotalBills[PPRemark]
																		+ "&chqrmk="
																		+ cRemark;
													} catch (Exception e) {
														// entry without reason and remark columns
														selctedBillsID = selctedBillsID + "~&bdate="
																+ strSTotalBills[BillDateIndex]
																+ "&bno="
																+ strSTotalBills[BillNoIndx]
																+ "&retcode="
																+ applicationclass.sSelectedRetailerCode
																+ "&ramt=" + selectedBillArnt
																+ "&cno="
																+ ChqNo
																+ "&cdate="
																+ ChqDate
																+ "&camt="
																+ ChqAmount
																+ "&dbank="
																+ BankName
																+ "&npreason=&nprmk=&chqrmk="
																+ cRemark;
													}

												} else {
													try {
														selctedBillsID = "&bdate="
																+ strSTotalBills[BillDateIndex]
																+ "&bno="
																+ strSTotalBills[BillNoIndx]
																+ "&retcode="
																+ applicationclass.sSelectedRetailerCode
																+ "&ramt=" + selectedBillArnt
																+ "&cno="
																+ ChqNo										
																+ "&cdate="
																+ ChqDate
																+ "&camt="
																+ ChqAmount										
																+ "&dbank="			
																+ BankName
																+ "&npreason="
																+ strSTotalBills[PPReasonIndex]
																		+ "&nprmk="
																		+ strSTotalBills[PPRemark]
																		+ "&chqrmk="
																		+ cRemark;
													} catch (Exception e) {
														// entry without reason and remark columns
														selctedBillsID = "&bdate="
																+ strSTotalBills[BillDateIndex]
																+ "&bno="
																+ strSTotalBills[BillNoIndx]
																+ "&retcode="
																+ applicationclass.sSelectedRetailerCode
																+ "&ramt=" + selectedBillArnt
																+ "&cno="
																+ ChqNo
																+ "&cdate="
																+ ChqDate
																+ "&camt="
																+ ChqAmount
																+ "&dbank="
																+ BankName
																+ "&npreason=&nprmk=&chqrmk="
																+ cRemark;
													}

												}

												// The break keeps only the first matching row for
												// each selected bill.
												break;
											}
											
										}

									}

								}
							}

						try {
							// The retailer code is added with a trailing ~ only when it is not
							// already listed, so this handler lists a retailer once; failures here
							// are ignored and the save continues.
							if (!ChkPndgBillPrevDone(applicationclass.sSelectedRetailerCode)) {
								// Store retailer code seperated by ~
								applicationclass.InitTableWithThis("TODAYSOUTSTANDING",
										applicationclass
												.GetContentsGenTable("TODAYSOUTSTANDING")
												+ applicationclass.sSelectedRetailerCode
												+ "~");
							}
						} catch (Exception e) {
						}

						String strDieselContents = applicationclass
								.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL");
						// New records go after a ~ when the table already has contents, or are
						// stored alone when it is empty.
						if (!strDieselContents.equals(null)
								&& strDieselContents.trim() != "") {

							applicationclass.InitTableWithThis(
									"FLUSTOUTSTANDINGBILLTBL",
									strDieselContents + "~" + selctedBillsID);
						} else {
							
							applicationclass.InitTableWithThis(
									"FLUSTOUTSTANDINGBILLTBL", selctedBillsID);
						}

						String sSmsRecipients = "";
						String strRepAuthContents = applicationclass
								.GetContentsGenTable("REPAUTHTBL");
						
						// Recipients are the REPAUTHTBL contents when at least 10 characters long,
						// then ; and the retailer mobile when that has at least 10 characters;
						// with only the mobile, the list starts with ;.
						if (!strRepAuthContents.equals(null)
								&& strRepAuthContents.length() >= 10) {
							sSmsRecipients = strRepAuthContents;
							
						}

						if (!applicationclass.gMobNoOfRetailer.trim().equals(null)
								&& applicationclass.gMobNoOfRetailer.length() >= 10) {
							
							sSmsRecipients = sSmsRecipients + ";"
									+ applicationclass.gMobNoOfRetailer;
						}

						if (!sSmsRecipients.trim().equals(null)) {
							String Smsg = "";
							
							
							// The text names the retailer, the payable total rather than the
							// cheque amount, and the cheque number, date and bank, followed by a
							// blank line and the footer.
							Smsg = applicationclass.sSelectedRetailerName + " pending invoices of "
							+ tobepayedAmount + " received by cheque "+ ChqNo +" dated "+ ChqDate+" drawn at " + BankName;
							 
							applicationclass.sendsms(Smsg + "\n \n" + GetSMSFooter(), sSmsRecipients, "Save Collection by cheque");
						}
						
						
						// OK on the saved alert opens OrderOptionOutletHistoryTab and closes this
						// screen.
						AlertDialog alertDialog = new AlertDialog.Builder(ChequePayment.this)
						.create();
						alertDialog.setTitle("Collection Saved");
						alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog,
						int which) {
						Intent ShowSalesHistoryActivity = new Intent(
						"com.example.mapro.OrderOptionOutletHistoryTab");
						startActivity(ShowSalesHistoryActivity);
						finish();
						
						}
						});
						
						// Showing Alert
						alertDialog.show();

							
						} catch (Exception e) {
						}
						}

						public void onClick(View arg0) {
				
						}
						});
						

						Log.i("**", "77");
						
						// Create the alert dialog using alert dialog builder
						AlertDialog dialog = builder.create();
						
						// Now we just need to display the dialog!
						dialog.show();
					}





	/**
	 * Returns true when the code exactly matches one ~ separated entry of TODAYSOUTSTANDING; empty
	 * entries are skipped, and an empty table gives false. For example, table A1~B2~ with code B2
	 * returns true.
	 */
	public boolean ChkPndgBillPrevDone(String  sSelectedRetailerCode) {

		MaproGlobal applicationclass = (MaproGlobal)getApplicationContext();
		
		String strDieselContents = applicationclass
				.GetContentsGenTable("TODAYSOUTSTANDING");
		if (!strDieselContents.trim().equals(null)
				&& strDieselContents.trim() != "") {
			// retailer codes separated by ~
			String[] strArrayColumns = applicationclass.split(
					strDieselContents, "~");
			for (int i = 0, arrLength = strArrayColumns.length; i < arrLength; i++) {
				if (!strArrayColumns[i].trim().equals(null)
						&& strArrayColumns[i].trim() != "") {
					if (strArrayColumns[i].equals(sSelectedRetailerCode)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Builds the name part from the text before the first # in SPNAME, so X#Y gives X, followed by
	 * the company footer. Without a # past the first character the footer is a comma plus the
	 * company footer, and an exception returns an empty footer.
	 */
	public  String GetSMSFooter() {
		String spName = "";

		MaproGlobal applicationclass = (MaproGlobal)getApplicationContext();
		String strDieselSMSfooter = "";
		try {

			String strspCodeName = applicationclass.GetContentsGenTable( "SPNAME");
			if (strspCodeName.indexOf("#") > 0) {
				String[] strSpSplit = applicationclass.split(strspCodeName, "#");
				try {
					spName = strSpSplit[0];
				} catch (Exception e) {

				}

			}

			if (spName.trim().equals(""))
				strDieselSMSfooter = ", " + applicationclass.sCompConfSMSFooter;

			else {

				
				strDieselSMSfooter = spName + ", "
						+ applicationclass.sCompConfSMSFooter;
			}

		} catch (Exception e) {
		}

		return strDieselSMSfooter;
	}



	
	/**
	 * Writes day-month-year with no zero padding and expects a 1-based month; onDateSet supplies
	 * it, so day 5 of picker month 2 shows as 5-3- followed by the year.
	 */
	public void SetDateToTextView(int year, int monthOfYear, int dayOfMonth) {

		String sdate;

		sdate = dayOfMonth + "-" + monthOfYear + "-" + year;
		DateLabel.setText(sdate);
	}

	/**
	 * Back opens OutstandingBill and finishes this screen instead of plain back navigation.
	 */
	public void onBackPressed() {

		DoThisOnBackButtonClick();

	}

	public void DoThisOnBackButtonClick() {

		Intent ShowSalesHistoryActivity = new Intent(
				"com.example.mapro.OutstandingBill");
		startActivity(ShowSalesHistoryActivity);
		finish();
	}
	
	/**
	 * This is a static nested fragment so it can be re-created on rotation. It reaches the date
	 * fields and SetDateToTextView through its hosting activity.
	 */
	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		/**
		 * Seeds the picker from the host's dateFromText, split on /, - or space into day, month
		 * and year. The month is reduced by 1 because DatePickerDialog takes zero-based months, so
		 * a month part of 6 opens on index 5. Empty text opens on today's date.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			ChequePayment activity = (ChequePayment) getActivity();
			String dateFromText = activity.dateFromText;
			Log.i("Date ", "" + dateFromText);
			
			if (!dateFromText.equalsIgnoreCase("")) {
				String[] strArraySplitedDate = null;
				
				MaproGlobal applicationclass = (MaproGlobal)activity.getApplicationContext();
				if (dateFromText.indexOf("/") > 0) {
					strArraySplitedDate = applicationclass.split(dateFromText, "/");
				} else if (dateFromText.indexOf("-") > 0) {
					strArraySplitedDate = applicationclass.split(dateFromText, "-");
				} else if (dateFromText.indexOf(" ") > 0) {
					strArraySplitedDate = applicationclass.split(dateFromText, " ");
				}

				String strDAtef = strArraySplitedDate[0] + "/"
						+ strArraySplitedDate[1] + "/" + strArraySplitedDate[2];
				Log.i("Test Date : ", " " + strDAtef);

				String strDate = strArraySplitedDate[0];
				String strMonth = strArraySplitedDate[1];
				String strYear = strArraySplitedDate[2];

				int mDate = Integer.parseInt(strDate);
				int mMonth = Integer.parseInt(strMonth);
				int mYear = Integer.parseInt(strYear);
				
				DatePickerDialog dist = new DatePickerDialog(activity, this,
						mYear, mMonth - 1, mDate);
				// Create a new instance of DatePickerDialog and return it
				return dist;
			}

			else {
				// Use the current date as the default date in the picker
				final Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				// Create a new instance of DatePickerDialog and return it
				return new DatePickerDialog(activity, this, year, month, day);
			}

		}

		/**
		 * Converts the zero-based picker month to 1-based before passing the date to the host
		 * screen.
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			((ChequePayment) getActivity()).SetDateToTextView(year, monthOfYear + 1, dayOfMonth);
		}
	}
	
	
	
}
