/*
 * Collects four lists of jobs, events, driver routes and storms, each exposed as an ArrayList
 * through a getter and setter pair. A list that is never set stays null, not empty.
 */
package com.telvevia.dispatch1.pojomodels;

import java.util.ArrayList;

public class SnowRefreshResponse
{
    /**
     * Each field shares its name with its element type. In expressions the bare name means the
     * field, while inside ArrayList<...> it still means the class.
     */
    private ArrayList<Jobs> Jobs;
    private ArrayList<Events> Events;
    private ArrayList<DriversRouteList> DriversRouteList;
    private ArrayList<Storms> Storms;

    public ArrayList<Jobs> getJobs() {
        return Jobs;
    }

    public void setJobs(ArrayList<Jobs> jobs) {
        Jobs = jobs;
    }

    public ArrayList<Events> getEvents() {
        return Events;
    }

    public void setEvents(ArrayList<Events> events) {
        Events = events;
    }

    public ArrayList<DriversRouteList> getDriversRouteList() {
        return DriversRouteList;
    }

    public void setDriversRouteList(ArrayList<DriversRouteList> driversRouteList) {
        DriversRouteList = driversRouteList;
    }

    public ArrayList<Storms> getStorms() {
        return Storms;
    }

    public void setStorms(ArrayList<Storms> storms) {
        Storms = storms;
    }
}
