/*
 * Shows the selected retailer's profile and order history in two lists. Each part reads a cached
 * table through MaproGlobal and renders it at once, or starts an AsyncTask that fetches it over
 * HTTP, caches it with InitTableWithThis and fills the list in onPostExecute. Tapping a history
 * row starts GetOrderHistory, which shows a blocking progress dialog and then the server's detail
 * text in an alert. SetDataRelatedToRetailer loads many MaproGlobal tables and copies the
 * retailer's record fields into shared MaproGlobal variables that other code reads.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Fragment owns both ListViews, and the inner AsyncTasks write into them, so the tasks must
 * not outlive their fragment's views.
 */
public class RetailerProfile extends Fragment {
	
	/**
	 * Filled either directly in onCreateView from cached data or later by the AsyncTasks'
	 * onPostExecute.
	 */
	ListView lstRetailer,lstOrderHistory;
	/**
	 * Created in GetOrderHistory.onPreExecute and dismissed in its onPostExecute; a second
	 * concurrent task would replace the reference.
	 */
	private ProgressDialog dialog1;
	
	TextView RetailerProf,RetailerOrder;
	/**
	 * Inflates the layout, logs the visit, underlines the two headers, then fills each list from
	 * cache or starts a download task.
	 */
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View v;
		v=inflater.inflate(R.layout.retailer_profile,container,false);
		
		// MaproGlobal is the application object and holds the shared tables and retailer state
		// that every method here reads and writes.
		MaproGlobal global=(MaproGlobal )getActivity().getApplicationContext(); 
		global.updateActivityLog("RetailerProfile");
		lstRetailer=(ListView)v.findViewById(R.id.lstRetailerProfile);
		lstOrderHistory=(ListView)v.findViewById(R.id.lstOrderHistory);
		RetailerProf=(TextView)v.findViewById(R.id.lblRetailerProfile);
		RetailerOrder=(TextView)v.findViewById(R.id.lblOrderHistory);
		
