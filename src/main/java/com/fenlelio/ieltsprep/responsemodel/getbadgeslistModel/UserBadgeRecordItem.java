/*
 * A badge entry in the userBadgeRecord list, bound from the same badgeId and badgeName keys as
 * ListOfBadgesItem but with no description.
 */
package com.fenlelio.ieltsprep.responsemodel.getbadgeslistModel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserBadgeRecordItem {

    /**
     * badgeId is a primitive int, so a missing key leaves it at 0.
     */
    @JsonProperty("badgeId")
    private int badgeId;

    @JsonProperty("badgeName")
    private String badgeName;

    public int getBadgeId() {
        return badgeId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    @Override
    public String toString() {
        return
                "UserBadgeRecordItem{" +
                        "badgeId = '" + badgeId + '\'' +
                        ",badgeName = '" + badgeName + '\'' +
                        "}";
    }

}
