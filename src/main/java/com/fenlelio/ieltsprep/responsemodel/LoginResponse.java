/*
 * Jackson response wrapper that binds the "responseData" key to a LoginResponseData and returns it
 * through an override of MasterResponse's getResponseData.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginResponse extends MasterResponse {
    @JsonProperty("responseData")
    private LoginResponseData responseData;

    @Override
    public LoginResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(LoginResponseData responseData) {
        this.responseData = responseData;
    }
}
