/* Stand-in for Realm Java's io.realm.RealmQuery (realm-android-library 10.x), for the in-memory Realm. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conditions on the fields of one model class, joined by AND, with an optional sort by one field.
 * Field names are those of the model class; an unknown name throws IllegalArgumentException.
 */
public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /**
     * Only a field declared on the model class is found, so a dotted path through a linked object,
     * which Realm accepts, throws IllegalArgumentException here.
     */
    private RealmQuery<E> where(String fieldName, Condition condition) {
        conditionFields.add(RealmStore.field(clazz, fieldName));
        conditions.add(condition);
        return this;
    }

    /**
     * The value's type is not checked against the field's type, so a mismatch simply matches no
     * row, unlike Realm, which throws IllegalArgumentException for it.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> RealmStore.equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> RealmStore.equal(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, v -> !RealmStore.equal(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return where(fieldName, v -> contains(values, v));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return where(fieldName, v -> contains(values, v));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, v -> v != null);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = RealmStore.field(clazz, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmModel row : store.snapshot(clazz)) {
            if (matches(row)) {
                found.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = (a, b) -> compare(RealmStore.read(sortField, a), RealmStore.read(sortField, b));
            Collections.sort(found, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(RealmModel row) {
        for (int i = 0; i < conditions.size(); i++) {
            if (!conditions.get(i).matches(RealmStore.read(conditionFields.get(i), row))) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(Object[] values, Object value) {
        for (Object candidate : values) {
            if (RealmStore.equal(value, candidate)) {
                return true;
            }
        }
        return false;
    }

    /** Null sorts before any value, as in Realm. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
