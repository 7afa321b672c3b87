package com.example.maprofire;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

@SuppressWarnings("deprecation")
public class MenuListAdv extends Activity implements View.OnClickListener
{
	
	String currentVersion;
	
	private ProgressDialog dialog1;
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		try
		{
			MaproGlobal appState = (MaproGlobal) this.getApplicationContext();
			
			boolean unpushedFound = UnpushedDataFound();
			if (unpushedFound)
				appState.InitTableWithThis("UnpushedDataFound", "Y");
			else
				appState.InitTableWithThis("UnpushedDataFound", "N");
			
			try {
		        currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
			
			//Version code comparison
			new GetVersionCode().execute();
			
			LocationUpdate loc_update = new LocationUpdate(MenuListAdv.this);
			if(!loc_update.canGetLocation)
			{
				loc_update.showSettingsAlert();
			}
			appState.isMobileDataEnabled();
			
			super.onResume();
			
			if(setingView){
				if (alertPerm != null)
					alertPerm.dismiss();
				
				checkAndRequestPermission();
				setingView = false;
			}
			
			//Text to send auth number when first order of the day is executed
			if(appState.SendReportingAuthSMS)
			{
				appState.SendSMSToRepAuthorityIfFirstOrderOfTheDay(" Order ", appState.sSelectedRetailerCode, appState.gRouteCode);
			}
		}
		catch(Exception ex)
		{}
	}
	
	
	//----------------------------------------------------Android Marshmallow
		boolean setingView = false;
		AlertDialog.Builder alertDialog_Permission = null;
		AlertDialog alertPerm = null;

