/*
 * Bundles route, date, token and material figures for temperature, salt and brine into one
 * settable object, with no validation.
 */
package com.telvevia.dispatch1.pojomodels;

public class SaveMaterialPojo {
    /**
     * Temp, Salt and Brine are ints, so a reading such as 2.5 must be rounded or scaled by the
     * caller before it fits; RoutId is an int too and reads 0 until set.
     */
    private int Temp;
    private int Salt;
    private int RoutId;
    private int Brine;
    /**
     * BrineType is free text, never checked against any list of values here.
     */
    private String BrineType;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    private String Date;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    private String Token;
    public int getTemp() {
        return Temp;
    }

    public void setTemp(int temp) {
        Temp = temp;
    }

    public int getSalt() {
        return Salt;
    }

    public void setSalt(int salt) {
        Salt = salt;
    }

    public int getRoutId() {
        return RoutId;
    }

    public void setRoutId(int routId) {
        RoutId = routId;
    }

    public int getBrine() {
        return Brine;
    }

    public void setBrine(int brine) {
        Brine = brine;
    }

    public String getBrineType() {
        return BrineType;
    }

    public void setBrineType(String brineType) {
        BrineType = brineType;
    }


}
