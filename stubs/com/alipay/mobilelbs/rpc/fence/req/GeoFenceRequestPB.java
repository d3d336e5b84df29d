package com.alipay.mobilelbs.rpc.fence.req;

import java.util.List;

/** Stand-in for the gateway's fence data request bean. */
public class GeoFenceRequestPB {
    public List<RequestInfoPB> requestInfos;
}
