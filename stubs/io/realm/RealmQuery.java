// Stand-in for Realm (io.realm:realm-android-library): its native core and Gradle plugin cannot run here.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort order) {
        sortField = fieldName;
        sortOrder = order;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // These results stay as they were filled here, unlike Realm, whose RealmResults are live
        // and follow later writes.
        RealmResults<E> results = new RealmResults<>(realm, clazz);
        for (Object object : realm.objects(clazz)) {
            boolean match = true;
            for (Object[] condition : conditions) {
                match &= Objects.equals(Realm.value(object, (String) condition[0]), condition[1]);
            }
            if (match) results.add((E) object);
        }
        if (sortField != null) {
            Comparator<E> comparator = Comparator.comparing(o -> (Comparable<Object>) Realm.value(o, sortField), Comparator.nullsFirst(Comparator.naturalOrder()));
            results.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return results;
    }
}
