package com.example.maprofire;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import java.util.Vector;

public class MenuListAdv extends Activity implements View.OnClickListener {

	public void CheckForOrderedRetsAndFillDataIfPresent() {
		/*
		 * Functionality: If any flushed ordered stores are present, the names
		 * of the stores are to be displayed. This function retrieves data from
		 * the recordstore and fills the data to the Ordered Retailers
		 * Arrays/Vectors.
		 */

		MaproGlobal global;
		String[] str_array_Rets;
		try {
			global = (MaproGlobal) getApplicationContext();
			String sData = global.GetContentsGenTable("OrderedRetailerTBL");
			str_array_Rets = global.ArrayFromString(sData);

			// A missing or empty retailer list shows a dialog, and its OK button restarts this
			// screen through its intent action.
			if ((str_array_Rets == null) || (str_array_Rets.length <= 0)) {

				AlertDialog localAlertDialog3 = new AlertDialog.Builder(
						this).create();
				localAlertDialog3.setTitle("Nothing to View");
				localAlertDialog3.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramAnonymousDialogInterface,
									int paramAnonymousInt) {
								MenuListAdv.this.startActivity(new Intent(
										"com.example.mapro.MenuListAdv"));
								MenuListAdv.this.finish();
							}
						});
				localAlertDialog3.show();
				return;
			}
		} catch (Exception localException1) {
			// Any failure while reading the table ends the method with no dialog.
			return;
		}

		try {
			// Fresh vectors are created on each call, so repeated visits do not add to earlier
			// lists.
			global.ORetNames = new Vector();
			global.OrderedAmountOfRetailer = new Vector();
		} catch (Exception localException1) {
			return;
		}
		String[] arrIndices = { "" };

		int i_size = str_array_Rets.length;
		for (int i = 0; i < i_size; i++) {

			String[] tempArrivedOrder;
			try {
				tempArrivedOrder = global.split(str_array_Rets[i], "#");

				// The name is added before any amount is calculated; a record without a "#" field
				// 1 ends the whole method, with no screen change and no dialog.
				global.ORetNames.addElement(tempArrivedOrder[1]);
			} catch (Exception localException1) {
				return;
			}

			try {
				// Key of the store used in the recordstore item names
				String sData2_temp = tempArrivedOrder[0];

				// Amount of the ordered items
				double OverallAmt = 0;
				String str1 = global.GetContentsGenTable("ORDEREDRETAILERINDEX"
						+ sData2_temp);
				// An index without any "~" is treated as empty, so its amount stays 0. The same
				// holds for the replacement, goods return and expiry indexes.
				if (str1.contains("~")) {
					String[] item = global.split(str1, "~");

					for (int rr = 0; rr < item.length; rr++) {
						if (item[rr] == "")
							continue;
						String str2 = item[rr];
						String str3 = "RETAILERORDER" + str2 + sData2_temp;
						String str4 = global.GetContentsGenTable(str3);
						if (str4 == "")
							continue;
						try {
							// Field 8 holds the amount, field 17 the discount percentage
							String[] arrOrder = global.split(str4, "#");
							// A blank discount means the full amount is used. Example: amount 200
							// with discount 10 gives 200 - 200 * 10 / 100 = 180.
							if ((arrOrder[17].trim()
									.equals(""))
									|| (arrOrder[17].trim() == null))
								OverallAmt += Double
										.parseDouble(arrOrder[8]);
							else {
								double ddd = Double
										.parseDouble(arrOrder[17]);
								double eee = Double
										.parseDouble(arrOrder[8]);
								OverallAmt += Double
										.parseDouble(arrOrder[8])
										- (eee * ddd / 100);
							}
						} catch (Exception localException6) {
							// A malformed order record is logged and skipped, so the total covers
							// only the records that parse.
							Log.i("Excep",
									"ordered items "
											+ localException6.toString());
						}
					}
				}
				OverallAmt = global.round(OverallAmt);

				// Amount of the replacement items, VAT included
				String aRet_replTemp = global
						.GetContentsGenTable("RETAILERREPLINDEX"
								+ sData2_temp);
				double ReplAmtOfRet = 0;
				if (aRet_replTemp.contains("~")) {
					String[] retArray = global.split(
							aRet_replTemp, "~");
					for (int count = 0; count < retArray.length; count++) {
						if (retArray[count] == "")
							continue;
						try {
							String str_replRTS = global
									.GetContentsGenTable("RETAILERREPL"
											+ retArray[count]
											+ sData2_temp);
							String replItems[] = global.split(
									str_replRTS, ":");

							for (int i_r = 0; i_r < replItems.length; i_r++) {
								if (replItems[i_r] != "") {
									String[] arrItem = global
											.split(
													replItems[i_r],
													"#");

									// arrORetPricePointList must hold an entry at index i for
									// every retailer in OrderedRetailerTBL, in the same order.
									String aPricePointID = global.GetPricePointIDOfSelectedPricePoint(global.arrORetPricePointList[i]);
									String aVat = GetVatPercentageForItem(
											arrItem[1], aPricePointID);

									// The replacement value is field 3 times field 4, with VAT
									// added and each item rounded before summing. Example: 2 x 50
									// = 100, and 5% VAT gives 105.
									double pepsi = Double
											.parseDouble(arrItem[3])
											* Double.parseDouble(arrItem[4]);

									ReplAmtOfRet += global
											.round(pepsi
													+ (Double
															.parseDouble(aVat)
															* pepsi / 100));

								}
							}
						} catch (Exception localException3) {
							Log.i("Exception OCcured in",
									"getting replacement items "
											+ localException3
													.toString());
						}
					}

				}

				// Amount of the goods return items, VAT included
				double GoodsReturnAmtOfRet = 0;
				str1 = global
						.GetContentsGenTable("RETAILERSRINDEX"
								+ sData2_temp);
				if (str1.contains("~")) {
					String[] str_array_Ordered = global.split(str1, "~");

					for (int rr = 0; rr < str_array_Ordered.length; rr++) {
						if (str_array_Ordered[rr] == "")
							continue;
						try {
							String str2 = str_array_Ordered[rr];
							String[] str_array1_Order = global.split(
									global.GetContentsGenTable("RETAILERSR"
											+ str2 + sData2_temp),
									"~");
							for (int i_r = 0; i_r < str_array1_Order.length; i_r++) {
								if (str_array1_Order[i_r] == "")
									continue;
								String[] str_array_rts = global.split(
										str_array1_Order[i_r],
										"|");

								String aPricePointID = global.GetPricePointIDOfSelectedPricePoint(global.arrORetPricePointList[i]);
								String aVat = GetVatPercentageForItem(
										str_array_rts[0], aPricePointID);

								// Goods return items are "|"-separated: field 0 is the item passed
								// to the VAT lookup, and the value is field 3 times field 2 plus
								// VAT.
								double goodReturn = Double
										.parseDouble(str_array_rts[3])
										* Double.parseDouble(str_array_rts[2]);

								GoodsReturnAmtOfRet += global
										.round(goodReturn
												+ (Double
														.parseDouble(aVat)
														* goodReturn / 100));
							}
						} catch (Exception localException5) {
							Log.i("Exception OCcured in",
									"getting goodsReturn items "
											+ localException5
													.toString());
						}
					}
				}

				// Amount of the expiry return items, VAT included
				double ExpiryAmtOfRet = 0;
				str1 = global
						.GetContentsGenTable("RETAILEREXPINDEX"
								+ sData2_temp);

				if (str1.contains("~")) {
					String[] str_array_Ordered = global.split(str1, "~");

					for (int rr = 0; rr < str_array_Ordered.length; rr++) {
						if (str_array_Ordered[rr] == "")
							continue;
						try {
							String str2 = str_array_Ordered[rr];
							String[] str_array1_Order = global.split(
									global.GetContentsGenTable("RETAILEREXP"
											+ str2 + sData2_temp),
									"~");
							for (int i_r = 0; i_r < str_array1_Order.length; i_r++) {
								if (str_array1_Order[i_r] == "")
									continue;
								String[] str_array_ExpiryRts = global
										.split(str_array1_Order[i_r],
												"|");

								String aPricePointID = global.GetPricePointIDOfSelectedPricePoint(global.arrORetPricePointList[i]);
								String aVat = GetVatPercentageForItem(
										str_array_ExpiryRts[0],
										aPricePointID);

								double expiryPepsii = Double
										.parseDouble(str_array_ExpiryRts[3])
										* Double.parseDouble(str_array_ExpiryRts[2]);
								expiryPepsii = expiryPepsii
										+ (Double
												.parseDouble(aVat)
												* expiryPepsii / 100);

								// The VAT is added before rounding, as for goods returns, so each
								// item is rounded once.
								ExpiryAmtOfRet += global
										.round(expiryPepsii);
							}
						} catch (Exception localException5) {
							Log.i("Exception OCcured in ",
									" getting expiry Return items "
											+ localException5
													.toString());
						}
					}
				}

				// Replacement items are added, goods and expiry returns are deducted
				double tot_ord_ret_rts_amt = global
						.round(OverallAmt + ReplAmtOfRet
								- (ExpiryAmtOfRet + GoodsReturnAmtOfRet));

				// The amount always goes in at index i, beside the name at index i of ORetNames,
				// and is stored as text with a trailing space. Example: ordered 180, replacement
				// 105, expiry 10, goods return 5 gives 180 + 105 - (10 + 5) = 270.
				global.OrderedAmountOfRetailer.add(tot_ord_ret_rts_amt + " ");

			} catch (Exception localException2) {
				try {
					// A "0" is added when the amount cannot be worked out, so
					// OrderedAmountOfRetailer stays as long as ORetNames.
					global.OrderedAmountOfRetailer.add("0");
				} catch (Exception localException3) {
					return;
				}
			}

			try {
				String sRetName = global.ORetNames.elementAt(i);
				String sRetAmount = global.OrderedAmountOfRetailer.elementAt(i);
			} catch (Exception localException4) {
				return;
			}
		}

		try {
			global.arrORetailerList = global
					.CreateArrayFromVector(global.ORetNames);

			// The next screen opens only if at least one name was collected; otherwise the same
			// "Nothing to View" dialog is shown.
			if ((global.arrORetailerList != null)
					&& (global.arrORetailerList.length > 0)) {
				startActivity(new Intent(
						"com.example.mapro.PendingOrderedNORetsTab"));
				finish();
				return;
			}

			AlertDialog localAlertDialog2 = new
			AlertDialog.Builder(this).create();
			localAlertDialog2.setTitle("Nothing to View");
			localAlertDialog2.setButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt)
				{
					MenuListAdv.this.startActivity(new Intent("com.example.mapro.MenuListAdv"));
					MenuListAdv.this.finish();
				}
			});
			localAlertDialog2.show();
		} catch (Exception localException6) {
		}
	}

	public void NoOrderedRetailersClick() {

		/*
		 * Functionality: If any flushed No order stores are present, the names
		 * of the stores are to be displayed. This function fills the No Order
		 * Retailers Arrays/Vectors from the recordstore.
		 */

		try {
			MaproGlobal global1 = (MaproGlobal) getApplicationContext();
			// Only the no-order flag is set true. Every other caller flag is cleared, so no flag
			// from an earlier path stays set.
			global1.bCalledFromNoOrderRetailer = true;
			global1.bCalledFromPendingRetailer = false;
			global1.bCalledFromOrderedRetailer = false;
			global1.bCalledFromPurchaseOrder = false;

			global1.bCalledFromUnFlushedRetailer = false;
			global1.bCalledFromNewOrderOR = false;
			global1.bCalledFromNewOrderNOR = false;

			global1.bSelectedOrderedRets = false;
			global1.FillNORetailerArray();
			global1.FillArraysFromRecordStore();

			// NoOrderRetailerTBL is for No Order Retailers
			String str1 = global1.GetContentsGenTable("NoOrderRetailerTBL");
			String[] array = global1.ArrayFromString(str1);
			// The tab screen opens only when NoOrderRetailerTBL has at least one entry.
			if ((array != null) && (array.length > 0)) {
				this.startActivity(new Intent(
						"com.example.mapro.PendingOrderedNORetsTab"));
				finish();
				return;
			}
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Nothing to View");
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							
							startActivity(new Intent(
									"com.example.mapro.MenuListAdv"));
							finish();

						}
					});
			alertDialog.show();

		} catch (Exception localException) {

		}
	}

	/**
	 * Counts the order entries indexed under NEWSTORDINDEX for every flushed store in FLUSHRETTBL.
	 */
	public int getRecordCountStoredOrders() {
		String[] arrIndices = { "" };
		String[] localArray;
		MaproGlobal localMaproGlobal = (MaproGlobal) getApplicationContext();
		String sIndices = localMaproGlobal.GetContentsGenTable("FLUSHRETTBL");
		int RetsCounter = 0;
		String[] str_array1_ReceiptNo = { "" };

		try {
			// Flushed entries are separated by "^~", and a table without that separator counts as
			// 0.
			if (sIndices.indexOf("^~") < 0)
				return RetsCounter;

			String[] arrFlushedRS = localMaproGlobal.split(sIndices, "^~");

			for (String strFlushedRS : arrFlushedRS) {
				// The first "#" field of each flushed entry is the store key appended to the index
				// name.
				String str_NoOfOrds_SR = localMaproGlobal.split(strFlushedRS,
						"#")[0];

				try {
					String str_RST = localMaproGlobal
							.GetContentsGenTable("NEWSTORDINDEX"
									+ str_NoOfOrds_SR);

					Log.i("sRstIndices = ", str_RST);
					Log.i(" Recordstore : ", "NEWSTORDINDEX" + ""
							+ str_NoOfOrds_SR);
					localArray = localMaproGlobal.ArrayFromString(str_RST);
					// A failure for one store skips only that store, and the count for the other
					// stores is kept.
					if (localArray.length > 0)
						RetsCounter += localArray.length;
				} catch (Exception localException2) {

				}
			}

		} catch (Exception localException1) {

		}

		return RetsCounter;

	}

	/**
	 * Counts the flushed no-order entries as the number of "^~"-separated pieces, or 0 when there
	 * is no separator.
	 */
	public int getRecordCountNoOrders() {

		String[] arrIndices = { "" };
		int RetsCounter = 0;
		MaproGlobal localMaproGlobal = (MaproGlobal) getApplicationContext();
		String sIndices = localMaproGlobal.GetContentsGenTable("FLUSHNOORDERTBL");

		try {

			if (sIndices.indexOf("^~") >= 0) {
				String[] arrFlushedRS = localMaproGlobal.split(sIndices, "^~");
				RetsCounter = arrFlushedRS.length;
			}

		} catch (Exception E) {

		}

		return RetsCounter;

	}

	/**
	 * Counts retailer records: several are "~"-separated, and a single record without "~" counts
	 * as 1 only when it contains "&Name=".
	 */
	public int getRecordCountRetailers() {
		
		MaproGlobal localMaproGlobal = (MaproGlobal) getApplicationContext();
		int noOfRerailers = 0;
		
		String sIndices = localMaproGlobal.GetContentsGenTable("RETAILER");
		
		String[] str_Arr_Indices = { "" };
		
		try {
			
			if (sIndices.indexOf("~") >= 0) {
				
				str_Arr_Indices = localMaproGlobal.split(sIndices, "~");
				noOfRerailers = str_Arr_Indices.length;
				
			}else {
				
				if( sIndices.indexOf("&Name=")>=0)
					noOfRerailers = 1;
		
			}

			
		} catch (Exception localException2) {

		}

		return noOfRerailers;
	}
	
	/**
	 * Counts the goods return records of flushed stores, keyed by each STORESRINDEX entry plus the
	 * store key.
	 */
	public int getRecordCountGoodReturns() {

		
		String str_NoOfOrds_SR= "";
		String[] str_array_rts=  { "" };
		MaproGlobal localMaproGlobal = (MaproGlobal) getApplicationContext();
		int RetsCounter = 0;
		String str_RST;
		String str_Key;
		
		try {
		
			String sIndices = localMaproGlobal.GetContentsGenTable("FLUSHRETTBL");

			if (sIndices.indexOf("^~") < 0)
				return RetsCounter;

			String[] arrFlushedRS = localMaproGlobal.split(sIndices, "^~");

			for (String strFlushedRS : arrFlushedRS) {
				str_NoOfOrds_SR = localMaproGlobal.split(strFlushedRS, "#")[0];

				try {
					
					str_RST = localMaproGlobal.GetContentsGenTable("STORESRINDEX"
							+ str_NoOfOrds_SR);

					
					for (int j = 0; j < localMaproGlobal.ArrayFromString(str_RST).length; j++) {

						
						str_Key = localMaproGlobal.ArrayFromString(str_RST)[j];
						
						String ics = localMaproGlobal.GetContentsGenTable("STOREGOODSRETURN" + str_Key + str_NoOfOrds_SR  );
						
						// A record counts only if it is non-blank after trimming.
						if( !ics.trim().equals("") )
							RetsCounter +=1;
						
					}

				} catch (Exception localException2) {

				}

			}
		} catch (Exception localException1) {

		}
		
	

		return RetsCounter;
	
	}



	/**
	 * Counts the expiry return records in the same way, using STOREEXPINDEX and STOREEXPIRYRETURN.
	 */
	public int getRecordCountExpiryReturns() {

		
		String str_NoOfOrds_SR= "";
		String[] str_array_rts=  { "" };
		MaproGlobal localMaproGlobal = (MaproGlobal) getApplicationContext();
		int RetsCounter = 0;
		String str_RST;
		String str_Key;
		
		try {
		
			String sIndices = localMaproGlobal.GetContentsGenTable("FLUSHRETTBL");

			if (sIndices.indexOf("^~") < 0)
				return RetsCounter;

			String[] arrFlushedRS = localMaproGlobal.split(sIndices, "^~");

			for (String strFlushedRS : arrFlushedRS) {
				str_NoOfOrds_SR = localMaproGlobal.split(strFlushedRS, "#")[0];

				try {
					
					str_RST = localMaproGlobal.GetContentsGenTable("STOREEXPINDEX"
							+ str_NoOfOrds_SR);

					
					for (int j = 0; j < localMaproGlobal.ArrayFromString(str_RST).length; j++) {

						
						str_Key = localMaproGlobal.ArrayFromString(str_RST)[j];
						
						String ics = localMaproGlobal.GetContentsGenTable("STOREEXPIRYRETURN" + str_Key + str_NoOfOrds_SR  );
						
						if( !ics.trim().equals("") )
							RetsCounter +=1;
						
					}

				} catch (Exception localException2) {

				}

			}
		} catch (Exception localException1) {

		}
		
	

		return RetsCounter;
	
	}

	/**
	 * Counts competitor records: several are "~"-separated, and a single record counts as 1 only
	 * when it contains "&location=".
	 */
	public int getRecordCountCompetitors() {

		MaproGlobal localMaproGlobal = (MaproGlobal) getApplicationContext();
		String sIndices = localMaproGlobal.GetContentsGenTable("STORECOMPETITOR");
		String[] str_Arr_Indices = { "" };
		int RetsCounter = 0;
		try {

			if (sIndices.indexOf("~") >= 0) { 
				
				str_Arr_Indices = localMaproGlobal.split(sIndices,"~");
				RetsCounter = str_Arr_Indices.length;
				
			} else {
				
				if( sIndices.indexOf("&location=") >= 0 )
						RetsCounter = 1;
			}

		} catch (Exception E) {

		}

		return RetsCounter;
	}

}
