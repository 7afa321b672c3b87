package com.google.android.gms.common;

/** Stand-in for Play services' connection result (no Play services on this host). */
public class ConnectionResult {
}
