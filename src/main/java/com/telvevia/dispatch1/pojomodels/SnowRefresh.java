/*
 * Groups an event id, token, storm id and optional route and task ids, all kept as strings. Each
 * has a getter and setter, and nothing is validated.
 */
package com.telvevia.dispatch1.pojomodels;

public class SnowRefresh
{
    private String EventId;
    private String Token;
    private String StormId;
    /**
     * Because this is a String, leaving it unset yields null rather than a numeric default. The
     * task id below behaves the same way.
     */
    private String NullableRouteId;
    private String NullableTaskId;

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getStormId() {
        return StormId;
    }

    public void setStormId(String stormId) {
        StormId = stormId;
    }

    public String getNullableRouteId() {
        return NullableRouteId;
    }

    public void setNullableRouteId(String nullableRouteId) {
        NullableRouteId = nullableRouteId;
    }

    public String getNullableTaskId() {
        return NullableTaskId;
    }

    public void setNullableTaskId(String nullableTaskId) {
        NullableTaskId = nullableTaskId;
    }
}
