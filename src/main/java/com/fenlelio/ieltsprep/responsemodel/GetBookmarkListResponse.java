/*
 * Holds one bookmark entry as read from JSON, with each field bound to the JSON key of the same
 * name through its annotation. Callers read the values through the getters, and the setters let
 * the same object be filled or changed in code. Unlike the envelope classes nearby, it does not
 * extend MasterResponse, so it is meant to sit inside a list that some other response carries.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the incoming JSON that match no field here are skipped instead of making deserialization
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetBookmarkListResponse {

	/**
	 * The int fields stay 0 when their key is missing from the JSON, so a missing sectionCode,
	 * bookmarkId or topicId cannot be told apart from a sent 0.
	 */
	@JsonProperty("sectionCode")
	private int sectionCode;

	@JsonProperty("bookmarkId")
	private int bookmarkId;

	@JsonProperty("bookmarkType")
	private String bookmarkType;
	
	@JsonProperty("titleName")
	private String titleName;

	@JsonProperty("partName")
	private String partName;
	
	@JsonProperty("urlPath")
	private String urlPath;

	@JsonProperty("topicId")
	private int topicId;

	@JsonProperty("howToUseUrl")
	private String howToUseUrl;

	public int getBookmarkId() {
		return bookmarkId;
	}
	
	public String getBookmarkType() {
		return bookmarkType;
	}
	
	public String getHowToUseUrl() {
		return howToUseUrl;
	}
	
	public String getPartName() {
		return partName;
	}
	
	public int getSectionCode() {
		return sectionCode;
	}
	
	public String getTitleName() {
		return titleName;
	}
	
	public int getTopicId() {
		return topicId;
	}
	
	public String getUrlPath() {
		return urlPath;
	}
	
	public void setBookmarkId(int bookmarkId) {
		this.bookmarkId = bookmarkId;
	}
	
	public void setBookmarkType(String bookmarkType) {
		this.bookmarkType = bookmarkType;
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

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	@Override
	public String toString() {
		// Builds a bracketed "name=value" string from six of the fields, printing null for any
		// unset String.
		return "GetBookmarkListResponse [sectionCode=" + sectionCode + ", bookmarkId=" + bookmarkId + ", bookmarkType="
				+ bookmarkType + ", titleName=" + titleName + ", partName=" + partName + ", urlPath=" + urlPath
				+ "]";
	}
}
