/*
 * Builds a cash-collection review screen for the selected retailer's chosen outstanding bills and,
 * on confirmation, records them for posting and sends an SMS. onCreate calls CreateReviewTable,
 * which stacks rows from createReviewRow. Each row is picked either by a marker string ("Headers",
 * "Total", "R", "B", "BlankRow") or by a bill record containing "^", which CreateGridView splits
 * into invoice number and amount. The Save button runs CashPayment, then ShowConfirmation, whose
 * Yes handler matches each selected bill to its full record, appends a query-string record to
 * FLUSTOUTSTANDINGBILLTBL, texts the rep and retailer, and opens the outlet history screen. All
 * shared state lives on the MaproGlobal application object, except txtRemark, which the "R" row
 * creates and the Yes handler reads.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

public class CashPayment extends Activity {

LinearLayout lLinearLayout;
/**
 * Outstanding total copied from gTotAmtOUTST while the table is built; the Yes handler puts it in
 * the SMS text.
 */
String Amount = "";
String TotalAmountDisplayed ="";
/**
 * Remark input; it exists only after createReviewRow has built the "R" row, and the Yes handler
 * reads it when saving.
 */
EditText txtRemark;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);  
    this.setContentView(R.layout.cashpayment);
    ((MaproGlobal) getApplicationContext()).updateActivityLog("CashPayment");
    lLinearLayout = (LinearLayout) findViewById(R.id.linearlayout1);
    lLinearLayout.setPadding(0, 0, 0, 0);
    // This call replaces the padding set just above, leaving only a 1-pixel left inset.
    lLinearLayout.setPadding(1,0, 0, 0);
    lLinearLayout.addView(CreateReviewTable());
}

/**
 * Rows appear in the order they are added: retailer name (only when set), title, column headings,
 * one row per selected bill, blank spacer, total, remark, Save button.
 */
public TableLayout CreateReviewTable() {
    final MaproGlobal applicationContext = (MaproGlobal) getApplicationContext();
    TableLayout tablelayout=new TableLayout(CashPayment.this);
    tablelayout.setShrinkAllColumns(true);
    tablelayout.setStretchAllColumns(true);

    // A null or empty retailer name skips the name row instead of showing a blank line.
    if (applicationContext.sSelectedRetailerName!= null && !applicationContext.sSelectedRetailerName.equals(""))
        tablelayout.addView(createReviewRow(applicationContext.sSelectedRetailerName,12));
    tablelayout.addView(createReviewRow("Cash Payment",35));
    tablelayout.addView(createReviewRow("Headers",20));
    
    try {
        // Any failure here is swallowed, leaving Amount as "" for the SMS text.
        Amount = applicationContext.gTotAmtOUTST;
        TotalAmountDisplayed = Amount;
    }
    catch (Exception e) {}

    String[] arrSelectedBills = null;
    String SelectedBills = "";
    try {
    	SelectedBills = applicationContext.GlobalSelectedBillsList;
        // Bill rows are shown only when the list has "^" after its first character. For example,
        // "INV1^500~INV2^300" contains "~" and becomes two rows at size 20, while "INV1^500" alone
        // becomes one row at size 12.
        if (!SelectedBills.trim().equals(null) && (SelectedBills.indexOf("^")) > 0 )
        {
            if (SelectedBills.indexOf("~") > 0)
            {
                arrSelectedBills = applicationContext.split(SelectedBills, "~");
                for (String currRecord : arrSelectedBills)
                {
                    if (!currRecord.trim().equals(null) &&  currRecord.trim()!= "")
                    {
                    	// createReviewRow sends every piece containing "^" to CreateGridView,
                    	// which splits it into columns.
                    	tablelayout.addView(createReviewRow(currRecord,20));
                    }
                }
            }
            else
            {
            	tablelayout.addView(createReviewRow(SelectedBills,12));
            }
        }
    }
    catch (Exception e) {}
    
 
    // createReviewRow turns these marker strings into the fixed footer rows; "R" must come before
    // the Save button is used, because it creates txtRemark.
    tablelayout.addView(createReviewRow("BlankRow",15));
    tablelayout.addView(createReviewRow("Total",15));
    tablelayout.addView(createReviewRow("R",15));
    tablelayout.addView(createReviewRow("B", 15));
    return tablelayout;
   

}


