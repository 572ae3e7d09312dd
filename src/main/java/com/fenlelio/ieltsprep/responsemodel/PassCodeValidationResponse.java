/*
 * Maps the JSON envelope of a passcode check, binding its responseData key to an
 * FPVerifyOtpResponse. Unknown keys are skipped instead of failing deserialization.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Validation for passcode
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class PassCodeValidationResponse extends MasterResponse {

    @JsonProperty("responseData")
    private FPVerifyOtpResponse responseData;

    public void setResponseData(FPVerifyOtpResponse responseData) {
        this.responseData = responseData;
    }

    /**
     * Overrides the MasterResponse accessor with the narrower FPVerifyOtpResponse return type, so
     * callers need no cast.
     */
    @Override
    public FPVerifyOtpResponse getResponseData() {
        return responseData;
    }
}
