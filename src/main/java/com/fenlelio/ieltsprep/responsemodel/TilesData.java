/*
 * Gson-bound description of one tile: heading, banner, description and HTML text, background
 * colour and icon strings, a URL, file order and type, status and id numbers, a side-menu flag and
 * a loosely typed reminder payload. Every field is read from its SerializedName key. The getters
 * and setters only copy values, except the side-menu pair, which converts between the primitive
 * field and a Boolean.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TilesData {

    @Expose
    @SerializedName("bannerText")
    private String bannerText;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("fileOrderNo")
    private String fileOrderNo;

    @Expose
    @SerializedName("fileType")
    private String fileType;

    @Expose
    @SerializedName("heading")
    private String heading;

    @Expose
    @SerializedName("headingBackgroundColor")
    private String headingBackgroundColor;

    @Expose
    @SerializedName("htmlContext")
    private String htmlContext;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("isSideMenu")
    private boolean isSideMenu;

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("testRemainderModels")
    private Object testRemainderModels;

    @Expose
    @SerializedName("tileHeading")
    private String tileHeading;

    @Expose
    @SerializedName("uiFormat")
    private String uiFormat;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("welcomeTileId")
    private Integer welcomeTileId;

    public String getBannerText() {
        return bannerText;
    }

    public String getDescription() {
        return description;
    }

    public String getFileOrderNo() {
        return fileOrderNo;
    }

    public String getFileType() {
        return fileType;
    }

    public String getHeading() {
        return heading;
    }

    public String getHeadingBackgroundColor() {
        return headingBackgroundColor;
    }

    public String getHtmlContext() {
        return htmlContext;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Autoboxes the primitive field, so this never returns null.
     */
    public Boolean getIsSideMenu() {
        return isSideMenu;
    }

    public Integer getStatus() {
        return status;
    }

    public Object getTestRemainderModels() {
        return testRemainderModels;
    }

    public String getTileHeading() {
        return tileHeading;
    }

    public String getUiFormat() {
        return uiFormat;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWelcomeTileId() {
        return welcomeTileId;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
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

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setHeadingBackgroundColor(String headingBackgroundColor) {
        this.headingBackgroundColor = headingBackgroundColor;
    }

    public void setHtmlContext(String htmlContext) {
        this.htmlContext = htmlContext;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setIsSideMenu(Boolean sideMenu) {
        isSideMenu = sideMenu;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTestRemainderModels(Object testRemainderModels) {
        this.testRemainderModels = testRemainderModels;
    }

    public void setTileHeading(String tileHeading) {
        this.tileHeading = tileHeading;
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


}
