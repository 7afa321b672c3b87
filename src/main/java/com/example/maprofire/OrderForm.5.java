package com.example.maprofire;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.field.connekt.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Row i of LblsList, oqtyTextList, stkTextList and stkExpDetails describes the same purchase item
 * as index i of the global purchase item arrays. The methods below rely on that alignment and keep
 * it when reordering.
 */
public class OrderForm extends Activity{
	public List<TextView> LblsList = new ArrayList<TextView>();
	public List<EditText> oqtyTextList = new ArrayList<EditText>();
	public List<EditText> stkTextList = new ArrayList<EditText>();
	public List<EditText> stkExpDetails = new ArrayList<EditText>();

		//Function to check No of Purchase Items with discount ammounts.
		int CheckPurchaseQtyAndDiscAmount()
		{
			int intCount = 0;
			MaproGlobal global = ((MaproGlobal) getApplicationContext());
			for (EditText txtOQty : oqtyTextList) 
			{
				String Value = txtOQty.getText().toString();
				if (Value.equals("")==false) {
					//Check if this Purchase Item has Multiple Discount Amounts
					String tmpPurchageItemCode = global.arrPurchaseItemCodes[0];
					String tmpKey = global.sSelectedRetailerCode + ":"
							+ global.sSelectedSchemeCode + ":"
							+ tmpPurchageItemCode;
					// Rows with blank text are skipped above. Any other text that is not an
					// integer makes parseInt throw out of this method.
					if (Integer.parseInt(txtOQty.getText().toString()) > 0
							&& global.CheckInItemDiscountVector(tmpKey) == false) {
						intCount = intCount + 1;
					}
				} 
			}
			return intCount;
		}


	
		/**
		 * Returns the smallest rate that parses as a double, skipping entries that cannot be read.
		 * If the first entry cannot be read, or the array is empty, the start value stays 0 and
		 * only negative rates can replace it. Example: "12.5", "x", "9" gives 9.
		 */
		public double  GetLowestApplicableRate(Vector<String>vctTmpApplicableRates){
			double LowestVal = 0;
			MaproGlobal global = ((MaproGlobal)getApplicationContext());
			
			String[] ArrayRates = global.CreateArrayFromVector(vctTmpApplicableRates);
			
			try{
				
				   LowestVal = Double.parseDouble(ArrayRates[0]);	
				
			}catch(Exception ex){
			}
			
			
			for(int j=1;j<ArrayRates.length;j++){
				try{
					if(Double.parseDouble(ArrayRates[j])< LowestVal){
						LowestVal = Double.parseDouble(ArrayRates[j]);
					}	
					
				}catch(Exception ex){}
				
			}
			return LowestVal;
		}
		/**
		 * Builds global.vctPurcItemRatio for the order line whose field 1 equals pPurcItemCode.
		 * The vector is reset only when a line matches, so a later matching line replaces an
		 * earlier result. With no match the previous contents are kept and are then re-sorted and
		 * re-allocated.
		 */
		public void FillVectorPurcItemRatio(String pPurcItemCode)
		{
					String Item1 = "";
					String Item2 = "";
					MaproGlobal global = ((MaproGlobal) getApplicationContext());	
					int IntOrderVectorSize = global.vctOrderVector.size();
					for (int i = 0; i < IntOrderVectorSize; i++) {
						String Str = global.vctOrderVector.elementAt(i);
						if (Str.indexOf("#") >= 0) {
							String[] ArrItem = global.split(Str, "#");
							if (ArrItem[1].equals(pPurcItemCode)) {
								//Scheme Selected, So Calculate the Ratio. 
								global.vctPurcItemRatio = new Vector<String>();
								
									// A '^' at index 0 is not taken as a multi-scheme list; such a
									// value goes to the single-scheme branch.
									if (ArrItem[2].indexOf("^") > 0) {
										//Multiple Schemes Selected.
										String[] arrSchemeItems = global.split(ArrItem[2],
												"^");
										int lenSchItems = arrSchemeItems.length;
										for (int k = 0; k < lenSchItems; k++) {
											if (arrSchemeItems[k].indexOf(":") > 0) 
											{
												String[] arrSchemeEachItem = global.split(arrSchemeItems[k],":");
												
												try
												{
													//Calculate The Ratio of each Scheme Item
													// the Ratio = (Value of Each Scheme Item / Total value of all Scheme Items ) * 100
													double doubleTemp = global.round((Double.parseDouble(arrSchemeEachItem[3]) * 100)/ Double.parseDouble(ArrItem[3]));
													// Worked example: a scheme item value of 250 against
													// a total of 1000 gives a percent of 25. With
													// AllowedFreeQty 10 the share is 2.5, which
													// Math.round stores as "3.0" in field 6.
													doubleTemp = (global.AllowedFreeQty * doubleTemp) / 100;
													
													// Record layout: field 0 | field 2 of the scheme
													// item | item value | total | AllowedFreeQty |
													// percent | rounded share | allocated qty, which
													// starts at 0. The sort and allocation below read
													// these positions by index.
													Item1 =arrSchemeEachItem[0] + "|" + arrSchemeEachItem[2] + "|" +arrSchemeEachItem[3] + "|" + ArrItem[3] + "|" + global.AllowedFreeQty + "|" + global.round(((Double.parseDouble(arrSchemeEachItem[3]) * 100) / Double.parseDouble(ArrItem[3]))) + "|" +(double) Math.round(doubleTemp )+ "|0";
												}catch(Exception e)
												{
													global.MyDEBUG("Error Calculating the Ratio of Purchase Items!!!!");
													 // "Error" has no '|', so it sorts with key 0 and the
													 // allocation loop leaves it unchanged.
													 Item1 = "Error";
												}
												global.vctPurcItemRatio.addElement(Item1);
											}										
										}
									} else {
										if (ArrItem[2].indexOf(":") > 0) {
											//Calculate The Ratio of each Scheme Item
											// the Ratio = (Value of Each Scheme Item / Total value of all Scheme Items ) * 100
											String[] arrSchemeEachItem = global.split(ArrItem[2],":");	
											try
											{
												double doubleTemp = global.round((Double.parseDouble(arrSchemeEachItem[3]) * 100)/ Double.parseDouble(ArrItem[3]));
												doubleTemp = (global.AllowedFreeQty * doubleTemp) / 100;
												Item2 =arrSchemeEachItem[0] + "|" + arrSchemeEachItem[2] + "|" +arrSchemeEachItem[3] + "|" + ArrItem[3] + "|" + global.AllowedFreeQty + "|" + global.round(((Double.parseDouble(arrSchemeEachItem[3]) * 100) / Double.parseDouble(ArrItem[3]))) + "|" +(double) Math.round(doubleTemp) + "|0";
											}catch(Exception e)
											{
												Item2 = "Error";
											}
											
											global.vctPurcItemRatio.addElement(Item2);
											
									}									
								}							
							}
						}
					}
					
					//Ascending order of ratio
					String[] ArrRatio = global.CreateArrayFromVector(global.vctPurcItemRatio);
					
					Vector<String>TmpVector = new Vector<String>();
					String[] sort;
					
					double AscRatio;
				    
				    int arrlen = ArrRatio.length;
				    for(int i=0;i<arrlen;i=i+1){			    	
				    	
				    	// The sort key is field 1 of each record. Records without '|' get key 0.
				    	int len = ArrRatio[i].indexOf("|");
				    	
				    	if(len>0){
				    		String[] Ratios = global.split(ArrRatio[i], "|");
				    		
				    		try{
				    			 AscRatio = Double.parseDouble(Ratios[1]);
				    		}catch(Exception Ex){
				    			 AscRatio = 0;
				    		}
					    
					    TmpVector.addElement(Double.toString(AscRatio));
				    	}else{
				    		//if | is not present then use it directly with 0
				    		TmpVector.addElement(Double.toString(0));
				    	}
				    }
				    
				    sort = global.CreateArrayFromVector(TmpVector);
				    
					   arrlen = sort.length;
					   // Bubble sort on the parsed keys. ArrRatio is swapped at the same index so
					   // each record stays with its key, and the strict comparison keeps equal
					   // keys in their original order.
					   for(int i=0; i<arrlen; i++) 
					   {   
					       double n = arrlen - i;
						   for(int j=0; j<n-1; j=j+1) 
						   {	     
							if(Double.parseDouble(sort[j]) > Double.parseDouble(sort[j+1]))
							   		{
							    	String temp = sort[j+1];
							    	sort[j+1] = sort[j];
							    	sort[j] = temp;
							    	
							    	String temp1 = ArrRatio[j+1];
							    	ArrRatio[j+1] = ArrRatio[j];
							    	ArrRatio[j] = temp1;
							   		}				   
						   }
					   }
					
					global.vctPurcItemRatio = new Vector<String>();
					global.vctPurcItemRatio = global.CreateVectorFromArray(ArrRatio);
					
					//Allocate the integer ratio..
					String strItem = "";
					String[] strEachItem;
					String[] strEachItem1;
					int intAllocatedQty=0;
					int intTempVal=0;
					int PacketSize;
					// Each item gets at least 1, and the total allocated does not exceed AllowedFreeQty.
					int intVctPurcItemRatioSize = global.vctPurcItemRatio.size();
						// Field 7 gets the whole part of field 6, raised to 1 when it is 0 and cut
						// to what is left of AllowedFreeQty. With AllowedFreeQty 5 and shares
						// "3.0", "3.0", "0.0" the allocations are 3, 2 and 0. With AllowedFreeQty
						// 0 every record gets 0.
						for (int i = 0; i < intVctPurcItemRatioSize; i++) {
							strItem = global.vctPurcItemRatio.elementAt(i);							
							if (strItem.indexOf("|") > 0) {
								PacketSize=1;
								strEachItem = global.split(strItem, "|");
								String PSize = "0";
								// Field 6 holds a double such as "3.0", which parseInt cannot
								// read, so only the part before the dot is used.
								if(strEachItem[6].indexOf(".") > 0){
									String[] PacketArray = global.split(strEachItem[6], ".");
									if(Integer.parseInt(PacketArray[0]) == 0)
										PSize = Integer.toString(PacketSize);
									else
										PSize = PacketArray[0];
								}
								else{
									if(Integer.parseInt(strEachItem[6])==0)
										PSize = Integer.toString(PacketSize);
									else
										PSize = strEachItem[6];
								}
								// Once the quota is used up, every later record gets 0.
								if(intAllocatedQty>=global.AllowedFreeQty)
									strItem = strEachItem[0]+"|"+strEachItem[1]+"|"+strEachItem[2]+"|"+strEachItem[3]+"|"+strEachItem[4]+"|"+strEachItem[5]+"|"+strEachItem[6]+"|0";
								else if(((Integer.parseInt(PSize)) + intAllocatedQty)>global.AllowedFreeQty)
								{
									PSize = Integer.toString(global.AllowedFreeQty - intAllocatedQty);
									strItem = strEachItem[0]+"|"+strEachItem[1]+"|"+strEachItem[2]+"|"+strEachItem[3]+"|"+strEachItem[4]+"|"+strEachItem[5]+"|"+strEachItem[6]+"|" + PSize;
								}
								else
									strItem = strEachItem[0]+"|"+strEachItem[1]+"|"+strEachItem[2]+"|"+strEachItem[3]+"|"+strEachItem[4]+"|"+strEachItem[5]+"|"+strEachItem[6]+"|" + PSize;
								
								global.vctPurcItemRatio.setElementAt(strItem, i);
								intAllocatedQty = intAllocatedQty + Integer.parseInt(PSize);
							}
						}
					
						//If less than AllowedFreeQty was allocated, add the rest to the first item
						if(intAllocatedQty< global.AllowedFreeQty)
						{
							intTempVal = global.AllowedFreeQty - intAllocatedQty;							
							// The remainder goes to element 0, which after the ascending sort is
							// the record with the smallest key. The vector must hold at least one
							// record here, and element 0 must have eight '|' fields, or elementAt
							// or the index 7 read throws.
							strEachItem1 = global.split(global.vctPurcItemRatio.elementAt(0), "|");
							intTempVal = intTempVal + Integer.parseInt(strEachItem1[7]);
							strItem = strEachItem1[0]+"|"+strEachItem1[1]+"|"+strEachItem1[2]+"|"+strEachItem1[3]+"|"+strEachItem1[4]+"|"+strEachItem1[5]+"|"+strEachItem1[6]+"|"+ String.valueOf(intTempVal);
							global.vctPurcItemRatio.setElementAt(strItem, 0);
						}
				}
		
