/*
 * Wraps the home screen payload in the common MasterResponse envelope, reading the nested JSON
 * object under the "responseData" key.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetHomeScreenResponse extends MasterResponse {

	@JsonProperty("responseData")
	private GetHomeScreenDataResponse responseData;

	/**
	 * Overrides the supertype's accessor with a narrower return type, so callers get
	 * GetHomeScreenDataResponse without casting.
	 */
	@Override
	public GetHomeScreenDataResponse getResponseData() {
		return responseData;
	}

	public void setResponseData(GetHomeScreenDataResponse responseData) {
		this.responseData = responseData;
	}
}
