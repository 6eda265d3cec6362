/*
 * Stand-in for com.google.android.gms.common.api.Api of Google Play services (not served to this
 * build): a token handed to GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.common.api;

public final class Api {
}
