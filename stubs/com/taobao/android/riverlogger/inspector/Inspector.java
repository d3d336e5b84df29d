/* Stand-in for the remote debug logger (riverlogger): the inspector channel with its agents and sessions. Nothing connects
 * in this app, so connected() stays false. */
package com.taobao.android.riverlogger.inspector;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Inspector {
    private static final List<InspectorAgent> AGENTS = new ArrayList<>();
    private static final List<InspectorSession> SESSIONS = new ArrayList<>();

    public static boolean connected() {
        return false;
    }

    public static synchronized void registerAgent(InspectorAgent agent, String channel) {
        AGENTS.add(agent);
    }

    public static synchronized void openSession(InspectorSession session, Set<String> channels) {
        SESSIONS.add(session);
    }

    static synchronized void closeSession(InspectorSession session) {
        SESSIONS.remove(session);
    }
}
