/*
 * Wraps a single token string, which is null until the setter is called.
 */
package com.telvevia.dispatch1.pojomodels;

public class StromsHistoryToken
{
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
