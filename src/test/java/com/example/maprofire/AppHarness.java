/*
 * Drives the app end to end under Robolectric. Before each test the CompanyServer is started on a
 * free port, and the app's static login host and reactivation URL are rewritten to reach it; after
 * each test the server is stopped. The helpers act as a user would: typing, clicking, tapping list
 * rows and answering dialogs. Most steps are followed by letting real and looper time pass, so
 * background threads finish and post their results. Screen changes are checked through the intents
 * the app starts, which next turns into the launched activity. The login and master-download
 * chains build on these helpers to reach a retailer's options.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.standin.CompanyServer;
import com.field.connekt.R;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test and start helpers: the stand-in company server on a free port, the app pointed at it, time passing, and the
 * steps a person takes on the screens. A test class that extends it has the server running around each of its tests.
 */
public class AppHarness {
	/**
	 * Static so the static helpers and every subclass reach the same server; startServer replaces
	 * it before each test, and FlushTest restarts it on the same port.
	 */
	static CompanyServer server;
	/**
	 * Set by startApp before each test; subclasses read its tables and fields in their assertions.
	 */
	MaproGlobal app;

	@Before
	public void startApp() throws Exception {
		app = startServer();
	}

	@After
	public void stopApp() {
		stopServer();
	}

	/**
	 * Starts the stand-in server on a free port of 127.0.0.1 and points the app's login host at it; grants the
	 * manifest's permissions, as the user would when asked.
	 */
	public static MaproGlobal startServer() throws Exception {
		MaproGlobal app = (MaproGlobal) RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, so screens that check them do not stop to
		// ask.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Asked for port 0; the port actually taken is read back with port() and written into the
		// login host.
		server = CompanyServer.start(0);
		// Both fields are static on MaproGlobal, so they must be set before any screen builds a
		// URL from them; ReactivationURL is rebuilt from the new host, the app's http prefix and
		// its login folder.
		MaproGlobal.FIXED_LOGIN_IP = "127.0.0.1:" + server.port();
		MaproGlobal.ReactivationURL = app.sHttp + MaproGlobal.FIXED_LOGIN_IP + "/" + app.sLoginPublishFolder + "/Login.aspx?act=reactivate";
		return app;
	}

	public static void stopServer() {
		server.stop();
	}

