/*
 * Creates the native views a mini-program page needs: title bar, page container, tab bar and
 * loading view. It also holds at most one pre-built title bar and one pre-built page container.
 * preload fills both slots ahead of time, skipping the title bar when SystemUtils.isGenie() is
 * true. The first matching create call hands out the cached view and clears the slot, so each
 * cached view is used once and later calls build fresh ones. Apps with the "transparent" start
 * flag get a NebulaTransContent container and no title bar, leaving both slots untouched.
 */
package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.kernel.common.system.SystemUtils;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alipay.mobile.nebulax.integration.base.view.loading.NebulaLoadingView;
import com.alipay.mobile.nebulax.integration.base.view.tabbar.NebulaSessionTabBar;
import com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBar;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.NebulaTransContent;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.NebulaWebContent;

public class MpaasViewFactory implements RVViewFactory {
    /**
     * Single-use slot filled by preload and cleared by createTitleBar; null means the next call
     * builds a new title bar.
     */
    private TitleBar      titleBarCache      = null;
    /**
     * Single-use slot filled by preload and cleared by createPageContainer; null means the next
     * call builds a new NebulaWebContent.
     */
    private PageContainer pageContainerCache = null;

    @Override
    public void preload(Context context) {
        // When SystemUtils.isGenie() is true the title bar is not pre-built, while the page
        // container below is pre-built on every path.
        if (!SystemUtils.isGenie()) {
            long now = SystemClock.elapsedRealtime();
            TitleBar titleBar = null;
            // A failed build is logged and leaves the slot null, so createTitleBar later falls
            // back to building one.
            try {
                titleBar = newTitleBarInstance(context);
            } catch (Throwable t) {
                RVLogger.e("NebulaX.AriverInt:MpaasViewFactory", "preCreateTitleBar exception", t);
            }
            this.titleBarCache = titleBar;
            // Logs the build time in milliseconds of elapsed realtime.
            RVLogger.d("NebulaX.AriverInt:MpaasViewFactory",
                "preCreateTitleBar cost " + (SystemClock.elapsedRealtime() - now));
        }

        long now2 = SystemClock.elapsedRealtime();
        PageContainer pageContainer = null;
        try {
            pageContainer = new NebulaWebContent(context);
        } catch (Throwable t) {
            RVLogger.e("NebulaX.AriverInt:MpaasViewFactory", "preCreateNebulaWebContent exception", t);
        }
        // Replaces any container left unused by an earlier preload.
        this.pageContainerCache = pageContainer;
        RVLogger.d("NebulaX.AriverInt:MpaasViewFactory",
            "preCreateNebulaWebContent cost " + (SystemClock.elapsedRealtime() - now2));
    }

    @Override
    public PageContainer createPageContainer(Context context, App app, ViewGroup mainContainer) {
        try {
            // The trace section is closed in finally, so the early returns end it too.
            RVTraceUtils.traceBeginSection("NXMpaasViewFactory_createPageContainer");
            // Transparent apps never take the cached container, so it stays for the next
            // non-transparent app.
            if (isTransparent(app)) {
                return new NebulaTransContent(context);
            }
            if (this.pageContainerCache != null) {
                PageContainer payload = this.pageContainerCache;
                // The slot is cleared before returning so the same container is never given to two
                // pages.
                this.pageContainerCache = null;
                RVLogger.d("NebulaX.AriverInt:MpaasViewFactory", "createPageContainer got preCreatedPageContainer: " + payload);
                return payload;
            }
            PageContainer pageContainer = new NebulaWebContent(context);
            return pageContainer;
        } finally {
            RVTraceUtils.traceEndSection("NXMpaasViewFactory_createPageContainer");
        }
    }

    @Override
    public TabBar createTabBar(Context context, App app, IFragmentManager fragmentManager, ViewGroup mainContainer) {
        try {
            RVTraceUtils.traceBeginSection("NXMpaasViewFactory_createTabBar");
            // The context must be an Activity, otherwise the cast throws.
            return new NebulaSessionTabBar(app, ((Activity) context), fragmentManager, mainContainer);
        } finally {
            RVTraceUtils.traceEndSection("NXMpaasViewFactory_createTabBar");
        }
    }

    @Override
    public TitleBar createTitleBar(Context context, App app) {
        try {
            RVTraceUtils.traceBeginSection("NXMpaasViewFactory_createTitleBar");
            if (isTransparent(app)) {
                // Transparent apps get no title bar, so callers must accept null.
                return null;
            }
            if (this.titleBarCache == null) {
                TitleBar titleBar = newTitleBarInstance(context);
                return titleBar;
            }
            RVLogger.d("NebulaX.AriverInt:MpaasViewFactory", "createTitleBar hit titlebar cache!");
            TitleBar titleBar2 = this.titleBarCache;
            this.titleBarCache = null;
            return titleBar2;
        } finally {
            RVTraceUtils.traceEndSection("NXMpaasViewFactory_createTitleBar");
        }
    }

    /**
     * Subclass hook for the title bar type, used both by preload and on a cache miss.
     */
    protected TitleBar newTitleBarInstance(Context context) {
        return new NebulaTitleBar(context);
    }

    @Override
    public LoadingView createLoadingView(Context context, Page page) {
        try {
            RVTraceUtils.traceBeginSection("NXMpaasViewFactory_createLoadingView");
            return new NebulaLoadingView(((Activity) context), page);
        } finally {
            RVTraceUtils.traceEndSection("NXMpaasViewFactory_createLoadingView");
        }
    }

    @Override
    public ErrorView createErrorView(Context context) {
        // Returns null here; NebulaViewFactory overrides this to supply H5ErrorPageViewImpl.
        return null;
    }

    private static boolean isTransparent(App app) {
        // Reads the "transparent" boolean from the start params and defaults to false when it is
        // absent.
        return BundleUtils.getBoolean(app.getStartParams(), "transparent", false);
    }
}
