package com.alipay.mobilelbs.rpc.fence.resp;

import java.util.List;

/**
 * Stand-in for the gateway's bean of one fence: ids, result code, shape (type 0 circle or 1
 * polygon, points as "lat,lon", radius in metres) and the area's city and area code.
 */
public class GeoFenceObjectPB {
    public String bizcode;
    public String bcode;
    public Integer resultCode;
    public Integer geoType;
    public List<String> points;
    public Double radius;
    public String city;
    public String adcode;
}
