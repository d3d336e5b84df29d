package com.alipay.mobile.egg.chatapp;

/**
 * Stand-in for the chat app's egg manager, which shows eggs in chats (a host app not in this
 * build). One instance at a time; destroying it lets the next getInstance start afresh from the
 * stored egg configs.
 */
public class EggMgr {
    public static final String TAG = "EggMgr";

    private static EggMgr instance;

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public static synchronized EggMgr getInstance() {
        if (instance == null) {
            instance = new EggMgr();
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        instance = null;
    }
}
