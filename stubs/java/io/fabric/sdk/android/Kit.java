/*
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (discontinued, not served to this build):
 * a kit handed to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
