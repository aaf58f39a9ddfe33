// Stand-in for Realm (io.realm:realm-android-library): its native core and Gradle plugin cannot run here.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Removes these objects from the Realm. */
    public boolean deleteAllFromRealm() {
        boolean removed = realm.objects(clazz).removeAll(this);
        clear();
        return removed;
    }
}
