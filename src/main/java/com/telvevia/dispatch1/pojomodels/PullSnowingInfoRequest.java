/*
 * Groups a token with storm, event and route ids, all held as strings, unvalidated.
 */
package com.telvevia.dispatch1.pojomodels;

public class PullSnowingInfoRequest {

    /**
     * These fields have package access, so code in this package can read or write them directly,
     * bypassing the setters.
     */
    String Token;
    String StormId;
    String EventId;
    String RouteId;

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

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

}
