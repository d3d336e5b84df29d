/*
 * Keeps one HxUiComponentSdk per process and forwards loading, toast and alert requests to the
 * IUIService provider that ARouter injects into iuiService. Each method passes its own name to the
 * inherited checkService and returns without touching the provider when that check fails.
 * Otherwise the arguments, including the alert listener, go through unchanged.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxUiComponentSdk extends HxApiSdk {

    /**
     * Package-private so the ARouter injector in this package can assign it, and its path must
     * stay equal to the one the injector builds.
     */
    @Autowired(name = "/hx_ui/ui")
    IUIService iuiService;

    private HxUiComponentSdk() {

    }


    /**
     * The nested holder is initialized on the first call, so JVM class initialization builds the
     * single instance lazily and only once.
     */
    public static HxUiComponentSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iuiService;
    }

    @Override
    public String getServiceName() {
        // Yields "IUIService", the simple interface name without its package.
        return IUIService.class.getSimpleName();
    }

    /**
     * 显示loading状态窗口
     *
     * @param activity
     * @param message
     */
    public void showLoading(Activity activity, String message) throws HeApiException {
        if (!checkService("showLoading")) {
            return;
        }
        iuiService.showLoading(activity, message);
    }

    /**
     * 隐藏loading状态窗口
     *
     * @param activity
     */
    public void hideLoading(Activity activity) throws HeApiException {
        if (!checkService("hideLoading")) {
            return;
        }
        iuiService.hideLoading(activity);
    }

    /**
     * toast显示
     *
     * @param activity
     * @param message
     * @param duration
     * @param image
     */
    public void toast(Activity activity, String message, int duration, String image) throws HeApiException {
        if (!checkService("toast")) {
            return;
        }
        // When the call comes from HxUiComponentApi, duration has already been clamped to 1..5,
        // but this method does no range check of its own.
        iuiService.toast(activity, message, duration, image);
    }

    /**
     * alert提示框
     *
     * @param activity
     * @param title
     * @param msg
     * @param confirm
     * @param cancel
     * @param touchOutsideCancel
     * @param listener
     */
    public void alert(Activity activity, String title, String msg, String confirm, String cancel,
        boolean touchOutsideCancel, HxAlertListener listener) throws HeApiException {
        if (!checkService("alert")) {
            return;
        }
        iuiService.alert(activity, title, msg, confirm, cancel, touchOutsideCancel, listener);
    }

    private static class InstanceHolder{
        static HxUiComponentSdk INSTANCE = new HxUiComponentSdk();
    }
}