		public boolean checkAndRequestPermission()
		{
			try
			{
				MaproGlobal global = (MaproGlobal) getApplicationContext();
				
				List<String> listPermissionsNeeded = new ArrayList<>();
				for (String p:global.PERMISSIONS) {
					int result = ContextCompat.checkSelfPermission(MenuListAdv.this, p);
					if (result != PackageManager.PERMISSION_GRANTED) {
						listPermissionsNeeded.add(p);
					}
				}
				if (!listPermissionsNeeded.isEmpty()) {
					ActivityCompat.requestPermissions(MenuListAdv.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1001);
					return false;
				}
				
				if(global.onlineOfflineTag=="Y")
				{
					if (global.isNetworkConnected()) 
					{
						return true;
					}
					else
					{
							// setup the alert builder
							  alertDialog_Permission = new AlertDialog.Builder(this);
							  alertDialog_Permission.setTitle("Unable to connect");
							  alertDialog_Permission.setMessage("You need internet connection for this app. Please turn on mobile network or Wi-Fi in Settings.");
							  alertDialog_Permission.setPositiveButton("Yes, Grant Permissions", new DialogInterface.OnClickListener() {
								  @Override
								  public void onClick(DialogInterface dialog, int which) {
									  setingView = true;
									  Intent intent = new Intent();
									  intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
									  startActivity(intent);
								  }
								});
							  alertDialog_Permission.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								  @Override
								  public void onClick(DialogInterface dialog, int which) {
								    finish();
								  }
								});
							  alertDialog_Permission.setCancelable(false);

							  alertPerm = alertDialog_Permission.show();
					}
				}
				//==============================================Android Marshmallow
				
			}
			catch(Exception ex)
			{}
	      return false;
	  }

	  @Override
	   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	      MaproGlobal global = (MaproGlobal) getApplicationContext();
	       switch (requestCode) {
	           case 1001:
	               try
					{
	      			Map<String, Integer> perms = new HashMap<>();
	      			// Collect the denied permissions
	      			int denied = 0;
	      			for (int i = 0; i < grantResults.length; i++) {
	      				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
	      					perms.put(permissions[i], grantResults[i]);
	      					denied++;
	      				}
	      			}
	      			if (denied != 0) {
	      				for (Map.Entry<String, Integer> e: perms.entrySet()) {
	      					String permission = e.getKey();
	      					int result = e.getValue();
	      					// Permission denied
	      					if (ActivityCompat.shouldShowRequestPermissionRationale(MenuListAdv.this, permission)) {

	      							// setup the alert builder
	      							  alertDialog_Permission = new AlertDialog.Builder(this);
	      							  alertDialog_Permission.setTitle("Alert");
	      							  alertDialog_Permission.setMessage("This app needs location and storage permission to work without any problem.");
	      							  alertDialog_Permission.setPositiveButton("Yes, Grant Permissions", new DialogInterface.OnClickListener() {
	      								  @Override
	      								  public void onClick(DialogInterface dialog, int which) {
	      									  checkAndRequestPermission();
	      								  }
	      								});
	      							  alertDialog_Permission.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	      								  @Override
	      								  public void onClick(DialogInterface dialog, int which) {
	      								    finish();
	      								  }
	      								});
	      							  alertDialog_Permission.setCancelable(false);

	      							  alertPerm = alertDialog_Permission.show();
	      					} 
	      					else {
	      						// Show alert dailog when Never ask again is checked
	      						
	      						// setup the alert builder
	      						  alertDialog_Permission = new AlertDialog.Builder(this);
	      						  alertDialog_Permission.setTitle("This app needs location and storage permission to work without any problem.");
	      						  alertDialog_Permission.setMessage("You have denied some permissions. Allow all Permission at [Settings] -> [Apps] -> [Connekt] -> [Permissions]");
	      						  alertDialog_Permission.setPositiveButton("Yes, Grant Permissions", new DialogInterface.OnClickListener() {
	      							  @Override
	      							  public void onClick(DialogInterface dialog, int which) {
	      								  setingView = true;
	      								  Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	      									Uri uri = Uri.fromParts("package", getPackageName(), null);
	      									intent.setData(uri);
	      									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      									intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	      									intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	      									startActivity(intent);
	      							  }
	      							});
	      						  alertDialog_Permission.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	      							  @Override
	      							  public void onClick(DialogInterface dialog, int which) {
	      							    finish();
	      							  }
	      							});
	      						  alertDialog_Permission.setCancelable(false);
	      						  alertPerm = alertDialog_Permission.show();
	      						  return;
	      					}
	      				}

	      			} 
	      		}
	      		catch (Exception e){
	               }
	               break;
	       }
	   }
	  //===================================================================================
	public void ClearOrderVctorAndOtherData()
	{
	}
	
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	
	public void IntmediateDelay(int iVal)
	{
		for (int xx = 0; xx < 10000; xx++)
		{
			
		}
	}
	
	public void SyncMastersTest()
	{
		for (int kkk = 0; kkk < 1000; kkk++)
		{
			for (int jjj = 0; jjj < 1000; jjj++)
			{
				
			}
		}
		
	}
	
	
	public class GetOrderHistory extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog1 = new ProgressDialog(MenuListAdv.this);
			dialog1.setMessage("Processing ...");
			dialog1.setTitle("Order History");
			dialog1.setProgress(0);
			dialog1.setCancelable(false);
			dialog1.show();
		}
		
		
		
		@Override
		protected String doInBackground(String... params)
		{
			String sResponse = "";
			try
			{
				String sDate = params[0];
				String mOderSeqTobeOfThisDate = params[1];
				
				MaproGlobal appState = (MaproGlobal) getApplicationContext();
				
				String sURL = appState.GetHistoryOfDateURL + "&uid=" + appState.sUserId + "&pwd="+ appState.sPwd + "&retailercode=" + appState.sSelectedRetailerCode + "&date=" + sDate;
				
				ArrayList<String> sArrTemp = new ArrayList<String>();
				
				URL url = new URL(sURL);
				URLConnection conn = url.openConnection();
				
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()), 20000);
				
				String inputLine;
				Log.i("hi21234", "hi221434");
				
				while ((inputLine = rd.readLine()) != null)
				{
					Log.i("Line Read", inputLine);
					sArrTemp.add(inputLine);
				}
				
				rd.close();
				
				sResponse = "";
				
				try
				{
					sResponse = sArrTemp.get(0).toString();
					sResponse = appState.ConvertArrayListToString(sArrTemp, "");
				}
				catch (Exception Ex)
				{
					// The full URL carries the password, so only its base is logged
					Log.i("Blank Response", "For : " + appState.GetHistoryOfDateURL);
				}
				
				Log.i("...line1 ", sResponse);
				int index = sResponse.toString().indexOf("<!DOCTYPE");
				Log.i("index -- ", String.valueOf(index));
				
				// Drop any HTML page appended after the response
				if (index >= 0)
				{
					sResponse = sResponse.substring(0, index);
					sResponse = sResponse.trim();
				}
				
				sArrTemp.clear();
				
				Log.i("sResponse here ", sResponse);
			}
			catch (Exception ex)
			{
				Log.i("Exception Occured", "Occured while downloading history   " + ex.toString());
				sResponse = "";
			}
			
			return sResponse;
			
		}
		
		@Override
		protected void onPostExecute(String resultToDisplay)
		{
			super.onPostExecute(resultToDisplay);
			try
			{
				dialog1.dismiss();
			}
			catch (Exception ex)
			{
				
			}
			
			if (!resultToDisplay.equalsIgnoreCase(""))
			{
				AlertDialog.Builder alert_box7 = new AlertDialog.Builder(MenuListAdv.this);
				alert_box7.setTitle("Order History");
				alert_box7.setMessage(resultToDisplay);
				alert_box7.show();
				
			}
		}
		
	}
	
	
	
	public class ResultString extends AsyncTask<String, String, String>
	{
		String resultString = "";
		File fileName = null;
		
		@Override
		protected String doInBackground(String... arr_string)
		{
			
			MaproGlobal appState = (MaproGlobal) getApplicationContext();
			
			try
			{
				String sSurl_temp = "upi://pay?pa=sample.payee@icici&pn=SamplePayee&mc=0000&tid=cxnkjcnkjdfdvjndkjfvn&tr=4894398 cndhcd23&tn=Pay%to%sample%stores&am=10&cu=INR&refUrl=http://"+appState.FIXED_LOGIN_IP+"/Nucleusconnekt/connecthtml5/HTML_Forms/Paymentstatus.aspx?orderid=9298yw89e8973e87389e78923ue892";
				
				URL url = new URL(sSurl_temp);
				
				URLConnection ucon = url.openConnection();
				ucon.connect();
				int contentLength = ucon.getContentLength();
				
				ucon.setConnectTimeout(30000);
				ucon.setReadTimeout(30000);
				
				InputStream is = ucon.getInputStream();
				
				BufferedInputStream bis = new BufferedInputStream(is);
				
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				
				while ((current = bis.read()) != -1)
				{
					baf.append((byte) current);
				}
				
				appState.InitTableWithThis("demoResult", String.valueOf(baf.toByteArray()));
				
			}
			catch (Exception ex)
			{
				Log.i("result string", ex.toString());
				
			}
			return "success";
		}
		
	}
	
	public class GetRetailerOrderHistory extends AsyncTask<String, String, ArrayList<HashMap<String, String>>>
	{
		
		
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params)
		{
			
			ArrayList<HashMap<String, String>> relatedOrderHistFormat = new ArrayList<HashMap<String, String>>();
			
			try
			{
				MaproGlobal appState = (MaproGlobal) getApplicationContext();
				
				String[] arrRetailerInfo = appState.split(appState.GetContentsGenTable(appState.RETAILER_RELATED_INFO), "#");
				
				// OrderHistoryURL
				String sURL = appState.OrderHistoryURL + "&routecode=" + arrRetailerInfo[8] + "&uid=" + arrRetailerInfo[6] + "&pwd=" + arrRetailerInfo[7];
				
				URL mURL = new URL(sURL);
				URLConnection uc = mURL.openConnection();
				
				BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()), 20000);
				
				String[] sOutputStr = new String[10000];
				
				int ii = 0;
				
				while ((sOutputStr[ii] = in.readLine()) != null)
				{
					ii += 1;
				}
				
				String value = sOutputStr[0];
				
				int index = value.toString().indexOf("<!DOCTYPE");
				Log.i("index -- ", String.valueOf(index));
				// Drop any HTML page appended after the response
				if (index >= 0)
				{
					value = value.substring(0, index).trim();
				}
				
				if (value.trim().equalsIgnoreCase(""))
				{
					value = "error";
				}
				
				if(!value.equalsIgnoreCase("error"))
				{
					appState.InitTableWithThis("ORDERHISTORYSTORETBL", value);
					String OrderHistoryThisRetailer = GetRecordForTheRetailer(arrRetailerInfo[3], value);
					appState.arrRetHist = appState.split(OrderHistoryThisRetailer, "#");
					// Using For Display
					int rows = appState.arrRetHist.length;
					
					// Insert TitleRow
					String[] sData = new String[1];
					sData[0] = "";
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("OrderSeqNo", "   " + "Order History");
					map.put("OrderDate", "");
					map.put("Amount", "");
					relatedOrderHistFormat.add(map);
					String str="";
					for (int count = 0; count < rows; count++)
					{
						if (appState.arrRetHist[count] != "")
						{
							String[] cont = appState.split(appState.arrRetHist[count], "|");
							appState.arrRetHist[count] = cont[0] + "|" + appState.round(Double.parseDouble(cont[1]));
							str=str+cont[0]+"\t\t\t"+appState.round(Double.parseDouble(cont[1]))+"\n";
							 map = new HashMap<String, String>();
							
							map.put("OrderSeqNo", "  "+(count + 1) + "."); map.put("OrderDate", cont[0]); map.put("Amount", appState.round(Double.parseDouble(cont[1])) + "  ");
							
							relatedOrderHistFormat.add(map);
							
						}
						
					}
				}
			}
			catch (Exception ex)
			{
				Log.i("Exception Occured", "While downloading retailer related history   " + ex.toString());
			}
			
			return relatedOrderHistFormat;
		}
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> resultToDisplay)
		{
			super.onPostExecute(resultToDisplay);
		}
		
	}
	
	public class SyncIncompleteOrders extends AsyncTask<String, String, String>
	{
		
		int TOTAL_PURCQTY_PER_SCHEME = 3;
		int TOTAL_ORDER_AMOUNT = 8;
		
		@Override
		protected String doInBackground(String... params)
		{
			return null;
		}
		
	}
	
	public class TabsPagerAdapterForMainMenu extends FragmentPagerAdapter 
	{
		
		public TabsPagerAdapterForMainMenu(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public Fragment getItem(int index)
		{
			
			switch (index)
			{
				case 0:
					return new Retailer_AboutCompany();
				case 1:
					return new RetailerProfile();
				case 2:
					return new RetailerOrderHistory();
			}
			
			return null;
		}
		
		@Override
		public int getCount()
		{
			return 2;
		}
		
	}
	
	
	
	public class ImageAdapter extends ArrayAdapter<String> {
	      Activity context;
	      int layoutId;
	      int textId;
	      int imageId;
	      int limage;
	      boolean[] arrows;
	      ArrayList<String> items;
	     
	     ImageAdapter(Activity context, int layoutId, int limage, int textId, int imageId, ArrayList<String> items) {
	         super(context, layoutId, items);
	         this.context = context;
	         this.items=items;
	         this.layoutId = layoutId;
	         this.textId = textId;
	         this.imageId=imageId;
	         this.limage=limage;
	     }
	     
	     @Override
	      public View getView(int position, View convertView, ViewGroup parent) 
	      {
	    	 LayoutInflater mInflater = context.getLayoutInflater();  
	           View ListItem = mInflater.inflate(layoutId, null);
	         
	         TextView name = (TextView)ListItem.findViewById(textId);
	         name.setText(items.get(position).toString());
	         ImageView arrow = (ImageView)ListItem.findViewById(imageId);
	         ImageView  img = (ImageView) ListItem.findViewById(limage);
	         
	         if(items.get(position).toString().equalsIgnoreCase("Pending Retailers"))
	        	 img.setImageResource(R.drawable.pending_retailers);          
             else if(items.get(position).toString().equalsIgnoreCase("Ordered Retailers"))
            	 img.setImageResource(R.drawable.ordered_retailers);          
             else if(items.get(position).toString().equalsIgnoreCase("No Order Retailers"))
            	 img.setImageResource(R.drawable.no_order_retailers);          
             else if(items.get(position).toString().equalsIgnoreCase("Today's Plan"))
            	 img.setImageResource(R.drawable.todays_plans);              
             else if(items.get(position).toString().equalsIgnoreCase("Messages"))
            	 img.setImageResource(R.drawable.messages);                  
             else if(items.get(position).toString().equalsIgnoreCase("Daily Sales"))
            	 img.setImageResource(R.drawable.daily_sales);              
             else if(items.get(position).toString().equalsIgnoreCase("Pending Invoices"))
            	 img.setImageResource(R.drawable.pending_invoices);              
             else if(items.get(position).toString().equalsIgnoreCase("Day Close"))
            	 img.setImageResource(R.drawable.dayclose);              
             else if(items.get(position).toString().equalsIgnoreCase("Tools and Updates"))
            	 img.setImageResource(R.drawable.tools_and_updates);
             else if(items.get(position).toString().contains("Stored Orders"))
            	 img.setImageResource(R.drawable.stored_orders);
             else if(items.get(position).toString().contains("Sales Returns"))
            	 img.setImageResource(R.drawable.sales_return);
             else if(items.get(position).toString().contains("Expiry Returns"))
            	 img.setImageResource(R.drawable.expired_return);
             else if(items.get(position).toString().contains("Stored No Orders"))
            	 img.setImageResource(R.drawable.stored_no_orders);
             else if(items.get(position).toString().contains("Stored Retailers"))
            	 img.setImageResource(R.drawable.stored_retailers);
             else if(items.get(position).toString().contains("Get Retailer History"))
            	 img.setImageResource(R.drawable.get_retailer_history);
             else if(items.get(position).toString().contains("Stored Comp. Feedbacks"))
            	 img.setImageResource(R.drawable.stored_comp_feedback);
             else if(items.get(position).toString().contains("Stored Competitors"))
            	 img.setImageResource(R.drawable.stored_competitors);
             else if(items.get(position).toString().contains("Stored Pending Bills"))
            	 img.setImageResource(R.drawable.pending_bills_blue); 
             else if(items.get(position).toString().equalsIgnoreCase("Order History"))
            	 img.setImageResource(R.drawable.daily_sales);
             
              arrow.setImageResource(R.drawable.arrow);
	  
	         return ListItem;
	      }
	}
	
	@Override
	public void onClick(View view)
	{
		
	}
	
}
