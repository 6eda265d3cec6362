/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services (not served to this
 * build). It draws no tiles: its markers and info window are views on a MapLayer (see there).
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final MapLayer mLayer;
    private final UiSettings mUiSettings = new UiSettings();

    GoogleMap(MapLayer layer) {
        mLayer = layer;
    }

    public void clear() {
        mLayer.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        return mLayer.addMarker(options);
    }

    /**
     * Calls back once, as soon as the map's view has been laid out.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLayer.setOnMapLoadedCallback(callback);
    }

    public void moveCamera(CameraUpdate update) {
        // A bounds update may come before layout and is refitted at each layout; the real map
        // throws if it is not yet laid out.
        mLayer.moveCamera(update);
    }

    /**
     * Moves at once; there is no animation.
     */
    public void animateCamera(CameraUpdate update) {
        mLayer.moveCamera(update);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mLayer.setInfoWindowAdapter(adapter);
    }

    /**
     * The stand-in map draws no my-location dot.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Projection getProjection() {
        return new Projection(mLayer);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
