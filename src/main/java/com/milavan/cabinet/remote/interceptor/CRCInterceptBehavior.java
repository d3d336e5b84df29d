/*
 * Watches route navigation and, for any path containing the QR entry segment, reports entry and
 * turns on the login-view flag, which unbinds any cabinet and starts polling; every route is let
 * through.
 */
package com.milavan.cabinet.remote.interceptor;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.milavan.cabinet.remote.base.CRCManager;
import com.milavan.wireless.sdk.router.behavior.BehaveMeta;
import com.milavan.wireless.sdk.router.behavior.InterceptBehavior;

/**
 * 遥控柜路由拦截器
 */
@BehaveMeta(priority = 3)
public class CRCInterceptBehavior extends InterceptBehavior {

    /**
     * 菜鸟app的get柜号反扫二维码界面的路由表
     */
    private String qrCodePath = "qrcode_preview_entry";

    /**
     * The context is not used.
     */
    public CRCInterceptBehavior(Context context) {
    }

    @Override
    public boolean onIntercept(Postcard postcard) {
        //监听路由跳转，监听进入get反扫二维码登录界面
        if (postcard.getPath().contains(qrCodePath)) {
            // Setting the flag here, before the target activity exists, is what lets the lifecycle
            // callbacks record that activity as the QR host.
            Log.i("CRC","INTERCEPTOR onIntercept: 监听到进入反扫登录二维码界面");
            //上传埋点
            CRCManager.reportEvent("QR_ENTER", true, "进入反扫页面", null);
            //设置进入反扫登录页面标志
            CRCLoginViewObserver.setOnLoginCabinetView(true);
        }
        return false;//不拦截
    }
}
