/*
 * Holds the data for one list entry: titles, image ids, URLs, flags, progress counts, a checklist
 * and several heading and display strings. No field carries a JSON annotation, so every field is
 * filled through a setter. The class is a Parcelable so an entry can move between Android
 * components. writeToParcel and the protected Parcel constructor walk the fields in one fixed
 * order that is not the declaration order, and CREATOR connects that constructor to Android's
 * unparceling. The getters return the fields as stored, with no defaults and no copies.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListItem implements Parcelable {
    private String title;
    private String description;
    private String iconImageUrl;
    private String itemDetailUrl;
    private String howToUseUrl;
    private String instructionsUrl;
    /**
     * Parceled fourth, right after iconImageUrl and before itemDetailUrl, not at its declared
     * position.
     */
    private int id;
    private int imageId;
    private boolean isNextArrow;
    private String title2;
    private int imageId2;
    private String title3;
    private int imageId3;
    private boolean hideScondCard;
    private boolean hideThirdCard;
    /**
     * Only an ArrayList or null can reach this field, because setCheckListSet casts its argument
     * to the raw ArrayList type.
     */
    private List<CheckListSetItem> checkListSet;
    /**
     * The two progress counts are stored as given, and neither setter checks one against the
     * other.
     */
    private int totalProgressCount;
    private int progressCount;
    /**
     * Boxed so that an unset id (null) stays distinct from 0. The parcel code adds a marker byte
     * to carry that difference.
     */
    private Integer welcomeTileId;
    private String heading;
    private String bannerText;
    private String icon;
    private String fileOrderNo;
    private String fileType;
    private String headingBackgroundColor;
    private String url;
    private String htmlContext;
    private String uiFormat;
    private String tileHeading;
    /**
     * Parceled as the very last byte, after the checklist.
     */
    private boolean isFromOtherFragment;

    public boolean getFromOtherFragment() {
        return this.isFromOtherFragment;
    }

    public boolean getHideScondCard() {
        return this.hideScondCard;
    }

    public boolean getHideThirdCard() {
        return this.hideThirdCard;
    }

    public String getBannerText() {
        return this.bannerText;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes shows up in this
     * entry. Returns null when no list was set.
     */
    public List<CheckList> getCheckListSet() {
        return (ArrayList) this.checkListSet;
    }

    public String getDescription() {
        return this.description;
    }

    public String getFileOrderNo() {
        return this.fileOrderNo;
    }

    public String getFileType() {
        return this.fileType;
    }

    public String getHeading() {
        return this.heading;
    }

    public String getHeadingBackgroundColor() {
        return this.headingBackgroundColor;
    }

    public String getHowToUseUrl() {
        return this.howToUseUrl;
    }

    public String getHtmlContext() {
        return this.htmlContext;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconImageUrl() {
        return this.iconImageUrl;
    }

    public int getId() {
        return this.id;
    }

    public int getImageId() {
        return this.imageId;
    }

    public int getImageId2() {
        return this.imageId2;
    }

    public int getImageId3() {
        return this.imageId3;
    }

    public String getInstructionsUrl() {
        return this.instructionsUrl;
    }

    public String getItemDetailUrl() {
        return this.itemDetailUrl;
    }

    public int getProgressCount() {
        return this.progressCount;
    }

    public String getTileHeading() {
        return this.tileHeading;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getTitle3() {
        return this.title3;
    }

    public int getTotalProgressCount() {
        return this.totalProgressCount;
    }

    public String getUiFormat() {
        return this.uiFormat;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Returns null when no id was set, whereas the int ids default to 0.
     */
    public Integer getWelcomeTileId() {
        return this.welcomeTileId;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    /**
     * The argument must be an ArrayList or null. Any other List implementation makes the raw cast
     * throw ClassCastException.
     */
    public void setCheckListSet(List<CheckList> list) {
        this.checkListSet = (ArrayList) list;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileOrderNo(String fileOrderNo) {
        this.fileOrderNo = fileOrderNo;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFromOtherFragment(boolean isFromOtherFragment) {
        this.isFromOtherFragment = isFromOtherFragment;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setHeadingBackgroundColor(String headingBackgroundColor) {
        this.headingBackgroundColor = headingBackgroundColor;
    }

    public void setHideScondCard(boolean hideScondCard) {
        this.hideScondCard = hideScondCard;
    }

    public void setHideThirdCard(boolean hideThirdCard) {
        this.hideThirdCard = hideThirdCard;
    }

    public void setHowToUseUrl(String howToUseUrl) {
        this.howToUseUrl = howToUseUrl;
    }

    public void setHtmlContext(String htmlContext) {
        this.htmlContext = htmlContext;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageId2(int imageId2) {
        this.imageId2 = imageId2;
    }

    public void setImageId3(int imageId3) {
        this.imageId3 = imageId3;
    }

    public void setInstructionsUrl(String instructionsUrl) {
        this.instructionsUrl = instructionsUrl;
    }

    public void setItemDetailUrl(String itemDetailUrl) {
        this.itemDetailUrl = itemDetailUrl;
    }

    public void setNextArrow(boolean isNextArrow) {
        this.isNextArrow = isNextArrow;
    }

    public void setProgressCount(int progressCount) {
        this.progressCount = progressCount;
    }

    public void setTileHeading(String tileHeading) {
        this.tileHeading = tileHeading;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setTotalProgressCount(int totalProgressCount) {
        this.totalProgressCount = totalProgressCount;
    }

    public void setUiFormat(String uiFormat) {
        this.uiFormat = uiFormat;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWelcomeTileId(Integer welcomeTileId) {
        this.welcomeTileId = welcomeTileId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order below, and the Parcel constructor reads them back step
     * for step. Adding, removing or moving one write without the matching read makes every later
     * field read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.iconImageUrl);
        dest.writeInt(this.id);
        dest.writeString(this.itemDetailUrl);
        dest.writeString(this.howToUseUrl);
        dest.writeString(this.instructionsUrl);
        dest.writeInt(this.imageId);
        // Each boolean in this method takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.isNextArrow ? (byte) 1 : (byte) 0);
        dest.writeString(this.title2);
        dest.writeInt(this.imageId2);
        dest.writeString(this.title3);
        dest.writeInt(this.imageId3);
        dest.writeByte(this.hideScondCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideThirdCard ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalProgressCount);
        dest.writeInt(this.progressCount);
        // A marker byte comes first so the reader knows whether an int follows. For example, null
        // writes only 0, while an id of 7 writes 1 and then 7.
        if (this.welcomeTileId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.welcomeTileId);
        }
        dest.writeString(this.heading);
        dest.writeString(this.bannerText);
        dest.writeString(this.icon);
        dest.writeString(this.fileOrderNo);
        dest.writeString(this.fileType);
        dest.writeString(this.headingBackgroundColor);
        dest.writeString(this.url);
        dest.writeString(this.htmlContext);
        dest.writeString(this.uiFormat);
        dest.writeString(this.tileHeading);
        // The checklist items are written with their class, so a null list stays null.
        dest.writeList(this.checkListSet);
        dest.writeByte(this.isFromOtherFragment ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default: null strings, null checklist, null welcomeTileId, 0
     * for the ints and false for the flags.
     */
    public ListItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. tileId is a local holder for
     * the nullable welcome tile id.
     */
    protected ListItem(Parcel in) {
        Integer tileId;
        this.title = in.readString();
        this.description = in.readString();
        this.iconImageUrl = in.readString();
        this.id = in.readInt();
        this.itemDetailUrl = in.readString();
        this.howToUseUrl = in.readString();
        this.instructionsUrl = in.readString();
        this.imageId = in.readInt();
        // Any nonzero byte reads as true.
        this.isNextArrow = in.readByte() != 0;
        this.title2 = in.readString();
        this.imageId2 = in.readInt();
        this.title3 = in.readString();
        this.imageId3 = in.readInt();
        this.hideScondCard = in.readByte() != 0;
        this.hideThirdCard = in.readByte() != 0;
        this.totalProgressCount = in.readInt();
        this.progressCount = in.readInt();
        // A 0 marker means the id was null and no int follows. Any other marker means the next int
        // is the id.
        if (in.readByte() == 0) {
            tileId = null;
        } else {
            tileId = Integer.valueOf(in.readInt());
        }
        this.welcomeTileId = tileId;
        this.heading = in.readString();
        this.bannerText = in.readString();
        this.icon = in.readString();
        this.fileOrderNo = in.readString();
        this.fileType = in.readString();
        this.headingBackgroundColor = in.readString();
        this.url = in.readString();
        this.htmlContext = in.readString();
        this.uiFormat = in.readString();
        this.tileHeading = in.readString();
        // Uses the CheckList class loader to rebuild each stored element.
        this.checkListSet = in.readArrayList(CheckList.class.getClassLoader());
        this.isFromOtherFragment = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an entry through the Parcel constructor. newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<ListItem> CREATOR = new Parcelable.Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel source) {
            return new ListItem(source);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };
}
