/*
 * Envelope whose responseData is a ForgotPasswordData, read from the responseData key.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ForgotPasswordResponse extends MasterResponse {

    @JsonProperty("responseData")
    private ForgotPasswordData responseData;

    public ForgotPasswordResponse() {
        super();
    }


    public void setResponseData(ForgotPasswordData responseData) {
        this.responseData = responseData;
    }

    /**
     * Returns the inherited getter's value as ForgotPasswordData, so callers reach the
     * verification fields without casting.
     */
    @Override
    public ForgotPasswordData getResponseData() {
        return responseData;
    }
}
