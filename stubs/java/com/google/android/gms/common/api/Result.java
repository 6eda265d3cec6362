/*
 * Stand-in for com.google.android.gms.common.api.Result of Google Play services (not served to this
 * build).
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
