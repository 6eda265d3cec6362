/*
 * Stand-in for com.google.android.gms.appindexing.AppIndex of Google Play services (not served to
 * this build). The app only adds its API to a client it never connects.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();

    private AppIndex() {
    }
}
