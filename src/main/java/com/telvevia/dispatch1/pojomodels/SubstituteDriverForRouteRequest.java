/*
 * Bundles a token with route, driver, helper driver and task ids. One constructor fills all of
 * them, and setters can change them afterwards.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * This class contains request parameters of Substitute Driver Route
 *
 */
public class SubstituteDriverForRouteRequest
{
    String Token;
    int RoutId;
    int DriverId;
    int HelpDriverId;

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }

    public int getHelpDriverId() {
        return HelpDriverId;
    }

    public void setHelpDriverId(int helpDriverId) {
        HelpDriverId = helpDriverId;
    }

    /**
     * This field is declared after the methods that use it, which Java allows because field order
     * does not affect method bodies.
     */
    int TaskId;

    /**
     * Parameters map in order to Token, RoutId, DriverId, HelpDriverId and TaskId. Swapping two
     * int arguments still compiles but stores the ids in the wrong fields.
     */
    public SubstituteDriverForRouteRequest(String token, int routId, int driverId,int helpDriverId,int taskeId) {
        Token = token;
        RoutId = routId;
        DriverId = driverId;
        HelpDriverId=helpDriverId;
        TaskId=taskeId;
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

    public int getDriverId() {
        return DriverId;
    }

    public void setDriverId(int driverId) {
        DriverId = driverId;
    }


}
