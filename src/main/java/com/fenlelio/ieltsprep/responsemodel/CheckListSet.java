/*
 * Pairs a task id with its list of Check entries; both are object types, so JSON keys that are
 * absent leave them null.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CheckListSet {


    @JsonProperty("taskId")
    private Integer taskId;
    /**
     * Starts as null, not as an empty list, so callers must check for null before iterating.
     */
    @JsonProperty("checkList")
    private List<Check> checkList = null;

    /**
     * No args constructor for use in serialization
     */
    public CheckListSet() {
    }

    public List<Check> getCheckList() {
        return checkList;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setCheckList(List<Check> checkList) {
        this.checkList = checkList;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

}
