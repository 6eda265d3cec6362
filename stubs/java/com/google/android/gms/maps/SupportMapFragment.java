/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services (not served to
 * this build): its view is a MapLayer, and each view it makes gets a GoogleMap of its own.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapLayer layer = new MapLayer(inflater.getContext());
        layer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The map is ready as soon as the view is made; the real fragment loads its map in the
        // background and calls back only once that is done.
        mMap = new GoogleMap(layer);
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            deliverMap(callback);
        }
        mPendingCallbacks.clear();
        return layer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap = null;
    }

    /**
     * Calls back on the main thread, never from inside this call: at once if the map's view
     * exists, else once it has been made.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap != null) {
            deliverMap(callback);
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    private void deliverMap(final OnMapReadyCallback callback) {
        final GoogleMap map = mMap;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
