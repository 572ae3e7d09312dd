/*
 * Pairs a status object with a payload whose type each subclass fixes through T. Jackson fills
 * both from the responseStatus and responseData keys and skips any other key.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Envelope of every server reply: the status object beside the payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterResponse<T> {

    @JsonProperty("responseStatus")
    private ResponseStatus responseStatus;

    /**
     * Null when the reply has no responseData key, so readers must check it before use, as the
     * level screen does.
     */
    @JsonProperty("responseData")
    private T responseData;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public T getResponseData() {
        return responseData;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }
}
