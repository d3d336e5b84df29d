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

    /** How the page is embedded in another view, NO when it is shown on its own. */
    EmbedType getEmbedType();

    /** The params of the scene the page was opened in (where from, tracking ids). */
    default android.os.Bundle getSceneParams() {
        return null;
    }

    /** The flag and the text kept on the page under the key (false and null when unset). */
    boolean getBooleanValue(String key);

    String getStringValue(String key);

    /** The child node (an embedded page) at the index. */
    com.alibaba.ariver.kernel.api.node.Node getChildAt(int index);

    /** Calls the listener once the page's JS bridge is ready. */
    void addJsBridgeReadyListener(JsBridgeReadyListener listener);

    interface JsBridgeReadyListener {
        void onJsBridgeReady();
    }
}
