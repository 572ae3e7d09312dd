/*
 * Plain data row that moves between components as a Parcelable. Some accessors reach a field under
 * another name: setSetName writes title, setItemNumber writes number, getTestId reads value,
 * getPath reads correctAnswer, getGroup reads practiceTestName, and both getUserAnswer and
 * getAnswer read userAnswer. Because each alias shares storage with its field, the last setter
 * called wins.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of an answer sheet: a header (type 1) naming a set, or an answer (type 2) with its
 * number, the user's answer and the correct one.
 */
public class AnswerItem implements Parcelable {

    private int type;
    private String title;
    private int number;
    private String value;
    private String correctAnswer;
    private String practiceTestName;
    private String userAnswer;

    public AnswerItem() {
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setSetName(String setName) { this.title = setName; }

    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public void setItemNumber(int itemNumber) { this.number = itemNumber; }

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getTestId() { return value; }

    public String getCorrectAnswer() { return correctAnswer; }
    public void setCorrectAnswer(String correctAnswer) { this.correctAnswer = correctAnswer; }
    public String getPath() { return correctAnswer; }

    /**
     * No getter is named after practiceTestName; the group is that name.
     */
    public String getGroup() { return practiceTestName; }
    public void setPracticeTestName(String practiceTestName) { this.practiceTestName = practiceTestName; }

    public String getUserAnswer() { return userAnswer; }
    public String getAnswer() { return userAnswer; }
    public void setAnswer(String answer) { this.userAnswer = answer; }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, string, int, then four
     * strings. Adding a field means adding it at the same position in both methods, or every later
     * value shifts.
     */
    protected AnswerItem(Parcel in) {
        type = in.readInt();
        title = in.readString();
        number = in.readInt();
        value = in.readString();
        correctAnswer = in.readString();
        practiceTestName = in.readString();
        userAnswer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string survives the round trip as null, and an int left unset travels as 0.
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeInt(number);
        dest.writeString(value);
        dest.writeString(correctAnswer);
        dest.writeString(practiceTestName);
        dest.writeString(userAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnswerItem> CREATOR = new Creator<AnswerItem>() {
        @Override
        public AnswerItem createFromParcel(Parcel in) {
            return new AnswerItem(in);
        }

        @Override
        public AnswerItem[] newArray(int size) {
            return new AnswerItem[size];
        }
    };
}
