/*
 * Holds the single boolean flag carried by GetISMarketingConsentDoneResponse.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetISMarketingConsentDoneData {

	/**
	 * Being a primitive, the flag reads as false when its key is missing, the same as an explicit
	 * false.
	 */
	@JsonProperty("updatedMarketingData")
	private boolean updatedMarketingData;

	public boolean getUpdatedMarketingData() {
		return updatedMarketingData;
	}

	public void setUpdatedMarketingData(boolean updatedMarketingData) {
		this.updatedMarketingData = updatedMarketingData;
	}
}
