package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's registry of running apps. */
@com.alibaba.ariver.kernel.api.annotation.DefaultImpl("com.alibaba.ariver.app.AppManagerImpl")
public interface AppManager extends Proxiable {
    App findAppByToken(long startToken);

    /** The running apps, the newest on top. */
    java.util.Stack<App> getAppStack();
}
