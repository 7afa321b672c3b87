package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Order/return entry screen; the three EditText lists are filled row by row, so list position k
 * stands for purchase item k.
 */
public class OrderForm extends Activity {

	public TextView PurchaseItemLabel; 

	public List<EditText> oqtyTextList = (List<EditText>) new ArrayList<EditText>();
	public List<EditText> stkTextList = (List<EditText>) new ArrayList<EditText>();
	public List<EditText> stkExpDetails = (List<EditText>) new ArrayList<EditText>();
	
	/* function for getting different MRPs for the given item */
	public String[] GetDifferentMRPsForTheItem(String sItemName)
	{
		String sStockDetails=""; 
		
		MaproGlobal g = (MaproGlobal) getApplicationContext(); 
		
		sStockDetails = g.GetContentsGenTable("ITEMMULTIPLEMRPS"+g.sSelectedRetPricePointID);
			
			 
		Vector<String> vctMrps = new Vector<String>(); 
		Vector<String> vctOtherDetails = new Vector<String>();
		
		// Records are '^' separated with ':' fields; field 0 is the item name and field 4 the MRP.
		// A string starting with '^' falls to the single-record branch.
		if( sStockDetails.indexOf("^")>0) 
		{  	
		 String[] arrItems = g.split(sStockDetails, "^");
			 	
		 	for( int i=0;i<arrItems.length;i++)
			 { 
		  		 if( arrItems[i].indexOf(":") > 0) 
		  		 {
			   		String[] arrContens = g.split(arrItems[i],":"); 
			   		  
			   		
			   		if( arrContens[0].trim().equalsIgnoreCase(sItemName) )
			   		{ 
			   				// A matched record holding '~' lists several MRP variations, each a
			   				// full ':' record read separately.
			   				if( arrItems[i].indexOf("~") > 0) 
					   		{
			   					String[] arrVariations = g.split( arrItems[i],"~");
			   					for( int j=0;j<arrVariations.length;j++)
			   					{
			   						String[] arrContents = g.split(arrVariations[j],":");
			   						vctMrps.addElement(arrContents[4]);
			   						vctOtherDetails.addElement(arrVariations[j]);
			   					}
			   					// Only the first record whose name matches is used.
			   					break;
			   					 
					   		}
					   		else
					   		{
					   			vctMrps.addElement(arrContens[4]); 
						   		vctOtherDetails.addElement(arrItems[i]); 
						   		break;
					   		} 
			   		}
		  		 }
			 } }
		else
		{  String[] arrContens = g.split(sStockDetails,":"); 
	   		if( arrContens[0].trim().equalsIgnoreCase(sItemName) )
	   		{
	   			vctMrps.addElement(arrContens[4]); 
		   		vctOtherDetails.addElement(sStockDetails); 
	   		} 
		}
		
		// Both arrays are filled in the same order, so index k of arrMRPOtherDetails holds the
		// full record for MRP k.
		arrMRPsArray = g.CreateArrayFromVector(vctMrps); 
	 	arrMRPOtherDetails = g.CreateArrayFromVector(vctOtherDetails);	

		
			return arrMRPsArray;
	}
	   
		
	String[] arrMRPsArray=null;
	String[] arrMRPOtherDetails=null;
	
	public String GetDistributorStockForItem(String sItemName)
	{
		String sResult="";
		
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		 
		try
		{
			// Any exception here, including a null array, leaves the result empty.
			int max = g.sItemsDistrStock.length; 
			
			for(int i=0;i<max;i++)
			{ 
				String[] arrItemWise = g.split(g.sItemsDistrStock[i],"-");
				
				// The name lies between the first and last '-', so names containing '-' stay
				// whole. For 12-"Soap"-40 the name is Soap and the stock is 40.
				ItemName = g.sItemsDistrStock[i].substring( g.sItemsDistrStock[i].indexOf("-")+1  ,    g.sItemsDistrStock[i].lastIndexOf('-') );
				ItemName = ItemName.replace("\"","");

				// This also matches when the stored name merely contains the given name,
				// case-sensitively.
				if( sItemName.trim().equalsIgnoreCase(ItemName) || ItemName.indexOf(sItemName.trim()) >= 0 )
				{
					sResult = arrItemWise[arrItemWise.length-1];
					break;
				}
				
				   
			} 
		}
		catch(Exception e)
		{
			
		}
		
		return sResult;
	}
	
