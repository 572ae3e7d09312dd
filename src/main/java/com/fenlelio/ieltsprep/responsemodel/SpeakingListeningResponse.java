/*
 * Overrides getResponseData to return the GetPracticeTestResponse read from responseData;
 * ignoreUnknown makes Jackson skip any extra JSON keys instead of failing on them.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/*Get Specking Model Response */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpeakingListeningResponse extends MasterResponse{

	@JsonProperty("responseData")
	private GetPracticeTestResponse responseData;

	public void setResponseData(GetPracticeTestResponse responseData){
		this.responseData = responseData;
	}

	@Override
	public GetPracticeTestResponse getResponseData(){
		return responseData;
	}

}
