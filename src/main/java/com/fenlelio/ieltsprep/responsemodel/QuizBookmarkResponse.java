/*
 * Maps the envelope returned for quiz bookmark calls, binding responseData to a TestResponse.
 * Unknown JSON keys are ignored instead of causing deserialization to fail.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Bookmark responses
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuizBookmarkResponse extends MasterResponse {
    @JsonProperty("responseData")
    private TestResponse responseData;

    /**
     * Overrides the MasterResponse accessor with the TestResponse return type.
     */
    @Override
    public TestResponse getResponseData() {
        return responseData;
    }

    public void setResponseData(TestResponse responseData) {
        this.responseData = responseData;
    }
}
