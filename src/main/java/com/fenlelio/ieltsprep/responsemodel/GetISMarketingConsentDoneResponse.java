/*
 * Puts the consent-done flag into the MasterResponse envelope, binding the nested "responseData"
 * object to GetISMarketingConsentDoneData.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetISMarketingConsentDoneResponse extends MasterResponse {

	@JsonProperty("responseData")
	private GetISMarketingConsentDoneData responseData;

	@Override
	public GetISMarketingConsentDoneData getResponseData() {
		return responseData;
	}

	public void setResponseData(GetISMarketingConsentDoneData responseData) {
		this.responseData = responseData;
	}
}
