package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.HistroyResponse;

/**
 * Interface to get response for storm history
 */
public interface GetStormListHistoryResponseCallBak extends TaskCompletedListner<HistroyResponse> {
}
