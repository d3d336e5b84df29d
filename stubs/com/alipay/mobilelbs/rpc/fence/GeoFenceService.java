package com.alipay.mobilelbs.rpc.fence;

import com.alipay.mobilelbs.rpc.fence.req.GeoFenceRequestPB;
import com.alipay.mobilelbs.rpc.fence.resp.GeoFenceResponsePB;

/** Stand-in for the gateway's fence data operation (the fence server is a host). */
public interface GeoFenceService {
    GeoFenceResponsePB downGeoFence(GeoFenceRequestPB request);
}
