/*
 * Response that extends MasterResponse with the user's id, name and token, bound by Jackson from
 * the keys userId, name and userToken.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserValidationResponse extends MasterResponse {
    public String getName() {
        return name;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    @JsonProperty("userId")
    private int userId;

    @JsonProperty("name")
    private String name;

    @JsonProperty("userToken")
    private String userToken;

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Only userId is printed, so the name and token never appear in any string built from this
     * object.
     */
    @Override
    public String toString() {
        return "UserValidationResponse [userId=" + userId + "]";
    }

}
