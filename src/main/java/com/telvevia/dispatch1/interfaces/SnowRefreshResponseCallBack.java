package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.SnowRefreshResponse;

/**
 * Callback for Snow refresh service
 */
public interface SnowRefreshResponseCallBack extends TaskCompletedListner<SnowRefreshResponse>{
}