/**
 * Picks a row layout from the record's content. It also maintains the PRINTTBL table: a "Headers"
 * row overwrites it with the column heading, and each unrecognised plain-text row appends "$" plus
 * its text to the value read at the start of the call. Text appended before the header row is
 * therefore replaced.
 */
private TableRow createReviewRow(String currRecord,int font_limit ) {
    final MaproGlobal applicationContext = (MaproGlobal) getApplicationContext();
    String strPRINTTBL = applicationContext.GetContentsGenTable("PRINTTBL");
    TableRow tableRow = new TableRow(CashPayment.this);
    // Weight 1f lets each row share the spare width equally.
    LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f);
    tableRow.setLayoutParams(params);
    
    // An 80-wide blank spacer followed by two 150-wide columns matches the widths CreateGridView
    // uses, so the headings line up over the bill rows.
    if (currRecord.equals("Headers")) {
    	applicationContext.InitTableWithThis("PRINTTBL", " Invoice Number\t\tAmount");
        TableLayout tableLay =new TableLayout(CashPayment.this);
        TableRow tableRow1 = new TableRow(CashPayment.this);
        tableRow1.setLayoutParams(params);
        tableLay.setShrinkAllColumns(true);
        tableLay.setStretchAllColumns(true);
        TextView textView0 = new TextView(CashPayment.this);
        textView0.setWidth(80);
        textView0.setTextSize(font_limit);
        textView0.setTextColor(Color.BLACK);
        tableRow1.addView(textView0);
        TextView textView1 = new TextView(CashPayment.this);
        textView1.setWidth(150);
        textView1.setText("Invoice Number");
        textView1.setTextColor(Color.BLACK);
        textView1.setTextSize(font_limit);
        tableRow1.addView(textView1);
        TextView textView2 = new TextView(CashPayment.this);
        textView2.setWidth(150);
        textView2.setText("Amount");
        textView2.setTextSize(font_limit);
        textView2.setTextColor(Color.BLACK);
        tableRow1.addView(textView2);
        tableLay.addView(tableRow1);
        tableRow.addView(tableLay);
    }
    
    else if (currRecord.contains("^")) 	{
    	//It's a Bill with Amount
    	tableRow.addView(CreateGridView(currRecord));
    }
    else 	{
        // "B" is compared after trimming, so surrounding spaces still produce the Save button.
        if (currRecord.trim().equals("B")) 	{
            TableLayout tableLay =new TableLayout(CashPayment.this);
            TableRow tableRow1 = new TableRow(CashPayment.this);
            tableRow1.setLayoutParams(params);
            tableLay.setShrinkAllColumns(true);
            tableLay.setStretchAllColumns(true);
            Button btnback = new Button(CashPayment.this);
            btnback.setWidth(150);
            btnback.setText("Save");
            // Style 1 is Typeface.BOLD.
            btnback.setTypeface(null, 1);
            btnback.setTextColor(Color.BLACK);
            btnback.setTextSize(font_limit);
            btnback.setClickable(true);
            btnback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	// Saving goes through the confirmation dialog and never straight to storage.
                	CashPayment();
                }
            });

            tableRow1.addView(btnback);
            tableLay.addView(tableRow1);
            tableRow.addView(tableLay);
        }
        else if (currRecord.equals("Total" )){
        	
            TableLayout tableLay =new TableLayout(CashPayment.this);
            TableRow tableRow1 = new TableRow(CashPayment.this);
            tableRow1.setLayoutParams(params);
            tableLay.setShrinkAllColumns(true);
            tableLay.setStretchAllColumns(true);
            TextView textView0 = new TextView(CashPayment.this);
            textView0.setWidth(80);
            textView0.setTextSize(font_limit);
            textView0.setTextColor(Color.BLACK);
            tableRow1.addView(textView0);
            TextView textView1 = new TextView(CashPayment.this);
            textView1.setWidth(150);
            textView1.setText("Total");
            textView1.setTextColor(Color.BLACK);
            textView1.setTextSize(20);
            tableRow1.addView(textView1);
            TextView textView2 = new TextView(CashPayment.this);
            textView2.setTextColor(Color.BLUE);
            textView2.setTextSize(20);
            textView2.setWidth(150);
            textView2.setEnabled(false);
            textView2.setText(String.valueOf(applicationContext.gTotAmtOUTST));
            tableRow1.addView(textView2);
            tableLay.addView(tableRow1);
            tableRow.addView(tableLay);

            
        }
        else if (currRecord.equals("BlankRow")) {
            TableLayout tableLay = new TableLayout(CashPayment.this);
            tableLay.setShrinkAllColumns(true);
            tableLay.setStretchAllColumns(true);
            TableRow tableRow2 = new TableRow(CashPayment.this);
            tableRow2.setLayoutParams(params);
            TextView textView3 = new TextView(CashPayment.this);
            textView3.setWidth(150);
            textView3.setTextSize(20);
            tableRow2.addView(textView3);
            tableRow.addView(tableLay);
        }
        else if (currRecord.trim().equals("R")) 	{
            TableLayout tableLay = new TableLayout(CashPayment.this);
            TableRow tableRow1 = new TableRow(CashPayment.this);
            tableRow1.setLayoutParams(params);
            tableLay.setShrinkAllColumns(true);
            tableLay.setStretchAllColumns(true);
            TextView textView = new TextView(CashPayment.this);
            textView.setWidth(150);
            textView.setText("Remark");
            textView.setTextSize(20);
            textView.setTextColor(Color.BLACK);
            tableRow1.addView(textView);
            tableLay.addView(tableRow1);
            TableRow tableRow2 = new TableRow(CashPayment.this);
            tableRow2.setLayoutParams(params);
            tableLay.setShrinkAllColumns(true);
            tableLay.setStretchAllColumns(true);
            txtRemark = new EditText(CashPayment.this);
            txtRemark.setTextColor(Color.BLACK);
            txtRemark.setTextSize(font_limit);
        	txtRemark.setWidth(150);
        	tableRow2.addView(txtRemark);
            tableLay.addView(tableRow2);
            tableRow.addView(tableLay);

        }
        else 	{
            //Adding other fields to PRINTTBL
        	applicationContext.InitTableWithThis("PRINTTBL", strPRINTTBL+"$"+currRecord);
            TextView currTextView = new TextView(CashPayment.this);
            currTextView.setTextSize(font_limit);
            currTextView.setTextColor(Color.BLACK);
            currTextView.setText(currRecord);
            tableRow.addView(currTextView);
        }
    }
    return tableRow;

}



