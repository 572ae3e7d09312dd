/*
 * Holds the subscription flag read from the "isSubscribed" JSON key, which falls back to false
 * when the key is missing.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetSubscriptionData {

	@JsonProperty("isSubscribed")
	private boolean isSubscribed;

	public void setSubscribed(boolean subscribed) {
		isSubscribed = subscribed;
	}
}
