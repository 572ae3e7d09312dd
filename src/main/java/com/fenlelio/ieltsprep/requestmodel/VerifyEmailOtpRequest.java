/*
 * Holds the code as an int beside an email string; as an int the code drops leading zeros, so a
 * typed 012345 is stored as 12345.
 */
package com.fenlelio.ieltsprep.requestmodel;

/**
 * Request body: otp, email.
 */
public class VerifyEmailOtpRequest extends MasterRequest {

    private int otp;
    private String email;

    public int getOtp() {
        return otp;
    }

    public void setOtp(int otp) {
        this.otp = otp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
