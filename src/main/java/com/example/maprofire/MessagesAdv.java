/*
 * Hosts three tabs that each run the same MsgInbox activity, told apart only by the "MsgListFor"
 * extra, and records which tab is current so the options menu can hide its actions outside the
 * first tab. Menu actions start background tasks that fetch messages or contacts over HTTP and
 * store them in tables held by the shared MaproGlobal application object. Fetched messages pass
 * through CheckForNewMessages, which merges them into the inbox table: records are separated by
 * "~", fields by "#", and each stored record ends with a status field, "#0" for newly added ones.
 * After a successful full sync the activity restarts itself so the tabs are rebuilt from the
 * updated table.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;

import com.field.connekt.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessagesAdv extends TabActivity 
{
	TabHost tabHost;
	/**
	 * Index of the current tab: 0 for inbox, 1 for outbox, 2 for the third tab. The tab-change
	 * listener sets it and onPrepareOptionsMenu reads it. It starts at 0 to match the first tab
	 * added.
	 */
	int SelectedTab = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_adv);
		tabHost = (TabHost)findViewById(android.R.id.tabhost);		
		
		// These tags are the tabId values that onTabChanged compares against, so the two sets of
		// strings must stay identical.
		TabHost.TabSpec spec1=tabHost.newTabSpec("First Tab");
		TabHost.TabSpec spec2=tabHost.newTabSpec("Second Tab");
		TabHost.TabSpec spec3=tabHost.newTabSpec("Third Tab");		
		spec1.setIndicator("Inbox");		
		// Every tab runs MsgInbox; the "MsgListFor" extra is the only thing that tells the hosted
		// activity which list to show.
		spec1.setContent(new Intent(this, MsgInbox.class).putExtra("MsgListFor", "inbox"));
		spec2.setIndicator("Outbox");
		spec2.setContent(new Intent(this,MsgInbox.class).putExtra("MsgListFor", "outbox"));
		spec3.setIndicator("Sentbox");
		spec3.setContent(new Intent(this,MsgInbox.class).putExtra("MsgListFor", "senbox"));		
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		TabHost host = getTabHost();
		// First pass over the tab indicators: it colours each title TextView black.
		for (int i = 0; i < host.getTabWidget().getChildCount(); i++) 
		{
			TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextColor(Color.parseColor("#000000"));		
		}
		// Second pass: each title is set to size 15 and made bold by a StyleSpan that covers the
		// whole text, from index 0 to its length.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) 
		{
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(15);// Size of text for all 3 tabs
			SpannableString ss1;
			ss1 = new SpannableString(tv.getText());
			ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, ss1.length(), 0);
			tv.setText(ss1);			
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		 {	     	
			@Override
			public void onTabChanged(String tabId) 
			{
				// A tabId that matches none of the three tags leaves SelectedTab unchanged.
				if(tabId.equals("First Tab"))
				{
					SelectedTab = 0;
				}
				else if(tabId.equals("Second Tab"))
				{
					SelectedTab = 1;
				}
				else if(tabId.equals("Third Tab"))
				{
					SelectedTab = 2;
				}
			}
		  });
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.msg_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	// On the first tab every item from msg_menu stays visible. On any other tab the create,
    	// sync, contacts and older-messages items are hidden; the null checks keep this working if
    	// an item is missing from the menu.
    	if(SelectedTab == 0)
    	{
    	}
    	else
    	{
            MenuItem item1 = menu.findItem(R.id.mnCreate);
            if (item1 != null) 
            {
                item1.setVisible(false);
            }
            MenuItem item2 = menu.findItem(R.id.mnSync);
            if (item2 != null) 
            {
                item2.setVisible(false);
            }
            MenuItem item4 = menu.findItem(R.id.mnGetContacts);
            if (item4 != null) 
            {
                item4.setVisible(false);
            }	            
            MenuItem item3 = menu.findItem(R.id.mnOlderMsg);
            if (item3 != null) 
            {
                item3.setVisible(false);
            }
    	}
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) 
        {
	        case R.id.mnCreate:
	        	// Compose is started by action string, and this screen is finished so it does not
	        	// stay on the back stack.
	        	Intent i = new Intent("com.example.mapro.ComposeMsg");
				startActivity(i);
				finish();
	            return true;
	        case R.id.mnSync:
	        	// execute returns at once; the outcome is handled later in
	        	// GetMyMessages.onPostExecute on the UI thread.
	        	new GetMyMessages().execute();
	            return true;
	        case R.id.mnGetContacts:
	        	new GetContacts().execute();
	            return true;
	        case R.id.mnOlderMsg:
	        	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
				// The fromdate for older messages comes from the stored inbox. If the inbox is
				// empty, today's date is sent as dd-MM-yyyy. Otherwise the value is the fourth "#"
				// field of the first record, e.g. "A#B#C#D#0~E#F#G#H#1" gives "D".
				String sContentInbox = appState.GetContentsGenTable(appState.MessagesTBLINBOX);
				String sTempDate = "";
				if(sContentInbox.equalsIgnoreCase(""))
				{
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
					sTempDate = simpleDateFormat.format(new Date());
					String sURL = appState.GetPreviousMessagesURL + "&fromdate=" + sTempDate + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
					new GetOldMessages().execute(sURL);
				}
				else
				{
					// Any exception here is swallowed and no request is sent, e.g. when the first
					// record has fewer than four "#" fields.
					try
					{
						if(sContentInbox.contains("~"))
						{
							String[] sInboxSplit = appState.split(sContentInbox, "~");	
							String[] sInboxSplitLast = appState.split(sInboxSplit[0], "#");
							sTempDate = sInboxSplitLast[3];
						}
						else
						{
							String[] sInboxSplitLast = appState.split(sContentInbox, "#");
							sTempDate = sInboxSplitLast[3];
						}
						String sURL = appState.GetPreviousMessagesURL + "&fromdate=" + sTempDate + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
						new GetOldMessages().execute(sURL);
					}
					catch(Exception e)
					{
					}
				}
	            return true;	            
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Downloads the full message list from GetMessagesURL, with uid and pwd appended, and merges
     * it into the inbox table through CheckForNewMessages.
     */
    public class GetMyMessages extends AsyncTask<String, String, String> 
    {
      @Override
      protected String doInBackground(String... f_url) 
      {
    	  // Stays "error" unless both the download and the merge finish; it is also returned
    	  // untouched when there is no active connection.
    	  String sResult = "error";
 
    	  try
    	  {
	   		    MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	   		    Log.i("Process Started", "Getting messages from server for login id   " + appState.sUserId);
	   		    String sUrlToHit = appState.GetMessagesURL;
	   			sUrlToHit = sUrlToHit + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
	   			// Only spaces are escaped; no other characters in the query are URL-encoded.
	   			sUrlToHit = sUrlToHit.replace(" ", "%20");
	   			
	   			ConnectivityManager conMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	   			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
	   			// When the device is offline no request is made, and the "error" result makes
	   			// onPostExecute show the timeout dialog.
	   			if (netInfo != null && netInfo.isConnected()) 
	   			{
	   	        	URL rpt_url = null;
	   	        	String line = "";
	   	        	StringBuilder ReturnMSG = new StringBuilder();	   	        	
	   	        	try 
	   	        	{
		   	        	// The regex replaces everything after "pwd=" up to the next "&", so the
		   	        	// password is masked in the log.
		   	        	Log.i("URL Fired (run) =  ",sUrlToHit.replaceAll("pwd=[^&]*", "pwd=***"));
		   	        	rpt_url = new URL(sUrlToHit);	
		   	        	URLConnection conn = rpt_url.openConnection();
		   	        	// Connect and read timeouts are 120000 ms each, i.e. two minutes.
		   	        	conn.setConnectTimeout(120000);
		   	        	conn.setReadTimeout(120000);
		   	        	BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()), 20000);
		   	        	Log.i("hi21234", "hi221434");
		   	        	// readLine drops line terminators, so the appended lines are joined with
		   	        	// nothing between them.
		   	        	while ((line = rd.readLine()) != null) 
		   	        	{
		   	        		Log.i("Line Read",line);
		   	        		ReturnMSG.append(line);	   	            	
		   	        	}
		   	        	rd.close();
		   	        	// The merge happens before success is reported, so an exception thrown
		   	        	// while merging also leaves the result as "error".
		   	        	CheckForNewMessages(ReturnMSG.toString());
		   	        	String sContentAfterRead = appState.GetContentsGenTable(appState.MessagesTBLINBOX).replace("$", "\n");
		   	        	sResult = "success";
	   	        	}
	   	        	catch(Exception e)
	   	        	{
	   	        		Log.i("Exception Occured ", "Exception Occured while getting messages  "+ e.toString());
	   	        	}   
	   			}
    	  }
    	  catch(Exception e)
    	  {
    		  Log.i("Exception Occured", "Exception Occured in background  " + e.toString());    		  
    	  }
 
      	  return sResult;
      }
 
      @Override
      protected void onPreExecute() {
          super.onPreExecute();
      }
      
      @Override
      protected void onPostExecute(String result) 
      {    	  
          // On success the activity finishes and starts again with its original intent, so every
          // tab is rebuilt from the updated inbox table.
          if(result.equalsIgnoreCase("success"))
          {
        	  Intent intent = getIntent();
        	  finish();
        	  startActivity(intent);
        	  tabHost.setCurrentTab(1);
          }
          else
          {
        	  // Every failure, whether there was no network, an I/O error or a merge exception,
        	  // shows the same timeout message.
        	  AlertDialog ad = new AlertDialog.Builder(MessagesAdv.this).create();
	    	  ad.setTitle("Error");  
	    	  ad.setMessage("Connection timed out. Please try again later");  
	    	  ad.setButton("OK", new DialogInterface.OnClickListener() 
	    	  {  
	    	    public void onClick(DialogInterface dialog, int which) 
	    	    {
	    	      // The button listener does nothing; clicking the button closes the dialog.
	    	      return;  
	    	    } }); 
	    	  ad.show(); 
          }          
          super.onPostExecute(result);
      }
      
      @Override
      protected void onProgressUpdate(String... values) 
      {        
          super.onProgressUpdate(values);
      }
   }
    
    /**
     * Same download-and-merge path as GetMyMessages, except that the caller passes the complete
     * URL, including fromdate and credentials, as the first parameter.
     */
    public class GetOldMessages extends AsyncTask<String, String, String> 
    {
      @Override
      protected String doInBackground(String... f_url) 
      {
    	  String sResult = "error";
    	  try
    	  {
	   		    MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	   		    Log.i("Process Started", "Getting messages from server for login id   " + appState.sUserId);
	   		    // If execute was called without a parameter, this throws; the outer catch then
	   		    // returns "error".
	   		    String sUrlToHit = f_url[0];
	   			sUrlToHit = sUrlToHit.replace(" ", "%20");
	   			
	   			ConnectivityManager conMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	   			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
	   			if (netInfo != null && netInfo.isConnected()) 
	   			{
	   	        	URL rpt_url = null;
	   	        	String line = "";
	   	        	StringBuilder ReturnMSG = new StringBuilder();
	   	        	
	   	        	try 
	   	        	{
	   	        		Log.i("URL Fired (run) =  ",sUrlToHit.replaceAll("pwd=[^&]*", "pwd=***"));
	   	        		rpt_url = new URL(sUrlToHit);	
		   	        	URLConnection conn = rpt_url.openConnection();
		   	        	conn.setConnectTimeout(120000);
		   	        	conn.setReadTimeout(120000);
		   	        	BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()), 20000);
		   	        	Log.i("hi21234", "hi221434");
		   	        	while ((line = rd.readLine()) != null) 
		   	        	{
		   	        		Log.i("Line Read",line);
		   	        		ReturnMSG.append(line);	   	            	
		   	        	}
		   	        	rd.close();
		   	        	CheckForNewMessages(ReturnMSG.toString());
		   	        	String sContentAfterRead = appState.GetContentsGenTable(appState.MessagesTBLINBOX).replace("$", "\n");
		   	        	// Success is signalled by an empty string. onPostExecute only tests for
		   	        	// "error", so a successful fetch shows nothing and does not reload the
		   	        	// tabs.
		   	        	sResult = "";
	   	        	}
	   	        	catch(Exception e)
	   	        	{
	   	        		Log.i("Exception Occured ", "Exception Occured while getting messages  "+ e.toString());
	   	        	}   	        	
	   			}
    	  }
    	  catch(Exception e)
    	  {
    		  Log.i("Exception Occured", "Exception Occured in background  " + e.toString());
    	  }
    	  return sResult; 
      }
 
      @Override
      protected void onPreExecute() {
          super.onPreExecute();
      }
      
      @Override
      protected void onPostExecute(String result) 
      {    	  
          if(result.equalsIgnoreCase("error"))
          {
        	  AlertDialog ad = new AlertDialog.Builder(MessagesAdv.this).create();  
	    	  ad.setTitle("Error");  
	    	  ad.setMessage("Connection timed out. Please try again later");  
	    	  ad.setButton("OK", new DialogInterface.OnClickListener() 
	    	  {  
	    	    public void onClick(DialogInterface dialog, int which) 
	    	    {
	    	      return;  
	    	    } }); 
	    	  ad.show(); 
          }
          else
          {
        	  
          }          
          super.onPostExecute(result);          
      }
   }
    
    
    /**
     * Downloads the contact list and hands the whole response to InitTableWithThis under the table
     * name "CONTACTS"; it does not go through CheckForNewMessages.
     */
    public class GetContacts extends AsyncTask<String, String, String> 
    {
      @Override
      protected String doInBackground(String... f_url) 
      {
    	  String sResult = "error";
    	  try
    	  {
	   		    MaproGlobal appState = ((MaproGlobal)getApplicationContext());
	   		    Log.i("Process Started", "Getting messages from server for login id   " + appState.sUserId);
	   		    String sUrlToHit = appState.GetContacts;
	   			sUrlToHit = sUrlToHit + "&uid=" + appState.sUserId + "&pwd=" + appState.sPwd;
	   			sUrlToHit = sUrlToHit.replace(" ", "%20");
	   			
	   			ConnectivityManager conMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	   			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
	   			if (netInfo != null && netInfo.isConnected()) 
	   			{
	   	        	URL rpt_url = null;
	   	        	String line = "";
	   	        	StringBuilder ReturnMSG = new StringBuilder();
	   	        	
	   	        	try 
	   	        	{
		   	        	Log.i("URL Fired (run) =  ",sUrlToHit.replaceAll("pwd=[^&]*", "pwd=***"));
		   	        	rpt_url = new URL(sUrlToHit);	
			   	        URLConnection conn = rpt_url.openConnection();
			   	        conn.setConnectTimeout(120000);
			   	        conn.setReadTimeout(120000);
			   	        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()), 20000);
			   	        Log.i("hi21234", "hi221434");
			   	        while ((line = rd.readLine()) != null) 
			   	        {
			   	            Log.i("Line Read",line);
			   	            ReturnMSG.append(line);	   	            	
			   	        }
			   	        rd.close();			   	        
			   	        appState.InitTableWithThis("CONTACTS", ReturnMSG.toString());
			   	        // An empty string means success; only "error" triggers the dialog in
			   	        // onPostExecute.
			   	        sResult = "";
	   	        	}
	   	        	catch(Exception e)
	   	        	{
	   	        		Log.i("Exception Occured ", "Exception Occured while getting messages  "+ e.toString());
	   	        	}	   	        
	   			}
    	  }
    	  catch(Exception e)
    	  {
    		  Log.i("Exception Occured", "Exception Occured in background  " + e.toString());
    	  }
    	  return sResult; 
      }
 
      @Override
      protected void onPreExecute() {
          super.onPreExecute();
      }
      
      @Override
      protected void onPostExecute(String result) 
      {    	  
          if(result.equalsIgnoreCase("error"))
          {
        	  AlertDialog ad = new AlertDialog.Builder(MessagesAdv.this).create();  
	    	  ad.setTitle("Error");  
	    	  ad.setMessage("Connection timed out. Please try again later");  
	    	  ad.setButton("OK", new DialogInterface.OnClickListener() 
	    	  {  
	    	    public void onClick(DialogInterface dialog, int which) 
	    	    {
	    	      return;  
	    	    } }); 
	    	  ad.show(); 
          }
          else
          {
        	  
          }          
          super.onPostExecute(result);          
      }
   }
    
    /**
     * Merges a server response into the inbox table. Existing records are reduced to keys by
     * dropping their last "#" field, and incoming records are compared with those keys ignoring
     * case. Only records that do not match are appended, and the table is written back in every
     * branch except an empty response with an empty inbox.
     */
    public void CheckForNewMessages(String sMessages)
    {    	
    	// Every line break becomes "$": "\r" is first turned into "\n", then each "\n" into "$",
    	// so "x\r\ny" becomes "x$$y".
    	sMessages = sMessages.replace("\r", "\n");
    	String sContentAfterRead =  sMessages.replace("\n", "$");
    	// Holds the keys of stored records, i.e. each record without its trailing status field.
    	ArrayList<String> alAlreadyExisted = new ArrayList<String>();    	
    	MaproGlobal appState = ((MaproGlobal)getApplicationContext());
    	String sContentInbox = appState.GetContentsGenTable(appState.MessagesTBLINBOX);
    	if(sContentInbox != null && !sContentInbox.equalsIgnoreCase(""))
		{
			if(sContentInbox.contains("~"))
			{
				String sContentInboxArray[] = appState.split(sContentInbox, "~");
				for(String s : sContentInboxArray)
				{
					if(s != null && !s.equalsIgnoreCase(""))
					{
						// Each stored record must contain "#". Otherwise substring(0, -1) throws,
						// and the calling task's catch reports "error".
						alAlreadyExisted.add(s.substring(0, s.lastIndexOf("#")));					
					}
				}				
			}
			else
			{
				alAlreadyExisted.add(sContentInbox.substring(0, sContentInbox.lastIndexOf("#")));
			}
			// Only messages not yet in the inbox are appended, each marked with "#0"
			boolean bToCreate = true;
			// Single incoming record. For example, stored "A#B#1" has the key "A#B", so an
			// incoming "a#b" matches and is not added again.
			if(!sContentAfterRead.contains("~"))
			{
				for(String s : alAlreadyExisted)
				{					
					if(s.equalsIgnoreCase(sContentAfterRead))
					{
						bToCreate = false;
						break;
					}
				}
				if(bToCreate && !sContentAfterRead.equalsIgnoreCase(""))
				{
					// The new record goes after the existing content, separated by "~".
					sMessages = sContentInbox + "~" + sContentAfterRead + "#0";
				}
				else
				{
					sMessages = "";
				}				
				if(sMessages != null && !sMessages.equalsIgnoreCase(""))
        		{
        			appState.InitTableWithThis(appState.MessagesTBLINBOX, sMessages);
        		}
        		else
        		{    				
        			// Nothing new arrived, so the stored content is written back unchanged.
        			appState.InitTableWithThis(appState.MessagesTBLINBOX, sContentInbox);
        		}
			}
			else
			{
				// Several incoming records: each is checked against the stored keys, and the new
				// ones are joined with "~", each with "#0", before the whole batch is appended
				// after the stored content.
				String sContentAfterReadArray[] = appState.split(sContentAfterRead, "~");
				sMessages = "";
				for(String s : sContentAfterReadArray)
				{
					bToCreate = true;
					for(String s2 : alAlreadyExisted)
					{
						if(s2.equalsIgnoreCase(s))
						{
							bToCreate = false;
							break;
						}
					}
					if(bToCreate)
					{						
						if(sMessages == null || sMessages.equalsIgnoreCase(""))
						{
							sMessages = s + "#0";
						}
						else
						{
							sMessages = sMessages + "~" + s + "#0";	
						}												
					}					
				}				
				if(sMessages != null && !sMessages.equalsIgnoreCase(""))
        		{   				
    				appState.InitTableWithThis(appState.MessagesTBLINBOX, sContentInbox + "~" + sMessages);
        		}
        		else
        		{    				
        			appState.InitTableWithThis(appState.MessagesTBLINBOX, sContentInbox);
        		}
			}
		}
    	else
    	{
    		// The inbox is empty, so there is nothing to compare against. Every non-empty incoming
    		// record is stored with "#0", e.g. "A~B" becomes "A#0~B#0". Repeats within the
    		// response are kept.
    		if(sContentAfterRead.contains("~"))
    		{
    			String sContentAfterReadArray[] = appState.split(sContentAfterRead, "~");
    			sMessages = "";
    			for(String s : sContentAfterReadArray)
    			{
					if(s != null && !s.equalsIgnoreCase(""))
					{
						if(sMessages == null || sMessages.equalsIgnoreCase(""))
						{
							sMessages = s + "#0";
						}
						else
						{
							sMessages = sMessages + "~" + s + "#0";	
						}				
					}
    			}
    			appState.InitTableWithThis(appState.MessagesTBLINBOX, sMessages);
    		}
    		else if(!sContentAfterRead.equalsIgnoreCase(""))
    		{
    			sMessages = sContentAfterRead + "#0";
    			appState.InitTableWithThis(appState.MessagesTBLINBOX, sMessages);
    		}
    	}
    }
    
}
