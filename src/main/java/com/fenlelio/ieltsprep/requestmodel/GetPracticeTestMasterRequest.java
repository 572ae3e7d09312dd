/*
 * Identifies a practice test by a String masterId, together with a String practice test type and
 * an int user id.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class GetPracticeTestMasterRequest extends MasterRequest {

	private String masterId;
	private int userId;
	private String practiceTestType;

	public String getMasterId() {
		return masterId;
	}

	public String getPracticeTestType() {
		return practiceTestType;
	}

	public int getUserId() {
		return userId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public void setPracticeTestType(String practiceTestType) {
		this.practiceTestType = practiceTestType;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Reports only masterId and uses the label "GetPracticeTestRequest", so its text looks like
	 * that of the sibling class.
	 */
	@Override
	public String toString() {
		return "GetPracticeTestRequest [masterId=" + masterId + "]";
	}
}
