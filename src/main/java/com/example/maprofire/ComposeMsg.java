/*
 * Lets the user pick one of their contacts, type a subject and a message, and send them with the
 * server's sendmessage action. onCreate fills two parallel lists from the CONTACTS table, ids and
 * names, so that one spinner position picks both the id sent as "to" and the name kept in the sent
 * box. SendMessage waits for the server's reply and, on success, appends the message to
 * MessagesTBLSENTBOX and leaves for MessagesAdv, the same way the back key leaves.
 */
package com.example.maprofire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.field.connekt.R;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Writes a message to one of the user's contacts (CONTACTS, "id:name~...", which MessagesAdv
 * fetches) and sends it to the server. A sent message is kept in MessagesTBLSENTBOX.
 */
public class ComposeMsg extends Activity {

	/**
	 * Index i of lstID and index i of lstNames describe the same contact, and the spinner shows
	 * lstNames, so its selected position indexes both lists.
	 */
	ArrayList<String> lstID = new ArrayList<String>();
	ArrayList<String> lstNames = new ArrayList<String>();
	Spinner spnTo;
	EditText txtSubject, txtMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.composemsg);
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		appState.updateActivityLog("ComposeMsg");
		spnTo = (Spinner) findViewById(R.id.spnMsgTo);
		txtSubject = (EditText) findViewById(R.id.txtMsgSubject);
		txtMessage = (EditText) findViewById(R.id.txtMsgBody);

		String sContacts = appState.GetContentsGenTable("CONTACTS");
		// An empty or blank table leaves both lists empty, and the spinner then has no item to
		// select.
		if (!sContacts.trim().equals("")) {
			String[] arrContacts = appState.split(sContacts, "~");
			for (int i = 0; i < arrContacts.length; i++) {
				if (!arrContacts[i].trim().equals("")) {
					String[] arrCont = appState.split(arrContacts[i], ":");
					lstID.add(arrCont[0]);
					lstNames.add(arrCont[1]);
				}
			}
		}
		spnTo.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lstNames));

		((Button) findViewById(R.id.btnSendMsg)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SendMessage();
			}
		});
	}

	public void SendMessage() {
		MaproGlobal appState = ((MaproGlobal) getApplicationContext());
		// With no item selected the position is -1, which the check below turns into a prompt
		// instead of a request.
		int iTo = spnTo.getSelectedItemPosition();
		String sSubject = txtSubject.getText().toString();
		String sMessage = txtMessage.getText().toString();
		if (iTo < 0 || sMessage.trim().equals("")) {
			Toast.makeText(this, "Select the contact and enter the message.", Toast.LENGTH_SHORT).show();
			return;
		}
		String sResponse = "";
		try {
			// Only the subject and the message are URL-encoded; the user id, password and contact
			// id go in as they are. GetURLOutput returns "error" on a failed request, and an
			// exception here leaves the reply "", and both read as a failed send below.
			sResponse = appState.GetURLOutput(appState.sHttp + appState.sIPAddress + "/" + appState.sPublishFoler
					+ "/Default.aspx?act=sendmessage&uid=" + appState.sUserId + "&pwd=" + appState.sPwd
					+ "&to=" + lstID.get(iTo) + "&subject=" + URLEncoder.encode(sSubject, "UTF-8")
					+ "&msg=" + URLEncoder.encode(sMessage, "UTF-8"));
		} catch (Exception e) {
		}
		// A reply of exactly "Y" in any case, or any reply containing "Saved", counts as sent.
		if (sResponse.equalsIgnoreCase("Y") || sResponse.indexOf("Saved") >= 0) {
			// Kept as "to#subject#message#date~", as MsgInbox lists it, with "$" for a new line.
			String sSent = lstNames.get(iTo) + "#" + sSubject + "#" + sMessage.replace("\n", "$") + "#" + appState.getDate() + "~";
			// The whole sent-box table is read, extended by this one record and written back.
			appState.InitTableWithThis(appState.MessagesTBLSENTBOX, appState.GetContentsGenTable(appState.MessagesTBLSENTBOX) + sSent);
			Toast.makeText(this, "Message sent.", Toast.LENGTH_SHORT).show();
			DoThisOnBackButtonClick();
		} else {
			Toast.makeText(this, "Unable to send message.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		DoThisOnBackButtonClick();
	}

	public void DoThisOnBackButtonClick() {
		// The next screen is started by its action string, and finish() removes this one from the
		// back stack.
		startActivity(new Intent("com.example.mapro.MessagesAdv"));
		finish();
	}
}
