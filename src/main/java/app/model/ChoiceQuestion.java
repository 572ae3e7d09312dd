package app.model;

import android.os.Parcel;

/**
 * A multiple-choice question of a grammar set. The question is the question text and the
 * correct answer is the answer text of QuestionItem.
 */
public class ChoiceQuestion extends QuestionItem {

    public ChoiceQuestion() {
    }

    public String getQuestion() { return getQuestionText(); }

    public void setCorrectAnswer(String correctAnswer) { setAnswerText(correctAnswer); }

    protected ChoiceQuestion(Parcel in) {
        super(in);
    }

    public static final Creator<ChoiceQuestion> CREATOR = new Creator<ChoiceQuestion>() {
        @Override
        public ChoiceQuestion createFromParcel(Parcel in) {
            return new ChoiceQuestion(in);
        }

        @Override
        public ChoiceQuestion[] newArray(int size) {
            return new ChoiceQuestion[size];
        }
    };
}
