package com.alibaba.ariver.engine.api.model;

/** Stand-in for the mini-app engine's data of an app: the framework (appx) versions its render and worker run. */
public class AppxVersionStore {
    public String renderVersion;
    public String workerVersion;

    @Override
    public String toString() {
        return "AppxVersionStore{renderVersion=" + renderVersion + ", workerVersion=" + workerVersion + "}";
    }
}
