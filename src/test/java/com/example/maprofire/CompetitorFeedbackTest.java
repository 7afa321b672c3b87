package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An outlet's competitor feedback: quantities entered by category, saved and queued for the server. */
@RunWith(RobolectricTestRunner.class)
public class CompetitorFeedbackTest extends AppHarness {

	@Test
	public void feedbackOfTwoOutletsQueuesEachOutletsRowsOnce() throws Exception {
		save(outlet(1), "5"); // Gupta Kirana
		save(tab(row(tab(open("PendingOrderedNORetsTab")), 0, OrderOptionOutletHistoryTab.class)), "7"); // Sharma Stores
		String[] arrQueued = app.GetContentsGenTable("STORECOMPFEEDBACK").split("~");
		assertEquals(2, arrQueued.length);
		assertTrue(arrQueued[1].contains("&retailercode=R101&"));
	}

	/** At the outlet's options: sQty in the first box of the first category's feedback, saved. */
	static void save(Activity options, String sQty) throws Exception {
		Activity a = row(row(options, 4, CompCategoriesList.class), 0, CompFeedbackTabLay.class);
		find(a, EditText.class, null).setText(sQty);
		shadowOf(a).clickMenuItem(R.id.cmpfbsave);
		yes(); // "Saved Feedback!!!"
	}
}
