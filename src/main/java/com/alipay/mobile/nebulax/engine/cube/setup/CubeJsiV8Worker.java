package com.alipay.mobile.nebulax.engine.cube.setup;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.ariver.v8worker.WorkerInitInjector;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;
import com.alipay.mobile.nebulax.engine.common.utils.UAUtil;
import com.alipay.mobile.nebulax.engine.webview.v8.JsiV8Worker;
import com.antfin.cube.cubebridge.api.CKJSContextProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * cube worker
 *
 */
public class CubeJsiV8Worker extends JsiV8Worker {

    private static final String KEY_JS_CUBE_SETUP = "native-jsfm.js";
    /**
     * Volatile so isBizContextAttached can read it without the lock; setBizJsContextAttachReady
     * sets it to true and nothing here resets it.
     */
    private volatile boolean bizContextAttached = false;
    /**
     * Guards the flag and the pending list together, so a registering listener either lands in the
     * list before the flip or sees the flag already true.
     */
    private Object attachLock = new Object();
    /**
     * Created lazily on the first queued registration and set back to null when
     * setBizJsContextAttachReady takes it.
     */
    private List<Worker.JsContextReadyListener> pendingBizContextListeners;

    public CubeJsiV8Worker(App app, String appType, List<PluginModel> workerPlugins, HandlerThread handlerThread, CountDownLatch trackIdSetLatch) {
        super(app, appType, workerPlugins, handlerThread, trackIdSetLatch);

        registerAppxContextInitListener(new Worker.JsContextReadyListener() {
            @Override
            public void onJsContextReady() {
                attachJsContext(CubeJsiV8Worker.this, true);
            }
        });

        // Attaching comes before releasing listeners, so by the time a queued listener runs the
        // biz context has been attached or its attach is already posted to the worker handler.
        registerBizJsContextInitListener(new Worker.JsContextReadyListener() {
            @Override
            public void onJsContextReady() {
                attachJsContext(CubeJsiV8Worker.this, false);
                setBizJsContextAttachReady();
            }
        });

        registerWorkerReadyListener(new Worker.WorkerReadyListener() {
            @Override
            public void onWorkerReady() {

                RVLogger.d(getLogTag(),"onAfterEvaluateAcriptfalse");
                // Skips the call when no biz context exists, because the proxy is given that
                // context directly.
                if(getBizJSContext()==null){
                    RVLogger.d(getLogTag(),"onAfterEvaluateAcript but bizContext is null,not invoke ");
                    return;
                }
                // Passes false for the biz context; attachJsContext passes true when it reports
                // evaluation for the appx context.
                CKJSContextProxy.onAfterEvaluateScript(getJSEngine(), getBizJSContext(), false);

            }
        });
    }

    @Override
    protected JSContext tryPreCreateBizJsContext(String startPage) {
        RVLogger.d(getLogTag(), "jsiworker not pre create bizContext");
        if (getBizJSContext() == null) {
            return getJSEngine().createContext(startPage);
        } else {
            return getBizJSContext();
        }
    }

    @Override
    protected boolean isWorkerTimeOut() {
        // Counts as timed out while either the worker or the render is not ready; both must be
        // ready to avoid it.
        return !isWorkerReady() || !isRenderReady();
    }

    private String preReadTinyStorage(String path) {
        // Stays null if neither source finds the resource or an exception is thrown, so
        // getAppxWorkerJS can return null.
        String output = null;
        try {
            final ResourceLoadPoint loadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(getApp()).create();
            Resource rs = loadPoint.load(ResourceLoadContext.newBuilder().canUseFallback(true).originUrl(path).build());
            // A hit from the load point, which may use fallback, returns at once, and the package
            // pool is never touched.
            if (rs != null) {
                return new String(rs.getBytes());
            } else {
                // Adds the package to the global pool and waits for its setup before querying it
                // by URL, so the query does not run against an unset package.
                ResourcePackage pkg = GlobalPackagePool.getInstance().add("68687209");
                GlobalPackagePool.getInstance().waitForSetup("68687209");
                rs = pkg.get(ResourceQuery.asUrl(path));
            }
            if (rs != null) {
                // Bytes are decoded with the platform default charset.
                output = new String(rs.getBytes());
            }
        } catch (Exception e) {
            RVLogger.e(getLogTag(), "load script string exception ", e);
        }
        return output;
    }

    @Override
    protected String getAppxWorkerJS() {
        return preReadTinyStorage(getAppxWorkerJsUrl());
    }

    @Override
    protected boolean isRunInBizContext(String url) {
        // Only absolute paths ending in the worker or index script run in the biz context, and
        // only once it exists; "/pages/a/index.js" gives true, "pages/a/index.js" and
        // "/pages/a/main.js" give false.
        if (getBizJSContext() == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("/")) {
            return false;
        }
        return url.endsWith("/index.worker.js") || url.endsWith("/index.js");
    }

