/*
 * Shows a form of item rows where the user enters stock quantities and stock expiry details for
 * the selected retailer, then saves them into the application's stock vector and the
 * CompetitorFeedback table. onCreate builds four table rows per item: image, title, quantity box
 * and expiry box. The row builders fill parallel lists of labels and edit texts, and
 * AssignStockValuesToTextBoxex then pre-fills the boxes from entries already in the vector. Vector
 * entries are strings of the form "RetailerCode#ItemCode#Qty#ExpiryDetails", and every lookup
 * matches on the "RetailerCode#ItemCode#" prefix. The add-to-cart menu item saves through
 * AddToStockVector and opens the NoOrderStkTab screen, while back navigation goes to review or to
 * that same screen, depending on a global flag.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockTab extends Activity  {
	/**
	 * Title-row labels in creation order, one per built row; the fill and save loops read entry i
	 * together with the edit-text entry i.
	 */
	private List<TextView> LblsList = new ArrayList<TextView>();
	/**
	 * Quantity boxes, added only in PURCHASE mode when bShowStockTBs is set; when they exist,
	 * index i lines up with label i.
	 */
	private List<EditText> stkTextList = new ArrayList<EditText>();
	/**
	 * Expiry detail boxes, one per successfully built row; AddToStockVector reads entry i
	 * alongside quantity box i.
	 */
	public List<EditText> stkExpDetails = new ArrayList<EditText>();
	private List<ImageView> stkImage = new ArrayList<ImageView>();
	public RelativeLayout layout;
	String sMsg = "";
	public TextView PurchaseItemLabel;
	/**
	 * Shows the global AllowedFreeQty in a short toast; it builds a Toast, so it has to run on the
	 * UI thread.
	 */
	private Runnable DisplayFreeQtyTask = new Runnable() {
		@Override
		public void run() {
			MaproGlobal appG = (MaproGlobal) StockTab.this.getApplicationContext();
			Toast.makeText(StockTab.this, "Total Free Items : " + appG.AllowedFreeQty, Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.stockorderform);
		MaproGlobal app = (MaproGlobal) getApplicationContext();
		String s = "StockTab";
		app.updateActivityLog(s);
		String sA[] = new String[1];
		sA[0] = "";
		sA[0] = "";sA[0] = "";
		
		PurchaseItemLabel = (TextView) findViewById(R.id.PurchaseItemCount);
		
		layout = (RelativeLayout) findViewById(R.id.linearlayout1);
		int iItemsToCreate = 0;
		// The row count follows the mode: FREE uses the free item list and anything else uses the
		// purchase list. For example, three purchase items give twelve table rows.
		if ("FREE".equals(app.sTypeOfItemsShOForm)) {
			iItemsToCreate = app.arrFreeItems.length;
		} else {
			iItemsToCreate = app.arrPurchaseItems.length;
		}
		Log.i(String.valueOf(iItemsToCreate), "No Of Products");
		// The rows must exist before AssignStockValuesToTextBoxex runs, because it walks the lists
		// that the row builders fill.
		layout.addView(tableLayout(iItemsToCreate));
		AssignStockValuesToTextBoxex();
	}

	/**
	 * Overridden without calling super, so back never just finishes the activity and always goes
	 * through DoThisOnBackButtonClick.
	 */
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick() {
		MaproGlobal app = (MaproGlobal) getApplicationContext();
		// When opened from review, the flag is cleared first so that a later back press does not
		// return to review again.
		if (app.CallFromReviewAndSave == true) {
			// Go Back to Review and Save with Orientation Change
			app.CallFromReviewAndSave = false;
			Intent rev = new Intent("com.example.mapro.ReviewAndSaveLandsc");
			startActivity(rev);
			finish();
		} else {
			// Records this screen as the caller in sSaveStkCalledFrom before opening the
			// NoOrderStkTab action. finish then removes this form from the back stack.
			app.sSaveStkCalledFrom = "StockTab";
			Intent intStkTab = new Intent("com.example.mapro.NoOrderStkTab");
			startActivity(intStkTab);
			
			finish();
			return;
		}
	}
	/**
	 * Saves each quantity box that holds a non-negative integer, in row order. Retailer R1, item
	 * code I7, text "5" and expiry "batch A" give the entry "R1#I7#5#batch A". A blank or
	 * non-numeric box is skipped, so its row keeps any earlier vector entry.
	 */
	public void AddToStockVector() {
		
		String sKey="",sValueToAdd="";String sInputQty = "";String sExpDetails="";
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		
		sKey = appG.sSelectedRetailerCode;
		int iLstCnt = 0;
		for (EditText oText : stkTextList) { // for each edit text
			sInputQty = oText.getText().toString();
			// -1 marks unparsable input: parseInt throws on "" or "abc", the empty catch swallows
			// it, and the check below then skips the row.
			int iInputQty = -1;
			try {
				iInputQty = Integer.parseInt(sInputQty);
			} catch (Exception ex) {
			}
			// Read by the same index as the quantity box, which needs the expiry list to be at
			// least as long as the quantity list.
			sExpDetails = stkExpDetails.get(iLstCnt).getText().toString();
			if (iInputQty >= 0) {
				TextView oTV = LblsList.get(iLstCnt);
				String sItemName = oTV.getText().toString();

				// The label text may carry a "(n)" suffix, so the code is found by the name
				// before it.
				String sItemCode = GetPurchaseItemCode(sItemName);
				
					
					// An existing entry for this retailer and item is replaced in place, otherwise
					// a new one is appended, so this path keeps one entry per retailer and item
					// pair.
					if (CheckIfItemExistsInStockVector(sItemCode) == true) {
						// The key has no trailing "#"; UpdateElementInVctStockVector adds it when
						// matching.
						sKey = appG.sSelectedRetailerCode + "#"
								+ sItemCode; 
						sValueToAdd = appG.sSelectedRetailerCode
								+ "#" + sItemCode + "#"
								+ String.valueOf(iInputQty) + "#" + sExpDetails;
						UpdateElementInVctStockVector(sKey, sValueToAdd);
					} else {
						sValueToAdd = appG.sSelectedRetailerCode
								+ "#" + sItemCode + "#"
								+ String.valueOf(iInputQty) + "#" + sExpDetails;
						appG.vctStockVector.addElement(sValueToAdd);
					}
					// Runs for every parsed row, whether the vector entry was new or replaced.
					AddOrUpdateEntryInCompetitorFeedbackTable(appG.sSelectedRetailerCode, sItemCode, sItemName, String.valueOf(iInputQty));
					//If the QTY is blank we are not inserting in StockTable
					//We are inserting in Competitor Feedback Table

				
			}

			// Advances for every box, skipped ones included, so the index stays in step with the
			// labels and expiry boxes.
			iLstCnt = iLstCnt + 1;

		}
		
	}
	
	
	/**
	 * Writes a stock quantity into CompetitorFeedback only when the item code exists in
	 * CompetitorProducts; otherwise nothing is written. The database and both tables are opened or
	 * created first, so the queries below have tables to run against. A row matching route, item
	 * and retailer is updated; if there is none, a new row is inserted.
	 */
	public void AddOrUpdateEntryInCompetitorFeedbackTable(String sRetailerCode, String sItemCode, String sItemName, String sStockQty) {
		MaproGlobal appG = (MaproGlobal) getApplicationContext(); 
		appG.OpenOrCreateDB();
    	appG.CreateCompetitorProductsMaster();
    	appG.CreateCompetitorFeedbackMaster();
    	
    	String sMobileDate = "";String sMobileTime = "";
    	
    	Calendar c = Calendar.getInstance();
		// The date is built as day-month-year without zero padding; one is added to the month
		// because Calendar.MONTH counts from zero.
		sMobileDate = c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.YEAR);
		// The time uses the 24-hour field without padding, so 9:05:07 becomes "9-5-7".
		sMobileTime = c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE)
				+ "-" + c.get(Calendar.SECOND);
    	
    	
    	String sSql = "Select * from CompetitorProducts where ProductCode = ?";
    	Cursor cF = appG.SQLITEDATABASE.rawQuery(sSql, new String[] { String.valueOf(sItemCode) });
    	// moveToFirst is true only when the query returned a row, so an unknown product skips the
    	// whole write.
    	if (cF.moveToFirst()) {
    		if (cF.getCount() > 0) {
    			
		    	String sSql1 = "Select * from CompetitorFeedback where RouteCode = ? and ItemCode = ? and RetailerCode = ?";
		    	Cursor cFD = appG.SQLITEDATABASE.rawQuery(sSql1, new String[] { String.valueOf(appG.gRouteCode), String.valueOf(sItemCode), String.valueOf(sRetailerCode) });
		    	if (cFD.moveToFirst()) {
		    		if (cFD.getCount() > 0) {
		    			// For an existing row only MyStockQty changes, and the stored date and
		    			// time stay as they were.
		    			String sUpdt = "Update CompetitorFeedback Set MyStockQty = ? where RouteCode = ? and ItemCode = ? and RetailerCode = ?";
				    	appG.SQLITEDATABASE.execSQL(sUpdt, new Object[] { String.valueOf(sStockQty), String.valueOf(appG.gRouteCode), String.valueOf(sItemCode), String.valueOf(sRetailerCode) });
		    		} else {
		    			// A new row gets the literal 'My Stock' as competitor code and name and
		    			// empty strings in the price, scheme, remark and category columns. The
		    			// retailer code and name come from the global selection.
		    			String sInsert = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName, RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty, CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName) VALUES(?, ?, 'My Stock', 'My Stock', ?, ?, ?, ?, ?, '', '', '', '', ?, ?, '', '', '', '')";
		    			appG.SQLITEDATABASE.execSQL(sInsert, new Object[] { String.valueOf(appG.gRouteCode), String.valueOf(appG.sRoute), String.valueOf(sItemCode), String.valueOf(sItemName), String.valueOf(appG.sSelectedRetailerCode), String.valueOf(appG.sSelectedRetailerName), String.valueOf(sStockQty), sMobileDate, sMobileTime });
		    		}
		    	} else {
		    		
					String sInsert = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName, RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty, CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName) VALUES(?, ?, 'My Stock', 'My Stock', ?, ?, ?, ?, ?, '', '', '', '', ?, ?, '', '', '', '')";
					appG.SQLITEDATABASE.execSQL(sInsert, new Object[] { String.valueOf(appG.gRouteCode), String.valueOf(appG.sRoute), String.valueOf(sItemCode), String.valueOf(sItemName), String.valueOf(appG.sSelectedRetailerCode), String.valueOf(appG.sSelectedRetailerName), String.valueOf(sStockQty), sMobileDate, sMobileTime });
		    	}
    			
    		}
    	}
    	// Closes the product cursor once the lookup is done.
    	cF.close();
	}
	
	
	
	/**
	 * Replaces the entry that starts with the key and "#". If nothing matches, the vector is left
	 * unchanged.
	 */
	public void UpdateElementInVctStockVector(String sKey, String sValue) {
		String ValuefromElementVector = "";
		String[] arrSplittedStrings = new String[1];
		arrSplittedStrings[0] = "";
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		// The size is read once; the vector is not modified inside the loop.
		int iMaxItems = appG.vctStockVector.size();
		int iKeyFoundAt = -1, iCounter = 0;
		for (iCounter = 0; iCounter < iMaxItems; iCounter++) {
			ValuefromElementVector = appG.vctStockVector.elementAt(iCounter);
			// Only the first matching entry is replaced. The trailing "#" stops key "R1#I7" from
			// matching "R1#I70#...".
			if (ValuefromElementVector.startsWith(sKey + "#")) {
				iKeyFoundAt = iCounter;
				break;
			}
		}
		if (iKeyFoundAt >= 0) {
			appG.vctStockVector.setElementAt(sValue, iKeyFoundAt);
		}

	}
	
	/**
	 * Scans the stock vector for an entry starting with "RetailerCode#ItemCode#". For item I7,
	 * "R1#I7#4#x" matches but "R1#I70#4#x" does not.
	 */
	public boolean CheckIfItemExistsInStockVector(String sItemCode) {
		String ValuefromVector = "";
		String[] arrSplittedStrings = new String[1];
		arrSplittedStrings[0] = "";
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		String sKey = "";
		sKey = appG.sSelectedRetailerCode + "#" + sItemCode;

		int iCounter = 0;
		int iItemsCount = appG.vctStockVector.size();
		int iKeyFound = -1;
		for (iCounter = 0; iCounter < iItemsCount; iCounter++) {
			ValuefromVector = appG.vctStockVector.elementAt(iCounter);
			// The entry starts with the retailer and item code, each followed by "#".
			if (ValuefromVector.startsWith(sKey + "#")) {
				iKeyFound = iCounter;
				break;
			}
		}
		if (iKeyFound >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Builds a table holding one empty centered row from createRow.
	 */
	private TableLayout tableLayoutForText() {
		TableLayout tbLayout = new TableLayout(this);
		tbLayout.setShrinkAllColumns(true);
		tbLayout.setStretchAllColumns(true);
		
		// Populated and added rows to tablelayout
		tbLayout.addView(createRow(0));
		
		return tbLayout;
	}
	/**
	 * Adds four rows per item in a fixed order, so each list entry is created in the same row
	 * order as its label.
	 */
	private TableLayout tableLayout(int iRowsCount) { // creation of table
		TableLayout tbLayout = new TableLayout(this);
		tbLayout.setShrinkAllColumns(true);
		tbLayout.setStretchAllColumns(true);
		// Populated and added rows to tablelayout
		for (int currentrow = 0; currentrow < iRowsCount; currentrow++) {
			tbLayout.addView(createImageRow(currentrow));
			tbLayout.addView(createTitleRow(currentrow));
			tbLayout.addView(createTextRow(currentrow));
			tbLayout.addView(createStockExpiryDetailsRow(currentrow));
		}
		return tbLayout;
	}
	
	/**
	 * Builds a free-text expiry box tagged "S" plus the row's purchase item code, the same tag the
	 * quantity box gets. If building it throws, the row comes back empty and nothing is added to
	 * stkExpDetails.
	 */
	private TableRow createStockExpiryDetailsRow(int currentrow) {
		TableRow tr3 = new TableRow(this);
		try {
			MaproGlobal appG = (MaproGlobal) getApplicationContext();
			EditText oTextbox = new EditText(this);
			oTextbox.setTextColor(Color.BLACK);
			oTextbox.setBackgroundResource(R.drawable.bgedittext);
			oTextbox.setPadding(10, 10, 10, 10);
			oTextbox.setInputType(InputType.TYPE_CLASS_TEXT);
			oTextbox.setTag("S" + appG.arrPurchaseItemCodes[currentrow]);
			oTextbox.setTextSize(15);
			oTextbox.setHint("Stock Expiry Details");
			oTextbox.setHintTextColor(getResources().getColor(R.color.black));
			tr3.addView(oTextbox);
			stkExpDetails.add(oTextbox);
		} catch (Exception ex) {
			Log.i("createStockEntryRow", ex.toString());
		}

		return tr3;
	}
	
	/**
	 * Returns an empty centered row, or null if constructing it throws.
	 */
	private View createRow(int currentrow) {
		try {
			TableRow tr1 = new TableRow(this);
			tr1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			tr1.setGravity(Gravity.CENTER);
			return tr1;
		} catch (Exception ex) {

			Log.i("Exception Occured ", "In Creating Title Row  " + ex.toString());
		}
		return null;
	}

	/**
	 * Looks for "wspl" plus the item code plus ".png" in the connekt folder on external storage.
	 * With no file, the row is returned without an image. With a file, the image is shown at the
	 * original size divided by 1.2, so 600x480 becomes 500x400. If decoding fails, a placeholder
	 * is shown instead. Null comes back only when even that fails.
	 */
	private View createImageRow(int currentrow) {
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		try {
			TableRow tr1 = new TableRow(this);
			tr1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

			tr1.setBackgroundColor(Color.WHITE);
			tr1.setGravity(Gravity.RIGHT);
			ImageView oImageView = new ImageView(this);
			oImageView.setMaxWidth(100);
			oImageView.setMaxHeight(100);
			int iWidth,iHeight;
				String sItemCode = appG.arrPurchaseItemCodes[currentrow];
				Log.i("Code Formed", "Code Formed : "+ sItemCode);
				String sImagepath = "wspl" + sItemCode + ".png";
				
				Bitmap bitmap;
				if ((new File(Environment.getExternalStorageDirectory()
						.toString() + "/connekt/" + sImagepath)).exists()){
					// Image file found on external storage
					try{
						String sImagePath = Environment.getExternalStorageDirectory().toString() + "/connekt/"+sImagepath;
						String sFileDirectory = Environment.getExternalStorageDirectory().toString() + "/connekt";
						
						// Checks the same path a second time; if the file is gone by now, the
						// image view is added but hidden.
						if(CheckFileExists(sFileDirectory,sImagepath)==true) // if file exists at path
						{
							BitmapFactory.Options options = new BitmapFactory.Options();
								    
								    // Read only the image bounds first
								    options.inJustDecodeBounds = true;
								    // With inJustDecodeBounds set, this call only fills outWidth
								    // and outHeight and does not keep a bitmap.
								    BitmapFactory.decodeFile(sImagePath, options);
								    
								    // Decodes the full image without options, so it is held at
								    // full size before scaling.
								    bitmap = BitmapFactory.decodeFile(sImagePath);
								    iHeight = options.outHeight;
								    iWidth = options.outWidth;
								    // The cast truncates: a height of 500 divided by 1.2 is
								    // 416.67, which becomes 416.
								    iHeight = (int) (iHeight / 1.2);
								    iWidth = (int) (iWidth / 1.2);
								    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, iWidth,iHeight, true);
								    oImageView.setImageBitmap(bmp);
						}else
						{// File does not exists
							oImageView.setVisibility(View.INVISIBLE);
						}

					} catch (Exception ex) {
						// Any exception while decoding or scaling falls back to the not-available
						// drawable.
						try {
							oImageView
									.setImageResource(R.drawable.imagenot_available);
						} catch (Exception Ex) {
							return null;
						}
					}

				} else {
					// No image file: return the row without an image
					return tr1;
				}
				
			
			try {
				Log.i("Image Path formed ", ""+sImagepath);
				tr1.addView(oImageView);
			} catch (Exception exImage) {
				return null;
			}
			return tr1;
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 * Returns true only if directoryPath/fileName exists, and logs the result either way.
	 */
	protected boolean CheckFileExists(String directoryPath,String fileName) {
		File file = new File(directoryPath, fileName);
	    if (file.exists()) {
	    	Log.i("Returning Value", "true");
	    	return true;
	    }
	    Log.i("Returning Value", "false");
		return false;
	}
	/**
	 * Builds a label plus an invisible spacer text. In PURCHASE mode the name gets the ordered
	 * quantity as a suffix, so "Soap" with 4 ordered shows "Soap(4)". The label joins LblsList
	 * only when no exception occurs.
	 */
	private TableRow createTitleRow(final int currentrow) {
		TableRow tr1 = new TableRow(this);
		

		try {
			MaproGlobal appG = (MaproGlobal) getApplicationContext();
			tr1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			tr1.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView oTV = new TextView(this);
			oTV.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

			 

			TextView oSpace = new TextView(this);
			oSpace.setVisibility(View.INVISIBLE);
			oSpace.setText("                                              ");
			oSpace.setTextSize(-1);
			String sItemName = "";
			// In PURCHASE mode the title gets a "(qty)" suffix for the quantity already ordered.
			// GetPurchaseItemCode reads the name before this suffix.
			if(appG.sTypeOfItemsShOForm.equals("PURCHASE"))
			{
				//if sTypeOfItemsShOForm is "PURCHASE" then we wan show No Of Items in the Bracketed Format
				
				String sQtyEnteredforthisItem="";
				// An exception here, such as a non-numeric order quantity, goes to the catch below
				// and leaves the row without a label.
				sQtyEnteredforthisItem = GetQtyEnteredfortheItemfromVector(appG.arrPurchaseItems[currentrow]);
				
				sItemName = appG.arrPurchaseItems[currentrow] + sQtyEnteredforthisItem;
			}else
			{
				sItemName = appG.arrFreeItems[currentrow];
			}
			oTV.setText(sItemName);
			// Blank column to mimic cell border
			tr1.addView(oTV);
			tr1.addView(oSpace);

			LblsList.add(oTV);// saving label in labels list
			return tr1;
		} catch (Exception ex) {
			Log.i("Error in CreateTitleRow", ex.toString());
			return tr1;
		}
	}
	/**
	 * Builds a numeric quantity box tagged "S" plus the item code, only in PURCHASE mode with
	 * bShowStockTBs set. Otherwise it returns an empty row and adds nothing to stkTextList.
	 */
	private TableRow createTextRow(int currentrow) {
		TableRow tr3 = new TableRow(this);
		try {
			MaproGlobal appG = (MaproGlobal) getApplicationContext();
			if(appG.sTypeOfItemsShOForm.equals("PURCHASE"))
			{
				if(appG.bShowStockTBs)
				{
					EditText oTextbox = new EditText(this);
					oTextbox.setTextColor(Color.BLACK);
					// The number input type brings up a digit keyboard, so the save loop mostly
					// sees digits or a blank box.
					oTextbox.setInputType(InputType.TYPE_CLASS_NUMBER);
					oTextbox.setTag("S" + appG.arrPurchaseItemCodes[currentrow]);
					oTextbox.setTextSize(15);
					oTextbox.setWidth(50);
					oTextbox.setHint("Stock");
					tr3.addView(oTextbox);
					stkTextList.add(oTextbox);
				}
			}
			
		} catch (Exception ex) {
			Log.i("Error in CreateTextRow", ex.toString());
		}

		return tr3;
	}
	
	/**
	 * Fills each quantity box and expiry box from the vector, using the label at the same index to
	 * find the item. Two counters are used because the quantity list can be shorter than the
	 * expiry list. A label with a "(n)" suffix still resolves through GetPurchaseItemCode.
	 */
	public void AssignStockValuesToTextBoxex() {
		int nCount = 0;
		int nLstCount = 0;
		for (EditText obj : stkTextList) {
			
			String sQty = "";
			sQty=GetStockValueForItem(LblsList.get(nLstCount).getText().toString());
			obj.setText(sQty);
			nLstCount++;
		}
		for (EditText obj1 : stkExpDetails) {
			String sQty = "";
			sQty=GetStockExpDetailsForItem(LblsList.get(nCount).getText().toString());
			obj1.setText(sQty);
			nCount++;
		}
	}
	
	/**
	 * Returns the quantity for the selected retailer and the item named by the label, or "" if
	 * none is found. With key "R1#I7", the entry "R1#I7#5#batch" gives "5".
	 */
	public String GetStockValueForItem(String sItemName) {
		String sItemCode = "";String sQty=""; 
		String sKey = "";
		String [] sSplittedValue;
		sSplittedValue = new String[1];
		sSplittedValue[0] = "";
		String[] arrSplittedStrings = new String[1];
		arrSplittedStrings[0] = "";
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		
		sItemCode = GetPurchaseItemCode(sItemName);
		sKey = appG.sSelectedRetailerCode + "#" + sItemCode;

		int iCounter = 0;
		int iItemsCount = appG.vctStockVector.size();
		String sValueFromVector="";
		for (iCounter = 0; iCounter < iItemsCount; iCounter++) {
			sValueFromVector = appG.vctStockVector.elementAt(iCounter);
			// Entries with a "^" after the first character are checked segment by segment. A
			// segment match only ends the inner loop, so a later match in the outer scan replaces
			// sQty.
			if(sValueFromVector.indexOf("^")>0)
			{
				// An entry may hold several items joined by "^", each as RetailerCode#ItemCode#Qty
				sSplittedValue = appG.split(sValueFromVector,"^");
				for(String sSplittedVal: sSplittedValue)
				{
					if (sSplittedVal.startsWith(sKey + "#")) 
					{
						arrSplittedStrings = appG.split(sSplittedVal,"#");
						sQty = arrSplittedStrings[2];
						break;
					}
				}
			}else
			{
				// A plain entry that matches returns at once, taking the third "#" field as the
				// quantity.
				if (sValueFromVector.startsWith(sKey + "#")) {
					// Retailer Key Found 
					arrSplittedStrings=appG.split(sValueFromVector,"#");
					// For Splitted Values arrSplittedStrings[0]=sRetialerCode,arrSplittedStrings[1]=sItemCode,arrSplittedStrings[2]=String.valueOf(iQty)
					sQty = arrSplittedStrings[2];
					return sQty;
				}
			}
			
		}		
		
		
		return sQty;
	}
	
	// Same lookup as GetStockValueForItem, but returns the stock expiry details field
	public String GetStockExpDetailsForItem(String sItemName) {
		String sItemCode = "";String sExpDetails=""; 
		String sKey = "";
		String [] sSplittedValue;
		sSplittedValue = new String[1];
		sSplittedValue[0] = "";
		String[] arrSplittedStrings = new String[1];
		arrSplittedStrings[0] = "";
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		try
		{
			sItemCode = GetPurchaseItemCode(sItemName);
			sKey = appG.sSelectedRetailerCode + "#" + sItemCode;

			int iCounter = 0;
			int iItemsCount = appG.vctStockVector.size();
			String sValueFromVector="";
			for (iCounter = 0; iCounter < iItemsCount; iCounter++) {
				try
				{
					sValueFromVector = appG.vctStockVector.elementAt(iCounter);
					// A matching entry with fewer than four "#" fields throws here, and the inner
					// catch ends the scan, keeping whatever was found so far.
					if(sValueFromVector.indexOf("^")>0)
					{
						// An entry may hold several items joined by "^", each as RetailerCode#ItemCode#Qty#ExpiryDetails
						sSplittedValue = appG.split(sValueFromVector,"^");
						for(String sSplittedVal: sSplittedValue)
						{
							if (sSplittedVal.startsWith(sKey + "#")) 
							{
								arrSplittedStrings = appG.split(sSplittedVal,"#");
								sExpDetails = arrSplittedStrings[3];
								break;
							}
						}
					}else
					{
						if (sValueFromVector.startsWith(sKey + "#")) {
							// Retailer Key Found 
							arrSplittedStrings=appG.split(sValueFromVector,"#");
							// For Splitted Values arrSplittedStrings[0]=sRetialerCode,arrSplittedStrings[1]=sItemCode,arrSplittedStrings[2]=String.valueOf(iQty),arrSplittedStrings[3]=sExpDetails
							sExpDetails = arrSplittedStrings[3];
							break;
						}
					}
				}
				catch(Exception ex)
				{
					break;
				}
				
			}		
		}
		catch(Exception ex)
		{
			return "";
		}
		
		
		return sExpDetails;
	}
	

	/**
	 * Checks every purchase item and lets the last match win. Appending "(" to both sides makes
	 * "Soap(4)" match "Soap", while "Soapbar" does not, because "Soapbar(" does not start with
	 * "Soap(".
	 */
	public String GetPurchaseItemCode(String sItemName) {
		String sItemCode = "";
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		int iRows = appG.arrPurchaseItems.length;
		int iCount = 0;
		// The label is the item's name, or its name and a "(qty)" suffix, so a name that only
		// lies inside the label does not match. Returns "" when no name matches.
		while (iCount < iRows) {
			if ((sItemName + "(").startsWith(appG.arrPurchaseItems[iCount] + "(")) {
				sItemCode = appG.arrPurchaseItemCodes[iCount];
			}

			iCount++;
		}

		return sItemCode;
	}
	
	/**
	 * Finds the order vector entry keyed by retailer and selected scheme and takes its third "#"
	 * field. That field is examined only if it contains "^"; its "^" segments are then split on
	 * ":", where field 1 is the item name, compared without case, and field 3 is the quantity. It
	 * returns "(qty)" for a positive quantity and "" otherwise. parseInt throws on a non-numeric
	 * quantity, and the exception reaches the caller.
	 */
	public String GetQtyEnteredfortheItemfromVector(String empname) {
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		String sKey = appG.sSelectedRetailerCode + "#"
				+ appG.sSelectedSchemeCode;
		String ValuefromVector = "";
		int iMaxItems = appG.vctOrderVector.size();
		int iCounter = 0;
		for (iCounter = 0; iCounter < iMaxItems; iCounter++) {
			ValuefromVector = appG.vctOrderVector.elementAt(iCounter);
			if (ValuefromVector.startsWith(sKey + "#")) {
				// Key Found
				if (ValuefromVector.indexOf("#") >= 0) {
					String sValuesOfVector[] = appG.split(ValuefromVector, "#");
					String sFree = sValuesOfVector[2];
					if (sFree.indexOf("^") >= 0) {
						String sTempArr[] = appG.split(sFree, "^");
						int icounter = 0;
						while (icounter < sTempArr.length) {
							if (sTempArr[icounter].indexOf(":") >= 0) {
								String sTemp[] = appG.split(sTempArr[icounter],
										":");
								String s = sTemp[1];
								if (empname == s || empname.equalsIgnoreCase(s)) {
									int iQty = Integer.parseInt(sTemp[3]);
									if (iQty > 0) {
										return ("("+ Integer.toString(iQty)+ ")");
									} else {
										return "";
									}
								}
							}
							icounter = icounter + 1;
						}
					}
				}
			}

		}

		return "";
	}
	
	/**
	 * Logs the argument and returns whatever appG.getList gives for it.
	 */
	public String[] readDB(String sA) {
		MaproGlobal appG = (MaproGlobal) getApplicationContext();
		Log.i("", "calling getList From readdb....sA = " + sA);
		return appG.getList(sA);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stocktabmenu, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		

		// The menu back item behaves like the hardware back button.
		case R.id.stktabback:
			DoThisOnBackButtonClick();
			return true;
		// Add to cart saves the entries and then opens NoOrderStkTab. Unlike back, it ignores
		// CallFromReviewAndSave and leaves that flag unchanged.
		case R.id.stktabaddcart:
			MaproGlobal appG = (MaproGlobal) getApplicationContext();
			appG.sSaveStkCalledFrom = "StockTab";
			AddToStockVector();
			Intent intStkTab = new Intent("com.example.mapro.NoOrderStkTab");
			startActivity(intStkTab);
			
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
