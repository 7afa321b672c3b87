/*
 * Shows the items chosen for expiry entry as a form with one MRP box and one quantity box per
 * item, fills the boxes from earlier entries, and writes the entered values back into the shared
 * expiry vector. onCreate builds the rows through tableLayout and then calls
 * AssignValuesToMrpQtyTextBoxes. Both depend on the text-box lists and the selected-code list
 * using the same index for each item. AddERItemsToCart reads each row and derives a net price from
 * the MRP, the maximum allowed deduction and a tax percentage. It then adds or replaces the item's
 * vector entry and opens the return-and-replacement tab. All lookups and results live on the
 * MaproGlobal application object, so this screen shares state with the tabs it opens.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Activity whose lists are filled while the table is built and are read back by index when
 * prefilling and saving.
 */
public class ExpiryItemsEntry extends Activity{


	 /**
	  * Item-name labels from the title rows, one per selected item, in display order.
	  */
	 public List<TextView> LblsList = new ArrayList<TextView>();
	 /**
	  * MRP boxes in the same order as arrSelItemsForExpEntry, so index i in this list, in
	  * oqtyTextList and in the selected-code list all refer to the same item.
	  */
	 public List<EditText> omrpTextList = new ArrayList<EditText>();
	 public List<EditText> oqtyTextList = new ArrayList<EditText>();

	 public LinearLayout layout;
	 /**
	  * Underlined link back to the item-selection tab; it is hidden once items are listed.
	  */
	 TextView tvEAddItems;
	 
	 
	 
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		MaproGlobal mapro = (MaproGlobal) getApplicationContext();
		setContentView(R.layout.ergritementry);
		mapro.updateActivityLog("ExpiryItemsEntry");


	     // Marks expiry entry as the caller for the tabs opened later; AddERItemsToCart sets it
	     // again before leaving.
	     mapro.bReturnEntryCalledFrom = "ER";
	     layout = (LinearLayout) findViewById(R.id.linearlayout1);
	     
	     
		 tvEAddItems = new TextView(this);	
		 tvEAddItems.setVisibility(View.VISIBLE);
		 
		 SpannableString content = new SpannableString("Add Items");
		 content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		 tvEAddItems.setText(content);

		 tvEAddItems.setTextSize(25);
		 tvEAddItems.setAutoLinkMask(0);
		 tvEAddItems.setPadding(150, 0, 0, 0);
		 tvEAddItems.setClickable(true);
		 tvEAddItems.setTextColor(Color.parseColor("#000000"));
		 
		 // Tapping the link opens the item-selection tab and finishes this activity instead of
		 // keeping it on the back stack.
		 tvEAddItems.setOnClickListener(new View.OnClickListener() {
				
   		   	 @Override
			 public void onClick(View v) {						
				 
				startActivity(new Intent("com.example.mapro.ERTab"));
				finish();
				}
			});
		 
		 layout.addView(tvEAddItems);
		 
