/*
 * Holds an id, status, storm date and name. No constructor is declared, so the default one leaves
 * the id at 0 and the strings null until the setters fill them.
 */
package com.telvevia.dispatch1.pojomodels;

public class StormsHistory
{
    private int Id;
    private String Status;
    private String StormDate;
    private String StormName;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStormDate() {
        return StormDate;
    }

    public void setStormDate(String stormDate) {
        StormDate = stormDate;
    }

    public String getStormName() {
        return StormName;
    }

    public void setStormName(String stormName) {
        StormName = stormName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }


}
