package com.milavan.minisdk;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.integration.RVMain;

import java.util.HashMap;

/**
 * 小程序SDK对外API
 */
public class Mini {

    /**
     * 全局配置
     */
    public static void init(MiniConfig config) {
        // Must run before any start, close or fragment call, since those rely on the container set
        // up here.
        MiniInner.init(config);
    }

    /**
     * 打开调试设置页面
     */
    public static void openDebugSetting(Application application) {
        MiniInner.openDebugSetting(application);
    }

    /**
     * 登录
     * @param nickName 昵称
     */
    public static void login(String nickName) {
        // Only stores the nickname as the user id on the shared config; no network login happens
        // here.
        MiniConfig.getInstance().setCnUserId(nickName);
    }

    /********* 启动接口 Start *********/
    /**
     * 启动小程序
     * @param appId 应用ID
     */
    public static void startApp(String appId) {
        startApp(appId, null);
    }

    /**
     * 启动小程序
     * @param appId 应用ID
     * @param queries 参数对
     */
    public static void startApp(String appId, HashMap<String, String> queries) {
        // A null page means only the query pairs are passed, with no page path built.
        startApp(appId, null, queries);
    }

    /**
     * 启动小程序
     * @param appId 应用ID
     * @param page 需要打开的是小程序的页面
     * @param queries 参数对，结合page使用
     */
    public static void startApp(String appId, String page, HashMap<String, String> queries) {
        MiniInner.startApp(appId, page, queries);
    }

    /**
     * 启动小程序
     * @param appId 应用ID
     * @param page 需要打开的是小程序的页面
     * @param query 参数串（如"a=aaa&b=bbb"），结合page使用
     */
    public static void startApp(String appId, String page, String query) {
        MiniInner.startApp(appId, page, query);
    }

    /**
     * 关闭小程序
     * @param appId 应用ID
     */
    public static void closeApp(String appId) {
        MiniInner.closeApp(appId);
    }

    /**
     * 获取指定appId小程序对应的Fragment
     * @param appId 应用ID
     */
    public static void getFragment(Context activity, String appId, RVMain.Callback callback) {
        // Passes null extra data; the fragment is delivered through the callback, not returned.
        getFragment(activity, appId, null, callback);
    }

    /**
     * 获取指定appId小程序对应的Fragment
     * @param appId 应用ID
     */
    public static void getFragment(Context activity, String appId, Bundle data, RVMain.Callback callback) {
        MiniInner.getFragment(activity, appId, data, callback);
    }
    /********* 启动接口 End *********/
}
