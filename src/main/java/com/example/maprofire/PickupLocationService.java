/*
 * Captures the device's current position for the selected retailer on a background worker, turns
 * it into a street address, and sends latitude, longitude and address to the server URL held by
 * the shared MaproGlobal application object. When the server's reply counts as a save, the
 * retailer's '#'-separated record is rewritten with the coordinates, passed to
 * UpdateRetailerDetailsInRouteRSandPendingRetailerRS, and written to the
 * RetailersWithCapturedLocation table. The outcome is shown by starting LocationDialog or
 * LocationDialog_Fail; if location is unavailable, a settings prompt appears instead.
 */
package com.example.maprofire;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class PickupLocationService extends IntentService {
	String sCurrentDate = "", sCurrentTime = "";

	public PickupLocationService() {
		// IntentService uses this name for its worker thread, where each start intent is handled
		// one at a time.
		super("PickupLocationService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so a toast can be shown here but not from
		// onHandleIntent.
		Toast.makeText(this, "Please wait,Location is being picked up", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		String sStreetAddress = "";
		// Credentials, the selected retailer, the retailer arrays and the database all live on
		// this shared application object.
		MaproGlobal appO = ((MaproGlobal) getApplicationContext());
		appO.updateActivityLog("PickupLocationService");
		try {
			LocationUpdate gps = new LocationUpdate(getApplicationContext());

			if (gps.canGetLocation) {
				double latitude = gps.getLatitude();
				double longitude = gps.getLongitude();
				// Only strictly positive coordinates are posted; a value of 0.0 or a negative
				// value on either axis goes to LocationDialog_Fail.
				if (latitude > 0.00 && longitude > 0.00) {

					try {
						// The lookup blocks, which is acceptable on the worker thread. If it
						// throws, the coordinates are still sent with whatever address was built.
						Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
						List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
						if (addresses.size() > 0) {
							Address returnedAddress = addresses.get(0);
							int maxAddLines = returnedAddress.getMaxAddressLineIndex();
							// a failure part-way keeps the address lines joined so far
							for (int j = 0; j <= maxAddLines; j++) {
								if (sStreetAddress.equalsIgnoreCase(""))
									sStreetAddress = returnedAddress.getAddressLine(j);
								else
									sStreetAddress = sStreetAddress + ", " + returnedAddress.getAddressLine(j);

							}
							// Only spaces are percent-encoded, so "12 Main St, Springfield"
							// becomes "12%20Main%20St,%20Springfield" and commas pass through
							// unchanged.
							sStreetAddress = sStreetAddress.replaceAll(" ", "%20");
						}
					} catch (Exception ex) {
						Log.i("Exception Occured", "While capturing address   " + ex.toString());
					}
					String spickupURL = appO.PickupLocationURL + "lat=" + latitude + "&lon=" + longitude + "&uid="
							+ appO.sUserName.trim() + "&pwd=" + appO.sPwd + "&retailer=" + appO.sSelectedRetailerCode
							+ "&address=" + sStreetAddress;

					String sResponse = appO.GetURLOutput(spickupURL);

					// && binds tighter than ||, so the reply is an error when it contains none of
					// Saved, Bal:, saved or bal:, or when it contains "not" in any case. For
					// example, "Not Saved" is an error even though it contains Saved.
					appO.bErrorWhileSaving = sResponse.indexOf("Saved") < 0 && sResponse.indexOf("Bal:") < 0
							&& sResponse.indexOf("saved") < 0 && sResponse.indexOf("bal:") < 0
							|| sResponse.toLowerCase().indexOf("not") >= 0;

					if (!appO.bErrorWhileSaving) {
						String[] arrSelectedRetailerData = new String[1];
						String sSelectedRetailerData = "";
						// The first flag that is set, checked in the order pending, ordered, then
						// no-order, picks the array and index that supply the record. If none is
						// set, the record stays empty.
						if (appO.bCalledFromPendingRetailer) {
							sSelectedRetailerData = appO.arrRetailerInfo[appO.iSelectedRetailerIndex];
						} else if (appO.bCalledFromOrderedRetailer) {
							sSelectedRetailerData = appO.arrORetailerInfo[appO.iOSelectedRetailerIndex];
						}

						else if (appO.bCalledFromNoOrderRetailer) {
							sSelectedRetailerData = appO.arrNORetailerInfo[appO.iNOSelectedRetailerIndex];
						}

						arrSelectedRetailerData = appO.split(sSelectedRetailerData, "#");

						// Coordinates already stored for the retailer are kept; fields 19 and 20
						// are filled only when both are blank.
						if (arrSelectedRetailerData[19].trim().equals("")
								&& arrSelectedRetailerData[20].trim().equals("")) {
							arrSelectedRetailerData[19] = String.valueOf(latitude);
							arrSelectedRetailerData[20] = String.valueOf(longitude);
						}

						String sUpdatedSelectedRetailerData = "";
						try {
							// A record with at least 39 pieces is rebuilt from fields 0 to 38 with
							// a trailing '#', and any later pieces are dropped. A shorter array
							// throws on an out-of-range index and falls to the catch.
							sUpdatedSelectedRetailerData = arrSelectedRetailerData[0] + "#" + arrSelectedRetailerData[1]
									+ "#" + arrSelectedRetailerData[2] + "#" + arrSelectedRetailerData[3] + "#"
									+ arrSelectedRetailerData[4] + "#" + arrSelectedRetailerData[5] + "#"
									+ arrSelectedRetailerData[6] + "#" + arrSelectedRetailerData[7] + "#"
									+ arrSelectedRetailerData[8] + "#" + arrSelectedRetailerData[9] + "#"
									+ arrSelectedRetailerData[10] + "#" + arrSelectedRetailerData[11] + "#"
									+ arrSelectedRetailerData[12] + "#" + arrSelectedRetailerData[13] + "#"
									+ arrSelectedRetailerData[14] + "#" + arrSelectedRetailerData[15] + "#"
									+ arrSelectedRetailerData[16] + "#" + arrSelectedRetailerData[17] + "#"
									+ arrSelectedRetailerData[18] + "#" + arrSelectedRetailerData[19] + "#"
									+ arrSelectedRetailerData[20] + "#" + arrSelectedRetailerData[21];

							sUpdatedSelectedRetailerData = sUpdatedSelectedRetailerData + "#"
									+ arrSelectedRetailerData[22] + "#" + arrSelectedRetailerData[23] + "#"
									+ arrSelectedRetailerData[24] + "#" + arrSelectedRetailerData[25] + "#"
									+ arrSelectedRetailerData[26] + "#" + arrSelectedRetailerData[27] + "#"
									+ arrSelectedRetailerData[28] + "#" + arrSelectedRetailerData[29] + "#"
									+ arrSelectedRetailerData[30] + "#" + arrSelectedRetailerData[31] + "#"
									+ arrSelectedRetailerData[32] + "#" + arrSelectedRetailerData[33] + "#"
									+ arrSelectedRetailerData[34] + "#" + arrSelectedRetailerData[35] + "#"
									+ arrSelectedRetailerData[36] + "#" + arrSelectedRetailerData[37] + "#"
									+ arrSelectedRetailerData[38] + "#";
						} catch (Exception ex) {
							// The fallback keeps fields 0 to 21 with no trailing '#'. Fewer than
							// 22 pieces throws again here, which the outer catch only logs, so no
							// dialog is started.
							sUpdatedSelectedRetailerData = arrSelectedRetailerData[0] + "#" + arrSelectedRetailerData[1]
									+ "#" + arrSelectedRetailerData[2] + "#" + arrSelectedRetailerData[3] + "#"
									+ arrSelectedRetailerData[4] + "#" + arrSelectedRetailerData[5] + "#"
									+ arrSelectedRetailerData[6] + "#" + arrSelectedRetailerData[7] + "#"
									+ arrSelectedRetailerData[8] + "#" + arrSelectedRetailerData[9] + "#"
									+ arrSelectedRetailerData[10] + "#" + arrSelectedRetailerData[11] + "#"
									+ arrSelectedRetailerData[12] + "#" + arrSelectedRetailerData[13] + "#"
									+ arrSelectedRetailerData[14] + "#" + arrSelectedRetailerData[15] + "#"
									+ arrSelectedRetailerData[16] + "#" + arrSelectedRetailerData[17] + "#"
									+ arrSelectedRetailerData[18] + "#" + arrSelectedRetailerData[19] + "#"
									+ arrSelectedRetailerData[20] + "#" + arrSelectedRetailerData[21];
						}

						String sRetailerAdddress = "";
						try {
							// The pending-retailer index is used whichever list supplied the
							// record; a failed lookup leaves the address empty.
							sRetailerAdddress = appO.arrRetailerAddr[appO.iSelectedRetailerIndex];
						} catch (Exception ex) {
						}
						appO.UpdateRetailerDetailsInRouteRSandPendingRetailerRS(appO.sSelectedRetailerCode,
								sUpdatedSelectedRetailerData, sRetailerAdddress);
						try {
							// The table is opened and created before the insert. Failures are
							// swallowed, so the success dialog still appears.
							appO.OpenOrCreateDB();
							appO.CreateRetailersWithCapturedLocation();
							String sSaveRetailerWithCapturedLocationQry = "Insert into RetailersWithCapturedLocation("
									+ "RetailerCode, " + "Latitide, " + "Longitude" + ") VALUES (?, ?, ?)";
							appO.SQLITEDATABASE.execSQL(sSaveRetailerWithCapturedLocationQry, new Object[] {
									appO.sSelectedRetailerCode, String.valueOf(latitude), String.valueOf(longitude) });
						} catch (Exception ex) {
						}

					}

					// Reached after both saved and rejected replies. FLAG_ACTIVITY_NEW_TASK is
					// required to start an activity from a service context.
					Intent i = new Intent(this, LocationDialog.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else {
					Intent i = new Intent(this, LocationDialog_Fail.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			} else {
				// Nothing is sent and neither dialog is started.
				gps.showSettingsAlert();
				appO.iNoOfTimesZeroLocationsFound++;
			}
		} catch (Exception ex) {
			// Any other failure, including in the record rebuild or the network call, ends the
			// intent with only this log line.
			Log.i("Exception Occured ", "In pickup location service ... " + ex.toString());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// IntentService returns null here, so the service can only be started, not bound.
		return super.onBind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Delegating lets IntentService queue the intent for onHandleIntent.
		return super.onStartCommand(intent, flags, startId);
	}

}
