/*
 * Holds one test part (name, type, description, media source, question sets and a single audio
 * flag) and carries it across components as a Parcel. The sets go out through writeList, not a
 * typed list. On reading, readArrayList looks up the CREATOR of each element's stored class, so a
 * QuestionSetItem keeps its extra fields. The read order in the Parcel constructor mirrors
 * writeToParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a test. Several names reach one value: part name = title; media source url =
 * audio url = media path; question sets = questions (speaking reads each set's questions as its
 * recordings). One flag serves audio played, audio disabled and audio playing. The sets may be
 * QuestionSetItems, so they are parcelled with their class.
 */
public class QuestionPart2 implements Parcelable {

    private String partName;
    private String partType;
    private String partDescription;
    private String mediaSourceUrl;
    private String mediaSourceType;
    private ArrayList<QuestionSet2> questionSets;
    private boolean audioPlayed;

    public QuestionPart2() {
    }

    public String getPartName() { return partName; }
    public void setPartName(String partName) { this.partName = partName; }
    public String getTitle() { return partName; }

    public void setPartType(String partType) { this.partType = partType; }

    public void setPartDescription(String partDescription) { this.partDescription = partDescription; }

    public void setMediaSourceUrl(String mediaSourceUrl) { this.mediaSourceUrl = mediaSourceUrl; }
    public String getAudioUrl() { return mediaSourceUrl; }
    public String getMediaPath() { return mediaSourceUrl; }

    public void setMediaSourceType(String mediaSourceType) { this.mediaSourceType = mediaSourceType; }

    public ArrayList<QuestionSet2> getQuestionSets() { return questionSets; }
    public ArrayList<QuestionSet2> getQuestions() { return questionSets; }
    /**
     * Always copies into a new ArrayList and widens a list of subclasses to QuestionSet2. A null
     * argument stays null.
     */
    public void setQuestionSets(List<? extends QuestionSet2> questionSets) {
        this.questionSets = questionSets == null ? null : new ArrayList<QuestionSet2>(questionSets);
    }

    public boolean isAudioPlayed() { return audioPlayed; }
    public boolean isAudioDisabled() { return audioPlayed; }
    /**
     * Passing true makes both isAudioPlayed and isAudioDisabled return true, since both read this
     * one field.
     */
    public void setAudioPlaying(boolean audioPlaying) { this.audioPlayed = audioPlaying; }

    /**
     * The suppression covers readArrayList, whose raw list is assigned to the typed field without
     * a check.
     */
    @SuppressWarnings("unchecked")
    protected QuestionPart2(Parcel in) {
        partName = in.readString();
        partType = in.readString();
        partDescription = in.readString();
        mediaSourceUrl = in.readString();
        mediaSourceType = in.readString();
        // QuestionSet2's class loader resolves each element's stored class name. A null list
        // written by writeList reads back as null.
        questionSets = in.readArrayList(QuestionSet2.class.getClassLoader());
        audioPlayed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partName);
        dest.writeString(partType);
        dest.writeString(partDescription);
        dest.writeString(mediaSourceUrl);
        dest.writeString(mediaSourceType);
        dest.writeList(questionSets);
        dest.writeByte((byte) (audioPlayed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionPart2> CREATOR = new Creator<QuestionPart2>() {
        @Override
        public QuestionPart2 createFromParcel(Parcel in) {
            return new QuestionPart2(in);
        }

        @Override
        public QuestionPart2[] newArray(int size) {
            return new QuestionPart2[size];
        }
    };
}
