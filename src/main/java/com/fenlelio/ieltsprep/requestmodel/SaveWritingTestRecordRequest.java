/*
 * Holds a list of answer strings along with boxed test detail and user ids, all null until set.
 */
package com.fenlelio.ieltsprep.requestmodel;

import java.util.List;

public class SaveWritingTestRecordRequest extends MasterRequest {

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this request.
     */
    public List<String> getAnswer() {
        return answer;
    }

    public Integer getTestDetailsId() {
        return testDetailsId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setTestDetailsId(Integer testDetailsId) {
        this.testDetailsId = testDetailsId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    private List<String> answer = null;
    private Integer testDetailsId;
    private Integer userId;

}
