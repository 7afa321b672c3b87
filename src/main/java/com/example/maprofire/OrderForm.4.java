package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Order entry screen. Each row is a label in LblsList paired by position with a quantity field in
 * oqtyTextList.
 */
public class OrderForm extends Activity {

	/**
	 * Entry n in both lists belongs to entry n of the purchase or free item arrays, so all of them
	 * must be kept in the same order.
	 */
	public List<TextView> LblsList = new ArrayList<TextView>();
	public List<EditText> oqtyTextList = new ArrayList<EditText>();

	/**
	 * Reads the entered quantities for the selected scheme and rebuilds the order record. It works
	 * out the free quantity or discount from the scheme slab, then opens the next screen based on
	 * sCalledFrom.
	 */
	public void AddItemsToVector()
	{
		MaproGlobal AppState = (MaproGlobal)getApplicationContext();
		// Rebuilt on every call, so the rates list only holds free items from this pass.
		AppState.vctRates = new Vector<String>();
		
		int intOrderQty = 0,i = 0;
		String sOrderItems = "";
		double dblPurcAmount = 0;
		String sBasePCode = "";
		String sBasePName = "";
		double dblItemFreeAmount = 0;
		double dblRatioForScheme = 0;
		
		AppState.dblSchemeWiseTotalPurcQty = 0;
		AppState.dblSchemeWiseTotalWeight = 0;
		AppState.dblSchemeWiseTotalValue = 0;
		AppState.gstartDiscPerc = 0;
		AppState.gendDiscPerc = 0;
		AppState.gFreeQtyForWeightBasedFreeQtyScheme = "0";
		
		//Add Purchase ITems to global vector
		if (AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE")
		{
			AddToStockVector();
			SortfMaproItems();
		}
        String sSelectedRetPricePoint = "";
		TextView lblTempText;
		
		int iSize = oqtyTextList.size();
		String sItemName = "";
		for (EditText oqty : oqtyTextList)
		{
			// The counter is 1-based, so every array lookup below uses i-1.
			i = i + 1;				
			// Rows left blank or holding zero are skipped entirely.
			if (!(oqty.getText().toString().equals("") || Double.parseDouble(oqty.getText().toString()) == 0.0))
			{
				intOrderQty = Integer.parseInt(oqty.getText().toString());
				
				if (AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE")
				{
					try
					{
						String strSchemeType = AppState.GetSchemeType(AppState.sSelectedSchemeCode);
						// When the scheme type is empty, the dialog sends the user back to the
						// scheme screen, but the loop still runs over the remaining rows.
						if (strSchemeType.trim().equals("")) 
						{
							AlertDialog ad1 = new AlertDialog.Builder(this).create();
							ad1.setMessage("Invalid Scheme");
							ad1.setButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,int which)
									{
										startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
										finish();
									}
								});			
						ad1.setCancelable(false);
						ad1.show();
						}
						else
						{
							boolean bFreeQtyScheme = strSchemeType.equalsIgnoreCase(AppState.SCHEME_FREE_QTY) || strSchemeType.equalsIgnoreCase(AppState.SCHEME_FREE_QTY_FIXED);
							// Value-discount schemes add to the value total. All other schemes add
							// to the quantity and weight totals.
							if (!bFreeQtyScheme && strSchemeType.equalsIgnoreCase(AppState.SCHEME_DISC_PERC_ON_VALUE))
							{
								//capture Total Purchase Value for the set of items of this scheme
								try
								{
									sSelectedRetPricePoint = AppState.setPurchaseRateAndVat(AppState.arrPurchaseItemCodes[i-1],AppState.sSelectedSchemeCode,AppState.sSelectedRetPricePoint,AppState.sSelectedRetPricePointID); 
									// The returned string is split on "#" and field 0 is the rate.
									// For example, 3 units at 12.5 add 37.5 to the value total.
									String[] strRatesplit = AppState.split(sSelectedRetPricePoint, "#");
									sSelectedRetPricePoint = strRatesplit[0];
									AppState.dblSchemeWiseTotalValue = AppState.dblSchemeWiseTotalValue + (intOrderQty *  (Double.parseDouble(sSelectedRetPricePoint)));
								}
								catch (Exception e)
								{
								}
							}
							else
							{
								if (bFreeQtyScheme)
								{
									// Items carrying their own discount are not counted in the scheme quantity
									String sItemDiscPerc = "";
									try
									{
										sItemDiscPerc = AppState.GetItemDiscountPerc(AppState.sSelectedSchemeCode,AppState.arrPurchaseItemCodes[i-1]);
									}
									catch (Exception e)
									{
									}
									// Only free-quantity schemes leave out items that carry their
									// own discount. Every other scheme counts all items.
									if (sItemDiscPerc.equals("") || Double.parseDouble(sItemDiscPerc) == 0)
									{
										AppState.dblSchemeWiseTotalPurcQty = AppState.dblSchemeWiseTotalPurcQty + intOrderQty;
									}
								}
								else
								{
									AppState.dblSchemeWiseTotalPurcQty = AppState.dblSchemeWiseTotalPurcQty + intOrderQty;
								}
								AppState.dblBackupTotalOrderQty = AppState.dblBackupTotalOrderQty + intOrderQty;
								try
								{
									// Weight is quantity times the item ratio. For example, 4
									// units with ratio 0.5 add 2.0.
									AppState.dblSchemeWiseTotalWeight = AppState.dblSchemeWiseTotalWeight + intOrderQty * Double.parseDouble(AppState.arrPurchaseItemRatios[i-1]);
								}
								catch (Exception e)
								{
								}
								try
								{
									dblPurcAmount = intOrderQty *  Double.parseDouble(AppState.arrPurchaseItemRatios[i-1]);
								}
								catch (Exception e)
								{
								}
								try
								{
									dblRatioForScheme = Double.parseDouble(AppState.arrPurchaseItemRatios[i-1]);
								}
								catch (Exception e)
								{
								}
								// Each lookup has its own try. If one fails, its variable keeps
								// the value from the previous counted row.
								try
								{
									sBasePCode = AppState.arrPurchaseItemBasePCodes[i-1];
								}
								catch (Exception e)
								{
								}
								try
								{
									sBasePName = AppState.arrPurchaseItemBasePNames[i-1];
								}
								catch (Exception e)
								{
								}
							}
						}
						
					}
					catch (Exception e) {
						AppState.MyDEBUG("AddItemsToVector......Error!!!!!!");
					}
				}
				else
				{
					// Free-item rows carry no base product, ratio or amount.
					sBasePCode = "";
					sBasePName = "";
					dblRatioForScheme = 0;
					dblPurcAmount = 0;
				}
				
				// Rewritten for every counted row, so it ends up holding the running total.
				AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_TOT_ORD_QTY, String.valueOf(AppState.dblBackupTotalOrderQty));
				String sOrderQty = Integer.toString(intOrderQty);
				lblTempText = LblsList.get(i-1);
				sItemName = lblTempText.getText().toString();	
				
				if (intOrderQty != 0)
				{
					if (AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE")
					{
						sOrderItems += AppState.UpdatePerItemRateVatAndAmount(AppState.arrPurchaseItemCodes[i-1],AppState.arrPurchaseItems[i-1],sOrderQty,AppState.GetItemDiscountPerc(AppState.sSelectedSchemeCode,AppState.arrPurchaseItemCodes[i-1]),
								AppState.sSelectedSchemeCode, AppState.sSelectedRetPricePoint, AppState.sSelectedRetPricePointID, String.valueOf(dblRatioForScheme), String.valueOf(dblPurcAmount), sBasePCode, sBasePName);
						// The per-item amounts are read after UpdatePerItemRateVatAndAmount and
						// summed into the scheme-wide totals.
						AppState.dGlobalPurcAmountForScheme = AppState.dGlobalPurcAmountForScheme + AppState.dPurcAmountForScheme;
						AppState.dGlobalItemDiscGivenForScheme = AppState.dGlobalItemDiscGivenForScheme + AppState.dItemDiscGivenForScheme;
						AppState.dGlobalSchemeSpDiscAppAmount = AppState.dGlobalSchemeSpDiscAppAmount + AppState.dItemLevelSpDiscAppAmount;
					}
					else
					{
						// Free items: collect rate details and the total free amount
						try
						{
							if (AppState.arrFreeItems.length > 0)
							{
								String[] strRatesplit = AppState.split(AppState.setPurchaseRateAndVat(AppState.arrFreeItemCodes[i-1],AppState.sSelectedSchemeCode,AppState.sSelectedRetPricePoint,AppState.sSelectedRetPricePointID), "#");
								AppState.vctRates.addElement(strRatesplit[0]);
								// The record format is code:name:qty:rate:field5:field6^. The
								// split needs at least seven fields; otherwise the catch below
								// skips the row.
								sOrderItems += AppState.arrFreeItemCodes[i-1] + ":" + AppState.arrFreeItems[i-1] + ":" + sOrderQty + ":" + strRatesplit[0] + ":" + strRatesplit[5] + ":" + strRatesplit[6] + "^";
								double dblFreeAmount;
								try
								{
									// For example, 2 units at rate 10.25 give a free amount of
									// 20.5.
									dblFreeAmount = AppState.round(Double.parseDouble(strRatesplit[0]) * Double.parseDouble(sOrderQty));
								}
								catch (Exception ex)
								{
									Log.i("dblItemFreeAmount", ex.toString());
									dblFreeAmount = 0;
								}
								dblItemFreeAmount = dblItemFreeAmount + dblFreeAmount;
							}
						}
						catch (Exception e)
						{
							Log.i("Err", e.toString());
						}
					}
				}
				else
				{
					//If item is in cart, then only add with 0 quantity
					if ((AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE") && CheckIfItemExistsInStockVector(AppState.arrPurchaseItemCodes[i-1]))
					{
						sOrderItems += AppState.UpdatePerItemRateVatAndAmount(AppState.arrPurchaseItemCodes[i-1],sItemName,sOrderQty,AppState.GetItemDiscountPerc(AppState.sSelectedSchemeCode,AppState.arrPurchaseItemCodes[i-1]),
								AppState.sSelectedSchemeCode, AppState.sSelectedRetPricePoint, AppState.sSelectedRetPricePointID, String.valueOf(dblRatioForScheme), String.valueOf(dblPurcAmount), sBasePCode, sBasePName);
						AppState.dGlobalPurcAmountForScheme = AppState.dGlobalPurcAmountForScheme + AppState.dPurcAmountForScheme;
						AppState.dGlobalItemDiscGivenForScheme = AppState.dGlobalItemDiscGivenForScheme + AppState.dItemDiscGivenForScheme;
						AppState.dGlobalSchemeSpDiscAppAmount = AppState.dGlobalSchemeSpDiscAppAmount + AppState.dItemLevelSpDiscAppAmount;
					}
				}
			}
		}
		String sRetAndSchCode = "";
		sRetAndSchCode = AppState.sSelectedRetailerCode + "#" + AppState.sSelectedSchemeCode;
			if (AppState.sTypeOfItemsShOForm.equals("PURCHASE") || AppState.sTypeOfItemsShOForm == "PURCHASE")
			{
				String sSchemeType= AppState.GetSchemeType(AppState.sSelectedSchemeCode);
				if (sSchemeType.trim().equals("")) 
				{
					// An empty scheme type returns here, which skips the totals update and the
					// navigation below.
					return;
				}
				
				String sDiscountRatio;
				// Set when the scheme slab could not be read or validated
				boolean bSlabNotSet = false;
				try
				{
					// The slab is chosen by weight, by value or by quantity, in that order of
					// precedence, with 9999999.99 as the upper bound.
					if (AppState.bAmountOnRateBasedOnWeight)
					{
						sDiscountRatio = AppState.GetDiscountRatioFromSchemeSlab(sSchemeType,AppState.sSelectedSchemeCode, AppState.dblSchemeWiseTotalWeight, 9999999.99);
					}
					else if (AppState.bPercOnRateBasedOnValue)
					{
						sDiscountRatio = AppState.GetDiscountRatioFromSchemeSlab(sSchemeType,AppState.sSelectedSchemeCode, AppState.dblSchemeWiseTotalValue, 9999999.99);
					}
					else
					{
						sDiscountRatio = AppState.GetDiscountRatioFromSchemeSlab(sSchemeType,AppState.sSelectedSchemeCode, AppState.dblSchemeWiseTotalPurcQty, 9999999.99);
					}
				}
				catch (Exception ex)
				{
					// A failed lookup leaves a ratio of "0". The flag only leads to a dialog if
					// the block below throws.
					sDiscountRatio = "0";
					bSlabNotSet = true;
				}
				if (!bSlabNotSet)
				{
					try
					{
						AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_RATIO, sDiscountRatio);
					}
					catch (Exception ex)
					{
						bSlabNotSet = true;
					}
				}
				
				try
				{
					if  (sSchemeType.indexOf("Quantity") > 0)
					{
						double dFreeQty = 0;
						double sSchemeDiscPer = 0;
						if (AppState.bAmountOnRateBasedOnWeight)
						{
							if (sSchemeType.indexOf("Fixed") > 0)
							{
								AppState.AllowedFreeQty = (int) Math.floor(Double.parseDouble(AppState.gFreeQtyForWeightBasedFreeQtyScheme));
							}
							else
							{
								try
								{
									// The free quantity is scaled by weight. For example, 2 free
									// per 10 kg at 35 kg gives floor(2*35/10) = 7.
									AppState.AllowedFreeQty = (int) Math.floor((Double.parseDouble(AppState.gFreeQtyForWeightBasedFreeQtyScheme)* AppState.dblSchemeWiseTotalWeight)/ Double.parseDouble(AppState.gSlabAboveQtyPerScheme));
								}
								catch (Exception exp)
								{
									AppState.AllowedFreeQty = 0;
								}
							}
						}
						else
						{					
							try{
								// For example, 25 units with ratio 1 and a slab step of 10 give
								// 2.5. If parsing fails the value stays 0, and the scheme falls
								// through to the discount branch.
								dFreeQty = (AppState.round(AppState.dblSchemeWiseTotalPurcQty) * AppState.round(Double.parseDouble(sDiscountRatio)))/AppState.round(Double.parseDouble(AppState.gSlabAboveQtyPerScheme));
							}
							catch (Exception ex)
							{
								
							}
							try{
								// For example, ratio 1 with a slab step of 10 gives a 10 percent
								// discount.
								sSchemeDiscPer = (AppState.round(Double.parseDouble(sDiscountRatio))*100)/ AppState.round(Double.parseDouble(AppState.gSlabAboveQtyPerScheme));
							}
							catch (Exception ex)
							{
								
							}
							AppState.AllowedFreeQty = AppState.GetIntegerFromDouble(dFreeQty);
						}
						
						// With less than one free unit allowed, the scheme becomes a percentage
						// discount and its order record is removed.
						if (AppState.AllowedFreeQty < 1)
						{
							AppState.bShowDiscountPerc = true;
							AppState.bShowFreeItems = false;
							
							AppState.DeleteSchemeRecordFromOrderVector(AppState.sSelectedSchemeCode);
							String sRetailerSchemeCode = "";
							sRetailerSchemeCode = AppState.sSelectedRetailerCode + ":" + AppState.sSelectedSchemeCode;
							
							AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_FREE_AMT, "0");
							AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_DISC_PERC, String.valueOf(AppState.round(sSchemeDiscPer)));
						}
						else
						{
							AppState.bShowDiscountPerc = false;
							AppState.bShowFreeItems = true;
							AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_DISC_PERC, "0");
						}
					}
					if (sSchemeType.indexOf("Amount") >= 0)
						AppState.bDiscountAmount = true;
					else
						AppState.bDiscountAmount = false;
						
