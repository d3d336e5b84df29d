package com.alibaba.ariver.engine.api.model;

/** Stand-in for the mini-app engine's record of an app's framework (appx) versions in its render and its worker. */
public class AppxVersionStore {
    public String renderVersion;
    public String workerVersion;
}
