package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The no-order of an outlet: its reason saved from the outlet's No Order screen. */
@RunWith(RobolectricTestRunner.class)
public class NoOrderTest {

	@Test
	public void savedReasonIsQueuedForTheServerAndTheOutletMovesToNoOrders() throws Exception {
		MaproGlobal app = AppHarness.startServer();
		try {
			Activity noOrder = noOrderScreenOfOutlet(1); // R102
			((Spinner) noOrder.findViewById(R.id.spinnerreasons)).setSelection(1);
			noOrder.findViewById(R.id.btnsavereason).performClick();

			Activity menu = next();
			assertEquals(MenuListAdv.class, menu.getClass());
			assertEquals("No Orders ( 1 )", ((TextView) menu.findViewById(R.id.txtnoorders)).getText().toString());
			assertTrue(app.GetContentsGenTable("NoOrderRetailerTBL").startsWith("R102#Gupta Kirana#"));
			assertFalse(app.GetContentsGenTable("PendingRetailerTBL").contains("R102#"));
			// what FlushStoredOrders sends: the outlet in FLUSHNOORDERTBL, its reason in STORENOORDER<ret>
			assertEquals("R102#Gupta Kirana^~", app.GetContentsGenTable("FLUSHNOORDERTBL"));
			assertEquals("NR2|Stock sufficient|", app.GetContentsGenTable("STORENOORDERR102"));
		} finally {
			AppHarness.stopServer();
		}
	}

	@Test
	public void focussedOutletNeedsItsStockBeforeANoOrder() throws Exception {
		MaproGlobal app = AppHarness.startServer();
		try {
			Activity noOrder = noOrderScreenOfOutlet(0); // R101, focussed in the seed
			noOrder.findViewById(R.id.btnsavereason).performClick();

			assertEquals("Stock Entry Compulsary", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals("", app.GetContentsGenTable("FLUSHNOORDERTBL"));
			assertTrue(app.GetContentsGenTable("PendingRetailerTBL").startsWith("R101#"));
		} finally {
			AppHarness.stopServer();
		}
	}

	/** After login, the No Order tab of NoOrderStkTab for row pos of To Visit, reached through the outlet's options. */
	static Activity noOrderScreenOfOutlet(int pos) throws Exception {
		login((MaproGlobal) RuntimeEnvironment.getApplication()).findViewById(R.id.txttovisit).performClick();
		// To Visit's list, the outlet's options (OrderOptionListAdv), row 1 "No Order"
		return tab(row(tab(row(tab(next()), pos)), 1));
	}

	/** Activates and logs in sales1, downloads the masters and loads route R1, as a person does on the screens; the main menu then. */
	static Activity login(MaproGlobal app) throws Exception {
		Activity a = open("ActivationForm");
		type(a, R.id.txtUsername, "sales1");
		type(a, R.id.txtPassword, "pass1");
		type(a, R.id.txtSecurityCode, "4711");
		a.findViewById(R.id.btsubmit).performClick();
		yes();
		a = open("LoginForm");
		type(a, R.id.txtUsername, "sales1");
		type(a, R.id.txtPassword, "pass1");
		a.findViewById(R.id.btsubmit).performClick();
		next();
		open("MarketData").findViewById(R.id.txtrps).performClick();
		yes();
		yes();
		return row(open("RouteList"), 0);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the positive button of the next alert dialog shown, waiting up to ten seconds for it. */
	static void yes() throws Exception {
		Dialog d = null;
		for (int i = 0; i < 200 && (d == null || d instanceof ProgressDialog || !d.isShowing()); i++) {
			AppHarness.idleFor(50);
			d = ShadowDialog.getLatestDialog();
		}
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Clicks row pos of the screen's list and opens the screen it moves to. */
	static Activity row(Activity a, int pos) throws Exception {
		ListView l = ((ListActivity) a).getListView();
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
		return next();
	}

	/** The activity of the tab shown. */
	static Activity tab(Activity a) {
		return ((TabActivity) a).getLocalActivityManager().getCurrentActivity();
	}

	/** Opens the screen started last, waiting up to five seconds for it. */
	static Activity next() throws Exception {
		Intent in = null;
		for (int i = 0; i < 100 && in == null; i++) {
			AppHarness.idleFor(50);
			in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return open(in);
	}

	static Activity open(String action) throws Exception {
		return open(new Intent("com.example.mapro." + action));
	}

	/** Opens the screen the intent resolves to; what that screen starts by itself is dropped. */
	static Activity open(Intent in) throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(in, 0).activityInfo.name;
		Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), in).setup().get();
		AppHarness.idleFor(100);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		return a;
	}
}
