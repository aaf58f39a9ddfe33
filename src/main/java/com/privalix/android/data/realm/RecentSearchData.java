package com.privalix.android.data.realm;

import java.util.Date;

public class RecentSearchData {

    private String id;

    private String name;

    private String addrJibun;

    private String addrRoad;

    private double lat;

    private double lon;

    private Date createDt;

    private Date updateDt;

    public RecentSearchData() {
        realmSet$id("");
        realmSet$name("");
        realmSet$addrJibun("");
        realmSet$addrRoad("");

    }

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

    public String realmGet$addrJibun() {
        return this.addrJibun;
    }

    public String realmGet$addrRoad() {
        return this.addrRoad;
    }

    public Date realmGet$createDt() {
        return this.createDt;
    }

    public String realmGet$id() {
        return this.id;
    }

    public double realmGet$lat() {
        return this.lat;
    }

    public double realmGet$lon() {
        return this.lon;
    }

    public String realmGet$name() {
        return this.name;
    }

    public Date realmGet$updateDt() {
        return this.updateDt;
    }

    public void realmSet$addrJibun(String addrJibun) {
        this.addrJibun = addrJibun;
    }

    public void realmSet$addrRoad(String addrRoad) {
        this.addrRoad = addrRoad;
    }

    public void realmSet$createDt(Date createDt) {
        this.createDt = createDt;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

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
