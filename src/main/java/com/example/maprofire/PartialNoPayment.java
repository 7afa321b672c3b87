/*
 * Shows a form for recording a partial or no payment against the bill currently selected in the
 * shared MaproGlobal application object, then writes the entered amount, reason and remark back
 * into that object's bill lists. onCreate loads the reason list into sReasons before building the
 * table, because createReviewRow reads it when it builds the reason spinner. createReviewRow turns
 * each row key into a row, and the Save row's button calls PartialPayment. PartialPayment checks
 * the input, rewrites the matching record in GlobalAllBillsList, updates gBillwiseReceipts and
 * returns to the outstanding bill screen. Pressing back goes to the same screen without saving.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.List;

public class PartialNoPayment extends Activity {
	
	
	LinearLayout lnLinearLayout;
    int DealerIdIndex=9,BillNoIndx=4,BillDateIndex=3,PPAmountIndex=13,PPReasonIndex=14,PPRemark=15;
    /**
     * Field positions inside one "#"-separated bill record of GlobalAllBillsList. PartialPayment
     * matches on Bill_Number and overwrites PartialAmount, PartialReason and PaymentRemark, so a
     * record needs at least 16 fields. With fewer, the write at index 15 throws, and the catch in
     * PartialPayment shows its failure dialog.
     */
    int Bill_Date=3,PostDatedChequeAmt=11,Bill_Number=4,OutStandingBillAmt=8,Bill_Amount=7,DueDate=12,PartialAmount=13,PartialReason=14,PaymentRemark=15;
    /**
     * These widgets are created inside createReviewRow, so they are null until CreateReviewTable
     * has run; PartialPayment reads all three when Save is pressed.
     */
    EditText txtPNPAmount,txtRemark;
    String ChqAmount,ChqNo,ChqDate,BankName,cRemark;
    Spinner spNPReasons;
    List<String> NPReasons = new ArrayList<String>();
    double tobepayedAmount=0d;
    /**
     * sReasons holds the "~"-separated reason list loaded in onCreate, and createReviewRow
     * overwrites it when the list has no usable separator.
     */
    String sReasons="",Amount="",TotalAmountDisplayed="";
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		final MaproGlobal globalvariable=(MaproGlobal)getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partialpayment);
		globalvariable.updateActivityLog("PartialNoPayment");
		lnLinearLayout = (LinearLayout) findViewById(R.id.linearlayout1);
		lnLinearLayout.setPadding(0, 0, 0, 0);
		lnLinearLayout.setPadding(1, 0, 0, 0);
		// Any failure while loading the reason master falls back to "~". createReviewRow treats
		// that as no reasons, because the separator sits at index 0 and its check needs an index
		// above 0.
		try
		{
			sReasons =  globalvariable.GetContentsGenTable("NONORPARTIALPAYMENTREASONMASTER");
			if (sReasons.equals(null) || sReasons.trim() == "")
			{
				sReasons="~";
			}
		}
		catch(Exception ex)
		{
			sReasons="~";
		}
		// This must come after sReasons is loaded, since the reason row reads it while the table
		// is built.
		lnLinearLayout.addView(CreateReviewTable());
	}
	
	/**
	 * Builds the whole form as one table, adding rows in display order. Each string is a key that
	 * createReviewRow maps to a row type, and any key it does not recognise becomes a plain text
	 * row. The retailer name row is added only when the name is neither null nor empty.
	 */
	private TableLayout CreateReviewTable()
	{
		MaproGlobal globalvariable=(MaproGlobal)getApplicationContext();
		TableLayout tbTableReview = new TableLayout(this);
		tbTableReview.setShrinkAllColumns(true);
		tbTableReview.setStretchAllColumns(true);
		
		if(globalvariable.sSelectedRetailerName != null)
		{
			if(!globalvariable.sSelectedRetailerName.equals(""))
			{
		// The retailer name is not a known key, so it takes the default branch, which also appends
		// it to PRINTTBL.
		tbTableReview.addView(createReviewRow(globalvariable.sSelectedRetailerName,12));
			}
		}
		
		// The title is also handled by the default branch, so it is shown as text and appended to
		// PRINTTBL like the retailer name.
		tbTableReview.addView(createReviewRow("Partial/No Payment",35));
		tbTableReview.addView(createReviewRow("DateBillNo",15));
		tbTableReview.addView(createReviewRow("BillAmt", 15));
		tbTableReview.addView(createReviewRow("PDCAmt", 15));
		tbTableReview.addView(createReviewRow("OutstAmt", 15));
		tbTableReview.addView(createReviewRow("PartialAmount",15));
		tbTableReview.addView(createReviewRow("PartialPayReason",15));
		tbTableReview.addView(createReviewRow("R", 15));
		tbTableReview.addView(createReviewRow("B", 15));
		
	    
		return tbTableReview;
	}
	
	/**
	 * Returns one TableRow for the given key. Fixed keys get a nested TableLayout holding labels,
	 * values, input widgets or the Save button. Every other key is shown as text and recorded in
	 * PRINTTBL. Keys are matched exactly, except "R" and "B", which are trimmed first. Calling it
	 * for "PartialAmount", "PartialPayReason" or "R" replaces the txtPNPAmount, spNPReasons or
	 * txtRemark field that PartialPayment reads.
	 */
	private TableRow createReviewRow(String sRowText, int textSize) 
	{
		MaproGlobal globalvariable=(MaproGlobal)getApplicationContext();
		// PRINTTBL is read on every call, but its contents are used only by the default branch,
		// where the row text is appended after a "$".
		String sAreaSchemeListPrintNextKey = globalvariable.GetContentsGenTable("PRINTTBL") ;
		TableRow trRow = new TableRow(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		trRow.setLayoutParams(lp);
		TextView tvTextView;
		if(sRowText.equals("DateBillNo"))
		{
			TableLayout layout1 = new TableLayout(this);
			TableRow tabrow1 = new TableRow(this);
			tabrow1.setLayoutParams(lp);
			layout1.setShrinkAllColumns(true);
			layout1.setStretchAllColumns(true);
			tvTextView = new TextView(this);
			// The empty 80-wide TextView leads the row, and the bill amount, PDC and outstanding
			// rows start with the same one, so their label and value columns line up.
			tvTextView.setWidth(80);
			tvTextView.setTextSize(20);
			tabrow1.addView(tvTextView);
			TextView billNo_tv= new TextView(this);
			billNo_tv.setWidth(150);
			// The first value column shows gBillDate and the second shows gBillNo, both taken from
			// the bill selected in MaproGlobal.
			billNo_tv.setText(globalvariable.gBillDate);
			billNo_tv.setTextSize(textSize);
			billNo_tv.setTextColor(Color.BLACK);
			tabrow1.addView(billNo_tv);
			TextView billDt_tv = new TextView(this);
			billDt_tv.setWidth(150);
			billDt_tv.setText(globalvariable.gBillNo);
			billDt_tv.setTextSize(textSize);
			billDt_tv.setTextColor(Color.BLACK);
			tabrow1.addView(billDt_tv);
			layout1.addView(tabrow1);
			trRow.addView(layout1);
			return trRow;
		}
		if(sRowText.equals("PartialAmount"))
		{
			TableLayout layout6 = new TableLayout(this);
			TableRow tabrow6 = new TableRow(this);
			tabrow6.setLayoutParams(lp);
			layout6.setShrinkAllColumns(true);
			layout6.setStretchAllColumns(true);
			TextView PPAmt_label = new TextView(this);
			PPAmt_label.setWidth(150);
			PPAmt_label.setText("Partial / No Payment Amount");
			PPAmt_label.setTextSize(textSize);
			PPAmt_label.setTypeface(null, Typeface.BOLD);
		    PPAmt_label.setTextColor(Color.BLACK);
		    tabrow6.addView(PPAmt_label);
		    layout6.addView(tabrow6);
			TableRow tabrow3 = new TableRow(this);
			tabrow3.setLayoutParams(lp);
			txtPNPAmount = new EditText(this);
			txtPNPAmount.setTextColor(Color.BLACK);
			txtPNPAmount.setTextSize(textSize);
			txtPNPAmount.setWidth(250);
			// Plain number input with no decimal or sign flag, so the keyboard offers digits only;
			// PartialPayment still parses the text as a double.
			txtPNPAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
			tabrow3.addView(txtPNPAmount);
			layout6.addView(tabrow3);
			trRow.addView(layout6);
			return trRow;
		}
		if(sRowText.equals("PartialPayReason"))
		{
			TableLayout layout7 = new TableLayout(this);
			TableRow tabrow6 = new TableRow(this);
			tabrow6.setLayoutParams(lp);
			layout7.setShrinkAllColumns(true);
			layout7.setStretchAllColumns(true);
			TextView PPReason_label = new TextView(this);
			PPReason_label.setWidth(150);
			PPReason_label.setText("Partial / No Payment Reason");
			PPReason_label.setTypeface(null, Typeface.BOLD);
			PPReason_label.setTextSize(textSize);
			PPReason_label.setTextColor(Color.BLACK);
			tabrow6.addView(PPReason_label);
			layout7.addView(tabrow6);
			TableRow tabrow3 = new TableRow(this);
			tabrow3.setLayoutParams(lp);
			String[] sPartialNoPayReasonList;
			// The separator must appear after at least one character. "A~B" therefore builds the
			// spinner from items split by MaproGlobal.split, while "~" or text without "~" takes
			// the fallback branch.
			if(sReasons.indexOf("~") > 0)
			{
				sPartialNoPayReasonList = globalvariable.split(sReasons,"~");
				spNPReasons = new Spinner(this);
				ArrayAdapter<String> partialReason = new ArrayAdapter<String>(PartialNoPayment.this, android.R.layout.simple_spinner_item, sPartialNoPayReasonList);
				spNPReasons.setAdapter(partialReason);
				// Both selection callbacks are empty; PartialPayment reads the selected item
				// directly from the spinner when Save is pressed.
				spNPReasons.setOnItemSelectedListener(new ItemSelectedListener() 
				{
					@Override
					public void onNothingSelected(AdapterView<?> parent) 
					{
					}
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
					{
					}
				});
			}
			else
			{
				// Replaces sReasons itself with a single "No Reasons" entry, so any later call
				// sees this value instead of the loaded list.
				sReasons = "No Reasons~";
				sPartialNoPayReasonList = globalvariable.split(sReasons,"~");
				spNPReasons = new Spinner(this);
				ArrayAdapter<String> partialReason = new ArrayAdapter<String>(PartialNoPayment.this, android.R.layout.simple_spinner_item, sPartialNoPayReasonList);
				spNPReasons.setAdapter(partialReason);
				spNPReasons.setOnItemSelectedListener(new ItemSelectedListener() 
				{
					@Override
					public void onNothingSelected(AdapterView<?> parent) 
					{
					}
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
					{
					}
				});
			}
			spNPReasons.setBackgroundColor(Color.GRAY);
			tabrow3.addView(spNPReasons);
			layout7.addView(tabrow3);
			trRow.addView(layout7);
			return trRow;
		}
		if(sRowText.equals("BillAmt"))
		{
			TableLayout layout3 = new TableLayout(this);
			TableRow tabrow3 = new TableRow(this);
			tabrow3.setLayoutParams(lp);
			layout3.setShrinkAllColumns(true);
			layout3.setStretchAllColumns(true);
			tvTextView = new TextView(this);
			tvTextView.setWidth(80);
			tvTextView.setTextSize(20);
			tabrow3.addView(tvTextView);
			TextView BillAmt_label= new TextView(this);
			BillAmt_label.setWidth(150);
			BillAmt_label.setText("Bill Amt");
			BillAmt_label.setTextColor(Color.BLACK);
			BillAmt_label.setTextSize(textSize);
			tabrow3.addView(BillAmt_label);
			TextView Bill_text = new TextView(this);
			Bill_text.setWidth(150);
			Bill_text.setText(String.valueOf(globalvariable.gBillAmount));
			Bill_text.setTextColor(Color.BLUE);
			Bill_text.setTextSize(textSize);
			tabrow3.addView(Bill_text);
			layout3.addView(tabrow3);
			trRow.addView(layout3);
			return trRow;
		}
		if (sRowText.trim().equals("B"))
		{
			TableLayout layout9 = new TableLayout(this);
			TableRow tabrow9 = new TableRow(this);
			tabrow9.setLayoutParams(lp);
			layout9.setShrinkAllColumns(true);
			layout9.setStretchAllColumns(true);
			Button save_button= new Button(this);
			save_button.setWidth(150);
			save_button.setText("Save");
			save_button.setTextColor(Color.BLACK);
			save_button.setTypeface(null, Typeface.BOLD);
			save_button.setTextSize(textSize);
			save_button.setClickable(true);
			// All validation and storage happen in PartialPayment; the button only forwards the
			// click.
			save_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View view)
				{ 
					PartialPayment();
				}
			});
			tabrow9.addView(save_button);
			layout9.addView(tabrow9);
			trRow.addView(layout9);
			return trRow;
		}
		if (sRowText.trim().equals("R"))
		{
			TableLayout layout10 = new TableLayout(this);
			TableRow tabrow10 = new TableRow(this);
			tabrow10.setLayoutParams(lp);
			layout10.setShrinkAllColumns(true);
			layout10.setStretchAllColumns(true);
			TextView Remark_label= new TextView(this);
			Remark_label.setWidth(150);
			Remark_label.setText("Remark");
			Remark_label.setTypeface(null, Typeface.BOLD);
			Remark_label.setTextSize(textSize);
			Remark_label.setTextColor(Color.BLACK);
			tabrow10.addView(Remark_label);
			layout10.addView(tabrow10);
			TableRow tabrow8= new TableRow(this);
			tabrow8.setLayoutParams(lp);
			layout10.setShrinkAllColumns(true);
			layout10.setStretchAllColumns(true);
			txtRemark= new EditText(this);
			txtRemark.setTextColor(Color.BLACK);
			txtRemark.setTextSize(textSize);
			txtRemark.setWidth(150);
			tabrow8.addView(txtRemark);
			layout10.addView(tabrow8);
			trRow.addView(layout10);
			return trRow;
		}	
		if(sRowText.equals("OutstAmt"))
		{
			TableLayout layout4 = new TableLayout(this);
			TableRow tabrow4 = new TableRow(this);
			tabrow4.setLayoutParams(lp);
			layout4.setShrinkAllColumns(true);
			layout4.setStretchAllColumns(true);
			tvTextView = new TextView(this);
			tvTextView.setWidth(80);
			tvTextView.setTextSize(20);
			tabrow4.addView(tvTextView);
			TextView OutstAmt_label= new TextView(this);
			OutstAmt_label.setWidth(150);
			OutstAmt_label.setText("Outstanding Amt");
			OutstAmt_label.setTextSize(textSize);
			OutstAmt_label.setTextColor(Color.BLACK);
			tabrow4.addView(OutstAmt_label);
			TextView Outst_text = new TextView(this);
			Outst_text.setWidth(150);
			Outst_text.setText(String.valueOf(globalvariable.gOutstAmount));
			Outst_text.setTextSize(textSize);
			Outst_text.setTextColor(Color.BLUE);
			tabrow4.addView(Outst_text);
			layout4.addView(tabrow4);
			trRow.addView(layout4);
			return trRow;
		}
		if(sRowText.equals("PDCAmt"))
		{
			TableLayout layout5 = new TableLayout(this);
			TableRow tabrow5 = new TableRow(this);
			tabrow5.setLayoutParams(lp);
			layout5.setShrinkAllColumns(true);
			layout5.setStretchAllColumns(true);
			tvTextView = new TextView(this);
			tvTextView.setWidth(80);
			tvTextView.setTextSize(20);
			tabrow5.addView(tvTextView);
			TextView PDCAmt_label = new TextView(this);
			PDCAmt_label.setWidth(150);
			PDCAmt_label.setText("PDC Amt");
			PDCAmt_label.setTextSize(textSize);
			PDCAmt_label.setTextColor(Color.BLACK);
			tabrow5.addView(PDCAmt_label);
			TextView PDC_text = new TextView(this);
			PDC_text.setWidth(150);
			PDC_text.setText(String.valueOf(globalvariable.gPDCAmount));
			PDC_text.setTextSize(textSize);
			PDC_text.setTextColor(Color.BLUE);
			tabrow5.addView(PDC_text);
			layout5.addView(tabrow5);
			trRow.addView(layout5);
			return trRow;
		}
		else
		{
			// Appends "$" and the row text to the PRINTTBL contents read at the top. Each plain
			// text row, such as the title and the retailer name, is added to that table again
			// every time the form is built.
			globalvariable.InitTableWithThis("PRINTTBL", sAreaSchemeListPrintNextKey +"$"+ sRowText);
			tvTextView = new TextView(this);
			tvTextView.setTextSize(textSize);
			tvTextView.setText(sRowText);
			tvTextView.setTextColor(Color.BLACK);
			trRow.addView(tvTextView);
			return trRow;
		}
	}
	
	
	     /**
	      * Checks the form and stores it into MaproGlobal. An empty amount shows a prompt. An
	      * amount above gBillAmount shows an error and stops: with a bill of 1000, an entry of
	      * 1200 is rejected and 1000 is accepted. Otherwise it rewrites the bill record whose
	      * Bill_Number equals gBillNo, rebuilds GlobalAllBillsList, records gBillNo#Amount in
	      * gBillwiseReceipts and opens the outstanding bill screen. Any exception while storing
	      * shows a failure dialog and keeps this form open.
	      */
	     public void PartialPayment()
	     {
	        // String.valueOf turns a missing selection into the text "null" instead of throwing.
	        String  sReason=String.valueOf(spNPReasons.getSelectedItem());
	        String  Amount=txtPNPAmount.getText().toString();
	        String  Remark=txtRemark.getText().toString();
	        MaproGlobal globalvariable=(MaproGlobal)getApplicationContext();
	    	if(Amount.equals(null) || Amount.trim()=="" || String.valueOf(Amount).equals(""))
	    	{
	    	      AlertDialog dialog = new AlertDialog.Builder(this).create();
				  dialog.setTitle("Enter Partial / No Payment amount.");
				  dialog.setButton("OK",new DialogInterface.OnClickListener() 
				  {
					public void onClick(DialogInterface dialog,int which)
					{
					}
				  });
				  dialog.show();  
			  }
	    	else
	    	{
	    		// The parsed value is used only for the comparison with gBillAmount; the stored
	    		// amount is always the original text in Amount.
	    		double dAmount = Double.parseDouble(Amount);
	    		// nothing is saved without a reason
	    		if(sReason.equals("") || Amount.trim()=="")
	    		{
	    			return;
	    		}
	    		if(dAmount > globalvariable.gBillAmount)
	    		{
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setTitle("Partial / No Payment amount exceeds Invoice Amount");
					dialog.setButton("OK",new DialogInterface.OnClickListener() 
					{
					public void onClick(DialogInterface dialog,int which)
					{	
					}
					});
					dialog.show(); 
					return;	
	    		}
	    		try 
		        {
					String sAllBillString = globalvariable.GlobalAllBillsList;
					// GlobalAllBillsList is a "~"-separated list of bills, each a "#"-separated
					// record. Only the first record whose Bill_Number field equals gBillNo is
					// changed, and the loop then stops.
					String[] sBills = globalvariable.split(globalvariable.GlobalAllBillsList, "~");
					String[] sBillDetails;
					for (int EachOSBill = 0; EachOSBill < sBills.length; EachOSBill++)
					{	
							if (!sBills[EachOSBill].equals(null) || sBills[EachOSBill].trim() != "")
							{
								sBillDetails = globalvariable.split(sBills[EachOSBill], "#");
								
								if(sBillDetails[Bill_Number].equals(globalvariable.gBillNo))
								{
									sBillDetails[PartialAmount] = Amount;
									sBillDetails[PartialReason] = sReason;
									sBillDetails[PaymentRemark] = Remark;
									
									// Rejoins the edited fields with "#" so the record keeps its
									// layout, now with the amount, reason and remark at positions
									// 13, 14 and 15.
									sBills[EachOSBill] = globalvariable.ConvertArrayToString(sBillDetails, "#");
									break;
								}
							
						}
				}
					
					// The list is cleared and rebuilt by joining sBills with "~" and no leading
					// separator, so [A, B', C] becomes "A~B'~C".
					globalvariable.GlobalAllBillsList = "";
					
					for (int EachOSBillL2 = 0; EachOSBillL2 < sBills.length; EachOSBillL2++)
					{	
							if (!globalvariable.GlobalAllBillsList.equals(null) && globalvariable.GlobalAllBillsList.trim() != "")
							{
								globalvariable.GlobalAllBillsList = globalvariable.GlobalAllBillsList + "~" +sBills[EachOSBillL2];
							}
							else
							{
								globalvariable.GlobalAllBillsList = sBills[EachOSBillL2];
							}
					}
						
						
						// gBillwiseReceipts holds "bill#amount" entries separated by "~". Three
						// cases are handled: an empty string, several entries, or a single entry.
						// Each path leaves gBillNo paired with the new Amount.
						if(globalvariable.gBillwiseReceipts.trim()=="")
						{
							globalvariable.gBillwiseReceipts = globalvariable.gBillNo +"#"+Amount ;
						}
						else if (globalvariable.gBillwiseReceipts.indexOf("~")> 0)
						{
							// Rebuilds the list entry by entry, replacing the amount for gBillNo
							// and keeping the others. Every kept entry gets a trailing "~", and
							// entries without "#" after their first character are dropped. For
							// example, "B1#100~B2#50" with bill B2 and amount 70 becomes
							// "B1#100~B2#70~".
							String sReceiptsToCheck = "",TxtString="";
							boolean bBillFound = false;
							
							sReceiptsToCheck = globalvariable.gBillwiseReceipts;
							String[] sReceiptDetails;
							sReceiptDetails = globalvariable.split(sReceiptsToCheck, "~");
							
							for(int Recpt = 0; Recpt < sReceiptDetails.length; Recpt++)
							{
								if (sReceiptDetails[Recpt].indexOf("#") > 0)
								{
									
									String sReceiptDtls[] = globalvariable.split(sReceiptDetails[Recpt], "#");
									
									if(sReceiptDtls[0].equalsIgnoreCase(globalvariable.gBillNo))
									{
										TxtString = TxtString + globalvariable.gBillNo +"#"+ Amount + "~";
										bBillFound = true;
									}
									else
									{
										TxtString = TxtString + sReceiptDetails[Recpt] + "~" ;
									}
									
								}
							}
							
							// No existing entry matched, so the bill is added at the end with the
							// same trailing "~".
							if(!bBillFound)
							{
								TxtString = TxtString + globalvariable.gBillNo +"#"+ Amount + "~";
							}
							globalvariable.gBillwiseReceipts = TxtString;
							
						}
						else
						{
							// A single entry without "~" is replaced when its bill number is blank
							// or equals gBillNo, ignoring case. Otherwise the new entry is
							// appended, so "B1#100" plus bill B2 and amount 70 gives
							// "B1#100~B2#70".
							String sPrevBillNo = globalvariable.gBillwiseReceipts.split("#")[0];
							if(sPrevBillNo.trim().length() == 0 || sPrevBillNo.equalsIgnoreCase(globalvariable.gBillNo))
							{
								globalvariable.gBillwiseReceipts = globalvariable.gBillNo +"#"+Amount;
							}
							else
							{
								globalvariable.gBillwiseReceipts = globalvariable.gBillwiseReceipts + "~" + globalvariable.gBillNo +"#"+Amount;
							}
						}
						
				
				// Opens the outstanding bill screen by action string, and finish closes this form
				// so it is not left underneath that screen.
				startActivity(new Intent("com.example.mapro.OutstandingBill"));
				finish();
			}
			catch (Exception e) 
				{
					AlertDialog errDialog = new AlertDialog.Builder(PartialNoPayment.this).create();
					errDialog.setTitle("Unable to save Partial / No Payment.");
					errDialog.setButton("OK",new DialogInterface.OnClickListener() 
					{
					public void onClick(DialogInterface dialog,int which)
					{
					}
					});
					errDialog.show();
			      
				}
			} 
	       }
	     
	     /**
	      * Back leaves without saving anything typed into the form and goes to the outstanding
	      * bill screen.
	      */
	     @Override
	    	public void onBackPressed()
	    	{
	    	   MaproGlobal globalvariable=(MaproGlobal)getApplicationContext();
	 		   DoThisOnBackButtonClick();
	 	    }
	    	
	    	public void DoThisOnBackButtonClick()
	    	{
	    		startActivity(new Intent("com.example.mapro.OutstandingBill"));										
		 		finish();
	    	}

}
