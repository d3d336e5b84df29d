/*
 * Keeps one eagerly created instance that holds listener registries for network, business and
 * lifecycle events, plus a weak reference to the most recently created or resumed Activity. init
 * hooks the Application's activity lifecycle callbacks, which update that reference and pass each
 * event to notifyLifecycleEvent. notifyNetResult attaches the tracked Activity to the NetInfo as
 * its context, runs every network listener in registration order, and then writes a request and
 * response log through CNLog.
 */
package com.milavan.wireless.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.spm.IPage;
import com.milavan.bgx.spm.ISpm;
import com.milavan.wireless.common.service.probe.IAppEventNotify;
import com.milavan.wireless.common.service.probe.IAppEventRegister;
import com.milavan.wireless.common.service.probe.bean.NetInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * App事件通知
 */
public class AppEventManager implements IAppEventNotify, IAppEventRegister {

    private static AppEventManager _instance = new AppEventManager();

    /**
     * Plain LinkedLists allow duplicates, so a listener added twice runs twice, and remove drops
     * only its first occurrence.
     */
    private List<Action<NetInfo>> _netWorkListener = new LinkedList<Action<NetInfo>>();
    private List<Action2<Integer, Activity>> _lifecycleListener = new LinkedList<Action2<Integer, Activity>>();
    private List<Action2<Integer, Map<String, Object>>> _bizListener = new LinkedList<Action2<Integer, Map<String, Object>>>();

    /**
     * Weak, so the manager never keeps a finished Activity alive; get() can return null once the
     * Activity has been collected.
     */
    private WeakReference<Activity> currentActivity = null;

    private AppEventManager() {
    }

    @Override
    public void notifyNetRequest(NetInfo netInfo) {
        if (netInfo.isSuccess()) {

        } else {

        }
    }

    @Override
    public void notifyBizEvent(int eventType, Map<String, Object> info) {

    }

    /**
     * A listener that throws stops the remaining listeners for this result, but the exception is
     * logged and doNetlog still runs.
     */
    @Override
    public void notifyNetResult(NetInfo netInfo) {
        try {
            // If the Activity has already been collected, the context is set to null.
            if (this.currentActivity != null) {
                netInfo.setContext(currentActivity.get());
            }
            for (Action<NetInfo> action : _netWorkListener) {
                action.onAction(netInfo);
            }
        } catch (Exception e) {
            CNLog.e("AppEventManager", Log.getStackTraceString(e));
        }
        doNetlog(netInfo);
    }

    @Override
    public void notifyLifecycleEvent(int lifecycleType, Activity activity) {

    }

    /**
     * Logs the page name, API type, API and pretty-printed params at warn level. It then logs the
     * result at verbose level on success, or the code and message at error level on failure, and
     * finally the elapsed time. One specific API is skipped entirely, and any exception here is
     * caught and logged.
     */
    private void doNetlog(NetInfo netInfo) {
        try {
            if ("mtop.taobao.widgetService.getJsonComponentWithoutLogin".equals(netInfo.getApi())) {
                return;
            }
            CNLog.w("AppEventManager", "【" + (getNameFromContext(netInfo.getContext())) + "】【" + netInfo.getApiType() + "】" + netInfo.getApi() + "  " + "--->" + "\n" + JSON.toJSONString(netInfo.getParams(), true));
            //返回
            if (netInfo.isSuccess()) {
                CNLog.v("AppEventManager", "result--->" + netInfo.getApi() + "\n" + (netInfo.getResult() != null ? netInfo.getResult().toString() : ""));
            }
            //错误
            else {
                CNLog.e("AppEventManager", "result--->" + netInfo.getApi() + "\n" + netInfo.getCode() + "    " + netInfo.getMsg());
            }
            CNLog.v("AppEventManager", "----------------------time use:" + netInfo.getTimeUse() + "------------------------------");
        } catch (Exception e) {
            CNLog.e("AppEventManager", e);
        }
    }

    /**
     * ISpm is checked before IPage, so a context implementing both is named by ISpm; other
     * contexts give their simple class name, and null gives null, which prints as "null" in
     * doNetlog's string.
     */
    public String getNameFromContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof ISpm) {
            return ((ISpm) context).getPageName();
        }
        if (context instanceof IPage) {
            return ((IPage) context).getPageName();
        }
        return context.getClass().getSimpleName();
    }

    public static AppEventManager getInstance() {
        return _instance;
    }

    /**
     * Returns false only when action is null, since the lists are assigned at construction and
     * never reassigned.
     */
    @Override
    public boolean addNetWorkListener(Action<NetInfo> action) {
        if (_netWorkListener != null && action != null) {
            _netWorkListener.add(action);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for any non-null action, even one never registered, because the result of
     * List.remove is not checked.
     */
    @Override
    public boolean removeNetWorkListener(Action<NetInfo> action) {
        if (_netWorkListener != null && action != null) {
            _netWorkListener.remove(action);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean addBizEventListener(Action2<Integer, Map<String, Object>> action) {
        if (_bizListener != null && action != null) {
            _bizListener.add(action);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeBizEventListener(Action2<Integer, Map<String, Object>> action) {
        if (_bizListener != null && action != null) {
            _bizListener.remove(action);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean addLifecycleListener(Action2<Integer, Activity> action) {
        if (_lifecycleListener != null && action != null) {
            _lifecycleListener.add(action);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeLifecycleListener(Action2<Integer, Activity> action) {
        if (_lifecycleListener != null && action != null) {
            _lifecycleListener.remove(action);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lifecycle codes passed to notifyLifecycleEvent, numbered 0 to 5 in the order of the Activity
     * lifecycle.
     */
    public static final int TYPE_LIFECYCLE_CREATED = 0;
    public static final int TYPE_LIFECYCLE_STARTED = 1;
    public static final int TYPE_LIFECYCLE_RESUMED = 2;
    public static final int TYPE_LIFECYCLE_PAUSED = 3;
    public static final int TYPE_LIFECYCLE_STOPPED = 4;
    public static final int TYPE_LIFECYCLE_DESTROYED = 5;

    /**
     * Each call registers another callback object, so calling it twice makes every lifecycle event
     * handled twice.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created and resumed both make the Activity current, so the last one to come
                // forward is what notifyNetResult attaches.
                currentActivity = new WeakReference<>(activity);
                notifyLifecycleEvent(TYPE_LIFECYCLE_CREATED, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                notifyLifecycleEvent(TYPE_LIFECYCLE_STARTED, activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                notifyLifecycleEvent(TYPE_LIFECYCLE_RESUMED, activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                notifyLifecycleEvent(TYPE_LIFECYCLE_PAUSED, activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                notifyLifecycleEvent(TYPE_LIFECYCLE_STOPPED, activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference only when the destroyed Activity is the tracked one, so
                // destroying a background Activity leaves the current one in place.
                if(currentActivity!=null&&currentActivity.get()==activity){
                    currentActivity = null;
                }
                notifyLifecycleEvent(TYPE_LIFECYCLE_DESTROYED, activity);
            }
        });
    }
}
