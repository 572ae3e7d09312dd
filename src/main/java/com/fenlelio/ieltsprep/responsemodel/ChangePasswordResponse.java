/*
 * Envelope for a change-password call whose responseData holds a single passwordUpdated flag.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChangePasswordResponse extends MasterResponse {

    @JsonProperty("responseData")
    private ChangePasswordResponseData responseData;

    public ChangePasswordResponse() {
        super();
    }


    public void setResponseData(ChangePasswordResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * Returns the inherited getter's value as ChangePasswordResponseData, so callers can read the
     * flag without casting.
     */
    @Override
    public ChangePasswordResponseData getResponseData() {
        return responseData;
    }
}
