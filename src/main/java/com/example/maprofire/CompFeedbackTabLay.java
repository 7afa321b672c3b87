/*
 * Shows a grid of products against columns ("My Stock", up to three competitors from the
 * Competitors table, then "Others"), where the user enters a stock quantity and a selling price
 * for each pair; the boxes are prefilled from the CompetitorFeedback table for the selected
 * retailer. onCreate must fill the product and column lists before building the grid, because the
 * grid indexes them; every box goes into QuantitiesList with a tag that says what it stores.
 * Saving validates every box and writes each positive value through
 * InsertUpdateRecordInFeedbackTable. It then copies the retailer's own stock figures across that
 * item's rows and queues one request URL per stored row in the STORECOMPFEEDBACK general table. A
 * captured photo is shown, shrunk to a thumbnail on disk and posted by the UploadImage task;
 * failed uploads are listed in IMAGEFLUSHTBL. Route, retailer, category, serial number and user
 * state are all read from the MaproGlobal application object.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Each method here that queries the database first calls OpenOrCreateDB and the matching
 * Create...Master method on MaproGlobal, so the tables exist before any query runs.
 */
public class CompFeedbackTabLay extends Activity {
LinearLayout linearLayout;
ImageView imgCompPhoto;

/**
 * Column codes and names in grid order: "My Stock" first, then the fetched competitors, then
 * "Others". Index iCtr2 in createInnerReviewTable picks the same column from both lists.
 */
ArrayList<String> arrCompetitorCodes = new ArrayList<String>();
ArrayList<String> arrCompetitorNames = new ArrayList<String>();

/**
 * Holds only the competitors read from the table, without "My Stock" and "Others".
 */
ArrayList<String> arrCompCodesDialog = new ArrayList<String>();
ArrayList<String> arrCompNamesDialog = new ArrayList<String>();

/**
 * Product codes and names for the selected category, paired by index; a grid row uses the same
 * index into both lists.
 */
public ArrayList<String> arrItemCodeList = new ArrayList<String>();
public ArrayList<String> arrItemsList = new ArrayList<String>();
	
/**
 * Vectors collect rows while a cursor is read and are then turned into the ArrayLists through
 * CreateArrayListFromVector.
 */
Vector<String> vctCompetitorCodes = new Vector<String>();
Vector<String> vctCompetitorNames = new Vector<String>();

Vector<String> vctCompCodesDialog = new Vector<String>();
Vector<String> vctCompNamesDialog = new Vector<String>();

Vector<String> vctItemCodes = new Vector<String>();
Vector<String> vctItemNames = new Vector<String>();

/**
 * Row titles come from product names and column titles from column names; their lengths set the
 * grid size and decide in onCreate whether the grid is built at all.
 */
String[] arrRowTitles = null;
String[] arrColTitles = null;

Spinner spComps;
Button ok;
Button cancel;
EditText etSchDescr;
EditText etOtherRmk;

String sSelCompCode = "";
String sSelCompName = "";
String sSchemeDescr = "";
String sOtherRemark = "";

String sSelItemCode = "";
String sSelItemName = "";
String PhotoPath = "";
String FinalPath = "";

/**
 * Cursor shared by several methods, each of which reassigns it before use;
 * InsertUpdateRecordInFeedbackTable declares its own local cursor of the same name instead.
 */
Cursor curOne;

	
/**
 * Every quantity and price box of the grid, in creation order: for each product, for each column,
 * the quantity box and then the price box. With 2 products and 5 columns it holds 2 × 5 × 2 = 20
 * boxes. Validation and saving walk this list.
 */
public List<EditText> QuantitiesList = new ArrayList<EditText>();

/**
 * Set by UploadImage on its background thread to the file being sent, and used there when a failed
 * upload is listed.
 */
String FileName = "";
	
/**
 * Both fill methods run before the title arrays are made from their lists. If either list is
 * empty, an alert is shown instead of the grid, and its OK button goes back to the category list.
 */
@Override
public void onCreate(Bundle savedInstanceState) 
{
MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
super.onCreate(savedInstanceState);
setContentView(R.layout.comp_feedback_tablay);
MyGlobalVar.updateActivityLog("CompFeedbackTabLay");
FillItemsArrayForSelectedCategory();
FillCompetitorsArray();

linearLayout = (LinearLayout)findViewById(R.id.lvCompmatrix);
arrRowTitles = MyGlobalVar.CreateArrayFromArrayList(arrItemsList);
arrColTitles = MyGlobalVar.CreateArrayFromArrayList(arrCompetitorNames);

// With no products for the category, the return leaves the layout without a grid while the alert
// waits for OK.
if(arrRowTitles.length == 0)
{
AlertDialog TempAlert = new AlertDialog.Builder(CompFeedbackTabLay.this).create();
TempAlert.setTitle("No Products");
TempAlert.setMessage("No Products found for the Competitors...Please download data");
TempAlert.setButton("OK", new DialogInterface.OnClickListener() 
{
public void onClick(DialogInterface dialog, int which) 
{
startActivity(new Intent("com.example.mapro.CompCategoriesList"));
finish();
}
});
TempAlert.show();
return;
}

// FillCompetitorsArray leaves the column list empty when the Competitors table has no rows, even
// though "My Stock" and "Others" were added to its vectors, so this check fires in that case.
if(arrColTitles.length == 0)
{
AlertDialog TempAlert = new AlertDialog.Builder(CompFeedbackTabLay.this).create();
TempAlert.setTitle("No Competitors");
TempAlert.setMessage("No Competitors found...Please download data");
TempAlert.setButton("OK", new DialogInterface.OnClickListener() 
{
public void onClick(DialogInterface dialog, int which) 
{
startActivity(new Intent("com.example.mapro.CompCategoriesList"));
finish();
}
});
TempAlert.show();
return;
}

linearLayout.setWeightSum(12);
// The grid is built last, once both title arrays are known to be non-empty.
linearLayout.addView(CreateReviewTable());

}

@Override
public boolean onCreateOptionsMenu(Menu menu) 
{
getMenuInflater().inflate(R.menu.cmp_feedback_menu, menu);
return true;
}
/**
 * The back item asks for confirmation. The save item validates, writes and queues, and reports the
 * item as handled even when validation fails. Other items go to the superclass.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) 
{
MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();

switch(item.getItemId()) 
{
case R.id.cmpfbback:
  {
	DoThisOnBackButtonClick();
	return true;
  }
case R.id.cmpfbsave:
  {
	// If any box holds text that is not a number, nothing is written and the validation alert
	// stays on screen.
	if(ValidateCompFBEntry())
	{
	 	try
		{
	 		// Only boxes holding a value above zero are written, so an empty box, 0 or a negative
	 		// number leaves any stored value for that cell as it was.
	 		for (EditText txtQty : QuantitiesList)
			{
	 			String strQty = txtQty.getText().toString();
	 			if ( strQty.equalsIgnoreCase("") == false)
	 			{
	 				double qty = Double.parseDouble(strQty);
	 				if ( qty > 0)	
	 				{
	 					String encKey = txtQty.getTag().toString();
	 					// A tag is split only when it has a '#' after its first character; tags
	 					// made by createInnerReviewTable, such as "Q#P1#Soap#My Stock#My Stock",
	 					// always do.
	 					if (encKey.indexOf("#") > 0)
	 					{
	 						if (encKey.indexOf("#") > 0)
	 						{
	 							// strCol[0] is "Q" for a quantity box or "SP" for a price box;
	 							// InsertUpdateRecordInFeedbackTable treats anything other than "Q"
	 							// as a price.
	 							String strCol[] = MyGlobalVar.split(encKey, "#");
	 							// Tag layout: ActionType # ItemCode # ItemName # CompetitorCode # CompetitorName
	 							InsertUpdateRecordInFeedbackTable( strCol[0] , strCol[1] , strCol[2] , strCol[3], strCol[4],  strQty, MyGlobalVar.gSrNoCompFB);
	 						}
	 					}
	 				}
	 			}
	 		}
	 		// Runs after every box is written, so the retailer's own stock and price reach all
	 		// rows of each item, and before BuildRecordCompFeedback, so the queued URLs carry the
	 		// copied values.
	 		UpdateStockAndSellingPriceInAllRecords();
	 		BuildRecordCompFeedback();
		}catch(Exception ex)
		{
			// Exceptions that reach here come from the box loop or from queue building;
			// InsertUpdateRecordInFeedbackTable and UpdateStockAndSellingPriceInAllRecords catch
			// their own. The flag is read from MaproGlobal below, so its current value chooses the
			// dialog wording.
			MyGlobalVar.bErrorWhileSaving = true;
		}
	 	try
		{
			String strMsg = "Saved Feedback!!!";
			if (MyGlobalVar.bErrorWhileSaving)
			{
				strMsg = "Feedback stored locally";
			}
			
			AlertDialog TempAlert = new AlertDialog.Builder(CompFeedbackTabLay.this).create();
			TempAlert.setTitle(strMsg);
			TempAlert.setButton("OK", new DialogInterface.OnClickListener() 
			{
							public void onClick(DialogInterface dialog, int which) 
							{
								MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
								// The next screen depends on two MaproGlobal flags: both true
								// leads to DisplayImages, anything else leads to
								// OrderOptionOutletHistoryTab. This screen finishes either way.
								if ( MyGlobalVar.bFlowBasedWorking && MyGlobalVar.bFocussedRetailer)
								{
									startActivity(new Intent("com.example.mapro.DisplayImages"));
									finish();
								}
								else
								{
									startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
									finish();
								}
							}
			     });
				TempAlert.show();
			return true;
		}catch (Exception ex)
		{
			// If building or showing the dialog fails, the error is logged and the method still
			// returns true below.
			Log.i("Error Saving Competitor", ex.toString());	
		}
	}
	return true;
		
  }
}
      return super.onOptionsItemSelected(item);
   }
	
	/**
	 * For each row of the selected retailer that has its own stock or price set, copies both
	 * values onto every row with the same item, whatever its competitor, route or SrNo. For
	 * example, if the "My Stock" row for P1 holds 10 and 25, the competitor rows for P1 also get
	 * MyStockQty 10 and MySellingPrice 25. Errors are swallowed.
	 */
	public void UpdateStockAndSellingPriceInAllRecords()
	{
		MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
		MyGlobalVar.OpenOrCreateDB();
		MyGlobalVar.CreateCompetitorFeedbackMaster();
		
		try
		{
			// Rows are matched on retailer only; the filter keeps rows where either own-stock
			// field is above zero.
			Cursor curThree=MyGlobalVar.SQLITEDATABASE.rawQuery("select * from CompetitorFeedback where RetailerCode = ? AND (MyStockQty > 0 OR MySellingPrice > 0)", new String[]{MyGlobalVar.sSelectedRetailerCode});
			if (curThree.moveToFirst())
			{
				if (curThree.getCount() > 0)
				{
					do
					{
						String MyStockQty = curThree.getString(curThree.getColumnIndex("MyStockQty"));
						String MySellingPrice = curThree.getString(curThree.getColumnIndex("MySellingPrice"));
						String ItemCode = curThree.getString(curThree.getColumnIndex("ItemCode"));
						String sSqlQuery = "Update CompetitorFeedback Set MyStockQty = ?, MySellingPrice = ? Where RetailerCode = ? AND ItemCode = ?";
						// Both fields are written together as read, so a row with only a price set
						// also copies its quantity value, even an empty one.
						MyGlobalVar.SQLITEDATABASE.execSQL(sSqlQuery, new Object[]{MyStockQty, MySellingPrice, MyGlobalVar.sSelectedRetailerCode, ItemCode});
						
					}while (curThree.moveToNext());
				}
			}
			curThree.close();
		}catch(Exception ex)
	    {
			
		}
	    
	}
/**
 * Stores one value, a quantity when ActionType is "Q" and a price otherwise, for one item and
 * column of the selected retailer, route and the given serial number. It looks for a row matching
 * route, competitor, item, retailer and SrNo. If one exists, only the matching value field plus
 * date, time and category are updated; otherwise a new row is inserted. Errors are logged, not
 * rethrown.
 */
public void InsertUpdateRecordInFeedbackTable(String ActionType, String ItemCode, String ItemName, String CompCode, String CompName, String sValue, int SrNoCompFB)
{
	MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();

	MyGlobalVar.OpenOrCreateDB();
	MyGlobalVar.CreateCompetitorFeedbackMaster();
	
	// Date is day-month-year and time is hour-minute-second, joined by '-' with no zero padding;
	// Calendar months count from zero, hence the +1. At 9:05:07 the time becomes "9-5-7".
	Calendar c = Calendar.getInstance(); 
	
	String sDate = c.get(Calendar.DAY_OF_MONTH)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.YEAR);						
	String sTime = c.get(Calendar.HOUR_OF_DAY)+"-"+c.get(Calendar.MINUTE)+"-"+c.get(Calendar.SECOND);
	
