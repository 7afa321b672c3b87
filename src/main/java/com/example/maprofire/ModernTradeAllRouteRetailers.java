/*
 * Lists retailers from every route in the cluster routes table that have no record in the ordered
 * retailers table. When bModernTradeOptionsForSP is set, a retailer is also listed only if record
 * field 40 is "Y". Picking a retailer adds it to the pending retailers table if it is not there
 * yet. The choice then loads that retailer's record into the shared MaproGlobal state and opens
 * the SchsPoDetsTab screen. onCreate fills parallel lists in MaproGlobal that onListItemClick
 * reads by list position. From there control runs through
 * DoSettingsNecessaryToTakeOrderOfThisRetailer(PO), then ContinueTakingOrderFromTheRetailer or
 * ShowConfirmation, then SetRetailerInfo.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class ModernTradeAllRouteRetailers  extends ListActivity  {
	/**
	 * Parallel lists: onCreate appends one element to every vct list for each listed retailer, so
	 * index i in each of them describes the same retailer and the same list row.
	 */
	Vector<String> vctMTRouteCodes=new Vector<String>();
	Vector<String> vctMTRouteNames=new Vector<String>();
	
	Vector<String> vctMTRetailerCodes=new Vector<String>();
	Vector<String> vctMTRetailerNames=new Vector<String>();
	Vector<String> vctMTRetailerPricePoints=new Vector<String>();
	Vector<String> vctMTRetailerNamesToDisplay=new Vector<String>();
	Vector<String> vctMTRetailerInfo=new Vector<String>();
	Vector<String> vctMTRetailerAddrInfo=new Vector<String>();
	/**
	 * Raw "~"-separated retailer and address records of the route being read; each loop pass
	 * overwrites them.
	 */
	String sRetailers = "";
	String sRetAddresses = "";
	String[] arrPRets = null;
	String[] arrPAddrs = null;	
	String[] arrRetInfo=null;
	String[] arrRetAddrInfo=null;
	
	/**
	 * Row position of the last tap, used as the index into all the arrMT lists.
	 */
	int clickedIndex;
	
	String PhotoPath = "";
	String FinalPath = ""; 
	private static final int Code = 1;
	Intent captureImage = null;
	
	String sDate = "";
	
	/**
	 * Holds the last message passed to ShowConfirmation.
	 */
	public String sMess="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.routelistaddretailer);

		MaproGlobal appState = ((MaproGlobal)getApplicationContext());

		appState.updateActivityLog("ModernTradeAllRouteRetailers");
		try{
			// Route records are "~"-separated, and each holds '|'-separated fields. The call at 59
			// takes the route codes from them with the arguments 1 and 0. When the table text has
			// no "~", the route lists in appState are not rebuilt and the loop uses whatever they
			// already hold.
			String sTodaysRoutesLs	=appState.GetContentsGenTable(appState.CLUSTROUTESTBL);
			if (sTodaysRoutesLs.indexOf("~") >= 0){
				appState.arrRoutesForAddRetailer = appState.splitToArrayList(sTodaysRoutesLs, "~");
				appState.arrRouteCodesForAddRetailer=appState.SplitReplaceArrayList(appState.arrRoutesForAddRetailer, "|",1,0);
			}

			for (int index=0;  index < appState.arrRoutesForAddRetailer.size() ; index++) {
				// Each route keeps its retailers under "route"+code and their addresses under
				// "addr"+code. The two arrays are matched by position: address k belongs to
				// retailer k.
				sRetailers = appState.GetContentsGenTable("route"+appState.arrRouteCodesForAddRetailer.get(index));
				sRetAddresses = appState.GetContentsGenTable("addr"+appState.arrRouteCodesForAddRetailer.get(index));
				try{
					arrPRets = appState.ArrayFromString(sRetailers);
				}
				catch(Exception e){}			
				try{
					arrPAddrs = appState.ArrayFromString(sRetAddresses);
				}
				catch(Exception e){}			
				
				try{
					String[] arrPRets1 = new String[1];
					arrPRets1[0] = "";
					int iRetLength = arrPRets.length;
					String sTemp="";
					String sTemp1="";
					for (int index1 = 0;index1< iRetLength; index1++)
					{
						// Only records with a '#' after the first character are retailer rows.
						// Others, such as empty pieces, are skipped.
						if (arrPRets[index1].indexOf("#") > 0)
						{
							// A retailer whose code (field 0) is already in the ordered retailers
							// table is left out of the list.
							if (RetailerExistsInOrderedRetailers(appState.split(arrPRets[index1], "#")[0]) == false)
							{
								// checks if customer has to maintain.
								if (appState.bModernTradeOptionsForSP){
									// A record with fewer than 41 fields throws here. The catch at
									// 151 then drops the rest of this route.
									if (appState.split(arrPRets[index1], "#")[40].trim().equalsIgnoreCase("Y")){
										try{
											// If the address array is shorter or null, only "~" is
											// appended. This keeps sTemp1 aligned by position with
											// sTemp. For example, with 3 retailers and 2
											// addresses, the third address slot is empty.
											sTemp = sTemp + arrPRets[index1] + "~";
										}
										catch(Exception e){
											sTemp = sTemp + "~";
										}
										try{
											sTemp1 = sTemp1 + arrPAddrs[index1] + "~";
										}
										catch(Exception e){
											sTemp1 = sTemp1 + "~";
										}										
									}
								}
								else{
									try{
										sTemp = sTemp + arrPRets[index1] + "~";
									}
									catch(Exception e){
										sTemp = sTemp + "~";
									}
									try{
										sTemp1 = sTemp1 + arrPAddrs[index1] + "~";
									}
									catch(Exception e){
										sTemp1 = sTemp1 + "~";
									}
								}
							}
						}
					}
					// Both buffers end in "~". Any empty trailing piece fails the '#' test at 128,
					// so it never reaches the vectors.
					arrRetInfo = appState.split(sTemp, "~");
					arrRetAddrInfo = appState.split(sTemp1, "~");
					if (arrRetInfo != null)
					{
						int iLen = arrRetInfo.length;
						if (iLen > 0){
							for (int i = 0; i < iLen; i++)
							{
								if (arrRetInfo[i].indexOf("#") > 0)
								{
									String[] arrData = appState.split(arrRetInfo[i], "#");
									// A record with fewer than 14 fields throws here, before any
									// vector gets an element for it. The catch below then skips
									// the rest of this route.
									String sPricePoint = arrData[13];
									// The display text is name#field3/field2#field9. For fields
									// "R1","Shop","p","q",…,"z" in slots 0,1,2,3 and 9, it gives
									// "Shop#q/p#z".
									String sNameToDisplay = arrData[1]+"#"+arrData[3].toString()+"/"+arrData[2].toString()+"#"+arrData[9];
									// All eight vectors are appended together, after the throwing
									// field reads above. A bad record therefore never leaves the
									// vectors different in length.
									vctMTRetailerInfo.addElement(arrRetInfo[i]);
									vctMTRetailerAddrInfo.addElement(arrRetAddrInfo[i]);
									
									vctMTRouteCodes.addElement(appState.arrRouteCodesForAddRetailer.get(index));
									vctMTRouteNames.addElement(appState.arrRoutesForAddRetailer.get(index));
									vctMTRetailerNames.addElement(arrData[1]);
									vctMTRetailerCodes.addElement(arrData[0]);
									vctMTRetailerPricePoints.addElement(sPricePoint);
										
									vctMTRetailerNamesToDisplay.addElement(sNameToDisplay);
								}
							}
						}
					}
				}
				catch(Exception e){
					Log.i("","Error in adding other retailers"+e.toString());
				}
			}
			// The lists are copied into appState so that onListItemClick, and screens opened
			// later, can read them after this activity finishes.
			appState.arrMTRouteCodes=appState.CreateArrayListFromVector(vctMTRouteCodes);
			appState.arrMTRouteNames=appState.CreateArrayListFromVector(vctMTRouteNames);
			appState.arrMTRetailerNames=appState.CreateArrayListFromVector(vctMTRetailerNames);
			appState.arrMTRetailerCodes=appState.CreateArrayListFromVector(vctMTRetailerCodes);
			appState.arrMTRetailerPricePoints=appState.CreateArrayListFromVector(vctMTRetailerPricePoints);
			appState.arrMTRetaileNamesToDisplay=appState.CreateArrayListFromVector(vctMTRetailerNamesToDisplay);
			appState.arrMTRetailerInfo=appState.CreateArrayListFromVector(vctMTRetailerInfo);
			appState.arrMTRetailerAddrInfo=appState.CreateArrayListFromVector(vctMTRetailerAddrInfo);
			// The adapter shows arrMTRetailerNames, so row position equals the index into every
			// arrMT list.
			ImageAdapter ia = new ImageAdapter(this, R.layout.orderoptionlist, 	R.id.text1, R.id.image1, appState.arrMTRetailerNames);
			setListAdapter( ia );
		}
		catch(SQLiteException e){
			Log.e(getClass().getSimpleName(), "Route List... Could not create or Open the database");
		}
		catch(Exception e){
			Log.i("Error Filling Routes",e.toString());
		}
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		// The position indexes all the parallel arrMT lists built in onCreate.
		clickedIndex = position;					
		appState.gOtherRouteName = appState.arrMTRouteNames.get(clickedIndex);
		appState.gOtherRouteCode=appState.arrMTRouteCodes.get(clickedIndex);
		String sOtherRetailerCode=appState.arrMTRetailerCodes.get(clickedIndex);
		String sOtherRetailerName=appState.arrMTRetailerNames.get(clickedIndex);
		String sOtherRetailerPP=appState.arrMTRetailerPricePoints.get(clickedIndex);		
		String sOtherRetailerInfo=appState.arrMTRetailerInfo.get(clickedIndex);
		String sOtherRetailerAddrInfo=appState.arrMTRetailerAddrInfo.get(clickedIndex);
		String sOtherRetailerRouteCode=appState.gOtherRouteCode;
		
		int iSelectedRetailerIndex=0;
		// RecordNotExistInPendingRetailers returns true when code#name is already pending. In that
		// case the retailer is not added again: its index in PendingRetailerTBL is looked up
		// instead.
		if (RecordNotExistInPendingRetailers(sOtherRetailerCode+"#"+sOtherRetailerName)){
			String sRecs = "";			
			String[] arrRecData = null;
			sRecs = appState.GetContentsGenTable("PendingRetailerTBL");
			arrRecData = appState.split(sRecs, "~");
			// Matching is trimmed and case-insensitive, as at 228. If no record matches, the index
			// stays 0.
			for (int index1 = 0;index1< arrRecData.length; index1++) {					
				String[] arrData =  appState.split(arrRecData[index1], "#");
				if ((arrData[0]+"#"+arrData[1]).trim().equalsIgnoreCase(sOtherRetailerCode+"#"+sOtherRetailerName)){
					iSelectedRetailerIndex=index1;
					break;
				}
			}
			
			appState.sSelectedRetRecordForPurchaseOrder=sOtherRetailerInfo;
			appState.sSelectedRetAddrRecordForPurchaseOrder=sOtherRetailerAddrInfo;
			// The index found in PendingRetailerTBL is then used against the arrays that
			// FillRetailerArray builds. This relies on both listing retailers in the same order.
			DoSettingsNecessaryToTakeOrderOfThisRetailerPO(iSelectedRetailerIndex);
		}
		else{
			String pendingRetailer=sOtherRetailerCode+"#"+sOtherRetailerName;
						
			// A retailer not yet pending is written to the pending table, the related arrays and
			// the route record first. After that the settings method treats entry 0 of the
			// refilled arrays as the chosen retailer.
			appState.sSelectedRetRecordForPurchaseOrder=sOtherRetailerInfo;
			appState.sSelectedRetAddrRecordForPurchaseOrder=sOtherRetailerAddrInfo;
			appState.UpdateOtherRetailersInPendingRetailerRS(sOtherRetailerInfo, sOtherRetailerAddrInfo);
			appState.UpdateOtherRelatedArrays(sOtherRetailerCode, sOtherRetailerName, sOtherRetailerPP);
			appState.UpdateOtherRetailersRouteInRS(sOtherRetailerCode, sOtherRetailerRouteCode);
			appState.UpdateOtherRetailersInfoInArray(sOtherRetailerCode, sOtherRetailerRouteCode);
			DoSettingsNecessaryToTakeOrderOfThisRetailer();

		}
	}
	
	// Returns true when the given "code#name" is already in the pending retailers table
	public boolean RecordNotExistInPendingRetailers(String sNewRetailer){
		boolean bExists = false;
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		String sPendingRetailers=appState.GetContentsGenTable("PendingRetailerTBL");
		if (sPendingRetailers.indexOf("~")>0){
			String[] arrRecs = appState.split(sPendingRetailers, "~");
			for (int index1 = 0;index1< arrRecs.length; index1++) {
				String[] arrData =  appState.split(arrRecs[index1], "#");
				String sTemp1 =(arrData[0]+"#"+arrData[1]).trim();
				if (sTemp1.equalsIgnoreCase(sNewRetailer)){
					bExists = true;
					break;
				}
			}			
		}
		return bExists;
	}
	
	/**
	 * Loads the retailer at the given index into appState's selected-retailer fields. It then goes
	 * on to the order or asks before dropping another retailer's data. Any exception, including an
	 * index out of range for the refilled arrays, lands in the final catch. There sCalledConfFrom
	 * is cleared and the screen stays open.
	 */
	public void DoSettingsNecessaryToTakeOrderOfThisRetailerPO(int iSelectedRetailerIndex){
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		String [] arrPRetailerInfo = new String[1];
		String[] arrPRetailerAddr = new String[1];
		try{
			// The retailer arrays are refilled before any index is read, so they include any
			// retailer just added to the pending table.
			appState.FillRetailerArray();
			appState.FillArraysFromRecordStore();

				String sRetInfo = "";
				String sRetCode = appState.arrRetailerCodeList.get(iSelectedRetailerIndex).toString();
				String sRetName = appState.arrRetailerList.get(iSelectedRetailerIndex).toString() + " ";
				String sCntPersonName = appState.ContactPersonsNames.get(iSelectedRetailerIndex).toString() + " ";
				String sCntPersonNum = appState.ContactPersonsNumber.get(iSelectedRetailerIndex).toString() + " ";
				
				sRetInfo = sRetCode + "#" + sRetName + "#" + sCntPersonName + "#" + sCntPersonNum;

			    appState.bCalledForEditOrderForm = false;
				appState.iSelectedRetailerIndex = iSelectedRetailerIndex;
				// Retailer record fields used below by position: 0 code, 10 email, 11 mobile, 15
				// category, 17 special discount percent, 18 its reason, 19 latitude, 20 longitude,
				// 27 state code, 28 GST type. A missing field throws inside its own try and takes
				// that field's default.
				arrPRetailerInfo = appState.split(appState.arrRetailerInfo[iSelectedRetailerIndex],"#");
				arrPRetailerAddr = new String[1]; arrPRetailerAddr[0] = "";
				try{
					arrPRetailerAddr = appState.split(appState.arrRetailerAddr[iSelectedRetailerIndex],"#");
				}
				catch(Exception e){}
				
				// Field 0 of the record is the retailer code, passed here to find its route.
				appState.GetRouteForTheRetailer(arrPRetailerInfo[0]);
				
				appState.bDisableSpecialDiscEntry = false;	
				// A non-blank field 17 locks special discount entry. A record of 18 fields (0–17)
				// sets it, but field 18 then throws and the reason becomes "".
				try{
					appState.gSpecialDiscPerc = arrPRetailerInfo[17];
					if (appState.gSpecialDiscPerc.trim().equals("") == false)
						appState.bDisableSpecialDiscEntry = true;
				}catch(Exception e){appState.gSpecialDiscPerc ="";}
				try{
					appState.gSpecialDiscReason = arrPRetailerInfo[18];
				}catch(Exception e){appState.gSpecialDiscReason ="";}
				
				try{
					appState.gMobNoOfRetailer = arrPRetailerInfo[11];
				}catch(Exception e){appState.gMobNoOfRetailer = "";}
				try{
					appState.RetailerEmailAddress = arrPRetailerInfo[10];
				}catch(Exception e){appState.RetailerEmailAddress = "";}
				try{
					// The category defaults to "A" when field 15 is empty or absent.
					appState.sSelectedRetCat = arrPRetailerInfo[15];
					if (appState.sSelectedRetCat.trim().equals(null)||appState.sSelectedRetCat == "")
						appState.sSelectedRetCat = "A";
					else if (appState.sSelectedRetCat.length() <= 0){
						appState.sSelectedRetCat = "A";
					}
				}catch (Exception e) {appState.sSelectedRetCat = "A";}
				
				try{
					// The GST type defaults to "SC" when field 28 is empty or absent.
					appState.sSelectedGSTtype  = arrPRetailerInfo[28];
					if (appState.sSelectedGSTtype.trim().equals(null) || appState.sSelectedGSTtype == "" )
						appState.sSelectedGSTtype  = "SC";
					else if (appState.sSelectedGSTtype.length() <= 0){
						appState.sSelectedGSTtype  = "SC";
						}
				}catch (Exception e) {
					appState.sSelectedGSTtype  = "SC";				
				}
		
				try{
					appState.distributorStateCode  = arrPRetailerInfo[27];
					if (appState.distributorStateCode.trim().equals(null) || appState.distributorStateCode == "" )
						appState.distributorStateCode  = "";
					else if (appState.distributorStateCode.length() <= 0){
						appState.distributorStateCode  = "";
						}
				}catch (Exception e) {
					appState.distributorStateCode  = "";			
				}
				
				// StateHSN records are "state|f1|f2|f3|f4|f5". For each record whose state equals
				// distributorStateCode, "f1|f2|f3|f4|f5" is added to whatever vctItemHSNCodes
				// already holds. For example, "S1|a|b|c|d|e" with state "S1" adds "a|b|c|d|e".
				String stateHSNRS=appState.GetContentsGenTable(appState.StateHSN);
				if (stateHSNRS.indexOf("~")>0){
					String[] stateHSNRec=appState.split(stateHSNRS, "~");
					for (int i=0;i<stateHSNRec.length;i++){
						String[] sRec=appState.split(stateHSNRec[i], "|");
						if (sRec[0].equalsIgnoreCase(appState.distributorStateCode)){
							appState.vctItemHSNCodes.add(sRec[1]+"|"+sRec[2]+"|"+sRec[3]+"|"+sRec[4]+"|"+sRec[5]);
						}
					}
					appState.arrItemHSNCodes=appState.CreateArrayFromVector(appState.vctItemHSNCodes);
				}
				else{
					// With no "~" after the first character, the whole text is read as one record.
					// If it has fewer than 6 fields it throws, and the final catch applies.
					String[] stateHSNRec=appState.split(stateHSNRS, "|");
					if (stateHSNRec[0].equalsIgnoreCase(appState.distributorStateCode)){
						appState.vctItemHSNCodes.add(stateHSNRec[1]+"|"+stateHSNRec[2]+"|"+stateHSNRec[3]+"|"+stateHSNRec[4]+"|"+stateHSNRec[5]);
						appState.arrItemHSNCodes=appState.CreateArrayFromVector(appState.vctItemHSNCodes);
					}
				}
				
				try{
					// Latitude and longitude fall back to "0" when empty or absent.
					appState.gsLatitude = arrPRetailerInfo[19];
					if (appState.gsLatitude.trim().equals(null) || appState.gsLatitude == "" ){
						appState.gsLatitude = "0";
					}
					else if (appState.gsLatitude.length() <= 0){
						appState.gsLatitude = "0";
					}
				}catch (Exception e) {appState.gsLatitude = "0";}
				
				try{
					appState.gsLongitude = arrPRetailerInfo[20];
					if (appState.gsLongitude.trim().equals(null) || appState.gsLongitude == "" )
						appState.gsLongitude = "0";
					else if (appState.gsLongitude.length() <= 0){
						appState.gsLongitude = "0";
					}
				}catch (Exception e) {appState.gsLongitude = "0";}
				
				//Check for the vector values - If data available is of a different retailer then reset the data else retain it
				if (appState.sSelectedRetailerCode.equalsIgnoreCase(appState.arrRetailerCodeList.get(iSelectedRetailerIndex))){
					// sSelectedRetailerCode still holds the previously selected retailer here,
					// since SetRetailerInfo has not yet run for this one. A match means any
					// unsaved data is this retailer's own and is kept.
					appState.bClearVectorData = false;
					ContinueTakingOrderFromTheRetailer();
				}
				else{
						
						int iOrderDataCount = appState.vctOrderVector.size();
						int iSRDataCount = appState.vctSRVector.size();
						int iERDataCount = appState.vctERVector.size();
						int iReplacementDataCount = appState.vctReplacementVector.size();
						int iStockDataCount = appState.vctStockVector.size();
						Log.i("**", "33");
						// When all five data vectors are empty there is nothing to lose, so the
						// retailer is selected without asking.
						if (iOrderDataCount == 0 && iSRDataCount == 0 && iERDataCount == 0 && iReplacementDataCount == 0 && iStockDataCount == 0){
							    appState.bClearVectorData = false;
								SetRetailerInfo();
								ContinueTakingOrderFromTheRetailer();
						}
						else{
							appState.strWarning = "Order data of " + appState.sSelectedRetailerName + " is available. Do you want to reset this order data ?";
							// The dialog's buttons decide whether the existing data is cleared
							// before the order screen opens.
							ShowConfirmation("", appState.strWarning);
						}
				}

		}catch (Exception e) {appState.sCalledConfFrom = "";}	
	}
	
	
	/**
	 * Same steps as the indexed variant, but fixed to index 0. It is used right after a new
	 * retailer has been added to the pending table.
	 */
	public void DoSettingsNecessaryToTakeOrderOfThisRetailer(){
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());
		String [] arrPRetailerInfo = new String[1];
		String[] arrPRetailerAddr = new String[1];
		try{
			appState.FillRetailerArray();
			appState.FillArraysFromRecordStore();

				String sRetInfo = "";
				String sRetCode = appState.arrRetailerCodeList.get(0).toString();
				String sRetName = appState.arrRetailerList.get(0).toString() + " ";
				String sCntPersonName = appState.ContactPersonsNames.get(0).toString() + " ";
				String sCntPersonNum = appState.ContactPersonsNumber.get(0).toString() + " ";
				
				sRetInfo = sRetCode + "#" + sRetName + "#" + sCntPersonName + "#" + sCntPersonNum;

			    appState.bCalledForEditOrderForm = false;
				// Index 0 is stored as the selection, and SetRetailerInfo reads that value.
				appState.iSelectedRetailerIndex = 0;
				arrPRetailerInfo = appState.split(appState.arrRetailerInfo[0],"#");
				arrPRetailerAddr = new String[1]; arrPRetailerAddr[0] = "";
				try{
					arrPRetailerAddr = appState.split(appState.arrRetailerAddr[0],"#");
				}
				catch(Exception e){}
				
				appState.GetRouteForTheRetailer(arrPRetailerInfo[0]);
				
				appState.bDisableSpecialDiscEntry = false;	
				try{
					appState.gSpecialDiscPerc = arrPRetailerInfo[17];
					if (appState.gSpecialDiscPerc.trim().equals("") == false)
						appState.bDisableSpecialDiscEntry = true;
				}catch(Exception e){appState.gSpecialDiscPerc ="";}
				try{
					appState.gSpecialDiscReason = arrPRetailerInfo[18];
				}catch(Exception e){appState.gSpecialDiscReason ="";}
				
				try{
					appState.gMobNoOfRetailer = arrPRetailerInfo[11];
				}catch(Exception e){appState.gMobNoOfRetailer = "";}
				try{
					appState.RetailerEmailAddress = arrPRetailerInfo[10];
				}catch(Exception e){appState.RetailerEmailAddress = "";}
				try{
					appState.sSelectedRetCat = arrPRetailerInfo[15];
					if (appState.sSelectedRetCat.trim().equals(null)||appState.sSelectedRetCat == "")
						appState.sSelectedRetCat = "A";
					else if (appState.sSelectedRetCat.length() <= 0){
						appState.sSelectedRetCat = "A";
					}
				}catch (Exception e) {appState.sSelectedRetCat = "A";}
				
				try{
					appState.sSelectedGSTtype  = arrPRetailerInfo[28];
					if (appState.sSelectedGSTtype.trim().equals(null) || appState.sSelectedGSTtype == "" )
						appState.sSelectedGSTtype  = "SC";
					else if (appState.sSelectedGSTtype.length() <= 0){
						appState.sSelectedGSTtype  = "SC";
						}
				}catch (Exception e) {
					appState.sSelectedGSTtype  = "SC";				
				}
		
				try{
					appState.distributorStateCode  = arrPRetailerInfo[27];
					if (appState.distributorStateCode.trim().equals(null) || appState.distributorStateCode == "" )
						appState.distributorStateCode  = "";
					else if (appState.distributorStateCode.length() <= 0){
						appState.distributorStateCode  = "";
						}
				}catch (Exception e) {
					appState.distributorStateCode  = "";			
				}
				
				String stateHSNRS=appState.GetContentsGenTable(appState.StateHSN);
				if (stateHSNRS.indexOf("~")>0){
					String[] stateHSNRec=appState.split(stateHSNRS, "~");
					for (int i=0;i<stateHSNRec.length;i++){
						String[] sRec=appState.split(stateHSNRec[i], "|");
						if (sRec[0].equalsIgnoreCase(appState.distributorStateCode)){
							appState.vctItemHSNCodes.add(sRec[1]+"|"+sRec[2]+"|"+sRec[3]+"|"+sRec[4]+"|"+sRec[5]);
						}
					}
					appState.arrItemHSNCodes=appState.CreateArrayFromVector(appState.vctItemHSNCodes);
				}
				else{
					String[] stateHSNRec=appState.split(stateHSNRS, "|");
					if (stateHSNRec[0].equalsIgnoreCase(appState.distributorStateCode)){
						appState.vctItemHSNCodes.add(stateHSNRec[1]+"|"+stateHSNRec[2]+"|"+stateHSNRec[3]+"|"+stateHSNRec[4]+"|"+stateHSNRec[5]);
						appState.arrItemHSNCodes=appState.CreateArrayFromVector(appState.vctItemHSNCodes);
					}
				}
				
				try{
					appState.gsLatitude = arrPRetailerInfo[19];
					if (appState.gsLatitude.trim().equals(null) || appState.gsLatitude == "" ){
						appState.gsLatitude = "0";
					}
					else if (appState.gsLatitude.length() <= 0){
						appState.gsLatitude = "0";
					}
				}catch (Exception e) {appState.gsLatitude = "0";}
				
				try{
					appState.gsLongitude = arrPRetailerInfo[20];
					if (appState.gsLongitude.trim().equals(null) || appState.gsLongitude == "" )
						appState.gsLongitude = "0";
					else if (appState.gsLongitude.length() <= 0){
						appState.gsLongitude = "0";
					}
				}catch (Exception e) {appState.gsLongitude = "0";}
				
				//Check for the vector values - If data available is of a different retailer then reset the data else retain it
				if (appState.sSelectedRetailerCode.equalsIgnoreCase(appState.arrRetailerCodeList.get(0))){
					appState.bClearVectorData = false;
					ContinueTakingOrderFromTheRetailer();
				}
				else{
						
						int iOrderDataCount = appState.vctOrderVector.size();
						int iSRDataCount = appState.vctSRVector.size();
						int iERDataCount = appState.vctERVector.size();
						int iReplacementDataCount = appState.vctReplacementVector.size();
						int iStockDataCount = appState.vctStockVector.size();
						Log.i("**", "33");
						if (iOrderDataCount == 0 && iSRDataCount == 0 && iERDataCount == 0 && iReplacementDataCount == 0 && iStockDataCount == 0){
							    appState.bClearVectorData = false;
								SetRetailerInfo();
								ContinueTakingOrderFromTheRetailer();
						}
						else{
							appState.strWarning = "Order data of " + appState.sSelectedRetailerName + " is available. Do you want to reset this order data ?";
							ShowConfirmation("", appState.strWarning);
						}
				}

		}catch (Exception e) {appState.sCalledConfFrom = "";}	
	}

	
	
