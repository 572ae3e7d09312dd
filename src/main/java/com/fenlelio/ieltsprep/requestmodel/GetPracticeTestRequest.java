/*
 * Holds four int identifiers for test detail, test section, user and exercise, each 0 until set.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class GetPracticeTestRequest extends MasterRequest {

	private int testDetailId;
	private int testSectionId;
	private int userId;
	private int exerciseId;

	public int getExerciseId() {
		return exerciseId;
	}

	public int getTestDetailId() {
		return testDetailId;
	}

	public int getTestSectionId() {
		return testSectionId;
	}

	public int getUserId() {
		return userId;
	}

	public void setExerciseId(int exerciseId) {
		this.exerciseId = exerciseId;
	}

	public void setTestDetailId(int testDetailId) {
		this.testDetailId = testDetailId;
	}

	public void setTestSectionId(int testSectionId) {
		this.testSectionId = testSectionId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Only testDetailId is printed, for example "GetPracticeTestRequest [testDetailId=12]". Two
	 * requests that differ only in section, user or exercise therefore print the same text.
	 */
	@Override
	public String toString() {
		return "GetPracticeTestRequest [testDetailId=" + testDetailId + "]";
	}
}
