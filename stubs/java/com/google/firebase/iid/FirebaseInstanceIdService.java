/*
 * Does nothing in onTokenRefresh, which Firebase itself calls whenever the instance token changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for Firebase's token-refresh service: a plain Service whose onTokenRefresh nothing calls here. */
public class FirebaseInstanceIdService extends Service {
	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
