/*
 * Carries a single int id, which reads 0 until setId assigns one.
 */
package com.telvevia.dispatch1.pojomodels;

public class SaveAtSaltPileRespomse {

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    private int Id;
}
