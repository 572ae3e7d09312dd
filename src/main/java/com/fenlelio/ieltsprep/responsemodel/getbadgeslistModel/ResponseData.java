/*
 * Holds two lists from the badge response: listOfBadges, whose entries carry an id, a name and a
 * description, and userBadgeRecord, whose entries carry only an id and a name. Entries in the two
 * lists share the badgeId field.
 */
package com.fenlelio.ieltsprep.responsemodel.getbadgeslistModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ResponseData {

    /**
     * Each list is null, not empty, when its key is missing from the JSON, so callers must check
     * before they iterate.
     */
    @JsonProperty("userBadgeRecord")
    private List<UserBadgeRecordItem> userBadgeRecord;

    @JsonProperty("listOfBadges")
    private List<ListOfBadgesItem> listOfBadges;

    public List<ListOfBadgesItem> getListOfBadges() {
        return listOfBadges;
    }

    public List<UserBadgeRecordItem> getUserBadgeRecord() {
        return userBadgeRecord;
    }

    public void setListOfBadges(List<ListOfBadgesItem> listOfBadges) {
        this.listOfBadges = listOfBadges;
    }

    public void setUserBadgeRecord(List<UserBadgeRecordItem> userBadgeRecord) {
        this.userBadgeRecord = userBadgeRecord;
    }

    /**
     * Each list prints through its elements' toString.
     */
    @Override
    public String toString() {
        return
                "ResponseData{" +
                        "listOfBadges = '" + listOfBadges + '\'' +
                        ",userBadgeRecord = '" + userBadgeRecord + '\'' +
                        "}";
    }
}
