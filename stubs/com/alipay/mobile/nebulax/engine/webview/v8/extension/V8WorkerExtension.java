package com.alipay.mobile.nebulax.engine.webview.v8.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.worker.v8worker.V8Worker;

/**
 * Stand-in for the mini-app engine's extension that tells a V8 worker (a host JS engine) of its
 * app's and pages' life cycle; the engine's timers are not in this build, so each call is logged.
 */
public class V8WorkerExtension implements AppPausePoint, AppResumePoint, PagePausePoint, PageResumePoint, PageEnterPoint, PageExitPoint {
    private static final String TAG = "NebulaX:V8WorkerExtension";
    private final V8Worker worker;

    public V8WorkerExtension(V8Worker worker) {
        this.worker = worker;
    }

    @Override
    public void onAppPause(App app) {
        RVLogger.d(TAG, "app paused, worker " + worker.getWorkerId());
    }

    @Override
    public void onAppResume(App app) {
        RVLogger.d(TAG, "app resumed, worker " + worker.getWorkerId());
    }

    @Override
    public void onPagePause(Page page) {
        RVLogger.d(TAG, "page paused: " + page);
    }

    @Override
    public void onPageResume(Page page) {
        RVLogger.d(TAG, "page resumed: " + page);
    }

    @Override
    public void onPageEnter(Page page) {
        RVLogger.d(TAG, "page entered: " + page);
    }

    @Override
    public void onPageExit(Page page) {
        RVLogger.d(TAG, "page left: " + page);
    }
}
