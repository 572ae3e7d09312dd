/*
 * Top-level reply envelope pairing a list of ArenaListItem from the JSON key responseData with a
 * ResponseStatus from responseStatus, both read through the getters.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties
public class ResponseForVocab {

    /**
     * This class extends nothing and declares its own status field, so it does not go through
     * MasterResponse's getResponseData.
     */
    @JsonProperty("responseData")
    private List<ArenaListItem> responseData;

    @JsonProperty("responseStatus")
    private ResponseStatus responseStatus;

    public List<ArenaListItem> getResponseData() {
        return responseData;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseData(List<ArenaListItem> responseData) {
        this.responseData = responseData;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }
}
