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

    /** A flag kept on the app (in its data, as a Properties object). */
    default boolean getBooleanValue(String key) {
        java.util.Properties values = getData(java.util.Properties.class);
        return values != null && Boolean.parseBoolean(values.getProperty(key));
    }

    default void putBooleanValue(String key, boolean value) {
        java.util.Properties values = getData(java.util.Properties.class, true);
        if (values != null) {
            values.setProperty(key, String.valueOf(value));
        }
    }
}