	String ItemName ="";
	
	

	public TableRow createStockEntryRow(int i) {
		TableRow trow = new TableRow(this);
		try {
			MaproGlobal g = (MaproGlobal) getApplicationContext();

			if(g.sTypeOfItemsShOForm.equals("PURCHASE") && g.bShowStockTBs) {
				 
				EditText tb1 = new EditText(this);
				tb1.setTextColor(Color.BLACK);
				tb1.setBackgroundResource(R.drawable.bgedittext);
				tb1.setPadding(10, 10, 10, 10);
				tb1.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The expiry box uses this same tag, so only list position tells the two apart.
				tb1.setTag("S" + g.arrPurchaseItemCodes[i]);
				tb1.setTextSize(15);
				tb1.setHint(" Stock");
				tb1.setHintTextColor(getResources().getColor(R.color.black));
				trow.addView(tb1);
				// AssignStockValuesToTextBoxex pairs this box with arrPurchaseItems by position,
				// so rows must be built in item order.
				stkTextList.add(tb1);
			}

		} catch (Exception ex) {
			Log.i("createStockEntryRow", ex.toString());
		}
		return trow;
	}

	/*
	 * function for creating a TableRow holding the EditText for the stock
	 * expiry details of a purchase item.
	 */
	
	private TableRow createStockExpiryDetailsRow(int i) {
		TableRow trow = new TableRow(this);
		try {
			MaproGlobal g = (MaproGlobal) getApplicationContext();
			
			if(g.sTypeOfItemsShOForm.equals("PURCHASE") && g.bShowStockTBs){
			
			EditText stock_details = new EditText(this);
			stock_details.setTextColor(Color.BLACK);
			stock_details.setBackgroundResource(R.drawable.bgedittext);
			stock_details.setPadding(10, 10, 10, 10);
			stock_details.setInputType(InputType.TYPE_CLASS_TEXT);
			stock_details.setTag("S" + g.arrPurchaseItemCodes[i]);
			stock_details.setTextSize(15);
			stock_details.setHint("Stock Expiry Details");
			stock_details.setHintTextColor(getResources().getColor(R.color.black));
			trow.addView(stock_details);
			stkExpDetails.add(stock_details);
			}

		} catch (Exception ex) {
			Log.i("createStockEntryRow", ex.toString());
		}
		return trow;
	}

	private TableRow createTextRow(int i) {
		TableRow trow = new TableRow(this);

		LinearLayout.LayoutParams textRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		  
		trow.setLayoutParams(textRowParams);

		try {
			MaproGlobal g = (MaproGlobal) getApplicationContext();

			EditText tb = new EditText(this);
			tb.setTextColor(Color.BLACK);
			tb.setBackgroundResource(R.drawable.bgedittext);
			tb.setPadding(10, 10, 10, 10);
			tb.setInputType(InputType.TYPE_CLASS_NUMBER);

			if (g.sTypeOfItemsShOForm.equals("PURCHASE")){
				
				// The tag prefix marks the row kind: O for order, R for return, O with the free
				// item code for free items.
				if(  g.sShowingOrderFormFor.trim().equalsIgnoreCase("Order"))
					tb.setTag("O" + g.arrPurchaseItemCodes[i]);
				else
					tb.setTag("R" + g.arrPurchaseItemCodes[i]);
			}else
				tb.setTag("O" + g.arrFreeItemCodes[i]);
			tb.setTextSize(15);
			tb.setMaxWidth(LinearLayout.LayoutParams.MATCH_PARENT);

			

			tb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					MaproGlobal g = (MaproGlobal) getApplicationContext();
					// The alert does not block, so the total below is still recomputed and shown.
					if (!hasFocus) {
						
						if (!g.GetContentsGenTable("DMDSTATUS").trim().equalsIgnoreCase("END")) {
							AlertDialog alert = new AlertDialog.Builder(OrderForm.this)
							.create();
							alert.setTitle("Please Download Market Data.");
							alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent("com.example.mapro.MenuListAdv"));
							finish();
							}
							});

