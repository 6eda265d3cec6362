package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.SnowingInfo;

/**
 * Callback  for snowing interact with service to get information
 */
public interface SnowingInfoResponseCallBack extends TaskCompletedListner<SnowingInfo> {
}
