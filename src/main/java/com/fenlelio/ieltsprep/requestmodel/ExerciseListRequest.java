/*
 * Pairs a level id with a section code; both are ints that default to 0.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class ExerciseListRequest extends MasterRequest {
	private int levelId;

	private int sectionCode;

	public int getLevelId() {
		return levelId;
	}

	public int getSectionCode() {
		return sectionCode;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public void setSectionCode(int sectionCode) {
		this.sectionCode = sectionCode;
	}

	/**
	 * With levelId 2 and sectionCode 1, this gives "ExerciseListRequest{sectionCode=1,
	 * levelId=2}".
	 */
	@Override
	public String toString() {
		return "ExerciseListRequest{" + "sectionCode=" + sectionCode + ", levelId=" + levelId + '}';
	}
}
