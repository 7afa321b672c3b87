/*
 * Drives the Tools and Updates screen through AppHarness, which the class extends for app, server
 * and the tap, option, next, yes and idleFor helpers. The first test runs Sync Retailers and Sync
 * Incomplete Orders, checks the stored route table, then answers On Leave and checks that the
 * server kept one record. The second keeps an order of R102 on the phone only and checks that Sync
 * Incomplete Orders stores the same record under STOREORDERS1R102. status() polls the status text,
 * because a sync's result shows some time after the tap.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tools and Updates, from the main menu's drawer: syncs from the server, On Leave, Back. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppHarness {

	@Test
	public void syncsReachTheServerAndOnLeaveIsRecorded() throws Exception {
		option(loggedInWithMasters(), "Tools and Updates");
		ToolsandUpdate a = next(ToolsandUpdate.class);
		// Emptied first, so the startsWith check can pass only on what Sync Retailers stores.
		app.InitTableWithThis("routeR2", "");
		tap(a, 2); // Sync Retailers
		assertEquals("Completed for :Sync Retailers Completed Successfully", status(a, "Completed for :"));
		assertTrue(app.GetContentsGenTable("routeR2").startsWith("R201#Station Provisions#"));
		tap(a, 8); // Sync Incomplete Orders
		assertEquals("Sync Incomplete Orders Completed Successfully", status(a, "Sync Incomplete"));

		a.onBackPressed();
		option(next(MenuListAdv.class), "Tools and Updates");
		tap(next(ToolsandUpdate.class), 10); // On Leave
		yes(); // "Are you on leave?"
		// Exactly one onleave record for sales1 shows that the Yes answer sent a single record.
		assertEquals(1, server.kept("onleave", "sales1", null).size());
		next(MenuListAdv.class);
	}

	@Test
	public void syncIncompleteOrdersQueuesAnOrderTheServerLacks() throws Exception {
		Activity menu = loggedInWithMasters();
		// an order of R101 pushed, so the server has orders today; one of R102 kept on the phone only
		FlushTest.pushAnOrderOfR101(app);
		// The order record as the phone keeps it; the same text must come back unchanged from
		// STOREORDERS1R102.
		String sOrder = "R102#S1#I1:Rose Soap 100g:25.0:12:300.0^#12#1#300.0##I1:Rose Soap 100g:1^#300.0###############2024#5#6~";
		// Registers R102 as an ordered retailer with order index 1 and stores that order's record,
		// the tables the sync reads for incomplete orders.
		app.InitTableWithThis("OrderedRetailerTBL", "R102#Gupta Kirana~");
		app.InitTableWithThis("ORDEREDRETAILERINDEXR102", "1~");
		app.InitTableWithThis("RETAILERORDER1R102", sOrder);
		option(menu, "Tools and Updates");
		ToolsandUpdate a = next(ToolsandUpdate.class);
		tap(a, 8); // Sync Incomplete Orders
		assertEquals("Sync Incomplete Orders Completed Successfully", status(a, "Sync Incomplete"));
		assertEquals(sOrder, app.GetContentsGenTable("STOREORDERS1R102"));
	}

	/**
	 * Sync Retailers leaves the static MaproGlobal.bURLInProgress set (only Sync Masters clears it), and LoginForm's login
	 * waits for it to clear; a new app process starts with it clear, as the next test's app must.
	 */
	@After
	public void clearUrlInProgress() {
		MaproGlobal.bURLInProgress = false;
	}

	/** The screen's status line once it starts with sDone (waiting up to ten seconds). */
	static String status(ToolsandUpdate a, String sDone) throws Exception {
		// 200 tries of 50 ms make the ten seconds; after that the text comes back as it is, so the
		// caller's assertEquals shows what the screen said.
		for (int i = 0; i < 200 && !a.textview1.getText().toString().startsWith(sDone); i++)
			idleFor(50);
		return a.textview1.getText().toString();
	}
}
