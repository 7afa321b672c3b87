/*
 * Shows a salesperson's weekly dashboard: the name, the week number, target, achievement and
 * asking rate, orders per route, totals per category, and the top five shops and products. Each
 * section reads a cached string from the MaproGlobal table through GetContentsGenTable. When a
 * cache entry is empty, an AsyncTask fetches it over HTTP, stores it with InitTableWithThis and
 * redraws the screen from the cache. The weekly target is always fetched again, even when it is
 * cached. TempList is shared between parsing and the click handlers, which map a tapped position
 * back to its raw route entry and pass that entry to a details activity through MaproGlobal
 * fields.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * onCreate draws whatever is cached and starts the missing fetches. Each task does its network
 * work in doInBackground and redraws in onPostExecute, which runs on the main thread after
 * onCreate has returned.
 */
public class WeeklyTab extends Activity {

	/**
	 * These flags start false and are only ever set to true. Once a section has had data, every
	 * later call to DisplayWeeklyReport redraws it.
	 */
	boolean CanDisplayMonthlyReport = false;
	boolean CanDisplayWeeklyReport = false;
	boolean CanDisplayTSWeeklyReport = false;
	boolean CanDisplayTRWeeklyReport = false;
	boolean CanDisplayTPWeeklyReport = false;
	boolean CanDisplayTSMonthlyReport = false;
	boolean CanDisplayTRMonthlyReport = false;
	boolean CanDisplayTPMonthlyReport = false;
	
	
	TextView lblSPName;
	TextView lblWeekNo;  
	TextView tvtarget;
	TextView tvachievement;
	TextView tvaskingrate;
	RelativeLayout rlayout;
	/**
	 * Both lists are rebuilt each time the route section is parsed. TempList keeps the raw
	 * "route#count#amount" entries in the same order as the rows of the route list, so a row
	 * position indexes straight into it.
	 */
	ArrayList<Double> OrderAmount = new ArrayList<Double>();
	ArrayList<String> TempList = new ArrayList<String>();
	ArrayList<String> DisplayCategoryList;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The application object doubles as shared state: credentials, service URLs, helper
		// methods and the local cache table.
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		g.updateActivityLog("WeeklyTab");
		setContentView(R.layout.weeklytab);
		
		lblSPName = (TextView)findViewById(R.id.lblspname);
		lblWeekNo = (TextView)findViewById(R.id.lblweekno);
		
		String spName = "",sTemp = "";

		// The cached entry is "#"-separated with the name first. indexOf("#")>0 needs at least one
		// character before the separator, so a value with no "#", or one that starts with it,
		// falls through to a network fetch.
		sTemp = g.GetContentsGenTable("SPNAME");
		if(sTemp.indexOf("#")>0)
		{
			String[] separate;
			separate = g.split(sTemp, "#");
			try{
				spName = separate[0];
			}catch(Exception e){
			}
			
		}
		else
		{
			// Spaces in the URL become "%20" before the call. The reply is cached only if it
			// passes the same "#" test, so a failed fetch leaves the name blank and is retried on
			// the next visit.
			sTemp = g.GetURLOutput(g.replaceString(g.SalesPersonNameURL+"&uid="+g.sUserId+"&pwd="+g.sPwd," ", "%20", false));
			if(sTemp.indexOf("#")>0)
			{
				g.InitTableWithThis("SPNAME", sTemp);
				String[] separate;
				separate = g.split(sTemp, "#");
				spName = separate[0];
			}

		}

		lblSPName.setText(spName);
		// WEEK_OF_YEAR follows the default locale's week rules, so the number shown can differ
		// between devices near the turn of the year.
		final Calendar c = Calendar.getInstance(); 
		int weekno = c.get(Calendar.WEEK_OF_YEAR);
		lblWeekNo.setText(String.valueOf(weekno));
		
		//Fill Weekly Target & Achievement Info
		GetWeeklyTargetReport(); 	

