/*
 * Asks for the tips of one section, narrowed by a list of checklist ids, with both fields bound to
 * their JSON keys by the annotations.
 */
package com.fenlelio.ieltsprep.requestmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TipsRequest extends MasterRequest {
    @JsonProperty("checklistId")
    private List<Integer> checklistId;
    @JsonProperty("sectionId")
    private int sectionId;

    public List<Integer> getChecklistId() {
        return checklistId;
    }

    public int getSectionId() {
        return sectionId;
    }

    /**
     * Stores the caller's list as given, so a null list stays null and is serialized as null under
     * Jackson's default inclusion.
     */
    public void setChecklistId(List<Integer> checklistId) {
        this.checklistId = checklistId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public String toString() {
        // The list is printed through List.toString, so a null list shows as null and a list of 3
        // and 5 shows as [3, 5].
        return "TipsRequest{" +
                "sectionId = '" + sectionId + '\'' +
                ",checklistId = '" + checklistId + '\'' +
                "}";
    }
}
