/*
 * Lets the user search one combined item list built from every loaded category and tick items to
 * add to a goods-return selection. All shared state lives on the MaproGlobal application object.
 * When its category list is empty, onCreate fills it from ITEMCATTBL via FillCategoriesArray. It
 * then joins each category's CategoryItems table into arrGRERItemList and a code list kept at the
 * same indexes. A TextWatcher rebuilds arrMatchingItems, arrMatchingItemCodes and the multi-choice
 * ListView when the search text exceeds two characters. The add menu action maps checked rows back
 * to those matching lists, appends codes not yet chosen to the selection lists, and opens
 * RetReplTab; back opens RetReplTab without changes.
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

public class GRTab extends Activity {

	ListView listView;
	TextView lblItems;
	EditText txtSearch;
	int iLenArr=0;
	/**
	 * These collect the checked items not already selected; they are created in onCreate and only
	 * filled by the add action just before the activity finishes.
	 */
	Vector<String> vctApplicableitems=null;
	Vector<String> vctApplicableitemCodes=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The item, category and selection lists used on this screen are fields of this
		// application object, so they outlive this activity.
		final MaproGlobal aGlobal = (MaproGlobal) getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grtab);
		aGlobal.updateActivityLog("GRTab");
		aGlobal.bReturnEntryCalledFrom="GR";

		lblItems=(TextView)findViewById(R.id.lblItem);
		txtSearch=(EditText)findViewById(R.id.txtsearch);
		listView=(ListView)findViewById(R.id.list);

		vctApplicableitems=new Vector<String>();
		vctApplicableitemCodes=new Vector<String>();

		// Shows the matches left from an earlier search, if any; any failure here is swallowed and
		// the list is simply left without an adapter.
		try{
			aGlobal.arrMItems = aGlobal.CreateArrayFromArrayList(aGlobal.arrMatchingItems);
			listView.setAdapter(new ArrayAdapter<String>(GRTab.this, R.layout.custom_list_item_multiple_choice, aGlobal.arrMItems));
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); 	
		}catch (Exception e) 
		{}

		// Categories and items are loaded only when the shared category list is null or empty;
		// otherwise arrGRERItemList keeps whatever an earlier load left in it, and the search
		// filters that.
		if(aGlobal.arrCategoryNameList==null || aGlobal.arrCategoryNameList.size()<=0)
		{
			FillCategoriesArray();
			aGlobal.FillCategorywiseItemsRecordstores();
			// Still no categories after loading: the dialog sends the user to
			// OrderOptionOutletHistoryTab, and the early return means the search watcher below is
			// never attached.
			if(aGlobal.arrCategoryNameList==null || aGlobal.arrCategoryNameList.size()<=0)
			{
				AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
				alertDialog1.setTitle("No Categories");
				alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
						finish();
					}
				});
				alertDialog1.show();
				return;
			}
			else//if categories exist, load the items of all of them for the Goods Return option
			{
				aGlobal.sRstCategoryItems="";
				// Loops over the name list size but reads the code list at the same index, so the
				// two lists are expected to be index-aligned.
				int iCatLen=aGlobal.arrCategoryNameList.size();
				for(int iCatCnt=0; iCatCnt<iCatLen;iCatCnt++)
				{
					String sCatCode=aGlobal.arrCategoryCodeList.get(iCatCnt);
					// Each category's record string is appended directly to the previous one
					// before the whole text is split on '~'.
					aGlobal.sRstCategoryItems+=aGlobal.GetContentsGenTable("CategoryItems"+sCatCode);
				}
				aGlobal.arrGRERItemList=aGlobal.ArrayListFromString(aGlobal.sRstCategoryItems, "~");
				aGlobal.arrGRERItemCodeList=aGlobal.SplitReplaceArrayList(aGlobal.arrGRERItemList, "|", 1, 0);
				iLenArr=aGlobal.arrGRERItemList.size();
			}
		}

		TextWatcher filterTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				final MaproGlobal aGlobal = (MaproGlobal) getApplicationContext();
				if (filterLongEnough()) 
				{		
					try
					{
						// Re-read on each text change so the loop bound matches the current shared
						// list.
						iLenArr=aGlobal.arrGRERItemList.size();
						aGlobal.arrMatchingItems=new ArrayList<String>();
						aGlobal.arrMatchingItemCodes=new ArrayList<String>();
						for(int i=0;i<iLenArr;i++)
						{
							String tmpItemName=aGlobal.arrGRERItemList.get(i).toLowerCase();
							String tmpTextString=txtSearch.getText().toString().toLowerCase();
							// Case-insensitive substring match anywhere in the item text: search
							// 'abc' matches 'XABCY'. The untrimmed search text is used, so typing
							// 'abc ' also requires the trailing space.
							if(tmpItemName.indexOf(tmpTextString)>0||tmpItemName.contains(tmpTextString) )
							{ 		
								// The code is taken by the same index, which relies on
								// arrGRERItemCodeList being aligned with arrGRERItemList.
								try
								{
									aGlobal.arrMatchingItems.add(aGlobal.arrGRERItemList.get(i));
									aGlobal.arrMatchingItemCodes.add(aGlobal.arrGRERItemCodeList.get(i));
								}
								catch(Exception e)
								{
									Log.i("Error adding item",e.toString());
								}	    		 
							}

						}
						// When nothing matches, the list is emptied as well.
						if(aGlobal.arrMatchingItems.size()>0)
						{
							aGlobal.arrMItems = aGlobal.CreateArrayFromArrayList(aGlobal.arrMatchingItems);

							listView.setAdapter(new ArrayAdapter<String>(GRTab.this, R.layout.custom_list_item_multiple_choice, aGlobal.arrMItems));
							listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						}
						else
						{
							aGlobal.arrMItems = aGlobal.CreateArrayFromArrayList(aGlobal.arrMatchingItems);
							listView.setAdapter(new ArrayAdapter<String>(GRTab.this, R.layout.custom_list_item_multiple_choice, aGlobal.arrMItems));
						}
					}
					catch(Exception e)
					{
						Log.i("Error..",e.toString());
					}
				}
				else
				{
					// Two characters or fewer: the matches are reset and the list is shown empty,
					// so the add action finds no rows to add.
					aGlobal.arrMatchingItems=new ArrayList<String>();
					aGlobal.arrMatchingItemCodes=new ArrayList<String>();

					aGlobal.arrMItems = aGlobal.CreateArrayFromArrayList(aGlobal.arrMatchingItems);

					listView.setAdapter(new ArrayAdapter<String>(GRTab.this, R.layout.custom_list_item_multiple_choice, aGlobal.arrMItems));
					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

				}	        
			}

			// filtering starts once more than two characters are typed
			private boolean filterLongEnough() {
				// Length is counted on the trimmed text: '  ab' counts as 2 and clears the list,
				// while 'abc' starts filtering.
				return txtSearch.getText().toString().trim().length() > 2;
			}

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		};

		txtSearch.addTextChangedListener(filterTextWatcher);	

	}

	/**
	 * Replaces, rather than extends, sRstCategoryItems and both GRER lists with the items of the
	 * single category sCatCode.
	 */
	public void AppendItemsForTheCategory(String sCatCode)
	{
		MaproGlobal aGlobal = (MaproGlobal) getApplicationContext();
		aGlobal.sRstCategoryItems=aGlobal.GetContentsGenTable("CategoryItems"+sCatCode);
		Log.i("sRstCategoryItems = ", aGlobal.sRstCategoryItems);
		aGlobal.arrGRERItemList=aGlobal.ArrayListFromString(aGlobal.sRstCategoryItems, "~");
		aGlobal.arrGRERItemCodeList=aGlobal.SplitReplaceArrayList(aGlobal.arrGRERItemList, "|", 1, 0);//ArrayList with Item codes only	 
	}

	public void FillCategoriesArray()
	{
		String[] arrSplitResultArray=new String[1];		  
		MaproGlobal aGlobal = (MaproGlobal) getApplicationContext();
		// The code and name vectors are reset on each call, while arrCategoryCodeList and
		// arrCategoryNameList change only when ITEMCATTBL yields at least one record.
		aGlobal.CatCodes=new Vector<String>();
		aGlobal.CatNames=new Vector<String>();

		String aCategoryItems = aGlobal.GetContentsGenTable("ITEMCATTBL");
		try
		{
			aGlobal.arrCategoriesList = aGlobal.ArrayFromString(aCategoryItems);//Splits the ITEMCATTBL contents into records with | separated fields
		}
		catch (Exception e) {
			// A parse failure is treated the same as an empty table.
			aGlobal.arrCategoriesList=null;
		}
		if(aGlobal.arrCategoriesList!=null && aGlobal.arrCategoriesList.length>0)
		{
			int iCatLength = aGlobal.arrCategoriesList.length;
			if (iCatLength>0)
			{
				for(int i=0; i<iCatLength; i++)
				{
					if(!(aGlobal.arrCategoriesList[i].trim().equals("|")))//skip records that are only |
					{
						arrSplitResultArray = aGlobal.split(aGlobal.arrCategoriesList[i],"|");//split into category code and category name
						// A record without a second field still adds its code; the missing name is
						// dropped by the empty catch.
						try{aGlobal.CatCodes.addElement(arrSplitResultArray[0]);} catch(Exception e){}
						try{aGlobal.CatNames.addElement(arrSplitResultArray[1]);} catch(Exception e){}
					}
				}
				aGlobal.arrCategoryCodeList=aGlobal.CreateArrayListFromVector(aGlobal.CatCodes);
				aGlobal.arrCategoryNameList=aGlobal.CreateArrayListFromVector(aGlobal.CatNames);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rettabmenu, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		MaproGlobal aGlobal = (MaproGlobal) getApplicationContext();
		int iTotalCount=0;
		int itemCount=0;
		switch (item.getItemId()) {
		case R.id.addlistitems:
			try
			{
				// ListView positions index arrMItems, which is built from arrMatchingItems, so a
				// checked position maps to the same index in arrMatchingItems and
				// arrMatchingItemCodes.
				iTotalCount=aGlobal.arrMItems.length;
				for(itemCount=0;itemCount<iTotalCount;itemCount++)
				{
					if(this.listView.isItemChecked(itemCount))
					{
						String strTmpItemString = aGlobal.arrMatchingItems.get(itemCount);
						String strTmpItemCodeString = aGlobal.arrMatchingItemCodes.get(itemCount);
						// Codes already chosen are skipped, so picking an item again leaves a
						// single entry; the comparison trims and ignores case.
						if(!(ItemExistsInSelItems(aGlobal.arrSelItemCodesForRetEntry,strTmpItemCodeString)))
						{
							vctApplicableitems.addElement(strTmpItemString);
							vctApplicableitemCodes.addElement(strTmpItemCodeString);
						}
					}						
				}
				// The new items are appended to the existing selection rather than replacing it.
				aGlobal.arrSelItemsForRetEntry=aGlobal.AppendItemsToArrayListFromVector(aGlobal.arrSelItemsForRetEntry, vctApplicableitems);
				aGlobal.arrSelItemCodesForRetEntry=aGlobal.AppendItemsToArrayListFromVector(aGlobal.arrSelItemCodesForRetEntry, vctApplicableitemCodes);
				aGlobal.bReturnEntryCalledFrom="GR";
				startActivity(new Intent("com.example.mapro.RetReplTab"));
				finish();
			}
			catch(Exception e)
			{}
			// Also reached when the try failed, for example if arrMItems was never built; the
			// exception is swallowed and the user stays on this screen.
			return true;
		case R.id.ergrlistback:
			DoThisOnBackButtonClick();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Linear scan comparing trimmed values and ignoring case: ' ab12 ' matches 'AB12'. A null list
	 * or key throws inside the try, and the catch returns false, which callers treat as not
	 * selected.
	 */
	public boolean ItemExistsInSelItems(ArrayList<String> list, String key) {
		boolean bFound=false;
		try{
			int iVecLen=list.size();
			for(int i=0;i<iVecLen;i++)
			{
				String strTempStr=list.get(i);
				if(strTempStr.trim().equalsIgnoreCase(key.trim()))
				{	bFound=true; break;}
			}
		}catch (Exception e)
		{
			bFound=false;
		}
		return bFound;
	}

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick(); return;

	}

	/**
	 * Opens RetReplTab without touching the selection lists; the back key and the back menu item
	 * both come here.
	 */
	public void DoThisOnBackButtonClick(){
		startActivity(new Intent("com.example.mapro.RetReplTab"));
		finish();
		return;
	}

}
