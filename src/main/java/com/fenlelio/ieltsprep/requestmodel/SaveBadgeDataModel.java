/*
 * Holds a badge id, a name and a user id.
 */
package com.fenlelio.ieltsprep.requestmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SaveBadgeDataModel extends MasterRequest {

	/**
	 * The explicit JsonProperty names match the getter names, so each field and its accessor map
	 * to a single JSON key.
	 */
	@JsonProperty("badgeId")
	private int badgeId;

	@JsonProperty("name")
	private String name;

	@JsonProperty("userId")
	private int userId;

	public int getBadgeId() {
		return badgeId;
	}

	public String getName() {
		return name;
	}

	public int getUserId() {
		return userId;
	}

	public void setBadgeId(int badgeId) {
		this.badgeId = badgeId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * With badgeId 3, name x and userId 7, this gives "SaveBadgeDataModel{badgeId = '3',name =
	 * 'x',userId = '7'}".
	 */
	@Override
	public String toString() {
		return "SaveBadgeDataModel{" +
				"badgeId = '" + badgeId + '\'' +
				",name = '" + name + '\'' +
				",userId = '" + userId + '\'' +
				"}";
	}
}
