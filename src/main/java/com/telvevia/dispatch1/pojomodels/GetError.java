/*
 * With getters only, a reply that lacks these keys leaves ErrorCode at 0 and ErrorMessage null.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> GetError Is Model class For the error reply of the server</h>
 * Gson reads it from the whole reply body when Result is not "Success". ErrorCode 100 means the
 * session is no longer valid.
 */

public class GetError {

    private int ErrorCode;
    private String ErrorMessage;

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }
}
