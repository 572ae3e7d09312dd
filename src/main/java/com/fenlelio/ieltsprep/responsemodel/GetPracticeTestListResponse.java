/*
 * Describes one practice test in a list: its ids, its name, whether it was attempted, whether it
 * is live, and whether it was purchased overall, for General and for Academic. Instances come from
 * the "responseData" array of GetPracticeTestListResponseData. Getters and setters give plain
 * access to the fields, and toString gives a short text form.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetPracticeTestListResponse {

    @JsonProperty("testDetailId")
    private int testDetailId;

    @JsonProperty("practiceTestName")
    private String practiceTestName;

    /**
     * Primitive booleans read as false when their key is missing from the JSON.
     */
    @JsonProperty("isAttempted")
    private boolean isAttempted;

    /**
     * Held as an int rather than a boolean, so callers compare the number itself; no meaning for
     * its values is set here.
     */
    @JsonProperty("isLive")
    private int isLive;

    /**
     * setIsTestPurchased and setTestPurchased both assign this same field, so either name updates
     * it.
     */
    @JsonProperty("isTestPurchased")
    private boolean isTestPurchased;

    @JsonProperty("isTestPurchasedForGeneral")
    private boolean isTestPurchasedForGeneral;

    @JsonProperty("isTestPurchasedForAcademic")
    private boolean isTestPurchasedForAcademic;

    /**
     * masterId and testSectionId default to 0 when absent, like the other int fields.
     */
    @JsonProperty("masterId")
    private int masterId;

    @JsonProperty("testSectionId")
    private int testSectionId;

    /**
     * Getters for the boolean fields use a "getIs" prefix and return the stored value unchanged.
     */
    public boolean getIsAttempted() {
        return isAttempted;
    }

    public boolean getIsTestPurchasedForAcademic() {
        return isTestPurchasedForAcademic;
    }

    public boolean getIsTestPurchasedForGeneral() {
        return isTestPurchasedForGeneral;
    }

    public int getIsLive() {
        return isLive;
    }

    public boolean getIsTestPurchased() {
        return isTestPurchased;
    }

    public int getMasterId() {
        return masterId;
    }

    public String getPracticeTestName() {
        return practiceTestName;
    }

    public int getTestDetailId() {
        return testDetailId;
    }

    public int getTestSectionId() {
        return testSectionId;
    }

    /**
     * Writes the isAttempted field even though the method name drops the "Is".
     */
    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsTestPurchased(boolean isTestPurchased) {
        this.isTestPurchased = isTestPurchased;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public void setPracticeTestName(String practiceTestName) {
        this.practiceTestName = practiceTestName;
    }

    public void setTestDetailId(int testDetailId) {
        this.testDetailId = testDetailId;
    }

    public void setTestPurchased(boolean testPurchased) {
        isTestPurchased = testPurchased;
    }

    /**
     * The General and Academic purchase flags are set separately and are not tied to
     * isTestPurchased in any way.
     */
    public void setTestPurchasedForAcademic(boolean isTestPurchasedForAcademic) {
        this.isTestPurchasedForAcademic = isTestPurchasedForAcademic;
    }

    public void setTestPurchasedForGeneral(boolean isTestPurchasedForGeneral) {
        this.isTestPurchasedForGeneral = isTestPurchasedForGeneral;
    }

    public void setTestSectionId(int testSectionId) {
        this.testSectionId = testSectionId;
    }

    @Override
    public String toString() {
        // Joins testDetailId, practiceTestName, isAttempted, isTestPurchased and masterId into one
        // bracketed string.
        return "GetPracticeTestListResponse [testDetailId=" + testDetailId + ", practiceTestName=" + practiceTestName
                + ", isAttempted=" + isAttempted + "," + "isTestPurchased" + isTestPurchased + ", masterid"
                + masterId + "]";
    }


}
