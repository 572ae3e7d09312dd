/*
 * Test-day reminder details (city, test date, location and a specking flag) bound by Gson through
 * their SerializedName keys and passable between Android components as a Parcelable. The @Expose
 * marks only take effect when the Gson instance is built to honour them. The Parcel constructor
 * and writeToParcel must use the same order: city, a null marker plus a long for testDate,
 * testLocation, then a single byte for specking.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestDayReminderData implements Parcelable {

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("testDate")
    private Long testDate;

    @Expose
    @SerializedName("testLocation")
    private String testLocation;

    @Expose
    @SerializedName("specking")
    private Boolean specking;

    public String getCity() {
        return city;
    }

    public Boolean getSpecking() {
        return specking;
    }

    public Long getTestDate() {
        return testDate;
    }

    public String getTestLocation() {
        return testLocation;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSpecking(Boolean specking) {
        this.specking = specking;
    }

    public void setTestDate(Long testDate) {
        this.testDate = testDate;
    }

    public void setTestLocation(String testLocation) {
        this.testLocation = testLocation;
    }

    protected TestDayReminderData(Parcel in) {
        city = in.readString();
        // A 0 byte marks a null testDate and no long follows; otherwise the next long is the date.
        if (in.readByte() == 0) {
            testDate = null;
        } else {
            testDate = in.readLong();
        }
        testLocation = in.readString();
        byte tmpSpecking = in.readByte();
        // One byte carries the three states of the Boolean: 0 becomes null, 1 becomes true, and 2,
        // the value written for false, becomes false because it is not 1.
        specking = tmpSpecking == 0 ? null : tmpSpecking == 1;
    }

    public static final Creator<TestDayReminderData> CREATOR = new Creator<TestDayReminderData>() {
        @Override
        public TestDayReminderData createFromParcel(Parcel in) {
            return new TestDayReminderData(in);
        }

        @Override
        public TestDayReminderData[] newArray(int size) {
            return new TestDayReminderData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        if (testDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(testDate);
        }
        dest.writeString(testLocation);
        // For example, true is written as 1, false as 2 and null as 0, which matches the decoding
        // in the Parcel constructor.
        dest.writeByte((byte) (specking == null ? 0 : specking ? 1 : 2));
    }
}
