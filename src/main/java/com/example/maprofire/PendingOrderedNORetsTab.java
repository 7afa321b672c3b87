/*
 * Shows retailers in three tabs (pending, ordered and not ordered). Switching tabs refills the
 * shared retailer lists kept on the MaproGlobal application object, and the bCalledFrom… flags
 * there record which category is active. For the ordered category it also works out a net amount
 * per retailer from stored order, replacement, goods-return and expiry records. The options menu
 * and one shared Yes/No dialog send the user to the add-retailer, search or order screens, and
 * usually reset the in-progress order data first. The Yes handler picks its action from
 * gg.sCalledConfFrom, so callers set that tag before they call ShowConfirmation.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The host screen holds only the current tab index and the last confirmation message. Each tab's
 * list runs as a separate activity that is started through an Intent inside the tab.
 */
public class PendingOrderedNORetsTab extends TabActivity {

	RelativeLayout lRelativeLayout;
	/**
	 * Tab index written only by the tab-change listener: 0 is pending, 1 is ordered and 2 is
	 * no-order. It stays 0 until the first change, even when onCreate opens on tab 1 or 2.
	 */
	public int iCurrentTab = 0;
	/**
	 * Holds the message of the latest ShowConfirmation call so that the Yes handler can test its
	 * text. Inside that method a parameter has the same name, which is why the handler reads it
	 * through PendingOrderedNORetsTab.this.
	 */
	public String sMess = "";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in a try with an empty catch. A failure part-way leaves a partly
        // built screen and logs nothing.
        try {
                super.onCreate(savedInstanceState);
                // The layout must contain a TabHost with the android.R.id.tabhost id, because the
                // lookup below depends on it.
                setContentView(R.layout.pendingorderednorets);
                
                MaproGlobal appState = ((MaproGlobal) getApplicationContext()); 
                // Records this screen's name in the application's activity log kept by
                // MaproGlobal.
                appState.updateActivityLog("PendingOrderedNORetsTab");
                TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
                // These tags are the strings that onTabChanged receives. Renaming one means
                // changing the matching comparison in the listener as well.
                TabSpec tspec1 = tabHost.newTabSpec("First Tab");
                TabSpec tspec2 = tabHost.newTabSpec("Second Tab");
                TabSpec tspec3 = tabHost.newTabSpec("Third Tab");
                tspec1.setIndicator("Pending Retailers");
                // Each tab shows a whole activity started by its Intent, not a view built here.
                tspec1.setContent(new Intent(this, RetailersList.class));
                tspec2.setIndicator("Ordered Retailers");
                tspec2.setContent(new Intent(this, ORetailersList.class));
                tspec3.setIndicator("No Ordered Retailers");
                tspec3.setContent(new Intent(this, NoOrderRetailers.class));
                // The order of adding fixes the tab indexes 0, 1 and 2 used by setCurrentTab and
                // iCurrentTab.
                tabHost.addTab(tspec1);
                tabHost.addTab(tspec2);
                tabHost.addTab(tspec3);
                
                TabHost mTabHost = getTabHost();
                // Recolours each tab label black. It assumes every indicator view contains a
                // TextView with the android.R.id.title id, as label-only indicators like the ones
                // set above do.
                for(int i=0; i< mTabHost.getTabWidget().getChildCount(); i++)
                {
                    TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    tv.setTextColor(Color.parseColor("#000000"));
                }
                
                // Reopens the tab that matches the flag left by an earlier selection. The no-order
                // flag is tested first, so tab 2 wins if both flags are set, and tab 0 stays
                // selected when neither is set.
                if(appState.bCalledFromNoOrderRetailer)
                {
                	tabHost.setCurrentTab(2);
                }
                else if(appState.bCalledFromOrderedRetailer)
                {
                	tabHost.setCurrentTab(1);
                }
                
                // The listener is added after setCurrentTab, so the first selection calls none of
                // the click handlers. Lists are refilled only when the user changes tabs.
                tabHost.setOnTabChangedListener(new OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String arg0) {
                		try{
	                        // Matches the tags given at tab creation. Any other tag falls through
	                        // and leaves iCurrentTab and the lists unchanged.
	                        if (arg0.equals("First Tab")) {
	                             iCurrentTab = 0;
	                             PendingRetailersClick();
	                        } else if (arg0.equals("Second Tab")) {
	                             iCurrentTab = 1;
	                             OrderedRetailersClick();
	                        } else if (arg0.equals("Third Tab")) {
	                               iCurrentTab = 2;
	                               NoOrderedRetailersClick();
	                        }
                		}
                		catch(Exception er)
				       {
				        // The three handlers have their own empty catches, so this log shows only
				        // errors thrown outside them.
				        Log.i("Error ..", er.toString());
				       }
                   }
              });
          } catch (Exception e) {
        	  
          }
        
    }
	
	/**
	 * Asks the runtime to run pending finalizers and collect garbage before a list is refilled.
	 * These are requests, not guarantees, and any exception is ignored.
	 */
	public void freeMemory() {
        try {
              System.runFinalization();
              Runtime.getRuntime().gc();
              System.gc();
        } catch (Exception ee) {
              }
  }
	
	/**
	 * Marks the pending category by setting its flag and clearing the other bCalledFrom… flags and
	 * bSelectedOrderedRets. It then refills the retailer arrays and blocks until
	 * bProcessingRetailersList turns true.
	 */
	public void PendingRetailersClick() {
          try {
                MaproGlobal gg = (MaproGlobal) getApplicationContext();
                gg.bCalledFromPendingRetailer = true;
                gg.bCalledFromOrderedRetailer = false;
                gg.bCalledFromNoOrderRetailer = false;
                gg.bCalledFromUnFlushedRetailer=false;
                gg.bCalledFromNewOrderOR=false;
                gg.bCalledFromNewOrderNOR=false;
                gg.bSelectedOrderedRets = false;
                Log.i("PendingRet1", "1");
                // Holds the activity's monitor during the refill. No other block in this class
                // takes that lock.
                synchronized (this) {
                      try {
                            // The flag is cleared before the refill so that the wait below cannot
                            // end on a true left over from an earlier run. The wait ends only when
                            // code outside this method sets it to true.
                            gg.bProcessingRetailersList = false;
                            gg.FillRetailerArray();
                            Log.i("PendingRetailer2", "2");
                            gg.FillArraysFromRecordStore();
                            Log.i("PendingRetailer3", "3");
                      } catch (Exception e) {
                            Log.i("ErrorPending Retailers", e.toString());
                      }
                }
                // wait until the retailer list has been processed
                while (!gg.bProcessingRetailersList) {
                }
                // Clears the flag again so that the next refill starts from false.
                gg.bProcessingRetailersList = false;
                Log.i("PendingRetSelected", "4");
          } catch (Exception e) {
          }
    }
	
	/**
	 * Marks the ordered category with type "O" and its flags, then fills the ordered retailer
	 * arrays. It then rebuilds names and net amounts through
	 * CheckForOrderedRetsAndFillDataIfPresent.
	 */
	public void OrderedRetailersClick() {
          try {
                MaproGlobal gg = (MaproGlobal) getApplicationContext();
                gg.sCalledFromRetailerType = "O";
                freeMemory();
                gg.GetContentsGenTable("OrderedRetailerTBL");
                gg.bCalledFromPendingRetailer = false;
                gg.bCalledFromOrderedRetailer = true;
                gg.bCalledFromNoOrderRetailer = false;
                gg.bCalledFromUnFlushedRetailer=false;
                gg.bCalledFromNewOrderOR=false;
                gg.bCalledFromNewOrderNOR=false;
                gg.FillORetailerArray();
                gg.FillArraysFromRecordStore();
                // bSelectedOrderedRets is set true only here. The pending and no-order handlers
                // clear it.
                gg.bSelectedOrderedRets = true;
                // Runs after the arrays are filled because the amount calculation reads
                // gg.arrORetPricePointList by the same retailer index.
                CheckForOrderedRetsAndFillDataIfPresent();
                
          } catch (Exception e) {
          }
    }
	
	/**
	 * Marks the no-order category with type "N" and its flags, then fills the no-order arrays. No
	 * amounts are worked out for this category.
	 */
	public void NoOrderedRetailersClick() {
          try {
                MaproGlobal gg = (MaproGlobal) getApplicationContext();
                gg.bCalledFromNoOrderRetailer = true;
                gg.bCalledFromPendingRetailer = false;
                gg.bCalledFromOrderedRetailer = false;
                gg.bCalledFromUnFlushedRetailer=false;
                gg.bCalledFromNewOrderOR=false;
                gg.bCalledFromNewOrderNOR=false;
                gg.bSelectedOrderedRets = false;
                gg.sCalledFromRetailerType = "N";
                freeMemory();
                gg.FillNORetailerArray();
                gg.FillArraysFromRecordStore();
          } catch (Exception e) {
          }
    }
	
	/**
	 * Rebuilds gg.ORetNames and gg.OrderedAmountOfRetailer as parallel vectors, one slot per entry
	 * of OrderedRetailerTBL. Each retailer's value is the order total plus replacements minus
	 * expiry and goods returns, and each part is read from generic-table keys that end with the
	 * retailer code.
	 */
	public void CheckForOrderedRetsAndFillDataIfPresent() {
         try {
                MaproGlobal gg = (MaproGlobal) getApplicationContext();
                String strOrderedRetailerDets = gg
                   .GetContentsGenTable("OrderedRetailerTBL");
                String[] arrOrderedRetailerDets = gg
                   .ArrayFromString(strOrderedRetailerDets);
                // A null or empty table returns before the vectors are replaced, so the previous
                // names, amounts and gg.arrORetailerList stay as they were.
                if (arrOrderedRetailerDets == null) {
                   return;
                }
                if (arrOrderedRetailerDets.length <= 0) {
                    return;
                }
               // New vectors are made on each call, so switching tabs again does not pile up
               // duplicates.
               gg.ORetNames = new Vector<String>();
               gg.OrderedAmountOfRetailer = new Vector<String>();
               String[] arrRetSpecificInfo = { "" };
               int length = arrOrderedRetailerDets.length;
               if (length > 0) {
                   for (int i = 0; i < length; i++) {
                      // Field [0] of the '#'-split entry is the retailer code used in every key
                      // below, and field [1] is the display name.
                      arrRetSpecificInfo = gg.split(arrOrderedRetailerDets[i], "#");
                      // The name is added outside the per-retailer try. If an entry lacks field
                      // [1], the exception reaches the outermost catch and stops the whole loop
                      // before gg.arrORetailerList is rebuilt.
                      gg.ORetNames.addElement(arrRetSpecificInfo[1]);
                      try {
                            // Running totals for one retailer; they start again at zero for each
                            // entry.
                            double dblTotOrderAmount = 0.0, dblTotReplAmount = 0.0, dblTotSRAmount = 0.0, dblTotExpAmount = 0.0;
                            String strRetailerCode = arrRetSpecificInfo[0];
                            String strPricePoint = "";
                            // The order index is a '~'-separated list of item codes, and it is
                            // processed only when it contains a '~'.
                            String strRetOrderInfo = gg.GetContentsGenTable("ORDEREDRETAILERINDEX" + strRetailerCode);
                            if(strRetOrderInfo.contains("~"))
                            {
                            	 String[] arrRetOrderInfo=gg.split(strRetOrderInfo, "~");
                            	 for(int j=0;j<arrRetOrderInfo.length;j++)
                            	 {
                            		 if(arrRetOrderInfo[j] != "")
                            		 {
                            			 String strItemCode=arrRetOrderInfo[j];
                            			 String strOrderInformation="";
                            			 // Each ordered item's record is stored under
                            			 // "RETAILERORDER" plus the item code plus the retailer
                            			 // code. Its '#' fields give the amount at [8] and a
                            			 // scheme discount percent at [17].
                            			 strOrderInformation = gg.GetContentsGenTable("RETAILERORDER"+ strItemCode + strRetailerCode);
                            			 if(strOrderInformation != "")
                            			 {
                            				 try
                            				 {
	                            		   		   String[] tempStrGetQty = gg.split(strOrderInformation, "#");
	                                               double dblFinalPriceAmt = 0.0;
	                                               // When [17] is not blank, the discount comes off the
	                                               // amount. For example, [8]=200 and [17]=5 give a
	                                               // scheme value of 10, so 190 is added. A blank [17]
	                                               // adds the full 200.
	                                               if(!tempStrGetQty[17].trim().equals("") && tempStrGetQty[17].trim() !=null)
	                                               {
	                                               		double dblSchDiscPerc=Double.parseDouble(tempStrGetQty[17]);
	                                               		double dblSchemeValue = Double.parseDouble(tempStrGetQty[8]);
	                                               		dblSchemeValue = (dblSchemeValue * dblSchDiscPerc) / 100;
	                                               		dblFinalPriceAmt =Double.parseDouble(tempStrGetQty[8])- (dblSchemeValue);
	                                               }
	                                               else
	                                               {
	                                            	   dblFinalPriceAmt = Double.parseDouble(tempStrGetQty[8]);
	                                               }
	                                               // A bad record throws inside its own try, so only
	                                               // that item is skipped and logged while the other
	                                               // items still count.
	                                               dblTotOrderAmount += dblFinalPriceAmt;
                            				 }catch(Exception er)
                            				 {
                            					 Log.i("Exception ", "ordered items "+er.toString());
                            				 }
                            			 }
                            		 }
                            	 }
                            }
                            // The order total is rounded by gg.round before it is combined; the
                            // precision is set there.
                            dblTotOrderAmount = gg.round(dblTotOrderAmount);
                            // Replacement data
                            String strRetReplIndex = gg.GetContentsGenTable("RETAILERREPLINDEX"+ strRetailerCode);
                            // Replacement items are listed under "RETAILERREPLINDEX" plus the
                            // code. Each item's record holds ':'-separated entries whose '#'
                            // fields are item code [1], quantity [3] and MRP [4].
                            if(strRetReplIndex.contains("~"))
                            {
                            	 String[] arrRetReplInfo=gg.split(strRetReplIndex, "~");
                            	 for(int j=0;j<arrRetReplInfo.length;j++)
                            	 {
                            		 if(arrRetReplInfo[j] != "")
                            		 {
                            			 // One try covers all entries of an item, so an entry that
                            			 // fails to parse also drops the entries after it for that
                            			 // item.
                            			 try
                            			 {
                            				 String strItemCode=arrRetReplInfo[j];
                            				 String strReplInformation = gg.GetContentsGenTable("RETAILERREPL"+ strItemCode + strRetailerCode);
                            				 String[] arrReplInfo=gg.split(strReplInformation, ":");
                            				 for(int k=0;k<arrReplInfo.length;k++)
                            				 {
                            					 if(arrReplInfo[k] != "")
                            					 {
		                            				 String[] tempStrGetQty = gg.split(arrReplInfo[k], "#");
		                                             double dblFinalAmount = 0.0;
		                                             String strQty = tempStrGetQty[3];
		                                             String strMRP = tempStrGetQty[4];
		                                             double dblPrice2 = Double.parseDouble(strQty);
		                                             double dblPrice3 = Double.parseDouble(strMRP);
		                                             // The price point comes from
		                                             // gg.arrORetPricePointList at the same index i as
		                                             // the retailer entry. That array must be in the same
		                                             // order as OrderedRetailerTBL.
		                                             strPricePoint =gg.GetPricePointIDOfSelectedPricePoint(gg.arrORetPricePointList[i]);
		                                             // When no VAT percentage is found, the helper
		                                             // returns "" and the parse just below throws, which
		                                             // sends control to the item's catch.
		                                             String strVatPercentage = GetVatPercentageForItem(tempStrGetQty[1],strPricePoint);
		                                             // Amount is quantity times MRP plus VAT, rounded.
		                                             // For example, 4 × 25 = 100, and with 5 percent VAT
		                                             // the amount is 105.
		                                             dblFinalAmount = dblPrice2 * dblPrice3;
		                                             dblFinalAmount = dblFinalAmount + (dblFinalAmount * Double.parseDouble(strVatPercentage)/100);
		                                             dblFinalAmount = gg.round(dblFinalAmount);
		                                             dblTotReplAmount += dblFinalAmount;
                            					 }
                            				 }
                            			 }catch(Exception er)
                            			 {
                            				 Log.i("Exception OCcured in", "getting replacement items "+er.toString());
                            			 }
                            		 }
                            	 }
                         }
                        // Goods Return data
                        String strRetSiGRIndex = gg.GetContentsGenTable("RETAILERSRINDEX"+ strRetailerCode);
                        // Goods returns are listed under "RETAILERSRINDEX" plus the code. Each
                        // record holds '~'-separated entries whose '|' fields are item code [0],
                        // quantity [2] and MRP [3]. This layout differs from the ':' and '#'
                        // layout of replacements.
                        if(strRetSiGRIndex.contains("~"))
                        {
                        	String[] arrRetSiGRInfo=gg.split(strRetSiGRIndex, "~");
                        	for(int j=0;j<arrRetSiGRInfo.length;j++)
                       	 	{
	                       		 if(arrRetSiGRInfo[j] != "")
	                       		 {
	                       			try
	                       			 {
	                       				 String strSiCode=arrRetSiGRInfo[j];
	                       				 String strGoodsReturnInformation = gg.GetContentsGenTable("RETAILERSR"+ strSiCode + strRetailerCode);
	                       				 String[] arrSiGRInfo=gg.split(strGoodsReturnInformation, "~");
	                       				 for(int k=0;k<arrSiGRInfo.length;k++)
			                   			 {
				                   			 if(arrSiGRInfo[k] != "")
				                   			 {
				                            	 String[] tempStrGetQty = gg.split(arrSiGRInfo[k], "|");
				                                 double dblFinalAmount = 0.0;
				                                 String strQty = tempStrGetQty[2];
				                                 String strMRP = tempStrGetQty[3];
				                                 double dblPrice2 = Double.parseDouble(strQty);
				                                 double dblPrice3 = Double.parseDouble(strMRP);
				                                 // The same price point lookup and VAT formula as for
				                                 // replacements, applied to the goods-return fields.
				                                 strPricePoint =gg.GetPricePointIDOfSelectedPricePoint(gg.arrORetPricePointList[i]);
				                                 String strVatPercentage = GetVatPercentageForItem(tempStrGetQty[0],strPricePoint);
				                                 dblFinalAmount = dblPrice2 * dblPrice3;
				                                 dblFinalAmount =	dblFinalAmount + (dblFinalAmount * Double.parseDouble(strVatPercentage)/ 100);
				                                 dblFinalAmount = gg.round(dblFinalAmount);
				                                 dblTotSRAmount += dblFinalAmount;
				                            }
			                   			}
	                       			} catch(Exception er)
	                       			 {
	                       				 Log.i("Exception OCcured in", "getting goodsReturn items "+er.toString());
	                       			 }
	                       		 }
                       	 	}
                        }
                        // Expiry Return data
                        String strRetExpIndex = gg.GetContentsGenTable("RETAILEREXPINDEX"+ strRetailerCode);
                        // Expiry returns use the same key pattern and field layout as goods
                        // returns, under "RETAILEREXPINDEX" and "RETAILEREXP".
                        if(strRetExpIndex.contains("~"))
                        {
                        	String[] arrRetExpInfo=gg.split(strRetExpIndex, "~");
                        	for(int j=0;j<arrRetExpInfo.length;j++)
                       	 	{
	                       		 if(arrRetExpInfo[j] != "")
	                       		 {
	                       			 try
	                       			 {
	                       				 String strItemCode=arrRetExpInfo[j];
	                       				 String strExpiryInformation = gg.GetContentsGenTable("RETAILEREXP"+ strItemCode + strRetailerCode);
	                       				 String[] arrExpInfo=gg.split(strExpiryInformation, "~");
	                       				 for(int k=0;k<arrExpInfo.length;k++)
			                   			 {
				                   			 if(arrExpInfo[k] != "")
				                   			 {
		                       				 String[] tempStrGetQty = gg.split(arrExpInfo[k], "|");
			                                 double dblFinalAmount = 0.0;
			                                 String strQty = tempStrGetQty[2];
			                                 String strMRP = tempStrGetQty[3];
			                                 double dblPrice2 =Double.parseDouble(strQty);
			                                 double dblPrice3 =Double.parseDouble(strMRP);
			                                 strPricePoint =gg.GetPricePointIDOfSelectedPricePoint(gg.arrORetPricePointList[i]);
			                                 String strVatPercentage =GetVatPercentageForItem(tempStrGetQty[0],strPricePoint);
			                                 dblFinalAmount = dblPrice2 * dblPrice3;
			                                 dblFinalAmount = dblFinalAmount+ (dblFinalAmount* Double.parseDouble(strVatPercentage)/ 100);
			                                 dblFinalAmount = gg.round(dblFinalAmount);
			                                 dblTotExpAmount += dblFinalAmount;
				                   			 }
			                   			}
	                       			}catch(Exception er)
		                   			 {
		                   				 Log.i("Exception OCcured in ", " getting expiry Return items "+er.toString());
		                   			 }
	                       		 }
                       	 	}
                        }
                        
                        // Net amount is orders plus replacements minus expiry and goods returns.
                        // For example, 190 + 105 − (20 + 30) = 245, rounded once more.
                        dblTotOrderAmount = gg.round(dblTotOrderAmount + dblTotReplAmount - (dblTotExpAmount + dblTotSRAmount));
                        // The string concatenation stores a trailing space, so 245 is stored as
                        // "245.0 ".
                        gg.OrderedAmountOfRetailer.add(dblTotOrderAmount +" ");
                      } catch (Exception e) {
                              // Any failure in the amount work stores "0" instead, which keeps the
                              // amounts vector the same length as the names vector.
                              String strOrderedAmount = "0";
                              gg.OrderedAmountOfRetailer.add(strOrderedAmount);
                      }
                      String strRetName = gg.ORetNames.elementAt(i);
                      String strRetOrderAmount = gg.OrderedAmountOfRetailer.elementAt(i);
                   }
               }
                // Publishes the names as the array gg.arrORetailerList. The amounts stay only in
                // gg.OrderedAmountOfRetailer.
                gg.arrORetailerList = gg.CreateArrayFromVector(gg.ORetNames);
                if(gg.arrORetailerList == null) {
                                return;
                              }
                          int length1 = gg.arrORetailerList.length;
                          if (length1 <= 0) {
                               return;
                              }
        } catch (Exception e) {
        }
    }
	/**
	 * Finds the VAT percentage for an item under the price list key "ERGRReplItemList" plus the
	 * ID. Entries are '~'-separated, and their '|' fields hold the item code at [1] and the
	 * percentage at [4]. The first match wins. The result is "" when the list is empty, no entry
	 * matches or any exception occurs.
	 */
	public String GetVatPercentageForItem(String strItemCode,String strPriceListID)
	{
		String strVatPerc = "";
		MaproGlobal gl = ((MaproGlobal) getApplicationContext());
		try
		{
			String strItemIVAList = gl.GetContentsGenTable("ERGRReplItemList" + strPriceListID);
			if(strItemIVAList != "")
			{
				String[] tempstrItemIVAList =gl.split(strItemIVAList, "~");
				for(int i=0; i<tempstrItemIVAList.length; i++)
				{
					if(tempstrItemIVAList[i] != "")
					{
						String[] strIVAList =gl.split(tempstrItemIVAList[i], "|");
						// An entry with too few fields throws, which ends the search and returns
						// whatever was found before it, "" if nothing.
						if(strIVAList[1].equals(strItemCode))
						{
							strVatPerc = strIVAList[4];
							break;
						}
					}
				}
			}
		}catch(Exception er)
		{
		}
		return strVatPerc;
	}
	
