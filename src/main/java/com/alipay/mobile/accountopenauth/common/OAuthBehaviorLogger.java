/*
 * Builds behavior-tracking records and hands them to the inside log API, with thin wrappers for
 * exception and business reports. Every behavior path goes through newBehavior, which fills a
 * Behavior by position; the caller then sets its type (and, in doLog, field e) and passes it to
 * LoggerFactory.d().a. The appId/page/event methods and the uuid/event methods differ in where the
 * event string lands.
 */
package com.alipay.mobile.accountopenauth.common;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.Map;

/**
 *  埋点管理器工具类
 */
public class OAuthBehaviorLogger {

    private static final String sTag = "OAuthBehaviorLogger";

    public static void logBehavorOpen(String appId, String page, String event) {
        doLog(appId, page, event, BehaviorType.OPENPAGE, null, null, null);
    }

    public static void logBehavorOpen(String appId, String page, String event, String arg1, String arg2, String arg3) {
        doLog(appId, page, event, BehaviorType.OPENPAGE, arg1, arg2, arg3);
    }

    public static void logBehavorClick(String appId, String page, String event) {
        doLog(appId, page, event, BehaviorType.CLICK, null, null, null);
    }

    public static void logBehavorClickParams(String appId, String page, String event, String arg1, String arg2,
                                             String arg3) {
        doLog(appId, page, event, BehaviorType.CLICK, arg1, arg2, arg3);
    }

    /**
     * Here offline and common take the arg1 and arg2 slots of newBehavior and this arg1 takes the
     * arg3 slot, so they land in g, h and i; no type is set.
     */
    public static void logBehaviorEvent(String appId, String page, String offline, String common, String arg1, Map<String, String> attachParamMap) {
        Behavior behavior = newBehavior(appId, page, offline, common, arg1, attachParamMap);
        LoggerFactory.d().a(behavior);
    }

    public static void doLog(String appId, String page, String event, BehaviorType type, String arg1, String arg2, String arg3) {
        // Page fills the second slot (field c) and event is written to field e afterwards, e.g.
        // doLog("id", "home", "tap", CLICK, ...) gives c="home", e="tap".
        Behavior behavior = newBehavior(appId, page, arg1, arg2, arg3, null);
        behavior.e = event;
        behavior.b = type;
        LoggerFactory.d().a(behavior);
    }

    public static void logClick(String uuid, String event) {
        logBehavor(uuid, event, null, null, null, BehaviorType.CLICK);
    }

    public static void logClick(String uuid, String event, String arg1, String arg2, String arg3) {
        logBehavor(uuid, event, arg1, arg2, arg3, BehaviorType.CLICK);
    }

    public static void logOpenPage(String uuid, String event) {
        logBehavor(uuid, event, null, null, null, BehaviorType.OPENPAGE);
    }

    public static void logOpenPage(String uuid, String event, String arg1, String arg2, String arg3) {
        logBehavor(uuid, event, arg1, arg2, arg3, BehaviorType.OPENPAGE);
    }

    public static void logEvent(String uuid, String event) {
        logBehavor(uuid, event, null, null, null, BehaviorType.EVENT);
    }

    public static void logEvent(String uuid, String event, String arg1, String arg2, String arg3) {
        logBehavor(uuid, event, arg1, arg2, arg3, BehaviorType.EVENT);
    }

    public static void logBehavor(String uuid, String event, String arg1, String arg2, String arg3, BehaviorType type) {
        // Here the event, not a page, fills field c, and field e is left unset.
        Behavior behavior = newBehavior(uuid, event, arg1, arg2, arg3, null);
        behavior.b = type;
        LoggerFactory.d().a(behavior);
    }

    public static Behavior newBehavior(String uuid, String event, String arg1, String arg2, String arg3, Map<String, String> attachParamMap) {
        Behavior behavior = new Behavior();
        behavior.a = uuid;
        behavior.c = event;
        // Null or empty extras are skipped, so the field keeps the value a new Behavior starts
        // with instead of taking an empty string.
        if (!TextUtils.isEmpty(arg1)) {
            behavior.g = arg1;
        }

        if (!TextUtils.isEmpty(arg2)) {
            behavior.h = arg2;
        }
        if (!TextUtils.isEmpty(arg3)) {
            behavior.i = arg3;
        }

        // A null map adds nothing; otherwise each entry goes through behavior.a(key, value) in the
        // map's iteration order.
        if (null != attachParamMap) {
            for (String key : attachParamMap.keySet()) {
                behavior.a(key, attachParamMap.get(key));
            }
        }
        return behavior;
    }

    public static void addException(String parm1, String param2, Throwable throwable) {
        LoggerFactory.e().a(parm1, param2, throwable);
    }

    public static void logmtBiz(String key, String scene, String param1, Map<String, String> params) {
        try {
            String[] args = null;
            // Args are built only when params has entries, so a null or empty map also drops
            // param1: params {k=v} sends ["p1", "{k=v}"], an empty map sends null.
            if (!(null == params || params.isEmpty())) {
                args = new String[]{param1, params.toString()};
            }
            LoggerFactory.e().a(key, scene, args);

        } catch (Throwable e) {
            LoggerFactory.f().b("mtBizReport", "error", e);
        }
    }

}
