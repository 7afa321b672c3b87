package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.field.connekt.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collecting payment on a retailer's outstanding bills, from the outlet's "Outstanding Bills". */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	MaproGlobal app;

	@Before
	public void start() throws Exception {
		app = AppHarness.startServer();
	}

	@After
	public void stop() {
		AppHarness.stopServer();
	}

	@Test
	public void cashPaymentOfABillReachesTheServer() throws Exception {
		Activity a = billsOfSharmaStores();
		click(find(a, CheckBox.class, null));
		click(find(a, Button.class, "Cash"));
		click(find(AppHarness.next(CashPayment.class), Button.class, "Save"));
		yes(); // "Do you want to proceed ?"
		assertEquals("Collection Saved", title());

		app.FlushStoredOrders();
		String sBills = app.GetURLOutput(app.OutstandingBillUrl + "&retcode=R101&uid=" + app.sUserId + "&pwd=" + app.sPwd);
		assertFalse(sBills, sBills.contains("B1001"));
		assertTrue(sBills, sBills.contains("#B1009#"));
	}

	@Test
	public void chequeIsRefusedWithoutNumberAndDateThenStored() throws Exception {
		Activity a = billsOfSharmaStores();
		click(find(a, CheckBox.class, null));
		click(find(a, Button.class, "Cheque"));
		ChequePayment c = AppHarness.next(ChequePayment.class);
		c.txBName.setText("State Bank");
		c.txtRemark.setText("cheque given");
		click(find(c, Button.class, "Save"));
		assertEquals("Enter Cheque Number Cheque Date", title());
		assertEquals("", app.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL"));

		c.txtNumber.setText("445566");
		c.SetDateToTextView(2026, 12, 20); // as the date picker does
		click(find(c, Button.class, "Save"));
		yes();
		assertTrue(app.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL").contains("&bno=B1001&retcode=R101&ramt=1850.0&cno=445566&cdate=20-12-2026"));
	}

	/** The pending bills of Sharma Stores, downloaded as the screen offers. */
	static Activity billsOfSharmaStores() throws Exception {
		Activity a = row(outlet(0), 3, OutstandingBill.class);
		yes();
		return a;
	}

	/** The options (OrderOptionListAdv) of retailer n to visit, after login and the master download. */
	static Activity outlet(int n) throws Exception {
		click(AppHarness.loggedInWithMasters().findViewById(R.id.txttovisit));
		return tab(row(tab(AppHarness.next(PendingOrderedNORetsTab.class)), n, OrderOptionOutletHistoryTab.class));
	}

	static Activity tab(Activity a) {
		return ((TabActivity) a).getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks row pos of a list screen; the screen it moves to, which must be cls. */
	static <T extends Activity> T row(Activity a, int pos, Class<T> cls) throws Exception {
		ListView l = ((ListActivity) a).getListView();
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
		return AppHarness.next(cls);
	}

	static void click(View v) throws Exception {
		v.performClick();
		AppHarness.idleFor(100);
	}

	static void yes() throws Exception {
		click(AppHarness.dialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	static String title() throws Exception {
		return shadowOf(AppHarness.dialog()).getTitle().toString();
	}

	/** The first view of type c on the screen (with text s, when given). */
	static <T extends TextView> T find(Activity a, Class<T> c, String s) {
		return find(a.getWindow().getDecorView(), c, s);
	}

	static <T extends TextView> T find(View v, Class<T> c, String s) {
		if (c.isInstance(v) && (s == null || ((TextView) v).getText().toString().equals(s)))
			return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c, s);
			if (t != null)
				return t;
		}
		return null;
	}
}
