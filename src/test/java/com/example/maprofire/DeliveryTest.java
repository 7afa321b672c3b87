package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The delivery person's day: the loading slip's deliveries, a retailer's slip order invoiced and opened for editing, its bills collected. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest extends AppHarness {

	@Test
	public void slipDeliveriesTheTappedRetailersOrderInvoicedAndEditedItsBillsCollected() throws Exception {
		Activity a = dpMainMenu();
		click(a.findViewById(R.id.txtselect)); // Show Loading Slip
		next(LoadingSlipList.class).onBackPressed();
		click(next(DPMainMenu.class).findViewById(R.id.lblshowdeliveries));
		a = tab(next(DelInvoicesTab.class));
		ListAdapter l = ((DeliveriesTab) a).getListAdapter();
		assertTrue(l.getCount() == 2 && l.getItem(0).toString().startsWith("Sharma Stores#") && l.getItem(1).toString().startsWith("Station Provisions#"));

		Activity o = row(a, 0, DelsOptionList.class);
		assertEquals("Sharma Stores", ((TextView) o.findViewById(R.id.txtRetName)).getText().toString());
		click(o.findViewById(R.id.txtdelsinvs)); // Deliveries / Invoices: the slip order, its amount with the taxes
		next(MakeInvoice.class);
		String sOrder = app.vctOrderVector.toString();
		assertTrue(sOrder, sOrder.startsWith("[R101#S1#I1:Rose Soap 100g:25.0:10:250.0:") && sOrder.contains(", R101#S2#I3:Potato Chips 50g:10.0:5:50.0:"));
		assertEquals(351.0, app.gTotalOrderAmount, 0.001);
		click(o.findViewById(R.id.txtedorder)); // Edit Order: the same order
		assertEquals("Sharma Stores", ((TextView) next(EditOrderList.class).findViewById(R.id.lblRetailer)).getText().toString());
		assertEquals(sOrder, app.vctOrderVector.toString());

		click(o.findViewById(R.id.txtcoll)); // Collection: both bills, none ticked refused, both paid in cash
		a = next(OutstandingBill.class);
		yes(); // download the pending bills
		assertTrue(find(a, TextView.class, "1850.00") != null && find(a, TextView.class, "B1009") != null && find(a, TextView.class, "640.00") != null);
		click(find(a, Button.class, "Cash"));
		assertEquals("No Bill selected", title());
		yes();
		for (View v : a.getWindow().getDecorView().getTouchables())
			if (v instanceof CheckBox)
				click(v);
		click(find(a, Button.class, "Cash"));
		click(find(next(CashPayment.class), Button.class, "Save"));
		yes(); // "Do you want to proceed ?"
		assertEquals("Collection Saved", title());
		Activity s = FlushTest.push(app); // Push to Server, on the main menu's stored items
		assertEquals("Outstanding Collection: 2 pushed, 0 remaining", ((TextView) s.findViewById(R.id.txtstoredpendbills)).getText().toString());
		assertFalse(app.GetURLOutput(app.OutstandingBillUrl + "&retcode=R101&uid=" + app.sUserId + "&pwd=" + app.sPwd).contains("#B10"));
	}

	@Test
	public void cashWithABlankAmountAndARemarkIsRefused() throws Exception {
		MakeInvoice a = slipOrderInvoiced();
		a.spPayOptions.setSelection(1); // Cash
		type(a, R.id.txtcashRemark, "paid later");
		click(a.findViewById(R.id.btnsave));
		assertEquals("Enter Cash Amount ", title());
	}

	@Test
	public void invoicesListOneRowPerSchemeWithItsFullTotals() throws Exception {
		slipOrderInvoiced();
		app.vctOrderVector.add(app.vctOrderVector.get(0)); // a second record of the first scheme
		TabActivity t = (TabActivity) open("DelInvoicesTab");
		t.getTabHost().setCurrentTab(1);
		ListAdapter l = ((InvoicesTab) tab(t)).getListAdapter();
		assertEquals(app.arrAppSchemes.size(), l.getCount());
		assertTrue(l.getItem(0).toString(), l.getItem(0).toString().contains("PCS - 20 : "));
	}

	@Test
	public void aDeliveryPersonStartedAgainTheSameDayIsBackAtTheirMenu() throws Exception {
		dpMainMenu();
		app.gDeliveryPersonLogin = false; // as in a fresh process
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildActivity(LoginForm.class).setup();
		next(DPMainMenu.class);
	}

	/** From the delivery person's main menu: the loading slip, its deliveries, Sharma Stores' slip order invoiced. */
	static MakeInvoice slipOrderInvoiced() throws Exception {
		click(dpMainMenu().findViewById(R.id.txtselect)); // Show Loading Slip
		next(LoadingSlipList.class).onBackPressed();
		click(next(DPMainMenu.class).findViewById(R.id.lblshowdeliveries));
		click(row(tab(next(DelInvoicesTab.class)), 0, DelsOptionList.class).findViewById(R.id.txtdelsinvs));
		return next(MakeInvoice.class);
	}

	/** Activated and logged in as the delivery person dp1 (code 4712), the masters downloaded through Sync Data: the main menu. */
	static Activity dpMainMenu() throws Exception {
		login("dp1", "pass2", "4712");
		shadowOf(next(DPMainMenu.class)).clickMenuItem(R.id.cmdsyncdata);
		Activity a = next(MarketData.class);
		click(a.findViewById(R.id.txtrps));
		yes(); // "Sync Masters Completed Successfully"
		a.onBackPressed();
		return next(DPMainMenu.class);
	}
}
