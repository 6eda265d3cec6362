/*
 * Holds a token, date-time, type, user role and event id as strings, each with its own setter.
 */
package com.telvevia.dispatch1.pojomodels;

public class RefreshRequest {
    private String Token;
    private String DateTime;
    private String Type;
    private String UserRole;

    public String getUserRole() {
        return UserRole;
    }

    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    private String EventId;

    /**
     * Leaves all five fields null until setters assign them.
     */
    public RefreshRequest(){

    }
    /**
     * Sets only token, date-time and type; UserRole and EventId stay null until their setters run.
     */
    public RefreshRequest(String token, String dateTime, String type) {

        Token = token;
        DateTime = dateTime;
        Type=type;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }
}
