/*
 * Stand-in for com.google.android.gms.location.LocationServices of Google Play services (not served
 * to this build).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
