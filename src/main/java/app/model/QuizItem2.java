/*
 * Carries everything one quiz page needs: counter text, set and part names, a numeric test id, a
 * section code, the question type code, navigation flags, the question itself, paging counts and a
 * submitted flag. Several setters have no getter of the same name, and a different getter reads
 * their value back. The object crosses components as a Parcel whose read order mirrors
 * writeToParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What one quiz page shows. Several names reach one value: quiz counter = counter text; set
 * name = section name; part name = question id; test id = question number; question type =
 * item type (1 Single_MC, 2 Multiple_MC, 11 Single_EXP, 22 Multiple_EXP); answer submitted =
 * submitted.
 */
public class QuizItem2 implements Parcelable {

    private String quizCounter;
    private String setName;
    private String partName;
    private int testId;
    private String sectionCode;
    /**
     * Stored as given; the setter does not check the value against the listed codes.
     */
    private int questionType;
    private boolean hasNext;
    private boolean hasBack;
    private QuestionItem question;
    private int totalCount;
    private int currentOffset;
    private boolean answerSubmitted;

    public QuizItem2() {
    }

    public String getCounterText() { return quizCounter; }
    public void setQuizCounter(String quizCounter) { this.quizCounter = quizCounter; }

    public String getSectionName() { return setName; }
    public void setSetName(String setName) { this.setName = setName; }

    public String getQuestionId() { return partName; }
    public void setPartName(String partName) { this.partName = partName; }

    public int getQuestionNumber() { return testId; }
    public void setTestId(int testId) { this.testId = testId; }

    public String getSectionCode() { return sectionCode; }
    public void setSectionCode(String sectionCode) { this.sectionCode = sectionCode; }

    public int getItemType() { return questionType; }
    public void setQuestionType(int questionType) { this.questionType = questionType; }

    /**
     * The navigation flags and paging counts have setters only here, yet they are still written to
     * and read from the parcel.
     */
    public void setHasNext(boolean hasNext) { this.hasNext = hasNext; }

    public void setHasBack(boolean hasBack) { this.hasBack = hasBack; }

    public QuestionItem getQuestion() { return question; }
    public void setQuestion(QuestionItem question) { this.question = question; }

    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }

    public void setCurrentOffset(int currentOffset) { this.currentOffset = currentOffset; }

    public boolean isSubmitted() { return answerSubmitted; }
    public void setAnswerSubmitted(boolean answerSubmitted) { this.answerSubmitted = answerSubmitted; }

    protected QuizItem2(Parcel in) {
        quizCounter = in.readString();
        setName = in.readString();
        partName = in.readString();
        testId = in.readInt();
        sectionCode = in.readString();
        questionType = in.readInt();
        hasNext = in.readByte() != 0;
        hasBack = in.readByte() != 0;
        // readParcelable uses the class name stored by writeParcelable. A null question comes back
        // as null, and a QuestionItem subclass comes back as itself.
        question = in.readParcelable(QuestionItem.class.getClassLoader());
        totalCount = in.readInt();
        currentOffset = in.readInt();
        answerSubmitted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is counter, set name, part name, test id, section code, type, next, back,
        // question, total, offset and submitted. The Parcel constructor reads the same sequence,
        // so a new field must go in at the same place in both.
        dest.writeString(quizCounter);
        dest.writeString(setName);
        dest.writeString(partName);
        dest.writeInt(testId);
        dest.writeString(sectionCode);
        dest.writeInt(questionType);
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeByte((byte) (hasBack ? 1 : 0));
        dest.writeParcelable(question, flags);
        dest.writeInt(totalCount);
        dest.writeInt(currentOffset);
        dest.writeByte((byte) (answerSubmitted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizItem2> CREATOR = new Creator<QuizItem2>() {
        @Override
        public QuizItem2 createFromParcel(Parcel in) {
            return new QuizItem2(in);
        }

        @Override
        public QuizItem2[] newArray(int size) {
            return new QuizItem2[size];
        }
    };
}