    @Override
    protected String getBizContextJs() {
        RVLogger.d(getLogTag(), "CubeJsiV8Worker createBizJs");
        Bundle bundle = new Bundle();
        // The bundle is turned into JSON and becomes the second argument of AFAppX.getAppContext.
        bundle.putBoolean("kCubeKitEnableJSContextProxy", true);
        // Tells the cube side which thread runs the worker's JS.
        bundle.putLong("kCubeKitJSThreadID", getWorkerHandlerThread().getThreadId());
        bundle.putInt("protocol", 1);
        App app = getApp();
        if (app != null) {
            bundle.putString("kCubKitJSAppInstanceID", String.valueOf(app.getNodeId()));
        }
        bundle.putString("userAgent", UAUtil.getUA(ProcessUtils.getContext(), getStartupParams()));
        bundle.putString("CubeKitTinyAppId", getAppId());
        bundle.putBoolean("cubeFirstLaunch", true);

        JSONObject initParam = BundleUtils.toJSONObject(bundle);
        // Startup params go through WorkerInitInjector before being nested under "startupParams".
        JSONObject startParams = BundleUtils.toJSONObject(mStartupParams);
        WorkerInitInjector.getInitInjectAppXStartParams(startParams);
        initParam.put("startupParams", startParams);
        // For node id 12 this yields "Object.assign({}, AFAppX.getAppContext('12',
        // {...}),{console,...})", a new object holding the app context plus the listed globals,
        // with the globals taking precedence on clashes.
        String bizJs = "Object.assign({}, AFAppX.getAppContext('" + app.getNodeId() + "',  " + initParam.toJSONString() + "),{console,performance,setTimeout,setInterval,clearTimeout,clearInterval,navigator})";

        return bizJs;
    }

    @Override
    protected String getLogTag() {
        return "Cube_" + super.getLogTag();
    }

    public boolean isBizContextAttached() {
        return bizContextAttached;
    }

    public void registerBizContextAttachListener(Worker.JsContextReadyListener listener) {

        // The callback runs after leaving the lock, so a listener is never called while attachLock
        // is held.
        boolean runAttachListener = false;
        synchronized (attachLock) {
            if (bizContextAttached) {
                runAttachListener = true;
            } else {
                if (pendingBizContextListeners == null) {
                    pendingBizContextListeners = new ArrayList<>();
                }
                // Null and already queued listeners are not added, so a listener registered twice
                // before the flip is run once.
                if (listener != null && !pendingBizContextListeners.contains(listener)) {
                    pendingBizContextListeners.add(listener);
                }
            }
        }

        if (runAttachListener) {
            listener.onJsContextReady();
        }

    }

    public void setBizJsContextAttachReady() {
        RVLogger.e(getLogTag(), "setBizContext Ready");
        // Takes the queued list and flips the flag in one locked step, then runs the listeners
        // outside the lock; any registration after the flip runs immediately, so none can be left
        // waiting.
        List<Worker.JsContextReadyListener> pendingBizContextListenersNeedRun = null;
        synchronized (attachLock) {
            bizContextAttached = true;
            pendingBizContextListenersNeedRun = pendingBizContextListeners;
            pendingBizContextListeners = null;
        }
        if (pendingBizContextListenersNeedRun != null) {
            for (Worker.JsContextReadyListener listener : pendingBizContextListenersNeedRun) {
                listener.onJsContextReady();
            }
            pendingBizContextListenersNeedRun.clear();
        }
    }

    /**
     * Hands the appx or biz JS context of the worker to the cube bridge on the worker thread.
     */
    private boolean attachJsContext(V8Worker worker, final boolean isAppx) {
        try {

            RVLogger.d(getLogTag(),"notifyWorkerReady"+isAppx+"CURRENT THREAD ID "+Thread.currentThread().getId());
            // Chooses the appx or biz context of the given worker according to isAppx.
            final JSContext finalContext =
                    (isAppx ? worker.getAppxJSContext() : worker.getBizJSContext());
            if (finalContext == null) {
                RVLogger.d(getLogTag(), "appxjs context is null" + isAppx);
                // This is the only path that returns false; the attach paths and the catch block
                // all return true.
                return false;
            }
            final JSEngine jsEngine = worker.getJSEngine();
            final HandlerThread handlerThread = worker.getWorkerHandlerThread();
            final long appInstanceId = getApp().getNodeId();
            RVLogger.w(getLogTag(), "onAttachJSContext "+ appInstanceId+" jsengine is\t " + jsEngine.getEmbedderName() + " jsContext " + finalContext + " isAppx:" + isAppx);

            // Already on the worker looper, the proxy is called inline; from any other thread the
            // same calls are posted to the worker handler.
            if (Looper.myLooper() == worker.getWorkerHandler().getLooper()) {
                if (!isAppx) {
                    RVLogger.w(getLogTag(), "onAfterEvaluateScript ");
                    // For a biz attach, the appx context is first reported as evaluated, then the
                    // biz context is attached; the posted branch keeps the same order.
                    CKJSContextProxy.onAfterEvaluateScript(jsEngine, worker.getAppxJSContext(), true);
                }
                RVLogger.w(getLogTag(), "onAttachJSContext in current workr js "+ appInstanceId + " jsengine is\t " + jsEngine.getEmbedderName() + " jsContext " + finalContext + " threadId :\t " + handlerThread.getThreadId() + " isAppx:" + isAppx);

                CKJSContextProxy.onAttachJSContext(String.valueOf(appInstanceId),  handlerThread, jsEngine, finalContext, isAppx);
                return true;
            }
            // The runnable uses the values captured above, not values read again when it runs.
            worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    RVLogger.w(getLogTag(), "onAttachJSContext in workr js "+ appInstanceId + " jsengine is\t " + jsEngine.getEmbedderName() + " jsContext " + finalContext + " isAppx:" + isAppx);
                    if (!isAppx) {
                        CKJSContextProxy.onAfterEvaluateScript(jsEngine, worker.getAppxJSContext(), true);
                    }
                    CKJSContextProxy.onAttachJSContext(String.valueOf(appInstanceId), handlerThread, jsEngine, finalContext, isAppx);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected String getAppxWorkerJsUrl() {
        // Read through preReadTinyStorage by getAppxWorkerJS.
        return "https://cube/" + KEY_JS_CUBE_SETUP;
    }

    @Override
    protected boolean useSandbox() {
        // Enables the sandbox for this worker type.
        return true;
    }
}
