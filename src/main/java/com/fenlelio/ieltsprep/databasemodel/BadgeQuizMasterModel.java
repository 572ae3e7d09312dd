/*
 * Realm model pairing a test id with a boolean status; the public accessors go through the
 * realmGet$/realmSet$ pair, and status is read only through realmGet$status.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.RealmObject;

public class BadgeQuizMasterModel extends RealmObject {
    private int testId;
    /**
     * False until setStatus is called.
     */
    private boolean status;

    public BadgeQuizMasterModel() {
    }

    public int getTestId() {
        return realmGet$testId();
    }

    public void setTestId(int testId) {
        realmSet$testId(testId);
    }

    public void setStatus(boolean status) {
        realmSet$status(status);
    }

    public int realmGet$testId() {
        return testId;
    }

    public void realmSet$testId(int testId) {
        this.testId = testId;
    }

    public boolean realmGet$status() {
        return status;
    }

    public void realmSet$status(boolean status) {
        this.status = status;
    }
}
