/*
 * Holds one test question decoded by Jackson: its text, type, optional media source, answer
 * explanation and list of Option objects. It is a Parcelable so a question can travel inside a
 * parcelled QuestionSet. writeToParcel and the Parcel constructor must agree on field order, five
 * strings followed by the options list behind a presence byte. CREATOR delegates to that
 * constructor.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Question implements Parcelable {


    @JsonProperty("mediaSourceUrl")
    private String mediaSourceUrl;
    @JsonProperty("mediaSourceType")
    private String mediaSourceType;
    @JsonProperty("questionValue")
    private String questionValue;
    @JsonProperty("questionType")
    private String questionType;
    @JsonProperty("options")
    List<Option>options = new ArrayList<Option>();

    @JsonProperty("answerExplanation")
    private String answerExplanation;

    public String getAnswerExplanation() {
        return answerExplanation;
    }

    public String getMediaSourceType() {
        return mediaSourceType;
    }

    public String getMediaSourceUrl() {
        return mediaSourceUrl;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionValue() {
        return questionValue;
    }

    public void setAnswerExplanation(String answerExplanation) {
        this.answerExplanation = answerExplanation;
    }

    public void setMediaSourceType(String mediaSourceType) {
        this.mediaSourceType = mediaSourceType;
    }

    public void setMediaSourceUrl(String mediaSourceUrl) {
        this.mediaSourceUrl = mediaSourceUrl;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setQuestionValue(String questionValue) {
        this.questionValue = questionValue;
    }

    /**
     * Needed so Jackson can create the object, since declaring the Parcel constructor removes
     * Java's implicit default one.
     */
    public Question() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first in a fixed order that the Parcel constructor repeats. writeString
        // accepts null, so absent text survives the round trip as null.
        dest.writeString(this.mediaSourceUrl);
        dest.writeString(this.mediaSourceType);
        dest.writeString(this.questionValue);
        dest.writeString(this.questionType);
        dest.writeString(this.answerExplanation);
        // Writes byte 0 for a null list, or byte 1 then the list, so a null options list is
        // restored as null and not as an empty list.
        if (this.options == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.options);
        }
    }

    /**
     * Mirrors writeToParcel step for step. If a field is added on one side but not the other,
     * every later read is misaligned.
     */
    protected Question(Parcel in) {
        this.mediaSourceUrl = in.readString();
        this.mediaSourceType = in.readString();
        this.questionValue = in.readString();
        this.questionType = in.readString();
        this.answerExplanation = in.readString();
        if (in.readByte() == 1) {
            this.options = new ArrayList<Option>();
            // Option's class loader lets readList resolve the stored element type when rebuilding
            // each option.
            in.readList(this.options, Option.class.getClassLoader());
        } else {
            this.options = null;
        }
    }

    /**
     * Android finds this static CREATOR field to unparcel Question objects. QuestionSet also
     * passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
