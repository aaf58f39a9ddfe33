/*
 * Stores one saved search entry in a Realm database: an id, a name, two address strings, a
 * latitude/longitude pair and two timestamps. Each public getter and setter forwards to a matching
 * realmGet$ or realmSet$ method, and only those methods touch the fields. A subclass that
 * overrides them therefore changes where every read and write goes. The constructor fills the
 * String fields through those setters, so each starts empty rather than null.
 */
package com.privalix.android.data.realm;

import io.realm.RealmObject;
import io.realm.d0;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RecentSearchData extends RealmObject implements d0 {

    private String id;

    private String name;

    private String addrJibun;

    private String addrRoad;

    /**
     * The constructor gives latitude and longitude no default, so they stay 0.0 until set.
     */
    private double lat;

    private double lon;

    /**
     * Unlike the String fields, the two Date fields get no default and stay null until set, so
     * callers must check them before formatting.
     */
    private Date createDt;

    private Date updateDt;

    public RecentSearchData() {
        // Managed proxies need their Realm context before the defaults are set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Writing the defaults through realmSet$ rather than straight to the fields lets an
        // overriding subclass receive them too.
        realmSet$id("");
        realmSet$name("");
        realmSet$addrJibun("");
        realmSet$addrRoad("");

    }

    /**
     * The public accessors are final and hold no logic of their own, so any change in how values
     * are stored belongs in the realmGet$/realmSet$ methods, not here.
     */
    public final String getAddrJibun() {
        return realmGet$addrJibun();
    }

    public final String getAddrRoad() {
        return realmGet$addrRoad();
    }

    public final Date getCreateDt() {
        return realmGet$createDt();
    }

    public final String getId() {
        return realmGet$id();
    }

    public final double getLat() {
        return realmGet$lat();
    }

    public final double getLon() {
        return realmGet$lon();
    }

    public final String getName() {
        return realmGet$name();
    }

    public final Date getUpdateDt() {
        return realmGet$updateDt();
    }

    /**
     * These plain field reads and writes are the unmanaged storage path, and a subclass may
     * override them.
     */
    @Override
    public String realmGet$addrJibun() {
        return this.addrJibun;
    }

    @Override
    public String realmGet$addrRoad() {
        return this.addrRoad;
    }

    @Override
    public Date realmGet$createDt() {
        return this.createDt;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public double realmGet$lat() {
        return this.lat;
    }

    @Override
    public double realmGet$lon() {
        return this.lon;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public Date realmGet$updateDt() {
        return this.updateDt;
    }

    @Override
    public void realmSet$addrJibun(String addrJibun) {
        this.addrJibun = addrJibun;
    }

    @Override
    public void realmSet$addrRoad(String addrRoad) {
        this.addrRoad = addrRoad;
    }

    @Override
    public void realmSet$createDt(Date createDt) {
        this.createDt = createDt;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$updateDt(Date updateDt) {
        this.updateDt = updateDt;
    }

    public final void setAddrJibun(String addrJibun) {
        realmSet$addrJibun(addrJibun);
    }

    public final void setAddrRoad(String addrRoad) {
        realmSet$addrRoad(addrRoad);
    }

    public final void setCreateDt(Date createDt) {
        realmSet$createDt(createDt);
    }

    public final void setId(String id) {
        realmSet$id(id);
    }

    public final void setLat(double lat) {
        realmSet$lat(lat);
    }

    public final void setLon(double lon) {
        realmSet$lon(lon);
    }

    public final void setName(String name) {
        realmSet$name(name);
    }

    public final void setUpdateDt(Date updateDt) {
        realmSet$updateDt(updateDt);
    }
}
