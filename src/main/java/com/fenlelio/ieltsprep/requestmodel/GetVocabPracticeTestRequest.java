/*
 * Holds test detail, user and exercise ids as ints that default to 0. These are the same ids as
 * GetPracticeTestRequest, without the section id.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class GetVocabPracticeTestRequest extends MasterRequest {

    private int testDetailId;
    private int userId;
    private int exerciseId;

    public int getTestDetailId() {
        return testDetailId;
    }

    public int getUserId() {
        return userId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setTestDetailId(int testDetailId) {
        this.testDetailId = testDetailId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * userId is left out, so testDetailId 4 and exerciseId 9 give
     * "GetVocabPracticeTestRequest{testDetailId=4, exerciseId=9}".
     */
    @Override
    public String toString() {
        return "GetVocabPracticeTestRequest{" +
                "testDetailId=" + testDetailId +
                ", exerciseId=" + exerciseId +
                '}';
    }
}