	try
	{
	String sQueryIns = "Select * from CompetitorFeedback where RouteCode = ? AND CompetitorCode = ? AND ItemCode = ? AND RetailerCode = ? AND SrNo = ?";
	Cursor curOne=MyGlobalVar.SQLITEDATABASE.rawQuery(sQueryIns, new String[]{String.valueOf(MyGlobalVar.gRouteCode), CompCode, ItemCode, String.valueOf(MyGlobalVar.sSelectedRetailerCode), String.valueOf(SrNoCompFB)});
		// Update the existing record, otherwise insert a new one
		if (curOne.moveToFirst() && curOne.getCount() > 0)
		{
					// For "My Stock" the update leaves CompetitorCode out of the match, so it
					// changes every row for this route, item, retailer and SrNo, not only the "My
					// Stock" row.
					if(CompCode.trim().equalsIgnoreCase("My Stock"))
					{
						if(ActionType.trim().equalsIgnoreCase("Q"))// Qty
						{
							String sQueryUpdate = "Update CompetitorFeedback set MyStockQty = ?, MobileDate = ?, MobileTime = ?, CategoryCode = ?, CategoryName = ? where RouteCode = ? AND ItemCode = ? AND RetailerCode = ? AND SrNo = ?";
							MyGlobalVar.SQLITEDATABASE.execSQL(sQueryUpdate, new Object[]{sValue, sDate, sTime, MyGlobalVar.gSelCompCategoryCode, MyGlobalVar.gSelCompCategoryName, MyGlobalVar.gRouteCode, ItemCode, MyGlobalVar.sSelectedRetailerCode, String.valueOf(SrNoCompFB)});				
						}
						else 
						{
							String sQueryUpdate = "Update CompetitorFeedback set MySellingPrice = ?, MobileDate = ?, MobileTime = ?, CategoryCode = ?, CategoryName = ? where RouteCode = ? AND ItemCode = ? AND RetailerCode = ? AND SrNo = ?";
							MyGlobalVar.SQLITEDATABASE.execSQL(sQueryUpdate, new Object[]{sValue, sDate, sTime, MyGlobalVar.gSelCompCategoryCode, MyGlobalVar.gSelCompCategoryName, MyGlobalVar.gRouteCode, ItemCode, MyGlobalVar.sSelectedRetailerCode, String.valueOf(SrNoCompFB)});
						}
					}
					else
					{
						// Competitor updates also match CompetitorCode, so they touch only that
						// column's row.
						if(ActionType.trim().equalsIgnoreCase("Q"))// Qty
						{
							String sQueryUpdate = "Update CompetitorFeedback set CompetitorStockQty = ?, MobileDate = ?, MobileTime = ?, CategoryCode = ?, CategoryName = ? where RouteCode = ? AND CompetitorCode = ? AND ItemCode = ? AND RetailerCode = ? AND SrNo = ?";
							MyGlobalVar.SQLITEDATABASE.execSQL(sQueryUpdate, new Object[]{sValue, sDate, sTime, MyGlobalVar.gSelCompCategoryCode, MyGlobalVar.gSelCompCategoryName, MyGlobalVar.gRouteCode, CompCode, ItemCode, MyGlobalVar.sSelectedRetailerCode, String.valueOf(SrNoCompFB)});
						}
						else // Price
						{
							String sQueryUpdate = "Update CompetitorFeedback set CompetitorSellingPrice = ?, MobileDate = ?, MobileTime = ?, CategoryCode = ?, CategoryName = ? where RouteCode = ? AND CompetitorCode = ? AND ItemCode = ? AND RetailerCode = ? AND SrNo = ?";
							MyGlobalVar.SQLITEDATABASE.execSQL(sQueryUpdate, new Object[]{sValue, sDate, sTime, MyGlobalVar.gSelCompCategoryCode, MyGlobalVar.gSelCompCategoryName, MyGlobalVar.gRouteCode, CompCode, ItemCode, MyGlobalVar.sSelectedRetailerCode, String.valueOf(SrNoCompFB)});
						}
					}
		}
		else
		{
				if(CompCode.trim().equalsIgnoreCase("My Stock"))
				{
					if(ActionType.trim().equalsIgnoreCase("Q"))// Qty
					{
						// Each insert names 19 columns and binds 14 values. Which of MyStockQty,
						// MySellingPrice, CompetitorStockQty and CompetitorSellingPrice holds the
						// lone ? decides where sValue lands, and the other three get empty
						// strings; here it is MyStockQty.
						String sQueryInsert = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName," 
								                       + " RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty,"
								                       + " CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName)"
								                       + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ''"
								                       + ", '', '', '', ?, ?, '', ?, ?, ?)";
					     MyGlobalVar.SQLITEDATABASE.execSQL(sQueryInsert, new Object[]{MyGlobalVar.gRouteCode, MyGlobalVar.sRoute, CompCode, CompName, ItemCode, ItemName, MyGlobalVar.sSelectedRetailerCode, MyGlobalVar.sSelectedRetailerName, sValue, sDate, sTime, String.valueOf(SrNoCompFB), MyGlobalVar.gSelCompCategoryCode, MyGlobalVar.gSelCompCategoryName});
					}
					else 
					{
						// Same insert with the ? on MySellingPrice instead.
						String sQueryInsert = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName," 
								                       + " RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty,"
								                       + " CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName)"
								                       + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, '', ?"
								                       + ", '', '', '', ?, ?, '', ?, ?, ?)";
					     MyGlobalVar.SQLITEDATABASE.execSQL(sQueryInsert, new Object[]{MyGlobalVar.gRouteCode, MyGlobalVar.sRoute, CompCode, CompName, ItemCode, ItemName, MyGlobalVar.sSelectedRetailerCode, MyGlobalVar.sSelectedRetailerName, sValue, sDate, sTime, String.valueOf(SrNoCompFB), MyGlobalVar.gSelCompCategoryCode, MyGlobalVar.gSelCompCategoryName});
					}
				}
				else
				{
					if(ActionType.trim().equalsIgnoreCase("Q"))// Qty
					{
						// A competitor quantity goes to CompetitorStockQty; both own-stock fields
						// start empty. SchemeDescr and OtherRemark are empty in every insert here.
						String sQueryInsert = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName," 
							                       + " RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty,"
							                       + " CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName)"
							                       + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, '', ''"
							                       + ", ?, '', '', ?, ?, '', ?, ?, ?)";
					     MyGlobalVar.SQLITEDATABASE.execSQL(sQueryInsert, new Object[]{MyGlobalVar.gRouteCode, MyGlobalVar.sRoute, CompCode, CompName, ItemCode, ItemName, MyGlobalVar.sSelectedRetailerCode, MyGlobalVar.sSelectedRetailerName, sValue, sDate, sTime, String.valueOf(SrNoCompFB), MyGlobalVar.gSelCompCategoryCode, MyGlobalVar.gSelCompCategoryName});
					}
					else // Price
					{
						// A competitor price goes to CompetitorSellingPrice.
						String sQueryInsert = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName," 
							                       + " RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty,"
							                       + " CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName)"
							                       + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, '', ''"
							                       + ", '', ?, '', ?, ?, '', ?, ?, ?)";
					     MyGlobalVar.SQLITEDATABASE.execSQL(sQueryInsert, new Object[]{MyGlobalVar.gRouteCode, MyGlobalVar.sRoute, CompCode, CompName, ItemCode, ItemName, MyGlobalVar.sSelectedRetailerCode, MyGlobalVar.sSelectedRetailerName, sValue, sDate, sTime, String.valueOf(SrNoCompFB), MyGlobalVar.gSelCompCategoryCode, MyGlobalVar.gSelCompCategoryName});
					}		
				}
		}
		curOne.close();
	}
	catch(Exception ex)
	{
		Log.i("Excp..", ex.toString());
	}
}

