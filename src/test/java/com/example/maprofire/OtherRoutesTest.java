/*
 * Covers the user's second route, seen from the day's route. The first test orders at one of its
 * outlets, which needs an extra reason screen and a second save. The second builds an own route
 * from two of its outlets and then reads that route back from the server. Both tests move screen
 * to screen through next and row, so each click has to leave the app on the expected screen.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.widget.ListView;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Outlets of the user's other route (Station Road, R2), visited from the day's route Main Market: an order, an own route. */
@RunWith(RobolectricTestRunner.class)
public class OtherRoutesTest extends AppHarness {

	@Test
	public void orderAtAnOutletOfTheOtherRouteIsSavedAmongTheOrdered() throws Exception {
		click(loggedInWithMasters().findViewById(R.id.txttovisit));
		// This To Visit menu item adds an outlet from another route.
		shadowOf(tab(next(PendingOrderedNORetsTab.class))).clickMenuItem(R.id.addotherret);
		// Row 0 of the route list opens that route's outlets.
		ListView outlets = row(next(RouteListForAddOutletOtherRoute.class), 0, ADDORetailer.class).findViewById(R.id.list);
		assertEquals(3, outlets.getCount());
		tap(outlets, 0); // Station Provisions, "Take Order", "Rose Soap 10+1"
		// settled takes the last started screen, because the outlet screen may start more than
		// once; its row 0 is Take Order.
		Activity a = row(tab(SchemeRulesTest.settled(OrderOptionOutletHistoryTab.class)), 0, SchsPoDetsTab.class);
		a = SchemeRulesTest.order(row(tab(a), 0, OrderForm.class), "12");
		click(a.findViewById(R.id.btnPreview));
		shadowOf(next(ReviewAndSave.class)).clickMenuItem(R.id.saveorder);
		// An order off the day's route asks for a reason first. After the reason is saved, review
		// opens again and has to be saved a second time.
		click(next(OtherOrderReasons.class).findViewById(R.id.btnsaveooreason)); // the reason for an order off the route
		shadowOf(next(ReviewAndSave.class)).clickMenuItem(R.id.saveorder);

		assertTrue(app.GetContentsGenTable("OrderedRetailerTBL").startsWith("R201#Station Provisions#"));
		assertTrue(app.GetContentsGenTable("STOREORDERS1R201").startsWith("R201#S1#I1:Rose Soap 100g:25.0:12:300.0:"));
		// The stored-orders list holds just this one order.
		assertEquals(1, ((ListActivity) open("StoredOrders")).getListView().getCount());
	}

	@Test
	public void ownRouteTakesOutletsOfTheOtherRouteAndSendsThem() throws Exception {
		shadowOf(loggedInWithMasters()).clickMenuItem(R.id.createmyroute);
		click(next(CreateRoute.class).findViewById(R.id.btnAddFRoute));
		Activity a = next(AddFantomRoute.class);
		type(a, R.id.txtroute, "Station & round");
		click(a.findViewById(R.id.btnSaveRoute));
		// Row 0 of CreateRoute is the route just added.
		click(row(next(CreateRoute.class), 0, RetailersOfFRoute.class).findViewById(R.id.imgAddRetailer));
		// Row 1 of the route list is the other route; its outlets 0 and 1 are marked next.
		a = row(next(RouteListForFRouteRets.class), 1, RetailersOfSelRoute.class);
		tap(a.findViewById(R.id.listaddret), 0);
		tap(a.findViewById(R.id.listaddret), 1);
		click(a.findViewById(R.id.bAddRets));
		a = next(RetailersOfFRoute.class);
		// Both marked outlets have joined the own route.
		assertEquals(2, ((ListActivity) a).getListView().getCount());
		click(a.findViewById(R.id.imgSaveRoute));

		// savefantomrouteretailers reached the server: the own route's outlets as it gives them back
		String sRets = app.GetURLOutput(MaproGlobal.GetFantomRouteRetailersURL + "&uid=sales1&pwd=pass1&route=" + app.sSelFRouteId);
		// The server returns the route's outlets joined by '~', in the order they were added.
		assertTrue(sRets, sRets.startsWith("R201#Station Provisions#") && sRets.contains("~R202#Patel Super Mart#"));
		String sRoutes = app.GetURLOutput(MaproGlobal.GetFantomRoutesURL + "&uid=sales1&pwd=pass1");
		assertTrue(sRoutes, sRoutes.contains("|Station & round~")); // the name whole, "&" and all
	}

	/** Clicks row pos of a list. */
	static void tap(ListView l, int pos) {
		// The row view, position and adapter id passed here are what a real tap hands to the item
		// listener.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
	}
}
