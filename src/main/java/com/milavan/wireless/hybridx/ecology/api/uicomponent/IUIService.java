package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;

/**
 * 界面操作接口
 */
public interface IUIService extends IProvider {

    /**
     * 显示loading状态窗口
     *
     * @param activity
     * @param message
     */
    void showLoading(Activity activity, String message);

    /**
     * 隐藏loading状态窗口
     *
     * @param activity
     */
    void hideLoading(Activity activity);

    /**
     * toast显示
     *
     * @param activity
     * @param message
     * @param duration
     * @param image
     */
    void toast(Activity activity, String message, int duration, String image);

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
    void alert(Activity activity, String title, String msg, String confirm, String cancel,
        boolean touchOutsideCancel, HxAlertListener listener);
}
