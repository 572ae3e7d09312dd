/*
 * Holds the user id with the old and new passwords as plain strings; each stays null until its
 * setter runs, and nothing here compares the two passwords.
 */
package com.fenlelio.ieltsprep.requestmodel;

/**
 * Request body: userId, oldPassword, newPassword.
 */
public class ChangePasswordRequest extends MasterRequest {

    private String userId;
    private String oldPassword;
    private String newPassword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
