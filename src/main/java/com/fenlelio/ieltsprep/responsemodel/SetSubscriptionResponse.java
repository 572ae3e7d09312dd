/*
 * Overrides MasterResponse's getResponseData to return the SetSubscriptionData that Jackson binds
 * from the reply's responseData key.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetSubscriptionResponse extends MasterResponse{

	@JsonProperty("responseData")
	private SetSubscriptionData responseData;

	public void setResponseData(SetSubscriptionData responseData){
		this.responseData = responseData;
	}

	@Override
	public SetSubscriptionData getResponseData(){
		return responseData;
	}

}
