/*
 * One photo, kept locally with its upload state and sent to the server as an upload request. Id,
 * Image, UploadedImageStatus and JobId can be read back, while the other JSON fields only have
 * setters and are filled before sending. ByteArrayImages and Selected serve only the camera screen
 * and are left out of JSON, so a photo read back from JSON has neither.
 */
package com.telvevia.dispatch1.pojomodels;

import android.graphics.Bitmap;

/**
 * <h> ImagesPojo Is Model class For one photo</h>
 * It is also the request of the job and case image uploads, with the photo as Base64 in Image.
 */

public class ImagesPojo {

    private int Id;
    private String Image;
    private int UploadedImageStatus;
    private int JobId;
    /**
     * TaskId and CaseId are separate keys, so a photo can set only the one it needs and the other
     * is sent as 0.
     */
    private int TaskId;
    private String ImageTime;
    /**
     * Lat and Long are plain doubles, so an unset position is sent as 0.0.
     */
    private double Lat;
    /**
     * This field is named Long, so inside this class a bare Long in an expression means the field,
     * not java.lang.Long.
     */
    private double Long;
    private String ImageType;
    private String Token;
    private int CaseId;
    /**
     * The photo itself while it is shown in the camera screen. It is not sent or read as JSON.
     */
    private transient Bitmap ByteArrayImages;
    /**
     * Selected state of the thumbnail in the camera screen. It is not sent or read as JSON.
     */
    private transient boolean Selected;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getUploadedImageStatus() {
        return UploadedImageStatus;
    }

    public void setUploadedImageStatus(int uploadedImageStatus) {
        UploadedImageStatus = uploadedImageStatus;
    }

    public int getJobId() {
        return JobId;
    }

    public void setJobId(int jobId) {
        JobId = jobId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }

    public void setImageTime(String imageTime) {
        ImageTime = imageTime;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLong(double aLong) {
        Long = aLong;
    }

    public void setImageType(String imageType) {
        ImageType = imageType;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setCaseId(int caseId) {
        CaseId = caseId;
    }

    public Bitmap getByteArrayImages() {
        return ByteArrayImages;
    }

    public void setByteArrayImages(Bitmap byteArrayImages) {
        ByteArrayImages = byteArrayImages;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }
}
