// Stand-in for Realm (io.realm:realm-android-library): its native core and Gradle plugin cannot run here.
// The base class of Realm's model classes; the app calls none of its members.
package io.realm;

/**
 * Empty; Realm's class has members such as isValid.
 */
public abstract class RealmObject {
}
