/* Stand-in for Realm Java's storage core (io.realm, realm-android-library 10.x): the rows of one configuration, kept in memory. */
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Holds the managed objects of one configuration per model class, in insertion order. Every
 * Realm instance of the configuration shares it, and one thread at a time may write to it, as
 * with a Realm file.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final Map<Class<?>, List<RealmModel>> rows = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();

    static synchronized RealmStore forName(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    void beginWrite() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
    }

    /**
     * Ending a write only releases the lock; stored objects are shared, so their changes reach
     * other threads without a commit, unlike Realm, where a write shows elsewhere only once
     * committed.
     */
    void endWrite() {
        checkInWrite();
        writeLock.unlock();
    }

    boolean isInWrite() {
        return writeLock.isHeldByCurrentThread();
    }

    /**
     * Only the store's own methods are guarded; assigning a field of a stored object never throws,
     * unlike Realm, whose managed setters throw outside a write transaction.
     */
    void checkInWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized List<RealmModel> snapshot(Class<?> clazz) {
        List<RealmModel> list = rows.get(clazz);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    synchronized boolean contains(RealmModel object) {
        List<RealmModel> list = rows.get(object.getClass());
        if (list == null) {
            return false;
        }
        for (RealmModel row : list) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores a copy of an unmanaged object, or with update the values of a row with the same
     * primary key. A managed object is returned as it is.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> E copyToStore(E object, boolean update) {
        checkInWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (contains(object)) {
            return object;
        }
        Class<?> clazz = object.getClass();
        Field primaryKey = primaryKeyField(clazz);
        if (update && primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        List<RealmModel> list = rows.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            rows.put(clazz, list);
        }
        if (primaryKey != null) {
            Object key = read(primaryKey, object);
            for (RealmModel row : list) {
                if (equal(read(primaryKey, row), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                    copyFields(object, row);
                    return (E) row;
                }
            }
        }
        E row = (E) newInstance(clazz);
        // Fields are copied by reference, so linked objects stay unmanaged, unlike Realm, which
        // copies the whole linked graph in.
        copyFields(object, row);
        ((RealmObject) row).store = this;
        list.add(row);
        return row;
    }

    /**
     * The removed object keeps readable field values, unlike Realm, where reading a deleted object
     * throws IllegalStateException.
     */
    synchronized void remove(RealmModel object) {
        checkInWrite();
        List<RealmModel> list = rows.get(object.getClass());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    list.remove(i);
                    break;
                }
            }
        }
        ((RealmObject) object).store = null;
    }

    synchronized void removeAll(Class<?> clazz) {
        checkInWrite();
        for (RealmModel row : snapshot(clazz)) {
            remove(row);
        }
    }

    synchronized void clear() {
        checkInWrite();
        for (Class<?> clazz : new ArrayList<>(rows.keySet())) {
            removeAll(clazz);
        }
    }

    /** Returns an unmanaged copy of the object's values. */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E detachedCopy(E object) {
        E copy = (E) newInstance(object.getClass());
        // Likewise shallow: linked objects are shared, not copied as Realm's copyFromRealm does.
        copyFields(object, copy);
        return copy;
    }

    /** The persisted fields: every instance field of the model classes, less transient and @Ignore. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Realm compares numbers by value, whatever their boxed type. */
    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number && !(a instanceof Float || a instanceof Double
                || b instanceof Float || b instanceof Double)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + clazz, e);
        }
    }
}
