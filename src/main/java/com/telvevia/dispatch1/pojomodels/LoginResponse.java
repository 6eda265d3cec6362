package com.telvevia.dispatch1.pojomodels;

/**
 * <h> LoginResponse Is Model class For the login reply</h>
 *
 */

public class LoginResponse {

    private String Token;
    private String Name;

    public String getToken() {
        return Token;
    }

    public String getName() {
        return Name;
    }
}
