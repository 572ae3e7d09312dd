/*
 * Carries part, set, test, section, topic, URL and user fields through plain getters and setters.
 * Unset int fields stay 0 and unset strings stay null, and those defaults are what Jackson writes
 * when the request is serialized.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class AddBookmarkRequest extends MasterRequest {

	private String partName;
	private String setName;
	private int testDetailId;
	private int sectionCode;
	private int topicId;
	private String urlName;
	private String howToUseUrl;
	private int userId;

	public String getHowToUseUrl() {
		return howToUseUrl;
	}

	public String getPartName() {
		return partName;
	}

	public int getSectionCode() {
		return sectionCode;
	}

	public String getSetName() {
		return setName;
	}

	public int getTestDetailId() {
		return testDetailId;
	}
	
	public int getTopicId() {
		return topicId;
	}

	public String getUrlName() {
		return urlName;
	}

	public int getUserId() {
		return userId;
	}

	public void setHowToUseUrl(String howToUseUrl) {
		this.howToUseUrl = howToUseUrl;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public void setSectionCode(int sectionCode) {
		this.sectionCode = sectionCode;
	}

	public void setSetName(String setName) {
		this.setName = setName;
	}

	public void setTestDetailId(int testDetailId) {
		this.testDetailId = testDetailId;
	}
	
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Prints only sectionCode, urlName, testDetailId and setName, for example "AddBookmarkRequest
	 * [ sectionCode=2, urlName=a, testDetailId=9, setName=s]". The other four fields never appear
	 * in this text.
	 */
	@Override
	public String toString() {
		return "AddBookmarkRequest [ sectionCode=" + sectionCode + ", urlName=" + urlName + ", testDetailId="
				+ testDetailId + ", setName=" + setName + "]";
	}
}
