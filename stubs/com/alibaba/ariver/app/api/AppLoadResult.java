package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container's result of loading an app: its type and the url of its main page. */
public class AppLoadResult {
    public String appType;
    public String mainHtmlUrl;
}
