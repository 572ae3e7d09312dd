/*
 * Puts the speaking attempt payload into the MasterResponse envelope, binding the "responseData"
 * object to GetSpeakingAttemptedTestResponseData.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetSpeakingAttemptedTestResponse extends MasterResponse {

	@JsonProperty("responseData")
	private GetSpeakingAttemptedTestResponseData responseData;

	@Override
	public GetSpeakingAttemptedTestResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(GetSpeakingAttemptedTestResponseData responseData) {
		this.responseData = responseData;
	}
}
