package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Row builder for the order form. LblsList and PhysicalStockList are matched by position: the MRP
 * picker walks PhysicalStockList and recolours the LblsList entry with the same index, so both
 * lists must hold one entry per row, in row order.
 */
public class OrderForm extends Activity
{
	public List<TextView> LblsList = new ArrayList<TextView>();
	public List<TextView> PhysicalStockList = new ArrayList<TextView>();

    /**
     * The picker handler reads arrMRPsArray[item] and arrMRPOtherDetails[item] using the position
     * tapped in the dialog. Both arrays must be in the same order as the list returned by
     * GetDifferentMRPsForTheItem.
     */
    String[] arrMRPsArray=null;
    String[] arrMRPOtherDetails=null;

    /**
     * Builds a row with one label for item j, showing MRP, rate and tax. The split result is read
     * as 0 = rate, 3 = MRP, 4 = IGST, 5 = SGST, 6 = CGST and 7 = additional cess, in percent. On
     * any exception the row is returned without its label.
     */
    private TableRow createDetailsRow(final int j)
	{
		String[] arrTmp=null;
		String sVat="";
		String sMRP="";
		String sIGST="";
		String sSGST="";
		String sCGST="";
		String sAddlCess="";
		String sVatTmp ="";
		String sLblText="";
		TextView lbl1=null;
		final TableRow tr = new TableRow(this);
		try
		{
			final com.example.maprofire.MaproGlobal appState = (com.example.maprofire.MaproGlobal)getApplicationContext();

			LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);

			tr.setLayoutParams(tp);

			lbl1=  new TextView(this);
			lbl1.setTextSize(15);
			lbl1.setTextColor(getResources().getColor(R.color.black));
			if(appState.sTypeOfItemsShOForm.equals("PURCHASE"))
			{
				arrTmp = appState.split(appState.setPurchaseRateAndVat(appState.arrPurchaseItemCodes[j], appState.sSelectedSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID), "#");
				//here it may happen that 0th index of arrTmp is Null
				sVatTmp = String.valueOf(arrTmp[0]);
			}
			else
			{
				arrTmp = appState.split(appState.setPurchaseRateAndVat(appState.arrFreeItemCodes[j], appState.sSelectedSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID), "#");
				sVatTmp = String.valueOf(arrTmp[0]);
			}
			if(appState.sTypeOfItemsShOForm.equals("FREE"))
				sLblText = "";
			else if(!arrTmp[0].equalsIgnoreCase("") && !arrTmp[1].equalsIgnoreCase("") && !arrTmp[2].equalsIgnoreCase("") && !arrTmp[3].equalsIgnoreCase("")
					&& !arrTmp[4].equalsIgnoreCase("") && !arrTmp[5].equalsIgnoreCase("") && !arrTmp[6].equalsIgnoreCase("") && !arrTmp[7].equalsIgnoreCase(""))
			{
				double dIGST = Double.parseDouble(arrTmp[4]);
				double dSGST = Double.parseDouble(arrTmp[5]);
				double dCGST = Double.parseDouble(arrTmp[6]);
				double dAddlCess = Double.parseDouble(arrTmp[7]);

				// With every rate at zero, the tax part follows the selected GST type: "I" shows
				// IGST, and every other type shows SGST/CGST.
				if(dIGST == 0 && dSGST == 0 && dCGST ==0 && dAddlCess ==0)
				{
					if(appState.sSelectedGSTtype.equalsIgnoreCase("I"))
						sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" IGST-0%";
					else if(appState.sSelectedGSTtype.equalsIgnoreCase("SC"))
						sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%";
					else
						sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%";
				}
				else
				{
					// fSGSTpc and fCGSTpc are declared here so the cess step can reuse them; under
					// IGST they stay 0.
					float fVat=0, fSGSTpc=0, fCGSTpc=0;
					if(dIGST > 0)
					{
						if( (arrTmp[4] == null || arrTmp[4].isEmpty() || arrTmp[4].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null")) )
						{
							sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" IGST-"+arrTmp[4]+"%";
						}
						else
						{
							// rate with IGST added, rounded to two decimals
							float fIGST=0;
							try
							{
								fVat = Float.parseFloat(String.valueOf(arrTmp[0]));
							}
							catch(Exception e) {}
							try
							{
								fIGST = Float.parseFloat(String.valueOf(arrTmp[4]));
							}
							catch(Exception e) {}

							// Example: rate 99.99 with IGST 5 gives 104.9895, which rounds to
							// 10499 and displays as 104.99. Whole results print with one decimal,
							// e.g. 118.0.
							double dTotRate = fVat + fIGST/100.0F*fVat;
							long lTotRate = Math.round(dTotRate*100.0);
							sLblText = "MRP-"+arrTmp[3]+" Rate-"+lTotRate/100.0+"("+arrTmp[0]+"+I-"+arrTmp[4]+"%)";
						}
					}
					else if( dSGST > 0 || dCGST>0)
					{
						if( (arrTmp[5] == null || arrTmp[5].isEmpty() || arrTmp[5].equals("null") || arrTmp[6] == null || arrTmp[6].isEmpty() || arrTmp[6].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null")) )
						{
							sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-"+arrTmp[5]+"% CGST-"+arrTmp[6]+"%";
						}
						else
						{
							// rate with SGST and CGST added, rounded to two decimals
							float fSGST=0, fCGST=0;
							try
							{
								fVat = Float.parseFloat(String.valueOf(arrTmp[0]));
							}
							catch(Exception e) {}

							try
							{
								fSGST = Float.parseFloat(String.valueOf(arrTmp[5]));
							}
							catch(Exception e) {}
							try
							{
								fCGST = Float.parseFloat(String.valueOf(arrTmp[6]));
							}
							catch(Exception e) {}

							fSGSTpc = fSGST/100.0F;
							fCGSTpc = fCGST/100.0F;

							// Example: rate 200 with SGST 9 and CGST 9 gives 200 + 18 + 18 =
							// 236.0.
							double dTotRate = fVat + fVat*fSGSTpc + fVat*fCGSTpc;
							long lTotRate = Math.round(dTotRate*100.0);
							sLblText = "MRP-"+arrTmp[3]+" Rate-"+lTotRate/100.0+"("+arrTmp[0]+"+S-"+arrTmp[5]+"%+C-"+arrTmp[6]+"%)";
						}
					}
					else
					{
						sLblText = "";
					}

					// Cess is appended to whatever label was built. When IGST, SGST and CGST are
					// all zero, the label is only "+CC-x%".
					if(dAddlCess > 0)
					{
						if( !((arrTmp[7] == null || arrTmp[7].isEmpty() || arrTmp[7].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null"))) )
						{
							float fCess=0;
							try
							{
								fVat = Float.parseFloat(String.valueOf(arrTmp[0]));
							}
							catch(Exception e) {}
							try
							{
								fCess = Float.parseFloat(String.valueOf(arrTmp[7]));
							}
							catch(Exception e)
							{
								fCess = 0;
							}
							if(fCess > 0)
								appState.bDisplayCompCessColumn = true;

							// the total rate including cess is worked out but not shown
							double dTotRate = fVat + fSGSTpc*fVat + fCGSTpc*fVat + fVat*(fCess/100.0F);
							Math.round(dTotRate*100.0);
							sLblText = sLblText+"+CC-"+arrTmp[7]+"%";
						}
					}
				}
			}
			else
			{
				//if any of the fields gets nothing as value, just leave it as "0"
				try { if(arrTmp[0]!="" && arrTmp!=null) sVat = arrTmp[0]; else sVat="0"; } catch(Exception e) {}
				try { if(arrTmp[3]!="" && arrTmp[3]!=null) sMRP = arrTmp[3]; else sMRP="0"; } catch(Exception e) {}
				try { if(arrTmp[4]!="" && arrTmp[4]!=null) sIGST = arrTmp[4]; else sIGST="0"; } catch(Exception e) {}
				try { if(arrTmp[5]!="" && arrTmp[5]!=null) sSGST = arrTmp[5]; else sSGST="0"; } catch(Exception e) {}
				try { if(arrTmp[6]!="" && arrTmp[6]!=null) sCGST = arrTmp[6]; else sCGST="0"; } catch(Exception e) {}
				try { if(arrTmp[7]!="" && arrTmp[7]!=null) sAddlCess = arrTmp[7]; else sAddlCess="0"; } catch(Exception e) {}

				try
				{
					if(arrTmp[1]=="" || arrTmp[1]==null) arrTmp[1]="0";
					if(arrTmp[2]=="" || arrTmp[2]==null) arrTmp[2]="0";

					String sText;
					if(appState.sSelectedGSTtype.equalsIgnoreCase("I"))
						sText = "MRP-"+sMRP+" Rate-"+sVat+" IGST-"+sIGST+"%";
					else if(appState.sSelectedGSTtype.equalsIgnoreCase("SC"))
						sText = "MRP-"+sMRP+" Rate-"+sVat+" SGST-"+sSGST+"% CGST-"+sCGST+"%";
					else
						sText = "MRP-"+sMRP+" Rate-"+sVat+" SGST-"+sSGST+"% CGST-"+sCGST+"%";

					// A cess value that doesn't parse, including one left as "", throws. The catch
					// below then returns the row without its label.
					if(Double.parseDouble(sAddlCess) > 0)
						sLblText = sText+"+CC-"+sAddlCess+"%";
					else
						sLblText = sText;
				}
				catch(Exception e)
				{
					Log.i("Error in CreateStockRow", e.toString());
					return tr;
				}
			}
			final TextView tT1=lbl1;

			//replace possible line breaks
			String sT = appState.replaceString(sLblText, "\n", "", true);
			sT = appState.replaceString(sT, "\r", "", true);
			try
			{
				lbl1.setText(sT);
				// The tag is "<item code>#$#<row index>". The long press reads the code from part
				// 0, and the MRP handler reads the row index from part 1 to find the matching
				// stock label.
				lbl1.setTag(appState.arrPurchaseItemCodes[j]+"#$#"+j);
			}
			catch(Exception e)
			{
				lbl1.setText("MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%");
			}
	
			lbl1.setOnClickListener(new View.OnClickListener()
			{			
				@Override
				public void onClick(View v)
				{
				}
			});
			lbl1.setOnLongClickListener(new View.OnLongClickListener()
			{		
				@Override
				public boolean onLongClick(View v)
				{
					String sT2 = tT1.getTag().toString();
					String sItemCodeID_VLbl = "";
					// The "> 0" test needs a non-empty code before the separator; otherwise the
					// code looked up is "".
					if(sT2.indexOf("#$#") > 0 )
					{
						String[] arrTag = appState.split(sT2, "#$#");
						sItemCodeID_VLbl = arrTag[0];
					}
					String [] arrMRPs = GetDifferentMRPsForTheItem(sItemCodeID_VLbl);

					// The dialog opens only when other MRPs exist. The long press is always
					// consumed.
					if(arrMRPs.length > 0 )
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(OrderForm.this);
				        builder.setTitle("Pick MRP");
				        builder.setItems(arrMRPs, new DialogInterface.OnClickListener()
				        {
				            @Override
				            public void onClick(DialogInterface dialog, int item)
				            {
				            	com.example.maprofire.MaproGlobal appState= (com.example.maprofire.MaproGlobal)getApplicationContext();
				            	
				            	Toast.makeText(getApplicationContext(),arrMRPsArray[item], Toast.LENGTH_SHORT).show();

				            	String sICstr = "";
				            	String sT2 = tT1.getTag().toString();
				            	if(sT2.indexOf("#$#") > 0 )
				            	{
				            		String[] arrTag = appState.split(sT2, "#$#");
				            		sICstr = arrTag[0];
				            	}
				            	boolean isFound = false;
				            	// vctItemsWithChangedMRPs holds one entry per retailer and item,
				            	// as "retailer:itemcode:...". An existing entry is replaced in
				            	// place, and a new pair is appended.
				            	int nL = appState.vctItemsWithChangedMRPs.size();
				            	if(nL > 0)
				            	{
				            		for(int iCntItems=0; iCntItems<nL; iCntItems++)
				            		{
				            			String sString = appState.vctItemsWithChangedMRPs.elementAt(iCntItems);
				    					if(sString.indexOf(":") > 0 )
				    					{
				    						String[] arrTemp = appState.split(sString, ":");

				    						if(arrTemp[0].trim().equalsIgnoreCase(appState.sSelectedRetailerCode) && arrTemp[1].trim().equalsIgnoreCase(sICstr))
				    						{
				    							// arrMRPOtherDetails entries must begin with the
				    							// item code followed by ":". Later matching compares
				    							// part 1 of the stored entry with the item code, and
				    							// the rate lookup below uses part 0.
				    							String sTempStr = appState.sSelectedRetailerCode+":"+arrMRPOtherDetails[item];
				    							appState.vctItemsWithChangedMRPs.setElementAt(sTempStr, iCntItems);
				    							isFound = true;
				    							break;
				    						}
				    					}
				            		}
				            	}
				            	if(!isFound)
				            	{
				            		appState.vctItemsWithChangedMRPs.addElement(appState.sSelectedRetailerCode+":"+arrMRPOtherDetails[item]);
				            	}
				            	//Display with changed MRP details
				            	try
				            	{
				            		String[] arrTmp=null;
				            		String sVatTmp="";
				            		String sLblText="";
				            		
				            		String[] arrTmpStr = appState.split(arrMRPOtherDetails[item], ":");
				            		
				            		if(appState.sTypeOfItemsShOForm.equals("PURCHASE"))
				        			{
				        				arrTmp = appState.split(appState.setPurchaseRateAndVat(arrTmpStr[0], appState.sSelectedSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID), "#");
				        				sVatTmp = String.valueOf(arrTmp[0]);
				        			}
				        			else
				        			{
				        				arrTmp = appState.split(appState.setPurchaseRateAndVat(arrTmpStr[0], appState.sSelectedSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID), "#");
				        				sVatTmp = String.valueOf(arrTmp[0]);
				        			}
				            		
									// Unlike the row builder, empty fields aren't checked first. A
									// parse failure is swallowed by the outer catch, so the label
									// keeps its old text while the vector above is already
									// updated.
									double dIGST = Double.parseDouble(arrTmp[4]);
									double dSGST = Double.parseDouble(arrTmp[5]);
									double dCGST = Double.parseDouble(arrTmp[6]);
									double dAddlCess = Double.parseDouble(arrTmp[7]);
									
									if(dIGST == 0 && dSGST == 0 && dCGST ==0 && dAddlCess ==0)
									{
										if(appState.sSelectedGSTtype.equalsIgnoreCase("I"))
											sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" IGST-0%";
										else if(appState.sSelectedGSTtype.equalsIgnoreCase("SC"))
											sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%";
										else
											sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-0% CGST-0%";
									}
									else
									{
										float fVat=0, fSGSTpc=0, fCGSTpc=0;
										if(dIGST > 0)
										{
											if( (arrTmp[4] == null || arrTmp[4].isEmpty() || arrTmp[4].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null")) )
											{
												sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" IGST-"+arrTmp[4]+"%";
											}
											else
											{
												// rate with IGST added, rounded to two decimals
												float fIGST=0;
												try{fVat = Float.parseFloat(String.valueOf(arrTmp[0]));}catch(Exception e) {}
												try{fIGST = Float.parseFloat(String.valueOf(arrTmp[4]));}catch(Exception e) {}

												double dTotRate = fIGST/100.0F*fVat + fVat;
												long lTotRate = Math.round(dTotRate*100.0);
												sLblText = "MRP-"+arrTmp[3]+" Rate-"+lTotRate/100.0+"("+arrTmp[0]+"+I-"+arrTmp[4]+"%)";
											}
										}
										else if( dSGST > 0 || dCGST>0)
										{
											if( (arrTmp[5] == null || arrTmp[5].isEmpty() || arrTmp[5].equals("null") || arrTmp[6] == null || arrTmp[6].isEmpty() || arrTmp[6].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null")) )
											{
												sLblText = "MRP-"+arrTmp[3]+" Rate-"+arrTmp[0]+" SGST-"+arrTmp[5]+"% CGST-"+arrTmp[6]+"%";
											}
											else
											{
												// rate with SGST and CGST added, rounded to two decimals
												float fSGST=0, fCGST=0;
												try
												{
													fVat = Float.parseFloat(String.valueOf(arrTmp[0]));
												}
												catch(Exception e) {}

												try{fSGST = Float.parseFloat(String.valueOf(arrTmp[5]));}catch(Exception e) {}
												try{fCGST = Float.parseFloat(String.valueOf(arrTmp[6]));}catch(Exception e) {}

												fSGSTpc = fSGST/100.0F;
												fCGSTpc = fCGST/100.0F;

												double dTotRate = fVat*fSGSTpc + fVat + fVat*fCGSTpc;
												long lTotRate = Math.round(dTotRate*100.0);
												sLblText = "MRP-"+arrTmp[3]+" Rate-"+lTotRate/100.0+"("+arrTmp[0]+"+S-"+arrTmp[5]+"%+C-"+arrTmp[6]+"%)";
											}
										}
										else
											sLblText = "";

										if(dAddlCess > 0)
										{
											if( !((arrTmp[7] == null || arrTmp[7].isEmpty() || arrTmp[7].equals("null")) && (sVatTmp == null || sVatTmp.isEmpty() || sVatTmp.equals("null"))) )
											{
												float fCess=0;
												try{fVat = Float.parseFloat(String.valueOf(arrTmp[0]));}catch(Exception e) {}
												try
												{
													fCess = Float.parseFloat(String.valueOf(arrTmp[7]));
												}
												catch(Exception e)
												{
													fCess = 0;
												}
												if(fCess > 0)
													appState.bDisplayCompCessColumn = true;

												// the total rate including cess is worked out but not shown
												double dTotRate = fSGSTpc*fVat + fVat + fCGSTpc*fVat + fVat*(fCess/100.0F);
												Math.round(dTotRate*100.0);
												sLblText = sLblText+"+cc-"+arrTmp[7]+"%";
											}
										}
									}

									tT1.setText(sLblText);
				            		
									sT2 = tT1.getTag().toString();
					            	// If the tag has no index, or the index doesn't parse, row 0
					            	// is the one updated.
					            	int nItem = 0;
					            	if(sT2.indexOf("#$#") > 0 )
					            	{
					            		String[] arrTag = appState.split(sT2, "#$#");
					            		sT2 = arrTag[1];
					            		try
					            		{
					            			int nT = Integer.parseInt(sT2);
					            			nItem = nT;
					            		}
					            		catch(Exception e) {}
					            	}

					            	try
					            	{
					            		int nItemTmp = 0;
					            		for(TextView lbl: PhysicalStockList)
					            		{
					            			if(nItemTmp == nItem )
					            			{
					            				// The item name must end in "(MRP)"; the bracket is
					            				// replaced with the picked MRP to look up stock.
					            				// Example: "Soap(25)" with MRP 30 becomes
					            				// "Soap(30)". A name without "(" throws, and the
					            				// error is logged.
					            				String sItemNameWithMRP = appState.arrPurchaseItems[nItemTmp].substring(0, appState.arrPurchaseItems[nItemTmp].lastIndexOf("("))+ "("+arrTmp[3].trim()+")";
					            				
					            				String sPhysicalStock = GetDistributorStockForItem(sItemNameWithMRP);
					            				// Blank stock is shown as 0. Stock above 0 colours
					            				// the item label black, and anything else colours it
					            				// red.
					            				if(sPhysicalStock.trim().equals(""))
					            					sPhysicalStock ="0";
					            				lbl.setText("Available   "+sPhysicalStock);
					            				//Set color whether it is available or not
					            				if(Double.parseDouble(sPhysicalStock) > 0)
					            				{
					            					LblsList.get(nItemTmp).setTextColor(Color.BLACK);
					            				}
												else
												{
													LblsList.get(nItemTmp).setTextColor(Color.RED);
												}
					            			}
					            			nItemTmp =nItemTmp + 1;
					            		}
									}
									catch(Exception e)
									{
										try
										{
											Log.i("Error...", e.toString());
										}
										catch(Exception e1) {}
									}
				            	}
								catch(Exception e)
								{
								}
				            }
				        });
				        AlertDialog alert = builder.create();
				        
				        alert.show();
					}
					return true;
				}
			});
			tr.addView(lbl1);
		}
		catch(Exception e)
		{
			Log.i("Error in CreateStockRow", e.toString());
		}
		return tr;
	}

}
