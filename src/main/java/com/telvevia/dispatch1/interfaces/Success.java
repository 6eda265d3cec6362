package com.telvevia.dispatch1.interfaces;

import java.util.List;

/**
 * Interface for success call related service
 */
public interface Success<T> {
    /**
     * For success allow action on service success scenario
     * @param responseList list of responses
     */
    void onSuccess(List<T> responseList);
}
