/*
 * Overrides MasterResponse's getResponseData to return the SignUpResponseData that Jackson binds
 * from the reply's responseData key.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignUpResponse extends MasterResponse {

	@JsonProperty("responseData")
	private SignUpResponseData responseData;

	public void setResponseData(SignUpResponseData responseData){
		this.responseData = responseData;
	}

	@Override
	public SignUpResponseData getResponseData(){
		return responseData;
	}
}
