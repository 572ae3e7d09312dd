/*
 * Status block of a server reply, bound by Jackson from four JSON keys: an error type string with
 * its numeric code, a message text and a status code.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseStatus{

	@JsonProperty("errorType")
	private String errorType;

	/**
	 * errorTypeCode and statusCode are primitive ints, so a reply that omits either leaves 0
	 * rather than null.
	 */
	@JsonProperty("errorTypeCode")
	private int errorTypeCode;

	@JsonProperty("message")
	private String message;

	@JsonProperty("statusCode")
	private int statusCode;

	public String getErrorType(){
		return errorType;
	}

	public int getErrorTypeCode(){
		return errorTypeCode;
	}

	public String getMessage(){
		return message;
	}

	public int getStatusCode(){
		return statusCode;
	}

	public void setErrorType(String errorType){
		this.errorType = errorType;
	}

	public void setErrorTypeCode(int errorTypeCode){
		this.errorTypeCode = errorTypeCode;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public void setStatusCode(int statusCode){
		this.statusCode = statusCode;
	}

}
