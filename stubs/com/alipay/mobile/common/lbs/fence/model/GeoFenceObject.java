package com.alipay.mobile.common.lbs.fence.model;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.rpc.fence.resp.GeoFenceObjectPB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the location SDK's fence: its id (bizcode) and business (bcode), the server's
 * result code, its shape, the reverse-geocode info of the area, and the cache bookkeeping.
 */
public class GeoFenceObject implements Serializable {
    private String bizcode;
    private String bcode;
    private int resultCode;
    private List<Geometry> geometrys;
    private ReGeocodeResult reGeoInfo;
    private String regeoVersion;
    private long cachedTime;
    private long lastUsedTime;

    public GeoFenceObject(GeoFenceObjectPB pb) {
        bizcode = pb.bizcode;
        bcode = pb.bcode;
        resultCode = pb.resultCode == null ? 0 : pb.resultCode;
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        if (pb.points != null) {
            for (String point : pb.points) {
                String[] latLon = point.split(",");
                if (latLon.length == 2) {
                    points.add(new GeoPoint(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim())));
                }
            }
        }
        geometrys = points.isEmpty() ? Collections.<Geometry>emptyList() : Collections.singletonList(
                new Geometry(pb.geoType == null ? 0 : pb.geoType, points, pb.radius == null ? 0 : pb.radius));
        if (pb.city != null || pb.adcode != null) {
            reGeoInfo = new ReGeocodeResult();
            reGeoInfo.setCity(pb.city);
            reGeoInfo.setAdcode(pb.adcode);
        }
    }

    public String getBizcode() {
        return bizcode;
    }

    public String getBcode() {
        return bcode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<Geometry> getGeometrys() {
        return geometrys;
    }

    public ReGeocodeResult getReGeoInfo() {
        return reGeoInfo;
    }

    public String getRegeoVersion() {
        return regeoVersion;
    }

    public void setRegeoVersion(String regeoVersion) {
        this.regeoVersion = regeoVersion;
    }

    public long getCachedTime() {
        return cachedTime;
    }

    public void setCachedTime(long cachedTime) {
        this.cachedTime = cachedTime;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }
}
