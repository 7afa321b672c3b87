/*
 * Robolectric tests that drive the app's screens through the AppHarness helpers and check the
 * app's stored tables, list rows and dialog texts. The weekly report test first pushes one order
 * of R101 so that the server's orders feed the report. It then opens a route's details from the
 * report. The settings test saves through the screen's menu and reopens the screen to read the
 * values back. The scheme test rewrites the stored login day to yesterday before a fresh start, so
 * the next login counts as a new day. rowOf sorts each row's map by key so its text can be
 * compared as a whole.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.field.connekt.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sales Person History's weekly report from the server's orders; the scheme closing info at the next day's login; the
 * Manager notification settings saved and read back, and shown on leaving the token screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndSettingsTest extends AppHarness {

	@Test
	public void weeklyReportListsTheWeeksRoutesAndCategoriesAndARoutesRetailers() throws Exception {
		Activity menu = loggedInWithMasters();
		// The single pushed order is the 250.0 and the retailer count of 1 that the report rows
		// below expect.
		FlushTest.pushAnOrderOfR101(app);

		option(menu, "Sales Person History");
		Activity weekly = tab(next(SalesPersonHistory.class));
		// Lets queued work run for a second so the report's lists are filled before their rows are
		// read.
		idleFor(1000);
		// The expected text is in key order because rowOf turns the row into a TreeMap.
		assertEquals("{OrderAmount=250.0, RetailerCount=1, Route=Main Market}", rowOf(weekly, R.id.lblReportWeekly, 0));
		assertTrue(rowOf(weekly, R.id.lblReportWeekly, 1).contains("Route=Station Road"));
		assertEquals("{CatAmount=250.0, CatQty=10, Category=Soaps}", rowOf(weekly, R.id.lblReportWeeklyCat, 0));

		ListView l = weekly.findViewById(R.id.lblReportWeekly);
		// A click at position 0 with no view stands for tapping the Main Market row, which opens
		// that route's retailers.
		l.performItemClick(null, 0, 0);
		Activity details = next(DisplayDetails.class);
		assertEquals("Main Market", ((TextView) details.findViewById(R.id.textRepRouteRets)).getText().toString());
		// PC : 1 matches the one retailer that ordered, and 250.00 matches that retailer's order.
		assertEquals("PC : 1     Total Value : 250.00", ((TextView) details.findViewById(R.id.textPCTotValue)).getText().toString());
		assertEquals("{Amount=250.0, RetName=Sharma Stores}", rowOf(details, R.id.listReportDetails, 0));
	}

	@Test
	public void managerSmsAndEmailSwitchedOnComeBackOnWhatsAppOff() throws Exception {
		TabActivity settings = (TabActivity) open("NotificationSettings");
		settings.getTabHost().setCurrentTab(1);
		click(tab(settings).findViewById(R.id.togglebutton));
		click(tab(settings).findViewById(R.id.togglebuttonEM));
		shadowOf((Activity) settings).clickMenuItem(R.id.settings_save);
		// Only the SMS and Email toggles were switched, so only the fourth and fifth entries of
		// the saved string turn to Y with "Order Summary".
		assertEquals("N#^N#^N#^Y#Order Summary^Y#Order Summary^N#^", app.GetContentsGenTable("SMSSETTINGS"));
		assertEquals(2, app.GetManagerSettings());

		// A freshly opened screen reads the stored settings, so the toggles' texts show what was
		// saved; WhatsApp was never touched and stays Off.
		settings = (TabActivity) open("NotificationSettings");
		settings.getTabHost().setCurrentTab(1);
		Activity manager = tab(settings);
		assertEquals("SMS: On, WhatsApp: Off, Email: On", ((ToggleButton) manager.findViewById(R.id.togglebutton)).getText() + ", "
				+ ((ToggleButton) manager.findViewById(R.id.togglebuttonWP)).getText() + ", " + ((ToggleButton) manager.findViewById(R.id.togglebuttonEM)).getText());
	}

	@Test
	public void theTokenScreensBackShowsTheSettingsUntilOk() throws Exception {
		Activity a = Robolectric.buildActivity(Mainactivity.class).setup().get();
		// On back the screen shows the stored settings as the dialog title and stays open until
		// the dialog is confirmed.
		a.onBackPressed();
		assertEquals("N#^N#^N#^falseN#^N#^N#^", title());
		assertFalse(a.isFinishing());
		yes();
		assertTrue(a.isFinishing());
	}

	@Test
	public void schemeClosingInfoShowsAtTheNextDaysLogin() throws Exception {
		loggedInWithMasters();
		// the next morning: the day stored at today's login is yesterday's
		app.InitTableWithThis(app.TodaysDate, new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 86400000L)));
		Robolectric.buildActivity(AppName.class).setup();
		Activity a = next(LoginForm.class);
		type(a, R.id.txtPassword, "pass1");
		click(a.findViewById(R.id.btsubmit));
		next(MenuListAdv.class);
		a = next(SchemeClosingInfo.class);
		// The scheme's valid-upto date is expected 30 days from today.
		String sValidUpto = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
		assertTrue(find(a, TextView.class, "Rose Soap 10+1") != null && find(a, TextView.class, sValidUpto) != null);
	}

	/** Row pos of the list id on the screen a, its fields by name. */
	static String rowOf(Activity a, int id, int pos) {
		// A TreeMap gives a fixed key order, for example {CatAmount=250.0, CatQty=10,
		// Category=Soaps}, whatever order the row's own map has.
		return new TreeMap<>((Map<?, ?>) ((ListView) a.findViewById(id)).getItemAtPosition(pos)).toString();
	}
}
