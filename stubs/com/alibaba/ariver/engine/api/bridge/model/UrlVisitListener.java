package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app engine's listener told of each URL a render's page visits. */
public interface UrlVisitListener {
    void onUrlVisit(String url);
}
