package com.fenlelio.ieltsprep.databasemodel;

import io.realm.r1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ContentCoveredModel extends RealmObject implements r1_2 {
    private int sectionCode;
    private int contentCovered;
    /**
     * All three fields are primitive ints and never null. When unset they read 0, the same as a
     * stored 0.
     */
    private int position;

    public ContentCoveredModel() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors delegate to realmGet$/realmSet$ so managed proxies read the database rather than
     * these fields.
     */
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

    @Override
    public int realmGet$sectionCode() {
        return sectionCode;
    }

    @Override
    public void realmSet$sectionCode(int sectionCode) {
        this.sectionCode = sectionCode;
    }

    @Override
    public int realmGet$contentCovered() {
        return contentCovered;
    }

    @Override
    public void realmSet$contentCovered(int contentCovered) {
        this.contentCovered = contentCovered;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }
}
