// Stand-in for Realm (io.realm:realm-android-library): its native core and Gradle plugin cannot run here.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