/**
 * Inflates the retailer-list menu and shows the other-route add item only when field 39 of the
 * '~'-split COMPANYCONFIG is "y", in any case. Without a config, or on any failure, the item keeps
 * its inflated visibility. The method returns true so that the menu is still shown.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	try{
        MaproGlobal global = ((MaproGlobal) getApplicationContext());

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.retlist_options_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.addotherret);
        
        String strCompanyConfig=global.GetContentsGenTable("COMPANYCONFIG");
	        if(strCompanyConfig != null && !strCompanyConfig.equalsIgnoreCase(""))
	        {
	            // indexOf(...) > 0 needs a '~' after the first character, so a config that starts
	            // with '~' is not split.
	            if(strCompanyConfig.indexOf("~")>0)
	            {
	            	String[] tempstrCompanyConfig = global.split(strCompanyConfig,"~");
	            	// Field 39 is the 40th field. A shorter config throws, and the catch leaves
	            	// the item as inflated.
	            	String strInActiveOutlets=tempstrCompanyConfig[39].trim();
	            	if(strInActiveOutlets.equalsIgnoreCase("y"))
	            	{
	            		menuItem.setVisible(true);
	            	}else
	            	{
	            		menuItem.setVisible(false);
	            	}
	            }
	        }
	}catch(Exception er)
	{ }
    return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    MaproGlobal global = ((MaproGlobal) getApplicationContext());
    // Each handled case returns true to mark the item as consumed. Unknown ids go to the
    // superclass.
    switch (item.getItemId()) {
        // Adding a new retailer sets new-outlet mode. If order lines exist, the user must first
        // confirm discarding them under the tag "AddOutletPrompt"; otherwise the add starts only
        // when a network connection is present.
        case R.id.addret:
                try
                {
                       global.bAddRetailer=true;
                       global.bEditRetailer=false;
                       global.bAddOutletFromOtherRoute=false;
                       global.bAddNewOutlet = true;
                       
                       // A non-empty gg.vctOrderVector is the case the warning describes: order
                       // data still held for the selected retailer.
                       if(global.vctOrderVector.size() > 0)
                       {
	               			global.strWarning="Order data of " + global.sSelectedRetailerName +" is available. Do you want to reset this order data ?";
	               			global.sCalledConfFrom = "AddOutletPrompt";
	               			ShowConfirmation("",global.strWarning);
	           			}
	           			else {
                       
                       
                       // The active network is read before TurnOnDataConnection runs, so the check
                       // below uses the state from before that call.
                       ConnectivityManager connec =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                       NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
                       global.TurnOnDataConnection();
                       if (activeNetwork != null && activeNetwork.isConnected()){
                    	   // The route list is opened by an action string and this screen is
                    	   // finished, so Back from there does not return here.
                    	   startActivity(new Intent("com.example.mapro.RouteListForAddRetailer"));
                    	   finish();
                       }
                       else
                       {
                         AlertDialog dialog= new AlertDialog.Builder(this).create();
                         dialog.setTitle("Alert");
                         dialog.setMessage("Can not add retailer.\nIt needs internet availability. Try after some time after checking data availability. ");
                         // The OK handler is empty, so the alert only closes and the user stays on
                         // this screen.
                         dialog.setButton("OK",new DialogInterface.OnClickListener() {
                      					
                      					@Override
                      					public void onClick(DialogInterface dialog, int which) {
                      						
                      						
                      					}
                      				});
                     							
                     				
                      				dialog.show();
                      				
                       }
	           				}
                }catch(Exception err)
         {  }
                // Returns true even when the block above caught an exception.
                return true;
           
        case R.id.backrlist :
                    // The menu's back item takes the same path as the hardware Back key.
                    DoThisOnBackButtonClick();
                    return true;
           case R.id.searchret:
                        startActivity(new Intent("com.example.mapro.Search"));
                        finish();
                        return true;
           // Adding from another route uses the tag "AddOutletPromptOtherRoute" when order lines
           // exist. Unlike the add item above, it leaves bEditRetailer unchanged and does no
           // network check.
           case R.id.addotherret:
            {
        	   Log.i("", "Add Other Retailer Selected");
                global.bAddRetailer=false;
                global.bAddOutletFromOtherRoute=true;
                global.bAddNewOutlet = false;
                
                if(global.vctOrderVector.size() > 0)
                {
                	global.strWarning="Order data of " + global.sSelectedRetailerName +" is available. Do you want to reset this order data ?";
        			global.sCalledConfFrom = "AddOutletPromptOtherRoute";
        			ShowConfirmation("",global.strWarning);
                }
                else
                {
                    startActivity(new Intent("com.example.mapro.RouteListForAddOutletOtherRoute"));
                    finish();
                }
                
        return true;
            }
        default:
            return super.onOptionsItemSelected(item);
    }
}

/**
 * Runs before each display of the menu. It disables the first three items, by position, while the
 * ordered or no-order flag is set, and enables them otherwise. A menu with fewer than three items
 * throws, and the catch leaves the rest unchanged.
 */
