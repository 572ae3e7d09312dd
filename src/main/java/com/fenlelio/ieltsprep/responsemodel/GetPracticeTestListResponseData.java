/*
 * Puts a list of practice test entries into the MasterResponse envelope, reading the
 * "responseData" JSON array into an ArrayList of GetPracticeTestListResponse.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetPracticeTestListResponseData extends MasterResponse {

    /**
     * Declared as the concrete ArrayList type, so the setter and the getter both use ArrayList
     * rather than List.
     */
    @JsonProperty("responseData")
    private ArrayList<GetPracticeTestListResponse> responseData;

    public void setResponseData(ArrayList<GetPracticeTestListResponse> responseData) {
        this.responseData = responseData;
    }

    @Override
    public ArrayList<GetPracticeTestListResponse> getResponseData() {
        return responseData;
    }

}
