/*
 * Pairs a token with a task id. No constructor is declared, so instances start with a null token
 * and a task id of 0.
 */
package com.telvevia.dispatch1.pojomodels;

public class GetSiteMapCount {
    private String Token;
    private int TaskId;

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
}
