/*
 * Puts GetMarketingConsentData into the MasterResponse envelope.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetMarketingConsentResponse extends MasterResponse {

	/**
	 * The field name differs from the JSON key, but the annotation still binds the "responseData"
	 * object to it.
	 */
	@JsonProperty("responseData")
	private GetMarketingConsentData getMarketingConsentData;

	/**
	 * There is no override of getResponseData here, so this getter is the way to reach the
	 * payload.
	 */
	public GetMarketingConsentData getGetMarketingConsentData() {
		return getMarketingConsentData;
	}

	public void setGetMarketingConsentData(GetMarketingConsentData getMarketingConsentData) {
		this.getMarketingConsentData = getMarketingConsentData;
	}
}
