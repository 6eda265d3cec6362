package com.telvevia.dispatch1.pojomodels;

/**
 * <h> BreakdownNoteResponse Is Model class For breakdown send note response</h>
 *
 */

public class BreakdownNoteResponse {

    /**
     * RouteId reads 0 when it was never set.
     */
    int RouteId;

    public int getRouteId() {
        return RouteId;
    }

    public void setRouteId(int routeId) {
        RouteId = routeId;
    }
}
