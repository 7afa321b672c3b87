/*
 * Shows the records in mg.RetailerBirthdayList, each a "#"-separated string. Tapping one opens a
 * dialog that offers a call, an SMS or an email to the number and address in that record.
 * arrRecords and arrList are filled at the same indices, so a list position maps straight back to
 * its raw record. The dialog listeners read the contact details from mg.sNoToCall and
 * mg.sAddrToEmail, which are set when an item is tapped. Each action that launches closes this
 * screen; back goes to MenuListAdv.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.field.connekt.R;

import java.util.ArrayList;

public class DisplayBirthdayList extends ListActivity{
	
	/**
	 * Display text for each non-blank record, at the same index as its raw record in arrRecords.
	 */
	ArrayList<String> arrList = new ArrayList<String>();	
	ArrayList<String> arrRecords = new ArrayList<String>();
	/**
	 * The dialog for the most recent tap; a new one is created on every tap.
	 */
	Dialog dig;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispbirthdays);
        
        MaproGlobal mg = (MaproGlobal)getApplicationContext();        
        mg.updateActivityLog("DisplayBirthdayList");
        
        // An empty list shows the "No Birthdays Today" alert. A list holding only blank entries
        // sets no adapter and shows no alert.
        if(mg.RetailerBirthdayList.size()>0)
        {
        	for(int i=0; i < mg.RetailerBirthdayList.size();i++)
        	{
        		if(!mg.RetailerBirthdayList.get(i).equals(""))
        		{
        		  String arrBday[] = mg.split(mg.RetailerBirthdayList.get(i), "#");
        		  arrRecords.add(mg.RetailerBirthdayList.get(i));
        		  // Each row shows field 1, then field 3 (or field 4 when field 3 is empty), then
        		  // field 0, one per line.
        		  if(!arrBday[3].equals(""))
        		    arrList.add(arrBday[1] + "\n" + arrBday[3] + "\n" + arrBday[0]);
        		  else
        		    arrList.add(arrBday[1] + "\n" + arrBday[4] + "\n" + arrBday[0]);	
        		}
        	}
        		ListAdapter adapter = new ImageAdapter(this, R.layout.dispbirthdays, R.id.text1, R.id.image1, arrList);
        		setListAdapter(adapter);
        }
        else
        {
			 AlertDialog alertDialog;				    
		     alertDialog = new AlertDialog.Builder(DisplayBirthdayList.this).create();
		     alertDialog.setTitle("No Birthdays Today");		  
		     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {		  
		   }
	     });
	    alertDialog.show();    
        }	
     }

	
	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();	
	}
	
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		try
		{     
		  dig = new Dialog(this);  
		  dig.setContentView(R.layout.dialogcallsmsemail);   
		  dig.show();	
		
		  TextView lbCall = (TextView)dig.findViewById(R.id.lblcall);
		  MaproGlobal mg = (MaproGlobal)getApplicationContext();
		  // Field 5 is taken as the phone number and field 6 as the email. A record too short to
		  // have either falls into its catch, which sets "".
		  String arrBdayList[] = mg.split(arrRecords.get(position), "#");
		  try
		  {
			mg.sNoToCall = arrBdayList[5];
		  }
		  catch(Exception e){ mg.sNoToCall = ""; }
		  
		  try
		  {
			mg.sAddrToEmail = arrBdayList[6];	 
		  }
		  catch(Exception e){ mg.sAddrToEmail = ""; }
		  
		  // Listener for Call button   
		  lbCall.setOnClickListener(new View.OnClickListener() 
		  {
		    @SuppressWarnings("deprecation")
			public void onClick(View arg0) 
			{
		      MaproGlobal mg = (MaproGlobal)getApplicationContext();
		      Toast.makeText(DisplayBirthdayList.this, "CALL", Toast.LENGTH_SHORT).show();
		      
		       // A call starts only for a non-blank number. ACTION_CALL dials straight away and
		       // needs the platform's call-phone permission. The list is closed after the call
		       // starts.
		       if(!mg.sNoToCall.trim().equals(null) && !mg.sNoToCall.trim().equals(""))
		       {
		         Log.i("Selected Phone no for caling is::::: ", mg.sNoToCall);
		         Intent callIntent = new Intent(Intent.ACTION_CALL);
		         callIntent.setData(Uri.parse("tel:"+ mg.sNoToCall));
		         startActivity(callIntent);
		       	 
			     finish();
		       }
		       return;
		    }
		  });
		  
		 // Listener for SMS button    
		 TextView lbSms = (TextView)dig.findViewById(R.id.lblsms);
		 // SMS uses ACTION_VIEW with the MMS-SMS type, passing the number in "address" and a fixed
		 // body. It runs only when the number is non-blank.
		 lbSms.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View arg0) {
		     MaproGlobal mg = (MaproGlobal)getApplicationContext();
		     
		     if(!mg.sNoToCall.trim().equals(null) && !mg.sNoToCall.trim().equals(""))
		     {
		       Toast.makeText(DisplayBirthdayList.this, "SMS", Toast.LENGTH_SHORT).show();
		       Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
		       smsIntent.putExtra("address", mg.sNoToCall);
		       smsIntent.putExtra("sms_body","hello world");       
		       smsIntent.setType("vnd.android-dir/mms-sms");      
		       startActivity(smsIntent);
		       finish();
		      }
		      return;
		   }
		 });  
		
		
		// Listener for Email button    
		TextView lbEmail = (TextView)dig.findViewById(R.id.lblemail);
		// Email opens a chooser addressed to field 6, with an empty subject, body and CC. A blank
		// address does nothing.
		lbEmail.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
		    MaproGlobal mg = (MaproGlobal)getApplicationContext();    		 
		    
	if(!mg.sAddrToEmail.trim().equals(null) && !mg.sAddrToEmail.trim().equals(""))
		{
		  Toast.makeText(DisplayBirthdayList.this, "Email", Toast.LENGTH_SHORT).show();
		  Intent i = new Intent(Intent.ACTION_SEND);
		  i.putExtra(Intent.EXTRA_EMAIL  , new String[]{mg.sAddrToEmail});
		  i.putExtra(Intent.EXTRA_SUBJECT, "");
		  i.putExtra(Intent.EXTRA_TEXT   , "");
		  i.putExtra(Intent.EXTRA_CC, "");
		  i.setType("text/html");		   
		  startActivity( Intent.createChooser(i, "Send mail"));
		  finish();
		}
		 return;
		 }
		});
		   
		}
		catch(Exception e)
		{			
		}
	}
	
		
	/**
	 * Both the hardware back key and this method lead to MenuListAdv and close the list.
	 */
	public void DoThisOnBackButtonClick()
	{
		startActivity(new Intent("com.example.mapro.MenuListAdv"));
		finish();
	}
	
	
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	 
}
