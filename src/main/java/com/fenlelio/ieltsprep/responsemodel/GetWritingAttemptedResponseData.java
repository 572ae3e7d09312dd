/*
 * Holds two lists taken from a JSON response, question parts under "questionParts" and attempts
 * under "attempates", bound by Jackson through the field annotations. It is also a Parcelable so
 * it can move between Android components. writeToParcel writes the two lists, and CREATOR rebuilds
 * the object through the protected Parcel constructor, which reads them back in the same order.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetWritingAttemptedResponseData implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances: createFromParcel passes the Parcel to the
     * protected constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<GetWritingAttemptedResponseData> CREATOR = new Creator<GetWritingAttemptedResponseData>() {
        @Override
        public GetWritingAttemptedResponseData createFromParcel(Parcel source) {
            return new GetWritingAttemptedResponseData(source);
        }

        @Override
        public GetWritingAttemptedResponseData[] newArray(int size) {
            return new GetWritingAttemptedResponseData[size];
        }
    };
    /**
     * Both lists start null and stay null when the JSON has no matching key.
     */
    @JsonProperty("questionParts")
    private List<QuestionPart> questionParts = null;
    @JsonProperty("attempates")
    private List<Attempate> attempates = null;

    public GetWritingAttemptedResponseData() {
    }

    public List<Attempate> getAttempates() {
        return attempates;
    }

    public List<QuestionPart> getQuestionParts() {
        return questionParts;
    }

    public void setAttempates(List<Attempate> attempates) {
        this.attempates = attempates;
    }

    public void setQuestionParts(List<QuestionPart> questionParts) {
        this.questionParts = questionParts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these lists back with createTypedArrayList. writeTypedList
        // records a null list, so a null list comes back as null, not as an empty list.
        dest.writeTypedList(this.questionParts);
        dest.writeTypedList(this.attempates);
    }

    /**
     * Reads questionParts before attempates, which is the write order. Swapping the order on one
     * side only would hand one list's bytes to the other type's CREATOR.
     */
    protected GetWritingAttemptedResponseData(Parcel in) {
        this.questionParts = in.createTypedArrayList(QuestionPart.CREATOR);
        this.attempates = in.createTypedArrayList(Attempate.CREATOR);
    }
}
