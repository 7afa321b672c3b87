/*
 * Reopens stored orders through the screen of action StoredOrders. The first test saves an order
 * of R102 through the order screens, reopens it and changes the quantity. It checks that the
 * change replaces the stored order under the same index before it is pushed. The second test seeds
 * two orders of R101 and checks that each index loads only its own order into vctOrderVector. The
 * order helper runs the scheme list, order form, review and save, checking the quantity the form
 * shows first.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stored, not yet pushed order opened from StoredOrders, changed, saved in its place and pushed. */
@RunWith(RobolectricTestRunner.class)
public class EditStoredOrderTest extends AppHarness {

	@Test
	public void storedOrderOpensWithItsLineAndTheChangeReplacesItAndIsPushed() throws Exception {
		order(row(outlet(1), 0, SchsPoDetsTab.class), "", "12"); // Gupta Kirana: twelve Rose Soap on "Rose Soap 10+1", saved
		next(MenuListAdv.class);
		tap(open("StoredOrders"), 0);
		SchsPoDetsTab schemes = row(tab(next(OrderOptionOutletHistoryTab.class)), 0, SchsPoDetsTab.class); // "Take Order"
		// The scheme row shows the stored twelve and the amount 300 + 54 = 354.
		assertTrue(((String) ((ListActivity) tab(schemes)).getListView().getItemAtPosition(0)).endsWith("#PCS - 12 : 1   300.0 + 54.0 = 354.0"));
		ReviewAndSave review = order(schemes, "12", "15");
		// Fifteen at 25 gives 375.
		assertTrue(find(review, TextView.class, "Rose Soap 100g:15") != null && find(review, TextView.class, "Total Order Amount: 375.0") != null);

		// The index table still holds only 1, so saving replaced the stored order.
		assertEquals("1~", app.GetContentsGenTable("NEWSTORDINDEXR102")); // the stored order replaced, no second one
		assertEquals("R102#Gupta Kirana^~", app.GetContentsGenTable("FLUSHRETTBL"));
		assertTrue(app.GetContentsGenTable("STOREORDERS1R102").startsWith("R102#S1#I1:Rose Soap 100g:25.0:15:375.0:"));
		FlushTest.push(app);
		// After the push, the server reports item I1 at quantity 15 for instance 1.
		assertEquals("I1^15^O#", app.GetURLOutput(MaproGlobal.GetOrderItemQtysUrl + "&uid=sales1&pwd=pass1&retcode=R102&instance=1"));
	}

	@Test
	public void aRetailerWithTwoStoredOrdersPicksEachByItsIndex() throws Exception {
		// Index table lists 1 and 2; each RETAILERORDER table holds one order of a different
		// scheme.
		app.InitTableWithThis("ORDEREDRETAILERINDEXR101", "1~2~");
		app.InitTableWithThis("RETAILERORDER1R101", "R101#S1#I1:Rose Soap 100g:25.0:10:250.0^#10#1#250.0###2024#5#6~");
		app.InitTableWithThis("RETAILERORDER2R101", "R101#S2#I3:Potato Chips 50g:10.0:5:50.0^#5#0#50.0###2024#5#6~");
		app.AppendRetailerInFlushRET("R101#Sharma Stores");
		for (int i = 0; i < 2; i++) {
			tap(open("StoredOrders"), 0);
			// With two indexes the app asks on IndicesList; row i picks index i + 1.
			tap(next(IndicesList.class), i);
			next(OrderOptionOutletHistoryTab.class);
			assertEquals(String.valueOf(i + 1), app.sSelectedRetIndex);
			assertEquals(1, app.vctOrderVector.size());
			assertTrue(app.vctOrderVector.get(0), app.vctOrderVector.get(0).startsWith("R101#S" + (i + 1) + "#"));
		}
	}

	/** On the scheme list: the first scheme's first item, showing sWas, ordered in sQty, saved, reviewed and saved. */
	static ReviewAndSave order(SchsPoDetsTab schemes, String sWas, String sQty) throws Exception {
		Activity a = row(tab(schemes), 0, OrderForm.class);
		// Empty for a new order, the stored quantity when reopened.
		assertEquals(sWas, find(a, EditText.class, null).getText().toString());
		find(a, EditText.class, null).setText(sQty);
		click(find(a, Button.class, "Save"));
		click(next(SchsPoDetsTab.class).findViewById(R.id.btnPreview));
		ReviewAndSave review = next(ReviewAndSave.class);
		// Lets the review screen fill before its save is pressed.
		idleFor(300);
		shadowOf(review).clickMenuItem(R.id.saveorder);
		return review;
	}
}
