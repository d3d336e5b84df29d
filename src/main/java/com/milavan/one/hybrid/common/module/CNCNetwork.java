package com.milavan.one.hybrid.common.module;

import android.content.Context;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.NetworkUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class CNCNetwork extends BaseCNCHybridModule {
    private static final String ACTION_GET_TYPE = "getNetworkType";

    @JSMethod
    public void getNetworkType(final JSCallback callback) {
        try {
            Context context = mWXSDKInstance.getContext();
            HybridResponse hybridResponse = getType(context);
            sendResultToWeex(callback, hybridResponse);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    /**
     * 返回:2G/3G/4G/mobile/wifi/none/unknown
     */
    private HybridResponse getType(Context context) {
        int networkState = NetworkUtils.getNetworkState(context);
        String networkStr = networkState == 2 ? "2G" : (networkState == 3 ? "3G" : (networkState == 4 ? "4G" : (networkState == 5 ? "mobile" : networkState == 1 ? "wifi" : networkState == 0 ? "none" : "unknown")));
        HybridResponse response = HybridResponse.newSuccessResponseWithKV("type", networkStr);
        return response;
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_GET_TYPE);
        return list;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }
}
