package com.alibaba.ariver.engine;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.node.DataNode;

/**
 * Stand-in for the mini-app engine's base render (the render engine is a host): keeps the engine,
 * activity, page node and creation params it was made with.
 */
public abstract class BaseRenderImpl implements Render {
    private final RVEngine engine;
    private final Activity activity;
    private final DataNode node;
    protected final CreateParams mCreateParams;

    public BaseRenderImpl(RVEngine engine, Activity activity, DataNode node, CreateParams params) {
        this.engine = engine;
        this.activity = activity;
        this.node = node;
        this.mCreateParams = params;
    }

    public RVEngine getEngine() {
        return engine;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The page this render shows, when its node is a page. */
    public Page getPage() {
        return node instanceof Page ? (Page) node : null;
    }

    /** The URI of the page the render shows. */
    public String getCurrentUri() {
        Page page = getPage();
        return page == null ? null : page.getPageURI();
    }

    public Bundle getStartParams() {
        return mCreateParams == null ? null : mCreateParams.startParams;
    }

    private com.alibaba.ariver.engine.api.common.CommonBackPerform backPerform;
    private com.alibaba.ariver.engine.api.common.CommonExitPerform exitPerform;

    /** Notes the URL the render was asked to load; a subclass loads it. */
    public void load(com.alibaba.ariver.engine.api.bridge.model.LoadParams params) {
        com.alibaba.ariver.kernel.common.utils.RVLogger.d("AriverEngine:Render", "load " + (params == null ? null : params.url));
    }

    public String getAppId() {
        return engine == null ? null : engine.getAppId();
    }

    public String getUserAgent() {
        return null;
    }

    public android.view.View getView() {
        return null;
    }

    public int getPageId() {
        return -1;
    }

    /** Sets the render up once it is made; the engine calls it. */
    public void init() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Releases the render; the engine calls it when the page goes. */
    public void destroy() {
        onDestroy();
    }

    protected void onDestroy() {
    }

    public void setScrollChangedCallback(com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback callback) {
    }

    public int getScrollY() {
        return 0;
    }

    /** A picture of the page (range 1: the whole document, else what is shown), null when none can be taken. */
    public android.graphics.Bitmap getCapture(int captureRange) {
        return null;
    }

    /** Saves a snapshot of the page for the next start; the engine calls it. */
    public void triggerSaveSnapshot() {
    }

    public com.alibaba.ariver.engine.api.bridge.RenderBridge getRenderBridge() {
        return null;
    }

    public com.alibaba.ariver.engine.api.common.CommonBackPerform getBackPerform() {
        return backPerform;
    }

    public void setBackPerform(com.alibaba.ariver.engine.api.common.CommonBackPerform backPerform) {
        this.backPerform = backPerform;
    }

    public void setExitPerform(com.alibaba.ariver.engine.api.common.CommonExitPerform exitPerform) {
        this.exitPerform = exitPerform;
    }

    /** Loads the page's current URL again. */
    public void reload() {
        com.alibaba.ariver.engine.api.bridge.model.LoadParams params = new com.alibaba.ariver.engine.api.bridge.model.LoadParams();
        params.url = getCurrentUri();
        load(params);
    }

    /** Sets the page's text size; a render that draws no text leaves it. */
    public void setTextSize(int size) {
    }
}
