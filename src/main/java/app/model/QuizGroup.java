package app.model;

import android.os.Parcel;

/**
 * The quiz the bookmark screen loads; it holds the same values as a QuizModel.
 */
public class QuizGroup extends QuizModel {

    public QuizGroup() {
    }

    protected QuizGroup(Parcel in) {
        super(in);
    }

    public static final Creator<QuizGroup> CREATOR = new Creator<QuizGroup>() {
        @Override
        public QuizGroup createFromParcel(Parcel in) {
            return new QuizGroup(in);
        }

        @Override
        public QuizGroup[] newArray(int size) {
            return new QuizGroup[size];
        }
    };
}
