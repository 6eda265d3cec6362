/*
 * Holds a session token plus route, driver, helper driver and event ids for a help driver request.
 * The two constructors fill different subsets of the fields, and setters can change any of them
 * later.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> AddHelpDriverRequest Is Model class For add help driver request</h>
 *
 */

public class AddHelpDriverRequest {

    String Token;
    int RoutId;
    int DriverId;
    int HelpDriverId;
    int EventId;

    /**
     * Leaves HelpDriverId and EventId at the int default of 0, so an id that was never set looks
     * the same as id 0.
     */
    public AddHelpDriverRequest(String token, int routId, int driverId) {
        Token = token;
        RoutId = routId;
        DriverId = driverId;
    }

    /**
     * The argument order differs from the field order: driverId comes last, after helpDriverId and
     * eventId, so callers must pass the values in that sequence.
     */
    public AddHelpDriverRequest(String token, int routId, int helpDriverId, int eventId, int driverId) {
        Token = token;
        RoutId = routId;
        HelpDriverId = helpDriverId;
        EventId = eventId;
        DriverId = driverId;
    }

    public int getEventId() {
        return EventId;
    }

    public void setEventId(int eventId) {
        EventId = eventId;
    }

    public int getDriverId() {
        return DriverId;
    }

    public void setDriverId(int driverId) {
        DriverId = driverId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getRoutId() {
        return RoutId;
    }

    public void setRoutId(int routId) {
        RoutId = routId;
    }

    public int getHelpDriverId() {
        return HelpDriverId;
    }

    public void setHelpDriverId(int helpDriverId) {
        HelpDriverId = helpDriverId;
    }
}
