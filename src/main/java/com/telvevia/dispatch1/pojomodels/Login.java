/*
 * Carries one sign-in request whose five values are set once by the constructor and never change;
 * with no annotations, the serialized request uses these field names, capitals included, as its
 * keys.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> Login Is Model class For the login request</h>
 * Only Gson reads the fields, so it has no accessors.
 */

public class Login {

    private String UserId;
    private String Password;
    private String Platform;
    /**
     * The push registration id of this device. It is null when registration has not finished.
     */
    private String DeviceId;
    private String RoleName;

    /**
     * Arguments come in field order; deviceId may be null.
     */
    public Login(String userId, String password, String platform, String deviceId, String roleName) {
        UserId = userId;
        Password = password;
        Platform = platform;
        DeviceId = deviceId;
        RoleName = roleName;
    }
}