@Override
public boolean onPrepareOptionsMenu(Menu menu) {
     try{ 
     MaproGlobal Global = ((MaproGlobal) getApplicationContext());    
      if(Global.bCalledFromOrderedRetailer || Global.bCalledFromNoOrderRetailer) 
      {
    	  menu.getItem(0).setEnabled(false);
          menu.getItem(1).setEnabled(false);
          menu.getItem(2).setEnabled(false);
      }
      else{
    	  
    	  menu.getItem(0).setEnabled(true);
          menu.getItem(1).setEnabled(true);
          menu.getItem(2).setEnabled(true);
      }
      
     }catch(Exception e){}
     return true;
}
@Override
public void onBackPressed() {
    // Back leaves through the same path as the menu's back item instead of the default finish.
    DoThisOnBackButtonClick();
}
   
/**
 * Opens the main menu screen by action string and finishes this one, so this tab screen is not
 * left on the back stack.
 */
public void DoThisOnBackButtonClick()
{
	startActivity(new Intent("com.example.mapro.MenuListAdv"));
    finish();
}

/**
 * Shows a dialog that cannot be cancelled, so the user must press Yes or No. No only logs. Yes
 * first checks the stored message text and then acts on gg.sCalledConfFrom.
 */
public void ShowConfirmation(String sTitle, String sMess)
{
	try
	{
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(sMess);
        alertDialogBuilder.setCancelable(false);
        
        
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog,int id) {
		    	 
		    	Log.i("In Confirmation OK", "No Clicked");
			  }
		    
		    public void onClick(View view) {
		    	}
		  });
        
        // Stored before the Yes listener is built, so the listener sees this call's message. A
        // nested ShowConfirmation call from inside the handler overwrites it.
        this.sMess = sMess;
        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
          		public void onClick(DialogInterface dialogInterface,int id) {
          			MaproGlobal gg = ((MaproGlobal) getApplicationContext());
          			Log.i("ConfOK....Yes Clicked",gg.sCalledConfFrom);
          			
          			// This matches the closing text built by SetRetailerInfoPrompt. The check
          			// requires the phrase to appear after the first character, which holds because
          			// that message always starts with "Following". The branch returns, so the tag
          			// dispatch below does not run.
          			if(PendingOrderedNORetsTab.this.sMess.trim().indexOf("information in Retailer entry")>0)
            		{
            			gg.bEditRetailer=true;
            			gg.gRetEntryCalledFrom = "OutletInfo";
            			startActivity(new Intent("com.example.mapro.RetailerEntry"));
            	        finish();
            	        return;
            		}
          			
          			// The tag is cleared first so that a later dialog does not repeat this branch.
          			// The steps then run in order: an optional reset, loading the retailer, the
          			// 30-day check and the location check.
          			if(gg.sCalledConfFrom.equals("RetPrompt"))
            		{
            			Log.i("**","55");
            			gg.sCalledConfFrom="";
            			// Replaces the order, return, replacement, expiry, stock and
            			// entered-quantity collections with empty ones and blanks the discount,
            			// scheme and index fields, so the next retailer starts clean. The same
            			// reset appears in several branches and in
            			// ContinueTakingOrderFromTheRetailer; a new field must be added to each
            			// copy.
            			if(gg.bClearVectorData){
            	        			gg.dblBackupTotalOrderQty = 0;
							    	gg.vctOrderVector = new Vector();
							    	gg.gFreeQtyForWeightBasedFreeQtyScheme = "0";
							    	gg.vctItemsWithChangedMRPs=new Vector();
							    	gg.bDiscountOnTotalApplied = false;
							    	gg.vctSRVector = new Vector();
									gg.vctERVector = new Vector();
									gg.vctStockVector = new Vector();
									gg.vctReplacementVector = new Vector();
									gg.bFocussedRetailer = false;
									gg.vctSchemeValidation = new Vector();
									gg.vctReplacementVector = new Vector();
									gg.gGlobalSchemeCode = "";
							    	gg.gDiscPercOnTotalValue = "";
							    	gg.gSpecialDiscPerc = ""; 
							    	gg.gSpecialDiscReason = "";
							    	gg.gCashDisc= "";
									gg.sSelectedRetIndex = "";
									gg.bDisplayCompCessColumn = false;
									
									gg.vctEnteredQtys = new Vector();
									gg.arrSelItemsForRetEntry = new ArrayList<String>();
									gg.arrSelItemCodesForRetEntry = new ArrayList<String>();
									gg.arrSelItemsForExpEntry = new ArrayList<String>();
									gg.arrSelItemCodesForExpEntry = new ArrayList<String>();
									gg.arrSelItemsForReplEntry = new ArrayList<String>();
									gg.arrSelItemCodesForReplEntry = new ArrayList<String>();
            			}
            			
            			// SetRetailerInfo must run before the days lookup, because the lookup
            			// matches on gg.sSelectedRetailerCode, which it sets.
            			SetRetailerInfo();
        		        try{
        		        	String sDayNo = "";
        		        	String iNoOfDays = "0";
        		        	// Entries are '#'-separated and take the form code~day|days. For
        		        	// example, "R01~3|45#R02~1|10" with R01 selected gives 45 days. A
        		        	// table with no '#' after its first character is not searched.
        		        	String strCompanyConfig=gg.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
        		            if(strCompanyConfig.indexOf("#") > 0)
        		            {
        		            	String[] arrTempCompanyConfig = gg.split(strCompanyConfig,"#");
        		            	int limit = arrTempCompanyConfig.length;
                    	    	for( int i=0; i<limit; i++){
                    	    		if(arrTempCompanyConfig[i].indexOf("~") > 0)
                    	            {
                    	    			String[] arrTemp = gg.split(arrTempCompanyConfig[i],"~");
                    	    			if(arrTemp[0].trim().equals(gg.sSelectedRetailerCode))
                    	    			{
                    	    				String[] arrTempInner = gg.split(arrTemp[1],"|");
                    	    				sDayNo = arrTempInner[0];
                    	    				iNoOfDays = arrTempInner[1];
                    	    				break;
                    	    			}
                    	            }
                    	    		
                    	    	}
                    	    	
                    	    	// 30 or more days shows the alert. A non-numeric day count throws,
                    	    	// and the catch moves on to the location check.
                    	    	if(Integer.parseInt(iNoOfDays) >= 30 )
                    	    	{
                    	    		// gg.sCalledFrom is set to "ShowOOList" before the history
                    	    		// screen is opened from the alert's OK button.
                    	    		gg.sCalledFrom = "ShowOOList";
                    	    		
                    	    		AlertDialog dialog= new AlertDialog.Builder(PendingOrderedNORetsTab.this).create();
                    	            dialog.setTitle("Order not received for more than 30 days");
                    	            dialog.setButton("OK",new DialogInterface.OnClickListener() {
                    	         					
                    	       					@Override
                    	       					public void onClick(DialogInterface dialog, int which) {
                    	       						startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
                    	       		            	finish();	
                    	       						
                    	       					}
                    	       				});
                    	        							
                    	       				
                    	        				dialog.show();
                    	        				// The return skips the location check. OK on this
                    	        				// alert goes straight to the history screen.
                    	        				return;
                    	        				
                    	           }
        		            }
        		        }catch(Exception er)
        		        { }
            			
            			// A blank latitude or longitude opens a second dialog tagged "TakeLatLon".
            			// Yes on it continues to the history screen, and No stays here.
            			if(gg.gsLatitude.trim().equals("") || gg.gsLongitude.trim().equals(""))
            			{
            				gg.sCalledConfFrom="TakeLatLon";
            				gg.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
            				ShowConfirmation("",gg.strWarning);
            			}
            			else
            			{
            				startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
                  		    finish();
            			}
            		}
          			else if(gg.sCalledConfFrom.equals("TakeLatLon"))
          			{
          				// Yes on the location dialog repeats the reset, the retailer load and the
          				// 30-day check, then opens the history screen without asking about
          				// location again.
          				gg.sCalledConfFrom="";
        				if(gg.bClearVectorData){
		        			gg.dblBackupTotalOrderQty = 0;
				    		gg.vctOrderVector = new Vector();
				    		gg.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				    		gg.vctItemsWithChangedMRPs=new Vector();
				    		gg.bDisplayCompCessColumn = false; 
				    		gg.bDiscountOnTotalApplied = false;
				    		gg.vctSRVector = new Vector();
							gg.vctERVector = new Vector();
							gg.vctStockVector = new Vector();
							gg.vctReplacementVector = new Vector();
							gg.vctSchemeValidation = new Vector();
							gg.vctReplacementVector = new Vector();
							gg.gGlobalSchemeCode = "";
					    	gg.gDiscPercOnTotalValue = "";
					    	gg.gSpecialDiscPerc = "";
							gg.bFocussedRetailer = false;
					    	gg.gSpecialDiscReason = "";
					    	gg.gCashDisc= "";
							gg.sSelectedRetIndex = "";
							
							gg.vctEnteredQtys = new Vector();
							gg.arrSelItemsForRetEntry = new ArrayList<String>();
							gg.arrSelItemCodesForRetEntry = new ArrayList<String>();
							gg.arrSelItemsForExpEntry = new ArrayList<String>();
							gg.arrSelItemCodesForExpEntry = new ArrayList<String>();
							gg.arrSelItemsForReplEntry = new ArrayList<String>();
							gg.arrSelItemCodesForReplEntry = new ArrayList<String>();
        				}
					
	          			SetRetailerInfo();
	        		        try{
	        		        	String sDayNo = "";
	        		        	String iNoOfDays = "0";
	        		        	String strCompanyConfig=gg.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
	        		            if(strCompanyConfig.indexOf("#") > 0)
	        		            {
	        		            	String[] arrTempCompanyConfig = gg.split(strCompanyConfig,"#");
	        		            	int limit = arrTempCompanyConfig.length;
	                    	    	for( int i=0; i<limit; i++){
	                    	    		if(arrTempCompanyConfig[i].indexOf("~") > 0)
	                    	            {
	                    	    			String[] arrTemp = gg.split(arrTempCompanyConfig[i],"~");
	                    	    			if(arrTemp[0].trim().equals(gg.sSelectedRetailerCode))
	                    	    			{
	                    	    				String[] arrTempInner = gg.split(arrTemp[1],"|");
	                    	    				sDayNo = arrTempInner[0];
	                    	    				iNoOfDays = arrTempInner[1];
	                    	    				break;
	                    	    			}
	                    	            }
	                    	    		
	                    	    	}
	                    	    	
	                    	    	if(Integer.parseInt(iNoOfDays) >= 30 )
	                    	    	{
	                    	    		gg.sCalledFrom = "ShowOOList";
	                    	    		
	                    	    		AlertDialog dialog= new AlertDialog.Builder(PendingOrderedNORetsTab.this).create();
	                    	            dialog.setTitle("Order not received for more than 30 days");
	                    	            dialog.setButton("OK",new DialogInterface.OnClickListener() {
	                    	         					
	                    	       					@Override
	                    	       					public void onClick(DialogInterface dialog, int which) {
	                    	       						startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
	                    	       		            	finish();	
	                    	       						
	                    	       					}
	                    	       				});
	                    	        							
	                    	       				
	                    	        				dialog.show();
	                    	        				return;
	                    	        				
	                    	           }
	        		            }
	        		        }catch(Exception er)
	        		        { }
	        		       // Reached when the 30-day alert was not shown, including when the days
	        		       // lookup failed.
	        		       startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
	      		           finish();
          			}
          			else if(gg.sCalledConfFrom.equalsIgnoreCase("AddOutletPromptOtherRoute"))
          			{
  	        			// The reset here does not depend on gg.bClearVectorData, because the user
  	        			// has just agreed to discard the order data before adding an outlet from
  	        			// another route.
  	        			gg.dblBackupTotalOrderQty = 0;
				    	gg.vctOrderVector = new Vector();
				    	gg.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				    	gg.vctItemsWithChangedMRPs=new Vector();
				    	gg.bDisplayCompCessColumn = false; 
				    	gg.bDiscountOnTotalApplied = false;
				    	gg.vctSRVector = new Vector();
						gg.vctERVector = new Vector();
						gg.vctStockVector = new Vector();
						gg.vctReplacementVector = new Vector();
						gg.vctSchemeValidation = new Vector();
						gg.vctReplacementVector = new Vector();
						gg.gGlobalSchemeCode = "";
						gg.gDiscPercOnTotalValue = "";
						gg.gSpecialDiscPerc = "";
						gg.bFocussedRetailer = false;
						gg.gSpecialDiscReason = "";
				    	gg.gCashDisc= "";
						gg.sSelectedRetIndex = "";
						
						gg.vctEnteredQtys = new Vector();
						gg.arrSelItemsForRetEntry = new ArrayList<String>();
						gg.arrSelItemCodesForRetEntry = new ArrayList<String>();
						gg.arrSelItemsForExpEntry = new ArrayList<String>();
						gg.arrSelItemCodesForExpEntry = new ArrayList<String>();
						gg.arrSelItemsForReplEntry = new ArrayList<String>();
						gg.arrSelItemCodesForReplEntry = new ArrayList<String>();
						
          				startActivity(new Intent("com.example.mapro.RouteListForAddOutletOtherRoute"));
        		        finish();
          			}
          			else if(gg.sCalledConfFrom.equalsIgnoreCase("AddOutletPrompt"))
          			{
	        			// Same unconditional reset, then the new-retailer route list. This path
	        			// does not repeat the network check made from the menu.
	        			gg.dblBackupTotalOrderQty = 0;
				    	gg.vctOrderVector = new Vector();
				    	gg.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				    	gg.vctItemsWithChangedMRPs=new Vector();
				    	gg.bDisplayCompCessColumn = false; 
				    	gg.bDiscountOnTotalApplied = false;
				    	gg.vctSRVector = new Vector();
						gg.vctERVector = new Vector();
						gg.vctStockVector = new Vector();
						gg.vctReplacementVector = new Vector();
						gg.vctSchemeValidation = new Vector();
						gg.vctReplacementVector = new Vector();
						gg.gGlobalSchemeCode = "";
						gg.gDiscPercOnTotalValue = "";
						gg.gSpecialDiscPerc = "";
						gg.bFocussedRetailer = false;
						gg.gSpecialDiscReason = "";
				    	gg.gCashDisc= "";
						gg.sSelectedRetIndex = "";
						
						gg.vctEnteredQtys = new Vector();
						gg.arrSelItemsForRetEntry = new ArrayList<String>();
						gg.arrSelItemCodesForRetEntry = new ArrayList<String>();
						gg.arrSelItemsForExpEntry = new ArrayList<String>();
						gg.arrSelItemCodesForExpEntry = new ArrayList<String>();
						gg.arrSelItemsForReplEntry = new ArrayList<String>();
						gg.arrSelItemCodesForReplEntry = new ArrayList<String>();
						
          				startActivity(new Intent("com.example.mapro.RouteListForAddRetailer"));
        		        finish();
          			}
          			else
          			{
          				// The default branch forces gg.bClearVectorData to true, so the reset
          				// below always runs here.
          				gg.bClearVectorData = true;
	          			// SetRetailerInfoPrompt leaves gg.gsRetPrompt non-empty. Once it has run,
	          			// this test fails and the else branch restarts the tab screen.
	          			if(gg.gsRetPrompt.trim().equals(""))
	        		    {
	          				Log.i("IF PART RETLIST", "1");
	          				
	          				if(gg.bClearVectorData){
		          					gg.dblBackupTotalOrderQty = 0;
								    gg.vctOrderVector = new Vector();
								    gg.gFreeQtyForWeightBasedFreeQtyScheme = "0";
								    gg.vctItemsWithChangedMRPs=new Vector();
								    gg.bDisplayCompCessColumn = false; 
								    gg.bDiscountOnTotalApplied = false;
								    gg.vctSRVector = new Vector();
									gg.vctERVector = new Vector();
									gg.vctStockVector = new Vector();
									gg.vctReplacementVector = new Vector();
									gg.vctSchemeValidation = new Vector();
									gg.vctReplacementVector = new Vector();
									gg.gGlobalSchemeCode = "";
									gg.gDiscPercOnTotalValue = "";
									gg.gSpecialDiscPerc = "";
									gg.bFocussedRetailer = false;
									gg.gSpecialDiscReason = "";
							    	gg.gCashDisc= "";
									gg.sSelectedRetIndex = "";
									
									gg.vctEnteredQtys = new Vector();
									gg.arrSelItemsForRetEntry = new ArrayList<String>();
									gg.arrSelItemCodesForRetEntry = new ArrayList<String>();
									gg.arrSelItemsForExpEntry = new ArrayList<String>();
									gg.arrSelItemCodesForExpEntry = new ArrayList<String>();
									gg.arrSelItemsForReplEntry = new ArrayList<String>();
									gg.arrSelItemCodesForReplEntry = new ArrayList<String>();
	          				 }
	          				
	          				SetRetailerInfo();
	          				try{
		        		        	String sDayNo = "";
		        		        	String iNoOfDays = "0";
		        		        	String strCompanyConfig=gg.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
		        		            if(strCompanyConfig.indexOf("#") > 0)
		        		            {
		        		            	String[] arrTempCompanyConfig = gg.split(strCompanyConfig,"#");
		        		            	int limit = arrTempCompanyConfig.length;
	        	        	    	for( int i=0; i<limit; i++){
	        	        	    		if(arrTempCompanyConfig[i].indexOf("~") > 0)
	        	        	            {
	        	        	    			String[] arrTemp = gg.split(arrTempCompanyConfig[i],"~");
	        	        	    			if(arrTemp[0].trim().equals(gg.sSelectedRetailerCode))
	        	        	    			{
	        	        	    				String[] arrTempInner = gg.split(arrTemp[1],"|");
	        	        	    				sDayNo = arrTempInner[0];
	        	        	    				iNoOfDays = arrTempInner[1];
	        	        	    				break;
	        	        	    			}
	        	        	            }
	        	        	    		
	        	        	    	}
	        	        	    	
	        	        	    	if(Integer.parseInt(iNoOfDays) >= 30 )
	        	        	    	{
	        	        	    		gg.sCalledFrom = "ShowOOList";
	        	        	    		
	        	        	    		AlertDialog dialog= new AlertDialog.Builder(PendingOrderedNORetsTab.this).create();
	        	        	            dialog.setTitle("Order not received for more than 30 days");
	        	        	            dialog.setButton("OK",new DialogInterface.OnClickListener() {
	        	        	         					
	        	        	       					@Override
	        	        	       					public void onClick(DialogInterface dialog, int which) {
	        	        	       						startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
	        	        	       		            	finish();	
	        	        	       						
	        	        	       					}
	        	        	       				});
	        	        	        							
	        	        	       				
	        	        	        				dialog.show();
	        	        	        				return;
	        	        	        				
	        	        	           }
		        		        }
		        		        }catch(Exception er)
		        		        { }
	          				
	          				// Same location check as in the "RetPrompt" branch; a blank coordinate
	          				// leads to the "TakeLatLon" dialog.
	          				if(gg.gsLatitude.trim().equals("") || gg.gsLongitude.trim().equals(""))
	        		    		{
	        		    			gg.sCalledConfFrom="TakeLatLon";
	        		    			gg.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
	        		    			ShowConfirmation("",gg.strWarning);
	        		    		}
	        		    		else
	        		    		{
	        		    			startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
	        		                finish();
	        		    		}
	          				
	        		    }
	          			else
	          			{
	          				Log.i("ELSE PART RETLIST", "1");
	          				
	          				// Restarts this screen by action string and finishes the current
	          				// instance, so the tabs are rebuilt from the flags.
	          				startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
	        		        finish();
	          			}
          			}
          		}
          		
          		public void onClick(View view) {
          		}
          	});
          		
          		// Showing the dialog does not block. The choice is handled later in the button
          		// listeners.
          		alertDialogBuilder.create().show();
			
	}
	catch(Exception er)
	{
		
	}
}

