// In-memory stand-in for the Realm SDK (the real one ships Android-only native code).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** Read-only list of query matches; the elements are the stored objects themselves. */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes every listed object from the store (inside a transaction) and empties this list. */
    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        if (rows.isEmpty()) {
            return false;
        }
        realm.delete(rows);
        rows.clear();
        return true;
    }
}
