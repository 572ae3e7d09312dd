/*
 * Carries one image URL string, which Jackson fills from "imageUrl". It is a Parcelable whose only
 * payload is that string, and CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImageUrlMapping implements Parcelable {
    public static final Creator<ImageUrlMapping> CREATOR = new Creator<ImageUrlMapping>() {
        @Override
        public ImageUrlMapping createFromParcel(Parcel source) {
            return new ImageUrlMapping(source);
        }

        @Override
        public ImageUrlMapping[] newArray(int size) {
            return new ImageUrlMapping[size];
        }
    };
    @JsonProperty("imageUrl")
    private String imageUrl;

    public ImageUrlMapping() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, and readString in the Parcel constructor returns it as null, so an
     * unset URL survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
    }

    protected ImageUrlMapping(Parcel in) {
        this.imageUrl = in.readString();
    }
}