/**
 * Splits a "number^amount" record, for example "INV1^500" into "INV1" and "500". It lays them out
 * after an 80-wide spacer so they sit under the "Invoice Number" and "Amount" headings.
 */
public TableLayout CreateGridView(String StringWithItemNoAndItemValue) 	{
	TableLayout tableLayout =new TableLayout(CashPayment.this);
	tableLayout.setShrinkAllColumns(true);
    tableLayout.setStretchAllColumns(true);
    final MaproGlobal applicationContext= (MaproGlobal)getApplicationContext();
    applicationContext.GetContentsGenTable("PRINTTBL");
    Log.i("In create Grid view","In create Grid view");
    String[] arrItemNoWithPrice = applicationContext.split(StringWithItemNoAndItemValue,"^");
    TableRow tableRow = new TableRow(CashPayment.this);
    LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f);
    tableRow.setLayoutParams(params);
    TextView textView0 = new TextView(CashPayment.this);
    textView0.setWidth(80);
    textView0.setTextSize(20);
    textView0.setTextColor(Color.BLACK);
    tableRow.addView(textView0);
    tableRow.addView(CreateTextView(arrItemNoWithPrice[0],150));  //Invoice number
    tableRow.addView(CreateTextView(arrItemNoWithPrice[1],150)); //Amount
    tableLayout.addView(tableRow);
	return tableLayout;
	
}




/**
 * Fixed black text at size 20; len is the width in pixels.
 */
public TextView CreateTextView(String Data,int len) 	{
    TextView tv= new TextView(CashPayment.this);
    tv.setWidth(len);
    tv.setText(Data);
    tv.setTextColor(Color.BLACK);
    tv.setTextSize(20);
    return tv;
}

/**
 * Called by the Save button; it only asks for confirmation.
 */
public void CashPayment()  {

	ShowConfirmation("Cash Payment","Do you want to proceed ?");
	}

