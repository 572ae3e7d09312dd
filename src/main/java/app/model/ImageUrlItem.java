package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the picture-word match. The image url is also the image name; the label is
 * also the text and the caption; checked is the same flag as selected. Nothing sets a correct
 * answer: it is the image's file name without folder and extension ("fruit/apple.png" gives
 * "apple").
 */
public class ImageUrlItem implements Parcelable {

    private String imageUrl;
    private String label;
    private boolean selected;
    private boolean answered;
    private String userAnswer;

    public ImageUrlItem() {
    }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageName() { return imageUrl; }

    public String getLabel() { return label; }
    public void setText(String text) { this.label = text; }
    public void setCaption(String caption) { this.label = caption; }

    public void setSelected(boolean selected) { this.selected = selected; }
    public void setChecked(boolean checked) { this.selected = checked; }

    public boolean isAnswered() { return answered; }
    public void setAnswered(boolean answered) { this.answered = answered; }

    public String getUserAnswer() { return userAnswer; }
    public void setUserAnswer(String userAnswer) { this.userAnswer = userAnswer; }

    public String getCorrectAnswer() {
        if (imageUrl == null) {
            return "";
        }
        String name = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    protected ImageUrlItem(Parcel in) {
        imageUrl = in.readString();
        label = in.readString();
        selected = in.readByte() != 0;
        answered = in.readByte() != 0;
        userAnswer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(label);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (answered ? 1 : 0));
        dest.writeString(userAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageUrlItem> CREATOR = new Creator<ImageUrlItem>() {
        @Override
        public ImageUrlItem createFromParcel(Parcel in) {
            return new ImageUrlItem(in);
        }

        @Override
        public ImageUrlItem[] newArray(int size) {
            return new ImageUrlItem[size];
        }
    };
}
