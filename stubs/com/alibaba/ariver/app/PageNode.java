package com.alibaba.ariver.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the mini-app container's base class of page nodes: the page's app, URL, params,
 * view context and life cycle (enter, show, pause, resume, exit). Page-exit extensions registered
 * on the page are told when it exits. The render engine is a host not in this build, so a page
 * has a render only when one is set.
 */
public abstract class PageNode implements Page, Parcelable {
    private static final String TAG = "AriverApp:PageNode";
    private static final AtomicLong NODE_IDS = new AtomicLong(1000000);

    private final long nodeId = NODE_IDS.incrementAndGet();
    private App app;
    private String pageURI;
    private String originalURI;
    private Bundle startParams;
    private Bundle sceneParams;
    private EmbedType embedType = EmbedType.NO;
    private Render render;
    private PageContext pageContext;
    private boolean exited;
    private final Map<Class<?>, Object> data = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    private final Map<Class<?>, List<Extension>> extensions = new HashMap<>();
    private final List<RenderReadyListener> renderReadyListeners = new ArrayList<>();

    private final ExtensionManager extensionManager = new ExtensionManager() {
        @Override
        public void registerExtensionByPoint(Node node, Class<? extends Extension> pointClass, Extension extension) {
            List<Extension> list = extensions.get(pointClass);
            if (list == null) {
                list = new ArrayList<>();
                extensions.put(pointClass, list);
            }
            list.add(extension);
        }
    };

    public PageNode(App app, String url, Bundle startParams, Bundle sceneParams, EmbedType embedType) {
        this.app = app;
        this.pageURI = url;
        this.originalURI = url;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.sceneParams = sceneParams;
        this.embedType = embedType == null ? EmbedType.NO : embedType;
    }

    protected PageNode(Parcel in) {
        pageURI = in.readString();
        originalURI = in.readString();
        startParams = in.readBundle(getClass().getClassLoader());
        sceneParams = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageURI);
        dest.writeString(originalURI);
        dest.writeBundle(startParams);
        dest.writeBundle(sceneParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ExtensionManager getExtensionManager() {
        return extensionManager;
    }

    public void bindContext(PageContext context) {
        this.pageContext = context;
    }

    @Override
    public PageContext getPageContext() {
        return pageContext;
    }

    /** Binds the page to the engine; the render itself is the engine's, set with setRender. */
    protected void initRender(RVEngine engine) {
        RVLogger.d(TAG, "initRender " + pageURI + " engine " + engine);
    }

    public void setRender(Render render, RVEngine engine) {
        this.render = render;
        initRender(engine);
        for (RenderReadyListener listener : new ArrayList<>(renderReadyListeners)) {
            listener.onRenderReady();
        }
        renderReadyListeners.clear();
    }

    @Override
    public Render getRender() {
        return render;
    }

    @Override
    public boolean isRenderReady() {
        return render != null;
    }

    @Override
    public void addRenderReadyListener(RenderReadyListener listener) {
        if (render != null) {
            listener.onRenderReady();
        } else {
            renderReadyListeners.add(listener);
        }
    }

    /** The page's JS bridge comes up with its render: the listener is called once the render is set. */
    @Override
    public void addJsBridgeReadyListener(final JsBridgeReadyListener listener) {
        addRenderReadyListener(new RenderReadyListener() {
            @Override
            public void onRenderReady() {
                listener.onJsBridgeReady();
            }
        });
    }

    /** The page comes on screen for the first time. */
    public void enter() {
        onEnter();
        onShow();
    }

    protected void onEnter() {
    }

    protected void onShow() {
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
        onShow();
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    /** True when the page took the back press itself. */
    public boolean backPressed() {
        return false;
    }

    @Override
    public void exit(boolean triggerBack) {
        if (exited) {
            return;
        }
        exited = true;
        List<Extension> exits = extensions.get(PageExitPoint.class);
        if (exits != null) {
            for (Extension extension : exits) {
                ((PageExitPoint) extension).onPageExit(this);
            }
        }
        onDestroy();
        if (app instanceof AppNode) {
            ((AppNode) app).removeChild(this);
        }
        onFinalized();
    }

    protected void onDestroy() {
    }

    protected void onFinalized() {
        if (exits() != null) {
            for (Extension extension : exits()) {
                extension.onFinalized();
            }
        }
    }

    private List<Extension> exits() {
        return extensions.get(PageExitPoint.class);
    }

    @Override
    public boolean isExited() {
        return exited;
    }

    @Override
    public App getApp() {
        return app;
    }

    @Override
    public String getPageType() {
        return app == null ? null : app.getAppType();
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    @Override
    public String getPageURI() {
        return pageURI;
    }

    public void setPageURI(String pageURI) {
        this.pageURI = pageURI;
    }

    @Override
    public String getOriginalURI() {
        return originalURI;
    }

    @Override
    public boolean isUseForEmbed() {
        return embedType != EmbedType.NO;
    }

    @Override
    public EmbedType getEmbedType() {
        return embedType;
    }

    @Override
    public Node getParentNode() {
        return app;
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    public Node getChildAt(int index) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz) {
        return (T) data.get(clazz);
    }

    @Override
    public <T> T getData(Class<T> clazz, boolean create) {
        T value = getData(clazz);
        if (value == null && create) {
            try {
                value = clazz.newInstance();
                data.put(clazz, value);
            } catch (Exception e) {
                RVLogger.e(TAG, "getData create " + clazz, e);
            }
        }
        return value;
    }

    @Override
    public <T> void setData(Class<T> clazz, T value) {
        data.put(clazz, value);
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public boolean getBooleanValue(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    @Override
    public String getStringValue(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** The page embedded in this one (a web view inside a native page); the render engine embeds them, none here. */
    public PageNode getEmbedPage() {
        return null;
    }
}
