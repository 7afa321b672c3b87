package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Play services' fused location: hands the request on to the platform's GPS provider. */
public class LocationServices {
	public static final Object API = new Object();
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static class FusedLocationProviderApi {
		private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

		@SuppressWarnings("MissingPermission")
		public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
			LocationManager lm = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
			android.location.LocationListener platformListener = new android.location.LocationListener() {
				public void onLocationChanged(android.location.Location location) {
					listener.onLocationChanged(location);
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}
			};
			listeners.put(listener, platformListener);
			// Updates come from the platform GPS provider only, whatever the priority; Play
			// services' fused provider also draws on network sources.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, request.smallestDisplacement, platformListener);
		}

		public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
			android.location.LocationListener platformListener = listeners.remove(listener);
			if (platformListener != null)
				((LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
		}
	}
}
