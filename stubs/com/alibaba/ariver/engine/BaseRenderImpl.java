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
    private final CreateParams createParams;

    public BaseRenderImpl(RVEngine engine, Activity activity, DataNode node, CreateParams params) {
        this.engine = engine;
        this.activity = activity;
        this.node = node;
        this.createParams = params;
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
        return createParams == null ? null : createParams.startParams;
    }
}
