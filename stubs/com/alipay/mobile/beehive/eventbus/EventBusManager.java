package com.alipay.mobile.beehive.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the beehive event bus: subscribers register for event names with a thread mode and
 * get each event posted under one of those names, on that thread.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(IEventSubscriber subscriber, ThreadMode mode, String... eventNames) {
        if (subscriber == null || eventNames == null) {
            return;
        }
        for (String name : eventNames) {
            subscriptions.add(new Subscription(subscriber, mode, name));
        }
    }

    public void unregister(IEventSubscriber subscriber) {
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    /** Posts an event under its own name when it is a String, else under its class name. */
    public void post(Object event) {
        if (event instanceof String) {
            post(null, (String) event);
        } else if (event != null) {
            post(event, event.getClass().getName());
        }
    }

    public void post(final Object event, final String eventName) {
        for (final Subscription s : subscriptions) {
            if (!s.eventName.equals(eventName)) {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    s.subscriber.onEvent(eventName, event);
                }
            };
            if (s.mode == ThreadMode.UI) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    uiHandler.post(call);
                }
            } else if (s.mode == ThreadMode.BACKGROUND) {
                background.execute(call);
            } else {
                call.run();
            }
        }
    }

    public void postByName(String eventName) {
        post(null, eventName);
    }

    private static class Subscription {
        final IEventSubscriber subscriber;
        final ThreadMode mode;
        final String eventName;

        Subscription(IEventSubscriber subscriber, ThreadMode mode, String eventName) {
            this.subscriber = subscriber;
            this.mode = mode == null ? ThreadMode.CURRENT : mode;
            this.eventName = eventName;
        }
    }
}
