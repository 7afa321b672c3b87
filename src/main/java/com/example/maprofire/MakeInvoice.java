/*
 * Builds an invoice review screen from the order, sales-return, expiry-return and replacement
 * lists held on the MaproGlobal application object, works out each item's discounts, VAT and the
 * payable total, and then takes a cash or cheque payment. onCreate first empties the PRINTTBL,
 * DETAILORDER and ORDER_SUMMARY texts and then calls CreateReviewTable. CreateReviewTable turns
 * each record into rows through createReviewRow and CreateGridView, and it also adds "DS#" summary
 * lines through InsertDataInPrintTbl. Both paths add fixed-width lines to PRINTTBL, separated by
 * "$". The print button later broadcasts that text with each "$" turned into a newline.
 * ValidateForSaving checks the fields of the chosen payment mode and adds one query-string record
 * per accepted payment to UrlStringFormed.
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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Activity for the invoice screen. Its fields last between Save clicks, so UrlStringFormed,
 * CashAmount, ChqAmount and BankName carry over from one accepted payment to the next.
 */
public class MakeInvoice extends FragmentActivity {
	TextView Remark,Cash,InvoiceRs;
	EditText cRemark,Bank,ChNo,ChDate,CHAmt,chRemark;
	/**
	 * Position of the spinner's current item; only the spinner listener sets it.
	 */
	int iSelP=0;
	/**
	 * sSelectedOption holds the spinner's current text and is set only by the spinner listener.
	 * BankName is filled from the Bank field only on a Cheque save, but the Cash record also sends
	 * it as dbank.
	 */
	String sSelectedOption,BankName="";
	Spinner spPayOptions;
	Button Save,PrintButton;
	/**
	 * sBillAmount receives the payable total from CreateReviewTable and is sent as billamt.
	 * tobepayedAmount is reset on every save and is the limit below which a remark is required.
	 * CashAmount and ChqAmount keep the last accepted amounts and also fill fields of the other
	 * mode's record.
	 */
	Double tobepayedAmount=0.0,sBillAmount,CashAmount=0.0,ChqAmount=0.0,payedAmountbyCash,payedAmountbyChq;
	/**
	 * Both formats stamp each payment record as mobiledate and mobiletime. "hh" is the 12-hour
	 * clock field, and no AM/PM marker is added.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh-mm-ss");
	RelativeLayout cashlayout,chequelayout;
	/**
	 * UrlStringFormed builds up the payment records as "&key=value" strings joined by "~".
	 * dateFromText starts empty, so the date picker opens on today's date.
	 */
	String UrlStringFormed,dateFromText="";
	int ChqNo=0;
	/**
	 * Keys for the detailed-order and summary texts. ClearPrintTable resets both, and
	 * InsertInOrderDetailTable adds lines under DetailedOrder.
	 */
	String DetailedOrder="DETAILORDER";
	String OrderSummary="ORDER_SUMMARY";
	
	/**
	 * ValidateForSaving rebuilds AlertMsg from "Enter" on each save and adds the name of each
	 * empty field to it. bProceed decides whether a payment record is written or the alert is
	 * shown.
	 */
	String AlertMsg="Enter";
	Boolean bProceed=false;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_invoice);
		
		Save=(Button)findViewById(R.id.btnsave);
		Cash=(TextView)findViewById(R.id.lblCash);
		InvoiceRs=(EditText)findViewById(R.id.txtInvoiceRs);
		cRemark=(EditText)findViewById(R.id.txtcashRemark);
		Bank=(EditText)findViewById(R.id.txtbankname);
		ChNo=(EditText)findViewById(R.id.txtchno);
		ChDate=(EditText)findViewById(R.id.txtdate);
		CHAmt=(EditText)findViewById(R.id.txtchamt);
		chRemark=(EditText)findViewById(R.id.txtchremark);
		cashlayout=(RelativeLayout)findViewById(R.id.lcashpanel);
		chequelayout=(RelativeLayout)findViewById(R.id.lchequepanel);
		// Both payment panels stay hidden until the spinner selects Cash or Cheque.
		chequelayout.setVisibility(View.GONE);
		cashlayout.setVisibility(View.GONE);
		
		
		// This must run before CreateReviewTable, because every row builder adds to PRINTTBL
		// instead of replacing it.
		ClearPrintTable();
		//Review Form Table Layout Created
		TableLayout table = CreateReviewTable();
		//Get the parent linear layout
		final LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		mainLayout.addView(table);
		
		PrintButton=(Button)findViewById(R.id.btnprint);
		PrintButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// PRINTTBL holds lines separated by "$". Here they become newlines, and the
				// angle-bracket tokens around them go into the message as literal text.
				MaproGlobal oglb=(MaproGlobal) getApplicationContext();
				String sFullStrToPrint="";
			
				 sFullStrToPrint="<0x10>"; 
				
				String sDataFromDB=oglb.GetContentsGenTable("PRINTTBL").replace("$", "\n");
				sFullStrToPrint=sFullStrToPrint+sDataFromDB+"<0x0D><0x0D><0x0D><0x0D>";
				
				// The message already ends with four "<0x0D>" tokens, and four more are added
				// here, so eight follow the data.
				sendMessage(sFullStrToPrint+"<0x0D><0x0D><0x0D><0x0D>");
			}
	});

		// The calendar icon opens SelectDateFragment. The chosen date comes back through
		// SetStartDateToTextView into the cheque date field.
		ImageView cimage=(ImageView)findViewById(R.id.calimage1);
		cimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Date ",""+dateFromText);
				DialogFragment newFragment = new SelectDateFragment();
				newFragment.show(getSupportFragmentManager(), "DatePicker");
				
			}
		});
	// Save only validates and adds a payment record in memory; nothing here sends UrlStringFormed
	// anywhere.
	Save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ValidateForSaving();
				
			}
		});
	spPayOptions=(Spinner)findViewById(R.id.spinnerPO);
	// The choices come from the Payment_Options resource. The listener below and ValidateForSaving
	// compare the chosen text with "Cash", "Cheque" and "Select", so those item labels must match
	// exactly.
	ArrayAdapter<CharSequence> boptions = ArrayAdapter.createFromResource( this,R.array.Payment_Options, R.layout.spinner_item);
	boptions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	spPayOptions.setAdapter(boptions);
	spPayOptions.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				
					// Any item other than Cash or Cheque hides both panels, and ValidateForSaving
					// lets it through with no payment record.
					sSelectedOption = String.valueOf(spPayOptions.getSelectedItem());
					iSelP = spPayOptions.getSelectedItemPosition();
					if(sSelectedOption.equals("Cash")){
						cashlayout.setVisibility(View.VISIBLE);
						chequelayout.setVisibility(View.GONE);
		            }
					else if(sSelectedOption.equals("Cheque")){
						cashlayout.setVisibility(View.GONE);
						chequelayout.setVisibility(View.VISIBLE);
					}
					else{
						chequelayout.setVisibility(View.GONE);
						cashlayout.setVisibility(View.GONE);
					}
					
					
					}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

}
	/**
	 * Sends the print text as the "message" extra of an implicit broadcast whose action string
	 * names the receiving printer app; nothing here checks whether any receiver exists.
	 */
	private void sendMessage(String message) {
        Intent sendIntent = new Intent();
        sendIntent.putExtra("message", message);
        sendIntent.setAction("com.softland.iprintMarvel.Bluetooth.message");
        sendIntent.setType("*/*");

        sendBroadcast(sendIntent);
    }
/**
 * Resets the three texts that the row builders and InsertInOrderDetailTable add to.
 */
public void ClearPrintTable(){
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	oglb.InitTableWithThis("PRINTTBL", "");
	oglb.InitTableWithThis(DetailedOrder, "");
	oglb.InitTableWithThis(OrderSummary, "");
}
/**
 * Builds the review table and sets the totals on the application object. Order lines come first,
 * then sales return, expiry return and replacement, then the payable amount and the SMS text.
 * Every exit returns the table built so far. That includes the early return when scheme validation
 * is missing and the outer catch.
 */