/**
 * Loads the distinct product code and name pairs of the selected competitor category; they become
 * the grid rows in query order. The lists are replaced only when the query returns rows; otherwise
 * they keep their earlier contents, empty on a new activity, which leads onCreate to the "No
 * Products" alert.
 */
public void FillItemsArrayForSelectedCategory()
{
	MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
	
	MyGlobalVar.OpenOrCreateDB();
	MyGlobalVar.CreateCompetitorProductsMaster();
	// distinct applies to the pair, so one code with two names would give two grid rows.
	String sQueryFour = "select distinct ProductCode, ProductName from CompetitorProducts where SubCatCode = ?";
	curOne=MyGlobalVar.SQLITEDATABASE.rawQuery(sQueryFour, new String[]{String.valueOf(MyGlobalVar.gSelCompCategoryCode)});
if (curOne.moveToFirst())
{
	if (curOne.getCount() > 0)
		{
			try
			{
				do
				{
						String ProductCode = curOne.getString(curOne.getColumnIndex("ProductCode"));
						String ProductName = curOne.getString(curOne.getColumnIndex("ProductName"));
									
							// Codes and names are added together, which keeps the two vectors
							// aligned by index.
							vctItemCodes.add(ProductCode);
							vctItemNames.add(ProductName);
									
				}while (curOne.moveToNext());
				}catch(Exception ex)
					{
						
					}
				}
			curOne.close();
			
			arrItemCodeList = MyGlobalVar.CreateArrayListFromVector(vctItemCodes);
			arrItemsList = MyGlobalVar.CreateArrayListFromVector(vctItemNames);
		
		}
 }

