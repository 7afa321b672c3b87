/*
 * Checks that pushing keeps stored orders and no-orders while the server is down and removes them
 * once it has them. push presses Push to Server on StoredItems, then builds FlushService from the
 * intent that press started and runs it on the test thread. StoredItems is then opened again to
 * read its counts. Orders are seeded straight into the tables the flush reads.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.example.standin.CompanyServer;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pushing what is stored to the server: StoredItems' Push to Server and the FlushService it starts. */
@RunWith(RobolectricTestRunner.class)
public class FlushTest extends AppHarness {

	@Test
	public void storedOrdersAndNoOrderStayWhileTheServerIsDownAndLeaveOnceItReceivesThem() throws Exception {
		// a no-order of R102 saved on its No Order screen (its options' "No Order")
		tab(row(outlet(1), 1, NoOrderStkTab.class)).findViewById(R.id.btnsavereason).performClick();
		// two orders of R101 in the tables ReviewAndSave.BuildRecordSaveOrder writes and the flush reads: their indexes,
		// the copies to send ("~" records of 23 "#" fields and the date) and the outlet in FLUSHRETTBL
		app.InitTableWithThis("NEWSTORDINDEXR101", "1~2~");
		app.InitTableWithThis("STOREORDERS1R101", "R101#S1#I1:Rose Soap 100g:25.0:10:250.0^#10#1#250.0##I1:Rose Soap 100g:1^#250.0###############2024#5#6~");
		app.InitTableWithThis("STOREORDERS2R101", "R101#S2#I3:Potato Chips 50g:10.0:5:50.0^#5#0#50.0###50.0###############2024#5#6~");
		app.AppendRetailerInFlushRET("R101#Sharma Stores");

		// The port is kept so the server can come back where the app already points.
		int iPort = server.port();
		stopServer();
		// With the server stopped nothing is sent, and every table keeps its records.
		assertEquals("No Orders: 0 pushed, 1 remaining", noOrdersShown(push(app)));
		assertEquals("R101#Sharma Stores^~", app.GetContentsGenTable("FLUSHRETTBL"));
		assertEquals("1~2~", app.GetContentsGenTable("NEWSTORDINDEXR101"));
		assertEquals("R102#Gupta Kirana^~", app.GetContentsGenTable("FLUSHNOORDERTBL"));

		// Back on the old port, so FIXED_LOGIN_IP needs no change.
		server = CompanyServer.start(iPort);
		assertEquals("No Orders: 1 pushed, 0 remaining", noOrdersShown(push(app)));
		assertEquals("", app.GetContentsGenTable("FLUSHRETTBL"));
		assertEquals("", app.GetContentsGenTable("NEWSTORDINDEXR101"));
		// Both order copies are emptied once sent.
		assertEquals("", app.GetContentsGenTable("STOREORDERS1R101") + app.GetContentsGenTable("STOREORDERS2R101"));
		assertEquals("", app.GetContentsGenTable("FLUSHNOORDERTBL"));
		String sLogin = "&uid=sales1&pwd=pass1";
		// The server lists both orders of R101, each by index and scheme.
		assertEquals("R101$1#S1|Rose Soap 10+1~^R101$2#S2|Snacks slab discount~", app.GetURLOutput(MaproGlobal.TodaysOrderedRetailerURL + sLogin));
		assertEquals("1", app.GetURLOutput(MaproGlobal.GetTodaysNoOrderCountURL + sLogin));
	}

	/** Push to Server on StoredItems, then the FlushService it starts, run to its end; StoredItems opened again. */
	static Activity push(MaproGlobal app) throws Exception {
		open("StoredItems").findViewById(R.id.btpushtoserver).performClick();
		idleFor(200);
		// The service is built from the intent the button sent; create, handleIntent and destroy
		// run its work synchronously.
		Robolectric.buildIntentService(FlushService.class, shadowOf(app).getNextStartedService()).create().handleIntent().destroy();
		return open("StoredItems");
	}

	/** Today's order of R101 (Main Market), ten Rose Soap worth 250, pushed to the server. */
	static void pushAnOrderOfR101(MaproGlobal app) throws Exception {
		// One order, index 1, and R101 listed for the flush.
		app.InitTableWithThis("NEWSTORDINDEXR101", "1~");
		app.InitTableWithThis("STOREORDERS1R101", "R101#S1#I1:Rose Soap 100g:25.0:10:250.0^#10#1#250.0##I1:Rose Soap 100g:1^#250.0###############2024#5#6~");
		app.AppendRetailerInFlushRET("R101#Sharma Stores");
		push(app);
	}

	static String noOrdersShown(Activity storedItems) {
		return ((TextView) storedItems.findViewById(R.id.txtnoorders)).getText().toString();
	}
}
