/*
 * Describes one event: id, storm id, status, event name, MobEventName, a mobile date string and an
 * int InvStatus. The only constructor takes all seven values, so there is no no-argument way to
 * build it.
 */
package com.telvevia.dispatch1.pojomodels;

public class Events {
    private int Id;
    private int StormId;

    private String EventName;
    private String MobileDate;

    private int InvStatus;
    private String MobEventName;

    public String getMobileDate() {
        return MobileDate;
    }

    public void setMobileDate(String mobileDate) {
        MobileDate = mobileDate;
    }

    public String getMobEventName() {
        return MobEventName;
    }

    public void setMobEventName(String mobEventName) {
        MobEventName = mobEventName;
    }

    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getStormId() {
        return StormId;
    }

    public void setStormId(int stormId) {
        StormId = stormId;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    /**
     * getDate and setDate read and write the same MobileDate field as getMobileDate and
     * setMobileDate, so either pair sees changes made through the other.
     */
    public String getDate() {
        return MobileDate;
    }

    public void setDate(String date) {
        MobileDate = date;
    }

    public int getInvStatus() {
        return InvStatus;
    }

    public void setInvStatus(int invStatus) {
        InvStatus = invStatus;
    }

    /**
     * The arguments come in the order id, storm id, status, event name, date, InvStatus,
     * MobEventName. The date argument is stored into MobileDate.
     */
    public Events(int eventId, int stormId, String status, String eventName, String date, int invStatus,
                  String mobEventName) {
        Id=eventId;
        StormId=stormId;
        Status=status;
        EventName=eventName;
        MobileDate=date;
        InvStatus=invStatus;
        MobEventName=mobEventName;
    }
}
