/*
 * Builds the retailer "about company" screen: it shows today's date and the retailer's name, loads
 * a slider page from the login server into a WebView, and labels an order link according to
 * whether an order is already stored for this retailer. All data comes from and goes back into the
 * shared MaproGlobal application object, looked up through GetContentsGenTable keys. Tapping the
 * link first resets all order state, then reloads master data and the retailer's variables, and
 * only for an existing order refills the order, replacement, SR, ER, stock and scheme vectors
 * before opening the order tabs. CreateCategorywiseReplItemsArray depends on that order: it needs
 * the price point ID set by SetVariablesRelatedToRetailer and the vectors filled by
 * FillAllRelatedVectors.
 */
package com.example.maprofire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.field.connekt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class Retailer_AboutCompany extends Fragment {

	TextView todaysDate,retailerName,proceedToOrder;

	WebView wvForProduct ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.about_retailer_company, container, false);

		MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();
		global.updateActivityLog("Retailer_AboutCompany");

		todaysDate = (TextView) view.findViewById(R.id.lblTodaysDate);
		retailerName = (TextView) view.findViewById(R.id.lblRetailerName);
		proceedToOrder = (TextView) view.findViewById(R.id.lblStartOrdering);
		wvForProduct = (WebView)view.findViewById(R.id.wvForProductRange);

		try{
			// Scripting and DOM storage are switched on for the slider page, and a plain
			// WebViewClient keeps its navigation inside this WebView. Any failure here is only
			// logged, so the rest of the screen still builds.
			wvForProduct.getSettings().setJavaScriptEnabled(true);
			wvForProduct.getSettings().setDomStorageEnabled(true);
			wvForProduct.setWebViewClient(new WebViewClient());
			wvForProduct.loadUrl("http://"+MaproGlobal.FIXED_LOGIN_IP+"/"+global.sPublishFoler+"/Slider/slider.html");
		}catch(Exception e){
			Log.i("Exception Occured", "While setting URL  "+e.toString());
		}

		Date date = new Date();
	    // The pattern gives the day and month as two digits and the year as four, joined by
	    // hyphens.
	    String modifiedDate= new SimpleDateFormat("dd-MM-yyyy").format(date);
		todaysDate.setText(modifiedDate);

		String sRetailerInfo = global.GetContentsGenTable(global.RETAILER_RELATED_INFO);
		if(sRetailerInfo!="" && sRetailerInfo != null)
		{
			// The retailer record is "#"-separated: index 2 is the name and index 3 is the code.
			// For example, "x#y#Shop#R01" shows "Shop" and selects code "R01".
			String sArrRetailerInfo[] = global.split(sRetailerInfo, "#");

			retailerName.setText(sArrRetailerInfo[2]);


			String retailerCode=sArrRetailerInfo[3];


			global.sSelectedRetailerCode = retailerCode;

			String sHashKeyPO = global.ORDEREDRETAILERINDEX+retailerCode;
			String sRstPO = global.GetContentsGenTable(sHashKeyPO);

			String str="";
			// An order index stored under ORDEREDRETAILERINDEX plus the code means an order
			// already exists. The link then offers editing and shows the amount from
			// GetOrderAmount, which may be blank if that amount can't be read.
			if(sRstPO != null && sRstPO != ""){
				str = "<u> Edit Order of  "+GetOrderAmount(retailerCode)+" Rs.  </u>"; 
			}else{
				str = "<u> Start Ordering </u>"; 
			}
			proceedToOrder.setText(Html.fromHtml(str));

			proceedToOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.i("Clicked Text", "Clicked Text :  "+proceedToOrder.getText().toString());

					// The reset must come before SetDataRelatedToRetailer. Otherwise vectors and
					// discounts left over from an earlier retailer would carry into this order.
					ClearOrderVctorAndOtherData();
					SetDataRelatedToRetailer();

					// Edit mode is chosen from the link's own text, so the "Edit Order" wording
					// set above must stay in step with this check.
					if(proceedToOrder.getText().toString().trim().contains("Edit Order"))
					{
						FillAllRelatedVectors();
						CreateCategorywiseReplItemsArray();
					}

					Intent intent = new Intent("com.example.mapro.SchsPoDetsTab");
					startActivity(intent);
				}
			});
		}

		return view;
	}


	/**
	 * Rebuilds global.vctOrderVector from the stored order record. The record is keyed
	 * "RETAILERORDER" + sSelectedRetIndex + sSelectedRetailerCode, so the index must already be
	 * chosen by FillAllRelatedVectors. When no record exists it returns early and leaves the
	 * vector as the earlier reset set it.
	 */
	public void FillOrderVector()
	{
		MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();
		
		String sHashKey = "RETAILERORDER" + global.sSelectedRetIndex + global.sSelectedRetailerCode;
		String sOrderRecordStore = global.GetContentsGenTable(sHashKey);
		
		sOrderRecordStore=global.replaceString(sOrderRecordStore, "^~^~","^~",true);
		String sOrderItemStr[] = {""};
		if(sOrderRecordStore != null && sOrderRecordStore != "") {
			sOrderItemStr = global.split(sOrderRecordStore,"~");
		}
		else
		{
			return;
		}

		int iCnt = sOrderItemStr.length;
		global.dblBackupTotalOrderQty = 0; 
		global.vctOrderVector = new Vector<String>();  
		global.gFreeQtyForWeightBasedFreeQtyScheme="0";
		global.vctItemsWithChangedMRPs=new Vector<String>();
		String sItemStrElement ="";

		for(int i=0; i<iCnt; i++)
		{
			sItemStrElement = sOrderItemStr[i];    							
			// Empty pieces from the "~" split, such as one after a trailing separator, are not
			// added as order lines.
			if(sItemStrElement != "")
			{
				global.vctOrderVector.addElement(sItemStrElement);
			}
		}
	}


	public void FillAllRelatedVectors(){ 
		MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();

		String sRetailerOrderIndex = global.GetContentsGenTable(global.ORDEREDRETAILERINDEX+global.sSelectedRetailerCode); 
		if(sRetailerOrderIndex != null && sRetailerOrderIndex != ""){ 
			String arrRetailerOrderIndex[] = global.split(sRetailerOrderIndex,"~");

			int len = arrRetailerOrderIndex.length;

			// The loop leaves sSelectedRetIndex at the last "~" entry. For "3~5" the order is read
			// under index "5".
			for(int i=0;i<len;i++){ 
				global.sSelectedRetIndex = arrRetailerOrderIndex[i]; 
			}
		}

		// FillOrderVector runs first because it reads the index chosen just above. The global fill
		// calls that follow then run in this fixed sequence.
		FillOrderVector();
		global.FillReplacementVectorForEditOrder();
		global.SetTheCashOrSpecialDiscountIfGivenInEditedOrder();
		global.FillERVectorForEditOrder();
		global.FillSRVectorForEditOrder();
		global.FillStockVectorForEditOrder();
		global.FillSchemeValidationVectorForEditOrder();
		global.ShowApplicableSchemesList();
	}


	public void CreateCategorywiseReplItemsArray()
	{
		MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();
		Boolean bStandBy = false;
		// The replacement list is keyed by the price point ID that SetVariablesRelatedToRetailer
		// stored. Nothing is built unless the stored list holds at least one "~".
		String sRstReplacementItems=global.GetContentsGenTable("ERGRReplItemList"+global.sSelectedRetPricePointID);
		
		if(sRstReplacementItems != null && sRstReplacementItems.indexOf("~")>=0)
		{
			String arcReplItems[] = global.split(sRstReplacementItems,"~");

			int arcReplItemsLen = arcReplItems.length;

			String sCatCodes="";
			String sItemCodes="";
			String sItemNames="";				

			try
			{
				for(int i=0;i<arcReplItemsLen;i++){ 
					if(arcReplItems[i]!=""){
						// Each list entry is "category|code|name". Its parts are added to three
						// "~"-joined strings that are split back into parallel arrays.
						String arrItemName[] = global.split(arcReplItems[i],"|");

						sCatCodes+=arrItemName[0]+"~";   			
						sItemCodes+=arrItemName[1]+"~";
						sItemNames+=arrItemName[2]+"~";	
					}
				}	

				global.arrReplacementCatCodes = global.split(sCatCodes, "~");
				global.arrReplacementItemCodes = global.split(sItemCodes, "~");
				global.arrReplacementItemNames = global.split(sItemNames, "~");
			}
			catch(Exception e)
			{

				Log.i("Error in FillCategorywiseItemsRecordstores....", e.toString());				
			}


			try
			{			
				// The three arrays are recreated with one slot per replacement-vector entry,
				// replacing what the block above produced. Each slot i comes from vector entry i,
				// so the arrays line up by index with vctReplacementVector.
				global.arrReplacementCatCodes = new String[global.vctReplacementVector.size()];
				global.arrReplacementItemCodes = new String[global.vctReplacementVector.size()];
				global.arrReplacementItemNames = new String[global.vctReplacementVector.size()];

				if(global.vctReplacementVector != null){

					if(global.vctReplacementVector.size()>0){

						for(int i=0; i<global.vctReplacementVector.size(); i++){

							String sReplcmentStr = global.vctReplacementVector.elementAt(i);
							if(sReplcmentStr.trim().equals(null)) continue;

							// Each replacement entry is "#"-separated with the item code at index
							// 1 and the name at index 2. The category is looked up from the code.
							String sArrReplCode[] = global.split(sReplcmentStr, "#");

							global.arrReplacementItemCodes[i] = sArrReplCode[1];
							global.arrReplacementItemNames[i] = sArrReplCode[2];
							global.arrReplacementCatCodes[i] = global.GetCategoryCodeForTheReplacementItem(sArrReplCode[1]);
						}  
					}
				}

			}catch(Exception exp){

			}

			global.arrGRERItemCodeList=new ArrayList<String>();
			global.arrGRERItemList = new ArrayList<String>();
			try
			{
				//Adding SR Items
				if(global.vctSRVector != null){
					if(global.vctSRVector.size()>0){
						for(int i=0; i<global.vctSRVector.size(); i++){

							String sSRStr = global.vctSRVector.elementAt(i);
							if(sSRStr.trim().equals(null)) continue;

							// Each SR entry is "|"-separated, with the code at index 0 and the
							// name at index 4. For "C1|a|b|c|Soap" the lists get "SR#C1" and
							// "SR#Soap". The prefix tells SR and ER items apart in the shared
							// lists.
							String sSRArrStr[] = global.split(sSRStr, "|");

							global.arrGRERItemCodeList.add("SR#"+sSRArrStr[0]);
							global.arrGRERItemList.add("SR#"+sSRArrStr[4]);
						}
					}
				}
			}catch(Exception exp){}

			try
			{
				//Adding ER Items
				if(global.vctERVector != null){
					if(global.vctERVector.size()>0){
						for(int i=0; i<global.vctERVector.size(); i++){

							String sERStr = global.vctERVector.elementAt(i);
							if(sERStr.trim().equals(null)) continue;

							String sERArrStr[] = global.split(sERStr, "|");

							global.arrGRERItemCodeList.add("ER#"+sERArrStr[0]);
							global.arrGRERItemList.add("ER#"+sERArrStr[4]);
						}
					}
				}
			}catch(Exception exp){}
		}
	}


	/**
	 * Returns the stored order amount, or "" when there is no order index, no order record, or any
	 * parse failure. Only the first "~" index entry is used here.
	 */
	public String GetOrderAmount(String sReatilerCode){

		try{

			MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();

			String sHashKeyRetailerOrderIndex = global.ORDEREDRETAILERINDEX+sReatilerCode;
			String sRstRetailerOrderIndex = global.GetContentsGenTable(sHashKeyRetailerOrderIndex); 			

			if(sRstRetailerOrderIndex != null && sRstRetailerOrderIndex != ""){

				String sArrRstRetailerOrderIndex[] = global.split(sRstRetailerOrderIndex,"~");

				String sRetIndex = sArrRstRetailerOrderIndex[0];

				String sHashKeyPO = "RETAILERORDER"+sRetIndex+sReatilerCode;
				String sRstPO = global.GetContentsGenTable(sHashKeyPO);
				if(sRstPO != null && !sRstPO.equalsIgnoreCase("")){
					// The amount is the ninth "#"-separated field, index 8. A shorter record
					// throws an exception, which the catch turns into "".
					String sArrOrderStr[] = sRstPO.split("#");
					return sArrOrderStr[8];
				}
			}

		}catch(Exception exp){}
		return "";
	}


	public void ClearOrderVctorAndOtherData(){
		MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();

		// The flags mark the visit as coming from an ordered retailer and a new order on that
		// path. The order screens presumably read these flags to decide their flow.
		global.bCalledFromNoOrderRetailer=false;
		global.bCalledFromPendingRetailer=false;
		global.bCalledFromOrderedRetailer=true;
		global.bCalledFromUnFlushedRetailer=false;
		global.bCalledFromNewOrderNOR=false;
		global.bCalledFromNewOrderOR=true; 

		global.sSelectedRetIndex = "";
		global.vctOrderVector = new Vector<String>();  
		global.gFreeQtyForWeightBasedFreeQtyScheme="0";
		global.vctItemsWithChangedMRPs=new Vector<String>();
		global.vctReplacementVector = new Vector<String>();
		global.vctStockVector = new Vector<String>();
		global.vctSRVector = new Vector<String>();
		global.vctERVector = new Vector<String>();
		global.vctItemDiscountVector = new Vector<String>();
		global.vctSchemeValidation = new Vector<String>();

		global.dblBackupTotalOrderQty = 0;
		global.gGlobalSchemeCode = "";
		global.gDiscPercOnTotalValue = "";
		global.vctRates = new Vector<String>();
		global.gSpecialDiscPerc = "";
		global.gSpecialDiscReason = "";
		global.gCashDisc = "";

		global.gPO_NO="";
		global.gPO_Note="";

		global.bDisplayCompCessColumn = false;
		global.bFocussedRetailer=false;

		global.vctEnteredQtys = new Vector<String>();
	}


	/**
	 * Clears the GR/ER lists and replacement arrays before reloading, so
	 * CreateCategorywiseReplItemsArray builds them fresh. A failure anywhere is only logged, and
	 * later steps are skipped.
	 */
	public void SetDataRelatedToRetailer()
	{
		try
		{
			MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();

			global.arrGRERItemCodeList = new ArrayList<String>();
			global.arrGRERItemList = new ArrayList<String>();

			global.arrReplacementCatCodes = null;
			global.arrReplacementItemCodes = null;
			global.arrReplacementItemNames = null;

			FillArraysFromRecordStore();
			SetVariablesRelatedToRetailer();
			global.ShowApplicableSchemesList();
		}
		catch(Exception e)
		{
			Log.i("Exception Occured", "While setting data to retailer  "+e.toString());
		}
	}


	public void FillArraysFromRecordStore()
	{
		// One shared placeholder array for all scheme/category arrays
		String arrEmpty[] = {""};
		ArrayList<String> arrOtherOrderReasons = new ArrayList<String>();
		MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();

		// The defaults are set before any table is read. Each following block has its own try, so
		// a missing or broken table leaves its default in place and doesn't stop the other loads.
		global.arrPricePointScheme = arrEmpty;
		global.arrSchemePurchaseItems = arrEmpty;
		global.arrSchemeFreeItems = arrEmpty;
		global.arrSchemeMaster = arrEmpty; 
		global.arrBusiCat = arrEmpty;
		global.arrOtherOrderReasons=arrOtherOrderReasons;

		try
		{
			global.sRstPricePointScheme 	= global.GetContentsGenTable(global.PRICEPTSCHTBL);
			global.arrPricePointScheme 		= global.ArrayFromString(global.sRstPricePointScheme); 
		}
		catch(Exception e){}

		try
		{
			global.sRstWSPricePointScheme 	= global.GetContentsGenTable(global.STKPRICEPOINTSCHEME);
		}catch(Exception e){}


		try
		{ 
			global.sRstClusterRoute = global.GetContentsGenTable(global.CLUSTROUTESTBL);
			global.arrRouteSearch = global.ArrayListFromString(global.sRstClusterRoute,"~"); 
		}
		catch(Exception e){}


		try
		{
			global.sRstBusiCat 		= global.GetContentsGenTable(global.BUSCATTBL);
			global.arrBusiCat	 	= global.ArrayFromString(global.sRstBusiCat); 
			// SplitReplaceArray derives the business category codes from the business category
			// rows, using "|" as the separator with arguments 1 and 0.
			global.arrBusiCatCode = global.SplitReplaceArray(global.arrBusiCat,"|",1,0);
		}
		catch(Exception e){}

		try
		{
			global.sRstSchemeMaster 	= global.GetContentsGenTable(global.SCHMASTERTBL);
			global.arrSchemeMaster = global.ArrayFromString(global.sRstSchemeMaster);
		}
		catch(Exception e){}

		try
		{
			global.sRstERGRItemList = global.GetContentsGenTable(global.ERGRITEMSTBL); 
		}catch(Exception e){} 


		try
		{    
			global.sRstCategiriesList = global.GetContentsGenTable(global.ITEMCATTBL); 
		}
		catch(Exception e){}


		try
		{    
			String sRstOtherOrderReason = global.GetContentsGenTable(global.OTHERORDERREASONMASTERTBL);
			global.arrOtherOrderReasons = global.ArrayListFromString(sRstOtherOrderReason,"~");
		}
		catch(Exception e){}

		try
		{
			// When stock taking is set to "yes" (in any letter case), stock boxes show only for a
			// promoter login; any other value shows them for everyone. If the table value is
			// missing, the exception is caught and both flags keep their earlier values.
			Boolean bStockTaking=global.GetContentsGenTable(global.NOSTOCKTAKINGTBL).equalsIgnoreCase("yes");
			if(bStockTaking == true)
			{
				if(global.bPromoterLogin == true){ 
					global.bShowStockTBs = true;
					global.bStockYesNoBackup = true;
				}else{
					global.bShowStockTBs = false;
					global.bStockYesNoBackup = false;
				}
			}
			else{ 
				global.bShowStockTBs = true;
				global.bStockYesNoBackup = true;
			}
		}
		catch(Exception e){}
	}


	public void SetVariablesRelatedToRetailer()
	{ 
		try
		{
			MaproGlobal global = (MaproGlobal)getActivity().getApplicationContext();
			//sRstCriteria- Retailer Related info
			String sRstCriteria = global.GetContentsGenTable(global.RETAILER_RELATED_INFO); 
			// The "#"-separated retailer record holds the name at 2, the code at 3, the price
			// point at 4 and its stored ID at 5.
			if(!sRstCriteria.equalsIgnoreCase(""))
			{
				String sArrRstCriteria[] = global.split(sRstCriteria,"#");
				global.SelectedRetailer = sArrRstCriteria[2];
				global.sSelectedRetailerName = sArrRstCriteria[2];
				global.sSelectedRetailerCode = sArrRstCriteria[3];  
				global.sSelectedRetPricePoint = sArrRstCriteria[4]; 
				global.sSelectedRetPricePointID = global.GetPricePointIDOfSelectedPricePoint(global.sSelectedRetPricePoint); 

				//Prefer the price point ID stored with the retailer info
				if(!global.sSelectedRetPricePointID.equalsIgnoreCase(sArrRstCriteria[5]))
				{
					global.sSelectedRetPricePointID = sArrRstCriteria[5];  
				} 

				global.bFocussedRetailer = global.CheckIfOutletIsFocussedOrNot(global.sSelectedRetailerCode);
				global.FillItemArraysForTheSelectedPPID(global.sSelectedRetPricePointID);

				global.sSelectedRetailerPONO = "";
				global.sSelectedRetailerPONote = "";

				String sOwnerInfo = global.GetContentsGenTable(global.RETAILER_OWNER_INFO); 
				// Owner fields are read by position: 10 email, 11 mobile, 17 special discount, 18
				// its reason, 19 latitude, 20 longitude. Each sits in its own try, so a record
				// with only 12 fields keeps the mobile number but falls back to "" for the
				// discount fields and "0" for the coordinates.
				String sArrRetailerOwnerInfo[] = global.split(sOwnerInfo,"#");

				sRstCriteria = global.sRoute; // Get Route
				global.bDisableSpecialDiscEntry=false;

				try
				{  
					global.gSpecialDiscPerc = sArrRetailerOwnerInfo[17];  
					// A non-blank stored special discount locks special discount entry, so the
					// preset percentage is used.
					if(!global.gSpecialDiscPerc.trim().equalsIgnoreCase(""))
					{
						global.bDisableSpecialDiscEntry=true;
					}  
				}
				catch(Exception se) // Special Discount
				{
					global.gSpecialDiscPerc = "";
				}

				try
				{  
					global.gSpecialDiscReason = sArrRetailerOwnerInfo[18];  
				}
				catch(Exception se) //Special Discount Reason
				{
					global.gSpecialDiscReason = "";
				} 

				try
				{
					global.gMobNoOfRetailer = sArrRetailerOwnerInfo[11];  
				}
				catch(Exception se) // Mob No
				{
					global.gMobNoOfRetailer = "";
				}

				try
				{
					global.gsLatitude = sArrRetailerOwnerInfo[19]; 
					if(global.gsLatitude.equalsIgnoreCase(""))
						global.gsLatitude = "0";  
				}
				catch(Exception se) // Latitude
				{
					global.gsLatitude = "0";
				} 

				try
				{
					global.gsLongitude = sArrRetailerOwnerInfo[20];  
					if(global.gsLongitude.equalsIgnoreCase(""))
						global.gsLongitude = "0";  
				}
				catch(Exception se) // Longitude
				{
					global.gsLongitude = "0";
				}

				try
				{
					// No fallback is set here, so a missing email field leaves the earlier value
					// of RetailerEmailAddress in place.
					global.RetailerEmailAddress = sArrRetailerOwnerInfo[10];  
				}
				catch(Exception se) // Email
				{}   

				// Every order started from this screen is marked as another retailer's order, with
				// a fixed reason text.
				global.gbOtherRetailer =true; 
				global.gOtherOrderReason = "Collected from retailer login";     
			} 
		}
		catch(Exception e){}                         
	}
}
