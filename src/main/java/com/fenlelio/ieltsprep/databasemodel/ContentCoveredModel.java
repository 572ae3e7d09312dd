/*
 * Realm model for a progress row: for a section code it keeps an integer contentCovered value and
 * a position. Getters and setters route through the realmGet$/realmSet$ pair, which alone touch
 * the fields.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.RealmObject;

public class ContentCoveredModel extends RealmObject {
    /**
     * No primary key, so Realm keeps duplicate rows for the same sectionCode, and a lookup gets
     * whichever matches its query returns.
     */
    private int sectionCode;
    private int contentCovered;
    private int position;

    public ContentCoveredModel() {
    }

    public int getSectionCode() {
        return realmGet$sectionCode();
    }

    public void setSectionCode(int sectionCode) {
        realmSet$sectionCode(sectionCode);
    }

    public int getContentCovered() {
        return realmGet$contentCovered();
    }

    public void setContentCovered(int contentCovered) {
        realmSet$contentCovered(contentCovered);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public int realmGet$sectionCode() {
        return sectionCode;
    }

    public void realmSet$sectionCode(int sectionCode) {
        this.sectionCode = sectionCode;
    }

    public int realmGet$contentCovered() {
        return contentCovered;
    }

    public void realmSet$contentCovered(int contentCovered) {
        this.contentCovered = contentCovered;
    }

    public int realmGet$position() {
        return position;
    }

    public void realmSet$position(int position) {
        this.position = position;
    }
}
