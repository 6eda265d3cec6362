package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.SaveImageInfo;

/**
 * This Interface to make callback for API Response call
 */

public interface SaveImageResponseCallBack extends TaskCompletedListner<SaveImageInfo> {
}
