/*
 * Parcelable form of one checklist entry, holding an Integer id and text read from JSON. The id is
 * written first behind a presence byte and the text follows it, and the Parcel constructor reads
 * them in that same order.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckListData implements Parcelable {

    @JsonProperty("checklistData")
    private String checklistData;
    @JsonProperty("checklistId")
    private Integer checklistId;

    public CheckListData() {
    }

    public String getChecklistData() {
        return checklistData;
    }

    public Integer getChecklistId() {
        return checklistId;
    }

    public void setChecklistData(String checklistData) {
        this.checklistData = checklistData;
    }

    public void setChecklistId(Integer checklistId) {
        this.checklistId = checklistId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // An Integer can be null, so a marker byte comes before it: 0x00 for null, or 0x01
        // followed by the int.
        if (this.checklistId == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeInt(this.checklistId);
        }
        // writeString accepts null, so the text needs no marker of its own.
        parcel.writeString(this.checklistData);
    }

    protected CheckListData(Parcel in) {
        // A 0x00 marker gives null and any other byte means the int follows, so bytes 0x01 then 7
        // give checklistId 7.
        this.checklistId = in.readByte() == 0x00 ? null : in.readInt();
        // Must come after the id, because that is the order writeToParcel used.
        this.checklistData = in.readString();
    }

    public static final Creator<CheckListData> CREATOR = new Creator<CheckListData>() {
        @Override
        public CheckListData createFromParcel(Parcel source) {
            return new CheckListData(source);
        }

        @Override
        public CheckListData[] newArray(int size) {
            return new CheckListData[size];
        }
    };
}