/**
 * Copies the selected retailer's code, name and price point from parallel lists at
 * gg.iSelectedRetailerIndex. It then derives the price point ID, loads that price point's items,
 * clears the PO fields and sets the focused flag. An out-of-range index throws at the first
 * lookup, and the outer catch leaves all later fields unchanged.
 */
public void SetRetailerInfo()
{
	MaproGlobal gg = ((MaproGlobal) getApplicationContext());
	try {
		// The bill list is cleared before anything else, so it is empty even when the lookups
		// below fail.
		gg.GlobalAllBillsList="";
		gg.sSelectedRetailerCode = gg.arrRetailerCodeList.get(gg.iSelectedRetailerIndex);
        gg.sSelectedRetailerName = gg.arrRetailerList.get(gg.iSelectedRetailerIndex);
        gg.sSelectedRetPricePoint = gg.arrRetPricePointList.get(gg.iSelectedRetailerIndex);
        
        gg.sSelectedRetPricePointID = gg.GetPricePointIDOfSelectedPricePoint(gg.sSelectedRetPricePoint);
        // Item arrays for the price point are loaded before the price list details at the end.
        gg.FillItemArraysForTheSelectedPPID(gg.sSelectedRetPricePointID);  
        
        gg.sSelectedRetailerPONO = "";
        gg.sSelectedRetailerPONote = "";
        gg.gSpecialDiscPerc = "";
        gg.gSpecialDiscReason = "";
        gg.bFocussedRetailer = gg.CheckIfOutletIsFocussedOrNot(gg.sSelectedRetailerCode);
        
        // The retailer's '#'-separated info record sits at the same index as the code, name and
        // price point lists.
        String strSelectedRetInfo = gg.arrRetailerInfo[gg.iSelectedRetailerIndex];
        String[] arrSelectedRetInfo = gg.split(strSelectedRetInfo, "#");
        
        // Special discount entry is locked only when the record brings a preset discount at field
        // [17].
        gg.bDisableSpecialDiscEntry = false; 
    	try
        {
    		// A missing field [17] sets the discount to "" and keeps entry enabled.
    		gg.gSpecialDiscPerc = arrSelectedRetInfo[17]; 
    		
    		if(!gg.gSpecialDiscPerc.trim().equals(""))
    			gg.bDisableSpecialDiscEntry = true;   
        }catch(Exception er)
        {
        	gg.gSpecialDiscPerc = ""; 
        }
        
        try
    	{
        	// A missing field [18] leaves the discount reason blank.
        	gg.gSpecialDiscReason = arrSelectedRetInfo[18];
        }catch(Exception er)
        {
        	gg.gSpecialDiscReason = "";
        }
         
        // Price list details are filled only for a retailer with a non-blank name.
        if(!gg.sSelectedRetailerName.trim().equals(""))
        gg.FillPriceListDetails(gg.sSelectedRetPricePoint, "", gg.sSelectedRetPricePointID);
	} catch (Exception e) {
	}
}

