/*
 * Pairs a token with a storm id. No constructor is declared, so they start as null and 0 until the
 * setters run.
 */
package com.telvevia.dispatch1.pojomodels;

public class EventsHistory {

    public int getStormId() {
        return StormId;
    }

    public void setStormId(int stormId) {
        StormId = stormId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    private String Token;
    private int StormId;
}
