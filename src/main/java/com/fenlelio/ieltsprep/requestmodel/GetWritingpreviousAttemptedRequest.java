/*
 * Holds four boxed Integer ids, declared after their accessors, so any of them may be null. A
 * caller that unboxes a getter result into an int must check for null first. The property is
 * spelled testDetailsId, unlike the testDetailId used by the int-based requests.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class GetWritingpreviousAttemptedRequest extends MasterRequest {
    public Integer getTestDetailsId() {
        return testDetailsId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getExerciseId() {
        return exerciseId;
    }

    public Integer getTestSectionId() {
        return testSectionId;
    }

    public void setTestDetailsId(Integer testDetailsId) {
        this.testDetailsId = testDetailsId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setExerciseId(Integer exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setTestSectionId(Integer testSectionId) {
        this.testSectionId = testSectionId;
    }

    private Integer testDetailsId;
    private Integer userId;
    private Integer exerciseId;
    private  Integer testSectionId;
}
