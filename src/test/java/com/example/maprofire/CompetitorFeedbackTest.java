package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.field.connekt.R;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An outlet's competitor feedback: quantities entered by category, saved and queued for the server. */
@RunWith(RobolectricTestRunner.class)
public class CompetitorFeedbackTest extends AppHarness {

	@Test
	public void feedbackOfTwoOutletsQueuesEachOutletsRowsOnce() throws Exception {
		save(outlet(1), 0, "5"); // Gupta Kirana
		save(sharmaStores(), 0, "7");
		String[] arrQueued = app.GetContentsGenTable("STORECOMPFEEDBACK").split("~");
		assertEquals(2, arrQueued.length);
		assertTrue(arrQueued[1].contains("&retailercode=R101&"));
	}

	@Test
	public void outletKeepsItsOwnStockAndNamesReachTheServerWhole() throws Exception {
		save(outlet(1), 0, "5"); // Gupta Kirana's own stock of the first item
		app.SQLITEDATABASE.execSQL("update Competitors set CompetitorName = 'Fresh & Co'");
		save(sharmaStores(), 2, "7"); // Sharma Stores: Fresh Co's stock of it alone
		app.FlushStoredOrders();
		List<Map<String, String>> sent = server.kept("savecompfeedback", "sales1", null);
		Map<String, String> sharma = sent.get(sent.size() - 1);
		assertEquals("R101", sharma.get("retailercode"));
		assertEquals("", sharma.get("mystockqty")); // not Gupta Kirana's 5
		assertEquals("Fresh & Co", sharma.get("competitorname"));
	}

	@Test
	public void loneMinusIsRefusedAndNothingStored() throws Exception {
		Activity a = row(row(outlet(1), 4, CompCategoriesList.class), 0, CompFeedbackTabLay.class);
		find(a, EditText.class, null).setText("-");
		shadowOf(a).clickMenuItem(R.id.cmpfbsave);
		assertEquals("Enter valid Quantity and Price", title());
		assertEquals("", app.GetContentsGenTable("STORECOMPFEEDBACK"));
	}

	static Activity sharmaStores() throws Exception {
		return tab(row(tab(open("PendingOrderedNORetsTab")), 0, OrderOptionOutletHistoryTab.class));
	}

	/** At the outlet's options: sQty in box iBox (0 is the own stock, 2 the first competitor's) of the first category's first item, saved. */
	static void save(Activity options, int iBox, String sQty) throws Exception {
		Activity a = row(row(options, 4, CompCategoriesList.class), 0, CompFeedbackTabLay.class);
		((CompFeedbackTabLay) a).QuantitiesList.get(iBox).setText(sQty);
		shadowOf(a).clickMenuItem(R.id.cmpfbsave);
		yes(); // "Saved Feedback!!!"
	}
}
