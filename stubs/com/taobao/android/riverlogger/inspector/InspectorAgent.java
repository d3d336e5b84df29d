/* Stand-in for the remote debug logger (riverlogger): answers the inspector commands of one domain. */
package com.taobao.android.riverlogger.inspector;

import java.util.Map;

public interface InspectorAgent {
    void connectionChanged(boolean connected);

    void sessionClosed(String sessionId);

    Map<String, InspectorCommandHandler> getCommands();
}
