/*
 * Carries a token, an event id and a type, all as strings. The event id is a String here, not an
 * int as in the other request classes.
 */
package com.telvevia.dispatch1.pojomodels;

public class GetDriversLocationRequest {

   private String Token;
    private String EventId;
    private String Type;


    /**
     * The locationType argument is stored into the Type field, which getType and setType read and
     * write.
     */
    public GetDriversLocationRequest(String token, String eventId, String locationType) {
        Token = token;
        EventId = eventId;
        Type = locationType;
    }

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
