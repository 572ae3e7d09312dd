/*
 * Jackson response wrapper that binds the "responseData" key to a LogoutResponseData and returns
 * it through an override of MasterResponse's getResponseData.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LogoutResponse extends MasterResponse {
    @JsonProperty("responseData")
    private LogoutResponseData responseData;

    @Override
    public LogoutResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(LogoutResponseData responseData) {
        this.responseData = responseData;
    }
}
