/*
 * Shows or removes a single full-screen Weex overlay on whichever activity is on top, as two
 * JS-callable methods. Both first find the activity, then post their view work to its decor view,
 * so the work runs on the UI thread in call order. The overlay is a FloatViewContainer child of
 * the decor view, and getCurrentFloatViewContainer finds it there. showFloatView reuses an
 * existing overlay and adds a new one only when none is present, while removeFloatView detaches
 * and destroys it. Page addresses that are not http URLs are resolved through RouterHelper as
 * keys.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cs.helper.ActivityLifeCycleHelper;
import com.milavan.sdk.common.weex.extend.view.FloatViewContainer;
import com.milavan.sdk.router.RouterHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Set;

public class CNFloatViewModule extends WXModule {

    public CNFloatViewModule() {

    }

    /**
     * Expects JSON such as {"url": ..., "options": {...}}. An empty string returns at once. Any
     * exception, including malformed JSON or a missing url, is caught and printed, so nothing is
     * shown.
     */
    @JSMethod
    public void showFloatView(final String options) {
        try {
            if (TextUtils.isEmpty(options)) {
                return;
            }
            final Activity currentActivity = getCurrentTopActivity();
            if (currentActivity == null) {
                return;
            }
            FloatViewContainer currentFloatViewContainer = getCurrentFloatViewContainer(currentActivity);
            //悬浮框是否已存在
            boolean isAdded = true;

            // No overlay on this activity yet, so one is built now, but it is attached only inside
            // the posted runnable.
            if (currentFloatViewContainer == null) {
                currentFloatViewContainer = new FloatViewContainer(currentActivity);
                isAdded = false;
            }

            JSONObject jo = JSONObject.parseObject(options);

            String url = jo.getString("url");
            JSONObject optionsObj = jo.getJSONObject("options");

            if (optionsObj == null) {
                optionsObj = new JSONObject();
            }

            // This is the same object as optionsObj, so the urlParams added below still reach the
            // runnable.
            final JSONObject finalOptionsObj = optionsObj;

            if (!isUrl(url)) {
                // Splits a key that carries a query: "orderDetail?id=5&t=1" gives key
                // "orderDetail" and urlParams {"id":"5","t":"1"}, stored in options; then the key
                // alone is resolved by the router.
                if (url.contains("?")) {
                    int endIndex = url.indexOf("?");
                    String hitKey = url.substring(0, endIndex);
                    Uri uri = Uri.parse(url);
                    JSONObject urlParams = new JSONObject();

                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    for (String queryParameterName : queryParameterNames) {
                        urlParams.put(queryParameterName, uri.getQueryParameter(queryParameterName));
                    }

                    optionsObj.put("urlParams", urlParams);
                    url = hitKey;
                }

                url = RouterHelper.getInstance().getUrlByKey(url);
            }

            final FloatViewContainer finalFloatViewContainer = currentFloatViewContainer;
            final String finalUrl = url;
            final boolean finalIsAdded = isAdded;

            currentActivity.getWindow().getDecorView().
                    post(new Runnable() {
                        @Override
                        public void run() {
                            finalFloatViewContainer.setInnerWeexUrl(finalUrl, finalOptionsObj);

                            // A reused container already sits in the decor view and cannot be
                            // added again, so only a new one is added, filling the window.
                            if (!finalIsAdded) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                ((ViewGroup) currentActivity.getWindow().getDecorView()).addView(finalFloatViewContainer, params);
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @JSMethod
    public void removeFloatView() {
        try {
            final Activity currentActivity = getCurrentTopActivity();
            if (currentActivity == null) {
                return;
            }
            currentActivity.getWindow().getDecorView().
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Looked up inside the runnable, so an overlay added by a
                            // showFloatView posted earlier is already attached and gets removed.
                            FloatViewContainer container = getCurrentFloatViewContainer(currentActivity);
                            if (container != null) {
                                ((ViewGroup) currentActivity.getWindow().getDecorView()).removeView(container);
                                container.destroy();
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the activity tracked by ActivityLifeCycleHelper and falls back to the Weex
     * instance's context. If that context is not an Activity, the cast throws and null is
     * returned.
     */
    private Activity getCurrentTopActivity() {
        try {
            Activity activity = ActivityLifeCycleHelper.getInstance().getCurrentActivity();
            if (activity == null) {
                activity = (Activity) mWXSDKInstance.getContext();
            }
            return activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first FloatViewContainer among the decor view's direct children, or null when
     * none exists or the lookup throws.
     */
    private FloatViewContainer getCurrentFloatViewContainer(Activity activity) {
        try {
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (parent.getChildAt(i) instanceof FloatViewContainer) {
                    return ((FloatViewContainer) parent.getChildAt(i));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    private boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("http") || url.startsWith("https")) {
            return true;
        }

        return false;
    }
}
