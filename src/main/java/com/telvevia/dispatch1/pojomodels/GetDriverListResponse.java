/*
 * One driver of the driver list. It is either read from the server through the no-argument
 * constructor or built in code from a name and id. Check holds the row's tick locally.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> GetDriverListResponse Is Model class For one driver of the driver list</h>
 *
 */

public class GetDriverListResponse {

    private int Id;
    private String Name;
    /**
     * Checked state of the row in the list. It is not sent or read as JSON.
     */
    private transient boolean Check;

    public GetDriverListResponse() {
    }

    public GetDriverListResponse(String name, int id) {
        Name = name;
        Id = id;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        Check = check;
    }
}
