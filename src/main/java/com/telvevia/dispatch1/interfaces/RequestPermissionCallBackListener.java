package com.telvevia.dispatch1.interfaces;

/**
 * Callback interface to get called after premission granted by user
 */
public interface RequestPermissionCallBackListener {

    /**
     * Invoked once the user grants the permission; denial has no method here.
     */
    public void onPremissionGranted();
}