/**
 * Copies the retailer at appState.iSelectedRetailerIndex into the selected-retailer fields, so
 * callers must set that index first. It also resets the PO number and note, then refills the
 * special discount from fields 17 and 18.
 */
public void SetRetailerInfo(){
	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			
	appState.GlobalAllBillsList = "";
	appState.sSelectedRetailerCode = appState.arrRetailerCodeList.get(appState.iSelectedRetailerIndex);
	appState.sSelectedRetailerName = appState.arrRetailerList.get(appState.iSelectedRetailerIndex);
	appState.sSelectedRetPricePoint = appState.arrRetPricePointList.get(appState.iSelectedRetailerIndex);	
	// The price point's ID must be known before the item arrays for it can be filled.
	appState.sSelectedRetPricePointID = appState.GetPricePointIDOfSelectedPricePoint(appState.sSelectedRetPricePoint);
	appState.FillItemArraysForTheSelectedPPID(appState.sSelectedRetPricePointID);
	appState.sSelectedRetailerPONO = "";
	appState.sSelectedRetailerPONote = "";
	appState.gSpecialDiscPerc = "";
	appState.gSpecialDiscReason = "";
	
	String [] arrPRetailerInfo = new String[1];
	arrPRetailerInfo = appState.split(appState.arrRetailerInfo[appState.iSelectedRetailerIndex],"#");
	appState.bDisableSpecialDiscEntry = false;	
	try{
		appState.gSpecialDiscPerc = arrPRetailerInfo[17];
		if (appState.gSpecialDiscPerc.trim().equals("") == false)
			appState.bDisableSpecialDiscEntry = true;
	}catch(Exception e){appState.gSpecialDiscPerc ="";}
	try{
		appState.gSpecialDiscReason = arrPRetailerInfo[18];
	}catch(Exception e){appState.gSpecialDiscReason ="";}
	
	// The price list is loaded only when the selected name is not blank.
	if (appState.sSelectedRetailerName.trim().equals("") == false)
		appState.FillPriceListDetails(appState.sSelectedRetPricePoint, "", appState.sSelectedRetPricePointID);
}


