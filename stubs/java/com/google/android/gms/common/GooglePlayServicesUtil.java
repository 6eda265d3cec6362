/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services (not
 * served to this build): the stand-in services are always there.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * The context is never read here.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
