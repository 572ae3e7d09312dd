/*
 * Holds a whole quiz (its id, name, instruction url and list of parts) and moves it between
 * components as a Parcel. Its base QuizItem has no fields, so only these four values are
 * parcelled. QuizGroup reuses this layout through super(in). Reading mirrors writeToParcel: id,
 * name, url, then the parts.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole quiz: its id, name, instruction url and question parts.
 */
public class QuizModel extends QuizItem implements Parcelable {

    private int testId;
    private String testName;
    private String instructionUrl;
    private ArrayList<QuestionPart2> questionParts;

    public QuizModel() {
    }

    public int getTestId() { return testId; }
    public void setTestId(int testId) { this.testId = testId; }

    public String getTestName() { return testName; }
    public void setTestName(String testName) { this.testName = testName; }

    public String getInstructionUrl() { return instructionUrl; }
    public void setInstructionUrl(String instructionUrl) { this.instructionUrl = instructionUrl; }

    public ArrayList<QuestionPart2> getQuestionParts() { return questionParts; }
    public void setQuestionParts(List<QuestionPart2> questionParts) {
        // An ArrayList argument is kept by reference and any other List is copied. A null argument
        // stays null.
        this.questionParts = (questionParts == null || questionParts instanceof ArrayList)
                ? (ArrayList<QuestionPart2>) questionParts : new ArrayList<>(questionParts);
    }

    protected QuizModel(Parcel in) {
        testId = in.readInt();
        testName = in.readString();
        instructionUrl = in.readString();
        // The parts form a typed list rebuilt through QuestionPart2.CREATOR. Each part in turn
        // parcels its sets together with their classes.
        questionParts = in.createTypedArrayList(QuestionPart2.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(testId);
        dest.writeString(testName);
        dest.writeString(instructionUrl);
        dest.writeTypedList(questionParts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizModel> CREATOR = new Creator<QuizModel>() {
        @Override
        public QuizModel createFromParcel(Parcel in) {
            return new QuizModel(in);
        }

        @Override
        public QuizModel[] newArray(int size) {
            return new QuizModel[size];
        }
    };
}
