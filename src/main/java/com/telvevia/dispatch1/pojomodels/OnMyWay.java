/*
 * Bundles a position, route id, date string and token into one settable object with no checks.
 */
package com.telvevia.dispatch1.pojomodels;

public class OnMyWay {

    public double getLong() {
        return Long;
    }

    public void setLong(double aLong) {
        Long = aLong;
    }

    /**
     * Within this class a bare Long in an expression names this double field, so the wrapper class
     * would have to be written as java.lang.Long.
     */
    private double Long;
    private String Token;


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    private double Lat;

    public int getRoutId() {
        return RoutId;
    }

    public void setRoutId(int routId) {
        RoutId = routId;
    }

    private int RoutId;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    private String Date;

}
