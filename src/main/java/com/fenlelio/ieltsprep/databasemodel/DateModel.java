/*
 * Realm model pairing an integer column id with a long millisecond value; accessors route through
 * realmGet$/realmSet$.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.RealmObject;

public class DateModel extends RealmObject {
    private int columnId;
    /**
     * Held as a long because an int holds at most 2,147,483,647 milliseconds, about 24.8 days.
     */
    private long dateInMillisec;

    public DateModel() {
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

    public int realmGet$columnId() {
        return columnId;
    }

    public void realmSet$columnId(int columnId) {
        this.columnId = columnId;
    }

    public long realmGet$dateInMillisec() {
        return dateInMillisec;
    }

    public void realmSet$dateInMillisec(long dateInMillisec) {
        this.dateInMillisec = dateInMillisec;
    }
}
