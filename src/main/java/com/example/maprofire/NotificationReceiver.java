/*
 * Handles an incoming push broadcast. It reads three string extras, requires two of them to parse
 * as JSON, and rebroadcasts the message text wrapped in JSON under the action "New Message". It
 * then stores a price-list notice in a local table and posts a notification that opens
 * SplashScreen. Any failure is logged and ends the handling. The helper methods read and write
 * app-private ".txt" files through mContext, so they work only after onReceive has set it.
 */
package com.example.maprofire;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

import org.json.JSONObject;

public class NotificationReceiver extends WakefulBroadcastReceiver {
	/**
	 * Set at the start of onReceive; the file helpers below use it.
	 */
	Context mContext;
	public void onReceive(Context context, Intent intent) {
		Log.i("In OnReceive function", "In NotificationReceiver class of broadcast receiver  ");
		mContext = context;
		Bundle apnsData = intent.getExtras();
		try {
			String contentTitle=apnsData.getString("contentTitle");
			String tickerText=apnsData.getString("tickerText");
			String apnsMessage=apnsData.getString("message");
			// Both extras must be valid JSON
			JSONObject tempContentTitle=new JSONObject(contentTitle);
			// The parsed objects are not used afterwards. If either parse throws, the catch is
			// reached before any broadcast, table write or notification.
			JSONObject tickerTextJSON=new JSONObject( tickerText);
			String msgToShow = apnsMessage;
			 
			
			 JSONObject SetupJSON = new JSONObject();
			 SetupJSON.put("Message", msgToShow);
			 Intent resultIntent = new Intent("New Message");
			 // Listeners receive a JSON string such as {"Message":"..."} under the extra
			 // DataReceived.
			 resultIntent.putExtra("DataReceived", SetupJSON.toString());
			 mContext.sendBroadcast(resultIntent);
			 MaproGlobal apState = (MaproGlobal) mContext.getApplicationContext();
			 // The notice is written to the shared app object's table, separate from this class's
			 // own InitTableWithThis.
			 apState.InitTableWithThis("COMPULSARYPRICELISTCHANGE", "Pricelist is Updated. Please Download data."+"~N");
			 NotificationManager mNotificationManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				String mAppName = mContext.getPackageManager()
							.getApplicationLabel(mContext.getApplicationInfo())
							.toString();
				Intent mainactivity = new Intent(mContext,
						SplashScreen.class);
				// NEW_TASK is required to start an activity from a receiver's context, and
				// CLEAR_TASK makes SplashScreen the root of a fresh task.
				mainactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				PendingIntent pIntent = PendingIntent.getActivity(mContext, 0,
						mainactivity, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context);
				// Tag and id are fixed, so each new push replaces the previous notification
				// instead of adding another.
				mNotificationManager.notify(mAppName, 237, mBuilder
						.setContentIntent(pIntent).setDefaults(-1)
						.setSmallIcon(context.getApplicationInfo().icon)
						.setWhen(System.currentTimeMillis())
						.setContentTitle("Update").setTicker("")
						.setContentText("").build());
			 
		} catch (Exception e) {
			Log.i("Exception Occured", "While parsing extras   "+e.toString());
			 
		}

	}
	/**
	 * Returns a random UUID string; no date or time goes into it.
	 */
	public String GetDateTimeAsId() {
		UUID id = UUID.randomUUID();
		return id.toString();
	}
	
	/**
	 * Appends ".txt", then joins all lines with their line breaks dropped. A missing file or read
	 * error returns an empty string.
	 */
	public String GetFileContents(String sFileName) {
		String sData = "";
		try {
			sFileName += ".txt";
			InputStream fIn = mContext.openFileInput(sFileName);
			if (fIn != null) {
				BufferedReader input = new BufferedReader(new InputStreamReader(fIn));
				StringBuilder returnString = new StringBuilder();
				String sLine;
				while ((sLine = input.readLine()) != null) {
					returnString.append(sLine);
				}
				fIn.close();
				return returnString.toString();
			}
		} catch (Exception e) {
			Log.i("Error Occured", "While getting file contents for file  ::  " + sFileName);
			Log.i("Exception Occured", "while reading  " + e.toString());
		}
		return sData;
	}
	/**
	 * Checks the name exactly as given; unlike the other helpers, it adds no ".txt".
	 */
	public boolean fileExistance(String fname) {
		File file = mContext.getFileStreamPath(fname);
		return file.exists();
	}

	/**
	 * Both branches open the file in mode 0, which replaces existing content, so the result is the
	 * same whether or not the file existed. ".txt" is added before the check.
	 */
	public void InitTableWithThis(String sTableName, String sData) {
		try {
			 
			sTableName += ".txt";
			if (!fileExistance(sTableName)) {
				try {
					 
					OutputStreamWriter osw = new OutputStreamWriter(mContext.openFileOutput(
							sTableName, 0));
					osw.write(sData);
					osw.close();
				} catch (Exception e) {
					Log.i("1..Exception WritingToFile " + sTableName, e.toString());
				}
			} else {
				try {
					 
					OutputStreamWriter osw = new OutputStreamWriter(mContext.openFileOutput(
							sTableName, 0));
					osw.write(sData);
					osw.close();
				} catch (Exception e) {
					Log.i("2..Exception WritingToFile " + sTableName, e.toString());
				}
			}
		} catch (Exception e) {
			Log.i("Exception Occured", "While initialising table  "+e.toString());
		}

	}

	
 
}
