/*
 * Holds one driver's last reported position as read from a reply: name, type, timestamp string,
 * latitude, longitude and crew code, each readable only through its getter.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> ShowDriverResponse Is Model class For the location of one driver</h>
 *
 */

public class ShowDriverResponse {

    private String DriverName;
    private String Type;
    private String TimeStamp;
    /**
     * A coordinate missing from the reply stays 0.0.
     */
    private double Lat;
    /**
     * This field is named Long, so inside this class a bare Long in an expression means the field,
     * not java.lang.Long.
     */
    private double Long;
    /**
     * Crew code such as CREW_SUPERVISOR or CREW_REGULAR.
     */
    private String Code;

    public String getDriverName() {
        return DriverName;
    }

    public String getType() {
        return Type;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public double getLat() {
        return Lat;
    }

    public double getLong() {
        // Returns the double field, not a java.lang.Long, because the field name shadows the class
        // here.
        return Long;
    }

    public String getCode() {
        return Code;
    }
}