		//Order Status Info
		String sResp = g.GetContentsGenTable("WEEKLYREPORT");
		// Each fetch starts only when its cache entry is empty. A cached report is never fetched
		// again on this screen and is shown as stored.
		if(sResp.trim().equals(null) || sResp.trim().equals(""))
		{
			g.TurnOnDataConnection();
			new GetWeeklyReport().execute();
		}
		//Top 5 Shops Info
		sResp = g.GetContentsGenTable("SHOPSWEEKLY");
		if(sResp.trim().equals(null) || sResp.trim().equals(""))
		{
			g.TurnOnDataConnection();
			new GetTopFiveShopsReport().execute();
		}
		//Top 5 Products Info
		sResp = g.GetContentsGenTable("PRODUCTSWEEKLY");
		if(sResp.trim().equals(null) || sResp.trim().equals(""))
		{
			g.TurnOnDataConnection();
			new GetTopFiveProductsReport().execute();
		}
		// This first draw uses only the cache. The tasks started above redraw all three sections
		// again when they finish.
		DisplayWeeklyReport();

	}
	
	/**
	 * Both branches start the same refresh. A cached target only adds an immediate draw, and the
	 * fresh reply replaces it once the refresh succeeds.
	 */
	public void GetWeeklyTargetReport()
	{
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		
		//Fetch this info from the Local DB
		String sResp = g.GetContentsGenTable("WEEKLYTARGET");

		g.TurnOnDataConnection();
		
		//Display Weekly Target In UI and then go ahead with Url
		if(!(sResp.trim().equals(null)) && !sResp.trim().equals(""))
		{
			DisplayWeeklyTargetReport(sResp);
			new RefreshWeeklyReport().execute();
		}
		else
		{	//If its blank also Fire the URL and set values
			new RefreshWeeklyReport().execute();
		}

	}
	/**
	 * Expects at least three "#" fields: target, achievement and the amount still to reach. With
	 * fewer fields the method returns and leaves the views unchanged.
	 */
	public void DisplayWeeklyTargetReport(String sResp)
	{
		String[] separated;
		MaproGlobal g = (MaproGlobal) getApplicationContext();
		Double d3;
		double d1;
		separated = g.split(sResp, "#");
		if(separated.length<3){return;}
		
		//Have the TextViews of the UI available
		tvtarget = (TextView)findViewById(R.id.lbltarget);
		tvachievement = (TextView)findViewById(R.id.lblachievement);

		tvtarget.setText("Target" + "\t" + separated[0]);
		tvachievement.setText("Achievement" + "\t" + separated[1]);
		
		//Calculate Asking Rate
		final Calendar c = Calendar.getInstance(); 
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On a Wednesday (4) the
		// divisor is 7-4=3, so a remaining 3000 gives 1000. On Saturday 7-7=0, and max(1, …) keeps
		// the divisor at 1, so there is no division by zero.
		int reverseday = c.get(Calendar.DAY_OF_WEEK);
		d3 = Double.parseDouble(separated[2]);		
		d1 = Math.max(1, 7 - reverseday); //7 : days in a week
		d1 = d3 / d1;
		d1 = g.round(d1);
		
		// A negative remaining amount, meaning the target was already passed, shows as an asking
		// rate of 0.
		if(d1<0)
			d1=0;
		tvaskingrate = (TextView)findViewById(R.id.lblaskingrate);
		tvaskingrate.setText("Asking Rate" + "\t" + String.valueOf(d1));


	}
	
	
	/**
	 * Redraws the route list, category list, top-shops list and top-products list from the cache.
	 * Each section has its own try/catch, so a malformed section is skipped without stopping the
	 * others.
	 */
	public void DisplayWeeklyReport()
	{
		String[] separated,separated1;
		MaproGlobal g = (MaproGlobal) getApplicationContext();

		String sResp = "";
		String Temp="";
		ListView lv;
		ArrayList<HashMap<String,String>> listData;

		
		sResp = g.GetContentsGenTable("WEEKLYREPORT");
		
		String sName="",sRoute="",sTot="";
		
		if(!(sResp==null) && !(sResp.equals("")))
		{
			CanDisplayWeeklyReport = true;
		}
		
		if(CanDisplayWeeklyReport)
		{		
			try{
				sResp = g.GetContentsGenTable("WEEKLYREPORT");
				listData = new ArrayList<HashMap<String,String>>();
				ArrayList<HashMap<String,String>> catListData = new ArrayList<HashMap<String,String>>();
				// The report is "^"-separated: field 3 holds the route entries and field 4 the
				// category entries. A reply with fewer than five fields throws inside the try, and
				// the route and category lists keep their previous adapters.
				if(sResp!=null && sResp.contains("^"))
				{
					separated = g.split(sResp, "^");
					String strRoute = separated[3];
					// A "~" marks several route entries. Without it, the whole field is treated as
					// one entry.
					if(strRoute.contains("~"))
					{
						//Several routes separated by ~
						OrderAmount = new ArrayList<Double>();
						TempList = new ArrayList<String>();
						separated1 = g.split(strRoute, "~");
						
						for(int i = 0;i<separated1.length;i++)
						{
							// Empty pieces are skipped, for example the one a trailing "~" can
							// leave behind.
							if(!separated1[i].equals(""))
							{
								separated = g.split(separated1[i], "#");
								// A non-numeric amount throws here and abandons the route section
								// before its adapter is set.
								OrderAmount.add(Double.parseDouble(separated[2]));
								TempList.add(separated1[i]);
							}
						}
						
						if(OrderAmount.size()>0)
						{
							String line = "";
							for(int j = 0;j<TempList.size();j++)
							{
								separated = g.split(TempList.get(j),"#");
								line = line + separated[0] + "      " + separated[1] + "      " + separated[2] + "~";
								HashMap<String, String> listdata = new HashMap<String, String>();
								listdata.put("Route", separated[0]);
								listdata.put("RetailerCount", separated[1]);
								// The displayed amount is passed through g.round, but TempList
								// keeps the unrounded text for the details screen.
								listdata.put("OrderAmount",(g.round(Double.parseDouble(separated[2])) + ""));
								listData.add(listdata);
							}
						}
					
					}
					
					else
					{
						//Single route
						OrderAmount = new ArrayList<Double>();
						TempList = new ArrayList<String>();
						separated = g.split(strRoute, "#");
						OrderAmount.add(Double.parseDouble(separated[2]));
						TempList.add(strRoute);
						
						if(OrderAmount.size()>0)
						{
							String line = "";
							for(int j = 0;j<TempList.size();j++)
							{
								separated1 = g.split(TempList.get(j),"#");
								line = line + separated1[0] + "      " + separated1[1] + "      " + separated1[2] + "~";
								HashMap<String, String> listdata = new HashMap<String, String>();
								listdata.put("Route", separated1[0]);
								listdata.put("RetailerCount", separated1[1]);
								listdata.put("OrderAmount",(g.round(Double.parseDouble(separated1[2])) + ""));
								listData.add(listdata);
							}
						}
					}

					// from and to pair each map key with a view in list_adapter, by position.
					String[] from = {"Route","RetailerCount","OrderAmount"};
					int[] to = { R.id.lblReportRouteName,R.id.lblReportRetailerCount,R.id.lblReportRetailerAmount};
					SimpleAdapter adapter = new SimpleAdapter(WeeklyTab.this, listData, R.layout.list_adapter,from,to);
					lv = (ListView)findViewById(R.id.lblReportWeekly);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
		            	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		            	{
		            		MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
		            		String selectedFromList = (parent.getItemAtPosition(position)).toString();
		            		// The row position is used as an index into TempList. This holds only
		            		// because listData and TempList were filled in the same loop order.
		            		selectedFromList = TempList.get(position);//to get the route code from list 
		            		g.bCalledFromMenuPanaromaRoutes = true;
		    				g.DisplayDetails = selectedFromList;
		    				// The details screen is started by an action string. finish() removes
		    				// this screen from the back stack.
		    				startActivity(new Intent("com.example.mapro.DisplayDetails"));		
		    				finish();
		            	}
					});

					//Category wise details
					String sCatQty,SCatAmt;
					String catLine = "";
					separated = g.split(sResp,"^");
					// Each category entry is "#"-separated, with the name at index 0, the quantity
					// at index 2 and the amount at index 3. Index 1 is not displayed.
					String strRoute2 = separated[4];
					if(strRoute2.contains("~"))
					{
						separated1 = g.split(strRoute2, "~");
						for(int i = 0;i<separated1.length;i++)
						{
							if(!(separated1[i].equals("")))
							{
								// Entries without "#" are skipped silently. An entry with fewer
								// than four fields throws and abandons the category list.
								if(separated1[i].contains("#"))
								{
									separated = g.split(separated1[i], "#");
									catLine = catLine + separated[0] + "\t\t" + separated[2] + "\t\t" + g.round(Double.parseDouble(separated[3])) + "\n";
									sCatQty = separated[2];
									SCatAmt = g.round(Double.parseDouble(separated[3]))+"";
									HashMap<String, String> listdata = new HashMap<String, String>();
									listdata.put("Category", separated[0]);
									listdata.put("CatQty", sCatQty);
									listdata.put("CatAmount", SCatAmt+"");
									catListData.add(listdata);
								}
							}
						}
						
						String[] fromCat = {"Category","CatQty","CatAmount"};
						int[] toCat = { R.id.lblReportRouteName,R.id.lblReportRetailerCount,R.id.lblReportRetailerAmount};
						SimpleAdapter catAdapter = new SimpleAdapter(WeeklyTab.this, catListData, R.layout.list_adapter,fromCat,toCat);
						lv = (ListView)findViewById(R.id.lblReportWeeklyCat);
						lv.setAdapter(catAdapter);
						
					}
				}//end resp contains ^ && !=null
			
			}catch(Exception e)
			{
			
			
			}

		}
		
		//**** To Fill Top 5 Shops Information ****
		sResp = g.GetContentsGenTable("SHOPSWEEKLY");
		
		if(!(sResp==null) && !(sResp.equals("")))
		{
			CanDisplayTSWeeklyReport = true;
		}
		if(CanDisplayTSWeeklyReport)
		{
			try{
				sResp = g.GetContentsGenTable("SHOPSWEEKLY");
				listData = new ArrayList<HashMap<String,String>>();
				// Shop entries are "~"-separated. In each one, the text after "#" is split on "|",
				// and its last two parts are taken as route and total, whatever comes before them.
				separated = g.split(sResp, "~");

				//The first entry carries the "Retailer Name:" label
				Temp = g.split(separated[0],"Retailer Name:")[1];
				separated1 = g.split(Temp,"#");
				sName = separated1[0];
				String[] parts = g.split(separated1[1],"|");
				sRoute = parts[parts.length-2];
				// The label is stripped only when it appears after at least one character, such as
				// a leading space. A part that starts exactly with "Route:" keeps its label.
				if(sRoute.indexOf("Route:")>0)
				{
					sRoute = g.split(sRoute,"Route:")[1];
				}
				sTot = parts[parts.length-1];
				if(sTot.indexOf("Total Value:")>0)
				{
					sTot = g.split(sTot,"Total Value:")[1];
				}
				sName = sName.trim();
				sRoute = sRoute.trim();
				sTot = sTot.trim();
				String sShops = sName + "\n" + sRoute + "\n" + sTot + "\n";
				HashMap<String, String> listdata = new HashMap<String, String>();
				listdata.put("ShopName", sName);
				listdata.put("Route", sRoute);
				// Double.parseDouble ignores leading and trailing whitespace. Any other text left
				// in sTot, such as an unstripped label, throws and ends up in the catch below.
				listdata.put("TotalValue",((g.round(Double.parseDouble(sTot)))+ ""));
				listData.add(listdata);

				// The second and later entries carry their name after the first ":" in the part
				// before "#", instead of after the "Retailer Name:" label.
				for(int i=1;i<separated.length;i++)
				{
					separated1 = g.split(separated[i],"#");
					String[] nameParts = g.split(separated1[0],":");
					parts = g.split(separated1[1],"|");
					sRoute = parts[parts.length-2];
					sTot = parts[parts.length-1];
					sShops = sShops + nameParts[1] + "\n" + sRoute.trim() + "\n" + sTot.trim() + "\n";
					if(sRoute.indexOf("Route:")>0)
					{
						sRoute = g.split(sRoute,"Route:")[1];
					}
					if(sTot.indexOf("Total Value:")>0)
					{
						sTot = g.split(sTot,"Total Value:")[1];
					}
					listdata = new HashMap<String, String>();
					listdata.put("ShopName", nameParts[1]);
					listdata.put("Route", sRoute);
					listdata.put("TotalValue",((g.round(Double.parseDouble(sTot)))+ ""));
					listData.add(listdata);
				}

				String[] from = {"ShopName","Route","TotalValue"};
				int[] to = { R.id.lblCol1,R.id.lblCol2,R.id.lblCol3};
				SimpleAdapter adapter = new SimpleAdapter(WeeklyTab.this, listData, R.layout.listadapterthreecols,from,to);
				lv = (ListView)findViewById(R.id.lblReportTop5Shops);
				lv.setAdapter(adapter);
			}catch(Exception e)
			{
				// On any parse failure the error is logged, and the shop list keeps its previous
				// adapter.
				Log.i("Error filling top 5 shops",e.toString());
			}
		
		}
		

		//**** To Fill Top 5 Products Information ****
	
		sResp = g.GetContentsGenTable("PRODUCTSWEEKLY");
		

		if(!(sResp==null) && !(sResp.equals("")))
		{
			CanDisplayTPWeeklyReport = true;
		}
		if(CanDisplayTPWeeklyReport)
		{
			try{
				sResp = g.GetContentsGenTable("PRODUCTSWEEKLY");
				listData = new ArrayList<HashMap<String,String>>();
				// Product entries are "~"-separated, and each entry's "|" parts are "label:value".
				separated = g.split(sResp, "~");
				
				String sCities="";
				String prodName="",Amt="";
				separated1 = g.split(separated[0],"|");	
				
				HashMap<String, String> listdata;
				listdata = new HashMap<String, String>();
				
				int size = separated1.length;
				for(int j=0;j<size;j++)
				{
					// Only parts with ":" after the first character are used. Parts 0, 1 and 2
					// become name, category and amount, and any parts after those are ignored for
					// the row.
					if(separated1[j].indexOf(":")>0)
					{
						Temp = g.split(separated1[j],":")[1];
						if(j==0)
						{
							listdata.put("ProdName", Temp);
						}
						if(j==1)
						{
							listdata.put("CatName", Temp);
						}
						if(j==2)
						{
							Amt = g.round(Double.parseDouble(Temp))+"";
							listdata.put("Amt", Amt);
						}
					}
				}
				
				listData.add(listdata);
				
				// If the first part has no ":", indexing [1] throws and the product list is not
				// replaced.
				prodName = g.split(separated1[0], ":")[1];
				
				for(int k=1;k<separated1.length;k++)
				{

					if(sCities.equals(""))
						sCities = g.split(separated1[k],":")[1];
					else
						sCities = sCities + "\n" + g.split(separated1[k], ":")[1];
				}
				sResp = prodName + "\n" + sCities + "\n";
				
				// The remaining entries are parsed the same way as the first, each into its own
				// row map.
				for(int l=1;l<separated.length;l++)
				{
					separated1 = g.split(separated[l],"|");
					int outersize = separated1.length;
					
					listdata = new HashMap<String, String>();
					for(int k =0;k<outersize;k++)
					{
						if(separated1[k].indexOf(":")>0)
						{
							Temp = g.split(separated1[k],":")[1];
							if(k==0)
								listdata.put("ProdName", Temp);
							if(k==1)
								listdata.put("CatName", Temp);
							if(k==2)
								listdata.put("Amt", g.round(Double.parseDouble(Temp))+"");
						}
					}
					
					listData.add(listdata);
					
					String rowProdName = g.split(separated1[0],":")[1];
					String rowCities = "";
					for(int k=1;k<outersize;k++)
					{
						if(rowCities.equals(""))
							rowCities = g.split(separated1[k],":")[1];
						else
							rowCities = rowCities + "\n" + g.split(separated1[k],":")[1];
					}
					sResp = sResp + prodName + "\n" + sCities + "\n";
				}
			
				String[] from = {"ProdName","CatName","Amt"};
				int[] to = { R.id.lblCol1,R.id.lblCol2,R.id.lblCol3};
				SimpleAdapter adapter = new SimpleAdapter(WeeklyTab.this, listData, R.layout.listadapterthreecols,from,to);
				lv = (ListView)findViewById(R.id.lblReportTop5Prods);
				lv.setAdapter(adapter);
			}catch(Exception e){
				
			}
		}
	}
		
		/**
		 * Builds a table with one white-text row per "~" entry. The entry's position is passed to
		 * the row, so a tap maps to the TempList item with the same index. A string that starts
		 * with "~" gives indexOf 0 and is shown as a single row.
		 */
		private TableLayout CreateReviewTable(String sp)
		{
			MaproGlobal g = (MaproGlobal) getApplicationContext();

			String[] separated;
		    TableLayout LV2 = new TableLayout(this);
		    LV2.setShrinkAllColumns(true);
			LV2.setStretchAllColumns(true);
			
			String rowcolor = "#FFFFFF";
			
			if(sp.indexOf("~")>0)
			{
				separated = g.split(sp,"~");
				
					for(int i=0;i<separated.length;i++)
					{

						rowcolor = "#FFFFFF";
						LV2.addView(createReviewRow(separated[i],rowcolor,i));
					}
				
			}
			else
			{
					LV2.addView(createReviewRow(sp,"#FFFFFF",0));
			}
			
			return LV2;
		}
		
		/**
		 * Weight 1 in the layout params lets rows share the table's space.
		 */
		private TableRow createReviewRow(String listValue, String bColor, final int index)
		{
		    TableRow tr = new TableRow(this);
		    tr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		    TextView lStoreName = new TextView(this);
		    lStoreName.setTextSize(18);
		    lStoreName.setTextColor(Color.parseColor(bColor));

		    lStoreName.setText(listValue);
		    tr.addView(lStoreName);
		    tr.setClickable(true);
		    tr.setOnClickListener(new View.OnClickListener() 
		    {
		    	public void onClick(View view)  
				{
					MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
					// index is captured when the row is made, but TempList is read at tap time.
					// The row therefore maps to whatever the latest parse left at that position,
					// and an index past its size throws.
					String selectedFromList = TempList.get(index);
					g.bCalledFromMenuPanaromaRoutes = true;
					g.DisplayDetails = selectedFromList;
					startActivity(new Intent("com.example.mapro.DisplayDetails"));
					finish();
				}
		    });
		    
		    return tr;
		}
		
		
		/**
		 * Keeps an entry only when its third "#" field, compared as text, equals the toString of
		 * the sorted amount at the same index. For example "R1#4#250.0" matches 250.0, but
		 * "R1#4#250" does not, because Double.toString gives "250.0".
		 */
		public ArrayList<String> SortListAmountWise(ArrayList<Double> OrderAmount,ArrayList<String> TempList)
		{
			MaproGlobal g = (MaproGlobal) getApplicationContext();

			ArrayList<String> ArrangedList = new ArrayList<String>();
			String[] separate1;
			
			// The order used for matching is whatever g returns after sorting descending and then
			// reversing. Entries whose text differs from that order at their index are dropped.
			ArrayList<Double> FillArr1 = g.SortArrayListDESC(OrderAmount);
			FillArr1 = g.ReversetArrayList(FillArr1);
			
			for(int i = 0 ; i<TempList.size() ; i++)
			{
				if(TempList.get(i).contains("#"))
				{
					separate1 = g.split(TempList.get(i),"#");
					if(separate1[2].equals(FillArr1.get(i).toString()))
						ArrangedList.add(TempList.get(i));
				}
			}
			
			return ArrangedList;
		}
		
		/**
		 * Back does not return to the previous activity. It always opens the menu activity and
		 * closes this one.
		 */
		public void onBackPressed() 
		{
			DoThisOnBackButtonClick();
		}
		
		public void DoThisOnBackButtonClick()
		{
			startActivity(new Intent("com.example.mapro.MenuListAdv"));
			finish();
		}
		
