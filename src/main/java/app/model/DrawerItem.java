/*
 * Holds a navigation drawer row's icon resource id and title, set through setters and carried
 * through a Parcel as an int followed by a string.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawerItem implements Parcelable {

    private int icon;
    private String title;

    public DrawerItem() {
    }

    public void setIcon(int icon) { this.icon = icon; }

    public void setTitle(String title) { this.title = title; }

    /**
     * Reads the int before the string, in the order writeToParcel uses; swapping them would
     * misread both fields.
     */
    protected DrawerItem(Parcel in) {
        icon = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrawerItem> CREATOR = new Creator<DrawerItem>() {
        @Override
        public DrawerItem createFromParcel(Parcel in) {
            return new DrawerItem(in);
        }

        @Override
        public DrawerItem[] newArray(int size) {
            return new DrawerItem[size];
        }
    };
}
