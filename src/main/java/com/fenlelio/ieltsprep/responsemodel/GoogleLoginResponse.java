/*
 * Jackson response wrapper that binds the "responseData" key to a GoogleLoginResponseData and
 * returns it through an override of MasterResponse's getResponseData.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GoogleLoginResponse extends MasterResponse {
    @JsonProperty("responseData")
    private GoogleLoginResponseData responseData;

    @Override
    public GoogleLoginResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(GoogleLoginResponseData responseData) {
        this.responseData = responseData;
    }
}
