/*
 * Holds an attempt number and the list of task answers for it, filled from JSON and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must stay in step.
 * Each field is preceded by a presence byte, where 0x00 means null and 0x01 means the value
 * follows. They are written and read in the order taskAns, then attempt.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Attempate implements Parcelable {

    @JsonProperty("taskAns")
    private List<String> taskAns = null;

    @JsonProperty("attempt")
    private Integer attempt;

    public Attempate() {
        this.taskAns = null;
    }

    public Integer getAttempt() {
        return attempt;
    }

    public List<String> getTaskAns() {
        return taskAns;
    }

    public void setAttempt(Integer attempt) {
        this.attempt = attempt;
    }

    public void setTaskAns(List<String> taskAns) {
        this.taskAns = taskAns;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The marker byte records null so that the reader knows whether a list follows.
        if (this.taskAns == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(this.taskAns);
        }
        if (this.attempt == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            // The Integer is unboxed here only after the null check above has ruled out null.
            parcel.writeInt(this.attempt);
        }
    }

    protected Attempate(Parcel in) {
        this.taskAns = null;
        // Reads the first marker written by writeToParcel; any byte other than 0x01 leaves the
        // list null.
        if (in.readByte() == 0x01) {
            this.taskAns = new ArrayList<String>();
            // The String class loader is handed to readList for resolving the stored elements.
            in.readList(this.taskAns, String.class.getClassLoader());
        } else {
            this.taskAns = null;
        }
        // Second marker: 0x00 gives a null attempt and any other byte means an int follows, so
        // bytes 0x01 then 2 give attempt 2.
        this.attempt = in.readByte() == 0x00 ? null : in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild single instances through the protected Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Creator<Attempate> CREATOR = new Creator<Attempate>() {
        @Override
        public Attempate createFromParcel(Parcel source) {
            return new Attempate(source);
        }

        @Override
        public Attempate[] newArray(int size) {
            return new Attempate[size];
        }
    };
}
