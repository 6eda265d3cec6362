/*
 * Request body holding only the session token, set once in the constructor.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> GetDriverListRequest Is Model class For the driver list request</h>
 *
 */

public class GetDriverListRequest {

    private String Token;

    public GetDriverListRequest(String token) {
        Token = token;
    }
}
