/*
 * Request body that sets a user's subscription flag; the class has a setter but no getter for the
 * flag, so Jackson writes it under the isSubscribed key only because of the field annotation.
 */
package com.fenlelio.ieltsprep.requestmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetSubScriptionRequest extends MasterRequest {

    @JsonProperty("isSubscribed")
    private boolean isSubscribed;
    private int userId;

    public SetSubScriptionRequest() {
        super();
    }

    public int getUserId() {
        return userId;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