private TableLayout CreateReviewTable(){
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	TableLayout otblLayoutInvoice = new TableLayout(this);
	otblLayoutInvoice.setShrinkAllColumns(true);
	otblLayoutInvoice.setStretchAllColumns(true);
	// Each order line is a "#"-separated record. This method reads field 1 (scheme code), 2
	// (purchase items), 5, 7 (free items), 8 (total value), 9 (discount on total) and 18
	// (user-entered total discount).
	int iItmCount=oglb.vctOrderVector.size();
	// The empty-order alert is shown only outside SMS-only review. The method then goes on and can
	// still build the return and replacement sections.
	if(oglb.gbReviewForJustFormSMS==false){
		//No order placed, so there is nothing to review
		if (iItmCount==0){
			AlertDialog alertDialog = new AlertDialog.Builder( this).create();
			alertDialog.setTitle("Nothing to Review");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface alertDialog, int id )
				{

				}
			});
			alertDialog.show();
		}
	}
	// This is reset before the loop because the "Amount" and "Perc" branches add to it for each item.
	oglb.dDiscAmtGivenOnTotal=0;
	// The retailer row is added only for a non-empty name. The "RETNAME" marker tells
	// createReviewRow to build it from sSelectedRetailerName.
	if(oglb.sSelectedRetailerName!=null && oglb.sSelectedRetailerName.equals("")==false)
		otblLayoutInvoice.addView(createReviewRow("RETNAME","#00FFFF"));
	
	try{
		otblLayoutInvoice.addView(createReviewRow("ItemHeaders","#FFFFFF"));
		// The same validation runs again once all sections are built.
		oglb.ValidateDiscountsForAllSchemes();
		
		// These totals cover all order lines. dTotalOrderAmtWoVat also acts as the slab amount for
		// total-discount schemes, so it holds only the lines already processed when each item is
		// priced.
		double dTotalorderVAT=0,dTotalOrderAmtWoVat=0,dTotalOrderAmt=0,dDiscPerc=0,dTotSpecialDisc=0;
		String sTotSchmRec="",sTotDiscText="",sSpecialDiscText="",sSchmSpecialDiscText="";
		for (int indx=0; indx < iItmCount;indx++ ){
			// Reset for each order line. It holds "code#name#qty" for each purchase item, and the
			// free-item pass below adds the free quantity to it.
			oglb.vctPurcFreeItems=new Vector<>();
			String sItemDetailsFromOrderVector = oglb.vctOrderVector.elementAt(indx);
			try{
				// elementAt throws when there are fewer scheme-validation entries than order
				// lines. The user is then sent back to the order screen and the totals are never
				// computed.
				oglb.vctSchemeValidation.elementAt(indx);
			}catch(Exception e){
				//Scheme validation is missing for this order
				AlertDialog alertDialog = new AlertDialog.Builder( this).create();
				alertDialog.setTitle("To review Order. Pl. goto Order Screen, View Order and then Review");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface alertDialog, int id )
					{

					}
				});
				alertDialog.show();
				return otblLayoutInvoice;
			}
			String [] sArrItemDetailsFromOrderVector=oglb.split(sItemDetailsFromOrderVector, "#");
			String sSchmCode=sArrItemDetailsFromOrderVector[1];
			String sPurcItems=sArrItemDetailsFromOrderVector[2];
			String sFreeItems=sArrItemDetailsFromOrderVector[7];
			String sDiscOnTotalValue=sArrItemDetailsFromOrderVector[9];
			String sTotalValue=sArrItemDetailsFromOrderVector[8];
			String sSchmName=oglb.GetSchemeName(sSchmCode);
			String sSchmType=oglb.GetSchemeType(sSchmCode);
			//order amount and total value have to be numeric
			Double.parseDouble(sArrItemDetailsFromOrderVector[5]);
			Double.parseDouble(sTotalValue);
			try{
				// A missing or non-numeric field 18 lands in the catch and means no user discount.
				// The discount-on-total scheme record is looked up only while sTotSchmRec is still
				// empty.
				oglb.gUserEnteredTotalDisc=Double.parseDouble(sArrItemDetailsFromOrderVector[18]);
				if(oglb.gUserEnteredTotalDisc>0 && sTotSchmRec.trim().equals("")){
					sTotSchmRec=GetSchRcdIfDiscOnTotalSchemePresentInMaster();
				}
			}catch(Exception e){
				oglb.gUserEnteredTotalDisc=0.0;
			}
			if(oglb.gbShowReviewDetails==false){
				otblLayoutInvoice.addView(createReviewRow("Scheme: "+sSchmName,"#00FFFF"));
			}
			if(oglb.gbShowReviewDetails==false){
				otblLayoutInvoice.addView(createReviewRow("Purchase Items: ","#FFFFFF"));
			}
			double dSchmTotalWithVat=0,dSchmTotalWoVat=0;
			// Purchase items are "^"-separated entries of ":"-separated fields: 0 code, 1 name, 3
			// quantity, 7 discount. A list with no "^" at all is skipped and produces no purchase
			// rows.
			if(sPurcItems.indexOf("^")>=0){
				String [] arrPurcItems=oglb.split(sPurcItems, "^");
				for(int k=0;k<arrPurcItems.length;k++){
					try{
						if(arrPurcItems[k].indexOf(":")<0) continue;
						String [] arrPurcItem=oglb.split(arrPurcItems[k], ":");
						oglb.vctPurcFreeItems.addElement(arrPurcItem[0]+"#"+arrPurcItem[1]+"#"+arrPurcItem[3]);
						// The rate string is read as rate#VAT%#additional VAT%. When the VAT part
						// is missing, the catch sets the rate to "0" as well. A missing additional
						// VAT part falls back to "0".
						String [] arrRateAndVat=oglb.split(oglb.setPurchaseRateAndVat(arrPurcItem[0], sSchmCode, oglb.sSelectedRetPricePoint, oglb.sSelectedRetPricePointID), "#");
						String sVatPerc="0";
						String sRate;
						try{
							sRate=arrRateAndVat[0];
							sVatPerc=arrRateAndVat[1];
						}catch(Exception e){
							sRate="0";
						}
						String sAddVatPerc="0";
						try{
							sAddVatPerc=arrRateAndVat[2];
						}catch(Exception e){}
						String sItemName=arrPurcItem[1];
						String sItemDiscPerc="";
						String sItemDiscDisplay;
						try{
							sItemDiscPerc=arrPurcItem[7];
							if(sItemDiscPerc!="" && Double.parseDouble(sItemDiscPerc)!=0){
								sItemDiscDisplay="("+sItemDiscPerc+")";
							}else{
								sItemDiscDisplay="";
							}
						}catch(Exception e){
							sItemDiscDisplay="";
						}
						
						double dAmount=0,dNetAmt=0,dVat=0,dAddVat=0;
						String sItemDiscAmt="",sItemDiscText="",sDiscOnTotalText="";
						try{
							// Amount is quantity times rate, rounded; for example, 4 × 12.5 gives
							// 50.
							dAmount=oglb.round(Double.parseDouble(arrPurcItem[3])*Double.parseDouble(sRate));
							double dGross=Double.parseDouble(arrPurcItem[2])*Double.parseDouble(arrPurcItem[3]);
							oglb.round(dAmount-oglb.round(dGross));
							// dDiscPerc is declared outside the loops, so after this line it holds
							// the current item's value, and the row format further down chooses
							// its discount label from it.
							dDiscPerc=sItemDiscPerc.trim().equals("")?0:Double.parseDouble(sItemDiscPerc);
							double dItemDisc;
							if(sSchmType.equalsIgnoreCase(oglb.SCHEME_DISC_AMOUNT_ON_RATE)){
								//discount is an amount per unit
								dItemDisc=oglb.round(Double.parseDouble(arrPurcItem[3])*dDiscPerc);
							}else{
								// With a percentage scheme, 10% on an amount of 50 gives an item
								// discount of 5.
								dItemDisc=oglb.round(dAmount*dDiscPerc/100.0);
							}
							double dAmtAfterItemDisc=oglb.round(dAmount-dItemDisc);
							//discount on total is shared by the item's part of the total value
							double dItemShare=dAmount*100.0/Double.parseDouble(sTotalValue);
							// Worked example: amount 50 against a line total of 200 is a 25%
							// share, so a discount on total of 20 gives 5 for this item.
							double dDiscOnTotal=oglb.round(Double.parseDouble(sDiscOnTotalValue)*dItemShare/100.0);
							// Continuing the example: 50 − 5 item discount − 5 share of the total
							// discount leaves a net of 40.
							dNetAmt=dAmtAfterItemDisc-dDiscOnTotal;
							try{
								String sSpecialDisc=GetSpecialDiscountForScheme(sSchmCode);
								if(sSpecialDisc.trim().equals("")==false && Double.parseDouble(sSpecialDisc)>0){
									// The scheme's special discount percentage applies to the
									// running net; 5% of 40 takes 2, leaving 38.
									double dSpecialDisc=oglb.round(Double.parseDouble(sSpecialDisc)*dNetAmt/100.0);
									dNetAmt=dNetAmt-dSpecialDisc;
									sSchmSpecialDiscText="-"+dSpecialDisc+"("+oglb.round(Double.parseDouble(sSpecialDisc))+")";
								}
								// A total scheme stored on the application object, for example by
								// GetSchRcdIfDiscOnTotalSchemePresentInMaster, overrides the
								// record returned to this method.
								if(oglb.gTotalSchemeDefined.trim().equals("")==false){
									sTotSchmRec=oglb.gTotalSchemeDefined;
								}
								// The scheme record is ":"-separated, with field 0 the scheme code
								// and field 2 the scheme type; the type picks "Amount", "Perc" or
								// "Item" handling.
								if(sTotSchmRec.equals("")==false && sTotSchmRec.indexOf(":")>0){
									String [] arrTotSchm=oglb.split(sTotSchmRec, ":");
									String sTotSchmCode=arrTotSchm[0];
									String sTotSchmType=arrTotSchm[2];
									if(sTotSchmType.equalsIgnoreCase(oglb.SCHEME_DISC_AMOUNT_ON_TOTAL)){
										oglb.sTotalDiscType="Amount";
									}else if(sTotSchmType.equalsIgnoreCase(oglb.SCHEME_DISC_PERC_ON_TOTAL)){
										oglb.sTotalDiscType="Perc";
									}else if(sTotSchmType.equalsIgnoreCase(oglb.SCHEME_FREE_QTY_ON_TOTAL)){
										oglb.sTotalDiscType="Item";
									}
									// Slab limits are checked against the net total of the earlier
									// order lines only; for the first line that total is 0.
									oglb.ValidateDiscountPercFromSchmSlab(sTotSchmCode, dTotalOrderAmtWoVat);
									oglb.gTotalDiscStart=oglb.gstartDiscPerc;
									oglb.gTotalDiscEnd=oglb.gendDiscPerc;
									if(oglb.gUserEnteredTotalDisc>0){
										// For "Amount", the user discount is shared by the item's
										// part of the whole order's value (field 8 of every order
										// line). For either type, each item's discount is added to
										// dDiscAmtGivenOnTotal.
										if(oglb.sTotalDiscType.equalsIgnoreCase("Amount")){
											double dOrderValue=0;
											// For "Amount", the divisor is the sum of field 8 over
											// every order line, recomputed for each item. With an
											// order value of 500 and a user discount of 50, an
											// item amount of 50 takes 5.
											for(int r=0;r<iItmCount;r++) dOrderValue=dOrderValue+Double.parseDouble(oglb.split(oglb.vctOrderVector.elementAt(r), "#")[8]);
											double dUserDisc=oglb.round(oglb.gUserEnteredTotalDisc*dAmount/dOrderValue);
											dNetAmt=dNetAmt-dUserDisc;
											sTotDiscText="-"+dUserDisc;
											oglb.dDiscAmtGivenOnTotal=oglb.dDiscAmtGivenOnTotal+dUserDisc;
										}else if(oglb.sTotalDiscType.equalsIgnoreCase("Perc")){
											// For "Perc", the user percentage applies to the
											// current net; 10% of 38 is 3.8. sTotDiscText and the
											// other discount texts live outside the loops, so they
											// keep their last value for later items.
											double dTotDisc=oglb.round(oglb.gUserEnteredTotalDisc*dNetAmt/100.0);
											dNetAmt=dNetAmt-dTotDisc;
											oglb.dDiscAmtGivenOnTotal=oglb.dDiscAmtGivenOnTotal+dTotDisc;
											sTotDiscText="-"+dTotDisc+"("+oglb.gUserEnteredTotalDisc+")";
										}
									}
								}
								if(oglb.gSpecialDiscPerc.trim().equals("")==false){
									// The global special percentage applies last, after all other
									// discounts, and its amounts add up in dTotSpecialDisc for the
									// summary row.
									double dSplDisc=oglb.round(Double.parseDouble(oglb.gSpecialDiscPerc)*dNetAmt/100.0);
									dNetAmt=dNetAmt-dSplDisc;
									sSpecialDiscText="-"+dSplDisc+"("+oglb.gSpecialDiscPerc+")";
									dTotSpecialDisc=dTotSpecialDisc+dSplDisc;
								}
								// VAT and additional VAT are worked out on the net after every
								// discount; for example, 5% of 38 is 1.9.
								dVat=oglb.round(Double.parseDouble(sVatPerc)*dNetAmt/100.0);
								dAddVat=oglb.round(Double.parseDouble(sAddVatPerc)*dNetAmt/100.0);
								if(dItemDisc>0){
									sItemDiscText="-"+dItemDisc;
								}
								if(dDiscOnTotal>0){
									// The item-discount amount is shown only when a
									// discount-on-total share exists. Otherwise only sItemDiscText
									// gets it, and the row does not use that text.
									sItemDiscAmt=String.valueOf(dItemDisc);
									sDiscOnTotalText=" - "+dDiscOnTotal+"("+oglb.gDiscPercOnTotalValue+")";
								}
							}catch(Exception e){}
						}catch(Exception e){}
						
						String sItemRow;
						// Row layout that CreateGridView reads by position: 0 qty, 1 rate, 2
						// amount, 3 item discount, 4 discount label, 5–8 discount texts, 9 net,
						// then 10 VAT, 11 VAT%, 12 additional VAT, 13 item total, 14 name.
						if(dDiscPerc>0){
							if(sSchmType.equalsIgnoreCase(oglb.SCHEME_DISC_AMOUNT_ON_RATE)==false){
								sItemRow=arrPurcItem[3]+"#"+sRate+"#"+oglb.round(dAmount)+"#"+sItemDiscAmt+"#Disc. "+sItemDiscPerc+"%#"+sDiscOnTotalText+"#"+sSchmSpecialDiscText+"#"+sTotDiscText+"#"+sSpecialDiscText+"#"+oglb.round(dNetAmt)+"#";
							}else{
								sItemRow=arrPurcItem[3]+"#"+sRate+"#"+oglb.round(dAmount)+"#"+sItemDiscAmt+"#Disc. Amt "+sItemDiscPerc+"#"+sDiscOnTotalText+"#"+sSchmSpecialDiscText+"#"+sTotDiscText+"#"+sSpecialDiscText+"#"+oglb.round(dNetAmt)+"#";
							}
						}else{
							sItemRow=arrPurcItem[3]+"#"+sRate+"#"+oglb.round(dAmount)+"#"+sItemDiscAmt+"#"+sItemDiscPerc+"#"+sDiscOnTotalText+"#"+sSchmSpecialDiscText+"#"+sTotDiscText+"#"+sSpecialDiscText+"#"+oglb.round(dNetAmt)+"#";
						}
						// Additional VAT counts toward the item total, but the VAT totals take
						// only the main VAT. A negative item total is shown as 0, while the net
						// still adds the negative value to the total without VAT.
						double dItemTotal=oglb.round(dNetAmt+dVat+dAddVat);
						//additional VAT is added to the total value used for the following items
						sTotalValue=String.valueOf(oglb.round(Double.parseDouble(sTotalValue)+dAddVat));
						if(dItemTotal<0) dItemTotal=0;
						String sRowWithVat=sItemRow+dVat+"#"+sVatPerc+"#"+dAddVat+"#"+dItemTotal+"#"+sItemName;
						dTotalorderVAT=dTotalorderVAT+dVat;
						if(oglb.gbShowReviewDetails==false){
							otblLayoutInvoice.addView(createReviewRow(sRowWithVat,"#FFFFFF"));
						}
						dSchmTotalWithVat=dSchmTotalWithVat+dItemTotal;
						dSchmTotalWoVat=dSchmTotalWoVat+dNetAmt;
					}catch(Exception e){
						Log.i("Exception Occured ",""+e.toString());
						break;
					}
				}
			}
			
			//Free items
			if(sFreeItems.equals("")==false){
				if(oglb.gbShowReviewDetails==false){
					otblLayoutInvoice.addView(createReviewRow("Free Items: ","#FFFFFF"));
				}
			}
			// Free entries use field 0 code, 1 name and 2 quantity. A matching purchase entry gets
			// "#freeQty" added; a code with no match is added as "code#name#0#qty".
			if(sFreeItems.indexOf("^")>=0){
				String [] arrFreeItems=oglb.split(sFreeItems, "^");
				for(int k=0;k<arrFreeItems.length;k++){
					if(arrFreeItems[k].indexOf(":")>=0){
						String [] arrFreeItem=oglb.split(arrFreeItems[k], ":");
						int iPurcCnt=oglb.vctPurcFreeItems.size();
						boolean bFound=false;
						for(int m=0;m<iPurcCnt;m++){
							String sPurcFree=oglb.vctPurcFreeItems.elementAt(m);
							// Every purchase entry with a matching code is updated, not just the
							// first one.
							if(oglb.split(sPurcFree, "#")[0].equalsIgnoreCase(arrFreeItem[0])){
								oglb.vctPurcFreeItems.setElementAt(sPurcFree+"#"+arrFreeItem[2], m);
								bFound=true;
							}
						}
						if(bFound==false){
							oglb.vctPurcFreeItems.addElement(arrFreeItem[0]+"#"+arrFreeItem[1]+"#0#"+arrFreeItem[2]);
						}
						if(oglb.gbShowReviewDetails==false){
							// The "F" prefix sends this row to CreateGridView's free-item layout
							// of name and quantity.
							otblLayoutInvoice.addView(createReviewRow("F#"+arrFreeItem[1]+"#"+arrFreeItem[2],"#FFFFFF"));
						}
					}
				}
			}
			dTotalOrderAmtWoVat=dTotalOrderAmtWoVat+dSchmTotalWoVat;
			dTotalOrderAmt=dTotalOrderAmt+dSchmTotalWithVat;
		}
		// In the "DS" path, "Total VAT Amount" matches none of the keyword labels, so it is padded
		// out to 32 columns in PRINTTBL and 61 in the detailed order.
		InsertDataInPrintTbl("DS#"+"Total VAT Amount:  "+dTotalorderVAT);
		if(oglb.dStTotalOrderAmt<0){
			oglb.dStTotalOrderAmt=0;
			dTotalOrderAmtWoVat=0;
		}
		// The stored order total is the rounded sum of the net amounts, without VAT, across all
		// order lines.
		oglb.dStTotalOrderAmt=oglb.round(dTotalOrderAmtWoVat);
		if(oglb.gbShowReviewDetails==false){
			otblLayoutInvoice.addView(createReviewRow("Total Order Amount:                 "+String.valueOf(oglb.round(dTotalOrderAmtWoVat)),"#00FFFF"));
		}
		
		//Sales return
		oglb.dTotalSRAmount=0.0;
		double dTotalSRVat=0;
		try{
			// Sales return entries are "|"-separated: field 0 code, 2 and 3 multiplied for the
			// amount, 4 the name shown. Entries equal to the empty string literal are skipped.
			if(oglb.vctSRVector!=null && oglb.vctSRVector.size()>0){
				otblLayoutInvoice.addView(createReviewRow("Sales Return---------------------","#FFFFFF"));
				int iSRCount=oglb.vctSRVector.size();
				for(int k=0;k<iSRCount;k++){
					if(oglb.vctSRVector.elementAt(k)=="") continue;
					String [] arrSR=oglb.split(oglb.vctSRVector.elementAt(k), "|");
					String sRateAndVat=oglb.setPurchaseRateAndVat(arrSR[0], "", oglb.sSelectedRetPricePoint, oglb.sSelectedRetPricePointID);
					try{
						if(oglb.split(sRateAndVat, "#")[1].trim().equals("")){
							Log.i("Vat Percentage obtained as blank ...","Hence Calculating from ERGRReplItemList");
							Log.i("Calculating vat from","ERGRReplItemList +<PPID>");
							oglb.GetCategoryCodeForTheReplacementItem(arrSR[0]);
							oglb.GetContentsGenTable("ERGRReplItemList"+oglb.sSelectedRetPricePointID);
						}
					}catch(Exception e){
						Log.i("Exception Occured","While calculating VAT% from new method "+e.toString());
					}
					//no VAT is charged on sales return
					double dSRVatPerc=0.0;
					double dAmt=0,dVat=0,dAddVat=0;
					try{
						dAmt=Double.parseDouble(arrSR[2])*Double.parseDouble(arrSR[3]);
						dVat=oglb.round(dAmt*dSRVatPerc/100.0);
						dAddVat=oglb.round(dAmt*dSRVatPerc/100.0);
					}catch(Exception e){}
					// With the VAT percentage at 0, VAT is 0 and the total equals the amount; 3 ×
					// 20 gives 60.
					double dSRTotal=oglb.round(dAmt+dVat+dAddVat);
					oglb.dTotalSRAmount=oglb.dTotalSRAmount+dSRTotal;
					dTotalSRVat=dTotalSRVat+dVat;
					try{
						// The "G" row fields are name, the two multiplied values, amount, VAT,
						// VAT% and total, in the order CreateGridView's sales-return branch reads
						// them.
						otblLayoutInvoice.addView(createReviewRow("G#"+arrSR[4]+"#"+arrSR[2]+"#"+arrSR[3]+"#"+dAmt+"#"+dVat+"#"+0.0+"#"+dSRTotal,"#FFFFFF"));
					}catch(Exception e){}
				}
				InsertDataInPrintTbl("DS#"+"Total VAT Amount:  "+dTotalSRVat);
				oglb.dTotalSRAmount=oglb.round(oglb.dTotalSRAmount);
				otblLayoutInvoice.addView(createReviewRow("Total SR Amount                     "+String.valueOf(oglb.dTotalSRAmount),"#FFFFFF"));
			}
		}catch(Exception e){
			Log.i("Error in SR Module...",e.toString());
		}
		
		//Expiry return
		double dTotalERVat=0;
		try{
			oglb.dTotalERAmount=0.0;
			// Expiry entries share the sales-return layout. VAT comes from the rate string's
			// fields 1 and 2, or from the replacement item list when field 1 is blank.
			if(oglb.vctERVector!=null && oglb.vctERVector.size()>0){
				otblLayoutInvoice.addView(createReviewRow("Expiry Return--------------------","#FFFFFF"));
				int iERCount=oglb.vctERVector.size();
				//VAT percentages are kept from the previous item when none is found for this one
				double dVatPerc=0,dAddVatPerc=0;
				for(int k=0;k<iERCount;k++){
					if(oglb.vctERVector.elementAt(k)=="") continue;
					String [] arrER=oglb.split(oglb.vctERVector.elementAt(k), "|");
					String sRateAndVat=oglb.setPurchaseRateAndVat(arrER[0], "", oglb.sSelectedRetPricePoint, oglb.sSelectedRetPricePointID);
					try{
						if(oglb.split(sRateAndVat, "#")[1].trim().equals("")){
							Log.i("Vat Percentage obtained as blank ...","Hence Calculating from ERGRReplItemList");
							Log.i("Calculating vat from","ERGRReplItemList +<PPID>");
							String sItemCode=arrER[0];
							String sCategoryCode=oglb.GetCategoryCodeForTheReplacementItem(sItemCode);
							String sReplItemList=oglb.GetContentsGenTable("ERGRReplItemList"+oglb.sSelectedRetPricePointID);
							// The replacement list is "~"-separated entries of "|"-separated
							// fields: 0 category, 1 item code, 3, 4 VAT% and 5 additional VAT%.
							if(sReplItemList.indexOf("~")>=0){
								String [] arrReplItems=oglb.split(sReplItemList, "~");
								boolean bFound=false;
								try{
									for(int m=0;m<arrReplItems.length;m++){
										String [] arrRepl=oglb.split(arrReplItems[m], "|");
										// An entry matches only when both the category and the
										// item code match, ignoring case.
										if(sCategoryCode.equalsIgnoreCase(arrRepl[0]) && sItemCode.equalsIgnoreCase(arrRepl[1])){
											try{
												Double.parseDouble(arrRepl[3]);
												bFound=true;
											}catch(Exception e){}
											try{
												dVatPerc=oglb.round(Double.parseDouble(arrRepl[4]));
												bFound=true;
											}catch(Exception e){
												dVatPerc=0.0;
											}
											try{
												dAddVatPerc=oglb.round(Double.parseDouble(arrRepl[5]));
												bFound=true;
											}catch(Exception e){
												dAddVatPerc=0.0;
											}
											// The search stops at the first matching entry where
											// any one of the three parses worked.
											if(bFound) break;
										}
									}
								}catch(Exception e){
									Log.i("In Goods Return and entry form ....","Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"+e.toString());
								}
							}
						}else{
							dVatPerc=0.0;
							try{
								dVatPerc=oglb.round(Double.parseDouble(oglb.split(sRateAndVat, "#")[1]));
							}catch(Exception e){}
							dAddVatPerc=0.0;
							try{
								dAddVatPerc=oglb.round(Double.parseDouble(oglb.split(sRateAndVat, "#")[2]));
							}catch(Exception e){}
						}
					}catch(Exception e){
						Log.i("Exception Occured","While calculating VAT% from new method "+e.toString());
					}
					double dAmt=0,dVat=0,dAddVat=0;
					try{
						// For example, 2 × 50 is 100. With 5% VAT and 0% additional VAT the total
						// is 105.
						dAmt=Double.parseDouble(arrER[2])*Double.parseDouble(arrER[3]);
						dVat=oglb.round(dAmt*dVatPerc/100.0);
						dAddVat=oglb.round(dAmt*dAddVatPerc/100.0);
					}catch(Exception e){}
					double dERTotal=oglb.round(dAmt+dVat+dAddVat);
					oglb.dTotalERAmount=oglb.dTotalERAmount+dERTotal;
					dTotalERVat=dTotalERVat+dVat;
					try{
						// The "E" row follows the same field order as "G", but with the looked-up
						// VAT%.
						otblLayoutInvoice.addView(createReviewRow("E#"+arrER[4]+"#"+arrER[2]+"#"+arrER[3]+"#"+dAmt+"#"+dVat+"#"+dVatPerc+"#"+dERTotal,"#FFFFFF"));
					}catch(Exception e){}
				}
				InsertDataInPrintTbl("DS#"+"Total VAT Amount:  "+dTotalERVat);
				oglb.dTotalERAmount=oglb.round(oglb.dTotalERAmount);
				otblLayoutInvoice.addView(createReviewRow("Total ER Amount                    "+String.valueOf(oglb.dTotalERAmount),"#FFFFFF"));
			}
		}catch(Exception e){
			Log.i("Error in Expiry Return Module...",e.toString());
		}
		
		//Replacement order
		oglb.dblRepTotalAmount=0.0;
		double dTotalRepVat=0;
		try{
			// Replacement entries are "#"-separated: field 1 item code, 2 name, 3 and 4 multiplied
			// for the amount. Unlike expiry returns, the VAT percentages are reset for each entry.
			if(oglb.vctReplacementVector!=null && oglb.vctReplacementVector.size()>0){
				otblLayoutInvoice.addView(createReviewRow("Replacement Order---------------------","#FFFFFF"));
				int iRepCount=oglb.vctReplacementVector.size();
				double dRepTotal=0;
				for(int k=0;k<iRepCount;k++){
					if(oglb.vctReplacementVector.elementAt(k)=="") continue;
					String [] arrRep=oglb.split(oglb.vctReplacementVector.elementAt(k), "#");
					oglb.setPurchaseRateAndVat(arrRep[1], "", oglb.sSelectedRetPricePoint, oglb.sSelectedRetPricePointID);
					String sItemCode=arrRep[1];
					boolean bFound=false;
					String sCategoryCode=oglb.GetCategoryCodeForTheReplacementItem(arrRep[1]);
					Log.i("Replacement Item Code ",""+sCategoryCode);
					String sReplItemList=oglb.GetContentsGenTable("ERGRReplItemList"+oglb.sSelectedRetPricePointID);
					double dVatPerc=0,dAddVatPerc=0;
					if(sReplItemList.indexOf("~")>=0){
						String [] arrReplItems=oglb.split(sReplItemList, "~");
						for(int m=0;m<arrReplItems.length;m++){
							try{
								String [] arrRepl=oglb.split(arrReplItems[m], "|");
								// Entries that don't match both category and item code are
								// skipped. A parse failure inside the search ends the search for
								// this entry.
								if(!sCategoryCode.equalsIgnoreCase(arrRepl[0]) || !sItemCode.equalsIgnoreCase(arrRepl[1])) continue;
								try{
									Double.parseDouble(arrRepl[3]);
									bFound=true;
								}catch(Exception e){}
								try{
									dVatPerc=oglb.round(Double.parseDouble(arrRepl[4]));
									bFound=true;
								}catch(Exception e){
									dVatPerc=0.0;
								}
								try{
									dAddVatPerc=oglb.round(Double.parseDouble(arrRepl[5]));
									bFound=true;
								}catch(Exception e){
									dAddVatPerc=0.0;
								}
								if(bFound) break;
							}catch(Exception e){
								Log.i("ReviewOrder....","Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"+e.toString());
								break;
							}
						}
					}
					// Entries whose field 4 is zero add no row. This parse is outside the inner
					// try, so a non-numeric value ends the whole replacement section through the
					// outer catch.
					if(Double.parseDouble(arrRep[4])==0) continue;
					double dAmt=oglb.round(Double.parseDouble(arrRep[4])*Double.parseDouble(arrRep[3]));
					double dVat=oglb.round(dAmt*dVatPerc/100.0);
					double dAddVat=oglb.round(dAddVatPerc*dAmt/100.0);
					double dRepItemTotal=oglb.round(dAmt+dVat+dAddVat);
					dTotalRepVat=dTotalRepVat+dVat;
					// "R" rows put the name, field 4, field 3, VAT, VAT% and total in the
					// positions CreateGridView's replacement branch reads.
					otblLayoutInvoice.addView(createReviewRow("R#"+arrRep[2]+"#"+arrRep[4]+"#"+arrRep[3]+"#"+dVat+"#"+dVatPerc+"#"+dRepItemTotal,"#FFFFFF"));
					dRepTotal=dRepTotal+dRepItemTotal;
				}
				InsertDataInPrintTbl("DS#"+"Total VAT Amount:  "+dTotalRepVat);
				// The replacement total is stored unrounded; only the summary row shows it
				// rounded.
				oglb.dblRepTotalAmount=dRepTotal;
				otblLayoutInvoice.addView(createReviewRow("Total Replacement Order Amount:    "+Double.toString(oglb.round(oglb.dblRepTotalAmount)),"#FFFFFF"));
			}
		}catch(Exception e){
			Log.i("Error in Replacement module..",e.toString());
		}
		
		// Payable is the order total with VAT, less sales and expiry returns, plus replacements;
		// for example, 1000 − 60 − 105 + 200 = 1035.
		double dTotAmtPayable=dTotalOrderAmt-oglb.dTotalSRAmount-oglb.dTotalERAmount+oglb.dblRepTotalAmount;
		// sBillAmount and gTotalOrderAmount are set before the zero floor below, so they can hold
		// a negative value.
		sBillAmount=dTotAmtPayable;
		oglb.gTotalOrderAmount=dTotAmtPayable;
		oglb.sGlobSMSString="Thank You for placing order.\nYour Order Amount is: ";
		oglb.sGlobSMSString=oglb.sGlobSMSString+String.valueOf(oglb.round(oglb.gTotalOrderAmount))+"\n";
		String sSPName=oglb.GetContentsGenTable("SPNAME");
		String sRssyCode="";
		// The first field of SPNAME is added before the SMS footer only when a "#" appears after
		// the first character.
		if(sSPName.indexOf("#")>0){
			String [] arrSPName=oglb.split(sSPName,"#");
			try{
				sRssyCode=arrSPName[0];
			}catch(Exception e){}
		}
		if(sRssyCode.trim().equals("")){
			oglb.sGlobSMSString=oglb.sGlobSMSString +", " +oglb.sCompConfSMSFooter;
		}else{
			oglb.sGlobSMSString=oglb.sGlobSMSString +sRssyCode+", " +oglb.sCompConfSMSFooter;	
		}
		if(oglb.dDiscAmtGivenOnTotal>0 && oglb.gbShowReviewDetails==false){
			otblLayoutInvoice.addView(createReviewRow("Discount given on total: " +Double.toString(oglb.round(oglb.dDiscAmtGivenOnTotal)), "#FFFFFF"));
		}
		if(dTotSpecialDisc>0){
			otblLayoutInvoice.addView(createReviewRow("Total Special Disc Given: " +String.valueOf(oglb.round(dTotSpecialDisc)), "#FFFFFF"));
		}
		// From here on only the displayed payable row uses the zero floor.
		if (dTotAmtPayable<0) dTotAmtPayable=0;
		if (oglb.gbShowReviewDetails==false){
			// Net VAT is order plus replacement VAT less the return VAT; for example, 40 + 10 − (0
			// + 5) gives 45.
			InsertDataInPrintTbl("DS#Net VAT Amount:  "+(dTotalorderVAT+dTotalRepVat-(dTotalSRVat+dTotalERVat)));
			otblLayoutInvoice.addView(createReviewRow("Total Payable Amount:            "+String.valueOf(oglb.round(dTotAmtPayable)), "#00FFFF"));
		}
		if (oglb.gFreeItNmTotSchm.trim().equals("")==false && oglb.gbShowReviewDetails==false){
			otblLayoutInvoice.addView(createReviewRow("Free Items on Total: " +oglb.gFreeItNmTotSchm, "#FFFFFF"));
			// Showing free items on total here marks the free quantity as already updated for the
			// review form.
			oglb.bUpdatedFreeQtyOnReviewForm=true;
		}
		if(oglb.bShowFreeItemsOnTotalOnReviewForm==true && oglb.bUpdatedFreeQtyOnReviewForm==false){
			oglb.bUpdatedFreeQtyOnReviewForm=true;
		}
		oglb.ValidateDiscountsForAllSchemes();
		oglb.bReplaceOrderOK=oglb.ValidateReplacementOrder();
	}catch (Exception e) {
		Log.i("Error in CreateReviewTable",e.toString());
	}
	return otblLayoutInvoice;

}
/**
 * Every row text goes into gMessageToPrint with a literal separator token. The row view depends on
 * the text: the retailer marker, the header marker, "#"-separated rows (handed to CreateGridView),
 * and plain text, which is also added to PRINTTBL.
 */
