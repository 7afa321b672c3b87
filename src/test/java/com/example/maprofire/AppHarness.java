package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import com.example.standin.CompanyServer;
import com.field.connekt.R;
import java.time.Duration;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test and start helpers: the stand-in company server on a free port, the app pointed at it, and time passing. */
public final class AppHarness {
	static CompanyServer server;

	private AppHarness() {
	}

	/**
	 * Starts the stand-in server on a free port of 127.0.0.1 and points the app's login host at it; grants the
	 * manifest's permissions, as the user would when asked.
	 */
	public static MaproGlobal startServer() throws Exception {
		MaproGlobal app = (MaproGlobal) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		server = CompanyServer.start(0);
		MaproGlobal.FIXED_LOGIN_IP = "127.0.0.1:" + server.port();
		MaproGlobal.ReactivationURL = app.sHttp + MaproGlobal.FIXED_LOGIN_IP + "/" + app.sLoginPublishFolder + "/Login.aspx?act=reactivate";
		return app;
	}

	public static void stopServer() {
		server.stop();
	}

	/** Lets ms of real and looper time pass, so background threads finish and the main looper runs what they post. */
	public static void idleFor(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Starts the screen the app moved to last (waiting up to ten seconds for it), which must be cls. */
	public static <T extends Activity> T next(Class<T> cls) throws Exception {
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			idleFor(50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no next screen, expected " + cls.getSimpleName(), next);
		assertEquals(cls.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The open message dialog (not a progress dialog), waiting up to ten seconds for one. */
	public static AlertDialog dialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			idleFor(50); // first, so a dialog just answered is dismissed
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing() && !(d instanceof ProgressDialog))
				return d;
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Through the app's own screens: activates sales1 (code 4711), logs in, picks the first route, downloads the market
	 * data from the main menu's drawer and comes back. Returns the main menu, the route's retailers to visit.
	 */
	public static Activity loggedInWithMasters() throws Exception {
		Robolectric.buildActivity(AppName.class).setup();
		Activity a = next(ActivationForm.class);
		((EditText) a.findViewById(R.id.txtUsername)).setText("sales1");
		((EditText) a.findViewById(R.id.txtPassword)).setText("pass1");
		((EditText) a.findViewById(R.id.txtSecurityCode)).setText("4711");
		a.findViewById(R.id.btsubmit).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		a = next(LoginForm.class);
		((EditText) a.findViewById(R.id.txtPassword)).setText("pass1");
		a.findViewById(R.id.btsubmit).performClick();
		ListView l = next(RouteList.class).getListView();
		l.performItemClick(null, 0, 0);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Sync Masters First"
		l = next(MenuListAdv.class).findViewById(R.id.lstOptionsInMenu);
		for (int i = 0; i < l.getCount(); i++)
			if ("Download Market Data".equals(((Map<?, ?>) l.getItemAtPosition(i)).get("DataItem")))
				l.performItemClick(null, i, i);
		a = next(MarketData.class);
		a.findViewById(R.id.txtrps).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Do you really want to download data?"
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Sync Masters Completed Successfully"
		a.onBackPressed();
		return next(MenuListAdv.class);
	}
}
