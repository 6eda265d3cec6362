package com.telvevia.dispatch1.pojomodels;

import java.util.List;

/**
 * <h> GetDriverListResponseList Is Model class For lst of response driver list</h>
 *
 */

public class GetDriverListResponseList {


    /**
     * Drivers : list of drivers, each with Id, RouteId, Address and Name
     */

    List<GetDriverListResponse> Drivers;

    /**
     * Stores the given list itself rather than a copy. Later changes to the caller's list show
     * through getDrivers.
     */
    public GetDriverListResponseList(List<GetDriverListResponse> drivers) {
        Drivers = drivers;
    }


    public List<GetDriverListResponse> getDrivers() {
        return Drivers;
    }

    public void setDrivers(List<GetDriverListResponse> drivers) {
        Drivers = drivers;
    }

}
