/*
 * Holds the outcome of adding a bookmark: the id just created and a list of bookmark ids, each
 * read from the JSON key named in its annotation.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddBookmarkResponse {


    /**
     * The fields are public as well as having accessors, so other code can read or assign them
     * directly.
     */
    @JsonProperty("bookmarkId")
    public int bookmarkId;

    @JsonProperty("bookmarkIdList")
    public List<Integer> bookmarkIdList;


    public AddBookmarkResponse() {
    }

    public int getBookmarkId() {
        return bookmarkId;
    }

    public List<Integer> getBookmarkIdList() {
        return bookmarkIdList;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setBookmarkIdList(List<Integer> bookmarkIdList) {
        this.bookmarkIdList = bookmarkIdList;
    }

    @Override
    public String toString() {
        return "BookmarkResponse [bookmarkId=" + bookmarkId + "]";
    }


}