/**
 * Asks the runtime to run pending finalizers and garbage collection; it is used before the
 * photo-compulsory path.
 */
public void freeMemory(){
    System.runFinalization();
    Runtime.getRuntime().gc();
    System.gc();
}


	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause closes this screen. Coming back starts a new instance, which rebuilds the
		// lists in onCreate.
		finish();
	}	
	
	  /**
	   * True when any ordered retailer record's field 0 equals the code exactly (case-sensitive).
	   * An empty table gives false without parsing. Only records with '#' after the first
	   * character are checked.
	   */
	  public boolean RetailerExistsInOrderedRetailers(String sRetailerCode){
		  MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			
		  boolean bExists = false;
		  String[] arrRecData = new String[1]; arrRecData [0] = "";
		  String sOrderedRetailersList =appState.GetContentsGenTable(appState.OrderedRetailerTBL);
		  
		  if (sOrderedRetailersList.equals(""))
			  return bExists;
		  else{
			  arrRecData = appState.ArrayFromString(sOrderedRetailersList);
			  for (int index1 = 0;index1< arrRecData.length; index1++) {
					if (arrRecData[index1].indexOf("#") > 0){					
						String [] arrData = appState.split(arrRecData[index1], "#");
						
						// check the retailer code exists or not
						
							if (arrData[0].equals(sRetailerCode))
							{
								bExists = true;
								break;
							}
					}
		  }
		  }
		  return bExists;
		}
	  
	  
		/**
		 * Clears the in-progress order data only when bClearVectorData is set. It then selects the
		 * retailer and opens SchsPoDetsTab, but only if DMDSTATUS reads "END".
		 */
		public void ContinueTakingOrderFromTheRetailer(){
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			
			if (appState.bClearVectorData){
				appState.dblBackupTotalOrderQty = 0;
				appState.vctOrderVector=new Vector<String>();
				appState.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				appState.vctItemsWithChangedMRPs = new Vector<String>();
				appState.bDiscountOnTotalApplied = false;
				appState.vctSRVector = new  Vector<String>();
				appState.vctERVector = new  Vector<String>();
				appState.vctStockVector = new  Vector<String>();
				appState.vctReplacementVector = new  Vector<String>();
				appState.vctSchemeValidation = new Vector<String>();
				appState.vctReplacementVector = new  Vector<String>();
				appState.gGlobalSchemeCode = "";
				appState.gDiscPercOnTotalValue = "";
				appState.gSpecialDiscPerc = "";
				appState.gSpecialDiscReason = "";
				appState.gCashDisc = "";
				appState.sSelectedRetIndex = "";				
				appState.vctEnteredQtys = new Vector<String>();
				appState.arrSelItemsForRetEntry = new ArrayList<String>();appState.arrSelItemCodesForRetEntry = new ArrayList<String>();
				appState.arrSelItemsForExpEntry = new ArrayList<String>();appState.arrSelItemCodesForExpEntry = new ArrayList<String>();
				appState.arrSelItemsForReplEntry = new ArrayList<String>();appState.arrSelItemCodesForReplEntry = new ArrayList<String>();
			}

			// This runs after the clearing above. The special discount fields just emptied are
			// therefore filled again from the retailer record.
			SetRetailerInfo();
			
			appState.bUpdateSystemDateToOrderURL = true;
			appState.sHintForEditText = "Order Qty";
			appState.sShowingOrderFormFor = "Order";

			String sTODAYSPROFILE = "";
			
			sTODAYSPROFILE = appState.GetContentsGenTable(appState.DMDSTATUS);
			
			// Any DMDSTATUS other than "END" (trimmed, any case) shows a toast and leaves the user
			// on this list.
			if (sTODAYSPROFILE.trim().equalsIgnoreCase("END") == false){
				appState.ShowToastMessage();
				return;
			}
			
			// The business category is read from its table only when not already set.
			if (appState.gSalesPersonBusinessCategory.trim().equals("")){
				appState.gSalesPersonBusinessCategory = appState.GetContentsGenTable("SALESPERSONBUSINESSCAT");
			}

			// A substring test: the photo-compulsory setting "A,B" with category "B" matches at
			// index 2. An empty category always matches, because indexOf("") is 0. Both branches
			// open the same screen.
			if (appState.gRetailerPhotoCompulsary.trim().indexOf(appState.gSalesPersonBusinessCategory)!=-1){
				freeMemory();
				appState.ShowApplicableSchemesList();					
				startActivity(new Intent ("com.example.mapro.SchsPoDetsTab"));
				finish();
			}
			else{
				appState.ShowApplicableSchemesList();					
				startActivity(new Intent ("com.example.mapro.SchsPoDetsTab"));
				finish();
			}
		}	
		
		//Ask for confirmation to override data    
		public void ShowConfirmation(String con_type,String sMess){
			// The dialog cannot be dismissed by back or an outside tap, so one of the two buttons
			// must be chosen.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage(sMess);	 
			alertbox.setCancelable(false);
			// No keeps the existing order data and opens the schemes screen without calling
			// SetRetailerInfo.
			alertbox.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {      
				@Override      
				public void onClick(DialogInterface arg0, int arg1) {   
					Log.i("In Confirmation OK","No Clicked");
					MaproGlobal appState = ((MaproGlobal)getApplicationContext());
					appState.ShowApplicableSchemesList();
					startActivity(new Intent ("com.example.mapro.SchsPoDetsTab"));
					finish();
					}    
				});  			
			  this.sMess = sMess;

			  // Yes clears the same data as ContinueTakingOrderFromTheRetailer. It then selects
			  // the new retailer and opens the schemes screen.
			  alertbox.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {      
					@Override      
					public void onClick(DialogInterface arg0, int arg1) {    
						
						MaproGlobal appState = ((MaproGlobal)getApplicationContext());
						
						appState.bClearVectorData = true;

						if (appState.bClearVectorData){
							appState.dblBackupTotalOrderQty = 0;
							appState.vctOrderVector=new Vector<String>();
							appState.gFreeQtyForWeightBasedFreeQtyScheme = "0";
							appState.vctItemsWithChangedMRPs = new Vector<String>();
							appState.bDiscountOnTotalApplied = false;
							appState.vctSRVector = new  Vector<String>();
							appState.vctERVector = new  Vector<String>();
							appState.vctStockVector = new  Vector<String>();
							appState.vctReplacementVector = new  Vector<String>();
							appState.vctSchemeValidation = new Vector<String>();
							appState.vctReplacementVector = new  Vector<String>();
							appState.gGlobalSchemeCode = "";
							appState.gDiscPercOnTotalValue = "";
							appState.gSpecialDiscPerc = "";
							appState.gSpecialDiscReason = "";
							appState.gCashDisc = "";
							appState.sSelectedRetIndex = "";				
							appState.vctEnteredQtys = new Vector<String>();
							appState.arrSelItemsForRetEntry = new ArrayList<String>();appState.arrSelItemCodesForRetEntry = new ArrayList<String>();
							appState.arrSelItemsForExpEntry = new ArrayList<String>();appState.arrSelItemCodesForExpEntry = new ArrayList<String>();
							appState.arrSelItemsForReplEntry = new ArrayList<String>();appState.arrSelItemCodesForReplEntry = new ArrayList<String>();
						}
						
						SetRetailerInfo();
						
						appState.ShowApplicableSchemesList();											
						startActivity(new Intent ("com.example.mapro.SchsPoDetsTab"));
						finish();
						}    
					});
				Log.i("**", "77");
			  AlertDialog alert = alertbox.create();
			  alert.show();
		}
					
		/**
		 * Keeps TODAYSRETPHOTOS as a "~"-terminated list with no duplicates, compared trimmed and
		 * case-insensitive. A duplicate returns without writing. Example: "R1~" plus "R2" becomes
		 * "R1~R2~".
		 */
		public void AddEntryInTODAYSRETPHOTOS(String sEntry){
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
					
			String sTODAYSRETPHOTOS = "";
			sTODAYSRETPHOTOS =appState.GetContentsGenTable(appState.TODAYSRETPHOTOS);
    		
			if (sTODAYSRETPHOTOS.indexOf("~") > 0){
				String[] arrData = appState.split(sTODAYSRETPHOTOS, "~");
				boolean bMatchFound = false;
				for (int index = 0; index < arrData.length; index++){
					
					if (arrData[index].trim().equalsIgnoreCase(sEntry)){
						bMatchFound = true;
						break;
					}
				}
				if (bMatchFound == false){
					sTODAYSRETPHOTOS = sTODAYSRETPHOTOS + sEntry + "~";
				}
				else{
					return;
				}
			}
			else{
				// With no "~" after the first character, the table is overwritten with just this
				// entry.
				sTODAYSRETPHOTOS = sEntry + "~";
				
			}
			appState.InitTableWithThis(appState.TODAYSRETPHOTOS, sTODAYSRETPHOTOS);
		}
