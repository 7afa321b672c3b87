/*
 * Shows the retailers of a chosen route as a multi-choice list and copies the checked ones into
 * FantomRetailers under the route in myApp.sSelFRouteId. The list shows SelFRetNamesToDisplay, but
 * checked positions index the parallel arrays arrRetCodesOfSelRoute, arrRetsOfSelRoute and
 * arrSelRetInfo, so all four must share one order. After inserting, the button opens
 * RetailersOfFRoute, which re-reads the table. When arrRetsOfSelRoute is null or empty, only an
 * alert is shown and the button gets no listener.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.Vector;

public class RetailersOfSelRoute extends Activity {

	ListView listView;
	Button bAddRetailers;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addretselroute);
		
		listView=(ListView)findViewById(R.id.listaddret);
		bAddRetailers=(Button)findViewById(R.id.bAddRets);
		
		MaproGlobal myApp=(MaproGlobal)getApplicationContext();
		myApp.updateActivityLog("RetailersOfSelRoute");
		
		// The null check comes before the length check, so a null array reaches the alert instead
		// of throwing.
		if(myApp.arrRetsOfSelRoute!=null && myApp.arrRetsOfSelRoute.length>0)
		{
		
			try{
				if (myApp.arrRetsOfSelRoute != null)
				{
					
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,myApp.SelFRetNamesToDisplay);
					listView.setAdapter(adapter);
					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) 
						{
							
						}
					});
				}
			}
			catch(Exception e){}
			
			bAddRetailers.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) {
					final MaproGlobal myApp=(MaproGlobal)getApplicationContext();
					myApp.OpenOrCreateDB();
					myApp.CreateFantomRetailersMaster();
					
					// The loop runs over arrRetsOfSelRoute's length, so a display list shorter
					// than that array leaves the extra positions unchecked.
					int iSelCnt = myApp.arrRetsOfSelRoute.length;
					for (int iCounter = 0; iCounter < iSelCnt; iCounter++) 
					{
						if (listView.isItemChecked(iCounter) == true)
						{
							AddEntryInFantomRetailersTbl(myApp.arrRetCodesOfSelRoute[iCounter], myApp.arrRetsOfSelRoute[iCounter], myApp.arrSelRetInfo[iCounter]);
						}
					}
					
					Intent myIntent=new Intent("com.example.mapro.RetailersOfFRoute");
					startActivity(myIntent);
					finish();
				}
			});
			
		}else{
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("No Other Retailers to add..");
			alert.setButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface arg0, int arg1) 
				{
					
				}
			});
			alert.show();
		
		}
	
	}
	
	
	/**
	 * Inserts one row for the selected route unless a row with the same route id and retailer code
	 * already exists, in which case it only logs. Because moveToFirst succeeds only when there are
	 * rows, inserts happen in the outer else branch. When the route name matches myApp.sRoute
	 * (ignoring case and surrounding spaces), sRetInfo is put in front of the PendingRetailerTBL
	 * contents: "Y" added to "X~" gives "Y~X~".
	 */
	public void AddEntryInFantomRetailersTbl(String sRetCode, String sRetName, String sRetInfo)	{
		
		final MaproGlobal myApp = (MaproGlobal)getApplicationContext();

		myApp.OpenOrCreateDB();
		myApp.CreateFantomRetailersMaster();
		
		String sSQL = "Select * from FantomRetailers where FantomRouteCode = ? and RetailerCode = ?";
		Cursor curIdTbl = myApp.SQLITEDATABASE.rawQuery(sSQL, new String[]{String.valueOf(myApp.sSelFRouteId), String.valueOf(sRetCode)});
		
		if(curIdTbl.moveToFirst()){
			if(curIdTbl.getCount()>0){
				Log.i("Record exists...", "");
			}else{
				sSQL="Insert into FantomRetailers(FantomRouteCode, FantomRouteName, OrgRouteCode, OrgRouteName, RetailerCode, RetailerName) VALUES (?, ?, ?, ?, ?, ?)";
				
				// String.valueOf stores a null field as the text "null" rather than as SQL NULL.
				myApp.SQLITEDATABASE.execSQL(sSQL, new Object[]{String.valueOf(myApp.sSelFRouteId), String.valueOf(myApp.sSelFRouteName),
						String.valueOf(myApp.sSelOrgRouteCode), String.valueOf(myApp.sSelOrgRouteName), String.valueOf(sRetCode), String.valueOf(sRetName)});
				
				if(myApp.sSelFRouteName.trim().equalsIgnoreCase(myApp.sRoute)){
					//Add record in global table and Global object
					
					sRetInfo = sRetInfo + "~" + myApp.GetContentsGenTable("PendingRetailerTBL");
					myApp.InitTableWithThis("PendingRetailerTBL", sRetInfo);
				}
			}
			
		}else{
			sSQL = "Insert into FantomRetailers(FantomRouteCode, FantomRouteName, OrgRouteCode, OrgRouteName, RetailerCode, RetailerName) VALUES (?, ?, ?, ?, ?, ?)";

			myApp.SQLITEDATABASE.execSQL(sSQL, new Object[]{String.valueOf(myApp.sSelFRouteId), String.valueOf(myApp.sSelFRouteName),
					String.valueOf(myApp.sSelOrgRouteCode), String.valueOf(myApp.sSelOrgRouteName), String.valueOf(sRetCode), String.valueOf(sRetName)});
			if(myApp.sSelFRouteName.trim().equalsIgnoreCase(myApp.sRoute)){
				//Add record in global table and Global object

				sRetInfo = sRetInfo + "~" + myApp.GetContentsGenTable("PendingRetailerTBL");
				myApp.InitTableWithThis("PendingRetailerTBL", sRetInfo);
			}
		}
	
	}
	
	
	/**
	 * Splits each item on "#" and shows up to three fields in the three text views, in the
	 * constructor order RtextId, RtextCntName, RetMob. An item with fewer fields throws an index
	 * exception, which is caught: only the first field stays, so "Shop A#Owner" shows "Shop A",
	 * "", "".
	 */
	public class ImageAdapter extends ArrayAdapter<String> {

	Activity context;
	int layoutId;
	int RtextId;
	int RetMob;
	int RtextCntName;
	
	Vector<String> Details=null;
	
	ImageAdapter(Activity context,int layoutId, int RtextId,int RtextCntName,int RetMob,Vector<String> Details){
		
		super(context, layoutId,Details);
		
		this.context=context;
		this.Details=Details;
		this.layoutId=layoutId;
		this.RtextId=RtextId;
		this.RtextCntName=RtextCntName;
		this.RetMob=RetMob;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		View rowview=context.getLayoutInflater().inflate(layoutId, null);
		TextView RTextView=(TextView)rowview.findViewById(RtextId);
		TextView RTextView1=(TextView)rowview.findViewById(RtextCntName);
		TextView RTextMob=(TextView)rowview.findViewById(RetMob);

		String[] Datafrmvw=Details.get(position).toString().split("#");
		
		try
		{
			RTextView.setText(Datafrmvw[0].toString());
			RTextView1.setText(Datafrmvw[1].toString());
			RTextMob.setText(Datafrmvw[2].toString());
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			RTextView.setText(Datafrmvw[0].toString());
			RTextView1.setText("");
			RTextMob.setText("");
			
		}
		
		return rowview;
	}

}
	
	@Override
	public void onBackPressed() 
	{
		DoThisOnBackButtonClick();    
	}
	
	public void DoThisOnBackButtonClick()
	{
		// Back returns to the route list this screen was reached from, without saving any checked
		// retailers.
		Intent myIntent=new Intent("com.example.mapro.RouteListForFRouteRets");
		startActivity(myIntent);
		finish();
	}


}
