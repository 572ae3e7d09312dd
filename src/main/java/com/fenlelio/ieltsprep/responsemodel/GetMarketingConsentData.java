/*
 * Carries marketing consent and test booking details as read from JSON. It is nested under
 * "responseData" in GetMarketingConsentResponse.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetMarketingConsentData {

	/**
	 * Boolean wrappers stay null when the key is missing, so "not sent" can be told apart from
	 * false.
	 */
	@JsonProperty("isMarketing")
	private Boolean isMarketing;

	@JsonProperty("isBookedTest")
	private Boolean isBookedTest;

	/**
	 * Both long fields fall back to 0 when their key is missing; nothing here converts them or
	 * checks their range.
	 */
	@JsonProperty("testDate")
	private long testDate;

	@JsonProperty("testType")
	private String testType;

	@JsonProperty("countryName")
	private String countryName;

	@JsonProperty("bookingDate")
	private long bookingDate;

	/**
	 * Returns the wrapper itself, so callers that unbox it to boolean must first handle null.
	 */
	public Boolean getBookedTest() {
		return isBookedTest;
	}

	public long getBookingDate() {
		return bookingDate;
	}

	public String getCountryName() {
		return countryName;
	}

	public Boolean getMarketing() {
		return isMarketing;
	}

	public long getTestDate() {
		return testDate;
	}

	public String getTestType() {
		return testType;
	}

	public void setBookedTest(Boolean bookedTest) {
		isBookedTest = bookedTest;
	}

	public void setBookingDate(long bookingDate) {
		this.bookingDate = bookingDate;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setMarketing(Boolean marketing) {
		isMarketing = marketing;
	}

	public void setTestDate(long testDate) {
		this.testDate = testDate;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}
}
