/*
 * Describes a visit by id, image status, name and visit status. The only constructor sets all
 * four, and setters can edit them afterwards.
 */
package com.telvevia.dispatch1.pojomodels;

public class Visits
{
    private int visitsId;
    private int imageStatus;
    private String visitsName;

    public int getVisitsId() {
        return visitsId;
    }

    public void setVisitsId(int visitsId) {
        this.visitsId = visitsId;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
    }

    public String getVisitsName() {
        return visitsName;
    }

    public void setVisitsName(String visitsName) {
        this.visitsName = visitsName;
    }

    public String getVisitsStatus() {
        return visitsStatus;
    }

    public void setVisitsStatus(String visitsStatus) {
        this.visitsStatus = visitsStatus;
    }

    /**
     * Declared after its accessors, which Java permits because field order does not affect method
     * bodies.
     */
    private String visitsStatus;

    /**
     * Each parameter shadows the field of the same name, which is why the assignments use this.
     */
    public Visits(int visitsId, int imageStatus, String visitsName, String visitsStatus) {
        this.visitsId = visitsId;
        this.imageStatus = imageStatus;
        this.visitsName = visitsName;
        this.visitsStatus = visitsStatus;
    }
}
