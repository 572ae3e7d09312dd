/*
 * Reply for saving a test-day reminder, which overrides getResponseData to return the
 * SaveTestDayReminderDataResponse that Jackson reads from the responseData key.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SaveTestDayReminderData extends MasterResponse{

	@JsonProperty("responseData")
	private SaveTestDayReminderDataResponse responseData;

	public void setResponseData(SaveTestDayReminderDataResponse responseData){
		this.responseData = responseData;
	}

	@Override
	public SaveTestDayReminderDataResponse getResponseData(){
		return responseData;
	}
}
