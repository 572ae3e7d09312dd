/*
 * Groups checklist entries under one task id and can be passed between Android components as a
 * Parcelable. The list is written behind a presence byte, 0x00 for null and 0x01 when the list
 * follows. The task id comes after it as a plain int, and the Parcel constructor reads both back
 * in the same order.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CheckList implements Parcelable {

    /**
     * The elements are CheckListData, which is itself Parcelable, so writeList can store each one.
     */
    @JsonProperty("checkList")
    private List<CheckListData> checkList;
    @JsonProperty("taskId")
    private int taskId;

    /**
     * After construction, checkList is null and taskId is 0 until the setters or Jackson fill
     * them.
     */
    public CheckList() {
        this.checkList = checkList;
        this.taskId = taskId;
    }

    public List<CheckListData> getCheckList() {
        return checkList;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setCheckList(List<CheckListData> checkList) {
        this.checkList = checkList;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }


    @Override
    public String toString() {
        return "CheckListSetItem{" +
                "checkList = '" + checkList + '\'' +
                ",taskId = '" + taskId + '\'' +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        if (this.checkList == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(this.checkList);
        }
        // taskId is a primitive int, so it needs no marker and is written every time.
        parcel.writeInt(this.taskId);
    }

    protected CheckList(Parcel in) {

        // Any marker other than 0x01 gives a null list, matching the 0x00 written for a null list.
        if (in.readByte() == 0x01) {
            this.checkList = new ArrayList<CheckListData>();
            // Passing CheckListData's class loader lets readList locate the class of each stored
            // element.
            in.readList(this.checkList, CheckListData.class.getClassLoader());
        } else {
            this.checkList = null;
        }
        // Read last because writeToParcel writes it after the list.
        this.taskId = in.readInt();
    }

    /**
     * Builds single instances through the protected Parcel constructor and allocates typed arrays
     * for newArray.
     */
    public static final Creator<CheckList> CREATOR = new Creator<CheckList>() {
        @Override
        public CheckList createFromParcel(Parcel source) {
            return new CheckList(source);
        }

        @Override
        public CheckList[] newArray(int size) {
            return new CheckList[size];
        }
    };
}
