package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app container's page node. */
public interface Page extends Node, com.alibaba.ariver.kernel.api.node.DataNode {
    App getApp();

    com.alibaba.ariver.engine.api.Render getRender();

    /** The page's render type, or null to use its app's. */
    String getPageType();

    boolean isRenderReady();

    void addRenderReadyListener(RenderReadyListener listener);

    interface RenderReadyListener {
        void onRenderReady();
    }

    /** The page's view context: its activity and title bar. */
    PageContext getPageContext();

    /** The params the page was opened with. */
    android.os.Bundle getStartParams();

    /** The page's current URL, and the one it was opened with. */
    String getPageURI();

    String getOriginalURI();

    /** Whether the page is embedded in another view rather than shown on its own. */
    boolean isUseForEmbed();

    boolean isExited();

    /** Closes the page; triggerBack true when it leaves as if the user went back. */
    void exit(boolean triggerBack);

    /** Keeps a flag on the page under the key. */
    void putBooleanValue(String key, boolean value);

    /** The params of the scene the page was opened in; a page that keeps none answers null. */
    default android.os.Bundle getSceneParams() {
        return null;
    }
}
