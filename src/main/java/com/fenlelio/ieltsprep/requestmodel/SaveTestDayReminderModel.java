/*
 * Holds city, location, a speaking flag, a long date-time value and a user id, with no toString
 * override.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class SaveTestDayReminderModel extends MasterRequest {

	private String city;
	private boolean speaking;
	private long testDateTime;
	private String testLocation;
	private int userId;

	public String getCity() {
		return city;
	}

	/**
	 * The getter uses the get prefix rather than is; Jackson accepts this for booleans too, so the
	 * JSON key is still speaking.
	 */
	public boolean getSpeaking() {
		return speaking;
	}

	public long getTestDateTime() {
		return testDateTime;
	}

	public String getTestLocation() {
		return testLocation;
	}

	public int getUserId() {
		return userId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSpeaking(boolean speaking) {
		this.speaking = speaking;
	}

	public void setTestDateTime(long testDateTime) {
		this.testDateTime = testDateTime;
	}

	public void setTestLocation(String testLocation) {
		this.testLocation = testLocation;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
