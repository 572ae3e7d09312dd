/*
 * Pairs a task id with a list of CheckListItem entries, whose fields can hold any JSON type.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CheckListSetItem {

    @JsonProperty("checkList")
    private List<CheckListItem> checkList;
    /**
     * A primitive int, so a missing taskId key leaves it at 0.
     */
    @JsonProperty("taskId")
    private int taskId;

    public CheckListSetItem() {
    }

    public List<CheckListItem> getCheckList() {
        return checkList;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setCheckList(List<CheckListItem> checkList) {
        this.checkList = checkList;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // Each element prints through CheckListItem.toString, which shows its id and its text.
        return "CheckListSetItem{" +
                "checkList = '" + checkList + '\'' +
                ",taskId = '" + taskId + '\'' +
                "}";
    }

}
