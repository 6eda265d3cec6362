/*
 * Pairs a token with one route id. The constructor sets both, and the setters can change either
 * one afterward.
 */
package com.telvevia.dispatch1.pojomodels;

public class GetEventStormsByRoutesRequest {

    String Token;
    int RouteId;

    /**
     * As the only constructor, it removes Java's implicit no-argument one.
     */
    public GetEventStormsByRoutesRequest(String token, int routeId) {
        Token = token;
        RouteId = routeId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getRouteId() {
        return RouteId;
    }

    public void setRouteId(int routeId) {
        RouteId = routeId;
    }
}
