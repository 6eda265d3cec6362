/*
 * Describes the work recorded for one job. It holds a token and id, flags for plow, shovel, salt,
 * check, sidewalk salt and supervisor visit, and inch amounts for parking and sidewalk. It also
 * holds time-in and time-out strings, an event type string and an int IsBrine. No constructor is
 * declared, so every flag starts false, every number 0 and every string null. Each value is only
 * stored and returned through its getter and setter.
 */
package com.telvevia.dispatch1.pojomodels;

public class JobInfo {

    private String Token;
    private int Id;
    private boolean Plow;
    private boolean Shovel;
    /**
     * Salt is a flag of its own, separate from SideWalkSalt; the two are set independently.
     */
    private boolean Salt;
    private boolean Check;

    public boolean isSupervisorVisited() {
        return SupervisorVisited;
    }

    public void setSupervisorVisited(boolean supervisorVisited) {
        SupervisorVisited = supervisorVisited;
    }

    /**
     * TimeIn and TimeOut are raw strings; nothing here checks their format or that TimeOut comes
     * after TimeIn.
     */
    private String TimeIn;

    public double getParkingInches() {
        return ParkingInches;
    }

    public void setParkingInches(double parkingInches) {
        ParkingInches = parkingInches;
    }

    private String TimeOut;
    /**
     * ParkingInches and SideWalkInches are doubles, so fractional amounts fit. With no range
     * check, negative values are stored too.
     */
    private double ParkingInches;
    private double SideWalkInches;
    private boolean SideWalkSalt;
    private boolean SupervisorVisited;

    /**
     * IsBrine is an int, not a boolean, and is read and written as getIsBrine and setIsBrine. This
     * class stores whatever number the caller gives it.
     */
    public int getIsBrine() {
        return IsBrine;
    }

    public void setIsBrine(int isBrine) {
        IsBrine = isBrine;
    }

    private int IsBrine;

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    private String EventType;

    public double getSideWalkInches() {
        return SideWalkInches;
    }

    public void setSideWalkInches(double sideWalkInches) {
        SideWalkInches = sideWalkInches;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public boolean isPlow() {
        return Plow;
    }

    public void setPlow(boolean plow) {
        Plow = plow;
    }

    public boolean isShovel() {
        return Shovel;
    }

    public void setShovel(boolean shovel) {
        Shovel = shovel;
    }

    public boolean isSideWalkSalt() {
        return SideWalkSalt;
    }

    public void setSideWalkSalt(boolean sideWalkSalt) {
        SideWalkSalt = sideWalkSalt;
    }

    public boolean isSalt() {
        return Salt;
    }

    public void setSalt(boolean salt) {
        Salt = salt;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        Check = check;
    }




    public String getTimeIn() {
        return TimeIn;
    }

    public void setTimeIn(String timeIn) {
        TimeIn = timeIn;
    }

    public String getTimeOut() {
        return TimeOut;
    }

    public void setTimeOut(String timeOut) {
        TimeOut = timeOut;
    }

}
