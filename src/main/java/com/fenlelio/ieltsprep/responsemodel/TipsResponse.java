/*
 * Reply carrying a list of TipsResponseDataItem under responseData; getResponseData overrides
 * MasterResponse's version to return that list, and toString prints it for logging.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TipsResponse extends MasterResponse {

    @JsonProperty("responseData")
    private List<TipsResponseDataItem> responseData;

    public void setResponseData(List<TipsResponseDataItem> responseData) {
        this.responseData = responseData;
    }

    @Override
    public String toString() {
        return "TipsResponse{" +
                "responseData = '" + responseData + '\'' +
                "}";
    }

    @Override
    public List<TipsResponseDataItem> getResponseData() {
        return responseData;
    }
}
