/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Play services (not served to this
 * build). The stand-in map draws no controls, so there is nothing to switch.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    /**
     * Ignored; real one applies it.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
