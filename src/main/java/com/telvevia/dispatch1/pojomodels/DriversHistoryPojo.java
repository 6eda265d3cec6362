/*
 * Pairs a token with an event id. No constructor is declared, so EventId starts at 0 and Token at
 * null until the setters run.
 */
package com.telvevia.dispatch1.pojomodels;

public class DriversHistoryPojo {
    private String Token;

    public int getEventId() {
        return EventId;
    }

    public void setEventId(int eventId) {
        EventId = eventId;
    }

    private int EventId;


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
