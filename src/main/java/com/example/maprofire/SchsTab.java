/*
 * Shows the sales schemes that apply to the selected retailer, each with a summary of the order
 * lines already entered for it, and hands the tapped scheme to the order form. onCreate loads the
 * scheme arrays held in the shared application object. If they are empty it re-reads storage and
 * downloads the tables again. It then drops schemes whose master type is one of the three total
 * types, totals the order vector entries keyed by retailer#scheme, and builds "description#Valid
 * Upto#details" rows for ImageAdapter. A tap sets display flags from the scheme type, and
 * ShowPurchaseItemsFormForTheSelectedScheme merges the items already ordered with the scheme's
 * purchase items into global arrays before it opens the order form. All state passes through
 * MaproGlobal fields, and arrAppSchemes, arrAppSchemesCode and AppSchemeValidUpto must stay
 * index-aligned with the list rows.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class SchsTab extends ListActivity{

	EditText txtSchSearch;
	/**
	 * Set to true in onCreate as soon as the order vector holds any entry while the schemes are
	 * scanned.
	 */
	Boolean showDetailsForRetailer = false;
	/**
	 * Holds one "schemeCode#summary" string per matching order entry, so a scheme with several
	 * entries appears several times, each time with larger running totals.
	 */
	ArrayList<String> DisplayDetailsOfScheme = new ArrayList<String>();
	/**
	 * The adapter's rows. Row i belongs to arrAppSchemesCode index i, and onListItemClick relies
	 * on that when it maps a tap position to a scheme code.
	 */
	ArrayList<String> ListItemSource = new ArrayList<String>();
	ArrayList<String> FilteredListItemSource = new ArrayList<String>();
	
	/**
	 * Retailer-wide totals, added to after each matching order entry for any scheme while onCreate
	 * aggregates.
	 */
	int TotalPurchaseQuantityForRetailer=0;
	int TotalFreeQuantityForRetailer=0;
	double BasicAmountForRetailer=0;
	double TotalVatAmountForRetailer=0;
	double TotalAmountForRetailer=0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schemeslist);
		
		MaproGlobal myApp = (MaproGlobal)getApplicationContext();

		// The time is read once, so every later progress log prints the same stamp; the logs mark
		// stages, not elapsed time.
		Calendar c = Calendar.getInstance(); 
		int seconds = c.get(Calendar.SECOND);
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);

		Log.i("1", hours + "-" + min + "-" + seconds);

		try{

			//Valid upto dates are collected again while checking the scheme types
			myApp.AppSchemeValidUpto.clear();

			Log.i("arrAppSchemes.size()", String.valueOf(myApp.arrAppSchemes.size()));

			// This first load happens only when the arrays are empty and the modern-trade flag is
			// set; otherwise ShowApplicableSchemesList runs on whatever is already loaded.
			if(myApp.arrAppSchemes.size() <=0){ //if schemes array size is zero..present activity opened for the first time possibly.

				if(myApp.bTakeOrderMT){

					myApp.FillArraysFromRecordStore();
				}
			}


			Log.i("2", hours + "-" + min + "-" + seconds);

			// lenSchemes below is read only after this call, so it reflects whatever this call
			// leaves in arrAppSchemes.
			myApp.ShowApplicableSchemesList();
			
			Log.i("3", hours + "-" + min + "-" + seconds);

			// These collect description, code and valid-upto date for the schemes that are kept,
			// in the same order, so the three rebuilt lists stay index-aligned.
			Vector<String> vt = new Vector<String>();
			Vector<String> vt2 = new Vector<String>();
			Vector<String> vt3 = new Vector<String>();

			int lenSchemes = myApp.arrAppSchemes.size();
			
			// Recovery has three steps: re-read storage with the filled flag cleared; if still
			// empty, download three tables and re-read; if still empty, show a dialog and return
			// before any adapter is set.
			if (lenSchemes <= 0){
				/**Try building the schemes list again**/
				myApp.bFilledArraysFromRecordStore = false;
				myApp.FillArraysFromRecordStore();
				
				lenSchemes = myApp.arrAppSchemes.size();
				
				//Check again in case the data was not downloaded properly
				if (lenSchemes <= 0){
					
					// Each download is stored only when GetURLOutput does not return the literal
					// "error". A failed download leaves its table as it was, and the next request
					// still runs.
					String sPricePointsSchemeOutput = myApp.GetURLOutput(myApp.PricePointSchemeURL + "&uid=" + myApp.sUserId + "&pwd=" + myApp.sPwd);
					if (!sPricePointsSchemeOutput.equals("error")) {
						myApp.InitTableWithThis("PRICEPTSCHTBL",sPricePointsSchemeOutput);
					}

					String sRouteOutput = myApp.GetURLOutput(myApp.RouteListURL + "&uid=" + myApp.sUserId + "&pwd=" + myApp.sPwd);
					if (!sRouteOutput.equals("error")) {
						myApp.InitTableWithThis("CLUSTROUTESTBL",sRouteOutput);
					}

					String sSchemeOutput = myApp.GetURLOutput(myApp.SchemeMasterURL + "&uid=" + myApp.sUserId + "&pwd=" + myApp.sPwd);
					if (!sSchemeOutput.equals("error")) {
						myApp.InitTableWithThis("SCHMASTERTBL",sSchemeOutput);
					}

					/**Try building the schemes list again**/
					myApp.bFilledArraysFromRecordStore = false;
					myApp.FillArraysFromRecordStore();

					lenSchemes = myApp.arrAppSchemes.size();
					
					if (lenSchemes <= 0){
					// OK opens the outlet history screen and finishes this one. The return below
					// stops onCreate, so none of the list building runs.
					AlertDialog alrtDialog = new AlertDialog.Builder(this).create();
					alrtDialog.setTitle("No Active Schemes");
					alrtDialog.setMessage("Please download data again..");
					alrtDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
							finish();
						}}); 
					alrtDialog.show(); 

					return;
					}
				}
			}



			try{

				for (int i=0;i<lenSchemes;i++){
					// The call adds the scheme's valid-upto entries from this position on; a
					// scheme without a master row gets a blank date.
					int iValidUpto = myApp.AppSchemeValidUpto.size();
					// Total-type schemes are left out. SchemeIsOfTotalType appends valid-upto
					// dates as a side effect, so with 3 entries before the call and one added, the
					// entry at index 3 goes to vt3.
					if(!SchemeIsOfTotalType(myApp.arrAppSchemesCode.get(i))){
						vt2.addElement(myApp.arrAppSchemesCode.get(i));
						vt.addElement(myApp.arrAppSchemes.get(i));

						vt3.addElement(myApp.AppSchemeValidUpto.size() > iValidUpto ? myApp.AppSchemeValidUpto.get(iValidUpto) : "");
					}	
				}

				// The global lists are replaced by the filtered copies. The rows built below index
				// them in this order, and onListItemClick uses them the same way.
				myApp.arrAppSchemes = myApp.CreateArrayListFromVector(vt);
				myApp.arrAppSchemesCode = myApp.CreateArrayListFromVector(vt2); 

				//Creating a Valid Upto dates array list
				myApp.AppSchemeValidUpto = myApp.CreateArrayListFromVector(vt3);
				
				//Fill the array if it is not filled yet
				try{
				// If the array is null, reading its length throws, and the catch runs the same
				// fill. So both the empty case and the null case lead to filling.
				if(myApp.arrItemCodesInDiscOnValueSch.length <= 0){
					FillItemsArrayForDiscPercOnValueSch(); //gets the DiscPercOnValue scheme as defined in Master
				}
				}catch(Exception ee){
					FillItemsArrayForDiscPercOnValueSch(); //gets the DiscPercOnValue scheme as defined in Master
				}


				
				//Below section calculates the scheme wise details of the order already entered for the selected retailer
				
				Log.i("4", hours + "-" + min + "-" + seconds);
				
				// Per-scheme accumulators restart for every scheme, and the whole order vector is
				// scanned once for each scheme.
				for (int k=0; k<myApp.arrAppSchemes.size(); k++){
					String SchemeCode = myApp.arrAppSchemesCode.get(k).toString();

					
					Log.i("Scheme Code obtained   ", SchemeCode);
					
					if(myApp.vctOrderVector.size()>0){
						showDetailsForRetailer = true;

						int TotalPurchaseQty =0;
						int TotalFreeQty=0;
						double BasicAmount=0;
						double TotalVatAmount=0;
						double TotalAmount=0;

						for (int p=0; p<myApp.vctOrderVector.size(); p++){
							String OrditemS = myApp.vctOrderVector.elementAt(p).toString();
							String OrditemStructure = myApp.sSelectedRetailerCode + "#" + SchemeCode;
							// Order entry fields split on "#": [0] retailer code, [1] scheme code,
							// [2] purchase items joined by "^", [7] free items joined by "^". The
							// first two fields must equal retailer#scheme.
							String[] ArrOrdDetails = myApp.split(OrditemS, "#");

							String OrdStructure = ArrOrdDetails[0] + "#" + ArrOrdDetails[1];

							if (OrdStructure.equals(OrditemStructure)){

								if (OrditemS.indexOf("#") >= 0){
									String[] ArrDetail = myApp.split(OrditemS, "#");
									String item = ArrDetail[2];
									int intFreeQty = 0;


									// Purchase item fields split on ":": [3] pieces, [4] basic
									// amount, [6] VAT. For example "A1:N:x:10:250.5:y:12.5" adds
									// 10 pieces, 250.5 basic, 12.5 VAT and 263.0 to the total.
									if (item.indexOf("^") >= 0){
										String[] ArrItems = myApp.split(item, "^");

										int ItemsLen = ArrItems.length;

										for (int m=0; m<ItemsLen; m++){

											if (ArrItems[m].indexOf(":") >= 0){

												String[] ArrItemDet = myApp.split(ArrItems[m], ":");

												try{
													String xItemCode = ArrItemDet[0];
													// Items whose code or second field is empty add
													// nothing. Any item failing inside this block is
													// skipped by the catch.
													if(!(xItemCode.equals("")) && !(ArrItemDet[1].equals(""))){
														double dblBasicAmount = 0;
														double dblVat = 0;
														int intPCSqty =0;

														// Parsing stops at the first failure, and values
														// parsed before it are kept. If the basic amount
														// parses but the quantity doesn't, the amount still
														// counts and the VAT stays zero.
														try {
															dblBasicAmount = Double.parseDouble(ArrItemDet[4]);

															intPCSqty = Integer.parseInt(ArrItemDet[3]);

															dblVat = Double.parseDouble(ArrItemDet[6]);
														}
														catch (Exception e){
															Log.i("Exception Occured    ", e.toString());
														}

														//amount or vat values may be blank; values not parsed stay zero
														
														TotalPurchaseQty = TotalPurchaseQty + intPCSqty;

														BasicAmount = BasicAmount + dblBasicAmount;

														TotalVatAmount = TotalVatAmount + dblVat;

														TotalAmount = TotalAmount + dblBasicAmount + dblVat;		

													}

												}
												catch(Exception ex){
													//skip malformed item
												}
											}
										}
									}


									String fItem = ArrDetail[7];
									String[] FreeItems;
									// Free items are read only when "^" appears after position 0,
									// and each part only when ":" is past its first character. The
									// third field is the free quantity; anything unparsable counts
									// 0.
									if (fItem.indexOf("^") > 0){
										FreeItems = myApp.split(fItem, "^");

										for (int n=0; n<FreeItems.length; n++){

											if (FreeItems[n].indexOf(":") > 0){
												String[] FreeItDet = myApp.split(FreeItems[n], ":");
												try {
													intFreeQty = Integer.parseInt(FreeItDet[2]);

												}
												catch (Exception e){
													Log.i("Exception ", e.toString());
													intFreeQty = 0;
												}
											}
											else{
												intFreeQty = 0;
											}

											TotalFreeQty = TotalFreeQty + intFreeQty;
										}

									}



									// For example 10 pieces, 2 free, 250.5 basic and 12.5 VAT give
									// "PCS - 10 : 2   " followed by the rounded basic, VAT and
									// total. The totals carry over between entries of the same
									// scheme.
									String DetailTransVal = "PCS - " + TotalPurchaseQty + " : " + TotalFreeQty + "   " + myApp.round(BasicAmount) + " + " + myApp.round(TotalVatAmount) + " = " + myApp.round(TotalAmount);
									String TransAndScheeme = SchemeCode + "#" + DetailTransVal;

									//DisplayDetailsOfScheme at the end will contain Scheme Code and the Transaction
									DisplayDetailsOfScheme.add(TransAndScheeme);
								}

								// The scheme's running totals so far are added to the retailer
								// totals after every matching entry.
								TotalPurchaseQuantityForRetailer = TotalPurchaseQuantityForRetailer + TotalPurchaseQty;
								TotalFreeQuantityForRetailer = TotalFreeQuantityForRetailer + TotalFreeQty;
								BasicAmountForRetailer = BasicAmountForRetailer + BasicAmount;
								TotalVatAmountForRetailer = TotalVatAmountForRetailer + TotalVatAmount;
								TotalAmountForRetailer = TotalAmountForRetailer + TotalAmount;
							}
						}

					}
				}

				Log.i("5", hours + "-" + min + "-" + seconds);

				// Builds one row per kept scheme, in scheme order, so a row's position equals the
				// scheme's index.
				for (int i=0; i<myApp.arrAppSchemes.size(); i++){

					boolean Found =false;
					// This relies on vt3 having given AppSchemeValidUpto exactly one entry per
					// kept scheme.
					String ValidUpTo = myApp.AppSchemeValidUpto.get(i).toString();


					// Searching from the end finds the latest summary for the scheme first.
					for (int m=DisplayDetailsOfScheme.size()-1; m>=0; m--){
						String[] ArrSchemeDetails = DisplayDetailsOfScheme.get(m).toString().split("#");
						String Details = ArrSchemeDetails[1];
						String SchmCode = ArrSchemeDetails[0];

						String localDownSchm = myApp.arrAppSchemesCode.get(i).toString();

						if (localDownSchm.equals(SchmCode)){
							// Order details are shown only when sShowingOrderFormFor is "Order"
							// (trimmed, any case). Otherwise a single space keeps the third field
							// present.
							if (myApp.sShowingOrderFormFor.trim().equalsIgnoreCase("Order")){
								ListItemSource.add(myApp.arrAppSchemes.get(i) + "#Valid Upto :" + ValidUpTo + "#" + Details);
							}
							else{
								ListItemSource.add(myApp.arrAppSchemes.get(i) + "#Valid Upto :" + ValidUpTo + "#" + " "); //just leave space after # for details
							}	
							Found = true;
							break; // the last entry holds the full running totals
						}	
					}

					if (Found == false){

						// The trailing space matters: String.split drops trailing empty strings,
						// and the adapter reads a third field from every row.
						String strLine =myApp.arrAppSchemes.get(i) + "#Valid Upto : " + ValidUpTo + "# "; //simply sending space, as no details to be displayed..no transaction
						ListItemSource.add(strLine);
					}	
				}

				Log.i("6", hours + "-" + min + "-" + seconds);

				// If no rows were built, the activity finishes and restarts itself with its own
				// intent.
				if (ListItemSource.size()>0){

					setListAdapter(new ImageAdapter(this,R.layout.schemeslist,R.id.text1,R.id.text2,R.id.text3,R.id.image1,ListItemSource));
				}
				else{
					this.finish();
					startActivity(this.getIntent());
					this.finish();
				}

				// A pending search scrolls to myApp.searchIndex. selection then clears the flag,
				// so the scroll happens once.
				if(myApp.Search)
					selection(getListView(), myApp.searchIndex);
				
				// Sets the action to "DistributorStock" and stores the result of getList for it in
				// both sReport and sItemsDistrStock.
				if(myApp.bGetDistributorStock){
					
					myApp.TurnOnDataConnection(); 
					myApp.sAct ="DistributorStock";
					myApp.sItemsDistrStock = null;
					myApp.sReport = readDB(myApp.sAct);
					myApp.sItemsDistrStock = myApp.sReport; //distributor's stock
				}
			}
			catch(SQLiteException se )
			{   
				// Only SQLiteException is handled here. Any other exception reaches the empty
				// outer catch, leaving the screen partly built and showing no message.
				Log.e(getClass().getSimpleName(), "Schemes List... Could not create or Open the database");
			} 

			Log.i("7", hours + "-" + min + "-" + seconds);

		}
		catch(Exception ae){
		}
	}


	/**
	 * Finds the master record of the disc-perc-on-value scheme. If it exists, takes that scheme's
	 * purchase items for the retailer's price point from the "SchemePurchaseItems" table row keyed
	 * by price point plus scheme code, and splits them into the item arrays. Nothing changes
	 * unless the record holds ":" and the items hold "^". Exceptions are swallowed, leaving the
	 * arrays as they were.
	 */
	public void FillItemsArrayForDiscPercOnValueSch(){
		MaproGlobal myApp = (MaproGlobal)getApplicationContext();

		try{

			String canMoveForWard = ""; 

			canMoveForWard = GetSchRcdIfDiscPercOnValSchemePresentInMaster();

			if (canMoveForWard.length() > 0){ //The scheme is defined in the master

				if (canMoveForWard.indexOf(":") > 0){

					String[] FullRecordDetails = myApp.split(canMoveForWard, ":");

					String Schemecode = FullRecordDetails[0];
					String SchemeType = FullRecordDetails[2]; //record must carry the scheme type field

					String parseStr1 = "";
					String parseStr2 = "";
					String parseStr3 = "";

					parseStr1 = myApp.GetContentsGenTable("SchemePurchaseItems" + myApp.sSelectedRetPricePointID);

					parseStr2 = myApp.sSelectedRetPricePoint + Schemecode;
					parseStr3 = myApp.ParseTokenIndirect(parseStr1, "~", "#", 0, parseStr2, 2); //pp#Scheme#purchase items

					if(parseStr3.indexOf("^") >= 0){

						myApp.arrItemsInDiscOnValueSch = myApp.ArrayFromStringWithSep(parseStr3, "^");

						myApp.SplitItemsArrayInCodeNameRatioArrays(myApp.arrItemsInDiscOnValueSch);

						myApp.arrItemCodesInDiscOnValueSch = myApp.SplitReplaceArray(myApp.arrItemsInDiscOnValueSch, ":", 1, 0);

					}
				}	
			}
		}
		catch (Exception e){
			//no error messages to be shown here, proceed normally
		}
	}

	/**
	 * Scans SCHMASTERTBL rows (split on "~", fields on ":") for the first row whose trimmed third
	 * field equals SCHEME_DISC_PERC_ON_VALUE in any case. It stores that row's full record and
	 * code in globals. Both globals are cleared first, so "" comes back when nothing matches or
	 * when a row with under three fields throws and ends the scan.
	 */
	public String GetSchRcdIfDiscPercOnValSchemePresentInMaster(){

		MaproGlobal myApp = (MaproGlobal)getApplicationContext();

		myApp.gDiscPercOnValSchemeDefined = "";
		myApp.gDiscPercOnValSchemeCode = "";

		try{

			String []arrSchemeMaster;


			String parseStr1 = myApp.GetContentsGenTable("SCHMASTERTBL");

			arrSchemeMaster = myApp.split(parseStr1,"~");

			int schemeDetailslen = arrSchemeMaster.length;


			for (int i=0; i<schemeDetailslen; i++){

				String tempLine = arrSchemeMaster[i];

				String[] Details = myApp.split(tempLine,":");

				if ((Details[2].trim()).equalsIgnoreCase(myApp.SCHEME_DISC_PERC_ON_VALUE)){

					myApp.gDiscPercOnValSchemeDefined = myApp.GetFullRecordForSchemeFromMaster(Details[0]);
					myApp.gDiscPercOnValSchemeCode = Details[0];

					break;
				}
			}
		}
		catch (Exception e){
		}

		return myApp.gDiscPercOnValSchemeDefined;
	}


	/**
	 * Passes the action name to getList and returns its array unchanged.
	 */
	public String[] readDB(String sA) {
		MaproGlobal myApp = (MaproGlobal) getApplicationContext();
		Log.i("", "calling getList From readdb....sA = " + sA);
		return myApp.getList(sA);
	}

	private void selection(ListView lv, int index)
	{
		MaproGlobal myApp = (MaproGlobal)getApplicationContext();
		// Scrolls the list to the given row, then clears the search flag so the scroll isn't
		// repeated.
		lv.setSelection(index);
		myApp.Search = false;
	}


	/**
	 * Rereads and splits the whole master table on every call, so the filter loop in onCreate
	 * costs schemes times master rows. Each row whose code matches (trimmed, any case) appends its
	 * fifth field to AppSchemeValidUpto. A total-type match stops the scan; a non-total match
	 * keeps scanning, so duplicate codes append more than one date. A matching row with under five
	 * fields throws to the caller.
	 */
	public boolean SchemeIsOfTotalType(String SchemeCodeFrompResult){
		MaproGlobal  myApp = (MaproGlobal)getApplicationContext();
		boolean Totalscheme = false;

		String parseStr1 = myApp.GetContentsGenTable("SCHMASTERTBL");

		String []arrSchemeMaster;
		arrSchemeMaster = myApp.split(parseStr1,"~");
		
		for (String line : arrSchemeMaster) {
			String []Details = myApp.split(line, ":");  
			if (Details[0].trim().equalsIgnoreCase(SchemeCodeFrompResult.trim())){

				myApp.AppSchemeValidUpto.add(Details[4]);

				if ((Details[2].equalsIgnoreCase(myApp.SCHEME_DISC_AMOUNT_ON_TOTAL)) ||
						(Details[2].equalsIgnoreCase(myApp.SCHEME_DISC_PERC_ON_TOTAL)) ||
						(Details[2].equalsIgnoreCase(myApp.SCHEME_FREE_QTY_ON_TOTAL))){
					Totalscheme = true;
					break;
				}

			}
		}

		return Totalscheme;    	
	}


	/**
	 * The tap position indexes arrAppSchemesCode, which matches the rows built in onCreate.
	 * Per-scheme totals and the three show flags are reset first. A type matching none of the
	 * branches leaves every show flag false and leaves bDiscountAmount as it was.
	 */
	@Override
	public void onListItemClick(ListView parent, View view, int position,long id) {

		//position starts from zero for the first item in the list

		MaproGlobal myApp = (MaproGlobal)getApplicationContext();

		try{
			myApp.TotalPurchaseItemsToBeDisplayed=0;
			myApp.TotalFreeQuantityToBeDisplayed=0;
			myApp.sSelectedSchemeCode = myApp.arrAppSchemesCode.get(position); //selected scheme

			myApp.dblBackupTotalOrderQty = 0;

			myApp.dblSchemeWiseTotalPurcQty = 0;
			myApp.dblSchemeWiseTotalWeight = 0;
			myApp.dblSchemeWiseTotalValue = 0;

			String SchemeType = myApp.GetSchemeType(myApp.sSelectedSchemeCode);
			myApp.bShowPurchaseItems = false;
			myApp.bShowFreeItems = false;
			myApp.bShowDiscountPerc = false;


			// String.valueOf turns a null type into the text "null", so the comparisons never
			// throw. Total and value types also record the code in gGlobalSchemeCode.
			if (String.valueOf(SchemeType).equalsIgnoreCase(myApp.SCHEME_FREE_QTY)){
				myApp.bShowPurchaseItems = true;
				myApp.bShowFreeItems = false;
				myApp.bShowDiscountPerc = false;
				myApp.bDiscountAmount = false;
			}
			else if (String.valueOf(SchemeType).equalsIgnoreCase(myApp.SCHEME_DISC_PERC_ON_RATE)){
				myApp.bShowPurchaseItems = true;
				myApp.bShowFreeItems = false;
				myApp.bShowDiscountPerc = true;
				myApp.bDiscountAmount = false;
			}
			else if (String.valueOf(SchemeType).equalsIgnoreCase(myApp.SCHEME_DISC_AMOUNT_ON_RATE)){
				myApp.bShowPurchaseItems = true;
				myApp.bShowFreeItems = false;
				myApp.bShowDiscountPerc = true;
				myApp.bDiscountAmount = true;
			}
			else if (String.valueOf(SchemeType).equalsIgnoreCase(myApp.SCHEME_DISC_PERC_ON_TOTAL)){
				myApp.bShowPurchaseItems = false;
				myApp.bShowFreeItems = false;
				myApp.bShowDiscountPerc = true;
				myApp.bDiscountAmount = false;

				myApp.gGlobalSchemeCode = myApp.sSelectedSchemeCode;
			}
			else if (String.valueOf(SchemeType).equalsIgnoreCase(myApp.SCHEME_DISC_PERC_ON_VALUE)){
				myApp.bShowPurchaseItems = false;
				myApp.bShowFreeItems = false;
				myApp.bShowDiscountPerc = true;
				myApp.bDiscountAmount = false;

				myApp.gGlobalSchemeCode = myApp.sSelectedSchemeCode;
			}
			else if (String.valueOf(SchemeType).equalsIgnoreCase(myApp.SCHEME_DISC_AMOUNT_ON_TOTAL)){
				myApp.bShowPurchaseItems = false;
				myApp.bShowFreeItems = false;
				myApp.bShowDiscountPerc = true;
				myApp.bDiscountAmount = true;

				myApp.gGlobalSchemeCode = myApp.sSelectedSchemeCode;
			}
			else if (String.valueOf(SchemeType).equalsIgnoreCase(myApp.SCHEME_FREE_QTY_ON_TOTAL)){
				myApp.bShowPurchaseItems = false;
				myApp.bShowFreeItems = true;
				myApp.bShowDiscountPerc = false;
				myApp.bDiscountAmount = false;

				myApp.gGlobalSchemeCode = myApp.sSelectedSchemeCode;
			}
			
			
			
			// Always reached after the flags are set; it rebuilds the purchase arrays and opens
			// the order form.
			ShowPurchaseItemsFormForTheSelectedScheme();
		}
		catch(Exception e){
			myApp.MyDEBUG("Error Selecting Scheme!!!!! " );
		}
	}


	//Essential to register the back key
	@Override
	public void onBackPressed(){
		DoThisOnBackButtonClick();
	}

	/**
	 * Shows each row's three "#"-separated parts in three TextViews. The image view id passed in
	 * is not stored.
	 */
	public class ImageAdapter extends ArrayAdapter<String>{
		Activity context; //instance of list activity
		ArrayList<String> items; //strings to be shown
		int layoutResourceId, textId;
		int vtextId, dtextId; //valid upto and details columns
		
		ImageAdapter(Activity context, int layoutResourceId, int textId,
				int vtextId, int dtextId, int imageViewId,ArrayList<String> items) {
			super(context, layoutResourceId, items);
			this.context = context;
			this.items = items;
			this.layoutResourceId = layoutResourceId;
			this.textId = textId;

			this.vtextId = vtextId;
			this.dtextId = dtextId;
		}

		public View getView(int pos, View child, ViewGroup parent) {
			View mView = child;   
			// A new view is inflated for every row; the recycled child view is discarded.
			mView = context.getLayoutInflater().inflate(layoutResourceId, null);

			TextView text = (TextView) mView.findViewById(textId);

			TextView vtext = (TextView) mView.findViewById(vtextId);
			TextView dtext = (TextView) mView.findViewById(dtextId);
			
			//Scheme description, valid upto and order details
			
			String[] ArrItemDesc = items.get(pos).toString().split("#");
			// Every row must split into three parts, or indexing the parts throws. That is why
			// rows end in "# " rather than "#".
			text.setText(ArrItemDesc[0]);
			vtext.setText(ArrItemDesc[1]);
			dtext.setText(ArrItemDesc[2]);

			return mView;
		}
	}
	
	/**
	 * The next screen is picked in this order: purchase order, retailer login, edit order,
	 * no-order retailer, then modern trade or outlet history. The entered order vector is kept,
	 * unlike the Yes branch of ShowConfirmation.
	 */
	public void DoThisOnBackButtonClick(){
		MaproGlobal myApp = (MaproGlobal)getApplicationContext();

		myApp.bCalledFromNewOrderOR = false;
		if (myApp.bCalledFromPurchaseOrder){
			startActivity(new Intent("com.example.mapro.ModernTradeAllRouteRetailers"));
			finish();
		}
		else{
			//If the retailer has logged in, don't show the previous screen
			if (myApp.gRetailerLogin){
				startActivity(new Intent("com.example.mapro.MenuListAdv"));
				finish();
			}
			else if (myApp.bCalledForEditOrderForm){
				startActivity(new Intent("com.example.mapro.EditOrderList"));
				finish();
			}
			else if (myApp.bCalledFromNoOrderRetailer){
				startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
				finish();
			}
			else{
				if (myApp.bTakeOrderMT){
					//Call Modern Trade Activity Here
					startActivity(new Intent("com.example.mapro.ADDORetailer"));
					finish();
				}
				else{
					startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
				}	
				finish();
			}
		}
		finish();
	}

	//*#################### Utils #########################*/
	public void ShowConfirmation(String title, String message) {
		// Only the message is set on the dialog. No closes it without changes; Yes discards the
		// order state and then leaves the screen the way the back action does.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.i("In Confirmation OK", "No Clicked");
					}
				});

		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {							
			public void onClick(DialogInterface dialog, int which) {
				MaproGlobal myApp = (MaproGlobal)getApplicationContext();
				Log.i("Confirmation OK....Yes", myApp.sCalledConfFrom);

				//Discard the order entered so far
				myApp.dblBackupTotalOrderQty = 0;
				// Fresh empty vectors and lists replace the old ones, so any other holder of the
				// old objects still sees the old contents.
				myApp.vctOrderVector = new Vector<String>();
				myApp.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				myApp.vctItemsWithChangedMRPs = new Vector<String>();
				myApp.bDisplayCompCessColumn = false;
				myApp.bDiscountOnTotalApplied = false;
				myApp.vctSRVector = new Vector<String>();
				myApp.vctERVector = new Vector<String>();
				myApp.vctStockVector = new Vector<String>();
				myApp.vctReplacementVector = new Vector<String>();
				myApp.vctSchemeValidation = new Vector<String>();
				myApp.vctReplacementVector = new Vector<String>();
				myApp.gGlobalSchemeCode = "";
				myApp.gDiscPercOnTotalValue = "";
				myApp.gSpecialDiscPerc = "";
				myApp.gSpecialDiscReason = "";
				myApp.gCashDisc = "";
				myApp.sSelectedRetIndex = "";
				myApp.bFocussedRetailer = false;
				myApp.vctEnteredQtys = new Vector<String>();
				myApp.arrSelItemsForRetEntry = new ArrayList<String>();
				myApp.arrSelItemCodesForRetEntry = new ArrayList<String>();
				myApp.arrSelItemsForExpEntry = new ArrayList<String>();
				myApp.arrSelItemCodesForExpEntry = new ArrayList<String>();
				myApp.arrSelItemsForReplEntry = new ArrayList<String>();
				myApp.arrSelItemCodesForReplEntry = new ArrayList<String>();
				
				//Reinitialize the variable when moved back
				myApp.bCalledFromNewOrderOR = false;
				
				
				// The screen is chosen in the same priority order as in DoThisOnBackButtonClick.
				if (myApp.bCalledFromPurchaseOrder){
					startActivity(new Intent("com.example.mapro.ModernTradeAllRouteRetailers"));
					finish();
				}
				else if (myApp.gRetailerLogin){
					startActivity(new Intent("com.example.mapro.MenuListAdv"));
					finish();
				}
				else if (myApp.bCalledForEditOrderForm){
					startActivity(new Intent("com.example.mapro.EditOrderList"));
					finish();
				}
				else if (myApp.bCalledFromNoOrderRetailer){
					startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
					finish();
				}
				else{		
					if (myApp.bTakeOrderMT){
						startActivity(new Intent("com.example.mapro.ADDORetailer"));
						finish();
					}
					else{	
						startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
						finish();

					}	
				}

			}
		});

		builder.create().show();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.schemeslistmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		MaproGlobal myApp =  (MaproGlobal)getApplicationContext();
		// Back reuses the back-key logic; search opens the scheme search screen and closes this
		// one; preview opens the order review.
		switch (item.getItemId()) {
		case R.id.schmsback:
			DoThisOnBackButtonClick();
			return true;
		case R.id.schmssearch:
			startActivity(new Intent("com.example.mapro.SearchScheme"));	
			finish();
			return true;
		case R.id.schmspreview:
			// With an empty order vector a dialog says there is nothing to review, and the screen
			// stays open.
			if (myApp.vctOrderVector.size() == 0){
				AlertDialog alrtDialog = new AlertDialog.Builder(this).create();
				alrtDialog.setTitle("Nothing to Review");
				alrtDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}}); 
				alrtDialog.show(); 
			}
			else{
				// A blank first entry sends the user to the menu screen instead of the review
				// screen.
				if (myApp.vctOrderVector.elementAt(0).trim().equals("")){
					startActivity(new Intent("com.example.mapro.MenuListAdv"));
					finish();
					return true;
				}
				myApp.sAct = "ReviewandSave";


				myApp.gbCalledReviewDetails = false;
				// The flag is cleared just before this check, so the else branch runs and review
				// opens with gbShowReviewDetails false.
				if(myApp.gbCalledReviewDetails){
					myApp.gbShowReviewDetails = true;

					myApp.gbReviewForJustFormSMS = false;
					startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
					finish();
				}
				else{
					myApp.gbShowReviewDetails = false;

					myApp.gbReviewForJustFormSMS = false;
					startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
					finish();
				}
				myApp.gbCalledReviewDetails = false;

				if (myApp.vctOrderVector.size()>0){
					if (myApp.vctOrderVector.elementAt(0).trim().equals("")){
						startActivity(new Intent("com.example.mapro.MenuListAdv"));
						finish();
					}
				} 
				else{

					startActivity(new Intent("com.example.mapro.MenuListAdv"));
					finish();
				}
			}	
			return true;


		default:
			return super.onOptionsItemSelected(item);
		}
	}



	/**
	 * Loads the selected scheme's items for the retailer's price point. Then, when any order
	 * exists, rebuilds the five purchase arrays with the items already entered for this retailer
	 * and scheme first, followed by scheme items not yet entered. It finally opens the purchase
	 * order form and closes this screen.
	 */
	public void ShowPurchaseItemsFormForTheSelectedScheme(){

		MaproGlobal myApp  = (MaproGlobal)getApplicationContext();
		myApp.sCalledFrom ="POrder";

		//Purchase items of the selected scheme for the retailer's price point
		String str1 = myApp.GetContentsGenTable(myApp.PricePointSchemeProducts + myApp.sSelectedRetPricePointID + myApp.sSelectedSchemeCode);

		// Text without "^" is treated as having no purchase items, and each array gets a single
		// blank entry.
		if(str1.indexOf("^") >= 0){ //if^found.
			//Items separated by ^ are pulled into arrPurchaseItems array
			myApp.arrPurchaseItems = myApp.ArrayFromStringWithSep(str1, "^");

			myApp.SplitItemsArrayInCodeNameRatioArrays(myApp.arrPurchaseItems);

			myApp.arrPurchaseItemCodes = myApp.SplitReplaceArray(myApp.arrPurchaseItems,":",1,0);
		}
		else{ 
			//Creates Purchase Item Arrays for selected Scheme code with one blank item.
			String[] ARR = {""};
			myApp.arrPurchaseItems = ARR; //ARR is the one item array with blank
			myApp.arrPurchaseItemCodes = ARR;
			myApp.arrPurchaseItemRatios = ARR;
			myApp.arrPurchaseItemBasePCodes = ARR;
			myApp.arrPurchaseItemBasePNames = ARR;
		}

		Vector<String> vt = new Vector<String>(); //new empty vector objects
		Vector<String> vt2 = new Vector<String>(); 
		Vector<String> vt3 = new Vector<String>();
		Vector<String> vt4 = new Vector<String>();
		Vector<String> vt5 = new Vector<String>();


		try{

			// The trailing "#" makes the prefix match whole codes, so scheme "S1" does not match
			// an entry for "S10".
			String ParticularSchemeToMatch = myApp.sSelectedRetailerCode + "#" + myApp.sSelectedSchemeCode + "#";

			//No of items entered
			int len = myApp.vctOrderVector.size();

			//Items are reallocated only when an order has been entered
			if (len > 0){

				String[] itemCode = new String[myApp.arrPurchaseItemCodes.length];    
				String[] item = new String[myApp.arrPurchaseItems.length];  
				String[] itemRatio = new String[myApp.arrPurchaseItemRatios.length];
				String[] itemBasePCode = new String[myApp.arrPurchaseItemBasePCodes.length];
				String[] itemBasePName = new String[myApp.arrPurchaseItemBasePNames.length];

				// The locals keep the scheme's lists while the globals are blanked, so the merge
				// below still reads the scheme items.
				itemCode = myApp.arrPurchaseItemCodes;
				item = myApp.arrPurchaseItems;
				itemRatio = myApp.arrPurchaseItemRatios;
				itemBasePCode = myApp.arrPurchaseItemBasePCodes;
				itemBasePName = myApp.arrPurchaseItemBasePNames;

				String[] BLANK = {""};
				// If anything throws before reassignment, the globals stay as these one-blank
				// arrays, and the outer catch only logs.
				myApp.arrPurchaseItems = BLANK;
				myApp.arrPurchaseItemCodes = BLANK;
				myApp.arrPurchaseItemRatios = BLANK;
				myApp.arrPurchaseItemBasePCodes = BLANK;
				myApp.arrPurchaseItemBasePNames = BLANK;

				for (int m=0; m<len; m++){
					if (myApp.vctOrderVector.elementAt(m).startsWith(ParticularSchemeToMatch)) {
						String DetailForSaved = myApp.vctOrderVector.elementAt(m);

						if (DetailForSaved.indexOf("#") >= 0){
							String[] ArrDetail = myApp.split(DetailForSaved, "#");
							String item2 = ArrDetail[2];

							if (item2.indexOf("^") >= 0){
								String[] ArrItems = myApp.split(item2, "^");

								int ItemsLen = ArrItems.length;

								for (int p=0; p<ItemsLen; p++){

									if (ArrItems[p].indexOf(":") >= 0){

										try{

											String[] ArrItemDet = myApp.split(ArrItems[p], ":");

											// Fields used from an entered item: [0] code, [1] item
											// text, [9] ratio, [12] base code, [13] base name. An
											// item with fewer than 14 fields raises and the catch
											// moves on to the next item.
											if(ArrItemDet.length > 1){
												//Item entered in the order
												vt.addElement(ArrItemDet[0]);		
												vt3.addElement(ArrItemDet[1]);
												vt5.addElement(ArrItemDet[9]);
												vt2.addElement(ArrItemDet[12]);		
												vt4.addElement(ArrItemDet[13]);
											}
										}	
										catch(Exception ex){
											//skip malformed item
										}
									}

								}
							}
						}
					}	
				}

				//Above collects the items already entered in the order for the retailer and scheme.
				//Below adds the scheme's purchase items which are not entered yet.

				for (int k=0; k<itemCode.length; k++){

					boolean Found = false;
					for (int i=0; i<vt.size(); i++){
						String Item = vt.get(i).trim(); //in vct list if existed initially

						// Codes are compared after trimming the entered code. With entered [A2]
						// and scheme codes [A1, A2, A3], the final code order is A2, A1, A3.
						if ((Item.equals(itemCode[k])) || (Item == itemCode[k])){
							Found = true;
							break;
						}
					}

					if (Found == false){
						//means it is an entirely new item
						vt.addElement(itemCode[k]);	
						vt3.addElement(item[k]);

						vt2.addElement(itemBasePCode[k]);		
						vt4.addElement(itemBasePName[k]);	
						vt5.addElement(itemRatio[k]);
					}
				}

				//Below vectors reallocate the global arrays
				myApp.arrPurchaseItemCodes = myApp.CreateArrayFromVector(vt);
				myApp.arrPurchaseItems = myApp.CreateArrayFromVector(vt3);	

				// Each array is built in its own try, so a failure on one leaves the others
				// rebuilt.
				try{
					myApp.arrPurchaseItemRatios = myApp.CreateArrayFromVector(vt5);	
				}
				catch(Exception ee){
					//do nothing
				}

				try{
					myApp.arrPurchaseItemBasePCodes = myApp.CreateArrayFromVector(vt2);
				}
				catch(Exception ee){
					//do nothing
				}

				try{
					myApp.arrPurchaseItemBasePNames =myApp.CreateArrayFromVector(vt4);
				}
				catch(Exception ee){
					//base purchase items are used only in Taxes
				}
			}

		}
		catch (Exception ex){
			myApp.MyDEBUG("Error in Reallocation of Item Codes");	
		}


		// Tells the order form to show purchase items and to display itself, then opens it and
		// finishes this activity.
		myApp.sTypeOfItemsShOForm = "PURCHASE";

		myApp.bDisplayTheOrderForm = true;

		// Launch the purchase order form
		startActivity(new Intent("com.example.mapro.OrderForm"));
		finish();
	}	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	public void afterTextChanged(Editable arg0) {

	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}
	
	
}
