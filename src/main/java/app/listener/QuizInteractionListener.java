/*
 * Extends InteractionListener with quiz events indexed by question and option: check changes,
 * option selection, submit correctness and bookmarking by question id; implementers must also
 * provide the four inherited methods.
 */
package app.listener;

public interface QuizInteractionListener extends InteractionListener {
    void onCheckedChange(int questionIndex, int optionIndex, boolean isChecked);

    void onOptionSelected(int questionIndex, int optionIndex);

    void onQuestionSubmit(boolean isCorrect);

    void onQuizBookmark(String questionId, boolean isBookmarked);
}
