/*
 * Describes one practice test in a list: its id, name, attempt flag, live status, three purchase
 * flags, product id and section id. Values arrive only through the full constructor or a Parcel,
 * and the class has no setters, so the object does not change once it is built. The Parcel
 * constructor must read the fields in the order writeToParcel writes them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One practice test of a list. Several names read one value: practice test id = test details
 * id (testDetailId); test name = product name; availability = status (isLive, 1 live, 0 soon);
 * unlocked = test purchased; product id = master id; test section code = section id.
 */
public class PracticeTestRecord implements Parcelable {

    private int testDetailId;
    private String practiceTestName;
    private boolean attempted;
    private int live;
    private boolean testPurchased;
    private boolean academicPurchased;
    private boolean generalTrainingPurchased;
    private int masterId;
    private int testSectionId;

    public PracticeTestRecord() {
    }

    /**
     * Fills the fields one to one in parameter order. Nothing is checked, so a null name or any
     * int status is kept as given.
     */
    public PracticeTestRecord(int testDetailId, String practiceTestName, boolean attempted, int live,
                              boolean testPurchased, boolean academicPurchased,
                              boolean generalTrainingPurchased, int masterId, int testSectionId) {
        this.testDetailId = testDetailId;
        this.practiceTestName = practiceTestName;
        this.attempted = attempted;
        this.live = live;
        this.testPurchased = testPurchased;
        this.academicPurchased = academicPurchased;
        this.generalTrainingPurchased = generalTrainingPurchased;
        this.masterId = masterId;
        this.testSectionId = testSectionId;
    }

    public int getPracticeTestId() { return testDetailId; }
    public int getTestDetailsId() { return testDetailId; }

    public String getTestName() { return practiceTestName; }
    public String getProductName() { return practiceTestName; }

    /**
     * True once the test has been attempted. The same flag is parcelled as a byte.
     */
    public boolean isCompleted() { return attempted; }

    /**
     * Returns the raw int, so values other than 1 and 0 pass through unchanged.
     */
    public int getAvailability() { return live; }
    public int getStatus() { return live; }

    /**
     * Reads only the general purchase flag; the academic and general-training flags are read
     * separately.
     */
    public boolean isUnlocked() { return testPurchased; }

    public boolean isAcademicPurchased() { return academicPurchased; }

    public boolean isGeneralTrainingPurchased() { return generalTrainingPurchased; }

    public int getProductId() { return masterId; }

    public int getTestSectionCode() { return testSectionId; }
    public int getSectionId() { return testSectionId; }

    protected PracticeTestRecord(Parcel in) {
        testDetailId = in.readInt();
        practiceTestName = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        attempted = in.readByte() != 0;
        live = in.readInt();
        testPurchased = in.readByte() != 0;
        academicPurchased = in.readByte() != 0;
        generalTrainingPurchased = in.readByte() != 0;
        masterId = in.readInt();
        testSectionId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, name, attempted, live, the three purchase flags, master id and
        // section id. The Parcel constructor reads this same sequence, so a new field must go in
        // at the same position in both.
        dest.writeInt(testDetailId);
        dest.writeString(practiceTestName);
        dest.writeByte((byte) (attempted ? 1 : 0));
        dest.writeInt(live);
        dest.writeByte((byte) (testPurchased ? 1 : 0));
        dest.writeByte((byte) (academicPurchased ? 1 : 0));
        dest.writeByte((byte) (generalTrainingPurchased ? 1 : 0));
        dest.writeInt(masterId);
        dest.writeInt(testSectionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PracticeTestRecord> CREATOR = new Creator<PracticeTestRecord>() {
        @Override
        public PracticeTestRecord createFromParcel(Parcel in) {
            return new PracticeTestRecord(in);
        }

        @Override
        public PracticeTestRecord[] newArray(int size) {
            return new PracticeTestRecord[size];
        }
    };
}
