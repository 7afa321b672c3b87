/*
 * Lets the user search the category item lists and pick several items to add to the replacement
 * entry. onCreate loads categories and the joined category item rows into MaproGlobal when none
 * are loaded yet. A TextWatcher then rebuilds parallel matching name and code lists on each edit
 * and shows them as a multiple-choice list. The add menu action copies checked rows not already
 * selected into the global replacement selection lists and returns to RetReplTab, as back does.
 * All lists live in the shared MaproGlobal object, so the displayed rows, the matching lists and
 * the selected lists must keep the same index order.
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

public class ReplTab extends Activity {
	TextView  lblItems;
	EditText txtSearch; 
	/**
	 * Count of rows in Global.arrGRERItemList, refreshed before each filter pass.
	 */
	int iLenArr=0;
	ListView listView;
	/**
	 * Parallel vectors where index i holds an item and its code; the add action fills them with
	 * checked rows not yet selected before appending them to the global selection lists.
	 */
	Vector<String> vctApplicableitems=null,vctApplicableitemCodes=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ertab);
		Global.updateActivityLog("ReplTab");
		// Marks the entry as coming from the replacement screen, so RetReplTab selects its
		// Replacement tab (index 2) when reopened.
		Global.bReturnEntryCalledFrom="Repl";
		lblItems=(TextView) findViewById(R.id.lblItem);
		txtSearch=(EditText) findViewById(R.id.txtsearch);
		listView=(ListView) findViewById(R.id.list);
		vctApplicableitems=new Vector<String>();
		vctApplicableitemCodes=new Vector<String>();
		try
		   {
			// Restores the previous search results, if any, into the list; a failure here is
			// ignored and leaves the list empty.
			if (Global.arrMatchingItems != null)
			{
				Global.arrMItems =  Global.CreateArrayFromArrayList(Global.arrMatchingItems);		 
				listView.setAdapter(new ArrayAdapter<String>(this,R.layout.custom_list_item_multiple_choice,Global.arrMItems));
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
		   } catch (Exception e) {
		} 
		    // Categories are loaded only when the global name list is empty; when it is already
		    // filled this whole block is skipped and the item lists built earlier are reused.
		    if (Global.arrCategoryNameList == null || Global.arrCategoryNameList.size()<=0) 
			{
		    	// Fill up the arrays for the local tables contents store...
				FillCategoriesArray();
				Global.FillCategorywiseItemsRecordstores();
				// Still empty after loading: the user can only leave via OK to the outlet history
				// screen, and the early return means no search listener is attached.
				if (Global.arrCategoryNameList == null || Global.arrCategoryNameList.size()<=0) 
				{
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("No Categories");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    	Intent intOutletMenu = new Intent("com.example.mapro.OrderOptionOutletHistoryTab");
				    	startActivity(intOutletMenu);
						finish();
				    }
		    	    }); 
					alertDialog.show();  
					return;
				}
				else
				{
					// Joins the stored item text of every category, in category order, into one
					// string that is split on ~ into item rows; the filter reads arrGRERItemList
					// and arrGRERItemCodeList by the same index.
					Global.sRstCategoryItems="";
					int len = Global.arrCategoryNameList.size();				
					for(int i=0;i<len;i++)
					{ 
						String sCatCode=Global.arrCategoryCodeList.get(i); 
						Global.sRstCategoryItems = Global.sRstCategoryItems+Global.GetContentsGenTable("CategoryItems"+sCatCode);					
					}
					Global.arrGRERItemList=Global.ArrayListFromString(Global.sRstCategoryItems,"~");
					Global.arrGRERItemCodeList=Global.SplitReplaceArrayList(Global.arrGRERItemList, "|", 1, 0);
					iLenArr = Global.arrGRERItemList.size();
				}
		    }
			final TextWatcher filterTextWatcher = new TextWatcher() { 
				public void afterTextChanged(Editable arg0) {
				}
			
				public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
				}
			
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
					MaproGlobal Global = ((MaproGlobal) getApplicationContext());
					// Below three trimmed characters the matches are cleared instead: typing so
					// empties the list, while soa filters it.
					if (filterLongEnough()){  
						try
			    		{  
							iLenArr = Global.arrGRERItemList.size();
			    		// Fresh lists on each edit, so results never pile up from earlier
			    		// searches.
			    		Global.arrMatchingItems = new ArrayList<String>();
			    		Global.arrMatchingItemCodes = new ArrayList<String>();
			    		for (int i = 0; i < iLenArr; i++) {  
			    			String currentValue = Global.arrGRERItemList.get(i).toLowerCase();
			    			// The length check trims the text but matching does not: abc followed
			    			// by a space passes the check yet only matches rows containing that
			    			// trailing space. Both sides are lowercased, so the test is
			    			// case-insensitive.
			    			String sCurText=txtSearch.getText().toString();
			    			sCurText = sCurText.toLowerCase();	   			
			    			if (currentValue.indexOf(sCurText)>0 || currentValue.contains(sCurText)) { 
			    							try
			    				    		{ 
			    									// Name and code are added together so both matching
			    									// lists stay aligned with the displayed rows, which
			    									// the add action relies on.
			    									Global.arrMatchingItems.add(Global.arrGRERItemList.get(i));
			    									Global.arrMatchingItemCodes.add(Global.arrGRERItemCodeList.get(i));			    				 					    				 					    				
			    				    		} catch (Exception e) {
			    				    				Log.i("Error adding item", e.toString());
			    				    		}
			    	                }	                            
			    		}
			    		// With no matches the list is emptied as well.
			    		if (Global.arrMatchingItems.size() > 0)
						   {
							   Global.arrMItems =  Global.CreateArrayFromArrayList(Global.arrMatchingItems);		 
							   listView.setAdapter(new ArrayAdapter<String>(ReplTab.this,R.layout.custom_list_item_multiple_choice,Global.arrMItems));
							   listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						   }
						   else
						   {
							   Global.arrMItems =  Global.CreateArrayFromArrayList(Global.arrMatchingItems);
							   listView.setAdapter(new ArrayAdapter<String>(ReplTab.this,R.layout.custom_list_item_multiple_choice,Global.arrMItems));
						   }		   
		    				    	}catch (Exception e) { 
				    				Log.i("Error..", e.toString());
				    			} 
					}
					else
					{
						// Clearing the global lists also empties what onCreate would restore on
						// the next visit.
						Global.arrMatchingItems = new ArrayList<String>();
			    		Global.arrMatchingItemCodes = new ArrayList<String>(); 
			    		Global.arrMItems =  Global.CreateArrayFromArrayList(Global.arrMatchingItems);		 
						listView.setAdapter(new ArrayAdapter<String>(ReplTab.this,R.layout.custom_list_item_multiple_choice,Global.arrMItems));
						listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					}
				}

				// Filter only once more than two non-blank characters are typed
				private boolean filterLongEnough() {
					return txtSearch.getText().toString().trim().length() > 2;
				}
			};
		    
		     txtSearch.addTextChangedListener(filterTextWatcher);
	}
	
	
	
	/**
	 * Replaces, rather than adds to, the loaded item text with the single category sCatCode and
	 * rebuilds both item lists from it.
	 */
	public void AppendItemsForTheCategory(String sCatCode)
	{
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		Global.sRstCategoryItems = Global.GetContentsGenTable("CategoryItems"+sCatCode);		 
		Log.i("sRstCategoryItems = ",Global.sRstCategoryItems);
		
		Global.arrGRERItemList=Global.ArrayListFromString(Global.sRstCategoryItems,"~");
		Global.arrGRERItemCodeList=Global.SplitReplaceArrayList(Global.arrGRERItemList, "|", 1, 0); 
	}
	
	public void FillCategoriesArray()
	{
		String sValue[]=new String[1];sValue[0]="";
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		Global.CatCodes = new Vector<String>();
		Global.CatNames = new Vector<String>();
		String ItemCatsTbl = "ITEMCATTBL";
		String sItemCats = Global.GetContentsGenTable(ItemCatsTbl);
		// Create array from the string separated by  ~ 
		try {
			Global.arrCategoriesList = Global.ArrayFromString(sItemCats);
			} catch (Exception e) {
				Global.arrCategoriesList=null;
			} 
		// Now split each and take codes and names respectively in vectors
		if (Global.arrCategoriesList != null)
		{
			// When the table yields no entries, arrCategoryCodeList and arrCategoryNameList keep
			// their previous values.
			if (Global.arrCategoriesList.length > 0)
			{
				int len = Global.arrCategoriesList.length;					
				if (len > 0)
				{
					for(int i=0; i<len; i++)
					{ 
						// Field 0 goes to the codes and field 1 to the names, each add guarded on
						// its own, so an entry without a second field adds a code but no name and
						// the two vectors can differ in length.
						if (!(Global.arrCategoriesList[i].trim().equals("|"))) // For proper array
						{
							String diffFields[]= Global.split(Global.arrCategoriesList[i],"|");
							try
				    		{ 
								Global.CatCodes.addElement(diffFields[0]);
				    		} catch (Exception e) {
				    		}
							try
				    		{ 
								Global.CatNames.addElement(diffFields[1]);
				    		} catch (Exception e) {
				    		} 
						}
					} // End of For
					// Convert vectors to array lists ..
					Global.arrCategoryCodeList   =  Global.CreateArrayListFromVector(Global.CatCodes);
					Global.arrCategoryNameList   =  Global.CreateArrayListFromVector(Global.CatNames);
				}
			}
		}
		
	}// End of FillCategoriesArray....
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.rettabmenu, menu);
	return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
		MaproGlobal Global = ((MaproGlobal) getApplicationContext());
		// Handle item selection
		switch (item.getItemId()) 
		{
		case R.id.addlistitems:
			try
	   		{  
				// List position i maps to index i of arrMatchingItems and arrMatchingItemCodes
				// because the adapter was built from arrMItems, which was made from
				// arrMatchingItems.
				int iLen = Global.arrMItems.length; 
				for(int i = 0 ; i<iLen; i++)
				{ 
					if (listView.isItemChecked(i))
					   {
						   String sItemToAdd=Global.arrMatchingItems.get(i);
						   String sItemCodeToAdd=Global.arrMatchingItemCodes.get(i);
						   // Check already exists in main list..
						   if (!ItemExistsInSelItems(Global.arrSelItemCodesForReplEntry,sItemCodeToAdd))
						   {
							   vctApplicableitems.addElement(sItemToAdd);
							   vctApplicableitemCodes.addElement(sItemCodeToAdd);
						   }  
					   }
				} // End of for 1
				// Appends the new rows after any earlier selections and sets the flag so
				// RetReplTab reopens on the Replacement tab.
				Global.arrSelItemsForReplEntry  = Global.AppendItemsToArrayListFromVector(Global.arrSelItemsForReplEntry,vctApplicableitems);
				Global.arrSelItemCodesForReplEntry  = Global.AppendItemsToArrayListFromVector(Global.arrSelItemCodesForReplEntry,vctApplicableitemCodes);
				Global.bReturnEntryCalledFrom="Repl";
				
				 // Back to previous level
				 Intent intent = new Intent("com.example.mapro.RetReplTab");
			  	 startActivity(intent);
		  		 finish(); 
			}catch (Exception e) { 
			}
			// Any exception above is swallowed; the screen then stays open while the action still
			// counts as handled.
			return true;
		case R.id.ergrlistback:
			DoThisOnBackButtonClick();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
			
			
	/**
	 * Compares trimmed values case-insensitively, so a stored value of ab12 with spaces around it
	 * matches AB12; a null list or value makes it return false.
	 */
	public boolean ItemExistsInSelItems(ArrayList<String> alistitems,String sItem)
	{
		boolean bExists=false;
		try
   		{ 
			int len = alistitems.size();				
			for(int i=0;i<len;i++)
			{  
				if (alistitems.get(i).trim().equalsIgnoreCase(sItem.trim()))
				{
					bExists=true;
					break;
				}
			}
		 } catch (Exception e) { 
			 bExists=false;
			return bExists;
		}
		return bExists;
	}
	
	@Override
	public void onBackPressed()
	{
    	DoThisOnBackButtonClick();
	}
	/**
	 * Shared by the back key and the back menu item; because onCreate set bReturnEntryCalledFrom
	 * to Repl, RetReplTab opens on its Replacement tab.
	 */
	public void DoThisOnBackButtonClick()
	{
		// Back to previous level
	     Intent intent = new Intent("com.example.mapro.RetReplTab");
	  	 startActivity(intent);
  		 finish(); 
	}
}
