/*
 * Groups four lists that travel together: Jobs, DriversRouteList entries, Events under EventList,
 * and StormsHistory under stormlist. Each list is null until its setter runs. Getters return the
 * stored reference, not a copy.
 */
package com.telvevia.dispatch1.pojomodels;

import java.util.ArrayList;

public class HistroyResponse {

    ArrayList<Jobs> Jobs;
    /**
     * The field and its element type are both named DriversRouteList. Java keeps field names and
     * type names apart, so this compiles.
     */
    ArrayList<DriversRouteList> DriversRouteList;
    ArrayList<Events> EventList;

    public ArrayList<StormsHistory> getStormlist() {
        return stormlist;
    }

    public void setStormlist(ArrayList<StormsHistory> stormlist) {
        this.stormlist = stormlist;
    }

    /**
     * stormlist starts with a lower-case letter, unlike the other three fields; its accessors are
     * getStormlist and setStormlist.
     */
    ArrayList<StormsHistory> stormlist;

    public ArrayList<Events> getEventList() {
        return EventList;
    }

    public void setEventList(ArrayList<Events> eventList) {
        EventList = eventList;
    }

    public ArrayList<DriversRouteList> getDriversRouteList() {
        return DriversRouteList;
    }

    public void setDriversRouteList(ArrayList<DriversRouteList> driversRouteList) {
        DriversRouteList = driversRouteList;
    }



    public ArrayList<Jobs> getJobs() {
        return Jobs;
    }

    public void setJobs(ArrayList<Jobs> jobs) {
        Jobs = jobs;
    }
}
