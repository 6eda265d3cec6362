/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Play services (not served to this
 * build). Each addMarker call makes a new Marker, equal only to itself, so markers can be map keys
 * and are never reused after clear().
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.MapLayer;

public final class Marker {
    private final MapLayer mLayer;
    private final LatLng mPosition;

    /**
     * Made by the stand-in map's addMarker.
     */
    public Marker(MapLayer layer, MarkerOptions options) {
        mLayer = layer;
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * MarkerOptions.title is never set by the app, so no marker has a title.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Does nothing when the marker is already off the map (removed or cleared).
     */
    public void remove() {
        mLayer.removeMarker(this);
    }

    /**
     * Asks the info window adapter again and shows its view above this marker.
     */
    public void showInfoWindow() {
        mLayer.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mLayer.isInfoWindowShown(this);
    }
}
