package com.milavan.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider contract for logging and analytics uploads. Callers depend only on this interface,
 * never on a concrete logging library.
 */
public interface LogAgentService extends IProvider {
    /**
     * 上传文件及触发日志上传
     * @param context
     * @param params
     */
    void logOrderFlow(Context context, HashMap<String, Object> params);

    /**
     * 上传页面埋点
     * @param pageName
     * @param eventName
     */
    void autoLog(String pageName, String eventName);

    /**
     * 上传事件埋点
     * @param context
     * @param eventId
     * @param values
     * @param value
     */
    void umengEventValue(Context context, String eventId, Map<String, String> values, int value);

    /**
     * 上传事件埋点
     * @param context
     * @param eventId
     */
    void umengEventTag(Context context, String eventId);

    /**
     * 上传事件埋点
     * @param pageName
     * @param eventId
     */
    void logEvent(String pageName, String eventId);

}
