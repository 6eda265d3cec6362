package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.ImageCountResponse;

/**
 * Callback interface for  image count
 */
public interface GetImageCountResponseCallBack extends TaskCompletedListner<ImageCountResponse> {
}
