/*
 * Holds an option id string, an option value string and a nullable Boolean correctness flag, all
 * bound by Jackson from the keys on the fields. Because the flag has three states, writeToParcel
 * and the Parcel constructor encode it in one byte, with one value reserved for null.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Option implements Parcelable {

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
    @JsonProperty("optionId")
    private String optionId;
    @JsonProperty("optionValue")
    private String optionValue;
    /**
     * Left null when the key is absent or null in the JSON, which keeps that case distinct from
     * false.
     */
    @JsonProperty("isCorrectAnswer")
    private Boolean isCorrectAnswer = null;

    public Option() {
    }

    /**
     * Returns the boxed value, so unboxing it in a condition throws NullPointerException when the
     * flag is unset.
     */
    public Boolean getIsCorrectAnswer() {
        return isCorrectAnswer;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setIsCorrectAnswer(Boolean isCorrectAnswer) {
        this.isCorrectAnswer = isCorrectAnswer;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.optionId);
        dest.writeString(this.optionValue);
        // Byte 2 stands for null, 1 for true and 0 for false. For example, an unset flag writes 2
        // and reads back as null.
        if (this.isCorrectAnswer == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.isCorrectAnswer ? 1 : 0));
        }
    }

    protected Option(Parcel in) {
        Boolean correctAnswer;
        this.optionId = in.readString();
        this.optionValue = in.readString();
        byte tmpIsCorrectAnswer = in.readByte();
        // Only 2 maps to null. Any other nonzero byte reads as true, and 0 reads as false.
        if (tmpIsCorrectAnswer == 2) {
            correctAnswer = null;
        } else {
            correctAnswer = tmpIsCorrectAnswer != 0;
        }
        this.isCorrectAnswer = correctAnswer;
    }
}
