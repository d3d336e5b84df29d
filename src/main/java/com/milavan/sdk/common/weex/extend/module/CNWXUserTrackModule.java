/*
 * Forwards custom tracking events from Weex scripts to CNStatisticHelper.customHit. All three
 * entry points share utHitEvent, which reads action, upload and param from the options map, turns
 * param values into strings and works out a page name. log passes no callback; hit and
 * hitWithPageName report success or failure to theirs.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点操作
 */
public class CNWXUserTrackModule extends WXModule {
    private static final String TAG = "CNWXUserTrackModule";

    @JSMethod
    public void log(Map<String, Object> options) {
        utHitEvent(options, null, false);
    }

    @JSMethod
    public void hit(Map<String, Object> options, JSCallback callback) {
        utHitEvent(options, callback, false);
    }

    @JSMethod
    public void hitWithPageName(Map<String, Object> options, JSCallback callback) {
        utHitEvent(options, callback, true);
    }

    /**
     * options must not be null. action and pageName must be strings and upload a Boolean, or the
     * casts throw ClassCastException.
     */
    private void utHitEvent(Map<String, Object> options, JSCallback callback, boolean specifyPage) {
        String action = (String) options.get("action");
        Boolean isExpo = (Boolean) options.get("upload");
        if (isExpo == null) {
            isExpo = false;
        }
        Map<String, String> param = new HashMap<>();
        if (options.get("param") != null) {
            Map<String, Object> originParam = (Map) options.get("param");
            if (originParam != null) {
                for (String key : originParam.keySet()) {
                    // Each value goes through String.valueOf, so 3 becomes "3" and a null value
                    // becomes "null".
                    param.put(key, String.valueOf(originParam.get(key)));
                }
            }
        }
        // The page name is taken from the first source that is not blank: the pageName option
        // (only for hitWithPageName), then the container activity's page name, then
        // UTPageHitHelper's current page.
        String pageName = null;
        if (specifyPage) {
            pageName = (String) options.get("pageName");
        }
        if (StringUtil.isBlank(pageName) && mWXSDKInstance.getContext() instanceof WXContainerActivity) {
            pageName = ((WXContainerActivity) mWXSDKInstance.getContext()).getPageName();
        }
        if (StringUtil.isBlank(pageName)) {
            pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        }
        CNWXResponse response = new CNWXResponse<>();
        // A blank page or action fails without tracking, so an event is never sent with a blank
        // page name.
        if (StringUtil.isBlank(pageName) || StringUtil.isBlank(action)) {
            Log.e(TAG, "UT action error, pageName is " + pageName + " , action is " + action);
            response.success = false;
            response.error = "pageName or action is null.";
            response.message = "pageName or action is null.";
        } else {
            try {
                if (isExpo) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The event is sent with the resolved page name, which may differ from the one the
            // script passed if that was blank.
            CNStatisticHelper.customHit(pageName, action, param);
            response.success = true;
        }
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}
