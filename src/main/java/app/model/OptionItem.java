/*
 * Adds no fields of its own, so it reuses QuizOption's parcel layout and supplies only its own
 * CREATOR, which builds OptionItem instances.
 */
package app.model;

import android.os.Parcel;

/**
 * The option the bookmark mapper builds; it is a QuizOption.
 */
public class OptionItem extends QuizOption {

    public OptionItem() {
    }

    protected OptionItem(Parcel in) {
        super(in);
    }

    public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
        @Override
        public OptionItem createFromParcel(Parcel in) {
            return new OptionItem(in);
        }

        @Override
        public OptionItem[] newArray(int size) {
            return new OptionItem[size];
        }
    };
}
