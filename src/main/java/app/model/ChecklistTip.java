/*
 * Holds one tip card's label, item, link and list of tip lines, and carries them through a Parcel
 * in that order. The list goes through writeStringList and createStringArrayList, which keep its
 * order and turn a null list back into null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One tip card of the checklist. The item is read back as the title, the tip contents as the
 * tips and the link as the video url.
 */
public class ChecklistTip implements Parcelable {

    /**
     * Set and parcelled, but no getter in this class returns it.
     */
    private String label;
    private String item;
    private String link;
    private ArrayList<String> tipContents;

    public ChecklistTip() {
    }

    public void setLabel(String label) { this.label = label; }

    public String getTitle() { return item; }
    public void setItem(String item) { this.item = item; }

    public String getVideoUrl() { return link; }
    public void setLink(String link) { this.link = link; }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this tip.
     */
    public ArrayList<String> getTips() { return tipContents; }
    public void setTipContents(ArrayList<String> tipContents) { this.tipContents = tipContents; }

    /**
     * Three strings are read before the list, mirroring writeToParcel; changing one side without
     * the other breaks every read after that point.
     */
    protected ChecklistTip(Parcel in) {
        label = in.readString();
        item = in.readString();
        link = in.readString();
        tipContents = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(item);
        dest.writeString(link);
        dest.writeStringList(tipContents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChecklistTip> CREATOR = new Creator<ChecklistTip>() {
        @Override
        public ChecklistTip createFromParcel(Parcel in) {
            return new ChecklistTip(in);
        }

        @Override
        public ChecklistTip[] newArray(int size) {
            return new ChecklistTip[size];
        }
    };
}
