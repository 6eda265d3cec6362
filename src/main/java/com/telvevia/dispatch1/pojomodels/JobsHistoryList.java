/*
 * Carries a route id and a token as a plain settable pair; NullableRouteId is a primitive int, so
 * an unset route reads as 0, never null.
 */
package com.telvevia.dispatch1.pojomodels;

public class JobsHistoryList {
    private int NullableRouteId;
    private String Token;

    public int getNullableRouteId() {
        return NullableRouteId;
    }

    public void setNullableRouteId(int nullableRouteId) {
        NullableRouteId = nullableRouteId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }



}
