/*
 * Captures the device's current position for the order in progress and stores it in shared
 * MaproGlobal fields; each intent is handled on the IntentService worker thread. LocationUpdate
 * supplies the coordinates. When both are positive, they are saved as strings together with a date
 * and time stamp. Otherwise the coordinates are cleared, but the stamp and
 * bPickedLocationForThisOrder are still set, so every attempt that gets a reading is marked as
 * picked. When no location can be obtained, a settings alert is shown and a failure counter is
 * increased.
 */
package com.example.maprofire;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class PickupLocationOrderService extends IntentService {
	String sCurrentDate = "", sCurrentTime = "";

	public PickupLocationOrderService() {
		super("PickupLocationOrderService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		MaproGlobal appO = ((MaproGlobal) getApplicationContext());
		appO.updateActivityLog("PickupLocationOrderService");

		try {
			LocationUpdate gps = new LocationUpdate(getApplicationContext());
			if (gps.canGetLocation) {
				double latitude = gps.getLatitude();
				double longitude = gps.getLongitude();
				// Only a strictly positive latitude and longitude count as a fix, so a zero
				// reading or any negative coordinate takes the clearing branch.
				if (latitude > 0.00 && longitude > 0.00) {
					Calendar objCal = Calendar.getInstance();
					// Calendar.MONTH counts from zero, so 1 is added. Fields are not zero-padded,
					// so 9 h 5 min 7 s becomes "9-5-7".
					sCurrentDate = objCal.get(Calendar.DAY_OF_MONTH) + "-"
							+ (objCal.get(Calendar.MONTH) + 1) + "-"
							+ objCal.get(Calendar.YEAR);
					sCurrentTime = objCal.get(Calendar.HOUR_OF_DAY) + "-"
							+ objCal.get(Calendar.MINUTE) + "-"
							+ objCal.get(Calendar.SECOND);
					appO.LASTKNOWNLAT = String.valueOf(latitude);
					appO.LASTKNOWNLON = String.valueOf(longitude);
					appO.LASTLATLONDATE = String.valueOf(sCurrentDate);
					appO.LASTLATLONTIME = String.valueOf(sCurrentTime);
					appO.bPickedLocationForThisOrder = true;
				} else {
					Calendar objCal = Calendar.getInstance();
					sCurrentDate = objCal.get(Calendar.DAY_OF_MONTH) + "-"
							+ (objCal.get(Calendar.MONTH) + 1) + "-"
							+ objCal.get(Calendar.YEAR);
					sCurrentTime = objCal.get(Calendar.HOUR_OF_DAY) + "-"
							+ objCal.get(Calendar.MINUTE) + "-"
							+ objCal.get(Calendar.SECOND);

					appO.LASTKNOWNLAT = "";
					appO.LASTKNOWNLON = "";
					appO.LASTLATLONDATE = String.valueOf(sCurrentDate);
					appO.LASTLATLONTIME = String.valueOf(sCurrentTime);
					appO.bPickedLocationForThisOrder = true;
				}
			} else {
				gps.showSettingsAlert();
				// Counts failed attempts across calls; nothing here ever resets it.
				appO.iNoOfTimesZeroLocationsFound++;
			}
		} catch (Exception ex) {
			Log.i("Exception Occured ", "In pickup location service ... " + ex.toString());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
