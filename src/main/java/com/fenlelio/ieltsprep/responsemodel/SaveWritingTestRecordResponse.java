/*
 * Reply for saving a writing test record, which overrides getResponseData to return the
 * SaveWritingTestRecordResponseData that Jackson binds from the responseData key.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SaveWritingTestRecordResponse extends MasterResponse{

	@JsonProperty("responseData")
	private SaveWritingTestRecordResponseData responseData;

	public void setResponseData(SaveWritingTestRecordResponseData responseData){
		this.responseData = responseData;
	}

	@Override
	public SaveWritingTestRecordResponseData getResponseData(){
		return responseData;
	}
}
