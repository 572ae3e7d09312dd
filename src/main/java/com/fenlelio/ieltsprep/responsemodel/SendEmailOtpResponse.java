/*
 * Holds the otp string and the otpsent flag from the JSON reply; otpsent is a boxed Boolean, so it
 * stays null when the key is absent.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SendEmailOtpResponse{

	@JsonProperty("otp")
	private String otp;

	@JsonProperty("otpsent")
	private Boolean otpsent;

	public String getOtp(){
		return otp;
	}

	public Boolean getOtpsent(){
		return otpsent;
	}

	public void setOtp(String otp){
		this.otp = otp;
	}

	public void setOtpsent(Boolean otpsent){
		this.otpsent = otpsent;
	}


}
