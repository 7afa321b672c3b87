/*
 * Tests of an outlet's No Order screen, a tab host whose first tab saves a reason and whose second
 * lists the outlet's schemes for stock entry. A saved reason moves the outlet from the pending to
 * the no-order table and queues it and its reason for the server. A focussed outlet is refused
 * until stock is entered on the Stock tab. The later tests seed the order and stock vectors or the
 * scheme master with codes and names that begin with or contain another item's. They check that
 * the stock entry and its scheme list still match each code exactly.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.TabActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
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
		// Row 1 of an outlet's options is its No Order screen, and outlet(1) is R102.
		Activity noOrder = tab(row(outlet(1), 1, NoOrderStkTab.class)); // R102, its options' "No Order"
		((Spinner) noOrder.findViewById(R.id.spinnerreasons)).setSelection(1);
		// Reason 1 of the spinner is saved, which the stored reason below records as NR2.
		noOrder.findViewById(R.id.btnsavereason).performClick();

		// Saving returns to the main menu, whose No Orders count now includes R102.
		Activity menu = next(MenuListAdv.class);
		assertEquals("No Orders ( 1 )", ((TextView) menu.findViewById(R.id.txtnoorders)).getText().toString());
		assertTrue(app.GetContentsGenTable("NoOrderRetailerTBL").startsWith("R102#Gupta Kirana#"));
		assertFalse(app.GetContentsGenTable("PendingRetailerTBL").contains("R102#"));
		// what FlushStoredOrders sends: the outlet in FLUSHNOORDERTBL, its reason in STORENOORDER<ret>
		assertEquals("R102#Gupta Kirana^~", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		assertEquals("NR2|Stock sufficient|", app.GetContentsGenTable("STORENOORDERR102"));
	}

	@Test
	public void billsOfANoOrderOutletAreOfferedWithItsOwnNumber() throws Exception {
		Activity noOrder = tab(row(outlet(1), 1, NoOrderStkTab.class)); // R102
		((Spinner) noOrder.findViewById(R.id.spinnerreasons)).setSelection(1);
		noOrder.findViewById(R.id.btnsavereason).performClick();
		click(next(MenuListAdv.class).findViewById(R.id.txtnoorders));
		// Row 3 of the no-order outlet's options opens its outstanding bills, and a dialog expects
		// none in the system.
		row(tab(row(tab(next(PendingOrderedNORetsTab.class)), 0, OrderOptionOutletHistoryTab.class)), 3, OutstandingBill.class);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Pending Bills are not present in the system."));
		// The bills screen takes R102's own mobile number, not that of another outlet.
		assertEquals("9810000102", app.gMobNoOfRetailer);
	}

	@Test
	public void focussedOutletNeedsItsStockBeforeANoOrder() throws Exception {
		TabActivity tabs = row(outlet(0), 1, NoOrderStkTab.class); // R101, focussed in the seed
		// R101 is focussed, so saving a reason with no stock entered is refused.
		tab(tabs).findViewById(R.id.btnsavereason).performClick();

		assertEquals("Stock Entry Compulsary", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Nothing is queued, and R101 stays in the pending table.
		assertEquals("", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		assertTrue(app.GetContentsGenTable("PendingRetailerTBL").startsWith("R101#"));

		// the Stock tab lists the retailer's schemes; 7 Rose Soap entered under Rose Soap 10+1
		tabs.getTabHost().setCurrentTab(1);
		// Row 0 of the Stock tab is the first of R101's schemes.
		Activity stock = row(tab(tabs), 0, StockTab.class);
		((EditText) stock.getWindow().getDecorView().findViewWithTag("SI1")).setText("7");
		shadowOf(stock).clickMenuItem(R.id.stktabaddcart);
		// Adding the stock returns to the No Order tabs, and tab 0 holds the reason again.
		tabs = next(NoOrderStkTab.class); // back on its Stock tab
		tabs.getTabHost().setCurrentTab(0);
		// The same save now passes because stock was entered.
		tab(tabs).findViewById(R.id.btnsavereason).performClick();

		assertEquals("Reason Saved", ShadowToast.getTextOfLatestToast());
		Activity menu = next(MenuListAdv.class);
		assertEquals("No Orders ( 1 )", ((TextView) menu.findViewById(R.id.txtnoorders)).getText().toString());
		assertEquals("R101#Sharma Stores^~", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		// the stock entered is kept and queued for the server
		assertTrue(app.GetContentsGenTable("STORESTOCKRS1R101").contains("I1"));
		assertEquals("R101#Sharma Stores^~", app.GetContentsGenTable("FLUSHRETTBL"));
	}

	@Test
	public void stockTabListsEachSchemeOnceWithItsOwnValidUpto() throws Exception {
		Activity options = outlet(2); // City Medicals: S1, S3 and the total scheme S2
		// An order of 12 on the first scheme puts S1 in the order vector, and the next line
		// repeats that record.
		SchemeRulesTest.order(row(tab(row(options, 0, SchsPoDetsTab.class)), 0, OrderForm.class), "12");
		app.vctOrderVector.add(app.vctOrderVector.get(0)); // a second record of S1
		// A second S1 entry is put into the scheme master before S3, with a far valid-upto date.
		app.InitTableWithThis("SCHMASTERTBL", app.GetContentsGenTable("SCHMASTERTBL").replace("S3:", "S1:Rose Soap 10+1:FreeQuantity:0:31-12-2099~S3:"));
		// Clears the activities the order started, so the next started activity found is the No
		// Order screen opened below.
		shadowOf(app).clearNextStartedActivities();
		TabActivity tabs = row(options, 1, NoOrderStkTab.class);
		tabs.getTabHost().setCurrentTab(1);
		ListAdapter l = ((ListActivity) tab(tabs)).getListAdapter();
		// S1 is listed once despite its two order records, and S3 keeps its own date, not the one
		// given to the extra S1 entry.
		assertEquals(2, l.getCount());
		assertFalse(l.getItem(1).toString(), l.getItem(1).toString().contains("2099"));
	}

	@Test
	public void stockLeavesItemsAndSchemesWhoseCodesExtendItsOwn() throws Exception {
		TabActivity tabs = row(outlet(0), 1, NoOrderStkTab.class);
		tabs.getTabHost().setCurrentTab(1);
		// S10 and I10 begin with S1 and I1, so matching by prefix would wrongly pick them up.
		app.vctOrderVector.add("R101#S10#I2:Neem Soap 100g^#"); // an order of S10, whose items S1's form leaves out
		Activity stock = row(tab(tabs), 0, StockTab.class);
		// An existing stock line for I10 is added after the Stock screen opened.
		app.vctStockVector.add("R101#I10#4#");
		((EditText) stock.getWindow().getDecorView().findViewWithTag("SI1")).setText("7");
		shadowOf(stock).clickMenuItem(R.id.stktabaddcart);
		// The I10 line is left as it was, and the I1 entry of 7 is added after it.
		assertEquals("R101#I10#4#", app.vctStockVector.get(0));
		assertTrue(app.vctStockVector.get(1).startsWith("R101#I1#7#"));
	}

	@Test
	public void stockOfAnItemWhoseNameHoldsAnothersKeepsItsOwnCode() throws Exception {
		Activity options = outlet(2); // City Medicals: S3, the combo of Rose Soap 100g and, renamed, Soap 100g
		// After the rename, Soap 100g is contained in Rose Soap 100g.
		app.sRstSchemePurchaseItems = app.sRstSchemePurchaseItems.replace("Neem Soap 100g", "Soap 100g");
		TabActivity tabs = row(options, 1, NoOrderStkTab.class);
		tabs.getTabHost().setCurrentTab(1);
		// Row 1 of City Medicals' stock list is the combo scheme S3.
		Activity stock = row(tab(tabs), 1, StockTab.class);
		((EditText) stock.getWindow().getDecorView().findViewWithTag("SI1")).setText("7");
		shadowOf(stock).clickMenuItem(R.id.stktabaddcart);
		// The 7 entered is recorded under I1 for R103, not under the renamed item.
		assertTrue(app.vctStockVector.toString(), app.vctStockVector.get(0).startsWith("R103#I1#7#"));
	}
}
