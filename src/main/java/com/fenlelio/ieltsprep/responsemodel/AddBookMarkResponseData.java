/*
 * Envelope for the add-bookmark call, holding the MasterResponse fields plus a responseData object
 * with the new bookmark id and id list.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddBookMarkResponseData extends MasterResponse {


    @JsonProperty("responseData")
    AddBookmarkResponse responseData;

    public AddBookMarkResponseData() {
        super();
    }


    public void setResponseData(AddBookmarkResponse responseData) {
        this.responseData = responseData;
    }

    /**
     * Overrides the MasterResponse getter with this specific type, so callers get an
     * AddBookmarkResponse without a cast.
     */
    @Override
    public AddBookmarkResponse getResponseData() {
        return responseData;
    }
}
