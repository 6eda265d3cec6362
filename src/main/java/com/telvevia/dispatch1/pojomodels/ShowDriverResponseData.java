/*
 * Wraps one list of ShowDriverResponse items. The list is null until the setter stores the given
 * reference.
 */
package com.telvevia.dispatch1.pojomodels;

import java.util.List;

public class ShowDriverResponseData
{
    List<ShowDriverResponse> DriverLocations;

    public List<ShowDriverResponse> getDriverLocations() {
        return DriverLocations;
    }

    public void setDriverLocations(List<ShowDriverResponse> driverLocations) {
        DriverLocations = driverLocations;
    }
}
