/*
 * Holds the data for one list of answer choices and carries it between Android components as a
 * Parcel. The Parcel constructor reads the header, the options and the question type in exactly
 * the order writeToParcel writes them, so the two must always change together.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the option list of a multiple-choice screen shows: a header, the options and the
 * question type that picks radio buttons or check boxes.
 */
public class OptionConfig implements Parcelable {

    private String header;
    private ArrayList<QuizOption> options;
    private int questionType;

    public OptionConfig() {
    }

    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }

    public List<QuizOption> getOptions() { return options; }
    public void setOptions(List<QuizOption> options) {
        // An ArrayList argument, or null, is kept by reference, so later changes to the caller's
        // list show here. Any other List is copied into a new ArrayList.
        this.options = (options == null || options instanceof ArrayList)
                ? (ArrayList<QuizOption>) options : new ArrayList<>(options);
    }

    public int getQuestionType() { return questionType; }
    public void setQuestionType(int questionType) { this.questionType = questionType; }

    protected OptionConfig(Parcel in) {
        header = in.readString();
        // Each option is rebuilt through QuizOption.CREATOR. A null list written by writeTypedList
        // reads back as null.
        options = in.createTypedArrayList(QuizOption.CREATOR);
        questionType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeTypedList(options);
        dest.writeInt(questionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OptionConfig> CREATOR = new Creator<OptionConfig>() {
        @Override
        public OptionConfig createFromParcel(Parcel in) {
            return new OptionConfig(in);
        }

        @Override
        public OptionConfig[] newArray(int size) {
            return new OptionConfig[size];
        }
    };
}
