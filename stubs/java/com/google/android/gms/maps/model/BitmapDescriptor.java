/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services (not
 * served to this build): the image resource a marker is drawn with.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /**
     * Used by the stand-in map to draw the marker; not part of the real class.
     */
    public Drawable getDrawable(Context context) {
        return ContextCompat.getDrawable(context, mResourceId);
    }
}
