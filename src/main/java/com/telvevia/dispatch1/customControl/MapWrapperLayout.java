/*
 * Layout placed around the map view. init supplies the map and the window offset, and
 * setMarkerWithInfoWindow names the marker and window view to serve. dispatchTouchEvent then
 * copies each touch into that view's coordinates before passing the original to the map. Nothing
 * is forwarded until both init and setMarkerWithInfoWindow have been called.
 */
package com.telvevia.dispatch1.customControl;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Wraps the map so that its info window, which the map only draws as a picture, gets touches:
 * while the window of the remembered marker is shown, every touch is also handed to the window's
 * view, in that view's coordinates, before the map gets it. The map must fill this layout from
 * its top left corner.
 */
public class MapWrapperLayout extends RelativeLayout {
    private GoogleMap map;
    /**
     * Distance from the marker's point up to the bottom of its info window.
     */
    private int bottomOffsetPixels;
    private Marker marker;
    private View infoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * Called each time a marker's info window is filled, with the view shown for it.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
            // The window is centred over the marker's point, its bottom bottomOffsetPixels above it.
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            // The copy is moved and then recycled, so the event the map receives keeps its own
            // coordinates.
            MotionEvent copyEv = MotionEvent.obtain(ev);
            // With the marker at screen (300, 500), a window 200 wide and 100 high, and
            // bottomOffsetPixels 40, the window's top left is at (200, 360). A touch at (250, 400)
            // then reaches the view at (50, 40).
            copyEv.offsetLocation(-point.x + (infoWindow.getWidth() / 2),
                    -point.y + infoWindow.getHeight() + bottomOffsetPixels);
            handled = infoWindow.dispatchTouchEvent(copyEv);
            copyEv.recycle();
        }
        // The map gets every touch too, so it still pans and zooms.
        return super.dispatchTouchEvent(ev) || handled;
    }
}
