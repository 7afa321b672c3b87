/*
 * Each test walks an outlet's Return & Replacement screens through the harness helpers (outlet,
 * row, tab, type, click, next), then checks what the app kept. Checks cover the app's return
 * vectors (vctSRVector, vctERVector, vctReplacementVector), its stored tables, the printed review
 * and what the test server received. The shared returnsAndReplacement helper sets up returns for
 * the tests that save or review them.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.Button;
import android.widget.EditText;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A retailer's goods returns, from the outlet's "Return & Replacement", saved with the order and sent. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest extends AppHarness {

	@Test
	public void goodsReturnIsStoredWithTheOrderAndSent() throws Exception {
		Activity options = outlet(1);
		// two Rose Soap (category Soaps, its first item) returned at MRP 30, three in replacement
		returnsAndReplacement(options, "3");
		// an order of ten Rose Soap, reviewed and saved
		Activity a = row(tab(row(options, 0, SchsPoDetsTab.class)), 0, OrderForm.class);
		find(a, EditText.class, null).setText("10");
		click(find(a, Button.class, "Save"));
		a.onBackPressed();
		click(next(SchsPoDetsTab.class).findViewById(R.id.btnPreview));
		shadowOf(next(ReviewAndSave.class)).clickMenuItem(R.id.saveorder);

		// The record's fields are item code, MRP, quantity, per-piece value and name. It is kept
		// under order 1 of R102, the same suffix as the order's own table.
		assertEquals("I1|30.0|2|20.05|Rose Soap 100g~", app.GetContentsGenTable("STOREGOODSRETURN1R102"));
		// The flush sends the stored return unchanged as the "records" field to addgoodsreturn.
		app.FlushStoredOrders();
		assertEquals("I1|30.0|2|20.05|Rose Soap 100g~", server.kept("addgoodsreturn", "sales1", null).get(0).get("records"));
	}

	@Test
	public void returnsAloneAreReviewedAndPrinted() throws Exception {
		returnsAndReplacement(outlet(1), "3");
		Activity review = open("ReviewAndSaveLandsc");
		assertEquals("Nothing to Review", title());
		// The total is waited for, up to 100 rounds of 50 ms, until it becomes nonzero.
		for (int i = 0; i < 100 && app.dTotalSRAmount == 0; i++)
			idleFor(50);
		// Two pieces at 20.05 make 40.1; with VAT of 7.22 that gives 47.32.
		assertEquals(47.32, app.dTotalSRAmount, 0.001);
		// the printable review pads the short name to its 18 places
		shadowOf(review).clickMenuItem(R.id.printableFormat);
		next(ReviewAndSaveNew.class);
		assertTrue(app.GetContentsGenTable("PRINTTBL").contains("$Rose Soap 100g       2    20.05     47.32 $Total SR Amount"));
	}

	@Test
	public void expiryReturnOfNoPiecesKeepsItsFields() throws Exception {
		// The second entry of the return options leads to expiry returns.
		Activity a = row(row(row(row(outlet(1), 2, RetReplList.class), 1, CategoriesList.class), 0, SelCatItemsForm.class), 0, ExpiryReturnEntryForm.class);
		type(a, R.id.txtmrp, "30");
		type(a, R.id.txtqty, "0");
		click(a.findViewById(R.id.bterentryok));
		// A zero quantity is accepted, and the record still carries the item code and the MRP of
		// 30.
		assertTrue(app.vctERVector.get(0).startsWith("I1|30.0|0|"));
	}

	@Test
	public void deleteRemovesTheReturnLastOpened() throws Exception {
		// two of each of the first two soaps returned at MRP 30
		Activity a = row(row(row(outlet(1), 2, RetReplList.class), 0, CategoriesList.class), 0, SelCatItemsForm.class);
		for (int i = 0; i < 2; i++) {
			// Each pass opens the i-th item of the category. Saving the entry goes back to the
			// category list, so the item list is opened again for the next pass.
			a = row(a, i, GoodsReturnEntryForm.class);
			type(a, R.id.txtmrp, "30");
			type(a, R.id.txtqty, "2");
			click(a.findViewById(R.id.btgrentryok));
			a = row(next(CategoriesList.class), 0, SelCatItemsForm.class);
		}
		a.onBackPressed();
		next(CategoriesList.class).onBackPressed();
		Activity options = next(RetReplList.class);
		// The second return, I2's, is opened and left by back, which makes it the one the delete
		// acts on.
		row(row(options, 0, GoodsReturnList.class), 1, GoodsReturnEntryForm.class).onBackPressed();
		shadowOf(next(GoodsReturnList.class)).clickMenuItem(R.id.deletegr);
		assertEquals(1, app.vctSRVector.size());
		assertTrue(app.vctSRVector.get(0).startsWith("I1|"));
	}

	@Test
	public void replacementWithAZeroBoxKeepsTheOtherItem() throws Exception {
		// The third option is replacement; the OI tags mark each item's quantity box.
		Activity a = row(row(row(outlet(1), 2, RetReplList.class), 2, CategoriesList.class), 0, ReplItemsForm.class);
		((EditText) a.getWindow().getDecorView().findViewWithTag("OI1")).setText("3");
		((EditText) a.getWindow().getDecorView().findViewWithTag("OI2")).setText("0");
		shadowOf(a).clickMenuItem(R.id.addreplcart);
		next(CategoriesList.class);
		// I2 with quantity 0 is left out, and I1 is kept at 16.71 a piece.
		assertEquals("[R102#I1#Rose Soap 100g#16.71#3]", app.vctReplacementVector.toString());
	}

	@Test
	public void decimalQuantityOfAReturnIsRefused() throws Exception {
		Activity a = row(row(row(row(outlet(1), 2, RetReplList.class), 0, CategoriesList.class), 0, SelCatItemsForm.class), 0, GoodsReturnEntryForm.class);
		type(a, R.id.txtmrp, "30");
		type(a, R.id.txtqty, "2.5");
		click(a.findViewById(R.id.btgrentryok));
		assertEquals("Enter valid MRP and Quantity", title());
		// The refused entry adds nothing to the return vector.
		assertEquals(0, app.vctSRVector.size());
	}

	@Test
	public void replacementsAddedToTheCartOpenTheCartAlone() throws Exception {
		outlet(1);
		TabActivity tabs = (TabActivity) open("RetReplTab");
		tabs.getTabHost().setCurrentTab(2);
		shadowOf(tab(tabs)).clickMenuItem(R.id.addtocartrepl);
		assertEquals("com.example.mapro.RetReplTab", shadowOf(app).getNextStartedActivity().getAction()); // the cart
		// Started activities are read in order, so a null here shows the cart was the only screen
		// started.
		assertNull(shadowOf(app).getNextStartedActivity()); // and no outlet's options under it
	}
}
