/*
 * Holds user id, test detail id and score as ints. These are the fields of SaveTestRecordRequest
 * without level or exercise.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class SaveTestRequestOtherModel extends MasterRequest {

	private int userId;
	private int testDetailId;
	private int score;

	public int getScore() {
		return score;
	}

	public int getTestDetailId() {
		return testDetailId;
	}

	public int getUserId() {
		return userId;
	}
	
	public void setScore(int score) {
		this.score = score;
	}

	public void setTestDetailId(int testDetailId) {
		this.testDetailId = testDetailId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Uses the SaveTestRecordRequest label, so its text cannot be told apart from that class's
	 * output.
	 */
	@Override
	public String toString() {
		return "SaveTestRecordRequest [userId=" + userId + ", testDetailId=" + testDetailId + ", score=" + score + "]";
	}
}
