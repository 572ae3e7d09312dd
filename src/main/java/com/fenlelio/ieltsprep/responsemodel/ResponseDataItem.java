/*
 * Jackson data object for one topic entry, carrying its id, name, objective, icon and description
 * URLs and the list of CheckListSet entries under it. Each field maps to the JSON key of the same
 * name, and the getters and setters only copy values in and out.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ResponseDataItem{

	@JsonProperty("checkListSet")
	private List<CheckListSet> checkListSet;

	/**
	 * Typed as Object, so Jackson stores whatever JSON value arrives in its natural form (a
	 * string, number, map, list or null) instead of requiring one shape.
	 */
	@JsonProperty("howtoUseUrl")
	private Object howtoUseUrl;

	@JsonProperty("iconUrl")
	private String iconUrl;

	@JsonProperty("objective")
	private String objective;

	@JsonProperty("topicDescriptionUrl")
	private String topicDescriptionUrl;

	/**
	 * A primitive int, so a reply without topicId leaves 0 here, and an absent id looks the same
	 * as an id of zero.
	 */
	@JsonProperty("topicId")
	private int topicId;

	@JsonProperty("topicName")
	private String topicName;

	public List<CheckListSet> getCheckListSet(){
		return checkListSet;
	}

	public Object getHowtoUseUrl(){
		return howtoUseUrl;
	}

	public String getIconUrl(){
		return iconUrl;
	}

	public String getObjective(){
		return objective;
	}

	public String getTopicDescriptionUrl(){
		return topicDescriptionUrl;
	}

	public int getTopicId(){
		return topicId;
	}

	public String getTopicName(){
		return topicName;
	}

	public void setCheckListSet(List<CheckListSet> checkListSet){
		this.checkListSet = checkListSet;
	}

	public void setHowtoUseUrl(Object howtoUseUrl){
		this.howtoUseUrl = howtoUseUrl;
	}

	public void setIconUrl(String iconUrl){
		this.iconUrl = iconUrl;
	}

	public void setObjective(String objective){
		this.objective = objective;
	}

	public void setTopicDescriptionUrl(String topicDescriptionUrl){
		this.topicDescriptionUrl = topicDescriptionUrl;
	}

	public void setTopicId(int topicId){
		this.topicId = topicId;
	}

	public void setTopicName(String topicName){
		this.topicName = topicName;
	}

	@Override
 	public String toString(){
		return 
			"ResponseDataItem{" + 
			"topicId = '" + topicId + '\'' + 
			",topicDescriptionUrl = '" + topicDescriptionUrl + '\'' + 
			",checkListSet = '" + checkListSet + '\'' + 
			",howtoUseUrl = '" + howtoUseUrl + '\'' + 
			",topicName = '" + topicName + '\'' + 
			",iconUrl = '" + iconUrl + '\'' + 
			",objective = '" + objective + '\'' + 
			"}";
		}
}
