/*
 * Collects payment against the first outlet's outstanding bills, by cash and by cheque. The cash
 * test flushes the stored collection and asks the server for the bills again. The cheque test
 * checks that the save is refused without a number and a date, and that nothing is queued until
 * both are given. billsOfSharmaStores opens the bills screen and accepts its download offer, which
 * both tests need first.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collecting payment on a retailer's outstanding bills, from the outlet's "Outstanding Bills". */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppHarness {

	@Test
	public void cashPaymentOfABillReachesTheServer() throws Exception {
		Activity a = billsOfSharmaStores();
		// The first checkbox selects the first pending bill.
		click(find(a, CheckBox.class, null));
		click(find(a, Button.class, "Cash"));
		click(find(next(CashPayment.class), Button.class, "Save"));
		yes(); // "Do you want to proceed ?"
		assertEquals("Collection Saved", title());

		// The collection reaches the server only when the stored data is flushed.
		app.FlushStoredOrders();
		String sBills = app.GetURLOutput(app.OutstandingBillUrl + "&retcode=R101&uid=" + app.sUserId + "&pwd=" + app.sPwd);
		// The paid bill is gone, and another bill is still listed.
		assertFalse(sBills, sBills.contains("B1001"));
		assertTrue(sBills, sBills.contains("#B1009#"));
	}

	@Test
	public void chequeIsRefusedWithoutNumberAndDateThenStored() throws Exception {
		Activity a = billsOfSharmaStores();
		click(find(a, CheckBox.class, null));
		click(find(a, Button.class, "Cheque"));
		ChequePayment c = next(ChequePayment.class);
		c.txBName.setText("State Bank");
		c.txtRemark.setText("cheque given");
		click(find(c, Button.class, "Save"));
		// Without a number and a date the save is refused, and nothing is queued.
		assertEquals("Enter Cheque Number Cheque Date", title());
		assertEquals("", app.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL"));

		c.txtNumber.setText("445566");
		// The cdate checked below is the day, month and year as passed here.
		c.SetDateToTextView(2026, 12, 20); // as the date picker does
		click(find(c, Button.class, "Save"));
		yes();
		// The queued record holds the bill, the retailer, the amount paid and the cheque fields.
		assertTrue(app.GetContentsGenTable("FLUSTOUTSTANDINGBILLTBL").contains("&bno=B1001&retcode=R101&ramt=1850.0&cno=445566&cdate=20-12-2026"));
	}

	/** The pending bills of Sharma Stores, downloaded as the screen offers. */
	static Activity billsOfSharmaStores() throws Exception {
		// Row 3 of the outlet's options is Outstanding Bills; yes() accepts the screen's offer to
		// download them.
		Activity a = row(outlet(0), 3, OutstandingBill.class);
		yes();
		return a;
	}
}
