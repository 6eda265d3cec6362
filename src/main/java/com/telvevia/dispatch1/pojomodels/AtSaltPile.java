/*
 * Request body that is only written in code: with setters only, its three values are sent exactly
 * as they were set.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> AtSaltPile Is Model class For the at salt pile request of a route</h>
 *
 */

public class AtSaltPile {

    private String Date;
    private int RoutId;
    private String Token;

    public void setDate(String date) {
        Date = date;
    }

    public void setRoutId(int routId) {
        RoutId = routId;
    }

    public void setToken(String token) {
        Token = token;
    }
}
