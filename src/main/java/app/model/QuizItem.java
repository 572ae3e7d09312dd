package app.model;

/**
 * Common base of the items a quiz, bookmark or progress list can hold: Bookmark, QuizModel
 * (and QuizGroup) and ScoreItem. Callers tell them apart with instanceof.
 */
public class QuizItem {

    public QuizItem() {
    }
}
