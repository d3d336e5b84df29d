/*
 * Exposes a Weex module method that reports the on-screen box of the page viewport to script and
 * answers through a named callback with a result map. Only the ref "viewport" is resolved. An
 * empty ref gives an "Illegal parameter" failure, and any other ref gives "Component does not
 * exist". A success map carries result true and a size map converted to Weex units.
 */
package com.milavan.one.hybrid.common.module.guoguo;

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

    @JSMethod
    public void getComponentRect(String ref, final String callback) {
        if (TextUtils.isEmpty(ref)) {
            Map<String, Object> res = new HashMap<>();
            res.put("result", false);
            res.put("errMsg", "Illegal parameter");
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(),callback, res);
        } else {
            if ("viewport".equalsIgnoreCase(ref)) {
                // Measuring the viewport needs the root view's parent, so when any link in that
                // chain is missing the same not-found error as an unknown ref is returned.
                if (mWXSDKInstance == null || mWXSDKInstance.getRootView() == null || mWXSDKInstance.getRootView().getParent() == null) {
                    Map<String, Object> res = new HashMap<>();
                    res.put("result", false);
                    res.put("errMsg", "Component does not exist");
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(),callback, res);
                    return;
                }
                Map<String, Object> res = new HashMap<>();
                Map<String, Object> size = new HashMap<>();
                // The box measured is the root view's parent, not the root view itself, clipped to
                // the part visible on screen.
                Rect rect = new Rect();
                ((View) mWXSDKInstance.getRootView().getParent()).getGlobalVisibleRect(rect);
                // Every value, height, top and bottom included, goes through the width-based pixel
                // conversion and is sent as a string, so script must parse the numbers.
                size.put("width", String.valueOf(WXViewUtils.getWebPxByWidth(rect.width())));
                size.put("height", String.valueOf(WXViewUtils.getWebPxByWidth(rect.height())));
                size.put("bottom", String.valueOf(WXViewUtils.getWebPxByWidth(rect.bottom)));
                size.put("left", String.valueOf(WXViewUtils.getWebPxByWidth(rect.left)));
                size.put("right", String.valueOf(WXViewUtils.getWebPxByWidth(rect.right)));
                size.put("top", String.valueOf(WXViewUtils.getWebPxByWidth(rect.top)));
                res.put("size", size);

                res.put("result", true);
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(),callback, res);
            } else {
                Map<String, Object> res = new HashMap<>();
                res.put("result", false);
                res.put("errMsg", "Component does not exist");
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(),callback, res);
            }
        }
    }
}
