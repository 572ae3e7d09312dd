/*
 * Pairs an email id with a passcode; both are strings left null until set.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class PassCodeValidationRequest extends MasterRequest {
	
	private String emailId;
	private String passcode;
	
	
	
	public String getEmailId() {
		return emailId;
	}
	public String getPasscode() {
		return passcode;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}
	
	/**
	 * Prints both fields as stored, for example "PassCodeValidationRequest [emailId=a,
	 * passcode=b]".
	 */
	@Override
	public String toString() {
		return "PassCodeValidationRequest [emailId=" + emailId + ", passcode=" + passcode + "]";
	}

}
