/*
 * Tracks one speaking part as it moves through recording and playback: its number, its section
 * data, a numeric state, three flags, the recording file names and two time counters. Callers read
 * and write all state through plain getters and setters. The whole object crosses components as a
 * Parcel, and the Parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * State of one speaking part. Several names reach one value: the 1-based part number = part
 * index = part id = part name (it names the part's recording file); question part = section
 * data. State: 0 new, 1 idle, 2 recording, 3 stopped, 4 playing.
 */
public class PartData implements Parcelable {

    private int partNumber;
    private QuestionPart2 questionPart;
    /**
     * Holds the state code as given; the setter does not check it against the listed range.
     */
    private int state;
    /**
     * This flag has a setter but no getter here, yet it is still carried through the parcel.
     */
    private boolean started;
    private boolean completed;
    private boolean idle;
    private ArrayList<String> recordingNames;
    private int elapsedTime;
    private int totalDuration;

    public PartData() {
    }

    public int getPartNumber() { return partNumber; }
    public void setPartNumber(int partNumber) { this.partNumber = partNumber; }
    public int getPartIndex() { return partNumber; }
    public void setPartIndex(int partIndex) { this.partNumber = partIndex; }
    public int getPartId() { return partNumber; }
    /**
     * Converts the number to text; for example, part number 3 yields the name "3".
     */
    public String getPartName() { return String.valueOf(partNumber); }

    public QuestionPart2 getQuestionPart() { return questionPart; }
    public void setQuestionPart(QuestionPart2 questionPart) { this.questionPart = questionPart; }
    public QuestionPart2 getSectionData() { return questionPart; }
    public void setSectionData(QuestionPart2 sectionData) { this.questionPart = sectionData; }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    public void setStarted(boolean started) { this.started = started; }

    public boolean isCompleted() { return completed; }
    public void setCompleted(boolean completed) { this.completed = completed; }

    public boolean isIdle() { return idle; }
    public void setIdle(boolean idle) { this.idle = idle; }

    public ArrayList<String> getRecordingNames() { return recordingNames; }
    public void setRecordingNames(ArrayList<String> recordingNames) { this.recordingNames = recordingNames; }

    public int getElapsedTime() { return elapsedTime; }
    public void setElapsedTime(int elapsedTime) { this.elapsedTime = elapsedTime; }

    public int getTotalDuration() { return totalDuration; }
    public void setTotalDuration(int totalDuration) { this.totalDuration = totalDuration; }

    protected PartData(Parcel in) {
        partNumber = in.readInt();
        // readParcelable uses the class name that writeParcelable stored, and the QuestionPart2
        // class loader resolves that class. A null part reads back as null.
        questionPart = in.readParcelable(QuestionPart2.class.getClassLoader());
        state = in.readInt();
        // Each boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte
        // reads as true.
        started = in.readByte() != 0;
        completed = in.readByte() != 0;
        idle = in.readByte() != 0;
        // A null name list written by writeStringList comes back as null, not as an empty list.
        recordingNames = in.createStringArrayList();
        elapsedTime = in.readInt();
        totalDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(partNumber);
        dest.writeParcelable(questionPart, flags);
        dest.writeInt(state);
        dest.writeByte((byte) (started ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeByte((byte) (idle ? 1 : 0));
        dest.writeStringList(recordingNames);
        dest.writeInt(elapsedTime);
        dest.writeInt(totalDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PartData> CREATOR = new Creator<PartData>() {
        @Override
        public PartData createFromParcel(Parcel in) {
            return new PartData(in);
        }

        @Override
        public PartData[] newArray(int size) {
            return new PartData[size];
        }
    };
}
