/*
 * Central route table for the SDK: mUrlMaps maps route keys to a page URL and a container type,
 * and it is pushed to the wireless Router as dynamic hooks. init fills the table first from
 * built-in route sets and a reflectively loaded generated class. It then configures the Router
 * with scheme tms, host bgx and global degrade and precheck behaviors, and merges remote config
 * from ConfigCenter. Batch updates from ConfigCenter are only flagged, and they are applied once
 * the resumed activity, tracked through lifecycle callbacks, is not a CNBaseHybridActivity.
 * CommonRouter launches are wrapped with permission checks and an optional external router
 * listener.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.operate.CustomOperateConfig;
import com.milavan.operate.OperateSDK;
import com.milavan.operate.listener.WeexRouterListener;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.AssetsReader;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.router.model.DynamicHook;
import com.milavan.wireless.sdk.router.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouterHelper {

    private static WeexRouterListener mRouterListener;
    public static final String ROUTER_MINI_APP = "miniapp";

    private static RouterHelper instance;

    private RouterHelper() {

    }

    /**
     * The single instance is created on the first call and returned on every later one; init is
     * expected to run on it before the lookup methods are useful.
     */
    public static RouterHelper getInstance() {
        if (instance == null) {
            instance = new RouterHelper();
        }
        return instance;
    }


    /**
     * Order matters here. initWeexUrl fills built-in routes first, so the later mergeRemoteUrlMaps
     * overwrites any built-in key that remote config also defines. The config domain is also set
     * before that first ConfigCenter read.
     */
    public void init(final Application application, final SDKEnv env) {
        CNLog.d("router==>:router start init!");

        initWeexUrl();

        //初始化路由
        {
            com.milavan.wireless.sdk.router.Router.getInstance().init(new Config()
                    .application(application)
                    .schemeHost("tms", "bgx")
                    .log(false)
                    .debugable(false));

            com.milavan.wireless.sdk.router.Router.getInstance().addGlobalDegradeBehavior(new GlobalDegradeBehavior());
            com.milavan.wireless.sdk.router.Router.getInstance().addGlobalPrecheckBehavior(new GlobalPrecheckBehavior());
        }
        CustomOperateConfig customOperateConfig = OperateSDK.getInstance()
                .getCustomOperateConfig();
        // A custom config-center domain is applied only when one is configured and non-empty;
        // otherwise ConfigCenter keeps its own domain.
        if (customOperateConfig != null && !TextUtils.isEmpty(customOperateConfig.configCenterDomain)) {
            ConfigCenter.setConfigDomain(customOperateConfig.configCenterDomain);
        }


        mergeRemoteUrlMaps(application, env);
        hookEvent(application);
        // Per-route updates are merged at once. Batch updates only raise _needUpdate and then try
        // checkNeedUpdate, which may defer the merge to a later activity resume.
        ConfigCenter.registerRemoteConfigUpdateListener(new ConfigCenter.RemoteConfigUpdateListener() {

            @Override
            public void onRemoteConfigUpdate(Map<String, ConfigModel> remoteUrlMaps,
                                             Map<String, ConfigModel> allMaps) {
                CNLog.d("router==>:remote routes updated :" + (remoteUrlMaps == null ? 0 : remoteUrlMaps.size()));
                mergeRemoteUrlMaps(application, env);
            }

            @Override
            public void onRemoteBatchConfigUpdate() {
                CNLog.d("router==>:remote batch routes updated !");
                _needUpdate = true;
                checkNeedUpdate(application, env);
            }
        });
        doPermissionCheck(application);
    }

    /**
     * Pending-batch flag: set by the batch listener and cleared at the end of every
     * mergeRemoteUrlMaps.
     */
    private boolean _needUpdate = false;

    /**
     * Merges only when a batch update is pending and the foreground activity is unknown, already
     * collected, or not a CNBaseHybridActivity. Otherwise the flag stays set and the next
     * onActivityResumed retries. This keeps routes unchanged while a hybrid page is showing.
     */
    public void checkNeedUpdate(Context context, SDKEnv env) {
        if (_needUpdate) {
            if (_currentActivity == null ||
                    _currentActivity.get() == null ||
                    !(_currentActivity.get() instanceof CNBaseHybridActivity)) {
                mergeRemoteUrlMaps(context, env);
            }
        }
    }

    /**
     * A weak reference, so tracking the last resumed activity does not keep it alive after it is
     * destroyed.
     */
    private WeakReference<Activity> _currentActivity = null;

    private void hookEvent(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                _currentActivity = new WeakReference<>(activity);
                // Every resume retries a deferred batch merge. The env comes from CourierSDK here
                // rather than from the one passed to init.
                RouterHelper.getInstance().checkNeedUpdate(activity, CourierSDK.instance().getSdkEnv());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Permission rules are read from the permission.json asset. Any failure reading or registering
     * them is swallowed, so the launch hooks below are installed either way.
     */
    private void doPermissionCheck(Application application) {
        try {
            AssetsReader reader = new AssetsReader(application.getApplicationContext());
            String permissionString = reader.getTxtFile("permission.json");
            PermissionChecker.addAutoPCheck(permissionString);
        } catch (Exception e) {
        }
        final Context context = application.getApplicationContext();
        CommonRouter.getInstance().setLaunchAop(new CommonRouter.IAop() {

            @Override
            public boolean before(String handler) {
                // If the external listener accepts the path, it opens the page and before returns
                // true without the permission pre-check. Otherwise the pre-check runs and false is
                // returned.
                if (checkRouterListener(context, handler)) {
                    return true;
                }
                PermissionChecker.routerBefore(context, handler, null);
                return false;
            }

            @Override
            public boolean arround(String handler, final CommonRouter.IAction action) {
                // The real launch runs only from the permission callback. It is skipped when the
                // trigger is fail-stop and the check failed, and a null trigger always proceeds.
                // arround itself always returns false.
                PermissionChecker.routerNormal(context, handler, new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean status, PermissionTrigger trigger) {
                        if (trigger != null && trigger.isFailStop() && !status) {
                            return;
                        }
                        if (action != null) {
                            action.doAction();
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean after(String handler) {
                PermissionChecker.routerAfter(context, handler, null);
                return false;
            }
        });
    }

    /**
     * The listener is read from OperateSDK on each call, so one registered after init still takes
     * effect.
     */
    private boolean checkRouterListener(Context context, String path) {
        WeexRouterListener routerListener = OperateSDK.getInstance().getRouterListener();

        if (routerListener != null && routerListener.canOpenUrl(path)) {
            routerListener.openUrl(context, path);
            return true;
        }
        return false;
    }

    /**
     * Batch project maps are merged first and ConfigCenter URL maps second, so for a key present
     * in both the URL-map entry wins. All hooks are then rebuilt from the merged table.
     */
    private void mergeRemoteUrlMaps(Context context, SDKEnv env) {
        HashMap<String, ConfigModel> remoteMaps = ConfigCenter.getBatchProjMaps(context, env);
        mergeMap(mUrlMaps, remoteMaps);

        HashMap<String, ConfigModel> bgxMaps = ConfigCenter.getUrlMaps(context);
        mergeMap(mUrlMaps, bgxMaps);
        dynamicHook();
        _needUpdate = false;
        CNLog.d("router==>:router is load  success!");
    }

    /**
     * Keyed by route key. It is filled by initWeexUrl and mergeMap, read by the lookup methods,
     * and handed out directly by getmUrlMaps.
     */
    private HashMap<String, RouterModel> mUrlMaps = new HashMap<>();

    /**
     * Converts each ConfigModel to a RouterModel under the same key, replacing any existing route
     * with that key. A failure on one entry is printed and skipped without stopping the rest.
     */
    private void mergeMap(HashMap<String, RouterModel> target, HashMap<String, ConfigModel> source) {
        if (target == null || source == null) {
            return;
        }
        for (Map.Entry<String, ConfigModel> entry : source.entrySet()) {
            try {
                RouterModel routerModel = new RouterModel();
                ConfigModel configModel = entry.getValue();
                routerModel.url = configModel.getPage_url();
                switch (configModel.getHandle_name()) {
                    case "cp://windvane":
                        routerModel.container = RouterModel.Container.WINDVANE;
                        break;
                    case "cp://h5":
                        routerModel.container = RouterModel.Container.H5;
                        break;
                    case "cp://weex":
                        routerModel.container = RouterModel.Container.WEEX;
                        break;
                    case "cp://weex2":
                        routerModel.container = RouterModel.Container.WEEX2;
                        break;
                    case "legox://node":
                        routerModel.container = RouterModel.Container.Legox;
                        break;
                    case "cp://dwd":
                        routerModel.container = RouterModel.Container.DWD;
                        break;

                }
                mUrlMaps.put(entry.getKey(), routerModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * All hooks are cleared and re-added, so the Router always mirrors the whole current table
     * rather than only the changed keys.
     */
    public void dynamicHook() {
        com.milavan.wireless.sdk.router.Router.getInstance().clearDynamicHooks();
        for (Map.Entry<String, RouterModel> entry : mUrlMaps.entrySet()) {
            DynamicHook hook = new DynamicHook(entry.getKey(), entry.getValue());
            com.milavan.wireless.sdk.router.Router.getInstance().addDynamicHook(hook);
        }
    }


    /**
     * BgxRoutes, then IMRoutes, then the generated AutoRouter each write into mUrlMaps, so a later
     * set overwrites an earlier one on a shared key. If AutoRouter is missing or fails, the error
     * is printed and the built-in routes remain.
     */
    private void initWeexUrl() {
        // 注册内置路由及自动生成的路由

        new BgxRoutes().registerRoutes(mUrlMaps);
        new IMRoutes().registerRoutes(mUrlMaps);

        try {
            Class AutoRouter = Class.forName("com.milavan.sdk.router.auto.gentrate.AutoRouter");
            Object object = AutoRouter.newInstance();
            Method method =
                    AutoRouter.getMethod("registerRoutes", HashMap.class);
            method.setAccessible(true);
            method.invoke(object, mUrlMaps);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns null both for an unknown key and for a known route whose url is unset.
     */
    public String getUrlByKey(String key) {
        return mUrlMaps.containsKey(key) ? mUrlMaps.get(key).url : null;
    }

    public String getVersionByKey(String key) {
        String url = getUrlByKey(key);
        return getVersionByUrl(url);

    }

    /**
     * Returns the first x.y.z run of digits in the URL. For example, "pkg/1.2.3/index.js" gives
     * "1.2.3", while "pkg/1.2/index.js" has no match and gives null.
     */
    public String getVersionByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String regex = "\\d+\\.\\d+\\.\\d+";
        Matcher matcher = Pattern.compile(regex).matcher(url);
        return matcher.find() ? matcher.group(0) : null;
    }

    /**
     * Returns the live table, so callers see later merges and any change they make affects routing
     * lookups.
     */
    public final HashMap<String, RouterModel> getmUrlMaps() {
        return mUrlMaps;
    }

    public boolean isH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A plain prefix test: anything starting with "http", including "https", counts.
        if (url.startsWith("http") || url.startsWith("https")) {
            return true;
        }
        return false;
    }

    public boolean isMiniUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // True for text starting with "miniapp" or consisting only of digits after trimming. For
        // example, " 12345 " gives true and "12a" gives false.
        if (url.startsWith(ROUTER_MINI_APP) || checkNum(url.trim())) {
            return true;
        }
        return false;
    }

    private boolean checkNum(String str) {
        String regex = "^\\d+$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * Returns the first run of digits. For example, "miniapp123?x=45" gives "123", and text
     * without digits gives null.
     */
    public String getNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return null;
        }
        String regex = "\\d+";
        Matcher matcher = Pattern.compile(regex).matcher(num);
        return matcher.find() ? matcher.group(0) : null;
    }

    /**
     * Returns null when the path is empty, has no '?' or ends with it. Otherwise each '&' part is
     * split on '='. For example, "p?a=1&b=&c=2" gives {a=1, c=2}, because "b=" splits to one part
     * and is dropped. In "a=1=2" only "1" is kept, and values are not URL-decoded.
     */
    public HashMap<String, String> getParamsFromPath(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("?") && path.indexOf("?") != path.length() - 1) {
            String paramsStr = path.substring(path.indexOf("?") + 1);
            if (!TextUtils.isEmpty(paramsStr)) {
                HashMap<String, String> params = new HashMap<>();
                for (String it : paramsStr.split("&")) {
                    String[] param = it.split("=");
                    if (param.length > 1) {
                        params.put(param[0], param[1]);
                    }
                }
                return params;
            }
        }
        return null;
    }
}
