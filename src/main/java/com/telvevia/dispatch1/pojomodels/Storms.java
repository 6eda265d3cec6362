/*
 * Represents one storm entry with an int id plus a mobile date, a status and a name, all held as
 * strings.
 */
package com.telvevia.dispatch1.pojomodels;

public class Storms
{
    private int Id;
    private String MobileDate;
    private String Status;
    private String StormName;



    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getMobileDate() {
        return MobileDate;
    }

    public void setMobileDate(String mobileDate) {
        MobileDate = mobileDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStormName() {
        return StormName;
    }

    public void setStormName(String stormName) {
        StormName = stormName;
    }

    /**
     * This is the only constructor, so every instance starts with all four values. Strings are
     * stored as given, null included, and setters can change them later.
     */
    public Storms(int id, String mobileDate, String status, String stormName)
    {
        Id = id;
        MobileDate = mobileDate;
        Status = status;
        StormName = stormName;
    }
}