		RetailerProf.setText(Html.fromHtml("<u> Retailer Profile </u>"));
		RetailerOrder.setText(Html.fromHtml("<u> Order History </u>"));
		
		
		// The owner record is a "#"-separated string; an empty value means no download has been
		// cached yet.
		String retailerProf=global.GetContentsGenTable(global.RETAILER_OWNER_INFO);
		// Empty cache starts DownloadDataForRetailer, which stores RETAILER_OWNER_INFO so later
		// visits take the else branch.
		if(retailerProf.equalsIgnoreCase("") || retailerProf==null)
		{	
			DownloadDataForRetailer downloadData=new DownloadDataForRetailer();
			
			downloadData.execute();
		}
		else
		{		
			// Fields used by position: 1 is shown as Name, 9 as Number, 6 as the fallback Address.
			String[] retailerArr=global.split(retailerProf,"#");
			ArrayList<HashMap<String,String>> mylist=new ArrayList<HashMap<String,String>>();		
			
			
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("Column","Name          ");
			// Each map is one row; its "Column" and "ActualValue" keys bind to the two TextViews
			// named in the SimpleAdapter below.
			map.put("ActualValue",retailerArr[1]);			
			mylist.add(map);
			
			map=new HashMap<String, String>();
			map.put("Column","Number");
			map.put("ActualValue",retailerArr[9].trim());			
			mylist.add(map);
			
			// A cached address record takes precedence over field 6 of the owner record.
			String retailerAdd=global.GetContentsGenTable(global.RETAILER_ADDRESS_INFO);
			if(retailerAdd.equalsIgnoreCase("")){
				
				map=new HashMap<String, String>();
				map.put("Column","Address");
				map.put("ActualValue",retailerArr[6].trim());			
				mylist.add(map);
				
			}else{
				
				// The address record has its "~" characters removed before splitting on "#"; field
				// 1 holds the address text.
				String[] retailerAddArr=global.split(retailerAdd.replace("~" , ""),"#");
				
				map=new HashMap<String, String>();
				map.put("Column","Address");
				map.put("ActualValue",retailerAddArr[1].trim());			
				mylist.add(map);
			}			
			
			//fill in the grid
			SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity().getBaseContext(),mylist ,R.layout.retailer_profile_list_adapter,
					new String[] {"Column","ActualValue"}, new int[] {R.id.lblRetProfileCol,R.id.lblRetProfileValue});
			lstRetailer.setAdapter(simpleAdapter);
		}
			
		// order history portion
		String retailerOrderHist=global.GetContentsGenTable("ORDERHISTORYSTORETBL");
		
		// With no cached history table, GetRetailerOrderHistory downloads it and sets up the list
		// and click handler itself.
		if(retailerOrderHist==null || retailerOrderHist.equalsIgnoreCase("")){
			//call async task
			GetRetailerOrderHistory getOrderHistory=new GetRetailerOrderHistory();
			getOrderHistory.execute();
		}else{
			ArrayList<HashMap<String,String>> mylist1=new ArrayList<HashMap<String,String>>();		
			// The cached table holds every retailer's history; only the record for
			// sSelectedRetailerCode is kept, then split on "#" into "date|amount" entries.
			global.arrRetHist=global.split(GetRecordForTheRetailer(global.sSelectedRetailerCode, retailerOrderHist), "#");
			
			
			int iRowCnt9 = 0; String sReportValue9 = "";
			iRowCnt9 = global.arrRetHist.length;
			String[] arrOrders=new String[1];
			arrOrders[0]="";
			
			for(int iRow = 0 ; iRow < iRowCnt9; iRow++){
				if(global.arrRetHist[iRow]!=""){
					// Each entry gives the order date in field 0 and the amount in field 1, which
					// must parse as a double.
					String[] arrHistItems=global.split(global.arrRetHist[iRow], "|");
					
					// Rewrites the shared entry in place so later readers of arrRetHist see the
					// rounded amount.
					global.arrRetHist[iRow] = arrHistItems[0] + "|" + global.round(Double.parseDouble(arrHistItems[1]));						
					
					
					sReportValue9 = sReportValue9 + arrHistItems[0]+"\t\t\t"+global.round(Double.parseDouble(arrHistItems[1])) + "\n" ;
					
				    HashMap<String, String> map=new HashMap<String, String>();
				    // Rows are numbered from 1, so entry 0 shows as "  1.".
				    map.put("OrderSeqNo", "  "+(iRow+1)+".");
					map.put("OrderDate",arrHistItems[0]);			
					map.put("Amount",global.round(Double.parseDouble(arrHistItems[1]))+"  ");
					
					mylist1.add(map);
				}
			}
			
			//fill in the grid
			SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity().getBaseContext(),mylist1 ,R.layout.retailer_order_history_template, new String[] {"OrderSeqNo","OrderDate","Amount"}, new int[] {R.id.lblOrderSeqNo,R.id.lblRetailerOrderDate,R.id.lblRetailerOrderAmount});
			lstOrderHistory.setAdapter(simpleAdapter);
			
			//this is handling the call of web service if user clicks on order history of any date
			lstOrderHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> listView, View item, int itemPosition, long itemId) {	
				  
				  	// The adapter's items are the row maps built above, so the cast and the key
				  	// lookups match those maps.
				  	HashMap<String, String> fullObject =( HashMap<String, String>)listView.getItemAtPosition(itemPosition);
				  	String sDate=fullObject.get("OrderDate").toString();
				  	String sAmount = fullObject.get("Amount").toString();
				  	
				  	// Passes the date and the displayed amount; the task builds its request from
				  	// the date.
				  	GetOrderHistory getHistory=new GetOrderHistory();
    				getHistory.execute(sDate,sAmount);
			}
		});
		
		}
		return v;
	}
	/**
	 * Downloads the retailer owner record and the address record in two separate requests and
	 * returns profile rows; either request can fail without stopping the other.
	 */
	public class DownloadDataForRetailer extends AsyncTask<String, String, ArrayList<HashMap<String,String>>>{
		
		/**
		 * Returns whatever rows were built; a failed request only leaves its rows out.
		 */
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			MaproGlobal global=(MaproGlobal)getActivity().getApplicationContext();
		
			BufferedReader bufReader = null;
			String sResponse = "";
			ArrayList<HashMap<String,String>> mylist=new ArrayList<HashMap<String,String>>();			
			
			String[] arrRelatedRetDetails;
			String sRetUserName;
			String sRetPassword;
			String sURL;
			try
			{				
				// The related-info record supplies the route in field 8 and the retailer code in
				// field 3 for both URLs.
				String relatedRetDetails=global.GetContentsGenTable(global.RETAILER_RELATED_INFO);
				arrRelatedRetDetails=global.split(relatedRetDetails,"#");
				
				sRetUserName=global.sRetailerUserName;
				sRetPassword=global.sRetailerPassword;
				
				sURL = global.SelectedRouteRetailerURL;//fetching route page URL
				// Route and retailer login are appended as query parameters to the route retailer
				// URL.
				sURL = sURL+"&route="+arrRelatedRetDetails[8]+"&retailerloginid="+sRetUserName+"&uid="+sRetUserName+"&pwd="+sRetPassword;
				
				// Only spaces are escaped; other characters go into the URL unchanged.
				sURL=sURL.replaceAll(" ", "%20");
			}catch (Exception e) {
				Log.i("Exception Occured","While downloading data from web   "+e.toString());
				// If the URL cannot be built, no request is made and an empty list reaches
				// onPostExecute.
				return mylist;
			}
								
			try
			{				
				URL hp = new URL(sURL);
				URLConnection hpCon = hp.openConnection();
				
				try{				
					// Waits up to 25 seconds for data; a timeout is caught below and leaves
					// sResponse empty.
					hpCon.setReadTimeout(25000);
					
					try{						 				
						bufReader =new BufferedReader(new InputStreamReader(hpCon.getInputStream()),20000);		 
					}catch(Exception e){
					    Log.i("Error "+e.toString(),"");
					    bufReader = null;
					}
					
					String[] strArr_Line = new String[10000];
					int i = 0;
					// All lines are read into the array, but only the first line is used as the
					// response.
					while((strArr_Line[i] = bufReader.readLine()) != null)				   
					{
						i = i + 1;
					}
					
					// Anything from "<!DOCTYPE" on is removed, so a reply of data followed by an
					// HTML page keeps only the leading data.
					sResponse = strArr_Line[0];
					
					int index = sResponse.toString().indexOf("<!DOCTYPE");	
					Log.i("index -- ", String.valueOf(index));
					if(index >= 0)
					{
						sResponse = sResponse.substring(0,index).trim();
					} 					
					 
					Log.i("sResponse here ==== " , sResponse);
				}catch(Exception e){	
					
					Log.i("Exception Occured","While downloading data after firing url    "+e.toString());
					sResponse = "";
				}
				
				// An empty response skips caching and adds no Name or Number rows.
				if(!sResponse.equalsIgnoreCase(""))
				{
					// Caching the record lets onCreateView and SetVariablesRelatedToRetailer read
					// it later without a download.
					global.InitTableWithThis(global.RETAILER_OWNER_INFO, sResponse);
				
					String[] arrRetailerInfo=global.split(sResponse, "#");
					HashMap<String, String> map=new HashMap<String, String>();
					map.put("Column","Name");
					map.put("ActualValue",arrRetailerInfo[1]);							
					mylist.add(map);					
					// onProgressUpdate only calls its super method, so this value has no visible
					// effect.
					this.publishProgress(arrRetailerInfo[3]);
					map=new HashMap<String, String>();
					map.put("Column","Number");
					map.put("ActualValue",arrRetailerInfo[9]);							
					mylist.add(map);							
				}				
				
			}catch (Exception e) {
				Log.i("Exception Occured","While downloading data  "+e.toString());
			}
			
			// fetch the retailer's address
			try
			{				
				// The second request uses the static address URL with route, retailer code (field
				// 3) and the retailer login.
				sURL = MaproGlobal.RetailerAddressURL;//fetching address URL
				
				sURL = sURL+"&route="+arrRelatedRetDetails[8]+"&retailercode="+arrRelatedRetDetails[3]+"&uid="+sRetUserName+"&pwd="+sRetPassword;
				
				sURL=sURL.replaceAll(" ", "%20");
								
				URL hp = new URL(sURL);
				URLConnection hpCon = hp.openConnection();
				
				try{				
					hpCon.setReadTimeout(25000);
					
					try{						 				
						bufReader =new BufferedReader(new InputStreamReader(hpCon.getInputStream()),20000);		 
					}catch(Exception e){
					    Log.i("Error "+e.toString(),"");
					    bufReader = null;
					}
					
					String[] strArr_Line = new String[10000];
					int i = 0;
					while((strArr_Line[i] = bufReader.readLine()) != null)				   
					{
						i = i + 1;
					}
					
					sResponse = strArr_Line[0];
					
					int index = sResponse.toString().indexOf("<!DOCTYPE");	
					Log.i("index -- ", String.valueOf(index));
					if(index >= 0)
					{
						sResponse = sResponse.substring(0,index).trim();
					} 					
					 
					Log.i("sResponse here ==== " , sResponse);
				}catch(Exception e){	
					
					Log.i("Exception Occured","While downloading data after firing url    "+e.toString());
					sResponse = "";
				}
				
				if(!sResponse.equalsIgnoreCase(""))
				{
					// The address record is cached unchanged; the "~" characters are stripped only
					// for display, as in onCreateView.
					global.InitTableWithThis(global.RETAILER_ADDRESS_INFO, sResponse);
				
					sResponse=sResponse.replace("~" , "");
					
					String[] arrRetailerInfo=global.split(sResponse, "#");
					
					HashMap<String, String> map=new HashMap<String, String>();
					map.put("Column","Address");
					map.put("ActualValue",arrRetailerInfo[1]);							
					mylist.add(map);					
											
				}				
				
			}catch (Exception e) {
				Log.i("Exception Occured","While Downloading address   "+e.toString());
			}
				
			
			// Rows come out in order Name, Number, Address, each present only if its request
			// succeeded.
			return mylist;
			
		}
		
		/**
		 * Does nothing beyond the default; progress values published above are not shown.
		 */
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}		
		
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String,String>> result) {
			// Returns early when the fragment is detached, because the adapter needs the
			// activity's context.
			if(getActivity()==null) return;
			SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity().getBaseContext(),result ,R.layout.retailer_profile_list_adapter,
					new String[] {"Column","ActualValue"}, new int[] {R.id.lblRetProfileCol,R.id.lblRetProfileValue});
			lstRetailer.setAdapter(simpleAdapter);
			super.onPostExecute(result);
		}
		
		
	}
	
	/**
	 * Resets the goods-return and replacement item state, then loads the master tables and copies
	 * the retailer fields, in that order; any exception stops the remaining steps and is only
	 * logged.
	 */
	public void SetDataRelatedToRetailer(){		
	    try {
	    	MaproGlobal gVar = (MaproGlobal)getActivity().getApplicationContext();
			
			// Fresh empty lists replace any items gathered for a previously selected retailer.
			gVar.arrGRERItemCodeList = new ArrayList<String>();
			gVar.arrGRERItemList = new ArrayList<String>();
			
			gVar.arrReplacementCatCodes = null;
			gVar.arrReplacementItemCodes = null;
			gVar.arrReplacementItemNames = null;
			
			// Runs before SetVariablesRelatedToRetailer, so the shared tables are loaded before
			// the retailer's price point arrays are filled.
			FillArraysFromRecordStore();
			
			SetVariablesRelatedToRetailer();
			
			
		}catch (Exception e) {
		    Log.i("Exception Occured","While setting data to retailer  "+e.toString());
		}    
   }
	
	
	
	/**
	 * Loads the master tables into MaproGlobal; each table has its own try block so one failing
	 * table leaves the others unaffected.
	 */
	public void FillArraysFromRecordStore()
	 {
		    // Default values assigned first, so any table that fails to load leaves its array as
		    // this one-element array holding "".
		    String[] arr = {""};
			ArrayList<String> arrl = new ArrayList<String>();
			
			MaproGlobal gVar=(MaproGlobal)getActivity().getApplicationContext();
			
			gVar.arrPricePointScheme = arr;
			
			gVar.arrSchemePurchaseItems = arr;
			gVar.arrSchemeFreeItems = arr;
			gVar.arrSchemeMaster = arr;
			gVar.arrBusiCat = arr;
			
			gVar.arrOtherOrderReasons = arrl;
			
			try{
								
	            gVar.sRstPricePointScheme = gVar.GetContentsGenTable("PRICEPTSCHTBL");
	            gVar.arrPricePointScheme = gVar.ArrayFromString(gVar.sRstPricePointScheme);	
	            
	        }catch (Exception e) {
	        }
	        
	        try{
	        	gVar.sRstWSPricePointScheme = gVar.GetContentsGenTable("STKPRICEPOINTSCHEME");
	        }catch (Exception e) {
	        }
			   	
	        try{
	        	
	        	gVar.sRstClusterRoute = gVar.GetContentsGenTable("CLUSTROUTESTBL");
	            // Cluster route rows are stored as a list split on "~".
	            gVar.arrRouteSearch = gVar.ArrayListFromString(gVar.sRstClusterRoute, "~");
	        }catch (Exception e) {
            }
	        
	        try{
	        
	            gVar.sRstBusiCat =  gVar.GetContentsGenTable("BUSCATTBL");
	            gVar.arrBusiCat = gVar.ArrayFromString(gVar.sRstBusiCat);	           
	            // Derives business category codes from the loaded rows by splitting each on "|"
	            // through SplitReplaceArray.
	            gVar.arrBusiCatCode = gVar.SplitReplaceArray(gVar.arrBusiCat,"|",1,0);
	        }catch (Exception e) {
            }
	        
	        try{
	        			            
	            gVar.sRstSchemeMaster =  gVar.GetContentsGenTable("SCHMASTERTBL");
	            gVar.arrSchemeMaster = gVar.ArrayFromString(gVar.sRstSchemeMaster);
	            
	        }catch (Exception e) {
            } 	        
	       	        	
	    	try{
	        	
	          gVar.sRstERGRItemList =  gVar.GetContentsGenTable("ERGRITEMSTBL");
		    	            
	        }catch (Exception e) {
	        }
	        
	        try{
	        	
	          gVar.sRstCategiriesList = gVar.GetContentsGenTable("ITEMCATTBL");
	    	    	            
	        }catch (Exception e) {
	        }
	        
	        try{
	        	
	 		    // Other-order reasons are "~"-separated; on failure the empty list set above
	 		    // remains.
	 		    gVar.arrOtherOrderReasons = gVar.ArrayListFromString(gVar.GetContentsGenTable("OTHERORDERREASONMASTERTBL") , "~");
	    	
	        }catch (Exception e) {
            }
	        
			// Sets stock text box visibility from the NOSTOCKTAKINGTBL flag; if the table read
			// fails the flags keep their earlier values.
			try{	 		    
	        	
	        	String bPromoter = gVar.GetContentsGenTable("NOSTOCKTAKINGTBL");				   
				   
				   // "yes" in any case shows stock boxes only for a promoter login; any other
				   // value shows them for everyone.
				   if(bPromoter.equalsIgnoreCase("yes")){
					   
					   if(gVar.bPromoterLogin == true){
						   gVar.bShowStockTBs = true;
	    				   gVar.bStockYesNoBackup = true;
					   }else{
						   gVar.bShowStockTBs = false;
	    				   gVar.bStockYesNoBackup = false;
					   }					   
					   
				   }else{				   
					  
					   gVar.bShowStockTBs = true;
    				   gVar.bStockYesNoBackup = true;
				   }
								
	        }catch (Exception e) {
            }
		}
	
	/**
	 * Copies fields of the related-info and owner records into MaproGlobal for the ordering
	 * screens; every exception is swallowed, so a failure leaves the variables partly set.
	 */
	public void SetVariablesRelatedToRetailer(){
		try {
			MaproGlobal g=(MaproGlobal )getActivity().getApplicationContext();
			
			// An empty record leaves all retailer variables unchanged.
			String getRetData=g.GetContentsGenTable(g.RETAILER_RELATED_INFO);
			
			if(!getRetData.equalsIgnoreCase(""))
			{	
			   //First split on the basis of # to get the details
			   	
			   String[] arrRetData = g.split(getRetData, "#");   
			  
			   // Related-info fields by position: 2 name, 3 code, 4 price point name, 5 price
			   // point ID.
			   g.SelectedRetailer = arrRetData[2];  // this selected retailer name is set to the global variable			  	
			   g.sSelectedRetailerName =arrRetData[2];
			   g.sSelectedRetailerCode =arrRetData[3];			   
			   // Uses the code set on the line above, so these two assignments must stay in order.
			   g.bFocussedRetailer = g.CheckIfOutletIsFocussedOrNot(g.sSelectedRetailerCode);
			   
			   g.sSelectedRetPricePoint =arrRetData[4]; // this global variable holds the name of selected price point
			   // Looked up by name first, then overridden by field 5 when they differ; when the
			   // lookup returns a value, the result always equals field 5.
			   g.sSelectedRetPricePointID = g.GetPricePointIDOfSelectedPricePoint(g.sSelectedRetPricePoint); // this function takes the name of the selected Price Point(Use global variable).
			   if(g.sSelectedRetPricePointID.equalsIgnoreCase(arrRetData[5])){				   
			   }else{
				   g.sSelectedRetPricePointID = arrRetData[5];
			   }		   			   
			   
			   // this  is to fill the arrays of items, the categories which are specific to that price point
			   g.FillItemArraysForTheSelectedPPID(g.sSelectedRetPricePointID);
			   
			   // Cleared so a new order starts without the previous retailer's PO number or note.
			   g.sSelectedRetailerPONO = ""; //before starting the ordering process set the PO number and PO note as empty
			   g.sSelectedRetailerPONote = "";
			   String sRetailerOwnerDets = g.GetContentsGenTable(g.RETAILER_OWNER_INFO);
				   
			   String[] arrRetailerDets = g.split(sRetailerOwnerDets, "#");
			   
			   String sSelectedRoute=g.sRoute;
			   
			   g.bDisableSpecialDiscEntry = false;
			   try{			    	
		    		// A non-blank special discount percentage in field 17 sets
		    		// bDisableSpecialDiscEntry to true; blank sets it to false. A record shorter
		    		// than 18 fields gives "" through the catch.
		    		g.gSpecialDiscPerc = arrRetailerDets[17];
		    		if(g.gSpecialDiscPerc.trim().equalsIgnoreCase("")){
		    			g.bDisableSpecialDiscEntry = false;
		    		}else{
		    			g.bDisableSpecialDiscEntry = true;
		    		}
			   }catch(Exception ex){
				   g.gSpecialDiscPerc = "";
			   }
			   
			   try{			    	
		    		g.gSpecialDiscReason = arrRetailerDets[18];
		    		
			   }catch(Exception ex){
				   g.gSpecialDiscReason = "";
			   }
			   
			   try{
		    		g.gMobNoOfRetailer = arrRetailerDets[11];
		    	}catch(Exception ex){
		    		g.gMobNoOfRetailer = "";
		    	}
				
		    	// Latitude and longitude come from fields 19 and 20; missing or empty values
		    	// become "0".
		    	try{
		    		g.gsLatitude = arrRetailerDets[19];
		    		if(g.gsLatitude.equalsIgnoreCase("")){
		    			g.gsLatitude = "0";
		    		}		    		
		    	}catch(Exception ex){
		    		g.gsLatitude = "0";
		    	}
		    	
		    	try{		    		
		    		g.gsLongitude = arrRetailerDets[20];
		    		if(g.gsLongitude.equalsIgnoreCase("")){
		    			g.gsLongitude = "0";
		    		}
		    	}catch(Exception ex){
		    		g.gsLongitude = "0";
		    	}
		    	
		    	try{
		    		g.RetailerEmailAddress = arrRetailerDets[10];
		    	}catch(Exception ex){
		    	}
		    		
		    	// Marks the order as an other-retailer order with a fixed reason text.
		    	g.gbOtherRetailer = true;
		    	g.gOtherOrderReason = "Collected from retailer login";	
			   
		   }
		}catch(Exception ex){}
	}
	
	/**
	 * Takes a table of "^"-separated records, each "code~payload", and returns the payload whose
	 * code equals sRetailerCode; for "R1~x^R2~y" and "R2" it returns "y".
	 */
	public String GetRecordForTheRetailer(String sRetailerCode, String sRetailerInfo)
	 {
		String[] arrRetailerData = new String[]{""};
		String[] arrTemp = new String[]{""};
		String sSelectedRecord = "";
		String sTempRetCode = "";
		
		MaproGlobal gVar=(MaproGlobal )getActivity().getApplicationContext();
		
		// Null input, input without "^", or input starting with "^" all give "".
		if(sRetailerInfo == null){
			return "";
		}else{
		   
			// A table holding a single record has no "^", so it returns "" even when that record
			// matches.
			if (sRetailerInfo.indexOf("^") > 0){
			   	
				arrRetailerData = gVar.split(sRetailerInfo, "^") ;
				  
				for(String s2: arrRetailerData){
				
				    // Records without "~", or whose "~" is the first character, are skipped.
				    if(s2 != null && s2.indexOf("~") > 0){
				    	arrTemp = gVar.split(s2, "~") ;
				    	sTempRetCode = arrTemp[0];	
					
					    // Every match overwrites the previous one, so with duplicate codes the
					    // last record wins.
					    if(sTempRetCode.equals(sRetailerCode)){
					    	sSelectedRecord = arrTemp[1];
					    }			    
				    }
				}
			}else{
				return "";
			}
		}
			
		return sSelectedRecord;
	  }
	
	/**
	 * Downloads the order history table, caches it, and builds the history rows for the current
	 * retailer with a header row first.
	 */
	public class GetRetailerOrderHistory extends AsyncTask<String, String, ArrayList<HashMap<String,String>>>{

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			String sResponse="";
			
			ArrayList<HashMap<String,String>> arrMyList=new ArrayList<HashMap<String,String>>();
			
			try
			{				
				MaproGlobal global=(MaproGlobal)getActivity().getApplicationContext();
				
				String sRetdetails=global.GetContentsGenTable(global.RETAILER_RELATED_INFO);
				String[] arrRets=global.split(sRetdetails, "#");
				
				// The history URL takes route (field 8), user id (field 6) and password (field 7)
				// from the related-info record.
				String newURL=global.OrderHistoryURL+"&routecode="+arrRets[8]+"&uid="+arrRets[6]+"&pwd="+arrRets[7];
				URL url=null;  
				BufferedReader bufReader=null;
				
				
				url=new URL(newURL);
				URLConnection con=url.openConnection();
				bufReader=new BufferedReader(new InputStreamReader(con.getInputStream()),20000);
				
				String[] strArr_Line=new String[10000];
				int i = 0;
				// Only the first line is used; the DOCTYPE cut below works as in
				// DownloadDataForRetailer.
				while((strArr_Line[i]=bufReader.readLine())!=null)
				{
					i = i + 1;					
				}
				
				sResponse=strArr_Line[0];
				
				int index = sResponse.toString().indexOf("<!DOCTYPE");	
				Log.i("index -- ", String.valueOf(index));
				if(index >= 0)
				{
					sResponse = sResponse.substring(0,index).trim();
				}
				
				// A blank response becomes "error", so nothing is cached and only an empty list is
				// returned.
				if(sResponse.trim().equalsIgnoreCase("")){
					sResponse="error";
				}
				
				// The full response is cached as ORDERHISTORYSTORETBL, so onCreateView takes its
				// cached branch on later visits.
				if(!sResponse.equalsIgnoreCase("error")){
					
					//------------now fill in the grid wih this data
					global.InitTableWithThis("ORDERHISTORYSTORETBL", sResponse);
					HashMap<String, String> map;
					
					
					// Filters by field 3 of the related-info record, whereas the cached path in
					// onCreateView uses sSelectedRetailerCode.
					global.arrRetHist=global.split(GetRecordForTheRetailer(arrRets[3], sResponse), "#");	
					
					int iRowCnt9 = 0; String sReportValue9 = "";
					iRowCnt9 = global.arrRetHist.length;
					String[] arrOrders=new String[1];
					arrOrders[0]="";
					
					// This header row has empty date and amount; unlike the cached path it puts a
					// title row first, and tapping it sends an empty date.
					map=new HashMap<String, String>();
				    map.put("OrderSeqNo", "   Order History");
					map.put("OrderDate","");			
					map.put("Amount","");
					
					arrMyList.add(map);
					
					for(int iRow = 0 ; iRow < iRowCnt9; iRow++){
						if(global.arrRetHist[iRow]!=""){
							String[] arrHistItems=global.split(global.arrRetHist[iRow], "|");
							
							global.arrRetHist[iRow] = arrHistItems[0] + "|" + global.round(Double.parseDouble(arrHistItems[1]));						
							
							
							sReportValue9 = sReportValue9 + arrHistItems[0]+"\t\t\t"+global.round(Double.parseDouble(arrHistItems[1])) + "\n" ;
							
						    map=new HashMap<String, String>();
						    map.put("OrderSeqNo", "  "+(iRow+1)+".");
							map.put("OrderDate",arrHistItems[0]);			
							map.put("Amount",global.round(Double.parseDouble(arrHistItems[1]))+"  ");
							
							arrMyList.add(map);
						}
					}
					
				}	
			}catch (Exception e) {
				
				Log.i("Exception Occured","While downloading retailer related history   "+e.toString());
			}
			
			return arrMyList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Skips the update when the fragment has been detached before the download finished.
			if(getActivity()==null) return;
			super.onPostExecute(result);
			//Fill in the grid			
			SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity().getBaseContext(),result ,R.layout.retailer_order_history_template, new String[] {"OrderSeqNo","OrderDate","Amount"}, new int[] {R.id.lblOrderSeqNo,R.id.lblRetailerOrderDate,R.id.lblRetailerOrderAmount});
			lstOrderHistory.setAdapter(simpleAdapter);
			
			//this is handling the call of web service if user clicks on order history of any date
			lstOrderHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> listView, View item, int itemPosition, long itemId) {	
				  
				  	// Same click handling as in onCreateView, attached here because the cached
				  	// path did not run.
				  	HashMap<String, String> fullObject =( HashMap<String, String>)listView.getItemAtPosition(itemPosition);
				  	String sDate=fullObject.get("OrderDate").toString();
				  	String sAmount = fullObject.get("Amount").toString();
				  	
				  	GetOrderHistory getHistory=new GetOrderHistory();
    				getHistory.execute(sDate,sAmount);
			  }
			});
		}
		
	}
	
	/**
	 * Fetches the details of one dated order and shows them in an alert, with a progress dialog
	 * shown while it runs.
	 */
	public class GetOrderHistory extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			
			String sResult="";
			try
			{
				String sDate=params[0];
				String sAmount=params[1];
				//get the posted data from params

				MaproGlobal global=(MaproGlobal)getActivity().getApplicationContext();

				// The request uses the logged-in user's credentials, the selected retailer code
				// and the tapped row's date.
				String newURL=global.GetHistoryOfDateURL+"&uid="+global.sUserId+"&pwd="+global.sPwd+"&retailercode="+global.sSelectedRetailerCode+"&date="+sDate;
				URL url=null;  
				BufferedReader bufReader=null;
				
				
	            ArrayList<String> list = new ArrayList<String>();
	            url = new URL(newURL);
	            URLConnection urlConn = url.openConnection();
	            // Both connect and read timeouts are 60 seconds, longer than the 25-second read
	            // timeout of the other tasks.
	            urlConn.setConnectTimeout(60 * 1000);
	            urlConn.setReadTimeout(60 * 1000);
				
	            bufReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()), 20000);
	            String line = "";
	            Log.i("hi21234", "hi221434");
	            // Unlike the other tasks, every line is kept and then joined with an empty
	            // separator, so line breaks are lost.
	            while ((line = bufReader.readLine()) != null) {
	                Log.i("Line Read", line);
	                list.add(line);
	            }
	            bufReader.close();

	            String filename = "";
	            String str = "";

	            try {
	                filename = list.get(0).toString();
	                // An empty response makes list.get(0) throw; str stays "" and no alert is
	                // shown.
	                str = global.ConvertArrayListToString(list, "");
	            }catch (Exception e) {
	                Log.i("Blank Response From Server", "For : " + global.GetHistoryOfDateURL);
	            }


	            Log.i("AddResponseGenTable...line1 ", str);

	            

	            // Text from "<!DOCTYPE" on is removed before display.
	            int index = -1;
	            index = str.toString().indexOf("<!DOCTYPE");
	            Log.i("index -- ", String.valueOf(index));
	            if (index >= 0) {
	                str = str.substring(0, index).trim();
	            }
	            list.clear();

	            Log.i("sResponse here in GetUrlOutputCommon Function ", str);
	            
	            sResult=str;				
				
				
			}catch(Exception e){
				Log.i("Exception Occured","Occured while downloading history   "+e.toString());				
			}
			
			return sResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try{
				// Wrapped in try so a failed dismiss cannot stop the result from being shown.
				dialog1.dismiss();
			}catch(Exception ex){
				
			}
			
			// An empty result, or a detached fragment, shows nothing once the progress dialog is
			// closed.
			if(!result.equalsIgnoreCase("") && getActivity()!=null){
				AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
				builder.setTitle("Order History");
				String data=result;
				
				builder.setMessage(data);
				builder.show();			
			}
			
		}

		
		/**
		 * The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//show a dialog			 
			    dialog1 = new ProgressDialog(getActivity());
		        dialog1.setMessage("Processing ...");
		        dialog1.setTitle("Order History");
		        dialog1.setProgress(0);
		        dialog1.setCancelable(false);
		        dialog1.show();			
		}
		
		
		
	}

}
