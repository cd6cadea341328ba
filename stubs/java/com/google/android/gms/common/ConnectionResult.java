package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result codes: SUCCESS (0) means Play services is
 * there and usable.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
