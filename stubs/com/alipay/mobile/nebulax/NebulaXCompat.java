package com.alipay.mobile.nebulax;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mini-app container's bridge to the older H5 container: whether the current
 * app runs on the new container, and handlers registered for container events.
 */
public class NebulaXCompat {
    public static boolean isCurrentNebulaX = false;

    private static final Map<Event, List<Handler>> HANDLERS = new ConcurrentHashMap<>();

    public enum Event {
        RECEIVE_SYNC
    }

    public interface Handler {
        boolean handleEvent(Event event, Bundle params);
    }

    public static void registerEvent(Event event, Handler handler) {
        List<Handler> list = HANDLERS.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            HANDLERS.put(event, list);
        }
        list.add(handler);
    }
}
