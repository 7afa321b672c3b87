/*
 * Handles incoming Firebase data messages that carry a Key1 value. Every value is appended to the
 * NotificationData record, joined to earlier values with "~". Two values trigger more work: one
 * reloads notification data from the file, and the other sets DMDCall and opens MarketData.
 */
package com.example.maprofire;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService  extends FirebaseMessagingService{
    public static final String TAG = "MyFirebaseMsgService";
    String data;
    String notificationData;

    String notificationMsg="";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "FROM: " + remoteMessage.getFrom());
        MaproGlobal appState=(MaproGlobal)getApplicationContext();
        // Messages without Key1 are still logged and recorded in the activity log, but are
        // otherwise ignored.
        data = remoteMessage.getData().get("Key1");
        appState.updateActivityLog("MyFirebaseMessagingService");
        if (data == null) {
            return;
        }

        String notificationSenDate=String.valueOf(data);
        String notificationToRegondMasters=appState.GetContentsGenTable(appState.NotificationData);

        // The first value is written on its own so that the record never starts with "~".
        if(notificationToRegondMasters.length()>0){
            String notificationStr=notificationToRegondMasters+"~"+notificationSenDate;
            appState.WriteContentsToFile(appState.NotificationData,notificationStr);
        }else{
            appState.WriteContentsToFile(appState.NotificationData,notificationSenDate);
        }

        if(data.equalsIgnoreCase("End Price List Change")){
            appState.NotificationDataFromFile();
        }

        if(data.equalsIgnoreCase("Download Market Data")){
            appState.DMDCall=true;
            Intent i = new Intent(this, MarketData.class);
            // Needed because a service has no activity task of its own to start the screen into.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }
}