/**
 * Same rules as AddEntryInTODAYSRETPHOTOS, applied to the TODAYSRET_MER_PHOTOS table.
 */
public void AddEntryInTODAYSRET_MER_PHOTOS(String sEntry){
			
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			
			String sTODAYSRET_MER_PHOTOS = appState.GetContentsGenTable(appState.TODAYSRET_MER_PHOTOS);
    		
			if (sTODAYSRET_MER_PHOTOS.indexOf("~") > 0){
				String[] arrData = appState.split(sTODAYSRET_MER_PHOTOS, "~");
				boolean bMatchFound = false;
				for (int index = 0; index < arrData.length; index++){
					
					if (arrData[index].trim().equalsIgnoreCase(sEntry)){
						bMatchFound = true;
						break;
					}
				}
				if (bMatchFound == false){
					sTODAYSRET_MER_PHOTOS = sTODAYSRET_MER_PHOTOS + sEntry + "~";					
				}
				else{
					return;
				}
			}
			else{
				sTODAYSRET_MER_PHOTOS = sEntry + "~";				
			}
			appState.InitTableWithThis(appState.TODAYSRET_MER_PHOTOS, sTODAYSRET_MER_PHOTOS);
		}		

		/**
		 * Defaults to true. When COMPANYCONFIG field 39 is "y", the answer becomes field 1 of
		 * COMPULSARYPRICELISTCHANGE. For example, config field 39 "Y" and "x~n" gives false. A
		 * config with fewer than 40 fields throws, and the result stays true.
		 */
		public boolean AllowUserToProceed(){
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			boolean bAllowUserToProceed = true;
			try{
				String sCC = appState.GetContentsGenTable(appState.COMPANYCONFIG);
				String[] arrCC = appState.split(sCC, "~");
				if (arrCC[39].trim().equalsIgnoreCase("y")){
					String sCPLC = appState.GetContentsGenTable("COMPULSARYPRICELISTCHANGE");
					String[] arrCPLC = null;
					// Without a "~" after the first character, the price list change text is
					// ignored and the answer stays true.
					if (sCPLC.trim().equalsIgnoreCase("") == false  && sCPLC.trim().equals(null) == false && sCPLC.indexOf("~")>0){
						arrCPLC = appState.split(sCPLC, "~");
						bAllowUserToProceed = arrCPLC[1].trim().equalsIgnoreCase("y");
					}
				}
				else{
					bAllowUserToProceed = true;
				}
			}
			catch(Exception e){}
			return bAllowUserToProceed;
		}
		
		
	@Override
	public void onBackPressed() {
		// Back does not simply pop this screen. It opens the advanced menu and finishes this one.
		DoThisOnBackButtonClick();
	}		
		
	// Returns to the advanced menu list and closes this screen
	public void DoThisOnBackButtonClick(){
		startActivity(new Intent ("com.example.mapro.MenuListAdv"));
		finish();
	}
}
