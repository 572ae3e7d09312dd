/*
 * Wraps the server's list of bookmarks under the responseData key and ignores any JSON keys the
 * class does not declare.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BookmarkResponse extends MasterResponse {

    @JsonProperty("responseData")
    private List<GetBookmarkListResponse> responseData;

    public BookmarkResponse() {
        super();
    }

    /**
     * Returns a new empty list when responseData is null, so callers can iterate without a null
     * check; that list is not stored, so adding to it changes nothing in this object.
     */
    public List<GetBookmarkListResponse> getBookmarks() {
        return (responseData == null) ? new ArrayList<GetBookmarkListResponse>() : responseData;
    }

    public void setBookmarks(List<GetBookmarkListResponse> bookmarks) {
        this.responseData = bookmarks;
    }


}
