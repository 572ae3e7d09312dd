/*
 * User details returned by the sign-up reply, namely an email, a name, a numeric user id and a
 * Places API key string, each bound from the JSON key of the same name.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignUpResponseData {

	@JsonProperty("emailId")
	private String emailId;

	@JsonProperty("googlePlacesApiKey")
	private String googlePlacesApiKey;

	@JsonProperty("name")
	private String name;

	/**
	 * A boxed Integer, so userId is null rather than 0 when the reply omits it, and unboxing it
	 * without a null check throws NullPointerException.
	 */
	@JsonProperty("userId")
	private Integer userId;

	public String getEmailId(){
		return emailId;
	}

	public String getGooglePlacesApiKey(){
		return googlePlacesApiKey;
	}

	public String getName(){
		return name;
	}

	public Integer getUserId(){
		return userId;
	}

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
