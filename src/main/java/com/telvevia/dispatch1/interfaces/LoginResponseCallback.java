package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.LoginResponse;

/**
 * Login call  related to service
 */
public interface LoginResponseCallback extends TaskCompletedListner<LoginResponse>{
}
