/*
 * Shows a full-screen splash layout with no title bar. If launched with the EXIT extra set to
 * true, it closes at once; otherwise it starts a background thread that waits 100 ms and then
 * ends.
 */
package com.example.maprofire;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.field.connekt.R;

import java.util.Timer;

public class SplashScreen extends Activity {
	Timer tm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        try {
                // requestWindowFeature must be called before setContentView, so this block comes
                // before the layout; a failure is only logged and the splash still shows.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch(Exception ex)
        {
            Log.i("Exception Occured", "While removing action bar  " + ex.toString());
        }

		setContentView(R.layout.splash_screen);
        // Defaults to false when the launching intent carries no EXIT extra.
        boolean should_exit = getIntent().getBooleanExtra("EXIT", false);
        if (should_exit) {
            finish();
        } else {

            // The thread only sleeps for 100 ms and then ends, without touching the UI or starting
            // another screen.
            Thread myThread = new Thread() {
                public void run() {
                    try {
                        sleep(100);
                    } catch (Exception e) {
                        Log.i("Exception Occured", "While detecting user  " + e.toString());
                    }
                }
            };
            myThread.start();
        }
	}

}
