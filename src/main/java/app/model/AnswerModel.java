/*
 * Carries the answer to one question, including a map of filled blanks, through a Parcel. Scalars
 * are written and read in one fixed order. The map is written as a count followed by key/value
 * pairs. A count of -1 means the map was null, so the parcel constructor rebuilds null as null and
 * an empty map as an empty map. Several setter pairs write the same field, so whichever pair is
 * called last decides the value.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The user's answer to one quiz or vocabulary question. Several names reach one value:
 * question text = question = answer text (the text with blanks that the edits fill, or the
 * typed answer of a single fill-in quiz card); has selection = attempted; selected position =
 * selected index; blank answers = edits (blank index to text); user answer = selected answer =
 * matched answer.
 */
public class AnswerModel implements Parcelable {

    private boolean answered;
    private boolean correct;
    private String explanation;
    private String questionText;
    private String correctAnswer;
    private boolean hasSelection;
    private int selectedPosition;
    /**
     * Keyed by blank index. Null and empty are different states, and both survive a parcel round
     * trip.
     */
    private HashMap<Integer, String> blankAnswers;
    private String userAnswer;
    private int blankCount;

    public AnswerModel() {
    }

    public boolean isAnswered() { return answered; }
    public void setAnswered(boolean answered) { this.answered = answered; }

    public boolean isCorrect() { return correct; }
    public void setCorrect(boolean correct) { this.correct = correct; }

    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }

    public void setQuestionText(String questionText) { this.questionText = questionText; }
    public String getQuestion() { return questionText; }
    public String getAnswerText() { return questionText; }
    public void setAnswerText(String answerText) { this.questionText = answerText; }

    public String getCorrectAnswer() { return correctAnswer; }
    public void setCorrectAnswer(String correctAnswer) { this.correctAnswer = correctAnswer; }

    public boolean hasSelection() { return hasSelection; }
    public void setHasSelection(boolean hasSelection) { this.hasSelection = hasSelection; }
    public boolean isAttempted() { return hasSelection; }
    public void setAttempted(boolean attempted) { this.hasSelection = attempted; }

    public int getSelectedPosition() { return selectedPosition; }
    public void setSelectedPosition(int selectedPosition) { this.selectedPosition = selectedPosition; }
    public int getSelectedIndex() { return selectedPosition; }
    public void setSelectedIndex(int selectedIndex) { this.selectedPosition = selectedIndex; }

    /**
     * Returns the stored map itself, so changes made through getBlankAnswers or getEdits also
     * change this model.
     */
    public HashMap<Integer, String> getBlankAnswers() { return blankAnswers; }
    public void setBlankAnswers(HashMap<Integer, String> blankAnswers) { this.blankAnswers = blankAnswers; }
    public HashMap<Integer, String> getEdits() { return blankAnswers; }
    public void setEdits(HashMap<Integer, String> edits) { this.blankAnswers = edits; }

    public String getUserAnswer() { return userAnswer; }
    public void setUserAnswer(String userAnswer) { this.userAnswer = userAnswer; }

    public String getSelectedAnswer() { return userAnswer; }
    public void setSelectedAnswer(String selectedAnswer) { this.userAnswer = selectedAnswer; }

    public void setMatchedAnswer(String matchedAnswer) { this.userAnswer = matchedAnswer; }

    /**
     * blankCount has a setter and travels in the parcel, but this class has no getter for it.
     */
    public void setBlankCount(int blankCount) { this.blankCount = blankCount; }

    /**
     * The read order mirrors writeToParcel: three flags and strings, the selection, the map, then
     * userAnswer and blankCount. Any mismatch misreads every field after it.
     */
    protected AnswerModel(Parcel in) {
        answered = in.readByte() != 0;
        correct = in.readByte() != 0;
        explanation = in.readString();
        questionText = in.readString();
        correctAnswer = in.readString();
        hasSelection = in.readByte() != 0;
        selectedPosition = in.readInt();
        // Example: {0:"cat", 2:"dog"} was written as 2, 0, "cat", 2, "dog", so size is 2 and the
        // loop reads two pairs. A written -1 skips the loop and leaves blankAnswers null.
        int size = in.readInt();
        if (size >= 0) {
            blankAnswers = new HashMap<>();
            // Each key is read before its value, matching the write loop. The map is filled by
            // key, so the order the pairs were written in does not matter.
            for (int i = 0; i < size; i++) {
                int key = in.readInt();
                blankAnswers.put(key, in.readString());
            }
        }
        // Read only after all map pairs are consumed; a miscounted map would corrupt this field
        // and blankCount.
        userAnswer = in.readString();
        blankCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 or 0, and is read back with != 0.
        dest.writeByte((byte) (answered ? 1 : 0));
        dest.writeByte((byte) (correct ? 1 : 0));
        dest.writeString(explanation);
        dest.writeString(questionText);
        dest.writeString(correctAnswer);
        dest.writeByte((byte) (hasSelection ? 1 : 0));
        dest.writeInt(selectedPosition);
        // -1 marks a null map; a real size can never be negative, so the reader cannot mistake the
        // two.
        if (blankAnswers == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(blankAnswers.size());
            // HashMap iteration order is unspecified, which is harmless because each pair carries
            // its own key.
            for (HashMap.Entry<Integer, String> entry : blankAnswers.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(userAnswer);
        dest.writeInt(blankCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnswerModel> CREATOR = new Creator<AnswerModel>() {
        @Override
        public AnswerModel createFromParcel(Parcel in) {
            return new AnswerModel(in);
        }

        @Override
        public AnswerModel[] newArray(int size) {
            return new AnswerModel[size];
        }
    };
}
