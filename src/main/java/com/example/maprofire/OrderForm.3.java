package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Form that shows either purchase or free items, chosen by appState.sTypeOfItemsShOForm. Entry i
 * of LblsList and oqtyTextList lines up with index i of the matching item-code array.
 */
public class OrderForm extends Activity {
	

	/**
	 * These two lists are read by position together with arrFreeItemCodes or arrPurchaseItemCodes,
	 * so all of them must have the same length and order or indexing throws.
	 */
	public List<TextView> LblsList=new ArrayList<TextView>();
	public List<EditText> oqtyTextList=new ArrayList<EditText>();
    
    /**
     * Each failed check shows a dialog and returns before any vector or flag is changed. Every
     * navigation calls finish(), so this form does not stay underneath the next screen.
     */
    public void AddItemsToOrderVector()
	{
    	//Fills Current Order vector with Purchase and Free items
    	
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	if (appState.sTypeOfItemsShOForm.equals("FREE"))//Free items are currently on the form, else the Purchase items
    	{//FREE item Checks
    		
    		//Below are checks which are also made on Purchase Form
    		if (ValidateItemEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Invalid Entry");
    			
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		
    		if (ValidateStockExpiryEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Enter Stock");
    			
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		//Stock entry is compulsory for a focussed retailer
    		if(appState.bFocussedRetailer==true)
			{
				if(CheckIfStockEntered()==false)
				{
					AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
					someError.setTitle("Focussed Outlet");
					someError.setMessage("Stock Entry Compulsary for every Ordered Item");
					
					someError.setButton("OK", new DialogInterface.OnClickListener() {
						 
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					someError.show();
					return;
				}
					
			}
    		
    		String sSchemeType="";
			sSchemeType =appState.GetSchemeType(appState.sSelectedSchemeCode);
    			
    		// Free on Total scheme
    		if (sSchemeType.equalsIgnoreCase(appState.SCHEME_FREE_QTY_ON_TOTAL))
			{
    			// The review screen opens only when the entered free total fits within
    			// AllowedFreeQty. Otherwise the user stays here with the error dialog.
    			if(ValidateEnteredFreeQtyAndFormFreeItemsString()==true)
    			{
    				// An empty name string means no free quantity was entered, so the review
    				// screen hides free items.
    				if(appState.gFreeItNmTotSchm.trim().equals(""))
    				{
    					appState.bShowFreeItemsOnTotalOnReviewForm=false;
    					appState.bUpdatedFreeQtyOnReviewForm=false;
    				}
    				else
    					appState.bShowFreeItemsOnTotalOnReviewForm=true;
    				startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
    				finish();
    			}
    		}else{
    			// For other scheme types the free items are stored and the user stays on this
    			// form.
    			appState.bCallFreeItemsSavingByDefault=false;
    			appState.sTypeOfItemsShOForm="FREE";
    			AddItemsToVector();
    		}
    		
    	}else if (ValidateItemEntry()==false)
    	{//Order items not valid: save the entries and go to the schemes screen
    		
    		if (ValidateStockEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Invalid Entry");
    			someError.setMessage("Please check rate and quantity for the entered items");
    		    
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		if (ValidateStockExpiryEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Enter Stock");
    			
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		//Stock entry is compulsory for a focussed retailer
    		if(appState.bFocussedRetailer==true)
			{
				if(CheckIfStockEntered()==false)
				{
					AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
					someError.setTitle("Focussed Outlet");
					someError.setMessage("Stock Entry Compulsary for every Ordered Item");
					
					someError.setButton("OK", new DialogInterface.OnClickListener() {
						 
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					someError.show();
					return;
				}
					
			}
    		
    		// Items are stored before leaving the form.
    		AddItemsToVector();
    		startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
    		finish();
    		
    	}else{////MAIN PURCHASE ITEM checks
    		
    		if (ValidateStockExpiryEntry()==false)
    		{
    			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
    			someError.setTitle("Enter Stock");
    			
    			someError.setButton("OK", new DialogInterface.OnClickListener() {
    				 
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			someError.show();
    			return;
    		}
    		
    		//Stock entry is compulsory for a focussed retailer
    		if(appState.bFocussedRetailer==true)
			{
				if(CheckIfStockEntered()==false)
				{
					AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
					someError.setTitle("Focussed Outlet");
					someError.setMessage("Stock Entry Compulsary for every Ordered Item");
					
					someError.setButton("OK", new DialogInterface.OnClickListener() {
						 
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					someError.show();
					return;
				}
					
			}
    		
    		boolean bFreeItemsDefinedAlreadyVar=bFreeItemsDefinedAlready();
    		if(bFreeItemsDefinedAlreadyVar==false)
    		{
    			appState.bCallFreeItemsSavingByDefault=true;
    		}else{
    			appState.bCallFreeItemsSavingByDefault=true;
    		}
    		
    		// The type flag is set before each AddItemsToVector call. It is switched to FREE
    		// before the second call further down.
    		appState.sTypeOfItemsShOForm="PURCHASE";
    		AddItemsToVector();
    		
    		String sSchemeType="";
			sSchemeType =appState.GetSchemeType(appState.sSelectedSchemeCode);
			
			// Only free-qty schemes reach the branch that saves free items and picks a discount
			// screen.
			if (!sSchemeType.equalsIgnoreCase(appState.SCHEME_FREE_QTY) && !sSchemeType.equalsIgnoreCase(appState.SCHEME_FREE_QTY_FIXED))
			{
	    		if (sSchemeType.equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_VALUE))//Discount on Total item basis
				{
	    			if (appState.gstartDiscPerc > 0)
					{
	    			}else{
	    				appState.sCalledFrom="";
	    				startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
	    				finish();
	    			}
				}else{
		    		appState.sCalledFrom="";
				}
			}else if (appState.bCallFreeItemsSavingByDefault==true)
			{
				//Saving free items entered on the form, then go to the discount screen as per validations
				appState.sTypeOfItemsShOForm="FREE";
				// Free items are stored only when at least one free unit is allowed.
				if(appState.AllowedFreeQty>=1)
				{
					AddItemsToVector();
				}
				
				if (appState.bPromoterLogin==false)
				{
					if (appState.bShowDiscountPerc==true)
					{//Go to DISCOUNT SCREEN
						if (CheckPurchaseQtyAndDiscAmount()>0)
						{
							appState.gsDiscOrSpDisc="Discount";
							ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount();
						}
						else
						{
							appState.sCalledFrom="";
							startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
							finish();
						}
						Log.i("Show Order Form", "CollectDiscountPercFromUser");
					}else{
						//Go to SPECIAL DISCOUNT SCREEN
						if (appState.bShowFreeItemsButtonPressed==true)
						{ }
						else{ 
							appState.sCalledFrom="";
							
							// This parse is not guarded, unlike the one in
							// ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount.
							if (Double.parseDouble(appState.gDiscOnFreeQty)>0)
							{
								appState.gbNormalDiscount=false;
								appState.gsDiscOrSpDisc="Special Discount";
								ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount();
							}
							else{
								appState.sCalledFrom="";
								startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
								finish();
							}
						}
					}
				}else{
					//Promoter logins
		    		appState.sCalledFrom="";
		    		startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
		    	}
			}
    	}
	}
	
    /**
     * Any exception in this method sends the user to DiscountEntry.
     */
    public void ApplyDiscountAutomaticallyIfStartDiscIsEqualToEndDiscount()
	{
    	//Validate if discount entered is within the limits
    	final MaproGlobal appState = ((MaproGlobal)getApplicationContext());

    	try {
	    	appState.ValidateDiscountPercFromSchmSlab(appState.sSelectedSchemeCode, 1001);
			
			//To collect the discount or special discount percentage from user.
			if (appState.gsDiscOrSpDisc.toLowerCase().equals("special discount"))
			{
				startActivity(new Intent("com.example.mapro.DiscountEntry"));
				finish();
			}else if (appState.round(appState.gstartDiscPerc) == appState.round(appState.gendDiscPerc) && appState.round(appState.gendDiscPerc) == 0) {
				
				// Weight based rate
				if(appState.bAmountOnRateBasedOnWeight==true)
				{
					appState.sCalledFrom="";
					startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
					finish();
				}else{
					//Default discount for all items
					appState.gbNormalDiscount = true;
					String sSchemeType="";
					final String sSchemeCode=appState.sSelectedSchemeCode;
					
					sSchemeType =appState.GetSchemeType(sSchemeCode);
					
					if (sSchemeType.equals(appState.SCHEME_DISC_PERC_ON_RATE))// This discount applies on every item of qualifying purchase qty automatically.i.e., Normal Discount
		        	{
		        		String sDiscPerc =String.valueOf(appState.round(appState.gendDiscPerc));
		        		String sConfmDiscPerc="";
		        		double dConfmDiscPerc;
		        		sConfmDiscPerc =sDiscPerc;
		        		dConfmDiscPerc=Double.parseDouble(sConfmDiscPerc);
		        		final String sTmpSchemeType =appState.GetSchemeType(sSchemeCode);
		        		// An out-of-limit percentage shows a dialog and stays on this form.
		        		Boolean bValidDiscPerc =appState.ValidateDiscountPercFromSchmSlab(sSchemeCode, dConfmDiscPerc);
		        		if(bValidDiscPerc==false)
		        		{
		        			String sValidation = "";
		        			if (appState.bDiscountAmount==true)
		        			{sValidation = "Discount Amount Exceeding Limit";}
		        			else{sValidation = "Discount Percentage Exceeding Limit";}
		        			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
		        			someError.setTitle(sValidation);
		        			
		        			someError.setButton("OK", new DialogInterface.OnClickListener() {
		        				 
		        				public void onClick(DialogInterface dialog, int which) {
		        				}
		        			});
		        			someError.show();
		        			return;
		        		}else{//VALID disc%
		        			
		        			if(appState.gbNormalDiscount==true)
		        			{
		        				appState.AddToSchemeValidation(sSchemeCode, appState.VALIDATE_SCHEME_RATIO, String.valueOf(appState.gendDiscPerc));
		        				appState.AddToSchemeValidation(sSchemeCode, appState.VALIDATE_SCHEME_DISC_PERC, String.valueOf(dConfmDiscPerc));
		        			}
		        			
		        			if(sTmpSchemeType.equals(appState.SCHEME_DISC_PERC_ON_TOTAL)){
		        				appState.gDiscPercOnTotalValue=sDiscPerc;
		        				appState.CalculateAndUpdateTotalAmount(sDiscPerc);
		        			}
		        		 	if(sTmpSchemeType.equals(appState.SCHEME_DISC_PERC_ON_VALUE)){
		        		 		appState.gDiscPercOnItemsValue=sDiscPerc;
					    	}else{
					    		if(appState.gbNormalDiscount==true)
								{
									appState.CalculateRateandAmountforScheme(sSchemeCode, dConfmDiscPerc, true, sSchemeCode, appState.sSelectedRetPricePoint, appState.sSelectedRetPricePointID);
									appState.CalculateAndUpdateTotalAmount("");
								}
		        		 		if(appState.gbNormalDiscount==false) // Called for a special discount
			        			{
			        				appState.gbNormalDiscount=true;
			        				AddOrUpdateArrayOfSpecialDiscOnFreeQty(sSchemeCode, String.valueOf(dConfmDiscPerc), appState.gDiscOnFreeQty); 
			        				
			        				AlertDialog discApl = new AlertDialog.Builder(OrderForm.this).create();
				        			discApl.setTitle("Discount Applied");
				        			// Navigation waits until the user taps OK.
				        			discApl.setButton("OK", new DialogInterface.OnClickListener() {
				        					 
				        					public void onClick(DialogInterface dialog, int which) {
				        						
				        						startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
				        						finish();
				        						
				        					}
				        				});
				        			discApl.show();
				        			return;
			        			}
		        		 		appState.gbNormalDiscount=false;
		        		 		// A missing or non-numeric gDiscOnFreeQty is treated as having no
		        		 		// special discount.
		        		 		try {
		        		 			if (Double.parseDouble(appState.gDiscOnFreeQty)>0)
		        		 			{
		        		 				appState.gsDiscOrSpDisc="Special Discount";
		        		 				startActivity(new Intent("com.example.mapro.DiscountEntry"));
		        		 				finish();
		        		 			}else{
		        		 				appState.sCalledFrom="";
		        		 				startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
		        		 				finish();
		        		 			}
		        		 		} catch (Exception e) {
		        		 			appState.sCalledFrom="";
		        		 			startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
		        		 			finish();
		        		 		}
					    	}
		        		}
		        	}else if (sSchemeType.equals(appState.SCHEME_DISC_AMOUNT_ON_RATE))
		        	{
		        		appState.sCalledFrom="";
		        		startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
						finish();
		        	}
				}
			}else {
				startActivity(new Intent("com.example.mapro.DiscountEntry"));
				finish();
			}
    	} catch (Exception e) {
    		Log.i("Apply Disc auto.",e.toString());
    		startActivity(new Intent("com.example.mapro.DiscountEntry"));
			finish();
		}
	}
    
    /**
     * Keeps one record per scheme as "code:disc:freeQty:f3:f4:f5". A new record leaves the last
     * three fields empty, e.g. "S1:5:2:::". An update replaces the first three fields and keeps f3
     * to f5.
     */
    public void AddOrUpdateArrayOfSpecialDiscOnFreeQty(String sSchemeCode, String sDiscToAdjust, String sFreeQtyToAdjust)
	{
    	boolean bAdjustingList = false;
    	String sFrst="",sAft="";
    	String[] arrFr = new String[1];
    	arrFr[0]="";
    	 
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	
    	// The list counts as empty either when it has no entries or when it has one blank entry,
    	// and each case is handled separately.
    	if (appState.arrSchemeFreeQtySpecDisc.length == 0) // array of scheme code, discount and free qty entries
		{
			appState.arrSchemeFreeQtySpecDisc = new String[]{sSchemeCode + ":" + sDiscToAdjust+":" +sFreeQtyToAdjust+":::"};
			bAdjustingList=true;
		}
		else{
			int a = appState.arrSchemeFreeQtySpecDisc.length;
			if (a==1 && appState.arrSchemeFreeQtySpecDisc[0].trim().equals(""))
	        {
	            appState.arrSchemeFreeQtySpecDisc[0] = sSchemeCode + ":" + sDiscToAdjust+":" +sFreeQtyToAdjust+":::";
	        }else{
	        	for(int i=0;i<a;i++)
				{
	        		// Entries with no colon, or with a colon at position 0, are never matched, but
	        		// they are kept when the list is rebuilt.
	        		if(appState.arrSchemeFreeQtySpecDisc[i].indexOf(":")>0)
	        		{
	        			String[] arrTemp = appState.split(appState.arrSchemeFreeQtySpecDisc[i],":");
		                String sSchmCode = arrTemp[0];
		                
		                if (sSchmCode.trim().equals(sSchemeCode))
		        		{
		        			// Modify the prev
		                	sFrst = sSchemeCode+":"+sDiscToAdjust + ":" +sFreeQtyToAdjust+":"+arrTemp[3]+":"+arrTemp[4]+":"+arrTemp[5]; 
		                	appState.arrSchemeFreeQtySpecDisc[i]=sFrst;
			            	bAdjustingList=true;
		                	// Only the first record with this scheme code is updated.
		                	break;
		        		}
	        		}
				}//End of br i
	        	if (bAdjustingList==false)
				{
					// Add to array
					int iLen = appState.arrSchemeFreeQtySpecDisc.length; 
					for (int i=0;i<iLen;i++)
					{
						// The list is joined with "^^" and then split again to add one entry, so
						// scheme codes and values must not contain "^^".
						sAft = sAft + appState.arrSchemeFreeQtySpecDisc[i]+"^^";
					}//End of for i
					sAft = sAft+sSchemeCode + ":" + sDiscToAdjust + ":" +sFreeQtyToAdjust+":::";					
					arrFr = appState.split(sAft,"^^");
					appState.arrSchemeFreeQtySpecDisc=arrFr;
					bAdjustingList=true;
					
				}//End of adding a record
	        }//end of else add new record to a !=0 array based on old and new scheme codes
		}//End of adjusting a new array or an exiting array

	}
    //ValidateEnteredFreeQty
    public boolean ValidateEnteredFreeQtyAndFormFreeItemsString() {
    	
    	int iterator = 0,iQty = 0, iTotalQty = 0;
    	
    	boolean bReturnValue = false;
    	String sSgiDesc ="";
    	String sCurrentCtUserEntered ="";
    	String sFreeItemSplit="";
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	
    	// Both strings are reset on every call so that repeated validation does not append to
    	// earlier results.
    	appState.gFreeItCdTotSchm=appState.sSelectedSchemeCode+"#";
    	appState.gFreeItNmTotSchm = "";
      
    	iterator = 0;
	    for (EditText oqty: oqtyTextList) {
	    	iQty = 0;
		    try {
	            // An empty or non-numeric box counts as 0 and is left out of both strings.
	            iQty = Integer.parseInt(oqty.getText().toString());
		    }catch (Exception e) {
	            iQty = 0;
		    }
		    iTotalQty = iTotalQty + iQty;
		    
		    sCurrentCtUserEntered = Integer.toString(iQty);
		    sSgiDesc = LblsList.get(iterator).getText().toString();
		        	        
		    if(iQty!=0)
		    {
		    	appState.gFreeItNmTotSchm=appState.gFreeItNmTotSchm+sSgiDesc+":"+sCurrentCtUserEntered+"\n";
		    	sFreeItemSplit = appState.arrFreeItemCodes[iterator];
		    	appState.gFreeItCdTotSchm=appState.gFreeItCdTotSchm+sFreeItemSplit+":"+sCurrentCtUserEntered+"^";
		    }
		        	
		    iterator++;
	    }
	    	
	    Log.i("ValidateEnteredFreeQty", appState.gFreeItCdTotSchm);
	    Log.i("ValidateEnteredFreeQty", appState.gFreeItNmTotSchm);
	    if (appState.AllowedFreeQty >= iTotalQty)
		{
			if (appState.gFreeItNmTotSchm !="")
			{	UpdateFreeQtyOnTotalInOrderVector();}
			bReturnValue = true;
		}else
		{
			// When the total is over the allowance, both strings are cleared so that nothing
			// partial is carried forward.
			appState.gFreeItNmTotSchm="";
			appState.gFreeItCdTotSchm="";
			AlertDialog someError = new AlertDialog.Builder(OrderForm.this).create();
			someError.setTitle("Qty Exceeds Allowed Free Qty");
			someError.setButton("OK", new DialogInterface.OnClickListener() {
				 
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			someError.show();
			bReturnValue = false;
		}
    	
    	return bReturnValue;
        
    }
    
    /**
     * Copies part 0 (the scheme code) and part 1 (the code:qty list) of gFreeItCdTotSchm into
     * fields 20 and 21 of every order record. If there is no part after '#', both fields become
     * empty.
     */
    public void UpdateFreeQtyOnTotalInOrderVector()
	{
    	String sFreeItemCode="",sFreeItemQty="";
    	String[] arrItemSplit =new String[1];;
    	String[] arrOrderHksSplit =new String[1];;
    	arrItemSplit[0]="";
    	arrOrderHksSplit[0]="";
    	
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	if(appState.gFreeItCdTotSchm.trim().equals("")==false)
    	{
	    	try {
				arrItemSplit = appState.split(appState.gFreeItCdTotSchm, "#");//Scheme code and the free items string
				sFreeItemCode = arrItemSplit[0];
				sFreeItemQty = arrItemSplit[1];
			} catch (Exception e) {
				sFreeItemCode = "";
				sFreeItemQty = "";
			}
	    	
    		for (int iC = 0; iC< appState.vctOrderVector.size(); iC++)
        	{
    			String sOrderHks = appState.vctOrderVector.elementAt(iC);
    			// Records without '#' are left as they are. Records that have '#' need at least 22
    			// fields.
    			if (sOrderHks.indexOf("#")>=0)
            	{
        			//CSV to str[]
                	arrOrderHksSplit = appState.split(sOrderHks,"#");
                	arrOrderHksSplit[20] = sFreeItemCode;//free item code field
                	arrOrderHksSplit[21] = sFreeItemQty;//free item qty field
                	//str[] to CSV
                    sOrderHks = appState.ConvertToString(arrOrderHksSplit,"#");
                    appState.vctOrderVector.setElementAt(sOrderHks,iC);
            	}
        	}
    	}
	}
    
    /**
     * Fills the free-item boxes from vctPurcItemRatio, where field 0 is the item code and field 7
     * is the free qty. If field 7 is not numeric, that ratio is dropped silently.
     */
    public void AssignValuesToFormFromRatioVector() {
    	int iTotQty = 0;
    	boolean bRatioFound = false;
    	
    	String sArrayOfRatios = "";
    	String sItemPart = "";
    	String[] arrOfRatios = new String[1]; arrOfRatios[0]="";
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	int iNumOfFreeItms = appState.arrFreeItems.length;
    	int ia= appState.vctPurcItemRatio.size();
    	
    	for (EditText oqty: oqtyTextList) { 
    		// All boxes are cleared first so that only the quantities from ratios and the leftover
    		// allowance show.
    		oqty.setText("");
        }
    	for (int iterator = 0; iterator< ia; iterator++) {
    		sArrayOfRatios = appState.vctPurcItemRatio.elementAt(iterator);
    		if(sArrayOfRatios.indexOf("|")>0)
    		{
    			arrOfRatios = appState.split(sArrayOfRatios,"|");//str[0] is the item code, str[7] the free qty
    			sItemPart = arrOfRatios[0];
    			try {
    				int iterator1 = 0;
    				for (EditText oqty: oqtyTextList) {
    					if(appState.arrFreeItemCodes[iterator1]==sItemPart || appState.arrFreeItemCodes[iterator1].equals(sItemPart))
        				{
        					int iQty_freeitem = Integer.parseInt(arrOfRatios[7]);
        					oqty.setText(Integer.toString(iQty_freeitem));
                			iTotQty = iTotQty + iQty_freeitem;
                			bRatioFound=true;
        				}
        				iterator1++;
    				}
    			} catch (Exception e) {
    			}
    		}
    	}///End of for loop for finding free item given by ratios in vector
    		
    	//Free qty still left goes to the very first item
		if(appState.AllowedFreeQty > iTotQty)
		{
			int iFreeBal = appState.AllowedFreeQty - iTotQty;
			Iterator<EditText> objSFra = oqtyTextList.iterator();
			if (objSFra.hasNext()) {
				EditText oqty = objSFra.next();
				try {
	                Integer.parseInt(oqty.getText().toString());
				}catch (Exception e) {
		        }
				oqty.setText(String.valueOf(iTotQty + iFreeBal));
	    	}
    	}
    	
	    // With no matching ratio, the first box gets the whole allowance and the other boxes stay
	    // blank.
	    if(bRatioFound==false)
		{
	    	Iterator<EditText> objSFra = oqtyTextList.iterator();
	    	if (objSFra.hasNext()) {
	    		objSFra.next().setText(String.valueOf(appState.AllowedFreeQty));
	    	}
		}
    }

    /**
     * Rebuilds vctEnteredQtys from scratch as "code|desc|qty". Only quantities above zero are
     * stored, so clearing a box removes that item.
     */
    public void FillVectorWithItemsAndQtys() {
        MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	String sArticleNumber = "";
    	String sDescription = "";
    	String sQuantity = "";
        String sTmp = "";
        int iQty = 0;

        // Store values into vector, rates are not considered here
        appState.vctEnteredQtys = new Vector<String>();//Clear values
     
        int iterator = 0; 
        for (EditText oqty: oqtyTextList) {
        	
        	sArticleNumber= appState.arrPurchaseItemCodes[iterator];
        	sDescription= appState.arrPurchaseItems[iterator];
        
        	iQty = 0;
        	try {
				iQty = Integer.parseInt(oqty.getText().toString());
			} catch (Exception e) {
				iQty=0;
			}
		
        	sQuantity=String.valueOf(iQty);
        	if (iQty>0)
        	{
        		sTmp = sArticleNumber  +"|"+sDescription+"|" +sQuantity;
        		appState.vctEnteredQtys.addElement(sTmp);
        	}
        	
        	iterator++;
        }
    }

    /**
     * Does the reverse of FillVectorWithItemsAndQtys. Boxes for items that are not in the vector
     * end up blank.
     */
    public void AssignValuesToFormFromEntQtysVector() {
    	String sItemPart1="";
    	String sArrayOfRatios1="";
    	String[] arrOfRatios1=new String[1];
    	arrOfRatios1[0]="";
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	int iNumOfFreeItms = appState.arrPurchaseItems.length;
    	int a=appState.vctEnteredQtys.size();
    	
		int iterator= 0; 
    	for (EditText oqty: oqtyTextList) {
    		oqty.setText("");
        }
    	for (iterator = 0; iterator< a; iterator++) {
    		sArrayOfRatios1=appState.vctEnteredQtys.elementAt(iterator);
    		if(sArrayOfRatios1.indexOf("|")>0)
    		{
    			arrOfRatios1 = appState.split(sArrayOfRatios1, "|");//str[0] is the item code, str[1] the item desc, str[2] the qty
    			sItemPart1=arrOfRatios1[0];
    			int iterator1 =0;
    			for (EditText oqty: oqtyTextList) {
    				if(appState.arrPurchaseItemCodes[iterator1]==(sItemPart1)|| appState.arrPurchaseItemCodes[iterator1].equals(sItemPart1))
    				{
    					// Field 2 is parsed without a guard, so it must be an integer. Records
    					// from FillVectorWithItemsAndQtys always are. Parsing also normalizes the
    					// text, e.g. "007" shows as "7".
    					oqty.setText(Integer.toString((Integer.parseInt(arrOfRatios1[2]))));
    				}
    				iterator1++;
    			}
    		}
    	}///End of for loop for finding entered items in vector
    }
}
