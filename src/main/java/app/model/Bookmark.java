package app.model;

/**
 * One bookmarked item. The callers reach some values under two or three names: the item id is
 * the section code, the html is the url path, the position is the test detail id, the data key
 * is the set (title) name, the data value is the part name and the description is the how-to-use
 * url.
 */
public class Bookmark {

    private int bookmarkId;
    private String bookmarkType;
    private int sectionCode;
    private String title;
    private String titleName;
    private String urlPath;
    private String partName;
    private int topicId;
    private int testDetailId;
    private String howToUseUrl;
    private int userId;

    public int getBookmarkId() { return bookmarkId; }
    public void setBookmarkId(int bookmarkId) { this.bookmarkId = bookmarkId; }

    public String getBookmarkType() { return bookmarkType; }
    public void setBookmarkType(String bookmarkType) { this.bookmarkType = bookmarkType; }

    public int getSectionCode() { return sectionCode; }
    public void setSectionCode(int sectionCode) { this.sectionCode = sectionCode; }
    public void setItemId(int itemId) { this.sectionCode = itemId; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public void setTitleName(String titleName) { this.titleName = titleName; }
    public String getSetName() { return titleName; }
    public String getDataKey() { return titleName; }
    public void setDataKey(String dataKey) { this.titleName = dataKey; }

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
    public String getDataId() { return partName; }

    public int getTopicId() { return topicId; }
    public void setTopicId(int topicId) { this.topicId = topicId; }

    public int getTestDetailId() { return testDetailId; }
    public void setPosition(int position) { this.testDetailId = position; }

    public String getHowToUseUrl() { return howToUseUrl; }
    public void setHowToUseUrl(String howToUseUrl) { this.howToUseUrl = howToUseUrl; }
    public void setDescription(String description) { this.howToUseUrl = description; }

    public void setUserId(int userId) { this.userId = userId; }
}
