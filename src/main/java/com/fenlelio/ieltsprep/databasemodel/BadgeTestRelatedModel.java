/*
 * Realm model for a result row linking a test detail id and a test code to an integer score; each
 * public accessor passes through its realmGet$/realmSet$ method.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.RealmObject;

public class BadgeTestRelatedModel extends RealmObject {
    /**
     * None of the three ints is a primary key, and each is 0 until set, so a stored 0 cannot be
     * told apart from a value never set.
     */
    private int testDetailId;
    private int testCode;
    private int testScore;

    public BadgeTestRelatedModel() {
    }

    public int getTestDetailId() {
        return realmGet$testDetailId();
    }

    public void setTestDetailId(int testDetailId) {
        realmSet$testDetailId(testDetailId);
    }

    public int getTestCode() {
        return realmGet$testCode();
    }

    public void setTestCode(int testCode) {
        realmSet$testCode(testCode);
    }

    public int getTestScore() {
        return realmGet$testScore();
    }

    public void setTestScore(int testScore) {
        realmSet$testScore(testScore);
    }

    public int realmGet$testDetailId() {
        return testDetailId;
    }

    public void realmSet$testDetailId(int testDetailId) {
        this.testDetailId = testDetailId;
    }

    public int realmGet$testCode() {
        return testCode;
    }

    public void realmSet$testCode(int testCode) {
        this.testCode = testCode;
    }

    public int realmGet$testScore() {
        return testScore;
    }

    public void realmSet$testScore(int testScore) {
        this.testScore = testScore;
    }
}
