/*
 * Runs in the background, collecting high-accuracy fused location fixes and turning them into
 * addresses. onStartCommand builds the GoogleApiClient once, sets up the request and connects.
 * onConnected then checks the location permission and registers this service as the listener. Each
 * fix in onLocationChanged writes the coordinates to MaproGlobal and reverse-geocodes twice. The
 * first lookup adds a timestamped record to the front of the LOCATIONDETAILS table, and the second
 * sets gAddress. onDestroy removes updates, disconnects the client and may start the service
 * again.
 */
package com.example.maprofire;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Started service that requests fused location updates and, for each fix, stores the coordinates
 * in the global application object and reverse-geocodes them into an address history and a current
 * address string.
 */
public class SimpleService extends Service implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener{

    /**
     * Used as the log tag in onConnectionSuspended.
     */
    private static final String TAG = SimpleService.class.getSimpleName();

    /**
     * The class name with "LocationBroadcast" added, e.g.
     * "com.example.maprofire.SimpleServiceLocationBroadcast".
     */
    public static final String ACTION_LOCATION_BROADCAST = SimpleService.class.getName() + "LocationBroadcast";
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    /**
     * Intervals of 0 ms and a displacement of 0 m ask for fixes as often as the provider delivers
     * them, with no minimum movement between fixes.
     */
    public static final int LOCATION_INTERVAL = 0;
    public static final int FASTEST_LOCATION_INTERVAL = 0;
    public static final float SMALLEST_DISTANCE = 0;
    /**
     * Starts out false and is read only in onDestroy.
     */
    boolean NeedToRestartService= false;
    /**
     * Stays null until the first onStartCommand, which is why onDestroy checks it before use.
     */
    GoogleApiClient mLocationClient;

