/*
 * Pairs a task id and token with a note's text, storing each as given; TaskId reads 0 and the
 * strings read null until set.
 */
package com.telvevia.dispatch1.pojomodels;

public class SendNote {
    private int TaskId;
    private String Token;
    private String Note;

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

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }
}
