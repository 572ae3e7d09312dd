/*
 * Holds the verification code text and a flag for whether it was sent, each read from its named
 * JSON key.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ForgotPasswordData {

    @JsonProperty("verificationCode")
    private String verificationCode;
    /**
     * A boxed Boolean, so a missing key gives null rather than false, and callers must check for
     * null before unboxing it.
     */
    @JsonProperty("verificationCodeSent")
    private Boolean verificationCodeSent;


    public ForgotPasswordData() {
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public Boolean getVerificationCodeSent() {
        return verificationCodeSent;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setVerificationCodeSent(Boolean verificationCodeSent) {
        this.verificationCodeSent = verificationCodeSent;
    }
}
