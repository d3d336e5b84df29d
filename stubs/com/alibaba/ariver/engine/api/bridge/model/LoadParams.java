package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app engine's parameters of one URL load into a render. */
public class LoadParams {
    public String url;
    /** Loads even when the render already shows the URL. */
    public boolean forceLoad;
    /** The first load of the page. */
    public boolean isFirstLoad;
}
