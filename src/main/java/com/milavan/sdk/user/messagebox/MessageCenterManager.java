package com.milavan.sdk.user.messagebox;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre's box as handed to the weex pages and the toolbar badge: message groups
 * (sessions), each with its messages and unread count. Messages come from the message service,
 * which this build does not reach, so the box holds what has been put into it and starts empty.
 */
public class MessageCenterManager {
    /** The application context, for toasts shown on behalf of the message centre. */
    public static Context mContext;
    /** True once the box has been loaded. */
    public static volatile boolean loadSuccess;

    private static final Map<String, WXSession> SESSIONS = new LinkedHashMap<String, WXSession>();

    /** Loads the box; with no message service reachable it stays as it is. */
    public static synchronized void getMessages() {
        loadSuccess = true;
    }

    /** All groups, newest first as they were added. */
    public static synchronized WXMessageBox getWXMessageBox() {
        WXMessageBox box = new WXMessageBox();
        box.groups = new ArrayList<WXSession>(SESSIONS.values());
        box.unreadCount = getUnreadMessageCount();
        return box;
    }

    /** The group with this id; an unknown id gives an empty group. */
    public static synchronized WXSession getWXMessageBySessionId(String sessionId) {
        WXSession session = SESSIONS.get(sessionId);
        if (session == null) {
            session = new WXSession();
            session.groupId = sessionId;
        }
        return session;
    }

    public static synchronized int getUnreadMessageCount() {
        int count = 0;
        for (WXSession s : SESSIONS.values()) {
            count += s.unreadCount;
        }
        return count;
    }

    /** The box: its groups and their unread total. */
    public static class WXMessageBox {
        public List<WXSession> groups;
        public int unreadCount;
    }

    /** One group of messages. */
    public static class WXSession {
        public String groupId;
        public String title;
        public int unreadCount;
        public List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    }
}
