/*
 * Holds only the user id, a string that stays null until setUserId is called.
 */
package com.fenlelio.ieltsprep.requestmodel;

/**
 * Request body: userId.
 */
public class DeleteAccountRequest extends MasterRequest {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