			/**
			 * Records are "code:field1:field2:applicable:discount:percent". A new record leaves
			 * fields 1 and 2 empty; an update keeps them and replaces the last three. A null array
			 * is treated like an empty one through the caught exception.
			 */
			public void UpdateTotalApplAmountInSpDiscArray(String pPurcItemCode,double pTotalAppliableAmount,double pTotalDiscountAmount,double pTotalDiscPercentage)
			{
				MaproGlobal global = (MaproGlobal)getApplicationContext();
				int intSpDiscItemsSize = 0;
				try{
					intSpDiscItemsSize = global.arrSchemeFreeQtySpecDisc.length;
				}catch (Exception e) {
					Log.i("UpdateTotalApplAmount", e.toString());
					intSpDiscItemsSize = 0;
				}
				
				if(intSpDiscItemsSize == 0){
					global.arrSchemeFreeQtySpecDisc = new String[] { pPurcItemCode + ":" +":"+":" + String.valueOf(pTotalAppliableAmount) + ":" + String.valueOf(pTotalDiscountAmount) +":"+String.valueOf(pTotalDiscPercentage) };
				}else{
					boolean bolItemlFound = false;
					// A single blank entry is overwritten in place instead of being kept as an
					// empty record.
					if(intSpDiscItemsSize == 1 && global.arrSchemeFreeQtySpecDisc[0].trim().equals(""))
					{
						global.arrSchemeFreeQtySpecDisc[0] = pPurcItemCode + ":" +":"+":" + String.valueOf(pTotalAppliableAmount) + ":" + String.valueOf(pTotalDiscountAmount) + ":" + String.valueOf(pTotalDiscPercentage);
						bolItemlFound = true;
					}
					else
					{
							 for( int i = 0; i< intSpDiscItemsSize; i++ ){
								 String strEachItem = global.arrSchemeFreeQtySpecDisc[i];
								  // Entries that start with ':' or contain no ':' are never
								  // matched.
								  if (strEachItem.indexOf(":") > 0) {
										String[] arrColsEachItem = global.split(strEachItem,":");
										String strItem = arrColsEachItem[0];
										if(strItem.trim().equals(pPurcItemCode))
										{							
											// Index 3 is reused to hold the rebuilt record, so a
											// matching entry must split into at least four fields.
											arrColsEachItem[3] = arrColsEachItem[0]+ ":" + arrColsEachItem[1]+ ":" + arrColsEachItem[2]+ ":" + String.valueOf(pTotalAppliableAmount) + ":" + String.valueOf(pTotalDiscountAmount) + ":"+ String.valueOf(pTotalDiscPercentage);							
											global.arrSchemeFreeQtySpecDisc[i] = arrColsEachItem[3];
											bolItemlFound = true;											
											break;							
										}
									}
							 }
					}
					
					if(bolItemlFound == false)
					{
						
						int intItemSize = global.arrSchemeFreeQtySpecDisc.length; 
						String arrSpecDiscItems = "";
						for( int i = 0; i< intItemSize; i++ ){
							String SpecDiscItem = global.arrSchemeFreeQtySpecDisc[i];
							arrSpecDiscItems = arrSpecDiscItems + SpecDiscItem + "^^";
						}	
						// Appends by joining all entries with "^^" and splitting again, so no
						// entry may itself contain "^^".
						String strNewSpecDiscItem = arrSpecDiscItems + pPurcItemCode + ":" +":"+":" + String.valueOf(pTotalAppliableAmount) + ":" + String.valueOf(pTotalDiscountAmount) +":"+String.valueOf(pTotalDiscPercentage);
						String[] arrNewSpecDiscPerItem = global.split(strNewSpecDiscItem, "^^");
						global.arrSchemeFreeQtySpecDisc = arrNewSpecDiscPerItem;
					}
				}
				
			}
			/**
			 * Reorders the rows by order quantity, largest first, moving label, quantity and stock
			 * texts together with the matching global purchase item arrays. Quantity text that is
			 * not an integer counts as 0.
			 */
			public void SortfMaproItems() {
				String strOrderQtys = "";
				String strPurcItmNames = "";
				String strStkQty = "";
				String strPurcItmRatios = "";
				String strPurcItmBasePCodes = "";
				String strPurcItmBasePNames = "";
				String strExpdtytester = "";
				MaproGlobal global = ((MaproGlobal) getApplicationContext());

				// A value that cannot be read keeps the value read for the previous row.
				String strExpdty = "";
				String strStockQty = "";
				String strPurcItemRatio = "";
				String strPurcItemBasePCode = "";
				String strPurcItemBasePName = "";
				
				int i = 0;
				
				for (EditText txtOQty : oqtyTextList) {
					int oqtyQty = 0;
					try {
						oqtyQty = Integer.parseInt(txtOQty.getText().toString());
					} catch (Exception ex) {
					}
					 
					String strPurcItmName = LblsList.get(i).getText().toString();

					try {
						strExpdty = stkExpDetails.get(i).getText().toString();
					} catch (Exception ex) {
					}
					try {
						strStockQty = stkTextList.get(i).getText().toString();
					} catch (Exception ex) {
					}
					try {
						strPurcItemRatio = global.arrPurchaseItemRatios[i].toString();
					} catch (Exception ex) {
					}
					try {
						strPurcItemBasePCode = global.arrPurchaseItemBasePCodes[i].toString();
					} catch (Exception ex) {
					}
					try {
						strPurcItemBasePName = global.arrPurchaseItemBasePNames[i].toString();
					} catch (Exception ex) {
					}
					
					// Values are joined with "~" and split again, so a "~" inside a label or stock
					// text would shift every later column.
					strOrderQtys = strOrderQtys + Integer.toString(oqtyQty) + "~";
					strPurcItmNames = strPurcItmNames + strPurcItmName + "~";
					strStkQty = strStkQty + strStockQty + "~";
					strExpdtytester = strExpdtytester + strExpdty + "~";
					strPurcItmRatios = strPurcItmRatios + strPurcItemRatio + "~";
					strPurcItmBasePCodes = strPurcItmBasePCodes + strPurcItemBasePCode	+ "~";
					strPurcItmBasePNames = strPurcItmBasePNames + strPurcItemBasePName + "~";
					i++;
				}
				String[] separated = global.split(strOrderQtys, "~");
				String[] arrPurcItmNames = global.split(strPurcItmNames, "~");		
				String[] arrStkQty = global.split(strStkQty, "~");
				global.split(strPurcItmRatios, "~");
				global.split(strPurcItmBasePCodes, "~");
				global.split(strPurcItmBasePNames, "~");
				String[] arrExpdty = global.split(strExpdtytester, "~");
				
				// Sort the rows by order quantity, descending.
				int len = separated.length;				
				  // Bubble sort. The strict comparison keeps rows with equal quantities in their
				  // original order. Every global array swapped here must hold at least as many
				  // entries as there are rows.
				  for(int i1=0; i1<len; i1++) 
				  {    
					  double n = len-i1;				   
					  for(int j=0; j<n-1; j=j+1) {
					     int IntFreeQty=0;
					     IntFreeQty=Integer.parseInt(separated[j]);
					     if(IntFreeQty<Integer.parseInt(separated[j+1]))
					   		{
					    	String temp = separated[j+1];
					    	separated[j+1] = separated[j];
					    	separated[j] = temp;
					    	
					    	String temp3 = arrPurcItmNames[j+1];
					    	arrPurcItmNames[j+1] = arrPurcItmNames[j];
					    	arrPurcItmNames[j] = temp3;					    					    	
					    	
					    	String temp4 = arrStkQty[j+1];
					    	arrStkQty[j+1] = arrStkQty[j];
					    	arrStkQty[j] = temp4;
					    	
					    	String temp10 = arrExpdty[j+1];
					    	arrExpdty[j+1] = arrExpdty[j];
					    	arrExpdty[j] = temp10;
					    	
					    	String temp5 = global.arrPurchaseItems[j+1];
					    	global.arrPurchaseItems[j+1] = global.arrPurchaseItems[j];
					    	global.arrPurchaseItems[j] = temp5;	
					    	
					    	String temp6 = global.arrPurchaseItemCodes[j+1];
					    	global.arrPurchaseItemCodes[j+1] = global.arrPurchaseItemCodes[j];
					    	global.arrPurchaseItemCodes[j] = temp6;	
					    	
					    	String temp7 = global.arrPurchaseItemRatios[j+1];
					    	global.arrPurchaseItemRatios[j+1] = global.arrPurchaseItemRatios[j];
					    	global.arrPurchaseItemRatios[j] = temp7;	
					    	
					    	String temp8 = global.arrPurchaseItemBasePCodes[j+1];
					    	global.arrPurchaseItemBasePCodes[j+1] = global.arrPurchaseItemBasePCodes[j];
					    	global.arrPurchaseItemBasePCodes[j] = temp8;
					    	
					    	String temp9 = global.arrPurchaseItemBasePNames[j+1];
					    	global.arrPurchaseItemBasePNames[j+1] = global.arrPurchaseItemBasePNames[j];
					    	global.arrPurchaseItemBasePNames[j] = temp9;
					   		}				   
					  }
				  }

					//Swapping the values for the oqtyTextList.
					int counterindex = 0;

					for (EditText txtOQty : oqtyTextList) {
						try {
							// The index advances only after a successful set, so widgets beyond
							// the array length keep their current text.
							txtOQty.setText(separated[counterindex]);
							counterindex = counterindex + 1;
						} catch (Exception ex) {
						}
					}

					int counterindex1 = 0;
					for (TextView txtPname : LblsList) {
						try {
							txtPname.setText(arrPurcItmNames[counterindex1]);
							counterindex1 = counterindex1 + 1;
						} catch (Exception ex) {
						}
					}
					

					int counterTxtIndex = 0;
					for (EditText stkTxt : stkTextList) {
						try {
							stkTxt.setText(arrStkQty[counterTxtIndex]);
							stkTxt.setBackgroundResource(R.drawable.bgedittext);
							counterTxtIndex = counterTxtIndex + 1;
						} catch (Exception ex) {
						}
					}
			}
			
