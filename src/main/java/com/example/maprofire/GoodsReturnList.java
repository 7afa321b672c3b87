/*
 * Shows the goods return items held in the shared application object's vctSRVector as a list and
 * lets the user open, add or delete them. Each vector entry is split on "|": its first field
 * becomes the item code and its last field the displayed text, stored in two parallel lists so a
 * row position finds both. A tapped row records its text, code and full vector entry on the
 * application object, then opens the entry form. The menu adds an item through the categories list
 * or deletes the entry for the last selected code and refills the lists.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Vector;

public class GoodsReturnList extends ListActivity {
	
	/**
	 * Position of the most recently tapped row, set in onListItemClick.
	 */
	int dClickId = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsreturnlist);
        
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	appState.updateActivityLog("GoodsReturnList");
        
        // Rebuilds the lists from the vector on every creation, so entries added or removed
        // elsewhere show up here.
        FillGoodsReturnArray();
        Log.i("On Create....GoodsReturnList...", String.valueOf(appState.arrGoodsReturnList.size()));
		if(appState.arrGoodsReturnList != null && appState.arrGoodsReturnList.size()>0) {
			try{
				Log.i("Length of appState.arrGoodsReturnList.size()", String.valueOf(appState.arrGoodsReturnList.size()));
				setListAdapter(new ImageAdapter(this, R.layout.goodsreturnlist, R.id.text1 , R.id.image1, appState.arrGoodsReturnList));
			}catch(SQLiteException sqle) {
				Log.e(getClass().getSimpleName(), "Items List... Could not create or Open the database");
			}
		} else {
			// With no items, an alert with an OK button that only closes it is shown and the list
			// stays empty.
			AlertDialog alertDialog = new AlertDialog.Builder(GoodsReturnList.this).create();
			alertDialog.setTitle("No Items");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
		}
    }

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}
	
	public void DoThisOnBackButtonClick() {
    	// Goes to the return and replacement list screen and finishes this one, so Back does not
    	// come back here.
    	Intent shopitem = new Intent("com.example.mapro.RetReplList");
        startActivity(shopitem);
        finish();
	}
	
	public void FillGoodsReturnArray() {
		//fills up the list from the goods return vector
		try  {
		    MaproGlobal appState = ((MaproGlobal)getApplicationContext());//called global file
		    int iSize = appState.vctSRVector.size();
		    
		    // Both lists are replaced, not cleared, and sized to the vector so their indexes match
		    // the vector's order.
		    appState.arrGoodsReturnList = null;
		    appState.arrGoodsReturnCodeList = null;
		    
		    appState.arrGoodsReturnList = new ArrayList<String>(iSize);
		    appState.arrGoodsReturnCodeList = new ArrayList<String>(iSize);
		    
		    Log.i("iSize =", String.valueOf(iSize));
		    Log.i("Length of appState.arrGoodsReturnList...", String.valueOf(appState.arrGoodsReturnList.size()));
		    for(int i=0; i<iSize; i++) {
		    	//split the item code and the displayed text
		    	String sSRItem = appState.vctSRVector.elementAt(i).toString();
		    	// If split yields [A12, 3, Soap], the row shows "Soap" and the code list gets
		    	// "A12"; an entry with one field uses that field for both.
		    	String[] sArr = appState.split(sSRItem, "|");
		    	Log.i("i =", String.valueOf(i));
		    	String sToSet = sArr[sArr.length - 1];
		    	Log.i("sToSet =", sToSet);
		        Log.i("sArr[0] = ", sArr[0]);
		    	// Adding at index i keeps the text and code lists aligned row for row.
		    	appState.arrGoodsReturnList.add(i, sToSet);
		    	appState.arrGoodsReturnCodeList.add(i, sArr[0]);
		    }
		    Log.i("arrGoodsReturnList filled successfully!!!!!" , "size is " + appState.arrGoodsReturnList.size());
		} catch(Exception e) {
			Log.i("Error in FillGoodsReturnArray.." , e.toString());
		}
	}
	
	public  void onListItemClick(ListView parent, View v, int position, long id) {
		dClickId=position;
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());//called global file
		try {
			// The tapped position indexes both parallel lists because they were filled in the same
			// order as the adapter's list.
			appState.gSelectedERGRItem = appState.arrGoodsReturnList.get(position).toString();
			appState.gSelectedERGRItemCode = appState.arrGoodsReturnCodeList.get(position).toString();
			if(appState.gCatListCalledFrom.trim().equals("GR")) {
				// The full vector entry is kept so the entry form can work on the whole record,
				// not just the code.
				appState.sVecEntry = GetVectorEntryForTheItem(appState.vctSRVector, appState.gSelectedERGRItemCode);
		    	Intent Entry = new Intent("com.example.mapro.GoodsReturnEntryForm");
		        startActivity(Entry);
		        finish();
			} else {
				appState.sVecEntry = GetVectorEntryForTheItem(appState.vctSRVector, appState.gSelectedERGRItemCode);
				
		    	Intent Entry = new Intent("com.example.mapro.GoodsReturnEntryForm");
		        startActivity(Entry);
		        finish();
			}
		} catch (Exception e) {
			appState.MyDEBUG("Error Selecting GR Entry!!!!! ");
		}
	}
	
	/**
	 * Returns the first vector entry whose first split field equals sCode, or an empty string when
	 * none does.
	 */
	public String GetVectorEntryForTheItem(Vector<String> vecExistingGR, String sCode) {
		//uses the code and looks thru vector and returns the whole entry for the item.
		String sReturn = "";
		String[] sArr = new String[1];
		sArr[0] = "";
		MaproGlobal appState = ((MaproGlobal)getApplicationContext());//called global file
		
		int iSize = vecExistingGR.size();
		for(int i=0; i<iSize;i++) {
			String sItem = vecExistingGR.elementAt(i).toString();
			// Only entries with a "|" after their first character are compared; others are
			// skipped.
			if(sItem.indexOf("|")>0) {
				sArr = appState.split(sItem,"|");
				if(sArr[0].equals(sCode)) {
					sReturn = sItem;
					break;
				}
			}
		}
		return sReturn;
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.goodsreturnlistmenu, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	final MaproGlobal appState = ((MaproGlobal) getApplicationContext());// called global file       
		switch (item.getItemId()) {
		case R.id.backgr:
			DoThisOnBackButtonClick();	
		  return true;
		  
		case R.id.addgr:
			//go back to cat. list screen and let them enter next good item
			Log.i("Add GR", "Show cat list");
			// Clears edit mode and marks the categories list as opened for goods return, the value
			// onListItemClick checks.
			appState.bEditOrder = false;
			appState.gCatListCalledFrom="GR";
	        Intent shopitem = new Intent("com.example.mapro.CategoriesList");
	        startActivity(shopitem);
	        finish();
	  return true;
	  
		case R.id.deletegr:
			//delete the selected item from vector and back to cat list
			// The return item last chosen: a tap on a row opens its entry form, so no row stays selected here
			appState.iSelGoodsReturn = appState.vctSRVector.indexOf(GetVectorEntryForTheItem(appState.vctSRVector, appState.gSelectedERGRItemCode));
			if (appState.iSelGoodsReturn >= 0)
				appState.vctSRVector.removeElementAt(appState.iSelGoodsReturn);
			FillGoodsReturnArray();
			// With items left, the user returns to the categories list; otherwise to the return
			// and replacement list.
			if(appState.arrGoodsReturnList.size()>0) {
		        shopitem = new Intent("com.example.mapro.CategoriesList");
			} else {
		        shopitem = new Intent("com.example.mapro.RetReplList");
			}
	        startActivity(shopitem);
	        finish();
		return true;
	  
	  default:
		  // Unknown menu ids are still reported as handled.
		  return true;
	  }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
