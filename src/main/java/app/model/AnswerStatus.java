/*
 * Holds the state code, filled flag, text and correctness flag of one match slot, and carries all
 * four through a Parcel in a fixed order: int, byte, string, byte.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of one answer slot of the match exercise. The answer and the answer text are one value.
 */
public class AnswerStatus implements Parcelable {

    private int state;
    /**
     * Separate from answerText; nothing here keeps filled in step with whether the text is set.
     */
    private boolean filled;
    private String answerText;
    private boolean correct;

    public AnswerStatus() {
    }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    public boolean isFilled() { return filled; }
    public void setFilled(boolean filled) { this.filled = filled; }

    public String getAnswerText() { return answerText; }
    public void setAnswerText(String answerText) { this.answerText = answerText; }
    public String getAnswer() { return answerText; }

    /**
     * correct has no setter, so a new instance reports false; only an instance rebuilt from a
     * Parcel can hold true.
     */
    public boolean isCorrect() { return correct; }

    /**
     * Must read in the same order writeToParcel writes, or the flag bytes and the text would be
     * swapped.
     */
    protected AnswerStatus(Parcel in) {
        state = in.readInt();
        filled = in.readByte() != 0;
        answerText = in.readString();
        correct = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        // Each boolean is stored as one byte, 1 or 0, and decoded with != 0 on read.
        dest.writeByte((byte) (filled ? 1 : 0));
        dest.writeString(answerText);
        dest.writeByte((byte) (correct ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnswerStatus> CREATOR = new Creator<AnswerStatus>() {
        @Override
        public AnswerStatus createFromParcel(Parcel in) {
            return new AnswerStatus(in);
        }

        @Override
        public AnswerStatus[] newArray(int size) {
            return new AnswerStatus[size];
        }
    };
}
