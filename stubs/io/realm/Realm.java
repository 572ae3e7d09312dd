// In-memory stand-in for the Realm SDK (the real one ships Android-only native code).
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One process-wide store of plain objects, keyed by class, shared by every instance. Queries return
 * the stored instances themselves. Writes are applied at once and logged, so that cancelTransaction
 * (or close inside a transaction) can undo them. Changes made directly to a stored object's fields
 * are not logged and are never undone.
 */
public class Realm implements Closeable {
    /** Guarded by itself. */
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static volatile RealmConfiguration defaultConfiguration;

    private final List<Runnable> undoLog = new ArrayList<>();
    private volatile boolean inTransaction;
    private volatile boolean closed;

    /** Body of a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // Ignores the configuration and does not check that init ran; Realm throws
        // IllegalStateException when there is no default configuration, and it hands out one
        // reference-counted instance per thread.
        return new Realm();
    }

    /**
     * No thread check and no lock across instances, so transactions on two instances interleave;
     * Realm confines an instance to its thread and blocks a second writer until the first one
     * ends.
     */
    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkWrite();
        undoLog.clear();
        inTransaction = false;
    }

    public void cancelTransaction() {
        checkWrite();
        synchronized (STORE) {
            for (int i = undoLog.size() - 1; i >= 0; i--) {
                undoLog.get(i).run();
            }
        }
        undoLog.clear();
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Closing inside a write transaction cancels it. Closing twice does nothing. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    /** Every instance already sees the latest data, so there is nothing to refresh. */
    public void refresh() {
        checkOpen();
    }

    public void deleteAll() {
        checkWrite();
        synchronized (STORE) {
            final Map<Class<?>, List<Object>> before = new HashMap<>(STORE);
            STORE.clear();
            undoLog.add(() -> {
                STORE.clear();
                STORE.putAll(before);
            });
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores the object itself (no copy) and, in turn, every RealmModel it links to. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return save(object, false);
    }

    /** Like copyToRealm, but a row with the same @PrimaryKey value is updated in place. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // A class without @PrimaryKey is simply added; Realm throws IllegalArgumentException for
        // such a class.
        return save(object, true);
    }

    public void insertOrUpdate(RealmModel object) {
        save(object, true);
    }

    /** Returns a detached copy: a new instance with the same field values (lists are copied). */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        // Shallow: linked objects and list elements stay the stored ones, and an object that was
        // never stored is copied as well; Realm copies the whole graph and rejects unmanaged
        // objects.
        E copy = newInstance(realmObject);
        copyFields(realmObject, copy);
        for (Field field : fields(copy.getClass())) {
            Object value = read(field, copy);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                list.addAll((RealmList<?>) value);
                write(field, copy, list);
            }
        }
        return copy;
    }

    /** Runs the transaction at once, on its own instance, and commits it; on error it is cancelled. */
    public void executeTransactionAsync(Transaction transaction) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // Runs synchronously on the calling thread and returns nothing; Realm runs the transaction
        // on a background thread and returns a RealmAsyncTask.
        Realm worker = new Realm();
        try {
            worker.beginTransaction();
            transaction.execute(worker);
            worker.commitTransaction();
        } finally {
            worker.close();
        }
    }

    // ---- store internals, shared with RealmQuery and RealmResults ----

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** A snapshot of the stored objects of exactly this class, in insertion order. */
    @SuppressWarnings("unchecked")
    static <E> List<E> rows(Class<E> clazz) {
        synchronized (STORE) {
            List<Object> rows = STORE.get(clazz);
            // A copy, so later writes leave it unchanged; Realm's query results are live and
            // follow later commits.
            return rows == null ? new ArrayList<>() : new ArrayList<>((List<E>) rows);
        }
    }

    void delete(Collection<?> objects) {
        checkWrite();
        synchronized (STORE) {
            for (final Object object : objects) {
                List<Object> rows = STORE.get(object.getClass());
                final int index = rows == null ? -1 : indexOf(rows, object);
                if (index >= 0) {
                    rows.remove(index);
                    undoLog.add(() -> {
                        List<Object> now = STORE.computeIfAbsent(object.getClass(), k -> new ArrayList<>());
                        now.add(Math.min(index, now.size()), object);
                    });
                }
            }
        }
    }

    private <E extends RealmModel> E save(E object, boolean update) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (STORE) {
            return store(object, update);
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E store(final E object, boolean update) {
        final Class<?> clazz = object.getClass();
        List<Object> rows = STORE.computeIfAbsent(clazz, k -> new ArrayList<>());
        if (indexOf(rows, object) >= 0) {
            return object; // already stored
        }
        Field key = primaryKey(clazz);
        if (key != null) {
            Object keyValue = read(key, object);
            for (Object row : rows) {
                if (Objects.equals(read(key, row), keyValue)) {
                    if (!update) {
                        // Realm throws RealmPrimaryKeyConstraintException here rather than
                        // IllegalArgumentException.
                        throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                    }
                    final Object existing = row;
                    final Object before = newInstance(existing);
                    copyFields(existing, before);
                    copyFields(object, existing);
                    undoLog.add(() -> copyFields(before, existing));
                    cascade(existing, update);
                    return (E) existing;
                }
            }
        }
        rows.add(object);
        undoLog.add(() -> {
            List<Object> now = STORE.get(clazz);
            int index = now == null ? -1 : indexOf(now, object);
            if (index >= 0) {
                now.remove(index);
            }
        });
        cascade(object, update);
        return object;
    }

    /** Stores the RealmModel values of the object's fields and the RealmModel elements of its lists. */
    private void cascade(Object object, boolean update) {
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                store(value, update);
            } else if (value instanceof Iterable) {
                for (Object element : (Iterable<?>) value) {
                    if (element instanceof RealmModel) {
                        store(element, update);
                    }
                }
            }
        }
    }

    private static int indexOf(List<Object> rows, Object object) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    // ---- reflection helpers ----

    /** Instance fields of the class and its superclasses, up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            write(field, to, read(field, from));
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(E like) {
        try {
            Constructor<?> constructor = like.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a public no-argument constructor: " + like.getClass(), e);
        }
    }
}
