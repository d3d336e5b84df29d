/*
 * Answers a script's request for the on-screen rectangle of a named target, and "viewport" is the
 * only name it resolves. It measures the global visible rect of the root view's parent and sends
 * each size and edge back through the Weex callback with the given id. Any other name, or a
 * missing root view or parent, gets a map with result false and an error message.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

public class CNWXDomModule extends WXModule {

    /**
     * get root component information for viewport
     */
    @JSMethod
    public void getComponentRect(String refs, String callback) {
        // An empty or null refs gets "Illegal parameter". Any non-empty name other than "viewport"
        // falls to the last branch.
        if (TextUtils.isEmpty(refs)) {
            Map<String, Object> error = new HashMap<>();
            error.put("result", false);
            error.put("errMsg", "Illegal parameter");
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, error);
            return;
        } else if ("viewport".equalsIgnoreCase(refs)) {
            if (mWXSDKInstance == null || mWXSDKInstance.getRootView() == null || mWXSDKInstance.getRootView().getParent() == null) {
                Map<String, Object> error = new HashMap<>();
                error.put("result", false);
                error.put("errMsg", "Component does not exist");
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, error);
                return;
            }
            Map<String, Object> sizeMap = new HashMap<>();
            Rect drawRect = new Rect();
            ((View) mWXSDKInstance.getRootView().getParent()).getGlobalVisibleRect(drawRect);
            // Each size and edge is converted with getWebPxByWidth and sent as a String, so the
            // script must parse the numbers.
            sizeMap.put("width", String.valueOf(WXViewUtils.getWebPxByWidth(drawRect.width())));
            sizeMap.put("height", String.valueOf(WXViewUtils.getWebPxByWidth(drawRect.height())));
            sizeMap.put("bottom", String.valueOf(WXViewUtils.getWebPxByWidth(drawRect.bottom)));
            sizeMap.put("left", String.valueOf(WXViewUtils.getWebPxByWidth(drawRect.left)));
            sizeMap.put("right", String.valueOf(WXViewUtils.getWebPxByWidth(drawRect.right)));
            sizeMap.put("top", String.valueOf(WXViewUtils.getWebPxByWidth(drawRect.top)));

            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("size", sizeMap);
            resultMap.put("result", true);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, resultMap);
        } else {
            Map<String, Object> error = new HashMap<>();
            error.put("result", false);
            error.put("errMsg", "Component does not exist");
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, error);
        }
    }
}
