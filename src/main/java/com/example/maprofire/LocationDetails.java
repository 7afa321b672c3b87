/*
 * Lists saved location records read from the LOCATIONDETAILS general table, each shown as a date
 * and time line plus a place line. SetListContents parses the stored text into "datetime#place"
 * strings in DateAndTime. The inner adapter wraps that same list and splits each string back on
 * "#" to fill two text views per row, so the list is filled before the adapter is created.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;

public class LocationDetails  extends ListActivity{
	
	ArrayList<String> DateAndTime;
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationlist);
		DateAndTime = new ArrayList<String>();
		 SetListContents();
		 Log.i("List Formed", "");
		 try{
		 setListAdapter(new ImageAdapter(this, R.layout.locationlist, R.id.text1,R.id.text2,DateAndTime));
		 }catch(Exception ex)
		 {Log.i("Exception Occured", ""+ex.toString());}
	}
	public void SetListContents()
	{
		MaproGlobal mapro=(MaproGlobal) getApplicationContext();
		String sDateAndTime = "";
		String sState = "";
		String sGenContents[];
		String contents = mapro.GetContentsGenTable("LOCATIONDETAILS");
		String allContents[]=null;
		String CrNewLine = "\n";
		String RecordSeperator = "~";
		// Records are split on "~" only when one is present, so stored text without it produces no
		// rows.
		if(contents.contains(RecordSeperator))
		{
			allContents = mapro.split(contents,RecordSeperator);
		}
		if(allContents!=null)
		{
			int count = allContents.length;
			for(int i=0;i<count;i++)
			{
				sDateAndTime="";
				sState = "";
				// Only the first line of a record is used, and only when it contains the state
				// marker. Text before the marker becomes the place, with the marker added on a new
				// line. Text after the marker is split on "#" into date and time, so "A#B" becomes
				// "Date : A   Time : B".
				sGenContents = mapro.split(allContents[i],CrNewLine);//state with the city name;
				if(sGenContents[0].contains("State : Maharashtra"))
				{
					// the text after the state holds date#time
					String sStateParts[] = mapro.split(sGenContents[0], "State : Maharashtra");
					sState = sStateParts[0];
					sState = sState + CrNewLine+"State : Maharashtra";
					String sDateandTime[] = mapro.split(sStateParts[1], "#");
					sDateAndTime = "Date : " + sDateandTime[0] + "   Time : " + sDateandTime[1];
					String sCarry = sDateAndTime+"#"+sState;
					DateAndTime.add(sCarry);
				}
			}
		}
	}

	 

	public class ImageAdapter extends ArrayAdapter<String> {
		
	      int layoutResourceId ,LtextViewResourceId,textViewResourceId;
	      Activity context;
	      ArrayList<String> items;
	      
	        

	      ImageAdapter(Activity context, int layoutResourceId, int LtextViewResourceId,int textViewResourceId, ArrayList<String> items) {
	      super(context, layoutResourceId, items);
	      this.context = context;
	      this.items = items;
	      this.layoutResourceId = layoutResourceId;
	      this.textViewResourceId = textViewResourceId;
	      this.LtextViewResourceId = LtextViewResourceId;
	      
	      }

	      /**
	       * Inflates a new row each time. The date and time half goes into the textViewResourceId
	       * view and the place half into the LtextViewResourceId view, which onCreate passes as
	       * text2 and text1.
	       */
	      public View getView(int position, View convertView, ViewGroup parent) {
	      LayoutInflater inflater = context.getLayoutInflater();
	      View row = inflater.inflate(layoutResourceId, null);
	      TextView Ltitle = (TextView)row.findViewById(textViewResourceId);
	      TextView Ltitle2 = (TextView)row.findViewById(LtextViewResourceId);

	      String itemList[] = items.get(position).toString() .split("#");
		    
		    Ltitle.setText(itemList[0]);
		    Ltitle2.setText(itemList[1]);
		    
	      return row;
	      }
	   
	 
	}
}
