/*
 * Lets the user pick a reason why a retailer placed no order and records it against the selected
 * retailer. onCreate first fills the shared reason and code lists in MaproGlobal from the stored
 * reasons table, then binds the reasons to the spinner. The save button copies the chosen reason
 * and code into MaproGlobal and calls BuildRecordNoOrderReason to write the local store entries
 * and save time. It then opens the next screen and clears the order-related vectors and fields in
 * MaproGlobal.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class UpdateNoOrderReason extends Activity{

	Spinner spReasons;
	String sMsg="";
	/**
	 * Static, so the last saved spinner position outlives this activity instance; -1 means nothing
	 * has been saved yet.
	 */
	private static int lastClickId=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MaproGlobal global=(MaproGlobal) getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatenoorderreasons);
		
		global.updateActivityLog("UpdateNoOrderReason");
		spReasons = (Spinner) findViewById(R.id.spinnerreasons);
		
		// Must run before the check below, because it is the step that fills
		// global.arrNoOrderReason from the stored table.
		BuildNOReasonsArray();
		
		//Check if the reasons array has been built
		
		if(global.arrNoOrderReason!=null &&global. arrNoOrderReason.size()>0 && !(global.arrNoOrderReason.get(0).equals(""))){

			ArrayAdapter<String> arrayAdapter;
            arrayAdapter = new ArrayAdapter<String>(this,R.layout.customspinneritem,global.arrNoOrderReason);

			spReasons.setAdapter(arrayAdapter);
			spReasons.setOnItemSelectedListener(new ItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
					
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
			
			Button btnSavereason = (Button)findViewById(R.id.btnsavereasonUNOR);
			btnSavereason.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MaproGlobal global2=(MaproGlobal) getApplicationContext();
					String selectedItem = spReasons.getSelectedItem().toString();
					int selectedPosition = spReasons.getSelectedItemPosition();
					
					Log.i("Selected position : ", String.valueOf(selectedPosition));
					// After this branch lastClickId always equals the current spinner position, so
					// the reason and code lists below are read at the index the user picked.
					if(lastClickId== -1 || lastClickId != selectedPosition){
						lastClickId=selectedPosition;
					}
					// An out-of-range index falls back to entry 0, so a reason is still stored.
					try{
						global2.strSelReason = global2.arrNoOrderReason.get(lastClickId); 
					}
					catch(Exception e){
						global2.strSelReason = global2.arrNoOrderReason.get(0);  
					}
					Log.i("Reason : ", global2.strSelReason ) ;
					
					// The code list is indexed in parallel with the reason list, so the same
					// position gives the matching code, with the same fallback to entry 0.
					try{
						global2.strSelReasonCode = global2.arrNoOrderReasonCodes.get(lastClickId); 
					}
					catch(Exception e){
						global2.strSelReasonCode = global2.arrNoOrderReasonCodes.get(0);
					}
					Log.i(global2.strSelReasonCode, global2.strSelReason ) ;
					
					// global and global2 are the same application object, so setting sAct here is
					// what makes the check below succeed.
					global.sAct = "SaveNoOrderReason";
						try{
							if(global2.sAct == "SaveNoOrderReason"){
							
								global2.sCalledFrom = "";
								// Clearing this flag before BuildRecordNoOrderReason sends that
								// method down its local-store branch rather than the web-save
								// branch.
								global2.bCalledFromFlushOrders=false;
								BuildRecordNoOrderReason();
								try{
									if(global2.strSelReason.trim().equals("")){
										Log.i("Error !!!", " Select some Reason");
									}
									else{
										// A retailer already in ORETSWOORDERTBL is appended to
										// NOORDSOTHERRETSTBL as a "~"-terminated code; e.g.
										// contents "R1~" with retailer R2 become "R1~R2~".
										if(global2.RetailerExistsInRS("ORETSWOORDERTBL",global2.sSelectedRetailerCode)){
											String s= global2.GetContentsGenTable("NOORDSOTHERRETSTBL");
											s=s+global2.sSelectedRetailerCode+"~";
											global2.InitTableWithThis("NOORDSOTHERRETSTBL", s);
										}
										else{
											if(global2.bFocussedRetailer){
												if(global2.vctStockVector.size()==0){
													// For a focussed retailer with an empty stock vector
													// the handler stops here, after the record was built
													// but before the toast, navigation and reset below.
													return ;
												}
											}
										}
									}
								}
								catch(Exception e){Log.i("Error","Adding in NOORDSOTHERRETS!!");}
								
					       		if(global2.bErrorWhileSaving)
					       			sMsg = "Reason stored locally ...";
					       		else
					       			sMsg = "Reason saved ...";
					       		Log.i("Came here...",sMsg);
					       		
					       		Toast.makeText(UpdateNoOrderReason.this.getApplicationContext(), "Reason Saved", Toast.LENGTH_LONG).show();
					       		
					       		// Flow-based work on a focussed retailer continues to the category
					       		// list; every other case returns to the main menu.
					       		if(global2.bFlowBasedWorking && global2.bFocussedRetailer){
					       			Intent intent = new Intent("com.example.mapro.CompCategoriesList");
						    		startActivity(intent);
					       		}
					       		else{
					       			Intent intent = new Intent("com.example.mapro.MenuListAdv");
							    	startActivity(intent);
					       		}
					       		
					       		Log.i("Reseting data..","Saved no order");
								// Resets the shared order state after the reason is saved so the
								// next retailer starts with empty order, stock, return,
								// replacement and scheme data.
								global2.vctOrderVector=new Vector<String>();// Reset the Vector.
								global2.gFreeQtyForWeightBasedFreeQtyScheme = "0";
								global2.vctItemsWithChangedMRPs = new Vector<String>();
								global2.bDiscountOnTotalApplied = false;
					       		global2.vctReplacementVector=new Vector<String>();// Reset the Vector.
								global2.vctStockVector= new Vector<String>();// Reset the Vector.
								global2.vctSRVector= new Vector<String>();// Reset the Vector.
								global2.vctERVector= new Vector<String>();// Reset the Vector.
								global2.vctItemDiscountVector=new Vector<String>();
								global2.vctSchemeValidation=new Vector<String>();
								global2.dblBackupTotalOrderQty=0.0;

								global2.gGlobalSchemeCode="";
								global2.gDiscPercOnTotalValue="";
								global2.vctRates=new Vector<String>();

								global2.gSpecialDiscPerc="";
								global2.gSpecialDiscReason="";

								global2.gCashDisc="";

								global2.gPO_NO = "";
								global2.gPO_Note = "";
								global2.bCalledForEditOrderForm=false;

								global2.arrSelItemsForRetEntry =new ArrayList<String>();
								global2.arrSelItemCodesForRetEntry =new ArrayList<String>();
								global2.arrSelItemsForExpEntry =new ArrayList<String>();
								global2.arrSelItemCodesForExpEntry =new ArrayList<String>();
								global2.arrSelItemsForReplEntry =new ArrayList<String>();
								global2.arrSelItemCodesForReplEntry =new ArrayList<String>();
							}
				
							}catch(Exception e){
								
							}

					
					
				}
			});

		}
		else{
			Toast.makeText(UpdateNoOrderReason.this, "Get No Order Reasons", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the no-order record in one of two ways. When the flush flag is set, it builds query
	 * parameters from the reason, code, retailer and issues and hands them to SaveThroughWeb.
	 * Otherwise it adds the retailer to the flush list, stores "code|reason|issues" in a
	 * per-retailer table, and records the save time.
	 */
	public void BuildRecordNoOrderReason(){
		MaproGlobal global3=(MaproGlobal) getApplicationContext();
		String surl="";
		if(global3.bCalledFromFlushOrders){
			surl =global3.NoOrderReasonURL + "&uid=" + global3.sUserId + "&pwd=" + global3.sPwd;
			
			global3.sUrl = "&Reason="+global3.strSelReason+"&ReasonCode="+global3.strSelReasonCode
					+"&retailercode="+global3.sSelectedRetailerCode
					+"&issues="+global3.IssuesEntered;
			global3.sGlobalReason = global3.strSelReason;
			global3.sGlobalReasonCode = "Reason Code"+global3.strSelReasonCode;
			global3.SaveThroughWeb(global3.sUrl,surl, "No Order Reason", false, global3.sSelectedRetailerCode);
		}
		else{
			
			global3.AppendRetailerInNOOrderFlushRET(global3.sSelectedRetailerCode+"#"+global3.sSelectedRetailerName);
			PushInNoOrderStore(global3.sSelectedRetailerCode,"STORENOORDER",global3.strSelReasonCode+"|"+global3.strSelReason+"|"+global3.IssuesEntered);
			
			Calendar c = Calendar.getInstance();
			
			// Calendar.MONTH is zero-based, hence +1; parts are not zero-padded, so the fifth day
			// of March gives "5-3-" followed by the year.
			String currDate = c.get(Calendar.DATE)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.YEAR);
			
			// Time uses the 24-hour field with "-" separators; 9:05:07 PM gives "21-5-7".
			String finalTime = c.get(Calendar.HOUR_OF_DAY)+"-"+c.get(Calendar.MINUTE)+"-"+c.get(Calendar.SECOND);
			UpdateNORetSaveTimeInRS("NORETAILERSAVETIME", global3.sSelectedRetailerCode,currDate,finalTime);
		}
	}

	/**
	 * The table name is the file prefix joined with the retailer code, so each retailer gets its
	 * own entry holding sRet.
	 */
	public void PushInNoOrderStore(String sRetCode, String sFileName, String sRet){
		MaproGlobal global=(MaproGlobal) getApplicationContext();
		global.InitTableWithThis(sFileName+sRetCode,sRet);
	}
	
	@SuppressWarnings("null")
	public void UpdateNORetSaveTimeInRS(String sFileName,String sRetailerCode, String sDate, String sTime){
		MaproGlobal global2=(MaproGlobal) getApplicationContext();
		String sContents = "";
		String [] arrContents = new String[1];
		arrContents[0] = "";
		sContents = global2.GetContentsGenTable(sFileName);
		String sData;		
		if(global2.RetailerExistsInRS(sFileName,sRetailerCode)){
			// The replacement loop only runs when a "~" appears after position 0; otherwise
			// sContents is written back unchanged.
			if(sContents.indexOf("~")>0){
				arrContents = global2.split(sContents, "~");
				int iArrcontentslength = arrContents.length;
				
				for(int iloop=0;iloop<iArrcontentslength;iloop++)
				{
					String sline = arrContents[iloop];
					if(sline.indexOf("#")>0){
						String sData1[] = global2.split(sline,"#");
						// Codes are matched case-insensitively after trimming, and the loop stops
						// at the first match.
						if(sData1[0].trim().equalsIgnoreCase(sRetailerCode))
						{
							sData = sRetailerCode + "#" + sDate + "#" + sTime;
							arrContents[iloop] = sData;
							break;
						}
					}
				}
				
				sContents = global2.GetStringFromArray(arrContents, "~");
			}
		}else{
			sData = sRetailerCode + "#" + sDate + "#" + sTime + "~";
			sContents += sData; 
		}
		global2.InitTableWithThis(sFileName, sContents);
	}
	
	/**
	 * Loads "~"-separated reasons from NOORDRSNTBL into global.arrNoOrderReason and derives the
	 * parallel code list at matching indexes. Both lists are copied through vectors before being
	 * stored back. Any exception is logged and the lists keep their earlier values.
	 */
	public void BuildNOReasonsArray(){
		MaproGlobal global2=(MaproGlobal) getApplicationContext();
		String sData="";
		Vector<String> vctTempReasons = new Vector<String>();
		Vector<String> vctTempReasonCodes = new Vector<String>();
		
	
		try {
			sData=global2.GetContentsGenTable("NOORDRSNTBL");
			// An empty first read is retried once with the same table name.
			if(sData.equals("")){
				sData = global2.GetContentsGenTable("NOORDRSNTBL");
			}
			// Data without any "~" leaves both global lists untouched.
			if(sData.indexOf("~")>=0){
				//Build the no order reasons and their codes
				global2.arrNoOrderReason = global2.splitToArrayList(sData,"~");
				global2.arrNoOrderReasonCodes = global2.SplitReplaceArrayList(global2.arrNoOrderReason,"|",1,0);
				int iSize = global2.arrNoOrderReason.size();
				for(int StartIndex = 0; StartIndex < iSize; StartIndex ++){
					vctTempReasons.addElement(global2.arrNoOrderReason.get(StartIndex));
					vctTempReasonCodes.addElement(global2.arrNoOrderReasonCodes.get(StartIndex));
				}
				global2.arrNoOrderReason = global2.CreateArrayListFromVector(vctTempReasons);
				global2.arrNoOrderReasonCodes = global2.CreateArrayListFromVector(vctTempReasonCodes);
			}
		} catch (Exception e) {
			
			Log.i("Error in BuildNOReasonArray() ", e.toString());
		}
	
	}


	@Override
	public void onBackPressed() {

		DoThisOnBackButtonClick();
	}
	
	/**
	 * Instead of the default back behaviour, opens the no-order retailer list and finishes this
	 * screen.
	 */
	public void DoThisOnBackButtonClick() {
		Intent launchNewIntent = new Intent("com.example.mapro.NoOrderRetailers");
		startActivity(launchNewIntent);
		finish();
	}
}
