/*
 * Jackson-bound holder for a user id, a name, an email, an API key string and an "indexes" integer
 * list, each with a plain getter and setter and no other logic. Its keys and types match
 * GoogleLoginResponseData field for field, but the two are separate, unrelated types.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LoginResponseData {
    @JsonProperty("userId")
    private Integer userId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("emailId")
    private String emailId;
    @JsonProperty("googlePlacesApiKey")
    private String googlePlacesApiKey;
    /**
     * Stays null when the key is missing from the JSON, so callers must check for null before
     * iterating.
     */
    @JsonProperty("indexes")
    private List<Integer> indexes;

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getGooglePlacesApiKey() {
        return googlePlacesApiKey;
    }

    public List<Integer> getIndexes() {
        return indexes;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setGooglePlacesApiKey(String googlePlacesApiKey) {
        this.googlePlacesApiKey = googlePlacesApiKey;
    }

    public void setIndexes(List<Integer> indexes) {
        this.indexes = indexes;
    }
}
