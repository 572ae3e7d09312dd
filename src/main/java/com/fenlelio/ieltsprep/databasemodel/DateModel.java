package com.fenlelio.ieltsprep.databasemodel;

import io.realm.t1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class DateModel extends RealmObject implements t1_2 {
    private int columnId;
    /**
     * A millisecond count needs a long. An int tops out at 2,147,483,647 ms, which is under 25
     * days.
     */
    private long dateInMillisec;

    public DateModel() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getColumnId() {
        return realmGet$columnId();
    }

    public void setColumnId(int columnId) {
        realmSet$columnId(columnId);
    }

    public long getDateInMillisec() {
        return realmGet$dateInMillisec();
    }

    public void setDateInMillisec(long dateInMillisec) {
        realmSet$dateInMillisec(dateInMillisec);
    }

    @Override
    public int realmGet$columnId() {
        return columnId;
    }

    @Override
    public void realmSet$columnId(int columnId) {
        this.columnId = columnId;
    }

    @Override
    public long realmGet$dateInMillisec() {
        return dateInMillisec;
    }

    @Override
    public void realmSet$dateInMillisec(long dateInMillisec) {
        this.dateInMillisec = dateInMillisec;
    }
}