		 // Any exception while building or prefilling is swallowed here, so a failure leaves the
		 // form partly drawn instead of closing the screen.
		 try{
			 
		 int noOfItems = mapro.arrSelItemsForExpEntry.size();
		 if(noOfItems > 0){
			 // INVISIBLE rather than GONE keeps the link's space above the table.
			 tvEAddItems.setVisibility(View.INVISIBLE);
			 layout.addView(tableLayout(noOfItems));
			 // This must follow tableLayout, because prefilling walks the text-box lists that the
			 // row builders fill.
			 AssignValuesToMrpQtyTextBoxes();
		 }
		 }catch(Exception e){}
	}
	 
	 
	 /**
	  * Fills each MRP box and then each quantity box from the vector entry of the item at the same
	  * index. For each index it finds the entry whose first '|' field equals the item code, then
	  * scans the vector again for that entry and takes field 1 as the MRP and field 2 as the
	  * quantity. For 'C1|120|3|...' the boxes get 120 and 3. When no entry matches, the lookup
	  * returns an empty string, nothing equals it, and the box stays blank; the found entry is
	  * also left in mapro.sVecEntry.
	  */
	 public void AssignValuesToMrpQtyTextBoxes(){
		 int i = 0;
		 MaproGlobal mapro = (MaproGlobal)getApplicationContext();
		 
		 for(EditText mrp:omrpTextList){
			 mapro.sVecEntry = GetVectorEntryForTheItem(mapro.vctERVector,mapro.arrSelItemCodesForExpEntry.get(i));
			 int sz = mapro.vctERVector.size();
			 for(int j=0;j<sz;j++){
				 String st = mapro.vctERVector.elementAt(j);
				 if(st.trim().equals(mapro.sVecEntry.trim()) && st.indexOf("|") > 0){
					 String[] arrItems = mapro.split(st,"|");
					 mrp.setText(arrItems[1]);
					 break;
				 }
			 }
			 i = i + 1;
		 }
		 
		 // Resets the index so the quantity pass starts again at the first item.
		 i = 0;
		 for(EditText qty:oqtyTextList){
			 mapro.sVecEntry = GetVectorEntryForTheItem(mapro.vctERVector,mapro.arrSelItemCodesForExpEntry.get(i));
			 int sz = mapro.vctERVector.size();
			 for(int j=0;j<sz;j++){
				 String st = mapro.vctERVector.elementAt(j);
				 if(st.trim().equals(mapro.sVecEntry.trim()) && st.indexOf("|") > 0){
					 String[] arrItems = mapro.split(st,"|");
					 qty.setText(arrItems[2]);
					 break;
				 }
			 }
			 i = i + 1;
		 }
		 
	 }
	    
	    
	    /**
	     * This method creates table layout which contains a title row, an MRP row and a quantity row for each item.
	     * @param noOfItms number of items to show
	     * @return TableLayout
	     */
	    private TableLayout tableLayout(int noOfItms) {
	        // Shrinking and stretching all columns lets the label and box in each row share the
	        // screen width.
	        TableLayout tl = new TableLayout(this);
	        tl.setShrinkAllColumns(true);
	        tl.setStretchAllColumns(true);
	        // Rows are added as title, MRP and quantity for each item, and each builder appends to
	        // its list during the call, so list order follows item order.
	        for (int i = 0; i < noOfItms; i++) {
	          tl.addView(createTitleRow(i));
	          tl.addView(createMRPRow(i));
	          tl.addView(createQtyRow(i));
	        }
	        return tl;
	    }
	    
	    
	    /**
	     * Builds the row naming item i from arrSelItemsForExpEntry and records its label in
	     * LblsList; on an exception the error is logged and a possibly empty row is still
	     * returned.
	     */
	    private TableRow createTitleRow(int i) {
	        TableRow tr = new TableRow(this);
	        try{
	        MaproGlobal mapro = (MaproGlobal) getApplicationContext();
	        LinearLayout.LayoutParams trLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
	        tr.setLayoutParams(trLP);

	        TextView tv = new TextView(this);
	        LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
	            LinearLayout.LayoutParams.WRAP_CONTENT);

	        // A second text view of blank spaces sits after the name as a spacer in the row.
	        TextView hr = new TextView(this);
	        hr.setVisibility(1);
	        hr.setText("                                              ");
	        hr.setTextSize(-1);
	        
	       tv.setText(mapro.arrSelItemsForExpEntry.get(i));
	       tv.setTextColor(Color.BLACK);
	        
	        tr.addView(tv);
	        tr.addView(hr);
	        LblsList.add(tv);
	        }catch(Exception e){Log.i("Error in CreateTitleRow", e.toString());}
	        return tr;
	    }
	    
	    /**
	     * Builds the 'Quantity' label and numeric box for an item and appends the box to
	     * oqtyTextList, where AddERItemsToCart finds it by index.
	     */
	    private TableRow createQtyRow(int i) {
	    	
	        TableRow tr = new TableRow(this);
	        try{
	        LinearLayout.LayoutParams trLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
	        tr.setLayoutParams(trLP);
	        tr.setGravity(Gravity.CENTER_HORIZONTAL);

	       
	        TextView tv = new TextView(this);
	        
	        tv.setText("Quantity");
	        tv.setTextColor(Color.BLACK);
	        
	        tr.addView(tv);
	        
	        EditText et = new EditText(this);
	        et.setHint("Qty");
	        et.setHintTextColor(Color.BLACK);
	        et.setInputType(InputType.TYPE_CLASS_NUMBER);
	        et.setTextSize(15);
	        et.setTextColor(Color.BLACK);
	        et.setBackgroundResource(R.drawable.bgedittext);
	        tr.addView(et);
	        oqtyTextList.add(et);
	        
	        }catch(Exception e){Log.i("Error in CreateQtyRow", e.toString());}
	        
	        return tr;
	    }
	    
	    /**
	     * Builds the 'MRP' label and numeric box for an item and appends the box to omrpTextList,
	     * keeping it aligned by position with the quantity box made right after it.
	     */
	    private TableRow createMRPRow(int i) {
	    	MaproGlobal mapro = (MaproGlobal)getApplicationContext();
	        TableRow tr = new TableRow(this);
	        try{
	        LinearLayout.LayoutParams trLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
	        tr.setLayoutParams(trLP);

	        tr.setGravity(Gravity.CENTER_HORIZONTAL);
	       
	        TextView tv = new TextView(this);
	        tv.setTextColor(Color.BLACK);
	        tv.setText("MRP");
	        
	        tr.addView(tv);
	        
	        EditText et = new EditText(this);
	        
	        et.setTextColor(Color.BLACK);
	        et.setInputType(InputType.TYPE_CLASS_NUMBER);
	        et.setTextSize(15);
	        et.setHint("MRP");
	        et.setHintTextColor(Color.BLACK);
	        et.setBackgroundResource(R.drawable.bgedittext);
	        tr.addView(et);
	        omrpTextList.add(et);
	        
	        }catch(Exception e){Log.i("Error in CreateMRPRow", e.toString());}

	        return tr;
	    }

	    
	    /**
	     * Returns the whole vector entry whose first '|' field equals pItem exactly, or an empty
	     * string when none does. Entries without '|' after position 0 are skipped, and the first
	     * match wins.
	     */
	    public String GetVectorEntryForTheItem(Vector<String> pVec,String pItem){
			 
			 String strReturn = "";
			 String[] arrEntries = { "" };
			 String[] VecEntries;
			 MaproGlobal mapro = (MaproGlobal)getApplicationContext();
			 int iCount = pVec.size();    	
			 for(int i = 0;i < iCount; i++){
				 String sVectorItem = pVec.elementAt(i);
	    		   
				 if(sVectorItem.indexOf("|") > 0){ 
					 VecEntries = mapro.split(sVectorItem,"|");
	    		   
					 	if(VecEntries[0].equals(pItem)){
	    		 	   strReturn=sVectorItem;
	    		 	   break;
	    		 }
			 }
				 
		 }
	  return strReturn;	 

	 }
	 
	 @Override
		public boolean onCreateOptionsMenu(Menu menu){
			
			 MenuInflater mi = getMenuInflater();
			 mi.inflate(R.menu.ergritemsentry_menu, menu);
			 return true;
			
		}
	 
	 
	 /**
	  * Menu actions: go back to item selection, save the entries, or leave for the outlet history
	  * tab.
	  */
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.additems:
				startActivity(new Intent("com.example.mapro.ERTab"));
				finish();
					return true;
			
			case R.id.addtocart:
				AddERItemsToCart();
				return true;
				
			case R.id.ergrentryback:
				DoThisOnBackButtonClick();
				return true;
			
			}
			return super.onOptionsItemSelected(item);
		}
	 
	 /**
	  * Saves each row whose MRP and quantity are both filled, numeric and not negative; other rows
	  * are skipped without a message. A row that fails to parse throws into the catch below, but
	  * the index still advances because it is incremented outside the try.
	  */
	 public void AddERItemsToCart(){
		 
	   String strQty;
	   int iIndex = 0;
	   
	   MaproGlobal mapro = (MaproGlobal) getApplicationContext();
	   	   
	   for(EditText oMRP:omrpTextList){
       
		   String  strMRP = oMRP.getText().toString(); 
           strQty =  oqtyTextList.get(iIndex).getText().toString();
           
           if(!(strMRP.trim().equals(null) || strMRP.trim().equals("")) && !(strQty.trim().equals(null) || strQty.trim().equals(""))){
           
           try{
		     double dMRP = Double.parseDouble(strMRP);
		      // The quantity must parse as a whole number; a value such as 2.5 throws and the row
		      // is skipped.
		      int qtyToOrder = Integer.parseInt(strQty);
          
		      if(dMRP >= 0 && qtyToOrder >=0 ){
			  
		    	  // Rows map to the selected-item lists by position, so iIndex must match the
		    	  // order in which the rows were built.
		    	  mapro.gSelectedERGRItem = mapro.arrSelItemsForExpEntry.get(iIndex);//getting selected item from list
		    	  mapro.gSelectedERGRItemCode = mapro.arrSelItemCodesForExpEntry.get(iIndex);
		    	  
		    	  String sOrderString = "";
		    	  
		    	  // The MRP is always written, even when it is 0, so the quantity stays in the
		    	  // same field.
		    	  sOrderString = sOrderString + dMRP + mapro.FieldSeparator;
		    	  
		    	  sOrderString = sOrderString + qtyToOrder + mapro.FieldSeparator;
                  
                  Log.i("GR Entry sOrderString",sOrderString);
		      
		       // Either branch copies the name and code into strSelectedItem and sSelItemCode,
		       // which the price lookup and the vector write below read.
		       if(!mapro.bEditOrder){
			      mapro.strSelectedItem = mapro.gSelectedERGRItem;
			      mapro.sSelItemCode = mapro.gSelectedERGRItemCode;
			     
		       } else{
			      mapro.strSelectedItem = mapro.gSelectedERGRItem;
			      mapro.sSelItemCode = mapro.gSelectedERGRItemCode;
			    }
		       
		       String sPriceString;
		       /***************************************** Vat Calculation block started ******************************************************/
		       
		       sPriceString = mapro.setPurchaseRateAndVat(mapro.sSelItemCode,"",mapro.sSelectedRetPricePoint,mapro.sSelectedRetPricePointID);
		       // When the lookup returns this exact marker, the tax data is taken instead from the
		       // ERGRReplItemList table of the selected price point.
		       if(sPriceString.equalsIgnoreCase("#######")){
		    	   
		    	  //**************************** Calculating vat from ERGRReplItemList + retPricePointID block started ****************************//
		    	   Log.i("Calculating vat from","ERGRReplItemList +<PPID>");
		    	   String sGeneralizedItemCode = mapro.gSelectedERGRItemCode;
		    	   String sCategoryCode = mapro.GetCategoryCodeForTheReplacementItem(sGeneralizedItemCode);
			       
			       // The table holds '~'-separated records. Their '|' fields are category, then
			       // replacement item code, then field 3, read as both MRP and retail price, and
			       // fields 4 and 5, read as tax rates.
			       String sERGR = mapro.GetContentsGenTable("ERGRReplItemList"+mapro.sSelectedRetPricePointID);
			       if (sERGR.indexOf("~") >= 0) {//if atleast one entry available 
				     String[] spriceData = mapro.split(sERGR, "~"); 
				     String[] spriceDataArr = new String[spriceData.length];
				     for (int i = 0; i < spriceData.length; i++) {
				       try{
				    	 String sSelCat = "";
				    	 String sSelReplItem = "";
				    	 spriceDataArr =mapro.split(spriceData[i], "|");
				    	 sSelCat = spriceDataArr[0];
				    	 sSelReplItem = spriceDataArr[1];
				    	 // Every record that matches both category and item code overwrites
				    	 // sPriceString, so the last match wins; an exception on any record logs
				    	 // and stops the scan.
				    	 if(sCategoryCode.equalsIgnoreCase(sSelCat) && sGeneralizedItemCode.equalsIgnoreCase(sSelReplItem)){
				    		  
				    		  String strHSNCode;
							  strHSNCode=mapro.getHSNCodeOfSelectedItem(mapro.sSelItemCode);                   
			                  
							  // Without an HSN code the result has four '#' fields: retail price,
							  // two tax rates and MRP. With one, four percentages are appended,
							  // giving eight fields, and the field count decides which tax is used
							  // below.
							  if (strHSNCode.equalsIgnoreCase("") || strHSNCode.length()<=0 || strHSNCode.equalsIgnoreCase(null)){
							     double dMRP1 = 0.0;
							     try{
							      dMRP1 = Double.parseDouble(spriceDataArr[3]);
							     }catch(Exception exP){
							    	 
							     }
							    	double dRetPrice = 0.0;  
								   try{
								   dRetPrice = mapro.round(Double.parseDouble(spriceDataArr[3]));
								   }catch(Exception exRRP){
									   
								   }
								   double dCGSTPer = 0.0;
								   try{
								   dCGSTPer = mapro.round(Double.parseDouble(spriceDataArr[4]));
								   }catch(Exception exCGST){
									   
								   }
								   double dSgstPer = 0;
								   try{
								   dSgstPer = mapro.round(Double.parseDouble(spriceDataArr[5]));
								   }catch(Exception exIGST){
									   
								   }
								   
								   sPriceString = dRetPrice + "#" + dCGSTPer + "#" + dSgstPer + "#" + dMRP1;
								  
							 }else{
								     // Fields 1 to 4 of getGstPerForItem's '|' result are read as
								     // CGST, SGST, CESS and IGST percentages, each defaulting to
								     // '0' when missing.
								     String[] sPriceDetailsArr = mapro.split(mapro.getGstPerForItem(strHSNCode), "|");
								     
								     double dMRP2 = 0.0;
								     try{
										   dMRP2 = Double.parseDouble(spriceDataArr[3]);
								     }catch(Exception ex){}
								     
								     double dRetPrice1 = 0.0;
								     try{
										   dRetPrice1 = mapro.round(Double.parseDouble(spriceDataArr[3]));
								     }catch(Exception ex){}
								     
								     double dCGSTPer1 = 0.0;
								     try{
										   dCGSTPer1 = mapro.round(Double.parseDouble(spriceDataArr[4]));
								     }catch(Exception ex){}
								     
								     double dSgstPer1 = 0.0;
								     try{
										   dSgstPer1 = mapro.round(Double.parseDouble(spriceDataArr[5]));
								     }catch(Exception ex){}
								   
								   String sCGSTPercentage = "0";
								   try{
									    sCGSTPercentage = sPriceDetailsArr[1];
								   }catch(Exception ex){}
								    
								   String sSGSTPercentage = "0";
								   try{
									   sSGSTPercentage = sPriceDetailsArr[2];
								   }catch(Exception sgstEx){}
								    
								    String sCESSPercentage = "0";
								    try{
									        sCESSPercentage = sPriceDetailsArr[3];
								    }catch(Exception cessEx){}
								    
								    String sIGSTPercentage = "0";
								    try{
									    sIGSTPercentage = sPriceDetailsArr[4];
								    }catch(Exception igstEx){
									        
								    }
								    
								    sPriceString = dRetPrice1+"#"+dCGSTPer1+"#"+dSgstPer1+"#"+dMRP2+"#"+sCGSTPercentage+"#"+sSGSTPercentage+"#"+sCESSPercentage+"#"+sIGSTPercentage;
								 	   
							  }
				    	 }
				       }catch(Exception e9){
				    		 Log.i("In Goods Return and entry form ....", "Error getting the MRP and Vat from ERGRReplItemList +"+" sSelectedRetPricePointID" + e9.toString());
				    		 break;
				    	 }
				      }
			       } 
		       }
		       /***************************************** Vat Calculation block ended ******************************************************/ 
		         
		         // price after the maximum allowed deduction, then without the tax percentage
		         String[] arrPD = mapro.split(sPriceString,"#");
		         
		         // With an MRP of 110 and a maximum deduction of 10, this gives 110 - (110 / 110)
		         // * 10 = 100.
		         double dRetPricePer = dMRP - (dMRP / (mapro.dMaxAllowedDeduction + 100.0)) * mapro.dMaxAllowedDeduction; 
		         double dRetPricePer1=0;
		         
		         int len =arrPD.length;
		         // Four or fewer fields means the basic format, whose field 1 is the tax rate;
		         // longer strings sum the four percentages in fields 4 to 7. Any parse failure
		         // sets the rate to 0, leaving the price untaxed.
		         if(len <= 4){
		        	 try{
		        	 dRetPricePer1 = mapro.round(Double.parseDouble(arrPD[1]));   
		        	 }catch(Exception exTax){
		        		 dRetPricePer1 = 0;
		        	 }
		         }
		         else{
		        	 try{
		        	   dRetPricePer1 = mapro.round(Double.parseDouble(arrPD[4])+Double.parseDouble(arrPD[5])+
		        			   Double.parseDouble(arrPD[6])+Double.parseDouble(arrPD[7]));
		        	 }catch(Exception exTax){
		        		 dRetPricePer1 = 0;
		        	 }
		         }

		         // Removes the tax already included in the price: with 100 and a rate of 18, 100 -
		         // (100 / 118) * 18 is about 84.75.
		         double dNetPrice = dRetPricePer - (dRetPricePer / (100 + dRetPricePer1)) * dRetPricePer1;
		
			   double dRetPrice = 0.0;
			   try{
			    dRetPrice = mapro.round(dNetPrice);
			   }catch(Exception exRP){}
			    // The entry fields so far are MRP, quantity and net price, each followed by
			    // FieldSeparator.
			    sOrderString = sOrderString + String.valueOf(dRetPrice) + mapro.FieldSeparator;
			    
			    sOrderString = mapro.replaceString(sOrderString + "~", "~", "", true);
			    
			    // New items are appended as the code, '|', the order fields and the item name. The
			    // code must come first because lookups match on the first '|' field, and existing
			    // items have their entry replaced through UpdateVector.
			    if(!mapro.CheckInVector(mapro.vctERVector,mapro.sSelItemCode)){
			      mapro.vctERVector.addElement(mapro.sSelItemCode + "|" + sOrderString + mapro.strSelectedItem);//including item code as well as item name in vector
			      mapro.setPurchaseRateAndVat(mapro.sSelItemCode,"",mapro.sSelectedRetPricePoint,mapro.sSelectedRetPricePointID);
			    }
			    else{
			    	mapro.UpdateVector(mapro.vctERVector, mapro.sSelItemCode, mapro.sSelItemCode + "|" + sOrderString + mapro.strSelectedItem);
			     }
		      }

         } catch(Exception ex){
        	 Log.i("Error updating return values", ex.toString());
          }
           }
       
       iIndex = iIndex + 1;
       
            
	   }
	   
	   // After all rows, the matching lists are cleared and the return-and-replacement tab opens;
	   // this runs even when no row was saved.
	   mapro.arrMatchingItems = null;
	   mapro.arrMatchingItemCodes = null;
	   
	   mapro.bReturnEntryCalledFrom = "ER";//setting identifier to redirect the above tab from ExpiryItemsEntry
	   this.startActivity(new Intent("com.example.mapro.RetReplTab"));
	   finish();
}
	 

	 /**
	  * The hardware back key and the menu back item share one exit path.
	  */
	 @Override
		public void onBackPressed() {
		DoThisOnBackButtonClick();
		}
		
		/**
		 * Opens the outlet history tab and finishes, so values typed but not added to the cart are
		 * not written to the vector.
		 */
		public void DoThisOnBackButtonClick(){
			 this.startActivity(new Intent("com.example.mapro.OrderOptionOutletHistoryTab"));
			 this.finish();
		 }
	 
	}
