/*
 * Describes one test with its id, name, instruction URL and list of QuestionPart entries, bound by
 * Jackson with unknown JSON keys ignored; toString joins all four for logging.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestResponse {
    /**
     * A primitive int, so a reply without testId reads as 0.
     */
    @JsonProperty("testId")
    private int testId;

    @JsonProperty("testName")
    private String testName;

    @JsonProperty("instructionUrl")
    private String instructionUrl;

    /**
     * Starts as an empty list, so a reply without questionParts still gives callers a list to
     * iterate; an explicit JSON null or setQuestionParts(null) replaces it with null.
     */
    @JsonProperty("questionParts")
    private List<QuestionPart> questionParts = new ArrayList<>();

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public List<QuestionPart> getQuestionParts() {
        return questionParts;
    }

    public int getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setInstructionUrl(String instructionUrl) {
        this.instructionUrl = instructionUrl;
    }

    public void setQuestionParts(List<QuestionPart> questionParts) {
        this.questionParts = questionParts;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    @Override
    public String toString() {
        return "Test [testId=" + testId + ", testName=" + testName + ", instructionUrl=" + instructionUrl
                + ", questionParts=" + questionParts + "]";
    }
}
