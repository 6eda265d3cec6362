/*
 * Holds one int id; as a primitive it reads 0, not null, when never set.
 */
package com.telvevia.dispatch1.pojomodels;

public class SaveDriverNoteResponse {

    public int getNullableId() {
        return NullableId;
    }

    public void setNullableId(int nullableId) {
        NullableId = nullableId;
    }

    private int NullableId;
}
