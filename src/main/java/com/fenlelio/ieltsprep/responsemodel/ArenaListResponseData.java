/*
 * Fixes MasterResponse's payload type to ArenaList, so getResponseData returns an ArenaList whose
 * arenaList holds the arena items; Jackson skips unknown keys both in the envelope and in the
 * payload.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of api/getarenalist: the arenas of a section, each with its levels.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArenaListResponseData extends MasterResponse<ArenaListResponseData.ArenaList> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ArenaList {
        /**
         * Maps the JSON key arenaList; a reply without it leaves the list null, which
         * VocabLevelListActivity checks before it iterates.
         */
        @JsonProperty("arenaList")
        private List<ArenaListItem> arenaList;

        public List<ArenaListItem> getArenaList() {
            return arenaList;
        }

        public void setArenaList(List<ArenaListItem> arenaList) {
            this.arenaList = arenaList;
        }
    }
}
