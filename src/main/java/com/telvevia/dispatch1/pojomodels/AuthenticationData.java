/*
 * Holds a session token plus the name, crew type, role name and platform of a signed-in user. Only
 * the token is set at construction; the other values come through setters.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> AuthenticationData Is Model class For authentication data</h>
 *
 */

public class AuthenticationData {
    private String Token;
    private String Name;

    private String CrewType;

    private String RoleName;

    private String Platform;

    /**
     * Being the only constructor, it requires a token, and Name, CrewType, RoleName and Platform
     * stay null until their setters run.
     */
    public AuthenticationData( String token) {

       Token = token;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public String getCrewType() {
        return CrewType;
    }

    public void setCrewType(String crewType) {
        CrewType = crewType;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
