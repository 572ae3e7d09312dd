/*
 * Holds one test record, made of a number, a name and a score, as an element of the list in
 * GetTestRecordData.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetTestRecordResponse {
    /**
     * testNumber and testScore are ints, so each reads as 0 when its key is missing.
     */
    @JsonProperty("testNumber")
    private int testNumber;

    @JsonProperty("testName")
    private String testName;

    /**
     * Stored as a whole number; any fractional score in the JSON would have to be coerced to fit
     * it.
     */
    @JsonProperty("testScore")
    private int testScore;

    public String getTestName() {
        return testName;
    }

    public int getTestNumber() {
        return testNumber;
    }

    public int getTestScore() {
        return testScore;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public void setTestNumber(int testNumber) {
        this.testNumber = testNumber;
    }

    public void setTestScore(int testScore) {
        this.testScore = testScore;
    }


    @Override
    public String toString() {
        // Prints only the name and the score, in a bracketed form.
        return "GetTestRecordResponse [testName=" + testName + ", testScore=" + testScore + "]";
    }

}
