package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.GetLocationMapImageCountResponse;

/**
 * Callback interface for Location Map Image Count Response
 */
public interface GetLocationMapImageCountResponseCallBack extends TaskCompletedListner<GetLocationMapImageCountResponse>{
}
