/*
 * Envelope for a user-existence check; responseData holds a UserValidationResponse, and unknown
 * JSON keys are ignored.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckUserExistenceResponse extends MasterResponse {

    @JsonProperty("responseData")
    private UserValidationResponse responseData;


    public CheckUserExistenceResponse() {
    }


    public void setResponseData(UserValidationResponse responseData) {
        this.responseData = responseData;
    }

    /**
     * Returns the inherited getter's value with the specific type, so callers read the validation
     * data without casting.
     */
    @Override
    public UserValidationResponse getResponseData() {
        return responseData;
    }
}