private TableRow createReviewRow(String RowText, String sFontColor) {
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	oglb.gMessageToPrint=oglb.gMessageToPrint+RowText+" <0x0D/0x0A> ";
	String sFullStrToPrint="";
	// Taken before any branch, so the header and plain-text branches add their line to this copy
	// of PRINTTBL.
	sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL");
	TableRow orow = new TableRow(this);
	LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
	LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	orow.setLayoutParams(olp);

	// The retailer row is shown on screen but not added to PRINTTBL.
	if (RowText.equals("RETNAME")){
		TextView oNewText = new TextView(this);
		oNewText.setTextSize(18);
		oNewText.setTextColor(Color.parseColor(sFontColor));
		RowText="Retailer: "+oglb.sSelectedRetailerName;
                    oNewText.setText(RowText);
                    orow.addView(oNewText);
	}else{
		if (RowText.equals("ItemHeaders")){
			oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint+"$"+"Item Name           Qty   Rate    Total");
		
			TableLayout oTblLayout1 = new TableLayout(this);
			TableRow trhead = new TableRow(this);
			trhead.setLayoutParams(olp); 
					oTblLayout1.setShrinkAllColumns(true);
					oTblLayout1.setStretchAllColumns(true);
   		TextView oCol1Hd = new TextView(this);
		// setWidth takes pixels. These header widths are close to, but not the same as, the column
		// widths CreateGridView uses for item rows.
		oCol1Hd.setWidth(230);
		oCol1Hd.setText("Item Name");
		oCol1Hd.setTypeface(null, Typeface.BOLD);		
		oCol1Hd.setTextSize(22);
		trhead.addView(oCol1Hd);

		TextView oCol2Hd = new TextView(this);
		oCol2Hd.setWidth(75);
		oCol2Hd.setText("Qty.");
		oCol2Hd.setTypeface(null, Typeface.BOLD);		
		oCol2Hd.setTextSize(22);
		trhead.addView(oCol2Hd);
		
		TextView oCol3Hd = new TextView(this);
		oCol3Hd.setWidth(75);
		oCol3Hd.setText("Rate");
		oCol3Hd.setTypeface(null, Typeface.BOLD);		
		oCol3Hd.setTextSize(22);
		trhead.addView(oCol3Hd);
		
		TextView oCol4Hd = new TextView(this);
		oCol4Hd.setWidth(120);
		oCol4Hd.setText("Amount");
		oCol4Hd.setTypeface(null, Typeface.BOLD);		
		oCol4Hd.setTextSize(22);
		trhead.addView(oCol4Hd);
		
		TextView ocol5Hd= new TextView(this);
		ocol5Hd.setWidth(75);
		ocol5Hd.setText("VAT");
		ocol5Hd.setTypeface(null, Typeface.BOLD);		
		ocol5Hd.setTextSize(22);
		trhead.addView(ocol5Hd);
	
		TextView ocol6Hd= new TextView(this);
		ocol6Hd.setWidth(110);
		ocol6Hd.setText("Total");
		ocol6Hd.setTypeface(null, Typeface.BOLD);		
		ocol6Hd.setTextSize(22);
		trhead.addView(ocol6Hd);
		
		oTblLayout1.addView(trhead);
		orow.addView(oTblLayout1);
		}
	else{
	//IF THE REVIEW ROW CONTAINS MORE THAN 1 VALUE SAPRATED BY #, THEN THE COLUMN ARE TO BE ALIGNED PROPERLY 
		if (RowText.contains("#")){
		orow.addView(CreateGridView(RowText));		
		}
		else{
	
		oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint+"$"+RowText);
		TextView oNewText = new TextView(this);
		oNewText.setTextSize(18);
		oNewText.setTextColor(Color.parseColor(sFontColor));
		oNewText.setText(RowText);
                    orow.addView(oNewText);
		}
	}
 }
