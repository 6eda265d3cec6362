/*
 * Holds a single int Count, which stays 0 until setCount is called.
 */
package com.telvevia.dispatch1.pojomodels;

public class GetLocationMapImageCountResponse {

    private int Count;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
