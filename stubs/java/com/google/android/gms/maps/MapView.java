/*
 * Stand-in for com.google.android.gms.maps.MapView of Google Play services (not served to this
 * build): a frame holding a MapLayer, whose GoogleMap exists from the start. The lifecycle calls
 * the host forwards have nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap mMap;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapLayer layer = new MapLayer(context);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMap = new GoogleMap(layer);
    }

    /**
     * Empty here, unlike the real MapView, which needs these calls forwarded to run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * The old synchronous accessor: the map is there at once.
     */
    public GoogleMap getMap() {
        return mMap;
    }
}
