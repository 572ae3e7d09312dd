/*
 * Holds one part of a test, with its name, type, description and optional media, as the container
 * for a list of QuestionSet objects. Jackson fills it from JSON, and Parcelable lets the whole
 * part, with its nested sets and their questions, move between Android components. writeToParcel
 * and the Parcel constructor share one field order, five strings then the question sets behind a
 * presence byte. CREATOR delegates to that constructor.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class QuestionPart implements Parcelable {

    @JsonProperty("partName")
    private String partName;
    @JsonProperty("partType")
    private String partType;
    @JsonProperty("partDescription")
    private String partDescription;
    @JsonProperty("mediaSourceUrl")
    private String mediaSourceUrl;
    @JsonProperty("mediaSourceType")
    private String mediaSourceType;
    /**
     * Starts empty, so a part without questionSets in its JSON gives an empty list. A null list
     * passed through setQuestionSets or a parcel stays null.
     */
    @JsonProperty("questionSets")
    List<QuestionSet> questionSets = new ArrayList<QuestionSet>();

    public String getMediaSourceType() {
        return mediaSourceType;
    }

    public String getMediaSourceUrl() {
        return mediaSourceUrl;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public String getPartName() {
        return partName;
    }

    public String getPartType() {
        return partType;
    }

    public List<QuestionSet> getQuestionSets() {
        return questionSets;
    }

    public void setMediaSourceType(String mediaSourceType) {
        this.mediaSourceType = mediaSourceType;
    }

    public void setMediaSourceUrl(String mediaSourceUrl) {
        this.mediaSourceUrl = mediaSourceUrl;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setQuestionSets(List<QuestionSet> questionSets) {
        this.questionSets = questionSets;
    }

    @Override
    public String toString() {
        // Lists every field for debugging. The nested sets print through List.toString, and
        // QuestionSet has no toString of its own here, so they appear as default object
        // descriptions.
        return "QuestionPart [partName=" + partName + ", partType="
                + partType + ", partDescription=" + partDescription
                + ", mediaSourceUrl=" + mediaSourceUrl
                + ", mediaSourceType=" + mediaSourceType + ", questionSets="
                + questionSets + "]";
    }

    /**
     * Keeps a no-argument constructor for Jackson now that the Parcel constructor is declared.
     */
    public QuestionPart() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these five writes is a contract with the Parcel constructor, which reads
        // the same strings in the same sequence.
        dest.writeString(this.partName);
        dest.writeString(this.partType);
        dest.writeString(this.partDescription);
        dest.writeString(this.mediaSourceUrl);
        dest.writeString(this.mediaSourceType);
        // Presence byte: 0 for a null list, 1 followed by the list. This keeps null and empty
        // apart on the receiving side.
        if (this.questionSets == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.questionSets);
        }
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order. Any change to one method must be
     * made in the other.
     */
    protected QuestionPart(Parcel in) {
        this.partName = in.readString();
        this.partType = in.readString();
        this.partDescription = in.readString();
        this.mediaSourceUrl = in.readString();
        this.mediaSourceType = in.readString();
        if (in.readByte() == 1) {
            this.questionSets = new ArrayList<QuestionSet>();
            // QuestionSet's class loader lets readList find the parcelled element type, and each
            // set is rebuilt through its own CREATOR.
            in.readList(this.questionSets, QuestionSet.class.getClassLoader());
        } else {
            this.questionSets = null;
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild QuestionPart objects from a Parcel and
     * to allocate arrays of them.
     */
    public static final Parcelable.Creator<QuestionPart> CREATOR = new Parcelable.Creator<QuestionPart>() {
        @Override
        public QuestionPart createFromParcel(Parcel source) {
            return new QuestionPart(source);
        }

        @Override
        public QuestionPart[] newArray(int size) {
            return new QuestionPart[size];
        }
    };
}
