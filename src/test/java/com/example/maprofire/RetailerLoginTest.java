package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.field.connekt.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A retailer's own login: the main menu's pages (company, profile, order history) and My Profile's edit. */
@RunWith(RobolectricTestRunner.class)
public class RetailerLoginTest extends AppHarness {

	@Test
	public void retailerSeesItsPagesAndEditsItsProfile() throws Exception {
		login("ret1", "pass3", "4713");
		tap(next(RouteList.class), 0); // the sales person's routes, as for every first login without a stored route
		yes(); // "Sync Masters First"
		Activity menu = next(MenuListAdv.class);
		idleFor(500);

		// the company page and the profile page (with its order history) beside it
		assertEquals("Sharma Stores", text(menu, R.id.lblRetailerName));
		assertEquals("Sharma Stores 0205550101 12 Main Market", cells(menu.findViewById(R.id.lstRetailerProfile), "ActualValue"));
		String sWeekAgo = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 7 * 86400000L));
		// the order history tab
		menu.getActionBar().getTabAt(2).select();
		idleFor(500);
		assertEquals(sWeekAgo + " 600.0", cells(menu.findViewById(R.id.lstRetailerOrderhistory), "OrderDate", "Amount"));

		// My Profile shows what the profile page fetched; its edit sends the new landmark
		option(menu, "My Profile");
		Activity a = next(RetailerProfileInformation.class);
		assertEquals("Sharma Stores 0205550101", text(a, R.id.valRetailerShopName) + " " + text(a, R.id.valRetailerContactNumber));
		shadowOf(a).clickMenuItem(R.id.btnEditRetailerMenu);
		a = next(RetailerEntry.class);
		((EditText) a.findViewById(R.id.txtLandmark)).setText("Near the well");
		shadowOf(a).clickMenuItem(R.id.saveret);
		idleFor(500);
		assertEquals("Near the well", server.kept("updateretailer", null, null).get(0).get("landmark"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/** The given columns of every row of a list, joined by spaces. */
	static String cells(ListView l, String... cols) {
		String s = "";
		for (int i = 0; i < l.getCount(); i++)
			for (String c : cols)
				s += " " + ((Map<?, ?>) l.getItemAtPosition(i)).get(c).toString().trim();
		return s.trim();
	}

	@Test
	public void menuOpenedAgainKeepsItsTabsAndCompany() throws Exception {
		login("ret1", "pass3", "4713");
		tap(next(RouteList.class), 0);
		yes(); // "Sync Masters First"
		option(next(MenuListAdv.class), "My Profile");
		next(RetailerProfileInformation.class).onBackPressed();
		Activity menu = next(MenuListAdv.class);
		assertEquals("My Profile", menu.getActionBar().getTabAt(1).getText().toString());
		assertEquals("Demo Foods Pvt Ltd", text(menu, R.id.lblCompanyNameForRetailer));
	}
}
