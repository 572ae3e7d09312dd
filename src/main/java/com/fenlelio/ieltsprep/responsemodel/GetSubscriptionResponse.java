/*
 * Puts GetSubscriptionData into the MasterResponse envelope under "responseData", with
 * getResponseData narrowed to return that type.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetSubscriptionResponse extends MasterResponse {

	@JsonProperty("responseData")
	private GetSubscriptionData responseData;

	@Override
	public GetSubscriptionData getResponseData() {
		return responseData;
	}

	public void setResponseData(GetSubscriptionData responseData) {
		this.responseData = responseData;
	}
}
