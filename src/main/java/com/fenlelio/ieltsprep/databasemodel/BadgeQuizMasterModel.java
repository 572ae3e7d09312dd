package com.fenlelio.ieltsprep.databasemodel;

import io.realm.j1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class BadgeQuizMasterModel extends RealmObject implements j1_2 {
    private int testId;
    /**
     * A primitive Realm field cannot be null. When unset it reads false, the same as a stored
     * false.
     */
    private boolean status;

    public BadgeQuizMasterModel() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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

    @Override
    public int realmGet$testId() {
        return testId;
    }

    @Override
    public void realmSet$testId(int testId) {
        this.testId = testId;
    }

    @Override
    public boolean realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }
}
