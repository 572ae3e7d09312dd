/*
 * Puts a list of test record entries into the MasterResponse envelope, reading the "responseData"
 * array into an ArrayList of GetTestRecordResponse.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetTestRecordData extends MasterResponse {
    /**
     * Stays null when the JSON has no "responseData" key, so callers should check for null before
     * iterating.
     */
    @JsonProperty("responseData")
    private ArrayList<GetTestRecordResponse> responseData;

    public void setResponseData(ArrayList<GetTestRecordResponse> responseData) {
        this.responseData = responseData;
    }

    @Override
    public ArrayList<GetTestRecordResponse> getResponseData() {
        return responseData;
    }

}
