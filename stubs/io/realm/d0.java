// Stand-in for Realm (io.realm:realm-android-library): its native core and Gradle plugin cannot run here.
// The proxy interface the Gradle plugin generates for RecentSearchData (named d0 in the shipped app): its fields' accessors.
package io.realm;

import java.util.Date;

public interface d0 {
    String realmGet$addrJibun();

    String realmGet$addrRoad();

    Date realmGet$createDt();

    String realmGet$id();

    double realmGet$lat();

    double realmGet$lon();

    String realmGet$name();

    Date realmGet$updateDt();

    void realmSet$addrJibun(String addrJibun);

    void realmSet$addrRoad(String addrRoad);

    void realmSet$createDt(Date createDt);

    void realmSet$id(String id);

    void realmSet$lat(double lat);

    void realmSet$lon(double lon);

    void realmSet$name(String name);

    void realmSet$updateDt(Date updateDt);
}