public void ShowConfirmation(String sMessageTitle,String sMessage)    {
	 	// The dialog cannot be cancelled, so the user must answer Yes or No to close it.
	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(sMessage);
        builder.setCancelable(false);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	// Answering No records nothing and leaves the screen as it is.
            	Log.i("In Confirmation OK","No Clicked");
                return;
            }
            public void onClick(View arg0) {}
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            // The Yes handler joins each selected bill with its full record, stores the result,
            // sends the SMS, then shows a success dialog.
            public void onClick(DialogInterface dialog, int id) {
            	MaproGlobal applicationContext = (MaproGlobal)getApplicationContext();
            	String SelectedBillNoWithAmount="";
            	String SelectedBillNoWithoutAmount="";
            	String DBillNoWithAmount="";
            	String[] arrAllSelectedBills=null;
            	String[] arrSelectedBills=null;
            	String RepAuth="";
            	String[] arrCurrBill = null;
            	String Remark="";
            	String PostingData = "";
            	Remark = txtRemark.getText().toString();
            	
            	try {
            		// Selected bills are "~"-separated "billno^amount" entries, and all bills are
            		// "~"-separated records with "#"-separated fields.
            		arrSelectedBills = applicationContext.split(applicationContext.GlobalSelectedBillsList, "~");
            		arrAllSelectedBills = applicationContext.split(applicationContext.GlobalAllBillsList, "~");
            		for(String CurrRecord:arrSelectedBills)	{
            			if (!CurrRecord.trim().equals(null))	{
            				String[] arrCurrRecord = applicationContext.split(CurrRecord, "^");
            				SelectedBillNoWithoutAmount = arrCurrRecord[0];
            				SelectedBillNoWithAmount = arrCurrRecord[1];
            				for(String CurrBill:arrAllSelectedBills)	{
            					if (!CurrBill.trim().equals(null))	{
            						arrCurrBill = applicationContext.split(CurrBill,"#");
            						// Field 4 of a full record is the bill number matched against
            						// the selected one. A record with fewer than five fields
            						// throws here, and the outer catch abandons the whole save, so
            						// nothing is stored or sent.
            						DBillNoWithAmount = arrCurrBill[4];
            						if ((DBillNoWithAmount.equals(SelectedBillNoWithoutAmount)))	{
            							// The first matched bill starts PostingData, and each
            							// later one is prefixed with "~". For bills INV1^500 and
            							// INV2^300 this gives
            							// "&bdate=…&bno=INV1…&ramt=500…~&bdate=…&bno=INV2…&ramt=300…".
            							if (!PostingData.trim().equals(null) && PostingData.trim()!="")	{
            								try	{
            									// Records shorter than 16 fields throw
            									// ArrayIndexOutOfBoundsException on [14] or [15],
            									// and the catch writes the same record with empty
            									// npreason and nprmk.
            									PostingData = PostingData+"~" + "&bdate="+arrCurrBill[3]+"&bno="+arrCurrBill[4]+"&retcode="+applicationContext.sSelectedRetailerCode+"&ramt="+SelectedBillNoWithAmount+"&cno=&cdate=&camt=&dbank=&npreason="+arrCurrBill[14]+"&nprmk="+arrCurrBill[15]+"&cashrmk="+Remark;
            								}
            								catch(Exception e)	{
            									//Bill record without non-payment reason and remark
            									PostingData = PostingData+"~" + "&bdate="+arrCurrBill[3]+"&bno="+arrCurrBill[4]+"&retcode="+applicationContext.sSelectedRetailerCode+"&ramt="+SelectedBillNoWithAmount+"&cno=&cdate=&camt=&dbank=&npreason=&nprmk=&cashrmk="+Remark;
            								}
            							}
            							else	{
            								try	{
            									PostingData = "&bdate="+arrCurrBill[3]+"&bno="+arrCurrBill[4]+"&retcode="+applicationContext.sSelectedRetailerCode+"&ramt="+SelectedBillNoWithAmount+"&cno=&cdate=&camt=&dbank=&npreason="+arrCurrBill[14]+"&nprmk="+arrCurrBill[15]+"&cashrmk="+Remark;
            								}
            								catch(Exception e)	{
            									//Bill record without non-payment reason and remark
            									PostingData = "&bdate="+arrCurrBill[3]+"&bno="+arrCurrBill[4]+"&retcode="+applicationContext.sSelectedRetailerCode+"&ramt="+SelectedBillNoWithAmount+"&cno=&cdate=&camt=&dbank=&npreason=&nprmk=&cashrmk="+Remark;
            								}
            							}
            							//Only the first matching bill is used
            							break;
            						}
            					}
            				}
            			}
            		}
            		
	            	//Records are stored "~"-separated, each as &bdate,&bno,&retcode,&ramt,&cno,&cdate,&camt,&dbank,&npreason,&nprmk,&cashrmk
	            	String FLUSTOUTSTANDINGBILLTBL = applicationContext.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL");
	            	// A non-empty existing table gets the new records appended after "~";
	            	// otherwise PostingData becomes the whole table.
	            	if (!FLUSTOUTSTANDINGBILLTBL.equals(null)  && FLUSTOUTSTANDINGBILLTBL.trim() != "")	{
	            		FLUSTOUTSTANDINGBILLTBL = FLUSTOUTSTANDINGBILLTBL + "~" + PostingData ;
	            		applicationContext.InitTableWithThis("FLUSTOUTSTANDINGBILLTBL",FLUSTOUTSTANDINGBILLTBL);
	            	}
	            	else
	            		applicationContext.InitTableWithThis("FLUSTOUTSTANDINGBILLTBL",PostingData);
	            	// Recipient list: the rep number from REPAUTHTBL and the retailer's mobile are
	            	// each used only when at least 10 characters long, joined by ";", for example
	            	// "9876543210;9123456789".
	            	String mob="";
	            	try	{
	            		RepAuth = applicationContext.GetContentsGenTable("REPAUTHTBL");
	            		if (!RepAuth.trim().equals(null) && RepAuth.length()>=10)	{
	            			mob = RepAuth;
	            		}
	            		if (!applicationContext.gMobNoOfRetailer.trim().equals(null) && applicationContext.gMobNoOfRetailer.length()>=10)	{
	            			mob = mob+";" + applicationContext.gMobNoOfRetailer;
	            		}
	            		if (!mob.trim().equals(null))
	            			applicationContext.sendsms(applicationContext.sSelectedRetailerName+ " pending invoices of "+ String.valueOf(Amount)  + " received by cash" + "\n \n" + GetSMSFooter(), mob, "Save Collection by cash");
	            		// The table is written before this block, so a failure while sending the
	            		// SMS keeps the stored collection but skips the success dialog.
	            		final AlertDialog alertDialog = new AlertDialog.Builder(CashPayment.this).create();
	            		alertDialog.setTitle("Collection Saved");
	            		alertDialog.setButton("OK", new DialogInterface.OnClickListener() { 
	            			public void onClick(DialogInterface dialog, int which) { 
	            				// OK leaves for the outlet history screen and finishes this one,
	            				// so Back cannot return to the saved form.
	            				startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
	            				finish();
	            			}
	            		});
	            		alertDialog.show(); 
	            	}
	            	catch(Exception e)	{Log.i("Error",e.toString());}
            	}
            	catch(Exception e)	{
            		Log.i("Error",e.toString());
            		}
            }
            public void onClick(View arg0) {}
        });
       

        Log.i("**","77");
        AlertDialog alert = builder.create();
        alert.show();       
 } 

