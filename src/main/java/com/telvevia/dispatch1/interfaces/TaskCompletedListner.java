package com.telvevia.dispatch1.interfaces;

/**
 * Interface for call related service
 */
public interface TaskCompletedListner<T> extends Success<T>,Error, ExceptionInterface {
}
