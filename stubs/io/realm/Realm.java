// Stand-in for Realm (io.realm:realm-android-library): its native core and Gradle plugin cannot run here.
// Keeps the objects of each class in memory for the life of the process, with the members the app calls.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Realm DEFAULT = new Realm();
    private final Map<Class<?>, List<Object>> store = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E> E copyToRealm(E object) {
        objects(object.getClass()).add(object);
        return object;
    }

    /** Replaces the stored object with the same "id", or adds it. */
    public <E> E copyToRealmOrUpdate(E object) {
        List<Object> list = objects(object.getClass());
        Object id = value(object, "id");
        list.removeIf(o -> Objects.equals(value(o, "id"), id));
        list.add(object);
        return object;
    }

    public <E> void insertOrUpdate(E object) {
        copyToRealmOrUpdate(object);
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copy = new ArrayList<>();
        for (E object : objects) copy.add(object);
        return copy;
    }

    List<Object> objects(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static Object value(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }
}
