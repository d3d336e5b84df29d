package com.milavan.wireless.locus.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.milavan.wireless.locus.util.LogUtil;

import java.lang.reflect.Method;

/**
 * 定时器
 *
 */
public class KeepAliveAlarmManager {

    public static final String TAG = KeepAliveAlarmManager.class.getSimpleName();

    /**
     * 设置定时器
     * @param timeout       多少毫秒后执行
     * @param packageName   包名
     * @param actionName    唯一标志
     * @param cls           执行的服务或广播类
     * @param type          1 服务 2 广播
     */
    public static PendingIntent startAlarmTimer(Context context, long timeout, String packageName, String actionName, Class cls, int type) {

        long triggerAtTime = System.currentTimeMillis() + timeout;
        Intent alarmIntent = new Intent();
        alarmIntent.setPackage(packageName);
        alarmIntent.setAction(actionName);
        alarmIntent.setComponent(new ComponentName(packageName, cls.getName()));
        alarmIntent.putExtra("cur", System.currentTimeMillis());
        alarmIntent.putExtra("exp", triggerAtTime);

        PendingIntent pi = null;
        if (1 == type) {
            pi = PendingIntent.getService(context, 0, alarmIntent, 0);
        } else if (2 == type) {
            pi = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        } else {
            return null;
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LogUtil.d(TAG, "try to set alarmtimer on high api");

            boolean support = setReflectTimer(am, triggerAtTime, pi);

            if (support) {
                LogUtil.d(TAG, "set alarmtimer on high api success");
            } else {
                LogUtil.d(TAG, "set alarmtimer on high api fail");
            }

        } else {
            LogUtil.d(TAG, "try to set alarmtimer on low api");

            am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        }

        return pi;
    }

    /**
     * 反射实现方式
     */
    public static boolean setReflectTimer(AlarmManager am, long triggerAtTime, PendingIntent pi) {
        try {
            Method method_setExact = am.getClass().getMethod("setExact", int.class, long.class, PendingIntent.class);
            method_setExact.invoke(am, AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            return false;
        }
    }

}
