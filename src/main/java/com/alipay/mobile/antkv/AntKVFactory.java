/*
 * Builds AntKV instances backed by AntKVImpl and makes sure each has an executor. When the caller
 * gives none, it uses the framework's urgent-priority pool. The static block loads the native
 * library and sets up native log forwarding before any instance can be created.
 */
package com.alipay.mobile.antkv;

import android.content.Context;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

public final class AntKVFactory {

    static {
        // The library must be loaded first, because NativeLogProxy's constructor calls a native
        // method.
        AntKVLibLoader.load();
        NativeLogProxy.getInstance();
    }

    private static TaskScheduleService getTaskScheduleService() {
        return (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    }

    private static ThreadPoolExecutor acquireUrgentExecutor() {
        return getTaskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    public static AntKV getAntKV(Context context, String name) {
        return AntKVFactory.getAntKV(context, name, new AntKVOptions.Builder().setExecutor(acquireUrgentExecutor()).build());
    }

    /**
     * Returns null for null options. A missing executor is filled into the caller's options object
     * itself.
     */
    public static AntKV getAntKV(Context context, String name, AntKVOptions options) {
        if (options == null) {
            return null;
        }
        if (options.executor == null) {
            options.executor = acquireUrgentExecutor();
        }
        return new AntKVImpl(context, name, options);
    }

}