/**
 * Runs the same sequence as the "RetPrompt" confirmation without asking first: an optional reset,
 * loading the retailer, the 30-day alert, then the location dialog or the history screen.
 */
public void ContinueTakingOrderFromTheRetailer()
{
	MaproGlobal gg = ((MaproGlobal) getApplicationContext());
	if(gg.bClearVectorData)
	{
		gg.dblBackupTotalOrderQty = 0;
		gg.vctOrderVector = new Vector();
		gg.gFreeQtyForWeightBasedFreeQtyScheme = "0";
		gg.vctItemsWithChangedMRPs=new Vector();
		gg.bDisplayCompCessColumn = false; 
		gg.bDiscountOnTotalApplied = false;
		gg.vctSRVector = new Vector();
		gg.vctERVector = new Vector();
		gg.vctStockVector = new Vector();
		gg.vctReplacementVector = new Vector();
		gg.vctSchemeValidation = new Vector();
		gg.vctReplacementVector = new Vector();
		gg.gGlobalSchemeCode = "";
		gg.gDiscPercOnTotalValue = "";
		gg.gSpecialDiscPerc = "";
		gg.bFocussedRetailer = false;
		gg.gSpecialDiscReason = "";
		gg.gCashDisc= "";
		gg.sSelectedRetIndex = "";
		
		gg.vctEnteredQtys = new Vector();
		gg.arrSelItemsForRetEntry = new ArrayList<String>();
		gg.arrSelItemCodesForRetEntry = new ArrayList<String>();
		gg.arrSelItemsForExpEntry = new ArrayList<String>();
		gg.arrSelItemCodesForExpEntry = new ArrayList<String>();
		gg.arrSelItemsForReplEntry = new ArrayList<String>();
		gg.arrSelItemCodesForReplEntry = new ArrayList<String>();
	}
	
	SetRetailerInfo();
	
    try{
    	String sDayNo = "";
    	String iNoOfDays = "0";
    	String strCompanyConfig=gg.GetContentsGenTable("LASTORDERDETAILSSTORETBL");
        // A table with no '#' after its first character skips the search, and iNoOfDays stays "0",
        // so no alert is shown.
        if(strCompanyConfig.indexOf("#") > 0)
        {
        	String[] arrTempCompanyConfig = gg.split(strCompanyConfig,"#");
        	int limit = arrTempCompanyConfig.length;
    	    for( int i=0; i<limit; i++){
    	    		if(arrTempCompanyConfig[i].indexOf("~") > 0)
    	            {
    	    			String[] arrTemp = gg.split(arrTempCompanyConfig[i],"~");
    	    			if(arrTemp[0].trim().equals(gg.sSelectedRetailerCode))
    	    			{
    	    				String[] arrTempInner = gg.split(arrTemp[1],"|");
    	    				sDayNo = arrTempInner[0];
    	    				iNoOfDays = arrTempInner[1];
    	    				break;
    	    			}
    	            } 	
    	    }
    	    
    	    // For example, 45 days shows the alert and returns. 10 days continues to the location
    	    // check.
    	    if(Integer.parseInt(iNoOfDays) >= 30 )
        	{
    	    	// This path also sets gg.sAct to "ShowOOList", which the dialog branches do not
    	    	// do.
    	    	gg.sAct = "ShowOOList";
        		gg.sCalledFrom = "ShowOOList";
        		
      		   AlertDialog dialog= new AlertDialog.Builder(this).create();
               dialog.setTitle("Order not received for more than 30 days");
               dialog.setButton("OK",new DialogInterface.OnClickListener() {
            					
          					@Override
          					public void onClick(DialogInterface dialog, int which) {
          						startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
          		            	finish();	
          						
          					}
          				});
          							
          				
           				dialog.show();
           				return;
           				
              }
        }
    }catch(Exception er)
    {Log.i("Error..", er.toString());}
	
	
	// A blank coordinate opens the "TakeLatLon" dialog; otherwise the history screen opens
	// straight away.
	if(gg.gsLatitude.trim().equals("") || gg.gsLongitude.trim().equals(""))
	{
		gg.sCalledConfFrom="TakeLatLon";
		gg.strWarning = "Location data for this retailer is not available. \nDo you want to pick up the location data later? ";
		ShowConfirmation("",gg.strWarning);
	}
	else
	{
		startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
		finish();
		
	}
	
	
	
}

