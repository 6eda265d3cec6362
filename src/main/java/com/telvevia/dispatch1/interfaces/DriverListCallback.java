package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.GetDriverListResponseList;

/**
 * Callback interface for drivers list
 */
public interface DriverListCallback extends TaskCompletedListner<GetDriverListResponseList>{
}