return orow;
}
//////////////TABLE GRID STARTS HERE //////////////////////////////////
public TableLayout CreateGridView(String RowText){
	TableLayout oTblLayout = new TableLayout(this);
	oTblLayout.setShrinkAllColumns(true);
    oTblLayout.setStretchAllColumns(true);
  		   	   
    	TableRow orow;
    	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
    	
    	String sFullStrToPrint="";
    	sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL");
    	Log.i("In create Grid view","In create Grid view");
    	if(RowText.equals("Headers")==true){
    		//Headers are added by createReviewRow
    	}else if(RowText.contains("#")){
    		int iRecCnt=0;
    			String [] sArrColValues;
    			sArrColValues = oglb.split(RowText, "#");
    			if(sArrColValues[0].equals("R")){
    				//Replacement items
    				orow = new TableRow(this);
    				orow.setLayoutParams(new LinearLayout.LayoutParams(
    						LinearLayout.LayoutParams.WRAP_CONTENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    		
    				String sIndItWithRate = ""+oglb.round(Double.parseDouble(sArrColValues[3]));
    				// Print columns are right-aligned: rate in 7 characters, quantity in 3 and
    				// value in 8, each with a space on both sides. For example, a rate of 12.5
    				// becomes "    12.5" plus a space.
    				sIndItWithRate=" "+String.format("%1$7s" ,sIndItWithRate)+" ";
    				String sIndItwithQty=" "+String.format("%1$3s" ,sArrColValues[2])+" ";
    				String sIndItWithValue=" "+String.format("%1$8s" ,sArrColValues[6])+" ";
    				String sColValFinal="";
    				try{
    					// substring(0,18) throws for names shorter than 18 characters. The catch
    					// then uses the whole name without padding, so shorter names make the
    					// print line shorter.
    					sColValFinal=sArrColValues[1].substring(0,18)+sIndItwithQty+sIndItWithRate+sIndItWithValue;
    				}catch(Exception e){
    					sColValFinal=sArrColValues[1]+sIndItwithQty+sIndItWithRate+sIndItWithValue;
    				}
    				sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sColValFinal;
    				oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
    				//rest of a long item name is printed in lines of 18 characters
    				int iTot=sArrColValues[1].length();
    				// The rest of the name is printed in 18-character pieces. For example, a
    				// 40-character name prints characters 19 to 36 inside the loop and then 37 to
    				// 40 after it.
    				if (iTot>18){
    					int inextSt = 18;
    					while (iTot-inextSt > 18){
    						sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sArrColValues[1].substring(inextSt,inextSt+18);
    						oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
    						inextSt=inextSt+18;
    					}
    					sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sArrColValues[1].substring(inextSt,iTot);
    					oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
    				}
    				iRecCnt=1;
    				orow.addView(CreateTextView(sArrColValues[iRecCnt],220,"L"));
    				iRecCnt++;
    				orow.addView(CreateTextView(sArrColValues[iRecCnt],40,"R"));
    				iRecCnt++;
    				orow.addView(CreateTextView(sArrColValues[iRecCnt],75,"R"));
    				// The amount column is worked out again here from fields 2 and 3 instead of
    				// being read from the row.
    				orow.addView(CreateTextView(""+oglb.round(Double.parseDouble(sArrColValues[2])*Double.parseDouble(sArrColValues[3])),120,"R"));
    				// Jumping two places skips the VAT field and shows field 5 in the VAT column.
    				iRecCnt=iRecCnt+2;
    				orow.addView(CreateTextView(sArrColValues[iRecCnt],90,"R"));
    				iRecCnt++;
    				orow.addView(CreateTextView(sArrColValues[iRecCnt],110,"R"));
    				oTblLayout.addView(orow);
    			}
    			else if(sArrColValues[0].equals("G")){
    				//Sales return items
	    			orow = new TableRow(this);
					orow.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					String sIndItWithRate = ""+oglb.round(Double.parseDouble(sArrColValues[3]));
    				sIndItWithRate=" "+String.format("%1$7s" ,sIndItWithRate)+" ";
					String sIndItwithQty=" "+String.format("%1$3s" ,sArrColValues[2])+" ";
					// For sales and expiry returns, the printed value is the total in field 7, not
					// the amount.
					String sIndItWithValue=" "+String.format("%1$8s" ,sArrColValues[7])+" ";
					String sColValFinal;
					try{
						sColValFinal=sArrColValues[1].substring(0,18)+sIndItwithQty+sIndItWithRate+sIndItWithValue;
					}catch(Exception e){
						sColValFinal=sArrColValues[1]+sIndItwithQty+sIndItWithRate+sIndItWithValue;
					}
					
					sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sColValFinal;
					oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
					int iTot=sArrColValues[1].length();
					if (iTot>18){
						int inextSt = 18;
						while (iTot-inextSt > 18){
							sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sArrColValues[1].substring(inextSt,inextSt+18);
							oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
							inextSt=inextSt+18;
						}
						sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sArrColValues[1].substring(inextSt,iTot);
						oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
					}
					
					orow.addView(CreateTextView(sArrColValues[1],220,"L"));
					orow.addView(CreateTextView(sArrColValues[2],40,"R"));
					orow.addView(CreateTextView(sArrColValues[3],75,"R"));
					orow.addView(CreateTextView(sArrColValues[4],120,"R"));
					orow.addView(CreateTextView(sArrColValues[5]+" ("+sArrColValues[6]+"%)",90,"R"));
					orow.addView(CreateTextView(sArrColValues[7],110,"R"));
					oTblLayout.addView(orow);
    			}
    			else if(sArrColValues[0].equals("E")){
    				//Expiry return items
    				orow = new TableRow(this);
    				String sIndItWithRate = ""+oglb.round(Double.parseDouble(sArrColValues[3]));
    				sIndItWithRate=" "+String.format("%1$7s" ,sIndItWithRate)+" ";
					String sIndItwithQty=" "+String.format("%1$3s" ,sArrColValues[2])+" ";
					String sIndItWithValue=" "+String.format("%1$8s" ,sArrColValues[7])+" ";
					String sColValFinal;
					try{
						sColValFinal=sArrColValues[1].substring(0,18)+sIndItwithQty+sIndItWithRate+sIndItWithValue;
					}catch(Exception e){
						sColValFinal=sArrColValues[1]+sIndItwithQty+sIndItWithRate+sIndItWithValue;
					}
					
	    			sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sColValFinal;
					oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
					
					int iTot=sArrColValues[1].length();
					if (iTot>18){
						int inextSt = 18;
						while (iTot-inextSt > 18){
							sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sArrColValues[1].substring(inextSt,inextSt+18);
							oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
							inextSt=inextSt+18;
						}
						sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sArrColValues[1].substring(inextSt,iTot);
						oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
					}
					
					orow.addView(CreateTextView(sArrColValues[1],220,"L"));
					orow.addView(CreateTextView(sArrColValues[2],40,"R"));
					orow.addView(CreateTextView(sArrColValues[3],75,"R"));
					orow.addView(CreateTextView(sArrColValues[4],120,"R"));
					orow.addView(CreateTextView(sArrColValues[5]+" ("+sArrColValues[6]+"%)",90,"R"));
					orow.addView(CreateTextView(sArrColValues[7],110,"R"));
					oTblLayout.addView(orow);
    			}
    			//Free items
    			else if(sArrColValues[0].equals("F")){
    				orow = new TableRow(this);
					// "%1$-18s" pads the name on the right to at least 18 characters, and
					// substring cuts it to exactly 18, so this line always has a fixed-width name
					// column.
					sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+String.format("%1$-18s", sArrColValues[1]).substring(0,18)+" "+String.format("%1$3s" ,sArrColValues[2])+" ";
					oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
					int iTot=sArrColValues[1].length();
					if (iTot>18){
						int inextSt = 18;
						while (iTot-inextSt > 18){
							sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sArrColValues[1].substring(inextSt,inextSt+18);
							oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
							inextSt=inextSt+18;
						}
						sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sArrColValues[1].substring(inextSt,iTot);
						oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
					}
					
					orow.addView(CreateTextView(sArrColValues[1],200,"L"));
					orow.addView(CreateTextView(sArrColValues[2],60,"R"));
					
					oTblLayout.addView(orow);
    			}
	    		else if(sArrColValues[0] != "" && Integer.parseInt(sArrColValues[0])!=0){
	    			//Purchase items
	    			String sDisc=sArrColValues[4];
	    			String sItemN=sArrColValues[14];
	    			String sMultForDisc = sArrColValues[2];
	    			// When there is a discount label, it goes after the name and the item discount
	    			// goes after the amount; for example, "50.0( -5.0)".
	    			if (sDisc.equals("") || sDisc.equals("0.0")){}
	    		else{
	    			sItemN=sItemN+ " "+sArrColValues[4];
	    			sMultForDisc=sMultForDisc+"( -"+sArrColValues[3]+")";
	    			}
	    			orow = new TableRow(this);
	    			orow.setLayoutParams(new LinearLayout.LayoutParams(
	    					LinearLayout.LayoutParams.WRAP_CONTENT,
	    			LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    				
    				Log.i("In Purchase Items ","******************************");
    				String sRoundedRate = ""+oglb.round(Double.parseDouble(sArrColValues[1]));
    				String sIndItWithRate=" "+String.format("%1$7s" ,sRoundedRate)+" ";
					String sIndItwithQty=" "+String.format("%1$3s" ,sArrColValues[0])+" ";
					String sIndItWithValue=" "+String.format("%1$8s" ,sMultForDisc)+" "; 
					String sVatAfterScheme = sArrColValues[10]+" ("+sArrColValues[11]+"%)" ;
					String sTotal = sArrColValues[13];
					String sColValFinal="";
					// For names of 18 or more characters, the pieces after the first 18 are added
					// to PRINTTBL before the main line, so they print above it. A name of exactly
					// 18 characters has no extra pieces.
					if (sItemN.length()>=18){
						sColValFinal=sItemN.substring(0,18)+sIndItwithQty+sIndItWithRate+sIndItWithValue;
						int iTot=sItemN.length();
						if (iTot>18){
							int inextSt = 18;
							while (iTot-inextSt > 18){
								sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sItemN.substring(inextSt,inextSt+18);
								oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
								inextSt=inextSt+18;
							}
							sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL")+"$"+sItemN.substring(inextSt,iTot);
							oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
						}
					}
					else{
						sColValFinal=sItemN+sIndItwithQty+sIndItWithRate+sIndItWithValue;
					}
					
					// The main purchase line is added last, after any name pieces.
					oglb.InitTableWithThis("PRINTTBL", oglb.GetContentsGenTable("PRINTTBL")+"$"+sColValFinal);
					
					orow.addView(CreateTextView(sItemN,220,"L"));
					orow.addView(CreateTextView(sArrColValues[0],40,"R"));
					orow.addView(CreateTextView(sRoundedRate,100,"R"));
					orow.addView(CreateTextView(sIndItWithValue,120,"R")); 
					orow.addView(CreateTextView(sVatAfterScheme,90,"R"));  
					orow.addView(CreateTextView(sTotal,110,"R"));  
					Log.i("In Purchase Items ", "Child Count for table row -----------> " + orow.getVirtualChildCount());
					oTblLayout.addView(orow);
	    		}
    	}
    	return oTblLayout;

}

/**
 * Width is in pixels. "R" alignment centres the text horizontally instead of right-aligning it,
 * and any other value aligns left.
 */
public  TextView CreateTextView (String sColName, int ScrW ,String sAlign){
	TextView oNewText = new TextView(this);
	oNewText.setWidth(ScrW);
	oNewText.setText(sColName);
	oNewText.setTextSize(18);
	if (sAlign.trim().equals("R")){
		oNewText.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	else oNewText.setGravity(Gravity.LEFT);
	return oNewText;
}
//////////////TABLE GRID ENDS HERE ///////////////////////////////////
public  String GetSpecialDiscountForScheme (String SchmCode){
	String Result="";
	String [] arrSpecDisc;
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	int iSpCnt = oglb.arrSchemeFreeQtySpecDisc.length;
	if (iSpCnt>0){
		for (int i=0;i<iSpCnt;i++){
		if (oglb.arrSchemeFreeQtySpecDisc[i].indexOf(":")>0){
		arrSpecDisc=  oglb.split(oglb.arrSchemeFreeQtySpecDisc[i], ":");
			if (arrSpecDisc[0].trim().equals(SchmCode)){
				try{
					if (Double.parseDouble(arrSpecDisc[1])>0) return arrSpecDisc[1];
				}catch(Exception exsd){}
			}}
		}}
	return Result;}

/**
 * Wide counterpart of InsertDataInPrintTbl. It adds lines to the DetailedOrder text using
 * 61-column padding and SplitDatainTabularFormNew, and only input with a "#" after the first
 * character is handled.
 */
public void InsertInOrderDetailTable(String sDataToSave){
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	if (sDataToSave.indexOf("#")>0){
	String sFullStrToSave=oglb.GetContentsGenTable(DetailedOrder);
	String [] arrDetails;
	String sEstItemName;
	arrDetails = oglb.split(sDataToSave, "#");
	if (arrDetails[0].equals("DS")){
		
		String sTmp="";
		sEstItemName=arrDetails[1];
		try{
		if (sEstItemName.indexOf(":")>0){
			String [] arrSchmItem;
			arrSchmItem=oglb.split(sEstItemName, ":");
			// indexOf(...)>0 matches a keyword only after the first character, so a label that
			// starts with the keyword falls through to the padded default.
			if (arrSchmItem[0].indexOf("Scheme")>0){
				sTmp="$"+arrSchmItem[1]+"<B>";
			}
			else if (arrSchmItem[0].indexOf("Purchase Item")>0){
			//skipped when Purchase Items
			}
			else if (arrSchmItem[0].indexOf("Payable Amount")>0){
				// Payable lines get a rule line of 60 spaces and dashes, then "label:value" with
				// an "<L>" tag.
				int RecLen = 60;
				String sSpaces="";
				for (int i=0; i<RecLen; i++){sSpaces=sSpaces+" ";}
				sTmp="$"+sSpaces+"---------"+"$"+arrSchmItem[0]+":"+arrSchmItem[1]+"<L>";
			}
			else{
				// Pads the label to 61 columns; for example, "Total VAT Amount" (16 characters)
				// gets 45 spaces before the value.
				int i=arrSchmItem[0].length();
				String sSpaces="";
				for (int j=i; j<61; j++){sSpaces=sSpaces+" ";}
				sTmp="$"+arrSchmItem[0]+":"+sSpaces+arrSchmItem[1];
			}
			
		}
		else{
			sTmp="$"+sEstItemName;
			}
		
		}catch(Exception ex){}

		sFullStrToSave=sFullStrToSave+sTmp;
		oglb.InitTableWithThis(DetailedOrder, sFullStrToSave);
		}
	else if(arrDetails[0].equals("S")){
		// "S" and any other record type are formatted the same way from field 1.
		sEstItemName=SplitDatainTabularFormNew(arrDetails[1]);
		sFullStrToSave=sFullStrToSave+"$"+sEstItemName;
		oglb.InitTableWithThis(DetailedOrder, sFullStrToSave);
	}
	else{
		sEstItemName=SplitDatainTabularFormNew(arrDetails[1]);
		sFullStrToSave=sFullStrToSave+"$"+sEstItemName;	
		oglb.InitTableWithThis(DetailedOrder, sFullStrToSave);
		
	}
	
}

	
	
}

/**
 * Formats "name:rate:qty:disc:VAT%:VAT" into "$"-separated lines. Missing fields stay blank, and
 * filling stops at the first missing one. Names of 35 characters or fewer are padded to 45,
 * followed by a second line indented 68 spaces with the VAT.
 */
public  String SplitDatainTabularFormNew (String sDataToSplit){
	String Result="";
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	int istrt=sDataToSplit.indexOf(":");
	if (istrt>0){
	String [] arrColHeaders= oglb.split(sDataToSplit,":");
	String sIndItEstItemName=arrColHeaders[0];
	String sIndItwthRate=arrColHeaders[1];
	String sIndItWithqty="";
	String sIndItWithDisc="";
	String sIndItVatRate ="";
	String sIndItVatVal ="";
	//missing columns stay blank
	try{
		sIndItWithqty=arrColHeaders[2];
		sIndItWithDisc=arrColHeaders[3];
		sIndItVatRate = arrColHeaders[4];
		sIndItVatVal=arrColHeaders[5];
		}catch(Exception exVatRate){}
	// For example, a 50-character name puts its first 35 characters on line one. The loop does not
	// run, and the remaining 15 are padded to 55 before the VAT text.
	if (sIndItEstItemName.length()>35){
		String sLines=sIndItEstItemName.substring(0,35)+"    "+sIndItwthRate+"    "+sIndItWithqty+"     "+sIndItWithDisc;
		int iStart=35;
		boolean bVatAdded=false;
		// While the remainder after iStart is longer than 35 characters, the first pass writes the
		// remainder with the VAT padded to 65, and later passes write the remainder without VAT.
		for (; sIndItEstItemName.substring(iStart).length()>35; iStart+=35){
			if (!bVatAdded){
				String sRest=sIndItEstItemName.substring(iStart);
				String sSpaces="";
				for (int j=sRest.length(); j<65; j++){sSpaces=sSpaces+" ";}
				sLines=sLines+"$"+sRest+sSpaces+"VAT:  "+sIndItVatRate+"   "+sIndItVatVal;
				bVatAdded=true;
			}else{
				sLines=sLines+"$"+sIndItEstItemName.substring(iStart);
			}
		}
		if (!bVatAdded){
			String sRest=sIndItEstItemName.substring(iStart);
			String sSpaces="";
			for (int j=sRest.length(); j<55; j++){sSpaces=sSpaces+" ";}
			Result=sLines+"$"+sRest+sSpaces+"VAT:  "+sIndItVatRate+"   "+sIndItVatVal;
		}else{
			Result=sLines+"$"+sIndItEstItemName.substring(iStart);
		}
	}
	else{
		String sSpaces="";
		for (int j=sIndItEstItemName.length(); j<45; j++){sSpaces=sSpaces+" ";}
		String sLine1=sIndItEstItemName+sSpaces+sIndItwthRate+"      "+sIndItWithqty+"     "+sIndItWithDisc;
		String sVatSpaces="";
		for (int j=0; j<68; j++){sVatSpaces=sVatSpaces+" ";}
		Result=sLine1+"$"+sVatSpaces+"VAT:  "+sIndItVatRate+"    "+sIndItVatVal;
	}
	
	
	}
	return Result;}

/**
 * Looks for a scheme of a discount-on-total or free-quantity-on-total type. If the code list is
 * empty or its first code is blank, the list is rebuilt from PRICEPTSCHTBL for the selected price
 * point. The found record is then stored in gTotalSchemeDefined and "" is returned. Otherwise the
 * record is returned directly, and "" means none was found.
 */
public String GetSchRcdIfDiscOnTotalSchemePresentInMaster(){
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	//ADDED FOR CHECKING IF ANY SCHEME FOR DISCOUNT ON TOTAL IS PRESENT OR NOT
	int iTotSch=oglb.arrAppSchemesCode.size();
	String sSchType="";
	if (iTotSch>0){
		if(oglb.arrAppSchemesCode.get(0).trim().equals("")){
			oglb.sRstPricePointScheme= oglb.GetContentsGenTable("PRICEPTSCHTBL");
			String sRstSchmDtls= oglb.ParseTokenIndirect(oglb.sRstPricePointScheme, "~", "#",0, oglb.sSelectedRetPricePoint, 2);
			if (sRstSchmDtls.indexOf("^")>=0){
				oglb.arrAppSchemes= oglb.CreateArrayListFromString(sRstSchmDtls, "^");
				oglb.arrAppSchemesCode = oglb.SplitReplaceArrayList(oglb.arrAppSchemes, ":",1,0);
				// Cleared before the search, so a rebuild that finds no total scheme leaves it
				// empty.
				oglb.gTotalSchemeDefined="";
				iTotSch=oglb.arrAppSchemesCode.size();
				for (int k=0; k<iTotSch;k++){
					sSchType=oglb.GetSchemeType(oglb.arrAppSchemesCode.get(k));
					if 	 (sSchType.equalsIgnoreCase(oglb.SCHEME_DISC_AMOUNT_ON_TOTAL) || 
						sSchType.equalsIgnoreCase(oglb.SCHEME_DISC_PERC_ON_TOTAL) ||
						sSchType.equalsIgnoreCase(oglb.SCHEME_FREE_QTY_ON_TOTAL)){
						oglb.gTotalSchemeDefined=GetFullRecordForSchemeFromMaster(oglb.arrAppSchemesCode.get(k));
						return "";
					}
				}
			}
		}
		else{
		for (int k=0; k<iTotSch;k++){
			sSchType=oglb.GetSchemeType(oglb.arrAppSchemesCode.get(k));
			if 	 (sSchType.equalsIgnoreCase(oglb.SCHEME_DISC_AMOUNT_ON_TOTAL) || 
				sSchType.equalsIgnoreCase(oglb.SCHEME_DISC_PERC_ON_TOTAL) ||
				sSchType.equalsIgnoreCase(oglb.SCHEME_FREE_QTY_ON_TOTAL)){
				return GetFullRecordForSchemeFromMaster(oglb.arrAppSchemesCode.get(k));
			}
		}}
	}
	else{
		oglb.sRstPricePointScheme= oglb.GetContentsGenTable("PRICEPTSCHTBL");
		String sRstSchmDtls= oglb.ParseTokenIndirect(oglb.sRstPricePointScheme, "~", "#",0, oglb.sSelectedRetPricePoint, 2);
		if (sRstSchmDtls.indexOf("^")>=0){
			oglb.arrAppSchemes= oglb.CreateArrayListFromString(sRstSchmDtls, "^");
			oglb.arrAppSchemesCode = oglb.SplitReplaceArrayList(oglb.arrAppSchemes, ":",1,0);
			oglb.gTotalSchemeDefined="";
			iTotSch=oglb.arrAppSchemesCode.size();
			for (int k=0; k<iTotSch;k++){
				sSchType=oglb.GetSchemeType(oglb.arrAppSchemesCode.get(k));
				if 	 (sSchType.equalsIgnoreCase(oglb.SCHEME_DISC_AMOUNT_ON_TOTAL) || 
					sSchType.equalsIgnoreCase(oglb.SCHEME_DISC_PERC_ON_TOTAL) ||
					sSchType.equalsIgnoreCase(oglb.SCHEME_FREE_QTY_ON_TOTAL)){
					oglb.gTotalSchemeDefined=GetFullRecordForSchemeFromMaster(oglb.arrAppSchemesCode.get(k));
					return "";
				}
			}
		}
	}

		
	
	return "";
}

/**
 * Returns the first "~"-separated record in SCHMASTERTBL whose first ":"-field equals the code,
 * ignoring case, or "" when none does.
 */
public String GetFullRecordForSchemeFromMaster(String sSchemeCode){
	String sRec="";
	String [] sSchRecs;
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	
	String sSchDefn=oglb.GetContentsGenTable("SCHMASTERTBL");
	sSchRecs=oglb.split(sSchDefn, "~");
	
	int icntr= sSchRecs.length;
	for (int i=0; i<icntr; i++){
	String sSchmCodeOfIndvRec=oglb.split(sSchRecs[i], ":")[0];
	if (sSchmCodeOfIndvRec.equalsIgnoreCase(sSchemeCode)){
		sRec = sSchRecs[i];
		break ;
	}}
	return sRec;
}

/**
 * Copies the line to the detailed-order text first, ignoring any failure there, and then adds a
 * narrower version to PRINTTBL. The input needs a "#" after the first character.
 */
public void InsertDataInPrintTbl(String sIndItem){
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	if (sIndItem.indexOf("#")>0){
	String sFullStrToPrint=oglb.GetContentsGenTable("PRINTTBL");
	try{
		InsertInOrderDetailTable(sIndItem);
	}
	catch(Exception ex23){}

	String [] arrDetails;
	String sEstItemName;
	arrDetails = oglb.split(sIndItem, "#");
	if (arrDetails[0].equals("DS")){
		
		String sTmp="";
		sEstItemName=arrDetails[1];
		try{
		if (sEstItemName.indexOf(":")>0){
			String [] arrSchmItem;
			arrSchmItem=oglb.split(sEstItemName, ":");
			if (arrSchmItem[0].indexOf("Scheme")>0){
				sTmp="$"+arrSchmItem[1]+"<B>";
			}
			else if (arrSchmItem[0].indexOf("Purchase Item")>0){
			//skipped when Purchase Items
			}
			else if (arrSchmItem[0].indexOf("Payable Amount")>0){
				// Same layout as the detailed version, but with a 31-space rule for the narrower
				// print width.
				int RecLen = 31;
				String sSpaces="";
				for (int i=0; i<RecLen; i++){sSpaces=sSpaces+" ";}
				sTmp="$"+sSpaces+"---------"+"$"+arrSchmItem[0]+":"+arrSchmItem[1]+"<L>";
			}
			else{
				// For example, "Total VAT Amount" gets 16 spaces to reach 32 columns before the
				// value.
				int i=arrSchmItem[0].length();
				String sSpaces="";
				for (int j=i; j<32; j++){sSpaces=sSpaces+" ";}
				sTmp="$"+arrSchmItem[0]+":"+sSpaces+arrSchmItem[1];
			}
			
		}
		else{
			sTmp="$"+sEstItemName;
			}
		
		}catch(Exception ex){}

		sFullStrToPrint=sFullStrToPrint+sTmp;
		oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
		}
	else if(arrDetails[0].equals("S")){
		// "S" and other record types go through the 20-column table formatter.
		sEstItemName=SplitDatainTabularForm(arrDetails[1]);
		sFullStrToPrint=sFullStrToPrint+"$"+sEstItemName;
		
		oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
	}
	else{
		sEstItemName=SplitDatainTabularForm(arrDetails[1]);
		sFullStrToPrint=sFullStrToPrint+"$"+sEstItemName;	
		
		oglb.InitTableWithThis("PRINTTBL", sFullStrToPrint);
		
	}
	
}
	
	
	
}


/**
 * Narrow version of SplitDatainTabularFormNew. Names are split at 20 characters, and the VAT line
 * is indented or padded to 22 columns.
 */
public String SplitDatainTabularForm (String sDataToSplit){
	String Result="";
	
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	int istrt=sDataToSplit.indexOf(":");
	if (istrt>0){
	String [] arrColHeaders= oglb.split(sDataToSplit,":");
	String sIndItEstItemName=arrColHeaders[0];
	String sIndItwthRate=arrColHeaders[1];
	String sIndItWithqty="";
	String sIndItWithDisc="";
	String sIndItVatRate ="";
	String sIndItVatVal ="";
	//missing columns stay blank
	try{
		sIndItWithqty=arrColHeaders[2];
		sIndItWithDisc=arrColHeaders[3];
		sIndItVatRate = arrColHeaders[4];
		sIndItVatVal=arrColHeaders[5];
		}catch(Exception exVatRate){}
	Boolean bVatAdded=false;
	if (sIndItEstItemName.length()>20){
		String sLines=sIndItEstItemName.substring(0,20)+"  "+sIndItwthRate+"   "+sIndItWithqty+"    "+sIndItWithDisc;
		int iStart;
		// The loop's first pass adds the next part with the VAT. If the remainder after 20
		// characters is 20 or fewer, the code after the loop adds it padded to 22 with the VAT.
		for (iStart=20; sIndItEstItemName.substring(iStart).length()>20; iStart+=20){
			if (!bVatAdded){
				String sRest=sIndItEstItemName.substring(iStart);
				String sSpaces="";
				for (int j=sRest.length(); j<22; j++){sSpaces=sSpaces+" ";}
				bVatAdded=true;
				sLines=sLines+"$"+sRest+sSpaces+"VAT:  "+sIndItVatRate+"   "+sIndItVatVal;
			}else{
				sLines=sLines+"$"+sIndItEstItemName.substring(iStart);
			}
		}
		if (!bVatAdded){
			String sRest=sIndItEstItemName.substring(iStart);
			String sSpaces="";
			for (int j=sRest.length(); j<22; j++){sSpaces=sSpaces+" ";}
			Result=sLines+"$"+sRest+sSpaces+"VAT:  "+sIndItVatRate+"   "+sIndItVatVal;
		}else{
			Result=sLines+"$"+sIndItEstItemName.substring(iStart);
		}
	}
	else{
		String sSpaces="";
		// Short names are padded to 20 characters before the rate, quantity and discount, and the
		// VAT goes on its own line after 22 spaces.
		for (int j=sIndItEstItemName.length(); j<20; j++){sSpaces=sSpaces+" ";}
		String sLine1=sIndItEstItemName+sSpaces+"  "+sIndItwthRate+"    "+sIndItWithqty+"   "+sIndItWithDisc;
		String sVatSpaces="";
		for (int j=0; j<22; j++){sVatSpaces=sVatSpaces+" ";}
		Result=sLine1+"$"+sVatSpaces+"VAT:  "+sIndItVatRate+"    "+sIndItVatVal;
	}
	
	
	}
	return Result;}

//Date picker

@SuppressLint("ValidFragment")
public static class SelectDateFragment extends DialogFragment 
implements DatePickerDialog.OnDateSetListener { 
/**
 * Opens the picker on the activity's dateFromText when it holds a date. Otherwise it opens on the
 * current date.
 */
@Override 
public Dialog onCreateDialog(Bundle savedInstanceState) { 
//the previously chosen date is preselected in the date picker
String dateFromText=((MakeInvoice)getActivity()).dateFromText;
Log.i("Date ",""+dateFromText);
// The text is treated as a date only if it contains "20". It is split on "/", "-" or a space, and
// read in day, month, year order.
if(dateFromText.contains("20")){
	MaproGlobal oglb =(MaproGlobal) getActivity().getApplicationContext();
	String [] arrDate = null;
	
	if(dateFromText.indexOf("/") > 0)
		arrDate = oglb.split(dateFromText,"/");
	else if(dateFromText.indexOf("-") > 0)
		arrDate = oglb.split(dateFromText,"-");
	else if(dateFromText.indexOf(" ") > 0)
		arrDate = oglb.split(dateFromText, " ");
	String fullDt=arrDate[0]+"/"+arrDate[1]+"/"+arrDate[2];
	
	Log.i("Test Date : "," "+fullDt);
	String txtDateDay = arrDate[0];
	String txtDateMonth = arrDate[1];
	String txtDateYear = arrDate[2];
	int iDefaultDay = Integer.parseInt(txtDateDay);
	int iDefaultMnth = Integer.parseInt(txtDateMonth);
	int iDefaultYear = Integer.parseInt(txtDateYear);
	// DatePickerDialog months start at zero, so one is taken off the month read from the text.
	return new DatePickerDialog(getActivity(), this, iDefaultYear, iDefaultMnth - 1, iDefaultDay);
}
else{
final Calendar c = Calendar.getInstance();
return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c
        .get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
}
}

/**
 * The picker's zero-based month is raised by one before the date goes into the cheque date field.
 */
@Override 
public void onDateSet(DatePicker view, int year, 
    int month, int day) { 

((MakeInvoice)getActivity()).SetStartDateToTextView(year,month+1,day); 
} 
}
/**
 * Writes day-month-year without zero padding, so single-digit days and months stay one digit.
 */
@SuppressLint("ValidFragment")
public void SetStartDateToTextView(int yy, int mm, int dd) {
String sDate = (dd)+"-"+mm+"-"+yy;
  ChDate.setText(sDate);

}

/**
 * Checks the fields of the selected mode and lists every empty one in AlertMsg. When all are
 * filled, it adds a payment record to UrlStringFormed. Cash or cheque amounts below
 * tobepayedAmount need a remark.
 */
public void ValidateForSaving(){
	AlertMsg="Enter";
	MaproGlobal oglb =(MaproGlobal) getApplicationContext();
	// Fixed limit used for the remark rule; the computed sBillAmount is not used here.
	tobepayedAmount = 2500.00;
	if(sSelectedOption.equals("Select")){
		AlertMsg="Choose  Payment Option";
		bProceed=false;
	}
	else if(sSelectedOption.equals("Cash")){bProceed=true;
	// An empty cash field counts as 0, so it fails the amount check and the remark check together.
	payedAmountbyCash=InvoiceRs.getText().toString().equals("")?0.0:Double.parseDouble(InvoiceRs.getText().toString());
	if(InvoiceRs.getText().toString().equals(null) || InvoiceRs.getText().toString().equals("")){
		AlertMsg=AlertMsg+" Cash Amount ";bProceed=false;
	}
	if(payedAmountbyCash<tobepayedAmount){
		if(cRemark.getText().toString().equals(null)|| cRemark.getText().toString().equals("")){
			AlertMsg=AlertMsg+" Remark ";bProceed=false;
		}
		
	}
	}
	else if(sSelectedOption.equals("Cheque")){bProceed=true;
	payedAmountbyChq=CHAmt.getText().toString().equals("")?0.0:Double.parseDouble(CHAmt.getText().toString());
	if(ChNo.getText().toString().equals(null) || ChNo.getText().toString().equals("")){
		AlertMsg=AlertMsg+"Cheque Number";bProceed=false;
	}
	if(CHAmt.getText().toString().equals(null) || CHAmt.getText().toString().equals("")){
		AlertMsg=AlertMsg+" Cheque Amount ";payedAmountbyChq=0.0;bProceed=false;
	}
	if(Bank.getText().toString().equals(null) || Bank.getText().toString().equals("")){
		AlertMsg=AlertMsg+" Bank Name ";bProceed=false;
	}
	// A cheque amount below the limit, including an empty one counted as 0, needs a cheque remark.
	if(payedAmountbyChq<tobepayedAmount){
		if(chRemark.getText().toString().equals(null)|| chRemark.getText().toString().equals("")){
			AlertMsg=AlertMsg+" Remark ";bProceed=false;
		}
		
	}
	}
	else{
		// Options other than Select, Cash and Cheque pass validation but add no record.
		bProceed=true;
	}
	if(bProceed){
		if(sSelectedOption.equals("Cash")){
			payedAmountbyCash=Double.parseDouble(InvoiceRs.getText().toString());
			CashAmount=Double.parseDouble(InvoiceRs.getText().toString());
			// The first record starts without "~"; each later one is added after a "~". The cash
			// record carries the last cheque amount and cheque fields next to the cash amount.
			if(UrlStringFormed==null || UrlStringFormed.trim().equals(null)|| UrlStringFormed.trim().equals("")){
				UrlStringFormed ="&bdate=&bno=&retcode="+oglb.sSelectedRetailerCode+"&modeofpayment=Cash&billamt="+sBillAmount+"&ramt="+CashAmount+"&cno=&cdate=&camt="+CashAmount+"&dbank=&npreason=&nprmk=&cashrmk="+cRemark.getText()+"&chequeamt="+ChqAmount+"&cno="+ChNo.getText()+"&cdate="+ChDate.getText()+"&dbank="+BankName+"&mobiledate="+dateFormat.format(new Date())+"&mobiletime="+timeFormat.format(new Date());
			}else{
				//further payments are appended, separated by ~
				UrlStringFormed =UrlStringFormed +"~&bdate=&bno=&retcode="+oglb.sSelectedRetailerCode+"&modeofpayment=Cash&billamt="+sBillAmount+"&ramt="+CashAmount+"&cno=&cdate=&camt=&dbank=&npreason=&nprmk=&cashrmk="+cRemark.getText()+"&chequeamt="+ChqAmount+"&cno="+ChNo.getText()+"&cdate="+ChDate.getText()+"&dbank="+BankName+"&mobiledate="+dateFormat.format(new Date())+"&mobiletime="+timeFormat.format(new Date());
			}
			
		}
		if(sSelectedOption.equals("Cheque")){
			ChqAmount=payedAmountbyChq;
			BankName=Bank.getText().toString();
			if(UrlStringFormed==null || UrlStringFormed.trim().equals(null)|| UrlStringFormed.trim().equals("")){
				// Cheque records send the amount as both ramt and camt, with the last accepted
				// cash amount as cashreceived.
				UrlStringFormed ="&bdate=&bno=&retcode="+oglb.sSelectedRetailerCode+"&modeofpayment=Cheque&billamt="+sBillAmount+"&ramt="+ChqAmount+"&cno="+ChNo.getText()+"&cdate="+ChDate.getText()+"&camt="+ChqAmount+"&dbank="+BankName+"&npreason="+""+"&nprmk="+""+"&chqrmk="+chRemark.getText()+"&cashreceived="+ CashAmount+"&mobiledate="+dateFormat.format(new Date())+"&mobiletime="+timeFormat.format(new Date());
			}else{
				
				UrlStringFormed =UrlStringFormed +"~&bdate=&bno=&retcode="+oglb.sSelectedRetailerCode+"&modeofpayment=Cheque&billamt="+sBillAmount+"&ramt="+ChqAmount+"&cno="+ChNo.getText()+"&cdate="+ChDate.getText()+"&camt="+ChqAmount+"&dbank="+BankName+"&npreason="+""+"&nprmk="+""+"&chqrmk="+chRemark.getText()+"&cashreceived="+ CashAmount+"&mobiledate="+dateFormat.format(new Date())+"&mobiletime="+timeFormat.format(new Date());
			}
			
			
		}
		
	}else{
		
	
		// The title lists every missing field, for example "Enter Cash Amount  Remark ".
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(AlertMsg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		public void onClick( DialogInterface alertDialog, int id )
			{

			}
		});
		alertDialog.show();
	}
}
	

}
