/*
 * Stand-in for com.google.android.gms.location.LocationSettingsRequest of Google Play services (not
 * served to this build). The stand-in settings check looks only at the GPS provider, so nothing of
 * the request is kept.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
