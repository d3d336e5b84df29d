/*
 * Builds the app context for a Nebula activity. The constructor picks a splash view based on entry
 * info or a flash-start flag, sets up the app channel in the tiny process, and queues an idle task
 * that labels the recent-tasks entry with the app title and icon. The tab container and font bar
 * are created on first request and then reused. moveToBackground passes through a chain of config,
 * process, start-parameter and error checks before it keeps the app alive by sending an IPC
 * message and moving the task back. onDestroy clears the recorded keep-alive info.
 */
package com.alipay.mobile.nebulax.integration.mpaas.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.FontBar;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.ipc.IpcClientUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.system.SystemUtils;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.framework.app.monitor.NebulaUtil;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.liteprocess.LiteNebulaXCompat;
import com.alipay.mobile.liteprocess.advice.ActivityBackAdvice;
import com.alipay.mobile.nebula.util.H5KeepAliveUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoadParams;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.alipay.mobile.nebulax.integration.base.api.KeepAliveUtil;
import com.alipay.mobile.nebulax.integration.base.view.NebulaBaseActivity;
import com.alipay.mobile.nebulax.integration.base.view.fontbar.NebulaFontBar;
import com.alipay.mobile.nebulax.integration.base.view.splash.SplashViewWithEntryInfo;
import com.alipay.mobile.nebulax.integration.base.view.splash.SplashViewWithoutEntryInfo;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaFragmentManager;
import com.alipay.mobile.nebulax.integration.mpaas.view.NebulaViewSpecProvider;

public final class NebulaAppContext extends BaseAppContext {
    private ViewSpecProvider viewSpecProvider;
    private SplashView splashView;
    private FontBar fontBar;
    private ViewGroup tabBarContainer;

    public NebulaAppContext(AppNode appNode, NebulaBaseActivity activity) {
        super(appNode, activity);
        viewSpecProvider = new NebulaViewSpecProvider(activity);

        // Both values come from the scene params. When entryInfo is null, no task description is
        // ever set.
        final EntryInfo entryInfo = BundleUtils.getParcelable(appNode.getSceneParams(), "entryInfo");
        AppModel appModel = BundleUtils.getParcelable(appNode.getSceneParams(), "appInfo");

        // The entry-info splash is built on the inner fragment manager, so getFragmentManager must
        // already return a usable manager while this constructor runs.
        if (entryInfo != null || NebulaUtil.containFlashStartFlag(appNode.getStartParams())) {
            splashView = new SplashViewWithEntryInfo(getFragmentManager().getInnerManager(), appNode, appModel);
        } else {
            splashView = new SplashViewWithoutEntryInfo(activity, appNode);
        }

        //tiny进程中初始化appChannel缓存
        if (ProcessUtils.isTinyProcess()) {
            LiteNebulaXCompat.setupAppChannel(appNode);
        }

        // This runs last, after the splash view is chosen, and only schedules work; nothing heavy
        // happens during construction.
        postInitTaskInfo(entryInfo);
    }

