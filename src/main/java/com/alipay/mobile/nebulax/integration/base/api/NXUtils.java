/*
 * Static helpers for the NebulaX integration layer. doGlobalSetup registers platform proxies with
 * RVProxy once. Most other helpers then look services up through RVProxy: the app stack, the
 * environment, and resource and app-info managers. The CUBE check combines a switch strategy,
 * package metadata, installed versions and a private preference flag into one boolean. Its async
 * variant runs that check in the background and races it against a timeout. A one-shot callback
 * wrapper ensures the caller is told only once.
 */
package com.alipay.mobile.nebulax.integration.base.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.classloader.RVClassLoaderFactory;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.liteprocess.LiteProcessActivity;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulaengine.facade.utils.NXViewUtils;
import com.alipay.mobile.nebulax.NXSwitchStrategy;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.integration.base.NXClassLoaderFactory;
import com.alipay.mobile.nebulax.integration.base.proxy.NXExecutorServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.RVLoggerProxy;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaTransActivity;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;

import java.util.Stack;

public class NXUtils {
    private static boolean initialized = false;

    /**
     * The synchronized method and the flag make repeated calls no-ops. The first call registers
     * the logger, class loader, environment and executor proxies eagerly. The full
     * RVInitializer.setupProxy is deferred to the lazy initializer handed to RVProxy.
     */
    public static synchronized void doGlobalSetup() {
        if (initialized) {
            return;
        }
        initialized = true;
        LoggerFactory.getTraceLogger().debug("NebulaX.AriverIntNXUtils", "doGlobalSetup");
        RVInitializer.setPrinter(new RVProxy.Printer() {
            @Override
            public void print(String s) {
                LoggerFactory.getTraceLogger().debug("Ariver:RVInitializer", s);
            }
        });

        RVProxy.set(RVLogger.Proxy.class, new RVLoggerProxy());
        RVProxy.set(RVClassLoaderFactory.class, new NXClassLoaderFactory());
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        RVProxy.set(RVExecutorService.class, new NXExecutorServiceProxy());
        RVProxy.setLazyInitializer(new RVProxy.Initializer() {
            @Override
            public void doInitialize() {
                RVInitializer.setupProxy(LauncherApplicationAgent.getInstance().getApplicationContext());
            }
        });
    }


