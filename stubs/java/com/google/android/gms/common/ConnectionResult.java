/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (not served
 * to this build). Only the members the app uses; SUCCESS keeps the real value.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