    /**
     * One request object is kept and set up again on every start command, so repeated starts reuse
     * the same settings.
     */
    LocationRequest mLocationRequest = new LocationRequest();
    final Calendar calendar = Calendar.getInstance();
    public SimpleService() {
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A client is built on the first start command only. START_STICKY lets the system recreate the
        // service after it is killed with a null intent, which is fine because the intent is never
        // read.
        if (mLocationClient == null) {
            mLocationClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // These values are applied on every start, and connect() below goes to the same client
        // each time.
        mLocationRequest.setInterval(LOCATION_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_LOCATION_INTERVAL);
        mLocationRequest.setSmallestDisplacement(SMALLEST_DISTANCE);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // connect() returns at once; updates are requested only later, in onConnected.
        mLocationClient.connect();

        return START_STICKY;
    }



    @Override
    public void onLocationChanged(Location location) {
        // The cast is outside the try below, so the application class must be MaproGlobal or this
        // throws ClassCastException.
        MaproGlobal global = (MaproGlobal) this.getApplicationContext();
        try {
            // Both the text and double forms are stored. The geocoder calls below parse the text
            // forms back into doubles.
            global.gsLatitude = String.valueOf(location.getLatitude());
            global.gsLongitude = String.valueOf(location.getLongitude());
            global.gdLatitude = location.getLatitude();
            global.gdLongitude = location.getLongitude();



            // String.valueOf of a double is never empty, so this check passes whenever both
            // strings were set above.
            if (global.gsLatitude .length()>0&&global.gsLongitude.length()>0){

                // This Geocoder uses the default locale, just as the one built with
                // Locale.getDefault() below does.
                Geocoder geocoder = new Geocoder(getApplicationContext());
                try {
                    // At most one result is asked for. An empty list skips the history entry; it
                    // does not stop the second lookup below.
                    List<android.location.Address> addresses = geocoder.getFromLocation(
                            Double.parseDouble(global.gsLatitude),
                            Double.parseDouble(global.gsLongitude),
                            // Get just a single address.
                            1);

                    if (addresses.size() > 0) {




                        // Convert the address lines into a single string.
                        int maxLines = addresses.get(0).getMaxAddressLineIndex();
                        String addressFragments = "";

                        // getMaxAddressLineIndex() is -1 when there are no lines, so the loop then
                        // runs zero times. Every line gets a trailing separator, e.g. lines "A"
                        // and "B" give "A, B, ".
                        for (int i = 0; i <= maxLines; i++) {
                            addressFragments += addresses.get(0).getAddressLine(i) + ", ";
                        }


                        // The date and time are written after the address block, separated by "#".
                        // An example is "5-3-2024#14-7-9".
                        Calendar c = Calendar.getInstance();
                        // MONTH is zero-based, hence the +1. Fields are not zero-padded, so
                        // 09:05:07 becomes "9-5-7".
                        String DateStr = "" + c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
                        String TimeStr = "" + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND);


                        // Address parts that are null are printed as the text "null".
                        String glAddress = "Address : " + addressFragments + "\n"
                                + "Area : " + addresses.get(0).getLocality() + "\n"
                                + "Sub Area 1 : " + addresses.get(0).getSubLocality() + "\n"
                                + "Sub Area 2 : " + addresses.get(0).getPremises() + "\n"
                                + "City : " + addresses.get(0).getSubAdminArea() + "\n"
                                + "State : " + addresses.get(0).getAdminArea() + "\n" +DateStr+"#"+TimeStr;
                        // The whole table is read and written back on each fix, so the work grows
                        // with the stored history.
                        String Existingdetails=global.GetContentsGenTable("LOCATIONDETAILS");

                        // The new record is put before the existing contents with a "~" separator,
                        // so the table is newest-first and grows with every geocoded fix.
                        glAddress+="~"+Existingdetails;
                        // Replaces the table contents with the new record followed by all the
                        // older ones.
                        global.InitTableWithThis("LOCATIONDETAILS", glAddress);

                    }
                } catch (IOException ioException) {
                    // Catch network or other I/O problems.
                    ioException.printStackTrace();
                }
                // This second lookup sets gAddress on its own. A failure here is only logged and
                // does not undo the history entry above.
                try {
                    Geocoder localeGeocoder;
                    List<android.location.Address> localeAddresses = null;

                    localeGeocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

                    // This is a second, separate lookup for the same coordinates. An IOException
                    // here falls to the generic catch below instead of an IOException handler.
                    localeAddresses = localeGeocoder.getFromLocation(Double.parseDouble(global.gsLatitude), Double.parseDouble(global.gsLongitude), 1);
                    if (localeAddresses.size() > 0) {
                        android.location.Address address = localeAddresses.get(0);
                        int maxLines = address.getMaxAddressLineIndex();
                        String addressFragments = "";

                        for (int i = 0; i <= maxLines; i++) {
                            // Lines are joined with ", " and no trailing separator, e.g. "A, B".
                            if (addressFragments.equalsIgnoreCase("")) {

                                addressFragments = address.getAddressLine(i);
                            } else {
                                addressFragments += ", " + address.getAddressLine(i);
                            }
                        }

                        // Only spaces are percent-encoded; commas and all other characters pass
                        // through unchanged.
                        global.gAddress=addressFragments.replaceAll(" ","%20");



                    }
                } catch (Exception e) {
                    Log.i("Exception Occured", "While capturing address   " + e.toString());
                }
            }
        }catch (Exception e){
            // Any other failure, such as a null location, is logged and dropped, so one bad fix
            // never stops later updates.
            Log.i("Exception ", "While capturing address   " + e.toString());
        }

    }

    private void sendMessageToUI(String lat, String lng) {

        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
        intent.putExtra(EXTRA_LATITUDE, lat);
        intent.putExtra(EXTRA_LONGITUDE, lng);
    }



    @Override
    public void onConnected(Bundle connectionHint) {
        //get permission in this case the service never gonna work if you don't have permission
        try {
            // Either fine or coarse permission is enough. With neither, the method returns without
            // requesting updates, so the service gets no fixes.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            // From here on the client sends each fix to onLocationChanged on this object.
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient,mLocationRequest,this);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logs. Nothing here reconnects or requests updates again.
        Log.d(TAG, "Connection suspended");


    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
    /**
     * Whole minutes from date1 to date2, truncated toward zero: 150000 ms gives 2, and -90000 ms
     * gives -1.
     */
    public long GetDifference(Date date1, Date date2)
    {
        // Milliseconds from date1 to date2. The result is negative when date2 is earlier.
        long diff21 = date2.getTime() - date1.getTime();

        long diffMinutes = diff21 / (60 * 1000);
        long diffRemainder = diff21 % (60 * 1000);

        return diffMinutes;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i("Service Ended", "-------------Service Ended-------------");
        // Updates are removed only while connected, and the client is disconnected in either case.
        if (mLocationClient != null) {
            if (mLocationClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
            }
            mLocationClient.disconnect();
        }
        // The service starts itself again from its own onDestroy only when this flag is true.
        if (NeedToRestartService){
            Intent broadcastIntent = new Intent(getApplicationContext(), SimpleService.class);

            startService(broadcastIntent);
        }
        // Called last, after cleanup and any restart.
        super.onDestroy();
    }
}
