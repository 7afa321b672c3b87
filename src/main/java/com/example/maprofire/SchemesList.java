/*
 * Shows the selected retailer's schemes as a list and, when a row is tapped, prepares the shared
 * application state for the order form. onCreate drops each scheme whose master row marks it as a
 * total type, using SchemeIsOfTotalType, which also collects each scheme's valid-upto date into
 * the shared list. It then sums purchase quantity, free quantity, basic amount and VAT from the
 * order entries keyed by retailer and scheme code, and builds one '#'-separated row per scheme for
 * ImageAdapter. A tap maps the row position back to the filtered scheme codes, sets display flags
 * from the scheme type and calls ShowPurchaseItemsFormForTheSelectedScheme, which merges item
 * codes already in the order with the scheme's own items before starting the order form. All data
 * lives in the MaproGlobal application object, so the three scheme lists must stay index-aligned
 * after filtering.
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

public class SchemesList extends ListActivity 
{
	/**
	 * Becomes true in onCreate as soon as the order vector has any entries, whether or not any of
	 * them matches a scheme.
	 */
	Boolean showDetailsForRetailer = false; 
	EditText txtSchSearch;
	
	/**
	 * Gets one "schemeCode#summary" entry per matching order entry, so a code can appear several
	 * times, and later entries carry larger running totals.
	 */
	ArrayList<String> DisplayDetailsOfScheme = new ArrayList<String>();
	/**
	 * Adapter rows in "name#Valid Upto :date#summary" form, one per kept scheme, in the same order
	 * as appState.arrAppSchemesCode so that a list position indexes that list.
	 */
	ArrayList<String> ListItemSource = new ArrayList<String>();
	ArrayList<String> FilteredListItemSource = new ArrayList<String>();
	
	//***** Totals
	int TotalPurchaseQuantityForRetailer = 0;
	/**
	 * These retailer-wide sums receive the scheme's running totals each time an order entry
	 * matches in onCreate.
	 */
	int TotalFreeQuantityForRetailer = 0;
	double BasicAmountForRetailer = 0;
	double TotalVatAmountForRetailer = 0;
	double TotalAmountForRetailer = 0;
	//***** Totals	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schemeslist);

		MaproGlobal appState = ((MaproGlobal) getApplicationContext());

		try 
		{
			     // SchemeIsOfTotalType below appends one valid-upto entry for each master row
			     // matching a code, so this clear must run before the filter loop, which takes the
			     // first entry each call adds.
			     appState.AppSchemeValidUpto.clear();
			     
			     Log.i("Length of appState.arrAppSchemes.size()", String.valueOf(appState.arrAppSchemes.size()));
			     if(appState.arrAppSchemes.size() > 0)	     
			     {
			    	 Log.i("If Part..Showing RouteList", "1");
			     }
			    	 
		    	 // The three vectors collect the kept schemes in parallel, so the name, code and
		    	 // date at one index still belong together after filtering.
		    	 Vector tvar_arrAppSchemes = new Vector();
		    	 Vector tvar_arrAppSchemesCodes = new Vector();
		    	 Vector tvar_AppSchemeValidUpto = new Vector();
		    	 
		    	 //Keep only the schemes that are not of a total type
		    	 for (int i=0;i<appState.arrAppSchemes.size();i++)
		    	 {
		    		 // A scheme without a master row gets a blank date.
		    		 int iValidUpto = appState.AppSchemeValidUpto.size();
		    		 if ( SchemeIsOfTotalType( appState.arrAppSchemesCode.get(i)) == false )
		    		 {
		    			tvar_arrAppSchemesCodes.addElement( appState.arrAppSchemesCode.get(i) ); 
		    			tvar_arrAppSchemes.addElement( appState.arrAppSchemes.get(i) );
		    			// Example: if scheme A's call appends one date and scheme B's call appends
		    			// two, iValidUpto is 0 for A and 1 for B, so B keeps the first of its own
		    			// two dates.
		    			tvar_AppSchemeValidUpto.addElement( appState.AppSchemeValidUpto.size() > iValidUpto ? appState.AppSchemeValidUpto.get(iValidUpto) : "" );
		    		 }
		    	 }
		    	 
	    		// The filtered lists replace the shared ones, so every later index into
	    		// arrAppSchemes, arrAppSchemesCode and AppSchemeValidUpto, including the tapped
	    		// position in onListItemClick, refers to this kept set.
	    		appState.arrAppSchemes = appState.CreateArrayListFromVector(tvar_arrAppSchemes);
	    		appState.arrAppSchemesCode = appState.CreateArrayListFromVector(tvar_arrAppSchemesCodes);
	    		appState.AppSchemeValidUpto = appState.CreateArrayListFromVector(tvar_AppSchemeValidUpto);
	    		
		    	for (int i=0; i<appState.arrAppSchemes.size(); i++)
		    	{
		    		String sSchemeCode = appState.arrAppSchemesCode.get(i).toString();
		    		Log.i("Scheme Code obtained   ",sSchemeCode);
		    		
		    		// Totals are only computed when order entries exist; with none,
		    		// DisplayDetailsOfScheme stays empty and every row below gets a blank summary.
		    		if( appState.vctOrderVector.size()  > 0 )
		    		{
		    			
		    			showDetailsForRetailer = true;
		    			
		    			// Running totals for this scheme, carried across all order entries that
		    			// match it.
		    			int TotalPurchqty = 0;
		    			int TotalFreeqty = 0;			    			
		    			double BasicAmt = 0;
		    			double TotalVatAmount = 0;
		    			double NetAmount = 0;
		    			int amts;
		    			
		    			for (amts = 0; amts < appState.vctOrderVector.size(); amts ++ )
		    			{
		    				// An order entry is '#'-separated: field 0 is compared with the
		    				// retailer code, field 1 with the scheme code, field 2 holds purchase
		    				// items and field 7 free items.
		    				String[] sOrderVector = appState.split(appState.vctOrderVector.elementAt(amts).toString(), "#");
		    				String sTextToSearch = appState.sSelectedRetailerCode + "#" + sSchemeCode;
		    				// Comparing the first two fields rejoined avoids a prefix hit where
		    				// one code starts with another, for example scheme 12 against an entry
		    				// for scheme 123.
		    				String sTextToMatchInOrderVector = sOrderVector[0] +"#"+ sOrderVector[1];
		    				
		    				if (sTextToMatchInOrderVector.equals(sTextToSearch)) //Found in Order: Get Purch Item Qty, Free Item Qty
		    				{
		    					String sRSchemeDetails_2 = appState.vctOrderVector.elementAt(amts).toString();
		    					if ( sRSchemeDetails_2.indexOf("#") >= 0 )
		    					{
					    			String[] arr_SchemeDetails = appState.split( sRSchemeDetails_2, "#" );
					    			String sSchemeDetails = arr_SchemeDetails[2];
					    			
					    			if ( sSchemeDetails.indexOf("^") >= 0 )
					    			{
					    				// Purchase items are '^'-separated and only read when a
					    				// '^' is present, so a lone item with no '^' adds nothing.
					    				String[] arr_SchemePurchItemDetails = appState.split( sSchemeDetails, "^" );
					    			
					    				for (int s = 0; s < arr_SchemePurchItemDetails.length; s++)
					    				{
					    					if ( arr_SchemePurchItemDetails[s].indexOf(":") >= 0 )
					    					{	String[] Itemdata = appState.split( arr_SchemePurchItemDetails[s], ":" );
					    						
    					    					// Each item is ':'-separated; rows with an empty
    					    					// field 0 or field 1 are skipped, field 3 is the
    					    					// quantity, field 4 the amount and field 6 the VAT.
    					    					if( ( !"".equals(Itemdata[0]) ) && ( !"".equals(Itemdata[1]) ))
    					    					{	
    					    						//Calculation of Total Amount; values that fail to parse count as zero
    					    						double ItemAmount = 0;
    					    						int PurcQty = 0;
    					    						double VatForThisRow = 0;
    					    						
    					    						// Parsing stops at the first failure and keeps what
    					    						// was parsed before it: a row with amount 100 and an
    					    						// unreadable quantity adds 100 to the amounts and 0
    					    						// to quantity and VAT. An index past the row's
    					    						// fields lands in the same catch.
    					    						try
    					    						{
    					    							ItemAmount = Double.parseDouble(Itemdata[4]);
    					    							PurcQty = Integer.parseInt(Itemdata[3]);
    					    							VatForThisRow = Double.parseDouble(Itemdata[6]);
     					    						}
    					    						catch (Exception e)
    					    						{
    					    							Log.i("Exception Occured    ",e.toString());
    					    						}

    					    						//Totals
    					    						TotalPurchqty = TotalPurchqty + PurcQty;
    					    						BasicAmt = BasicAmt + ItemAmount;
    					    						TotalVatAmount = TotalVatAmount + VatForThisRow;
    					    						// Net is amount plus VAT per row, so 500 and 25 add
    					    						// 525.
    					    						NetAmount = NetAmount + ItemAmount + VatForThisRow;
    					    					}
    					    				}
    					    			}
					    			}

					    			//Now Calculate Free Qty from the caret-separated values
					    			int TotFreeQty = 0;
					    			// The free-item field needs a '^' after its first character
					    			// and each entry a ':' after its first character; field 2 of
					    			// an entry is its free quantity.
					    			String sFreeItemText = arr_SchemeDetails[7];
					    			
					    			if ( sFreeItemText.indexOf("^") > 0 )
					    			{
					    				String[] arr_FreeItemArray = appState.split( sFreeItemText, "^" );
					    				
					    				for (int p=0;p<arr_FreeItemArray.length; p++)
					    				{
					    					if ( arr_FreeItemArray[p].indexOf(":") > 0 )
					    					{
					    						String[] arr_FreeItemDet = appState.split( arr_FreeItemArray[p], ":" );
					    						try
					    						{
					    							TotFreeQty = TotFreeQty + Integer.parseInt( arr_FreeItemDet[2] );
					    						}
					    						catch(Exception e)
					    						{
					    							Log.i("Exception ",e.toString());
					    						}
					    					}
					    				}
					    			}		    			
    					    		TotalFreeqty = TotalFreeqty + TotFreeQty;
    					    		
    					    		// Example: one purchase row of quantity 10, amount 500 and VAT
    					    		// 25, plus free quantity 2, gives "PCS - 10 : 2   " followed
    					    		// by the rounded 500, 25 and 525 joined by " + " and " = ".
    					    		String sStrToWriteOut= "PCS - " + TotalPurchqty + " : " + TotalFreeqty 
    					    								+ "   " + appState.round(BasicAmt) + " + " + appState.round(TotalVatAmount)
   														+ " = " + appState.round(NetAmount);
    					    		
	    					    	// Written after every matching entry, so the list-building
	    					    	// loop below takes the newest one for each code.
	    					    	DisplayDetailsOfScheme.add(sSchemeCode + "#" + sStrToWriteOut);
    					    	}

	    					    // The scheme's running totals so far are added to the retailer
	    					    // sums on each matching entry.
	    					    TotalPurchaseQuantityForRetailer = TotalPurchaseQuantityForRetailer + TotalPurchqty;
	    					    TotalFreeQuantityForRetailer = TotalFreeQuantityForRetailer + TotalFreeqty;
	    					    BasicAmountForRetailer = BasicAmountForRetailer + BasicAmt;
	    					    TotalVatAmountForRetailer = TotalVatAmountForRetailer + TotalVatAmount;
	    					    TotalAmountForRetailer = TotalAmountForRetailer + NetAmount ;
						} //End if match
		    		}
		    			
		    		}//End if vctOrderVector.size > 0
		    	}
		    	
		    	// Builds one adapter row per kept scheme, pairing it with the date at the same
		    	// index of the filtered list.
		    	for (int i=0; i<appState.arrAppSchemes.size(); i++)
		    	{
		    		String sSchemeValidUpto = appState.AppSchemeValidUpto.get(i).toString();
		    		
		    		int flagForSchemeExistence = 0; //To handle the normal situation when the scheme is not in the order
		    		for (int q = DisplayDetailsOfScheme.size() - 1; q >= 0; q--)
		    		{
		    			// The summary text holds no '#', so the split gives exactly the code and
		    			// the summary.
		    			String[] arr = DisplayDetailsOfScheme.get(q).toString().split("#");
		    			String sOnlyValues = arr[1];
		    			String sThisSchemeCode = arr[0];
		    			
		    			if (appState.arrAppSchemesCode.get(i).toString().equals(sThisSchemeCode))//so this scheme matched in the details
		    			{
		    				//Create the List Item
							ListItemSource.add(appState.arrAppSchemes.get(i) +"#"+"Valid Upto :"+sSchemeValidUpto +"#"+sOnlyValues);
		    				flagForSchemeExistence = 1; //Created
		    				break; // the last entry holds the full running totals
		    			}
		    		}
		    		if (flagForSchemeExistence == 0)
		    		{
						// The third field is a space rather than empty because String.split drops
						// trailing empty strings, and getView reads arrData[2].
						ListItemSource.add(appState.arrAppSchemes.get(i) +"#"+"Valid Upto : "+sSchemeValidUpto +"#"+" ");
		    		}
		    	}
		    	
				// The row layout, three text view ids and the image view id are passed in the
				// constructor's order: whole line, value, details, arrow.
				setListAdapter(new ImageAdapter(this, R.layout.schemeslist,
						R.id.text1, R.id.text2, R.id.text3, R.id.image1, ListItemSource));
 		        // When arriving with a search result, the saved index is selected once; selection
 		        // then clears the flag.
 		        if (appState.Search) 
	 		    { 	
	 			  selection(getListView(), appState.searchIndex);
	 		    }
			
			/* to read items for DistributorStock {start} */
			    appState.TurnOnDataConnection();	
			    
			    // With sAct set to DistributorStock, readDB hands it to getList and the returned
			    // array is kept in both sReport and sItemsDistrStock.
			    appState.sAct = "DistributorStock";

				appState.sItemsDistrStock = null;
				appState.sReport = readDB(appState.sAct);

				appState.sItemsDistrStock = appState.sReport;
				/* to read items for DistributorStock {end} */

		} 
		catch (SQLiteException e) 
		{
			 // Only SQLiteException is caught here; any other exception from the parsing above
			 // leaves onCreate.
			 Log.e(getClass().getSimpleName(),"Schemes List... Could not create or Open the database");
		}
		
	}

	/**
	 * Hands the action name to MaproGlobal.getList and returns its array unchanged.
	 */
	public String[] readDB(String sA) 
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());	
		
		Log.i("", "calling getList From readdb....sA = " + sA);
		return appState.getList(sA);	
	}
	
	/**
	 * Clearing appState.Search after moving the list makes the search position apply to one
	 * display only.
	 */
	private void selection(ListView catview, int index) 
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		catview.setSelection(index);
		appState.Search = false;
	}
	
	

	/**
	 * Binds each '#'-separated string in items to a row: fields 0, 1 and 2 go to three text views
	 * and the arrow drawable goes to the image view.
	 */
	public class ImageAdapter extends ArrayAdapter<String> {

		Activity context;
		ArrayList<String> items;
		int layoutResourceId; // layout id of a row
		int textViewResourceId; // id of textview to display the whole line
		int vtextViewResourceId; // id of textview to display the value
		int dtextViewResourceId; // id of textview to display the Details
		int aimageViewResourceId; // id of imageview to display the arrow

		ImageAdapter(Activity item, int layoutResourceId, int textViewResourceId,
				int vtextViewResourceId, int dtextViewResourceId, int aimageViewResourceId,
				ArrayList<String> items) 
		{

			super(item, layoutResourceId, items);
			this.context = item;
			this.items = items;
			this.layoutResourceId = layoutResourceId;
			this.textViewResourceId = textViewResourceId;
			this.vtextViewResourceId = vtextViewResourceId;
			this.dtextViewResourceId = dtextViewResourceId;
			this.aimageViewResourceId = aimageViewResourceId;

		}

		/**
		 * Inflates a fresh row on every call without reusing convertView, and needs at least three
		 * '#' fields in the item, which onCreate provides through the space in an empty summary.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			    // Create a new view
                
                LayoutInflater inflater = context.getLayoutInflater();
				// Inflate the view from a predefined XML layout
				View row = inflater.inflate(layoutResourceId, null);

			// split data separated by #
			String[] arrData = items.get(position).toString().split("#");
			

			TextView textViewToLoadField1 = (TextView) row.findViewById(textViewResourceId);
			TextView textViewToLoadField2 = (TextView) row.findViewById(vtextViewResourceId);
			TextView textViewToLoadField3 = (TextView) row.findViewById(dtextViewResourceId);
			ImageView imageViewToLoadField4 = (ImageView) row.findViewById(aimageViewResourceId);
			
			textViewToLoadField1.setText(arrData[0]);
			textViewToLoadField2.setText(arrData[1]);
			textViewToLoadField3.setText(arrData[2]);
			
			imageViewToLoadField4.setImageResource(R.drawable.arrow);

			return row;

		}

	}

	//-----------------------------------------------------------------------------------
	public boolean SchemeIsOfTotalType(String tvar_SchemeCode)
	{
		// Reads the scheme master text: rows split on '~' and fields on ':', with field 0 the
		// code, field 2 the type and field 4 the valid-upto date.
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		
		String tvar_SchemeAllData = appState.GetContentsGenTable("SCHMASTERTBL");
		
		boolean BooleanSENT = false;
		
		String[] arr = appState.split(tvar_SchemeAllData, "~");
		
		for(int i=0;i<arr.length;i++)
		{
			String[] tvar = appState.split(arr[i],":");
			
			// Codes match case-insensitively after trimming, and each matching row appends its
			// date before the type check, so several rows for one code append several dates;
			// onCreate keeps the first.
			if ( tvar[0].trim().equalsIgnoreCase( tvar_SchemeCode.trim() ) )
			{
				appState.AppSchemeValidUpto.add(tvar[4]);
				// Four types count as total types, including percentage discount on value; the
				// first matching row with any of them ends the scan with true.
				if ( (tvar[2].equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_TOTAL)) ||
					 (tvar[2].equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_TOTAL)) ||
					 (tvar[2].equalsIgnoreCase(appState.SCHEME_FREE_QTY_ON_TOTAL)) ||
					 (tvar[2].equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_VALUE)) 
					)
				{
					BooleanSENT = true;
					return BooleanSENT;
				}
			}
		}
		
		// No matching row, or matching rows of other types only, give false.
		return false;
	}
	//-----------------------------------------------------------------------------------
	public void onListItemClick(ListView parent, View v, int position,
			long id) {

		// Get the item that was clicked
		
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());	
			
		try
 	   {
			// Displayed totals and scheme-wise totals are zeroed before the new scheme code is
			// stored, so the order form starts from zero for this scheme.
			appState.TotalPurchaseItemsToBeDisplayed = 0;	
			appState.TotalFreeQuantityToBeDisplayed = 0;			
	
			// position indexes the filtered arrAppSchemesCode, which lines up with ListItemSource
			// because onCreate built one row per kept code in order.
			appState.sSelectedSchemeCode = appState.arrAppSchemesCode.get(position);	
            
            	
            appState.dblBackupTotalOrderQty = 0;
			// Reset scheme-wise totals on change of scheme
			appState.dblSchemeWiseTotalPurcQty = 0; 
			appState.dblSchemeWiseTotalWeight = 0;
			appState.dblSchemeWiseTotalValue = 0;

            String sTypeOfSelectedScheme = appState.GetSchemeType(appState.sSelectedSchemeCode);

			//Decide what to show: Purchase Items, Free Items, Disc
			appState.bShowPurchaseItems = false;
			// All three show flags start false; a type matching none of the branches leaves them
			// false and keeps the earlier bDiscountAmount and gGlobalSchemeCode.
			appState.bShowFreeItems = false;
			appState.bShowDiscountPerc = false;
			
			// String.valueOf turns a null type into the text "null", so equalsIgnoreCase is never
			// called on null.
			if ( String.valueOf(sTypeOfSelectedScheme).equalsIgnoreCase(appState.SCHEME_FREE_QTY) )
			{
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = false;
				appState.bDiscountAmount = false;
			}
			
			else if ( String.valueOf(sTypeOfSelectedScheme).equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_RATE) )
			{
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = false;
			}

			else if ( String.valueOf(sTypeOfSelectedScheme).equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_RATE) )
			{
				appState.bShowPurchaseItems = true;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = true;
			}

			else if ( String.valueOf(sTypeOfSelectedScheme).equalsIgnoreCase(appState.SCHEME_DISC_PERC_ON_TOTAL) )
			{
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = false;
				// The three on-total types also record the scheme as gGlobalSchemeCode, which the
				// rate-based types leave untouched.
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}

			else if ( String.valueOf(sTypeOfSelectedScheme).equalsIgnoreCase(appState.SCHEME_DISC_AMOUNT_ON_TOTAL) )
			{
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = false;
				appState.bShowDiscountPerc = true;
				appState.bDiscountAmount = true;
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}
			
			else if ( String.valueOf(sTypeOfSelectedScheme).equalsIgnoreCase(appState.SCHEME_FREE_QTY_ON_TOTAL) )
			{
				appState.bShowPurchaseItems = false;
				appState.bShowFreeItems = true;
				appState.bShowDiscountPerc = false;
				appState.bDiscountAmount = false;
				appState.gGlobalSchemeCode = appState.sSelectedSchemeCode;
			}
			
			// Reached only if every step above succeeded; any exception is logged through MyDEBUG
			// and the form is not opened.
			ShowPurchaseItemsFormForTheSelectedScheme();

 	   }

 	    catch (Exception se) 
 	    {
			appState.MyDEBUG("Error Selecting Scheme!!!!! ");
 	    }

	}
	
	@Override
	public void onBackPressed() {
	    DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick() 
	{
		// Returns to the outlet history tab by action name and finishes this activity so it does
		// not stay on the back stack.
		Intent i = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
		startActivity(i);
	    finish();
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
		switch (item.getItemId()) {
		case R.id.schmssearch:
			
			// Search opens SearchScheme by action name and closes this list.
			Intent intent = new Intent("com.example.mapro.SearchScheme");
			startActivity(intent);
			finish();
			
			return true;
		case R.id.schmsback:
			
			DoThisOnBackButtonClick();
			
			return true;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	//-------------------------------------------------------------------
	public void ShowPurchaseItemsFormForTheSelectedScheme()
	{
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.sCalledFrom = "POrder";
		
		// ParseTokenIndirect gets the retailer price point joined with the scheme code; the result
		// holds the scheme's purchase items separated by '^'.
		String temp_sRstSchemePurchaseItems = appState.ParseTokenIndirect(appState.sRstSchemePurchaseItems,"~","#",0,appState.sSelectedRetPricePoint + appState.sSelectedSchemeCode,2);
		
		String[] arrPurchItemCodes_Save;
		String[] arrPurchItems_Save;
		
		if (temp_sRstSchemePurchaseItems.indexOf("^") >= 0)
		{	
			appState.arrPurchaseItems = appState.ArrayFromStringWithSep( temp_sRstSchemePurchaseItems,"^");
			appState.arrPurchaseItemCodes = appState.SplitReplaceArray(appState.arrPurchaseItems,":",1,0);
			
			// Copies are kept because the shared arrays are replaced below whenever order entries
			// exist.
			arrPurchItemCodes_Save = new String[ appState.arrPurchaseItemCodes.length ];
			arrPurchItems_Save = new String[ appState.arrPurchaseItems.length ];
			
			System.arraycopy(appState.arrPurchaseItemCodes, 0, arrPurchItemCodes_Save, 0, appState.arrPurchaseItemCodes.length );
			System.arraycopy(appState.arrPurchaseItems, 0, arrPurchItems_Save, 0, appState.arrPurchaseItemCodes.length );
		}
		else
		{
			// Without a '^' the scheme has a single empty item, and codes and items share one
			// array object.
			appState.arrPurchaseItems = new String[1];
			appState.arrPurchaseItems[0] = "";
			appState.arrPurchaseItemCodes = appState.arrPurchaseItems;
			arrPurchItemCodes_Save = new String[ appState.arrPurchaseItemCodes.length ];
			arrPurchItems_Save = new String[ appState.arrPurchaseItems.length ];
			
			System.arraycopy(appState.arrPurchaseItemCodes, 0, arrPurchItemCodes_Save, 0, appState.arrPurchaseItemCodes.length );
			System.arraycopy(appState.arrPurchaseItems, 0, arrPurchItems_Save, 0, appState.arrPurchaseItemCodes.length );
		}
		
		
		try
		{
			//See if Retailer and Scheme matches anyone of the order details
			String sTOSearchKey = appState.sSelectedRetailerCode + "#" + appState.sSelectedSchemeCode;
			int intCountOgOrd = appState.vctOrderVector.size(); 
			
			if (intCountOgOrd > 0)
			 {
				String sArrOrderPart;
				
				// Fresh arrays sized to the scheme's own item count; slots never filled stay null.
				appState.arrPurchaseItemCodes = new String[arrPurchItemCodes_Save.length];
				appState.arrPurchaseItems = new String[arrPurchItemCodes_Save.length];
				
				int intWhichArrOrder = 0;
				
				for (int j=0; j < intCountOgOrd;j++)
				{
		   			sArrOrderPart = appState.vctOrderVector.elementAt(j).toString();
		   			
		   			// This matches the first two fields exactly, like the field comparison in
		   			// onCreate.
		   			if (sArrOrderPart.startsWith(sTOSearchKey + "#")) 
		   			{
		   				if (sArrOrderPart.indexOf("#")>=0) 
		   				{
			   				String[] arr_OrderPart = appState.split(sArrOrderPart,"#");
			   				
			   				//Obtain the Purchase Items Part
			   				String sPurchaseItemsPart = arr_OrderPart[2];
			   				
							if (sPurchaseItemsPart.indexOf("^") >= 0)
							{
								
								String[] arr_PurcItem = appState.split(sPurchaseItemsPart,"^");
								int intCntPurc = arr_PurcItem.length;
								String[] tempArr = new String[1];
								tempArr[0] = "";
								
								int arrIt;
								for (arrIt = 0; arrIt < intCntPurc; arrIt ++)
								{
									if (arr_PurcItem[arrIt].indexOf(":") >= 0)
									{
										String[] arr_ItemAndQty = new String[0]; 
										try
										{
											arr_ItemAndQty = appState.split(arr_PurcItem[arrIt],":");
											try
											{
												// Order items come first: each ':' entry puts field
												// 0 in codes and field 1 in items at the next free
												// slot; a slot past the array's end throws into the
												// empty catch and that entry is dropped.
												appState.arrPurchaseItemCodes[intWhichArrOrder] = arr_ItemAndQty[0];
												appState.arrPurchaseItems[intWhichArrOrder] = arr_ItemAndQty[1];
												intWhichArrOrder = intWhichArrOrder + 1;
											}
											
											catch(Exception e)
											{
												
											}
											
										}
										catch(Exception e)
										{
											
										}
									}
								}
							}
		   				}		   				
		   			} 					
				} //Loop over OrdVector Ends

		      //Append the scheme's purchase items that are not yet in the arrays
				for (int j=0; j < arrPurchItemCodes_Save.length; j++)
				{
					// Example: the order holds items A and B and the scheme lists A, B and C;
					// after the loop above slots 0 and 1 are A and B, and here C fills slot 2. A
					// write past the end goes to the outer catch, which logs it and still opens
					// the form.
					if ( !appState.FoundInArray( arrPurchItemCodes_Save[j], appState.arrPurchaseItemCodes ) )
					{
						appState.arrPurchaseItemCodes[ intWhichArrOrder ] = arrPurchItemCodes_Save[j];
		   				appState.arrPurchaseItems[ intWhichArrOrder ] = arrPurchItems_Save[j];
		   				intWhichArrOrder = intWhichArrOrder + 1;
					}
				}
			
			 } //intCountOgOrd > 0 Ends
			
		} // try Start Ends
		
		catch(Exception e)
		{
			appState.MyDEBUG("Error in Reallocation of Item Codes");
		}

		// The order form reads these flags, so they are set before it starts; this list then
		// finishes.
		appState.sTypeOfItemsShOForm = "PURCHASE";
		appState.bDisplayTheOrderForm = true;
		Intent intent = new Intent("com.example.mapro.OrderForm");
		startActivity(intent);
		finish();

	}
	//-------------------------------------------------------------------
	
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

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
 	
}
