/*
 * Pairs a task id with an image held as a Base64 string. Each is set separately through its setter
 * and starts as 0 or null.
 */
package com.telvevia.dispatch1.pojomodels;

public class SiteMapImages
{
    private int TaskId;
    private String Base64ImageString;

    public String getBase64ImageString() {
        return Base64ImageString;
    }

    public void setBase64ImageString(String base64ImageString) {
        Base64ImageString = base64ImageString;
    }

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }
}
