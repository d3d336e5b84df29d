/*
 * Offers the same upload flow as CNCUploadFile under a separate module. Weex calls to upload and
 * H5 "upload" events are handed to the IUploadImageAdapter from WeexSDKManager, and the adapter's
 * result goes back through sendResultToWeex or sendResultToH5. It uses CNCUploadFile.UploadModel
 * as its parameter type, so any field added there reaches both modules. A missing adapter yields
 * CODE_CONFIG_ERROR, and a missing H5 payload yields CODE_PARAMS_ERROR.
 */
package com.milavan.one.hybrid.common.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片插件
 */

public class CNCUploadImage extends BaseCNCHybridModule {

    private static final String ACTION_UPLOAD = "upload";

    @JSMethod
    public void upload(final CNCUploadFile.UploadModel uploadModel, final JSCallback callback) {
        try {
            // Looked up on each call rather than cached, so an adapter registered later in startup
            // still takes effect.
            IUploadImageAdapter adapter = WeexSDKManager.getInstance().getImageUploadAdapter();
            if (adapter == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(HybridResponse.CODE_CONFIG_ERROR, "IUploadImageAdapter is not setted!"));
                return;
            }
            // The adapter may answer after upload returns; the final callback keeps the Weex JS
            // callback reachable for that later result.
            adapter.upload(uploadModel, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while dispatching become CODE_NATIVE_ERROR here; adapter
            // failures come back through onResult.
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_UPLOAD);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        IUploadImageAdapter adapter = WeexSDKManager.getInstance().getImageUploadAdapter();
        if (adapter == null) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_CONFIG_ERROR, "IUploadImageAdapter is not setted!"));
            return false;
        }
        JSONObject paramObj = getH5Data(event);
        if (paramObj == null) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "IUploadImageAdapter is not setted!"));
            return false;
        }
        // Converts the H5 JSON by field name; unknown keys are ignored and absent ones stay null.
        CNCUploadFile.UploadModel uploadModel = JSON.toJavaObject(paramObj, CNCUploadFile.UploadModel.class);
        adapter.upload(uploadModel, new IHybridCallback() {
            @Override
            public void onResult(HybridResponse response) {
                sendResultToH5(bridgeContext, response);
            }
        });
        // Returns false on every path, whether or not the upload was started.
        return false;
    }
}
