/*
 * Reacts to a refreshed Firebase instance token by logging it and recording this service in the
 * activity log; the token is not stored or sent anywhere in this code.
 */
package com.example.maprofire;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public static final String TAG = "MyFirebaseInsIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "New Token" + refreshedToken);
        MaproGlobal appState=((MaproGlobal)getApplicationContext());
        appState.updateActivityLog("MyFirebaseInstanceIDService");
    }
}
