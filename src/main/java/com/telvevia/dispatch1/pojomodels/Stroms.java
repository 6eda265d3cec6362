/*
 * Has the same four fields and accessors as Storms but is a separate, unrelated type. A value of
 * one cannot be passed where the other is expected.
 */
package com.telvevia.dispatch1.pojomodels;

public class Stroms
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
     * This is the only constructor and it requires all four values. It assigns them without
     * checks, so nulls and any int id are kept as given.
     */
    public Stroms(int id, String mobileDate, String status, String stormName)
    {

        Id = id;
        MobileDate = mobileDate;
        Status = status;
        StormName = stormName;
    }


}