    public static boolean isLiteProcessActivity(Class<?> clazz) {
        //Inside 场景下不使用轻量化后台进程
        if (clazz == null || InsideUtils.isInside()) {
            return false;
        }

        // Subclasses of either LiteBase type match here. The list below only matches exact
        // classes, so a subclass of a listed activity returns false.
        if (NebulaActivity.LiteBase.class.isAssignableFrom(clazz) ||
                NebulaTransActivity.LiteBase.class.isAssignableFrom(clazz)) {
            return true;
        }

        Class<?>[] activities = LiteProcessActivity.ACTIVITY_CLASSES;
        for (Class<?> activity : activities) {
            if (clazz.equals(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an empty id, when no CUBE render is registered for the pair, or when the
     * render's page is not an H5Page.
     */
    public static H5Page getSessionByCubeId(String appInstanceId, String pageInstanceId) {
        if (TextUtils.isEmpty(appInstanceId) || TextUtils.isEmpty(pageInstanceId)) {
            RVLogger.e("appInstanceId or pageInstanceId is empty");
            return null;
        }
        Render render = NXViewUtils.getNXViewById(EngineType.CUBE, appInstanceId, pageInstanceId);
        if (render == null) {
            return null;
        }
        DataNode page = render.getPage();
        if (page instanceof H5Page) {
            return (H5Page) page;
        }
        return null;
    }

    /**
     * A Page is resolved through its owning App by recursion. A null node or any other node type
     * yields null.
     */
    public static String getAppIdFromNode(Node appNode) {
        if (appNode instanceof App) {
            return ((App)appNode).getAppId();
        } else if (appNode instanceof Page) {
            return getAppIdFromNode(((Page) appNode).getApp());
        }
        return null;
    }

    /**
     * 检查是否发生过CUBE错误
     */
    public static boolean hasCubeErrorOccurred(String appId) {
        // An empty id counts as no error, but failing checks differ. A disabled switch or missing
        // package metadata for either id returns true. A missing installed version for either id
        // returns false.
        if (TextUtils.isEmpty(appId)) {
            RVLogger.d("NebulaX.AriverIntNXUtils", "hasCubeErrorOccurred appid is empty.");
            return false;
        }
        NXSwitchStrategy switchStrategy = NXSwitchStrategy.g(
                RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        if (!switchStrategy.isEnabled(appId)) {
            RVLogger.d("NebulaX.AriverIntNXUtils", String.format(
                    "hasCubeErrorOccurred app[%s] can not start ariver.", appId));
            return true;
        }
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);

        // 检查meta info是否存在
        if (appInfoManager.getAppModel(AppInfoQuery.make(appId)) == null) {
            RVLogger.d("NebulaX.AriverIntNXUtils", String.format(
                    "hasCubeErrorOccurred app[%s] can not find package info.", appId));
            return true;
        }

        // The app-info check above runs for both ids before the install-version checks below, so
        // missing metadata takes precedence.
        String cubeAppId = "68687209";
        if (appInfoManager.getAppModel(AppInfoQuery.make(cubeAppId)) == null) {
            RVLogger.d("NebulaX.AriverIntNXUtils", String
                    .format("hasCubeErrorOccurred cube[%s] can not find package info.",
                            cubeAppId));
            return true;
        }

        // 检查小程序安装版本是否存在
        String appVersion = resourceManager.getInstalledAppVersion(appId);
        if (TextUtils.isEmpty(appVersion)) {
            RVLogger.d("NebulaX.AriverIntNXUtils", String.format(
                    "hasCubeErrorOccurred app[%s] can not find install version.", appId));
            return false;
        }
        // 检查CUBE资源安装版本是否存在
        String cubeAppVersion = resourceManager.getInstalledAppVersion(cubeAppId);
        if (TextUtils.isEmpty(cubeAppVersion)) {
            RVLogger.d("NebulaX.AriverIntNXUtils", String
                    .format("hasCubeErrorOccurred cube[%s] can not find install version.",
                            cubeAppId));
            return false;
        }

        // The flag is stored per pair of versions. For example, cube version "1.2.0" with appId
        // "2021" at "3.0" gives "68687209_1.2.0_2021_3.0". A new install of either then reads as
        // false until the flag is set for the new key.
        String key = cubeAppId + "_" + cubeAppVersion + "_" +
                appId + "_" + appVersion;
        boolean logHasOccurred = Utils.getApplicationContext()
                .getSharedPreferences("cube_degrade", Context.MODE_PRIVATE).getBoolean(key, false);

        RVLogger.d("NebulaX.AriverIntNXUtils",
                "hasCubeErrorOccurred get key: " + key + ", result: " + logHasOccurred);
        return logHasOccurred;
    }

    /**
     * The background check and the timeout both report through the same wrapper, and both are
     * delivered via ExecutorUtils.runOnMain. Whichever runs first reaches the caller's callback.
     * For example, if the check finishes before the timeout, the real result is delivered and the
     * later timeout call is logged and dropped. If the timeout fires first, the caller gets true.
     */
    public static void hasCubeErrorOccurredAsync(final String appId, final int timeout,
            final ICubeErrorOccurredCallback callback) {
        final CubeErrorOccurredCallbackProxy proxy = new CubeErrorOccurredCallbackProxy(callback);

        // 在后台线程检查，结果回到主线程回调
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                final boolean hasCubeErrorOccurred = NXUtils.hasCubeErrorOccurred(appId);

                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        RVLogger.d("NebulaX.AriverIntNXUtils",
                                "hasCubeErrorOccurredAsync callback hasCubeErrorOccurred "
                                        + hasCubeErrorOccurred);
                        proxy.cubeErrorHasOccurred(hasCubeErrorOccurred);
                    }
                });
            }
        });

        // The timeout runnable is never cancelled. It always runs, and the wrapper ignores it when
        // the real result has already been delivered.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                RVLogger.d("NebulaX.AriverIntNXUtils",
                        "hasCubeErrorOccurredAsync timeout " + timeout);
                proxy.cubeErrorHasOccurred(true);
            }
        }, timeout);
    }

    /**
     * One-shot guard around the caller's callback. A null delegate makes every call a no-op.
     */
    private static class CubeErrorOccurredCallbackProxy implements
            ICubeErrorOccurredCallback {
        ICubeErrorOccurredCallback delegate;
        boolean alreadyCallback = false;

        public CubeErrorOccurredCallbackProxy(
                ICubeErrorOccurredCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void cubeErrorHasOccurred(boolean hasErrorOccurred) {
            if (null == this.delegate) {
                // ignore
                return;
            }
            if (this.alreadyCallback) {
                RVLogger.d("NebulaX.AriverIntNXUtils",
                        "hasCubeErrorOccurredAsync timeout alreadyCallback");
                return;
            }
            // The flag is set before delegating, so a re-entrant call from the delegate is also
            // dropped.
            this.alreadyCallback = true;
            this.delegate.cubeErrorHasOccurred(hasErrorOccurred);
        }
    }


    /**
     * The stack is iterated from index 0 upward, so the first app pushed with a matching id wins.
     * Ids are compared with TextUtils.equals, so a null id matches an app whose id is null.
     */
    public static App findAppById(String appId) {
        Stack<App> appStack = RVProxy.get(AppManager.class).getAppStack();
        if (null != appStack) {
            for (App app : appStack) {
                if (TextUtils.equals(app.getAppId(), appId)) {
                    return app;
                }
            }
        }
        RVLogger.w("NebulaX.AriverIntNXUtils", "findAppById: " + appId + " null!!");
        return null;
    }

    public static void sendToTopApp(String event, JSONObject param) {
        Stack<App> appStack = RVProxy.get(AppManager.class).getAppStack();
        if (null != appStack) {
            for (App app : appStack) {
                // 遍历应用栈，发送至除 68687029 以外的所有应用
                if (!"68687029".equalsIgnoreCase(app.getAppId())) {
                    RVLogger.d("NebulaX.AriverIntNXUtils", "SEND_MSG_FROM_MAIN_PROCESS use app: " + app);
                    AppUtils.sendToApp(app, event, param, null);
                }
            }
        }
    }
}