/******************************************** On Demand Refresh ********************************************/
		
		public class RefreshWeeklyReport extends AsyncTask<String,String,String>
		{

			protected void onPreExecute() {
			}

			/**
			 * Fetches the target line for today's date. Every failure collapses to the string
			 * "error", which onPostExecute treats as no data.
			 */
			@Override
			protected String doInBackground(String... params) {
				
				MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
				boolean getData = true;
				String sResponse = "";			
				ArrayList<String> alDataList = new ArrayList<String>();

				String sData = "";
				String sDate="";
				
				final Calendar c = Calendar.getInstance();
				// Calendar.MONTH is zero-based, hence the +1. Fields have no zero padding, so the
				// first day of the first month gives "1-1-" followed by the year.
				sDate = c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.YEAR);
				try
				{
					String sTargetUrl =g.GetWeeklyTargetURL+"&uid="+g.sUserId+"&pwd="+g.sPwd+"&date="+sDate;

					try
					{
						//The password is left out of the log
						Log.i("URL Fired (run) =  ", g.GetWeeklyTargetURL+"&uid="+g.sUserId+"&date="+sDate);
						URL url = new URL(sTargetUrl);
						URLConnection ucon = url.openConnection();	
						// Connect and read timeouts are 120000 ms each, so a stalled server can
						// keep the task waiting for up to two minutes per phase.
						ucon.setConnectTimeout(120000);
						ucon.setReadTimeout(120000);
						
						// 20000 is the reader's buffer size in characters.
						BufferedReader d = new BufferedReader (new InputStreamReader(ucon.getInputStream()), 20000);
						Log.i("hi21234", "hi221434");
						
						String s = "";
					
						while((s=d.readLine()) != null)
						{Log.i("Line Read", s);
							alDataList.add(s);
						}
						
						d.close();	
						
						// Lines are rejoined with "\n", so the result keeps a trailing newline
						// unless the trim below runs.
						for(int i=0; i<alDataList.size(); i++)
							sData = sData + alDataList.get(i) + "\n";
						
						Log.i("AddResponseGenTable...line1 ", sData);
						
						//Drop any HTML page appended after the data
						int nIndex = sData.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(nIndex));
						// The text is trimmed only when the marker is found. A reply without it is
						// passed on untrimmed.
						if(nIndex >= 0)
						{
							sData = sData.substring(0, nIndex);
							sData = sData.trim();
						}

						alDataList.clear();
						Log.i("sResponse here in GetUrlOutputCommon Function ", sData);
						

					}
					catch(Exception e)
					{
						Log.i("Connection Timeout", "Please try again later..." + e.toString());

						Log.i("Exception Occured", "In GetUrlOutput   "+e.toString());
						// "error" is the failure sentinel. A body that is literally "error", in
						// any case, is also treated as a failure.
						sData = "error";
					}
					Log.i("Response Obtained", "" + sData);
					if(sData.equalsIgnoreCase("error"))
						getData = false;
					else
					{
						sResponse = sData;
					}
				}
				catch(Exception ex)
				{
					Log.i("Exception Occured ","In Outer Try Catch  " + ex.toString());
					sResponse="error";
					getData = false;
				}
				// Only the success path returns the body. Every other path returns "error".
				if(getData)
					return sResponse;
				else
					sResponse = "error";
					return sResponse;

			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
				// On error or an empty reply, both the cache and the displayed values stay as they
				// were.
				if(!(result.equalsIgnoreCase("error")))
				{
						if(!(result.trim().equals(null)) && !result.trim().equals(""))
						{
								//Store the response in the local table
								g.InitTableWithThis("WEEKLYTARGET", result);
								//Show the weekly target
								DisplayWeeklyTargetReport(result);
						}
				}

			}//end post execute			
			
		}//end class

		/******************************************** Order Status ********************************************/

		public class GetWeeklyReport extends AsyncTask<String,String,String>
		{

			protected void onPreExecute() {
			}

			/**
			 * Same fetch flow as the target refresh, without a date parameter, returning the
			 * "^"-separated order report.
			 */
			@Override
			protected String doInBackground(String... params) {
				
				MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
				boolean getData = true;
				String sResponse = "";			
				ArrayList<String> alDataList = new ArrayList<String>();

				String sData = "";
				
				try
				{
					// Only the user id and password are appended to this URL.
					String sTargetUrl =g.WeeklyReportUrl+"&uid="+g.sUserId+"&pwd="+g.sPwd;

					try
					{
						//The password is left out of the log
						Log.i("URL Fired (run) =  ", g.WeeklyReportUrl+"&uid="+g.sUserId);
						URL url = new URL(sTargetUrl);
						URLConnection ucon = url.openConnection();	
						ucon.setConnectTimeout(120000);
						ucon.setReadTimeout(120000);
						
						BufferedReader d = new BufferedReader (new InputStreamReader(ucon.getInputStream()), 20000);
						Log.i("hi21234", "hi221434");
						
						String s = "";
					
						while((s=d.readLine()) != null)
						{Log.i("Line Read", s);
							alDataList.add(s);
						}
						
						d.close();	
						
						for(int i=0; i<alDataList.size(); i++)
							sData = sData + alDataList.get(i)+"\n";
						
						Log.i("AddResponseGenTable...line1 ", sData);
						
						//Drop any HTML page appended after the data
						int nIndex = sData.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(nIndex));
						if(nIndex >= 0)
						{
							sData = sData.substring(0, nIndex);
							sData = sData.trim();
						}

						alDataList.clear();
						Log.i("sResponse here in GetUrlOutputCommon Function ", sData);
						

					}
					catch(Exception e)
					{
						Log.i("Connection Timeout", "Please try again later..." + e.toString());

						Log.i("Exception Occured", "In GetUrlOutput   "+e.toString());
						sData = "error";
					}
					Log.i("Response Obtained", "" + sData);
					if(sData.equalsIgnoreCase("error"))
						getData = false;
					else
					{
						sResponse = sData;
					}
				}
				catch(Exception ex)
				{
					Log.i("Exception Occured ","In Outer Try Catch  " + ex.toString());
					sResponse="error";
					getData = false;
				}
				if(getData)
					return sResponse;
				else
					sResponse = "error";
					return sResponse;

			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
				// A successful reply is cached and then redraws every section, not only the order
				// report.
				if(!(result.equalsIgnoreCase("error")))
				{
						if(!(result.trim().equals(null)) && !result.trim().equals(""))
						{
								//Store the response in the local table
								g.InitTableWithThis("WEEKLYREPORT", result);
								//Redisplay the reports
								DisplayWeeklyReport();
						}
				}

			}//end post execute			
			
		}//end class
		/******************************************** Top 5 Shops ********************************************/
		public class GetTopFiveShopsReport extends AsyncTask<String,String,String>
		{

			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				
				MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
				boolean getData = true;
				String sResponse = "";			
				ArrayList<String> alDataList = new ArrayList<String>();

				String sData = "";
				
				try
				{
					// Same request shape as the order report, against the top-shops URL.
					String sTargetUrl =g.WeeklyGetTopFiveShops+"&uid="+g.sUserId+"&pwd="+g.sPwd;

					try
					{
						//The password is left out of the log
						Log.i("URL Fired (run) =  ", g.WeeklyGetTopFiveShops+"&uid="+g.sUserId);
						URL url = new URL(sTargetUrl);
						URLConnection ucon = url.openConnection();	
						ucon.setConnectTimeout(120000);
						ucon.setReadTimeout(120000);
						
						BufferedReader d = new BufferedReader (new InputStreamReader(ucon.getInputStream()), 20000);
						Log.i("hi21234", "hi221434");
						
						String s = "";
					
						while((s=d.readLine()) != null)
						{Log.i("Line Read", s);
							alDataList.add(s);
						}
						
						d.close();	
						
						for(int i=0; i<alDataList.size(); i++)
							sData = sData + alDataList.get(i)+"\n";
						
						Log.i("AddResponseGenTable...line1 ", sData);
						
						//Drop any HTML page appended after the data
						int nIndex = sData.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(nIndex));
						if(nIndex >= 0)
						{
							sData = sData.substring(0, nIndex);
							sData = sData.trim();
						}

						alDataList.clear();
						Log.i("sResponse here in GetUrlOutputCommon Function ", sData);
						

					}
					catch(Exception e)
					{
						Log.i("Connection Timeout", "Please try again later..." + e.toString());

						Log.i("Exception Occured", "In GetUrlOutput   "+e.toString());
						sData = "error";
					}
					Log.i("Response Obtained", "" + sData);
					if(sData.equalsIgnoreCase("error"))
						getData = false;
					else
					{
						sResponse = sData;
					}
				}
				catch(Exception ex)
				{
					Log.i("Exception Occured ","In Outer Try Catch  " + ex.toString());
					sResponse="error";
					getData = false;
				}
				if(getData)
					return sResponse;
				else
					sResponse = "error";
					return sResponse;

			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
				// Caching before the redraw matters, because DisplayWeeklyReport reads from the
				// cache and not from result.
				if(!(result.equalsIgnoreCase("error")))
				{
						if(!(result.trim().equals(null)) && !result.trim().equals(""))
						{
								//Store the response in the local table
								g.InitTableWithThis("SHOPSWEEKLY", result);
								//Redisplay the reports
								DisplayWeeklyReport();
						}
				}

			}//end post execute			
			
		}//end class

		/******************************************** Top 5 Products ********************************************/
		public class GetTopFiveProductsReport extends AsyncTask<String,String,String>
		{

			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				
				MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
				boolean getData = true;
				String sResponse = "";			
				ArrayList<String> alDataList = new ArrayList<String>();

				String sData = "";
				
				try
				{
					// Same request shape as the order report, against the top-products URL.
					String sTargetUrl =g.WeeklyGetTopFiveProducts+"&uid="+g.sUserId+"&pwd="+g.sPwd;

					try
					{
						//The password is left out of the log
						Log.i("URL Fired (run) =  ", g.WeeklyGetTopFiveProducts+"&uid="+g.sUserId);
						URL url = new URL(sTargetUrl);
						URLConnection ucon = url.openConnection();	
						ucon.setConnectTimeout(120000);
						ucon.setReadTimeout(120000);
						
						BufferedReader d = new BufferedReader (new InputStreamReader(ucon.getInputStream()), 20000);
						Log.i("hi21234", "hi221434");
						
						String s = "";
					
						while((s=d.readLine()) != null)
						{Log.i("Line Read", s);
							alDataList.add(s);
						}
						
						d.close();	
						
						for(int i=0; i<alDataList.size(); i++)
							sData = sData + alDataList.get(i)+"\n";
						
						Log.i("AddResponseGenTable...line1 ", sData);
						
						//Drop any HTML page appended after the data
						int nIndex = sData.toString().indexOf("<!DOCTYPE");
						Log.i("index -- ", String.valueOf(nIndex));
						if(nIndex >= 0)
						{
							sData = sData.substring(0, nIndex);
							sData = sData.trim();
						}

						alDataList.clear();
						Log.i("sResponse here in GetUrlOutputCommon Function ", sData);
						

					}
					catch(Exception e)
					{
						Log.i("Connection Timeout", "Please try again later..." + e.toString());

						Log.i("Exception Occured", "In GetUrlOutput   "+e.toString());
						sData = "error";
					}
					Log.i("Response Obtained", "" + sData);
					if(sData.equalsIgnoreCase("error"))
						getData = false;
					else
					{
						sResponse = sData;
					}
				}
				catch(Exception ex)
				{
					Log.i("Exception Occured ","In Outer Try Catch  " + ex.toString());
					sResponse="error";
					getData = false;
				}
				if(getData)
					return sResponse;
				else
					sResponse = "error";
					return sResponse;

			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				MaproGlobal g = (MaproGlobal)WeeklyTab.this.getApplicationContext();
				// As with the other tasks, a failed or empty fetch leaves the cache empty, so the
				// next onCreate will fetch again.
				if(!(result.equalsIgnoreCase("error")))
				{
						if(!(result.trim().equals(null)) && !result.trim().equals(""))
						{
								//Store the response in the local table
								g.InitTableWithThis("PRODUCTSWEEKLY", result);
								//Redisplay the reports
								DisplayWeeklyReport();
						}
				}

			}//end post execute			
			
		}//end class

	
}
