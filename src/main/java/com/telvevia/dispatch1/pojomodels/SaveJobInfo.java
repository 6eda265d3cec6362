/*
 * Carries one int id, read back exactly as set and 0 by default.
 */
package com.telvevia.dispatch1.pojomodels;

public class SaveJobInfo {

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    private int Id;
}
