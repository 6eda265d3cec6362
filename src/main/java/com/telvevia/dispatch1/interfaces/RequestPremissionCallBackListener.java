package com.telvevia.dispatch1.interfaces;

/**
 * Interface to call when requesting premission from user
 */
public interface RequestPremissionCallBackListener {
    /**
     * To be called after premission granted by user
     */
    public void onPremissionGranted();
}
