/*
 * Reminder fields bound by Jackson as public fields (city, specking, testDate and testLocation) on
 * top of whatever MasterResponse carries. Because specking and testDate are primitives, a reply
 * that omits them leaves false and 0 rather than null.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TestRemainderModels extends MasterResponse {

    @JsonProperty("city")
    public String city;
    @JsonProperty("specking")
    public  boolean specking;
    @JsonProperty("testDate")
    public long testDate;
    @JsonProperty("testLocation")
    public String testLocation;

    public String getCity() {
        return city;
    }

    public long getTestDate() {
        return testDate;
    }

    public String getTestLocation() {
        return testLocation;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSpecking(boolean specking) {
        this.specking = specking;
    }

    public void setTestDate(long testDate) {
        this.testDate = testDate;
    }

    public void setTestLocation(String testLocation) {
        this.testLocation = testLocation;
    }
}
