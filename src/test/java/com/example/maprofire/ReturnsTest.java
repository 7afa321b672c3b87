package com.example.maprofire;

import static com.example.maprofire.PaymentTest.click;
import static com.example.maprofire.PaymentTest.find;
import static com.example.maprofire.PaymentTest.outlet;
import static com.example.maprofire.PaymentTest.row;
import static com.example.maprofire.PaymentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import com.field.connekt.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A retailer's goods returns, from the outlet's "Return & Replacement", saved with the order and sent. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {

	@Test
	public void goodsReturnIsStoredWithTheOrderAndSent() throws Exception {
		MaproGlobal app = AppHarness.startServer();
		Activity options = outlet(1);
		// two Rose Soap (category Soaps, its first item) returned at MRP 30
		Activity a = row(row(row(row(options, 2, RetReplList.class), 0, CategoriesList.class), 0, SelCatItemsForm.class), 0, GoodsReturnEntryForm.class);
		((EditText) a.findViewById(R.id.txtmrp)).setText("30");
		((EditText) a.findViewById(R.id.txtqty)).setText("2");
		click(a.findViewById(R.id.btgrentryok));
		AppHarness.next(CategoriesList.class).onBackPressed();
		// three Rose Soap in replacement
		a = row(row(AppHarness.next(RetReplList.class), 2, CategoriesList.class), 0, ReplItemsForm.class);
		find(a, EditText.class, null).setText("3");
		shadowOf(a).clickMenuItem(R.id.addreplcart);
		// an order of ten Rose Soap, reviewed and saved
		a = row(tab(row(options, 0, SchsPoDetsTab.class)), 0, OrderForm.class);
		find(a, EditText.class, null).setText("10");
		click(find(a, Button.class, "Save"));
		a.onBackPressed();
		click(AppHarness.next(SchsPoDetsTab.class).findViewById(R.id.btnPreview));
		shadowOf(AppHarness.next(ReviewAndSave.class)).clickMenuItem(R.id.saveorder);

		assertEquals("I1|30.0|2|20.05|Rose Soap 100g~", app.GetContentsGenTable("STOREGOODSRETURN1R102"));
		app.FlushStoredOrders();
		assertEquals("I1|30.0|2|20.05|Rose Soap 100g~", AppHarness.server.kept("addgoodsreturn", "sales1", null).get(0).get("records"));
	}

	@After
	public void stop() {
		AppHarness.stopServer();
	}
}
