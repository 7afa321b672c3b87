package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Taking an order at an outlet: scheme, quantities, review and save; stored for the flush, the retailer ordered. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppHarness {

	@Test
	public void orderIsRefusedEmptyThenStoredAndTheRetailerCountedAsOrdered() throws Exception {
		SchsPoDetsTab schemes = row(outlet(1), 0, SchsPoDetsTab.class); // Gupta Kirana, "Take Order"
		click(schemes.findViewById(R.id.btnPreview)); // nothing entered yet: no review, nothing saved
		assertEquals("Nothing to Review", title());

		// twelve Rose Soap on "Rose Soap 10+1", reviewed and saved
		Activity a = row(tab(schemes), 0, OrderForm.class);
		find(a, EditText.class, null).setText("12");
		click(find(a, Button.class, "Save"));
		click(next(SchsPoDetsTab.class).findViewById(R.id.btnPreview));
		shadowOf(next(ReviewAndSave.class)).clickMenuItem(R.id.saveorder);

		// stored for the flush: the scheme's record (items code:name:rate:qty:amount:tax %:tax...:payable, then totals and free items)
		String sOrder = app.GetContentsGenTable("STOREORDERS1R102");
		assertTrue(sOrder, sOrder.startsWith("R102#S1#I1:Rose Soap 100g:25.0:12:300.0:18.0:54.0:") && sOrder.contains(":354.0^#12.0#1.0#300.0#54.0#I5:Plastic Soap Case:1:"));
		assertEquals(sOrder, app.GetContentsGenTable("RETAILERORDER1R102"));
		assertEquals("1~", app.GetContentsGenTable("NEWSTORDINDEXR102"));
		assertEquals("R102#Gupta Kirana^~", app.GetContentsGenTable("FLUSHRETTBL"));
		assertEquals("Orders ( 1 )   Rs. 354.0", ((TextView) next(MenuListAdv.class).findViewById(R.id.txtorders)).getText().toString());
	}

	@Test
	public void billsOfAnOrderedOutletAreOfferedWithItsOwnNumber() throws Exception {
		click(SchemeRulesTest.order(row(tab(row(outlet(1), 0, SchsPoDetsTab.class)), 0, OrderForm.class), "12").findViewById(R.id.btnPreview));
		shadowOf(next(ReviewAndSave.class)).clickMenuItem(R.id.saveorder); // Gupta Kirana's order
		click(next(MenuListAdv.class).findViewById(R.id.txtorders));
		row(tab(row(tab(next(PendingOrderedNORetsTab.class)), 0, OrderOptionOutletHistoryTab.class)), 3, OutstandingBill.class);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Pending Bills are not present in the system."));
		assertEquals("9810000102", app.gMobNoOfRetailer);
	}

	@Test
	public void retailerSearchedWhileAnOrderIsOpenIsTheOneTakenOnReset() throws Exception {
		SchemeRulesTest.order(row(tab(row(outlet(1), 0, SchsPoDetsTab.class)), 0, OrderForm.class), "12"); // at Gupta Kirana
		AutoCompleteTextView t = open("Search").findViewById(R.id.txtName);
		t.setText("City");
		t.getOnItemClickListener().onItemClick(null, null, 0, 0);
		yes(); // "Order data of Gupta Kirana is available. Do you want to reset this order data ?"
		assertEquals("R103", app.sSelectedRetailerCode);
		assertEquals(0, app.vctOrderVector.size());
	}

	@Test
	public void saveTappedWhileTheReviewIsWorkedOutWaitsForIt() throws Exception {
		click(SchemeRulesTest.order(row(tab(row(outlet(1), 0, SchsPoDetsTab.class)), 0, OrderForm.class), "12").findViewById(R.id.btnPreview));
		// the review's worker starts half a second late, and save is tapped at once
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			r.run();
		}).start());
		shadowOf(next(ReviewAndSave.class)).clickMenuItem(R.id.saveorder);
		assertEquals("354.0", app.GetContentsGenTable("TODAYSTOTORDAMT")); // the day's total, with the review's amount
	}

	@Test
	public void freeItemsChosenWhenTheSaveGoesOnToTheDiscountOpenNoFormOnTop() throws Exception {
		Activity a = row(tab(row(outlet(1), 0, SchsPoDetsTab.class)), 0, OrderForm.class);
		app.InitTableWithThis("SCHSLABTBL", app.GetContentsGenTable("SCHSLABTBL").replace("S1:10:", "S1:0:9:0:5:0:0~S1:10:")); // up to 5% off below ten
		find(a, EditText.class, null).setText("5");
		shadowOf(a).clickMenuItem(R.id.freeitems);
		next(DiscountEntry.class);
	}

	@Test
	public void freeItemOfTheOrderIsPrinted() throws Exception {
		click(SchemeRulesTest.order(row(tab(row(outlet(1), 0, SchsPoDetsTab.class)), 0, OrderForm.class), "12").findViewById(R.id.btnPreview));
		Activity a = next(ReviewAndSave.class);
		idleFor(500);
		shadowOf(a).clickMenuItem(R.id.printableFormat);
		next(ReviewAndSaveNew.class);
		assertTrue(app.GetContentsGenTable("PRINTTBL"), app.GetContentsGenTable("PRINTTBL").contains("$Plastic Soap Case    1 $"));
	}
}
