/*
 * Binds the envelope's responseData key for a password reset to ResetPasswordResponseData.
 * getResponseData overrides the MasterResponse accessor with that narrower type.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResetPasswordResponse extends MasterResponse {
    @JsonProperty("responseData")
    private ResetPasswordResponseData responseData;

    public void setResponseData(ResetPasswordResponseData responseData) {
        this.responseData = responseData;
    }

    @Override
    public ResetPasswordResponseData getResponseData() {
        return responseData;
    }
}
