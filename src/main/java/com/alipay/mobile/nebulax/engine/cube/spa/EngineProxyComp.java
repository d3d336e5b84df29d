/*
 * An engine proxy that holds several render engines keyed by type string, so one app can mix
 * engines. The engine given to the constructor is the default, and routing, bridge, setup, init,
 * workers and readiness all go to it. createRender uses the engine registered under the node's
 * engine type and falls back to the default. initPageEngine builds a Cube or web engine on demand
 * and blocks until that engine's init callback reports back. onDestroy destroys the registered
 * engines and clears the map.
 */
package com.alipay.mobile.nebulax.engine.cube.spa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.EngineRouter;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulacore.view.H5Toast;
import com.alipay.mobile.nebulax.engine.api.BaseEngineProxyComp;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.api.extensions.error.PageEngineInitFailedPoint;
import com.alipay.mobile.nebulax.engine.common.CommonNXBridge;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.alipay.mobile.nebulax.engine.webview.NXWebViewEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class EngineProxyComp extends BaseEngineProxyComp {
    private static final String logTag = NXUtils.LOG_TAG + ":EngineProxyComp";

    /**
     * A ConcurrentHashMap keyed by engine type. It rejects null keys and values, so passing a null
     * type or engine to the constructor or setEngine throws NullPointerException.
     */
    private Map<String, RVEngine> engines;

    private RVEngine defaultEngine;
    private String appId;
    private App app;

    /**
     * Registers engine under type and also keeps it as the default. app is set only when
     * contextNode is non-null, and appId holds the url passed in.
     */
    public EngineProxyComp(String url, Node contextNode, String type, RVEngine engine) {
        super(url, contextNode);
        if (contextNode != null) {
            this.app = contextNode.bubbleFindNode(App.class);
        }
        engines = new ConcurrentHashMap<>();
        this.appId = url;
        this.defaultEngine = engine;
        engines.put(type, engine);
    }

    @Override
    public RVEngine getEngineByType(String engineType) {
        return engines.get(engineType);
    }

    @Override
    public void setEngine(String engineType, RVEngine engine) {
        // In release builds a duplicate type is only logged, and the new engine replaces the old
        // one. Debug builds throw IllegalStateException before the put.
        if (engines.containsKey(engineType)) {
            RVLogger.w(logTag, "should not contain engineType:\t" + engineType);
            if (NXUtils.isDebug()) {
                throw new IllegalStateException("should not contain engineType " + engineType);
            }
        }
        engines.put(engineType, engine);
    }

    @Override
    public RVEngine initPageEngine(String engineType, String pageUrl, Bundle startParams) {
        Node node = getNode();
        if (node == null){
            return null;
        }
        App parent = node.bubbleFindNode(App.class);
        final Bundle mBundle = parent.getSceneParams();
        RVEngine engine = null;
        if (EngineType.CUBE.name().equalsIgnoreCase(engineType)) {
            engine = new CubeEngineProxy(appId, parent, parent.isTinyApp());
        } else if (EngineType.WEB.name().equalsIgnoreCase(engineType)) {
            engine = new NXWebViewEngine(appId, parent);
        }
        if (engine == null) {
            RVLogger.e(logTag, "unsupported engineType:\t" + engineType);
            return null;
        }
        // The latch with count one lets this thread wait for the init callback. InitResultHolder
        // carries the result out of the anonymous callback, because captured locals must be
        // effectively final.
        final CountDownLatch downLatch = new CountDownLatch(1);
        final InitResultHolder isInitSuccess = new InitResultHolder();
        isInitSuccess.setSuccess(false);
        final RVEngine finalEngine = engine;
        // The setup result is only logged; whether the engine is returned depends only on the init
        // callback.
        engine.setup(startParams, mBundle, new EngineSetupCallback() {
            @Override
            public void setupResult(boolean success, String msg) {
                if (success) {
                    RVLogger.d(logTag, "EngineProxyComp create renderengine setup success");
                } else {
                    RVLogger.e(logTag, "EngineProxyComp create renderengine setup failed");
                }
            }
        });
        InitParams initParams = new InitParams();
        initParams.startParams = startParams;
        engine.init(initParams, new EngineInitCallback() {
            @Override
            public void initResult(boolean success, String msg) {
                isInitSuccess.setSuccess(success);
                if (!isInitSuccess.isSuccess()) {
                    RVLogger.e(logTag, "EngineProxyComp engine init Cube result failed:\t" + msg);
                } else {
                    RVLogger.d(logTag, "EngineProxyComp engine init Cube success");
                }
                // The result is stored before the countdown, so it is visible to the waiting
                // thread once await returns.
                downLatch.countDown();
            }
        });
        try {
            // Blocks the calling thread until init calls back. If the thread is interrupted, the
            // stack trace is printed and the holder keeps false unless the callback has already
            // run, so the failure branch runs.
            downLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (isInitSuccess.isSuccess()) {
            return finalEngine;
        } else {
            // On failure, the PageEngineInitFailedPoint extension for the node is given the page
            // url and the owning app before null is returned.
            PageEngineInitFailedPoint pageEngineInitFailedPoint = ExtensionPoint.as(PageEngineInitFailedPoint.class).node(node).create();
            pageEngineInitFailedPoint.onEngineInitFailed(pageUrl, null, node.bubbleFindNode(App.class));
            RVLogger.e(logTag, "engine setup CUBE failed");
            return null;
        }
    }

    @Override
    public EngineRouter getEngineRouter() {
        return defaultEngine.getEngineRouter();
    }

    @Override
    public Render getTopRender() {
        // Passes a null render id to the default engine's router; that router decides which render
        // comes back.
        return defaultEngine.getEngineRouter().getRenderById((String) null);
    }

    @Override
    public String getEngineType() {
        return EngineType.COMP.name();
    }

    @Override
    protected NativeBridge createNativeBridge() {
        return new CommonNXBridge(getNode());
    }

    @Override
    public NativeBridge getBridge() {
        return defaultEngine.getBridge();
    }

    @Override
    public boolean isReady() {
        if (defaultEngine != null) {
            return defaultEngine.isReady();
        }
        return false;
    }

    @Override
    public void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback callback) {
        defaultEngine.setup(startParams, sceneParams, callback);
    }

    @Override
    public void init(InitParams params, EngineInitCallback callback) {
        super.init(params, callback);
        if (defaultEngine == null) {
            RVLogger.e(logTag, "engine should not null!!");
            return;
        }
        defaultEngine.init(params, callback);
    }

    @Override
    public Render createRender(Activity activity, Node node, CreateParams params) {
        // The engine type is read from the node. An empty type, or one with no registered engine,
        // falls back to defaultEngine. In debug builds a toast shows "mixed rendering" together
        // with the type name.
        String simpleName = NXUtils.getEngineType(node);
        RVEngine engine = null;
        if (!TextUtils.isEmpty(simpleName)) {
            engine = this.engines.get(simpleName);
        }
        if (engine != null) {
            if (NXUtils.isDebug()) {
                H5Toast.showToast(activity, "混合渲染:" + simpleName, Toast.LENGTH_SHORT);
            }
            return engine.createRender(activity, node, params);
        } else {
            return defaultEngine.createRender(activity, node, params);
        }
    }

    @Override
    public Worker createWorker(Context context, Node node, String uri, String prefix) {
        // Workers always come from the default engine, whatever other types are registered.
        Worker worker = defaultEngine.createWorker(context, node, uri, prefix);
        RVLogger.w(logTag, "EngineProxyComp create web worker ");
        return worker;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!engines.isEmpty()) {
            for (RVEngine engine : engines.values()) {
                // Engines that report themselves already destroyed are skipped, and the map is
                // cleared once the loop ends.
                if (engine != null && !engine.isDestroyed()) {
                    engine.destroy();
                }
            }
            engines.clear();
        }
    }

    @Override
    public String getInstanceId() {
        // Built from a COMP prefix, the owning app's id and its node id, for example
        // COMP_<appId>_<nodeId>, using the app found in the constructor.
        return EngineType.COMP.name() + "_" + app.getAppId() + "_" + app.getNodeId();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Bundle getStartParams() {
        // Reads startParams from the inherited initParams field.
        return initParams.startParams;
    }
}
