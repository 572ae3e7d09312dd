/*
 * Extends MasterResponse and overrides getResponseData to return the UserGoogleAccountExistData
 * bound from the responseData key, giving callers that exact type.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserGoogleAccountExistResoponse extends MasterResponse {
    public void setResponseData(UserGoogleAccountExistData responseData) {
        this.responseData = responseData;
    }

    @JsonProperty("responseData")
    private UserGoogleAccountExistData responseData;

    @Override
    public UserGoogleAccountExistData getResponseData() {
        return responseData;
    }


}
