/*
 * Shows one of three stored message boxes in a list, chosen by the MsgListFor extra: inbox, senbox
 * or outbox. Each box is a text record in the shared store, with messages separated by "~" and
 * fields by "#". A "$" stands for a line break and becomes "\n" before parsing. Each message
 * becomes a map of Name, Subject, FromDate and Message, bound to four labels by a SimpleAdapter.
 * Parsing failures are swallowed, so a bad record yields a shorter or empty list.
 */
package com.example.maprofire;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MsgInbox extends Activity {
	ListView msgList;
	
	String CreateListFor="";

			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_layout);
		
		msgList=(ListView)findViewById(R.id.lstMsgList);

		Bundle extras = getIntent().getExtras();
		
		// The list is built only when the screen was started with extras; any other launch shows
		// an empty list.
		if (extras != null) {
			try {
				String	listFor=extras.getString("MsgListFor");
				
				CreateList(listFor);
			} catch (Exception ex) {
				Log.i("Exception Occured","Exception Occured    "+ex.toString());
			}
		}
	}
	
	public void CreateList(String listFor) {
		try {
    		MaproGlobal appState=((MaproGlobal)getApplicationContext());
    		
    		// Matching ignores case, and a value that matches none of the three builds nothing.
    		if(listFor.equalsIgnoreCase("inbox")) {
    			String msgs=appState.GetContentsGenTable(appState.MessagesTBLINBOX);
    			
    			msgs=msgs.replace("$","\n");
    			
    			FormMessageList(msgs);
    		} else if(listFor.equalsIgnoreCase("senbox")) {
    			CreateSentboxList();
    		} else if(listFor.equalsIgnoreCase("outbox")) {
    			CreateOutboxList();
    		}
		} catch (Exception ex) {
			Log.i("Exception Occured","While Creating List  "+ex.toString());
		}
	}
	

	/**
	 * Accepts several "~"-separated messages or a single message with only "#" fields; a record
	 * with neither separator gives an empty list.
	 */
	private void FormMessageList(String msgs) {
		try {
    		ArrayList<HashMap<String, String>> messageOnlyList = new ArrayList<HashMap<String, String>>();

    		MaproGlobal appState=((MaproGlobal)getApplicationContext());
    		
    		String sep1="~";
    		String sep2="#";

    		if(msgs.contains(sep1)) {
    			String[] arrMsgLst=null;
    			
    			arrMsgLst=appState.split(msgs,sep1);
    			
    			for(String msg:arrMsgLst) {
    				try {
    					// Fields per message: 0 name, 1 subject, 2 body, 3 date, 4 flag. A message
    					// with fewer than five fields throws and is skipped by the empty catch
    					// while the rest still load.
    					String[] arrMsg=appState.split(msg,sep2);
    					
    					HashMap<String, String> hm;
    					
    					hm = new HashMap<String, String>();
    					hm.put("Name", arrMsg[0]);
    					hm.put("Subject",arrMsg[1] );
    					hm.put("FromDate", arrMsg[3]);
    					hm.put("Message", arrMsg[2]);
    					
    					// A flag of "0" maps to Normal and any other value maps to Color.
    					if(arrMsg[4].equalsIgnoreCase("0")) {
        					hm.put("Color", "Normal");
    					} else {
    						hm.put("Color", "Color");
    					}

    					messageOnlyList.add(hm);
    				} catch (Exception ex) {}
    			}
    			
    		} else if (msgs.contains(sep2)) {
    			try {
    				String[] arrMsg=appState.split(msgs,sep2);

    				HashMap<String, String> hm;
					
    				hm = new HashMap<String, String>();
    				hm.put("Name", arrMsg[0]);
    				hm.put("Subject",arrMsg[1] );
    				hm.put("FromDate", arrMsg[3]);
    				hm.put("Message", arrMsg[2]);
    					
    				if(arrMsg[4].equalsIgnoreCase("0")) {
    					hm.put("Color", "Normal");
    				} else {
    					hm.put("Color", "Color");
    				}
    					
    				messageOnlyList.add(hm);
    			} catch (Exception ex) {}
    		}
    		
				try {
					// Reversed so that the last stored message is shown first.
					Collections.reverse(messageOnlyList);
				} catch (Exception ex) { }
		
				try {
    				SimpleAdapter adapter = new SimpleAdapter(this, messageOnlyList,
    					R.layout.list_adapter_for_msgs,
    					new String[] { "Name", "Subject", "FromDate","Message"}, 
    					new int[] { R.id.lblMsgFromOrTo,R.id.lblMsgSubj,R.id.lblMsgDate,R.id.lblMsgContents});
    			msgList.setAdapter(adapter); 
    		} catch (Exception ex) { }
		} catch (Exception ex) {}
	}
	
	private void CreateOutboxList() {
		MaproGlobal appState=((MaproGlobal)getApplicationContext());
		
		String mbox=appState.GetContentsGenTable(appState.MessagesTBLOUTBOX);
		
		try {
			// An empty outbox leaves the list without an adapter.
			if(!mbox.equalsIgnoreCase("")) {
				String[] arrMsgLst=null;
				
				ArrayList<HashMap<String, String>> messageOnlyList = new ArrayList<HashMap<String, String>>();
				
				HashMap<String, String> hm;
				
				String separatorString="\n";
				String sep1="~";
				String sep2="#";
				String arrSeparator="#";

				mbox=mbox.replace("$", separatorString);
				
				arrMsgLst=appState.split(mbox,sep1);
			

		    		for(String msg:arrMsgLst) {
		    			// Empty segments, such as one after a trailing "~", are skipped. A
		    			// malformed message throws, and because the catch is outside the loop the
		    			// whole list is dropped.
		    			if(!msg.equalsIgnoreCase("")) {
		    				String[] arrMsg=appState.split(msg,sep2);
		    				
		    				String tmpListMsg=arrMsg[0]+arrSeparator+arrMsg[3]+arrSeparator+arrMsg[1]+arrSeparator+arrMsg[2];
									
		    				hm = new HashMap<String, String>();
		    				hm.put("Name", arrMsg[0]);
		    				hm.put("Subject",arrMsg[1]);
		    				hm.put("FromDate", arrMsg[3]);
		    				hm.put("Message", arrMsg[2]);
		    				messageOnlyList.add(hm);
		    			}
		    		}
				
		    		SimpleAdapter adapter = new SimpleAdapter(this, messageOnlyList,
		    				R.layout.list_adapter_for_msgs,
		    				new String[] { "Name", "Subject", "FromDate", "Message" }, 
		    				new int[] { R.id.lblMsgFromOrTo, R.id.lblMsgSubj, R.id.lblMsgDate, R.id.lblMsgContents }); 
		    	
		    		msgList.setAdapter(adapter); 

			}
		} catch (Exception ex) {}
	}

	/**
	 * Parses like the outbox but reads the sent box record; unlike the inbox, messages keep their
	 * stored order and are not reversed.
	 */
	private void CreateSentboxList() {
		MaproGlobal appState=((MaproGlobal)getApplicationContext());
		
		String mbox=appState.GetContentsGenTable(appState.MessagesTBLSENTBOX);
		
		try {
			if(!mbox.equalsIgnoreCase("")) {
				String[] arrMsgLst=null;
				
				ArrayList<HashMap<String, String>> messageOnlyList = new ArrayList<HashMap<String, String>>();
				
				HashMap<String, String> hm;
				
				String separatorString="\n";
				String sep1="~";
				String sep2="#";
				String arrSeparator="#";


					mbox=mbox.replace("$", separatorString);
				
					arrMsgLst=appState.split(mbox,sep1);
			
		    		for(String msg:arrMsgLst) {
		    			if(!msg.equalsIgnoreCase("")) {
		    				String[] arrMsg=appState.split(msg,sep2);
		    				
		    				String tmpListMsg=arrMsg[0]+arrSeparator+arrMsg[3]+arrSeparator+arrMsg[1]+arrSeparator+arrMsg[2];
										
		    				hm = new HashMap<String, String>();
		    				hm.put("Name", arrMsg[0]);
		    				hm.put("Subject",arrMsg[1]);
		    				hm.put("FromDate", arrMsg[3]);
		    				hm.put("Message", arrMsg[2]);
		    				messageOnlyList.add(hm);
		    			}
		    		}
				
		    		SimpleAdapter adapter = new SimpleAdapter(this, messageOnlyList,
		    				R.layout.list_adapter_for_msgs,
		    				new String[] { "Name", "Subject", "FromDate", "Message" }, 
		    				new int[] { R.id.lblMsgFromOrTo, R.id.lblMsgSubj, R.id.lblMsgDate, R.id.lblMsgContents }); 
		    				msgList.setAdapter(adapter); 
			}
		} catch (Exception ex) {}
	}

}
