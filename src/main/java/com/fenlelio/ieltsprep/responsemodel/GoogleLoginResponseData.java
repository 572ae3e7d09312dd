/*
 * Jackson-bound holder for a user id, a name, an email, an API key string and an integer list
 * under "indexes". It has no logic: each field is filled by Jackson through its annotation or by
 * its setter, and its getter returns it as stored.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GoogleLoginResponseData {
    /**
     * userId is a boxed Integer, so it stays null rather than 0 when the key is absent from the
     * JSON.
     */
    @JsonProperty("userId")
    private Integer userId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("emailId")
    private String emailId;
    @JsonProperty("googlePlacesApiKey")
    private String googlePlacesApiKey;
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
