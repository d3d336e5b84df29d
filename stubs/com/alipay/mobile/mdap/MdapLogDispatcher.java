package com.alipay.mobile.mdap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the behaviour log dispatcher of the host's logging SDK (not in this project): it
 * keeps the registered listeners; the host's behaviour logs that would reach them are not written
 * in this build.
 */
public class MdapLogDispatcher {
    private static final List<BehaviorEventListener> listeners = new CopyOnWriteArrayList<BehaviorEventListener>();

    public static void registerBehaviorEventListener(BehaviorEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
