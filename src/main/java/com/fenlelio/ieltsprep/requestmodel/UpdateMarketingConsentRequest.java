/*
 * Carries a user's marketing consent together with test-booking details: whether a test was
 * booked, booking and test dates as longs, the country, the test type, and the user's id and name
 * as strings. Every field has an explicit JSON key. @JsonInclude with its default ALWAYS setting
 * keeps null strings in the output. The marketing flag has a setter but no getter, so it reaches
 * the JSON only through its field annotation.
 */
package com.fenlelio.ieltsprep.requestmodel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonInclude
@JsonSerialize
public class UpdateMarketingConsentRequest extends MasterRequest {

    @JsonProperty("bookedTest")
    private boolean bookedTest;
    @JsonProperty("bookingDate")
    private long bookingDate;
    @JsonProperty("countryName")
    private String countryName;
    @JsonProperty("marketing")
    private boolean marketing;
    @JsonProperty("testDate")
    private long testDate;
    @JsonProperty("testType")
    private String testType;
    /**
     * The user id is a String here, unlike the int ids in the other request classes of this
     * package.
     */
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("userName")
    private String userName;

    /**
     * No explicit super() call is written, but Java inserts the MasterRequest no-argument
     * constructor call anyway.
     */
    public UpdateMarketingConsentRequest() {
    }

    public boolean getBookedTest() {
        return bookedTest;
    }

    public long getBookingDate() {
        return bookingDate;
    }

    public String getCountryName() {
        return countryName;
    }


    public long getTestDate() {
        return testDate;
    }

    public String getTestType() {
        return testType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBookedTest(boolean bookedTest) {
        this.bookedTest = bookedTest;
    }

    public void setBookingDate(long bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setMarketing(boolean marketing) {
        this.marketing = marketing;
    }

    public void setTestDate(long testDate) {
        this.testDate = testDate;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
