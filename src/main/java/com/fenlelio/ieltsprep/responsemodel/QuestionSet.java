/*
 * Holds one set of questions inside a test part. It carries display text, optional media, a
 * question range and count, a reading passage, shared options or image, image mappings, and the
 * Question list. Jackson fills it from JSON, and Parcelable carries it inside a QuestionPart. The
 * parcel layout does not follow declaration order: writeToParcel defines the sequence and the
 * Parcel constructor repeats it exactly. The nullable Integer fields are each written behind a
 * presence byte, and the two typed lists go through each element type's CREATOR.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class QuestionSet implements Parcelable {

    @JsonProperty("infoPart")
    private String infoPart;
    @JsonProperty("headerPart")
    private String headerPart;
    @JsonProperty("mediaSourceUrl")
    private String mediaSourceUrl;
    @JsonProperty("mediaSourceType")
    private String mediaSourceType;
    @JsonProperty("questionImage")
    private String questionImage;
    /**
     * The count and the from/to range are boxed Integers, so a missing JSON key gives null rather
     * than 0. They are parcelled with presence bytes to keep that null.
     */
    @JsonProperty("noOfQuestions")
    private Integer noOfQuestions;
    @JsonProperty("questionFrom")
    private Integer questionFrom;
    @JsonProperty("questionTo")
    private Integer questionTo;
    @JsonProperty("readingTestPassage")
    private String readingTestPassage;
    @JsonProperty("commonQuestionOptions")
    private String commonQuestionOptions;
    @JsonProperty("commonQuestionImage")
    private String commonQuestionImage;
    /**
     * The JSON key imageUrlList differs from the field name, so the annotation, not the field
     * name, decides where Jackson reads it from.
     */
    @JsonProperty("imageUrlList")
    private List<ImageUrlMapping> imageUrlMappingList = new ArrayList<ImageUrlMapping>();

    public String getCommonQuestionImage() {
        return commonQuestionImage;
    }

    public String getCommonQuestionOptions() {
        return commonQuestionOptions;
    }

    /**
     * These fields sit between the getters but are part of the same model. Their place in the
     * source has no effect on the parcel order fixed by writeToParcel.
     */
    @JsonProperty("setName")
    private String setName;
    @JsonProperty("testPartSetId")
    private Integer testPartSetId;
    @JsonProperty("setDescription")
    private String setDescription;
    @JsonProperty("setType")
    private String setType;
    /**
     * Starts empty, so JSON without questions gives an empty list, though a null can still arrive
     * through setQuestions or a parcel.
     */
    @JsonProperty("questions")
    List<Question> questions = new ArrayList<Question>();

    public String getHeaderPart() {
        return headerPart;
    }

    public List<ImageUrlMapping> getImageUrlMappingList() {
        return imageUrlMappingList;
    }

    public String getInfoPart() {
        return infoPart;
    }

    public String getMediaSourceType() {
        return mediaSourceType;
    }

    public String getMediaSourceUrl() {
        return mediaSourceUrl;
    }

    public Integer getNoOfQuestions() {
        return noOfQuestions;
    }

    public Integer getQuestionFrom() {
        return questionFrom;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public Integer getQuestionTo() {
        return questionTo;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public String getReadingTestPassage() {
        return readingTestPassage;
    }

    public String getSetDescription() {
        return setDescription;
    }

    public String getSetName() {
        return setName;
    }

    public String getSetType() {
        return setType;
    }

    public Integer getTestPartSetId() {
        return testPartSetId;
    }

    public void setCommonQuestionImage(String commonQuestionImage) {
        this.commonQuestionImage = commonQuestionImage;
    }

    public void setCommonQuestionOptions(String commonQuestionOptions) {
        this.commonQuestionOptions = commonQuestionOptions;
    }

    public void setHeaderPart(String headerPart) {
        this.headerPart = headerPart;
    }

    public void setImageUrlMappingList(List<ImageUrlMapping> imageUrlMappingList) {
        this.imageUrlMappingList = imageUrlMappingList;
    }

    public void setInfoPart(String infoPart) {
        this.infoPart = infoPart;
    }

    public void setMediaSourceType(String mediaSourceType) {
        this.mediaSourceType = mediaSourceType;
    }

    public void setMediaSourceUrl(String mediaSourceUrl) {
        this.mediaSourceUrl = mediaSourceUrl;
    }

    public void setNoOfQuestions(Integer noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public void setQuestionFrom(Integer questionFrom) {
        this.questionFrom = questionFrom;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public void setQuestionTo(Integer questionTo) {
        this.questionTo = questionTo;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setReadingTestPassage(String readingTestPassage) {
        this.readingTestPassage = readingTestPassage;
    }

    public void setSetDescription(String setDescription) {
        this.setDescription = setDescription;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public void setTestPartSetId(Integer testPartSetId) {
        this.testPartSetId = testPartSetId;
    }

    /**
     * Jackson uses this no-argument constructor, which is needed because the Parcel constructor is
     * declared.
     */
    public QuestionSet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order starts with setName and testPartSetId and differs from declaration
        // order. The Parcel constructor must read in this same sequence, not in field order.
        dest.writeString(this.setName);
        // A nullable Integer cannot go straight to writeInt, so byte 0 marks null. Byte 1 is
        // followed by the value, for example testPartSetId = 7 writes 1 then 7.
        if (this.testPartSetId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.testPartSetId);
        }
        dest.writeString(this.setDescription);
        dest.writeString(this.setType);
        dest.writeString(this.infoPart);
        dest.writeString(this.headerPart);
        dest.writeString(this.mediaSourceUrl);
        dest.writeString(this.mediaSourceType);
        dest.writeString(this.questionImage);
        // writeTypedList writes each Question through its own writeToParcel without a class name.
        // The reader must use createTypedArrayList with Question.CREATOR, and a null list comes
        // back as null.
        dest.writeTypedList(this.questions);
        // The same presence-byte scheme guards noOfQuestions, questionFrom and questionTo in turn,
        // so each may be null on its own.
        if (this.noOfQuestions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.noOfQuestions);
        }
        if (this.questionFrom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.questionFrom);
        }
        if (this.questionTo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.questionTo);
        }
        dest.writeString(this.readingTestPassage);
        dest.writeString(this.commonQuestionOptions);
        dest.writeString(this.commonQuestionImage);
        // The image mappings are written last, so the constructor reads them last through
        // ImageUrlMapping.CREATOR.
        dest.writeTypedList(this.imageUrlMappingList);
    }

    /**
     * Reads exactly the sequence writeToParcel produced. Adding, removing or reordering a field on
     * only one side misaligns every read that follows.
     */
    protected QuestionSet(Parcel in) {
        this.setName = in.readString();
        // Tests for 0, where the other models here test for 1. With the 0/1 bytes that
        // writeToParcel writes, both forms decide the same way.
        if (in.readByte() == 0) {
            this.testPartSetId = null;
        } else {
            this.testPartSetId = in.readInt();
        }
        this.setDescription = in.readString();
        this.setType = in.readString();
        this.infoPart = in.readString();
        this.headerPart = in.readString();
        this.mediaSourceUrl = in.readString();
        this.mediaSourceType = in.readString();
        this.questionImage = in.readString();
        // Rebuilds the questions with Question.CREATOR, matching the writeTypedList call. Swapping
        // either side for writeList or readList would break the format.
        this.questions = in.createTypedArrayList(Question.CREATOR);
        if (in.readByte() == 0) {
            this.noOfQuestions = null;
        } else {
            this.noOfQuestions = in.readInt();
        }
        if (in.readByte() == 0) {
            this.questionFrom = null;
        } else {
            this.questionFrom = in.readInt();
        }
        if (in.readByte() == 0) {
            this.questionTo = null;
        } else {
            this.questionTo = in.readInt();
        }
        this.readingTestPassage = in.readString();
        this.commonQuestionOptions = in.readString();
        this.commonQuestionImage = in.readString();
        // Final read, matching the last write of the image mapping list.
        this.imageUrlMappingList = in.createTypedArrayList(ImageUrlMapping.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field when unparcelling a QuestionSet, including when
     * QuestionPart reads its list.
     */
    public static final Parcelable.Creator<QuestionSet> CREATOR = new Parcelable.Creator<QuestionSet>() {
        @Override
        public QuestionSet createFromParcel(Parcel source) {
            return new QuestionSet(source);
        }

        @Override
        public QuestionSet[] newArray(int size) {
            return new QuestionSet[size];
        }
    };
}
