/*
 * Holds a topic read from JSON: its id, name, objective, links and checklist set. It extends
 * MasterResponse and declares no nested payload, so these keys are read from the same JSON object
 * as the envelope fields. toString prints all of the fields for logging.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Any key that is not bound to a field here or in the supertype is skipped instead of making
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTopicsResponse extends MasterResponse {

	@JsonProperty("topicId")
	private int topicId;

	@JsonProperty("topicName")
	private String topicName;

	@JsonProperty("objective")
	private String objective;

	@JsonProperty("iconUrl")
	private String iconUrl;
	
	@JsonProperty("topicDescriptionUrl")
	private String topicDescriptionUrl;

	/**
	 * The key is spelled "howtoUseUrl" with a lowercase "to", unlike "howToUseUrl" in
	 * GetBookmarkListResponse; JSON keys must match exactly, case included.
	 */
	@JsonProperty("howtoUseUrl")
	private String howtoUseUrl;

	/**
	 * Stays null when the key is missing, since it has no initializer.
	 */
	@JsonProperty("checkListSet")
	private List<CheckListSetItem> checkListSet;

	public List<CheckListSetItem> getCheckListSet() {
		return checkListSet;
	}

	public String getHowtoUseUrl() {
		return howtoUseUrl;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public String getObjective() {
		return objective;
	}
	
	public String getTopicDescriptionUrl() {
		return topicDescriptionUrl;
	}
	
	public int getTopicId() {
		return topicId;
	}
	
	public String getTopicName() {
		return topicName;
	}

	public void setCheckListSet(List<CheckListSetItem> checkListSet) {
		this.checkListSet = checkListSet;
	}
	
	public void setHowtoUseUrl(String howtoUseUrl) {
		this.howtoUseUrl = howtoUseUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public void setTopicDescriptionUrl(String topicDescriptionUrl) {
		this.topicDescriptionUrl = topicDescriptionUrl;
	}
	
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	@Override
	public String toString() {
		// The checklist set goes in through the list's own toString, so each item shows however
		// CheckListSetItem prints itself.
		return "GetTopicsResponse [topicId=" + topicId + ", topicName=" + topicName + ", objective=" + objective
				+ ", iconUrl=" + iconUrl + ", topicDescriptionUrl=" + topicDescriptionUrl + ", howtoUseUrl="
				+ howtoUseUrl + ", checkListSet=" + checkListSet + "]";
	}
}
