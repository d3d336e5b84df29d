/*
 * Forwards user-tracking hits from Weex 2 pages to CNStatisticHelper.customHit. log, hit and
 * hitWithPageName all go through utHitEvent and differ only in whether a callback is answered and
 * whether the caller's pageName is used. The page name falls back from the caller's value, to the
 * hosting WXContainerActivity's page name, to the current page known to UTPageHitHelper. When the
 * page name or action is still blank, nothing is recorded and the callback gets a failure
 * response.
 */
package com.milavan.sdk.common.weexv2.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class WX2UserTrackModule extends MUSModule {
    private static final String TAG = "WX2UserTrackModule";

    public WX2UserTrackModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }
    @MUSMethod
    public void log(JSONObject actionLog) {
        utHitEvent(actionLog, null, false);
    }

    @MUSMethod
    public void hit(JSONObject actionLog, MUSCallback callback) {
        utHitEvent(actionLog, callback, false);
    }

    @MUSMethod
    public void hitWithPageName(JSONObject actionLog, MUSCallback callback) {
        utHitEvent(actionLog, callback, true);
    }

    private void utHitEvent(JSONObject actionLog, MUSCallback callback, boolean isHitWithPageName) {
        // The casts require action to be a String and upload to be a Boolean. Any other JSON type
        // throws ClassCastException, which this method does not catch.
        String action = (String) actionLog.get("action");
        Boolean isUTLog = (Boolean) actionLog.get("upload");
        boolean uploadUTLog;
        if (isUTLog == null) {
            uploadUTLog = false;
        } else {
            uploadUTLog = isUTLog.booleanValue();
        }
        Map<String, String> extProps = new HashMap<>();
        // Every param value is turned into text: {"count":3,"ok":true} yields "3" and "true", and
        // a null value yields "null".
        if (actionLog.get("param") != null) {
            JSONObject jsonObject = actionLog.getJSONObject("param");
            if(jsonObject != null){
                for (String key : jsonObject.keySet()) {
                    extProps.put(key, String.valueOf(jsonObject.get(key)));
                }
            }
        }
        String pageName = null;
        // Without the flag, a pageName supplied in actionLog is ignored and the fallbacks below
        // decide the name.
        if (isHitWithPageName) {
            pageName = (String) actionLog.get("pageName");
        }
        if (StringUtil.isBlank(pageName)) {
            Context context = getInstance().getUIContext();
            if (context instanceof WXContainerActivity) {
                pageName = ((WXContainerActivity) context).getPageName();
            }
        }

        // Last fallback. If this is blank too, the hit is rejected below.
        if (StringUtil.isBlank(pageName)) {
            pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        }
        CNWXResponse CNWXResponse = new CNWXResponse<>();
        if (StringUtil.isBlank(pageName) || StringUtil.isBlank(action)) {
            Log.e(TAG, "UT action error, pageName is " + pageName + " , action is " + action);
            CNWXResponse.success = false;
            // error and message carry the same text.
            CNWXResponse.error = CNWXResponse.message = "pageName or action is null.";
        } else {
            CNStatisticHelper.customHit(pageName, action, extProps);
            CNWXResponse.success = true;
        }
        // log passes a null callback, so its hits get no response.
        if (callback != null)
            callback.invoke(WeexManager.getResponseMap(CNWXResponse));
    }
}
