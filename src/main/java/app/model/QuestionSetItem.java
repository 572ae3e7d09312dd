/*
 * Extends a question set with a question count, a question range, a reading passage, common
 * options and a common image, all set through setters only. Its parcel is the parent's layout
 * followed by these six fields. The constructor therefore reads the parent part first with
 * super(in), and writeToParcel calls super first. Parcel reflection finds this class's own CREATOR
 * when a list written with writeList names this class.
 */
package app.model;

import android.os.Parcel;

/**
 * The question set the bookmark mapper builds: a QuestionSet2 with the reading-test fields.
 */
public class QuestionSetItem extends QuestionSet2 {

    /**
     * Boxed Integers keep an unset count or bound as null rather than 0, through writeValue and
     * readValue.
     */
    private Integer noOfQuestions;
    private Integer questionFrom;
    private Integer questionTo;
    private String readingTestPassage;
    private String commonQuestionOptions;
    private String commonQuestionImage;

    public QuestionSetItem() {
    }

    public void setNoOfQuestions(Integer noOfQuestions) { this.noOfQuestions = noOfQuestions; }

    public void setQuestionFrom(Integer questionFrom) { this.questionFrom = questionFrom; }

    public void setQuestionTo(Integer questionTo) { this.questionTo = questionTo; }

    public void setReadingTestPassage(String readingTestPassage) { this.readingTestPassage = readingTestPassage; }

    public void setCommonQuestionOptions(String commonQuestionOptions) { this.commonQuestionOptions = commonQuestionOptions; }

    public void setCommonQuestionImage(String commonQuestionImage) { this.commonQuestionImage = commonQuestionImage; }

    protected QuestionSetItem(Parcel in) {
        // This call must come first: the parent's fields sit at the front of the parcel, so
        // reading these six first would consume the wrong bytes.
        super(in);
        noOfQuestions = (Integer) in.readValue(Integer.class.getClassLoader());
        questionFrom = (Integer) in.readValue(Integer.class.getClassLoader());
        questionTo = (Integer) in.readValue(Integer.class.getClassLoader());
        readingTestPassage = in.readString();
        commonQuestionOptions = in.readString();
        commonQuestionImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(noOfQuestions);
        dest.writeValue(questionFrom);
        dest.writeValue(questionTo);
        dest.writeString(readingTestPassage);
        dest.writeString(commonQuestionOptions);
        dest.writeString(commonQuestionImage);
    }

    public static final Creator<QuestionSetItem> CREATOR = new Creator<QuestionSetItem>() {
        @Override
        public QuestionSetItem createFromParcel(Parcel in) {
            return new QuestionSetItem(in);
        }

        @Override
        public QuestionSetItem[] newArray(int size) {
            return new QuestionSetItem[size];
        }
    };
}
