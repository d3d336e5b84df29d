/*
 * Answers an H5 page's "isScreenReaderEnabled" bridge call with a JSON object whose
 * screenReaderEnabled flag reports whether touch exploration is on. onPrepare registers the action
 * so the container routes it here, and handleEvent checks the action, queries AccessibilityManager
 * through the page's activity and sends the result back.
 */
package com.alipay.mobile.aompdevice.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;

public class AssistantPlugin extends H5SimplePlugin {

    private static final String TAG = "AssistantPlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // This string must match the one compared in handleEvent, or registered calls will be
        // declined.
        filter.addAction("isScreenReaderEnabled");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        //非该插件范畴的直接返回，不消费该事件
        if(!TextUtils.equals(event.getAction() , "isScreenReaderEnabled")){
            // Returning false leaves the event unconsumed for other handlers.
            return false ;
        }
        JSONObject result = new JSONObject();
        // A null activity or manager yields false, so the page gets {"screenReaderEnabled": false}
        // rather than an error.
        boolean screenReaderEnabled = isTouchExplorationEnabled(context.getActivity());
        result.put("screenReaderEnabled", screenReaderEnabled);
        context.sendBridgeResult(result);
        return true;
    }

    /**
     * 是否使用无障碍
     * @param context 上下文
     * @return true 已开启
     */
    private static boolean isTouchExplorationEnabled(Context context) {
        if (context == null) {
            H5Log.w(TAG,"isTouchExplorationEnabled,context is null");
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null) {
            H5Log.w(TAG,"isTouchExplorationEnabled,AccessibilityManager is null");
            return false;
        }
        // Only touch exploration is checked, so an enabled accessibility service that does not
        // turn it on still reports false.
        return manager.isTouchExplorationEnabled();
    }

}
