/*
 * Carries a token, a task id and an image type string. No constructor is declared, so the strings
 * start null and the task id starts at 0.
 */
package com.telvevia.dispatch1.pojomodels;

public class ImageCount {

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    private int TaskId;

    public String getImageType() {
        return ImageType;
    }

    /**
     * Any string is accepted, and the imageTyp argument is stored into ImageType unchanged.
     */
    public void setImageType(String imageTyp) {
        ImageType = imageTyp;
    }

    private String Token;

    private String ImageType;

}