    /**
     * Skipped entirely on the two device types checked. Otherwise the work is queued only when the
     * API level is at least 21, entryInfo is non-null and the activity is the task root, and it is
     * deferred to the idle executor.
     */
    private void postInitTaskInfo(final EntryInfo entryInfo) {
        if (SystemUtils.isXiaoPeng() || SystemUtils.isGenie()) {
            RVLogger.d("NebulaX.AriverInt:NebulaAppContext", "skip postInitTaskInfo!");
            return;
        }
        RVLogger.d("NebulaX.AriverInt:NebulaAppContext", "try postInitTaskInfo: " + entryInfo);
        if (Build.VERSION.SDK_INT >= 21 && entryInfo != null && getActivity().isTaskRoot()) {
            ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                @Override
                public final void run() {
                    RVTraceUtils.traceBeginSection("NXAppContext_initTaskInfo");
                    try {
                        // The activity may finish before the idle task runs. In that case no
                        // description is set.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        // With no icon URL, only the title is shown, with a null icon and colour
                        // 0.
                        if (TextUtils.isEmpty(entryInfo.iconUrl)) {
                            ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(entryInfo.title, null, 0);
                            getActivity().setTaskDescription(description);
                        } else {
                            NXImageLoader nxImageLoader = RVProxy.get(NXImageLoader.class);
                            // If no image loader is registered, nothing is set, not even the
                            // title.
                            if (nxImageLoader == null) {
                                return;
                            }
                            // The icon is requested as a square sized by h5_loading_icon_size and
                            // tagged with the app id.
                            int iconSize = getActivity().getResources().getDimensionPixelSize(R.dimen.h5_loading_icon_size);
                            nxImageLoader.loadImage(new NXImageLoadParams(entryInfo.iconUrl, getApp().getAppId(), iconSize, iconSize, null), new NXLoadImageListener() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    // The callback can arrive after the activity has finished, so
                                    // the state is checked again. On failure the code falls back
                                    // to the title alone.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(entryInfo.title, bitmap, 0);
                                        getActivity().setTaskDescription(description);
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Exception e) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(entryInfo.title, null, 0);
                                        getActivity().setTaskDescription(description);
                                    }
                                }
                            });
                        }
                    } finally {
                        // This runs in finally, so the trace section is closed on the early
                        // returns too.
                        RVTraceUtils.traceEndSection("NXAppContext_initTaskInfo");
                    }
                }
            });
        }
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        return this.viewSpecProvider;
    }

    @Override
    protected IFragmentManager createFragmentManager() {
        return new NebulaFragmentManager(getApp(), R.id.fragment_container, getActivity());
    }

    @Override
    public ViewGroup getTabBarContainer() {
        // The view is looked up once and cached. If the layout has no such view, null is cached
        // and the lookup repeats on the next call.
        if (tabBarContainer == null) {
            tabBarContainer = (ViewGroup) getActivity().findViewById(R.id.tab_container);
        }
        return tabBarContainer;
    }

    @Override
    public FontBar getFontBar() {
        // The font bar is bound to the page that is active on the first call, and later calls
        // return that same instance.
        if (this.fontBar == null) {
            this.fontBar = new NebulaFontBar(this.getApp(), this.getApp().getActivePage());
        }
        return this.fontBar;
    }

    @Override
    public SplashView getSplashView() {
        return splashView;
    }

    @Override
    public boolean isTaskRoot() {
        Activity activity = this.getActivity();
        if (activity != null) {
            return activity.isTaskRoot();
        } else {
            return false;
        }
    }

    @Override
    public boolean moveToBackground() {
        App app = this.getApp();
        // A false return means the app was not kept alive.
        if (app == null || this.getApp().isDestroyed()) {
            return false;
        }
        boolean enableKeepAlive = false;
        boolean taskRoot = isTaskRoot();

        // Inside the app, keep-alive needs the task root plus the h5_appInsideEnableKeepAlive
        // switch, which defaults to false. Elsewhere it needs the task root and the tiny process.
        if (ClientEnvUtils.isAppInside()) {
            boolean enablePushAliveKey = RVProxy.get(RVConfigService.class).getConfigBoolean("h5_appInsideEnableKeepAlive", false);
            RVLogger.d("NebulaX.AriverInt:NebulaAppContext", "moveToBackground h5_appInsideEnableKeepAlive: " + enablePushAliveKey);
            enableKeepAlive = taskRoot & enablePushAliveKey;
        } else {
            enableKeepAlive = taskRoot & ProcessUtils.isTinyProcess();
            RVLogger.d("NebulaX.AriverInt:NebulaAppContext", "moveToBackground isTinyProcess: " + ProcessUtils.isTinyProcess());
        }
        
        if (!enableKeepAlive) {
            return false;
        }
        // Apps started with a degrade URL are never kept alive.
        if (BundleUtils.getBoolean(this.getApp().getStartParams(), "startWithDegradeUrl", false)) {
            return false;
        }
        // This overwrites the earlier gate result, which had to be true to reach this line, with
        // the per-app decision from the start params and app id.
        enableKeepAlive = H5KeepAliveUtil.enableKeepAlive(this.getApp().getStartParams(), this.getApp().getAppId(), null);

        // Either a recorded white screen or a dsl_error start flag vetoes keep-alive.
        boolean hasWhiteScreen = this.getApp().getBooleanValue("whiteScreenHappened");
        if (hasWhiteScreen) {
            H5Log.d("NebulaX.AriverInt:NebulaAppContext", "hasWhiteScreen true set enableKeepAlive==false");
            enableKeepAlive = false;
        }

        if (enableKeepAlive && H5Utils.getBoolean(this.getApp().getStartParams(), "dsl_error", false)) {
            H5Log.d("NebulaX.AriverInt:NebulaAppContext", "dslError true set enableKeepAlive==false");
            enableKeepAlive = false;
        }

        RVLogger.d("NebulaX.AriverInt:NebulaAppContext", "moveToBackground enableKeepAlive = " + enableKeepAlive);

        if (enableKeepAlive) {
            Bundle message = new Bundle();
            // Message code 100 with an empty bundle is sent before the task moves back.
            IpcClientUtils.sendMsgToServerByApp(this.getApp(), 100, message);

            if (ClientEnvUtils.isAppInside()) {
                // The task is moved back directly, and the app id and start token are recorded
                // through KeepAliveUtil.
                this.getActivity().moveTaskToBack(true);
                KeepAliveUtil.setKeepAliveAppInfo(this.getApp().getAppId(), this.getApp().getStartToken());
                return true;
            } else {
                // Outside the app, the move to the background goes through ActivityBackAdvice.
                ActivityBackAdvice.moveTaskToBack(this.getActivity());
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, the recorded keep-alive info is reset to a null id and token
        // -1.
        KeepAliveUtil.setKeepAliveAppInfo(null, -1L);
    }

    @Override
    public void start(Page page) {
        if (page != null && page instanceof H5Page) {
            H5Page h5page = (H5Page) page;
            H5PageData data = h5page.getPageData();
            if (data != null) {
                // The current time is stamped as the page creation time, with tag 5, before the
                // base start runs.
                data.setCreate(System.currentTimeMillis(), 5);
            }
        }
        super.start(page);
    }
}
