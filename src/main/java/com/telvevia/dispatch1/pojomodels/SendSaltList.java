/*
 * Holds a token, an int task id, an int PrId and a quantity in plain mutable fields with matching
 * getters and setters and no checks. The int fields start at 0 and the token starts as null until
 * their setters run.
 */
package com.telvevia.dispatch1.pojomodels;

public class SendSaltList
{
    private int NullableTaskId;
    private String Token;
    private int PrId;
    private int Quantity;

    public int getNullableTaskId() {
        return NullableTaskId;
    }

    public void setNullableTaskId(int nullableTaskId) {
        NullableTaskId = nullableTaskId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getPrId() {
        return PrId;
    }

    public void setPrId(int prId) {
        PrId = prId;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }
}
