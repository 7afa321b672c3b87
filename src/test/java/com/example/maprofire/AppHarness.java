package com.example.maprofire;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import com.example.standin.CompanyServer;
import java.time.Duration;
import org.robolectric.RuntimeEnvironment;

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
}
