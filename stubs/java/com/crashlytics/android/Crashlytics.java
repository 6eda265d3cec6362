/*
 * Stand-in for com.crashlytics.android.Crashlytics of the Crashlytics SDK (discontinued, not served
 * to this build): a kit that reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Has none of the real kit's static methods, such as logException.
 */
public class Crashlytics extends Kit {
}
