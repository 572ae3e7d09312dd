/*
 * Jackson model for the device registration result, holding the assigned userId and a Google
 * Places API key string read from JSON.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterDeviceResponseData {
    /**
     * A primitive int, so a missing userId reads as 0.
     */
    @JsonProperty("userId")
    private int userId;
    @JsonProperty("googlePlacesApiKey")
    private String googlePlacesApiKey;

    public String getGooglePlacesApiKey() {
        return googlePlacesApiKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setGooglePlacesApiKey(String googlePlacesApiKey) {
        this.googlePlacesApiKey = googlePlacesApiKey;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Only userId appears in this string; the API key is not included.
        return "UserValidationResponse [userId=" + userId + "]";
    }
}
