/*
 * Holds the savedData flag from the reply; as a primitive boolean it reads false when the key is
 * absent.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SaveTestDayReminderDataResponse {

	@JsonProperty("savedData")
	private boolean savedData;

	public boolean getSavedData(){
		return savedData;
	}

	public void setSavedData(boolean savedData){
		this.savedData = savedData;
	}
}
