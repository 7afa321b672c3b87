package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The no-order of an outlet: its reason saved from the outlet's No Order screen. */
@RunWith(RobolectricTestRunner.class)
public class NoOrderTest extends AppHarness {

	@Test
	public void savedReasonIsQueuedForTheServerAndTheOutletMovesToNoOrders() throws Exception {
		Activity noOrder = tab(row(outlet(1), 1, NoOrderStkTab.class)); // R102, its options' "No Order"
		((Spinner) noOrder.findViewById(R.id.spinnerreasons)).setSelection(1);
		noOrder.findViewById(R.id.btnsavereason).performClick();

		Activity menu = next(MenuListAdv.class);
		assertEquals("No Orders ( 1 )", ((TextView) menu.findViewById(R.id.txtnoorders)).getText().toString());
		assertTrue(app.GetContentsGenTable("NoOrderRetailerTBL").startsWith("R102#Gupta Kirana#"));
		assertFalse(app.GetContentsGenTable("PendingRetailerTBL").contains("R102#"));
		// what FlushStoredOrders sends: the outlet in FLUSHNOORDERTBL, its reason in STORENOORDER<ret>
		assertEquals("R102#Gupta Kirana^~", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		assertEquals("NR2|Stock sufficient|", app.GetContentsGenTable("STORENOORDERR102"));
	}

	@Test
	public void focussedOutletNeedsItsStockBeforeANoOrder() throws Exception {
		Activity noOrder = tab(row(outlet(0), 1, NoOrderStkTab.class)); // R101, focussed in the seed
		noOrder.findViewById(R.id.btnsavereason).performClick();

		assertEquals("Stock Entry Compulsary", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		assertTrue(app.GetContentsGenTable("PendingRetailerTBL").startsWith("R101#"));
	}
}
