package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container's result of restarting a running app: whether it was brought back or pushed a new page. */
public class AppRestartResult {
    public boolean restarted;
}
