/*
 * Checks the Day Close path from the main menu against the CompanyServer. A close sends the
 * feedback and empties the day's tables; unsent orders stop the close and lead to StoredItems; and
 * the daily sales report is computed on the device from a saved order.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;
import com.field.connekt.R;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Closing the day from the main menu: Day Close, the day's sales, Close Day. */
@RunWith(RobolectricTestRunner.class)
public class DayCloseTest extends AppHarness {

	@Test
	public void dayCloseSendsCloseDayAndResetsTheDay() throws Exception {
		Activity menu = loggedInWithMasters();
		// The master download fills PendingRetailerTBL with the route's retailers, R101 first.
		assertTrue(app.GetContentsGenTable("PendingRetailerTBL").startsWith("R101#"));

		dailySales(menu).findViewById(R.id.btnDayClose).performClick();
		Dayclose close = next(Dayclose.class);
		type(close, R.id.txtMF, "Rival offers 5% off");
		close.findViewById(R.id.btdayclose).performClick();

		// The server must have kept exactly one closeday call for sales1, carrying the typed
		// feedback.
		List<Map<String, String>> sent = server.kept("closeday", "sales1", null);
		assertEquals(1, sent.size());
		assertEquals("Rival offers 5% off", sent.get(0).get("marketfeedback"));
		// Closing empties both the pending retailers and the day-close flush table, so the rebuilt
		// main menu counts none to visit.
		assertEquals("", app.GetContentsGenTable("PendingRetailerTBL"));
		assertEquals("", app.GetContentsGenTable("DAYCLOSEFLUSHTBL"));
		menu = next(MenuListAdv.class);
		assertEquals("To Visit ( 0 )", ((TextView) menu.findViewById(R.id.txttovisit)).getText().toString());
	}

	@Test
	public void unpushedOrdersAreToBePushedFirst() throws Exception {
		loggedInWithMasters();
		// an order of Sharma Stores saved but not sent, as the order screens leave it for the flush
		app.InitTableWithThis("FLUSHRETTBL", "R101#Sharma Stores^~");
		app.InitTableWithThis("NEWSTORDINDEXR101", "1~");

		// the main menu, shown again, counts what is not sent
		dailySales(Robolectric.buildActivity(MenuListAdv.class).setup().get()).findViewById(R.id.btnDayClose).performClick();
		AlertDialog ask = dialog();
		assertEquals("Orders of these retailers are not pushed to the server:\nSharma Stores (1)\n", shadowOf(ask).getMessage().toString());
		// The positive answer leads to StoredItems, and nothing reaches closeday.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(StoredItems.class);
		assertTrue(server.kept("closeday", "sales1", null).isEmpty());
	}

	@Test
	public void dailySalesOfASavedOrderAreReckonedOnThePhone() throws Exception {
		Activity a = row(tab(row(outlet(1), 0, SchsPoDetsTab.class)), 0, OrderForm.class);
		click(SchemeRulesTest.order(a, "12").findViewById(R.id.btnPreview));
		shadowOf(next(ReviewAndSave.class)).clickMenuItem(R.id.saveorder);
		// 12 at 25 is 300 in the total; the item line shows 354, the amount with tax as on the
		// saved order.
		String s = dailySales(next(MenuListAdv.class)).CalculateDailySalesReportLocally();
		assertTrue(s, s.contains("\nRose Soap 100g,12.0 (12.0 + 0) , 354.0\n") && s.contains("Total Qty = 12 Total Value= 300.0"));
	}

	/** The day's sales (DailySales), opened by the main menu's Day Close, with its report loaded. */
	static DailySales dailySales(Activity menu) throws Exception {
		option(menu, "Day Close");
		DailySales sales = next(DailySales.class);
		// 500 ms lets the report load before callers press its buttons.
		idleFor(500);
		return sales;
	}
}
