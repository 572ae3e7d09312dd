/*
 * Binds the envelope's responseData key for device registration to RegisterDeviceResponseData.
 * getResponseData overrides the MasterResponse accessor with that narrower type.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterDeviceResponse extends MasterResponse {
    @JsonProperty("responseData")
    private RegisterDeviceResponseData responseData;

    public void setResponseData(RegisterDeviceResponseData responseData) {
        this.responseData = responseData;
    }

    @Override
    public RegisterDeviceResponseData getResponseData() {
        return responseData;
    }
}
