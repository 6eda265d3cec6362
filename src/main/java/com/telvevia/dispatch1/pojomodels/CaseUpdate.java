/*
 * Holds a single int id, which is 0 until setId is called.
 */
package com.telvevia.dispatch1.pojomodels;

public class CaseUpdate {

    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
