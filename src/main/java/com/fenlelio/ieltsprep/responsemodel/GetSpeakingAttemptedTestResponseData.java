/*
 * Holds the speaking attempt details read from JSON: question parts, a model answer and the list
 * of attempt models. It implements Parcelable so it can be passed between Android components.
 * writeToParcel writes the question parts, then the model answer, then the attempt models, and the
 * Parcel constructor reads them in that same order.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetSpeakingAttemptedTestResponseData implements Parcelable {

    /**
     * Both lists start as null and stay null when their key is missing from the JSON.
     */
    @JsonProperty("questionParts")
    private List<QuestionPart> questionParts = null;

    @JsonProperty("speckingAttemptModels")
    private List<SpeckingAttemptModel> speckingAttemptModels = null;

    @JsonProperty("modelQuestionAnswer")
    private ModelQuestionAnswer modelQuestionAnswer;


    public ModelQuestionAnswer getModelQuestionAnswer() {
        return modelQuestionAnswer;
    }

    public List<QuestionPart> getQuestionParts() {
        return questionParts;
    }

    public List<SpeckingAttemptModel> getSpeckingAttemptModels() {
        return speckingAttemptModels;
    }

    public void setModelQuestionAnswer(ModelQuestionAnswer modelQuestionAnswer) {
        this.modelQuestionAnswer = modelQuestionAnswer;
    }

    public void setQuestionParts(List<QuestionPart> questionParts) {
        this.questionParts = questionParts;
    }

    public void setSpeckingAttemptModels(List<SpeckingAttemptModel> speckingAttemptModels) {
        this.speckingAttemptModels = speckingAttemptModels;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so null survives the round trip.
        dest.writeTypedList(this.questionParts);
        // writeParcelable records the class name before the value, which readParcelable uses with
        // the given class loader to pick the right CREATOR.
        dest.writeParcelable(this.modelQuestionAnswer, flags);
        // The order of writes here differs from the order the fields are declared in, and it is
        // this write order that the constructor must follow.
        dest.writeTypedList(this.speckingAttemptModels);
    }

    /**
     * Used by JSON deserialization, which needs a constructor with no arguments.
     */
    public GetSpeakingAttemptedTestResponseData() {
    }

    /**
     * Reads questionParts, then modelQuestionAnswer, then speckingAttemptModels; moving any one
     * read breaks every read after it.
     */
    protected GetSpeakingAttemptedTestResponseData(Parcel in) {
        // Needs QuestionPart.CREATOR to build each element, just as SpeckingAttemptModel.CREATOR
        // is needed below.
        this.questionParts = in.createTypedArrayList(QuestionPart.CREATOR);
        this.modelQuestionAnswer = in.readParcelable(ModelQuestionAnswer.class.getClassLoader());
        this.speckingAttemptModels = in.createTypedArrayList(SpeckingAttemptModel.CREATOR);
    }

    /**
     * The static CREATOR field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<GetSpeakingAttemptedTestResponseData> CREATOR = new Creator<GetSpeakingAttemptedTestResponseData>() {
        @Override
        public GetSpeakingAttemptedTestResponseData createFromParcel(Parcel source) {
            return new GetSpeakingAttemptedTestResponseData(source);
        }

        @Override
        public GetSpeakingAttemptedTestResponseData[] newArray(int size) {
            return new GetSpeakingAttemptedTestResponseData[size];
        }
    };
}