/**
 * Rebuilds the column lists from scratch: "My Stock", at most three competitors from the table,
 * then "Others", so a filled grid has three to five columns. The ArrayLists are assigned only when
 * the table has rows; with an empty table they stay empty and onCreate shows the "No Competitors"
 * alert.
 */
public void FillCompetitorsArray()
{
	arrCompetitorCodes = new ArrayList<String>();
	arrCompetitorNames = new ArrayList<String>();
	
	arrCompCodesDialog = new ArrayList<String>();
	arrCompNamesDialog = new ArrayList<String>();
	
	vctCompetitorCodes = new Vector<String>();
	vctCompetitorNames = new Vector<String>();
	
	vctCompCodesDialog = new Vector<String>();
	vctCompNamesDialog = new Vector<String>();
	
	// "My Stock" is the literal code that InsertUpdateRecordInFeedbackTable and
	// createInnerReviewTable test to choose the retailer's own fields over the competitor fields.
	vctCompetitorCodes.add("My Stock");
	vctCompetitorNames.add("My Stock");
	MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
	MyGlobalVar.OpenOrCreateDB();
	MyGlobalVar.CreateCompetitorsMaster();
	// limit 3 caps the competitors; with no order by clause, SQLite decides which three rows come
	// back.
	curOne=MyGlobalVar.SQLITEDATABASE.rawQuery("select * from Competitors limit 3", null);
	if (curOne.moveToFirst()){
	if (curOne.getCount() > 0)
		{
		try
			{
			do
				{
				String CompetitorCode = curOne.getString(curOne.getColumnIndex("CompetitorCode"));
				String CompetitorName = curOne.getString(curOne.getColumnIndex("CompetitorName"));
					
				vctCompetitorCodes.add(CompetitorCode);
				vctCompetitorNames.add(CompetitorName);
				
				vctCompCodesDialog.add(CompetitorCode);
				vctCompNamesDialog.add(CompetitorName);
					}while (curOne.moveToNext());
				}catch(Exception ex)
					{
						}
						}
			curOne.close();
	// "Others" is handled like any competitor code, so its values go to the competitor fields.
	vctCompetitorCodes.add("Others");
    vctCompetitorNames.add("Others");
			arrCompetitorCodes = MyGlobalVar.CreateArrayListFromVector(vctCompetitorCodes);
			arrCompetitorNames = MyGlobalVar.CreateArrayListFromVector(vctCompetitorNames);
			
			arrCompCodesDialog = MyGlobalVar.CreateArrayListFromVector(vctCompCodesDialog);
			arrCompNamesDialog = MyGlobalVar.CreateArrayListFromVector(vctCompNamesDialog);
	}
}
 
 /**
  * Stacks the competitor-name header, the Qty/Price header and the product rows into one table.
  * Each part is a nested table, so its columns are sized by its own shrink and stretch settings
  * rather than shared. A build error is logged, and the table built so far is returned.
  */
 private TableLayout CreateReviewTable() 
 {
 	MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
 	TableLayout t1 = new TableLayout(this);
 	t1.setShrinkAllColumns(true);
 	t1.setStretchAllColumns(true);
 	t1.setBackgroundColor(Color.WHITE);
 	try{
 	t1.addView(createReviewRow("HeaderColumnsRow","#000000"));
 	t1.addView(createReviewRow("HeaderSecondRow","#000000"));
 	t1.addView(createInnerReviewTable("NormalRow","#FF0000"));
 	
 }catch(Exception ex){
 	Log.i("Exception..", ex.toString());
 }
 	
 	return t1;
}
    
  /**
   * Builds one header row wrapped in its own TableLayout. "HeaderColumnsRow" gives a name cell and
   * a thin spacer per column, "HeaderSecondRow" gives "Qty", "Price" and a spacer per column, and
   * any other RowType returns an empty row.
   */
  private TableRow createReviewRow(String RowType, String HeaderTextColor) 
  {
  	MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
  	TableRow row = new TableRow(this);
  	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1f);
  	row.setLayoutParams(llp);
  
	if(RowType.equals("HeaderColumnsRow"))
	{
		  TableLayout t1 = new TableLayout(this);
		  t1.setShrinkAllColumns(true);
		  t1.setStretchAllColumns(true);
  		
		  TableRow row1 = new TableRow(this);
		  row1.setLayoutParams(llp);
	  	  TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,.1666f);

  		// Counting from 1 to length and reading iCtr - 1 visits each title once: with 5 titles,
  		// indices 0 to 4.
  		for(int iCtr = 1; iCtr < arrColTitles.length + 1; iCtr++) 
  		{
	  			TextView txt1 = new TextView(this);
	  			txt1.setWidth(20);
				txt1.setText(arrColTitles[iCtr - 1]);
				txt1.setLayoutParams(lp2);
				txt1.setGravity(Gravity.CENTER_HORIZONTAL);
		  		txt1.setTextColor(Color.parseColor(HeaderTextColor));
		  		txt1.setTextSize(18);
				row1.addView(txt1);
					
				// One-pixel-wide cell with size-1 text that separates columns, like the spacer
				// after each Qty/Price pair in the data rows.
				TextView txt8=new TextView(this);
				txt8.setWidth(1);
				txt8.setTypeface(null, 1);
				txt8.setTextColor(Color.parseColor(HeaderTextColor));
				txt8.setTextSize(1);
				row1.addView(txt8); 
  			}
  		t1.addView(row1);
	    row.addView(t1);
		    
	 }
 	else if(RowType.equals("HeaderSecondRow"))
 	{TableLayout t1 = new TableLayout(this);
		  t1.setShrinkAllColumns(true);
		  t1.setStretchAllColumns(true);
   		
		  TableRow row1 = new TableRow(this);
		  row1.setLayoutParams(llp);
    
	  	 for(int iCtr = 1; iCtr < arrColTitles.length + 1; iCtr++) 
	  			{
	  		  
	  		 	// 1st column with Value as "Qty"
	  			TextView txt3 = new TextView(this);
	  			txt3.setWidth(10);
	  		 	txt3.setText("Qty");
	  		 	txt3.setTypeface(null, 1);
	  		 	txt3.setTextColor(Color.parseColor(HeaderTextColor));
	  		 	txt3.setTextSize(18);
	  		 	row1.addView(txt3);
	  		 	
	  		 	// 2nd column with Value as "Price"
	  		 	TextView txt31 = new TextView(this);
	  			txt31.setWidth(10);
	  		 	txt31.setText("Price");
	  		 	txt31.setTypeface(null, 1);
	  		 	txt31.setTextColor(Color.parseColor(HeaderTextColor));
	  		 	txt31.setTextSize(18);
	  			row1.addView(txt31);
	   			
	  			TextView txt8=new TextView(this);
	  			txt8.setWidth(1);
	  			txt8.setTypeface(null, 1);
	  			txt8.setTextColor(Color.parseColor(HeaderTextColor));
	  			txt8.setTextSize(1);
	  			row1.addView(txt8); 
	  			} 
	  	 t1.addView(row1);
		  row.addView(t1);
		  
}
 return row;
}

