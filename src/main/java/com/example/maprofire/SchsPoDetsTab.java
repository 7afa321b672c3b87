/*
 * Lets the user pick a sales scheme by typing in a search box, then opens the order form with that
 * scheme's purchase items, listing first the items already ordered under it for the current
 * retailer. The screen also hosts order, volume and PO-detail tabs as child activities. A review
 * button and menu item open the review screen, and back navigation asks before clearing an order
 * in progress. A background download refreshes the stored tables for a retailer login, then
 * restarts this screen. All state is shared through the MaproGlobal application object, which
 * every method reads and writes directly.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Hosts three tab activities and listens to its own search box through the TextWatcher methods.
 * Order, scheme and retailer data live in MaproGlobal, so the fields here hold only views, tab
 * position and the download progress dialog.
 */
public class SchsPoDetsTab extends TabActivity implements TextWatcher {
	
	/**
	 * Decides in onCreate whether the Volume tab is added between the Order and PO Details tabs.
	 */
	boolean bDisplayVolumeTab=false;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of DownloadDataForRetailer, so it is
	 * a field that both callbacks can reach.
	 */
	private ProgressDialog dialog1;
	RelativeLayout lRelativeLayout;
	/**
	 * Set to 0 for the Order tab and 1 for the Volume tab by the tab change listener.
	 * onPrepareOptionsMenu disables menu item 1 while it is 1. Switching to PO Details leaves the
	 * previous value.
	 */
	public int iCurrentTab=0;

	/**
	 * Its adapter is replaced on every text change with the matched scheme names. A position
	 * picked from the dropdown therefore indexes g.sMatchedSchemeCodes, which is filled in the
	 * same order.
	 */
	AutoCompleteTextView txtSchSearch = null;
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Everything after setContentView runs inside one try whose catch is empty, so an
		// exception ends the setup at that point and the screen stays open as built so far.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schspodetstab);

		MaproGlobal g = (MaproGlobal)getApplicationContext();
		g.updateActivityLog("SchsPoDetsTab");

		try
		{
			txtSchSearch = (AutoCompleteTextView) findViewById(R.id.txtSearchScheme);
			txtSchSearch.addTextChangedListener(this);
			txtSchSearch.setHint("Search");
			txtSchSearch.setHintTextColor(Color.GRAY);

			ArrayAdapter<String> adapter;
			// Starts with every scheme name; onTextChanged swaps this for the filtered list after
			// the first keystroke.
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, g.arrAppSchemes);

			txtSchSearch.setAdapter(adapter);
			txtSchSearch.addTextChangedListener(this);

