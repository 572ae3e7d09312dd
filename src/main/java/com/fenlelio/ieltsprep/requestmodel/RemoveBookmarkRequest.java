/*
 * Holds one bookmark id as a primitive int, so an id that was never set reads as 0, not null.
 */
package com.fenlelio.ieltsprep.requestmodel;

/**
 * Request body: bookmarkId.
 */
public class RemoveBookmarkRequest extends MasterRequest {

    private int bookmarkId;

    public int getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }
}
