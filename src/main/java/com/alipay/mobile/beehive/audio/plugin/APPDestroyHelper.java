/*
 * Relays app-destroy notifications from the framework's pointcut mechanism to an
 * OnAppDestroyListener. The constructor registers this object as advice for "AFTER_DESTROY_APP".
 * After each matching execution, onExecutionAfter pulls the app id out of the call arguments and
 * hands it to the listener, and every other advice hook does nothing. destroy() is the only place
 * the registration is removed.
 */
package com.alipay.mobile.beehive.audio.plugin;

import android.os.Bundle;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.beehive.audio.utils.BundleLogger;

public class APPDestroyHelper implements Advice {

    private BundleLogger mLogger = BundleLogger.getLogger("APPDestroyHelper");

    private OnAppDestroyListener mListener;

    /**
     * Registration happens here, so constructing the object is enough to start delivery; a null
     * listener is accepted and simply turns each callback into a no-op.
     */
    public APPDestroyHelper(OnAppDestroyListener listener) {
        mLogger.d("APPDestroyHelper<init> and register advice.");
        mListener = listener;
        FrameworkPointCutManager.getInstance().registerPointCutAdvice("AFTER_DESTROY_APP", this);
    }

    @Override
    public void onExecutionAfter(String pointCutName, Object instance, Object[] args) {
        // Other pointcut names are ignored, and null or empty args never reach the listener. A
        // non-empty args does reach it even when the extracted id is null.
        if (pointCutName.equals("AFTER_DESTROY_APP")) {
            if (args != null && args.length > 0) {
                String appId = getDestroyedAppId(args);
                if (mListener != null) {
                    mListener.onAppDestroy(appId);
                }
            }
        }
    }

    /**
     * Returns null unless args has at least two entries and the second is either a Bundle, read
     * through its "appId" key, or a String.
     */
    private String getDestroyedAppId(Object[] args) {
        String appId = null;
        // The app id is read from the second argument
        if (args.length >= 2) {
            Object param = args[1];
            if (param instanceof Bundle) {
                appId = ((Bundle) param).getString("appId");
                mLogger.d("get from bundle.");
            } else if (param instanceof String) {
                appId = String.valueOf(param);
                mLogger.d("get as string.");
            }
        }
        mLogger.d("getDestroyedAppId###return " + appId);
        return appId;
    }

    @Override
    public void onCallBefore(String s, Object o, Object[] objects) {

    }

    @Override
    public void onCallAfter(String s, Object o, Object[] objects) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public void onExecutionBefore(String s, Object o, Object[] objects) {

    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
        return null;
    }

    public void destroy() {
        mLogger.d("destroy### unRegister advice.");
        FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(this);
    }
}