	/** Lets ms of real and looper time pass, so background threads finish and the main looper runs what they post. */
	public static void idleFor(long ms) throws InterruptedException {
		// Runs in steps of 50 ms, so ms is rounded up to a multiple of 50: idleFor(120) sleeps and
		// idles three times, 150 ms in all.
		for (long t = 0; t < ms; t += 50) {
			// The real sleep lets background threads run; idling the paused main looper then runs
			// what they posted.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The intent of the screen the app moved to last, waiting up to ten seconds for one; null if none. */
	static Intent started() throws Exception {
		Intent in = null;
		// 200 tries of 50 ms make the ten-second limit; the loop stops at the first started
		// activity it finds.
		for (int i = 0; i < 200 && in == null; i++) {
			idleFor(50);
			in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return in;
	}

	/** The screen (activity class name) the intent resolves to through the manifest. */
	static String screen(Intent in) {
		// The intent must match an activity the manifest declares; with no match, resolveActivity
		// gives null and this line throws a NullPointerException.
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(in, 0).activityInfo.name;
	}

	/** Starts the screen the app moved to last (waiting up to ten seconds for it), which must be cls. */
	public static <T extends Activity> T next(Class<T> cls) throws Exception {
		Intent next = started();
		assertNotNull("no next screen, expected " + cls.getSimpleName(), next);
		// Class names are compared rather than intent components, so implicit intents sent by
		// action are checked too.
		assertEquals(cls.getName(), screen(next));
		// The app's own intent is passed in, so the screen sees its extras; setup() takes it
		// through create, start and resume.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Opens the screen of action com.example.mapro.<action>; what that screen starts by itself is dropped. */
	static Activity open(String action) throws Exception {
		Intent in = new Intent("com.example.mapro." + action);
		// The activity class is found by resolving the action, then built with that same intent.
		Activity a = Robolectric.buildActivity(Class.forName(screen(in)).asSubclass(Activity.class), in).setup().get();
		idleFor(100);
		// The empty loop drains Robolectric's list of started activities, so a later next() sees
		// only what the test's own steps start.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		return a;
	}

	/** The open message dialog (not a progress dialog), waiting up to ten seconds for one. */
	public static AlertDialog dialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			idleFor(50); // first, so a dialog just answered is dismissed
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Progress dialogs are AlertDialog subclasses, so they are passed over, as is a dialog
			// that is no longer showing.
			if (d != null && d.isShowing() && !(d instanceof ProgressDialog))
				return d;
		}
		throw new AssertionError("no dialog");
	}

	/** Answers the open message dialog with its positive button. */
	static void yes() throws Exception {
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** The title of the open message dialog. */
	static String title() throws Exception {
		return shadowOf(dialog()).getTitle().toString();
	}

	/**
	 * Every click is followed by 100 ms of idling, so whatever the click posts or starts has run
	 * before the next step.
	 */
	static void click(View v) throws Exception {
		v.performClick();
		idleFor(100);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The activity of the tab shown. */
	static Activity tab(Activity a) {
		// Valid only for TabActivity screens; the shown tab's activity comes from their
		// LocalActivityManager.
		return ((TabActivity) a).getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks row pos of a list screen. */
	static void tap(Activity a, int pos) {
		ListView l = ((ListActivity) a).getListView();
		// A row view is built from the adapter only to pass it to performItemClick, so listeners
		// that read the clicked view get one.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
	}

	/** Clicks row pos of a list screen; the screen it moves to, which must be cls. */
	static <T extends Activity> T row(Activity a, int pos, Class<T> cls) throws Exception {
		tap(a, pos);
		return next(cls);
	}

	/** Clicks the option sItem in the drawer of the main menu (MenuListAdv). */
	static void option(Activity menu, String sItem) {
		ListView l = menu.findViewById(R.id.lstOptionsInMenu);
		// Rows must be maps with a DataItem key. Every matching row is clicked, so a duplicate
		// option is clicked twice, and an absent one clicks nothing.
		for (int i = 0; i < l.getCount(); i++)
			if (sItem.equals(((Map<?, ?>) l.getItemAtPosition(i)).get("DataItem")))
				l.performItemClick(null, i, i);
	}

	/** The first view of type c on the screen (with text s, when given). */
	static <T extends TextView> T find(Activity a, Class<T> c, String s) {
		return find(a.getWindow().getDecorView(), c, s);
	}

	static <T extends TextView> T find(View v, Class<T> c, String s) {
		// Depth first in child order, each view checked before its children, so the first match in
		// tree order wins; a null s matches any text.
		if (c.isInstance(v) && (s == null || ((TextView) v).getText().toString().equals(s)))
			return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c, s);
			if (t != null)
				return t;
		}
		return null;
	}

	/** From the launcher (AppName): the activation screen filled in for sUser/sPwd with security code sCode, submitted. */
	static void activate(String sUser, String sPwd, String sCode) throws Exception {
		// The launcher must move on to ActivationForm, which next checks.
		Robolectric.buildActivity(AppName.class).setup();
		Activity a = next(ActivationForm.class);
		type(a, R.id.txtUsername, sUser);
		type(a, R.id.txtPassword, sPwd);
		type(a, R.id.txtSecurityCode, sCode);
		// Submitted without idling; callers wait through the dialog or screen that follows.
		a.findViewById(R.id.btsubmit).performClick();
	}

	/** Activated as sUser/sPwd with security code sCode, then logged in with the password on the login screen. */
	static void login(String sUser, String sPwd, String sCode) throws Exception {
		activate(sUser, sPwd, sCode);
		// Answers the dialog that activation shows before the login screen.
		yes();
		Activity a = next(LoginForm.class);
		type(a, R.id.txtPassword, sPwd);
		a.findViewById(R.id.btsubmit).performClick();
	}

	/**
	 * Through the app's own screens: activates sales1 (code 4711), logs in, picks the first route, downloads the market
	 * data from the main menu's drawer and comes back. Returns the main menu, the route's retailers to visit.
	 */
	public static Activity loggedInWithMasters() throws Exception {
		login("sales1", "pass1", "4711");
		// Tapping the first route brings up the sync prompt answered just below.
		tap(next(RouteList.class), 0);
		yes(); // "Sync Masters First"
		option(next(MenuListAdv.class), "Download Market Data");
		Activity a = next(MarketData.class);
		a.findViewById(R.id.txtrps).performClick();
		yes(); // "Do you really want to download data?"
		yes(); // "Sync Masters Completed Successfully"
		// Leaving MarketData starts the main menu anew, which next builds and returns.
		a.onBackPressed();
		return next(MenuListAdv.class);
	}

	/** The options (OrderOptionListAdv) of retailer n to visit, after login and the master download. */
	static Activity outlet(int n) throws Exception {
		click(loggedInWithMasters().findViewById(R.id.txttovisit));
		// The main menu's To Visit opens PendingOrderedNORetsTab; row n of its shown tab leads to
		// OrderOptionOutletHistoryTab, whose shown tab holds the options.
		return tab(row(tab(next(PendingOrderedNORetsTab.class)), n, OrderOptionOutletHistoryTab.class));
	}

	/** At the outlet's options: two Rose Soap (category Soaps, its first item) returned at MRP 30, sQty of it in replacement. */
	static void returnsAndReplacement(Activity options, String sQty) throws Exception {
		// Row 2 of the options, then the first row on each of the next three screens, leads to the
		// return entry form.
		Activity a = row(row(row(row(options, 2, RetReplList.class), 0, CategoriesList.class), 0, SelCatItemsForm.class), 0, GoodsReturnEntryForm.class);
		type(a, R.id.txtmrp, "30");
		type(a, R.id.txtqty, "2");
		click(a.findViewById(R.id.btgrentryok));
		// After the entry the app moves to CategoriesList; backing out returns to RetReplList,
		// where row 2 leads on to the replacement items.
		next(CategoriesList.class).onBackPressed();
		a = row(row(next(RetReplList.class), 2, CategoriesList.class), 0, ReplItemsForm.class);
		// The first EditText on the replacement screen takes the quantity.
		find(a, EditText.class, null).setText(sQty);
		// The item is added to the replacement cart through the options menu rather than a button.
		shadowOf(a).clickMenuItem(R.id.addreplcart);
	}
}
