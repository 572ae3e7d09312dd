/*
 * Realm model for a bookmark entry with an id, a name and a status string. Each public getter and
 * setter delegates to its realmGet$ or realmSet$ method, and only that pair reads or writes the
 * field, so overriding the pair changes what every caller sees.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.RealmObject;

public class BadgeBookmarkModel extends RealmObject {
    /**
     * No primary key is declared, so Realm accepts two entries with the same bookmarkId.
     */
    private int bookmarkId;
    private String bookmarkName;
    private String bookmarkStatus;

    public BadgeBookmarkModel() {
    }

    public int getBookmarkId() {
        return realmGet$bookmarkId();
    }

    public void setBookmarkId(int bookmarkId) {
        realmSet$bookmarkId(bookmarkId);
    }

    public String getBookmarkName() {
        return realmGet$bookmarkName();
    }

    public void setBookmarkName(String bookmarkName) {
        realmSet$bookmarkName(bookmarkName);
    }

    public String getBookmarkStatus() {
        return realmGet$bookmarkStatus();
    }

    public void setBookmarkStatus(String bookmarkStatus) {
        realmSet$bookmarkStatus(bookmarkStatus);
    }

    public String realmGet$bookmarkName() {
        return bookmarkName;
    }

    public void realmSet$bookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    public int realmGet$bookmarkId() {
        return bookmarkId;
    }

    public void realmSet$bookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public String realmGet$bookmarkStatus() {
        return bookmarkStatus;
    }

    public void realmSet$bookmarkStatus(String bookmarkStatus) {
        this.bookmarkStatus = bookmarkStatus;
    }
}
