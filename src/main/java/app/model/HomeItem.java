/*
 * Home screen card made of a header, a description and an icon resource id. With no setters here,
 * an instance gets its values only from a Parcel; a fresh one holds null texts and icon 0.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeItem implements Parcelable {

    private String header;
    private String description;
    private int iconResId;

    public HomeItem() {
    }

    public String getHeader() { return header; }

    public String getDescription() { return description; }

    public int getIconResId() { return iconResId; }

    /**
     * Reads the two strings, then the int, in the order writeToParcel writes them; keep both
     * methods in step when adding a field.
     */
    protected HomeItem(Parcel in) {
        header = in.readString();
        description = in.readString();
        iconResId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(description);
        dest.writeInt(iconResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
        @Override
        public HomeItem createFromParcel(Parcel in) {
            return new HomeItem(in);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };
}
