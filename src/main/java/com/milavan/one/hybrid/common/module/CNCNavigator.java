package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.android.log.CNLog;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNCNavigator extends BaseCNCHybridModule {
    private static final String TAG = "CNCNavigator";
    private static final String ACTION_OPEN_URL = "openURL";
    private static final String ACTION_POP = "pop";

    @JSMethod
    public void openURL(String url, final JSCallback callback) {
        try {
            if (TextUtils.isEmpty(url)) {
                CNLog.e(TAG, "openURL: the url can not be empty!!!!!");
                return;
            } else {
                ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            }
            openUrl(url, null);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }


    @JSMethod
    public void openURLWithJson(String url, JSONObject jsonParam, final JSCallback callback) {
        try {
            if (TextUtils.isEmpty(url)) {
                Log.e(TAG, "openURL: the url can not be empty!!!!!");
                return;
            } else {
                ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            }
            openUrl(url, jsonParam);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }

    }

    private void openUrl(String url, JSONObject jsonParam) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (jsonParam != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("jsonModel", jsonParam.toJSONString());
            CommonRouter.getInstance().launch(url, params);
        } else {
            CommonRouter.getInstance().launch(url);
        }
    }

    @JSMethod
    public void pop(final JSCallback callback) {
        try {
            Activity activity = getActivity();
            activity.finish();
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_OPEN_URL);
        list.add(ACTION_POP);
        return list;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        switch (getH5Method(event)) {
            case ACTION_OPEN_URL:
                openUrl(H5Utils.getString(event.getParam(), "routerKey"), null);
                break;
            case ACTION_POP:
                getActivity().finish();
                break;
        }
        return true;
    }

    @JSMethod
    public void openURLWithCallback(String url, JSCallback callback) {
    }
}
