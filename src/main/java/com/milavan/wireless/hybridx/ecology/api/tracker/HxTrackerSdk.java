/*
 * Keeps one HxTrackerSdk per process and forwards each tracking call to the ITrackerService
 * provider that ARouter injects into iTrackerService. Each public method first passes its own name
 * to the inherited checkService and returns quietly when that check fails, so the provider is
 * reached only after the check passes.
 */
package com.milavan.wireless.hybridx.ecology.api.tracker;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.Map;

public class HxTrackerSdk extends HxApiSdk {

    /**
     * Left package-private because the ARouter injector in this package assigns it directly, and
     * its path must stay the same as the one the injector builds.
     */
    @Autowired(name = "/hx_tracker/tracker")
    ITrackerService iTrackerService;

    private HxTrackerSdk() {

    }

    /**
     * The holder class, and with it the instance, is initialized on the first call, and JVM class
     * initialization builds it only once.
     */
    public static HxTrackerSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iTrackerService;
    }

    @Override
    public String getServiceName() {
        // Yields "ITrackerService", the plain interface name without its package.
        return ITrackerService.class.getSimpleName();
    }

    /**
     * 进入页面
     *
     * @param activity
     * @param pageName
     * @param params
     */
    public void pageAppear(Activity activity, String pageName, Map<String, String> params)
        throws HeApiException {
        if (!checkService("pageAppear")) {
            return;
        }
        // The Activity is handed to the provider unchanged; only the two page methods pass one.
        iTrackerService.pageAppear(activity, pageName, params);
    }

    /**
     * 离开页面
     *
     * @param activity
     * @param pageName
     * @param params
     */
    public void pageDisAppear(Activity activity, String pageName, Map<String, String> params)
        throws HeApiException {
        if (!checkService("pageDisAppear")) {
            return;
        }
        iTrackerService.pageDisAppear(activity, pageName, params);
    }

    /**
     * 页面事件
     *
     * @param pageName
     * @param clickName
     * @param params
     */
    public void click(String pageName, String clickName, Map<String, String> params)
        throws HeApiException {
        if (!checkService("click")) {
            return;
        }
        iTrackerService.click(pageName, clickName, params);
    }

    /**
     * 事件
     *
     * @param pageName
     * @param eventName
     * @param params
     */
    public void event(String pageName, String eventName, Map<String, String> params) throws HeApiException {
        if (!checkService("event")) {
            return;
        }
        iTrackerService.event(pageName, eventName, params);
    }

    private static class InstanceHolder {
        static HxTrackerSdk INSTANCE = new HxTrackerSdk();
    }
}
