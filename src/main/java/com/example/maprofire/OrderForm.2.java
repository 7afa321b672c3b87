package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.field.connekt.R;
import java.util.ArrayList;
import java.util.List;

public class OrderForm extends Activity {

	public List<EditText> oqtyTextList = new ArrayList<EditText>();
	public List<EditText> stkTextList = new ArrayList<EditText>();
	
	public List<ImageView> stkImage = new ArrayList<ImageView>();
	
	/**
	 * Returns the item name carrying the MRP from the first changed-MRP entry for the selected
	 * retailer and item, or "" when none matches.
	 */
	public String GetChangedItemNameWithSelectedMrpByUser(String ItemCode, String ItemName)
	{
    	String ReturnValue = "";
    	MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
    	
		try {
			
			int TotalItems = mapro_global.vctItemsWithChangedMRPs.size();

			if( TotalItems > 0 )
			{
				for(int j = 0; j < TotalItems; j++) 
				{
					String sOrderString = mapro_global.vctItemsWithChangedMRPs.elementAt(j);
					
					// The trailing colon keeps item code 12 from matching an entry for item 123 of
					// the same retailer.
					int Ind = sOrderString.indexOf(mapro_global.sSelectedRetailerCode + ":"+ItemCode+":");
					if( Ind >= 0 )
					{
						// Field 5 holds the MRP selected by the user
						String[] NewData = mapro_global.split(sOrderString,":");
						
						// Replaces everything from the last "(" with the chosen MRP, e.g. "Soap
						// (25)" with field 5 "30" gives "Soap (30)"; a name without "(" throws
						// here and the method returns "".
						ReturnValue = ItemName.substring(0,ItemName.lastIndexOf("(")) + "("+NewData[5].trim()+")";
						return ReturnValue;
					}
				}
			}
		} catch (Exception e) {
		}
		
		return ReturnValue;
	}

