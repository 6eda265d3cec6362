package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.SubstitueDriverForRouteResponse;

/**
 * Callback on setting substitute driver for route
 */
public interface SubstitueDriverForRouteCallback extends TaskCompletedListner<SubstitueDriverForRouteResponse>{
}
