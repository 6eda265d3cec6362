/*
 * Stand-in for com.google.android.gms.location.LocationSettingsResult of Google Play services (not
 * served to this build).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {
    private final Status mStatus;
    /**
     * Empty, where the real one tells which location settings are usable.
     */
    private final LocationSettingsStates mStates = new LocationSettingsStates();

    public LocationSettingsResult(Status status) {
        mStatus = status;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return mStates;
    }
}
