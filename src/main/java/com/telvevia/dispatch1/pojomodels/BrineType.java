/*
 * One brine type read from the server. With getters only, Id and Name stay 0 and null when they
 * are absent.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> BrineType Is Model class For one brine type</h>
 *
 */

public class BrineType {

    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
