/*
 * Carries a token, an event id and a type string. All three are set together by the only
 * constructor and can be changed later through setters.
 */
package com.telvevia.dispatch1.pojomodels;

public class ShowDriverRequest
{
    /**
     * Takes all three values in one call and stores each as given, null included. Because this
     * constructor is declared, Java supplies no no-argument one.
     */
    public ShowDriverRequest(String token, String eventId, String type)
    {
        Token=token;
        EventId=eventId;
        Type=type;
    }

    /**
     * These fields have package access, so classes in this package can read them without the
     * getters.
     */
    String Token;
    String EventId;
    String Type;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
