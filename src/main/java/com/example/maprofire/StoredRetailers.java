/*
 * Shows retailer names parsed from the RETAILER general table and lets the user delete one after a
 * confirmation. The table is split on "~", and each entry holding "&Name=" yields the text between
 * "&Name=" and the next "&". The names go into global.arrStoredRetailers and are bound to a simple
 * list. A tap only records the position; the delete menu item reads it. A confirmed delete
 * rewrites the table, then re-parses it and rebinds the list.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.Vector;

public class StoredRetailers extends ListActivity {


    String selectionValue = "";
    int selection_position = 0;

	
	/**
	 * Static, so it is reset to -1 in onCreate to stop a selection left from an earlier instance
	 * being used for deletion.
	 */
	private static int lastClickId = -1;
	private int clearposition = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.stored_retailers);		
		
		MaproGlobal global = (MaproGlobal) getApplicationContext();
		global.updateActivityLog("StoredRetailers");
		lastClickId = -1;
		
		FormArrayOfStoredRetailers();
		ShowStoredRetailersList();
	}

	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
		Log.i("Selected position : ", String.valueOf(position));
		lastClickId = position;

    }

	@Override
	public void onBackPressed()
	{
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent("com.example.mapro.StoredItems"));
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stored_retailers_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		 MaproGlobal global = (MaproGlobal) getApplicationContext();
	    	switch (item.getItemId()) 
	    	{
		    	case R.id.srback:
					DoThisOnBackButtonClick();
		    		return true;
    		
		    	case R.id.srdelete:
	        	// Deletion needs a tapped row whose stored name is not blank; otherwise the item
	        	// is consumed and nothing happens.
	        	if((lastClickId >= 0) && (!(global.arrStoredRetailers[lastClickId].trim().equals(""))))
				{	
					int iCntr = lastClickId;
			        global.sSelRetNameToDel = (String) getListView().getItemAtPosition(iCntr);
			        global.sCalledConfFrom = "DeleteStoredRetailer";
			        global.strWarning = "Do you want to delete the retailer " + global.sSelRetNameToDel + " ?";
			        ShowConfirmation("",global.strWarning);
				}
	        	return true;			    	
	    	}		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * For example, the entry "x&Name=Shop&y=1" gives "Shop". An entry whose name is empty, or that
	 * has no "&" after the name, is skipped because indexOf must be greater than 0.
	 */
	public void FormArrayOfStoredRetailers()
	{
	MaproGlobal global = (MaproGlobal) getApplicationContext();	
	String sREByteStream = "";
	String[] arrREByteStream = {""};
	sREByteStream = global.GetContentsGenTable("RETAILER");  
	arrREByteStream = global.split(sREByteStream,"~");
	
	Vector<String> vecRetailers = new Vector<String>();

   	int length = arrREByteStream.length;
   	String[] arrRetParams = {""};
   	String[] arrRetName = {""};
 	for (int iCounter = 0; iCounter < length; iCounter++) 
 	{
 		if (arrREByteStream[iCounter].indexOf("&Name=") >= 0)
 		{
 			arrRetName = global.split(arrREByteStream[iCounter], "&Name=");
 			if (arrRetName[1].indexOf("&") > 0)
 			{
 				arrRetParams = global.split(arrRetName[1],"&");
 				vecRetailers.addElement(arrRetParams[0]);	
 			}
 		}
 	}
 	global.arrStoredRetailers = global.CreateArrayFromVector(vecRetailers);  	
	}
    public void ShowConfirmation(String ConfType, String strMessage) 
    { 
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(strMessage);
    builder.setCancelable(false);
    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
    {
        public void onClick(DialogInterface dialog, int id) 
        {
        }
    });
    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
    {
        public void onClick(DialogInterface dialog, int id) {
           
    	    MaproGlobal global = (MaproGlobal) getApplicationContext();
          	 String sREByteStream = "";
          	 String sNewReBStr = "";
        	 String[] arrREByteStream = {""};
        	 sREByteStream = global.GetContentsGenTable("RETAILER");
       		 arrREByteStream = global.split(sREByteStream,"~");
       		 int length = arrREByteStream.length;
       		 String[] arrRetParams = {""};
		       	for (int iCounter = 0; iCounter < length; iCounter++) 
		       	{
		       		if (arrREByteStream[iCounter].indexOf("&Name=") >= 0)
		       		{
		       			String[] arrRetName = global.split(arrREByteStream[iCounter], "&Name=");
		       			if (arrRetName[1].indexOf("&") > 0)
		       			{
		       				arrRetParams = global.split(arrRetName[1],"&");
		       				// Every entry whose trimmed name equals sSelRetNameToDel is dropped.
		       				// Entries that do not fit the "&Name=...&" pattern are also left out
		       				// of the rewritten table.
		       				if (!(arrRetParams[0].trim().equals(global.sSelRetNameToDel)))
		       				{
		       					sNewReBStr = sNewReBStr + arrREByteStream[iCounter] + "~";
		       				}
		       			}
		       		}
		       	}
       		global.InitTableWithThis("RETAILER", sNewReBStr);
	        // The array is re-parsed from the rewritten table before the list is rebound, so row
	        // positions match the new array.
	        FormArrayOfStoredRetailers();
	        ShowStoredRetailersList();
     	 }
    });
	
	AlertDialog alert = builder.create();
    alert.show();
    }
    public void ShowStoredRetailersList()
    {
    MaproGlobal global = (MaproGlobal) getApplicationContext();    	 
   	 try
   	 {
   		 if(global.arrStoredRetailers != null)
   		 {   		 	
	   		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, global.arrStoredRetailers);
	   		 setListAdapter(adapter);
   	   	 }
   	 }
   	 catch (Exception e)
 		{    		    		
 			Log.e(getClass().getSimpleName(), "Stored Order List... Could not create or Open the database");    		
 		}
    }
}
