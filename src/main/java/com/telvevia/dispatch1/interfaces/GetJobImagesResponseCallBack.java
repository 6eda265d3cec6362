package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.GetJobImagesResponse;

/**
 * Callback interface for job image
 */
public interface GetJobImagesResponseCallBack extends TaskCompletedListner<GetJobImagesResponse> {
}
