/*
 * Groups an attempt number with its list of SpeckingAnsModel answers, readable from JSON and
 * passable as a Parcelable. The Parcel constructor and writeToParcel must stay in step: first a
 * presence byte, then the int only when it is present, then the list.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SpeckingAttemptModel implements Parcelable {
    @JsonProperty("attempt")
    private Integer attempt;
    @JsonProperty("speckingAnsModel")
    private List<SpeckingAnsModel> speckingAnsModel = null;

    public SpeckingAttemptModel() {
    }

    public Integer getAttempt() {
        return attempt;
    }

    public List<SpeckingAnsModel> getSpeckingAnsModel() {
        return speckingAnsModel;
    }

    public void setAttempt(Integer attempt) {
        this.attempt = attempt;
    }

    public void setSpeckingAnsModel(List<SpeckingAnsModel> speckingAnsModel) {
        this.speckingAnsModel = speckingAnsModel;
    }


    protected SpeckingAttemptModel(Parcel in) {
        // A 0 byte means attempt was null and no int follows, and any other byte means the next
        // int is the value; for example, attempt 3 is stored as byte 1 followed by int 3.
        if (in.readByte() == 0) {
            attempt = null;
        } else {
            attempt = in.readInt();
        }
        // Uses SpeckingAnsModel's class loader to rebuild the Parcelable elements, and a list that
        // was written as null comes back as null.
        speckingAnsModel = in.readArrayList(SpeckingAnsModel.class.getClassLoader());
    }

    public static final Creator<SpeckingAttemptModel> CREATOR = new Creator<SpeckingAttemptModel>() {
        @Override
        public SpeckingAttemptModel createFromParcel(Parcel in) {
            return new SpeckingAttemptModel(in);
        }

        @Override
        public SpeckingAttemptModel[] newArray(int size) {
            return new SpeckingAttemptModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (attempt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(attempt);
        }
        // writeList writes each element through Parcel's generic value writer, which records each
        // answer's Parcelable class so readArrayList can rebuild it.
        dest.writeList(speckingAnsModel);
    }
}
