/*
 * Shows a salesperson's monthly figures on one screen: their name, the target with its achievement
 * and asking rate, a route-wise and category-wise order report, and the top shops and top products
 * of the month. Every block is read first from MaproGlobal's general table under a fixed key
 * (SPNAME, MONTHLYTARGET, MONTHLYREPORT, SHOPSMONTHLY, PRODUCTSMONTHLY), so cached data appears at
 * once. The AsyncTasks then fetch fresh text over HTTP, store it under the same key in
 * onPostExecute and call the matching display method again on the UI thread. The month target is
 * always refreshed, while the three reports are fetched only when their cache is empty.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Activity whose display methods only read the general table, so they can be called again after
 * any fetch finishes and will redraw from the newest stored text.
 */
public class MonthlyTab extends Activity{
	TextView lblSPName,lblMonth,tvtarget,tvachievement,tvaskingrate;
	/**
	 * Flags set by DisplayMonthlyReport when a cached report is non-empty; once true they are
	 * never reset to false here, so later calls keep taking the display branch.
	 */
	boolean CanDisplayMonthlyReport=false,CanDisplayWeeklyReport=false,CanDisplayTSWeeklyReport=false,CanDisplayTRWeeklyReport=false,CanDisplayTPWeeklyReport=false,CanDisplayTSMonthlyReport=false,CanDisplayTRMonthlyReport=false,CanDisplayTPMonthlyReport=false;
	/**
	 * OrderAmount and TempList are rebuilt in step on every parse of the monthly report, one
	 * amount per route row, so index i of one matches index i of the other.
	 */
	ArrayList<Double> OrderAmount = new ArrayList<Double>();
	ArrayList<String> DisplayCategoryList,TempList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthlytab);
		MaproGlobal appState = (MaproGlobal)getApplicationContext();
		appState.updateActivityLog("MonthlyTab");
		this.lblSPName=(TextView)findViewById(R.id.lblspname1);
		this.lblMonth=(TextView)findViewById(R.id.lblmonth1);
		// Records in shared state that the salesperson history was last opened from the month
		// view.
		appState.gCalledSalesPersonHistory="Month";
		// The label shows the full name of the current month in the device's default locale.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
		String month_name = month_date.format(c.getTime());
		month_name = String.valueOf(month_name);
		lblMonth.setText(month_name);
		// The cached SPNAME value is a '#'-separated record whose first field is the name; a '#'
		// at position 0 does not count as a hit, since indexOf must be greater than 0.
		String spnamedata = appState.GetContentsGenTable("SPNAME");
		String spname = "";
		if (spnamedata.indexOf("#") > 0 ) {
			String[] splitteddata = appState.split(spnamedata, "#");
			try {
				spname = splitteddata[0];
			} catch (Exception e) {
				spname = "";
			}
		}
		else
		{
			// Credentials go as plain query parameters, and spaces are replaced by %20 because the
			// string is not otherwise URL-encoded.
			String url1 = appState.SalesPersonNameURL + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
			url1=appState.replaceString(url1, " ", "%20",false);
			String spnameout = appState.GetURLOutput(url1);
			// The response is cached only when it looks like a record, so an empty or error reply
			// leaves SPNAME unset and the next launch asks the server again.
			if (spnameout.indexOf("#") > 0 ) {
				appState.InitTableWithThis("SPNAME", spnameout);
				String[] splitteddata=appState.split(spnameout, "#");
				spname=splitteddata[0];
			}
		}
		lblSPName.setText(spname);
		// The target block is drawn and refreshed before the report blocks, so it does not wait
		// for the three report checks below.
		GetMonthlyTargetReport();

		// Each of the three reports is fetched only when its cache is blank; a stored report is
		// shown as is and not refreshed on this screen.
		String monthrep=appState.GetContentsGenTable("MONTHLYREPORT");
		if(monthrep.trim().equals(null) || monthrep.trim()==""){
			appState.TurnOnDataConnection();
			new GetMonthlyReport().execute();
		}
		String tfshops=appState.GetContentsGenTable("SHOPSMONTHLY");
		if(tfshops.trim().equals(null) || tfshops.trim()==""){
			appState.TurnOnDataConnection();
			new GetTopFiveShopsReportMonthly().execute();
		}
		String tfprod=appState.GetContentsGenTable("PRODUCTSMONTHLY");
		if(tfprod.trim().equals(null) || tfprod.trim()==""){
			appState.TurnOnDataConnection();
			new GetTopFiveProductsReportMonthly().execute();
		}
		// Draws whatever is cached right now; each task started above calls this again when its
		// data arrives.
		DisplayMonthlyReport();
	}
	/**
	 * Shows the cached target, if any, and in both cases starts a RefreshMonthlyReport, whose
	 * result overwrites the cache and redraws the labels.
	 */
	public void GetMonthlyTargetReport(){
		MaproGlobal appState = (MaproGlobal)getApplicationContext();
		String monthdata=appState.GetContentsGenTable("MONTHLYTARGET");
		appState.TurnOnDataConnection();
		if(!monthdata.trim().equals(null) && monthdata.trim()!=""){
			DisplayMonthlyTargetReport(monthdata);
			new RefreshMonthlyReport().execute();
		}
		else
		{
			new RefreshMonthlyReport().execute();
		}
	}
	
	/**
	 * Expects at least three '#'-separated fields: target, achievement and pending target; with
	 * fewer it returns and leaves the labels untouched.
	 */
	public void DisplayMonthlyTargetReport(final String month_data){
		MaproGlobal appState = (MaproGlobal)getApplicationContext();
		String[] monthdata=appState.split(month_data,"#");
		if(monthdata.length<3){return;}
		tvtarget=(TextView)findViewById(R.id.lbltarget1);
		tvachievement=(TextView)findViewById(R.id.lblachievement1);
		tvtarget.setText("Target\t"+monthdata[0]);
		tvachievement.setText("Achievement\t"+monthdata[1]);
		Calendar calendar = Calendar.getInstance();
		// Days left are counted as the month's last day minus today, so today itself is not
		// counted.
		int maxday =calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int todaysday=calendar.get(Calendar.DAY_OF_MONTH);
		double pendingtarget=Double.parseDouble(monthdata[2]);
		// Asking rate is pending target divided by days left, at least 1: with 5000 pending on day
		// 20 of a 30-day month it is 5000/10 = 500, and on day 30 it is 5000/1 = 5000.
		double askingrate=pendingtarget/((double)Math.max(maxday-todaysday,1));
		askingrate=appState.round(askingrate);
		// A negative pending target, meaning the target is already passed, is shown as 0 rather
		// than a negative rate.
		if(askingrate < 0){askingrate=0;}
		tvaskingrate=(TextView)findViewById(R.id.lblaskingrate1);
		tvaskingrate.setText("Asking Rate\t"+String.valueOf(askingrate));
		
	}
	
	/**
	 * Fetches the month's target record for today's date and, on success, caches it under
	 * MONTHLYTARGET and redraws the target labels.
	 */
	public class RefreshMonthlyReport extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
		// doInBackground never returns null here, so the first check is enough to keep the "error"
		// marker out of the cache.
		if(!result.equalsIgnoreCase("error") && !result.trim().equals(null) && result.trim()!="")
			{
				appState.InitTableWithThis("MONTHLYTARGET", result);
				DisplayMonthlyTargetReport(result);
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
			String lines;
			ArrayList<String> sb=new ArrayList<String>();
			Calendar c = Calendar.getInstance(); 
			// The date is sent as day-month-year without zero padding, with the month made
			// 1-based, e.g. 5-3-2024 for the fifth of March.
			String date = c.get(Calendar.DATE) + "-" 
			+ (c.get(Calendar.MONTH) + 1) + "-" 
			+ c.get(Calendar.YEAR);
			try{
				String URLString = appState.GetMonthlyTargetURL + "&uid=" + appState.sUserId
						+ "&pwd=" + appState.sPwd + "&date=" + date;
				String sResponse;
				try
				{
					// the password is masked in the log
					Log.i("URL Fired (run) =  ", appState.GetMonthlyTargetURL + "&uid=" + appState.sUserId
							+ "&pwd=****&date=" + date);
					URL url = new URL(URLString);
					URLConnection conn = url.openConnection();
					// Both connect and read wait at most 120000 ms, two minutes, before throwing
					// into the catch below that turns the result into "error".
					conn.setConnectTimeout(120000);
					conn.setReadTimeout(120000);
					// The reader uses a 20000-character buffer and the default charset of the
					// device.
					BufferedReader rd1 = new BufferedReader(new InputStreamReader(conn.getInputStream()),20000);
					Log.i("hi21234", "hi221434");
					while ((lines = rd1.readLine()) != null) {
						Log.i("Line Read",lines);
						sb.add(lines);
					}
					rd1.close();
					
					// Lines are joined back with "\n", so the text keeps its line breaks and gains
					// a trailing newline.
					sResponse="";
			    	for(int i=0;i<sb.size();i++)
			    	{
			    		sResponse+=sb.get(i)+"\n";
			    	}
			    	Log.i("AddResponseGenTable...line1 ", sResponse);
					// Text is trimmed only when the marker is found; a reply with no marker is
					// returned with its trailing newline.
					int index = sResponse.toString().indexOf("<!DOCTYPE");
				    Log.i("index -- ",String.valueOf(index));
				    // drop the HTML page the server appends after the data
				    if (index >= 0) {
					     String s = sResponse;
					     s = s.substring(0,index);
					     sResponse=s.trim();
					     // A reply that was only the HTML page leaves nothing before the marker
					     // and is reported as "error", so it is never cached as data.
					     if(sResponse.length()==0){sResponse="error";}
				     } 
					sb.clear();
					Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);
				} //Bracket Try
				catch (Exception e) {	
					Log.i("Connection Timeout", "Please try again later..." +e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   "+ e.toString());	
					sResponse="error";
				}
				Log.i("Response Obtained",sResponse+"");
				// Folds any case of the word, e.g. "ERROR" from the server, into the exact "error"
				// string that onPostExecute checks for.
				if(sResponse.equalsIgnoreCase("error"))
				{
					sResponse="error";
				}
				return sResponse;
			} catch (Exception e) {
				Log.i("Exception Occured ", "In Outer Try Catch  " + e.toString());
				return "error";
			}
		}
	}

	/**
	 * Parses the three cached reports and binds each one to its ListView; a parse failure in a
	 * block is swallowed by that block's catch and leaves its list as it was.
	 */
	public void DisplayMonthlyReport(){
		MaproGlobal appState = (MaproGlobal)getApplicationContext();
		
		/* MONTHLY REPORT */
		String monthlyreport=appState.GetContentsGenTable("MONTHLYREPORT");
		// A null or empty cache leaves the flag as it was, which after an earlier success is still
		// true.
		if (monthlyreport!= null ){
			if(!monthlyreport.equals("")){CanDisplayMonthlyReport=true;}
		}
		
		ArrayList DisplayMonthlyList = new ArrayList<HashMap<String, String>>();
		ArrayList DisplayMonthlyCategoryList = new ArrayList<HashMap<String, String>>();
		if(CanDisplayMonthlyReport){
			try
			{
				monthlyreport=appState.GetContentsGenTable("MONTHLYREPORT");
				if(monthlyreport==null){throw new Exception();}
				if(!monthlyreport.contains("^")){throw new Exception();}
				// The report is '^'-separated: field 2 holds the route rows and field 3 the
				// category rows, so fewer than four fields throws into the catch and nothing is
				// shown.
				String[] datas=appState.split(monthlyreport,"^");
				// Route rows are '~'-separated, each "route#retailer count#amount", e.g.
				// "North#12#4500.5~South#8#3000~" gives two rows; the empty piece after the last
				// '~' is skipped.
				if(datas[2].contains("~"))
				{
						OrderAmount = new ArrayList<Double>();
						TempList = new ArrayList<String>();
						String[] orders=appState.split(datas[2],"~");
						for(int i=0; i < orders.length; i++)
						{
							if(!orders[i].equals("")){
									String[] temps1=appState.split(orders[i],"#");
									// A row with a non-numeric or missing amount throws here and
									// aborts the whole block, so no route list is set on that
									// call.
									OrderAmount.add(Double.parseDouble(temps1[2]));
									TempList.add(orders[i]);
							}
						}
					if(OrderAmount.size()>0){
						for(int j=0;j<TempList.size(); j++)
						{
							HashMap<String, String> map_monthly = new HashMap<String, String>();
							String[] temps=appState.split(TempList.get(j),"#");
							map_monthly.put("Route",temps[0]);
							map_monthly.put("RetailerCount",temps[1]);
							map_monthly.put("OrderAmount",""+appState.round(Double.parseDouble(temps[2])));
							DisplayMonthlyList.add(map_monthly);
						}
					}
				}
				else
				{
					// Without '~' the whole field is one route row, parsed in the same three-field
					// layout.
					OrderAmount = new ArrayList<Double>();
					TempList = new ArrayList<String>();
					String[] temps=appState.split(datas[2],"#");
					OrderAmount.add(Double.parseDouble(temps[2]));
					TempList.add(datas[2]);
					if(OrderAmount.size()>0){
							for(int k=0;k<TempList.size(); k++)
							{
								HashMap<String, String> map_monthly = new HashMap<String, String>();
								String[] tempss=appState.split(TempList.get(k),"#");
								map_monthly.put("Route",tempss[0]);
								map_monthly.put("RetailerCount",tempss[1]);
								map_monthly.put("OrderAmount",""+appState.round(Double.parseDouble(tempss[2])));
								DisplayMonthlyList.add(map_monthly);
							}
					}
				}
				// Both the route and the category lists reuse the list_adapter row layout, mapping
				// the three keys onto the same three label views.
				SimpleAdapter ADAPTER = new SimpleAdapter(MonthlyTab.this, DisplayMonthlyList,R.layout.list_adapter,new String[] {"Route","RetailerCount","OrderAmount"},new int[] {R.id.lblReportRouteName,R.id.lblReportRetailerCount,R.id.lblReportRetailerAmount});
				ListView lstDisplayMonthly = (ListView) findViewById(R.id.lblReportMonthly);
				lstDisplayMonthly.setAdapter(ADAPTER);
				
				/*Monthly Report Category Wise */
				String returnstring=datas[3];
				// Category rows are shown only when the field contains '~'; a single category
				// without one is not listed.
				if(returnstring.contains("~"))
				{
					String rs01="";
					String[] cats=appState.split(returnstring,"~");
					for(int i=0; i < cats.length; i++)
					{
						if(!cats[i].equals("")){
							// Category rows use field 0 for the name, field 2 for the quantity and
							// field 3 for the amount; field 1 is not shown.
							if(cats[i].contains("#")){
								String[] temps=appState.split(cats[i],"#");
									// rs01 gathers the same rows as tab-separated text but is not
									// read after the loop.
									rs01=""+rs01+temps[0]+"\t\t"+temps[2]+"\t\t"+appState.round(Double.parseDouble(temps[3]))+"\n";
									HashMap<String, String> map_monthlycat = new HashMap<String, String>();
									map_monthlycat.put("Category",temps[0]);
									map_monthlycat.put("CatQty",temps[2]);
									map_monthlycat.put("CatAmount",""+appState.round(Double.parseDouble(temps[3])));
									DisplayMonthlyCategoryList.add(map_monthlycat);
							}
						}
					}
					
					SimpleAdapter ADAPTEREXCATMONTH = new SimpleAdapter(MonthlyTab.this, DisplayMonthlyCategoryList,R.layout.list_adapter,new String[] {"Category","CatQty","CatAmount"},new int[] {R.id.lblReportRouteName,R.id.lblReportRetailerCount,R.id.lblReportRetailerAmount});
					ListView lstDisplayMonthlyCat = (ListView) findViewById(R.id.lblReportMonthlyCat);
					lstDisplayMonthlyCat.setAdapter(ADAPTEREXCATMONTH);
				}
			}
			catch(Exception ex){}
		}//BRACKET OF if(CanDisplayMonthlyReport)
		
		
		/* TOP 5 SHOPS MONTHLY*/
		String tfmonth1=appState.GetContentsGenTable("SHOPSMONTHLY");
		// Same null or empty rule as the monthly report, with its own flag.
		if (tfmonth1 != null ){
			if(!tfmonth1.equals("")){CanDisplayTSMonthlyReport=true;}
		}
		
		ArrayList<HashMap<String, String>> Top5ShopsTotalValueList=new ArrayList<HashMap<String, String>>();
		if(CanDisplayTSMonthlyReport){
			try
			{
			// Only the part after the first ',' holds shop records; the records are '~'-separated,
			// and their '#' separators are turned into '|' before splitting.
			String[] tempdata=appState.split(tfmonth1, ",");
			String[] datas=appState.split(tempdata[1].replace("#", "|"), "~");
			String t5shopsmonth = "";
			if(datas.length>=1){
				for(int i=0;i<datas.length;i++){if(!datas[i].equals("")){
				   String[] sumrydata=appState.split(datas[i], "|");
				   // Each field is "label:value"; the shop name is the value of the first field,
				   // the route of the second-to-last and the total of the last.
				   String shpnamedata=appState.split(sumrydata[0],":")[1];
				   String routename=appState.split(sumrydata[sumrydata.length-2],":")[1];
				   // indexOf must be greater than 0, so a value that begins with the label is left
				   // as it is.
				   if(routename.indexOf("Route:") > 0){ routename=appState.split(routename, "Route:")[1];}
				   String totalamt=appState.split(sumrydata[sumrydata.length-1],":")[1];
				   if(totalamt.indexOf("Total Value:") > 0){ totalamt=appState.split(totalamt, "Total Value:")[1];}
				   HashMap<String, String> map_t5shops = new HashMap<String, String>();
				   shpnamedata=shpnamedata.trim();
				   routename=routename.trim();
				   totalamt=totalamt.trim();
				   t5shopsmonth = t5shopsmonth + shpnamedata + "\n"+ routename + "\n"+ totalamt + "\n";
				   map_t5shops.put("ShopName", shpnamedata);
				   map_t5shops.put("Route",routename);
				   // The total must parse as a number, or the catch below drops the whole shops
				   // list on this call.
				   map_t5shops.put("TotalValue", ""+appState.round(Double.parseDouble(totalamt)));
				   Top5ShopsTotalValueList.add(map_t5shops);
				}	
			}
		}
		// Shops and products both use the three-column row layout, with ShopName, Route and
		// TotalValue in columns 1 to 3.
		SimpleAdapter ADAPTERSHOPSMONTH = new SimpleAdapter(MonthlyTab.this, Top5ShopsTotalValueList,R.layout.listadapterthreecols,new String[] {"ShopName","Route","TotalValue"},new int[] {R.id.lblCol1,R.id.lblCol2,R.id.lblCol3});
		ListView lstShopsTotalvaluemonth = (ListView) findViewById(R.id.lblReportTop5ShopsM);
		lstShopsTotalvaluemonth.setAdapter(ADAPTERSHOPSMONTH);
		}
		catch(Exception ex){}
	}
	
		/* TOP 5 PRODUCTS MONTHLY*/
		tfmonth1=appState.GetContentsGenTable("PRODUCTSMONTHLY");
		// The products cache decides between the list branch and the else branch below.
		if (tfmonth1 != null ){
			if(!tfmonth1.equals("")){CanDisplayTPMonthlyReport=true;}
		}
		
		if(CanDisplayTPMonthlyReport){
			String t5prods;
			// Product records are '~'-separated, each '|'-separated into "label:value" fields read
			// by position: name, category, then amount.
			String[] tempdatas = appState.split(tfmonth1, "~");
			t5prods = "";
			ArrayList<HashMap<String, String>> Top5TotalValuemonthProdList = new ArrayList<HashMap<String, String>>();
			for(int i=0;i<tempdatas.length;i++){
			HashMap<String, String> map = new HashMap<String, String>();
			if(!tempdatas[i].equals("")){
				String[] sumrydata=appState.split(tempdatas[i], "|");
				for(int j=0;j<sumrydata.length;j++){
					if(!sumrydata[j].equals("")){
						try{
						String[] tempdata2 = appState.split(sumrydata[j], ":");
						// Each field has its own try, so a field that fails to split or parse is
						// skipped and its key is missing from that row's map.
						if(j == 0){map.put("ProdName", tempdata2[1]);}
						if(j == 1){map.put("CatName", tempdata2[1]);}
						if(j == 2){map.put("Amt",""+ appState.round(Double.parseDouble(tempdata2[1])));}
						}catch(Exception e){}
					}
				}
				// A row map is added even when all its fields failed, so a non-empty record always
				// takes a line in the list.
				Top5TotalValuemonthProdList.add(map);
				t5prods +="\n";
			}
		}
		SimpleAdapter ADAPTERPRODSMONTH = new SimpleAdapter(MonthlyTab.this, Top5TotalValuemonthProdList,R.layout.listadapterthreecols,new String[] {"ProdName","CatName","Amt"},new int[] {R.id.lblCol1,R.id.lblCol2,R.id.lblCol3});
		ListView lstprodsmonth = (ListView) findViewById(R.id.lblReportTop5ProdsM);
		lstprodsmonth.setAdapter(ADAPTERPRODSMONTH);
	}
		else{
		try
		{
		String t5prods;
		String[] tempdatas = appState.split(tfmonth1, "|");
		t5prods = "";
		for(int i=0;i<tempdatas.length;i++){
			if(!tempdatas[i].equals("")){
				String[] tempdata2 = appState.split(tempdatas[i], ":");
				// The first value starts the string and each later one is added after a newline.
				if(!t5prods.trim().equals(null) && t5prods.trim()!="") {
					 t5prods = t5prods + "\n" + tempdata2[1];
				 }
				else
				{
					 t5prods = tempdata2[1];
				}
			}
		}
		t5prods+="\n";
		}
		catch (Exception e) {}
	}		
	}
	
	/**
	 * Fetches the monthly route and category report, caching it under MONTHLYREPORT and redrawing
	 * all report lists on success.
	 */
	public class GetMonthlyReport extends AsyncTask<String, String, String> {@Override
		protected void onPreExecute() {}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
		if(!result.equalsIgnoreCase("error") && !result.trim().equals(null) && result.trim()!="")
			{
				// Storing before redrawing matters because DisplayMonthlyReport reads only from
				// the table, not from the result.
				appState.InitTableWithThis("MONTHLYREPORT", result);
				DisplayMonthlyReport();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
			String lines;
			ArrayList<String> sb=new ArrayList<String>();
			try{
				// Unlike the target request, no date is sent, so the server picks the month.
				String URLString = appState.MonthlyReportUrl	+ "&uid=" + appState.sUserId
						+ "&pwd=" + appState.sPwd;
				String sResponse;
				try
				{
					// the password is masked in the log
					Log.i("URL Fired (run) =  ", appState.MonthlyReportUrl + "&uid=" + appState.sUserId + "&pwd=****");
					URL url = new URL(URLString);
					URLConnection conn = url.openConnection();
					conn.setConnectTimeout(120000);
					conn.setReadTimeout(120000);
					BufferedReader rd1 = new BufferedReader(new InputStreamReader(conn.getInputStream()),20000);
					Log.i("hi21234", "hi221434");
					while ((lines = rd1.readLine()) != null) {
						Log.i("Line Read",lines);
						sb.add(lines);
					}
					rd1.close();
					
					sResponse="";
			    	for(int i=0;i<sb.size();i++)
			    	{
			    		sResponse+=sb.get(i)+"\n";
			    	}
			    	Log.i("AddResponseGenTable...line1 ", sResponse);
					int index = sResponse.toString().indexOf("<!DOCTYPE");
				    Log.i("index -- ",String.valueOf(index));
				    // drop the HTML page the server appends after the data
				    if (index >= 0) {
					     String s = sResponse;
					     s = s.substring(0,index);
					     sResponse=s.trim();
					     if(sResponse.length()==0){sResponse="error";}
				     } 
					sb.clear();
					Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);
				} //Bracket Try
				catch (Exception e) {	
					Log.i("Connection Timeout", "Please try again later..." +e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   "+ e.toString());	
					sResponse="error";
				}
				Log.i("Response Obtained",sResponse+"");
				if(sResponse.equalsIgnoreCase("error"))
				{
					sResponse="error";
				}
				return sResponse;
			} catch (Exception e) {
				Log.i("Exception Occured ", "In Outer Try Catch  " + e.toString());
				return "error";
			}
		}
	}

	/**
	 * Same fetch steps as GetMonthlyReport, against the top-shops address, caching under
	 * SHOPSMONTHLY.
	 */
	public class GetTopFiveShopsReportMonthly extends AsyncTask<String, String, String> {@Override
		protected void onPreExecute() {}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
		if(!result.equalsIgnoreCase("error") && !result.trim().equals(null) && result.trim()!="")
			{
				// Redraws all three report blocks, not just the shops list.
				appState.InitTableWithThis("SHOPSMONTHLY", result);
				DisplayMonthlyReport();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
			String lines;
			ArrayList<String> sb=new ArrayList<String>();
			try{
				String URLString = appState.MonthlyGetTopFiveShops	+ "&uid=" + appState.sUserId
						+ "&pwd=" + appState.sPwd;
				String sResponse;
				try
				{
					// the password is masked in the log
					Log.i("URL Fired (run) =  ", appState.MonthlyGetTopFiveShops + "&uid=" + appState.sUserId + "&pwd=****");
					URL url = new URL(URLString);
					URLConnection conn = url.openConnection();
					conn.setConnectTimeout(120000);
					conn.setReadTimeout(120000);
					BufferedReader rd1 = new BufferedReader(new InputStreamReader(conn.getInputStream()),20000);
					Log.i("hi21234", "hi221434");
					while ((lines = rd1.readLine()) != null) {
						Log.i("Line Read",lines);
						sb.add(lines);
					}
					rd1.close();
					
					sResponse="";
			    	for(int i=0;i<sb.size();i++)
			    	{
			    		sResponse+=sb.get(i)+"\n";
			    	}
			    	Log.i("AddResponseGenTable...line1 ", sResponse);
					int index = sResponse.toString().indexOf("<!DOCTYPE");
				    Log.i("index -- ",String.valueOf(index));
				    // drop the HTML page the server appends after the data
				    if (index >= 0) {
					     String s = sResponse;
					     s = s.substring(0,index);
					     sResponse=s.trim();
					     if(sResponse.length()==0){sResponse="error";}
				     } 
					sb.clear();
					Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);
				} //Bracket Try
				catch (Exception e) {	
					Log.i("Connection Timeout", "Please try again later..." +e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   "+ e.toString());	
					sResponse="error";
				}
				Log.i("Response Obtained",sResponse+"");
				if(sResponse.equalsIgnoreCase("error"))
				{
					sResponse="error";
				}
				return sResponse;
			} catch (Exception e) {
				Log.i("Exception Occured ", "In Outer Try Catch  " + e.toString());
				return "error";
			}
		}
	}
	
	/**
	 * Builds a list of NameList entries whose third '#' field, as text, equals the amount at the
	 * same index in the list that appState builds from AmountList with SortArrayListDESC and
	 * ReversetArrayList.
	 */
	public ArrayList<String> SortListAmountWise(ArrayList<Double> AmountList,ArrayList<String> NameList){
		MaproGlobal appState = (MaproGlobal)getApplicationContext();
		ArrayList<String> DisplayList=new ArrayList<String>();
		// DisplayAmount is indexed by NameList's position, so it needs at least as many entries as
		// NameList.
		ArrayList<Double> DisplayAmount=appState.ReversetArrayList(appState.SortArrayListDESC(AmountList));
		for(int i=0;i<NameList.size();i++){
			if(NameList.get(i).contains("#")){
				String[] temp=appState.split(NameList.get(i),"#");
				// The match is a string compare against Double.toString, so an amount stored as
				// "4500" does not equal 4500.0 written as "4500.0".
				if(temp[2].equals(DisplayAmount.get(i).toString())){
					DisplayList.add(NameList.get(i));
				}
			}
		}
		return DisplayList;
	}
	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}
	
	public void DoThisOnBackButtonClick()
	{
		// Opens the menu screen through an implicit intent action, then finishes this one so it is
		// not left on the back stack.
		Intent i = new Intent("com.example.mapro.MenuListAdv");
		startActivity(i);
		finish();
	}
	
	/**
	 * Same fetch steps as the other report tasks, against the top-products address, caching under
	 * PRODUCTSMONTHLY.
	 */
	public class GetTopFiveProductsReportMonthly extends AsyncTask<String, String, String> {@Override
		protected void onPreExecute() {}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
		if(!result.equalsIgnoreCase("error") && !result.trim().equals(null) && result.trim()!="")
			{
				// After caching, the whole report screen is redrawn, so the products flag is set
				// and the list branch runs.
				appState.InitTableWithThis("PRODUCTSMONTHLY", result);
				DisplayMonthlyReport();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			MaproGlobal appState = (MaproGlobal)getApplicationContext();
			String lines;
			ArrayList<String> sb=new ArrayList<String>();
			try{
				String URLString = appState.MonthlyGetTopFiveProducts	+ "&uid=" + appState.sUserId
						+ "&pwd=" + appState.sPwd;
				String sResponse;
				try
				{
					// the password is masked in the log
					Log.i("URL Fired (run) =  ", appState.MonthlyGetTopFiveProducts + "&uid=" + appState.sUserId + "&pwd=****");
					URL url = new URL(URLString);
					URLConnection conn = url.openConnection();
					conn.setConnectTimeout(120000);
					conn.setReadTimeout(120000);
					BufferedReader rd1 = new BufferedReader(new InputStreamReader(conn.getInputStream()),20000);
					Log.i("hi21234", "hi221434");
					while ((lines = rd1.readLine()) != null) {
						Log.i("Line Read",lines);
						sb.add(lines);
					}
					rd1.close();
					
					sResponse="";
			    	for(int i=0;i<sb.size();i++)
			    	{
			    		sResponse+=sb.get(i)+"\n";
			    	}
			    	Log.i("AddResponseGenTable...line1 ", sResponse);
					int index = sResponse.toString().indexOf("<!DOCTYPE");
				    Log.i("index -- ",String.valueOf(index));
				    // drop the HTML page the server appends after the data
				    if (index >= 0) {
					     String s = sResponse;
					     s = s.substring(0,index);
					     sResponse=s.trim();
					     if(sResponse.length()==0){sResponse="error";}
				     } 
					sb.clear();
					Log.i("sResponse here in GetUrlOutputCommon Function ",sResponse);
				} //Bracket Try
				catch (Exception e) {	
					Log.i("Connection Timeout", "Please try again later..." +e.toString());
					Log.i("Exception Occured", "In GetUrlOutput   "+ e.toString());	
					sResponse="error";
				}
				Log.i("Response Obtained",sResponse+"");
				if(sResponse.equalsIgnoreCase("error"))
				{
					sResponse="error";
				}
				return sResponse;
			} catch (Exception e) {
				Log.i("Exception Occured ", "In Outer Try Catch  " + e.toString());
				return "error";
			}
		}
	}

}
