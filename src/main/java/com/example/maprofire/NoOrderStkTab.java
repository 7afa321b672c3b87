/*
 * Hosts two tabs, "No Order" and "Stock", and guards them with runtime permission and network
 * checks. onCreate runs checkAndRequestPermission before building the tabs, and a one-time flag on
 * MaproGlobal decides which tab opens. Denied permissions come back through
 * onRequestPermissionsResult, which shows dialogs that either ask again or send the user to a
 * settings screen. When the user goes to settings, the setingView flag makes onResume dismiss the
 * last dialog and repeat the check on return.
 */
package com.example.maprofire;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.field.connekt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoOrderStkTab extends TabActivity {

    RelativeLayout lRelativeLayout;
    /**
     * Set when the user is sent to a settings screen; onResume uses it to re-run the permission
     * check once on return.
     */
    boolean setingView = false;
    AlertDialog.Builder alertDialog_Permission = null;
    /**
     * The most recent permission or network dialog; onResume dismisses it after a settings visit.
     */
    AlertDialog alertPerm = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        MaproGlobal application = (MaproGlobal) getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noorderstktab);
        try {
            // Runs before the tabs are built so its dialogs appear over them; its boolean result
            // is ignored and the tabs are built either way.
            checkAndRequestPermission();
            application.updateActivityLog("NoOrderStkTab");

            TabHost host = (TabHost) findViewById(android.R.id.tabhost);

            TabHost.TabSpec spec1 = host.newTabSpec("First Tab");
            TabHost.TabSpec spec2 = host.newTabSpec("Second Tab");

            spec1.setIndicator("No Order");
            spec1.setContent(new Intent(this, NoOrderTab.class));

            spec2.setIndicator("Stock");
            spec2.setContent(new Intent(this, NoOrderStockTab.class));

            host.addTab(spec1);
            host.addTab(spec2);

            TabHost tabHost = getTabHost();

            // Sets each tab's title text to black.
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#000000"));
            }

            // One-time flag on the shared object: "StockTab" opens the Stock tab and is cleared,
            // so the next visit opens No Order.
            if (application.sSaveStkCalledFrom.trim().equals("StockTab")) {

                application.sSaveStkCalledFrom = "";

                host.setCurrentTab(1);
            } else {
                host.setCurrentTab(0);

            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed(){
        Log.i("a","a");
        DoThisOnBackButtonClick();
    }

    public void DoThisOnBackButtonClick() {
        // Back always opens the SchsPoDetsTab activity by action name and closes these tabs.
        startActivity(new Intent("com.example.mapro.SchsPoDetsTab"));
        finish();
        return;
    }

    /**
     * Returns true only when every entry of application.PERMISSIONS is granted, the online tag is
     * "Y" and a network is connected. Missing permissions are requested together and return false.
     * When all are granted and the tag is "Y" but there is no network, a non-cancelable dialog
     * offers network settings or closes the activity. A tag other than "Y", or any exception, also
     * returns false.
     */
    public boolean checkAndRequestPermission(){

        MaproGlobal application = (MaproGlobal)getApplicationContext();
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : application.PERMISSIONS) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED){
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // Request code 1001 must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),1001);
                return false;
            } else {
                if ("Y".equals(application.onlineOfflineTag)) {
                    if (application.isNetworkConnected()) {
                        return true;
                    }else {
                        alertDialog_Permission = new AlertDialog.Builder(this);
                        alertDialog_Permission.setTitle("Unable to connect");
                        alertDialog_Permission.setMessage("You need internet connection for this app. Please turn on mobile network or Wi-Fi in Settings.");
                        alertDialog_Permission.setPositiveButton("Yes, Grant Permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //Open Setting
                                        setingView = true;
                                        Intent intent = new Intent();
                                        // Tries the data-usage settings screen directly; if
                                        // starting it throws, the general settings screen opens
                                        // instead.
                                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                                        try {
                                            startActivity(intent);
                                        } catch (RuntimeException e) {
                                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                                        }
                                    }
                                });
                        alertDialog_Permission.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel closes this activity.
                                        finish();
                                    }
                                });
                        alertDialog_Permission.setCancelable(false);
                        alertPerm = alertDialog_Permission.show();
                    }
                }
            }
        }catch(Exception e){

        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        MaproGlobal application = (MaproGlobal)getApplicationContext();

        switch (requestCode) {
            case 1001:{
                try {
                    HashMap<String, Integer> perms = new HashMap<>();
                    int deny = 0;
                    // Only denials are recorded and counted, so an all-granted result shows
                    // nothing.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            perms.put(permissions[i], grantResults[i]);
                            deny++;
                        }
                    }


                    if (deny != 0) {
                        // HashMap order is unspecified, so which denied permission comes first,
                        // and so where the loop stops, is not fixed.
                        for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                            String permName = entry.getKey();
                            int permResult = entry.getValue();
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                                alertDialog_Permission = new AlertDialog.Builder(this);
                                alertDialog_Permission.setTitle("Alert");
                                alertDialog_Permission.setMessage("This app needs location and storage permission to work without any problem.");
                                alertDialog_Permission.setPositiveButton("Yes, Grant Permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Re-runs the full check, which requests only the
                                                // permissions still missing.
                                                checkAndRequestPermission();

                                            }
                                        });
                                alertDialog_Permission.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                alertDialog_Permission.setCancelable(false);
                                // When several permissions are denied, alertPerm keeps only the
                                // last dialog shown.
                                alertPerm = alertDialog_Permission.show();
                            } else {
                                // Permanently denied: send the user to the app's settings page
                                alertDialog_Permission = new AlertDialog.Builder(this);
                                alertDialog_Permission.setTitle("This app needs location and storage permission to work without any problem.");
                                alertDialog_Permission.setMessage("You have denied some permissions. Allow all Permission at [Settings] -> [Apps] -> [Connekt] -> [Permissions]");
                                alertDialog_Permission.setPositiveButton("Yes, Grant Permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //Open Setting
                                                setingView = true;
                                                // Opens this app's own details page, addressed by
                                                // its package name.
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                startActivity(intent);
                                            }
                                        });
                                alertDialog_Permission.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                alertDialog_Permission.setCancelable(false);
                                alertPerm = alertDialog_Permission.show();
                                // Stops after the first settings dialog so only one of them is
                                // shown.
                                break;
                            }
                        }
                    }
                }catch (Exception ex)
                {
                }
            }
            return;
        }
    }
    @Override
    protected void onResume() {
        try {
            super.onResume();
            // On return from a settings screen, the old dialog is dropped, the check runs again,
            // and the flag is cleared so ordinary resumes skip this.
            if (setingView) {

                if (alertPerm != null) {
                    alertPerm.dismiss();
                }
                checkAndRequestPermission();
                setingView = false;
            }
        }catch (Exception ex)
        {
        }
    }

}
