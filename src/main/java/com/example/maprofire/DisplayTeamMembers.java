/*
 * Lists stored contacts for multiple selection and gathers the checked ones when the button is
 * pressed. The CONTACTS general-table string is split into ID and name lists that line up index by
 * index with the list rows. The click handler walks those rows and appends each checked "id:name"
 * pair to sb.
 */
package com.example.maprofire;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.ArrayList;

public class DisplayTeamMembers extends Activity {
	ArrayList<String> lstNames = new ArrayList<String>();
	ArrayList<String> lstID = new ArrayList<String>();
	Button addContacts;
	ListView lsListView;
	StringBuilder sb = new StringBuilder();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_members);
		lsListView = (ListView) findViewById(R.id.list);
		addContacts = (Button) findViewById(R.id.btnAddContacts);	
		MaproGlobal gn = (MaproGlobal) getApplicationContext();
		
		/* get all contacts */
		String ContactsFile = "";
		ContactsFile = gn.GetContentsGenTable("CONTACTS");
		String[] contactIdArray={};
		if ((ContactsFile != null) && (!ContactsFile.trim().equalsIgnoreCase("")))
		{
			// Example: "12:North~15:South" gives IDs 12 and 15 and names North and South. Blank
			// entries are skipped, so row indexes always match both lists.
			contactIdArray = gn.split(ContactsFile, "~");
			for(int i=0;i<contactIdArray.length;i++)
			{ 
				if (!contactIdArray[i].trim().equalsIgnoreCase("")) {
					String arrCont[] = gn.split(contactIdArray[i], ":");
					lstID.add(arrCont[0]);
					lstNames.add(arrCont[1]);
				}		
				}
				lsListView.setAdapter(new ArrayAdapter<String>(DisplayTeamMembers.this, android.R.layout.simple_list_item_multiple_choice, lstNames));
				lsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		
		addContacts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(int i=0;i<lstNames.size();i++)
				{
					if(lsListView.isItemChecked(i))
					{
						// The first pair goes in bare and later ones get a leading "~". sb is a
						// field, so a second click appends to the text from the first.
						if(sb.toString().equalsIgnoreCase(""))
							sb.append(lstID.get(i).toString()+":"+lstNames.get(i).toString());
						else
							sb.append("~"+lstID.get(i).toString()+":"+lstNames.get(i).toString());
							
						
					}
				}
								
			}
		});
	}
	
	
	

		}
