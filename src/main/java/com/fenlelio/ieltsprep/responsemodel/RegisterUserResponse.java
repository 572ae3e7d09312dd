/*
 * Binds the envelope's responseData key for user registration to RegisterResponseData, and
 * overrides getResponseData to return that type.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterUserResponse extends MasterResponse {
    @JsonProperty("responseData")
    private RegisterResponseData responseData;

    public void setResponseData(RegisterResponseData responseData) {
        this.responseData = responseData;
    }

    @Override
    public RegisterResponseData getResponseData() {
        return responseData;
    }
}
