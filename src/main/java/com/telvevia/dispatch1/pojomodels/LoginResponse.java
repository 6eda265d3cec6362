/*
 * Holds the sign-in reply as read from JSON by field name: session token, display name, crew type
 * and role, readable only through getters because nothing in the code sets them.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> LoginResponse Is Model class For the login reply</h>
 *
 */

public class LoginResponse {

    private String Token;
    private String Name;
    private String CrewType;
    private String RoleName;

    public String getToken() {
        return Token;
    }

    public String getName() {
        return Name;
    }

    public String getCrewType() {
        return CrewType;
    }

    public String getRoleName() {
        return RoleName;
    }
}
