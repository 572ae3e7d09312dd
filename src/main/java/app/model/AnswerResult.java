/*
 * Holds three independent counters. Nothing derives one from another; for example, total is never
 * computed as correct plus incorrect, so callers must set each count themselves. Each pair of
 * setters writes the same field, so the value from the last call stands.
 */
package app.model;

/**
 * Score of one answer sheet. correct = correctCount, incorrect = incorrectCount and
 * total = totalQuestions.
 */
public class AnswerResult {

    private int correctCount;
    private int incorrectCount;
    /**
     * Starts at 0 like the other counters until a setter is called.
     */
    private int totalQuestions;

    public AnswerResult() {
    }

    public int getCorrect() { return correctCount; }
    public void setCorrect(int correct) { this.correctCount = correct; }
    public int getCorrectCount() { return correctCount; }
    public void setCorrectCount(int correctCount) { this.correctCount = correctCount; }

    public int getIncorrect() { return incorrectCount; }
    public void setIncorrect(int incorrect) { this.incorrectCount = incorrect; }
    public int getIncorrectCount() { return incorrectCount; }
    public void setIncorrectCount(int incorrectCount) { this.incorrectCount = incorrectCount; }

    public int getTotal() { return totalQuestions; }
    public void setTotal(int total) { this.totalQuestions = total; }
    public int getTotalQuestions() { return totalQuestions; }
    public void setTotalQuestions(int totalQuestions) { this.totalQuestions = totalQuestions; }
}