			/**
			 * Rows whose stock text is blank, not an integer or negative are skipped, while 0 is
			 * recorded. counterindex advances for every row so it stays aligned with
			 * arrPurchaseItems and stkExpDetails.
			 */
			public void AddToStockVector()
			{
				MaproGlobal global = ((MaproGlobal)getApplicationContext());
				
				//1. If Item Exists with the Same retail code then Update the Value with New Quantity and Updated Expiry Date.
				//2. Else Add this item as a new element
				int counterindex = 0;
				
				for (EditText stkTxt : stkTextList) {
					
					String rStock = stkTxt.getText().toString();
					int StkQty = -1;
					try{
						
					    StkQty = Integer.parseInt(rStock);
					    
					}catch (Exception ex){
					}
					if(     StkQty >= 0   ){
						String strPurchItem = global.arrPurchaseItems[counterindex];	
						String strPurchItemCode = GetPurchaseItemCode(strPurchItem);
						boolean bolExists = CheckIfItemExistsInStockVector(strPurchItemCode);
						String strExpDetail = stkExpDetails.get(counterindex).getText().toString();
						if(bolExists == true){
							UpdateElementInVctStockVector(global.sSelectedRetailerCode + "#" + strPurchItemCode, global.sSelectedRetailerCode + "#" + strPurchItemCode+"#" +String.valueOf(StkQty) + "#"+strExpDetail);
							
						}else{
							// Stock record format: retailer#itemcode#qty#expiry.
							global.vctStockVector.addElement(global.sSelectedRetailerCode + "#" + strPurchItemCode+"#" +String.valueOf(StkQty) + "#"+strExpDetail);
						}
						
						//Add or Update Item in Competitor Feedback.
						AddOrUpdateEntryInCompetitorFeedbackTable(global.sSelectedRetailerCode,strPurchItemCode,strPurchItem,String.valueOf(StkQty));

						
					}
					
					counterindex = counterindex + 1;
					
				}
			}
			
