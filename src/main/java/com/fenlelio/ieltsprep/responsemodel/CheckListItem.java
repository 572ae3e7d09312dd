/*
 * Checklist entry whose id and text are typed as Object, so Jackson stores whatever JSON type it
 * finds there, such as a number or a string. As a Parcelable, it writes both fields with
 * writeValue, which tags each value with its type. The Parcel constructor reads them back with
 * readValue in the same order, id first.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckListItem implements Parcelable {

    @JsonProperty("checklistData")
    private Object checklistData;
    @JsonProperty("checklistId")
    private Object checklistId;

    public CheckListItem() {
    }

    public Object getChecklistData() {
        return checklistData;
    }

    public Object getChecklistId() {
        return checklistId;
    }

    public void setChecklistData(Object checklistData) {
        this.checklistData = checklistData;
    }

    public void setChecklistId(Object checklistId) {
        this.checklistId = checklistId;
    }

    @Override
    public String toString() {
        return "CheckListItem{" +
                "checklistId = '" + checklistId + '\'' +
                ",checklistData = '" + checklistData + '\'' +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue handles null and common types such as Integer, String, List and Map, but
        // throws a RuntimeException for a type it cannot marshal.
        parcel.writeValue(this.checklistId);
        parcel.writeValue(this.checklistData);
    }

    protected CheckListItem(Parcel in) {
        // The class loader is used when a stored value needs a class lookup, such as a Parcelable.
        this.checklistId = in.readValue(CheckListItem.class.getClassLoader());
        this.checklistData = in.readValue(CheckListItem.class.getClassLoader());
    }

    /**
     * Builds single instances through the protected Parcel constructor and allocates typed arrays
     * for newArray.
     */
    public static final Creator<CheckListItem> CREATOR = new Creator<CheckListItem>() {
        @Override
        public CheckListItem createFromParcel(Parcel source) {
            return new CheckListItem(source);
        }

        @Override
        public CheckListItem[] newArray(int size) {
            return new CheckListItem[size];
        }
    };
}