/**
 * For each product, adds a label row and then a row with one quantity box, one price box and one
 * spacer per column. Each box is added to QuantitiesList and prefilled from stored feedback.
 * HeaderTextColor colours the labels and spacers.
 */
public TableLayout createInnerReviewTable(String RowName , String HeaderTextColor){
	MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
 	TableLayout t1 = new TableLayout(this);
 	MyGlobalVar.OpenOrCreateDB();
	MyGlobalVar.CreateCompetitorFeedbackMaster();
	
   
 	for(int iCtr = 0; iCtr < arrRowTitles.length; iCtr++)
 	{
		TableLayout t3 = new TableLayout(this);
		TableRow row0 = new TableRow(this);
  		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1f);
  		row0.setLayoutParams(llp);
  		TextView txt0 = new TextView(this);
  		txt0.setTextSize(18);
  		txt0.setTextColor(Color.parseColor(HeaderTextColor));
  		txt0.setText(arrRowTitles[iCtr]);
  		// The label tag starts with "LBL" and the label is not added to QuantitiesList, so saving
  		// never sees it.
  		txt0.setTag("LBL#"+ arrItemCodeList.get(iCtr));
  		
		row0.addView(txt0);
		t3.addView(row0);
		t1.addView(t3);
		
				
				TableLayout t2 = new TableLayout(this);
		  		TableRow row = new TableRow(this);
		  		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1f);
		  		row.setLayoutParams(llp);
		  		
		  		t2.setShrinkAllColumns(true);
		 	    t2.setStretchAllColumns(true);
			  	for(int iCtr2 = 0; iCtr2 < arrColTitles.length; iCtr2++)
			  	{
			  		// Added cell to enter Quantity
			  		EditText txtQty = new EditText(this);
					txtQty.setTextColor(Color.BLACK);
					txtQty.setBackgroundResource(R.drawable.bgedittext);
					txtQty.setWidth(50);
					// The input type allows a sign and a decimal point, so "-", "." or "2.5" can
					// be typed; ValidateCompFBEntry and the above-zero check in saving decide what
					// is kept.
					txtQty.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					// For product P1 named Soap in the first column the tag reads "Q#P1#Soap#My
					// Stock#My Stock"; the save loop splits it into the first five arguments of
					// InsertUpdateRecordInFeedbackTable.
					txtQty.setTag("Q#"+arrItemCodeList.get(iCtr) +"#"+arrItemsList.get(iCtr)+"#"+arrCompetitorCodes.get(iCtr2)+"#"+arrCompetitorNames.get(iCtr2));
					txtQty.setTextSize(15);
					row.addView(txtQty);
					QuantitiesList.add(txtQty);
					
					// Read and display data in txtQty
					 String sQueryInfo = "Select * from CompetitorFeedback where ItemCode = ? AND RetailerCode = ?"
							                    + " AND CompetitorCode = ?";
	            	// The lookup ignores route and SrNo, so the first stored row for this item,
	            	// retailer and column fills the box.
	            	curOne=MyGlobalVar.SQLITEDATABASE.rawQuery(sQueryInfo, new String[]{String.valueOf(arrItemCodeList.get(iCtr)), String.valueOf(MyGlobalVar.sSelectedRetailerCode), String.valueOf(arrCompetitorCodes.get(iCtr2))});
	    		    if (curOne.moveToFirst())
	    		    {
	    			if (curOne.getCount() > 0)
	    			{
	    						String CompetitorCode = curOne.getString(curOne.getColumnIndex("CompetitorCode"));
	    						// The "My Stock" column shows the retailer's own quantity; every
	    						// other column, "Others" included, shows the competitor quantity.
	    						if(CompetitorCode.trim().equalsIgnoreCase(arrCompetitorCodes.get(iCtr2)) && CompetitorCode.trim().equalsIgnoreCase("My Stock"))
	    						   {
	    								String MyStockQty = curOne.getString(curOne.getColumnIndex("MyStockQty"));
	    								// Empty stored text becomes "0" so that parseDouble does
	    								// not throw; only values above 0 are shown, so zero
	    								// appears as a blank box.
	    								if (MyStockQty.trim().equals(""))
	    								{
	    									MyStockQty = "0";
	    								}
	    								if (Double.parseDouble(MyStockQty) > 0)
	    								{
	    									txtQty.setText(MyStockQty);
	    								}
	    						   }
	    						else
	    						   {
	    								String CompetitorStockQty = curOne.getString(curOne.getColumnIndex("CompetitorStockQty"));
	    								if (CompetitorStockQty.trim().equals(""))
	    								{
	    									CompetitorStockQty = "0";
	    								}
	    								if (Double.parseDouble(CompetitorStockQty) > 0)
	    								{
	    									txtQty.setText(CompetitorStockQty);
	    								}
	    						   }
	    					}
			  	    		   }// end - if (curOne.moveToFirst())
	    		    curOne.close();
					
					// Added cell to enter Selling Price
					EditText txtPrice = new EditText(this);
					txtPrice.setTextColor(Color.BLACK);
					txtPrice.setBackgroundResource(R.drawable.bgedittext);
					txtPrice.setWidth(50);
					txtPrice.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					// Price boxes carry "SP" as their type, which the save path treats as a price
					// because it is not "Q".
					txtPrice.setTag("SP#"+arrItemCodeList.get(iCtr)+"#"+arrItemsList.get(iCtr)+"#"+arrCompetitorCodes.get(iCtr2)+"#"+arrCompetitorNames.get(iCtr2));
					txtPrice.setTextSize(15);
					row.addView(txtPrice);
					QuantitiesList.add(txtPrice);
					
					// Read and display data in txtPrice
					 String sQuery = "Select * from CompetitorFeedback where ItemCode = ? AND RetailerCode = ?"
					                    + " AND CompetitorCode = ?";
	            	curOne=MyGlobalVar.SQLITEDATABASE.rawQuery(sQuery, new String[]{String.valueOf(arrItemCodeList.get(iCtr)), String.valueOf(MyGlobalVar.sSelectedRetailerCode), String.valueOf(arrCompetitorCodes.get(iCtr2))});
	    		    if (curOne.moveToFirst())
	    		    {
	    			if (curOne.getCount() > 0)
	    			{
	    				String CompetitorCode = curOne.getString(curOne.getColumnIndex("CompetitorCode"));
	    				// The same column rule as the quantity box, reading MySellingPrice or
	    				// CompetitorSellingPrice.
	    				if(CompetitorCode.trim().equalsIgnoreCase(arrCompetitorCodes.get(iCtr2)) && CompetitorCode.trim().equalsIgnoreCase("My Stock"))
						   {
								String MySellingPrice = curOne.getString(curOne.getColumnIndex("MySellingPrice"));
								if (MySellingPrice.trim().equals(""))
								{
									MySellingPrice = "0";
								}
								if (Double.parseDouble(MySellingPrice) > 0)
								{
									txtPrice.setText(MySellingPrice);
								}
						   }
						else
						   {
								String CompetitorSellingPrice = curOne.getString(curOne.getColumnIndex("CompetitorSellingPrice"));
								if (CompetitorSellingPrice.trim().equals(""))
								{
									CompetitorSellingPrice = "0";
								}
								
								if (Double.parseDouble(CompetitorSellingPrice) > 0)
								{
									txtPrice.setText(CompetitorSellingPrice);
								}
						   }
	    				}
			  	    		   }// end - if (curOne.moveToFirst())
	    		    curOne.close();
					
			  		// The spacer closes each column's pair in the row.
			  		TextView txt6=new TextView(this);
					txt6.setWidth(1);
					txt6.setTypeface(null, 1);
					txt6.setTextColor(Color.parseColor(HeaderTextColor));
					txt6.setTextSize(1);
					row.addView(txt6); 
			   }// end - for each competitor column
			  			
			  		t2.addView(row);
					t1.addView(t2);
	}
  		return t1;
  }
  
  /**
   * Makes sure a "connekt" folder exists under external storage and returns the photo path for the
   * selected retailer, competitor and item, named "CI_<retailer>_<competitor>_<item>.png".
   * onActivityResult builds the same name, so the two must change together.
   */
  protected File CreateDirForImages() 
  {
		MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();

		// Create a file path on the external storage

		String extr = Environment.getExternalStorageDirectory().getPath();

		File mFolder = new File(extr, "connekt");
		// If this path does not exist then try to create it
		if (!mFolder.exists()) 
		{
			mFolder.mkdirs();
		}

		String sNewImageFile = "CI_"+MyGlobalVar.sSelectedRetailerCode+"_"+MyGlobalVar.gSelectedCompetitorCd+"_"+sSelItemCode+".png";
		
		return new File(mFolder.getAbsolutePath() + File.separator + sNewImageFile);

	}
	/**
	 * For any request that returns RESULT_OK, finds the photo named as in CreateDirForImages and
	 * shows it at 1/1.2 of its size. It then overwrites the file with a 120 × 150 PNG and starts
	 * UploadImage with the file name. A missing file shows a default image and returns before the
	 * overwrite; other exceptions appear in a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode == Activity.RESULT_OK) {
	try
	{ 
		Toast.makeText(CompFeedbackTabLay.this, "Image Captured Successfully !!!", Toast.LENGTH_SHORT).show();
		MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
		String FileName = "CI_"+MyGlobalVar.sSelectedRetailerCode+"_"+MyGlobalVar.gSelectedCompetitorCd+"_"+sSelItemCode+".png";
		String PhotoPath = Environment.getExternalStorageDirectory().toString()+"/connekt/" + FileName;
	   if(MyGlobalVar.CheckFileExists(Environment.getExternalStorageDirectory().toString()+"/connekt", FileName) == false)
	   {
		    imgCompPhoto.setImageResource(R.drawable.default_image_white);
		    
		}
		   else
		   {
			try
			{
				// The first decode only reads the size into options; the second loads the pixels.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(PhotoPath, options);
				Bitmap bitmap= BitmapFactory.decodeFile(PhotoPath);
				int imageWidth = options.outWidth;
				int imageHeight = options.outHeight;

				// Dividing by 1.2 and truncating, a 1200 × 900 photo is shown at 1000 × 750, and a
				// 1000 × 750 photo at 833 × 625.
				int scaleWidth = (int) (imageWidth/1.2);
				int scaleHeight = (int) (imageHeight/1.2);

				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
			    imgCompPhoto.setImageBitmap(resizedBitmap );
		    }catch (Exception ex)
		    {
		    	Log.i("Error Showing image", ex.toString());
		    }
		}
		   
	
		// The photo is displayed before this overwrite, so the screen shows the larger decode
		// while the file on disk, and the upload, get the thumbnail.
		File image = new File(PhotoPath);

        if (!image.exists()) {
            return;
        }

        // Overwrite the captured image with a small thumbnail
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        
        // The fixed 120 × 150 size does not keep the photo's aspect ratio. PNG is lossless, so the
        // quality value of 100 has no effect.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        File f = new File(PhotoPath);

        FileOutputStream fo = new FileOutputStream(f);
        fo.write(baos.toByteArray());
        fo.close();
        scaledBitmap.recycle();
        bitmap.recycle();
		// The upload runs on a background thread and receives only the file name; UploadImage
		// finds the folder again itself.
		new UploadImage().execute(FileName);
	}catch(Exception e){
		Toast.makeText(CompFeedbackTabLay.this, "Exception in Activity Result :  " + e.toString(), Toast.LENGTH_SHORT).show();
	}
	}
	}
	
	 /**
	  * Posts one photo from a "connekt" folder as multipart form data to MaproGlobal's competitor
	  * image URL, with the user id in the query. The returned string drives the toast in
	  * onPostExecute. A reply without "ok", or any exception after the file is found, appends the
	  * file name to the IMAGEFLUSHTBL list.
	  */
	 public class UploadImage extends AsyncTask<String, String, String> {

			@Override
			protected String doInBackground(String... aurl) {

				try
				{
					String Photopath=null;
					
					MaproGlobal MyGlobalVar = ((MaproGlobal)getApplicationContext());
					
					// Writes the activity's FileName field from the worker thread.
					FileName = aurl[0];
					
					try{
				        Photopath= String.valueOf(Environment.getExternalStorageDirectory());

					}catch(Exception ex)
					{
						Log.i("INTERNAL.. NOT Found", ex.toString());
						
					}
					String secondaryStorage = null;
					try{
						secondaryStorage = System.getenv("SECONDARY_STORAGE");	
					}catch(Exception ex)
					{
						Log.i("External NOT Found", ex.toString());
					}
					
					// Primary external storage is tried first, then the folder under the
					// SECONDARY_STORAGE environment variable. If neither holds the file, "error"
					// is returned and IMAGEFLUSHTBL is left as it was.
					Photopath += "/connekt/" + FileName;
											
					if(new File(Photopath).exists()== false)
					{
						Photopath= secondaryStorage+"/connekt/" + FileName;
						if(new File(Photopath).exists()== false)
						{
							return "error";	
						}
					}
					FileInputStream fileInputStream = null;
					
					fileInputStream = new FileInputStream( new File(Photopath));
					
					String urls=MyGlobalVar.UploadCompetitorImageURL + "?userid="+MyGlobalVar.sUserId;
					// Spaces in the URL, for example in the user id, become %20; other characters
					// pass unchanged.
					urls = urls.replaceAll(" ", "%20");
					
					URL url = new URL(urls);
				
					Log.i("Upload File URL----", urls);
					
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();

					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					
					conn.setRequestProperty("Connection", "Keep-Alive");
					// The boundary "*****" must match the delimiter lines written below, and each
					// header line of the part ends with CRLF as multipart form data requires.
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
					conn.setRequestProperty("uploaded_file", "Temp.png");
					
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

					dos.writeBytes("--"+"*****"+"\r\n");
					// The filename sent is the full device path, not just the file name.
					dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""+ Photopath +"\"" + "\r\n");
					dos.writeBytes("\r\n");

					// create a buffer of maximum size
				  	int bytesAvailable = fileInputStream.available();
				  	// The file is sent in chunks of at most 1 MiB, each sized from available(); a
				  	// thumbnail of a few tens of kilobytes fits in a single read.
				  	int maxBufferSize = 1024*1024;
					int bufferSize = Math.min(bytesAvailable, maxBufferSize);
					byte[] buffer = new byte[bufferSize]; 

					// read file and write it into form...
					int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
									
					while (bytesRead > 0) 
					{
						dos.write(buffer, 0, bufferSize);
						bytesAvailable = fileInputStream.available();
						bufferSize = Math.min(bytesAvailable, maxBufferSize);
						bytesRead = fileInputStream.read(buffer, 0, bufferSize);
		        	}	

					dos.writeBytes("\r\n");
				    // The closing delimiter has "--" after the boundary, which ends the multipart
				    // body.
				    dos.writeBytes("--" + "*****" + "--" + "\r\n");
					
					// getResponseCode sends the request and waits for the reply, and the reason
					// phrase is read after that.
					conn.getResponseCode();
					
					String serverResponseMessage = conn.getResponseMessage();
						
										
					// The first test lowercases the phrase, so "ok" in any case counts as success,
					// for example the "OK" phrase that comes with HTTP 200.
					if (serverResponseMessage.toLowerCase().indexOf("ok") > -1 || serverResponseMessage.indexOf("Ok") > -1 || serverResponseMessage.indexOf("ok") > -1)
					{
					 }
					else
					{
						// Remember the file so that it can be uploaded later
						String strFlushTable = MyGlobalVar.GetContentsGenTable("IMAGEFLUSHTBL");
						
						// IMAGEFLUSHTBL holds one comma-separated string: an empty list becomes
						// the name alone, otherwise ",name" is appended, so "a.png" followed by
						// "b.png" gives "a.png,b.png".
						if (strFlushTable.trim().equals(""))
						{
							MyGlobalVar.InitTableWithThis("IMAGEFLUSHTBL", FileName);
						}
						else
						{
							MyGlobalVar.InitTableWithThis("IMAGEFLUSHTBL", strFlushTable + "," +FileName);
						}
						
						Log.i("UploadImage...",FileName);
						// close streams
						fileInputStream.close();
						dos.flush();
						dos.close();
					}
					
					
						// The reason phrase is returned as it is; onPostExecute shows the success
						// toast only when it equals "ok" ignoring case.
						return serverResponseMessage;
					}catch(Exception ex)
					{
						// An exception lists the file the same way and returns a message that
						// matches neither branch of onPostExecute, so no toast appears.
						MaproGlobal MyGlobalVar = ((MaproGlobal)getApplicationContext());
						String strFlushTable = MyGlobalVar.GetContentsGenTable("IMAGEFLUSHTBL");
						
						if (strFlushTable.trim().equals(""))
						{
							MyGlobalVar.InitTableWithThis("IMAGEFLUSHTBL", FileName);
						}
						else
						{
							MyGlobalVar.InitTableWithThis("IMAGEFLUSHTBL", strFlushTable + "," +FileName);
						}
						
						Log.i("UploadImage...C..",FileName);
						
						return "Exception :  " + ex.toString()+"Image could not be saved. Pls try again later";
					}
					
				}
				
			
				/**
				 * Only "error" and a result equal to "ok", ignoring case, produce toasts; any
				 * other result shows nothing.
				 */
				@Override
				protected void onPostExecute(String result) {
				if(result.equals("error"))
				{
					Toast.makeText(CompFeedbackTabLay.this, "Error uploading file", Toast.LENGTH_LONG).show();
				}
				else if(result.equalsIgnoreCase("ok"))
				{
					Toast.makeText(CompFeedbackTabLay.this, "Uploaded sucessfully", Toast.LENGTH_LONG).show();
				}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			}

	/**
	 * Turns each stored feedback row of the selected retailer into a request URL on
	 * SaveCompFeedbackURL, with user id, password and all nineteen fields. Each new URL is
	 * appended to the "~"-separated STORECOMPFEEDBACK list. An error stops the loop, and URLs
	 * queued before it stay in the list.
	 */
	public void BuildRecordCompFeedback()
	{
		MaproGlobal MyGlobalVar = (MaproGlobal) getApplicationContext();
		
		String sUrlCompFB = "", sURLText = "";
		
		MyGlobalVar.OpenOrCreateDB();
		MyGlobalVar.CreateCompetitorFeedbackMaster();
		
		String strTableName = "STORECOMPFEEDBACK";
		// This first read is replaced by a fresh read on each pass of the loop.
		String sURLStr = MyGlobalVar.GetContentsGenTable(strTableName);

		// Only this retailer's rows are queued, each once while it waits unchanged in the queue.
		curOne=MyGlobalVar.SQLITEDATABASE.rawQuery("select * from CompetitorFeedback where RetailerCode = ?", new String[]{MyGlobalVar.sSelectedRetailerCode});
		if (curOne.moveToFirst())
		{
			if (curOne.getCount() > 0)
			{
				String RouteCode = "", RouteName = "", CompetitorCode = "" , CompetitorName = "", ItemCode = "", ItemName = "", RetailerCode = "", RetailerName = "",
				MyStockQty = "", MySellingPrice = "", CompetitorStockQty = "", CompetitorSellingPrice = "", SchemeDescr = "", MobileDate = "",
				MobileTime = "", OtherRemark = "", SrNo = "", CategoryCode = "", CategoryName = "";

				try
				{
					do{
						RouteCode = curOne.getString(curOne.getColumnIndex("RouteCode"));
						RouteName = curOne.getString(curOne.getColumnIndex("RouteName"));
						CompetitorCode = curOne.getString(curOne.getColumnIndex("CompetitorCode"));
						CompetitorName = curOne.getString(curOne.getColumnIndex("CompetitorName"));
						ItemCode = curOne.getString(curOne.getColumnIndex("ItemCode"));
						ItemName = curOne.getString(curOne.getColumnIndex("ItemName"));
						RetailerCode = curOne.getString(curOne.getColumnIndex("RetailerCode"));
						RetailerName = curOne.getString(curOne.getColumnIndex("RetailerName"));
						MyStockQty = curOne.getString(curOne.getColumnIndex("MyStockQty"));
						MySellingPrice = curOne.getString(curOne.getColumnIndex("MySellingPrice"));
						CompetitorStockQty = curOne.getString(curOne.getColumnIndex("CompetitorStockQty"));
						CompetitorSellingPrice = curOne.getString(curOne.getColumnIndex("CompetitorSellingPrice"));
						SchemeDescr = curOne.getString(curOne.getColumnIndex("SchemeDescr"));
						MobileDate = curOne.getString(curOne.getColumnIndex("MobileDate"));
						MobileTime = curOne.getString(curOne.getColumnIndex("MobileTime"));
						OtherRemark = curOne.getString(curOne.getColumnIndex("OtherRemark"));
						SrNo = curOne.getString(curOne.getColumnIndex("SrNo"));
						CategoryCode= curOne.getString(curOne.getColumnIndex("CategoryCode"));
						CategoryName = curOne.getString(curOne.getColumnIndex("CategoryName"));
						
						// An "&" in a name or text is sent as ";amp", so that it does not split the query
						String sParams = "&routecode=" + RouteCode +"&routename=" + MyGlobalVar.replaceString(RouteName, "&", ";amp", true) +"&competitorcode=" + CompetitorCode+"&competitorname=" + MyGlobalVar.replaceString(CompetitorName, "&", ";amp", true)+"&itemcode=" + ItemCode+
								            "&itemname=" + MyGlobalVar.replaceString(ItemName, "&", ";amp", true) +"&retailercode=" + RetailerCode+"&retailername=" + MyGlobalVar.replaceString(RetailerName, "&", ";amp", true)+"&mystockqty=" + MyStockQty+"&mysellingprice=" + MySellingPrice+
								            "&competitorstockqty=" + CompetitorStockQty +"&competitorsellingprice=" + CompetitorSellingPrice+
								            "&schemedescr=" + MyGlobalVar.replaceString(SchemeDescr, "&", ";amp", true)   +"&mobiledate=" + MobileDate+"&mobiletime=" + MobileTime+"&otherremark=" + MyGlobalVar.replaceString(OtherRemark, "&", ";amp", true)+"&srno=" + SrNo+
								            "&categorycode=" + CategoryCode+"&categoryname=" + MyGlobalVar.replaceString(CategoryName, "&", ";amp", true);
						// Only the parameter part gets the special characters replaced
						sParams = MyGlobalVar.replaceString(sParams, "#", "WSP1", true);
						sParams = MyGlobalVar.replaceString(sParams, ":", "WSP2", true);		
						sParams = MyGlobalVar.replaceString(sParams, "^", "WSP3", true);
						// After the '#', ':' and '^' swaps and this one, a remark "A#1: x" travels
						// as "AWSP11WSP2%20x".
						sParams = MyGlobalVar.replaceString(sParams, " ", "%20", true);

						// User id and password are appended before the parameters and do not go
						// through the replacements above.
						sURLText = MaproGlobal.SaveCompFeedbackURL + "&uid=" + MyGlobalVar.sUserId + "&pwd=" + MyGlobalVar.sPwd + sParams;

						strTableName = "STORECOMPFEEDBACK";
					
						// Reading the list again on each pass lets the check below see URLs
						// appended earlier in the same loop.
						sURLStr = MyGlobalVar.GetContentsGenTable(strTableName);

						// A URL is added only if it is not already a whole entry. Wrapping both
						// sides in "~" prevents partial matches: with "A~AB" queued, "A" is found
						// as "~A~" and skipped, while "B" is appended, giving "A~AB~B".
						if (sURLStr.trim().equals(""))
						{
							MyGlobalVar.InitTableWithThis(strTableName, sURLText);	
						}
						else if (("~" + sURLStr + "~").indexOf("~" + sURLText + "~") < 0)
						{
							sURLStr = sURLStr + "~" + sURLText;
							MyGlobalVar.InitTableWithThis(strTableName, sURLStr);
						}

					}while (curOne.moveToNext());
				}catch(Exception ex)
				{
					Log.i("Error Url..", ex.toString());
				}
			}
		}
		curOne.close();
	}

	/**
	 * Sends the device back button through the same confirmation as the menu back item, so the
	 * screen cannot be left without the prompt.
	 */
	@Override
	public void onBackPressed() //this for device back button 
	{
		DoThisOnBackButtonClick();
    }
	 
	/**
	 * Asks before leaving without saving: "No" only closes the dialog, while "Yes" opens the
	 * category list and finishes this screen.
	 */
	public void DoThisOnBackButtonClick()
	{
		AlertDialog TempAlert = new AlertDialog.Builder(this).create();
		TempAlert.setMessage("Do you want to proceed without saving feedback?");
		TempAlert.setTitle("Competitor Feedback");
		TempAlert.setButton2("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		
		TempAlert.setButton("Yes", new DialogInterface.OnClickListener() 
			{
			public void onClick(DialogInterface dialog, int which) 
			{
				startActivity(new Intent("com.example.mapro.CompCategoriesList"));
				finish();
			}
		});
		
		TempAlert.show();
	
	}
	
	/**
	 * Stops at the first box whose non-empty text does not parse as a double, shows one alert and
	 * returns false. Negative numbers pass here, but saving skips them because only values above
	 * zero are written.
	 */
	public boolean ValidateCompFBEntry()
	{
		// A filled box must hold a number, such as 5 or 2.5; a lone "-" or "." is refused
		for (EditText txtQty : QuantitiesList)
		{
			try
			{
				if (txtQty.getText().toString().equalsIgnoreCase("") == false)
					Double.parseDouble(txtQty.getText().toString());
			}
			catch (Exception ex)
			{
				AlertDialog TempAlert = new AlertDialog.Builder(CompFeedbackTabLay.this).create();
				TempAlert.setTitle("Enter valid Quantity and Price");
				TempAlert.setButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				TempAlert.show();
				return false;
			}
		}
		return true;
	}

}
