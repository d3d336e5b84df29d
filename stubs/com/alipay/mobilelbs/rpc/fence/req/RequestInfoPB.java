package com.alipay.mobilelbs.rpc.fence.req;

/** Stand-in for the gateway's bean of one fence asked for: business, fence id and geometry type. */
public class RequestInfoPB {
    public String bcode;
    public String bizcode;
    public String geoType;

    @Override
    public String toString() {
        return "RequestInfoPB{" + bcode + ", " + bizcode + ", " + geoType + "}";
    }
}
