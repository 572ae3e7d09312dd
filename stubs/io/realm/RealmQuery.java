// In-memory stand-in for the Realm SDK (the real one ships Android-only native code).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** A query over the stored objects of one class. Fields are read by reflection. */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Field sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqualTo(fieldName, value);
    }

    /** Ascending order; nulls first. */
    public RealmQuery<E> sort(String fieldName) {
        sortField = Realm.field(clazz, fieldName);
        return this;
    }

    public RealmResults<E> findAll() {
        // Realm's results are live and follow later writes; this stub returns the matches found at
        // this call, so objects added or deleted afterwards are not reflected in the list.
        return new RealmResults<>(realm, matching());
    }

    /** The first match, itself stored (not a copy), or null. */
    public E findFirst() {
        List<E> rows = matching();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return matching().size();
    }

    /** Long for integer fields, Double for floating-point fields; 0 when nothing matches. */
    public Number sum(String fieldName) {
        Field field = numericField(fieldName);
        long longSum = 0;
        double doubleSum = 0;
        for (E row : matching()) {
            Number value = (Number) Realm.read(field, row);
            if (value != null) {
                longSum += value.longValue();
                doubleSum += value.doubleValue();
            }
        }
        return isFloating(field) ? (Number) doubleSum : (Number) longSum;
    }

    /** Long for integer fields, Double for floating-point fields; null when nothing matches. */
    public Number max(String fieldName) {
        Field field = numericField(fieldName);
        Number max = null;
        for (E row : matching()) {
            Number value = (Number) Realm.read(field, row);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        return isFloating(field) ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    private RealmQuery<E> addEqualTo(String fieldName, Object value) {
        // Realm throws IllegalArgumentException when the field's type does not fit the value; this
        // stub does no such check: a number is compared with any numeric field by its long value,
        // and any other mismatch matches no row.
        final Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> matches(Realm.read(field, row), value));
        return this;
    }

    private static boolean matches(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return Objects.equals(stored, wanted);
    }

    private Field numericField(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Class<?> type = field.getType();
        if (!Number.class.isAssignableFrom(type) && !(type.isPrimitive() && type != boolean.class && type != char.class)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
        }
        return field;
    }

    private static boolean isFloating(Field field) {
        Class<?> type = field.getType();
        return type == float.class || type == double.class || type == Float.class || type == Double.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> matching() {
        realm.checkOpen();
        List<E> result = new ArrayList<>();
        for (E row : Realm.rows(clazz)) {
            boolean ok = true;
            for (Predicate<Object> condition : conditions) {
                ok = ok && condition.test(row);
            }
            if (ok) {
                result.add(row);
            }
        }
        if (sortField != null) {
            final Field field = sortField;
            result.sort(Comparator.comparing(row -> (Comparable) Realm.read(field, row),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return result;
    }
}
