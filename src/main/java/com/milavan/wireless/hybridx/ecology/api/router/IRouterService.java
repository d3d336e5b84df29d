/*
 * Contract for the router provider that ARouter resolves at "/hx_router/router". Each method
 * returns a boolean that the SDK passes through unchanged and HxRouterApi reports to the page as
 * "success".
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface IRouterService extends IProvider {

    boolean openMini(String appId, String page, JSONObject query);

    boolean openWeex(String key, JSONObject query);

    boolean openPage(String key, JSONObject query);

    boolean openWeb(String url, JSONObject query, String type);

    boolean openNative(String key, JSONObject query);

    boolean openApp(String url, JSONObject query);

    boolean closeMiniApp(String appId);

    boolean closeSelf(Activity activity);
}
