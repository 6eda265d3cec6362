/*
 * Describes one driver route entry: route id, driver name and contact, status, event id, date and
 * clock-in and clock-out strings, temperature, salt and brine amounts, brine type, a breakdown
 * flag and note, and approval and shovelers flags. It implements Serializable, and since every
 * field is a primitive or a String, standard Java serialization can write the whole object. Values
 * are only stored and returned, with no parsing or validation.
 */
package com.telvevia.dispatch1.pojomodels;

import java.io.Serializable;

public class DriversRouteList implements Serializable {
    private int Id;
    private String Name;
    private String Status;
    private boolean ShovelersActivated;
    /**
     * Temp is a double and takes any value, including negative readings, without a range check.
     */
    private double Temp;
    private boolean ApprovedPay;
    /**
     * OMW_Date, SP_Date, ClockIn and ClockOut are raw strings; nothing here parses them or checks
     * their order.
     */
    private String OMW_Date;
    private String Contact;
    private String SP_Date;
    private String ClockIn;
    private String ClockOut;
    /**
     * Salt and Brine are separate amounts, but the nine-argument constructor fills only Salt, so
     * Brine stays 0.0 unless setBrine is called.
     */
    private double Salt;
    private boolean IsBreakdown;
    private double Brine;
    private String BrineType;
    private String BreakdownNote;

    public int getEventId() {
        return EventId;
    }

    public void setEventId(int eventId) {
        EventId = eventId;
    }

    private int EventId;

    public String getBreakdownNote() {
        return BreakdownNote;
    }

    public void setBreakdownNote(String breakdownNote) {
        BreakdownNote = breakdownNote;
    }

    /**
     * The accessors drop the Is prefix: the field IsBreakdown is read by isBreakdown and written
     * by setBreakdown.
     */
    public boolean isBreakdown() {
        return IsBreakdown;
    }

    public void setBreakdown(boolean breakdown) {
        IsBreakdown = breakdown;
    }

    public double getBrine() {
        return Brine;
    }

    public void setBrine(double brine) {
        Brine = brine;
    }


    public String getBrineType() {
        return BrineType;
    }

    public void setBrineType(String brineType) {
        BrineType = brineType;
    }

    public String getOMW_Date() {
        return OMW_Date;
    }

    public void setOMW_Date(String OMW_Date) {
        this.OMW_Date = OMW_Date;
    }

    public String getSP_Date() {
        return SP_Date;
    }

    public void setSP_Date(String SP_Date) {
        this.SP_Date = SP_Date;
    }

    public String getClockIn() {
        return ClockIn;
    }

    public void setClockIn(String clockIn) {
        ClockIn = clockIn;
    }

    public String getClockOut() {
        return ClockOut;
    }

    public void setClockOut(String clockOut) {
        ClockOut = clockOut;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public double getSalt() {
        return Salt;
    }

    public void setSalt(double salt) {
        Salt = salt;
    }




    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public boolean isShovelersActivated() {
        return ShovelersActivated;
    }

    public void setShovelersActivated(boolean shovelersActivated) {
        ShovelersActivated = shovelersActivated;
    }

    public double getTemp() {
        return Temp;
    }

    public void setTemp(double temp) {
        Temp = temp;
    }

    public boolean isApprovedPay() {
        return ApprovedPay;
    }

    public void setApprovedPay(boolean approvedPay) {
        ApprovedPay = approvedPay;
    }

    /**
     * Sets only nine fields. The saltOrBriness argument goes into Salt, the stauts argument into
     * Status, and the driverName argument into Name. Brine, BrineType, ClockIn, ClockOut,
     * BreakdownNote, IsBreakdown, ShovelersActivated and ApprovedPay keep their defaults of 0.0,
     * null or false.
     */
    public DriversRouteList(int routeId, String stauts, int eventId, String omwDate, String spDate, double temperature, double saltOrBriness, String driverContact, String driverName) {

        Id =routeId;
        Status=stauts;
        EventId=eventId;
        OMW_Date=omwDate;
        SP_Date=spDate;
        Temp=temperature;
        Salt=saltOrBriness;
        Contact=driverContact;
        Name=driverName;


    }
    /**
     * Because a constructor with arguments is declared, Java supplies no implicit no-argument one.
     * This constructor provides it, leaving every field at its default.
     */
    public DriversRouteList() {

    }
}
