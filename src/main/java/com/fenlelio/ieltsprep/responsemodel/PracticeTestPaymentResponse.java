/*
 * Binds the envelope's responseData key to PracticeTestPaymentData. getResponseData overrides the
 * MasterResponse accessor with that narrower return type.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PracticeTestPaymentResponse extends MasterResponse {
    @JsonProperty("responseData")
    private PracticeTestPaymentData responseData;

    public void setResponseData(PracticeTestPaymentData responseData) {
        this.responseData = responseData;
    }

    @Override
    public PracticeTestPaymentData getResponseData() {
        return responseData;
    }
}
