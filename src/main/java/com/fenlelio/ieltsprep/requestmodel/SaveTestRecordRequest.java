/*
 * Holds user, test detail, score, level and exercise values as ints that default to 0.
 * SaveTestRequestOtherModel holds the first three of these.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class SaveTestRecordRequest extends MasterRequest {

	private int userId;
	private int testDetailId;
	private int score;
	private int levelId;
	private int exerciseId;

	public int getExerciseId() {
		return exerciseId;
	}

	public int getLevelId() {
		return levelId;
	}

	public int getScore() {
		return score;
	}

	public int getTestDetailId() {
		return testDetailId;
	}

	public int getUserId() {
		return userId;
	}

	public void setExerciseId(int exerciseId) {
		this.exerciseId = exerciseId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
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
	 * levelId and exerciseId are left out, for example "SaveTestRecordRequest [userId=1,
	 * testDetailId=4, score=7]".
	 */
	@Override
	public String toString() {
		return "SaveTestRecordRequest [userId=" + userId + ", testDetailId=" + testDetailId + ", score=" + score + "]";
	}
}
