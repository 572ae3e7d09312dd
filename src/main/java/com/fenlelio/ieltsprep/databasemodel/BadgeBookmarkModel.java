package com.fenlelio.ieltsprep.databasemodel;

import io.realm.h1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class BadgeBookmarkModel extends RealmObject implements h1_2 {
    private int bookmarkId;
    private String bookmarkName;
    private String bookmarkStatus;

    public BadgeBookmarkModel() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors go through realmGet$/realmSet$ so a managed proxy, which overrides them, reads and
     * writes the database. The fields hold values only on unmanaged instances.
     */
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

    /**
     * Realm String fields are nullable, so name and status are null until set.
     */
    public String getBookmarkStatus() {
        return realmGet$bookmarkStatus();
    }

    public void setBookmarkStatus(String bookmarkStatus) {
        realmSet$bookmarkStatus(bookmarkStatus);
    }

    @Override
    public String realmGet$bookmarkName() {
        return bookmarkName;
    }

    @Override
    public void realmSet$bookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    @Override
    public int realmGet$bookmarkId() {
        return bookmarkId;
    }

    @Override
    public void realmSet$bookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    @Override
    public String realmGet$bookmarkStatus() {
        return bookmarkStatus;
    }

    @Override
    public void realmSet$bookmarkStatus(String bookmarkStatus) {
        this.bookmarkStatus = bookmarkStatus;
    }
}