							alert.show();
						}
						// Empty boxes count as zero. For PURCHASE forms, PurchaseItemLabel must be
						// set before any box loses focus.
						int totalItems = 0;
						 
						for( EditText edt : oqtyTextList  )
						{
							String editText = edt.getText().toString();
							
							if (!editText.equalsIgnoreCase(""))
								totalItems = totalItems + Integer.parseInt(editText);
						} 

						if (g.sTypeOfItemsShOForm.equals("PURCHASE")){
								if( g.sShowingOrderFormFor.trim().equalsIgnoreCase("Order"))
									PurchaseItemLabel.setText("Purchase Items (" + totalItems + ")");
						else
									PurchaseItemLabel.setText("Return Items (" + totalItems + ")");
						}  

					}
					 
				}
			});
			 
			tb.setHint(g.sHintForEditText); 
			tb.setHintTextColor(getResources().getColor(R.color.black));

			trow.addView(tb);

			oqtyTextList.add(tb);

		 

		} catch (Exception ex) {
			Log.i("Error in CreateTextRow", ex.toString());
		}
		return trow;
	}

	public void AssignStockValuesToTextBoxex()
	{
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		int stockcounter = 0;
		int STKExpCounter = 0; // index for the stock expiry details, item-wise
		
		// More stock boxes than purchase items would index past arrPurchaseItems.
		for( EditText view : stkTextList  )
		{	
			String stockValue = GetStockValueForItem(g.arrPurchaseItems[stockcounter]);
			view.setText(stockValue);
			stockcounter = stockcounter + 1; 
		}

		for( EditText view2 : stkExpDetails  )
		{	 
			String stockValue2 =  GetStockExpDetailsForItem(g.arrPurchaseItems[STKExpCounter]);
			view2.setText(stockValue2);
			STKExpCounter = STKExpCounter + 1; 
		}
		
	}

	public String GetStockValueForItem(String sItemName)
	{
		String[] arrStock = new String[1];
		arrStock[0] = "";

		String[] arrItemWise = new String[1];
		arrItemWise[0] = "";

		MaproGlobal g = (MaproGlobal) getApplicationContext();

		String sItemCode1 = GetPurchaseItemCode(sItemName);
		String sTemp2="";   
		 
		// Records are found by substring on retailer#itemcode; field 2 is the stock value.
		sTemp2 = g.sSelectedRetailerCode + "#" + sItemCode1;  

		int max = g.vctStockVector.size();
		String sFinalStockValue = ""; 
		 
		for( int i=0; i<max;i++)
		{
			String sStockDetails = g.vctStockVector.elementAt(i);
			
			if( sStockDetails.indexOf("^")>0)
			{
				String[] arrStockItems = g.split(sStockDetails,"^");
				int max2 = arrStockItems.length;

				for( int j=0; j<max2;j++)
				{  
					if( arrStockItems[j].indexOf(sTemp2) >= 0 )
					{ 
						String[] arrStockDetails = g.split(arrStockItems[j],"#");
						sFinalStockValue = arrStockDetails[2]; 
						// This leaves only the inner loop, so a later matching element can still
						// overwrite the value, while a plain single-record match ends the search.
						break;
					}
				}
			}
			else
			{
				if( sStockDetails.indexOf(sTemp2) >= 0 )
				{
					String[] arrStockDetails = g.split(sStockDetails,"#");
					sFinalStockValue = arrStockDetails[2]; 
					break;
				}
			}	
		}
		return sFinalStockValue;
	}
	
	public String GetStockExpDetailsForItem(String sItemName)
	{
		String[] arrStock = new String[1];
		arrStock[0] = "";

		String[] arrItemWise = new String[1];
		arrItemWise[0] = "";

		MaproGlobal g = (MaproGlobal) getApplicationContext();

		String sStockExpDetails = "";
		String sTemp2 = "";
		int max = 0;

		try {
			// Failing to build the key or read the vector size yields an empty result.
			String sItemCode1 = GetPurchaseItemCode(sItemName);

			sTemp2 = g.sSelectedRetailerCode + "#" + sItemCode1;

			max = g.vctStockVector.size();
		} catch (Exception e) {
			return "";
		}

		String sStockDetails = "";

		for (int i = 0; i < max; i++) {
			// a failure stops the search but keeps what was found so far
			try {
				sStockDetails = g.vctStockVector.elementAt(i);

				if (sStockDetails.indexOf("^") > 0) {
					String arrStockItems[] = g.split(sStockDetails, "^");
					int max2 = arrStockItems.length;

					for (int j = 0; j < max2; j++) {
						if (arrStockItems[j].indexOf(sTemp2) >= 0) {
							String[] arrStockDetails = g.split(arrStockItems[j], "#");
							// Field 3 holds the expiry details.
							sStockExpDetails = arrStockDetails[3];
							break;
						}
					}
				} else {
					if (sStockDetails.indexOf(sTemp2) >= 0) {
						String[] arrStockDetails = g.split(sStockDetails, "#");
						sStockExpDetails = arrStockDetails[3];
						break;
					}
				}
			} catch (Exception e) {
				break;
			}

		}

		return sStockExpDetails; 
	}
	
	public String GetPurchaseItemCode(String sItemName)
	{
		MaproGlobal g = (MaproGlobal) getApplicationContext();

		int j = 0;
		String sItemCode1 = "";
		j = g.arrPurchaseItems.length;  

		for (int i = 0; i < j; i++) {
			// There is no break, so the last matching item's code wins. The match runs both ways
			// and is case-sensitive.
			if( g.arrPurchaseItems[i].contains(sItemName) || sItemName.contains(g.arrPurchaseItems[i]) )
					      { sItemCode1 = g.arrPurchaseItemCodes[i];}
		} 
		
		return sItemCode1; 
	}
 
	public String GetQtyEnteredfortheItemfromVector(String sItemName) {
		MaproGlobal g = (MaproGlobal) getApplicationContext();

		String sTemp2="";
		 
		// Entries are found by retailer#scheme. Field 2 holds '^' separated item records, and a
		// field without '^' is not searched.
		sTemp2= g.sSelectedRetailerCode+"#"+g.sSelectedSchemeCode;
 

		int max = g.vctOrderVector.size();
		String sQty = "";
		 
		for (int i = 0; i < max; i++) {
			String sStockDetails =  g.vctOrderVector.elementAt(i) ;
			
			if (sStockDetails.indexOf(sTemp2) >= 0) {
				if( sStockDetails.indexOf("#")>=0)
				{
					String[] arrStockItems = g.split(sStockDetails, "#");
					String sItemStock = arrStockItems[2]; 

					if( sItemStock.indexOf("^")>=0)
					{
						String[] arrStock = g.split(sItemStock, "^");

						int kMax = arrStock.length;
						for( int k=0; k<kMax; k++)
						{
							if( arrStock[k].indexOf(":")>=0)
							{
								String[] arrItemWise = g.split(arrStock[k], ":");
								if( arrItemWise.length > 1)
								{
									// Field 1 is the item name or code; field 3 is the entered
									// quantity.
									String sItemNameORCode = arrItemWise[1];

									if( sItemName == sItemNameORCode || sItemName.equalsIgnoreCase(sItemNameORCode) )
									{
										int d = Integer.parseInt(arrItemWise[3]);  // entered quantity
										
										// A quantity of 5 gives "(5)". A zero or negative quantity
										// still ends the search but returns an empty string.
										if( d>0)
											sQty = "(" + Integer.toString(d) +")";
										return sQty;
									}
								}
							}  	
						}		
					}
				}						
			}
		}		
		return sQty; 
	}
	  
	public String[] readDB(String sA) {
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		Log.i("","calling getList From readdb....sA = "+sA);
		return g.getList(sA);

	}
 
	public double GetAverageDiscountAmount(Vector<String> vctAvgDisAmount) {
		 
		                return 0;
	}

	 
	 
}
