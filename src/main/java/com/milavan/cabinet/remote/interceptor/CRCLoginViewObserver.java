/*
 * Holds the process-wide flag for whether the "get" QR login view is showing, shared by the
 * interceptor, the lifecycle callbacks and polling; the setter also drives polling.
 */
package com.milavan.cabinet.remote.interceptor;

import android.util.Log;

import com.milavan.cabinet.remote.base.CRCManager;
import com.milavan.cabinet.remote.network.CRCPollingLoginService;

/**
 * 监听get反扫记录登录的登录状态
 */
public class CRCLoginViewObserver {


    private static boolean onLoginCabinetView = false;//是否处于get柜号扫二维码登录界面


    public static boolean onLoginCabinetView() {
        return onLoginCabinetView;
    }

    /**
     * 登录界面的状态
     *
     * @param onLoginCabinetView true:进入get柜号扫二维码登录界面，false:退出该页面
     */
    public static void setOnLoginCabinetView(boolean onLoginCabinetView) {
        // The field is written before the check below, which reads it back; true unbinds the
        // current cabinet and schedules a poll, false cancels pending polls.
        Log.i("CRC","OBSERVER setOnLoginCabinetView: "+onLoginCabinetView);
        //改变遥控柜SDK的状态
        CRCLoginViewObserver.onLoginCabinetView = onLoginCabinetView;
        //处于登录界面时开始轮询，否则停止轮询
        if (onLoginCabinetView()) {
            Log.i("CRC","OBSERVER OnLoginCabinetView: 即将解绑柜机、开始轮询登录");
            //解绑其他get
            CRCManager.getInstance().unbind();
            //开始轮询
            CRCPollingLoginService.getInstance().start();
        }else {
            CRCPollingLoginService.getInstance().stop();
        }
    }

    /**
     * 登录成功回调，处理停止轮询任务
     */
    public static void onLoginSuccess() {
        Log.i("CRC","OBSERVER onLoginSuccess: 登录成功！即将结束轮询监听");
        CRCPollingLoginService.getInstance().stop();
    }

    /**
     * 重置登录状态
     */
    public static void reset() {
        // Unlike the setter, this leaves polling as it is.
        CRCLoginViewObserver.onLoginCabinetView = false;
    }
}
