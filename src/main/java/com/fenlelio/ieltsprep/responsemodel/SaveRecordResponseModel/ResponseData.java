/*
 * Holds the data part of a save-record response, which Jackson binds by the @JsonProperty keys: a
 * level-unlock flag, a test record number, completion and last-level flags, and a
 * required-percentage text. The setters let code build or change one by hand.
 */
package com.fenlelio.ieltsprep.responsemodel.SaveRecordResponseModel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseData {


    @JsonProperty("isLevelUnlocked")
    private boolean isLevelUnlocked;

    @JsonProperty("testRecord")
    private int testRecord;
    /**
     * The JSON key is spelled "allexerciseCompleted" with a lowercase e, unlike the field, so the
     * annotation string must match what the server sends even if the field is renamed.
     */
    @JsonProperty("allexerciseCompleted")
    private boolean allExerciseCompleted;
    @JsonProperty("lastLevel")
    private boolean lastLevel;
    @JsonProperty("requiredPercentageText")
    private String requiredPercentageText;

    public boolean isAllExerciseCompleted() {
        return allExerciseCompleted;
    }

    public boolean isLevelUnlocked() {
        return isLevelUnlocked;
    }

    public boolean isLastLevel() {
        return lastLevel;
    }

    public String getRequiredPercentageText() {
        return requiredPercentageText;
    }

    public int getTestRecord() {

        return testRecord;
    }

    public void setAllExerciseCompleted(boolean allExerciseCompleted) {
        this.allExerciseCompleted = allExerciseCompleted;
    }

    /**
     * This setter and setLevelUnlocked both write the same isLevelUnlocked field, so either one
     * can be used.
     */
    public void setIsLevelUnlocked(boolean isLevelUnlocked) {
        this.isLevelUnlocked = isLevelUnlocked;
    }

    public void setLastLevel(boolean lastLevel) {
        this.lastLevel = lastLevel;
    }

    public void setLevelUnlocked(boolean levelUnlocked) {
        isLevelUnlocked = levelUnlocked;
    }

    public void setRequiredPercentageText(String requiredPercentageText) {
        this.requiredPercentageText = requiredPercentageText;
    }

    public void setTestRecord(int testRecord) {
        this.testRecord = testRecord;
    }

    /**
     * Only isLevelUnlocked and testRecord are printed; the other three fields never appear in this
     * string.
     */
    @Override
    public String toString() {
        return
                "ResponseData{" +
                        "isLevelUnlocked = '" + isLevelUnlocked + '\'' +
                        ",testRecord = '" + testRecord + '\'' +
                        "}";
    }
}
