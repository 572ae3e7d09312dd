/*
 * One badge in the listOfBadges catalogue, with an id, a name and a description bound from keys of
 * the same names.
 */
package com.fenlelio.ieltsprep.responsemodel.getbadgeslistModel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListOfBadgesItem {

    @JsonProperty("badgeId")
    private int badgeId;

    @JsonProperty("badgeName")
    private String badgeName;

    public String getBadgeDescription() {
        return badgeDescription;
    }

    public void setBadgeDescription(String badgeDescription) {
        this.badgeDescription = badgeDescription;
    }

    /**
     * This field is declared after its accessors, which has no effect on binding, since Jackson
     * matches it by the annotation.
     */
    @JsonProperty("badgeDescription")
    private String badgeDescription;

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

    /**
     * The description is not included in this string, only the id and the name.
     */
    @Override
    public String toString() {
        return
                "ListOfBadgesItem{" +
                        "badgeId = '" + badgeId + '\'' +
                        ",badgeName = '" + badgeName + '\'' +
                        "}";
    }
}
