package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.GetError;

/**
 * Interface for error call related service
 */
public interface Error {
    /**
     * For error
     * @param getError error returned by the service
     */
    void onError(GetError getError);
}
