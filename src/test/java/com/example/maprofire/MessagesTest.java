/*
 * Tests of the messages screen, opened from the main menu after login and master download, driven
 * through its options menu. A sync reloads the screen, and the contacts download is polled until
 * the CONTACTS table fills. A compose with no message is refused, while a full one reaches the
 * sentbox and the server. messages builds each row's view from the adapter and joins its subject
 * with its from/to text.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.field.connekt.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main menu's messages (MessagesAdv): Sync, Get Contacts, Compose, Sentbox. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppHarness {

	@Test
	public void syncedMessagesShownAndAComposedOneSent() throws Exception {
		click(loggedInWithMasters().findViewById(R.id.txtmessages));
		Activity a = next(MessagesAdv.class); // an Activity, for shadowOf to give its menu
		// The sync starts the messages screen again, so the next line takes the new instance.
		shadowOf(a).clickMenuItem(R.id.mnSync);
		a = next(MessagesAdv.class);
		assertEquals(List.of("Collections / Accounts", "New scheme / Manager"), messages(a));

		shadowOf(a).clickMenuItem(R.id.mnGetContacts);
		// Polls at most 200 times at 50 ms, about ten seconds of idling, until the contacts are
		// stored, because Compose needs them.
		for (int i = 0; i < 200 && app.GetContentsGenTable("CONTACTS").isEmpty(); i++)
			idleFor(50);
		shadowOf(a).clickMenuItem(R.id.mnCreate);
		ComposeMsg c = next(ComposeMsg.class);
		c.txtSubject.setText("Van");
		click(c.findViewById(R.id.btnSendMsg));
		// A subject without a message is refused, and the sentbox table stays empty.
		assertEquals("Select the contact and enter the message.", ShadowToast.getTextOfLatestToast());
		assertEquals("", app.GetContentsGenTable(app.MessagesTBLSENTBOX));

		c.txtMessage.setText("Load 20 Rose Soap");
		click(c.findViewById(R.id.btnSendMsg));
		a = next(MessagesAdv.class);
		((MessagesAdv) a).tabHost.setCurrentTab(2); // Sentbox
		// Tab 2 is the Sentbox, listing the sent message with its recipient.
		assertEquals(List.of("Van / Sunil Das"), messages(a));
		// The server's message list for dp1 is expected to hold the message from the sender with
		// its subject and text.
		assertTrue(app.GetURLOutput(app.GetMessagesURL + "&uid=dp1&pwd=pass2").contains("Ravi Kumar#Van#Load 20 Rose Soap#"));
	}

	@Test
	public void mainMenuOpenedWithAMessagesKeyIsWhole() throws Exception {
		loggedInWithMasters();
		// Robolectric then checks that each started activity resolves, as on a device.
		shadowOf(app).checkActivities(true); // as a device, which starts no service as a screen
		// The menu is started with a "key" extra and is expected still to fill its option list.
		Activity menu = Robolectric.buildActivity(MenuListAdv.class, new Intent("com.example.mapro.MenuListAdv").putExtra("key", "Download Market Data")).setup().get();
		assertTrue(((ListView) menu.findViewById(R.id.lstOptionsInMenu)).getCount() > 0);
	}

	/** The rows of the message list of the tab shown: "subject / from or to". */
	static List<String> messages(Activity a) {
		ListView l = tab(a).findViewById(R.id.lstMsgList);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < l.getCount(); i++) {
			// Each row is built from the adapter with no reused view, so the read does not depend
			// on the ListView having laid out its children.
			View v = l.getAdapter().getView(i, null, l);
			rows.add(((TextView) v.findViewById(R.id.lblMsgSubj)).getText() + " / " + ((TextView) v.findViewById(R.id.lblMsgFromOrTo)).getText());
		}
		return rows;
	}
}
