/*
 * Adds eleven fields of its own to QuizItem and carries them through a Parcel. writeToParcel and
 * the Parcel constructor handle only the fields declared here and do not call the parent's. The
 * many alias accessors share those fields, so a value set under one name can be read back under
 * any of its other names.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bookmarked item. The callers reach some values under two or three names: the item id is
 * the section code (also read as the section type), the html is the url path, the position is
 * the test detail id, the data key is the set (title) name, the data value is the part name and
 * the description is the how-to-use url.
 */
public class Bookmark extends QuizItem implements Parcelable {

    private int bookmarkId;
    private String bookmarkType;
    private int sectionCode;
    /**
     * Separate from titleName: setTitle and getTitle touch only this field, while getSetName and
     * getDataKey read titleName.
     */
    private String title;
    private String titleName;
    private String urlPath;
    private String partName;
    private int topicId;
    private int testDetailId;
    private String howToUseUrl;
    private int userId;

    public Bookmark() {
    }

    public int getBookmarkId() { return bookmarkId; }
    public void setBookmarkId(int bookmarkId) { this.bookmarkId = bookmarkId; }

    public String getBookmarkType() { return bookmarkType; }
    public void setBookmarkType(String bookmarkType) { this.bookmarkType = bookmarkType; }

    public int getSectionCode() { return sectionCode; }
    public void setSectionCode(int sectionCode) { this.sectionCode = sectionCode; }
    public void setItemId(int itemId) { this.sectionCode = itemId; }
    /**
     * Boxed overload: setItemId(null) stores 0 instead of throwing on unboxing. An int argument
     * picks the overload above, and an Integer argument picks this one.
     */
    public void setItemId(Integer itemId) { this.sectionCode = itemId == null ? 0 : itemId; }
    public int getSectionType() { return sectionCode; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public void setTitleName(String titleName) { this.titleName = titleName; }
    public String getSetName() { return titleName; }
    public String getDataKey() { return titleName; }
    public void setDataKey(String dataKey) { this.titleName = dataKey; }

    /**
     * Four getters (getUrlPath, getHtml, getHtmlPath, getUrlName) and two setters all share
     * urlPath.
     */
    public String getUrlPath() { return urlPath; }
    public void setUrlPath(String urlPath) { this.urlPath = urlPath; }
    public String getHtml() { return urlPath; }
    public void setHtml(String html) { this.urlPath = html; }
    public String getHtmlPath() { return urlPath; }
    public String getUrlName() { return urlPath; }

    public String getPartName() { return partName; }
    public void setPartName(String partName) { this.partName = partName; }
    public String getDataValue() { return partName; }
    public void setDataValue(String dataValue) { this.partName = dataValue; }
    /**
     * Despite the name, this returns the part name string, the same value as getDataValue.
     */
    public String getDataId() { return partName; }

    public int getTopicId() { return topicId; }
    public void setTopicId(int topicId) { this.topicId = topicId; }

    public int getTestDetailId() { return testDetailId; }
    /**
     * No separate position field exists; the position is stored as testDetailId, and
     * getTestDetailId reads it back.
     */
    public void setPosition(int position) { this.testDetailId = position; }

    public String getHowToUseUrl() { return howToUseUrl; }
    public void setHowToUseUrl(String howToUseUrl) { this.howToUseUrl = howToUseUrl; }
    /**
     * Writes the how-to-use url field, so getHowToUseUrl returns whatever the last of the two
     * setters stored.
     */
    public void setDescription(String description) { this.howToUseUrl = description; }

    /**
     * userId has no getter here; it leaves the object only through the Parcel.
     */
    public void setUserId(int userId) { this.userId = userId; }

    /**
     * The read sequence must match writeToParcel field for field: int, string, int, three strings,
     * the part name, two ints, a string and an int. A single shift misassigns every later value.
     */
    protected Bookmark(Parcel in) {
        bookmarkId = in.readInt();
        bookmarkType = in.readString();
        sectionCode = in.readInt();
        title = in.readString();
        titleName = in.readString();
        urlPath = in.readString();
        partName = in.readString();
        topicId = in.readInt();
        testDetailId = in.readInt();
        howToUseUrl = in.readString();
        userId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookmarkId);
        dest.writeString(bookmarkType);
        dest.writeInt(sectionCode);
        dest.writeString(title);
        dest.writeString(titleName);
        dest.writeString(urlPath);
        dest.writeString(partName);
        dest.writeInt(topicId);
        // The position from setPosition travels here as testDetailId.
        dest.writeInt(testDetailId);
        dest.writeString(howToUseUrl);
        dest.writeInt(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(Parcel in) {
            return new Bookmark(in);
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };
}
