/*
 * Carries a single sectionCode, which defaults to 0, on top of the empty MasterRequest base.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class ArenaListRequest extends MasterRequest {

	private int sectionCode;
	
	
	public int getSectionCode() {
		return sectionCode;
	}

	public void setSectionCode(int sectionCode) {
		this.sectionCode = sectionCode;
	}
	
	/**
	 * The output has the label "TestRequest" and an empty topicId slot, for example "TestRequest
	 * [sectionCode=3, topicId= ]".
	 */
	@Override
	public String toString() {
		return "TestRequest [sectionCode=" + sectionCode + ", topicId= ]";
	}

}
