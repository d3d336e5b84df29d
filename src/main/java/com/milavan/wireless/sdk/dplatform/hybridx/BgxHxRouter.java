/*
 * Implements the hybrid router service. Page, weex, web, native and app opens all go unchanged to
 * CommonRouter's launcher, and mini-app opens go to Mini.startApp. Every open call returns true
 * once the launch has been handed off, so the return value does not show whether the target
 * exists. closeMiniApp always returns false.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.minisdk.Mini;
import com.milavan.wireless.hybridx.ecology.api.router.IRouterService;

import java.util.HashMap;

public class BgxHxRouter implements IRouterService {
    @Override
    public boolean openMini(String appId, String path, JSONObject params) {

        // When params is null the mini app still starts, with an empty map rather than null.
        HashMap dataMap = new HashMap<>();
        if (params != null) {
            // The params are serialized to JSON text and parsed back, which turns the JSONObject
            // into a HashMap typed with String keys and String values for Mini.startApp.
            dataMap = JSONObject.parseObject(params.toJSONString(),
                    new TypeReference<HashMap<String, String>>() {
                    });
        }

        Mini.startApp(appId, path, dataMap);
        return true;
    }

    @Override
    public boolean openWeex(String path, JSONObject params) {

        CommonRouter.getInstance().launch(path, params);
        return true;
    }

    @Override
    public boolean openPage(String path, JSONObject params) {
        CommonRouter.getInstance().launch(path, params);
        return true;
    }

    @Override
    public boolean openWeb(String url, JSONObject params, String showActionWhenModal) {

        // showActionWhenModal is not passed on; web URLs use the same launcher as pages.
        CommonRouter.getInstance().launch(url, params);
        return true;
    }

    @Override
    public boolean openNative(String scheme, JSONObject params) {
        CommonRouter.getInstance().launch(scheme, params);
        return true;
    }

    @Override
    public boolean openApp(String app, JSONObject params) {
        CommonRouter.getInstance().launch(app, params);
        return true;
    }

    @Override
    public boolean closeSelf(Activity activity) {
        // The activity must be non-null, because finish() is called on it directly.
        activity.finish();
        return true;
    }

    @Override
    public void init(Context context) {
        // The Context argument is not kept; only ARouter's injection into this instance happens
        // here.
        ARouter.getInstance().inject(this);
    }

    @Override
    public boolean closeMiniApp(String s) {
        return false;
    }
}
