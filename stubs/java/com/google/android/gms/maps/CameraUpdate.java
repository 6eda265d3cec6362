/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services (not served to this
 * build): a move of the stand-in map's camera, made by CameraUpdateFactory. Fields left null are
 * kept as they are.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds mBounds;
    final int mPadding;
    final LatLng mTarget;
    final Float mZoom;

    CameraUpdate(LatLngBounds bounds, int padding, LatLng target, Float zoom) {
        mBounds = bounds;
        mPadding = padding;
        mTarget = target;
        mZoom = zoom;
    }
}
