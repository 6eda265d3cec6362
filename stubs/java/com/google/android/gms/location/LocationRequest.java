/*
 * Stand-in for com.google.android.gms.location.LocationRequest of Google Play services (not served
 * to this build). The stand-in settings check looks only at the GPS provider, so the values set
 * here are not kept. PRIORITY_HIGH_ACCURACY keeps the real value.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
