/* Stand-in for the remote debug logger (riverlogger): one page's session on the inspector channel. */
package com.taobao.android.riverlogger.inspector;

public class InspectorSession {
    public final String sessionId;
    public final String url;
    public final String title;

    public InspectorSession(String sessionId, String url, String title) {
        this.sessionId = sessionId;
        this.url = url;
        this.title = title;
    }

    public void close(String reason) {
        close();
    }

    public void close() {
        Inspector.closeSession(this);
    }
}
