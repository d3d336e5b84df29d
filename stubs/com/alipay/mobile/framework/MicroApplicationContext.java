package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mPaaS framework's service container: services are registered and found by
 * interface name, and the top activity is tracked through the Application's lifecycle callbacks.
 */
public class MicroApplicationContext {
    private final Application application;
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private final com.alipay.mobile.framework.loading.LoadingPageManager loadingPageManager =
            new com.alipay.mobile.framework.loading.LoadingPageManager();

    MicroApplicationContext(Application application) {
        this.application = application;
        // The host's own thread pools are always there.
        services.put(TaskScheduleService.class.getName(), new TaskScheduleService());
        // The H5 container's app runs the H5 and mini apps.
        applicationEngines.put("H5App", com.alipay.mobile.nebulacore.wallet.H5Application::new);
        // So is its H5 container service.
        services.put(com.alipay.mobile.h5container.service.H5Service.class.getName(),
                new com.alipay.mobile.h5container.service.HostH5Service());
        // And the home app's city service, which its bundle registers with the host.
        services.put(com.alipay.mobile.openplatform.biz.city.HomeCityPickerService.class.getName(),
                new com.alipay.android.phone.home.service.HomeCityPickerServiceImpl());
        // The beehive bundle's service and the map host's service.
        services.put(com.alipay.mobile.beehive.api.BeehiveService.class.getName(),
                new com.alipay.mobile.beehive.api.BeehiveService());
        services.put(com.alipay.mobile.framework.service.MapService.class.getName(),
                new com.alipay.mobile.framework.service.MapService());
        // The beehive bundle's POI picker service.
        services.put(com.alipay.mobile.beehive.poiselect.service.PoiSelectService.class.getName(),
                new com.alipay.mobile.beehive.poiselect.service.Impl.PoiSelectServiceImpl());
        // And its province/city picker service.
        services.put(com.alipay.mobile.beehive.cityselect.api.ProvinceSelectService.class.getName(),
                new com.alipay.mobile.beehive.cityselect.api.ProvinceSelectServiceImpl());
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (topActivity.get() == activity) {
                        topActivity = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    public Application getApplicationContext() {
        return application;
    }

    public <T> void registerService(String interfaceName, T service) {
        services.put(interfaceName, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) {
        return (T) services.get(interfaceName);
    }

    public <T> T getExtServiceByInterface(String interfaceName) {
        return findServiceByInterface(interfaceName);
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    public void startActivity(Object app, Intent intent) {
        Activity top = topActivity.get();
        if (top != null) {
            top.startActivity(intent);
        } else {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Registers the service under the interface its description names. */
    public <T> void registerService(com.alipay.mobile.framework.service.ServiceDescription description, T service) {
        registerService(description.getInterfaceClass(), service);
    }

    public void unregisterService(String interfaceName) {
        services.remove(interfaceName);
    }

    public com.alipay.mobile.framework.loading.LoadingPageManager getLoadingPageManager() {
        return loadingPageManager;
    }

    /**
     * Starts the app of targetAppId with the params: a running one is restarted when it can be, else
     * made again; the framework makes it from its app table, or through the engine of its
     * description's engine type. An id that neither names is an H5 or mini app of the app centre,
     * which runs in the H5 container's app (engine type "H5App").
     */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().info("MicroApplicationContext",
                "startApp " + targetAppId + " from " + sourceAppId + " " + params);
        if (targetAppId == null) {
            return;
        }
        Bundle startParams = params != null ? params : new Bundle();
        com.alipay.mobile.framework.app.MicroApplication running = runningApps.get(targetAppId);
        if (running != null) {
            if (running.canRestart(startParams)) {
                topApp = running;
                running.restart(startParams);
                return;
            }
            finishApp(sourceAppId, targetAppId, null);
        }
        com.alipay.mobile.framework.app.ApplicationDescription description = descriptions.get(targetAppId);
        String engineType = description != null && description.getEngineType() != null ? description.getEngineType() : "H5App";
        com.alipay.mobile.framework.app.IApplicationEngine engine = applicationEngines.get(engineType);
        if (APP_CLASSES.containsKey(targetAppId) || engine == null) {
            createApp(targetAppId, APP_CLASSES.get(targetAppId), startParams);
        } else {
            launch(targetAppId, engine.createApplication(), startParams);
        }
    }

    /** startApp with extra start params and options; they go to the same trace log. */
    public void startApp(String sourceAppId, String targetAppId, Bundle params, Bundle extra, Object options) {
        startApp(sourceAppId, targetAppId, params);
    }

    /** The micro application on top: the one created last that is still running, else none. */
    public com.alipay.mobile.framework.app.MicroApplication findTopRunningApp() {
        return topApp;
    }

    /** The activity the next startApp starts from; the host's app start uses it as its context. */
    public void setStartActivityContext(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    /**
     * Asks for the permissions from the activity. The host's routing of the activity's answer is
     * not in this build, so the callback is told the grant state the system reports right after.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode,
            com.alipay.mobile.framework.permission.RequestPermissionsResultCallback callback) {
        android.support.v4.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
        if (callback != null) {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = android.support.v4.content.ContextCompat.checkSelfPermission(activity, permissions[i]);
            }
            callback.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    /** The framework's table of app ids to app classes; the region-change app is built in. */
    private static final Map<String, String> APP_CLASSES = new ConcurrentHashMap<>();
    static {
        APP_CLASSES.put("fw_change_region", "com.alipay.mobile.core.region.impl.app.ChangeRegionApp");
    }
    private final Map<String, com.alipay.mobile.framework.app.MicroApplication> runningApps = new ConcurrentHashMap<>();
    private volatile com.alipay.mobile.framework.app.MicroApplication topApp;

    private final Map<String, com.alipay.mobile.framework.app.ApplicationDescription> descriptions = new ConcurrentHashMap<>();

    /** Registers the app's description; its class joins the app table so createAppById can build it. */
    public void addDescription(com.alipay.mobile.framework.app.ApplicationDescription description) {
        if (description == null || description.getAppId() == null) {
            return;
        }
        descriptions.put(description.getAppId(), description);
        if (description.getClassName() != null) {
            APP_CLASSES.put(description.getAppId(), description.getClassName());
        }
    }

    public com.alipay.mobile.framework.app.ApplicationDescription findDescriptionByAppId(String appId) {
        return appId == null ? null : descriptions.get(appId);
    }

    public void deleteDescriptionByAppId(String appId) {
        com.alipay.mobile.framework.app.ApplicationDescription description = appId == null ? null : descriptions.remove(appId);
        if (description != null && description.getClassName() != null) {
            APP_CLASSES.remove(appId, description.getClassName());
        }
    }

    public com.alipay.mobile.framework.app.MicroApplication findAppById(String appId) {
        return appId == null ? null : runningApps.get(appId);
    }

    /** Builds the app of this id from the app table and creates it; null for an id not in the table. */
    public com.alipay.mobile.framework.app.MicroApplication createAppById(String appId) {
        return appId == null ? null : createApp(appId, APP_CLASSES.get(appId), null);
    }

    private com.alipay.mobile.framework.app.MicroApplication createApp(String appId, String className, Bundle params) {
        if (className == null) {
            return null;
        }
        try {
            return launch(appId, (com.alipay.mobile.framework.app.MicroApplication) Class.forName(className).newInstance(), params);
        } catch (Exception e) {
            com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().error("MicroApplicationContext", e);
            return null;
        }
    }

    private com.alipay.mobile.framework.app.MicroApplication launch(String appId, com.alipay.mobile.framework.app.MicroApplication app, Bundle params) {
        app.setAppId(appId);
        runningApps.put(appId, app);
        topApp = app;
        app.create(this, params);
        return app;
    }

    /** Isolating an app's task belongs to the host's activity stack; here the request is logged. */
    public void moveToIsolate(com.alipay.mobile.framework.app.MicroApplication app) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().info("MicroApplicationContext",
                "moveToIsolate " + app.getAppId());
    }

    /** Ends the running app of targetAppId and forgets it. */
    public void finishApp(String sourceAppId, String targetAppId, Bundle params) {
        com.alipay.mobile.framework.app.MicroApplication app = targetAppId == null ? null : runningApps.remove(targetAppId);
        if (app != null) {
            if (topApp == app) {
                topApp = null;
            }
            app.destroy(params);
        }
    }

    /** The ext infos of the apps started one from another; the framework keeps none here. */
    public com.alibaba.fastjson.JSONArray getAppExtInfoStack() {
        return new com.alibaba.fastjson.JSONArray();
    }

    /** Closes the framework's start progress dialog; nothing shows one here, so there is none to close. */
    public void dismissProgressDialog() {
    }

    // The multimedia bundle's media player service, registered with the host as the others above.
    {
        services.put(com.alipay.multimedia.mediaplayer.service.APMediaPlayerService.class.getName(),
                new com.alipay.multimedia.mediaplayer.service.APBaseMediaPlayerService());
    }

    private final Map<String, com.alipay.mobile.framework.app.IApplicationEngine> applicationEngines = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers the engine that makes the apps of the engine type. */
    public void registerApplicationEngine(String engineType, com.alipay.mobile.framework.app.IApplicationEngine engine) {
        applicationEngines.put(engineType, engine);
    }

    /** The app on top of the app stack; as findTopRunningApp. */
    public com.alipay.mobile.framework.app.MicroApplication getTopApplication() {
        return findTopRunningApp();
    }

    /** The context the next activity is started from, when no activity is in front: the activity's, or none for an application context. */
    public void setStartActivityContext(android.content.Context context) {
        if (context instanceof Activity) {
            setStartActivityContext((Activity) context);
        }
    }
}
