package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import java.util.Vector;

public class MenuListAdv extends Activity  implements View.OnClickListener{

	/**
	 * Rebuilds the ordered-retailer vectors from OrderedRetailerTBL: names, codes, numbers and a
	 * net amount for each "~" record, where each record holds "#" fields with the code at 0, the
	 * name at 1 and the number at 11.
	 */
	public void CreateOrderedRetailersList()
{
	MaproGlobal  globalState;
	String innersplitchar="#";
	String outersplitchar="~";
	String sContents;
	String[] targets =null;
	String[] secondtargets={""};
	try
	{
		globalState = (MaproGlobal) this.getApplicationContext();
		
		sContents = globalState.GetContentsGenTable("OrderedRetailerTBL");
		
		targets =globalState.ArrayFromString(sContents);
		
		// Returning here leaves the vectors from any earlier call in place.
		if(targets==null || targets.length<=0)
		{
			return;
		}
	}
	catch(Exception ex)
	{
		// nothing to list when the table cannot be read
		return;
	}
	try
	{
		//Start Creating NewOrderRetailerList
		globalState.ORetNames = new Vector<String>();
		
		globalState.OrderAmountOfRetailer =new Vector<String>();
	
		globalState.OrderedRetailersCodes =new Vector<String>();
		globalState.ORetailersNumber= new Vector<String>();
		
		// ArrayFromString only served as the emptiness check; the records themselves come from
		// splitting on "~".
		targets = globalState.split(sContents,outersplitchar);
			
		secondtargets= new String[1];
		secondtargets[0]="";
		int length=0;
	
		double OrderAmountOfRetailer=0;
		
		
	    length=targets.length;
		if(length>0)
		{
			for(int i=0;i<length;i++)
			{
				if(!(targets[i].trim().equals(null)) && targets[i].trim()!="")
				{	
					secondtargets = globalState.split(targets[i],innersplitchar);
					// A record with fewer than two fields throws into the outer catch, which stops
					// the whole rebuild and skips the array step at 260.
					globalState.ORetNames.add(secondtargets[1]);
					
					String sRetCode = secondtargets[0]; 
					globalState.OrderedRetailersCodes.add(sRetCode);
					try
					{
						// A record without field 11 adds no number, so ORetailersNumber can hold
						// fewer entries than ORetNames.
						globalState.ORetailersNumber.add(secondtargets[11]);
					}
					catch(Exception e)
					{	
					}
					
					OrderAmountOfRetailer=0;
					
					String sOrderContents = globalState.GetContentsGenTable("ORDEREDRETAILERINDEX" + sRetCode);
					// An index with no "~" is not read, so its order total stays 0.
					if(!(sOrderContents.trim().equals(null)) && sOrderContents.trim()!="" && sOrderContents.contains("~"))
					{
					
					String[] ItemsList = globalState.split(sOrderContents,"~");
					
					for(int j=0;j<ItemsList.length;j++)
					{
						if(ItemsList[j]!="")
						{
					
							 sOrderContents = globalState.GetContentsGenTable("RETAILERORDER" + ItemsList[j]+ sRetCode);
							
							if( sOrderContents!="")
							{	
								try
								{
									String[] ItemorderContents = globalState.split(sOrderContents, "#");
									// Field 8 of each order record is its amount; an unparsable
									// record is logged and left out of the sum.
									double dOrderAmount=Double.parseDouble(ItemorderContents[8]);
									OrderAmountOfRetailer=OrderAmountOfRetailer+dOrderAmount;
								}
								catch(Exception ex)
								{
									Log.i("Exception..",ex.toString());
								}
							}
					}
					}
					}
					double OrdRepl=0;
					String sOrderReplIndex = globalState.GetContentsGenTable("RETAILERREPLINDEX" + sRetCode);
					if(!(sOrderReplIndex.trim().equals(null)) && sOrderReplIndex.trim()!="" && (sOrderReplIndex.contains("~")))
					{
						
					String[] ItemsList = globalState.split(sOrderReplIndex,"~");
					
					for(int j=0;j<ItemsList.length;j++)
					{
						if(ItemsList[j]!="")
						{
							// If one line fails, for example because its VAT is "" and cannot be
							// parsed, the item's remaining lines are skipped, but lines already
							// added stay in the total.
							try
							{
							String sItemcode = ItemsList[j];
							
							String sRetailerReplIndex = globalState.GetContentsGenTable("RETAILERREPL" + sItemcode+ sRetCode);	
						
							String[] ReplItemsList = globalState.split(sRetailerReplIndex,":");
							
							for(int k=0;k<ReplItemsList.length;k++)
							{
								if(ReplItemsList[k]!="")
								{
									String[] sOrderReplcontents = globalState.split(ReplItemsList[k], "#");
									// The price point is looked up by the record's position i, so
									// arrORetPricePointList has to line up with the records in
									// OrderedRetailerTBL.
									String sPricePointID=globalState.GetPricePointIDOfSelectedPricePoint(globalState.arrORetPricePointList[i]);
									
									String sVatPercentage=GetVatPercentageForItem(sOrderReplcontents[1],sPricePointID);
								
										
									// Replacement lines hold "#" fields: item code at 1, and
									// fields 3 and 4 are multiplied; 2 x 50 = 100, plus 5% VAT
									// gives 105.
									double dSampleTotal = (Double.parseDouble(sOrderReplcontents[3]) * Double.parseDouble(sOrderReplcontents[4]));
									double dVatPercent = Double.parseDouble(sVatPercentage);
									
									double dSubAmount = dSampleTotal+ ((dVatPercent * dSampleTotal) / 100);
									// Each line is rounded before it is added, so the total is a
									// sum of rounded lines.
									OrdRepl=OrdRepl+globalState.round(dSubAmount);
									
								}
							}
							
							}
							catch(Exception ex)
							{
								
								Log.i("Exception..",ex.toString());
							}	
					}
				}
					}
					
					double SR=0;
					String sOrderSRIndex = globalState.GetContentsGenTable("RETAILERSRINDEX" + sRetCode);
					if(!(sOrderSRIndex.trim().equals(null)) && sOrderSRIndex.trim()!="" && (sOrderSRIndex.contains("~")))
					{
					
					String[] ItemsList = globalState.split(sOrderSRIndex,"~");
					
					for(int j=0;j<ItemsList.length;j++)
					{
						if(ItemsList[j]!="")
						{
							try
							{
							String sItemcode = ItemsList[j];
							
							String sRetailerSRIndex = globalState.GetContentsGenTable("RETAILERSR" + sItemcode+ sRetCode);	
								
						
							String[] ReplItemsList = globalState.split(sRetailerSRIndex,"~");
							
							for(int k=0;k<ReplItemsList.length;k++)
							{
								if(ReplItemsList[k]!="")
								{
									// SR lines use "|" fields with the item code at 0; the two
									// numbers multiplied are at 3 and 2.
									String[] sOrderReplcontents = globalState.split(ReplItemsList[k], "|");
									
									String sPricePointID=globalState.GetPricePointIDOfSelectedPricePoint(globalState.arrORetPricePointList[i]);
									
									String sVatPercentage=GetVatPercentageForItem(sOrderReplcontents[0],sPricePointID);		
										
									double dSampleTotal = (Double.parseDouble(sOrderReplcontents[3]) * Double.parseDouble(sOrderReplcontents[2]));
									double dVatPercent = Double.parseDouble(sVatPercentage);
									
									double dSubAmount = dSampleTotal+ ((dVatPercent * dSampleTotal) / 100);
									
									SR=SR+globalState.round(dSubAmount);
								}
							}
							
							}
							catch(Exception ex)
							{
								Log.i("Exception.. ",ex.toString());
							}	
	
		}
					}
			}
					double Exp=0;
					String sOrderExpIndex = globalState.GetContentsGenTable("RETAILEREXPINDEX" + sRetCode);
					if(!(sOrderExpIndex.trim().equals(null)) && sOrderExpIndex.trim()!="" && (sOrderExpIndex.contains("~")))
					{
						
						String[] ItemsList = globalState.split(sOrderExpIndex,"~");
						
						for(int j=0;j<ItemsList.length;j++)
						{
							if(ItemsList[j]!="")
							{
								try
								{
								String sItemcode = ItemsList[j];
								
								String sRetailerExpIndex = globalState.GetContentsGenTable("RETAILEREXP" + sItemcode+ sRetCode);	
									
							
								String[] ReplItemsList = globalState.split(sRetailerExpIndex,"~");
								
								for(int k=0;k<ReplItemsList.length;k++)
								{
									if(ReplItemsList[k]!="")
									{
										// Expense lines have the same layout as SR lines.
										String[] sOrderReplcontents = globalState.split(ReplItemsList[k], "|");
										String sPricePointID=globalState.GetPricePointIDOfSelectedPricePoint(globalState.arrORetPricePointList[i]);
										
										String sVatPercentage=GetVatPercentageForItem(sOrderReplcontents[0],sPricePointID);
									
										double dSampleTotal = (Double.parseDouble(sOrderReplcontents[3]) * Double.parseDouble(sOrderReplcontents[2]));
										double dVatPercent = Double.parseDouble(sVatPercentage);
										
										double dSubAmount = dSampleTotal+ ((dVatPercent * dSampleTotal) / 100);
										
										Exp=Exp+globalState.round(dSubAmount);
									}
								}
								}
								catch(Exception ex)
								{
									Log.i("Exception ",ex.toString());
								}	
	
	}
						}

					}
					
					// net amount: orders plus replacements, less expenses and SR
					OrderAmountOfRetailer=(OrderAmountOfRetailer+OrdRepl)-(Exp+SR);
					globalState.OrderAmountOfRetailer.add(""+OrderAmountOfRetailer);
					
				}
				
			}
		}
				globalState.arrORetailerList = globalState.CreateArrayFromVector(globalState.ORetNames);
				if(globalState.arrORetailerList!=null)
					length=globalState.arrORetailerList.length;
				
				//Completed NewOrderRetailerList
				
				if(globalState.arrORetailerList!=null)
				{
					Log.i("ORListCreated", "");
				}
	   
	}
	catch(Exception ex)
	{
		 Log.i("Exception Occured ::: ", ex.toString());
	}

}

/**
 * Returns field 4 of the first "|" record whose field 1 matches the item code. It returns "" when
 * nothing matches or on any error.
 */
public String GetVatPercentageForItem(String sItemCode,String sPricePointID)
{
	String VatPercentage="";
	MaproGlobal globalState;
	globalState = (MaproGlobal) this.getApplicationContext();
	try
	{
	
	String sRetailerContents = globalState.GetContentsGenTable("ERGRReplItemList"+sPricePointID);
	if(sRetailerContents!="")
	{
		String[] targets = globalState.split(sRetailerContents, "~");
		for(int i=0;i<targets.length;i++)
		{
			String sContents = targets[i];
		
		
		if( sContents != "" )
		{
			String[] secondtargets = globalState.split(sContents, "|");
			if(secondtargets[1].equals(sItemCode))
			{
			
					VatPercentage=secondtargets[4];
					return VatPercentage;
					
					
			}
		}
	}
	}
	}
	catch(Exception e)
	{}
	return VatPercentage;
}

public void PendingRetailersClick()
{
	try
	{
	final MaproGlobal globalState;
	globalState = (MaproGlobal) this.getApplicationContext();
	
	// Only the flag for the chosen list is set, so the next screen can tell where it was opened
	// from.
	globalState.bCalledFromPendingRetailer=true;
	globalState.bCalledFromOrderedRetailer=false;
	globalState.bCalledFromNoOrderRetailer=false;
	globalState.bCalledFromUnFlushedRetailer=false;
	globalState.bCalledFromPurchaseOrder=false;
	globalState.bCalledFromNewOrderOR=false;
	globalState.bCalledFromNewOrderNOR=false;
	globalState.bSelectedOrderedRets=false;
	try {
		// The flag is cleared before filling, so a true value left from an earlier run cannot end
		// the wait below.
		globalState.bProcessingRetailersList = false;
		globalState.FillRetailerArray();
		globalState.FillArraysFromRecordStore();
		
			} catch (Exception e) {
				Log.i("Error..",e.toString());    		
			}
	// wait until the retailer list has been processed
	while(true)
	{
// The loop spins until the flag becomes true, then clears it so the next call waits again.
if(globalState.bProcessingRetailersList == true)
{
	globalState.bProcessingRetailersList = false;
	break;
	}
	 
	}
	Intent myintent =new Intent("com.example.mapro.PendingOrderedNORetsTab");
	startActivity(myintent);
	finish();
	Log.i("PRetailer Selected", "4");
	}
	catch(Exception e)
	{}
}

public void OrderedRetailersClick()
{
	try
	{
	
	final MaproGlobal globalState;
	globalState = (MaproGlobal) this.getApplicationContext();
	
	globalState.GetContentsGenTable("OrderedRetailerTBL");
	globalState.bCalledFromPendingRetailer=false;
	globalState.bCalledFromOrderedRetailer=true;
	globalState.bCalledFromNoOrderRetailer=false;
	globalState.bCalledFromPurchaseOrder=false;
	globalState.bCalledFromUnFlushedRetailer=false;
	globalState.bCalledFromNewOrderOR=false;
	globalState.bCalledFromNewOrderNOR=false;
	globalState.FillORetailerArray();
	globalState.FillArraysFromRecordStore();
	// This is set only after both fills have finished without throwing.
	globalState.bSelectedOrderedRets=true;
	
	CheckForOrderedRetsAndFillDataIfPresent();
	}
	catch(Exception e){}
}

}
