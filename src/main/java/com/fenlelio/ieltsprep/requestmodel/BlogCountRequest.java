/*
 * Holds an index and a userId as boxed Integers, so either one is null when unset, unlike the int
 * fields in requests such as ArenaListRequest.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class BlogCountRequest extends MasterRequest {
    private Integer index;
    private Integer userId;

    public Integer getIndex() {
        return index;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
