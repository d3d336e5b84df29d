/*
 * Lets JS open pages and close the current one. The open methods turn a URL into an Intent through
 * Phoenix.navigation, store the JS callback on the hosting BaseWeexActivity, and start the target
 * for a result with REQ_CODE_COMMON. Delivering the result to the callback is left to that
 * activity.
 */
package com.milavan.weex.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.phoenix.Phoenix;
import com.milavan.weex.sdk.base.BaseWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCNavigator extends WXModule {

    private static final String TAG = "CNCNavigator";

    private final String REQUEST_CODE = "requestCode";
    private final String URL = "url";

    @JSMethod
    public void openURL(String uri, JSCallback jsCallback) {
        // Empty or null URLs are only logged, and the callback is not used.
        if (TextUtils.isEmpty(uri)) {
            Log.e(TAG, "openURL: the url can not be empty!!!!!");
        } else if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            Intent intent = Phoenix.navigation(mWXSDKInstance.getContext(), uri).getIntent();
            BaseWeexActivity activity = ((BaseWeexActivity) mWXSDKInstance.getContext());
            activity.setNavigatorJSCallback(jsCallback);
            activity.startActivityForResult(intent, BaseWeexActivity.REQ_CODE_COMMON);
        }
    }

    @JSMethod
    public void openURLWithCallback(String uri, JSCallback jsCallback) {
        // Behaves like openURL but has no empty-URL check, so an empty uri goes straight to
        // Phoenix.navigation.
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            Intent intent = Phoenix.navigation(mWXSDKInstance.getContext(), uri).getIntent();
            BaseWeexActivity activity = ((BaseWeexActivity) mWXSDKInstance.getContext());
            activity.setNavigatorJSCallback(jsCallback);
            activity.startActivityForResult(intent, BaseWeexActivity.REQ_CODE_COMMON);
        }
    }

    @JSMethod
    public void pop(JSCallback jsCallback) {
        // Closes the hosting activity, assuming the instance context is an Activity.
        getActivity().finish();
    }

    private Context getContext() {
        return mWXSDKInstance.getContext();
    }

    private Activity getActivity() {
        return (Activity) mWXSDKInstance.getContext();
    }
}
