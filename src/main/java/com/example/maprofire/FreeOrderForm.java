/*
 * Builds a scrollable screen with an "Add Cart" button and a table, then fills quantity fields
 * from entries in the shared order vector held by the application object (MaproGlobal) that match
 * the selected retailer and scheme. Entries are split on '#'; the purchase path reads piece 2 and
 * the free-items path reads piece 7, each split on '^' into records split on ':' whose first piece
 * is an item code. Each code is matched by position against arrPurchaseItemCodes or
 * arrFreeItemCodes, walking oqtyTextList in step. The back key opens a menu activity, and the
 * options menu shows or hides two items by scheme type.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FreeOrderForm extends Activity {

	private List<TextView> LblsList = new ArrayList<TextView>();
	/**
	 * Quantity fields read by the click handler and filled in onCreate; their order must match the
	 * item code arrays, because onCreate pairs the nth field with the nth code.
	 */
	private List<EditText> oqtyTextList = new ArrayList<EditText>();
	private List<EditText> stkTextList = new ArrayList<EditText>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String[] s_Products = {""};
		String[] splitdata = {""};
		String[] arrayStrItemResultData = {""};
	
		LinearLayout llnewLL = new LinearLayout(this);
		llnewLL.setLayoutParams(
		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT));
		llnewLL.setOrientation(llnewLL.VERTICAL);
	
		MaproGlobal maproGlobal;
	
		// The application object holds all shared state used here: the order vector, code arrays,
		// selected retailer and scheme, and form type.
		maproGlobal = ((MaproGlobal) getApplicationContext());
	
	Button btnAddItemsToCartButton = new Button(this);
	btnAddItemsToCartButton.setText("Add Cart");
	llnewLL.addView(btnAddItemsToCartButton);
	
	// Sorts fields by tag into two strings of tag!text pairs with no separator between pairs, so
	// tags "O12" and "O13" with texts "5" and "2" give "O12!5O13!2". It logs both strings, then
	// calls AddItemsToOrderVector, which returns without doing anything.
	btnAddItemsToCartButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{ 
			StringBuilder strb_OrderItemsBuilder = new StringBuilder();
			StringBuilder strb_StockItemsBuilder = new StringBuilder();
			
			for(EditText item : oqtyTextList)
			{
				// A tag starting with uppercase "O" marks an order item; any other tag counts as
				// stock. Every field in the list must carry a tag, since getTag() is dereferenced
				// directly.
				if (item.getTag().toString().indexOf("O")==0)
				{ 
					strb_OrderItemsBuilder.append(item.getTag().toString() + "!" + item.getText().toString());
				}
				else
				{
					strb_StockItemsBuilder.append(item.getTag().toString() + "!" +item.getText().toString() );
				}
			}
			Log.i("Order Items",strb_OrderItemsBuilder.toString());
			Log.i("Stock Items", strb_StockItemsBuilder.toString());
			AddItemsToOrderVector();
			Log.i("Add CArt Function over","");
		}
	});
	
			/* Add TableLayout */
		llnewLL.addView(tableLayout(maproGlobal.arrFreeItems.length));
	
			/* Add LinearLayout to ScrollView */
		ScrollView scrv = new ScrollView(this);
	
		llnewLL.setOrientation(-2);
		// The last orientation set wins, so the button and table sit side by side inside the
		// scroll view.
		llnewLL.setOrientation(llnewLL.HORIZONTAL);
	
		scrv.addView(llnewLL);
	
	/* Add ScrollView to layout */
		setContentView(scrv);
		
       //Should assign values for stock and order free items here:
        	if(maproGlobal.bShowStockTBs)
            {
                // Stock values are loaded only when the global flag asks for stock boxes; the
                // called method has an empty body.
                AssignStockValuesToTextBoxex();
            }
	        
	        
	        // Set values for free items if it has been already selected and entered:
	        String sCode = maproGlobal.sSelectedRetailerCode + "#" + maproGlobal.sSelectedSchemeCode;
			// An entry belongs to this form when it starts with "retailer#scheme#".
			int size=maproGlobal.vctOrderVector.size();
	        
	        for (int i = 0; i < size; i++) 
	        {
	        	String sItemText = maproGlobal.vctOrderVector.elementAt(i);
	        	
	        	if(sItemText.startsWith(sCode + "#"))
	        	{
	        		// Any form type other than "PURCHASE" takes the free-items branch below.
	        		if(maproGlobal.sTypeOfItemsShOForm == "PURCHASE" || maproGlobal.sTypeOfItemsShOForm.equals("PURCHASE"))
	        		{
	        			
	        			if(sItemText.indexOf("#")>=0)
	        			{
	        				String[] arSchemeData = maproGlobal.split(sItemText,"#");
	        				
	        				String[] arOrderData;
	        				
	        				String sInOrderAmount = arSchemeData[2];
	        				
	        				// Records are read only when the piece contains at least one '^', so a
	        				// lone record with no '^' fills nothing.
	        				if (sInOrderAmount.indexOf("^")>=0)
	        				{
	        					 arOrderData = maproGlobal.split(sInOrderAmount,"^");
	        					
	        					int s = arOrderData.length;
	        					
	        					for (int y=0; y<s; y++)
	        					{
	        						if(arOrderData[y].indexOf(":")>=0)
	        						{
	        							String[] arItemData = maproGlobal.split(arOrderData[y],":");
	        							
	        							// The counter advances only when the try block completes,
	        							// so after a parse failure later fields are compared with
	        							// codes one position behind.
	        							int iRowCountNo = 0;
	        							for (EditText editText : oqtyTextList)
	        							{
	        							        
	        							    		// This read sits outside the try, so
	        							    		// arrPurchaseItemCodes must have at least as many
	        							    		// entries as there are quantity fields, or the
	        							    		// exception leaves onCreate.
	        							    		String sKey = maproGlobal.arrPurchaseItemCodes[iRowCountNo];
	        							    		String sKeyVal = arItemData[0];
	        							    		
	        							    		try
	        							    		{
	        							    			// The match ignores case, so code "ab12" fills the
	        							    			// field paired with "AB12".
	        							    			if(sKey==sKeyVal || sKey.equalsIgnoreCase(sKeyVal))
	        								    		{
	        								    			// The purchase quantity is record piece 3, parsed
	        								    			// and printed again, so "007" shows as "7". A
	        								    			// non-numeric value throws, is logged below, and
	        								    			// leaves the field as it was.
	        								    			editText.setText(Integer.toString(Integer.parseInt(arItemData[3])));
	        								    		}
	        							    			
	        							    			iRowCountNo++;
	        							    		}
	        							    		
	        							    		catch (Exception e) 
	        							    		{
														maproGlobal.MyDEBUG("CAUGHT ERROR HERE...SHOWORDERFORM!!!! "+ e.toString());
	        							    		}
	        							    		
	        								} // end foreach
	        						} // end If string item data contains ":"
	        					} // End for statement
	        				} // end if string contains ^
	        			} // end If string contains #
	        		}
	        		
	        		else // type of item is free items
	        		{
	        			if(sItemText.indexOf("#")>=0)
	        			{
	        				String[] arSchemeData = maproGlobal.split(sItemText,"#");
	        				// Free-item entries keep their item list at '#' piece 7 rather than
	        				// piece 2.
	        				String sInOrderAmount = arSchemeData[7];
	        				
	        				if (sInOrderAmount.indexOf("^")>=0)
	        				{
	        					String[] arOrderData;
	        					
	        					 arOrderData = maproGlobal.split(sInOrderAmount,"^");
	        					
	        					int s = arOrderData.length;
	        					for (int y=0; y<s; y++)
	        					{
	        						if(arOrderData[y].indexOf(":")>=0)
	        						{
	        							String[] arItemData = maproGlobal.split(arOrderData[y],":"); 
	        							
	        							int iRowCountNo = 0;
	        							for (EditText editText : oqtyTextList)
	        							{
	        							        
	        							    		// Same pairing as the purchase path, but against
	        							    		// arrFreeItemCodes, which also must be at least as
	        							    		// long as the field list.
	        							    		String sKey = maproGlobal.arrFreeItemCodes[iRowCountNo];
	        							    		String sKeyVal = arItemData[0];
	        							    		
	        							    		try
	        							    		{
	        							    			if(sKey==sKeyVal || sKey.equalsIgnoreCase(sKeyVal))
	        								    		{
	        								    			// Free quantities come from record piece 3's
	        								    			// neighbour, piece 2, not piece 3 as on the purchase
	        								    			// path.
	        								    			editText.setText(Integer.toString(Integer.parseInt(arItemData[2])));
	        								    		}
	        							    			
	        							    			iRowCountNo++;
	        							    		}
	        							    		
	        							    		catch (Exception e) 
	        							    		{
														maproGlobal.MyDEBUG("CAUGHT ERROR HERE. FREE ITEMS..SHOWORDERFORM!!!! "+ e.toString());
	        							    		}
	        							} // end foreach TextInPut LOop here
	        						} // end If string item data contains ":"
	        					} // End for statement
	        				} // end if string contains ^
	        			} // end If string contains #
	        		
	        		} // end for Free Items elements and values assignment:-)
	        		
	        	} // end If Selected Sch Code matches with one of items in Order Vector
	        	
			} // end For statement for order vector
	    //End of Assigning free items text here
        
        
        
	}

	@Override
	public void onBackPressed()
	{
		// The back key opens the menu screen instead of returning to the previous activity.
		DoThisOnBackButtonClick();
	}
	
	public void DoThisOnBackButtonClick()
	{
		Intent mainIntent = new Intent("com.example.mapro.MenuList");
		startActivity(mainIntent);
		// Closing this activity after starting the menu keeps the form off the back stack.
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated here, so findItem below can return null, which is why each
		// item is checked before use.
		getMenuInflater();
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MaproGlobal maproGlobal;
		maproGlobal = ((MaproGlobal) getApplicationContext());
		
		String sSchType = maproGlobal.GetSchemeType(maproGlobal.sSelectedSchemeCode);
		
		String SCH_TYPE_FREE_QTY = maproGlobal.SCHEME_FREE_QTY;
		
		MenuItem menuItem_MenuFreeItems = menu.findItem(R.id.freeitems);
		MenuItem menuItem_MenuDiscount = menu.findItem(R.id.discount);
		
		// The comparison ignores case, and both items are shown or hidden together.
		if(sSchType.equalsIgnoreCase(SCH_TYPE_FREE_QTY)) // if it is FREE QTY, Show menu Options
    	{
    		if(menuItem_MenuFreeItems!=null) { menuItem_MenuFreeItems.setVisible(true); }
    		if(menuItem_MenuDiscount!=null) { menuItem_MenuDiscount.setVisible(true); }
        }
    	else // otherwise the Free Items and Discount menu Options should not be displayed.
    	{
        	if(menuItem_MenuFreeItems!=null) { menuItem_MenuFreeItems.setVisible(false); }
    		if(menuItem_MenuDiscount!=null) { menuItem_MenuDiscount.setVisible(false); }
        }

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Returns a new empty table; numRows is not read.
	 */
	private TableLayout tableLayout(int numRows)
    {
        return new TableLayout(this);
    }
	
	/**
	 * Returns a new empty row; RowNo is not read.
	 */
	private TableRow createTitleRow(int RowNo)
    {
        MaproGlobal maproGlobal;
        maproGlobal = ((MaproGlobal) getApplicationContext());

        return new TableRow(this);
    }
	
	/**
	 * Returns a new empty row; RowNo is not read.
	 */
	private TableRow createTextRow(int RowNo)
    {
        MaproGlobal maproGlobal;
        maproGlobal = ((MaproGlobal) getApplicationContext());
        
        return new TableRow(this);
    }
	
	/**
	 * Returns an empty string for any item name.
	 */
	public String GetStockValueForItem(String sItemName)
	{
		String[] arrayStrItemResultData = {""};
		String[] splitdata = {""};
		String sItemStock = "";
		
		return(sItemStock);
	} // End of GetStockValueForItem fn
	
	/**
	 * Returns false for any input.
	 */
	public boolean ValidateStockEntry()
	{
		return false;
	
	}
	
	/**
	 * Returns an empty string for any item name.
	 */
	public String GetPurchaseItemCode(String sItemName) 
	{
		String strItemCode = "";
		return(strItemCode); 
	}
	
	public void AssignStockValuesToTextBoxex()
	{
		
	}
	
	/**
	 * Returns false for any input.
	 */
	public boolean ValidateItemEntry()
	{
		return false;
	
	}
	
	public void FillVectorWithItemsAndQtys()
	{
		
	}
	
	public void AddToStockVector()
	{}
	    
	public void AddItemsToVector()
	{
		
	}
	    
        public void UpdateTotalApplAmountInSpDiscArray(String sScheme, double dPlAmt, double dAvg, double dApplAmt)
        {
	     
        }
                
        public void FillVectorPurcItemRatio(String sSelSchemeCode)
        {

        }
        
        //Get the Entered Quantity for the Selected Scheme and Selected Item From the Entered Qtys Vector:
        public String GetQtyEnteredfortheItemfromVector(String sItemCode)
        {
        	MaproGlobal maproGlobal;
	        maproGlobal = ((MaproGlobal) getApplicationContext());
        	
        	// Builds the same retailer#scheme prefix that onCreate matches on; the method returns
        	// an empty string for any item code.
        	String sRetailerWithScheme = maproGlobal.sSelectedRetailerCode + "#" + maproGlobal.sSelectedSchemeCode;
	        return "";
        }
        
        public void AssignValuesToFormFromEntQtysVector()
        {
                
        }
        
        public void AssignValuesToFormFromRatioVector()
        {
               
        }             
        
        public void SortfMaproItems()
        {
        	
        }
        
        public void AddItemsToOrderVector()
	    {
			
        }
        
        /**
         * Returns 0 for any vector.
         */
        public double GetAverageDiscountAmount(Vector<String> vItems)
        {
	        return 0;
        }
        
        public double GetLowestApplicableRate(Vector<String> vItems)
        {
	    	// The item count is computed from the converted array, but the method returns 0
	    	// whatever it is.
	    	int iItemCount = ((MaproGlobal) getApplicationContext()).CreateArrayFromVector(vItems).length;
	        return 0;
        }
        
        public void UpdateElementInVctStockVector(String sSelRetliID, String sItemCode)
	    {

      	}
        
        /**
         * Returns false for any item name.
         */
        public boolean CheckIfItemExistsInStockVector(String sItemName)
    	{
    		boolean bExists = false;
    		String[] arrayStrItemResultData = {""};
	
	        return bExists;
    	}
	    
	    public boolean bFreeItemsDefinedAlready()
	    {
	    	// Returns false whatever free items exist.
	    	return false;
	    }
	    
	    public void FreeItemsForm()
	    {
	    	
	    }
	    
	    /**
	     * Package-private; returns 0 regardless of global state.
	     */
	    int CheckPurchaseQtyAndDiscAmount()
	    {
	    	MaproGlobal maproGlobal;
	        maproGlobal = ((MaproGlobal) getApplicationContext());
	        
	    	return 0;
	    }
	    
}
