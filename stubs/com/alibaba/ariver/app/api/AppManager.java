package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's registry of running apps. */
public interface AppManager extends Proxiable {
    App findAppByToken(long startToken);

    /** The running apps, the newest on top. */
    java.util.Stack<App> getAppStack();
}
