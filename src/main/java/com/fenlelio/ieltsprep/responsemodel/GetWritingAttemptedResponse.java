/*
 * Puts the writing attempt payload into the MasterResponse envelope, binding the "responseData"
 * object to GetWritingAttemptedResponseData.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetWritingAttemptedResponse extends MasterResponse {

	@JsonProperty("responseData")
	private GetWritingAttemptedResponseData responseData;

	@Override
	public GetWritingAttemptedResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(GetWritingAttemptedResponseData responseData) {
		this.responseData = responseData;
	}
}
