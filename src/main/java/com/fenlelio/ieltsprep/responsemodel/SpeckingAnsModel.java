/*
 * Pairs an answer URL with a part name, filled from JSON by Jackson and passed between Android
 * components as a Parcelable. The Parcel constructor must read the two strings in the same order
 * writeToParcel writes them, ansUrl first and then partName.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SpeckingAnsModel implements Parcelable{
    @JsonProperty("ansUrl")
    private String ansUrl;

    @JsonProperty("partName")
    private String partName;

    /**
     * A no-argument constructor so Jackson can create the object before it sets the fields.
     */
    public SpeckingAnsModel() {
    }

    public String getAnsUrl() {
        return ansUrl;
    }

    public String getPartName() {
        return partName;
    }

    public void setAnsUrl(String ansUrl) {
        this.ansUrl = ansUrl;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    protected SpeckingAnsModel(Parcel in) {
        ansUrl = in.readString();
        partName = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<SpeckingAnsModel> CREATOR = new Creator<SpeckingAnsModel>() {
        @Override
        public SpeckingAnsModel createFromParcel(Parcel in) {
            return new SpeckingAnsModel(in);
        }

        @Override
        public SpeckingAnsModel[] newArray(int size) {
            return new SpeckingAnsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ansUrl);
        dest.writeString(partName);
    }
}
