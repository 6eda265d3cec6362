/*
 * Holds two int ids, each reading 0 until set, since primitives cannot be null; callers cannot
 * tell an unset id from a real 0.
 */
package com.telvevia.dispatch1.pojomodels;

public class SaveJobSaltBagsResponse {

    public int getNullableId() {
        return NullableId;
    }

    public void setNullableId(int nullableId) {
        NullableId = nullableId;
    }

    public int getNullableItemId() {
        return NullableItemId;
    }

    public void setNullableItemId(int nullableItemId) {
        NullableItemId = nullableItemId;
    }

    private int NullableId;
    private int NullableItemId;



}
