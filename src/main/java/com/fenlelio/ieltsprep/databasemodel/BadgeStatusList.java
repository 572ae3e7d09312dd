package com.fenlelio.ieltsprep.databasemodel;

import io.realm.l1_2;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class BadgeStatusList extends RealmObject implements l1_2 {
    /**
     * This field links to BadgeStatus rows. On an unmanaged instance it stays null until set.
     */
    private RealmList<BadgeStatus> badgeStatusList;

    public BadgeStatusList() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<BadgeStatus> getBadgeStatusList() {
        return realmGet$badgeStatusList();
    }

    public void setBadgeStatusList(RealmList<BadgeStatus> badgeStatusList) {
        realmSet$badgeStatusList(badgeStatusList);
    }

    /**
     * The raw RealmList returned here is handed out unchecked as RealmList<BadgeStatus> by
     * getBadgeStatusList.
     */
    @Override
    public RealmList realmGet$badgeStatusList() {
        return badgeStatusList;
    }

    @Override
    public void realmSet$badgeStatusList(RealmList badgeStatusList) {
        this.badgeStatusList = badgeStatusList;
    }
}
