/*
 * Shows a replacement-order entry screen for the selected category, with one item-name label and
 * one numeric quantity box per replacement item in that category, pre-filled from quantities
 * already held in the shared replacement vector. onCreate builds the table through tableLayout,
 * which fills global.vctTmV and the label and box lists in step, so box i belongs to the item code
 * at vctTmV index i+1. The add-to-cart menu item runs AddtoReplacementVector. It drops vector
 * entries for the codes on this form, prices each filled box from the price-point table, writes
 * entries as retailer#code#name#price#qty, and returns to the categories list.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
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

public class ReplItemsForm extends Activity {
	
	/**
	 * Holds the category-name label made by createCategoryRow; the shown code only appends to it.
	 */
	private List<TextView> CatLblsList = new ArrayList<TextView>();	
	/**
	 * Item-name labels in table order; AddtoReplacementVector reads the name and bracketed MRP
	 * from the label at the same index as the quantity box.
	 */
	private List<TextView> replLblsList = new ArrayList<TextView>();	
	/**
	 * Quantity boxes in table order; box i matches vctTmV element i+1 because element 0 is the
	 * category name.
	 */
	private List<EditText> rqtyTextList = new ArrayList<EditText>();	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.i("Repl Items Form","Arrieved here...");
				
	
		// constructs a new linear layout  
		LinearLayout myLinearLayout = new LinearLayout(this);  

		// sets the size of the view  
		myLinearLayout.setLayoutParams
		(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));  		

		// sets the orientation of layout  
		myLinearLayout.setOrientation(LinearLayout.VERTICAL);  
			
		MaproGlobal global = (MaproGlobal)getApplicationContext();			
		// codes shown on this form; index 0 holds the category name, then one item code per quantity box
		global.vctTmV = new Vector<String>();
		
		// Building the table fills vctTmV, replLblsList and rqtyTextList, so it must run before
		// the pre-fill loop below reads them.
		myLinearLayout.addView(tableLayout(global.arrReplacementItemNames.length));		
		
		// constructs a new scroll view  
		ScrollView mys = new ScrollView(this);  
					
		// sets the orientation of layout  
		myLinearLayout.setOrientation(ViewGroup.LayoutParams.WRAP_CONTENT);  
		// This last orientation call is the one in effect, so the layout's single child, the
		// table, sits in a horizontal row inside the vertical scroll view.
		myLinearLayout.setOrientation(LinearLayout.HORIZONTAL); 
				
		// adds the layout to the scroll view  		   
		mys.addView(myLinearLayout);  
		
		// sets the content view to the scroll view   
		this.setContentView(mys);  
		global.updateActivityLog("ReplItemsForm");
		
		
		global.bSearchCalledFrom = "Replacement";
		String sStr = "";
		String[] arrProductName;
		int retSize = global.vctReplacementVector.size();
		// Pre-fills boxes from stored entries: field 1 is the item code and field 4 the quantity,
		// matching the retailer#code#name#price#qty format written by AddtoReplacementVector.
		for ( int jCtr=0; jCtr < retSize; jCtr++)
		{
			sStr = global.vctReplacementVector.elementAt(jCtr);			
			if ( sStr.indexOf("#") >= 0 )
			{
			   arrProductName = global.split(sStr, "#");
		
			   String sProductCode = arrProductName[1];
						
			   for ( int km = 0; km < global.vctTmV.size(); km++)
			   {
				    // Matching ignores case; vctTmV index km maps to box km-1, so a code at
				    // vctTmV[3] fills rqtyTextList.get(2).
				    if ( global.vctTmV.elementAt(km) == sProductCode || global.vctTmV.elementAt(km).equalsIgnoreCase(sProductCode)  ) 
				    {
				    	// Parsing and re-formatting normalises the stored quantity, e.g. "07"
				    	// becomes "7"; a non-numeric value throws here and nothing in onCreate
				    	// catches it.
				    	String sTmpQty = Integer.toString(Integer.parseInt(arrProductName[4]));
				    	rqtyTextList.get(km-1).setText(sTmpQty);
				    	break;
				    }
			   }
			}			
		}		


	}
		
	/**
	 * Adds a category header row, then a name row and a quantity row for each index whose trimmed
	 * category code equals gSelectedCategoryCode, appending that item code to vctTmV so list
	 * positions stay aligned. iProdListSize comes from arrReplacementItemNames.length but also
	 * indexes the category and code arrays; if one is shorter, the exception is logged and the
	 * rows built so far are returned.
	 */
	private TableLayout tableLayout(int iProdListSize) {

		 
		// constructs a new table layout    
		MaproGlobal global = (MaproGlobal)getApplicationContext();
		
		TableLayout tableLayout = new TableLayout(this);

		// sets the table layout stretchable   
		tableLayout.setShrinkAllColumns(true);
		tableLayout.setStretchAllColumns(true);

		String sSelectedCatCode = global.gSelectedCategoryCode;		
		String sSelectedCatName = GetCategoryName(sSelectedCatCode);
				
		// adds a table row    		  		
		tableLayout.addView(createCategoryRow(sSelectedCatName));		 
		
		global.vctTmV.addElement(sSelectedCatName);
		
		try
		{
			for (int iCounter=0; iCounter < iProdListSize; iCounter++)
			{		
				if ( global.arrReplacementCatCodes[iCounter].trim().equals(sSelectedCatCode) )
				{
					tableLayout.addView(createTitleRow(iCounter));
					tableLayout.addView(createTextRow(iCounter));		
					global.vctTmV.addElement(global.arrReplacementItemCodes[iCounter]);
				}
			}
		}
		catch (Exception e)
		{
			 Log.i("Error Table Layout ReplItemsForm",e.toString());	
		}
		
		return tableLayout;
		
	}
		
	/**
	 * Builds the centred header row; an unknown category code gives an empty label because
	 * GetCategoryName returns "".
	 */
	private TableRow createCategoryRow(String sCatName) {		
				
		// create table row    
		TableRow tableRow = new TableRow(this);    

		//set layout for table row    
		tableRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,    LinearLayout.LayoutParams.FILL_PARENT));    

		// set gravity for table row    
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);    

		// creates black label view object    
		TextView blackLabelTextView = new TextView(this);    
		blackLabelTextView.setText(sCatName);    
				
		// adds table cell    
		tableRow.addView(blackLabelTextView);
		CatLblsList.add(blackLabelTextView);		
		
		return tableRow;    

	}  
	
	/**
	 * AddtoReplacementVector later parses this label text: the name is what precedes "MRP" and the
	 * price is what sits between the first "(" and ")".
	 */
	private TableRow createTitleRow(int iCounter) {
		
		MaproGlobal global = (MaproGlobal)getApplicationContext();

		// create table row    
		TableRow tableRow = new TableRow(this);    

		//set layout for table row    
		tableRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,    LinearLayout.LayoutParams.FILL_PARENT));    

		// set gravity for table row    
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);    

		// creates black label view object    
		TextView blackLabelTextView = new TextView(this);    
		blackLabelTextView.setText(global.arrReplacementItemNames[iCounter]);    

		// adds table cell    
		tableRow.addView(blackLabelTextView);

		replLblsList.add(blackLabelTextView);	

		
		
		return tableRow;    

	}  
	
	
		 
	
	/**
	 * Creates a number-only box tagged "O" plus the item code; the rest of this class finds its
	 * item by its position in rqtyTextList, not by the tag.
	 */
	private TableRow createTextRow(int iCounter) {
		
		MaproGlobal global = (MaproGlobal)getApplicationContext();
		
		TableRow tableRow = new TableRow(this);    

		/* Add Textbox */    
		EditText rQtyEditText = new EditText(this);    
		rQtyEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		rQtyEditText.setTag("O"+global.arrReplacementItemCodes[iCounter]);		
		rQtyEditText.setTextSize(15);

		// adds table cell    
		tableRow.addView(rQtyEditText);    

		rqtyTextList.add(rQtyEditText);
		
		return tableRow;    

	}
	
	/**
	 * Linear search over the parallel code and name lists, comparing trimmed codes exactly; the
	 * first match wins and an unknown code yields "".
	 */
	public String GetCategoryName(String sCatCode)
	{
		MaproGlobal global = (MaproGlobal)getApplicationContext();
		int iCatCodesSize = global.arrCategoryCodeList.size();
		for ( int iCtr=0; iCtr < iCatCodesSize; iCtr++)
		{
			if ( global.arrCategoryCodeList.get(iCtr).trim().equals(sCatCode) )
			{
				return global.arrCategoryNameList.get(iCtr);
			}			
		}
		return "";
	}
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.replentformmenu, menu);
	        return true;
	 }

	@Override
	public void onBackPressed() {
		
		DoThisOnBackButtonClick();
		
	}	


	/**
	 * Both the back key and the back menu item open the categories list by intent action and
	 * finish this form without touching the replacement vector.
	 */
	public void DoThisOnBackButtonClick() {

		startActivity(new Intent("com.example.mapro.CategoriesList"));
		finish();
		
	}	    
	   
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	MaproGlobal global = (MaproGlobal)getApplicationContext();
	        switch (item.getItemId()) {
	        case R.id.addreplcart:
	        	AddtoReplacementVector();
	        	break;
	        // The search item is consumed without action; every item returns true.
	        case R.id.replsearch:	            
	            break;
	        case R.id.replback:
	        	DoThisOnBackButtonClick();
	            break;
	        default:
	        	break;
	        }
			return true;
	    }	
	
	    /**
	     * Runs in three phases: remove entries for the codes on this form, rebuild entries from
	     * the filled boxes, then return to the categories list. Any exception is logged at the end
	     * and leaves the form open, with removals and additions already made left in the vector.
	     */
	    public void AddtoReplacementVector()
	    {
	        try
	        {
	        MaproGlobal global = (MaproGlobal)getApplicationContext();	        
	        String sStr = "";
	        String sRItemCode = "";
	 	 	 	
	        // The total is recomputed from this form's boxes only, so it covers just the items
	        // priced in this call.
	        global.dblRepTotalAmount = 0.000;
			for ( int jCtr=0; jCtr < global.vctReplacementVector.size(); jCtr++)
			{
				sStr = global.vctReplacementVector.elementAt(jCtr).toString();
				String[] arrRItemData = global.split(sStr, "#");
				sRItemCode = arrRItemData[1];
				
				// An entry is removed when its code equals, ignoring case, any vctTmV element, so
				// items cleared on the form vanish instead of keeping old quantities.
				for ( int km = 0; km < global.vctTmV.size(); km++)
				{
					 if (sRItemCode.equalsIgnoreCase(global.vctTmV.elementAt(km).toString()))
			                 {
			            	  	 global.vctReplacementVector.remove(jCtr);
			            	  	 // the following element has moved into this slot
			            	  	 jCtr--;
			            	  	 break;
			                 }
				}
			
				Log.i("ELement ", ""+sStr);
			}
	        
			String sElement = "";
	        int iCount = 0; 
	        for (EditText rqtytextlist : rqtyTextList) 
	        {
	        	String sQuantity = "";
	        	
	        	// Empty boxes are skipped but still advance iCount, keeping it aligned with
	        	// replLblsList and the vctTmV offset.
	        	if ( !rqtytextlist.getText().toString().equals("") )
				{
				    sQuantity = rqtytextlist.getText().toString();	//QtyValue		        	
				    // A non-numeric entry throws to the outer catch, abandoning the remaining
				    // boxes and the navigation.
				    int IQuantity = Integer.parseInt(sQuantity);
				        
				    if (IQuantity == 0 )
					{				        	
				    	// A zero quantity only rewrites an entry that still exists for this
				    	// retailer and code, using the label's bracketed price; it never adds one.
				    	if ( CheckIfItemExistsInReplacementVector(global.vctTmV.elementAt(iCount+1)) )
						{	
					        sElement = replLblsList.get(iCount).getText().toString();
					
							global.sRepItemCode = global.vctTmV.elementAt(iCount+1);
									
							// Example: label "Soap MRP (25.50)" gives name "Soap " and MRP
							// "25.50"; a label without brackets makes substring throw into the
							// outer catch.
							int iIndexOfMrp = sElement.indexOf("MRP");
							String sProdName = sElement;
							if ( iIndexOfMrp > 0 )
							{
								sProdName = sElement.substring(0, iIndexOfMrp);
							}
							global.sRepItemName = sProdName;									
									
							int iStartIndex = sElement.indexOf("(");
							int iEndIndex = sElement.indexOf(")");
							global.sRepMRP = sElement.substring(iStartIndex + 1, iEndIndex);
									
							sQuantity = Integer.toString(IQuantity);														
							global.dblRepTotalAmount = global.dblRepTotalAmount + global.round((Double.parseDouble(global.sRepMRP) * Double.parseDouble(sQuantity)));			
									
							UpdateElementInVctReplacementVector(global.sSelectedRetailerCode + "#" + global.sRepItemCode, 
														    global.sSelectedRetailerCode + "#" + global.sRepItemCode + "#" + global.sRepItemName + "#" +
															global.sRepMRP + "#" + String.valueOf(IQuantity));								
										
						}					     
					}
					else // if quantity is not equal to zero 
					{
						/****************** got the quantity. So add record into vector. Get MRP from ERGRReplItemList + sSelectedRetPricePointID file *****************/
					    sElement = replLblsList.get(iCount).getText().toString();
					
						global.sRepItemCode = global.vctTmV.elementAt(iCount+1);
						int iIndexOfMrp = sElement.indexOf("MRP");
						String sProdName = sElement;
						if ( iIndexOfMrp > 0 )
						{
							sProdName = sElement.substring(0, iIndexOfMrp);
						}
						global.sRepItemName = sProdName;																																											
									
									
						// Overwrites the shared selected category with the item's own category,
						// the key compared against field 0 of each price record below.
						global.gSelectedCategoryCode = global.GetCategoryCodeForTheReplacementItem(global.sRepItemCode);
						Log.i("gSelectedCategoryCode = ",global.gSelectedCategoryCode);
						double ratevalue = 0.000, vatvalue = 0.000 ;												

						boolean isit = false;
						// Records are separated by "~" and fields by "|": category, item code,
						// then rate at field 3 and vat at field 4. Without any "~" nothing is
						// parsed and rate and vat stay 0.
						String sReplacementItemContent = global.GetContentsGenTable("ERGRReplItemList" + global.sSelectedRetPricePointID);
									
						if ( sReplacementItemContent.indexOf("~") >= 0 )
						{										
							String[] arr = global.split(sReplacementItemContent, "~"); 									        		
							/* find the line of the selected category and item to get its rate and vat */
							String[] arrs = new String[arr.length];
									        		
							try{
							for (int counter = 0; counter < arr.length; counter++)											        			
							{
								sReplacementItemContent = arr[counter];
								arrs = global.split(sReplacementItemContent, "|");
								if ( global.gSelectedCategoryCode.equals(arrs[0]) )
								{
									if ( global.sRepItemCode.equals(arrs[1]) )
									{									                			
										/*------ ('Getting tax values from ErGRReplItemlist + Pricepoint ------*/
										try{
											String itemcode = global.sRepItemCode;
											String gsthsncode = "";
											gsthsncode = global.getHSNCodeOfSelectedItem(itemcode);										                													                				
											// With no HSN code the vat comes from field 4; each
											// parse failure sets its value to 0, and the search
											// stops once either parse succeeds.
											if ( gsthsncode.equalsIgnoreCase("") || gsthsncode.length() <= 0 || gsthsncode.equalsIgnoreCase(null) )
											{
												Log.i("Category and Item matched....", "so getting MRP and Vat%");
												try{
													ratevalue = global.round(Double.parseDouble(arrs[3]));	// rate
													Log.i("ratevalue =", String.valueOf(ratevalue));
													isit = true;
												}catch (Exception ERatevaluep){
													Log.i("Error ratevalue =", String.valueOf(ratevalue));	
													ratevalue = 0.000;
												}
												try{
													vatvalue = global.round(Double.parseDouble(arrs[4]));	// vat
													Log.i("vatvalue =", String.valueOf(vatvalue));
													isit = true;
												}catch (Exception EVatvaluep){
													Log.i("Error vatvalue =", String.valueOf(vatvalue));	
													vatvalue = 0.000;
												}
												if ( isit == true )
													break;
											}
											else // item has an HSN code, so the vat is the sum of its GST parts
											{
												// With an HSN code the vat is the rounded sum of tax
												// fields 1 to 4, each "0" when missing; fields 9, 9,
												// 0 and 0 give 18. The search stops only if the rate
												// parsed; otherwise later matching records are
												// tried.
												String taxstrs = global.getGstPerForItem(gsthsncode);
												String[] arrTaxstrs = global.split(taxstrs, "|");
												try{
													ratevalue = global.round(Double.parseDouble(arrs[3]));	// rate
													isit = true;
												}catch (Exception ERatevalue){
													ratevalue = 0.000;
												}
												String cgstamt = "0", sgstamt = "0",cessamt = "0",igstamt = "0";
												try{cgstamt = arrTaxstrs[1];}catch (Exception EEcgst){cgstamt = "0";}
												try{sgstamt = arrTaxstrs[2];}catch (Exception EEsgst){sgstamt = "0";}
												try{cessamt = arrTaxstrs[3];}catch (Exception EEcess){cessamt = "0";}
												try{igstamt = arrTaxstrs[4];}catch (Exception EEigst){igstamt = "0";}
											                				
												vatvalue = global.round((Double.parseDouble(cgstamt) + Double.parseDouble(sgstamt) + 
																  Double.parseDouble(cessamt) + Double.parseDouble(igstamt)));	// vat
											                				
												if ( isit == true ) // if rate is got
													break;
											}										
										}catch (Exception E){
											// A non-numeric tax part lands here, ending the search
											// with the rate already read and vat at its prior
											// value.
											Log.i("Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID", E.toString());
											break;
										}
									}
								}
							}
							}
							catch (Exception E)
							{
								Log.i("Error getting the MRP and Vat from ERGRReplItemList + sSelectedRetPricePointID",E.toString());														
							}
						}

						// Strips the maximum deduction percentage D, rate*100/(100+D), then the
						// vat the same way: rate 110 with D 10 gives 100, and vat 18 then gives
						// about 84.75 before rounding. With no matching record the price is 0.
						double dMRP = ratevalue - ((ratevalue / ( 100 + global.dMaxAllowedDeduction))*global.dMaxAllowedDeduction);		
						double dRate = dMRP - ((dMRP / ( 100 + vatvalue ))*vatvalue); 
						// stays 0 when rounding fails
						double dRoundedRate = 0.000;
						try {
							dRoundedRate = global.round(dRate);
						}catch(Exception EL){}
						global.sRepMRP = String.valueOf(dRoundedRate);		
																	
						sQuantity = Integer.toString(IQuantity);
						// Adds the rounded price times quantity, e.g. 84.75 × 3 = 254.25 before
						// rounding.
						global.dblRepTotalAmount = global.dblRepTotalAmount + global.round((Double.parseDouble(global.sRepMRP) * Double.parseDouble(sQuantity)));												
						// An entry for this retailer and code is rewritten in place; otherwise a
						// new one is appended in the format onCreate reads back.
						if ( CheckIfItemExistsInReplacementVector(global.sRepItemCode) )
						{																	
							UpdateElementInVctReplacementVector(global.sSelectedRetailerCode + "#" + global.sRepItemCode, 
															    global.sSelectedRetailerCode + "#" + global.sRepItemCode + "#" + global.sRepItemName + "#" +
																global.sRepMRP + "#" + String.valueOf(IQuantity));
						}
						else
						{																												
							global.vctReplacementVector.addElement(global.sSelectedRetailerCode + "#" + global.sRepItemCode + "#" + global.sRepItemName + "#" +
																   global.sRepMRP + "#" + String.valueOf(IQuantity));
						}
					}
				}
				iCount++;
	        }
	        Intent intentToReplOFRetailer = new Intent("com.example.mapro.CategoriesList");
			global.sCalledFrom = "ReplacementOrder";
			global.PrintVector(global.vctReplacementVector,"ReplVector....");
			startActivity(intentToReplOFRetailer);													
			finish(); 
	    }catch(Exception E){Log.i("Error in AddtoReplacementVector()!!!!!!!!!!!",E.toString());}
	}	
	    
       /**
        * Matches the prefix retailer#code# including the trailing "#", so code "A1" does not match
        * an entry for "A12", and other retailers' entries never match.
        */
       public boolean CheckIfItemExistsInReplacementVector(String sRepItemCode)
       {    	  
    	  String[] arrStr = new String[1];    	
    	  arrStr[0] = "";
    	  
    	  MaproGlobal global = (MaproGlobal)getApplicationContext();
    	  
          String sStr = "";
    	  String sSreamableString = global.sSelectedRetailerCode + "#" + sRepItemCode;
    	 
          for ( int jCtr=0; jCtr < global.vctReplacementVector.size(); jCtr++)
          {        	  
        	  sStr = global.vctReplacementVector.elementAt(jCtr).toString();        	 
        	  if (sStr.startsWith(sSreamableString + "#") )	  
              {        		  
        		  return true;          
              }
          }         
          
          return false;
      }    
      
      /**
       * Replaces only the first entry with a matching prefix and does nothing when none matches,
       * which is why AddtoReplacementVector checks existence before calling it.
       */
      public void UpdateElementInVctReplacementVector(String sSreamableString, String sSreamableStringNew)
      {    	  
    	 MaproGlobal global = (MaproGlobal)getApplicationContext();
    	  
    	 String sStr = "";    	 
          
         for ( int jCtr=0; jCtr < global.vctReplacementVector.size(); jCtr++)
         {        	  
        	  sStr = global.vctReplacementVector.elementAt(jCtr).toString();        	
        	  
        	   if ( sStr.startsWith(sSreamableString + "#") )  
             {
        		  global.vctReplacementVector.setElementAt(sSreamableStringNew,jCtr);	  
        		  break;
             }       	   
        	 
         }
       		return;
     }

}
