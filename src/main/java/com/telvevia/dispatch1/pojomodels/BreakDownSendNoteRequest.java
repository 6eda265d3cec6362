/*
 * Carries a token, a route id and an optional breakdown note. Three constructors let callers build
 * it with the note, without it, or empty, and then fill it in through setters.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> BreakDownSendNoteRequest Is Model class For breakdown send note request</h>
 *
 */

public class BreakDownSendNoteRequest {

    String Token;
    int RouteId;
    String BreakdownNote;

    public BreakDownSendNoteRequest(String token, int routeId, String breakdownNote) {
        Token = token;
        RouteId = routeId;
        BreakdownNote = breakdownNote;
    }

    /**
     * Leaves BreakdownNote null; the routId argument is stored into RouteId.
     */
    public BreakDownSendNoteRequest(String token, int routId) {
        Token=token;
        RouteId=routId;

    }

    /**
     * Starts with Token and BreakdownNote null and RouteId 0 until the setters run.
     */
    public BreakDownSendNoteRequest() {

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


    public String getBreakdownNote() {
        return BreakdownNote;
    }

    public void setBreakdownNote(String breakdownNote) {
        BreakdownNote = breakdownNote;
    }
}
