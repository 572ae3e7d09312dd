/*
 * Realm model holding an ordered list of BadgeStatus records.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BadgeStatusList extends RealmObject {
    private RealmList<BadgeStatus> badgeStatusList;

    public BadgeStatusList() {
    }

    public RealmList<BadgeStatus> getBadgeStatusList() {
        return realmGet$badgeStatusList();
    }

    public void setBadgeStatusList(RealmList<BadgeStatus> badgeStatusList) {
        realmSet$badgeStatusList(badgeStatusList);
    }

    /**
     * Returns the raw RealmList type; typed access as RealmList<BadgeStatus> goes through
     * getBadgeStatusList.
     */
    public RealmList realmGet$badgeStatusList() {
        return badgeStatusList;
    }

    public void realmSet$badgeStatusList(RealmList badgeStatusList) {
        this.badgeStatusList = badgeStatusList;
    }
}
