/*
 * A Weex module whose JS-callable methods open URLs through Phoenix and close the page that hosts
 * the Weex instance.
 */
package com.milavan.lego.debugger;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.milavan.phoenix.Phoenix;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class RouterModule extends WXModule {
    public static final String TAG = "CNWXUrlRouterModule";

    @JSMethod
    public void openURL(String url) {
        Phoenix.navigation(getContext(), url).start();
        Log.v(TAG, "openURL:" + url);
    }

    @JSMethod
    public void closeSelf() {
        pop();
    }

    @JSMethod
    public void openURLAndCloseSelf(String url) {
        // The hosting activity is finished first, then the new URL is started from the same
        // instance context.
        getActivity().finish();
        openURL(url);
        Log.v(TAG, "openURLAndCloseSelf:" + url);
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void pop() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Both helpers read the context of the owning Weex instance; the cast in getActivity requires
     * that context to be an Activity.
     */
    private Context getContext() {
        return mWXSDKInstance.getContext();
    }

    private Activity getActivity() {
        return (Activity) mWXSDKInstance.getContext();
    }
}
