/*
 * Reads a location once, in the constructor, from the last fix the system already holds, without
 * asking for new updates. GPS is preferred when it is on, with the network provider as fallback,
 * and latitude and longitude stay 0 when no fix exists. canGetLocation tells whether either
 * provider is switched on. showSettingsAlert offers the user the system location settings.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known location from the GPS or network provider, and the alert that sends the user to the
 * location settings when neither is on.
 */
public class LocationUpdate {

	Context mContext;
	public boolean canGetLocation = false;
	double latitude = 0, longitude = 0;

	public LocationUpdate(Context context) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean bGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean bNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Reflects only whether a provider is switched on, not whether a fix was found; a phone
		// with GPS on and no fix yet gives true with 0, 0.
		canGetLocation = bGPS || bNetwork;
		try {
			// With neither provider on, the network provider is still asked.
			Location location = locationManager.getLastKnownLocation(bGPS ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
			// Only when both providers are on does a missing GPS fix fall back to the network
			// provider's last fix.
			if (location == null && bGPS && bNetwork) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (SecurityException e) {
			canGetLocation = false;
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
