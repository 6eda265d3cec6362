package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.SaveImageInfo;

/**
 * This Interface to make callback for image information call
 */
public interface SaveCaseImagesResponseCallBack extends TaskCompletedListner<SaveImageInfo> {
}
