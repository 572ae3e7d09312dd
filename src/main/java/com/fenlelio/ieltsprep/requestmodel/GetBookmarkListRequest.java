package com.fenlelio.ieltsprep.requestmodel;

/**
 * The bookmark list of one user; userId is sent as text whichever form the caller has.
 */
public class GetBookmarkListRequest extends MasterRequest {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserId(int userId) {
        this.userId = String.valueOf(userId);
    }
}
