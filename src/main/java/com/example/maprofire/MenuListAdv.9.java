package com.example.maprofire;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class MenuListAdv extends Activity implements View.OnClickListener {
	public class SyncIncompleteOrders extends AsyncTask<String, String, String>
	{	 
		int TOTAL_PURCQTY_PER_SCHEME = 3;
		int TOTAL_ORDER_AMOUNT = 8;
		
		@Override
		protected String doInBackground(String... params2) {            
			MaproGlobal g;
			String URL;
			String[] arrMC = new String[1] ;
			try
			{
				g = (MaproGlobal)getApplicationContext();
			 	g.bProceedForDayClose = true;
				arrMC[0] = "";
	    		URL =  g.TodaysOrderedRetailerURL  + "&uid="+ g.sUserId  +"&pwd="+g.sPwd;
             	Log.i("URL Formed..", g.TodaysOrderedRetailerURL + "&uid=" + g.sUserId);  
			}
			catch(Exception ex)
			{
				return "Error Occured while performing Sync Incomplete Orders ";
			} 
			try
			{
				BufferedReader rd = null ; 
				URL url = new URL(URL); 
				HttpURLConnection connection = (HttpURLConnection )url.openConnection(); 
				connection.setConnectTimeout(40000);
				connection.setReadTimeout(40000); 
				try
				{ 
			    	rd = new BufferedReader(new InputStreamReader(connection.getInputStream())); 
				}
				catch (Exception ex)
				{
					Log.i("Error creating rd "+ex.toString(),"");
					return "Error Occured while performing Sync Incomplete Orders ";
				}				 
	    		String line = "";
	    		String line1= "";
	    		Log.i("hi21234","hi221434"); 
				try
				{
					// only the last line of the response is kept
					while ((line1 = rd.readLine()) != null)
					{
						line = line1;
					} 
					 
					rd.close();
				}
				catch (Exception ex)
				{	
					Log.i("Exception Occured","In line1 = rd.readLine()  " + ex.toString());
				}
				 
				Log.i("AddResponseGenTable.", line );	
				int i = line.toString().indexOf("<!DOCTYPE");
				Log.i("index -- ",String.valueOf(i));
	    		if(i >= 0)
    			{
	    			line = line.substring(0, i).trim();
    			} 
				Log.i("Response for URL",line); 
				Log.i("Response..", line + "");
				
				if (line.equals("") || line.equals(null))
				{
					g.arrORetailerInfo = g.ArrayFromString(g.GetContentsGenTable("OrderedRetailerTBL"));
		    		if(g.arrORetailerInfo == null)
		    		{
		    			return "Sync Incomplete Orders Completed Successfully"; 
		    		}
		    		else if (g.arrORetailerInfo.length <= 0)
		    		{
		    			return "Sync Incomplete Orders Completed Successfully";
		    		}
					String[] sStoreIds;
					// once set, the flag stays set for the following retailers
					boolean OrderEntered = false;
					for (int i1=0;i1<g.arrORetailerInfo.length;i1++)
					{
						String[] arrRet = g.split(g.arrORetailerInfo[i1],"#");
						sStoreIds = g.ArrayFromString(g.GetContentsGenTable("ORDEREDRETAILERINDEX" + arrRet[0]));
						for (String sStoreId : sStoreIds) 
						{    
							String sRetailerOrder = g.GetContentsGenTable("RETAILERORDER" + sStoreId + arrRet[0]);
								if( sRetailerOrder != "")
								{
									String[] arrInfo = null;
									// a malformed order line ends the scan of this store
									try
									{
										 arrMC = g.split(sRetailerOrder,"~");
				                    	 for(int kk = 0;kk<arrMC.length;kk++)
				                    	 { 
			                    			 String sItemDet = arrMC[kk]; 
				                    		 if( !sItemDet.trim().equals(null) && arrMC[kk].trim() != "")
				                    	   	 {
				                    			 arrInfo = g.split(arrMC[kk], "#");
				                    			 String sQuantity = arrInfo[TOTAL_ORDER_AMOUNT];
				                    			 try
				                    			 {
				                    				 double QUANTITY = Double.valueOf(sQuantity); 
						    		                 if(QUANTITY > 0)
					    			                 {
						    		                 	OrderEntered=true;
						    		                 	break;
					    			                 }
				                    			 }
				                    			 catch(Exception ex)
				                    			 {
				                    			 }
				                    	     } 
				                    	 }
									}
									catch(Exception ex)
									{
									}
								}	 
								if (OrderEntered == true)
								{
									break;
								}
							}
							if (OrderEntered== true)
							{
								g.PrependRetailerInFlushRET(arrRet[0] + "#" + arrRet[1]); 
								
								String sOrdStores = g.GetContentsGenTable("ORDEREDRETAILERINDEX" + arrRet[0]);
								g.InitTableWithThis("NEWSTORDINDEX" + arrRet[0], sOrdStores);
								 
								sStoreIds = g.ArrayFromString(sOrdStores);
								for (String sStoreId : sStoreIds) 
								{
									String sRetailerOrder = g.GetContentsGenTable( "RETAILERORDER" + sStoreId + arrRet[0]);
									g.InitTableWithThis("STOREORDERS" + sStoreId + arrRet[0],sRetailerOrder);
								}
							}
					}
					return "Sync Incomplete Orders Completed Successfully";
				}
			
				else
				{
					g.InitTableWithThis("STOREINCORDERS" , line);
					
	                 	Vector<String> vEntry = new Vector<String>();
	                 	if(line.indexOf("^")>0)
	                 	{
	                 			
	                 			 vEntry = g.CreateVectorFromArray(g.split(line,"^")); 
	                 	}
	                 	else
	                 	{
	                 		vEntry.addElement(line);
	                 	}
	                 	// shared by all retailer scans below; once set it stays set
	                 	boolean OrderEntered = false;
	                 	for(int k=0;k<vEntry.size();k++)
	                 	{
	                 		// a malformed web entry is skipped
	                 		try
	                 		{
		                 		String[] arr = g.split(vEntry.elementAt(k),"#");
		                 		String RetailerId;
		                 		String StoreId;
		                 		String OrderInfo;
			                 	if(arr[0].indexOf("$")>0) 
			                 	{ 
			                 		String[] retId = g.split(arr[0],"$"); 
		                 			RetailerId = retId[0];
		                 			StoreId = retId[1];
			                 	}
			                 	else
			                 	{
			                 		RetailerId = arr[0];
			                 		StoreId = "1";
			                 	}
			                 	OrderInfo = arr[1];
			                 	String[] arrProducts =g.split(OrderInfo,"~");
			                 	Vector vProducts = new Vector();
			                 	for(int K=0;K<arrProducts.length;K++)
			                 	{
			                 		String[] arrMC3 = g.split(arrProducts[K],"|");
			                 		String sItemId = arrMC3[0];
			                 		if(sItemId!="")
			                 		{
				                 		try
				                 		{
				                 			vProducts.addElement(arrMC3[0]);
				                 		}
				                 		catch(Exception ex3)
				                 		{
				                 		}
			                 		}
			                 	}
								try
								{
				                 	String sOrdStores = g.GetContentsGenTable("ORDEREDRETAILERINDEX" + RetailerId);
				                 	g.InitTableWithThis("NEWSTORDINDEX" + RetailerId, sOrdStores);
								}
								catch(Exception ex)
								{
								}
			                 	//Code for comparing both vectors	                 	
			                 	String sRetailerOrder = g.GetContentsGenTable( "RETAILERORDER" + StoreId + RetailerId);
			                 	if(sRetailerOrder.equals("") || sRetailerOrder == null)
			                 	{
			                 		
			                 	}
			                 	else
			                 	{
				                 	arrMC = g.split(sRetailerOrder,"~");
				                 	boolean bMatchOrder;
				                 	Vector vProductsTab = new Vector();
				                 	for(int kk = 0;kk<arrMC.length;kk++)
				                 	{
										String[] arrInfo = g.split(arrMC[kk], "#");
										try
										{
											double QUANTITY = Double.valueOf(arrInfo[TOTAL_PURCQTY_PER_SCHEME]);
					    		            if(QUANTITY > 0 && Double.valueOf(arrInfo[TOTAL_ORDER_AMOUNT]) > 0)
				    			            {
				    		                 	vProductsTab.addElement(arrInfo[1]);
				    			            }
										}
										catch (Exception ex) { vProductsTab.addElement(arrInfo[1]);}
				                 	}
			                 		bMatchOrder = g.CompareTwoVectors(vProductsTab,vProducts)==0?false:true;
					                 if(bMatchOrder)
					                 {
					                   	g.bProceedForDayClose = false;
					                   	g.PrependRetailerInFlushRET(RetailerId + "#" + g.GetNameOfSelectedRetailer(RetailerId)); 
					                   	g.InitTableWithThis("STOREORDERS" + StoreId + RetailerId , sRetailerOrder);
					                 }
			                 	}
	                 		}
	                 		catch(Exception ex)
	                 		{
	                 		}
		                 	if(vEntry.size()>0)
		                 	{
			                 	g.arrORetailerInfo = g.ArrayFromString(g.GetContentsGenTable("OrderedRetailerTBL"));
			                 	if(g.arrORetailerInfo==null)
			                 	{
			                 		 
			                 	}
			                 	else
			                 	{
			                 	if(g.arrORetailerInfo.length>0) 
			                 	{
									String[] sStoreIds;
			                 		for(int i1=0;i1<g.arrORetailerInfo.length;i1++)
				                 	{
											String[] arrRet = g.split(g.arrORetailerInfo[i1],"#");
											if(g.RetailerEntryFoundOnWeb(arrRet[0], vEntry)) {}
											else
											{
												g.bProceedForDayClose = false;
												sStoreIds = g.ArrayFromString(g.GetContentsGenTable("ORDEREDRETAILERINDEX" + arrRet[0]));
												for (String sStoreId : sStoreIds) 
												{
													String sRetailerOrder = g.GetContentsGenTable("RETAILERORDER" + sStoreId + arrRet[0]);
													if( sRetailerOrder != "")
													{
														String[] arrInfo = null;
														// a malformed order line ends the scan of this store
														try
														{
															 arrMC = g.split(sRetailerOrder,"~");
									                    	 for(int kk = 0;kk<arrMC.length;kk++)
									                    	 { 
									                    		 String sItemDet = arrMC[kk].trim(); 
										                    	 if(sItemDet.equals(null) || arrMC[kk].trim() == "")
										                    	 {
										                    	 }
										                    	 else
										                    	 {
										                    		 arrInfo = g.split(arrMC[kk], "#");
										                    		 String sQuantity = arrInfo[TOTAL_ORDER_AMOUNT];
										                    		 try
										                    		 {
											    		                 double QUANTITY = Double.valueOf(sQuantity);
											    		                 if(QUANTITY > 0)
										    			                 {
											    		                 	OrderEntered=true;
											    		                 	break;
										    			                 }
										                    		 }
										                    		 catch(Exception ex)
										                    		 {
										                    		 }
										                    	 }
									                    	 }
														}
														catch(Exception ex)
														{
														}
													}	 
													if (OrderEntered == true)
													{
														break;
													}
												}
												if (OrderEntered== true)
												{
													g.PrependRetailerInFlushRET(arrRet[0] + "#" + arrRet[1]); 
													
													String sOrdStores = g.GetContentsGenTable("ORDEREDRETAILERINDEX" + arrRet[0]);
													g.InitTableWithThis("NEWSTORDINDEX" + arrRet[0], sOrdStores);
													 
													sStoreIds = g.ArrayFromString(sOrdStores);
													for (String sStoreId : sStoreIds) 
													{
														String sRetailerOrder = g.GetContentsGenTable( "RETAILERORDER" + sStoreId + arrRet[0]);
														g.InitTableWithThis("STOREORDERS" + sStoreId + arrRet[0],sRetailerOrder);
													}
												}
											}
										}                                       
			                 		}
			                 	}
		                 	}
		                 }
	                 	g.arrORetailerInfo = g.ArrayFromString(g.GetContentsGenTable("OrderedRetailerTBL"));
	                 	if(g.arrORetailerInfo == null)
	                 	{
	                 		
	                 	}
	                 	else if (g.arrORetailerInfo.length > 0)
	                 	{
							String[] sStoreIds;
	                 		for (int i1=0;i1<g.arrORetailerInfo.length;i1++) 
	                 		{
								String[] arrRet = g.split(g.arrORetailerInfo[i1],"#");
								if(g.RetailerEntryFoundOnWeb(arrRet[0], vEntry)) {}
								else
								{
									g.bProceedForDayClose = false;
									sStoreIds = g.ArrayFromString(g.GetContentsGenTable("ORDEREDRETAILERINDEX" + arrRet[0]));
									for (String sStoreId : sStoreIds) 
									{
										String sRetailerOrder = g.GetContentsGenTable("RETAILERORDER" + sStoreId + arrRet[0]);
										if( sRetailerOrder != "")
										{
											String[] arrInfo = null;
											// a malformed order line ends the scan of this store
											try
											{
												 arrMC = g.split(sRetailerOrder,"~");
						                    	 for(int kk = 0;kk<arrMC.length;kk++)
						                    	 { 
						                    		 String sItemDet = arrMC[kk].trim(); 
							                    	 if(sItemDet.equals(null) || arrMC[kk].trim() == "")
							                    	 {
							                    	 }
							                    	 else
							                    	 {
							                    		 arrInfo = g.split(arrMC[kk], "#");
							                    		 String sQuantity = arrInfo[TOTAL_ORDER_AMOUNT];
							                    		 try
							                    		 {
								    		                 double QUANTITY = Double.valueOf(sQuantity);
								    		                 if(QUANTITY > 0)
							    			                 {
								    		                 	OrderEntered=true;
								    		                 	break;
							    			                 }
							                    		 }
							                    		 catch(Exception ex)
							                    		 {
							                    		 }
							                    	 }
						                    	 }
											}
											catch(Exception ex)
											{
											}
										}	 
										if (OrderEntered == true)
										{
											break;
										}
									}
									if (OrderEntered== true)
									{
										g.PrependRetailerInFlushRET(arrRet[0] + "#" + arrRet[1]); 
										
										String sOrdStores = g.GetContentsGenTable("ORDEREDRETAILERINDEX" + arrRet[0]);
										g.InitTableWithThis("NEWSTORDINDEX" + arrRet[0], sOrdStores);
										 
										sStoreIds = g.ArrayFromString(sOrdStores);
										for (String sStoreId : sStoreIds) 
										{
											String sRetailerOrder = g.GetContentsGenTable( "RETAILERORDER" + sStoreId + arrRet[0]);
											g.InitTableWithThis("STOREORDERS" + sStoreId + arrRet[0],sRetailerOrder);
										}
									}
								}
							}
	                 	}
					}
				return "Sync Incomplete Orders Completed Successfully";	
				}
				catch(Exception ex)
				{
					Log.i("Exception Occured", ex.toString() );
					return "Error Occured while performing Sync Incomplete Orders "+ex.toString();
				} 
		}
	}	
}
