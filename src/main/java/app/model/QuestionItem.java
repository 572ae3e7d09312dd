/*
 * Holds one question with its type, explanation, options, media source, the learner's answer, the
 * correct answer and a selection flag. Many getters and setters are aliases onto these nine
 * fields, so writing through one name changes what every alias of that field returns. The item
 * owns its options list: the setter copies what it is given, while the getter hands out the stored
 * list itself. The object travels as a Parcel whose read order mirrors writeToParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One question. Several names reach one value:
 * question text = question value = question = text = word = content = name = html = html passage
 * = question html; question type = title; answer explanation = explanation; answer text = answer
 * = correct answer; user answer = selected answer = matched answer. For the picture-word grid,
 * answered is the selected flag.
 */
public class QuestionItem implements Parcelable {

    private String questionText;
    private String questionType;
    private String answerExplanation;
    private ArrayList<QuizOption> options;
    private String mediaSourceUrl;
    private String mediaSourceType;
    private String userAnswer;
    private String answerText;
    private boolean selected;

    public QuestionItem() {
    }

    public String getQuestionText() { return questionText; }
    public void setQuestionText(String questionText) { this.questionText = questionText; }
    public String getQuestionValue() { return questionText; }
    public void setQuestionValue(String questionValue) { this.questionText = questionValue; }
    /**
     * For example, after setQuestion("Q1"), getText, getWord and getHtml all return "Q1".
     */
    public void setQuestion(String question) { this.questionText = question; }
    public String getText() { return questionText; }
    public String getWord() { return questionText; }
    public String getContent() { return questionText; }
    public String getName() { return questionText; }
    public String getHtml() { return questionText; }
    public String getHtmlPassage() { return questionText; }
    public String getQuestionHtml() { return questionText; }

    public String getQuestionType() { return questionType; }
    public void setQuestionType(String questionType) { this.questionType = questionType; }
    public String getTitle() { return questionType; }

    public void setAnswerExplanation(String answerExplanation) { this.answerExplanation = answerExplanation; }
    public String getExplanation() { return answerExplanation; }

    public ArrayList<QuizOption> getOptions() { return options; }
    /**
     * Copies into a new ArrayList, so later changes to the caller's list do not reach this item.
     * The widened element type accepts a list of OptionItem, and null stays null.
     */
    public void setOptions(List<? extends QuizOption> options) {
        this.options = options == null ? null : new ArrayList<QuizOption>(options);
    }

    /**
     * The media fields have setters only here, yet both are still written to and read from the
     * parcel.
     */
    public void setMediaSourceUrl(String mediaSourceUrl) { this.mediaSourceUrl = mediaSourceUrl; }

    public void setMediaSourceType(String mediaSourceType) { this.mediaSourceType = mediaSourceType; }

    public String getUserAnswer() { return userAnswer; }
    public void setUserAnswer(String userAnswer) { this.userAnswer = userAnswer; }

    public String getAnswer() { return answerText; }
    public void setAnswer(String answer) { this.answerText = answer; }
    public void setAnswerText(String answerText) { this.answerText = answerText; }
    public String getCorrectAnswer() { return answerText; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isAnswered() { return selected; }

    public String getSelectedAnswer() { return userAnswer; }
    public void setMatchedAnswer(String matchedAnswer) { this.userAnswer = matchedAnswer; }

    protected QuestionItem(Parcel in) {
        questionText = in.readString();
        questionType = in.readString();
        answerExplanation = in.readString();
        // QuizOption.CREATOR rebuilds every option, and a typed list stores no class per element.
        // Each option therefore comes back as a QuizOption with the same parcelled values, even if
        // an OptionItem was written.
        options = in.createTypedArrayList(QuizOption.CREATOR);
        mediaSourceUrl = in.readString();
        mediaSourceType = in.readString();
        userAnswer = in.readString();
        answerText = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel contract: the Parcel constructor reads the same nine values in
        // the same sequence, so a new field must be added at the same place in both.
        dest.writeString(questionText);
        dest.writeString(questionType);
        dest.writeString(answerExplanation);
        dest.writeTypedList(options);
        dest.writeString(mediaSourceUrl);
        dest.writeString(mediaSourceType);
        dest.writeString(userAnswer);
        dest.writeString(answerText);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionItem> CREATOR = new Creator<QuestionItem>() {
        @Override
        public QuestionItem createFromParcel(Parcel in) {
            return new QuestionItem(in);
        }

        @Override
        public QuestionItem[] newArray(int size) {
            return new QuestionItem[size];
        }
    };
}
