/*
 * Builds a review screen and matching print text for the order held in the shared MaproGlobal
 * object. Each order record is split into purchase items and free items. Every item is priced with
 * its scheme, special and on-total discounts plus VAT and cess. Sales returns, expiry returns and
 * replacement items follow, and the payable amount is worked out from all of them. Every row goes
 * through createReviewRow, which shows it and appends its text to the PRINTTBL general table using
 * "$" separators; CreateGridView lays out "#"-separated rows as fixed-width print lines. onCreate
 * empties PRINTTBL before the table is built, and the print menu item later sends that text out as
 * a broadcast.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.Vector;

/**
 * The activity declares no fields; all state it reads and writes lives in the MaproGlobal
 * application object.
 */
public class ReviewAndSaveNew extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reviewandsaveprintable);
		MaproGlobal gg = ((MaproGlobal)getApplicationContext());
		// PRINTTBL is set to the empty string here because createReviewRow and CreateGridView only
		// ever append to its current contents. Without this, the print text would also hold the
		// rows of an earlier review.
		gg.InitTableWithThis("PRINTTBL", "");
		
		LinearLayout l = (LinearLayout)findViewById(R.id.LinearLayoutPrintable);		
		TableLayout tb = CreateReviewTable();
		// The whole review table, including any alert dialogs it raises, is built synchronously
		// while the activity is created.
		l.addView(tb);	
		 
	}

	
	@Override
	public void onBackPressed()
	{
 		super.onBackPressed();
 		
	}

	
	/**
	 * Builds the review table in a fixed order: retailer, headings, each order record with its
	 * items and free items, order totals, sales returns, expiry returns, replacements, then the
	 * payable amount and the confirmation SMS text. Each section's totals are stored back into
	 * MaproGlobal fields. The method returns early with a partial table when vctSchemeValidation
	 * has fewer entries than vctOrderVector.
	 */
	private TableLayout CreateReviewTable()
	{
		String[] sArr = new String[1];
		
		sArr[0]	=	" ";

		MaproGlobal gg = ((MaproGlobal)getApplicationContext());
		
		TableLayout t1 = new TableLayout(this);
		t1.setShrinkAllColumns(true);
		t1.setStretchAllColumns(true);
		
		// Each entry of vctOrderVector is one "#"-separated order record for one scheme, and each
		// gets one pass of the loop below.
		int nOnlySM = gg.vctOrderVector.size();

		// When there is nothing to review, only a dialog is shown and building goes on. The table
		// still receives the headings, zero totals and any return sections. The button handler
		// only returns, so the dialog is simply dismissed.
		if (gg.gbReviewForJustFormSMS == false && nOnlySM == 0) 
		{
			AlertDialog alertDialog = new AlertDialog.Builder(ReviewAndSaveNew.this).create();
			alertDialog.setTitle("Nothing to Review");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				   return;
			   } }); 
			alertDialog.show();
		}
		
		// Reset because every item that gets a discount on total adds its share to this field
		// inside the loop.
		gg.dDiscAmtGivenOnTotal = 0.0;
		if (gg.sSelectedRetailerName.equals("") || gg.sSelectedRetailerName == null) 
		{
		}
		else
		{
			t1.addView(createReviewRow("Retailer: " + gg.sSelectedRetailerName));		

		}
		// "ItemHeaders" is a marker that createReviewRow recognises; it draws the column headings
		// and writes the heading print line instead of showing the word.
		t1.addView(createReviewRow("ItemHeaders"));
		
		String sValidateDisc = gg.ValidateDiscountsForAllSchemes();
		if(sValidateDisc!="")
		{
			boolean bShowDiscountDifferentMsg = false;
			bShowDiscountDifferentMsg = gg.gbShowReviewDetails;
		}
		
		// dStTotalAmt sums item amounts after all discounts but before tax, while dTotalOrdAmt
		// sums the amounts including VAT and cess; the payable amount is based on the latter.
		double dStTotalAmt = 0;
		double dStTotalDiscNSchmAmt = 0;
		double dTotalOrdAmt = 0;
		// Only the discount from gSpecialDiscPerc is summed here; the per-scheme special discount
		// is not included.
		double dTotalSpecialDiscGiven = 0;
		// Declared outside the loops, so after the item loop it holds the discount of the last
		// item parsed.
		double dItemDisc = 0;
		String sTotalSchemeRcdAllSchemes = "";
		String sItemDiscAmt = "";
		// These display strings are declared outside both loops, so each keeps its last value
		// across items and schemes until it is set again.
		String sTotalDiscStr = "";
		String sSpecialDiscStr = "";
		String strSpecDisc = "";
		 
		for (int nScheme = 0; nScheme < nOnlySM; nScheme++)
		{
			// Recreated for each scheme: purchased items are added as "code#name#qty", and the
			// free-item pass below appends a free quantity to matching codes.
			gg.vctPurcFreeItems = new Vector<String>();
			String sSchemeData = gg.vctOrderVector.elementAt(nScheme);
			String sSchemeValidation = "";
			try
			{
				// vctSchemeValidation must hold an entry for each order record. A shorter vector
				// throws here, shows the dialog and returns the table built so far, so totals,
				// returns and the SMS text are skipped.
				sSchemeValidation = gg.vctSchemeValidation.elementAt(nScheme);
			}
			catch(Exception exx)
			{
				AlertDialog alertDialog = new AlertDialog.Builder(ReviewAndSaveNew.this).create();
				alertDialog.setTitle("To review Order. Pl. goto Order Screen, View Order and then Review");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
					   return;
				   } }); 
				alertDialog.show();
				return t1;
				
			}
			// From the split record: field 1 is the scheme code, field 2 the purchase list, field
			// 5 the discount amount, field 7 the free list, field 8 the divisor percent used
			// below, and field 9 the all-value discount percent.
			String[] recordSData = gg.split(sSchemeData, "#");
			String sSchCode = recordSData[1];
			String sPurcItms = recordSData[2];
			String sFreeItms = recordSData[7];
			String sDiscAmt = recordSData[5];
			String sTotalValueDiscPerc = recordSData[9];
			String sDiscPerc = recordSData[8];
			
			String sName = gg.GetSchemeName(sSchCode);
			String sType = gg.GetSchemeType(sSchCode);
			//both values have to be numeric
			Double.parseDouble(sDiscAmt);
			// Nothing in this method catches the NumberFormatException from either parse, so a
			// non-numeric value ends the whole review build.
			Double.parseDouble(sDiscPerc);
			
			try
			{
				// Field 18 holds the user-entered total discount; a missing or non-numeric field
				// gives 0. The on-total scheme is looked up only once, when the first positive
				// value is met and no record is held yet.
				gg.gUserEnteredTotalDisc = Double.parseDouble(recordSData[18]);
				if(gg.gUserEnteredTotalDisc>0 && sTotalSchemeRcdAllSchemes.trim().equals(""))
				{
					sTotalSchemeRcdAllSchemes = GetSchRcdIfDiscOnTotalSchemePresentInMaster();
				}
			}
			catch(Exception exx)
			{
				gg.gUserEnteredTotalDisc = 0.0;
			}
			
			// With gbShowReviewDetails set, the scheme and item rows are suppressed, but every
			// amount and total below is still computed.
			if (!gg.gbShowReviewDetails)
			{
				t1.addView(createReviewRow("Scheme: " + sName));
			}
			if (!gg.gbShowReviewDetails) 
			{
				t1.addView(createReviewRow("Purchase Items: "));
			}
			double dSchemeTotalInclVat = 0;
			double dSchemeTotalAmt = 0;
			// A purchase list is processed only when it contains "^", so a list holding a single
			// entry with no "^" adds no items and no amounts.
			if (sPurcItms.indexOf("^") >= 0) 
			{
				String [] arrPurcvalues = gg.split(sPurcItms, "^");
				int nLen = arrPurcvalues.length;
				double dTotalVatAmt = 0;
				for (int i=0; i < nLen; i++)
				{
					try 
					{
						// Entries without ":" are skipped. The others split into item code at 0,
						// name at 1, list rate at 2, quantity at 3 and item discount at 7.
						if (arrPurcvalues[i].indexOf(":")<0)
						{
							continue;
						}
						String[] sarr = gg.split(arrPurcvalues[i], ":");
						// An entry with fewer than four ":" fields throws here; the catch at the
						// end of the loop then stops this scheme's remaining items.
						gg.vctPurcFreeItems.addElement(sarr[0] + "#" +sarr[1] + "#" + sarr[3]);
						
						// The lookup result is "#"-separated: field 0 is used as the rate, field 1
						// as the VAT percent and field 2 as the cess percent.
						String[] arrrate = gg.split(gg.setPurchaseRateAndVat(sarr[0],sSchCode,gg.sSelectedRetPricePoint,gg.sSelectedRetPricePointID), "#");
						//VAT percentage
						String tempDet = "0";
						String srate;
						// If field 0 is present but field 1 is missing, the catch overwrites the
						// rate already read with "0", so the item is priced at zero.
						try
						{
							srate = arrrate[0];
							tempDet = arrrate[1];
						}
						catch (Exception exx)
						{
							srate = "0";
						}
						//cess percentage
						String vat = "0";
						try 
						{
							vat = arrrate[2];
						}
						catch (Exception e) 
						{
						}
						sItemDiscAmt = "";
						try
						{
							sItemDiscAmt = sarr[7];
						}
						catch (Exception e) 
						{
						}
						String itemname = sarr[1];
						String itemdisc = "";
						try
						{
							itemdisc = sarr[7];
						}
						catch (Exception e) 
						{
						}
						String sItemDiscDispl = "";
						if (itemdisc != "")
						{
							try
							{
								// The bracketed discount text is filled only when field 7 parses
								// to a non-zero number; "0" or non-numeric text leaves it empty.
								if (Double.parseDouble(itemdisc) != 0) 
								{
									sItemDiscDispl = "(" + itemdisc + ")";
								}
							}
							catch (Exception e) 
							{
							}
						}
						
						//On a failure the amounts keep the values reached so far.
						double nAmtofScheme = 0;
						double dAmtAfterALLDisc = 0;
						double dVatAmt = 0;
						double dCessAmt = 0;
						String sRateDisc = "";
						String sSchemeDiscAmt = "";
						String sDiscOnAmt = "";
						try
						{
							//Item Rate * Total Qty
							nAmtofScheme = gg.round(Double.parseDouble(sarr[3]) * Double.parseDouble(srate));
							double dListRate = Double.parseDouble(sarr[2]);
							double dQty = Double.parseDouble(sarr[3]);
							gg.round(nAmtofScheme - gg.round(dListRate * dQty));
							
							/***********************Calculation of Scheme Discount*******************/
							dItemDisc = Double.parseDouble(itemdisc);
							double dSchemeDisc;
							// For the amount-on-rate type the discount is per unit: 10 units at 2
							// give 20. Otherwise it is a percent of the gross: 2% of 125 gives
							// 2.5.
							if (sType.equalsIgnoreCase(gg.SCHEME_DISC_AMOUNT_ON_RATE))
							{
								dSchemeDisc = gg.round(Double.parseDouble(sarr[3]) * dItemDisc);
							}
							else
							{
								dSchemeDisc = gg.round(nAmtofScheme * dItemDisc / 100);
							}
							double dAmtAfterSchemeDisc = gg.round(nAmtofScheme - dSchemeDisc);
							// The gross is scaled up by field 8 and then field 9 is taken as a
							// percent of that. With a gross of 125, field 8 at 50 and field 9 at
							// 4, the reference is 250 and the discount is 10.
							double dRefAmtForDiscAllValue = nAmtofScheme * 100 / Double.parseDouble(sDiscPerc);
							double dDiscAmtOfAllValue = gg.round(Double.parseDouble(sTotalValueDiscPerc) * dRefAmtForDiscAllValue / 100);
							dAmtAfterALLDisc = dAmtAfterSchemeDisc - dDiscAmtOfAllValue;
							
							/************************************ Special Discount Calculation **********************************************/
							String sSpecialDiscPerc = GetSpecialDiscountForScheme(sSchCode);
							// Each discount below is taken from the amount left by the previous
							// one, so changing the order of these blocks changes every total.
							if(!sSpecialDiscPerc.trim().equals(""))
							{
								if((!sSpecialDiscPerc.trim().equals(null)) && Double.parseDouble(sSpecialDiscPerc)> 0)
								{
									//the special discount is calculated on the value after the scheme discounts
									double dSpecialDisc = Double.parseDouble(sSpecialDiscPerc)*dAmtAfterALLDisc/100;
									dSpecialDisc = gg.round(dSpecialDisc);
									dAmtAfterALLDisc = dAmtAfterALLDisc - dSpecialDisc;
									strSpecDisc = "-"+String.valueOf(dSpecialDisc)+"("+String.valueOf(gg.round(Double.parseDouble(sSpecialDiscPerc)))+")";
								}
							}
							
							/************************************ Discount on Total Calculation **********************************************/
							if (!gg.gTotalSchemeDefined.trim().equals("")) 
							{
								sTotalSchemeRcdAllSchemes = gg.gTotalSchemeDefined;							
							}
							
							if (!sTotalSchemeRcdAllSchemes.equals(""))
							{
								// The on-total record's ":" fields give its scheme code at 0 and
								// its type at 2. The "Item" type is recorded but takes no amount
								// off here.
								if (sTotalSchemeRcdAllSchemes.indexOf(":")>0) 
								{
									String[] arrSchme = gg.split(sTotalSchemeRcdAllSchemes, ":");
									String sDiscCode = arrSchme[0];
									String sDiscType = arrSchme[2];
									if (sDiscType.equalsIgnoreCase(gg.SCHEME_DISC_AMOUNT_ON_TOTAL))
									{
										gg.sTotalDiscType = "Amount";
									}
									else if (sDiscType.equalsIgnoreCase(gg.SCHEME_DISC_PERC_ON_TOTAL))
									{
										gg.sTotalDiscType = "Perc";
									}
									else if (sDiscType.equalsIgnoreCase(gg.SCHEME_FREE_QTY_ON_TOTAL))
									{
										gg.sTotalDiscType = "Item";
									}
									
									// dStTotalAmt at this point covers only the schemes finished
									// earlier, not the current one. The slab bounds this call
									// leaves in gstartDiscPerc and gendDiscPerc are then copied.
									gg.ValidateDiscountPercFromSchmSlab(sDiscCode,dStTotalAmt);
									gg.gTotalDiscStart = gg.gstartDiscPerc;
									gg.gTotalDiscEnd = gg.gendDiscPerc;
									if (gg.gUserEnteredTotalDisc > 0)
									{
										// An "Amount" discount on total is shared by the item's
										// part of the whole order's value (field 8 of every order).
										if (gg.sTotalDiscType.equalsIgnoreCase("Amount"))
										{
											// The sum is recomputed for every item. For example, a
											// discount of 50, an item amount of 200 and orders
											// totalling 1000 give this item 10.
											double dAllOrdersValue = 0;
											for (int r = 0; r < gg.vctOrderVector.size(); r++)
												dAllOrdersValue = dAllOrdersValue + Double.parseDouble(gg.split(gg.vctOrderVector.elementAt(r), "#")[8]);
											double dTotalDiscGivenOnTotal = gg.round(gg.gUserEnteredTotalDisc * nAmtofScheme / dAllOrdersValue);
											dAmtAfterALLDisc = dAmtAfterALLDisc - dTotalDiscGivenOnTotal;
											sTotalDiscStr = "-"+String.valueOf(dTotalDiscGivenOnTotal);
											gg.dDiscAmtGivenOnTotal = gg.dDiscAmtGivenOnTotal + dTotalDiscGivenOnTotal;
										}
										else if (gg.sTotalDiscType.equalsIgnoreCase("Perc"))
										{
											// The percent is applied to the item's amount
											// remaining at this point. For example, 10% of 95
											// gives 9.5, leaving 85.5.
											double dTotalDiscGivenOnTotal = gg.round((gg.gUserEnteredTotalDisc*dAmtAfterALLDisc/100));
											dAmtAfterALLDisc = dAmtAfterALLDisc - dTotalDiscGivenOnTotal;
											gg.dDiscAmtGivenOnTotal = gg.dDiscAmtGivenOnTotal + dTotalDiscGivenOnTotal;
											sTotalDiscStr = "-"+String.valueOf(dTotalDiscGivenOnTotal)+"("+String.valueOf(gg.gUserEnteredTotalDisc)+")";	
										}
									}
								}
							}
							
							// This global percent is applied to every item after all other
							// discounts. For example, 5% of 85.5 is taken off and summed into
							// dTotalSpecialDiscGiven.
							if (!gg.gSpecialDiscPerc.trim().equals(""))
							{
								double dSpecialDiscAmt = gg.round(Double.parseDouble(gg.gSpecialDiscPerc) * dAmtAfterALLDisc / 100);
								dAmtAfterALLDisc = dAmtAfterALLDisc - dSpecialDiscAmt;
								sSpecialDiscStr = "-" + String.valueOf(dSpecialDiscAmt) + "(" + gg.gSpecialDiscPerc + ")";
								dTotalSpecialDiscGiven = dTotalSpecialDiscGiven + dSpecialDiscAmt;
							}
							
							// VAT and cess are charged on the amount left after all discounts,
							// using the percents read from the rate lookup.
							dVatAmt = Double.parseDouble(tempDet) * dAmtAfterALLDisc / 100;
							dVatAmt = gg.round(dVatAmt);
							dCessAmt = Double.parseDouble(vat) * dAmtAfterALLDisc / 100;
							dCessAmt = gg.round(dCessAmt);
							
							// The scheme discount is shown with a leading minus only when it is
							// positive.
							if (dSchemeDisc > 0)
							{
								sRateDisc = "-" + String.valueOf(dSchemeDisc);
							}
							else
							{
								sRateDisc = "";
							}
							// The scheme discount amount is placed in its column only when an
							// all-value discount was also given.
							if (dDiscAmtOfAllValue > 0)
							{
								sSchemeDiscAmt = String.valueOf(dSchemeDisc);
								sDiscOnAmt = " - " + String.valueOf(dDiscAmtOfAllValue) + "(" + gg.gDiscPercOnTotalValue + ")";
							}
							else
							{
								sDiscOnAmt = "";
								sSchemeDiscAmt = "";
							}
							// Only scheme and all-value discounts are summed here; special and
							// on-total discounts are excluded from the "Inclusive of Discount"
							// line.
							dStTotalDiscNSchmAmt = dStTotalDiscNSchmAmt + dSchemeDisc + dDiscAmtOfAllValue;
						}
						catch (Exception e) 
						{
						}
						
						String sLegend = ":" + sarr[3] + " * " + srate + " = " + String.valueOf(gg.round(nAmtofScheme)) + sRateDisc + sItemDiscDispl + sDiscOnAmt + strSpecDisc + sTotalDiscStr + sSpecialDiscStr + " = " + String.valueOf(gg.round(dAmtAfterALLDisc));
						String sLineItemDetailAll = ":" + sarr[3];
						String sLineItemDetail;
						// The item row's "#" fields are quantity, rate, gross, scheme discount,
						// discount label, all-value discount, special, on-total, global special
						// and net. VAT, VAT percent, cess, total including tax and name follow.
						// CreateGridView reads fields 0, 1, 4, 13 and 14, so these positions must
						// stay in step with it.
						if (dItemDisc > 0)
						{
							if (sType.equalsIgnoreCase(gg.SCHEME_DISC_AMOUNT_ON_RATE))
							{
								sLineItemDetailAll = sLineItemDetailAll + " -- (" + String.valueOf(dItemDisc) + ")";
								// The label in field 4 reads "Disc. Amt" for the per-unit type and
								// ends with "%" otherwise; CreateGridView adds it to the printed
								// name.
								sLineItemDetail = sarr[3] + "#" + srate + "#" + gg.round(nAmtofScheme) + "#" + sSchemeDiscAmt + "#Disc. Amt " + itemdisc + "#" + sDiscOnAmt + "#" + strSpecDisc + "#" + sTotalDiscStr + "#" + sSpecialDiscStr + "#" + String.valueOf(gg.round(dAmtAfterALLDisc)) + "#";
							}
							else
							{
								sLineItemDetailAll = sLineItemDetailAll + " -- (" + String.valueOf(dItemDisc) + "%)";
								sLineItemDetail = sarr[3] + "#" + srate + "#" + gg.round(nAmtofScheme) + "#" + sSchemeDiscAmt + "#Disc. " + itemdisc + "%#" + sDiscOnAmt + "#" + strSpecDisc + "#" + sTotalDiscStr + "#" + sSpecialDiscStr + "#" + String.valueOf(gg.round(dAmtAfterALLDisc)) + "#";
							}
						}
						else
						{
							sLineItemDetail = sarr[3] + "#" + srate + "#" + gg.round(nAmtofScheme) + "#" + sSchemeDiscAmt + "#" + itemdisc + "#" + sDiscOnAmt + "#" + strSpecDisc + "#" + sTotalDiscStr + "#" + sSpecialDiscStr + "#" + String.valueOf(gg.round(dAmtAfterALLDisc)) + "#";
						}
						
						double dAmtWithTaxes = gg.round(dAmtAfterALLDisc + dVatAmt + dCessAmt);
						sDiscAmt = String.valueOf(gg.round(Double.parseDouble(sDiscAmt) + dCessAmt));
						double dAmtIncVat = gg.round(dAmtWithTaxes);
						dTotalVatAmt = gg.round(dTotalVatAmt + dVatAmt);
						
						if (dCessAmt == 0)
						{
							sLegend = sLegend + " + " + String.valueOf(dVatAmt) + "(" + tempDet + ") = " + String.valueOf(dAmtIncVat);
						}
						else
						{
							sLegend = sLegend + " + " + String.valueOf(dVatAmt) + "(" + tempDet + ") + " + String.valueOf(dCessAmt) + " = " + String.valueOf(dAmtIncVat);
						}
						
						// The name is appended last, as field 14.
						sLineItemDetail = sLineItemDetail + dVatAmt + "#" + tempDet + "#" + dCessAmt + "#" + dAmtIncVat + "#" + itemname;
						if(!gg.gbShowReviewDetails)
						{
							String nDisplayItemNm = itemname + sLineItemDetailAll;
							// The row starts with the quantity, so CreateGridView handles it in
							// its purchase branch. A quantity that is not an integer throws there,
							// and the catch below stops this scheme's remaining items.
							t1.addView(createReviewRow(sLineItemDetail));
						}
						dSchemeTotalInclVat = dSchemeTotalInclVat + dAmtIncVat;
						dSchemeTotalAmt = dSchemeTotalAmt + dAmtAfterALLDisc;
					}
					catch (Exception e) 
					{
						// For example, a malformed fifth entry leaves the first four items listed
						// and totalled, and the rest of that scheme is dropped.
						Log.i("Exception Occured " , "" + e.toString());
						//the remaining items of this scheme are not listed
						break;
					}
				}
			}
			
			//To get the free items
			if (sFreeItms!="" && !sFreeItms.equals("")) 
			{
				if (!gg.gbShowReviewDetails)
				{
					t1.addView(createReviewRow("Free Items: "));	
				}
			}
			else if (!sItemDiscAmt.equals("0.0") && !sItemDiscAmt.equals("") && !gg.gbShowReviewDetails) 
			{
				if (dItemDisc>0)
				{
				}
			}
			
			if (sFreeItms.indexOf("^") >= 0)
			{
				String [] sArrFreeValues = gg.split(sFreeItms,"^");
				int iLen = sArrFreeValues.length;
				for (int i=0; i < iLen; i++)
				{
					if (sArrFreeValues[i].indexOf(":")>=0) 
					{
						// Free entries split into item code at 0, name at 1 and quantity at 2.
						String[] arrFval = gg.split(sArrFreeValues[i], ":");
						
						boolean bFound =false;
						int fcount = gg.vctPurcFreeItems.size();
						for(int k =0;k<fcount;k++)
						{
							String szitemCode = gg.vctPurcFreeItems.elementAt(k);
							String []arrStrzitems = gg.split(szitemCode,"#");
							
							// Every purchased record with the same code, compared ignoring case,
							// gets the free quantity appended as a fourth "#" field.
							if (arrStrzitems[0].equalsIgnoreCase(arrFval[0])) 
							{
								bFound = true;
								String sFreeQtyAll = "";

								sFreeQtyAll = szitemCode + "#" + arrFval[2];
								gg.vctPurcFreeItems.setElementAt(sFreeQtyAll, k);
							}
						}
						
						//a free item that was not purchased gets a zero purchase quantity
						if (!bFound)
						{
							gg.vctPurcFreeItems.addElement(arrFval[0] + "#" + arrFval[1] + "#0#" + arrFval[2]);
						}
						if(!gg.gbShowReviewDetails)
						{
							// "F#" rows are laid out by CreateGridView's free-item branch with
							// name and quantity only.
							t1.addView(createReviewRow("F#" + arrFval[1] + "#" + arrFval[2]));
						}
					}
				}
			}
			// Scheme totals are added to the order totals only after both item lists have been
			// handled.
			dStTotalAmt = dStTotalAmt + dSchemeTotalAmt;
			dTotalOrdAmt = dTotalOrdAmt + dSchemeTotalInclVat;
			
			int nFreeCount = gg.vctPurcFreeItems.size();
			String sFreeValues = "" ;
			for (int i = 0; i < nFreeCount; i++) 
			{
				String [] sArrFItems = gg.split(gg.vctPurcFreeItems.elementAt(i), "#");
				int l = sArrFItems.length;
				
				for (int k=1;k<l;k++) 
				{
					sFreeValues = sFreeValues + sArrFItems[k] + ",";
				}
			}
		}	
		
		// Stores the pre-tax total after all discounts.
		gg.dStTotalOrderAmt = gg.round(dStTotalAmt);
		
		if (!gg.gbShowReviewDetails)
		{
			// This line shows the pre-tax total, while the payable amount further down starts from
			// the total including VAT and cess.
			t1.addView(createReviewRow("Total Order Amount:                 " + String.valueOf(gg.round(dStTotalAmt))));
		}
		if ((dStTotalDiscNSchmAmt>0) && !gg.gbShowReviewDetails)
		{
			t1.addView(createReviewRow("(Inclusive of Discount :" + String.valueOf(gg.round(dStTotalDiscNSchmAmt)) + ")"));
		}
		//Sales Return Details
		gg.dTotalSRAmount = 0;
		// Sales return entries are split on "|": field 0 is the item code, fields 2 and 3 are
		// multiplied for the amount, and field 4 is shown as the name.
		if( !(gg.vctSRVector == null) && gg.vctSRVector.size() > 0 )
		{
			t1.addView(createReviewRow("Sales Return---------------------"));

			int nSR = gg.vctSRVector.size();
			String szRet = "";
			if(nSR>0)
			{
				for(int i = 0;i<nSR;i++)
				{
					String szItemcodePurchaseprice = gg.vctSRVector.elementAt(i);
					String [] szarrPP = gg.split(szItemcodePurchaseprice, "|");
					String sPP = gg.setPurchaseRateAndVat(szarrPP[0],"",gg.sSelectedRetPricePoint,gg.sSelectedRetPricePointID);
					
					try
					{
						//with a blank VAT the rates come from the replacement item list
						if (gg.split(sPP,"#")[1].trim().equals("")) 
						{
							Log.i("Vat Percentage obtained as blank ...", "Hence Calculating from ERGRReplItemList");
							Log.i("Calculating vat from", "ERGRReplItemList +<PPID>");
							String sItemcode = szarrPP[0];
							String sCatCode = gg.GetCategoryCodeForTheReplacementItem(sItemcode);
							
							String sMrpnVatNrsp = "";
							// When the VAT percent from the rate lookup is blank, the replacement
							// list for the selected price point is read. Its entries are
							// "~"-separated and each splits on "|". Field 0 is the category, 1 the
							// item code, 3 the value used for both MRP and purchase price, 4 the
							// VAT and 5 the cess.
							sMrpnVatNrsp = gg.GetContentsGenTable("ERGRReplItemList"+gg.sSelectedRetPricePointID);
							if (sMrpnVatNrsp.indexOf("~") >=0) 
							{
								double dVat = 0;
								double dCess = 0;
								double dPP = 0;
								double dMRP=0;
								
								String sMrpnVatNrspArr[] = gg.split(sMrpnVatNrsp, "~");
								int n = sMrpnVatNrspArr.length;

								try 
								{
									//the last matching entry is used
									for (int u=0;u<n;u++) 
									{
										String sVarArr[] = gg.split(sMrpnVatNrspArr[u], "|");
										
										if (sCatCode.equalsIgnoreCase(sVarArr[0]) && sItemcode.equalsIgnoreCase(sVarArr[1]))
										{
											dPP = 0;
											try
											{
												dPP = Double.parseDouble(sVarArr[3]);
											}
											catch(Exception exx)
											{
											}
											dMRP = 0;
											try
											{
												dMRP = gg.round(Double.parseDouble(sVarArr[3]));
											}
											catch(Exception exx)
											{
											}
											dVat = 0;
											try 
											{
												dVat = gg.round(Double.parseDouble(sVarArr[4]));
											} 
											catch (Exception e)
											{
											}
											dCess = 0;
											try 
											{
												dCess = gg.round(Double.parseDouble(sVarArr[5]));
											} 
											catch (Exception e)
											{
											}
										}
									}
									// The rebuilt string puts VAT at field 1 and cess at field 2,
									// as read below. When no entry matches, all four values are 0
									// and the item carries no tax.
									sPP = dMRP+"#"+dVat+"#"+dCess+"#"+dPP;
								}
								catch(Exception e)
								{
									Log.i("In Goods Return and entry form ....","Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"+e.toString());
								}
							}
						}
					}
					catch(Exception exx)
					{
						Log.i("Exception Occured", "While calculating VAT% from new method " + exx.toString());
					}
					// A lookup string without a second or third "#" field, or with non-numeric
					// text there, gives a 0 percent.
					double dVatPerc = 0;
					try
					{
						dVatPerc = gg.round(Double.parseDouble(gg.split(sPP,"#")[1]));
					}
					catch(Exception exx)
					{
						dVatPerc = 0;
					}
					double dCessPerc = 0;
					try
					{
						dCessPerc = gg.round(Double.parseDouble(gg.split(sPP,"#")[2]));
					}
					catch(Exception exx)
					{
						dCessPerc = 0;
					}
					//PP X Qty							
					double dVatAmt = 0;
					double dCessAmt = 0;
					double dAmt = 0;
					try
					{
						// For example, 4 × 25 gives 100; at 12% VAT and 1% cess the total is 100 +
						// 12 + 1 = 113.
						dAmt = Double.parseDouble(szarrPP[2])*Double.parseDouble(szarrPP[3]);
						dVatAmt = gg.round(dAmt*dVatPerc/100);
						dCessAmt = gg.round(dCessPerc*dAmt/100);
						
					}
					catch(Exception exx)
					{
						dAmt = 0;
						dVatAmt = 0;
					}										
					double dAmtIncVat = gg.round(dAmt+dVatAmt+dCessAmt);
					gg.dTotalSRAmount = gg.dTotalSRAmount + dAmtIncVat;
					
					// "G" rows put the name at 1 and the two multiplied fields at 2 and 3.
					// CreateGridView shows field 2 as the quantity, field 3 as the rate and the
					// total from field 7.
					szRet = "G#" + szarrPP[4] + "#" +szarrPP[2]+"#"+szarrPP[3]+"#"+ dAmt + "#" + dVatAmt + "#" + dVatPerc + "#" + dAmtIncVat;
					
					t1.addView(createReviewRow(szRet));
					
				}
				// The section total is rounded once, after all rows are summed.
				gg.dTotalSRAmount = gg.round(gg.dTotalSRAmount);
				t1.addView(createReviewRow("Total SR Amount                     " + String.valueOf(gg.dTotalSRAmount)));				
			}
		}
		
		
		//Expiry Return Details
		gg.dTotalERAmount = 0;
		// Expiry returns use the same entry format, lookup and arithmetic as sales returns; their
		// total is also subtracted from the payable amount.
		if( !(gg.vctERVector == null) && gg.vctERVector.size() > 0 )
		{
			t1.addView(createReviewRow("Expiry Return--------------------"));

			int nER = gg.vctERVector.size();
			String szRet = "";
			if(nER>0)
			{
				for(int i = 0;i<nER;i++)
				{
					String szItemcodePurchaseprice = gg.vctERVector.elementAt(i);
					String [] szarrPP = gg.split(szItemcodePurchaseprice, "|");
					String sPP = gg.setPurchaseRateAndVat(szarrPP[0],"",gg.sSelectedRetPricePoint,gg.sSelectedRetPricePointID);
					
					try
					{
						//with a blank VAT the rates come from the replacement item list
						if (gg.split(sPP,"#")[1].trim().equals("")) 
						{
							Log.i("Vat Percentage obtained as blank ...", "Hence Calculating from ERGRReplItemList");
							Log.i("Calculating vat from", "ERGRReplItemList +<PPID>");
							String sItemcode = szarrPP[0];
							String sCatCode = gg.GetCategoryCodeForTheReplacementItem(sItemcode);
							
							String sMrpnVatNrsp = "";
							// As above, the replacement list is used only when the VAT percent
							// from the rate lookup is blank; when several entries match, the last
							// one wins.
							sMrpnVatNrsp = gg.GetContentsGenTable("ERGRReplItemList"+gg.sSelectedRetPricePointID);
							if (sMrpnVatNrsp.indexOf("~") >=0) 
							{
								double dVat = 0;
								double dCess = 0;
								double dPP = 0;
								double dMRP=0;
								
								String sMrpnVatNrspArr[] = gg.split(sMrpnVatNrsp, "~");
								int n = sMrpnVatNrspArr.length;

								try 
								{
									//the last matching entry is used
									for (int u=0;u<n;u++) 
									{
										String sVarArr[] = gg.split(sMrpnVatNrspArr[u], "|");
										
										if (sCatCode.equalsIgnoreCase(sVarArr[0]) && sItemcode.equalsIgnoreCase(sVarArr[1]))
										{
											dPP = 0;
											try
											{
												dPP = Double.parseDouble(sVarArr[3]);
											}
											catch(Exception exx)
											{
											}
											dMRP = 0;
											try
											{
												dMRP = gg.round(Double.parseDouble(sVarArr[3]));
											}
											catch(Exception exx)
											{
											}
											try 
											{
												dVat = gg.round(Double.parseDouble(sVarArr[4]));
											} 
											catch (Exception e)
											{
												dVat = 0;
											}
											try 
											{
												dCess = gg.round(Double.parseDouble(sVarArr[5]));
											} 
											catch (Exception e)
											{
												dCess = 0;
											}
										}
									}
									sPP = dMRP+"#"+dVat+"#"+dCess+"#"+dPP;
								}
								catch(Exception e)
								{
									Log.i("In Goods Return and entry form ....","Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"+e.toString());
								}
							}
						}
					}
					catch(Exception exx)
					{
						Log.i("Exception Occured", "While calculating VAT% from new method " + exx.toString());
					}
					double dVatPerc = 0;
					try
					{
						dVatPerc = gg.round(Double.parseDouble(gg.split(sPP,"#")[1]));
					}
					catch(Exception exx)
					{
						dVatPerc = 0;
					}
					double dCessPerc = 0;
					try
					{
						dCessPerc = gg.round(Double.parseDouble(gg.split(sPP,"#")[2]));
					}
					catch(Exception exx)
					{
						dCessPerc = 0;
					}
					//PP X Qty							
					double dVatAmt = 0;
					double dCessAmt = 0;
					double dAmt = 0;
					try
					{
						dAmt = Double.parseDouble(szarrPP[2])*Double.parseDouble(szarrPP[3]);
						dVatAmt = gg.round(dAmt*dVatPerc/100);
						dCessAmt = gg.round(dCessPerc*dAmt/100);
						
					}
					catch(Exception exx)
					{
						dCessAmt = 0;
						dVatAmt = 0;
						dAmt = 0;
					}										
					double dAmtIncVat = gg.round(dAmt+dVatAmt+dCessAmt);
					gg.dTotalERAmount = gg.dTotalERAmount + dAmtIncVat;
					
					// "E" rows have the same field layout as "G" rows.
					szRet = "E#" + szarrPP[4] + "#" +szarrPP[2]+"#"+szarrPP[3]+"#"+ dAmt + "#" + dVatAmt + "#" + dVatPerc + "#" + dAmtIncVat;
					
					t1.addView(createReviewRow(szRet));
					
				}
				gg.dTotalERAmount = gg.round(gg.dTotalERAmount);
				t1.addView(createReviewRow("Total ER Amount                    " + String.valueOf(gg.dTotalERAmount)));				
			}
		}
		
		//Replacement Order Details
		gg.dblRepTotalAmount = 0;
		// Replacement records split on "#": field 1 is the item code, 2 the name, 3 the rate and 4
		// the quantity.
		if( !(gg.vctReplacementVector == null) && gg.vctReplacementVector.size() > 0 )
		{
			t1.addView(createReviewRow("Replacement Order---------------------"));
			
			int nRep = gg.vctReplacementVector.size();
			double dRepTotal = 0;
			for(int i = 0;i<nRep;i++)
			{
				String [] szarrRep = gg.split(gg.vctReplacementVector.elementAt(i), "#");
				String sPP = gg.setPurchaseRateAndVat(szarrRep[1],"",gg.sSelectedRetPricePoint,gg.sSelectedRetPricePointID);
				String sItemcode = szarrRep[1];
				String sCatCode = gg.GetCategoryCodeForTheReplacementItem(szarrRep[1]);
				Log.i("Replacement Item Code ", "" + sCatCode);
				String sMrpnVatNrsp = gg.GetContentsGenTable("ERGRReplItemList"+gg.sSelectedRetPricePointID);
				// Unlike the return sections, the replacement list is consulted even when the rate
				// lookup already gave a VAT percent; when the list holds no "~", that lookup's
				// result is kept.
				if (sMrpnVatNrsp.indexOf("~") >=0) 
				{
					String sMrpnVatNrspArr[] = gg.split(sMrpnVatNrsp, "~");
					int n = sMrpnVatNrspArr.length;
					boolean bFound = false;
					double dVat = 0;
					double dCess = 0;
					double dPP = 0;
					double dMRP = 0;
					try
					{
						// The loop stops at the first matching entry where MRP, VAT or cess
						// parsed, unlike the return sections, which keep the last match.
						for (int u=0;u<n;u++) 
						{
							String sVarArr[] = gg.split(sMrpnVatNrspArr[u], "|");
							if (!sCatCode.equalsIgnoreCase(sVarArr[0]) || !sItemcode.equalsIgnoreCase(sVarArr[1]))
							{
								continue;
							}
							dPP = 0;
							try
							{
								dPP = Double.parseDouble(sVarArr[3]);
							}
							catch(Exception exx)
							{
							}
							try
							{
								dMRP = gg.round(Double.parseDouble(sVarArr[3]));
								bFound = true;
							}
							catch(Exception exx)
							{
								dMRP = 0;
							}
							try 
							{
								dVat = gg.round(Double.parseDouble(sVarArr[4]));
								bFound = true;
							} 
							catch (Exception e)
							{
								dVat = 0;
							}
							try 
							{
								dCess = gg.round(Double.parseDouble(sVarArr[5]));
								bFound = true;
							} 
							catch (Exception e)
							{
								dCess = 0;
							}
							//stop at the first matching entry that gave a value
							if (bFound)
							{
								break;
							}
						}
						// With no match, the lookup string becomes all zeros, so the item is
						// charged no tax.
						sPP = dMRP+"#"+dVat+"#"+dCess+"#"+dPP;
					}
					catch(Exception e)
					{
						Log.i("ReviewOrder....","Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID"+e.toString());
					}
				}
				double dVatPerc = 0;
				try
				{
					dVatPerc = gg.round(Double.parseDouble(gg.split(sPP,"#")[1]));
				}
				catch(Exception exx)
				{
				}
				double dCessPerc = 0;
				try
				{
					dCessPerc = gg.round(Double.parseDouble(gg.split(sPP,"#")[2]));
				}
				catch(Exception exx)
				{
				}
				// Records with a zero quantity add no row and nothing to the total. A non-numeric
				// quantity throws, and nothing in this method catches it.
				if (Double.parseDouble(szarrRep[4]) != 0)
				{
					double dAmt = gg.round(Double.parseDouble(szarrRep[3])*Double.parseDouble(szarrRep[4]));
					double dVatAmt = 0;
					try
					{
						dVatAmt = gg.round(dAmt*dVatPerc/100);
					}
					catch(Exception exx)
					{
					}
					double dCessAmt = 0;
					try
					{
						dCessAmt = gg.round(dCessPerc*dAmt/100);
					}
					catch(Exception exx)
					{
					}
					double dAmtIncVat = gg.round(dAmt+dVatAmt+dCessAmt);
					// Row fields: name, quantity, rate, VAT amount, VAT percent and total.
					// CreateGridView reads the total from field 6.
					t1.addView(createReviewRow("R#" + szarrRep[2] + "#" + szarrRep[4] + "#" + szarrRep[3] + "#" + dVatAmt + "#" + dVatPerc + "#" + dAmtIncVat));
					dRepTotal = dRepTotal + dAmtIncVat;
				}
			}
			// Stored unrounded and shown rounded.
			gg.dblRepTotalAmount = dRepTotal;
			t1.addView(createReviewRow("Total Replacement Order Amount:    " + Double.toString(gg.round(gg.dblRepTotalAmount))));
		}
		
		// Payable is the taxed order total minus sales and expiry returns plus replacements. For
		// example, 1130 − 113 − 50 + 200 = 1167, which is also stored in gTotalOrderAmount.
		double dTotalPayable = gg.gTotalOrderAmount = dTotalOrdAmt - gg.dTotalSRAmount - gg.dTotalERAmount + gg.dblRepTotalAmount;
		
		gg.sGlobSMSString = "Thank You for placing order.\nYour Order Amount is: ";
		gg.sGlobSMSString = gg.sGlobSMSString + String.valueOf(gg.round(gg.gTotalOrderAmount)) + "\n";
		// The salesperson is the first "#" field of SPNAME. It is used only when a "#" occurs
		// after the first character; otherwise the SMS text has just ", " before the footer.
		String sSPName = gg.GetContentsGenTable("SPNAME");
		String sSalesPerson;
		if (sSPName.indexOf("#") > 0)
		{
			String[] arrSPName = gg.split(sSPName, "#");
			try
			{
				sSalesPerson = arrSPName[0];
			}
			catch(Exception exx)
			{
				sSalesPerson = "";
			}
		}
		else
		{
			sSalesPerson = "";
		}
		if (sSalesPerson.trim().equals(""))
		{
			gg.sGlobSMSString = gg.sGlobSMSString + ", " + gg.sCompConfSMSFooter;
		}
		else
		{
			gg.sGlobSMSString = gg.sGlobSMSString + sSalesPerson + ", " + gg.sCompConfSMSFooter;
		}
		
		if (gg.dDiscAmtGivenOnTotal > 0 && !gg.gbShowReviewDetails)
		{
			t1.addView(createReviewRow("Discount given on total: " + Double.toString(gg.round(gg.dDiscAmtGivenOnTotal))));
		}
		// Unlike the lines around it, the special discount total is shown even when
		// gbShowReviewDetails is set.
		if (dTotalSpecialDiscGiven > 0)
		{
			t1.addView(createReviewRow("Total Special Disc Given: " + String.valueOf(gg.round(dTotalSpecialDiscGiven))));
		}
		if (!gg.gbShowReviewDetails)
		{
			t1.addView(createReviewRow("Total Payable Amount:            " + String.valueOf(gg.round(dTotalPayable))));
		}

		// Showing the on-total free items also marks bUpdatedFreeQtyOnReviewForm.
		if (!gg.gFreeItNmTotSchm.trim().equals("") && !gg.gbShowReviewDetails) 
		{
			t1.addView(createReviewRow("Free Items on Total: " + gg.gFreeItNmTotSchm));
			gg.bUpdatedFreeQtyOnReviewForm = true;
		}
		
		if (gg.bShowFreeItemsOnTotalOnReviewForm && !gg.bUpdatedFreeQtyOnReviewForm) 
		{
			
			gg.bUpdatedFreeQtyOnReviewForm = true;
		}
		
		gg.ValidateDiscountsForAllSchemes();
		gg.bReplaceOrderOK = gg.ValidateReplacementOrder();
		
		return t1;
	}

	/**
	 * Adds one row to the review table and the matching text to the print buffers. "ItemHeaders"
	 * draws the headings, strings containing "#" go to CreateGridView, which writes its own print
	 * lines, and anything else is shown as plain text. Each row's print text therefore reaches
	 * PRINTTBL once.
	 */
	private TableRow createReviewRow(String sData)
	{
		MaproGlobal gg = ((MaproGlobal)getApplicationContext());
		// Every row, including grid rows, is also appended to gMessageToPrint, followed by a
		// literal line-break marker.
		gg.gMessageToPrint = gg.gMessageToPrint + sData + " <0x0D/0x0A> ";
		
		// The current contents are read first because the new line is written back as old
		// contents, "$" and new text. The print action later turns each "$" into a newline.
		String strExistingPrintString  = gg.GetContentsGenTable("PRINTTBL");
		
		TableRow tr1 = new TableRow(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		tr1.setLayoutParams(layoutParams);	
		
		// The heading print line is spaced to sit above the 18-character name column and the
		// padded quantity, rate and total columns.
		if (sData.equals("ItemHeaders"))
		{
			gg.InitTableWithThis("PRINTTBL", strExistingPrintString + "$" +"Item Name           Qty   Rate    Total" );
			
			TableLayout t2 = new TableLayout(this);
			TableRow tr2 = new TableRow(this);
			
			tr2.setLayoutParams(layoutParams);	
			
			t2.setShrinkAllColumns(true);
			t2.setStretchAllColumns(true);
			
			TextView itemnametxt1 = new TextView(this);
			itemnametxt1.setWidth(200);
			itemnametxt1.setText("Item Name");
			itemnametxt1.setTextSize(18f);
			tr2.addView(itemnametxt1);
			
			TextView qtytxt2 = new TextView(this);
			qtytxt2.setWidth(40);
			qtytxt2.setText("Qty");
			qtytxt2.setTextSize(18f);
			tr2.addView(qtytxt2);
			
			TextView ratetxt2 = new TextView(this);
			ratetxt2.setWidth(60);
			ratetxt2.setText("Rate");
			ratetxt2.setTextSize(18f);
			tr2.addView(ratetxt2);
			
			TextView totrstxt2 =  new TextView(this);
			totrstxt2.setWidth(100);
			totrstxt2.setText("Total");
			totrstxt2.setTextSize(18f);
			tr2.addView(totrstxt2);
			
			t2.addView(tr2);			
			tr1.addView(t2);
		}
		else
		{
			//rows with fields separated by # are laid out as a grid
			if (sData.contains("#")) 
			{
				TableLayout r2 = CreateGridView(sData);
				tr1.addView(r2);
			}
			else
			{
				
				// Plain rows are printed in full on one line with no wrapping, unlike the
				// 18-character name pieces used for grid rows.
				gg.InitTableWithThis("PRINTTBL", strExistingPrintString + "$" + sData);
				TextView itemnametxt = new TextView(this);
				itemnametxt.setTextSize(18f);			
				itemnametxt.setText(sData);
				tr1.addView(itemnametxt);
			}
		}		
		return tr1;
	}	
	
	
	
	/**
	 * Chooses a layout by the first "#" field: "R" replacement, "G" sales return, "E" expiry
	 * return, "F" free item, and otherwise a purchase row whose first field is a non-zero integer
	 * quantity. Each branch appends a fixed-width print line to PRINTTBL and adds a row of
	 * fixed-width text views.
	 */
	public TableLayout CreateGridView(String sData)
	{
		TableLayout t2 = new TableLayout(this);
		t2.setShrinkAllColumns(true);
		t2.setStretchAllColumns(true);
		MaproGlobal gg = ((MaproGlobal)this.getApplicationContext());
		gg.GetContentsGenTable("PRINTTBL");
		
		Log.i("In create Grid view" , "In create Grid view");
		
		// createReviewRow passes only strings containing "#", so it never reaches this branch.
		if (sData.equals("Headers"))
		{
			TableRow tr2 = new TableRow(this);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
					1);
			
			tr2.setLayoutParams(lp);	
			
			TextView itemnametxt1 = new TextView(this);
			itemnametxt1.setWidth(150);
			itemnametxt1.setText("Item Name");
			itemnametxt1.setTextSize(18f);
			itemnametxt1.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			tr2.addView(itemnametxt1);
			
			TextView qtytxt2 = new TextView(this);
			qtytxt2.setWidth(50);
			qtytxt2.setText("Qty");
			qtytxt2.setTextSize(18f);
			qtytxt2.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			tr2.addView(qtytxt2);
			
			TextView ratetxt2 = new TextView(this);
			ratetxt2.setWidth(50);
			ratetxt2.setText("Rate");
			ratetxt2.setTextSize(18f);
			ratetxt2.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			tr2.addView(ratetxt2);
			
			TextView totrstxt2 =  new TextView(this);
			totrstxt2.setWidth(150);
			totrstxt2.setText("Total");
			totrstxt2.setTextSize(18f);
			totrstxt2.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			tr2.addView(totrstxt2);
			
			Log.i("In create Grid view" , "In create Grid view");
			
			
			t2.addView(tr2);			
		}
		else if (sData.contains("#")) 
		{
			String[] szarr = gg.split(sData, "#");
			if (szarr[0].equals("R")) //Replacement
			{
				TableRow tr2 = new TableRow(this);
				tr2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1));

				// The rate is rounded and right-aligned in 7 places, and the quantity in 3.
				// String.format pads but does not cut, so a longer value widens that print line.
				String str2Add = " " + String.format("%1$7s",(""+gg.round(Double.parseDouble((szarr[3]))))) + " ";
				String str3Add = " " + String.format("%1$3s",szarr[2]) + " ";
				String str6Add = " " + String.format("%1$8s",szarr[6]) + " ";
				
				// The print line is name characters 1–18 (a shorter name padded with blanks), then
				// the quantity padded to 3, then the rate padded to 7, then the total padded to 8.
				String strTemp = String.format("%1$-18s", szarr[1]).substring(0,18) + str3Add + str2Add + str6Add;
				gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + strTemp);
				
				//the rest of the name is printed in lines of 18 characters
				int nAdd = szarr[1].length();
				// Long names go to PRINTTBL in pieces of 18 characters. For a 40-character name
				// the lines hold characters 1–18, then 19–36, then 37–40.
				int pi = 18;
				// A name of exactly 18 characters still enters the loop and appends an empty line;
				// shorter names skip it.
				while(szarr[1].length() >= pi)
				{
					
					if (szarr[1].length() - pi <= 18) 
					{
						gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + szarr[1].substring(pi,szarr[1].length()));
						break;
					}
					gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + szarr[1].substring(pi,pi + 18));
					pi = pi + 18;
					if (pi > nAdd) {
						break;
						
					}
				}
				
				// Screen column widths are given in pixels.
				tr2.addView(CreateTextView(szarr[1], 150));				
				tr2.addView(CreateTextView(szarr[2], 60));
				tr2.addView(CreateTextView(szarr[3], 60));
				tr2.addView(CreateTextView(szarr[6], 100));
				
				t2.addView(tr2);
			}
			else if (szarr[0].equals("G")) //Sales Return
			{
				TableRow tr2 = new TableRow(this);
				tr2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1));

				String str2Add = " " + String.format("%1$7s",(""+gg.round(Double.parseDouble((szarr[3]))))) + " ";
				
				String str3Add = " " + String.format("%1$3s",szarr[2]) + " ";
				// Return rows take their total from field 7, where replacement rows use field 6.
				String str6Add = " " + String.format("%1$8s",szarr[7]) + " ";
				
				String strTemp = String.format("%1$-18s", szarr[1]).substring(0,18) + str3Add + str2Add + str6Add;
				gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + strTemp);
				
				int nAdd = szarr[1].length();
				int pi = 18;
				while(szarr[1].length() >= pi)
				{
					
					if (szarr[1].length() - pi <= 18) 
					{
						gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + szarr[1].substring(pi,szarr[1].length()));
						break;
					}
					gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + szarr[1].substring(pi,pi + 18));
					pi = pi + 18;
					if (pi > nAdd) {
						break;
					}
				}					
				tr2.addView(CreateTextView(szarr[1], 150));
				tr2.addView(CreateTextView(szarr[2], 60));
				tr2.addView(CreateTextView(szarr[3], 60));
				tr2.addView(CreateTextView(szarr[7], 100));
				t2.addView(tr2);				
			}
			else if (szarr[0].equals("E")) //Expiry Return
			{
				// Unlike the other branches, this row is given no layout parameters of its own.
				TableRow tr2 = new TableRow(this);

				String str2Add = " " + String.format("%1$7s",(""+gg.round(Double.parseDouble((szarr[3]))))) + " ";
				
				String str3Add = " " + String.format("%1$3s",szarr[2]) + " ";
				String str6Add = " " + String.format("%1$8s",szarr[7]) + " ";
				
				String strTemp = String.format("%1$-18s", szarr[1]).substring(0,18) + str3Add + str2Add + str6Add;
				gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + strTemp);
				
				int nAdd = szarr[1].length();
				int pi = 18;
				while(szarr[1].length() >= pi)
				{
					
					if (szarr[1].length() - pi <= 18) 
					{
						gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + szarr[1].substring(pi,szarr[1].length()));
						break;
					}
					gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + szarr[1].substring(pi,pi + 18));
					pi = pi + 18;
					if (pi > nAdd) {
						break;
					}
				}					
				tr2.addView(CreateTextView(szarr[1], 150));
				tr2.addView(CreateTextView(szarr[2], 60));
				tr2.addView(CreateTextView(szarr[3], 60));
				tr2.addView(CreateTextView(szarr[7], 100));
				t2.addView(tr2);				
			}
			else if (szarr[0].equals("F")) //Free item
			{
				TableRow tr2 = new TableRow(this);
				// The name's first 18 places with the quantity go to PRINTTBL, then the name's further pieces.
				String str2Add = szarr[1] + "\n\r" + szarr[2];
				// A free item's print line holds only the name and a 3-place quantity; it has no
				// rate or total.
				String str6Add = " " + String.format("%1$3s",szarr[2]) + " ";
				
				String strTemp = String.format("%1$-18s", szarr[1]).substring(0,18) + str6Add;
				gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + strTemp);
				
				int nAdd = szarr[1].length();
				int pi = 18;
				while(szarr[1].length() >= pi)
				{
					
					if (szarr[1].length() - pi <= 18) 
					{
						gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + szarr[1].substring(pi,szarr[1].length()));
						break;
					}
					gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + szarr[1].substring(pi,pi + 18));
					pi = pi + 18;
					if (pi > nAdd) {
						break;
						
					}
				}
				
				tr2.addView(CreateTextView(szarr[1], 200));
				tr2.addView(CreateTextView(szarr[2], 60));
				t2.addView(tr2);
			}
			else if ((szarr[0] != "") && (Integer.parseInt(szarr[0]) != 0) ) //Purchase item, the first field is the quantity
			{
				// The shown name is field 14, followed by the discount label from field 4 unless
				// that is empty or "0.0". A long label can therefore push text onto continuation
				// print lines.
				String sDispl = szarr[14];
				if (!szarr[4].equals("") && !szarr[4].equals("0.0")) 
				{
					sDispl = sDispl + " " + szarr[4];
					String sDiscDispl = szarr[2] + "( -" + szarr[3] + ")";
				}
				TableRow tr2 = new TableRow(this);
				tr2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1));
				
				Log.i("In Purchase Items " , "******************************");
				// The rate comes from field 1, rounded, and the total from field 13, which
				// includes VAT and cess.
				String str1 = ""+ gg.round(Double.parseDouble(szarr[1]));
				String str2Add = " " + String.format("%1$7s",str1) + " ";
				String str3Add = " " + String.format("%1$3s",szarr[0]) + " ";
				String str6Add = " " + String.format("%1$8s",szarr[13]) + " ";
				String strTemp = String.format("%1$-18s", sDispl).substring(0,18) + str3Add + str2Add + str6Add;
				
				
				gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + strTemp);
				
				
				// Wrapping works on the combined name and label, in 18-character pieces as in the
				// other branches.
				int nAdd = sDispl.length();
				int pi = 18;
				while(sDispl.length() >= pi)
				{
					
					if (sDispl.length() - pi <= 18) 
					{
						gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + sDispl.substring(pi,sDispl.length()));
						break;
					}
					gg.InitTableWithThis("PRINTTBL", gg.GetContentsGenTable("PRINTTBL") + "$" + sDispl.substring(pi,pi + 18));
					pi = pi + 18;
					if (pi > nAdd) {
						break;
						
					}
				}
				tr2.addView(CreateTextView(sDispl, 200));
				tr2.addView(CreateTextView(szarr[0], 40));
				tr2.addView(CreateTextView(str1, 80));
				tr2.addView(CreateTextView(szarr[13], 100));
				Log.i("In Purchase Items " , "Child Count for table row -----------> " + tr2.getVirtualChildCount());
				
				t2.addView(tr2);		
			}
		}
		return t2;
	}	
	
		
	
	
	/**
	 * Builds one table cell with a fixed pixel width and 18sp text.
	 */
	public TextView CreateTextView(String str,int nWidth )
	{
		
		TextView tv = new TextView(this);
		
		tv.setWidth(nWidth);
		tv.setText(str);
		tv.setTextSize(18f);
		
		return tv;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reviewandsavemenunew, menu);
		return true;
	}

	
	
	private void sendMessage(String message) {
		Intent msg = new Intent();
		msg.putExtra("message", message);
		msg.setAction("com.softland.iprintMarvel.Bluetooth" + "." + "message");
		msg.setType("*/*");
		sendBroadcast(msg);  
		
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		
		switch (item.getItemId()) 
		{
		// The print text is rebuilt from PRINTTBL each time, so printing twice sends the same
		// text.
		case R.id.printNew:
			{
				String strExistingPrintString  = ((MaproGlobal)getApplicationContext()).GetContentsGenTable("PRINTTBL");
				
				String szPrint = "";
				szPrint = "<0x10>";
				
				// PRINTTBL begins with the "$" written before its first line, so the sent text
				// starts with a newline after the leading marker.
				szPrint += strExistingPrintString.replace("$", "\n");
	
				szPrint += "<0x0D><0x0D><0x0D><0x0D>";
				
				// Eight "<0x0D>" markers follow the text in total: four added above and four here.
				sendMessage(szPrint + "<0x0D><0x0D><0x0D><0x0D>");
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}
	
	/**
	 * Scans arrSchemeFreeQtySpecDisc for "code:percent" entries. It returns the percent text of
	 * the first entry whose trimmed code equals the given code and whose percent is above zero.
	 * Zero, negative or non-numeric percents are passed over, and "" is returned when nothing
	 * qualifies.
	 */
	public String GetSpecialDiscountForScheme(String schemenetCode)
	{
		String sSpecialDiscountPerc = "";
		String sArraySchemeSpecial[] = new String[1];
		sArraySchemeSpecial[0] = "";

		MaproGlobal gg = ((MaproGlobal)getApplicationContext());
		int len = gg.arrSchemeFreeQtySpecDisc.length;
		if (len > 0) 
		{
			for (int i=0; i < len; i++) 
			{
				// Entries whose ":" is missing or comes first are ignored.
				if (gg.arrSchemeFreeQtySpecDisc[i].indexOf(":")>0) 
				{
					sArraySchemeSpecial = gg.split(gg.arrSchemeFreeQtySpecDisc[i],":");
					if (sArraySchemeSpecial[0].trim().equals(schemenetCode)) 
					{
						try
						{
							if (Double.parseDouble(sArraySchemeSpecial[1]) > 0) 
							{
								sSpecialDiscountPerc = sArraySchemeSpecial[1];
								
								return sSpecialDiscountPerc;
							}								
						}
						catch(Exception exx)
						{
							sSpecialDiscountPerc = "";
						}
						
					}					
				}
			}
		}

		return 	sSpecialDiscountPerc;
	}
	
	public String GetSchRcdIfDiscOnTotalSchemePresentInMaster()
	{
		String sSchmDEfined = "";
		MaproGlobal gg = ((MaproGlobal)getApplicationContext());
		// Returns the master record of the first on-total scheme only when the cached code list is
		// non-empty and its first entry is not blank. Otherwise it reloads the lists for the
		// selected price point, keeps the record in gTotalSchemeDefined and returns "".
		// CreateReviewTable then picks that record up from gTotalSchemeDefined.
		int iTotalSchemes = gg.arrAppSchemesCode.size();
		if (iTotalSchemes > 0) 
		{
			//Check if the scheme code record is blank.
			if (gg.arrAppSchemesCode.get(0).trim() .equals(""))
			{
				//load the schemes of the selected price point
				gg.sRstPricePointScheme = gg.GetContentsGenTable("PRICEPTSCHTBL");
				// The reload happens only when the price point's scheme list contains "^";
				// otherwise the cached lists are left as they were.
				String sPricePointSchemes = gg.ParseTokenIndirect(gg.sRstPricePointScheme,"~","#",0,gg.sSelectedRetPricePoint, 2);
				
				if(sPricePointSchemes.indexOf("^") >= 0 )
				{
					gg.arrAppSchemes = gg.CreateArrayListFromString(sPricePointSchemes, "^");
					gg.arrAppSchemesCode = gg.SplitReplaceArrayList(gg.arrAppSchemes,":",1,0);
					// Cleared before the search, so a price point without an on-total scheme
					// leaves it empty.
					gg.gTotalSchemeDefined = "";
					iTotalSchemes = gg.arrAppSchemesCode.size();
					for (int i=0; i < iTotalSchemes; i++) 
					{
						String sType = "";
						sType = gg.GetSchemeType(gg.arrAppSchemesCode.get(i));
						
						if (sType.equalsIgnoreCase(gg.SCHEME_DISC_AMOUNT_ON_TOTAL) || sType.equalsIgnoreCase(gg.SCHEME_DISC_PERC_ON_TOTAL)
								|| sType.equalsIgnoreCase(gg.SCHEME_FREE_QTY_ON_TOTAL)) 
						{
							//the record is kept globally, nothing is returned
							gg.gTotalSchemeDefined = GetFullRecordForSchemeFromMaster(gg.arrAppSchemesCode.get(i));
							return sSchmDEfined;
						}
					}
				}
			}
			else
			{
				// Scheme types are matched against the three on-total constants, ignoring case.
				for (int i=0; i < iTotalSchemes; i++) 
				{
					String sType = "";
					sType = gg.GetSchemeType(gg.arrAppSchemesCode.get(i));
					
					if (sType.equalsIgnoreCase(gg.SCHEME_DISC_AMOUNT_ON_TOTAL) || sType.equalsIgnoreCase(gg.SCHEME_DISC_PERC_ON_TOTAL)
							|| sType.equalsIgnoreCase(gg.SCHEME_FREE_QTY_ON_TOTAL)) 
					{
						sSchmDEfined = gg.arrAppSchemesCode.get(i);
						sSchmDEfined = GetFullRecordForSchemeFromMaster(sSchmDEfined);
						return sSchmDEfined;
					}
				}
				return sSchmDEfined;
			}
		}
		else
		{
			//load the schemes of the selected price point
			gg.sRstPricePointScheme = gg.GetContentsGenTable("PRICEPTSCHTBL");
			// Same reload as the blank-list case above, used when no scheme codes are cached.
			String sPricePointSchemes = gg.ParseTokenIndirect(gg.sRstPricePointScheme,"~","#",0,gg.sSelectedRetPricePoint, 2);
			
			if(sPricePointSchemes.indexOf("^") >= 0 )
			{
				gg.arrAppSchemes = gg.CreateArrayListFromString(sPricePointSchemes, "^");
				gg.arrAppSchemesCode = gg.SplitReplaceArrayList(gg.arrAppSchemes,":",1,0);
				gg.gTotalSchemeDefined = "";
				iTotalSchemes = gg.arrAppSchemesCode.size();
				for (int i=0; i < iTotalSchemes; i++) 
				{
					String sType = "";
					sType = gg.GetSchemeType(gg.arrAppSchemesCode.get(i));
					
					if (sType.equalsIgnoreCase(gg.SCHEME_DISC_AMOUNT_ON_TOTAL) || sType.equalsIgnoreCase(gg.SCHEME_DISC_PERC_ON_TOTAL)
							|| sType.equalsIgnoreCase(gg.SCHEME_FREE_QTY_ON_TOTAL)) 
					{
						//the record is kept globally, nothing is returned
						gg.gTotalSchemeDefined = GetFullRecordForSchemeFromMaster(gg.arrAppSchemesCode.get(i));
						return sSchmDEfined;
					}
				}
			}
		}
		
		return sSchmDEfined;
	}
	
	/**
	 * Returns the first "~"-separated SCHMASTERTBL record whose first ":" field equals the code,
	 * ignoring case, or "" when none matches. CreateReviewTable reads the code from field 0 of
	 * that record and the type from field 2.
	 */
	public String GetFullRecordForSchemeFromMaster(String sSchmCode)
	{
		String sSchmRcdToReturn = "";
		String sArrSchm[] = new String[1];
		sArrSchm[0] = "";
		MaproGlobal gg = ((MaproGlobal)getApplicationContext());
		String szSchemesMst = gg.GetContentsGenTable("SCHMASTERTBL");
		
		int iSchmCnt = 0;
		String[] iSchArray = gg.split(szSchemesMst, "~");
		iSchmCnt = iSchArray.length;
		for (int i=0; i < iSchmCnt; i++) {
			if (gg.split(iSchArray[i],":")[0].equalsIgnoreCase(sSchmCode)) 
			{
				sSchmRcdToReturn = iSchArray[i];
				break;
			}
		}
		return sSchmRcdToReturn;
	}
}
