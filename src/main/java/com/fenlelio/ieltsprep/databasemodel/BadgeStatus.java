/*
 * Realm model for a badge record with a numeric id, a name, status text and a description. Every
 * public accessor delegates to the matching realmGet$/realmSet$ method, which is the only code
 * touching each field. Records are grouped through the RealmList held by BadgeStatusList.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.RealmObject;

public class BadgeStatus extends RealmObject {
    /**
     * badgeId carries no primary key, so duplicates are stored as separate rows.
     */
    private int badgeId;
    private String badgeName;
    /**
     * Free text: nothing here limits it to a fixed set of values, and it is null until set.
     */
    private String badgeStatus;
    private String badgeDescription;

    public BadgeStatus() {
    }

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

    public int realmGet$badgeId() {
        return badgeId;
    }

    public void realmSet$badgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public String realmGet$badgeName() {
        return badgeName;
    }

    public void realmSet$badgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String realmGet$badgeStatus() {
        return badgeStatus;
    }

    public void realmSet$badgeStatus(String badgeStatus) {
        this.badgeStatus = badgeStatus;
    }

    public String realmGet$badgeDescription() {
        return badgeDescription;
    }

    public void realmSet$badgeDescription(String badgeDescription) {
        this.badgeDescription = badgeDescription;
    }
}
