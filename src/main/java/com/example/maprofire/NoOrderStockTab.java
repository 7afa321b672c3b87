/*
 * Builds a list screen of the schemes whose master-table type is not one of the four "on total"
 * kinds, showing each one's name, valid-upto date and a summary of what the selected retailer has
 * already ordered under it. onCreate filters the scheme, code and date lists held in the shared
 * MaproGlobal state so they stay index-aligned. It then parses the order vector entries
 * (retailer#scheme#items#...#free items) into per-scheme quantity and amount totals, and feeds
 * name#date#summary rows to ImageAdapter. A row click sets the display flags for the scheme's
 * type, reorders the purchase item arrays so items the retailer has already ordered come first,
 * and hands over to the stock form. Back leaves for the outlet history screen.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

/*
 * Lists the schemes that are not of a "total" type, together with the retailer's
 * order summary for each of them. Selecting a scheme opens the stock item form.
 */
public class NoOrderStockTab extends ListActivity {

	Boolean showDetailsForRetailer = false;
	
	/**
	 * Holds one schemeCode#summary entry per order entry that matched a scheme; a scheme may
	 * appear more than once, each later entry carrying larger running totals.
	 */
	ArrayList<String> DisplayDetailsOfScheme = new ArrayList<String>();
	/**
	 * Rows handed to ImageAdapter, one per filtered scheme and in the same order as
	 * appState.arrAppSchemesCode, which onListItemClick relies on when it maps a position to a
	 * code.
	 */
	ArrayList<String> ListItemSource = new ArrayList<String>();
	ArrayList<String> FilteredListItemSource = new ArrayList<String>();
	
	EditText txtSchSearch;