			// The clicked position comes from the current adapter, which onTextChanged builds from
			// g.sMatchedSchemeNames. That list is parallel to g.sMatchedSchemeCodes, so the same
			// position gives the scheme code.
			txtSchSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,  int position, long id)
			{

				MaproGlobal g = (MaproGlobal)getApplicationContext();
				try
				{
					int iSelPos =0;
					// Per-scheme totals are cleared before a new scheme is loaded, so figures from
					// the previously picked scheme do not carry over.
					g.TotalPurchaseItemsToBeDisplayed=0;
					g.TotalFreeQuantityToBeDisplayed=0;
					try
					{
						iSelPos=position;
						// If the position falls outside the matched list, the first match is used
						// instead. If that list is empty, the fallback throws too, and the outer
						// catch only logs.
						g.sSelectedSchemeCode=g.sMatchedSchemeCodes.get(iSelPos);
					}
					catch (Exception e2)
					{
						g.sSelectedSchemeCode=g.sMatchedSchemeCodes.get(0);
					}

					g.dblBackupTotalOrderQty = 0.0;

					g.dblSchemeWiseTotalPurcQty = 0.0;
					g.dblSchemeWiseTotalWeight = 0.0;
					g.dblSchemeWiseTotalValue = 0.0;

					// The scheme type picks which parts the order form uses. Types applied per
					// rate (free quantity, discount on rate) show purchase items. Types applied on
					// the total or on the value hide purchase items and record the scheme as
					// gGlobalSchemeCode. A type matching no branch leaves all three show flags
					// false and bDiscountAmount as it was.
					String sSchemeType=g.GetSchemeType(g.sSelectedSchemeCode);

					g.bShowPurchaseItems=false;
					g.bShowFreeItems=false;
					g.bShowDiscountPerc=false;

					// String.valueOf turns a null type into the text "null", so a missing type
					// falls through every branch instead of throwing. For example,
					// SCHEME_DISC_AMOUNT_ON_RATE sets purchase items, discount and discount-amount
					// all true.
					if (String.valueOf(sSchemeType).equalsIgnoreCase(g.SCHEME_FREE_QTY))
					{
						g.bShowPurchaseItems=true;
						g.bShowFreeItems=false;
						g.bShowDiscountPerc=false;
						g.bDiscountAmount=false;

					}
					else if (String.valueOf(sSchemeType).equalsIgnoreCase(g.SCHEME_DISC_PERC_ON_RATE))
					{
						g.bShowPurchaseItems=true;
						g.bShowFreeItems=false;
						g.bShowDiscountPerc=true;
						g.bDiscountAmount=false;
					}
					else if (String.valueOf(sSchemeType).equalsIgnoreCase(g.SCHEME_DISC_AMOUNT_ON_RATE))
					{
						g.bShowPurchaseItems=true;
						g.bShowFreeItems=false;
						g.bShowDiscountPerc=true;
						g.bDiscountAmount=true;
					}
					else if (String.valueOf(sSchemeType).equalsIgnoreCase(g.SCHEME_DISC_PERC_ON_TOTAL))
					{
						g.bShowPurchaseItems=false;
						g.bShowFreeItems=false;
						g.bShowDiscountPerc=true;
						g.bDiscountAmount=false;
						// Only the whole-order scheme types store the selected code globally; the
						// per-rate types above leave gGlobalSchemeCode untouched.
						g.gGlobalSchemeCode=g.sSelectedSchemeCode;

					}
					else if (String.valueOf(sSchemeType).equalsIgnoreCase(g.SCHEME_DISC_PERC_ON_VALUE))
					{
						g.bShowPurchaseItems=false;
						g.bShowFreeItems=false;
						g.bShowDiscountPerc=true;
						g.bDiscountAmount=false;
						g.gGlobalSchemeCode=g.sSelectedSchemeCode;
					}
					else if (String.valueOf(sSchemeType).equalsIgnoreCase(g.SCHEME_DISC_AMOUNT_ON_TOTAL))
					{
						g.bShowPurchaseItems=false;
						g.bShowFreeItems=false;
						g.bShowDiscountPerc=true;
						g.bDiscountAmount=true;
						g.gGlobalSchemeCode=g.sSelectedSchemeCode;
					}
					else if (String.valueOf(sSchemeType).equalsIgnoreCase(g.SCHEME_FREE_QTY_ON_TOTAL))
					{
						g.bShowPurchaseItems=false;
						g.bShowFreeItems=true;
						g.bShowDiscountPerc=false;
						g.bDiscountAmount=false;
						g.gGlobalSchemeCode=g.sSelectedSchemeCode;
					}



					// Runs for every pick, including a type that matched no branch, and closes
					// this screen once the order form starts.
					ShowPurchaseItemsFormForTheSelectedScheme();
				}
				catch (Exception e)
				{
					try
					{
						g.MyDEBUG("Error Selecting Scheme!!!!! ");
					}
					catch (Exception err)
					{
						Log.i("ErrSelScheme!!!!! ",err.toString());
					}
				}

			}
		});

		// Field 40 of the "~"-split company config must be "y" to turn the Volume tab on. A config
		// with fewer than 41 fields throws here, and the outer catch then skips the rest of the
		// setup.
		if ( g.split(g.GetContentsGenTable("COMPANYCONFIG"), "~")[40].trim().equalsIgnoreCase("y")) {
			bDisplayVolumeTab=true;
		}
		bDisplayVolumeTab=true;
				
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		Button reviewButton;
		reviewButton=(Button) findViewById(R.id.btnPreview);

		// A "Return" form has no review step, so the button is hidden while its space in the
		// layout is kept.
		if (g.sShowingOrderFormFor.trim().equalsIgnoreCase("Return"))
			{reviewButton.setVisibility(View.INVISIBLE);}
		else{reviewButton.setVisibility(View.VISIBLE);}

	    // These tab IDs are what onTabChanged compares; the visible labels set below are separate.
	    // When Volume is not added, PO Details becomes the second widget child.
	    TabHost.TabSpec photospec = tabHost.newTabSpec("First Tab");
	    TabHost.TabSpec volumespec = tabHost.newTabSpec("Second Tab");
	    TabHost.TabSpec videospec = tabHost.newTabSpec("Third Tab");
	    // setting title and content for each tab
	    photospec.setIndicator("Order");
	    photospec.setContent(new Intent(this,SchsTab.class));
	    volumespec.setIndicator("Volume");
	    volumespec.setContent(new Intent(this, VolumesTab.class));
	    videospec.setIndicator("PO Details");
	    videospec.setContent(new Intent(this, PODetails.class));
	    tabHost.addTab(photospec);
	    if(bDisplayVolumeTab == true)
	    {
	    	tabHost.addTab(volumespec);
	    }
	    tabHost.addTab(videospec);

		// to change the color of the tab titles

		TabHost tb = getTabHost();
			// Runs after all tabs are added, so it colours two or three titles depending on
			// whether Volume was included.
			for (int i = 0; i < tb.getTabWidget().getChildCount(); i++) {
			  TextView tv = (TextView) tb.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			  tv.setTextColor(Color.parseColor("#000000"));
			   }


        reviewButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  try{
	        		  MaproGlobal g = (MaproGlobal)getApplicationContext();

	        		  // An empty order only shows a "Nothing to Review" dialog whose OK does
	        		  // nothing beyond closing it.
	        		  if(g.vctOrderVector.size() == 0)
	            	    {
	            	     AlertDialog alertDialog = new AlertDialog.Builder(SchsPoDetsTab.this).create();
	       			     // Setting Dialog Title
	       			     alertDialog.setTitle("Nothing to Review");
	            	     alertDialog.setButton("OK", new DialogInterface.OnClickListener()
			  	  		 {
			  	  		      public void onClick(DialogInterface dialog, int which)
			  	  		       {

			  	  		      }
			  	           });

	            	    alertDialog.show();
	            	   }
	            	   else
	            	   {
	            		   // A blank first entry sends the user to the menu list instead of
	            		   // review. The return stops the flow below from also starting the review
	            		   // screen.
	            		   if(g.vctOrderVector.elementAt(0).trim().equals(""))
	            		   {
	            			   startActivity(new Intent("com.example.mapro.MenuListAdv"));
	            			   finish();
	            			   return;
	            		   }

	            		   g.sAct="ReviewandSave";
	            		   // With gbCalledReviewDetails just cleared, the review screen opens with
	            		   // gbShowReviewDetails false and the SMS-only flag off.
	            		   g.gbCalledReviewDetails=false;

	            		   if (g.gbCalledReviewDetails)
		            		{
		            			g.gbShowReviewDetails = true;
		               			g.gbReviewForJustFormSMS=false;
		            			startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
		            			finish();
		            		}
		            		else
		            		{
		            			g.gbShowReviewDetails = false;
		       				   	g.gbReviewForJustFormSMS=false;
		       				   	startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
		       				   	finish();
		            		}
	            		   g.gbCalledReviewDetails=false;
	     				   // At this point the vector is non-empty and its first entry is not
	     				   // blank, so neither branch below starts a second activity.
	     				   if(g.vctOrderVector.size() > 0)
		            		{
		            			 if(g.vctOrderVector.elementAt(0).trim().equals(""))
		            			 {
		                   		     startActivity(new Intent("com.example.mapro.MenuListAdv"));
		     				   		 finish();
		            		    }
		            		 }

		            		else{
		       				   	startActivity(new Intent("com.example.mapro.MenuListAdv"));
		       				   	finish();
		            		}
	            	    }
	            	  }catch(Exception e)
	            	  {}
	            	 }
	          });


		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId)
			{
				// PO Details ("Third Tab") has no branch, so iCurrentTab keeps its last value
				// while that tab is shown.
				if(tabId.equals("First Tab"))
				{
					iCurrentTab = 0;
				}
				else if(tabId.equals("Second Tab"))
				{
					iCurrentTab = 1;
				}


			}
		});
		}
		catch (Exception e)
		{
			
		}
	}
	
	
	/*==================================================================*/
	/*============= To show order form for the selected scheme =========*/
	/*==================================================================*/

			public void ShowPurchaseItemsFormForTheSelectedScheme()
			{

				// Looks up the selected scheme's purchase items and splits them into five parallel
				// global arrays: codes, items, ratios, base codes and base names. It copies these
				// aside, then rebuilds the arrays so that items already tagged in this retailer's
				// order entries for the scheme come first. The remaining scheme items follow in
				// their original order. Finally it opens the order form. The arrays must stay
				// index-aligned, because slot i in each describes the same item.
				MaproGlobal g = (MaproGlobal)getApplicationContext();

				g.sCalledFrom = "POrder";

				// Copies of the purchase items, so the originals are kept while the arrays are rebuilt
				String[] sTempArrPurchaseItemCodes;
				String[] sTempArrPurchaseItems;
				String[] sTempArrPurchaseItemRatios;
				String[] sTempArrPurchaseItemBasePCodes;
				String[] sTempArrPurchaseItemBasePNames;

			try
			{

				String sResponse = "";

				// The lookup key is the retailer's price point followed directly by the scheme
				// code, with no separator between them.
				sResponse = g.ParseTokenIndirect(g.sRstSchemePurchaseItems, "~","#",0,String.valueOf(g.sSelectedRetPricePoint + g.sSelectedSchemeCode),2);


				// Only a response containing "^" is split into items; any other response takes the
				// else path, the same as a scheme with no purchase items.
				if (sResponse.indexOf("^") >= 0)
				{
					g.arrPurchaseItems = g.ArrayFromStringWithSep(sResponse, "^");//separated by ^ in PurcItemsReplacement

					g.SplitItemsArrayInCodeNameRatioArrays(g.arrPurchaseItems);

					g.arrPurchaseItemCodes = g.SplitReplaceArray(g.arrPurchaseItems,":",1,0);

					sTempArrPurchaseItemCodes = new String[g.arrPurchaseItemCodes.length];
					sTempArrPurchaseItems = new String[g.arrPurchaseItems.length];
					sTempArrPurchaseItemRatios = new String[g.arrPurchaseItemRatios.length];
					sTempArrPurchaseItemBasePCodes = new String[g.arrPurchaseItemBasePCodes.length];
					sTempArrPurchaseItemBasePNames = new String[g.arrPurchaseItemBasePNames.length];

					System.arraycopy(g.arrPurchaseItemCodes, 0, sTempArrPurchaseItemCodes, 0, g.arrPurchaseItemCodes.length);
					System.arraycopy(g.arrPurchaseItems, 0, sTempArrPurchaseItems, 0, g.arrPurchaseItemCodes.length);
					System.arraycopy(g.arrPurchaseItemRatios, 0, sTempArrPurchaseItemRatios, 0, g.arrPurchaseItemRatios.length);
					System.arraycopy(g.arrPurchaseItemBasePCodes, 0, sTempArrPurchaseItemBasePCodes, 0, g.arrPurchaseItemBasePCodes.length);
					System.arraycopy(g.arrPurchaseItemBasePNames, 0, sTempArrPurchaseItemBasePNames, 0, g.arrPurchaseItemBasePNames.length);
				}
				else {
					// All five arrays share one single-element array holding "", so the rebuild
					// below allocates arrays of length 1.
					String[] arrSchemesPurcItems = {""};
					g.arrPurchaseItems = arrSchemesPurcItems;
					g.arrPurchaseItemCodes = arrSchemesPurcItems;
					g.arrPurchaseItemRatios = arrSchemesPurcItems;
					g.arrPurchaseItemBasePCodes = arrSchemesPurcItems;
					g.arrPurchaseItemBasePNames = arrSchemesPurcItems;



					sTempArrPurchaseItemCodes = new String[g.arrPurchaseItemCodes.length];
					sTempArrPurchaseItems = new String[g.arrPurchaseItems.length];
					sTempArrPurchaseItemRatios = new String[g.arrPurchaseItemRatios.length];
					sTempArrPurchaseItemBasePCodes = new String[g.arrPurchaseItemBasePCodes.length];
					sTempArrPurchaseItemBasePNames = new String[g.arrPurchaseItemBasePNames.length];

					System.arraycopy(g.arrPurchaseItemCodes, 0, sTempArrPurchaseItemCodes, 0, g.arrPurchaseItemCodes.length);
					System.arraycopy(g.arrPurchaseItems, 0, sTempArrPurchaseItems, 0, g.arrPurchaseItemCodes.length);
					System.arraycopy(g.arrPurchaseItemRatios, 0, sTempArrPurchaseItemRatios, 0, g.arrPurchaseItemRatios.length);
					System.arraycopy(g.arrPurchaseItemBasePCodes, 0, sTempArrPurchaseItemBasePCodes, 0, g.arrPurchaseItemBasePCodes.length);
					System.arraycopy(g.arrPurchaseItemBasePNames, 0, sTempArrPurchaseItemBasePNames, 0, g.arrPurchaseItemBasePNames.length);


				}
			}
			catch(Exception err)
			{
				// Leaving here means the order form never opens for this pick. The return is also
				// what lets the compiler treat the temp copies as assigned below.
				return;
			}

			try
			{
				// Order entries of the selected retailer and scheme start with this key

				String sSearchString = g.sSelectedRetailerCode + "#" + g.sSelectedSchemeCode +"#";
				// Order entries are "#"-separated; field 2 holds the tagged items joined by "^".
				// Each item is ":"-separated, giving the code at [0], the item at [1], the ratio
				// at [9], the base code at [10] and the base name at [11].
				int iVecSize = g.vctOrderVector.size();


				String sVecStrEntry = "";
				if (iVecSize <= 0 )
				{
					// No order entries: the scheme's purchase items stay as they are
				}
				else {
					int iArrPurCodeCount=0;

					// The new arrays are only as long as the scheme's own item list. Tagged items
					// plus re-added scheme items must fit in it. A tagged write past the end is
					// skipped, while a re-add past the end throws into the catch below.
					g.arrPurchaseItemCodes = new String[sTempArrPurchaseItemCodes.length];
					g.arrPurchaseItems = new String[sTempArrPurchaseItemCodes.length];
					g.arrPurchaseItemRatios = new String[sTempArrPurchaseItemRatios.length];
					g.arrPurchaseItemBasePCodes = new String[sTempArrPurchaseItemBasePCodes.length];
					g.arrPurchaseItemBasePNames = new String[sTempArrPurchaseItemBasePNames.length];

					for (int iVec = 0; iVec < iVecSize; iVec++) {
						sVecStrEntry = g.vctOrderVector.elementAt(iVec);

						if (!sVecStrEntry.startsWith(sSearchString)) {
							continue;
						}

						if (sVecStrEntry.indexOf("#") >= 0) {
							String[] sArrVecEntries = g.split(sVecStrEntry, "#");
							String sTaggedItems = sArrVecEntries[2];
							// A tagged field without "^" is not processed, so an entry holding
							// exactly one item adds nothing here and that item is re-added later
							// from the scheme list.
							if (sTaggedItems.indexOf("^") >= 0) {

								String[] arrTaggedItemCodes = g.split(sTaggedItems, "^");

								int iTaggedItemCodesCount = arrTaggedItemCodes.length;
								//Add these item codes to arrPurchaseItemCodes
								String[] arrTempPurcItems = {""};

								for (int iTagged = 0; iTagged < iTaggedItemCodesCount; iTagged++) {

									if (arrTaggedItemCodes[iTagged].indexOf(":") >= 0) {
										String[] arrItCdMnQty;

										// An item that cannot be stored is skipped without being counted
										try
										{
											arrItCdMnQty = g.split(arrTaggedItemCodes[iTagged], ":");
											g.arrPurchaseItemCodes[iArrPurCodeCount] = arrItCdMnQty[0];
											g.arrPurchaseItems[iArrPurCodeCount] =  arrItCdMnQty[1];
										}
										catch (Exception err)
										{
											continue;
										}

										try
										{
											// A missing ratio falls back to "0", and missing base
											// fields fall back to "". If even the fallback write
											// fails, the item is skipped with its code and item
											// already written. That slot is then overwritten by
											// the next stored item because the counter did not
											// advance.
											g.arrPurchaseItemRatios[iArrPurCodeCount] = arrItCdMnQty[9];
										}
										catch (Exception err)
										{
											try
											{
												g.arrPurchaseItemRatios[iArrPurCodeCount] = "0";
											}
											catch(Exception e)
											{
												continue;
											}
										}

										try
										{
											g.arrPurchaseItemBasePCodes[iArrPurCodeCount] = arrItCdMnQty[10];
										}
										catch (Exception err)
										{
											try
											{
												g.arrPurchaseItemBasePCodes[iArrPurCodeCount] = "";
											}
											catch(Exception e)
											{
												continue;
											}
										}

										try
										{
											g.arrPurchaseItemBasePNames[iArrPurCodeCount] = arrItCdMnQty[11];
										}
										catch (Exception err)
										{
											try
											{
												g.arrPurchaseItemBasePNames[iArrPurCodeCount] = "";
											}
											catch(Exception e)
											{
												continue;
											}
										}

										// The counter advances only after all five arrays hold a
										// value for this slot, which keeps the arrays aligned.
										iArrPurCodeCount=iArrPurCodeCount+1;

									}

								}
							}

						}
					}

					// Need to add the previous purchase items back.
					for (int iReallocate=0;iReallocate<sTempArrPurchaseItemCodes.length;iReallocate++)
					{
						// Scheme items not already placed are appended in scheme order. Unused
						// slots are still null during this check. For example, scheme items A, B,
						// C with A and C tagged in the order give A, C, then B.
						if (! (g.FoundInArray(sTempArrPurchaseItemCodes[iReallocate], g.arrPurchaseItemCodes)))
						{
							g.arrPurchaseItemCodes[iArrPurCodeCount] = sTempArrPurchaseItemCodes[iReallocate];
							g.arrPurchaseItems[iArrPurCodeCount] =  sTempArrPurchaseItems[iReallocate];
							g.arrPurchaseItemRatios[iArrPurCodeCount] =  sTempArrPurchaseItemRatios[iReallocate];
							g.arrPurchaseItemBasePCodes[iArrPurCodeCount]  = sTempArrPurchaseItemBasePCodes[iReallocate];
							g.arrPurchaseItemBasePNames[iArrPurCodeCount]  = sTempArrPurchaseItemBasePNames[iReallocate];

							iArrPurCodeCount = iArrPurCodeCount+1;
						}

					}
				}
			}
			catch(Exception err)
			{
				// Logging the failure lets the method carry on and open the order form with
				// whatever was rebuilt. It returns only when the logging call itself throws.
				try {
					g.MyDEBUG("Error in Reallocation of Item Codes");
				}
				catch (Exception err2)
				{
					return;
				}
			}

			try
			{
				// Both flags are set before startActivity, so they are already in the global
				// object when the order form starts. finish removes this screen from the back
				// stack.
				g.sTypeOfItemsShOForm = "PURCHASE";
				g.bDisplayTheOrderForm=true;

				startActivity(new Intent("com.example.mapro.OrderForm"));
				finish();

			}
			catch(Exception err)
			{

			}

		}