					AppState.UpdateOrderVectorForPurchaseAndFreeItems(AppState.sTypeOfItemsShOForm, sRetAndSchCode, sOrderItems);
					UpdateTotalApplAmountInSpDiscArray(AppState.sSelectedSchemeCode, AppState.dGlobalSchemeSpDiscAppAmount, AppState.dGlobalPurcAmountForScheme, AppState.dGlobalItemDiscGivenForScheme);
					// Cleared after they are pushed so the next scheme starts its sums from zero.
					AppState.dGlobalSchemeSpDiscAppAmount = 0;
					AppState.dGlobalPurcAmountForScheme = 0;
					AppState.dGlobalItemDiscGivenForScheme = 0;
					if (AppState.bCallFreeItemsSavingByDefault)
					{
						if (AppState.AllowedFreeQty >= 1) 
						{
								FillVectorPurcItemRatio(AppState.sSelectedSchemeCode);
								if (!AppState.bPromoterLogin)
								{
									AppState.FreeItemsForm();
									AppState.gbDisplayOrderForm = false;
									// Later calls will take the free-item branch, because the mode
									// is now FREE.
									AppState.sTypeOfItemsShOForm = "FREE";
									AssignValuesToFormFromRatioVector();	
								}
						}
						else {
							AppState.bShowDiscountPerc = true;
							AppState.bShowFreeItems = false;
							
						}
					}
				}
				catch (Exception ex)
				{
					if (bSlabNotSet)
					{
						AlertDialog ad1 = new AlertDialog.Builder(this).create();
						ad1.setMessage("Scheme slab not set");
						ad1.setButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,int which)
							{
								startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
								finish();
							}
						});			
						ad1.setCancelable(false);
						ad1.show();
					}
				}
			}
			else
			{
				// Free-item pass: the rate calculations use the rates gathered during the loop.
				GetLowestApplicableRate(AppState.vctRates);
				GetAverageDiscountAmount(AppState.vctRates);
				AppState.UpdateOrderVectorForPurchaseAndFreeItems(AppState.sTypeOfItemsShOForm, sRetAndSchCode, sOrderItems);
				AppState.AddToSchemeValidation(AppState.sSelectedSchemeCode, AppState.VALIDATE_SCHEME_FREE_AMT, String.valueOf(dblItemFreeAmount));
			}
		
		AppState.bUpdateBasicWithoutItemLevelDiscount = true;
		AppState.CalculateRateandAmountforScheme(AppState.sSelectedSchemeCode, 0, true, AppState.sSelectedSchemeCode, AppState.sSelectedRetPricePoint, AppState.sSelectedRetPricePointID);
		
		AppState.CalculateAndUpdateTotalAmount("");
		
		String sSchemeType = AppState.GetSchemeType(AppState.sSelectedSchemeCode);
		
		// Weight-based free-quantity schemes always show free items here, whatever AllowedFreeQty
		// was.
		if ((sSchemeType.equalsIgnoreCase(AppState.SCHEME_FREE_QTY)) && AppState.bAmountOnRateBasedOnWeight) 
		{
			AppState.UpdateOrderVectorForFreeQtyBasedOnWeightScheme(AppState.sTypeOfItemsShOForm, sRetAndSchCode, sOrderItems, AppState.DiscountRatio);
			AppState.bShowDiscountPerc = false;
			AppState.bShowFreeItems = true;
		}
		
		if ((sSchemeType.equalsIgnoreCase(AppState.SCHEME_FREE_QTY_FIXED)) && AppState.bAmountOnRateBasedOnWeight) 
		{
			AppState.UpdateOrderVectorForFreeQtyBasedOnWeightScheme(AppState.sTypeOfItemsShOForm, sRetAndSchCode, sOrderItems, AppState.DiscountRatio);
			AppState.bShowDiscountPerc = false;
			AppState.bShowFreeItems = true;
		}
		
		
		
		if ((AppState.sCalledFrom == "POrder") || AppState.sCalledFrom.equals("POrder"))
		{
		// Both flags can be true at once, in which case each block starts its own screen.
		if (AppState.bShowFreeItems)
			{
				if (!AppState.bPromoterLogin)
				{
					AppState.FreeItemsForm();
				
					startActivity(new Intent("com.example.mapro.OrderForm"));
					finish();
				}
				
			}
			if (AppState.bShowDiscountPerc)
			{
				if (!AppState.bPromoterLogin)
				{
					// A positive result leads to the discount path. Otherwise the user goes back
					// to the scheme screen.
					if (CheckPurchaseQtyAndDiscAmount() > 0)
					{
						AppState.gsDiscOrSpDisc = "Discount";
						ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount();
					}
					else
					{
						AppState.sCalledFrom = "";
						startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
						finish();
					}
				}
				else
				{
					AppState.sCalledFrom = "";
					startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
				}
			}
		}
		else if((AppState.sCalledFrom == "FOrder" || AppState.sCalledFrom.equals("FOrder")))
		{
			// Cleared so the next call does not repeat this routing.
			AppState.sCalledFrom = "";
			if (!AppState.bShowFreeItemsButtonPressed)
			{
				startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
				finish();
			}
		}
		
	}
	
}
