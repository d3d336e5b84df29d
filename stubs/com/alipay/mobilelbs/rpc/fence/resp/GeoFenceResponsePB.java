package com.alipay.mobilelbs.rpc.fence.resp;

import java.util.List;

/** Stand-in for the gateway's fence data response bean. */
public class GeoFenceResponsePB {
    public boolean success;
    public String statusCode;
    public String memo;
    public List<GeoFenceObjectPB> geoFenceObjects;
}
