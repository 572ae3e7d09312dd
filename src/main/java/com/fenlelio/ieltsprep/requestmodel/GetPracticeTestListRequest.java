/*
 * Carries section code, user id and practice test type as ints that default to 0. Here the type is
 * an int, whereas GetPracticeTestMasterRequest stores it as a String.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class GetPracticeTestListRequest extends MasterRequest {
	private int sectionCode;
	private int userId;
	private int practiceTestType;

	public int getPracticeTestType() {
		return practiceTestType;
	}

	public int getSectionCode() {
		return sectionCode;
	}

	public int getUserId() {
		return userId;
	}

	public void setPracticeTestType(int practiceTestType) {
		this.practiceTestType = practiceTestType;
	}

	public void setSectionCode(int sectionCode) {
		this.sectionCode = sectionCode;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * No comma comes before practiceTestType, for example "GetPracticeTestListRequest
	 * [sectionCode=1, userId=2 practiceTestType=3]".
	 */
	@Override
	public String toString() {
		return "GetPracticeTestListRequest [sectionCode=" + sectionCode + ", userId=" + userId + " practiceTestType="
				+ practiceTestType + "]";
	}
}
