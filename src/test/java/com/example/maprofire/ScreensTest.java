/*
 * Reads every activity from the app's manifest and builds each one under Robolectric after a
 * logged-in setup, recording each failure rather than stopping at the first. open() is the hub: it
 * resolves an intent to a class name through AppHarness.screen and builds the activity. It then
 * walks each tab of a tab screen, adding the tab's class to tabs, and files any Throwable as a
 * one-line report in faults or others. The warm-up walk runs before the manifest loop so that
 * screens reading state left by earlier screens (the chosen outlet, route or table) find it.
 * Failures surface only in the finally block, so one run lists every broken screen.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.InflateException;
import android.widget.TabHost;
import com.field.connekt.R;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every screen of the manifest opens, from its action where it has one, in a plain logged-in state, each tab of a tab
 * screen too, without a missing resource, a null view or a wrong view type; ORetailersList, OrderOptionListAdv,
 * VolumesTab, PODetails, CreateRoute and ComposeMsg also open from the screens that start them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** Screens not started here, and why. */
	static final Map<String, String> LEFT_OUT = Map.of(
			"LoadingSlipList", "the delivery person's loading slips: only DPMainMenu's slip download for dp1 fills them");

	/**
	 * Reports of screens that isResourceFault judged a missing resource, a failed inflate, a wrong
	 * view type or a null view; asserted empty first.
	 */
	final List<String> faults = new ArrayList<>();
	/**
	 * Reports of every other failure, asserted only after faults passes.
	 */
	final List<String> others = new ArrayList<>();
	/**
	 * Simple class names of activities seen inside a tab; a set, so a tab screen reached twice
	 * counts once.
	 */
	final Set<String> tabs = new HashSet<>();

	@Test
	public void everyScreenOpensWithItsViews() throws Exception {
		// Started before the try, so the finally's stopServer runs only once a server exists.
		MaproGlobal app = AppHarness.startServer();
		try {
			// activation and login of sales1, route R1 and the master download, as a person does them
			AppHarness.loggedInWithMasters();
			// what some screens need from the screens before them: outlet R101 and its first scheme's purchase and
			// free items (Take Order, the scheme, OrderForm's free items), the replacement items, a modern trade
			// route and a table to view
			shadowOf(row(AppHarness.tab(row(AppHarness.tab(row(open("RetailersList"), 0)), 0)), 0)).clickMenuItem(R.id.freeitems);
			next();
			// Row 2 of RetReplList, then row 0 of the screen that row opens.
			row(row(open("RetReplList"), 2), 0);
			row(open("ModernTrade_RouteList"), 0);
			row(open("ListallTables"), 0);

			// A path relative to the working directory, so the test must run from the module root;
			// activities are visited in manifest order.
			NodeList acts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
			for (int i = 0; i < acts.getLength(); i++) {
				String name = ((Element) acts.item(i)).getAttribute("android:name");
				NodeList action = ((Element) acts.item(i)).getElementsByTagName("action");
				// Compares the part after the last dot, so ".LoadingSlipList" and a fully
				// qualified name are both skipped.
				if (LEFT_OUT.containsKey(name.substring(name.lastIndexOf('.') + 1)))
					continue;
				// A screen with an intent filter is started by the first action of that filter;
				// one without a filter is started by class name.
				Intent in = action.getLength() > 0 ? new Intent(((Element) action.item(0)).getAttribute("android:name")) : new Intent().setClassName(app, name);
				if (name.endsWith(".Selfie"))
					in.putExtra("SelfieT", app.SelfieT); // as MenuListAdv starts it
				// open records the failure and returns null, so the loop goes on to the next
				// screen.
				open(in);
			}
			// screens opened from their starters: tabs, AddFantomRoute's back, MessagesAdv's Create
			assertTrue(tabs.toString(), tabs.containsAll(List.of("ORetailersList", "OrderOptionListAdv", "VolumesTab", "PODetails")));
			// Back on AddFantomRoute is expected to start CreateRoute; next() opens whatever was
			// started last.
			open("AddFantomRoute").onBackPressed();
			assertEquals(CreateRoute.class, next().getClass());
			shadowOf(open("MessagesAdv")).clickMenuItem(R.id.mnCreate);
			assertEquals(ComposeMsg.class, next().getClass());
		} finally { // the screens that failed for want of a resource first, then those that failed otherwise
			// The server is stopped before the asserts, so it stops even when screens failed; each
			// report takes its own line of the failure message, and an empty list joins to the
			// expected empty text.
			AppHarness.stopServer();
			assertEquals("", String.join("\n", faults));
			assertEquals("", String.join("\n", others));
		}
	}

	/** Clicks row pos of the screen's list and opens the screen it moves to. */
	Activity row(Activity a, int pos) throws Exception {
		AppHarness.tap(a, pos);
		return next();
	}

	/** Opens the screen started last, waiting up to ten seconds for it. */
	Activity next() throws Exception {
		return open(AppHarness.started());
	}

	Activity open(String action) {
		return open(new Intent("com.example.mapro." + action));
	}

	/** Opens the screen the intent resolves to, and each tab of a tab screen; notes a failure, null then. */
	Activity open(Intent in) {
		// Resolved outside the try so the catch can name the screen in its report.
		String name = AppHarness.screen(in);
		try {
			// setup() runs create, start, resume and visible, so a failure in any of them lands in
			// the catch.
			Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), in).setup().get();
			// Lets work the screen posted while starting run before its tabs are walked.
			AppHarness.idleFor(100);
			if (a instanceof TabActivity) {
				TabHost th = ((TabActivity) a).getTabHost();
				// The tab first shown is restored after the walk, so a caller gets the screen as
				// it opened.
				int first = th.getCurrentTab();
				for (int t = 0; t < th.getTabWidget().getTabCount(); t++) {
					th.setCurrentTab(t);
					AppHarness.idleFor(100);
					tabs.add(AppHarness.tab(a).getClass().getSimpleName());
				}
				th.setCurrentTab(first);
			}
			return a;
		} catch (Throwable e) {
			// The deepest cause is what the report shows; the classification below still looks at
			// the whole chain.
			Throwable c = e;
			while (c.getCause() != null)
				c = c.getCause();
			String s = name + ": " + c;
			// Adds the first frame in this test's package that is not a test class, pointing the
			// report at the app code that threw.
			for (StackTraceElement f : c.getStackTrace())
				if (f.getClassName().startsWith(getClass().getPackageName()) && !f.getClassName().endsWith("Test")) {
					s += " at " + f;
					break;
				}
			(isResourceFault(e) ? faults : others).add(s);
			return null;
		}
	}

	/** A missing resource, a null view (or menu item) or a view of the wrong type, anywhere in the causes. */
	static boolean isResourceFault(Throwable e) {
		// Walks the chain from e outward; a NullPointerException counts only when its message
		// names findViewById or quotes an android widget or view class, as in Cannot invoke
		// "android.widget.TextView.setText(...)" because the view is null. (?s) lets .* cross line
		// breaks, and a null message becomes "null", which never matches.
		for (; e != null; e = e.getCause())
			if (e instanceof Resources.NotFoundException || e instanceof InflateException || e instanceof ClassCastException
					|| e instanceof NullPointerException && String.valueOf(e.getMessage()).matches("(?s).*(findViewById|\"android\\.(widget|view|support\\.v4\\.(widget|view))\\.).*"))
				return true;
		return false;
	}
}
