/*
 * Jackson response wrapper that binds the "responseData" key, a JSON array, to a list of
 * ResponseDataItem. Unknown keys in the JSON are skipped instead of failing the parse.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeTopicsResponse extends MasterResponse{

	@JsonProperty("responseData")
	private List<ResponseDataItem> responseData;

	public void setResponseData(List<ResponseDataItem> responseData){
		this.responseData = responseData;
	}

	@Override
	public List<ResponseDataItem> getResponseData(){
		return responseData;
	}

	/**
	 * Prints the list through its own toString, so the text reads 'null' when no list was set.
	 */
	@Override
 	public String toString(){
		return 
			"HomeTopicsResponse{" + 
			"responseData = '" + responseData + '\'' + 
			"}";
		}
}
