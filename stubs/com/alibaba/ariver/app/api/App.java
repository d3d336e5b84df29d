package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app container's running app node. */
public interface App extends Node, com.alibaba.ariver.kernel.api.node.DataNode {
    String getAppId();

    String getAppType();

    com.alibaba.ariver.engine.api.RVEngine getEngineProxy();

    void exit();

    Page getActivePage();

    /** The params of the scene the app was started in. */
    android.os.Bundle getSceneParams();

    /** The app's view context: the activity that shows it. */
    AppContext getAppContext();

    /** The params the app was started with. */
    android.os.Bundle getStartParams();

    boolean isTinyApp();

    boolean isExited();

    boolean isDestroyed();

    String getAppVersion();

    /** Calls the listener once the app's first page is ready. */
    void addPageReadyListener(PageReadyListener listener);

    interface PageReadyListener {
        void onPageReady(Page page);
    }

    /** The app's page at the index of its page stack, or null. */
    Page getPageByIndex(int index);

    /** The start token the container gave this run of the app. */
    long getStartToken();

    /** The index of the page in the app's page stack, -1 when it is not there. */
    int getIndexOfChild(com.alibaba.ariver.kernel.api.node.Node child);

    /** The text and the flag kept on the app under the key (null and false when unset). */
    String getStringValue(String key);

    boolean getBooleanValue(String key);

    /** Keeps a flag on the app under the key. */
    void putBooleanValue(String key, boolean value);

    /** Keeps a text on the app under the key. */
    void putStringValue(String key, String value);
}
