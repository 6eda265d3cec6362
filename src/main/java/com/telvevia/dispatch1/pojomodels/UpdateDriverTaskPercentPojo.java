/*
 * Carries a token, a task id and four percentage values: ShovelPct, SwSaltPct, SaltPct and
 * PlowPct. Each percentage is stored as a String with no parsing or range check.
 */
package com.telvevia.dispatch1.pojomodels;

public class UpdateDriverTaskPercentPojo
{
    private String ShovelPct;
    private String Token;
    private int TaskId;
    private String SwSaltPct;

    public String getSaltPct() {
        return SaltPct;
    }

    public void setSaltPct(String saltPct) {
        SaltPct = saltPct;
    }

    /**
     * Declared below its accessors, which Java permits. Like the other percentages it is null
     * until set, so an unset value is absent rather than 0.
     */
    private String SaltPct;
    private String PlowPct;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }

    public String getPlowPct() {
        return PlowPct;
    }

    public void setPlowPct(String plowPct) {
        PlowPct = plowPct;
    }

    public String getShovelPct() {
        return ShovelPct;
    }

    public void setShovelPct(String shovelPct) {
        ShovelPct = shovelPct;
    }

    public String getSwSaltPct() {
        return SwSaltPct;
    }

    public void setSwSaltPct(String swSaltPct) {
        SwSaltPct = swSaltPct;
    }
}
