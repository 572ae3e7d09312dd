/*
 * Holds email, token and password strings, all null until set. With no toString override, logging
 * it shows only the class name and hash code.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class ChangedPasswordRequest extends MasterRequest {

	private String emailId;
	private String passToken;
	private String password;

	public String getEmailId() {
		return emailId;
	}

	public String getPassToken() {
		return passToken;
	}

	public String getPassword() {
		return password;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setPassToken(String passToken) {
		this.passToken = passToken;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
