/*
 * Saves an outlet's no-order reason through its No Order tab and checks the tables the flush later
 * sends. The first test uses an ordinary outlet: the outlet leaves the pending list, enters the
 * no-order list and is queued with its reason. The second uses the seed's focussed outlet, where
 * the save is refused until stock is entered on the Stock tab of the same tab activity. After
 * that, the reason and the stock are both queued.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The no-order of an outlet: its reason saved from the outlet's No Order screen. */
@RunWith(RobolectricTestRunner.class)
public class NoOrderTest extends AppHarness {

	@Test
	public void savedReasonIsQueuedForTheServerAndTheOutletMovesToNoOrders() throws Exception {
		Activity noOrder = tab(row(outlet(1), 1, NoOrderStkTab.class)); // R102, its options' "No Order"
		((Spinner) noOrder.findViewById(R.id.spinnerreasons)).setSelection(1);
		noOrder.findViewById(R.id.btnsavereason).performClick();

		Activity menu = next(MenuListAdv.class);
		// The menu's no-order counter counts the saved outlet.
		assertEquals("No Orders ( 1 )", ((TextView) menu.findViewById(R.id.txtnoorders)).getText().toString());
		assertTrue(app.GetContentsGenTable("NoOrderRetailerTBL").startsWith("R102#Gupta Kirana#"));
		// The outlet has been removed from the pending table.
		assertFalse(app.GetContentsGenTable("PendingRetailerTBL").contains("R102#"));
		// what FlushStoredOrders sends: the outlet in FLUSHNOORDERTBL, its reason in STORENOORDER<ret>
		assertEquals("R102#Gupta Kirana^~", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		assertEquals("NR2|Stock sufficient|", app.GetContentsGenTable("STORENOORDERR102"));
	}

	@Test
	public void focussedOutletNeedsItsStockBeforeANoOrder() throws Exception {
		TabActivity tabs = row(outlet(0), 1, NoOrderStkTab.class); // R101, focussed in the seed
		tab(tabs).findViewById(R.id.btnsavereason).performClick();

		// The refusal leaves nothing queued, and the outlet stays pending.
		assertEquals("Stock Entry Compulsary", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		assertTrue(app.GetContentsGenTable("PendingRetailerTBL").startsWith("R101#"));

		// the Stock tab lists the retailer's schemes; 7 Rose Soap entered under Rose Soap 10+1
		tabs.getTabHost().setCurrentTab(1);
		// Row 0 of the Stock tab's scheme list opens its stock entry.
		Activity stock = row(tab(tabs), 0, StockTab.class);
		((EditText) stock.getWindow().getDecorView().findViewWithTag("SI1")).setText("7");
		// Adding to the cart returns to NoOrderStkTab, not to the outlet's options.
		shadowOf(stock).clickMenuItem(R.id.stktabaddcart);
		tabs = next(NoOrderStkTab.class); // back on its Stock tab
		// The reason tab (index 0) has to be shown again before saving.
		tabs.getTabHost().setCurrentTab(0);
		tab(tabs).findViewById(R.id.btnsavereason).performClick();

		assertEquals("Reason Saved", ShadowToast.getTextOfLatestToast());
		Activity menu = next(MenuListAdv.class);
		assertEquals("No Orders ( 1 )", ((TextView) menu.findViewById(R.id.txtnoorders)).getText().toString());
		assertEquals("R101#Sharma Stores^~", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		// the stock entered is kept and queued for the server
		assertTrue(app.GetContentsGenTable("STORESTOCKRS1R101").contains("I1"));
		// Entering stock also queues the outlet in FLUSHRETTBL.
		assertEquals("R101#Sharma Stores^~", app.GetContentsGenTable("FLUSHRETTBL"));
	}
}
