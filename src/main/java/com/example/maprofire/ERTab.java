/*
 * Lets the user search the items of every category and pick several of them for the expiry/return
 * entry. On first use it loads the categories, concatenates each category's item records into one
 * "~" separated list, and derives a parallel list of item codes. Typing three or more characters
 * filters that list into the shared matching lists, which back the ListView. The add menu action
 * copies the checked rows that are not already selected into the global selection lists, then
 * opens RetReplTab. All of this state lives on MaproGlobal, so it survives between screens.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class ERTab extends Activity {

	TextView lblItems;
	EditText	txtSearch;
	ListView listView;
	int iLenArr = 0;
	/**
	 * These two vectors are filled together, so each item text keeps the same index as its code.
	 */
	Vector<String> vctApplicableitems=null;
	Vector<String> vctApplicableitemCodes=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MaproGlobal gn = (MaproGlobal) getApplicationContext();
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.ertab);
		  gn.updateActivityLog("ERTab");
		  gn.bReturnEntryCalledFrom="ER";
		  
		  
		  lblItems = (TextView)findViewById(R.id.lblItem);  
			txtSearch = (EditText)findViewById(R.id.txtsearch);
			listView = (ListView) findViewById(R.id.list);
	
		vctApplicableitems = new Vector();
		vctApplicableitemCodes = new Vector();
		// Restores the previous search results when the screen is reopened with matching items
		// already held globally.
		if(gn.arrMatchingItems!=null)
		{
			try
			{
			gn.arrMItems = gn.CreateArrayFromArrayList(gn.arrMatchingItems);
			listView.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item_multiple_choice, gn.arrMItems));
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			} catch (Exception e)
			{
				
			}
		}
		
		// A non-empty category name list means the item lists were built earlier, so the rebuild
		// is skipped and the earlier arrGRERItemList is reused.
		if ((gn.arrCategoryNameList!=null) && (gn.arrCategoryNameList.size()>0)) 
			{
			// no need to do anything, list view gets the item already.
			} else {
				FillCategoriesArray();
				gn.FillCategorywiseItemsRecordstores();
				if ((gn.arrCategoryNameList!=null) && (gn.arrCategoryNameList.size()>0))
				{
				} else {
			      	// If there are still no categories, the dialog sends the user to
			      	// OrderOptionOutletHistoryTab. The return before it leaves the search box
			      	// without its text listener.
			      	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                	alertDialog.setTitle("No Categories");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {

                        startActivity(new Intent(
                 				"com.example.mapro.OrderOptionOutletHistoryTab"));
                 		finish();
                         }
                    });
			      	alertDialog.show(); 					
					
					return;
				}

				gn.sRstCategoryItems = "";
				int arrCatWiseSize = gn.arrCategoryNameList.size();
				
				// Each category's records are read under the key "CategoryItems" plus its code and
				// appended in category order. With codes 01 and 02, the records of 01 come first.
				for(int i=0;i<arrCatWiseSize;i++)
				{
					String catcode = gn.arrCategoryCodeList.get(i);
					gn.sRstCategoryItems+=gn.GetContentsGenTable("CategoryItems"+catcode);			
				}
				
				gn.arrGRERItemList = gn.ArrayListFromString(gn.sRstCategoryItems,"~");
				// The code list is read at the same index as arrGRERItemList, so the two lists are
				// expected to stay aligned.
				gn.arrGRERItemCodeList = gn.SplitReplaceArrayList(gn.arrGRERItemList,"|", 1, 0);
				iLenArr = gn.arrGRERItemList.size();
			}
			
		TextWatcher filterTextWatcher = new TextWatcher() {


		     public void afterTextChanged(Editable s) {
		    	// nothing todo here
		     }
		     
		     public void beforeTextChanged(CharSequence s, int start, int count, int after){
		     }
		     
		     public void onTextChanged(CharSequence s, int start, int before, int count){
		    	 MaproGlobal gn = (MaproGlobal) getApplicationContext();
		    	// Queries of two or fewer trimmed characters reset the results to an empty list
		    	// instead of filtering.
		    	if (filterLongEnough()){
		    		
			    	 try{
					
						iLenArr = 0;
						iLenArr = gn.arrGRERItemList.size();
						// The matching lists are replaced, not cleared, on every keystroke, so
						// they always reflect only the current query.
						gn.arrMatchingItems = new ArrayList();
						gn.arrMatchingItemCodes = new ArrayList();
						
						for (int i =0;i<iLenArr;i++)
						{
							String strItemList = gn.arrGRERItemList.get(i).toLowerCase();
							String SearchFor = txtSearch.getText().toString().toLowerCase();
							// Matching is a case-insensitive substring test. For example, "SOA"
							// matches "Bath Soap 100g".
							if ((strItemList.indexOf(SearchFor) > 0) || (strItemList.contains(SearchFor)))
							{
								try
								{
									gn.arrMatchingItems.add(gn.arrGRERItemList.get(i));
									// If the code list is shorter than the item list, the failed
									// add is logged. The item text has already been added, so the
									// two matching lists can then differ in length.
									gn.arrMatchingItemCodes.add(gn.arrGRERItemCodeList.get(i));
								} catch (Exception ex) {
									Log.i("Error adding item", ex.toString());
								}
							}
						}
						
						int iMatchingItems = 0;
						iMatchingItems = gn.arrMatchingItems.size();
						if (iMatchingItems>0)
						{
							// arrMItems is rebuilt from the matches and feeds the adapter, so row
							// i of the list is entry i of arrMatchingItems and
							// arrMatchingItemCodes.
							gn.arrMItems = gn.CreateArrayFromArrayList(gn.arrMatchingItems);
							listView.setAdapter(new ArrayAdapter<String>(ERTab.this, R.layout.custom_list_item_multiple_choice, gn.arrMItems));
							listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						} else {
							gn.arrMItems = gn.CreateArrayFromArrayList(gn.arrMatchingItems);
							listView.setAdapter(new ArrayAdapter<String>(ERTab.this, R.layout.custom_list_item_multiple_choice, gn.arrMItems));
						}
			     	 }

		     	catch(Exception e)
		     	{
		     		Log.i("Error..",e.toString());
		     	   }
		    	 	} else{
						gn.arrMatchingItems = new ArrayList();
						gn.arrMatchingItemCodes = new ArrayList();
						gn.arrMItems = gn.CreateArrayFromArrayList(gn.arrMatchingItems);
						listView.setAdapter(new ArrayAdapter<String>(ERTab.this, R.layout.custom_list_item_multiple_choice, gn.arrMItems));
						listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		    	 		}
		     }
		    private boolean filterLongEnough() {
		        return (txtSearch.getText().toString().trim().length() > 2);
		    }
		};
		txtSearch.addTextChangedListener(filterTextWatcher);
		}



	public void AppendItemsForTheCategory(String strCatCode){
		MaproGlobal gn = (MaproGlobal) getApplicationContext();
		// Replaces, rather than adds to, the global item and code lists with the items of the one
		// given category.
		gn.sRstCategoryItems = gn.GetContentsGenTable("CategoryItems"+strCatCode);
		Log.i("sRstCategoryItems = ", gn.sRstCategoryItems );
		gn.arrGRERItemList = gn.ArrayListFromString(gn.sRstCategoryItems,"~");
		gn.arrGRERItemCodeList = gn.SplitReplaceArrayList(gn.arrGRERItemList,"|", 1, 0);
	}
	
	
	/**
	 * Rebuilds the global category code and name lists from the ITEMCATTBL string. Each entry has
	 * the form "code|name", so "01|Soaps" gives code 01 and name Soaps. Entries that are only "|"
	 * are skipped. If parsing fails or yields nothing, arrCategoryCodeList and arrCategoryNameList
	 * keep their previous values.
	 */
	public void FillCategoriesArray()
	{
		String catitem="";
		String[] strArrInv = {""};
		
		MaproGlobal gn = (MaproGlobal) getApplicationContext();
		
		gn.CatCodes = new Vector();
		gn.CatNames = new Vector();		 
		catitem=gn.GetContentsGenTable("ITEMCATTBL");
		try {
			gn.arrCategoriesList = gn.ArrayFromString(catitem);
		} catch (Exception e) {
			gn.arrCategoriesList =  null;
		}		
				 					
		int iLenArr = 0;
				 
		if ((gn.arrCategoriesList!=null) && (gn.arrCategoriesList.length>0))
		{
							
			String strArr[];
			iLenArr = gn.arrCategoriesList.length;
			if (iLenArr>0)
			{
				for(int i=0;i<iLenArr;i++)
				{ 
					if(!(gn.arrCategoriesList[i].trim().equals("|"))) {
						strArr = gn.split(gn.arrCategoriesList[i], "|");
						// Each add sits in its own try, so an entry without a "|" part still adds
						// its code even though the name add fails.
						try {gn.CatCodes.addElement(strArr[0]);} catch (Exception ex){};
						try {gn.CatNames.addElement(strArr[1]);} catch (Exception ex){};

						
					}
				}
				gn.arrCategoryCodeList = gn.CreateArrayListFromVector(gn.CatCodes);
				gn.arrCategoryNameList = gn.CreateArrayListFromVector(gn.CatNames);


			}
		}
		return;
	}
			

		
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.rettabmenu, menu);
	    return true;
	  }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MaproGlobal gn = (MaproGlobal)getApplicationContext();
		// Handle item selection
		
	       switch (item.getItemId()) {
	       	case (R.id.addlistitems):
		    		 try{
	        			// Row positions map to arrMatchingItems by index, because the adapter was
	        			// built from arrMItems, which is derived from those matches.
	        			int Len = gn.arrMItems.length;
		    		 	for (int i=0;i<Len;i++){
		    				 
		    				 if(listView.isItemChecked(i)){
		    					// put this in the array...
		    					 String strItemValue = gn.arrMatchingItems.get(i);
		    					 String strItemCode = gn.arrMatchingItemCodes.get(i);
		    					 
		    					// Items whose code is already selected (trimmed, case-insensitive)
		    					// are not added again, which keeps duplicate picks out of the
		    					// entry.
		    					if (ItemExistsInSelItems(gn.arrSelItemCodesForExpEntry, strItemCode) == false)
		    					{
		    						vctApplicableitems.addElement(strItemValue);
		    						vctApplicableitemCodes.addElement(strItemCode);
		    					}
		    				 }
		            	
		    		 	}

		    		 	// Any exception in this block skips the navigation, and the menu press
		    		 	// still reports true.
		    		 	gn.arrSelItemsForExpEntry = gn.AppendItemsToArrayListFromVector(gn.arrSelItemsForExpEntry, vctApplicableitems);
		    		 	gn.arrSelItemCodesForExpEntry = gn.AppendItemsToArrayListFromVector(gn.arrSelItemCodesForExpEntry, vctApplicableitemCodes);
		    		 	gn.bReturnEntryCalledFrom = "ER";
		    		 	startActivity(new Intent(
		    		 			"com.example.mapro.RetReplTab"));
		    		 	
		            		finish();
		            	}catch (Exception e){
		            		
		            	}
		        		return true;
		        		
		        	case (R.id.ergrlistback):
		        		DoThisOnBackButtonClick();
		        		return true;
		        		
		            default:
		                return super.onOptionsItemSelected(item);
		        }
	}
	
	

	/**
	 * Returns true when any element equals strElement after trimming, ignoring case. A null list
	 * or null element raises an exception inside the try, which is turned into false.
	 */
	public boolean ItemExistsInSelItems(ArrayList<String> arrList, String strElement){
		
		boolean itemexists = false;
		try
		{
			int iLen = arrList.size();
			for (int i=0;i<iLen;i++){
				if ((arrList.get(i).trim().equalsIgnoreCase(strElement.trim())) == true){
					itemexists = true;
					break;
				}			
			}
		}
			catch(Exception ex)
			{
				itemexists = false;
			}
		
		return itemexists;	
	}

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}



	/**
	 * Back goes to RetReplTab without changing the global selection lists.
	 */
	public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent(
				"com.example.mapro.RetReplTab"));
		finish();		
	}


}
