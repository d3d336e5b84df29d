package com.milavan.wireless.hybridx.ecology.api.tracker;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * 埋点
 */
public interface ITrackerService extends IProvider {
    /**
     * 进入页面
     *
     * @param activity
     * @param pageName
     * @param params
     */
    void pageAppear(Activity activity, String pageName, Map<String, String> params);

    /**
     * 离开页面
     *
     * @param activity
     * @param pageName
     * @param params
     */
    void pageDisAppear(Activity activity, String pageName, Map<String, String> params);

    /**
     * 页面事件
     *
     * @param pageName
     * @param clickName
     * @param params
     */
    void click(String pageName, String clickName, Map<String, String> params);

    /**
     * 事件
     *
     * @param pageName
     * @param eventName
     * @param params
     */
    void event(String pageName, String eventName, Map<String, String> params);
}
