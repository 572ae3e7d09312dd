/*
 * Pairs a user id with a section code; both are int fields that default to 0.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class GetTestRecordRequest extends MasterRequest {

	private int userId;
	private int sectionCode;

	public int getSectionCode() {
		return sectionCode;
	}

	public int getUserId() {
		return userId;
	}

	public void setSectionCode(int sectionCode) {
		this.sectionCode = sectionCode;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * With userId 5 and sectionCode 2, this gives "GetTestRecordRequest [userId=5,
	 * sectionCode=2]".
	 */
	@Override
	public String toString() {
		return "GetTestRecordRequest [userId=" + userId + ", sectionCode=" + sectionCode + "]";
	}
}