	public void AddCart()
	{
		MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
		
		// Both totals are built with +=, so they must start from zero on every call.
		mapro_global.TotalReturnItemsToBeDisplayed = 0;
		mapro_global.TotalPurchaseItemsToBeDisplayed = 0;
		
		StringBuilder sb = new StringBuilder();
		StringBuilder sb_stock = new StringBuilder();
		StringBuilder sb_return = new StringBuilder();
		
		if ( mapro_global.sTypeOfItemsShOForm.equalsIgnoreCase("purchase") ) 
		{
			if( mapro_global.sShowingOrderFormFor.trim().equalsIgnoreCase("Order") )
			{
		        for (EditText ed : oqtyTextList) 
		        {
		        	String sOqty = ed.getText().toString();
		        	// Zero and negative quantities are left out of the purchase total; non-numeric
		        	// text makes parseInt throw, and nothing in this method catches it.
		        	if( !sOqty.equalsIgnoreCase("") && ( Integer.parseInt(sOqty) > 0 ) ) 
		        	{
		        		mapro_global.TotalPurchaseItemsToBeDisplayed += Integer.parseInt(sOqty);
		        	}
		        }
		        
		        Toast.makeText(OrderForm.this, "Total Purchase Items : " + mapro_global.TotalPurchaseItemsToBeDisplayed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				for (EditText ed : oqtyTextList) 
		        {
		        	String sOqty = ed.getText().toString();
		        	// Unlike the purchase total, zero and negative return quantities are added as
		        	// entered.
		        	if( !sOqty.equalsIgnoreCase("") ) 
		        	{
		        		mapro_global.TotalReturnItemsToBeDisplayed += Integer.parseInt(sOqty);
		        	}
		        }
				Toast.makeText(OrderForm.this, "Total Return Items : " + mapro_global.TotalReturnItemsToBeDisplayed, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Log.i("Added by Alex 6", "Free Items From Add Cart----------->" + mapro_global.TotalFreeQuantityToBeDisplayed);
			Toast.makeText(OrderForm.this, "Total Free Items : " + mapro_global.TotalFreeQuantityToBeDisplayed, Toast.LENGTH_LONG).show();
		}
		
        if( mapro_global.sShowingOrderFormFor.trim().equalsIgnoreCase("Order") )
        {
        	for (EditText ed : oqtyTextList) 
        	{
        		if((ed.getText().toString()).equals(""))
        		{
        			// skip empty entries
        		}
        		else
        		{
        			// Only counts while the total is still zero or less, so a total already summed
        			// above is not added again.
        			if( mapro_global.TotalPurchaseItemsToBeDisplayed <= 0 )
        			{
        				String sOqty = ed.getText().toString();
        				if( !sOqty.equalsIgnoreCase("") ) 
        				{	
        				mapro_global.TotalPurchaseItemsToBeDisplayed += Integer.parseInt(sOqty);
        				}
        			}
        			
        			// Tags starting with "O" are order quantities, the rest are stock
        			int ind = ed.getTag().toString().indexOf("O");
		    			if( ind == 0 )
		    			{
		    				sb.append(ed.getTag().toString() + "!" + ed.getText().toString());
		    			}
		    			else
		    			{
		    				sb_stock.append(ed.getTag().toString() + "!" + ed.getText().toString());
		    			}
        		}
        	}
        }
        else
        {
        	for (EditText ed : oqtyTextList) 
        	{
	        	if((ed.getText().toString()).equals(""))
	    		{
	    			// skip empty entries
	    		}
	    		else
	    		{
	    			if( mapro_global.TotalReturnItemsToBeDisplayed <= 0 )
        			{
        				String sOqty = ed.getText().toString();
        				if( !sOqty.equalsIgnoreCase("") ) 
        				{
        					mapro_global.TotalReturnItemsToBeDisplayed += Integer.parseInt(sOqty);
        				}
        			}
	    			
	    			sb_return.append(ed.getTag().toString() + "!" + ed.getText().toString());
	    		}
        	}
        }
        
		Log.i("Order Items", sb.toString());
		
		Log.i("Stock Items", sb_stock.toString());

		Log.i("Return Items", sb_return.toString());
		
		Log.i("Total Purchase Item : ", "" + mapro_global.TotalPurchaseItemsToBeDisplayed);
		
		// Cleared before the vector updates so free-item values from an earlier call do not
		// remain.
		mapro_global.gFreeItNmTotSchm = "";
		mapro_global.gFreeItCdTotSchm = "";
		
		if( mapro_global.sShowingOrderFormFor.trim().equalsIgnoreCase("Order") )
		{
			UpdateFreeQtyOnTotalInOrderVector();
			AddItemsToOrderVector();
		}
		else
		{
			UpdateSalesReturnVector();
		}
		
		{
			// The free quantity toast is shown 3 seconds later, and only when the form was not
			// opened from review and save; the flag is reset either way.
			if( ! mapro_global.CallFromReviewAndSave )
			{
				if( mapro_global.AllowedFreeQty > 0 )
				{
					Handler mHandler = new Handler();   
					mHandler.postDelayed(DisplayFreeQtyTask, 3000);
				}
			}
			
			mapro_global.CallFromReviewAndSave = false;
		}
	}
	
	private Runnable DisplayFreeQtyTask = new Runnable()
    {
		 public void run() 
		 { 
			 MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
			 Toast.makeText(OrderForm.this, "Total Free Items : " + mapro_global.AllowedFreeQty, Toast.LENGTH_SHORT).show();
		 }
	 };
	
	/**
	 * Handles the first order entry whose field 1 equals the selected scheme code: it is zeroed
	 * for an ordered retailer, otherwise removed.
	 */
	public void CancelTheSchemeEntryFromOrderVector()
	{
		String[] orderdata = new String [1];

		 orderdata[0]   =   "";
		 
		 String[] SchemeCodeDetails = new String [1];
		 
		 SchemeCodeDetails[0]   =   "";
		 
		 String[] AllItemsDetails = new String [1];
		 
		 AllItemsDetails[0]     =   "";
		 
		 String[] ItemsDetsData_ForCal = new String [1];
		 
		 ItemsDetsData_ForCal[0] = "";
		 
		 String[] ItemsDetsData_ForCal_SCHM = new String [1];
		 
		 ItemsDetsData_ForCal_SCHM[0] = "";
		 
		 MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
			
		 int TotalItemsInOrdVector = mapro_global.vctOrderVector.size();
	
		 for(int VecInd = 0; VecInd < TotalItemsInOrdVector; VecInd++) 
		{
			 String sOrderString = mapro_global.vctOrderVector.elementAt(VecInd);
			 
			 // Entries without "#" are not order records and are skipped.
			 int Ind1 = sOrderString.indexOf("#");
				if( Ind1 >= 0 )
				{
					String[] AdjData = mapro_global.split(sOrderString,"#");
					
					if( mapro_global.sSelectedSchemeCode.equals(AdjData[1]))
					{
						// For an already ordered retailer the entry is kept with its figures reset, otherwise it is removed
						if( mapro_global.bCalledFromOrderedRetailer ) 
						{
							 // Field 2 holds "^"-separated item records of ":"-separated fields;
							 // fields 3 to 8 of each are set to 0, and a record with fewer than 9
							 // fields throws before it is written back, so it stays unchanged.
							 String[] ItemsDetsData = mapro_global.split(AdjData[2],"^");
							 
							int TotalItems = ItemsDetsData.length;
							
							for(int m = 0; m < TotalItems; m++) 
							{
								String[] SchDets = mapro_global.split(ItemsDetsData[m],":");
								
								try {
									SchDets[3] = String.valueOf(0);
									SchDets[4] = String.valueOf(0);
									SchDets[5] = String.valueOf(0);
									SchDets[6] = String.valueOf(0);
									SchDets[7] = String.valueOf(0);
									SchDets[8] = String.valueOf(0);
									
									ItemsDetsData[m] = mapro_global.GetStringFromArray(SchDets, ":");
									
								} catch (Exception e) {
								}
							}
							
							String items_details = mapro_global.GetStringFromArray(ItemsDetsData, "^");
							
							// Update for the scheme items
							
							 String[] ItemsDetsDataSCHM = mapro_global.split(AdjData[7],"^");
							 int TotalItemsSCHM = ItemsDetsDataSCHM.length;
							 
							 for(int m = 0; m < TotalItemsSCHM; m++) 
							 {
								String[] SchSData = mapro_global.split(ItemsDetsDataSCHM[m],":");
								
								try {
									SchSData[2] = String.valueOf(0);
									ItemsDetsDataSCHM[m] = mapro_global.GetStringFromArray(SchSData, ":");
									
								} catch (Exception e) {
								}
							}
							 
							String items_details_schm = mapro_global.GetStringFromArray(ItemsDetsDataSCHM, "^");
								
								AdjData[2] = items_details;
								
								AdjData[7] =  items_details_schm; 
								
								// Fields 0 and 1 are kept so the entry still names its scheme; the
								// entry needs at least 10 fields or this throws.
								AdjData[3] = String.valueOf(0);
									 
								AdjData[4] = String.valueOf(0);
									
								AdjData[5] = String.valueOf(0);
								AdjData[6] = String.valueOf(0);
								
								AdjData[8] = String.valueOf(0);
								AdjData[9] = String.valueOf(0);
									
								sOrderString = mapro_global.GetStringFromArray(AdjData, "#");
								
								mapro_global.vctOrderVector.setElementAt(sOrderString, VecInd);
						}
						else
						{
							mapro_global.vctOrderVector.remove(VecInd);
						}
						// Ends the loop after the first match; after remove, later indices would
						// have shifted and the size would be stale.
						break;
					}
				}
			}
	}
	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();	
	}
	
	/**
	 * Returns to the review screen when opened from it, otherwise to the scheme tab; the flag is
	 * cleared first so the next form opens normally.
	 */
	public void DoThisOnBackButtonClick()
	{
		MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
		
		if( (stkImage) != null )
		{
			stkImage.clear();
		}
		
		if( mapro_global.CallFromReviewAndSave )
		{
			mapro_global.CallFromReviewAndSave = false;
		    
		      Intent intent = new Intent( "com.example.mapro.ReviewAndSaveLandsc"); 
		      startActivity(intent); 
		      OrderForm.this.finish();
		}
		else
		{
			  Intent intent = new Intent( "com.example.mapro.SchsPoDetsTab"); 
			  startActivity(intent); 
			  OrderForm.this.finish();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MaproGlobal mapro_global = (MaproGlobal)this.getApplicationContext();
		
		String sSchemePackageType = mapro_global.GetSchemeType(mapro_global.sSelectedSchemeCode); 
		
		MenuItem free_items_item = menu.findItem(R.id.freeitems);
		
		MenuItem discount_item = menu.findItem(R.id.discount);
			
		// Free items and discount are offered only for free-quantity schemes; the null checks
		// cover menus that lack these items.
		if( sSchemePackageType.equalsIgnoreCase(mapro_global.SCHEME_FREE_QTY))
		{
			if( free_items_item != null )
				free_items_item.setVisible(true);
			if( discount_item != null )
				discount_item.setVisible(true);
		}
		else
		{
			if( free_items_item != null )
				free_items_item.setVisible(false);
			if( discount_item != null )
			discount_item.setVisible(false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * True once any stock field holds a number of zero or more; empty fields are ignored, and a
	 * non-numeric field before a valid one makes it return false.
	 */
	public boolean ValidateStockEntry()
	{
	  boolean DataCorrect = false;	
	  try {
	        for (EditText ed : stkTextList) 
	        {
	        	if( (ed.getText().toString()).equals("") )
	    		{
	    			// skip empty entries
	    		}
	    		else
	    		{
	    			if( Integer.parseInt(ed.getText().toString()) >= 0 )
	    			{
	    				DataCorrect = true;
	    				break;
	    			}
	    		}
	        }
		  } catch (Exception e)
		  {
		  }
	
	return DataCorrect;
	}
	
	public boolean bFreeItemsDefinedAlready()
	{
		boolean bReturnValue = false;
		MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
		
		String[] AdjData = new String [1];
							
		AdjData[0] = "";
		
		 // Entries are matched on "retailer#scheme" anywhere in the order string.
		 String sRetailerDetails = mapro_global.sSelectedRetailerCode + "#" + mapro_global.sSelectedSchemeCode;
		 
		 int VectorSize = mapro_global.vctOrderVector.size();
				
				if( VectorSize > 0 )
				{
					// The last matching entry decides whether scheme items (field 7) are defined
					for(int i = 0; i < VectorSize; i++) 
					{
						String sOrderString = mapro_global.vctOrderVector.elementAt(i);
						
						int Ind1 = sOrderString.indexOf(sRetailerDetails);
						if( Ind1 >= 0 )
						{
							Ind1 = sOrderString.indexOf("#");
							if( Ind1 >= 0 )
							{
								AdjData = mapro_global.split(sOrderString,"#");
								
								if( ! (AdjData[7].trim().equals("")) && ! (AdjData[7].trim() == null))
								{
									bReturnValue = true;
								}
								else
								{
									bReturnValue = false;
								}
							}
						}
					}
				}
				else
				{
					bReturnValue  = false;
				}
			
		return bReturnValue;
	}
	
	public void UpdateSalesReturnVector()
	{
		MaproGlobal mapro_global = (MaproGlobal)getApplicationContext();
		// On invalid entries only the dialog is shown and the form stays open.
		if( ! ValidateItemEntry() )
		{
			final AlertDialog alertDialog = new AlertDialog.Builder(OrderForm.this).create();
			alertDialog.setTitle("Invalid Entry");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
					
				return;
			}}); 
			alertDialog.show();
		}
		else
		{
			try{
				int TotalItems = oqtyTextList.size();
				String priceWithoutVat = "", priceOnMrp = "", priceOnItemMrp = "", Discount = "", discountAmt = ""; 
				String dis1 = "", disAmt1 = "", dis2 = "", disAmt2 = "";
				String[] d = null;
				// i follows the position in oqtyTextList so each field maps to the item at the
				// same index; every branch advances it.
				int i = 0; 
				for (EditText ed : oqtyTextList) 
		        {
		        	if( (ed.getText().toString()).equals("") )
		    		{
		        		i++;
		    		}
		    		else if( (Double.parseDouble(ed.getText().toString()) == 0) )
		    		{
		    			i++;
		    		}
		    		else
		    		{
		    			String sOrderedQuantity = Integer.toString(Integer.parseInt(ed.getText().toString()));
		    			
		    			// Only the exact text PURCHASE enters this branch; other values just
		    			// advance the index.
		    			if( mapro_global.sTypeOfItemsShOForm.equals("PURCHASE") || mapro_global.sTypeOfItemsShOForm == "PURCHASE" )
		    			{
		    				String sSelectedItem = mapro_global.arrPurchaseItemCodes[i];
		    				
		    				String sItemName = mapro_global.arrPurchaseItems[i];
		    				
	    					String discountPerc = mapro_global.GetItemDiscountPerc(mapro_global.sSelectedSchemeCode,mapro_global.arrPurchaseItemCodes[i]);
		    				
		    				String res = mapro_global.UpdatePerItemRateVatAndAmount(sSelectedItem,sItemName,sOrderedQuantity,discountPerc,mapro_global.sSelectedSchemeCode,
		    						mapro_global.sSelectedRetPricePoint,mapro_global.sSelectedRetPricePointID,"","","","");
		    	        
		    	        	// Fields 16 to 23 are optional; a missing pair keeps the value from
		    	        	// the previous item, or "" for the first.
		    	        	if( res.indexOf(":")  > 0 )
			    			{
		    	        		d = mapro_global.split(res,":");
			                    priceWithoutVat = String.valueOf(d[2]);
			                    
			                    try {
			                    	priceOnMrp = String.valueOf(d[16]);
				                    priceOnItemMrp = String.valueOf(d[17]);
			                    } catch (Exception e) {
			                    }
			                    
			                    try {
			                    	Discount = String.valueOf(d[18]);
				                    discountAmt = String.valueOf(d[19]);
			                    } catch (Exception e) {
			                    }
			                    
			                    try {
			                    	dis1 = String.valueOf(d[20]);
				                    disAmt1 = String.valueOf(d[21]);
			                    } catch (Exception e) {
			                    }
			                    
			                    try {
			                    	dis2 = String.valueOf(d[22]);
				                    disAmt2 = String.valueOf(d[23]);
			                    } catch (Exception e) {
			                    }
		    				} 
		    				
			    			try {
		    	        		if( priceWithoutVat.trim().equals(null) )
					    		{
									//do nothing
					    		}
		    	        		else if( priceWithoutVat.trim() == "" )
					    		{
									//do nothing
					    		}
			    				else if( sOrderedQuantity.trim().equals(null) )
			    				{
			    					//do nothing
			    				}
			    				else if( sOrderedQuantity.trim() == "" )
			    				{
			    					//do nothing
			    				}
			    				else
			    				{
		    	        			double MRPPerItem = Double.parseDouble(priceWithoutVat);
		    	        			int OrderQty = Integer.parseInt(sOrderedQuantity);
			    	        		
			    					if( MRPPerItem >= 0 && OrderQty >= 0 )
			    					{
			    						String sOrderString = "";
			    						mapro_global.gSelectedERGRItem = mapro_global.arrPurchaseItems[i];
			    						mapro_global.gSelectedERGRItemCode = mapro_global.arrPurchaseItemCodes[i];
			    						mapro_global.strSelectedItem = mapro_global.gSelectedERGRItem;
			    				        mapro_global.sSelItemCode = mapro_global.gSelectedERGRItemCode;
			    				        
			    				        // A zero price is left out of this first part, e.g. price
			    				        // 12.5 and quantity 3 give "12.5", separator, "3",
			    				        // separator; the price is appended again below.
			    				        sOrderString += ((MRPPerItem != 0) ? "" + MRPPerItem + mapro_global.FieldSeparator : "") + 
				        						OrderQty + mapro_global.FieldSeparator;
			    				        
			    				        Log.i("GR Entry sOrderString", sOrderString);

										try {
											mapro_global.round(Double.parseDouble(d[6]));
										} catch (Exception e) {
										}
			    				       
			    				        sOrderString += String.valueOf( MRPPerItem ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( priceOnMrp ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( priceOnItemMrp ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( Discount ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( discountAmt ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( dis1 ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( disAmt1 ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( dis2 ) + mapro_global.FieldSeparator;
			    				        sOrderString += String.valueOf( disAmt2 ) + mapro_global.FieldSeparator;
			
			    				        sOrderString += mapro_global.sSelectedSchemeCode+mapro_global.FieldSeparator;
			    						
			    	    				// Appending "~" and then replacing "~" with "" has the net
			    	    				// effect of removing every "~" from the entry.
			    	    				sOrderString = mapro_global.replaceString(sOrderString+"~", "~", "", true);
			    	    				
			    	    				// One entry per item code, shaped code|fields then item
			    	    				// name; an existing entry for the code is replaced.
			    	    				if( ! mapro_global.CheckInVector(mapro_global.vctSRVector, mapro_global.sSelItemCode) )
			                            {
			                                    mapro_global.vctSRVector.addElement(mapro_global.sSelItemCode+"|"+sOrderString+mapro_global.strSelectedItem);
			                            }
			                            else
			                            {
			                                    mapro_global.UpdateVector(mapro_global.vctSRVector, mapro_global.sSelItemCode, mapro_global.sSelItemCode+"|"+sOrderString+mapro_global.strSelectedItem);
			                            }
			    					}
			     				}
			    			} catch (Exception e) {
			    				Log.i("updating return values", e.toString());
			    			}
	    				}
		    			
		    			i++;
		        	}
		        }
				
				mapro_global.sCalledFrom = "";
				
				Intent intent = new Intent( "com.example.mapro.SchsPoDetsTab"); 
				startActivity(intent); 
				OrderForm.this.finish();
			}
			catch(Exception e)
			{
				Log.i("UpdateSalesReturnVector", e.toString());
			}
	        
	        mapro_global.sCalledFrom = "";
			  
			   Intent intent = new Intent( "com.example.mapro.SchsPoDetsTab"); 
			   startActivity(intent); 
			   OrderForm.this.finish();
		}
	}
}
