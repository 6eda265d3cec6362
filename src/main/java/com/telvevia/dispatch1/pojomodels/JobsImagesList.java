/*
 * Describes one job image: its location, id, type, owning task id and the image data as base64
 * text, all stored without checks.
 */
package com.telvevia.dispatch1.pojomodels;

public class JobsImagesList {
    /**
     * ImageDate is an int, so a date must be encoded as a number by the caller; it reads 0 until
     * set.
     */
    private int ImageDate;
    private double Longitude;
    private int JobImageId;
    private String JobImagetype;
    /**
     * Base64 text takes four characters for every three bytes, so a 3000-byte image becomes a
     * 4000-character string held in memory here.
     */
    private String Base64ImageString;
    private double Latitude;

    public int getImageDate() {
        return ImageDate;
    }

    public void setImageDate(int imageDate) {
        ImageDate = imageDate;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public int getJobImageId() {
        return JobImageId;
    }

    public void setJobImageId(int jobImageId) {
        JobImageId = jobImageId;
    }

    public String getJobImagetype() {
        return JobImagetype;
    }

    public void setJobImagetype(String jobImagetype) {
        JobImagetype = jobImagetype;
    }

    public String getBase64ImageString() {
        return Base64ImageString;
    }

    public void setBase64ImageString(String base64ImageString) {
        Base64ImageString = base64ImageString;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }

    /**
     * Declared after its accessors; as an int it reads 0 until setTaskId runs.
     */
    private  int TaskId;




}
