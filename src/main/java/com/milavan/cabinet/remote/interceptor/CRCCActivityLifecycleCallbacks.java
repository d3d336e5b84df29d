/*
 * Tracks activity lifecycles to find the activity hosting the "get" QR login view and the courier
 * home activity, identifying each by its toString() value. The router interceptor sets the
 * observer flag first, so the next activity created is recorded as the QR host. That activity's
 * resume and pause then switch the flag, and polling with it. Destroying the QR host resets the
 * flag, and destroying the home activity while logged in unbinds the cabinet.
 */
package com.milavan.cabinet.remote.interceptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.milavan.cabinet.remote.base.CRCManager;

import java.lang.ref.WeakReference;

/**
 * 遥控柜监听get柜号页面销毁和小件员主页面销毁的回调对象
 */
public class CRCCActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private WeakReference<Activity> qrActivityRef;//承载get柜号扫码登录的Activity弱引用
    /**
     * Compared with activity.toString() in resume, pause and destroy; null means no QR host is
     * recorded.
     */
    private String qrLoginCabinetActivity;//承载get柜号扫码登录界面的Activity

    /**
     * Set only while null, so it keeps one home activity per login until that activity is
     * destroyed.
     */
    private String courierHomeActivity;//小件员Polling登录成功跳转到的Activity


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //主动销毁该Activity
        if (qrActivityRef != null && qrActivityRef.get() != null) {
            // This runs before the new activity is recorded below, so a new QR host never finishes
            // itself: if QR host A is alive and B is created, A finishes and B replaces it only
            // while the flag is set.
            Log.i("CRC", "Lifecycle onActivityCreated: 主动销毁反扫登录Activity");
            qrActivityRef.get().finish();
        }
        //进入小件员主页面
        if (CRCManager.getInstance().isLogin() && courierHomeActivity == null) {
            Log.i("CRC", "Lifecycle onActivityCreated: 进入小件员主页");
            courierHomeActivity = activity.toString();
        }
        if (CRCLoginViewObserver.onLoginCabinetView()) {
            //记录承载Get反扫登录界面的Activity对象Tag
            qrLoginCabinetActivity = activity.toString();
            //记录该Activity弱引用
            qrActivityRef = new WeakReference<Activity>(activity);
            Log.i("CRC","Lifecycle onActivityCreated: 进入承载反扫登录界面的Activity"+activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (qrLoginCabinetActivity != null && qrLoginCabinetActivity.equals(activity.toString())) {
            //Resume get扫码界面
            Log.i("CRC","Lifecycle onActivityResumed: 渲染反扫登录界面"+activity);
            //设置进入 get扫码登录页面 OR 解绑get柜号后，重新进入 get扫码登录页面
            if (!CRCLoginViewObserver.onLoginCabinetView()) {
                // Turning the flag back on also unbinds any cabinet and restarts polling; the
                // check skips this when the flag is already on.
                CRCLoginViewObserver.setOnLoginCabinetView(true);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (qrLoginCabinetActivity != null && qrLoginCabinetActivity.equals(activity.toString())) {
            // Clearing the flag also cancels the pending poll.
            Log.i("CRC","Lifecycle onActivityStopped: 退出反扫登录界面"+activity);
            //上传埋点
            CRCManager.reportEvent("EXIT_QR", true, "退出反扫页面", null);
            //设置 退出 get扫码登录页面 OR 解绑get柜号后，进入 get常规界面
            CRCLoginViewObserver.setOnLoginCabinetView(false);
        }
    }


    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //get登录反扫二维码页面销毁
        if (qrLoginCabinetActivity != null && activity.toString().equals(qrLoginCabinetActivity)) {
            // reset() clears the flag without stopping polling; the earlier pause normally stopped
            // it already.
            Log.i("CRC","Lifecycle onActivityDestroyed: 承载反扫登录界面的Activity销毁");
            //上传埋点
            CRCManager.reportEvent("CLOSE_QR_PAGE", true, "关闭QR页面", null);
            //设置状态
            CRCLoginViewObserver.reset();
            qrLoginCabinetActivity = null;
        }
        //小件员主页销毁后解绑柜机
        if (CRCManager.getInstance().isLogin() && activity.toString().equals(courierHomeActivity)) {
            Log.i("CRC","onActivityDestroyed: 退出小件员主页");
            //小件员退出登录自动回收get
            CRCManager.getInstance().unbind();
            courierHomeActivity = null;
        }

    }



}
