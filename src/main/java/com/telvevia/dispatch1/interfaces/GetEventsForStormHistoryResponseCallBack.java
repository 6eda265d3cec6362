package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.HistroyResponse;

/**
 * Callback interface for HistroyResponse by driver
 */
public interface GetEventsForStormHistoryResponseCallBack extends TaskCompletedListner<HistroyResponse> {
}
