package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MenuListAdv extends Activity implements View.OnClickListener{

	AlertDialog alertDialog;
	private ProgressDialog dialog1;
	private ProgressDialog dialog3;
	public ArrayList<String> list_for_buffer = new ArrayList<String>();
	private Timer tm;
	private TestTimerTask tt;
	public class TestTimerTask extends TimerTask {
		@Override
		public void run() {
			final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
			if(!mGlobal.bSuccessfulLogin)
			{
				return;
			}
			try{
				gps = new LocationUpdate(MenuListAdv.this);
				if(gps.canGetLocation()==false){
					gps.showSettingsAlert();
					mGlobal.iNoOfTimesZeroLocationsFound = mGlobal.iNoOfTimesZeroLocationsFound + 1 ;
				}
				mGlobal.bSimpleServiceRunning = true;
				Intent testing = new Intent(MenuListAdv.this,SimpleService.class);
				startService(testing);
				
				}catch(Exception e){ }	
			
		}
	}
    
	protected File CreateDirForLogo()
	{
		final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
		String root = Environment.getExternalStorageDirectory().getPath();
		File myDir = new File(root + "/connekt");
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		File file = new File(myDir.getAbsolutePath() + File.separator + "wspl_logo_" + mGlobal.CustomerId + ".png");
		return file;
	}
		
	public void FillPricePtSchWiseProdDetails()
	{
		try
		{
			final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
			mGlobal.getClass();
			String[] arrPriceWisePtSchemes = mGlobal.ArrayFromString(mGlobal.GetContentsGenTable("PRICEPTINDTBL"));
			String[] arrPtSchPriceWise;
			String sSchTbl_ProdTblStr = "";
			for(String sPriceWisePtSch : arrPriceWisePtSchemes)
			{
				arrPtSchPriceWise = mGlobal.split(sPriceWisePtSch, "#");
				mGlobal.getClass();
				String[] arrPtPriceWiseSchemes = mGlobal.split(mGlobal.GetContentsGenTable("SCHMASTERTBL"), "~");
				for(String sPtPriceWiseScheme : arrPtPriceWiseSchemes)
				{
					// SchemePurchaseItems <If lineSchCode Found In SchemePurchaseItems then, initialize a table with those items>
					// Create a new Scheme Table With Scheme Products in it
					String[] arrPtPriceScheme = mGlobal.split(sPtPriceWiseScheme, ":");
					mGlobal.InitTableWithThis(mGlobal.PricePointSchemeMaster + arrPtSchPriceWise[0] + arrPtPriceScheme[0], sPtPriceWiseScheme);
					sSchTbl_ProdTblStr = "";
					mGlobal.sRstSchemePurchaseItems = mGlobal.GetContentsGenTable("SchemePurchaseItems" + arrPtSchPriceWise[0]);
					String sRes = mGlobal.ParseTokenIndirect(mGlobal.sRstSchemePurchaseItems, "~", "#", 0, arrPtSchPriceWise[1] + arrPtPriceScheme[0], 2);
					if(sRes.length() > 0)
					{
						sSchTbl_ProdTblStr = sRes;
						mGlobal.InitTableWithThis(mGlobal.PricePointSchemeProducts + arrPtSchPriceWise[0] + arrPtPriceScheme[0], sSchTbl_ProdTblStr);
					}

				}

				mGlobal.getClass();
				String[] arrPricePtscheme = mGlobal.split(mGlobal.GetContentsGenTable("PRICEPTSCHTBL"), "~");
				for(int p=0;p<arrPricePtscheme.length;p++)
				{
					String[] arrTempScheme = mGlobal.split(arrPricePtscheme[p], "#");
					if(arrTempScheme[0].equalsIgnoreCase(arrPtSchPriceWise[1]) && arrTempScheme.length > 2)
					{
						// Create a Table with LinesSch Name with this Line Code
						mGlobal.InitTableWithThis(mGlobal.PricePointScheme + arrPtSchPriceWise[0], arrTempScheme[2]);
					}
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public String fireUrl(String sUrlToFire) 
	{
		String sResponse = "error";
		try
		{
			Log.i("URL Fired (run) =  ", sUrlToFire);

			
			URL urlMap = new URL(sUrlToFire);
			URLConnection conn = null;
			conn=(URLConnection) urlMap.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			BufferedReader rd= new BufferedReader(new InputStreamReader(conn.getInputStream()),20000);
			Log.i("hi21234","hi221434");
			String line;
			 sResponse = "";
			while ((line = rd.readLine()) != null) 
			{
				Log.i("Line Read", line);
				list_for_buffer.add(line);
			}
			
			rd.close();

			try
			{
			    sResponse = list_for_buffer.get(0).toString();
			}
			catch(Exception e)
			{
				Log.i("Blank Response", "For : " + sUrlToFire);
			}
			
			list_for_buffer.clear();
			
			Log.i("sResponse here in ", sResponse);
		}
		catch(Exception ex)
		{
			Log.i("Connection Timeout", "Please try again later..."+ ex.toString() );
			Log.i("Exception Occured", "In GetUrlOutput   " + ex.toString());
			// Drop lines from a partial read so they don't leak into the next response
			list_for_buffer.clear();
			sResponse = "error";
		}

		return sResponse;
	}
	
		
	public boolean UrlExistInFiredUrlsArrayList(String UrlToFire)
	{
		boolean bFound = false;

		final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
		return bFound;
	}
	public void StartReportingLocation()
	{
		tm = new Timer();
		tt = new TestTimerTask();
		tm.schedule(tt,30000,300000);
	}
	
	public Boolean UnpushedDataFound()
	{
		final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
		int iStoredOrderRecordsCount =0, iStoredNoOrderRecordsCount =0, iGoodReturnsCount=0,iExpReturnsCount=0,iRetailersCount=0,iCompRecordsCount=0, iCompFBRecordsCount = 0,iPendingCollectionsCount=0;
		try{
			
			iStoredOrderRecordsCount = mGlobal.getRecordCountStoredOrders();
			iStoredNoOrderRecordsCount = mGlobal.getRecordCountStoredNoOrders();
			if(!mGlobal.bPromoterLogin)
			{
				iGoodReturnsCount = mGlobal.getRecordCountGoodReturns();
				iExpReturnsCount = mGlobal.getRecordCountExpiryReturns();
			}
			iRetailersCount = mGlobal.getRecordCountRetailers();
			iCompRecordsCount = mGlobal.getRecordCountCompetitors();
			iCompFBRecordsCount = mGlobal.getRecordCountCompFBs();
			try
			{
				if(mGlobal.gShowCollectionOption)
				{
					iPendingCollectionsCount = mGlobal.getOutStandingBillsCount();
				}
			}
			catch(Exception e){ iPendingCollectionsCount = 0; }
		}
		catch(Exception ex)
		{
			return true;
		}
		if((iStoredOrderRecordsCount+iStoredNoOrderRecordsCount+iGoodReturnsCount+iExpReturnsCount+iRetailersCount+iCompRecordsCount + iCompFBRecordsCount + iPendingCollectionsCount) >0)
		{
			return true;
		}
		return false;
	}
	
	public void RemoveAllRetailersFromPendingRetailerTblWithVisitTagN()
	{
		final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
		
		try
		{
			mGlobal.getClass();
			String[] arrPendingRetailers = mGlobal.ArrayFromString(mGlobal
					.GetContentsGenTable("PendingRetailerTBL"));
			String sExtractedRetailers = "";
			if (arrPendingRetailers != null) {
				if (arrPendingRetailers.length > 0) {

					for (String string : arrPendingRetailers) {
						String[] currRetailerInfo = mGlobal.split(string, "#");
						String sCurrRetRouteCode = mGlobal.GetRouteForTheRetailer(currRetailerInfo[0]);
						// Keep retailers flagged Y in column 39 that belong to the current route or have no route
						if(currRetailerInfo[39].trim().equals(null)==false&&currRetailerInfo[39].trim()!=""&&
								currRetailerInfo[39].trim().equalsIgnoreCase("Y"))
						{
							if(sCurrRetRouteCode.trim().equals("")==false)
							{
								if(mGlobal.gRouteCode.trim().equalsIgnoreCase(sCurrRetRouteCode)) {
									if (sExtractedRetailers.trim().equals("")) {
										sExtractedRetailers = string;
									} else {
										sExtractedRetailers = sExtractedRetailers
												+ "~" + string;
									}
								}
							}
							else
							{
								if (sExtractedRetailers.trim().equals("")) {
									sExtractedRetailers = string;
								} else {
									sExtractedRetailers = sExtractedRetailers
											+ "~" + string;
								}
							}
						}
					}
				}
			}
			mGlobal.getClass();
			mGlobal.InitTableWithThis("PendingRetailerTBL",
					sExtractedRetailers);
			
		}
		catch(Exception ex){}
		
	}
	
	public void freeMemory() {
		try
		{
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
		}
		catch(Exception e){}
	}
	
	public void LoadSelectedRouteFunction()
	{
		try
		{
		final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
		mGlobal.GetURLOutput(mGlobal.SetDefaultRouteURL + "&uid=" + mGlobal.sUserId + "&pwd=" + mGlobal.sPwd + "&routeid=" + mGlobal.gRouteCode);

		mGlobal.sClusterRetailers = mGlobal.GetContentsGenTable("route" + mGlobal.gRouteCode);
		
		
	    if(mGlobal.sClusterRetailers==null)
		{
				alertDialog = new AlertDialog.Builder(MenuListAdv.this).create();
				alertDialog.setTitle("Retailers were not found for this route. Download market data first");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) {
						final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
						  mGlobal.getClass();
						  mGlobal.InitTableWithThis("PendingRetailerTBL", "");
						   	
				   }
				});
				alertDialog.show();
			
		}
	    else
	    {
	     if(mGlobal.sClusterRetailers != null || mGlobal.sClusterRetailers.trim()!="")
	     {
	      String sNextToken = "";   
	      String arrNextToken[] = new String[1]; arrNextToken[0] = "";
	      try
	      {

	    	  String [] rets= mGlobal.ArrayFromString(mGlobal.sClusterRetailers);

              String sTempStore="";

	    	  for (String retailerinfo : rets) 
	    	     {
	    	    	  
		              if (retailerinfo.indexOf("#")>0)
		              {
	    	        
	    	        		if(mGlobal.RetailerExistsInOrderedRetailers(mGlobal.split(retailerinfo,"#")[0])==false&&
	    	        				mGlobal.RetailerExistsInNOOrderedRetailers(mGlobal.split(retailerinfo,"#")[0])==false)
	    	        		{
	    	        			 if (mGlobal.bModernTradeOptionsForSP) {
	                                     if (mGlobal.split(retailerinfo, "#")[39].trim()
	                                                     .equalsIgnoreCase("Y")) {
	                                             sNextToken = retailerinfo;
	                                             sTempStore = sTempStore + sNextToken + "~";
	                                     }
	                             } else {
	    	        				 sNextToken = retailerinfo;
	                                 sTempStore = sTempStore + sNextToken + "~";
	    	        			 }
	    	        			 
	    	        		}
	    	        	
		              }
	    	       }  
	    			
	    	  mGlobal.getClass();
	    	  mGlobal.InitTableWithThis("PendingRetailerTBL",sTempStore);
	    	  String s=mGlobal.GetContentsGenTable("addr"+mGlobal.gRouteCode);
	    	  mGlobal.getClass();
	    	  mGlobal.InitTableWithThis("RetAddrStoreTBL", s);
		      mGlobal.FillRetailerArray();
		      mGlobal.FillORetailerArray();
		      mGlobal.FillNORetailerArray();
		      FillRetailerCodes();
			  }
	      catch(Exception ex)
	      {
	    	  ex.printStackTrace();
	    	 
	      }
	      Toast.makeText(MenuListAdv.this,"Retailers have been added to RouteList...",Toast.LENGTH_LONG).show();
	      startActivity(new Intent("com.example.mapro.MenuListAdv"));
          finish();
	     }
	    }
		
		}
		catch(Exception ex){}
	
	 
	}
	public void FillRetailerCodes()
	{
		final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
		
		try
		{
			mGlobal.InitTableWithThis(mGlobal.RETAILERCODES, "");
		}
		catch(Exception e){}
		try
		{
			StringBuilder st=new StringBuilder();
			
			mGlobal.getClass();
			 String [] retailerinfo=mGlobal.ArrayFromString(mGlobal.GetContentsGenTable("PendingRetailerTBL"));
			 
			if(retailerinfo!=null)
			{
			
		        if(retailerinfo.length>0)
			    {
		        	
		          for(int i=0;i<retailerinfo.length;i++)
		          {
		        	 
		            String []st1=mGlobal.split(retailerinfo[i],"#");
		             
		            if(st1[0].trim().equals(null)==false&&st1[0].trim()!="")
		            {
		            	
		            	if(st.toString().equals(null)==false&&st.toString()!="")
		            	{
		                  st.append("~"+st1[0]);
		            	}
		            	else
		            	{
		            		st.append(st1[0]);
		            	}
		            	
		            }
		          }
			    }
			}
			
			mGlobal.InitTableWithThis(mGlobal.RETAILERCODES, st.toString());
			
		}
		catch(Exception ex){}
	}
	@Override
	protected Dialog onCreateDialog(int id2)
	{
		switch(id2)
		{
		case 0:
			
			dialog1 = new ProgressDialog(this);
			dialog1.setMessage("Processing ...");
			dialog1.setTitle("Sync Retailers");
			dialog1.setProgress(0);
			dialog1.setCancelable(false);
			dialog1.show();
			return dialog1;
		case 3:
			dialog3 = new ProgressDialog(this);
			dialog3.setMessage("Processing ...");
			dialog3.setTitle("Sync Incomplete Orders");
			dialog3.setProgress(0);
			dialog3.setCancelable(false);
			dialog3.show();
			return dialog3;
		}
		return null;
	}

	public Boolean OrdersGivenForSelectedRoute() {
		final MaproGlobal mGlobal=(MaproGlobal) getApplicationContext();
		try {
			mGlobal.getClass();
			String sORRetailerInfo = mGlobal.GetContentsGenTable("OrderedRetailerTBL");
			mGlobal.getClass();
			String sNORRetailerInfo = mGlobal.GetContentsGenTable("NoOrderRetailerTBL");
			
			if((sORRetailerInfo != null && !sORRetailerInfo.trim().equals("") )|| (sNORRetailerInfo != null && !sNORRetailerInfo.trim().equals("")))
			{
				if(sORRetailerInfo != null && !sORRetailerInfo.trim().equals(""))
				{
					mGlobal.arrORetailerInfo = mGlobal.ArrayFromString(sORRetailerInfo);
					return mGlobal.arrORetailerInfo != null || mGlobal.arrORetailerInfo.length > 0;
				}
				else
				{
					mGlobal.arrNORetailerInfo = mGlobal.ArrayFromString(sNORRetailerInfo);
					return mGlobal.arrNORetailerInfo != null || mGlobal.arrNORetailerInfo.length > 0;
				}
			}
			else
			{
				return false;
			}
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
