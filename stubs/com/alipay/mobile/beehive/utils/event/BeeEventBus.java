package com.alipay.mobile.beehive.utils.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the beehive utility library's per-player event bus. Listeners register for event
 * types; an event goes to the listeners of its type in registration order, on the main thread,
 * until one of them consumes it.
 */
public class BeeEventBus {
    public interface IEventListener {
        /** Returns true when the event is consumed and later listeners are not to see it. */
        boolean consumeEvent(PlayerEvent event);
    }

    private static class Entry {
        final List<String> types;
        final IEventListener listener;

        Entry(List<String> types, IEventListener listener) {
            this.types = new ArrayList<String>(types);
            this.listener = listener;
        }
    }

    private final List<Entry> mEntries = new ArrayList<Entry>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void register(List<String> types, IEventListener listener) {
        if (types == null || listener == null) {
            return;
        }
        synchronized (mEntries) {
            mEntries.add(new Entry(types, listener));
        }
    }

    public void postEvent(String type) {
        postEvent(new PlayerEvent(type));
    }

    public void postEvent(final PlayerEvent event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(PlayerEvent event) {
        List<Entry> entries;
        synchronized (mEntries) {
            entries = new ArrayList<Entry>(mEntries);
        }
        for (Entry entry : entries) {
            if (entry.types.contains(event.type) && entry.listener.consumeEvent(event)) {
                return;
            }
        }
    }
}
