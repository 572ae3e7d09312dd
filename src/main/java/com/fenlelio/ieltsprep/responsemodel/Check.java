/*
 * One checklist entry with its integer id and its text, mapped from the checklistId and
 * checklistData keys.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Check {

    @JsonProperty("checklistData")
    private String checklistData;
    /**
     * Integer rather than int, so a missing or null id stays null instead of becoming 0.
     */
    @JsonProperty("checklistId")
    private Integer checklistId;

    /**
     * No args constructor for use in serialization
     */
    public Check() {
    }
    public String getChecklistData() {
        return checklistData;
    }

    public Integer getChecklistId() {
        return checklistId;
    }

    public void setChecklistData(String checklistData) {
        this.checklistData = checklistData;
    }

    public void setChecklistId(Integer checklistId) {
        this.checklistId = checklistId;
    }

}
