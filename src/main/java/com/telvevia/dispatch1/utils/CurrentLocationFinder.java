/*
 * Wraps the system LocationManager in one shared object that asks the GPS and network providers
 * for updates and passes each event on to whichever listeners the latest getLocation call
 * supplied. Every fix from either provider first goes through keepFix, which stores latitude,
 * longitude and fix time for the getters. When updates are requested, a cached last-known fix is
 * kept only if it is no older than the one already stored. GPS start, stop and first-fix events
 * come from GnssStatus on newer systems and from GpsStatus on older ones, and both paths end in
 * the same GpsStatus.Listener.
 */
package com.telvevia.dispatch1.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * The one location source of the app, shared by every screen. Each getLocation call makes the
 * given listeners the ones that are told about fixes and GPS status, so only the screen that
 * called last is told. The finder keeps the last fix itself, for getLatitude and getLongitude.
 */
public class CurrentLocationFinder {

    /**
     * Updates come at most every 30 seconds (30 * 1000 ms) and only after a move of at least 10
     * metres.
     */
    private static final long MIN_TIME_MS = 30 * 1000;
    private static final float MIN_DISTANCE_M = 10;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CurrentLocationFinder instance;

    /**
     * Null until the first getLocation call.
     */
    public LocationManager locationManager;

    /**
     * Both listeners are replaced on every getLocation call and read only when an event arrives.
     */
    private LocationListener locationListener;
    private GpsStatus.Listener gpsStatusListener;
    /**
     * Built once and reused by later calls.
     */
    private GnssStatus.Callback gnssStatusCallback;

    /**
     * Volatile so that a getter called on another thread sees the values the location thread last
     * wrote.
     */
    private volatile double latitude;
    private volatile double longitude;
    /**
     * Milliseconds of the stored fix; starting at 0 means the first last-known location found is
     * always kept.
     */
    private long fixTime;

    private CurrentLocationFinder() {
    }

    /**
     * Synchronized so that two threads calling at once can never build two instances.
     */
    public static synchronized CurrentLocationFinder getInstance() {
        if (instance == null) {
            instance = new CurrentLocationFinder();
        }
        return instance;
    }

    /**
     * Asks for updates from the GPS provider when fine location is granted and from the network
     * provider when fine or coarse location is granted, each only if the device has it. Without
     * permission nothing is asked, and a later call (after the grant) asks then. Must run on a
     * thread with a Looper, as the updates are delivered on it.
     */
    public void getLocation(Context context, LocationListener listener, GpsStatus.Listener gpsListener) {
        // Stored before any request, so events that arrive later are passed to these listeners.
        locationListener = listener;
        gpsStatusListener = gpsListener;
        // The application context keeps the service from holding on to the calling screen.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Fine permission implies coarse, so the network provider is used when either is granted.
        boolean coarse = fine || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        List<String> providers = locationManager.getAllProviders();

        // Providers the device lacks are skipped, so asking for one that doesn't exist can't
        // throw.
        if (fine && providers.contains(LocationManager.GPS_PROVIDER)) {
            requestUpdates(LocationManager.GPS_PROVIDER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // GpsStatus listeners are refused on newer systems; GnssStatus reports the same
                // start and stop events.
                if (gnssStatusCallback == null) {
                    // The callback reads gpsStatusListener only when an event fires, so it always
                    // reaches the listener from the latest call.
                    gnssStatusCallback = new GnssStatus.Callback() {
                        @Override
                        public void onStarted() {
                            gpsStatusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
                        }

                        @Override
                        public void onStopped() {
                            gpsStatusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
                        }

                        @Override
                        public void onFirstFix(int ttffMillis) {
                            gpsStatusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
                        }
                    };
                }
                locationManager.registerGnssStatusCallback(gnssStatusCallback);
            } else {
                // The same statusListener is passed every time, and it too forwards to the current
                // gpsStatusListener.
                locationManager.addGpsStatusListener(statusListener);
            }
        }
        if (coarse && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            requestUpdates(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * 0 until a fix is known.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 0 until a fix is known.
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * The same updateListener is passed every time, so a repeated request replaces the earlier
     * one instead of adding another.
     */
    private void requestUpdates(String provider) {
        // Example: if a GPS fix at time 1000 is stored and the network's cached fix is at 900,
        // then 900 < 1000 and the older fix is not kept.
        Location lastKnown = locationManager.getLastKnownLocation(provider);
        if (lastKnown != null && lastKnown.getTime() >= fixTime) {
            keepFix(lastKnown);
        }
        // Updates are delivered on the Looper of the calling thread.
        locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, updateListener);
    }

    private void keepFix(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        fixTime = location.getTime();
    }

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The fix is stored before the listener is told, so a listener that calls getLatitude
            // sees the new value; unlike cached fixes, live ones are kept whatever their time.
            keepFix(location);
            locationListener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            locationListener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            locationListener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            locationListener.onProviderDisabled(provider);
        }
    };

    /**
     * Only used below Android N, where it forwards each event code unchanged.
     */
    private final GpsStatus.Listener statusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            gpsStatusListener.onGpsStatusChanged(event);
        }
    };
}
