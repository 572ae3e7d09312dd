/*
 * Holds the single passToken string from the JSON; unlike the envelope classes it does not extend
 * MasterResponse, and any other keys are ignored.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FPVerifyOtpResponse {

    @JsonProperty("passToken")
    private String passToken;

    public FPVerifyOtpResponse() {
    }

    public String getPassToken() {
        return passToken;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }
}
