/*
 * Shows a short toast with a given message for Weex callers and for the H5 "show" action. The Weex
 * path replies with success after showing the toast. The H5 path sends no reply.
 */
package com.milavan.one.hybrid.common.module;

import android.widget.Toast;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * toast插件
 * <p>
 */
public class CNCToast extends BaseCNCHybridModule {

    private static final String ACTION_TOAST = "show";

    @JSMethod
    public void show(String msg, long duration, int type, JSCallback callback) {
        try {
            showToast(msg);
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_TOAST);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // The message comes from the "msg" field of the H5 data. Nothing is sent back through
        // bridgeContext.
        String msg = getStringFromH5Data(event, "msg");
        showToast(msg);
        return true;
    }


    private void showToast(String text) {
        // Uses the module's activity as the context for the toast.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

}
