/*
 * Two Weex calls about notification state, both delegated to NotificationHelper with the
 * instance's context.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.helper.NotificationHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * @Title CNNotificationModule
 * @Description 通知管理模块（和notification相关）
 */
public class CNNotificationModule extends WXModule {

    public CNNotificationModule() {

    }

    @JSMethod
    public void isNotificationOpen(JSCallback callback) {
        if (callback != null) {
            // The helper's result goes to the page as is, without a CNWXResponse wrapper.
            callback.invoke(NotificationHelper.isNotificationOpen(mWXSDKInstance.getContext()));
        }
    }

    @JSMethod
    public void jumpToOpenNotification() {
        try {
            // Any error from the helper is printed and not reported to the page.
            NotificationHelper.jumpToOpenNotification(mWXSDKInstance.getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
