package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a question. The option text is also the option value, the text, the label and
 * the answer; correct is the correct-answer flag. The value is the option id (for listening the
 * question number); an option that has no id, as the copies made for a choice question, gives
 * its text as the value.
 */
public class QuizOption implements Parcelable {

    private String optionId;
    private String optionText;
    private boolean correct;

    public QuizOption() {
    }

    public void setOptionId(String optionId) { this.optionId = optionId; }
    public String getOptionId() { return optionId; }

    public String getOptionText() { return optionText; }
    public void setOptionText(String optionText) { this.optionText = optionText; }
    public String getOptionValue() { return optionText; }
    public void setOptionValue(String optionValue) { this.optionText = optionValue; }
    public String getText() { return optionText; }
    public String getLabel() { return optionText; }
    public String getAnswer() { return optionText; }

    public String getValue() { return optionId != null ? optionId : optionText; }

    public boolean isCorrect() { return correct; }
    public void setCorrectAnswer(Boolean correctAnswer) { this.correct = correctAnswer != null && correctAnswer; }

    protected QuizOption(Parcel in) {
        optionId = in.readString();
        optionText = in.readString();
        correct = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionId);
        dest.writeString(optionText);
        dest.writeByte((byte) (correct ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizOption> CREATOR = new Creator<QuizOption>() {
        @Override
        public QuizOption createFromParcel(Parcel in) {
            return new QuizOption(in);
        }

        @Override
        public QuizOption[] newArray(int size) {
            return new QuizOption[size];
        }
    };
}
