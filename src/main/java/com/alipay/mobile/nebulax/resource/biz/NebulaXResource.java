/*
 * Static entry points for global resource packages and app prefetch. doGlobalInit runs its body at
 * most once per process. It sets up the config proxy and preset data in the main process only,
 * then adds the main package, and the APPXNG package when enabled, to the global package pool. The
 * attach methods add the same packages asynchronously on the urgent executor when the pool lacks
 * them. Prefetch updaters are kept per app id in a static map, and getPrefetchUpdater hands each
 * one out once.
 */
package com.alipay.mobile.nebulax.resource.biz;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceConfigProxy;
import com.alipay.mobile.nebulax.resource.api.appxng.NebulaAppxNgRuntimeChecker;
import com.alipay.mobile.nebulax.resource.biz.appinfo.PrefetchAppUpdater;
import com.alipay.mobile.nebulax.resource.biz.receiver.PresetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class NebulaXResource {
    /**
     * Prefetch updaters keyed by app id; prefetchApp and getPrefetchUpdater lock on this map
     * itself.
     */
    private static final Map<String, PrefetchAppUpdater> sPrefetchAppPool = new HashMap<>();
    private static final AtomicBoolean alreadyProcessed = new AtomicBoolean(false);



    public static void doGlobalInit() {
        // getAndSet returns the previous value, so only the first caller proceeds; later callers
        // return at once, even while the first is still running.
        if (alreadyProcessed.getAndSet(true)) {
            return;
        }

        // Config init and preset handling run only in the main process; the package pool is filled
        // in every process.
        if (ProcessUtils.isMainProcess()) {
            NXResourceConfigProxy configProxy = RVProxy.get(NXResourceConfigProxy.class);
            if (configProxy != null) {
                configProxy.init();
            }
            PresetUtil.handlePresetData();
        }
        GlobalPackagePool.getInstance().add("66666692"); //主资源包
        // The APPXNG package is added here only outside Inside and when the runtime switch type is
        // anything but NONE.
        if (!InsideUtils.isInside() && NebulaAppxNgRuntimeChecker.getSwitchType() != NebulaAppxNgRuntimeChecker.Type.NONE) {
            GlobalPackagePool.getInstance().add("68687209");  //APPXNG资源包
        }
    }

    public static void tryAttachAppxGlobalResource(Bundle extras) {
        if (!GlobalPackagePool.getInstance().contains("66666692")) { //[主资源包]
            // The add runs on the URGENT executor, so the main package may not be in the pool yet
            // when this method returns.
            ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                @Override
                public void run() {
                    PerfTestUtil.traceBeginSection("NXAppInit_urgentPrepareGlobalPkg_66666692");
                    GlobalPackagePool.getInstance().add("66666692");
                    PerfTestUtil.traceEndSection("NXAppInit_urgentPrepareGlobalPkg_66666692");
                }
            });
        }

        boolean attachAppxGlobalResource;
        // Clients outside both App-Inside and Inside always attach APPXNG; no config is read.
        if (!ClientEnvUtils.isAppInside() && !InsideUtils.isInside()) {
            //对外point默认加载APPXNG资源包
            attachAppxGlobalResource = true;
        } else {
            //内部用户可以通过ta_load_global_appxng控制是否加载，默认关闭；为避免资源冗余，仅当“资源包发送模式”设置为全量包的时候、才可加载。
            boolean configEnabled = RVProxy.get(RVConfigService.class).getConfigBoolean("ta_load_global_appxng", false);
            // Inside, the config flag (default false) and a switch type of ALL must both hold.
            boolean loadAppxNg = configEnabled && NebulaAppxNgRuntimeChecker.getSwitchType() == NebulaAppxNgRuntimeChecker.Type.ALL;

            //小程序期望强制运行APPXNG小程序；这里就必须要加载APPXNG资源包
            boolean ariverAppxNg = "yes".equalsIgnoreCase(BundleUtils.getString(extras, "appxRouteFramework"));

            // Either the config path or the per-launch request is enough to attach APPXNG.
            attachAppxGlobalResource = loadAppxNg || ariverAppxNg;
        }
        if (attachAppxGlobalResource) {
            attachAppxNgResource();
        }
    }

    /**
     * Public, so callers can attach APPXNG directly without the checks in
     * tryAttachAppxGlobalResource.
     */
    public static void attachAppxNgResource() {
        if (!GlobalPackagePool.getInstance().contains("68687209")) { //[APPXNG资源包]
            ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                @Override
                public void run() {
                    PerfTestUtil.traceBeginSection("NXAppInit_urgentPrepareGlobalPkg_68687209");
                    GlobalPackagePool.getInstance().add("68687209");
                    PerfTestUtil.traceEndSection("NXAppInit_urgentPrepareGlobalPkg_66666692");
                }
            });
        }
    }

    public static void disablePrefetch(String appId) {
        // Only drops the map entry; a prefetch already triggered by the removed updater is not
        // stopped here.
        sPrefetchAppPool.remove(appId);
    }

    public static void prefetchApp(String appId, Bundle startParams) {
        // A second call for the same app id returns early; the first call builds the updater,
        // starts its prefetch, then stores it.
        if (sPrefetchAppPool.containsKey(appId)) {
            return;
        }
        synchronized (sPrefetchAppPool) {
            PrefetchAppUpdater prefetchAppUpdater = new PrefetchAppUpdater(appId, startParams);
            prefetchAppUpdater.triggerPrefetch();
            sPrefetchAppPool.put(appId, prefetchAppUpdater);
        }
    }


    public static IAppUpdater getPrefetchUpdater(String appId) {
        synchronized (sPrefetchAppPool) {
            // Removing on read hands each updater out at most once; a second call returns null
            // until prefetchApp runs again for that id.
            PrefetchAppUpdater updater = sPrefetchAppPool.remove(appId); // 拿走就不还了
            if (updater != null) {
                return updater;
            }
            return null;
        }
    }
}
