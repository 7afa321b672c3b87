/*
 * Drives activation and login end to end under Robolectric and checks what reaches the settings
 * table and which screens open. The refused activation runs first, so its empty settings table can
 * be checked before the successful one writes to it. The later-day login then depends on that
 * stored activation and on the masters downloaded in between.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.field.connekt.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {

	@Test
	public void activateLogInDownloadMastersAndSeeTheRouteRetailers() throws Exception {
		// a wrong security code is refused and nothing is stored
		activate("sales1", "pass1", "9999");
		// The refusal shows a dialog, and its OK button is pressed before the table is checked.
		AlertDialog d = dialog();
		assertEquals("Either entered details are incorrect. Or Data Network is not available", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("", app.GetContentsGenTable("WSPLSETTINGS"));

		// the right code activates; login, route, market data download
		Activity menu = loggedInWithMasters();
		// The settings record is an activated flag, the user id and the password, joined by '#'.
		assertEquals("True#sales1#pass1", app.GetContentsGenTable("WSPLSETTINGS"));
		assertEquals("Ravi Kumar", ((TextView) menu.findViewById(R.id.txtRetName)).getText().toString());

		menu.findViewById(R.id.txttovisit).performClick();
		ListAdapter l = ((ListActivity) tab(next(PendingOrderedNORetsTab.class))).getListAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < l.getCount(); i++)
			names.add(((String) l.getItem(i)).split("#")[1].trim());
		// The names are compared in order, so the list must keep the route's seeded order.
		assertEquals(Arrays.asList("Sharma Stores", "Gupta Kirana", "City Medicals"), names);

		// on a later day (TodaysDate holds an earlier date, as LoginForm stores it) a wrong password is refused
		app.InitTableWithThis(app.TodaysDate, "01-01-2000");
		// Clearing the activities already started lets the final null check see only what this
		// login starts.
		shadowOf(app).clearNextStartedActivities();
		Activity login = Robolectric.buildActivity(LoginForm.class).setup().get();
		type(login, R.id.txtPassword, "pass9");
		login.findViewById(R.id.btsubmit).performClick();
		assertEquals("Invalid Login", shadowOf(dialog()).getTitle().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
