/*
 * Binds the envelope's responseData key to PracticalTestMasterData. getResponseData overrides the
 * MasterResponse accessor with that narrower return type.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PracticalTestMasterDataResponse extends MasterResponse {
    @JsonProperty("responseData")
    private PracticalTestMasterData responseData;

    public void setResponseData(PracticalTestMasterData responseData) {
        this.responseData = responseData;
    }

    @Override
    public PracticalTestMasterData getResponseData() {
        return responseData;
    }
}
