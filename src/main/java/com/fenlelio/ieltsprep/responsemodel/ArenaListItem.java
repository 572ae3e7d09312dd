/*
 * Describes one arena by its string id and name, together with its list of levels.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ArenaListItem {


    @JsonProperty("arenaId")
    private String arenaId;
    @JsonProperty("arenaName")
    private String arenaName;
    /**
     * The annotation binds this field to the levels key, while its accessors use the name
     * levelList.
     */
    @JsonProperty("levels")
    private List<LevelListItem> levels;

    public String getArenaId() {
        return arenaId;
    }

    public String getArenaName() {
        return arenaName;
    }

    public List<LevelListItem> getLevelList() {
        return levels;
    }

    public void setArenaId(String arenaId) {
        this.arenaId = arenaId;
    }

    public void setArenaName(String arenaName) {
        this.arenaName = arenaName;
    }

    public void setLevelList(List<LevelListItem> levels) {
        this.levels = levels;
    }

    @Override
    public String toString() {
        // Prints the levels through List.toString, which calls toString on each LevelListItem in
        // order.
        return "ArenaListItem{" +
                "levelList = '" + levels + '\'' +
                ",arenaName = '" + arenaName + '\'' +
                ",arenaId = '" + arenaId + '\'' +
                "}";
    }
}
