package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.Logout;

/**
 * Callback to simply indicate whether logged out operation succeeded or failed.
 */
public interface LogoutCallBack extends TaskCompletedListner<Logout> {
}
