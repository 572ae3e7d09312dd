/*
 * Puts the quiz payload into the MasterResponse envelope, binding the "responseData" object to
 * TestResponse.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetQuizResponse extends MasterResponse {

	@JsonProperty("responseData")
	private TestResponse responseData;

	@Override
	public TestResponse getResponseData() {
		return responseData;
	}

	public void setResponseData(TestResponse responseData) {
		this.responseData = responseData;
	}
}
