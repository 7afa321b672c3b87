package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The screen that the activity started next resolves to, waiting up to five seconds for it. */
	static String nextScreen() throws Exception {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			AppHarness.idleFor(50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
	}

	@Test
	public void launcherMovesToActivationThenToLoginOnceActivated() throws Exception {
		Robolectric.buildActivity(AppName.class).setup();
		assertEquals(ActivationForm.class.getName(), nextScreen());

		MaproGlobal app = (MaproGlobal) RuntimeEnvironment.getApplication();
		app.InitTableWithThis("WSPLSETTINGS", "True");
		Robolectric.buildActivity(AppName.class).setup();
		assertEquals(LoginForm.class.getName(), nextScreen());
	}
}