/**
 * Builds the SMS signature from the first "#"-separated field of SPNAME: "SP1#x" gives "SP1, "
 * plus the company footer. When SPNAME has no "#" after its first character, the result is ", "
 * plus the footer. Any exception returns "".
 */
public String GetSMSFooter() 
{
	String returnStr = "";
    String SPName = "";
    final MaproGlobal applicationContext = (MaproGlobal)getApplicationContext();
    try
    {
    	String SPNAME = applicationContext.GetContentsGenTable("SPNAME");
        if (SPNAME.indexOf("#")>0)
        {
            String[] arrSPData = applicationContext.split(SPNAME,"#");
            try
            { SPName = arrSPData[0];}
            catch(Exception e)
            { SPName = "";}
        }
        if ((SPName.trim().equals("")))
        {returnStr = ", "+applicationContext.sCompConfSMSFooter;}
        else
        { returnStr = SPName+", "+ applicationContext.sCompConfSMSFooter; }
    }
    catch (Exception e)
    {}
    return returnStr;
}

           

@Override
public void onBackPressed() {
	DoThisOnBackButtonClick();
}

/**
 * Back returns to the outstanding-bill screen and finishes this one, discarding the remark and the
 * unsaved collection.
 */
public void DoThisOnBackButtonClick() {
	String startpage ="com.example.mapro.OutstandingBill";
	startActivity(new Intent(startpage));
	finish();

}

}