/*=================================================================*/
/*============To Search Scheme in the Item Screen==================*/
	/*=================================================================*/
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count)
    {

       // Rebuilds the match lists on every keystroke. The trimmed text is compared, ignoring case,
       // as a substring of each scheme name, and matching codes and names are added at the same
       // positions. For example, "gold" matches both "Gold Pack" and "Rose Gold".
       MaproGlobal g = (MaproGlobal)getApplicationContext();

       try
       {
    	   Vector<String> sItemCodeString1=new Vector<String>();
           Vector<String> sItemCodeString=new Vector<String>();
           Vector<String> sItemCodeInteger1=new Vector<String>();

           // Fresh lists replace the old ones, so the positions used by onItemClick always refer
           // to the latest filter.
           g.sMatchedSchemeCodes= new ArrayList<String>();
    	   g.sMatchedSchemeNames= new ArrayList<String>();

           int itxtcount=0;
           itxtcount=txtSchSearch.getText().length();
           int iCount=g.arrAppSchemes.size();

           for (int q=0; q<iCount; q++)
           {
           	// The length check uses the untrimmed text. Typing "abcd " (5 characters) therefore
           	// skips a 4-letter name "abcd", even though the trimmed search would match it.
           	if (itxtcount <=  g.arrAppSchemes.get(q).length())
           	{


       		// An empty or all-space search matches every name, because indexOf("") is 0.
       		if (g.arrAppSchemes.get(q).toLowerCase().indexOf(txtSchSearch.getText().toString().toLowerCase().trim())>=0)
       		{
    			g.sMatchedSchemeCodes.add(g.arrAppSchemesCode.get(q).toString());
    			g.sMatchedSchemeNames.add(g.arrAppSchemes.get(q).toString());

       			sItemCodeInteger1.add(g.arrAppSchemesCode.get(q).toString());
       			sItemCodeString1.add(g.arrAppSchemes.get(q).toString());
       		}
       	}
           }

           ArrayAdapter<String> adapter;
		   adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, g.sMatchedSchemeNames);
		   // Swapping the adapter makes the dropdown show only the names whose codes were just
		   // collected, in the same order.
		   txtSchSearch.setAdapter(adapter);
       }
       catch (Exception e){}


    }
    @Override
    public void afterTextChanged(Editable editable) {
    }
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

	/*===========================================================*/
	/* Code for inflating the menu items in Action Bar       */
	/*===========================================================*/

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Menu positions used in onPrepareOptionsMenu follow the item order of test_menu.
		getMenuInflater().inflate(R.menu.test_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MaproGlobal g = (MaproGlobal)getApplicationContext();

		try
		{
			// Item positions are used rather than IDs, so reordering test_menu changes which items
			// are disabled or hidden.
			if (iCurrentTab == 1 )
			{
				menu.getItem(1).setEnabled(false);
			}

			menu.findItem(R.id.btnDownlaodDataForRetailer);

			if (!g.gRetailerLogin)
			{
				// Menu item 2 appears only for a retailer login.
				menu.getItem(2).setVisible(false);
			}

		}
		catch(Exception e)
		{

		}

		return super.onPrepareOptionsMenu(menu);
	}

	/*===========================================================*/
	/* Code for handling the menu item selection in Action Bar       */
	/*===========================================================*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		MaproGlobal g = (MaproGlobal)getApplicationContext();
		try
		{
			// Each handled item returns true. Any exception also returns true, so the item counts
			// as handled even if nothing happened.
			switch (item.getItemId())
			{
				case R.id.outerback:

					DoThisOnBackButtonClick();
					return true;

				case R.id.outerschmssearch:
					startActivity(new Intent("com.example.mapro.SearchScheme"));
					finish();
					return true;

				case R.id.btnDownlaodDataForRetailer:

					// Runs on a background thread; on success onPostExecute restarts this activity
					// so onCreate reloads from the refreshed tables.
					new DownloadDataForRetailer().execute();

					return true;
				case R.id.outerpreview:
					try
					{
						// Same flow as the review button in onCreate. An empty order shows a
						// dialog, a blank first entry returns to the menu list, and otherwise the
						// review screen opens.
						if(g.vctOrderVector.size() == 0)
						{
							AlertDialog alertDialog = new AlertDialog.Builder(SchsPoDetsTab.this).create();
							// Setting Dialog Title
							alertDialog.setTitle("Nothing to Review");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{

								}
							});


							alertDialog.show();
						}
						else
						{
							if(g.vctOrderVector.elementAt(0).trim().equals(""))
							{
								startActivity(new Intent("com.example.mapro.MenuListAdv"));
								finish();
								return true;
							}

							g.sAct="ReviewandSave";
							g.gbCalledReviewDetails=false;

							if (g.gbCalledReviewDetails)
							{
								g.gbShowReviewDetails = true;
								g.gbReviewForJustFormSMS=false;
								startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
								finish();
							}
							else
							{
								g.gbShowReviewDetails = false;
								g.gbReviewForJustFormSMS=false;
								startActivity(new Intent("com.example.mapro.ReviewAndSaveLandsc"));
								finish();
							}
							g.gbCalledReviewDetails=false;
							if(g.vctOrderVector.size() > 0)
							{
								if(g.vctOrderVector.elementAt(0).trim().equals(""))
								{
									startActivity(new Intent("com.example.mapro.MenuListAdv"));
									finish();
								}
							}

							else{
								startActivity(new Intent("com.example.mapro.MenuListAdv"));
								finish();
							}
						}
					}catch(Exception e)
					{}

					return true;



				default:
					return super.onOptionsItemSelected(item);
			}
		}
		catch (Exception e)
		{
			return true;
		}
	}

	/*==================================================================================*/
	/*================ On tapping the hard button from phone   =========================*/
	/*===========================================================================*/

	@Override
	public void onBackPressed()
	{
		// The default back handling runs first, then the same routing as the menu's back item.
		super.onBackPressed();
		DoThisOnBackButtonClick();

	}

	/*===========================================================*/
	/* To set data Related To retailerlogin     */
	/*===========================================================*/
	public void SetDataRelatedToRetailer()
	{
		try{
			// Replacement lists are cleared before the stored tables are read again, so items from
			// a previous retailer do not remain.
			MaproGlobal g = (MaproGlobal)getApplicationContext();
			g.arrGRERItemCodeList = new ArrayList<String>();
			g.arrGRERItemList =new ArrayList<String>();
			g.arrReplacementCatCodes=null;
			g.arrReplacementItemCodes=null;
			g.arrReplacementItemNames=null;




			// Table arrays are filled first, then the retailer's own fields are set from the
			// stored retailer tables.
			FillArraysFromRecordStore();
			SetVariablesRelatedToRetailer();
		}catch(Exception e)
		{Log.i("Exception Occured", "While setting data to retailer  "+ e.toString());}
	}



	/*===========================================================*/
	/*Getting All Tables Values from Record Stores and fill arrays with the corresponding data    */
	/*===========================================================*/
	public void FillArraysFromRecordStore()
		{
			// One shared {""} array and an empty list are set as defaults first. Each table read
			// below has its own try, so a missing table keeps its defaults while the others still
			// load.
			String[] arrNillArray = {""};
			ArrayList<String> ArrList = new ArrayList<String>();

		MaproGlobal g = (MaproGlobal)getApplicationContext();
		g.arrPricePointScheme=arrNillArray;
		g.arrSchemePurchaseItems=arrNillArray;
		g.arrSchemeFreeItems=arrNillArray;
		g.arrSchemeMaster=arrNillArray;
		g.arrBusiCat=arrNillArray;
		g.arrOtherOrderReasons=ArrList;

			try
			{
				g.sRstPricePointScheme=g.GetContentsGenTable("PRICEPTSCHTBL");
				g.arrPricePointScheme=g.ArrayFromString(g.sRstPricePointScheme);
			}
			catch (Exception e)
			{

			}
			try
			{
				g.sRstWSPricePointScheme=g.GetContentsGenTable("STKPRICEPOINTSCHEME");

			}
			catch (Exception e)
			{

			}
            try
			{
			g.sRstClusterRoute=g.GetContentsGenTable("CLUSTROUTESTBL");
			// Route search entries come from the stored cluster routes split on "~".
			g.arrRouteSearch = g.ArrayListFromString(g.sRstClusterRoute,"~");
			}
			catch (Exception e)
			{

			}
			try
			{
				g.sRstBusiCat=g.GetContentsGenTable("BUSCATTBL");
				g.arrBusiCat=g.ArrayFromString(g.sRstBusiCat);
				// Business category codes are split from the category entries at "|".
				g.arrBusiCatCode = g.SplitReplaceArray(g.arrBusiCat,"|",1,0);
			}
			catch (Exception e)
			{

			}
			try
			{
				g.sRstSchemeMaster=g.GetContentsGenTable("SCHMASTERTBL");
				g.arrSchemeMaster=g.ArrayFromString(g.sRstSchemeMaster);
			}
			catch (Exception e)
			{

			}
			try
			{
				g.sRstERGRItemList = g.GetContentsGenTable("ERGRITEMSTBL");
			}
			catch (Exception e)
			{
			}
			try
			{
				g.sRstCategiriesList = g.GetContentsGenTable("ITEMCATTBL");
			}
			catch (Exception e)
			{

			}
			try
			{
				g.arrOtherOrderReasons = g.ArrayListFromString(g.GetContentsGenTable("OTHERORDERREASONMASTERTBL"),"~");
			}
			catch(Exception e)
			{

			}
			// A "yes" (any case) in the no-stock-taking table shows the stock fields only for a
			// promoter login; any other value shows them for everyone.
			try
			{
				// No stock taking table
				if (g.GetContentsGenTable("NOSTOCKTAKINGTBL").equalsIgnoreCase("yes"))
				{
					if (g.bPromoterLogin)
					{
						g.bShowStockTBs = true;
						g.bStockYesNoBackup = true;
					}
					else
					{
						g.bShowStockTBs = false;
						g.bStockYesNoBackup =false;
					}

				}
				else
				{
					g.bShowStockTBs = true;
					g.bStockYesNoBackup = true;
				}

			}
			catch(Exception e)
			{

			}
		}

		/*===========================================================*/
		/*Setting variables related to selected retailer     */
		/*===========================================================*/
		public void SetVariablesRelatedToRetailer()
		{
			try{
				MaproGlobal g = (MaproGlobal)getApplicationContext();

				// Nothing changes when no retailer info is stored. Otherwise its "#" fields give
				// the name [2], code [3], price point [4] and price point ID [5].
				String sSelectedData = g.GetContentsGenTable(g.RETAILER_RELATED_INFO);

				if (!(sSelectedData.equalsIgnoreCase("")))
				{
					String sSelectedValues[] = null;
					sSelectedValues = g.split(sSelectedData, "#");


					g.SelectedRetailer = sSelectedValues[2];
					g.sSelectedRetailerName = sSelectedValues[2];
					g.sSelectedRetailerCode = sSelectedValues[3];
					g.sSelectedRetPricePoint = sSelectedValues[4];
					g.sSelectedRetPricePointID = g.GetPricePointIDOfSelectedPricePoint(g.sSelectedRetPricePoint);

					// Use the price point id stored for the retailer
					if (!(g.sSelectedRetPricePointID.equalsIgnoreCase(sSelectedValues[5])))
					{
						g.sSelectedRetPricePointID = sSelectedValues[5];

					}
					g.FillItemArraysForTheSelectedPPID(g.sSelectedRetPricePointID);


					// PO number and note start empty for each freshly set retailer.
					g.sSelectedRetailerPONO = "";
					g.sSelectedRetailerPONote = "";


					String sRstStoreInfo = g.GetContentsGenTable(g.RETAILER_OWNER_INFO);
					String sSplitStoreInfo[] = null;
					// The owner info is split on "#". Fields that are missing raise an index
					// exception and fall back to "" below, or to "0" for the coordinates.
					sSplitStoreInfo = g.split(sRstStoreInfo, "#");
					String sRouteCode = g.sRoute;
					g.bDisableSpecialDiscEntry = false;
					// Special discount of this retailer
					try
					{
						g.gSpecialDiscPerc = sSplitStoreInfo[17];
						// Any non-blank special discount from the store info disables manual
						// special discount entry.
						g.bDisableSpecialDiscEntry = (g.gSpecialDiscPerc.trim().equalsIgnoreCase("")) ? false : true;
					}
					catch(Exception e)
					{
						g.gSpecialDiscPerc ="";
					}

					try
					{
						g.gSpecialDiscReason = sSplitStoreInfo[18];
					}
					catch(Exception e)
					{
						g.gSpecialDiscReason ="";
					}




					try
					{
						g.gMobNoOfRetailer = sSplitStoreInfo[11];
					}
					catch(Exception e)
					{
						g.gMobNoOfRetailer ="";
					}


					try
					{
						g.gsLatitude = sSplitStoreInfo[19];
						// A blank coordinate becomes "0", so later code always receives a
						// number-like string.
						if (g.gsLatitude.equalsIgnoreCase(""))
						{
							g.gsLatitude = "0";
						}
					}
					catch(Exception ex)
					{
						g.gsLatitude ="0";
					}

					try
					{
						g.gsLongitude = sSplitStoreInfo[20];
						if (g.gsLongitude.equalsIgnoreCase(""))
						{
							g.gsLongitude = "0";
						}
					}
					catch(Exception ex)
					{
						g.gsLongitude ="0";
					}

					try
					{
						g.RetailerEmailAddress	= sSplitStoreInfo[10];
					}
					catch (Exception e) {}
					// The order is marked as taken for another retailer, with a fixed reason text.
					g.gbOtherRetailer= true;
					g.gOtherOrderReason = "Collected from retailer login";

				}
			}catch (Exception ex)
			{
			}

		}

	/*===========================================================*/
	/* What to do on Back Button Click in Order Form     */
	/*===========================================================*/

	public void DoThisOnBackButtonClick()
	{
               	MaproGlobal g = (MaproGlobal)getApplicationContext();


			// An order in progress always triggers the reset question first. Otherwise the first
			// matching flag in this order picks the target screen: purchase order, retailer login,
			// edit order, no-order retailer, then modern-trade order.
			if(g.vctOrderVector.size() > 0)
			{
				ShowConfirmation("","Order data of " + g.sSelectedRetailerName + " is present, \n" + " Do you want to reset it?");
			}

			else if(g.bCalledFromPurchaseOrder)
			{
				startActivity(new Intent("com.example.mapro.ModernTradeAllRouteRetailers"));
				finish();
			}
			else if (g.gRetailerLogin)
			{
				startActivity(new Intent("com.example.mapro.MenuListAdv"));
				finish();
			}
			else if (g.bCalledForEditOrderForm)
			{
				startActivity(new Intent("com.example.mapro.EditOrderList"));
				finish();
			}
			else if (g.bCalledFromNoOrderRetailer)
			{
				startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
				finish();
			}
			else if(g.bTakeOrderMT)
			{
				startActivity(new Intent("com.example.mapro.ADDORetailer"));
				finish();
			}
			else
			{
				startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
				finish();
			}

	}
	/**
	 * The dialog cannot be cancelled, so the user must answer. "No" only logs and keeps the screen
	 * and its order data.
	 */
	public void ShowConfirmation(final String sCaller,String sMessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(sMessage);
		builder.setCancelable(false);
		builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				Log.i("In Confirmation OK", "No Clicked");
			}
		});

		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				MaproGlobal g = (MaproGlobal)getApplicationContext();

				Log.i("Confirmation OK....Yes", g.sCalledConfFrom);

                // "Yes" clears the order, the return, expiry, stock and replacement vectors, the
                // discounts and the item selections. It then routes with the same priority as
                // DoThisOnBackButtonClick minus the order check.
                g.dblBackupTotalOrderQty = 0;

				g.vctOrderVector = new Vector<String>();
				g.gFreeQtyForWeightBasedFreeQtyScheme = "0";
				g.vctItemsWithChangedMRPs = new Vector<String>();
				g.bDisplayCompCessColumn = false;
				g.bDiscountOnTotalApplied = false;
				g.vctSRVector = new Vector<String>();
				g.vctERVector = new Vector<String>();
				g.vctStockVector = new Vector<String>();
				g.vctReplacementVector = new Vector<String>();
				g.vctSchemeValidation = new Vector<String>();
				g.vctReplacementVector = new Vector<String>();
				g.gGlobalSchemeCode = "";
				g.gDiscPercOnTotalValue = "";
				g.gSpecialDiscPerc = "";
				g.gSpecialDiscReason = "";
				g.gCashDisc = "";
				g.sSelectedRetIndex = "";
				g.bFocussedRetailer = false;
				g.vctEnteredQtys = new Vector<String>();
				g.arrSelItemsForRetEntry = new ArrayList<String>();
				g.arrSelItemCodesForRetEntry = new ArrayList<String>();
				g.arrSelItemsForExpEntry = new ArrayList<String>();
				g.arrSelItemCodesForExpEntry = new ArrayList<String>();
				g.arrSelItemsForReplEntry = new ArrayList<String>();
				g.arrSelItemCodesForReplEntry = new ArrayList<String>();
				g.bCalledFromNewOrderOR = false;


				if(g.bCalledFromPurchaseOrder)
				{
					startActivity(new Intent("com.example.mapro.ModernTradeAllRouteRetailers"));
					finish();

				}
				else if (g.gRetailerLogin)
				{
					startActivity(new Intent("com.example.mapro.MenuListAdv"));
					finish();

				}
				else if (g.bCalledForEditOrderForm)
				{
					startActivity(new Intent("com.example.mapro.EditOrderList"));
					finish();
				}
				else if (g.bCalledFromNoOrderRetailer)
				{
					startActivity(new Intent("com.example.mapro.PendingOrderedNORetsTab"));
					finish();
				}
				else if(g.bTakeOrderMT)
				{
					startActivity(new Intent("com.example.mapro.ADDORetailer"));
					finish();
				}
				else
				{
					startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
					finish();
				}
			}
		});

		// show returns at once, so DoThisOnBackButtonClick ends before the user answers.
		builder.create().show();

	}
	/*===========================================================*/
	/* Code for fetching data from web server for a selected retailer    */
	/*===========================================================*/

	public class DownloadDataForRetailer extends AsyncTask<String, String, String>
	{
		/**
		 * Reads the stored retailer login info and takes the route code [8], route name [9], price
		 * point name [4] and price point ID [5]. It stores the route and price point, downloads
		 * each listed table, then fetches the price-point tables. Finally it reloads the in-memory
		 * data. An exception anywhere returns "error"; otherwise it returns "success".
		 */
		@Override
		protected String doInBackground(String... uri)
		{

	   	   String sRetailerDetails[];
	       String SelectedRetailerText;
	       String sRouteCode ="";
	       String sRouteName="";
	       String sRetailerPricePointName ="";
	       String sRetailerPricePointID ="";

	  	   try
		   {
			   MaproGlobal g = (MaproGlobal)getApplicationContext();

	           SelectedRetailerText = g.GetContentsGenTable(g.RETAILER_RELATED_INFO);
			   if (!SelectedRetailerText.equalsIgnoreCase(""))
			   {
			   sRetailerDetails = g.split(SelectedRetailerText,"#");

	           String sRetUsrName = g.sRetailerUserName;
	           String sRetPass = g.sRetailerPassword;
	           sRouteCode = sRetailerDetails[8];
	           sRetailerPricePointID = sRetailerDetails[5];
	           sRetailerPricePointName = sRetailerDetails[4];
	           sRouteName = sRetailerDetails[9];
	           g.gRouteCode = sRouteCode;
	           g.sRoute = sRouteName;

				// Route and price point are written before any download so they are stored even if
				// the downloads fail.
				g.InitTableWithThis("STOREROUTE", g.gRouteCode + ":" + g.sRoute);

				g.InitTableWithThis("PRICEPTINDTBL", sRetailerPricePointID + "#" + sRetailerPricePointName);

					// The loop processes tables in this order. The URL for each name is picked
					// below, and names with no URL of their own reuse the previous full URL.
					List<String> sArrTblsToDwd = new ArrayList<String>();
					sArrTblsToDwd.add("COMPETITORS");
					sArrTblsToDwd.add("CatMasterCFBTBL");
					sArrTblsToDwd.add("CATSUBCATS");
					sArrTblsToDwd.add("COMPANYCONFIG");
					sArrTblsToDwd.add("BUSCATTBL");
					sArrTblsToDwd.add("PRICEPTSCHTBL");
					sArrTblsToDwd.add("SCHSLABTBL");
					sArrTblsToDwd.add("SCHMASTERTBL");
					sArrTblsToDwd.add("ERGRITEMSTBL");
					sArrTblsToDwd.add("ITEMCATTBL");
					sArrTblsToDwd.add("SCHINFOTBL");
					sArrTblsToDwd.add(g.RETAILER_OWNER_INFO);
					sArrTblsToDwd.add(g.RETAILER_ADDRESS_INFO);


					String sRstTemp= "";
					String TableName = "";
					String sURLToFire = "";
					String sURLResponse = "";

					String sPrevURL = "";

					for (Iterator<String> iterator = sArrTblsToDwd.iterator(); iterator.hasNext();)
					{
						TableName = iterator.next();

							if (TableName.equals("COMPETITORS"))
							{
								sURLToFire = g.CompetitorsMasterURL;
							}
							else if (TableName.equals("CatMasterCFBTBL"))
							{
								sURLToFire = g.ItemCateoryForCompFBURL;
							}
							else if (TableName.equals("CATSUBCATS"))
							{
								sURLToFire = g.CatWiseSubCatURL;
							}
							else if (TableName.equals("COMPANYCONFIG"))
							{
								sURLToFire = g.CompanyConfigURL;
							}
							else if (TableName.equals("BUSCATTBL"))
							{
								sURLToFire = g.BusinessCatMasterURL;
							}
							else if (TableName.equals("SCHSLABTBL"))
							{
								sURLToFire = g.SchemeSlabURL;
							}
							else if (TableName.equals("SCHMASTERTBL"))
							{
								sURLToFire = g.SchemeMasterURL;
							}

							else if (TableName.equals("ERGRITEMSTBL"))
							{
								sURLToFire = g.ERGRItemListURL;
							}
							else if (TableName.equals("ITEMCATTBL"))
							{
								sURLToFire = g.ItemCateoryMasterURL;
							}
							else if (TableName.equals("SCHINFOTBL"))
							{
								sURLToFire = g.SchemeInfoURL;
							}
							else if (TableName.equals("PACKINGTBL"))
							{
								sURLToFire = sPrevURL;
							}
							// Price point wise scheme purchase details
							else if (TableName.equals("PRICEPTSCHTBL"))
							{
								sURLToFire = g.PricePointSchemeURL;
							}
							else if (TableName.equals("RETAILER_OWNER_INFO"))
							{
								sURLToFire = g.SelectedRouteRetailerURL + "&route=" + sRetailerDetails[8] + "&retailerloginid=" + sRetUsrName;
							}
							else if (TableName.equals("RETAILER_ADDRESS_INFO"))
							{
								sURLToFire = g.RetailerAddressURL  + "&route=" + sRetailerDetails[8] + "&retailercode=" + sRetailerDetails[3];
							}
							else
							{
								sURLToFire = sPrevURL;
							}

							// Login name and password are added as query parameters to every table
							// URL. Spaces are then encoded as %20 because the URL is not otherwise
							// encoded.
							sURLToFire += "&uid=" +sRetUsrName + "&pwd=" + sRetPass ;

							sPrevURL = sURLToFire;

							sURLToFire = sURLToFire.replaceAll(" ", "%20");

							String sResponse = "";
							try
							{
							URL urlwiki = new URL(sURLToFire);
							URLConnection urlconnect = urlwiki.openConnection();
							try
							{
							urlconnect.setReadTimeout(25000);
							BufferedReader in = null;
							try {in = new BufferedReader(new InputStreamReader(urlconnect.getInputStream()), 20000);}
							catch (Exception e){Log.i("Error " + e.toString(), "");}



							// Only the first line is kept. A body of 10000 or more lines overflows
							// this buffer, and the catch below turns that into an empty response.
							String[] inputLine = new String[10000];
							int i = 0;
							while ((inputLine[i++] = in.readLine()) != null)
							{
							}

							sResponse = inputLine[0];
							// Anything from "<!DOCTYPE" on is cut off. For example, "a~b<!DOCTYPE
							// html>" becomes "a~b", and a line starting with it becomes "".
							int iIndx = sResponse.toString().indexOf("<!DOCTYPE");
							Log.i("index -- ",String.valueOf(iIndx));
							if (iIndx>=0)
							{
								if (iIndx == 0)
								{
									sResponse = "";
								}
								else
								{
									sResponse = sResponse.substring(0,iIndx).trim();
								}
							}

							Log.i("sResponse here ==== ",sResponse);
							}
							catch(Exception e)
							{
								Log.i("Exception Occured", "While downloading data after firing url    "+ e.toString());
								sResponse="";
							}
							}
							catch(Exception e)
							{
								Log.i("Exception Occured", "While downloading data  "+ e.toString());
								sResponse="";
							}

						 // Only the text "error" (any case) counts as a failure. An empty response
						 // from a failed connection goes on to be stored like any other.
						 if (sResponse.equalsIgnoreCase("error"))
							{
								// Built on the background thread and not shown
								AlertDialog.Builder builder = new AlertDialog.Builder(SchsPoDetsTab.this);
								builder.setTitle("Alert");
								builder.setMessage("Connection timed out. Please try again later ");
								builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								});
							}
							else
						{
							sRstTemp=sResponse;

							boolean bAddorUpdate = true;

							// Stored retailer details are only replaced by identical ones
							if (TableName.equals("RETAILER_OWNER_INFO"))
							{
								String sTempStoredInfo = g.GetContentsGenTable(g.RETAILER_OWNER_INFO);
								// An empty stored value always allows the first write; after that,
								// a response that differs leaves the stored retailer details
								// unchanged.
								if (! (sTempStoredInfo.equalsIgnoreCase("")))
								{
									if ( (sTempStoredInfo.equals(sRstTemp)))
									{
										bAddorUpdate = true;
									}
									else
									{
										bAddorUpdate = false;
									}
								}
							}
							else if (TableName.equals("RETAILER_ADDRESS_INFO"))
							{
								String sTempStoredInfo = g.GetContentsGenTable(g.RETAILER_ADDRESS_INFO);
								if (! (sTempStoredInfo.equals("")))
								{
									if ( (sTempStoredInfo.equals(sRstTemp)))
									{
										bAddorUpdate = true;
									}
									else
									{
										bAddorUpdate = false;
									}
								}
							}

							if (bAddorUpdate)
							{
								g.InitTableWithThis(TableName, sRstTemp);
							}

						}



					}

					// Category-wise item stores are rebuilt only after every listed table has been
					// stored.
					g.FillCategorywiseItemsRecordstores();

					// Scheme purchase items of the retailer's price point
					sURLToFire = g.SchemePurchaseItemsPPURL + "&ppid=" + sRetailerPricePointID + "&pp=" + sRetailerPricePointName;
					Log.i("URL Fired", "URL Fired for getting Response ---- >  " + sURLToFire.replaceAll(" ", "%20"));
					sURLToFire = (sURLToFire + "&uid=" + sRetUsrName + "&pwd=" + sRetPass).replaceAll(" ", "%20");
					sURLResponse = GetFirstResponseLine(sURLToFire);
					// GetFirstResponseLine returns "" on failure, so only a literal "error"
					// response keeps the old table.
					if (!sURLResponse.equals("error"))
					{
						g.InitTableWithThis("SchemePurchaseItems" + sRetailerPricePointID, sURLResponse);
					}

					// Scheme free items of the retailer's price point
					sURLToFire = (g.SchemeFreeItemsPPURL + "&ppid=" + sRetailerPricePointID + "&pp=" + sRetailerPricePointName + "&uid=" + sRetUsrName + "&pwd=" + sRetPass).replaceAll(" ", "%20");
					sURLResponse = GetFirstResponseLine(sURLToFire);
					if (sURLResponse.equalsIgnoreCase("error"))
					{
						Log.i("", "Error occured connection timed out... ");
					}
					else
					{
						g.InitTableWithThis("SchemeFreeItems" + sRetailerPricePointID, sURLResponse);
					}

					// Scheme wise rates of the retailer's price point
					sURLToFire = (g.pricepointschemewiserateNewURL + "&ppid=" + sRetailerPricePointID + "&pp=" + sRetailerPricePointName + "&uid=" + sRetUsrName + "&pwd=" + sRetPass).replaceAll(" ", "%20");
					sURLResponse = GetFirstResponseLine(sURLToFire);
					if (sURLResponse.equalsIgnoreCase("error"))
					{
						Log.i("", "Error occured connection timed out... ");
					}
					else
					{
						g.InitTableWithThis("PRICEPTSCHRATE" + sRetailerPricePointID, sURLResponse);
					}

					// ER/GR replacement items of the retailer's price point
					sURLToFire = (g.ERGRItemListURL + "&pricepoint=" + sRetailerPricePointName + "&uid=" + sRetUsrName + "&pwd=" + sRetPass).replaceAll(" ", "%20");
					sURLResponse = GetFirstResponseLine(sURLToFire);
					if (sURLResponse.equalsIgnoreCase("error"))
					{
						Log.i("Exception", "Error occured connection timed out... ");
					}
					else
					{
						g.InitTableWithThis("ERGRReplItemList" + sRetailerPricePointID, sURLResponse);
					}

					// Price list of the retailer's price point
					sURLToFire = (g.PricePointNewURL + "&ppid=" + sRetailerPricePointID + "&pp=" + sRetailerPricePointName + "&uid=" + sRetUsrName + "&pwd=" + sRetPass).replaceAll(" ", "%20");
					sURLResponse = GetFirstResponseLine(sURLToFire);
					if (!sURLResponse.equalsIgnoreCase("error"))
					{
						g.InitTableWithThis("PRICELIST" + sRetailerPricePointID, sURLResponse);
					}

					// Price points for discount on total
					sURLToFire = (g.GetDistinctPricePoint + "&uid=" + sRetUsrName + "&pwd=" + sRetPass).replaceAll(" ", "%20");
					sURLResponse = GetFirstResponseLine(sURLToFire);
					if (sURLResponse.equalsIgnoreCase("error"))
					{
						Log.i("Exception PricePoint", "Error occured connection timed out... ");
					}
					else
					{
						g.InitTableWithThis("PRICEPOINTSFORDISCONTOTAL", sURLResponse);
					}
			   }

					// Runs even when no retailer info was stored, so the global data is reloaded
					// from whatever tables are present.
					SetDataRelatedToRetailer();
					g.ShowApplicableSchemesList();
					return "success";
     }
   catch (Exception e){Log.i("Exception Occured", "While Downloading data for retailer   "+ e.toString());}
	 return "error";
       }

		// Fires the URL and returns the first line of the response, cut before any "<!DOCTYPE"; "" on failure
		private String GetFirstResponseLine(String sURLToFire)
		{
			URLConnection urlconnect;
			try
			{
				URL urlwiki = new URL(sURLToFire);
				urlconnect = urlwiki.openConnection();
			}
			catch (Exception e)
			{
				Log.i("Exception Occured", "While downloading data  "+ e.toString());
				return "";
			}

			try
			{
				// The read timeout is 25 seconds with a 20000-character buffer. No connect timeout
				// is set, so connecting uses the platform default.
				urlconnect.setReadTimeout(25000);
				BufferedReader in = null;
				try {in = new BufferedReader(new InputStreamReader(urlconnect.getInputStream()), 20000);}
				catch (Exception e){Log.i("Error " + e.toString(), "");}

				String[] inputLine = new String[10000];
				int i = 0;
				while ((inputLine[i++] = in.readLine()) != null)
				{
				}

				String sResponse = inputLine[0];
				int iIndx = sResponse.indexOf("<!DOCTYPE");
				Log.i("index -- ",String.valueOf(iIndx));
				if (iIndx>=0)
				{
					sResponse = sResponse.substring(0,iIndx).trim();
				}

				Log.i("sResponse here ==== ",sResponse);
				return sResponse;
			}
			catch (Exception e)
			{
				Log.i("Exception Occured", "While downloading data after firing url    "+ e.toString());
				return "";
			}
		}

		@Override
		protected void onPreExecute() {
				super.onPreExecute();
				// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
				// dismisses it.
				dialog1 = new ProgressDialog(SchsPoDetsTab.this);
				dialog1.setMessage("Processing ...");
				dialog1.setTitle("Downloading Data");
				dialog1.setProgress(0);
				dialog1.setCancelable(false);
				dialog1.show();
		}

		@Override
		protected void onPostExecute(String feed) {
				super.onPostExecute(feed);
				// On "error" the dialog is dismissed and the screen stays as it was.
				if (dialog1.isShowing())
					dialog1.dismiss();

				if (feed.equalsIgnoreCase("error"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(SchsPoDetsTab.this);
					builder.setTitle("Error");
					builder.setMessage("Connection timed out. Please try again later ");

					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
				}
				else
				{
					Toast.makeText(SchsPoDetsTab.this, "Download completed successfully ", Toast.LENGTH_SHORT).show();

					// On success the activity finishes and starts again with its own intent, so
					// onCreate runs anew against the freshly stored tables.
					finish();
					startActivity(getIntent());

				}

		}

	}

}
