package com.fenlelio.ieltsprep.databasemodel;

import io.realm.n1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class BadgeStatus extends RealmObject implements n1_2 {
    private int badgeId;
    private String badgeName;
    private String badgeStatus;
    /**
     * badgeName, badgeStatus and badgeDescription are nullable Strings. badgeId reads 0 when
     * unset.
     */
    private String badgeDescription;

    public BadgeStatus() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters call realmGet$ instead of reading fields, so a managed proxy can override them and
     * return stored values.
     */
    public int getBadgeId() {
        return realmGet$badgeId();
    }

    public void setBadgeId(int badgeId) {
        realmSet$badgeId(badgeId);
    }

    public String getBadgeName() {
        return realmGet$badgeName();
    }

    public void setBadgeName(String badgeName) {
        realmSet$badgeName(badgeName);
    }

    public String getBadgeStatus() {
        return realmGet$badgeStatus();
    }

    public void setBadgeStatus(String badgeStatus) {
        realmSet$badgeStatus(badgeStatus);
    }

    public String getBadgeDescription() {
        return realmGet$badgeDescription();
    }

    public void setBadgeDescription(String badgeDescription) {
        realmSet$badgeDescription(badgeDescription);
    }

    @Override
    public int realmGet$badgeId() {
        return badgeId;
    }

    @Override
    public void realmSet$badgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    @Override
    public String realmGet$badgeName() {
        return badgeName;
    }

    @Override
    public void realmSet$badgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    @Override
    public String realmGet$badgeStatus() {
        return badgeStatus;
    }

    @Override
    public void realmSet$badgeStatus(String badgeStatus) {
        this.badgeStatus = badgeStatus;
    }

    @Override
    public String realmGet$badgeDescription() {
        return badgeDescription;
    }

    @Override
    public void realmSet$badgeDescription(String badgeDescription) {
        this.badgeDescription = badgeDescription;
    }
}
