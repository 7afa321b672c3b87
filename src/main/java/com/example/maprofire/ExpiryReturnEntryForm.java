/*
 * Lets the user enter the MRP and quantity for one expiry-return item, prefilled when
 * appState.sVecEntry names an existing row. On OK it parses both values and looks up a
 * "#"-separated rate and tax string for the selected item. If that lookup returns the "#######"
 * marker, it searches a stored replacement-item list instead. It then strips the maximum allowed
 * deduction and the tax share out of the MRP. The result is stored in the shared
 * appState.vctERVector as code + "|" + fields + item name, keyed by item code, before the
 * categories list opens.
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

public class ExpiryReturnEntryForm extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expiryreturnentry);
		
		final MaproGlobal appState = (MaproGlobal) this.getApplicationContext();

		appState.updateActivityLog("ExpiryReturnEntryForm");
		
		String sOrderString[] = new String[1];		 
		sOrderString[0] = "" ;
		
		final EditText etERMrp = (EditText)  findViewById(R.id.txtmrp);
		final EditText etERQty = (EditText) findViewById(R.id.txtqty);
		// A non-empty sVecEntry means an existing row is being edited. The fields are cleared
		// first, so they stay empty if no row in the vector equals it.
		if (!appState.sVecEntry.trim().equals("")) {
			etERMrp.setText("");
			etERQty.setText("");
			int iSize = appState.vctERVector.size();
			for (int i=0; i<iSize; i++) {
				String aa = appState.vctERVector.elementAt(i);
				if((aa.trim()).equals(appState.sVecEntry.trim())) {
					// Only rows with a "|" after position 0 are split. Position 1 holds the MRP
					// and position 2 the quantity, as written by the save below.
					if(aa.indexOf("|") > 0) {
						String Arr[] = appState.split(aa, "|");
						etERMrp.setText(Arr[1]);
						etERQty.setText(Arr[2]);
	
						break;
					}
				}
			}
		} else {
			
			etERMrp.setText("");
			etERQty.setText("");
		}
		final Button okBt = (Button) findViewById(R.id.bterentryok);
		
		getWindow();

	// Saving reads the shared selection globals, computes the per-unit return value and writes one
	// row into vctERVector, then moves on to the categories list.
	okBt.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			final MaproGlobal appState = (MaproGlobal) getApplicationContext();
			try{
				String sRow = etERMrp.getText().toString();
				String sQty = etERQty.getText().toString();
				// The MRP is checked before the quantity. Either empty field shows its own dialog
				// and returns, so nothing is saved and the form stays open.
				if (sRow.trim().equals("")) {
					AlertDialog alertDialog = new AlertDialog.Builder(ExpiryReturnEntryForm.this).create();
					alertDialog.setTitle("Enter MRP");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { return; } });
					alertDialog.show(); 
					return;
				} else{
					if (sQty.trim().equals("")) {
							AlertDialog alertDialog = new AlertDialog.Builder(ExpiryReturnEntryForm.this).create();
							alertDialog.setTitle("Enter Quantity");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { return; } });
							alertDialog.show(); 
							return;
					}else{
	
						String sOrderString = "";
						// Non-numeric text throws here. The catch below asks for valid values,
						// and the form stays open.
						double dData = Double.parseDouble(sRow);
						// The MRP and the quantity are always written, even when 0, so the fields
						// after them keep their positions.
						sOrderString = sOrderString + dData + appState.FieldSeparator;
						
						
						// The quantity must be a whole number. Text such as "2.5" throws
						// NumberFormatException and shows the valid-values dialog.
						int dData2 = Integer.parseInt(sQty);
						sOrderString = sOrderString + dData2 + appState.FieldSeparator;
						Log.i("ER Entry sOrderString",sOrderString);
					
						// Both branches take the name and code from gSelectedERGRItem and
						// gSelectedERGRItemCode, which ExpiryReturnList sets when a row is tapped.
						if(!appState.bEditOrder){
							appState.strSelectedItem = appState.gSelectedERGRItem;
							appState.sSelItemCode = appState.gSelectedERGRItemCode;
						}else{
							appState.strSelectedItem = appState.gSelectedERGRItem;
							appState.sSelItemCode = appState.gSelectedERGRItemCode;
						}
						
							
					
						//Calculate Return Accepted Amount from MRP
						String sMRPVAT = appState.setPurchaseRateAndVat(appState.sSelItemCode,"",appState.sSelectedRetPricePoint,appState.sSelectedRetPricePointID);
							// "#######" means no rate was found for this price point. The fallback
							// reads the list stored under "ERGRReplItemList" plus the price point
							// id. If that text has no "~", sMRPVAT keeps the marker.
							if (sMRPVAT.equalsIgnoreCase("#######")) {
								Log.i("Calculating vat from","ERGRReplItemList +<PPID>");
								
								String replItemData;
								String SelItemCategoryCode = appState.gSelectedERGRItemCode;
								String SelItemCategory = "";
								
								SelItemCategory = appState.GetCategoryCodeForTheReplacementItem(SelItemCategoryCode);
								
								replItemData = appState.GetContentsGenTable("ERGRReplItemList"+appState.sSelectedRetPricePointID);

								/////////based on category and item code search for mrp and vat.
								if (replItemData.indexOf("~") >= 0) {
									// Records are split on "~" and fields on "|". A record matches
									// on category at 0 and item code at 1, and it then supplies
									// rate and KFC tax from 3, IGST from 4 and CESS from 5. The
									// loop has no break, so a later match overwrites an earlier
									// one.
									String Tokens2[] = appState.split(replItemData,"~");
									int iSize = Tokens2.length; 
									String Result[] = new String[iSize];
									for (int i=0; i<iSize; i++) {
										String aa = Tokens2[i];
										try{
											String Tokens3[] = appState.split(aa, "|");
											if (SelItemCategory.equalsIgnoreCase(Tokens3[0]) &&
													SelItemCategoryCode.equalsIgnoreCase(Tokens3[1])
													){
												//Get HSN based on item code.
												
												String sStockRecordHSN =  appState.getHSNCodeOfSelectedItem(appState.sSelItemCode);
												
												// Without an HSN code arrVATRates stays null. Each
												// read of it below then throws and falls back to
												// "0".
												String sVATRateBasedOnHSN ="0|0|0|0|0";
												String[] arrVATRates = null;
												boolean bHSNFound = false;
												double dKFCTax = 0;
												
												double dIGSTValue = 0 ;
												double dCESSValue = 0;
												double dPurRate = 0;
												if (sStockRecordHSN.equalsIgnoreCase("") || sStockRecordHSN.length() <= 0 || sStockRecordHSN.equalsIgnoreCase(null)){
													
												} else{
													sVATRateBasedOnHSN = appState.getGstPerForItem(sStockRecordHSN);
													arrVATRates = appState.split(sVATRateBasedOnHSN, "|");
													bHSNFound = true;
												}
												try{
													// Field 3 feeds both dKFCTax and, rounded, dPurRate,
													// and an unparsable value leaves each at 0.
													dKFCTax = Double.parseDouble(Tokens3[3]);
												}catch(Exception e){
													dKFCTax = 0;
												}
												
												
												try{
													dPurRate = appState.round(Double.parseDouble(Tokens3[3]));
												}catch(Exception e){
													dPurRate = 0;
												}
												
											
												try{
													//IGST percentage 
													dIGSTValue = appState.round(Double.parseDouble(Tokens3[4]));
												}catch(Exception e){
													dIGSTValue = 0;
												}
											
												try{
													//CESS Percentage
													dCESSValue = appState.round(Double.parseDouble(Tokens3[5]));
												}catch(Exception e){
													dCESSValue = 0;
												}
												
												String sSGSTValue = "0";
												String sCGSTValue = "0"; 	
												String sCESSCSTValue = "0";
												String sOtherTaxValue = "0";

												try{
													//SGST percentage
													sSGSTValue = arrVATRates[ 1 ];
												}catch(Exception e){
													sSGSTValue = "0";
												}
											
												try{
													//CGST Percentage
													sCGSTValue = arrVATRates[ 2 ];
												}catch(Exception e){
													sCGSTValue = "0";
												}
											
												try{
													//CESS Percentage
													sCESSCSTValue =   arrVATRates[3] ;
												}catch(Exception e){
													sCESSCSTValue = "0";
												}

												try{
													sOtherTaxValue = arrVATRates[4];
												}catch(Exception e){
													sOtherTaxValue = "0";
												}

												// Without an HSN code only the rates from the item list are passed on
												if (bHSNFound) {
													// Eight fields tell the tax step below to use the
													// split GST rates, while four fields send it to the
													// single rate at position 1.
													sMRPVAT = dPurRate + "#" + dIGSTValue + "#" + dCESSValue + "#" + dKFCTax + "#" + sSGSTValue + "#" + sCGSTValue + "#" + sCESSCSTValue + "#" + sOtherTaxValue;
												} else {
													sMRPVAT = dPurRate + "#" + dIGSTValue + "#" + dCESSValue + "#" + dKFCTax;
												}
											}
										}catch(Exception exx){
											// An error in any record ends the scan, and sMRPVAT
											// keeps whatever the last match wrote.
											Log.i("In Goods Return and entry form ....", "Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID" + exx.toString() );
											break;
										}
									}
								}
							}
							

						String sMRPVatArr[] = appState.split(sMRPVAT, "#");
						
						double dMRPVal = dData;
						// The MRP is treated as including the deduction. For example, MRP 110 with
						// dMaxAllowedDeduction 10 gives 110 - (110/110)*10 = 100.
						dData = dMRPVal - (dMRPVal / (100 + appState.dMaxAllowedDeduction)) * appState.dMaxAllowedDeduction;
						double dVatPer = 0;
						
						try{
							// Four or fewer fields use the rate at position 1. More fields add
							// positions 4 to 7, for example 9 + 9 + 0 + 0 = 18. Any parse failure
							// leaves dVatPer at 0.
							if(sMRPVatArr.length <= 4){
								//Old Logic
								dVatPer = appState.round (Double.parseDouble(sMRPVatArr[1]));
							}else{
								//New Logic
								dVatPer = appState.round(Double.parseDouble(sMRPVatArr[4])
										+ Double.parseDouble(sMRPVatArr[5])
										+ Double.parseDouble(sMRPVatArr[6])
										+ Double.parseDouble(sMRPVatArr[7])); 
							}
						}catch(Exception e){
						}
						
						double dRetVal = 0;
						try {
							// This removes the included tax, so 118 at 18 percent gives 118 -
							// (118/118)*18 = 100. The quantity does not enter this value.
							dRetVal = appState.round(dData - (dData / (100 + dVatPer)* dVatPer)); 
						} catch (Exception e) {
						}
						sOrderString = sOrderString + String.valueOf(dRetVal) + appState.FieldSeparator;
						sOrderString = sOrderString + "~";
						sOrderString = appState.replaceString(sOrderString, "~", "",true);
						// A new item code is appended. An existing code has its row replaced
						// through UpdateVector, and the item name always goes last.
						if (appState.CheckInVector(appState.vctERVector, appState.sSelItemCode) == false) {
							appState.vctERVector.addElement(appState.sSelItemCode + "|" + sOrderString + appState.strSelectedItem);
							
							appState.setPurchaseRateAndVat(appState.sSelItemCode,"",appState.sSelectedRetPricePoint,appState.sSelectedRetPricePointID);
	
						} else {
	
							appState.UpdateVector (appState.vctERVector, appState.sSelItemCode, appState.sSelItemCode + "|" + sOrderString + appState.strSelectedItem);
						}
					} 
				}	
			} catch (NumberFormatException e) {
				AlertDialog alertDialog = new AlertDialog.Builder(ExpiryReturnEntryForm.this).create();
				alertDialog.setTitle("Enter valid MRP and Quantity");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { return; } });
				alertDialog.show();
				return;
			} catch (Exception e) {
				
				}
				// finish() drops this form, so back from the categories list does not return to
				// it.
				startActivity(new Intent("com.example.mapro.CategoriesList"));
				finish();        	
			}
		});
	}
	
	public void onBackPressed() { 
		DoThisOnBackButtonClick();
	}

	/**
	 * With rows stored, back goes to the return list, and otherwise to item selection.
	 */
	public void DoThisOnBackButtonClick()
	{
		final MaproGlobal appState = (MaproGlobal) this.getApplicationContext();
		
		if((appState.vctERVector.size() > 0) && (appState.vctERVector != null)){
			startActivity(new Intent("com.example.mapro.ExpiryReturnList"));
			finish();
		}
		else{
			startActivity(new Intent("com.example.mapro.SelCatItemsForm"));
			finish();					
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.expiryreturnentrymenu, menu);
			return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
			// The menu's back item takes the same route as the hardware back key, and every other
			// item is consumed by returning true.
			case R.id.backerentry:
				DoThisOnBackButtonClick();
				break;
			default:
				return true;
			}
			return true;
	}
}
