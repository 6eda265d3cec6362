/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (discontinued, not served to this
 * build): starts no kit and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // Kits ignored; real one starts them.
        return INSTANCE;
    }
}
