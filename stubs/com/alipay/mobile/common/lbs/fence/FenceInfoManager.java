package com.alipay.mobile.common.lbs.fence;

import com.alipay.mobile.common.lbs.fence.model.GeoFenceObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilelbs.rpc.fence.GeoFenceService;
import com.alipay.mobilelbs.rpc.fence.req.GeoFenceRequestPB;
import com.alipay.mobilelbs.rpc.fence.req.RequestInfoPB;
import com.alipay.mobilelbs.rpc.fence.resp.GeoFenceObjectPB;
import com.alipay.mobilelbs.rpc.fence.resp.GeoFenceResponsePB;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's fence fetcher: asks the fence server (through the gateway) for
 * the given fences and puts each answer into the fence cache.
 */
public class FenceInfoManager {
    private static final String TAG = "FenceInfoManager";

    /** The server's result code of one fence. */
    public enum ResultCode {
        SUCCESS(1000),
        NO_RESULT(1001),
        TOO_LARGE_RESULT(1002);

        private final int code;

        ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private String bizcode;
    private List<String> fenceIds;
    private String geoType;
    private String requestType;
    private IFenceCache fenceCache;

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public void setFenceIds(List<String> fenceIds) {
        this.fenceIds = fenceIds;
    }

    public void setGeoType(String geoType) {
        this.geoType = geoType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setFenceCacheManager(IFenceCache fenceCache) {
        this.fenceCache = fenceCache;
    }

    /** Fetches the fences and caches them; a failed call is logged and leaves the cache as it was. */
    public void addFenceInfo() {
        if (fenceIds == null || fenceIds.isEmpty() || fenceCache == null) {
            return;
        }
        try {
            GeoFenceRequestPB request = new GeoFenceRequestPB();
            request.requestInfos = new ArrayList<RequestInfoPB>();
            for (String fenceId : fenceIds) {
                RequestInfoPB info = new RequestInfoPB();
                info.bcode = bizcode;
                info.bizcode = fenceId;
                info.geoType = geoType;
                request.requestInfos.add(info);
            }
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            if (rpcService == null) {
                LoggerFactory.getTraceLogger().info(TAG, "addFenceInfo, no rpc service, type=" + requestType);
                return;
            }
            GeoFenceResponsePB response = rpcService.getRpcProxy(GeoFenceService.class).downGeoFence(request);
            if (response == null || !response.success || response.geoFenceObjects == null) {
                return;
            }
            for (GeoFenceObjectPB pb : response.geoFenceObjects) {
                if (pb != null) {
                    fenceCache.put(new GeoFenceObject(pb));
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "addFenceInfo, type=" + requestType + ", err=" + t);
        }
    }
}
