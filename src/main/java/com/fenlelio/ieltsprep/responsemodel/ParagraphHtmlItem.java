/*
 * Holds one section of reading content that Jackson fills from JSON through the @JsonProperty
 * keys, and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor form a pair that must stay in step. Both handle heading, sectionNumber and
 * information, then the two lists, and each list comes after a presence byte. CREATOR is the hook
 * Android uses to rebuild instances, and it simply delegates to the Parcel constructor.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ParagraphHtmlItem implements Parcelable {

    @JsonProperty("heading")
    private String heading;
    /**
     * A primitive int, so a JSON object without this key leaves it at 0 rather than null.
     */
    @JsonProperty("sectionNumber")
    private int sectionNumber;
    @JsonProperty("information")
    private String information;
    @JsonProperty("paragraphHtml")
    private List<String> paragraphHtml;
    /**
     * Unlike sectionNumber, this is a list that may be null, either when the JSON has no such key
     * or after a parcel round trip of a null list.
     */
    @JsonProperty("setNumber")
    private List<Integer> setNumber;

    public String getHeading() {
        return heading;
    }

    public String getInformation() {
        return information;
    }

    public List<String> getParagraphHtml() {
        return paragraphHtml;
    }

    public int getSectionNumber() {
        return sectionNumber;
    }

    public List<Integer> getSetNumber() {
        return setNumber;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setParagraphHtml(List<String> paragraphHtml) {
        this.paragraphHtml = paragraphHtml;
    }

    public void setSectionNumber(int sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public void setSetNumber(List<Integer> setNumber) {
        this.setNumber = setNumber;
    }

    @Override
    public String toString() {
        // Quotes every field for debugging output; the lists use their own toString, so a null
        // list prints as null and an empty one as [].
        return
                "ParagraphHtmlItem{" +
                        "heading = '" + heading + '\'' +
                        ",sectionNumber = '" + sectionNumber + '\'' +
                        ",information = '" + information + '\'' +
                        ",paragraphHtml = '" + paragraphHtml + '\'' +
                        ",setNumber = '" + setNumber + '\'' +
                        "}";
    }


    @Override
    public int describeContents() {
        // Returns 0 to report that the parcelled contents hold no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.heading);
        dest.writeInt(this.sectionNumber);
        dest.writeString(this.information);
        // A leading 0 marks a null list and a 1 marks a present one, so the reader can tell null
        // from empty. For example, paragraphHtml = null writes only the byte 0, while an empty
        // list writes 1 followed by a zero-length list.
        if (this.paragraphHtml == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.paragraphHtml);
        }
        if (this.setNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.setNumber);
        }
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this keeps
     * the no-argument form that Jackson needs to create the object before filling fields.
     */
    public ParagraphHtmlItem() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: three scalar fields, then each list behind
     * its presence byte. Reordering either side shifts every later read onto the wrong data.
     */
    protected ParagraphHtmlItem(Parcel in) {
        this.heading = in.readString();
        this.sectionNumber = in.readInt();
        this.information = in.readString();
        // Byte 1 means a list follows. A fresh ArrayList is filled by readList, and the String
        // class loader resolves the element types.
        if (in.readByte() == 1) {
            this.paragraphHtml = new ArrayList<String>();
            in.readList(this.paragraphHtml, String.class.getClassLoader());
        } else {
            this.paragraphHtml = null;
        }
        if (in.readByte() == 1) {
            this.setNumber = new ArrayList<Integer>();
            in.readList(this.setNumber, Integer.class.getClassLoader());
        } else {
            this.setNumber = null;
        }
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild
     * ParagraphHtmlItem objects from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<ParagraphHtmlItem> CREATOR = new Parcelable.Creator<ParagraphHtmlItem>() {
        @Override
        public ParagraphHtmlItem createFromParcel(Parcel source) {
            return new ParagraphHtmlItem(source);
        }

        @Override
        public ParagraphHtmlItem[] newArray(int size) {
            return new ParagraphHtmlItem[size];
        }
    };
}
