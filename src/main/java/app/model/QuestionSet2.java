/*
 * Holds one question set: an optional numeric id, naming and description strings, display and info
 * text, a media source, a question image, image urls and the questions. Many getters are aliases
 * that read the same field. The Parcel constructor reads in exactly the order writeToParcel
 * writes. QuestionSetItem appends its own fields after these, so this order also forms the front
 * of that subclass's parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One question set of a part. Several names reach one value: set name = title; set type =
 * question type; set description = description = question header = html = question html =
 * section html; questions = question list = question items = recordings. The questions may be
 * ChoiceQuestions (grammar casts the list), so they are parcelled with their class.
 */
public class QuestionSet2 implements Parcelable {

    /**
     * Boxed so that a missing id (null) stays distinct from 0, both in memory and through
     * writeValue and readValue.
     */
    private Integer testPartSetId;
    private String setName;
    private String setType;
    private String setDescription;
    private String displayName;
    private String infoPart;
    private String mediaSourceUrl;
    private String mediaSourceType;
    private String questionImage;
    private ArrayList<ImageUrlItem> imageUrls;
    private ArrayList<QuestionItem> questions;

    public QuestionSet2() {
    }

    public void setTestPartSetId(Integer testPartSetId) { this.testPartSetId = testPartSetId; }

    public String getSetName() { return setName; }
    public void setSetName(String setName) { this.setName = setName; }
    public String getTitle() { return setName; }

    public String getSetType() { return setType; }
    public void setSetType(String setType) { this.setType = setType; }
    public String getQuestionType() { return setType; }

    public String getSetDescription() { return setDescription; }
    public void setSetDescription(String setDescription) { this.setDescription = setDescription; }
    public String getDescription() { return setDescription; }
    public String getQuestionHeader() { return setDescription; }
    public String getHtml() { return setDescription; }
    public String getQuestionHtml() { return setDescription; }
    public String getSectionHtml() { return setDescription; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public void setInfoPart(String infoPart) { this.infoPart = infoPart; }

    public void setMediaSourceUrl(String mediaSourceUrl) { this.mediaSourceUrl = mediaSourceUrl; }

    public void setMediaSourceType(String mediaSourceType) { this.mediaSourceType = mediaSourceType; }

    public void setQuestionImage(String questionImage) { this.questionImage = questionImage; }

    public ArrayList<ImageUrlItem> getImageUrls() { return imageUrls; }
    public void setImageUrls(List<ImageUrlItem> imageUrls) {
        // An ArrayList argument is kept by reference and any other List is copied. So the image
        // urls can share the caller's list, while the questions never do.
        this.imageUrls = (imageUrls == null || imageUrls instanceof ArrayList)
                ? (ArrayList<ImageUrlItem>) imageUrls : new ArrayList<>(imageUrls);
    }

    /**
     * The wildcard return lets callers read elements as QuestionItem but not add to the list.
     * getQuestionItems and getRecordings return the same list with a type that allows adding.
     */
    public ArrayList<? extends QuestionItem> getQuestions() { return questions; }
    public ArrayList<? extends QuestionItem> getQuestionList() { return questions; }
    public ArrayList<QuestionItem> getQuestionItems() { return questions; }
    public ArrayList<QuestionItem> getRecordings() { return questions; }
    public void setQuestions(List<? extends QuestionItem> questions) {
        // Copies into a new list, widening a list of any QuestionItem subclass. A null argument
        // stays null.
        this.questions = questions == null ? null : new ArrayList<QuestionItem>(questions);
    }

    @SuppressWarnings("unchecked")
    protected QuestionSet2(Parcel in) {
        // readValue returns the boxed Integer or null, matching writeValue in writeToParcel.
        testPartSetId = (Integer) in.readValue(Integer.class.getClassLoader());
        setName = in.readString();
        setType = in.readString();
        setDescription = in.readString();
        displayName = in.readString();
        infoPart = in.readString();
        mediaSourceUrl = in.readString();
        mediaSourceType = in.readString();
        questionImage = in.readString();
        // Image urls form a typed list, rebuilt through ImageUrlItem.CREATOR without per-element
        // class names.
        imageUrls = in.createTypedArrayList(ImageUrlItem.CREATOR);
        // The questions were written with writeList, which stores each element's class, so
        // subclasses come back as themselves through QuestionItem's class loader.
        questions = in.readArrayList(QuestionItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(testPartSetId);
        dest.writeString(setName);
        dest.writeString(setType);
        dest.writeString(setDescription);
        dest.writeString(displayName);
        dest.writeString(infoPart);
        dest.writeString(mediaSourceUrl);
        dest.writeString(mediaSourceType);
        dest.writeString(questionImage);
        dest.writeTypedList(imageUrls);
        dest.writeList(questions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionSet2> CREATOR = new Creator<QuestionSet2>() {
        @Override
        public QuestionSet2 createFromParcel(Parcel in) {
            return new QuestionSet2(in);
        }

        @Override
        public QuestionSet2[] newArray(int size) {
            return new QuestionSet2[size];
        }
    };
}
