/*
 * Aggregates one snapshot built from a user name and type, a GPS time interval, storms, driver
 * routes, jobs, cases, events, brine info, crew types, messages and a synchronization timestamp.
 * Each field stands alone behind its own getter and setter, and no logic ties them together. List
 * and string fields stay null until set, and the interval stays 0. Most lists are typed as
 * ArrayList, while crew types uses the List interface.
 */
package com.telvevia.dispatch1.pojomodels;

import java.util.ArrayList;
import java.util.List;

public class SnowingInfo
{
    private String UserName;
    /**
     * Stored as a plain int with no conversion, and no unit is recorded in this class.
     */
    private int GPSTimeInterval;
    private String UserType;
    private ArrayList<Storms> Storms;
    private ArrayList<DriversRouteList> DriversRouteList;
    private ArrayList<Jobs> Jobs;
    private ArrayList<Cases> Cases;
    private ArrayList<Events> Events;
    private ArrayList<BrineType> BrineInfo;
    private String SynchronizationTimeStamp;
    /**
     * Unlike the other fields this one is package-private, so code in the same package can read or
     * replace it without the setter.
     */
    List<CrewTypesData> CrewTypes;

    public List<CrewTypesData> getCrewTypes() {
        return CrewTypes;
    }

    public void setCrewTypes(List<CrewTypesData> crewTypes) {
        CrewTypes = crewTypes;
    }

    public ArrayList<BrineType> getBrineInfo() {
        return BrineInfo;
    }

    public void setBrineInfo(ArrayList<BrineType> brineInfo) {
        BrineInfo = brineInfo;
    }

    public int getGPSTimeInterval() {
        return GPSTimeInterval;
    }

    /**
     * The parameter shadows the field of the same name, so this setter needs this. where the
     * others do not.
     */
    public void setGPSTimeInterval(int GPSTimeInterval) {
        this.GPSTimeInterval = GPSTimeInterval;
    }

    private ArrayList<CommentMessage> Messages;

    public ArrayList<CommentMessage> getMessages() {
        return Messages;
    }

    public void setMessages(ArrayList<CommentMessage> messages) {
        Messages = messages;
    }

    public ArrayList<Cases> getCases() {
        return Cases;
    }

    public void setCases(ArrayList<Cases> cases) {
        Cases = cases;
    }

    public ArrayList<Events> getEvents() {
        return Events;
    }

    public void setEvents(ArrayList<Events> events) {
        Events = events;
    }

    public String getSynchronizationTimeStamp() {
        return SynchronizationTimeStamp;
    }

    public void setSynchronizationTimeStamp(String synchronizationTimeStamp) {
        SynchronizationTimeStamp = synchronizationTimeStamp;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public ArrayList<Storms> getStorms() {
        return Storms;
    }


    public void setStorms(ArrayList<Storms> storms) {
        Storms = storms;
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
