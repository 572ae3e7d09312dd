/*
 * Holds only the email address, a string that stays null until setEmailId is called.
 */
package com.fenlelio.ieltsprep.requestmodel;

/**
 * Request body: emailId.
 */
public class ForgotPasswordRequest extends MasterRequest {

    private String emailId;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
