/*
 * Names an exercise, a section code and a topic for a test request, all as ints that stay 0 when
 * their setter is not called.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class TestRequest extends MasterRequest {


    private int exerciseId;
    private int sectionCode;
    private int topicId;


    public TestRequest() {
        super();
    }


    public int getExerciseId() {
        return exerciseId;
    }

    public int getSectionCode() {
        return sectionCode;
    }

    public int getTopicId() {
        return topicId;
    }


    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setSectionCode(int sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public String toString() {
        // Debug text built from two of the three fields, sectionCode and topicId.
        return "TestRequest [sectionCode=" + sectionCode + ", topicId=" + topicId + "]";
    }


}
