/*
 * IntentService that flushes stored orders through appState.FlushStoredOrders when a network
 * connection is up, setting bFlushServiceIsRunning while it runs. With no connection it clears
 * that flag and tries to switch mobile data on by a reflective call to setMobileDataEnabled. It
 * also sets NeedToRestartService, so onDestroy starts the service again. Each pass without a
 * connection therefore schedules another attempt, and onDestroy always clears the running flag.
 */
package com.example.maprofire;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

public class FlushService extends IntentService {
  

	/**
	 * This is written in onHandleIntent and read in onDestroy, which decides from it whether to
	 * start the service again.
	 */
	boolean NeedToRestartService = false;
	
	public FlushService() {
		super("FlushService");
	}
	
	public IBinder onBind(Intent arg0) { return null; }
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		final MaproGlobal appState = (MaproGlobal) this.getApplicationContext();
		appState.bFlushServiceIsRunning = false;
		Log.i("Service For ","Flushing Stored Order manually destroyed");
		Log.i("Service Ended","-------------Service Ended-------------");
		if (NeedToRestartService) {
			startService(new Intent(getApplicationContext(), FlushService.class));
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent,flags,startId);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		final MaproGlobal appState = (MaproGlobal) getApplicationContext();
		Log.i("Entered ","Flush Stored Orders Manually");
		appState.updateActivityLog("FlushService");
		
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
		
		appState.bFlushServiceIsRunning = true;
		// This runs on the IntentService worker thread, so a long flush does not block the UI.
		appState.FlushStoredOrders();
		NeedToRestartService = false;
		
		} else {
			appState.bFlushServiceIsRunning = false;
			// Try to switch mobile data on, then restart the service once it is destroyed
			try {
				final ConnectivityManager conman =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				final Method setMobileDataEnabledMethod =
				ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
				setMobileDataEnabledMethod.setAccessible(true);
				
				// Any failure here is ignored, and the restart below is still requested.
				setMobileDataEnabledMethod.invoke(conman, true);
			} catch (Exception e) {
			}
			NeedToRestartService = true;
		}
	}
}
