package com.telvevia.dispatch1.interfaces;

/**
 * Interface for exception call related service
 */
public interface ExceptionInterface {
    /**
     * For exception
     * @param e exception raised during the call
     */
    void onException(Exception e);
}
