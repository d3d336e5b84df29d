/*
 * Static facade over Phoenix navigation, plus a registry of route-change listeners. init must run
 * first: it creates the RouterPresenter, clears the listeners, loads cached routes and configures
 * the Phoenix interceptors. goTo records the next page's spm property for analytics before
 * navigating. broadcastChanged notifies listeners by group key and then those under ALL.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.spm.SpmManager;
import com.milavan.phoenix.Interceptor;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Router {

    /**
     * Shared mutable settings; RouterTask fills them and HostSwitcher reads env.
     */
    public static final Config CONFIG = new Config();

    private static Router instance = new Router();

    /**
     * Maps a route group key, or ALL, to its listeners; register and unregister hold the class
     * lock while changing it.
     */
    final Map<String, List<IRoutesChangedListener>> changedListenerMap = new HashMap<>();
    /**
     * Null until init runs; featchRoutes, initCache and getRouterPresenter depend on it.
     */
    RouterPresenter presenter = null;

    private Router() {
    }

    public static boolean goTo(Context context, String url) {
        // for activity
        if (context instanceof Activity) {
            updateNextProp(context, url);
            boolean isSuccess = Phoenix.navigation(context, url).start();
            return isSuccess;
        } else {
            return goTo(context, url, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static boolean goTo(Context context, String url, int flag) {
        // The analytics property is set before navigation so that it applies to the page being
        // opened.
        updateNextProp(context, url);
        boolean isSuccess = Phoenix.navigation(context, url)
                .setFlags(flag)
                .start();
        return isSuccess;
    }

    public static boolean pop(Activity activity) {
        if (activity == null) {
            return false;
        }
        Phoenix.pop(activity);
        return true;
    }

    public static void featchRoutes() {
        // Loads remote routes for every known user account; presenter must already exist.
        List<User> users = ServiceContainer.getInstance().getService(IAccountService.class).getAllUserInfos();
        instance.presenter.loadMapsFromRemote(users);
    }

    private static void updateNextProp(Context context, String url) {
        try {
            Map<String, String> tempProperties = new HashMap<String, String>();
            tempProperties.put("spm-url", SpmManager.getSpm(context, url));
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(tempProperties);
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
    }

    public static synchronized void registerRoutesChangedListener(String key, IRoutesChangedListener listener) {
        List<IRoutesChangedListener> listeners = instance.changedListenerMap.get(key);
        if (listeners == null) {
            listeners = new LinkedList<>();
            instance.changedListenerMap.put(key, listeners);
        }
        // Registering the same listener twice under one key is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unRegisterRoutesChangedListener(String key, IRoutesChangedListener listener) {
        List<IRoutesChangedListener> listeners = instance.changedListenerMap.get(key);
        if (listeners != null) {
            // Removing an unknown listener or key does nothing; an emptied list stays in the map.
            listeners.remove(listener);
        }
    }

    /**
     * Fires the listeners of each changed group, then each ALL listener once. For example, changes
     * to groups a and b, with listeners on a and on ALL, call the a listener once and the ALL
     * listener once.
     */
    static void broadcastChanged(Map<String, Target> changed) {
        if (changed == null || changed.size() == 0) {
            return;
        }
        for (String group : changed.keySet()) {
            if (TextUtils.isEmpty(group)) {
                continue;
            }
            List<IRoutesChangedListener> listeners = instance.changedListenerMap.get(group);
            if (listeners != null) {
                for (IRoutesChangedListener listener : listeners) {
                    listener.onChanged();
                }
            }
        }
        // Runs after the per-group loop, and only when the change map is non-empty.
        List<IRoutesChangedListener> listeners = instance.changedListenerMap.get("ALL");
        if (listeners != null) {
            for (IRoutesChangedListener listener : listeners) {
                listener.onChanged();
            }
        }
    }

    public static void init(Context context, String version, Interceptor request,
                            Interceptor target, com.milavan.phoenix.HttpTargetFoundObserver httpTargetFoundObserver) {
        instance.presenter = new RouterPresenter(context, version);
        // Clearing here drops listeners registered before init, so callers must register
        // afterwards.
        instance.changedListenerMap.clear();
        initCache();
        Phoenix.configuration()
                .setDebugMode(true)
                .addRequestInterceptor(request)
                .addRequestInterceptor(RouterConfig.routeSwitcher)
                .addTargetInterceptor(target)
                .addHttpTargetFoundObserver(httpTargetFoundObserver);
    }

    public static void initCache() {
        instance.presenter.initAndLoadCache();
    }

    public static RouterPresenter getRouterPresenter() {
        return instance.presenter;
    }

    public interface IRoutesChangedListener {
        void onChanged();
    }

    public static class Config {
        public String userAgent = null;
        public SDKEnv env = null;
        public boolean debug = false;
    }

}
