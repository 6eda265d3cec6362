/*
 * Stand-in for com.google.android.gms.location.LocationSettingsStates of Google Play services (not
 * served to this build). The app only fetches it and reads nothing from it.
 */
package com.google.android.gms.location;

public final class LocationSettingsStates {

    LocationSettingsStates() {
    }
}
