/*
 * Holds one boolean that Jackson binds from the JSON key "isLoggedOut". It defaults to false when
 * the key is absent.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LogoutResponseData {
    @JsonProperty("isLoggedOut")
    private boolean isLoggedOut;

    public void setLoggedOut(boolean loggedOut) {
        isLoggedOut = loggedOut;
    }
}
