/*
 * Payload of the verify-email-OTP call, used as the MasterResponse type in
 * ApiService.verifyEmailWithOtp, holding an email, a name, a user id and a Places API key bound
 * from matching keys.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VerifyEmailWithOtpResponse {

    public String getEmailId() {
        return emailId;
    }

    public String getGooglePlacesApiKey() {
        return googlePlacesApiKey;
    }

    public String getName() {
        return name;
    }

    public Integer getUserId() {
        return userId;
    }

    @JsonProperty("emailId")
    private String emailId;

    @JsonProperty("googlePlacesApiKey")
    private String googlePlacesApiKey;

    @JsonProperty("name")
    private String name;

    /**
     * Because userId is a boxed Integer, it stays null when the key is missing or null rather than
     * becoming 0, so code that unboxes it must check for null first.
     */
    @JsonProperty("userId")
    private Integer userId;

    public void setEmailId(String emailId){
        this.emailId = emailId;
    }

    public void setGooglePlacesApiKey(String googlePlacesApiKey){
        this.googlePlacesApiKey = googlePlacesApiKey;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setUserId(Integer userId){
        this.userId = userId;
    }

}