	/**
	 * Retailer-wide totals across all schemes, each increased by a scheme's current running totals
	 * every time one of that scheme's order entries matches.
	 */
	int TotalPurchaseQuantityForRetailer=0;
	int TotalFreeQuantityForRetailer=0;
	double BasicAmountForRetailer=0;
	double TotalVatAmountForRetailer=0;
	double TotalAmountForRetailer=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.schslistforstock);
        
        MaproGlobal appState = ((MaproGlobal)getApplicationContext());
        appState.updateActivityLog("NoOrderStockTab");
        appState.ShowApplicableSchemesList();

        int k=0;
        int length = 0;
		try{
			// Cleared because SchemeIsOfTotalType appends to this list for every matching master
			// row; the loop below reads it by index and then rebuilds it aligned with the kept
			// schemes.
			appState.AppSchemeValidUpto.clear();
			Log.i("Length of appState.arrAppSchemes.size()",String.valueOf(appState.arrAppSchemes.size()));
		    if(appState.arrAppSchemes.size()>0){Log.i("If Part..Showing RouteList","1");}
		    Vector <String> temp = new Vector <String> ();
		    Vector <String> code = new Vector <String> ();
		    Vector <String> ValidUpto = new Vector <String> ();
	    	    length = appState.arrAppSchemes.size();
	    	    //Keeping only the schemes which are not of a "total" type
		    for(k=0;k<length;k++)
		    {
		        // The call adds the scheme's valid-upto entries from this position on; a scheme
		        // without a master row gets a blank date.
		        int iValidUpto = appState.AppSchemeValidUpto.size();
		        // The list is filtered by index, so arrAppSchemes and arrAppSchemesCode must be
		        // the same length and aligned. Example: codes S1 (total type) and S2 (not) leave
		        // only S2, with S2's first master-table date beside it.
		        boolean theSchemeIsOfTotalType = SchemeIsOfTotalType(appState.arrAppSchemesCode.get(k));
		        if (theSchemeIsOfTotalType == false ){
		        	 code.addElement(appState.arrAppSchemesCode.get(k));
		        	 temp.addElement(appState.arrAppSchemes.get(k));
		        	 ValidUpto.addElement(appState.AppSchemeValidUpto.size() > iValidUpto ? appState.AppSchemeValidUpto.get(iValidUpto) : "");
		        }
		    }
		    
		    // Replacing all three lists together keeps name, code and date at the same index for
		    // the rest of the screen.
		    appState.arrAppSchemes = appState.CreateArrayListFromVector(temp);
		    appState.arrAppSchemesCode = appState.CreateArrayListFromVector(code);
		    appState.AppSchemeValidUpto = appState.CreateArrayListFromVector(ValidUpto);
		    
		    for(k=0;k<appState.arrAppSchemes.size();k++){
		    	
		    	String Scheme_Code = appState.arrAppSchemesCode.get(k).toString();
		    	Log.i("Scheme Code obtained   ",Scheme_Code);
		    			
		    	// With no order entries at all, no summaries are built and every scheme later gets
		    	// a blank third field.
		    	if(appState.vctOrderVector.size()>0){
		    		showDetailsForRetailer = true;
		    		// These totals are per scheme but keep growing over every order entry that
		    		// matches it, so each summary added below includes all earlier matching
		    		// entries.
		    		double TotalBasicAmt = 0,TotalVatAmt = 0,TotalAmt = 0;
		    		int TotalPurchaseQuantity = 0,TotalFreeQuantity = 0;
		    	  for(int ctr2 = 0 ; ctr2 < appState.vctOrderVector.size();ctr2++ )
		    		{
		    		  String sReturn ="";
		    		  String sOrderCode = appState.vctOrderVector.elementAt(ctr2).toString();
		    		  String schemeStatus = appState.sSelectedRetailerCode + "#"+Scheme_Code;
		    		  
			    	  	// The first two #-fields form retailer#scheme, which must equal
			    	  	// schemeStatus exactly. Every order entry is read here as having at least
			    	  	// two #-fields, and at least eight further down, where index 2 holds the
			    	  	// purchased items and index 7 the free items.
			    	  	String OrderCode = appState.split(sOrderCode,"#")[0];
			    	  	OrderCode += "#"+appState.split(sOrderCode,"#")[1];
			    	  	if(OrderCode.equals(schemeStatus)){
			    	  		
			    	  		if(sOrderCode.indexOf("#")>=0){
			    	  			String[] sSplit = appState.split(sOrderCode, "#");
			    	  			
			    	  			// Purchased items are caret-separated and each item is
			    	  			// colon-separated: 0 code, 1 name, 3 quantity, 4 basic amount, 6
			    	  			// VAT amount; an item with a blank code or name adds nothing.
			    	  			if(sSplit[2].indexOf("^")>=0){
									String[] sSplitInner=appState.split(sSplit[2],"^");
									for(int sk=0;sk<sSplitInner.length;sk++){
										if(sSplitInner[sk].indexOf(":")>=0){
											String [] sSplitInnerDetails=appState.split(sSplitInner[sk],":");
											if(!"".equals(sSplitInnerDetails[0]) && !"".equals(sSplitInnerDetails[1])){
												double TotalBasicAmt_Item=0;
												double TotalVatAmt_Item=0;
												int PurchaseQuantity_Item=0;
												
													// Parsing runs in the order basic amount, quantity,
													// VAT, so a bad quantity keeps the basic amount
													// already read and leaves VAT at zero. Example:
													// A1:Soap:x:5:100:y:18 adds 5 pieces, 100 basic, 18
													// VAT and 118 to the total.
													try{
														TotalBasicAmt_Item = Double.parseDouble(sSplitInnerDetails[4]);
														PurchaseQuantity_Item = Integer.parseInt(sSplitInnerDetails[3]);
														TotalVatAmt_Item = Double.parseDouble(sSplitInnerDetails[6]);
													}
													catch(Exception e){
														Log.i("Exception Occured    ",e.toString());
													}
													TotalPurchaseQuantity = TotalPurchaseQuantity + PurchaseQuantity_Item;
													TotalBasicAmt = TotalBasicAmt+TotalBasicAmt_Item;
													TotalVatAmt = TotalVatAmt+TotalVatAmt_Item;
													TotalAmt = TotalAmt + TotalBasicAmt_Item + TotalVatAmt_Item;
											}	
										}
									}
			    	  			}
			    	  				  
			    	  				// Free items are read only when the field has a caret after
			    	  				// its first character; each entry adds its colon field 2 as
			    	  				// free quantity, and an unparsable or colon-less entry adds
			    	  				// zero.
			    	  				if(sSplit[7].indexOf("^")>0){
			    	  				String[] arrSDesc = appState.split(sSplit[7],"^");  
									  String s="";
									  for (int i=0;i<arrSDesc.length;i++){
											s=arrSDesc[i];
											int value=0;
											if(s.indexOf(":")>0){
												String[] Ss = appState.split(s,":");
												try{
													value = Integer.parseInt(Ss[2]);
												}catch(Exception e){
													Log.i("Exception ",e.toString());
													value = 0;												
												}
											}
										TotalFreeQuantity = TotalFreeQuantity + value;
									}
			    	  				}
									// The summary reads PCS - purchased : free, then basic + VAT =
									// total, with each amount passed through appState.round; it
									// must contain no #, since both the lookup below and
									// ImageAdapter split on it.
									sReturn = "PCS"+" - "+TotalPurchaseQuantity+" : "+TotalFreeQuantity+"   "+appState.round(TotalBasicAmt)+" + "+appState.round(TotalVatAmt)+" = "+appState.round(TotalAmt);
									sOrderCode = Scheme_Code+"#"+sReturn;
									DisplayDetailsOfScheme.add(sOrderCode);
			    	  		}
			    	  		
			    	  		TotalPurchaseQuantityForRetailer = TotalPurchaseQuantityForRetailer+TotalPurchaseQuantity;
			    	  		TotalFreeQuantityForRetailer = TotalFreeQuantityForRetailer+TotalFreeQuantity;
            				BasicAmountForRetailer = BasicAmountForRetailer+TotalBasicAmt;
            				TotalVatAmountForRetailer = TotalVatAmountForRetailer+TotalVatAmt;
            				TotalAmountForRetailer = TotalAmountForRetailer+TotalAmt;
																		
					    	  	}
					    	}
		    	  	}
			}
			
			
        // Each row is built as name#valid-upto#summary. A scheme yields one row, so rows line up
        // with the scheme codes; its last summary holds the full running totals.
        for(int ctr = 0 ; ctr < appState.arrAppSchemes.size();ctr++ ){
        	// Dates are read by the same index as names, which holds because the three lists were
        	// rebuilt together above.
        	String sValidUpto = appState.AppSchemeValidUpto.get(ctr).toString();
        	boolean Found = false;
        	for(int ctr3 = DisplayDetailsOfScheme.size()-1 ; ctr3 >= 0;ctr3-- ){
        		String sOrderDetails = DisplayDetailsOfScheme.get(ctr3).toString();
        		String [] sSplittedDetails = sOrderDetails.split("#");
        		String sText = sSplittedDetails[1];
        		String sSchemeCode = sSplittedDetails[0];
        		if(appState.arrAppSchemesCode.get(ctr).toString().equals(sSchemeCode)){
        			ListItemSource.add(appState.arrAppSchemes.get(ctr)+"#"+"Valid Upto :"+sValidUpto+"#"+sText);	
        			Found = true;
        			break;
        		}
        	}
        	if(Found == false){
        		// The third field is a single space rather than empty because String.split drops
        		// trailing empty strings, and ImageAdapter reads index 2 of every row.
        		ListItemSource.add(appState.arrAppSchemes.get(ctr)+"#"+"Valid Upto : "+sValidUpto+"# ");
        	}
        }
        
        setListAdapter(new ImageAdapter(this,R.layout.schemeslist,R.id.text1,R.id.text2,R.id.text3,R.id.image1, ListItemSource));          
        // A pending search jumps to the saved row once, because selection clears the flag.
        if(appState.Search)selection(getListView(),appState.searchIndex);
  		            
        appState.TurnOnDataConnection();  
        appState.sAct = "DistributorStock";
        appState.sItemsDistrStock=null;
        // readDB passes sAct to appState.getList, and the same result is then stored in both
        // sReport and sItemsDistrStock.
        appState.sReport = readDB(appState.sAct);
	    appState.sItemsDistrStock = appState.sReport;
		}catch(SQLiteException se ){
	           Log.e(this.getClass().getSimpleName(), "Schemes List... Could not create or Open the database");
	    }
		
		
	}//End Of onCreate Method
	
	/**
	 * Forwards the action name to appState.getList and logs the call; the returned array is
	 * whatever that list holds for the action.
	 */
	public String[] readDB(String sA){
	    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			Log.i("","calling getList From readdb....sA = "+sA);
	    	return appState.getList(sA);
	   }
			
		/**
		 * Scrolls to the row found by a search and clears appState.Search, so the jump happens
		 * only on the creation that consumes it.
		 */
		private void selection(ListView lv, int Index){
			MaproGlobal appState = ((MaproGlobal)getApplicationContext());

			lv.setSelection(Index);
	  		appState.Search=false;
	  	}

		/**
		 * Scans the SCHMASTERTBL contents split on ~ into rows and on : into fields (0 code, 2
		 * type, 4 valid-upto), comparing codes trimmed and case-insensitively. Each matching row
		 * appends its date to appState.AppSchemeValidUpto, so callers must note that list's size
		 * before calling. The scan stops at the first matching row of a total type, and a code
		 * with no row returns false and appends nothing.
		 */
		public boolean SchemeIsOfTotalType(String sSelectedSchemeCode){

			boolean theSchemeIsOfTotalType= false;

				MaproGlobal appState=(MaproGlobal)getApplicationContext();
				String scont=appState.GetContentsGenTable("SCHMASTERTBL");
			    String[] arrsc,arrsct;
			    arrsc=appState.split(scont, "~");
			    for (int x=0;x<arrsc.length;x++){
			    	arrsct=appState.split(arrsc[x], ":");
			    	if(arrsct[0].trim().equalsIgnoreCase(sSelectedSchemeCode.trim())){
			    		appState.AppSchemeValidUpto.add(arrsct[4]);
	    		
			    		// The four types counted as total are discount amount, discount percent
			    		// and free quantity on total, plus discount percent on value.
			    		if(arrsct[2].equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_TOTAL) ||
			    				arrsct[2].equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_TOTAL) ||
			    				arrsct[2].equalsIgnoreCase(appState.SCHEME_FREE_QTY_ON_TOTAL) ||
			    				arrsct[2].equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_VALUE)	
			    		){

			    			theSchemeIsOfTotalType=true;
			    			break;
			    		}
			    	}
			    }		
				return theSchemeIsOfTotalType;
		}
		
	//Setting the display flags for the type of the selected scheme and opening its item form
	@Override
	public void onListItemClick(ListView l,View v,int position,long id) {
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());

		try{

			// Counters and scheme-wise totals are reset so nothing from a previously chosen scheme
			// carries into the form.
			appState.TotalPurchaseItemsToBeDisplayed = 0;
			appState.TotalFreeQuantityToBeDisplayed = 0;
			
	    	// position indexes the code list directly; this is valid because each filtered scheme
	    	// produced exactly one row, in the same order.
	    	appState.sSelectedSchemeCode = appState.arrAppSchemesCode.get(position);
		        
	        appState.dblBackupTotalOrderQty = 0;
	    	appState.dblSchemeWiseTotalPurcQty = 0;
	    	appState.dblSchemeWiseTotalWeight = 0;
	    	appState.dblSchemeWiseTotalValue = 0;
	    
	        String sSchemeType=appState.GetSchemeType(appState.sSelectedSchemeCode);

			// The three show flags are reset before the type test, but bDiscountAmount is assigned
			// only inside the branches, so a type matching none of them keeps its previous value.
			appState.bShowPurchaseItems = false;
			appState.bShowFreeItems = false;
			appState.bShowDiscountPerc = false;
	        
			// String.valueOf turns a null type into the text null, so these comparisons cannot
			// throw.
			if(String.valueOf(sSchemeType).equalsIgnoreCase(appState.SCHEME_FREE_QTY)){
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = false;
				appState.bDiscountAmount = false;
			}else if(String.valueOf(sSchemeType).equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_RATE)){
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = false;
			}else if(String.valueOf(sSchemeType).equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_RATE)){
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = true;
			}else if(String.valueOf(sSchemeType).equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_TOTAL)){
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = false;
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}else if(String.valueOf(sSchemeType).equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_TOTAL)){
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = true;
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}else if(String.valueOf(sSchemeType).equalsIgnoreCase(appState.SCHEME_FREE_QTY_ON_TOTAL)){
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = true;
				appState.bShowDiscountPerc = false;
				appState.bDiscountAmount = false;
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}else if(String.valueOf(sSchemeType).equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_TOTAL)){
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = false;
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}
    		  
			// An exception from here on, form setup included, is logged through MyDEBUG before the
			// form is started, leaving the user on this list.
			ShowPurchaseItemsFormForTheSelectedScheme();

		}
		catch(Exception e){
			appState.MyDEBUG("Error Selecting Scheme!!!!! ");
		}				
				
	
	}//end of onListItemClick

	 @Override
	 public void onBackPressed(){
		 DoThisOnBackButtonClick();
	 }

	 /**
	  * Starts the outlet history screen by its action name and finishes this one, so this list is
	  * not left on the back stack.
	  */
	 public void DoThisOnBackButtonClick(){
		 Intent i=new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
		 startActivity(i);
		 finish();	
	 }
	 
	 
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.noorderstktabmenu, menu);
		    return true;
		}
	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    // Handle item selection
		    switch (item.getItemId()) {
		        // The menu's handled item does the same as the hardware back button.
		        case R.id.noorderstktabback:
		        	DoThisOnBackButtonClick();
		            return true;
		        default:
		            return super.onOptionsItemSelected(item);
		    }
		}
		
		 /**
		  * Loads the selected scheme's purchase items into the shared appState arrays and keeps
		  * copies of them. When order entries exist, it rebuilds the arrays with the retailer's
		  * ordered items first, then opens the stock form.
		  */
		 public void ShowPurchaseItemsFormForTheSelectedScheme(){
			 	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
			 	String [] arrPurchaseItemCodesOld = null,arrPurchaseItemsOld = null,arrPurchaseItemRatiosOld = null,
						  arrPurchaseItemBasePCodesOld = null,arrPurchaseItemBasePNamesOld = null;	
			 
			 	appState.sCalledFrom = "POrder";
		     	// The lookup key is the selected price point with the scheme code appended
		     	// directly, with no separator.
		     	String sPurcItems = appState.ParseTokenIndirect(appState.sRstSchemePurchaseItems,"~","#",0,
	                                       appState.sSelectedRetPricePoint+appState.sSelectedSchemeCode,2);	             
		     	// A list with no caret, whether empty or holding a single item, falls to the else
		     	// branch and is replaced by one blank entry.
		     	if(sPurcItems.indexOf("^")>=0){
			     	appState.arrPurchaseItems = appState.ArrayFromStringWithSep(sPurcItems,"^");			
			     	// The ratio and base product arrays read below are expected to be filled by
			     	// this call, since their lengths size the copies.
			     	appState.SplitItemsArrayInCodeNameRatioArrays(appState.arrPurchaseItems);
			     	appState.arrPurchaseItemCodes = appState.SplitReplaceArray(appState.arrPurchaseItems,":",1,0);
			     	
			     	/*------------------------------ backing up the previous Array(s) -----------------------*/
			     	   arrPurchaseItemCodesOld = new String[appState.arrPurchaseItemCodes.length];
			     	   // The copies keep the scheme's original items and order for the merge
			     	   // below, because the shared arrays are replaced when orders exist.
			     	   arrPurchaseItemsOld = new String[appState.arrPurchaseItems.length];
			     	   arrPurchaseItemRatiosOld = new String[appState.arrPurchaseItemRatios.length];
			     	   arrPurchaseItemBasePCodesOld = new String[appState.arrPurchaseItemBasePCodes.length];
			     	   arrPurchaseItemBasePNamesOld = new String[appState.arrPurchaseItemBasePNames.length];    	
			     	   System.arraycopy(appState.arrPurchaseItemCodes,0,arrPurchaseItemCodesOld,0,
			     			  appState.arrPurchaseItemCodes.length); 
			     	  System.arraycopy(appState.arrPurchaseItems,0,arrPurchaseItemsOld,0,
			     			  appState.arrPurchaseItemCodes.length);	    	   
			     	  System.arraycopy(appState.arrPurchaseItemRatios,0,arrPurchaseItemRatiosOld,0,
			     				appState.arrPurchaseItemRatios.length);
			     	 System.arraycopy(appState.arrPurchaseItemBasePCodes,0,arrPurchaseItemBasePCodesOld,0,
			     			 appState.arrPurchaseItemBasePCodes.length);
			     	System.arraycopy(appState.arrPurchaseItemBasePNames,0,arrPurchaseItemBasePNamesOld,0,
			     			 appState.arrPurchaseItemBasePNames.length);       	   
			     	/*-------------------------------------------------------------------------------------*/
		     	}else{
		     		/*------------------------------ backing up the previous Array(s) -----------------------*/
		     		 String[] sEmptyItems = {""};
		     		 // All five arrays refer to the same one-element array, so the merge below,
		     		 // sized from these, has room for exactly one item.
		     		 appState.arrPurchaseItems = sEmptyItems;
		     		 appState.arrPurchaseItemCodes = sEmptyItems;
		     		 appState.arrPurchaseItemRatios = sEmptyItems;
		     		 appState.arrPurchaseItemBasePCodes = sEmptyItems;
		     		 appState.arrPurchaseItemBasePNames = sEmptyItems;
			     	
			     	   arrPurchaseItemCodesOld = new String[appState.arrPurchaseItemCodes.length];
			     	   arrPurchaseItemsOld = new String[appState.arrPurchaseItems.length];
			     	   arrPurchaseItemRatiosOld = new String[appState.arrPurchaseItemRatios.length];
			     	   arrPurchaseItemBasePCodesOld = new String[appState.arrPurchaseItemBasePCodes.length];
			     	   arrPurchaseItemBasePNamesOld = new String[appState.arrPurchaseItemBasePNames.length];
			     	   
			     	   System.arraycopy(appState.arrPurchaseItemCodes,0,arrPurchaseItemCodesOld,0,
			     			  appState.arrPurchaseItemCodes.length); 
			     	   System.arraycopy(appState.arrPurchaseItems,0,arrPurchaseItemsOld,0,
			     			  appState.arrPurchaseItemCodes.length);	    	   
			     	   System.arraycopy(appState.arrPurchaseItemRatios,0,arrPurchaseItemRatiosOld,0,
			     				appState.arrPurchaseItemRatios.length);
			     	  System.arraycopy(appState.arrPurchaseItemBasePCodes,0,arrPurchaseItemBasePCodesOld,0,
			     			 appState.arrPurchaseItemBasePCodes.length);
			     	  System.arraycopy(appState.arrPurchaseItemBasePNames,0,arrPurchaseItemBasePNamesOld,0,
			     			 appState.arrPurchaseItemBasePNames.length);    	   
			     	   /*-------------------------------------------------------------------------------------*/
		    	}    	
      
	/*----------------------------------------------------------------------------------------------------------	           
			Rebuilding the item arrays: the items already ordered by the retailer for this scheme come first,
	              followed by the remaining items of the scheme.
	------------------------------------------------------------------------------------------------------------*/
			 try{
				String sSelectedOrderCode = appState.sSelectedRetailerCode+"#"+appState.sSelectedSchemeCode;
				if(appState.vctOrderVector.size()>0){
				
				// The new arrays keep the old lengths, so the merged result never grows. They
				// start filled with null, and FoundInArray sees those nulls during the second
				// pass.
				appState.arrPurchaseItemCodes = new String[arrPurchaseItemCodesOld.length];
				appState.arrPurchaseItems = new String[arrPurchaseItemCodesOld.length];
				appState.arrPurchaseItemRatios = new String[arrPurchaseItemRatiosOld.length];
				appState.arrPurchaseItemBasePCodes = new String[arrPurchaseItemBasePCodesOld.length];
				appState.arrPurchaseItemBasePNames = new String[arrPurchaseItemBasePNamesOld.length];
				
				// NetItemsCount is the next free slot and is shared by both passes.
				int NetItemsCount = 0;
				for(int ctr = 0 ; ctr < appState.vctOrderVector.size();ctr++ ){
					String OrderPurchaseDetails = appState.vctOrderVector.elementAt(ctr).toString();
					// An entry is the retailer's for this scheme when it starts with
					// "retailer#scheme#", so S1 does not take S10's entry.
					if(OrderPurchaseDetails.startsWith(sSelectedOrderCode + "#")){
						if(OrderPurchaseDetails.indexOf("#")>=0){
							String[] sSplit = appState.split(OrderPurchaseDetails, "#");
							if(sSplit[2].indexOf("^")>=0){
								String[] sSplitInner=appState.split(sSplit[2],"^");
								for(int ctr2 = 0 ; ctr2 < sSplitInner.length;ctr2++ ){
										
										if(sSplitInner[ctr2].indexOf(":")>=0){
												try{
													String [] sSplitInnerDetails=appState.split(sSplitInner[ctr2],":");
													// Field 0 is the item code and field 1 its name, as
													// in the summary parsing of onCreate. An ordered
													// item beyond the arrays' capacity throws here and
													// is skipped by the catch around it.
													appState.arrPurchaseItemCodes[NetItemsCount] = sSplitInnerDetails[0];
													appState.arrPurchaseItems[NetItemsCount] = sSplitInnerDetails[1];
													// missing trailing fields fall back to defaults
													try{
														appState.arrPurchaseItemRatios[NetItemsCount] = sSplitInnerDetails[9];
													}catch(Exception e){
														appState.arrPurchaseItemRatios[NetItemsCount] = "0";
													}
													try{
														appState.arrPurchaseItemBasePCodes[NetItemsCount] = sSplitInnerDetails[10];
													}catch(Exception e){
														appState.arrPurchaseItemBasePCodes[NetItemsCount] = "";
													}
													try{
														appState.arrPurchaseItemBasePNames[NetItemsCount] = sSplitInnerDetails[11];
													}catch(Exception e){
														appState.arrPurchaseItemBasePNames[NetItemsCount] = "";
													}
													NetItemsCount++;
												}
												catch(Exception e){
													// the item could not be stored and is skipped
												}	
									
										}
									
								}//end of for ctr2
							}
						}
					}
				}//end of for ctr

				// This pass appends each original item not already placed, in original order.
				// Example: items A, B, C with an order listing C then A gives C, A, B. An overflow
				// here ends in the outer catch, leaving any later original items out.
				for(int ctr = 0; ctr <  arrPurchaseItemCodesOld.length;ctr++){
					if(!appState.FoundInArray(arrPurchaseItemCodesOld[ctr], appState.arrPurchaseItemCodes)){
						appState.arrPurchaseItemCodes[NetItemsCount] = arrPurchaseItemCodesOld[ctr];
						appState.arrPurchaseItems[NetItemsCount] = arrPurchaseItemsOld[ctr];	
						appState.arrPurchaseItemRatios[NetItemsCount] = arrPurchaseItemRatiosOld[ctr];
						appState.arrPurchaseItemBasePCodes[NetItemsCount] = arrPurchaseItemBasePCodesOld[ctr];
						appState.arrPurchaseItemBasePNames[NetItemsCount] = arrPurchaseItemBasePNamesOld[ctr];
						NetItemsCount++;
					}
				}
				}
		    }catch(Exception e){
			appState.MyDEBUG("Error in Reallocation of Item Codes");
			
	        }
	
			// These flags are set once the arrays are final and before StockTab starts; finish
			// removes this list from the back stack.
			appState.sTypeOfItemsShOForm = "PURCHASE";
			appState.bDisplayTheOrderForm = true;
			
			Intent i=new Intent("com.example.mapro.StockTab");
			startActivity(i);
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
	
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		/**
		 * Builds each list row from a name#date#summary string, inflating a fresh row view on
		 * every call rather than reusing convertView.
		 */
		public class ImageAdapter extends ArrayAdapter<String> {
			Activity context;
			ArrayList<String> items;
			/**
			 * index is the row layout id; the others are the ids of the three text views and the
			 * arrow image inside that layout.
			 */
			int index,tv, atv, btv, aimage;

			ImageAdapter(Activity context, int index, int tv, int atv, int btv, int aimage, ArrayList<String> items) {
				super(context, index, items);
				this.context=context;
				this.items=items; 
				this.index=index;
			    this.tv = tv;
			    this.atv = atv;
			    this.btv = btv;
			    this.aimage = aimage;
				
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater=context.getLayoutInflater();
				View row=inflater.inflate(index, null);
				
				TextView label = (TextView) row.findViewById(tv);
		    	TextView alabel = (TextView) row.findViewById(atv);
		    	TextView blabel = (TextView) row.findViewById(btv);
		    	ImageView arrowImg = (ImageView) row.findViewById(aimage); 
		    	
		    	String sRow = items.get(position).toString();
		    	// Each row must have three #-fields. The builder in onCreate guarantees this with
		    	// the one-space summary for schemes that have no orders.
		    	String[] sSplitItem = sRow.split("#");
		    	
		    	label.setText(sSplitItem[0]);
		    	alabel.setText(sSplitItem[1]);
		    	blabel.setText(sSplitItem[2]);
		    	
		    	arrowImg.setImageResource(R.drawable.arrow); 
		    	
		    	return(row);
			}
		}		
}
