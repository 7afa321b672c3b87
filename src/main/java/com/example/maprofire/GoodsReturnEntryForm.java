/*
 * Edit form for one goods-return line: it takes an MRP and a quantity for the item held in
 * gSelectedERGRItem and gSelectedERGRItemCode on MaproGlobal. From the MRP it derives a value by
 * removing a deduction and then a tax share. The result is stored as one entry, keyed by item
 * code, in the shared vctSRVector. When sVecEntry matches an existing entry, the fields are
 * prefilled from it. The rate string comes from setPurchaseRateAndVat or, when that reports no
 * rate, from the ERGRReplItemList table of the selected price point plus the item's HSN GST split.
 * Saving opens CategoriesList; back opens GoodsReturnList when entries exist, else
 * SelCatItemsForm.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.field.connekt.R;

public class GoodsReturnEntryForm extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsreturnentry);

		String[] sSplitSelectedItem;
		String[] sSelVec;

		final MaproGlobal aGlobal = (MaproGlobal) getApplicationContext();
		aGlobal.updateActivityLog("GoodsReturnEntryForm");

		final EditText etGRMrp=(EditText)findViewById(R.id.txtmrp);
		final EditText etGRQty=(EditText)findViewById(R.id.txtqty);

		sSplitSelectedItem=new String[1];
		sSplitSelectedItem[0]="";

		// Prefills only from an entry equal, after trimming, to the whole string in sVecEntry;
		// fields 1 and 2 of its '|' split go into MRP and quantity.
		if(!aGlobal.sVecEntry.trim().equals(""))
		{
			etGRMrp.setText("");
			etGRQty.setText("");
			int iVecLen=aGlobal.vctSRVector.size();
			for(int i=0;i<iVecLen;i++)
			{
				String strTempStr=aGlobal.vctSRVector.elementAt(i);
				if(strTempStr.trim().equals(aGlobal.sVecEntry.trim()))
				{
					// indexOf>0 needs a '|' after the first character; a matching entry without
					// one leaves both fields empty and the scan goes on.
					if(strTempStr.indexOf("|")>0)
					{
						sSelVec=aGlobal.split(strTempStr,"|");

						etGRMrp.setText(sSelVec[1]);
						etGRQty.setText(sSelVec[2]);
						break;
					}
				}
			}
		}
		else
		{
			etGRMrp.setText("");
			etGRQty.setText("");
		}

		Button btnOK =  (Button)findViewById(R.id.btgrentryok);
		this.getWindow();
		btnOK.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				final MaproGlobal aGlobal = (MaproGlobal) getApplicationContext();
				try
				{
					String sMrpVal=etGRMrp.getText().toString();
					String sQtyVal=etGRQty.getText().toString();
					String sOrderString="";

					// MRP is checked before quantity, so an empty form reports only the MRP; the
					// dialog just closes and the form stays open.
					if(sMrpVal.trim().equals(""))
					{
						AlertDialog alertDialog1 = new AlertDialog.Builder(GoodsReturnEntryForm.this).create();
						alertDialog1.setTitle("Enter MRP");
						alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						});
						alertDialog1.show();
						return;
					}
					else if(sQtyVal.trim().equals(""))
					{
						AlertDialog alertDialog1 = new AlertDialog.Builder(GoodsReturnEntryForm.this).create();
						alertDialog1.setTitle("Enter Quantity");
						alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						});
						alertDialog1.show();
						return;
					}
					else
					{
						// A non-numeric MRP or quantity throws here. The outer catch then skips
						// saving and asks for valid values, and the form stays open.
						double dMrp=Double.parseDouble(sMrpVal);
						// The MRP is always written, even when it is 0. A zero quantity adds no
						// field, so the fields after it move one place left in the stored entry.
						sOrderString=dMrp+aGlobal.FieldSeparator;

						int iQty=Integer.parseInt(sQtyVal);
						if(iQty!=0)
							sOrderString=sOrderString+iQty+aGlobal.FieldSeparator;

						Log.i("GR Entry sOrderString", sOrderString);

						// Both branches copy the same ERGR selection, so strSelectedItem and
						// sSelItemCode are set the same way whether or not bEditOrder is set.
						if(aGlobal.bEditOrder==false){
							aGlobal.strSelectedItem=aGlobal.gSelectedERGRItem;
							aGlobal.sSelItemCode=aGlobal.gSelectedERGRItemCode;
						}
						else{
							aGlobal.strSelectedItem=aGlobal.gSelectedERGRItem;
							aGlobal.sSelItemCode=aGlobal.gSelectedERGRItemCode;
						}

					
						// The result is a '#'-separated rate string; the fallback below builds one
						// with 4 fields, or 8 when GST percentages are added, and the tax step
						// further down reads either shape.
						String sRatePriceCode=aGlobal.setPurchaseRateAndVat(aGlobal.sSelItemCode, "",aGlobal.sSelectedRetPricePoint, aGlobal.sSelectedRetPricePointID);
						if(sRatePriceCode.equalsIgnoreCase("#######"))//rate not found, so pick up the values from ERGRReplItemList and calculate the tax and MRP.
						{
							Log.i("Calculating vat from","ERGRReplItemList +<PPID>");					
							String sitemCode=aGlobal.gSelectedERGRItemCode;
							String CategoryCodeForTheReplacementItem = aGlobal.GetCategoryCodeForTheReplacementItem(sitemCode);
							// Records here are '~'-separated, and each '|' split gives category
							// code, item code, then field 3 (used for both PTR and MRP), field 4
							// tax and field 5 PTS.
							String sTmpItemString = aGlobal.GetContentsGenTable("ERGRReplItemList"+aGlobal.sSelectedRetPricePointID);

							// Without any '~' the table is not scanned, and sRatePriceCode keeps
							// the value that setPurchaseRateAndVat returned.
							if(sTmpItemString.indexOf("~")>=0){
								String arrtmpRecordsSplitArray[]= aGlobal.split(sTmpItemString, "~");//split the string into item records with their rates
								int len= arrtmpRecordsSplitArray.length;
								String arrrecEntrytmpRecordsSplitArray[]= new String[len];
								for(int itmpcnt=0;itmpcnt<len;itmpcnt++)
								{
									try{
										arrrecEntrytmpRecordsSplitArray = aGlobal.split(arrtmpRecordsSplitArray[itmpcnt], "|");
										// There is no break after a match, so when several records
										// match, the last one wins.
										if(CategoryCodeForTheReplacementItem.equalsIgnoreCase(arrrecEntrytmpRecordsSplitArray[0]) && sitemCode.equalsIgnoreCase(arrrecEntrytmpRecordsSplitArray[1])){
											String sHSNCodeOfSelectedItem = aGlobal.getHSNCodeOfSelectedItem(aGlobal.sSelItemCode);
											// With an HSN code, the four GST percentages follow
											// the four rate fields, giving 8 '#'-fields; any part
											// that can't be read keeps its default of 0.
											if(!sHSNCodeOfSelectedItem.equalsIgnoreCase("") && sHSNCodeOfSelectedItem.length()>0 && !(sHSNCodeOfSelectedItem.equalsIgnoreCase(null))){	
												String sGstFromHSNCode= aGlobal.getGstPerForItem(sHSNCodeOfSelectedItem);
												String arrsGSTSplitString1[] = aGlobal.split(sGstFromHSNCode, "|");
												//		 <HSNCodeofItem | igst| cgst| sgst| cess>
												double dPTR=0.0;
												double dMRP=0.0;
												double dVat=0.0;
												double dPTS=0.0;
												String sIGSTPercentage ="0";
												String sCGSTPercentage ="0";
												String sSGSTPercentage ="0";
												String sCESSPercentage ="0"; 
												try{dPTR= Double.parseDouble(arrrecEntrytmpRecordsSplitArray[3]);}catch(Exception e){}
												try{dMRP= aGlobal.round(Double.parseDouble(arrrecEntrytmpRecordsSplitArray[3]));}catch(Exception e){}
												try{dVat= aGlobal.round(Double.parseDouble(arrrecEntrytmpRecordsSplitArray[4]));}catch(Exception e){}
												try{dPTS= aGlobal.round(Double.parseDouble(arrrecEntrytmpRecordsSplitArray[5]));}catch(Exception e){}
												try{sIGSTPercentage=arrsGSTSplitString1[1];}catch(Exception e){}
												try{sCGSTPercentage=arrsGSTSplitString1[2];}catch(Exception e){}
												try{sSGSTPercentage=arrsGSTSplitString1[3];}catch(Exception e){}
												try{sCESSPercentage=arrsGSTSplitString1[4];}catch(Exception e){}
												sRatePriceCode=dMRP+"#"+dVat+"#"+dPTS+"#"+dPTR+"#"+sIGSTPercentage+"#"+sCGSTPercentage+"#"+sSGSTPercentage+"#"+sCESSPercentage;
											}
											else{
												double dPTR=0.0;
												double dMRP=0.0;
												double dVat=0.0;
												double dPTS=0.0;
												try{dPTR= Double.parseDouble(arrrecEntrytmpRecordsSplitArray[3]);}catch(Exception e){}
												try{dMRP= Double.parseDouble(arrrecEntrytmpRecordsSplitArray[3]);
												dMRP = aGlobal.round(dMRP);
												}catch(Exception e){dMRP=0.0;}
												try{dVat= aGlobal.round(Double.parseDouble(arrrecEntrytmpRecordsSplitArray[4]));}catch(Exception e){}
												try{dPTS= aGlobal.round(Double.parseDouble(arrrecEntrytmpRecordsSplitArray[5]));}catch(Exception e){}
												sRatePriceCode=dMRP+"#"+dVat+"#"+dPTS+"#"+dPTR;
											}
										}

									}catch(Exception e){
										// A short record or any other failure ends the whole scan,
										// not just this record, and sRatePriceCode keeps whatever
										// it held at that point.
										Log.i("In Goods Return and entry form ....","Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"+e.toString());
										break;
									}
								}
							}

						}
						String[] sTempStringArr= aGlobal.split(sRatePriceCode, "#");
						// Removes the allowed deduction from the MRP, equal to dMrp*100/(100+d):
						// with dMrp 112 and dMaxAllowedDeduction 12, 112-(112/112)*12 = 100.
						double dTmpPTR = dMrp-((dMrp/(100+aGlobal.dMaxAllowedDeduction))*aGlobal.dMaxAllowedDeduction);
						int iTmpLen = sTempStringArr.length;
						double dTmpVat = 0.0D;
						double dTmpCalculatedVat = 0;

						try{
							// Up to 4 fields means the single tax in field 1; more fields means
							// the GST percentages in fields 4 to 7 are summed, for example 0+9+9+0
							// = 18. A parse failure leaves 0.
							if(iTmpLen<=4)
								dTmpVat = aGlobal.round(Double.parseDouble(sTempStringArr[1]));
							else dTmpVat = aGlobal.round((Double.parseDouble(sTempStringArr[4])+Double.parseDouble(sTempStringArr[5])+Double.parseDouble(sTempStringArr[6])+Double.parseDouble(sTempStringArr[7])));
						}catch(Exception e){}

						try{
							// Takes the tax share out of dTmpPTR: with 100 and 18,
							// 100-(100/118)*18 ≈ 84.75 before aGlobal.round. This remainder, not
							// the tax amount, is what gets stored.
							dTmpCalculatedVat = aGlobal.round((dTmpPTR-(dTmpPTR/(100+dTmpVat))*dTmpVat));
						}catch(Exception e){}

						sOrderString=sOrderString+String.valueOf(dTmpCalculatedVat)+aGlobal.FieldSeparator;
						String sTempPushString=sOrderString + "~";
						sTempPushString=aGlobal.replaceString(sTempPushString,"~", "", true);
						// One entry per item code: a new code is appended as code, '|', the fields
						// and the item name, and an existing one is replaced through UpdateVector.
						if(!aGlobal.CheckInVector(aGlobal.vctSRVector, aGlobal.sSelItemCode)){
							aGlobal.vctSRVector.addElement(aGlobal.sSelItemCode+"|"+sTempPushString+aGlobal.strSelectedItem);									
							// setPurchaseRateAndVat is called again only for a new entry, and its
							// return value is not used here.
							aGlobal.setPurchaseRateAndVat(aGlobal.sSelItemCode,"", aGlobal.sSelectedRetPricePoint, aGlobal.sSelectedRetPricePointID);
						}
						else{
							aGlobal.UpdateVector(aGlobal.vctSRVector,aGlobal.sSelItemCode ,aGlobal.sSelItemCode+"|"+sTempPushString+aGlobal.strSelectedItem);
						}
					}
				}
				catch(NumberFormatException e)
				{
					// Both numeric parses land here; the return keeps the form open with
					// vctSRVector unchanged.
					AlertDialog alertDialog1 = new AlertDialog.Builder(GoodsReturnEntryForm.this).create();
					alertDialog1.setTitle("Enter valid MRP and Quantity");
					alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					});
					alertDialog1.show();
					return;
				}
				catch(Exception e)
				{
				}

				// Also reached after any other exception, which the empty catch swallows, so the
				// form closes whether or not the entry was stored.
				startActivity(new Intent("com.example.mapro.CategoriesList"));
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
		return;
	}

	/**
	 * Opens the list of entered returns when vctSRVector holds at least one entry; otherwise it
	 * opens SelCatItemsForm.
	 */
	public void DoThisOnBackButtonClick(){
		MaproGlobal aGlobal = (MaproGlobal) getApplicationContext();
		if(aGlobal.vctSRVector!=null && aGlobal.vctSRVector.size()>0){
			startActivity(new Intent("com.example.mapro.GoodsReturnList"));
			finish();
			return;
		}
		else{
			startActivity(new Intent("com.example.mapro.SelCatItemsForm"));
			finish();
			return;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.goodsreturnentrymenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.backgrentry:
			DoThisOnBackButtonClick();
			return true;
		default:
			// Every other menu item is reported as handled without reaching super.
			return true;
		}
	}

}
