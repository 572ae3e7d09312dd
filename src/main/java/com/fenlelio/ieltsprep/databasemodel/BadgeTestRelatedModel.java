package com.fenlelio.ieltsprep.databasemodel;

import io.realm.p1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class BadgeTestRelatedModel extends RealmObject implements p1_2 {
    private int testDetailId;
    private int testCode;
    /**
     * Primitive ints are never null. An unset testScore reads 0, which cannot be told apart from a
     * stored zero.
     */
    private int testScore;

    public BadgeTestRelatedModel() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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

    @Override
    public int realmGet$testDetailId() {
        return testDetailId;
    }

    @Override
    public void realmSet$testDetailId(int testDetailId) {
        this.testDetailId = testDetailId;
    }

    @Override
    public int realmGet$testCode() {
        return testCode;
    }

    @Override
    public void realmSet$testCode(int testCode) {
        this.testCode = testCode;
    }

    @Override
    public int realmGet$testScore() {
        return testScore;
    }

    @Override
    public void realmSet$testScore(int testScore) {
        this.testScore = testScore;
    }
}
