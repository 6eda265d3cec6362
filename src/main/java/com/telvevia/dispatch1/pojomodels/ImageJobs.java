/*
 * Has the same three fields and accessors as ImageCount: a token, a task id and an image type
 * string. No constructor is declared.
 */
package com.telvevia.dispatch1.pojomodels;

public class ImageJobs {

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
     * Any string goes into ImageType, including null or empty, with no check on its value.
     */
    public void setImageType(String imageTyp) {
        ImageType = imageTyp;
    }

    private String Token;

    private String ImageType;

}