/**
 * Lists the compulsory retailer fields that are blank. The name at arrRetailerInfo[1] is always
 * checked. Landmark [2], contact [3], VAT [4], CST [5], phone [9], email [10], mobile [11], birth
 * date [12] and shop owner [16], plus address arrRetailerAddr[1], are checked only when their
 * gg.b…Compulsory flag is set. It returns "" when nothing is missing.
 */
public String SetRetailerInfoPrompt(String[] arrRetailerInfo, String[] arrRetailerAddr)
{
	String sPrompt = "";
	MaproGlobal gg = ((MaproGlobal) getApplicationContext());
	String strMessage = "";
	try
	{
		// for Retailer Name
		if(arrRetailerInfo[1].trim().equals(""))
		{sPrompt = "Following information was not found in our record" + " Name\n";}
		else
		 sPrompt = "Following information was not found in our record";
	}catch(Exception er){sPrompt = "Following information was not found in our record";}
	
	// gg.gsRetPrompt is updated after each check as a progress marker, and its final value is set
	// at the end on every path.
	gg.gsRetPrompt = "1";
	try
	{
		// for Landmark
		if(gg.bLandmarkCompulsory && arrRetailerInfo[2].trim().equals(""))
		{sPrompt = sPrompt + " Landmark\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "12";
	try
	{
		// for Contact Person
		if(gg.bContactPerCompulsory && arrRetailerInfo[3].trim().equals(""))
		{sPrompt = sPrompt + " Contact Person\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "123";
	try
	{
		// for VAT
		if(gg.bVATCompulsory && arrRetailerInfo[4].trim().equals(""))
		{sPrompt = sPrompt + " Vat\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "1234";
	try
	{
		// for CST
		if(gg.bCSTCompulsory && arrRetailerInfo[5].trim().equals(""))
		{sPrompt = sPrompt + " CST\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "12345";
	try
	{
		// for Address
		if(gg.bAddrCompulsory && arrRetailerAddr[1].trim().equals(""))
		{sPrompt = sPrompt + " Address\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "123456";
	try
	{
		// for Phone No.
		if(gg.bPhoneCompulsory && arrRetailerInfo[9].trim().equals(""))
		{sPrompt = sPrompt + " Phone No.\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "1234567";
	try
	{
		// for Mobile No.
		if(gg.bMobileNoCompulsory && arrRetailerInfo[11].trim().equals(""))
		{sPrompt = sPrompt + " Mobile No.\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "12345678";
	try
	{
		// for Birth Date
		if(gg.bBirthDateCompulsory && arrRetailerInfo[12].trim().equals(""))
		{sPrompt = sPrompt + " Birth Date\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "123456789";
	try
	{
		// for Email Addr
		if(gg.bEmailIdCompulsory && arrRetailerInfo[10].trim().equals(""))
		{sPrompt = sPrompt + " Email Addr\n";}
	}catch(Exception er){}
	
	gg.gsRetPrompt = "12345678910";
	try
	{
		// for Shop Owner
		if(gg.bShopOwnerCompulsory && arrRetailerInfo[16].trim().equals(""))
		{sPrompt = sPrompt + " Shop Owner\n";}
		
		// Set only when the shop owner check finishes without an exception; the catch sets a
		// different value.
		gg.gsRetPrompt = "123456891011";
	}catch(Exception er){
		// Unlike the other fields, a missing field [16] throws and Shop Owner is listed as missing
		// even when its flag is off.
		gg.MyDEBUG("Shop Owner ERROR: ");
		sPrompt = sPrompt + " Shop Owner\n";
		gg.gsRetPrompt = "123456789101112";
	}
	
	
	// The message is built only when some field was added to the header. For example, a blank
	// phone with bPhoneCompulsory set gives the header, " Phone No.\n", and then the instruction
	// sentence that ShowConfirmation looks for.
	if(!sPrompt.equalsIgnoreCase("Following information was not found in our record"))
	{
		strMessage = sPrompt + " Enter this information in Retailer entry for proceeding. \n";
	}
	// The final marker is set whether or not a message was built. A non-empty gg.gsRetPrompt makes
	// the default confirmation branch restart the tab screen.
	gg.gsRetPrompt = "12345678910111213";
	
	return strMessage;
}

}
