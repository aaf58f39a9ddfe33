// Stand-in for Realm (io.realm:realm-android-library): its native core and Gradle plugin cannot run here.
// What the Gradle plugin's generated proxies implement; none is generated here, so no object is one.
package io.realm.internal;

/**
 * Realm's real interface declares more methods.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
