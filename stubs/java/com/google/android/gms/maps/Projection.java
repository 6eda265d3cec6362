/*
 * Stand-in for com.google.android.gms.maps.Projection of Google Play services (not served to this
 * build): the stand-in map's linear projection, in pixels of the map's view. Used by
 * customControl.MapWrapperLayout.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final MapLayer mLayer;

    Projection(MapLayer layer) {
        mLayer = layer;
    }

    public Point toScreenLocation(LatLng location) {
        return mLayer.toScreenLocation(location);
    }
}