			/**
			 * Writes only when the item code exists in CompetitorProducts. An existing feedback
			 * row for this route, item and retailer gets only MyStockQty changed. Otherwise a row
			 * is inserted with CompetitorCode and CompetitorName set to 'My Stock'.
			 */
			public void AddOrUpdateEntryInCompetitorFeedbackTable(String sRtlCode,String sItemCode,String sItemName,String sStkQty){
				MaproGlobal global = ((MaproGlobal)getApplicationContext());
				global.OpenOrCreateDB();
				global.CreateCompetitorProductsMaster();
				global.CreateCompetitorFeedbackMaster();
				
				String sql = "";
				Calendar c = Calendar.getInstance(); 
				// Calendar.MONTH is zero-based, hence the +1. Date and time parts are not
				// zero-padded, and the time uses '-' as its separator.
				String sToDate = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.YEAR);
	  	        String sTime =  c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND);
				
	  	        sql = "Select * from CompetitorProducts where ProductCode = ?";
	  	        Cursor cur = global.SQLITEDATABASE.rawQuery(sql, new String[] { String.valueOf(sItemCode) });	
				if(cur.moveToFirst()){
					if (cur.getCount() > 0) {
						//Entry According to product code is present, so we can proceed forward. 
						sql = "Select * from CompetitorFeedback where RouteCode = ? and ItemCode = ? and RetailerCode = ?";
		  	            Cursor tmpcur = global.SQLITEDATABASE.rawQuery(sql, new String[] { String.valueOf(global.gRouteCode), String.valueOf(sItemCode), String.valueOf(sRtlCode) });	
						if(tmpcur.moveToFirst()){	
							if (tmpcur.getCount() > 0) {
		        		        	//Record present, so update record. 
		        		        	sql = "Update CompetitorFeedback Set MyStockQty = ? where RouteCode = ? and ItemCode = ? and RetailerCode = ?";
		        		        	global.SQLITEDATABASE.execSQL(sql, new Object[] { String.valueOf(sStkQty), String.valueOf(global.gRouteCode), String.valueOf(sItemCode), String.valueOf(sRtlCode) });
		        		    }else{
		        		        	sql = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName, RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty, CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName) " +
		        		        			"VALUES(?, ?, 'My Stock', 'My Stock', ?, ?, "+
		        		        			"?, ?, ?, '', '', '', '', ?, ?, "+
		        		        			"'', '', '', '')";
		        		        	// Argument order must follow the nine '?' placeholders: route
		        		        	// code, route name, item code, item name, retailer code,
		        		        	// retailer name, stock qty, date, time.
		        		        	global.SQLITEDATABASE.execSQL(sql, new Object[] { String.valueOf(global.gRouteCode), String.valueOf(global.sRoute), String.valueOf(sItemCode), String.valueOf(sItemName),
		        		        			String.valueOf(global.sSelectedRetailerCode), String.valueOf(global.sSelectedRetailerName), String.valueOf(sStkQty), sToDate, sTime });
		        		        }
		        		    }else{
		        		    	sql = "Insert into CompetitorFeedback(RouteCode, RouteName, CompetitorCode, CompetitorName, ItemCode, ItemName, RetailerCode, RetailerName, MyStockQty, MySellingPrice, CompetitorStockQty, CompetitorSellingPrice, SchemeDescr, MobileDate, MobileTime, OtherRemark, SrNo, CategoryCode, CategoryName) " +
	        		        			"VALUES(?, ?, 'My Stock', 'My Stock', ?, ?, "+
	        		        			"?, ?, ?, '', '', '', '', ?, ?, "+
	        		        			"'', '', '', '')";
	        		        	global.SQLITEDATABASE.execSQL(sql, new Object[] { String.valueOf(global.gRouteCode), String.valueOf(global.sRoute), String.valueOf(sItemCode), String.valueOf(sItemName),
	        		        			String.valueOf(global.sSelectedRetailerCode), String.valueOf(global.sSelectedRetailerName), String.valueOf(sStkQty), sToDate, sTime });
		        		    }
						tmpcur.close();
						
						}
				}//Else don't record any entry.
				cur.close();
			}
			
			public void UpdateElementInVctStockVector(String sFind, String sReplaceWith){
				String sRecord = "";
				MaproGlobal global = ((MaproGlobal)getApplicationContext());
				
		        int size = global.vctStockVector.size();
		        for(int i=0;i<size;i++){
		        	sRecord = global.vctStockVector.elementAt(i);
		        	int intFind = sRecord.indexOf(sFind);
		        	// Only the first record containing sFind is replaced.
		        	if(intFind >= 0){
		        		//Found
		        		global.vctStockVector.setElementAt(sReplaceWith, i);
		        		break;
		        	}
		        }
			}
			
			public boolean CheckIfItemExistsInStockVector(String sItemCode){
				MaproGlobal global = ((MaproGlobal)getApplicationContext());
				String sRecord = "";
				// Matching is by substring, so any record that contains retailer#code anywhere
				// counts as found.
				String sCheckString = global.sSelectedRetailerCode + "#" + sItemCode;
				boolean bolRecordFound = false;
				
		        int size = global.vctStockVector.size();
		        for(int i=0;i<size;i++){
		        	sRecord = global.vctStockVector.elementAt(i);
		        	int intFind = sRecord.indexOf(sCheckString);
		        	if(intFind >= 0){
		        		//Found
		        		bolRecordFound = true;
		        		break;
		        	}
		        }
		        return bolRecordFound;
			}

		
			
}
