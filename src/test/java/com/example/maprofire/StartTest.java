/*
 * Starts the launcher AppName twice: on a fresh app it moves to ActivationForm, and once the
 * WSPLSETTINGS table holds "True" it moves to LoginForm instead, so the launcher's choice follows
 * that table.
 */
package com.example.maprofire;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherMovesToActivationThenToLoginOnceActivated() throws Exception {
		Robolectric.buildActivity(AppName.class).setup();
		assertEquals(ActivationForm.class.getName(), AppHarness.screen(AppHarness.started()));

		MaproGlobal app = (MaproGlobal) RuntimeEnvironment.getApplication();
		app.InitTableWithThis("WSPLSETTINGS", "True");
		Robolectric.buildActivity(AppName.class).setup();
		assertEquals(LoginForm.class.getName(), AppHarness.screen(AppHarness.started()));
	}
}
