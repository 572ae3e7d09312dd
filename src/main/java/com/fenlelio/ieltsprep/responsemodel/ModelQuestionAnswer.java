/*
 * Holds four strings that Jackson binds from the keys modelQuestions, modelTranscriptAnswer,
 * modelAudioAnswer and modelVideoAnswer. It is also a Parcelable: writeToParcel writes the four
 * strings, and CREATOR rebuilds the object through the protected constructor, which reads them
 * back in the same order.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ModelQuestionAnswer implements Parcelable {
    public static final Creator<ModelQuestionAnswer> CREATOR = new Creator<ModelQuestionAnswer>() {
        @Override
        public ModelQuestionAnswer createFromParcel(Parcel source) {
            return new ModelQuestionAnswer(source);
        }

        @Override
        public ModelQuestionAnswer[] newArray(int size) {
            return new ModelQuestionAnswer[size];
        }
    };
    @JsonProperty("modelQuestions")
    private String modelQuestions;
    @JsonProperty("modelTranscriptAnswer")
    private String modelTranscriptAnswer;
    @JsonProperty("modelAudioAnswer")
    private String modelAudioAnswer;
    @JsonProperty("modelVideoAnswer")
    private String modelVideoAnswer;

    /**
     * Jackson can use this to create the object empty before it fills the annotated fields.
     */
    public ModelQuestionAnswer() {
    }

    public String getModelAudioAnswer() {
        return modelAudioAnswer;
    }

    public String getModelQuestions() {
        return modelQuestions;
    }

    public String getModelTranscriptAnswer() {
        return modelTranscriptAnswer;
    }

    public String getModelVideoAnswer() {
        return modelVideoAnswer;
    }

    public void setModelAudioAnswer(String modelAudioAnswer) {
        this.modelAudioAnswer = modelAudioAnswer;
    }

    public void setModelQuestions(String modelQuestions) {
        this.modelQuestions = modelQuestions;
    }

    public void setModelTranscriptAnswer(String modelTranscriptAnswer) {
        this.modelTranscriptAnswer = modelTranscriptAnswer;
    }

    public void setModelVideoAnswer(String modelVideoAnswer) {
        this.modelVideoAnswer = modelVideoAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All four fields are strings, so changing this order without changing the constructor raises
     * no error. The values are silently swapped instead: for example, the audio value would land
     * in the transcript field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.modelQuestions);
        dest.writeString(this.modelTranscriptAnswer);
        dest.writeString(this.modelAudioAnswer);
        dest.writeString(this.modelVideoAnswer);
    }

    /**
     * Reads questions, transcript, audio, then video, which is the order writeToParcel uses. A
     * null string comes back as null.
     */
    protected ModelQuestionAnswer(Parcel in) {
        this.modelQuestions = in.readString();
        this.modelTranscriptAnswer = in.readString();
        this.modelAudioAnswer = in.readString();
        this.modelVideoAnswer = in.readString();
    }
}
